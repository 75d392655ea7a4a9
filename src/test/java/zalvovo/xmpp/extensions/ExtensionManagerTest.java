package zalvovo.xmpp.extensions;

import static org.junit.Assert.assertEquals;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zalvovo.xmpp.extensions.wallet.SendRequestMoneyExtension;

/**
 * Incoming stanzas as the registered providers turn them into the extensions the listeners read:
 * a wallet element is the SendRequestMoneyExtension the chat listener casts it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtensionManagerTest {

    @BeforeClass
    public static void registerProviders() {
        ExtensionManager.addExtensionProviders();
    }

    @Test
    public void walletElementIsReadAsMoneyExtension() throws Exception {
        Message message = PacketParserUtils.parseStanza("<message xmlns='jabber:client' from='b@localhost' id='m2'>"
                + "<body>money</body><wallet xmlns='jabber:wallet:money' currency='EUR' amount='5' receiver_jid='a@localhost'"
                + " sender_jid='b@localhost' transaction_id='t1' transaction_type='0' invoice_link='' remarks='lunch'/></message>");
        assertEquals("5", SendRequestMoneyExtension.from(message).getAmount());
    }
}
