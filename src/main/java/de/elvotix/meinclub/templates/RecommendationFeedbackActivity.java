/*
 * Collects the sender's name after a recommendation was sent and reports it to the server through
 * a RoboSpice request. The template, recipient name and the e-mail or phone number arrive as
 * intent extras from the recommendation screen. The sender name is kept in the activity's
 * preferences and prefilled next time. The spice manager runs between onStart and onStop, so
 * requests can only be executed while the activity is started.
 */
package de.elvotix.meinclub.templates;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.octo.android.robospice.HessianSpiceService;
import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;

import de.elvotix.meinclub.MeinClubApplication;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.remote.request.SendRecommendationRequest;

import tv.px.common.AppConstants;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

public class RecommendationFeedbackActivity extends FragmentActivity implements View.OnClickListener {
	
	public static final String INTENT_PARAM_RECIPIENT_NAME = "recipientName";
	public static final String INTENT_PARAM_RECIPIENT_EMAIL = "recipientEmail";
	public static final String INTENT_PARAM_RECIPIENT_PHONE = "recipientPhone";

	private final SpiceManager spiceManager = new SpiceManager(
			HessianSpiceService.class);	
	
	private TemplateInstanceDto template;

	private SharedPreferences preferences;
	
	private TextView reward;
	
	private EditText name;
	private Button sendButton;
	private Button cancelButton;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommendation_feedback);
		
		// The template must be in the intent; its reward component is dereferenced a few lines
		// below.
		template = (TemplateInstanceDto) getIntent().getSerializableExtra("template");
		
		reward = (TextView) findViewById(R.id.details_text_reward);
		
		name = (EditText) findViewById(R.id.name);
		sendButton = (Button) findViewById(R.id.send);
		cancelButton = (Button) findViewById(R.id.cancel);
		
		preferences = getPreferences(MODE_PRIVATE);
		
		name.setText(preferences.getString("senderName", null));
		
		// The keyboard's send action behaves like pressing the send button.
		name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if(actionId == EditorInfo.IME_ACTION_SEND) {
					sendButton.performClick();
					return true;
				}
				return false;
			}
		});
		
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		setTitle(R.string.recommendation_get_reward);

		ComponentTextDto component = (ComponentTextDto) template
				.getComponent(AppConstants.Recommendation.ATTR_TEXT_REWARD.get());
		
		reward.setText(component.getValue());
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		spiceManager.start(this);
	}

	@Override
	protected void onStop() {
		if (spiceManager.isStarted()) {
			spiceManager.shouldStop();
		}
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.send:
				final String senderName = name.getText().toString().trim();
				
				// The name is stored before it is validated, so an empty entry also replaces the
				// stored name.
				preferences.edit().putString("senderName", senderName).commit();
				
				// Only one of the e-mail and phone extras is set by the sender, so the other is
				// null here.
				final String recipientEmail = getIntent().getStringExtra(INTENT_PARAM_RECIPIENT_EMAIL);
				final String recipientName = getIntent().getStringExtra(INTENT_PARAM_RECIPIENT_NAME);
				final String recipientPhone = getIntent().getStringExtra(INTENT_PARAM_RECIPIENT_PHONE);
				
				String rewardText = ((ComponentTextDto) template
						.getComponent(AppConstants.Recommendation.ATTR_TEXT_REWARD.get())).getValue();

				String recommendationText = ((ComponentTextDto) template
						.getComponent(AppConstants.Recommendation.ATTR_TEXT_HEADLINE.get())).getValue();
				ComponentTextDto clubEmailComponent = ((ComponentTextDto) template
						.getComponent(AppConstants.Recommendation.ATTR_TEXT_EMAIL_ADDRESS.get()));
				// A missing club e-mail component and one with an empty value both become null.
				final String clubEmail = clubEmailComponent != null && !clubEmailComponent.getValue().isEmpty() ? clubEmailComponent.getValue() : null;
				final Long accountId = ((MeinClubApplication)getApplication()).getAccountId();
				if(senderName != null && !senderName.isEmpty()) {
					spiceManager.execute(
							new SendRecommendationRequest(senderName, recipientEmail, recipientName,
									recipientPhone, rewardText, recommendationText, clubEmail,
									accountId),
							new RecommendationRequestListener());
				} else {
					Toast.makeText(this, R.string.recommendation_no_name_alert, Toast.LENGTH_LONG).show();
				}
				break;
			// Every other view with this listener, which is the cancel button, shows a hint to
			// contact the club and closes the screen.
			default:
				Toast.makeText(this,  R.string.call_club_for_reward, Toast.LENGTH_LONG).show();	
				finish();
		}
	}
	
	/**
	 * On failure the screen stays open so the user can retry. On success it closes.
	 */
	private class RecommendationRequestListener implements RequestListener<Void> {
		
		@Override
		public void onRequestFailure(SpiceException e) {
			Toast.makeText(RecommendationFeedbackActivity.this, R.string.recommendation_send_info_failed, Toast.LENGTH_LONG).show();			
			Toast.makeText(RecommendationFeedbackActivity.this, R.string.recommendation_info_hint, Toast.LENGTH_LONG).show();
		}

		@Override
		public void onRequestSuccess(Void result) {
			Toast.makeText(RecommendationFeedbackActivity.this, R.string.recommendation_info_received, Toast.LENGTH_LONG).show();
			finish();
		}
	}
}
