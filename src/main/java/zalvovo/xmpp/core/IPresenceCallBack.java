/*
 * Callback that is handed a presence as one string.
 */
package zalvovo.xmpp.core;

public interface IPresenceCallBack {
    void onPresence(String presence);
}
