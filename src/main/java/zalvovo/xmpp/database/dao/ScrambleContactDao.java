package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;
import androidx.paging.DataSource;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * Data access for ScrambleContact rows, keyed by uid (the user id without domain) for most
 * operations. The last-message columns hold the summary shown in the chat list.
 */
public interface ScrambleContactDao {

    void insert(ScrambleContact contact);

    void update(ScrambleContact contact);

    int delete(ScrambleContact contact);

    void deleteAll();

    void deleteByUid(String uid);

    LiveData<ScrambleContact> findByUid(String uid);

    ScrambleContact findByUidSync(String uid);

    ScrambleContact findByPhoneNumberSync(String phoneNumber);

    /**
     * The argument is a LIKE pattern; callers pass "%" followed by the last seven digits.
     */
    ScrambleContact findByLast7PhoneNumberSync(String last7Digits);

    List<ScrambleContact> findByUserByPhoneNumber(String phoneNumber);

    List<ScrambleContact> findByIsScrambleUser(boolean isScrambleUser);

    List<ScrambleContact> findByIsScrambleUserSortedByName(boolean isScrambleUser);

    List<ScrambleContact> findByIsScrambleUserByLimit(boolean isScrambleUser, int limit);

    LiveData<List<ScrambleContact>> findByIsScrambleUserSortedByNameOnly(boolean isScrambleUser);

    List<ScrambleContact> findByIsScrambleUserSortedByNameOnlyWithoutOwn(boolean isScrambleUser, String ownUid);

    DataSource.Factory<Integer, ScrambleContact> findByIsScrambleUsersSortedByName(boolean isScrambleUser);

    DataSource.Factory<Integer, ScrambleContact> findByPageIsScrambleUser(boolean isScrambleUser);

    LiveData<List<ScrambleContact>> findAllIsScrambleUser();

    LiveData<List<ScrambleContact>> getAll();

    List<ScrambleContact> getAllSync();

    List<ScrambleContact> getAllSyncByLimit(long limit);

    /**
     * Contacts with a last message, latest first. date is the "no message" mark to leave out,
     * Long.MIN_VALUE.
     */
    LiveData<List<ScrambleContact>> getAllChattedScrambleUsers(boolean isScrambleUser, long date);

    LiveData<List<ScrambleContact>> getAllChattedUsers(long date);

    LiveData<List<ScrambleContact>> getAllContactsInGroup(List<String> uids);

    LiveData<List<ScrambleContact>> getAllContactsNotInGroup(boolean isScrambleUser, List<String> uids);

    /**
     * The contacts that have unread messages.
     */
    List<ScrambleContact> getUnreadCount();

    String getUserNameFromUId(String uid);

    boolean isUserBlocked(String uid);

    void resetUnreadCount(String uid);

    /**
     * Adds newCount to the stored count.
     */
    void updateUnreadCount(String uid, int newCount);

    void updateUserBlocked(String uid, boolean blocked);

    void updateContactAvatar(String uid, String avatarUrl);

    void updateContactFullName(String uid, String name);

    void updateContactEmail(String uid, String email);

    void updateContactNumber(String uid, String phoneNumber, String number, String countryCode);

    void updateContactStatus(String uid, String status);

    void updateContactIsScrambleUser(String uid, boolean isScrambleUser);

    void updateContactSynced(String uid, boolean synced);

    void updateIsUserRoster(String uid, boolean roster);

    /**
     * Returns the number of rows changed, 0 when no contact has this uid.
     */
    int updateVCardData(String uid, String nickName, String avatarUrl);

    void updateDecryptedMessageBody(String messageId, String body);

    void updateLastMessage(String uid, String message, String messageId, int status, long date, boolean mine, int messageType);

    void updateLastMessage(String messageId, int status);

    void updateLastMessage(String uid, String message, long date);

    void updateLastMessageById(String messageId, String message);

    void updateLastMessageType(String uid, int messageType);

    void clearLastMessage(String uid);

    void clearLastMessage(String uid, String messageId);

    void clearLastMessage(String uid, long date);
}
