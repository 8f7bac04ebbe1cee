/*
 * Shows one news item from its argument Bundle: an optional image that opens a full-size popup on
 * tap, title, short and long text, and a button that plays a linked YouTube video when a link is
 * present. A two-finger pinch on the layout scales all texts between 1x and 3x of their layout
 * sizes. The resulting pixel sizes are saved in the activity's preferences, and onCreateView
 * reapplies them to later instances.
 */
package de.elvotix.meinclub.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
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

import tv.px.common.AppConstants.NewsChannel;

public class NewsTemplateItemDetailFragment extends Fragment implements View.OnClickListener, View.OnTouchListener {

	private LinearLayout newsItemLayout;
	private ImageView image;
	private TextView title;
	private TextView shortMessage;
	private TextView longMessage;
	private Button youtubeButton;
	private String mYoutubeURL;
	/**
	 * Pinch multiplier, starting at 1 for each new fragment and clamped to [1, 3] in onScale.
	 */
	private float mScaleFactor = 1.f;
	/**
	 * Layout text sizes in pixels; scaling always multiplies these, not the restored sizes.
	 */
	private float mDefaultTitleSize;
	private float mDefaultTextSize;
	private ScaleGestureDetector scaleGD;

	public class SimpleOnScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			mScaleFactor *= detector.getScaleFactor();

			// Example: factor 2.5 and a gesture step of 1.4 give 3.5, clamped to 3; a 40 px
			// default title then becomes 120 px.
			mScaleFactor = Math.max(1.f, Math.min(mScaleFactor, 3.0f));
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTitleSize * mScaleFactor);
			shortMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize * mScaleFactor);
			longMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize * mScaleFactor);
			youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize * mScaleFactor);

			// Saved as absolute pixel sizes on every scale step; onCreateView reads them back for
			// later items.
			SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putFloat("TITLESIZE", mDefaultTitleSize * mScaleFactor);
			editor.putFloat("TXTSIZE", mDefaultTextSize * mScaleFactor);
			editor.commit();

			return true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_news_item_detail, null);
		newsItemLayout = (LinearLayout) view.findViewById(R.id.news_item_layout);
		newsItemLayout.setOnTouchListener(this);
		image = (ImageView) view.findViewById(R.id.details_image);

		title = (TextView) view.findViewById(R.id.details_text_title);
		shortMessage = (TextView) view.findViewById(R.id.details_text_shortmessage);
		longMessage = (TextView) view.findViewById(R.id.details_text_longmessage);
		youtubeButton = (Button) view.findViewById(R.id.video_thumbnail);

		// Image
		if (image != null) {
			// Hidden when no bitmap can be built from the image bytes, so items without an image
			// leave no empty space.
			Bitmap bmp = BitmapHelper.decodeByteArray(getArguments().getByteArray(NewsChannel.ATTR_IMAGE.get()));
			if (bmp != null) {
				image.setImageBitmap(bmp);
				image.setVisibility(View.VISIBLE);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				image.setLayoutParams(params);
			} else {
				image.setVisibility(View.GONE);
			}
		}

		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bitmap bmp = BitmapHelper.decodeByteArray(getArguments().getByteArray(NewsChannel.ATTR_IMAGE.get()));
				new PhotoFullPopupWindow(getActivity(), R.layout.popup_photo_full, v, null, bmp);
			}
		});

		title.setText(getArguments().getString(NewsChannel.ATTR_TEXT_TITLE.get()));
		shortMessage.setText(getArguments().getString(NewsChannel.ATTR_TEXT_SHORTMESSAGE.get()));
		longMessage.setText(getArguments().getString(NewsChannel.ATTR_TEXT_LONGMESSAGE.get()));

		mYoutubeURL = getArguments().getString(NewsChannel.ATTR_TEXT_YOUTUBE.get());
		// Without a link the button is hidden and gets no click handler.
		if (StringUtils.isEmpty(mYoutubeURL)) {
			youtubeButton.setVisibility(View.GONE);
		} else {
			youtubeButton.setOnClickListener(this);
		}

		// Read before the saved sizes below are applied, so these are the layout's own sizes.
		mDefaultTitleSize = title.getTextSize();
		mDefaultTextSize = shortMessage.getTextSize();

		scaleGD = new ScaleGestureDetector(getActivity().getApplicationContext(), new SimpleOnScaleGestureListener());

		SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);

		// Default 1 marks an unset value; sizes are only restored when a text size above 1 px was
		// saved.
		float titleFontSize = sharedPref.getFloat("TITLESIZE", 1.f);
		float txtFontSize = sharedPref.getFloat("TXTSIZE", 1.f);
		if (txtFontSize > 1.f) {
			youtubeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
			shortMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
			longMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtFontSize);
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// Does nothing unless the YouTube app is installed. It prefers the standalone player
		// (start at 0 ms, autoplay, not lightbox) when the API service reports SUCCESS, and
		// otherwise falls back to a plain play-video intent if one can be resolved.
		String apiKey = getResources().getString(R.string.google_api_key);

		if (YouTubeIntents.isYouTubeInstalled(getActivity())) {
			final YouTubeInitializationResult initializationResult = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(getActivity());
			if (YouTubeInitializationResult.SUCCESS == initializationResult) {
				final Intent intent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), apiKey, getYoutubeVideoId(mYoutubeURL), 0, true, false);
				startActivity(intent);
			} else {
				if (YouTubeIntents.canResolvePlayVideoIntent(getActivity())) {
					final Intent intent = YouTubeIntents.createPlayVideoIntent(getActivity(), getYoutubeVideoId(mYoutubeURL));
					startActivity(intent);
				}
			}
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only multi-finger events reach the scale detector; while fingers are down the parent
		// views are told not to intercept, and the event is always consumed.
		if (event.getPointerCount() != 1) {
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

	/**
	 * Returns an empty string for null, blank or non-http input, or when the pattern does not
	 * match.
	 */
	private String getYoutubeVideoId(String youtubeUrl) {
		String video_id = "";
		if (youtubeUrl != null && youtubeUrl.trim().length() > 0 && youtubeUrl.startsWith("http")) {
			String expression = "^.*((youtu.be\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*";
			Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
			Matcher matcher = pattern.matcher(youtubeUrl);
			// Group 7 is the run after the marker up to the first '#', '&' or '?'; for a link
			// ending in watch?v=abc123&t=5 it is abc123.
			if (matcher.matches()) {
				video_id = matcher.group(7);
			}
		}
		return video_id;
	}

}
