// Stand-in for the IceLink example app's App class (the media engine is not served): only the
// members VideoCallActivity calls.
package fm.icelink.chat.websync4;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import fm.icelink.Future;
import fm.icelink.VideoConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import layout.VideoChatFragment;

/**
 * No audio or video flows: local media and joining succeed at once, and the participants of a
 * session are those that joined it in this process.
 */
public class App {

    /**
     * Told of the peers of the joined session and of their text messages. The calls arrive on
     * the main thread.
     */
    public interface OnReceivedTextListener {

        void onReceivedText(String peerId, String message);

        void onPeerInit(String peerId);

        void onPeerJoining(String peerId);

        void onPeerJoined(String peerId);

        void onPeerLeft(String peerId);

        void onNewMessage();
    }

    private static final Map<String, List<App>> SESSIONS = new HashMap<>();
    private static App instance;

    private final Context applicationContext;
    private final AudioManager audioManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String peerId = UUID.randomUUID().toString();
    private OnReceivedTextListener textListener;
    private String sessionId;
    private String name;
    private boolean enableScreenShare;
    private boolean enableVideoSend;
    private boolean enableVideoReceive;
    private VideoConfig videoConfig;
    private boolean localMediaStarted;
    private boolean audioMuted;
    private boolean videoMuted;
    private int videoDeviceIndex;
    private String joinedSessionId;

    /**
     * Another participant of this process; the screen uses getInstance.
     */
    public App(Context context) {
        applicationContext = context.getApplicationContext();
        audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * One App for the application.
     */
    public static synchronized App getInstance(Context context) {
        if (instance == null || instance.applicationContext != context.getApplicationContext()) {
            instance = new App(context);
        }
        return instance;
    }

    public void setTextListener(OnReceivedTextListener textListener) {
        this.textListener = textListener;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnableScreenShare(boolean enableScreenShare) {
        this.enableScreenShare = enableScreenShare;
    }

    public boolean getEnableScreenShare() {
        return enableScreenShare;
    }

    public void setEnableVideoSend(boolean enableVideoSend) {
        this.enableVideoSend = enableVideoSend;
    }

    public void setEnableVideoReceive(boolean enableVideoReceive) {
        this.enableVideoReceive = enableVideoReceive;
    }

    public void setVideoConfig(VideoConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public Future<Void> startLocalMedia(VideoChatFragment fragment) {
        localMediaStarted = true;
        return resolved();
    }

    /**
     * Local media stops unmuted, so the next call starts with microphone and camera on.
     */
    public Future<Void> stopLocalMedia() {
        localMediaStarted = false;
        audioMuted = false;
        videoMuted = false;
        return resolved();
    }

    /**
     * The signalling lives in this process, so there is no server to reach.
     */
    public Future<Void> connectToWebsync() {
        return resolved();
    }

    public Future<Void> joinConferences(VideoChatFragment fragment) {
        return joinAsync(fragment);
    }

    /**
     * Joins the session set by setSessionId; each participant already there and this one are
     * told of each other.
     */
    public Future<Void> joinAsync(VideoChatFragment fragment) {
        Future<Void> joined = new Future<>();
        if (sessionId == null || sessionId.isEmpty()) {
            joined.reject(new IllegalStateException("No session id to join"));
            return joined;
        }
        List<App> others;
        synchronized (SESSIONS) {
            leaveSession();
            List<App> participants = SESSIONS.get(sessionId);
            if (participants == null) {
                participants = new ArrayList<>();
                SESSIONS.put(sessionId, participants);
            }
            others = new ArrayList<>(participants);
            participants.add(this);
            joinedSessionId = sessionId;
        }
        for (App other : others) {
            other.peerArrived(peerId);
            peerArrived(other.peerId);
        }
        joined.resolve(null);
        return joined;
    }

    public Future<Void> leaveAsync() {
        synchronized (SESSIONS) {
            leaveSession();
        }
        return resolved();
    }

    public void setSpeakerOn(boolean speakerOn) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    public boolean isSpeakerOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public boolean isWiredHeadsetPlugged() {
        return audioManager.isWiredHeadsetOn();
    }

    public void setSpeakerPhoneOnForcefully(boolean speakerOn) {
        audioManager.setSpeakerphoneOn(speakerOn);
    }

    public boolean getAudioMuted() {
        return audioMuted;
    }

    public void toggleMic() {
        audioMuted = !audioMuted;
    }

    public boolean getVideoMuted() {
        return videoMuted;
    }

    /**
     * True stops sending the local video, false sends it again.
     */
    public void clearLocalVideoControl(boolean muted) {
        videoMuted = muted;
    }

    /**
     * Moves to the next camera, back to the first after the last.
     */
    public void useNextVideoDevice() {
        int cameras = Math.max(Camera.getNumberOfCameras(), 1);
        videoDeviceIndex = (videoDeviceIndex + 1) % cameras;
    }

    private void leaveSession() {
        if (joinedSessionId == null) {
            return;
        }
        String leftSessionId = joinedSessionId;
        joinedSessionId = null;
        List<App> participants = SESSIONS.get(leftSessionId);
        if (participants == null) {
            return;
        }
        participants.remove(this);
        if (participants.isEmpty()) {
            SESSIONS.remove(leftSessionId);
        }
        for (App other : participants) {
            other.peerLeft(peerId);
        }
    }

    private void peerArrived(String otherPeerId) {
        mainHandler.post(() -> {
            if (textListener != null) {
                textListener.onPeerInit(otherPeerId);
                textListener.onPeerJoining(otherPeerId);
                textListener.onPeerJoined(otherPeerId);
            }
        });
    }

    private void peerLeft(String otherPeerId) {
        mainHandler.post(() -> {
            if (textListener != null) {
                textListener.onPeerLeft(otherPeerId);
            }
        });
    }

    private static Future<Void> resolved() {
        Future<Void> future = new Future<>();
        future.resolve(null);
        return future;
    }
}
