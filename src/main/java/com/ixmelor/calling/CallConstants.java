/*
 * Shared constants for calling, chat, presence, backup and group features: request and result
 * codes, intent and bundle keys, status values, notification type strings, password checks and the
 * call-notification URL templates. As interface fields they are all implicitly public, static and
 * final. Several numeric and string values repeat across unrelated groups, so a value's meaning
 * depends on the field it is compared against.
 */
package com.ixmelor.calling;

import com.ixmelor.api.ApiClient;

import java.util.regex.Pattern;

public interface CallConstants {

    /**
     * Request codes for permission and activity results; AUDIO_RECORD_CODE shares the value 8 with
     * DISCONNECT_CALL.
     */
    int AUDIO_RECORD_CODE = 8;
    int AUDIO_PERMISSION_CODE = 9;
    int BLUETOOTH_CODE = 8213;

    String CHAT_BEFORE = "before";
    String CHAT_AFTER = "after";

    /**
     * Media kind of a call: 1 is audio, 2 is video.
     */
    long AUDIO_CALL = 1;
    long VIDEO_CALL = 2;

    /**
     * These reuse 1 and 2 in the opposite pairing to AUDIO_CALL and VIDEO_CALL, so a stored number
     * says nothing on its own about which of the two properties it holds.
     */
    long ONE_TO_ONE_CALL = 2;
    long GROUP_CALL = 1;


    int CALL_NOTIFICATION_ID = 11121;

    String LOCAL_MEDIA_PATH = "localMediaPath";

    String PROFILE_PICTURE_KEY = "profilePic";
    String TO_PICTURE_URL = "toProfilePic";
    String USER_PARCELABLE_KEY = "user";

    String GROUP_PARCELABLE_KEY = "group";
    String BROADCAST_CALL_ACTION = "call_action_broadcast";
    String IS_FROM_PUSH = "is_from_push";
    String CALL_STATUS = "callStatus";

    String INVITATION_RECEIVE_STATUS = "received";
    String SUCCESS_RESPONSE = "success";


    String IMAGE_URLS_KEY = "imageUrls";

    String PARTICIPANT_NAME = "participantName";

    String PARTICIPANT_UUID = "participantUuid";


    String CALL_BUSY_STATUS = "busy";
    /**
     * String comparisons are case-sensitive, and this value is capitalised unlike "busy" and
     * "ended".
     */
    String CALL_CONNECTED_STATUS = "Connected";
    String CALL_END_STATUS = "ended";
    String CALL_TYPE = "callType";


    String REQUESTED_CONTACT_ID = "requestedContactId";

    String STATUS = "status";
    String MESSAGE_ID = "messageId";
    String TYPE = "type";
    String USER_NAME = "userName";
    String FROM_USER_NAME = "fromUserName";
    String FROM_USER_ID = "fromUserID";

    String GROUP_NAME = "groupName";
    String MESSAGE_BODY = "messageBody";
    String IS_GROUP = "isGroup";
    String RECEIVER_ID = "receiverId";
    String LOG_FILE_NAME = "logFileName";
    String NEW_MESSAGE_ID = "newMessageId";
    String USER_ID = "userId";
    String DATA = "data";
    String DISSOLVE_TIME = "dissolveTime";
    String CALL_START_TIME = "CallStartTime";
    String CALL_CONNECTION_STATE = "callConnectionState";

    String DOWNLOADED_BACKUP_FILES = "downloadedBackupFiles";


    /**
     * Message delivery states; 2 and 3 are left out here and used by STATUS_NOT_PROCESSED and
     * STATUS_PROCESSED.
     */
    int WAITING_STATUS = 0;
    int SENT_STATUS = 1;
    int FAILED_STATUS = 4;
    int FAILED_FROM_RECEIVER = 5;
    int REMOTE_DISCONNECTION_OCCURS = 1;
    int LOCAL_DISCONNECTION_OCCURS = 2;
    int START_VIDEO_CALL = 3;
    int CELLULAR_CALL_DISCONNECTED = 16;
    int CELLULAR_CALL_CONNECTED = 9;
    int ASK_FOR_BACKUP = 17;
    int ACTION_HEADSET_CONNECTED = 18;
    int ACTION_HEADSET_DISCONNECTED = 19;
    int SEND_FEEDBACK_RESULT_CODE = 40;
    /**
     * A compile-time constant, so code guarded by it is fixed at build time.
     */
    boolean DEBUG_MODE = false;
    /**
     * Same 30000 ms as the timeout written literally into the Volley requests in APIHandler.
     */
    int DEFAULT_TIMEOUT_MS = 30000;

    int FORCE_ARCHIVING = 34;
    int MESSAGE_TYPE_TEXT = 1;
    int MESSAGE_TYPE_IMAGE = 2;
    int MESSAGE_TYPE_ENCRYPTED = 5;

    /**
     * Media download states spaced by tens: 10 pending, 20 downloaded, 30 failed.
     */
    int MEDIA_STATUS_PENDING = 10;
    int MEDIA_STATUS_DOWNLOADED = 20;
    int MEDIA_STATUS_FAILED = 30;

    int STATUS_NOT_PROCESSED = 2;
    int STATUS_PROCESSED = 3;

    /**
     * Three-way OMEMO state where -1 means not yet known, kept apart from 0, known unsupported.
     */
    int OMEMO_UNDEFINED_STATUS = -1;
    int OMEMO_NOT_SUPPORTED_STATUS = 0;
    int OMEMO_SUPPORTED_STATUS = 1;

    /**
     * Backup intervals are contiguous indices 0 to 4, suitable as list positions from shortest to
     * longest.
     */
    int BACKUP_FREQUENCY_1_HOUR = 0;
    int BACKUP_FREQUENCY_8_HOURS = 1;
    int BACKUP_FREQUENCY_DAILY = 2;
    int BACKUP_FREQUENCY_WEEKLY = 3;
    int BACKUP_FREQUENCY_MONTHLY = 4;

    /**
     * Password-expiry choices as indices 0 to 3, from 1 hour to 24 hours.
     */
    int PASSWORD_FREQUENCY_1_HOUR = 0;
    int PASSWORD_FREQUENCY_4_HOURS = 1;
    int PASSWORD_FREQUENCY_8_HOURS = 2;
    int PASSWORD_FREQUENCY_24_HOURS = 3;

    String BACKUP_ACTION = "backupAction";
    String LAST_BACKUP_TIME = "lastBackupTime";

    String CALL_HISTORY_ID = "callHistoryId";
    String CALL_INFO = "call_info";
    /**
     * "CS" begins with "C", so a startsWith test for the call prefix alone also matches
     * contact-status ids.
     */
    String CALL_TYPE_PREFIX = "C";
    String CONTACT_STATUS_PREFIX = "CS";
    String PHONE_NUMBER = "phoneNumber";
    String WANT_TO_DISCONNECT = "WantToDisconnect";
    String IS_SYSTEM_UI_VISITBLE = "IsSytemUIVisible";
    String OPEN_CHAT = "openChat";
    String CHAT_CLEARED = "chatCleared";
    String JOIN_INVITE = "joinInvite";
    String XMPP_CONTACT_STATUS_ID = "XMPPContactStatusId";
    String CONFERENCE_STARTED = "ConferenceStarted";
    String LOCAL_MEDIA_STARTED = "LocalMediaStarted";
    String SIGNALLING_STARTED = "SignallingStarted";
    String IS_EXITING = "IsExiting";
    String IS_SUCCESSFUL = "isSuccessful";
    String PERMISSION_GRANTED = "PermissionGranted";
    String CALL_ACTION = "callAction";

    String CONTACT_ENABLE_NOTIFICATION = "contactadded";
    String CONTACT_DISABLE_NOTIFICATION = "contactremoved";
    String GROUP_REQUEST_NOTIFICATION = "grouprequestsent";
    String GROUP_ACCEPT_NOTIFICATION = "grouprequestaccept";
    String NEW_GROUP_ADMIN_NOTIFICATION = "newadmin";
    String IDENTITY_VERIFIED_NOTIFICATION = "identityverified";
    String IDENTITY_UNVERIFIED_NOTIFICATION = "identitynotverified";
    String GROUP_TYPE_NOTIFICATION = "groupType";
    String ENABLE_INSTANT_CALL_NOTIFICATION = "enableinstantcall";
    String DISABLE_INSTANT_CALL_NOTIFICATION = "disableinstantcall";
    /**
     * These notification values contain a space, unlike the other type strings in this group.
     */
    String INSTANT_CALL_START_NOTIFICATION = "call start";
    String INSTANT_CALL_END_NOTIFICATION = "call end";
    String NO_CONTACT = "nocontact";
    String GROUP_DISOLVED_AFTER_NOTIFICATION = "groupdisolve";
    String GROUP_DISOLVE_BEFORE_NOTIFICATION = "dissolvenotify";
    String MESSAGE_TYPE_NOTIFICATION = "message";
    String CHAT_TYPE_GROUP = "groupchat";
    String CHAT_TYPE_SINGLE = "chat";
    String CHAT_TYPE_BOTH = "both";

    /**
     * Id prefixes for read receipts, undelivered markers and group updates; "GR" and "GU" share
     * the letter G, so only the full prefix identifies the kind.
     */
    String SINGLE_CHAT_READ_PREFIX = "R";
    String GROUP_CHAT_READ_PREFIX = "GR";
    String NOT_DELIVERED_PREFIX = "ND";
    String GROUP_UPDATE_PREFIX = "GU";
    String DISABLE_SECURE_CHAT = "disablesecurechat";

    /**
     * Number of records grouped into one database transaction.
     */
    int DB_TOTAL_TRANSACTION = 500;

    /**
     * Message-fetch modes 0 to 3: last, older, missing and latest messages.
     */
    int REQUEST_TYPE_LAST_MESSAGES = 0;
    int REQUEST_TYPE_OLDER_MESSAGES = 1;
    int REQUEST_TYPE_MISSING_MESSAGES = 2;
    int REQUEST_TYPE_lATEST_MESSAGES = 3;

    /**
     * Presence values 0 to 4; STATUS_UNAVAILABLE and STATUS_REQUEST_SENT are both 4, so one number
     * cannot tell them apart.
     */
    int STATUS_ONLINE = 0;
    int STATUS_AWAY = 1;
    int STATUS_BUSY = 2;

    int STATUS_OFFLINE = 3;
    int STATUS_UNAVAILABLE = 4;

    int STATUS_REQUEST_SENT = 4;

    /**
     * Contact actions as indices 0 to 4: favourite, mute, remove, block and clear chat.
     */
    int REQUEST_FAVORITE = 0;
    int REQUEST_MUTE = 1;
    int REQUEST_REMOVE = 2;
    int REQUEST_BLOCK = 3;
    int REQUEST_CLEAR_CHAT = 4;

    int NOT_READ_STATUS = 2;
    /**
     * Decryption state of a message: -1 invalid, 0 never encrypted, 1 decrypted.
     */
    int STATUS_INVALID = -1;
    int STATUS_UNENCRYPTED = 0;
    int STATUS_DECRYPTED = 1;
    int CALL_ON_HOLD = 35;

    int CALL_INITIALING = 53;
    int MESSAGE_TYPE_DOC = 3;
    int MESSAGE_TYPE_CALL = 4;


    String CALL_MISSED_STATUS = "missed";
    String CALL_REJECTED_STATUS = "rejected";
    String CALL_INITIATED_FROM_API = "CallInitiatedFromAPI";
    String FORCED_CALL_DISCONNECTION = "Forced";
    String MANUAL_CALL_DISCONNECTION = "Manual";



    int CAMERA_CODE = 2312;
    int STORAGE_CODE = 2356;
    int TOTAL_SPECIALTIES_SIZE = 5;


    String GROUP_PRIVACYY = "groupPrivacy";
    String GROUP_ABOUTT = "groupAbout";
    String GROUP_REGIONN = "groupRegion";
    String GROUP_PROFILE = "groupProfile";
    String SPECIALTY_NAME = "specialtyName";
    String SPECIALTY_ID = "specialtyId";
    String MEMBERS = "members";


    String REQUESTED = "requested";
    String XMPP_VALUE_BLOCKED = "blocked";
    String SHUTDOWN_CALL = "disconnect";

    String GROUP_TYPE = "groupType";

    String RELATION = "relation";

    String FIELD_SELECTION_DATA = "fieldSelectionData";

    String DISCOVER_ALL = "all";
    String DISCOVER_SPECIALITY = "speciality";
    String DISCOVER_ORGANIZATION = "organization";
    String DISCOVER_REGION = "region";

    /**
     * Holds the same text as CALL_REJECTED_STATUS, so equals checks treat the two as one value.
     */
    String REJECTED = "rejected";
    String ACCEPTED = "accepted";
    String DENIED = "denied";
    String WITHDRAWN = "withdrawn";
    String NORMAL_INVITE = "normalInvitation";
    /**
     * Same strings as XMPP_VALUE_CONTACT and NO_CONTACT / XMPP_VALUE_NOCONTACT below.
     */
    String CONTACT = "contact";


    String UNKNOWN_SPECIALTY = "Unknown Specialty";
    String UNKNOWN_ORGANIZATION = "Unknown Organization";
    String UNKNOWN_REGION = "Unknown Region";
    String MEMBER = "member";
    String REQUESTED_SENT = "requestsent";
    String REQUESTED_RECEIVED = "requestreceived";
    String NO_MEMBER = "nomember";
    String ADMIN = "admin";
    String REQUEST_COUNT = "requestCount";
    String REQUEST_OBJECT = "requestObject";
    String REMOVE = "remove";
    String SESSION_ID = "sessionId";
    String NETWORK = "isNetAvailable";
    /**
     * Character-set kinds for input: letters and digits, digits only, or letters only.
     */
    String ALPHANUMERIC = "alphaNumeric";
    String NUMERIC_ONLY = "numeric";
    String CHAR_ONLY = "char";
    String XMPP_VALUE_UNBLOCKED = "unblocked";
    String XMPP_GROUP_UPDATED_ID = "XMPPGroupUpdated";
    String XMPP_VALUE_CONTACT = "contact";
    String XMPP_VALUE_NOCONTACT = "nocontact";

    /**
     * Characters used by the password pattern below; Pattern.quote keeps them from acting as regex
     * syntax inside the class.
     */
    String specialChar = "~`!@#$%^&*()-_=+{}[]/;:',<>?|.";

    String SINGLE_SELECTION = "singleSelection";

    String LOGOUT_TYPE = "logout";
    String NETWORK_TYPE_WIFI = "Wifi";

    String NETWORK_TYPE_MOBILE_DATA = "MobileData";

    // 24 hour time format
    String SERVER_TIME_FORMAT = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";

    String GROUP_URL = "groupUrl";
    String GROUP_DESTROYED = "groupDestroyed";
    int READ_STATUS = 3;
    String GROUP_ID = "groupId";

    int OPEN_CHAT_RESULT_CODE = 39;
    int LOGIN_STATUS_FIRST_TIME = 41;


    int INITIATE_CALL = 20;
    String VIDEO_CALL_PAUSED_MSG = "videoPaused";
    String VIDEO_CALL_RESUME_MSG = "videoResume";
    int CALL_ON_HOLD_RESUME = 36;
    int VIDEO_CALL_PAUSED = 37;
    int VIDEO_CALL_RESUME = 38;

    String CALL_ON_HOLD_MSG = "On Hold";

    String REASON = "reason";
    /**
     * Call connection states: 4 connecting, 6 connected, 7 disconnected.
     */
    int CALL_DISCONNECTED = 7;
    int CALL_CONNECTED = 6;
    int CALL_CONNECTING = 4;


    /**
     * Call commands; DISCONNECT_CALL is 8, the same value as AUDIO_RECORD_CODE.
     */
    int CREATE_CALL = 10;
    int DISCONNECT_CALL = 8;

    String CALL_ACTION_RECEIVER_REGISTERED = "CallActionReceiverRegistered";


    // Matches any text containing at least one of the special characters
    String pattern = ".*[" + Pattern.quote(specialChar) + "].*";

    // Password checks: a lowercase letter, an uppercase letter and a special character
    Pattern[] passwordRegexes = {Pattern.compile(".*[a-z].*"),
            Pattern.compile(".*[A-Z].*"), Pattern.compile(pattern)};


    /**
     * Built once when the interface is initialised; the two %s slots take sender and receiver,
     * filled by APIHandler.CallNotificationApi.
     */
    String START_CALL_API = ApiClient.BASE_URL + "user/notify_start_call/%s/%s";
    /**
     * Group variant whose two %s slots take sender and group name, filled by
     * APIHandler.groupCallNotificationApi.
     */
    String START_GROUP_CALL_API = ApiClient.BASE_URL + "user/notify_group_call/%s/%s";
}
