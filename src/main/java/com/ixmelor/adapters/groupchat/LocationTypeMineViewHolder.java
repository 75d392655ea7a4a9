/*
 * Binds an outgoing group-chat location row, which shows a delivery-status icon instead of a
 * sender name, together with address or message text, time, star and a static map image.
 * handleLocation loads the map from the request built by getLocationImageGlide and sends taps to
 * showDirections with the same coordinates. The remaining methods toggle the edit and selection
 * overlays, set the bubble background, and attach listeners passed in from outside.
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

import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.utils.DeliveryStatus;

public class LocationTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatDeliveryHandler, GroupChatLocationHandler, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatRelatedChatsHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private TextView tvMessageYou;
    private AppCompatTextView tvDateHeader;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private ImageView imgMapYou;
    private AppCompatImageView markerYou;
    private LinearLayout parentLinearLayoutYou;
    private ProgressBar progressBarYou;
    private FrameLayout locLayout;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatImageView messageStarView;

    /**
     * Each view is looked up once. The methods below use them without null checks, so the layout
     * must contain every id.
     */
    public LocationTypeMineViewHolder(View view) {
        super(view);
        tvMessageYou = view.findViewById(R.id.tvMessageYou);
        tvDateHeader = view.findViewById(R.id.dateHeaderView);
        messageTimeTextViewYou = view.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = view.findViewById(R.id.messageStatusImageViewYou);
        imgMapYou = view.findViewById(R.id.imgMapYou);
        markerYou = view.findViewById(R.id.markerYou);
        parentLinearLayoutYou = view.findViewById(R.id.parentLinearLayoutYou);
        progressBarYou = view.findViewById(R.id.progressYou);
        locLayout = view.findViewById(R.id.locLayout);
        clickableOverlayLayout = view.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = view.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = view.findViewById(R.id.rowSelectionLayout);
        messageStarView = view.findViewById(R.id.messageStarView);

    }

    @Override
    public void setMessage(String message) {
        tvMessageYou.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvMessageYou;
    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    /**
     * The drawable is placed at the start edge of the text. resource is a colour resource id
     * resolved through getColor, not a colour value.
     */
    @Override
    public void setMessageDrawableColor(Drawable drawable, int resource) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(resource));
    }

    @Override
    public void setStarred(boolean starred) {
        messageStarView.setVisibility(starred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    /**
     * The icon is a drawable resource id supplied by the status value itself. A null
     * deliveryStatus throws here.
     */
    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }


    /**
     * The click lambda captures these coordinates, so each rebinding replaces it with the new
     * ones. The spinner is hidden and the marker shown up front, with no loading state kept. For a
     * deleted message, the status icon and the whole map frame are hidden, while tvMessageYou
     * stays visible with whatever setMessage or setAddress wrote.
     */
    @Override
    public void handleLocation(double latitude, double longitude, boolean deleted) {
        progressBarYou.setVisibility(View.GONE);
        markerYou.setVisibility(View.VISIBLE);
        imgMapYou.setOnClickListener(v -> showDirections(latitude, longitude));
        getLocationImageGlide(latitude, longitude).into(imgMapYou);
        messageStatusImageViewYou.setVisibility(deleted ? View.GONE : View.VISIBLE);
        locLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(View.VISIBLE);
    }

    /**
     * This shares tvMessageYou with setMessage, so whichever of the two is called last decides the
     * text shown.
     */
    @Override
    public void setAddress(String address) {
        tvMessageYou.setText(address);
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
     * The two containers are tagged with the adapter position at the time of this call, so the
     * shared listener can read the pressed row from the tag. The map image gets the listener but
     * no tag, and NO_POSITION is stored if the holder is unbound.
     */
    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        imgMapYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    /**
     * Only the bubble background depends on run position: normal_mine_background for the last
     * message of a run, and normal_mine_chat_background otherwise. The other flags are ignored,
     * and isLastInRun must not be null.
     */
    @Override
    public void handleRelated(Boolean isFirstInRun, Boolean isLastInRun, Boolean isFirstInHistory) {
        parentLinearLayoutYou.setBackgroundResource(isLastInRun ? R.drawable
                .normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
