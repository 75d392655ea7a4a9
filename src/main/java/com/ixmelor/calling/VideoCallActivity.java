/*
 * Runs one audio or video call screen on top of an IceLink App object. onCreate sets up the App,
 * reads the call details from the launching intent, starts a ring tone and, for outgoing calls,
 * sends an invite through APIHandler. A VideoChatFragment draws the video and reports when it is
 * ready. The call is joined in start once the fragment is ready and, for an incoming call, the
 * user has accepted. Peer callbacks from App are re-sent as an in-app broadcast, and
 * mCallActionReceiver handles them by updating the status text, the elapsed-time ticker, the
 * no-answer countdown and the controls. Several flags are static, so media, conference, receiver
 * and timer state lasts across instances of this activity.
 */
package com.ixmelor.calling;

import android.app.PictureInPictureParams;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.BaseActivity;
import com.ixmelor.api.APIHandler;
import com.ixmelor.api.APIListener;
import com.ixmelor.utils.Utils;
import com.google.android.material.snackbar.Snackbar;

import de.hdodenhof.circleimageview.CircleImageView;

import fm.icelink.License;
import fm.icelink.Log;
import fm.icelink.VideoConfig;
import fm.icelink.chat.websync4.App;

import java.io.IOException;
import java.util.Calendar;

import layout.TextChatFragment;
import layout.VideoChatFragment;

import org.json.JSONException;
import org.json.JSONObject;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.utils.StringHelper;

/**
 * Gets readiness callbacks from the video and text fragments, and peer and text callbacks from
 * App. The text callbacks are left empty.
 */
public class VideoCallActivity extends BaseActivity implements VideoChatFragment.OnVideoReadyListener, TextChatFragment.OnTextReadyListener, App.OnReceivedTextListener {

    /**
     * The handler hides callingLayout when this code arrives. On video calls it is posted 5
     * seconds after the overlay is shown, both on peer join and on each touch that brings the
     * overlay back.
     */
    private static final int MSG_DISMISS_TOOLTIP = 100;

    @BindView(R.id.main_layout)
    RelativeLayout mainLayout;

    @BindView(R.id.callingLayout)
    RelativeLayout callingLayout;

    @BindView(R.id.call_bar_media)
    RelativeLayout callBarMedia;

    @BindView(R.id.incoming_view)
    LinearLayout incomingView;

    @BindView(R.id.bottomBar)
    LinearLayout bottomBar;

    @BindView(R.id.videoContainer)
    FrameLayout videoContainer;

    @BindView(R.id.changePreview)
    ImageView changePreview;

    @BindView(R.id.user_profile)
    CircleImageView userProfilePic;

    @BindView(R.id.speakerOn)
    ImageView mSpeakerOn;

    @BindView(R.id.videoOn)
    ImageView mVideoOn;

    @BindView(R.id.micOn)
    ImageView mMicOn;

    @BindView(R.id.call_status)
    TextView callStatus;

    @BindView(R.id.call_time)
    TextView callTime;

    @BindView(R.id.username)
    TextView username;

    @BindView(R.id.pipLayout)
    RelativeLayout pipLayout;

    @BindView(R.id.usernamePip)
    TextView usernamePip;

    @BindView(R.id.callStatusPip)
    TextView callStatusPip;

    @BindView(R.id.rejectCallPip)
    ImageView rejectCallPip;

    @BindView(R.id.reject_call)
    ImageView rejectCall;

    @BindView(R.id.accept_call)
    ImageView acceptCall;

    /**
     * Created in onCreate and added to videoContainer. The App start, join and mute calls take
     * this fragment as their target.
     */
    VideoChatFragment videoChatFragment;

    private App app;
    /**
     * Set by onVideoReady and read by onAccept. Whichever of the two runs second is the one that
     * calls start.
     */
    private boolean videoReady = false;
    private boolean textReady = false;
    /**
     * For an outgoing call userId is the callee. For an incoming call fromUserId is the caller.
     * saveCallMessage, onReject and onDestroy pick between them by callAction.
     */
    String userId, sessionId, members, name, fromName, fromUserId, profilePicUrl, toProfilePicUrl;
    /**
     * When true, onDestroy skips the teardown and the disconnect notice. It is set before entering
     * picture-in-picture, cleared when an end-of-call broadcast arrives, and kept in step by
     * onPictureInPictureModeChanged.
     */
    private boolean isInPictureInPictureMode = false;
    /**
     * These are static, so a new instance of this activity sees the media and conference state
     * left by an earlier one. start, stop and stopLocalMediaAndFinish read and change them.
     */
    private static boolean localMediaStarted, conferenceStarted;
    /**
     * -1 means no start time has been taken yet. setUpCallTimer takes it once and keeps it, so a
     * timer that starts again after a peer leaves carries on from the first start time.
     */
    private long mStartTime = -1;
    boolean isGroup = false;
    long callType;
    int callAction;
    /**
     * startCall and startGroupCall try at most this many times in a row before giving up.
     */
    private final int API_FAILED_THRESHOLD = 5;
    private int mStartCallRetryCount;
    /**
     * Static flags: the timer flag stays set across instances, and the receiver flag stops a
     * second registration until unregisterCallActionReceiver clears it.
     */
    private static boolean mIsTimerStarted;
    private static boolean mCallActionReceiverRegistered;
    /**
     * Both are non-null only while the once-a-second ticker is running. setUpCallTimer uses them
     * as a guard, and the peer-left branch nulls them so that a later join can start a new ticker.
     */
    private Handler mTimerHandler;
    private Runnable mTimerRunnable;
    private PictureInPictureParams.Builder mPictureInPictureParamsBuilder;
    private boolean mSpeaker = false;
    /**
     * The last status passed to setCallingStatus. CallEndTimer reads it to tell whether the call
     * was answered before the countdown ran out.
     */
    private int mCallConnectionStatus;
    /**
     * Static and replaced on each startCallEndTimer. The peer-joined broadcast cancels it.
     */
    private static CallEndTimer mCallEndTimer;
    private MediaPlayer mMediaPlayer;
    private static Vibrator mVibrator;

    /**
     * Peer callbacks are routed through sendCallAction to this receiver, and its onReceive runs on
     * the main thread, so every view change below happens there. An intent without extras is
     * ignored.
     */
    private BroadcastReceiver mCallActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle intentExtras = intent.getExtras();
            if (intentExtras != null) {
                switch (intentExtras.getInt("callAction")) {
                    // The running flag and the picture-in-picture flag are cleared first.
                    // onBackPressed then calls stop instead of minimizing, and onDestroy does the
                    // full teardown.
                    case ACTION_CALL_ENDED:
                        isVideoCallRunning = false;
                        isInPictureInPictureMode = false;
                        AppController.getInstance().setCallRunning(false);
                        setCallingStatus(STATUS_DISCONNECTED, R.string.disconnected);
                        destroyMediaPlayer();
                        onBackPressed();
                        break;
                    case ACTION_PEER_INIT:
                        setCallingStatus(STATUS_INITIALIZING, R.string.initializing);
                        break;
                    // The peer is connecting, so the ring tone stops.
                    case ACTION_PEER_JOINING:
                        setCallingStatus(STATUS_CONNECTING, R.string.connecting);
                        destroyMediaPlayer();

                        break;
                    // On answer the controls are shown, the stored speaker choice is applied, the
                    // elapsed-time ticker starts and the 60-second no-answer countdown is
                    // cancelled.
                    case ACTION_PEER_JOINED:
                        if (callType == CALL_TYPE_VIDEO) {
                            handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 5000);
                        }
                        setCallingStatus(STATUS_CALLING, R.string.connected);
                        visibleBottomInCallView(true);
                        startVideoCalling();
                        setUpCallTimer();
                        stopCallEndTimer();
                        break;
                    // Status -1 selects the default disconnected text. The ticker is stopped and
                    // both references are nulled so that setUpCallTimer can start again.
                    case ACTION_PEER_LEFT:
                        isVideoCallRunning = false;
                        AppController.getInstance().setCallRunning(false);
                        setCallingStatus(STATUS_DISCONNECTED, -1);
                        // stop timer
                        if (mTimerHandler != null && mTimerRunnable != null) {
                            mTimerHandler.removeCallbacks(mTimerRunnable);
                            mTimerRunnable = null;
                            mTimerHandler = null;
                        }
                        break;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIcelink runs before super.onCreate and before switchVideoCallScreen because
        // switchVideoCallScreen calls app setters. The layout must be bound before
        // switchVideoCallScreen, since setUpCallData writes to the bound views.
        initIcelink();
        super.onCreate(savedInstanceState);

        addFlags();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mPictureInPictureParamsBuilder = new PictureInPictureParams.Builder();
        }

        setContentView(R.layout.activity_video_call);
        ButterKnife.bind(this);
        StatusBarCustomizations.setTranslucent(this, 0);

        // This fills the call fields from the intent. It must run before getBundleData builds the
        // fragment's arguments from those fields.
        switchVideoCallScreen();
        registerCallActionReceiver();

        // The fragment reports back through onVideoReady, which may join the call.
        videoChatFragment = new VideoChatFragment();
        videoChatFragment.setArguments(getBundleData());

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.videoContainer, videoChatFragment, "VideoChatFragment");
        transaction.commit();

    }

    @Override
    public void onVideoReady() {
        videoReady = true;
        // Outgoing calls join as soon as video is ready. Incoming ones join once onAccept has run,
        // which hides the accept button.
        if (callAction == CALL_ACTION_OUTGOING || acceptCall.getVisibility() == View.GONE) {
            start();
        }
    }

    @Override
    public void onScreenTouch() {
        if (callingLayout.getVisibility() == View.GONE) {
            callingLayout.setVisibility(View.VISIBLE);
            if (callType == CALL_TYPE_VIDEO) {
                handler.sendEmptyMessageDelayed(MSG_DISMISS_TOOLTIP, 5000);
            }
        }
    }

    @Override
    public void onTextReady() {
        textReady = true;
    }

    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isVideoCallRunning) {
            isInPictureInPictureMode = true;
            minimize();
        } else {
            stop();
        }
    }

    /**
     * The ratio is built from the container's current height over its width. For example, a
     * 1920-high, 1080-wide container gives Rational(1920, 1080). Below API 26 nothing happens.
     */
    void minimize() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //Calculate the aspect ratio of the PiP screen.
            Rational aspectRatio = new Rational(videoContainer.getHeight(), videoContainer.getWidth());
            mPictureInPictureParamsBuilder.setAspectRatio(aspectRatio).build();
            enterPictureInPictureMode(mPictureInPictureParamsBuilder.build());
        }
    }

    private void startLocalMedia() {
        if (!localMediaStarted) {
            app.startLocalMedia(videoChatFragment);
            try {
                startConference();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startConference() {
        if (!localMediaStarted) {
            app.connectToWebsync().then(result -> {
                app.startLocalMedia(videoChatFragment).then(result1 -> {
                    localMediaStarted = true;
                    Log.debug("===========c LocaL Media Started ");
                    conferenceStarted = true;
                    return app.joinConferences(videoChatFragment);
                }, ex -> {
                    alert(ex.getMessage());
                }).fail(ex -> {
                    alert(ex.getMessage());
                });

            }).fail(ex -> {
                alert(ex.getMessage());
            });
        }
    }

    /**
     * Runs only while local media has not started. It starts local media, then joins through
     * joinAsync and sets conferenceStarted when the join completes. An error in starting media
     * goes to the second handler. Errors later in the chain reach fail and are shown through
     * alert.
     */
    private void start() {
        if (!localMediaStarted) {
            app.startLocalMedia(videoChatFragment).then(result -> {
                localMediaStarted = true;
                return app.joinAsync(videoChatFragment).then(result2 -> {
                    conferenceStarted = true;
                });
            }, ex -> {
                Log.error("Could not start local media", ex);
                alert(ex.getMessage());
            }).fail(ex -> {
                Log.error("Could not join conference.", ex);
                alert(ex.getMessage());
            });
        }
    }

    /**
     * Three cases. If joined with media up, the leave is started and local media is stopped
     * without waiting for the leave. If only media is up, it is stopped. Otherwise the activity
     * finishes at once.
     */
    private void stop() {
        if (conferenceStarted && localMediaStarted) {
            app.leaveAsync().then(result -> {
                conferenceStarted = false;
            }, ex -> {
                Log.error("Could not leave conference", ex);
                alert(ex.getMessage());
            });
            stopLocalMediaAndFinish();
        } else if (localMediaStarted) {
            stopLocalMediaAndFinish();
        } else {
            finish();
        }
    }

    /**
     * The activity finishes only after local media has stopped. If stopping fails, an alert is
     * shown and the screen stays open.
     */
    private void stopLocalMediaAndFinish() {
        app.stopLocalMedia().then(result -> {
            localMediaStarted = false;
            finish();
        }, ex -> {
            Log.error("Could not stop local media", ex);
            alert(ex.getMessage());
        });
    }

    // ===========
    // Add FLAGS
    // ===========

    private void addFlags() {
        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // These let the call screen show over the lock screen, wake the display and keep it on for
        // the length of the call.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    private int currentApiVersion;

    private void hideSystemUI() {
        // This work only for android 4.4+
        currentApiVersion = Build.VERSION.SDK_INT;

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(flags);
            // Re-apply the immersive flags whenever the status bar comes back
            final View decorView = getWindow().getDecorView();
            decorView.setOnSystemUiVisibilityChangeListener(visibility -> {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)
                    decorView.setSystemUiVisibility(flags);
            });
        }
    }

    /**
     * With IMMERSIVE_STICKY, a swipe brings the system bars back for a moment and they hide again
     * on their own.
     */
    final int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (currentApiVersion >= Build.VERSION_CODES.KITKAT && hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(flags);

        }
    }

    private void showSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    // ==============
    // Set Audio Mode
    // ==============
    private void setAudioMode(int volumeControlMode, boolean speakerOn) {
        // The volumeControlMode argument is not read. A plugged wired headset forces the
        // speakerphone off after the requested state is set, so the headset wins, and the icon is
        // then refreshed from App's state.
        app.setSpeakerOn(speakerOn);

        if (app.isWiredHeadsetPlugged()) {
            app.setSpeakerPhoneOnForcefully(false);
        }
        changeSpeakerUI();
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    private void changeSpeakerUI() {

        // The icon follows app.isSpeakerOn() rather than mSpeaker, so it shows the state after any
        // headset override.
        if (app != null) {
            if (app.isSpeakerOn()) {
                mSpeakerOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_on));
            } else {
                mSpeakerOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_off));
            }
        }
    }

    /**
     * Called on peer join. It applies the speaker choice last made through onSpeakerClick or read
     * in setUpBottomButtons.
     */
    public void startVideoCalling() {
        if (!mIsTimerStarted) {
            startTimer();
        }

        if (app != null) {
            app.setSpeakerOn(mSpeaker);
        }
    }

    private void startTimer() {

        mIsTimerStarted = true;
    }

    private void setCallTime(final int minutes, final int seconds) {
        if (callTime != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callTime.setVisibility(View.VISIBLE);

                    // For example, minutes 2 and seconds 5 show as "2:05". Minutes are not padded
                    // and are not wrapped into hours.
                    callTime.setText(String.format("%d:%02d", minutes, seconds));
                    callTime.setText(callTime.getText().toString());
                }
            });
        }
    }

    /**
     * connectionStatus is stored first. resId -1 asks for the default text of that status.
     * STATUS_ON_HOLD always uses its own text, and an unknown status is stored as connecting.
     */
    private void setCallingStatus(int connectionStatus, int resId) {
        mCallConnectionStatus = connectionStatus;
        switch (connectionStatus) {
            case STATUS_CONNECTING:
                if (resId == -1) {
                    resId = R.string.connecting;
                }
                mCallConnectionStatus = STATUS_CONNECTING;
                break;
            case STATUS_CALLING:
                if (resId == -1) {
                    resId = R.string.connected;
                }
                // Going to STATUS_CALLING also starts the elapsed-time ticker. This is harmless if
                // the ticker is already running, because setUpCallTimer returns early.
                setUpCallTimer();
                break;
            case STATUS_ON_HOLD:
                resId = R.string.on_hold;

                break;
            case STATUS_DISCONNECTED:
                if (resId == -1) {
                    resId = R.string.disconnected;
                }
                break;
            case STATUS_INITIALIZING:
                if (resId == -1) {
                    resId = R.string.initializing;
                }
                break;
            // For a status with no case, an incoming call shows the calling text and an outgoing
            // call shows connecting.
            default:
                if (callAction == CALL_ACTION_INCOMING) {
                    resId = R.string.calling;
                } else {
                    resId = R.string.connecting;
                }
                mCallConnectionStatus = STATUS_CONNECTING;
                break;
        }

        // The string is resolved before the post, and both the main and picture-in-picture status
        // views get the same text.
        if (callStatus == null) {
            return;
        }
        String resIdString = getString(resId);
        runOnUiThread(() -> {
            callStatus.setText(resIdString);
            callStatusPip.setText(resIdString);
        });
    }

    /**
     * The filter takes only the action that sendCallAction sets. The receiver is registered as not
     * exported, so only this app's own broadcasts reach it.
     */
    private void registerCallActionReceiver() {

        if (!mCallActionReceiverRegistered) {
            mCallActionReceiverRegistered = true;
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("call_action_broadcast");
            ContextCompat.registerReceiver(this, mCallActionReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    /**
     * Called from onDestroy. Clearing the static flag lets the next instance register again.
     */
    private void unregisterCallActionReceiver() {

        if (mCallActionReceiver != null && mCallActionReceiverRegistered) {
            mCallActionReceiverRegistered = false;
            unregisterReceiver(mCallActionReceiver);
        }
    }

    /**
     * Returns if either reference is set, so at most one ticker runs at a time. The one ticker
     * re-posts itself every 1000 ms on the handler made here.
     */
    private void setUpCallTimer() {
        if (mTimerHandler != null || mTimerRunnable != null) {
            return;
        }
        final int[] minutes = new int[1];
        final int[] seconds = new int[1];

        mTimerHandler = new Handler();
        mTimerRunnable = new Runnable() {

            @Override
            public void run() {
                // The elapsed seconds are split into minutes and seconds. For example, 125 seconds
                // after mStartTime gives minutes 2 and seconds 5.
                long lastTime = (long) ((System.currentTimeMillis() - mStartTime) / 1000);
                minutes[0] = (int) lastTime / 60;
                seconds[0] = (int) lastTime % 60;
                setCallTime(minutes[0], seconds[0]);
                mTimerHandler.postDelayed(this, 1000);
            }
        };
        mStartTime = mStartTime == -1 ? System.currentTimeMillis() : mStartTime;
        // A delay of 0 shows the first reading at once instead of after one second.
        mTimerHandler.postDelayed(mTimerRunnable, 0);
    }

    private void saveCallMessage(JSONObject callObj) {

        String toProfilePic = null, profilePic = null, fromUserName = null, participantName = null;

        try {
            // getString throws on the first missing key, so that key and every key read after it
            // stay null. For example, if "fromUserName" is missing, both picture fields stay null
            // even when they are present.
            participantName = callObj.getString("participantName");
            fromUserName = callObj.getString("fromUserName");
            toProfilePic = callObj.getString("toProfilePic");
            profilePic = callObj.getString("profilePic");
        } catch (JSONException e) {
            // fields missing from the payload stay null
        }

        // The local user's id with the domain from Globals appended.
        String senderId = ScrambleApplication.getInstance().getCurrentUser().getUid() + Globals.getDomain();
        // The peer: the callee of an outgoing call, the caller of an incoming one. Bare ids get
        // "@localhost" appended so both ends of the stored message carry a domain. For example,
        // "42" becomes "42@localhost".
        String peerId = callAction == CALL_ACTION_OUTGOING ? userId : fromUserId;
        String receivedId = peerId.contains("@") ? peerId : peerId + "@localhost";

        ScrambleMessage message = new ScrambleMessage();
        message.setMessageId(String.valueOf(System.currentTimeMillis()));
        message.setMessageBody(callObj.toString());
        // An outgoing record goes from the local user to the peer, and an incoming one from the
        // peer to the local user.
        message.setMessageFrom(callAction == CALL_ACTION_OUTGOING ? senderId : receivedId);
        message.setMessageTo(callAction == CALL_ACTION_INCOMING ? senderId : receivedId);

        // The conversation's last-message entry is keyed by the peer id with its domain removed.
        String userId = StringHelper.removeDomain(receivedId);
        message.setContactName(callAction == CALL_ACTION_OUTGOING ? participantName : fromUserName);
        message.setScrambleMessageType(5);
        message.setIsDelivered(1);
        message.setMine(callAction == CALL_ACTION_OUTGOING);
        message.setMedia(false);

        message.setMessageDate(Calendar.getInstance().getTime());
        message.setMediaType(callType == CALL_TYPE_VIDEO ? MediaTypes.VIDEO_CALL.ordinal() : MediaTypes.AUDIO_CALL.ordinal());
        message.setMediaPath(callAction == CALL_ACTION_OUTGOING ? toProfilePic : profilePic);

        AppController.getInstance().saveCallMessage(message);
        AppController.getInstance().updateLastMessage(userId, "Call", message.getMessageDate().getTime());
    }

    /**
     * Status codes passed to setCallingStatus and stored in mCallConnectionStatus.
     */
    private static final int STATUS_CALLING = 6;
    private static final int STATUS_CONNECTING = 4;
    private static final int STATUS_ON_HOLD = 35;
    private static final int STATUS_DISCONNECTED = 7;
    private static final int STATUS_INITIALIZING = 53;

    /**
     * The intent extra "callType" defaults to CALL_TYPE_VIDEO when it is absent.
     */
    private static final long CALL_TYPE_AUDIO = 1L;
    private static final long CALL_TYPE_VIDEO = 2L;

    /**
     * The intent extra "callAction" defaults to CALL_ACTION_INCOMING when it is absent.
     */
    private static final int CALL_ACTION_OUTGOING = 10;
    private static final int CALL_ACTION_INCOMING = 20;

    // Values broadcast on "call_action_broadcast"
    private static final int ACTION_PEER_JOINING = 4;
    /**
     * sendCallAction sends these codes, and mCallActionReceiver maps each one to a status update.
     */
    private static final int ACTION_PEER_JOINED = 6;
    private static final int ACTION_PEER_LEFT = 7;
    private static final int ACTION_CALL_ENDED = 8;
    private static final int ACTION_PEER_INIT = 53;

    /**
     * Created during construction on the main thread, so the messages posted here, including the
     * alert snackbars, run on the main thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_TOOLTIP:
                    callingLayout.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Runs after the invite API succeeds. It sets the mic and speaker icons from App's state and
     * copies the speaker state into mSpeaker, which startVideoCalling applies later.
     */
    private void setUpBottomButtons() {

        if (app.getAudioMuted()) {
            mMicOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_off));
        } else {
            mMicOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic));
        }
        mSpeaker = app.isSpeakerOn();
        if (mSpeaker) {
            mSpeakerOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_on));
        } else {
            mSpeakerOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_speaker_off));
        }
    }

    /**
     * Marks the call as running, both here and in AppController, before anything else, so back
     * presses and onDestroy treat the screen as in a call.
     */
    private void switchVideoCallScreen() {
        isVideoCallRunning = true;
        AppController.getInstance().setCallRunning(true);

        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        sessionId = intent.getStringExtra("sessionId");
        fromName = intent.getStringExtra("fromUserName");
        fromUserId = intent.getStringExtra("fromUserID");
        members = intent.getStringExtra("members");
        name = intent.getStringExtra("participantName");
        profilePicUrl = intent.getStringExtra("profilePic");
        toProfilePicUrl = intent.getStringExtra("toProfilePic");
        isGroup = intent.getBooleanExtra("isGroup", false);
        callType = intent.getLongExtra("callType", CALL_TYPE_VIDEO);
        callAction = intent.getIntExtra("callAction", CALL_ACTION_INCOMING);
        String callStatus = intent.getStringExtra("callStatus");

        // App is set up, the ring tone started and audio routed only when the session id has at
        // least six characters. setUpCallData still runs either way.
        if (sessionId.length() >= 6) {
            app.setSessionId(sessionId);
            app.setName(name);
            app.setEnableScreenShare(false);
            app.setEnableVideoSend(callType == CALL_TYPE_VIDEO);
            app.setEnableVideoReceive(callType == CALL_TYPE_VIDEO);
            initializeCallVibrator();
            playTone();
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION, true);

            // An outgoing call builds the invite with status "Create" and sends it. The call-log
            // entry is saved only after the API accepts it.
            if (callAction == CALL_ACTION_OUTGOING) {
                JSONObject callObj = new JSONObject();
                try {
                    callObj.accumulate("userId", userId);
                    callObj.accumulate("sessionId", sessionId);
                    callObj.accumulate("participantName", name);
                    callObj.accumulate("fromUserID", fromUserId);
                    callObj.accumulate("fromUserName", fromName);
                    callObj.accumulate("isGroup", isGroup);
                    callObj.accumulate("profilePic", profilePicUrl);
                    callObj.accumulate("toProfilePic", toProfilePicUrl);
                    callObj.accumulate("callType", callType);
                    callObj.accumulate("callAction", callAction);
                    callObj.accumulate("callStatus", "Create");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (isGroup) {
                    startGroupCall(userId, callObj);
                } else {
                    startCall(userId, callObj);
                }
            }
            // For an incoming call the shown name is replaced by the caller's name. The call-log
            // entry is saved at once, with the status text taken from the intent.
            if (callAction == CALL_ACTION_INCOMING) {
                name = intent.getStringExtra("fromUserName");
                JSONObject callObj = new JSONObject();
                try {
                    callObj.accumulate("userId", userId);
                    callObj.accumulate("sessionId", sessionId);
                    callObj.accumulate("participantName", name);
                    callObj.accumulate("fromUserName", fromName);
                    callObj.accumulate("fromUserID", fromUserId);
                    callObj.accumulate("isGroup", isGroup);
                    callObj.accumulate("profilePic", profilePicUrl);
                    callObj.accumulate("toProfilePic", toProfilePicUrl);
                    callObj.accumulate("callType", callType);
                    callObj.accumulate("callAction", callAction);
                    callObj.accumulate("callStatus", callStatus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveCallMessage(callObj);
            }

        }
        // Loads the peer's picture and name and sets which call buttons are visible.
        setUpCallData();
    }

    private void switchScreen() {
        // The media call bar appears only for audio calls. The accept button appears only for
        // incoming calls, and onVideoReady reads that visibility.
        callBarMedia.setVisibility(callType == CALL_TYPE_AUDIO ? View.VISIBLE : View.GONE);
        callingLayout.setVisibility(View.VISIBLE);
        acceptCall.setVisibility(callAction == CALL_ACTION_INCOMING ? View.VISIBLE : View.GONE);
        acceptCall.setImageResource(callType == CALL_TYPE_VIDEO ? R.drawable.ic_take_video : R.drawable.ic_accept_call);
    }

    private void visibleBottomInCallView(boolean isVisible) {
        // The video toggle and the camera switch appear only on video calls, even when the bar is
        // shown.
        bottomBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mVideoOn.setVisibility(callType == CALL_TYPE_VIDEO ? View.VISIBLE : View.GONE);
        changePreview.setVisibility(callType == CALL_TYPE_VIDEO ? View.VISIBLE : View.GONE);
    }

    private void setUpCallData() {
        // An outgoing call shows the callee's picture and an incoming call shows the caller's. An
        // empty URL leaves the image view as it is.
        if (callAction == CALL_ACTION_OUTGOING) {
            if (!TextUtils.isEmpty(toProfilePicUrl)) {
                Utils.getUtils().loadFullImage(this, toProfilePicUrl, userProfilePic);
            }
        } else {
            if (!TextUtils.isEmpty(profilePicUrl)) {
                Utils.getUtils().loadFullImage(this, profilePicUrl, userProfilePic);
            }
        }
        username.setText(name);
        usernamePip.setText(name);
        switchScreen();
    }

    /**
     * Same flow as startCall, sent through the group notification API with the members list. No
     * XMPP message is sent here.
     */
    private void startGroupCall(String toUserName, JSONObject callObj) {
        isVideoCallRunning = true;
        AppController.getInstance().setCallRunning(true);
        if (!isNetworkAvailable()) {
            return;
        }

        String fromUser = AppController.getInstance().getCurrentUser().getUid();
        APIHandler.shared().groupCallNotificationApi(this, fromUser, toUserName, members, callObj.toString(), new APIListener() {
            @Override
            public void success(Object response) {
                runOnUiThread(() -> {
                    startCallEndTimer(60000);
                    saveCallMessage(callObj);
                    setUpBottomButtons();
                });
            }

            @Override
            public void failure(Object error) {
                // Each failure counts up and tries again. Attempts 1 to 4 fail and retry, and the
                // fifth failure resets the count to 0 and stops, so at most five requests are
                // made.
                mStartCallRetryCount++;
                if (mStartCallRetryCount < API_FAILED_THRESHOLD) {
                    startGroupCall(toUserName, callObj);
                } else {
                    mStartCallRetryCount = 0;
                }
            }
        });
    }

    /**
     * Without a network it returns with no retry and nothing sent. The call is still marked
     * running.
     */
    private void startCall(String toUserName, JSONObject callObj) {
        isVideoCallRunning = true;
        AppController.getInstance().setCallRunning(true);
        if (!isNetworkAvailable()) {
            return;
        }

        String fromUser = AppController.getInstance().getCurrentUser().getUid();
        APIHandler.shared().CallNotificationApi(this, fromUser, toUserName, callObj.toString(), new APIListener() {
            @Override
            public void success(Object response) {
                runOnUiThread(() -> {
                    // The invite also goes to the peer over XMPP, in the call extension.
                    AppController.getInstance().sendCallMessage(fromUser, toUserName, callObj.toString(), null);
                    // Starts the no-answer countdown. If no peer joins within 60 seconds,
                    // CallEndTimer shows the no-answer text.
                    startCallEndTimer(60000);
                    saveCallMessage(callObj);
                    setUpBottomButtons();
                });
            }

            @Override
            public void failure(Object error) {
                mStartCallRetryCount++;
                if (mStartCallRetryCount < API_FAILED_THRESHOLD) {
                    startCall(toUserName, callObj);
                } else {
                    mStartCallRetryCount = 0;
                }
            }
        });
    }

    /**
     * Without a network nothing is sent and the activity is not finished here.
     */
    private void endCall(String toUserName, JSONObject callObj) {
        if (!isNetworkAvailable()) {
            return;
        }

        AppController.getInstance().setCallRunning(false);
        // The disconnect goes out over XMPP at once. The API request follows, and the activity
        // finishes whether it succeeds or fails.
        AppController.getInstance().sendCallMessage(AppController.getInstance().getCurrentUser().getUid(), toUserName, callObj.toString(), null);

        APIHandler.shared().CallNotificationApi(this, AppController.getInstance().getCurrentUser().getUid(), toUserName, callObj.toString(), new APIListener() {
            @Override
            public void success(Object response) {
                finish();
            }

            @Override
            public void failure(Object error) {
                finish();
            }
        });
    }

    @Override
    public void onPeerInit(String peerId) {
        sendCallAction(ACTION_PEER_INIT);
    }

    @Override
    public void onPeerJoined(String peerId) {
        // On video calls the bottom bar is shown right away, before the broadcast is handled.
        if (callType == CALL_TYPE_VIDEO) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            });
        }
        sendCallAction(ACTION_PEER_JOINED);
    }

    @Override
    public void onPeerLeft(String peerId) {
        sendCallAction(ACTION_PEER_LEFT);
    }

    @Override
    public void onPeerJoining(String peerId) {
        sendCallAction(ACTION_PEER_JOINING);
    }

    @Override
    public void onNewMessage() {

    }

    @Override
    public void onReceivedText(String peerId, String message) {

    }

    /**
     * The tick interval equals the full duration, so onTick does no work and the countdown acts
     * only in onFinish.
     */
    private class CallEndTimer extends CountDownTimer {

        private CallEndTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // Acts only for outgoing calls that never reached STATUS_CALLING. It stops the tone
            // and shows the no-answer text. The screen stays open.
            if (mCallConnectionStatus != STATUS_CALLING && callAction == CALL_ACTION_OUTGOING) {
                destroyMediaPlayer();
                setCallingStatus(STATUS_DISCONNECTED, R.string.no_answer);
            }
        }
    }

    private void startCallEndTimer(int timerDelay) {
        if (mCallEndTimer != null) {
            mCallEndTimer.cancel();
        }
        // Any earlier countdown is cancelled first, so only one deadline is pending. For example,
        // startCallEndTimer(60000) fires onFinish once after 60 seconds.
        mCallEndTimer = new CallEndTimer(timerDelay, timerDelay);
        mCallEndTimer.start();
    }

    private void stopCallEndTimer() {
        if (mCallEndTimer != null) {
            mCallEndTimer.cancel();
        }
    }

    /**
     * Built from fields that switchVideoCallScreen has already filled. The fragment reads these
     * keys as its arguments.
     */
    private Bundle getBundleData() {
        Bundle args = new Bundle();
        args.putString("userId", sessionId);
        args.putString("participantName", name);
        args.putString("profilePic", profilePicUrl);
        args.putLong("callType", CALL_TYPE_VIDEO);
        args.putBoolean("isGroup", isGroup);
        args.putInt("callAction", CALL_ACTION_INCOMING);

        return args;
    }

    /**
     * A failure to set the license key is only shown as an alert, and setup goes on.
     */
    private void initIcelink() {

        try {
            License.setKey(getString(R.string.ice_link_key));
        } catch (Exception ex) {
            alert("Expired IceLink trial license key.");
        }
        // This App object is set up here and used by the media, join, audio and camera calls of
        // this activity. The activity also registers as its text listener.
        app = App.getInstance(this);
        app.setTextListener(this);
        setVideoConfig();
    }

    private void setVideoConfig() {
        // Video config sized to the screen
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Frame rate
        int frameRate = 30;
        // The capture size is the display size in pixels at 30 frames per second. For example, a
        // 1080 by 2340 display gives VideoConfig(1080, 2340, 30).
        VideoConfig videoConfig = new VideoConfig(width, height, frameRate);
        app.setVideoConfig(videoConfig);
    }

    /**
     * format and args go through String.format. The snackbar is attached to mainLayout and lasts
     * LENGTH_LONG, and OK dismisses it.
     */
    public void alert(final String format, final Object... args) {
        final VideoCallActivity activity = this;
        final String message = String.format(format, args);
        // Posted, not run at once: initIcelink alerts before the layout is set.
        handler.post(() -> {
            Snackbar snackbar = Snackbar.make(activity.mainLayout, message, Snackbar.LENGTH_LONG);
            snackbar.setAction("OK", view -> snackbar.dismiss()).show();
        });
    }

    public void onAccept(View view) {
        isVideoCallRunning = true;
        AppController.getInstance().setCallRunning(true);
        // Answering stops the vibration and the ring tone before the call is joined.
        stopVibration();
        destroyMediaPlayer();
        // The call is joined here if the video fragment has already reported ready, else in
        // onVideoReady.
        if (videoReady)
            start();
        acceptCall.setVisibility(View.GONE);
        // Hiding the accept button here is what lets a later onVideoReady call start.
        setCallingStatus(STATUS_CONNECTING, R.string.connecting);
    }

    public void onReject(View view) {

        isVideoCallRunning = false;
        AppController.getInstance().setCallRunning(false);
        // The running flag is cleared first, so the onBackPressed that follows calls stop instead
        // of entering picture-in-picture.
        setCallingStatus(STATUS_DISCONNECTED, -1);
        destroyMediaPlayer();
        onBackPressed();
        // The disconnect payload uses the keys "name" and "profilePicUrl", unlike the invite built
        // in switchVideoCallScreen.
        JSONObject callObj = new JSONObject();
        try {
            callObj.accumulate("userId", userId);
            callObj.accumulate("sessionId", sessionId);
            callObj.accumulate("name", name);
            callObj.accumulate("isGroup", isGroup);
            callObj.accumulate("profilePicUrl", profilePicUrl);
            callObj.accumulate("callType", callType);
            callObj.accumulate("callAction", callAction);
            callObj.accumulate("callStatus", "Disconnect");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isGroup) {
            onBackPressed();
        } else {
            // A one-to-one reject notifies the peer through endCall: the callee for an outgoing
            // call, the caller for an incoming one.
            endCall(callAction == CALL_ACTION_OUTGOING ? userId : fromUserId, callObj);
        }
    }

    public void onPreviewChangeClick(View view) {

        // The tag flips between "0" and "1" on each tap. The camera changes only while screen
        // sharing is off, and switchVideoCallScreen turns screen sharing off.
        if (changePreview.getTag().equals("0")) {
            changePreview.setTag("1");
        } else {
            changePreview.setTag("0");
        }

        if (!app.getEnableScreenShare()) {
            app.useNextVideoDevice();
        }
    }

    public void onVideoPauseClick(View view) {
        // Flips local video between muted and sent. The icon is set to the state after the flip.
        if (app.getVideoMuted()) {
            app.clearLocalVideoControl(false);
            mVideoOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_take_video));
        } else {
            mVideoOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_video_off));
            app.clearLocalVideoControl(true);

        }
    }

    public void onMuteClick(View view) {
        // enabled is true when the mic is currently live, so the fragment is told to mute, the
        // icon shows mic-off, and toggleMic then flips App's state.
        boolean enabled = !app.getAudioMuted();
        videoChatFragment.muteAudio(enabled);
        if (enabled) {
            mMicOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic_off));
        } else {
            mMicOn.setImageDrawable(getResources().getDrawable(R.drawable.ic_mic));
        }
        app.toggleMic();
    }

    public void onSpeakerClick(View view) {
        // The tag flips on each tap. After a tap, "1" goes with speaker off and "0" with speaker
        // on, and setAudioMode applies it.
        if (mSpeakerOn.getTag().equals("0")) {
            mSpeakerOn.setTag("1");
            mSpeaker = false;
        } else {
            mSpeakerOn.setTag("0");
            mSpeaker = true;
        }
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION, mSpeaker);
    }

    public void onLeaveClick(View view) {
        // Stops the tone, then leaves through the back-press path. That path goes to
        // picture-in-picture on API 26 and above while the call is still marked running.
        destroyMediaPlayer();
        onBackPressed();
    }

    private void destroyMediaPlayer() {
        // The player is stopped but not released. initializeMediaPlayer releases the old player
        // before making a new one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    // ===========
    // Play Tones
    // ===========
    private void initializeMediaPlayer() {
        // stop already playing media player
        if (mMediaPlayer != null) {
            // Any earlier player is stopped and released before being replaced, so only one tone
            // player exists.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        try {
            mMediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = null;
            afd = getResources().openRawResourceFd(R.raw.outgoing);
            mMediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getDeclaredLength());
            // The tone plays on the voice-call stream at one tenth volume and loops until
            // destroyMediaPlayer stops it. The stream type is set before playTone calls prepare.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
            mMediaPlayer.setVolume(0.1f, 0.1f);
            mMediaPlayer.setLooping(true);
        } catch (IOException e) {
        }
    }

    private void playTone() {

        initializeMediaPlayer();
        // Both directions play the same looping tone, and only an incoming call also vibrates.
        if (callAction == CALL_ACTION_INCOMING) {
            vibratePhone();
        }
        try {
            // The listener starts playback only if it is not already playing. A failure to
            // prepare, for example when no data source could be set, is caught and printed.
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (!mp.isPlaying()) {
                        mp.start();
                    }
                }
            });
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initializeCallVibrator() {
        // The vibrator is static and is taken from the system service once per process.
        if (mVibrator == null) {
            mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
    }

    private void vibratePhone() {
        if (mVibrator != null) {
            // Starts at once, then vibrates 500 ms and pauses 1000 ms in turn. Repeat index 0
            // loops the pattern from the start until stopVibration cancels it.
            long pattern[] = {0, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
            mVibrator.vibrate(pattern, 0);
        }
    }

    private void stopVibration() {
        if (mVibrator != null) {
            mVibrator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // In picture-in-picture the call keeps running, so teardown and the disconnect notice are
        // skipped.
        if (!isInPictureInPictureMode) {
            // Clears the running flags, stops vibration and the tone, then leaves and stops media
            // through stop.
            isVideoCallRunning = false;
            AppController.getInstance().setCallRunning(false);
            stopVibration();
            destroyMediaPlayer();
            // Leaves the conference and stops local media when a screen that did not finish through
            // stop() goes, such as a closed picture-in-picture window, so the next call can join.
            stop();
            JSONObject callObj = new JSONObject();
            try {
                callObj.accumulate("userId", userId);
                callObj.accumulate("sessionId", sessionId);
                callObj.accumulate("name", name);
                callObj.accumulate("isGroup", isGroup);
                callObj.accumulate("profilePicUrl", profilePicUrl);
                callObj.accumulate("callType", callType);
                callObj.accumulate("callAction", callAction);
                callObj.accumulate("callStatus", "Disconnect");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A group call only finishes. A one-to-one call also sends the disconnect payload to
            // the peer through endCall.
            if (isGroup) {
                finish();
            } else {
                endCall(callAction == CALL_ACTION_OUTGOING ? userId : fromUserId, callObj);
            }
        }
        // The ticker is stopped in every case, even in picture-in-picture, so no callback runs
        // against a destroyed activity.
        if (mTimerHandler != null) {
            mTimerHandler.removeCallbacks(mTimerRunnable);
        }
        // Unregistering clears the static flag, so the next call screen can register its receiver.
        unregisterCallActionReceiver();
        super.onDestroy();
    }

    public void sendCallAction(int callActionNormal) {
        Intent intent = new Intent();
        intent.setAction("call_action_broadcast");
        // setPackage limits delivery to this app's own receivers, which matches the not-exported
        // registration.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putInt("callAction", callActionNormal);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    // On Picture in picture App
    @Override
    public void onUserLeaveHint() {
        // Only from API 26, where minimize() enters picture-in-picture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isVideoCallRunning) {
            // Leaving the app, for example with the home button, during a running call minimizes
            // into picture-in-picture instead of stopping.
            isInPictureInPictureMode = true;
            minimize();
        }
    }


    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        // Leaving picture-in-picture sets the flag false. A closed picture-in-picture window then
        // runs the full teardown in onDestroy.
        this.isInPictureInPictureMode = isInPictureInPictureMode;
        if (this.isInPictureInPictureMode) {
            pipLayout.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
            // Picture-in-picture shows only the compact pipLayout. On return the video comes back,
            // but callingLayout stays hidden until a touch brings it back through onScreenTouch.
            callingLayout.setVisibility(View.GONE);
        } else {
            videoContainer.setVisibility(View.VISIBLE);
            pipLayout.setVisibility(View.GONE);
        }
    }
}
