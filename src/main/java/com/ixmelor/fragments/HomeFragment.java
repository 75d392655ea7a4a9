/*
 * Home screen with chat and call tabs in a view pager, an account menu, and a search bar.
 * onCreateView builds the pager, wires the menu to open the new-group or account-settings screens
 * in the activity's container, and asks the hosting BaseActivity to send its token. onViewCreated
 * wires the search icon, which hides the toolbar and shows the search view, and the close action,
 * which reverses that. Each change to the query text is posted as a SearchItem on the default
 * EventBus; no results are computed here.
 */
package com.ixmelor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.adapters.ChatCallTabsAdapter;
import com.ixmelor.busEvents.SearchItem;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import zalvovo.xmpp.core.Contactable;

public class HomeFragment extends Fragment {

    ViewPager viewPager;

    TabLayout chatCallTabs;
    Toolbar homeToolbar;
    ImageView accOption, search;
    SearchView searchView;

    public HomeFragment() {

        // Required empty public constructor
    }

    private ArrayList<Contactable> contacts = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        //findViewById
        chatCallTabs = rootView.findViewById(R.id.sliding_tabs);
        homeToolbar = rootView.findViewById(R.id.home_toolbar);
        search = rootView.findViewById(R.id.search);
        searchView = rootView.findViewById(R.id.search_view);
        viewPager = rootView.findViewById(R.id.viewpager);
        accOption = rootView.findViewById(R.id.acc_options);

        // The child fragment manager is used because the pages are nested inside this fragment,
        // which ties their lifecycle to it.
        ChatCallTabsAdapter mChatCallTabsAdapter = new ChatCallTabsAdapter(getChildFragmentManager());
        // The order of the adds sets the tab order: chats first, calls second.
        mChatCallTabsAdapter.AddFragmnet(new ChatsListFragment(), getString(R.string.chats));
        mChatCallTabsAdapter.AddFragmnet(new CallListFragment(), getString(R.string.calls));

        viewPager.setAdapter(mChatCallTabsAdapter);
        // Creates one tab per pager page, labelled from the pager's adapter.
        chatCallTabs.setupWithViewPager(viewPager);

        accOption.setOnClickListener(view -> {

            // The popup is anchored to the options icon and inflated again on every click.
            PopupMenu popup = new PopupMenu(getActivity(), accOption);
            MenuInflater inflater1 = popup.getMenuInflater();
            inflater1.inflate(R.menu.acc_options, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                int i = item.getItemId();
                if (i == R.id.new_group) {

                    // Passed as false under the key isAlreadyAGroup; this menu only ever opens the
                    // picker for a new group.
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAlreadyAGroup", false);

                    NewGroupFragment newGroupFragment = new NewGroupFragment();
                    newGroupFragment.setArguments(bundle);
                    // Skips navigation if the fragment is no longer attached when the menu item
                    // fires.
                    if (getActivity() != null) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Replaces the activity's start_container, so the whole home screen is
                        // swapped out. The back-stack entry lets Back return here.
                        transaction.replace(R.id.start_container, newGroupFragment, "newgroup");
                        transaction.addToBackStack("groupsetting");
                        transaction.commit();
                    }

                } else if (i == R.id.setting) {

                    if (getActivity() != null) {
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.start_container, new AccountSettingsFragment(), "accountsetting");
                        transaction.addToBackStack("home");
                        transaction.commit();
                    }

                }
                // Reports every menu click as handled, including ids that match neither branch.
                return true;
            });
            popup.show();
        });
        // Casts the host to BaseActivity; a host of any other type would throw here before the
        // null check is reached.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.sendToken();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The query listener is attached inside this click, so each tap on the search icon
        // replaces the previous listener.
        search.setOnClickListener(v -> {
            homeToolbar.setVisibility(View.GONE);
            searchView.setVisibility(View.VISIBLE);
            searchView.setQueryHint(getString(R.string.search));
            searchView.setIconified(false);
            // Reaches the SearchView's inner text field to make the typed text and the hint white.
            EditText searchPlate = searchView.findViewById(R.id.search_src_text);
            searchPlate.setTextColor(getResources().getColor(R.color.white));
            searchPlate.setHintTextColor(getResources().getColor(R.color.white));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submit does nothing extra, because results already follow every keystroke.
                    return true;
                }

                // Every change, including clearing the field to empty, posts a new SearchItem, so
                // subscribers see each keystroke.
                @Override
                public boolean onQueryTextChange(String s) {
                    //search query dynamically change results
                    EventBus.getDefault().post(new SearchItem(s));
                    return true;
                }
            });
        });

        // Hides the search view and restores the toolbar. Returning false lets SearchView also run
        // its own default close handling.
        searchView.setOnCloseListener(() -> {
            searchView.setVisibility(View.GONE);
            homeToolbar.setVisibility(View.VISIBLE);
            return false;
        });
    }
}
