package com.ixmelor.Presenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.utils.Utils;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.helper.CacheHelper;

/**
 * Profile picture step after sign-up: takes a camera picture, uploads the chosen picture as the
 * user's avatar, or skips; either way the user goes on to the home screen. The account settings
 * take their camera and upload from here.
 */
public class AddProfileImagePresenter extends BaseFragment {
    /**
     * Both are checked in onRequestPermissionsResult, camera first.
     */
    protected static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    protected Uri outputFileUri;
    protected String cameraImageFilePath;
    protected File outputFile;

    /**
     * The camera writes into a new cache file; its result comes back with request code 400.
     */
    protected void openCamera() {
        File file = CacheHelper.generateNewImageFile("jpg");
        cameraImageFilePath = file.getAbsolutePath();
        outputFileUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, 400);
    }

    /**
     * Sends the picture as base64 through update_profile, stores the avatar URL the server
     * answers, tells the contacts and goes on (onProfilePicUploaded). With no stored user there is
     * nothing to upload for, and the step is skipped.
     */
    protected void uploadProfilePic(File file) {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user == null) {
            onSkipClick();
            return;
        }
        String avatar;
        try {
            avatar = Base64.encodeToString(FileUtils.readFileToByteArray(file), Base64.NO_WRAP);
        } catch (IOException e) {
            Toast.makeText(getActivity(), R.string.selected_file_err, Toast.LENGTH_LONG).show();
            return;
        }
        showLoading();
        ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .updateUserProfile(user.getUid(), user.getName(), user.getFbToken(), avatar)
                .enqueue(new Callback<NewUserModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                        hide();
                        NewUserModel newUserModel = response.body();
                        if (newUserModel == null || getActivity() == null)
                            return;
                        if (newUserModel.status == 1) {
                            AppController appController = AppController.getInstance();
                            appController.updateUserAvatar(user.getUid(), newUserModel.avatar);
                            appController.refreshUser();
                            mWorkExecutor.execute(() -> appController.sendAvatarUpdateMessage(user.getUid(), newUserModel.avatar, user.getName()));
                            onProfilePicUploaded(user, newUserModel.avatar);
                        } else {
                            Utils.showWarningToast(getActivity(), newUserModel.statusMsg);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                        hide();
                        if (t instanceof IOException && getActivity() != null) {
                            Utils.showWarningToast(getActivity(), getString(R.string.unable_to_connect_to_serve));
                        }
                        call.cancel();
                    }
                });
    }

    /**
     * After sign-up the new avatar leads on to the home screen.
     */
    protected void onProfilePicUploaded(ScrambleUser user, String avatarUrl) {
        toHome();
    }

    protected void onSkipClick() {
        toHome();
    }

    private void toHome() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, new HomeFragment(), "home");
        transaction.commit();
    }
}
