/*
 * Binds a group-chat row for a video that the current user sent. After the constructor caches the
 * child views, handleMedia sets the upload progress or retry state, shows a thumbnail loaded only
 * from the local file, makes a tap open the viewer, and switches the row to its deleted-message
 * form. The delivery icon, time, text, star and bubble background each come from their own
 * callback. Edit mode and selection only toggle overlays. One long-press listener is shared by the
 * row, the bubble and the thumbnail, and each carries the adapter position as its tag.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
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

public class VideoTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatDeliveryHandler, GroupChatUploadListener, GroupChatSelectionListener,
        GroupChatEditModeHandler, GroupChatRelatedChatsHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {

    private AppCompatTextView tvDateHeader;
    private TextView tvMessageYou;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private ImageView ivChatImageYou;
    private ProgressBar progressBarYou;
    private ImageView retryUploadBtn;
    private FrameLayout videoLayout;
    private LinearLayout parentLinearLayoutYou;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatImageView messageStarView;

    /**
     * Each view is looked up once; a recycled holder keeps these references for every later
     * binding.
     */
    public VideoTypeMineViewHolder(View itemView) {
        super(itemView);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        ivChatImageYou = itemView.findViewById(R.id.iv_chat_imageYou);
        progressBarYou = itemView.findViewById(R.id.progressYou);
        retryUploadBtn = itemView.findViewById(R.id.retryBtn);
        videoLayout = itemView.findViewById(R.id.videoLayout);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        messageStarView = itemView.findViewById(R.id.messageStarView);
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
    public void setMessageDrawableColor(Drawable drawable, int colorId) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // colorId is a color resource id resolved through the view's context; a null drawable
        // clears the start-side drawable.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(colorId));
    }

    @Override
    public void setStarred(boolean isStarred) {
        if (isStarred)
            messageStarView.setVisibility(View.VISIBLE);
        else messageStarView.setVisibility(View.GONE);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        // getIcon supplies the image resource id; a null status throws here.
        messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }

    @Override
    public void handleMedia(MediaItem media) {
        // Read once; it drives the three visibility lines at the end of the method.
        boolean isDeleted = media.isDeleted();
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        // The retry button is hidden first so only RETRY brings it back. Example: a holder last
        // bound with RETRY and rebound with UPLOADING ends with retry hidden and progress shown.
        retryUploadBtn.setVisibility(View.GONE);

        // Any status other than RETRY or UPLOADING hides both the progress bar and the retry
        // button.
        if(media.getStatus() == MediaStatus.RETRY) {
            progressBarYou.setVisibility(View.GONE);
            retryUploadBtn.setVisibility(View.VISIBLE);
        }
        else if(media.getStatus() == MediaStatus.UPLOADING) {
            progressBarYou.setVisibility(View.VISIBLE);
        }else {
            progressBarYou.setVisibility(View.GONE);
        }

        String mediaLocalPath = media.getMediaLocalPath();

        // The thumbnail comes only from the local file. If the path is empty or the file no longer
        // exists, no load is started and the placeholder is shown.
        BeetGlide.with(context).clear(ivChatImageYou);
        // Clearing cancels any load still pending from this view's previous binding, so a late
        // result cannot land on this row; the placeholder is then set directly.
        ivChatImageYou.setImageResource(R.drawable.image_placeholder);
        if (!TextUtils.isEmpty(mediaLocalPath)) {
            File localMediaFile = new File(mediaLocalPath);

            // The bitmap is requested as a square of chat_image_portrait pixels on each side,
            // center-cropped; a failed decode falls back to the placeholder.
            if (localMediaFile.exists()) {
                //Load to ChatBubble
                BeetGlide.with(context)
                        .load(localMediaFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivChatImageYou);
            }
        }

        // Copy for the lambda; the path may be empty or null and is passed on as it is.
        String finalMediaLocalPath = mediaLocalPath;
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is required to
        // start the viewer from it.
        ivChatImageYou.setOnClickListener(view1 -> ImageViewActivity_.intent(context)
                .extra("url", finalMediaLocalPath)
                .extra("is_video", true)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start());

        // Deleted: the status icon and video frame are hidden and the text is shown; otherwise the
        // text is INVISIBLE and keeps its space.
        messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // Only the retry button gets this listener; that button is visible only in RETRY status.
        retryUploadBtn.setOnClickListener(listener);
    }

    @Override
    public void onEditMessages(Boolean entered) {
        if (entered)
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        else
            clickableOverlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChange(Boolean selected) {
        if(selected) {
            // GONE when unselected, so the overlay takes no space and gets no touches.
            selectionOverlay.setVisibility(View.VISIBLE);
        }
        else selectionOverlay.setVisibility(View.GONE);
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Tags record the adapter position at call time, or NO_POSITION (-1) when unbound, for the
        // listener to read from the pressed view.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        // The thumbnail has its own click listener and takes the touch itself, so it needs the
        // long-press listener too.
        ivChatImageYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean top, Boolean mid, Boolean last) {
        // Only the background changes: mid true gives normal_mine_background, false gives
        // normal_mine_chat_background; top and last are unused.
        parentLinearLayoutYou.setBackgroundResource(mid ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
