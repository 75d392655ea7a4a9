/*
 * Binds a group-chat image message row whose sender name comes from onContactIdentified, filling
 * in the time, caption text, star marker, download state and the image itself. handleMedia picks
 * the image source in this order: an existing local file; else the remote media path when a local
 * path is recorded but the file is gone; else a blurred thumbnail followed by the full image. The
 * pending thumbnail request is kept in thumbTarget, so the next handleMedia call on this recycled
 * holder can cancel it before binding another item. Tapping the image opens ImageViewActivity_
 * with either the local file or the remote path.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.GlideOptions;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.transformations.BlurTransformation;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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

public class ImageTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatRelatedChatsHandler, GroupChatMediaHandler, GroupChatDownloadListener, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private AppCompatTextView tvNameThem;
    private TextView tvMessageThem;
    private AppCompatTextView tvDateHeader;
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    private ProgressBar progressBarOther;
    private TextView tvName;
    private ImageView ivChatImageOther;
    private ImageView retryDownloadBtn;
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private AppCompatImageView messageStarView;
    /**
     * Pending blurred-thumbnail request for the bound item. It is non-null only from the start of
     * that request until its success or failure callback, and handleMedia cancels it first so a
     * late thumbnail from an earlier item cannot land on this recycled row.
     */
    private SimpleTarget<Bitmap> thumbTarget;

    /**
     * Each child view is looked up once here. The fields are later used without null checks, so
     * the inflated layout must contain every one of these ids.
     */
    public ImageTypeOthersViewHolder(View view) {
        super(view);
        tvNameThem = view.findViewById(R.id.tvNameThem);
        tvDateHeader = view.findViewById(R.id.dateHeaderView);
        ivChatImageOther = view.findViewById(R.id.iv_chat_imageOther);
        tvMessageThem = view.findViewById(R.id.tvMessageThem);
        messageTimeTextViewThem = view.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = view.findViewById(R.id.parentLinearLayoutThem);
        progressBarOther = view.findViewById(R.id.progressOther);
        tvName = view.findViewById(R.id.tv_nameThem);
        retryDownloadBtn = view.findViewById(R.id.retryBtn);
        clickableOverlayLayout = view.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = view.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = view.findViewById(R.id.rowSelectionLayout);
        messageStarView = view.findViewById(R.id.messageStarView);

    }

    /**
     * isFirstInRun and isFirstInHistory are ignored. isLastInRun is unboxed, so passing null
     * throws a NullPointerException.
     */
    @Override
    public void handleRelated(Boolean isFirstInRun, Boolean isLastInRun, Boolean isFirstInHistory) {

        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        // This overrides the VISIBLE set two lines up, so only isLastInRun decides the outcome.
        // For the last message of a run the name is hidden and normal_chat_background is used;
        // otherwise the name shows over normal_theirs_chat_background.
        tvNameThem.setVisibility(isLastInRun ? View.GONE : View.VISIBLE);

        parentLinearLayoutThem.setBackgroundResource(isLastInRun ? R.drawable
                .normal_chat_background : R.drawable.normal_theirs_chat_background);
    }

    /**
     * Both name views get the contact name, but handleRelated hides tvName, so only tvNameThem is
     * seen once that has run.
     */
    @Override
    public void onContactIdentified(ScrambleContact contact) {
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
    }

    @Override
    public void setStarred(boolean starred) {
        messageStarView.setVisibility(starred ? View.VISIBLE : View.GONE);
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
     * The drawable goes at the start edge of the message text. resource is a colour resource id,
     * not a colour value, and is resolved through getColor.
     */
    @Override
    public void setMessageDrawableColor(Drawable drawable, int resource) {
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(resource));
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        boolean isDeleted = mediaItem.isDeleted();
        // Cancelling the old thumbnail target also suppresses its callbacks. Without this step, a
        // stale bitmap and a full-image load for the previous item could overwrite this row.
        if (thumbTarget != null) {
            BeetGlide.with(ivChatImageOther.getContext()).clear(thumbTarget);
            thumbTarget = null;
        }
        // The retry button is reset first, so it ends up visible only for RETRY. DOWNLOADING shows
        // the spinner and every other status hides it.
        retryDownloadBtn.setVisibility(View.GONE);
        if (mediaItem.getStatus() == MediaStatus.RETRY) {
            progressBarOther.setVisibility(View.GONE);
            retryDownloadBtn.setVisibility(View.VISIBLE);
        } else if (mediaItem.getStatus() == MediaStatus.DOWNLOADING) {
            progressBarOther.setVisibility(View.VISIBLE);
        } else {
            progressBarOther.setVisibility(View.GONE);
        }
        ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        tvMessageThem.setVisibility(View.VISIBLE);
        // The application context is used for dimensions, drawables and starting the viewer. It is
        // not tied to the row's lifetime.
        final Context mContext = ScrambleApplication.getInstance().getApplicationContext();
        final String mediaUrl = mediaItem.getMediaThumbPath();
        final String url = mediaItem.getMediaPath();
        final String localPath = mediaItem.getMediaLocalPath();
        // This hides the spinner again whatever the status chose above. From here on it is shown
        // only while the blurred thumbnail loads.
        progressBarOther.setVisibility(View.GONE);
        // A recorded local path takes precedence even if the file is gone; the remote path is then
        // loaded, not the thumbnail. With neither a local path nor a thumbnail path, no image
        // request is made here.
        if (!TextUtils.isEmpty(localPath)) {
            File imageFile = new File(localPath);
            if (imageFile.exists()) {
                // override uses chat_image_portrait for both sides, and centerCrop fills that
                // square. For example, if the dimension were 300px, a 1200x800 image scales by
                // max(300/1200, 300/800) = 0.375 to 450x300 and is then cropped to 300x300.
                // DiskCacheStrategy.ALL caches both the source and the resized result.
                BeetGlide.with(ivChatImageOther.getContext())
                        .load(imageFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivChatImageOther);
            } else {
                // Same square request as above, but from the remote media path, because the local
                // file no longer exists.
                BeetGlide.with(ivChatImageOther.getContext())
                        .load(url)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivChatImageOther);
            }
        } else if (!TextUtils.isEmpty(mediaUrl)) {
            try {
                // The spinner stays up until a thumbnail callback runs loadFullImage, which hides
                // it.
                progressBarOther.setVisibility(View.VISIBLE);
                // Resolved once so that the thumbnail failure and the full-image error show the
                // same placeholder drawable.
                final Drawable errorImage = mContext.getResources().getDrawable(R.drawable.image_placeholder);
                // Show a blurred thumbnail first, then load the full image over it
                thumbTarget = BeetGlide.with(ivChatImageOther.getContext())
                        .asBitmap()
                        .load(mediaUrl)
                        .apply(GlideOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            // The full image is requested only from these callbacks, so it loads
                            // only after the blurred thumbnail succeeds or fails. The current
                            // drawable, the blurred bitmap or else the placeholder, serves as its
                            // placeholder, so the view does not fall back to the generic
                            // placeholder in between.
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                ivChatImageOther.setImageBitmap(resource);
                                loadFullImage();
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                ivChatImageOther.setImageDrawable(errorImage);
                                loadFullImage();
                            }

                            // thumbTarget is cleared because its request has finished. The full
                            // image targets the ImageView directly, and Glide replaces that
                            // request when the view is loaded into again.
                            private void loadFullImage() {
                                thumbTarget = null;
                                progressBarOther.setVisibility(View.GONE);
                                BeetGlide.with(ivChatImageOther.getContext())
                                        .load(url)
                                        .placeholder(ivChatImageOther.getDrawable())
                                        .error(errorImage)
                                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                                mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(ivChatImageOther);
                            }
                        });
            } catch (Exception e) {
                // An exception while building or starting the thumbnail request is only logged.
                // The spinner shown above stays visible, and binding continues to the click
                // listener.
                Log.w(ScrambleApplication.TAG, e);
            }
        }
        // The listener captures mediaItem and the three paths from this binding, but reads the
        // status at tap time. Until the status is DOWNLOADED with a non-empty local path, the
        // viewer gets the remote path, or a wait toast appears if that path is empty.
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context.
        ivChatImageOther.setOnClickListener(v -> {
            if (mediaItem.getStatus() != MediaStatus.DOWNLOADED
                    || TextUtils.isEmpty(localPath)) {
                if (TextUtils.isEmpty(url)) {
                    Utils.showWarningToast(mContext, AppController.getInstance().getString(R.string.downloading_please_wait));
                } else {
                    ImageViewActivity_.intent(mContext)
                            .extra("url", url)
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }
            } else {
                // Example: status DOWNLOADED with a local path set lands here, and the viewer
                // opens the local file rather than the remote one.
                progressBarOther.setVisibility(View.GONE);
                ImageViewActivity_.intent(mContext)
                        .extra("url", localPath)
                        .extra("is_video", false)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();
            }
        });
    }


    /**
     * The retry action is supplied from outside this class; the button is visible only while
     * handleMedia sees the RETRY status.
     */
    @Override
    public void setRetryListener(View.OnClickListener onClickListener) {
        retryDownloadBtn.setOnClickListener(onClickListener);
    }

    /**
     * The overlay that carries the setClickableLayoutListener listener is shown only in edit mode.
     * isOnEdit is unboxed, so null throws.
     */
    @Override
    public void onEditMessages(Boolean isOnEdit) {
        if (isOnEdit) clickableOverlayLayout.setVisibility(View.VISIBLE);
        else clickableOverlayLayout.setVisibility(View.GONE);
    }

    /**
     * isSelected is unboxed, so null throws. The overlay's visibility mirrors the flag.
     */
    @Override
    public void onSelectionChange(Boolean isSelected) {
        if (isSelected)
            selectionOverlay.setVisibility(View.VISIBLE);
        else selectionOverlay.setVisibility(View.GONE);
    }

    /**
     * Both row containers are tagged with the adapter position as of this call, letting the shared
     * listener read which row was pressed from the view tag; the image view gets the listener but
     * no tag. getAdapterPosition returns RecyclerView.NO_POSITION when the holder has no bound
     * position.
     */
    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
        ivChatImageOther.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }
}
