/*
 * Runs the XMPP connection as an Android service. Binding, rebinding and start commands all call
 * start, which logs in when the connection is unauthenticated and keeps one background poll
 * thread. That thread forces a connect attempt and refreshes the launcher badge every two seconds.
 * Unbinding calls stop, onDestroy ends the poll thread and unregisters what onCreate registered,
 * and removing the app's task stops the connection and asks for a restart by broadcast and alarm.
 * The static sInstance, sActive and sThread carry state across instances and threads.
 */
package zalvovo.xmpp.core;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Log;

import androidx.core.content.ContextCompat;

import me.leolin.shortcutbadger.ShortcutBadger;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.broadcasts.ServiceReStarter;
import zalvovo.xmpp.contacts_sync.ContactsContentObserver;

public class XmppConnectionService extends Service {
    /**
     * sActive and sThread are static, so every instance shares them. stop() clears sActive but
     * does not end the thread; the thread polls while it is sThread, and onDestroy ends it.
     */
    public static boolean sActive;
    public static Thread sThread;
    public static final String BUNDLE_FROM_JID = "b_from";
    public static final String BUNDLE_TO = "b_to";
    public static final String BUNDLE_MESSAGE_BODY = "b_body";
    public static final String BUNDLE_MESSAGE_MEDIA_PATH = "b_media_path";
    public static final String BUNDLE_MESSAGE_TYPE = "b_type";
    public static final String BUNDLE_JID = "b_jid";
    public static final String BUNDLE_JID_LIST = "b_jid_list";
    public static final String BUNDLE_NAME = "b_name";
    public static final String BUNDLE_SENDER_JID= "b_sender_jid";
    public static final String BUNDLE_RECEIVER_JID= "b_receiver_jid";
    public static final String BUNDLE_SENDER_MSISDN = "b_sender_msisdn";
    public static final String BUNDLE_RECEIVER_MSISDN= "b_receiver_msisdn";
    public static final String BUNDLE_RESEND_ID= "b_resend_id";

    public static final String PRESENCE_AVAIABLE = "scrambleapp.presence_available";
    public static final String PRESENCE_UNAVAIABLE = "scrambleapp.presence_unavailable";

    public static final String NEW_MESSAGE = "scrambleapp.newmessage";
    public static final String NEW_UNREAD_MESSAGE = "scrambleapp.new.unread.message";
    public static final String NEW_DECLINED_MESSAGE = "scrambleapp.new.declined.message";
    public static final String NEW_MEDIA_MESSAGE = "scrambleapp.newmediamessage";
    public static final String UI_AUTHENTICATED = "scrambleapp.uiauthenticated";
    public static final String NEW_MUC_MESSAGE = "scrambleapp.newmucmessage";
    public static final String VCARD_UPDATED = "scrambleapp.vCardUpdated";
    public static final String GROUP_CREATED ="scrambleapp.group_created";

    public final static String SCHEME = "content://";
    public final static String AUTHORITY = "com.android.contacts";
    public final static String TABLE_PATH = "scramble_scramble";
    public final static String ACCOUNT= "scramble_scramble_account";

    private static final String TAG= "ScrambleConnService";
    /**
     * This is created on the poll thread after Looper.prepare. stop reads it only to see whether
     * that thread has got that far.
     */
    private Handler mTHandler;
    public BroadcastBoot broadcastReceiver;
    private ContactsContentObserver contactsObserver;

    /**
     * Set in onCreate and returned by getScrambleConnectionService, so it is null until a service
     * instance has been created.
     */
    private static XmppConnectionService sInstance;
    // This is the object that receives interactions from clients.
    protected IBinder mBinder= new ScrambleConnectionServiceBinder();

    public class ScrambleConnectionServiceBinder extends Binder {
        /**
         * Returns the static sInstance, the most recently created service, which is not
         * necessarily the instance that owns this binder.
         */
        public XmppConnectionService getService() {
            return getScrambleConnectionService();
        }
    }

    @Override
    public IBinder onBind(Intent arg0)
    {
        Log.v(TAG, "in onBind");
        // start builds no new thread while sActive is set and the connection is authenticated, so
        // repeated binds add no threads.
        start();
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        Log.v(TAG, "in onRebind");
        start();
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.v(TAG, "in onUnbind");
        stop();
        // Returning true makes the system call onRebind, not onBind, for the next client that
        // binds.
        return true;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "onCreate()");
        sInstance = this;
        registerBroadcast();
        // A change in the phone's contacts syncs them again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true,
                    contactsObserver = new ContactsContentObserver(new Handler()));
        }
    }

    static public XmppConnectionService getScrambleConnectionService() {
        return sInstance;
    }

    /**
     * Starts the network thread.
     * Every 2 seconds it calls forceConnect on the connection and updates the badge count.
     * Logs in if the connection is not authenticated.
     */
    public void start()
    {
        final XmppConnection conn = XmppConnection.getInstance();
        Log.d(TAG,"start() called");
        conn.dumpConnectionInfo();
        // An unauthenticated connection forces a fresh poll thread. Clearing sThread makes any
        // running loop find it has been replaced, so it exits after its current sleep.
        if(!conn.isAuthenticated()) {
            sActive = false;
            sThread = null;
        }
        if (!sActive)
        {
            sActive= true;

            // After stop, sActive is false but the old thread is still alive and still sThread, so
            // it is reused rather than doubled.
            if ((sThread == null) || (!sThread.isAlive())) {
                sThread= new Thread(() -> {
                    // This takes effect on the calling thread, which here is the poll thread.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                    // new Handler() on this thread needs a Looper and throws without this call.
                    Looper.prepare();
                    mTHandler= new Handler();
                    // An interrupt from onDestroy ends the sleep early. The empty catch lets the
                    // loop recheck this condition, which then fails because sThread was cleared.
                    while(sThread == Thread.currentThread())
                    {
                        try
                        {
                            // Every 2000 ms it makes a connect attempt and then a badge refresh.
                            // The loop ends once a newer poll thread or onDestroy replaced it.
                            Thread.sleep(2000L);
                            conn.forceConnect();
                            updateBadgeCount();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                });
                sThread.start();
            }
        }

        // login runs on the calling thread once for each start call made while unauthenticated,
        // after the poll thread is in place.
        if (!conn.isAuthenticated()) {
            conn.login();
        }
    }

    /**
     * Called from the poll thread each cycle. It reads the unread count from the application and
     * applies it to the launcher icon through ShortcutBadger.
     */
    public void updateBadgeCount() {
        int count = ScrambleApplication.getInstance().getUnreadMessagesCount();
        ShortcutBadger.applyCount(ScrambleApplication.getInstance(), count);
    }

    public void stop()
    {
        XmppConnection conn = XmppConnection.getInstance();
        Log.d(TAG,"stop() called");
        conn.dumpConnectionInfo();
        // Chat states are cleared on every stop, even when forceStop is skipped below.
        conn.getChatStates().clear();
        sActive = false;
        // mTHandler is null until the poll thread has started, and then forceStop is not run.
        if (mTHandler != null) {
            conn.forceStop();
        }
    }

    /**
     * START_STICKY lets the system recreate the service after killing it. The intent, which can
     * then be null, is not used here.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG,"onStartCommand()");
        start();
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG,"onDestroy()");
        // The poll thread ends with the service.
        Thread pollThread = sThread;
        sThread = null;
        sActive = false;
        if (pollThread != null) {
            pollThread.interrupt();
        }
        // broadcastReceiver was registered in onCreate. The contacts observer exists only if
        // READ_CONTACTS was granted then, hence the null check.
        unregisterReceiver(broadcastReceiver);
        if (contactsObserver != null) {
            getContentResolver().unregisterContentObserver(contactsObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        XmppConnection conn = XmppConnection.getInstance();
        // The connection is stopped first, and then the broadcast and the alarm below both try to
        // bring the service back.
        conn.forceStop();
        super.onTaskRemoved(rootIntent);
        Log.d(TAG, "onTaskRemoved");
        sendBroadCast();
        tryToStartXmppService(this.getApplicationContext());
    }

    private void sendBroadCast(){
        Intent yoyo = new Intent();
        yoyo.setAction("restartservice");
        yoyo.setClass(this, ServiceReStarter.class);
        sendBroadcast(yoyo);
    }

    public void tryToStartXmppService(Context context) {
        Intent intent = new Intent(context, XmppConnectionService.class);
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, 0);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Log.e("TEST", "Attempting to start service again from " + context.getClass().getName() + " manager =" + manager);
        // 2*1000 puts the trigger 2000 ms after the current elapsed realtime, which counts time
        // since boot including deep sleep.
        long triggerAt = SystemClock.elapsedRealtime() + 2*1000;
        if (manager != null) {
            // From API 23 (M), both an idle-allowed exact alarm and an alarm clock set two seconds
            // ahead on the wall clock are used. Older versions use setExact. A null manager
            // schedules nothing.
            if (Build.VERSION. SDK_INT >= Build.VERSION_CODES.M) {
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
                manager.setAlarmClock(new AlarmManager.AlarmClockInfo(System.currentTimeMillis() + 2*1000, pendingIntent), pendingIntent);
            } else {
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pendingIntent);
            }
        }
    }

    /**
     * A fresh BroadcastBoot is created on each call and registered for the boot, Wi-Fi,
     * connectivity and package-change actions added below.
     */
    private void registerBroadcast() {
        broadcastReceiver = new BroadcastBoot();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.BOOT_COMPLETED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.intent.action.PACKAGE_CHANGED");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addCategory(Intent.CATEGORY_HOME);

        // Any exception from unregistering is ignored, so the registration below still happens.
        try{
            unregisterReceiver(broadcastReceiver);
        }
        catch (Exception ex) {
        }
        registerReceiver(broadcastReceiver, filter);
    }
}
