/*
 * Binds one forwarded message received from another group member into a chat row. The constructor
 * finds the child views once. onContactIdentified fills in the sender name, and handleRelated
 * decides which name view and which bubble background appear, depending on whether the row is the
 * last of a run. Edit mode, selection and long-press handling match the sending side. There is no
 * delivery icon, because the class does not implement GroupChatDeliveryHandler. Every callback
 * only rewrites view state, so calls on a recycled holder overwrite earlier ones.
 */
package com.ixmelor.adapters.groupchat;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixmelor.R;
import com.ixmelor.views.RoundedCornerImageView;
import com.vanniktech.emoji.EmojiTextView;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.interfaces.ContactHolder;
import zalvovo.xmpp.interfaces.groupchat.GroupChatClickableLayoutListener;
import zalvovo.xmpp.interfaces.groupchat.GroupChatEditModeHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatLongPressHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatRelatedChatsHandler;
import zalvovo.xmpp.interfaces.groupchat.GroupChatSelectionListener;

public class ForwardedTypeOthersViewHolder extends BaseGroupChatViewHolder
        implements ContactHolder, GroupChatRelatedChatsHandler,
        GroupChatSelectionListener, GroupChatEditModeHandler,
        GroupChatLongPressHandler, GroupChatClickableLayoutListener
{
    private AppCompatTextView tvNameThem;
    public EmojiTextView tvMessage;
    private AppCompatTextView tvDateHeader;
    public TextView tvForwardedMessage;

    /**
     * Despite its name, this field holds the view with ID messageTimeTextViewThem, which is looked
     * up in the constructor.
     */
    public TextView messageTimeTextViewYou;
    public LinearLayout parentLinearLayoutYou;
    View clickableOverlayLayout, selectionOverlay, rowSelectionLayout;

    /**
     * tvName, found by ID tv_nameThem, is a second name view beside tvNameThem; both receive the
     * contact name, but handleRelated always hides this one.
     */
    private TextView tvName;
    private AppCompatImageView messageStarView;


    // upload/download views
    public FrameLayout mediaLayout;
    public LinearLayout fileLayout;
    public RoundedCornerImageView ivChatImage;
    public AppCompatImageView videoFilm, btnPlay;
    public AppCompatImageView markerYou, ovalBackground, imgPlay;
    public TextView txtFilename, txtDuration, txtFileSize;

    public SeekBar seekBar;

    /**
     * Each ID must exist in the inflated layout; a missing one leaves its field null, and the
     * callback that uses it throws NullPointerException.
     */
    public ForwardedTypeOthersViewHolder(View itemView) {
        super(itemView);

        tvNameThem = itemView.findViewById(R.id.tvNameThem);
        tvMessage = itemView.findViewById(R.id.tvMessage);
        tvDateHeader = itemView.findViewById(R.id.dateHeaderView);
        tvForwardedMessage = itemView.findViewById(R.id.tvForwardedMessage);
        messageTimeTextViewYou = itemView.findViewById(R.id.messageTimeTextViewThem);
        parentLinearLayoutYou = itemView.findViewById(R.id.parentLinearLayoutYou);

        // upload/download
        mediaLayout = itemView.findViewById(R.id.mediaLayout);
        fileLayout = itemView.findViewById(R.id.fileLayout);
        ivChatImage = itemView.findViewById(R.id.ivChatImage);
        videoFilm = itemView.findViewById(R.id.videoFilm);
        btnPlay = itemView.findViewById(R.id.btnPlay);
        markerYou = itemView.findViewById(R.id.markerYou);
        ovalBackground = itemView.findViewById(R.id.ovalBackground);
        imgPlay = itemView.findViewById(R.id.imgPlay);
        txtFilename = itemView.findViewById(R.id.txtFilename);
        txtDuration = itemView.findViewById(R.id.txtDuration);
        txtFileSize =  itemView.findViewById(R.id.txtFileSize);

        seekBar = itemView.findViewById(R.id.seekBar);

        tvName = itemView.findViewById(R.id.tv_nameThem);
        messageStarView = itemView.findViewById(R.id.messageStarView);

        clickableOverlayLayout = itemView.findViewById(R.id.clickableOverlayLayout);
        selectionOverlay = itemView.findViewById(R.id.selectionOverlay);
        rowSelectionLayout = itemView.findViewById(R.id.rowSelectionLayout);
    }

    @Override
    public void setTime(String time) {
        messageTimeTextViewYou.setText(time);
    }

    @Override
    public void setMessage(String message) {
        tvMessage.setText(message);
    }

    @Override
    public void setMessageDrawableColor(Drawable drawable, int color) {

    }

    @Override
    public TextView getTextView() {
        return tvMessage;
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
    public void onContactIdentified(ScrambleContact contact) {
        // A null contact throws. The same name goes into both name views, so whichever one
        // handleRelated leaves visible is already filled.
        tvName.setText(contact.getName());
        tvNameThem.setText(contact.getName());
    }

    @Override
    public void handleRelated(Boolean isFirst, Boolean isLast, Boolean singleOnly) {
        // Visibility is reset on every call, so a recycled row does not keep the previous
        // binding's state; the line after the reset then overrides tvNameThem.
        tvName.setVisibility(View.GONE);
        tvNameThem.setVisibility(View.VISIBLE);
        messageTimeTextViewYou.setVisibility(View.VISIBLE);


        // Example: isLast true hides tvNameThem and uses normal_chat_background, while isLast
        // false shows it with normal_theirs_chat_background; a null isLast throws on unboxing.
        tvNameThem.setVisibility(isLast ? View.GONE : View.VISIBLE);

        parentLinearLayoutYou.setBackgroundResource(isLast ?
                R.drawable.normal_chat_background : R.drawable.normal_theirs_chat_background);
    }

    @Override
    public void onEditMessages(Boolean ifEdit) {
        // A null ifEdit throws on unboxing; true shows the overlay whose click listener comes from
        // setClickableLayoutListener, and false removes it from layout.
        if(ifEdit){
            clickableOverlayLayout.setVisibility(View.VISIBLE);
        } else {
            clickableOverlayLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSelectionChange(Boolean ifSelected) {
        // true shows selectionOverlay and false hides it; null throws on unboxing.
        if (ifSelected){
            selectionOverlay.setVisibility(View.VISIBLE);
        } else {
            selectionOverlay.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLongPressListener(View.OnLongClickListener listener) {
        // Both containers are tagged with the adapter position as an Integer, so a shared listener
        // can tell rows apart. This must be called after binding, because an unbound holder
        // reports NO_POSITION (-1). The image and file views receive the listener without a tag.
        rowSelectionLayout.setTag(Integer.valueOf(getAdapterPosition()));
        parentLinearLayoutYou.setTag(Integer.valueOf(getAdapterPosition()));

        rowSelectionLayout.setOnLongClickListener(listener);
        parentLinearLayoutYou.setOnLongClickListener(listener);
        ivChatImage.setOnLongClickListener(listener);
        fileLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setClickableLayoutListener(View.OnClickListener listener) {
        clickableOverlayLayout.setOnClickListener(listener);
    }
}
