/*
 * Shows the call history in a searchable list and starts a call back when an entry is tapped. Call
 * messages arrive through a callback registered with the application, and each delivery rebuilds
 * callLists, the full history, and searchedList, the filtered copy the adapter displays. Search
 * events from the event bus refilter searchedList from callLists. A tap maps the entry to its peer
 * and call type, then either launches the call screen with a bundle of call parameters or first
 * asks for the audio permission.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.adapters.CallListAdapter;
import com.ixmelor.busEvents.SearchItem;
import com.ixmelor.calling.MarshMallowPermission;
import com.ixmelor.calling.VideoCallActivity;
import com.ixmelor.models.CallList;
import com.ixmelor.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;

public class CallListFragment extends Fragment implements CallListAdapter.OnCallItemClickListener {
  private CallListAdapter callListAdapter;
  /**
   * Captured in onCreate and used as the context for the adapter and the layout manager.
   */
  private Activity activity = null;
  private List<CallList> callLists = new ArrayList<>();
  private List<CallList> searchedList = new ArrayList<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    // Registered here and unregistered in onDestroy, so search events stop reaching a destroyed
    // fragment.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_call_list, container, false);
    // Both lists are reset before they are refilled, so a recreated view starts from empty lists.
    callLists.clear();
    callLists.addAll(getAllCallsData());
    searchedList.clear();
    searchedList.addAll(callLists);
    // The adapter holds searchedList itself, so later changes to that list appear after
    // notifyDataSetChanged.
    callListAdapter = new CallListAdapter(activity, searchedList);
    RecyclerView callRecyclerView = view.findViewById(R.id.rv_call_list);
    callRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    callRecyclerView.setAdapter(callListAdapter);
    callListAdapter.setOnClickListener(this);
    contactCallList = view.findViewById(R.id.ib_contact_call_list);
    // The listener's onClick is empty, so tapping this button does nothing.
    contactCallList.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {}
        });
    return view;
  }

  /**
   * The returned list holds only what the callback added before registration returned; every
   * delivery, early or late, rewrites callLists and searchedList directly and refreshes the
   * adapter.
   */
  private Collection<? extends CallList> getAllCallsData() {
    List<CallList> list = new ArrayList<>();

    AppController appController = ((AppController) getActivity().getApplication());
    appController.registerAllCallsMessages(
        this,
        scrambleMessages -> {
          // A null delivery leaves the current lists unchanged.
          if (scrambleMessages != null) {
            callLists.clear();
            searchedList.clear();
            // Timestamps are kept as text in this pattern, formatted in the device's default
            // locale.
            SimpleDateFormat format =
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (ScrambleMessage item : scrambleMessages) {
              CallList callList = new CallList();
              callList.setFromId(item.getMessageFrom());
              callList.setToId(item.getMessageTo());
              callList.setName(item.getContactName());
              // Messages sent by this user appear as outgoing calls and all others as incoming
              // calls.
              callList.setLastCallStatus(
                  item.isMine()
                      ? getResources().getDrawable(R.drawable.ic_outgoing_picked)
                      : getResources().getDrawable(R.drawable.ic_incoming_picked));
              callList.setImgUrl(item.getMediaPath());
              callList.setCallType(item.getMediaType());
              callList.setTimestamp(format.format(item.getMessageDate()));
              list.add(callList);
              callLists.add(callList);
              searchedList.add(callList);
            }
            callListAdapter.notifyDataSetChanged();
          }
        });

    return list;
  }

  @Override
  public void onItemClick(int position) {
    // the adapter shows searchedList, so positions refer to it
    CallList list = searchedList.get(position);
    if (list != null) {
      // Audio calls map to call type 1; every other media type maps to 2.
      long callType = list.getCallType() == MediaTypes.AUDIO_CALL.ordinal() ? 1L : 2L;
      // An incoming call was made to this user, so the call back goes to its caller.
      String me = ScrambleApplication.getInstance().getCurrentUser().getUid() + Globals.getDomain();
      // Otherwise the entry is a call this user placed, and the call back goes to its toId.
      String peerId = me.equals(list.getToId()) ? list.getFromId() : list.getToId();

      callIntent(callType, peerId, list.getName(), list.getImgUrl());
    }
  }

  private void callIntent(
      long callType, String toUserId, String participantName, String profilePic) {
    AppController appController = AppController.getInstance();
    // Only one call is allowed at a time: while a call runs, a toast appears and nothing is
    // started.
    if (appController.isCallRunning())
      Toast.makeText(getActivity(), R.string.call_is_running, Toast.LENGTH_SHORT).show();
    else {
      // Without the audio-recording permission, only the permission request is made; nothing here
      // retries the call after the permission is granted.
      if (MarshMallowPermission.isAudioRecordAllowed(getActivity())) {
        ScrambleUser scrambleUser = ScrambleApplication.getInstance().getCurrentUser();
        Bundle bundle = new Bundle();
        bundle.putLong("callType", callType);
        bundle.putInt("callAction", 10);
        bundle.putBoolean("isGroup", false);
        // Each call gets a new random session id, and members stays empty because isGroup is
        // false.
        bundle.putString("sessionId", Utils.generateRandomString());
        bundle.putString("members", "");
        bundle.putString("userId", toUserId);
        bundle.putString("fromUserID", scrambleUser.getUid());
        bundle.putString("fromUserName", scrambleUser.getName());
        bundle.putString("participantName",
                !TextUtils.isEmpty(participantName) ? participantName : toUserId);
        bundle.putString("toProfilePic", profilePic);
        bundle.putString("profilePic", profilePic);

        Intent intent = new Intent(getActivity(), VideoCallActivity.class);
        intent.putExtras(bundle);
        // Launched with CALL_REQUEST as the request code.
        startActivityForResult(intent, CALL_REQUEST);
      } else MarshMallowPermission.recordAudio(getActivity(), 9);
    }
  }

  @Subscribe
  public void onItemSearched(SearchItem searchItem) {
    searchedList.clear();
    // An empty query restores the full history; otherwise entries whose name contains the query,
    // ignoring case, are kept in order, so the query "an" keeps both "Dana" and "ANNA".
    if (TextUtils.isEmpty(searchItem.getString())) searchedList.addAll(callLists);
    else {
      for (CallList item : callLists) {
        if (item.getName().toLowerCase().contains(searchItem.getString().toLowerCase()))
          searchedList.add(item);
      }
    }

    callListAdapter.notifyDataSetChanged();
  }

  /**
   * Request code used when launching the call screen.
   */
  int CALL_REQUEST = 1231;
  ImageButton contactCallList;
}
