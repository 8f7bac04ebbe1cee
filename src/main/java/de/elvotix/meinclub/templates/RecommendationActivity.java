/*
 * Shows a recommendation template (image, headline, description, button) and lets the user send it
 * to a contact by SMS or e-mail. The button opens a chooser that starts a contact picker.
 * onActivityResult reads the picked row and hands it to prepareAndViewSMS or prepareAndViewEmail,
 * which open the messaging app. Returning from that app calls showFeedback, which moves on to
 * RecommendationFeedbackActivity and finishes this screen. A two-finger pinch on the layout scales
 * all three text views, and the last size is kept in the activity's private preferences.
 */
package de.elvotix.meinclub.templates;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.common.BitmapHelper;
import de.elvotix.meinclub.widget.PhotoFullPopupWindow;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import tv.px.common.AppConstants;
import tv.px.dto.ComponentImageDto;
import tv.px.dto.ComponentTextDto;

/**
 * Die Template-Activity für eine Empfehlung.
 * <p>
 * Ermöglicht es, einem Freund eine SMS bzw. E-Mail mit der Empfehlung zu schicken.
 * </p>
 */
@ContentView(R.layout.activity_recommendation)
public class RecommendationActivity extends BaseTemplateActivity implements View.OnTouchListener{
		
	/**
	 * Request codes for the two contact pickers; onActivityResult uses them to decide which column
	 * to read from the picked row.
	 */
	private static final int PICK_CONTACT_SMS = 1;
	private static final int PICK_CONTACT_EMAIL = 2;
	/**
	 * Request codes for the SMS and e-mail apps; returning from either, whatever its result code,
	 * opens the reward screen through showFeedback.
	 */
	private static final int SEND_SMS = 11;
	private static final int SEND_EMAIL = 21;
		
	@InjectView(R.id.details_text_button) private Button button;
	@InjectView(R.id.details_text_headline) private TextView headline;
	@InjectView(R.id.details_text_description) private TextView description;
	@InjectView(R.id.details_image) private ImageView image;
	@InjectView(R.id.recommendation_layout) private LinearLayout recommendationLayout;
	
	/**
	 * The picked contact's phone number or e-mail address; showFeedback forwards the e-mail if it
	 * is non-null, otherwise the phone number.
	 */
	private String contactPhone;
	private String contactEmail;
	private String contactName;
	/**
	 * The description's text size in pixels as set by the layout; it is the base that the pinch
	 * scale multiplies.
	 */
	private float mDefaultSize;
	
	
	@Override
	protected void initializeTemplate() {
		super.setTitle(model.getName());
		// Only the image component is null-checked; the three text components are dereferenced
		// further down and must be present in the model.
		final ComponentImageDto imageComponent = (ComponentImageDto)model.getComponent(AppConstants.Recommendation.ATTR_IMAGE.get());
		final ComponentTextDto buttonComponent = (ComponentTextDto)model.getComponent(AppConstants.Recommendation.ATTR_TEXT_BUTTON_CAPTION.get());
		final ComponentTextDto headlineComponent = (ComponentTextDto)model.getComponent(AppConstants.Recommendation.ATTR_TEXT_HEADLINE.get());
		final ComponentTextDto descriptionComponent = (ComponentTextDto)model.getComponent(AppConstants.Recommendation.ATTR_TEXT_DESCRIPTION.get());
		if (imageComponent != null) {			
			final Bitmap bm = BitmapHelper.decodeByteArray(imageComponent.getImage().getBinaryObject());
			this.image.setImageBitmap(bm);
			this.image.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {					
					new PhotoFullPopupWindow(RecommendationActivity.this.getBaseContext(),
			                 R.layout.popup_photo_full, v, null, bm);
				}
			});			
		}
		// This is read before the stored size is applied, so pinch scaling always starts from the
		// layout size and not from an earlier stored size.
		mDefaultSize = description.getTextSize();
		scaleGD = new ScaleGestureDetector(
                getApplicationContext(),
                new SimpleOnScaleGestureListener());
		button.setText(buttonComponent.getValue());
		headline.setText(headlineComponent.getValue());
		description.setText(descriptionComponent.getValue());
		
		SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
		// The stored value is a pixel size, and the 1.0 default acts as "nothing stored". Only
		// values above 1 are applied, so on a first run the layout sizes stay.
		float txtSize = prefs.getFloat("TXTSIZE", 1.0f);	
		if (txtSize > 1f) {						
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, txtSize);
		}
		// Touches on the whole layout go to onTouch, which feeds them to the pinch detector.
		recommendationLayout.setOnTouchListener(this);
		this.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Item positions 0 and 1 map to the switch cases below, so the order of this array
				// must match them.
				final CharSequence[] items = {"per SMS", "per E-Mail"};
				AlertDialog.Builder builder = new AlertDialog.Builder(RecommendationActivity.this);
				builder.setTitle(buttonComponent.getValue());
				builder.setItems(items, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int item) {
				    	switch (item) {
				    		case 0: 
				    			Intent smsPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
								// Nach Telefonnummer filtern
								smsPickerIntent.setType(Phone.CONTENT_TYPE);								
								startActivityForResult(smsPickerIntent, PICK_CONTACT_SMS);
				    			break;
				    		case 1: 
				    			Intent emailPickerIntent = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
								// Nach Email filtern
				    			emailPickerIntent.setType(Email.CONTENT_TYPE);
				    			startActivityForResult(emailPickerIntent, PICK_CONTACT_EMAIL);
				    			break;
				    	}
				    	
				    }
				});
				AlertDialog alert = builder.create();
				alert.show();
				
			}			
		});
	}	
	
	/**
	 * The cursor must already be positioned on the picked row. The SMS body is passed as the
	 * "sms_body" extra, which SMS apps read to prefill the text.
	 */
	private void prepareAndViewSMS(Cursor cursor) {
		contactPhone = cursor.getString(cursor.getColumnIndex(Phone.NUMBER));
		String message =
				((ComponentTextDto)model.getComponent(AppConstants.Recommendation.ATTR_TEXT_SMS_BODY.get())).getValue();
							
		// An "sms:" Uri with the number opens the SMS app addressed to that contact.
		Uri smsUri = Uri.parse("sms:" + contactPhone);
		Intent smsIntent = new Intent(Intent.ACTION_VIEW, smsUri);	
		smsIntent.putExtra("sms_body", message);		
		
		startActivityForResult(smsIntent, SEND_SMS);
	}
	
	private void prepareAndViewEmail(Cursor cursor) {
		contactEmail = cursor.getString(cursor.getColumnIndex(Email.ADDRESS));
		String message =
				((ComponentTextDto)model.getComponent(AppConstants.Recommendation.ATTR_TEXT_EMAIL_BODY.get())).getValue(); 
		// The body is URL-encoded, so '&' or '#' in it cannot end it early; the fixed subject is
		// not.
		String mailto = "mailto:" + contactEmail;
		mailto += ("?subject=" + "Empfehlung eines Fitness-Clubs");
		mailto += ("&body=" + Uri.encode(message));
		Uri mailUri = Uri.parse(mailto);
		Intent emailIntent = new Intent(Intent.ACTION_VIEW, mailUri);	
		
		startActivityForResult(emailIntent, SEND_EMAIL);
	}
	
	private void showFeedback() {
		// The template model goes along under the key "template", which the feedback screen reads
		// back as a serializable extra. The recipient name is added as well and may be null if the
		// picker row had no name.
		Intent intent = new Intent(this, RecommendationFeedbackActivity.class);
		intent.putExtra("template", model);
		intent.putExtra(RecommendationFeedbackActivity.INTENT_PARAM_RECIPIENT_NAME, contactName);
		if (contactEmail != null) {
			intent.putExtra(RecommendationFeedbackActivity.INTENT_PARAM_RECIPIENT_EMAIL, contactEmail);
		} else {
			intent.putExtra(RecommendationFeedbackActivity.INTENT_PARAM_RECIPIENT_PHONE, contactPhone);
		}
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// This runs for any result code, because the messaging apps give no usable result.
		// showFeedback finishes this activity.
		if (SEND_SMS == requestCode || SEND_EMAIL == requestCode) {
			showFeedback();
		}
		if (Activity.RESULT_OK == resultCode) {
			// The picker's data Uri is used only after RESULT_OK, since a cancelled picker returns
			// no data.
			if (PICK_CONTACT_EMAIL == requestCode || PICK_CONTACT_SMS == requestCode) { // Kontakt-Auswahl
				Uri contactUri = data.getData();
				Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
				// An empty cursor is skipped silently; the cursor is closed after use.
				if (cursor.moveToFirst()) {
					contactName = cursor.getString(cursor.getColumnIndex(Contacts.DISPLAY_NAME));
					// SMS behandeln
					if (PICK_CONTACT_SMS == requestCode) {
						// Clearing the other channel's field matters because showFeedback prefers
						// the e-mail whenever it is non-null. An earlier e-mail pick would
						// otherwise win over a later SMS pick.
						contactEmail = null;
						prepareAndViewSMS(cursor);
					// Email behandeln	
					} else if (PICK_CONTACT_EMAIL == requestCode) {
						contactPhone = null;
						prepareAndViewEmail(cursor);
					}					
				}
				cursor.close();
			}
		}
	}
	
	
	private ScaleGestureDetector scaleGD;
	/**
	 * Scale factor kept between 1 and 3. It starts at 1 for each new activity instance, whatever
	 * size is stored.
	 */
	private float mScaleFactor = 1.f;  // Initial scale is x1
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only multi-touch events are handed to the detector. The method returns true in every
		// case, so the layout consumes all touches, single-finger ones included.
		if(event.getPointerCount() != 1) { 
			// Disallow parent scrollview to intercept touch events

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				v.getParent().requestDisallowInterceptTouchEvent
				(true);
				scaleGD.onTouchEvent(event);
				break;

			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent
				(false);
				break;

			case MotionEvent.ACTION_MOVE:
				v.getParent().requestDisallowInterceptTouchEvent
				(true);
				scaleGD.onTouchEvent(event);
				break;
			}       
		}
		return true; 

	}

	public class SimpleOnScaleGestureListener extends
	ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Factors are multiplied across pinch steps and then clamped. Example: at 1.0 a step
			// of 1.5 gives 1.5, and a further step of 2.5 gives 3.75, clamped to 3.0.
			mScaleFactor *= detector.getScaleFactor();
			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(1f, Math.min(mScaleFactor, 3.0f));

			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
			headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
			description.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultSize * mScaleFactor);
			SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
			// The final pixel size (default size times factor) is stored, which is the value
			// initializeTemplate applies on the next start.
			editor.putFloat("TXTSIZE", mDefaultSize * mScaleFactor);			
			editor.commit();
			
			return true;
		}
	}
}
