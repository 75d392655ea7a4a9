package zalvovo.xmpp.interfaces.groupchat;

import zalvovo.xmpp.utils.DeliveryStatus;

/**
 * A group chat row of an own message that shows its delivery state.
 */
public interface GroupChatDeliveryHandler {
    void setDelivery(DeliveryStatus status);
}
