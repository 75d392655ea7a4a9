/*
 * Shows a group's settings screen (name, avatar, creation line, member and media counts, member
 * list) and lets the user rename the group, open its media, add members, leave, or message or
 * remove a member from a long-press menu. The GroupSettingPresenter superclass reports data back
 * through the GroupSettingsListener callbacks once onCreate registers this fragment. Those
 * callbacks touch views, the adapter and the view lifecycle owner, so they must arrive after
 * onCreateView. Between onCreate and onDestroy the fragment is also on the default EventBus, where
 * GroupUpdateEvent posts refresh the avatar and name, including the posts it makes itself after a
 * rename.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.GroupSettingPresenter;
import com.ixmelor.R;
import com.ixmelor.activities.ImageViewActivity_;
import com.ixmelor.adapters.GroupMemberListAdapter;
import com.ixmelor.busEvents.GroupUpdateEvent;
import com.ixmelor.listeners.GroupSettingsListener;
import com.ixmelor.utils.Utils;

import java.text.MessageFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.StringHelper;

/**
 * The fields contacts, groupMemberListAdapter and mToUsername are not declared here and come from
 * the GroupSettingPresenter hierarchy, which this fragment shares state with.
 */
public class GroupSettingFragment extends GroupSettingPresenter implements View.OnClickListener, GroupSettingsListener, GroupMemberListAdapter.OnGroupItemClickListener {


    EditText edtGroupName;
    TextView tvGroupName;
    ImageView ivEditGroupName;
    ImageView ivBack;
    ImageView ivGroupImg;
    TextView tvMediaCount;
    ImageView ivMediaForward;
    TextView tvMemberCount;
    ImageView searchGroupMembers;
    TextView tvGroupCreatedAt;
    TextView tvLeaveGroup;
    private RecyclerView rvGroupMembers;
    private LinearLayout llAddMember;
    private Activity activity = null;
    /**
     * Rename toggle: false means the TextView shows the name and the pencil icon is up; true means
     * the EditText is shown with a tick icon.
     */
    private boolean isEditName = false;
    /**
     * Stays null until setGroupDetails runs; the avatar click and setAdmin check for null before
     * using it.
     */
    private ScrambleGroup scrambleGroup;
    EventBus bus = EventBus.getDefault();

    public GroupSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering as the listener here, before any view exists, lets the presenter hold the
        // callback target; the callbacks themselves still need onCreateView to have run.
        setGroupSettingsListener(this);
        // Paired with the unregister in onDestroy, so events are received for the whole fragment
        // lifetime, not just while the view exists.
        bus.register(this);
    }

    /**
     * Set by setAdmin and read when building the long-press menu, where only admins see the Remove
     * item.
     */
    boolean isGroupAdmin = false;
    /**
     * Kept so a repeated setAdmin call can detach the earlier observer before observing a new
     * lookup.
     */
    private LiveData<ScrambleContact> creatorNameLiveData;
    private Observer<ScrambleContact> creatorNameObserver;

    /**
     * Each part updates only when its value is non-empty; for example, the rename path posts
     * (name, null), so only the two name views change and the avatar is left alone.
     */
    @Subscribe
    public void onGroupUpdateEvent(GroupUpdateEvent groupUpdateEvent) {

        if (!TextUtils.isEmpty(groupUpdateEvent.getGroupUrl())) {
            Utils.getUtils().loadFullImage(activity, groupUpdateEvent.getGroupUrl(), ivGroupImg);

        }
        if (!TextUtils.isEmpty(groupUpdateEvent.getGroupName())) {
            edtGroupName.setText(groupUpdateEvent.getGroupName());
            tvGroupName.setText(groupUpdateEvent.getGroupName());
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_group_setting, container, false);
        intializing(v);
        activity = getActivity();
        // Clearing the shared list before building the adapter keeps a recreated view from showing
        // members from an earlier view.
        contacts.clear();
        groupMemberListAdapter = new GroupMemberListAdapter(activity, contacts);
        groupMemberListAdapter.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvGroupMembers.setLayoutManager(linearLayoutManager);
        rvGroupMembers.setAdapter(groupMemberListAdapter);

        // A new view starts in display mode, so the first pencil tap must enter edit mode.
        isEditName = false;
        return v;
    }

    /**
     * Looks up every view this class uses and routes all their clicks to onClick, which switches
     * on the view id.
     */
    private void intializing(View v) {

        edtGroupName = v.findViewById(R.id.edt_Group_name);
        ivEditGroupName = v.findViewById(R.id.iv_edit_group_name);
        ivBack = v.findViewById(R.id.iv_back_group_chat);
        ivGroupImg = v.findViewById(R.id.imageViewGroupAvatar);
        tvMediaCount = v.findViewById(R.id.tv_media_count);
        ivMediaForward = v.findViewById(R.id.iv_media_forward);
        tvMemberCount = v.findViewById(R.id.textViewMemberCount);
        llAddMember = v.findViewById(R.id.ll_add_new_group_member);
        searchGroupMembers = v.findViewById(R.id.search_group_members);
        rvGroupMembers = v.findViewById(R.id.rv_group_members);
        tvLeaveGroup = v.findViewById(R.id.tv_leave_group);
        tvGroupCreatedAt = v.findViewById(R.id.tv_group_created_at);
        tvGroupName = v.findViewById(R.id.textViewGroupName);
        ivBack.setOnClickListener(this);
        ivMediaForward.setOnClickListener(this);
        llAddMember.setOnClickListener(this);
        searchGroupMembers.setOnClickListener(this);
        tvLeaveGroup.setOnClickListener(this);
        ivEditGroupName.setOnClickListener(this);
        ivGroupImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back_group_chat:
                activity.onBackPressed();
                break;
            case R.id.iv_edit_group_name:
                // Second tap (tick icon) commits: it restores display mode and copies the edited
                // text into the TextView before sending it out.
                if (isEditName) {
                    isEditName = false;
                    ivEditGroupName.setImageResource(R.drawable.ic_edit_icon);
                    edtGroupName.setVisibility(View.GONE);
                    tvGroupName.setVisibility(View.VISIBLE);
                    tvGroupName.setText(edtGroupName.getText().toString());
                    // The server call needs a full group JID, so a bare name without "@" gets the
                    // MUC domain appended; a value already containing "@" is passed unchanged.
                    AppController.getInstance().changeGroupName(mToUsername.contains("@") ?
                            mToUsername : mToUsername + Globals.getMucDomain(), edtGroupName.getText().toString());
                    Utils.hideKeyboard(getActivity(), edtGroupName);
                    // The new name is pushed both on EventBus with a null URL and as the
                    // "zalvovo.xmpp.group.update" broadcast carrying a "groupName" extra; neither
                    // path checks that the text changed or is non-empty.
                    EventBus.getDefault().post(new GroupUpdateEvent(edtGroupName.getText().toString(), null));
                    if (getActivity() != null) {
                        getActivity().sendBroadcast(new Intent("zalvovo.xmpp.group.update")
                                .putExtra("groupName", edtGroupName.getText().toString()));
                    }
                } else {
                    // First tap enters edit mode and seeds the EditText with the name currently
                    // shown.
                    isEditName = true;
                    ivEditGroupName.setImageResource(R.drawable.ic_tick);
                    tvGroupName.setVisibility(View.GONE);
                    edtGroupName.setVisibility(View.VISIBLE);
                    edtGroupName.setText(tvGroupName.getText().toString());
                }

                break;
            case R.id.iv_media_forward:
                // The count text is filled by getGroupMediaMessages, so "0" means the observed
                // list was empty; before that observer fires, the text is whatever the layout
                // holds.
                if (!tvMediaCount.getText().toString().equals("0")) {
                    openGroupMediaFragment(scrambleGroup.getJid(), scrambleGroup.getName(), scrambleGroup.getAvatarUrl());
                }
                break;
            case R.id.ll_add_new_group_member:
                addMember();
                break;
            case R.id.tv_leave_group:
                leaveGroup();
                break;
            case R.id.imageViewGroupAvatar:
                if (scrambleGroup != null) {
                    // Opens the full-screen image viewer with the avatar URL and group identity;
                    // the click is ignored until setGroupDetails has supplied a group.
                    ImageViewActivity_.intent(activity)
                            .extra("url", scrambleGroup.getAvatarUrl())
                            .extra("groupId", scrambleGroup.getJid())
                            .extra("groupName", scrambleGroup.getName())
                            .extra("is_video", false)
                            .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .start();
                }

                break;
        }
    }

    /**
     * The adapter gets the group JID here. The avatar load is skipped for an empty URL or a
     * destroyed activity. The "Created: <time>" line may later be replaced by setAdmin with the
     * creator's name.
     */
    @Override
    public void setGroupDetails(ScrambleGroup scrambleGroup) {
        this.scrambleGroup = scrambleGroup;
        groupMemberListAdapter.setGroupId(this.scrambleGroup.getJid());
        tvGroupName.setText(scrambleGroup.getName());
        if (!TextUtils.isEmpty(scrambleGroup.getAvatarUrl()) && !activity.isDestroyed()) {
            Utils.getUtils().loadFullImage(activity, scrambleGroup.getAvatarUrl(), ivGroupImg);
        }
        if (scrambleGroup.getCreatedDate() != null)
            tvGroupCreatedAt.setText(MessageFormat.format("Created: {0}", DateFormatter.getCreatedTime(scrambleGroup.getCreatedDate())));
    }


    @Override
    public void setMemberCount(int count) {
        // MessageFormat formats the int with the locale's grouping, so 1234 shows as "1,234" in an
        // English locale rather than "1234".
        tvMemberCount.setText(MessageFormat.format("{0}", count));
    }

    @Override
    public void setAdmin(boolean isAdmin, String occupantJid) {
        isGroupAdmin = isAdmin;
        llAddMember.setVisibility(isAdmin ? View.VISIBLE : View.GONE);

        final String[] name = new String[1];
        ScrambleUser scrambleUser = AppController.getInstance().getCurrentUser();
        // The current user's uid is compared with the JID minus its domain; on a match the local
        // user's name is used at once, with no lookup.
        if (scrambleUser.getUid().equals(StringHelper.removeDomain(occupantJid))) {
            name[0] = scrambleUser.getName();
            if (scrambleGroup != null && scrambleGroup.getCreatedDate() != null) {
                tvGroupCreatedAt.setText(MessageFormat.format("Created by {0}, {1}", name[0], DateFormatter.getCreatedTime(scrambleGroup.getCreatedDate())));
            }
        } else {
            final Observer<ScrambleContact> observer = contact -> {
                if (contact != null) {
                    name[0] = contact.getName();
                    if (scrambleGroup != null && scrambleGroup.getCreatedDate() != null) {
                        tvGroupCreatedAt.setText(MessageFormat.format("Created by {0}, {1}", name[0], DateFormatter.getCreatedTime(scrambleGroup.getCreatedDate())));
                    }
                }
            };
            // Detaching the previous observer keeps repeated setAdmin calls from leaving several
            // observers that could overwrite the label with different names.
            if (creatorNameLiveData != null) {
                creatorNameLiveData.removeObserver(creatorNameObserver);
            }
            creatorNameLiveData = AppController.getInstance().getNameByJid(occupantJid);
            creatorNameObserver = observer;
            // Bound to the view lifecycle, so updates stop when the view is destroyed;
            // getViewLifecycleOwner requires the view to exist at call time.
            creatorNameLiveData.observe(getViewLifecycleOwner(), observer);
        }
    }

    @Override
    public void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> liveData) {
        // Every emission rewrites the count, so the label follows the database; null emissions
        // keep the last value.
        final Observer<List<ScrambleGroupMessage>> observer = messages -> {
            if (messages != null) {
                tvMediaCount.setText(String.valueOf(messages.size()));
            }
        };

        liveData.observe(getViewLifecycleOwner(), observer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onItemLongClick(Contactable contactable, View v) {
        // The user's uid plus Globals.getDomain() forms a full JID so it can be compared with the
        // member's JID.
        ScrambleUser scrambleUser = AppController.getInstance().getCurrentUser();
        String fromJid = scrambleUser.getUid() + Globals.getDomain();

        // true when the long-pressed member is the current user
        boolean isFriend = fromJid.equals(contactable.getJid());

        // Menu item 0 is "Message" and item 1 is "Remove". Both are hidden on the user's own row,
        // and Remove also needs isGroupAdmin.
        PopupMenu popupMenu = new PopupMenu(activity, v);
        popupMenu.inflate(R.menu.group_options_menu);
        MenuItem item = popupMenu.getMenu().getItem(0);
        item.setTitle("Message " + contactable.getName());
        item.setVisible(!isFriend);
        MenuItem item1 = popupMenu.getMenu().getItem(1);
        // A member with an empty name gives the title "Remove " with nothing after it.
        item1.setTitle("Remove " + (!TextUtils.isEmpty(contactable.getName()) ? contactable.getName() : ""));
        item1.setVisible(!isFriend && isGroupAdmin);

        popupMenu.setOnMenuItemClickListener(item12 -> {
            switch (item12.getItemId()) {
                case R.id.menu_message:
                    Bundle bundle = new Bundle();
                    bundle.putString("ContactName", contactable.getName());
                    // The chat screen receives the peer's JID without its domain and the sender as
                    // the bare uid.
                    bundle.putString("JabberIdToString", StringHelper.removeDomain(contactable.getJid()));
                    bundle.putString("ContactNameString", contactable.getName());
                    bundle.putString("JabberIdFromString", scrambleUser.getUid());
                    bundle.putString("ContactAvatar", contactable.getAvatarUrl());
                    openChatFragment(bundle);
                    break;
                case R.id.menu_remove:
                    String occupantJid = contactable.getJid();
                    // Asks AppController to remove that occupant's full JID from this group's JID.
                    AppController.getInstance().removeMUCOccupant(scrambleGroup.getJid(), occupantJid);
                    break;
                default:
                    break;
            }
            return false;
        });
        popupMenu.setGravity(Gravity.END);
        popupMenu.show();
    }

    /**
     * Replaces whatever is in start_container with a ChatFragment and records the transaction on
     * the back stack as "chat", so Back returns to this settings screen.
     */
    private void openChatFragment(Bundle data) {
        Fragment frag = new ChatFragment();
        frag.setArguments(data);

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.start_container, frag, "chat");
        ft.addToBackStack("chat");
        ft.commit();
    }
}
