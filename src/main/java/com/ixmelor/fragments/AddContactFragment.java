/*
 * Shows a form for a new contact's full name and email, with the save button disabled and dimmed
 * until the email field's text first changes. On save, the trimmed email is matched against
 * Android's email pattern. A match passes email and name to the presenter's addContact; a miss
 * opens a one-line dialog about the invalid address, and dismissing it returns focus to the email
 * field. Cancel and the back arrow both go through the host activity's back handling. Each field
 * swaps its tint, icon and text colour between primary and grey as it gains or loses focus.
 */
package com.ixmelor.fragments;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixmelor.Presenter.AddContactPresenter;
import com.ixmelor.R;

public class AddContactFragment extends AddContactPresenter implements View.OnFocusChangeListener {
    /**
     * Both fields share this fragment as their focus listener, and onFocusChange tells them apart
     * by view id.
     */
    private EditText edtFullName, edtEmail;
    private Button btnSave,btnCancel;
    private ImageView btnBack;





    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is stored in the inherited activity field before any view exists,
        // because the invalid-email dialog and the cancel and back handlers use it.
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_contact,container,false);
        edtFullName = view.findViewById(R.id.edt_fullname_new);
        edtEmail = view.findViewById(R.id.edt_email_new);
        btnSave = view.findViewById(R.id.btn_save);
        btnBack = view.findViewById(R.id.iv_back_contact);
        btnCancel = view.findViewById(R.id.btn_cancel);

        edtFullName.setOnFocusChangeListener(this);
        edtEmail.setOnFocusChangeListener(this);
        // Save starts disabled at half opacity; the email watcher below is the only code that
        // enables it, and nothing disables it again.
        btnSave.setEnabled(false);
        btnSave.setAlpha(0.5f);
        edtEmail.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Any edit enables save, including one that empties the field, so validity is checked
            // only when save is clicked.
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                btnSave.setAlpha(1f);
                btnSave.setEnabled(true);
            }

        });

        btnSave.setOnClickListener(v -> {
            String email = edtEmail.getText().toString().trim();
            String name = edtFullName.getText().toString().trim();

            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                addContact(email,name);


            } else {
                final Dialog dialog = new Dialog(activity);

                dialog.setContentView(R.layout.alert_single_line);
                final TextView btnOk = dialog.findViewById(R.id.tv_invalid_ok);
                final TextView tv_alert = dialog.findViewById(R.id.tv_alert_text);
                tv_alert.setText(getResources().getText(R.string.invalid_email_address));
                btnOk.setOnClickListener(v2 -> {
                    btnOk.setTextColor(getResources().getColor(R.color.blue));
                    dialog.dismiss();
                    // The alert text was set to the invalid-email string just above, so this
                    // comparison holds and focus goes back to the email field after the dialog
                    // closes.
                    if (tv_alert.getText().equals(getResources().getText(R.string.invalid_email_address))) {
                        edtEmail.requestFocus();
                    }
                });
                dialog.show();
            }
        });


        btnCancel.setOnClickListener(v -> {
            // Cancel and back act the same, leaving the form by whatever back behaviour the host
            // activity defines.
            activity.onBackPressed();
        });
        btnBack.setOnClickListener(v -> {
            activity.onBackPressed();
        });
        return  view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only the two fields registered above send focus events here; any other id matches no
        // case and changes nothing.
        switch (v.getId()){

            case  R.id.edt_fullname_new:
                // Focused means primary colour with the green icon, unfocused means grey with the
                // grey icon, applied alike to tint, icon and text.
                if (hasFocus) {
                    edtFullName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
                    edtFullName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_icon_green, 0, 0, 0);
                    edtFullName.setTextColor(getResources().getColor(R.color.colorPrimary));
                } else {
                    edtFullName.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.grey)));
                    edtFullName.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_user_icon_grey, 0, 0, 0);
                    edtFullName.setTextColor(getResources().getColor(R.color.grey));
                }
                break;

            case  R.id.edt_email_new:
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
        }
    }
}
