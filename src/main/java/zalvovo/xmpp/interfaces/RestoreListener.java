package zalvovo.xmpp.interfaces;

/**
 * Outcome of restoring messages from the server archive.
 */
public interface RestoreListener {
    void backupRestored();
    void backupRestoreFailed();
}
