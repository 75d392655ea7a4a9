package zalvovo.xmpp.interfaces;

/**
 * Told when a background task has finished.
 */
public interface ITaskCallBack {
    void onComplete();
}
