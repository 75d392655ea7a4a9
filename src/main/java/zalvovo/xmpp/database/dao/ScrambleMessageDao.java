/*
 * Declares the storage operations for `ScrambleMessage` records: inserts, updates and deletes,
 * plus queries keyed by message id, by chat and user id, by stanza id, or by arrays of type codes.
 * Methods that return `LiveData` give results that observers can watch, while the others return
 * their value directly. Three names are overloaded: `findAllCalls`, `updateCancelledMessage` and
 * `findMessageByStanzaId`.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface ScrambleMessageDao {

    void insert(ScrambleMessage scrambleMessage);

    void insertAll(List<ScrambleMessage> scrambleMessages);

    void update(ScrambleMessage scrambleMessage);

    void delete(ScrambleMessage scrambleMessage);

    void deleteMessage(String messageId);

    void deleteAll();

    LiveData<List<ScrambleMessage>> findChats(String chatId, String userId);

    ScrambleMessage findLastChatMessage(String chatId, String userId);

    /**
     * This takes the same arguments as `findAllMediaChats` below, but returns an observable list
     * where that method returns an int.
     */
    LiveData<List<ScrambleMessage>> findMediaChats(String chatId, String userId, int[] types);

    int findAllMediaChats(String chatId, String userId, int[] types);

    void deleteAllMessages(String chatId, String userId);

    /**
     * Filters on several call type codes; the overload below takes a single code.
     */
    LiveData<List<ScrambleMessage>> findAllCalls(int[] callTypes);

    LiveData<List<ScrambleMessage>> findAllCalls(int callTypes);

    LiveData<List<ScrambleMessage>> findAllStarredChats(String chatId, String userId);

    int findAllStarredChatsCount(String chatId, String userId);

    /**
     * Observable counterpart of `findByMessageIdSync`, which returns the record directly.
     */
    LiveData<ScrambleMessage> findByMessageId(String messageId);

    ScrambleMessage findByMessageIdSync(String messageId);

    void updateContactName(String contactName, String contactNumber);

    void updateContactPhone(String contactNumber, String number);

    void updateStatus(String messageId, int status, String errorReason, String errorText);

    void updateLat(String messageId, String lat);

    /**
     * The overload below takes no media status argument.
     */
    void updateCancelledMessage(String messageId, boolean isCancel, int mediaStatus);

    void updateCancelledMessage(String messageId, boolean isCancel);

    void updateLng(String messageId, String lng);

    void updateLocAddress(String messageId, String loc);

    void updateDeliveredTime(String messageId, long delivery_time);

    void updateSeenTime(String messageId, long seen_time);

    void updateQuoteMessage(String messageId, String quoteBody);

    void updateDecryptedMessageBody(String messageId, String body);

    void updateMediaPath(String messageId, String file_path);

    void updateMediaThumbPath(String messageId, String media_file_thumb_path);

    void updateWalletMessage(String messageId, String payload, String displayBody);

    void updateFileSize(String msgId, String fee);

    void updateCallStatus(String messageId, int status);

    void updateIsDeletedMessage(String messageId, boolean isDeleted);

    void updateDeletedMessage(String id, String path, int deleted);

    void updateRemovedMessage(String id, String body);

    void updateDocType(String messageId, String docType);

    void updateMessageBody(String messageId, String body, boolean edited);

    void updateMediaStatus(String messageId, int status, String msgUrl);

    int updateDelivery(String messageId, int status);

    /**
     * Several updates take a list of message ids, so one call covers many messages.
     */
    void markAsDeleted(List<String> messageId, boolean status);

    int updateDeliveryMarkFailed(List<String> messageId);

    void updateEncryptStatus(String messageId, boolean encryptStatus);

    void updateStarredMessage(List<String> messageId, boolean isStarred);

    void deleteMessages(String messageId, String chatId, long status);

    /**
     * Here the user and chat ids are ints, whereas `findByUnsentMessages` takes the user id as a
     * String.
     */
    LiveData<List<ScrambleMessage>> findByUnsentMediaMessages(int userId, int chatId, int[] mediaTypes);

    LiveData<List<ScrambleMessage>> findByUnsentMessages(String userId, int chatId, int status);

    ScrambleMessage findByTrackingIdSync(String messageId);

    ScrambleMessage findMessageByStanzaId(String stanzaId);

    /**
     * This overload also narrows the stanza id match by the sender JID.
     */
    ScrambleMessage findMessageByStanzaId(String stanzaId, String fromJid);

    LiveData<ScrambleMessage> findMessageByStanzaIdAndOrigin(String stanzaId, String fromJid);

    int getUnreadCount(boolean isMuted);

    LiveData<List<ScrambleMessage>> getAll();
}
