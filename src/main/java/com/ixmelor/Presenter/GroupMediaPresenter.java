/*
 * Feeds a media screen's GroupMediaListener with LiveData of image, video and GIF messages, either
 * for a group found through its observed details or for a one-to-one chat with the current user.
 * The listener must be set before any method runs, since each one calls it without a check.
 */
package com.ixmelor.Presenter;

import androidx.lifecycle.LiveData;

import com.ixmelor.AppController;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class GroupMediaPresenter extends BaseFragment {

    private GroupMediaListener groupMediaListener;

    public GroupMediaListener getGroupMediaListener() {
        return groupMediaListener;
    }

    public void setGroupMediaListener(GroupMediaListener groupMediaListener) {
        this.groupMediaListener = groupMediaListener;
    }

    protected void getGroupDetails(String groupId) {
        // Observed while the fragment's view exists. Every change to the group re-requests its
        // media messages.
        AppController.getInstance().getGroupDetailByJid(groupId).observe(getViewLifecycleOwner(), (ScrambleGroup scrambleGroup) -> {
            // A null group emission is ignored.
            if (scrambleGroup != null) {
                getGroupMediaListener().setGroupDetails(scrambleGroup);
                getGroupMediaMessages(scrambleGroup.getJid());
            }
        });
    }

    /**
     * Passes the LiveData itself to the listener without observing it here.
     */
    protected void getGroupMediaMessages(String jid) {
        LiveData<List<ScrambleGroupMessage>> contactList = AppController.getInstance().getAllMediaMessages(jid);
        getGroupMediaListener().getGroupMediaMessages(contactList);
    }

    /**
     * Bare ids, of both the contact and the current user, get the domain appended, and the three
     * media types are passed as enum ordinals.
     */
    protected void getAllMediaMessages(String toJabberId) {
        String mMyUsername = AppController.getInstance().getCurrentUser().getUid();
        if (!toJabberId.contains("@")) {
            toJabberId = toJabberId + Globals.getDomain();
        }
        if (!mMyUsername.contains("@")) {
            mMyUsername = mMyUsername + Globals.getDomain();
        }
        int[] mediaTypes = new int[3];
        mediaTypes[0] = MediaTypes.IMAGE_MEDIA.ordinal();
        mediaTypes[1] = MediaTypes.VIDEO_MEDIA.ordinal();
        mediaTypes[2] = MediaTypes.GBOARD_GIF_MEDIA.ordinal();
        LiveData<List<ScrambleMessage>> allMediaMessages = AppController.getInstance().getMediaMessages(toJabberId, mMyUsername, mediaTypes);
        getGroupMediaListener().get1to1MediaMessages(allMediaMessages);
    }
}
