/*
 * Each test logs a fresh account in through AppScreenTest.logIn, which returns only once
 * XmppConnectionService has authenticated it. It then sets off one background path the way Android
 * would: destroying the service, a broadcast, a push job, a lifecycle change or a sync request. It
 * polls with waitUntil until XmppConnection's singleton, WorkManager or the contact database shows
 * the result. The inherited service field is set to null whenever a test destroys the service
 * itself, so idle() builds a new controller when the app starts the service again.
 * PhoneContacts.rows is static, so each test that registers the provider clears it first.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.ixmelor.fcm.BeetJobService;
import com.ixmelor.fragments.HomeFragment;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.roster.Roster;
import org.junit.Test;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBinder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;
import zalvovo.xmpp.contacts_sync.ContactsSyncAdapterService;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.core.XmppConnectionService;
import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * What runs in the background for a logged-in user, each started as Android starts it: the
 * connection service, the connection worker (WorkManager), the receivers that restart the service,
 * the idle countdown of the app's screens, and contacts sync (the sync adapter and the contacts
 * observer, over a small contacts provider standing in for the phone's).
 */
public class BackgroundJobsTest extends AppScreenTest {

    @Test
    public void serviceKeepsTheConnectionAndItsPollThreadEndsWithIt() {
        logIn(server.createUser("abe.bg@example.com", "Abe", "password-a"), "Abe");
        // Keep the thread itself: once the service is destroyed, the test can still check the same
        // thread object.
        Thread poll = XmppConnectionService.sThread;
        assertTrue(poll.isAlive());
        // The service keeps running here, so the reconnection awaited below has to come from the
        // service itself.
        XmppConnection.getInstance().forceStop();
        waitUntil("the connection dropped", () -> !XmppConnection.getInstance().isConnected());
        waitUntil("the service reconnected", () -> XmppConnection.getInstance().isAuthenticated());
        service.destroy();
        // Cleared so closeActivity does not destroy the service a second time, and so idle()
        // builds a new controller if the app starts the service again.
        service = null;
        // The thread ends some time after destroy returns, so the test polls for it instead of
        // checking once.
        waitUntil("the poll thread ended", () -> !poll.isAlive());
    }

    @Test
    public void pushJobBringsTheConnectionBackThroughTheConnectionWorker() throws Exception {
        logIn(server.createUser("bea.bg@example.com", "Bea", "password-b"), "Bea");
        // With the service gone and the connection dropped, only the job below can bring the
        // connection back.
        service.destroy();
        service = null;
        XmppConnection.getInstance().forceStop();
        waitUntil("the connection dropped", () -> !XmppConnection.getInstance().isConnected());

        // Started as a plain started service with start id 1; the job in turn enqueues the
        // connection worker that the test checks.
        Robolectric.buildService(BeetJobService.class).create().startCommand(0, 1);
        waitUntil("the worker reconnected", () -> XmppConnection.getInstance().isAuthenticated());
        // Wait for a finished state first: FAILED and CANCELLED are finished too, so the assertion
        // below tells them apart from SUCCEEDED.
        waitUntil("the worker done", () -> workState().isFinished());
        assertEquals(WorkInfo.State.SUCCEEDED, workState());
    }

    @Test
    public void bootNetworkAndARemovedTaskStartTheServiceAgain() {
        // Alarms then go off once the main looper's clock passes their time, which restartsAfter
        // relies on when it passes three seconds.
        ShadowAlarmManager.setAutoSchedule(true);
        logIn(server.createUser("cal.bg@example.com", "Cal", "password-c"), "Cal");

        // swiped away: Android tells the service, then destroys it
        restartsAfter(() -> {
            // Null after destroy, so the wait in restartsAfter for service != null only passes
            // once idle() has built a new service from the app's restart.
            service.get().onTaskRemoved(new Intent());
            service.destroy();
            service = null;
        });
        restartsAfter(() -> {
            // The service is still alive in these two cases, so the connection is dropped first
            // and the broadcast has to start the service again.
            XmppConnection.getInstance().forceStop(false);
            app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        });
        restartsAfter(() -> {
            XmppConnection.getInstance().forceStop(false);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        });
    }

    @Test
    public void idleInTheBackgroundSendsLastSeenAndAwayAndTheOtherUsersLastSeenShows() throws Exception {
        StandInServer.Account dot = server.createUser("dot.bg@example.com", "Dot", "password-d");
        StandInServer.Account eli = server.createUser("eli.bg@example.com", "Eli", "password-e");
        server.befriend(dot.uid(), eli.uid());
        // Eli's own client; its roster is how the test observes the presence Dot's app sends.
        Peer peer = new Peer(eli);
        Roster roster = Roster.getInstanceFor(peer.connection);
        logIn(dot, "Dot");
        launch();
        waitForScreen(HomeFragment.class);
        waitUntil("Dot online", () -> presenceOf(roster, dot).isAvailable());

        // The process is reported as cached before the screen stops, so anything the app checks
        // while stopping already sees it in the background.
        inBackground(true);
        controller.pause().stop();
        // Runs the timers due within two seconds of looper time; the wait below keeps idling until
        // Dot's away presence arrives.
        passTime(Duration.ofSeconds(2));
        waitUntil("Dot away", () -> presenceOf(roster, dot).getMode() == Presence.Mode.away);

        // The reverse order: the process counts as foreground again before the screen resumes.
        inBackground(false);
        controller.start().resume();
        waitUntil("Dot available again", () -> presenceOf(roster, dot).getMode() == Presence.Mode.available);

        // Eli is idle too, a second after Eli's last activity: Dot's app shows when Eli was last seen
        waitUntil("Eli a contact", () -> contact(eli) != null);
        // 1100 ms of real time, a little over the second described above.
        Thread.sleep(1100);
        // An available presence with mode away, which Dot's app receives from Eli's connection.
        Presence away = new Presence(Presence.Type.available);
        away.setMode(Presence.Mode.away);
        peer.connection.sendStanza(away);
        waitUntil("Eli's last seen", () -> contact(eli).getStatus() != null && contact(eli).getStatus().startsWith("Last seen "));
        // Eli's client is not closed by the base class's teardown.
        peer.connection.disconnect();
    }

    @Test
    public void syncAdapterFindsWhichPhoneContactsUseTheApp() throws Exception {
        StandInServer.Account fox = server.createUser("fox.bg@example.com", "Fox", "password-f");
        StandInServer.Account gil = server.createUser("gil.bg@example.com", "Gil", "password-g");
        // Gil's number matches the first row below; the second row's number belongs to no account.
        server.setPhoneNumber(gil.uid(), "+447700900123");
        PhoneContacts.rows.clear();
        PhoneContacts.rows.add(new String[]{"Gil Mobile", "+447700900123"});
        PhoneContacts.rows.add(new String[]{"Plumber", "+14155550100"});
        // Registered under the contacts authority, so the app's queries on the contacts URIs reach
        // PhoneContacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        logIn(fox, "Fox");

        Intent bind = new Intent("android.content.SyncAdapter");
        // The service and the test share one process, so asInterface wraps the binder returned by
        // onBind and calls it directly.
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(
                Robolectric.buildService(ContactsSyncAdapterService.class, bind).create().get().onBind(bind));
        SyncResult[] finished = new SyncResult[1];
        // the system's sync manager asks for the sync
        ShadowBinder.setCallingUid(Process.SYSTEM_UID);
        // Only the final result is kept; the wait at the end of the test reads it.
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
                finished[0] = result;
            }
        }, ContactsContract.AUTHORITY, app.getScrambleCustomAccount(), null);

        waitUntil("Gil found", () -> contact(gil) != null);
        assertEquals("+447700900123", contact(gil).getPhoneNumber());
        // Gil's row is matched to the account, while the unmatched number is kept only as a phone
        // contact.
        assertTrue(contact(gil).getIsScrambleUser());
        assertTrue(app.getDatabase().scrambleContactDao().findByPhoneNumberSync("+14155550100").isPhoneContact());
        waitUntil("the sync finished", () -> finished[0] != null && !finished[0].hasError());
    }

    @Test
    public void newPhoneContactSyncs() {
        StandInServer.Account hub = server.createUser("hub.bg@example.com", "Hub", "password-h");
        StandInServer.Account ivy = server.createUser("ivy.bg@example.com", "Ivy", "password-i");
        server.setPhoneNumber(ivy.uid(), "+33612345678");
        // Empty, so the only phone contact is the one inserted below.
        PhoneContacts.rows.clear();
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Granted before login, so the app may read contacts from the start.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        logIn(hub, "Hub");

        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.DISPLAY_NAME, "Ivy");
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+33612345678");
        // Goes to PhoneContacts.insert, which adds the row and notifies observers of
        // Contacts.CONTENT_URI.
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        // Runs what the change notification scheduled within a second of looper time.
        passTime(Duration.ofSeconds(1));
        waitUntil("Ivy found", () -> contact(ivy) != null && contact(ivy).getIsScrambleUser());
    }

    /**
     * The connection goes down with what happens; the restart alarm the app set goes off, and the
     * service it starts logs the user in again.
     */
    private void restartsAfter(Runnable happening) {
        happening.run();
        waitUntil("the connection down", () -> !XmppConnection.getInstance().isConnected());
        // The restart alarm must already be set when the connection is found down.
        assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null);
        // With auto-scheduling on, an alarm due within these three seconds goes off and starts the
        // service.
        passTime(Duration.ofSeconds(3));
        // service becomes non-null only when idle() sees the app start XmppConnectionService.
        waitUntil("the service started again and logged in", () -> service != null && XmppConnection.getInstance().isAuthenticated());
    }

    private WorkInfo.State workState() {
        try {
            // The future's get() blocks until WorkManager answers; if no work exists under that
            // name, get(0) throws and the test fails with an AssertionError.
            return WorkManager.getInstance(app).getWorkInfosForUniqueWork("ConnectionWorker-OneTime").get().get(0).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** What Android tells the app about its process: in the foreground or not. */
    private void inBackground(boolean background) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.processName = app.getPackageName();
        process.pkgList = new String[]{app.getPackageName()};
        // Only the importance differs between the two states, cached or foreground.
        process.importance = background ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        // Replaces the process list with this single entry each time.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    private static Presence presenceOf(Roster roster, StandInServer.Account account) {
        try {
            // JID parsing declares a checked exception, so any failure ends the test as an
            // AssertionError.
            return roster.getPresence(JidCreate.bareFrom(account.jid()));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private ScrambleContact contact(StandInServer.Account account) {
        // Accounts are keyed by their uid as a string; the tests read null here as not yet found.
        return app.getDatabase().scrambleContactDao().findByUidSync("" + account.uid());
    }

    /**
     * The phone's contacts (the provider is absent under Robolectric): answers the Contactables
     * query contact sync makes, and tells observers of a new contact as the real provider does.
     */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Each row is a display name and a number; it is static, so rows outlive a test unless it
         * clears them.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Selection, arguments and sort order are ignored: every query gets every row, with
            // only the columns it asked for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    switch (projection[c]) {
                        case ContactsContract.Data.DISPLAY_NAME_PRIMARY: row[c] = rows.get(i)[0]; break;
                        case ContactsContract.CommonDataKinds.Phone.NUMBER:
                        case ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER: row[c] = rows.get(i)[1]; break;
                        case ContactsContract.RawContacts.ACCOUNT_NAME: row[c] = "Phone"; break;
                        // Any other column gets the 1-based row number, so the second row's
                        // ID-like columns read 2.
                        default: row[c] = i + 1;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(new String[]{values.getAsString(ContactsContract.Data.DISPLAY_NAME),
                    values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
            // Notifies the contacts URI rather than the one inserted into, so observers registered
            // on Contacts hear about the new row.
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            // The new row count serves as the row's id, so the first insert into an empty list
            // returns the URI with /1 appended.
            return Uri.withAppendedPath(uri, "" + rows.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
