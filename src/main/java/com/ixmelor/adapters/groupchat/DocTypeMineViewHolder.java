/*
 * Binds a group-chat row for a document the local user sent. It shows upload state, file name,
 * icon, size, delivery status and a star marker. handleMedia drives the row from a MediaItem: its
 * status picks between the retry button and the progress spinner, its remote path gives the
 * displayed file name and icon, and a tap opens the locally stored copy. setRetryListener supplies
 * the action behind the retry button that handleMedia reveals. setDelivery, setStarred and
 * handleRelated each adjust one visual detail. Every visibility toggle sets both branches, so
 * whatever an earlier bind left on these views is overwritten.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.utils.Utils;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatUploadListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DeliveryStatus;

public class DocTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatDeliveryHandler, GroupChatUploadListener, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatRelatedChatsHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private TextView tvMessageYou;
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private AppCompatTextView tvDateHeader;
    /**
     * Public so outside code can reach the edit-mode overlay; onEditMessages toggles it.
     */
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private ImageView imgDocumentIconYou;
    private ProgressBar progressBarYou;
    private TextView txtFilenameYou;
    private TextView txtFilesizeYou;
    private ImageView retryUploadBtn;
    private LinearLayout docLayout;
    private LinearLayout parentLinearLayoutYou;
    private AppCompatImageView messageStarView;

    public DocTypeMineViewHolder(@NonNull View itemView) {
        super(itemView);
        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        imgDocumentIconYou = itemView.findViewById(R.id.imgDocumentIconYou);
        progressBarYou = itemView.findViewById(R.id.progressYou);
        txtFilenameYou = itemView.findViewById(R.id.txtFilenameYou);
        txtFilesizeYou = itemView.findViewById(R.id.txtFilesizeYou);
        retryUploadBtn = itemView.findViewById(R.id.retryBtn);
        docLayout = itemView.findViewById(R.id.docLayout);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        this.messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void setMessage(String t) {
        tvMessageYou.setText(t);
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
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(color));
    }

    @Override
    public void setStarred(boolean isStarred) {
        this.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setTime(String t) {
        messageTimeTextViewYou.setText(t);
    }

    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        // The icon comes straight from the DeliveryStatus value, so each status carries its own
        // drawable resource.
        this.messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        // SRC_IN with opaque white repaints the spinner white while keeping its shape and
        // transparency; it is reapplied on every bind.
        progressBarYou.getIndeterminateDrawable().setColorFilter(0xFFFFFFFF,
                android.graphics.PorterDuff.Mode.SRC_IN);
        boolean deleted = mediaItem.isDeleted();
        // The retry button is reset first, so only the RETRY branch below can leave it visible.
        retryUploadBtn.setVisibility(View.GONE);

        // RETRY shows the retry button and hides the spinner, and UPLOADING shows the spinner. Any
        // other status hides both, so a finished upload shows neither control.
        if (mediaItem.getStatus() == MediaStatus.RETRY) {
            progressBarYou.setVisibility(View.GONE);
            retryUploadBtn.setVisibility(View.VISIBLE);
        } else if (mediaItem.getStatus() == MediaStatus.UPLOADING) {
            progressBarYou.setVisibility(View.VISIBLE);
        } else {
            progressBarYou.setVisibility(View.GONE);
        }

        // An empty or null path skips this block, leaving the icon and file name from whatever was
        // bound before. The name is the part after the last separator, so "/docs/report.pdf" shows
        // "report.pdf" and picks that extension's icon.
        if (!TextUtils.isEmpty(mediaItem.getMediaPath())) {
            String filename = FilenameUtils.getName(mediaItem.getMediaPath());
            imgDocumentIconYou.setImageResource(FileHelper.getFileIcon(filename));
            txtFilenameYou.setText(filename);
        }
        txtFilesizeYou.setText(mediaItem.getFileSize());
        // The listener captures this bind's MediaItem. A tap does nothing when no local path is
        // stored. If opening the file throws, for example when no app can handle the type, an info
        // toast is shown instead of crashing.
        parentLinearLayoutYou.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(mediaItem.getMediaLocalPath())) {
                try {
                    FileHelper.openFile(parentLinearLayoutYou.getContext(), new File(mediaItem.getMediaLocalPath()));
                } catch (Exception e) {
                    Utils.showInfoToast(v.getContext(), v.getContext().getString(R.string.no_app_found));
                }
            }
        });

        // A deleted item hides the status icon and document card and shows the message text, which
        // otherwise stays INVISIBLE and keeps its layout space.
        messageStatusImageViewYou.setVisibility(deleted ? View.GONE : View.VISIBLE);
        docLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageYou.setVisibility(deleted ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRetryListener(@Nullable View.OnClickListener listener) {
        // Accepts null, which clears any listener set earlier on the retry button.
        retryUploadBtn.setOnClickListener(listener);
    }

    @Override
    public void onEditMessages(Boolean editMessages) {
        // Shows the overlay so it can take clicks through setClickableLayoutListener while edit
        // mode is on.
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
        // The adapter position is stored as a tag on both views, so the shared long-press listener
        // can identify the row whichever view it receives.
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
    public void handleRelated(Boolean show, Boolean nextMessageFromSameSender, Boolean previousMessageFromSameSender) {
        // A following message from the same sender gets normal_mine_background; the last of a run
        // gets normal_mine_chat_background.
        parentLinearLayoutYou.setBackgroundResource(nextMessageFromSameSender ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
