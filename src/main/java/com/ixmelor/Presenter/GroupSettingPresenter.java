/*
 * Drives a group's settings screen: on view creation it reads the group name from the arguments,
 * observes the group's details, passes the group's media messages to a GroupSettingsListener and
 * starts watching members. Each member update yields a deduplicated list of bare ids, a member
 * count and setUserAdmin calls, then registers a contact observer that refills contacts for the
 * adapter. Other methods leave the group, add a contact fetched from the server, and open the
 * add-member or media screens. The listener must be set before onViewCreated runs.
 */
package com.ixmelor.Presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.GroupMemberListAdapter;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.NewUserModel;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.fragments.NewGroupFragment;
import com.ixmelor.listeners.GroupSettingsListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.utils.StringHelper;

public class GroupSettingPresenter extends BaseFragment {
    private GroupSettingsListener groupSettingsListener;

    public GroupSettingsListener getGroupSettingsListener() {
        return groupSettingsListener;
    }

    public void setGroupSettingsListener(GroupSettingsListener groupSettingsListener) {
        this.groupSettingsListener = groupSettingsListener;
    }

    /**
     * Refilled in place by updateGroupMembers, with groupMemberListAdapter notified after each
     * refill.
     */
    protected ArrayList<Contactable> contacts = new ArrayList<>();
    protected GroupMemberListAdapter groupMemberListAdapter;
    /**
     * Group name without a domain; every lookup appends Globals.getMucDomain() to it.
     */
    protected String mToUsername;

    public void setUserAdmin(boolean admin, String userId) {
        getGroupSettingsListener().setAdmin(admin, userId);
    }

    protected LiveData<List<ScrambleGroupMember>> getGroupMembers() {
        String toJabberId = mToUsername + Globals.getMucDomain();
        return AppController.getInstance().getGroupMembers(toJabberId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null and hold this key.
        mToUsername = getArguments().getString("JabberIdToString");
        // Group updates are delivered while the fragment's view exists.
        AppController.getInstance().getGroupDetailByJid(mToUsername + Globals.getMucDomain()).observe(getViewLifecycleOwner(), (ScrambleGroup scrambleGroup) -> {
            if (scrambleGroup != null) {
                getGroupSettingsListener().setGroupDetails(scrambleGroup);
            }
        });
        LiveData<List<ScrambleGroupMessage>> contactList = AppController.getInstance().getAllMediaMessages(mToUsername + Globals.getMucDomain());
        getGroupSettingsListener().getGroupMediaMessages(contactList);
        showMembers();
    }

    private void showMembers() {
        // The current user's full id, computed once and compared with each member's full JID.
        String mMyUserId = AppController.getInstance().getCurrentUser().getUid() + Globals.getDomain();
        AppController.getInstance().registerGroupMemberObserver(GroupSettingPresenter.this, mToUsername, (List<ScrambleGroupMember> members) -> {
            List<String> memberList = new ArrayList<>();
            if (members != null) {
                for (ScrambleGroupMember scrambleGroupMember : members) {
                    String jid = StringHelper.removeDomain(scrambleGroupMember.getMemberJid());
                    // Removing and re-adding keeps one entry per id, placed where its last
                    // occurrence falls; for example, ids a, b, a give b, a.
                    if (memberList.contains(jid)) {
                        memberList.remove(jid);
                    }
                    memberList.add(jid);
                    // Only members of type 0 call setUserAdmin, with true when that member is the
                    // current user.
                    if (scrambleGroupMember.getMemberType() == 0) {
                        setUserAdmin(scrambleGroupMember.getMemberJid().equals(mMyUserId), scrambleGroupMember.getMemberJid());
                    }
                }

                getGroupSettingsListener().setMemberCount(memberList.size());
            }
            // With a null emission the count is not updated and an empty list is passed on.
            updateGroupMembers(memberList);
        });
    }

    private void updateGroupMembers(List<String> membersList) {
        // Each member update registers this observer again with the new list.
        AppController.getInstance().registerGroupAddedContactObserver(GroupSettingPresenter.this, membersList, (List<ScrambleContact> contacts) -> {
            if (contacts != null) {
                this.contacts.clear();
                this.contacts.addAll(contacts);
                groupMemberListAdapter.notifyDataSetChanged();
                // After the refill, each named contact's uid is removed from membersList, so it
                // keeps only ids with no named contact.
                for (ScrambleContact contact : contacts) {
                    if (!TextUtils.isEmpty(contact.getName())) {
                        membersList.remove(contact.getUid());
                    }
                }

            }
        });
    }

    protected void leaveGroup() {
        showLoading();
        // hide() runs whatever the status. On success, the "group_chat" entry the chat was pushed
        // under and "home" are popped inclusively.
        AppController.getInstance().leaveGroup(mToUsername, status -> {
            if (status) {
                // getActivity() is used without a check, so the fragment must still be attached
                // when the callback arrives.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack("group_chat", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fm.popBackStack("home", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            hide();
        });
    }

    /**
     * Fetches uid's profile and stores it as a local contact, then calls showMembers again so the
     * member observers pick up the new contact.
     */
    protected void addContactApiCall(final String uid) {

        Retrofit retrofit = ApiClient.getRetrofitInstance();
        ApiInterface apiInterface = retrofit.create(ApiInterface.class);
        Call<NewUserModel> call = apiInterface.getUserProfile(uid);
        call.enqueue(new Callback<NewUserModel>() {
            @Override
            public void onResponse(@NonNull Call<NewUserModel> call, @NonNull Response<NewUserModel> response) {

                NewUserModel userProfileResponse = response.body();
                if (userProfileResponse == null)
                    return;

                int username = userProfileResponse.username;
                String email = userProfileResponse.email;
                String phone = userProfileResponse.fullName;
                String status = userProfileResponse.statusMsg;
                String imgLink = userProfileResponse.avatar;
                String token = userProfileResponse.sessionId;

                // A null body or a username of 0 ends the call without a message.
                if (username == 0)
                    return;

                // name is the numeric username as text, the JID is the email field, the status is
                // the fullName field and the avatar is the avatar link.
                String name = username + "";
                String jid = email;
                String status_msg = phone;
                String avatar = imgLink;
                AppController.getInstance().addContact(jid, name, status_msg, avatar, false);
                showMembers();
            }

            @Override
            public void onFailure(@NonNull Call<NewUserModel> call, @NonNull Throwable t) {
                // Failures are dropped after cancelling; nothing is shown.
                call.cancel();
            }
        });

    }

    /**
     * Opens NewGroupFragment in start_container with the bare group name and isAlreadyAGroup set;
     * the back stack entry named GroupSetting lets back return here.
     */
    protected void addMember() {
        Fragment fragment;
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAlreadyAGroup", true);
        bundle.putString("groupId", mToUsername);
        fragment = new NewGroupFragment();
        fragment.setArguments(bundle);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.start_container, fragment, "newgroup");
        ft.addToBackStack("GroupSetting");
        ft.commit();
    }

    /**
     * is_group true tells the media screen this is a group, unlike the one-to-one call in
     * ContactInfoPresenter.
     */
    protected void openGroupMediaFragment(String groupId, String contactName, String statusMsg) {
        Bundle bundle = new Bundle();
        bundle.putString("groupId", groupId);
        bundle.putString("groupName", contactName);
        bundle.putString("group_avatar_url", statusMsg);
        bundle.putBoolean("is_group", true);
        if (getActivity() != null) {
            // 17: show the media fragment
            ((StartActivity) getActivity()).performAction(17, bundle);
        }
    }
}
