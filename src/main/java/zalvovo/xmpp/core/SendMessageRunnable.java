/*
 * Captures the arguments of one send-message call and replays them, when run, as a single call to
 * _lambda$sendMessage$19$XmppConnection on the stored connection. All fields are final and set
 * once by the constructor, so each run repeats the same call with the same values. The argument
 * order of run follows the constructor's parameter order, not the field order, so flag6 sits
 * between text4 and text5 in both.
 */
package zalvovo.xmpp.core;

import org.jxmpp.jid.EntityBareJid;

public final class SendMessageRunnable implements Runnable {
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
    private final String text14;
    private final String text15;
    private final EntityBareJid jid;
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;
    private final boolean flag5;
    private final boolean flag6;

    /**
     * Parameters are stored without checks, so a null connection only fails when run executes.
     * Reordering them here needs the same change in run and in the target method, since fifteen
     * share the String type and a swap would still compile.
     */
    public SendMessageRunnable(XmppConnection connection, boolean flag1, boolean flag2,
            boolean flag3, boolean flag4, boolean flag5, String text1, String text2,
            String text3, EntityBareJid jid, String text4, boolean flag6,
            String text5, String text6, String text7, String text8,
            String text9, String text10, String text11, String text12,
            String text13, String text14, String text15) {
        this.connection = connection;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.jid = jid;
        this.text4 = text4;
        this.flag6 = flag6;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
        this.text9 = text9;
        this.text10 = text10;
        this.text11 = text11;
        this.text12 = text12;
        this.text13 = text13;
        this.text14 = text14;
        this.text15 = text15;
    }

    /**
     * The target method runs on whatever thread executes this Runnable, not on the thread that
     * built it.
     */
    @Override
    public final void run() {
        connection._lambda$sendMessage$19$XmppConnection(flag1, flag2, flag3, flag4,
                flag5, text1, text2, text3, jid, text4, flag6, text5, text6, text7,
                text8, text9, text10, text11, text12, text13, text14, text15);
    }
}
