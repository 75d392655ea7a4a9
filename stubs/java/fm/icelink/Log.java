// Stand-in for the unserved IceLink SDK's log: the debug and error lines VideoCallActivity writes,
// sent to the Android log.
package fm.icelink;

public final class Log {

    private static final String TAG = "IceLink";

    private Log() {
    }

    public static void debug(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void error(String message, Exception exception) {
        android.util.Log.e(TAG, message, exception);
    }
}
