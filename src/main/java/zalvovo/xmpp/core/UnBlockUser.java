package zalvovo.xmpp.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;

import zalvovo.xmpp.application.ScrambleApplication;

/**
 * Removes the deny rule for one jid from the "blocking" privacy list that BlockUser keeps. When no
 * rule is left, the list stops being active and default and is deleted, as an empty list can't be
 * stored.
 */
public class UnBlockUser implements Runnable {

    private final String jid;

    public UnBlockUser(String jid) {
        this.jid = jid;
    }

    @Override
    public void run() {
        try {
            PrivacyListManager privacyManager = XmppConnection.getInstance().getPrivacyListManager();
            List<PrivacyItem> items = new ArrayList<>();
            for (PrivacyItem item : privacyManager.getPrivacyList("blocking").getItems()) {
                if (!jid.equals(item.getValue())) {
                    items.add(item);
                }
            }
            if (items.isEmpty()) {
                privacyManager.declineActiveList();
                privacyManager.declineDefaultList();
                privacyManager.deletePrivacyList("blocking");
            } else {
                privacyManager.updatePrivacyList("blocking", items);
            }
        } catch (Exception err) {
            Log.e(ScrambleApplication.TAG, "unblock " + jid + " failed: " + err.getMessage());
        }
    }
}
