package zalvovo.xmpp.utils;

/**
 * Marker the preference store implements; it declares no members of its own.
 */
public interface Constants {
}
