/*
 * Hands a GroupMediaListener live queries for document messages, either for a group or for a
 * one-to-one chat. The caller sets the listener, then calls getGroupDetails. Its observer passes
 * each group to the listener and chains into getGroupMediaMessages with that group's jid.
 * getAllMediaMessages is the one-to-one path: it completes both jids before it queries. The
 * listener receives LiveData, not lists, so it observes the results itself.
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

public class GroupSharedFilesPresenter extends BaseFragment {
    /**
     * Must be set before any query method runs, since each one dereferences it without a null
     * check.
     */
    private GroupMediaListener groupMediaListener;


    public GroupMediaListener getGroupMediaListener() {
        return groupMediaListener;
    }

    public void setGroupMediaListener(GroupMediaListener groupMediaListener) {
        this.groupMediaListener = groupMediaListener;
    }

    protected void getGroupDetails(String groupId) {
        // The observer is tied to this fragment's view. Every emission of a non-null group
        // pushes its details and starts a new media query.
        AppController.getInstance().getGroupDetailByJid(groupId).observe(getViewLifecycleOwner(), scrambleGroup -> {
            if (scrambleGroup != null) {
                getGroupMediaListener().setGroupDetails(scrambleGroup);
                getGroupMediaMessages(scrambleGroup.getJid());
            }
        });
    }

    protected void getGroupMediaMessages(String jabberIdString) {
        // The filter is a list of MediaTypes ordinals; here it holds only the document type.
        int[] mediaFileTypes = {MediaTypes.DOCUMENT_MEDIA.ordinal()};
        LiveData<List<ScrambleGroupMessage>> allGroupMediaMessages = AppController.getInstance().getAllGroupMediaMessages(jabberIdString, mediaFileTypes);
        getGroupMediaListener().getGroupMediaMessages(allGroupMediaMessages);
    }

    protected void getAllMediaMessages(String jabberIdString) {

        // Requires a current user, because getCurrentUser() is dereferenced without a null check.
        String jabberIdTo = AppController.getInstance().getCurrentUser().getUid();
        // A bare id gets the domain appended: "42" becomes "42" followed by Globals.getDomain().
        // An id that already holds '@' passes unchanged, and the user's own id gets the same
        // treatment below.
        if (!jabberIdString.contains("@"))
            jabberIdString = jabberIdString + Globals.getDomain();
        if (!jabberIdTo.contains("@"))
            jabberIdTo = jabberIdTo + Globals.getDomain();
        int[] mediaFileTypes = {MediaTypes.DOCUMENT_MEDIA.ordinal()};
        LiveData<List<ScrambleMessage>> allMediaMessages = AppController.getInstance().getAllMediaMessages(jabberIdString, jabberIdTo, mediaFileTypes);
        getGroupMediaListener().get1to1MediaMessages(allMediaMessages);
    }
}
