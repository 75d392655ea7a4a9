package zalvovo.xmpp.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import zalvovo.xmpp.application.ScrambleApplication;

/**
 * Receives the "restartservice" broadcast the connection service sends when its task is removed,
 * and schedules the service to start again.
 */
public class ServiceReStarter extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ScrambleApplication.tryToStartXmppService(context);
    }
}
