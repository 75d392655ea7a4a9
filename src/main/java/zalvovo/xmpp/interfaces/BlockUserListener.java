/*
 * Callback reporting whether a block-user request succeeded or failed.
 */
package zalvovo.xmpp.interfaces;

public interface BlockUserListener {
    void onSuccess();
    void onFailure();
}
