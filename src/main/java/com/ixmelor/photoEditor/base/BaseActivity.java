/*
 * Activity base for the photo editor screens with four helpers: full screen, a permission request
 * whose answer subclasses receive by overriding isPermissionGranted, one reused progress dialog
 * the user cannot cancel, and a snackbar message that falls back to a toast. requestPermission and
 * onRequestPermissionsResult work as a pair. The first asks the system with a fixed request code,
 * and the second forwards only answers that carry that code.
 */
package com.ixmelor.photoEditor.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Base of the photo editor screens: full screen, a permission asked for on demand (the answer
 * comes back through isPermissionGranted), a blocking progress dialog and short messages.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Answers to requests made with any other code, for example through ActivityCompat directly,
     * are not forwarded to isPermissionGranted.
     */
    private static final int PERMISSION_REQUEST_CODE = 52;
    private ProgressDialog mProgressDialog;

    /** Call before setContentView. */
    protected void makeFullScreen() {
        // AppCompat throws if a window feature is requested after the content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * True when the permission is held; otherwise it is asked for and false is returned.
     */
    public boolean requestPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The answer comes later, through onRequestPermissionsResult. False here means only that
        // the permission is not held yet.
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first permission is reported, which matches requestPermission asking for one at
        // a time. An interrupted request comes back with empty arrays and is ignored.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.length > 0 && grantResults.length > 0) {
            isPermissionGranted(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    /**
     * Empty hook: a subclass overrides it to act on the answer.
     */
    public void isPermissionGranted(boolean isGranted, String permission) {
    }

    protected void showLoading(@NonNull String message) {
        // The dialog is created once and reused, and later calls only change its message. The user
        // cannot cancel it, so hideLoading is the only way it goes away.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected void hideLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showSnackbar(@NonNull String message) {
        View view = findViewById(android.R.id.content);
        // With no content view to anchor the snackbar, a toast is shown instead.
        if (view != null) {
            Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }
}
