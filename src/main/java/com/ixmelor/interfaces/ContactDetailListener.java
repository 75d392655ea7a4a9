/*
 * Callbacks that hand back a contact's details and media as LiveData, last-seen presence text, and
 * the media and starred message totals.
 */
package com.ixmelor.interfaces;

import androidx.lifecycle.LiveData;

import java.util.List;

import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public interface ContactDetailListener {
    void onDetailLoaded(LiveData<ScrambleContact> contact);

    void onPresenceLoaded(String lastSeen);

    void getMediaMessages(LiveData<List<ScrambleMessage>> medias);

    void getMediaMessagesCount(int totalMediaCount);

    void getStarredMessagesCount(int totalStarCount);
}
