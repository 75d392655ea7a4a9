/*
 * Binds one group-chat row that shows a text message from another member. The constructor looks up
 * each child view once. The interface callbacks then write the sender name, text, time, star
 * marker, link preview and bubble background onto those cached views. Edit mode, selection and
 * long press only toggle overlays or attach listeners, so they leave the bound content as it is.
 * Whether the message is in the middle of a run of related messages decides the name visibility
 * and the bubble background.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.interfaces.groupchat.GroupChatLinkHandler;
import com.ixmelor.views.LinkView;

import zalvovo.xmpp.database.entities.LinksMetadata;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;

public class TextTypeOthersViewHolder extends BaseGroupChatViewHolder implements ContactHolder,
        GroupChatRelatedChatsHandler, GroupChatSelectionListener, GroupChatEditModeHandler,
        GroupChatClickableLayoutListener, GroupChatLongPressHandler, GroupChatLinkHandler {

    /**
     * Two name views are kept; both receive the contact name, and handleRelated decides which of
     * them is shown.
     */
    private TextView tvName;
    private AppCompatTextView tvNameThem;
    private AppCompatTextView tvDateHeader;
    private TextView tvMessageThem;
    private TextView messageTimeTextViewThem;
    private LinearLayout parentLinearLayoutThem;
    public AppCompatImageView messageEditView;
    public View clickableOverlayLayout;
    public View selectionOverlay;
    private View rowSelectionLayout;
    /**
     * Container that link preview views are added into; it is hidden when there is no link
     * metadata.
     */
    private FrameLayout linkContent;
    private AppCompatImageView messageStarView;

    /**
     * Each lookup runs only once per holder and recycled rows reuse the references; an id missing
     * from the layout leaves its field null, and the first setter on that field throws
     * NullPointerException.
     */
    public TextTypeOthersViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_nameThem);
        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        tvMessageThem = itemView.findViewById(R.id.tvMessageThem);
        messageTimeTextViewThem = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutThem = itemView.findViewById(R.id.parentLinearLayoutThem);
        messageEditView = itemView.findViewById(R.id.messageEditView);
        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
        linkContent = itemView.findViewById(R.id.linkContent);
        messageStarView = itemView.findViewById(R.id.messageStarView);
    }

    @Override
    public void onContactIdentified(ScrambleContact contact) {
        // Both name views get the same text, so the sender shows whichever view handleRelated
        // leaves visible.
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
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
    public void setMessageDrawableColor(Drawable drawable, int colorId) {
        // The drawable goes on the start side, and a null drawable clears it; colorId is a color
        // resource id resolved through the view's own context.
        tvMessageThem.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
        tvMessageThem.setTextColor(tvMessageThem.getContext().getResources().getColor(colorId));
    }

    @Override
    public void setStarred(boolean isStarred) {
        // GONE rather than INVISIBLE, so an unstarred row reserves no space for the star.
        if (isStarred)
            messageStarView.setVisibility(View.VISIBLE);
        else messageStarView.setVisibility(View.GONE);
    }

    @Override
    public void onEditMessages(Boolean entered) {
        // The listener from setClickableLayoutListener can fire only while this overlay is
        // visible; a null Boolean throws on unboxing.
        if (entered)
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        else
            clickableOverlayLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSelectionChange(Boolean selected) {
        selectionOverlay.setVisibility(selected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // The tag holds the position at the moment of this call, or NO_POSITION (-1) if the holder
        // is not bound, so a listener can read the position back from the view it receives.
        rowSelectionLayout.setTag(getAdapterPosition());
        parentLinearLayoutThem.setTag(getAdapterPosition());

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutThem.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }

    @Override
    public void handleLinkMetadata(LinksMetadata metadata, int adapterPosition) {
        // A null value only hides the container; otherwise a preview from getLinkView is bound
        // with false, appended and shown.
        if (metadata == null) {
            linkContent.setVisibility(View.GONE);
        } else {
            LinkView linkView = getLinkView();
            linkView.bind(metadata, false);
            linkContent.addView(linkView);
            linkContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleRelated(Boolean top, Boolean mid, Boolean last) {
        // Fixed reset: the first name view is always hidden and the time always shown, before mid
        // decides the second name view.
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewThem.setVisibility(View.VISIBLE);

        // Example: mid true hides the name and picks normal_chat_background; mid false shows it
        // with normal_theirs_chat_background; top and last are not read.
        tvNameThem.setVisibility(!mid ? View.VISIBLE : View.GONE);

        parentLinearLayoutThem.setBackgroundResource(mid ? R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }
}
