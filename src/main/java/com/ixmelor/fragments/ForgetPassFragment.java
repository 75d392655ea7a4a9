/*
 * Starts a password reset from an email address: validate the input locally, confirm an account
 * exists for it, request a one-time code, then open ResetPasswordFragment. The send button checks
 * the input, then addContactApiCall calls getUserProfile. Only when that result carries a positive
 * username does it chain into sendOtpToEmail, which on status "1" passes the email and the
 * returned code to openNextFragment. The loading indicator shown at the start stays up across both
 * requests and is hidden in each final branch. The callbacks check getActivity() before showing
 * toasts, since a response can arrive after the fragment is detached.
 */
package com.ixmelor.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.api.responses.NewUserModel;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPassFragment extends BaseFragment {

    private EditText edtEmail;
    private ImageView ivBack;
    private Button btnSendLink;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_pass, container, false);

        edtEmail = view.findViewById(R.id.edt_email_fp);
        ivBack = view.findViewById(R.id.iv_back_sign_in);
        btnSendLink = view.findViewById(R.id.btn_send_link);
        ivBack.setOnClickListener(v -> getActivity().onBackPressed());
        // Focus restyles the field: primary-color tint, green icon and primary text while focused,
        // grey for all three otherwise.
        edtEmail.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_green, 0, 0, 0);
                edtEmail.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_grey, 0, 0, 0);
                edtEmail.setTextColor(getResources().getColor(R.color.grey));
            }
        });

        btnSendLink.setOnClickListener(v -> {
            String email = edtEmail.getText().toString();
            // Empty input gets only the error message, while a non-empty but badly formed address
            // also turns the tint red; both return before any request is made.
            if (TextUtils.isEmpty(email)) {
                edtEmail.setError(getString(R.string.valid_email_err));
                return;
            }

            if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
                edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                edtEmail.setError(getString(R.string.valid_email_err));
                return;
            }

            addContactApiCall(email);

        });
        return view;
    }

    private void addContactApiCall(final String email) {
        // On the success path this showLoading is not matched by a hide here; the indicator stays
        // visible until the callback in sendOtpToEmail finishes.
        showLoading();
        ApiInterface myInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<NewUserModel> call = myInterface.getUserProfile(email);
        call.enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {
                // A positive username in the profile response counts as proof that the account
                // exists. A null body, or a value of zero or less, ends the flow with the
                // not-found toast.
                if (response.body() != null && response.body().username > 0) {
                    sendOtpToEmail(email);
                } else {
                    hide();
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "Email not found. Please check again.", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewUserModel> call, Throwable t) {

                hide();
                // Only an IOException, a network failure, shows a toast; any other failure just
                // hides the indicator.
                if (t instanceof IOException)
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }

    private void sendOtpToEmail(final String email) {
        ApiInterface myInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<BaseResponse> call = myInterface.sendOTP(email);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // hide runs first, so the indicator goes away whatever the body holds.
                hide();
                BaseResponse baseResponse = response.body();
                if (baseResponse != null && getActivity() != null) {
                    String msg = baseResponse.getMsg();
                    String otp = baseResponse.getOtp();
                    // Status "1" opens the reset screen. The server's msg is shown as a toast in
                    // both cases, so for example status "0" only shows its msg and stays on this
                    // screen.
                    if (baseResponse.getStatus().equals("1")) {
                        openNextFragment(email, otp);

                    }
                    Toast.makeText(getActivity(), " " + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hide();
                if (t instanceof IOException)
                    if (getActivity() != null && !getActivity().isFinishing())
                        Toast.makeText(getActivity(), "Unable to Connect to the serve", Toast.LENGTH_SHORT).show();
                call.cancel();
            }
        });
    }


    /**
     * The email and code travel in the arguments under "email" and "otp". The transaction is
     * pushed under "forgetpassword" so back returns to this screen.
     */
    private void openNextFragment(String email, String otp) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        ResetPasswordFragment fragment = new ResetPasswordFragment();

        Bundle bundle = new Bundle();
        bundle.putString("email", email);
        bundle.putString("otp", otp);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.start_container, fragment, "ResetPassword");
        transaction.addToBackStack("forgetpassword");
        transaction.commit();
    }

}
