/*
 * Drives the one-to-one chat screen from end to end inside the running activity, with Bob's Smack
 * client on the far side. Each test acts on views by id and then waits for two kinds of result:
 * rows drawn in the chat's RecyclerView, and stanzas that reach Bob. Ann's accounts, Bob's
 * connection and the login come from ChatWithBobTest's @Before. Most tests then enter through
 * openChat, but the first builds the activity itself from a notification bundle. Where the app
 * acts on timers, passTime moves the clock forward, as for the archive fetch and the end of
 * typing. The helpers at the bottom select a message, send a markable message from Bob and read a
 * row's status icon.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.ChatMessagesAdapter;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.ContactInfoFragment;
import com.ixmelor.fragments.ForwardMessagesFragment;
import com.sun.net.httpserver.HttpServer;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;

import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.LocationExtension;
import zalvovo.xmpp.extensions.QuoteExtension;
import zalvovo.xmpp.extensions.ReplaceMessageExtension;
import zalvovo.xmpp.utils.Prefs;

/**
 * The one-to-one chat jobs from the app's start: Ann is the app's logged-in user, Bob a plain Smack
 * client. The chat opens as the contact list and the chat's own forward do it, by
 * StartActivity.performAction(7) with the bundle ChatPresenter builds, or from the splash with a
 * notification's chat_msg bundle.
 */
public class ChatJobsTest extends ChatWithBobTest {

    /**
     * Two messages come from Bob before the chat opens. One arrives live while the app is
     * connected. The other reaches only a second session of Ann's, so the app can learn of it
     * later only from the server's archive.
     */
    @Test
    public void opensChatWithStoredThenArchivedMessages() throws Exception {
        // bobSays returns once the stanza is sent, not once it is delivered. Waiting on the app's
        // store by stanza id makes sure the stored row exists before the activity is built.
        Message stored = bobSays("stored hello");
        waitUntil("stored message", () -> app.findByMessageId(stored.getStanzaId()) != null);
        // Said on Ann's other device only: the server keeps it in Ann's archive.
        Peer annElsewhere = new Peer(ann);
        // Addressed to Ann's full JID with the resource peer instead of her bare JID. The next
        // wait checks that annElsewhere received it.
        Message archived = bobClient.chat(ann.jid() + "/peer", "archived hello");
        bobClient.connection.sendStanza(archived);
        waitUntil("archived message at the other device", () -> annElsewhere.find(m -> "archived hello".equals(m.getBody())) != null);
        // The second session closes before the activity starts, so in the rest of the test the app
        // is Ann's only connected session.
        annElsewhere.connection.disconnect();

        // Mirrors a notification's extras. JabberIdFromString is Bob's uid and JabberIdToString is
        // Ann's, the opposite way round from the bundle openChat builds.
        Bundle notification = new Bundle();
        notification.putBoolean("chat_msg", true);
        notification.putString("JabberIdFromString", "" + bob.uid());
        notification.putString("JabberIdToString", "" + ann.uid());
        notification.putString("ContactNameString", "Bob");
        notification.putString("ContactName", "Bob");
        // setup() runs the activity through create, start and resume. The extras ride on the
        // launching intent, as they would from a tapped notification.
        controller = Robolectric.buildActivity(StartActivity.class, new Intent(app, StartActivity.class).putExtras(notification)).setup();
        activity = controller.get();
        // Three seconds pass so the splash can hand over to the chat before the test waits for
        // ChatFragment.
        passTime(Duration.ofSeconds(3));
        ChatFragment chat = waitForScreen(ChatFragment.class);
        waitUntil("stored row", () -> rows(chat).contains("stored hello"));
        // Checked right after the stored row shows up. The archived text must not be there yet,
        // which proves the stored messages load first and the archive comes later.
        assertFalse(rows(chat).contains("archived hello"));

        // Five more seconds, eight since launch, go by before the archived row is expected.
        passTime(Duration.ofSeconds(5));
        waitUntil("archived row", () -> rows(chat).contains("archived hello"));
    }

    @Test
    public void sendsTextAndTicksFollowMarkers() throws Exception {
        ChatFragment chat = openChat();
        type(R.id.edtMessage, "hello Bob");
        // Typing into edtMessage alone, before any send, must send Bob a composing chat state.
        await(() -> bobClient.find(m -> m.getExtension(ChatStateExtension.NAMESPACE) != null
                && ((ChatStateExtension) m.getExtension(ChatStateExtension.NAMESPACE)).getChatState() == ChatState.composing));
        click(R.id.btnSend);

        Message received = await(() -> bobClient.find(m -> "hello Bob".equals(m.getBody())));
        waitUntil("my row", () -> rows(chat).contains("hello Bob"));
        // tickOf returns 0 while the row or its drawable is missing, so this wait keeps failing
        // until the sent icon appears.
        waitUntil("sent tick", () -> tickOf(chat, "hello Bob") == R.drawable.ic_message_sent);

        // chat with a null body makes a bodiless message. It carries only the received marker,
        // pointing at the stanza id Bob got. The tick must then move from sent to delivered.
        Message delivered = bobClient.chat(ann.jid(), null);
        delivered.addExtension(new ChatMarkersElements.ReceivedExtension(received.getStanzaId()));
        bobClient.connection.sendStanza(delivered);
        waitUntil("delivered tick", () -> tickOf(chat, "hello Bob") == R.drawable.ic_message_delivered);

        Message seen = bobClient.chat(ann.jid(), null);
        // A displayed marker for the same id must move the tick on from delivered to seen.
        seen.addExtension(new ChatMarkersElements.DisplayedExtension(received.getStanzaId()));
        bobClient.connection.sendStanza(seen);
        waitUntil("seen tick", () -> tickOf(chat, "hello Bob") == R.drawable.ic_message_seen);
    }

    @Test
    public void receivesLiveMarksItDisplayedAndShowsTyping() throws Exception {
        ChatFragment chat = openChat();
        // bobSays adds the markable element. With the chat open, the app is expected to answer
        // with a displayed marker for this stanza id.
        Message message = bobSays("are you there?");
        waitUntil("incoming row", () -> rows(chat).contains("are you there?"));
        // Waits until Bob has a displayed marker whose id equals the incoming message's stanza id,
        // not just any marker.
        await(() -> bobClient.find(m -> {
            ChatMarkersElements.DisplayedExtension displayed = ChatMarkersElements.DisplayedExtension.from(m);
            return displayed != null && message.getStanzaId().equals(displayed.getId());
        }));

        // A bodiless message that carries only the composing state, so the toolbar's typing text
        // is its only visible effect.
        Message typing = bobClient.chat(ann.jid(), null);
        typing.addExtension(new ChatStateExtension(ChatState.composing));
        bobClient.connection.sendStanza(typing);
        String typingText = activity.getString(R.string.typing);
        waitUntil("typing shown", () -> textsOf(chat.toolbar).contains(typingText));
        // With no further state from Bob, typing ends 8 seconds after the last composing.
        waitUntil("typing gone", () -> {
            passTime(Duration.ofSeconds(1));
            return !textsOf(chat.toolbar).contains(typingText);
        });
    }

    @Test
    public void starsAndUnstarsASelectedMessage() throws Exception {
        ChatFragment chat = openChat();
        Message message = bobSays("keep this");
        waitUntil("row", () -> rows(chat).contains("keep this"));

        // The long press selects the message, and the star action then marks it. The row's star
        // view and the stored flag must both change.
        longPress(chat, "keep this");
        click(R.id.actionStar);
        waitUntil("star shown", () -> row(chat, "keep this").findViewById(R.id.messageStarView).isShown());
        assertTrue(app.findByMessageId(message.getStanzaId()).isStarred());

        // Select the now-starred message again. The star action's icon must be built from
        // unstar_icon, which shows the action follows the current starred state.
        longPress(chat, "keep this");
        assertEquals(R.drawable.unstar_icon, shadowOf(((ImageView) find(R.id.actionStar)).getDrawable()).getCreatedFromResId());
        // A second star action on a starred message clears both the row's star view and the stored
        // flag.
        click(R.id.actionStar);
        waitUntil("star gone", () -> !row(chat, "keep this").findViewById(R.id.messageStarView).isShown());
        assertFalse(app.findByMessageId(message.getStanzaId()).isStarred());
    }

    @Test
    public void copiesTheSelectedMessages() throws Exception {
        ChatFragment chat = openChat();
        bobSays("copy me");
        waitUntil("row", () -> rows(chat).contains("copy me"));
        longPress(chat, "copy me");
        click(R.id.actionCopy);
        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // Only the tail is checked: whatever the app puts before ": " in the copied line, the clip
        // must end with the message body.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith(": copy me"));
        // After the copy, the default toolbar content is shown again, meaning selection mode has
        // ended.
        assertTrue(find(R.id.toolbarContentDefault).isShown());
    }

    @Test
    public void quotesAMessageAndTheQuoteJumpsToIt() throws Exception {
        ChatFragment chat = openChat();
        Message question = bobSays("where are you?");
        waitUntil("row", () -> rows(chat).contains("where are you?"));
        longPress(chat, "where are you?");
        click(R.id.actionQuote);
        // The quote action puts the chosen message's text into the quote preview above the input.
        assertEquals("where are you?", chat.quoteMessageText.getText().toString());

        type(R.id.edtMessage, "at home");
        click(R.id.btnSend);
        Message answer = await(() -> bobClient.find(m -> "at home".equals(m.getBody())));
        // The QuoteExtension on the sent answer must name the quoted stanza id. Rendering the
        // element to XML and searching it avoids depending on its accessors.
        assertTrue(answer.getExtension(QuoteExtension.ELEMENT, QuoteExtension.NAMESPACE).toXML().toString().contains(question.getStanzaId()));
        waitUntil("my row with the quote", () -> textsOf(row(chat, "at home")).contains("where are you?"));
        // Sending consumes the quote, so the preview container is hidden once my quoting row
        // appears.
        assertFalse(chat.quoteMessageContainer.isShown());

        // Tapping the quote inside my row must select the original message in the adapter. The
        // adapter's selection map is keyed by stanza id.
        row(chat, "at home").findViewById(R.id.quoteMessage).performClick();
        idle();
        ChatMessagesAdapter adapter = (ChatMessagesAdapter) chat.rvChat.getAdapter();
        assertTrue(adapter.getSelectedMessages().containsKey(question.getStanzaId()));
    }

    @Test
    public void editsMyMessageAndTheOtherSideGetsTheReplacement() throws Exception {
        ChatFragment chat = openChat();
        type(R.id.edtMessage, "see you at 5");
        click(R.id.btnSend);
        Message original = await(() -> bobClient.find(m -> "see you at 5".equals(m.getBody())));
        waitUntil("my row", () -> rows(chat).contains("see you at 5"));

        longPress(chat, "see you at 5");
        click(R.id.actionEdit);
        // The edit action loads the old text back into the input. Typing then replaces it, and
        // send issues a replacement instead of a new message.
        assertEquals("see you at 5", ((TextView) find(R.id.edtMessage)).getText().toString());
        type(R.id.edtMessage, "see you at 6");
        click(R.id.btnSend);

        Message replacement = await(() -> bobClient.find(m -> "see you at 6".equals(m.getBody())));
        // The ReplaceMessageExtension must point at the original stanza id so Bob can correct his
        // copy.
        assertTrue(replacement.getExtension(ReplaceMessageExtension.ELEMENT, ReplaceMessageExtension.NAMESPACE).toXML().toString().contains(original.getStanzaId()));
        // The row is updated in place: the new text must be present and the old text gone.
        waitUntil("my row edited", () -> rows(chat).contains("see you at 6") && !rows(chat).contains("see you at 5"));
    }

    @Test
    public void deletesForMeAndForEveryone() throws Exception {
        ChatFragment chat = openChat();
        bobSays("spam");
        waitUntil("row", () -> rows(chat).contains("spam"));
        type(R.id.edtMessage, "wrong chat");
        click(R.id.btnSend);
        Message mine = await(() -> bobClient.find(m -> "wrong chat".equals(m.getBody())));
        waitUntil("my row", () -> rows(chat).contains("wrong chat"));
        longPress(chat, "spam");
        click(R.id.actionDelete);
        AlertDialog onlyForMe = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Bob's message is not Ann's, so the dialog's neutral delete-for-everyone button is not
        // shown. The positive button deletes only locally, and nothing goes to Bob.
        assertFalse("not mine: no delete for everyone", onlyForMe.getButton(AlertDialog.BUTTON_NEUTRAL).isShown());
        onlyForMe.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("row gone", () -> !rows(chat).contains("spam"));

        // The row below the deleted one has moved up: a long press still selects its message.
        longPress(chat, "wrong chat");
        click(R.id.actionDelete);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Delete-for-everyone must reach Bob as a remove element in the urn:xmpp:message-delete:0
        // namespace that names my message's stanza id.
        await(() -> bobClient.find(m -> m.getExtension("remove", "urn:xmpp:message-delete:0") != null
                && m.getExtension("remove", "urn:xmpp:message-delete:0").toXML().toString().contains(mine.getStanzaId())));
    }

    @Test
    public void forwardsToAContactAndAGroup() throws Exception {
        // Bob must be stored as a contact and flagged as a scramble user before the picker is
        // opened, so that he can appear in it.
        waitUntil("Bob in the contacts", () -> app.findScrambleContactByUid("" + bob.uid()) != null
                && app.findScrambleContactByUid("" + bob.uid()).getIsScrambleUser());
        // A one-element array lets the lambda callback record createGroup's result, since a lambda
        // cannot assign a local variable.
        boolean[] created = {false};
        ScrambleContact member = new ScrambleContact();
        member.setUid("" + bob.uid());
        app.createGroup("Friends", Collections.singletonList(member), "", result -> created[0] = result);
        // Waits for both the callback's success and exactly one stored group, so the picker lists
        // Friends.
        waitUntil("group stored", () -> created[0] && app.getDatabase().scrambleGroupDao().getFirstTenGroupsByDate().size() == 1);

        ChatFragment chat = openChat();
        bobSays("pass it on");
        waitUntil("row", () -> rows(chat).contains("pass it on"));
        longPress(chat, "pass it on");
        assertTrue(find(R.id.actionForward).isShown());
        click(R.id.actionForward);
        ForwardMessagesFragment picker = waitForScreen(ForwardMessagesFragment.class);
        tapListed(picker, "Bob");
        tapListed(picker, "Friends");
        // With two targets, sending returns to a ChatFragment. Bob then gets one copy as a chat
        // message carrying Forwarded and one as a groupchat message through the group he is in.
        click(R.id.tv_forward_send);

        waitForScreen(ChatFragment.class);
        await(() -> bobClient.find(m -> m.getType() == Message.Type.chat && "pass it on".equals(m.getBody()) && m.hasExtension(Forwarded.ELEMENT, Forwarded.NAMESPACE)));
        await(() -> bobClient.find(m -> m.getType() == Message.Type.groupchat && "pass it on".equals(m.getBody())));

        // One target: its chat opens (performAction 7).
        longPress(chat, "pass it on");
        click(R.id.actionForward);
        tapListed(waitForScreen(ForwardMessagesFragment.class), "Bob");
        click(R.id.tv_forward_send);
        // With a single target the app opens that chat as a new ChatFragment instance. Requiring a
        // different object with a view tells it apart from the chat already shown.
        waitUntil("Bob's chat opened anew", () -> currentFragment() instanceof ChatFragment && currentFragment() != chat
                && currentFragment().getView() != null);
    }

    @Test
    public void aLinkShowsItsPreviewAndIsCached() throws Exception {
        // Port 0 lets the system choose a free loopback port. The real port is read back from
        // getAddress when the link is built.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/page", exchange -> {
            // The page has both a title element and an og:title meta property with different text.
            // Expecting Loopback page shows the preview takes og:title over the title element.
            byte[] html = "<html><head><title>Plain title</title><meta property=\"og:title\" content=\"Loopback page\"></head><body><p>Hello</p></body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            // The Content-Length is set to the exact byte count of the UTF-8 page before the body
            // is written.
            exchange.sendResponseHeaders(200, html.length);
            exchange.getResponseBody().write(html);
            exchange.close();
        });
        page.start();
        try {
            String link = "http://127.0.0.1:" + page.getAddress().getPort() + "/page";
            ChatFragment chat = openChat();
            bobSays(link);
            waitUntil("preview", () -> rows(chat).contains("Loopback page"));
            // The preview's metadata must also be stored under the link, and findMetaDatByLink
            // reads it back from there.
            assertEquals("Loopback page", app.findMetaDatByLink(link).getTitle());
        } finally {
            // Stopped in finally with no delay, so the server closes even when a wait or assertion
            // fails.
            page.stop(0);
        }
    }

    @Test
    public void headerOpensContactInfo() {
        openChat();
        click(R.id.ll_chat_header);
        waitUntil("contact info", () -> currentFragment() instanceof ContactInfoFragment);
        Bundle args = currentFragment().getArguments();
        // The contact info arguments carry what openChat put in its bundle: Bob's uid, his name,
        // his email as the number, and isNotFromGroup set to true.
        assertEquals("" + bob.uid(), args.getString("uid"));
        assertEquals("Bob", args.getString("ContactNameString"));
        assertEquals(bob.email(), args.getString("ContactNumberString"));
        assertTrue(args.getBoolean("isNotFromGroup"));
    }

    @Test
    public void chosenWallpaperShowsBehindTheMessages() throws Exception {
        File wallpaper = new File(app.getCacheDir(), "wallpaper.png");
        // An 8 by 8 bitmap is enough for a real PNG file, which the chat can decode into a
        // BitmapDrawable.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(wallpaper)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path is saved before openChat, so the chat screen finds it when it builds its
        // background.
        Prefs.getPrefs(app).setWallpaperPath(wallpaper.getAbsolutePath());
        openChat();
        assertTrue(find(R.id.chat_background).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void sharedContactAndPickedPlaceGoToThePeer() {
        openChat();
        // SendContactFragment hands its contact to StartActivity, which passes it to the chat.
        activity.shareContact("Carol", "+4420123456");
        Message contact = await(() -> bobClient.find(m -> m.hasExtension(ContactExtension.ELEMENT, ContactExtension.NAMESPACE)));
        assertTrue(contact.getExtension(ContactExtension.ELEMENT, ContactExtension.NAMESPACE).toXML().toString().contains("+4420123456"));

        // The place picker's result comes to StartActivity, which forwards it to the chat.
        Intent picker = new Intent(Intent.ACTION_PICK);
        // The request is recorded on the shadow, then answered with RESULT_OK and a geo URI. Bob
        // must receive a LocationExtension that contains the latitude, the longitude and the query
        // text.
        activity.startActivityForResult(picker, 53213);
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("geo:51.5,-0.12?q=London")));
        Message place = await(() -> bobClient.find(m -> m.hasExtension(LocationExtension.ELEMENT, LocationExtension.NAMESPACE)));
        String xml = place.getExtension(LocationExtension.ELEMENT, LocationExtension.NAMESPACE).toXML().toString();
        assertTrue(xml, xml.contains("51.5") && xml.contains("-0.12") && xml.contains("London"));
    }

    // ------------------------------------------------------------------ helpers

    /** A long press on the message's bubble selects it. */
    private void longPress(ChatFragment chat, String text) {
        // An incoming row uses parentLinearLayoutThem and an outgoing one parentLinearLayoutYou,
        // so the first lookup is null for Ann's own messages. Callers wait for the row to exist
        // before calling.
        View bubble = row(chat, text).findViewById(R.id.parentLinearLayoutThem);
        if (bubble == null) {
            bubble = row(chat, text).findViewById(R.id.parentLinearLayoutYou);
        }
        bubble.performLongClick();
        // Lets the selection toolbar update before the caller clicks one of its actions.
        idle();
    }

    private Message bobSays(String text) throws Exception {
        Message message = bobClient.chat(ann.jid(), text);
        // The markable element asks the app for chat markers. The returned message gives tests the
        // stanza id that markers, the store and quotes refer to.
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        bobClient.connection.sendStanza(message);
        return message;
    }

    private static int tickOf(ChatFragment chat, String text) {
        View row = row(chat, text);
        ImageView tick = row == null ? null : row.findViewById(R.id.messageStatusImageViewYou);
        // Returns 0 when the row, the status view or its drawable is missing, and otherwise the
        // resource id the drawable was created from.
        return tick == null || tick.getDrawable() == null ? 0 : shadowOf(tick.getDrawable()).getCreatedFromResId();
    }
}
