/*
 * Drives the code-verification step. verifyUser sends the username and code through the Retrofit
 * ApiInterface, and a server status of 1 leads to verified(), which stores both flags in Prefs and
 * replaces the back stack with AddProfileImageFragment. sendCodeAgain requests a fresh code. If
 * verification succeeds after the fragment manager has saved its state, the swap is postponed, and
 * onResume repeats it through verifiedWhileStopped.
 */
package com.ixmelor.Presenter;

import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.AddProfileImageFragment;
import com.ixmelor.fragments.BaseFragment;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.utils.Prefs;

public class VerificationPresenter extends BaseFragment {


    private ApiInterface apiInterface;
    protected int isVerified;

    protected boolean isFromForgot = false;
    /**
     * Set by verified() from fragmentManager.isStateSaved(). True means navigation is still owed,
     * and onResume will retry it.
     */
    private boolean verifiedWhileStopped;




    protected void verifyUser(String userName, String verifyCode) {
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);

        Call<NewUserModel> verifyUserCall = apiInterface.userVerification(
                userName,
                verifyCode
        );


        verifyUserCall.enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {
                // The response can arrive after the fragment has left its activity; in that case
                // the result is dropped, even a successful one.
                if (getActivity() == null) {
                    return;
                }
                NewUserModel userModel = response.body();
                if (userModel == null) {
                    Toast.makeText(getActivity(), "Unable to verify the code", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only status 1 counts as verified. Any other value shows the server message and
                // then the mismatch toast.
                isVerified = userModel.status;
                String statusMsg = userModel.statusMsg;
                Toast.makeText(getActivity(), "" + statusMsg, Toast.LENGTH_SHORT).show();


                if (isVerified == 1) {
                    verified();
                } else {
                    Toast.makeText(getActivity(), "Entered Code didn,t match", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewUserModel> call, Throwable t) {
                call.cancel();
                // Only IOException failures, such as no connection, get a toast; other failures
                // stay silent.
                if (t instanceof IOException && getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Has the server mail a new code to the address; only a refusal is shown.
     */
    protected void sendCodeAgain(String email) {
        ApiClient.getRetrofitInstance().create(ApiInterface.class).sendOTP(email).enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                BaseResponse baseResponse = response.body();
                // The status is compared as the string "1". A null body or a success shows
                // nothing.
                if (baseResponse != null && !"1".equals(baseResponse.getStatus()) && getActivity() != null) {
                    Toast.makeText(getActivity(), "" + baseResponse.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                call.cancel();
                if (t instanceof IOException && getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // verified() recomputes the flag, so it clears once the transaction can be committed.
        if (verifiedWhileStopped) {
            verified();
        }
    }

    public void verified() {
        Prefs.getPrefs(getActivity()).setIsVerified(true);
        Prefs.getPrefs(getActivity()).setIsVerifyDone(true);
        // getActivity() is dereferenced here, so this must run while the fragment is attached.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // After the state is saved the step waits for onResume.
        verifiedWhileStopped = fragmentManager.isStateSaved();
        // Calling commit() after state is saved throws IllegalStateException, which is why the
        // method returns early here.
        if (verifiedWhileStopped) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Popping every back-stack entry, inclusively, before the replace keeps Back from
        // returning to earlier screens in start_container.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

        fragmentTransaction.replace(R.id.start_container, new AddProfileImageFragment(), "addprofileimage");
        fragmentTransaction.commit();
    }



}
