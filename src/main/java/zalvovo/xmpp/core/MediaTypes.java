/*
 * Kinds of chat message content and events: text, media, calls, payments, stories, deletions and
 * group membership changes.
 */
package zalvovo.xmpp.core;

public enum MediaTypes {
    TEXT,
    IMAGE_MEDIA,
    VIDEO_MEDIA,
    AUDIO_MEDIA,
    DOCUMENT_MEDIA,
    CONTACT_MEDIA,
    LOCATION_MEDIA,
    GBOARD_GIF_MEDIA,
    QUOTE_MEDIA,
    AUDIO_CALL,
    VIDEO_CALL,
    FORWARDED_MESSAGE,
    SEND_MONEY,
    REQUEST_MONEY,
    REQUESTED,
    RECEIVED_MONEY,
    CANCELLED,
    DECLINED,
    NUMBER_CHANGE,
    STORIES,
    STORY_REPLY,
    DELETED,
    MEMBER_ADDED,
    MEMBER_REMOVED,
    MEMBER_LEFT,
    MEMBER_ADMIN
}
