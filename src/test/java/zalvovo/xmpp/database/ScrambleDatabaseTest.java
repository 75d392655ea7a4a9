/*
 * Exercises ScrambleDatabase and its DAOs directly, on a plain Application under Robolectric. The
 * architecture-components task executor is replaced so that background work and LiveData's
 * main-thread posts run immediately on the test thread. Helpers build contacts and messages, and
 * they repeat the write sequences of repository and presenter code: store for one-to-one messages,
 * displayedGroup for group read markers. read gets a LiveData's value by attaching an observer and
 * then removing it. After each test the singleton is closed and its static field is cleared by
 * reflection, so the next getINSTANCE call opens the database again.
 */
package zalvovo.xmpp.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.DeliveryStatus;

/**
 * The queries the screens rest on, through ScrambleDatabase.getINSTANCE and its DAOs. The
 * application is a plain one until com.ixmelor.AppController is in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ScrambleDatabaseTest {

    /**
     * ME is the local user; message decides isMine and the starting delivery value by whether the
     * sender equals it.
     */
    private static final String ME = "me@localhost";
    private static final String BOB = "bob@localhost";

    private Context context;
    private ScrambleDatabase db;

    @Before
    public void setUp() {
        // LiveData and Room's invalidation run at once on this thread, as on a device after idling.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // LiveData uses this check to require that observers are added on the main thread,
                // so read can call observeForever from the test thread.
                return true;
            }
        });
        context = RuntimeEnvironment.getApplication();
        // The singleton opened here is closed again in tearDown.
        db = ScrambleDatabase.getINSTANCE(context);
    }

    @After
    public void tearDown() throws Exception {
        closeDatabase();
        // A null delegate restores the default executor for code that runs after this class.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Closes the singleton so the next getINSTANCE opens the file again. */
    private void closeDatabase() throws Exception {
        // Reads the private static INSTANCE field. It must be set, otherwise the close below
        // throws a NullPointerException.
        Field instance = ScrambleDatabase.class.getDeclaredField("INSTANCE");
        instance.setAccessible(true);
        ((ScrambleDatabase) instance.get(null)).close();
        // Clearing the field makes the next getINSTANCE build a new instance instead of returning
        // the closed one.
        instance.set(null, null);
    }

    private static <T> T read(LiveData<T> liveData) {
        List<T> values = new ArrayList<>();
        androidx.lifecycle.Observer<T> observer = values::add;
        liveData.observeForever(observer);
        liveData.removeObserver(observer);
        // Takes the last value delivered during observeForever. If nothing was delivered, get(-1)
        // throws, so the LiveData must already hold a value or compute one while being observed.
        return values.get(values.size() - 1);
    }

    private static ScrambleContact contact(long contactId, String uid, String name) {
        ScrambleContact contact = new ScrambleContact();
        contact.setContactId(contactId);
        contact.setUid(uid);
        contact.setName(name);
        contact.setIsScrambleUser(true);
        contact.setMessageDate(null);
        return contact;
    }

    private static ScrambleMessage message(String id, String from, String to, long date) {
        ScrambleMessage message = new ScrambleMessage();
        message.setMessageId(id);
        message.setMessageFrom(from);
        message.setMessageTo(to);
        message.setMessageBody("text " + id);
        message.setMine(ME.equals(from));
        // Own messages start at delivery value 1 and incoming ones at 3. For example,
        // message("m2", BOB, ME, 2000) is not mine and gets 3.
        message.setIsDelivered(ME.equals(from) ? 1 : 3);
        message.setMessageDate(new Date(date));
        return message;
    }

    /** Stores a message the way ChatsRepository.storeMessage does for a contact that is not blocked. */
    private void store(ScrambleMessage message, String uid) {
        // The insert, the contact summary update and the unread change are committed together or
        // not at all.
        db.runInTransaction(() -> {
            db.scrambleMessageDao().insert(message);
            db.scrambleContactDao().updateLastMessage(uid, message.getMessageBody(), message.getMessageId(),
                    message.getIsDelivered(), message.getMessageDate().getTime(), message.isMine(), 0);
            // Only incoming messages touch the unread count. For bob, m1 and m3 are mine and m2 is
            // not, so the conversation test expects an unread count of 1.
            if (!message.isMine()) {
                db.scrambleContactDao().updateUnreadCount(uid, 1);
            }
        });
    }

    /**
     * Keeps the query's order, so comparing lists also checks the ordering.
     */
    private static List<String> ids(List<ScrambleMessage> messages) {
        List<String> ids = new ArrayList<>();
        for (ScrambleMessage message : messages) {
            ids.add(message.getMessageId());
        }
        return ids;
    }

    @Test
    public void userStoredIsReadBackAfterReopening() throws Exception {
        ScrambleUser user = new ScrambleUser();
        user.setUid("me");
        user.setName("Me");
        user.setPhoneNumber("+15550100");
        db.scrambleUserDao().insert(user);
        // Renames by uid after the insert; the reopened read must return the new name.
        db.scrambleUserDao().updateName("me", "Me Myself");

        // Closing and reopening shows the values are read back from storage, not from the open
        // instance.
        closeDatabase();
        ScrambleUser stored = ScrambleDatabase.getINSTANCE(context).scrambleUserDao().getFirstSync();

        assertEquals("me", stored.getUid());
        assertEquals("Me Myself", stored.getName());
        assertEquals("+15550100", stored.getPhoneNumber());
    }

    @Test
    public void contactsAddedAndRenamedAreFoundByUid() {
        db.scrambleContactDao().insert(contact(1, "bob", "Bob"));
        db.scrambleContactDao().insert(contact(2, "carol", "Carol"));

        db.scrambleContactDao().updateContactFullName("bob", "Robert");

        assertEquals("Robert", db.scrambleContactDao().findByUidSync("bob").getName());
        assertEquals("Carol", read(db.scrambleContactDao().findByUid("carol")).getName());
        // An unknown uid gives null rather than an exception.
        assertNull(db.scrambleContactDao().findByUidSync("dave"));
    }

    @Test
    public void conversationReadsAsChatListAndChatScreen() {
        db.scrambleContactDao().insert(contact(1, "bob", "Bob"));
        db.scrambleContactDao().insert(contact(2, "carol", "Carol"));
        db.scrambleContactDao().insert(contact(3, "dave", "Dave"));
        store(message("m1", ME, BOB, 1000), "bob");
        store(message("c1", "carol@localhost", ME, 1500), "carol");
        store(message("m2", BOB, ME, 2000), "bob");
        store(message("m3", ME, BOB, 3000), "bob");
        ScrambleMessage call = message("call", ME, BOB, 2500);
        call.setScrambleMessageType(5);
        // Inserted without store, so no contact summary changes. Its type 5 keeps it out of the
        // chat screen below, even though its date 2500 falls between m2 and m3.
        db.scrambleMessageDao().insert(call);
        // m3 is delivered, then a late "sent" must not lower it
        db.scrambleMessageDao().updateDelivery("m3", 2);
        // This overload keys the summary by message id and sets bob's shown status to 2.
        db.scrambleContactDao().updateLastMessage("m3", 2);
        // updateDelivery returns the number of changed rows; 0 shows that status 1 was not written
        // over 2.
        assertEquals(0, db.scrambleMessageDao().updateDelivery("m3", 1));

        // With Long.MIN_VALUE as the bound, both chatted contacts come back: bob (last message at
        // 3000) ahead of carol (1500). Dave, who has no messages, is left out.
        List<ScrambleContact> chats = read(db.scrambleContactDao().getAllChattedScrambleUsers(true, Long.MIN_VALUE));
        assertEquals(2, chats.size());
        ScrambleContact bob = chats.get(0);
        assertEquals("bob", bob.getUid());
        assertEquals("text m3", bob.getLastMessage());
        assertEquals(2, bob.getMsgStatus());
        assertEquals(1, bob.getUnreadCount());
        assertEquals("carol", chats.get(1).getUid());

        // Rows come back oldest first and include both directions: m1 is mine, m2 is from Bob, and
        // m3 is mine.
        List<ScrambleMessage> screen = read(db.scrambleMessageDao().findChats(ME, BOB));
        assertEquals(Arrays.asList("m1", "m2", "m3"), ids(screen));
        assertEquals(2, screen.get(2).getIsDelivered());
        // The arguments are in the opposite order to findChats and still name the same
        // conversation.
        assertEquals("m3", db.scrambleMessageDao().findLastChatMessage(BOB, ME).getMessageId());
    }

    @Test
    public void groupMessageIsSeenWhenEveryMemberHasSeenIt() {
        String groupJid = "team@muclight.localhost";
        ScrambleGroup group = new ScrambleGroup();
        group.setJid(groupJid);
        db.scrambleGroupDao().insert(group);
        List<ScrambleGroupMember> members = new ArrayList<>();
        for (String jid : new String[]{ME, BOB, "carol@localhost"}) {
            ScrambleGroupMember member = new ScrambleGroupMember();
            member.setGroupJid(groupJid);
            member.setMemberJid(jid);
            members.add(member);
        }
        db.scrambleGroupMemberDao().insertAll(members);
        ScrambleGroupMessage message = new ScrambleGroupMessage();
        message.setMessageId("g1");
        message.setMessageFromGroup(groupJid);
        message.setMessageFromUser(ME);
        message.setMessageTo(groupJid);
        message.setMine(true);
        message.setDelivered(1);
        message.setMessageDate(new Date(1000));
        db.scrambleGroupMessageDao().insert(message);
        db.scrambleGroupDao().updateLastMessage(groupJid, "hi", "g1", 1, 1000, true, 0);
        // one status row per other member, as ChatsRepository.insertGroupMessageStatuses writes them
        List<ScrambleGroupMessageStatus> statuses = new ArrayList<>();
        // Status rows go to every member except ME, so BOB and carol get one row each.
        for (ScrambleGroupMember member : db.scrambleGroupMemberDao().findByGroupJidSync(groupJid)) {
            if (!ME.equals(member.getMemberJid())) {
                ScrambleGroupMessageStatus status = new ScrambleGroupMessageStatus();
                status.setMessageId("g1");
                status.setGroupJid(groupJid);
                status.setMessageToJid(member.getMemberJid());
                statuses.add(status);
            }
        }
        db.scrambleGroupMessageStatusDao().insertList(statuses);

        // Carol's row is still below 3, so the message stays SENT.
        displayedGroup("g1", BOB);
        assertEquals(DeliveryStatus.SENT, db.scrambleGroupMessageDao().findByMessageIdSync("g1").getDeliveryStatus());
        // Carol's row is the last one to reach 3, so the message, the group summary (status 3) and
        // the status rows are all updated.
        displayedGroup("g1", "carol@localhost");

        assertEquals(DeliveryStatus.SEEN, db.scrambleGroupMessageDao().findByMessageIdSync("g1").getDeliveryStatus());
        assertEquals(3, db.scrambleGroupDao().findGroupByJid(groupJid).getMsgStatus());

        // the chat screen leaves out my own rows of the deleted type
        ScrambleGroupMessage removed = new ScrambleGroupMessage();
        removed.setMessageId("g2");
        removed.setMessageFromGroup(groupJid);
        removed.setMessageFromUser(ME);
        removed.setMessageTo(groupJid);
        // A DELETED row sent by ME is the case the comment above describes.
        removed.setMediaType(MediaTypes.DELETED.ordinal());
        removed.setMessageDate(new Date(2000));
        db.scrambleGroupMessageDao().insert(removed);
        List<ScrambleGroupMessage> screen = read(db.scrambleGroupMessageDao().findChats(ME, groupJid));
        // Only g1 is shown; g2 is left out.
        assertEquals(1, screen.size());
        assertEquals("g1", screen.get(0).getMessageId());
    }

    /** A member's "displayed" marker, applied as ChatMarkersStanzaListener.processDisplayedGroup does. */
    private void displayedGroup(String packetId, String jid) {
        db.runInTransaction(() -> {
            // Marks only this member's status row for the message.
            db.scrambleGroupMessageStatusDao().updateDelivery(packetId, jid, 3);
            // Counts the message's rows that are still below 3; 0 means every other member has
            // seen it.
            if (db.scrambleGroupMessageStatusDao().countDeliveryStatusNotReachedSync(packetId, 3) == 0) {
                db.scrambleGroupMessageDao().updateDelivery(packetId, 3);
                db.scrambleGroupDao().updateLastMessage(packetId, 3);
                // The status rows are removed once the message counts as seen.
                db.scrambleGroupMessageStatusDao().delete(packetId);
            }
        });
    }

    @Test
    public void messagesAreStarredAndUnstarred() {
        store(message("m1", ME, BOB, 1000), "bob");
        store(message("m2", BOB, ME, 2000), "bob");

        // Starring takes a list of ids and a flag. Starring both and then unstarring m1 leaves
        // only m2 starred.
        db.scrambleMessageDao().updateStarredMessage(Arrays.asList("m1", "m2"), true);
        db.scrambleMessageDao().updateStarredMessage(Collections.singletonList("m1"), false);

        assertEquals(Collections.singletonList("m2"), ids(read(db.scrambleMessageDao().findAllStarredChats(BOB, ME))));
        // The count call takes ME and BOB in the opposite order and still counts m2.
        assertEquals(1, db.scrambleMessageDao().findAllStarredChatsCount(ME, BOB));
    }

    @Test
    public void deletedMessageLeavesChatAndClearsSummary() {
        db.scrambleContactDao().insert(contact(1, "bob", "Bob"));
        store(message("m1", ME, BOB, 1000), "bob");
        store(message("m2", ME, BOB, 2000), "bob");

        // ChatPresenter.onActionDelete: delete for me, then clear the contact's summary if it was the last
        db.scrambleMessageDao().markAsDeleted(Collections.singletonList("m2"), true);
        // m2 was bob's last message, so his summary resets to empty text with status -1.
        db.scrambleContactDao().clearLastMessage("bob", "m2");

        // Only m1 remains, because markAsDeleted with true hides m2 from the chat screen.
        assertEquals(Collections.singletonList("m1"), ids(read(db.scrambleMessageDao().findChats(ME, BOB))));
        ScrambleContact bob = db.scrambleContactDao().findByUidSync("bob");
        assertEquals("", bob.getLastMessage());
        assertEquals(-1, bob.getMsgStatus());
    }

    @Test
    public void chatIsClearedBeforeADate() {
        store(message("m1", ME, BOB, 1000), "bob");
        store(message("m2", BOB, ME, 2000), "bob");
        store(message("m3", ME, BOB, 3000), "bob");
        store(message("c1", "carol@localhost", ME, 1000), "carol");

        // ContactInfoPresenter.clearMessagesOlderThen: (peer, me, time)
        db.scrambleMessageDao().deleteMessages(BOB, ME, 2500);

        // Only Bob-chat messages dated before 2500 are removed: m1 at 1000 and m2 at 2000. m3 at
        // 3000 remains.
        assertEquals(Collections.singletonList("m3"), ids(read(db.scrambleMessageDao().findChats(ME, BOB))));
        // Carol's c1, also dated 1000, stays because the delete is limited to the Bob
        // conversation.
        assertEquals(Collections.singletonList("c1"), ids(read(db.scrambleMessageDao().findChats("carol@localhost", ME))));
    }
}
