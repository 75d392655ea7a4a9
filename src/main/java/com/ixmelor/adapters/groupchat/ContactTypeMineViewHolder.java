/*
 * Binds a contact card that the current user sent to a group chat, with the shared name and
 * number, a delivery status icon, a star and the time. handleContactClick fills the card and wires
 * the View contact button to open ViewContactActivity with the name and number. handleMedia
 * switches between the card and a plain text line for deleted messages. Overlay views show edit
 * and selection modes, and long presses report the adapter position through view tags.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.activities.ViewContactActivity;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatContactClickHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DeliveryStatus;

public class ContactTypeMineViewHolder extends BaseGroupChatViewHolder
        implements GroupChatDeliveryHandler,
        GroupChatContactClickHandler,
        GroupChatSelectionListener,
        GroupChatMediaHandler,
        GroupChatEditModeHandler,
        GroupChatRelatedChatsHandler,
        GroupChatLongPressHandler,
        GroupChatClickableLayoutListener {
    /**
     * Text line shown in place of the card when the message is deleted; setMessage and
     * setMessageDrawableColor write to it.
     */
    private TextView tvMessageYou;
    private AppCompatTextView tvDateHeader;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;

    private TextView txtContactNameYou;
    private TextView txtContactPhoneYou;
    private LinearLayout parentLinearLayoutYou;
    private LinearLayout contactLayout;
    private AppCompatImageView messageStarView;

    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatButton btnViewContact;

    public ContactTypeMineViewHolder(View itemView) {
        super(itemView);
        this.tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        this.tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        this.messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        this.messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        this.txtContactNameYou = itemView.findViewById(R.id.txtContactNameYou);
        this.txtContactPhoneYou = itemView.findViewById(R.id.txtContactPhoneYou);
        this.parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        this.contactLayout = itemView.findViewById(R.id.contactLayout);
        this.clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        this.selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        this.rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        this.btnViewContact = itemView.findViewById(R.id.btnViewContact);
        this.messageStarView = itemView.findViewById(R.id.messageStarView);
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

    @Override
    public void setMessageDrawableColor(Drawable drawable, int resid) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // resid is a color resource id resolved through the view's context, not a color value.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(resid));
    }

    @Override
    public void setStarred(boolean value) {
        messageStarView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void setDelivery(DeliveryStatus statusItem) {
        // The icon comes from the status itself, so each DeliveryStatus supplies its own drawable
        // resource.
        messageStatusImageViewYou.setImageResource(statusItem.getIcon());
    }

    @Override
    public void handleContactClick(String contactName, String contactNumber) {
        // The application context is not an Activity, so the intent needs FLAG_ACTIVITY_NEW_TASK,
        // which Android requires when starting an activity from outside an activity context.
        final Context context = ScrambleApplication.getInstance().getApplicationContext();
        txtContactNameYou.setText(contactName);
        txtContactPhoneYou.setText(contactNumber);
        // The listener is replaced on every bind and captures this binding's name and number, so a
        // recycled holder opens the contact it currently shows.
        btnViewContact.setOnClickListener(v -> {
            Intent viewContactIntent = new Intent(context, ViewContactActivity.class);
            // The extras travel under these exact keys, so renaming one here changes what
            // ViewContactActivity receives.
            viewContactIntent.putExtra("ContactNameString", contactName);
            viewContactIntent.putExtra("ContactNumberString", contactNumber);
            viewContactIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(viewContactIntent);
        });
    }

    @Override
    public void onEditMessages(Boolean value) {
        // Edit mode shows the overlay whose clicks go to the listener from
        // setClickableLayoutListener.
        if (value) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean value) {
        // Selection shows selectionOverlay over the row; otherwise the overlay is removed from the
        // layout.
        if (value) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both long-press targets carry the adapter position from bind time as their tag, so one
        // shared listener can find the row; the tag is set only here and is not updated if the row
        // later moves.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }


    @Override
    public void handleMedia(MediaItem mediaItem) {
        // Deleted messages hide the status icon, the card and the button, and show tvMessageYou.
        // When the message is not deleted the text is INVISIBLE rather than GONE, so it still
        // takes up its space in the layout.
        final boolean deleted = mediaItem.isDeleted();
        messageStatusImageViewYou.setVisibility(deleted ? View.GONE : View.VISIBLE);
        contactLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(deleted ? View.VISIBLE : View.INVISIBLE);
        btnViewContact.setVisibility(deleted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleRelated(Boolean isStart, Boolean isSameSender, Boolean isEnd) {
        // isSameSender selects normal_mine_background for a follow-on bubble; otherwise the row
        // uses normal_mine_chat_background.
        parentLinearLayoutYou.setBackgroundResource(isSameSender ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
