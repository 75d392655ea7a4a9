/*
 * Binds one group-chat row for a text message sent by the current user; the constructor looks up
 * the row's views, and the caller then drives the row through the implemented callbacks. Besides
 * text, time, star and selection state, it shows a delivery-status icon and, when the whole body
 * is a URL with fetched metadata, a link preview placed inside linkContent.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.interfaces.groupchat.GroupChatLinkHandler;
import com.ixmelor.views.LinkView;

import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatDeliveryHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;
import zalvovo.xmpp.utils.DeliveryStatus;
import zalvovo.xmpp.utils.StringHelper;

public class TextTypeMineViewHolder extends BaseGroupChatViewHolder implements GroupChatRelatedChatsHandler, GroupChatSelectionListener, GroupChatDeliveryHandler, GroupChatEditModeHandler, GroupChatLinkHandler, GroupChatLongPressHandler, GroupChatClickableLayoutListener {
    private TextView messageTimeTextViewYou;
    private ImageView messageStatusImageViewYou;
    private LinearLayout parentLinearLayoutYou;
    private AppCompatTextView tvDateHeader;
    private TextView tvMessageYou;
    private AppCompatImageView messageStarView;

    public AppCompatImageView messageEditView;
    public View clickableOverlayLayout, selectionOverlay;
    private View rowSelectionLayout;
    private FrameLayout linkContent;

    /**
     * Each looked-up id must exist in the inflated layout, or the setter that uses that view
     * throws on its null field.
     */
    public TextTypeMineViewHolder(View itemView) {
        super(itemView);
        tvMessageYou = itemView.findViewById(R.id.tvMessageYou);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewYou);
        messageStatusImageViewYou = itemView.findViewById(R.id.messageStatusImageViewYou);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        messageEditView = itemView.findViewById(R.id.messageEditView);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        linkContent = itemView.findViewById(R.id.linkContent);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    /**
     * The time is only ever made visible here, never hidden, so a recycled row keeps the
     * visibility set by its previous binding when the first flag is false.
     */
    @Override
    public void handleRelated(Boolean nextMessageWithOtherUSer, Boolean nextMessageSameUser, Boolean nextMessageAfterTenMinutes) {
        //SHOW MESSAGE TIME FOR YOU
        if (nextMessageWithOtherUSer) messageTimeTextViewYou.setVisibility(View.VISIBLE);
        parentLinearLayoutYou.setBackgroundResource(
                nextMessageSameUser ? R.drawable.normal_mine_background : R.drawable.normal_mine_chat_background);
    }

    @Override
    public void onSelectionChange(Boolean isSelected) {
        // The Boolean is unboxed, so a null argument throws NullPointerException.
        if (isSelected) {
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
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
    public void setMessageDrawableColor(Drawable drawable, int id) {
        tvMessageYou.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        // id is a color resource id resolved through the view's context, not a packed color value.
        tvMessageYou.setTextColor(tvMessageYou.getContext().getResources().getColor(id));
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
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Only these two views carry the position tag and long-press listener; the shared listener
        // reads the tag to find the row, and it is RecyclerView.NO_POSITION (-1) if the holder is
        // not yet attached.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutYou.setTag(getAdapterPosition());

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
    }

    @Override
    public void setDelivery(DeliveryStatus status) {
        // The icon resource comes from the status itself, so each DeliveryStatus value must supply
        // a valid drawable id.
        messageStatusImageViewYou.setImageResource(status.getIcon());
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
    public void handleLinkMetadata(LinksMetadata metadata, int adapterPosition) {
        // Null metadata hides the container, but views added to it by earlier bindings stay
        // inside.
        if (metadata == null) {
            linkContent.setVisibility(View.GONE);
        } else {
            // The body is read back from the text view, so setMessage must run before this; if
            // StringHelper rejects it, linkContent keeps its current visibility and contents.
            String body = getTextView().getText().toString();
            boolean isValid = StringHelper.isValidUrl(body);
            if (isValid) {
                // The bound preview is added as a further child of linkContent, alongside any
                // children it already has.
                LinkView linkView = getLinkView();
                linkView.bind(metadata, false);
                linkContent.addView(linkView);
                linkContent.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }
}
