// Stand-in for the YouTube Android Player API: the service counts as available when the YouTube app is installed.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {
    private YouTubeApiServiceUtil() {}

    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        // Unlike the real API, this stub checks neither the YouTube app's version nor whether it
        // is disabled.
        return YouTubeIntents.isYouTubeInstalled(context)
                ? YouTubeInitializationResult.SUCCESS : YouTubeInitializationResult.SERVICE_MISSING;
    }
}
