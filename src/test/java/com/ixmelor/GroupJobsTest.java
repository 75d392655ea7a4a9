package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.fragments.AddGroupTitleFragment;
import com.ixmelor.fragments.ContactInfoFragment;
import com.ixmelor.fragments.GroupChatFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.NewGroupFragment;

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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.extensions.MentionsExtension;

/**
 * The group jobs from the launcher: the user Ann with her friends Bob and Cid, who are plain Smack
 * clients.
 */
public class GroupJobsTest extends AppScreenTest {
    private StandInServer.Account ann, bob, cid;
    private final List<Peer> peers = new ArrayList<>();

    @Before
    public void threeFriends() {
        String tag = Long.toString(System.nanoTime());
        ann = server.createUser("ann" + tag + "@example.com", "Ann", "secret-ann");
        bob = server.createUser("bob" + tag + "@example.com", "Bob", "secret-bob");
        cid = server.createUser("cid" + tag + "@example.com", "Cid", "secret-cid");
        server.befriend(ann.uid(), bob.uid());
        server.befriend(ann.uid(), cid.uid());
    }

    /** Ann logs in and the app starts; her friends are her contacts. */
    private void annStartsTheApp() {
        logIn(ann, "Ann");
        waitUntil("friends stored", () -> app.getDatabase().scrambleContactDao().findByUidSync("" + cid.uid()) != null
                && app.getDatabase().scrambleContactDao().findByUidSync("" + bob.uid()) != null);
        launch();
        answerPermissionRequests(true);
        waitForScreen(HomeFragment.class);
    }

    /** Bob has made the group "Trip" with Ann and Cid before Ann starts the app; its id. */
    private String bobsGroup(Peer bobPeer) throws Exception {
        String id = "trip" + System.nanoTime();
        MultiUserChatLightManager.getInstanceFor(bobPeer.connection).getMultiUserChatLight(JidCreate.entityBareFrom(id + "@muclight.localhost"))
                .create("Trip", Arrays.asList(JidCreate.from(ann.jid()), JidCreate.from(cid.jid())));
        return id;
    }

    /** Opens the group's chat with the arguments the chat list gives a group row. */
    private GroupChatFragment openGroupChat(String id) {
        waitUntil("group listed at login", () -> app.findGroupByJid(id + "@muclight.localhost") != null
                && app.getGroupMembersSync(id + "@muclight.localhost").size() == 3);
        Bundle bundle = new Bundle();
        bundle.putString("GroupName", "Trip");
        bundle.putString("ContactNameString", "Trip");
        bundle.putString("JabberIdToString", id);
        bundle.putString("JabberIdFromString", "" + ann.uid());
        bundle.putBoolean("IS_PRODUCT_GROUP", false);
        activity.performAction(18, bundle);
        return waitForScreen(GroupChatFragment.class);
    }

    private Message toGroup(String id, String body) throws Exception {
        Message message = new Message(JidCreate.from(id + "@muclight.localhost"), Message.Type.groupchat);
        message.setBody(body);
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        return message;
    }

    /** A member tells Ann it has read her message, as the app's members do. */
    private void displayed(Peer member, String messageId) throws Exception {
        Message marker = new Message(JidCreate.from(ann.jid()), Message.Type.groupchat);
        marker.addExtension(new ChatMarkersElements.DisplayedExtension(messageId));
        member.connection.sendStanza(marker);
    }

    @Test
    public void talkInGroupWithTwoMembers() throws Exception {
        Peer bobPeer = peer(bob);
        Peer cidPeer = peer(cid);
        String id = bobsGroup(bobPeer);
        annStartsTheApp();
        GroupChatFragment chat = openGroupChat(id);
        waitUntil("members in the header", () -> textsOf(chat.getView()).contains("Bob, Cid"));

        // Bob writes and types; Ann sees both, and tells Bob she has read his message
        Message hello = toGroup(id, "Hello from Bob");
        bobPeer.connection.sendStanza(hello);
        waitUntil("Bob's message shown", () -> textsOf(find(R.id.rv_chat)).contains("Hello from Bob"));
        waitUntil("read marker to Bob", () -> bobPeer.find(m -> m.hasExtension("displayed", ChatMarkersElements.NAMESPACE)
                && hello.getStanzaId().equals(((ChatMarkersElements.DisplayedExtension) m.getExtension("displayed", ChatMarkersElements.NAMESPACE)).getId())) != null);
        Message typing = new Message(JidCreate.from(id + "@muclight.localhost"), Message.Type.groupchat);
        typing.addExtension(new ChatStateExtension(ChatState.composing));
        bobPeer.connection.sendStanza(typing);
        waitUntil("Bob typing", () -> textsOf(chat.getView()).contains(activity.getString(R.string.is_typing, "Bob")));

        // Ann answers; both members get it, and it counts as read once both have read it
        type(R.id.edtMessage, "Hi both");
        click(R.id.btnSend);
        waitUntil("both members got Ann's message", () -> bobPeer.find(m -> "Hi both".equals(m.getBody())) != null
                && cidPeer.find(m -> "Hi both".equals(m.getBody())) != null);
        String sent = cidPeer.find(m -> "Hi both".equals(m.getBody())).getStanzaId();
        assertEquals("", ((TextView) find(R.id.edtMessage)).getText().toString());
        displayed(bobPeer, sent);
        waitUntil("Bob's read noted", () -> app.getDatabase().scrambleGroupMessageStatusDao().countDeliveryStatusNotReachedSync(sent, 3) == 1);
        assertEquals(1, app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(sent).getDelivered());
        displayed(cidPeer, sent);
        waitUntil("read by all", () -> app.getDatabase().scrambleGroupMessageDao().findByMessageIdSync(sent).getDelivered() == 3);
    }

    @After
    public void disconnectPeers() {
        for (Peer peer : peers) {
            peer.connection.disconnect();
        }
    }

    private Peer peer(StandInServer.Account account) throws Exception {
        Peer peer = new Peer(account);
        peers.add(peer);
        return peer;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void createGroupFromHome() throws Exception {
        annStartsTheApp();
        click(R.id.acc_options);
        choose(R.id.new_group);
        waitForScreen(NewGroupFragment.class);
        clickRow(R.id.rv_contact_list, "Bob");
        click(R.id.fab_next);
        assertEquals(activity.getString(R.string.select_at_least_2), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        clickRow(R.id.rv_contact_list, "Cid");
        click(R.id.fab_next);
        waitForScreen(AddGroupTitleFragment.class);
        waitUntil("members listed", () -> textsOf(find(R.id.rv_selectedUsers)).contains("Cid"));
        type(R.id.edt_addGroupTitle, "Trip");
        click(R.id.iv_groupImg);
        click(R.id.btnWallpapers);
        answerPermissionRequests(true);
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the photo", () -> find(R.id.iv_groupImg).getTag() != null);
        click(R.id.iv_createGroup);

        GroupChatFragment chat = waitForScreen(GroupChatFragment.class);
        waitUntil("group chat named", () -> textsOf(chat.getView()).contains("Trip"));
        Peer bobPeer = peer(bob);
        List<Jid> rooms = MultiUserChatLightManager.getInstanceFor(bobPeer.connection).getOccupiedRooms(JidCreate.domainBareFrom("muclight.localhost"));
        assertEquals(1, rooms.size());
        MUCLightRoomInfo info = MultiUserChatLightManager.getInstanceFor(bobPeer.connection)
                .getMultiUserChatLight(rooms.get(0).asEntityBareJidIfPossible()).getFullInfo();
        assertEquals("Trip", info.getConfiguration().getRoomName());
        String photo = info.getConfiguration().getCustomConfigs().get("image_url");
        assertTrue(photo, photo.startsWith(StandInServer.API_URL + "files/"));
        Map<Jid, MUCLightAffiliation> occupants = info.getOccupants();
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
        GroupChatFragment chat = openGroupChat(id);
        waitUntil("members in the header", () -> textsOf(chat.getView()).contains("Bob, Cid"));

        // "@Ci" offers Cid; picking him puts his name in the text, sent with a reference to him
        type(R.id.edtMessage, "@Ci");
        waitUntil("Cid offered", () -> find(R.id.rvMentionList).isShown() && row(R.id.rvMentionList, "Cid") != null);
        tap(R.id.rvMentionList, row(R.id.rvMentionList, "Cid"));
        TextView input = (TextView) find(R.id.edtMessage);
        assertEquals("Cid ", input.getText().toString());
        input.append("see you there");
        click(R.id.btnSend);
        waitUntil("Cid got it", () -> cidPeer.find(m -> "Cid see you there".equals(m.getBody())) != null);
        String reference = cidPeer.find(m -> "Cid see you there".equals(m.getBody()))
                .getExtension(MentionsExtension.ELEMENT, MentionsExtension.NAMESPACE).toXML().toString();
        assertTrue(reference, reference.contains("begin='0'") && reference.contains("end='3'") && reference.contains("@:" + cid.jid()));

        // Bob mentions Cid; tapping the name opens Cid's contact
        Message mention = toGroup(id, "Ask Cid");
        mention.addExtension(new MentionsExtension(4, 7, "@:" + cid.jid()));
        bobPeer.connection.sendStanza(mention);
        waitUntil("Bob's mention shown", () -> row(R.id.rv_chat, "Ask Cid") != null);
        TextView text = textViewWith(row(R.id.rv_chat, "Ask Cid"), "Ask Cid");
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        spans[0].onClick(text);
        waitUntil("Cid's contact", () -> currentFragment() instanceof ContactInfoFragment);
        assertEquals("" + cid.uid(), currentFragment().getArguments().getString("uid"));
    }

    /** Touches a row of a list whose taps are seen by a touch listener. */
    private void tap(int listId, View row) {
        RecyclerView list = (RecyclerView) find(listId);
        long now = SystemClock.uptimeMillis();
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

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
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /** Taps the row of a list that shows the text. */
    private void clickRow(int listId, String text) {
        waitUntil("row " + text, () -> row(listId, text) != null);
        row(listId, text).performClick();
        idle();
    }

    private View row(int listId, String text) {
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
