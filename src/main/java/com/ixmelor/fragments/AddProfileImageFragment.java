/*
 * Lets the user choose a profile picture from the camera or the gallery, preview it and upload it,
 * or skip this step. The camera result arrives as request 400 after permission request 123, and
 * gallery picks arrive as 500 after storage permission request 456. Each result is downscaled by
 * ImageDownscaler into a newly generated cache JPEG stored in the presenter's outputFile and
 * previewed at reduced size. Upload needs the host activity to report a network and outputFile to
 * exist on disk; it then hands the file to uploadProfilePic, and otherwise a toast says what is
 * missing.
 */
package com.ixmelor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixmelor.Presenter.AddProfileImagePresenter;
import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.utils.ImageDownscaler;
import com.ixmelor.views.ProfileImagePopUp;

import de.hdodenhof.circleimageview.CircleImageView;

import zalvovo.xmpp.core.ISimpleCallBack;
import zalvovo.xmpp.helper.CacheHelper;

public class AddProfileImageFragment extends AddProfileImagePresenter {
    AppCompatImageView ivChooseImage;
    CircleImageView ivProfileImage;
    Button btnUpload;
    TextView tvSkip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_profile_image, container, false);

        ivChooseImage = view.findViewById(R.id.iv_choose_image);
        ivProfileImage = view.findViewById(R.id.iv_profile_image);
        btnUpload = view.findViewById(R.id.btn_upload_profile_image);
        tvSkip = view.findViewById(R.id.tv_skip);

        btnUpload.setOnClickListener(v -> {
            // The host activity is cast to BaseActivity for its network check, and that check
            // comes first, so an offline user sees the connection message even with no picture
            // chosen.
            if(((BaseActivity) getActivity()).isNetworkAvailable()){
                // outputFile is assigned before the downscaler runs, so besides null it must also
                // exist on disk before it is uploaded.
                if(outputFile != null && outputFile.exists()) {
                    uploadProfilePic(outputFile);
                }else{
                    Toast.makeText(getActivity(),R.string.select_profile_pic,Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(),R.string.internet_conn_err,Toast.LENGTH_LONG).show();
            }
        });

        tvSkip.setOnClickListener(v -> {
            onSkipClick();
        });
        ivChooseImage.setOnClickListener(v -> onChooseImageClick());
        return view;
    }

    /**
     * The popup's gallery and camera choices lead to the permission-checked starters below; its
     * remove choice does nothing.
     */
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

    private void onCameraClick() {
        // Request code 123 links the answer to this fragment's onRequestPermissionsResult, where a
        // grant opens the camera.
        if (!hasPermissions(getActivity(), PERMISSIONS))
            requestPermissions(PERMISSIONS, 123);
        else
            openCamera();
    }

    /**
     * Returns true below API 23, or when context or permissions is null; otherwise it returns
     * false at the first permission not granted.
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

    private void attachFromGallery() {
        // The picker opens only with read and write storage both granted; otherwise both are
        // requested under 456, and a full grant there runs this method again.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 500);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // camera capture
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    // With no capture target URI there is nothing to process, so the method
                    // returns.
                    if (outputFileUri == null) return;
                    ImageDownscaler processor = new ImageDownscaler(getActivity(), 1200);
                    outputFile = CacheHelper.generateNewImageFile("jpg");
                    processor.processBitmapUri(outputFileUri, outputFile, cameraImageFilePath, new ISimpleCallBack() {
                        @Override
                        public void onComplete() {
                            // No marker is kept once the file is ready; the upload button later
                            // judges readiness only by outputFile existing.
                            if (outputFile.canRead()) {
                                CacheHelper.scanFile(getActivity(), outputFile);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // A sample size of 2 decodes at half width and height for the
                                // preview; the full-size file stays untouched for upload.
                                opts.inSampleSize = 2;
                                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
                                if (bitmap != null) {
                                    ivProfileImage.setImageBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(getActivity(), R.string.camera_image_err, Toast.LENGTH_LONG).show();
                        }
                    });
                    // Clearing the URI right after handing it over means a repeated 400 result
                    // without a new capture returns early.
                    outputFileUri = null;
                }
                break;

            // gallery pick
            case 500:
                // Only the presence of data is checked, not resultCode, and the picked image is
                // not scanned, unlike the camera branch.
                if (data != null) {
                    Uri mImageUri = data.getData();
                    ImageDownscaler decoder = new ImageDownscaler(getActivity(), 1200);
                    outputFile = CacheHelper.generateNewImageFile("jpg");
                    decoder.processBitmapUri(mImageUri, outputFile, new ISimpleCallBack() {
                        @Override
                        public void onComplete() {
                            if (outputFile.canRead()) {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inSampleSize = 2;
                                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
                                if (bitmap != null) {
                                    ivProfileImage.setImageBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(getActivity(), R.string.selected_file_err, Toast.LENGTH_LONG).show();
                        }
                    });

                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            // camera permissions
            case 123:
                // The grant needs the first two results granted, so PERMISSIONS must have at least
                // two entries, since index 1 is read once the length is above zero.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                else
                    Toast.makeText(getActivity(), R.string.camera_permission_err, Toast.LENGTH_LONG).show();
                break;
            // storage permissions
            case 456:
                // The flag starts false and the loop stops at the first denial, so it ends true
                // only if results exist and every entry is granted; for example, [granted, denied]
                // ends false, and an empty result leaves it false without any message.
                boolean permissionGranted = false;
                if (grantResults.length > 0)
                    for (int result : grantResults) {
                        permissionGranted = result == PackageManager.PERMISSION_GRANTED;
                        if (!permissionGranted) break;
                    }
                if (permissionGranted)
                    attachFromGallery();
                break;
        }
    }
}
