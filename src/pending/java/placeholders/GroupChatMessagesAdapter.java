// Placeholder until issue 9 brings the real class (src/main/java/com/ixmelor/adapters, on the pom's
// exclusion list) into the build: it lets Utils and StarredMessagesFragment compile meanwhile; it
// keeps the messages it is given and shows each as an empty row. Delete this file when the real
// class comes into the build.
package com.ixmelor.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public class GroupChatMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static Map<Integer, ImageView> playIconList = new HashMap<>();
    private List<ScrambleGroupMessage> chatMessages;
    private HashMap<String, ScrambleGroupMessage> selectedMessages = new HashMap<>();

    public interface GroupAdapterClickHandler {
        void onQuoteMessageClick(int position);

        void onMessageLongClick(int position);

        void onEditMessage(int position);

        void onDownloadRetryClick(ScrambleGroupMessage message);

        void onUploadRetryClick(ScrambleGroupMessage message);

        void onForwardMessageUserClick(ScrambleContact scrambleContact);
    }

    public GroupChatMessagesAdapter(GroupAdapterClickHandler clickHandler) {
    }

    public void updateStarredMessages(String messageId, boolean isStarred) {
    }

    public List<ScrambleGroupMessage> getMessages() {
        return chatMessages;
    }

    public void swapMessages(List<ScrambleGroupMessage> newChatMessages) {
        chatMessages = newChatMessages;
        notifyDataSetChanged();
    }

    public HashMap<String, ScrambleGroupMessage> getSelectedMessages() {
        return selectedMessages;
    }

    public void setEditMessages(boolean editMessages) {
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
