// Stand-in for the push-registration library (stubs/, see README): the device is never registered
// for push messages, so its registration id is "", as the real library answers then.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {

    public static String getRegistrationId(Context context) {
        return "";
    }
}
