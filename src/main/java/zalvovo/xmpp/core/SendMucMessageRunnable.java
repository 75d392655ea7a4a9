/*
 * Holds the arguments of one group message send and, when run, passes them unchanged to
 * _lambda$sendMUCMessage$23$XmppConnection on the stored connection. The fields are final, so
 * running it again repeats the identical call.
 */
package zalvovo.xmpp.core;

import java.util.List;

import org.jxmpp.jid.EntityBareJid;

public final class SendMucMessageRunnable implements Runnable {
    private final XmppConnection connection;
    private final String text1;
    private final String text2;
    private final String text3;
    private final String text4;
    private final String text5;
    private final String text6;
    private final String text7;
    private final String text8;
    /**
     * This is a raw List stored by reference, so changes the caller makes to it before run
     * executes are seen by the target method.
     */
    private final List members;
    private final EntityBareJid jid;
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;
    private final boolean flag4;

    public SendMucMessageRunnable(XmppConnection connection, boolean flag1, boolean flag2,
            boolean flag3, boolean flag4, String text1, String text2, String text3,
            String text4, List members, EntityBareJid jid, String text5, String text6,
            String text7, String text8) {
        this.connection = connection;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.members = members;
        this.jid = jid;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.text8 = text8;
    }

    /**
     * Arguments go out in constructor order, with members and jid between text4 and text5, and
     * they must line up with the target's parameters.
     */
    @Override
    public final void run() {
        connection._lambda$sendMUCMessage$23$XmppConnection(flag1, flag2, flag3,
                flag4, text1, text2, text3, text4, members,
                jid, text5, text6, text7, text8);
    }
}
