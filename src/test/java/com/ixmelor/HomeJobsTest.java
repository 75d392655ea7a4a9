package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import com.ixmelor.calling.VideoCallActivity;
import com.ixmelor.fragments.AccountSettingsFragment;
import com.ixmelor.fragments.AddContactFragment;
import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.ContactListFragment;
import com.ixmelor.fragments.GroupChatFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.NewGroupFragment;

import org.jivesoftware.smackx.muclight.MultiUserChatLight;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import standin.StandInServer;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * The home jobs from the launcher: chat list, search, call history, contacts, add a contact.
 */
public class HomeJobsTest extends AppScreenTest {
    /**
     * Only the chat list test sets this; in every other test it stays null, which closePeer checks
     * before disconnecting.
     */
    private Peer peer;

    @After
    public void closePeer() {
        if (peer != null) {
            peer.connection.disconnect();
        }
    }

    private void waitForContact(StandInServer.Account account) {
        // Polls until the app's contact store has an entry keyed by the account's uid as a string.
        // The contact arrives asynchronously after login, so tests wait here before they open the
        // home screen.
        waitUntil("contact " + account.email(), () -> app.findScrambleContactByUid("" + account.uid()) != null);
    }

    /** A call as the call screen stores it. */
    private void saveCall(String fromJid, String toJid, String peerName, boolean mine, long time) {
        ScrambleMessage call = new ScrambleMessage();
        // The id is derived from the call time, e.g. time 1000 gives "call-1000", so two calls
        // saved with the same time would share an id.
        call.setMessageId("call-" + time);
        call.setMessageBody("{}");
        call.setMessageFrom(fromJid);
        call.setMessageTo(toJid);
        call.setContactName(peerName);
        call.setScrambleMessageType(5);
        call.setIsDelivered(1);
        // mine is true when Ann placed the call. With false, the from JID is the other party, who
        // is the target of the call back in the call history test.
        call.setMine(mine);
        // The date orders the history: the tests expect the newest call first.
        call.setMessageDate(new Date(time));
        call.setMediaType(MediaTypes.AUDIO_CALL.ordinal());
        app.saveCallMessage(call);
    }

    private HomeFragment openHome() {
        launch();
        // Returns the home fragment once it is shown, so callers can reach its views, such as the
        // search view.
        return waitForScreen(HomeFragment.class);
    }

    @Test
    public void chatListShowsChatsLatestFirstAndOpensThem() throws Exception {
        StandInServer.Account ann = server.createUser("ann.list@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.list@example.com", "Bob", "secret-bob");
        server.befriend(ann.uid(), bob.uid());
        peer = new Peer(bob);
        // Bob creates a light group room with Ann as a member before she logs in, so the group row
        // must be present as soon as the home screen opens.
        MultiUserChatLight hikers = peer.createRoom("hikers@muclight.localhost", "Hikers", ann.jid());
        logIn(ann, "Ann");
        waitForContact(bob);
        openHome();
        // Rows are read as pipe-separated texts that start with the chat name. Only the group
        // exists at this point, because Bob has not written to Ann directly yet.
        waitUntil("group row", () -> rows(R.id.rv_chat_lsit).size() == 1 && rows(R.id.rv_chat_lsit).get(0).startsWith("Hikers|"));

        hikers.sendMessage("see you");
        waitUntil("group message", () -> rows(R.id.rv_chat_lsit).get(0).contains("see you"));
        peer.connection.sendStanza(peer.chat(ann.jid(), "hi Ann"));
        // Bob's direct message is newer than the group message, so his row must move to the top,
        // giving two rows with Bob first.
        waitUntil("Bob's row on top", () -> rows(R.id.rv_chat_lsit).size() == 2 && rows(R.id.rv_chat_lsit).get(0).startsWith("Bob|"));
        List<String> rows = rows(R.id.rv_chat_lsit);
        // Each row matches a name, a middle field, the last message and a trailing 1. The group
        // row's last field allows a prefix before "see you", hence the .* in its pattern.
        assertTrue(rows.toString(), rows.get(0).matches("Bob\\|.+\\|hi Ann\\|1"));
        assertTrue(rows.toString(), rows.get(1).matches("Hikers\\|.+\\|.*see you\\|1"));

        app.sendUnEncryptedMessage(bob.jid(), "hello Bob");
        // Ann's own reply becomes the latest text of Bob's row, and the first status icon found in
        // the list must become visible.
        waitUntil("my message with its tick", () -> rows(R.id.rv_chat_lsit).get(0).contains("hello Bob")
                && find(R.id.rv_chat_lsit).findViewById(R.id.ivMsgStatus).getVisibility() == View.VISIBLE);

        // After the reorder, index 1 is the group. Its arguments carry the room's local part as
        // the to id and Ann's uid as the from id.
        clickRow(R.id.rv_chat_lsit, 1);
        Bundle group = waitForScreen(GroupChatFragment.class).getArguments();
        assertEquals("Hikers", group.getString("GroupName"));
        assertEquals("hikers", group.getString("JabberIdToString"));
        assertEquals("" + ann.uid(), group.getString("JabberIdFromString"));

        // After action code 8, the test expects the home screen again with an empty back stack,
        // and then reopens Bob's chat from index 0.
        activity.performAction(8, null);
        waitForScreen(HomeFragment.class);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        waitUntil("both chats again", () -> rows(R.id.rv_chat_lsit).size() == 2);
        clickRow(R.id.rv_chat_lsit, 0);
        Bundle chat = waitForScreen(ChatFragment.class).getArguments();
        assertEquals("Bob", chat.getString("ContactName"));
        assertEquals("" + bob.uid(), chat.getString("JabberIdToString"));
        assertEquals("" + ann.uid(), chat.getString("JabberIdFromString"));
        // For this chat, ContactNumberString holds Bob's email, not a phone number.
        assertEquals(bob.email(), chat.getString("ContactNumberString"));
    }

    @Test
    public void searchFiltersChatsAndCallsByName() {
        StandInServer.Account ann = server.createUser("ann.search@example.com", "Ann", "secret-ann");
        logIn(ann, "Ann");
        long now = System.currentTimeMillis();
        // Contacts are stored directly under the fixed uids 901 and 902. Bob's chat and call are
        // one second newer than Carol's, so both lists start with Bob.
        app.addContact("bob@example.com", "901", "Bob", null);
        app.updateLastMessage("901", "hi", now);
        app.addContact("carol@example.com", "902", "Carol", null);
        app.updateLastMessage("902", "hello", now - 1000);
        saveCall("901@localhost", ann.jid(), "Bob", false, now);
        saveCall(ann.jid(), "902@localhost", "Carol", true, now - 1000);
        HomeFragment home = openHome();
        waitUntil("chats and calls", () -> rows(R.id.rv_chat_lsit).size() == 2 && rows(R.id.rv_call_list).size() == 2);

        click(R.id.search);
        SearchView search = home.getView().findViewById(R.id.search_view);
        // The upper-case query "BO" still keeps Bob, so the filter ignores case. It narrows the
        // chat list and the call list together, and an empty query restores both lists to two
        // rows.
        search.setQuery("BO", false);
        idle();
        assertEquals(1, rows(R.id.rv_chat_lsit).size());
        assertTrue(rows(R.id.rv_chat_lsit).get(0).startsWith("Bob|"));
        assertEquals(1, rows(R.id.rv_call_list).size());
        assertTrue(rows(R.id.rv_call_list).get(0).startsWith("Bob|"));
        search.setQuery("", false);
        idle();
        assertEquals(2, rows(R.id.rv_chat_lsit).size());
        assertEquals(2, rows(R.id.rv_call_list).size());
    }

    @Test
    public void callHistoryNewestFirstAndCallsTheOtherBack() {
        StandInServer.Account ann = server.createUser("ann.calls@example.com", "Ann", "secret-ann");
        logIn(ann, "Ann");
        long now = System.currentTimeMillis();
        saveCall(ann.jid(), "902@localhost", "Carol", true, now - 60_000);
        saveCall("901@localhost", ann.jid(), "Bob", false, now);
        // RECORD_AUDIO is granted up front, so the tap on a call row can start the call screen
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        HomeFragment home = openHome();
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        // Page 1 of the pager is selected just before this wait. Bob's call is a minute newer than
        // Carol's, so it must lead the list.
        waitUntil("two calls", () -> rows(R.id.rv_call_list).size() == 2);
        assertTrue(rows(R.id.rv_call_list).toString(), rows(R.id.rv_call_list).get(0).startsWith("Bob|"));
        assertTrue(rows(R.id.rv_call_list).get(1).startsWith("Carol|"));

        // Bob called Ann: the call back goes to Bob.
        clickRow(R.id.rv_call_list, 0);
        // The call back is started for a result. Its extras carry Bob's JID as the callee, his
        // name, call type 1 and Ann's uid as the caller.
        Intent call = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(VideoCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("901@localhost", call.getStringExtra("userId"));
        assertEquals("Bob", call.getStringExtra("participantName"));
        assertEquals(1L, call.getLongExtra("callType", 0));
        assertEquals("" + ann.uid(), call.getStringExtra("fromUserID"));
    }

    @Test
    public void contactsListSearchesAndOpensChatsAndEntries() {
        StandInServer.Account ann = server.createUser("ann.contacts@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.contacts@example.com", "Bob", "secret-bob");
        StandInServer.Account carol = server.createUser("carol.contacts@example.com", "Carol", "secret-carol");
        server.befriend(ann.uid(), bob.uid());
        server.befriend(ann.uid(), carol.uid());
        logIn(ann, "Ann");
        openHome();
        click(R.id.ib_contact_list);
        waitForScreen(ContactListFragment.class);
        // The list must be exactly Bob then Carol, and the header counts them as "2 Contacts".
        waitUntil("two contacts", () -> rows(R.id.rv_contactlist).equals(Arrays.asList("Bob", "Carol")));
        assertEquals("2 Contacts", ((android.widget.TextView) find(R.id.tv_total_contacts)).getText().toString());

        // Opening the search shows its search view. The lower-case query "car" leaves only Carol,
        // and tapping her opens a chat addressed to her uid.
        click(R.id.search_contacts);
        ((SearchView) find(R.id.search_view)).setQuery("car", false);
        idle();
        assertEquals(Arrays.asList("Carol"), rows(R.id.rv_contactlist));
        clickRow(R.id.rv_contactlist, 0);
        Bundle chat = waitForScreen(ChatFragment.class).getArguments();
        assertEquals("" + carol.uid(), chat.getString("JabberIdToString"));
        assertEquals("Carol", chat.getString("ContactName"));
        assertEquals("" + ann.uid(), chat.getString("JabberIdFromString"));

        activity.onBackPressed();
        waitForScreen(ContactListFragment.class);
        // Back from the chat, the contact list must show both rows again, not just the filtered
        // one.
        waitUntil("both contacts again", () -> rows(R.id.rv_contactlist).size() == 2);
        click(R.id.acc_options);
        ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
        // The popup's click listener is invoked directly with the settings item to choose it. The
        // settings screen then opens, and back returns to the contact list.
        menu.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.setting));
        waitForScreen(AccountSettingsFragment.class);
        activity.onBackPressed();
        waitForScreen(ContactListFragment.class);
        // The new-group entry opens NewGroupFragment.
        click(R.id.ll_add_new_group);
        waitForScreen(NewGroupFragment.class);
    }

    @Test
    public void addContactByEmail() {
        StandInServer.Account ann = server.createUser("ann.add@example.com", "Ann", "secret-ann");
        server.createUser("dave.add@example.com", "Dave", "secret-dave");
        logIn(ann, "Ann");
        openHome();
        click(R.id.ib_contact_list);
        waitForScreen(ContactListFragment.class);
        click(R.id.ll_add_new_contact);
        waitForScreen(AddContactFragment.class);

        // An address without "@" must raise the invalid-email alert. After the alert is dismissed
        // and half a second passes, the add screen must still be showing.
        type(R.id.edt_email_new, "dave.add.example.com");
        click(R.id.btn_save);
        assertEquals(activity.getString(R.string.invalid_email_address), ((android.widget.TextView) find(R.id.tv_alert_text)).getText().toString());
        click(R.id.tv_invalid_ok);
        passTime(java.time.Duration.ofMillis(500));
        assertTrue(currentFragment() instanceof AddContactFragment);

        // A valid address of an existing server account saves the contact and returns to the
        // contact list, where Dave appears once the app has loaded him.
        type(R.id.edt_email_new, "dave.add@example.com");
        click(R.id.btn_save);
        waitForScreen(ContactListFragment.class);
        waitUntil("Dave in the contacts", () -> rows(R.id.rv_contactlist).contains("Dave"));
    }
}
