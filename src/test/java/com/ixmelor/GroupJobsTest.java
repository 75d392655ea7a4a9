/*
 * Drives the app's group-chat screens end to end under Robolectric: Ann uses the app, while Bob
 * and Cid act only through Smack peer connections to the same server. Each test checks what Ann's
 * screens and database show and what stanzas the peers receive. Setup creates three fresh accounts
 * before every test and makes Ann a friend of each of the others. Peers made through peer() are
 * kept in a shared list so disconnectPeers can close them afterwards. Most tests let Bob create
 * the MUC Light room "Trip" first, then log Ann in and open that room from her chat list; helpers
 * at the end find rows, text views and popup entries by the text they show.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.fragments.AddGroupTitleFragment;
import com.ixmelor.fragments.ContactInfoFragment;
import com.ixmelor.fragments.ForwardMessagesFragment;
import com.ixmelor.fragments.GroupChatFragment;
import com.ixmelor.fragments.GroupSettingFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.NewGroupFragment;
import com.ixmelor.fragments.SendContactFragment;
import com.ixmelor.fragments.SharedMediaFragment;
import com.google.android.material.tabs.TabLayout;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jivesoftware.smackx.muclight.MUCLightRoomInfo;
import org.jivesoftware.smackx.muclight.MultiUserChatLightManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.DocumentExtension;
import zalvovo.xmpp.extensions.MentionsExtension;
import zalvovo.xmpp.extensions.QuoteExtension;
import zalvovo.xmpp.extensions.RemoveMessageExtension;
import zalvovo.xmpp.httpfileupload.HttpFileUploadManager;

/**
 * The group jobs from the launcher: the user Ann with her friends Bob and Cid, who are plain Smack
 * clients.
 */
@Config(qualifiers = "w400dp-h900dp")
public class GroupJobsTest extends AppScreenTest {
    /**
     * Fresh for every test: ann is the account logged into the app, while bob and cid are used
     * only through Peer connections and server-side calls.
     */
    private StandInServer.Account ann, bob, cid;
    /**
     * Collects every Peer made through peer() so that disconnectPeers can close it. JUnit 4 builds
     * a new test instance per test method, so the list starts empty for each test.
     */
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void threeFriends() {
        // The nanoTime tag gives each test user names that differ from those of earlier tests, so
        // accounts and friendships from another test are not picked up by this one.
        String tag = Long.toString(System.nanoTime());
        ann = server.createUser("ann" + tag + "@example.com", "Ann", "secret-ann");
        bob = server.createUser("bob" + tag + "@example.com", "Bob", "secret-bob");
        cid = server.createUser("cid" + tag + "@example.com", "Cid", "secret-cid");
        // Ann gets both as friends; Bob and Cid are not made friends of each other here.
        server.befriend(ann.uid(), bob.uid());
        server.befriend(ann.uid(), cid.uid());
    }

    /** Ann logs in and the app starts; her friends are her contacts. */
    private void annStartsTheApp() {
        // Both contacts must be stored, looked up by uid as a string (hence "" + uid), before
        // launch, so the app is started only once Bob and Cid are in its contact table.
        logIn(ann, "Ann");
        waitUntil("friends stored", () -> app.getDatabase().scrambleContactDao().findByUidSync("" + cid.uid()) != null
                && app.getDatabase().scrambleContactDao().findByUidSync("" + bob.uid()) != null);
        launch();
        // The argument true answers the app's permission requests at launch so that the home
        // screen can come up.
        answerPermissionRequests(true);
        waitForScreen(HomeFragment.class);
    }

    /** Bob has made the group "Trip" with Ann and Cid before Ann starts the app; its id. */
    private String bobsGroup(Peer bobPeer) throws Exception {
        // The id comes from nanoTime, so each call makes a new room; callers rebuild the full jid
        // as id + "@muclight.localhost" wherever they need it.
        String id = "trip" + System.nanoTime();
        // Bob creates the room and becomes its owner, with Ann and Cid as the other occupants;
        // that makes three members, the count openGroupChat(id) waits for.
        MultiUserChatLightManager.getInstanceFor(bobPeer.connection).getMultiUserChatLight(JidCreate.entityBareFrom(id + "@muclight.localhost"))
                .create("Trip", Arrays.asList(JidCreate.from(ann.jid()), JidCreate.from(cid.jid())));
        return id;
    }

    /** Opens the group's chat from its row in the chat list. */
    private GroupChatFragment openGroupChat(String id) {
        // Three is Bob plus the two occupants bobsGroup passes; a room made another way passes its
        // own count.
        return openGroupChat(id, 3);
    }

    private GroupChatFragment openGroupChat(String id, int members) {
        // Taps only once the room and exactly this many members are stored, so the chat opens with
        // its full member list; the row is then found by the title "Trip", so the first listed row
        // showing that text is the one tapped.
        waitUntil("group listed at login", () -> app.findGroupByJid(id + "@muclight.localhost") != null
                && app.getGroupMembersSync(id + "@muclight.localhost").size() == members);
        clickRow(R.id.rv_chat_lsit, "Trip");
        return waitForScreen(GroupChatFragment.class);
    }

    private Message toGroup(String id, String body) throws Exception {
        // Addressed to the room's bare jid with type groupchat, the form a member uses to post to
        // a MUC Light room.
        Message message = new Message(JidCreate.from(id + "@muclight.localhost"), Message.Type.groupchat);
        message.setBody(body);
        // The markable element asks receivers to send a displayed marker back;
        // talkInGroupWithTwoMembers waits for Ann's app to do this for Bob's message.
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        return message;
    }

    /** A member tells Ann it has read her message, as the app's members do. */
    private void displayed(Peer member, String messageId) throws Exception {
        // The marker goes straight to Ann's jid rather than through the room, still typed
        // groupchat, and carries the id of the message that was read.
        Message marker = new Message(JidCreate.from(ann.jid()), Message.Type.groupchat);
        marker.addExtension(new ChatMarkersElements.DisplayedExtension(messageId));
        member.connection.sendStanza(marker);
    }

    @Test
    public void talkInGroupWithTwoMembers() throws Exception {
        // Both peers connect before the room exists, because Bob needs an open connection to
        // create it and Cid must be online to receive Ann's messages.
        Peer bobPeer = peer(bob);
        Peer cidPeer = peer(cid);
        String id = bobsGroup(bobPeer);
        annStartsTheApp();
        openGroupChat(id);
        // Until someone types, the header line under the group's name lists the members' names.
        waitUntil("members in the header", () -> members().contains("Bob") && members().contains("Cid"));

        // Bob writes and types; Ann sees both, and tells Bob she has read his message
        Message hello = toGroup(id, "Hello from Bob");
        // The id that hello carries is what the app must echo in its displayed marker, as checked
        // next.
        bobPeer.connection.sendStanza(hello);
        waitUntil("Bob's message shown", () -> textsOf(find(R.id.rv_chat)).contains("Hello from Bob"));
        // Only a displayed marker whose id equals hello's satisfies the wait, so a marker for any
        // other message does not.
        waitUntil("read marker to Bob", () -> bobPeer.find(m -> m.hasExtension("displayed", ChatMarkersElements.NAMESPACE)
                && hello.getStanzaId().equals(((ChatMarkersElements.DisplayedExtension) m.getExtension("displayed", ChatMarkersElements.NAMESPACE)).getId())) != null);
        Message typing = new Message(JidCreate.from(id + "@muclight.localhost"), Message.Type.groupchat);
        typing.addExtension(new ChatStateExtension(ChatState.composing));
        bobPeer.connection.sendStanza(typing);
        // While Bob composes, the whole header line becomes the is_typing text with his name,
        // hence equals rather than contains.
        waitUntil("Bob typing", () -> members().equals(activity.getString(R.string.is_typing, "Bob")));

        // Ann answers; both members get it, and it counts as read once both have read it
        type(R.id.edtMessage, "Hi both");
        click(R.id.btnSend);
        waitUntil("both members got Ann's message", () -> bobPeer.find(m -> "Hi both".equals(m.getBody())) != null
                && cidPeer.find(m -> "Hi both".equals(m.getBody())) != null);
        // Ann's message id is chosen by the app, so the test reads it from the copy Cid received.
        String sent = cidPeer.find(m -> "Hi both".equals(m.getBody())).getStanzaId();
        // The input field is emptied once the message is sent.
        assertEquals("", ((TextView) find(R.id.edtMessage)).getText().toString());
        displayed(bobPeer, sent);
        // Worked trace: after Bob's marker, this status query counts 1 and the message's delivered
        // value reads 1; after Cid's marker it reads 3, the value this test treats as read by
        // both.
        waitUntil("Bob's read noted", () -> app.getDatabase().scrambleGroupMessageStatusDao().countDeliveryStatusNotReachedSync(sent, 3) == 1);
        assertEquals(1, app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(sent).getDelivered());
        displayed(cidPeer, sent);
        waitUntil("read by all", () -> app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(sent).getDelivered() == 3);

        // a contact shared from the send-contact screen goes to the group
        Bundle contact = new Bundle();
        contact.putString("name", "Dora");
        contact.putString("phoneNo", "+15550100");
        // performAction with a Bundle holding name and phoneNo brings up SendContactFragment,
        // which the next line waits for.
        activity.performAction(24, contact);
        waitForScreen(SendContactFragment.class);
        // Sharing returns to the group chat; the contact goes out as a ContactExtension whose XML
        // holds the phone number, and the chat shows the name.
        click(R.id.btnShareContact);
        waitForScreen(GroupChatFragment.class);
        waitUntil("Bob got the contact", () -> bobPeer.find(m -> m.hasExtension(ContactExtension.ELEMENT, ContactExtension.NAMESPACE)
                && m.getExtension(ContactExtension.ELEMENT, ContactExtension.NAMESPACE).toXML().toString().contains("+15550100")) != null);
        waitUntil("contact shown", () -> textsOf(find(R.id.rv_chat)).contains("Dora"));
    }

    @After
    public void disconnectPeers() {
        // Closes only the peers made through peer(); a Peer built directly, as in the admin test,
        // is closed by that test itself.
        for (Peer peer : peers) {
            peer.connection.disconnect();
        }
    }

    private Peer peer(StandInServer.Account account) throws Exception {
        // Registers the peer before returning it, so it is disconnected after the test even if an
        // assertion fails later.
        Peer peer = new Peer(account);
        peers.add(peer);
        return peer;
    }

    /**
     * Native graphics mode makes Bitmap creation and JPEG compression run real code, so an actual
     * image file is written for the group photo.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createGroupFromHome() throws Exception {
        annStartsTheApp();
        // The account options button shows a popup menu; choose() then fires its new_group item.
        click(R.id.acc_options);
        choose(R.id.new_group);
        waitForScreen(NewGroupFragment.class);
        clickRow(R.id.rv_contact_list, "Bob");
        click(R.id.fab_next);
        // Worked case: with only Bob selected, one contact is too few, so the app shows the
        // select_at_least_2 toast and stays on the picker; after Cid is added, two pass.
        assertEquals(activity.getString(R.string.select_at_least_2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        clickRow(R.id.rv_contact_list, "Cid");
        click(R.id.fab_next);
        waitForScreen(AddGroupTitleFragment.class);
        waitUntil("members listed", () -> textsOf(find(R.id.rv_selectedUsers)).contains("Cid"));
        type(R.id.edt_addGroupTitle, "Trip");
        click(R.id.iv_groupImg);
        // The wallpapers button under the group image asks for permissions and then starts a
        // camera intent for a result.
        click(R.id.btnWallpapers);
        answerPermissionRequests(true);
        // The app names the output file in the intent's EXTRA_OUTPUT uri. The test writes a 64x48
        // JPEG at that path itself and then returns RESULT_OK with no data, as a camera app does
        // after writing to that uri.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The image view's tag is set once the app has taken in the photo, which must happen
        // before the group is created.
        waitUntil("the photo", () -> find(R.id.iv_groupImg).getTag() != null);
        click(R.id.iv_createGroup);

        GroupChatFragment chat = waitForScreen(GroupChatFragment.class);
        waitUntil("group chat named", () -> textsOf(chat.getView()).contains("Trip"));
        Peer bobPeer = peer(bob);
        // Bob's account is new in this test, so the only room he occupies on the service is the
        // one Ann just made.
        List<Jid> rooms = MultiUserChatLightManager.getInstanceFor(bobPeer.connection).getOccupiedRooms(JidCreate.domainBareFrom("muclight.localhost"));
        assertEquals(1, rooms.size());
        MUCLightRoomInfo info = MultiUserChatLightManager.getInstanceFor(bobPeer.connection)
                .getMultiUserChatLight(rooms.get(0).asEntityBareJidIfPossible()).getFullInfo();
        assertEquals("Trip", info.getConfiguration().getRoomName());
        // The photo is stored as the image_url custom config, pointing at a file uploaded to the
        // server's files path.
        String photo = info.getConfiguration().getCustomConfigs().get("image_url");
        assertTrue(photo, photo.startsWith(StandInServer.API_URL + "files/"));
        Map<Jid, MUCLightAffiliation> occupants = info.getOccupants();
        // Ann, as creator, is the owner and Cid is a plain member.
        assertEquals(MUCLightAffiliation.owner, occupants.get(JidCreate.from(ann.jid())));
        assertEquals(MUCLightAffiliation.member, occupants.get(JidCreate.from(cid.jid())));
        // back from the new chat goes to the chat list
        activity.onBackPressed();
        waitForScreen(HomeFragment.class);
    }

    @Test
    public void mentionAMemberAndOpenAMention() throws Exception {
        Peer bobPeer = peer(bob);
        Peer cidPeer = peer(cid);
        String id = bobsGroup(bobPeer);
        annStartsTheApp();
        openGroupChat(id);
        waitUntil("members in the header", () -> members().contains("Bob") && members().contains("Cid"));

        // "@Ci" offers Cid; picking him puts his name in the text, sent with a reference to him.
        // The members for mentions load apart from the header's names: until they have, a query
        // offers no one, and it is typed again, as a user would.
        waitUntil("Cid offered", () -> {
            // The mention members load apart from the header, so an early "@Ci" may offer no one;
            // the text is retyped only while the list is hidden, until Cid's row appears.
            if (!find(R.id.rvMentionList).isShown()) {
                type(R.id.edtMessage, "@Ci");
            }
            return find(R.id.rvMentionList).isShown() && row(R.id.rvMentionList, "Cid") != null;
        });
        // The mention list reacts to a touch listener rather than to clicks, so the row is tapped
        // with raw touch events.
        tap(R.id.rvMentionList, row(R.id.rvMentionList, "Cid"));
        TextView input = (TextView) find(R.id.edtMessage);
        // Picking Cid replaces "@Ci" with his name and a trailing space, ready for the rest of the
        // message.
        assertEquals("Cid ", input.getText().toString());
        input.append("see you there");
        click(R.id.btnSend);
        waitUntil("Cid got it", () -> cidPeer.find(m -> "Cid see you there".equals(m.getBody())) != null);
        String reference = cidPeer.find(m -> "Cid see you there".equals(m.getBody()))
                .getExtension(MentionsExtension.ELEMENT, MentionsExtension.NAMESPACE).toXML().toString();
        // Worked trace: in "Cid see you there", "Cid" spans characters 0 to 3 with the end
        // exclusive, so the reference has begin 0, end 3 and the uri "@:" followed by Cid's jid.
        assertTrue(reference, reference.contains("begin='0'") && reference.contains("end='3'") && reference.contains("@:" + cid.jid()));

        // Bob mentions Cid; tapping the name opens Cid's contact
        Message mention = toGroup(id, "Ask Cid");
        // In "Ask Cid", "Ask " fills positions 0 to 3, so "Cid" runs from 4 to an exclusive end of
        // 7.
        mention.addExtension(new MentionsExtension(4, 7, "@:" + cid.jid()));
        bobPeer.connection.sendStanza(mention);
        waitUntil("Bob's mention shown", () -> row(R.id.rv_chat, "Ask Cid") != null);
        TextView text = textViewWith(row(R.id.rv_chat, "Ask Cid"), "Ask Cid");
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        // The mention is the only clickable span in the text; clicking it opens
        // ContactInfoFragment with Cid's uid as a string argument.
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        waitUntil("Cid's contact", () -> currentFragment() instanceof ContactInfoFragment);
        assertEquals("" + cid.uid(), currentFragment().getArguments().getString("uid"));
    }

    @Test
    public void starCopyQuoteDeleteAndForwardGroupMessages() throws Exception {
        Peer bobPeer = peer(bob);
        Peer cidPeer = peer(cid);
        String id = bobsGroup(bobPeer);
        annStartsTheApp();
        openGroupChat(id);
        Message planA = toGroup(id, "Plan A");
        Message planB = toGroup(id, "Plan B");
        // The stanza ids of these two messages are the ids the app stores them under, and
        // findByMessageIdSync looks them up by those ids below.
        bobPeer.connection.sendStanza(planA);
        bobPeer.connection.sendStanza(planB);
        type(R.id.edtMessage, "Mine");
        click(R.id.btnSend);
        // Only Plan B and Mine are waited on; Plan A was sent before Plan B.
        waitUntil("three messages", () -> row(R.id.rv_chat, "Plan B") != null && row(R.id.rv_chat, "Mine") != null);

        // star two at once: both land in the group's own starred messages
        select("Plan A", "Plan B");
        // Long-pressing Plan A and tapping Plan B selects both, and the counter shows 2.
        assertEquals("2", ((TextView) find(R.id.txtNumSelectedMessages)).getText().toString());
        click(R.id.actionStar);
        waitUntil("both starred", () -> app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(planA.getStanzaId()).isStarred()
                && app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(planB.getStanzaId()).isStarred());
        // The starred count is kept per group jid and covers both messages starred in one action.
        assertEquals(2, app.getStarredGroupMessagesCount(id + "@muclight.localhost"));

        // copy
        select("Plan B");
        click(R.id.actionCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The copied text ends with the sender's name and the body; only that ending is checked.
        assertTrue(copied, copied.endsWith("Bob: Plan B"));

        // quote Plan A in the answer
        select("Plan A");
        click(R.id.actionQuote);
        // Quoting shows the quoted message above the input before anything is sent.
        assertTrue(find(R.id.quoteMessageContainer).isShown());
        type(R.id.edtMessage, "Agreed");
        click(R.id.btnSend);
        waitUntil("Bob got the quote", () -> bobPeer.find(m -> "Agreed".equals(m.getBody())) != null);
        String quote = bobPeer.find(m -> "Agreed".equals(m.getBody())).getExtension(QuoteExtension.ELEMENT, QuoteExtension.NAMESPACE).toXML().toString();
        // The quote sent with "Agreed" carries both the stanza id and the body of Plan A.
        assertTrue(quote, quote.contains(planA.getStanzaId()) && quote.contains("Plan A"));

        // edit Ann's own message: the room gets the correction and her own row shows it
        String mine = cidPeer.find(m -> "Mine".equals(m.getBody())).getStanzaId();
        // The original id of Mine, read from Cid's copy, is kept because the later removal notice
        // is matched by that id even after the edit.
        select("Mine");
        click(R.id.actionEdit);
        type(R.id.edtMessage, "Mine, edited");
        click(R.id.btnSend);
        waitUntil("Cid got the correction", () -> cidPeer.find(m -> "Mine, edited".equals(m.getBody())) != null);
        // chatRow scrolls the edited message into view before its row is looked up.
        waitUntil("Ann's row edited", () -> chatRow("Mine, edited") != null);

        // delete Ann's own message for everyone
        select("Mine, edited");
        // Delete opens a confirmation dialog; its neutral button is the choice taken here to
        // delete for everyone.
        click(R.id.actionDelete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        waitUntil("Cid told of the deletion", () -> cidPeer.find(m -> m.hasExtension(RemoveMessageExtension.ELEMENT, RemoveMessageExtension.NAMESPACE)
                && m.getExtension(RemoveMessageExtension.ELEMENT, RemoveMessageExtension.NAMESPACE).toXML().toString().contains(mine)) != null);

        // forward Plan B to Cid through the forward picker
        select("Plan B");
        click(R.id.actionForward);
        // The forward picker lists contacts; tapping Cid picks him as the target and
        // tv_forward_send sends.
        tapListed(waitForScreen(ForwardMessagesFragment.class), "Cid");
        click(R.id.tv_forward_send);
        // A forward reaches Cid as a one-to-one chat message that carries the forwarded element in
        // urn:xmpp:forward:0 and keeps the body Plan B.
        waitUntil("Cid got the forward", () -> cidPeer.find(m -> m.getType() == Message.Type.chat && m.hasExtension("forwarded", "urn:xmpp:forward:0")
                && "Plan B".equals(m.getBody())) != null);

        // a member deletes only his own messages: Cid's removal of Plan A is ignored, Bob's is not
        String deleted = activity.getString(R.string.this_message_deleted);
        // A removal notice has the app's "deleted" text as its body and names the message it
        // removes in a RemoveMessageExtension.
        Message cidRemoves = toGroup(id, deleted);
        cidRemoves.addExtension(new RemoveMessageExtension(planA.getStanzaId()));
        cidPeer.connection.sendStanza(cidRemoves);
        Message bobRemoves = toGroup(id, deleted);
        bobRemoves.addExtension(new RemoveMessageExtension(planB.getStanzaId()));
        bobPeer.connection.sendStanza(bobRemoves);
        // Cid's request is sent before Bob's, so once Plan B shows as deleted, Cid's earlier
        // request has had the same chance to be applied, and Plan A must still stand.
        waitUntil("Plan B deleted", () -> app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(planB.getStanzaId()).isDeleted());
        assertFalse(app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(planA.getStanzaId()).isDeleted());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void adminRenamesChangesPhotoAddsAndRemovesMembers() throws Exception {
        Peer bobPeer = peer(bob);
        Peer cidPeer = peer(cid);
        // Ann made "Trip" with Bob (on another device) before she starts the app
        Peer annElsewhere = new Peer(ann);
        String id = "trip" + System.nanoTime();
        // Created by Ann with Bob as the only other occupant, giving two members and making Ann
        // the owner.
        MultiUserChatLightManager.getInstanceFor(annElsewhere.connection).getMultiUserChatLight(JidCreate.entityBareFrom(id + "@muclight.localhost"))
                .create("Trip", Arrays.asList(JidCreate.from(bob.jid())));
        annElsewhere.connection.disconnect();
        annStartsTheApp();
        waitUntil("group listed at login", () -> app.getGroupMembersSync(id + "@muclight.localhost").size() == 2);
        openGroupChat(id, 2);
        click(R.id.groupHeader);
        waitForScreen(GroupSettingFragment.class);
        // The add-member row is shown to the owner; the member test below checks that it stays
        // hidden for a non-admin.
        waitUntil("Bob listed, and adding members offered to the admin", () -> row(R.id.rv_group_members, "Bob") != null
                && find(R.id.ll_add_new_group_member).isShown());

        // rename
        click(R.id.iv_edit_group_name);
        // The same edit icon opens the name for editing and, on the second click, saves it; the
        // room then sends Bob a configuration change holding the new roomname.
        type(R.id.edt_Group_name, "Trip 2");
        click(R.id.iv_edit_group_name);
        waitUntil("Bob sees the new name", () -> bobPeer.find(m -> m.toXML().toString().contains("<roomname>Trip 2</roomname>")) != null);

        // a new photo, picked on the photo's screen
        click(R.id.imageViewGroupAvatar);
        // Robolectric only records started activities, so the test builds the photo screen itself
        // from the recorded intent.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        ImageViewActivity_ photoScreen = Robolectric.buildActivity(ImageViewActivity_.class, viewer).setup().get();
        photoScreen.findViewById(R.id.editIcon).performClick();
        Intent pick = shadowOf(photoScreen).getNextStartedActivityForResult().intent;
        // The picked image's bytes, a 32x32 JPEG, are registered for this content uri with the
        // shadow content resolver so the app can read them as if from the media store.
        Uri picked = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(photoScreen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Done uploads the picture, and the room's new image_url under the server's files path
        // reaches Bob.
        photoScreen.findViewById(R.id.doneBtn).performClick();
        waitUntil("Bob sees the new photo", () -> bobPeer.find(m -> m.toXML().toString().contains("<image_url>" + StandInServer.API_URL + "files/")) != null);

        // add Cid: Bob is already chosen
        click(R.id.ll_add_new_group_member);
        // Adding members reuses the new-group picker with the current members already chosen.
        waitForScreen(NewGroupFragment.class);
        waitUntil("Bob chosen", () -> row(R.id.rv_selected_users, "Bob") != null);
        clickRow(R.id.rv_contact_list, "Cid");
        click(R.id.fab_next);
        waitForScreen(GroupSettingFragment.class);
        // The room notifies Cid of his new affiliation as member.
        waitUntil("Cid added", () -> cidPeer.find(m -> m.toXML().toString().contains("affiliation='member'")) != null);
        waitUntil("Cid listed", () -> row(R.id.rv_group_members, "Cid") != null);

        // remove Bob from his long-press menu
        row(R.id.rv_group_members, "Bob").performLongClick();
        // Lets the long-press menu appear before chooseFromList looks for it among the popup
        // windows.
        idle();
        chooseFromList("Remove Bob");
        // Removal shows up at Bob as an affiliation change to none.
        waitUntil("Bob removed", () -> bobPeer.find(m -> m.toXML().toString().contains("affiliation='none'")) != null);
        waitUntil("Bob gone from the list", () -> row(R.id.rv_group_members, "Bob") == null);
    }

    @Test
    public void memberSeesTheAdminAndLeavesTheGroup() throws Exception {
        Peer bobPeer = peer(bob);
        String id = bobsGroup(bobPeer);
        annStartsTheApp();
        openGroupChat(id);
        click(R.id.groupHeader);
        waitForScreen(GroupSettingFragment.class);
        // Bob created the room, so only his row shows the admin tag.
        waitUntil("Bob listed as admin", () -> row(R.id.rv_group_members, "Bob") != null
                && row(R.id.rv_group_members, "Bob").findViewById(R.id.tv_group_admin_tag).isShown());
        assertTrue(row(R.id.rv_group_members, "Cid") != null && !row(R.id.rv_group_members, "Cid").findViewById(R.id.tv_group_admin_tag).isShown());
        // Ann is a plain member here, so adding members is not offered.
        assertTrue(!find(R.id.ll_add_new_group_member).isShown());

        click(R.id.tv_leave_group);
        waitForScreen(HomeFragment.class);
        // Leaving removes the group from Ann's stored groups and returns to the home screen.
        waitUntil("group gone", () -> app.findGroupByJid(id + "@muclight.localhost") == null);
        // The room tells Bob that Ann's jid now has affiliation none.
        waitUntil("Bob told", () -> bobPeer.find(m -> m.toXML().toString().contains("affiliation='none'")
                && m.toXML().toString().contains(ann.jid())) != null);
    }

    @Test
    public void sharedFilesOfTheGroup() throws Exception {
        Peer bobPeer = peer(bob);
        String id = bobsGroup(bobPeer);
        // Worked number: "%PDF-1.4 agenda" is 8 + 1 + 6 = 15 bytes, the size "15 B" sent with the
        // document below.
        File agenda = File.createTempFile("agenda", ".pdf");
        Files.write(agenda.toPath(), "%PDF-1.4 agenda".getBytes(StandardCharsets.UTF_8));
        annStartsTheApp();
        openGroupChat(id);
        // Bob uploads through HTTP File Upload, and only the returned URL travels in the message.
        URL url = new HttpFileUploadManager(bobPeer.connection).uploadFile(agenda);
        Message shared = toGroup(id, "the agenda");
        shared.addExtension(new DocumentExtension(url.toString(), "15 B", "application/pdf"));
        bobPeer.connection.sendStanza(shared);
        // The row may not exist yet, so it is null-checked first; media status is stored as the
        // ordinal of the MediaStatus constant.
        waitUntil("the agenda downloaded", () -> app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(shared.getStanzaId()) != null
                && app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(shared.getStanzaId()).getMediaStatus() == MediaStatus.DOWNLOADED.ordinal());

        // Ann shares a document through the attach menu; the group gets it
        File minutes = new File(app.getCacheDir(), "minutes.pdf");
        // Ann's document sits in the app's cache directory and is handed to the app as a file uri.
        Files.write(minutes.toPath(), "%PDF-1.4 minutes".getBytes(StandardCharsets.UTF_8));
        click(R.id.btnAttach);
        // The attach button shows a popup window, and its document button starts a picker for a
        // result.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btnDocument).performClick();
        idle();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(minutes)));
        idle();
        // Bob's copy is matched by the file name inside the DocumentExtension's XML.
        waitUntil("Bob got Ann's document", () -> bobPeer.find(m -> m.hasExtension(DocumentExtension.ELEMENT, DocumentExtension.NAMESPACE)
                && m.getExtension(DocumentExtension.ELEMENT, DocumentExtension.NAMESPACE).toXML().toString().contains("minutes.pdf")) != null);

        click(R.id.groupHeader);
        waitForScreen(GroupSettingFragment.class);
        // Two shared items: Bob's agenda and Ann's minutes.
        waitUntil("two shared items", () -> "2".equals(((TextView) find(R.id.tv_media_count)).getText().toString()));
        click(R.id.iv_media_forward);
        waitForScreen(SharedMediaFragment.class);
        TabLayout tabs = (TabLayout) find(R.id.tabSharedMedia);
        // Three tabs are expected; the agenda is looked for after selecting the one at index 1.
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        idle();
        waitUntil("the agenda listed", () -> textsOf(find(R.id.viewPagerSharedMedia)).contains(agenda.getName()));
    }

    /** Picks the entry of the popup list on screen that shows the text. */
    private void chooseFromList(String text) {
        // Uses the latest popup window, searches its view tree for the list, and matches each
        // entry's MenuItem title exactly.
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ListView list = listIn(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(((MenuItem) list.getAdapter().getItem(i)).getTitle()))) {
                // Clicks through the list with a view built by its adapter for that position, then
                // idles so the menu action runs; with no match it fails naming the text.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    /**
     * Depth-first over the view tree, returning the first ListView in child order, or null when
     * there is none.
     */
    private static ListView listIn(View root) {
        if (root instanceof ListView) {
            return (ListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Long-presses the first row, then taps the others, as a user selects messages. */
    private void select(String first, String... others) {
        // A long press on the first row starts selection mode; each further message is then added
        // by a plain click on its overlay, idling after every step.
        chatRow(first).findViewById(R.id.rowSelectionLayout).performLongClick();
        idle();
        for (String other : others) {
            chatRow(other).findViewById(R.id.clickableOverlayLayout).performClick();
            idle();
        }
    }

    /** The chat's row of the message, scrolled into view. */
    private View chatRow(String body) {
        // row() sees only views attached to the list, so the list is first scrolled to each
        // position whose stored body matches exactly; with duplicates, the last match is the one
        // left in view.
        RecyclerView list = (RecyclerView) find(R.id.rv_chat);
        List<ScrambleGroupMessage> messages = ((GroupChatMessagesAdapter) list.getAdapter()).getMessages();
        for (int i = 0; i < messages.size(); i++) {
            if (body.equals(messages.get(i).getMessageBody())) {
                list.scrollToPosition(i);
                idle();
            }
        }
        return row(R.id.rv_chat, body);
    }

    /** The header line under the group's name. */
    private String members() {
        // Holds the member names, or the typing notice while someone composes.
        return ((TextView) find(R.id.tvGroupMembers)).getText().toString();
    }

    /** Touches a row of a list whose taps are seen by a touch listener. */
    private void tap(int listId, View row) {
        RecyclerView list = (RecyclerView) find(listId);
        // A down and an up 50 ms apart, one pixel inside the row's top-left corner, dispatched to
        // the list so that its touch listener sees a tap.
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the given text exactly, or
     * null.
     */
    private static TextView textViewWith(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textViewWith(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks an item of the popup menu the screen has just shown. */
    private void choose(int itemId) {
        // Calls the menu's click listener directly with the item found by id, rather than showing
        // and clicking the popup.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the row of a list that shows the text. */
    private void clickRow(int listId, String text) {
        // Waits for the row first, because lists fill in after data loads.
        waitUntil("row " + text, () -> row(listId, text) != null);
        row(listId, text).performClick();
        idle();
    }

    private View row(int listId, String text) {
        // Looks only at the children the list currently has attached and returns the first whose
        // texts contain the text, or null.
        RecyclerView list = (RecyclerView) find(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (textsOf(child).contains(text)) {
                return child;
            }
        }
        return null;
    }
}
