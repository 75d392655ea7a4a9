package com.ixmelor.adapters;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.transformations.BlurTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The application context is used for dimension lookups and for one Glide request.
     */
    private Context mContext = AppController.getInstance();
    private List<ScrambleMessage> chatMessages;
    private AdapterClickHandler mClickHandler;
    private boolean editMessages;

    private HashMap<String, ScrambleMessage> selectedMessages;



    /**
     * With an empty path, any pending request on the view is cleared before the placeholder is
     * set, so a late load for a recycled row cannot overwrite it. A path to a missing file leaves
     * the view unchanged.
     */
    private void loadImageMedia(String mediaPath, ImageView imageView) {
        if (TextUtils.isEmpty(mediaPath)){
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{
            File imagePath = new File(mediaPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .load(Uri.fromFile(imagePath))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


            }
        }
    }

    private void loadGifMedia(String mediaPath, ImageView imageView) {
        if (TextUtils.isEmpty(mediaPath)){
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{
            File imagePath = new File(mediaPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .asGif()
                        .load(Uri.fromFile(imagePath))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


            }
        }
    }

    /**
     * The URL is passed straight to Glide with no existence check. A failed load shows the
     * placeholder.
     */
    private void loadGifMediaFromUrl(String mediaUrl, ImageView imageView) {
        if (TextUtils.isEmpty(mediaUrl)){
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }else{

                BeetGlide.with(imageView.getContext())
                        .asGif()
                        .load(mediaUrl)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);


        }
    }

    /**
     * The source is picked in this order: an existing local file, then the remote mediaPath, then
     * the blurred thumbnail followed by the remote image, and finally the placeholder.
     */
    private void loadImageMediaFromUrl(ScrambleMessage message, ImageView imageView) {
        String mediaThumbPath = message.getMediaThumbPath();
        String mediaPath = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();


            if (!TextUtils.isEmpty(mediaLocalPath)){
                File imagePath = new File(mediaLocalPath);
                if (imagePath.exists()){

                    BeetGlide.with(imageView.getContext())
                            .load(imagePath)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }else {



                    // The local path is recorded but the file is gone, so the remote copy is
                    // loaded instead.
                    BeetGlide.with(imageView.getContext())
                            .load(mediaPath)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(imageView);
                }
            }else if (!TextUtils.isEmpty(mediaThumbPath)){
                // Show a blurred thumbnail first, then load the full image over it
                try {
                    BeetGlide.with(imageView.getContext())
                            .asBitmap()
                            .load(mediaThumbPath)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<Bitmap>() {
                                // The blurred thumbnail goes into a plain SimpleTarget, not the
                                // ImageView target, so clearing imageView does not cancel this
                                // request. Its callback sets the bitmap by hand.
                                @Override
                                public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    imageView.setImageBitmap(resource);

                                    // The full image uses the blurred bitmap now on the view as
                                    // its placeholder, so the blur stays visible until the full
                                    // image arrives.
                                    BeetGlide.with(imageView.getContext())
                                            .load(mediaPath)
                                            .placeholder(imageView.getDrawable())
                                            .error(R.drawable.image_placeholder)
                                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                            .centerCrop()
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(imageView);

                                }
                            });

                } catch (Exception e) {

                }
            }else {
                // No local path and no thumbnail: pending loads are cancelled and only the
                // placeholder is shown.
                BeetGlide.with(imageView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.image_placeholder);
            }

    }

    /**
     * Same order as for ScrambleMessage, except that a local path whose file is missing loads
     * nothing. The view keeps whatever it showed before.
     */
    private void loadImageMediaFromUrl(ScrambleForwardedMessage message, ImageView imageView) {
        String mediaThumbPath = message.getMediaThumbPath();
        String mediaPath = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();


        if (!TextUtils.isEmpty(mediaLocalPath)){
            File imagePath = new File(mediaLocalPath);
            if (imagePath.exists()){

                BeetGlide.with(imageView.getContext())
                        .load(imagePath)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }


        }else if (!TextUtils.isEmpty(mediaThumbPath)){
            // Show a blurred thumbnail first, then load the full image over it
            try {
                BeetGlide.with(imageView.getContext())
                        .asBitmap()
                        .load(mediaThumbPath)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@androidx.annotation.NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                imageView.setImageBitmap(resource);

                                // This request is started with the application context, so its
                                // lifecycle follows the app rather than the view's screen.
                                BeetGlide.with(mContext)
                                        .load(mediaPath)
                                        .placeholder(imageView.getDrawable())
                                        .error(R.drawable.image_placeholder)
                                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(imageView);

                            }
                        });

            } catch (Exception e) {

            }
        }else {
            BeetGlide.with(imageView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }

    }



/**
 * Callbacks for row interactions. Some pass a position, others the message or contact itself.
 */
public interface AdapterClickHandler {
    public void onMessageLongClick(int passedPosition);

    public void onDownloadRetryClick(ScrambleMessage message);

    public void onUploadRetryClick(ScrambleMessage message);

    public void onQuoteMessageClick(int position);

    public void onForwardMessageUserClick(ScrambleContact contact);

    public void onPayNowClick(ScrambleMessage message);

    public void onEditMessage(int position);

    public void onCancelBtnClick(int position, ScrambleMessage message);

    public void onDeclineBtnClick(int position, ScrambleMessage message);

}





private void notifyDisplayed(ScrambleMessage message) {
    // Only incoming messages are reported, and only while isDelivered is below 3 (seen). Calls for
    // a message that is already seen are skipped.
    if (!message.isMine() && message.getIsDelivered()<3){
        AppController.getInstance().notifyDisplayed(message);
    }
}



// 3 = seen, 2 = delivered, 1 = sent, 0 = pending, -1 = no icon
private static void showDeliveryIcon(ImageView imageView, int deliveryCode) {

    // Codes outside -1..3 match no branch and leave the image currently on the view unchanged.
    if (deliveryCode == 3) {

        imageView.setImageResource(R.drawable.ic_message_seen);

    }else if (deliveryCode == 2) {

        imageView.setImageResource(R.drawable.ic_message_delivered);

    }else if (deliveryCode == 1) {

        imageView.setImageResource(R.drawable.ic_message_sent);

    }else if (deliveryCode == 0) {

        imageView.setImageResource(R.drawable.ic_message_pending);

    }else if (deliveryCode == -1) {

        // Resource id 0 clears the image, so no icon is shown.
        imageView.setImageResource(0);

    }

}

@Override
public int getItemCount() {
    // No list set yet counts as an empty chat.
    if (chatMessages == null) {
        return 0;
    }
    return chatMessages.size();
}

    @Override
    public int getItemViewType(int position) {
        // getItemCount returns 0 while chatMessages is null, so this lookup only runs once a list
        // is set.
        ScrambleMessage message = chatMessages.get(position);



        int scrambleMessageType = message.getScrambleMessageType();
        // Any non-zero scramble message type, and any unmatched media type below, falls back to
        // view type 21.
        if (scrambleMessageType == 0){
            if (message.getMediaType() == MediaTypes.TEXT.ordinal()) {
                // Each media type maps to a pair of view types: the first for the user's own
                // messages, the second for others.
                return message.isMine()?28:22;

            } else if (message.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()){

                return message.isMine()?24:23;

            }else if (message.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()){

                return message.isMine()?38:37;
            }else if (message.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()){

                return message.isMine()?26:25;
            }else if (message.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()){

                return message.isMine()?32:27;

            }else if (message.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()){

                return message.isMine()?36:35;

            }else if (message.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()){

                return message.isMine()?34:33;
            }else if (message.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()){

                return message.isMine()?44:43;
            }else if (message.getMediaType() == MediaTypes.QUOTE_MEDIA.ordinal()){
                return message.isMine()?46:45;
            }else if (message.getMediaType() == MediaTypes.FORWARDED_MESSAGE.ordinal()){
                return message.isMine()?47:48;
            }else if (message.getMediaType() == MediaTypes.REQUEST_MONEY.ordinal()){
                // REQUEST_MONEY, REQUESTED and CANCELLED share one view type pair, so one holder
                // type shows all three states.
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.REQUESTED.ordinal()){
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.CANCELLED.ordinal()){
                return message.isMine()?29:30;
            }else if (message.getMediaType() == MediaTypes.SEND_MONEY.ordinal()){
                // SEND_MONEY, RECEIVED_MONEY and DECLINED likewise share the 49/50 pair.
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.RECEIVED_MONEY.ordinal()){
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.DECLINED.ordinal()){
                return message.isMine()?49:50;
            }else if (message.getMediaType() == MediaTypes.NUMBER_CHANGE.ordinal()){
                // A number change uses view type 54 whichever side it came from.
                return 54;
            }else if (message.getMediaType() == MediaTypes.STORY_REPLY.ordinal()){
                return message.isMine()?55:56;
            }else {
                return 21;
            }
        }else {
            return 21;
        }



    }

/**
 * This returns the adapter's own list reference, not a copy.
 */
public List<ScrambleMessage> getMessages() {
    return chatMessages;
}

/**
 * The list is stored by reference. Later changes made by the caller reach the adapter without any
 * notify call.
 */
private void setChatMessages(final List<ScrambleMessage> chatMessages) {
    this.chatMessages = chatMessages;
}

    public void swapMessages(final List<ScrambleMessage> newChatMessages) {
        // On first load there is nothing to diff against, so the whole list is reported as
        // changed.
        if (chatMessages == null) {
            setChatMessages(newChatMessages);
            notifyDataSetChanged();
        }else{

            // The diff runs against the old list before the field is replaced, because every
            // callback reads chatMessages as the old side. Swapping first would compare the new
            // list with itself. The updates are dispatched only after the swap, so the rows rebind
            // against the new data.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {


                @Override
                public int getOldListSize() {
                    return chatMessages.size();
                }

                @Override
                public int getNewListSize() {
                    return newChatMessages.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    // Row identity is the message id alone. A null id on the old side throws here.
                    return chatMessages.get(oldItemPosition).getMessageId().equals(newChatMessages.get(newItemPosition).getMessageId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    // Only id, date and delivery status count as content. A change to any other
                    // field, such as a media path, does not rebind the row through this path.
                    return (chatMessages.get(oldItemPosition).getMessageId().equals(newChatMessages.get(newItemPosition).getMessageId()))
                            && (chatMessages.get(oldItemPosition).getMessageDate().equals(newChatMessages.get(newItemPosition).getMessageDate()))
                            && (chatMessages.get(oldItemPosition).getIsDelivered()==newChatMessages.get(newItemPosition).getIsDelivered());
                }

            });
            setChatMessages(newChatMessages);
            result.dispatchUpdatesTo(ChatMessagesAdapter.this);
        }
}

    private void handleSelection(RecyclerView.ViewHolder holder, ScrambleMessage selectedMessage) {
        // Selection is keyed by the string form of the message id, so keys put into
        // selectedMessages must use String.valueOf of the same id. A null map means nothing is
        // selected.
        if (selectedMessages != null && selectedMessage != null && selectedMessages.containsKey(String.valueOf(selectedMessage.getMessageId()))) {
            if (holder instanceof TextTypeMineViewHolder) {
                ((TextTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof TextTypeOthersViewHolder) {
                ((TextTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof QuoteTypeMineViewHolder) {
                ((QuoteTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof QuoteTypeOthersViewHolder) {
                ((QuoteTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ImageTypeMineViewHolder) {
                ((ImageTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ImageTypeOthersViewHolder) {
                ((ImageTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof GboardGifTypeMineViewHolder) {
                ((GboardGifTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof GboardGifTypeOthersViewHolder) {
                ((GboardGifTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof VideoTypeMineViewHolder) {
                ((VideoTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof VideoTypeOthersViewHolder) {
                ((VideoTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof AudioTypeMineViewHolder) {
                ((AudioTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof AudioTypeOthersViewHolder) {
                ((AudioTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof DocTypeMineViewHolder) {
                ((DocTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof DocTypeOthersViewHolder) {
                ((DocTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ContactTypeMineViewHolder) {
                ((ContactTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ContactTypeOthersViewHolder) {
                ((ContactTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof LocationTypeMineViewHolder) {
                ((LocationTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof LocationTypeOthersViewHolder) {
                ((LocationTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ReplyTypeMineViewHolder) {
                ((ReplyTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ReplyTypeOthersViewHolder) {
                ((ReplyTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            } else if (holder instanceof ForwardedViewHolder) {
                ((ForwardedViewHolder) holder).selectionOverlay.setVisibility(View.VISIBLE);
            }
        } else {
            // The overlay is hidden explicitly because holders are recycled and may still show a
            // previous row's selection. Holder types not listed here keep their overlay state as
            // it is.
            if (holder instanceof TextTypeMineViewHolder) {
                ((TextTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof TextTypeOthersViewHolder) {
                ((TextTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof QuoteTypeMineViewHolder) {
                ((QuoteTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof QuoteTypeOthersViewHolder) {
                ((QuoteTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ImageTypeMineViewHolder) {
                ((ImageTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ImageTypeOthersViewHolder) {
                ((ImageTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof GboardGifTypeMineViewHolder) {
                ((GboardGifTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof GboardGifTypeOthersViewHolder) {
                ((GboardGifTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof VideoTypeMineViewHolder) {
                ((VideoTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof VideoTypeOthersViewHolder) {
                ((VideoTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof AudioTypeMineViewHolder) {
                ((AudioTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof AudioTypeOthersViewHolder) {
                ((AudioTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof DocTypeMineViewHolder) {
                ((DocTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof DocTypeOthersViewHolder) {
                ((DocTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ContactTypeMineViewHolder) {
                ((ContactTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ContactTypeOthersViewHolder) {
                ((ContactTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof LocationTypeMineViewHolder) {
                ((LocationTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof LocationTypeOthersViewHolder) {
                ((LocationTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ReplyTypeMineViewHolder) {
                ((ReplyTypeMineViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ReplyTypeOthersViewHolder) {
                ((ReplyTypeOthersViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            } else if (holder instanceof ForwardedViewHolder) {
                ((ForwardedViewHolder) holder).selectionOverlay.setVisibility(View.GONE);
            }
        }
    }

    public HashMap<String, ScrambleMessage> getSelectedMessages() {
        return selectedMessages;
    }

    /**
     * The map is stored by reference and no rows are notified, so overlays change only when rows
     * rebind.
     */
    public void setSelectedMessages(HashMap<String, ScrambleMessage> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    public void setMessagesCallback(AdapterClickHandler handler) {
            this.mClickHandler = handler;

    }
    boolean isEditMessages() {
        return editMessages;
    }
}
