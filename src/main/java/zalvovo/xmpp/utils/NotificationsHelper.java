/*
 * Builds and posts the app's notifications through NotificationManager. On Android O and later the
 * constructor registers four channels (chat, a second general channel, a high-importance summary
 * channel, and an OTP channel with the default sound), and the getNotification builders bind to
 * the first three by ID. Callers take a builder, may add a reply action, then pass it to a notify
 * overload, which builds it and posts through the lazily cached manager. showOtpNotification works
 * on its own: it builds a compat notification on the OTP channel with an OK action that broadcasts
 * to OTPOkReceiver.
 */
package zalvovo.xmpp.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.interfaces.OTPOkReceiver;

/**
 * Extends ContextWrapper so that getSystemService, getColor and getApplicationContext come from
 * the wrapped context.
 */
public class NotificationsHelper extends ContextWrapper {

    /**
     * The system keys channel settings on these IDs; the builders and showOtpNotification refer to
     * channels only through them.
     */
    public static final String CHANNEL_ONE_ID = "scrambleapp.ONE";
    public static final String CHANNEL_ONE_NAME = "Chat";
    public static final String CHANNEL_TWO_ID = "scrambleapp.TWO";
    public static final String CHANNEL_TWO_NAME = "Channel Two";
    public static final String CHANNEL_THREE_ID = "scrambleapp.THREE";
    public static final String CHANNEL_THREE_NAME = "Summary Channel";
    public static final String CHANNEL_OTP_ID = "scrambleapp.OTP";
    public static final String CHANNEL_OTP_NAME = "OTP Channel";
    private NotificationManager notifManager;

    public NotificationsHelper(Context base) {
        super(base);

        // Channels exist only from API 26, so on older versions nothing is registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannels();
        }

    }

    // region Channels

    @TargetApi(26)
    public void createChannels() {

        // Default notification sound, attached below to the OTP channel only.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // create chat channel
        NotificationChannel notificationChannel1 = new NotificationChannel(CHANNEL_ONE_ID, CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_LOW);

        notificationChannel1.enableLights(true);

        notificationChannel1.setLightColor(Color.RED);

        notificationChannel1.setShowBadge(true);

        // One vibration pattern array shared by all four channels.
        long[] v = {1000};

        notificationChannel1.setVibrationPattern(v);

        notificationChannel1.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        // Re-creating an existing channel ID leaves its importance, sound and vibration as they
        // were, so edits to those settings here only reach channels created for the first time.
        getManager().createNotificationChannel(notificationChannel1);

        // create second channel
        NotificationChannel notificationChannel2 = new NotificationChannel(CHANNEL_TWO_ID, CHANNEL_TWO_NAME, NotificationManager.IMPORTANCE_LOW);

        notificationChannel2.enableLights(true);

        notificationChannel2.enableVibration(true);

        notificationChannel2.setLightColor(Color.RED);

        notificationChannel2.setVibrationPattern(v);

        notificationChannel2.setShowBadge(true);

        notificationChannel2.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(notificationChannel2);

        // create Summary channel
        NotificationChannel notificationChannel3 = new NotificationChannel(CHANNEL_THREE_ID, CHANNEL_THREE_NAME, NotificationManager.IMPORTANCE_HIGH);

        // This summary channel is created at high importance, unlike the two low-importance
        // channels above, which post without sound.
        notificationChannel3.enableLights(true);

        notificationChannel3.enableVibration(true);

        notificationChannel3.setLightColor(Color.RED);

        notificationChannel3.setImportance(NotificationManager.IMPORTANCE_HIGH);

        notificationChannel3.setVibrationPattern(v);

        notificationChannel3.setShowBadge(true);

        notificationChannel3.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(notificationChannel3);

        // The OTP channel is high importance and is the only channel given an explicit sound with
        // notification audio usage.
        NotificationChannel notificationChannel7 = new NotificationChannel(CHANNEL_OTP_ID, CHANNEL_OTP_NAME, NotificationManager.IMPORTANCE_HIGH);

        notificationChannel7.enableLights(true);

        notificationChannel7.setLightColor(Color.RED);

        notificationChannel7.setShowBadge(true);

        notificationChannel7.setVibrationPattern(v);

        notificationChannel7.setSound(soundUri, audioAttributes);

        notificationChannel7.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);

        getManager().createNotificationChannel(notificationChannel7);

    }

    // endregion

    // region Notifications
    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification1(String title, String body) {

        // Auto-cancel dismisses the notification when it is tapped; the three builders share icon
        // and colour and differ only in channel ID.
        return new Notification.Builder(getApplicationContext(), CHANNEL_ONE_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_notification_icon).setColor(getColor(R.color.colorPrimary)).setAutoCancel(true);

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification2(String title, String body) {

        return new Notification.Builder(getApplicationContext(), CHANNEL_TWO_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_notification_icon).setColor(getColor(R.color.colorPrimary)).setAutoCancel(true);

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getNotification3(String title, String body) {

        return new Notification.Builder(getApplicationContext(), CHANNEL_THREE_ID).setContentTitle(title).setContentText(body).setSmallIcon(R.drawable.ic_notification_icon).setColor(getColor(R.color.colorPrimary)).setAutoCancel(true);

    }

    // endregion

    public void notify(String tag, int id, Notification.Builder notification) {

        // A null or empty tag posts by id alone; otherwise the tag and id together identify the
        // notification, so one id under different tags shows separate notifications.
        if (TextUtils.isEmpty(tag)) {

            getManager().notify(id, notification.build());

        } else {

            getManager().notify(tag, id, notification.build());

        }

    }

    /**
     * Posting again with the same id replaces the notification already shown.
     */
    public void notify(int id, Notification.Builder notification) {

        getManager().notify(id, notification.build());

    }

    public NotificationManager getManager() {

        // Fetched on first use and cached, so every later post reuses the same manager.
        if (notifManager == null) {

            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        }

        return notifManager;

    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public Notification.Action getReplyAction(String name, int notificationId, String chatId, boolean isGroup) {

        int REQUEST_CODE = 101;

        // The extras carry what the reply handler needs: the notification id, the chat id and
        // whether the chat is a group.
        Intent intentReply = new Intent().putExtra("RequestReply", REQUEST_CODE).putExtra("notification_id", notificationId).putExtra("chat_id", chatId).putExtra("is_group", isGroup);

        // Using the notification id as request code keeps each notification's PendingIntent
        // distinct. FLAG_UPDATE_CURRENT refreshes the extras when an id repeats, and FLAG_ONE_SHOT
        // allows a single send.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(ScrambleApplication.getInstance(), notificationId, intentReply, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        // The typed reply comes back in the broadcast under the key "NotificationReply".
        RemoteInput replyRemoteInput = new RemoteInput.Builder("NotificationReply").setLabel("Reply to " + name).build();

        return new Notification.Action.Builder(0, "Reply to " + name, replyPendingIntent).addRemoteInput(replyRemoteInput).build();

    }

    public NotificationCompat.Action getOTPAction() {

        Intent intent = new Intent(ScrambleApplication.getInstance(), OTPOkReceiver.class);
        int REQUEST_CODE = 10231;
        // The request code is fixed, so every OTP action shares one PendingIntent, and
        // FLAG_ONE_SHOT lets it be sent only once.
        PendingIntent replyPendingIntent = PendingIntent.getBroadcast(ScrambleApplication.getInstance(), REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT);

        // Input entered through the OK action is delivered under the key "NotificationOTP".
        androidx.core.app.RemoteInput replyRemoteInput = new androidx.core.app.RemoteInput.Builder("NotificationOTP").setLabel("OK").build();

        return new NotificationCompat.Action.Builder(0, "OK", replyPendingIntent).addRemoteInput(replyRemoteInput).build();

    }

    public void showOtpNotification(String senderName, String message, String otp) {

        ScrambleApplication appInstance = ScrambleApplication.getInstance();
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appInstance, NotificationsHelper.CHANNEL_OTP_ID);
        Intent intent = new Intent(ScrambleApplication.getInstance(), OTPOkReceiver.class);
        // A non-empty otp must be at least four characters long, since its first four are taken; a
        // shorter one throws StringIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(otp))
            intent.putExtra("otp", otp.substring(0, 4));
        int REQUEST_CODE = 10231;
        PendingIntent.getBroadcast(ScrambleApplication.getInstance(), REQUEST_CODE, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent contentIntent = PendingIntent.getActivity(appInstance, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(contentIntent);
        // High priority governs devices below O, where channels do not apply.
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Context.getColor(int) exists from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mBuilder.setColor(getColor(R.color.colorPrimary));
        }
        mBuilder.setSmallIcon(R.drawable.ic_notification_icon);
        // The sender is the title and the otp itself is the text.
        mBuilder.setContentTitle(senderName).setContentText(otp).addAction(getOTPAction());
        android.app.Notification notify = mBuilder.build();

        Notification.InboxStyle notificationInbox = new Notification.InboxStyle();
        notificationInbox.setBigContentTitle(senderName);
        notificationInbox.setSummaryText(otp);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The id is fixed, so each new OTP notification replaces the previous one.
        notificationManager.notify(832, notify);

    }


}
