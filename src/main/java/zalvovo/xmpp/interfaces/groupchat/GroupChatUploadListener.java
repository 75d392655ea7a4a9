package zalvovo.xmpp.interfaces.groupchat;

import android.view.View;

/**
 * A group chat row of an own media message that can retry a failed upload.
 */
public interface GroupChatUploadListener {
    void setRetryListener(View.OnClickListener listener);
}
