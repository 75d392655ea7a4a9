/*
 * Logs a user in through the REST API and routes the screen by the result. A verified account
 * replaces the stored users, makes this fragment the AuthenticatedListener, and fetches the
 * profile to refresh name and avatar. Once authentication is reported, the fragment moves on to
 * backup restore. An unverified account is stored as well and sent to the verification screen.
 * Failures end in a toast or in silence, depending on their kind.
 */
package com.ixmelor.Presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.RestoreBackupFragment;
import com.ixmelor.fragments.VerificationFragment;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.interfaces.AuthenticatedListener;
import zalvovo.xmpp.utils.Prefs;

public class LoginPresenter extends BaseFragment implements AuthenticatedListener {
    ApiInterface apiInterface;

    /**
     * The activity is captured before the call so the callbacks can use it; showLoading is
     * balanced by hide in both callbacks.
     */
    protected void loginApiCall(String email, String password) {
        Activity context = getActivity();
        showLoading();
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        apiInterface.userLogin(email, password).enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                NewUserModel createResponseModel = response.body();
                hide();

                if (createResponseModel != null) {
                    int username = createResponseModel.username;
                    String status_msg = createResponseModel.statusMsg;
                    String session_id = createResponseModel.sessionId;
                    String fullname = createResponseModel.fullName;
                    String is_verified = createResponseModel.isVerified;

                    // A username of 0 marks a rejected login, and only the server's status message
                    // is shown. is_verified must be non-null below, since equals is called on it.
                    if (username == 0) {
                        Toast.makeText(context, status_msg, Toast.LENGTH_SHORT).show();
                    } else {
                        Prefs.getPrefs(context).setIsVerified(is_verified.equals("1"));
                        if (is_verified.equals("1")) {
                            AppController appController = AppController.getInstance();
                            // Stored users are wiped before the new one is created, so one local
                            // user remains. The listener is registered before the user is created
                            // and refreshed.
                            appController.deleteAllUsers();
                            appController.setAuthenticatedListener(LoginPresenter.this);
                            appController.createUser(email, fullname, "" + username, session_id);
                            appController.refreshUser();

                            // Runs beside the authentication flow and only updates the stored name
                            // and avatar; navigation comes from userAuthenticated.
                            getUserProfile();
                        } else {
                            hide();
                            // The account is stored as after sign-up, so verifying leads on to a
                            // logged-in user.
                            AppController.getInstance().deleteAllUsers();
                            AppController.getInstance().createUser(email, fullname, "" + username, session_id);
                            toVerification(email, fullname, session_id);
                        }
                    }
                } else {
                    // With a null body, the HTTP status message is shown if there is one;
                    // otherwise nothing is shown.
                    if (!TextUtils.isEmpty(response.message()))
                        Toast.makeText(context, response.message(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                hide();
                // Only I/O failures produce a toast, and only while the activity is alive and not
                // finishing; other throwables end silently.
                if (t instanceof IOException) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(context, "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                    }
                }
                call.cancel();
            }
        });
    }


    /**
     * Fetches the current user's profile by uid and, on a non-zero username, writes fullname and
     * avatar back through AppController before refreshing the user.
     */
    private void getUserProfile() {
        showLoading();
        final ScrambleUser user = AppController.getInstance().getCurrentUser();
        // With no stored user or an empty uid, no request is made.
        if (user == null || TextUtils.isEmpty(user.getUid()))
            return;
        ApiClient.getRetrofitInstance().create(ApiInterface.class).getUserProfile(user.getUid()).enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                hide();
                NewUserModel newUserModel = response.body();

                if (newUserModel != null) {
                    int username = newUserModel.username;
                    String fullname = newUserModel.fullName;
                    String avatar = newUserModel.avatar;

                    if (username != 0) {
                        // Updates are skipped if the activity has gone or is finishing by the time
                        // the response arrives.
                        if (getActivity() != null && !getActivity().isFinishing()) {
                            AppController appController = AppController.getInstance();
                            appController.updateUserName(user.getUid(), fullname);
                            appController.updateUserAvatar(user.getUid(), avatar);
                            appController.refreshUser();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                hide();
            }
        });


    }

    @Override
    public void userAuthenticated() {
        hide();
        if (getActivity() == null)
            return;
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.start_container, new RestoreBackupFragment(), "restore").commit();
    }

    /**
     * The third argument is stored under "password"; the login path passes the session id there.
     * The transaction goes on the back stack as "login", so Back returns to this screen.
     */
    public void toVerification(String email, String fullname, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("fullname", fullname);
        bundle.putString("password", password);

        VerificationFragment fragment = new VerificationFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, fragment, "verification");
        transaction.addToBackStack("login");
        transaction.commit();
    }
}
