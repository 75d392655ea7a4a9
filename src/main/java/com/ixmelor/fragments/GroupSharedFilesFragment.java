/*
 * Lists shared files for either a group or a one-to-one chat, chosen by the is_group argument.
 * newInstance stores the arguments, and onCreate reads them back. onCreateView binds the
 * RecyclerView, registers this fragment as the presenter's GroupMediaListener, and then calls
 * getGroupDetails or getAllMediaMessages. The resulting LiveData reaches getGroupMediaMessages or
 * get1to1MediaMessages, which install a group or one-to-one adapter. A tapped file opens in an
 * external app through FileHelper.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.GroupSharedFilesPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.GroupFileAdapter;
import com.ixmelor.adapters.SharedFilesListAdapter;
import com.ixmelor.listeners.GroupMediaListener;
import com.ixmelor.utils.Utils;

import java.io.File;
import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.helper.FileHelper;

public class GroupSharedFilesFragment extends GroupSharedFilesPresenter implements GroupMediaListener, SharedFilesListAdapter.OnSharedFileItemListener, GroupFileAdapter.OnGroupSharedFileItemListener {

    /**
     * Assigned by ButterKnife.bind in onCreateView through GroupSharedFilesFragment_ViewBinding;
     * it is null until then.
     */
    @BindView(R.id.rvFiles)
    RecyclerView rvFiles;

    /**
     * These keys link newInstance to onCreate; changing one side alone would lose that argument.
     */
    private static final String ARG_IS_GROUP = "is_group";
    private static final String ARG_GROUP_ID = "groupId";
    private static final String ARG_GROUP_NAME = "groupName";
    private static final String ARG_GROUP_URL = "groupUrl";

    /**
     * Reads as false when arguments are absent, which sends onCreateView down the one-to-one path.
     */
    private boolean isGroup;
    private String mGroupId;
    private String mGroupName;
    private String mGroupUrl;
    private SharedFilesListAdapter sharedFilesListAdapter;
    private GroupFileAdapter groupFileAdapter;

    public GroupSharedFilesFragment() {
        // Required empty public constructor
    }

    public static GroupSharedFilesFragment newInstance(String groupId, String groupName, String groupUrl, boolean isGroup) {
        GroupSharedFilesFragment fragment = new GroupSharedFilesFragment();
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
        View view = inflater.inflate(R.layout.fragment_group_shared_files, container, false);
        ButterKnife.bind(this, view);
        rvFiles.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Registered before the request so the presenter can deliver its LiveData to this
        // fragment.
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
            // Each non-empty emission replaces the adapter with a new one. Null or empty lists
            // keep the adapter already shown.
            if (messages != null && messages.size() > 0) {
                groupFileAdapter = new GroupFileAdapter(messages);
                groupFileAdapter.setOnClickListener(this);
                rvFiles.setAdapter(groupFileAdapter);
            }
        };

        // Observation is tied to the view lifecycle and ends when the view is destroyed.
        liveData.observe(getViewLifecycleOwner(), observer);
    }
    @Override
    public void get1to1MediaMessages(LiveData<List<ScrambleMessage>> liveData) {
        final Observer<List<ScrambleMessage>> observer = messages -> {
            // The same rule applies to the one-to-one list: only a non-empty list replaces the
            // current adapter.
            if (messages != null && messages.size() > 0) {
                sharedFilesListAdapter = new SharedFilesListAdapter(messages);
                sharedFilesListAdapter.setOnClickListener(this);
                rvFiles.setAdapter(sharedFilesListAdapter);
            }
        };

        liveData.observe(getViewLifecycleOwner(), observer);
    }


    @Override
    public void onSharedFileClick(String filePath) {
        // An empty or null path does nothing. Any exception from opening the file, such as no app
        // able to handle it, shows the "no app found" warning toast instead of crashing.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                FileHelper.openFile(getActivity(), new File(filePath));
            } catch (Exception e) {
                Utils.showWarningToast(getActivity(), AppController.getInstance().getString(R.string.no_app_found));
            }
        }
    }
}
