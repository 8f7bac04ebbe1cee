/*
 * Fragment that shows a banner message for global error states. It listens to the injected
 * GlobalErrorStateManager only while resumed: it registers in onResume and unregisters in onPause.
 * Each state change is mapped to a string resource and written into the injected text view.
 */
package de.elvotix.meinclub.common.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.elvotix.meinclub.R;
import de.elvotix.meinclub.error.GlobalErrorState;
import de.elvotix.meinclub.error.GlobalErrorStateListener;
import de.elvotix.meinclub.error.GlobalErrorStateManager;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class ErrorBannerFragment extends RoboFragment implements GlobalErrorStateListener {

    public static final String TAG = "ErrorBannerFragment";

	@InjectView(R.id.text)
	private TextView mText;

    @Inject
    private GlobalErrorStateManager errorStateManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_error_banner, container, false);
	}

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with removeListener in onPause, so no callbacks arrive after the fragment leaves
        // the foreground.
        errorStateManager.registerListener(this);
    }

    @Override
    public void onPause() {
        errorStateManager.removeListener(this);
        super.onPause();
    }

    @Override
    public void onGlobalErrorStateChanged(GlobalErrorState globalErrorState) {
        // Only a lost internet connection changes the text; every other state leaves the banner
        // text as it was.
        switch (globalErrorState) {
            case NO_INTERNET_CONNECTION:
                setText(R.string.global_error_no_internet_connection);
                break;
            default:
                break;
        }
    }

    private void setText(int resId) {
        // Skips the update when the text view has not been injected, so an early callback does
        // nothing.
        if (mText != null) {
            mText.setText(resId);
        }
    }
}
