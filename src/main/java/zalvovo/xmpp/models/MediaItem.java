/*
 * Holds the media fields of a group message: remote, local and thumbnail paths, a status, a size
 * string and a deleted flag. The constructor is private, so instances come from
 * fromScrambleMessage. It copies each field from a ScrambleGroupMessage and converts the message's
 * integer media status through MediaStatus.fromInt. Afterwards the setters change only this
 * object, not the message it was copied from.
 */
package zalvovo.xmpp.models;

import zalvovo.xmpp.core.MediaStatus;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;

public final class MediaItem {
    private String mediaLocalPath;

    private String mediaThumbPath;

    private String mediaPath;

    private MediaStatus status;

    private String mediaLocalThumbPath;

    /**
     * Kept as the string the message stores, not as a number.
     */
    private String fileSize;

    private boolean isDeleted;

    /**
     * Parameter order differs from field order, and the factory below passes its values in this
     * constructor's order.
     */
    private MediaItem(String mediaPath, MediaStatus status, String mediaLocalPath,
                      String mediaThumbPath, String mediaLocalThumbPath, String fileSize,
                      boolean isDeleted) {
        this.mediaPath = mediaPath;

        this.status = status;

        this.mediaLocalPath = mediaLocalPath;
        this.mediaThumbPath = mediaThumbPath;
        this.mediaLocalThumbPath = mediaLocalThumbPath;
        this.fileSize = fileSize;
        this.isDeleted = isDeleted;
    }

    public String getMediaLocalPath() {
        return mediaLocalPath;
    }

    public void setMediaLocalPath(String mediaLocalPath) {
        this.mediaLocalPath = mediaLocalPath;
    }

    public String getMediaThumbPath() {
        return mediaThumbPath;
    }

    public void setMediaThumbPath(String mediaThumbPath) {
        this.mediaThumbPath = mediaThumbPath;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public MediaStatus getStatus() {
        return status;
    }

    public void setStatus(MediaStatus status) {
        this.status = status;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getMediaLocalThumbPath() {
        return mediaLocalThumbPath;
    }

    public void setMediaLocalThumbPath(String mediaLocalThumbPath) {
        this.mediaLocalThumbPath = mediaLocalThumbPath;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public static MediaItem fromScrambleMessage(ScrambleGroupMessage scrambleMessage) {
        // The message stores the status as an int, and whatever MediaStatus.fromInt returns for it
        // becomes the item's status.
        MediaStatus mediaStatus = MediaStatus.fromInt(scrambleMessage.getMediaStatus());

        return new MediaItem(scrambleMessage.getMediaPath(), mediaStatus,
                scrambleMessage.getMediaLocalPath(), scrambleMessage.getMediaThumbPath(),
                scrambleMessage.getMediaLocalThumbPath(), scrambleMessage.getMediaFileSize(),
                scrambleMessage.isDeleted());
    }

    @Override
    public String toString() {
        return "[" +
                "localPath: `" + getMediaLocalPath() + "`, " +
                "path: `" + getMediaPath() + "`, " +
                "thumb: `" + getMediaThumbPath() + "`]";
    }
}
