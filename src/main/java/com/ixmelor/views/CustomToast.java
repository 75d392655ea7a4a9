/*
 * Builds a Toast whose view is a centred TextView on a rounded, coloured background, with the
 * colour chosen from a numeric type. Nothing is shown here: the caller calls show on the result.
 * The padding dimension also serves as the corner radius.
 */
package com.ixmelor.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.ixmelor.R;

/**
 * Toast whose message sits on a coloured card: type 1 success, 2 warning, 3 error, anything else
 * plain information.
 */
public class CustomToast {

    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static Toast makeText(Context context, String message) {
        return makeText(context, message, LENGTH_SHORT, 0);
    }

    /**
     * Example: type 3 gives toast_error, while type 0 (used by the two-argument form) or any
     * unknown value gives toast_info.
     */
    public static Toast makeText(Context context, String message, int duration, int type) {
        int color;
        switch (type) {
            case 1:
                color = R.color.toast_success;
                break;
            case 2:
                color = R.color.toast_warning;
                break;
            case 3:
                color = R.color.toast_error;
                break;
            default:
                color = R.color.toast_info;
        }
        TextView text = new TextView(context);
        text.setText(message);
        // The text colour is the same for every type; only the background changes.
        text.setTextColor(context.getResources().getColor(R.color.toast_text));
        int padding = context.getResources().getDimensionPixelSize(R.dimen.toast_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(context.getResources().getColor(color));
        background.setCornerRadius(padding);
        text.setBackground(background);

        // The TextView becomes the whole toast view, so the platform's default toast look is not
        // used.
        Toast toast = new Toast(context);
        toast.setView(text);
        toast.setDuration(duration);
        return toast;
    }
}
