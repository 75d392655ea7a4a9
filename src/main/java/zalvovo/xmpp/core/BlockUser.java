package zalvovo.xmpp.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smackx.privacy.PrivacyList;
import org.jivesoftware.smackx.privacy.PrivacyListManager;
import org.jivesoftware.smackx.privacy.packet.PrivacyItem;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.interfaces.BlockUserListener;

/**
 * Adds a deny rule for one jid to the "blocking" privacy list, then makes that list both active
 * and default. The listener is optional, and it is told the outcome only when it is set.
 */
public class BlockUser implements Runnable {

    private String jid;
    private BlockUserListener blockUserListener;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public BlockUserListener getBlockUserListener() {
        return blockUserListener;
    }

    public void setBlockUserListener(BlockUserListener blockUserListener) {
        this.blockUserListener = blockUserListener;
    }

    public BlockUser(String jid, BlockUserListener blockUserListener) {
        setJid(jid);
        setBlockUserListener(blockUserListener);
    }

    @Override
    public void run() {
        try {
            PrivacyListManager privacyManager = XmppConnection.getInstance().getPrivacyListManager();
            List<PrivacyItem> items = new ArrayList<>();

            // Keep every item of the "blocking" list except those for this jid, then append a deny rule for it
            for (PrivacyList list : privacyManager.getPrivacyLists()) {
                if (!"blocking".equals(list.getName()))
                    continue;
                for (PrivacyItem item : list.getItems()) {
                    if (!item.getValue().equals(getJid())) {
                        items.add(item);
                    }
                }
            }
            // The order is one more than the highest kept order. For example, kept orders 1, 2 and 5
            // give the new deny rule order 6.
            int order = 0;
            for (PrivacyItem kept : items) {
                order = Math.max(order, (int) kept.getOrder());
            }
            PrivacyItem item = new PrivacyItem(PrivacyItem.Type.jid, getJid(), false, order + 1);
            items.add(item);
            // This replaces the whole "blocking" list with its kept items plus the new deny rule.
            privacyManager.updatePrivacyList("blocking", items);
            privacyManager.setActiveListName("blocking");
            privacyManager.setDefaultListName("blocking");
            privacyManager.getDefaultList();
            privacyManager.getActiveList();
            if (getBlockUserListener() != null)
                getBlockUserListener().onSuccess();

        } catch (Exception err) {
            if (getBlockUserListener() != null)
                getBlockUserListener().onFailure();
            Log.e(ScrambleApplication.TAG, String.valueOf(err), err);
        }
    }
}
