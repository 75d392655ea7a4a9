/*
 * Binds one forwarded message sent by the local user into a group chat row. The constructor looks
 * up the child views once. The callbacks from the base holder and the group-chat interfaces then
 * set the text, time, star, delivery icon, edit and selection overlays, long-press targets and
 * bubble background. The holder keeps only view references, so each callback simply rewrites its
 * views, and on a recycled row the latest call wins. setLongPressListener reads the adapter
 * position, so it only produces a meaningful tag once the holder is bound to a row.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.views.RoundedCornerImageView;
import com.vanniktech.emoji.EmojiTextView;

import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.utils.DeliveryStatus;

public class ForwardedTypeMineViewHolder extends BaseGroupChatViewHolder
        implements GroupChatDeliveryHandler, GroupChatSelectionListener,
        GroupChatEditModeHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener,
        GroupChatRelatedChatsHandler {


    public EmojiTextView tvMessage;
    private AppCompatTextView tvDateHeader;
    public TextView tvForwardedMessage;

    public TextView messageTimeTextViewYou ;
    public ImageView messageStatusImageViewYou;
    public LinearLayout parentLinearLayoutYou;
    View clickableOverlayLayout, selectionOverlay, rowSelectionLayout;
    private AppCompatImageView messageStarView;

    // upload/download views
    public FrameLayout mediaLayout;
    /**
     * These media views are public, and apart from the long-press wiring on ivChatImage and
     * fileLayout no method here touches them, so code outside this class binds them directly.
     */
    public LinearLayout fileLayout;
    public RoundedCornerImageView ivChatImage;
    public AppCompatImageView videoFilm, btnPlay;
    public AppCompatImageView markerYou, ovalBackground, imgPlay;
    public TextView txtFilename, txtDuration, txtFileSize;

    public SeekBar seekBar;

    /**
     * Each ID must exist in the inflated layout: findViewById returns null for a missing one, and
     * the callback that later uses that field throws NullPointerException.
     */
    public ForwardedTypeMineViewHolder(View itemView) {
        super(itemView);

        tvMessage = itemView.findViewById(R.id.tvMessage);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        tvForwardedMessage = itemView.findViewById(R.id.tvForwardedMessage);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);

        // upload/download
        mediaLayout = itemView.findViewById(R.id.mediaLayout);
        fileLayout = itemView.findViewById(R.id.fileLayout);
        ivChatImage = itemView.findViewById(R.id.ivChatImage);
        videoFilm = itemView.findViewById(R.id.videoFilm);
        btnPlay = itemView.findViewById(R.id.btnPlay);
        markerYou = itemView.findViewById(R.id.markerYou);
        ovalBackground = itemView.findViewById(R.id.ovalBackground);
        imgPlay = itemView.findViewById(R.id.imgPlay);
        txtFilename = itemView.findViewById(R.id.txtFilename);
        txtDuration = itemView.findViewById(R.id.txtDuration);
        txtFileSize =  itemView.findViewById(R.id.txtFileSize);

        seekBar = itemView.findViewById(R.id.seekBar);

        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    public TextView getTextView() {
        return tvMessage;
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int color) {

    }

    @Override
    public AppCompatTextView getDateHeaderView() {
        return tvDateHeader;
    }

    @Override
    public void setStarred(boolean isStarred) {
        // GONE rather than INVISIBLE, so an unstarred row reserves no space for the star.
        messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        // The drawable ID is taken from the status value itself; a null status throws
        // NullPointerException.
        messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }

    @Override
    public void onEditMessages(Boolean ifEdit) {
        // ifEdit is a boxed Boolean, so null throws on unboxing; true shows the overlay that
        // receives the click listener from setClickableLayoutListener, and false removes it from
        // layout.
        if(ifEdit){
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean ifSelected) {
        // Follows the same rule as edit mode: true shows selectionOverlay, false hides it, and
        // null throws on unboxing.
        if (ifSelected){
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both row containers are tagged with the adapter position, boxed as Integer, so one
        // shared listener can tell which row fired. Before the holder is bound, getAdapterPosition
        // returns NO_POSITION (-1), so this must be called after binding. The image and file views
        // get the listener but no tag.
        rowSelectionLayout.setTag(Integer.valueOf(getAdapterPosition()));
        parentLinearLayoutYou.setTag(Integer.valueOf(getAdapterPosition()));

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        ivChatImage.setOnLongClickListener(listener);
        fileLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean isFirst, Boolean isLast, Boolean singleOnly) {
        // Only isLast chooses the drawable: true gives normal_mine_background and false gives
        // normal_mine_chat_background, so the last message of a run differs from those above it; a
        // null isLast throws on unboxing.
        parentLinearLayoutYou.setBackgroundResource( isLast ?
                R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
