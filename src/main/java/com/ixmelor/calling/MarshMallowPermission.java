/*
 * Wraps Android runtime permission checks and requests for an Activity in static helpers. Each
 * is*Allowed or can* method asks ContextCompat.checkSelfPermission and returns true only when
 * every permission it lists is granted. Each request method calls Activity.requestPermissions with
 * the caller's requestCode. The user's answer arrives later in that activity's
 * onRequestPermissionsResult with the same code, so callers check first, request when something is
 * missing, and act in the callback. Some request methods skip the request when the grant is
 * already held, while others always ask; no state is kept between calls.
 */
package com.ixmelor.calling;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Holds only static methods and no fields; every method takes the Activity whose grants are
 * checked or whose system dialog is shown.
 */
public class MarshMallowPermission {


    /**
     * Any result other than PERMISSION_GRANTED, including denied, gives false.
     */
    public static boolean haveFingerPrintPermission(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    public static void requestFingerPrintPermission(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.USE_FINGERPRINT)
                != PackageManager.PERMISSION_GRANTED) {
            // Reached only when the grant is missing, so a call made after the user has allowed
            // fingerprint use sends no request.
            activity.requestPermissions(new String[]{Manifest.permission.USE_FINGERPRINT}, requestCode);
        }
    }

    public static void cameraAllowInMarshMallow(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Camera and both storage permissions go out in one array under one requestCode, so
            // the result arrays in the callback hold three entries in this order.
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    public static boolean isCameraAllowed(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        return true;
    }

    /**
     * True only when both the read and the write storage grants are held; one missing grant gives
     * false.
     */
    public static boolean isStorageAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isBackgroundProcessKillAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.KILL_BACKGROUND_PROCESSES)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void backgroundProcessKillAllowInMarshMallow(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.KILL_BACKGROUND_PROCESSES)
                != PackageManager.PERMISSION_GRANTED) {
            // The request goes out only while the grant is missing; otherwise the method returns
            // without any callback following.
            activity.requestPermissions(new String[]{Manifest.permission.KILL_BACKGROUND_PROCESSES}, requestCode);
        }
    }

    /**
     * When either grant is missing, both are requested together in one call under the requestCode.
     */
    public static void allowExternalStorageReadWrite(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    /**
     * Checks only the read grant, so this can be true while isStorageAllowed is still false.
     */
    public static boolean isGalleryAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isAudioRecordAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * Requests on every call with no prior check, whatever the current grant; callers can test
     * isAudioRecordAllowed first to avoid a needless request.
     */
    public static void recordAudio(Activity activity, int requestCode) {
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                requestCode);
    }

    public static void readLocation(Activity activity, int requestCode) {
        // Fine and coarse location are asked for together with no prior check;
        // isReadLocationAllowed returns true only when both are granted.
        activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    public static boolean isReadLocationAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }


    /**
     * BLUETOOTH and BLUETOOTH_ADMIN must both be granted; either one missing gives false.
     */
    public static boolean isBlueToothAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.BLUETOOTH_ADMIN)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestBlueTooth(Activity activity, int requestCode) {
        // Always asks for both Bluetooth permissions in one call, without checking whether they
        // are already held.
        activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN}, requestCode);
    }

    public static void requestPhoneCall(Activity activity, int requestCode) {

        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, requestCode);
        }
    }

    public static boolean isPhoneCallAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isSmsAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Performs the same SEND_SMS check and request as requestSendSms, under the caller's
     * requestCode.
     */
    public static void getSmsAllowed(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, requestCode);
        }
    }

    public static void requestSendSms(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.SEND_SMS}, requestCode);
        }
    }

    public static boolean isSendSmsAllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.SEND_SMS)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCallLogs(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CALL_LOG)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CALL_LOG}, requestCode);
        }
    }

    /**
     * True only when READ_CALL_LOG is granted.
     */
    public static boolean isReadCallLogsllowed(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CALL_LOG)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks only for READ_CONTACTS, so canReadWriteContacts can stay false after this grant because
     * it also needs WRITE_CONTACTS.
     */
    public static void requestReadContacts(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, requestCode);
        }

    }

    /**
     * Needs both the read and the write contacts grants; requestReadWriteContacts is the method
     * that asks for the pair.
     */
    public static boolean canReadWriteContacts(Activity activity) {
        return ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request is made when either contacts grant is missing.
     */
    public static void requestReadWriteContacts(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity,
                Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS},
                    requestCode);
        }

    }

    public static void getAllRequiredPermissions(Activity activity, int requestCode) {
        // Requests audio, camera and both storage permissions in one call with no prior check; the
        // callback's result arrays follow this order.
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
    }

    public static void getRequiredPermissions(Activity activity, int requestCode) {
        // A narrower set than getAllRequiredPermissions, covering audio and camera only, again
        // requested without a prior check.
        activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, requestCode);
    }

}
