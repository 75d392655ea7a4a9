/*
 * Login form with email and password fields that change colour with focus, links to the
 * forgotten-password and sign-up screens, and a login button. The fragment is its own focus and
 * click listener, and both handlers choose what to do by view id. Each login tap runs verify
 * first; only input that passes reaches the inherited loginApiCall.
 */
package com.ixmelor.fragments;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.Presenter.LoginPresenter;
import com.ixmelor.R;

/**
 * Extends the presenter so that loginApiCall is inherited, and serves as the focus and click
 * listener for its own views.
 */
public class LoginFragment extends LoginPresenter implements
        View.OnFocusChangeListener, View.OnClickListener {

    private EditText edtEmail, edtPassword;
    private TextView txtSignup, tvForgetpass;
    private Button btnLogin;

    /**
     * Required empty public constructor
     */
    public LoginFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        //find views
        edtEmail = rootView.findViewById(R.id.edt_email_address);
        edtPassword = rootView.findViewById(R.id.edt_password);
        txtSignup = rootView.findViewById(R.id.txt_signup);
        tvForgetpass = rootView.findViewById(R.id.tv_forgetpass);
        btnLogin = rootView.findViewById(R.id.btn_login);

        //event listeners
        edtEmail.setOnFocusChangeListener(this);
        edtPassword.setOnFocusChangeListener(this);
        tvForgetpass.setOnClickListener(this);
        txtSignup.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        return rootView;
    }

    /**
     * Sets errors and colours on the fields, and tells whether both checks passed.
     */
    private boolean verify() {

        // The email is trimmed and checked first. The password is checked only when the email
        // passes, so a bad email shows only the email error, even if the password is also short.
        if (Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString().trim()).matches()) {

            // The password is not trimmed, so spaces count: "abc12345" (8 characters) passes,
            // while "abc1234" (7) fails.
            if (edtPassword.getText().length() < 8) {
                edtPassword.setError(getString(R.string.enter_valid_password));
                edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            } else {
                // On success the button keeps the clicked background; nothing here sets it back.
                btnLogin.setBackground(getResources().getDrawable(R.drawable.clicked_button_backgound));
                return true;
            }

        } else {
            // The red tint set here is overwritten by onFocusChange the next time this field gains
            // or loses focus.
            edtEmail.setError(getString(R.string.enter_valid_email));
            edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
        }
        return false;

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Only the email and password fields are handled; any other view id falls through with no
        // effect.
        switch (v.getId()) {

            case R.id.edt_email_address:
                // A focused field turns the primary colour with a green icon; an unfocused field
                // turns grey with a grey icon.
                if (hasFocus) {
                    edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_green, 0, 0, 0);
                    edtEmail.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {

                    edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_grey, 0, 0, 0);
                    edtEmail.setTextColor(getResources().getColor(R.color.grey));
                }

                break;

            case R.id.edt_password:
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
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.tv_forgetpass:
                // Replaces start_container through the manager that holds this fragment. The
                // back-stack entry lets Back return to the login form.
                FragmentManager manager = getFragmentManager();
                ForgetPassFragment forgetPassFragment = new ForgetPassFragment();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.replace(R.id.start_container, forgetPassFragment, "forgetpassword");
                transaction.addToBackStack("login");
                transaction.commit();
                break;
            case R.id.txt_signup:
                FragmentManager mManager = getFragmentManager();
                SignUpFragment signupFragment = new SignUpFragment();
                FragmentTransaction mTransaction = mManager.beginTransaction();
                mTransaction.replace(R.id.start_container, signupFragment, "signup");
                mTransaction.addToBackStack("login");
                mTransaction.commit();
                break;
            case R.id.btn_login:
                // The email is sent trimmed and the password as typed, the same values verify
                // checked.
                if (verify())
                    loginApiCall(edtEmail.getText().toString().trim(), edtPassword.getText().toString());
                break;
        }
    }
}
