/*
 * Six-digit code entry screen built on VerificationPresenter. onCreateView reads email, fullname,
 * password, otp and the is_forgot_screen flag from the arguments, binds the views, starts a
 * 60-second resend countdown and attaches a GenericTextWatcher to each digit field. Each watcher
 * moves focus on once its field holds one character. When the sixth field does, it joins all six
 * into verificationCode and, unless isFromForgot is set, passes it with email to verifyUser.
 * Resend stays disabled until the CountDownTimer finishes; onDestroyView cancels the timer.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelor.Presenter.VerificationPresenter;
import com.ixmelor.R;

import java.util.concurrent.TimeUnit;

public class VerificationFragment extends VerificationPresenter {

    private TextView resendCode, editEmail, countdownTimerText;
    private EditText firstDigit, secondDigit, thirdDigit, fourthDigit, fifthDigit, sixthDigit;
    private String verificationCode;
    private String email, fullname, password, otp;
    /**
     * Holds the countdown currently running so onDestroyView can cancel it.
     */
    private CountDownTimer countDownTimer;

    public VerificationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, container, false);
        // Without arguments, email and the other strings stay null and isFromForgot keeps the
        // value it already had.
        if (getArguments() != null) {
            email = getArguments().getString("email");
            fullname = getArguments().getString("fullname");
            password = getArguments().getString("password");
            otp = getArguments().getString("otp");
            isFromForgot = getArguments().getBoolean("is_forgot_screen", false);
        }
        initialize(view);
        // Only the timer's onFinish re-enables resendCode.
        resendCode.setEnabled(false);
        // 60 * 1000 = 60000 ms, counted down in one-second ticks.
        startTimer(60 * 1000);
        // The button is enabled only from onFinish, so the previous timer has already ended when
        // this one replaces it. Each later countdown lasts 300000 ms, shown from at most "05:00".
        resendCode.setOnClickListener(v -> {
            sendCodeAgain(email);
            Toast.makeText(getActivity(), R.string.verification_code_msg, Toast.LENGTH_SHORT).show();
            resendCode.setEnabled(false);
            startTimer(300 * 1000);
        });
        // Going back through the activity leaves this screen so the email can be changed.
        editEmail.setOnClickListener(v -> getActivity().onBackPressed());
        textWatcher();
        // Captures the fields' contents at creation. The value actually verified is rebuilt in the
        // watcher when the sixth field is filled.
        verificationCode = firstDigit.getText().toString() + secondDigit.getText().toString() +
                thirdDigit.getText().toString() + fourthDigit.getText().toString() +
                fifthDigit.getText().toString() + sixthDigit.getText().toString();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelled before super.onDestroyView because the timer's callbacks write into
        // countdownTimerText and resendCode.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Each field gets its own watcher holding that field, so afterTextChanged can tell which field
     * changed by its id.
     */
    private void textWatcher() {
        firstDigit.addTextChangedListener(new GenericTextWatcher(firstDigit));
        secondDigit.addTextChangedListener(new GenericTextWatcher(secondDigit));
        thirdDigit.addTextChangedListener(new GenericTextWatcher(thirdDigit));
        fourthDigit.addTextChangedListener(new GenericTextWatcher(fourthDigit));
        fifthDigit.addTextChangedListener(new GenericTextWatcher(fifthDigit));
        sixthDigit.addTextChangedListener(new GenericTextWatcher(sixthDigit));
    }

    private void initialize(View view) {
        editEmail = view.findViewById(R.id.tv_edit_email);
        countdownTimerText = view.findViewById(R.id.tv_resend_timer);
        resendCode = view.findViewById(R.id.tv_resend_code);
        firstDigit = view.findViewById(R.id.edt_first_digit);
        secondDigit = view.findViewById(R.id.edt_second_digit);
        thirdDigit = view.findViewById(R.id.edt_third_digit);
        fourthDigit = view.findViewById(R.id.edt_fourth_digit);
        fifthDigit = view.findViewById(R.id.edt_fifth_digit);
        sixthDigit = view.findViewById(R.id.edt_sixth_digit);
    }

    private void startTimer(int time) {
        // time is the total in milliseconds; onTick fires about every 1000 ms with the time
        // remaining.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long l) {
                // Formats as mm:ss. Subtracting whole hours keeps minutes below 60. For example, l
                // = 125000 gives 2 minutes and 125 - 120 = 5 seconds, so "02:05".
                String hms = String.format("%02d:%02d",
                        TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)),
                        TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))
                );
                countdownTimerText.setText(hms);
            }

            @Override
            public void onFinish() {
                // Sets the display to zero directly, and this is where resendCode becomes usable
                // again.
                countdownTimerText.setText("00:00");
                resendCode.setEnabled(true);
            }
        }.start();
    }

    /**
     * Inner class so the watcher can reach the fragment's digit fields and verificationCode.
     */
    public class GenericTextWatcher implements TextWatcher {

        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        public void afterTextChanged(Editable editable) {
            String text = editable.toString();
            switch (view.getId()) {
                case R.id.edt_first_digit:
                    // Focus moves forward only when the field holds exactly one character.
                    // Clearing it to zero characters or typing a second one does not move focus.
                    if (text.length() == 1)
                        secondDigit.requestFocus();
                    break;

                case R.id.edt_second_digit:
                    if (text.length() == 1)
                        thirdDigit.requestFocus();
                    break;

                case R.id.edt_third_digit:
                    if (text.length() == 1)
                        fourthDigit.requestFocus();
                    break;

                case R.id.edt_fourth_digit:
                    if (text.length() == 1)
                        fifthDigit.requestFocus();
                    break;

                case R.id.edt_fifth_digit:
                    if (text.length() == 1)
                        sixthDigit.requestFocus();
                    break;

                case R.id.edt_sixth_digit:
                    if (text.length() == 1) {
                        // The code is whatever the six fields hold at this moment; for example,
                        // 1,2,3,4,5,6 gives "123456".
                        verificationCode = firstDigit.getText().toString() + secondDigit.getText().toString() +
                                thirdDigit.getText().toString() + fourthDigit.getText().toString() + fifthDigit.getText().toString() +
                                sixthDigit.getText().toString();
                        // In the forgot-password flow, verificationCode is built here but not sent
                        // to verifyUser.
                        if (!isFromForgot)
                            verifyUser(email, verificationCode);
                    }
                    break;
            }
        }

        /**
         * TextWatcher requires this method; no work happens before or during a change.
         */
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }
    }
}
