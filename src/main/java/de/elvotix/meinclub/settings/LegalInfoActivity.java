package de.elvotix.meinclub.settings;

import android.app.Activity;
import android.os.Bundle;

import de.elvotix.meinclub.R;

/**
 * Shows the imprint.
 */
public class LegalInfoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impressum);
    }
}
