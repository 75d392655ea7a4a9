/*
 * Writes contact rows into the Android contacts provider as content-provider batches. addContact
 * builds one raw contact under the given account plus three data rows: a phone row, a structured
 * name row, and a custom MIME-typed row. All of them are applied in one applyBatch call.
 * addFakeContact sends a fixed ScrambleContact through that same path, while addMimeTypeToContact
 * attaches only the custom row to an existing raw contact id. Batch failures are logged as
 * warnings and not rethrown.
 */
package zalvovo.xmpp.contacts_sync;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * A helper class for adding our custom contact details in the "Data fields" of the contact.
 */
public class ContactLink {
    private static final String TAG = ContactLink.class.getSimpleName();
    /**
     * Custom MIME type of the app-specific data row, used by both addContact and
     * addMimeTypeToContact.
     */
    private static String MIMETYPE = "vnd.android.cursor.item/com.ixmelor.account.Scramble";

    /**
     * Builds a fixed sample contact and passes it to addContact, so it produces the same four
     * inserts as a real contact.
     */
    public static void addFakeContact(final Context context, final Account account) {
        ScrambleContact contact = new ScrambleContact();
        contact.setName("Test User");
        contact.setAccountName("Test User");
        contact.setPhoneNumber("+447700900123");

        addContact(context, account, contact);
    }

    /**
     * Order matters here: operation index 0 is the raw contact insert, and each later data row
     * uses withValueBackReference(..., 0) to take that row's generated id as its RAW_CONTACT_ID,
     * so the raw contact insert has to stay first.
     */
    public static void addContact(final Context context, final Account account, ScrambleContact contact) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        // make sure we are part of the sync group

        operationList.add(ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(ContactsContract.RawContacts.CONTENT_URI,true))
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                .withValue(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_DEFAULT)
                .build());

        // Phone row: the contact's number goes into DATA1 under the standard phone item type.
        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI,true))
                .withValueBackReference(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.CommonDataKinds.Phone.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.Data.DATA1, contact.getPhoneNumber())
                .build());

        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI,true))
                .withValueBackReference(ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact.getName())
                .build());

        // App-specific row: DATA1 holds the phone number, DATA2 the name and DATA3 the account
        // name.
        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI,true))
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
                .withValue(ContactsContract.Data.DATA1, contact.getPhoneNumber())
                .withValue(ContactsContract.Data.DATA2, contact.getName())
                .withValue(ContactsContract.Data.DATA3, contact.getAccountName())
                .build());

        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operationList);

        } catch (Exception e) {
           // An exception from applyBatch is only logged, so the caller gets no signal that the
           // batch failed.
           Log.w(TAG, e.getMessage());
        }
    }

    /**
     * Unlike addContact, this inserts into a raw contact that already exists, identified by rawId,
     * and it does so without the sync-adapter flag. The three data columns get fixed literal
     * strings rather than contact values.
     */
    public static void addMimeTypeToContact(final Context context, final int rawId) {
        ContentResolver resolver = context.getContentResolver();
        ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();

        Log.d(TAG, "add mime type to contact " + rawId);

        operationList.add(ContentProviderOperation
                .newInsert(addCallerIsSyncAdapterParameter(ContactsContract.Data.CONTENT_URI,false))
                .withValue(ContactsContract.Data.RAW_CONTACT_ID, rawId)
                .withValue(ContactsContract.Data.MIMETYPE, MIMETYPE)
                .withValue(ContactsContract.Data.DATA1, "data1")
                .withValue(ContactsContract.Data.DATA2, "data2")
                .withValue(ContactsContract.Data.DATA3, "data3")
                .build());

        try {
            resolver.applyBatch(ContactsContract.AUTHORITY, operationList);
            Log.d(TAG, "added mimetype to contact");
        } catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    /**
     * With flag true, returns the URI with CALLER_IS_SYNCADAPTER=true appended, marking the write
     * as coming from a sync adapter; with flag false the URI is returned unchanged.
     */
    private static Uri addCallerIsSyncAdapterParameter(Uri uri, boolean flag) {
        if (flag) {
            return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
        }
        return uri;
    }
}
