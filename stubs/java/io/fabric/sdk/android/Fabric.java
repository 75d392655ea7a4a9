// Stand-in for the unserved Fabric SDK: only Fabric.with, which AppController.onCreate calls.
// It keeps the kits it is given; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Fabric {

    private static List<Kit> kits = Collections.emptyList();

    private Fabric() {
    }

    public static void with(Context context, Kit... kitsToStart) {
        kits = Collections.unmodifiableList(Arrays.asList(kitsToStart));
    }
}
