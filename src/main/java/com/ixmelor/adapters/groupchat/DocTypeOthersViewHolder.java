/*
 * Binds a group-chat row for a document received from another member. It shows download state,
 * file name, icon, size, sender name and a star marker. handleMedia reads the MediaItem's status
 * to choose between the progress spinner and the retry button, shows the name and icon from the
 * remote path, and installs a tap handler. That handler opens the local copy only once the status
 * is DOWNLOADED and a local path exists. onContactIdentified fills the sender name, and
 * handleRelated decides whether that name is visible and which bubble background is used.
 * setRetryListener wires the button that handleMedia reveals on RETRY.
 */
package com.ixmelor.adapters.groupchat;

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
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDownloadListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;

/**
 * Incoming counterpart of DocTypeMineViewHolder: it tracks downloads instead of uploads and has
 * sender-name handling, but no delivery icon.
 */
public class DocTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatMediaHandler, GroupChatDownloadListener, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatRelatedChatsHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {

    private AppCompatTextView tvNameThem;
    private TextView tvName;
    private TextView tvMessageThem;
    private TextView messageTimeTextViewThem;
    private AppCompatTextView tvDateHeader;
    /**
     * Public so outside code can reach the edit-mode overlay; onEditMessages shows or hides it.
     */
    public View clickableOverlayLayout;
    private View selectionOverlay;
    private View rowSelectionLayout;
    private LinearLayout parentLinearLayoutThem;
    private ImageView imgDocumentIconOther;
    private ProgressBar progressBarOther;
    private TextView txtFilenameOther;
    private TextView txtFilesizeOther;
    private ImageView retryDownloadBtn;
    private LinearLayout docLayout;
    private AppCompatImageView messageStarView;

    public DocTypeOthersViewHolder(@NonNull View itemView) {
        super(itemView);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        imgDocumentIconOther = itemView.findViewById(R.id.imgDocumentIconOther);
        progressBarOther = itemView.findViewById(R.id.progressOther);
        txtFilenameOther = itemView.findViewById(R.id.txtFilenameOther);
        txtFilesizeOther = itemView.findViewById(R.id.txtFilesizeOther);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        tvName = itemView.findViewById(R.id.tv_nameThem);
        retryDownloadBtn = itemView.findViewById(R.id.retryBtn);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        docLayout = itemView.findViewById(R.id.docLayout);
        this.messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Both name views get the same text, and handleRelated picks which one shows; tvName is
        // always hidden there.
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
        // The color parameter is a color resource id and is resolved through the view's resources
        // before it is applied.
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(color));
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        boolean deleted = mediaItem.isDeleted();
        // Reset first so the retry button stays visible only in the RETRY branch.
        retryDownloadBtn.setVisibility(View.GONE);

        // RETRY shows the retry button without the spinner, and DOWNLOADING shows the spinner.
        // Every other status hides both, including DOWNLOADED.
        if (mediaItem.getStatus() == MediaStatus.RETRY) {
            progressBarOther.setVisibility(View.GONE);
            retryDownloadBtn.setVisibility(View.VISIBLE);
        } else if (mediaItem.getStatus() == MediaStatus.DOWNLOADING) {
            progressBarOther.setVisibility(View.VISIBLE);
        } else {
            progressBarOther.setVisibility(View.GONE);
        }

        // An empty or null path leaves the icon and name from the previous bind untouched.
        // Otherwise, for example, "/files/notes.txt" displays "notes.txt" and that extension's
        // icon.
        if (!TextUtils.isEmpty(mediaItem.getMediaPath())) {
            String filename = FilenameUtils.getName(mediaItem.getMediaPath());
            imgDocumentIconOther.setImageResource(FileHelper.getFileIcon(filename));
            txtFilenameOther.setText(filename);
        }

        txtFilesizeOther.setText(mediaItem.getFileSize());
        // The listener captures this bind's MediaItem. The status is read when the tap happens, so
        // a later change to the same MediaItem object changes what a tap does.
        parentLinearLayoutThem.setOnClickListener(v -> {
            // Any other case shows the "please wait" toast, even when the status is RETRY or
            // DOWNLOADED without a local path. A failure inside openFile shows a warning toast
            // instead.
            if (mediaItem.getStatus() == MediaStatus.DOWNLOADED && !TextUtils.isEmpty(mediaItem.getMediaLocalPath())) {
                try {
                    FileHelper.openFile(parentLinearLayoutThem.getContext(), new File(mediaItem.getMediaLocalPath()));
                } catch (Exception e) {
                    Utils.showWarningToast(v.getContext(), v.getContext().getString(R.string.no_app_found));
                }
            } else {
                Utils.showInfoToast(v.getContext(), v.getContext().getString(R.string.downloading_please_wait));
            }
        });

        // A deleted item hides the document card and shows the message text in its place;
        // otherwise the text stays INVISIBLE but keeps its space.
        docLayout.setVisibility(deleted ? View.GONE : View.VISIBLE);
        tvMessageThem.setVisibility(deleted ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setRetryListener(@Nullable View.OnClickListener listener) {
        // Accepts null, which removes any earlier retry action.
        retryDownloadBtn.setOnClickListener(listener);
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
        // Tags both views with the current adapter position so the shared long-press listener can
        // tell which row was pressed.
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
    public void handleRelated(Boolean show, Boolean nextMessageFromSameSender, Boolean previousMessageFromSameSender) {
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        // Overrides the VISIBLE set two lines above. If the next message is from the same sender,
        // the name is hidden and normal_chat_background is used. Otherwise the name shows with
        // normal_theirs_chat_background.
        tvNameThem.setVisibility(nextMessageFromSameSender ? View.GONE : View.VISIBLE);
        parentLinearLayoutThem.setBackgroundResource(nextMessageFromSameSender ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }
}
