package zalvovo.xmpp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for short background jobs such as REST calls and database lookups that must not
 * run on the main thread or on the XMPP reader thread.
 */
public class WorkQueue {

    private static WorkQueue sInstance;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);

    public static synchronized WorkQueue getInstance() {
        if (sInstance == null) {
            sInstance = new WorkQueue();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
