/*
 * Shows the user's contacts in a vertical list and routes taps on that screen to other fragments
 * in the activity's start_container. onCreateView inflates the layout, hands the inherited
 * allContacts list to a new ContactListAdapter, and registers this fragment as the click listener
 * for the buttons and for list items. The search icon swaps the toolbar for a SearchView that
 * passes each query change to the inherited filterContacts, and closing the search swaps them
 * back. Item taps open a ChatFragment for the chosen contact. The add, group and settings actions
 * replace the current screen and push it on the back stack.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toolbar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixmelor.AppController;
import com.ixmelor.Presenter.ContactListPresenter;
import com.ixmelor.R;
import com.ixmelor.adapters.ContactListAdapter;

public class ContactListFragment extends ContactListPresenter implements View.OnClickListener, ContactListAdapter.OnContactItemClickListener {
    /**
     * These package-private fields are filled in onCreateView and stay null until the view exists.
     */
    RecyclerView rvContactList;

    ImageView searchContacts,ivBack,accOption;
    SearchView searchView;
    LinearLayout addNewGroup,addNewContact;
    Toolbar contactsToolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        searchContacts=view.findViewById(R.id.search_contacts);
        searchView=view.findViewById(R.id.search_view);
        ivBack=view.findViewById(R.id.iv_back_home);
        rvContactList = view.findViewById(R.id.rv_contactlist);
        addNewGroup=view.findViewById(R.id.ll_add_new_group);
        addNewContact=view.findViewById(R.id.ll_add_new_contact);
        contactsToolbar=view.findViewById(R.id.contacts_toolbar);
        // tv_total_contacts is inherited from ContactListPresenter rather than declared here, so
        // it is assigned here for the presenter's use.
        tv_total_contacts=view.findViewById(R.id.tv_total_contacts);
        // With nested scrolling off, the list scrolls together with an enclosing scrolling parent
        // instead of on its own.
        rvContactList.setNestedScrollingEnabled(false);
       // The adapter is given allContacts, the same list onItemClick reads positions from, so the
       // two must stay in the same order.
       contactListAdapter = new ContactListAdapter(getContext(), allContacts,false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvContactList.setLayoutManager(linearLayoutManager);
        rvContactList.setAdapter(contactListAdapter);
        contactListAdapter.setOnClickListener(this);

        accOption=view.findViewById(R.id.acc_options);

        addNewContact.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        addNewGroup.setOnClickListener(this);
        accOption.setOnClickListener(this);
        searchContacts.setOnClickListener(this);
        // Returning false lets the SearchView run its own close handling after the toolbar is
        // restored.
        searchView.setOnCloseListener(() -> {
            searchView.setVisibility(View.GONE);
            contactsToolbar.setVisibility(View.VISIBLE);
            return false;
        });
        return view;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.search_contacts:
                // The toolbar and the SearchView share the same place and are shown one at a time;
                // setIconified(false) expands the search field at once.
                contactsToolbar.setVisibility(View.GONE);
                searchView.setVisibility(View.VISIBLE);
                searchView.setQueryHint("Search Contacts");
                searchView.setIconified(false);
                searchView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                // The query listener is set again on every tap of the search icon, replacing the
                // earlier one. Submit is consumed without action because filtering already happens
                // on each text change.
                searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        filterContacts(s);
                        return true;
                    }
                });
                break;

            case R.id.iv_back_home:
                // Back leaves this screen through the activity's own back handling.
                getActivity().onBackPressed();
                break;

            case R.id.ll_add_new_contact:
                // Each navigation replaces whatever fragment is in start_container and adds the
                // transaction to the back stack under "contactlist", so back returns here.
                FragmentTransaction addcontact=getActivity().getSupportFragmentManager().beginTransaction();
                addcontact.replace(R.id.start_container,new AddContactFragment(),"ResetPassword");
                addcontact.addToBackStack("contactlist");
                addcontact.commit();
                break;

            case R.id.ll_add_new_group:
                FragmentTransaction newgroup=getActivity().getSupportFragmentManager().beginTransaction();
                newgroup.replace(R.id.start_container,new NewGroupFragment(),"newgroup");
                newgroup.addToBackStack("contactlist");
                newgroup.commit();
                break;

            case R.id.acc_options:
                PopupMenu popup=new PopupMenu(getActivity(),accOption);
                popup.getMenuInflater().inflate(R.menu.acc_options, popup.getMenu());
                // The popup's new_group entry opens the same NewGroupFragment as the add-new-group
                // row; returning true marks any item as handled, even one with no case.
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()){
                        case R.id.new_group:
                            FragmentTransaction group=getActivity().getSupportFragmentManager().beginTransaction();
                            group.replace(R.id.start_container,new NewGroupFragment(),"newgroup");
                            group.addToBackStack("contactlist");
                            group.commit();
                            break;

                        case R.id.setting:
                            FragmentTransaction setting=getActivity().getSupportFragmentManager().beginTransaction();
                            setting.replace(R.id.start_container,new AccountSettingsFragment(),"accountsetting");
                            setting.addToBackStack("contactlist");
                            setting.commit();
                            break;
                    }
                    return true;
                });
                popup.show();
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        // Casts the activity's Application to AppController and expects a current user, whose uid
        // becomes JabberIdFromString.
        AppController application=(AppController)getActivity().getApplication();
        ChatFragment chatFragment= new ChatFragment();
        Bundle bundle=new Bundle();
        // ContactName and ContactNameString carry the same value, and the contact's uid goes in as
        // JabberIdToString. For example, tapping position 2 sends the avatar, name and uid of
        // allContacts.get(2).
        bundle.putString("ContactAvatar",allContacts.get(position).getAvatarUrl());
        bundle.putString("ContactName",allContacts.get(position).getName());
        bundle.putString("ContactNameString",allContacts.get(position).getName());
        bundle.putString("JabberIdToString",allContacts.get(position).getUid());
        bundle.putString("JabberIdFromString",application.getCurrentUser().getUid());
        chatFragment.setArguments(bundle);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.start_container,chatFragment,"chat");
        transaction.addToBackStack("chat");
        transaction.commit();
    }
}
