/*
 * Settings screen that shows the current user's name, phone number and avatar, plus an app version
 * label, and sends taps to actions from its presenter parent: email change, account deletion, chat
 * backup, wallpaper choice and inviting a friend. It registers itself as the presenter's
 * AccountSettingsListener in onCreate, so the presenter can push profile updates through
 * setMyProfile. A tap on the avatar opens a gallery or camera choice; each first checks runtime
 * permissions (request codes 456 and 123) and retries after a grant. Picked or captured images
 * come back through onActivityResult (codes 500 and 400), are downscaled into a new cached JPEG,
 * uploaded and shown.
 */
package com.ixmelor.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.AccountSettingsPresenter;
import com.ixmelor.R;
import com.ixmelor.listeners.AccountSettingsListener;
import com.ixmelor.utils.ImageDownscaler;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.ProfileImagePopUp;

import java.text.MessageFormat;

import zalvovo.xmpp.core.ISimpleCallBack;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.helper.CacheHelper;

/**
 * AccountSettingsFragment Extends Account Settings Presenter
 * Internally it Implements AccountSettingsListener
 * AccountSettingsListener asks AccountSettingsFragment to implement method to setMyProfile
 */
public class AccountSettingsFragment extends AccountSettingsPresenter implements View.OnClickListener, AccountSettingsListener {
    /**
     * Bound in onCreateView and refreshed both by onViewCreated and by setMyProfile; tvEmail shows
     * the phone number, not an email.
     */
    private TextView tvContactName, tvEmail,appVersion;
    private ImageView userImage;

    public AccountSettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setMyProfile writes to views that are bound in onCreateView, so presenter callbacks must
        // arrive after the view exists.
        setAccountSettingsListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_account_settings, container, false);
        tvContactName = v.findViewById(R.id.tv_contact_name);
        tvEmail = v.findViewById(R.id.tv_email);
        ImageView imgBack = v.findViewById(R.id.iv_frag_back);
        imgBack.setOnClickListener(this);
        userImage = v.findViewById(R.id.img_contact);
        appVersion = v.findViewById(R.id.appVersion);
        v.findViewById(R.id.chatBackUp).setOnClickListener(this);
        v.findViewById(R.id.changeEmail).setOnClickListener(this);
        v.findViewById(R.id.deleteAccount).setOnClickListener(this);
        userImage.setOnClickListener(v1 -> onChooseImageClick());
        // The version is a fixed string and is not read from the package; an app name of "Chat"
        // gives "Chat V-1.9".
        appVersion.setText(MessageFormat.format("{0} V-{1}", getString(R.string.app_name), "1.9"));
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tvTitle = view.findViewById(R.id.txt_frag_name);
        tvTitle.setText(R.string.settings);

        view.findViewById(R.id.select_wallpaper).setOnClickListener(this);
        view.findViewById(R.id.invite_friend).setOnClickListener(this);

        // With no current user the fields keep their layout defaults; an empty avatar URL keeps
        // the default image.
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getAvatarUrl()))
                Utils.getUtils().loadUserImageByPicassso(getActivity(), user.getAvatarUrl(), userImage);

            tvEmail.setText(user.getPhoneNumber());
            tvContactName.setText(user.getName());
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on views not listed here are ignored.
        switch (v.getId()) {
            case R.id.changeEmail:
                onChangeEmailClick();
                break;
            case R.id.deleteAccount:
                onDeleteAccountClick();
                break;
            case R.id.chatBackUp:
                showChatBackUpDialog();
                break;
            case R.id.iv_frag_back:
                getActivity().onBackPressed();
                break;
            case R.id.select_wallpaper:
                showWallpapersDialog();
                break;
            case R.id.invite_friend:
                inviteFriend();
                break;
        }
    }

    /**
     * Listener callback from the presenter; the same empty-picture rule as in onViewCreated
     * applies.
     */
    @Override
    public void setMyProfile(String profileName, String mobileNo, String profilePic) {
        if (!TextUtils.isEmpty(profilePic))
            Utils.getUtils().loadUserImageByPicassso(getActivity(), profilePic, userImage);

        tvEmail.setText(mobileNo);
        tvContactName.setText(profileName);
    }

    void onDeleteAccountClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.delete_acc_msg);
        builder.setTitle(R.string.alert);
        builder.setCancelable(true);
        // deleteAccount is inherited and runs only after the user confirms; cancel or tapping
        // outside just closes the dialog.
        builder.setPositiveButton(R.string.yes_delete, (dialog, which) -> {
            dialog.dismiss();
            deleteAccount();
        });
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    void onChangeEmailClick() {
        Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(R.layout.dialog_change_email);

        final EditText edtOldEmail = dialog.findViewById(R.id.edt_old_email);
        final EditText edtNewEmail = dialog.findViewById(R.id.edt_new_email);
        edtOldEmail.setOnFocusChangeListener((v, hasFocus) -> {
            edtOldEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.grey)));
            edtOldEmail.setCompoundDrawablesWithIntrinsicBounds(hasFocus ? R.drawable.ic_email_icon_green : R.drawable.ic_email_icon_grey, 0, 0, 0);
            edtOldEmail.setTextColor(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.grey));
        });
        edtNewEmail.setOnFocusChangeListener((v, hasFocus) -> {
            edtNewEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.grey)));
            edtNewEmail.setCompoundDrawablesWithIntrinsicBounds(hasFocus ? R.drawable.ic_email_icon_green : R.drawable.ic_email_icon_grey, 0, 0, 0);
            edtNewEmail.setTextColor(getResources().getColor(hasFocus ? R.color.colorPrimary : R.color.grey));
        });

        ((View) dialog.findViewById(R.id.btnCancel)).setOnClickListener(v -> dialog.dismiss());
        ((View) dialog.findViewById(R.id.btnDone)).setOnClickListener(v -> {
            if (TextUtils.isEmpty(edtOldEmail.getText().toString())) {
                edtOldEmail.setError(edtOldEmail.getContext().getString(R.string.old_email_err));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(edtOldEmail.getText().toString()).matches()) {
                edtOldEmail.setError(edtOldEmail.getContext().getString(R.string.valid_email_err));
            } else if (TextUtils.isEmpty(edtNewEmail.getText().toString())) {
                edtNewEmail.setError(edtNewEmail.getContext().getString(R.string.new_email_err));
            } else if (!Patterns.EMAIL_ADDRESS.matcher(edtNewEmail.getText().toString()).matches()) {
                edtNewEmail.setError(edtNewEmail.getContext().getString(R.string.valid_email_err));
            } else if (edtOldEmail.getText().toString().equals(edtNewEmail.getText().toString())) {
                edtNewEmail.setError(edtNewEmail.getContext().getString(R.string.same_email_err));
            } else {
                // The dialog closes right after changeEmail is called, without waiting for any
                // result from it.
                changeEmail(edtOldEmail.getText().toString(), edtNewEmail.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    void onChooseImageClick() {
        new ProfileImagePopUp(getActivity(), new ProfileImagePopUp.ProfileImagePopUpCallback() {
            @Override
            public void onGallery() {
                attachFromGallery();
            }

            @Override
            public void onCamera() {
                onCameraClick();
            }

            @Override
            public void onRemove() {

            }
        }, false).show();
    }

    /**
     * PERMISSIONS and openCamera are inherited; request code 123 is matched in
     * onRequestPermissionsResult, which opens the camera after a grant.
     */
    private void onCameraClick() {
        if (!hasPermissions(getActivity(), PERMISSIONS)) {
            requestPermissions(PERMISSIONS, 123);
        } else {
            openCamera();
        }
    }

    /**
     * Returns true below API 23, or when the context or the list is null, or when the list is
     * empty; otherwise it returns false at the first permission not granted.
     */
    private static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * Launch Gallery to choose image
     */
    private void attachFromGallery() {
        // Both storage permissions are needed; a denial of either one asks for both under code
        // 456, and that result retries this method.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // Result code 500 is handled in onActivityResult as a gallery pick.
            startActivityForResult(intent, 500);
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Camera result: outputFileUri has to be set before the camera returns, or the result
            // is ignored by the null check below.
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    if (outputFileUri == null)
                        return;
                    // Down scaling the attached image to max 1200 pixels.
                    ImageDownscaler downscaler = new ImageDownscaler(getActivity(), 1200);
                    // Each result writes to a newly generated cache file, so earlier images are
                    // not overwritten.
                    outputFile = CacheHelper.generateNewImageFile("jpg");
                    downscaler.processBitmapUri(outputFileUri, outputFile, cameraImageFilePath, new ISimpleCallBack() {
                        @Override
                        public void onComplete() {
                            // Upload and display happen only when the downscaled file can be read.
                            if (outputFile.canRead()) {
                                uploadProfilePic(outputFile);
                                CacheHelper.scanFile(getActivity(), outputFile);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inSampleSize = 2;
                                Utils.getUtils().loadImageFromFile(getActivity(), outputFile, userImage);
                            }
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(getActivity(), R.string.camera_image_err, Toast.LENGTH_LONG).show();
                        }
                    });

                    // Cleared as soon as processBitmapUri returns, so a later camera result
                    // without a new URI returns early at the null check.
                    outputFileUri = null; // Reset output file after copy process
                }
                break;
            case 500:
                // Only the presence of returned data is checked here; a null intent skips the
                // pick.
                if (data == null)
                    break;

                Uri selectedImage = data.getData();
                ImageDownscaler downscaler = new ImageDownscaler(getActivity(), 1200);
                outputFile = CacheHelper.generateNewImageFile("jpg");
                // This overload takes no camera file path; a failure shows the selected-file error
                // instead of the camera one.
                downscaler.processBitmapUri(selectedImage, outputFile, new ISimpleCallBack() {
                    @Override
                    public void onComplete() {
                        if (outputFile.canRead()) {
                            uploadProfilePic(outputFile);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inSampleSize = 2;
                            Utils.getUtils().loadImageFromFile(getActivity(), outputFile, userImage);
                        }
                    }

                    @Override
                    public void onFailed() {
                        Toast.makeText(getActivity(), R.string.selected_file_err, Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                    openCamera();
                } else {
                    Toast.makeText(getActivity(), R.string.camera_permission_err, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 456:
                // Stays false for an empty result array; the loop stops at the first denial, so
                // [GRANTED, DENIED] ends false, with no retry and no message.
                boolean isPermissionGranted = false;
                if (grantResults.length > 0) {
                    for (int grantResult : grantResults) {
                        isPermissionGranted = grantResult == PackageManager.PERMISSION_GRANTED;
                        if (!isPermissionGranted) break;
                    }
                }
                if (isPermissionGranted) {
                    attachFromGallery();
                }
        }
    }
}
