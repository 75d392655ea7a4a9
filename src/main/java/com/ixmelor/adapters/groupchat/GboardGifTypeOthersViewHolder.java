/*
 * Binds one group chat row that shows a GIF received from another member. The constructor looks up
 * every view once, and the adapter then pushes data in through the interface methods. handleMedia
 * loads the GIF through the inherited request helper and wires a tap that opens the full-screen
 * image screen. Edit-mode, selection and long-press calls only toggle overlays or attach
 * listeners, so their effects stay on the recycled holder until the next call.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;

public class GboardGifTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatMediaHandler, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatLongPressHandler, GroupChatRelatedChatsHandler, GroupChatClickableLayoutListener {

    /**
     * Public field, shown by onEditMessages(true) and given its click listener by
     * setClickableLayoutListener.
     */
    public View clickableOverlayLayout;

    private View selectionOverlay;
    private View rowSelectionLayout;

    private AppCompatTextView tvNameThem;
    private TextView tvMessageThem;
    private ImageView ivChatImageOther;
    private TextView messageTimeTextViewThem;

    private LinearLayout parentLinearLayoutThem;
    private TextView tvName;
    private AppCompatTextView tvDateHeader;
    private AppCompatImageView messageStarView;

    public GboardGifTypeOthersViewHolder(View itemView) {
        super(itemView);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        ivChatImageOther = itemView.findViewById(R.id.iv_chat_imageOther);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        tvName = itemView.findViewById(R.id.tv_nameThem);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }
    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Both name views get the same contact name, and handleRelated decides which of the two is
        // actually visible.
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

    @Override
    public void setMessageDrawableColor(Drawable drawable, int color) {
        // The drawable goes at the start edge (left in left-to-right layouts, right in
        // right-to-left ones), and color is a color resource id resolved through the view's
        // context, not a raw ARGB value.
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(color));
    }

    @Override
    public void setStarred(boolean star) {
        messageStarView.setVisibility(star ? View.VISIBLE : View.GONE);
    }

    @Override
    public void handleMedia(MediaItem message) {
        String path = message.getMediaPath();
        boolean isDeleted = message.isDeleted();
        // The application context is not an Activity, which is why the viewer below is started
        // with FLAG_ACTIVITY_NEW_TASK.
        Context context = ScrambleApplication.getInstance().getApplicationContext();
        getGifGlideRequestFromUrl(context,path).into(ivChatImageOther);
        // The lambda captures this item's path, and each bind replaces the listener, so a recycled
        // row opens the media of the item it currently shows.
        ivChatImageOther.setOnClickListener(view -> ImageViewActivity_.intent(context)
                .extra("url", path)
                .extra("is_video", false)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start());

        // A deleted message hides the GIF and shows the text view instead; otherwise the text is
        // INVISIBLE rather than GONE, so it keeps its layout space.
        ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public void onEditMessages(Boolean isEdit) {
        // isEdit is unboxed, so a null argument throws NullPointerException; the same holds for
        // the Boolean parameters of onSelectionChange and handleRelated.
        if(isEdit)
        clickableOverlayLayout.setVisibility(View.VISIBLE);
        else
            clickableOverlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChange(Boolean isSelected) {
        if(isSelected)
            selectionOverlay.setVisibility(View.VISIBLE);
        else
            selectionOverlay.setVisibility(View.GONE);
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // The adapter position is stored as a tag when the listener is attached, so a listener
        // receiving either container can recover the row; it is NO_POSITION (-1) if read while the
        // adapter has pending updates.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
        ivChatImageOther.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener){
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean isEdit, Boolean isSelected, Boolean isStarred) {
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        // This call overrides the one two lines above, so the sender name is hidden when the row
        // is selected and visible otherwise, while tvName ends up hidden in every case.
        tvNameThem.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        // Selected rows use normal_chat_background, and unselected ones use
        // normal_theirs_chat_background.
        parentLinearLayoutThem.setBackgroundResource(isSelected ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }


}
