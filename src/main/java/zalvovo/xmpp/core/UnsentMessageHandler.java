/*
 * Resends chat messages that are still stored as unsent for one sender, over the shared XMPP
 * connection. Each public method builds a database query for unsent one-to-one or group messages
 * as LiveData, observes it once on the main thread, and routes each message by its encrypted flag
 * and stored media type to an upload-and-send or a send call. Encrypted messages first request a
 * key and IV from AesCipher, and the same routing then runs inside the success callback with those
 * values. Forwarded messages are rebuilt from a forwarded record held by the application object
 * and resent to a one-entry recipient list. The database, executors and sender value set in the
 * constructor are shared by both paths.
 */
package zalvovo.xmpp.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Both send methods filter their unsent query by the sender value given to the constructor, so
 * resending for another sender needs another instance.
 */
public class UnsentMessageHandler {

    /**
     * Log tag for the message counts written when each unsent query first emits.
     */
    public final static String TAG = UnsentMessageHandler.class.getSimpleName();
    /**
     * Taken from the application object at construction; it is used for the two unsent queries and
     * for the mention lookups done before each group text resend.
     */
    private ScrambleDatabase database;
    private Context context;
    /**
     * First argument of both findByUnsentMessages queries; it selects whose unsent messages are
     * resent.
     */
    private String from;
    /**
     * In this class it is used only for its main-thread executor, where the LiveData observers are
     * attached.
     */
    protected AppExecutors appExecutors;

    /**
     * The database comes from ScrambleApplication.getInstance(), so the application object must
     * already return a non-null instance when a handler is created.
     */
    public UnsentMessageHandler(Context context, String from) {
        this.database = ScrambleApplication.getInstance().getDatabase();
        this.context=context;
        this.appExecutors =  AppExecutors.getInstance();
        this.from = from;

    }

    /**
     * Returns right away: the query object is built on the calling thread, the observer is
     * attached later on the main thread, and the actual resends run only when the LiveData first
     * delivers its list.
     */
    public void sendUnsentMessages() {

        // Creating the LiveData delivers nothing by itself; values reach onChanged only after an
        // observer is attached below. The sender value and two zero arguments are passed to the
        // query as stored.
        LiveData<List<ScrambleMessage>> liveUnsentMessages =  database.scrambleMessageDao().findByUnsentMessages(from, 0, 0);
        // The runnable does nothing but register the observer; all routing and sending happen
        // inside onChanged.
        final Runnable showRegistrationRunnable = new Runnable() {
            @Override
            public void run() {

                // observeForever is not tied to any lifecycle owner and must be called on the main
                // thread, which is why it runs inside a runnable posted to the main-thread
                // executor; the observer stays attached until it removes itself.
                liveUnsentMessages.observeForever(new Observer<List<ScrambleMessage>>() {
                    @Override
                    public void onChanged(List<ScrambleMessage> messages) {
                        // Removing the observer before sending makes this a single pass. Without
                        // it, any later change to the query result would run the loop again and
                        // could send the same rows twice.
                        liveUnsentMessages.removeObserver(this);

                        // An empty list logs 0 and the loop below sends nothing.
                        Log.d(TAG,"Found "+messages.size()+" unsent messages");
                        // The connection is read once per pass. If it is null, nothing is sent,
                        // and because the observer is already gone these rows stay unsent until
                        // this method is called again.
                        XmppConnection scrambleConnection = XmppConnection.getInstance();
                        if(scrambleConnection!=null) {

                            // Each message is routed on its own; a failed or skipped message does
                            // not stop the loop.
                            for (final ScrambleMessage message : messages) {
                                // only messages of type 0 are resent
                                if(message.getScrambleMessageType()== 0)
                                {
                                    // Encrypted messages leave this loop here and are sent from
                                    // getSecretKey's callback once the key and IV arrive, so they
                                    // may go out after plain messages that come later in the same
                                    // list.
                                    if (message.isEncrypted()) {
                                        getSecretKey(message);
                                    } else {

                                        // The stored media type is an int compared with MediaTypes
                                        // ordinals, so routing of existing rows depends on the
                                        // declaration order of that enum; reordering its constants
                                        // would send old rows down different branches.
                                        if (message.isMedia()) {

                                            // Both paths are read here, but only the image and
                                            // video branch uses the thumbnail path.
                                            int mediaType = message.getMediaType();
                                            String smallThumb = message.getMediaLocalThumbPath();
                                            String bigImage = message.getMediaLocalPath();
                                            // Image and video need a full file and a thumbnail.
                                            // The ternary maps the int back to the enum constant,
                                            // for example a value equal to IMAGE_MEDIA.ordinal()
                                            // yields MediaTypes.IMAGE_MEDIA and any other value
                                            // reaching it yields VIDEO_MEDIA.
                                            if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ||
                                                    mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                                                // If either path is empty or either file no longer
                                                // exists on disk, the message is skipped without
                                                // logging and stays unsent.
                                                if (!TextUtils.isEmpty(bigImage) && !TextUtils.isEmpty(smallThumb)) {
                                                    File imgBitmap = new File(bigImage);
                                                    File thumbImage = new File(smallThumb);
                                                    // The two nulls after the body are where the
                                                    // encrypted path passes the key and IV; the stored
                                                    // message id is passed so the resend carries the
                                                    // same id as the stored row.
                                                    if (imgBitmap.exists() && thumbImage.exists())
                                                        scrambleConnection.uploadAndSendMediaMessage(thumbImage,
                                                                imgBitmap,
                                                                message.getMessageBody(),
                                                                null,
                                                                null,
                                                                message.isScheduled(),
                                                                message.getScheduledTo(),
                                                                mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ?
                                                                        MediaTypes.IMAGE_MEDIA :
                                                                        MediaTypes.VIDEO_MEDIA,
                                                                message.getMessageTo(),
                                                                message.getLat(), message.getLng(),
                                                                message.getLocAddress(),
                                                                message.getContactName(),
                                                                message.getContactPhone(),
                                                                message.getMediaFileSize(),
                                                                message.getMediaDocType(),
                                                                message.getMessageId(),null);
                                                }
                                            } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal()
                                                    || mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                                                // Audio and documents use a single file, so null is
                                                // passed as the thumbnail and only the main local
                                                // path has to be non-empty.
                                                String mediaPath = message.getMediaLocalPath();
                                                if (!TextUtils.isEmpty(mediaPath)) {
                                                    // Unlike the image branch, no exists() check is made
                                                    // here; the File is passed as built from the stored
                                                    // path.
                                                    File media = new File(mediaPath);
                                                    scrambleConnection.uploadAndSendMediaMessage(null,
                                                            media,
                                                            message.getMessageBody(),
                                                            null,
                                                            null,
                                                            message.isScheduled(),
                                                            message.getScheduledTo(),
                                                            mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ?
                                                                    MediaTypes.AUDIO_MEDIA :
                                                                    MediaTypes.DOCUMENT_MEDIA,
                                                            message.getMessageTo(),
                                                            message.getLat(), message.getLng(),
                                                            message.getLocAddress(),
                                                            message.getContactName(),
                                                            message.getContactPhone(),
                                                            message.getMediaFileSize(),
                                                            message.getMediaDocType(),
                                                            message.getMessageId(),null);
                                                }

                                            } else if (mediaType == MediaTypes.QUOTE_MEDIA.ordinal()) {
                                                // Quotes go out as text with the first flag set, an
                                                // empty fourth string, the stored message id and the
                                                // replied stanza id, which links the resend to the
                                                // quoted message.
                                                scrambleConnection.sendMessage(true,
                                                        false,
                                                        false,
                                                        message.isScheduled(),
                                                        message.getScheduledTo(), message.getMessageBody(),
                                                        message.getMessageTo(),
                                                        "", message.getMessageId(),message.getRepliedStanzaId());
                                            } else if(mediaType==MediaTypes.GBOARD_GIF_MEDIA.ordinal()){
                                                // GIFs set the second flag instead of the first; the
                                                // body, id and replied stanza id are passed the same
                                                // way as for quotes.
                                                scrambleConnection.sendMessage(false,
                                                        true,
                                                        false,
                                                        message.isScheduled(),
                                                        message.getScheduledTo(), message.getMessageBody(),
                                                        message.getMessageTo(),
                                                        "",message.getMessageId(),
                                                        message.getRepliedStanzaId());
                                            }
                                            else if(mediaType==MediaTypes.LOCATION_MEDIA.ordinal()){
                                                // Locations have no files, so both file arguments
                                                // are null; coordinates and address are sent while
                                                // contact name, phone and file size are null.
                                                scrambleConnection.uploadAndSendMediaMessage(null, null,
                                                        message.getMessageBody(), null, null,
                                                        message.isScheduled(), message.getScheduledTo(), MediaTypes.LOCATION_MEDIA,
                                                        message.getMessageTo(),
                                                        message.getLat(), message.getLng(),
                                                        message.getLocAddress(), null,
                                                        null, null, message.getMediaDocType(),
                                                        message.getMessageId(),
                                                        null);
                                            } else if (mediaType == MediaTypes.CONTACT_MEDIA.ordinal()) {
                                                // Contacts are the mirror of locations: coordinates
                                                // and address are null, and name, phone, file size
                                                // and doc type are sent.
                                                scrambleConnection.uploadAndSendMediaMessage(null, null,
                                                        message.getMessageBody(), null, null,
                                                        message.isScheduled(), message.getScheduledTo(), MediaTypes.CONTACT_MEDIA,
                                                        message.getMessageTo(),
                                                        null, null,
                                                        null, message.getContactName(),
                                                        message.getContactPhone(), message.getMediaFileSize(),
                                                        message.getMediaDocType(),
                                                        message.getMessageId(),
                                                        null);
                                            }
                                            else if(mediaType==MediaTypes.FORWARDED_MESSAGE.ordinal())
                                            {
                                                //Forwarded message
                                                ScrambleForwardedMessage forwardedMessage = ScrambleApplication.getInstance().getForwardedMessage(message.getMessageId());
                                                // The forwarded record is looked up by the unsent
                                                // message's id; a message of this type with no
                                                // record is skipped.
                                                if(forwardedMessage!=null){
                                                    // The record is copied into a new ScrambleMessage by
                                                    // getMessageFromForwardMessage rather than resending
                                                    // the stored row itself.
                                                    ScrambleMessage message1=getMessageFromForwardMessage(forwardedMessage);
                                                    // The resend call takes lists, but here each list
                                                    // holds exactly one entry.
                                                    List<ScrambleMessage> messageList=new ArrayList<>();
                                                    messageList.add(message1);
                                                    // The only recipient is this message's own
                                                    // recipient.
                                                    List<String> receiverJids=new ArrayList<>();
                                                    receiverJids.add(message.getMessageTo());
                                                    List<SelectedValues> finalList=new ArrayList<>();
                                                    // The loop runs once, for the single recipient added
                                                    // above.
                                                    for(String str:receiverJids)
                                                    {
                                                        SelectedValues selectedValues=new SelectedValues();
                                                        // The recipient is passed through
                                                        // StringHelper.removeDomain and Globals.getDomain()
                                                        // is appended, so the JID is built with the
                                                        // one-to-one domain whatever domain the stored value
                                                        // had.
                                                        selectedValues.setJid(StringHelper.removeDomain(str)+ Globals.getDomain());
                                                        // Marked as not a group, in contrast to the group
                                                        // path, which uses the MUC domain and sets true.
                                                        selectedValues.setGroup(false);
                                                        finalList.add(selectedValues);
                                                    }
                                                    // The original message id is passed separately from
                                                    // the rebuilt message list.
                                                    scrambleConnection.resendForwardedMessage(messageList,message.getMessageId(),finalList);
                                                }
                                            }
                                        }
                                        else {

                                            // Plain text sets all three flags false and passes
                                            // empty strings for the fourth string and the replied
                                            // stanza id.
                                            scrambleConnection.sendMessage(false,
                                                    false,
                                                    false,
                                                    message.isScheduled(),
                                                    message.getScheduledTo(),
                                                    message.getMessageBody(),
                                                    message.getMessageTo(), "",
                                                    message.getMessageId(),
                                                    "");
                                        }
                                    }
                                }
                            }
                        }
                    }

                });
            }
        };
        // Posting to the main thread is what allows observeForever above; calling it from a
        // background thread would throw.
        appExecutors.mainThread().execute(showRegistrationRunnable);
    }

    /**
     * Requests a key and IV for the sender and recipient of one message and, on success, resends
     * it with the same media routing as sendUnsentMessages, but passing key and IV and using
     * resendEncryptedMessage for text-like types. On failure nothing happens, so the row stays
     * unsent until the next pass.
     */
    private void getSecretKey(ScrambleMessage scrambleMessage){

        // A new cipher is created for each encrypted message, so each one makes its own key
        // request.
        AesCipher cipher = new AesCipher();
        // The connection is captured when the request starts and used later in the callback; the
        // caller has already checked it for null in the same pass.
        final XmppConnection scrambleConnection = XmppConnection.getInstance();
        // Keys are requested per pair of users: the sender and recipient after
        // StringHelper.removeDomain, in that order.
        String fromUser = StringHelper.removeDomain(scrambleMessage.getMessageFrom());
        String toUser = StringHelper.removeDomain(scrambleMessage.getMessageTo());
        cipher.getKeys(fromUser, toUser, new KeysCallBack() {
            @Override
            public void onSuccess(String key, String iv) {

                // The message is captured from the enclosing method's parameter; it is the same
                // object for the whole callback.
                final ScrambleMessage message = scrambleMessage;
                // Non-media messages fall to the final else and go out as encrypted plain text.
                if (message.isMedia()) {
                    int mediaType = message.getMediaType();
                    String smallThumb = message.getMediaLocalThumbPath();
                    String bigImage = message.getMediaLocalPath();

                    // Same rule as the plain path: both paths must be non-empty and both files
                    // must exist, otherwise nothing is sent.
                    if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ||
                            mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        if (!TextUtils.isEmpty(bigImage) && !TextUtils.isEmpty(smallThumb)) {

                            File imgBitmap = new File(bigImage);
                            File thumbImage = new File(smallThumb);
                            if (imgBitmap.exists() && thumbImage.exists()) {
                                // Key and IV sit in the fourth and fifth positions, where the
                                // plain path passes nulls; every other argument matches that path.
                                scrambleConnection.uploadAndSendMediaMessage(thumbImage,
                                        imgBitmap,
                                        message.getMessageBody(),
                                        key,
                                        iv,
                                        message.isScheduled(),
                                        message.getScheduledTo(),
                                        mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ?
                                                MediaTypes.IMAGE_MEDIA :
                                                MediaTypes.VIDEO_MEDIA,
                                        message.getMessageTo(),
                                        message.getLat(), message.getLng(),
                                        message.getLocAddress(),
                                        message.getContactName(),
                                        message.getContactPhone(),
                                        message.getMediaFileSize(),
                                        message.getMediaDocType(),
                                        message.getMessageId(),null);
                            }
                        }
                    } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ||
                            mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {

                        // Only the main local path is checked for emptiness; the thumbnail
                        // argument is null.
                        String mediaPath = message.getMediaLocalPath();
                        if (!TextUtils.isEmpty(mediaPath)) {
                            File media = new File(mediaPath);
                            // The ternary picks AUDIO_MEDIA when the stored int equals its ordinal
                            // and DOCUMENT_MEDIA otherwise.
                            scrambleConnection.uploadAndSendMediaMessage(null,
                                    media,
                                    message.getMessageBody(),
                                    key,
                                    iv,
                                    message.isScheduled(),
                                    message.getScheduledTo(),
                                    mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ?
                                            MediaTypes.AUDIO_MEDIA :
                                            MediaTypes.DOCUMENT_MEDIA,
                                    message.getMessageTo(),
                                    message.getLat(), message.getLng(),
                                    message.getLocAddress(),
                                    message.getContactName(),
                                    message.getContactPhone(),
                                    message.getMediaFileSize(),
                                    message.getMediaDocType(),
                                    message.getMessageId(),null);
                        }

                    } else if (mediaType == MediaTypes.QUOTE_MEDIA.ordinal()) {

                        // Quotes use resendEncryptedMessage with the first flag set, key and IV
                        // placed between body and recipient, then the stored id and the replied
                        // stanza id.
                        scrambleConnection.resendEncryptedMessage(true,
                                false,
                                false,
                                message.isScheduled(),
                                message.getScheduledTo(), message.getMessageBody(),
                                key, iv,
                                message.getMessageTo(),
                                "", message.getMessageId(), message.getRepliedStanzaId());

                    } else if(mediaType==MediaTypes.GBOARD_GIF_MEDIA.ordinal()){

                        // GIFs set the second flag and use the resendEncryptedMessage call that
                        // ends with the message id, with no replied stanza id argument.
                        scrambleConnection.resendEncryptedMessage(false,
                                true,
                                false,
                                message.isScheduled(),
                                message.getScheduledTo(), message.getMessageBody(),
                                key, iv,
                                message.getMessageTo(),
                                "",
                                message.getMessageId());
                    } else if(mediaType==MediaTypes.LOCATION_MEDIA.ordinal()){

                        // Location resend with key and IV; coordinates and address are sent and
                        // contact fields are null.
                        scrambleConnection.uploadAndSendMediaMessage(null, null,
                                message.getMessageBody(), key, iv,
                                message.isScheduled(), message.getScheduledTo(), MediaTypes.LOCATION_MEDIA,
                                message.getMessageTo(),
                                message.getLat(), message.getLng(),
                                message.getLocAddress(), null,
                                null, null, message.getMediaDocType(),
                                message.getMessageId(),
                                null);
                    } else if (mediaType == MediaTypes.CONTACT_MEDIA.ordinal()) {
                        // Contact resend with key and IV; coordinates and address are null.
                        scrambleConnection.uploadAndSendMediaMessage(null, null,
                                message.getMessageBody(), key, iv,
                                message.isScheduled(), message.getScheduledTo(), MediaTypes.CONTACT_MEDIA,
                                message.getMessageTo(),
                                null, null,
                                null, message.getContactName(),
                                message.getContactPhone(), message.getMediaFileSize(),
                                message.getMediaDocType(),
                                message.getMessageId(),
                                null);
                    } else if(mediaType==MediaTypes.FORWARDED_MESSAGE.ordinal()){
                        // Forwarded messages are rebuilt exactly as in the plain path; the fetched
                        // key and IV are not passed to resendForwardedMessage.
                        ScrambleForwardedMessage forwardedMessage = ScrambleApplication.getInstance().getForwardedMessage(message.getMessageId());
                        if(forwardedMessage!=null){
                            // getMessageFromForwardMessage copies the record into a new
                            // ScrambleMessage with the same message id.
                            ScrambleMessage message1=getMessageFromForwardMessage(forwardedMessage);
                            List<ScrambleMessage> messageList=new ArrayList<>();
                            messageList.add(message1);
                            List<String> receiverJids=new ArrayList<>();
                            receiverJids.add(message.getMessageTo());
                            List<SelectedValues> finalList=new ArrayList<>();
                            for(String str:receiverJids)
                            {
                                SelectedValues selectedValues=new SelectedValues();
                                // The recipient JID is rebuilt with the one-to-one domain and
                                // marked as not a group, as in sendUnsentMessages.
                                selectedValues.setJid(StringHelper.removeDomain(str)+ Globals.getDomain());
                                selectedValues.setGroup(false);
                                finalList.add(selectedValues);
                            }
                            scrambleConnection.resendForwardedMessage(messageList,message.getMessageId(),finalList);
                        }
                    }
                }
                 else {

                    // Plain text goes out encrypted with all three flags false and an empty fourth
                    // string.
                    scrambleConnection.resendEncryptedMessage(false,
                            false,
                            false,
                            message.isScheduled(),
                            message.getScheduledTo(),
                            message.getMessageBody(),
                            key, iv, message.getMessageTo(), "",
                            message.getMessageId());
                }
            }

            // Nothing is logged or retried on failure; the message is left as stored.
            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * Group counterpart of getSecretKey. The key pair is requested for the group value
     * (getMessageFromGroup) and the recipient, not for the individual sender, and sends go through
     * the MUC calls, with mentions loaded from the database for text-like types.
     */
    private void getGroupSecretKey(ScrambleGroupMessage scrambleGroupMessage){

        // One cipher and one key request per group message.
        AesCipher cipher = new AesCipher();
        // Captured before the request; the caller has already checked it for null.
        final XmppConnection scrambleConnection = XmppConnection.getInstance();
        // The first key party is the group after StringHelper.removeDomain, so all messages of one
        // group to one recipient share a key request pair.
        String fromUser = StringHelper.removeDomain(scrambleGroupMessage.getMessageFromGroup());
        String toUser = StringHelper.removeDomain(scrambleGroupMessage.getMessageTo());
        cipher.getKeys(fromUser, toUser, new KeysCallBack() {
            @Override
            public void onSuccess(String key, String iv) {

                // Captured from the enclosing parameter for use inside the callback.
                final ScrambleGroupMessage message = scrambleGroupMessage;
                if (message.isMedia()) {

                    // Routing uses the same MediaTypes ordinals as the one-to-one path.
                    int mediaType = message.getMediaType();
                    String smallThumb = message.getMediaLocalThumbPath();
                    String bigImage = message.getMediaLocalPath();

                    // Image and video need both paths non-empty and both files present, otherwise
                    // nothing is sent.
                    if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ||
                            mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        if (!TextUtils.isEmpty(bigImage) && !TextUtils.isEmpty(smallThumb)) {

                            File imgBitmap = new File(bigImage);
                            File thumbImage = new File(smallThumb);

                            if (imgBitmap.exists() && thumbImage.exists()) {
                                // In the MUC upload call the scheduled flag and time come right
                                // after the two files and before body, key and IV, unlike the
                                // one-to-one upload, where they follow the IV; the arguments are
                                // easy to swap when editing.
                                scrambleConnection.uploadAndSendMUCMediaMessage(thumbImage,
                                        imgBitmap,
                                        message.isScheduled(),message.getScheduledTo(),
                                        message.getMessageBody(),
                                        key,
                                        iv,
                                        mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ?
                                                MediaTypes.IMAGE_MEDIA :
                                                MediaTypes.VIDEO_MEDIA,
                                        message.getMessageTo(),
                                        message.getLat(), message.getLng(),
                                        message.getLocAddress(),
                                        message.getContactName(),
                                        message.getContactPhone(),
                                        message.getMediaFileSize(),
                                        message.getMediaDocType(),
                                        message.getMessageId(),null);
                            }
                        }
                    } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ||
                            mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {

                        // Audio and documents need only the main path; the thumbnail argument is
                        // null.
                        String mediaPath = message.getMediaLocalPath();
                        if (!TextUtils.isEmpty(mediaPath)) {
                            File media = new File(mediaPath);
                            // Scheduled flag and time come before body, key and IV here too.
                            scrambleConnection.uploadAndSendMUCMediaMessage(null,
                                    media,
                                    message.isScheduled(),
                                    message.getScheduledTo(),
                                    message.getMessageBody(),
                                    key,
                                    iv,
                                    mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ?
                                            MediaTypes.AUDIO_MEDIA :
                                            MediaTypes.DOCUMENT_MEDIA,
                                    message.getMessageTo(),
                                    message.getLat(), message.getLng(),
                                    message.getLocAddress(),
                                    message.getContactName(),
                                    message.getContactPhone(),
                                    message.getMediaFileSize(),
                                    message.getMediaDocType(),
                                    message.getMessageId(),null);
                        }

                    } else if (mediaType == MediaTypes.QUOTE_MEDIA.ordinal()) {

                        // Mentions are read from the database by message id for each quote so the
                        // resend carries them.
                        List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                        // The three flags mark a quote; the replied stanza id is passed before the
                        // message id, with null in the slot before it.
                        scrambleConnection.sendMUCMessage(true, false, false,
                                message.isScheduled(), message.getScheduledTo(), message.getMessageBody(), key, iv,
                                mentionsList, message.getMessageTo(),
                                null,
                                message.getRepliedStanzaId(),
                                message.getMessageId());
                    } else if (mediaType == MediaTypes.GBOARD_GIF_MEDIA.ordinal()){

                        // Mentions are loaded for GIFs as well.
                        List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                       // The second flag marks a GIF; both stanza-related slots are null.
                       scrambleConnection.sendMUCMessage(false, true, false,
                                message.isScheduled(), message.getScheduledTo(), message.getMessageBody(), key, iv,
                                mentionsList, message.getMessageTo(),
                                null,
                                null,
                                message.getMessageId());
                    } else if(mediaType==MediaTypes.FORWARDED_MESSAGE.ordinal())
                    {
                        //Forwarded message
                        ScrambleForwardedMessage forwardedMessage = ScrambleApplication.getInstance().getForwardedMessage(message.getMessageId());
                        // If no forwarded record is found, this group message is skipped.
                        if(forwardedMessage!=null){
                        // getGroupMessageFromForwardMessage copies the record into a new
                        // ScrambleGroupMessage with the same message id.
                        ScrambleGroupMessage message1=getGroupMessageFromForwardMessage(forwardedMessage);
                        // One-entry list, as the resend call takes a list.
                        List<ScrambleGroupMessage> messageList=new ArrayList<>();
                        messageList.add(message1);
                        // The only recipient is this message's own recipient, here a group.
                        List<String> receiverJids=new ArrayList<>();
                        receiverJids.add(message.getMessageTo());
                        List<SelectedValues> finalList=new ArrayList<>();
                        // The loop runs once, for the single recipient.
                        for(String str:receiverJids)
                        {
                            SelectedValues selectedValues=new SelectedValues();
                            // The recipient is passed through StringHelper.removeDomain and
                            // Globals.getMucDomain() is appended, so the JID uses the group domain
                            // rather than the one-to-one domain.
                            selectedValues.setJid(StringHelper.removeDomain(str)+ Globals.getMucDomain());
                            // Marked as a group so the forward goes to a group rather than a user.
                            selectedValues.setGroup(true);
                            finalList.add(selectedValues);
                        }
                        // The fetched key and IV are not passed to the forwarded resend.
                        scrambleConnection.resendForwardedMUCMessage(messageList,message.getMessageId(),finalList);
                        }
                    } else {
                        // Catch-all for media types not matched above: CONTACT_MEDIA when the int
                        // equals its ordinal, otherwise LOCATION_MEDIA. A stored type matching no
                        // listed ordinal is therefore sent as a location, whereas the one-to-one
                        // path skips such a type.
                        scrambleConnection.uploadAndSendMUCMediaMessage(null, null,
                                message.isScheduled(),message.getScheduledTo(),
                                message.getMessageBody(), key, iv,mediaType == MediaTypes.CONTACT_MEDIA.ordinal() ? MediaTypes.CONTACT_MEDIA
                                        : MediaTypes.LOCATION_MEDIA,
                                message.getMessageTo(),
                                message.getLat(), message.getLng(),
                                message.getLocAddress(), message.getContactName(),
                                message.getContactPhone(), message.getMediaFileSize(),
                                message.getMediaDocType(),
                                message.getMessageId(),null);
                    }

                }
                else {

                   // Plain group text also carries its stored mentions.
                   List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                    // All three flags false; both stanza-related slots are null and the stored id
                    // is passed last.
                    scrambleConnection.sendMUCMessage(false, false, false,
                            message.isScheduled(),message.getScheduledTo(), message.getMessageBody(), key, iv,
                            mentionsList, message.getMessageTo(),
                            null,
                            null,
                            message.getMessageId());
                }

            }

            // On failure nothing is sent or logged; the group message stays as stored.
            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Same one-shot LiveData pattern as sendUnsentMessages, applied to the group message table; it
     * returns at once and sends when the query first emits.
     */
    public void sendUnsentGroupMessages(){

        // Built on the calling thread; nothing is delivered until the observer below is attached.
        LiveData<List<ScrambleGroupMessage>> liveUnsentMessages =  database.scrambleGroupMessageDao().findByUnsentMessages(from, 0, 0);
        // Only registers the observer; sending happens in onChanged.
        final Runnable showRegistrationRunnable = new Runnable() {
            @Override
            public void run() {

                // Must run on the main thread; the runnable is posted to it at the end of the
                // method.
                liveUnsentMessages.observeForever(new Observer<List<ScrambleGroupMessage>>() {
                    @Override
                    public void onChanged(List<ScrambleGroupMessage> messages) {
                        // Logging comes before removal here; both happen before any send, so the
                        // order makes no difference.
                        Log.d(TAG,"Found "+messages.size()+" unsent group messages");
                        // Detaching makes this a single pass, so later changes to the query result
                        // do not trigger duplicate sends.
                        liveUnsentMessages.removeObserver(this);
                        // A null connection means this pass sends nothing, and the rows wait for
                        // the next call.
                        XmppConnection scrambleConnection = XmppConnection.getInstance();
                        if(scrambleConnection!=null) {
                            // Each group message is routed on its own.
                            for (final ScrambleGroupMessage message : messages) {

                                // only messages of type 0 are resent
                                if(message.getScrambleMessageType()==0){
                                    // Encrypted group messages are sent later from
                                    // getGroupSecretKey's callback, so they may go out after plain
                                    // messages further down the list.
                                    if (message.isEncrypted()) {
                                        getGroupSecretKey(message);
                                    } else {
                                        // Non-media messages go to the final else as plain MUC
                                        // text with mentions.
                                        if (message.isMedia()) {

                                            // The stored int is compared with MediaTypes ordinals,
                                            // as in the one-to-one path.
                                            int mediaType = message.getMediaType();
                                            String smallThumb = message.getMediaLocalThumbPath();
                                            String bigImage = message.getMediaLocalPath();
                                            // Image and video need both paths non-empty and both
                                            // files present.
                                            if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ||
                                                    mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                                                if (!TextUtils.isEmpty(bigImage) && !TextUtils.isEmpty(smallThumb)) {
                                                    File imgBitmap = new File(bigImage);
                                                    File thumbImage = new File(smallThumb);
                                                    // The two nulls after the body are where the
                                                    // encrypted path passes key and IV; the scheduled
                                                    // arguments come before the body in this MUC call.
                                                    if (imgBitmap.exists() && thumbImage.exists())
                                                        scrambleConnection.uploadAndSendMUCMediaMessage(thumbImage,
                                                                imgBitmap,
                                                                message.isScheduled(),message.getScheduledTo(),
                                                                message.getMessageBody(),
                                                                null,
                                                                null,
                                                                mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ?
                                                                        MediaTypes.IMAGE_MEDIA :
                                                                        MediaTypes.VIDEO_MEDIA,
                                                                message.getMessageTo(),
                                                                message.getLat(), message.getLng(),
                                                                message.getLocAddress(),
                                                                message.getContactName(),
                                                                message.getContactPhone(),
                                                                message.getMediaFileSize(),
                                                                message.getMediaDocType(),
                                                                message.getMessageId(),null);
                                                }
                                            } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal()
                                                    || mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                                                // Audio and documents need only the main path; no
                                                // existence check is made.
                                                String mediaPath = message.getMediaLocalPath();
                                                if (!TextUtils.isEmpty(mediaPath)) {
                                                    File media = new File(mediaPath);
                                                    // The ternary yields AUDIO_MEDIA when the int equals
                                                    // its ordinal and DOCUMENT_MEDIA otherwise.
                                                    scrambleConnection.uploadAndSendMUCMediaMessage(null,
                                                            media,
                                                            message.isScheduled(),
                                                            message.getScheduledTo(),
                                                            message.getMessageBody(),
                                                            null,
                                                            null,
                                                            mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ?
                                                                    MediaTypes.AUDIO_MEDIA :
                                                                    MediaTypes.DOCUMENT_MEDIA,
                                                            message.getMessageTo(),
                                                            message.getLat(), message.getLng(),
                                                            message.getLocAddress(),
                                                            message.getContactName(),
                                                            message.getContactPhone(),
                                                            message.getMediaFileSize(),
                                                            message.getMediaDocType(),
                                                            message.getMessageId(),null);
                                                }

                                            } else if (mediaType == MediaTypes.QUOTE_MEDIA.ordinal()) {

                                                // Mentions are loaded per message so the resend
                                                // carries them.
                                                List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                                                // This sendMUCMessage call has no key or IV
                                                // arguments; the mentions list follows the body
                                                // directly.
                                                scrambleConnection.sendMUCMessage(true, false, false,
                                                        message.isScheduled(), message.getScheduledTo(), message.getMessageBody(),
                                                        mentionsList, message.getMessageTo(),
                                                        null,
                                                        message.getRepliedStanzaId(),
                                                        message.getMessageId());
                                            } else if(mediaType==MediaTypes.GBOARD_GIF_MEDIA.ordinal()){
                                                // GIFs also carry their mentions.
                                                List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                                                // Second flag set for a GIF; both stanza-related
                                                // slots are null.
                                                scrambleConnection.sendMUCMessage(false, true, false,
                                                        message.isScheduled(), message.getScheduledTo(), message.getMessageBody(),
                                                        mentionsList, message.getMessageTo(),
                                                        null,
                                                        null,
                                                        message.getMessageId());
                                            }
                                            else if(mediaType==MediaTypes.FORWARDED_MESSAGE.ordinal())
                                            {
                                                //Forwarded message
                                                ScrambleForwardedMessage forwardedMessage = ScrambleApplication.getInstance().getForwardedMessage(message.getMessageId());
                                                // A forwarded type with no stored record is skipped.
                                                if(forwardedMessage!=null){
                                                // The record is copied into a new group message with
                                                // the same id.
                                                ScrambleGroupMessage message1=getGroupMessageFromForwardMessage(forwardedMessage);
                                                List<ScrambleGroupMessage> messageList=new ArrayList<>();
                                                messageList.add(message1);
                                                // One recipient: this message's group.
                                                List<String> receiverJids=new ArrayList<>();
                                                receiverJids.add(message.getMessageTo());
                                                List<SelectedValues> finalList=new ArrayList<>();
                                                // Runs once for the single recipient.
                                                for(String str:receiverJids)
                                                {
                                                    SelectedValues selectedValues=new SelectedValues();
                                                    // The JID is rebuilt with the MUC domain.
                                                    selectedValues.setJid(StringHelper.removeDomain(str)+ Globals.getMucDomain());
                                                    // Marked as a group target.
                                                    selectedValues.setGroup(true);
                                                    finalList.add(selectedValues);
                                                }
                                                // The original message id is passed beside the
                                                // rebuilt message list.
                                                scrambleConnection.resendForwardedMUCMessage(messageList,message.getMessageId(),finalList);
                                                }
                                            }
                                            else {
                                                // Catch-all, as in the encrypted group path:
                                                // CONTACT_MEDIA when the int equals its ordinal,
                                                // otherwise LOCATION_MEDIA, so an unlisted type is
                                                // sent as a location.
                                                scrambleConnection.uploadAndSendMUCMediaMessage(null,
                                                        null,
                                                        message.isScheduled(),message.getScheduledTo(),
                                                        message.getMessageBody(),
                                                        null,
                                                        null,
                                                        mediaType == MediaTypes.CONTACT_MEDIA.ordinal() ?
                                                                MediaTypes.CONTACT_MEDIA :
                                                                MediaTypes.LOCATION_MEDIA,
                                                        message.getMessageTo(),
                                                        message.getLat(), message.getLng(),
                                                        message.getLocAddress(),
                                                        message.getContactName(),
                                                        message.getContactPhone(),
                                                        message.getMediaFileSize(),
                                                        message.getMediaDocType(),
                                                        message.getMessageId(),null);
                                            }
                                        } else {

                                            // Plain group text, loaded with its stored mentions.
                                            List<ScrambleMentions> mentionsList = database.scrambleMentionsDao().getAllByMessageId(message.getMessageId());
                                            // All three flags false and both stanza-related slots
                                            // null.
                                            scrambleConnection.sendMUCMessage(false, false, false,
                                                    message.isScheduled(),message.getScheduledTo(), message.getMessageBody(),
                                                    mentionsList, message.getMessageTo(),
                                                    null,
                                                    null,
                                                    message.getMessageId());

                                        }
                                    }
                                }


                            }
                        }
                    }

                });
            }
        };
        // The observer is attached only once this runnable runs on the main thread.
        appExecutors.mainThread().execute(showRegistrationRunnable);
    }

    /**
     * Builds a new one-to-one message from a forwarded record by copying its fields one by one.
     * Deleted is always set to false and the delivered flag to 1, whatever the record holds; a
     * null record yields a message with only the constructor's defaults. The callers here pass
     * only non-null records.
     */
    private ScrambleMessage getMessageFromForwardMessage(ScrambleForwardedMessage forwardedMessage){
        // A fresh object is returned, so changes to it do not touch the stored row for the unsent
        // message.
        ScrambleMessage message=new ScrambleMessage();
        if(forwardedMessage!=null) {

            message.setMessageBody(forwardedMessage.getMessageBody());
            // Forced to false so the rebuilt message is never flagged as deleted.
            message.setDeleted(false);
            message.setMedia(forwardedMessage.isMedia());
            message.setContactName(forwardedMessage.getContactName());
            message.setContactPhone(forwardedMessage.getContactPhone());
            // Set to 1 regardless of the record; the group variant sets no delivered value.
            message.setIsDelivered(1);
            message.setLat(forwardedMessage.getLat());
            message.setLng(forwardedMessage.getLng());
            message.setLocAddress(forwardedMessage.getLocAddress());
            message.setMediaDocType(forwardedMessage.getMediaDocType());
            message.setMediaFileSize(forwardedMessage.getMediaFileSize());
            // Local paths are copied so the resend can use the files already on the device.
            message.setMediaLocalPath(forwardedMessage.getMediaLocalPath());
            message.setMediaLocalThumbPath(forwardedMessage.getMediaLocalThumbPath());
            message.setMediaStatus(forwardedMessage.getMediaStatus());
            message.setMediaThumbPath(forwardedMessage.getMediaThumbPath());
            message.setMediaPath(forwardedMessage.getMediaPath());
            // The media type keeps the same int, so the rebuilt message keeps the forwarded route.
            message.setMediaType(forwardedMessage.getMediaType());
            message.setMessageDate(forwardedMessage.getMessageDate());
            message.setMessageFrom(forwardedMessage.getMessageFrom());
            // The id is the record's own, and the record was looked up by the unsent message's id,
            // so the rebuilt message keeps that id.
            message.setMessageId(forwardedMessage.getMessageId());
            message.setMessageTo(forwardedMessage.getMessageTo());
            message.setMine(forwardedMessage.isMine());
            // The type value is copied as stored.
            message.setScrambleMessageType(forwardedMessage.getScrambleMessageType());

        }
        // Returned even when the record is null, in which case no fields are copied.
        return message;

    }

    /**
     * Group counterpart of getMessageFromForwardMessage. It copies the same fields, sets deleted
     * to false, sets no delivered flag, and writes the record's single sender value into both the
     * user and group sender fields.
     */
    private ScrambleGroupMessage getGroupMessageFromForwardMessage(ScrambleForwardedMessage forwardedMessage){
        // A fresh group message, separate from the stored unsent row.
        ScrambleGroupMessage message=new ScrambleGroupMessage();
        if(forwardedMessage!=null) {

            message.setMessageBody(forwardedMessage.getMessageBody());
            // Forced to false regardless of the record.
            message.setDeleted(false);
            message.setMedia(forwardedMessage.isMedia());
            message.setContactName(forwardedMessage.getContactName());
            message.setContactPhone(forwardedMessage.getContactPhone());
            message.setLat(forwardedMessage.getLat());
            message.setLng(forwardedMessage.getLng());
            message.setLocAddress(forwardedMessage.getLocAddress());
            message.setMediaDocType(forwardedMessage.getMediaDocType());
            message.setMediaFileSize(forwardedMessage.getMediaFileSize());
            // Local paths are copied so the resend can reuse files on the device.
            message.setMediaLocalPath(forwardedMessage.getMediaLocalPath());
            message.setMediaLocalThumbPath(forwardedMessage.getMediaLocalThumbPath());
            message.setMediaStatus(forwardedMessage.getMediaStatus());
            message.setMediaThumbPath(forwardedMessage.getMediaThumbPath());
            message.setMediaPath(forwardedMessage.getMediaPath());
            // The media type keeps the same int value.
            message.setMediaType(forwardedMessage.getMediaType());
            message.setMessageDate(forwardedMessage.getMessageDate());
            // The record has only one sender value, so it fills the user sender field here.
            message.setMessageFromUser(forwardedMessage.getMessageFrom());
            // The same value fills the group sender field, which getGroupSecretKey reads as the
            // first key party when a group message is encrypted.
            message.setMessageFromGroup(forwardedMessage.getMessageFrom());
            // The id is the record's own, equal to the unsent message id used for the lookup.
            message.setMessageId(forwardedMessage.getMessageId());
            message.setMessageTo(forwardedMessage.getMessageTo());
            message.setMine(forwardedMessage.isMine());
            // The type value is copied as stored.
            message.setScrambleMessageType(forwardedMessage.getScrambleMessageType());

        }
        // Returned even for a null record, with no fields copied.
        return message;

    }
}
