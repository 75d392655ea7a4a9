package zalvovo.xmpp.interfaces;

/**
 * Outcome of removing a contact from the server roster.
 */
public interface IRemoveRosterCallBack {
    void onComplete();
    void onFailure();
}
