package com.ixmelor.adapters;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.interfaces.IScrambleMessageCallback;
import com.ixmelor.interfaces.IScrambleStoriesCallback;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.RoundedCornerImageView;
import com.vanniktech.emoji.EmojiTextView;
import java.text.MessageFormat;

import org.apache.commons.io.FileUtils;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Binds chat rows. Each message kind has its own holder class, in a "Mine" and an "Others"
 * variant. Strings come from the application instance held in mContext.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext = AppController.getInstance();

    private boolean editMessages;

    public void setEditMessages(boolean bool) {
        this.editMessages = bool;
    }

    /**
     * Shows the row's tap-catching overlay when showHideEditMode is true and hides it when false.
     * Holders not listed in the branches below, such as the money holders, are left unchanged.
     */
    public void setEditMode(RecyclerView.ViewHolder holder, boolean showHideEditMode) {
        if (showHideEditMode) {
            setEditMode(holder);
        } else {
            removeEditMode(holder);
        }
    }


    /**
     * Every listed holder type sets its overlay to VISIBLE. A holder type added later must also be
     * added here and in removeEditMode, or its rows will ignore edit mode.
     */
    private void setEditMode(RecyclerView.ViewHolder holder) {
        if (holder instanceof TextTypeMineViewHolder) {
            ((TextTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof TextTypeOthersViewHolder) {
            ((TextTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof QuoteTypeMineViewHolder) {
            ((QuoteTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof QuoteTypeOthersViewHolder) {
            ((QuoteTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ImageTypeMineViewHolder) {
            ((ImageTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ImageTypeOthersViewHolder) {
            ((ImageTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof GboardGifTypeMineViewHolder) {
            ((GboardGifTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof GboardGifTypeOthersViewHolder) {
            ((GboardGifTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof VideoTypeMineViewHolder) {
            ((VideoTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof VideoTypeOthersViewHolder) {
            ((VideoTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof AudioTypeMineViewHolder) {
            ((AudioTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof AudioTypeOthersViewHolder) {
            ((AudioTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof DocTypeMineViewHolder) {
            ((DocTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof DocTypeOthersViewHolder) {
            ((DocTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof LocationTypeMineViewHolder) {
            ((LocationTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof LocationTypeOthersViewHolder) {
            ((LocationTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ContactTypeMineViewHolder) {
            ((ContactTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ContactTypeOthersViewHolder) {
            ((ContactTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ReplyTypeMineViewHolder) {
            ((ReplyTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ReplyTypeOthersViewHolder) {
            ((ReplyTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else if (holder instanceof ForwardedViewHolder) {
            ((ForwardedViewHolder) holder).clickableOverlayLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses GONE rather than INVISIBLE, so the hidden overlay takes no layout space.
     */
    private void removeEditMode(RecyclerView.ViewHolder holder) {
        if (holder instanceof TextTypeMineViewHolder) {
            ((TextTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof TextTypeOthersViewHolder) {
            ((TextTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof QuoteTypeMineViewHolder) {
            ((QuoteTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof QuoteTypeOthersViewHolder) {
            ((QuoteTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ImageTypeMineViewHolder) {
            ((ImageTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ImageTypeOthersViewHolder) {
            ((ImageTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof GboardGifTypeMineViewHolder) {
            ((GboardGifTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof GboardGifTypeOthersViewHolder) {
            ((GboardGifTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof VideoTypeMineViewHolder) {
            ((VideoTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof VideoTypeOthersViewHolder) {
            ((VideoTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof AudioTypeMineViewHolder) {
            ((AudioTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof AudioTypeOthersViewHolder) {
            ((AudioTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof DocTypeMineViewHolder) {
            ((DocTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof DocTypeOthersViewHolder) {
            ((DocTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof LocationTypeMineViewHolder) {
            ((LocationTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof LocationTypeOthersViewHolder) {
            ((LocationTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ContactTypeMineViewHolder) {
            ((ContactTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ContactTypeOthersViewHolder) {
            ((ContactTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ReplyTypeMineViewHolder) {
            ((ReplyTypeMineViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ReplyTypeOthersViewHolder) {
            ((ReplyTypeOthersViewHolder) holder).clickableOverlayLayout.setVisibility(View.GONE);
        } else if (holder instanceof ForwardedViewHolder) {
            ForwardedViewHolder holder1 = (ForwardedViewHolder) holder;
            // findViewById returns null when the inflated layout has no view with that id, so the
            // forwarded layout's overlay is only hidden if it exists.
            if (holder1.clickableOverlayLayout != null) {
                holder1.clickableOverlayLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls exactly one of the two callback methods, synchronously on the calling thread. A
     * missing story goes to onQuotedMessageNull rather than being passed as null.
     */
    private void lookupStoryMessage(String storiesId, IScrambleStoriesCallback scrambleStoriesCallback) {
        ScrambleStories scrambleStories = AppController.getInstance()
                .findStoryById(storiesId);
        if (scrambleStories != null) {
            scrambleStoriesCallback.onSuccess(scrambleStories);
        } else {
            scrambleStoriesCallback.onQuotedMessageNull();
        }
    }

    /**
     * Same contract as lookupStoryMessage, keyed by message id: onSuccess for a found message,
     * onQuotedMessageNull otherwise.
     */
    private void lookupQuoteMessage(String id, IScrambleMessageCallback callback) {
        ScrambleMessage scrambleMessage = AppController.getInstance()
                .findByMessageId(id);
        if (scrambleMessage != null) {
            callback.onSuccess(scrambleMessage);
        } else {
            callback.onQuotedMessageNull();
        }
    }

    /**
     * Fills a quoted-story preview. Visibility is set in both branches because holders are
     * recycled, and a view hidden for one row would otherwise stay hidden for the next.
     */
    private void showStoriesMessage(ScrambleStories scrambleStories, TextView tvQuoteName,
                                    RoundedCornerImageView ivQuoteImage) {
        if (scrambleStories.isMine()) {
            tvQuoteName.setText(mContext.getString(R.string.you));
        } else {
            // For example, a sender "Sam" gives "Sam " followed by the stories string.
            // MessageFormat renders a null name as the text "null".
            tvQuoteName.setText(MessageFormat.format("{0} {1}", scrambleStories.getFromName(),
                    mContext.getString(R.string.stories_text)));
        }

        String storiesUrl = scrambleStories.getStoriesUrl();
        // Both null and empty URLs count as no image and hide the thumbnail.
        if (!TextUtils.isEmpty(storiesUrl)) {
            ivQuoteImage.setVisibility(View.VISIBLE);
            Utils.getUtils().loadSmallImage(ivQuoteImage.getContext(), storiesUrl, ivQuoteImage);
        } else {
            ivQuoteImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fills a quoted-message preview: a sender label, a short caption and an optional thumbnail
     * chosen by media type.
     */
    private void showQuoteMessage(ScrambleMessage scrambleMessage, TextView tvQuoteName,
                                  AppCompatTextView tvQuoteMessage,
                                  RoundedCornerImageView ivQuoteImage) {
        if (scrambleMessage.isMine()) {
            tvQuoteName.setText(mContext.getString(R.string.you));
        } else {
            // The sender address is passed through removeDomain before the contact lookup. If no
            // contact matches, the name view is left untouched.
            String fromJabberId = scrambleMessage.getMessageFrom();
            ScrambleContact scrambleContact = AppController.getInstance()
                    .findScrambleContactByUid(StringHelper.removeDomain(fromJabberId));
            if (scrambleContact != null) {
                tvQuoteName.setText(scrambleContact.getName());
            }
        }
        if (scrambleMessage.isMedia()) {
            // Made visible here before the media type is known. Only the final else branch hides
            // it again.
            ivQuoteImage.setVisibility(View.VISIBLE);
            // Media types are stored as enum ordinals. Reordering or inserting MediaTypes
            // constants would change which branch existing stored messages fall into.
            if (scrambleMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()
                    || scrambleMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                // Images and videos share one loader for the preview.
                loadImageMediaFromUrl(scrambleMessage, ivQuoteImage);
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            } else if (scrambleMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                String mediaUrl = scrambleMessage.getMediaPath();
                String localSavePath = scrambleMessage.getMediaLocalPath();
                // A local copy is preferred over the remote URL. If both are empty, nothing is
                // loaded and the caption is still set.
                if (!TextUtils.isEmpty(localSavePath)) {
                    loadGifMedia(localSavePath, ivQuoteImage);
                } else if (!TextUtils.isEmpty(mediaUrl)) {
                    loadGifMediaFromUrl(mediaUrl, ivQuoteImage);
                }
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            } else if (scrambleMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()
                    || scrambleMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                String mediaUrl = scrambleMessage.getMediaPath();
                if (!TextUtils.isEmpty(mediaUrl)) {
                    // The icon and the caption both come from the same base name of the media
                    // path. If the path is empty, neither the icon nor the caption is changed.
                    String fileBaseName = FileUtils.basename(mediaUrl);
                    ivQuoteImage.setImageResource(FileHelper
                            .getFileIcon(fileBaseName));
                    tvQuoteMessage.setText(fileBaseName);
                }
            } else if (scrambleMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                ivQuoteImage.setImageResource(R.drawable.ic_contacts);
                tvQuoteMessage.setText(mContext.getString(R.string.contact));
            } else if (scrambleMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                // Latitude and longitude are stored as strings. A null or non-numeric value makes
                // parseDouble throw, so location messages must carry both values in numeric form.
                double lat = Double.parseDouble(scrambleMessage.getLat());
                double lng = Double.parseDouble(scrambleMessage.getLng());
                loadImage(lat, lng, ivQuoteImage, null, null);
                tvQuoteMessage.setText(mContext.getString(R.string.location));
            } else {
                ivQuoteImage.setVisibility(View.GONE);
                tvQuoteMessage.setText(scrambleMessage.getMessageBody());
            }
        } else {
            ivQuoteImage.setVisibility(View.GONE);
            tvQuoteMessage.setText(scrambleMessage.getMessageBody());
        }
    }

    /**
     * One layout serves forwarded messages of any kind. It holds both the text views and the media
     * and file views. Views are looked up once here, so binding does not repeat findViewById for
     * every row.
     */
    private static class ForwardedViewHolder extends RecyclerView.ViewHolder {
        EmojiTextView tvMessage;
        AppCompatTextView tvDateHeader;
        TextView tvForwardedMessage;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        LinearLayout parentLinearLayoutYou;
        AppCompatImageView messageStarView;
        /**
         * May be null if the inflated layout lacks clickableOverlayLayout. removeEditMode checks
         * for this.
         */
        View clickableOverlayLayout;
        View selectionOverlay;
        View rowSelectionLayout;

        FrameLayout mediaLayout;
        LinearLayout fileLayout;
        RoundedCornerImageView ivChatImage;
        AppCompatImageView videoFilm;
        AppCompatImageView btnPlay;
        AppCompatImageView markerYou;
        AppCompatImageView ovalBackground;
        AppCompatImageView imgPlay;
        TextView txtFilename;
        TextView txtDuration;
        TextView txtFileSize;
        SeekBar seekBar;

        public ForwardedViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessage = itemLayoutView.findViewById(R.id.tvMessage);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.tvForwardedMessage = itemLayoutView.findViewById(R.id.tvForwardedMessage);
            this.messageTimeTextViewYou = itemLayoutView.findViewById(R.id.messageTimeTextViewYou);
            this.messageStatusImageViewYou = itemLayoutView.findViewById(R.id.messageStatusImageViewYou);
            this.parentLinearLayoutYou = itemLayoutView.findViewById(R.id.parentLinearLayoutYou);
            messageStarView = itemLayoutView.findViewById(R.id.messageStarView);
            this.clickableOverlayLayout = itemLayoutView.findViewById(R.id.clickableOverlayLayout);
            selectionOverlay = itemLayoutView.findViewById(R.id.selectionOverlay);
            rowSelectionLayout = itemLayoutView.findViewById(R.id.rowSelectionLayout);

            mediaLayout = itemLayoutView.findViewById(R.id.mediaLayout);
            fileLayout = itemLayoutView.findViewById(R.id.fileLayout);
            ivChatImage = itemLayoutView.findViewById(R.id.ivChatImage);
            videoFilm = itemLayoutView.findViewById(R.id.videoFilm);
            btnPlay = itemLayoutView.findViewById(R.id.btnPlay);
            markerYou = itemLayoutView.findViewById(R.id.markerYou);
            ovalBackground = itemLayoutView.findViewById(R.id.ovalBackground);
            imgPlay = itemLayoutView.findViewById(R.id.imgPlay);
            txtFilename = itemLayoutView.findViewById(R.id.txtFilename);
            txtDuration = itemLayoutView.findViewById(R.id.txtDuration);
            txtFileSize = itemLayoutView.findViewById(R.id.txtFileSize);
            seekBar = itemLayoutView.findViewById(R.id.seekBar);
        }
    }

    /**
     * Incoming payment row. Unlike the sender's row, it carries pay and decline buttons inside
     * buttonsLayout.
     */
    private static class MoneyTypeOthersViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageThem;
        AppCompatTextView tvDateHeader, currencyView;
        AppCompatButton btnPayNow, btnDecline;
        LinearLayout buttonsLayout;

        AppCompatTextView txtTransactionType, txtTransactionAmount, txtTransactionRemarks, txtTransactionId, txtInvoiceLink;
        TextView messageTimeTextViewThem;
        LinearLayout parentLinearLayoutThem;
        AppCompatImageView messageStarView;

        public MoneyTypeOthersViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessageThem = itemLayoutView.findViewById(R.id.tvMessageThem);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.currencyView = itemLayoutView.findViewById(R.id.currencyView);
            this.btnPayNow = itemLayoutView.findViewById(R.id.btnPayNow);
            this.btnDecline = itemLayoutView.findViewById(R.id.btnDecline);

            this.buttonsLayout = itemLayoutView.findViewById(R.id.buttonsLayout);

            this.txtTransactionType = itemLayoutView.findViewById(R.id.txtTransactionType);
            this.txtTransactionAmount = itemLayoutView.findViewById(R.id.txtTransactionAmount);
            this.txtTransactionRemarks = itemLayoutView.findViewById(R.id.txtTransactionRemarks);
            this.txtTransactionId = itemLayoutView.findViewById(R.id.txtTransactionId);
            this.txtInvoiceLink = itemLayoutView.findViewById(R.id.txtInvoiceLink);

            // This id starts with a capital M, unlike messageTimeTextViewYou, and it must match
            // the layout exactly or the field will be null.
            this.messageTimeTextViewThem = itemLayoutView.findViewById(R.id.MessageTimeTextViewThem);
            this.parentLinearLayoutThem = itemLayoutView.findViewById(R.id.parentLinearLayoutThem);
            this.messageStarView = itemLayoutView.findViewById(R.id.messageStarView);

        }
    }

    /**
     * Outgoing payment row. It has a cancel button and a schedule indicator instead of the pay and
     * decline buttons, and a delivery status icon.
     */
    private static class MoneyTypeMineViewHolder extends RecyclerView.ViewHolder {
        TextView tvMessageYou;
        AppCompatTextView tvDateHeader, currencyView;

        AppCompatTextView txtTransactionType, txtTransactionAmount, txtTransactionRemarks, txtTransactionId, txtInvoiceLink;
        AppCompatButton btnCancel;
        AppCompatImageView scheduleMsgWatch;
        TextView messageTimeTextViewYou;
        ImageView messageStatusImageViewYou;
        AppCompatImageView messageStarView;
        LinearLayout parentLinearLayoutYou;

        public MoneyTypeMineViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.tvMessageYou = itemLayoutView.findViewById(R.id.tvMessageYou);
            this.tvDateHeader = itemLayoutView.findViewById(R.id.dateHeaderView);
            this.currencyView = itemLayoutView.findViewById(R.id.currencyView);

            this.txtTransactionType = itemLayoutView.findViewById(R.id.txtTransactionType);
            this.txtTransactionAmount = itemLayoutView.findViewById(R.id.txtTransactionAmount);
            this.txtTransactionRemarks = itemLayoutView.findViewById(R.id.txtTransactionRemarks);
            this.txtTransactionId = itemLayoutView.findViewById(R.id.txtTransactionId);
            this.txtInvoiceLink = itemLayoutView.findViewById(R.id.txtInvoiceLink);

            this.btnCancel = itemLayoutView.findViewById(R.id.btnCancel);
            this.scheduleMsgWatch = itemLayoutView.findViewById(R.id.scheduleMsgWatch);
            this.messageTimeTextViewYou = itemLayoutView.findViewById(R.id.messageTimeTextViewYou);
            this.messageStatusImageViewYou = itemLayoutView.findViewById(R.id.messageStatusImageViewYou);
            this.messageStarView = itemLayoutView.findViewById(R.id.messageStarView);
            this.parentLinearLayoutYou = itemLayoutView.findViewById(R.id.parentLinearLayoutYou);
        }
    }
}
