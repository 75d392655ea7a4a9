package zalvovo.xmpp.core;

/**
 * The value of the "ScrambleMessageType" Jive property a message carries: 0 for chat messages, 5
 * for call logs (CallListFragment lists type 5).
 */
public enum ScrambleMessageType {
    CHAT(0),
    CALL(5);

    private final int value;

    ScrambleMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null for text that is not one of the values.
     */
    public static ScrambleMessageType fromString(String text) {
        for (ScrambleMessageType type : values()) {
            if (String.valueOf(type.value).equals(text == null ? null : text.trim())) {
                return type;
            }
        }
        return null;
    }
}
