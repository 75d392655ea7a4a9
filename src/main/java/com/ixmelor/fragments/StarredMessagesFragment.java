/*
 * Lists starred messages for one chat. The arguments choose one-to-one or group mode, and the
 * RecyclerView gets the matching adapter. calledAfterViewInjection registers this fragment as the
 * chat and starred-messages listener, then runs uiThread, onWorkerThread (which loads the starred
 * data through the presenter) and onBackground, in that order. uiThread wires the action buttons
 * and attaches the adapter. The toolbar switches between its default and editing contents through
 * setDefaultUi and setEditMessagesUi. An options menu offers unstar all.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.ixmelor.Presenter.StarredMessagesPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.ChatMessagesAdapter;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.interfaces.StarredMessagesListener;
import com.ixmelor.listeners.ChatListener;

import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public class StarredMessagesFragment extends StarredMessagesPresenter implements ChatListener, GroupChatMessagesAdapter.GroupAdapterClickHandler, View.OnClickListener, StarredMessagesListener {

    /**
     * These views must be non-null before calledAfterViewInjection runs, because uiThread and the
     * toolbar methods use them directly.
     */
    Toolbar toolbar;
    ImageView ivOptions;
    RecyclerView rvMessages;
    public View actionCopy;
    public View actionForward;
    public View actionEdit;
    public View actionQuote;
    public View actionStar;
    public View actionDelete;
    /**
     * Captured in onCreate and used by onBackBtnClick.
     */
    public Activity activity;
    View toolbarContentDefault;
    TextView txtNumSelected;
    View toolbarContentEditMessages;

    public StarredMessagesFragment() {
        // Required empty public constructor
    }

    void onBackBtnClick(View view) {
        activity.onBackPressed();
    }

    void onOptionsClick(View view) {
        ivOptionsClick();
    }

    /**
     * Only the unstar_all item acts; every item click returns true, marking it handled.
     */
    private void ivOptionsClick() {
        PopupMenu popupMenu = new PopupMenu(getActivity(), ivOptions);
        popupMenu.getMenuInflater().inflate(R.menu.messages_options, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.unstar_all) {
                // isGroup picks the group or one-to-one unstar call.
                if (isGroup) {
                    unStarAllGroupMessages();
                } else {
                    unStarAllMessages();
                }
            }
            return true;
        });
        popupMenu.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = getActivity();

        // Without arguments, mToUsername and isGroup keep whatever values the presenter already
        // holds.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            mToUsername = bundle.getString("JabberIdToString");
            // Bundle.getBoolean gives false when the key is absent, which selects one-to-one mode.
            isGroup = bundle.getBoolean("group_chat_msg");
        }

        // Both adapters are always created; uiThread attaches only the one that matches isGroup.
        mMessageAdapter = new ChatMessagesAdapter(this);
        groupChatMessagesAdapter = new GroupChatMessagesAdapter(this);
    }

    void calledAfterInjection() {
        setHasOptionsMenu(true);
    }

    /**
     * Listeners are registered before the data load in onWorkerThread, and uiThread attaches the
     * adapter before that load starts.
     */
    void calledAfterViewInjection() {
        setChatListener(this);
        setStarredMessagesListener(this);

        if (getView() != null) {
            ButterKnife.bind(getView());
        }
        uiThread();
        onWorkerThread();
        onBackground();
    }

    void onBackground() {

    }

    @Override
    public void onDownloadRetryClick(ScrambleGroupMessage message) {

    }

    @Override
    public void onUploadRetryClick(ScrambleGroupMessage message) {

    }

    @Override
    public void notifyData() {

    }

    @Override
    public void messageSent() {

    }

    @Override
    public void setName(String name) {

    }

    /**
     * Uses the same isGroup as uiThread, so the loaded data matches the attached adapter.
     */
    void onWorkerThread() {
        if (isGroup) {
            getAllStarredGroupMessagesData();
        } else {
            getAllStarredMessagesData();
        }

    }

    void uiThread() {

        // actionEdit gets no listener, and onClick reacts only to actionStar.
        actionCopy.setOnClickListener(this);
        actionQuote.setOnClickListener(this);
        actionStar.setOnClickListener(this);
        actionForward.setOnClickListener(this);
        actionDelete.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvMessages.setLayoutManager(layoutManager);
        rvMessages.setAdapter(isGroup ? groupChatMessagesAdapter : mMessageAdapter);

        // Every action except star starts hidden; star keeps its layout visibility.
        setViewActionCopyVisible(false);
        setViewActionForwardVisible(false);
        setViewActionEditVisible(false);
        setViewActionQuoteVisible(false);
        setViewActionDeleteVisible(false);
    }

    @Override
    public void scrollToBottom() {

    }

    @Override
    public void presenceUpdate(String presence) {

    }

    @Override
    public void userComposing(String fromJabberID, boolean composing) {

    }

    @Override
    public void scrollToPosition(int pos, boolean isNewMsg) {

    }

    @Override
    public void updateUI() {
        // Shows a count of 1, then restores the default toolbar contents.
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    @Override
    public void updateDefaultUI() {
        setDefaultUi();
    }

    public void setDefaultUi() {
        toolbarContentDefault.setVisibility(View.VISIBLE);
        toolbarContentEditMessages.setVisibility(View.GONE);
    }

    @Override
    public void setEditMessagesUi() {
        // Clears the menu items before showing the editing toolbar contents.
        toolbar.getMenu().clear();
        toolbarContentDefault.setVisibility(View.GONE);
        toolbarContentEditMessages.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelectedCount(int count) {
        setNumSelectedText(String.valueOf(count));
    }

    @Override
    public void updateStarUi(boolean isStar) {
        ((ImageView) actionStar).setImageResource(isStar ? R.drawable.unstar_icon : R.drawable.star_icon);
    }

    public void setNumSelectedText(String numSelected) {
        txtNumSelected.setText(numSelected);
    }

    public void setViewActionCopyVisible(boolean visible) {
        actionCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewActionForwardVisible(boolean visible) {
        actionForward.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewActionEditVisible(boolean visible) {
        actionEdit.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewActionQuoteVisible(boolean visible) {
        actionQuote.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setViewActionDeleteVisible(boolean visible) {
        actionDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {

        // Only the star action is handled, routed to the group or one-to-one call by isGroup.
        switch (v.getId()) {
            case R.id.actionStar:
                if (isGroup) {
                    onActionStarForGroup();
                } else {
                    onActionStar();
                }
                break;
        }
    }
}
