package zalvovo.xmpp.core;

/**
 * Outcome of a group (MUC Light) request: true when the server accepted it.
 */
public interface IPGroupCallBack {
    void onResult(boolean status);
}
