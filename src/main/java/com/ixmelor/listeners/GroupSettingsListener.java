/*
 * Callbacks for a group settings screen: group details, a jid's admin flag, member count and
 * observable group media messages.
 */
package com.ixmelor.listeners;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public interface GroupSettingsListener {
    void setGroupDetails(ScrambleGroup groupDetails);
    void setAdmin(boolean admin, String jid);
    void setMemberCount(int membersCount);
    void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> pagedList);
}
