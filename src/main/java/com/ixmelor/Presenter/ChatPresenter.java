/*
 * Runs a one-to-one chat screen. onCreate reads the peer and own ids from the fragment arguments.
 * onViewCreated observes the message list from AppController, hands each emission to
 * ChatMessagesAdapter and scrolls through ChatListener, while a contact observer started in
 * onResume supplies avatar, name and presence. A long press turns on selection mode. The action
 * methods (quote, edit, star, copy, forward, delete) then read the adapter's selected-message map,
 * act on it and return to the default toolbar. Block status is read from and cleared on the server
 * over Retrofit and mirrored into AppController. chatListener is dereferenced without a null check
 * by sends, observers and typing callbacks, so setChatListener has to run before any of them fire.
 */
package com.ixmelor.Presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.adapters.ChatMessagesAdapter;
import com.ixmelor.api.ApiClient;
import com.ixmelor.api.ApiInterface;
import com.ixmelor.api.responses.BaseResponse;
import com.ixmelor.fragments.BaseFragment;
import com.ixmelor.listeners.ChatListener;
import com.ixmelor.models.StatusStoriesData;
import com.ixmelor.transformations.BlurTransformation;
import com.ixmelor.utils.Utils;
import com.ixmelor.views.RoundedCornerImageView;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.fxn.pix.Options;
import com.fxn.utility.ImageQuality;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.vanniktech.emoji.EmojiEditText;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.ComposingListener;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.NotificationsSingleton;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.database.entities.ScrambleGroup;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.database.entities.ScrambleUser;
import zalvovo.xmpp.helper.CacheHelper;
import zalvovo.xmpp.helper.FileHelper;
import zalvovo.xmpp.interfaces.BlockUserListener;
import zalvovo.xmpp.interfaces.PurgeMamListener;
import zalvovo.xmpp.interfaces.VideoCompressCallBack;
import zalvovo.xmpp.models.SelectedValues;
import zalvovo.xmpp.utils.AppExecutors;
import zalvovo.xmpp.utils.DateFormatter;
import zalvovo.xmpp.utils.MessageUtil;
import zalvovo.xmpp.utils.SoundPoolPlayer;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Receives typing events as a ComposingListener and row clicks as the adapter's click handler.
 * This class reads edtMessage and ivContactImg but never assigns them.
 */
public class ChatPresenter extends BaseFragment implements ComposingListener, ChatMessagesAdapter.AdapterClickHandler {

  /**
   * Built in onCreate by registerSounds from two raw resources, the incoming sound first and the
   * send sound second.
   */
  public SoundPoolPlayer sound;
  @BindView(R.id.chat_toolbar)
  public Toolbar toolbar;
  @BindView(R.id.badge_layout)
  public RelativeLayout badgeLayout;
  @BindView(R.id.badge_notification_count)
  public AppCompatTextView badgeNotificationCount;
  @BindView(R.id.rv_chat)
  public RecyclerView rvChat;
  @BindView(R.id.quoteMessageCancelBtn)
  public AppCompatImageView quoteMessageCancelBtn;
  @BindView(R.id.quoteMediaMessage)
  public RoundedCornerImageView quoteMediaMessage;
  @BindView(R.id.quoteMessageText)
  public AppCompatTextView quoteMessageText;
  @BindView(R.id.quoteMessageFromName)
  public AppCompatTextView quoteMessageFromName;
  @BindView(R.id.quoteMessageContainer)
  public LinearLayout quoteMessageContainer;
  @BindView(R.id.llChatBottomArea)
  public View chatTextLayout;
  /**
   * Shows the selection count as text; the action methods reset it to "1" when they leave
   * selection mode.
   */
  @BindView(R.id.txtNumSelectedMessages)
  public TextView txtNumSelected;
  @BindView(R.id.actionStar)
  public View actionStar;
  @BindView(R.id.actionQuote)
  public View actionQuote;
  @BindView(R.id.actionEdit)
  public View actionEdit;
  @BindView(R.id.actionForward)
  public View actionForward;
  @BindView(R.id.actionCopy)
  public View actionCopy;
  @BindView(R.id.actionInfo)
  public View actionInfo;
  @BindView(R.id.actionDelete)
  public View actionDelete;
  /**
   * Exactly one of these two toolbar contents is visible at a time: setDefaultUi shows this one
   * and setEditMessagesUi shows toolbarContentEditMessages.
   */
  @BindView(R.id.toolbarContentDefault)
  public View toolbarContentDefault;
  @BindView(R.id.toolbarContentEditMessages)
  public View toolbarContentEditMessages;
  /**
   * Set true by setScrollability when a send happens or the list size changes, and set back to
   * false after the observer has scrolled.
   */
  private boolean isFirstScroll = false;
  /**
   * True from onCreate until the first non-empty message list arrives, which makes that first
   * scroll pass true regardless of who sent the last message.
   */
  protected Boolean isFirstTime = false;
  protected String contactNumber;
  protected String avatarUrl;
  protected String contactName;
  protected String mFromUsername;
  protected String mToUsername;
  protected EmojiEditText edtMessage;
  protected ChatMessagesAdapter mMessageAdapter;
  protected ImageView ivContactImg;
  protected ArrayList<StatusStoriesData> arStatusStoriesData;
  /**
   * Subscribed with observeForever, which ignores lifecycle, so removeContactObserver has to
   * detach contactObserver by hand in onPause and before each new subscription.
   */
  protected LiveData<ScrambleContact> scrambleContact;
  private Observer<ScrambleContact> contactObserver;
  protected String mToNameString = "";
  /**
   * Its diskIO executor runs the unread-count reset off the main thread.
   */
  private AppExecutors appExecutors = AppExecutors.getInstance();
  /**
   * Holds the last list the message observer received; clearMessagesOlderThen checks it before
   * deleting.
   */
  private List<ScrambleMessage> listLiveData = new ArrayList<>();
  /**
   * The fragment's own selection-mode flag; the adapter keeps a separate one, and
   * restoreInitialState clears both.
   */
  private boolean editMessages = false;
  protected String mToPhoneNumber;
  private ChatListener chatListener;
  /**
   * Set by onActionEdit so the next send replaces replaceMessageId; hideQuoteUi clears both and
   * empties the editor.
   */
  protected boolean isReplaceMessage = false;
  protected String replaceMessageId = null;
  /**
   * Id of the quoted message, set by onActionQuote and cleared by hideQuoteUi.
   */
  protected String mRepliedStanzaId = null;
  protected String mTransactionId = null;
  protected String mTransactionMsgId = null;

  /**
   * Quote state filled by onActionQuote: quoteMessage is the preview text and quoteMessageUrl is
   * the media path, or "" for a non-media message.
   */
  protected boolean isQuoteMessage = false;
  protected String quoteMessage = null;
  private String quoteMessageUrl = null;
  private MessageUtil messageUtil;
  protected boolean isMerchant = false;
  /**
   * Image picker options, built once in onCreate.
   */
  protected Options options;
  protected boolean isUserScrolling = false;
  protected ArrayList<String> arSelectedImages = new ArrayList<>();
  /**
   * Updated asynchronously by getIsUserBlock and unBlockUser. When the server gives no usable
   * answer it falls back to AppController's stored value, so reads right after onResume may still
   * see the old value.
   */
  public boolean isUserBlocked = false;
  protected int type = 1;

  /**
   * Dismisses the quote bar, and when a message edit is in progress it also drops the edit draft.
   */
  @OnClick(R.id.quoteMessageCancelBtn)
  void onCancelClick() {
    hideQuoteUi();
  }

  @OnClick(R.id.actionBack)
  void onActionBackClick() {
    if (getActivity() != null)
      getActivity().onBackPressed();
  }

  /**
   * The two resource ids are passed as an array, so their order is the order SoundPoolPlayer
   * receives them.
   */
  private void registerSounds(Context context) {
    sound = new SoundPoolPlayer(context, new int[]{R.raw.incoming, R.raw.send_message});
  }

  /**
   * Every later use dereferences the listener without a null check, so it must be set before
   * messages, contact updates or typing events arrive.
   */
  protected void setChatListener(ChatListener chatListener) {
    this.chatListener = chatListener;
  }

  /**
   * An empty body returns early, with no send and no scroll.
   * <p>
   * The arguments reach XmppConnection.sendMessage by position, through AppController and
   * ScrambleApplication, which name them otherwise: the four flags arrive there as isQuote, isGif,
   * isEdit and isScheduled, {@code to} as the scheduled time, and lat and lng as the quoted text
   * and the id of the quoted or replaced message. The peer is always this chat's.
   */
  protected void sendMessage(boolean isScheduled, boolean isEncrypted, boolean isReply, boolean isForward, String to, String messageBody,
                             @Nullable String lat, @Nullable String lng) {
    if (messageBody.length() == 0) {
      return;
    }
    AppController.getInstance().sendMessage(isScheduled, isEncrypted, isReply, isForward, to, messageBody, mToUsername, lat, lng);
    // Flags the scroll state before asking the listener to jump to the bottom, so the newly sent
    // message is brought into view.
    setScrollability(true);
    chatListener.scrollToBottom();
  }

  /**
   * Unlike sendMessage, this has no empty-body check, so a media message goes out with an empty
   * caption. thumbImageFile and videoCompressCallBack are null for audio and documents, as
   * onUploadRetryClick passes them.
   */
  protected void sendMediaMessage(
          final File thumbImageFile,
          final File file,
          boolean isScheduled,
          String scheduledTo,
          final String message,
          MediaTypes mediaType,
          String messageTo,
          @Nullable final String lat,
          @Nullable final String lng,
          @Nullable final String loc_address,
          @Nullable final String contact_name,
          @Nullable final String contact_phone,
          @Nullable final String file_size,
          @Nullable final String doc_type, String messageId,
          VideoCompressCallBack videoCompressCallBack
  ) {
    // AppController takes message before isScheduled and scheduledTo, so the order differs from
    // this method's parameters. The peer comes from messageTo here rather than from mToUsername.
    AppController.getInstance().sendMediaMessage(thumbImageFile, file, message, isScheduled, scheduledTo, mediaType, messageTo, lat, lng, loc_address, contact_name, contact_phone, file_size, doc_type, messageId, videoCompressCallBack);
    setScrollability(true);
    chatListener.scrollToBottom();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mMessageAdapter = new ChatMessagesAdapter(this);
    registerSounds(getActivity());
    // The four argument keys match those that onChatItemClicked puts in its bundle. getArguments()
    // is dereferenced directly, so the fragment must be created with arguments.
    mToUsername = getArguments().getString("JabberIdToString");
    mToPhoneNumber = getArguments().getString("ContactNumberString");
    mToNameString = getArguments().getString("ContactNameString");
    mFromUsername = getArguments().getString("JabberIdFromString");
    // Marks this peer as the current chat. onResume sets it again, while onPause and onDestroy
    // clear it.
    ScrambleApplication.setCurrentChatId(mToUsername);
    messageUtil = new MessageUtil(getActivity());
    // Registers this fragment for typing events; onDestroy calls typingDispose to end them.
    addTypingStatusObserver();
    isFirstTime = true;
    // Request code 8961 tags the picker result, and count 10 caps the selection. The picker uses
    // the back camera, low image quality, portrait orientation and the image-thumbs cache
    // directory.
    options = Options.init().setRequestCode(8961).setCount(10).setFrontfacing(false)
            .setImageQuality(ImageQuality.LOW)
            .setPreSelectedUrls(arSelectedImages)
            .setScreenOrientation(Configuration.ORIENTATION_PORTRAIT).setPath(CacheHelper.getImageThumbsDir());
  }

  /**
   * Restores what onPause undid: the current chat id and the contact observer. It then removes
   * this chat's notifications and asks the server whether the peer is blocked.
   */
  @Override
  public void onResume() {
    super.onResume();
    ScrambleApplication.setCurrentChatId(mToUsername);
    getContactDetail(mToUsername);
    // Notifications are keyed by the full jid, so the domain suffix is appended to the bare uid;
    // uid u1 becomes u1 followed by the domain.
    NotificationsSingleton.getInstance(getActivity()).removeChatId(mToUsername + Globals.getDomain());
    secureGetIsUserBlock(mFromUsername, mToUsername + Globals.getDomain());
  }

  /**
   * Resets the unread count and drops the forever-observer so it stops firing while the screen is
   * hidden. Clearing the current chat id leaves no chat marked as current while paused.
   */
  @Override
  public void onPause() {
    super.onPause();
    resetUnreadCount();
    removeContactObserver();
    ScrambleApplication.setCurrentChatId(null);
  }

  private void removeContactObserver() {
    if (scrambleContact != null && contactObserver != null) {
      scrambleContact.removeObserver(contactObserver);
    }
    contactObserver = null;
  }

  /**
   * AppController.resetUnreadCount runs on the disk executor instead of the calling thread.
   */
  protected void resetUnreadCount() {
    appExecutors.diskIO().execute(() -> AppController.getInstance().resetUnreadCount(mToUsername));
  }

  /**
   * Does nothing while the activity is missing or finishing. Otherwise it first removes the
   * previous observer, so repeated resumes never stack observers on the contact LiveData.
   */
  protected void getContactDetail(String uid) {
    if (getActivity() != null && !getActivity().isFinishing()) {
      // Read once here, before the lambda runs, so the self-chat check uses the user current at
      // subscription time.
      ScrambleUser userMe = AppController.getInstance().getCurrentUser();
      removeContactObserver();
      scrambleContact = AppController.getInstance().getContactDetails(uid);
      contactObserver = contact -> {
        // isAdded() drops emissions that arrive after the fragment detaches, since the
        // forever-observer outlives the view.
        if (contact != null && isAdded()) {
          String avatarUrl = contact.getAvatarUrl();
          // The avatar is touched only when a non-empty URL exists, but presence and name are
          // pushed on every emission.
          if (!TextUtils.isEmpty(avatarUrl) && Utils.checkIfActivityIsRunning(getActivity())) {
            // In a chat with oneself the peer uid equals the current user's uid, and a bookmark
            // icon replaces the avatar.
            if (!mToUsername.equals(userMe.getUid())) {
              Utils.getUtils().loadUserImage(ivContactImg.getContext(), avatarUrl, ivContactImg);
            } else {
              ivContactImg.setImageResource(R.drawable.ic_bookmark);
            }
          }
          showUserPresenceOnline(contact.getStatus());
          chatListener.setName(contact.getName());
        }
      };
      scrambleContact.observeForever(contactObserver);
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // Observed with the view lifecycle owner, so the subscription ends when the view is destroyed
    // while the fragment itself may live on.
    AppController.getInstance().registerChatObserver(this, mFromUsername, mToUsername).getMessages().observe(getViewLifecycleOwner(), (List<ScrambleMessage> listLiveData) -> {
      // The catch covers a null adapter list or a null emission. In either case the scroll flag is
      // simply not set, and processing continues.
      try {
        // A size change means messages were added or removed. For example, 20 shown and 21
        // received sets the flag.
        if (mMessageAdapter.getMessages().size() != listLiveData.size()) {
          setScrollability(true);
        }
      } catch (Exception e) {

      }
      this.listLiveData = listLiveData;
      // Stores the list before swapping it into the adapter, because clearMessagesOlderThen checks
      // this field later.
      mMessageAdapter.swapMessages(listLiveData);

      // Scrolls to the last index; 21 messages gives position 20. The first list passes true, and
      // later lists pass whether that last message is the user's own.
      if (listLiveData != null && listLiveData.size() > 0) {
        if (isFirstTime) {
          chatListener.scrollToPosition(listLiveData.size() - 1, true);
          isFirstTime = false;
        } else {
          chatListener.scrollToPosition(listLiveData.size() - 1, listLiveData.get(listLiveData.size() - 1).isMine());
        }
        isFirstScroll = false;
      }
    });
    super.onViewCreated(view, savedInstanceState);
    // The server archive since the last stored message is fetched 5000 ms after the view is
    // created, as the group chat does.
    new Handler().postDelayed(this::loadMamMessages, 5000);
  }

  /**
   * Chooses the date from which the server archive is requested, in this order: the contact's
   * stored message date, then the date of the last stored message with this peer, then the app's
   * install time.
   */
  private void loadMamMessages() {
    ScrambleContact contact = AppController.getInstance().findScrambleContactByUid(mToUsername);
    if (contact != null) {
      AppController.getInstance().getUserMamMessages(mToUsername + Globals.getDomain(), contact.getMessageDate());
    } else {
      ScrambleMessage message = AppController.getInstance().findLastChatMessage(mToUsername + Globals.getDomain());
      if (message != null) {
        AppController.getInstance().getUserMamMessages(mToUsername + Globals.getDomain(), message.getMessageDate());
      } else {
        AppController.getInstance().getUserMamMessages(mToUsername + Globals.getDomain(), ScrambleApplication.getInstance().getUserSettings().getInstallTime());
      }
    }
  }

  /**
   * The parameter only feeds isFirstScroll; nothing else changes.
   */
  private void setScrollability(boolean isFirst) {
    isFirstScroll = isFirst;
  }

  /**
   * Looks up presence for the given jid synchronously and forwards it as ChatListener does for
   * contact updates.
   */
  protected void queryRoster(String to) {
    showUserPresenceOnline(AppController.getInstance().getUserPresenceByJid(to));
  }

  private void showUserPresenceOnline(String presence) {
    chatListener.presenceUpdate(presence);
  }

  private void addTypingStatusObserver() {
    AppController.getInstance().addTypingObserver(this);
  }

  /**
   * Events are forwarded only when from equals mToUsername exactly, so typing from any other chat
   * is ignored, and from has to be in the same form as that bare uid.
   */
  @Override
  public void composing(final String from, String name, final boolean isComposing) {
    if (from.equals(mToUsername)) {
      chatListener.userComposing(name, isComposing);
    }
  }

  /**
   * Unlike onPause, this also disposes typing observation, which matches the registration made in
   * onCreate.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    ScrambleApplication.setCurrentChatId(null);
    AppController.getInstance().typingDispose();
  }

  /**
   * Re-sends a failed upload from files stored on the device. Images and videos need both the
   * local media path and the local thumb path present and existing. Audio and documents need only
   * the local path, and their files are not checked for existence. Other media types and a null
   * message do nothing.
   */
  @Override
  public void onUploadRetryClick(ScrambleMessage message) {
    if (message != null) {
      int mediaType = message.getMediaType();
      String mediaLocalThumbPath = message.getMediaLocalThumbPath();
      String mediaLocalPath = message.getMediaLocalPath();
      // The stored media type is an int compared with enum ordinals, so it depends on the
      // declaration order of MediaTypes.
      if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal() || mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
        if (!TextUtils.isEmpty(mediaLocalPath) && !TextUtils.isEmpty(mediaLocalThumbPath)) {
          File thumberImageFile = new File(mediaLocalPath);
          File file = new File(mediaLocalThumbPath);
          if (thumberImageFile.exists() && file.exists()) {
            sendMediaMessage(file, thumberImageFile, message.isScheduled(), message.getScheduledTo(), message.getMessageBody(),
                    mediaType == MediaTypes.IMAGE_MEDIA.ordinal() ? MediaTypes.IMAGE_MEDIA : MediaTypes.VIDEO_MEDIA,
                    message.getMessageTo(), message.getLat(), message.getLng(), message.getLocAddress(), message.getContactName(),
                    message.getContactPhone(), message.getMediaFileSize(), message.getMediaDocType(), message.getMessageId(), videoCompressCallBack);
          }
        }
      } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal() || mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
        String mediaLocalPath1 = message.getMediaLocalPath();
        if (!TextUtils.isEmpty(mediaLocalPath1)) {
          // Audio and documents are sent with no thumbnail and no compression callback.
          sendMediaMessage(null, new File(mediaLocalPath1), message.isScheduled(), message.getScheduledTo(), message.getMessageBody(),
                  mediaType == MediaTypes.AUDIO_MEDIA.ordinal() ? MediaTypes.AUDIO_MEDIA : MediaTypes.DOCUMENT_MEDIA,
                  message.getMessageTo(), message.getLat(), message.getLng(), message.getLocAddress(), message.getContactName(),
                  message.getContactPhone(), message.getMediaFileSize(), message.getMediaDocType(), message.getMessageId(), null);
        }
      }
    }
  }

  /**
   * Pops the back stack up to and including the entry named "chat". It posts to the UI thread, so
   * it can be called from any thread.
   */
  public void onDelete() {
    if (getActivity() != null) {
      // The runnable calls getActivity() again when it runs, not the instance that was checked.
      getActivity().runOnUiThread(() -> getActivity().getSupportFragmentManager().popBackStack("chat", FragmentManager.POP_BACK_STACK_INCLUSIVE));
    }
  }

  /**
   * Runs on the AsyncClearMessages worker for type 0. It marks every message id the adapter holds
   * as deleted and clears this peer's last message. It returns true in every case, including when
   * nothing was shown.
   */
  private boolean clearAllMessages() {
    List<ScrambleMessage> list = mMessageAdapter.getMessages();
    if (list != null && list.size() > 0) {
      List<String> listMessageIds = new ArrayList<>();
      for (ScrambleMessage message : list) {
        listMessageIds.add(message.getMessageId());
      }
      AppController.getInstance().markAsDeleted(listMessageIds, false);
      AppController.getInstance().clearLastMessage(mToUsername, false);
    }
    return true;
  }

  /**
   * Runs for types 1 and 2 of AsyncClearMessages and deletes this conversation's messages older
   * than base_time, in milliseconds. It returns true in every case.
   */
  private boolean clearMessagesOlderThen(long base_time) {
    if (listLiveData != null && listLiveData.size() > 0) {
      // Both jids get the domain appended only when they contain no "@": "bob" becomes "bob" plus
      // the domain, and "bob@x" stays as it is.
      String to = mToUsername.contains("@") ? mToUsername : mToUsername + Globals.getDomain();
      String from = mFromUsername.contains("@") ? mFromUsername : mFromUsername + Globals.getDomain();
      AppController.getInstance().deleteMessages(to, from, null, base_time, false);
    }
    return true;
  }

  /**
   * When b is true, the server unblock call runs with the current user as blocker and the listener
   * is not used. When b is false, the controller's setUserBlockedStatus gets the uid, false and
   * the listener.
   */
  protected void setUserBlockedStatus(String uid, boolean b, BlockUserListener blockUserListener) {
    AppController controller = AppController.getInstance();
    if (b) {
      secureUnBlockUser(controller.getCurrentUser().getUid(), uid + Globals.getDomain());

    } else {
      controller.setUserBlockedStatus(uid, b, blockUserListener);
    }
  }

  /**
   * Opens contact info through action 12 of the host. The cast means the host activity has to be a
   * StartActivity.
   */
  protected void openContactInfoFragment() {
    Bundle bundle = new Bundle();
    bundle.putString("uid", mToUsername);
    bundle.putString("ContactNameString", contactName);
    bundle.putString("ContactNumberString", contactNumber);
    bundle.putString("ContactAvatar", avatarUrl);
    bundle.putBoolean("is_merchant", isMerchant);
    bundle.putBoolean("isNotFromGroup", true);
    if (getActivity() != null) {
      ((StartActivity) getActivity()).performAction(12, bundle);
    }
  }

  /**
   * Re-downloads remote media into the cache folder for its type. Images and videos fetch the
   * thumbnail and then the media, documents and audio fetch only the media, and other types do
   * nothing.
   */
  @Override
  public void onDownloadRetryClick(ScrambleMessage message) {
    if (message != null) {
      int mediaType = message.getMediaType();
      String mediaPath = message.getMediaPath();
      String mediaThumbPath = message.getMediaThumbPath();
      if (mediaType == MediaTypes.IMAGE_MEDIA.ordinal()) {
        messageUtil.downloadMediaThumb(message, mediaThumbPath, CacheHelper.getImageThumbsDir());
        messageUtil.downloadMedia(message, mediaPath, CacheHelper.getImagesDir());
      } else if (mediaType == MediaTypes.VIDEO_MEDIA.ordinal()) {
        messageUtil.downloadMediaThumb(message, mediaThumbPath, CacheHelper.getVideoThumbsDir());
        messageUtil.downloadMedia(message, mediaPath, CacheHelper.getVideosDir());
      } else if (mediaType == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
        messageUtil.downloadMedia(message, mediaPath, CacheHelper.getDocumentsDir());
      } else if (mediaType == MediaTypes.AUDIO_MEDIA.ordinal()) {
        messageUtil.downloadMedia(message, mediaPath, CacheHelper.getAudioDir());
      }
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
   * Opens the same action 12 screen as openContactInfoFragment, but the bundle carries only the
   * uid.
   */
  @Override
  public void onForwardMessageUserClick(ScrambleContact scrambleContacts) {
    Bundle bundle = new Bundle();
    bundle.putString("uid", String.valueOf(scrambleContacts.getUid()));
    if (getActivity() != null)
      ((StartActivity) getActivity()).performAction(12, bundle);
  }

  @Override
  public void onPayNowClick(ScrambleMessage message) {

  }

  @Override
  public void onCancelBtnClick(int position, ScrambleMessage message) {
  }

  @Override
  public void onDeclineBtnClick(int position, ScrambleMessage message) {
  }

  /**
   * Takes text, not a number, so callers convert the count with String.valueOf.
   */
  protected void setNumSelectedText(String numSelected) {
    txtNumSelected.setText(numSelected);
  }

  /**
   * These helpers use GONE rather than INVISIBLE, so hidden actions take no space in the edit
   * toolbar.
   */
  private void setViewActionCopyVisible(boolean copy) {
    actionCopy.setVisibility(copy ? View.VISIBLE : View.GONE);
  }

  private void setViewActionEditVisible(boolean edit) {
    actionEdit.setVisibility(edit ? View.VISIBLE : View.GONE);
  }

  private void setViewActionStarVisible(boolean star) {
    actionStar.setVisibility(star ? View.VISIBLE : View.GONE);
  }

  private void setViewActionForwardVisible(boolean forward) {
    actionForward.setVisibility(forward ? View.VISIBLE : View.GONE);
  }

  private void setViewActionQuoteVisible(boolean quote) {
    actionQuote.setVisibility(quote ? View.VISIBLE : View.GONE);
  }

  private void setViewActionInfoVisible(boolean info) {
    actionInfo.setVisibility(info ? View.VISIBLE : View.GONE);
  }

  /**
   * Turns off the adapter's edit mode, but the fragment's editMessages flag and the selected map
   * are left as they are. restoreInitialState or clearSelectedMessages handle those.
   */
  public void setDefaultUi() {
    toolbarContentDefault.setVisibility(View.VISIBLE);
    toolbarContentEditMessages.setVisibility(View.GONE);
    mMessageAdapter.setEditMessages(false);
  }

  /**
   * Returns false before the view is bound, because the field is still null then.
   */
  public boolean isEditToolbarVisible() {
    return toolbarContentEditMessages != null && toolbarContentEditMessages.getVisibility() == View.VISIBLE;
  }

  /**
   * Resets quote state along with the bar. When a message edit was in progress, it also empties
   * the editor, so cancelling an edit discards the draft.
   */
  protected void hideQuoteUi() {
    isQuoteMessage = false;
    Utils.slideDown(quoteMessageContainer);
    quoteMessage = null;
    quoteMessageUrl = null;
    mRepliedStanzaId = null;
    quoteMessageFromName.setText("");
    quoteMessageText.setText("");
    // GONE is set right after the slide animation starts, so the bar ends up hidden even if the
    // animation does not finish.
    quoteMessageContainer.setVisibility(View.GONE);
    if (isReplaceMessage) {
      edtMessage.setText("");
      isReplaceMessage = false;
      replaceMessageId = null;
    }
  }


  /**
   * Clears the toolbar menu before swapping contents, so default menu items do not show in
   * selection mode.
   */
  protected void setEditMessagesUi() {
    toolbar.getMenu().clear();
    toolbarContentDefault.setVisibility(View.GONE);
    toolbarContentEditMessages.setVisibility(View.VISIBLE);
  }

  protected boolean isEditMessages() {
    return editMessages;
  }

  protected void setEditMessages(boolean editMessages) {
    this.editMessages = editMessages;
  }

  /**
   * Enables selection on both the fragment and the adapter, then selects the pressed row through
   * the same toggle used for later taps.
   */
  private void onChatItemLongClick(int position) {
    setEditMessages(true);
    mMessageAdapter.setEditMessages(true);
    setEditMessagesUi();
    onEditMessageClick(position);
  }

  /**
   * Briefly highlights a message by toggling it into the selected map and scrolling to it. After
   * 2000 ms it clears the whole selected map, not just this entry, and refreshes this row. The
   * delayed clear runs even when the position was out of range.
   */
  protected void onQuoteMessageClicked(int position) {
    List<ScrambleMessage> listMessages = mMessageAdapter.getMessages();
    if (listMessages != null && listMessages.size() > 0 && position < listMessages.size()) {
      ScrambleMessage chat = listMessages.get(position);
      String id = String.valueOf(chat.getMessageId());
      if (mMessageAdapter.getSelectedMessages().containsKey(id)) {
        mMessageAdapter.getSelectedMessages().remove(id);
      } else {
        mMessageAdapter.getSelectedMessages().put(id, chat);
      }
      mMessageAdapter.notifyItemChanged(position);
      rvChat.smoothScrollToPosition(position);
    }
    new Handler().postDelayed(() -> {
      mMessageAdapter.getSelectedMessages().clear();
      mMessageAdapter.notifyItemChanged(position);
    }, 2000);
  }

  /**
   * Toggles the row's message id in the selected map, which is keyed by message id as a string.
   * Tapping a selected row again deselects it. It then refreshes the count and the available
   * actions; selecting two messages shows "2".
   */
  private void onEditMessageClick(int position) {
    List<ScrambleMessage> listLiveData = mMessageAdapter.getMessages();
    if (listLiveData != null && listLiveData.size() > 0 && position < listLiveData.size()) {
      ScrambleMessage chat = listLiveData.get(position);
      String id = String.valueOf(chat.getMessageId());
      if (mMessageAdapter.getSelectedMessages().containsKey(id)) {
        mMessageAdapter.getSelectedMessages().remove(id);
      } else {
        mMessageAdapter.getSelectedMessages().put(id, chat);
      }

      mMessageAdapter.notifyItemChanged(position);
      setNumSelectedText(String.valueOf(mMessageAdapter.getSelectedMessages().size()));
      toggleEditMessagesItemsVisibility(new ArrayList<>(mMessageAdapter.getSelectedMessages().values()), position);
    }
  }

  /**
   * Decides which edit actions are shown for the current selection. Any one selected message can
   * switch an action off for the whole selection. Forward is hidden when a deleted or an already
   * forwarded message is selected.
   */
  private void toggleEditMessagesItemsVisibility(List<ScrambleMessage> selectedMessages, int position) {
    // Quote, Edit and Info start enabled only for exactly one selected message, and Copy, Star and
    // Forward start enabled for any count.
    boolean singleItem = (selectedMessages.size() == 1);
    boolean itemCopy = true;
    boolean itemStar = true;
    boolean allStarred = true;
    boolean itemQuote = (selectedMessages.size() == 1);
    boolean itemEdit = (selectedMessages.size() == 1);
    boolean itemInfo = (selectedMessages.size() == 1);
    boolean itemForward = true;

    // Show the unstar icon when all selected messages are already starred
    int starIcon;
    if (singleItem) {
      starIcon = selectedMessages.get(0).isStarred() ? R.drawable.unstar_icon : R.drawable.star_icon;
    } else {
      for (ScrambleMessage message : selectedMessages) {
        if (!message.isStarred()) {
          allStarred = false;
        }
      }
      starIcon = allStarred ? R.drawable.unstar_icon : R.drawable.star_icon;
    }
    ((ImageView) actionStar).setImageResource(starIcon);

    // For example, an own text plus a received image gives Copy off (image), Edit off, Info off
    // (received) and Quote off (two selected), while Star and Forward stay on.
    for (ScrambleMessage message : selectedMessages) {
      if (message.getMediaType() != MediaTypes.TEXT.ordinal() || message.isDeleted()) {
        itemCopy = false;
      }
      if (message.getMediaType() != MediaTypes.TEXT.ordinal() || !message.isMine() || message.isDeleted()) {
        itemEdit = false;
      }
      if (message.isDeleted()) {
        // A deleted message also clears singleItem, which is why Edit, gated on it below, is
        // hidden too.
        singleItem = itemStar = itemQuote = itemCopy = itemInfo = false;
      }
      if (!message.isMine()) {
        itemInfo = false;
      }
      if (message.getMediaType() == MediaTypes.FORWARDED_MESSAGE.ordinal() || message.isDeleted()) {
        itemForward = false;
      }
    }

    setViewActionQuoteVisible(singleItem && itemQuote);
    setViewActionCopyVisible(itemCopy);
    setViewActionEditVisible(singleItem && itemEdit);
    setViewActionStarVisible(itemStar);
    setViewActionForwardVisible(itemForward);
    setViewActionInfoVisible(singleItem && itemInfo);
    // Deselecting the last message leaves selection mode entirely.
    if (mMessageAdapter.getSelectedMessages().values().size() == 0)
      restoreInitialState(position);
  }


  /**
   * Fills the quote bar from the one selected message and records its id as the reply target. When
   * the selection is not exactly one, only the flag is set and the bar slides up with whatever it
   * last showed.
   */
  protected void onActionQuote() {
    isQuoteMessage = true;
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (selectedMessages.size() > 0 && selectedMessages.size() == 1) {
      ScrambleMessage message = selectedMessages.get(0);
      mRepliedStanzaId = message.getMessageId();
      // Non-media messages store an empty string, not null, as the quote URL.
      quoteMessageUrl = message.isMedia() ? message.getMediaPath() : "";
      if (message.isMine()) {
        ScrambleUser user = AppController.getInstance().getCurrentUser();
        if (user != null)
          quoteMessageFromName.setText(user.getName());
      } else {
        // A received message's sender is looked up by its bare uid. When no contact is found, the
        // name field keeps its previous text.
        ScrambleContact contact = AppController.getInstance().findScrambleContactByUid(StringHelper.removeDomain(message.getMessageFrom()));
        if (contact != null) {
          quoteMessageFromName.setText(contact.getName());
        }
      }
      // Each media type gets its own preview. Images and videos use their thumbnail. GIFs prefer
      // the local file over the remote path. Audio and documents show a file-type icon and the
      // file name. Contacts show the name and phone, and locations show a map and address.
      if (message.isMedia()) {
        quoteMediaMessage.setVisibility(View.VISIBLE);
        if (message.getMediaType() == MediaTypes.IMAGE_MEDIA.ordinal() || message.getMediaType() == MediaTypes.VIDEO_MEDIA.ordinal()) {
          loadImageMediaFromUrl(message, quoteMediaMessage);
          quoteMessage = message.getMessageBody();
          quoteMessageText.setText(quoteMessage);
        } else if (message.getMediaType() == MediaTypes.GBOARD_GIF_MEDIA.ordinal()) {
          String mediaPath = message.getMediaPath();
          String mediaLocalPath = message.getMediaLocalPath();
          if (!TextUtils.isEmpty(mediaLocalPath)) {
            loadGifMedia(mediaLocalPath, quoteMediaMessage);
          } else if (!TextUtils.isEmpty(mediaPath)) {
            loadGifMediaFromUrl(mediaPath, quoteMediaMessage);
          }
          quoteMessage = message.getMessageBody();
          quoteMessageText.setText(quoteMessage);
        } else if (message.getMediaType() == MediaTypes.AUDIO_MEDIA.ordinal() || message.getMediaType() == MediaTypes.DOCUMENT_MEDIA.ordinal()) {
          String mediaPath = message.getMediaPath();
          if (!TextUtils.isEmpty(mediaPath)) {
            // The file name is the last part of the path, so ".../report.pdf" gives "report.pdf",
            // which picks the icon and becomes the quote text.
            String docName = FilenameUtils.getName(mediaPath);
            quoteMediaMessage.setImageResource(FileHelper.getFileIcon(docName));
            quoteMessage = docName;
            quoteMessageText.setText(quoteMessage);
          }
        } else if (message.getMediaType() == MediaTypes.CONTACT_MEDIA.ordinal()) {
          quoteMediaMessage.setImageResource(R.drawable.ic_contacts);
          quoteMessage = message.getContactName() + "\n" + message.getContactPhone();
          quoteMessageText.setText(quoteMessage);
        } else if (message.getMediaType() == MediaTypes.LOCATION_MEDIA.ordinal()) {
          // Latitude and longitude must hold numeric text, because parseDouble throws on null or
          // on anything else.
          double lat = Double.parseDouble(message.getLat());
          double lng = Double.parseDouble(message.getLng());
          loadImage(lat, lng, quoteMediaMessage);
          quoteMessage = message.getLocAddress();
          quoteMessageText.setText(quoteMessage);
        } else {
          quoteMediaMessage.setVisibility(View.GONE);
          quoteMessage = message.getMessageBody();
          quoteMessageText.setText(quoteMessage);
        }
      } else {
        quoteMediaMessage.setVisibility(View.GONE);
        quoteMessage = message.getMessageBody();
        quoteMessageText.setText(quoteMessage);
      }
    }
    // Shows the bar, then clears the selection and returns to the default toolbar, with the count
    // text reset to "1".
    Utils.slideUp(quoteMessageContainer);
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
  }

  /**
   * Loads the one selected message into the editor as a replacement draft and reuses the quote bar
   * as an "edit message" banner. Quote mode is switched off so the two states do not combine.
   */
  protected void onActionEdit() {
    isReplaceMessage = true;
    isQuoteMessage = false;
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (selectedMessages.size() > 0 && selectedMessages.size() == 1) {
      ScrambleMessage message = selectedMessages.get(0);
      replaceMessageId = message.getMessageId();
      // Clearing the text and then appending replaces the editor's content with the original body.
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
   * Opens the target picker as action 23 and leaves the selection in place, because
   * onActionForward reads it after targets are chosen.
   */
  protected void toForwardMessageList() {
    if (getActivity() != null) {
      ((StartActivity) getActivity()).performAction(23, null);
    }
  }

  /**
   * Builds one target per uid, each with its domain re-applied after removeDomain: users get the
   * normal domain and groups get the group-chat domain. The selected messages are then forwarded
   * to all targets in one call.
   */
  public void onActionForward(List<String> arListUsers, List<String> arListGroups) {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    List<SelectedValues> listSelectedValues = new ArrayList<>();
    for (String uid : arListUsers) {
      SelectedValues values = new SelectedValues();
      values.setJid(StringHelper.removeDomain(uid) + Globals.getDomain());
      values.setGroup(false);
      listSelectedValues.add(values);
    }
    for (String gid : arListGroups) {
      SelectedValues values = new SelectedValues();
      values.setJid(StringHelper.removeDomain(gid) + Globals.getMucDomain());
      values.setGroup(true);
      listSelectedValues.add(values);
    }
    if (selectedMessages.size() > 0) {
      AppController.getInstance().sendForwardedMessage(selectedMessages, listSelectedValues);
    }
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
    // With exactly one target, that chat opens right after forwarding; with several, the user
    // stays here.
    if (listSelectedValues.size() == 1) {
      openRelevantChatScreen(listSelectedValues.get(0));
    }
  }

  /**
   * Nothing opens when the group or contact is not found locally.
   */
  private void openRelevantChatScreen(SelectedValues values) {
    if (values.isGroup()) {
      ScrambleGroup group = AppController.getInstance().findGroupByJid(StringHelper.removeDomain(values.getJid()) + Globals.getMucDomain());
      if (group != null) {
        onGroupChatItemClicked(group);
      }
    } else {
      ScrambleContact contact = AppController.getInstance().findScrambleContactByUid(StringHelper.removeDomain(values.getJid()));
      if (contact != null) {
        onChatItemClicked(contact);
      }
    }
  }

  /**
   * Opens a one-to-one chat through action 7. Its bundle keys are the ones onCreate reads, so the
   * new screen starts with this contact as peer.
   */
  private void onChatItemClicked(ScrambleContact contact) {
    if (!TextUtils.isEmpty(contact.getUid())) {
      ScrambleUser user = AppController.getInstance().getCurrentUser();
      Bundle bundle = new Bundle();
      bundle.putString("ContactName", contact.getName());
      bundle.putString("JabberIdToString", contact.getUid());
      bundle.putString("ContactNameString", contact.getName());
      bundle.putString("JabberIdFromString", user.getUid());
      bundle.putString("ContactNumberString", contact.getPhoneNumber());
      bundle.putString("ContactAvatar", contact.getAvatarUrl());
      ((StartActivity) getActivity()).performAction(7, bundle);
    }
  }

  /**
   * Opens a group chat through action 18. Product fields are added only for product groups, with
   * the rating turned into a string.
   */
  private void onGroupChatItemClicked(ScrambleGroup group) {
    AppController controller = AppController.getInstance();
    Bundle bundle = new Bundle();
    bundle.putString("GroupName", group.getName());
    bundle.putString("ContactNameString", group.getName());
    bundle.putString("JabberIdToString", group.getUid());
    bundle.putString("JabberIdFromString", controller.getCurrentUser().getUid());
    bundle.putString("ContactNumberString", group.getPhoneNumber());
    bundle.putString("ContactAvatar", group.getAvatarUrl());

    bundle.putBoolean("IS_PRODUCT_GROUP", group.isProductGroup());
    if (group.isProductGroup()) {
      bundle.putString("ProductId", group.getProductId());
      bundle.putString("ProductName", group.getProductName());
      bundle.putString("ProductPrice", group.getProductPrice());
      bundle.putString("ProductRating", String.valueOf(group.getProductRating()));
      bundle.putString("ProductSku", group.getProductSku());
    }

    ((StartActivity) getActivity()).performAction(18, bundle);
  }

  /**
   * Toggles one message. For several, if all are starred it unstars them all; otherwise it stars
   * only the unstarred ones. Three selected with two starred stars the remaining one. Both the
   * store and the adapter are updated, so the row changes at once.
   */
  protected void onActionStar() {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (selectedMessages.size() == 1) {
      List<String> messageIds = new ArrayList<>();
      ScrambleMessage message = selectedMessages.get(0);
      messageIds.add(message.getMessageId());
      AppController.getInstance().updateStarredMessage(messageIds, !message.isStarred());
      mMessageAdapter.updateStarredMessages(message.getMessageId(), !message.isStarred());
    } else if (selectedMessages.size() > 1) {
      List<String> starredMessageIds = new ArrayList<>();
      List<String> unstarredMessageIds = new ArrayList<>();
      boolean starAll = true;
      for (ScrambleMessage message : selectedMessages) {
        if (!message.isStarred()) {
          starAll = false;
        }
      }
      for (ScrambleMessage message : selectedMessages) {
        if (message.isStarred()) {
          starredMessageIds.add(message.getMessageId());
        }
        if (!message.isStarred()) {
          unstarredMessageIds.add(message.getMessageId());
        }
      }
      // When all are starred, unstarredMessageIds is empty, so only the starred list is used in
      // that branch.
      if (starAll) {
        if (starredMessageIds.size() > 0) {
          AppController.getInstance().updateStarredMessage(starredMessageIds, false);
          for (String starredMessageId : starredMessageIds) {
            mMessageAdapter.updateStarredMessages(starredMessageId, false);
          }
        }
      } else {
        if (unstarredMessageIds.size() > 0) {
          AppController.getInstance().updateStarredMessage(unstarredMessageIds, true);
          for (String unstarredMessageId : unstarredMessageIds) {
            mMessageAdapter.updateStarredMessages(unstarredMessageId, true);
          }
        }
      }
    }
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
  }

  /**
   * A single message with links copies only its first link. Otherwise, or for several messages, a
   * chat log built from the selection is copied.
   */
  protected void onActionCopy() {
    String copyText;
    List<ScrambleMessage> listSelected = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (listSelected.size() == 1) {
      List<String> arLinks = StringHelper.pullLinks(listSelected.get(0).getMessageBody());
      if (!arLinks.isEmpty()) {
        copyText = arLinks.get(0);
      } else {
        copyText = CacheHelper.generateChatLog(listSelected);
      }
    } else {
      copyText = CacheHelper.generateChatLog(listSelected);
    }
    if (getActivity() != null) {
      ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
      ClipData clip = ClipData.newPlainText("Copied messages", copyText);
      clipboard.setPrimaryClip(clip);
    }
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
    Utils.showInfoToast(getActivity(), "Copied");
  }

  /**
   * Position 0 refreshes the whole list, so row 0 can never be refreshed alone here; any other
   * value refreshes only that row.
   */
  public void clearSelectedMessages(int position) {
    mMessageAdapter.getSelectedMessages().clear();
    if (position == 0)
      mMessageAdapter.notifyDataSetChanged();
    else
      mMessageAdapter.notifyItemChanged(position);
  }


  // uncheck the selected items and hide action items
  private void restoreInitialState(int position) {
    setEditMessages(false);
    mMessageAdapter.setEditMessages(false);
    setDefaultUi();
    clearSelectedMessages(position);
    mMessageAdapter.notifyItemChanged(position);
  }

  /**
   * Deletes on this device only. One message is marked deleted and then cleared as last message.
   * Several are each cleared as last message and then marked deleted in one batch. An empty
   * selection reaches the batch branch with an empty list.
   */
  private void onActionDelete() {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (selectedMessages.size() == 1) {
      List<String> messageIds = new ArrayList<>();
      messageIds.add((selectedMessages.get(0)).getMessageId());
      AppController.getInstance().markAsDeleted(messageIds, false);
      AppController.getInstance().clearLastMessage(mToUsername, selectedMessages.get(0).getMessageId(), false);
    } else {
      List<String> messageIds = new ArrayList<>();
      for (ScrambleMessage message : selectedMessages) {
        messageIds.add(message.getMessageId());
        AppController.getInstance().clearLastMessage(mToUsername, message.getMessageId(), false);
      }
      AppController.getInstance().markAsDeleted(messageIds, false);
    }
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
  }

  /**
   * Navigates to the chat list through action 8; the cast requires a StartActivity host.
   */
  protected void toChatList() {
    ((StartActivity) getActivity()).performAction(8, null);
  }

  /**
   * Purges this chat's server archive up to serverTime and lastMessageId, and deletes locally only
   * after the server reports success. Without a network it shows a warning and touches nothing.
   */
  private void deleteMessages(String serverTime, String lastMessageId) {
    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null && activity.isNetworkAvailable()) {
      AppController.getInstance().purgeMamFromServer(mToUsername + Globals.getDomain(), serverTime, lastMessageId, new PurgeMamListener() {
        @Override
        public void onSuccess() {
          onActionDelete();
        }

        @Override
        public void onFailure() {
          // Posted to the UI thread so the failure toast appears on the main thread whatever
          // thread reports it.
          activity.runOnUiThread(() -> Utils.showWarningToast(activity, AppController.getInstance().getString(R.string.mesg_deletion_failed)));
        }
      });
    } else {
      Utils.showWarningToast(activity, AppController.getInstance().getString(R.string.internet_err_msg));
    }
  }

  /**
   * The selected count fills the string's placeholder through MessageFormat. "Delete for me" is
   * always offered. "Delete for everyone" is added only when every selected message is the user's
   * own and none is already deleted.
   */
  protected void onDeleteChat(int selected) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
    alertDialog.setTitle(R.string.app_name);
    alertDialog.setMessage(MessageFormat.format(getString(R.string.delete_chat_msg), selected));
    alertDialog.setPositiveButton(R.string.delete_for_me, (dialog, which) -> {
      dialog.dismiss();
      onActionDelete();
    }).setNegativeButton(R.string.cancel_big, (dialog, which) -> {
      dialog.dismiss();
    });
    if (checkSelectedMessageIsMine() && !checkSelectedMessageIsAlreadyDeleted()) {
      alertDialog.setNeutralButton(R.string.delete_for_everyone, (dialog, which) -> {
        dialog.dismiss();
        onDeleteForEveryOne();
      });
    }
    AlertDialog dialog = alertDialog.create();
    dialog.show();
  }

  /**
   * Returns true for an empty selection, since no message fails the check.
   */
  private boolean checkSelectedMessageIsMine() {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    for (ScrambleMessage message : selectedMessages) {
      if (!message.isMine()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Returns false for an empty selection.
   */
  private boolean checkSelectedMessageIsAlreadyDeleted() {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    for (ScrambleMessage message : selectedMessages) {
      if (message.isDeleted()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sends a removal for each selected message with its body, id and recipient; the single and
   * multiple paths make the same call. Nothing is marked deleted locally here.
   */
  private void onDeleteForEveryOne() {
    List<ScrambleMessage> selectedMessages = new ArrayList<>(mMessageAdapter.getSelectedMessages().values());
    if (selectedMessages.size() == 1) {
      ScrambleMessage message = selectedMessages.get(0);
      AppController.getInstance().sendRemovedMessage(message.getMessageBody(), message.getMessageId(), message.getMessageTo(), false);
    } else {
      for (ScrambleMessage message : selectedMessages) {
        AppController.getInstance().sendRemovedMessage(message.getMessageBody(), message.getMessageId(), message.getMessageTo(), false);
      }
    }
    clearSelectedMessages(0);
    setNumSelectedText(String.valueOf(1));
    setDefaultUi();
  }

  /**
   * Builds a static map image URL, 400x200 at zoom 16, centred on the point. String.valueOf keeps
   * a dot as the decimal mark whatever the locale, so 12.5 and 77.25 give center=12.5,77.25.
   */
  private void loadImage(double lat, double longt, ImageView imageView) {
    String url = String.format("https://maps.googleapis.com/maps/api/staticmap?center=%s,%s&zoom=16&size=400x200&maptype=roadmap&key=YOUR_GOOGLE_MAPS_API_KEY",
            String.valueOf(lat), String.valueOf(longt));
    BeetGlide.with(imageView.getContext()).asBitmap().load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.map_dummy).into(imageView);
  }

  /**
   * An empty path loads the placeholder. A path to a missing file loads nothing, so the view keeps
   * its previous image.
   */
  private void loadGifMedia(final String filePath, ImageView imageView) {
    if (TextUtils.isEmpty(filePath)) {
      BeetGlide
              .with(imageView.getContext()).load(R.drawable.image_placeholder)
              .into(imageView);
      return;
    }
    File file = new File(filePath);
    if (file.exists()) {
      BeetGlide.with(imageView.getContext()).asGif().load(Uri.fromFile(file))
              .placeholder(R.drawable.image_placeholder)
              .error(R.drawable.image_placeholder)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .into(imageView);
    }
  }

  /**
   * Same as loadGifMedia but loads the path as a remote address, with no existence check.
   */
  private void loadGifMediaFromUrl(final String filePath, ImageView imageView) {
    if (TextUtils.isEmpty(filePath)) {
      BeetGlide
              .with(imageView.getContext()).load(R.drawable.image_placeholder)
              .into(imageView);
      return;
    }
    BeetGlide.with(imageView.getContext()).asGif().load(filePath)
            .placeholder(R.drawable.image_placeholder)
            .error(R.drawable.image_placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView);

  }

  /**
   * Picks a source in order: the local file, then the thumbnail followed by the full media, then a
   * placeholder. A local path whose file is gone loads nothing. Both real loads are cropped to a
   * square of the chat_image_portrait size.
   */
  private void loadImageMediaFromUrl(final ScrambleMessage message, final ImageView imageView) {

    String thumbnailPath = message.getMediaThumbPath();
    String mediaPath = message.getMediaPath();
    String localPath = message.getMediaLocalPath();
    if (!TextUtils.isEmpty(localPath)) {
      File file = new File(localPath);
      if (file.exists()) {
        BeetGlide
                .with(imageView.getContext()).load(file)
                .placeholder(R.drawable.image_placeholder)
                .error(R.drawable.image_placeholder)
                .override(getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
      }
    } else if (!TextUtils.isEmpty(thumbnailPath)) {
      // Show the blurred thumbnail first, then load the full image over it
      try {
        BeetGlide
                .with(imageView.getContext()).asBitmap()
                .load(thumbnailPath)
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(25, 3)))
                .placeholder(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(new SimpleTarget<Bitmap>() {
          @Override
          public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
            // Setting the blurred bitmap first lets getDrawable() supply it as the placeholder, so
            // the full image replaces it without a blank frame.
            imageView.setImageBitmap(resource);

            BeetGlide.with(imageView.getContext())
                    .load(mediaPath).placeholder(imageView.getDrawable())
                    .error(R.drawable.image_placeholder)
                    .override(getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait), getActivity().getResources().getDimensionPixelSize(R.dimen.chat_image_portrait))
                    .centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
          }
        });
      } catch (Exception ignored) {

      }
    } else {
      BeetGlide
              .with(imageView.getContext()).load(R.drawable.image_placeholder)
              .into(imageView);
    }
  }

  /**
   * Shows a cancelable bottom sheet. Unblock dismisses it and clears the block on the server with
   * mFromUsername as blocker; Cancel only dismisses.
   */
  protected void openUnblockDialog() {
    BottomSheetDialog bottomSheetDialogFragment = new BottomSheetDialog(getActivity());
    bottomSheetDialogFragment.setContentView(R.layout.unblock_popup);
    bottomSheetDialogFragment.setCancelable(true);
    bottomSheetDialogFragment.create();
    bottomSheetDialogFragment.findViewById(R.id.tvUnblock)
            .setOnClickListener(view -> {
              bottomSheetDialogFragment.dismiss();
              secureUnBlockUser(mFromUsername, mToUsername + Globals.getDomain());
            });
    bottomSheetDialogFragment.findViewById(R.id.tvCancel)
            .setOnClickListener(view -> bottomSheetDialogFragment.dismiss());
    bottomSheetDialogFragment.show();
  }

  /**
   * With no network it shows an error toast and returns before any loading indicator appears.
   * Otherwise the indicator shown here is hidden by either callback.
   */
  private void secureUnBlockUser(String blocker, String userToCheck) {
    if (!isNetworkAvailable()) {
      Utils.showErrorToast(getActivity(), AppController.getInstance().getString(R.string.internet_err_msg));
      return;
    }
    showLoading(getString(R.string.please_wait));
    unBlockUser(blocker, userToCheck);
  }

  /**
   * The activity is captured before the request, and the callbacks use that captured value. Status
   * "1" clears the block in the field and in AppController under the bare uid. Any other status
   * shows the server message followed by ": Incorrect data". A null body only hides the loading
   * indicator.
   */
  private void unBlockUser(String blocker, String userToCheck) {
    Activity activity = getActivity();
    ApiClient.getRetrofitInstance().create(ApiInterface.class).unBlockUser(blocker, userToCheck).enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        hide();
        BaseResponse baseResponse = response.body();
        if (baseResponse != null) {
          String statusRes = baseResponse.getStatus();
          String msg = baseResponse.getMsg();
          if (statusRes.equals("1")) {
            isUserBlocked = false;
            AppController.getInstance().setUserBlocked(StringHelper.removeDomain(userToCheck), isUserBlocked);
          } else {
            Utils.showWarningToast(activity, msg + ": Incorrect data");
          }
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        // Only I/O failures such as a lost connection show a toast; the loading indicator is
        // hidden either way.
        if (t instanceof IOException)
          Utils.showWarningToast(activity, AppController.getInstance().getString(R.string.unable_to_connect_to_serve));
        call.cancel();
        hide();
      }
    });
  }

  /**
   * Without a network, isUserBlocked keeps its old value and an error toast appears, on every
   * resume.
   */
  private void secureGetIsUserBlock(String blocker, String userToCheck) {
    if (!isNetworkAvailable()) {
      Utils.showErrorToast(getActivity(), AppController.getInstance().getString(R.string.internet_err_msg));
      return;
    }
    getIsUserBlock(blocker, userToCheck);
  }

  /**
   * Status "1" takes isBlocked == 1 as the answer and stores it both here and in AppController.
   * Any other status, or a failed call, falls back to AppController's stored value under the bare
   * uid. A null body changes nothing.
   */
  private void getIsUserBlock(String blocker, String userToCheck) {
    ApiClient.getRetrofitInstance().create(ApiInterface.class).isUserBlocked(blocker, userToCheck).enqueue(new Callback<BaseResponse>() {
      @Override
      public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
        hide();
        BaseResponse baseResponse = response.body();
        if (baseResponse != null) {
          String statusRes = baseResponse.getStatus();
          String msg = baseResponse.getMsg();
          if (statusRes.equals("1")) {
            isUserBlocked = baseResponse.getIsBlocked() == 1;
            AppController.getInstance().setUserBlocked(StringHelper.removeDomain(userToCheck), isUserBlocked);
          } else {
            isUserBlocked = AppController.getInstance().isUserBlocked(StringHelper.removeDomain(userToCheck));
          }
        }
      }

      @Override
      public void onFailure(Call<BaseResponse> call, Throwable t) {
        call.cancel();
        isUserBlocked = AppController.getInstance().isUserBlocked(StringHelper.removeDomain(userToCheck));
        hide();
      }
    });
  }

  /**
   * Passed with image and video retries. It reports an oversize file through a toast, and success
   * does nothing.
   */
  protected VideoCompressCallBack videoCompressCallBack = new VideoCompressCallBack() {
    @Override
    public void onFileSizeLimitError() {
      if (getActivity() != null) {
        // runOnUiThread keeps the toast on the main thread. The activity check skips it once the
        // fragment has detached.
        getActivity().runOnUiThread(() -> Utils.showWarningToast(AppController.getInstance(), ChatPresenter.this.getString(R.string.max_upload_size_err)));
      }
    }

    @Override
    public void onSuccess() {

    }
  };

  /**
   * Clears history off the main thread. Type 0 removes all messages, type 1 those older than 30
   * days, and type 2 those older than 6 months. Any other type returns false and deletes nothing.
   * As a non-static inner class it holds the fragment.
   */
  public class AsyncClearMessages extends AsyncTask<String, Void, Boolean> {

    /**
     * This field hides the outer fragment's type, so type inside the task always means the value
     * passed to the constructor.
     */
    int type;

    public AsyncClearMessages(int type) {
      this.type = type;
    }

    @Override
    protected Boolean doInBackground(String... strings) {
      if (type == 0) {
        return clearAllMessages();
      } else if (type == 1) {
        // The cutoff is the date 30 days back, turned into milliseconds, the unit
        // clearMessagesOlderThen compares against.
        long base_time = DateFormatter.get30DaysBackDate().getTime().getTime();
        return clearMessagesOlderThen(base_time);
      } else if (type == 2) {
        long base_time = DateFormatter.get6MonthsBackDate().getTime().getTime();
        return clearMessagesOlderThen(base_time);
      }
      return false;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
      // Runs on the main thread and refreshes the whole list whatever the result was.
      mMessageAdapter.notifyDataSetChanged();
    }
  }
}
