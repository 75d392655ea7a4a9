/*
 * Handles Firebase Cloud Messaging pushes and token refreshes. A push with data first schedules a
 * background job, then splits by its "message" value: a call push (a JSON object with "sessionId")
 * either opens VideoCallActivity for "Create" or broadcasts a hang-up for "Disconnect", and any
 * other push goes to AppController.parseFcmMessage. A new token is saved to the default shared
 * preferences under PREF_FCM_TOKEN and to the user settings when they exist. Other helpers post a
 * system notification, or play a looping tone through the MediaPlayer that AppController holds and
 * drive a static vibrator.
 */
package com.ixmelor.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.ixmelor.AppController;
import com.ixmelor.R;
import com.ixmelor.activities.StartActivity;
import com.ixmelor.calling.VideoCallActivity;
import com.ixmelor.utils.Utils;
import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.application.UserSettings;

public class BeetFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static final String PREF_FCM_TOKEN = "fcm_token";
	/**
	 * Static, so it is shared across service instances; initializeCallVibrator sets it lazily, and
	 * vibratePhone and stopVibration do nothing while it is null.
	 */
	private static Vibrator mVibrator;

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		Log.d(TAG, "From: " + remoteMessage.getFrom());

		// Check if message contains a data payload.
		Map<String, String> payload = remoteMessage.getData();
		// A push with an empty data map is only logged by the line above and gets no further
		// handling.
		if (payload != null && payload.size() > 0) {
			Log.d(TAG, "Message data payload: " + payload);
			// The job is scheduled before parsing, so it is queued even when the JSON below fails
			// to parse.
			scheduleJob();
			try {
				String message = payload.get("message");
				Log.d(TAG, "message: " + message);
				// A call push holds a JSON object string in "message"; a message push has no
				// "message" and goes to parseFcmMessage below. Anything else throws, and the catch
				// below logs it and drops the message.
				JSONObject jsonObject = new JSONObject(message == null ? "{}" : message);
				if (jsonObject.has("sessionId")) {
					String fromUserName = jsonObject.optString("fromUserName");
					String userID = jsonObject.optString("userId");
					String callSessionId = jsonObject.optString("sessionId");
					String participantName = jsonObject.optString("participantName");
					String fromUserID = jsonObject.optString("fromUserID");
					boolean isGroup = jsonObject.optBoolean("isGroup");
					String profilePic = jsonObject.optString("profilePic");
					String toProfilePic = jsonObject.optString("toProfilePic");
					// optInt returns 0 when the key is absent or not numeric, so a missing
					// callType is passed on as 0.
					int callType = jsonObject.optInt("callType");
					int callAction = jsonObject.optInt("callAction");
					String call_status = jsonObject.optString("callStatus");
					Bundle extras = new Bundle();
					// optString returns an empty string when "callStatus" is absent, so such a
					// push matches neither case and is ignored.
					switch (call_status) {
						case "Create": {
							// callType is stored as a long, so the call screen has to read it with
							// getLong; callAction is always 20 here, whatever the payload held.
							extras.putLong("callType", callType);
							extras.putInt("callAction", 20);
							extras.putString("toProfilePic", toProfilePic);
							extras.putString("fromUserName", fromUserName);
							extras.putString("fromUserID", fromUserID);
							extras.putString("userId", userID);
							extras.putBoolean("isGroup", isGroup);
							extras.putBoolean("is_from_push", true);
							extras.putString("sessionId", callSessionId);
							extras.putString("participantName", participantName);
							extras.putString("profilePic", profilePic);

							AppController appController = AppController.getInstance();
							// While a call is already running, the new call push is dropped
							// without any UI.
							if (appController.isCallRunning())
								return;
							showCallNotification(extras, callType, callAction);
						}
						break;

						case "Disconnect": {
							Intent callActionIntent = new Intent();
							callActionIntent.setAction("call_action_broadcast");
							// Receivers registered for "call_action_broadcast" treat callAction 8
							// as a hang-up; no other call data is sent along.
							extras.putInt("callAction", 8);
							callActionIntent.putExtras(extras);
							sendBroadcast(callActionIntent);
							Utils.cancelCallNotification(BeetFirebaseMessagingService.this);
						}
						break;
					}
				} else {
					AppController.getInstance().parseFcmMessage(payload);
				}
			} catch (Exception e) {
				Log.d(TAG, "Exception: " + e.getMessage());
			}

		}
	}

	@Override
	public void onNewToken(String token) {
		Log.d(TAG, "Refreshed token: " + token);

		// The token is written to preferences before sendRegistrationToServer, so it is kept even
		// when the user settings are null.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefs.edit().putString(PREF_FCM_TOKEN, token).apply();

		sendRegistrationToServer(token);
	}

	/**
	 * Schedule a job using FirebaseJobDispatcher.
	 */
	private void scheduleJob() {
		// A new dispatcher is built on each call; the job runs BeetJobService through the Google
		// Play driver.
		FirebaseJobDispatcher dispatcher = new FirebaseJobDispatcher(new GooglePlayDriver(this));
		Job myJob = dispatcher.newJobBuilder()
				.setService(BeetJobService.class)
				.setTag("my-job-tag")
				.build();
		dispatcher.schedule(myJob);
	}

	private void handleNow() {
		Log.d(TAG, "Short lived task is done.");
	}

	/**
	 * Stores the new token in the user settings.
	 *
	 * @param token The new token.
	 */
	private void sendRegistrationToServer(String token) {
		// When the application has no user settings yet, the token stays only in shared
		// preferences.
		UserSettings settings = ScrambleApplication.getInstance().getUserSettings();
		if (settings != null) {
			settings.setFcmToken(token);
		}
	}

	private void showCallNotification(Bundle extras, int callType, int callAction) {
		Intent callIntent = new Intent(this, VideoCallActivity.class);
		callIntent.putExtras(extras);
		// The service is not an activity, so the call screen must be started in a new task.
		callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(callIntent);
	}


	private void sendNotification(String messageBody, String messageTitle) {
		Intent intent = new Intent(this, StartActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_ONE_SHOT gives an intent that can be fired only once.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
				PendingIntent.FLAG_ONE_SHOT);

		String channelId = getString(R.string.default_notification_channel_id);
		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(this, channelId)
						.setSmallIcon(R.mipmap.ic_launcher)
						.setContentTitle(messageTitle)
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);

		NotificationManager notificationManager =
				(NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannel channel = new NotificationChannel(channelId,
					"Channel human readable title",
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}

		// Every notification uses ID 0, so each new one replaces the previous one instead of
		// stacking.
		notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
	}

	private void destroyMediaPlayer(){
		AppController.getInstance().getmMediaPlayer().stop();
	}

	/**
	 * Stops and releases any player already held by AppController, then stores a new one that
	 * loops the outgoing tone at 0.1 volume on the voice-call stream; on IOException the new
	 * player is still stored, without a data source.
	 */
	private void initializeMediaPlayer(){
		MediaPlayer mMediaPlayer = AppController.getInstance().getmMediaPlayer();
		if(mMediaPlayer != null){
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.stop();
			}
			mMediaPlayer.release();
			AppController.getInstance().setmMediaPlayer(null);
		}
		try {
			mMediaPlayer = new MediaPlayer();
			AppController.getInstance().setmMediaPlayer(mMediaPlayer);
			AssetFileDescriptor assetFileDescriptor = getResources().openRawResourceFd(R.raw.outgoing);
			mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),
					assetFileDescriptor.getStartOffset(), assetFileDescriptor.getDeclaredLength());
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
			mMediaPlayer.setVolume(0.1f, 0.1f);
			mMediaPlayer.setLooping(true);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void playTone(int callAction) {
		initializeCallVibrator();
		initializeMediaPlayer();
		MediaPlayer mMediaPlayer = AppController.getInstance().getmMediaPlayer();


		// Only callAction 20, the value set for an incoming "Create" call, also makes the phone
		// vibrate.
		if (callAction == 20) {
			vibratePhone();
		}

		try {
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (!(mp.isPlaying()))
						mp.start();
				}
			});
			// Preparation runs in the background; the listener above starts playback once it
			// finishes, unless playback is already running.
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// A direct start is also tried; any exception it throws is caught and printed, so the
			// method still returns normally.
			mMediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initializeCallVibrator() {
		if (mVibrator == null) {
			mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		}
	}

	private void vibratePhone() {
		if (mVibrator != null) {
			// No delay, then 500 ms on and 1000 ms off, four times; repeat index 0 loops from the
			// start until stopVibration cancels it.
			long[] pattern = {0, 500, 1000, 500, 1000, 500, 1000, 500, 1000};
			mVibrator.vibrate(pattern, 0);
		}
	}


	private void stopVibration() {
		// Stop vibration
		if (mVibrator != null) {
			mVibrator.cancel();
		}
	}
}
