/*
 * Typed accessors over the app's private SharedPreferences file "beet_prefs": registration and
 * verification flags, profile and Facebook fields, wallet and KYC state, media size limits, call
 * session id and per-user drafts. getPrefs must be called before any instance method, because it
 * opens the file into the static prefs field and returns the one shared Prefs object through which
 * all accessors read and write. Most setters persist with apply, which writes asynchronously,
 * while draft removal and writePrefrenceValue use commit, which blocks until the write finishes.
 * The two static helpers near the end use the default preferences file, so their values are not
 * visible through the instance getters.
 */
package zalvovo.xmpp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Prefs implements Constants {

    /**
     * Shared by all callers, reassigned on each getPrefs call and null before the first one, so an
     * instance method called before getPrefs throws NullPointerException.
     */
    private static SharedPreferences prefs;

    /**
     * Every call returns the same Prefs instance; the context only opens the file, which the
     * platform caches by name, so repeated calls get the same SharedPreferences object.
     */
    public static Prefs getPrefs(Context context) {

        prefs = context.getSharedPreferences(
                "beet_prefs", Context.MODE_PRIVATE);

        return PrefsHelper.ourInstance;

    }

    /**
     * Private so that the holder's single instance is the only one.
     */
    private Prefs() {
    }

    public void setIsRegisterDone(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_done", isDone);
        editor.apply();

    }

    /**
     * Boolean flags read false when never written, so a fresh install reads as not registered, not
     * verified and so on.
     */
    public boolean isRegisterDone() {

        return prefs.getBoolean("is_done", false);

    }

    public void setIsVerifyDone(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("verify_done", isDone);
        editor.apply();

    }

    public boolean isVerifyDone() {

        return prefs.getBoolean("verify_done", false);

    }

    public void setIsVerified(boolean isVerified) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_verified", isVerified);
        editor.apply();

    }

    public boolean isVerified() {

        return prefs.getBoolean("is_verified", false);

    }

    public void setEmail(String email) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("email", email);
        editor.apply();

    }

    public String getEmail() {

        // String getters return null when the key was never set.
        return prefs.getString("email", null);

    }

    public void setFullName(String fullName) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("fullName", fullName);
        editor.apply();


    }

    public String getFullName() {

        return prefs.getString("fullName", null);

    }

    public void setWallpaperPath(String path) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallpaper", path);
        editor.apply();

    }

    public String getWallpaperPath() {

        return prefs.getString("wallpaper", null);

    }

    public void setBackUpFrequency(int path) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("backUpFrequency", path);
        editor.apply();

    }

    public int getBackUpFrequency() {

        return prefs.getInt("backUpFrequency", 2);

    }

    public void clearAll() {

        // Removes every key in this file, including drafts and stored credentials, but not values
        // that writePrefrenceValue put in the default file.
        prefs.edit().clear().apply();

    }

    /**
     * Holder idiom: the JVM initialises ourInstance on the first access to PrefsHelper, inside
     * getPrefs, without explicit locking.
     */
    private static class PrefsHelper {
        private static final Prefs ourInstance = new Prefs();
    }

    public void setMaxMediaSizeOnMobileNetwork(int size) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MAX_MEDIA_SIZE_CELLULAR", size);
        editor.apply();

    }

    public int getMaxMediaSizeOnMobileNetwork() {

        // MiscUtils.validateMediaUploadSize reads this as a whole-megabyte limit on mobile
        // networks.
        return prefs.getInt("MAX_MEDIA_SIZE_CELLULAR", 20);//Default 20 MB

    }

    public void setMaxMediaSizeOnWifiNetwork(int size) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MAX_MEDIA_SIZE_WIFI", size);
        editor.apply();

    }

    public int getMaxMediaSizeOnWifiNetwork() {

        // The matching whole-megabyte limit for uploads over Wi-Fi.
        return prefs.getInt("MAX_MEDIA_SIZE_WIFI", 50);//Default 50 MB

    }

    public void setCallSessionId(String sessionId) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("call_session_id", sessionId);
        editor.apply();

    }

    public String getCallSessionId() {

        return prefs.getString("call_session_id", null);

    }

    public void setKYCStatus(String kycStatus) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("KYC_STATUS", kycStatus);
        editor.apply();

    }

    public String getKYCStatus() {

        // An unset status reads as the string "0".
        return prefs.getString("KYC_STATUS", "0");

    }

    public void setPTTEnable(boolean isPTTEnabled) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PTT_ENABLE", isPTTEnabled);
        editor.apply();

    }

    public boolean isPTTEnable() {

        return prefs.getBoolean("PTT_ENABLE", false);

    }

    public void setFbId(String id) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FB_ID", id);
        editor.apply();

    }

    public String getFbId() {

        return prefs.getString("FB_ID", null);

    }

    public void setFbToken(String token) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FB_TOKEN", token);
        editor.apply();

    }

    public String getFbToken() {

        return prefs.getString("FB_TOKEN", null);

    }

    public void setFbProfile(String profileUrl) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("FB_PROFILE", profileUrl);
        editor.apply();

    }

    public String getFbProfile() {

        return prefs.getString("FB_PROFILE", null);

    }

    public void setDraftMessageUserId(String userId, String draftMessage) {

        SharedPreferences.Editor editor = prefs.edit();
        // The user id itself is the key, so drafts share the key space with fixed keys such as
        // "email"; one draft is kept per user id, and a later set overwrites it.
        editor.putString(userId, draftMessage);
        editor.apply();

    }

    public String getDraftMessageUserId(String userId) {

        return prefs.getString(userId, null);

    }

    public void clearDraftMessageUserId(String userId) {

        // commit writes synchronously, so the removal is on disk before the call returns, unlike
        // the apply calls elsewhere.
        prefs.edit().remove(userId).commit();

    }

    public void setWalletPasscode(String passcode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallet_passcode", passcode);
        editor.apply();
    }

    public String getWalletPasscode() {
        return prefs.getString("wallet_passcode", null);
    }

    public void setBecomeAgent(boolean isDone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("become_agent_done", isDone);
        editor.apply();
    }

    public boolean isBecomeAgent() {
        return prefs.getBoolean("become_agent_done", false);
    }

    public void setFacebookLoggedIn(boolean isDone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FB_LOGGEDIN", isDone);
        editor.apply();
    }

    public boolean isFacebookLoggedIn() {
        return prefs.getBoolean("FB_LOGGEDIN", false);
    }

    public void setIsWalletExists(boolean isWalletExists) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_wallet_exists", isWalletExists);
        editor.apply();
    }

    public boolean isWalletExists() {
        return prefs.getBoolean("is_wallet_exists", false);
    }

    public void setIsKycDone(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_kyc_done", isDone);
        editor.apply();

    }

    public boolean isKycDone() {

        return prefs.getBoolean("is_kyc_done", false);

    }

    public void setIsNSPAFormDone(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("nspa_form_done", isDone);
        editor.apply();

    }

    public boolean isNSPAFormDone() {

        return prefs.getBoolean("nspa_form_done", false);

    }

    public void setIsBTRFormDone(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("btr_form_done", isDone);
        editor.apply();

    }

    public boolean isBTRFormDone() {

        return prefs.getBoolean("btr_form_done", false);

    }

    public void setIsPasscodeSet(boolean isDone) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("is_passcode_set", isDone);
        editor.apply();

    }

    public boolean isPasscodeSet() {

        return prefs.getBoolean("is_passcode_set", false);

    }

    /**
     * Writes to the default preferences file, not "beet_prefs", and commits synchronously; the
     * instance getters cannot read the value back.
     */
    public static void writePrefrenceValue(Context context, String key, String value) {

        SharedPreferences.Editor sharedPrefrence = getSharedPrefrence(context);
        sharedPrefrence.putString(key,value);
        sharedPrefrence.commit();

    }

    public static SharedPreferences.Editor getSharedPrefrence(Context context) {

        // Returns a fresh editor on each call; its changes are lost unless the caller commits or
        // applies it.
        return  PreferenceManager.getDefaultSharedPreferences(context).edit();

    }


    public void setUserFullName(String userFullName) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_full_name", userFullName);
        editor.apply();

    }

    public String getUserFullName() {

        return prefs.getString("user_full_name", null);

    }

    public void setUserNumber(String userNumber) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_number", userNumber);
        editor.apply();

    }

    public String getUserNumber() {

        return prefs.getString("user_number", null);

    }

    public void setUserCountryCode(String countryCode) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("country_code", countryCode);
        editor.apply();

    }

    public String getUserCountryCode() {

        return prefs.getString("country_code", null);

    }

    public void setUserPassword(String password) {

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("user_password", password);
        editor.apply();

    }

    public String getUserPassword() {

        return prefs.getString("user_password", null);

    }

}
