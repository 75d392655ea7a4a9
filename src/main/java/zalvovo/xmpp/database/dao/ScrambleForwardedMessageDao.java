/*
 * Declares the storage operations for ScrambleForwardedMessage records: single and bulk writes,
 * updates of single fields keyed by a message id, deletions by message, by chat or of every row,
 * and lookups. Methods that return LiveData give the caller an observable result.
 * findByMessageIdSync and findByForwardMessageId instead return the record itself at the moment of
 * the call.
 */
package zalvovo.xmpp.database.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;

public interface ScrambleForwardedMessageDao {

    void insert(ScrambleForwardedMessage chat);

    void insertAll(List<ScrambleForwardedMessage> chats);

    void update(ScrambleForwardedMessage chat);

    void delete(ScrambleForwardedMessage chat);

    void deleteAll();

    LiveData<List<ScrambleForwardedMessage>> getAll();

    /**
     * Returns the record directly rather than wrapped in LiveData, so a caller gets a plain value
     * at once.
     */
    ScrambleForwardedMessage findByMessageIdSync(String messageId);

    LiveData<ScrambleForwardedMessage> findByMessageId(String messageId);

    LiveData<List<ScrambleForwardedMessage>> findChats(String chatJid, String messageFromJid);

    void updateRemovedMessage(String messageId, String removedMessageId);

    void deleteMessage(String messageId);

    /**
     * The status change takes the chat jid and the sender jid as well as the message id, so
     * callers must supply all three.
     */
    void updateStatus(String messageId, int status, String chatJid, String messageFromJid);

    void updateDecryptedMessageBody(String messageId, String body);

    /**
     * Besides the chat and sender jids, this takes a long time value.
     */
    void deleteMessages(String chatJid, String messageFromJid, long time);

    void deleteAllMessages(String chatJid, String messageFromJid);

    void updateMediaStatus(String messageId, int mediaStatus, String newPath);

    void updateMediaPath(String messageId, String newPath);

    void updateMediaThumbPath(String messageId, String newPath);

    LiveData<ScrambleForwardedMessage> findMessageByStanzaIdAndOrigin(String messageId);

    void updateLat(String messageId, String lat);

    void updateLng(String messageId, String lng);

    void updateLocAddress(String messageId, String locAddress);

    void updateContactPhone(String messageId, String contactPhone);

    void updateContactName(String messageId, String contactName);

    void updateFileSize(String messageId, String fileSize);

    void updateDocType(String messageId, String docType);

    LiveData<ScrambleForwardedMessage> findAllByForwardMessageId(String forwardMessageId);

    ScrambleForwardedMessage findByForwardMessageId(String forwardMessageId);

    LiveData<List<ScrambleForwardedMessage>> findAllCalls(int messageType);

    LiveData<List<ScrambleForwardedMessage>> findMediaChats(String chatJid, String messageFromJid);
}
