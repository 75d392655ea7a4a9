// Stand-in for the unserved android-networking library: only initialize, which
// ScrambleApplication.onCreate calls. No request is made through it anywhere in the app.
package com.androidnetworking;

import android.content.Context;

public final class AndroidNetworking {

    private static Context applicationContext;

    private AndroidNetworking() {
    }

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
