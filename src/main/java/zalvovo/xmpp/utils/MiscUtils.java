/*
 * Static helpers for the messaging app: list and array conversions, trimming of user ids, phone
 * numbers and amounts, and checks against Android system services for running services, Doze,
 * foreground state and connectivity. The methods keep no state between calls, and each one that
 * takes a context queries its system service afresh. validateMediaUploadSize combines the two
 * private active-network checks with the size limits read from Prefs, so its answer depends on
 * both the current network and the stored settings.
 */
package zalvovo.xmpp.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;

public class MiscUtils {

    /**
     * Unboxes each element in iteration order into an array sized from size() beforehand; a null
     * element throws NullPointerException during unboxing.
     */
    public static long[] toLongArray(List<Long> list) {
        long[] ret = new long[list.size()];
        Iterator<Long> iterator = list.iterator();
        for (int i = 0; i < ret.length; i++) {
            ret[i] = iterator.next();
        }
        return ret;
    }

    /**
     * Maps each contact to its uid at the same index, e.g. three contacts give a three-element
     * array of their uids.
     */
    public static CharSequence[] toStringArray(List<ScrambleContact> contacts) {
        CharSequence[] ret = new CharSequence[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            ret[i] = (contacts.get(i)).getUid();
        }
        return ret;
    }

    /**
     * Calls toString on every element, so a null entry throws; an empty array yields an empty
     * list.
     */
    public static List<String> toStringList(CharSequence[] charSeq) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < charSeq.length; i++) {
            items.add(charSeq[i].toString());
        }
        return items;
    }

    public static List<Long> toLongList(long[] longArray) {
        List<Long> list = new ArrayList<>(longArray.length);
        for (long i : longArray)
            list.add(i);
        return list;
    }

    /**
     * Keeps everything before the first '@', e.g. "user@host/res" becomes "user". With no '@',
     * indexOf gives -1 and substring throws; a null input also throws, and both cases are caught
     * and return an empty string.
     */
    public static String removeDomain(String string) {
        try {
            return string.substring(0, string.indexOf('@'));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compares fully qualified class names with every running service the ActivityManager reports
     * and returns on the first match.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {

            if (serviceClass.getName().equals(service.service.getClassName())) {

                return true;

            }

        }

        return false;

    }

    /**
     * Splits the list into consecutive slices of chunkSize with a shorter last slice, e.g. 5 items
     * with size 2 give [0,1], [2,3], [4]. Each slice is copied into a new ArrayList, so it does
     * not follow later changes to the input; an empty input gives an empty result.
     */
    public static <T> List<List<T>> chunks(List<T> inputList, int chunkSize) {

        List<List<T>> result = new ArrayList<>();
        int inputListSize = inputList.size();
        for (int i = 0; i < inputListSize; i += chunkSize) {
            result.add(new ArrayList<>(
                    inputList.subList(i, Math.min(inputListSize, i + chunkSize))));
        }
        return result;
    }

    /**
     * Returns the rightmost seven characters, e.g. "123456789" gives "3456789"; a shorter string
     * comes back whole and null stays null.
     */
    public static String getLast7digits(String numbbr) {

        return StringUtils.right(numbbr, 7);
    }

    public static boolean isInDozeMode() {

        // Uses the application-wide instance rather than a passed context; isDeviceIdleMode is
        // queried twice, once for the log and once for the result.
        PowerManager pm = (PowerManager) ScrambleApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        Log.d("PowerManager", "IsIdle = " + pm.isDeviceIdleMode());
        return pm.isDeviceIdleMode();
    }

    public static boolean haveNetworkConnection(Context ctx) {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        // Scans every network, not just the active one, and counts only types named WIFI or
        // MOBILE, so any other connected type still leaves the result false.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {

                if (ni.isConnected())
                    haveConnectedWifi = true;
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected())
                    haveConnectedMobile = true;
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    public static boolean isApplicationInBackground(final Context context) {

        try {

            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();

            // A null process list is reported as not in background.
            if (tasks == null) {

                return false;

            }

            for (ActivityManager.RunningAppProcessInfo task : tasks) {

                // Only processes whose importance equals 100 are checked; if any of them lists
                // this package, the app counts as not in background.
                if (task.importance == 100) {

                    for (String packageName1 : task.pkgList) {

                        if (packageName1.equals(context.getPackageName())) {

                            Log.d(context.getClass().getSimpleName(), "<< Current screen. Not in background");

                            return false;

                        }

                    }

                }

            }

        } catch (Exception e) {

            // Any failure is logged and falls through to the final true.
            Log.e("Exception", e.getMessage());

        }

        return true;

    }

    public static void executeDozeCmd() {

        try {

            // Runs the shell command and blocks until it exits; any exception, including
            // interruption, is swallowed.
            java.lang.Process process = Runtime.getRuntime().exec("dumpsys deviceidle unforce");
            process.waitFor();

        } catch (Exception e) {
            // fails when 'dumpsys' is not available or the rights are missing
        }

    }

    /**
     * Each flavour check returns a constant false, so callers branching on them always take the
     * non-flavour path.
     */
    public static boolean isWeaAppFlavour() {

        return false;
    }

    public static boolean isHoolaPayAppFlavour() {

        return false;
    }

    public boolean isZNBCAppFlavour() {

        return false;

    }

    /**
     * Normalises an amount in two cases: a trailing dot is dropped ("12." becomes "12") and a
     * single decimal digit is padded ("12.5" becomes "12.50"). replace removes every dot, so
     * "1.2." becomes "12"; null, empty, "12" and "12.50" are returned unchanged.
     */
    public static String getExactAmountValue(String inputAmount) {

        String exactCellularAmount = inputAmount;

        if (!TextUtils.isEmpty(inputAmount)) {

            if (inputAmount.endsWith(".")) {

                exactCellularAmount = inputAmount.replace(".", "");

            } else if (inputAmount.indexOf(".") >= 0) {

                String decimalVal = inputAmount.substring(inputAmount.indexOf(".") + 1);

                // Only exactly one digit after the first dot triggers padding, e.g. ".5" becomes
                // ".50".
                if (!TextUtils.isEmpty(decimalVal) && decimalVal.length() == 1) {

                    exactCellularAmount = inputAmount + "0";

                }

            }

        }

        return exactCellularAmount;

    }

    /**
     * Checks only the active network, so a connected Wi-Fi that is not the active network does not
     * count.
     */
    private static boolean getConnectedNetworkIsWifi(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                // connected to wifi
                isConnected = true;

            }

        }
        return isConnected;

    }

    private static boolean getConnectedNetworkIsMobile(Context context) {

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean isConnected = false;

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        if (activeNetwork != null) { // connected to the internet
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                // connected to mobile network
                isConnected = true;

            }

        }
        return isConnected;

    }

    public static boolean validateMediaUploadSize(Context context, File currentFile) {

        boolean result = true;

        int mobileDataLimit = Prefs.getPrefs(context).getMaxMediaSizeOnMobileNetwork();//MB

        int wifiDataLimit = Prefs.getPrefs(context).getMaxMediaSizeOnWifiNetwork();//MB

        // Integer division truncates, e.g. a 20.9 MB file counts as 20 and passes a 20 MB limit.
        long fileSizeMB = currentFile.length() / 1024 / 1024;//MB

        // Wi-Fi is checked first; with neither an active Wi-Fi nor an active mobile network, the
        // file is rejected whatever its size.
        if (getConnectedNetworkIsWifi(context)) {

            if (fileSizeMB > wifiDataLimit) {

                result = false;

            }

        } else if (getConnectedNetworkIsMobile(context)) {

            if (fileSizeMB > mobileDataLimit) {

                result = false;

            }

        } else {

            //Connection is not established
            result = false;

        }

        return result;

    }

    /**
     * Strips at most one leading zero, e.g. "0123" gives "123" and "00123" gives "0123"; a null
     * input throws.
     */
    public static String removeZeroFromNumber(String mobile) {

        if (mobile.startsWith("0")) {

            return mobile.substring(1);

        } else {

            return mobile;

        }

    }

    public static boolean isChezaAppFlavour() {

        return false;
    }

    public static boolean isZCFAppFlavour() {

        return false;
    }

    public static boolean isParezaAppFlavour() {

        return false;
    }

    public static boolean isICheckAppFlavour() {

        return false;
    }

    public static boolean isRDCAppFlavour() {

        return false;
    }

    public static boolean isKigoChatAppFlavour() {

        return false;
    }

    public static boolean isZnbcAppFlavour() {

        return false;
    }

}
