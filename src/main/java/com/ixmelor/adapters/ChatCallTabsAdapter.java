package com.ixmelor.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.ixmelor.fragments.ViewPagerAdapter;

/**
 * The home screen's pages (chats, calls) with their tab titles, in the order they are added.
 */
public class ChatCallTabsAdapter extends ViewPagerAdapter {

    public ChatCallTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void AddFragmnet(Fragment fragment, String title) {
        addFrag(fragment, title);
    }
}
