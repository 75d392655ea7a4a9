/*
 * Callback that delivers a user's public key with their JID, or reports failure.
 */
package zalvovo.xmpp.interfaces;

public interface KeysCallBack {
    void onSuccess(String userPublicKey,String userJid);
    void onFailure();
}
