// Stand-in for the play-services helper that ganpatisongs imports statically (stubs/, see README):
// runs the Runnable on the main thread, at once when called there.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzir {

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
