/*
 * States of a media transfer; fromInt maps an ordinal back to its constant and returns null for
 * any value outside the range.
 */
package zalvovo.xmpp.core;

public enum MediaStatus {
    UPLOADING,
    UPLOADED,
    DOWNLOADING,
    DOWNLOADED,
    FAILED,
    RETRY;

    public static MediaStatus fromInt(int value) {
        for (MediaStatus status : values()) {
            if (status.ordinal() == value)
                return status;
        }
        return null;
    }
}
