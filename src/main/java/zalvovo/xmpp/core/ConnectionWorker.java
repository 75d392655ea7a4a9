/*
 * WorkManager job that keeps the shared XmppConnection signed in: it succeeds when the connection
 * is already authenticated or when a connect or login attempt succeeds, and otherwise returns
 * retry so WorkManager runs it again later.
 */
package zalvovo.xmpp.core;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.List;

public class ConnectionWorker extends Worker {

    public static final String TAG = ConnectionWorker.class.getSimpleName();
    public static final String NAME_ONETIME = "ConnectionWorker-OneTime";
    public static final String NAME_PERIODIC = "ConnectionWorker-Periodic";

    public ConnectionWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        dumpWorkStatus();

        // Retry makes WorkManager reschedule this work under its backoff policy.
        return ensureConnection() ? Result.success() : Result.retry();
    }

    /**
     * An authenticated connection gives true, an idle one gives connect's result, and a connected
     * but unauthenticated one gives login's result. The remaining case, a connect still in
     * progress, returns true and leaves that attempt alone.
     */
    private boolean ensureConnection() {
        XmppConnection conn = XmppConnection.getInstance();
        if (conn.isAuthenticated()) {
            return true;
        }
        else if (!conn.isConnected() && !conn.isConnecting()) {
            return conn.connect();
        }
        // connected but not yet authenticated
        else if (conn.isConnected() && !conn.isAuthenticated()) {
            return conn.login();
        }

        return true;
    }

    private void dumpWorkStatus() {
        try {
            LiveData<List<WorkInfo>> statusList = WorkManager.getInstance().getWorkInfosByTagLiveData(TAG);
            statusList.observeForever(new Observer<List<WorkInfo>>() {
                @Override
                public void onChanged(List<WorkInfo> list) {
                    statusList.removeObserver(this);

                    if (list != null) {
                        for (WorkInfo info : list) {
                        }
                    }
                }
            });
        }
        catch (Exception e) {}
    }
}
