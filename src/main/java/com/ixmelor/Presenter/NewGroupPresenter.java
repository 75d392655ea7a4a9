/*
 * Chooses contacts for a new group or for adding to an existing one. The mode comes from the
 * arguments. For an existing group, chained observers turn member jids into contacts, load the
 * current members as both selection and list, and then append the contacts who are not members.
 * Otherwise all contacts are listed. updateNewContacts diffs the selection against the member ids
 * and adds the new ones as occupants. Subclasses must assign contactListAdapter and the listener
 * before emissions arrive.
 */
package com.ixmelor.Presenter;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ixmelor.AppController;
import com.ixmelor.adapters.ContactListAdapter;
import com.ixmelor.adapters.NewGroupAdapter;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.listeners.NewGroupListener;

import java.util.ArrayList;
import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.utils.MiscUtils;

public class NewGroupPresenter extends BaseFragment {

    /**
     * Dereferenced inside the observers, so it must be assigned before the first emission.
     */
    protected ContactListAdapter contactListAdapter;
    protected NewGroupAdapter newGroupAdapter;

    protected String groupId;

    protected boolean isAlreadyAGroup;

    protected List<ScrambleContact> contacts = new ArrayList<>();
    /**
     * The current selection; in existing-group mode each member emission resets it to the present
     * members.
     */
    protected ArrayList<ScrambleContact> selectedContact = new ArrayList<>();
    /**
     * Ids of contacts already in the group, filled in updateNoteAddedContacts; updateNewContacts
     * treats any selected id outside this list as newly added.
     */
    protected List<Long> selectedIds = new ArrayList<>();

    private NewGroupListener newGroupListener;

    /**
     * Incremented for each not-in-group observer registration, so only the newest registration's
     * emissions are applied.
     */
    private int notInGroupGeneration;

    public NewGroupListener getNewGroupListener() {
        return newGroupListener;
    }

    public void setNewGroupListener(NewGroupListener newGroupListener) {
        this.newGroupListener = newGroupListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bdl = getArguments();
        selectedContact = new ArrayList<>();

        if (bdl != null) {
            isAlreadyAGroup = bdl.getBoolean("isAlreadyAGroup");
            if (isAlreadyAGroup) {
                groupId = bdl.getString("groupId");
                showMembers();
            } else {
                updateAllContacts();
            }
        } else {
            updateAllContacts();
        }
    }

    private void showMembers() {
        AppController.getInstance().registerGroupMemberObserver(this, groupId, scrambleGroupMembers -> {
            List<String> jids = new ArrayList<>();
            for (ScrambleGroupMember member : scrambleGroupMembers) {
                String memberJid = member.getMemberJid();
                // Keeps the part before '@' ("123@host" gives "123"). A jid without '@' makes
                // indexOf return -1, and substring then throws.
                String mnum = memberJid.substring(0, memberJid.indexOf('@'));
                jids.add(mnum);
            }
            updateGroupMembers(jids);
        });
    }

    private void updateGroupMembers(List<String> jids) {
        AppController application = (AppController) getActivity().getApplication();
        application.registerGroupAddedContactObserver(this, jids, scrambleContacts -> {
            if (scrambleContacts != null) {
                // selectedContact and contacts are both replaced on each emission.
                selectedContact.clear();
                selectedContact.addAll(scrambleContacts);
                contacts.clear();
                contacts.addAll(scrambleContacts);

                getNewGroupListener().populateRecyclerNewGroup(selectedContact);
                updateNoteAddedContacts();
            }
        });
    }

    private void updateNoteAddedContacts() {
        List<String> uids = new ArrayList<>();
        for (ScrambleContact contact : selectedContact) {
            uids.add(contact.getUid());
            selectedIds.add(contact.getId());
        }
        AppController application = (AppController) (getActivity().getApplication());
        // Each member emission registers another observer, and older ones keep firing. Only the
        // newest acts: after a second call, generation 2 matches and observer 1's emissions are
        // dropped.
        final int generation = ++notInGroupGeneration;
        final List<ScrambleContact> shown = new ArrayList<>();
        application.registerAllContactsNotInGroupObserver(this, uids, scrambleContacts -> {
            if (scrambleContacts != null && generation == notInGroupGeneration) {
                // shown records what this observer appended, so a re-emission swaps those contacts
                // out instead of stacking duplicates after the members.
                contacts.removeAll(shown);
                shown.clear();
                shown.addAll(scrambleContacts);
                contacts.addAll(scrambleContacts);
                contactListAdapter.setSelectedIds(selectedIds);
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }

    private void updateAllContacts() {
        // The lambda parameter shadows the field, so the field is reached through the qualified
        // this.
        AppController.getInstance().registerContactObserver(contacts -> {
            if (contacts != null) {
                ((NewGroupPresenter.this).contacts).clear();
                ((NewGroupPresenter.this).contacts).addAll(contacts);
                contactListAdapter.notifyDataSetChanged();
            }
        });
    }

    protected void updateNewContacts() {
        // For example, with member ids 5 and 7 and a selection of 5, 7 and 9, added becomes [9];
        // an empty result just navigates back.
        List<Long> added = new ArrayList<>();
        for (ScrambleContact sc : selectedContact) {
            if (!selectedIds.contains(sc.getId()))
                added.add(sc.getId());
        }
        if (added.size() > 0) {
            showLoading();
            AppController application = (AppController) getActivity().getApplication();
            // The loader is hidden and the screen is left whatever value success holds.
            application.addMUCOccupants(groupId, MiscUtils.toLongArray(added), success -> {
                hide();
                getActivity().onBackPressed();
            });
        } else {
            getActivity().onBackPressed();
        }

    }

}
