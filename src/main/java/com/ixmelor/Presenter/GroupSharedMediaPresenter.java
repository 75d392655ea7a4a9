/*
 * Hands a GroupMediaListener live queries for image, video and keyboard-GIF messages, for a group
 * or a one-to-one chat. After the listener is set, getGroupDetails observes the group, passes each
 * non-null emission to the listener, and chains into getGroupMediaMessages with the group's jid.
 * getAllMediaMessages completes both the contact's jid and the current user's jid before it
 * queries. Results arrive as LiveData, which the listener observes.
 */
package com.ixmelor.Presenter;

import androidx.lifecycle.LiveData;

import com.ixmelor.AppController;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.listeners.GroupMediaListener;

import java.util.List;

import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMessage;

public class GroupSharedMediaPresenter extends BaseFragment {
    /**
     * Must be set before getGroupDetails, getGroupMediaMessages or getAllMediaMessages runs,
     * because each dereferences it directly.
     */
    private GroupMediaListener groupMediaListener;

    public GroupMediaListener getGroupMediaListener() {
        return groupMediaListener;
    }

    public void setGroupMediaListener(GroupMediaListener groupMediaListener) {
        this.groupMediaListener = groupMediaListener;
    }

    protected void getGroupDetails(String groupId) {
        // Observed while this fragment's view exists. Each non-null group emission resends details and
        // starts a fresh media query.
        AppController.getInstance().getGroupDetailByJid(groupId).observe(getViewLifecycleOwner(), scrambleGroup -> {
            if (scrambleGroup != null) {
                getGroupMediaListener().setGroupDetails(scrambleGroup);
                getGroupMediaMessages(scrambleGroup.getJid());
            }
        });
    }

    protected void getGroupMediaMessages(String jabberIdString) {
        // Three MediaTypes ordinals form the filter, so the query returns images, videos and GIFs
        // together; documents are left out.
        int[] mediaFileTypes = {MediaTypes.IMAGE_MEDIA.ordinal(), MediaTypes.VIDEO_MEDIA.ordinal(), MediaTypes.GBOARD_GIF_MEDIA.ordinal()};
        LiveData<List<ScrambleGroupMessage>> allGroupMediaMessages = AppController.getInstance().getAllGroupMediaMessages(jabberIdString, mediaFileTypes);
        getGroupMediaListener().getGroupMediaMessages(allGroupMediaMessages);
    }

    protected void getAllMediaMessages(String jabberIdString) {

        // Requires a current user, because getCurrentUser() is used without a null check.
        String jabberIdTo = AppController.getInstance().getCurrentUser().getUid();
        // Ids without '@' get Globals.getDomain() appended, so both sides of the query are full
        // jids. For example, "42" becomes "42" plus the domain.
        if (!jabberIdString.contains("@"))
            jabberIdString = jabberIdString + Globals.getDomain();
        if (!jabberIdTo.contains("@"))
            jabberIdTo = jabberIdTo + Globals.getDomain();
        int[] mediaFileTypes = {MediaTypes.IMAGE_MEDIA.ordinal(), MediaTypes.VIDEO_MEDIA.ordinal(), MediaTypes.GBOARD_GIF_MEDIA.ordinal()};
        LiveData<List<ScrambleMessage>> allMediaMessages = AppController.getInstance().getAllMediaMessages(jabberIdString, jabberIdTo, mediaFileTypes);
        getGroupMediaListener().get1to1MediaMessages(allMediaMessages);
    }
}
