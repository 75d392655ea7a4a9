/*
 * Lists the user's contacts and groups, each with a checkbox, and collects the chosen uids. Two
 * AppController observers each refill their own source list and then rebuild the combined list the
 * adapter shows. Tapping a row toggles its uid in the contact or the group selection, chosen by
 * the row's isGroup. Forward pops this screen synchronously and then passes both selections to the
 * chat that opened it.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.GroupChatPresenter;
import com.ixmelor.R;

import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;

/**
 * The contacts and groups to forward the selected chat messages to (performAction 23). Forward
 * goes back to the chat the messages were selected in (the target fragment StartActivity sets)
 * and hands it the chosen uids; the chat sends them, and opens the target's chat when there is
 * only one (performAction 7 or 18).
 */
public class ForwardMessagesFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Each source list keeps the latest delivery from its own observer, so a contacts update does
     * not drop the groups from the combined list, and a groups update does not drop the contacts.
     */
    private final List<ScrambleContact> contacts = new ArrayList<>();
    private final List<ScrambleGroup> groups = new ArrayList<>();
    /** Contacts first, then groups. */
    private final List<Contactable> items = new ArrayList<>();
    /** The chosen uids. */
    private final List<String> selectedUsers = new ArrayList<>();
    /**
     * Kept apart from selectedUsers so the chat can send to contacts and to groups separately;
     * each list holds a uid at most once, because a tap removes a uid that is already there.
     */
    private final List<String> selectedGroups = new ArrayList<>();
    /**
     * Created in onCreateView, before the observers are registered in onViewCreated, so showItems
     * always finds it.
     */
    private ForwardListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forward_messages, container, false);
        RecyclerView rvForwardList = view.findViewById(R.id.rv_forward_list);
        rvForwardList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ForwardListAdapter();
        rvForwardList.setAdapter(adapter);
        view.findViewById(R.id.tv_forward_back).setOnClickListener(this);
        view.findViewById(R.id.tv_forward_send).setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null delivery is ignored and the previous contacts stay on screen.
        AppController.getInstance().registerContactObserver(list -> {
            if (list != null) {
                contacts.clear();
                contacts.addAll(list);
                showItems();
            }
        });
        AppController.getInstance().registerGroupObserver(this, list -> {
            if (list != null) {
                groups.clear();
                groups.addAll(list);
                showItems();
            }
        });
    }

    /**
     * Rebuilds the combined list from scratch: with 3 contacts and 2 groups, positions 0 to 2 are
     * the contacts and 3 to 4 the groups. Positions can shift, so the whole list is rebound.
     */
    private void showItems() {
        items.clear();
        items.addAll(contacts);
        items.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_forward_back:
                requireActivity().onBackPressed();
                break;
            case R.id.tv_forward_send:
                forward();
                break;
        }
    }

    /**
     * Nothing chosen keeps the list open. The chat comes back first, so that it has its views
     * when it takes the choice.
     */
    private void forward() {
        if (selectedUsers.isEmpty() && selectedGroups.isEmpty()) {
            return;
        }
        Fragment chat = getTargetFragment();
        requireActivity().getSupportFragmentManager().popBackStackImmediate();
        // A target of any other type receives nothing, and the selection goes away with this
        // fragment.
        if (chat instanceof ChatFragment) {
            ((ChatFragment) chat).onActionForward(selectedUsers, selectedGroups);
        } else if (chat instanceof GroupChatPresenter) {
            ((GroupChatPresenter) chat).onActionForward(selectedUsers, selectedGroups);
        }
    }

    /**
     * Returns the live selection list, so callers change the selection through it; a contact and a
     * group that share a uid are still tracked apart.
     */
    private List<String> selectionOf(Contactable item) {
        return item.isGroup() ? selectedGroups : selectedUsers;
    }

    private class ForwardListAdapter extends RecyclerView.Adapter<ForwardListAdapter.ForwardViewHolder> {

        @NonNull
        @Override
        public ForwardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ForwardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.forward_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ForwardViewHolder holder, int position) {
            Contactable item = items.get(position);
            // A contact without a name is shown by its phone number.
            holder.tvName.setText(TextUtils.isEmpty(item.getName()) ? item.getPhoneNumber() : item.getName());
            holder.tvGroup.setVisibility(item.isGroup() ? View.VISIBLE : View.GONE);
            // The checkbox is set from the selection on every bind, so a recycled row never keeps
            // another item's checked state.
            holder.cbSelect.setChecked(selectionOf(item).contains(item.getUid()));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ForwardViewHolder extends RecyclerView.ViewHolder {
            TextView tvName;
            TextView tvGroup;
            CheckBox cbSelect;

            ForwardViewHolder(View view) {
                super(view);
                tvName = view.findViewById(R.id.tv_forward_name);
                tvGroup = view.findViewById(R.id.tv_forward_group);
                cbSelect = view.findViewById(R.id.cb_forward_select);
                view.setOnClickListener(v -> {
                    int position = getAdapterPosition();
                    // A click that arrives while the list is being laid out again has no position
                    // and is ignored.
                    if (position == RecyclerView.NO_POSITION) return;
                    Contactable item = items.get(position);
                    // remove returns true only when the uid was selected, so one call toggles: an
                    // unchecked row's uid is added, and a checked row's uid is removed. The row is
                    // then rebound so its checkbox follows.
                    if (!selectionOf(item).remove(item.getUid())) {
                        selectionOf(item).add(item.getUid());
                    }
                    notifyItemChanged(position);
                });
            }
        }
    }
}
