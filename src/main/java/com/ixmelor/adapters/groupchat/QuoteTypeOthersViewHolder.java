/*
 * Binds one group-chat row showing another member's reply that quotes an earlier message. The
 * constructor looks up the row's views once, and the caller then pushes data in through the
 * interface callbacks this holder implements. Most callbacks only set one view's text or
 * visibility. onQuotedMessageIdentified builds the quote preview: it picks a thumbnail, file icon,
 * map or plain text from the quoted message's media type, and hands image loading to the private
 * BeetGlide helpers. boundQuotedMessage is the only shared state: it records which quoted message
 * the row currently shows, so a thumbnail load that finishes after the row has been rebound can
 * discard its result.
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
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatQuoteCallback;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;

public class QuoteTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder, GroupChatSelectionListener, GroupChatEditModeHandler, GroupChatClickableLayoutListener, GroupChatLongPressHandler, GroupChatRelatedChatsHandler, GroupChatQuoteCallback {
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    private AppCompatTextView tvDateHeader;
    private EmojiTextView tvMessageThem;
    private AppCompatTextView tvNameThem;
    private TextView tvName;
    private AppCompatImageView messageStarView;

    public LinearLayout quoteMessageLayout;
    private EmojiTextView quoteMessageText;
    private RoundedCornerImageView quoteMediaMessage;
    private TextView quoteMessageFromName;
    /**
     * Quoted message last passed to onQuotedMessageIdentified, null included; the thumbnail
     * callback compares it by identity to drop bitmaps meant for an earlier binding of this
     * recycled row.
     */
    private ScrambleGroupMessage boundQuotedMessage;

    /**
     * Covers the row while messages are being edited and receives the click listener from
     * setClickableLayoutListener.
     */
    public View clickableOverlayLayout;
    private View rowSelectionLayout, selectionOverlay;

    /**
     * findViewById returns null for an id missing from the inflated layout, and the setter that
     * uses that field then throws, so every id here must exist in the row layout.
     */
    public QuoteTypeOthersViewHolder(View itemView) {

        super(itemView);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        quoteMessageLayout = itemView.findViewById(R.id.quoteMessage);
        quoteMediaMessage = itemView.findViewById(R.id.quoteMediaMessage);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        quoteMessageFromName = itemView.findViewById(R.id.quoteMessageFromName);
        quoteMessageText = itemView.findViewById(R.id.quoteMessageText);
        // tvName and tvNameThem are separate views that both receive the sender's name;
        // handleRelated always hides tvName.
        tvName = itemView.findViewById(R.id.tv_nameThem);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void onSelectionChange(Boolean isSelected) {
        // The Boolean is unboxed here, so a null argument throws NullPointerException.
        if (isSelected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }


    @Override
    public void onContactIdentified(ScrambleContact userProfile) {
        tvName.setText(userProfile.getName());
        tvNameThem.setText(userProfile.getName());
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
    public void setMessageDrawableColor(Drawable drawable, int id) {
        // Puts the drawable at the start edge of the text (left in left-to-right layouts); the
        // other three edges are cleared.
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // id is a color resource id resolved through the view's context, not a packed color value.
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(id));
    }

    @Override
    public void setStarred(boolean starred) {
        if (starred) {
            messageStarView.setVisibility(View.VISIBLE);
        } else {
            messageStarView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onEditMessages(Boolean visibility) {
        if (visibility) {
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);

    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Each view's tag holds the adapter position at the moment the listener is set, so one
        // shared listener can read from the pressed view which row it belongs to; before the
        // holder is attached this is RecyclerView.NO_POSITION (-1).
        quoteMessageLayout.setTag(getAdapterPosition());
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
        quoteMessageLayout.setOnLongClickListener(listener);
    }

    @Override
    public void onQuotedUserIdentified(ScrambleContact quotedUser) {
        // On null the previous name stays in the view, which on a recycled row is the last bound
        // quote's author.
        if (quotedUser != null)
            quoteMessageFromName.setText(quotedUser.getName());
    }

    @Override
    public void onQuotedMessageIdentified(ScrambleGroupMessage quotedmessage, boolean isQuoteDeleted) {
        // Assigned before the null check so that even a null binding makes pending thumbnail
        // callbacks from an earlier binding see a mismatch.
        boundQuotedMessage = quotedmessage;
        // With no quoted message, the quote block keeps whatever visibility it had before.
        if (quotedmessage == null) return;
        // A deleted quote hides the whole block, but the preview below is still filled in.
        quoteMessageLayout.setVisibility(isQuoteDeleted ? View.GONE : View.VISIBLE);
        if (quotedmessage.isMedia()) {
            // Every media type starts with the media view visible; only the unrecognised-type
            // branch hides it again.
            quoteMediaMessage.setVisibility(View.VISIBLE);
            // Media types are stored as enum ordinals, so these comparisons depend on the
            // declaration order of the MediaTypes constants.
            if (quotedmessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal() || quotedmessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                loadImageMediaFromUrl(quotedmessage, quoteMediaMessage);
                quoteMessageText.setText(quotedmessage.getMessageBody());
            }
            else if (quotedmessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                String mediaUrl = quotedmessage.getMediaPath();
                String mediaLocalPath = quotedmessage.getMediaLocalPath();
                // A local GIF path takes precedence over the remote URL; if both are empty nothing
                // is loaded and the view keeps its previous image.
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    loadGifMedia(mediaLocalPath, quoteMediaMessage);
                } else if (!TextUtils.isEmpty(mediaUrl)) {
                    loadGifMediaFromUrl(mediaUrl, quoteMediaMessage);
                }
                quoteMessageText.setText(quotedmessage.getMessageBody());
            } else if (quotedmessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal() || quotedmessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                String mediaUrl = quotedmessage.getMediaPath();
                if (!TextUtils.isEmpty(mediaUrl)) {
                    // For example, a media path ending in "/files/report.pdf" gives "report.pdf",
                    // which picks the icon and becomes the preview text; an empty path leaves both
                    // icon and text as they were.
                    String fileName = FilenameUtils.getName(mediaUrl);
                    quoteMediaMessage.setImageResource(FileHelper.getFileIcon(fileName));
                    quoteMessageText.setText(fileName);
                }
            } else if (quotedmessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                quoteMediaMessage.setImageResource(R.drawable.ic_contacts);
                quoteMessageText.setText(quoteMessageText.getContext().getString(R.string.contact));
            } else if (quotedmessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                // Latitude and longitude are stored as strings and parsed here, e.g. "48.85"
                // becomes 48.85 before the map URL is built.
                loadImage(Double.parseDouble(quotedmessage.getLat()), Double.parseDouble(quotedmessage.getLng()), quoteMediaMessage);
                quoteMessageText.setText(quoteMessageText.getContext().getString(R.string.location));
            } else {
                // A media type with no branch of its own is shown as text only, like a plain
                // message.
                quoteMediaMessage.setVisibility(View.GONE);
                quoteMessageText.setText(quotedmessage.getMessageBody());
            }
        } else {
            quoteMediaMessage.setVisibility(View.GONE);
            quoteMessageText.setText(quotedmessage.getMessageBody());
        }
    }

    @Override
    public void onQuotedMessageDeletedIdentified() {
        // Only the visibility changes; boundQuotedMessage and the preview contents stay as they
        // were.
        quoteMessageLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a static map URL centred on the coordinates, e.g. lat 48.85 and lng 2.35 give
     * center=48.85,2.35, with fixed zoom 16 and a 400x200 image, and shows the map_dummy drawable
     * until the bitmap arrives.
     */
    private void loadImage(double
                                   lat, double lng, ImageView mapImageMessage) {
        String url = "https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_MAPS_API_KEY";
        String mapImageUrl = String.format(url, String.valueOf(lat), String.valueOf(lng));
        BeetGlide.with(mapImageMessage.getContext())
                .asBitmap()
                .load(mapImageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.map_dummy)
                .into(mapImageMessage);
    }

    private void loadGifMedia(String localPath, ImageView gifMediaMessageView) {
        // An empty path shows the placeholder, but a non-empty path to a file that no longer
        // exists loads nothing, leaving the view's previous image in place.
        if (TextUtils.isEmpty(localPath)) {
            BeetGlide.with(gifMediaMessageView.getContext())
                    .load(R.drawable.image_placeholder)
                    .into(gifMediaMessageView);
        } else {
            File mediaFile = new File(localPath);
            if (mediaFile.exists()) {
                BeetGlide.with(gifMediaMessageView.getContext())
                        .asGif()
                        .load(Uri.fromFile(mediaFile))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(gifMediaMessageView);
            }
        }
    }

    private void loadGifMediaFromUrl(String mediaUrl, ImageView gifMediaMessageView) {
        // Same empty-input rule as the local loader; a URL that fails to load falls back to the
        // placeholder through error().
        if (TextUtils.isEmpty(mediaUrl)) {
            BeetGlide.with(gifMediaMessageView.getContext())
                    .load(R.drawable.image_placeholder)
                    .into(gifMediaMessageView);
        } else {
            BeetGlide.with(gifMediaMessageView.getContext())
                    .asGif()
                    .load(mediaUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gifMediaMessageView);
        }
    }

    /**
     * Picks one of three sources in order: an existing local file, then the blurred thumbnail
     * followed by the full media, else the placeholder; override(100) decodes at 100x100 pixels
     * and centerCrop fills that square.
     */
    private void loadImageMediaFromUrl(ScrambleGroupMessage message, ImageView mediaMessageView) {
        String mediaThumb = message.getMediaThumbPath();
        String mediaPath = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();
        if (!TextUtils.isEmpty(mediaLocalPath) && new File(mediaLocalPath).exists()) {
            File mediaFile = new File(mediaLocalPath);
            // A local path whose file no longer exists falls through to the thumbnail or
            // placeholder branch.
            if(mediaFile.exists()) {
                BeetGlide.with(mediaMessageView.getContext()).load(mediaFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(100)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mediaMessageView);
            }
        } else if (!TextUtils.isEmpty(mediaThumb)) {
            // The thumbnail is blurred and delivered to a custom target rather than straight into
            // the view, so the full media request can start only after it and reuse it as its
            // placeholder.
            try {
                // Show the blurred thumbnail first, then load the full media over it
                BeetGlide.with(mediaMessageView.getContext())
                        .asBitmap()
                        .load(mediaThumb)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {

                                  @Override
                                  public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap>
                                          transition) {
                                      // The row may have been rebound to another quote while the
                                      // thumbnail loaded; identity comparison stops that stale
                                      // bitmap and the follow-up full load from overwriting the
                                      // new preview.
                                      if (boundQuotedMessage != message) return;
                                      mediaMessageView.setImageBitmap(bitmap);

                                      // The blurred thumbnail now in the view becomes the
                                      // placeholder, so the preview goes from blurred to sharp
                                      // without flashing the generic placeholder.
                                      BeetGlide.with(mediaMessageView.getContext()).load(mediaPath)
                                              .placeholder(mediaMessageView.getDrawable())
                                              .error(R.drawable.image_placeholder)
                                              .override(100)
                                              .centerCrop()
                                              .diskCacheStrategy(DiskCacheStrategy.ALL)
                                              .into(mediaMessageView);
                                  }
                              }
                        );
            } catch (Exception ex) {
            }
        } else {
            // Reached when there is no existing local file and no thumbnail, even if a remote
            // media path is set.
            BeetGlide.with(mediaMessageView.getContext()).load(R.drawable.image_placeholder)
                    .into(mediaMessageView);
        }
    }

    /**
     * Net effect: tvName is hidden, the time is shown, tvNameThem is shown only when the next
     * message comes from a different sender, and a same-sender follow-up gets the plain continuous
     * bubble instead of the sender-styled one.
     */
    @Override
    public void handleRelated(Boolean previousMessgaeSameUser, Boolean nextMessageSameUser, Boolean showUserName) {
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);
        tvNameThem.setVisibility(!nextMessageSameUser ? View.VISIBLE : View.GONE);
        parentLinearLayoutThem.setBackgroundResource(nextMessageSameUser ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }

}
