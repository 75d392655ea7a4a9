/*
 * Adds settings actions to the profile-picture flow it inherits: Retrofit calls that change the
 * e-mail or delete the account, pop-ups for the chat backup and the wallpaper, and fragment swaps
 * into start_container for choosing a wallpaper and inviting friends. Results reach the screen
 * through accountSettingsListener, which must be set before an avatar upload or an e-mail change
 * completes, since both callbacks call it without a check. Each server call checks the network,
 * shows a loading dialog, and hides it first in both the response and the failure callback. A
 * wallpaper picked from the gallery comes back through onActivityResult and is downscaled into a
 * cache file before it is saved in the preferences.
 */
package com.ixmelor.Presenter;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.InviteFriendsFragment;
import com.ixmelor.fragments.SelectBeetWallpaper;
import com.ixmelor.listeners.AccountSettingsListener;
import com.ixmelor.utils.ImageDownscaler;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.BackUpPopUp;
import com.ixmelor.views.WallpaperPopUp;


import java.io.File;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.core.ISimpleCallBack;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.helper.CacheHelper;

/**
 * Account settings: the profile picture (camera or gallery, uploaded through update_profile and
 * announced to the contacts), the e-mail, deleting the account, the backup frequency, the chat
 * wallpaper and inviting friends. The stored user's phone number field holds the e-mail.
 */
public class AccountSettingsPresenter extends AddProfileImagePresenter {
    /**
     * Result of the gallery pick for the chat wallpaper.
     */
    private static final int WALLPAPER_FROM_GALLERY = 600;
    /**
     * Set through setAccountSettingsListener; read by onProfilePicUploaded and by the e-mail
     * change response.
     */
    private AccountSettingsListener accountSettingsListener;

    protected void setAccountSettingsListener(AccountSettingsListener accountSettingsListener) {
        this.accountSettingsListener = accountSettingsListener;
    }

    /**
     * The new avatar shows in the profile.
     */
    @Override
    protected void onProfilePicUploaded(ScrambleUser user, String avatarUrl) {
        // user is the one captured before the upload, so the name and the phone number field (the
        // e-mail) are unchanged; only avatarUrl is new.
        accountSettingsListener.setMyProfile(user.getName(), user.getPhoneNumber(), avatarUrl);
    }

    /**
     * Settings have no step to skip: without a stored user nothing happens.
     */
    @Override
    protected void onSkipClick() {
    }

    protected void changeEmail(String oldEmail, String newEmail) {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        // Without a stored user there is nothing to change, so the method returns without a toast.
        if (user == null)
            return;
        // This check comes before showLoading, so an offline attempt never leaves a loading dialog
        // open.
        if (!isNetworkAvailable()) {
            Utils.showErrorToast(getActivity(), getString(R.string.internet_conn_err));
            return;
        }
        showLoading(getString(R.string.please_wait));
        ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .changeEmailApi(user.getUid(), oldEmail, newEmail)
                .enqueue(new Callback<NewUserModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                        // hide runs before the null checks, so the dialog closes even when the
                        // body is missing or the fragment has left.
                        hide();
                        NewUserModel newUserModel = response.body();
                        // Retrofit delivers non-2xx replies here with a null body, not to
                        // onFailure. A null activity means the fragment is detached, so no toast
                        // or UI update happens.
                        if (newUserModel == null || getActivity() == null)
                            return;
                        // Only status 1 counts as success. Any other value shows the server's
                        // statusMsg as a warning and changes nothing locally.
                        if (newUserModel.status == 1) {
                            AppController appController = AppController.getInstance();
                            // The new e-mail goes into the stored user's phone number field and
                            // refreshUser reloads it. The listener gets newEmail directly, because
                            // the captured user still holds the old value.
                            appController.updateUserPhoneNumber(user.getUid(), newEmail);
                            appController.refreshUser();
                            prefs.setEmail(newEmail);
                            accountSettingsListener.setMyProfile(user.getName(), newEmail, user.getAvatarUrl());
                            Utils.showSuccessToast(getActivity(), newUserModel.statusMsg);
                        } else {
                            Utils.showWarningToast(getActivity(), newUserModel.statusMsg);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                        hide();
                        // Only I/O failures, such as no connection or a timeout, get a toast;
                        // other throwables, such as a parse error, end silently.
                        if (t instanceof IOException) {
                            Utils.showWarningToast(getActivity(), AppController.getInstance().getString(R.string.unable_to_connect_to_serve));
                        }
                        call.cancel();
                    }
                });
    }

    /**
     * Once the server has deleted the account, the local data goes as on a forced logout and the
     * app starts again at its launcher.
     */
    protected void deleteAccount() {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user == null)
            return;
        if (!isNetworkAvailable()) {
            Utils.showErrorToast(getActivity(), getString(R.string.internet_conn_err));
            return;
        }
        showLoading(getString(R.string.please_wait));
        ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .deleteUserApi(user.getUid())
                .enqueue(new Callback<NewUserModel>() {
                    @Override
                    public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                        hide();
                        NewUserModel newUserModel = response.body();
                        // Captured once, because starting the launcher and finishAffinity both
                        // need it after the local data is gone.
                        Activity activity = getActivity();
                        if (newUserModel == null || activity == null)
                            return;
                        if (newUserModel.status == 1) {
                            AppController appController = AppController.getInstance();
                            // The connection is stopped first, then the database, stored users and
                            // prefs are wiped, before the launcher starts. finishAffinity closes
                            // the task's activities, so back cannot return to screens of the
                            // deleted account.
                            appController.forceStop(false);
                            appController.clearDb();
                            appController.deleteAllUsers();
                            appController.refreshUser();
                            prefs.clearAll();
                            startActivity(new Intent(activity, StartActivity.class));
                            ActivityCompat.finishAffinity(activity);
                        } else {
                            Utils.showWarningToast(activity, newUserModel.statusMsg);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                        hide();
                        if (t instanceof IOException) {
                            Utils.showWarningToast(getActivity(), AppController.getInstance().getString(R.string.unable_to_connect_to_serve));
                        }
                        call.cancel();
                    }
                });
    }

    /**
     * getView is null before the view exists or after it is destroyed. The pop-up needs it as an
     * anchor, so nothing is shown then.
     */
    protected void showChatBackUpDialog() {
        if (getView() != null)
            new BackUpPopUp(getActivity()).show(getView(), 0);
    }

    /**
     * The choice is kept in Prefs.getWallpaperPath(): the name of a file in the assets'
     * wallpapers folder, the absolute path of a picture from the gallery, or null for the default
     * background.
     */
    protected void showWallpapersDialog() {
        new WallpaperPopUp(getActivity(), new WallpaperPopUp.WallpaperPopUpCallback() {
            @Override
            public void onGallery() {
                // The picked image comes back in onActivityResult under WALLPAPER_FROM_GALLERY.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), WALLPAPER_FROM_GALLERY);
            }

            @Override
            public void onWallpapers() {
                openScreen(new SelectBeetWallpaper(), "wallpapers");
            }

            @Override
            public void onDefaultWallpaper() {
                prefs.setWallpaperPath(null);
            }
        }).show();
    }

    protected void inviteFriend() {
        openScreen(new InviteFriendsFragment(), "invitefriends");
    }

    /**
     * Replaces the content of start_container and records the transaction on the back stack under
     * "accountsetting". Back then pops the opened screen and returns to the settings.
     */
    private void openScreen(Fragment fragment, String tag) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, fragment, tag);
        transaction.addToBackStack("accountsetting");
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super receives every result first. This method then acts only on a successful gallery
        // pick that carries a URI.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != WALLPAPER_FROM_GALLERY || resultCode != Activity.RESULT_OK || data == null || data.getData() == null)
            return;
        // A copy is kept, since the picked item may not stay readable.
        File wallpaper = CacheHelper.generateNewImageFile("jpg");
        // The picture is downscaled into the new cache file. The preference changes only in
        // onComplete, so a failed copy keeps the previous wallpaper.
        new ImageDownscaler(getActivity(), 1200).processBitmapUri(data.getData(), wallpaper, new ISimpleCallBack() {
            @Override
            public void onComplete() {
                // Without this check the preference could point at a file that cannot be read.
                if (wallpaper.canRead())
                    prefs.setWallpaperPath(wallpaper.getAbsolutePath());
            }

            @Override
            public void onFailed() {
                Toast.makeText(getActivity(), R.string.selected_file_err, Toast.LENGTH_LONG).show();
            }
        });
    }
}
