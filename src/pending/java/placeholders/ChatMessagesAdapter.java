// Placeholder until issue 8 brings the real class (src/main/java/com/ixmelor/adapters, on the pom's
// exclusion list) into the build: it lets StarredMessagesFragment and StarredMessagesPresenter
// compile meanwhile; it keeps the messages it is given and shows each as an empty row. Delete this
// file when the real class comes into the build.
package com.ixmelor.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class ChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ScrambleMessage> chatMessages;
    private HashMap<String, ScrambleMessage> selectedMessages = new HashMap<>();

    public interface AdapterClickHandler {
        void onForwardMessageUserClick(ScrambleContact contact);

        void onPayNowClick(ScrambleMessage message);

        void onEditMessage(int position);

        void onDownloadRetryClick(ScrambleMessage message);

        void onUploadRetryClick(ScrambleMessage message);

        void onQuoteMessageClick(int messagePosition);

        void onMessageLongClick(int messagePosition);

        void onDeclineBtnClick(int position, ScrambleMessage message);

        void onCancelBtnClick(int position, ScrambleMessage message);
    }

    public ChatMessagesAdapter(AdapterClickHandler callback) {
    }

    public void updateStarredMessages(String messageId, boolean isStarred) {
    }

    public List<ScrambleMessage> getMessages() {
        return chatMessages;
    }

    public void swapMessages(List<ScrambleMessage> newChatMessages) {
        chatMessages = newChatMessages;
        notifyDataSetChanged();
    }

    public HashMap<String, ScrambleMessage> getSelectedMessages() {
        return selectedMessages;
    }

    public void setEditMessages(boolean bool) {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new View(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return chatMessages == null ? 0 : chatMessages.size();
    }
}
