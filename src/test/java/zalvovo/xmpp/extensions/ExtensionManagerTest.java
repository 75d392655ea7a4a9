/*
 * Parses raw message stanzas with Smack's PacketParserUtils under Robolectric and checks that each
 * extension's static from method returns the attribute values written in the XML. Provider
 * registration happens once, before any test, because every case reads extensions that only the
 * registered providers produce. The cases cover a self-closing wallet element, elements that each
 * close with a separate end tag, the cancel provider fed a parser directly, and a marker that is
 * serialised with toXML and parsed back.
 */
package zalvovo.xmpp.extensions;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import zalvovo.xmpp.extensions.wallet.CancelRequestedMoneyExtension;
import zalvovo.xmpp.extensions.wallet.SendRequestMoneyExtension;

/**
 * Incoming stanzas as the registered providers turn them into the extensions the listeners read:
 * a wallet element is the SendRequestMoneyExtension the chat listener casts it to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ExtensionManagerTest {

    /**
     * Runs once for the whole class; Smack keeps providers in a static registry, so one
     * registration serves every test method.
     */
    @BeforeClass
    public static void registerProviders() {
        ExtensionManager.addExtensionProviders();
    }

    @Test
    public void walletElementIsReadAsMoneyExtension() throws Exception {
        // The wallet element is self-closing, so the provider meets its start and end events back
        // to back; invoice_link is given but left empty.
        Message message = PacketParserUtils.parseStanza("<message xmlns='jabber:client' from='b@localhost' id='m2'>"
                + "<body>money</body><wallet xmlns='jabber:wallet:money' currency='EUR' amount='5' receiver_jid='a@localhost'"
                + " sender_jid='b@localhost' transaction_id='t1' transaction_type='0' invoice_link='' remarks='lunch'/></message>");
        // The amount comes back as the attribute text "5", not as a number.
        assertEquals("5", SendRequestMoneyExtension.from(message).getAmount());
    }

    @Test
    public void attributesAreReadFromTheStartTagWhenTheElementHasItsOwnEndTag() throws Exception {
        // Every element here closes with its own end tag, so a provider has to read the attributes
        // at the start tag, before it moves on to the end tag where they are no longer available.
        Message message = PacketParserUtils.parseStanza("<message xmlns='jabber:client' from='b@localhost' id='m3'>"
                + "<remove xmlns='urn:xmpp:message-delete:0' id='r1'></remove>"
                + "<replace xmlns='urn:xmpp:message-correct:0' id='c1'></replace>"
                + "<user-image xmlns='jabber:user-image' uId='7' url='http://h/a.png' name='Bob'></user-image>"
                + "<scheduled xmlns='jabber:scheduled:message' scheduled_time='99' to_jid='a@localhost' from_jid='b@localhost'></scheduled>"
                + "<story-reply xmlns='jabber:story-reply' id='s1' replyMessage='nice'></story-reply>"
                + "<changeNumber xmlns='jabber:change:number' new_number='555' new_country_code='+1' user_jid='b@localhost'></changeNumber>"
                + "<wallet xmlns='jabber:wallet:money' currency='EUR' amount='5' receiver_jid='a@localhost' sender_jid='b@localhost'"
                + " transaction_id='t1' transaction_type='0' invoice_link='' remarks='lunch'></wallet></message>");
        // Each extension used more than once is fetched a single time and kept, so its getters
        // below read one parsed instance.
        ScheduledMessageExtension scheduled = ScheduledMessageExtension.from(message);
        ChangePhoneNumberExtension change = ChangePhoneNumberExtension.from(message);
        UserImageUpdateExtension image = UserImageUpdateExtension.from(message);
        // The expected values follow the order of the getter calls in the second list; b@localhost
        // appears twice, once as the scheduled from_jid and once as the changeNumber user_jid, and
        // "lunch" is the wallet remarks.
        assertEquals(Arrays.asList("r1", "c1", "7", "http://h/a.png", "Bob", "99", "a@localhost", "b@localhost", "s1", "nice",
                        "555", "+1", "b@localhost", "lunch"),
                Arrays.asList(RemoveMessageExtension.from(message).getId(), ReplaceMessageExtension.from(message).getId(),
                        image.getuId(), image.getUrl(), image.getName(), scheduled.getScheduledTime(), scheduled.getToJid(),
                        scheduled.getFromJid(), StoryReplyExtension.from(message).getId(),
                        StoryReplyExtension.from(message).getReplyMessage(), change.getNewNumber(), change.getNewCountryCode(),
                        change.getUserJid(), SendRequestMoneyExtension.from(message).getRemarks()));
        // The cancel provider is called directly because, as the first test shows, a wallet
        // element inside a message is read as SendRequestMoneyExtension; getParserFor leaves the
        // parser on the wallet start tag for parse to read.
        CancelRequestedMoneyExtension cancel = (CancelRequestedMoneyExtension) new CancelRequestedMoneyExtension.Provider().parse(
                PacketParserUtils.getParserFor("<wallet xmlns='jabber:wallet:money' amount='5' transaction_id='t1' message_id='m1'></wallet>"));
        // Amount, transaction id and message id all come back as the attribute strings.
        assertEquals(Arrays.asList("5", "t1", "m1"), Arrays.asList(cancel.getAmount(), cancel.getTransactionId(), cancel.getMessageId()));
    }

    @Test
    public void markerIsSentAsAttributesAndReadBack() throws Exception {
        // The marker's three values are plain strings, so "1" and "0" are kept as text rather than
        // as flags.
        MamMarkerExtension marker = new MamMarkerExtension();
        marker.setMessageId("m1");
        marker.setDelivered("1");
        marker.setDisplayed("0");
        // The marker's own toXML output is wrapped in a message, so the round trip goes through
        // the same provider that incoming stanzas use.
        Message message = PacketParserUtils.parseStanza("<message xmlns='jabber:client' from='b@localhost' id='m4'>"
                + marker.toXML() + "</message>");
        MamMarkerExtension read = MamMarkerExtension.from(message);
        // The values read back match the ones set in the same order, showing that toXML writes all
        // three as attributes the provider reads again.
        assertEquals(Arrays.asList("m1", "1", "0"), Arrays.asList(read.getMessageId(), read.getDelivered(), read.getDisplayed()));
    }
}
