package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.fcm.BeetFirebaseMessagingService;
import com.ixmelor.fcm.BeetJobService;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.HomeFragment;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.StandInServer;
import zalvovo.xmpp.R;
import zalvovo.xmpp.core.NotificationsSingleton;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * Pushes as Android hands them to the app's FCM service, and the notifications the app posts,
 * tapped as the system does: their saved intent starts the app.
 */
public class PushAndNotificationJobsTest extends AppScreenTest {

    /**
     * The push carries the whole message stanza as XML in last-message-body and carries the sender
     * separately in last-message-sender.
     */
    @Test
    public void messagePushIsStoredAsAnIncomingMessageAndWakesTheConnection() throws Exception {
        StandInServer.Account ida = server.createUser("ida.push@example.com", "Ida", "password-i");
        StandInServer.Account jon = server.createUser("jon.push@example.com", "Jon", "password-j");
        logIn(ida, "Ida");
        // The stanza is addressed to Ida and has no sender of its own, so the stored sender
        // asserted below can only come from the last-message-sender field.
        Message pushed = new Message(ida.jid(), "hello from the push");
        pushed.setStanzaId("push-message-1");
        push(new RemoteMessage.Builder("beet@fcm.googleapis.com")
                .addData("last-message-body", pushed.toXML().toString())
                .addData("last-message-sender", jon.jid()).build());
        // peek leaves the started-service intent in the queue; the push is expected to start
        // BeetJobService.
        assertEquals(BeetJobService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        // The message is stored after the push call returns, so it is polled for by the stanza id
        // set above.
        waitUntil("the pushed message stored", () -> app.findByMessageId("push-message-1") != null);
        ScrambleMessage stored = app.findByMessageId("push-message-1");
        assertEquals("hello from the push", stored.getMessageBody());
        assertEquals(jon.jid(), stored.getMessageFrom());
    }

    /**
     * The token is handed to a directly built service, as happens when a new one is issued.
     */
    @Test
    public void newTokenIsKeptAndSentWhenTheAppOpens() {
        StandInServer.Account kim = server.createUser("kim.push@example.com", "Kim", "password-k");
        logIn(kim, "Kim");
        Robolectric.buildService(BeetFirebaseMessagingService.class).create().get().onNewToken("token-of-kim");
        // The token is kept in two places before any connection exists: under fcm_token in the
        // default shared preferences, and in the user settings.
        assertEquals("token-of-kim", PreferenceManager.getDefaultSharedPreferences(app).getString("fcm_token", null));
        assertEquals("token-of-kim", app.getUserSettings().getFcmToken());
        // The kept token is sent only once the app opens, so the server's record for Kim is polled
        // until it matches.
        launch();
        waitUntil("the token sent", () -> "token-of-kim".equals(server.deviceToken(kim.uid())));
    }

    @Test
    public void messageNotificationOpensThatChat() throws Exception {
        StandInServer.Account lea = server.createUser("lea.push@example.com", "Lea", "password-l");
        StandInServer.Account max = server.createUser("max.push@example.com", "Max", "password-m");
        server.befriend(lea.uid(), max.uid());
        // The singleton outlives each test, so chats queued earlier are dropped first. The keys
        // are copied because removeChatId changes the map being iterated.
        NotificationsSingleton queued = NotificationsSingleton.getInstance(app);
        for (String chat : new ArrayList<>(queued.getChatMessages().keySet())) {
            queued.removeChatId(chat);
        }
        logIn(lea, "Lea");
        // Max must already be a local contact before the message arrives, which is the case once
        // the login's contact sync has run.
        waitUntil("Max a contact", () -> app.getDatabase().scrambleContactDao().findByUidSync("" + max.uid()) != null);
        Peer peer = new Peer(max);
        Message message = peer.chat(lea.jid(), "are you there?");
        // Unlike the plain message in the next test, this one carries the ScrambleMessageType
        // property. Its notification is posted under id 2461 and leads to the chat.
        JivePropertiesManager.addProperty(message, "ScrambleMessageType", 0);
        peer.connection.sendStanza(message);

        Notification notification = waitForNotification(2461);
        assertEquals("are you there?", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        tap(notification);
        waitUntil("the chat", () -> currentFragment() instanceof ChatFragment);
        ChatFragment chat = (ChatFragment) currentFragment();
        // The chat opens with Max as the other side and Lea as the local user, both given by uid.
        assertEquals("" + max.uid(), chat.getArguments().getString("JabberIdToString"));
        assertEquals("" + lea.uid(), chat.getArguments().getString("JabberIdFromString"));
        peer.connection.disconnect();
    }

    @Test
    public void perMessageNotificationOpensTheApp() throws Exception {
        StandInServer.Account ned = server.createUser("ned.push@example.com", "Ned", "password-n");
        StandInServer.Account ola = server.createUser("ola.push@example.com", "Ola", "password-o");
        server.befriend(ned.uid(), ola.uid());
        logIn(ned, "Ned");
        waitUntil("Ola a contact", () -> app.getDatabase().scrambleContactDao().findByUidSync("" + ola.uid()) != null);
        Peer peer = new Peer(ola);
        // This message is sent without the ScrambleMessageType property. Its notification is
        // posted under id 101, and tapping it lands on HomeFragment, not a chat.
        peer.connection.sendStanza(peer.chat(ned.jid(), "a plain client's message"));

        tap(waitForNotification(101));
        waitForScreen(HomeFragment.class);
        peer.connection.disconnect();
    }

    @Test
    public void otpNotificationActionCopiesTheCode() throws Exception {
        StandInServer.Account pia = server.createUser("pia.push@example.com", "Pia", "password-p");
        logIn(pia, "Pia");
        // The push comes from admin@localhost with a body that holds a code. Notification 832
        // offers exactly one action.
        push(new RemoteMessage.Builder("beet@fcm.googleapis.com")
                .addData("last-message-body", new Message(pia.jid(), "4821 is your wallet code").toXML().toString())
                .addData("last-message-sender", "admin@localhost").build());

        Notification otp = waitForNotification(832);
        assertEquals(1, otp.actions.length);
        // Firing the action's PendingIntent takes the place of pressing the button; idle then runs
        // what it queued on the main looper.
        otp.actions[0].actionIntent.send();
        idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard ends up with "4821" from the body "4821 is your wallet code", a toast
        // confirms the copy, and notification 832 is cancelled.
        assertEquals("4821", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app.getString(R.string.otp_copied_txt), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(notifications()).getNotification(832));
    }

    private void push(RemoteMessage message) {
        // create() runs the service's onCreate before the push is handed over. Each push gets a
        // new service instance.
        Robolectric.buildService(BeetFirebaseMessagingService.class).create().get().onMessageReceived(message);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification waitForNotification(int id) {
        // Each check first advances the paused main looper by 100 ms, since the notification can
        // be posted from work queued there; without that step the condition may never become true.
        waitUntil("notification " + id, () -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(notifications()).getNotification(id) != null;
        });
        // The shadow returns null for an id that was never posted, so this is reached only once
        // the notification exists.
        return shadowOf(notifications()).getNotification(id);
    }

    /** Taps a notification: the system starts what its content intent holds. */
    private void tap(Notification notification) {
        // The saved intent is the one the content PendingIntent was built with, read back from its
        // shadow.
        Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
        // Only an explicit intent whose component is StartActivity passes.
        assertNotNull(intent.getComponent());
        assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        // Replaces the inherited controller and activity, so currentFragment and the screen
        // helpers look at the activity started from the notification.
        controller = Robolectric.buildActivity(StartActivity.class, intent).setup();
        activity = controller.get();
        // Moves simulated time forward three seconds before the caller waits for the expected
        // screen.
        passTime(Duration.ofSeconds(3));
    }
}
