package zalvovo.xmpp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalvovo.xmpp.application.ScrambleApplication;

/**
 * Starts the connection service after the device has booted, when a user is logged in.
 */
public class BroadcastBootOnly extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                && ScrambleApplication.getInstance().getCurrentUser() != null) {
            ScrambleApplication.tryToStartXmppService(context);
        }
    }
}
