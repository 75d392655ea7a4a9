/*
 * Loads a contact's vCard in the background through WorkManager and stores its nickname and avatar
 * in the local database. enqueue normalizes a uid to its domain-less form and schedules a one-time
 * request carrying it. doWork later reads that uid and fetches the vCard for uid plus the domain.
 * It then updates the matching contact, or inserts a new one when no row was updated and the vCard
 * has a phone number.
 */
package zalvovo.xmpp.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.jivesoftware.smackx.vcardtemp.packet.VCard;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.utils.StringHelper;

public class VCardLoadWorker extends Worker {
    public final static String TAG = VCardLoadWorker.class.getSimpleName();
    private ScrambleDatabase database;

    public VCardLoadWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        // The database comes from the application singleton, so the application must exist before
        // any worker is built.
        database = ScrambleApplication.getInstance().getDatabase();
    }

    @NonNull
    @Override
    public Result doWork() {
        XmppConnection connection = XmppConnection.getInstance();
        String normalizedUid = getInputData().getString("uid");
        // A missing uid, a null vCard or an empty nickname all fall through to Result.failure,
        // which WorkManager does not retry.
        if (normalizedUid != null) {
            VCard vCard = connection.getVCard(normalizedUid + Globals.getDomain());
            if (vCard != null && !TextUtils.isEmpty(vCard.getNickName())) {
                // The avatar value is the vCard's PIC_URL field, and the returned int is compared
                // with 0 below.
                int result = database.scrambleContactDao().updateVCardData(normalizedUid,
                        vCard.getNickName(), vCard.getField("PIC_URL"));
                //if contact does not exist in local db create new
                if (result == 0) {
                    String phone = vCard.getPhoneWork("CELL");
                    // A contact is inserted only when the vCard carries a CELL work phone. Without
                    // one nothing is stored, yet the worker still reports success.
                    if (!TextUtils.isEmpty(phone)) {
                        ScrambleContact newContact = new ScrambleContact();
                        newContact.setUid(normalizedUid);
                        newContact.setNickName(vCard.getNickName());
                        newContact.setPhoneNumber(phone);
                        newContact.setAvatarUrl(vCard.getField("PIC_URL"));
                        database.scrambleContactDao().insert(newContact);
                    }
                }

                Log.d(TAG, "load vcard " + normalizedUid + " success");
                return Result.success();
            }
        }

        Log.d(TAG, "load vcard " + normalizedUid + " failed");
        return Result.failure();
    }

    public static void enqueue(String uid) {
        Log.d(TAG, "enqueue: " + uid);
        WorkManager workManager = WorkManager.getInstance();
        if (workManager != null) {
            // Finished work records are pruned before the network check, so this happens even when
            // nothing is enqueued.
            workManager.pruneWork();
            // When offline, the request is dropped rather than deferred, and a later call to
            // enqueue must schedule it.
            if (!ScrambleApplication.getInstance().isConnectedToNetwork()) {
                return;
            }

            String normalizedUid = uid;
            // uid must be non-null. Only a uid containing '@' goes through removeDomain; one
            // without it is used unchanged.
            if (uid.indexOf('@') >= 0) {
                normalizedUid = StringHelper.removeDomain(uid);
            }
            Data inputData = new Data.Builder()
                    .putString("uid", normalizedUid)
                    .build();

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(VCardLoadWorker.class)
                    .setInputData(inputData)
                    .build();

            workManager.enqueue(workRequest);
        }
    }
}
