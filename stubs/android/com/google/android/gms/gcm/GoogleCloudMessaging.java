// Stand-in for Google Play services GCM: message-type lookup and an offline, deterministic registration id.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleCloudMessaging {
    public static final String MESSAGE_TYPE_MESSAGE = "gcm";
    public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
    public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";
    static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging instance;
    private final Context context;

    private GoogleCloudMessaging(Context context) { this.context = context; }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (instance == null) {
            Context app = context.getApplicationContext();
            instance = new GoogleCloudMessaging(app != null ? app : context);
        }
        return instance;
    }

    /** The intent's "message_type" extra; a plain message carries none and counts as MESSAGE_TYPE_MESSAGE. */
    public String getMessageType(Intent intent) {
        String type = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return type != null ? type : MESSAGE_TYPE_MESSAGE;
    }

    /** A registration id derived from the app's package name and the sender ids (same input, same id). */
    public String register(String... senderIds) throws IOException {
        // Real GCM gets the id from Google's servers over the network; this stub builds it locally
        // without any network call.
        if (senderIds == null || senderIds.length == 0) throw new IOException("MISSING_SENDER_ID");
        StringBuilder sb = new StringBuilder(context.getPackageName());
        for (String id : senderIds) sb.append(':').append(id);
        return "APA91-" + UUID.nameUUIDFromBytes(sb.toString().getBytes(StandardCharsets.UTF_8));
    }
}
