package de.elvotix.meinclub.templates;

import android.webkit.WebView;

import de.elvotix.meinclub.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

import tv.px.common.AppConstants;
import tv.px.dto.ComponentDto;
import tv.px.dto.ComponentTextDto;

/**
 * Shows the URL from the link component in a WebView with JavaScript enabled.
 */
@ContentView(R.layout.activity_external_link)
public class ExternalLinkActivity extends BaseTemplateActivity {

    @InjectView(R.id.webview)
    private WebView mWebView;

    @Override
    protected void initializeTemplate() {

        ComponentDto linkComponent = model.getComponent(AppConstants.ExternalLink.ATTR_LINK_URL.get());

        // Used only when the model has no link component.
        String url = "http://beta.html5test.com/";

        if (linkComponent != null) {
            url = ((ComponentTextDto) linkComponent).getValue();
        }

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed only with the activity, because onStart reloads the model and calls
        // initializeTemplate again, which loads the page into this WebView on every return.
        mWebView.destroy();
    }
}
