/*
 * Handles incoming group chat stanzas. processMessage sorts each one into a membership change, a
 * group configuration change or a member's message, and turns it into database rows, broadcasts
 * and notifications. For a member's message it reads an optional key-based encrypt element and
 * takes at most one content extension to fill the media fields. It then optionally decrypts OMEMO
 * content and hands everything to saveMessageInDatabase, and saves a forwarded payload afterwards
 * through saveForwardedMessage. The database queries behind storing, membership checks and
 * notifications are observed once on the main thread, so that work can finish after processMessage
 * returns, while media files download on this class's own thread pool.
 */
package zalvovo.xmpp.stanzaListeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jivesoftware.smackx.muclight.element.MUCLightElements;
import org.jivesoftware.smackx.omemo.internal.ClearTextMessage;
import org.jxmpp.jid.Jid;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.ChatMarkerType;
import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.MessageNotifier;
import zalvovo.xmpp.core.NotificationsSingleton;
import zalvovo.xmpp.core.OmemoEncryptionHandler;
import zalvovo.xmpp.core.ScrambleGroupManager;
import zalvovo.xmpp.core.ScrambleMessageType;
import zalvovo.xmpp.core.SmackHelper;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.database.repositories.ChatsRepository;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.encryption.EncryptExtension;
import zalvovo.xmpp.extensions.AudioExtension;
import zalvovo.xmpp.extensions.ChangePhoneNumberExtension;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.DocumentExtension;
import zalvovo.xmpp.extensions.GboardExtension;
import zalvovo.xmpp.extensions.ImageExtension;
import zalvovo.xmpp.extensions.LocationExtension;
import zalvovo.xmpp.extensions.MentionsExtension;
import zalvovo.xmpp.extensions.QuoteExtension;
import zalvovo.xmpp.extensions.RemoveMessageExtension;
import zalvovo.xmpp.extensions.ReplaceMessageExtension;
import zalvovo.xmpp.extensions.ScheduledMessageExtension;
import zalvovo.xmpp.extensions.VideoExtension;
import zalvovo.xmpp.helper.CacheHelper;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.models.ChatNotification;
import zalvovo.xmpp.uploader.FileDownloadListener;
import zalvovo.xmpp.uploader.FileDownloader;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.MessageUtil;
import zalvovo.xmpp.utils.StringHelper;

public class ScrambleIncomingGroupChatMessageListener implements MessageListener {

    private static final String TAG = ScrambleIncomingChatMessageListener.class.getSimpleName();

    /**
     * Pool that runs the FileDownloader tasks started by downloadMedia and downloadMediaThumb, so
     * file transfers never block the thread that delivered the stanza or the main thread where
     * saving runs.
     */
    private ThreadPoolExecutor mWorkExecutor;
    private Context context;
    /**
     * Database handle taken from the application singleton when the listener is built; every DAO
     * call in this class goes through it, except the key callbacks, which fetch the database from
     * the singleton again.
     */
    private ScrambleDatabase database = ScrambleApplication.getInstance().getDatabase();
    private MessageNotifier messageNotifier;
    private OmemoEncryptionHandler encryptionHandler;
    /**
     * Shared executors: mainThread is used wherever a LiveData observer is attached, and diskIO is
     * used for the media status and path updates that follow a download.
     */
    private AppExecutors appExecutors = AppExecutors.getInstance();

    public ScrambleIncomingGroupChatMessageListener(Context context, OmemoEncryptionHandler encryptionHandler) {
        this.context = context;
        messageNotifier = new MessageNotifier(context);
        this.encryptionHandler = encryptionHandler;

        // The queue has no capacity bound, and a ThreadPoolExecutor only adds threads beyond the
        // core size when its queue rejects a task. So at most the 100 core threads run, and
        // further downloads wait in this queue.
        BlockingQueue<Runnable> mDecodeWorkQueue = new LinkedBlockingQueue<Runnable>();
        // Sets the amount of time an idle thread will wait for a task before terminating
        int KEEP_ALIVE_TIME = 10;
        // Sets the Time Unit to seconds
        TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        // Sets the initial threadpool size
        int CORE_POOL_SIZE = 100;
        // Sets the maximum threadpool size
        int MAXIMUM_POOL_SIZE = 120;
        // Creates a thread pool manager
        mWorkExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                KEEP_ALIVE_TIME,
                KEEP_ALIVE_TIME_UNIT,
                mDecodeWorkQueue);
        // Lets even core threads exit after 10 idle seconds, so a listener with no downloads in
        // flight holds no threads.
        mWorkExecutor.allowCoreThreadTimeOut(true);
    }

    /**
     * Entry point called by Smack for live group messages; it forwards with isFromMAM false, which
     * is the only case in which the system notification is shown.
     */
    @Override
    public void processMessage(Message message) {
        processMessage(message, false);
    }

    /**
     * Shared path for live and archived messages; callers replaying the archive pass true, which
     * still stores the message and sends broadcasts but suppresses the notification popup in
     * showNewMessageNotification.
     */
    public void processMessage(Message message, boolean isFromMAM) {
        Log.d(TAG, "Incoming Group Chat message");

        Log.d(TAG, "message.getBody() :" + message.getBody());
        Log.d(TAG, "message.getFrom() :" + message.getFrom());
        // In a group stanza the resource of the from address is treated as the sending member, and
        // the bare part as the group itself.
        Log.d(TAG, "message.hasResource() :" + message.getFrom().getResourceOrEmpty());

        // Every value that a KeysCallBack may change is held in a one-element array, because Java
        // lets anonymous classes capture only effectively final locals; the arrays let onSuccess
        // overwrite the content in place.
        final boolean[] isSignalEncrypted = {false};
        String fromJidGroupString = message.getFrom().asBareJid().toString();
        // Empty when the stanza has no resource, for example a message sent by the group itself;
        // several steps below skip work when this is empty.
        String fromJidUserString = message.getFrom().getResourceOrEmpty().toString();
        String toJidString = message.getTo().asBareJid().toString();
        final String[] messageBody = {message.getBody()};
        // This id keys the duplicate check in saveMessageInDatabase, the decryption patches made
        // by the key callbacks, mention rows, the forwarded child row and the received marker.
        String messageId = SmackHelper.assignMessageId(message);
        String mentions = "";
        final String[] thumbUrl = {""};
        // Caption starts as the raw body, so a plain text message keeps its text as caption unless
        // a media branch below overwrites it with the extension's caption or a default label.
        final String[] caption = {messageBody[0]};
        final String[] url = {""};
        final String[] fileSize = {""};
        final String[] docType = {""};
        final String[] lat = {""};
        final String[] lng = {""};
        final String[] locAddress = {""};
        final String[] contactName = {""};
        final String[] contactPhone = {""};
        final MediaTypes[] mediaType = {MediaTypes.TEXT};
        String encMessageType = null;
        String quotedMessageId = "";
        String quotedMessage = "";
        String scheduledTime = "";
        final String[] objectId = {null};
        // Messages delivered late or from the archive carry a delay stamp, and that original send
        // time is used; otherwise the time of arrival is used, so a stanza sent at 09:00 but
        // replayed at 10:00 keeps 09:00.
        Date messageDate = hasDelayInformation(message)
                ? ((DelayInformation) message.getExtension("delay", "urn:xmpp:delay")).getStamp()
                : new Date();
        // The custom property is kept as a string here and converted to an Integer only when the
        // row is built; when it is absent, saveMessageInDatabase stores type 0.
        Object messageType = JivePropertiesManager.getProperty(message, "ScrambleMessageType");
        if (messageType != null) {
            encMessageType = String.valueOf(messageType);
        }

        // Recorded before any branch, so membership and configuration stanzas also move the
        // last-received time forward, and an archived message sets it to its own delay stamp.
        ScrambleApplication.getInstance().getUserSettings().setLastMessageReceivedTime(messageDate);

        // Membership change pushed by the group: each changed address maps to its new affiliation,
        // and a notice row is written for each member added or removed.
        if (message.hasExtension("x", "urn:xmpp:muclight:0#affiliations")) {
            MUCLightElements.AffiliationsChangeExtension from = MUCLightElements.AffiliationsChangeExtension.from(message);
            ScrambleUser currentUser = ScrambleApplication.getInstance().getCurrentUser();
            HashMap<Jid, MUCLightAffiliation> affiliations = from.getAffiliations();
            if (affiliations != null && affiliations.size() > 0) {
                // The membership table is updated first, and the member list is read back only
                // after that, so the owner search below runs on the list as it stands after this
                // change.
                ScrambleGroupManager groupManager = new ScrambleGroupManager(context);
                groupManager.updateGroupMembership(fromJidGroupString, affiliations);
                List<ScrambleGroupMember> ScrambleGroupMembers = database.scrambleGroupMemberDao().findByGroupJidSync(fromJidGroupString);
                ScrambleGroupMember scrambleGroupMember = null;
                if (ScrambleGroupMembers != null && ScrambleGroupMembers.size() > 0) {
                    // The first member whose type equals the owner affiliation's ordinal is taken
                    // as the one who made the change, since the stanza itself does not name who
                    // acted.
                    for (ScrambleGroupMember gm : ScrambleGroupMembers) {
                        if (gm.getMemberType() == MUCLightAffiliation.owner.ordinal()) {
                            scrambleGroupMember = gm;
                            break;
                        }
                    }
                }
                // Default actor label, used when no owner is found or when the owner is not a
                // stored contact.
                String senderName = "Admin";
                String senderId;
                if (scrambleGroupMember != null) {
                    senderId = scrambleGroupMember.getMemberJid();
                    if (!TextUtils.isEmpty(senderId)) {
                        String sender = StringHelper.removeDomain(senderId);
                        // Member addresses are compared by local part only; when the owner is the
                        // current user the notice reads, for example, "You added Bob" instead of a
                        // name.
                        if (sender.equals(currentUser.getUid())) {
                            senderName = "You";
                        } else {
                            ScrambleContact scrambleContact = database.scrambleContactDao().findByUidSync(sender);
                            if (scrambleContact != null) {
                                senderName = !TextUtils.isEmpty(scrambleContact.getName()) ? scrambleContact.getName() : scrambleContact.getPhoneNumber();
                            }
                        }
                    }
                } else {
                    // Without an owner, the notices are attributed to a fixed placeholder sender
                    // address.
                    senderId = "admin@localhost";
                }

                // Counted once, so the id scheme below is the same for every entry of one stanza.
                int changedListSize = affiliations.keySet().size();

                for (Jid jid : affiliations.keySet()) {
                    // Each change gets its own id when several members changed at once
                    String memberMessageId = changedListSize > 1 ? messageId + "_" + jid.asBareJid() : messageId;
                    MUCLightAffiliation mucLightAffiliation = affiliations.get(jid);
                    String participant = jid.asBareJid().asUnescapedString();
                    participant = StringHelper.removeDomain(participant);
                    // Changes that concern the current user create no notice row here; only other
                    // members' additions and removals are shown.
                    if (!participant.equals(currentUser.getUid())) {
                        String contact = "";
                        ScrambleContact scrambleContact = database.scrambleContactDao().findByUidSync(participant);
                        if (scrambleContact != null) {
                            contact = !TextUtils.isEmpty(scrambleContact.getName()) ? scrambleContact.getName() : scrambleContact.getPhoneNumber();
                        }
                        // Only the member and none affiliations produce notices; a change to owner
                        // or any other affiliation writes no row for that address.
                        if (mucLightAffiliation.ordinal() == MUCLightAffiliation.member.ordinal()) {
                            mediaType[0] = MediaTypes.MEMBER_ADDED;
                            messageBody[0] = senderName + " added " + contact;
                            // When the stanza carries no type property, the value derived from
                            // type "0" is used; because the result is stored back into
                            // encMessageType, later entries in the same loop reuse it.
                            encMessageType = encMessageType != null ? encMessageType : String.valueOf(ScrambleMessageType.fromString(String.valueOf(0)).getValue());
                            // The object id passed here is null, and these notice types are
                            // excluded from the popup in saveMessageInDatabase, so no key lookup
                            // or notification follows from them.
                            saveMessageInDatabase(fromJidGroupString, senderId, toJidString, messageBody[0], mentions, memberMessageId, encMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, scheduledTime, null, isFromMAM);
                        } else if (mucLightAffiliation.ordinal() == MUCLightAffiliation.none.ordinal()) {
                            mediaType[0] = MediaTypes.MEMBER_REMOVED;
                            messageBody[0] = senderName + " removed " + contact;
                            encMessageType = encMessageType != null ? encMessageType : String.valueOf(ScrambleMessageType.fromString(String.valueOf(0)).getValue());
                            saveMessageInDatabase(fromJidGroupString, senderId, toJidString, messageBody[0], mentions, memberMessageId, encMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, scheduledTime, null, isFromMAM);
                        }
                    }
                }
            }
        } else if (message.hasExtension("x", "urn:xmpp:muclight:0#configuration")) {
            // Configuration change: the new group name and custom settings come from the extension
            // instead of a chat message, and no message row is written for them.
            MUCLightElements.ConfigurationsChangeExtension from = MUCLightElements.ConfigurationsChangeExtension.from(message);
            String roomName = from.getRoomName();

            // An empty or missing name leaves the stored name as it was, so a stanza that only
            // changes the avatar does not blank the name.
            if (!TextUtils.isEmpty(roomName)) {
                database.scrambleGroupDao().updateGroupName(fromJidGroupString, roomName);
            }

            HashMap<String, String> customConfigs = from.getCustomConfigs();

            if (customConfigs != null) {
                // The avatar address travels as the custom setting "image_url"; an empty value
                // leaves the stored avatar as it was.
                String imageUrl = customConfigs.get("image_url");
                if (!TextUtils.isEmpty(imageUrl)) {
                    database.scrambleGroupDao().updateGroupAvatarUrl(fromJidGroupString, imageUrl);
                }
            }

            // The update broadcast is sent only for a name change; an avatar-only change updates
            // the database silently.
            if (!TextUtils.isEmpty(roomName)) {
                Intent intent = new Intent("zalvovo.xmpp.group.update").putExtra("groupName", roomName);
                context.sendBroadcast(intent);
            }
        } else {
            // Runs before the self-message check below, so a sender missing from the local member
            // list triggers an occupant query even when the stanza is then dropped.
            if (!TextUtils.isEmpty(fromJidUserString)) {
                validateGroupMember(fromJidGroupString, fromJidUserString);
            }

            // When the sender resource equals the recipient's bare address the stanza is this
            // account's own message coming back through the group, so it is neither stored nor
            // marked as received.
            if (fromJidUserString.equals(toJidString)) {
                return;
            }

            if (message.hasExtension("encrypt", "jabber:encrypt")) {
                EncryptExtension encryptExtension = (EncryptExtension) message.getExtension("encrypt", "jabber:encrypt");
                // The object id found here is also passed on to the media branches,
                // saveMessageInDatabase, the notification and saveForwardedMessage, so one key
                // unlocks every encrypted field of this stanza.
                objectId[0] = encryptExtension.getObjectId();
                String encrypt = encryptExtension.getMessage();
                // The flag is raised before the lookup, and only onSuccess lowers it, so a failed
                // lookup, a missing object id or a callback that has not run yet all leave it
                // true.
                isSignalEncrypted[0] = true;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    // The key is requested for the object id, the group's local part and the
                    // recipient's local part; the callback receives it as a string.
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String SuccessID, String key) {
                            isSignalEncrypted[0] = false;

                            // The encrypt element's text is decrypted and written both to the
                            // array and, by message id, to the group message and group tables.
                            // This patches a row that is already stored if the callback arrives
                            // after saveMessageInDatabase.
                            AesCipher decrypt = AesCipher.decrypt(key, encrypt);
                            messageBody[0] = decrypt.getData();
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateDecryptedMessageBody(messageId, messageBody[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupDao().updateDecryptedMessageBody(messageId, messageBody[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                // If the flag is still set once getSecretKey returns, the thread pauses 5000 ms
                // before reading the content fields; an interrupt ends the pause early and
                // processing simply continues.
                if (isSignalEncrypted[0]) {
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                    }
                }
            }

            Message forwardedMessage = null;

            // These branches form one else-if chain, so only the first matching extension is read;
            // a stanza carrying both image and quote elements is stored as an image with no quote
            // fields.
            if (message.hasExtension("forwarded", "urn:xmpp:forward:0")) {
                Forwarded forwarded = (Forwarded) message.getExtension("forwarded", "urn:xmpp:forward:0");
                // The inner stanza is kept aside and saved only after the outer message, with the
                // outer id as its parent.
                forwardedMessage = (Message) forwarded.getForwardedStanza();
                mediaType[0] = MediaTypes.FORWARDED_MESSAGE;
                if (TextUtils.isEmpty(caption[0])) {
                    // A forwarded message with no text of its own gets this label, so the stored
                    // row and the notification still show something.
                    caption[0] = "Forwarded message";
                }
            } else if (message.hasExtension("remove", "urn:xmpp:message-delete:0")) {
                // Deletion request: it names the id of an earlier message instead of carrying new
                // content.
                RemoveMessageExtension removeMessageExtension = (RemoveMessageExtension) message.getExtension("remove", "urn:xmpp:message-delete:0");
                String removedMessageId = removeMessageExtension.getId();
                ScrambleGroupMessage byMessageId = ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().findByMessageIdSync(removedMessageId);
                // The deletion is applied only to a stored message that was not sent by this
                // account and that came from the same group and the same member as this request.
                // So a member can remove only their own earlier messages.
                if (byMessageId != null && !byMessageId.isMine()
                        && TextUtils.equals(byMessageId.getMessageFromGroup(), fromJidGroupString)
                        && TextUtils.equals(byMessageId.getMessageFromUser(), fromJidUserString)) {
                    ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateIsDeletedMessage(removedMessageId, true);
                    // The text is replaced with the localized placeholder in the message table
                    // and, by message id, in the group's last-message copy, and the deleted flag
                    // is set, so list and chat views both show the placeholder.
                    String removedMessage = context.getString(R.string.this_message_deleted);
                    ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateRemovedMessage(removedMessageId, removedMessage);
                    ScrambleApplication.getInstance().getDatabase().scrambleGroupDao().updateLastMessageById(removedMessageId, removedMessage);
                    ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.message.delete").putExtra("message_id", removedMessageId));
                }
                // A deletion stanza ends here: no row of its own is stored and no received marker
                // is sent.
                return;
            } else if (message.hasExtension("replace", "urn:xmpp:message-correct:0")) {
                // Correction request: the earlier message with the named id gets this stanza's
                // body.
                ReplaceMessageExtension replaceMessageExtension = (ReplaceMessageExtension) message.getExtension("replace", "urn:xmpp:message-correct:0");
                String replacedMessageId = replaceMessageExtension.getId();
                ScrambleGroupMessage scrambleGroupMessages = ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().findByMessageIdSync(replacedMessageId);
                // Same-group and same-sender checks as for deletion, but the isMine flag is not
                // tested here.
                if (scrambleGroupMessages != null
                        && TextUtils.equals(scrambleGroupMessages.getMessageFromGroup(), fromJidGroupString)
                        && TextUtils.equals(scrambleGroupMessages.getMessageFromUser(), fromJidUserString)) {
                    // The new text is messageBody[0] as it stands at this point, so it is the
                    // decrypted text only if the key callback has already replaced it.
                    ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMessageBody(replacedMessageId, messageBody[0], true);
                    ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.message.replace").putExtra("message_id", replacedMessageId));
                }
                // Like deletion, a correction adds no new row and sends no received marker.
                return;
            } else if (message.hasExtension("reference", "urn:xmpp:reference:0")) {
                // Each mention extension becomes its own row keyed by this message id, holding the
                // mentioned address and the begin and end offsets in the text.
                List<ExtensionElement> extensions = message.getExtensions();
                if (extensions != null && extensions.size() > 0) {
                    for (ExtensionElement extension : extensions) {
                        if (extension instanceof MentionsExtension) {
                            MentionsExtension mentionsExtension = (MentionsExtension) extension;
                            ScrambleMentions scrambleMentions = new ScrambleMentions();
                            scrambleMentions.setMessageId(messageId);
                            scrambleMentions.setUri(mentionsExtension.getUri());
                            scrambleMentions.setBegin(mentionsExtension.getBegin());
                            scrambleMentions.setEnd(mentionsExtension.getEnd());
                            database.scrambleMentionsDao().insert(scrambleMentions);
                        }
                    }
                }
            } else if (message.hasExtension("scheduled", "jabber:scheduled:message")) {
                ScheduledMessageExtension scheduledMessageExtension = (ScheduledMessageExtension) message.getExtension("scheduled", "jabber:scheduled:message");
                // The scheduled time is stored as given; a non-empty value also sets the row's
                // scheduled flag in saveMessageInDatabase.
                scheduledTime = scheduledMessageExtension.getScheduledTime();
            } else if (message.hasExtension("image", "jabber:image")) {
                ImageExtension imageExtension = (ImageExtension) message.getExtension("image", "jabber:image");
                // Image fields arrive as address, thumbnail address and caption; with an object id
                // they are ciphertext until the key callback replaces them.
                thumbUrl[0] = imageExtension.getThumbUrl();
                caption[0] = imageExtension.getCaption();
                url[0] = imageExtension.getUrl();
                mediaType[0] = MediaTypes.IMAGE_MEDIA;
                // Decryption reuses the object id from the encrypt element; without that element
                // the fields are taken as plain text.
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                            url[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, thumbUrl[0]);
                            thumbUrl[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, caption[0]);
                            caption[0] = decrypt.getData();

                            // The decrypted thumbnail and media addresses are written to the
                            // stored row by message id; the decrypted caption updates only the
                            // array.
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaThumbPath(messageId, thumbUrl[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaPath(messageId, url[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                // Default label for an image without a caption; it also becomes the stored body
                // when the stanza has no body.
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Image";
                }
            } else if (message.hasExtension("gboard", "jabber:gboard")) {
                GboardExtension gboardExtension = (GboardExtension) message.getExtension("gboard", "jabber:gboard");
                url[0] = gboardExtension.getUrl();
                mediaType[0] = MediaTypes.GBOARD_GIF_MEDIA;
                // The caption is cleared, so it always falls to "Gif" below, and
                // saveMessageInDatabase stores that caption as the body for this media type even
                // when a body is present.
                caption[0] = "";
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                            url[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, caption[0]);
                            caption[0] = decrypt.getData();

                            // Only the GIF address is patched in the stored row; GIFs are not
                            // downloaded by saveMessageInDatabase, so the row keeps the address
                            // itself.
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaPath(messageId, url[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Gif";
                }
            } else if (message.hasExtension("video", "jabber:video")) {
                VideoExtension videoExtension = (VideoExtension) message.getExtension("video", "jabber:video");
                // Video uses the same three fields as an image, and saveMessageInDatabase later
                // downloads the thumbnail and the file into the video folders.
                thumbUrl[0] = videoExtension.getThumbUrl();
                caption[0] = videoExtension.getCaption();
                url[0] = videoExtension.getUrl();
                mediaType[0] = MediaTypes.VIDEO_MEDIA;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                            url[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, thumbUrl[0]);
                            thumbUrl[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, caption[0]);
                            caption[0] = decrypt.getData();

                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaThumbPath(messageId, thumbUrl[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaPath(messageId, url[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                // Default label for a video without a caption, used as notification text and as
                // the stored body when the body is empty.
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Video";
                }
            } else if (message.hasExtension("document", "jabber:document")) {
                DocumentExtension documentExtension = (DocumentExtension) message.getExtension("document", "jabber:document");
                // Documents carry a MIME type and a size string instead of a caption; the size is
                // kept as text, not parsed.
                docType[0] = documentExtension.getMimeType();
                fileSize[0] = documentExtension.getSize();
                url[0] = documentExtension.getUrl();
                mediaType[0] = MediaTypes.DOCUMENT_MEDIA;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                            url[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, docType[0]);
                            docType[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, fileSize[0]);
                            fileSize[0] = decrypt.getData();

                            // All three decrypted document fields are patched into the stored row
                            // by message id.
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateMediaPath(messageId, url[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateDocType(messageId, docType[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateFileSize(messageId, fileSize[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                // The document branch never sets the caption, so this fills in the label only when
                // the stanza body was empty as well.
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Document";
                }
            } else if (message.hasExtension("audio", "jabber:audio")) {
                AudioExtension audioExtension = (AudioExtension) message.getExtension("audio", "jabber:audio");
                // Audio has no caption or thumbnail; only the address and size are read.
                fileSize[0] = audioExtension.getSize();
                url[0] = audioExtension.getUrl();
                mediaType[0] = MediaTypes.AUDIO_MEDIA;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                            url[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, fileSize[0]);
                            fileSize[0] = decrypt.getData();

                            // Only the size is patched in the stored row here; the decrypted
                            // address is kept in the array.
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateFileSize(messageId, fileSize[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Audio";
                }
            } else if (message.hasExtension("contact", "jabber:contact")) {
                ContactExtension contactExtension = (ContactExtension) message.getExtension("contact", "jabber:contact");
                // A shared contact is carried as a name and phone string; saveMessageInDatabase
                // starts no download for this type.
                contactName[0] = contactExtension.getName();
                contactPhone[0] = contactExtension.getPhone();
                mediaType[0] = MediaTypes.CONTACT_MEDIA;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, contactName[0]);
                            contactName[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, contactPhone[0]);
                            contactPhone[0] = decrypt.getData();

                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateContactName(messageId, contactName[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateContactPhone(messageId, contactPhone[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Contact";
                }
            } else if (message.hasExtension("location", "jabber:location")) {
                LocationExtension locationExtension = (LocationExtension) message.getExtension("location", "jabber:location");
                // Latitude, longitude and address are kept as strings exactly as received, or as
                // decrypted when an object id is present.
                lat[0] = locationExtension.getLat();
                lng[0] = locationExtension.getLng();
                locAddress[0] = locationExtension.getAddress();
                mediaType[0] = MediaTypes.LOCATION_MEDIA;
                if (!TextUtils.isEmpty(objectId[0])) {
                    AesCipher aesCipher = new AesCipher();
                    aesCipher.getSecretKey(objectId[0], StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                        @Override
                        public void onSuccess(String id, String key) {

                            AesCipher decrypt = AesCipher.decrypt(key, lat[0]);
                            lat[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, lng[0]);
                            lng[0] = decrypt.getData();

                            decrypt = AesCipher.decrypt(key, locAddress[0]);
                            locAddress[0] = decrypt.getData();

                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateLat(messageId, lat[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateLng(messageId, lng[0]);
                            ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().updateLocAddress(messageId, locAddress[0]);
                        }

                        @Override
                        public void onFailure() {
                            isSignalEncrypted[0] = true;
                        }
                    });
                }
                if (TextUtils.isEmpty(caption[0])) {
                    caption[0] = "Location";
                }
            } else if (message.hasExtension("quote", "jabber:quote")) {
                QuoteExtension quoteExtension = (QuoteExtension) message.getExtension("quote", "jabber:quote");
                // The quoted id is later stored as the replied stanza id, and the quoted text only
                // travels to the quote fields.
                quotedMessageId = quoteExtension.getQuotedMessageId();
                quotedMessage = quoteExtension.getQuotedMessage();
                mediaType[0] = MediaTypes.QUOTE_MEDIA;
            }

            // A text-type stanza with no body stores nothing, such as a reference or scheduled
            // stanza without text; media types and forwarded messages go on even with an empty
            // body.
            if (TextUtils.isEmpty(messageBody[0]) && mediaType[0] == MediaTypes.TEXT) {
                return;
            }

            // OMEMO content (the axolotl namespace) is decrypted through the handler; a null
            // result means decryption gave nothing, and the raw body is stored instead.
            if (encryptionHandler != null && message.hasExtension("encrypted", "eu.siacs.conversations.axolotl")) {
                Log.d(TAG, "received group message is encrypted");
                ClearTextMessage clearText = encryptionHandler.decrypt(fromJidUserString, message);
                if (clearText != null) {
                    // For plain text the decrypted body also becomes the caption; for media types
                    // the extension's caption or default label is kept.
                    if (mediaType[0] == MediaTypes.TEXT) {
                        caption[0] = clearText.getBody();
                    }
                    saveMessageInDatabase(fromJidGroupString, fromJidUserString, toJidString, clearText.getBody(), mentions, messageId, encMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, scheduledTime, objectId[0], isFromMAM);
                } else {
                    saveMessageInDatabase(fromJidGroupString, fromJidUserString, toJidString, messageBody[0], mentions, messageId, encMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, scheduledTime, objectId[0], isFromMAM);
                }
            } else {
                saveMessageInDatabase(fromJidGroupString, fromJidUserString, toJidString, messageBody[0], mentions, messageId, encMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, scheduledTime, objectId[0], isFromMAM);
            }
            // The forwarded payload is saved after the outer message and linked to it through the
            // outer message id and object id.
            if (forwardedMessage != null) {
                saveForwardedMessage(forwardedMessage, messageId, objectId[0]);
            }

            // When the sender asks for markers, a received marker for this id goes back to the
            // sender resource; archived messages are marked too.
            if (message.hasExtension("markable", "urn:xmpp:chat-markers:0")) {
                XmppConnection.getInstance().sendChatMarkerMessage(fromJidUserString, 2, ChatMarkerType.RECEIVED, messageId, null);
            }
        }
    }

    /**
     * Parses a forwarded inner stanza much like processMessage, but writes to the forwarded
     * message table through MessageUtil, keyed by the inner stanza's id and linked to the parent
     * message id. The key lookups use the inner stanza's own from and to local parts together with
     * the parent's object id.
     */
    private void saveForwardedMessage(Message message, String messageId, String objectId) {
        String fromJidString = message.getFrom().asBareJid().toString();
        String toJidString = message.getTo().asBareJid().toString();
        final String[] messageBody = {message.getBody()};
        final boolean[] signalEncrypted = {false};
        String forwardMessageId = SmackHelper.assignMessageId(message);

        if (!TextUtils.isEmpty(objectId)) {
            AesCipher aesCipher = new AesCipher();
            // When the parent carried an object id, the inner body is decrypted, and the forwarded
            // row is patched by the inner id when the key arrives.
            aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                @Override
                public void onSuccess(String id, String key) {
                    signalEncrypted[0] = false;
                    AesCipher decrypt = AesCipher.decrypt(key, messageBody[0]);
                    messageBody[0] = decrypt.getData();
                    ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateDecryptedMessageBody(forwardMessageId, messageBody[0]);
                }

                @Override
                public void onFailure() {
                    signalEncrypted[0] = true;
                }
            });
        }

        // Unlike the outer message, the type property is parsed into the enum here; it stays null
        // when the property is absent.
        ScrambleMessageType scrambleMessageType = null;
        Object messageType = JivePropertiesManager.getProperty(message, "ScrambleMessageType");
        if (messageType != null) {
            scrambleMessageType = ScrambleMessageType.fromString(messageType.toString());
        }

        // The inner stanza's own delay stamp, when present, keeps the original send time of the
        // forwarded content.
        Date messageDate = hasDelayInformation(message)
                ? ((DelayInformation) message.getExtension("delay", "urn:xmpp:delay")).getStamp()
                : new Date();
        final String[] thumbUrl = {""};
        // Seeded from messageBody[0] after the decrypt call above, so it holds the decrypted body
        // only if the key callback has already run.
        final String[] caption = {messageBody[0]};
        final String[] url = {""};
        final String[] fileSize = {""};
        final String[] docType = {""};
        final String[] lat = {""};
        final String[] lng = {""};
        final String[] locAddress = {""};
        final String[] contactName = {""};
        final String[] contactPhone = {""};
        final MediaTypes[] mediaType = {MediaTypes.TEXT};
        String quotedMessageId = "";
        String quotedMessage = "";

        // Same single-match chain as in processMessage, limited to content types, plus a phone
        // number change; the first matching extension decides the media type.
        if (message.hasExtension("image", "jabber:image")) {
            ImageExtension imageExtension = (ImageExtension) message.getExtension("image", "jabber:image");
            thumbUrl[0] = imageExtension.getThumbUrl();
            caption[0] = imageExtension.getCaption();
            url[0] = imageExtension.getUrl();
            mediaType[0] = MediaTypes.IMAGE_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                        url[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, thumbUrl[0]);
                        thumbUrl[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, caption[0]);
                        caption[0] = decrypt.getData();

                        // Decrypted paths are written to the forwarded table by the inner id, not
                        // to the group message table.
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaThumbPath(forwardMessageId, thumbUrl[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(forwardMessageId, url[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Image";
            }
        } else if (message.hasExtension("gboard", "jabber:gboard")) {
            GboardExtension gboardExtension = (GboardExtension) message.getExtension("gboard", "jabber:gboard");
            url[0] = gboardExtension.getUrl();
            mediaType[0] = MediaTypes.GBOARD_GIF_MEDIA;
            // As in the outer message, the GIF caption is forced empty and then falls to the "Gif"
            // label.
            caption[0] = "";
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                        url[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, caption[0]);
                        caption[0] = decrypt.getData();

                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(forwardMessageId, url[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Gif";
            }
        } else if (message.hasExtension("video", "jabber:video")) {
            VideoExtension videoExtension = (VideoExtension) message.getExtension("video", "jabber:video");
            thumbUrl[0] = videoExtension.getThumbUrl();
            caption[0] = videoExtension.getCaption();
            url[0] = videoExtension.getUrl();
            mediaType[0] = MediaTypes.VIDEO_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                        url[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, thumbUrl[0]);
                        thumbUrl[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, caption[0]);
                        caption[0] = decrypt.getData();

                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaThumbPath(forwardMessageId, thumbUrl[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(forwardMessageId, url[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Video";
            }
        } else if (message.hasExtension("document", "jabber:document")) {
            DocumentExtension documentExtension = (DocumentExtension) message.getExtension("document", "jabber:document");
            docType[0] = documentExtension.getMimeType();
            fileSize[0] = documentExtension.getSize();
            url[0] = documentExtension.getUrl();
            mediaType[0] = MediaTypes.DOCUMENT_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                        url[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, docType[0]);
                        docType[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, fileSize[0]);
                        fileSize[0] = decrypt.getData();

                        // The forwarded table receives all three decrypted document fields by the
                        // inner id.
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateMediaPath(forwardMessageId, url[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateDocType(forwardMessageId, docType[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateFileSize(forwardMessageId, fileSize[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Document";
            }
        } else if (message.hasExtension("audio", "jabber:audio")) {
            AudioExtension audioExtension = (AudioExtension) message.getExtension("audio", "jabber:audio");
            fileSize[0] = audioExtension.getSize();
            url[0] = audioExtension.getUrl();
            mediaType[0] = MediaTypes.AUDIO_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, url[0]);
                        url[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, fileSize[0]);
                        fileSize[0] = decrypt.getData();

                        // As for the outer message, only the size is written back for audio.
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateFileSize(forwardMessageId, fileSize[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Audio";
            }
        } else if (message.hasExtension("contact", "jabber:contact")) {
            ContactExtension contactExtension = (ContactExtension) message.getExtension("contact", "jabber:contact");
            contactName[0] = contactExtension.getName();
            contactPhone[0] = contactExtension.getPhone();
            mediaType[0] = MediaTypes.CONTACT_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, contactName[0]);
                        contactName[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, contactPhone[0]);
                        contactPhone[0] = decrypt.getData();

                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateContactName(forwardMessageId, contactName[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateContactPhone(forwardMessageId, contactPhone[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Contact";
            }
        } else if (message.hasExtension("location", "jabber:location")) {
            LocationExtension locationExtension = (LocationExtension) message.getExtension("location", "jabber:location");
            lat[0] = locationExtension.getLat();
            lng[0] = locationExtension.getLng();
            locAddress[0] = locationExtension.getAddress();
            mediaType[0] = MediaTypes.LOCATION_MEDIA;
            if (!TextUtils.isEmpty(objectId)) {
                AesCipher aesCipher = new AesCipher();
                aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                    @Override
                    public void onSuccess(String id, String key) {

                        AesCipher decrypt = AesCipher.decrypt(key, lat[0]);
                        lat[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, lng[0]);
                        lng[0] = decrypt.getData();

                        decrypt = AesCipher.decrypt(key, locAddress[0]);
                        locAddress[0] = decrypt.getData();

                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLat(forwardMessageId, lat[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLng(forwardMessageId, lng[0]);
                        ScrambleApplication.getInstance().getDatabase().scrambleForwardedMessageDao().updateLocAddress(forwardMessageId, locAddress[0]);
                    }

                    @Override
                    public void onFailure() {
                        signalEncrypted[0] = true;
                    }
                });
            }
            if (TextUtils.isEmpty(caption[0])) {
                caption[0] = "Location";
            }
        } else if (message.hasExtension("quote", "jabber:quote")) {
            QuoteExtension quoteExtension = (QuoteExtension) message.getExtension("quote", "jabber:quote");
            quotedMessageId = quoteExtension.getQuotedMessageId();
            quotedMessage = quoteExtension.getQuotedMessage();
            mediaType[0] = MediaTypes.QUOTE_MEDIA;
        } else if (message.hasExtension("changeNumber", "jabber:change:number")) {
            ChangePhoneNumberExtension changePhoneNumberExtension = (ChangePhoneNumberExtension) message.getExtension("changeNumber", "jabber:change:number");
            // A number change reuses the contact columns: the new country code goes into
            // contactName and the new number into contactPhone.
            contactName[0] = changePhoneNumberExtension.getNewCountryCode();
            contactPhone[0] = changePhoneNumberExtension.getNewNumber();
            changePhoneNumberExtension.getUserJid();
            mediaType[0] = MediaTypes.NUMBER_CHANGE;
        }

        // OMEMO decryption here uses the inner stanza's sender address, not the group member
        // resource used for the outer message.
        if (encryptionHandler != null && message.hasExtension("encrypted", "eu.siacs.conversations.axolotl")) {
            ClearTextMessage clearText = encryptionHandler.decrypt(fromJidString, message);
            if (clearText != null) {
                if (mediaType[0] == MediaTypes.TEXT) {
                    caption[0] = clearText.getBody();
                }
                // The last argument is the parent's message id, which ties this forwarded row to
                // the outer group message.
                new MessageUtil(context).saveForwardedMessageInDatabase(fromJidString, toJidString, clearText.getBody(), forwardMessageId, scrambleMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, messageId);
            } else {
                new MessageUtil(context).saveForwardedMessageInDatabase(fromJidString, toJidString, messageBody[0], forwardMessageId, scrambleMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, messageId);
            }
        } else {
            new MessageUtil(context).saveForwardedMessageInDatabase(fromJidString, toJidString, messageBody[0], forwardMessageId, scrambleMessageType, messageDate, url[0], thumbUrl[0], mediaType[0], fileSize[0], docType[0], lat[0], lng[0], locAddress[0], contactName[0], contactPhone[0], caption[0], quotedMessageId, quotedMessage, messageId);
        }
    }

    /**
     * Builds and shows the popup for a stored group message. The group's name and avatar are read
     * first through a one-shot observer on the main thread, the body is decrypted when an object
     * id is given, and the result is queued in NotificationsSingleton before showNotifications
     * runs.
     */
    private void showNewMessageNotification(ScrambleGroupMessage message, String senderName, String objectId, boolean isFromMAM) {
        String fromJidGroupString = message.getMessageFromGroup();
        String toJidString = message.getMessageTo();
        final String[] messageBody = {message.getMessageBody()};
        Intent notifyIntent = null;
        final String[] chatAvatar = {null};
        final String[] chatName = {null};

        String[] contactName = new String[1];
        LiveData<ScrambleContact> liveData = database.scrambleContactDao().findByUid(StringHelper.removeDomain(message.getMessageFromUser()));
        // observeForever has to be called on the main thread, so both lookups are posted there
        // even though this method may be called elsewhere.
        appExecutors.mainThread().execute(() -> liveData.observeForever(new Observer<ScrambleContact>() {
            @Override
            public void onChanged(ScrambleContact ScrambleContact) {
                // Each observer removes itself on the first value, turning the LiveData query into
                // a single read.
                liveData.removeObserver(this);
                if (ScrambleContact != null) {
                    contactName[0] = ScrambleContact.getName();
                }
            }
        }));


        // The rest of the notification is built inside this observer so the group name and avatar
        // are known before anything is shown.
        LiveData<ScrambleGroup> liveData2 = database.scrambleGroupDao().findByJid(fromJidGroupString);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                liveData2.observeForever(new Observer<ScrambleGroup>() {
                    @Override
                    public void onChanged(ScrambleGroup ScrambleGroup) {
                        liveData2.removeObserver(this);
                        if (ScrambleGroup != null) {
                            // A failure while reading the group fields is ignored and leaves the
                            // name and avatar null; the notification is still built.
                            try {
                                chatName[0] = ScrambleGroup.getName();
                                chatAvatar[0] = ScrambleGroup.getAvatarUrl();
                            } catch (Exception e) {

                            }
                        }

                        // Array holder so the key callbacks can set the notification; if neither
                        // callback has run by the null check below, nothing is queued for this
                        // message.
                        ChatNotification[] newMessageNotification = new ChatNotification[1];
                        if (!TextUtils.isEmpty(objectId)) {
                            AesCipher aesCipher = new AesCipher();
                            aesCipher.getSecretKey(objectId, StringHelper.removeDomain(fromJidGroupString), StringHelper.removeDomain(toJidString), new KeysCallBack() {
                                @Override
                                public void onSuccess(String id, String key) {
                                    AesCipher decrypt = AesCipher.decrypt(key, messageBody[0]);
                                    // The decrypted text is used only when decryption reports no
                                    // error; otherwise the stored body is shown as it is.
                                    if (TextUtils.isEmpty(decrypt.getErrorMessage())) {
                                        messageBody[0] = decrypt.getData();
                                    }
                                    newMessageNotification[0] = new ChatNotification(fromJidGroupString, chatName[0], messageBody[0], true);
                                }

                                @Override
                                public void onFailure() {
                                    // When the key lookup fails, the notification shows the stored
                                    // body unchanged.
                                    messageBody[0] = message.getMessageBody();
                                    newMessageNotification[0] = new ChatNotification(fromJidGroupString, chatName[0], messageBody[0], true);
                                }
                            });
                        } else {
                            newMessageNotification[0] = new ChatNotification(fromJidGroupString, chatName[0], messageBody[0], true);
                        }

                        if (newMessageNotification[0] != null) {
                            // The message is added both to the overall queue and to this group's
                            // own list, which is what getNumChats counts.
                            NotificationsSingleton.getInstance(context).add(newMessageNotification[0]);
                            NotificationsSingleton.getInstance(context).addMessages(fromJidGroupString, newMessageNotification[0]);
                        }

                        Bundle dataBundle = new Bundle();
                        // The bundle is filled only when exactly one chat has pending
                        // notifications; with two or more chats an empty bundle is passed.
                        if (NotificationsSingleton.getInstance(context).getNumChats() == 1) {
                            dataBundle.putString("JabberIdString", fromJidGroupString);
                            dataBundle.putString("ContactNameString", chatName[0]);
                            dataBundle.putString("GroupName", chatName[0]);
                            // The group's local part is sent as the target id, while the sender
                            // extra holds the member uid passed in by saveMessageInDatabase.
                            dataBundle.putString("JabberIdToString", StringHelper.removeDomain(fromJidGroupString));
                            dataBundle.putString("JabberIdFromString", senderName);
                            dataBundle.putString("ContactAvatar", chatAvatar[0]);
                            dataBundle.putBoolean("chat_msg", false);
                            dataBundle.putBoolean("group_chat_msg", true);
                        }
                        // Archived messages are still queued in NotificationsSingleton, but no
                        // popup is shown for them.
                        if (!isFromMAM) {
                            messageNotifier.showNotifications(NotificationsSingleton.getInstance(context).getQueue(), dataBundle, chatName[0], messageBody[0]);
                        }

                        if (ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJidGroupString))) {
                            Intent intent = new Intent("scrambleapp.newmucmessage");
                            context.sendBroadcast(intent);
                        }
                    }
                });
            }
        });
    }

    /**
     * Stores one incoming group message unless a row with the same group and id already exists. It
     * also starts any media downloads, then sends refresh or unread broadcasts and may show a
     * notification. Everything runs inside a one-shot LiveData observer posted to the main thread.
     */
    private void saveMessageInDatabase(String fromJidGroupString, String fromJidUserString, String toJidString, String messageBody, String mentions, String messageId, String messageSubType, Date messageDate,
                                       String url, String thumbUrl, MediaTypes mediaType,
                                       String fileSize, String docType, String lat, String lng, String locAddress,
                                       String contactName, String contactPhone, String caption, String quotedMessageId, String quotedMessage, String scheduledTime, String objectId, boolean isFromMAM) {

        // The duplicate check matches on group and id together, which is why membership notices
        // from one stanza get separate ids.
        LiveData<ScrambleGroupMessage> liveData2 = database.scrambleGroupMessageDao().findByMessageGroupAndMessageId(fromJidGroupString, messageId);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                liveData2.observeForever(new Observer<ScrambleGroupMessage>() {
                    @Override
                    public void onChanged(ScrambleGroupMessage message) {
                        liveData2.removeObserver(this);
                        // A row that already exists, for example a live message that comes again
                        // during an archive replay, stops everything here: nothing is stored,
                        // downloaded or notified again.
                        if (message != null) {
                            Log.d(TAG, "message " + messageId + " was received previously, ignoring");
                            return;
                        }

                        // Sender uid without its domain; it is used for the contact lookup and as
                        // the sender passed to the notification.
                        String tempFromJidUserString = StringHelper.removeDomain(fromJidUserString);
                        LiveData<ScrambleContact> scrambleContactLiveData = database.scrambleContactDao().findByUid(tempFromJidUserString);
                        // The unknown-sender check runs as its own one-shot observer, alongside
                        // the storing below; a sender with no stored contact only triggers the
                        // unread broadcast.
                        scrambleContactLiveData.observeForever(new Observer<ScrambleContact>() {
                            @Override
                            public void onChanged(ScrambleContact ScrambleContact) {
                                scrambleContactLiveData.removeObserver(this);
                                if (ScrambleContact == null) {
                                    handleUnknownContactMessage(fromJidUserString, messageBody, Calendar.getInstance().getTime());
                                }
                            }
                        });

                        final ScrambleGroupMessage scrambleMessage = new ScrambleGroupMessage();
                        scrambleMessage.setMessageId(messageId);
                        // The caption replaces the body when the body is empty or the message is a
                        // GIF; an image with no body and no caption is stored with the body
                        // "Image".
                        scrambleMessage.setMessageBody(TextUtils.isEmpty(messageBody) || mediaType.equals(MediaTypes.GBOARD_GIF_MEDIA) ? caption : messageBody);
                        scrambleMessage.setMessageFromGroup(fromJidGroupString);
                        scrambleMessage.setMessageFromUser(fromJidUserString);
                        scrambleMessage.setMessageTo(toJidString);
                        scrambleMessage.setDelivered(2);
                        scrambleMessage.setMentions(mentions);
                        scrambleMessage.setMine(false);
                        // Any type other than plain text counts as media, including quotes,
                        // forwards and membership notices.
                        scrambleMessage.setMedia(!mediaType.equals(MediaTypes.TEXT));
                        // Media type and status are stored as enum ordinals, so changing the order
                        // of either enum changes the meaning of rows already stored.
                        scrambleMessage.setMediaType(mediaType.ordinal());
                        scrambleMessage.setMessageDate(messageDate);
                        // DOWNLOADED is the default for types that fetch nothing; downloadMedia
                        // replaces it with DOWNLOADING before the row is stored below.
                        scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                        scrambleMessage.setMediaPath(url);
                        scrambleMessage.setMediaThumbPath(thumbUrl);
                        scrambleMessage.setMediaFileSize(fileSize);
                        scrambleMessage.setMediaDocType(docType);
                        scrambleMessage.setLat(lat);
                        scrambleMessage.setLng(lng);
                        scrambleMessage.setScheduledTo(scheduledTime);
                        scrambleMessage.setScheduled(!TextUtils.isEmpty(scheduledTime));
                        scrambleMessage.setLocAddress(locAddress);
                        scrambleMessage.setContactName(contactName);
                        scrambleMessage.setContactPhone(contactPhone);
                        if (!TextUtils.isEmpty(quotedMessageId)) {
                            scrambleMessage.setRepliedStanzaId(quotedMessageId);
                        }
                        // Only image, audio, video and document start downloads; all other types,
                        // GIFs included, keep the remote address as the media path.
                        switch (mediaType) {
                            case IMAGE_MEDIA:
                                // The thumbnail is requested before the full file, and both tasks
                                // share one pool, so each finishes on its own time and writes back
                                // by message id.
                                downloadMediaThumb(scrambleMessage, thumbUrl, CacheHelper.getImageThumbsDir());
                                downloadMedia(scrambleMessage, url, CacheHelper.getImagesDir());
                                break;
                            case CONTACT_MEDIA:
                                // Nothing to do
                                break;
                            case AUDIO_MEDIA:
                                downloadMedia(scrambleMessage, url, CacheHelper.getAudioDir());
                                break;
                            case VIDEO_MEDIA:
                                downloadMediaThumb(scrambleMessage, thumbUrl, CacheHelper.getVideoThumbsDir());
                                downloadMedia(scrambleMessage, url, CacheHelper.getVideosDir());
                                break;
                            case DOCUMENT_MEDIA:
                                downloadMedia(scrambleMessage, url, CacheHelper.getDocumentsDir());
                                break;
                        }

                        // The type string from the stanza property is parsed as an integer here;
                        // with no property the row gets type 0.
                        if (messageSubType != null) {
                            scrambleMessage.setScrambleMessageType(Integer.valueOf(messageSubType));
                        } else {
                            scrambleMessage.setScrambleMessageType(0);
                        }
                        // The row is stored after the download tasks are handed to the pool, so it
                        // already carries the DOWNLOADING status set on the object.
                        ChatsRepository.getInstance(database, appExecutors)
                                .storeGroupMessage(scrambleMessage, fromJidGroupString, mediaType.ordinal());

                        // With group notifications turned off in the user settings, neither the
                        // refresh nor the unread broadcast is sent, and no popup is shown.
                        if (ScrambleApplication.getInstance().getUserSettings().isEnableGroupNotifications()) {
                            // If this group's chat is open, only a refresh broadcast is sent;
                            // otherwise an unread broadcast is sent and a notification is built
                            // for ordinary messages.
                            if (ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJidGroupString))) {
                                Intent intent = new Intent("scrambleapp.newmucmessage");
                                context.sendBroadcast(intent);
                            } else {
                                Intent mIntent = new Intent("scrambleapp.new.unread.message");
                                context.sendBroadcast(mIntent);
                                // Membership notices raise the unread broadcast but never a popup.
                                if (mediaType.ordinal() != MediaTypes.MEMBER_ADDED.ordinal()
                                        && mediaType.ordinal() != MediaTypes.MEMBER_REMOVED.ordinal()
                                        && mediaType.ordinal() != MediaTypes.MEMBER_LEFT.ordinal()) {
                                    showNewMessageNotification(scrambleMessage, tempFromJidUserString, objectId, isFromMAM);
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends only the unread broadcast for a message whose sender has no stored contact.
     */
    private void handleUnknownContactMessage(String senderName, String messageBody, Date messageDate) {
        Intent intent = new Intent("scrambleapp.new.unread.message");
        context.sendBroadcast(intent);
    }

    /**
     * Checks once, on the main thread, whether the sender is a stored member of the group; if not,
     * it asks the server for the room's occupants, and the message itself is processed either way.
     */
    private void validateGroupMember(String groupJid, String userJid) {
        LiveData<ScrambleGroupMember> liveData2 = database.scrambleGroupMemberDao().findByGroupAndMemberJid(groupJid, userJid);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                liveData2.observeForever(new Observer<ScrambleGroupMember>() {
                    @Override
                    public void onChanged(ScrambleGroupMember groupMember) {
                        liveData2.removeObserver(this);
                        if (groupMember == null) {
                            Log.d(TAG, "message from user not in group - check room occupants");
                            XmppConnection.getInstance().queryMUCOccupants(groupJid);
                        }
                    }
                });
            }
        });
    }

    /**
     * True when the stanza carries a standard delay element, whose stamp is then used as the
     * message date.
     */
    private boolean hasDelayInformation(Message message) {
        return message.hasExtension("delay", "urn:xmpp:delay");
    }

    /**
     * Downloads a thumbnail on the pool and, on success, records the local path on the object and
     * in the stored row; a failed thumbnail changes nothing, so the row keeps the remote address.
     */
    private void downloadMediaThumb(ScrambleGroupMessage scrambleMessage, String thumbUrl, String dir) {
        FileDownloader fileDownloader = new FileDownloader(dir, thumbUrl, new FileDownloadListener() {
            @Override
            public void downloadSuccess(String url, String localPath) {
                scrambleMessage.setMediaLocalThumbPath(localPath);
                updateMediaThumbPath(scrambleMessage.getMessageId(), localPath);
            }

            @Override
            public void downloadFailed(String url, String reason) {

            }
        });
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Writes the status ordinal and an address for the message on the disk executor, then
     * broadcasts a media update; the address is the remote one for DOWNLOADING and RETRY and the
     * local file for DOWNLOADED.
     */
    private void updateMediaStatus(String messageId, MediaStatus status, String url) {
        Runnable runnable = () -> {
            database.scrambleGroupMessageDao()
                    .updateMediaStatus(messageId, status.ordinal(), url);
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Same disk-then-broadcast pattern as updateMediaStatus, for the thumbnail's local path.
     */
    private void updateMediaThumbPath(String messageId, String localPath) {
        Runnable runnable = () -> {
            database.scrambleGroupMessageDao()
                    .updateMediaThumbPath(messageId, localPath);
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Moves a media row from DOWNLOADING to either DOWNLOADED or RETRY. The in-memory object is
     * updated as well as the database, because the object may not have been stored yet when a
     * callback runs.
     */
    private void downloadMedia(ScrambleGroupMessage scrambleMessage, String url, String dir) {
        // Set on the object before storeGroupMessage runs, so the stored row starts out as
        // DOWNLOADING rather than the DOWNLOADED default.
        scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
        updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADING, url);
        FileDownloader fileDownloader = new FileDownloader(dir, url, new FileDownloadListener() {
            @Override
            public void downloadFailed(String failedUrl, String reason) {
                // A failed download records RETRY with the original remote address, so the file
                // can be requested again later.
                scrambleMessage.setMediaStatus(MediaStatus.RETRY.ordinal());
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.RETRY, url);
            }

            @Override
            public void downloadSuccess(String downloadedUrl, String localPath) {
                scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                scrambleMessage.setMediaLocalPath(localPath);
                // On success the local path replaces the remote address in the status update, and
                // the object also keeps that path as its local path.
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADED, localPath);
            }
        });
        mWorkExecutor.execute(fileDownloader);
    }
}
