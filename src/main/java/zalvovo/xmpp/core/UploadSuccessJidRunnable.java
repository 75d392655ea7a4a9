/*
 * Holds the arguments an upload-success step needs and, when run, calls
 * _lambda$uploadSuccess$0$XmppConnection$24$1 on the stored XmppConnection$24$1 target with them.
 * The receiver is that target rather than an XmppConnection, and the arguments include a jid and
 * the paths array. All fields are final and set once in the constructor, so each run repeats the
 * same call.
 */
package zalvovo.xmpp.core;

import org.jxmpp.jid.EntityBareJid;

public final class UploadSuccessJidRunnable implements Runnable {
    private final XmppConnection$24$1 target;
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
    private final EntityBareJid jid;
    private final boolean flag;
    /**
     * The array reference is kept as given, not copied, so the target sees any element the caller
     * changes before run executes.
     */
    private final String[] paths;
    private final MediaTypes mediaType;

    public UploadSuccessJidRunnable(XmppConnection$24$1 target, boolean flag,
            String text1, String text2, String text3, String text4, EntityBareJid jid,
            String text5, MediaTypes mediaType, String[] paths,
            String text6, String text7, String text8, String text9,
            String text10, String text11, String text12, String text13) {
        this.target = target;
        this.flag = flag;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.jid = jid;
        this.text5 = text5;
        this.mediaType = mediaType;
        this.paths = paths;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
    }

    /**
     * Parameters go out in constructor order: flag, text1 to text4, jid, text5, mediaType, paths,
     * then text6 to text13.
     */
    @Override
    public final void run() {
        target._lambda$uploadSuccess$0$XmppConnection$24$1(flag, text1, text2,
                text3, text4, jid, text5, mediaType, paths,
                text6, text7, text8, text9, text10, text11,
                text12, text13);
    }
}
