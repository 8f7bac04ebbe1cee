/*
 * Shows one list entry's details from its fragment arguments: description, long description, an
 * image that opens full size on tap, an optional YouTube button and an optional link button. A
 * pinch on the layout scales the text of both descriptions and both buttons. onTouch feeds the
 * ScaleGestureDetector, whose listener updates mScaleFactor and the text sizes, then stores the
 * pixel size under TXTSIZE in the activity's preferences; onCreateView reapplies that size for
 * later fragments. onClick plays the YouTube link through the YouTube Android Player API.
 */
package de.elvotix.meinclub.templates;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;
import de.elvotix.meinclub.widget.PhotoFullPopupWindow;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import tv.px.common.AppConstants.ListDefault;

public class ListTemplateItemDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener{

	private TextView description;
	private TextView longDescription;
	private ImageView imageView;
	private Button youtubeButton;
	private String mYoutubeURL;
	private LinearLayout listItemLayout;
	private Button listItemButton;
	private String listItemButtonLink;
	private String listItemButtonTitle;
	private ScaleGestureDetector scaleGD;
	private float mDefaultSize;
	/**
	 * Running pinch multiplier, kept between 1 and 3; it starts at 1 for each fragment instance,
	 * even when a larger stored size is shown.
	 */
	private float mScaleFactor = 1.f;
	private String fullScreenInd;


	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_list_template_item_detail, container, false);
		listItemLayout= (LinearLayout) rootView.findViewById(R.id.list_item_layout);
		listItemLayout.setOnTouchListener(this);
		
		imageView = (ImageView) rootView.findViewById(R.id.details_image);
		description = (TextView) rootView.findViewById(R.id.details_text_description);
		longDescription = (TextView) rootView.findViewById(R.id.details_text_longdescription);
		mYoutubeURL = getArguments().getString(ListDefault.ATTR_TEXT_YOUTUBE.get());
		youtubeButton = (Button) rootView.findViewById(R.id.list_item_youtube_button);

		// With no URL the YouTube button is removed from the layout; onClick is registered only
		// when there is one.
		if(StringUtils.isEmpty(mYoutubeURL)){
			youtubeButton.setVisibility(View.GONE);
		}else{
			youtubeButton.setOnClickListener(this);
		}	
		
		//Versuch mit Zoomen		    
		description.setText(getArguments().getString(ListDefault.ATTR_TEXT_DESCRIPTION.get()));
		
	    mDefaultSize = description.getTextSize();
	    scaleGD = new ScaleGestureDetector(getActivity().getApplicationContext(), new SimpleOnScaleGestureListener());
	    
	    //Versuch mit Zoomen ende

		longDescription.setText(getArguments().getString(ListDefault.ATTR_TEXT_LONGDESCRIPTION.get()));

		if(imageView != null) {
			final Bitmap img = BitmapHelper.decodeByteArray(getArguments().getByteArray(ListDefault.ATTR_IMAGE.get()));
			imageView.setImageBitmap(img);
		}
		
		listItemButton = (Button) rootView.findViewById(R.id.list_item_button);
		
		listItemButtonTitle = getArguments().getString(ListDefault.ATTR_TEXT_BUTTONTITLE.get());
		listItemButtonLink = getArguments().getString(ListDefault.ATTR_TEXT_BUTTONLINK.get());
		
		// Visibility follows the link alone, so a link without a title still shows the button,
		// with empty text.
		if(StringUtils.isEmpty(listItemButtonLink)){
			listItemButton.setVisibility(View.GONE);
		}else{
			listItemButton.setText(listItemButtonTitle);
			listItemButton.setVisibility(View.VISIBLE);
			listItemButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    Intent viewIntent =  new Intent(Intent.ACTION_VIEW, Uri.parse(listItemButtonLink));  
				    try {
				        startActivity(viewIntent);
				    } catch (ActivityNotFoundException e) {
				        // No app opens the link, as when it lacks a scheme: nothing happens.
				    }
				}
			});
		}
		
		//Versuch speichern
	    SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
	    // A stored size replaces the layout sizes only when it is above the default of 1.
	    // mDefaultSize was read before this, and mScaleFactor restarts at 1, so the first pinch
	    // resizes from the layout size: a stored 60 px, a 30 px default and a step of 1.1 give 33
	    // px.
	    float size = settings.getFloat("TXTSIZE", 1);
	    if(size>1){
	    	youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    	listItemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    	description.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    	longDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	    }
	    //Versuch speichern ende	    
	    
	    imageView.setOnClickListener(new View.OnClickListener() {

		public void onClick(View v) {
			new PhotoFullPopupWindow(getActivity(), R.layout.popup_photo_full, v, null, 
		      		 BitmapHelper.decodeByteArray(getArguments().getByteArray(ListDefault.ATTR_IMAGE.get())));
		}
	});

		return rootView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
			
			//Wir testen, ob wirklich mehr als 1 Finger auf dm DPad (Screen) sind
			if(event.getPointerCount() != 1){
				// Only events with a pointer count other than 1 reach the scale detector and stop
				// the parent from intercepting; ACTION_UP hands interception back. Returning true
				// consumes every touch on the layout, single-finger ones included.
				switch (event.getAction()) {	
						    
		        case MotionEvent.ACTION_DOWN:
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            scaleGD.onTouchEvent(event);
		            break;
		            
		        case MotionEvent.ACTION_MOVE:
		            v.getParent().requestDisallowInterceptTouchEvent(true);
		            scaleGD.onTouchEvent(event);
		            break;
		            
		        case MotionEvent.ACTION_UP:
		            v.getParent().requestDisallowInterceptTouchEvent(false);
		            break;
				}	
			}
			return true;
	}

	public class SimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

		@Override
		public boolean onScale(ScaleGestureDetector detector) {
	            // Each step multiplies in the detector's factor and then clamps to 1..3, so text
	            // never shrinks below mDefaultSize and never grows past three times it. With a 30
	            // px default, steps of 1.5 and 2.5 give 3.75, clamped to 3, or 90 px.
	            mScaleFactor *= detector.getScaleFactor();

	            mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, 3.f));
	            
	            youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
	            listItemButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
	            longDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
	            description.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
	            
				//Versuch speichern
	    	    SharedPreferences settings = getActivity().getPreferences(Context.MODE_PRIVATE);
		    	SharedPreferences.Editor editor = settings.edit();
		    	// The size is saved with a synchronous commit on every scale step, so the last
		    	// size reached is what onCreateView restores.
		    	editor.putFloat("TXTSIZE", (mDefaultSize * mScaleFactor));
		    	editor.commit();
		    	//Versuch speichern ende
	            
	            return true;
	    }

	}	
	
	@Override
	public void onClick(View v) {
		// Plays the video only when the YouTube app is installed. It uses the standalone player if
		// the API service reports SUCCESS, starting at 0 ms with autoplay on and lightbox off.
		// Otherwise it uses the app's own play intent if that resolves; in any other case the tap
		// does nothing.
		String key = getResources().getString(R.string.google_api_key);
		
		//For playback within an app
		if (YouTubeIntents.isYouTubeInstalled(getActivity())) {		
			
			if (YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity()) == YouTubeInitializationResult.SUCCESS) {
			    startActivity(YouTubeStandalonePlayer.createVideoIntent(
			            getActivity(), key, getYoutubeVideoId(mYoutubeURL), 0, true, false));
			} else if (YouTubeIntents.canResolvePlayVideoIntent(getActivity())) {
			    startActivity(YouTubeIntents.createPlayVideoIntent(getActivity(), getYoutubeVideoId(mYoutubeURL)));
			}	
			
		}
	}	
	
	/*
	 * Method to parse youtube video url to get only video id
	 */
	private String getYoutubeVideoId(String youtubeUrl)
	{
	    // Stays empty when the URL is blank, lacks an http prefix or does not match; onClick
	    // passes that empty id on to the YouTube intents.
	    String video_id="";
	    if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http"))
	    {

	        String expression = "^.*((youtu.be"+ "\\/)" + "|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*"; 
	        Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
	        Matcher matcher = pattern.matcher(youtubeUrl);
	        if (matcher.matches())
	        {
	            video_id = matcher.group(7);
	        }
	    }
	    return video_id;
	}	

}
