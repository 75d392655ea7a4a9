/*
 * Tests the contact info screen and the starred messages screen. openContactInfo logs in, goes
 * from Home through the contact list into the chat, then builds the info bundle from the chat's
 * own arguments and calls performAction(12). Messages are written straight into the database by
 * message() before the screen opens, so the tests need no network traffic for them. Separate tests
 * cover starred lists, blocking, clearing by age and deleting the contact. Only the block test
 * connects the other account as a Peer, which is closed after the test.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.fragments.ChatFragment;
import com.ixmelor.fragments.ContactInfoFragment;
import com.ixmelor.fragments.ContactListFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.SharedMediaFragment;
import com.ixmelor.fragments.StarredMessagesFragment;

import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.Date;

import standin.StandInServer;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * Contact info and starred messages from the launcher: the contact info screen is opened from a
 * chat the way the chat screen opens it (performAction 12 with the bundle ChatPresenter builds).
 */
public class ContactInfoJobsTest extends AppScreenTest {
    /**
     * One day in milliseconds, 86,400,000; the clear-chat test dates messages by multiples of it.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Stays null in every test except the block test, so closePeer checks for null before
     * disconnecting.
     */
    private Peer peer;

    @After
    public void closePeer() {
        if (peer != null) {
            peer.connection.disconnect();
        }
    }

    private <F extends Fragment> F waitForFragment(Class<F> type) {
        // Waits on the current fragment's type, then casts that same current fragment to it.
        waitUntil(type.getSimpleName(), () -> type.isInstance(currentFragment()));
        return type.cast(currentFragment());
    }

    /** Logs me in with the other as a contact, opens the chat from the contacts, then its info. */
    private ContactInfoFragment openContactInfo(StandInServer.Account me, StandInServer.Account other, String otherName) {
        // The friendship must exist before login so the other account appears in the contact list.
        server.befriend(me.uid(), other.uid());
        logIn(me, "Me");
        launch();
        waitForScreen(HomeFragment.class);
        click(R.id.ib_contact_list);
        waitForScreen(ContactListFragment.class);
        waitUntil(otherName + " in the contacts", () -> rows(R.id.rv_contactlist).contains(otherName));
        // Opens the chat by tapping the contact list row that shows the other's name.
        clickRow(R.id.rv_contactlist, rows(R.id.rv_contactlist).indexOf(otherName));
        // Copying the chat's uid, name, number and avatar makes the info screen see the same
        // contact the chat does.
        Bundle chat = waitForFragment(ChatFragment.class).getArguments();
        Bundle info = new Bundle();
        info.putString("uid", chat.getString("JabberIdToString"));
        info.putString("ContactNameString", chat.getString("ContactNameString"));
        info.putString("ContactNumberString", chat.getString("ContactNumberString"));
        info.putString("ContactAvatar", chat.getString("ContactAvatar"));
        info.putBoolean("is_merchant", false);
        info.putBoolean("isNotFromGroup", true);
        activity.performAction(12, info);
        return waitForScreen(ContactInfoFragment.class);
    }

    private ScrambleMessage message(String id, String from, String to, long time, boolean starred) {
        ScrambleMessage message = new ScrambleMessage();
        // The body is set to the id, so a row can be found by its id text and findByMessageId can
        // look it up by the same string.
        message.setMessageId(id);
        message.setMessageFrom(from);
        message.setMessageTo(to);
        message.setMessageBody(id);
        message.setMessageDate(new Date(time));
        message.setStarred(starred);
        // Inserted straight through the DAO, so it exists before any screen loads.
        app.getDatabase().scrambleMessageDao().insert(message);
        return message;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private AlertDialog clickForDialog(int id) {
        click(id);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void unstarAll() {
        click(R.id.ivOptions);
        // The popup is not clicked on screen; its listener is called with the menu's unstar_all
        // item, then idle lets the result settle.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.unstar_all));
        idle();
    }

    private int shownMessages() {
        rows(R.id.rvMessages);
        // The adapter's item count includes items that are not laid out on screen.
        return ((RecyclerView) find(R.id.rvMessages)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheContactAndOpensStarredAndMedia() {
        StandInServer.Account ann = server.createUser("ann.info@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.info@example.com", "Bob", "secret-bob");
        message("starred-1", bob.jid(), ann.jid(), System.currentTimeMillis(), true);
        openContactInfo(ann, bob, "Bob");
        assertEquals("Bob", text(R.id.tv_user_name));
        assertEquals(bob.email(), text(R.id.tv_email));
        // One starred message from Bob to Ann was seeded, so the starred entry is visible and
        // shows a count of 1.
        assertEquals(View.VISIBLE, find(R.id.starMsgsLayout).getVisibility());
        assertEquals("1", text(R.id.tvStarMessagesCount));

        click(R.id.starMsgsLayout);
        Bundle starred = waitForScreen(StarredMessagesFragment.class).getArguments();
        // Starred messages open for Bob's uid as a one-to-one chat, not a group.
        assertEquals("" + bob.uid(), starred.getString("JabberIdToString"));
        assertFalse(starred.getBoolean("group_chat_msg"));

        activity.onBackPressed();
        waitForScreen(ContactInfoFragment.class);
        click(R.id.tv_Media);
        Bundle media = waitForFragment(SharedMediaFragment.class).getArguments();
        // Shared media also gets Bob's JID as groupId and his name as groupName, with is_group
        // false.
        assertEquals(bob.jid(), media.getString("groupId"));
        assertEquals("Bob", media.getString("groupName"));
        assertFalse(media.getBoolean("is_group"));
    }

    @Test
    public void starredMessagesOfAChatAndAGroupAreListedAndUnstarred() {
        StandInServer.Account ann = server.createUser("ann.star@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.star@example.com", "Bob", "secret-bob");
        long now = System.currentTimeMillis();
        // Two starred messages go in opposite directions between Ann and Bob, and one is not
        // starred. The starred group message belongs to a room, so the chat's starred list must
        // show exactly 2.
        message("star-a", bob.jid(), ann.jid(), now - 2000, true);
        message("star-b", ann.jid(), bob.jid(), now - 1000, true);
        message("plain", bob.jid(), ann.jid(), now, false);
        ScrambleGroupMessage group = new ScrambleGroupMessage();
        group.setMessageId("group-star");
        group.setMessageFromGroup("hikers@muclight.localhost");
        group.setMessageFromUser(bob.jid());
        group.setMessageBody("group-star");
        group.setMessageDate(new Date(now));
        group.setStarred(true);
        app.getDatabase().scrambleGroupMessageDao().insert(group);

        openContactInfo(ann, bob, "Bob");
        click(R.id.starMsgsLayout);
        waitForScreen(StarredMessagesFragment.class);
        waitUntil("two starred messages", () -> shownMessages() == 2);
        unstarAll();
        waitUntil("no starred message", () -> shownMessages() == 0);
        assertEquals(0, app.getStarredMessagesCount(bob.jid(), ann.jid()));
        // Back in the chat, the rows show the stars as stored.
        activity.onBackPressed();
        activity.onBackPressed();
        RecyclerView chat = waitForFragment(ChatFragment.class).rvChat;
        waitUntil("the chat's rows", () -> textsOf(chat).contains("star-a") && textsOf(chat).contains("star-b"));
        for (int i = 0; i < chat.getChildCount(); i++) {
            // The row's text is the failure message, so a failing row names itself.
            assertFalse(textsOf(chat.getChildAt(i)), chat.getChildAt(i).findViewById(R.id.messageStarView).isShown());
        }

        // As the group chat opens it: the room's id without its domain.
        Bundle bundle = new Bundle();
        bundle.putString("JabberIdToString", "hikers");
        bundle.putBoolean("group_chat_msg", true);
        // performAction(25) opens the starred list for the room, and the wait expects only the one
        // starred group message.
        activity.performAction(25, bundle);
        waitUntil("the group's starred message", () -> currentFragment().getArguments().getBoolean("group_chat_msg")
                && currentFragment().getView() != null && shownMessages() == 1);
        unstarAll();
        waitUntil("no starred group message", () -> shownMessages() == 0);
        // The count is read by the room's full JID, while the bundle passed only the part before
        // its domain.
        assertEquals(0, app.getStarredGroupMessagesCount("hikers@muclight.localhost"));
    }

    @Test
    public void blockStopsMessagesAndUnblockLetsThemIn() throws Exception {
        StandInServer.Account ann = server.createUser("ann.block@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.block@example.com", "Bob", "secret-bob");
        openContactInfo(ann, bob, "Bob");
        peer = new Peer(bob);

        AlertDialog block = clickForDialog(R.id.tv_BlockUser);
        // The first dialog offers blocking, confirmed by the positive button's text.
        assertEquals(activity.getString(R.string.block), block.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        block.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Bob blocked", () -> app.isUserBlocked("" + bob.uid()));
        Message whileBlocked = peer.chat(ann.jid(), "while blocked");
        peer.connection.sendStanza(whileBlocked);

        AlertDialog unblock = clickForDialog(R.id.tv_BlockUser);
        // Once Bob is blocked, the same view opens a dialog whose message mentions unblocking.
        assertTrue(shadowOf(unblock).getMessage().toString().contains(activity.getString(R.string.unblock)));
        unblock.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("Bob unblocked", () -> !app.isUserBlocked("" + bob.uid()));
        Message afterUnblock = peer.chat(ann.jid(), "after unblock");
        peer.connection.sendStanza(afterUnblock);
        waitUntil("the message after unblocking", () -> app.findByMessageId(afterUnblock.getStanzaId()) != null);
        // Checked only after the later message was stored, which gives the message sent while
        // blocked time to have been stored had it been let in.
        assertNull(app.findByMessageId(whileBlocked.getStanzaId()));
    }

    @Test
    public void clearChatOlderThanSixMonthsThirtyDaysAndAll() {
        StandInServer.Account ann = server.createUser("ann.clear@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.clear@example.com", "Bob", "secret-bob");
        long now = System.currentTimeMillis();
        // The messages are 240, 60 and 1 days old, so each cutoff falls between two of them.
        message("eight-months", bob.jid(), ann.jid(), now - 240 * DAY, false);
        message("two-months", ann.jid(), bob.jid(), now - 60 * DAY, false);
        message("yesterday", bob.jid(), ann.jid(), now - DAY, false);
        openContactInfo(ann, bob, "Bob");

        // Choices: 6 months, then 30 days, then all; each clears one more message.
        String[] byAge = {"eight-months", "two-months", "yesterday"};
        int[] choices = {2, 1, 0};
        for (int i = 0; i < choices.length; i++) {
            AlertDialog clear = clickForDialog(R.id.tv_ClearChat);
            // The choice order in the list is assumed to be all, 30 days, 6 months. The first pass
            // checks index 2, and its 6-month cutoff removes only the 240-day message.
            clear.getListView().setItemChecked(choices[i], true);
            clear.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            String deleted = byAge[i];
            waitUntil(deleted + " cleared", () -> app.findByMessageId(deleted) == null);
            // Every message younger than the one just cleared must still exist after each pass.
            for (int kept = i + 1; kept < byAge.length; kept++) {
                assertNotNull(byAge[kept], app.findByMessageId(byAge[kept]));
            }
        }
    }

    @Test
    public void deleteContactRemovesItAndReturnsToTheChatList() {
        StandInServer.Account ann = server.createUser("ann.delete@example.com", "Ann", "secret-ann");
        StandInServer.Account bob = server.createUser("bob.delete@example.com", "Bob", "secret-bob");
        openContactInfo(ann, bob, "Bob");
        assertNotNull(app.findScrambleContactByUid("" + bob.uid()));

        AlertDialog delete = clickForDialog(R.id.tv_DeleteContact);
        delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForScreen(HomeFragment.class);
        // After the delete, Home shows with an empty back stack, so back cannot return to the
        // deleted contact's screens.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        waitUntil("Bob deleted", () -> app.findScrambleContactByUid("" + bob.uid()) == null);
    }
}
