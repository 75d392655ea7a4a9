/*
 * Collects app-wide helpers, reached either statically or through a lazily created singleton from
 * getUtils: email checks, network and foreground checks, image loading through Picasso and the
 * BeetGlide wrapper, JPEG recompression under a size cap, incoming-call notifications, keyboard
 * control, random identifiers, mm:ss duration text, initials avatars, slide animations and toasts.
 * The call-notification methods work as a set around the notification id 11121 and the media
 * player from AppController. showCallNotification posts under that id, cancelCallNotification
 * stops the player and removes that id, and CancelNotificationReceiver stops the player when the
 * notification is dismissed. The singleton holds no fields, so its instance methods only group
 * calls.
 */
package com.ixmelor.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixmelor.AppController;
import com.ixmelor.BeetGlide;
import com.ixmelor.R;
import com.ixmelor.adapters.GroupChatMessagesAdapter;
import com.ixmelor.calling.VideoCallActivity;
import com.ixmelor.views.CustomToast;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import zalvovo.xmpp.application.ScrambleApplication;

public class Utils {

    private static String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
    /**
     * Private so that the holder class below is the only place an instance is created.
     */
    private Utils() {

    }
    /**
     * Holder idiom: the JVM initialises UtilsHelper on the first getUtils call, creating
     * ourInstance exactly once without explicit locking.
     */
    private static class UtilsHelper {
        static final Utils ourInstance = new Utils();
    }
    /**
     * Each flavour check here returns false, so any caller branching on them takes its default
     * path.
     */
    public boolean isICheckAppFlavour() {
        return false;
    }
    public boolean isHoolaPayAppFlavour() {
        return false;
    }
    public boolean isZNBCAppFlavour() {
        return false;
    }
    public boolean isRdcAppFlavour() {
        return false;
    }
    public boolean isKigoChatAppFlavour() {
        return false;
    }
    public boolean isParezaAppFlavour() {
        return false;
    }
    public boolean isChezaAppFlavour() {
        return false;
    }
    public boolean isWeaAppFlavour() {
        return false;
    }
    public boolean isZCFAppFlavour() {
        return false;
    }

    /**
     * String.matches must match the whole string, so trailing text such as a space makes it fail;
     * a null email throws NullPointerException.
     */
    public static boolean isValidEmail(String email) {
        return email.matches(emailPattern);

    }

    public static Utils getUtils() {
        return UtilsHelper.ourInstance;
    }

    /**
     * Resets every icon tracked in the adapter's shared playIconList to the play drawable and
     * empties the map; removal goes through the iterator, which keeps the loop clear of
     * ConcurrentModificationException.
     */
    public static void refactorImages() {
        if (GroupChatMessagesAdapter.playIconList.size() > 0) {
            Iterator<Map.Entry<Integer, ImageView>> entries = GroupChatMessagesAdapter.playIconList.entrySet()
                    .iterator();
            while (entries.hasNext()) {
                Map.Entry<Integer, ImageView> entry = entries.next();
                entry.getValue().setImageResource(R.drawable.ic_play_circle);
                entries.remove();
            }
        }
    }

    /**
     * Needs an active network that reports both connected and available; with no active network
     * (for example airplane mode) getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isNetworkAvailable(Context context) {

        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        return network != null && network.isConnected() && network.isAvailable();
    }

    /**
     * Loads a drawable by resource id into a 150x150 pixel target, showing the user placeholder
     * while loading and on error.
     */
    public void loadResourceImage(Context context, int id, ImageView imageView) {
        Picasso.with(context).load(id).error(R.drawable.user_placeholder).placeholder(R.drawable.user_placeholder).resize(150, 150).into(imageView);
    }

    /**
     * centerCrop after resize fills the 150x150 square, then three radius-70 transformations round
     * the bottom-left, top-left and top-right corners, leaving bottom-right square.
     */
    public void loadUserImage(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).resize(150, 150).error(R.drawable.user_placeholder).placeholder(R.drawable.user_placeholder).centerCrop().transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT)).transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.TOP_LEFT)).transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)).into(imageView);
    }

    /**
     * Runs the same Picasso pipeline as loadUserImage(Context, String, ImageView).
     */
    public void loadUserImageByPicassso(Context context, String url, ImageView imageView) {
        Picasso.with(context).load(url).resize(150, 150).error(R.drawable.user_placeholder).placeholder(R.drawable.user_placeholder).centerCrop().transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.BOTTOM_LEFT)).transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.TOP_LEFT)).transform(new RoundedCornersTransformation(70, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT)).into(imageView);
    }

    /**
     * Glide counterpart of the Picasso avatar: the same three rounded corners, but through the
     * package's own RoundedCornersTransformation applied together in one transforms call, with
     * every variant cached on disk.
     */
    public void loadUserImage(Context context, int id, ImageView imageView) {
        BeetGlide.with(context).load(id).override(150, 150).error(R.drawable.user_placeholder).placeholder(R.drawable.user_placeholder).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transforms(new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.BOTTOM_LEFT), new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.TOP_LEFT), new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.TOP_RIGHT)).into(imageView);
    }

    /**
     * Shows the file at its natural size, with no resize or crop, using the image placeholder
     * rather than the user one.
     */
    public void loadFullImage(Context context, File path, ImageView imageView) {
        BeetGlide.with(context).load(path).error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Unlike the File overload, this one crops to the view with centerCrop.
     */
    public void loadFullImage(Context context, String path, ImageView imageView) {
        BeetGlide.with(context).load(path).error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    /**
     * Caps the decoded size at 200x200 before cropping, which suits thumbnails.
     */
    public void loadSmallImage(Context context, String path, ImageView imageView) {
        BeetGlide.with(context).load(path).override(200, 200).error(R.drawable.image_placeholder).placeholder(R.drawable.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().into(imageView);
    }

    /**
     * File-based version of the rounded 150x150 avatar used by loadUserImage(Context, int,
     * ImageView).
     */
    public void loadImageFromFile(Context context, File path, ImageView imageView) {
        BeetGlide.with(context).load(path).override(150, 150).error(R.drawable.user_placeholder).placeholder(R.drawable.user_placeholder).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).transforms(new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.BOTTOM_LEFT), new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.TOP_LEFT), new com.ixmelor.transformations.RoundedCornersTransformation(70, 0, com.ixmelor.transformations.RoundedCornersTransformation.CornerType.TOP_RIGHT)).into(imageView);
    }

    /**
     * Decodes the stream to a bitmap and writes it back as JPEG; when the stream cannot be decoded
     * the method returns without creating the file, and the input stream is left open for the
     * caller to close.
     */
    public void copyInputStreamToFile(InputStream inputStream, File file) {

        Bitmap bitmap = BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
        if (bitmap == null) {
            return;
        }

        // 720 * 1024 = 737,280 bytes; fileSize starts at this cap so the loop below runs at least
        // once.
        int COMPRESS_MIN = 720 * 1024;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality is lowered before each compress, so the first attempt uses 95, then 90, 85 and
        // so on.
        int quality = 100;
        int fileSize = COMPRESS_MIN;

        // Lower the JPEG quality step by step until the result is below 720 KB
        while (fileSize >= COMPRESS_MIN && quality > 5) {
            try {
                // Clearing the buffer makes each measured size belong only to the current attempt;
                // once quality reaches 5 the loop stops even if the output is still over the cap,
                // so the file can exceed 720 KB.
                out.flush();
                out.reset();
            } catch (IOException e) {
                e.printStackTrace();
            }
            quality -= 5;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            fileSize = out.toByteArray().length;
            Log.d("test upload", "Quality: " + quality);
            Log.d("test upload", "Size: " + fileSize);
        }
        // Writes the bytes of the last attempt; an IOException is only printed, so the caller
        // cannot tell a failed write from a successful one.
        try {
            FileOutputStream fOut = new FileOutputStream(file);
            try {
                fOut.write(out.toByteArray());
                fOut.flush();
            } finally {
                fOut.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false as soon as a foreground-importance process lists this package, and true
     * otherwise; a null process list also gives false, while any exception is logged and falls
     * through to true.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> tasks = am.getRunningAppProcesses();
            if (tasks == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo task : tasks) {
                if (task.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : task.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }
        return true;

    }

    /**
     * Stops the shared media player first, then removes the notification posted by
     * showCallNotification under the same id 11121.
     */
    public static void cancelCallNotification(Context context) {
        AppController.getInstance().getmMediaPlayer().stop();
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(11121);

    }

    /**
     * Creates a high-importance channel under channelId; the contains check relies on
     * NotificationChannel equality, so creation is skipped only when an equal channel is already
     * registered.
     */
    private static void notificationChannel(Context context, String channelId) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, "RavN's Notification Channel", NotificationManager
                .IMPORTANCE_HIGH);
        notificationChannel.setDescription("Application Channel");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            if (!notificationManager.getNotificationChannels().contains(notificationChannel)) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    /**
     * Target of the call notification's delete intent: when the user swipes the notification away,
     * it stops the ringing player.
     */
    public static class CancelNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppController.getInstance().getmMediaPlayer().stop();
        }
    }

    /**
     * Builds the incoming-call notification: tapping it opens VideoCallActivity with the bundle as
     * extras, and dismissing it broadcasts to CancelNotificationReceiver. The bundle should carry
     * "fromUserName"; when it is absent the text reads "null Calling". The two branches differ
     * only in channel use, priority and ticker.
     */
    public static void showCallNotification(Context context, Bundle bundle, boolean unlockScreen, int callType, boolean playSound) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later a notification posted to a channel that does not exist is not
            // shown, so the channel is ensured first.
            notificationChannel(context, "Beet_Channel");
            Intent intent = new Intent(context, VideoCallActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK lets the activity start when context is not an Activity, such as a service
            // or the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent cancelNotification = new Intent(context, CancelNotificationReceiver.class);
            // Request code 0 with no flags reuses any existing matching broadcast PendingIntent as
            // it is.
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, cancelNotification, 0);

            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with request
            // code 0, so a tap always opens the latest call's bundle.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title;
            // call type 2 is a video call
            if (callType == 2) {
                title = context.getString(R.string.video_call);
            } else {
                title = context.getString(R.string.audio_call);
            }
            String text = bundle.getString("fromUserName") + " Calling";
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            // Priority is MAX when ringing and LOW when silent; on O and later the channel's
            // importance, not this priority, governs how the notification alerts.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Beet_Channel")
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setPriority((playSound ? Notification.PRIORITY_MAX : Notification.PRIORITY_LOW))
                    .setDeleteIntent(broadcastIntent)
                    .setLargeIcon(bm)
                    .setAutoCancel(true);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setSummaryText(text);
            builder.setStyle(inboxStyle);
            // When ringing, adds the default notification sound, blue lights at 5000 ms on and
            // 5000 ms off, and a vibration pattern of a 1000 ms wait followed by alternating 1000
            // ms buzzes and pauses.
            if (playSound) {
                Uri alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (alarmSound != null) {
                    builder.setSound(alarmSound, AudioManager.STREAM_NOTIFICATION);
                }
                builder.setDefaults(android.app.Notification.DEFAULT_SOUND);
                builder.setLights(Color.BLUE, 5000, 5000);
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            }
            android.app.Notification notification = builder.build();
            // FLAG_ONLY_ALERT_ONCE keeps a repost under the same id from sounding or vibrating
            // again while the notification is still showing.
            notification.flags |= android.app.Notification.FLAG_ONLY_ALERT_ONCE;
            // Using the fixed id 11121 makes each new call replace the previous call notification
            // instead of stacking.
            notificationManager.notify(11121, notification);
        } else {
            // Pre-O path: the same intents and texts, but the builder has no channel and no
            // explicit priority, and it sets a ticker.
            Intent intent = new Intent(context, VideoCallActivity.class);
            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Intent cancelNotification = new Intent(context, CancelNotificationReceiver.class);
            PendingIntent broadcastIntent = PendingIntent.getBroadcast(context.getApplicationContext(), 0, cancelNotification, 0);

            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            String title;
            if (callType == 2) {
                title = context.getString(R.string.video_call);
            } else {
                title = context.getString(R.string.audio_call);
            }
            String text = bundle.getString("fromUserName") + " Calling";
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                    .setTicker(title)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title).setContentText(text)
                    .setDeleteIntent(broadcastIntent)
                    .setLargeIcon(bm)
                    .setAutoCancel(true);


            // Same alert settings as the O branch, applied before the style instead of after it.
            if (playSound) {
                Uri alarmSound = RingtoneManager
                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                if (alarmSound != null) {
                    builder.setSound(alarmSound, AudioManager.STREAM_NOTIFICATION);
                }
                builder.setDefaults(android.app.Notification.DEFAULT_SOUND);
                builder.setLights(Color.BLUE, 5000, 5000);
                builder.setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

            }

            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setSummaryText(text);
            builder.setStyle(inboxStyle);
            android.app.Notification notification = builder.build();
            notification.flags |= android.app.Notification.FLAG_ONLY_ALERT_ONCE;
            notificationManager.notify(11121, notification);
        }
    }

    /**
     * Shows the soft keyboard for whichever view currently has focus, not for editText, and then
     * clears editText's focus; nothing happens when no view is focused. Unlike hideKeyboard,
     * editText must not be null.
     */
    public static void showKeyboard(Activity activity, View editText) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            editText.clearFocus();
        }
    }

    /**
     * Hides the keyboard using the focused view's window token; editText is optional and only
     * loses focus when it is given.
     */
    public static void hideKeyboard(Activity activity, View editText) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            if (editText != null) {
                editText.clearFocus();
            }
        }
    }

    /**
     * Produces a 9-character id: a five-digit number from 10000 to 99999, then four symbols drawn
     * from the 36 uppercase letters and digits, for example "48213K7QZ".
     */
    public static String generateRandomString() {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(5);
        Random rd = new Random();
        int x = 10000 + rd.nextInt(90000);
        sb.append("" + x);
        for (int i = 0; i < 4; i++)
            sb.append(chars[rnd.nextInt(chars.length)]);
        Log.d("RandomString", sb.toString());
        return sb.toString();
    }
    /**
     * Same scheme with eight trailing symbols, giving 13 characters, for example "52019AB3KX9QZ".
     */
    public static String generateRandomStreamIdString() {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(5);
        Random rd = new Random();
        int x = 10000 + rd.nextInt(90000);
        sb.append("" + x);
        for (int i = 0; i < 8; i++)
            sb.append(chars[rnd.nextInt(chars.length)]);
        Log.d("RandomString", sb.toString());
        return sb.toString();
    }
    /**
     * Uses a four-digit number from 1000 to 9999 plus five symbols, so the result is also 9
     * characters but starts with only four digits.
     */
    public static String generateAudioRandomString() {
        char[] chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".toCharArray();
        Random rnd = new Random();
        StringBuilder sb = new StringBuilder(4);
        Random rd = new Random();
        int x = 1000 + rd.nextInt(9000);
        sb.append("" + x);
        for (int i = 0; i < 5; i++)
            sb.append(chars[rnd.nextInt(chars.length)]);
        Log.d("AudioRandomString", sb.toString());
        return sb.toString();
    }

    /**
     * Cancels any pending Glide load for the view and releases the resources it holds.
     */
    public void clearImage(Context context, ImageView imageView) {
        BeetGlide.with(context).clear(imageView);
    }

    /**
     * True only for a non-null activity that is not finishing; being destroyed is not checked.
     */
    public static boolean checkIfActivityIsRunning(FragmentActivity activity){
        if(activity!=null && !activity.isFinishing()){
            return true;
        }
        return false;
    }

    /**
     * Reads the duration metadata in milliseconds and formats it as mm:ss. A path that
     * setDataSource rejects is logged, leaves duration at 0 and yields "00:00", and the retriever
     * is released in every case.
     */
    public String getMediaDuration(String path) {
        String finalTimerString;
        long duration = 0;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                mediaMetadataRetriever.setDataSource(path);

                String time = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

                Log.v("time", time + "");
                duration = Long.parseLong(time);

            } catch (IllegalArgumentException e) {
                Log.e(ScrambleApplication.TAG, e.getMessage() + "");
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (IOException e) {
                    Log.e(ScrambleApplication.TAG, e.getMessage() + "");
                }
            }
            // Minutes are not capped at 59: 3,725,000 ms gives 62 minutes and 3725 − 3720 = 5
            // seconds, so the text is "62:05".
            long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(duration)- TimeUnit.MINUTES.toSeconds(minutes);
            finalTimerString = String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);
        }finally {

        }
        return finalTimerString;
    }
    /**
     * Formats milliseconds as mm:ss, with the fraction of a second truncated: 65,500 ms gives 1
     * minute and 65 − 60 = 5 seconds, so the text is "01:05".
     */
    public String getMediaDuration(long duration) {
        String finalTimerString;

        Log.v("duration", duration + "");
        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration)- TimeUnit.MINUTES.toSeconds(minutes);
        finalTimerString = String.format(Locale.getDefault(),"%02d:%02d", minutes, seconds);

        return finalTimerString;
    }

    /**
     * Draws the name's initials in white on a primary-coloured disc: the first letter of the first
     * word, plus the first letter of the second word when there is one, so "jane doe" becomes
     * "JD". userName must be non-empty and must not start with a space, because the first token's
     * first character is taken outside the try.
     */
    public static Bitmap generateCircleBitmap(String userName){
        Bitmap result=null;
        String[] splitName = userName.split(" ");
        String initials = splitName[0].substring(0, 1).toUpperCase();
        if (splitName.length > 1 && !TextUtils.isEmpty(splitName[1])) {
            initials += splitName[1].substring(0, 1).toUpperCase();
        }
        try {
            // 100dp converted to pixels
            float r=Resources.getSystem().getDisplayMetrics().densityDpi/160f*100f;
            // At 480 dpi r is 480 / 160 × 100 = 300 px, so the bitmap is 300x300 and a circle of
            // radius 150 centred at (150, 150) fills it.
            float middle = r / 2f;
            result= Bitmap.createBitmap((int) r, (int) r, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A fully transparent fill keeps the corners outside the circle clear.
            canvas.drawARGB(0, 0, 0, 0);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            // Depends on the colour resource resolving to hex text that parseColor accepts.
            // Exceptions are swallowed below, so after createBitmap succeeds the caller may get a
            // bitmap missing the circle or text; if creation fails, the result is null.
            paint.setColor(Color.parseColor(AppController.getInstance().getString(R.color.colorPrimary)));
            canvas.drawCircle(middle, middle, middle, paint);

            if (initials.length() > 0) {
                Paint textPaint = new Paint();
                textPaint.setColor(Color.WHITE);
                textPaint.setAntiAlias(true);
                // The text size is a fixed 98 px that is not scaled by density, so the letters
                // take up less of the circle on denser screens.
                textPaint.setTextSize(98);
                Rect bounds = new Rect();
                textPaint.getTextBounds(initials, 0, initials.length(), bounds);

                // Shifting by the exact centre of the text bounds centres the glyphs both
                // horizontally and vertically, whatever their baseline.
                canvas.drawText(initials, middle - bounds.exactCenterX(), middle - bounds.exactCenterY(), textPaint);
            }
        }catch (Exception e){

        }
        return result;
    }

    /**
     * Slides the view up from one view-height below into place over 500 ms; before layout
     * getHeight is 0, so no movement is seen.
     */
    public static void slideUp(View view) {
        view.setVisibility(View.VISIBLE);
        TranslateAnimation animate = new TranslateAnimation(0, 0, view.getHeight(), 0);
        animate.setDuration(500);
        view.startAnimation(animate);
        view.setVisibility(View.INVISIBLE);
        view.setVisibility(View.VISIBLE);
    }
    /**
     * Slides the view down by its own height over 500 ms and marks it GONE right after starting
     * the animation.
     */
    public static void slideDown(View view) {
        TranslateAnimation animate = new TranslateAnimation(0, 0, 0, view.getHeight());
        animate.setDuration(500);
        view.startAnimation(animate);
        view.setVisibility(View.GONE);
    }
    /**
     * Uses the compact HTML mode on Android N and later and the single-argument form on older
     * releases.
     */
    public Spanned getSpannedText(String text){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT);
        } else {
            return Html.fromHtml(text);
        }
    }
    /**
     * Unlike the three methods below, this passes no null check, length or type code, so
     * CustomToast's defaults apply.
     */
    public static void showInfoToast(Context context,String message){
        CustomToast.makeText(context, message).show();
    }
    /**
     * The trailing argument selects the CustomToast variant; success and error use the long
     * duration, warning the short one.
     */
    public static void showSuccessToast(Context context,String message){
        if(context!=null){
            CustomToast.makeText(context, message, CustomToast.LENGTH_LONG, 1).show();
        }
    }
    public static void showWarningToast(Context context,String message){
        if(context!=null){
            CustomToast.makeText(context, message, CustomToast.LENGTH_SHORT, 2).show();
        }
    }
    public static void showErrorToast(Context context,String message){
        if(context!=null){
            CustomToast.makeText(context, message, CustomToast.LENGTH_LONG, 3).show();
        }
    }

}
