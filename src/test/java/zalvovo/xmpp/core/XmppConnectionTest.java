package zalvovo.xmpp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixmelor.AppController;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import com.ixmelor.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

import standin.StandInServer;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.encryption.EncryptExtension;
import zalvovo.xmpp.interfaces.PurgeMamListener;
import zalvovo.xmpp.interfaces.RestoreListener;

/**
 * The app's XMPP jobs as its own calls make them (AppController, ScrambleApplication,
 * XmppConnection): user A is the app, logged in from the stored user by the connection service;
 * user B is a plain Smack client.
 */
@RunWith(AppTestRunner.class)
public class XmppConnectionTest {

    /**
     * Static, so the server, both accounts and B's connection are shared by every test in the
     * class.
     */
    private static StandInServer server;
    private static StandInServer.Account a;
    private static StandInServer.Account b;
    private static Peer peer;

    private AppController app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        a = server.createUser("ann@example.com", "Ann", "secret-a");
        b = server.createUser("bob@example.com", "Bob", "secret-b");
        // The friendship lets B's roster report A's presence, which storedUserIsLoggedInAndOnline
        // checks.
        server.befriend(a.uid(), b.uid());
        peer = new Peer(b);
    }

    @AfterClass
    public static void stopServer() {
        XmppConnection.getInstance().forceStop(false);
        peer.connection.disconnect();
        server.stop();
    }

    /**
     * Logs A in as the app does after the REST login: the user is stored, and the connection
     * service the application starts logs the stored user in.
     */
    @Before
    public void logIn() {
        app = (AppController) RuntimeEnvironment.getApplication();
        // A stored user that is already A with the same session id is kept, so later tests reuse
        // the running connection instead of logging in again.
        if (!isA(app.getCurrentUser())) {
            app.deleteAllUsers();
            app.createUser(a.email(), "Ann", "" + a.uid(), a.sessionId());
            until(() -> isA(app.getCurrentUser()));
        }
        // getNextStartedService takes the intent off the queue. It returns null when no start is
        // pending, for example when the stored user was kept.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null && !XmppConnection.getInstance().isAuthenticated()) {
            // The service is built from the app's own start intent and started once (flags 0,
            // start id 1), so it logs in the stored user the way the app itself would.
            Robolectric.buildService(XmppConnectionService.class, service).create().startCommand(0, 1);
        }
        // Both branches end here, so a test starts only once A's connection is authenticated.
        until(() -> XmppConnection.getInstance().isAuthenticated());
    }

    @Test
    public void storedUserIsLoggedInAndOnline() throws Exception {
        Roster roster = Roster.getInstanceFor(peer.connection);
        // A shows as available in B's roster once the app has sent its presence.
        until(() -> roster.getPresence(JidCreate.bareFrom(a.jid())).isAvailable());
    }

    @Test
    public void sendsTextPlainAndEncrypted() {
        app.sendUnEncryptedMessage(b.jid(), "plain hello");
        Message plain = await(() -> peer.find(m -> "plain hello".equals(m.getBody())));
        // The plain send must not carry the encryption extension; the encrypted message below is
        // recognised by that extension alone.
        assertNull(plain.getExtension(EncryptExtension.ELEMENT, EncryptExtension.NAMESPACE));

        // The pair's key comes from the server and is kept; B decrypts with the same key.
        app.sendMessage(b.jid(), "secret hello");
        Message encrypted = await(() -> peer.find(m -> m.getExtension(EncryptExtension.ELEMENT, EncryptExtension.NAMESPACE) != null));
        EncryptExtension extension = encrypted.getExtension(EncryptExtension.ELEMENT, EncryptExtension.NAMESPACE);
        // The key is looked up in the app's keys table by the object id the extension carries.
        String key = app.getDatabase().scrambleKeysDao().getKeyByObjectIdSync(extension.getObjectId()).getSecretKey();
        assertEquals("secret hello", AesCipher.decrypt(key, extension.getMessage()).getData());
        // The app stores its own message under the stanza id, with the plaintext body, and marks
        // it as mine.
        ScrambleMessage stored = await(() -> app.findByMessageId(encrypted.getStanzaId()));
        assertEquals("secret hello", stored.getMessageBody());
        assertTrue(stored.isMine());
    }

    @Test
    public void storesIncomingMessageAndSendsReceivedMarker() throws Exception {
        Message message = peer.chat(a.jid(), "hi Ann");
        // The markable extension asks the receiver for chat markers, and the app is expected to
        // answer with a received marker.
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        peer.connection.sendStanza(message);

        ScrambleMessage stored = await(() -> app.findByMessageId(message.getStanzaId()));
        assertEquals("hi Ann", stored.getMessageBody());
        assertEquals(b.jid(), stored.getMessageFrom());
        // Matches only the marker whose id is the stanza id sent above, so markers for earlier
        // messages are skipped.
        Message marker = await(() -> peer.find(m -> {
            ChatMarkersElements.ReceivedExtension received = ChatMarkersElements.ReceivedExtension.from(m);
            return received != null && message.getStanzaId().equals(received.getId());
        }));
        // Compared as bare jids, because the marker comes from A's full jid, which includes a
        // resource.
        assertEquals(a.jid(), marker.getFrom().asBareJid().toString());
    }

    @Test
    public void typingStateReachesTheOtherSide() throws Exception {
        // Status 1 is expected to reach B as a composing chat state; B is addressed here by uid.
        app.sendTypingStatus("" + b.uid(), 1);
        await(() -> peer.find(m -> {
            ChatStateExtension state = (ChatStateExtension) m.getExtension(ChatStateExtension.NAMESPACE);
            return state != null && state.getChatState() == ChatState.composing;
        }));

        List<String> typing = new ArrayList<>();
        // The observer records only composing events, keyed by the from value the app passes.
        app.addTypingObserver((from, userJid, isComposing) -> {
            if (isComposing) {
                typing.add(from);
            }
        });
        Message state = new Message(JidCreate.from(a.jid()), Message.Type.chat);
        state.addExtension(new ChatStateExtension(ChatState.composing));
        peer.connection.sendStanza(state);
        // The app reports the sender as B's uid string, not as B's jid.
        until(() -> typing.contains("" + b.uid()));
        app.typingDispose();
    }

    @Test
    public void restoresArchivedMessagesAfterADate() throws Exception {
        Message before = peer.chat(a.jid(), "before the date");
        peer.connection.sendStanza(before);
        await(() -> app.findByMessageId(before.getStanzaId()));
        // The 50 ms pause puts the restore date strictly after the first message, so that message
        // falls outside the restored range.
        Thread.sleep(50);
        Date from = new Date();
        Message after = peer.chat(a.jid(), "after the date");
        peer.connection.sendStanza(after);
        await(() -> app.findByMessageId(after.getStanzaId()));
        // With the local messages cleared, anything found afterwards must have come from the
        // restore.
        app.getDatabase().scrambleMessageDao().deleteAll();

        boolean[] restored = {false};
        app.restoreBackup(from, new RestoreListener() {
            @Override
            public void backupRestored() {
                restored[0] = true;
            }

            @Override
            public void backupRestoreFailed() {
            }
        });
        // Requires both the success callback and the restored row before checking.
        until(() -> restored[0] && app.findByMessageId(after.getStanzaId()) != null);
        assertEquals("after the date", app.findByMessageId(after.getStanzaId()).getMessageBody());
        // The message sent before the date is not brought back.
        assertNull(app.findByMessageId(before.getStanzaId()));
    }

    @Test
    public void purgesAChatOnTheServer() throws Exception {
        // The date is taken before sending, so a restore from it would include the message unless
        // the purge removed it from the server.
        Date from = new Date();
        Message message = peer.chat(a.jid(), "to be purged");
        peer.connection.sendStanza(message);
        await(() -> app.findByMessageId(message.getStanzaId()));

        boolean[] purged = {false};
        // Purges the server-side history of the chat with B and reports the outcome through the
        // listener.
        app.purgeMamFromServer(b.jid(), new PurgeMamListener() {
            @Override
            public void onSuccess() {
                purged[0] = true;
            }

            @Override
            public void onFailure() {
            }
        });
        until(() -> purged[0]);

        app.getDatabase().scrambleMessageDao().deleteAll();
        boolean[] restored = {false};
        app.restoreBackup(from, new RestoreListener() {
            @Override
            public void backupRestored() {
                restored[0] = true;
            }

            @Override
            public void backupRestoreFailed() {
            }
        });
        until(() -> restored[0]);
        // The restore succeeds but returns nothing, which shows the purge reached the server's
        // archive.
        assertNull(app.findByMessageId(message.getStanzaId()));
    }

    private static boolean isA(ScrambleUser user) {
        // The stored user counts as A only when its uid matches A's uid and its stored fbToken
        // matches A's session id.
        return user != null && user.getUid().equals("" + a.uid()) && a.sessionId().equals(user.getFbToken());
    }

    private static void until(ThrowingCondition condition) {
        await(() -> {
            try {
                // Turns the boolean into TRUE or null to fit await, and wraps checked exceptions
                // as unchecked ones.
                return condition.test() ? Boolean.TRUE : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** Idles the main looper until the probe gives a value, for at most 20 s. */
    private static <T> T await(Supplier<T> probe) {
        // The wait is bounded by 20 s of wall-clock time. Each round idles the main looper, runs
        // the probe, and then sleeps 50 ms; an exception thrown by the probe ends the wait at
        // once.
        long end = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // Thrown as an AssertionError so that a timeout fails the test the same way an assertion
        // does.
        throw new AssertionError("timed out");
    }

    private interface ThrowingCondition {
        boolean test() throws Exception;
    }
}
