package zalvovo.xmpp.interfaces.groupchat;

import android.view.View;

/**
 * A group chat row whose message layout reacts to a click.
 */
public interface GroupChatClickableLayoutListener {
    void setClickableLayoutListener(View.OnClickListener listener);
}
