package com.ixmelor.Presenter;

import android.os.Bundle;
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

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppController.getInstance().registerContactObserver((List<ScrambleContact> contacts) -> {
            // A null emission keeps the previous list. The list is refilled in place, so
            // references to allContacts stay valid. For example, 12 contacts shows "12 Contacts".
            if (contacts != null) {
                allContacts.clear();
                allContacts.addAll(contacts);
                tv_total_contacts.setText(MessageFormat.format("{0} Contacts", String.valueOf(contacts.size())));
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }
}
