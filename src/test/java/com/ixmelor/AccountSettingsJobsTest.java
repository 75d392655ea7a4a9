/*
 * Exercises the account settings screen end to end against the test server. Every test first calls
 * openSettings, which creates a user, logs it in locally and opens the settings screen from the
 * home menu. Each test then acts on one setting and checks the stored user, the preferences, the
 * server's profile or the intents the app started. When a contact must receive messages, a second
 * XMPP client is kept in peer and closed after the test. Gallery picks and phone contacts are
 * served by the test itself, through pickFromGallery and the PhoneContacts provider.
 */
package com.ixmelor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixmelor.activities.StartActivity;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.AccountSettingsFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.fragments.InviteFriendsFragment;
import com.ixmelor.fragments.LoginFragment;
import com.ixmelor.fragments.SelectBeetWallpaper;

import org.apache.commons.io.FileUtils;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import standin.StandInServer;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.utils.Prefs;

/**
 * The account settings jobs from the launcher: profile and its photo, e-mail, deleting the
 * account, backup frequency, chat wallpaper and inviting friends.
 */
public class AccountSettingsJobsTest extends AppScreenTest {
    /**
     * Set only by tests that need the contact's own XMPP client; closePeer checks for null before
     * disconnecting.
     */
    private Peer peer;

    @After
    public void closePeer() {
        if (peer != null) {
            peer.connection.disconnect();
        }
    }

    /**
     * Storage permissions are granted up front so settings actions do not stop at a prompt. The
     * user is logged in locally before launch, so home opens directly. The popup's click listener
     * is called with the setting item, because the test cannot tap the popup's items the way a
     * user would.
     */
    private StandInServer.Account openSettings(String email) {
        StandInServer.Account me = server.createUser(email, "Ann", "secret-ann");
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn(me, "Ann");
        launch();
        waitForScreen(HomeFragment.class);
        click(R.id.acc_options);
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.setting));
        waitForScreen(AccountSettingsFragment.class);
        return me;
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    /** Answers the gallery the screen opened with a picture file. */
    private void pickFromGallery() throws Exception {
        // The next started activity must be ACTION_PICK. The bundled Blue.png asset is copied to
        // the cache dir and its file Uri is returned as the pick, then idle lets the screen handle
        // the result before the caller checks.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getCacheDir(), "picked.png");
        FileUtils.copyInputStreamToFile(app.getAssets().open("wallpapers/Blue.png"), picture);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
    }

    @Test
    public void profileShowsAndANewPhotoReachesTheServerAndTheContacts() throws Exception {
        StandInServer.Account bob = server.createUser("bob.photo@example.com", "Bob", "secret-bob");
        // Bob's client is started before Ann exists, so it is ready to receive the avatar change
        // message.
        peer = new Peer(bob);
        StandInServer.Account ann = openSettings("ann.photo@example.com");
        // Ann and Bob become friends only after settings are open, so the test waits for Bob to
        // arrive in the local contacts before going on.
        server.befriend(ann.uid(), bob.uid());
        waitUntil("Bob in the contacts", () -> app.findScrambleContactByUid("" + bob.uid()) != null);
        assertEquals("Ann", text(R.id.tv_contact_name));
        assertEquals(ann.email(), text(R.id.tv_email));

        // Storage taken back: once the user allows it again, the gallery opens without a second tap.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.img_contact);
        click(R.id.btnGallery);
        answerPermissionRequests(true);
        pickFromGallery();
        // The avatar URL stays empty until the upload returns, so it is polled.
        waitUntil("the new avatar stored", () -> !TextUtils.isEmpty(app.getCurrentUser().getAvatarUrl()));
        String avatar = app.getCurrentUser().getAvatarUrl();
        assertTrue(avatar, avatar.startsWith(StandInServer.API_URL + "files/"));
        // Bob learns of the change through a message whose stanza id starts with CAU_; the wait
        // first skips messages without an id. The body carries the URL with \/ in place of /, so
        // it is compared after undoing that.
        waitUntil("Bob told", () -> peer.find(m -> m.getStanzaId() != null && m.getStanzaId().startsWith("CAU_")) != null);
        Message told = peer.find(m -> m.getStanzaId().startsWith("CAU_"));
        assertTrue(told.getBody(), told.getBody().replace("\\/", "/").contains(avatar));
    }

    @Test
    public void changeEmailChecksTheDialogThenChangesItOnTheServer() throws Exception {
        StandInServer.Account ann = openSettings("ann.mail@example.com");
        click(R.id.changeEmail);
        // The same address is refused first, then one without an @, each with its own error on the
        // new-address field.
        type(R.id.edt_old_email, ann.email());
        type(R.id.edt_new_email, ann.email());
        click(R.id.btnDone);
        assertEquals(activity.getString(R.string.same_email_err), errorOf(R.id.edt_new_email));
        type(R.id.edt_new_email, "ann.new.example.com");
        click(R.id.btnDone);
        assertEquals(activity.getString(R.string.valid_email_err), errorOf(R.id.edt_new_email));

        type(R.id.edt_new_email, "ann.new@example.com");
        click(R.id.btnDone);
        // The new address is stored locally in the phone-number field and on the server, where a
        // lookup by it returns Ann's uid in the username field.
        waitUntil("the new e-mail shown", () -> text(R.id.tv_email).equals("ann.new@example.com"));
        assertEquals("ann.new@example.com", app.getCurrentUser().getPhoneNumber());
        NewUserModel profile = ApiClient.getRetrofitInstance().create(ApiInterface.class).getUserProfile("ann.new@example.com").execute().body();
        assertEquals(ann.uid(), profile.username);
    }

    @Test
    public void deleteAccountClearsLocalDataAndReturnsToLogin() throws Exception {
        StandInServer.Account ann = openSettings("ann.gone@example.com");
        // A contact added before deletion must also be gone afterwards, showing that local data is
        // cleared beyond the user row.
        app.addContact("bob@example.com", "901", "Bob", null);
        click(R.id.deleteAccount);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the app restarting", () -> activity.isFinishing());
        assertEquals(StartActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(app.getCurrentUser());
        assertNull(app.findScrambleContactByUid("901"));
        // The server's profile for the uid must report status 0 once the account is deleted.
        NewUserModel profile = ApiClient.getRetrofitInstance().create(ApiInterface.class).getUserProfile("" + ann.uid()).execute().body();
        assertEquals(0, profile.status);

        // After teardown a fresh launch finds no user and shows the login screen.
        controller.pause().stop().destroy();
        launch();
        waitForScreen(LoginFragment.class);
    }

    @Test
    public void backupFrequencyIsStored() {
        openSettings("ann.backup@example.com");
        click(R.id.chatBackUp);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The weekly choice is stored only once done is tapped, as the number 4 the test expects.
        popup.getContentView().findViewById(R.id.backupWeekly).performClick();
        popup.getContentView().findViewById(R.id.doneBtn).performClick();
        assertFalse(popup.isShowing());
        assertEquals(4, Prefs.getPrefs(app).getBackUpFrequency());
    }

    @Test
    public void chatWallpaperFromTheAppsWallpapersTheDefaultOrTheGallery() throws Exception {
        openSettings("ann.wallpaper@example.com");
        click(R.id.select_wallpaper);
        click(R.id.btnWallpapers);
        waitForScreen(SelectBeetWallpaper.class);
        // The list shows the bundled wallpaper file names in order, so row 1 is Sand.png, stored
        // as that bare name and echoed in the toast.
        assertEquals(Arrays.asList("Blue.png", "Sand.png"), rows(R.id.listWallpapers));
        clickRow(R.id.listWallpapers, 1);
        assertEquals("Sand.png", Prefs.getPrefs(app).getWallpaperPath());
        waitForToast("Sand.png" + activity.getString(R.string.is_set_as_wallpaper));

        activity.onBackPressed();
        waitForScreen(AccountSettingsFragment.class);
        click(R.id.select_wallpaper);
        // The default choice clears the stored path to null instead of naming a file.
        click(R.id.btnDefaultWallpaper);
        assertNull(Prefs.getPrefs(app).getWallpaperPath());

        click(R.id.select_wallpaper);
        click(R.id.btnGallery);
        // A gallery picture is stored as a path to a readable file, not as the picked Uri.
        pickFromGallery();
        waitUntil("the picture stored as wallpaper", () -> Prefs.getPrefs(app).getWallpaperPath() != null);
        assertTrue(new File(Prefs.getPrefs(app).getWallpaperPath()).canRead());
    }

    @Test
    public void inviteFriendsByEmail() {
        // PhoneContacts is registered for the contacts authority and the read permission is
        // granted, so the invite screen reads the test's contacts.
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        openSettings("ann.invite@example.com");
        click(R.id.invite_friend);
        waitForScreen(InviteFriendsFragment.class);
        // Phil has only a phone number and is left out, so Dora is the single row.
        assertEquals(Collections.singletonList("Dora|dora@example.com"), rows(R.id.list_friends));

        // A tap with an empty message only shows a warning, and the same row is tapped again once
        // text is typed.
        clickRow(R.id.list_friends, 0);
        waitForToast(activity.getString(R.string.please_fill_your_msg));
        type(R.id.edt_message, "Join me");
        clickRow(R.id.list_friends, 0);
        // The chooser wraps the send intent, which must address Dora and start with the typed
        // message followed by text containing the package name.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(send);
        assertArrayEquals(new String[]{"dora@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Join me")
                && send.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    /** The phone's contacts: one with an e-mail address, one with a phone number only. */
    public static class PhoneContacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true marks the provider as ready, so queries reach it.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Columns follow whatever projection the app asks for, and only the display name and
            // DATA are filled while any other column stays null. The same two rows come back
            // whatever the Uri or selection.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : new String[][]{{"Dora", "dora@example.com"}, {"Phil", "+44 20 7946 0000"}}) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    if (projection[i].equals(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME)) row[i] = contact[0];
                    else if (projection[i].equals(ContactsContract.CommonDataKinds.Contactables.DATA)) row[i] = contact[1];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        /**
         * The provider only answers queries; the other operations change nothing and return null
         * or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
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
