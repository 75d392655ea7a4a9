/*
 * Shows the media messages of a group or a one-to-one chat as a horizontal strip. newInstance
 * stores the id, name, url and group flag as arguments, and onCreate reads them back. onCreateView
 * registers this fragment as the presenter's GroupMediaListener before requesting data, choosing
 * the group or one-to-one request by the flag. The presenter answers through the listener
 * callbacks with LiveData, which the fragment observes and turns into an adapter.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.Presenter.GroupMediaPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.ChatMediaAdapter;
import com.ixmelor.adapters.GroupMediaAdapter;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class GroupMediaFragment extends GroupMediaPresenter implements GroupMediaListener {


    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_GROUP_URL = "groupUrl";

    private String mGroupId;
    private String mGroupName;
    private boolean isGroup;
    private String mGroupUrl;

    RecyclerView mediaRecyclerView;
    private GroupMediaAdapter groupMediaAdapter;
    private ChatMediaAdapter chatMediaAdapter;

    /**
     * Values go into the arguments bundle rather than fields so they come back when the system
     * recreates the fragment.
     */
    public static GroupMediaFragment newInstance(String groupId, String groupName, String groupUrl, boolean isGroup) {
        GroupMediaFragment fragment = new GroupMediaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        args.putBoolean(ARG_IS_GROUP, isGroup);
        args.putString(ARG_GROUP_NAME, groupName);
        args.putString(ARG_GROUP_URL, groupUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If there are no arguments, isGroup stays false and the strings stay null, so the
            // one-to-one request is made with a null id.
            isGroup = getArguments().getBoolean(ARG_IS_GROUP, false);
            mGroupId = getArguments().getString(ARG_GROUP_ID);
            mGroupName = getArguments().getString(ARG_GROUP_NAME);
            mGroupUrl = getArguments().getString(ARG_GROUP_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_media, container, false);

        mediaRecyclerView = view.findViewById(R.id.mediaRecyclerView);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The listener is set before the request so the callbacks have a receiver when the
        // presenter answers.
        setGroupMediaListener(this);
        if (isGroup) {
            getGroupDetails(mGroupId);
        } else {
            // mGroupId is passed in both cases; only the presenter method called differs.
            getAllMediaMessages(mGroupId);
        }

        return view;
    }


    @Override
    public void setGroupDetails(ScrambleGroup group) {

    }

    @Override
    public void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> data) {
        // Observing with the view lifecycle owner stops updates when the view is destroyed, even
        // though the fragment itself lives on.
        data.observe(getViewLifecycleOwner(), scrambleGroupMessages -> {
            // Each non-empty emission builds a fresh adapter and replaces the old one. A null or
            // empty list leaves the current adapter in place, so the strip does not clear when the
            // list empties.
            if (scrambleGroupMessages != null && scrambleGroupMessages.size() > 0) {
                groupMediaAdapter = new GroupMediaAdapter(scrambleGroupMessages);
                mediaRecyclerView.setAdapter(groupMediaAdapter);

            }
        });
    }

    @Override
    public void get1to1MediaMessages(LiveData<List<ScrambleMessage>> data) {

        data.observe(getViewLifecycleOwner(), scrambleMessages -> {
            if (scrambleMessages != null && scrambleMessages.size() > 0) {
                     // The one-to-one adapter also takes the activity as context, unlike
                     // GroupMediaAdapter.
                     chatMediaAdapter = new ChatMediaAdapter(getActivity(), scrambleMessages);

                mediaRecyclerView.setAdapter(chatMediaAdapter);
            }
        });

    }
}
