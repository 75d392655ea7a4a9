/*
 * Process-wide entry point and facade for a chat client built on an XMPP connection and a local
 * Room database. onCreate stores the singleton, sets up the Stetho and AndroidNetworking
 * libraries, and loads the signed-in user. If a user row exists, it starts XmppConnectionService
 * and schedules a periodic ConnectionWorker; it then registers the boot and doze receivers, makes
 * sure the sync account exists and starts the idle timer. Most other methods forward to the
 * XmppConnection singleton or to ScrambleDatabase DAOs, often turning a bare id into a JID by
 * appending Globals.getDomain() or Globals.getMucDomain(). State shared across calls lives in
 * static fields (sInstance, the cached user, the chat visibility flag and current chat id), so
 * getInstance() and the static helpers rely on onCreate having already run.
 */
package zalvovo.xmpp.application;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.multidex.MultiDexApplication;
import androidx.work.BackoffPolicy;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.androidnetworking.AndroidNetworking;
import com.facebook.stetho.Stetho;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.jivesoftware.smackx.chatstates.ChatState;
import org.jxmpp.jid.BareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

import retrofit2.Call;
import retrofit2.Response;
import zalvovo.xmpp.R;
import zalvovo.xmpp.api.ApiClient;
import zalvovo.xmpp.api.ApiInterface;
import zalvovo.xmpp.api.BaseResponse;
import zalvovo.xmpp.cache.ContactCache;
import zalvovo.xmpp.contacts_sync.ContactsUpdateTask;
import zalvovo.xmpp.core.BlockUser;
import zalvovo.xmpp.core.BroadcastBootOnly;
import zalvovo.xmpp.core.ChatMarkerType;
import zalvovo.xmpp.core.ComposingListener;
import zalvovo.xmpp.core.ConnectionWorker;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.IPGroupCallBack;
import zalvovo.xmpp.core.IPresenceCallBack;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.UnBlockUser;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.core.XmppConnectionService;
import zalvovo.xmpp.database.ScrambleDatabase;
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
import zalvovo.xmpp.interfaces.AuthenticatedListener;
import zalvovo.xmpp.interfaces.BlockUserListener;
import zalvovo.xmpp.interfaces.CallInviteCallBack;
import zalvovo.xmpp.interfaces.IRemoveRosterCallBack;
import zalvovo.xmpp.interfaces.ITaskCallBack;
import zalvovo.xmpp.interfaces.LastSeenUpdateListener;
import zalvovo.xmpp.interfaces.LogOutCallBack;
import zalvovo.xmpp.interfaces.PurgeMamListener;
import zalvovo.xmpp.interfaces.RestoreListener;
import zalvovo.xmpp.interfaces.StoryReplySendListener;
import zalvovo.xmpp.interfaces.VideoCompressCallBack;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.stanzaListeners.ScrambleIncomingChatMessageListener;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.InjectorUtils;
import zalvovo.xmpp.utils.MiscUtils;
import zalvovo.xmpp.utils.StringHelper;
import zalvovo.xmpp.utils.WorkQueue;
import zalvovo.xmpp.view_models.ChatsViewModel;
import zalvovo.xmpp.view_models.ContactsViewModel;
import zalvovo.xmpp.view_models.NewScrambleContactsViewModel;
import zalvovo.xmpp.view_models.NonScrambleContactsViewModel;
import zalvovo.xmpp.view_models.ScrambleContactsViewModel;

import static zalvovo.xmpp.core.Globals.getDomain;
import static zalvovo.xmpp.core.Globals.getMucDomain;

public class ScrambleApplication extends MultiDexApplication {

    /**
     * Static flag that chatActivityResumed and chatActivityPaused set and isChatActivityVisible
     * reads; it belongs to the process rather than to any activity instance.
     */
    private static boolean chatActivityVisible;
    /**
     * Id of the chat currently on screen, set through setCurrentChatId; while it is null,
     * isCurrentChatIdMatching returns false for every argument, including null.
     */
    private static String currentChatId;

    /**
     * Returns null until onCreate has assigned sInstance, so static helpers such as bindService
     * must not run before the application object is created.
     */
    public static ScrambleApplication getInstance() {
        return sInstance;
    }

    public static final String TAG = ScrambleApplication.class.getSimpleName();

    private static ScrambleApplication sInstance;
    /**
     * Static cache of the first user row, filled by refreshUser and read by getCurrentUser,
     * deleteUser and deleteAllDataFromDb; it stays null while the user table is empty.
     */
    private static ScrambleUser user;
    /**
     * Public and replaceable through setContactCache; addContact and addGroupContact put the
     * contact they build into whatever cache object is current, keyed by uid.
     */
    public ContactCache contactCache = new ContactCache();
    private UserSettings userSettings;
    private ScrambleDatabase database;
    /**
     * Its diskIO executor runs the work queued by createUser, setUserBlockedStatus and the group
     * notifyDisplayed, so those calls return before the database or network work finishes.
     */
    private AppExecutors executors = AppExecutors.getInstance();
    private BroadcastBootOnly broadcastReceiver = new BroadcastBootOnly();
    /**
     * Created at the end of onCreate; until then notifyActive and notifyInactive do nothing
     * because of their null checks.
     */
    private IdleCountdownTimer idleCountdownTimer;

    /**
     * Lazily opens the database and stores it in the field. Several methods (createUser,
     * deleteAllUsers, the refresh*InDB helpers, setUserBlocked, getUserPresenceByJid,
     * getForwardedMessage) read the field directly and rely on this getter having been called
     * first; refreshUser in onCreate does that.
     */
    public ScrambleDatabase getDatabase() {
        if (database == null) {
            database = ScrambleDatabase.getINSTANCE(ScrambleApplication.this);
        }
        return database;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else because later steps call getInstance(): bindService, the
        // idle timer callback and getScrambleCustomAccount.
        sInstance = this;
        Stetho.initialize(Stetho.newInitializerBuilder(this)
                .enableDumpapp(Stetho.defaultDumperPluginsProvider(this))
                .enableWebKitInspector(Stetho.defaultInspectorModulesProvider(this))
                .build());
        userSettings = new UserSettings(this);

        AndroidNetworking.initialize(getApplicationContext());

        // Reads the first user row synchronously during startup. A non-null user means someone is
        // signed in, and that alone decides whether the connection service and the periodic worker
        // are started.
        refreshUser();
        if (getCurrentUser() != null) {
            bindService();

            // Periodic work request ~ every 15min
            enqueuePeriodicConnectionWorker();
        }

        // Runs whether or not a user exists, so the boot and doze receivers are registered even
        // before sign-in.
        registerBroadcast();
        ensureScrambleCustomAccount();

        setupIdleCountdownTimer();

        // The builder has no detections or penalties added, so the VM policy installed here
        // enables no VM-level StrictMode checks.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
    }

    /**
     * Cancels everything tagged ConnectionWorker.TAG (the one-time worker shares that tag) and
     * prunes finished work before enqueuing. After the cancel nothing unfinished remains under the
     * unique name, so the KEEP policy does not block the new request, and the periodic schedule is
     * rebuilt on each app start.
     */
    private void enqueuePeriodicConnectionWorker() {
        WorkManager workManager = WorkManager.getInstance();

        workManager.cancelAllWorkByTag(ConnectionWorker.TAG);
        workManager.pruneWork();

        // Fifteen minutes is the shortest interval WorkManager accepts for periodic work. With
        // linear backoff of 60 seconds, a worker that asks for a retry waits 60, then 120, then
        // 180 seconds, and so on.
        PeriodicWorkRequest workRequest = new PeriodicWorkRequest.Builder(ConnectionWorker.class, 15, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 60, TimeUnit.SECONDS)
                .addTag(ConnectionWorker.TAG)
                .build();

        Log.d(TAG, "enqueue Periodic ConnectionWorker " + workRequest.getId());

        workManager.enqueueUniquePeriodicWork("ConnectionWorker-Periodic", ExistingPeriodicWorkPolicy.KEEP, workRequest);
    }

    /**
     * Pruning happens before the network check, so finished work is cleared even when nothing new
     * is queued. Without an active connected network the method returns without scheduling. KEEP
     * means a call made while a one-time request is still pending is dropped, so bursts of calls
     * collapse into one run.
     */
    public void enqueueOnetimeConnectionWorker() {
        WorkManager workManager = WorkManager.getInstance();

        workManager.pruneWork();

        if (!isConnectedToNetwork()) {
            return;
        }

        // Linear backoff of 10 seconds makes retries of this one-time worker wait 10, 20, 30
        // seconds and so on.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ConnectionWorker.class)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                .addTag(ConnectionWorker.TAG)
                .build();

        Log.d(TAG, "enqueue OneTime ConnectionWorker " + workRequest.getId());

        workManager.beginUniqueWork("ConnectionWorker-OneTime", ExistingWorkPolicy.KEEP, workRequest).enqueue();
    }

    public ContactCache getContactCache() {
        return contactCache;
    }

    public void setContactCache(ContactCache contactCache) {
        this.contactCache = contactCache;
    }

    /**
     * Overwrites the static cache with whatever the first user row is now; an empty table sets it
     * back to null.
     */
    public void refreshUser() {
        user = getDatabase().scrambleUserDao().getFirstSync();
    }

    /**
     * Queries the database again on each call while the cached user is null, so with an empty user
     * table every call reaches the DAO.
     */
    public ScrambleUser getCurrentUser() {
        if (user == null) {
            refreshUser();
        }

        return user;
    }

    public void notifyActive() {
        if (idleCountdownTimer != null) {
            idleCountdownTimer.notifyActive();
        }
    }

    public void notifyInactive() {
        if (idleCountdownTimer != null) {
            idleCountdownTimer.notifyInactive();
        }
    }

    /**
     * The timer callback does nothing unless the connection is authenticated. Idle with the app in
     * the background: the last-seen time is sent over HTTP first, and presence becomes
     * available/away only if that call succeeds. App in the foreground (idle or not): presence is
     * set to available/available. Not idle but in the background: no presence is sent.
     */
    private void setupIdleCountdownTimer() {
        idleCountdownTimer = new IdleCountdownTimer(idle -> {
            XmppConnection xmppConnection = XmppConnection.getInstance();

            if (xmppConnection.isAuthenticated()) {
                if (idle && MiscUtils.isApplicationInBackground(getInstance())) {
                    updateLastSeen(new LastSeenUpdateListener() {
                        @Override
                        public void onSuccess() {
                            Log.d(TAG, "detected user idle - send 'away' presence");
                            xmppConnection.sendUserPresence(Presence.Type.available, Presence.Mode.away);
                        }

                        // Left empty, so a failed last-seen update leaves the current presence as
                        // it is and sends no away status.
                        @Override
                        public void onFailure() {

                        }
                    });

                } else if (!MiscUtils.isApplicationInBackground(getInstance())) {
                    xmppConnection.sendUserPresence(Presence.Type.available, Presence.Mode.available);
                }
            }
        });
    }

    /**
     * Makes a blocking Retrofit call with the current user's uid. The listener's onSuccess runs
     * only when the response body's status is exactly "1". A null body or any other status calls
     * neither callback, and an IOException calls onFailure. The listener may be null.
     */
    private void updateLastSeen(LastSeenUpdateListener listener) {
        Thread thread = new Thread(() -> {
            ApiInterface apiService = ApiClient.getRetrofitInstance().create(ApiInterface.class);
            Call<BaseResponse> call = apiService.updateLastSeen(ScrambleApplication.getInstance().getCurrentUser().getUid());
            try {
                Response<BaseResponse> response = call.execute();
                if (response.body() != null) {
                    BaseResponse body = response.body();
                    if (body != null && !TextUtils.isEmpty(body.getStatus()) && body.getStatus().equals("1") && listener != null) {
                        listener.onSuccess();
                    }
                }
            } catch (IOException e) {
                if (listener != null) {
                    listener.onFailure();
                }
            }
        });

        // The Thread object is not started here; it is passed to WorkQueue as a Runnable, and
        // WorkQueue decides where the request runs.
        WorkQueue.getInstance().execute(thread);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * unregisterReceiver throws when the receiver is not registered, which is the case on the
     * first call; catching and ignoring that lets the method be called more than once without
     * registering either receiver twice.
     */
    private void registerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BOOT_COMPLETED);

        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception ignored) {

        }

        try {
            unregisterReceiver(dozeBroadcastReceiver);
        } catch (Exception ignored) {

        }

        registerReceiver(broadcastReceiver, intentFilter);
        // PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED is broadcast when the device enters or
        // leaves doze; dozeBroadcastReceiver reacts to both directions.
        registerReceiver(dozeBroadcastReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
    }

    public UserSettings getUserSettings() {
        return userSettings;
    }

    public static boolean isChatActivityVisible() {
        return chatActivityVisible;
    }

    public static void chatActivityResumed() {
        chatActivityVisible = true;
    }

    public static void chatActivityPaused() {
        chatActivityVisible = false;
    }

    /**
     * Compares with equals on the stored id, so a null stored id yields false rather than an
     * exception.
     */
    public static boolean isCurrentChatIdMatching(String chatId) {
        return currentChatId != null && currentChatId.equals(chatId);
    }

    public static void setCurrentChatId(String chatId) {
        currentChatId = chatId;
    }

    /**
     * In the foreground the service is started directly. startService can throw
     * IllegalStateException when the system forbids starting services for a background app; that
     * is caught and only printed. In the background the start is handed to tryToStartXmppService,
     * which schedules it through AlarmManager about two seconds later.
     */
    public static void bindService() {
        if (!MiscUtils.isApplicationInBackground(getInstance())) {
            try {
                Context applicationContext = sInstance.getApplicationContext();
                Intent intent = new Intent(applicationContext, XmppConnectionService.class);

                applicationContext.startService(intent);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        } else {
            tryToStartXmppService(sInstance.getApplicationContext());
        }
    }

    /**
     * Reads the active network through the older NetworkInfo API; no active network, or one that
     * is not connected, gives false.
     */
    public boolean isConnectedToNetwork() {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Initialised as a field, so it exists before onCreate calls registerBroadcast. Entering doze
     * stops the XMPP connection with forceStop(false); leaving doze restarts the service through
     * bindService.
     */
    BroadcastReceiver dozeBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PowerManager powerManager = (PowerManager) context.getSystemService(POWER_SERVICE);
            Log.d("PowerManager", "IsIdle = " + (powerManager.isDeviceIdleMode()));

            if (powerManager.isDeviceIdleMode()) {
                XmppConnection.getInstance().forceStop(false);
            } else {
                bindService();
            }
        }
    };

    /**
     * Looks up the account by its type. If none exists, one is created from the account_name and
     * account_type string resources. The new Account object is used even when addAccountExplicitly
     * reports failure, so contacts sync is switched on for that account either way.
     */
    private void ensureScrambleCustomAccount() {
        AccountManager accountManager = AccountManager.get(this);
        Account account = getScrambleCustomAccount();

        if (account == null) {
            Account newAccount = new Account(getString(R.string.account_name), getString(R.string.account_type));

            boolean accountAdded = accountManager.addAccountExplicitly(newAccount, "ACCOUNT_PASSWORD_PLACEHOLDER", null);
            if (accountAdded) {
                Log.d(TAG, "Added Scramble Account success");
            } else {
                Log.d(TAG, "Added Scramble Account FAIL");
            }

            account = newAccount;
        }

        ContentResolver.setSyncAutomatically(account, ContactsContract.AUTHORITY, true);
    }

    /**
     * Returns the first account whose type equals the account_type resource; the account name is
     * not compared, and null means no account of that type was found.
     */
    public Account getScrambleCustomAccount() {
        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccounts();
        for (Account account: accounts) {
            if (getInstance().getString(R.string.account_type).equals(account.type)) {
                return account;
            }
        }

        return null;
    }

    /**
     * Without READ_CONTACTS it only logs and never calls the callback. With the permission, the
     * sync runs on a new thread and onComplete is posted to the main looper, so callers receive
     * completion on the UI thread. The callback may be null.
     */
    public void performContactsSync(ITaskCallBack taskCallBack) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "performContactsSync");

            Handler handler = new Handler(Looper.getMainLooper());

            new Thread(() -> {
                new ContactsUpdateTask().syncContacts();

                if (taskCallBack != null) {
                    handler.post(taskCallBack::onComplete);
                }
            }).start();
        } else {
            Log.d(TAG, "performContactsSync not possible - missing permission");
        }
    }

    /**
     * The insert and the following refreshUser run in order on the diskIO executor, so the static
     * user points at the new row once the insert is done. bindService is called right after the
     * work is queued, not after the insert completes.
     */
    protected void createUser(String phoneNumber, String userName, String uid, String token) {
        ScrambleUser scrambleUser = new ScrambleUser();
        scrambleUser.setUid(uid);
        scrambleUser.setFbToken(token);
        scrambleUser.setPhoneNumber(phoneNumber);
        scrambleUser.setName(userName);

        Runnable runnable = () -> {
            database.scrambleUserDao().insert(scrambleUser);
            ScrambleApplication.getInstance().refreshUser();
        };

        executors.diskIO().execute(runnable);

        bindService();
    }

    /**
     * Synchronous delete through the database field, which must already have been set through
     * getDatabase.
     */
    protected void deleteAllUsers() {
        database.scrambleUserDao().deleteAll();
    }

    /**
     * Convenience overload that always marks the contact as a Scramble user.
     */
    public void addContact(String phoneNumber, String uid, String contactName, String avatarUrl) {
        addContact(phoneNumber, uid, contactName, avatarUrl, true);
    }

    /**
     * The contact id is the current time in milliseconds, so two calls within the same millisecond
     * produce equal ids. The row is written synchronously through refreshGroupContactInDB, and the
     * new object goes into contactCache even when an empty name means the database row is left
     * unchanged.
     */
    public void addGroupContact(String phoneNumber, String uid, String contactName, String avatarUrl, boolean isRoster, boolean isScrambleUser) {
        ScrambleContact scrambleContact = new ScrambleContact();
        if (!TextUtils.isEmpty(contactName) ) scrambleContact.setName(contactName);
        scrambleContact.setContactId(System.currentTimeMillis());
        if (!TextUtils.isEmpty(phoneNumber)) scrambleContact.setPhoneNumber(phoneNumber);
        scrambleContact.setUid(uid);
        scrambleContact.setIsScrambleUser(isScrambleUser);
        scrambleContact.setRoster(isRoster);
        scrambleContact.setSynced(false);

        if (!TextUtils.isEmpty(avatarUrl)) {
            scrambleContact.setAvatarUrl(avatarUrl);
        }

        refreshGroupContactInDB(scrambleContact, isRoster, isScrambleUser);

        contactCache.put(uid, scrambleContact);
    }

    /**
     * Unlike addGroupContact, roster and synced are forced to true here. Those flags reach the
     * database only when the row is new, because refreshContactInDB does not copy them into an
     * existing row.
     */
    public void addContact(String phoneNumber, String uid, String contactName, String avatarUrl, boolean isScrambleUser) {
        ScrambleContact scrambleContact = new ScrambleContact();
        if (!TextUtils.isEmpty(contactName) ) scrambleContact.setName(contactName);
        scrambleContact.setContactId(System.currentTimeMillis());
        if (!TextUtils.isEmpty(phoneNumber)) scrambleContact.setPhoneNumber(phoneNumber);
        scrambleContact.setUid(uid);
        scrambleContact.setIsScrambleUser(isScrambleUser);

        if (!TextUtils.isEmpty(avatarUrl)) {
            scrambleContact.setAvatarUrl(avatarUrl);
        }

        scrambleContact.setRoster(true);
        scrambleContact.setSynced(true);
        refreshContactInDB(scrambleContact, isScrambleUser);

        contactCache.put(uid, scrambleContact);
    }

    /**
     * The group JID is passed as given, with no MUC domain appended, unlike addMUCOccupants and
     * leaveGroup.
     */
    protected void updateGroupAvatarUrl(String groupJid, String avatarUrl) {
        XmppConnection.getInstance().setMucRoomAvatar(groupJid, avatarUrl);
    }

    /**
     * Clears the unread counter in both tables using the same id: the contact row keyed by mId and
     * the group row keyed by mId plus the MUC domain. For id "abc" both "abc" and "abc" +
     * getMucDomain() are reset.
     */
    protected void resetUnreadCount(String mId) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(ScrambleApplication.this);

        scrambleDatabase.scrambleContactDao().resetUnreadCount(mId);
        scrambleDatabase.scrambleGroupDao().resetUnreadCount(mId + Globals.getMucDomain());
    }

    /**
     * Inserts the contact with a null message date when no row has its uid. Otherwise the row is
     * updated only if the new name is non-empty; an empty name leaves it unchanged. On update,
     * contactVersion, accountName and phoneNumber are copied from the new object even when
     * addGroupContact left them unset, while the avatar is replaced only by a non-empty URL.
     */
    private void refreshGroupContactInDB(ScrambleContact scrambleContact, boolean isRoster, boolean isScrambleUser) {
        ScrambleContact existingContact = database.scrambleContactDao().findByUidSync(scrambleContact.getUid());

        if (existingContact == null) {
            Log.d("inserting new contact ", scrambleContact.getContactId() + " " + scrambleContact.getName());
            scrambleContact.setMessageDate(null);
            database.scrambleContactDao().insert(scrambleContact);
        } else {
            if (!TextUtils.isEmpty(scrambleContact.getName())) {
                Log.d("updating contact ", scrambleContact.getContactId() + " " + scrambleContact.getName());
                existingContact.setContactId(scrambleContact.getContactId());
                existingContact.setContactVersion(scrambleContact.getContactVersion());
                existingContact.setAccountName(scrambleContact.getAccountName());
                existingContact.setName(scrambleContact.getName());
                existingContact.setRoster(isRoster);
                existingContact.setSynced(false);
                existingContact.setPhoneNumber(scrambleContact.getPhoneNumber());
                existingContact.setIsScrambleUser(isScrambleUser);

                if (!TextUtils.isEmpty(scrambleContact.getAvatarUrl())) {
                    existingContact.setAvatarUrl(scrambleContact.getAvatarUrl());
                }

                database.scrambleContactDao().update(existingContact);
            }
        }
    }

    /**
     * Same insert-or-update rule as refreshGroupContactInDB, but an update does not touch the
     * roster or synced flags, so an existing row keeps its earlier values for both.
     */
    private void refreshContactInDB(ScrambleContact scrambleContact, boolean isScrambleUser) {
        ScrambleContact existingContact = database.scrambleContactDao().findByUidSync(scrambleContact.getUid());

        if (existingContact == null) {
            Log.d("inserting new contact ", scrambleContact.getContactId() + " " + scrambleContact.getName());
            scrambleContact.setMessageDate(null);
            database.scrambleContactDao().insert(scrambleContact);
        } else {
            if (!TextUtils.isEmpty(scrambleContact.getName())) {
                Log.d("updating contact ", scrambleContact.getContactId() + " " + scrambleContact.getName());

                existingContact.setContactId(scrambleContact.getContactId());
                existingContact.setContactVersion(scrambleContact.getContactVersion());
                existingContact.setAccountName(scrambleContact.getAccountName());
                existingContact.setName(scrambleContact.getName());
                existingContact.setPhoneNumber(scrambleContact.getPhoneNumber());
                existingContact.setIsScrambleUser(isScrambleUser);

                if (!TextUtils.isEmpty(scrambleContact.getAvatarUrl())) {
                    existingContact.setAvatarUrl(scrambleContact.getAvatarUrl());
                }

                database.scrambleContactDao().update(existingContact);
            }
        }
    }

    protected ScrambleGroupMember findByGroupAndMemberJidSync(String jid, String memberJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMemberDao().findByGroupAndMemberJidSync(jid,memberJid);
    }

    protected void removeMUCOccupant(String mGroupJid, String jid) {
        XmppConnection.getInstance().removeMUCOccupant(mGroupJid, jid);
    }

    /**
     * Appends the user domain to the bare contact id and sends the composing state; the null check
     * skips sending when no connection instance is returned.
     */
    public void sendTypingStatus(String contactId, int chatMode) {
        XmppConnection xmppConnection = XmppConnection.getInstance();

        if (xmppConnection != null) xmppConnection.sendTypingStatus(contactId + Globals.getDomain(), null, ChatState.composing, chatMode);
    }

    /**
     * Same path as sendTypingStatus but sends the inactive state, which is how a typing indicator
     * is cleared for the contact.
     */
    public void sendTypingInactiveStatus(String contactId, int chatMode) {
        XmppConnection xmppConnection = XmppConnection.getInstance();

        if (xmppConnection != null) xmppConnection.sendTypingStatus(contactId + Globals.getDomain(), null, ChatState.inactive, chatMode);
    }

    /**
     * Plain, unscheduled media send: the encryption fields, location, contact card, message id and
     * compression callback are all passed as null.
     */
    protected void sendMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String toJid, String fileSize, String docType) {
        XmppConnection.getInstance().uploadAndSendMediaMessage(thumbFile, file, caption, null, null, false, null, mediaType, toJid, null, null, null, null, null, fileSize, docType, null, null);
    }

    protected void sendMUCMediaMessage(File thumbFile, File file, String caption, MediaTypes mediaType, String groupJid, String fileSize, String docType) {
        XmppConnection.getInstance().uploadAndSendMUCMediaMessage(thumbFile, file, false, null, caption, null, null, mediaType, groupJid, null, null,null, null, null, fileSize, docType, null, null);
    }

    /**
     * Registers the send sounds on the connection before the upload starts, then forwards every
     * argument in the order uploadAndSendMUCMediaMessage expects.
     */
    protected void sendEncryptedMUCMediaMessage(File thumbFile, File file, boolean isScheduled, String scheduledTime, String caption, String objectId, String secretKey, MediaTypes mediaType, String groupJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.uploadAndSendMUCMediaMessage(thumbFile, file, isScheduled, scheduledTime, caption, objectId, secretKey, mediaType, groupJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    public void sendMediaMessage(File thumbFile, File file, String caption, boolean isScheduled, String scheduledTime, MediaTypes mediaType, String toJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.uploadAndSendMediaMessage(thumbFile, file, caption, null, null, isScheduled, scheduledTime, mediaType, toJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    /**
     * Same as the plain sendMediaMessage except that objectId and secretKey are forwarded, so the
     * upload follows the encrypted path.
     */
    public void sendEncryptedMediaMessage(File thumbFile, File file, String caption, String objectId, String secretKey, boolean isScheduled, String scheduledTime, MediaTypes mediaType, String toJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.uploadAndSendMediaMessage(thumbFile, file, caption, objectId, secretKey, isScheduled, scheduledTime, mediaType, toJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    public void sendMUCMediaMessage(File thumbFile, File file, boolean isScheduled, String scheduledTime, String caption, MediaTypes mediaType, String groupJid, String lat, String lng, String address, String contactName, String contactPhone, String fileSize, String docType, String messageId, VideoCompressCallBack callBack) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.uploadAndSendMUCMediaMessage(thumbFile, file, isScheduled, scheduledTime, caption, null, null, mediaType, groupJid, lat, lng, address, contactName, contactPhone, fileSize, docType, messageId, callBack);
    }

    public void sendMessage(final String toJid, final String body) {
        // An empty body sends nothing.
        if (body.length() == 0) return;

        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendMessage(false, false, false, false, null, body, toJid, null, null);
    }

    /**
     * Encrypted counterpart of the two-argument send; an empty body sends nothing, and toJid is
     * used as given.
     */
    public void sendMessage(final String toJid, final String body, String objectId, String secretKey) {
        if (body.length() == 0) return;

        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendEncryptedMessage(false, false, false, false, null, body, objectId, secretKey, toJid, null, null);
    }

    /**
     * No empty-body check here, and the group JID is used as given; an empty mentions list is
     * created for the call.
     */
    protected void sendMUCMessage(String groupJid, String body, String objectId, String secretKey) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendMUCMessage(false, false, false, false, null, body, objectId, secretKey, new ArrayList<>(), groupJid, null, null, null);
    }

    protected void sendMUCMessage(String groupJid, String body) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendMUCMessage(false, false, false, false, null, body, new ArrayList<>(), groupJid, null, null, null);
    }

    /**
     * The uid becomes a JID by appending the user domain. An inactive chat state is sent first so
     * the peer's typing indicator is cleared before the message arrives. Mode 1 is the value the
     * one-to-one paths in this class pass, while the group paths pass 2.
     */
    public void sendMessage(final String toUid, boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, String quotedMessage, String referencedId) {
        if (body.length() == 0) return;

        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.sendTypingStatus(toUid + Globals.getDomain(), null, ChatState.inactive, 1);
        xmppConnection.sendMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, toUid + Globals.getDomain(), quotedMessage, referencedId);
    }

    /**
     * Same order as sendMessage: clear typing, then send, with objectId and secretKey passed
     * through for the encrypted payload. An empty body returns before either step.
     */
    public void sendEncryptedMessage(String toUid, boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, String quotedMessage, String objectId, String secretKey, String referencedId) {
        if (body.length() == 0) return;

        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.registerSounds(this);
        xmppConnection.sendTypingStatus(toUid + Globals.getDomain(), null, ChatState.inactive, 1);
        xmppConnection.sendEncryptedMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, objectId, secretKey, toUid + Globals.getDomain(), quotedMessage, referencedId);
    }

    /**
     * The group id is turned into a room JID with the MUC domain, and there is no empty-body
     * check, so an empty body is still sent.
     */
    protected void sendMUCMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, List<ScrambleMentions> mentions, String groupId, String quotedMessage, String referencedId) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendTypingStatus(groupId + Globals.getMucDomain(), null, ChatState.inactive, 2);
        // Only edits pass the referenced id a second time, as the replaced id. Every other message
        // passes null in that position.
        xmppConnection.sendMUCMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, mentions, groupId + Globals.getMucDomain(), quotedMessage, referencedId, isEdit ? referencedId : null);
    }

    protected void sendEncryptedMUCMessage(boolean isQuote, boolean isGif, boolean isEdit, boolean isScheduled, String scheduledTime, String body, String objectId, String secretKey, List<ScrambleMentions> mentions, String groupId, String quotedMessage, String referencedId) {
        XmppConnection xmppConnection = XmppConnection.getInstance();
        xmppConnection.sendTypingStatus(groupId + Globals.getMucDomain(), null, ChatState.inactive, 2);
        xmppConnection.sendMUCMessage(isQuote, isGif, isEdit, isScheduled, scheduledTime, body, objectId, secretKey, mentions, groupId + Globals.getMucDomain(), quotedMessage, referencedId, isEdit ? referencedId : null);
    }

    /**
     * An empty story id returns without sending; the reply text itself is not checked.
     */
    protected void sendStoryReplyMessage(String toJid, String storyId, String replyMessage, StoryReplySendListener storyReplySendListener) {
        if (storyId.length() == 0) return;
        XmppConnection.getInstance().sendStoryReplyMessage(toJid, storyId, replyMessage, storyReplySendListener);
    }

    /**
     * Appends the user domain to the bare uid before forwarding the transaction fields unchanged.
     */
    protected void sendMoneyMessage(String body, String toUid, String transactionId, String messageId, String transactionType, String amount, String remarks, String currency) {
        XmppConnection.getInstance().sendMoneyMessage(body, toUid + Globals.getDomain(), transactionId, messageId, transactionType, amount, remarks, currency);
    }

    /**
     * ViewModelProviders returns the ViewModel already stored for this fragment if one exists, so
     * the factory and its JIDs take effect only on the first call for a given fragment.
     */
    public ChatsViewModel registerChatObserver(Fragment fragment, String chatWithId, String currentUserId) {
        ChatsViewModel viewModel = ViewModelProviders.of(fragment, InjectorUtils.provideChatsViewModelFactory(this, currentUserId + getDomain(), chatWithId + getDomain())).get(ChatsViewModel.class);
        return viewModel;
    }

    public ContactsViewModel registerContactsObserver(Fragment fragment, boolean isScrambleUser) {
        ContactsViewModel viewModel = ViewModelProviders.of(fragment, InjectorUtils.provideContactsViewModelFactory(this, isScrambleUser)).get(ContactsViewModel.class);
        return viewModel;
    }

    /**
     * init is called with the contact DAO on every call, including when ViewModelProviders returns
     * an existing instance.
     */
    public NewScrambleContactsViewModel registerNewScrambleContactsObserver(Fragment fragment) {
        NewScrambleContactsViewModel viewModel = ViewModelProviders.of(fragment).get(NewScrambleContactsViewModel.class);
        viewModel.init(ScrambleApplication.getInstance().getDatabase().scrambleContactDao());

        return viewModel;
    }

    public ScrambleContactsViewModel registerScrambleContactsObserver(Fragment fragment) {
        ScrambleContactsViewModel viewModel = ViewModelProviders.of(fragment).get(ScrambleContactsViewModel.class);
        viewModel.init(ScrambleApplication.getInstance().getDatabase().scrambleContactDao());

        return viewModel;
    }

    public NonScrambleContactsViewModel registerNonScrambleContactsObserver(Fragment fragment) {
        NonScrambleContactsViewModel viewModel = ViewModelProviders.of(fragment).get(NonScrambleContactsViewModel.class);
        viewModel.init(ScrambleApplication.getInstance().getDatabase().scrambleContactDao());

        return viewModel;
    }

    /**
     * The fragment is the LifecycleOwner, so the observer stops receiving updates when the
     * fragment is destroyed; both ids get their domains appended here.
     */
    public void registerGroupChatObserver(Fragment fragment, String currentUserId, String chatWithId, Observer<List<ScrambleGroupMessage>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleGroupMessageDao().findChats(currentUserId + getDomain(), chatWithId + getMucDomain()).observe(fragment, observer);
    }

    public void registerGroupMembersObserver(Fragment fragment, String jid, Observer<List<ScrambleGroupMember>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleGroupMemberDao().findByGroupJid(jid + getMucDomain()).observe(fragment, observer);
    }

    public void registerAllContactsNotInGroupObserver(Fragment fragment, List<String> scrambleUserJids, Observer<List<ScrambleContact>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().getAllContactsNotInGroup(true, scrambleUserJids).observe(fragment, observer);
    }

    public void registerGroupObserver(Fragment fragment, Observer<List<ScrambleGroup>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleGroupDao().getAllGroupsByDate().observe(fragment, observer);
    }

    protected List<ScrambleGroup> getFirstTenGroups() {
        return ScrambleApplication.getInstance().getDatabase().scrambleGroupDao().getFirstTenGroupsByDate();
    }

    public void registerGroupAddedContactObserver(Fragment fragment, List<String> contactUids, Observer<List<ScrambleContact>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().getAllContactsInGroup(contactUids).observe(fragment, observer);
    }

    public LiveData<List<ScrambleContact>> getGroupMembersContactObserver(List<String> contactUids) {
        return ScrambleApplication.getInstance().getDatabase().scrambleContactDao().getAllContactsInGroup(contactUids);
    }

    /**
     * observeForever is not tied to a lifecycle, so the caller must remove this observer itself or
     * it stays registered.
     */
    public void registerContactObserver(Observer<List<ScrambleContact>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().findByIsScrambleUserSortedByNameOnly(true).observeForever(observer);
    }

    public void registerAllChattedScrambleUsers(Fragment fragment, Observer<List<ScrambleContact>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().getAllChattedScrambleUsers(true, Long.MIN_VALUE).observe(fragment, observer);
    }

    public void registerAllChattedUsers(Fragment fragment, Observer<List<ScrambleContact>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleContactDao().getAllChattedUsers(Long.MIN_VALUE).observe(fragment, observer);
    }

    public void registerAllCallsMessages(Fragment fragment, Observer<List<ScrambleMessage>> observer) {
        ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findAllCalls(5).observe(fragment, observer);
    }

    protected LiveData<List<ScrambleMessage>> findAllCalls(int[] chatType) {
        return ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().findAllCalls(chatType);
    }

    protected void queryRoster(String uid, IPresenceCallBack groupCallBack) {
        XmppConnection.getInstance().queryRoster(uid + getDomain(), groupCallBack);
    }

    /**
     * Uses the group name as the subject too; the argument named jid goes into the parameter the
     * five-argument overload names imageUrl.
     */
    protected void createGroup(String groupName, List<ScrambleContact> scrambleContactList, String jid, IPGroupCallBack groupCallBack) {
        createGroup(groupName, groupName, scrambleContactList, jid, groupCallBack);
    }

    protected void createGroup(String groupName, String subject, List<ScrambleContact> scrambleContactList, String imageUrl, IPGroupCallBack groupCallBack) {
        XmppConnection.getInstance().createMUCRoom(groupName, subject, scrambleContactList, imageUrl, groupCallBack);
    }

    /**
     * Appends the MUC domain to the bare group id before adding the occupants.
     */
    protected void addMUCOccupants(String mGroupJid, long[] contactIds, IPGroupCallBack groupCallBack) {
        XmppConnection.getInstance().addMUCOccupants(mGroupJid + getMucDomain(), contactIds, groupCallBack);
    }

    protected void leaveGroup(String mGroupJid, IPGroupCallBack groupCallBack) {
        XmppConnection.getInstance().leaveMUCRoom(mGroupJid + getMucDomain(), groupCallBack);
    }

    /**
     * Passes the group JID as given, with no domain appended.
     */
    protected void changeGroupName(String mGroupJid, String groupName) {
        XmppConnection.getInstance().setMucRoomName(mGroupJid, groupName);
    }

    protected void linkInsert(LinksMetadata linksMetadata) {
        ScrambleDatabase.getINSTANCE(this).linksMetadataDao().insert(linksMetadata);
    }

    protected ScrambleContact findScrambleContactByUid(String uId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByUidSync(uId);
    }

    protected boolean getUserBlocked(String blockedJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().isUserBlocked(blockedJid);
    }

    protected void setUserBlocked(String blockedJid, boolean isBlocked) {
        database.scrambleContactDao().updateUserBlocked(blockedJid, isBlocked);
    }

    /**
     * The flag describes the current state. When true, UnBlockUser is queued on diskIO and the
     * local flag is cleared right away. When false, BlockUser is queued with the listener, and the
     * local flag is not changed here. Removing and re-adding the domain makes "abc" and "abc" +
     * domain both become "abc" + getDomain().
     */
    protected void setUserBlockedStatus(String userChatId, boolean blocked, BlockUserListener blockUserListener) {
        if (blocked) {
            UnBlockUser unBlockUser = new UnBlockUser(StringHelper.removeDomain(userChatId) + getDomain());
            executors.diskIO().execute(unBlockUser);

            setUserBlocked(userChatId, false);
        } else {
            BlockUser blockUser = new BlockUser(StringHelper.removeDomain(userChatId) + getDomain(), blockUserListener);
            executors.diskIO().execute(blockUser);
        }
    }

    protected List<ScrambleContact> findAllIsByScrambleUser(boolean isScrambleUser) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByIsScrambleUser(isScrambleUser);
    }

    protected List<ScrambleContact> findAllIsByScrambleUserSortByName(boolean isScrambleUser) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByIsScrambleUserSortedByName(isScrambleUser);
    }

    protected List<ScrambleContact> findAllIsByScrambleUserByLimit(boolean isScrambleUser, int limit) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByIsScrambleUserByLimit(isScrambleUser, limit);
    }

    protected List<ScrambleContact> findByUserByPhoneNumber(String phoneNumber) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByUserByPhoneNumber(phoneNumber);
    }

    protected ScrambleContact findByPhoneNumberSync(String phoneNumber) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByPhoneNumberSync(phoneNumber);
    }

    protected void insertContact(ScrambleContact scrambleContact) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().insert(scrambleContact);
    }

    protected void updateContact(ScrambleContact scrambleContact) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().update(scrambleContact);
    }

    protected int deleteContact(ScrambleContact scrambleContact) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().delete(scrambleContact);
    }

    protected List<ScrambleContact> getAllContacts() {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().getAllSync();
    }

    protected List<ScrambleContact> getContactsByPage(long pages) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().getAllSyncByLimit(pages);
    }

    protected LiveData<List<ScrambleContact>> getAllScrambleContacts() {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().getAll();
    }

    protected void updateContactAvatar(String userId, String avatarUrl) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().updateContactAvatar(userId, avatarUrl);
    }

    protected void updateContactName(String userId, String fullName) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().updateContactFullName(userId, fullName);
    }

    protected void updateContactEmail(String userId, String email) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().updateContactEmail(userId, email);
    }

    protected void updateUserAvatar(String userId, String avatarUrl) {
        ScrambleDatabase.getINSTANCE(this).scrambleUserDao().updateAvatarUrl(userId, avatarUrl);
    }

    protected void updateUserName(String userId, String fullName) {
        ScrambleDatabase.getINSTANCE(this).scrambleUserDao().updateName(userId, fullName);
    }

    protected void updateUserBio(String userId, String fullName) {
        ScrambleDatabase.getINSTANCE(this).scrambleUserDao().updateBio(userId, fullName);
    }

    protected void updateUserPhoneNumber(String userId, String phoneNumber) {
        ScrambleDatabase.getINSTANCE(this).scrambleUserDao().updatePhoneNumber(userId, phoneNumber);
    }

    protected void updateContactPhoneNumber(String userId, String phoneNumber1, String phoneNumber2, String phoneNumber3) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().updateContactNumber(userId, phoneNumber1, phoneNumber2, phoneNumber3);
    }

    /**
     * Forwards the raw msisdn, unlike findByLast7PhoneNumberSync, which trims it first.
     */
    protected ScrambleUser findByLast7PhoneNumber(String msisdn) {
        return ScrambleDatabase.getINSTANCE(this).scrambleUserDao().findByLast7PhoneNumberSync(msisdn);
    }

    /**
     * Prefixes "%" to what MiscUtils.getLast7digits returns; "%" is the SQL LIKE wildcard for any
     * leading characters, so the DAO receives a pattern rather than a plain number.
     */
    protected ScrambleContact findByLast7PhoneNumberSync(String msisdn) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByLast7PhoneNumberSync("%" + MiscUtils.getLast7digits(msisdn));
    }

    protected void updateUserEmail(String userId, String email) {
        ScrambleDatabase.getINSTANCE(this).scrambleUserDao().updateEmail(userId, email);
    }

    protected LiveData<ScrambleContact> getContactDetail(String userId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByUid(userId);
    }

    protected void deleteContact(String userId) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().deleteByUid(userId);
    }

    protected LinksMetadata findByLink(String url) {
        return ScrambleDatabase.getINSTANCE(this).linksMetadataDao().findByLink(url);
    }

    protected void deleteRoster(String uid, IRemoveRosterCallBack removeRosterCallBack) {
        XmppConnection.getInstance().deleteRoster(uid, removeRosterCallBack);
    }

    /**
     * Deletes the cached user when one is present; otherwise it reloads the user from the database
     * first. Both paths then wipe the chat tables through deleteAllDataFromDb.
     */
    protected void deleteUser() {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (user != null) {
            scrambleDatabase.scrambleUserDao().delete(user);

            // Delete Everything from Database
            deleteAllDataFromDb();
        } else {
            refreshUser();
            ScrambleUser getUser = getCurrentUser();
            scrambleDatabase.scrambleUserDao().delete(getUser);

            // Delete Everything from Database
            deleteAllDataFromDb();
        }
    }

    /**
     * Clears the user, group, contact, group message, message and group member tables; stories,
     * mentions, link metadata and forwarded messages are left in place, unlike clearDb, which
     * clears every table.
     */
    private void deleteAllDataFromDb() {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);
        scrambleDatabase.scrambleUserDao().delete(user);
        scrambleDatabase.scrambleGroupDao().deleteAll();
        scrambleDatabase.scrambleContactDao().deleteAll();
        scrambleDatabase.scrambleGroupMessageDao().deleteAll();
        scrambleDatabase.scrambleMessageDao().deleteAll();
        scrambleDatabase.scrambleGroupMemberDao().deleteAll();
    }

    /**
     * isMuc picks the group message table or the one-to-one message table; the same id string is
     * used for either.
     */
    protected void deleteMessage(String mPosition, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupMessageDao().deleteMessage(mPosition);
        } else {
            scrambleDatabase.scrambleMessageDao().deleteMessage(mPosition);
        }
    }

    /**
     * The group branch uses only mGroupId and ignores mId and message; the one-to-one branch uses
     * mId and message. Both store the DELETED ordinal of MediaTypes as the message type.
     */
    protected void updateDeletedMessage(String mId, String message, String mGroupId, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupMessageDao().updateDeletedMessage(mGroupId, MediaTypes.DELETED.ordinal());
        } else {
            scrambleDatabase.scrambleMessageDao().updateDeletedMessage(mId, message, MediaTypes.DELETED.ordinal());
        }
    }

    protected void markAsDeleted(List<String> ids, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupMessageDao().markAsDeleted(ids, true);
        } else {
            scrambleDatabase.scrambleMessageDao().markAsDeleted(ids, true);
        }
    }

    /**
     * A positive timestamp deletes messages up to that time; zero or a negative value deletes the
     * whole conversation. For example, upToTimestamp 0 with isMuc true calls deleteAllMessages on
     * the group.
     */
    protected void deleteMessages(String mId, String message, String mGroupId, long upToTimestamp, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (upToTimestamp > 0) {
            if (isMuc) {
                scrambleDatabase.scrambleGroupMessageDao().deleteMessages(mGroupId, upToTimestamp);
            } else {
                scrambleDatabase.scrambleMessageDao().deleteMessages(mId, message, upToTimestamp);
            }
        } else {
            if (isMuc) {
                scrambleDatabase.scrambleGroupMessageDao().deleteAllMessages(mGroupId);
            } else {
                scrambleDatabase.scrambleMessageDao().deleteAllMessages(mId, message);
            }
        }
    }

    protected void clearLastMessage(String mPosition, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupDao().clearLastMessage(mPosition);
        } else {
            scrambleDatabase.scrambleContactDao().clearLastMessage(mPosition);
        }
    }

    protected void clearLastMessage(String mId, String message, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupDao().clearLastMessage(mId, message);
        } else {
            scrambleDatabase.scrambleContactDao().clearLastMessage(mId, message);
        }
    }

    /**
     * Timestamp-bounded variant: the same cut-off goes to the group table or the contact table,
     * depending on isMuc.
     */
    protected void clearLastMessage(String mPosition, long upToTimestamp, boolean isMuc) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        if (isMuc) {
            scrambleDatabase.scrambleGroupDao().clearLastMessage(mPosition, upToTimestamp);
        } else {
            scrambleDatabase.scrambleContactDao().clearLastMessage(mPosition, upToTimestamp);
        }
    }

    /**
     * Sends a DISPLAYED marker for incoming messages whose delivery value is below 3. Unlike the
     * group overload it does not raise the stored value, so repeated calls send repeated markers
     * until the row reaches 3.
     */
    protected void notifyDisplayed(ScrambleMessage message) {
        XmppConnection xmppConnection = XmppConnection.getInstance();

        if (xmppConnection.isAuthenticated() && !message.isMine() && message.getIsDelivered() < 3) {
            xmppConnection.sendChatMarkerMessage(message.getMessageFrom(), 1, ChatMarkerType.DISPLAYED, message.getMessageId(), null);
        }
    }

    protected void notifyDisplayed(ScrambleGroupMessage message) {
        XmppConnection xmppConnection = XmppConnection.getInstance();

        // The marker goes to the sender; the row then counts as read, so a redraw sends no second
        // one.
        if (xmppConnection.isAuthenticated() && !message.isMine() && message.getDelivered() != 3) {
            xmppConnection.sendChatMarkerMessage(message.getMessageFromUser(), 2, ChatMarkerType.DISPLAYED, message.getMessageId(), null);
            message.setDelivered(3);
            // The in-memory message is set to 3 immediately, and the database write is queued on
            // diskIO, so the UI can read the new value before the row is updated.
            executors.diskIO().execute(() -> ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().updateDelivery(message.getMessageId(), 3));
        }
    }

    protected void updateRemovedMessage(String mPosition, String message) {
        ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().updateRemovedMessage(mPosition, message);
    }

    protected List<ScrambleGroupMember> getGroupMembersSync(String mGroupId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMemberDao().findByGroupJidSync(mGroupId);
    }

    protected ScrambleGroup findGroupByJid(String groupJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupDao().findGroupByJid(groupJid);
    }

    protected LiveData<List<ScrambleGroupMember>> getGroupMembers(String jid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMemberDao().findByGroupJid(jid);
    }

    protected LiveData<ScrambleGroup> getGroupDetails(String jid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupDao().findByJid(jid);
    }

    protected LiveData<List<ScrambleGroupMessage>> getGroupMediaMessages(String groupId, int[] mediaTypes) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().findMediaChats(groupId, mediaTypes);
    }

    protected LiveData<List<ScrambleGroupMessage>> getGroupMediaMessages(String groupId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().findMediaChats(groupId);
    }

    public LiveData<List<ScrambleMessage>> getMediaMessages(String senderId, String receiverId, int[] mediaTypes) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findMediaChats(senderId, receiverId, mediaTypes);
    }

    protected int getAllMediaMessagesCount(String senderId, String receiverId, int[] mediaTypes) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findAllMediaChats(senderId, receiverId, mediaTypes);
    }

    protected int findStarredMessagesCount(String senderId, String receiverId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findAllStarredChatsCount(senderId, receiverId);
    }

    protected LiveData<List<ScrambleMessage>> findAllStarredMessages(String senderId, String receiverId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findAllStarredChats(senderId, receiverId);
    }

    protected LiveData<List<ScrambleGroupMessage>> findAllStarredMessages(String senderId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().findAllStarredChats(senderId);
    }

    protected LiveData<ScrambleContact> getContactNameByJid(String mJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByUid(StringHelper.removeDomain(mJid));
    }

    /**
     * Loads every contact synchronously and sends one avatar update per contact whose uid is
     * non-empty and differs from the current user's. With no current user, or a user without a
     * uid, nothing is sent.
     */
    protected void sendAvatarUpdateMessage(String uid, String avatarUrl, String name) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);
        ScrambleUser scrambleUser = getCurrentUser();
        List<ScrambleContact> scrambleContacts = scrambleDatabase.scrambleContactDao().getAllSync();

        for (ScrambleContact contact: scrambleContacts) {
            if (contact != null && scrambleUser != null && !TextUtils.isEmpty(scrambleUser.getUid()) &&
                    !TextUtils.isEmpty(contact.getUid()) && !scrambleUser.getUid().equals(contact.getUid())) {
                XmppConnection xmppConnection = XmppConnection.getInstance();
                xmppConnection.sendAvatarUpdateMessage(uid, avatarUrl, name, contact.getJid());
            }
        }
    }

    /**
     * Group removals are sent without checks. One-to-one removals need a current user with a
     * non-empty uid; without one the call returns silently.
     */
    protected void sendRemovedMessage(String body, String removedMessageId, String toJid, boolean isMuc) {
        if (isMuc) {
            XmppConnection.getInstance().sendRemovedMUCMessage(removedMessageId, body, toJid);
        } else {
            ScrambleUser scrambleUser = getCurrentUser();

            if (scrambleUser != null && !TextUtils.isEmpty(scrambleUser.getUid())) {
                XmppConnection xmppConnection = XmppConnection.getInstance();
                xmppConnection.sendRemovedMessage(removedMessageId, body, toJid);
            }
        }
    }

    /**
     * The chat-state handler holds one composing listener, so a second registration replaces the
     * first, and typingDispose clears it by setting null.
     */
    protected void addTypingObserver(ComposingListener composingListener) {
        XmppConnection.getInstance().getChatStates().setComposingListener(composingListener);
    }

    protected void typingDispose() {
        XmppConnection.getInstance().getChatStates().setComposingListener(null);
    }

    /**
     * Both push keys must be non-empty. The sender string becomes a bare JID and the stored body
     * string is parsed as a Message stanza whose sender is then overwritten. An invalid JID is
     * caught and ignored, leaving no message. With a parsed message it is processed locally, then
     * a ping is sent and the connection is ensured; otherwise the service start is scheduled
     * through AlarmManager.
     */
    protected void parseFcmMessage(Map<String, String> body) {
        if (body != null) {
            Message message = null;
            String id = body.get("last-message-body");
            String jidNumber = body.get("last-message-sender");

            BareJid jidFA = null;
            if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(jidNumber)) {
                try {
                    jidFA = JidCreate.bareFrom(jidNumber);
                    message = deserializeMessage(id);
                    if (message != null) {
                        message.setFrom(jidFA);
                    }
                } catch (XmppStringprepException e) {

                }
            }

            if (message != null) {
                ScrambleIncomingChatMessageListener scrambleIncomingChatMessageListener = new ScrambleIncomingChatMessageListener(getApplicationContext(), XmppConnection.getInstance().getEncryptionHandler());
                scrambleIncomingChatMessageListener.processMessage(message, false);

                XmppConnection.getInstance().sendPing();
                XmppConnection.getInstance().ensureConnection();
            } else {
                tryToStartXmppService(this);
            }
        } else {
            tryToStartXmppService(this);
        }
    }

    /**
     * On API 26 and above the start goes through tryToStartXmppService's alarm; below that
     * startService is called directly, and the intent built here is used only in that branch.
     */
    public void startForegroundService() {
        Log.d(TAG, "startForegroundService()");

        Intent foregroundIntent = new Intent(this, XmppConnectionService.class);

        if (Build.VERSION.SDK_INT >= 26) {
            tryToStartXmppService(this);
        } else {
            startService(foregroundIntent);
        }
    }

    // Schedules the connection service to be started by alarms about two seconds from now.
    public static void tryToStartXmppService(Context context) {

        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, and
        // setting an alarm for an existing PendingIntent cancels the earlier one, so repeated
        // calls keep a single pending start.
        Intent startService = new Intent(context, XmppConnectionService.class);
        PendingIntent pendingIntentBindService = PendingIntent.getService(context,
                0, startService, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Log.e("TEST", "Attempting to start service again from " + context.getClass().getName() + " manager =" + manager);
        // Elapsed realtime also counts while the device sleeps; with an elapsed time of 100000 ms
        // the alarm is due at 102000 ms.
        long triggerTime = SystemClock.elapsedRealtime() + 2000;

        // Returns when AlarmManager is unavailable; the log line above has already been written,
        // and no alarm is set.
        if (manager == null) {
            return;
        }

        // Each later set call in this method cancels the earlier alarm for the same PendingIntent,
        // so the last call in the version branch taken decides how the alarm fires.
        manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntentBindService);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(triggerTime,
                    pendingIntentBindService);
            manager.setAlarmClock(alarmClockInfo, pendingIntentBindService);
            manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntentBindService);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntentBindService);
        } else {
            manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntentBindService);
        }
    }

    /**
     * Any parse failure, including a stanza that is not a Message and so fails the cast, is logged
     * and returns null; callers treat null as no message.
     */
    private Message deserializeMessage(final String message) {
        try {
            return (Message) PacketParserUtils.parseStanza(message);
        } catch (Exception e) {
            Log.e(TAG, e + "unable to deserialize message");
            return null;
        }
    }

    /**
     * The archive fetch runs on a new thread so the caller is not blocked; the restore date and
     * listener are passed through unchanged.
     */
    protected void restoreBackup(Date restoreDate, RestoreListener restoreListener) {
        new Thread() {
            @Override
            public void run() {
                XmppConnection.getInstance().getPlainMamMessages(restoreDate, restoreListener);
            }
        }.start();
    }

    protected void setAuthenticatedListener(AuthenticatedListener authenticatedListener) {
        XmppConnection.getInstance().setAuthenticatedListener(authenticatedListener);
    }

    /**
     * Maps presence to a status string and stores it for the contact. Available with mode
     * available gives "Online", with mode away gives "Away", with any other mode gives "Offline".
     * Unavailable requests the last-seen time and stores "Away". No presence, or another type,
     * returns null and writes nothing.
     */
    public String getUserPresenceByJid(String jid) {
        Presence presence = XmppConnection.getInstance().getUserPresenceByJid(jid);
        String status = null;

        if (presence != null) {
            Presence.Type presenceType = presence.getType();

            if (presenceType.equals(Presence.Type.available)) {
                Presence.Mode presenceMode = presence.getMode();

                if (presenceMode.equals(Presence.Mode.available)) {
                    status = "Online";
                } else if (presenceMode.equals(Presence.Mode.away)) {
                    status = "Away";
                } else {
                    status = "Offline";
                }

                database.scrambleContactDao().updateContactStatus(jid, status);
            } else if (presenceType.equals(Presence.Type.unavailable)) {
                XmppConnection.getInstance().getLastSeen(jid);

                status = "Away";
                database.scrambleContactDao().updateContactStatus(jid, status);
            }
        }

        return status;
    }

    protected void purgeMamFromServer(String withJid, PurgeMamListener mamListener) {
        XmppConnection.getInstance().purgeMamFromServer(withJid, mamListener);
    }

    protected void purgeMamFromServer(String withJid, String start, String end, PurgeMamListener mamListener) {
        XmppConnection.getInstance().purgeMamFromServer(withJid, start, end, mamListener);
    }

    protected List<ScrambleMentions> getMentionsFromMessageId(String mId) {
        return ScrambleApplication.getInstance().getDatabase().scrambleMentionsDao().getAllByMessageId(mId);
    }

    protected void sendForwardedMessage(List<ScrambleMessage> scrambleMessages, List<SelectedValues> selectedPositions) {
        XmppConnection.getInstance().sendForwardedMessage(scrambleMessages, selectedPositions);
    }

    protected void sendForwardedMUCMessage(List<ScrambleGroupMessage> scrambleMessages, List<SelectedValues> selectedPositions) {
        XmppConnection.getInstance().sendForwardedMUCMessage(scrambleMessages, selectedPositions);
    }
    public ScrambleForwardedMessage getForwardedMessage(String mId) {
        return database.scrambleForwardedMessageDao().findByForwardMessageId(mId);
    }

    protected void updateStarredMessage(List<String> mId, boolean starredMessage) {
        ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().updateStarredMessage(mId, starredMessage);
    }

    protected void updateStarredGroupMessage(List<String> mId, boolean starredMessage) {
        ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().updateStarredMessage(mId, starredMessage);
    }

    protected int getStarredMessagesCount(String senderJid, String receiverJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findAllStarredChatsCount(senderJid, receiverJid);
    }

    protected int getStarredGroupMessagesCount(String groupJid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().findAllStarredChatsCount(groupJid);
    }

    /**
     * Looks up the sender of a group message. It returns null when no sender is found or when the
     * sender is the signed-in user; otherwise it returns the contact name found by the sender's
     * uid without its domain. A sender equal to the user's uid + getDomain() gives null.
     */
    protected String getUserNameFromLastMessageId(String mId) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);
        ScrambleUser user = scrambleDatabase.scrambleUserDao().getFirstSync();
        String logInUserName = null;
        String userFrom = scrambleDatabase.scrambleGroupMessageDao().getUserJidFromLastMessageId(mId);

        if (!TextUtils.isEmpty(userFrom)) {
            if ((user.getUid() + Globals.getDomain()).equals(userFrom)) {
                logInUserName = null;
            } else {
                logInUserName = scrambleDatabase.scrambleContactDao().getUserNameFromUId(StringHelper.removeDomain(userFrom));
            }
        }

        return logInUserName;
    }

    protected ScrambleMessage findByMessageId(String mId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findByMessageIdSync(mId);
    }

    protected ScrambleMessage findByTrackingId(String trackingId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findByTrackingIdSync(trackingId);
    }

    /**
     * Adds up the unread counters from the contact rows and the group rows returned by the two
     * queries; null or empty lists contribute nothing. Contacts with 2 and 3 unread plus a group
     * with 4 give 9.
     */
    public int getUnreadMessagesCount() {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);

        List<ScrambleContact> contactList = scrambleDatabase.scrambleContactDao().getUnreadCount();
        List<ScrambleGroup> groupList = scrambleDatabase.scrambleGroupDao().getUnreadCount();

        final int[] unreadCount = {0};

        if (contactList != null && contactList.size() > 0) {
            for (ScrambleContact scrambleContact: contactList) {
                unreadCount[0] = unreadCount[0] + scrambleContact.getUnreadCount();
            }
        }

        if (groupList != null && groupList.size() > 0) {
            for (ScrambleGroup scrambleGroup: groupList) {
                unreadCount[0] = unreadCount[0] + scrambleGroup.getUnreadCount();
            }
        }

        return unreadCount[0];
    }

    public void updateCancelledMessage(String mId, int mStage) {
        ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().updateCancelledMessage(mId, true, mStage);
    }

    public void updateCancelledMessage(String mId) {
        ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().updateCancelledMessage(mId, true);
    }

    public void updateWalletMessage(String mId, String mReferenceId, String mStatus) {
        ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().updateWalletMessage(mId, mReferenceId, mStatus);
    }

    public void updateContactMessage(String mContactId, int chatType) {
        ScrambleDatabase.getINSTANCE(this).scrambleContactDao().updateLastMessageType(mContactId, chatType);
    }

    /**
     * Delegates to Smack's generator, so ids follow the library's format.
     */
    protected String getNewStanzaId() {
        return StanzaIdUtil.newStanzaId();
    }

    public List<ScrambleGroupMember> findAllGroupByMemberJid(String uid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMemberDao().findAllGroupByMemberJid(uid);
    }

    /**
     * Reads the current user's uid directly, so a stored user must exist; the query excludes that
     * uid from the sorted list of Scramble users.
     */
    public List<ScrambleContact> findByIsScrambleUserSortedByNameOnlyWithoutOwn() {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByIsScrambleUserSortedByNameOnlyWithoutOwn(true, getCurrentUser().getUid());
    }

    protected void sendPhoneNumberChangeMessage(String messageId, String msisdn, String phoneNumber) {
        XmppConnection.getInstance().sendPhoneNumberChangeMessage(messageId, msisdn, phoneNumber);
    }

    /**
     * Forwards to the connection, which returns the string result; the overload taking a
     * ScrambleMessage inserts into the database directly instead.
     */
    protected String saveCallMessage(String mId, String messageId, String msisdn, long callFetcherId, String id, int callType) {
        return XmppConnection.getInstance().saveCallMessage(mId, messageId, msisdn, callFetcherId, id, callType);
    }

    protected void updateCallStatus(String mClientId, int status) {
        XmppConnection.getInstance().updateCallStatus(mClientId, status);
    }

    protected void syncContactOnAdd(String jid) {
        XmppConnection.getInstance().syncContactOnAdd(jid);
    }

    protected ScrambleMessage findLastChatMessage(String mId, String message) {
        return ScrambleDatabase.getINSTANCE(this).scrambleMessageDao().findLastChatMessage(mId, message);
    }

    protected ScrambleGroupMessage findLastGroupChatMessage(String mId, String message) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupMessageDao().findLastChatMessage(mId, message);
    }

    protected LiveData<List<ScrambleContact>> findAllIsScrambleUser() {
        return ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findAllIsScrambleUser();
    }

    protected LiveData<List<ScrambleStories>> getAllStories() {
        return ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().getAllStories();
    }

    protected List<ScrambleStories> findUserStories(String uid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().findUserStories(uid);
    }

    protected LiveData<List<ScrambleStories>> findStories(String uid) {
        return ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().findStories(uid);
    }

    protected void updateSeen(String position, boolean seen) {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().updateSeen(position, seen);
    }

    protected ScrambleStories findStoryById(String position) {
        return ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().findStoryById(position);
    }

    protected void updateStoryDeleted(String position) {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().updateStoryDeleted(position);
    }

    protected void checkExpireStories() {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().checkExpireStories();
    }

    protected void insertStories(ScrambleStories stories) {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().insert(stories);
    }

    protected void updateStoryViews(String mPosition, String views) {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().updateStoryViews(mPosition, views);
    }

    protected void updateFromName(String jid, String contactName) {
        ScrambleDatabase.getINSTANCE(this).scrambleStoriesDao().updateFromName(jid, contactName);
    }

    protected void getUserMamMessages(String userJidTo, Date newDate) {
        XmppConnection.getInstance().getUserMamMessages(userJidTo, newDate);
    }

    protected void setLogOutCallBack(LogOutCallBack logOutCallBack) {
        XmppConnection.getInstance().setLogOutCallBack(logOutCallBack);
    }

    /**
     * clearAllTables wipes every Room table, including the user table, but the static user field
     * is not reset, so getCurrentUser keeps returning the cached user until refreshUser runs.
     */
    protected void clearDb() {
        ScrambleDatabase.getINSTANCE(this).clearAllTables();
    }

    /**
     * Returns 0 when no contact row has this uid, so a missing row reads the same as no unread
     * messages.
     */
    protected int getIndividualMessagesUnreadCount(String mPosition) {
        ScrambleContact scrambleContact = ScrambleDatabase.getINSTANCE(this).scrambleContactDao().findByUidSync(mPosition);

        if (scrambleContact != null) {
            return scrambleContact.getUnreadCount();
        } else {
            return 0;
        }
    }

    /**
     * Group counterpart: returns 0 when no group row matches the JID.
     */
    protected int getgroupMessagesUnreadCount(String mPosition) {
        ScrambleGroup scrambleGroup = ScrambleDatabase.getINSTANCE(this).scrambleGroupDao().findGroupByJid(mPosition);

        if (scrambleGroup != null) {
            return scrambleGroup.getUnreadCount();
        } else {
            return 0;
        }
    }

    /**
     * Finds the message by stanza id and deletes it; an unknown id does nothing.
     */
    protected void deleteMoneyMessage(String mMessageStanzaId) {
        ScrambleDatabase scrambleDatabase = ScrambleDatabase.getINSTANCE(this);
        ScrambleMessage scrambleMessage = scrambleDatabase.scrambleMessageDao().findMessageByStanzaId(mMessageStanzaId);

        if (scrambleMessage != null) {
            scrambleDatabase.scrambleMessageDao().delete(scrambleMessage);
        }
    }

    public void checkIfContactNotExists(String uid, String msisdn) {
        XmppConnection.getInstance().checkIfContactNotExists(uid, msisdn);
    }

    protected void forceStop(boolean reconnect) {
        XmppConnection.getInstance().forceStop(reconnect);
    }

    public void setCallInviteCallBack(CallInviteCallBack callInviteCallBack) {
        XmppConnection.getInstance().setCallInviteCallBack(callInviteCallBack);
    }

    protected void sendCallMessage(String senderId, String jid, String mId, String callType) {
        XmppConnection.getInstance().sendCallMessage(senderId, jid, mId, callType);
    }

    protected ScrambleGroup findGroupByProductId(String productId) {
        return ScrambleDatabase.getINSTANCE(this).scrambleGroupDao().findGroupByProductId(productId);
    }

    /**
     * Inserts the given row synchronously, unlike the six-argument saveCallMessage, which hands
     * the data to XmppConnection.
     */
    protected void saveCallMessage(ScrambleMessage scrambleMessage) {
        getDatabase().scrambleMessageDao().insert(scrambleMessage);
    }

    /**
     * Writes the last message text and time for the given contact through the contact DAO, opening
     * the database through getDatabase if needed.
     */
    protected void updateLastMessage(String jid, String string, long time) {
        getDatabase().scrambleContactDao().updateLastMessage(jid, string, time);
    }
}
