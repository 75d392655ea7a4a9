package com.ixmelor.Presenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixmelor.AppController;
import com.ixmelor.adapters.ContactListAdapter;
import com.ixmelor.fragments.BaseFragment;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * Base fragment that keeps allContacts in step with the contact observer. Subclasses must set
 * tv_total_contacts and contactListAdapter before the first update arrives.
 */
public class ContactListPresenter extends BaseFragment {
    protected TextView tv_total_contacts;
    protected ContactListAdapter contactListAdapter;
    protected List<ScrambleContact> allContacts = new ArrayList<>();
    /**
     * Every contact the database holds; allContacts holds those matching the search query.
     */
    private List<ScrambleContact> databaseContacts = new ArrayList<>();
    private String query;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new view shows no search field, so it starts unfiltered.
        query = null;
        AppController.getInstance().registerContactObserver((List<ScrambleContact> contacts) -> {
            // A null emission keeps the previous list. allContacts is refilled in place, so
            // references to it stay valid. For example, 12 contacts shows "12 Contacts".
            if (contacts != null) {
                databaseContacts = contacts;
                tv_total_contacts.setText(MessageFormat.format("{0} Contacts", String.valueOf(contacts.size())));
                filterContacts(query);
            }
        });
    }

    /**
     * Shows the contacts whose name holds the query, in any case; an empty query shows them all.
     */
    protected void filterContacts(String query) {
        this.query = query;
        allContacts.clear();
        for (ScrambleContact contact : databaseContacts) {
            if (TextUtils.isEmpty(query) || (contact.getName() != null && contact.getName().toLowerCase().contains(query.toLowerCase())))
                allContacts.add(contact);
        }
        contactListAdapter.notifyDataSetChanged();
    }
}
