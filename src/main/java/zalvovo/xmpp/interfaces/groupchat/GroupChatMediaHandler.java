package zalvovo.xmpp.interfaces.groupchat;

import zalvovo.xmpp.models.MediaItem;

/**
 * A group chat row that shows a media item.
 */
public interface GroupChatMediaHandler {
    void handleMedia(MediaItem mediaItem);
}
