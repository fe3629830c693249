package com.telsaro.ganpatisongs;

import android.content.Context;
import android.content.Intent;

/**
 * Static holder for push-notification settings shared across the app, plus a helper that
 * broadcasts a message for the UI to show.
 */
public final class CommonUtilities {

    // give your server registration url here
    static final String SERVER_URL = "http://backend.example/webservices/app/ganesh_chaturthi/insert_user_detail.php";

    // Google project id
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";

    /**
     * A receiver gets these messages only if its filter uses this exact action string.
     */
    static final String DISPLAY_MESSAGE_ACTION =
            "com.androidhive.pushnotifications.DISPLAY_MESSAGE";

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // The text travels in the EXTRA_MESSAGE extra, so receivers must read it under that key.
        context.sendBroadcast(intent);
    }


}
