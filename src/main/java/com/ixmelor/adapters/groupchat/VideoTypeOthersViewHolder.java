/*
 * Binds a group-chat row for a video received from another member. After the constructor caches
 * the views, handleMedia sets the download progress or retry state, then picks a thumbnail: the
 * local thumbnail file first, otherwise a remote request. A tap opens the viewer only once the
 * media is downloaded and has a local path; before that it shows a waiting warning. The contact
 * callback fills both name views, and handleRelated chooses between them and sets the bubble
 * background from mid. The overlays and the shared long-press listener behave as in the other
 * group-chat rows.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDownloadListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;

public class VideoTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatMediaHandler,
        GroupChatDownloadListener, GroupChatRelatedChatsHandler, GroupChatSelectionListener, GroupChatEditModeHandler,
        GroupChatLongPressHandler, GroupChatClickableLayoutListener {

    private AppCompatTextView tvNameThem;
    private AppCompatTextView tvDateHeader;
    private ImageView ivChatImageOther;
    private TextView tvMessageThem;
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    private ProgressBar progressBarOther;
    private TextView tvName;
    private FrameLayout videoLayout;
    private ImageView retryDownloadBtn;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatImageView messageStarView;

    /**
     * Each view is looked up once per holder; a missing id leaves a null field and the first call
     * on it throws NullPointerException.
     */
    public VideoTypeOthersViewHolder(View itemView) {
        super(itemView);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        ivChatImageOther = itemView.findViewById(R.id.iv_chat_imageOther);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        progressBarOther = itemView.findViewById(R.id.progressOther);
        tvName = itemView.findViewById(R.id.tv_nameThem);
        videoLayout = itemView.findViewById(R.id.videoLayout);
        retryDownloadBtn = itemView.findViewById(R.id.retryBtn);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Both name views carry the sender name, so it shows whichever view handleRelated leaves
        // visible.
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
    public void setMessageDrawableColor(Drawable drawable, int colorId) {
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // colorId is a color resource id; the drawable sits on the start side, and null removes
        // it.
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(colorId));
    }

    @Override
    public void setStarred(boolean isStarred) {
        if (isStarred)
            messageStarView.setVisibility(View.VISIBLE);
        else messageStarView.setVisibility(View.GONE);
    }

    @Override
    public void handleMedia(MediaItem media) {
        // Read at bind time; it decides whether the video frame or the deleted-message text is
        // shown.
        boolean isDeleted = media.isDeleted();

        Context context = ScrambleApplication.getInstance().getApplicationContext();

        String mediaThumbPath = media.getMediaThumbPath();
        String mediaWebPath = media.getMediaPath();
        String mediaLocalPath = media.getMediaLocalPath();
        String mediaLocalThumbPath = media.getMediaLocalThumbPath();

        // Reset first so a recycled row does not keep a retry button from its earlier status.
        retryDownloadBtn.setVisibility(View.GONE);

        // Example: DOWNLOADING shows progress with retry hidden; DOWNLOADED or any other status
        // hides both.
        if (media.getStatus() == MediaStatus.RETRY) {
            progressBarOther.setVisibility(View.GONE);
            retryDownloadBtn.setVisibility(View.VISIBLE);
        } else if (media.getStatus() == MediaStatus.DOWNLOADING) {
            progressBarOther.setVisibility(View.VISIBLE);
        } else {
            progressBarOther.setVisibility(View.GONE);
        }

        videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        // When the media is not deleted, the text is GONE and takes no space.
        tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.GONE);

        // Cancels any pending load from the previous binding of this recycled view before the
        // placeholder is set, so an old image cannot appear on this row.
        BeetGlide.with(context).clear(ivChatImageOther);
        ivChatImageOther.setImageResource(R.drawable.image_placeholder);
        // A non-empty local thumbnail path whose file is missing leaves the placeholder, and the
        // remote branch is not tried.
        if (!TextUtils.isEmpty(mediaLocalThumbPath)) {
            File localMediaFile = new File(mediaLocalThumbPath);

            // Loaded as a center-cropped square of chat_image_portrait pixels per side; a failed
            // decode shows the placeholder.
            if (localMediaFile.exists()) {
                //Load to ChatBubble
                BeetGlide.with(context)
                        .load(localMediaFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), context.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivChatImageOther);
            }
        } else if (!TextUtils.isEmpty(mediaThumbPath)) {
            // Runs only when the local thumbnail path is empty and mediaThumbPath is non-empty;
            // the request itself loads mediaWebPath.
            try {
                //Load the remote media into chatbubble
                BeetGlide.with(context)
                        .load(mediaWebPath)
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.image_placeholder)
                        .into(ivChatImageOther);
            } catch (Exception e) {
                // Only exceptions thrown while building or starting the request reach here; they
                // are logged at debug level and the placeholder stays.
                Log.d(ScrambleApplication.TAG, e.getMessage());
            }
        }

        // The status is read when the thumbnail is tapped, from the media object bound here, not
        // when the row is bound.
        ivChatImageOther.setOnClickListener(view -> {

            // Example: DOWNLOADED with an empty local path still takes the else branch and shows
            // the waiting warning.
            if (media.getStatus() == MediaStatus.DOWNLOADED && !TextUtils.isEmpty(mediaLocalPath)) {
                progressBarOther.setVisibility(View.GONE);
                // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
                ImageViewActivity_.intent(context)
                        .extra("url", mediaLocalPath)
                        .extra("is_video", true)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK).start();
            } else {
                Utils.showWarningToast(context, AppController.getInstance().getString(R.string.downloading_please_wait));
            }
        });
    }

    @Override
    public void setRetryListener(View.OnClickListener listener) {
        // Wired only to the retry button, which is visible only in RETRY status.
        retryDownloadBtn.setOnClickListener(listener);
    }

    @Override
    public void onEditMessages(Boolean entered) {
        // The clickable overlay receives clicks only while visible; a null Boolean throws on
        // unboxing.
        if (entered)
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        else
            clickableOverlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChange(Boolean selected) {
        if (selected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else selectionOverlay.setVisibility(View.GONE);
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Tags hold the position at call time, or NO_POSITION (-1) if unbound, for the listener to
        // read from the pressed view.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
        // The clickable thumbnail takes touches itself, so it gets the same long-press listener as
        // the row and bubble.
        ivChatImageOther.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean top, Boolean mid, Boolean last) {
        // Fixed reset: the first name view is always hidden and the time always shown, before mid
        // decides the second name view.
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);

        // Example: mid true hides the name and picks normal_chat_background; mid false shows it
        // with normal_theirs_chat_background.
        tvNameThem.setVisibility(!mid ? View.VISIBLE : View.GONE);
        parentLinearLayoutThem.setBackgroundResource(mid ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }
}
