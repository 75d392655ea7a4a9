/*
 * Captures the arguments of one group media upload and, when run, forwards them unchanged to
 * _lambda$uploadMUCMediaMessage$50$XmppConnection on the stored connection. All fields are final,
 * so each run makes the same call.
 */
package zalvovo.xmpp.core;

import org.jxmpp.jid.EntityBareJid;

public final class UploadMucMediaMessageRunnable implements Runnable {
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
    private final EntityBareJid jid;
    private final boolean flag;
    private final MediaTypes mediaType;

    /**
     * The order is flag, four strings, jid, mediaType, then six strings, and run passes them in
     * this order. Because ten parameters share the String type, a swap would still compile.
     */
    public UploadMucMediaMessageRunnable(XmppConnection connection, boolean flag,
            String text1, String text2, String text3, String text4, EntityBareJid jid,
            MediaTypes mediaType, String text5, String text6, String text7,
            String text8, String text9, String text10) {
        this.connection = connection;
        this.flag = flag;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.jid = jid;
        this.mediaType = mediaType;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
    }

    /**
     * Nothing is caught here, so an exception from the target method reaches whoever runs this
     * Runnable.
     */
    @Override
    public final void run() {
        connection._lambda$uploadMUCMediaMessage$50$XmppConnection(flag, text1,
                text2, text3, text4, jid, mediaType, text5,
                text6, text7, text8, text9, text10);
    }
}
