package zalvovo.xmpp.interfaces.groupchat;

import android.view.View;

/**
 * A group chat row that reacts to a long press.
 */
public interface GroupChatLongPressHandler {
    void setLongPressListener(View.OnLongClickListener listener);
}
