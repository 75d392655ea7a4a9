/*
 * Registers a new account through the REST API. On status 1 the stored users are replaced by the
 * new one, and email, name and a registration flag are saved to Prefs. The user is then sent to
 * verification with the entered credentials. Every response toasts the server's status message. An
 * empty body, a non-1 status or a network error ends in a toast on this screen.
 */
package com.ixmelor.Presenter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.VerificationFragment;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.utils.Prefs;

public class SignUpPresenter extends BaseFragment {
    ApiInterface apiInterface;

    /**
     * The activity captured here is used for Prefs; the toasts re-read getActivity so they are
     * skipped when the fragment is detached.
     */
    protected void newUser(String email, String fullname, String password) {
        Activity context = getActivity();
        showLoading();
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        apiInterface.createUser(email, fullname, password).enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {
                hide();
                // Once the fragment is detached, the response is dropped after the loader is
                // hidden.
                if (getActivity() == null)
                    return;
                NewUserModel createResponseModel = response.body();
                // error responses carry no body
                if (createResponseModel == null) {
                    Toast.makeText(getActivity(), "Sign up failed (" + response.code() + ")", Toast.LENGTH_SHORT).show();
                    return;
                }
                int username = createResponseModel.username;
                String session_id = createResponseModel.sessionId;
                int status = createResponseModel.status;
                String status_msg = createResponseModel.statusMsg;
                Toast.makeText(getActivity(), "" + status_msg, Toast.LENGTH_SHORT).show();

                // Only status 1 counts as success; the username comes back as an int and is stored
                // as a string.
                if (status == 1) {
                    AppController.getInstance().deleteAllUsers();
                    AppController.getInstance().createUser(email, fullname, "" + username, session_id);
                    Prefs.getPrefs(context).setEmail(email);
                    Prefs.getPrefs(context).setFullName(fullname);
                    // With registration done and verification not yet done, SplashPresenter sends
                    // the user straight to verification on the next start.
                    Prefs.getPrefs(context).setIsRegisterDone(true);
                    toVerification(email, fullname, password);
                } else {
                    // Any status other than 1 shows a second toast, with the status message and a
                    // fixed login-error suffix.
                    Toast.makeText(getActivity(), "" + status_msg + ": Incorrect login email address or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                hide();
                if (t instanceof IOException && getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * The real password goes under "password", and is_forgot_screen is false. The fragment is
     * tagged "login" and stacked as "signup", so Back returns to the sign-up screen.
     */
    public void toVerification(String email, String fullname, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("fullname", fullname);
        bundle.putString("password", password);
        bundle.putBoolean("is_forgot_screen", false);

        VerificationFragment fragment = new VerificationFragment();
        fragment.setArguments(bundle);

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container, fragment, "login");
        transaction.addToBackStack("signup");
        transaction.commit();
    }
}
