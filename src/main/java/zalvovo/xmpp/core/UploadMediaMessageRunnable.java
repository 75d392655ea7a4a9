/*
 * Bundles the arguments of one media upload and, when run, hands them in a single call to
 * _lambda$uploadMediaMessage$48$XmppConnection on the stored connection. Every field is final and
 * set only by the constructor, so the Runnable can be built on one thread and executed on another
 * without further setup.
 */
package zalvovo.xmpp.core;

public final class UploadMediaMessageRunnable implements Runnable {
    private final XmppConnection connection;
    private final String text1;
    private final String text2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final String text6;
    private final String text7;
    private final String text8;
    private final String text9;
    private final String text10;
    private final String text11;
    private final String text12;
    private final String text13;
    private final boolean flag;
    private final MediaTypes mediaType;

    /**
     * mediaType comes between text5 and text6 here and in run. A reordering on either side would
     * pass strings to the wrong target parameters without a compile error, since all thirteen
     * share the String type.
     */
    public UploadMediaMessageRunnable(XmppConnection connection, boolean flag,
            String text1, String text2, String text3, String text4, String text5,
            MediaTypes mediaType, String text6, String text7, String text8,
            String text9, String text10, String text11, String text12, String text13) {
        this.connection = connection;
        this.flag = flag;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.mediaType = mediaType;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
    }

    @Override
    public final void run() {
        connection._lambda$uploadMediaMessage$48$XmppConnection(flag, text1,
                text2, text3, text4, text5, mediaType, text6,
                text7, text8, text9, text10, text11, text12,
                text13);
    }
}
