/*
 * Binds one group chat row for an image the local user sent, covering text, time, delivery icon,
 * star and the image with its upload state. handleMedia does the central work. It maps the item's
 * MediaStatus to a progress spinner or a retry button, resets the image view to a placeholder, and
 * loads the local file as a square, center-cropped thumbnail. The retry button gets its handler
 * from setRetryListener and is visible only while the status is RETRY. Selection, edit-mode and
 * long-press calls toggle overlays and listeners that stay in place until the holder is bound
 * again.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatUploadListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DeliveryStatus;

public class ImageTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatDeliveryHandler, GroupChatUploadListener, GroupChatRelatedChatsHandler, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {


    public View clickableOverlayLayout;

    private View selectionOverlay;
    private View rowSelectionLayout;

    private TextView tvMessageYou;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private ImageView ivChatImageYou;
    private ProgressBar progressBarYou;
    private LinearLayout parentLinearLayoutYou;
    private AppCompatTextView tvDateHeader;
    private ImageView retryUploadBtn;
    private AppCompatImageView messageStarView;

    public ImageTypeMineViewHolder(View itemView) {
        super(itemView);
        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = (ImageView) itemView.findViewById(R.id.messageStatusImageViewYou);
        ivChatImageYou = itemView.findViewById(R.id.iv_chat_imageYou);
        progressBarYou = (ProgressBar) itemView.findViewById(R.id.progressYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        retryUploadBtn = itemView.findViewById(R.id.retryBtn);
        messageStarView = itemView.findViewById(R.id.messageStarView);
        // Both upload indicators start hidden, so a newly inflated row shows neither until
        // handleMedia sets them from the item's status.
        progressBarYou.setVisibility(View.GONE);
        retryUploadBtn.setVisibility(View.GONE);

    }

    @Override
    public void setDelivery(DeliveryStatus status) {
        // The icon is whatever drawable resource the DeliveryStatus value supplies.
        messageStatusImageViewYou.setImageResource(status.getIcon());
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
    public void setMessageDrawableColor(Drawable drawable, int color) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // color must be a color resource id, resolved through the text view's context, and the
        // drawable sits at the start edge.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(color));
    }

    @Override
    public void setStarred(boolean star) {
        messageStarView.setVisibility(star ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void handleMedia(MediaItem message) {
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        MediaStatus mediaStatus = message.getStatus();
        boolean isDeleted = message.isDeleted();
        String mediaFilePath = message.getMediaLocalPath();

        // Three-way status mapping: RETRY shows only the retry button, UPLOADING shows only the
        // spinner, and any other status hides both.
        if (mediaStatus == MediaStatus.RETRY) {
            progressBarYou.setVisibility(View.GONE);
            retryUploadBtn.setVisibility(View.VISIBLE);
        } else if (mediaStatus == MediaStatus.UPLOADING) {
            progressBarYou.setVisibility(View.VISIBLE);
            retryUploadBtn.setVisibility(View.GONE);
        } else {
            progressBarYou.setVisibility(View.GONE);
            retryUploadBtn.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty covers both null and "", so no load is attempted without a local path
        // and the placeholder is shown.
        BeetGlide.with(ivChatImageYou.getContext()).clear(ivChatImageYou);
        // Clearing the view's request and then setting the placeholder keeps a recycled row from
        // showing the previous item's image while this load runs or when the path is empty.
        ivChatImageYou.setImageResource(R.drawable.image_placeholder);
        if (!TextUtils.isEmpty(mediaFilePath)) {
            File fMed = new File(mediaFilePath);
            // The same drawable serves as the placeholder during loading and as the error image,
            // so a missing or unreadable file still shows the placeholder.
            Drawable placeholder = context.getResources().getDrawable(R.drawable.image_placeholder);
            // Both override dimensions come from chat_image_portrait, which gives a square target
            // that centerCrop fills by scaling and trimming the longer side. With a 200 px
            // dimension, a 1200x800 file scales by 0.25 to 300x200 and is cropped to 200x200.
            // DiskCacheStrategy.ALL keeps both the original and the resized result on disk.
            BeetGlide.with(ivChatImageYou.getContext()).load(Uri.fromFile(fMed)).placeholder(placeholder).error(placeholder)
                    .override(context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                            context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivChatImageYou);
        }

        // The tap opens the full-screen viewer with the local path under the "url" extra. Starting
        // it from the application context needs FLAG_ACTIVITY_NEW_TASK, and the lambda captures
        // this item's path, so each bind replaces the previous target.
        ivChatImageYou.setOnClickListener(view -> ImageViewActivity_.intent(context)
                .extra("url", mediaFilePath)
                .extra("is_video", false)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start());
        // Deleted messages hide the delivery icon and the image, while the text view is made
        // visible in every case.
        messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // The retry button is visible only in RETRY status, so this listener can fire only then.
        retryUploadBtn.setOnClickListener(listener);
    }

    @Override
    public void onEditMessages(Boolean isEdit) {
        // isEdit is unboxed, so null throws NullPointerException; true shows the overlay that
        // receives clicks from setClickableLayoutListener.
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
        // The adapter position is stored as a tag on both containers when the listener is
        // attached, so a listener receiving either view can recover the row; it is NO_POSITION
        // (-1) if read while the adapter has pending updates.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        // The image gets the same listener, so a long press on the picture reaches it as well.
        ivChatImageYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener){
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean isEdit, Boolean isSelected, Boolean isStarred) {
        // Selected rows use normal_mine_background, and unselected ones use
        // normal_mine_chat_background.
        parentLinearLayoutYou.setBackgroundResource(isSelected ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
