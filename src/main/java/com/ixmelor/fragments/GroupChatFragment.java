/*
 * Runs the group chat as the view of GroupChatPresenter and receives its ChatListener callbacks.
 * onCreate sets up the attach helper, which hands each picked item to sendMUCMediaMessage.
 * onCreateView finds the views, registers this screen for the callbacks, wires the mentions, the
 * typing signal and the buttons, and only then asks for the group's members. Sending takes the
 * input text together with any pending quote or edit, and then tells the group that typing
 * stopped. The callbacks update the header and the message list.
 */
package com.ixmelor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.GroupChatPresenter;
import com.ixmelor.R;
import com.ixmelor.listeners.ChatListener;
import com.percolate.mentions.Mentions;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import butterknife.ButterKnife;

import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.utils.StringHelper;

/**
 * The group chat screen: the group's messages, an input with @mentions of its members, typing
 * shown in the header, the selection actions (star, quote, edit, forward, copy, delete) and the
 * attach menu. Arguments: "JabberIdToString" the group id, "JabberIdFromString" the user's
 * uid, "ContactNameString" the group name.
 */
public class GroupChatFragment extends GroupChatPresenter implements ChatListener {

    private TextView tvMembers;
    private LinearLayoutManager layoutManager;
    private String membersText = "";
    private ChatAttachments attachments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper's callback arguments fill the matching places of sendMUCMediaMessage, always
        // addressed to the group in mToUsername, and with the same compression callback that other
        // media sends use.
        attachments = new ChatAttachments(this, (thumb, file, caption, type, lat, lng, address, fileSize, docType) ->
                sendMUCMediaMessage(thumb, file, false, null, caption, type, mToUsername, lat, lng, address, null, null,
                        fileSize, docType, null, videoCompressCallBack));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the message input and the rows show emoji through the provider installed here
        EmojiManager.install(new EmojiOneProvider());
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        ButterKnife.bind(this, view);
        setChatListener(this);

        tvGroupName = view.findViewById(R.id.tvGroupName);
        ivGroupImg = view.findViewById(R.id.ivGroupImg);
        tvMembers = view.findViewById(R.id.tvGroupMembers);
        edtMessage = view.findViewById(R.id.edtMessage);
        // The header starts with the group name from the arguments.
        tvGroupName.setText(mToNameString);

        layoutManager = new LinearLayoutManager(getActivity());
        // Stacking from the end keeps a short conversation at the bottom, next to the input.
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(mMessageAdapter);

        // This fragment handles both the @ queries and the suggestions, so typing an @ goes
        // through the presenter's member lookup.
        mentions = new Mentions.Builder(edtMessage).queryListener(this).suggestionsListener(this).build();
        edtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A typing signal goes out on every change that leaves text; nothing goes out when
                // the input empties, because the inactive signal is only sent from onSendClick.
                if (s.length() > 0) {
                    AppController.getInstance().sendTypingStatus(mToUsername, 2);
                }
            }
        });

        view.findViewById(R.id.btnSend).setOnClickListener(v -> onSendClick());
        view.findViewById(R.id.btnAttach).setOnClickListener(v -> attachments.show(chatTextLayout));
        view.findViewById(R.id.ivBackGroupChat).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.groupHeader).setOnClickListener(v -> openGroupInfo());
        actionStar.setOnClickListener(v -> onActionStar());
        actionQuote.setOnClickListener(v -> onActionQuote());
        actionEdit.setOnClickListener(v -> onActionEdit());
        actionForward.setOnClickListener(v -> toForwardMessageList());
        actionCopy.setOnClickListener(v -> onActionCopy());
        actionDelete.setOnClickListener(v -> onDeleteChat(mMessageAdapter.getSelectedMessages().size()));

        // The member requests come last, after tvMembers is found, because their results arrive
        // through setName, which writes to it.
        getGroupUserMembers();
        getMembers();
        return view;
    }

    /**
     * A quote or an edit in progress goes with the text; the quote panel closes afterwards.
     */
    private void onSendClick() {
        String text = edtMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // The flags are read once, so the same values decide what goes with the text and whether
        // the quote panel closes afterwards. An edit sends replaceMessageId in the last place, and
        // otherwise mRepliedStanzaId goes there.
        boolean quote = isQuoteMessage;
        boolean edit = isReplaceMessage;
        sendMessage(quote, false, edit, false, null, text, quote ? quoteMessage : null,
                edit ? replaceMessageId : mRepliedStanzaId);
        edtMessage.setText("");
        if (quote || edit) {
            hideQuoteUi();
        }
        // The watcher only ever reports typing, so each send is followed by this stop signal.
        AppController.getInstance().sendTypingInactiveStatus(mToUsername, 2);
    }

    /**
     * Sends the contact that SendContactFragment hands over through StartActivity.
     */
    public void shareContact(String name, String number) {
        // Only the name and number are filled; every file, caption and location argument is null.
        sendMUCMediaMessage(null, null, false, null, null, MediaTypes.CONTACT_MEDIA, mToUsername, null, null,
                null, name, number, null, null, null, null);
    }

    /**
     * The attach menu's pickers: those started from the activity (a phone contact, a place) come
     * back through StartActivity, the others straight here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        attachments.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attachments.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void presenceUpdate(String presence) {
    }

    /**
     * The header shows who is typing in place of the member names while they type.
     */
    @Override
    public void userComposing(String from, boolean composing) {
        // When typing stops, or the sender is unknown, the member line saved by setName comes
        // back.
        if (!composing || TextUtils.isEmpty(from)) {
            tvMembers.setText(membersText);
            return;
        }
        ScrambleContact contact = AppController.getInstance().findScrambleContactByUid(StringHelper.removeDomain(from));
        // The sender is looked up by the address with its domain removed, and that bare id is
        // shown when no contact matches or the contact has no name.
        String name = contact == null || TextUtils.isEmpty(contact.getName()) ? StringHelper.removeDomain(from) : contact.getName();
        tvMembers.setText(getString(R.string.is_typing, name));
    }

    @Override
    public void setName(String name) {
        // Saved so that userComposing can put the member line back after someone stops typing.
        membersText = name;
        tvMembers.setText(name);
    }

    @Override
    public void messageSent() {
        scrollToBottom();
    }

    @Override
    public void notifyData() {
        mMessageAdapter.notifyDataSetChanged();
    }

    @Override
    public void scrollToBottom() {
        if (mMessageAdapter.getItemCount() > 0) {
            rvChat.scrollToPosition(mMessageAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void scrollToPosition(int index, boolean fromSearch) {
        // A jump from search always scrolls. Other jumps, such as those for incoming messages,
        // scroll only while the user is not scrolling, so the list does not move while they read
        // older messages.
        if (fromSearch || !isUserScrolling) {
            rvChat.scrollToPosition(index);
        }
    }
}
