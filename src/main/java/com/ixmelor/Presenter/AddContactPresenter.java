/*
 * Sends an add-roster request for the current user's uid and an e-mail, with a loading dialog
 * while it runs and a toast with the server's message afterwards. On success the screen closes
 * through activity.onBackPressed. On a refusal it stays open so the e-mail can be corrected. The
 * activity field must be set before addContact runs, since the toasts and the back press go
 * through it.
 */
package com.ixmelor.Presenter;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.utils.Utils;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.database.entities.ScrambleUser;

/**
 * Adds a registered user as a contact by e-mail through addRoaster. The server then adds each to
 * the other's roster, and the roster listener stores the new contact.
 */
public class AddContactPresenter extends BaseFragment {
    /**
     * Receives the toasts and the back press in addContact.
     */
    protected Activity activity;

    /**
     * The server knows contacts by e-mail only, so the name typed is not sent.
     */
    protected void addContact(String email, String name) {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user == null) {
            return;
        }
        // Checked before showLoading, so going offline never leaves a dialog open.
        if (!isNetworkAvailable()) {
            Utils.showErrorToast(activity, getString(R.string.internet_conn_err));
            return;
        }
        showLoading(getString(R.string.please_wait));
        ApiClient.getRetrofitInstance().create(ApiInterface.class)
                .addRoaster(user.getUid(), email)
                .enqueue(new Callback<BaseResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<BaseResponse> call, @NonNull Response<BaseResponse> response) {
                        hide();
                        BaseResponse baseResponse = response.body();
                        // A null body covers non-2xx replies. getActivity is checked here, not the
                        // activity field, to detect a fragment that has left the screen.
                        if (baseResponse == null || getActivity() == null)
                            return;
                        // The status arrives as a string. Putting "1" first means a null status
                        // counts as a failure instead of throwing.
                        if ("1".equals(baseResponse.getStatus())) {
                            Utils.showSuccessToast(activity, baseResponse.getMsg());
                            activity.onBackPressed();
                        } else {
                            Utils.showWarningToast(activity, baseResponse.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<BaseResponse> call, @NonNull Throwable t) {
                        hide();
                        // Only I/O errors get a toast; other failures only close the dialog.
                        if (t instanceof IOException) {
                            Utils.showWarningToast(activity, AppController.getInstance().getString(R.string.unable_to_connect_to_serve));
                        }
                        call.cancel();
                    }
                });
    }
}
