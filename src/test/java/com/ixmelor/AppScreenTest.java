package com.ixmelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.activities.StartActivity;
import com.ixmelor.fragments.ForwardMessagesFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.core.XmppConnectionService;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.Prefs;

/**
 * Base of the tests that drive the app from its launcher: the stand-in server runs once per class,
 * each test starts with an empty database and no connection, {@link #launch()} opens
 * StartActivity and waits out the splash, {@link #logIn} stores a user the way the app does, and
 * the wait helpers idle the main looper (and start the services the app asked for) until the
 * screen shows what is expected, for at most {@link #TIMEOUT}.
 */
@RunWith(AppTestRunner.class)
public abstract class AppScreenTest {
    protected static final Duration TIMEOUT = Duration.ofSeconds(20);
    protected static StandInServer server;

    protected AppController app;
    protected ActivityController<StartActivity> controller;
    protected StartActivity activity;
    protected ServiceController<XmppConnectionService> service;

    @BeforeClass
    public static void startServer() throws Exception {
        // Each test class starts its own server on the same port: a kept-alive connection to the
        // previous one would be dead.
        System.setProperty("http.keepAlive", "false");
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        XmppConnection.getInstance().forceStop(false);
        server.stop();
    }

    /**
     * The database outlives a test in the sandbox: each test starts without a stored user. The
     * last test's connection closes off the main thread; until it has, it would pass for the next
     * user's login.
     */
    @Before
    public void cleanStart() throws InterruptedException {
        app = (AppController) RuntimeEnvironment.getApplication();
        XmppConnection.getInstance().forceStop(false);
        long end = System.nanoTime() + TIMEOUT.toNanos();
        while (XmppConnection.getInstance().isAuthenticated() && System.nanoTime() < end) {
            Thread.sleep(20);
        }
        app.getDatabase().clearAllTables();
        app.refreshUser();
        shadowOf(app).clearStartedServices();
        // The application started for the previous test's user may still be logging it in (its
        // connection worker): wait until that connection is down too.
        waitUntil("the previous user's connection closed", () -> {
            XmppConnection.getInstance().forceStop(false);
            return !XmppConnection.getInstance().isConnected() && !XmppConnection.getInstance().isConnecting();
        });
    }

    @After
    public void closeActivity() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        // The next test's application starts with no stored user, so it doesn't log this one in
        // again against the next class's server.
        app.deleteAllUsers();
    }

    /** Opens the app from its launcher and waits out the splash. */
    protected StartActivity launch() {
        controller = Robolectric.buildActivity(StartActivity.class).setup();
        activity = controller.get();
        passTime(Duration.ofSeconds(3));
        return activity;
    }

    /**
     * Stores the account as the app's verified user, as LoginPresenter does after a good login,
     * and waits until the connection service has logged it in.
     */
    protected void logIn(StandInServer.Account account, String name) {
        app.deleteAllUsers();
        app.createUser(account.email(), name, "" + account.uid(), account.sessionId());
        Prefs.getPrefs(app).setIsVerified(true);
        waitUntil("user stored and logged in", () -> {
            ScrambleUser user = app.getCurrentUser();
            return user != null && user.getUid().equals("" + account.uid()) && XmppConnection.getInstance().isAuthenticated();
        });
    }

    /** Runs what the main looper has due, after starting the services the app asked for. */
    protected void idle() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (XmppConnectionService.class.getName().equals(intent.getComponent().getClassName())) {
                if (service == null) {
                    service = Robolectric.buildService(XmppConnectionService.class, intent).create();
                }
                service.withIntent(intent).startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the permission requests the app has made, as the user would in the system's dialog
     * (one at a time, as Android asks them).
     */
    protected void answerPermissionRequests(boolean grant) {
        answerPermissionRequests(activity, grant);
    }

    /** The same, for the requests of another screen of the app. */
    protected void answerPermissionRequests(Activity screen, boolean grant) {
        ShadowActivity.IntentForResult request;
        while ((request = shadowOf(screen).peekNextStartedActivityForResult()) != null
                && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            shadowOf(screen).getNextStartedActivityForResult();
            String[] names = request.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            int[] results = new int[names.length];
            Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
            if (grant) {
                shadowOf(app).grantPermissions(names);
            }
            Intent answer = new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
            shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, answer);
            idle();
        }
    }

    /** Lets the app's clock run on, running what falls due (the splash delay, timers). */
    protected void passTime(Duration duration) {
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TIMEOUT.toNanos();
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what + "; screen shows " + currentFragment() + ", toast " + ShadowToast.getTextOfLatestToast());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The fragment StartActivity shows in its container. */
    protected Fragment currentFragment() {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentById(R.id.start_container);
    }

    protected <F extends Fragment> F waitForScreen(Class<F> type) {
        waitUntil(type.getSimpleName(), () -> type.isInstance(currentFragment()) && currentFragment().getView() != null);
        return type.cast(currentFragment());
    }

    protected void waitForToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> {
            String toast = ShadowToast.getTextOfLatestToast();
            return toast != null && toast.contains(text);
        });
    }

    /** Types into a field of the screen (or of the dialog on top, if it has the field). */
    protected void type(int id, String text) {
        ((TextView) find(id)).setText(text);
        idle();
    }

    protected void click(int id) {
        find(id).performClick();
        idle();
    }

    protected View find(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) {
            view = activity.findViewById(id);
        }
        if (view == null) {
            fail("no view " + activity.getResources().getResourceEntryName(id) + " on " + currentFragment());
        }
        return view;
    }

    /** The error a field shows, or null. */
    protected String errorOf(int id) {
        CharSequence error = ((TextView) find(id)).getError();
        return error == null ? null : error.toString();
    }

    /** The texts of each row a list shows, in order. */
    protected List<String> rows(int recyclerViewId) {
        RecyclerView list = (RecyclerView) find(recyclerViewId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(textsOf(list.getChildAt(i)).trim().replace('\n', '|'));
        }
        return rows;
    }

    /** Taps the row of a list at the given position. */
    protected void clickRow(int recyclerViewId, int position) {
        rows(recyclerViewId);
        ((RecyclerView) find(recyclerViewId)).findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** The texts of the shown views under the root, one a line. */
    protected static String textsOf(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                out.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Ticks the forward picker's entry that shows the name. */
    protected void tapListed(ForwardMessagesFragment picker, String name) {
        RecyclerView list = picker.getView().findViewById(R.id.rv_forward_list);
        View[] item = new View[1];
        waitUntil(name + " listed", () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (textsOf(list.getChildAt(i)).contains(name)) {
                    item[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        item[0].performClick();
        idle();
    }
}
