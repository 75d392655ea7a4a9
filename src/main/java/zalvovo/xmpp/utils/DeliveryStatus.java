package zalvovo.xmpp.utils;

import zalvovo.xmpp.R;

/**
 * Delivery state of a message as stored in its delivered column: -1 no icon, 0 pending, 1 sent,
 * 2 delivered, 3 seen. getIcon is the drawable shown beside the message, 0 for none.
 */
public enum DeliveryStatus {
    NONE(-1, 0),
    PENDING(0, R.drawable.ic_message_pending),
    SENT(1, R.drawable.ic_message_sent),
    DELIVERED(2, R.drawable.ic_message_delivered),
    SEEN(3, R.drawable.ic_message_seen);

    private final int code;
    private final int icon;

    DeliveryStatus(int code, int icon) {
        this.code = code;
        this.icon = icon;
    }

    /**
     * Codes outside -1..3 give NONE.
     */
    public static DeliveryStatus fromCode(int code) {
        for (DeliveryStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return NONE;
    }

    public int getIcon() {
        return icon;
    }
}
