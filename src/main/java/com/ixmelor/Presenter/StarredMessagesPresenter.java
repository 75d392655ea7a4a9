/*
 * Backs a starred-messages screen for either a one-to-one chat or a group, with isGroup choosing
 * whether ScrambleMessage data flows through mMessageAdapter or ScrambleGroupMessage data through
 * groupChatMessagesAdapter. A subclass sets mToUsername and assigns the matching adapter, then
 * calls one of the load methods, which observe the starred query and push each result into that
 * adapter. A long click enters edit mode and selects the row, keeping the selection in the
 * adapter's selected-message map. Later taps toggle rows, the listener's star button follows the
 * selection, and an empty selection falls back to the default state. onActionStar or
 * onActionStarForGroup then writes the star changes and clears the selection.
 */
package com.ixmelor.Presenter;

import com.ixmelor.AppController;
import com.ixmelor.adapters.ChatMessagesAdapter;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.interfaces.StarredMessagesListener;
import com.ixmelor.listeners.ChatListener;

import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;

public class StarredMessagesPresenter extends BaseFragment implements ChatMessagesAdapter.AdapterClickHandler {

    public StarredMessagesListener getStarredMessagesListener() {
        return starredMessagesListener;
    }

    public void setStarredMessagesListener(StarredMessagesListener starredMessagesListener) {
        this.starredMessagesListener = starredMessagesListener;
    }

    /**
     * Receives every toolbar change: edit mode, selected count, star icon state and default UI.
     * getStarredMessagesListener() is dereferenced without a null check, so this must be set
     * before any long click, tap or star action.
     */
    StarredMessagesListener starredMessagesListener;

    /**
     * Used only by onActionStarForGroup, which calls notifyData after group star changes, so
     * setChatListener must have run before that action.
     */
    ChatListener chatListener;




    /**
     * Holds the latest one-to-one result from the observer, which unStarAllMessages reads and
     * empties. Starting empty makes unStarAll a no-op before the first delivery.
     */
    protected List<ScrambleMessage> listLiveData = new ArrayList<>();
    protected List<ScrambleGroupMessage> listGroupLiveData = new ArrayList<>();
    /**
     * For one-to-one chats this must be a bare uid, since the domain is always appended. For
     * groups it may be bare or already a full jid.
     */
    protected String mToUsername;
    /**
     * Routes every click, selection and reset method to groupChatMessagesAdapter when true and to
     * mMessageAdapter otherwise.
     */
    protected boolean isGroup = false;
    protected ChatMessagesAdapter mMessageAdapter;
    protected GroupChatMessagesAdapter groupChatMessagesAdapter;


    protected void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    protected void getAllStarredMessagesData() {

        // getCurrentUser() must return a user here, because its uid is dereferenced to build the
        // query.
        ScrambleUser currentUser = AppController.getInstance().getCurrentUser();


        // Both participants are sent as uid plus Globals.getDomain(). The group query below takes
        // the room's full jid.
        AppController.getInstance().findAllStarredMessages(mToUsername + Globals.getDomain(),
                currentUser.getUid() + Globals.getDomain())
                .observe(this, listLiveData -> {

                    // Keeps each delivered list so that unStarAllMessages acts on what is on
                    // screen. The observer runs again on every new delivery and replaces the field
                    // each time.
                    this.listLiveData = listLiveData;

                    mMessageAdapter.swapMessages(this.listLiveData);
                });

    }

    protected void getAllStarredGroupMessagesData() {
        // A name that already contains '@' is taken as the room's full jid. Otherwise the MUC
        // domain is appended, so "team" becomes "team" followed by Globals.getMucDomain().
        String groupJid = mToUsername.contains("@") ? mToUsername : mToUsername + Globals.getMucDomain();
        AppController.getInstance().findAllStarredMessages(groupJid)
                .observe(this, listGroupLiveData -> {

                    this.listGroupLiveData = listGroupLiveData;

                    groupChatMessagesAdapter.swapMessages(this.listGroupLiveData);
                });
    }

    protected void unStarAllMessages() {

        // An empty list sends no update. Only starred entries are collected, then the local list
        // is emptied and swapped into the adapter, so the screen clears without waiting for the
        // query to deliver again.
        if (listLiveData.size() > 0) {
            List<String> mesageId = new ArrayList<>();
            for (ScrambleMessage message : listLiveData) {
                if (message.isStarred()) {
                    mesageId.add(message.getMessageId());
                }
            }
            AppController.getInstance().updateStarredMessage(mesageId, false);
            listLiveData.clear();
            mMessageAdapter.swapMessages(listLiveData);

            mMessageAdapter.notifyDataSetChanged();

        }
    }

    protected void unStarAllGroupMessages() {

        // Group counterpart of unStarAllMessages, writing through updateStarredGroupMessage and
        // refreshing groupChatMessagesAdapter.
        if (listGroupLiveData.size() > 0) {
            List<String> mesageId = new ArrayList<>();
            for (ScrambleGroupMessage message : listGroupLiveData) {
                if (message.isStarred()) {
                    mesageId.add(message.getMessageId());
                }
            }
            AppController.getInstance().updateStarredGroupMessage(mesageId, false);
            listGroupLiveData.clear();
            groupChatMessagesAdapter.swapMessages(listGroupLiveData);

            groupChatMessagesAdapter.notifyDataSetChanged();

        }
    }


    /**
     * The forward, cancel, decline, pay, retry and quote callbacks do nothing on this screen; only
     * onEditMessage and onMessageLongClick have bodies.
     */
    @Override
    public void onForwardMessageUserClick(ScrambleContact contact) {

    }

    @Override
    public void onCancelBtnClick(int pos, ScrambleMessage message) {

    }

    @Override
    public void onDeclineBtnClick(int pos, ScrambleMessage message) {

    }

    @Override
    public void onPayNowClick(ScrambleMessage message) {

    }

    /**
     * Toggles the row at viewHolderPos in or out of the selection, using the group or chat adapter
     * according to isGroup.
     */
    @Override
    public void onEditMessage(int viewHolderPos) {

        if (isGroup) {
            onEditGroupMessageClick(viewHolderPos);
        } else {
            onEditMessageClick(viewHolderPos);

        }
    }


    @Override
    public void onMessageLongClick(int pos) {
        // A long click both switches edit mode on and toggles the pressed row into the selection.
        if (isGroup) {
            onGroupChatItemLongClick(pos);
        } else {
            onChatItemLongClick(pos);

        }
    }




    @Override
    public void onDownloadRetryClick(ScrambleMessage message) {

    }

    @Override
    public void onUploadRetryClick(ScrambleMessage message) {

    }

    @Override
    public void onQuoteMessageClick(int itemPosition) {

    }


    /**
     * Fragment-side edit-mode flag, mirrored into the adapter by the long-click handlers and
     * restoreInitialState.
     */
    private boolean editMessages = false;

    public void setEditMessages(boolean editMessages) {
        this.editMessages = editMessages;
    }

    private void onGroupChatItemLongClick(final int pos) {
        // Edit mode is switched on in the adapter and the listener's UI before the row is toggled.
        // A long click on an unselected row therefore leaves that row selected, while one on an
        // already selected row removes it.
        setEditMessages(true);
        groupChatMessagesAdapter.setEditMessages(true);
        getStarredMessagesListener().setEditMessagesUi();
        onEditGroupMessageClick(pos);
        groupChatMessagesAdapter.notifyItemChanged(pos);
    }

    private void onEditGroupMessageClick(int itemPosition) {
        // The selection map is keyed by the message id as a string, so tapping the same row twice
        // puts it in and then removes it. After each toggle, the count goes to the listener and
        // the star state is recomputed from a copy of the selected values.
        List<ScrambleGroupMessage> mChatMessages = groupChatMessagesAdapter.getMessages();
        if (mChatMessages != null && mChatMessages.size() > 0) {
            ScrambleGroupMessage item = mChatMessages.get(itemPosition);
            String messageId = String.valueOf(item.getMessageId());
            if (groupChatMessagesAdapter.getSelectedMessages().containsKey(messageId)) {
                groupChatMessagesAdapter.getSelectedMessages().remove(messageId);
            } else {
                groupChatMessagesAdapter.getSelectedMessages().put(messageId, item);
            }



            groupChatMessagesAdapter.notifyItemChanged(itemPosition);
            getStarredMessagesListener().setSelectedCount(groupChatMessagesAdapter.getSelectedMessages().size());

            toggleEditGroupMessagesItemsVisibility(new ArrayList<>(groupChatMessagesAdapter.getSelectedMessages().values()), itemPosition);

        }
    }

    private void onChatItemLongClick(final int pos) {
        setEditMessages(true);
        mMessageAdapter.setEditMessages(true);
        getStarredMessagesListener().setEditMessagesUi();
        onEditMessageClick(pos);
        mMessageAdapter.notifyItemChanged(pos);
    }

    private void onEditMessageClick(int itemPosition) {
        List<ScrambleMessage> mChatMessages = mMessageAdapter.getMessages();
        // Empty lists and positions past the end of the adapter's list are ignored.
        if (mChatMessages != null && mChatMessages.size() > 0 && itemPosition < mChatMessages.size()) {
            ScrambleMessage item = mChatMessages.get(itemPosition);
            String messageId = String.valueOf(item.getMessageId());
            if (mMessageAdapter.getSelectedMessages().containsKey(messageId)) {
                mMessageAdapter.getSelectedMessages().remove(messageId);
            } else {
                mMessageAdapter.getSelectedMessages().put(messageId, item);
            }



            mMessageAdapter.notifyItemChanged(itemPosition);
            getStarredMessagesListener().setSelectedCount(mMessageAdapter.getSelectedMessages().size());

            toggleEditMessagesItemsVisibility(new ArrayList<>(mMessageAdapter.getSelectedMessages().values()), itemPosition);

        }
    }





    // Shows the star action as "starred" only when every selected message is starred.
    private void toggleEditGroupMessagesItemsVisibility(List<ScrambleGroupMessage> messages, int itemPosition) {


        // For example, one starred and one unstarred message give false, so the button offers to
        // star. With no selection the loop leaves starred true, but the empty map then sends the
        // screen through restoreInitialState below.
        if (messages.size() == 1) {
            boolean starred = messages.get(0).isStarred();
            getStarredMessagesListener().updateStarUi(starred);



        } else {
            boolean starred = true;
            for (ScrambleGroupMessage message : messages) {
                if (!message.isStarred()) {
                    starred = false;
                    break;
                }
            }
            getStarredMessagesListener().updateStarUi(starred);


        }

        // Deselecting the last row ends edit mode.
        if (groupChatMessagesAdapter.getSelectedMessages().values().size() == 0) {
            restoreInitialState(itemPosition);
        }
    }

    private void toggleEditMessagesItemsVisibility(List<ScrambleMessage> messages, int itemPosition) {


        // Chat counterpart of the group method: a single message shows its own flag, while several
        // must all be starred for the button to show starred.
        if (messages.size() == 1) {
            boolean starred = messages.get(0).isStarred();
            getStarredMessagesListener().updateStarUi(starred);



        } else {
            boolean starred = true;
            for (ScrambleMessage message : messages) {
                if (!message.isStarred()) {
                    starred = false;
                    break;
                }
            }
            getStarredMessagesListener().updateStarUi(starred);

        }

        if (mMessageAdapter.getSelectedMessages().values().size() == 0) {
            restoreInitialState(itemPosition);
        }
    }



    protected void onActionStar() {
        // Writes star changes for the mMessageAdapter selection both through AppController and
        // into the adapter's rows. A single message simply flips. For several, say A starred and B
        // not, only B is starred and A is left unchanged; if A and B were both starred, both are
        // unstarred.
        List<ScrambleMessage> messages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());

        if (messages.size() == 1) {
            List<String> messageIds = new ArrayList<>();
            ScrambleMessage message = messages.get(0);
            messageIds.add(message.getMessageId());
            AppController.getInstance().updateStarredMessage(messageIds, !message.isStarred());
            mMessageAdapter.updateStarredMessages(message.getMessageId(), !message.isStarred());
        } else if (messages.size() > 1) {

            List<String> starredMessageIds = new ArrayList<>();
            List<String> unStarredMessageIds = new ArrayList<>();

            // If all selected messages are starred they get unstarred, otherwise the unstarred ones get starred.
            boolean starred = true;
            for (ScrambleMessage message : messages) {
                if (!message.isStarred()) {
                    starred = false;
                    break;
                }
            }


            // Each message goes into exactly one of the two id lists, according to its current
            // flag.
            for (ScrambleMessage message : messages) {
                if (message.isStarred()) {
                    starredMessageIds.add(message.getMessageId());
                }
                if (!message.isStarred()) {
                    unStarredMessageIds.add(message.getMessageId());
                }

            }
            if (starred) {
                if (starredMessageIds.size() > 0) {
                    AppController.getInstance().updateStarredMessage(starredMessageIds, false);
                    for (String messageId : starredMessageIds) {
                        mMessageAdapter.updateStarredMessages(messageId, false);
                    }


                }
            } else {
                if (unStarredMessageIds.size() > 0) {
                    AppController.getInstance().updateStarredMessage(unStarredMessageIds, true);
                    for (String messageId : unStarredMessageIds) {
                        mMessageAdapter.updateStarredMessages(messageId, true);
                    }


                }
            }


        }

        // The selection is cleared after every call, including one with nothing selected, and the
        // listener then refreshes its UI.
        clearSelectedMessages();
        getStarredMessagesListener().updateUI();
    }

    protected void onActionStarForGroup() {
        // Group version of onActionStar. The else branch only sees two or more messages, because
        // one message is handled first. It also calls chatListener.notifyData, which onActionStar
        // does not.
        List<ScrambleGroupMessage> messages = new ArrayList<>(groupChatMessagesAdapter.getSelectedMessages().values());

        if (messages.size() == 1) {
            List<String> messageIds = new ArrayList<>();
            ScrambleGroupMessage message = messages.get(0);
            messageIds.add(message.getMessageId());
            AppController.getInstance().updateStarredGroupMessage(messageIds, !message.isStarred());
            groupChatMessagesAdapter.updateStarredMessages(message.getMessageId(), !message.isStarred());
        } else if (messages.size() > 0) {

            List<String> starredMessageIds = new ArrayList<>();
            List<String> unStarredMessageIds = new ArrayList<>();

            boolean starred = true;
            for (ScrambleGroupMessage message : messages) {
                if (!message.isStarred()) {
                    starred = false;
                    break;
                }
            }


            for (ScrambleGroupMessage message : messages) {
                if (message.isStarred()) {
                    starredMessageIds.add(message.getMessageId());
                }
                if (!message.isStarred()) {
                    unStarredMessageIds.add(message.getMessageId());
                }

            }
            if (starred) {
                if (starredMessageIds.size() > 0) {
                    AppController.getInstance().updateStarredGroupMessage(starredMessageIds, false);
                    for (String messageId : starredMessageIds) {
                        groupChatMessagesAdapter.updateStarredMessages(messageId, false);
                    }


                }
            } else {
                if (unStarredMessageIds.size() > 0) {
                    AppController.getInstance().updateStarredGroupMessage(unStarredMessageIds, true);
                    for (String messageId : unStarredMessageIds) {
                        groupChatMessagesAdapter.updateStarredMessages(messageId, true);
                    }


                }
            }


        }
        chatListener.notifyData();
        clearSelectedMessages();
        getStarredMessagesListener().updateUI();
    }

















    /**
     * Empties the selection map of the adapter chosen by isGroup and redraws every row. Edit mode
     * itself stays on.
     */
    private void clearSelectedMessages() {
        if (isGroup) {
            groupChatMessagesAdapter.getSelectedMessages().clear();
            groupChatMessagesAdapter.notifyDataSetChanged();
        } else {
            mMessageAdapter.getSelectedMessages().clear();
            mMessageAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Leaves edit mode by clearing the fragment and adapter flags, asking the listener for the
     * default UI, dropping any selection and redrawing itemPosition. The toggle methods call it
     * when the last selected row is deselected.
     */
    public void restoreInitialState(int itemPosition) {

        setEditMessages(false);
        if (isGroup) {
            groupChatMessagesAdapter.setEditMessages(false);
        } else {
            mMessageAdapter.setEditMessages(false);
        }

        getStarredMessagesListener().updateDefaultUI();

        clearSelectedMessages();
        if (isGroup) {
            groupChatMessagesAdapter.notifyItemChanged(itemPosition);
        } else {
            mMessageAdapter.notifyItemChanged(itemPosition);
        }
    }
}
