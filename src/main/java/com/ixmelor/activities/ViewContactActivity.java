/*
 * Shows one contact received through intent extras (name, number and avatar URL) and offers three
 * actions: go back, open the dialer on the number, or open the contacts app's new-contact form
 * filled with the name and number. Adding a contact needs WRITE_CONTACTS. When that is not yet
 * granted, the add click only requests it, and onRequestPermissionsResult opens the form once the
 * user allows it. The contact fields set in onCreate are shared by every click handler and by the
 * permission callback, so they must be filled before any of those run. A successful return from
 * the form shows a confirmation toast.
 */
package com.ixmelor.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

public class ViewContactActivity extends BaseActivity {
    private static final String TAG = ViewContactActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.contactName)
    TextView contactNameText;
    @BindView(R.id.contactNumber)
    TextView contactNumberText;
    @BindView(R.id.contactImage)
    ImageView contactImageView;

    /**
     * Filled from intent extras in onCreate. A field stays null when its extra is absent, and the
     * handlers pass these values on as they are.
     */
    String contactName, contactNumber, contactImage;
    /**
     * Matched in onRequestPermissionsResult to know that the grant answers the add button's
     * request.
     */
    private int PERMISSION_REQUEST_CODE_WRITE_CONTACTS = 2312;
    /**
     * Matched in onActivityResult to recognise the return from the new-contact form.
     */
    private int INSERT_CONTACT_REQUEST = 2454;

    @OnClick(R.id.backBtn)
    void onBackBtnClick(View view) {
        onBackPressed();
    }

    @OnClick(R.id.callBtn)
    void onCallBtnClick(View view) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still places the
        // call, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactNumber)));
    }

    @OnClick(R.id.addBtn)
    void onAddBtnClick(View view) {
        // If the permission is already held, the form opens at once. Otherwise only the request is
        // made, and opening the form waits for the permission callback.
        if (hasPhoneContactsPermission(Manifest.permission.WRITE_CONTACTS)) {
            openInsertContact(contactName, contactNumber);
        } else {
            requestPermission(Manifest.permission.WRITE_CONTACTS, PERMISSION_REQUEST_CODE_WRITE_CONTACTS);
        }
    }

    private boolean hasPhoneContactsPermission(String permission) {
        // Before API 23, permissions are granted at install, so the check returns true there
        // without asking.
        return (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission(String permission, int permissionRequestCode) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, permissionRequestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array is ignored, so neither the form nor the denial toast appears.
        if (grantResults.length > 0) {
            // Only the first result is read because each request here asks for one permission. A
            // denial shows the toast for any request code, while a grant opens the form only for
            // the write-contacts code.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == PERMISSION_REQUEST_CODE_WRITE_CONTACTS) {
                    openInsertContact(contactName, contactNumber);
                }
            } else {
                Toast.makeText(getApplicationContext(), R.string.permission_denied, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void openInsertContact(String name, String contactNumber) {
        Intent contactIntent = new Intent(Intent.ACTION_INSERT);
        // ACTION_INSERT with Contacts.CONTENT_TYPE asks for a new-contact form, and the extras
        // below fill it in.
        contactIntent.setType(ContactsContract.Contacts.CONTENT_TYPE);

        contactIntent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE, contactNumber);
        // Marks the filled-in number as a mobile number.
        contactIntent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        // Started for a result so that onActivityResult can confirm the save.
        startActivityForResult(contactIntent, INSERT_CONTACT_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled form returns a code other than RESULT_OK and shows nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == INSERT_CONTACT_REQUEST) {
                Toast.makeText(this, R.string.contact_added, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_contact);
        // Binding must follow setContentView so that the bound views exist. It also attaches the
        // three click handlers.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // Hides the toolbar's up arrow. The layout's own back button calls onBackPressed instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        Intent intent = getIntent();
        if (intent != null) {
            contactName = intent.getStringExtra("ContactNameString");
            contactNumber = intent.getStringExtra("ContactNumberString");
            contactImage = intent.getStringExtra("avatar_url");
            contactNameText.setText(contactName);
            contactNumberText.setText(contactNumber);

            Drawable icon = getResources().getDrawable(R.drawable.image_placeholder);
            // Glide runs only for a non-empty URL; otherwise the image view keeps what the layout
            // gave it. The same drawable serves as the placeholder while loading and as the
            // fallback on error. The image is cropped to a circle, and both source and transformed
            // forms are cached on disk.
            if (contactImage != null && !contactImage.isEmpty())
                BeetGlide.with(ViewContactActivity.this).load(contactImage)
                        .apply(RequestOptions.circleCropTransform())
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(icon)
                        .error(icon)
                        .into(contactImageView);
        }
    }
}
