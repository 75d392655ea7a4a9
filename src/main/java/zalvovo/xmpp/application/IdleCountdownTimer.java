/*
 * Detects one second without activity: notifyInactive restarts a one-shot countdown, onFinish
 * marks the state idle and tells the listener, and notifyActive cancels any pending countdown and
 * reports a return to activity only when idle was already reported.
 */
package zalvovo.xmpp.application;

import android.os.CountDownTimer;
import android.util.Log;

public class IdleCountdownTimer extends CountDownTimer {

    private final static String TAG = IdleCountdownTimer.class.getSimpleName();

    private final static long IDLE_TIME = 1000;

    private boolean isIdle = false;

    private IdleListener listener;

    public IdleCountdownTimer(IdleListener listener) {
        // The interval equals the duration, so the timer fires once after one second and onTick
        // has no work to do.
        super(IDLE_TIME, IDLE_TIME);
        this.listener = listener;
    }

    public void notifyActive() {
        if (isIdle) {
            Log.d(TAG, "is no longer idle");
            isIdle = false;
            listener.notifyIdle(isIdle);
        }
        cancel();
    }

    public void notifyInactive() {
        cancel();
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        Log.d(TAG, "has become idle");
        isIdle = true;
        listener.notifyIdle(isIdle);
    }

    public interface IdleListener {
        void notifyIdle(boolean isIdle);
    }
}
