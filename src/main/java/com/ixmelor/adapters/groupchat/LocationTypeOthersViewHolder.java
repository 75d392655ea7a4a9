/*
 * Binds a group-chat location row that names its sender, showing the contact name, address or
 * message text, time, star and a static map image. onContactIdentified supplies the name, and
 * handleRelated decides whether the name shows and which bubble background is used. handleLocation
 * loads the map from the request built by getLocationImageGlide and sends taps to showDirections
 * with the same coordinates. Edit, selection and long-press methods toggle overlays and attach
 * listeners passed in from outside.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.interfaces.groupchat.GroupChatLocationHandler;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;

public class LocationTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatLocationHandler, GroupChatSelectionListener, GroupChatRelatedChatsHandler, GroupChatEditModeHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private AppCompatTextView tvNameThem;
    private TextView tvMessageThem;
    private AppCompatTextView tvDateHeader;
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    private ImageView imgMapOther;
    private AppCompatImageView markerOther;
    private ProgressBar progressBarOther;
    private TextView tvName;
    private FrameLayout locLayout;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatImageView messageStarView;

    /**
     * Each view is looked up once. The methods below use them without null checks, so the layout
     * must contain every id.
     */
    public LocationTypeOthersViewHolder(View view) {
        super(view);
        tvNameThem = view.findViewById(R.id.tvNameThem);
        tvMessageThem = view.findViewById(R.id.tvMessageThem);
        tvDateHeader = view.findViewById(R.id.dateHeaderView);
        messageTimeTextViewThem = view.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = view.findViewById(R.id.parentLinearLayoutThem);
        imgMapOther = view.findViewById(R.id.imgMapOther);
        markerOther = view.findViewById(R.id.markerOther);
        progressBarOther = view.findViewById(R.id.progressOther);
        tvName = view.findViewById(R.id.tv_nameThem);
        locLayout = view.findViewById(R.id.locLayout);
        clickableOverlayLayout = view.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = view.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = view.findViewById(R.id.rowSelectionLayout);
        messageStarView = view.findViewById(R.id.messageStarView);

    }

    /**
     * Both name views receive the contact name, but handleRelated hides tvName, so only tvNameThem
     * is seen after it runs.
     */
    @Override
    public void onContactIdentified(ScrambleContact contact) {
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewThem.setText(time);
    }

    @Override
    public void setMessage(String message) {
        tvMessageThem.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvMessageThem;
    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    /**
     * The drawable is placed at the start edge of the text, and the colour comes from a colour
     * resource id resolved through getColor.
     */
    @Override
    public void setMessageDrawableColor(Drawable drawable, int resource) {
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(resource));
    }

    @Override
    public void setStarred(boolean starred) {
        messageStarView.setVisibility(starred ? View.VISIBLE : View.GONE);
    }


    /**
     * This row has no delivery icon, so a deleted message only hides locLayout, and tvMessageThem
     * stays visible for its text. The click lambda captures these coordinates, and each rebinding
     * replaces it.
     */
    @Override
    public void handleLocation(double latitude, double longitude, boolean deleted) {
        progressBarOther.setVisibility(View.GONE);
        markerOther.setVisibility(View.VISIBLE);
        imgMapOther.setOnClickListener(v -> showDirections(latitude, longitude));
        getLocationImageGlide(latitude, longitude).into(imgMapOther);
        locLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageThem.setVisibility(View.VISIBLE);
    }

    /**
     * This shares tvMessageThem with setMessage, so whichever runs last decides the text.
     */
    @Override
    public void setAddress(String address) {
        tvMessageThem.setText(address);
    }

    /**
     * isOnEdit is unboxed, so null throws. The overlay carrying the setClickableLayoutListener
     * listener shows only in edit mode.
     */
    @Override
    public void onEditMessages(Boolean isOnEdit) {
        if (isOnEdit) clickableOverlayLayout.setVisibility(View.VISIBLE);
        else clickableOverlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChange(Boolean isSelected) {
        if (isSelected)
            selectionOverlay.setVisibility(View.VISIBLE);
        else selectionOverlay.setVisibility(View.GONE);
    }

    /**
     * The two containers are tagged with the adapter position as of this call, letting the shared
     * listener identify the row from the tag. imgMapOther gets the listener without a tag.
     */
    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
        imgMapOther.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    /**
     * isFirstInRun and isFirstInHistory are ignored, and isLastInRun is unboxed, so it must not be
     * null.
     */
    @Override
    public void handleRelated(Boolean isFirstInRun, Boolean isLastInRun, Boolean isFirstInHistory) {
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        // This overrides the VISIBLE just above: the last message of a run hides the name and uses
        // normal_chat_background, while any other shows the name on normal_theirs_chat_background.
        tvNameThem.setVisibility(isLastInRun ? View.GONE : View.VISIBLE);

        parentLinearLayoutThem.setBackgroundResource(isLastInRun ? R.drawable
                .normal_chat_background : R.drawable.normal_theirs_chat_background);
    }


}
