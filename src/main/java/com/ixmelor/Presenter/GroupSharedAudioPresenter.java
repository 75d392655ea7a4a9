/*
 * Feeds a GroupMediaListener with LiveData of audio messages, either for a group reached through
 * its observed details or for a one-to-one chat with the current user. The listener must be set
 * before any method runs, since each one calls it without a check.
 */
package com.ixmelor.Presenter;

import androidx.lifecycle.LiveData;

import com.ixmelor.AppController;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.interfaces.PlayAudioListener;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class GroupSharedAudioPresenter extends BaseFragment {
    private GroupMediaListener groupMediaListener;

    protected PlayAudioListener playAudioListener;

    public GroupMediaListener getGroupMediaListener() {
        return groupMediaListener;
    }

    public void setGroupMediaListener(GroupMediaListener groupMediaListener) {
        this.groupMediaListener = groupMediaListener;
    }

    protected void getGroupDetails(String groupId) {
        // Every change to the group, observed while this fragment's view exists, re-requests its audio
        // messages.
        AppController.getInstance().getGroupDetailByJid(groupId).observe(getViewLifecycleOwner(), (ScrambleGroup scrambleGroup) -> {
            // Null group emissions are ignored.
            if (scrambleGroup != null) {
                getGroupMediaListener().setGroupDetails(scrambleGroup);
                getGroupMediaMessages(scrambleGroup.getJid());
            }
        });
    }

    /**
     * The only type filter is the audio enum ordinal, passed to the group-specific query.
     */
    protected void getGroupMediaMessages(String jid) {
        int[] mediaTypes = new int[1];
        mediaTypes[0] = MediaTypes.AUDIO_MEDIA.ordinal();
        LiveData<List<ScrambleGroupMessage>> contactList = AppController.getInstance().getAllGroupMediaMessages(jid, mediaTypes);
        getGroupMediaListener().getGroupMediaMessages(contactList);
    }

    /**
     * Bare ids of both sides get the domain appended; the one-to-one query gets the same single
     * audio type.
     */
    protected void getAllMediaMessages(String toJabberId) {
        String mMyUsername = AppController.getInstance().getCurrentUser().getUid();
        if (!toJabberId.contains("@")) {
            toJabberId = toJabberId + Globals.getDomain();
        }
        if (!mMyUsername.contains("@")) {
            mMyUsername = mMyUsername + Globals.getDomain();
        }
        int[] mediaTypes = new int[1];
        mediaTypes[0] = MediaTypes.AUDIO_MEDIA.ordinal();
        LiveData<List<ScrambleMessage>> allMediaMessages = AppController.getInstance().getAllMediaMessages(toJabberId, mMyUsername, mediaTypes);
        getGroupMediaListener().get1to1MediaMessages(allMediaMessages);
    }

}
