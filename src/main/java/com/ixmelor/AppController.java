/*
 * Android application object for the whole process. It publishes itself as a static singleton and
 * sets up Crashlytics and a Picasso instance at startup. It also hands out a lazily built Volley
 * queue, and most chat, contact, group, story and call-log calls go straight to the inherited
 * ScrambleApplication. Text and media sends first request a key pair from AesCipher for the
 * recipient's domain-less id, retrying failed lookups, then send through the encrypted variant or,
 * once retries run out, the unencrypted one. A call-running flag lives in default shared
 * preferences, and when a call ends it sends an in-package broadcast and updates the stored
 * message.
 */
package com.ixmelor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.call.IceSignal;
import zalvovo.xmpp.core.ComposingListener;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.IPGroupCallBack;
import zalvovo.xmpp.core.IPresenceCallBack;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.interfaces.AuthenticatedListener;
import zalvovo.xmpp.interfaces.BlockUserListener;
import zalvovo.xmpp.interfaces.CallInviteCallBack;
import zalvovo.xmpp.interfaces.IRemoveRosterCallBack;
import zalvovo.xmpp.interfaces.KeysCallBack;
import zalvovo.xmpp.interfaces.LogOutCallBack;
import zalvovo.xmpp.interfaces.PurgeMamListener;
import zalvovo.xmpp.interfaces.RestoreListener;
import zalvovo.xmpp.interfaces.StoryReplySendListener;
import zalvovo.xmpp.interfaces.VideoCompressCallBack;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.utils.StringHelper;
import zalvovo.xmpp.view_models.ChatsViewModel;
import zalvovo.xmpp.view_models.ContactsViewModel;
import zalvovo.xmpp.view_models.NonScrambleContactsViewModel;
import zalvovo.xmpp.view_models.ScrambleContactsViewModel;

/**
 * onCreate passes this object to setCallInviteCallBack, so the CallInviteCallBack methods at the
 * end of the class are the ones registered with the inherited layer.
 */
public class AppController extends ScrambleApplication implements CallInviteCallBack {

    /**
     * Only stored and returned here; nothing in this class creates, starts or releases the player,
     * so whoever sets it keeps control of its lifecycle.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Assigned in onCreate and never cleared, so getInstance returns null only before the
     * application has been created.
     */
    private static AppController sInstance;
    /**
     * Stays null until getRequestQueue first runs; cancelPendingRequests checks for that state.
     */
    private RequestQueue mRequestQueue;
    private Picasso picasso;
    /**
     * Written only by setCallRunning. isCallRunning reads shared preferences rather than this
     * field, so the persisted value is what callers observe.
     */
    private boolean isCallingRunning= false;
    /**
     * Preference key shared by setCallRunning, which writes the flag, and isCallRunning, which
     * reads it.
     */
    public final static String PREF_CALL_RUNNING = "call_running";

    public static String sOfferedSdp ;
    public static ArrayList<JSONObject> sReceivedIceCandidates = new ArrayList<JSONObject>();
    /**
     * Reset to zero when a key fetch succeeds. The per-lookup retry limit in getKeys is counted by
     * the callback's own attempts field, not by this field.
     */
    private int retryCount= 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        // Must be set before the getInstance() call two lines below, which reads this field and
        // would throw a NullPointerException if it were still null.
        sInstance= this;
        // One default-configured Picasso per process, handed out by getPicasso until setPicasso
        // replaces it.
        picasso = new Picasso.Builder(this).build();
        // Goes through the overriding setCallInviteCallBack, which forwards this object to the
        // inherited registration.
        setCallInviteCallBack(this);
        // Runs on every process start, so a true flag persisted by an earlier process is
        // overwritten with false before any call code reads it.
        getInstance().setCallRunning(false);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Static access point used by code outside this class and by onCreate and onCallEnd here; it
     * returns null if called before onCreate has assigned sInstance.
     */
    public static AppController getInstance() {
        return sInstance;
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    public void setmMediaPlayer(MediaPlayer mMediaPlayer) {
        this.mMediaPlayer = mMediaPlayer;
    }

    /**
     * Built from the application context, so the queue is not tied to any activity; later calls
     * reuse the same queue.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG. For example, addToRequestQueue(req, "") is tagged
        // TAG, so cancelPendingRequests(TAG) cancels it together with every request added through
        // the one-argument overload.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        // Turns off Volley's response cache for this request, so results are fetched rather than
        // served from disk.
        req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        // Every request added this way shares TAG and can only be cancelled as a group through
        // cancelPendingRequests(TAG).
        req.setTag(TAG);
        req.setShouldCache(false);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // The null check stops a cancel from creating a queue; if nothing was ever queued, there
        // is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public void setUserDetailsToCrashlytics()
    {
        ScrambleUser user = getCurrentUser();
        // The local user is not read again after refreshUser, so when no current user exists this
        // call reports nothing to Crashlytics.
        if(user == null)
        {
            refreshUser();
        }
        if(user != null)
        {
            Crashlytics.setUserIdentifier(user.getUid());
            // The user's phone number is placed in Crashlytics' email field; the uid and name go
            // in the identifier and name fields.
            Crashlytics.setUserEmail(user.getPhoneNumber());
            Crashlytics.setUserName(user.getName());
        }
    }

    @Override
    public void createUser(final String username, String firstName, String phoneNo, String email) {
        super.createUser(username, firstName, phoneNo, email);
    }

    @Override
    public void deleteAllUsers() {
       super.deleteAllUsers();
    }

    @Override
    public ScrambleGroupMember findByGroupAndMemberJidSync(String groupJid, String userJid) {
        return super.findByGroupAndMemberJidSync(groupJid, userJid);
    }


    // Fetches the encryption keys for a user, retrying up to three times before reporting failure.
    private void getKeys(final String toJid, final KeysCallBack keysCallBack) {
        // Needs getCurrentUser() to be non-null, since getUid is called on it directly. Keys are
        // requested for the pair of the own uid and toJid.
        new AesCipher().getKeys(getCurrentUser().getUid(), toJid, new KeysCallBack() {
            // Each retry passes this same callback object back to AesCipher, so this counter keeps
            // growing across retries instead of restarting.
            private int attempts = 0;

            @Override
            public void onSuccess(String publicKey, String privateKey) {
                // Only success touches the shared retryCount. Failures are counted by attempts,
                // which belongs to this single lookup.
                retryCount = 0;
                // A null keysCallBack is allowed: the keys are fetched and then dropped.
                if(keysCallBack != null)
                    keysCallBack.onSuccess(publicKey, privateKey);
            }

            @Override
            public void onFailure() {
                // Trace: failures seen while attempts is 0, 1 and 2 each start a new request and
                // raise attempts to 1, 2 and 3. The next failure sees 3 and reports onFailure, so
                // one lookup makes at most four getKeys requests.
                if(attempts < 3) {
                    attempts += 1;
                    // The current user is read again on each retry, so the uid used matches
                    // whoever is current at retry time.
                    new AesCipher().getKeys(getCurrentUser().getUid(), toJid, this);
                } else {
                    if(keysCallBack != null)
                        keysCallBack.onFailure();
                }
            }
        });
    }

    @Override
    public void sendMessage(final String toJid, final String message) {
        // Returns at once; the message is sent later from the key callback. Keys are looked up by
        // the domain-less id, but the message still goes to the full toJid.
        getKeys(StringHelper.removeDomain(toJid), new KeysCallBack() {
            @Override
            public void onSuccess(String publicKey, String privateKey) {
                // On success both keys go to the inherited four-argument sendMessage, which
                // performs the encrypted send.
                AppController.this.sendEncryptedMessage(toJid, message, publicKey, privateKey);
            }

            @Override
            public void onFailure() {
                // Reached only after every retry in getKeys has failed, so the same text is then
                // sent without encryption.
                AppController.this.sendUnEncryptedMessage(toJid, message);
            }
        });

    }

    /**
     * Calls super directly so the key lookup in the sendMessage override is bypassed. Calling
     * this.sendMessage(toJid, message) here would re-enter getKeys and never reach the plain send.
     */
    public void sendUnEncryptedMessage(final String toJid, final String message) {
        super.sendMessage(toJid, message);
    }

    public void sendEncryptedMessage(final String toJid, final String message, String publicKey, String privateKey) {
        super.sendMessage(toJid, message, publicKey, privateKey);
    }

    @Override
    public void sendMUCMessage(final String toJid, final String message) {
        // Same pattern as sendMessage, but for a group: keys are requested for the group id with
        // its domain removed.
        getKeys(StringHelper.removeDomain(toJid), new KeysCallBack() {
            @Override
            public void onSuccess(String publicKey, String privateKey) {
               // The four-argument call resolves to the inherited overload, not this two-argument
               // override, so it does not loop back into getKeys.
               AppController.this.sendMUCMessage(toJid, message, publicKey, privateKey);
            }

            @Override
            public void onFailure() {
               AppController.this.sendUnEncryptedMUCMessage(toJid, message);
            }
        });
    }

    /**
     * Uses super for the same reason as sendUnEncryptedMessage: going through this class's
     * sendMUCMessage would start another key lookup.
     */
    public void sendUnEncryptedMUCMessage(final String toJid, final String message) {
        super.sendMUCMessage(toJid, message);
    }


    @Override
    public void sendStoryReplyMessage(String toJid, String storyId, String replyMessage, StoryReplySendListener storyReplySendListener) {
        super.sendStoryReplyMessage(toJid, storyId, replyMessage, storyReplySendListener);
    }

    /**
     * The inherited method takes toUid first, so the argument is moved to the front while the
     * other values keep their relative order.
     */
    public void sendMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, String toUid, String quotedMessage, String referencedId) {
        super.sendMessage(toUid, isQuote, isGif, isEdit, isScheduled, scheduledTime, body, quotedMessage, referencedId);
    }

    /**
     * As in the plain variant, toUid is moved to the front; objectId and secretKey are passed just
     * before referencedId, in the same order as received.
     */
    public void sendEncryptedMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, String toUid, String quotedMessage, String objectId, String secretKey, String referencedId) {
        super.sendEncryptedMessage(toUid, isQuote, isGif, isEdit, isScheduled, scheduledTime, body, quotedMessage, objectId, secretKey, referencedId);
    }

    /**
     * Goes to the seven-argument super method, skipping the key-lookup override that has the same
     * signature.
     */
    public void sendUnEncryptedMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String toJid, String fileSize, String docType) {
       super.sendMediaMessage(thumbFile, file, caption, mediaType, toJid, fileSize, docType);
    }

    @Override
    public void sendMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String toJid, String fileSize, String docType) {
        // Like the text path, this returns before anything is sent and decides between the
        // encrypted and unencrypted media send in the key callback.
        getKeys(StringHelper.removeDomain(toJid), new KeysCallBack() {
            @Override
            public void onSuccess(String publicKey, String privateKey) {
                // Argument mapping for the encrypted send: publicKey becomes objectId, and
                // privateKey becomes secretKey. isScheduled is false. scheduledTime, lat, lng,
                // address, contactName, contactPhone, messageId and callBack are all null.
                // fileSize and docType are passed through.
                AppController.this.sendEncryptedMediaMessage(thumbFile, file, caption, publicKey, privateKey, false, null, mediaType, toJid, null, null, null, null, null, fileSize, docType, null, null);
            }

            @Override
            public void onFailure() {
               AppController.this.sendUnEncryptedMediaMessage(thumbFile, file, caption, mediaType, toJid, fileSize, docType);
            }
        });
    }

    public void sendUnEncryptedMUCMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String groupJid, String fileSize, String docType) {
        super.sendMUCMediaMessage(thumbFile, file, caption, mediaType, groupJid, fileSize, docType);
    }

    @Override
    public void sendMUCMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String groupJid, String fileSize, String docType) {
        // Keys are requested for the group id with its domain removed; the send itself still uses
        // the full groupJid.
        getKeys(StringHelper.removeDomain(groupJid), new KeysCallBack() {
            @Override
            public void onSuccess(String publicKey, String privateKey) {
                // The group overload takes isScheduled and scheduledTime before caption. Here they
                // are false and null, publicKey and privateKey fill objectId and secretKey, and
                // the five location and contact fields, messageId and callBack are null.
                AppController.this.sendEncryptedMUCMediaMessage(thumbFile, file, false, null, caption, publicKey, privateKey, mediaType, groupJid, null, null, null, null, null, fileSize, docType, null, null);
            }

            @Override
            public void onFailure() {
               AppController.this.sendUnEncryptedMUCMediaMessage(thumbFile, file, caption, mediaType, groupJid, fileSize, docType);
            }
        });
    }

    @Override
    public void sendMediaMessage(File thumbFile, File file, String caption, boolean isScheduled, String scheduledTime, MediaTypes mediaType, String toJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        super.sendMediaMessage(thumbFile, file, caption, isScheduled, scheduledTime, mediaType, toJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    /**
     * Reached from the short sendMediaMessage override after a successful key lookup, with the
     * public key in objectId and the private key in secretKey.
     */
    @Override
    public void sendEncryptedMediaMessage(File thumbFile, File file, String caption, String objectId, String secretKey, boolean isScheduled, String scheduledTime, MediaTypes mediaType, String toJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        super.sendEncryptedMediaMessage(thumbFile, file, caption, objectId, secretKey, isScheduled, scheduledTime, mediaType, toJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    @Override
    public void sendMUCMediaMessage(File thumbFile, File file, boolean isScheduled, String scheduledTime, String caption, MediaTypes mediaType, String groupJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        super.sendMUCMediaMessage(thumbFile, file, isScheduled, scheduledTime, caption, mediaType, groupJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    /**
     * Reached from the short sendMUCMediaMessage override after a successful key lookup, with the
     * same key-to-argument mapping as the individual media send.
     */
    @Override
    public void sendEncryptedMUCMediaMessage(File thumbFile, File file, boolean isScheduled, String scheduledTime, String caption, String objectId, String secretKey, MediaTypes mediaType, String groupJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        super.sendEncryptedMUCMediaMessage(thumbFile, file, isScheduled, scheduledTime, caption, objectId, secretKey, mediaType, groupJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    @Override
    public void sendTypingStatus(String toJidString, int type) {
        super.sendTypingStatus(toJidString, type);
    }

    /**
     * The lowercase-named wrapper forwards to the inherited group send with mentions, with
     * arguments in the order received. It does no key lookup, unlike the two-argument
     * sendMUCMessage override.
     */
    public void sendMucMessage(final boolean isQuote, final boolean isGif, final boolean isEdit, final boolean isScheduled, final String scheduledTime, final String body, final List<ScrambleMentions> mentions, final String groupId, final String quotedMessage, final String referencedId) {
        super.sendMUCMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, mentions, groupId, quotedMessage, referencedId);
    }

    /**
     * objectId and secretKey sit between body and mentions, the same order the inherited method
     * expects.
     */
    public void sendEncryptedMucMessage(final boolean isQuote, final boolean isGif, final boolean isEdit, final boolean isScheduled, final String scheduledTime, final String body, String objectId, String secretKey, final List<ScrambleMentions> mentions, final String groupId, final String quotedMessage, final String referencedId) {
        super.sendEncryptedMUCMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, objectId, secretKey, mentions, groupId, quotedMessage, referencedId);
    }

    @Override
    public void sendMoneyMessage(String body, String toUid, String transactionId, String messageId, String transactionType, String amount, String remarks, String currency) {
        super.sendMoneyMessage(body, toUid, transactionId, messageId, transactionType, amount, remarks, currency);
    }

    @Override
    public ChatsViewModel registerChatObserver(Fragment fragment, String fromJids, String mostRecentMessageId) {
      return super.registerChatObserver(fragment, fromJids, mostRecentMessageId);
    }

    @Override
    public ScrambleContactsViewModel registerScrambleContactsObserver(Fragment fragment) {
        return super.registerScrambleContactsObserver(fragment);
    }

    @Override
    public NonScrambleContactsViewModel registerNonScrambleContactsObserver(Fragment fragment) {
        return super.registerNonScrambleContactsObserver(fragment);
    }

    @Override
    public ContactsViewModel registerContactsObserver(Fragment fragment, boolean isGroup) {
        return super.registerContactsObserver(fragment, isGroup);
    }

    @Override
    public void registerAllContactsNotInGroupObserver(Fragment fragment, List<String> memberJids, Observer<List<ScrambleContact>> observer) {
        super.registerAllContactsNotInGroupObserver(fragment, memberJids, observer);
    }

    @Override
    public void registerGroupAddedContactObserver(Fragment fragment, List<String> memberJids, Observer<List<ScrambleContact>> observer) {
        super.registerGroupAddedContactObserver(fragment, memberJids, observer);
    }

    @Override
    public LiveData<List<ScrambleContact>> getGroupMembersContactObserver(List<String> memberJids) {
        return super.getGroupMembersContactObserver(memberJids);
    }

    @Override
    public void registerContactObserver(Observer<List<ScrambleContact>> observer) {
        super.registerContactObserver(observer);
    }

    @Override
    public void registerAllChattedScrambleUsers(Fragment fragment, Observer<List<ScrambleContact>> observer) {
        super.registerAllChattedScrambleUsers(fragment, observer);
    }

    @Override
    public void registerAllChattedUsers(Fragment fragment, Observer<List<ScrambleContact>> observer) {
        super.registerAllChattedUsers(fragment, observer);
    }

    @Override
    public void registerAllCallsMessages(Fragment fragment, Observer<List<ScrambleMessage>> messageObserver) {
        super.registerAllCallsMessages(fragment, messageObserver);
    }

    @Override
    public void registerGroupObserver(Fragment fragment, Observer<List<ScrambleGroup>> observer) {
        super.registerGroupObserver(fragment, observer);
    }

    @Override
    public List<ScrambleGroup> getFirstTenGroups() {
        return super.getFirstTenGroups();
    }

    @Override
    public void registerGroupChatObserver(Fragment fragment, String groupJid, String messageId, Observer<List<ScrambleGroupMessage>> messageObserver) {
        super.registerGroupChatObserver(fragment, groupJid, messageId, messageObserver);
    }

    /**
     * The public name is singular, while the inherited method it calls is
     * registerGroupMembersObserver.
     */
    public void registerGroupMemberObserver(Fragment fragment, String groupJid, Observer<List<ScrambleGroupMember>> observer){
        super.registerGroupMembersObserver(fragment, groupJid, observer);
    }

    /**
     * Returns a plain List rather than LiveData, so the contacts are already in hand when the call
     * returns.
     */
    public List<ScrambleContact> getAllSync() {
        return getAllContacts();
    }

    @Override
    public List<ScrambleContact> getContactsByPage(long pageNo) {
        return super.getContactsByPage(pageNo);
    }

    /**
     * Unlike getAllSync, this hands back LiveData, so callers observe changes instead of receiving
     * one snapshot.
     */
    public LiveData<List<ScrambleContact>> getAllContactsData() {
        return getAllScrambleContacts();
    }

    public ScrambleContact findContactByPhoneNumberSync(String phoneNumber) {
        return findByPhoneNumberSync(phoneNumber);
    }

    @Override
    public void insertContact(ScrambleContact scrambleContact) {
        super.insertContact(scrambleContact);
    }

    @Override
    public void updateContact(ScrambleContact scrambleContact) {
        super.updateContact(scrambleContact);
    }

    /**
     * Renamed entry point for the inherited findAllIsByScrambleUser; the flag selects which
     * contacts are returned.
     */
    public List<ScrambleContact> findIsByScrambleUser(boolean isScrambleUser) {
       return super.findAllIsByScrambleUser(isScrambleUser);
    }

    @Override
    public List<ScrambleContact> findAllIsByScrambleUserSortByName(boolean isScrambleUser) {
        return super.findAllIsByScrambleUserSortByName(isScrambleUser);
    }

    /**
     * Same selection as findIsByScrambleUser, with the inherited method applying the given limit.
     */
    public List<ScrambleContact> findIsByScrambleUserByLimit(boolean isScrambleUser, int limit) {
        return super.findAllIsByScrambleUserByLimit(isScrambleUser, limit);
    }

    @Override
    public List<ScrambleContact> findByUserByPhoneNumber(String phoneNumber) {
        return super.findByUserByPhoneNumber(phoneNumber);
    }

    /**
     * Returns the int produced by the inherited deleteContact(ScrambleContact). This overload is
     * separate from the deleteContact(String jid) override further down.
     */
    public int deleteScrambleContact(ScrambleContact scrambleContact) {
        return deleteContact(scrambleContact);
    }

    /**
     * getKeys, findLastChatMessage and setUserDetailsToCrashlytics all depend on this; the first
     * two call getUid on the result without a null check.
     */
    @Override
    public ScrambleUser getCurrentUser() {
        return super.getCurrentUser();
    }

    @Override
    public void addContact(final String jid, String name, String avatarUrl, String lastSeen) {
        super.addContact(jid, name, avatarUrl, lastSeen);
    }

    @Override
    public void updateContactAvatar(String jid, String avatarUrl) {
        super.updateContactAvatar(jid, avatarUrl);
    }

    @Override
    public void updateContactName(final String jid, final String firstName) {
        super.updateContactName(jid, firstName);
    }


    @Override
    public void updateContactEmail(String jid, String email) {
        super.updateContactEmail(jid, email);
    }

    @Override
    public void updateUserAvatar(String userid, String avatarUrl) {
        super.updateUserAvatar(userid, avatarUrl);
    }

    @Override
    public void updateUserName(String userId, String firstName) {
        super.updateUserName(userId, firstName);
    }

    @Override
    public void updateUserEmail(String userId, String email) {
        super.updateUserEmail(userId, email);
    }

    @Override
    public void updateUserPhoneNumber(String userId, String phoneNumber) {
        super.updateUserPhoneNumber(userId, phoneNumber);
    }


    @Override
    public void updateContactPhoneNumber(String jid, String phoneNumber, String id, String countryCode) {
        super.updateContactPhoneNumber(jid, phoneNumber, id, countryCode);
    }

    @Override
    public ScrambleUser findByLast7PhoneNumber(String phoneNumber) {
        return super.findByLast7PhoneNumber(phoneNumber);
    }

    @Override
    public ScrambleContact findByLast7PhoneNumberSync(String phoneNumber) {
        return super.findByLast7PhoneNumberSync(phoneNumber);
    }

    @Override
    public void resetUnreadCount(String jid) {
       super.resetUnreadCount(jid);
    }

    @Override
    public void queryRoster(String uid, IPresenceCallBack iPresenceCallBack) {
        super.queryRoster(uid, iPresenceCallBack);
    }

    @Override
    public void updateGroupAvatarUrl(String jidString, String groupIconUrl) {
        super.updateGroupAvatarUrl(jidString, groupIconUrl);
    }

    @Override
    public void createGroup(String groupName, List<ScrambleContact> selectedContacts, String imageUrl, IPGroupCallBack iPGroupCallBack) {
        super.createGroup(groupName, selectedContacts, imageUrl, iPGroupCallBack);
    }

    @Override
    public void leaveGroup(String groupJid, IPGroupCallBack iPGroupCallBack) {
        super.leaveGroup(groupJid, iPGroupCallBack);
    }

    @Override
    public void changeGroupName(String groupJid, String groupName) {
        super.changeGroupName(groupJid, groupName);
    }

    @Override
    public void addMUCOccupants(String groupJid, long[] selectedContacts, IPGroupCallBack iPGroupCallBack) {
        super.addMUCOccupants(groupJid, selectedContacts, iPGroupCallBack);
    }

    @Override
    public void linkInsert(LinksMetadata linksMetadata) {
        super.linkInsert(linksMetadata);
    }

    public LinksMetadata findMetaDatByLink(String link) {
       return findByLink(link);
    }

    @Override
    public void markAsDeleted(List<String> messageId, boolean isGroup) {
        super.markAsDeleted(messageId, isGroup);
    }

    @Override
    public void deleteMessage(String messageId, boolean isGroup) {
        super.deleteMessage(messageId, isGroup);
    }

    @Override
    public void updateDeletedMessage(String messageId, String stanzaID, String getfromId, boolean isGroup) {
        super.updateDeletedMessage(messageId, stanzaID, getfromId, isGroup);
    }

    @Override
    public void deleteMessages(String stanzaID, String messageId, String getfromId, long timeStamp, boolean isGroup) {
        super.deleteMessages(stanzaID, messageId, getfromId, timeStamp, isGroup);
    }

    @Override
    public void clearLastMessage(String id, String fromId, boolean isGroup) {
        super.clearLastMessage(id, fromId, isGroup);
    }

    @Override
    public void clearLastMessage(String fromId, boolean isGroup) {
       super.clearLastMessage(fromId, isGroup);
    }

    @Override
    public void clearLastMessage(String fromId, long date, boolean isGroup) {
        super.clearLastMessage(fromId, date, isGroup);
    }

    /**
     * Read-only counterpart of setUserBlocked, answered by the inherited getUserBlocked.
     */
    public boolean isUserBlocked(String jid) {
        return getUserBlocked(jid);
    }

    @Override
    public void setUserBlocked(String jid, boolean isUserBlocked) {
        super.setUserBlocked(jid, isUserBlocked);
    }

    @Override
    public void setUserBlockedStatus(String jid, boolean isUserBlocked, BlockUserListener blockUserListener) {
        super.setUserBlockedStatus(jid, isUserBlocked, blockUserListener);
    }

    @Override
    public void sendAvatarUpdateMessage(String uid, String avatarUrl, String name) {
        super.sendAvatarUpdateMessage(uid, avatarUrl, name);
    }

    /**
     * getGroupMembers dispatches to this class's override further down, which forwards to the
     * inherited implementation.
     */
    public LiveData<List<ScrambleGroupMember>> getAllGroupMembers(String groupJid) {
       return getGroupMembers(groupJid);
    }

    @Override
    public ScrambleGroup findGroupByJid(String fullJid) {
        return super.findGroupByJid(fullJid);
    }

    public LiveData<ScrambleGroup> getGroupDetailByJid(String jid) {
      return getGroupDetails(jid);
    }

    public LiveData<ScrambleContact> getNameByJid(String jid) {
        return getContactNameByJid(jid);
    }

    /**
     * Returns false when the key has never been written. It sees a setCallRunning value at once,
     * because apply updates the in-memory preferences before writing to disk.
     */
    public boolean isCallRunning() {
        return PreferenceManager.getDefaultSharedPreferences(this).getBoolean(PREF_CALL_RUNNING, false);
    }

    /**
     * Returns null when no "fcm_token" entry exists in the default preferences.
     */
    public String getFcmToken() {
        return PreferenceManager.getDefaultSharedPreferences(this).getString("fcm_token", null);
    }

    @Override
    public void deleteUser() {
       super.deleteUser();
    }

    /**
     * Group variant filtered by the given type codes; the one-argument overload below returns the
     * group's media without that filter argument.
     */
    public LiveData<List<ScrambleGroupMessage>> getAllGroupMediaMessages(String groupJid, int[] types) {
        return getGroupMediaMessages(groupJid, types);
    }

    public LiveData<List<ScrambleGroupMessage>> getAllMediaMessages(String groupJid) {
        return getGroupMediaMessages(groupJid);
    }

    /**
     * Same name as the group overloads above, but this returns individual ScrambleMessage rows for
     * a sender and message jid pair.
     */
    public LiveData<List<ScrambleMessage>> getAllMediaMessages(String fromJid, String messageJid, int[] types) {
        return getMediaMessages(fromJid, messageJid, types);
    }

    @Override
    public int getAllMediaMessagesCount(String fromJid, String toJid, int[] types) {
        return super.getAllMediaMessagesCount(fromJid, toJid, types);
    }

    @Override
    public int findStarredMessagesCount(String toJidString, String fromJids) {
       return super.findStarredMessagesCount(toJidString, fromJids);
    }

    @Override
    public LiveData<List<ScrambleMessage>> findAllStarredMessages(String toJidString, String fromJids) {
        return super.findAllStarredMessages(toJidString, fromJids);
    }

    @Override
    public LiveData<List<ScrambleGroupMessage>> findAllStarredMessages(String groupJidString) {
        return super.findAllStarredMessages(groupJidString);
    }

    /**
     * LiveData wrapper around the inherited getContactDetail for a single contact.
     */
    public LiveData<ScrambleContact> getContactDetails(String fromJid) {
        return getContactDetail(fromJid);
    }

    @Override
    public void deleteRoster(String uid, IRemoveRosterCallBack iRemoveRosterCallBack) {
        super.deleteRoster(uid, iRemoveRosterCallBack);
    }

    @Override
    public void deleteContact(String jid) {
       super.deleteContact(jid);
    }

    /**
     * Writes both the field and the shared preference; apply returns before the disk write
     * finishes.
     */
    public void setCallRunning(boolean callRunning) {
        isCallingRunning = callRunning;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(PREF_CALL_RUNNING, isCallingRunning).apply();
    }

    @Override
    public void parseFcmMessage(Map<String, String> data) {
        super.parseFcmMessage(data);
    }

    @Override
    public void notifyDisplayed(ScrambleMessage messageItem) {
       super.notifyDisplayed(messageItem);
    }

    @Override
    public void notifyDisplayed(ScrambleGroupMessage messageItem) {
        super.notifyDisplayed(messageItem);
    }

    @Override
    public void addTypingObserver(ComposingListener composingListener) {
        super.addTypingObserver(composingListener);
    }

    @Override
    public void typingDispose() {
        super.typingDispose();
    }

    @Override
    public void restoreBackup(Date restoreDate,RestoreListener restoreListener) {
        super.restoreBackup(restoreDate,restoreListener);
    }

    @Override
    public void setAuthenticatedListener(AuthenticatedListener authenticatedListener) {
        super.setAuthenticatedListener(authenticatedListener);
    }

    @Override
    public String getUserPresenceByJid(String jid) {
        return super.getUserPresenceByJid(jid);
    }

    @Override
    public void removeMUCOccupant(String groupJid, String toJid) {
        super.removeMUCOccupant(groupJid, toJid);
    }

    @Override
    public LiveData<List<ScrambleGroupMember>> getGroupMembers(String groupJid) {
        return super.getGroupMembers(groupJid);
    }

    @Override
    public List<ScrambleGroupMember> getGroupMembersSync(String groupJid) {
        return super.getGroupMembersSync(groupJid);
    }

    @Override
    public void updateRemovedMessage(String removedStanzaId, String toJid) {
        super.updateRemovedMessage(removedStanzaId, toJid);
    }

    @Override
    public void sendRemovedMessage(String body, String removedMessageId, String toJid, boolean isMuc) {
       super.sendRemovedMessage(body, removedMessageId, toJid, isMuc);
    }

    @Override
    public ScrambleContact findScrambleContactByUid(String uId) {
        return super.findScrambleContactByUid(uId);
    }

    @Override
    public void purgeMamFromServer(final String withJid, PurgeMamListener purgeMamListener) {
        super.purgeMamFromServer(withJid, purgeMamListener);
    }

    @Override
    public void purgeMamFromServer(String withJid, String start, String end, PurgeMamListener purgeMamListener) {
        super.purgeMamFromServer(withJid, start, end, purgeMamListener);
    }

    public List<ScrambleMentions> getAllMentionsByMessageId(String messageId) {
        return super.getMentionsFromMessageId(messageId);
    }

    @Override
    public void sendForwardedMessage(List<ScrambleMessage> scrambleMessage, List<SelectedValues> selectedValueList) {
        super.sendForwardedMessage(scrambleMessage, selectedValueList);
    }

    @Override
    public void sendForwardedMUCMessage(List<ScrambleGroupMessage> scrambleMessage, List<SelectedValues> selectedValueList) {
        super.sendForwardedMUCMessage(scrambleMessage, selectedValueList);
    }

    @Override
    public ScrambleForwardedMessage getForwardedMessage(String id) {
       return super.getForwardedMessage(id);
    }

    public Picasso getPicasso() {
        return picasso;
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    @Override
    public void updateStarredMessage(List<String> messageId, boolean isStarred) {
        super.updateStarredMessage(messageId, isStarred);
    }

    @Override
    public void updateStarredGroupMessage(List<String> messageId, boolean isStarred) {
        super.updateStarredGroupMessage(messageId, isStarred);
    }

    @Override
    public int getStarredMessagesCount(String fromJids, String toJid) {
        return super.getStarredMessagesCount(fromJids, toJid);
    }

    @Override
    public int getStarredGroupMessagesCount(String toJidString) {
       return super.getStarredGroupMessagesCount(toJidString);
    }

    @Override
    public String getUserNameFromLastMessageId(String messageId) {
       return super.getUserNameFromLastMessageId(messageId);
    }

    @Override
    public ScrambleMessage findByMessageId(String id) {
        return super.findByMessageId(id);
    }

    @Override
    public ScrambleMessage findByTrackingId(String uuId) {
        return super.findByTrackingId(uuId);
    }

    @Override
    public void updateUserBio(String bio, String toJid) {
       super.updateUserBio(bio, toJid);
    }

    @Override
    public int getUnreadMessagesCount() {
       return super.getUnreadMessagesCount();
    }

    @Override
    public void updateCancelledMessage(String uuId, int status) {
       super.updateCancelledMessage(uuId, status);
    }

    /**
     * onCallEnd calls this one-argument form with the caller's jid.
     */
    @Override
    public void updateCancelledMessage(String uuId) {
        super.updateCancelledMessage(uuId);
    }

    @Override
    public void updateContactMessage(String id, int status) {
        super.updateContactMessage(id, status);
    }

    @Override
    public void updateWalletMessage(String status, String amount, String trackingId) {
        super.updateWalletMessage(status, amount, trackingId);
    }

    @Override
    public String getNewStanzaId() {
      return super.getNewStanzaId();
    }

    @Override
    public List<ScrambleGroupMember> findAllGroupByMemberJid(String jid) {
        return super.findAllGroupByMemberJid(jid);
    }

    @Override
    public List<ScrambleContact> findByIsScrambleUserSortedByNameOnlyWithoutOwn() {
        return super.findByIsScrambleUserSortedByNameOnlyWithoutOwn();
    }

    @Override
    protected void sendPhoneNumberChangeMessage(String jid, String newMsisdn, String oldMsisdn) {
        super.sendPhoneNumberChangeMessage(jid, newMsisdn, oldMsisdn);
    }

    @Override
    public String saveCallMessage(String fromJid, String toJid, String jsonString, long timeStamp, String stanzaId, int status) {
        return super.saveCallMessage(fromJid, toJid, jsonString, timeStamp, stanzaId, status);
    }

    @Override
    public void updateCallStatus(String jsonString, int status) {
        super.updateCallStatus(jsonString, status);
    }

    @Override
    public LiveData<List<ScrambleMessage>> findAllCalls(int[] mediaTypes) {
       return super.findAllCalls(mediaTypes);
    }

    @Override
    public void syncContactOnAdd(String jid) {
       super.syncContactOnAdd(jid);
    }

    /**
     * Builds the own jid by appending Globals.getDomain() to the uid with no separator added here.
     * It throws if there is no current user.
     */
    public ScrambleMessage findLastChatMessage(String fromJid) {
        return super.findLastChatMessage(fromJid, getCurrentUser().getUid() + Globals.getDomain());
    }

    @Override
    public ScrambleGroupMessage findLastGroupChatMessage(String groupJidString, String from) {
        return super.findLastGroupChatMessage(groupJidString, from);
    }

    @Override
    public LiveData<List<ScrambleContact>> findAllIsScrambleUser() {
        return super.findAllIsScrambleUser();
    }

    @Override
    public LiveData<List<ScrambleStories>> getAllStories() {
       return super.getAllStories();
    }

    @Override
    public List<ScrambleStories> findUserStories(String from) {
        return super.findUserStories(from);
    }

    @Override
    public LiveData<List<ScrambleStories>> findStories(String from) {
       return super.findStories(from);
    }

    @Override
    public void updateSeen(String storyId, boolean isSeen) {
       super.updateSeen(storyId, isSeen);
    }

    @Override
    public ScrambleStories findStoryById(String storyId) {
       return super.findStoryById(storyId);
    }

    @Override
    public void updateStoryDeleted(String storyId) {
        super.updateStoryDeleted(storyId);
    }

    @Override
    public void checkExpireStories() {
       super.checkExpireStories();
    }

    @Override
    public void insertStories(ScrambleStories scrambleStories) {
       super.insertStories(scrambleStories);
    }

    @Override
    public void updateStoryViews(String stanzaId, String displayedMessage) {
       super.updateStoryViews(stanzaId, displayedMessage);
    }

    @Override
    public void updateFromName(String from, String name) {
       super.updateFromName(from, name);
    }

    @Override
    public void getUserMamMessages(String fromJid, Date beforeTime) {
       super.getUserMamMessages(fromJid, beforeTime);
    }

    @Override
    public void setLogOutCallBack(LogOutCallBack logOutCallBack) {
       super.setLogOutCallBack(logOutCallBack);
    }

    @Override
    public void clearDb() {
        super.clearDb();
    }

    @Override
    public int getIndividualMessagesUnreadCount(String fromJid) {
        return super.getIndividualMessagesUnreadCount(fromJid);
    }

    @Override
    public int getgroupMessagesUnreadCount(String groupJid) {
      return super.getgroupMessagesUnreadCount(groupJid);
    }

    @Override
    public void deleteMoneyMessage(String id) {
       super.deleteMoneyMessage(id);
    }

    @Override
    public void forceStop(boolean reconnect) {
        super.forceStop(reconnect);
    }

    /**
     * Overload taking a prepared message entity; the String-returning overload earlier takes the
     * individual fields instead.
     */
    @Override
    public void saveCallMessage(ScrambleMessage scrambleMessage) {
        super.saveCallMessage(scrambleMessage);
    }

    @Override
    public void updateLastMessage(String fromJids, String messageDate, long time) {
        super.updateLastMessage(fromJids, messageDate, time);
    }

    /**
     * onCreate passes this object here, making the CallInviteCallBack methods below the registered
     * handlers.
     */
    @Override
    public void setCallInviteCallBack(CallInviteCallBack callInviteCallBack) {
       super.setCallInviteCallBack(callInviteCallBack);
    }

    @Override
    public void sendCallMessage(String from, String to, String sdp, String callId) {
       super.sendCallMessage(from, to, sdp, callId);
    }

    @Override
    public void onCallInvite(String fromJid, boolean isBusy) {
    }

    @Override
    public void onCallOffered(String fromJid, String sdp) {
    }

    @Override
    public void onCallAnswer(String fromJid, String numberId, String status) {
    }

    @Override
    public void onIceCandidateReceived(String fromJid, IceSignal iceSignal) {
    }

    @Override
    public void onCallAnswered(String fromJid, long status, String callId) {
    }

    @Override
    public void onCallEnd(String fromJid, boolean isMissed) {
        // Extras read by the receiver of "call_action_broadcast": callAction 8, a one-to-one call
        // (isGroup false), not from a push, and the caller's jid as sessionId.
        Bundle bundle = new Bundle();
        bundle.putInt("callAction", 8);
        bundle.putBoolean("isGroup", false);
        bundle.putBoolean("is_from_push", false);
        bundle.putString("sessionId", fromJid);
        sendBroadcast(bundle, 8);
        // Passes fromJid as the id argument of updateCancelledMessage after the broadcast has gone
        // out.
        getInstance().updateCancelledMessage(fromJid);
    }

    private void sendBroadcast(Bundle bundle, int callAccept) {
        // setPackage limits delivery to components of this app's own package; the intent carries
        // the bundle's extras under the action "call_action_broadcast".
        sendBroadcast(new Intent("call_action_broadcast").setPackage(getPackageName()).putExtras(bundle));
    }

    @Override
    public ScrambleGroup findGroupByProductId(String productId) {
        return super.findGroupByProductId(productId);
    }
}
