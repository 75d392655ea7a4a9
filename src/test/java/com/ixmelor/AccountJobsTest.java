/*
 * Drives the account flows end to end through the real screens: sign-up with an e-mailed code, the
 * optional profile photo, login, password reset, backup restore, starting while already signed in,
 * and a session the server has ended. Each test starts from the launcher and acts through click,
 * type and enterCode. It then blocks on waitForScreen, waitUntil or waitForToast before checking
 * the stored user, the preferences, the XMPP connection or the server's records. The server both
 * creates accounts up front and exposes what the app sent it, such as the mailed codes and device
 * tokens. signUp and logInWith bring a test to the verification or post-login step, so each test
 * spells out only what differs.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelor.activities.StartActivity;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.fragments.AddProfileImageFragment;
import com.ixmelor.fragments.ForgetPassFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.LoginFragment;
import com.ixmelor.fragments.ResetPasswordFragment;
import com.ixmelor.fragments.RestoreBackupFragment;
import com.ixmelor.fragments.RestoredBackupFragment;
import com.ixmelor.fragments.SignUpFragment;
import com.ixmelor.fragments.VerificationFragment;

import org.jivesoftware.smack.packet.Message;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.StandInServer;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.Prefs;

/**
 * The account jobs as a new user does them, from the launcher against the stand-in server.
 */
public class AccountJobsTest extends AppScreenTest {

    @Test
    public void newUserSignsUpVerifiesSkipsPhotoAndEndsOnHome() {
        launch();
        // signUp returns only after the verification screen shows and the user row exists, so
        // getCurrentUser is not null here. The e-mail is kept in the phone-number field, which is
        // what the next line checks.
        signUp("Nina", "nina@example.com", "password-1");
        ScrambleUser user = app.getCurrentUser();
        assertEquals("nina@example.com", user.getPhoneNumber());
        assertEquals("Nina", user.getName());

        // The code is read from the server's record of mailed codes, which is the same code the
        // user would receive.
        enterCode(server.lastCode("nina@example.com"));
        waitForScreen(AddProfileImageFragment.class);
        click(R.id.tv_skip);
        waitForScreen(HomeFragment.class);
        // The XMPP login runs in the background after verification, so it is polled rather than
        // asserted at once.
        waitUntil("XMPP login of the new user", () -> XmppConnection.getInstance().isAuthenticated());
        assertTrue(Prefs.getPrefs(app).isVerified());
    }

    @Test
    public void signUpChecksEachFieldBeforeAsking() {
        launch();
        click(R.id.txt_signup);
        waitForScreen(SignUpFragment.class);
        // Each row holds the name, e-mail, password and confirm password, then the name of the
        // string resource the error should show. Each row breaks one rule while the other fields
        // stay valid, so only that check can fail.
        String[][] cases = {
                {"", "nina@example.com", "password-1", "password-1", "enter_full_name"},
                {"Nina", "nina@example", "password-1", "password-1", "valid_email_err"},
                {"Nina", "nina@example.com", "short", "short", "enter_8_chars_max_err"},
                {"Nina", "nina@example.com", "password-1", "password-2", "password_not_match"},
        };
        int[] fields = {R.id.edt_fullname, R.id.edt_email_add, R.id.edt_pass, R.id.edt_confirm_pass};
        for (String[] c : cases) {
            // Each field is typed and its error then cleared, so an error left over from the
            // previous row cannot satisfy this row's check.
            for (int i = 0; i < fields.length; i++) {
                type(fields[i], c[i]);
                ((TextView) find(fields[i])).setError(null);
            }
            click(R.id.btn_sign_up);
            // The rows hold resource names rather than ids, so the id is looked up by name at run
            // time; for the third row this resolves enter_8_chars_max_err.
            int error = activity.getResources().getIdentifier(c[4], "string", activity.getPackageName());
            String expected = activity.getString(error);
            // The error may sit on any of the four fields, so the test only requires that one of
            // them shows the expected text.
            boolean shown = false;
            for (int field : fields) {
                shown |= expected.equals(errorOf(field));
            }
            assertTrue(c[4], shown);
            // No dialog means the form was refused locally and no request was started.
            assertNull(c[4], ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void wrongCodeIsRefusedAndResentCodeVerifies() {
        launch();
        signUp("Omar", "omar@example.com", "password-1");
        String first = server.lastCode("omar@example.com");
        // Picks a code that surely differs from the mailed one: 111111 if the real code is 000000,
        // otherwise 000000.
        enterCode(first.equals("000000") ? "111111" : "000000");
        waitForToast("Entered Code didn,t match");

        // The outbox size is taken before the resend, so the wait below is satisfied only by a new
        // mail and not by the first one.
        int mails = server.outbox().size();
        // The clock is moved 61 seconds before resend is tapped; the test relies on resend being
        // accepted only after more than a minute.
        passTime(Duration.ofSeconds(61));
        click(R.id.tv_resend_code);
        waitUntil("a second code mailed", () -> server.outbox().size() > mails);
        // lastCode now returns the resent code, which must pass verification where the wrong one
        // failed.
        enterCode(server.lastCode("omar@example.com"));
        waitForScreen(AddProfileImageFragment.class);
    }

    /**
     * Native graphics mode makes the JPEG written below a real encoded image, so the app can
     * decode it into a BitmapDrawable preview.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoBecomesTheAvatar() throws Exception {
        launch();
        // Permission prompts are allowed here and again after the camera choice, since that step
        // raises its own requests before the camera intent is read.
        answerPermissionRequests(true);
        signUp("Pia", "pia@example.com", "password-1");
        enterCode(server.lastCode("pia@example.com"));
        waitForScreen(AddProfileImageFragment.class);

        click(R.id.iv_choose_image);
        // On this dialog btnWallpapers leads to the camera, as the ACTION_IMAGE_CAPTURE intent
        // checked below shows.
        click(R.id.btnWallpapers);
        answerPermissionRequests(true);

        // The camera app writes the picture where it is asked to and reports success.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The app passes a file Uri in EXTRA_OUTPUT, and the test acts as the camera by writing a
        // 64 by 48 red JPEG at that path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result data is null because a capture with EXTRA_OUTPUT hands back the picture
        // through the file, not through the intent.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil("the preview", () -> ((ImageView) find(R.id.iv_profile_image)).getDrawable() instanceof BitmapDrawable);

        click(R.id.btn_upload_profile_image);
        waitForScreen(HomeFragment.class);
        // The avatar must point under the server's files path, which shows the upload finished
        // instead of a local path being kept.
        String avatar = app.getDatabase().scrambleUserDao().getFirstSync().getAvatarUrl();
        assertTrue(avatar, avatar.startsWith(StandInServer.API_URL + "files/"));
    }

    @Test
    public void registeredUserLogsInDeniesRestoreAndEndsOnHome() {
        // The account already exists on the server, so a login leads to the restore offer instead
        // of verification.
        StandInServer.Account quinn = server.createUser("quinn@example.com", "Quinn", "password-q");
        launch();
        logInWith("quinn@example.com", "password-q");
        waitForScreen(RestoreBackupFragment.class);
        // The server's numeric uid is stored locally as a string, hence the "" + concatenation
        // before comparing.
        assertEquals("" + quinn.uid(), app.getCurrentUser().getUid());
        assertTrue(XmppConnection.getInstance().isAuthenticated());
        // The last dialog shown while logging in must already be dismissed once the restore offer
        // appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(R.id.btn_deny_restore);
        waitForScreen(HomeFragment.class);
    }

    @Test
    public void loginChecksHoldTheCallBackAndAWrongPasswordIsRefused() {
        server.createUser("rita@example.com", "Rita", "password-r");
        launch();
        // A malformed e-mail and then a password that is too short are each refused on the form,
        // and each error is checked on its own field.
        logInWith("rita@example", "password-r");
        assertEquals(activity.getString(R.string.enter_valid_email), errorOf(R.id.edt_email_address));
        logInWith("rita@example.com", "short");
        assertEquals(activity.getString(R.string.enter_valid_password), errorOf(R.id.edt_password));
        // Neither attempt may open a dialog, because none of them should reach the server.
        assertNull("no request sent", ShadowDialog.getLatestDialog());

        // The password is well formed but wrong, so only the server can refuse it. The toast, the
        // unchanged screen and the missing stored user show that nothing was kept.
        logInWith("rita@example.com", "password-x");
        waitForToast("Incorrect password");
        assertTrue(currentFragment() instanceof LoginFragment);
        assertNull(app.getCurrentUser());
    }

    @Test
    public void unverifiedAccountVerifiesAfterLoginAndLeadsOn() throws Exception {
        // The account is created directly through the API and never verified, which is why this
        // login leads to the verification screen.
        ApiClient.getRetrofitInstance().create(ApiInterface.class).createUser("sam@example.com", "Sam", "password-s").execute();
        launch();
        logInWith("sam@example.com", "password-s");
        waitForScreen(VerificationFragment.class);
        // The user row is written in the background after login, so the test waits for it before
        // reading the e-mail.
        waitUntil("the account stored", () -> app.getCurrentUser() != null);
        assertEquals("sam@example.com", app.getCurrentUser().getPhoneNumber());

        enterCode(server.lastCode("sam@example.com"));
        waitForScreen(AddProfileImageFragment.class);
        click(R.id.tv_skip);
        waitForScreen(HomeFragment.class);
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCode() {
        server.createUser("tara@example.com", "Tara", "password-t");
        launch();
        click(R.id.tv_forgetpass);
        waitForScreen(ForgetPassFragment.class);
        // An unknown address gets a toast and keeps the screen, so the same field can be retyped
        // below.
        type(R.id.edt_email_fp, "nobody@example.com");
        click(R.id.btn_send_link);
        waitForToast("Email not found. Please check again.");

        type(R.id.edt_email_fp, "tara@example.com");
        click(R.id.btn_send_link);
        waitForScreen(ResetPasswordFragment.class);
        // The reset needs the code the server mailed to tara, not a code the user sets.
        type(R.id.edt_verify_otp, server.lastCode("tara@example.com"));
        type(R.id.edt_password_rp, "new-password-t");
        type(R.id.edt_confirm_pass_rp, "new-password-t");
        click(R.id.btn_save);
        waitForScreen(LoginFragment.class);

        // Logging in with the new password must now succeed, proving the reset reached the server.
        logInWith("tara@example.com", "new-password-t");
        waitForScreen(RestoreBackupFragment.class);
    }

    @Test
    public void restoreBringsBackArchivedMessagesThenHome() throws Exception {
        StandInServer.Account uma = server.createUser("uma@example.com", "Uma", "password-u");
        StandInServer.Account vic = server.createUser("vic@example.com", "Vic", "password-v");
        // The two accounts are made friends so vic's separate XMPP client can send uma a message.
        server.befriend(uma.uid(), vic.uid());
        Peer peer = new Peer(vic);
        try {
            launch();
            logInWith("uma@example.com", "password-u");
            waitForScreen(RestoreBackupFragment.class);
            // The message arrives live and is stored first, then every local message is deleted,
            // so only the restore from the server's archive can bring it back.
            Message message = peer.chat(uma.jid(), "archived hello");
            peer.connection.sendStanza(message);
            waitUntil("the message stored", () -> app.findByMessageId(message.getStanzaId()) != null);
            app.getDatabase().scrambleMessageDao().deleteAll();

            click(R.id.btn_allow_restore);
            waitForScreen(RestoredBackupFragment.class);
            waitUntil("the message restored", () -> app.findByMessageId(message.getStanzaId()) != null);
            assertEquals("archived hello", app.findByMessageId(message.getStanzaId()).getMessageBody());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            click(R.id.btn_next);
            waitForScreen(HomeFragment.class);
        } finally {
            peer.connection.disconnect();
        }
    }

    @Test
    public void failedRestoreClosesItsDialogAndLeadsOn() {
        server.createUser("wes@example.com", "Wes", "password-w");
        launch();
        logInWith("wes@example.com", "password-w");
        waitForScreen(RestoreBackupFragment.class);
        // The XMPP connection is stopped before restore is tapped, so the restore has to fail, and
        // the test checks that its dialog still closes and the flow moves on.
        XmppConnection.getInstance().forceStop(false);
        waitUntil("disconnected", () -> !XmppConnection.getInstance().isAuthenticated());

        click(R.id.btn_allow_restore);
        waitForScreen(RestoredBackupFragment.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedInUserStartsOnHomeAndSendsItsPushToken() {
        StandInServer.Account xia = server.createUser("xia@example.com", "Xia", "password-x");
        // The push token is placed in the default preferences under fcm_token before launch, as if
        // it had already been received.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("fcm_token", "push-token-xia").commit();
        // The user is logged in locally before launch, so the app starts on home and sends the
        // token by itself.
        logIn(xia, "Xia");
        launch();
        waitForScreen(HomeFragment.class);
        waitUntil("the push token sent", () -> "push-token-xia".equals(server.deviceToken(xia.uid())));
    }

    @Test
    public void refusedSessionLogsOutClearsDataAndReturnsToLogin() {
        StandInServer.Account yan = server.createUser("yan@example.com", "Yan", "password-y");
        // A local user is stored with a session string the server does not accept, and is marked
        // verified so that start-up goes on to use that session.
        app.createUser(yan.email(), "Yan", "" + yan.uid(), "a-session-the-server-ended");
        Prefs.getPrefs(app).setIsVerified(true);
        launch();
        // peek is used so the wait does not consume the restart intent, which is read on the next
        // line.
        waitUntil("the app restarted", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(app.getDatabase().scrambleUserDao().getFirstSync());
        assertEquals(activity.getString(R.string.logout_err_msg),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // The old activity is torn down and the restart intent is launched as a fresh activity,
        // like a real restart. Three seconds then pass so timed steps on the start screen finish
        // before the login screen is expected.
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(StartActivity.class, restart).setup();
        activity = controller.get();
        passTime(Duration.ofSeconds(3));
        waitForScreen(LoginFragment.class);
    }

    private void signUp(String name, String email, String password) {
        click(R.id.txt_signup);
        waitForScreen(SignUpFragment.class);
        type(R.id.edt_fullname, name);
        type(R.id.edt_email_add, email);
        type(R.id.edt_pass, password);
        type(R.id.edt_confirm_pass, password);
        click(R.id.btn_sign_up);
        // The confirmation dialog must repeat the typed e-mail before OK is tapped.
        assertEquals(email, ((TextView) find(R.id.edt_alert_email)).getText().toString());
        click(R.id.tv_ok);
        waitForScreen(VerificationFragment.class);
        waitUntil("the new user stored", () -> app.getCurrentUser() != null);
    }

    /**
     * The code must have at least six characters, one per digit box; a shorter one makes substring
     * throw.
     */
    private void enterCode(String code) {
        int[] digits = {R.id.edt_first_digit, R.id.edt_second_digit, R.id.edt_third_digit,
                R.id.edt_fourth_digit, R.id.edt_fifth_digit, R.id.edt_sixth_digit};
        for (int i = 0; i < digits.length; i++) {
            type(digits[i], code.substring(i, i + 1));
        }
    }

    /**
     * Nothing here waits for the result, so each caller waits for the screen, toast or error it
     * expects.
     */
    private void logInWith(String email, String password) {
        type(R.id.edt_email_address, email);
        type(R.id.edt_password, password);
        click(R.id.btn_login);
    }
}
