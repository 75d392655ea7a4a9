/*
 * Callback for a logout that ended through an error, or that failed.
 */
package zalvovo.xmpp.interfaces;

public interface LogOutCallBack {
    void loggedOutOnError();
    void onFailure();
}
