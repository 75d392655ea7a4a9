/*
 * Lets a media screen receive group details and observable media message lists for either a group
 * chat or a one-to-one chat.
 */
package com.ixmelor.listeners;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface GroupMediaListener {
    void setGroupDetails(ScrambleGroup group);
    void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> pagedList);
    void get1to1MediaMessages(LiveData<List<ScrambleMessage>> pagedList);
}
