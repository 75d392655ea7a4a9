package com.ixmelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.ChatPresenter;
import com.ixmelor.R;
import com.ixmelor.listeners.ChatListener;
import com.ixmelor.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import zalvovo.xmpp.core.MediaTypes;

/**
 * The one-to-one chat screen, the view of ChatPresenter. Its arguments come from performAction(7)
 * (ContactName, ContactNameString, ContactNumberString, ContactAvatar, JabberIdToString = the
 * peer, JabberIdFromString = me) or from the splash, which passes the same keys but no number.
 */
public class ChatFragment extends ChatPresenter implements ChatListener, View.OnClickListener {

    private Unbinder unbinder;
    private TextView tvContactName;
    private TextView tvContactStatus;
    private String presence;
    private boolean typingSent = false;
    private ChatAttachments attachments;

    public ChatFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setChatListener(this);
        Bundle args = getArguments();
        contactName = TextUtils.isEmpty(mToNameString) ? args.getString("ContactName") : mToNameString;
        contactNumber = mToPhoneNumber;
        avatarUrl = args.getString("ContactAvatar");
        attachments = new ChatAttachments(this, (thumb, file, caption, type, lat, lng, address, fileSize, docType) ->
                sendMediaMessage(thumb, file, false, null, caption, type, mToUsername, lat, lng, address, null, null,
                        fileSize, docType, null, videoCompressCallBack));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The message input is an EmojiEditText, which needs the emoji set installed.
        EmojiManager.install(new EmojiOneProvider());
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        unbinder = ButterKnife.bind(this, view);
        edtMessage = view.findViewById(R.id.edtMessage);
        ivContactImg = view.findViewById(R.id.iv_contact_img);
        tvContactName = view.findViewById(R.id.tv_contact_name);
        tvContactStatus = view.findViewById(R.id.tv_contact_status);

        tvContactName.setText(contactName);
        if (!TextUtils.isEmpty(avatarUrl)) {
            Utils.getUtils().loadUserImage(getActivity(), avatarUrl, ivContactImg);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setStackFromEnd(true);
        rvChat.setLayoutManager(layoutManager);
        rvChat.setAdapter(mMessageAdapter);

        view.findViewById(R.id.tv_chat_back).setOnClickListener(this);
        view.findViewById(R.id.ll_chat_header).setOnClickListener(this);
        view.findViewById(R.id.btnSend).setOnClickListener(this);
        view.findViewById(R.id.btnAttach).setOnClickListener(this);
        badgeLayout.setOnClickListener(this);
        actionStar.setOnClickListener(this);
        actionQuote.setOnClickListener(this);
        actionEdit.setOnClickListener(this);
        actionForward.setOnClickListener(this);
        actionCopy.setOnClickListener(this);
        actionDelete.setOnClickListener(this);
        edtMessage.addTextChangedListener(typingWatcher);
        showWallpaper(view.findViewById(R.id.chat_background));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Back while messages are selected leaves the selection (the edit toolbar's back does the
        // same); otherwise it leaves the chat.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (isEditToolbarVisible()) {
                    setEditMessages(false);
                    clearSelectedMessages(0);
                    setDefaultUi();
                } else {
                    setEnabled(false);
                    requireActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        edtMessage.removeTextChangedListener(typingWatcher);
        unbinder.unbind();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_chat_back:
                requireActivity().onBackPressed();
                break;
            case R.id.ll_chat_header:
                openContactInfoFragment();
                break;
            case R.id.btnSend:
                onSendClick();
                break;
            case R.id.btnAttach:
                attachments.show(chatTextLayout);
                break;
            case R.id.badge_layout:
                scrollToBottom();
                break;
            case R.id.actionStar:
                onActionStar();
                break;
            case R.id.actionQuote:
                onActionQuote();
                break;
            case R.id.actionEdit:
                onActionEdit();
                break;
            case R.id.actionForward:
                toForwardMessageList();
                break;
            case R.id.actionCopy:
                onActionCopy();
                break;
            case R.id.actionDelete:
                onDeleteChat(mMessageAdapter.getSelectedMessages().size());
                break;
        }
    }

    /**
     * A blocked contact gets the unblock sheet instead of the message. A quote sends the quoted
     * text and the quoted message's id, an edit the id of the message it replaces, in the places
     * ChatPresenter.sendMessage says XmppConnection reads them (quote flag first, edit flag third,
     * the quoted text and the id last).
     */
    private void onSendClick() {
        String text = edtMessage.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        if (isUserBlocked) {
            openUnblockDialog();
            return;
        }
        sendMessage(isQuoteMessage, false, isReplaceMessage, false, null, text,
                isQuoteMessage ? quoteMessage : null, isReplaceMessage ? replaceMessageId : mRepliedStanzaId);
        // the send already told the peer that I stopped typing
        typingSent = false;
        if (isQuoteMessage || isReplaceMessage) {
            hideQuoteUi();
        }
        edtMessage.setText("");
    }

    /** Called by StartActivity.shareContact when SendContactFragment shares a contact here. */
    public void sendContact(String name, String number) {
        sendMediaMessage(null, null, false, null, null, MediaTypes.CONTACT_MEDIA, mToUsername,
                null, null, null, name, number, null, null, null, videoCompressCallBack);
    }

    /**
     * The attach menu's pickers: those started from the activity (a phone contact, a place) come
     * back through StartActivity, the others straight here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        attachments.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        attachments.onRequestPermissionsResult(requestCode, grantResults);
    }

    /**
     * The wallpaper the settings stored: a picture file's path, or the name of one of the app's
     * "wallpapers" assets. Without one the chat keeps its plain background.
     */
    private void showWallpaper(View background) {
        String wallpaper = prefs.getWallpaperPath();
        if (TextUtils.isEmpty(wallpaper)) {
            return;
        }
        Drawable drawable = null;
        if (new File(wallpaper).exists()) {
            drawable = Drawable.createFromPath(wallpaper);
        } else {
            try (InputStream asset = requireActivity().getAssets().open("wallpapers/" + wallpaper)) {
                drawable = Drawable.createFromStream(asset, wallpaper);
            } catch (IOException ignored) {
                // an asset that is gone leaves the plain background
            }
        }
        if (drawable != null) {
            background.setBackground(drawable);
        }
    }

    /** Tells the peer that I'm typing when the input gets text, and that I stopped when it empties. */
    private final TextWatcher typingWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            boolean typing = s.toString().trim().length() > 0;
            if (typing && !typingSent) {
                AppController.getInstance().sendTypingStatus(mToUsername, 1);
            } else if (!typing && typingSent) {
                AppController.getInstance().sendTypingInactiveStatus(mToUsername, 1);
            }
            typingSent = typing;
        }
    };

    // ------------------------------------------------------------------ ChatListener

    @Override
    public void presenceUpdate(String presence) {
        this.presence = presence;
        runOnView(() -> tvContactStatus.setText(presence));
    }

    @Override
    public void userComposing(String from, boolean composing) {
        runOnView(() -> tvContactStatus.setText(composing ? getString(R.string.typing) : presence));
    }

    @Override
    public void setName(String name) {
        if (!TextUtils.isEmpty(name)) {
            contactName = name;
            runOnView(() -> tvContactName.setText(name));
        }
    }

    @Override
    public void messageSent() {
        runOnView(() -> edtMessage.setText(""));
    }

    @Override
    public void notifyData() {
        runOnView(() -> mMessageAdapter.notifyDataSetChanged());
    }

    @Override
    public void scrollToBottom() {
        runOnView(() -> {
            badgeLayout.setVisibility(View.GONE);
            if (mMessageAdapter.getItemCount() > 0) {
                rvChat.scrollToPosition(mMessageAdapter.getItemCount() - 1);
            }
        });
    }

    @Override
    public void scrollToPosition(int index, boolean fromSearch) {
        runOnView(() -> rvChat.scrollToPosition(index));
    }

    /**
     * The presenter calls back from the connection's threads too, and also while another screen
     * covers this one (no view then): the work runs on the UI thread, and only with a view.
     */
    private void runOnView(Runnable work) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (getView() != null && rvChat != null) {
                    work.run();
                }
            });
        }
    }
}
