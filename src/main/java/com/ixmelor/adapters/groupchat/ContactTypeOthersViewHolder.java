/*
 * Binds a group-chat row that shows a contact card sent by another member. The constructor looks
 * up every child view once, and the adapter calls the interface methods to fill text, switch
 * visibility and attach listeners on those cached views. handleContactClick puts the name and
 * phone into the card and makes the view button open ViewContactActivity with both values as
 * extras. handleMedia swaps the card for the message text when the item is deleted. handleRelated
 * chooses the bubble background and hides the sender name when the next message is from the same
 * sender.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.activities.ViewContactActivity;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatContactClickHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;

public class ContactTypeOthersViewHolder extends BaseGroupChatViewHolder implements GroupChatContactClickHandler, ContactHolder, GroupChatMediaHandler, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatRelatedChatsHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private TextView txtContactNameOther;
    private TextView txtContactPhoneOther;
    private LinearLayout contactLayout;
    private AppCompatTextView tvNameThem;
    private TextView tvName;
    private TextView tvMessageThem;
    private TextView messageTimeTextViewThem;
    private AppCompatTextView tvDateHeader;
    /**
     * Public, unlike the other views, so code holding this holder can reach the edit-mode overlay
     * directly; it is shown and hidden by onEditMessages.
     */
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private LinearLayout parentLinearLayoutThem;
    private AppCompatButton btnViewContact;
    private AppCompatImageView messageStarView;

    public ContactTypeOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        txtContactNameOther = itemView.findViewById(R.id.txtContactNameOther);
        txtContactPhoneOther = itemView.findViewById(R.id.txtContactPhoneOther);
        this.tvName = itemView.findViewById(R.id.tv_nameThem);
        contactLayout = itemView.findViewById(R.id.contactLayout);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        btnViewContact = itemView.findViewById(R.id.btnViewContact);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void handleContactClick(final String contactName, final String contactPhone) {
        // Uses the application context rather than the row's own context, which is why the intent
        // below needs FLAG_ACTIVITY_NEW_TASK: Android requires that flag when an activity is
        // started from a non-activity context.
        Context context = ScrambleApplication.getInstance().getApplicationContext();
        txtContactNameOther.setText(contactName);
        txtContactPhoneOther.setText(contactPhone);
        // Each call replaces the previous listener, so the button always opens the contact from
        // the latest bind, not one captured earlier.
        btnViewContact.setOnClickListener(view -> {
            Intent intent = new Intent(context, ViewContactActivity.class);
            // The receiving activity finds the values only under these exact key strings, so
            // renaming a key here breaks the contact screen.
            intent.putExtra("ContactNameString", contactName);
            intent.putExtra("ContactNumberString", contactPhone);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
    }

    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Both name views get the same text because handleRelated, not this method, decides which
        // one is visible (tvName is always hidden there).
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
    }

    @Override
    public void setTime(String t) {
        messageTimeTextViewThem.setText(t);
    }

    @Override
    public void setMessage(String t) {
        tvMessageThem.setText(t);
    }

    @Override
    public TextView getTextView() {
        return tvMessageThem;
    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int color) {
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // The color argument is a color resource id, not a packed ARGB value; it is resolved
        // through the view's resources before use.
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(color));
    }

    @Override
    public void setStarred(boolean isStarred) {
        this.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onEditMessages(Boolean editMessages) {
        if (editMessages) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean selected) {
        if (selected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both views carry the adapter position from the moment the listener is set, so one shared
        // long-press listener can tell the row from whichever view it receives.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        boolean deleted = mediaItem.isDeleted();
        contactLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the message text's space in the layout while the card
        // is shown. For example, a non-deleted item shows the card and button, and the text is
        // invisible but still takes up room.
        tvMessageThem.setVisibility(deleted ? View.VISIBLE : View.INVISIBLE);
        btnViewContact.setVisibility(deleted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void handleRelated(Boolean show, Boolean nextMessageFromSameSender, Boolean previousMessageFromSameSender) {
        // tvName is always hidden here; only tvNameThem is ever shown as the sender name.
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        // Overrides the VISIBLE set just above. If nextMessageFromSameSender is true, the name is
        // hidden and normal_chat_background is used. If it is false, the name shows and the bubble
        // uses normal_theirs_chat_background.
        tvNameThem.setVisibility(nextMessageFromSameSender ? View.GONE : View.VISIBLE);
        parentLinearLayoutThem.setBackgroundResource(nextMessageFromSameSender ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }
}
