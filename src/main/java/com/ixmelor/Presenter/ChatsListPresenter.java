package com.ixmelor.Presenter;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.ixmelor.AppController;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.ChatListAdapter;
import com.ixmelor.fragments.BaseFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleUser;

/**
 * Base fragment of the chat list: keeps the contacts with a chat and the groups in step with the
 * database, merged into one list with the latest message first, and opens the chat of a tapped row.
 */
public class ChatsListPresenter extends BaseFragment {
    protected FragmentActivity activity;
    /**
     * Every chat and group, latest first. searchList is what the adapter shows.
     */
    protected List<Contactable> merged = new ArrayList<>();
    protected List<Contactable> searchList = new ArrayList<>();
    protected ChatListAdapter chatListAdapter;

    private List<ScrambleContact> chattedContacts = new ArrayList<>();
    private List<ScrambleGroup> groups = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppController appController = AppController.getInstance();
        appController.registerAllChattedUsers(this, contacts -> {
            if (contacts != null) {
                chattedContacts = contacts;
                mergeChats();
            }
        });
        appController.registerGroupObserver(this, scrambleGroups -> {
            if (scrambleGroups != null) {
                groups = scrambleGroups;
                mergeChats();
            }
        });
    }

    /**
     * A new delivery of either list shows every chat again, like the call list does.
     */
    private void mergeChats() {
        merged.clear();
        merged.addAll(chattedContacts);
        merged.addAll(groups);
        merged.sort((first, second) -> Long.compare(time(second.getMessageDate()), time(first.getMessageDate())));
        searchList.clear();
        searchList.addAll(merged);
        if (chatListAdapter != null) {
            chatListAdapter.notifyDataSetChanged();
        }
    }

    private static long time(Date date) {
        return date == null ? Long.MIN_VALUE : date.getTime();
    }

    /**
     * A contact opens the chat (7) and a group the group chat (18), with the bundles the chat
     * screens read.
     */
    protected void onItemClicked(Contactable contactable) {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (contactable == null || user == null || getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("ContactNameString", contactable.getName());
        bundle.putString("JabberIdToString", contactable.getUid());
        bundle.putString("JabberIdFromString", user.getUid());
        bundle.putString("ContactNumberString", contactable.getPhoneNumber());
        bundle.putString("ContactAvatar", contactable.getAvatarUrl());
        if (contactable.isGroup()) {
            ScrambleGroup group = (ScrambleGroup) contactable;
            bundle.putString("GroupName", group.getName());
            bundle.putBoolean("IS_PRODUCT_GROUP", group.isProductGroup());
            if (group.isProductGroup()) {
                bundle.putString("ProductId", group.getProductId());
                bundle.putString("ProductName", group.getProductName());
                bundle.putString("ProductPrice", group.getProductPrice());
                bundle.putString("ProductRating", String.valueOf(group.getProductRating()));
                bundle.putString("ProductSku", group.getProductSku());
            }
            ((StartActivity) getActivity()).performAction(18, bundle);
        } else {
            bundle.putString("ContactName", contactable.getName());
            ((StartActivity) getActivity()).performAction(7, bundle);
        }
    }
}
