/*
 * Binds a group chat's messages to a RecyclerView. getItemViewType picks a holder kind from each
 * message's media type and whether the message is the user's own. onCreateViewHolder inflates that
 * kind's layout, and onBindViewHolder fills the holder through whichever handler interfaces it
 * implements. Forwarded messages are drawn here directly: the original message and its sender are
 * looked up, and images, GIFs, static maps or file rows are loaded into the forwarded layout. The
 * list is replaced through swapMessages, and row actions go back to the GroupAdapterClickHandler
 * given to the constructor, while selection and edit mode take effect on the next bind.
 */
package com.ixmelor.adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.activities.ViewContactActivity;
import com.ixmelor.adapters.groupchat.AudioTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.AudioTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.BaseGroupChatViewHolder;
import com.ixmelor.adapters.groupchat.ContactTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ContactTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.DocTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.DocTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.ForwardedTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ForwardedTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.GboardGifTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.GboardGifTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.ImageTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.ImageTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.LabelTypeViewHolder;
import com.ixmelor.adapters.groupchat.LocationTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.LocationTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.QuoteTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.QuoteTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.TextTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.TextTypeOthersViewHolder;
import com.ixmelor.adapters.groupchat.VideoTypeMineViewHolder;
import com.ixmelor.adapters.groupchat.VideoTypeOthersViewHolder;
import com.ixmelor.enums.GroupChatViewHolderType;
import com.ixmelor.interfaces.groupchat.GroupChatLinkHandler;
import com.ixmelor.interfaces.groupchat.GroupChatLocationHandler;
import com.ixmelor.models.Comment;
import com.ixmelor.transformations.BlurTransformation;
import com.ixmelor.utils.DateUtils;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.cache.ContactCacheListener;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatContactClickHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDownloadListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatQuoteCallback;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatUploadListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.StringHelper;

@SuppressWarnings("deprecation")
public class GroupChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ContactCacheListener {

    /**
     * Callbacks for row actions. The int arguments are adapter positions, either found by message
     * id at tap time or read from the holder when it is tapped, not the position captured at bind
     * time.
     */
    public interface GroupAdapterClickHandler {
        void onQuoteMessageClick(int position);

        void onMessageLongClick(int position);

        void onEditMessage(int position);

        void onDownloadRetryClick(ScrambleGroupMessage message);

        void onUploadRetryClick(ScrambleGroupMessage message);

        void onForwardMessageUserClick(ScrambleContact scrambleContact);
    }

    /**
     * Receives taps on highlighted mentions; highlightMentions passes the mention's uri as the
     * argument.
     */
    public interface GroupChatMentionClickHandler {
        void onMentionClick(String name);
    }

    /**
     * Set only through the GroupChatMentionClickHandler(...) method below; the mention spans built
     * in highlightMentions call it on tap.
     */
    private GroupChatMentionClickHandler mMentionClick;
    /**
     * Holds the player of the audio holder bound most recently, whether own or other, so
     * stopMediaPlayer reaches only that one player.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The application instance, not an Activity, so every activity started from this adapter needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    private Context mContext = AppController.getInstance();
    private GroupAdapterClickHandler mClickHandler;
    /**
     * Null until the first swapMessages call; getItemCount reports 0 meanwhile. Its order is the
     * display order, which the date header and grouping checks rely on.
     */
    private List<ScrambleGroupMessage> chatMessages;
    /**
     * Maps each image view to the token of its latest blurred-thumbnail request.
     * loadImageMediaFromUrl stores a fresh token, while the GIF and map loaders remove the entry,
     * so a thumbnail callback arriving later finds a different value and does nothing. Weak keys
     * let recycled-away views be collected.
     */
    private final WeakHashMap<ImageView, Object> thumbRequests = new WeakHashMap<>();
    private final ArrayList<Comment> comment = new ArrayList<>();
    /**
     * Keyed by message id as a string. onBindViewHolder only reads it to mark rows selected; the
     * owner fills it.
     */
    private HashMap<String, ScrambleGroupMessage> selectedMessages;
    /**
     * Passed to every GroupChatEditModeHandler holder on bind; changing it does not refresh rows
     * by itself.
     */
    private boolean editMessages;
    public static Map<Integer, SeekBar> playList = new HashMap<>();
    public static Map<Integer, ImageView> playIconList = new HashMap<>();
    private SeekBar seekBar;
    private ImageView lastBtnPlayPressed;
    private TextView totalDuration;
    /**
     * Setter named like the interface it takes; it must be called before a mention can be tapped,
     * since the span's click goes straight to this handler.
     */
    public void GroupChatMentionClickHandler(GroupChatMentionClickHandler mentionClick) {
        this.mMentionClick = mentionClick;
    }


    /**
     * Registers this adapter with the app-wide contact cache so onContactIdentified can trigger a
     * full rebind once a sender's details arrive.
     */
    public GroupChatMessagesAdapter(GroupAdapterClickHandler clickHandler) {
        AppController.getInstance().contactCache.setContactCacheListener(this);
        this.mClickHandler = clickHandler;
        selectedMessages = new HashMap<>();
    }

    /**
     * Stops only the player kept from the last audio bind, and only while it is playing.
     */
    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
    }

    /**
     * getItemPosition returns the list size when no message matches, so the size check below skips
     * unknown ids instead of reading past the end. Only the one changed row is rebound.
     */
    public void updateStarredMessages(String messageId, boolean isStarred) {
        if (chatMessages != null && chatMessages.size() > 0) {

            int itemPosition = getItemPosition(messageId);
            if (chatMessages.size() > itemPosition) {
                chatMessages.get(itemPosition).setStarred(isStarred);
                notifyItemChanged(itemPosition);
            }
        }
    }

    /**
     * Linear scan by message id. It returns the first match's index, or chatMessages.size() when
     * nothing matches; for a null or empty list it returns 0. Callers must compare the result
     * against the size. For example, with three messages and no match the loop ends with index 3.
     */
    public int getItemPosition(String messageId) {
        int index = 0;
        if (chatMessages != null && chatMessages.size() > 0) {
            for (ScrambleGroupMessage item : chatMessages) {
                if (item.getMessageId().equals(messageId)) {
                    break;
                }
                index++;
            }
        }
        return index;
    }

    /**
     * No bounds or null check; the position must come from the adapter's current range.
     */
    private ScrambleGroupMessage getItem(int position) {
        return chatMessages.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type is an ordinal of GroupChatViewHolderType, produced by getItemViewType, so
        // this reverses that mapping.
        GroupChatViewHolderType holderType = GroupChatViewHolderType.values()[viewType];
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(holderType.getLayout(), parent, false);
        // Each case pairs the inflated layout with its holder class. Both member-change kinds
        // share one label holder, and any type not listed yields null.
        switch (holderType) {
            case DocTypeMine:
                return new DocTypeMineViewHolder(itemView);
            case TextTypeMine:
                return new TextTypeMineViewHolder(itemView);
            case AudioTypeMine:
                return new AudioTypeMineViewHolder(itemView);
            case DocTypeOthers:
                return new DocTypeOthersViewHolder(itemView);
            case ImageTypeMine:
                return new ImageTypeMineViewHolder(itemView);
            case QuoteTypeMine:
                return new QuoteTypeMineViewHolder(itemView);
            case TextTypeOther:
                return new TextTypeOthersViewHolder(itemView);
            case VideoTypeMine:
                return new VideoTypeMineViewHolder(itemView);
            case AudioTypeOthers:
                return new AudioTypeOthersViewHolder(itemView);
            case ContactTypeMine:
                return new ContactTypeMineViewHolder(itemView);
            case ImageTypeOthers:
                return new ImageTypeOthersViewHolder(itemView);
            case QuoteTypeOthers:
                return new QuoteTypeOthersViewHolder(itemView);
            case VideoTypeOthers:
                return new VideoTypeOthersViewHolder(itemView);
            case LocationTypeMine:
                return new LocationTypeMineViewHolder(itemView);
            case ContactTypeOthers:
                return new ContactTypeOthersViewHolder(itemView);
            case GboardGifTypeMine:
                return new GboardGifTypeMineViewHolder(itemView);
            case LocationTypeOthers:
                return new LocationTypeOthersViewHolder(itemView);
            case GboardGifTypeOthers:
                return new GboardGifTypeOthersViewHolder(itemView);
            case ForwardedMessageMine:
                return new ForwardedTypeMineViewHolder(itemView);
            case ForwardedMessageOther:
                return new ForwardedTypeOthersViewHolder(itemView);
            case MemberAdded:
            case MemberRemoved:
                return new LabelTypeViewHolder(itemView);
            default:
                return null;
        }
    }

    public void addComment(Comment comment) {
        this.comment.add(comment);
    }


    /**
     * The header text is set even when it is hidden, so a recycled header never keeps another
     * day's label.
     */
    private void showDateHeader(AppCompatTextView tvDateHeader, boolean showDate, Date messageDate) {
        tvDateHeader.setVisibility(showDate ? View.VISIBLE : View.GONE);
        tvDateHeader.setText(DateFormatter.getDateHeaderDate(messageDate));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Each bind runs every block below whose instanceof test matches. One holder can implement
        // several handler interfaces and receives each call in this order.
        ScrambleGroupMessage cm = getItem(position);
        // a message of another member shown here counts as read
        notifyDisplayed(cm);
        // Mentions are fetched per bind by message id and applied after setMessage, because
        // highlightMentions spans whatever text the view holds at that moment.
        List<ScrambleMentions> mentions = AppController.getInstance().getAllMentionsByMessageId(cm.getMessageId());
        // A date header shows for the first row and for any row whose calendar day differs from
        // the row above it. For example, messages at 23:58 and 00:03 on consecutive days make the
        // second row show a header.
        boolean isDateAdded = position == 0 || (position - 1 < chatMessages.size() && !DateUtils.hasSameDate(cm.getMessageDate().getTime(), getItem(position - 1).getMessageDate().getTime()));
        if (holder instanceof BaseGroupChatViewHolder) {
            // 12-hour time with an AM/PM marker, so 14:05 appears as 02:05 PM. A new formatter is
            // built on each bind.
            String datetime = new SimpleDateFormat("hh:mm a").format(cm.getMessageDate());
            ((BaseGroupChatViewHolder) holder).setTime(datetime);
            // Deleted messages get a leading icon. Both branches set the drawable so a recycled
            // holder drops an earlier icon.
            if (cm.isDeleted()) {
                ((BaseGroupChatViewHolder) holder).setMessageDrawableColor(mContext
                        .getDrawable(R.drawable.ic_deleted_icon), R.color.grey);
            } else {
                ((BaseGroupChatViewHolder) holder).setMessageDrawableColor(null, R.color.grey);
            }
            ((BaseGroupChatViewHolder) holder).setMessage(cm.getMessageBody());
            // Not every base holder has a text view; non-text kinds return null and skip mention
            // highlighting.
            final TextView textView = ((BaseGroupChatViewHolder) holder).getTextView();
            if (textView != null) {
                highlightMentions(textView, mentions);
            }
            ((BaseGroupChatViewHolder) holder).setStarred(cm.isStarred());
            final AppCompatTextView tvDateHeader = ((BaseGroupChatViewHolder) holder).getDateHeaderView();
            if (tvDateHeader != null) {
                showDateHeader(tvDateHeader, isDateAdded, cm.getMessageDate());
            }
        }
        // The edited marker is set in both directions because holders are reused across messages.
        if (holder instanceof TextTypeMineViewHolder) {
            ((TextTypeMineViewHolder) holder).messageEditView.setVisibility(cm.isEdited() ? View.VISIBLE : View.GONE);
        } else if (holder instanceof TextTypeOthersViewHolder) {
            ((TextTypeOthersViewHolder) holder).messageEditView.setVisibility(cm.isEdited() ? View.VISIBLE : View.GONE);
        }
        // The quoted message's position is looked up when tapped, not at bind time, so it follows
        // later list changes. The size check drops taps whose quoted message is not in the list,
        // since getItemPosition then returns the list size.
        if (holder instanceof QuoteTypeMineViewHolder) {
            ((QuoteTypeMineViewHolder) holder).quoteMessageLayout.setOnClickListener(v -> {
                int currentPosition = getItemPosition(cm.getRepliedStanzaId());
                if (getItemCount() > currentPosition) {
                    mClickHandler.onQuoteMessageClick(currentPosition);
                }

            });

        }

        if (holder instanceof QuoteTypeOthersViewHolder) {
            ((QuoteTypeOthersViewHolder) holder).quoteMessageLayout.setOnClickListener(v -> {
                int currentPosition = getItemPosition(cm.getRepliedStanzaId());
                if (getItemCount() > currentPosition) {
                    mClickHandler.onQuoteMessageClick(currentPosition);
                }

            });
        }
        // Tells the holder whether the neighbours are from the same sender and whether the next
        // one is within the same minute, which the holder can use to group bubbles.
        if (holder instanceof GroupChatRelatedChatsHandler) {
            ((GroupChatRelatedChatsHandler) holder).handleRelated(isNextMine(position), isPreviousMine(position), sharesMinuteWithNext(position));
        }

        if (holder instanceof GroupChatDeliveryHandler) {
            ((GroupChatDeliveryHandler) holder).setDelivery(cm.getDeliveryStatus());

        }

        if (holder instanceof GroupChatEditModeHandler) {
            ((GroupChatEditModeHandler) holder).onEditMessages(editMessages);
        }
        // The long press is consumed, returning true, only when the view is not in edit mode. The
        // position is read from the holder at press time so it stays right after inserts or
        // removals.
        if (holder instanceof GroupChatLongPressHandler) {
            ((GroupChatLongPressHandler) holder).setLongPressListener(view -> {
                if (!view.isInEditMode()) {
                    Integer integer = holder.getAdapterPosition();
                    if (mClickHandler != null) {
                        mClickHandler.onMessageLongClick(integer);
                    }
                    return true;
                } else {
                    return false;
                }
            });
        }
        // The tap reports the holder's current adapter position to onEditMessage.
        if (holder instanceof GroupChatClickableLayoutListener) {
            ((GroupChatClickableLayoutListener) holder).setClickableLayoutListener(view -> {
                if (mClickHandler != null) {
                    mClickHandler.onEditMessage(holder.getAdapterPosition());
                }
            });
        }
        // The link handler runs only when the whole message body passes the URL check; a body
        // holding text around a link is left as plain text.
        if (holder instanceof GroupChatLinkHandler) {
            if (StringHelper.isValidUrl(cm.getMessageBody())) {
                ((GroupChatLinkHandler) holder).handleLink(cm.getMessageBody(), position);
            }
        }
        // The contact cache fills the holder's sender details, and onContactIdentified rebinds
        // everything when a lookup resolves later.
        if (holder instanceof ContactHolder) {
            ContactHolder contactHolder = (ContactHolder) holder;
            AppController.getInstance().contactCache.lookupContact(cm.getMessageFromUser(), contactHolder);
        }
        // Selection is looked up by the message id as a string, the same key the selected-messages
        // map uses, and is set both ways so recycled rows clear.
        if (holder instanceof GroupChatSelectionListener) {
            GroupChatSelectionListener grpChatHandler = (GroupChatSelectionListener) holder;
            if (selectedMessages != null && selectedMessages.containsKey(String.valueOf(cm.getMessageId()))) {
                grpChatHandler.onSelectionChange(true);
            } else {
                grpChatHandler.onSelectionChange(false);
            }
        }
        // A holder implementing both upload and download listeners gets only the upload retry,
        // because the download branch is an else-if.
        if (holder instanceof GroupChatMediaHandler) {
            MediaItem mediaItem = MediaItem.fromScrambleMessage(cm);
            ((GroupChatMediaHandler) holder).handleMedia(mediaItem);
            if (holder instanceof GroupChatUploadListener) {
                ((GroupChatUploadListener) holder).setRetryListener(v -> mClickHandler.onUploadRetryClick(cm));
            } else if (holder instanceof GroupChatDownloadListener) {
                ((GroupChatDownloadListener) holder).setRetryListener(v -> mClickHandler.onDownloadRetryClick(cm));
            }
        }

        if (holder instanceof GroupChatContactClickHandler) {
            ((GroupChatContactClickHandler) holder).handleContactClick(cm.getContactName(), cm.getContactPhone());
        }

        // A deleted location shows its message body where the address would be. The coordinates
        // are parsed from strings with Double.valueOf before being passed on.
        if (holder instanceof GroupChatLocationHandler) {
            if (cm.isDeleted()) {
                ((GroupChatLocationHandler) holder).setAddress(cm.getMessageBody());
            } else {
                ((GroupChatLocationHandler) holder).setAddress(cm.getLocAddress());
            }
            ((GroupChatLocationHandler) holder).handleLocation(Double.valueOf(cm.getLat()), Double.valueOf(cm.getLng()), cm.isDeleted());
        }

        if (holder instanceof GroupChatQuoteCallback) {
            ((GroupChatQuoteCallback) holder).lookupQuotedMessage(cm.getRepliedStanzaId(), cm.isDeleted());
        }

        // Binding any audio row replaces the adapter's player and play button with that holder's,
        // so only the last bound audio row is reachable from stopMediaPlayer.
        if (holder instanceof AudioTypeMineViewHolder) {
            mediaPlayer = ((AudioTypeMineViewHolder) holder).getMediaPlayer();
            lastBtnPlayPressed = ((AudioTypeMineViewHolder) holder).getImgPlayYou();
        }
        if (holder instanceof AudioTypeOthersViewHolder) {
            mediaPlayer = ((AudioTypeOthersViewHolder) holder).getMediaPlayer();
            lastBtnPlayPressed = ((AudioTypeOthersViewHolder) holder).getImgPlayOther();
        }
        // Forwarded rows are built here. Every optional part is hidden first because the holder
        // may have shown another media type before, and each branch below shows only what it
        // needs.
        if (holder instanceof ForwardedTypeMineViewHolder) {
            ForwardedTypeMineViewHolder viewHolder = (ForwardedTypeMineViewHolder) holder;
            viewHolder.fileLayout.setVisibility(View.GONE);
            viewHolder.mediaLayout.setVisibility(View.GONE);
            viewHolder.videoFilm.setVisibility(View.GONE);
            viewHolder.btnPlay.setVisibility(View.GONE);
            viewHolder.markerYou.setVisibility(View.GONE);
            String datetime = new SimpleDateFormat("hh:mm a").format(cm.getMessageDate());
            viewHolder.messageTimeTextViewYou.setText(datetime);
            // The delivery status icon is shown only on the user's own forwarded messages.
            viewHolder.messageStatusImageViewYou.setVisibility(cm.isMine() ? View.VISIBLE : View.GONE);
            // The forwarded payload is a separate record keyed by the outer message's id. When it
            // is missing, the else branch leaves every optional part hidden.
            ScrambleForwardedMessage forwardedMessage = AppController.getInstance().getForwardedMessage(cm.getMessageId());
            if (forwardedMessage != null) {
                // The sender address has its domain removed to get the uid used for the contact
                // lookup.
                String uid = StringHelper.removeDomain(forwardedMessage.getMessageFrom());
                ScrambleContact scrambleContact = AppController.getInstance().findScrambleContactByUid(uid);
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
                // getMediaType is compared with MediaTypes ordinals, so the stored number must
                // match the enum order.
                if (forwardedMessage.isMedia()) {
                    if (forwardedMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, viewHolder.ivChatImage);
                        // The viewer opens only once a local copy exists; until then the tap shows
                        // the wait toast.
                        viewHolder.ivChatImage.setOnClickListener((View v) -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocal)
                                        .extra("is_video", false)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        // Local and remote paths are read at bind time; the tap opens the local
                        // copy when there is one and the remote URL otherwise.
                        String mediaLocal = forwardedMessage.getMediaLocalPath();
                        String mediaUrl = forwardedMessage.getMediaPath();
                        loadGifMediaFromUrl(mediaUrl, viewHolder.ivChatImage);
                        viewHolder.ivChatImage.setOnClickListener((View v) -> ImageViewActivity_.intent(mContext)
                                .extra("url", TextUtils.isEmpty(mediaLocal) ? mediaUrl : mediaLocal)
                                .extra("is_video", false)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start());
                    } else if (forwardedMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        viewHolder.videoFilm.setVisibility(View.VISIBLE);
                        viewHolder.btnPlay.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, viewHolder.ivChatImage);
                        viewHolder.ivChatImage.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocal)
                                        .extra("is_video", true)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String fileName = FilenameUtils.getName(forwardedMessage.getMediaPath());
                            viewHolder.txtFilename.setText(fileName);
                            viewHolder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        // With no local copy the play tap shows the wait toast.
                        viewHolder.imgPlay.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (TextUtils.isEmpty(mediaLocal)) {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.tvMessage.setText(forwardedMessage.getLocAddress());
                        // The map preview and directions tap are set up only when both coordinates
                        // are non-empty strings; otherwise only the address text is shown.
                        if (!TextUtils.isEmpty(forwardedMessage.getLat()) && !TextUtils.isEmpty(forwardedMessage.getLng())) {
                            viewHolder.markerYou.setVisibility(View.VISIBLE);
                            loadImage(Double.parseDouble(forwardedMessage.getLat()), Double.parseDouble(forwardedMessage.getLng()), viewHolder.ivChatImage, viewHolder.markerYou, null);
                            viewHolder.ivChatImage.setOnClickListener((View view) -> showDirections(forwardedMessage.getLat(), forwardedMessage.getLng()));
                        }
                    } else if (forwardedMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        viewHolder.txtFilename.setText(forwardedMessage.getContactName());
                        viewHolder.txtFileSize.setText(forwardedMessage.getContactPhone());
                        // Opens the contact viewer with the forwarded name and number as extras;
                        // the new-task flag is needed because mContext is the application.
                        viewHolder.parentLinearLayoutYou.setOnClickListener((View v) -> {
                            Intent intent = new Intent(mContext, ViewContactActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ContactNameString", forwardedMessage.getContactName());
                            intent.putExtra("ContactNumberString", forwardedMessage.getContactPhone());
                            mContext.startActivity(intent);
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String fileName = FilenameUtils.getName(forwardedMessage.getMediaPath());
                            // The icon is chosen from the file name, so it follows the name's
                            // extension.
                            viewHolder.imgPlay.setImageResource(FileHelper.getFileIcon(fileName));
                            viewHolder.txtFilename.setText(fileName);
                            viewHolder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        // Opening the local file catches any exception and shows the no-app toast;
                        // with no local copy the wait toast is shown.
                        viewHolder.parentLinearLayoutYou.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                try {
                                    FileHelper.openFile(mContext, new File(forwardedMessage.getMediaLocalPath()));
                                } catch (Exception e) {
                                    Utils.showInfoToast(mContext, mContext.getString(R.string.no_app_found));
                                }
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else {
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        viewHolder.videoFilm.setVisibility(View.GONE);
                        viewHolder.btnPlay.setVisibility(View.GONE);
                        viewHolder.markerYou.setVisibility(View.GONE);
                        viewHolder.tvMessage.setText(forwardedMessage.getMessageBody());
                    }
                } else {
                    viewHolder.fileLayout.setVisibility(View.GONE);
                    viewHolder.mediaLayout.setVisibility(View.GONE);
                    viewHolder.videoFilm.setVisibility(View.GONE);
                    viewHolder.btnPlay.setVisibility(View.GONE);
                    viewHolder.markerYou.setVisibility(View.GONE);
                    viewHolder.tvMessage.setText(forwardedMessage.getMessageBody());
                }
                // The sender label is added only when the contact is known. It uses the name, else
                // the phone number, else Unknown.
                if (scrambleContact != null) {
                    String name;
                    if (TextUtils.isEmpty(scrambleContact.getName())) {
                        name = scrambleContact.getPhoneNumber();
                    } else {
                        name = scrambleContact.getName();
                    }
                    name = TextUtils.isEmpty(name) ? "Unknown" : name;
                    // The HTML markup only colours and bolds the name. Html.fromHtml removes the
                    // tags, so the visible text matches msg1 character for character.
                    viewHolder.tvForwardedMessage.setText(Html.fromHtml(MessageFormat.format("Forwarded message from <b><font color='#397edf'>{0}</font></b>", name)));
                    // For a sender named Ann, msg1 is 26 characters long, so the span covers
                    // characters 23 to 26, exactly the name.
                    String msg1 = "Forwarded message from" + " " + name;
                    // the clickable part starts right after "Forwarded message from "
                    forwardUser(viewHolder.tvForwardedMessage, 23, msg1.length(), scrambleContact);
                }
            } else {
                viewHolder.fileLayout.setVisibility(View.GONE);
                viewHolder.mediaLayout.setVisibility(View.GONE);
                viewHolder.videoFilm.setVisibility(View.GONE);
                viewHolder.btnPlay.setVisibility(View.GONE);
                viewHolder.markerYou.setVisibility(View.GONE);

            }
        }
        // Same forwarded rendering as the own-message branch above, except that no delivery status
        // icon is handled here.
        if (holder instanceof ForwardedTypeOthersViewHolder) {
            ForwardedTypeOthersViewHolder viewHolder = (ForwardedTypeOthersViewHolder) holder;
            viewHolder.fileLayout.setVisibility(View.GONE);
            viewHolder.mediaLayout.setVisibility(View.GONE);
            viewHolder.videoFilm.setVisibility(View.GONE);
            viewHolder.btnPlay.setVisibility(View.GONE);
            viewHolder.markerYou.setVisibility(View.GONE);
            // Forwarded rows set their own time label here as well.
            String datetime = new SimpleDateFormat("hh:mm a").format(cm.getMessageDate());
            viewHolder.messageTimeTextViewYou.setText(datetime);
            ScrambleForwardedMessage forwardedMessage = AppController.getInstance().getForwardedMessage(cm.getMessageId());
            if (forwardedMessage != null) {
                String uid = StringHelper.removeDomain(forwardedMessage.getMessageFrom());
                ScrambleContact scrambleContact = AppController.getInstance().findScrambleContactByUid(uid);
                viewHolder.tvMessage.setVisibility(View.VISIBLE);
                // getMediaType is compared with MediaTypes ordinals as in the branch above.
                if (forwardedMessage.isMedia()) {
                    if (forwardedMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, viewHolder.ivChatImage);
                        // The viewer opens only once a local copy exists; until then the tap shows
                        // the wait toast.
                        viewHolder.ivChatImage.setOnClickListener((View v) -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocal)
                                        .extra("is_video", false)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        // Local and remote paths are read at bind time; the tap opens the local
                        // copy when there is one and the remote URL otherwise.
                        String mediaLocal = forwardedMessage.getMediaLocalPath();
                        String mediaUrl = forwardedMessage.getMediaPath();
                        loadGifMediaFromUrl(mediaUrl, viewHolder.ivChatImage);
                        viewHolder.ivChatImage.setOnClickListener((View v) -> ImageViewActivity_.intent(mContext)
                                .extra("url", TextUtils.isEmpty(mediaLocal) ? mediaUrl : mediaLocal)
                                .extra("is_video", false)
                                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .start());

                    } else if (forwardedMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        viewHolder.videoFilm.setVisibility(View.VISIBLE);
                        viewHolder.btnPlay.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, viewHolder.ivChatImage);
                        viewHolder.ivChatImage.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocal)
                                        .extra("is_video", true)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String fileName = FilenameUtils.getName(forwardedMessage.getMediaPath());
                            viewHolder.txtFilename.setText(fileName);
                            viewHolder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        // With no local copy the play tap shows the wait toast.
                        viewHolder.imgPlay.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (TextUtils.isEmpty(mediaLocal)) {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                        viewHolder.mediaLayout.setVisibility(View.VISIBLE);
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.tvMessage.setText(forwardedMessage.getLocAddress());
                        // The map preview and directions tap are set up only when both coordinates
                        // are non-empty strings; otherwise only the address text is shown.
                        if (!TextUtils.isEmpty(forwardedMessage.getLat()) && !TextUtils.isEmpty(forwardedMessage.getLng())) {
                            viewHolder.markerYou.setVisibility(View.VISIBLE);
                            loadImage(Double.parseDouble(forwardedMessage.getLat()), Double.parseDouble(forwardedMessage.getLng()), viewHolder.ivChatImage, viewHolder.markerYou, null);
                            viewHolder.ivChatImage.setOnClickListener((View view) -> showDirections(forwardedMessage.getLat(), forwardedMessage.getLng()));
                        }
                    } else if (forwardedMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        viewHolder.txtFilename.setText(forwardedMessage.getContactName());
                        viewHolder.txtFileSize.setText(forwardedMessage.getContactPhone());
                        // Opens the contact viewer with the forwarded name and number as extras;
                        // the new-task flag is needed because mContext is the application.
                        viewHolder.parentLinearLayoutYou.setOnClickListener((View v) -> {
                            Intent intent = new Intent(mContext, ViewContactActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ContactNameString", forwardedMessage.getContactName());
                            intent.putExtra("ContactNumberString", forwardedMessage.getContactPhone());
                            mContext.startActivity(intent);
                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                        viewHolder.fileLayout.setVisibility(View.VISIBLE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String fileName = FilenameUtils.getName(forwardedMessage.getMediaPath());
                            viewHolder.imgPlay.setImageResource(FileHelper.getFileIcon(fileName));
                            viewHolder.txtFilename.setText(fileName);
                            viewHolder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        // Opening the local file catches any exception and shows the no-app toast;
                        // with no local copy the wait toast is shown.
                        viewHolder.parentLinearLayoutYou.setOnClickListener(v -> {
                            String mediaLocal = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocal)) {
                                try {
                                    FileHelper.openFile(mContext, new File(forwardedMessage.getMediaLocalPath()));
                                } catch (Exception e) {
                                    Utils.showInfoToast(mContext, mContext.getString(R.string.no_app_found));
                                }
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    } else {
                        viewHolder.fileLayout.setVisibility(View.GONE);
                        viewHolder.mediaLayout.setVisibility(View.GONE);
                        viewHolder.videoFilm.setVisibility(View.GONE);
                        viewHolder.btnPlay.setVisibility(View.GONE);
                        viewHolder.markerYou.setVisibility(View.GONE);
                        viewHolder.tvMessage.setText(forwardedMessage.getMessageBody());
                    }
                } else {
                    viewHolder.fileLayout.setVisibility(View.GONE);
                    viewHolder.mediaLayout.setVisibility(View.GONE);
                    viewHolder.videoFilm.setVisibility(View.GONE);
                    viewHolder.btnPlay.setVisibility(View.GONE);
                    viewHolder.markerYou.setVisibility(View.GONE);
                    viewHolder.tvMessage.setText(forwardedMessage.getMessageBody());

                }
                // The sender label uses the name, else the phone number, else Unknown, and only
                // when the contact is known.
                if (scrambleContact != null) {
                    String name;
                    if (TextUtils.isEmpty(scrambleContact.getName())) {
                        name = scrambleContact.getPhoneNumber();
                    } else {
                        name = scrambleContact.getName();
                    }
                    name = TextUtils.isEmpty(name) ? "Unknown" : name;
                    viewHolder.tvForwardedMessage.setText(Html.fromHtml(MessageFormat.format("Forwarded message from <b><font color='#397edf'>{0}</font></b>", name)));
                    // For a sender named Ann, msg1 is 26 characters long, so the span covers
                    // characters 23 to 26, exactly the name.
                    String msg1 = "Forwarded message from" + " " + name;
                    // the clickable part starts right after "Forwarded message from "
                    forwardUser(viewHolder.tvForwardedMessage, 23, msg1.length(), scrambleContact);
                }
            } else {
                viewHolder.fileLayout.setVisibility(View.GONE);
                viewHolder.mediaLayout.setVisibility(View.GONE);
                viewHolder.videoFilm.setVisibility(View.GONE);
                viewHolder.btnPlay.setVisibility(View.GONE);
                viewHolder.markerYou.setVisibility(View.GONE);

            }

        }

    }


    /**
     * Removing the view's token first means any blurred thumbnail still loading for this view is
     * discarded when it arrives. An empty URL loads the placeholder, so a recycled view does not
     * keep an older image.
     */
    private void loadGifMediaFromUrl(String mediaUrl, ImageView viewById) {
        thumbRequests.remove(viewById);
        if (!TextUtils.isEmpty(mediaUrl)) {
            BeetGlide.with(viewById.getContext()).asGif().load(mediaUrl)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(viewById);
        } else {
            BeetGlide.with(viewById.getContext()).load(R.drawable.image_placeholder)
                    .into(viewById);
        }
    }

    /**
     * Chooses a source in order: an existing local file, else a blurred thumbnail followed by the
     * full remote image, else the placeholder. A fresh token is stored for the view before any
     * branch, so callbacks from earlier binds of the same view are ignored.
     */
    private void loadImageMediaFromUrl(final ScrambleForwardedMessage scrambleMessage, final ImageView mListItemIvImage) {
        String mediaThumbPath = scrambleMessage.getMediaThumbPath();
        final String mediaUrl = scrambleMessage.getMediaPath();
        String mediaLocal = scrambleMessage.getMediaLocalPath();
        final Object thumbToken = new Object();
        thumbRequests.put(mListItemIvImage, thumbToken);
        // When a local path is set but the file does not exist, no request is made and the view
        // keeps whatever it showed before.
        if (!TextUtils.isEmpty(mediaLocal)) {
            File file = new File(mediaLocal);
            if (file.exists()) {
                BeetGlide.with(mContext).load(file)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(mListItemIvImage);
            }
        } else {
            // Request setup errors in this branch are caught and ignored, leaving the view as it
            // was.
            if (!TextUtils.isEmpty(mediaThumbPath)) {
                try {
                    // show the blurred thumbnail first, then load the full image over it
                    BeetGlide.with(mContext).asBitmap().load(mediaThumbPath)
                            .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                            .placeholder(R.drawable.image_placeholder)
                            .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // A thumbnail that arrives after the view was bound again is dropped.
                            if (thumbRequests.get(mListItemIvImage) != thumbToken) {
                                return;
                            }
                            // The full image uses the blurred bitmap as its placeholder, so the
                            // preview stays visible until the sharp image replaces it.
                            mListItemIvImage.setImageBitmap(resource);
                            BeetGlide.with(mContext).load(mediaUrl)
                                    .placeholder(mListItemIvImage.getDrawable())
                                    .error(R.drawable.image_placeholder)
                                    .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                    .centerCrop()
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(mListItemIvImage);
                        }
                    });
                } catch (Exception ignored) {
                }
            } else {
                // With neither a local copy nor a thumbnail, the placeholder is shown.
                BeetGlide.with(mListItemIvImage.getContext()).load(R.drawable.image_placeholder).into(mListItemIvImage);
            }
        }
    }

    /**
     * Builds a static map image URL with the two coordinates, in argument order, as its center,
     * and loads it as a bitmap with a map placeholder. The view's thumbnail token is removed first
     * so a late blurred thumbnail cannot overwrite the map. Every caller in this class passes a
     * null progress bar.
     */
    private void loadImage(double latitude, double latitude1, ImageView ivChatImage, AppCompatImageView markerYou, ProgressBar progress) {
        thumbRequests.remove(ivChatImage);
        String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_MAPS_API_KEY",
                String.valueOf(latitude), String.valueOf(latitude1));
        if (progress != null)
            progress.setVisibility(View.GONE);
        markerYou.setVisibility(View.VISIBLE);
        BeetGlide.with(mContext).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.map_dummy).into(ivChatImage);
    }

    /**
     * The navigation intent is limited to one maps app package. When that app is absent,
     * startActivity throws ActivityNotFoundException, which shows the no-app toast.
     */
    private void showDirections(String lat, String lon) {
        try {
            Uri uri = Uri.parse("google.navigation:q=" + lat + "," + lon);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setPackage("com.google.android.apps.maps");
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showInfoToast(mContext, mContext.getString(R.string.no_app_found));
        }
    }

    /**
     * Makes the characters from start to end of the view's current text clickable, sending taps to
     * onForwardMessageUserClick. Any exception from setSpan, such as a range past the text, is
     * swallowed and the text is set back without the span. A start of 0 or less skips everything.
     */
    private void forwardUser(TextView view, int start, int end, ScrambleContact scrambleContact) {
        if (view != null && start > 0 && end > 0) {
            Spannable spans = new SpannableString(view.getText());
            // LinkMovementMethod is what routes touches on the text to the ClickableSpan.
            view.setMovementMethod(LinkMovementMethod.getInstance());
            ClickableSpan userClickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    mClickHandler.onForwardMessageUserClick(scrambleContact);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Keeps the default link colour but removes the underline.
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            };
            try {
                spans.setSpan(userClickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception ignored) {
            }
            view.setText(spans, TextView.BufferType.SPANNABLE);
        }
    }

    /**
     * Runs on every bind, so each foreign message that is shown is reported to AppController
     * unless its delivered value is already 3. The user's own messages are never reported.
     */
    private void notifyDisplayed(ScrambleGroupMessage message) {
        if (!message.isMine() && message.getDelivered() != 3) {
            AppController.getInstance().notifyDisplayed(message);
        }
    }

    /**
     * True only when a next row exists and has the same sender id as this one; the last row always
     * gives false.
     */
    private Boolean isNextMine(int position) {
        ScrambleGroupMessage current = chatMessages.get(position);
        ScrambleGroupMessage next = null;
        if ((chatMessages.size() - 1) > position) {
            next = chatMessages.get(position + 1);
        }
        return next != null && next.getMessageFromUser().equals(current.getMessageFromUser());
    }

    /**
     * True only when a previous row exists and has the same sender id; the first row always gives
     * false.
     */
    private Boolean isPreviousMine(int position) {
        ScrambleGroupMessage current = chatMessages.get(position);
        ScrambleGroupMessage previous = null;
        if (position > 0 && chatMessages.size() > 1) {
            previous = chatMessages.get(position - 1);
        }
        return previous != null && previous.getMessageFromUser().equals(current.getMessageFromUser());
    }

    /**
     * True only when the next row is from the same sender and its time is less than one whole
     * minute after this one. The difference is truncated to minutes, so 59,999 ms gives 0 and true
     * while 60,000 ms gives 1 and false. A next message dated up to a minute earlier also
     * truncates to 0 and gives true.
     */
    private Boolean sharesMinuteWithNext(int position) {
        if (!isNextMine(position)) {
            return false;
        }
        ScrambleGroupMessage current = chatMessages.get(position);
        ScrambleGroupMessage next = null;
        if ((chatMessages.size() - 1) > position) {
            next = chatMessages.get(position + 1);
        }
        if (next == null) {
            return false;
        }
        long diffInMs = next.getMessageDate().getTime() - current.getMessageDate().getTime();
        long diffInMin = TimeUnit.MILLISECONDS.toMinutes(diffInMs);
        return diffInMin < 1;
    }

    @Override
    public int getItemCount() {
        return chatMessages == null ? 0 : chatMessages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The stored media type indexes MediaTypes.values(), and ownership picks MINE or OTHER. If
        // no holder type matches that pair, the row falls back to the own-text layout.
        ScrambleGroupMessage cm = chatMessages.get(position);
        GroupChatViewHolderType forType = GroupChatViewHolderType.findAppropriateViewHolder(MediaTypes.values()[cm.getMediaType()], cm.isMine() ? GroupChatViewHolderType.OwnerType.MINE : GroupChatViewHolderType.OwnerType.OTHER);
        return (forType != null ? forType.ordinal() : GroupChatViewHolderType.TextTypeMine.ordinal());
    }


    /**
     * Called by the contact cache; a full rebind lets every ContactHolder look up its sender
     * again.
     */
    @Override
    public void onContactIdentified() {
        notifyDataSetChanged();
    }

    public List<ScrambleGroupMessage> getMessages() {
        return chatMessages;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    private void setChatMessages(List<ScrambleGroupMessage> chatMessages) {
        this.chatMessages = chatMessages;
    }

    /**
     * The first call just installs the list. Later calls compute the diff while the old list is
     * still in place, because the callback reads chatMessages, and only then swap the list.
     */
    public void swapMessages(final List<ScrambleGroupMessage> newChatMessages) {
        if (chatMessages == null) {
            setChatMessages(newChatMessages);
            notifyDataSetChanged();
        } else {
            final DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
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
                    // Rows are the same item when their message ids match.
                    return chatMessages.get(oldItemPosition).getMessageId().equals(newChatMessages.get(newItemPosition).getMessageId());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    ScrambleGroupMessage oldMessage = chatMessages.get(oldItemPosition);
                    ScrambleGroupMessage newMessage = newChatMessages.get(newItemPosition);
                    // Contents count as unchanged when id and date match, so changes to other
                    // fields alone are not reported as changes by the diff.
                    return oldMessage.getMessageId().equals(newMessage.getMessageId())
                            && oldMessage.getMessageDate().equals(newMessage.getMessageDate());
                }
            });
            //update inner
            setChatMessages(newChatMessages);
            //update gui
            notifyDataSetChanged();
            result.dispatchUpdatesTo(this);
        }
    }

    /**
     * Returns the live map, so changes the caller makes affect the selection state read on the
     * next bind.
     */
    public HashMap<String, ScrambleGroupMessage> getSelectedMessages() {
        return selectedMessages;
    }

    public void setSelectedMessages(HashMap<String, ScrambleGroupMessage> selectedMessages) {
        this.selectedMessages = selectedMessages;
    }

    boolean isEditMessages() {
        return editMessages;
    }

    /**
     * Only stores the flag; holders get it on their next bind, so the caller must refresh rows to
     * apply it.
     */
    public void setEditMessages(boolean editMessages) {
        this.editMessages = editMessages;
    }

    /**
     * Adds one clickable span per mention over the text already in the view. A mention is applied
     * only when end is greater than begin and does not exceed the text length; for example, begin
     * 6 and end 10 on a 10-character text is applied. All spans go onto the same Spannable, so
     * after the loop the view shows every valid mention.
     */
    private void highlightMentions(TextView textView, List<ScrambleMentions> mentionsList) {
        if (textView != null && mentionsList != null && !mentionsList.isEmpty()) {
            final Spannable spans = new SpannableString(textView.getText());
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            for (final ScrambleMentions mentions : mentionsList) {
                if (mentions != null) {
                    final int begin = mentions.getBegin();
                    final int end = mentions.getEnd();
                    if (textView.length() >= end && end > begin) {
                        ClickableSpan userClickableSpan = new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                // The tap passes the mention's uri to the handler set through
                                // GroupChatMentionClickHandler(...).
                                mMentionClick.onMentionClick(mentions.getUri());
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                            }
                        };

                        spans.setSpan(userClickableSpan, begin, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // The text is set again after each span; because the same Spannable is
                        // reused, the final set already holds all earlier spans.
                        textView.setText(spans, TextView.BufferType.SPANNABLE);
                    }
                }
            }
        }
    }

}
