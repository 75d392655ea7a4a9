/*
 * Lazily created singleton holding two executors: a single-thread pool that runs submitted tasks
 * one at a time in submission order, and an executor that posts tasks to the main looper.
 */
package zalvovo.xmpp.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Process-wide executors: one background thread for database work, so writes keep their order,
 * and the main thread, where LiveData must be observed.
 */
public class AppExecutors {

    private static final Object LOCK = new Object();
    private static AppExecutors sInstance;
    private final Executor diskIO;
    private final Executor mainThread;

    private AppExecutors(Executor diskIO, Executor mainThread) {
        this.diskIO = diskIO;
        this.mainThread = mainThread;
    }

    public static AppExecutors getInstance() {
        // Double-checked locking: the second check inside the lock stops two threads that both saw
        // null from creating two instances.
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AppExecutors(Executors.newSingleThreadExecutor(), new MainThreadExecutor());
                }
            }
        }
        return sInstance;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }

    private static class MainThreadExecutor implements Executor {
        private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Tasks are always queued, never run inline, even when execute is called on the main
            // thread.
            mainThreadHandler.post(command);
        }
    }
}
