/*
 * Shows a chat's shared media in a three-column grid. Its settings come from the arguments bundle
 * that newInstance writes. onCreateView registers the fragment as the presenter's media listener,
 * then starts either the group query or the one-to-one query, chosen by the group flag. Each
 * listener callback observes the LiveData it receives against the view lifecycle, and puts a new
 * adapter on the grid whenever a non-empty list arrives.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.Presenter.GroupSharedMediaPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.GroupMediaAdapter;
import com.ixmelor.adapters.SharedMediaListAdapter;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

/**
 * Extends the presenter and is also its GroupMediaListener, so the query calls and the callbacks
 * they lead to go through this one object.
 */
public class GroupSharedMediaFragment extends GroupSharedMediaPresenter implements GroupMediaListener {
    private RecyclerView mediaRecyclerView;
    private SharedMediaListAdapter chatMediaAdapter;
    private GroupMediaAdapter groupMediaAdapter;
    /**
     * Chooses which query onCreateView starts: true asks for group details, false asks for
     * one-to-one media.
     */
    private boolean isGroup;
    /**
     * Passed to whichever query runs, so it holds the id for both kinds of chat.
     */
    private String mGroupId;
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_URL = "groupUrl";
    private String mGroupName;
    private String mGroupUrl;

    public GroupSharedMediaFragment() {
        //required constructor

    }

    /**
     * Keeps the values in the arguments bundle rather than in fields, so they survive when the
     * framework recreates the fragment through the empty constructor. onCreate reads them back
     * under the same keys.
     */
    public static GroupSharedMediaFragment newInstance(String mGroupId, String mGroupName, String mGroupUrl, boolean isGroup) {
        GroupSharedMediaFragment lFragment = new GroupSharedMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_GROUP_ID, mGroupId);
        bundle.putBoolean(ARG_IS_GROUP, isGroup);
        bundle.putString(ARG_GROUP_NAME, mGroupName);
        bundle.putString(ARG_GROUP_URL, mGroupUrl);
        lFragment.setArguments(bundle);
        return lFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, every field stays at its default (false and nulls), so onCreateView
        // starts the one-to-one query with a null id.
        if (getArguments() != null) {
            // A missing flag defaults to false and takes the one-to-one path.
            isGroup = getArguments().getBoolean(ARG_IS_GROUP, false);
            mGroupId = getArguments().getString(ARG_GROUP_ID);
            mGroupName = getArguments().getString(ARG_GROUP_NAME);
            mGroupUrl = getArguments().getString(ARG_GROUP_URL);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_group_media, container, false);
        mediaRecyclerView = rootView.findViewById(R.id.mediaRecyclerView);

        mediaRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Registered before either query starts, so callbacks that the query triggers can reach
        // this fragment.
        setGroupMediaListener(this);
        if (isGroup) {
            getGroupDetails(mGroupId);
        } else {
            getAllMediaMessages(mGroupId);
        }
        return rootView;
    }

    @Override
    public void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> groupMessages) {
        // Observing with the view's lifecycle owner stops delivery once the view is destroyed, so
        // the grid is not touched after onDestroyView.
        groupMessages.observe(getViewLifecycleOwner(), mediaMessage -> {
            // A null or empty list keeps whatever adapter was set before. Each non-empty emission
            // builds a new adapter instead of updating the old one.
            if (mediaMessage != null && mediaMessage.size() > 0) {
                groupMediaAdapter = new GroupMediaAdapter(mediaMessage);
                mediaRecyclerView.setAdapter(groupMediaAdapter);
            }
        });
    }

    @Override
    public void setGroupDetails(ScrambleGroup mScrambleGroup) {

    }

    @Override
    public void get1to1MediaMessages(LiveData<List<ScrambleMessage>> groupMessages) {
        // Same pattern as the group callback, but over one-to-one messages with the shared-media
        // list adapter.
        groupMessages.observe(getViewLifecycleOwner(), mediaMessage -> {
            if (mediaMessage != null && mediaMessage.size() > 0) {
                chatMediaAdapter = new SharedMediaListAdapter(mediaMessage);
                mediaRecyclerView.setAdapter(chatMediaAdapter);
            }
        });
    }
}
