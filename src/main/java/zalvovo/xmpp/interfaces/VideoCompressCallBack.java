/*
 * Callback for a video compression that succeeded or hit the file-size limit.
 */
package zalvovo.xmpp.interfaces;

public interface VideoCompressCallBack {
    void onSuccess();
    void onFileSizeLimitError();
}
