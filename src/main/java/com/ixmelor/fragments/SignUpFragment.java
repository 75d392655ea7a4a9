/*
 * Sign-up form with name, email, password and confirm fields. Focus changes recolour each field.
 * The sign-up button runs isDetailsOk, and only on success opens a dialog that echoes the email.
 * The dialog's OK button calls newUser with email, name and password, and Edit returns to the
 * email field. The login link replaces this fragment in start_container with a LoginFragment.
 */
package com.ixmelor.fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.ixmelor.Presenter.SignUpPresenter;
import com.ixmelor.R;

public class SignUpFragment extends SignUpPresenter implements View.OnFocusChangeListener {

    /**
     * Filled by intialize, which must run before onCreateView attaches any listener.
     */
    EditText edtFullname, edtPassword, edtConfirmPass, edtEmail;
    TextView txtLogin;
    Button btnSignUp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        intialize(rootView);
        // One listener serves all four fields; onFocusChange tells them apart by view id.
        edtFullname.setOnFocusChangeListener(this);
        edtEmail.setOnFocusChangeListener(this);
        edtConfirmPass.setOnFocusChangeListener(this);
        edtPassword.setOnFocusChangeListener(this);

        // The confirmation dialog opens only when every check in isDetailsOk passes.
        btnSignUp.setOnClickListener(v -> {
            if (isDetailsOk()) {
                buttonClicked();
            }
        });
        txtLogin.setOnClickListener(v -> {
            LoginFragment loginFragment = new LoginFragment();
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            // Replaces this fragment in start_container without adding to the back stack, so Back
            // does not return to the form.
            fragmentTransaction.replace(R.id.start_container, loginFragment, "login");
            fragmentTransaction.commit();
        });
        return rootView;
    }

    private void intialize(View rootView) {
        edtFullname = rootView.findViewById(R.id.edt_fullname);
        edtPassword = rootView.findViewById(R.id.edt_pass);
        edtConfirmPass = rootView.findViewById(R.id.edt_confirm_pass);
        edtEmail = rootView.findViewById(R.id.edt_email_add);
        btnSignUp = rootView.findViewById(R.id.btn_sign_up);
        txtLogin = rootView.findViewById(R.id.txt_login);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // Ids not listed here leave every view unchanged.
        switch (view.getId()) {
            case R.id.edt_email_add:
                if (b) {
                    edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_green, 0, 0, 0);
                    edtEmail.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtEmail.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email_icon_grey, 0, 0, 0);
                    edtEmail.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.edt_fullname:
                if (b) {
                    edtFullname.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtFullname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_icon_green, 0, 0, 0);
                    edtFullname.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtFullname.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtFullname.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_icon_grey, 0, 0, 0);
                    edtFullname.setTextColor(getResources().getColor(R.color.grey));
                }

                break;
            case R.id.edt_pass:
                if (b) {
                    edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_green, 0, 0, 0);
                    edtPassword.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtPassword.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_grey, 0, 0, 0);
                    edtPassword.setTextColor(getResources().getColor(R.color.grey));
                }
                break;
            case R.id.edt_confirm_pass:
                if (b) {
                    edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtConfirmPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_green, 0, 0, 0);
                    edtConfirmPass.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtConfirmPass.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lock_icon_grey, 0, 0, 0);
                    edtConfirmPass.setTextColor(getResources().getColor(R.color.grey));
                }
                break;

        }
    }

    /**
     * Asks the user to confirm the email. newUser runs only from OK; Edit just closes the dialog.
     */
    public void buttonClicked() {

        Dialog myDialog = new Dialog(getActivity());
        myDialog.setContentView(R.layout.alert_verify_email);

        TextView edtAlertEmail = myDialog.findViewById(R.id.edt_alert_email);
        // Shows the email exactly as typed, the same string that passed the pattern check.
        edtAlertEmail.setText(edtEmail.getText().toString());

        TextView txtEdit = myDialog.findViewById(R.id.tv_edit);
        TextView txtOk = myDialog.findViewById(R.id.tv_ok);
        // setOnClickListener below makes the view clickable again, so OK still responds to taps.
        txtOk.setClickable(false);
        // Edit closes the dialog and refocuses the email field, which fires onFocusChange and
        // applies the focused styling.
        txtEdit.setOnClickListener(v -> {
            txtEdit.setTextColor(getResources().getColor(R.color.blue));
            myDialog.dismiss();
            edtEmail.requestFocus();
        });

        txtOk.setOnClickListener(v -> {
            txtOk.setClickable(false);
            txtEdit.setTextColor(getResources().getColor(R.color.blue));
            myDialog.dismiss();
            // Reads the fields when OK is pressed; the confirm field is not passed on.
            newUser(edtEmail.getText().toString(),
                    edtFullname.getText().toString(),
                    edtPassword.getText().toString());
        });

        myDialog.show();

    }

    public boolean isDetailsOk() {
        // Only emptiness is tested, so a name of three spaces (length 3) passes.
        if (edtFullname.getText().length() == 0) {
            edtFullname.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            edtFullname.setError(getString(R.string.enter_full_name));
            return false;
        }
        // The pattern must match the whole email string.
        if (!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            edtEmail.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            edtEmail.setError(getString(R.string.valid_email_err));
            return false;
        } else if (edtPassword.getText().length() < 8) {
            edtPassword.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            edtPassword.setError(getString(R.string.enter_8_chars_max_err));
            return false;
        } else if (!edtPassword.getText().toString().equals(edtConfirmPass.getText().toString())) {
            edtConfirmPass.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red)));
            edtConfirmPass.setError(getString(R.string.password_not_match));
            return false;
        }
        return true;
    }
}
