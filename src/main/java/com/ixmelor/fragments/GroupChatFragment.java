package com.ixmelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.ixmelor.activities.StartActivity;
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
 * shown in the header, the selection actions (star, quote, edit, forward, copy, delete) and a
 * shared contact. Arguments: "JabberIdToString" the group id, "JabberIdFromString" the user's
 * uid, "ContactNameString" the group name.
 */
public class GroupChatFragment extends GroupChatPresenter implements ChatListener {

    /**
     * A contact picked from the phone comes back with this code through StartActivity.
     */
    private static final int PICK_CONTACT = 300;

    private TextView tvMembers;
    private LinearLayoutManager layoutManager;
    private String membersText = "";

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
        tvGroupName.setText(mToNameString);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(mMessageAdapter);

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
                if (s.length() > 0) {
                    AppController.getInstance().sendTypingStatus(mToUsername, 2);
                }
            }
        });

        view.findViewById(R.id.btnSend).setOnClickListener(v -> onSendClick());
        view.findViewById(R.id.btnAttachContact).setOnClickListener(v -> pickContact());
        view.findViewById(R.id.ivBackGroupChat).setOnClickListener(v -> getActivity().onBackPressed());
        view.findViewById(R.id.groupHeader).setOnClickListener(v -> openGroupInfo());
        actionStar.setOnClickListener(v -> onActionStar());
        actionQuote.setOnClickListener(v -> onActionQuote());
        actionEdit.setOnClickListener(v -> onActionEdit());
        actionForward.setOnClickListener(v -> toForwardMessageList());
        actionCopy.setOnClickListener(v -> onActionCopy());
        actionDelete.setOnClickListener(v -> onDeleteChat(mMessageAdapter.getSelectedMessages().size()));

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
        boolean quote = isQuoteMessage;
        boolean edit = isReplaceMessage;
        sendMessage(quote, false, edit, false, null, text, quote ? quoteMessage : null,
                edit ? replaceMessageId : mRepliedStanzaId);
        edtMessage.setText("");
        if (quote || edit) {
            hideQuoteUi();
        }
        AppController.getInstance().sendTypingInactiveStatus(mToUsername, 2);
    }

    /**
     * Sends the contact that SendContactFragment hands over through StartActivity.
     */
    public void shareContact(String name, String number) {
        sendMUCMediaMessage(null, null, false, null, null, MediaTypes.CONTACT_MEDIA, mToUsername, null, null,
                null, name, number, null, null, null, null);
    }

    private void pickContact() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        getActivity().startActivityForResult(intent, PICK_CONTACT);
    }

    /**
     * The picked contact is shown on the send-contact screen, whose share comes back to
     * shareContact.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_CONTACT || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try (Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Bundle bundle = new Bundle();
                bundle.putString("name", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                bundle.putString("phoneNo", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
                ((StartActivity) getActivity()).performAction(24, bundle);
            }
        }
    }

    @Override
    public void presenceUpdate(String presence) {
    }

    /**
     * The header shows who is typing in place of the member names while they type.
     */
    @Override
    public void userComposing(String from, boolean composing) {
        if (!composing || TextUtils.isEmpty(from)) {
            tvMembers.setText(membersText);
            return;
        }
        ScrambleContact contact = AppController.getInstance().findScrambleContactByUid(StringHelper.removeDomain(from));
        String name = contact == null || TextUtils.isEmpty(contact.getName()) ? StringHelper.removeDomain(from) : contact.getName();
        tvMembers.setText(getString(R.string.is_typing, name));
    }

    @Override
    public void setName(String name) {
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
        if (fromSearch || !isUserScrolling) {
            rvChat.scrollToPosition(index);
        }
    }
}
