/*
 * Displays the chat list built by ChatsListPresenter, with search and a button that opens the
 * contact list. The presenter's merged list is the full set, and searchList is the filtered copy
 * the adapter shows. searchList is refilled from merged when the view is created and on each
 * search event from the event bus. A tap passes the tapped entry to the presenter's onItemClicked.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.Presenter.ChatsListPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.ChatListAdapter;
import com.ixmelor.busEvents.SearchItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zalvovo.xmpp.core.Contactable;

public class ChatsListFragment extends ChatsListPresenter
    implements ChatListAdapter.OnItemClickListener {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Search events reach onItemSearched only between this call and the unregister in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_chats_list, container, false);
    searchList.clear();
    searchList.addAll(merged);
    // The adapter holds searchList itself, so the positions passed to onItemClick index into it.
    chatListAdapter = new ChatListAdapter(searchList);
    RecyclerView chatListRecyclerView = view.findViewById(R.id.rv_chat_lsit);
    chatListRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    chatListRecyclerView.setAdapter(chatListAdapter);
    chatListAdapter.setOnClickListener(this);
    ImageButton ibContactList = view.findViewById(R.id.ib_contact_list);
    ibContactList.setOnClickListener(
        v -> {
          FragmentManager fm = activity.getSupportFragmentManager();
          ContactListFragment fragment = new ContactListFragment();
          FragmentTransaction transaction = fm.beginTransaction();
          // Replaces whatever fills the start container and records the step on the back stack
          // under "home", so Back restores the chat list.
          transaction.replace(R.id.start_container, fragment, "contactlist");
          transaction.addToBackStack("home");
          transaction.commit();
        });
    return view;
  }

  @Override
  public void onItemClick(int position) {
    onItemClicked(searchList.get(position));
  }

  @Subscribe
  public void onItemSearched(SearchItem item) {
    searchList.clear();
    // An empty query shows all of merged; otherwise names are matched as case-insensitive
    // substrings, so "jo" matches "John".
    if (TextUtils.isEmpty(item.getString())) searchList.addAll(merged);
    else {
      for (Contactable contactable : merged) {
        if (contactable.getName().toLowerCase().contains(item.getString().toLowerCase()))
          searchList.add(contactable);
      }
    }
    chatListAdapter.notifyDataSetChanged();
  }

  @Override
  public void onItemLongClick(Contactable contactable, int position) {
  }
}
