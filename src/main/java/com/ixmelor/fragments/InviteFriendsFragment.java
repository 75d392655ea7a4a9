/*
 * Lists the device's contacts that have a valid email address, and emails an invitation to
 * whichever one is tapped. After the view is created, it checks the contacts permission: if
 * granted it loads at once, otherwise it requests the permission and loads from the result
 * callback. loadFriends refills, in place, the same list the adapter was built over, then notifies
 * the adapter. Because onCreateView builds that adapter before onViewCreated runs, it exists by
 * the time loading happens. Tapping a row calls proceed, which adds a store link to the typed
 * message and opens an email chooser.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;
import com.ixmelor.adapters.FriendsAdapter;
import com.ixmelor.models.Friend;

import java.util.ArrayList;
import java.util.List;

public class InviteFriendsFragment extends Fragment {
    /**
     * Cached in onCreate; later uses assume the fragment is still attached to this activity.
     */
    private Activity activity;
    private FriendsAdapter adapter;
    private EditText edtMsg;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this fragment's contacts
     * request.
     */
    private final int REQUEST_READ_CONTACTS = 102;
    /**
     * The same list object is shared with the adapter. loadFriends clears it and adds to it rather
     * than replacing it, so the adapter keeps seeing the current contents.
     */
    private List<Friend> friends = new ArrayList<>();

    public InviteFriendsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_invite_friend, container, false);

        RecyclerView rvFriends = rootView.findViewById(R.id.list_friends);

        LinearLayoutManager lm = new LinearLayoutManager(activity);
        // The click handler casts the tapped view's tag to Friend, so each row must carry its
        // Friend as its tag.
        adapter = new FriendsAdapter(activity, friends, v -> proceed((Friend) v.getTag()));

        rvFriends.setAdapter(adapter);
        rvFriends.setLayoutManager(lm);

        edtMsg = rootView.findViewById(R.id.edt_message);

        return rootView;
    }

    private void proceed(Friend friend) {

        String msg = edtMsg.getText().toString();
        // An empty message stops the send with a toast. Whitespace-only text passes, because
        // isEmpty does not trim.
        if (TextUtils.isEmpty(msg)) {
            Toast.makeText(activity, R.string.please_fill_your_msg, Toast.LENGTH_LONG).show();

        } else {
            // For a typed message "Hi" and package name p, the body becomes "Hi", a blank line,
            // "Please check the following link:", a newline, then the store URL ending in p.
            String userMsg = String.format("\n\nPlease check the following link:\n%s%s",
                    "https://play.google.com/store/apps/details?id=",
                    activity.getApplication().getPackageName());

            msg = msg + userMsg;

            Intent i = new Intent(Intent.ACTION_SEND);
            // EXTRA_EMAIL takes an array of recipients; here it holds the one tapped friend.
            i.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{friend.getEmail()});
            i.putExtra(Intent.EXTRA_SUBJECT,
                    "Invite to Beet - Android");
            i.putExtra(Intent.EXTRA_TEXT, msg);

            // The message/rfc822 type limits the chooser to apps that handle email.
            i.setType("message/rfc822");

            activity.startActivity(Intent.createChooser(i,
                    "Choose an Email client:"));
        }

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView ivBack = view.findViewById(R.id.iv_frag_back);
        ivBack.setOnClickListener(v -> activity.onBackPressed());
        TextView txtHeader = view.findViewById(R.id.txt_frag_name);
        txtHeader.setText(R.string.invite_friend);
        // When the permission is not yet granted, the list stays empty until
        // onRequestPermissionsResult reloads it.
        if (checkPermissionReadContacts(activity)) {
            loadFriends();
        }

    }


    private void loadFriends() {
        friends.clear();
        // DATA15 is read later as raw bytes and decoded as the contact's picture.
        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Contactables.DATA,
                ContactsContract.Data.DATA15
        };

        // Skips rows whose DATA is null or empty, so every row read has some value to test.
        String selection = ContactsContract.CommonDataKinds.Contactables.DATA + " IS NOT NULL AND " +
                ContactsContract.CommonDataKinds.Contactables.DATA + " <> ''";


        Uri contactUri = ContactsContract.CommonDataKinds.Contactables.CONTENT_URI;
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

        // Sorting by display name ascending fixes the order the adapter shows.
        String sort = ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME + " ASC";
        ContentResolver cr = activity.getContentResolver();

        // The query runs synchronously on the calling thread.
        Cursor cursor = cr.query(contactUri, projection, selection, null, sort);

        // make sure we got a cursor we can work with
        if (cursor != null) {
            while (cursor.moveToNext()) {

                // Each row has its own try block, so one bad row is logged and skipped while the
                // rest still load.
                try {
                    String rawEmailAddress = cursor
                            .getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables.DATA));
                    String name = cursor.getString(cursor
                            .getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Contactables.DISPLAY_NAME));

                    byte[] contactImage = cursor.getBlob(cursor.getColumnIndexOrThrow(ContactsContract.Data.DATA15));

                    Friend friend = new Friend();

                    // Contactables returns both phone and email rows with the value in DATA;
                    // matching the email pattern keeps only email rows.
                    if (!TextUtils.isEmpty(rawEmailAddress)
                            && rawEmailAddress.matches(Patterns.EMAIL_ADDRESS.pattern())) {
                        friend.setEmail(rawEmailAddress);
                        friend.setName(name);


                        // If decodeByteArray cannot decode the bytes it returns null, and the
                        // friend ends up with a null image.
                        if (contactImage != null) {
                            friend.setImage(BitmapFactory.decodeByteArray(contactImage, 0, contactImage.length));
                        }

                        friends.add(friend);

                    }
                } catch (Exception e) {
                    Log.e("Exception", "error in contact sync", e);
                }
            }
            cursor.close();
        }

        // Called even when the cursor is null, so a failed query still shows the cleared, empty
        // list.
        adapter.notifyDataSetChanged();


    }

    private boolean checkPermissionReadContacts(Context context) {
        // Below Android M, permissions are granted at install time, so the method returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                // Using the fragment's requestPermissions routes the answer to this fragment's
                // onRequestPermissionsResult. READ_CONTACTS comes first in the array, so its
                // result is at index 0.
                requestPermissions(
                        new String[]{android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.WRITE_CONTACTS}, REQUEST_READ_CONTACTS);
                // Returning false makes onViewCreated skip loading; loading then depends on the
                // permission callback.
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_READ_CONTACTS:
                // A denial, or an empty result from a cancelled dialog, leaves the list empty with
                // no message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadFriends();
                }
        }
    }
}
