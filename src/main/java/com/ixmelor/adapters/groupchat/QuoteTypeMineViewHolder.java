/*
 * Binds one group chat row for an outgoing message (it shows delivery status) that quotes another
 * message. It holds the row's views and turns them on or off for selection, edit mode, stars and
 * delivery status. It also fills a quote box with the quoted sender's name and a preview of the
 * quoted message. Most interface callbacks are small setters on one view.
 * onQuotedMessageIdentified picks a preview by media type and starts image loads. The last quoted
 * message it received is kept in boundQuotedMessage, and the async thumbnail callback checks it so
 * a recycled row does not show another message's image.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.transformations.BlurTransformation;
import com.ixmelor.views.RoundedCornerImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.vanniktech.emoji.EmojiTextView;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatQuoteCallback;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.utils.DeliveryStatus;

public class QuoteTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatRelatedChatsHandler, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatDeliveryHandler, GroupChatClickableLayoutListener, GroupChatLongPressHandler, GroupChatQuoteCallback {
    private EmojiTextView tvMessageYou;
    private TextView messageTimeTextViewYou;
    /**
     * Public so the adapter can reach the quote box directly; it also receives the long-press
     * listener and a position tag.
     */
    public LinearLayout quoteMessageLayout;
    private TextView quoteMessageFromName;
    private LinearLayout parentLinearLayoutYou;
    private RoundedCornerImageView quoteMediaMessage;
    /**
     * The quoted message this row was last bound to, null after a null bind; the thumbnail
     * callback in loadImageMediaFromUrl compares against it by reference.
     */
    private ScrambleGroupMessage boundQuotedMessage;
    private ImageView messageStatusImageViewYou;
    private EmojiTextView quoteMessageText;
    private AppCompatTextView tvDateHeader;
    private AppCompatImageView messageStarView;
    private View rowSelectionLayout;
    /**
     * Covers the row in edit mode and receives the listener from setClickableLayoutListener;
     * public so the adapter can reach it.
     */
    public View clickableOverlayLayout;
    private View selectionOverlay;

    /**
     * Looks up every view once so the many binding calls do not repeat findViewById; an id missing
     * from the inflated layout leaves its field null, and the first setter that uses it throws
     * NullPointerException.
     */
    public QuoteTypeMineViewHolder(View itemView) {
        super(itemView);
        quoteMessageLayout = itemView.findViewById(R.id.quoteMessage);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        quoteMediaMessage = itemView.findViewById(R.id.quoteMediaMessage);
        quoteMessageFromName = itemView.findViewById(R.id.quoteMessageFromName);
        quoteMessageText = itemView.findViewById(R.id.quoteMessageText);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void onSelectionChange(Boolean selection) {
        // GONE rather than INVISIBLE, so the overlay takes no space when the row is not selected.
        if (selection) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditMessages(Boolean editMode) {
        // While edit mode is on, the overlay sits over the row, so taps reach the clickable-layout
        // listener instead of the views beneath.
        if (editMode) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        // getIcon supplies a drawable resource id for the status, so each status maps to exactly
        // one icon.
        messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener clickableLayoutListener) {
        clickableOverlayLayout.setOnClickListener(clickableLayoutListener);
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener longPressListener) {
        // All three views get the same listener and the row's adapter position as a tag, so the
        // shared listener can read which row was pressed; a holder at position 5 tags all three
        // with 5. Before the holder is attached, getAdapterPosition gives RecyclerView.NO_POSITION
        // (-1).
        quoteMessageLayout.setTag(getAdapterPosition());
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());
        rowSelectionLayout.setOnLongClickListener(longPressListener);
        parentLinearLayoutYou.setOnLongClickListener(longPressListener);
        quoteMessageLayout.setOnLongClickListener(longPressListener);
    }


    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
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
    public void setStarred(boolean isStarred) {
        messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMessageDrawableColor(Drawable drawableColor, int textColor) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableColor, null, null, null);
        // textColor is a color resource id, resolved through the context's resources, not a packed
        // ARGB value; the drawable goes at the start edge with its intrinsic size.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(textColor));
    }

    @Override
    public void onQuotedUserIdentified(ScrambleContact contact) {
        // A null contact leaves the name view untouched, so a recycled row keeps whatever name it
        // showed before.
        if (contact != null)
            quoteMessageFromName.setText(contact.getName());
    }

    @Override
    public void onQuotedMessageIdentified(ScrambleGroupMessage quotedMessage, boolean isQuotedMessageDeleted) {
        // Stored before the null check, so a null bind also clears the reference and any pending
        // thumbnail callback for an earlier message stops at its identity check.
        boundQuotedMessage = quotedMessage;
        if (quotedMessage == null) return;
        if (quotedMessage.isMedia()) {
            quoteMediaMessage.setVisibility(View.VISIBLE);
            // getMediaType is an int matched against enum positions, so reordering the MediaTypes
            // constants changes which branch a stored message takes.
            if (quotedMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal() || quotedMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                loadImageMediaFromUrl(quotedMessage, quoteMediaMessage);
                quoteMessageText.setText(quotedMessage.getMessageBody());
            } else if (quotedMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                String mediaUrl = quotedMessage.getMediaPath();
                String mediaLocalUrl = quotedMessage.getMediaLocalPath();
                // A local copy is preferred over the remote URL; with both empty no GIF is
                // requested and the image view keeps its current drawable.
                if (!TextUtils.isEmpty(mediaLocalUrl)) {
                    loadGifMedia(mediaLocalUrl, quoteMediaMessage);
                } else if (!TextUtils.isEmpty(mediaUrl)) {
                    loadGifMediaFromUrl(mediaUrl, quoteMediaMessage);
                }
                quoteMessageText.setText(quotedMessage.getMessageBody());
            } else if (quotedMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal() || quotedMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                String mediaPath = quotedMessage.getMediaPath();
                // Only the file name is shown, e.g. a path ending in reports/q1.pdf gives
                // "q1.pdf", and FileHelper.getFileIcon chooses the icon from that name; with an
                // empty path neither view is changed.
                if (!TextUtils.isEmpty(mediaPath)) {
                    String fileName = FilenameUtils.getName(mediaPath);
                    quoteMediaMessage.setImageResource(FileHelper.getFileIcon(fileName));
                    quoteMessageText.setText(fileName);
                }
            } else if (quotedMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                quoteMediaMessage.setImageResource(R.drawable.ic_contacts);
                quoteMessageText.setText(quoteMessageText.getContext().getString(R.string.contact));
            } else if (quotedMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                // Latitude and longitude arrive as strings and are parsed to doubles; text that
                // does not parse throws NumberFormatException out of this method.
                loadImage(Double.parseDouble(quotedMessage.getLat()), Double.parseDouble(quotedMessage.getLng()), quoteMediaMessage);
                quoteMessageText.setText(quoteMessageText.getContext().getString(R.string.location));
            } else {
                quoteMediaMessage.setVisibility(View.GONE);
                quoteMessageText.setText(quotedMessage.getMessageBody());
            }
        } else {
            quoteMediaMessage.setVisibility(View.GONE);
            quoteMessageText.setText(quotedMessage.getMessageBody());
        }
        // A deleted quoted message hides both the quote box and the delivery status icon;
        // otherwise both are shown.
        messageStatusImageViewYou.setVisibility(isQuotedMessageDeleted ? View.GONE : View.VISIBLE);
        quoteMessageLayout.setVisibility(isQuotedMessageDeleted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onQuotedMessageDeletedIdentified() {
        // Hides only the quote box; the media view and text inside it keep their last content.
        quoteMessageLayout.setVisibility(View.GONE);
    }

    private void loadImage(double latitude, double longitude, ImageView imageView) {
        // Builds a static map image URL centred on the point, e.g. 48.85 and 2.35 give
        // center=48.85,2.35, at zoom 16 and 400x200 pixels; map_dummy shows until the bitmap
        // arrives.
        String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_MAPS_API_KEY", String.valueOf(latitude), String.valueOf(longitude));
        BeetGlide.with(imageView.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.map_dummy)
                .into(imageView);
    }

    /**
     * Loads a GIF from a file path; when the file does not exist no request is made and the view
     * keeps its current drawable.
     */
    private void loadGifMedia(String gifPath, ImageView image) {
        if (TextUtils.isEmpty(gifPath)) {
            BeetGlide.with(image.getContext()).load(R.drawable.image_placeholder)
                    .into(image);
        } else {
            File imgFile = new File(gifPath);
            if (imgFile.exists()) {
                BeetGlide.with(image.getContext()).asGif().load(Uri.fromFile(imgFile))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        }
    }

    /**
     * Loads a GIF from a remote URL, using image_placeholder while loading and on failure.
     */
    private void loadGifMediaFromUrl(String gifPath, ImageView image) {
        if (TextUtils.isEmpty(gifPath)) {
            BeetGlide.with(image.getContext()).load(R.drawable.image_placeholder)
                    .into(image);
        } else {
            BeetGlide.with(image.getContext())
                    .asGif()
                    .load(gifPath)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(image);
        }
    }

    /**
     * Picks one of three sources for an image or video quote: an existing local file, a blurred
     * thumbnail followed by the full media path, or a plain placeholder when there is no
     * thumbnail.
     */
    private void loadImageMediaFromUrl(ScrambleGroupMessage message, ImageView image) {
        String thumbPath = message.getMediaThumbPath();
        String path = message.getMediaPath();
        String localPath = message.getMediaLocalPath();

        // An existing local file is used on its own. A local path whose file is gone falls
        // through to the thumbnail or placeholder branch.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            File imgFile = new File(localPath);
            if (imgFile.exists()) {
                BeetGlide.with(image.getContext())
                        .load(imgFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(100)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(image);
            }
        } else {
            // The full media path is only requested from inside the thumbnail callback, so with no
            // thumbnail the placeholder shows even when a path is set.
            if (!TextUtils.isEmpty(thumbPath)) {
                try {
                    // Show a blurred thumbnail first, then load the full image over it
                    BeetGlide.with(image.getContext())
                            .asBitmap()
                            .load(thumbPath)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    // By the time the thumbnail arrives the holder may have been
                                    // rebound; a mismatch means the result belongs to another
                                    // message and is dropped before anything is drawn.
                                    if (boundQuotedMessage != message) return;
                                    image.setImageBitmap(resource);
                                    // The full image request gets the blurred bitmap just set as
                                    // its placeholder and is cropped to a 100 by 100 pixel square,
                                    // the same size used for local files.
                                    BeetGlide.with(image.getContext())
                                            .load(path)
                                            .placeholder(image.getDrawable())
                                            .error(R.drawable.image_placeholder)
                                            .override(100)
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(image);
                                }
                            });
                } catch (Exception e) {

                }
            } else {
                // No thumbnail and no existing local file: only the placeholder is shown.
                BeetGlide.with(image.getContext()).load(R.drawable.image_placeholder)
                        .into(image);
            }
        }
    }

    @Override
    public void handleRelated(Boolean isRelatedChat, Boolean isHighlighted, Boolean adapterPaused) {
        // The highlight flag alone picks which of the two background drawables the message bubble
        // uses.
        parentLinearLayoutYou.setBackgroundResource(isHighlighted ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
