/*
 * Each test logs one account in, then opens VideoCallActivity in one of two ways. openCall starts
 * it from StartActivity and builds it from the recorded intent, while pushCall hands a push
 * message to BeetFirebaseMessagingService and builds the screen from the activity the app started.
 * The other end of the media joins as a separate App on the same session id, and its joinAsync or
 * leaveAsync is followed by idle() so the screen's callbacks run. Checks read the screen's views,
 * the call notices the server recorded, matched by session, and the call rows that callList
 * observes from the database. knownRingTone runs before each test, so the player hooks are in
 * place before any screen creates its ring tone.
 */
package com.ixmelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.google.firebase.messaging.RemoteMessage;
import com.ixmelor.calling.VideoCallActivity;
import com.ixmelor.fcm.BeetFirebaseMessagingService;
import com.ixmelor.fragments.HomeFragment;
import com.ixmelor.utils.Utils;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import fm.icelink.chat.websync4.App;
import standin.StandInServer;
import zalvovo.xmpp.core.MediaTypes;
import zalvovo.xmpp.core.Peer;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.extensions.CallExtension;

/**
 * Calls as the app places and receives them: the call screen is opened with the intent the call
 * list builds (CallListFragment.callIntent) from the home screen, or by the push service as Android
 * starts it; the other end is a plain Smack client, and its media is a second IceLink participant
 * of the same session.
 */
public class CallJobsTest extends AppScreenTest {
    /**
     * Set by openCall or by a push test, and replaced when a test opens a second call.
     */
    private ActivityController<VideoCallActivity> call;
    private VideoCallActivity screen;
    /**
     * The most recent MediaPlayer created, captured by the create listener set before each test.
     */
    private MediaPlayer tone;

    @Before
    public void knownRingTone() {
        // the ring-back tone the emulated media player plays (long: it loops)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            tone = player;
            // Calls made in the wrong state then behave as they would on the real MediaPlayer.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        });
    }

    @After
    public void closeCall() {
        // Some tests destroy the screen themselves, and some never open a call.
        if (call != null && !screen.isDestroyed()) {
            call.pause().stop().destroy();
        }
    }

    @Test
    public void placesAVideoCallThatIsAnsweredControlledAndLeft() throws Exception {
        StandInServer.Account ann = server.createUser("ann.call@example.com", "Ann", "password-a");
        StandInServer.Account bob = server.createUser("bob.call@example.com", "Bob", "password-b");
        server.befriend(ann.uid(), bob.uid());
        Peer peer = new Peer(bob);
        logIn(ann, "Ann");
        launch();
        waitForScreen(HomeFragment.class);

        // Call type 2; the saved row is checked below to be a VIDEO_CALL.
        String session = openCall(callListIntent(2L, bob, ann));
        assertTrue(tone.isPlaying());
        // the stand-in refuses the media engine's licence: the screen says so and goes on
        assertTrue(textsOf(screen.getWindow().getDecorView()).contains("Expired IceLink trial license key."));
        // the invite: the stand-in's notify_start_call and the XMPP call extension
        waitUntil("the call notice", () -> notices(session).size() == 1);
        StandInServer.CallNotice notice = notices(session).get(0);
        assertEquals("call", notice.kind());
        assertEquals("" + bob.uid(), notice.to());
        // The notice's message form field carries the call as JSON.
        JSONObject invite = new JSONObject(notice.form().get("message"));
        assertEquals(session, invite.getString("sessionId"));
        assertEquals("Create", invite.getString("callStatus"));
        waitUntil("the XMPP invite", () -> peer.find(m -> m.getExtension("call", "jabber:call") != null) != null);
        Message xmppInvite = peer.find(m -> m.getExtension("call", "jabber:call") != null);
        assertEquals(session, new JSONObject(((CallExtension) xmppInvite.getExtension("call", "jabber:call")).getCallMessage()).getString("sessionId"));
        // saved for the call list, with the query it lists
        List<ScrambleMessage> calls = callList();
        assertEquals(1, calls.size());
        assertEquals(bob.jid(), calls.get(0).getMessageTo());
        assertEquals(MediaTypes.VIDEO_CALL.ordinal(), calls.get(0).getMediaType());
        assertTrue(calls.get(0).isMine());

        App bobMedia = new App(app);
        bobMedia.setSessionId(session);
        bobMedia.joinAsync(null);
        // Runs the callbacks Bob's joining queued, so the status and the bars are already updated
        // when read.
        idle();
        assertEquals(screen.getString(R.string.connected), text(R.id.call_status));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.bottomBar).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.call_time).getVisibility());

        App media = App.getInstance(screen);
        tap(R.id.micOn);
        assertTrue(media.getAudioMuted());
        tap(R.id.videoOn);
        assertTrue(media.getVideoMuted());
        tap(R.id.changePreview);
        // The preview toggle records its state in the view's tag.
        assertEquals("1", screen.findViewById(R.id.changePreview).getTag());
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The speaker is on when the call starts, so one tap turns it off.
        assertTrue(audio.isSpeakerphoneOn());
        tap(R.id.speakerOn);
        assertFalse(audio.isSpeakerphoneOn());

        bobMedia.leaveAsync();
        idle();
        assertEquals(screen.getString(R.string.disconnected), text(R.id.call_status));
        screen.onBackPressed();
        idle();
        assertTrue(screen.isFinishing());
        // Destroyed here so the end notice is sent; closeCall then skips it, since the screen is
        // already destroyed.
        call.pause().stop().destroy();
        waitUntil("the end notice", () -> notices(session).size() == 2);
        assertEquals("Disconnect", new JSONObject(notices(session).get(1).form().get("message")).getString("callStatus"));
        // The second notice comes from Ann, the one who left.
        assertEquals("" + ann.uid(), notices(session).get(1).from());
        peer.connection.disconnect();
    }

    @Test
    public void unansweredCallShowsNoAnswerAfterAMinute() {
        StandInServer.Account cy = server.createUser("cy.call@example.com", "Cy", "password-c");
        StandInServer.Account di = server.createUser("di.call@example.com", "Di", "password-d");
        logIn(cy, "Cy");
        launch();
        waitForScreen(HomeFragment.class);
        String session = openCall(callListIntent(1L, di, cy));
        waitUntil("the call notice", () -> notices(session).size() == 1);
        // 59 seconds in, the call has not yet timed out.
        passTime(Duration.ofSeconds(59));
        assertNotEquals(screen.getString(R.string.no_answer), text(R.id.call_status));
        // Two more seconds make 61, past the minute, and the status now reads no answer.
        passTime(Duration.ofSeconds(2));
        assertEquals(screen.getString(R.string.no_answer), text(R.id.call_status));
        tap(R.id.reject_call);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callPushOpensTheIncomingScreenWhichIsAcceptedThenEndedByPush() throws Exception {
        StandInServer.Account eve = server.createUser("eve.call@example.com", "Eve", "password-e");
        StandInServer.Account fay = server.createUser("fay.call@example.com", "Fay", "password-f");
        logIn(eve, "Eve");
        String session = Utils.generateRandomString();
        pushCall(session, "Create", fay, "Fay", eve);
        // The push service starts the screen from the application context, so the intent is
        // recorded on the app's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), started.getComponent().getClassName());
        call = Robolectric.buildActivity(VideoCallActivity.class, started).setup();
        screen = call.get();
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.accept_call).getVisibility());
        assertEquals("Fay", text(R.id.username));
        // logged at once, as a call from the caller
        List<ScrambleMessage> calls = callList();
        assertEquals(fay.jid(), calls.get(0).getMessageFrom());
        assertFalse(calls.get(0).isMine());

        // Fay's media joins before Eve accepts, so accepting leads straight to connected.
        App fayMedia = new App(app);
        fayMedia.setSessionId(session);
        fayMedia.joinAsync(null);
        tap(R.id.accept_call);
        assertEquals(View.GONE, screen.findViewById(R.id.accept_call).getVisibility());
        assertEquals(screen.getString(R.string.connected), text(R.id.call_status));

        // A Disconnect push for the same session closes the running screen and clears the app's
        // call flag.
        pushCall(session, "Disconnect", fay, "Fay", eve);
        idle();
        assertTrue(screen.isFinishing());
        assertFalse(app.isCallRunning());
        fayMedia.leaveAsync();
    }

    @Test
    public void rejectedIncomingCallTellsTheCaller() throws Exception {
        StandInServer.Account gus = server.createUser("gus.call@example.com", "Gus", "password-g");
        StandInServer.Account hal = server.createUser("hal.call@example.com", "Hal", "password-h");
        logIn(gus, "Gus");
        String session = Utils.generateRandomString();
        pushCall(session, "Create", hal, "Hal", gus);
        call = Robolectric.buildActivity(VideoCallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        screen = call.get();
        tap(R.id.reject_call);
        assertTrue(screen.isFinishing());
        // The notice is posted asynchronously, so the test polls until the server records it.
        waitUntil("the reject notice", () -> !notices(session).isEmpty());
        StandInServer.CallNotice notice = notices(session).get(0);
        // Addressed to the caller, Hal.
        assertEquals("" + hal.uid(), notice.to());
        assertEquals("Disconnect", new JSONObject(notice.form().get("message")).getString("callStatus"));
    }

    @Test
    public void incomingCallAcceptedBeforeItsVideoIsReadyStopsVibratingAndJoins() throws Exception {
        StandInServer.Account ivy = server.createUser("ivy.call@example.com", "Ivy", "password-i");
        StandInServer.Account jon = server.createUser("jon.call@example.com", "Jon", "password-j");
        logIn(ivy, "Ivy");
        String session = Utils.generateRandomString();
        pushCall(session, "Create", jon, "Jon", ivy);
        // Only created, not started or resumed, so the accept below happens before the screen
        // reaches resume.
        call = Robolectric.buildActivity(VideoCallActivity.class, shadowOf(app).getNextStartedActivity()).create();
        screen = call.get();
        Vibrator vibrator = (Vibrator) screen.getSystemService(Context.VIBRATOR_SERVICE);
        // The incoming call vibrates as soon as the screen is created.
        assertTrue(shadowOf(vibrator).isVibrating());
        App jonMedia = new App(app);
        jonMedia.setSessionId(session);
        jonMedia.joinAsync(null);
        tap(R.id.accept_call);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The rest of the lifecycle runs after the accept, and the call still joins.
        call.start().resume();
        idle();
        assertEquals(screen.getString(R.string.connected), text(R.id.call_status));
        jonMedia.leaveAsync();
    }

    @Test
    public void callClosedInPictureInPictureStopsItsClockAndLetsTheNextCallJoin() throws Exception {
        StandInServer.Account kim = server.createUser("kim.call@example.com", "Kim", "password-k");
        StandInServer.Account lou = server.createUser("lou.call@example.com", "Lou", "password-l");
        server.befriend(kim.uid(), lou.uid());
        logIn(kim, "Kim");
        launch();
        waitForScreen(HomeFragment.class);
        String first = openCall(callListIntent(2L, lou, kim));
        App louMedia = new App(app);
        louMedia.setSessionId(first);
        louMedia.joinAsync(null);
        idle();
        // Back shrinks the running call to picture-in-picture; Android reports the mode as it
        // enters it and, when the window is closed, as it leaves it before destroying the screen
        screen.onBackPressed();
        // Reported in the order Android uses: entering the mode, then stopping, then leaving it,
        // then destroying the screen.
        screen.onPictureInPictureModeChanged(true, screen.getResources().getConfiguration());
        call.pause().stop();
        screen.onPictureInPictureModeChanged(false, screen.getResources().getConfiguration());
        call.destroy();
        // the clock counts wall-clock seconds: one passes, and the shown time stays
        String time = text(R.id.call_time);
        Thread.sleep(1100);
        // Also lets two seconds of looper time pass, so any tick due from the clock would run.
        passTime(Duration.ofSeconds(2));
        assertEquals(time, text(R.id.call_time));
        louMedia.leaveAsync();
        idle();
        // callListIntent generates a fresh session each time, so this is a new call, and call and
        // screen now refer to the new screen.
        String second = openCall(callListIntent(2L, lou, kim));
        App louAgain = new App(app);
        louAgain.setSessionId(second);
        louAgain.joinAsync(null);
        idle();
        assertEquals(screen.getString(R.string.connected), text(R.id.call_status));
        louAgain.leaveAsync();
    }

    /** The extras CallListFragment.callIntent puts on a call to a contact. */
    private Intent callListIntent(long callType, StandInServer.Account to, StandInServer.Account me) {
        Bundle bundle = new Bundle();
        bundle.putLong("callType", callType);
        // Passed as the call list passes it; pushCall uses the same value.
        bundle.putInt("callAction", 10);
        bundle.putBoolean("isGroup", false);
        // A new random session for each intent; openCall reads it back from the extras.
        bundle.putString("sessionId", Utils.generateRandomString());
        bundle.putString("members", "");
        bundle.putString("userId", "" + to.uid());
        bundle.putString("fromUserID", "" + me.uid());
        // Needs a stored user, so logIn must have run first.
        bundle.putString("fromUserName", app.getCurrentUser().getName());
        bundle.putString("participantName", to.email());
        bundle.putString("toProfilePic", "");
        bundle.putString("profilePic", "");
        // Built on StartActivity, so launch must have run before.
        return new Intent(activity, VideoCallActivity.class).putExtras(bundle);
    }

    /** Starts the call screen from the home screen, as the call list does; returns its session. */
    private String openCall(Intent intent) {
        activity.startActivity(intent);
        // Built from the intent StartActivity recorded, so the screen gets exactly the extras the
        // test put on it.
        call = Robolectric.buildActivity(VideoCallActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        screen = call.get();
        idle();
        return intent.getStringExtra("sessionId");
    }

    /** The caller's side sends a call push; the service gets it as Android hands it on. */
    private void pushCall(String session, String status, StandInServer.Account from, String fromName, StandInServer.Account to) throws Exception {
        // The same keys callListIntent puts on its extras, as JSON under the message data key,
        // with the status deciding between a new call and an end.
        JSONObject json = new JSONObject()
                .put("sessionId", session).put("callStatus", status).put("callType", 2).put("callAction", 10)
                .put("fromUserName", fromName)
                .put("fromUserID", "" + from.uid()).put("userId", "" + to.uid()).put("isGroup", false)
                .put("participantName", "").put("profilePic", "").put("toProfilePic", "");
        // A new service instance for each push.
        BeetFirebaseMessagingService service = Robolectric.buildService(BeetFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("beet@fcm.googleapis.com").addData("message", json.toString()).build());
        idle();
    }

    /** What the stand-in was asked to notify about this call. */
    private static List<StandInServer.CallNotice> notices(String session) {
        List<StandInServer.CallNotice> notices = new ArrayList<>();
        for (StandInServer.CallNotice notice : server.callNotices()) {
            // Matching the session wrapped in quotes keeps a session such as abc from matching a
            // notice for xabc.
            if (notice.form().get("message").contains("\"" + session + "\"")) {
                notices.add(notice);
            }
        }
        return notices;
    }

    private List<ScrambleMessage> callList() {
        LiveData<List<ScrambleMessage>> calls = app.getDatabase().scrambleMessageDao().findAllCalls(5);
        @SuppressWarnings("unchecked") List<ScrambleMessage>[] seen = new List[1];
        // A LiveData delivers only to observers and on the main looper, so the wait below idles it
        // until a non-empty list arrives.
        calls.observeForever(list -> seen[0] = list);
        waitUntil("the call list", () -> seen[0] != null && !seen[0].isEmpty());
        return seen[0];
    }

    private void tap(int id) {
        View view = screen.findViewById(id);
        // Fails with an assertion naming the problem, not a NullPointerException from the click.
        assertNotNull(view);
        view.performClick();
        idle();
    }

    private String text(int id) {
        // The view must be a TextView; the text is read as shown now, without idling first.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
