/*
 * Android service that exposes the contacts sync adapter to the system. onBind returns the binder
 * of a lazily created SyncAdapterImpl. Each onPerformSync starts a new thread that runs
 * ContactsUpdateTask.syncContacts.
 */
package zalvovo.xmpp.contacts_sync;

import android.accounts.Account;
import android.app.Service;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

public class ContactsSyncAdapterService extends Service {

    private static final String TAG = ContactsSyncAdapterService.class.getSimpleName();

    private SyncAdapterImpl sSyncAdapter = null;

    @Override
    public IBinder onBind(Intent intent) {
        IBinder ret = null;
        ret = getSyncAdapter().getSyncAdapterBinder();
        return ret;
    }

    private SyncAdapterImpl getSyncAdapter() {
        // Created on first bind and reused afterward, so one ContactsUpdateTask serves every sync
        // from this service instance.
        if (sSyncAdapter == null)
            sSyncAdapter = new SyncAdapterImpl(this);
        return sSyncAdapter;
    }

    private static class SyncAdapterImpl extends AbstractThreadedSyncAdapter {

        private ContactsUpdateTask mContactsUpdateTask;

        private SyncAdapterImpl(Context context) {
            // The second argument enables the adapter's auto-initialize behaviour.
            super(context, true);
            Log.d(TAG, "Create SyncAdapterImpl");
            mContactsUpdateTask = new ContactsUpdateTask();
        }

        @Override
        public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
            Log.d(TAG, "onPerformSync on " + Thread.currentThread().getName());
            // The sync runs on its own thread, so onPerformSync returns before the work finishes.
            // Overlapping runs wait on each other because syncContacts is synchronized.
            new Thread(()->{
                mContactsUpdateTask.syncContacts();
            }).start();
        }
    }
}
