/*
 * Stores incoming one-to-one messages, forwarded messages and stories in the local database,
 * starts their media downloads, and raises notifications or broadcasts for new messages. The
 * message saves first look the message up through LiveData observed on the main thread. The
 * observer removes itself on its first emission and stores a new entity only when no row came
 * back. Media fetches run as FileDownloader tasks on a pool owned by each instance, and their
 * listeners write DOWNLOADING, DOWNLOADED or RETRY back through diskIO tasks that then broadcast a
 * media update. Delivery and read receipts update the message and contact rows inside one database
 * transaction.
 */
package zalvovo.xmpp.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.Date;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.MessageNotifier;
import zalvovo.xmpp.core.NotificationsSingleton;
import zalvovo.xmpp.core.ScrambleMessageType;
import zalvovo.xmpp.core.TransactionModes;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.database.repositories.ChatsRepository;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.helper.CacheHelper;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.interfaces.StatusListener;
import zalvovo.xmpp.models.ChatNotification;
import zalvovo.xmpp.uploader.FileDownloadListener;
import zalvovo.xmpp.uploader.FileDownloader;

/**
 * Holds one database handle, the shared AppExecutors, the Context used for strings and broadcasts,
 * a MessageNotifier and a download pool. Most public methods hand their work to the main-thread
 * executor, to diskIO or to the pool. saveRosterStories is the exception: it inserts its row on
 * the calling thread.
 */
public class MessageUtil {

    private static final String TAG = MessageUtil.class.getSimpleName();
    private ScrambleDatabase database;
    private AppExecutors appExecutors;
    private Context context;
    private MessageNotifier messageNotifier;
    /**
     * Runs every FileDownloader this instance starts: thumbnails, full media and story files.
     */
    private ThreadPoolExecutor mWorkExecutor;

    /**
     * Takes the database from the application singleton, so ScrambleApplication must already hold
     * its instance and database. The MessageNotifier is built from the same Context that later
     * sends broadcasts and resolves strings.
     */
    public MessageUtil(Context context) {
        this.database = ScrambleApplication.getInstance().getDatabase();
        this.appExecutors = AppExecutors.getInstance();
        this.context = context;
        LinkedBlockingQueue<Runnable> blockingQueue = new LinkedBlockingQueue<>();
        // With an unbounded LinkedBlockingQueue the pool never grows past its 100 core threads;
        // extra downloads wait in the queue and the maximum of 120 is never used. Idle threads,
        // core ones included, end after 10 seconds. Each MessageUtil owns a separate pool.
        mWorkExecutor = new ThreadPoolExecutor(100, 120, 10, TimeUnit.SECONDS, blockingQueue);
        mWorkExecutor.allowCoreThreadTimeOut(true);
        messageNotifier = new MessageNotifier(context);
    }

    /**
     * Delegates to saveRosterStories with a view count of "0", so a story saved through this entry
     * always starts with no recorded views.
     */
    public void saveStoriesMessage(String jid, String fromJid, String name, String number,
                                   String timeStamp, String storiesId, String storiesUrl,
                                   String mime_type, String caption, String toJid) {
        String storyViews = "0";
        saveRosterStories(jid, fromJid, name, number, timeStamp, storiesId, storiesUrl,
                mime_type, caption, toJid, storyViews);
    }

    /**
     * Builds one ScrambleStories row marked unexpired, unseen, media of type STORIES and
     * DOWNLOADING, with an empty local path, and inserts it on the calling thread. For stories
     * from other users it then posts the download to the main thread. The storyViews string is
     * stored unchanged.
     */
    public void saveRosterStories(String jid, String fromJid, String name, String number,
                                  String timeStamp, String storiesId, String storiesUrl,
                                  String mime_type, String caption, String toJid, String storyViews) {
        ScrambleStories scrambleStories = new ScrambleStories();
        scrambleStories.setStoriesId(storiesId);
        scrambleStories.setFromName(name);
        scrambleStories.setFromAvatar(jid);
        scrambleStories.setFromNumber(number);
        scrambleStories.setExpired(false);
        scrambleStories.setMedia(true);
        scrambleStories.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
        scrambleStories.setMediaType(MediaTypes.STORIES.ordinal());
        // Compares the bare fromJid with the bare user id, and the domain is appended only
        // afterwards for storiesFrom. fromJid must therefore arrive without a domain; if it
        // carried one, an own story would compare unequal, be treated as someone else's and be
        // downloaded.
        boolean isMine = fromJid.equals(ScrambleApplication.getInstance().getCurrentUser().getUid());
        scrambleStories.setMine(isMine);
        scrambleStories.setSeen(false);
        scrambleStories.setStoriesCaption(caption);
        // A null or empty timestamp falls back to the current time. Any other value must be a
        // decimal count of epoch milliseconds; for example "5000" gives a Date five seconds after
        // the epoch. A non-numeric value makes Long.parseLong throw NumberFormatException before
        // the row is inserted.
        scrambleStories.setStoriesDate(TextUtils.isEmpty(timeStamp) ? new Date() : new Date(Long.parseLong(timeStamp)));
        scrambleStories.setStoriesFrom(fromJid + Globals.getDomain());
        // The local path starts empty. The download listener in downloadStoryMedia later writes
        // the value it receives through updateStoryUrl, together with the new status.
        scrambleStories.setStoriesLocalPath("");
        scrambleStories.setStoriesMimeType(mime_type);
        scrambleStories.setStoriesTo(toJid);
        scrambleStories.setStoryViews(storyViews);
        scrambleStories.setStoriesUrl(storiesUrl);
        database.scrambleStoriesDao().insert(scrambleStories);
        // Own stories start no download, so their status stays at the DOWNLOADING set above. For
        // other stories, downloadStoryMedia runs on the main thread with a null listener, so
        // nothing outside the database learns the result.
        if (!isMine) {
            appExecutors.mainThread().execute(() -> downloadStoryMedia(storiesId, storiesUrl, CacheHelper.getStoriesDir(),
                    null));
        }
    }


    /**
     * Stores a one-to-one message once, keyed by stanza id and sender, then queues its media and
     * picks a broadcast or notification path. The lookup LiveData is created on the caller's
     * thread, but observeForever must run on the main thread, so every step below runs inside
     * main-thread observer callbacks. invitationId and isFromMam are only used when a notification
     * is shown.
     */
    public void saveMessageInDatabase(boolean isEncrypted, String invitationId, String fromJid, String toJid, String messageBody, String messageId,
                                      ScrambleMessageType scrambleMessageType, Date messageDate,
                                      String mediaPath, String mediaThumb, MediaTypes mimeType,
                                      String mediaSize, String docType, String latitude,
                                      String longitude, String address, String name, String number, String caption,
                                      String repliedMessageId, String secretKey, String msg_scheduledTo, String currency, String amount, String transaction_id,
                                      String transaction_type, String invoice_link, String remarks,
                                      String receiver_jid, String sender_jid, String storyId, boolean isFromMam) {

        LiveData<ScrambleMessage> _LiveMessage = database.scrambleMessageDao().findMessageByStanzaIdAndOrigin(messageId, fromJid);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Observer<ScrambleMessage> observer = new Observer<ScrambleMessage>() {
                    @Override
                    public void onChanged(ScrambleMessage messageDetails) {
                        try {
                            _LiveMessage.removeObserver(this);
                        } catch (Exception e) {
                        }
                        // A non-null row means a message with this stanza id from this sender is
                        // already stored, for example when the same stanza arrives twice. In that
                        // case nothing is saved, downloaded or notified again.
                        if (messageDetails != null) {
                            return;
                        }
                        ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();
                        ScrambleMessage scrambleMessage = new ScrambleMessage();
                        // Here the user id is compared with the domain appended, so fromJid is
                        // expected as a full JID, unlike in the story path. The stream JID is the
                        // other party: the recipient for own messages and the sender otherwise.
                        boolean isMine = fromJid.equals((user.getUid() + Globals.getDomain()));
                        String streamJid = isMine ? toJid : fromJid;
                        // The first part of splitDomain serves as the peer's phone key for
                        // storeMessage and the contact lookup. The second part is compared with
                        // the app's domain, so a peer on any other domain makes the method return
                        // before anything is stored.
                        String[] streamJidS = StringHelper.splitDomain(streamJid);
                        String streamPhone = streamJidS[0];
                        String streamDomain = streamJidS[1];
                        if (!Globals.getDomain().equals(streamDomain)) {
                            return;
                        }
                        scrambleMessage.setMessageId(messageId);
                        scrambleMessage.setMessageBody(mimeType.equals(MediaTypes.GBOARD_GIF_MEDIA) ? caption : messageBody);
                        scrambleMessage.setMessageFrom(fromJid);
                        scrambleMessage.setMessageTo(toJid);
                        // Delivery state starts at 1. processDelivered raises it to 2 and
                        // processDisplayed to 3.
                        scrambleMessage.setIsDelivered(1);
                        scrambleMessage.setMine(isMine);
                        // Any type other than TEXT is flagged as media, even one that starts no
                        // download in the switch below.
                        scrambleMessage.setMedia(!mimeType.equals(MediaTypes.TEXT));
                        scrambleMessage.setMediaType(mimeType.ordinal());
                        scrambleMessage.setMessageDate(messageDate);
                        // The status starts as DOWNLOADED. For AUDIO, IMAGE, VIDEO and DOCUMENT
                        // types, downloadMedia changes it to DOWNLOADING on this object before
                        // storeMessage receives it, so only those types are stored as in progress.
                        scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                        scrambleMessage.setMediaPath(mediaPath);
                        scrambleMessage.setMediaThumbPath(mediaThumb);
                        scrambleMessage.setMediaFileSize(mediaSize);
                        scrambleMessage.setMediaDocType(docType);
                        scrambleMessage.setLat(latitude);
                        scrambleMessage.setEncrypted(isEncrypted);
                        scrambleMessage.setLng(longitude);
                        scrambleMessage.setAmount(amount);
                        scrambleMessage.setCurrency(currency);
                        scrambleMessage.setTransactionId(transaction_id);
                        scrambleMessage.setTransactionType(transaction_type);
                        scrambleMessage.setInvoiceLink(invoice_link);
                        scrambleMessage.setRemarks(remarks);
                        scrambleMessage.setSenderJid(sender_jid);
                        scrambleMessage.setReceiverJid(receiver_jid);
                        // A null or empty msg_scheduledTo leaves the message unscheduled; any
                        // other value marks it scheduled and is stored alongside.
                        boolean isScheduled = !TextUtils.isEmpty(msg_scheduledTo);
                        scrambleMessage.setScheduled(isScheduled);
                        scrambleMessage.setScheduledTo(msg_scheduledTo);
                        scrambleMessage.setLocAddress(address);
                        scrambleMessage.setContactName(name);
                        scrambleMessage.setContactPhone(number);
                        scrambleMessage.setTrackingId(storyId);
                        // When the reply id is null or empty, the replied-stanza field keeps its
                        // default instead of receiving an empty string.
                        if (!TextUtils.isEmpty(repliedMessageId)) {
                            scrambleMessage.setRepliedStanzaId(repliedMessageId);
                        }
                        // Downloads are queued before storeMessage runs, and the object already
                        // carries DOWNLOADING when it is stored. Image and video start two
                        // independent fetches, the thumbnail and the full file, which may finish
                        // in either order. Each listener later writes its own result by message
                        // id.
                        switch (mimeType) {
                            case AUDIO_MEDIA:
                                downloadMedia(scrambleMessage, mediaPath, CacheHelper.getAudioDir());
                                break;
                            case IMAGE_MEDIA:
                                downloadMediaThumb(scrambleMessage, mediaThumb, CacheHelper.getImageThumbsDir());
                                downloadMedia(scrambleMessage, mediaPath, CacheHelper.getImagesDir());
                                break;
                            case VIDEO_MEDIA:
                                downloadMediaThumb(scrambleMessage, mediaThumb, CacheHelper.getVideoThumbsDir());
                                downloadMedia(scrambleMessage, mediaPath, CacheHelper.getVideosDir());
                                break;
                            case DOCUMENT_MEDIA:
                                downloadMedia(scrambleMessage, mediaPath, CacheHelper.getDocumentsDir());
                                break;
                        }
                        // A null message type is stored as code 0. Any other type is stored as its
                        // getValue code, not its ordinal.
                        if (scrambleMessageType != null) {
                            int messageCode = scrambleMessageType.getValue();
                            scrambleMessage.setScrambleMessageType(messageCode);
                        } else {
                            scrambleMessage.setScrambleMessageType(0);
                        }

                        ChatsRepository repository = ChatsRepository.getInstance(database, appExecutors);
                        String duplicateMsg;
                        // storeMessage receives the caption as its text for TEXT messages and
                        // messageBody for every other type, whatever the caption holds.
                        if (mimeType == MediaTypes.TEXT) {
                            duplicateMsg = caption;
                        } else {
                            if (TextUtils.isEmpty(caption)) {
                                duplicateMsg = messageBody;
                            } else if (!TextUtils.isEmpty(caption) && caption.equalsIgnoreCase(context.getString(R.string.encrpyt_msg))) {
                                duplicateMsg = messageBody;
                            } else {
                                duplicateMsg = messageBody;
                            }
                        }
                        // streamPhone names the chat the message belongs to. The last argument is
                        // the media type's ordinal.
                        repository.storeMessage(scrambleMessage, streamPhone, duplicateMsg, false, mimeType.ordinal());
                        String phoneNumber = streamPhone;
                        try {
                            // The contact is looked up by the bare peer number. That result
                            // decides between a chat broadcast, a notification, and adding an
                            // unknown peer as a contact.
                            LiveData<ScrambleContact> scrambleContactLiveem = database.scrambleContactDao().findByUid(phoneNumber);
                            Observer<ScrambleContact> observer = new Observer<ScrambleContact>() {
                                @Override
                                public void onChanged(ScrambleContact scrambleContact) {
                                    // The observer is removed before any work is done, so only the
                                    // first emission is handled even if the contact row changes
                                    // later.
                                    scrambleContactLiveem.removeObserver(this);
                                    if (scrambleContact != null) {
                                        // Only CHAT messages go through
                                        // showNewMessageNotification. A null type or any other
                                        // type takes the sendNotification path, whose notification
                                        // is skipped while that chat is open.
                                        if (scrambleMessageType != null && scrambleMessageType.equals(ScrambleMessageType.CHAT)) {
                                            // The open-chat check uses the sender without its
                                            // domain. When it matches, the open chat only gets the
                                            // new-message broadcast and no notification.
                                            if (ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJid))) {
                                                // viewing message in open chat
                                                Intent intent = new Intent("scrambleapp.newmessage");
                                                context.sendBroadcast(intent);
                                            } else {
                                                // not viewing message in open chat - show notification
                                                Intent intent = new Intent("scrambleapp.new.unread.message");
                                                context.sendBroadcast(intent);
                                                // Own messages still send the unread broadcast, but
                                                // they never raise a notification.
                                                if (!fromJid.equals((user.getUid() + Globals.getDomain()))) {
                                                    showNewMessageNotification(scrambleMessage, invitationId, isFromMam);
                                                }
                                            }
                                        } else {
                                            String body = getMessageBody(scrambleMessage);
                                            sendNotification(scrambleContact, fromJid, body, scrambleMessageType);
                                        }
                                    } else {
                                        // With no contact row, the unread broadcast still goes out
                                        // and handleUnknownContactMessage receives the bare peer
                                        // number, so the peer can be added as a contact.
                                        Intent intent = new Intent("scrambleapp.new.unread.message");
                                        context.sendBroadcast(intent);
                                        handleUnknownContactMessage(phoneNumber, caption, messageDate);
                                    }
                                }
                            };
                            scrambleContactLiveem.observeForever(observer);
                        } catch (Exception exception) {
                            Log.w(TAG, "Unable to lookup contact", exception);
                        }
                    }
                };
                _LiveMessage.observeForever(observer);
            }
        });
    }

    /**
     * Stores a forwarded message once, keyed only by forwardedStanzaId, using the same
     * one-emission observer pattern as saveMessageInDatabase. Rows are always marked not own and
     * start as DOWNLOADING. No domain check, notification or contact handling follows.
     */
    public void saveForwardedMessageInDatabase(String fromJid, String toJid, String messageBody, String messageId,
                                               ScrambleMessageType scrambleMessageType, Date messageDate,
                                               String mediaPath, String mediaThumb, MediaTypes mimeType,
                                               String mediaSize, String docType, String latitude,
                                               String longitude, String address, String name, String number,
                                               String mediaLocalThumb, String mediaThumbStatus, String secretKey,
                                               String forwardedStanzaId) {

        LiveData<ScrambleForwardedMessage> _LiveMessage = database.scrambleForwardedMessageDao().findAllByForwardMessageId(forwardedStanzaId);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Observer<ScrambleForwardedMessage> observer = new Observer<ScrambleForwardedMessage>() {
                    @Override
                    public void onChanged(ScrambleForwardedMessage messageDetails) {
                        // The observer only waits for one emission. A non-null row means this
                        // forwarded message is already stored, so nothing is stored again.
                        _LiveMessage.removeObserver(this);
                        if (messageDetails != null) {
                            return;
                        }
                        // Unlike saveMessageInDatabase, the body is stored as received for every
                        // media type and no delivery state is set here.
                        ScrambleForwardedMessage scrambleforwarded = new ScrambleForwardedMessage();
                        scrambleforwarded.setMessageId(messageId);
                        scrambleforwarded.setMessageBody(messageBody);
                        scrambleforwarded.setMessageFrom(fromJid);
                        scrambleforwarded.setMessageTo(toJid);
                        scrambleforwarded.setMine(false);
                        scrambleforwarded.setMedia(!mimeType.equals(MediaTypes.TEXT));
                        scrambleforwarded.setMediaType(mimeType.ordinal());
                        scrambleforwarded.setMessageDate(messageDate);
                        scrambleforwarded.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
                        scrambleforwarded.setMediaPath(mediaPath);
                        scrambleforwarded.setMediaThumbPath(mediaThumb);
                        scrambleforwarded.setMediaFileSize(mediaSize);
                        scrambleforwarded.setMediaDocType(docType);
                        scrambleforwarded.setLat(latitude);
                        scrambleforwarded.setLng(longitude);
                        scrambleforwarded.setLocAddress(address);
                        scrambleforwarded.setContactName(name);
                        scrambleforwarded.setContactPhone(number);
                        scrambleforwarded.setForwardedStanzaId(forwardedStanzaId);
                        // As with direct messages, a null type is stored as code 0.
                        if (scrambleMessageType != null) {
                            int messageCode = scrambleMessageType.getValue();
                            scrambleforwarded.setScrambleMessageType(messageCode);
                        } else {
                            scrambleforwarded.setScrambleMessageType(0);
                        }

                        ChatsRepository repository = ChatsRepository.getInstance(database, appExecutors);
                        //storing forwarded message
                        repository.storeForwardedMessage(scrambleforwarded);
                        switch (mimeType) {
                            case AUDIO_MEDIA:
                                downloadMedia(scrambleforwarded, mediaPath, CacheHelper.getAudioDir());
                                break;
                            case IMAGE_MEDIA:
                                downloadMediaThumb(scrambleforwarded, mediaThumb, CacheHelper.getImageThumbsDir());
                                downloadMedia(scrambleforwarded, mediaPath, CacheHelper.getImagesDir());
                                break;
                            case VIDEO_MEDIA:
                                downloadMediaThumb(scrambleforwarded, mediaThumb, CacheHelper.getVideoThumbsDir());
                                downloadMedia(scrambleforwarded, mediaPath, CacheHelper.getVideosDir());
                                break;
                            case DOCUMENT_MEDIA:
                                downloadMedia(scrambleforwarded, mediaPath, CacheHelper.getDocumentsDir());
                                break;
                        }
                    }
                };
                _LiveMessage.observeForever(observer);
            }
        });
    }

    /**
     * Fetches a group message's thumbnail on the pool. On success the local file path is set on
     * the object and written to the group message table, with the flag set to true.
     */
    public void downloadMediaThumb(ScrambleGroupMessage scrambleMessage, String mediaThumb, String imageThumbsDir) {
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleMessage.setMediaLocalThumbPath(filePath);
                updateMediaThumbPath(scrambleMessage.getMessageId(), filePath, true);
            }

            @Override
            public void downloadFailed(String messageId, String errorMessage) {

            }
        };
        // FileDownloader runs as a pool task built from the target directory, the remote URL and
        // the listener. With 100 core threads, up to 100 downloads from this instance run at once
        // and any further ones wait in the queue.
        FileDownloader fileDownloader = new FileDownloader(imageThumbsDir, mediaThumb, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Starts a story download with a caller-supplied listener. The listener is told the value and
     * status that the download callback reports, along with the story id. The work is posted to
     * the main thread before downloadStoryMedia runs.
     */
    public void downloadStories(String storiesID, String strorieUrl, StatusListener statusListener) {
        appExecutors.mainThread().execute(() -> downloadStoryMedia(storiesID, strorieUrl, CacheHelper.getStoriesDir(),
                statusListener));
    }

    /**
     * Marks a group message DOWNLOADING, both on the object and in the group table. The remote URL
     * is passed as the path until a result arrives. Success writes DOWNLOADED with the local file
     * path; failure writes RETRY and passes the remote URL again, so a later retry still has it.
     */
    public void downloadMedia(ScrambleGroupMessage scrambleMessage, String mediaUrl, String downloadDir) {
        scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
        updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADING, mediaUrl, true);
        // This overload passes true so that updateMediaStatus writes to the group message table.
        // The listener captures the same value.
        boolean isupdateMedia = true;
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadFailed(String messageId, String errorMessage) {
                scrambleMessage.setMediaStatus(MediaStatus.RETRY.ordinal());
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.RETRY, mediaUrl, isupdateMedia);
            }

            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                scrambleMessage.setMediaLocalPath(filePath);
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADED, filePath, isupdateMedia);
            }
        };
        FileDownloader fileDownloader = new FileDownloader(downloadDir, mediaUrl, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }


    /**
     * Same as the group overload, but the thumbnail path is written to the one-to-one message
     * table because the flag is false.
     */
    public void downloadMediaThumb(ScrambleMessage scrambleMessage, String mediaThumb, String imageThumbsDir) {
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleMessage.setMediaLocalThumbPath(filePath);
                updateMediaThumbPath(scrambleMessage.getMessageId(), filePath, false);
            }

            @Override
            public void downloadFailed(String messageId, String errorMessage) {

            }
        };
        FileDownloader fileDownloader = new FileDownloader(imageThumbsDir, mediaThumb, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Thumbnail fetch for forwarded messages. The path is written through the forwarded-message
     * DAO, keyed by the message id.
     */
    public void downloadMediaThumb(ScrambleForwardedMessage scrambleMessage, String mediaThumb, String imageThumbsDir) {
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleMessage.setMediaLocalThumbPath(filePath);
                updateForwardedMediaThumbPath(scrambleMessage.getMessageId(), filePath);
            }

            @Override
            public void downloadFailed(String messageId, String errorMessage) {

            }
        };
        FileDownloader fileDownloader = new FileDownloader(imageThumbsDir, mediaThumb, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Writes the status and path for one message id on diskIO, choosing the group or one-to-one
     * table by the flag. The status is stored as the enum ordinal, so reordering MediaStatus would
     * change what existing rows mean.
     */
    private void updateMediaStatus(String messageId, MediaStatus mediaStatus, String thumbPath, boolean isGroupMessage) {
        Runnable runnable = () -> {
            if (isGroupMessage) {
                database.scrambleGroupMessageDao().updateMediaStatus(messageId, mediaStatus.ordinal(), thumbPath);
            } else {
                database.scrambleMessageDao().updateMediaStatus(messageId, mediaStatus.ordinal(), thumbPath);
            }
            // The broadcast goes out on diskIO once the write has finished, so a receiver that
            // reads at once sees the updated row.
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Forwarded-message version of updateMediaStatus. It has no table choice and sends the same
     * broadcast once the write is done.
     */
    private void updateForwardedMediaStatus(String messageId, MediaStatus mediaStatus, String thumbPath) {
        Runnable runnable = () -> {
            database.scrambleForwardedMessageDao().updateMediaStatus(messageId, mediaStatus.ordinal(), thumbPath);
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Writes only the thumbnail path, on diskIO, then sends the shared media-update broadcast.
     * Both callers run it from a download success callback.
     */
    private void updateMediaThumbPath(String messageId, String thumbPath, boolean isGroupMessage) {
        Runnable runnable = () -> {
            if (isGroupMessage) {
                database.scrambleGroupMessageDao().updateMediaThumbPath(messageId, thumbPath);
            } else {
                database.scrambleMessageDao().updateMediaThumbPath(messageId, thumbPath);
            }
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    private void updateForwardedMediaThumbPath(String messageId, String thumbPath) {
        Runnable runnable = () -> {
            database.scrambleForwardedMessageDao().updateMediaThumbPath(messageId, thumbPath);
            ScrambleApplication.getInstance().sendBroadcast(new Intent("zalvovo.xmpp.media.update"));
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Records DOWNLOADING with the remote URL, then queues the fetch. Both callers post this
     * method to the main thread, so the first update runs there. Success stores the value passed
     * back with DOWNLOADED and failure stores its value with RETRY. An optional listener receives
     * the same value, status ordinal and story id.
     */
    private void downloadStoryMedia(String storiesID, String strorieUrl, String downloadDir, StatusListener statusListener) {
        database.scrambleStoriesDao().updateStoryUrl(storiesID,strorieUrl,MediaStatus.DOWNLOADING.ordinal());
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String itemID, String storyUrl) {
                database.scrambleStoriesDao().updateStoryUrl(storiesID,storyUrl,MediaStatus.DOWNLOADED.ordinal());
                if (statusListener != null) statusListener.onStoryUrlUpdate(storyUrl, MediaStatus.DOWNLOADED.ordinal(), storiesID);
            }

            @Override
            public void downloadFailed(String itemID, String failedUrl) {
                database.scrambleStoriesDao().updateStoryUrl(storiesID,failedUrl,MediaStatus.RETRY.ordinal());
                if (statusListener != null) statusListener.onStoryUrlUpdate(failedUrl, MediaStatus.RETRY.ordinal(), storiesID);

            }
        };

        FileDownloader fileDownloader = new FileDownloader(downloadDir, strorieUrl, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }


    /**
     * One-to-one version of downloadMedia. The flag is false, so every status write goes to the
     * one-to-one message table. The remote URL is kept on failure and the local path is stored on
     * success.
     */
    public void downloadMedia(ScrambleMessage scrambleMessage, String mediaUrl, String downloadDir) {
        scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
        updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADING, mediaUrl, false);
        boolean isupdateMedia = false;
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                scrambleMessage.setMediaLocalPath(filePath);
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.DOWNLOADED, filePath, isupdateMedia);
            }

            @Override
            public void downloadFailed(String messageId, String errorMessage) {
                scrambleMessage.setMediaStatus(MediaStatus.RETRY.ordinal());
                updateMediaStatus(scrambleMessage.getMessageId(), MediaStatus.RETRY, mediaUrl, isupdateMedia);
            }
        };
        FileDownloader fileDownloader = new FileDownloader(downloadDir, mediaUrl, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Forwarded version of downloadMedia. It has the same status sequence, but every write goes
     * through updateForwardedMediaStatus.
     */
    public void downloadMedia(ScrambleForwardedMessage scrambleForwardedMessage, String mediaUrl, String downloadDir) {
        scrambleForwardedMessage.setMediaStatus(MediaStatus.DOWNLOADING.ordinal());
        updateForwardedMediaStatus(scrambleForwardedMessage.getMessageId(), MediaStatus.DOWNLOADING, mediaUrl);
        FileDownloadListener fileDownloadListener = new FileDownloadListener() {
            @Override
            public void downloadSuccess(String messageId, String filePath) {
                scrambleForwardedMessage.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
                scrambleForwardedMessage.setMediaLocalPath(filePath);
                updateForwardedMediaStatus(scrambleForwardedMessage.getMessageId(), MediaStatus.DOWNLOADED, filePath);
            }

            @Override
            public void downloadFailed(String messageId, String errorMessage) {
                scrambleForwardedMessage.setMediaStatus(MediaStatus.RETRY.ordinal());
                updateForwardedMediaStatus(scrambleForwardedMessage.getMessageId(), MediaStatus.RETRY, mediaUrl);
            }
        };
        FileDownloader fileDownloader = new FileDownloader(downloadDir, mediaUrl, fileDownloadListener);
        mWorkExecutor.execute(fileDownloader);
    }

    /**
     * Builds the text shown in notifications. The stored transaction type is compared as the
     * decimal string of an enum ordinal, so it must be written as String.valueOf of that ordinal.
     * With no amount and a type equal to TEXT's ordinal, the body is returned. Otherwise each
     * known TransactionModes value maps to a localized string, and any unknown type falls back to
     * the body.
     */
    private String getMessageBody(ScrambleMessage scrambleMessage) {
        String responseTransactionType = scrambleMessage.getTransactionType();
        if (TextUtils.isEmpty(scrambleMessage.getAmount()) && responseTransactionType.equals(String.valueOf(MediaTypes.TEXT.ordinal()))) {
            return scrambleMessage.getMessageBody();
        } else {
            if (responseTransactionType.equals(String.valueOf(TransactionModes.SEND_MONEY.ordinal()))) {
                return context.getString(R.string.money_sent);
            } else if (responseTransactionType.equals(String.valueOf(TransactionModes.CANCELLED.ordinal()))) {
                return context.getString(R.string.cancelled_money);
            } else if (responseTransactionType.equals(String.valueOf(TransactionModes.REQUESTED.ordinal()))) {
                return context.getString(R.string.money_requested);
            } else if (responseTransactionType.equals(String.valueOf(TransactionModes.RECEIVED_MONEY.ordinal()))) {
                return context.getString(R.string.money_received);
            } else if (responseTransactionType.equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal()))) {
                return context.getString(R.string.you_requested_for_monet);
            } else if (responseTransactionType.equals(String.valueOf(TransactionModes.DECLINED.ordinal()))) {
                return context.getString(R.string.money_req_declined);
            } else {
                return scrambleMessage.getMessageBody();
            }
        }
    }


    /**
     * Loads the sender's contact on the main thread, queues a ChatNotification in
     * NotificationsSingleton, and shows the queued notifications. Single-element arrays let the
     * anonymous observer and key callback assign values declared here, because captured locals
     * must be effectively final.
     */
    private void showNewMessageNotification(ScrambleMessage messageDetails, String invitationId, boolean isFromMam) {
        String fromJid = messageDetails.getMessageFrom();
        String toJid = messageDetails.getMessageTo();
        String[] messageBody = {getMessageBody(messageDetails)};
        String[] phoneNumber = {null};
        String[] avatar = {null};
        String[] senderName = {null};
        String number = StringHelper.removeDomain(fromJid);
        LiveData<ScrambleContact> scrambleContactLiveChatHead = database.scrambleContactDao().findByUid(number);
        appExecutors.mainThread().execute(new Runnable() {
            @Override
            public void run() {
                Observer<ScrambleContact> observer = new Observer<ScrambleContact>() {
                    @Override
                    public void onChanged(ScrambleContact scrambleContact) {
                        scrambleContactLiveChatHead.removeObserver(this);
                        // The displayed name falls back from name to nickname to phone number. For
                        // example, a contact with an empty name and nickname is shown by its
                        // number. For a null contact the first getter throws, so name, number and
                        // avatar stay null.
                        try {
                            senderName[0] = scrambleContact.getName();
                            phoneNumber[0] = scrambleContact.getPhoneNumber();
                            if (TextUtils.isEmpty(senderName[0])) {
                                String nickName = scrambleContact.getNickName();
                                senderName[0] = nickName;
                            }
                            if (TextUtils.isEmpty(senderName[0])) {
                                senderName[0] = phoneNumber[0];
                            }
                            avatar[0] = scrambleContact.getAvatarUrl();
                        } catch (Exception e) {
                        }
                        NotificationsSingleton notificationsSingleton = NotificationsSingleton.getInstance(context);
                        ChatNotification[] chatNotification = new ChatNotification[1];
                        // With a non-empty invitationId, a key is fetched for the bare sender and
                        // recipient numbers. The decrypted data replaces the body only when
                        // decrypt reports no error; otherwise the stored body stays. If the key
                        // cannot be fetched, the getMessageBody text is used.
                        if (!TextUtils.isEmpty(invitationId)) {
                            AesCipher aesCipher = new AesCipher();
                            aesCipher.getSecretKey(invitationId, StringHelper.removeDomain(fromJid), StringHelper.removeDomain(toJid), new KeysCallBack() {
                                @Override
                                public void onSuccess(String key, String secretKey) {
                                    String data = messageBody[0];
                                    AesCipher result = AesCipher.decrypt(secretKey, messageBody[0]);
                                    if (TextUtils.isEmpty(result.getErrorMessage())) {
                                        data = result.getData();
                                    }
                                    messageBody[0] = data;
                                    chatNotification[0] = new ChatNotification(fromJid, senderName[0], messageBody[0], false);
                                    notificationsSingleton.add(chatNotification[0]);
                                    notificationsSingleton.addMessages(fromJid, chatNotification[0]);
                                }

                                @Override
                                public void onFailure() {
                                    messageBody[0] = getMessageBody(messageDetails);
                                    chatNotification[0] = new ChatNotification(fromJid, senderName[0], messageBody[0], false);
                                    notificationsSingleton.add(chatNotification[0]);
                                    notificationsSingleton.addMessages(fromJid, chatNotification[0]);
                                }
                            });
                        } else {
                            chatNotification[0] = new ChatNotification(fromJid, senderName[0], messageBody[0], false);
                            notificationsSingleton.add(chatNotification[0]);
                            notificationsSingleton.addMessages(fromJid, chatNotification[0]);
                        }

                        Bundle notificationCondition = new Bundle();
                        // Extras for opening the chat are filled only when exactly one chat has
                        // queued notifications. With several chats, the bundle stays empty.
                        if (notificationsSingleton.getNumChats() == 1) {
                            notificationCondition.putString("JabberIdString", fromJid);
                            notificationCondition.putString("ContactNumberString", phoneNumber[0]);
                            notificationCondition.putString("ContactNameString", senderName[0]);
                            notificationCondition.putString("ContactName", senderName[0]);
                            notificationCondition.putString("JabberIdToString", StringHelper.removeDomain(toJid));
                            notificationCondition.putString("JabberIdFromString", StringHelper.removeDomain(fromJid));
                            notificationCondition.putString("ContactAvatar", avatar[0]);
                            notificationCondition.putBoolean("chat_msg", true);
                            notificationCondition.putBoolean("group_chat_msg", false);
                        }
                        // When isFromMam is set, the notification is queued in the singleton but
                        // not shown.
                        if (!isFromMam)
                            messageNotifier.showNotifications(notificationsSingleton.getQueue(), notificationCondition, senderName[0], messageBody[0]);

                        // The open-chat broadcast here is sent after the notification step and
                        // only when the sender's chat is the current one.
                        if (ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJid))) {
                            // viewing message in open chat
                            Intent intent = new Intent("scrambleapp.newmessage");
                            context.sendBroadcast(intent);
                        }
                    }
                };
                scrambleContactLiveChatHead.observeForever(observer);
            }
        });
    }

    /**
     * Used for non-CHAT messages from known contacts. It returns early while that chat is open, so
     * the open-chat check further down only matches if the current chat changes between the two
     * checks.
     */
    private void sendNotification(ScrambleContact scrambleContact, String fromJid, String messageBody, ScrambleMessageType scrambleMessageType) {
        if (!shouldNotify(fromJid)) {
            return;
        }
        String jabberId = scrambleContact.getJid();
        String contactName = scrambleContact.getName();
        String contactNumber = scrambleContact.getPhoneNumber();
        boolean isGroupMsg = false;
        // The group flag is always false here. The text passes through formatNotification
        // unchanged.
        messageNotifier.notify(jabberId, contactNumber, contactName, formatNotification(messageBody, scrambleMessageType), isGroupMsg);
        if (ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJid))) {
            // viewing message in open chat
            Intent intent = new Intent("scrambleapp.newmessage");
            context.sendBroadcast(intent);
        }
    }

    private String formatNotification(String messageBody, ScrambleMessageType stanzaType) {
        return messageBody;
    }

    /**
     * Returns true unless the sender, without its domain, is the chat currently open.
     */
    private boolean shouldNotify(String fromJid) {
        boolean matching = ScrambleApplication.isCurrentChatIdMatching(StringHelper.removeDomain(fromJid));
        return !matching;
    }

    /**
     * Any sender outside the listed names is added as a contact with empty strings for the other
     * three fields. The parameter receives the bare peer number from saveMessageInDatabase.
     */
    private void handleUnknownContactMessage(String fromJid, String messageBody, Date messageDate) {
        // service accounts are never added as contacts
        if (!"pareza".equals(fromJid) && !"zcfapp".equals(fromJid) && !"weaapp".equals(fromJid) && !"ichekapp".equals(fromJid) && !"rdcapp".equals(fromJid)) {
            ScrambleApplication.getInstance().addContact("", fromJid, "", "");
        }
    }

    /**
     * Sets delivery state 2 on the message and on the contact's last message, and stamps the
     * delivered time. The three writes run in one transaction on diskIO, so either all of them
     * apply or none do. The log reports how many message rows matched, which is 0 for an unknown
     * id.
     */
    public void processDelivered(String messageId) {
        Runnable runnable = () -> {
            database.runInTransaction(() -> {
                int res = database.scrambleMessageDao().updateDelivery(messageId, 2);
                database.scrambleContactDao().updateLastMessage(messageId, 2);
                database.scrambleMessageDao().updateDeliveredTime(messageId, System.currentTimeMillis());
                Log.d(TAG, "Process DELIVERED ack " + messageId + " updated rows: " + res);
            });
        };
        appExecutors.diskIO().execute(runnable);
    }

    /**
     * Sets state 3 on the message and on the contact's last message and stamps the seen time, in
     * one transaction on diskIO. A displayed receipt for an id that never got a delivered receipt
     * still moves it straight to 3.
     */
    public void processDisplayed(String messageId) {
        Runnable runnable = () -> {
            database.runInTransaction(() -> {
                int res = database.scrambleMessageDao().updateDelivery(messageId, 3);
                Log.d(TAG, "Process DISPLAYED ack " + messageId + " updated rows: " + res);
                database.scrambleContactDao().updateLastMessage(messageId, 3);
                database.scrambleMessageDao().updateSeenTime(messageId, System.currentTimeMillis());
            });
        };
        appExecutors.diskIO().execute(runnable);
    }

}
