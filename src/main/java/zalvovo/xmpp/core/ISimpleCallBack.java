package zalvovo.xmpp.core;

/**
 * Completion callback of a background task; onFailed comes before onComplete when the task failed.
 */
public interface ISimpleCallBack {
    void onComplete();

    default void onFailed() {
    }
}
