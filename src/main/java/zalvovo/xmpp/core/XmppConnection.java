/*
 * A single shared instance, made lazily by getInstance, owns the Smack connection and the state
 * tied to it: the credentials it was built with, its upload manager and its two incoming message
 * listeners, all replaced together whenever a new connection object is built. Connecting is
 * serialised by the synchronized connectAndLogin; the connecting and stopped flags let the
 * service's reconnect loop skip attempts that are running or unwanted. Each successful login,
 * resumed ones included, triggers onAuthenticated on the WorkQueue, which sets up OMEMO, sends
 * stored unsent messages, syncs rooms and fetches the roster in that order. Every outgoing stanza
 * passes through send, which refuses when not logged in, and most send paths then record the
 * outcome in the database through ChatsRepository or a DAO on the disk executor.
 */
package zalvovo.xmpp.core;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.AbstractConnectionListener;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat2.ChatManager;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.MessageWithBodiesFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.StanzaExtensionFilter;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.forward.packet.Forwarded;
import org.jivesoftware.smackx.iqlast.LastActivityManager;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.jivesoftware.smackx.mam.MamManager;
import org.jivesoftware.smackx.muclight.MUCLightAffiliation;
import org.jivesoftware.smackx.muclight.MUCLightRoomConfiguration;
import org.jivesoftware.smackx.muclight.MUCLightRoomInfo;
import org.jivesoftware.smackx.muclight.MultiUserChatLight;
import org.jivesoftware.smackx.muclight.MultiUserChatLightManager;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.jxmpp.stringprep.XmppStringprepException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import zalvovo.xmpp.R;
import zalvovo.xmpp.api.ApiClient;
import zalvovo.xmpp.api.ApiInterface;
import zalvovo.xmpp.api.BaseResponse;
import zalvovo.xmpp.api.NewUserModel;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.contacts_sync.ContactSyncIQ;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.database.repositories.ChatsRepository;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.encryption.EncryptExtension;
import zalvovo.xmpp.extensions.AudioExtension;
import zalvovo.xmpp.extensions.CallExtension;
import zalvovo.xmpp.extensions.ChangePhoneNumberExtension;
import zalvovo.xmpp.extensions.ContactExtension;
import zalvovo.xmpp.extensions.DocumentExtension;
import zalvovo.xmpp.extensions.ExtensionManager;
import zalvovo.xmpp.extensions.GboardExtension;
import zalvovo.xmpp.extensions.ImageExtension;
import zalvovo.xmpp.extensions.LocationExtension;
import zalvovo.xmpp.extensions.MentionsExtension;
import zalvovo.xmpp.extensions.PurgeMamIQ;
import zalvovo.xmpp.extensions.QuoteExtension;
import zalvovo.xmpp.extensions.RemoveMessageExtension;
import zalvovo.xmpp.extensions.ReplaceMessageExtension;
import zalvovo.xmpp.extensions.ScheduledMessageExtension;
import zalvovo.xmpp.extensions.StoryReplyExtension;
import zalvovo.xmpp.extensions.UserImageUpdateExtension;
import zalvovo.xmpp.extensions.VideoExtension;
import zalvovo.xmpp.extensions.wallet.SendRequestMoneyExtension;
import zalvovo.xmpp.httpfileupload.HttpFileUploadManager;
import zalvovo.xmpp.interfaces.AuthenticatedListener;
import zalvovo.xmpp.interfaces.CallInviteCallBack;
import zalvovo.xmpp.interfaces.IRemoveRosterCallBack;
import zalvovo.xmpp.interfaces.LogOutCallBack;
import zalvovo.xmpp.interfaces.PurgeMamListener;
import zalvovo.xmpp.interfaces.RestoreListener;
import zalvovo.xmpp.interfaces.StoryReplySendListener;
import zalvovo.xmpp.interfaces.VideoCompressCallBack;
import zalvovo.xmpp.models.Contacts;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.stanzaListeners.ChatMarkersStanzaListener;
import zalvovo.xmpp.stanzaListeners.ChatStatesStanzaListener;
import zalvovo.xmpp.stanzaListeners.PresenceStanzaListener;
import zalvovo.xmpp.stanzaListeners.ScrambleDeliveryReceiptListener;
import zalvovo.xmpp.stanzaListeners.ScrambleFileTransferListener;
import zalvovo.xmpp.stanzaListeners.ScrambleIncomingChatMessageListener;
import zalvovo.xmpp.stanzaListeners.ScrambleIncomingGroupChatMessageListener;
import zalvovo.xmpp.stanzaListeners.ScrambleRosterListener;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.SoundPoolPlayer;
import zalvovo.xmpp.utils.StringHelper;
import zalvovo.xmpp.utils.WorkQueue;

/**
 * The app's one XMPP connection (Smack over TCP). It logs the stored user in (the uid as username,
 * the session id as password), wires the stanza listeners, and sends and stores every kind of
 * message the app has.
 * <p>
 * Argument order of the send methods (the wrappers in ScrambleApplication name their parameters
 * differently, but pass by these positions):
 * <ul>
 * <li>{@code sendMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, toJid,
 * quotedMessage, referencedId)} sends a new message; the 10-argument form takes the stored
 * message's id before referencedId and sends that stored message again. referencedId is the quoted
 * message for a quote and the corrected one for an edit.</li>
 * <li>{@code sendEncryptedMessage(..., body, objectId, secretKey, toJid, quotedMessage,
 * referencedId)}; {@code resendEncryptedMessage} takes the stored message's id last.</li>
 * <li>{@code uploadAndSendMediaMessage(thumbFile, file, caption, objectId, secretKey, isScheduled,
 * scheduledTime, mediaType, toJid, lat, lng, address, contactName, contactPhone, fileSize,
 * docType, messageId, callBack)}; a non-empty messageId sends that stored message again.</li>
 * </ul>
 * Outgoing one-to-one messages are stored with delivery status 1 when sent and 0 when the
 * connection is down; UnsentMessageHandler sends the latter after the next login.
 */
public class XmppConnection {

    private static final String TAG = XmppConnection.class.getSimpleName();
    /**
     * The usual XMPP client port; it is used directly because the host address is set explicitly
     * and no service lookup happens.
     */
    private static final int PORT = 5222;
    /**
     * Messages asked for per archive page in queryArchive; for example, 120 archived messages
     * arrive as pages of 50, 50 and 20.
     */
    private static final int ARCHIVE_PAGE = 50;
    /**
     * The plain pass of queryArchive skips archived messages carrying an "encrypted" element in
     * this namespace; those are left to encryptionHandler.extractMamResult.
     */
    private static final String OMEMO_NAMESPACE = "eu.siacs.conversations.axolotl";

    /**
     * Created on the first getInstance call and never reset in this class.
     */
    private static XmppConnection sInstance;

    /**
     * Package-visible; connectAndLogin reassigns it from the application on each attempt.
     */
    ScrambleDatabase database;
    /**
     * The application context, refreshed in connectAndLogin; used for string resources and handed
     * to the listeners and group manager.
     */
    private Context context;
    /**
     * One instance for the object's whole life, whatever connection is current.
     */
    private final ChatStates chatStates = new ChatStates();
    /**
     * Shared by both incoming listeners and the archive query, and initialised against the current
     * connection after each login.
     */
    private final OmemoEncryptionHandler encryptionHandler;
    private final AppExecutors appExecutors = AppExecutors.getInstance();

    /**
     * Null until the first login attempt and replaced when the stored user or session id changes;
     * readers copy it into a local first, because another thread may replace it between a check
     * and its use.
     */
    private XMPPTCPConnection connection;
    /** The uid and password the connection was made for. */
    private String connectionUid;
    /**
     * Compared with TextUtils.equals, so a null token against a null token counts as unchanged.
     */
    private String connectionPassword;
    /**
     * Built in createConnection, so it always belongs to the connection made with it.
     */
    private HttpFileUploadManager uploadManager;
    /**
     * Both listeners are recreated for each new connection; queryArchive only reaches them after
     * isAuthenticated succeeded, which implies createConnection has set them.
     */
    private ScrambleIncomingChatMessageListener chatListener;
    private ScrambleIncomingGroupChatMessageListener groupListener;
    /**
     * True only while connectAndLogin is working; volatile because the reconnect loop reads it
     * from another thread.
     */
    private volatile boolean connecting;
    /** Ids of the media messages being uploaded, so a resend during the upload is dropped. */
    private final Set<String> uploading = ConcurrentHashMap.newKeySet();
    /** Set by forceStop(false): the 2 s reconnect loop leaves the connection down until login(). */
    private volatile boolean stopped;

    /**
     * One-shot: onAuthenticated clears it before posting, so it fires for a single login.
     */
    private AuthenticatedListener authenticatedListener;
    /**
     * Read only by checkSession, after a refused login.
     */
    private LogOutCallBack logOutCallBack;
    private CallInviteCallBack callInviteCallBack;
    /**
     * Null until registerSounds; deliver plays the send sound only when it is set.
     */
    private SoundPoolPlayer sounds;

    /**
     * Private: getInstance is the only way in, so the app holds one OMEMO handler and one
     * connection.
     */
    private XmppConnection(ScrambleApplication application) {
        context = application;
        database = application.getDatabase();
        encryptionHandler = new OmemoEncryptionHandler(application);
    }

    /**
     * Synchronized so two threads using it for the first time can't each build an instance.
     */
    public static synchronized XmppConnection getInstance() {
        if (sInstance == null) {
            sInstance = new XmppConnection(ScrambleApplication.getInstance());
        }
        return sInstance;
    }

    // ---------------------------------------------------------------- connection

    /**
     * Connects and logs the stored user in; false while that hasn't happened. Called on the main
     * thread, the work moves to a background thread and the current state is returned.
     */
    public boolean connect() {
        // On the main thread the network work is queued, and the value returned is the state
        // before that attempt: a first call from the UI usually gets false even when the queued
        // login then succeeds.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WorkQueue.getInstance().execute(this::connectAndLogin);
            return isAuthenticated();
        }
        // Off the main thread the call blocks through connect and login and returns that attempt's
        // outcome.
        return connectAndLogin();
    }

    /**
     * As connect(), and also lifts a forceStop(false).
     */
    public boolean login() {
        // Cleared before connecting, so after this forceConnect reconnects dropped links again.
        stopped = false;
        return connect();
    }

    /**
     * Reconnects a dropped connection, unless forceStop(false) stopped it. The connection service
     * calls this every 2 seconds.
     */
    public void forceConnect() {
        // Runs on the caller's thread and blocks; the connecting check keeps the 2 s loop from
        // lining up behind an attempt that is still running in the synchronized method.
        if (!stopped && !connecting && !isAuthenticated()) {
            connectAndLogin();
        }
    }

    public void forceStop() {
        forceStop(true);
    }

    /**
     * Disconnects. With reconnect false the connection stays down until login() is called.
     */
    public void forceStop(boolean reconnect) {
        // forceStop() passes true: stopped becomes false and the next forceConnect brings the link
        // back; forceStop(false) keeps it down until login().
        stopped = !reconnect;
        XMPPTCPConnection current = connection;
        if (current != null && current.isConnected()) {
            // Disconnecting may block on the socket, so it is kept off the main thread.
            runOffMainThread(current::disconnect);
        }
    }

    /**
     * Asks WorkManager for a connection attempt when not logged in.
     */
    public void ensureConnection() {
        // Nothing is queued while logged in, so a dead link that Smack still reports as
        // authenticated isn't caught here.
        if (!isAuthenticated()) {
            ScrambleApplication.getInstance().enqueueOnetimeConnectionWorker();
        }
    }

    public void sendPing() {
        runOffMainThread(() -> {
            XMPPTCPConnection current = connection;
            try {
                // pingMyServer(false) returns false when the server doesn't answer; a missing
                // connection, a closed one or a failed ping all lead to ensureConnection.
                if (current == null || !current.isConnected() || !PingManager.getInstanceFor(current).pingMyServer(false)) {
                    ensureConnection();
                }
            } catch (SmackException.NotConnectedException | InterruptedException e) {
                // A ping that can't even be sent is treated like an unanswered one.
                ensureConnection();
            }
        });
    }

    public boolean isConnected() {
        XMPPTCPConnection current = connection;
        return current != null && current.isConnected();
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isAuthenticated() {
        XMPPTCPConnection current = connection;
        return current != null && current.isAuthenticated();
    }

    public void dumpConnectionInfo() {
        // Debug dump of the flags a maintainer needs to tell why the reconnect loop is or isn't
        // acting.
        Log.d(TAG, "user " + connectionUid + " connected " + isConnected() + " connecting " + connecting
                + " authenticated " + isAuthenticated() + " stopped " + stopped);
    }

    /**
     * Synchronized, so attempts from the UI queue, the service loop and workers run one at a time;
     * it returns whether the connection is logged in afterwards.
     */
    private synchronized boolean connectAndLogin() {
        ScrambleApplication application = ScrambleApplication.getInstance();
        // Refreshed from the application on every attempt rather than trusted from construction.
        context = application;
        database = application.getDatabase();
        ScrambleUser user = application.getCurrentUser();
        // No stored user or a blank uid means nothing to log in as, and no connection is touched.
        if (user == null || TextUtils.isEmpty(user.getUid())) {
            return false;
        }
        // The credentials are fixed in the connection's configuration, so a different uid or a new
        // session token means dropping the old connection and building a new one: a connection
        // made for uid A with user B now stored is disconnected and replaced.
        if (connection != null && (!user.getUid().equals(connectionUid) || !TextUtils.equals(user.getFbToken(), connectionPassword))) {
            connection.disconnect();
            connection = null;
        }
        // Same credentials and already logged in: no network work at all.
        if (connection != null && connection.isAuthenticated()) {
            return true;
        }
        // Set before any network step; the finally block resets it on every path, exceptions
        // included.
        connecting = true;
        try {
            if (connection == null) {
                // Built lazily; a connection that already exists is reused with its listeners
                // still attached.
                connection = createConnection(user);
            }
            // A link that is connected but not logged in, for example after a refused login, only
            // repeats the login.
            if (!connection.isConnected()) {
                connection.connect();
            }
            // Throws SASLErrorException when the server refuses the uid and token.
            connection.login();
            return connection.isAuthenticated();
        } catch (SASLErrorException e) {
            Log.w(TAG, "login refused", e);
            checkSession(user);
            return false;
        } catch (SmackException | IOException | XMPPException | InterruptedException e) {
            Log.w(TAG, "connection failed", e);
            return false;
        } finally {
            connecting = false;
        }
    }

    /**
     * Host, port and security are set explicitly, so no DNS lookup or TLS takes place.
     */
    private XMPPTCPConnection createConnection(ScrambleUser user) throws IOException {
        // Called for every connection built, before any stanza can arrive on it.
        ExtensionManager.addExtensionProviders();
        // The uid is the username and the session token the password; the XMPP domain and the host
        // address both come from the same service name.
        XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user.getUid(), user.getFbToken())
                .setXmppDomain(Globals.getServiceName())
                .setHostAddress(InetAddress.getByName(Globals.getServiceName()))
                .setPort(PORT)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        // Without a phone number, or with one that isn't a valid resourcepart, no resource is set
        // on the builder.
        if (!TextUtils.isEmpty(user.getPhoneNumber())) {
            try {
                builder.setResource(Resourcepart.from(user.getPhoneNumber()));
            } catch (XmppStringprepException e) {
                // An unusable number is only logged; the connection is still built.
                Log.w(TAG, "no resource from " + user.getPhoneNumber(), e);
            }
        }
        XMPPTCPConnection created = new XMPPTCPConnection(builder.build());
        // Added before the connection is returned, so the very first login already fires
        // authenticated.
        created.addConnectionListener(new AbstractConnectionListener() {
            @Override
            public void authenticated(XMPPConnection xmppConnection, boolean resumed) {
                // Fires on fresh and resumed logins alike; the post-login work moves to the
                // WorkQueue instead of running on Smack's thread.
                WorkQueue.getInstance().execute(XmppConnection.this::onAuthenticated);
            }

            @Override
            public void connectionClosedOnError(Exception e) {
                // Only an error close queues a worker; a disconnect from forceStop doesn't come
                // through here.
                Log.w(TAG, "connection closed on error", e);
                ScrambleApplication.getInstance().enqueueOnetimeConnectionWorker();
            }
        });
        // Listeners are attached once per connection object, so reconnecting the same object
        // doesn't add them twice.
        registerListeners(created);
        // Recorded so connectAndLogin can tell when the stored user or token no longer matches.
        connectionUid = user.getUid();
        connectionPassword = user.getFbToken();
        uploadManager = new HttpFileUploadManager(created);
        return created;
    }

    private void registerListeners(XMPPTCPConnection created) {
        // Both listeners share the handler so they can decrypt what arrives.
        chatListener = new ScrambleIncomingChatMessageListener(context, encryptionHandler);
        groupListener = new ScrambleIncomingGroupChatMessageListener(context, encryptionHandler);
        ChatManager.getInstanceFor(created).addIncomingListener(chatListener);
        // Receipts are handled by their own listener, separate from the chat markers below.
        DeliveryReceiptManager.getInstanceFor(created).addReceiptReceivedListener(new ScrambleDeliveryReceiptListener());
        // Only message stanzas with a received or displayed element in the chat markers namespace
        // reach this listener.
        created.addAsyncStanzaListener(new ChatMarkersStanzaListener(), new AndFilter(StanzaTypeFilter.MESSAGE,
                new OrFilter(new StanzaExtensionFilter("received", ChatMarkersElements.NAMESPACE),
                        new StanzaExtensionFilter("displayed", ChatMarkersElements.NAMESPACE))));
        // Typing notifications: any message carrying a chat-state element.
        created.addAsyncStanzaListener(new ChatStatesStanzaListener(), new AndFilter(StanzaTypeFilter.MESSAGE,
                new StanzaExtensionFilter(ChatStateExtension.NAMESPACE)));
        // Every presence stanza goes to this listener.
        created.addAsyncStanzaListener(new PresenceStanzaListener(), StanzaTypeFilter.PRESENCE);
        Roster roster = Roster.getInstanceFor(created);
        // Subscription requests from anyone are approved without asking.
        roster.setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        roster.addRosterListener(new ScrambleRosterListener(context));
        // The negotiator of the same connection is passed in to answer incoming transfers.
        FileTransferManager.getInstanceFor(created).addFileTransferListener(
                new ScrambleFileTransferListener(FileTransferNegotiator.getInstanceFor(created)));
        // Room messages with content, and the room's affiliation and configuration changes.
        created.addAsyncStanzaListener(stanza -> groupListener.processMessage((Message) stanza),
                new AndFilter(MessageTypeFilter.GROUPCHAT, new OrFilter(MessageWithBodiesFilter.INSTANCE,
                        new StanzaExtensionFilter("x", MultiUserChatLight.NAMESPACE + MultiUserChatLight.AFFILIATIONS),
                        new StanzaExtensionFilter("x", MultiUserChatLight.NAMESPACE + MultiUserChatLight.CONFIGURATION))));
    }

    /**
     * Runs on the WorkQueue after each authenticated event; the steps run one after another on
     * that thread.
     */
    private void onAuthenticated() {
        Log.d(TAG, "authenticated as " + connectionUid);
        // Uses the connection field as it is now, after a successful login.
        encryptionHandler.initOmemo(connection);
        // Runs after every login, so messages stored as undelivered while the link was down go out
        // as soon as it is back.
        new UnsentMessageHandler(context, ownJid()).sendUnsentMessages();
        loadRooms();
        getAllRosters();
        // Read and cleared before posting, so the listener fires once; one set later waits for the
        // next login.
        AuthenticatedListener listener = authenticatedListener;
        authenticatedListener = null;
        if (listener != null) {
            // Posted to the main thread, since listeners may touch the UI.
            appExecutors.mainThread().execute(listener::userAuthenticated);
        }
    }

    /**
     * A refused login either means the password is wrong for now or that the session is gone; the
     * server's session check tells which, and only the latter logs the user out.
     */
    private void checkSession(ScrambleUser user) {
        // A blocking REST call on the calling thread, connectAndLogin's thread when the login was
        // refused.
        ApiInterface api = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        try {
            Response<BaseResponse> response = api.checkUserExist(user.getUid(), user.getFbToken()).execute();
            BaseResponse body = response.body();
            // Without a logout callback the method returns here: nothing is reported and stopped
            // isn't set.
            LogOutCallBack callBack = logOutCallBack;
            if (callBack == null) {
                return;
            }
            // No parsed body, for example an HTTP error, reports onFailure and doesn't log the
            // user out.
            if (body == null) {
                appExecutors.mainThread().execute(callBack::onFailure);
            } else if (!"1".equals(body.getStatus())) {
                stopped = true;
                appExecutors.mainThread().execute(callBack::loggedOutOnError);
            }
        } catch (IOException e) {
            Log.w(TAG, "session check failed", e);
        }
    }

    /**
     * Stores the rooms the server lists for the user that aren't stored yet, with their members,
     * and deletes stored rooms the server no longer lists.
     */
    private void loadRooms() {
        // Runs on the caller's thread: the WorkQueue from onAuthenticated or from createMUCRoom.
        try {
            MultiUserChatLightManager manager = MultiUserChatLightManager.getInstanceFor(connection);
            // mucService drops the first character of Globals.getMucDomain(), the separator
            // roomJid appends after an id, leaving the service domain to ask.
            List<Jid> rooms = manager.getOccupiedRooms(JidCreate.domainBareFrom(mucService()));
            ScrambleGroupManager groupManager = new ScrambleGroupManager(context);
            // Stored rooms missing from the server list are removed before the new ones are looked
            // for.
            groupManager.deleteRemovedGroups(rooms);
            // findNewGroups gets a copy of the list; its callback receives the rooms not yet
            // stored, which are saved on the WorkQueue.
            groupManager.findNewGroups(new ArrayList<>(rooms),
                    newRooms -> WorkQueue.getInstance().execute(() -> saveRooms(manager, groupManager, newRooms)));
        } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
            Log.w(TAG, "room list failed", e);
        }
    }

    private void saveRooms(MultiUserChatLightManager manager, ScrambleGroupManager groupManager, List<Jid> rooms) {
        for (Jid room : rooms) {
            // JIDs that aren't entity bare JIDs can't name a room and are skipped.
            EntityBareJid roomJid = room.asEntityBareJidIfPossible();
            if (roomJid == null) {
                continue;
            }
            try {
                // One full-info request per new room, so many new rooms mean many round trips.
                MUCLightRoomInfo info = manager.getMultiUserChatLight(roomJid).getFullInfo();
                MUCLightRoomConfiguration configuration = info.getConfiguration();
                // Custom configs may be absent; the image URL is read only when they exist.
                HashMap<String, String> custom = configuration.getCustomConfigs();
                groupManager.saveGroup(roomJid, configuration.getRoomName(), configuration.getSubject(),
                        custom == null ? null : custom.get("image_url"), false, null, null, null, null,
                        null, null, null, null, new Date());
                // Members are taken from the same full-info answer, so name and members come from
                // one request.
                groupManager.updateGroupMembership(roomJid.toString(), info.getOccupants());
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
                Log.w(TAG, "room info failed for " + roomJid, e);
            }
        }
    }

    // ---------------------------------------------------------------- callbacks and helpers

    public ChatStates getChatStates() {
        return chatStates;
    }

    public OmemoEncryptionHandler getEncryptionHandler() {
        return encryptionHandler;
    }

    public PrivacyListManager getPrivacyListManager() {
        return PrivacyListManager.getInstanceFor(connection);
    }

    /**
     * Loads the send sound played after each sent message.
     */
    public void registerSounds(Context soundContext) {
        // Only the first context is used; later calls keep the existing player.
        if (sounds == null) {
            sounds = new SoundPoolPlayer(soundContext);
        }
    }

    /**
     * Told once, after the next login.
     */
    public void setAuthenticatedListener(AuthenticatedListener authenticatedListener) {
        // Replaces any listener that hasn't fired yet.
        this.authenticatedListener = authenticatedListener;
    }

    public void setLogOutCallBack(LogOutCallBack logOutCallBack) {
        this.logOutCallBack = logOutCallBack;
    }

    public void setCallInviteCallBack(CallInviteCallBack callInviteCallBack) {
        this.callInviteCallBack = callInviteCallBack;
    }

    public CallInviteCallBack getCallInviteCallBack() {
        return callInviteCallBack;
    }

    /**
     * On the main thread the task is queued; on any other thread it runs at once, so background
     * callers block until it finishes.
     */
    private static void runOffMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            WorkQueue.getInstance().execute(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Null when no user is stored; every stored or sent own-JID field comes from here.
     */
    private String ownJid() {
        ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();
        return user == null ? null : user.getUid() + Globals.getDomain();
    }

    /**
     * Callers pass either a uid or a JID; the part StringHelper.removeDomain leaves gets the user
     * domain appended.
     */
    private static String userJid(String jidOrUid) {
        return StringHelper.removeDomain(jidOrUid) + Globals.getDomain();
    }

    /**
     * Same as userJid, with the room domain; for room ids or room JIDs.
     */
    private static String roomJid(String jidOrId) {
        return StringHelper.removeDomain(jidOrId) + Globals.getMucDomain();
    }

    private static String mucService() {
        return Globals.getMucDomain().substring(1);
    }

    /**
     * Turns the checked stringprep exception into an unchecked IllegalArgumentException, which is
     * why the archive methods catch that type.
     */
    private static Jid jid(String jid) {
        try {
            return JidCreate.from(jid);
        } catch (XmppStringprepException e) {
            throw new IllegalArgumentException("invalid JID " + jid, e);
        }
    }

    /**
     * Accepts a uid or a JID, like userJid, and strips any resource.
     */
    private static BareJid bareJid(String jidOrUid) {
        return jid(userJid(jidOrUid)).asBareJid();
    }

    /**
     * Extension constructors get "" where a value is missing.
     */
    private static String nn(String value) {
        return value == null ? "" : value;
    }

    /**
     * The one gate for outgoing stanzas: false when not logged in or when the link drops during
     * the send; true means Smack took the stanza, not that the peer got it.
     */
    private boolean send(Stanza stanza) {
        XMPPTCPConnection current = connection;
        if (current == null || !current.isAuthenticated()) {
            return false;
        }
        try {
            current.sendStanza(stanza);
            return true;
        } catch (SmackException.NotConnectedException | InterruptedException e) {
            Log.w(TAG, "send failed", e);
            return false;
        }
    }

    // ---------------------------------------------------------------- presence, roster, profiles

    public void sendUserPresence(Presence.Type type, Presence.Mode mode) {
        // The send result is ignored: a presence while offline is just dropped.
        Presence presence = new Presence(type);
        presence.setMode(mode);
        send(presence);
    }

    /**
     * The roster's presence of a user (uid or JID); null when not logged in.
     */
    public Presence getUserPresenceByJid(String jid) {
        // Accepts a uid or a JID, since bareJid normalises either.
        if (!isAuthenticated()) {
            return null;
        }
        return Roster.getInstanceFor(connection).getPresence(bareJid(jid));
    }

    /**
     * Reports "Online", "Away" or "Offline" for a user.
     */
    public void queryRoster(String jid, IPresenceCallBack callBack) {
        // A null or unavailable presence is "Offline"; an available one is "Away" only in away
        // mode, so dnd, chat or no mode all read "Online".
        Presence presence = getUserPresenceByJid(jid);
        String status = "Offline";
        if (presence != null && presence.isAvailable()) {
            status = presence.getMode() == Presence.Mode.away ? "Away" : "Online";
        }
        // Called on the caller's thread, synchronously.
        callBack.onPresence(status);
    }

    /**
     * Removes a user from the roster; the callback is told on the main thread.
     */
    public void deleteRoster(String uid, IRemoveRosterCallBack callBack) {
        // The roster request blocks, so it is kept off the main thread.
        runOffMainThread(() -> {
            boolean removed = false;
            if (isAuthenticated()) {
                try {
                    Roster roster = Roster.getInstanceFor(connection);
                    RosterEntry entry = roster.getEntry(bareJid(uid));
                    // A user with no roster entry still counts as removed and gets onComplete;
                    // being logged out or a failed request gives onFailure.
                    if (entry != null) {
                        roster.removeEntry(entry);
                    }
                    removed = true;
                } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
                    Log.w(TAG, "roster removal failed", e);
                }
            }
            appExecutors.mainThread().execute(removed ? callBack::onComplete : callBack::onFailure);
        });
    }

    /**
     * Asks the server for the user's contacts (REST contacts/{uid}); RosterCallback marks them.
     */
    public void getAllRosters() {
        ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();
        if (user != null) {
            // Asynchronous Retrofit call; RosterCallback receives this instance.
            ApiClient.getRetrofitInstance().create(ApiInterface.class).getAllRosters(user.getUid()).enqueue(new RosterCallback(this));
        }
    }

    /**
     * Looks a user up through REST and stores them as a contact.
     */
    public void getUserProfile(String uid) {
        ApiClient.getRetrofitInstance().create(ApiInterface.class).getUserProfile(uid).enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {
                NewUserModel user = response.body();
                // Only status 1 with a positive numeric username is stored; the username becomes
                // the uid text and the email goes in as the first argument, so a username of 0
                // stores nothing.
                if (user != null && user.status == 1 && user.username > 0) {
                    ScrambleApplication.getInstance().addContact(user.email, String.valueOf(user.username), user.fullName, user.avatar);
                }
            }

            @Override
            public void onFailure(Call<NewUserModel> call, Throwable t) {
                Log.w(TAG, "profile of " + uid + " failed", t);
            }
        });
    }

    /**
     * Stores when a user (uid or JID) was last active as their contact status.
     */
    public void getLastSeen(String uid) {
        // Runs on the WorkQueue and does nothing while logged out.
        WorkQueue.getInstance().execute(() -> {
            if (!isAuthenticated()) {
                return;
            }
            try {
                // Idle time is in seconds, hence the factor of 1000 below.
                long idle = LastActivityManager.getInstanceFor(connection).getLastActivity(bareJid(uid)).getIdleTime();
                // Idle 0 (or less) stores "Online"; idle 90 stores "Last seen" and the time 90 000
                // ms before now, as DateFormatter formats it.
                String status = idle <= 0 ? "Online"
                        : "Last seen " + DateFormatter.getLastMessageTime(new Date(System.currentTimeMillis() - idle * 1000));
                // The contact row is keyed by the uid without a domain.
                database.scrambleContactDao().updateContactStatus(StringHelper.removeDomain(uid), status);
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
                Log.w(TAG, "last activity of " + uid + " failed", e);
            }
        });
    }

    /**
     * Null when it can't be loaded.
     */
    public VCard getVCard(String jid) {
        if (!isAuthenticated()) {
            return null;
        }
        try {
            // No userJid is applied here: the argument must already be a full JID, not a bare uid.
            return VCardManager.getInstanceFor(connection).loadVCard(JidCreate.entityBareFrom(jid));
        } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
            Log.w(TAG, "vcard of " + jid + " failed", e);
            return null;
        }
    }

    /**
     * Fetches the profile of a user who isn't a stored contact yet.
     */
    public void checkIfContactNotExists(String uid, String msisdn) {
        ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();
        // A blank uid, no stored user, or the user's own uid ends it before any lookup.
        if (TextUtils.isEmpty(uid) || user == null || uid.equals(user.getUid())) {
            return;
        }
        WorkQueue.getInstance().execute(() -> {
            // The database lookup runs on the WorkQueue; getUserProfile then makes its own
            // asynchronous request.
            if (database.scrambleContactDao().findByUidSync(uid) == null) {
                getUserProfile(uid);
            }
        });
    }

    /**
     * Asks the server which of the given contacts use the app (jabber:iq:contact) and stores them.
     */
    public void syncContactOnAdd(String contacts) {
        WorkQueue.getInstance().execute(() -> {
            if (!isAuthenticated()) {
                return;
            }
            try {
                ContactSyncIQ request = new ContactSyncIQ(contacts);
                // Blocks until the server's result, throwing on an error reply or no reply.
                ContactSyncIQ reply = connection.createStanzaCollectorAndSend(request).nextResultOrThrow();
                for (Contacts contact : reply.syncedContacts) {
                    // Entries without a username aren't app users and are skipped.
                    if (!TextUtils.isEmpty(contact.getUsername())) {
                        ScrambleApplication.getInstance().addContact(contact.getPhone_number(), contact.getUsername(),
                                contact.getFull_name(), contact.getAvatar());
                    }
                }
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
                Log.w(TAG, "contact sync failed", e);
            }
        });
    }

    public void refreshKeysAndTrust(BareJid jid) {
        encryptionHandler.refreshKeysAndTrust(jid);
    }

    // ---------------------------------------------------------------- one-to-one messages

    public void sendMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                            String body, String toJid, String quotedMessage, String referencedId) {
        // A null message id marks this as a new message.
        sendMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, toJid, quotedMessage, null, referencedId);
    }

    public void sendMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                            String body, String toJid, String quotedMessage, String messageId, String referencedId) {
        // toJid is normalised here, so callers may pass a uid or a JID.
        sendChatMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, userJid(toJid), quotedMessage,
                messageId, referencedId, null, null);
    }

    public void sendEncryptedMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                                     String body, String objectId, String secretKey, String toJid, String quotedMessage,
                                     String referencedId) {
        // A new encrypted message: no stored id, so a new row is made.
        sendChatMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, userJid(toJid), quotedMessage, null,
                referencedId, objectId, secretKey);
    }

    public void resendEncryptedMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                                       String body, String objectId, String secretKey, String toJid, String quotedMessage,
                                       String messageId) {
        // Resends without a referenced message.
        resendEncryptedMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, objectId, secretKey, toJid,
                quotedMessage, messageId, null);
    }

    public void resendEncryptedMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                                       String body, String objectId, String secretKey, String toJid, String quotedMessage,
                                       String messageId, String referencedId) {
        sendChatMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, userJid(toJid), quotedMessage, messageId,
                referencedId, objectId, secretKey);
    }

    /**
     * Builds the stanza from the flags, sets the body last, makes a row only for a new non-edit
     * message, and hands both to deliver.
     */
    private void sendChatMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                                 String body, String toJid, String quotedMessage, String messageId, String referencedId,
                                 String objectId, String secretKey) {
        Message message = chatMessage(toJid, messageId);
        MediaTypes type = MediaTypes.TEXT;
        // Quote and GIF can both be set: both extensions are added and the type ends as
        // GBOARD_GIF_MEDIA because that check comes second.
        if (isQuote) {
            message.addExtension(new QuoteExtension(nn(referencedId), nn(quotedMessage)));
            type = MediaTypes.QUOTE_MEDIA;
        }
        if (isGif) {
            // The GIF body is encrypted with the key when one is given and sent as is otherwise.
            message.addExtension(new GboardExtension(encrypted(secretKey, body)));
            type = MediaTypes.GBOARD_GIF_MEDIA;
        }
        // The replace extension needs a referenced id; without one an edit is sent with no
        // extension.
        if (isEdit && !TextUtils.isEmpty(referencedId)) {
            message.addExtension(new ReplaceMessageExtension(referencedId));
        }
        if (isScheduled) {
            // The scheduled extension carries the time and the target JID.
            message.addExtension(new ScheduledMessageExtension(nn(scheduledTime), toJid));
        }
        // Set after the extensions; with a key the real text also goes into an extension.
        setBody(message, body, objectId, secretKey);

        ScrambleMessage row = null;
        // An edit makes no new row: the stored original, by referencedId, gets the new body and
        // true; deliver then only updates delivery by this stanza's id.
        if (isEdit) {
            appExecutors.diskIO().execute(() -> database.scrambleMessageDao().updateMessageBody(referencedId, body, true));
        } else if (TextUtils.isEmpty(messageId)) {
            row = outgoingRow(message, toJid, body, type, objectId, secretKey);
            row.setRepliedStanzaId(referencedId);
            row.setScheduled(isScheduled);
            row.setScheduledTo(scheduledTime);
            if (isGif) {
                // For a GIF the body is also kept as the row's media path.
                row.setMediaPath(body);
            }
        }
        deliver(message, row);
    }

    /**
     * A chat message to the JID with the app's message type and a chat marker request; a given id
     * is kept, otherwise a new one is made.
     */
    private Message chatMessage(String toJid, String messageId) {
        // jid throws IllegalArgumentException for a string that isn't a valid JID.
        Message message = new Message(jid(toJid), Message.Type.chat);
        // Keeping the stored id on a resend lets deliver mark the same row and lets the peer see
        // one message.
        message.setStanzaId(TextUtils.isEmpty(messageId) ? StanzaIdUtil.newStanzaId() : messageId);
        // Type 0 marks a chat message, as opposed to 5 for calls.
        JivePropertiesManager.addProperty(message, "ScrambleMessageType", ScrambleMessageType.CHAT.getValue());
        // Markable, so the peer sends received and displayed markers back.
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        return message;
    }

    /**
     * With a key the text travels AES-encrypted in the encrypt element, and the body only says that
     * the message is encrypted.
     */
    private void setBody(Message message, String body, String objectId, String secretKey) {
        // Both objectId and secretKey are needed: with either one empty the text goes out in
        // plain.
        if (TextUtils.isEmpty(objectId) || TextUtils.isEmpty(secretKey)) {
            message.setBody(body);
        } else {
            // The body becomes the app's encrypted-message string; the ciphertext travels in the
            // extension with the object id.
            message.setBody(context.getString(R.string.encrpyt_msg));
            message.addExtension(new EncryptExtension(objectId, encrypted(secretKey, body)));
        }
    }

    /**
     * Without a key the value passes unchanged (null becomes ""); with one it is AES-encrypted,
     * and null data from the cipher also becomes "".
     */
    private static String encrypted(String secretKey, String value) {
        if (TextUtils.isEmpty(secretKey) || value == null) {
            return nn(value);
        }
        return nn(AesCipher.encrypt(secretKey, value).getData());
    }

    /**
     * Fills an outgoing one-to-one row from the stanza: same id, own JID as sender, now as date.
     */
    private ScrambleMessage outgoingRow(Message message, String toJid, String body, MediaTypes type, String objectId, String secretKey) {
        ScrambleMessage row = new ScrambleMessage();
        row.setMessageId(message.getStanzaId());
        row.setMessageFrom(ownJid());
        row.setMessageTo(toJid);
        row.setMessageBody(body);
        row.setMine(true);
        // TEXT is the only non-media type here, so QUOTE_MEDIA or a GIF row is stored as media.
        row.setMedia(type != MediaTypes.TEXT);
        row.setMediaType(type.ordinal());
        // Rows start as uploaded; the media path overwrites this with UPLOADING before the upload.
        row.setMediaStatus(MediaStatus.UPLOADED.ordinal());
        row.setMessageDate(new Date());
        row.setScrambleMessageType(ScrambleMessageType.CHAT.getValue());
        // Every row starts with the TEXT ordinal as text; sendMoneyMessage overwrites it with the
        // real transaction type.
        row.setTransactionType(String.valueOf(MediaTypes.TEXT.ordinal()));
        // Encrypted only when both objectId and secretKey are given, the same test setBody uses.
        if (!TextUtils.isEmpty(objectId) && !TextUtils.isEmpty(secretKey)) {
            row.setEncrypted(true);
            row.setObjectId(objectId);
            row.setSecretKey(secretKey);
        }
        return row;
    }

    /**
     * Sends the message; a new message's row is stored with status 1 when sent and 0 when not, a
     * stored message sent again gets status 1.
     */
    private boolean deliver(Message message, ScrambleMessage row) {
        // The sound plays only after a successful send and only once registerSounds has run.
        boolean sent = send(message);
        if (sent && sounds != null) {
            sounds.playShortResource(R.raw.send_message);
        }
        if (row != null) {
            // The status is set before storing, so a message sent while offline is stored with 0
            // for UnsentMessageHandler.
            row.setIsDelivered(sent ? 1 : 0);
            ChatsRepository.getInstance(database, appExecutors).storeMessage(row,
                    StringHelper.removeDomain(row.getMessageTo()), row.getMessageBody(), false, row.getMediaType());
        } else if (sent) {
            String id = message.getStanzaId();
            appExecutors.diskIO().execute(() -> database.scrambleMessageDao().updateDelivery(id, 1));
        }
        return sent;
    }

    public void sendChatMarkerMessage(String to, int chatMode, ChatMarkerType markerType, String messageId, String thread) {
        // A blank target or message id sends nothing.
        if (TextUtils.isEmpty(to) || TextUtils.isEmpty(messageId)) {
            return;
        }
        String target = userJid(to);
        // No marker is sent to the user's own JID.
        if (target.equals(ownJid())) {
            return;
        }
        // chatMode 2 sends a groupchat marker, any other value a chat marker; the target is built
        // with userJid in both cases.
        Message message = new Message(jid(target), chatMode == 2 ? Message.Type.groupchat : Message.Type.chat);
        message.addExtension(markerType == ChatMarkerType.DISPLAYED
                ? new ChatMarkersElements.DisplayedExtension(messageId)
                : new ChatMarkersElements.ReceivedExtension(messageId));
        // The thread is copied only when given.
        if (thread != null) {
            message.setThread(thread);
        }
        send(message);
    }

    /**
     * chatMode 2 sends to the group (room) of that id, any other value to the user.
     */
    public void sendTypingStatus(String jid, String subject, ChatState chatState, int chatMode) {
        // sendTypingStatus("abc", null, state, 2) goes to roomJid("abc") as groupchat; chatMode 1
        // goes to userJid("abc") as chat.
        boolean group = chatMode == 2;
        Message message = new Message(jid(group ? roomJid(jid) : userJid(jid)), group ? Message.Type.groupchat : Message.Type.chat);
        message.addExtension(new ChatStateExtension(chatState));
        if (subject != null) {
            message.setSubject(subject);
        }
        send(message);
    }

    /**
     * Tells the peer that their copy of a message was deleted.
     */
    public void sendRemovedMessage(String removedMessageId, String body, String toJid) {
        // The body is the app's deleted-message string; the removed id travels in the extension.
        Message message = chatMessage(userJid(toJid), null);
        message.setBody(context.getString(R.string.this_message_deleted));
        message.addExtension(new RemoveMessageExtension(removedMessageId));
        send(message);
    }

    public void sendStoryReplyMessage(String toJid, String storyId, String replyMessage, StoryReplySendListener listener) {
        Message message = chatMessage(userJid(toJid), null);
        message.setBody(replyMessage);
        message.addExtension(new StoryReplyExtension(storyId, nn(replyMessage)));
        // The listener is called on the caller's thread with the new stanza id, or onFailure when
        // not sent.
        if (send(message)) {
            listener.onSuccess(message.getStanzaId());
        } else {
            listener.onFailure();
        }
    }

    public void sendMoneyMessage(String body, String toJid, String transactionId, String messageId, String transactionType,
                                 String amount, String remarks, String currency) {
        String peer = userJid(toJid);
        Message message = chatMessage(peer, messageId);
        message.setBody(body);
        // The sender JID is the user's own; missing values become "".
        message.addExtension(new SendRequestMoneyExtension(nn(currency), nn(amount), peer, nn(ownJid()), nn(transactionId),
                nn(transactionType), "", nn(remarks)));
        // The transaction type is compared as text with the SEND_MONEY ordinal; any other text,
        // null included, gives REQUEST_MONEY.
        MediaTypes type = String.valueOf(TransactionModes.SEND_MONEY.ordinal()).equals(transactionType)
                ? MediaTypes.SEND_MONEY : MediaTypes.REQUEST_MONEY;
        // Money messages are never encrypted; the fields below are stored alongside the row.
        ScrambleMessage row = outgoingRow(message, peer, body, type, null, null);
        row.setAmount(amount);
        row.setCurrency(currency);
        row.setTransactionId(transactionId);
        row.setTransactionType(transactionType);
        row.setRemarks(remarks);
        row.setSenderJid(ownJid());
        row.setReceiverJid(peer);
        deliver(message, row);
    }

    public void sendPhoneNumberChangeMessage(String toJid, String newNumber, String newCountryCode) {
        Message message = chatMessage(userJid(toJid), null);
        message.setBody(newNumber);
        message.addExtension(new ChangePhoneNumberExtension(nn(newNumber), nn(newCountryCode), nn(ownJid())));
        // Not stored, and the send result is ignored.
        send(message);
    }

    /**
     * Relays call signalling (the JSON in callMessage) to the peer.
     */
    public void sendCallMessage(String fromJid, String toJid, String callMessage, String callTime) {
        Message message = chatMessage(userJid(toJid), null);
        message.setBody("call");
        // An empty call time becomes the current time in milliseconds, as text.
        message.addExtension(new CallExtension(nn(callMessage), TextUtils.isEmpty(callTime)
                ? String.valueOf(System.currentTimeMillis()) : callTime));
        send(message);
    }

    /**
     * Stores a call in the call log (message type 5) and returns its message id.
     */
    public String saveCallMessage(String fromJid, String toJid, String body, long time, String messageId, int callType) {
        // A given id is kept so later updateCallStatus calls can find the row; otherwise a new one
        // is made.
        ScrambleMessage row = new ScrambleMessage();
        row.setMessageId(TextUtils.isEmpty(messageId) ? StanzaIdUtil.newStanzaId() : messageId);
        row.setMessageFrom(fromJid);
        row.setMessageTo(toJid);
        row.setMessageBody(body);
        // Mine only when fromJid is exactly the user's own JID.
        row.setMine(fromJid != null && fromJid.equals(ownJid()));
        row.setMessageDate(new Date(time));
        // The media type field holds the call type for call-log rows.
        row.setMediaType(callType);
        row.setIsDelivered(1);
        row.setScrambleMessageType(ScrambleMessageType.CALL.getValue());
        // The insert is queued on the disk executor, so the returned id may be used before the row
        // exists.
        appExecutors.diskIO().execute(() -> database.scrambleMessageDao().insert(row));
        return row.getMessageId();
    }

    public void updateCallStatus(String messageId, int status) {
        // Queued on the disk executor; the row is found by message id.
        appExecutors.diskIO().execute(() -> database.scrambleMessageDao().updateCallStatus(messageId, status));
    }

    /**
     * Tells a contact that the user's picture changed: the stanza id starts with "CAU_" and the
     * body carries the uid and URL as JSON.
     */
    public void sendAvatarUpdateMessage(String uid, String avatarUrl, String name, String toJid) {
        Message message = chatMessage(userJid(toJid), "CAU_" + StanzaIdUtil.newStanzaId());
        try {
            // On a JSONException nothing is sent.
            message.setBody(new JSONObject().put("uId", uid).put("url", avatarUrl).toString());
        } catch (JSONException e) {
            return;
        }
        message.addExtension(new UserImageUpdateExtension(nn(uid), nn(avatarUrl), nn(name)));
        send(message);
    }

    // ---------------------------------------------------------------- media

    public void uploadAndSendMediaMessage(File thumbFile, File file, String caption, String objectId, String secretKey,
                                          boolean isScheduled, String scheduledTime, MediaTypes mediaType, String toJid,
                                          String lat, String lng, String address, String contactName, String contactPhone,
                                          String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        // A new media message is stored as UPLOADING, uploaded on the WorkQueue, then either
        // marked RETRY or given its extension and body and sent.
        String peer = userJid(toJid);
        Message message = chatMessage(peer, messageId);
        if (isScheduled) {
            message.addExtension(new ScheduledMessageExtension(nn(scheduledTime), peer));
        }
        ScrambleMessage row = null;
        // Only a new message gets a row; a resend, with messageId, reuses the stored one.
        if (TextUtils.isEmpty(messageId)) {
            row = outgoingRow(message, peer, caption, mediaType, objectId, secretKey);
            row.setMediaStatus(MediaStatus.UPLOADING.ordinal());
            row.setMediaLocalPath(file == null ? null : file.getAbsolutePath());
            row.setMediaLocalThumbPath(thumbFile == null ? null : thumbFile.getAbsolutePath());
            row.setLat(lat);
            row.setLng(lng);
            row.setLocAddress(address);
            row.setContactName(contactName);
            row.setContactPhone(contactPhone);
            row.setMediaFileSize(fileSize);
            row.setMediaDocType(docType);
            row.setScheduled(isScheduled);
            row.setScheduledTo(scheduledTime);
            // Stored as undelivered; deliver later sets 1 only if the send succeeds.
            row.setIsDelivered(0);
            ChatsRepository.getInstance(database, appExecutors).storeMessage(row, StringHelper.removeDomain(peer),
                    caption, false, mediaType.ordinal());
        }
        String id = message.getStanzaId();
        // add returns false when the id is already uploading: a second retry tap for the same
        // message returns here while the first upload runs.
        if (!uploading.add(id)) {
            return;
        }
        WorkQueue.getInstance().execute(() -> {
            // Blocks this worker for the whole upload of file and thumbnail.
            String[] urls = uploadFiles(file, thumbFile, callBack);
            if (urls == null) {
                // The id is freed before marking RETRY, so the user's next retry can start a new
                // upload.
                uploading.remove(id);
                appExecutors.diskIO().execute(() -> database.scrambleMessageDao().updateMediaStatus(id, MediaStatus.RETRY.ordinal(),
                        file == null ? null : file.getAbsolutePath()));
                return;
            }
            // The extension is added only now, once the URLs are known.
            message.addExtension(mediaExtension(mediaType, urls[0], urls[1], caption, lat, lng, address, contactName,
                    contactPhone, fileSize, docType, secretKey));
            // An image with no caption gets the body "Image"; with a key the body is the
            // encrypted-message string instead.
            setBody(message, TextUtils.isEmpty(caption) ? mediaLabel(mediaType) : caption, objectId, secretKey);
            // The URLs are stored before the send, so they survive a failed send.
            appExecutors.diskIO().execute(() -> database.scrambleMessageDao().updateStatus(id, MediaStatus.UPLOADED.ordinal(), urls[0], urls[1]));
            deliver(message, null);
            // Freed after the send; until then any resend of this id is dropped.
            uploading.remove(id);
        });
    }

    /**
     * Uploads the file and its thumbnail; their URLs, or null when an upload failed.
     */
    private String[] uploadFiles(File file, File thumbFile, VideoCompressCallBack callBack) {
        // Uploads file then thumbnail in turn; a missing one gives "" with no upload, so a
        // location with neither makes no request.
        try {
            String url = file == null ? "" : upload(file).toString();
            String thumbUrl = thumbFile == null ? "" : upload(thumbFile).toString();
            // Called on the worker thread once both uploads succeeded.
            if (callBack != null) {
                callBack.onSuccess();
            }
            return new String[]{url, thumbUrl};
        } catch (IOException | SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
            Log.w(TAG, "upload failed", e);
            // Only an XMPP error reply is reported as a size-limit error; other failures tell the
            // callback nothing.
            if (callBack != null && e instanceof XMPPException.XMPPErrorException) {
                callBack.onFileSizeLimitError();
            }
            // Any failure returns null, and a URL already uploaded for the file is discarded.
            return null;
        }
    }

    private URL upload(File file) throws IOException, SmackException, XMPPException.XMPPErrorException, InterruptedException {
        if (!isAuthenticated()) {
            // Surfaces as a SmackException in uploadFiles, so an offline upload ends as RETRY.
            throw new SmackException.NotLoggedInException();
        }
        return uploadManager.uploadFile(file);
    }

    /**
     * Every field is encrypted when a key is given; forward passes null, so forwarded media
     * travels in plain.
     */
    private static ExtensionElement mediaExtension(MediaTypes mediaType, String url, String thumbUrl, String caption,
                                                   String lat, String lng, String address, String contactName,
                                                   String contactPhone, String fileSize, String docType, String secretKey) {
        switch (mediaType) {
            case IMAGE_MEDIA:
                return new ImageExtension(encrypted(secretKey, url), encrypted(secretKey, thumbUrl), encrypted(secretKey, caption));
            case VIDEO_MEDIA:
                return new VideoExtension(encrypted(secretKey, url), encrypted(secretKey, thumbUrl), encrypted(secretKey, caption));
            case AUDIO_MEDIA:
                // Audio carries its file size, not a thumbnail or caption.
                return new AudioExtension(encrypted(secretKey, url), encrypted(secretKey, fileSize));
            case DOCUMENT_MEDIA:
                return new DocumentExtension(encrypted(secretKey, url), encrypted(secretKey, fileSize), encrypted(secretKey, docType));
            case LOCATION_MEDIA:
                return new LocationExtension(encrypted(secretKey, lat), encrypted(secretKey, lng), encrypted(secretKey, address));
            case CONTACT_MEDIA:
                return new ContactExtension(encrypted(secretKey, contactName), encrypted(secretKey, contactPhone));
            case GBOARD_GIF_MEDIA:
                return new GboardExtension(encrypted(secretKey, url));
            default:
                // Types without a media extension (for example TEXT) throw; forward checks the
                // type before calling.
                throw new IllegalArgumentException("not a media type: " + mediaType);
        }
    }

    private static String mediaLabel(MediaTypes mediaType) {
        switch (mediaType) {
            case IMAGE_MEDIA:
                return "Image";
            case VIDEO_MEDIA:
                return "Video";
            case AUDIO_MEDIA:
                return "Audio";
            case DOCUMENT_MEDIA:
                return "Document";
            case LOCATION_MEDIA:
                return "Location";
            case CONTACT_MEDIA:
                return "Contact";
            default:
                // Any type not listed, GBOARD_GIF_MEDIA included, is labelled "Gif".
                return "Gif";
        }
    }

    // ---------------------------------------------------------------- forwarding

    public void sendForwardedMessage(List<ScrambleMessage> messages, List<SelectedValues> targets) {
        // A null id makes each forward a new message.
        forward(forwardable(messages), null, targets);
    }

    /**
     * Sends one stored forward again under its id; messages holds the forwarded content.
     */
    public void resendForwardedMessage(List<ScrambleMessage> messages, String messageId, List<SelectedValues> targets) {
        forward(forwardable(messages), messageId, targets);
    }

    public void sendForwardedMUCMessage(List<ScrambleGroupMessage> messages, List<SelectedValues> targets) {
        forward(forwardableGroup(messages), null, targets);
    }

    public void resendForwardedMUCMessage(List<ScrambleGroupMessage> messages, String messageId, List<SelectedValues> targets) {
        forward(forwardableGroup(messages), messageId, targets);
    }

    /**
     * Copies each one-to-one row's content into a forwardable row.
     */
    private static List<ScrambleForwardedMessage> forwardable(List<ScrambleMessage> messages) {
        List<ScrambleForwardedMessage> list = new ArrayList<>();
        for (ScrambleMessage m : messages) {
            list.add(forwardedRow(m.getMessageId(), m.getMessageFrom(), m.getMessageTo(), m.getMessageBody(), m.getMediaType(),
                    m.getMessageDate(), m.getMediaPath(), m.getMediaThumbPath(), m.getMediaLocalPath(), m.getMediaFileSize(),
                    m.getMediaDocType(), m.getLat(), m.getLng(), m.getLocAddress(), m.getContactName(), m.getContactPhone()));
        }
        return list;
    }

    private static List<ScrambleForwardedMessage> forwardableGroup(List<ScrambleGroupMessage> messages) {
        List<ScrambleForwardedMessage> list = new ArrayList<>();
        for (ScrambleGroupMessage m : messages) {
            // For group rows the sender is the member (messageFromUser), not the group.
            list.add(forwardedRow(m.getMessageId(), m.getMessageFromUser(), m.getMessageTo(), m.getMessageBody(), m.getMediaType(),
                    m.getMessageDate(), m.getMediaPath(), m.getMediaThumbPath(), m.getMediaLocalPath(), m.getMediaFileSize(),
                    m.getMediaDocType(), m.getLat(), m.getLng(), m.getLocAddress(), m.getContactName(), m.getContactPhone()));
        }
        return list;
    }

    /**
     * A media flag from the type against TEXT, now when the date is null, and DOWNLOADED as
     * status.
     */
    private static ScrambleForwardedMessage forwardedRow(String id, String from, String to, String body, int mediaType, Date date,
                                                         String url, String thumbUrl, String localPath, String size, String docType,
                                                         String lat, String lng, String address, String contactName, String contactPhone) {
        ScrambleForwardedMessage row = new ScrambleForwardedMessage();
        row.setMessageId(id);
        row.setMessageFrom(from);
        row.setMessageTo(to);
        row.setMessageBody(body);
        row.setMediaType(mediaType);
        row.setMedia(mediaType != MediaTypes.TEXT.ordinal());
        row.setMessageDate(date == null ? new Date() : date);
        row.setMediaPath(url);
        row.setMediaThumbPath(thumbUrl);
        row.setMediaLocalPath(localPath);
        row.setMediaFileSize(size);
        row.setMediaDocType(docType);
        row.setLat(lat);
        row.setLng(lng);
        row.setLocAddress(address);
        row.setContactName(contactName);
        row.setContactPhone(contactPhone);
        row.setMediaStatus(MediaStatus.DOWNLOADED.ordinal());
        return row;
    }

    /**
     * Each message goes to each target wrapped in a forwarded element (XEP-0297). A new forward to
     * a user is stored as a FORWARDED_MESSAGE row plus its forwarded content.
     */
    private void forward(List<ScrambleForwardedMessage> messages, String messageId, List<SelectedValues> targets) {
        // Each target gets each message: 2 targets and 3 messages make 6 stanzas.
        for (SelectedValues target : targets) {
            boolean group = target.isGroup();
            String to = group ? roomJid(target.getJid()) : userJid(target.getJid());
            for (ScrambleForwardedMessage original : messages) {
                Message inner = new Message(jid(to), Message.Type.chat);
                // The inner message keeps the original's id and sender.
                inner.setStanzaId(original.getMessageId());
                if (!TextUtils.isEmpty(original.getMessageFrom())) {
                    inner.setFrom(jid(original.getMessageFrom()));
                }
                inner.setBody(original.getMessageBody());
                // The stored media type is an ordinal, mapped back with values().
                MediaTypes type = MediaTypes.values()[original.getMediaType()];
                // TEXT, QUOTE_MEDIA and types after GBOARD_GIF_MEDIA get no media extension; the
                // rest get one with their stored URLs in plain.
                if (type != MediaTypes.TEXT && type != MediaTypes.QUOTE_MEDIA && type.ordinal() <= MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                    inner.addExtension(mediaExtension(type, nn(original.getMediaPath()), nn(original.getMediaThumbPath()),
                            original.getMessageBody(), original.getLat(), original.getLng(), original.getLocAddress(),
                            original.getContactName(), original.getContactPhone(), original.getMediaFileSize(),
                            original.getMediaDocType(), null));
                }
                // A user target gets the app's chat message (type property, markable, kept id on
                // resend); a group target gets a bare groupchat message whose id is set only for a
                // resend.
                Message outer = group ? new Message(jid(to), Message.Type.groupchat) : chatMessage(to, messageId);
                if (group && !TextUtils.isEmpty(messageId)) {
                    outer.setStanzaId(messageId);
                }
                // An empty body becomes "Forwarded message".
                outer.setBody(TextUtils.isEmpty(original.getMessageBody()) ? "Forwarded message" : original.getMessageBody());
                // The delay element keeps the original's date, never null since forwardedRow fills
                // in now.
                outer.addExtension(new Forwarded(new DelayInformation(original.getMessageDate()), inner));
                ScrambleMessage row = null;
                // Only new forwards to users are stored here; group forwards and resends store
                // nothing.
                if (!group && TextUtils.isEmpty(messageId)) {
                    row = outgoingRow(outer, to, outer.getBody(), MediaTypes.FORWARDED_MESSAGE, null, null);
                    // The content row points at the outer stanza through forwardedStanzaId and is
                    // marked mine.
                    ScrambleForwardedMessage content = forwardedRow(original.getMessageId(), original.getMessageFrom(), to,
                            original.getMessageBody(), original.getMediaType(), original.getMessageDate(), original.getMediaPath(),
                            original.getMediaThumbPath(), original.getMediaLocalPath(), original.getMediaFileSize(),
                            original.getMediaDocType(), original.getLat(), original.getLng(), original.getLocAddress(),
                            original.getContactName(), original.getContactPhone());
                    content.setMine(true);
                    content.setForwardedStanzaId(outer.getStanzaId());
                    // The content is stored before deliver stores the outer row.
                    ChatsRepository.getInstance(database, appExecutors).storeForwardedMessage(content);
                }
                if (group) {
                    // The group send result is ignored.
                    send(outer);
                } else {
                    deliver(outer, row);
                }
            }
        }
    }

    // ---------------------------------------------------------------- archive (MAM)

    /**
     * Restores every archived message since the date into the database, then tells the listener.
     * Runs on the calling thread.
     */
    public void getPlainMamMessages(Date start, RestoreListener listener) {
        // withJid null asks for the whole archive since start; the calling thread blocks across
        // every page.
        try {
            queryArchive(null, start);
            if (listener != null) {
                listener.backupRestored();
            }
        } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | IllegalArgumentException e) {
            Log.w(TAG, "restore failed", e);
            if (listener != null) {
                listener.backupRestoreFailed();
            }
        }
    }

    /**
     * Stores the archived messages of one chat (a user or room JID) since the date.
     */
    public void getUserMamMessages(String withJid, Date start) {
        // Runs on the WorkQueue; failures are only logged.
        WorkQueue.getInstance().execute(() -> {
            try {
                queryArchive(withJid, start);
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | IllegalArgumentException e) {
                Log.w(TAG, "archive of " + withJid + " failed", e);
            }
        });
    }

    private void queryArchive(String withJid, Date start) throws SmackException, XMPPException.XMPPErrorException, InterruptedException {
        // Thrown as a SmackException, so both callers' catches see it.
        if (!isAuthenticated()) {
            throw new SmackException.NotLoggedInException();
        }
        MamManager mam = MamManager.getInstanceFor(connection);
        // Up to ARCHIVE_PAGE messages since start, optionally with one JID, no end date.
        MamManager.MamQueryResult result = mam.queryArchive(ARCHIVE_PAGE, start, null, withJid == null ? null : jid(withJid), null);
        while (true) {
            // Messages the encryption handler decrypts from this page go through first.
            for (Message decrypted : encryptionHandler.extractMamResult(result)) {
                processArchived(decrypted);
            }
            for (Forwarded forwarded : result.forwardedMessages) {
                Stanza stanza = forwarded.getForwardedStanza();
                // Skips non-messages and encrypted messages, which the handler took care of above.
                if (!(stanza instanceof Message) || stanza.hasExtension("encrypted", OMEMO_NAMESPACE)) {
                    continue;
                }
                Message message = (Message) stanza;
                // The forwarded element's delay is copied in when the message has none, so the
                // listeners see the archive time.
                if (message.getExtension(DelayInformation.ELEMENT, DelayInformation.NAMESPACE) == null && forwarded.getDelayInformation() != null) {
                    message.addExtension(forwarded.getDelayInformation());
                }
                processArchived(message);
            }
            // Stops when the server marks the result complete or a page comes back empty: 120
            // messages take pages of 50, 50 and 20, the last complete.
            if (result.mamFin.isComplete() || result.forwardedMessages.isEmpty()) {
                break;
            }
            // Asks for the page after this result.
            result = mam.pageNext(result, ARCHIVE_PAGE);
        }
    }

    /**
     * Groupchat messages always go to the group listener; others only when they have a body, so
     * bare markers and states are dropped; true marks archive processing.
     */
    private void processArchived(Message message) {
        if (message.getType() == Message.Type.groupchat) {
            groupListener.processMessage(message, true);
        } else if (message.getBody() != null) {
            chatListener.processMessage(message, true);
        }
    }

    public void purgeMamFromServer(String withJid, PurgeMamListener listener) {
        // Without start and end the whole chat's archive is purged.
        purgeMamFromServer(withJid, null, null, listener);
    }

    /**
     * Deletes the archived messages of one chat on the server, optionally only between start and
     * end (times or message ids); the listener is told on the main thread.
     */
    public void purgeMamFromServer(String withJid, String start, String end, PurgeMamListener listener) {
        WorkQueue.getInstance().execute(() -> {
            boolean purged = false;
            // While logged out no request is made and the listener gets onFailure.
            if (isAuthenticated()) {
                PurgeMamIQ purge = new PurgeMamIQ(withJid, start, end);
                // The purge goes as an IQ of type set.
                purge.setType(IQ.Type.set);
                try {
                    // Blocks until the server's result or an error.
                    connection.createStanzaCollectorAndSend(purge).nextResultOrThrow();
                    purged = true;
                } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException e) {
                    Log.w(TAG, "purge failed", e);
                }
            }
            if (listener != null) {
                appExecutors.mainThread().execute(purged ? listener::onSuccess : listener::onFailure);
            }
        });
    }

    // ---------------------------------------------------------------- groups (MUC Light)

    private MultiUserChatLight room(String groupJid) throws XmppStringprepException {
        // The id or JID is normalised by roomJid; an invalid one throws XmppStringprepException.
        return MultiUserChatLightManager.getInstanceFor(connection).getMultiUserChatLight(JidCreate.entityBareFrom(roomJid(groupJid)));
    }

    /**
     * Creates a room with a new id on the MUC Light service, with the contacts as members and the
     * image URL as the image_url setting.
     */
    public void createMUCRoom(String name, String subject, List<ScrambleContact> contacts, String imageUrl, IPGroupCallBack callBack) {
        // Runs on the WorkQueue; logged out or any failure gives false.
        WorkQueue.getInstance().execute(() -> {
            boolean created = false;
            if (isAuthenticated()) {
                try {
                    List<Jid> occupants = new ArrayList<>();
                    for (ScrambleContact contact : contacts) {
                        // Members are turned into bare JIDs from their uids.
                        occupants.add(bareJid(contact.getUid()));
                    }
                    HashMap<String, String> configs = new HashMap<>();
                    configs.put("image_url", nn(imageUrl));
                    // The room's local part is a new stanza id in lower case.
                    MultiUserChatLight room = room(StanzaIdUtil.newStanzaId().toLowerCase());
                    room.create(name, nn(subject), configs, occupants);
                    // Smack's create sends only the name and the occupants: the image URL goes in
                    // a configuration change of its own
                    if (!TextUtils.isEmpty(imageUrl)) {
                        room.setRoomConfigs(configs);
                    }
                    created = true;
                    // The new room isn't stored yet, so loadRooms finds it as new and saves it
                    // with its members.
                    loadRooms();
                } catch (Exception e) {
                    Log.w(TAG, "room creation failed", e);
                }
            }
            // Copied into a final variable for the lambda.
            boolean result = created;
            appExecutors.mainThread().execute(() -> callBack.onResult(result));
        });
    }

    /**
     * Adds the stored contacts with these row ids as members.
     */
    public void addMUCOccupants(String groupJid, long[] contactIds, IPGroupCallBack callBack) {
        WorkQueue.getInstance().execute(() -> {
            HashMap<Jid, MUCLightAffiliation> affiliations = new HashMap<>();
            // Scans every stored contact against the ids; ids with no contact are ignored, and
            // repeated ids map to one entry.
            for (ScrambleContact contact : database.scrambleContactDao().getAllSync()) {
                for (long id : contactIds) {
                    if (contact.getId() == id) {
                        affiliations.put(bareJid(contact.getUid()), MUCLightAffiliation.member);
                    }
                }
            }
            // When nothing matched the map is empty and no request is made: the result is false.
            boolean result = changeAffiliations(groupJid, affiliations);
            appExecutors.mainThread().execute(() -> callBack.onResult(result));
        });
    }

    public void removeMUCOccupant(String groupJid, String memberJid) {
        WorkQueue.getInstance().execute(() -> {
            HashMap<Jid, MUCLightAffiliation> affiliations = new HashMap<>();
            // Affiliation none removes the member; the result isn't reported.
            affiliations.put(bareJid(memberJid), MUCLightAffiliation.none);
            changeAffiliations(groupJid, affiliations);
        });
    }

    public void leaveMUCRoom(String groupJid, IPGroupCallBack callBack) {
        WorkQueue.getInstance().execute(() -> {
            boolean left = false;
            if (isAuthenticated()) {
                try {
                    // Logged out or a failure gives false.
                    room(groupJid).leave();
                    left = true;
                } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
                    Log.w(TAG, "leaving " + groupJid + " failed", e);
                }
            }
            boolean result = left;
            appExecutors.mainThread().execute(() -> callBack.onResult(result));
        });
    }

    private boolean changeAffiliations(String groupJid, HashMap<Jid, MUCLightAffiliation> affiliations) {
        // A logged-out connection or nothing to change returns false without a request.
        if (!isAuthenticated() || affiliations.isEmpty()) {
            return false;
        }
        try {
            room(groupJid).changeAffiliations(affiliations);
            return true;
        } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
            Log.w(TAG, "affiliation change in " + groupJid + " failed", e);
            return false;
        }
    }

    /**
     * Runs on the WorkQueue; does nothing while logged out and only logs failures.
     */
    public void setMucRoomName(String groupJid, String name) {
        WorkQueue.getInstance().execute(() -> {
            try {
                if (isAuthenticated()) {
                    room(groupJid).changeRoomName(name);
                }
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
                Log.w(TAG, "renaming " + groupJid + " failed", e);
            }
        });
    }

    public void setMucRoomAvatar(String groupJid, String avatarUrl) {
        WorkQueue.getInstance().execute(() -> {
            try {
                if (isAuthenticated()) {
                    HashMap<String, String> configs = new HashMap<>();
                    // The image URL lives in the room's image_url setting, as set at creation;
                    // null becomes "".
                    configs.put("image_url", nn(avatarUrl));
                    room(groupJid).setRoomConfigs(configs);
                }
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
                Log.w(TAG, "avatar of " + groupJid + " failed", e);
            }
        });
    }

    /**
     * Refreshes the stored members of a group from the server.
     */
    public void queryMUCOccupants(String groupJid) {
        WorkQueue.getInstance().execute(() -> {
            try {
                if (isAuthenticated()) {
                    // Uses the room's affiliations, where saveRooms uses the full info's
                    // occupants.
                    new ScrambleGroupManager(context).updateGroupMembership(roomJid(groupJid), room(groupJid).getAffiliations());
                }
            } catch (SmackException | XMPPException.XMPPErrorException | InterruptedException | XmppStringprepException e) {
                Log.w(TAG, "members of " + groupJid + " failed", e);
            }
        });
    }

    public void sendMUCMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                               String body, List<ScrambleMentions> mentions, String groupJid, String quotedMessage,
                               String referencedId, String replacedId) {
        // Passes no key, so the text goes out in plain.
        sendMUCMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, null, null, mentions, groupJid,
                quotedMessage, referencedId, replacedId);
    }

    /**
     * A message to the group: with objectId and secretKey its text is encrypted; the mentions
     * travel as references. The sender's copy is stored here, as the room's echo is dropped.
     */
    public void sendMUCMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime,
                               String body, String objectId, String secretKey, List<ScrambleMentions> mentions,
                               String groupJid, String quotedMessage, String referencedId, String replacedId) {
        String room = roomJid(groupJid);
        Message message = new Message(jid(room), Message.Type.groupchat);
        // Always a new id: group text messages have no resend path here.
        message.setStanzaId(StanzaIdUtil.newStanzaId());
        JivePropertiesManager.addProperty(message, "ScrambleMessageType", ScrambleMessageType.CHAT.getValue());
        message.addExtension(new ChatMarkersElements.MarkableExtension());
        MediaTypes type = MediaTypes.TEXT;
        if (isQuote) {
            message.addExtension(new QuoteExtension(nn(referencedId), nn(quotedMessage)));
            type = MediaTypes.QUOTE_MEDIA;
        }
        if (isGif) {
            message.addExtension(new GboardExtension(encrypted(secretKey, body)));
            type = MediaTypes.GBOARD_GIF_MEDIA;
        }
        // Edits use replacedId, quotes referencedId.
        if (isEdit && !TextUtils.isEmpty(replacedId)) {
            message.addExtension(new ReplaceMessageExtension(replacedId));
        }
        if (isScheduled) {
            message.addExtension(new ScheduledMessageExtension(nn(scheduledTime), room));
        }
        if (mentions != null) {
            for (ScrambleMentions mention : mentions) {
                // One references extension per mention, with its begin and end and its URI.
                message.addExtension(new MentionsExtension(mention.getBegin(), mention.getEnd(), nn(mention.getUri())));
            }
        }
        setBody(message, body, objectId, secretKey);
        // Sent before storing, so the stored delivery flag is this send's result.
        boolean sent = send(message);
        // An edit updates the stored original's body by replacedId and returns: no new row and no
        // mentions stored.
        if (isEdit) {
            appExecutors.diskIO().execute(() -> database.scrambleGroupMessageDao().updateMessageBody(replacedId, body, true));
            return;
        }
        ScrambleGroupMessage row = new ScrambleGroupMessage();
        row.setMessageId(message.getStanzaId());
        row.setMessageFromGroup(room);
        row.setMessageFromUser(ownJid());
        row.setMessageTo(room);
        row.setMessageBody(body);
        row.setMine(true);
        row.setMedia(type != MediaTypes.TEXT);
        row.setMediaType(type.ordinal());
        row.setMessageDate(new Date());
        row.setDelivered(sent ? 1 : 0);
        row.setRepliedStanzaId(referencedId);
        row.setScheduled(isScheduled);
        row.setScheduledTo(scheduledTime);
        // Only objectId decides the encrypted flag here, while setBody needs both objectId and
        // secretKey.
        row.setEncrypted(!TextUtils.isEmpty(objectId));
        row.setObjectId(objectId);
        row.setSecretKey(secretKey);
        ChatsRepository.getInstance(database, appExecutors).storeGroupMessage(row, StringHelper.removeDomain(room), 0);
        // Each mention gets the row's id, then all are inserted on the disk executor.
        if (mentions != null) {
            for (ScrambleMentions mention : mentions) {
                mention.setMessageId(row.getMessageId());
            }
            appExecutors.diskIO().execute(() -> {
                for (ScrambleMentions mention : mentions) {
                    database.scrambleMentionsDao().insert(mention);
                }
            });
        }
    }

    /**
     * The group counterpart of uploadAndSendMediaMessage.
     */
    public void uploadAndSendMUCMediaMessage(File thumbFile, File file, boolean isScheduled, String scheduledTime, String caption,
                                             String objectId, String secretKey, MediaTypes mediaType, String groupJid, String lat,
                                             String lng, String address, String contactName, String contactPhone, String fileSize,
                                             String docType, String messageId, VideoCompressCallBack callBack) {
        // Unlike the one-to-one path there is no markable element, and delivery is set together
        // with the URLs after the send.
        String room = roomJid(groupJid);
        Message message = new Message(jid(room), Message.Type.groupchat);
        // A given id keeps the stored row's id for a resend.
        message.setStanzaId(TextUtils.isEmpty(messageId) ? StanzaIdUtil.newStanzaId() : messageId);
        JivePropertiesManager.addProperty(message, "ScrambleMessageType", ScrambleMessageType.CHAT.getValue());
        if (isScheduled) {
            message.addExtension(new ScheduledMessageExtension(nn(scheduledTime), room));
        }
        String id = message.getStanzaId();
        // Only a new message gets a row; its delivery is left unset until the upload and send
        // finish.
        if (TextUtils.isEmpty(messageId)) {
            ScrambleGroupMessage row = new ScrambleGroupMessage();
            row.setMessageId(id);
            row.setMessageFromGroup(room);
            row.setMessageFromUser(ownJid());
            row.setMessageTo(room);
            row.setMessageBody(caption);
            row.setMine(true);
            row.setMedia(true);
            row.setMediaType(mediaType.ordinal());
            row.setMediaStatus(MediaStatus.UPLOADING.ordinal());
            row.setMediaLocalPath(file == null ? null : file.getAbsolutePath());
            row.setMediaLocalThumbPath(thumbFile == null ? null : thumbFile.getAbsolutePath());
            row.setLat(lat);
            row.setLng(lng);
            row.setLocAddress(address);
            row.setContactName(contactName);
            row.setContactPhone(contactPhone);
            row.setMediaFileSize(fileSize);
            row.setMediaDocType(docType);
            row.setMessageDate(new Date());
            row.setEncrypted(!TextUtils.isEmpty(objectId));
            ChatsRepository.getInstance(database, appExecutors).storeGroupMessage(row, StringHelper.removeDomain(room), 0);
        }
        // Drops a second upload of the same id while one runs, sharing the set with the one-to-one
        // path.
        if (!uploading.add(id)) {
            return;
        }
        WorkQueue.getInstance().execute(() -> {
            String[] urls = uploadFiles(file, thumbFile, callBack);
            if (urls == null) {
                // Freed before marking RETRY so a later retry can start.
                uploading.remove(id);
                appExecutors.diskIO().execute(() -> database.scrambleGroupMessageDao().updateMediaStatus(id, MediaStatus.RETRY.ordinal(),
                        file == null ? null : file.getAbsolutePath()));
                return;
            }
            message.addExtension(mediaExtension(mediaType, urls[0], urls[1], caption, lat, lng, address, contactName,
                    contactPhone, fileSize, docType, secretKey));
            setBody(message, TextUtils.isEmpty(caption) ? mediaLabel(mediaType) : caption, objectId, secretKey);
            // Sent once the URLs and body are in place.
            boolean sent = send(message);
            appExecutors.diskIO().execute(() -> {
                database.scrambleGroupMessageDao().updateStatus(id, MediaStatus.UPLOADED.ordinal(), urls[0], urls[1]);
                // The URLs are stored whatever the send result; delivery is marked only when it
                // went out.
                if (sent) {
                    database.scrambleGroupMessageDao().updateDelivery(id, 1);
                }
            });
            // Freed only after the send.
            uploading.remove(id);
        });
    }

    public void sendRemovedMUCMessage(String removedMessageId, String body, String groupJid) {
        // A groupchat message with the deleted-message string as body; it isn't stored and the
        // send result is ignored.
        Message message = new Message(jid(roomJid(groupJid)), Message.Type.groupchat);
        message.setBody(context.getString(R.string.this_message_deleted));
        message.addExtension(new RemoveMessageExtension(removedMessageId));
        send(message);
    }
}
