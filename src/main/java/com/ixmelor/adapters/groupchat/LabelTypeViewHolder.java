/*
 * Binds a label-only chat row by writing the message into its single text view. The date header,
 * star, time and drawable-colour calls do nothing here.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;

public class LabelTypeViewHolder extends BaseGroupChatViewHolder {
    private TextView tvLabel;

    public LabelTypeViewHolder(final View view) {
        super(view);
        tvLabel = view.findViewById(R.id.tvLabel);
    }

    @Override
    public void setMessage(String message) {
        tvLabel.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvLabel;
    }

    /**
     * Returns null because this row has no date header view, so any caller using the result must
     * handle null.
     */
    @Override
    public AppCompatTextView getDateHeaderView() {
        return null;
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int resource) {

    }

    @Override
    public void setStarred(boolean starred) {

    }

    @Override
    public void setTime(String time) {

    }
}
