package zalvovo.xmpp.core;

/**
 * The XEP-0333 chat markers the client sends back for a message.
 */
public enum ChatMarkerType {
    RECEIVED,
    DISPLAYED
}
