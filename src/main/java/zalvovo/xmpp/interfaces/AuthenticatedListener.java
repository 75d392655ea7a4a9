package zalvovo.xmpp.interfaces;

/**
 * Told once the XMPP connection has logged in.
 */
public interface AuthenticatedListener {
    void userAuthenticated();
}
