package zalvovo.xmpp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalvovo.xmpp.application.ScrambleApplication;

/**
 * Starts the connection service again after boot or when the device gets a network, when a user
 * is logged in.
 */
public class BroadcastBoot extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ScrambleApplication application = ScrambleApplication.getInstance();
        if (application.getCurrentUser() != null && application.isConnectedToNetwork()) {
            ScrambleApplication.tryToStartXmppService(context);
        }
    }
}
