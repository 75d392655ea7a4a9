/*
 * Keeps per-user settings in a private SharedPreferences file named UserSettings. The two booleans
 * and three timestamps are read once into fields by the constructor and then served from memory,
 * each setter updating its field and then writing the preference with apply. The disconnect time,
 * token and contact-sync values are instead read straight from the file on every call. Timestamps
 * are stored as epoch milliseconds and wrapped in Date on load.
 */
package zalvovo.xmpp.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Date;

import zalvovo.xmpp.utils.DateFormatter;

public class UserSettings {

    private static final String TAG = UserSettings.class.getSimpleName();

    private static final String NAME = "UserSettings";

    private final String REQUIRE_SCRAMBLE_USERS_CHECK = "requireScrambleUsersCheck";

    private final String ENABLE_GROUP_NOTIFICATION = "enableGroupNotifications";

    private final String LAST_MESSAGE_RECEIVED_TIME = "lastMessageReceivedTime";

    private final String LAST_RE_MESSAGE_RECEIVED_TIME = "lastReMessageReceivedTime";

    private final String INSTALL_MESSAGE_RECEIVED_TIME = "installMessageReceivedTime";

    private final String DISCONNECT_TIME = "disconnectTime";

    private final String FCM_TOKEN = "fcmToken";

    private final String PREF_IS_CONTACT_SYNCED = "is_contact_synced";
    private final String PREF_CONTACT_SYNC_COUNT = "contact_sync_count";

    /**
     * Used only to open the preferences file.
     */
    private Application application;

    private boolean requireScrambleUsersCheck;

    private boolean enableGroupNotifications;

    private Date lastMessageReceivedTime;

    private Date lastReMessageReceivedTime;

    private Date installMessageReceivedTime;

    public UserSettings(Application application) {
        this.application = application;

        load();
    }

    /**
     * Looked up on each call rather than held in a field; every read and write in this class goes
     * through it.
     */
    private SharedPreferences getSharedPrefs() {
        return application.getSharedPreferences(NAME,
                 Application.MODE_PRIVATE);
    }

    private void load() {
        // When the keys are absent, the scramble check defaults to off and group notifications
        // default to on.
        requireScrambleUsersCheck = getSharedPrefs().getBoolean(REQUIRE_SCRAMBLE_USERS_CHECK, false);
        enableGroupNotifications = getSharedPrefs().getBoolean(ENABLE_GROUP_NOTIFICATION, true);

        // With nothing stored, the install time comes from DateFormatter.getMorningDate. It is
        // loaded first because both last-received times below default to it, so on a fresh install
        // all three report the same instant.
        installMessageReceivedTime = new Date(getSharedPrefs().getLong(INSTALL_MESSAGE_RECEIVED_TIME, DateFormatter.getMorningDate().getTimeInMillis()));

        lastMessageReceivedTime = new Date(getSharedPrefs().getLong(LAST_MESSAGE_RECEIVED_TIME, installMessageReceivedTime.getTime()));

        lastReMessageReceivedTime = new Date(getSharedPrefs().getLong(LAST_RE_MESSAGE_RECEIVED_TIME, installMessageReceivedTime.getTime()));
    }

    public boolean isEnableGroupNotifications() {
        return enableGroupNotifications;
    }

    public void setEnableGroupNotifications(boolean enableGroupNotifications) {
        this.enableGroupNotifications = enableGroupNotifications;
        // The field is set first, so the getter reflects the change at once, while apply writes to
        // disk in the background.
        getSharedPrefs().edit().putBoolean(ENABLE_GROUP_NOTIFICATION, enableGroupNotifications).apply();
        Log.d(TAG, "setEnableGroupNotifications: " + enableGroupNotifications);
    }

    public Date getLastMessageReceivedTime() {
        return lastMessageReceivedTime;
    }

    public void setLastMessageReceivedTime(Date lastMessageReceivedTime) {
        this.lastMessageReceivedTime = lastMessageReceivedTime;
        // A null date throws a NullPointerException at getTime before anything is written.
        getSharedPrefs().edit().putLong(LAST_MESSAGE_RECEIVED_TIME, lastMessageReceivedTime.getTime()).apply();
    }

    public Date getReLastMessageReceivedTime() {
        return lastReMessageReceivedTime;
    }

    public void setReLastMessageReceivedTime(Date reLastMessageReceivedTime) {
        this.lastReMessageReceivedTime = reLastMessageReceivedTime;
        getSharedPrefs().edit().putLong(LAST_RE_MESSAGE_RECEIVED_TIME, reLastMessageReceivedTime.getTime()).apply();
    }

    public Date getInstallTime () {
        return installMessageReceivedTime;
    }

    public void setInstallTime (Date installTime) {
        this.installMessageReceivedTime = installTime;
        getSharedPrefs().edit().putLong(INSTALL_MESSAGE_RECEIVED_TIME, installTime.getTime()).apply();
    }

    public long getDisconnectTime () {
        // Returns -1 when no disconnect time has ever been stored.
        return getSharedPrefs().getLong(DISCONNECT_TIME, -1L);
    }

    public void setDisconnectTime (long disconnectTime) {
        getSharedPrefs().edit().putLong(DISCONNECT_TIME, disconnectTime).apply();
    }

    public boolean isRequireScrambleUsersCheck() {
        return requireScrambleUsersCheck;
    }

    public void setRequireScrambleUsersCheck(boolean requireScrambleUsersCheck) {
        this.requireScrambleUsersCheck = requireScrambleUsersCheck;
        getSharedPrefs().edit().putBoolean(REQUIRE_SCRAMBLE_USERS_CHECK, requireScrambleUsersCheck).apply();
    }

    public String getFcmToken() {
        // Returns an empty string when no token has been stored.
        return getSharedPrefs().getString(FCM_TOKEN, "");
    }

    public void setFcmToken(String fcmToken) {
        getSharedPrefs().edit().putString(FCM_TOKEN, fcmToken).apply();
    }

    public int getContactSyncCount() {
        // Returns 0 until a count has been stored.
        return getSharedPrefs().getInt(PREF_CONTACT_SYNC_COUNT, 0);
    }

    public void setContactSyncCount(int contactSyncCount) {
        getSharedPrefs().edit().putInt(PREF_CONTACT_SYNC_COUNT, contactSyncCount).apply();
    }

    public void setIsContactSynced(boolean isSynced){
        SharedPreferences.Editor editor = getSharedPrefs().edit();
        editor.putBoolean(PREF_IS_CONTACT_SYNCED, isSynced);
        editor.apply();
    }

    public boolean isContactSynced(){
        // Reports false until setIsContactSynced has stored a value.
        return getSharedPrefs().getBoolean(PREF_IS_CONTACT_SYNCED, false);
    }

    public void clearAll() {
        // Only the stored file is emptied. The fields loaded into this instance keep their values,
        // and load runs only in the constructor.
        getSharedPrefs().edit().clear().apply();
    }
}
