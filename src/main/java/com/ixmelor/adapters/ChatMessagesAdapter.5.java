package com.ixmelor.adapters;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixmelor.R;
import com.ixmelor.views.RoundedCornerImageView;
import com.vanniktech.emoji.EmojiTextView;

// Nested view holder classes that bind the row layouts for each message type and their views.
public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Holder for text rows from other senders. Views are found once, when the row is inflated, and
     * the holder keeps them while RecyclerView reuses it for other positions.
     */
    private static class TextTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        AppCompatImageView messageEditView;
        FrameLayout linkContent;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public TextTypeOthersViewHolder(View v) {

            super(v);
            // findViewById returns null when an id is missing from the inflated layout. Every id
            // looked up here must exist in this row's layout, or its field stays null.
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            // Among these holders, only this one binds an edit marker.
            messageEditView = v.findViewById(R.id.messageEditView);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            // Every message holder looks up the overlay, selection and row-selection views under
            // these same three ids. Each message layout must define all three.
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            // Only the other-sender text row binds a link container.
            linkContent = v.findViewById(R.id.linkContent);
        }

    }

    /**
     * Holder for quote rows sent by this user. It adds the status icon and schedule watch that
     * other-sender quote rows lack.
     */
    private static class QuoteTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        TextView quoteMessageFromName;
        EmojiTextView tvMessageYou, quoteMessageText;
        AppCompatTextView tvDateHeader;
        LinearLayout quoteMessageLayout;
        AppCompatImageView scheduleMsgWatch;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;
        RoundedCornerImageView quoteMediaMessage;

        public QuoteTypeMineViewHolder(View v) {
            super(v);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            quoteMessageFromName = v.findViewById(R.id.quoteMessageFromName);
            // findViewById is generic, and its result is cast to the field type on assignment. The
            // view behind quoteMessageText must be an EmojiTextView, or building the holder throws
            // ClassCastException.
            quoteMessageText = v.findViewById(R.id.quoteMessageText);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    private static class QuoteTypeOthersViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        /**
         * Here the message body is an EmojiTextView, while text rows bind the same tvMessageThem
         * id as a plain TextView. Each layout must hold a view of the matching type.
         */
        EmojiTextView tvMessageThem, quoteMessageText;
        TextView messageTimeTextViewThem;
        LinearLayout quoteMessageLayout;
        RoundedCornerImageView quoteMediaMessage;
        TextView quoteMessageFromName;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public QuoteTypeOthersViewHolder(View v) {
            super(v);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            messageStarView = v.findViewById(R.id.messageStarView);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            quoteMessageFromName = v.findViewById(R.id.quoteMessageFromName);
            quoteMessageText = v.findViewById(R.id.quoteMessageText);
        }

    }

    /**
     * Reply rows take the quoted block and its image from the quoteMessage and quoteMediaMessage
     * ids, as quote rows do. Sender name and text come from the reply ids instead.
     */
    private static class ReplyTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        TextView replyMessageFromName;
        EmojiTextView tvMessageYou;
        AppCompatTextView replyMessageText;
        AppCompatTextView tvDateHeader;
        LinearLayout quoteMessageLayout;
        AppCompatImageView scheduleMsgWatch;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;
        RoundedCornerImageView quoteMediaMessage;

        public ReplyTypeMineViewHolder(View v) {
            super(v);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            replyMessageFromName = v.findViewById(R.id.replyMessageFromName);
            // Unlike the quote rows, replyMessageText is an AppCompatTextView here, not an
            // EmojiTextView.
            replyMessageText = v.findViewById(R.id.replyMessageText);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for reply rows from other senders. It uses the same id split as the own-sender reply
     * row.
     */
    private static class ReplyTypeOthersViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        EmojiTextView tvMessageThem;
        AppCompatTextView replyMessageText;
        TextView messageTimeTextViewThem;
        LinearLayout quoteMessageLayout;
        RoundedCornerImageView quoteMediaMessage;
        TextView replyMessageFromName;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public ReplyTypeOthersViewHolder(View v) {
            super(v);
            quoteMessageLayout = v.findViewById(R.id.quoteMessage);
            quoteMediaMessage = v.findViewById(R.id.quoteMediaMessage);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = v.findViewById(R.id.messageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            messageStarView = v.findViewById(R.id.messageStarView);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            replyMessageFromName = v.findViewById(R.id.replyMessageFromName);
            replyMessageText = v.findViewById(R.id.replyMessageText);
        }

    }

    /**
     * Label rows bind only the label text. They have none of the overlay, star or selection views
     * the message holders bind.
     */
    private static class LabelTypeViewHolder extends RecyclerView.ViewHolder {

        AppCompatTextView tvLabel;


        public LabelTypeViewHolder(View v) {
            super(v);
            tvLabel = v.findViewById(R.id.tvLabel);
        }

    }

    /**
     * Holder for location rows from other senders: map image, marker, progress bar and the
     * container around them.
     */
    private static class LocationTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        AppCompatImageView markerOther;
        ProgressBar progressBarOther;
        FrameLayout locLayout;
        ImageView imgMapOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public LocationTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            // This row's time view uses the id with a capital M, unlike the text and quote rows.
            // Ids match exactly, so a rename in the layout must be repeated here, or the field is
            // null.
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            markerOther = v.findViewById(R.id.markerOther);
            progressBarOther = v.findViewById(R.id.progressOther);
            imgMapOther = v.findViewById(R.id.imgMapOther);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
            locLayout = v.findViewById(R.id.locLayout);

        }
    }

    /**
     * Holder for audio rows sent by this user: play button, seek bar, duration, progress bar and
     * retry button.
     */
    private static class AudioTypeMineViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutYou;
        LinearLayout audioLayout;
        AppCompatTextView tvDateHeader;
        AppCompatImageView scheduleMsgWatch;
        TextView tvMessageYou;
        ImageView messageStatusImageViewYou;
        ProgressBar progressBarYou;
        ImageView retryUploadBtn;
        TextView txtDurationYou;
        ImageView imgPlayYou;
        TextView messageTimeTextViewYou;
        AppCompatImageView messageStarView;
        SeekBar seekBarYou;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public AudioTypeMineViewHolder(View v) {
            super(v);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            progressBarYou = v.findViewById(R.id.progressYou);
            // The retryBtn id is bound as an upload retry here and as a download retry in the
            // other-sender audio row. Its role depends only on which holder is built.
            retryUploadBtn = v.findViewById(R.id.retryBtn);
            messageStarView = v.findViewById(R.id.messageStarView);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            seekBarYou = v.findViewById(R.id.seekBarYou);
            txtDurationYou = v.findViewById(R.id.txtDurationYou);
            imgPlayYou = v.findViewById(R.id.imgPlayYou);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            audioLayout = v.findViewById(R.id.audioLayout);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for audio rows from other senders. It has no status icon or schedule watch, only
     * playback and download views.
     */
    private static class AudioTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        LinearLayout audioLayout;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem;
        TextView txtDurationOther;
        ImageView imgPlayOther;
        TextView messageTimeTextViewThem;
        ProgressBar progressBarOther;
        ImageView retryDownloadBtn;
        AppCompatImageView messageStarView;
        SeekBar seekBarOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public AudioTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            // Same capital-M time id as the location and GIF rows from other senders.
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            progressBarOther = v.findViewById(R.id.progressOther);
            retryDownloadBtn = v.findViewById(R.id.retryBtn);
            messageStarView = v.findViewById(R.id.messageStarView);
            seekBarOther = v.findViewById(R.id.seekBarOther);
            txtDurationOther = v.findViewById(R.id.txtDurationOther);
            imgPlayOther = v.findViewById(R.id.imgPlayOther);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            audioLayout = v.findViewById(R.id.audioLayout);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }

    }

    /**
     * Holder for GIF rows from other senders. The GIF is shown in a plain ImageView.
     */
    private static class GboardGifTypeOthersViewHolder extends RecyclerView.ViewHolder {
        LinearLayout parentLinearLayoutThem;
        AppCompatTextView tvDateHeader;
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatImageView messageStarView;
        ImageView ivChatImageOther;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public GboardGifTypeOthersViewHolder(View v) {
            super(v);
            tvMessageThem = v.findViewById(R.id.tvMessageThem);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            ivChatImageOther = v.findViewById(R.id.iv_chat_imageOther);
            // Capital-M time id, as in the other-sender location and audio rows.
            messageTimeTextViewThem = v.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = v.findViewById(R.id.parentLinearLayoutThem);
            messageStarView = v.findViewById(R.id.messageStarView);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }
    }

    /**
     * Holder for GIF rows sent by this user. It adds the status icon and schedule watch.
     */
    private static class GboardGifTypeMineViewHolder extends RecyclerView.ViewHolder {

        LinearLayout parentLinearLayoutYou;
        AppCompatImageView scheduleMsgWatch;
        AppCompatTextView tvDateHeader;
        TextView tvMessageYou, messageTimeTextViewYou;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        AppCompatImageView messageStarView;
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        public GboardGifTypeMineViewHolder(View v) {
            super(v);
            tvMessageYou = v.findViewById(R.id.tvMessageYou);
            tvDateHeader = v.findViewById(R.id.dateHeaderView);
            // The image id carries the You suffix, matching iv_chat_imageOther in the other-sender
            // GIF row. Both are lowercase with underscores, unlike most ids here.
            ivChatImageYou = v.findViewById(R.id.iv_chat_imageYou);
            scheduleMsgWatch = v.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = v.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = v.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = v.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = v.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = v.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = v.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = v.findViewById(R.id.rowSelectionLayout);
        }
    }
}
