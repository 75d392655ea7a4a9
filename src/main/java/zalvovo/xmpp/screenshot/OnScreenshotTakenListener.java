package zalvovo.xmpp.screenshot;

import android.net.Uri;

/**
 * A simple listener for screenshot callbacks
 */
public interface OnScreenshotTakenListener {

    /**
     * Called with the Uri of the screenshot that was detected.
     */
    void onScreenshotTaken(Uri uri);
}
