/*
 * Reads the device's contactable phone entries and normalizes each number. It keeps one
 * ScrambleContact per distinct number, inserting new ones into the local database and updating
 * some existing rows. After this local pass, it either sends the comma-joined numbers to the XMPP
 * server through syncContactOnAdd, or, when there is no current user, network or authenticated
 * session, sets a user-settings flag saying the check is still needed. syncContacts is
 * synchronized, so calls on one instance run one after another.
 */
package zalvovo.xmpp.contacts_sync;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.HashMap;
import java.util.Set;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.XmppConnection;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleUser;

public class ContactsUpdateTask {

    private static final String TAG = ContactsUpdateTask.class.getSimpleName();

    private PhoneNumberUtil phoneUtil;
    private ScrambleDatabase database;

    public ContactsUpdateTask() {
        phoneUtil = PhoneNumberUtil.getInstance();
        // The database handle is taken once, at construction, so the application instance must be
        // ready when this task is created.
        database = ScrambleApplication.getInstance().getDatabase();
    }

    public synchronized void syncContacts() {
        Log.d(TAG, "syncContacts");
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        String[] projection = new String[]{
                ContactsContract.RawContacts.VERSION,
                ContactsContract.RawContacts.ACCOUNT_NAME,
                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME_PRIMARY,
                ContactsContract.CommonDataKinds.Contactables.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Contactables.IS_PRIMARY,
                ContactsContract.CommonDataKinds.Contactables.HAS_PHONE_NUMBER,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.CommonDataKinds.Contactables.CONTACT_ID,
                ContactsContract.CommonDataKinds.Contactables._ID,
        };
        // Bound to the HAS_PHONE_NUMBER >= ? selection, so only entries whose contact has a phone
        // number are returned.
        String[] numberPresent = new String[]{"1"};
        // Primary entries sort first, then higher ids. Only the first row seen for a number is
        // kept, so this order decides which name and id a shared number gets. For example, if a
        // primary and a non-primary entry both normalize to the same digits, the primary one is
        // stored.
        final Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Contactables.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Contactables.HAS_PHONE_NUMBER + " >= ?", numberPresent, ContactsContract.CommonDataKinds.Contactables.IS_PRIMARY + " desc, " + ContactsContract.CommonDataKinds.Contactables._ID + " desc");
        // Keyed by normalized number, so the same number under several contacts collapses into one
        // entry.
        HashMap<String, ScrambleContact> contacts = new HashMap<String, ScrambleContact>();
        if (c != null && c.moveToFirst()) {
            do {
                try {
                    // This is the data row's _ID from the Contactables view, and it is what gets
                    // stored as the contact id.
                    final Integer contactId = c.getInt(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables._ID));
                    final String contactVersion = c.getString(c.getColumnIndexOrThrow(ContactsContract.RawContacts.VERSION));
                    final String accountName = c.getString(c.getColumnIndexOrThrow(ContactsContract.RawContacts.ACCOUNT_NAME));
                    final String displayName = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME_PRIMARY));
                    final String phone = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    final String normalizedNumber = c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                    c.getString(c.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables.IS_PRIMARY));

                    // Prefers the provider's normalized number and otherwise falls back to a regex
                    // cleanup of the raw number.
                    String n = (!TextUtils.isEmpty(normalizedNumber)) ? normalizedNumber : phone.replaceAll("^+|[^0-9]+", "");

                    if (!TextUtils.isEmpty(n)) {
                        // The leading zero is stripped only for parsing; the map key and stored
                        // phone number keep n unchanged. For example, n "0123456" is parsed as
                        // "123456" but stored as "0123456".
                        String checkNumber = n.startsWith("0") ? n.substring(1) : n;

                        //verify number
                        Phonenumber.PhoneNumber phoneNumber;
                        try {
                            // On a parse failure, continue jumps to the do-while's moveToNext
                            // check, so this row is dropped and the loop proceeds.
                            phoneNumber = phoneUtil.parse(checkNumber, "");
                        } catch (NumberParseException e) {
                            //not a number, drop it
                            continue;
                        }

                        // Later rows that carry the same number are ignored.
                        if (contacts.get(n) == null) {
                            ScrambleContact scrambleContact = new ScrambleContact();
                            scrambleContact.setContactId(contactId);
                            scrambleContact.setContactVersion(contactVersion);
                            scrambleContact.setName(displayName);
                            scrambleContact.setAccountName(accountName);
                            scrambleContact.setPhoneContact(true); // this is a phone contact

                            scrambleContact.setPhoneNumber(n);
                            if (phoneNumber != null) {
                                if (phoneNumber.hasNationalNumber()) {
                                    // The parsed national number and country code are stored
                                    // alongside the full number; for example, country code 44 is
                                    // stored as "+44".
                                    scrambleContact.setNumber(String.valueOf(phoneNumber.getNationalNumber()));
                                }
                                if (phoneNumber.hasCountryCode()) {
                                    scrambleContact.setCountryCode("+" + phoneNumber.getCountryCode());
                                }
                            }
                            contacts.put(n, scrambleContact);
                        }
                    }
                } catch (Exception ex) {
                   // Any exception on one row is logged and only that row is skipped, so the rest
                   // of the cursor is still processed.
                   Log.w(TAG, ex.getMessage() + "error in contact sync");
                }

            } while (c.moveToNext());
            // The cursor is closed here after a non-empty pass; the else branch closes it when the
            // query returned no rows.
            c.close();

            ScrambleUser user = ScrambleApplication.getInstance().getCurrentUser();

            //check contacts for changes and update them based on their version
            Set<String> keys = contacts.keySet();

            for (String key : keys) {
                if (!TextUtils.isEmpty(key)) {
                    ScrambleContact contact = contacts.get(key);

                    refreshContactInDB(contact);
                }
            }

            //flag that a check for Scramble users is still required
            if (user == null || !ScrambleApplication.getInstance().isConnectedToNetwork()  || !XmppConnection.getInstance().isAuthenticated()) {
                // Records that the server lookup did not run, instead of sending the numbers.
                ScrambleApplication.getInstance().getUserSettings().setRequireScrambleUsersCheck(true);
            } else {
                // the server says which numbers belong to users; those become contacts
                XmppConnection.getInstance().syncContactOnAdd(TextUtils.join(",", keys));
            }
        } else if (c != null) {
            // Empty result: nothing is stored, and neither the server call nor the flag happens.
            c.close();
        }
    }

    private void refreshContactInDB(ScrambleContact loadedContact) {
        // Matches on the normalized number that serves as the map key in syncContacts.
        ScrambleContact contactInDB = database.scrambleContactDao().findByPhoneNumberSync(loadedContact.getPhoneNumber());

        if (contactInDB == null) {
            //The contact isn't in the database yet so just add it
            loadedContact.setIsScrambleUser(false);
            // New rows start as a phone contact that is not a user, not in the roster, not synced,
            // and has no message date.
            loadedContact.setRoster(false);
            loadedContact.setSynced(false);
            loadedContact.setPhoneContact(true);
            loadedContact.setMessageDate(null);

            database.scrambleContactDao().insert(loadedContact);
        } else {
            // An existing row changes only when three things hold: both versions are non-empty,
            // the stored row has no national number yet, and the versions differ. For example,
            // stored version "3" with an empty number and loaded version "4" is overwritten; equal
            // versions cause no write.
            if (!TextUtils.isEmpty(contactInDB.getContactVersion()) && !TextUtils.isEmpty(loadedContact.getContactVersion())) { //both have version

                if (TextUtils.isEmpty(contactInDB.getNumber())) {
                    if (!loadedContact.getContactVersion().equals(contactInDB.getContactVersion())) {
                        contactInDB.setContactId(loadedContact.getContactId());
                        contactInDB.setContactVersion(loadedContact.getContactVersion());
                        contactInDB.setAccountName(loadedContact.getAccountName());

                        //reset fields to new changes in contact
                        contactInDB.setName(loadedContact.getName());
                        contactInDB.setPhoneNumber(loadedContact.getPhoneNumber());
                        contactInDB.setCountryCode(loadedContact.getCountryCode());
                        contactInDB.setNumber(loadedContact.getNumber());

                        // Roster and synced become true only when the loaded contact carries a
                        // non-empty uid.
                        contactInDB.setRoster(!TextUtils.isEmpty(loadedContact.getUid())); // uid set and isInDB so make it roster user
                        contactInDB.setSynced(!TextUtils.isEmpty(loadedContact.getUid()));
                        contactInDB.setPhoneContact(true);

                        database.scrambleContactDao().update(contactInDB);
                    }
                }
            }
        }
    }
}
