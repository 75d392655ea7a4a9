/*
 * Receives a group's details and its media messages, with a separate callback for one-to-one
 * media, each list arriving as LiveData.
 */
package com.ixmelor.interfaces;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface GroupMediaListener {

    void setGroupDetails(ScrambleGroup group);

    void getGroupMediaMessages(LiveData<List<ScrambleGroupMessage>> groupMedias);

    void get1to1MediaMessages(LiveData<List<ScrambleMessage>> medias);
}
