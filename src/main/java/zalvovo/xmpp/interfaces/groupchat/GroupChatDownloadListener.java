package zalvovo.xmpp.interfaces.groupchat;

import android.view.View;

/**
 * A group chat row of a received media message that can retry a failed download.
 */
public interface GroupChatDownloadListener {
    void setRetryListener(View.OnClickListener listener);
}
