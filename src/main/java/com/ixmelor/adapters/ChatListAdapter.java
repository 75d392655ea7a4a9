/*
 * Displays the chat list, one row per Contactable. Each row shows a name or phone number, the last
 * message text, a relative time, an unread count, delivery and media-type icons, an avatar, a
 * group marker and a selection check. Clicks and long-presses go to one optional listener with the
 * adapter position. While selection mode is on, a click also toggles the row's check, tracked by
 * jid in checkedJids so that recycled holders show the right mark. Binding reads more data through
 * the AppController singleton, and a row without a name starts a profile request whose response
 * adds or updates the stored contact.
 */
package com.ixmelor.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.utils.Utils;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.EmojiTextView;
import com.vanniktech.emoji.one.EmojiOneProvider;

import java.text.MessageFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.DateFormatter;

public class ChatListAdapter extends RecyclerView.Adapter<ChatListAdapter.ChatViewHolder> {
    /**
     * Kept by reference and read in place.
     */
    private List<Contactable> list;
    private Context context;

    private OnItemClickListener mListener;
    /**
     * When true, clicks also toggle the selection check. It is set through setCheckedItemShown.
     */
    private boolean checkedItemShown = false;
    // the jids of the rows checked in selection mode, so a reused holder shows its own row's mark
    private final Set<String> checkedJids = new HashSet<>();

    public ChatListAdapter(List<Contactable> list) {
        context = AppController.getInstance();
        this.list = list;
    }

    public void setOnClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Every mode change empties checkedJids, so entering or leaving selection mode starts with
     * nothing checked. Rows already on screen keep their marks until they are rebound.
     */
    public void setCheckedItemShown(boolean mCheckedItemShown) {
        this.checkedItemShown = mCheckedItemShown;
        checkedJids.clear();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The emoji provider must be installed before the row's EmojiTextView is inflated. This
        // call repeats for every new holder.
        EmojiManager.install(new EmojiOneProvider());
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_list_item, parent, false);
        return new ChatViewHolder(itemView);
    }

    private void setLastMessageText(EmojiTextView textView, String text) {
        textView.setText(text);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder chatViewHolder, int i) {
        Contactable contactable = getItem(i);
        if (contactable != null) {
            String name;
            name = contactable.getName();

            // A null or empty name falls back to the phone number.
            chatViewHolder.contactName.setText(!TextUtils.isEmpty(name) ? name : contactable.getPhoneNumber());
            chatViewHolder.unreadCount.setText(String.valueOf(contactable.getUnreadCount()));
            String lastMsgId = contactable.getLastMessageId();
            String messageText = contactable.getLastMessage();

            // In a group with a last message id, the text is prefixed with the first word of the
            // sender's name. For example, sender "Ann Lee" and text "hi" give "Ann : hi". Without
            // an id, or when no name is found, the text is shown alone.
            if (contactable.isGroup()) {
                if (TextUtils.isEmpty(lastMsgId)) {
                    setLastMessageText(chatViewHolder.lastText, messageText);
                } else {
                    String contactName = AppController.getInstance().getUserNameFromLastMessageId(lastMsgId);
                    if (!TextUtils.isEmpty(contactName)) {
                        String[] splitName = contactName.split(" ");
                        if (!TextUtils.isEmpty(splitName[0])) {
                            setLastMessageText(chatViewHolder.lastText, MessageFormat.format("{0} : {1}",
                                    splitName[0], messageText));
                        } else {
                            setLastMessageText(chatViewHolder.lastText, messageText);
                        }
                    } else {
                        setLastMessageText(chatViewHolder.lastText, messageText);
                    }
                }
            } else {
                setLastMessageText(chatViewHolder.lastText, messageText);
            }

            // A message date equal to Date(Long.MIN_VALUE) leaves the time text empty.
            Date initialDate = new Date(Long.MIN_VALUE);
            ScrambleUser user = AppController.getInstance().getCurrentUser();
            String relativeDate = "";
            if (!contactable.getMessageDate().equals(initialDate)) {
                relativeDate = DateFormatter.getLastMessageTime(contactable.getMessageDate());
            }
            chatViewHolder.lastMsgTime.setText(relativeDate);

            // The unread badge's text is set for every row, but the badge is hidden when the count
            // is zero.
            chatViewHolder.unreadCount.setVisibility((contactable.getUnreadCount() > 0) ? View.VISIBLE : View.GONE);

            //Message status and type icons
            chatViewHolder.ivMsgStatus.setVisibility(View.GONE);
            // Both icons start hidden on each bind so that a reused holder shows nothing from its
            // earlier row. The calls below turn them back on only where this row needs them.
            chatViewHolder.ivMsgType.setVisibility(View.GONE);
            chatViewHolder.checkedItem.setVisibility(checkedJids.contains(contactable.getJid()) ? View.VISIBLE : View.GONE);

            // The delivery icon is shown only for the user's own messages. The stored message's
            // delivered value is used when a message with that id is found; otherwise the
            // Contactable's own status is used.
            if (contactable.isMine()) {
                ScrambleMessage message = AppController.getInstance().findByMessageId(lastMsgId);
                showDeliveryIcon(chatViewHolder.ivMsgStatus,
                        message != null ? message.getIsDelivered() : contactable.getMsgStatus());
            }

            // The media icon is chosen first. Then money-related types replace the last message
            // text with a fixed string. For cancelled and declined types, the string depends on
            // whether the message is the user's own.
            int messageType = contactable.getMessageType();
            showMessageTypeIcon(chatViewHolder.ivMsgType, messageType);

            if (messageType == MediaTypes.SEND_MONEY.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(R.string.money_sent));
            } else if (messageType == MediaTypes.CANCELLED.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(contactable.isMine() ? R.string.cancelled_money : R.string.cancelled_money_));
            } else if (messageType == MediaTypes.REQUESTED.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(R.string.money_requested));
            } else if (messageType == MediaTypes.RECEIVED_MONEY.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(R.string.money_received));
            } else if (messageType == MediaTypes.REQUEST_MONEY.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(R.string.you_requested_for_monet));
            } else if (messageType == MediaTypes.DECLINED.ordinal()) {
                setLastMessageText(chatViewHolder.lastText, context.getString(contactable.isMine() ? R.string.money_req_declined : R.string.money_req_declined_));
            }

            // Four fixed uids get the launcher icon. The user's own uid becomes a saved-messages
            // row with a bookmark icon and a replaced name. Any other row loads its avatar URL or,
            // without one, a circle bitmap drawn from the name. The image is cleared first in the
            // last two cases so that a reused holder drops an earlier picture.
            if (contactable.getUid().equals("pareza")
                    || contactable.getUid().equals("weaapp")
                    || contactable.getUid().equals("zcfapp")
                    || contactable.getUid().equals("rdcapp")) {
                chatViewHolder.imgContact.setImageResource(R.mipmap.ic_launcher);
            } else if (contactable.getUid().equals(user.getUid())) {
                Utils.getUtils().clearImage(chatViewHolder.imgContact.getContext(), chatViewHolder.imgContact);
                chatViewHolder.contactName.setText(R.string.saved_messages);
                chatViewHolder.imgContact.setImageResource(R.drawable.ic_bookmark);
            } else if (!TextUtils.isEmpty(contactable.getAvatarUrl())) {
                Utils.getUtils().loadUserImage(chatViewHolder.imgContact.getContext(), contactable.getAvatarUrl(),
                        chatViewHolder.imgContact);
            } else {
                Utils.getUtils().clearImage(chatViewHolder.imgContact.getContext(), chatViewHolder.imgContact);
                // With no name and no avatar, the image is left cleared.
                if (!TextUtils.isEmpty(name)) {
                    Bitmap bitmap = Utils.generateCircleBitmap(name);
                    chatViewHolder.imgContact.setImageBitmap(bitmap);
                }
            }

            if (contactable.isGroup()) {
                chatViewHolder.ivIsGroup.setVisibility(View.VISIBLE);
            } else {
                chatViewHolder.ivIsGroup.setVisibility(View.GONE);
            }

            // Reads the current adapter position on long-press. The listener is replaced on every bind.
            chatViewHolder.itemView.setOnLongClickListener(v -> {
                if (mListener != null) {
                    int position = chatViewHolder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemLongClick(contactable, position);
                    }
                }
                // Returning true consumes the long-press so that the click listener does not also
                // run.
                return true;
            });

            // Every bind of a nameless row starts a profile request. The response updates stored
            // contacts, not this row directly.
            if (TextUtils.isEmpty(name))
                addContactApiCall(contactable.getUid());
        }
    }

    /**
     * Maps an int status to an icon. The values 3, 2, 1 and 0 each select a drawable, and -1 hides
     * the icon and clears its image. Any other value leaves the icon visible with its previous
     * image.
     */
    private static void showDeliveryIcon(AppCompatImageView deliveryIcon, int color) {
        deliveryIcon.setVisibility(View.VISIBLE);
        if (color == 3)
            deliveryIcon.setImageResource(R.drawable.ic_message_seen);
        else if (color == 2)
            deliveryIcon.setImageResource(R.drawable.ic_message_delivered);
        else if (color == 1)
            deliveryIcon.setImageResource(R.drawable.ic_message_sent);
        else if (color == 0)
            deliveryIcon.setImageResource(R.drawable.ic_message_pending);
        else if (color == -1) {
            deliveryIcon.setVisibility(View.GONE);
            deliveryIcon.setImageResource(0);
        }
    }

    /**
     * Shows an icon only for the six attachment types compared here by MediaTypes ordinal; any
     * other type hides it.
     */
    private static void showMessageTypeIcon(AppCompatImageView deliveryIcon, int color) {
        deliveryIcon.setVisibility(View.VISIBLE);
        if (color == MediaTypes.IMAGE_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_camera_icon);
        else if (color == MediaTypes.VIDEO_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_video_icon);
        else if (color == MediaTypes.AUDIO_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_mic);
        else if (color == MediaTypes.DOCUMENT_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_document);
        else if (color == MediaTypes.CONTACT_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_contacts);
        else if (color == MediaTypes.LOCATION_MEDIA.ordinal())
            deliveryIcon.setImageResource(R.drawable.ic_attachment_location);
        else {
            deliveryIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private Contactable getItem(int i) {
        return list.get(i);
    }

    /**
     * Runs the profile request asynchronously with Retrofit. The callback later changes only the
     * contacts kept by AppController, not the adapter's list.
     */
    private void addContactApiCall(String userId) {
        ApiInterface apiInterface = ApiClient.getRetrofitInstance().create(ApiInterface.class);
        Call<NewUserModel> getUserProfile = apiInterface.getUserProfile(userId);
        getUserProfile.enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(Call<NewUserModel> call, Response<NewUserModel> response) {

                NewUserModel user = response.body();
                if (user != null) {
                    int number = user.username;
                    String name = user.fullName;
                    int status = user.status;
                    String imgUrl = user.avatar;
                    String countryCode = user.countryCode;
                    String phone = user.phoneNumber;
                    String email = user.email;

                    // Only a response with status 1 and a non-zero username is stored.
                    if (status == 1 && number != 0) {
                        // The country code and number are joined without a separator, and "+" is
                        // added when a new contact is stored. For example, "1" and "5550100"
                        // become "+15550100".
                        String phoneNumber = countryCode + phone;

                        AppController instance = AppController.getInstance();

                        // When the lookup by phone finds a contact, its name, avatar and email are
                        // updated, keyed by the username as a string. Otherwise a new contact is
                        // added.
                        if (instance.findByLast7PhoneNumberSync(phone) != null) {
                            instance.updateContactName(String.valueOf(number), name);
                            instance.updateContactAvatar(String.valueOf(number), imgUrl);
                            instance.updateContactEmail(String.valueOf(number), email);
                        } else {
                            instance.addContact("+" + phoneNumber,
                                    String.valueOf(number), name, imgUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<NewUserModel> call, Throwable t) {
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int shot);

        /**
         * Receives the row's Contactable together with its position.
         */
        void onItemLongClick(Contactable contactable, int shot);
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        TextView contactName, unreadCount, lastMsgTime;
        EmojiTextView lastText;
        ImageView imgContact, ivIsGroup;
        AppCompatImageView checkedItem, ivMsgStatus, ivMsgType;

        ChatViewHolder(View itemView) {
            super(itemView);

            contactName = itemView.findViewById(R.id.tvUserName);
            lastText = itemView.findViewById(R.id.tvTextMessage);
            unreadCount = itemView.findViewById(R.id.tvUnreadCount);
            imgContact = itemView.findViewById(R.id.ivUserImage);
            lastMsgTime = itemView.findViewById(R.id.tvChatTime);
            ivIsGroup = itemView.findViewById(R.id.ivIsGroup);
            checkedItem = itemView.findViewById(R.id.checkedItem);
            ivMsgStatus = itemView.findViewById(R.id.ivMsgStatus);
            ivMsgType = itemView.findViewById(R.id.ivMsgType);

            itemView.setOnClickListener(v -> {
                if (mListener != null) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        mListener.onItemClick(position);
                        // In selection mode, a tap also flips the check after the listener has
                        // been told. The check's current visibility is taken as the row's state,
                        // and the change is mirrored in checkedJids.
                        if (checkedItemShown) {
                            if (checkedItem.getVisibility() == View.VISIBLE) {
                                checkedItem.setVisibility(View.GONE);
                                checkedJids.remove(getItem(position).getJid());
                            } else {
                                checkedItem.setVisibility(View.VISIBLE);
                                checkedJids.add(getItem(position).getJid());
                            }
                        }
                    }
                }
            });
        }
    }
}
