/*
 * Contact picker for building a group, with a vertical contact list, a horizontal strip of the
 * selected contacts, and a next button. The list and selection state live in inherited presenter
 * fields (contacts, selectedContact, selectedIds, isAlreadyAGroup and the adapters), which this
 * fragment reads and changes. A tap in the list toggles a contact in or out of the selection, a
 * cancel tap in the strip removes one, and both rebuild the strip through
 * populateRecyclerNewGroup. Next needs at least two selected contacts; it then calls
 * updateNewContacts for an existing group, or otherwise opens AddGroupTitleFragment with the
 * selection as a string array.
 */
package com.ixmelor.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.Presenter.NewGroupPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.ContactListAdapter;
import com.ixmelor.adapters.NewGroupAdapter;
import com.ixmelor.listeners.NewGroupListener;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.utils.MiscUtils;

public class NewGroupFragment extends NewGroupPresenter implements
        ContactListAdapter.OnContactItemClickListener,
        NewGroupAdapter.NewGroupAdapterOnClickListener,
        NewGroupListener {

    private ImageView ivBack, searchContacts;
    private Activity activity = null;
    private RecyclerView rvContactList;
    private RecyclerView rvSelectedUser;
    private FloatingActionButton fabNext;
    private Toolbar newGroupToolbar;
    private SearchView searchView;

    public NewGroupFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment for the presenter's NewGroupListener callbacks.
        setNewGroupListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_new_group, container, false);
        ivBack = rootView.findViewById(R.id.iv_back_contact);
        searchContacts = rootView.findViewById(R.id.search_contacts);
        searchView = rootView.findViewById(R.id.search_view);
        fabNext = rootView.findViewById(R.id.fab_next);
        newGroupToolbar = rootView.findViewById(R.id.toolbar_new_group);
        rvContactList = rootView.findViewById(R.id.rv_contact_list);
        rvSelectedUser = rootView.findViewById(R.id.rv_selected_users);
        activity = getActivity();
        // Cleared each time the view is built. The list adapter wraps this same list, so the view
        // starts with no rows.
        contacts.clear();

        contactListAdapter = new ContactListAdapter(activity, contacts, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvContactList.setLayoutManager(linearLayoutManager);
        rvContactList.setAdapter(contactListAdapter);
        contactListAdapter.setOnClickListener(this);

        ivBack.setOnClickListener(view -> getActivity().onBackPressed());

        fabNext.setOnClickListener(view -> {
            // With fewer than two contacts selected (for example, exactly one), next only shows a
            // toast.
            if (selectedContact.size() < 2) {
                Toast.makeText(getActivity(), R.string.select_at_least_2, Toast.LENGTH_SHORT).show();
            } else {
                if (isAlreadyAGroup) {
                    updateNewContacts();
                } else {
                    Bundle bundle = new Bundle();
                    // The selected contacts are converted to strings and passed under
                    // "selectedUserList" as a CharSequence array.
                    bundle.putCharSequenceArray("selectedUserList", MiscUtils.toStringArray(selectedContact));
                    AddGroupTitleFragment addGroupTitleFragment = new AddGroupTitleFragment();
                    addGroupTitleFragment.setArguments(bundle);
                    // Replaces the activity's start_container. The "newgroup" back-stack entry
                    // lets Back return to this picker with its fields intact.
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.start_container, addGroupTitleFragment, "addgrouptitle");
                    transaction.addToBackStack("newgroup");
                    transaction.commit();
                }
            }
        });
        searchContacts.setOnClickListener(v -> {
            newGroupToolbar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setQueryHint(getString(R.string.search));
            searchView.setIconified(false);
            searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        });

        searchView.setOnCloseListener(() -> {
            searchView.setVisibility(View.GONE);
            newGroupToolbar.setVisibility(View.VISIBLE);
            return false;
        });
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // Toggles by equality on the contact: the first tap adds it, a second tap removes it. The
        // strip is rebuilt either way.
        if (selectedContact.contains(contacts.get(position))) {
            selectedContact.remove(contacts.get(position));
            populateRecyclerNewGroup(selectedContact);
        } else {
            selectedContact.add(contacts.get(position));
            populateRecyclerNewGroup(selectedContact);
        }

    }

    @Override
    public void populateRecyclerNewGroup(List<ScrambleContact> selectedList) {
        // Creates a new adapter and a horizontal, non-reversed layout manager on every call,
        // instead of notifying the existing adapter.
        newGroupAdapter = new NewGroupAdapter(getActivity(), selectedList);
        rvSelectedUser.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        rvSelectedUser.setAdapter(newGroupAdapter);
        newGroupAdapter.setOnClickListener(this);

    }

    @Override
    public void onCancelClick(int position) {
        // position must be a valid index into selectedContact, or get throws.
        if (selectedContact.contains(selectedContact.get(position))) {
            // selectedIds is rebuilt from scratch after the removal, so the contact list's
            // highlighting matches the contacts still selected. The whole list is then redrawn and
            // the strip rebuilt.
            selectedIds = new ArrayList<>();
            selectedContact.remove(selectedContact.get(position));
            for (Contactable contactable : selectedContact) {
                selectedIds.add(contactable.getId());
            }
            contactListAdapter.setSelectedIds(selectedIds);
            contactListAdapter.notifyDataSetChanged();
            populateRecyclerNewGroup(selectedContact);
        }


    }

}
