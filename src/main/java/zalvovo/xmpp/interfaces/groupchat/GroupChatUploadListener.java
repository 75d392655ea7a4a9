package zalvovo.xmpp.interfaces.groupchat;

import android.view.View;

/**
 * A group chat row of an own media message: it shows the media and can retry a failed upload.
 */
public interface GroupChatUploadListener extends GroupChatMediaHandler {
    void setRetryListener(View.OnClickListener listener);
}
