/*
 * Lists shared audio messages for either a group or a one-to-one chat, chosen by the is_group
 * argument. newInstance packs the arguments, and onCreate reads them back. onCreateView binds the
 * RecyclerView, registers this fragment with the presenter as its GroupMediaListener, and then
 * calls getGroupDetails or getAllMediaMessages. LiveData results arrive through
 * getGroupMediaMessages or get1to1MediaMessages, each of which installs the matching adapter type.
 * Row taps go to the parent SharedMediaFragment captured in onAttach, which plays the audio.
 */
package com.ixmelor.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.Presenter.GroupSharedAudioPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.GroupAudioAdapter;
import com.ixmelor.adapters.SharedAudioListAdapter;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class GroupSharedAudioFragment extends GroupSharedAudioPresenter implements GroupMediaListener, SharedAudioListAdapter.OnSharedAudioItemListener, GroupAudioAdapter.OnGroupSharedAudioItemListener {

    /**
     * Filled in by ButterKnife.bind in onCreateView through GroupSharedAudioFragment_ViewBinding;
     * it is null before that call.
     */
    @BindView(R.id.rvAudio)
    RecyclerView rvAudio;
    /**
     * These keys are shared by newInstance and onCreate and must stay identical in both.
     */
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_URL = "groupUrl";

    /**
     * Selects the group path or the one-to-one path in onCreateView; it reads as false when the
     * argument is missing.
     */
    private boolean isGroup;
    /**
     * The same id is passed to the presenter in both modes.
     */
    private String mGroupId;
    private String mGroupName;
    private String mGroupUrl;
    private SharedAudioListAdapter sharedAudioListAdapter;
    private GroupAudioAdapter groupAudioAdapter;

    public GroupSharedAudioFragment() {
        // Required empty public constructor
    }

    public static GroupSharedAudioFragment newInstance(String groupId, String groupName, String groupUrl, boolean isGroup) {
        GroupSharedAudioFragment fragment = new GroupSharedAudioFragment();
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        args.putBoolean(ARG_IS_GROUP, isGroup);
        args.putString(ARG_GROUP_NAME, groupName);
        args.putString(ARG_GROUP_URL, groupUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults, so onCreateView takes the one-to-one
        // path with a null id.
        if (getArguments() != null) {
            isGroup = getArguments().getBoolean(ARG_IS_GROUP, false);
            mGroupId = getArguments().getString(ARG_GROUP_ID);
            mGroupName = getArguments().getString(ARG_GROUP_NAME);
            mGroupUrl = getArguments().getString(ARG_GROUP_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_audio, container, false);
        ButterKnife.bind(this, view);
        rvAudio.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener must be registered before either request so the presenter has somewhere to
        // deliver results.
        setGroupMediaListener(this);
        if (isGroup) {
            getGroupDetails(mGroupId);
        } else {
            getAllMediaMessages(mGroupId);
        }
        return view;
    }

    @Override
    public void setGroupDetails(ScrambleGroup scrambleGroup) {
    }

    @Override
    public void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> liveData) {
        final Observer<List<ScrambleGroupMessage>> observer = messages -> {
            // Each non-empty emission builds a new adapter rather than updating the old one. A
            // null or empty emission leaves whatever adapter is already set.
            if (messages != null && messages.size() > 0) {
                groupAudioAdapter = new GroupAudioAdapter(messages);
                groupAudioAdapter.setOnClickListener(this);
                rvAudio.setAdapter(groupAudioAdapter);
            }
        };

        // Bound to the view lifecycle so the observer stops when the view is destroyed; it needs
        // the view to exist when called.
        liveData.observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void get1to1MediaMessages(LiveData<List<ScrambleMessage>> liveData) {
        final Observer<List<ScrambleMessage>> observer = messages -> {
            if (messages != null && messages.size() > 0) {
                sharedAudioListAdapter = new SharedAudioListAdapter(messages);
                sharedAudioListAdapter.setOnClickListener(this);
                rvAudio.setAdapter(sharedAudioListAdapter);
            }
        };

        liveData.observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SharedMediaFragment parent is adopted as the player; otherwise playAudioListener
        // keeps its inherited value.
        if (getParentFragment() instanceof SharedMediaFragment) {
            playAudioListener = (SharedMediaFragment) getParentFragment();
        }

    }

    /**
     * One-to-one rows report a ScrambleMessage, and the overload below handles group rows with a
     * ScrambleGroupMessage.
     */
    @Override
    public void onSharedAudioItemClick(ScrambleMessage message) {
        playAudioListener.playAudio(message);
    }

    @Override
    public void onSharedAudioItemClick(ScrambleGroupMessage message) {
        playAudioListener.playGroupAudio(message);
    }
}
