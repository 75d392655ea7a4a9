// Stand-in for the unserved IceLink SDK's promise: the then/fail chains VideoCallActivity builds.
package fm.icelink;

import java.util.ArrayList;
import java.util.List;

/**
 * Callbacks run on the thread that settles the promise, or at once if it is already settled. A
 * failure handled by a reject action given to then stops there; otherwise it passes down the chain.
 */
public class Future<T> {

    private boolean settled;
    private T result;
    private Exception error;
    private final List<Runnable> waiting = new ArrayList<>();

    public void resolve(T value) {
        settle(value, null);
    }

    public void reject(Exception exception) {
        settle(null, exception);
    }

    public Future<T> then(IAction1<T> resolveAction) {
        return then(resolveAction, null);
    }

    public Future<T> then(IAction1<T> resolveAction, IAction1<Exception> rejectAction) {
        Future<T> next = new Future<>();
        whenSettled(() -> {
            if (error != null) {
                failInto(next, rejectAction);
                return;
            }
            try {
                resolveAction.invoke(result);
                next.resolve(result);
            } catch (Exception e) {
                next.reject(e);
            }
        });
        return next;
    }

    public <R> Future<R> then(IFunction1<T, Future<R>> resolveFunction) {
        return then(resolveFunction, null);
    }

    public <R> Future<R> then(IFunction1<T, Future<R>> resolveFunction, IAction1<Exception> rejectAction) {
        Future<R> next = new Future<>();
        whenSettled(() -> {
            if (error != null) {
                failInto(next, rejectAction);
                return;
            }
            try {
                Future<R> inner = resolveFunction.invoke(result);
                inner.whenSettled(() -> inner.passInto(next));
            } catch (Exception e) {
                next.reject(e);
            }
        });
        return next;
    }

    public Future<T> fail(IAction1<Exception> rejectAction) {
        Future<T> next = new Future<>();
        whenSettled(() -> {
            if (error != null) {
                failInto(next, rejectAction);
            } else {
                next.resolve(result);
            }
        });
        return next;
    }

    private void failInto(Future<?> next, IAction1<Exception> rejectAction) {
        if (rejectAction != null) {
            rejectAction.invoke(error);
        } else {
            next.reject(error);
        }
    }

    private void passInto(Future<T> next) {
        if (error != null) {
            next.reject(error);
        } else {
            next.resolve(result);
        }
    }

    private void settle(T value, Exception exception) {
        List<Runnable> callbacks;
        synchronized (this) {
            if (settled) {
                return;
            }
            settled = true;
            result = value;
            error = exception;
            callbacks = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable callback : callbacks) {
            callback.run();
        }
    }

    private void whenSettled(Runnable callback) {
        synchronized (this) {
            if (!settled) {
                waiting.add(callback);
                return;
            }
        }
        callback.run();
    }
}
