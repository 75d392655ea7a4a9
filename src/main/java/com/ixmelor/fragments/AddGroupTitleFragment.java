/*
 * Lets the user name a new group, optionally pick a group image, and drop members from the
 * presenter's selectedUsers list before creating it. Each removal rebuilds the member list from
 * selectedUsers. The image comes from the camera, whose result arrives as request 400 after
 * permission request 123, or from the gallery, request 500 after permission request 456. Either
 * result is downscaled by ImageDownscaler into a new cache JPEG held in outputFile, and that
 * file's path becomes the image view's tag once it is readable. On create, a non-empty tag sends
 * the name and outputFile to uploadProfilePic; otherwise createGroup runs with an empty image
 * string.
 */
package com.ixmelor.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.Presenter.AddGroupTitlePresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.NewGroupAdapter;
import com.ixmelor.utils.ImageDownscaler;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.ProfileImagePopUp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import zalvovo.xmpp.core.ISimpleCallBack;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.helper.CacheHelper;

public class AddGroupTitleFragment extends AddGroupTitlePresenter implements NewGroupAdapter.NewGroupAdapterOnClickListener {

    private ImageView ivBack,ivCreateGroup;
    private CircleImageView ivGroupImage;
    private TextView tvGroupName;
    private RecyclerView rvSelectedUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_group_title,container,false);

        ivBack=view.findViewById(R.id.iv_backNewGroup);
        ivGroupImage = view.findViewById(R.id.iv_groupImg);
        ivCreateGroup= view.findViewById(R.id.iv_createGroup);
        tvGroupName=view.findViewById(R.id.edt_addGroupTitle);
        rvSelectedUser=view.findViewById(R.id.rv_selectedUsers);


        ivBack.setOnClickListener(v -> {
            getActivity().onBackPressed();
        });

        ivCreateGroup.setOnClickListener(v -> {
            // The check runs on untrimmed text, so a name made only of spaces passes; an empty
            // name sets an error on the field, focuses it and creates nothing.
            if(TextUtils.isEmpty(tvGroupName.getText().toString())){
                tvGroupName.setError(getString(R.string.enter_group_name));
                tvGroupName.requestFocus();
                return;
            }
            // The image view's tag holds the path of a successfully chosen image
            if(ivGroupImage.getTag() != null && !TextUtils.isEmpty(ivGroupImage.getTag().toString())) {
                // outputFile holds the last camera or gallery result; the tag is set only after
                // that file was written and readable, so it marks the image as ready to upload.
                uploadProfilePic(tvGroupName.getText().toString(),outputFile);
            }else {
                createGroup(tvGroupName.getText().toString(),"");
            }

        });

        // A null tag at start makes creating without a picked image take the createGroup path.
        ivGroupImage.setTag(null);
        ivGroupImage.setOnClickListener(v -> {
            // Clearing the tag on each tap means the group gets an image only if this new pick
            // completes and sets the tag again.
            ivGroupImage.setTag(null);

            onChooseImageClick();
        });

        newGroupAdapter = new NewGroupAdapter(getActivity(), selectedUsers);
        // The first adapter shows selectedUsers in a four-column grid;
        // populateRecyclerviewNewGroup later swaps in a horizontal single-row list.
        rvSelectedUser.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        rvSelectedUser.setAdapter(newGroupAdapter);
        newGroupAdapter.setOnClickListener(this);

        tvGroupName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvGroupName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                tvGroupName.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                tvGroupName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                tvGroupName.setTextColor(getResources().getColor(R.color.grey));
            }
        });


        return view;
    }

    /**
     * Each call builds a new adapter and layout manager instead of notifying the old adapter, so
     * this fragment must register again as the click listener on the new adapter.
     */
    public void populateRecyclerviewNewGroup(List<ScrambleContact> listAllContacts) {
        newGroupAdapter = new NewGroupAdapter(getActivity(), listAllContacts);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rvSelectedUser.setLayoutManager(layoutManager);
        rvSelectedUser.setAdapter(newGroupAdapter);
        newGroupAdapter.setOnClickListener(AddGroupTitleFragment.this);
    }

    @Override
    public void onCancelClick(int i) {
        // The contains check is true whenever get(i) succeeds, since the element comes from the
        // same list; remove(Object) then drops the first equal entry, and the list is rebuilt from
        // selectedUsers.
        if(selectedUsers.contains(selectedUsers.get(i))){
            selectedUsers.remove(selectedUsers.get(i));
            populateRecyclerviewNewGroup(selectedUsers);
        }
    }

    void onChooseImageClick() {
        // The keyboard is hidden from the title field before the image source popup opens; the
        // remove choice below does nothing.
        Utils.hideKeyboard(getActivity(), tvGroupName);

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
     * Returns true below API 23, or when context or permissions is null, without checking
     * anything; otherwise it returns false at the first permission not granted.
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
        // The picker opens only when read and write storage are both granted; otherwise both are
        // requested under 456, and a full grant there calls this method again to open the picker.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 500);
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 456);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only 400 for the camera and 500 for the gallery are handled; any other request code does
        // nothing after the super call.
        switch (requestCode) {
            // camera capture
            case 400:
                if (resultCode == Activity.RESULT_OK) {
                    // With no capture target URI there is nothing to process, so the method
                    // returns.
                    if (outputFileUri == null) return;
                    ImageDownscaler processor = new ImageDownscaler(getActivity(), 1200);
                    // Each result gets a newly generated cache file that replaces outputFile, so a
                    // later pick takes the place of an earlier one.
                    outputFile = CacheHelper.generateNewImageFile("jpg");
                    processor.processBitmapUri(outputFileUri, outputFile, cameraImageFilePath, new ISimpleCallBack() {
                        @Override
                        public void onComplete() {
                            if (outputFile.canRead()) {
                                ivGroupImage.setTag(outputFile.getAbsolutePath());

                                CacheHelper.scanFile(getActivity(), outputFile);
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                // A sample size of 2 decodes at half width and half height, a
                                // quarter of the pixels, for the preview only; the full file is
                                // what gets uploaded.
                                opts.inSampleSize = 2;
                                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
                                if (bitmap != null) {
                                    ivGroupImage.setImageBitmap(bitmap);
                                }
                            }
                        }

                        @Override
                        public void onFailed() {
                            Toast.makeText(getActivity(), R.string.camera_image_err, Toast.LENGTH_LONG).show();
                        }
                    });
                    // The URI is cleared right after it is handed to the downscaler, so a repeated
                    // 400 result without a new capture returns early above.
                    outputFileUri = null;
                }
                break;

            // gallery pick
            case 500:
                // Only the presence of data is checked here, not resultCode; no camera path is
                // passed and the file is not scanned, unlike the camera branch.
                if (data != null) {
                    Uri mImageUri = data.getData();
                    ImageDownscaler decoder = new ImageDownscaler(getActivity(), 1200);
                    outputFile = CacheHelper.generateNewImageFile("jpg");
                    decoder.processBitmapUri(mImageUri, outputFile, new ISimpleCallBack() {
                        @Override
                        public void onComplete() {
                            if (outputFile.canRead()) {
                                ivGroupImage.setTag(outputFile.getAbsolutePath());
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inSampleSize = 2;
                                Bitmap bitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath(), opts);
                                if (bitmap != null) {
                                    ivGroupImage.setImageBitmap(bitmap);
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
                // The camera grant needs the first two results granted, so PERMISSIONS must hold
                // at least two entries, since index 1 is read whenever the length is above zero.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    openCamera();
                else
                    Toast.makeText(getActivity(), R.string.camera_permission_err, Toast.LENGTH_LONG).show();
                break;
            // storage permissions
            case 456:
                // The flag starts true only when results exist and stays true only if every entry
                // is granted; an empty result, as from an interrupted request, leaves it false,
                // and a denial shows no message.
                boolean permissionGranted = grantResults.length > 0;
                if (grantResults.length > 0)
                    for (int result : grantResults) {
                        permissionGranted = permissionGranted && result == PackageManager.PERMISSION_GRANTED;
                    }
                if (permissionGranted)
                    attachFromGallery();
                break;
        }
    }
}
