package zalvovo.xmpp.uploader;

/**
 * Outcome of a FileDownloader run, keyed by the URL it fetched.
 */
public interface FileDownloadListener {
    void downloadSuccess(String url, String localPath);
    void downloadFailed(String url, String reason);
}
