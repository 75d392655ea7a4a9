/*
 * Runs the screen for one group chat as a fragment. It observes the group's messages, details,
 * members and typing events from AppController and feeds them into GroupChatMessagesAdapter,
 * scrolling to the newest message. A long press opens a selection mode in which the selected
 * messages can be copied, quoted, edited, starred, forwarded or deleted. Each of those actions
 * then clears the selection and restores the default toolbar. Outgoing text carries @-mentions
 * that are picked from a list of group members. Quote and edit state sit in shared fields until
 * hideQuoteUi clears them.
 */
package com.ixmelor.Presenter;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.adapters.MentionUsersAdapter;
import com.ixmelor.adapters.RecyclerItemClickListener;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.listeners.ChatListener;
import com.ixmelor.models.Mention;
import com.ixmelor.models.StatusStoriesData;
import com.ixmelor.transformations.BlurTransformation;
import com.ixmelor.utils.Constants;
import com.ixmelor.utils.MentionsLoaderUtils;
import com.ixmelor.utils.Utils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fxn.pix.Options;
import com.fxn.utility.ImageQuality;
import com.percolate.mentions.Mentionable;
import com.percolate.mentions.Mentions;
import com.percolate.mentions.QueryListener;
import com.percolate.mentions.SuggestionsListener;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.ComposingListener;
import zalvovo.xmpp.core.Contactable;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.NotificationsSingleton;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleGroupMember;
import zalvovo.xmpp.database.entities.ScrambleGroupMessage;
import zalvovo.xmpp.database.entities.ScrambleMentions;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.encryption.AesCipher;
import zalvovo.xmpp.helper.CacheHelper;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.VideoCompressCallBack;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.MessageUtil;
import zalvovo.xmpp.utils.SoundPoolPlayer;
import zalvovo.xmpp.utils.StringHelper;

public class GroupChatPresenter extends BaseFragment implements ComposingListener,
        GroupChatMessagesAdapter.GroupAdapterClickHandler, Constants,
        QueryListener, SuggestionsListener, GroupChatMessagesAdapter.GroupChatMentionClickHandler{
    /**
     * Built by registerSounds from two raw resources, the incoming and the send sound; it is
     * public so that other code can play them.
     */
    public SoundPoolPlayer sound;
    /**
     * Type codes for AsyncClearMessages: 0 clears every loaded message, while 1 and 2 clear only
     * messages older than a cutoff date. Any other value makes the task return false.
     */
    protected static final int DELETE_ALL_MESSAGES = 0;
    protected static final int DELETE_MESSAGES_OLDER_THAN_30_DAYS = 1;
    protected static final int DELETE_MESSAGES_OLDER_THAN_6_MONTHS = 2;

    @BindView(R.id.quoteMediaMessage)
    public AppCompatImageView quoteMediaMessage;
    @BindView(R.id.quoteMessageCancelBtn)
    public AppCompatImageView quoteMessageCancelBtn;
    @BindView(R.id.quoteMessageFromName)
    public AppCompatTextView quoteMessageFromName;
    @BindView(R.id.quoteMessageText)
    public AppCompatTextView quoteMessageText;
    @BindView(R.id.quoteMessageContainer)
    public LinearLayout quoteMessageContainer;
    @BindView(R.id.rvMentionList)
    RecyclerView rvMentionList;
    @BindView(R.id.llChatBottomArea)
    public View chatTextLayout;
    @BindView(R.id.rv_chat)
    public RecyclerView rvChat;
    @BindView(R.id.chat_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.badge_layout)
    public RelativeLayout badgeLayout;
    @BindView(R.id.badge_notification_count)
    public AppCompatTextView badgeNotificationCount;

    /**
     * Name and image views for the group header. They are not bound here, so they must be assigned
     * before updateGroupDetails runs, or it throws.
     */
    protected AppCompatTextView tvGroupName;
    /**
     * Set to true by setScrollability whenever the message count changes or a message is sent, and
     * reset to false after each scroll in the message observer.
     */
    private boolean isFirstScroll = false;
    /**
     * Set to true in onCreate so that the first non-empty message list always scrolls to the
     * bottom; the observer then sets it to false.
     */
    protected Boolean isFirstTime = false;
    public String mToUsername;
    public String mFromUsername;
    public String mToNameString = "";
    protected EmojiEditText edtMessage;
    protected GroupChatMessagesAdapter mMessageAdapter;
    private AppExecutors appExecutors = AppExecutors.getInstance();
    /**
     * Holds the latest list delivered by the message observer. The clear tasks read it to decide
     * whether there is anything to delete.
     */
    public List<ScrambleGroupMessage> listLiveData = new ArrayList<>();
    protected ChatListener chatListener;
    protected String ch = "";
    protected ImageView ivGroupImg;
    protected MentionUsersAdapter mentionUsersAdapter;
    protected MentionsLoaderUtils mentionsLoaderUtils;
    protected ArrayList<StatusStoriesData> arStatusStoriesData;
    /**
     * Tracks whether the multi-select mode is on; the adapter keeps its own flag, and both are
     * switched together.
     */
    private boolean editMessages = false;
    @BindView(R.id.actionCopy)
    public View actionCopy;
    @BindView(R.id.actionForward)
    public View actionForward;
    @BindView(R.id.actionQuote)
    public View actionQuote;
    @BindView(R.id.actionEdit)
    public View actionEdit;
    @BindView(R.id.actionStar)
    public View actionStar;
    @BindView(R.id.actionDelete)
    public View actionDelete;
    @BindView(R.id.txtNumSelectedMessages)
    TextView txtNumSelected;
    @BindView(R.id.toolbarContentEditMessages)
    View toolbarContentEditMessages;
    @BindView(R.id.toolbarContentDefault)
    View toolbarContentDefault;
    /**
     * While true, the composer is editing the message whose id is in replaceMessageId. hideQuoteUi
     * resets both fields.
     */
    protected boolean isReplaceMessage = false;
    protected String replaceMessageId = null;
    /**
     * Filled in place by the group-contacts observer in updateGroupMembers(List) and searched for
     * mention suggestions.
     */
    protected ArrayList<Contactable> contacts = new ArrayList<>();
    protected Mentions mentions;
    protected String groupName;
    protected String avatarUrl;
    /**
     * Quote state set by onActionQuote: the id of the quoted message, its display text and its
     * media path. All are cleared together by hideQuoteUi.
     */
    protected String mRepliedStanzaId = null;
    protected boolean isQuoteMessage = false;
    protected String quoteMessage = null;
    protected String quoteMessageUrl = null;
    protected boolean isUserScrolling = false;
    protected Options options;
    protected ArrayList<String> arSelectedImages = new ArrayList<>();
    private MessageUtil messageUtil;
    /**
     * LiveData objects that are currently observed, kept so that observeReplacing can detach them
     * before observing a new source.
     */
    private LiveData<?> groupDetailLiveData;
    private LiveData<?> groupMembersContactsLiveData;
    /**
     * Kept so that setupMentionsList can remove the old touch listener before adding a new one,
     * which stops taps from inserting a mention more than once.
     */
    private RecyclerItemClickListener mentionItemClickListener;

    /**
     * Passes the two sound ids in a fixed order, incoming first and send second.
     */
    public void registerSounds(Context context) {
        int[] soundIds = new int[]{R.raw.incoming, R.raw.send_message};
        sound = new SoundPoolPlayer(context, soundIds);
    }

    @OnClick(R.id.quoteMessageCancelBtn)
    void onCancelClick(View view) {
        hideQuoteUi();
    }

    @OnClick(R.id.actionBack)
    void onActionBackClick(View view) {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Every UI callback in this class (scrolling, title, presence, typing, data refresh) goes
     * through chatListener, so it must be set before any message or member data arrives.
     */
    protected void setChatListener(ChatListener chatListener) {
        this.chatListener = chatListener;
    }

    /**
     * Sends a group text message with the mentions currently inserted in the composer. The method
     * returns early on an empty body. After handing the message to AppController, it flags the
     * list as scrollable and scrolls to the bottom.
     */
    protected void sendMessage(boolean tempStatus, boolean tempAutoDelete, boolean isTempLiveLocationShare,
                               boolean isLiveLocationMessage, String liveLocationExpirationTime, String messageBody,
                               String userId, String replacedMsgId) {
        if (messageBody.length() == 0) {
            return;
        }
        AppController appController = AppController.getInstance();

        List<ScrambleMentions> insertedMentions = new ArrayList<>();

        // Turns each inserted mention into a character range plus a URI. For example, a mention at
        // offset 6 with length 4 becomes begin 6 and end 10, and its URI is "@:" followed by the
        // mention id and the user domain.
        for (Mentionable mention : mentions.getInsertedMentions()) {
            ScrambleMentions mentions = new ScrambleMentions();
            mentions.setBegin(mention.getMentionOffset());
            mentions.setEnd(mention.getMentionOffset() + mention.getMentionLength());
            mentions.setUri("@:" + mention.getMentionId() + Globals.getDomain());
            insertedMentions.add(mentions);
        }

        // replacedMsgId and userId are passed through unchanged; AppController decides how a
        // replacement is handled.
        appController.sendMucMessage(tempStatus, tempAutoDelete, isTempLiveLocationShare, isLiveLocationMessage,
                liveLocationExpirationTime, messageBody, insertedMentions, mToUsername, userId, replacedMsgId);
        setScrollability(true);
        chatListener.scrollToBottom();
    }

    /**
     * Hands a media message to AppController and scrolls the chat to the bottom in the same way
     * sendMessage does. Its many arguments are forwarded unchanged, so callers must give them in
     * the order AppController expects.
     */
    protected void sendMUCMediaMessage(File mediaThumbnailFile, File mediaFile, boolean isTempStatus,
                                       String temporaryStatusMsg, String messageBody, MediaTypes mediaType,
                                       String toUsernameGroup, String lat, String lng, String addresss,
                                       String contactName, String contactPhone, String mediaFileSize,
                                       String docType, String userId, VideoCompressCallBack videoCompressCallBack) {
        AppController appController = AppController.getInstance();
        appController.sendMUCMediaMessage(mediaThumbnailFile, mediaFile, isTempStatus, temporaryStatusMsg, messageBody,
                mediaType, toUsernameGroup, lat, lng, addresss, contactName,
                contactPhone, mediaFileSize, docType, userId, videoCompressCallBack);
        setScrollability(true);
        chatListener.scrollToBottom();
    }

    /**
     * Shared compression callback for image and video uploads. Only the size-limit error is
     * handled, by showing a warning toast.
     */
    protected VideoCompressCallBack videoCompressCallBack = new VideoCompressCallBack() {
        @Override
        public void onFileSizeLimitError() {

            // runOnUiThread shows the toast on the main thread whichever thread calls this. The
            // toast is skipped once the fragment has no activity.
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> Utils.showWarningToast(AppController.getInstance(), getString(R.string.max_upload_size_err)));
            }
        }

        @Override
        public void onSuccess() {
        }
    };

    protected String getToUsername() {
        return mToUsername;
    }

    /**
     * Reads the chat ids from the fragment arguments and builds the adapter and the picker
     * options. getArguments() must be non-null, because its values are read without a check.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter gets this fragment as both its click handler and its mention-click handler,
        // so the adapter callbacks below arrive here.
        mMessageAdapter = new GroupChatMessagesAdapter(this);
        mMessageAdapter.GroupChatMentionClickHandler(this);
        registerSounds(getActivity());
        // mToUsername is the group id without the group domain. Later code appends
        // Globals.getMucDomain() to it to form the group's address.
        mToUsername = getArguments().getString("JabberIdToString");
        mToNameString = getArguments().getString("ContactNameString");
        mFromUsername = getArguments().getString("JabberIdFromString");

        // Records the open chat id, which onPause clears and onResume sets again.
        ScrambleApplication.setCurrentChatId(mToUsername);

        messageUtil = new MessageUtil(getActivity());

        // Forces the first non-empty message list to scroll to the bottom.
        isFirstTime = true;

        // Options for the image picker: at most 10 images, low quality, portrait only, with
        // arSelectedImages shown as already chosen.
        options = Options.init()
                .setRequestCode(8961)
                .setCount(10)
                .setFrontfacing(false)
                .setImageQuality(ImageQuality.LOW)
                .setPreSelectedUrls(arSelectedImages)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPath(CacheHelper.getImageThumbsDir());

        aesCipher = new AesCipher();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the unread count and the current chat id when the screen is paused lets
        // messages that arrive while it is hidden count as unread again.
        resetUnreadCount();

        // Remove(Reset) the ID which user Group chat is open
        ScrambleApplication.setCurrentChatId(null);

    }

    protected void resetUnreadCount() {
        // Runs on the disk executor, so the unread-count update does not block the main thread.
        appExecutors.diskIO().execute(() -> {
            AppController appController = AppController.getInstance();
            appController.resetUnreadCount(mToUsername);
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observes this chat's messages for the view's lifetime, swaps them into the adapter and
        // scrolls to the last one.
        AppController.getInstance().registerGroupChatObserver(this, mFromUsername, mToUsername,
                listLiveData -> {

                    try {
                        // A change in size means messages were added or removed, so scrolling is
                        // enabled. The try block ignores any failure here, for example when the
                        // adapter has no list yet.
                        if (mMessageAdapter.getMessages().size() != listLiveData.size()) {

                            setScrollability(true);

                        }
                    } catch (Exception e) {
                        //ignore this exception
                    }

                    this.listLiveData = listLiveData;
                    mMessageAdapter.swapMessages(listLiveData);

                    if (listLiveData != null && listLiveData.size() > 0) {

                        // The first load scrolls with true; after that, the second argument is
                        // whether the newest message is the user's own.
                        if (isFirstTime) {
                            isFirstTime = false;
                            chatListener.scrollToPosition(listLiveData.size() - 1, true);

                        } else {
                            chatListener.scrollToPosition(listLiveData.size() - 1, listLiveData.get(listLiveData.size() - 1).isMine());

                        }
                        isFirstScroll = false;
                    }
                });


        //Load Chat from server ( after some delay )
        final GroupChatPresenter groupChatPresenter = GroupChatPresenter.this;
        // Fetches archived messages from the server 5000 ms after the view is created. The Handler
        // is bound to the thread that calls this method.
        new Handler().postDelayed(() -> {
            groupChatPresenter.loadMamMessages();


        }, 5000);


    }


    /**
     * Picks the date from which archived messages are requested. It uses the stored group's
     * message date first, then the date of the last local message in the group, and finally the
     * app's install time when neither exists.
     */
    private void loadMamMessages() {
        ScrambleGroup group = AppController.getInstance().findGroupByJid(mToUsername + Globals.getMucDomain());
        if (group != null) {
            AppController.getInstance().getUserMamMessages(mToUsername + Globals.getMucDomain(), group.getMessageDate());
        } else {
            // The sender's address uses the user domain, while the group's address uses the group
            // domain.
            ScrambleGroupMessage scrambleGroupMessage =
                    AppController.getInstance().findLastGroupChatMessage(mFromUsername + Globals.getDomain(),
                            mToUsername + Globals.getMucDomain());
            if (scrambleGroupMessage != null) {
                AppController.getInstance().getUserMamMessages(mToUsername + Globals.getMucDomain(), scrambleGroupMessage.getMessageDate());
            } else {
                AppController.getInstance().getUserMamMessages(mToUsername + Globals.getMucDomain(), ScrambleApplication.getInstance().getUserSettings().getInstallTime());
            }
        }

    }


    /**
     * Observes the group's members and builds the list of other members for the title. The current
     * user is left out of the list and is added as " You" at the end.
     */
    public void getGroupUserMembers() {

        // The current user's full address, which is compared with each member's jid to recognise
        // the user's own entry.
        String contactBareJid = AppController.getInstance().getCurrentUser().getUid() + Globals.getDomain();

        AppController application = AppController.getInstance();
        application.registerGroupMemberObserver(this, mToUsername, scrambleGroupMembers -> {
            List<String> uids = new ArrayList<>();
            String you = null;
            String uid;
            if (scrambleGroupMembers != null) {
                for (ScrambleGroupMember member : scrambleGroupMembers) {
                    uid = member.getMemberJid();
                    uid = StringHelper.removeDomain(uid);

                    // Removing an id before it is added again keeps each id only once. For
                    // example, the member list [a, b, a] gives [b, a].
                    if (uids.contains(uid)) {
                        uids.remove(uid);
                    }

                    if (!contactBareJid.equals(member.getMemberJid())) {
                        uids.add(uid);
                    } else {
                        you = " You";
                    }
                }
            }
            // Runs even when the member list is null, in which case an empty list is passed and
            // the title becomes empty.
            updateGroupMembers(uids, you);
        });

    }

    /**
     * Runs synchronously, so it must not be called on the main thread if the store blocks.
     */
    protected List<ScrambleGroupMember> getGroupMembers() {
        return AppController.getInstance().getGroupMembersSync(mToUsername + Globals.getMucDomain());
    }

    /**
     * Builds the comma-separated member names for the title. With no other members, it shows only
     * " You" or an empty string. Otherwise it observes the contacts for the given ids and rebuilds
     * the text on every update.
     */
    private void updateGroupMembers(List<String> uids, String you) {
        StringBuilder groupMembers = new StringBuilder();
        AppController application = (AppController) getActivity().getApplication();
        if (uids.size() == 0) {
            groupMembers.append(you != null ? you : "");
            chatListener.setName(groupMembers.toString());
        } else {
            // Each call adds a new observer for this fragment. The StringBuilder is captured by
            // the observer and emptied after each use, so every update starts fresh.
            application.registerGroupAddedContactObserver(this, uids, scrambleContacts -> {
                if (scrambleContacts != null) {
                    ScrambleContact tempUser;
                    for (int index = 0; index < scrambleContacts.size(); index++) {
                        tempUser = scrambleContacts.get(index);
                        groupMembers.append(TextUtils.isEmpty(tempUser.getName()) ? tempUser.getPhoneNumber() : tempUser.getName());
                        // Removes every id that has a matching contact, so uids ends up holding
                        // only the members without one.
                        uids.remove(tempUser.getUid());

                        if (index < scrambleContacts.size() - 1) {
                            groupMembers.append(", ");
                        }
                    }

                    if (you != null) {
                        // For example, with contacts Ann and Bob and the current user present, the
                        // text becomes "Ann, Bob, You", because you already starts with a space.
                        groupMembers.append(scrambleContacts.size() > 0 ? ("," + you) : you);
                    }

                    // A separator is appended when some member ids have no matching contact.
                    if (uids.size() > 0) {
                        groupMembers.append(", ");
                    }
                }

                chatListener.setName(groupMembers.toString());
                groupMembers.setLength(0);
            });
        }

    }

    /**
     * Only sets the flag; the actual scrolling is done through chatListener.
     */
    private void setScrollability(boolean scrollable) {
        isFirstScroll = scrollable;
    }

    /**
     * Removes every observer this fragment holds on the previous LiveData, then observes next.
     * This stops repeated calls, such as each onResume, from stacking observers, and returns next
     * so the caller can store it for the following swap.
     */
    private <T> LiveData<T> observeReplacing(LiveData<?> previous, LiveData<T> next, Observer<T> observer) {
        if (previous != null) {
            previous.removeObservers(this);
        }
        next.observe(this, observer);
        return next;
    }

    /**
     * Asks AppController for the presence of a user and forwards each reported jid to
     * chatListener.presenceUpdate.
     */
    private void queryRoster(String userId) {
        final GroupChatPresenter chatPresenter = GroupChatPresenter.this;
        AppController appController = AppController.getInstance();
        appController.queryRoster(userId, jid -> chatPresenter.showUserPresenceOnline(jid));
    }

    private void showUserPresenceOnline(String jid) {
        chatListener.presenceUpdate(jid);
    }

    /**
     * Sets up the details observer again, removes this group's notifications, marks the chat as
     * current and starts the typing observer each time the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        getGroupDetails();
        // The notification key is the full group address, not the bare id.
        NotificationsSingleton.getInstance(getActivity()).removeChatId(mToUsername + Globals.getMucDomain());
        ScrambleApplication.setCurrentChatId(mToUsername);
        addTypingStatusObserver();
    }

    /**
     * Updates are delivered while the fragment is started, and each call replaces the previous
     * observer. Null groups are ignored.
     */
    protected void getGroupDetails() {
        groupDetailLiveData = observeReplacing(groupDetailLiveData,
                AppController.getInstance().getGroupDetailByJid(mToUsername + Globals.getMucDomain()), scrambleGroup -> {
            if (scrambleGroup != null) {
                groupName = scrambleGroup.getName();
                avatarUrl = scrambleGroup.getAvatarUrl();
                updateGroupDetails();
            }
        });
    }

    /**
     * Shows the group name when it has one. The avatar URL is used only while the activity is
     * running; otherwise a circle bitmap drawn from the name is used. If both name and URL are
     * empty, the image is left as it is.
     */
    protected void updateGroupDetails() {
        if (!TextUtils.isEmpty(groupName)) {
            tvGroupName.setText(groupName);
        }

        if (!TextUtils.isEmpty(avatarUrl) && Utils.checkIfActivityIsRunning(getActivity())) {
            Utils.getUtils().loadUserImage(ivGroupImg.getContext(), avatarUrl, ivGroupImg);
        } else if (!TextUtils.isEmpty(groupName)) {
            // Used also when an avatar URL exists but the activity is no longer running.
            final Bitmap bitmap = Utils.generateCircleBitmap(groupName);
            ivGroupImg.setImageBitmap(bitmap);
        }
    }

    /**
     * Registers this fragment for composing events; onDestroy releases them through typingDispose.
     */
    private void addTypingStatusObserver() {
        AppController appController = AppController.getInstance();
        appController.addTypingObserver(this);
    }

    /**
     * Typing events arrive for every chat, so only those whose id equals this group's bare id
     * reach the listener. mentionId must be non-null.
     */
    @Override
    public void composing(String mentionId, String userName, boolean isComposing) {
        if (mentionId.equals(mToUsername)) {
            chatListener.userComposing(userName, isComposing);
        }
    }

    /**
     * Clears the current chat id and the typing subscription together when the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ScrambleApplication.setCurrentChatId(null);
        AppController.getInstance().typingDispose();
    }

    /**
     * Sends a failed media upload again using the data stored on the message. Image and video
     * retries need both the local file and its thumbnail to exist. Audio and document retries only
     * check that a path is set and send no thumbnail and no compression callback. Any other media
     * type is ignored.
     */
    @Override
    public void onUploadRetryClick(ScrambleGroupMessage scrambleMessage) {

        if (scrambleMessage != null) {
            int mediaType = scrambleMessage.getMediaType();
            String mediaLocalThumbPath = scrambleMessage.getMediaLocalThumbPath();
            String mediaLocalPath = scrambleMessage.getMediaLocalPath();

            // Media types are stored as enum ordinals, so they are compared with ordinal() and
            // mapped back to the enum before sending.
            if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() || mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                if (!TextUtils.isEmpty(mediaLocalPath) && !TextUtils.isEmpty(mediaLocalThumbPath)) {
                    File mediaFile = new File(mediaLocalPath);
                    File mediaFileThumb = new File(mediaLocalThumbPath);
                    // If either file is missing, nothing is sent and no error is shown.
                    if (mediaFile.exists() && mediaFileThumb.exists()) {
                        MediaTypes mediaTypes;
                        if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal()) {
                            mediaTypes = MediaTypes.IMAGE_MEDIA;
                        } else {
                            mediaTypes = MediaTypes.VIDEO_MEDIA;
                        }

                        sendMUCMediaMessage(mediaFileThumb, mediaFile, scrambleMessage.isScheduled(),
                                scrambleMessage.getScheduledTo(), scrambleMessage.getMessageBody(),
                                mediaTypes, scrambleMessage.getMessageTo(),
                                scrambleMessage.getLat(), scrambleMessage.getLng(),
                                scrambleMessage.getLocAddress(), scrambleMessage.getContactName(),
                                scrambleMessage.getContactPhone(), scrambleMessage.getMediaFileSize(),
                                scrambleMessage.getMediaDocType(), scrambleMessage.getMessageId(), videoCompressCallBack
                        );
                    }
                }

            } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal() || mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                String mediaLocalPathTemp = scrambleMessage.getMediaLocalPath();

                if (!TextUtils.isEmpty(mediaLocalPathTemp)) {
                    MediaTypes mediaTypes;
                    if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal()) {
                        mediaTypes = MediaTypes.AUDIO_MEDIA;
                    } else {
                        mediaTypes = MediaTypes.DOCUMENT_MEDIA;
                    }
                    // The stored message id is passed in the userId slot of sendMUCMediaMessage.
                    sendMUCMediaMessage(null, new File(mediaLocalPathTemp), scrambleMessage.isScheduled(),
                            scrambleMessage.getScheduledTo(), scrambleMessage.getMessageBody(),
                            mediaTypes, scrambleMessage.getMessageTo(),
                            scrambleMessage.getLat(), scrambleMessage.getLng(),
                            scrambleMessage.getLocAddress(), scrambleMessage.getContactName(),
                            scrambleMessage.getContactPhone(), scrambleMessage.getMediaFileSize(),
                            scrambleMessage.getMediaDocType(), scrambleMessage.getMessageId(), null
                    );


                }
            }
        }
    }

    /**
     * Downloads a media file again into the cache directory for its type. Images and videos also
     * fetch their thumbnail into a separate thumbs directory. Any other type does nothing.
     */
    @Override
    public void onDownloadRetryClick(ScrambleGroupMessage scrambleMessage) {

        if (scrambleMessage != null) {
            int mediaType = scrambleMessage.getMediaType();
            String mediaUrl = scrambleMessage.getMediaPath();
            String thumbnailMediaUrl = scrambleMessage.getMediaThumbPath();

            if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal()) {
                messageUtil.downloadMediaThumb(scrambleMessage, thumbnailMediaUrl, CacheHelper.getImageThumbsDir());
                messageUtil.downloadMedia(scrambleMessage, mediaUrl, CacheHelper.getImagesDir());
            } else if (mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
                messageUtil.downloadMediaThumb(scrambleMessage, thumbnailMediaUrl, CacheHelper.getVideoThumbsDir());
                messageUtil.downloadMedia(scrambleMessage, mediaUrl, CacheHelper.getVideosDir());
            } else if (mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                messageUtil.downloadMedia(scrambleMessage, mediaUrl, CacheHelper.getDocumentsDir());
            } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal()) {
                messageUtil.downloadMedia(scrambleMessage, mediaUrl, CacheHelper.getAudioDir());
            }


        }
    }

    /**
     * Called by the mentions library to show or hide the suggestion list.
     */
    @Override
    public void displaySuggestions(boolean display) {

        showMentionsList(display);
    }

    /**
     * Opens the profile of a tapped mention. The key must contain a colon, since the part after
     * the first colon is read as the address; a key such as "@:uid@domain" gives "uid@domain"
     * before the domain is removed.
     */
    @Override
    public void onMentionClick(String key) {
        hideKeyboard(getActivity());

        String[] keySpilt = key.split(":");
        String uid = StringHelper.removeDomain(keySpilt[1]);

        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        ((StartActivity) getActivity()).performAction(12, bundle);

    }

    /**
     * Marks every message in the loaded list as deleted and clears the chat's last message. It
     * does nothing when the list is empty, and it always returns true.
     */
    private boolean clearAllMessages() {
        if (listLiveData != null && listLiveData.size() > 0) {
            // Appends the group domain only when the id does not already contain "@". The same
            // rule appears in clearMessagesOlderThen and onActionDelete.
            String remoteBareJid = mToUsername.contains("@") ? mToUsername : mToUsername + Globals.getMucDomain();
            List<String> messageId = new ArrayList<>();
            for (ScrambleGroupMessage groupMessage : listLiveData) {
                messageId.add(groupMessage.getMessageId());
            }

            AppController.getInstance().markAsDeleted(messageId, true);
            AppController.getInstance().clearLastMessage(remoteBareJid, true);
        }

        return true;
    }

    /**
     * Deletes messages older than the given epoch-millisecond timestamp for this group, but only
     * when messages are loaded. It always returns true.
     */
    private boolean clearMessagesOlderThen(long timestamp) {
        if (listLiveData != null && listLiveData.size() > 0) {
            String remoteBareJid = mToUsername.contains("@") ? mToUsername : mToUsername + Globals.getMucDomain();
            String fromBareJId = mFromUsername.contains("@") ? mFromUsername : mFromUsername + Globals.getDomain();
            // The group address is passed twice, in the first and third positions, with the user's
            // address between them.
            AppController.getInstance().deleteMessages(remoteBareJid, fromBareJId, remoteBareJid, timestamp, true);
        }

        return true;
    }

    /**
     * Runs one of the clear operations in the background and refreshes the adapter when it
     * finishes. The type must be one of the DELETE_* codes.
     */
    public class AsyncClearMessages extends AsyncTask<String, Void, Boolean> {
        int type;

        public AsyncClearMessages(int type) {
            this.type = type;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // The cutoffs come from DateFormatter. getTime().getTime() turns the calendar into
            // epoch milliseconds.
            if (type == DELETE_ALL_MESSAGES) {
                return clearAllMessages();
            } else if (type == DELETE_MESSAGES_OLDER_THAN_30_DAYS) {
                long timestamp = DateFormatter.get30DaysBackDate().getTime().getTime();
                return clearMessagesOlderThen(timestamp);
            } else if (type == DELETE_MESSAGES_OLDER_THAN_6_MONTHS) {
                long timestamp = DateFormatter.get6MonthsBackDate().getTime().getTime();
                return clearMessagesOlderThen(timestamp);
            } else {
                return false;
            }
        }

        /**
         * Refreshes the whole list whatever the result, including false for an unknown type.
         */
        @Override
        protected void onPostExecute(Boolean success) {
            mMessageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the group info screen with the group id and IS_PRODUCT_GROUP set to false. Nothing
     * happens once the fragment is detached.
     */
    protected void openGroupInfo() {
        Bundle bundle = new Bundle();
        bundle.putString("JabberIdToString", getToUsername());
        bundle.putBoolean("IS_PRODUCT_GROUP", false);
        if (getActivity() != null) {
            ((StartActivity) getActivity()).performAction(16, bundle);
        }
    }

    @Override
    public void onEditMessage(int position) {
        onEditMessageClick(position);
    }

    @Override
    public void onQuoteMessageClick(int position) {
        onQuoteMessageClicked(position);
    }

    @Override
    public void onMessageLongClick(int position) {
        onChatItemLongClick(position);
    }

    /**
     * Opens the screen for a contact chosen from a forwarded message. It casts the activity to
     * StartActivity, so the fragment must be hosted there.
     */
    @Override
    public void onForwardMessageUserClick(ScrambleContact scrambleContact) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", String.valueOf(scrambleContact.getUid()));
        ((StartActivity) getActivity()).performAction(12, bundle);
    }

    /**
     * The text, usually the count of selected messages, is shown in the selection toolbar.
     */
    public void setNumSelectedText(String text) {
        txtNumSelected.setText(text);
    }

    public void setViewActionCopyVisible(boolean visibility) {
        actionCopy.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewActionQuoteVisible(boolean visibility) {
        actionQuote.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewActionEditVisible(boolean visibility) {
        actionEdit.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewActionStarVisible(boolean visibility) {
        actionStar.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setViewActionForwardVisible(boolean visibility) {
        actionForward.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * Leaves selection mode on screen and in the adapter, but not in the fragment's own
     * editMessages flag; restoreInitialState resets that as well.
     */
    public void setDefaultUi() {
        toolbarContentDefault.setVisibility(View.VISIBLE);
        toolbarContentEditMessages.setVisibility(View.GONE);
        mMessageAdapter.setEditMessages(false);
    }

    /**
     * Clears the toolbar menu so that its default actions are hidden while messages are selected.
     */
    public void setEditMessagesUi() {
        toolbar.getMenu().clear();
        toolbarContentDefault.setVisibility(View.GONE);
        toolbarContentEditMessages.setVisibility(View.VISIBLE);
    }

    protected boolean isEditMessages() {
        return editMessages;
    }

    public void setEditMessages(boolean flag) {
        editMessages = flag;
    }

    /**
     * A long press enters selection mode and selects the pressed message. The order matters: the
     * adapter flag is set before onEditMessageClick so that the redraw shows the item as selected.
     */
    private void onChatItemLongClick(int position) {

        setEditMessages(true);
        mMessageAdapter.setEditMessages(true);
        setEditMessagesUi();
        onEditMessageClick(position);
        mMessageAdapter.notifyItemChanged(position);
    }

    /**
     * Briefly highlights a quoted message by toggling its selection and scrolling to it. After
     * 2000 ms, all selections are cleared and that position is redrawn. An out-of-range position
     * skips the highlight but still runs the delayed clear.
     */
    protected void onQuoteMessageClicked(int position) {

        List<ScrambleGroupMessage> messages = mMessageAdapter.getMessages();

        if (messages != null && messages.size() > 0 && (position < messages.size())) {
            ScrambleGroupMessage scrambleMessage = messages.get(position);
            String messageId = String.valueOf(scrambleMessage.getMessageId());

            if (mMessageAdapter.getSelectedMessages().containsKey(messageId)) {
                mMessageAdapter.getSelectedMessages().remove(messageId);
            } else {
                mMessageAdapter.getSelectedMessages().put(messageId, (ScrambleGroupMessage) scrambleMessage);
            }
            mMessageAdapter.notifyItemChanged(position);
            rvChat.smoothScrollToPosition(position);


        }
        // The delayed clear empties the whole selection map, not only this message.
        new Handler().postDelayed(() -> {
            mMessageAdapter.getSelectedMessages().clear();
            mMessageAdapter.notifyItemChanged(position);

        }, 2000);

    }

    /**
     * Toggles the selection of one message, updates the count and refreshes which actions are
     * shown. The position must be within the adapter's list, because it is read without a range
     * check.
     */
    private void onEditMessageClick(int position) {

        List<ScrambleGroupMessage> messages = mMessageAdapter.getMessages();

        if (messages != null && messages.size() > 0) {
            ScrambleGroupMessage scrambleMessage = messages.get(position);
            String messageId = String.valueOf(scrambleMessage.getMessageId());

            if (mMessageAdapter.getSelectedMessages().containsKey(messageId)) {
                mMessageAdapter.getSelectedMessages().remove(messageId);
            } else {
                mMessageAdapter.getSelectedMessages().put(messageId, (ScrambleGroupMessage) scrambleMessage);
            }
            mMessageAdapter.notifyItemChanged(position);
            setNumSelectedText(String.valueOf(mMessageAdapter.getSelectedMessages().size()));

            // The list is copied from the map's values, so later changes to the selection do not
            // affect it.
            List<ScrambleGroupMessage> messagesList = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
            toggleEditMessagesItemsVisibility(messagesList, position);
        }
    }

    /**
     * Decides which selection actions are visible from the selected messages and sets the star
     * icon. When the selection becomes empty, it leaves selection mode.
     */
    private void toggleEditMessagesItemsVisibility(List<ScrambleGroupMessage> messagesList, int position) {

        boolean isSingleSelected = messagesList.size() == 1;
        int starOffIcon = R.drawable.unstar_icon;

        // For several messages, the unstar icon is shown only when all of them are starred; one
        // unstarred message switches it to the star icon.
        if (!isSingleSelected) {

            boolean areSelectedAllStarred = true;

            for (ScrambleGroupMessage message : messagesList) {
                if (!message.isStarred()) {
                    areSelectedAllStarred = false;
                    break;
                }
            }

            ((ImageView) actionStar).setImageResource(areSelectedAllStarred ? starOffIcon : R.drawable.star_icon);
        } else {
            boolean isSelectedStarred = messagesList.get(0).isStarred();
            ((ImageView) actionStar).setImageResource(isSelectedStarred ? starOffIcon : R.drawable.star_icon);
        }

        // Each flag starts true and is cleared by any message that breaks it. With no messages,
        // all of them stay true.
        boolean areAllMessagesOfTextType = true;
        boolean areAllMessagesOfTextTypeAndMineAndNotDeleted = true;
        boolean areAllMessagesNotDeleted = true;
        boolean areAllMessagesNotDeletedAndNotForwarded = true;

        for (ScrambleGroupMessage message : messagesList) {
            if (!(message.getMediaType() == MediaTypes.TEXT.ordinal())) {
                areAllMessagesOfTextType = false;
            }
            if (!(message.getMediaType() == MediaTypes.TEXT.ordinal() && message.isMine() && !message.isDeleted())) {
                areAllMessagesOfTextTypeAndMineAndNotDeleted = false;
            }
            // A deleted message clears every flag at once, so it hides copy, edit, star, forward
            // and quote.
            if (message.isDeleted()) {
                areAllMessagesOfTextType = false;
                areAllMessagesOfTextTypeAndMineAndNotDeleted = false;
                areAllMessagesNotDeleted = false;
                areAllMessagesNotDeletedAndNotForwarded = false;
            }
            if (message.getMediaType() == MediaTypes.FORWARDED_MESSAGE.ordinal() || message.isDeleted()) {
                areAllMessagesNotDeletedAndNotForwarded = false;
            }
        }

        // For example, with one text message of the user's own and one image selected, quote and
        // edit are hidden because more than one message is selected. Copy is hidden because the
        // image is not text. Star and forward stay visible.
        setViewActionQuoteVisible(isSingleSelected && areAllMessagesNotDeleted);
        setViewActionCopyVisible(areAllMessagesOfTextType);
        setViewActionEditVisible(isSingleSelected && areAllMessagesOfTextTypeAndMineAndNotDeleted);
        setViewActionStarVisible(areAllMessagesNotDeleted);
        setViewActionForwardVisible(areAllMessagesNotDeletedAndNotForwarded);

        // Deselecting the last message takes the screen back to the default toolbar.
        if (mMessageAdapter.getSelectedMessages().values().size() == 0) {
            restoreInitialState(position);


        }

    }

    /**
     * Shows the quote bar for the single selected message and stores its id, text and media path
     * for the reply. With any other count, only the flag is set and the bar still slides up. The
     * selection is then cleared and the default toolbar comes back.
     */
    protected void onActionQuote() {
        isQuoteMessage = true;
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        if (list.size() > 0 && list.size() == 1) {
            ScrambleGroupMessage message = list.get(0);
            mRepliedStanzaId = message.getMessageId();
            // Text messages store an empty media path rather than null.
            quoteMessageUrl = message.isMedia() ? message.getMediaPath() : "";

            // The sender's name comes from the current user for the user's own messages and from
            // the matching contact otherwise. If no user or contact is found, the previous name
            // stays.
            if (message.isMine()) {
                ScrambleUser user =
                        AppController.getInstance().getCurrentUser();
                if (user != null) {
                    quoteMessageFromName.setText(user.getName());
                }
            } else {
                ScrambleContact contact =
                        AppController.getInstance().findScrambleContactByUid(StringHelper.removeDomain(message.getMessageFromUser()));
                if (contact != null) {
                    quoteMessageFromName.setText(contact.getName());
                }
            }

            // Each media type shows its own preview and text: images and videos show the picture
            // and caption, GIFs show the local file or the URL, audio and documents show the file
            // name and icon, contacts show name and phone, and locations show a map and address.
            if (message.isMedia()) {
                quoteMediaMessage.setVisibility(View.VISIBLE);
                if (message.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal()
                        || message.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
                    loadImageMediaFromUrl(message, quoteMediaMessage);
                    quoteMessage = message.getMessageBody();
                    quoteMessageText.setText(quoteMessage);
                } else if (message.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
                    String mediaUrl = message.getMediaPath();
                    String mediaLocalPath = message.getMediaLocalPath();

                    // The local GIF file is preferred, and the URL is used only when no local path
                    // is set.
                    if (!TextUtils.isEmpty(mediaLocalPath)) {
                        loadGifMedia(mediaLocalPath, quoteMediaMessage);
                    } else if (!TextUtils.isEmpty(mediaUrl)) {
                        loadGifMediaFromUrl(mediaUrl, quoteMediaMessage);
                    }

                    quoteMessage = message.getMessageBody();
                    quoteMessageText.setText(quoteMessage);
                } else if (message.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal()
                        || message.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
                    String mediaUrl = message.getMediaPath();

                    if (!TextUtils.isEmpty(mediaUrl)) {
                        // The file name is taken from the URL, for example "report.pdf" from
                        // ".../files/report.pdf", and picks the icon.
                        quoteMessage = FilenameUtils.getName(mediaUrl);
                        quoteMediaMessage.setImageResource(FileHelper.getFileIcon(quoteMessage));
                        quoteMessageText.setText(quoteMessage);
                    }
                } else if (message.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
                    quoteMediaMessage.setImageResource(R.drawable.ic_contacts);
                    // The contact name and phone number are joined with a line break.
                    quoteMessage = message.getContactName() + "\n" + message.getContactPhone();
                    quoteMessageText.setText(quoteMessage);
                } else if (message.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
                    // Latitude and longitude must parse as doubles, or Double.parseDouble throws
                    // here.
                    double latitude = Double.parseDouble(message.getLat());
                    double longitude = Double.parseDouble(message.getLng());

                    loadImage(latitude, longitude, quoteMediaMessage);
                    quoteMessage = message.getLocAddress();
                    quoteMessageText.setText(quoteMessage);
                } else {
                    quoteMediaMessage.setVisibility(View.GONE);
                    quoteMessage = message.getMessageBody();
                    quoteMessageText.setText(quoteMessage);
                }
            } else {
                // Plain text messages show no image and quote their body.
                quoteMediaMessage.setVisibility(View.GONE);
                quoteMessage = message.getMessageBody();
                quoteMessageText.setText(quoteMessage);
            }
        }
        // The quote bar slides up even when the selection did not hold exactly one message.
        Utils.slideUp(quoteMessageContainer);
        // Position 0 makes clearSelectedMessages redraw the whole list.
        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Starts editing the single selected message. It loads the body into the composer, shows it in
     * the quote bar under an edit title and opens the keyboard. Quote mode is turned off so the
     * next send counts as a replacement, not a reply.
     */
    protected void onActionEdit() {
        isReplaceMessage = true;
        isQuoteMessage = false;
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        if (list.size() > 0 && list.size() == 1) {
            ScrambleGroupMessage message = list.get(0);
            replaceMessageId = message.getMessageId();
            // The text is cleared and then appended rather than replaced, which leaves the cursor
            // after the loaded text.
            edtMessage.getText().clear();
            edtMessage.append(message.getMessageBody());
            edtMessage.requestFocus();

            quoteMessageFromName.setText(R.string.edit_message);
            quoteMediaMessage.setVisibility(View.GONE);
            quoteMessage = message.getMessageBody();
            quoteMessageText.setText(quoteMessage);

            Utils.slideUp(quoteMessageContainer);

            showKeyboard(getActivity());

        }
        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Asks the host activity to open the forward target list. The selected messages stay in the
     * adapter until onActionForward sends them.
     */
    protected void toForwardMessageList() {
        if (getActivity() != null) {
            ((StartActivity) getActivity()).performAction(23, null);
        }
    }

    /**
     * Forwards the selected messages to the chosen contacts and groups. Contact ids get the user
     * domain and group ids get the group domain. Nothing is sent when the selection is empty, but
     * the selection mode is always closed.
     */
    public void onActionForward(List<String> uids, List<String> groups) {
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        List<SelectedValues> selectedValues = new ArrayList<>();

        SelectedValues selectedValue;
        // Any domain on the id is removed before the right one is added, so ids with or without a
        // domain give the same address.
        for (String uid : uids) {
            selectedValue = new SelectedValues();
            selectedValue.setJid(StringHelper.removeDomain(uid) + Globals.getDomain());
            selectedValue.setGroup(false);
            selectedValues.add(selectedValue);
        }

        for (String uid : groups) {
            selectedValue = new SelectedValues();
            selectedValue.setJid(StringHelper.removeDomain(uid) + Globals.getMucDomain());
            selectedValue.setGroup(true);
            selectedValues.add(selectedValue);
        }

        if (list.size() > 0) {
            AppController.getInstance().sendForwardedMUCMessage(list, selectedValues);
        }

        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Toggles stars on the selected messages. A single message is flipped. With several, if all
     * are starred they are unstarred, otherwise only the unstarred ones get a star. The database
     * and the adapter are updated together.
     */
    protected void onActionStar() {
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());

        if (list.size() == 1) {
            List<String> ids = new ArrayList<>();
            ScrambleGroupMessage message = list.get(0);
            ids.add(message.getMessageId());
            AppController.getInstance().updateStarredGroupMessage(ids, !message.isStarred());
            mMessageAdapter.updateStarredMessages(message.getMessageId(), !message.isStarred());
        } else if (list.size() > 0) {
            List<String> markStarredList = new ArrayList<>();
            List<String> markUnStarredList = new ArrayList<>();

            // For example, with three selected messages of which two are starred, the flag ends
            // false and only the unstarred one is starred.
            boolean markAllAsUnstarred = true;

            for (ScrambleGroupMessage message : list) {
                if (!message.isStarred()) {
                    markAllAsUnstarred = false;
                    break;
                }
            }

            // The two lists split the selection by current star state. Only one of them is used,
            // depending on markAllAsUnstarred.
            for (ScrambleGroupMessage message : list) {
                if (message.isStarred()) {
                    markStarredList.add(message.getMessageId());
                }

                if (!message.isStarred()) {
                    markUnStarredList.add(message.getMessageId());
                }
            }

            if (markAllAsUnstarred) {
                if (markStarredList.size() > 0) {
                    AppController.getInstance().updateStarredGroupMessage(markStarredList, false);
                    for (String id : markStarredList) {
                        mMessageAdapter.updateStarredMessages(id, false);
                    }
                }
            } else {
                if (markUnStarredList.size() > 0) {
                    AppController.getInstance().updateStarredGroupMessage(markUnStarredList, true);
                    for (String id : markUnStarredList) {
                        mMessageAdapter.updateStarredMessages(id, true);
                    }
                }
            }
        }

        chatListener.notifyData();
        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Copies the selection to the clipboard. A single message containing links copies only its
     * first link. Any other selection copies a chat log built by CacheHelper.
     */
    protected void onActionCopy() {
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        String text;
        if (list.size() == 1) {
            ScrambleGroupMessage message = list.get(0);
            String messageText = message.getMessageBody();
            List<String> links = StringHelper.pullLinks(messageText);

            if (!links.isEmpty()) {
                text = links.get(0);
            } else {
                text = CacheHelper.generateGroupChatLog(list);
            }
        } else {
            text = CacheHelper.generateGroupChatLog(list);
        }

        // Uses the activity's clipboard service, so the fragment must be attached when this runs.
        ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Copied messages", text);
        clipboard.setPrimaryClip(clip);

        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();

        Utils.showInfoToast(getActivity(), getString(R.string.copied));
    }

    /**
     * The null check covers the case where the views are not bound yet.
     */
    public boolean isEditToolbarVisible() {
        return toolbarContentEditMessages != null && toolbarContentEditMessages.getVisibility() == View.VISIBLE;
    }

    /**
     * Turns selection mode off in both the fragment and the adapter, clears the selection and
     * redraws the given position.
     */
    public void restoreInitialState(int position) {
        setEditMessages(false);
        mMessageAdapter.setEditMessages(false);
        setDefaultUi();
        clearSelectedMessages(position);
        mMessageAdapter.notifyItemChanged(position);
    }

    /**
     * Position 0 redraws the whole list and any other position redraws only that row. For example,
     * clearSelectedMessages(5) refreshes row 5, while clearing at row 0 refreshes every row.
     */
    public void clearSelectedMessages(int position) {
        mMessageAdapter.getSelectedMessages().clear();
        if (position == 0) {
            mMessageAdapter.notifyDataSetChanged();
        } else {
            mMessageAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Asks for confirmation before deleting the selected messages. "Delete for me" is always
     * offered. "Delete for everyone" is added only when every selected message is the user's own
     * and none is already deleted.
     */
    protected void onDeleteChat(int numMessages) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setTitle(R.string.app_name);

        // MessageFormat puts numMessages into the string's placeholder.
        String message = MessageFormat.format(getString(R.string.delete_chat_msg), numMessages);
        alertDialogBuilder.setMessage(message);

        alertDialogBuilder.setPositiveButton(R.string.delete_for_me, (dialog, id) -> {
            dialog.dismiss();

            onActionDelete();

        })
                .setNegativeButton(R.string.cancel_big, (dialog, id) -> {
                    dialog.dismiss();


                });

        // With an empty selection, checkSelectedMessageIsMine returns true and
        // checkSelectedMessageIsAlreadyDeleted returns false, so the button is offered.
        if (checkSelectedMessageIsMine() && !checkSelectedMessageIsAlreadyDeleted()) {
            alertDialogBuilder.setNeutralButton(R.string.delete_for_everyone, (dialog, id) -> {
                dialog.dismiss();

                onDeleteForEveryOne();

            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Returns true only when no selected message belongs to someone else, and true when none are
     * selected.
     */
    private boolean checkSelectedMessageIsMine() {
        List<ScrambleGroupMessage> messages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        boolean iamOwner = true;
        for (ScrambleGroupMessage message : messages) {
            if (!message.isMine())
                iamOwner = false;
        }
        return iamOwner;
    }

    /**
     * Returns true if any selected message is already marked deleted.
     */
    private boolean checkSelectedMessageIsAlreadyDeleted() {
        List<ScrambleGroupMessage> messages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        boolean alreadyDeleted = false;
        for (ScrambleGroupMessage message : messages) {
            if (message.isDeleted())
                alreadyDeleted = true;
        }
        return alreadyDeleted;
    }

    /**
     * Sends a removal for each selected message to its group, then closes selection mode. One
     * message and several messages take the same call per message.
     */
    private void onDeleteForEveryOne() {
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        if (list.size() == 1) {
            ScrambleGroupMessage message = list.get(0);
            AppController.getInstance().sendRemovedMessage(message.getMessageBody(), message.getMessageId(),
                    message.getMessageFromGroup(), true);
        } else {
            for (ScrambleGroupMessage message : list) {
                AppController.getInstance().sendRemovedMessage(message.getMessageBody(), message.getMessageId(),
                        message.getMessageFromGroup(), true);
            }
        }
        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Deletes the selected messages locally only. It marks them as deleted and clears the chat's
     * last message for each id, then closes selection mode.
     */
    public void onActionDelete() {
        List<ScrambleGroupMessage> list = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
        String remoteBareJid = mToUsername.contains("@") ? mToUsername : mToUsername + Globals.getMucDomain();
        if (list.size() == 1) {
            List<String> ids = new ArrayList<>();
            ids.add(list.get(0).getMessageId());
            AppController.getInstance().markAsDeleted(ids, true);
            AppController.getInstance().clearLastMessage(remoteBareJid, list.get(0).getMessageId(), true);

        } else {
            // For several messages, the last message is cleared once per id and all ids are marked
            // deleted in one call.
            List<String> ids = new ArrayList<>();
            for (ScrambleGroupMessage message : list) {
                ids.add(message.getMessageId());
                AppController.getInstance().clearLastMessage(remoteBareJid, message.getMessageId(), true);
            }
            AppController.getInstance().markAsDeleted(ids, true);
        }
        clearSelectedMessages(0);
        setNumSelectedText(String.valueOf(1));
        setDefaultUi();
    }

    /**
     * Creates a new suggestion adapter and a tap listener that inserts the tapped member as a
     * mention. It can run more than once, since each member update calls it.
     */
    protected void setupMentionsList() {
        rvMentionList.setLayoutManager(new LinearLayoutManager(AppController.getInstance()));
        mentionUsersAdapter = new MentionUsersAdapter();
        rvMentionList.setAdapter(mentionUsersAdapter);

        // The old listener is removed first, so a tap inserts only one mention after repeated
        // setup.
        if (mentionItemClickListener != null) {
            rvMentionList.removeOnItemTouchListener(mentionItemClickListener);
        }
        // The mention takes the contact's display name and uid. mentions must be set before a
        // suggestion is tapped.
        mentionItemClickListener = new RecyclerItemClickListener(getActivity(),
                (view, position) -> {
                    Contactable mentionable = mentionUsersAdapter.getItem(position);
                    if (mentionable != null) {
                        Mention mention = new Mention();
                        mention.setMentionName(mentionable.getName());
                        mention.setMentionId(mentionable.getUid());
                        mentions.insertMention(mention);
                    }
                }
        );
        rvMentionList.addOnItemTouchListener(mentionItemClickListener);
    }

    /**
     * Called by the mentions library for each typed query. It fills the list with the matching
     * members or hides it when nothing matches. mentionsLoaderUtils must already be built by
     * updateGroupMembers, or this throws.
     */
    @Override
    public void onQueryReceived(String query) {
        List<Contactable> searchResult = mentionsLoaderUtils.searchUsers(query);
        // The adapter is cleared before the new results are added, so earlier matches do not
        // remain.
        if (searchResult != null && !searchResult.isEmpty()) {
            mentionUsersAdapter.clear();
            mentionUsersAdapter.setCurrentQuery(query);
            mentionUsersAdapter.addAll(searchResult);
            showMentionsList(true);
        } else {

            showMentionsList(false);
        }
    }

    private void showMentionsList(boolean mentions) {
        if (mentions)
            rvMentionList.setVisibility(View.VISIBLE);
        else
            rvMentionList.setVisibility(View.GONE);
    }

    /**
     * Observes the group's members, removes duplicate ids and hands them to
     * updateGroupMembers(List), which loads their contacts for mentions. A null member list is
     * skipped.
     */
    protected void getMembers() {

        LiveData<List<ScrambleGroupMember>> groupMembersList = getMentionGroupMembers();
        groupMembersList.observe(this, scrambleGroupMembers -> {
            List<String> uids = new ArrayList<>();
            String uid;
            if (scrambleGroupMembers != null) {
                for (ScrambleGroupMember member : scrambleGroupMembers) {
                    uid = member.getMemberJid();
                    uid = StringHelper.removeDomain(uid);

                    // Same dedupe as getGroupUserMembers, except that the current user is kept.
                    if (uids.contains(uid)) {
                        uids.remove(uid);
                    }
                    uids.add(uid);
                }
                updateGroupMembers(uids);
            }
        });
    }

    /**
     * Returns the group's members as LiveData for the full group address.
     */
    protected LiveData<List<ScrambleGroupMember>> getMentionGroupMembers() {
        return AppController.getInstance().getGroupMembers(mToUsername + Globals.getMucDomain());
    }

    /**
     * Observes the contacts for the given ids, replacing any earlier observer, and refills the
     * shared contacts list. The mention search and the suggestion list are rebuilt right away over
     * that same list, which the observer fills as results arrive.
     */
    private void updateGroupMembers(List<String> uids) {

        groupMembersContactsLiveData = observeReplacing(groupMembersContactsLiveData,
                AppController.getInstance().getGroupMembersContactObserver(uids), scrambleGroupMembers -> {
            if (scrambleGroupMembers != null) {
                contacts.clear();
                contacts.addAll(scrambleGroupMembers);
            }
        });

        // contacts is created when it is declared and never set to null, so this branch always
        // runs.
        if (contacts != null) {
            mentionsLoaderUtils = new MentionsLoaderUtils(getActivity(), contacts);
            setupMentionsList();
        }

    }


    /**
     * Leaves quote or edit mode: it slides the bar down, clears all quote state and hides the
     * container. When an edit was in progress, it also empties the composer and drops the
     * replacement id.
     */
    public void hideQuoteUi() {
        isQuoteMessage = false;
        Utils.slideDown(quoteMessageContainer);
        quoteMessage = null;
        quoteMessageUrl = null;
        mRepliedStanzaId = null;
        quoteMessageFromName.setText("");
        quoteMessageText.setText("");
        quoteMessageContainer.setVisibility(View.GONE);
        // The composer is emptied only when editing, because in quote mode the draft text belongs
        // to the user.
        if (isReplaceMessage) {
            edtMessage.setText("");
            isReplaceMessage = false;
            replaceMessageId = null;
        }
    }


    /**
     * Shows a static map preview centred on the coordinates, at zoom 16 and 400x200 pixels. For
     * example, 51.5 and -0.12 give center=51.5,-0.12.
     */
    private void loadImage(double latitude, double longitude, ImageView mapMessageImage) {

        String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap" +
                        "&key=YOUR_GOOGLE_MAPS_API_KEY",
                String.valueOf(latitude), String.valueOf(longitude));
        BeetGlide.with(mapMessageImage.getContext())
                .asBitmap()
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.map_dummy)
                .into(mapMessageImage);

    }


    /**
     * Plays a GIF from a local file. An empty path shows the placeholder, and a missing file
     * leaves the view as it is.
     */
    private void loadGifMedia(String messageMediaPath, ImageView gif) {
        if (TextUtils.isEmpty(messageMediaPath)) {
            BeetGlide.with(gif.getContext()).load(R.drawable.image_placeholder).into(gif);
        } else {
            File file = new File(messageMediaPath);
            if (file.exists()) {
                BeetGlide.with(gif.getContext())
                        .asGif()
                        .load(Uri.fromFile(file))
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(gif);
            }
        }
    }


    /**
     * Loads a GIF from its URL, or the placeholder when the URL is empty.
     */
    private void loadGifMediaFromUrl(String messageMediaPath, ImageView gif) {
        if (TextUtils.isEmpty(messageMediaPath)) {
            BeetGlide.with(gif.getContext()).load(R.drawable.image_placeholder).into(gif);
        } else {
            BeetGlide.with(gif.getContext())
                    .asGif()
                    .load(messageMediaPath)
                    .placeholder(R.drawable.image_placeholder)
                    .error(R.drawable.image_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(gif);
        }
    }

    /**
     * Loads a quoted image or video preview in this order: the local file, then a blurred
     * thumbnail followed by the full image from its URL, then a placeholder when neither path is
     * set.
     */
    private void loadImageMediaFromUrl(ScrambleGroupMessage message, ImageView messageImage) {

        String mediaThumbUrl = message.getMediaThumbPath();
        String mediaUrl = message.getMediaPath();
        String mediaLocalPath = message.getMediaLocalPath();

        if (!TextUtils.isEmpty(mediaLocalPath)) {
            File imageFile = new File(mediaLocalPath);
            // If a local path is set but the file is gone, nothing is loaded, because the
            // thumbnail branch is not tried.
            if (imageFile.exists()) {
                BeetGlide.with(messageImage.getContext())
                        .load(imageFile)
                        .placeholder(R.drawable.image_placeholder)
                        .error(R.drawable.image_placeholder)
                        .override(getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(messageImage);
            }
        } else if (!TextUtils.isEmpty(mediaThumbUrl)) {

            // Any exception thrown while starting the load is caught and ignored.
            try {

                // Show a blurred thumbnail first, then load the full image over it
                BeetGlide.with(messageImage.getContext())
                        .asBitmap()
                        .load(mediaThumbUrl)
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                        .placeholder(R.drawable.image_placeholder)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                // The blurred thumbnail is shown first and then used as the
                                // placeholder for the full image, so the view never goes blank
                                // while it loads.
                                messageImage.setImageBitmap(resource);
                                BeetGlide.with(messageImage.getContext())
                                        .load(mediaUrl)
                                        .placeholder(messageImage.getDrawable())
                                        .error(R.drawable.image_placeholder)
                                        .override(messageImage.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait),
                                                messageImage.getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                                        .centerCrop()
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .into(messageImage);
                            }
                        });

            } catch (Exception e) {
                //ignore exception
            }

        } else {
            // Used when the message has neither a local path nor a thumbnail URL.
            BeetGlide.with(messageImage.getContext()).load(R.drawable.image_placeholder).into(messageImage);

        }
    }
}
