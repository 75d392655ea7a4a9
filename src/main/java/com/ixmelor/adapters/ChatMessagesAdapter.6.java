package com.ixmelor.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.R;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * Holders are typed as the base RecyclerView.ViewHolder so one adapter can host every Mine and
 * Others holder below; binding code has to cast to the holder class that matches the item's view
 * type.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; every call site checks it first, and a missing handler turns clicks into no-ops
     * instead of crashes.
     */
    private AdapterClickHandler mClickHandler;

    /**
     * Callbacks that take a position receive the value captured when the row was bound; callbacks
     * that take a message or contact receive the entity itself, so they stay correct after the
     * list shifts.
     */
    public interface AdapterClickHandler
    {
        void onQuoteMessageClick(int position);
        void onMessageLongClick(int position);
        void onForwardMessageUserClick(ScrambleContact contact);
        void onEditMessage(int position);
        void onPayNowClick(ScrambleMessage currentMessage);
        void onUploadRetryClick(ScrambleMessage message);
        void onDownloadRetryClick(ScrambleMessage message);
        void onCancelBtnClick(int position, ScrambleMessage message);
        void onDeclineBtnClick(int position, ScrambleMessage message);
    }

    /**
     * Views are looked up once when the holder is created, so binding a recycled row does no
     * findViewById work. Any id missing from the inflated layout leaves its field null, and a view
     * of an unrelated type fails the cast with ClassCastException right here.
     */
    private static class VideoTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        /**
         * scheduleMsgWatch is resolved only in Mine holders; Others holders have no such field.
         */
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ImageView retryUploadBtn;
        LinearLayout parentLinearLayoutYou;
        /**
         * Every holder resolves clickableOverlayLayout, rowSelectionLayout and selectionOverlay,
         * so selection and click handling can treat all row types alike.
         */
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        FrameLayout videoLayout;
        ProgressBar progressBarYou;

        public VideoTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            // The cast holds when the layout declares an AppCompatTextView, or a plain TextView
            // inflated through an AppCompat context, which swaps in the AppCompat class.
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            videoLayout = (FrameLayout)itemView.findViewById(R.id.videoLayout);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            ivChatImageYou = (ImageView)itemView.findViewById(R.id.iv_chat_imageYou);
            // The Mine holders use R.id.progressYou and the Others holders use R.id.progressOther,
            // so a layout shared between both sides would need both ids.
            progressBarYou = (ProgressBar) itemView.findViewById(R.id.progressYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
        }
    }

    /**
     * Unlike the Mine holders, the Others holders have no status icon, schedule marker or upload
     * retry view, so binding code must not reach for those fields here.
     */
    private static class VideoTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView ivChatImageOther;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        /**
         * Both video holders share R.id.videoLayout, so one layout id serves the play area on
         * either side.
         */
        FrameLayout videoLayout;
        ProgressBar progressBarOther;

        public VideoTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            ivChatImageOther = (ImageView)itemView.findViewById(R.id.iv_chat_imageOther);
            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            videoLayout = (FrameLayout)itemView.findViewById(R.id.videoLayout);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            progressBarOther = (ProgressBar) itemView.findViewById(R.id.progressOther);
        }
    }

    /**
     * Document rows show the file name and size in their own views, separate from tvMessageYou.
     */
    private static class DocTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, imgDocumentIconYou;
        TextView txtFilenameYou, txtFilesizeYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        ImageView retryUploadBtn;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        LinearLayout docLayout;

        public DocTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            imgDocumentIconYou = (ImageView)itemView.findViewById(R.id.imgDocumentIconYou);
            progressBarYou = (ProgressBar) itemView.findViewById(R.id.progressYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtFilenameYou = (TextView)itemView.findViewById(R.id.txtFilenameYou);
            txtFilesizeYou = (TextView)itemView.findViewById(R.id.txtFilesizeYou);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            docLayout = (LinearLayout)itemView.findViewById(R.id.docLayout);
        }
    }
    /**
     * The contact holders have no progress bar or retry button, so contact rows have no transfer
     * state to show.
     */
    private static class ContactTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou;
        TextView txtContactNameYou, txtContactPhoneYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        LinearLayout parentLinearLayoutYou;
        LinearLayout contactLayout;
        /**
         * Both contact holders resolve R.id.btnViewContact, so the view-contact action is present
         * on both sides.
         */
        AppCompatButton btnViewContact;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public ContactTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            txtContactNameYou = (TextView)itemView.findViewById(R.id.txtContactNameYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtContactPhoneYou = (TextView)itemView.findViewById(R.id.txtContactPhoneYou);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            contactLayout = (LinearLayout)itemView.findViewById(R.id.contactLayout);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            btnViewContact = (AppCompatButton) itemView.findViewById(R.id.btnViewContact);
        }
    }

    private static class ContactTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;

        TextView txtContactNameOther, txtContactPhoneOther;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutThem;
        LinearLayout contactLayout;
        AppCompatButton btnViewContact;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        public ContactTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            txtContactNameOther = (TextView)itemView.findViewById(R.id.txtContactNameOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtContactPhoneOther = (TextView)itemView.findViewById(R.id.txtContactPhoneOther);
            contactLayout = (LinearLayout)itemView.findViewById(R.id.contactLayout);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            btnViewContact = (AppCompatButton) itemView.findViewById(R.id.btnViewContact);
        }
    }

    /**
     * Location rows pair a map image with a separate marker view, and both must exist in the
     * layout.
     */
    private static class LocationTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, imgMapYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        AppCompatImageView markerYou;
        FrameLayout locLayout;
        View clickableOverlayLayout,selectionOverlay, rowSelectionLayout;

        public LocationTypeMineViewHolder(View itemView)
        {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            imgMapYou = (ImageView)itemView.findViewById(R.id.imgMapYou);
            markerYou = (AppCompatImageView) itemView.findViewById(R.id.markerYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            progressBarYou = (ProgressBar)itemView.findViewById(R.id.progressYou);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            // locLayout is a FrameLayout here, while docLayout and contactLayout are
            // LinearLayouts. The cast must match the type declared in each layout.
            locLayout = (FrameLayout) itemView.findViewById(R.id.locLayout);
        }
    }

    private static class DocTypeOthersViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView imgDocumentIconOther;
        TextView txtFilenameOther, txtFilesizeOther;
        AppCompatImageView messageStarView;
        ProgressBar progressBarOther;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        LinearLayout docLayout;

        public DocTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            // This holder looks up R.id.mesageTimeTextViewThem, while the other Others holders use
            // R.id.MessageTimeTextViewThem. The doc layout for incoming messages must declare this
            // exact spelling or the field stays null.
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.mesageTimeTextViewThem);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            imgDocumentIconOther = (ImageView)itemView.findViewById(R.id.imgDocumentIconOther);
            progressBarOther = (ProgressBar)itemView.findViewById(R.id.progressOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            txtFilenameOther = (TextView)itemView.findViewById(R.id.txtFilenameOther);
            txtFilesizeOther = (TextView) itemView.findViewById(R.id.txtFilesizeOther);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            docLayout = (LinearLayout)itemView.findViewById(R.id.docLayout);
        }
    }

    /**
     * Same field set as the video Mine holder apart from videoLayout; both take
     * R.id.iv_chat_imageYou for the preview.
     */
    private static class ImageTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou, ivChatImageYou;
        AppCompatImageView messageStarView,scheduleMsgWatch;
        ProgressBar progressBarYou;
        LinearLayout parentLinearLayoutYou;
        ImageView retryUploadBtn;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public ImageTypeMineViewHolder(View itemView)   {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            ivChatImageYou = (ImageView)itemView.findViewById(R.id.iv_chat_imageYou);
            progressBarYou = (ProgressBar)itemView.findViewById(R.id.progressYou);
            retryUploadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
        }
    }

    /**
     * Only the text Mine holder resolves messageEditView and linkContent, so the edit marker and
     * link preview exist only on these rows.
     */
    private static class TextTypeMineViewHolder extends RecyclerView.ViewHolder
    {
        TextView tvMessageYou, messageTimeTextViewYou;
        AppCompatTextView tvDateHeader;
        ImageView messageStatusImageViewYou;
        AppCompatImageView messageStarView, messageEditView, scheduleMsgWatch;
        LinearLayout parentLinearLayoutYou;
        FrameLayout linkContent;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;

        public TextTypeMineViewHolder(View itemView) {
            super(itemView);

            tvMessageYou = (TextView)itemView.findViewById(R.id.tvMessageYou);
            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            scheduleMsgWatch = (AppCompatImageView) itemView.findViewById(R.id.scheduleMsgWatch);
            messageTimeTextViewYou = (TextView)itemView.findViewById(R.id.messageTimeTextViewYou);
            messageStatusImageViewYou = (ImageView)itemView.findViewById(R.id.messageStatusImageViewYou);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            messageEditView = (AppCompatImageView)itemView.findViewById(R.id.messageEditView);
            parentLinearLayoutYou = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutYou);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
            linkContent = (FrameLayout) itemView.findViewById(R.id.linkContent);
        }
    }

    /**
     * The only Others holder with a retry view; the video, doc, contact and location Others
     * holders have none.
     */
    private static class ImageTypeOthersViewHolder extends RecyclerView.ViewHolder
    {

        TextView tvMessageThem, messageTimeTextViewThem;
        AppCompatTextView tvDateHeader;
        ImageView ivChatImageOther;
        AppCompatImageView messageStarView;
        ImageView retryDownloadBtn;
        LinearLayout parentLinearLayoutThem;
        View clickableOverlayLayout,rowSelectionLayout,selectionOverlay;
        ProgressBar progressBarOther;

        public ImageTypeOthersViewHolder(View itemView)
        {
            super(itemView);

            tvDateHeader = (AppCompatTextView)itemView.findViewById(R.id.dateHeaderView);
            ivChatImageOther = (ImageView)itemView.findViewById(R.id.iv_chat_imageOther);
            tvMessageThem = (TextView)itemView.findViewById(R.id.tvMessageThem);
            messageTimeTextViewThem = (TextView)itemView.findViewById(R.id.MessageTimeTextViewThem);
            // The same R.id.retryBtn id is an upload retry in the Mine holders and a download
            // retry here. What a tap means depends on the holder type, not on the view id, which
            // matches the separate onUploadRetryClick and onDownloadRetryClick callbacks.
            retryDownloadBtn = (ImageView) itemView.findViewById(R.id.retryBtn);
            parentLinearLayoutThem = (LinearLayout)itemView.findViewById(R.id.parentLinearLayoutThem);
            progressBarOther = (ProgressBar) itemView.findViewById(R.id.progressOther);
            messageStarView = (AppCompatImageView)itemView.findViewById(R.id.messageStarView);
            clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        }
    }

    /**
     * Reports the position passed to the constructor, not the holder's current adapter position.
     * If items are inserted or removed above the row without a rebind, the reported index points
     * at a different message, so a new listener has to be set on every bind.
     */
    private class MessageLongClickListener implements View.OnLongClickListener
    {
        /**
         * The 0 is always overwritten by the constructor; it is never read before that.
         */
        int position = 0;
        public MessageLongClickListener(int position)
        {
            this.position = position;
        }
        @Override
        public boolean onLongClick(View v)
        {
            //if in edit mode, can't select
            if(!v.isInEditMode())
            {
                // Returning true below still consumes the long click when no handler is set, so no
                // regular click follows it.
                if(mClickHandler != null)
                    mClickHandler.onMessageLongClick(position);

                // Consuming the event stops the view's ordinary click listener from also firing
                // after the long press.
                return true;
            }
            // Returning false leaves the touch unhandled, so other listeners may still act on it.
            return false;
        }
    }

}
