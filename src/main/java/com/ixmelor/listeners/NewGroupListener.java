package com.ixmelor.listeners;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;

/**
 * The member picker shows the contacts chosen so far.
 */
public interface NewGroupListener {
    void populateRecyclerNewGroup(List<ScrambleContact> selectedList);
}
