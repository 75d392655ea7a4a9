/*
 * Binds one GIF message sent by the local user into a group chat row. handleMedia loads the GIF
 * into the image view and makes a tap open the image activity for the same URL. When the media is
 * marked deleted, it hides the image and the delivery icon but keeps the caption visible. The
 * other callbacks set the time, caption text with its start drawable and color, star, delivery
 * icon, edit and selection overlays, long-press targets and bubble background. Each callback only
 * rewrites view state, so a rebind after recycling replaces what the previous message set,
 * including the click listener.
 */
package com.ixmelor.adapters.groupchat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatMediaHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.models.MediaItem;
import zalvovo.xmpp.utils.DeliveryStatus;

public class GboardGifTypeMineViewHolder extends BaseGroupChatViewHolder
        implements GroupChatDeliveryHandler,
        GroupChatMediaHandler,
        GroupChatRelatedChatsHandler,
        GroupChatSelectionListener,
        GroupChatEditModeHandler,
        GroupChatLongPressHandler,
        GroupChatClickableLayoutListener {

    private AppCompatTextView tvDateHeader;

    private TextView messageTimeTextViewYou ;
    private ImageView messageStatusImageViewYou, ivChatImageYou;
    private LinearLayout parentLinearLayoutYou;
    /**
     * Unlike the other views, clickableOverlayLayout is public, so code outside this class can
     * reach it directly.
     */
    public View clickableOverlayLayout;
    private View selectionOverlay , rowSelectionLayout;
    private AppCompatImageView messageStarView;
    private TextView tvMessageYou;

    /**
     * Each ID must exist in the inflated layout; findViewById returns null otherwise, and the
     * callback that uses the field throws NullPointerException.
     */
    public GboardGifTypeMineViewHolder(View view) {
        super(view);

        tvDateHeader = view.findViewById(R.id.dateHeaderView);
        messageTimeTextViewYou = view.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = view.findViewById(R.id.messageStatusImageViewYou);

        ivChatImageYou = view.findViewById(R.id.iv_chat_imageYou);
        parentLinearLayoutYou = view.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = view.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = view.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = view.findViewById(R.id.rowSelectionLayout);

        messageStarView = view.findViewById(R.id.messageStarView);
        tvMessageYou = view.findViewById(R.id.tvMessageYou);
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
    public void setMessageDrawableColor(Drawable drawable, @ColorRes int color) {
        // The drawable goes on the start side, which is the right side in right-to-left layouts,
        // and a null drawable removes it.
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // color must be a color resource ID rather than an ARGB value, because it is resolved
        // through Resources.getColor; an unknown ID throws Resources.NotFoundException.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(color));
    }

    @Override
    public void setStarred(boolean isStarred) {
        messageStarView.setVisibility(isStarred ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setDelivery(DeliveryStatus deliveryStatus) {
        messageStatusImageViewYou.setImageResource(deliveryStatus.getIcon());
    }

    @Override
    public void handleMedia(MediaItem mediaItem) {
        String url = mediaItem.getMediaPath();
        boolean isDeleted = mediaItem.isDeleted();

        // The context comes from the application singleton rather than from the item view, so the
        // activity launch below must add FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from outside an activity context.
        Context context = ScrambleApplication.getInstance().getApplicationContext();

        // The GIF is loaded even for deleted media; in that case the image view is only hidden
        // further down.
        getGifGlideRequestFromUrl(context, url).into(ivChatImageYou);
        // Passes the URL under the extra key url and is_video as false. The lambda captures this
        // bind's url, and the next handleMedia call replaces the listener.
        ivChatImageYou.setOnClickListener(view -> ImageViewActivity_
                .intent(context)
                .extra("url", url)
                .extra("is_video", false)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .start());
        // hide the status and the image for deleted media

        messageStatusImageViewYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        ivChatImageYou.setVisibility(isDeleted ? View.GONE : View.VISIBLE);
        // The caption is forced visible in both cases, so a deleted GIF row still shows its text.
        tvMessageYou.setVisibility(View.VISIBLE); // show caption

    }
    @Override
    public void onEditMessages(Boolean ifEdit) {
        // A null ifEdit throws on unboxing; true shows the overlay whose click listener comes from
        // setClickableLayoutListener.
        if(ifEdit){
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean ifSelected) {
        if (ifSelected){
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Tags both containers with the adapter position as an Integer so a shared listener can
        // tell rows apart. It must be called after binding, since an unbound holder reports
        // NO_POSITION (-1). The GIF image also receives the listener, alongside the tap handler
        // from handleMedia.
        rowSelectionLayout.setTag(Integer.valueOf(getAdapterPosition()));
        parentLinearLayoutYou.setTag(Integer.valueOf(getAdapterPosition()));

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        ivChatImageYou.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleRelated(Boolean isFirst, Boolean isLast, Boolean singleOnly) {
        // Only isLast picks the background: true gives normal_mine_background and false gives
        // normal_mine_chat_background; a null isLast throws on unboxing.
        parentLinearLayoutYou.setBackgroundResource( isLast ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }
}
