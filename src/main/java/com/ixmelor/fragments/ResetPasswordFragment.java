/*
 * Collects a new password, its confirmation and a one-time code, checks them on the device, and
 * sends them with the email from the fragment arguments to the server's password-update call. On
 * success it clears the back stack and shows the login screen. The same email feeds the
 * resend-code link, so onCreate must fill it before either network call can run. Focus changes on
 * the three inputs switch each one's tint, lock icon and text color between the primary and grey
 * colors.
 */
package com.ixmelor.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordFragment extends BaseFragment implements View.OnFocusChangeListener {
    /**
     * email keys both the resend and the update calls; the save handler sends the code typed into
     * edt_verify_otp through a local of the same name, not this field.
     */
    private String email, otp;
    private EditText edtPassword, edtConfirmPass, edt_verify_otp;
    private Button btnSave;
    private TextView tv_resend_code;

    private ImageView ivBackForgetPass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced directly, so the fragment must be created with a bundle
        // carrying "email" and "otp".
        email = getArguments().getString("email");
        otp = getArguments().getString("otp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View view = inflater.inflate(
                R.layout.fragment_reset_password, container, false);

        btnSave = view.findViewById(R.id.btn_save);
        edtPassword = view.findViewById(R.id.edt_password_rp);
        edtConfirmPass = view.findViewById(R.id.edt_confirm_pass_rp);
        edt_verify_otp = view.findViewById(R.id.edt_verify_otp);
        tv_resend_code = view.findViewById(R.id.tv_resend_code);

        ivBackForgetPass = view.findViewById(R.id.iv_back_forget_pass);
        // The back icon hands off to the host activity's own back handling rather than popping
        // anything itself.
        ivBackForgetPass.setOnClickListener(v -> getActivity().onBackPressed());

        // All three inputs share this fragment as focus listener; onFocusChange tells them apart
        // by view id.
        edtPassword.setOnFocusChangeListener(this);
        edtConfirmPass.setOnFocusChangeListener(this);
        edt_verify_otp.setOnFocusChangeListener(this);

        // The resend request uses the email from the arguments, not anything typed on this screen.
        tv_resend_code.setOnClickListener(v -> sendOtpToEmail(email));

        // Checks run in order and stop at the first failure, so only one error shows at a time:
        // empty password, empty confirmation, mismatch, then empty code. Example: "abc" and "abd"
        // pass both emptiness checks, fail the mismatch test, tint the confirmation red, and send
        // nothing.
        btnSave.setOnClickListener(v -> {
            String password = edtPassword.getText().toString();
            if (TextUtils.isEmpty(password)) {
                edtPassword.setError(getString(R.string.enter_new_password));
                return;
            }
            String confirmPassword = edtConfirmPass.getText().toString();
            if (TextUtils.isEmpty(confirmPassword)) {
                edtConfirmPass.setError(getString(R.string.enter_new_password));
                return;
            }
            // The comparison is exact and case-sensitive; the red tint lasts until that field's
            // next focus change, which resets it to primary or grey.
            if (!edtPassword.getText().toString().equals(confirmPassword)) {
                edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
                edtConfirmPass.setError(getString(R.string.password_not_match));
                return;
            }

            String otp = edt_verify_otp.getText().toString();
            if (TextUtils.isEmpty(otp)) {
                edt_verify_otp.setError(getString(R.string.please_enter_otp));
                return;
            }

            // Reached only when all four checks pass.
            verifyOtp(email, otp, password);
        });

        return view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each branch applies the same three changes to its own field: primary tint, green lock
        // and primary text when focused, grey versions when not. Any other view id matches no case
        // and nothing changes.
        switch (v.getId()) {
            case R.id.edt_password_rp:
                if (hasFocus) {
                    edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_green, 0, 0, 0);
                    edtPassword.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_grey, 0, 0, 0);
                    edtPassword.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.edt_confirm_pass_rp:
                if (hasFocus) {
                    edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtConfirmPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_green, 0, 0, 0);
                    edtConfirmPass.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtConfirmPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_grey, 0, 0, 0);
                    edtConfirmPass.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.edt_verify_otp:
                if (hasFocus) {
                    edt_verify_otp.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edt_verify_otp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_green, 0, 0, 0);
                    edt_verify_otp.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edt_verify_otp.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edt_verify_otp.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_grey, 0, 0, 0);
                    edt_verify_otp.setTextColor(getResources().getColor(R.color.grey));
                }
                break;

        }
    }

    /**
     * Shows the loader, builds the API into the inherited apiInterface field, and posts email,
     * code and password asynchronously. Callbacks arrive later, so each checks getActivity()
     * before touching the UI in case the fragment was detached.
     */
    protected void verifyOtp(String email, String otp, String password) {
        showLoading();
        apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<BaseResponse> call = apiInterface.updatePassword(email, otp, password);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                // Hiding first clears the loader on every reply, including the early return below.
                // Retrofit gives a null body for a non-2xx reply, so such replies end here with no
                // message.
                hide();
                BaseResponse baseResponse = response.body();
                if (baseResponse == null || getActivity() == null) {
                    return;
                }
                String status = baseResponse.getStatus();
                String msg = baseResponse.getMsg();
                // The server message is shown for every parsed reply; "" + msg turns a null
                // message into the text "null".
                Toast.makeText(getActivity(), "" + msg, Toast.LENGTH_SHORT).show();
                // Status "1" means success; any other value shows the message a second time with
                // extra text appended.
                if (status.equals("1")) {
                    goToLoginFragment();
                } else {
                    Toast.makeText(getActivity(), msg + ": Incorrect login email address or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hide();
                // Only IOException failures, which are network errors, get a toast; other
                // throwables such as conversion errors just clear the loader.
                if (t instanceof IOException && getActivity() != null) {
                    Toast.makeText(getActivity(), "Unable to Connect to the serve",
                            Toast.LENGTH_SHORT).show();
                }
                call.cancel();
            }
        });
    }

    /**
     * Pops every back-stack entry (a null name with POP_BACK_STACK_INCLUSIVE) before replacing
     * start_container, so back from the login screen cannot return to the reset flow. It needs an
     * attached activity, which onResponse checked just before calling it.
     */
    private void goToLoginFragment() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        LoginFragment fragment = new LoginFragment();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.replace(R.id.start_container, fragment, "login");
        transaction.commit();
    }

    /**
     * Asks the server to send a fresh code to the given email and toasts the reply's message; a
     * non-2xx reply has no body and shows nothing.
     */
    private void sendOtpToEmail(String email) {
        Call<BaseResponse> call = ApiClient.getRetrofitInstance().create(ApiInterface.class).sendOTP(email);
        call.enqueue(new Callback<BaseResponse>() {
            @Override
            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                hide();
                BaseResponse baseResponse = response.body();
                if (baseResponse != null && getActivity() != null) {
                    String msg = baseResponse.getMsg();
                    baseResponse.getOtp();
                    baseResponse.getStatus().equals("1");
                    Toast.makeText(getActivity(), " " + msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponse> call, Throwable t) {
                hide();
                if (t instanceof IOException) {
                    // Besides a detached fragment, this also skips the toast while the activity is
                    // finishing.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        Toast.makeText(getActivity(), "Unable to Connect to the serve",
                                Toast.LENGTH_SHORT).show();
                    }
                }
                call.cancel();
            }
        });
    }
}
