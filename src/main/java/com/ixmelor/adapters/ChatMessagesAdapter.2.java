package com.ixmelor.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.activities.ViewContactActivity;
import com.ixmelor.interfaces.IScrambleMessageCallback;
import com.ixmelor.interfaces.IScrambleStoriesCallback;
import com.ixmelor.utils.DateUtils;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.LinkView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.TransactionModes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleForwardedMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleStories;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Binds ScrambleMessage rows into one of many holder types, choosing the branch by the holder's
 * runtime class. Most branches follow the same steps: time, date header, starred, scheduled or
 * edited marks, deleted styling, content, then edit mode, selection and click wiring.
 */
public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScrambleMessage> chatMessages;
    private SeekBar seekBar;
    /**
     * A 12-hour clock with an AM/PM marker in the device locale, e.g. 14:05 formats as "02:05 PM"
     * in an English locale. SimpleDateFormat is not thread-safe, so this shared instance should
     * not be used from more than one thread.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    /**
     * Every activity launched from this adapter adds FLAG_ACTIVITY_NEW_TASK. Android requires that
     * flag when starting an activity from a context that is not an Activity, such as an
     * application-wide instance.
     */
    private Context mContext = AppController.getInstance();
    /**
     * Can be null. The edit, long-press, cancel, decline and pay-now paths test it before each
     * call.
     */
    private AdapterClickHandler mClickHandler;

    private static class LabelTypeViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView tvLabel;

        public LabelTypeViewHolder(View view) {
            super(view);
            tvLabel = view.findViewById(R.id.tvLabel);
        }
    }

    /**
     * Stores the adapter position from bind time, so it reports that position even if items move
     * before the row is bound again. The same instance is attached to every long-pressable view in
     * a row.
     */
    private class MessageLongClickListener implements View.OnLongClickListener {
        int position = 0;
        public MessageLongClickListener(int position){
            this.position = position;
        }
        @Override
        public boolean onLongClick(View view) {
            // View.isInEditMode() is true only inside a layout preview tool. On a device this
            // branch always runs and returns true, even when mClickHandler is null. Returning true
            // consumes the press, so no ordinary click follows it. This is not the adapter's own
            // edit state from isEditMessages().
            if (!view.isInEditMode()) {
                if (mClickHandler != null) {
                    mClickHandler.onMessageLongClick(position);
                }
                return true;
            } else
                return false;
        }
    }

    /**
     * Row actions reported to the host screen. Every position passed here is the adapter position
     * captured when the row was bound, except for onQuoteMessageClick, which receives a position
     * looked up when the quote is tapped.
     */
    public interface AdapterClickHandler {
        void onDownloadRetryClick(ScrambleMessage scrambleMessage);
        void onUploadRetryClick(ScrambleMessage scrambleMessage);
        void onPayNowClick(ScrambleMessage scrambleMessage);
        void onCancelBtnClick(int position, ScrambleMessage scrambleMessage);
        void onDeclineBtnClick(int position, ScrambleMessage scrambleMessage);
        void onEditMessage(int position);
        void onMessageLongClick(int position);
        void onQuoteMessageClick(int position);
        void onForwardMessageUserClick(ScrambleContact contactModel);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        final ScrambleMessage chatModel = getItem(position);
        // One listener instance is shared by every long-pressable view in this row, so all of them
        // report the same bind-time position.
        MessageLongClickListener layoutLongClickListener = new MessageLongClickListener(position);

        boolean showHeader;

        // A date header goes above the first row, and above any row whose date differs from the
        // previous row's date as judged by DateUtils.hasSameDate. Example: a message at 23:58
        // followed by one at 00:03 the next day puts a header on the second one.
        if (position == 0) {
            showHeader = true;
        } else {
            // If the previous index falls outside chatMessages, no header is shown, rather than
            // reading past the list.
            if ((position - 1) < chatMessages.size()) {
                ScrambleMessage persistedMessage = getItem(position - 1);
                long time = persistedMessage.getMessageDate().getTime();
                long time1 = chatModel.getMessageDate().getTime();
                showHeader = !DateUtils.hasSameDate(time1, time);
            } else {
                showHeader = false;
            }
        }

        if (viewHolder instanceof TextTypeMineViewHolder) {
            TextTypeMineViewHolder holder = (TextTypeMineViewHolder) viewHolder;

            // The bubble time uses timeFormat, while the header below shows the calendar date of
            // the same timestamp.
            String messageTime = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isEdited = chatModel.isEdited();
            holder.messageEditView.setVisibility(isEdited ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            // Both branches set the icon and the colour because holders are recycled. Without the
            // else, a live message bound into a holder last used for a deleted one would keep the
            // grey deleted icon.
            if (isDeleted) {
                // The lint warning for Context.getDrawable is suppressed; that platform method
                // exists from API 21.
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            // Deleted outgoing messages hide their delivery status icon.
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            // The overlay reports the bind-time position to the click handler for editing; nothing
            // happens when no handler is set.
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            // Collapsed first, so a holder that last showed a link preview does not keep it for a
            // plain-text message.
            holder.linkContent.setVisibility(View.GONE);
            // A preview view is added only when the whole message body passes
            // StringHelper.isValidUrl.
            if (StringHelper.isValidUrl(chatModel.getMessageBody())) {
                LinkView linkView = new LinkView(mContext);
                holder.linkContent.addView(linkView);
                bindLinkView(holder.linkContent, linkView, chatModel.getMessageBody());
            }
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof TextTypeOthersViewHolder) {
            // Incoming rows report themselves as displayed every time they are bound, including
            // rebinds. The outgoing branches never call this.
            notifyDisplayed(chatModel);
            TextTypeOthersViewHolder holder = (TextTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());


            boolean isEdited = chatModel.isEdited();
            holder.messageEditView.setVisibility(isEdited ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            holder.tvMessageThem.setText(chatModel.getMessageBody());
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

            // The preview is reset before the URL check for the same recycling reason as outgoing
            // text rows.
            holder.linkContent.setVisibility(View.GONE);
            if (StringHelper.isValidUrl(chatModel.getMessageBody())) {
                LinkView linkView = new LinkView(mContext);
                holder.linkContent.addView(linkView);
                bindLinkView(holder.linkContent, linkView, chatModel.getMessageBody());
            }

        } else if (viewHolder instanceof LabelTypeViewHolder) {
            LabelTypeViewHolder holder = (LabelTypeViewHolder) viewHolder;
            chatModel.getMessageFrom();
            holder.tvLabel.setText("");
        } else if (viewHolder instanceof ReplyTypeMineViewHolder) {
            final ReplyTypeMineViewHolder holder = (ReplyTypeMineViewHolder) viewHolder;

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            String messageTime = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }



            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // The quote layout's visibility is set before the lookup below. If onQuotedMessageNull
            // runs during that call, the hide it performs is not undone by a later line.
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            // When the lookup finds a story, its preview fills the quote area. When the lookup
            // reports nothing, the whole quote layout is hidden.
            IScrambleStoriesCallback storiesCallback = new IScrambleStoriesCallback() {
                @Override
                public void onSuccess(ScrambleStories stories) {
                    showStoriesMessage(stories, holder.replyMessageFromName, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            // The story is looked up by tracking id when one is set, and by message id when the
            // tracking id is null or empty.
            if (!TextUtils.isEmpty(chatModel.getTrackingId())) {
                lookupStoryMessage(chatModel.getTrackingId(), storiesCallback);
            } else {
                lookupStoryMessage(chatModel.getMessageId(), storiesCallback);
            }

            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            handleSelection(viewHolder, chatModel);

            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ReplyTypeOthersViewHolder) {
            final ReplyTypeOthersViewHolder holder = (ReplyTypeOthersViewHolder) viewHolder;

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            // Set before the lookup for the same reason as the outgoing reply row: a null result
            // can then still hide the layout.
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            IScrambleStoriesCallback storiesCallback = new IScrambleStoriesCallback() {
                @Override
                public void onSuccess(ScrambleStories stories) {
                    showStoriesMessage(stories, holder.replyMessageFromName, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            if (!TextUtils.isEmpty(chatModel.getTrackingId())) {
                lookupStoryMessage(chatModel.getTrackingId(), storiesCallback);
            } else {
                lookupStoryMessage(chatModel.getMessageId(), storiesCallback);
            }
            handleSelection(viewHolder, chatModel);
            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof QuoteTypeMineViewHolder) {
            final QuoteTypeMineViewHolder holder = (QuoteTypeMineViewHolder) viewHolder;
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            String messageTime = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(messageTime);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // Visibility is set before lookupQuoteMessage, so that onQuotedMessageNull can still
            // hide the layout when no quoted message exists.
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            IScrambleMessageCallback message = new IScrambleMessageCallback() {
                @Override
                public void onSuccess(ScrambleMessage scrambleMessage) {
                    showQuoteMessage(scrambleMessage, holder.quoteMessageFromName, holder.quoteMessageText, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };

            // The quoted message is found by the stanza id this message replied to.
            lookupQuoteMessage(chatModel.getRepliedStanzaId(), message);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.quoteMessageLayout.setOnClickListener(v -> {
                // The quoted row's position is resolved when the quote is tapped, not when the row
                // was bound, so it reflects the list at that moment. Only values below
                // getItemCount() are forwarded.
                int quotedPosition = getItemPosition(chatModel.getRepliedStanzaId());
                if (getItemCount() > quotedPosition)
                    mClickHandler.onQuoteMessageClick(quotedPosition);
            });
            handleSelection(viewHolder, chatModel);

            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof QuoteTypeOthersViewHolder) {
            final QuoteTypeOthersViewHolder holder = (QuoteTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            notifyDisplayed(chatModel);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            // For incoming quotes, visibility is likewise fixed before the lookup, so a missing
            // quoted message can still hide it.
            holder.quoteMessageLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);


            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null) {
                    mClickHandler.onEditMessage(position);
                }
            });
            holder.quoteMessageLayout.setOnClickListener(v -> {
                // Resolved at tap time from the replied stanza id; a position at or past the item
                // count is not forwarded.
                int quotePosition = getItemPosition(chatModel.getRepliedStanzaId());
                if (getItemCount() > quotePosition) {
                    mClickHandler.onQuoteMessageClick(quotePosition);
                }
            });
            IScrambleMessageCallback message = new IScrambleMessageCallback() {
                @Override
                public void onSuccess(ScrambleMessage scrambleMessage) {
                    showQuoteMessage(scrambleMessage, holder.quoteMessageFromName, holder.quoteMessageText, holder.quoteMediaMessage);
                }

                @Override
                public void onQuotedMessageNull() {
                    holder.quoteMessageLayout.setVisibility(View.GONE);
                }
            };
            lookupQuoteMessage(chatModel.getRepliedStanzaId(), message);
            handleSelection(viewHolder, chatModel);
            holder.quoteMessageLayout.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof ImageTypeMineViewHolder) {
            ImageTypeMineViewHolder holder = (ImageTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // "Image" is the body used for an image with no caption and is not shown as text. An
            // empty or placeholder body clears the caption, so a recycled holder does not keep an
            // old one.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Image")) {
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setText("");
            }
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // A deleted image shows its body even when that body is the "Image" placeholder,
                // replacing the empty caption set above.
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            // A deleted image hides the picture, leaving only the greyed body text.
            holder.ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            holder.retryUploadBtn.setVisibility(View.GONE);
            // Media status is kept as the ordinal of a MediaStatus constant, so reordering that
            // enum changes how stored rows are read. The retry button is reset to GONE first, and
            // the progress bar is set on every path. A recycled holder therefore never keeps the
            // state of the message it showed before.
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            // The local path is read at bind time and captured by the click handler below. An
            // outgoing image opens the file on this device, not the uploaded copy.
            String mediaLocalPath = chatModel.getMediaLocalPath();
            loadImageMediaFromUrl(chatModel, holder.ivChatImageYou);
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            holder.ivChatImageYou.setOnClickListener(view -> {
                ImageViewActivity_.intent(mContext)
                        .extra("url", mediaLocalPath)
                        .extra("is_video", false)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

            });
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof ImageTypeOthersViewHolder) {
            ImageTypeOthersViewHolder holder = (ImageTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            String messageBody = chatModel.getMessageBody();
            // As for outgoing images, the "Image" placeholder body and an empty body both leave
            // the caption blank.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Image")) {
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setText("");
            }
            holder.retryDownloadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
                holder.retryDownloadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // A deleted incoming image shows the body text, the placeholder included, in place
                // of the picture.
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);

            loadImageMediaFromUrl(chatModel, holder.ivChatImageOther);
            holder.ivChatImageOther.setOnClickListener(view -> {
                // The remote path is read when tapped, so a path filled in after binding is used.
                // While it is still empty, the user gets the "downloading" toast instead of the
                // viewer.
                String mediaPath = chatModel.getMediaPath();
                if (!TextUtils.isEmpty(mediaPath)) {
                    holder.progressBarOther.setVisibility(View.GONE);
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaPath)
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }
            });
            holder.retryDownloadBtn.setOnClickListener(v -> mClickHandler.onDownloadRetryClick(chatModel));
        } else if (viewHolder instanceof GboardGifTypeMineViewHolder) {
            GboardGifTypeMineViewHolder holder = (GboardGifTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // "Gif" is the body used for a GIF without a caption and is not shown as a caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Gif"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

            String mediaPath = chatModel.getMediaPath();
            // GIFs on both sides load from the media path, not from a local file.
            loadGifMediaFromUrl(mediaPath, holder.ivChatImageYou);
            holder.ivChatImageYou.setOnClickListener(view -> {
                ImageViewActivity_.intent(mContext)
                        .extra("url", mediaPath)
                        .extra("is_video", false)
                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .start();

            });
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);


        } else if (viewHolder instanceof GboardGifTypeOthersViewHolder) {
            GboardGifTypeOthersViewHolder holder = (GboardGifTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Gif"))
                holder.tvMessageThem.setText(messageBody);

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }


            holder.ivChatImageOther.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            setEditMode(holder, isEditMessages());
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            handleSelection(viewHolder, chatModel);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);

            String mediaPath = chatModel.getMediaPath();
            loadGifMediaFromUrl(mediaPath, holder.ivChatImageOther);
            holder.ivChatImageOther.setOnClickListener(view -> {
                // An incoming GIF opens in the viewer only when the media path captured at bind
                // time is non-empty.
                if (!TextUtils.isEmpty(mediaPath)) {
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaPath)
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
        } else if (viewHolder instanceof VideoTypeMineViewHolder) {
            VideoTypeMineViewHolder holder = (VideoTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // "Video" is the body used for a video without a caption and is not shown as a
            // caption.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Video"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageYou.setText(messageBody);
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            loadImageMediaFromUrl(chatModel, holder.ivChatImageYou);

            // An outgoing video opens only when a local file path is set. Otherwise the tap does
            // nothing and shows no message.
            holder.ivChatImageYou.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaLocalPath)
                            .extra("is_video", true)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }
            });
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof VideoTypeOthersViewHolder) {
            final VideoTypeOthersViewHolder holder = (VideoTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Video"))
                holder.tvMessageThem.setText(messageBody);

            String mediaThumbPath = chatModel.getMediaThumbPath();

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);


            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                holder.tvMessageThem.setText(messageBody);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.videoLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            // Incoming video shows its spinner only while DOWNLOADING; RETRY and every other
            // status hide it.
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            String mediaLocalPath = chatModel.getMediaLocalPath();

            // Thumbnail order of preference: a local thumbnail file, then the remote thumbnail
            // path, then the placeholder drawable. The local file is used only if it exists on
            // disk.
            String mediaLocalThumbPath = chatModel.getMediaLocalThumbPath();
            if (!TextUtils.isEmpty(mediaLocalThumbPath)) {
                final File file = new File(mediaLocalThumbPath);
                if (file.exists()) {
                    // Loaded as a square the size of chat_image_portrait on both axes,
                    // centre-cropped, with source and transformed results kept in Glide's disk
                    // cache.
                    BeetGlide.with(mContext)
                            .load(file)
                            .placeholder(R.drawable.image_placeholder)
                            .error(R.drawable.image_placeholder)
                            .override(mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                    mContext.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(holder.ivChatImageOther);
                }
            } else if (!TextUtils.isEmpty(mediaThumbPath)) {
                // Any exception raised while starting the remote thumbnail load is swallowed. The
                // image view then keeps whatever it showed before.
                try {
                    BeetGlide.with(mContext)
                            .load(mediaThumbPath)
                            .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.image_placeholder))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .error(R.drawable.image_placeholder)
                            .into(holder.ivChatImageOther);
                } catch (Exception ignored) {
                }

            } else {
                BeetGlide.with(mContext)
                        .load(R.drawable.image_placeholder)
                        .into(holder.ivChatImageOther);
            }
            holder.ivChatImageOther.setOnClickListener(view -> {
                // The local path captured at bind time decides whether the video opens or the
                // "downloading" toast appears.
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    holder.progressBarOther.setVisibility(View.GONE);
                    ImageViewActivity_.intent(mContext)
                            .extra("url", mediaLocalPath)
                            .extra("is_video", true)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
            holder.ivChatImageOther.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof DocTypeMineViewHolder) {
            DocTypeMineViewHolder holder = (DocTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // Outside the deleted state the text view is INVISIBLE, not GONE, so it still takes
            // its space in the layout while the document card is shown.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.docLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // SRC_IN keeps the spinner drawable's shape and alpha but replaces its colour with
            // white. This is reapplied on every bind.
            holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }

            // The icon and filename come from the media path and are set only when that path is
            // non-empty. getFileIcon chooses the icon from the resulting name.
            if (!TextUtils.isEmpty(chatModel.getMediaPath())) {
                String localUrl = chatModel.getMediaPath();
                String filename = FileUtils.basename(localUrl);
                holder.imgDocumentIconYou.setImageResource(FileHelper.getFileIcon(filename));
                holder.txtFilenameYou.setText(filename);

            }
            holder.txtFilesizeYou.setText(chatModel.getMediaFileSize());
            holder.parentLinearLayoutYou.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(chatModel.getMediaLocalPath())) {
                    try {
                        // Any exception from opening the file is reported as "no app found", not
                        // only a missing handler app.
                        FileHelper.openFile(mContext, new File(chatModel.getMediaLocalPath()));
                    } catch (Exception ignored) {
                        Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                    }
                }
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof DocTypeOthersViewHolder) {
            final DocTypeOthersViewHolder holder = (DocTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            holder.tvMessageThem.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            // An incoming document's spinner is shown only while DOWNLOADING.
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }

            // The incoming document's icon and name are derived from the media path, but only when
            // it is set.
            if (!TextUtils.isEmpty(chatModel.getMediaPath())) {
                String localUrl = chatModel.getMediaPath();
                String filename = FileUtils.basename(localUrl);
                holder.imgDocumentIconOther.setImageResource(FileHelper.getFileIcon(filename));
                holder.txtFilenameOther.setText(filename);

            }
            holder.txtFilesizeOther.setText(chatModel.getMediaFileSize());
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // As with outgoing documents, the body text is shown only for deleted rows. INVISIBLE
            // keeps its layout space otherwise.
            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.docLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.parentLinearLayoutThem.setOnClickListener(v -> {
                // An incoming document opens only when its status is DOWNLOADED and a local path
                // exists. Every other state, including RETRY, shows the "downloading" toast.
                if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADED.ordinal() && !TextUtils.isEmpty(chatModel.getMediaLocalPath())) {
                    try {
                        FileHelper.openFile(mContext, new File(chatModel.getMediaLocalPath()));
                    } catch (Exception ignored) {
                        Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                    }
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof ContactTypeMineViewHolder) {
            ContactTypeMineViewHolder holder = (ContactTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            holder.tvMessageYou.setText(chatModel.getMessageBody());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            // For contact cards the body is visible only when deleted; INVISIBLE keeps its space
            // while the contact layout is shown.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.contactLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.btnViewContact.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.txtContactNameYou.setText(chatModel.getContactName());
            holder.txtContactPhoneYou.setText(chatModel.getContactPhone());
            holder.btnViewContact.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ViewContactActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ContactNameString", chatModel.getContactName());
                intent.putExtra("ContactNumberString", chatModel.getContactPhone());
                mContext.startActivity(intent);
            });

            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ContactTypeOthersViewHolder) {
            ContactTypeOthersViewHolder holder = (ContactTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            holder.tvMessageThem.setText(chatModel.getMessageBody());

            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }

            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            // A deleted contact hides both the card and its view button.
            holder.contactLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.btnViewContact.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.txtContactNameOther.setText(chatModel.getContactName());
            holder.txtContactPhoneOther.setText(chatModel.getContactPhone());
            holder.btnViewContact.setOnClickListener(v -> {
                Intent intent = new Intent(mContext, ViewContactActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("ContactNameString", chatModel.getContactName());
                intent.putExtra("ContactNumberString", chatModel.getContactPhone());
                mContext.startActivity(intent);
            });
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof LocationTypeMineViewHolder) {
            LocationTypeMineViewHolder holder = (LocationTypeMineViewHolder) viewHolder;

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // "Location" is the body used for a location without a caption and is not shown as
            // one.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Location"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // A deleted location keeps its body text visible and does not show the address.
                holder.tvMessageYou.setVisibility(View.VISIBLE);

            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
                // When not deleted, the address overwrites any caption set from the message body
                // above. A caption therefore stays only on deleted rows.
                holder.tvMessageYou.setText(chatModel.getLocAddress());
            }

            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.locLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());

            // The map is drawn only when both latitude and longitude strings are non-empty. Each
            // must then be a valid number, because Double.parseDouble throws NumberFormatException
            // on any other text.
            if (!TextUtils.isEmpty(chatModel.getLat()) && !TextUtils.isEmpty(chatModel.getLng())) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
                holder.markerYou.setVisibility(View.VISIBLE);
                loadImage(Double.parseDouble(chatModel.getLat()), Double.parseDouble(chatModel.getLng()),
                        holder.imgMapYou, holder.markerYou, holder.progressBarYou);
                // The raw latitude and longitude strings are passed on, not the parsed doubles.
                holder.imgMapYou.setOnClickListener(v -> showDirections(chatModel.getLat(), chatModel.getLng()));
            }
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null) {
                    mClickHandler.onEditMessage(position);
                }
            });

            holder.imgMapYou.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
        } else if (viewHolder instanceof LocationTypeOthersViewHolder) {
            final LocationTypeOthersViewHolder holder = (LocationTypeOthersViewHolder) viewHolder;

            notifyDisplayed(chatModel);

            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Location"))
                holder.tvMessageThem.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);


            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
                // The deleted state forces the text visible; the map layout below is hidden
                // instead.
                holder.tvMessageThem.setVisibility(View.VISIBLE);
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
                // When not deleted, the address replaces any caption set from the body above.
                holder.tvMessageThem.setText(chatModel.getLocAddress());
            }

            holder.locLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(chatModel.getLat()) && !TextUtils.isEmpty(chatModel.getLng())) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
                holder.markerOther.setVisibility(View.VISIBLE);
                loadImage(Double.parseDouble(chatModel.getLat()), Double.parseDouble(chatModel.getLng()), holder.imgMapOther, holder.markerOther, holder.progressBarOther);
                holder.imgMapOther.setOnClickListener(v -> showDirections(chatModel.getLat(), chatModel.getLng()));
            }
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);

            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.imgMapOther.setOnLongClickListener(layoutLongClickListener);
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof ForwardedViewHolder) {
            final ForwardedViewHolder holder = (ForwardedViewHolder) viewHolder;
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            // One holder serves forwarded messages in both directions, so each branch sets
            // gravity, both margins, background and inner gravity. A recycled holder can switch
            // sides, and any field left unset would carry over from its last row. The margins are
            // raw pixels, not dp: 80 px is 40 dp at density 2.0 and about 27 dp at density 3.0.
            if (chatModel.isMine()) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.parentLinearLayoutYou.getLayoutParams();
                // Outgoing forwarded bubble: aligned to the end, with an 80 px start margin and no
                // end margin.
                params.gravity = Gravity.END;
                params.setMarginStart(80);
                params.setMarginEnd(0);
                holder.parentLinearLayoutYou.setLayoutParams(params);
                holder.parentLinearLayoutYou.setBackgroundResource(R.drawable.normal_mine_chat_background);
                holder.parentLinearLayoutYou.setGravity(Gravity.END);
            } else {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.parentLinearLayoutYou.getLayoutParams();
                // Incoming forwarded bubble: aligned to the start, with an 80 px end margin and no
                // start margin.
                params.gravity = Gravity.START;
                params.setMarginStart(0);
                params.setMarginEnd(80);
                holder.parentLinearLayoutYou.setLayoutParams(params);
                holder.parentLinearLayoutYou.setBackgroundResource(R.drawable.normal_theirs_chat_background);
                holder.parentLinearLayoutYou.setGravity(Gravity.START);
            }

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);

            // A forwarded row is reported as displayed only when it came from the other side,
            // matching the incoming branches.
            if (!chatModel.isMine()) {
                notifyDisplayed(chatModel);
            }

            //hide all views first
            holder.fileLayout.setVisibility(View.GONE);
            holder.mediaLayout.setVisibility(View.GONE);
            holder.videoFilm.setVisibility(View.GONE);
            holder.btnPlay.setVisibility(View.GONE);
            holder.markerYou.setVisibility(View.GONE);


            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            // The delivery icon is shown, and updated, only for forwarded messages sent by this
            // user.
            holder.messageStatusImageViewYou.setVisibility(chatModel.isMine() ? View.VISIBLE : View.GONE);

            if (chatModel.isMine()) {
                showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            }
            // Forwarded content is looked up by message id, not read from the row. When no record
            // is found, everything inside the block is skipped: content, the "Forwarded message"
            // label, edit mode, selection and the click handlers.
            ScrambleForwardedMessage forwardedMessage = AppController.getInstance().getForwardedMessage(chatModel.getMessageId());
            if (forwardedMessage != null) {
                // The text line is made visible for every forwarded type. It is filled only for
                // locations (the address) and plain text (the body).
                holder.tvMessage.setVisibility(View.VISIBLE);
                // Media types are compared by MediaTypes ordinal, so the stored value depends on
                // that enum's order.
                if (forwardedMessage.isMedia()) {
                    if (forwardedMessage.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        loadImageMediaFromUrl(forwardedMessage, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocalPath)
                                        .extra("is_video", false)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }

                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        String mediaLocalPathGbArd = forwardedMessage.getMediaLocalPath();
                        String mediaPathGbArd = forwardedMessage.getMediaPath();

                        loadGifMediaFromUrl(mediaPathGbArd, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            // A forwarded GIF opens its local copy when there is one and falls
                            // back to the remote path otherwise.
                            ImageViewActivity_.intent(mContext)
                                    .extra("url", TextUtils.isEmpty(mediaLocalPathGbArd) ? mediaPathGbArd : mediaLocalPathGbArd)
                                    .extra("is_video", false)
                                    .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    .start();

                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);
                        holder.videoFilm.setVisibility(View.VISIBLE);
                        holder.btnPlay.setVisibility(View.VISIBLE);

                        loadImageMediaFromUrl(forwardedMessage, holder.ivChatImage);
                        holder.ivChatImage.setOnClickListener(view -> {
                            // A forwarded image or video opens only from its local copy; while
                            // that is missing, the "downloading" toast is shown.
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                ImageViewActivity_.intent(mContext)
                                        .extra("url", mediaLocalPath)
                                        .extra("is_video", true)
                                        .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .start();
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                        holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()) {
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        // The filename and size of forwarded audio are filled in only when a media
                        // path exists.
                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String localUrl = forwardedMessage.getMediaPath();
                            String filename = FileUtils.basename(localUrl);
                            holder.txtFilename.setText(filename);
                            holder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        holder.imgPlay.setOnClickListener(view -> {
                            String mediaLocalPath = forwardedMessage.getMediaLocalPath();
                            if (!TextUtils.isEmpty(mediaLocalPath)) {
                                File mediaFile = new File(mediaLocalPath);

                                btnPlayAction(holder.seekBar, mediaFile, holder.txtDuration, holder.imgPlay);
                            } else {
                                Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }

                        });
                        holder.fileLayout.setOnLongClickListener(layoutLongClickListener);
                    } else if (forwardedMessage.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                        holder.mediaLayout.setVisibility(View.VISIBLE);

                        holder.tvMessage.setText(forwardedMessage.getLocAddress());
                        // Both coordinates must be non-empty numeric strings before the map
                        // preview is loaded.
                        if (!TextUtils.isEmpty(forwardedMessage.getLat()) && !TextUtils.isEmpty(forwardedMessage.getLng())) {
                            holder.markerYou.setVisibility(View.VISIBLE);
                            // A forwarded location has no progress bar, so null is passed in its
                            // place.
                            loadImage(Double.parseDouble(forwardedMessage.getLat()), Double.parseDouble(forwardedMessage.getLng()),
                                    holder.ivChatImage, holder.markerYou, null);
                            holder.ivChatImage.setOnClickListener(v -> showDirections(forwardedMessage.getLat(), forwardedMessage.getLng()));
                            holder.ivChatImage.setOnLongClickListener(layoutLongClickListener);
                        }
                    } else if (forwardedMessage.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        // A forwarded contact reuses the file row. The play icon becomes a contact
                        // icon, and the filename and size fields hold the contact's name and
                        // phone.
                        holder.imgPlay.setImageResource(R.drawable.ic_round_contact);
                        holder.txtFilename.setText(forwardedMessage.getContactName());
                        holder.txtFileSize.setText(forwardedMessage.getContactPhone());
                        // The tap target is the whole bubble, not the icon. It opens the contact
                        // screen with the name and number as extras.
                        holder.parentLinearLayoutYou.setOnClickListener(v -> {
                            Intent intent = new Intent(mContext, ViewContactActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("ContactNameString", forwardedMessage.getContactName());
                            intent.putExtra("ContactNumberString", forwardedMessage.getContactPhone());
                            mContext.startActivity(intent);

                        });
                    } else if (forwardedMessage.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                        holder.fileLayout.setVisibility(View.VISIBLE);

                        if (!TextUtils.isEmpty(forwardedMessage.getMediaPath())) {
                            String localUrl = forwardedMessage.getMediaPath();
                            String filename = FileUtils.basename(localUrl);
                            holder.imgPlay.setImageResource(FileHelper.getFileIcon(filename));
                            holder.txtFilename.setText(filename);
                            holder.txtFileSize.setText(forwardedMessage.getMediaFileSize());
                        }
                        // Tapping a forwarded document opens its local file. Without a local path
                        // an info toast is shown instead of the viewer.
                        holder.parentLinearLayoutYou.setOnClickListener(v -> {
                            if (!TextUtils.isEmpty(forwardedMessage.getMediaLocalPath())) {
                                try {
                                    FileHelper.openFile(mContext, new File(forwardedMessage.getMediaLocalPath()));
                                } catch (Exception e) {
                                    Utils.showWarningToast(mContext, mContext.getString(R.string.no_app_found));
                                }
                            } else {
                                Utils.showInfoToast(mContext, mContext.getString(R.string.downloading_please_wait));
                            }
                        });
                    }
                } else {
                    // A non-media forward shows the stored body of the forwarded record, not that
                    // of the chat row.
                    holder.tvMessage.setText(forwardedMessage.getMessageBody());

                }
                // This label is a literal string, not a string resource.
                holder.tvForwardedMessage.setText("Forwarded message");
                setEditMode(holder, isEditMessages());
                handleSelection(viewHolder, chatModel);
                holder.clickableOverlayLayout.setOnClickListener(v -> {
                    if (mClickHandler != null)
                        mClickHandler.onEditMessage(position);
                });
                holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
                holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);
            }
        }else if (viewHolder instanceof AudioTypeMineViewHolder){
            final AudioTypeMineViewHolder holder = (AudioTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            // "Audio" is the body used for a clip without a caption and is not shown as one.
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Audio"))
                holder.tvMessageYou.setText(messageBody);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());

            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);

            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // For audio the body text is visible only when deleted. INVISIBLE keeps the row's
            // height stable while the player is shown.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            holder.audioLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            // The audio spinner is tinted white with SRC_IN on each bind, as on outgoing
            // documents.
            holder.progressBarYou.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
            holder.retryUploadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarYou.setVisibility(View.GONE);
                holder.retryUploadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.UPLOADING.ordinal()) {
                holder.progressBarYou.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarYou.setVisibility(View.GONE);
            }


            holder.imgPlayYou.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                // Outgoing audio plays from the local file. With no local path the tap does
                // nothing and shows no message.
                if (!TextUtils.isEmpty(mediaLocalPath)) {
                    File mediaFile = new File(mediaLocalPath);
                    btnPlayAction(holder.seekBarYou, mediaFile, holder.txtDurationYou, holder.imgPlayYou);
                }
            });
            holder.retryUploadBtn.setOnClickListener(v -> mClickHandler.onUploadRetryClick(chatModel));
            // The duration is read from the local file, so it is filled in only once a local path
            // is set.
            if (!TextUtils.isEmpty(chatModel.getMediaLocalPath()))
                holder.txtDurationYou.setText(Utils.getUtils().getMediaDuration(chatModel.getMediaLocalPath()));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutYou.setOnLongClickListener(layoutLongClickListener);

        } else if (viewHolder instanceof AudioTypeOthersViewHolder){
            AudioTypeOthersViewHolder holder = (AudioTypeOthersViewHolder) viewHolder;
            notifyDisplayed(chatModel);
            String timeText = timeFormat.format(chatModel.getMessageDate());
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            String messageBody = chatModel.getMessageBody();
            if (!TextUtils.isEmpty(messageBody) && !messageBody.equals("Audio"))
                holder.tvMessageThem.setText(messageBody);
            // The spinner and retry button are both reset to GONE before the status check, so a
            // recycled holder starts clean.
            holder.progressBarOther.setVisibility(View.GONE);
            holder.retryDownloadBtn.setVisibility(View.GONE);
            if (chatModel.getMediaStatus() == MediaStatus.RETRY.ordinal()) {
                holder.progressBarOther.setVisibility(View.GONE);
                holder.retryDownloadBtn.setVisibility(View.VISIBLE);
            } else if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADING.ordinal()) {
                holder.progressBarOther.setVisibility(View.VISIBLE);
            } else {
                holder.progressBarOther.setVisibility(View.GONE);
            }
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.audioLayout.setVisibility(isDeleted ? View.GONE : View.VISIBLE);

            holder.imgPlayOther.setOnClickListener(view -> {
                String mediaLocalPath = chatModel.getMediaLocalPath();
                // Incoming audio plays only once its status is DOWNLOADED and a local path is set;
                // otherwise the "downloading" toast is shown.
                if (chatModel.getMediaStatus() == MediaStatus.DOWNLOADED.ordinal() && !TextUtils.isEmpty(mediaLocalPath)) {
                    File mediaFile = new File(mediaLocalPath);
                    btnPlayAction(holder.seekBarOther, mediaFile, holder.txtDurationOther, holder.imgPlayOther);
                } else {
                    Utils.showWarningToast(mContext, mContext.getString(R.string.downloading_please_wait));
                }

            });
            holder.retryDownloadBtn.setOnClickListener(v -> mClickHandler.onDownloadRetryClick(chatModel));
            // Duration comes from the downloaded local file, so it appears only after a local path
            // is recorded.
            if (!TextUtils.isEmpty(chatModel.getMediaLocalPath()))
                holder.txtDurationOther.setText(Utils.getUtils().getMediaDuration(chatModel.getMediaLocalPath()));
            setEditMode(holder, isEditMessages());
            handleSelection(viewHolder, chatModel);
            holder.clickableOverlayLayout.setOnClickListener(v -> {
                if (mClickHandler != null)
                    mClickHandler.onEditMessage(position);
            });
            holder.rowSelectionLayout.setOnLongClickListener(layoutLongClickListener);
            holder.parentLinearLayoutThem.setOnLongClickListener(layoutLongClickListener);

        }else if (viewHolder instanceof MoneyTypeMineViewHolder){
            MoneyTypeMineViewHolder holder = (MoneyTypeMineViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewYou.setText(timeText);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isScheduled = chatModel.isScheduled();
            holder.scheduleMsgWatch.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageYou.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            // For money rows the body text appears only when deleted; it is INVISIBLE, not GONE,
            // otherwise.
            holder.tvMessageYou.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);
            holder.messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
            showDeliveryIcon(holder.messageStatusImageViewYou, chatModel.getIsDelivered());
            holder.currencyView.setText(chatModel.getCurrency());
            // Both amount lines use the pattern "{0} {1}", e.g. currency "USD" and amount 25 give
            // "USD 25". If getAmount returns a number, MessageFormat applies locale grouping, so
            // 1234 becomes "1,234" in an English locale.
            holder.txtTransactionAmount.setText(MessageFormat.format("{0} {1}", chatModel.getCurrency(), chatModel.getAmount()));

            holder.txtTransactionRemarks.setText(chatModel.getRemarks());
            // The id line is prefixed with the trans_id string resource and a single space.
            holder.txtTransactionId.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.trans_id), chatModel.getTransactionId()));

            String invoiceLink = chatModel.getInvoiceLink();
            // The invoice line is the invoice_link resource, a space, then the link. Its
            // visibility is decided further down.
            holder.txtInvoiceLink.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.invoice_link), invoiceLink));

            // The transaction type is stored as the decimal string of a TransactionModes ordinal,
            // e.g. ordinal 0 is matched as "0". Reordering that enum changes which stored values
            // match. getTransactionType() must not return null, because equals is called on it.
            if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.requested));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_yellow));
                // Only an outgoing request can be cancelled, and the button passes its bind-time
                // position.
                holder.btnCancel.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.btnCancel.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onCancelBtnClick(position, chatModel);
                });
            } else if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.SEND_MONEY.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.sent));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_green));
                holder.btnCancel.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.VISIBLE);
            }
            // These two lines run after the transaction-type branch and override the visibility it
            // set. An empty transaction id or invoice link is therefore hidden even for
            // SEND_MONEY, and a non-empty one is shown even for REQUEST_MONEY.
            holder.txtTransactionId.setVisibility(TextUtils.isEmpty(chatModel.getTransactionId()) ? View.GONE : View.VISIBLE);
            holder.txtInvoiceLink.setVisibility(TextUtils.isEmpty(invoiceLink) ? View.GONE : View.VISIBLE);
            // Checked last, so a cancelled transaction hides the cancel button, id and link
            // whatever the type branch and the emptiness checks decided. Its label reads
            // "cancelled" in place of requested or sent.
            if (chatModel.isCancelled()) {
                holder.btnCancel.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.txtTransactionType.setText(mContext.getString(R.string.cancelled));
            }

        }else if (viewHolder instanceof MoneyTypeOthersViewHolder){
            MoneyTypeOthersViewHolder holder = (MoneyTypeOthersViewHolder) viewHolder;
            String timeText = timeFormat.format(chatModel.getMessageDate());
            holder.messageTimeTextViewThem.setText(timeText);
            notifyDisplayed(chatModel);
            showDateHeader(holder.tvDateHeader, showHeader, chatModel.getMessageDate());
            boolean isStarred = chatModel.isStarred();
            holder.messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
            boolean isDeleted = chatModel.isDeleted();
            if (isDeleted) {
                @SuppressLint("UseCompatLoadingForDrawables")
                Drawable leftDrawable = mContext.getDrawable(R.drawable.ic_deleted_icon);
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(leftDrawable, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.text_grey));
            } else {
                holder.tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                holder.tvMessageThem.setTextColor(mContext.getResources().getColor(R.color.black));
            }
            holder.tvMessageThem.setVisibility(isDeleted ? View.VISIBLE : View.INVISIBLE);

            holder.currencyView.setText(chatModel.getCurrency());
            // Same "{0} {1}" layout as outgoing money rows: currency, a space, then the amount.
            holder.txtTransactionAmount.setText(MessageFormat.format("{0} {1}", chatModel.getCurrency(), chatModel.getAmount()));

            holder.txtTransactionRemarks.setText(chatModel.getRemarks());

            holder.txtTransactionId.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.trans_id), chatModel.getTransactionId()));

            String invoiceLink = chatModel.getInvoiceLink();
            holder.txtInvoiceLink.setText(MessageFormat.format("{0} {1}", mContext.getString(R.string.invoice_link), invoiceLink));

            // An incoming request matches either REQUEST_MONEY or REQUESTED. Both show the pay-now
            // and decline buttons and hide the id and link, until the emptiness checks below run.
            if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUEST_MONEY.ordinal())) || chatModel.getTransactionType().equals(String.valueOf(TransactionModes.REQUESTED.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.requested_received));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_yellow));
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.btnPayNow.setVisibility(View.VISIBLE);
                holder.btnDecline.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                // Pay-now passes only the message, while decline also passes the bind-time
                // position.
                holder.btnPayNow.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onPayNowClick(chatModel);
                });
                holder.btnDecline.setOnClickListener(view -> {
                    if (mClickHandler != null)
                        mClickHandler.onDeclineBtnClick(position, chatModel);
                });
            } else if (chatModel.getTransactionType().equals(String.valueOf(TransactionModes.RECEIVED_MONEY.ordinal()))) {
                holder.txtTransactionType.setText(mContext.getString(R.string.received));
                holder.currencyView.setBackgroundDrawable(mContext.getDrawable(R.drawable.bg_dollar_green));
                holder.txtTransactionId.setVisibility(View.VISIBLE);
                holder.txtInvoiceLink.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.GONE);
                holder.btnPayNow.setVisibility(View.GONE);
                holder.btnDecline.setVisibility(View.GONE);
            }
            // Same order as the outgoing branch: these lines override the visibility the type
            // branch gave the id and the link.
            holder.txtTransactionId.setVisibility(TextUtils.isEmpty(chatModel.getTransactionId()) ? View.GONE : View.VISIBLE);
            holder.txtInvoiceLink.setVisibility(TextUtils.isEmpty(invoiceLink) ? View.GONE : View.VISIBLE);
            // For incoming rows a cancelled transaction is labelled "declined", and the whole
            // button row is hidden rather than single buttons.
            if (chatModel.isCancelled()) {
                holder.buttonsLayout.setVisibility(View.GONE);
                holder.txtTransactionId.setVisibility(View.GONE);
                holder.txtInvoiceLink.setVisibility(View.GONE);
                holder.txtTransactionType.setText(mContext.getString(R.string.declined));
            }
        }
    }
}
