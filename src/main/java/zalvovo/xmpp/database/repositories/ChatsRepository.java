package zalvovo.xmpp.database.repositories;

import android.util.Log;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessageStatus;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.AppExecutors;

public class ChatsRepository {

    // For Singleton instantiation
    private static final Object LOCK = new Object();
    private static ChatsRepository sInstance;
    private final AppExecutors mExecutors;
    private final ScrambleDatabase mScrambleDatabase;

    private ChatsRepository(ScrambleDatabase scrambleDb, AppExecutors executors) {
        mScrambleDatabase = scrambleDb;
        mExecutors = executors;

    }

    public synchronized static ChatsRepository getInstance(ScrambleDatabase scrambleDb, AppExecutors executors) {

        if (sInstance == null) {
            synchronized (LOCK) {
                sInstance = new ChatsRepository(scrambleDb, executors);
            }
        }
        return sInstance;
    }

    /*
     * This method is used to get all the chats
     * from database
     *
     *
     * */
    public LiveData<List<ScrambleMessage>> getMessages(String uid, String conversationId) {
        return mScrambleDatabase.scrambleMessageDao().findChats(uid, conversationId);
    }

    public void storeMessage(final ScrambleMessage scrambleMessage, final String uid,
                             final String conversationId, boolean hasBlocked, int type) {

        mExecutors.diskIO().execute(() -> {
            mScrambleDatabase.runInTransaction(() -> {

                try {

                    mScrambleDatabase.scrambleMessageDao()
                            .insert(scrambleMessage);
                    if (!hasBlocked) {
                        /**
                         * Only update the last message when the contact is not blocked
                         */
                         mScrambleDatabase.scrambleContactDao()
                                .updateLastMessage(
                                        uid,
                                        conversationId,
                                        scrambleMessage.getMessageId(),
                                        scrambleMessage.getIsDelivered(),
                                        scrambleMessage.getMessageDate().getTime(),
                                        scrambleMessage.isMine(),
                                        type
                                );

                    }

                    if (!ScrambleApplication.isCurrentChatIdMatching(uid + Globals.getDomain())) {

                        try {

                            final ScrambleUser scrambleUser = ScrambleApplication.getInstance().getCurrentUser();
                            if (scrambleUser != null)
                                if (!scrambleMessage.getMessageFrom().equals(scrambleUser.getUid() + Globals.getDomain()))
                                    mScrambleDatabase.scrambleContactDao().updateUnreadCount(uid, 1);

                        } catch (Exception ignored) {

                        }

                    }

                } catch (Exception e) {
                    Log.d("storeMessage", e.getMessage());
                }

            });
        });

    }

    public void storeForwardedMessage(final ScrambleForwardedMessage scrambleForwardedMessage) {

        mExecutors.diskIO().execute(() -> {
            mScrambleDatabase.runInTransaction(() -> {

                try {

                    mScrambleDatabase.scrambleForwardedMessageDao()
                            .insert(scrambleForwardedMessage);

                } catch (Exception e) {
                    Log.d("storeMessage", e.getMessage());
                }

            });
        });

    }

    public ScrambleContact getScrambleContact(String uid) {
        return mScrambleDatabase.scrambleContactDao()
                .findByUid(uid)
                .getValue();
    }

    /*
     *  Inserts a new record into database
     *
     * */
    public void storeGroupMessage(final ScrambleGroupMessage scrambleGroupMessage, final String conversationId, int chatUnreadCount) {

        mExecutors.diskIO().execute(() -> {

            mScrambleDatabase.runInTransaction(() -> {

                try {

                    mScrambleDatabase.scrambleGroupMessageDao()
                            .insert(scrambleGroupMessage);

                    mScrambleDatabase.scrambleGroupDao()
                            .updateLastMessage(
                                    scrambleGroupMessage.getMessageFromGroup(),
                                    scrambleGroupMessage.getMessageBody(),
                                    scrambleGroupMessage.getMessageId(),
                                    scrambleGroupMessage.getDelivered(),
                                    new Date().getTime(),
                                    scrambleGroupMessage.isMine(),
                                    chatUnreadCount
                            );

                    // Count as unread only when the chat is not currently open
                    if (!ScrambleApplication.isCurrentChatIdMatching(conversationId)) {

                        final ScrambleUser scrambleUser = ScrambleApplication.getInstance().getCurrentUser();
                        if (scrambleUser != null)
                            if (!scrambleGroupMessage.getMessageFromUser().equals(scrambleUser.getUid() + Globals.getDomain()))
                                mScrambleDatabase.scrambleGroupDao().updateUnreadCount(scrambleGroupMessage.getMessageFromGroup(), 1);

                    }

                } catch (Exception ignored) {

                }

                // Insert message statuses only when the message is addressed to the group itself
                if (scrambleGroupMessage.getMessageFromGroup().equals(scrambleGroupMessage.getMessageTo())) {
                    insertGroupMessageStatuses(scrambleGroupMessage.getMessageFromGroup(), scrambleGroupMessage.getMessageId());
                }

            });

        });

    }

    /*
    *
    * Method to get group members
    * and insert data into group message status entity
    *
    */
    private void insertGroupMessageStatuses(String messageTo, String messageId) {

        final String currentUserJid = ScrambleApplication.getInstance().getCurrentUser().getUid() + Globals.getDomain();

        List<ScrambleGroupMember> scrambleGroupMemberList = mScrambleDatabase.scrambleGroupMemberDao()
                .findByGroupJidSync(messageTo);

        List<ScrambleGroupMessageStatus> scrambleGroupMessageStatuses = new ArrayList<>();

        for (ScrambleGroupMember scrambleGroupMember : scrambleGroupMemberList) {

            if (!currentUserJid.equals(scrambleGroupMember.getMemberJid())) {

                ScrambleGroupMessageStatus scrambleGroupMessageStatus = new ScrambleGroupMessageStatus();

                scrambleGroupMessageStatus.setMessageId(messageId);
                scrambleGroupMessageStatus.setGroupJid(messageTo);
                scrambleGroupMessageStatus.setMessageToJid(scrambleGroupMember.getMemberJid());

                scrambleGroupMessageStatuses.add(scrambleGroupMessageStatus);
            }
        }

        mScrambleDatabase.scrambleGroupMessageStatusDao()
                .insertList(scrambleGroupMessageStatuses);

    }

}
