/*
 * Tests the recommendation template end to end, with a fake contacts provider answering the
 * picker. It checks the shown texts against the loaded model, then builds the e-mail and SMS
 * intents through the choice dialog and the picker. The SMS result must finish the activity and
 * open RecommendationFeedbackActivity. On that screen an empty name must be refused, a sent form
 * must add one record to the stub server, and cancelling must add none.
 */
package de.elvotix.meinclub.templates;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import de.elvotix.meinclub.BuildConfig;
import de.elvotix.meinclub.R;
import de.elvotix.meinclub.testing.AppHost;
import de.elvotix.meinclub.testing.MeinClubTestRunner;
import stub.server.StubRemotingServer;
import tv.px.common.AppConstants.Recommendation;
import tv.px.dto.ComponentTextDto;
import tv.px.dto.TemplateInstanceDto;

@RunWith(MeinClubTestRunner.class)
public class RecommendationActivityTest {

    /**
     * Stub server whose list of received recommendations is counted before and after sending.
     */
    private StubRemotingServer server;

    @Before
    public void setUp() {
        server = AppHost.start();
        // The contact picker's answer: content://contacts/NAME/ADDRESS gives one row (display_name, data1).
        ShadowContentResolver.registerProviderInternal("contacts", new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
                MatrixCursor cursor = new MatrixCursor(new String[] {"display_name", "data1"});
                // addRow needs exactly two values here, so a picked contact URI must have exactly
                // two path segments.
                cursor.addRow(uri.getPathSegments().toArray());
                return cursor;
            }
            // Only query is used; the other operations return empty results.
            public String getType(Uri uri) { return null; }
            public Uri insert(Uri uri, ContentValues v) { return null; }
            public int delete(Uri uri, String s, String[] a) { return 0; }
            public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
    }

    /**
     * Reads a text component of the model by its Recommendation key; it throws ClassCastException
     * if that component is not a text.
     */
    private static String text(TemplateInstanceDto t, Recommendation key) {
        return ((ComponentTextDto) t.getComponent(key.get())).getValue();
    }

    /** Taps the button, chooses the item and answers the picker with the contact; returns the SMS or e-mail intent. */
    private static ShadowActivity.IntentForResult recommend(RecommendationActivity activity, int item, String type, String contact) {
        activity.findViewById(R.id.details_text_button).performClick();
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // The dialog offers SMS at index 0 and e-mail at index 1, and the item argument selects
        // between them.
        assertArrayEquals(new CharSequence[] {"per SMS", "per E-Mail"}, dialog.getItems());
        dialog.clickOnItem(item);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        // The picker's MIME type shows which kind of contact is asked for: phone_v2 for SMS,
        // email_v2 for e-mail.
        assertEquals(type, picker.intent.getType());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://contacts/" + contact)));
        // The activity must start the send intent for a result right after the picker answers.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void tileShowsTheRecommendationAndASentSmsLeadsToTheRewardScreen() {
        RecommendationActivity activity = Robolectric.buildActivity(RecommendationActivity.class,
                AppHost.tapDashboardTile("RecommendationActivity")).setup().get();
        TextView headline = (TextView) activity.findViewById(R.id.details_text_headline);
        // The headline is empty until the template has loaded, so a non-empty headline marks the
        // model as ready.
        AppHost.idleUntil("recommendation", () -> headline.getText().length() > 0);
        TemplateInstanceDto t = activity.model;
        assertEquals(text(t, Recommendation.ATTR_TEXT_HEADLINE), headline.getText().toString());
        assertEquals(text(t, Recommendation.ATTR_TEXT_DESCRIPTION),
                ((TextView) activity.findViewById(R.id.details_text_description)).getText().toString());
        assertEquals(text(t, Recommendation.ATTR_TEXT_BUTTON_CAPTION),
                ((Button) activity.findViewById(R.id.details_text_button)).getText().toString());
        assertTrue(((ImageView) activity.findViewById(R.id.details_image)).getDrawable() instanceof BitmapDrawable);
        AppHost.pinchDoubles(activity.findViewById(R.id.recommendation_layout), (TextView) activity.findViewById(R.id.details_text_description));

        // Index 1 is e-mail: the data URI is a mailto to the picked address, with a fixed subject
        // and the body passed through Uri.encode.
        Intent mail = recommend(activity, 1, "vnd.android.cursor.dir/email_v2", "Max/max@example.org").intent;
        assertEquals("mailto:max@example.org?subject=Empfehlung eines Fitness-Clubs&body="
                + Uri.encode(text(t, Recommendation.ATTR_TEXT_EMAIL_BODY)), mail.getData().toString());
        // Index 0 is SMS: the number goes into the sms: URI and the body into the sms_body extra;
        // neither send finishes the activity by itself.
        ShadowActivity.IntentForResult sms = recommend(activity, 0, "vnd.android.cursor.dir/phone_v2", "Lena/0171234");
        assertEquals("sms:0171234", sms.intent.getData().toString());
        assertEquals(text(t, Recommendation.ATTR_TEXT_SMS_BODY), sms.intent.getStringExtra("sms_body"));
        assertFalse(activity.isFinishing());

        // Even a RESULT_CANCELED answer to the SMS intent finishes the activity and starts the
        // feedback screen.
        shadowOf(activity).receiveResult(sms.intent, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        RecommendationFeedbackActivity reward = Robolectric.buildActivity(RecommendationFeedbackActivity.class, feedback).setup().get();
        assertEquals(text(t, Recommendation.ATTR_TEXT_REWARD),
                ((TextView) reward.findViewById(R.id.details_text_reward)).getText().toString());

        // The count is taken before sending, so the checks below do not depend on earlier records.
        int sent = server.recommendations().size();
        reward.findViewById(R.id.send).performClick();
        // Sending with no name shows a toast and keeps the screen open; the later count check
        // shows that nothing was posted.
        assertEquals(reward.getString(R.string.recommendation_no_name_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(reward.isFinishing());
        ((EditText) reward.findViewById(R.id.name)).setText(" Anna ");
        reward.findViewById(R.id.send).performClick();
        // Sending completes in the background, and the screen closes only after it does.
        AppHost.idleUntil("reward screen closes", reward::isFinishing);
        assertEquals(reward.getString(R.string.recommendation_info_received), ShadowToast.getTextOfLatestToast());
        assertEquals(sent + 1, server.recommendations().size());
        // In this order, the record holds the trimmed name, a null field, the contact's name and
        // number, the reward, the headline, the club e-mail address and the account id.
        assertArrayEquals(new String[] {"Anna", null, "Lena", "0171234", text(t, Recommendation.ATTR_TEXT_REWARD),
                text(t, Recommendation.ATTR_TEXT_HEADLINE), text(t, Recommendation.ATTR_TEXT_EMAIL_ADDRESS),
                String.valueOf(BuildConfig.ACCOUNT_ID)}, server.recommendations().get(sent));

        // A second feedback screen built from the same intent covers the cancel path, which shows
        // a toast, finishes and posts nothing.
        RecommendationFeedbackActivity cancelled = Robolectric.buildActivity(RecommendationFeedbackActivity.class, feedback).setup().get();
        cancelled.findViewById(R.id.cancel).performClick();
        assertEquals(reward.getString(R.string.call_club_for_reward), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());
        assertEquals(sent + 1, server.recommendations().size());
    }
}
