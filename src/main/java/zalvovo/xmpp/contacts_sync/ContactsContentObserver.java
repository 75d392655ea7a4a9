/*
 * ContentObserver that debounces contact change notifications and starts a contacts sync through
 * the application one second after the last change.
 */
package zalvovo.xmpp.contacts_sync;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import zalvovo.xmpp.application.ScrambleApplication;

/**
 * Used to monitor changes in Contacts via a ContentObserver
 */

public class ContactsContentObserver extends ContentObserver {

    private static final String TAG = ContactsContentObserver.class.getSimpleName();
    private Handler handler;


    public ContactsContentObserver(Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Routes the older callback into the URI overload so both share the same debounce.
        this.onChange(selfChange, null);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // debounce bursts of changes into a single sync
        handler.removeCallbacksAndMessages(null);
        // Each notification restarts the one-second timer. The removal before it clears every
        // callback and message queued on this handler, not only earlier syncs.
        handler.postDelayed(()->{
            ScrambleApplication.getInstance().performContactsSync(null);
        }, 1000);
    }
}
