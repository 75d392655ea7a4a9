/*
 * Posts Android notifications for incoming chat messages. notify debounces single alerts on the
 * main thread: each call drops the pending alert and schedules a new one a second later, so only
 * the last of a burst shows. showNotifications renders queued messages using chat data from
 * NotificationsSingleton. On O and later it posts one inbox notification when a single chat is
 * pending, otherwise one child per chat, plus a group summary. Below O it posts one inbox
 * notification tagged with the account name. The static helpers cancel these notifications by id.
 */
package zalvovo.xmpp.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;

import zalvovo.xmpp.R;
import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.entities.ScrambleContact;
import zalvovo.xmpp.models.ChatNotification;
import zalvovo.xmpp.utils.NotificationsHelper;

public class MessageNotifier {

    public static final int PREF_NOTIFICATION_ID = 2494;
    private static final String TAG = MessageNotifier.class.getSimpleName();
    /**
     * Id of the group summary posted on O and later; cancelChatSummaryNotification removes it.
     */
    private static final int SUMMARY_ID = 5323;
    /**
     * Id of the single-chat notification on O and later, and of the tagged notification below O.
     */
    private static final int CHAT_NOTIFICATION_ID = 2461;
    /**
     * Id reused by each alert from the five-argument showNotification, so each alert replaces the
     * one before it.
     */
    private static final int NOTIFY_MESSAGE_RECEIVED = 101;
    private Context context;

    /**
     * Main-thread handler used only for the notify debounce, which is why notify can clear all of
     * its pending callbacks.
     */
    private Handler handler;

    public MessageNotifier(Context context) {
        handler = new Handler(Looper.getMainLooper());
        this.context = context;
    }

    public void notify(String jabberId, String contactNumber, final String contactName, String text,
            boolean isGroup) {

        // Example: calls at 0 ms and 600 ms leave only the second, which shows at 1600 ms.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> showNotification(jabberId, contactNumber, contactName, text, isGroup), 1000);
    }

    private void showNotification(String jabberId, String contactNumber, String contactName, String message, boolean isGroup) {

        // Opens the app's launch activity; chat extras are added only when jabberId is set.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (jabberId != null) {
            intent.putExtra("JabberIdString", jabberId);
            intent.putExtra("ContactNumberString", contactNumber);
            intent.putExtra("ContactNameString", contactName);
            intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        // FLAG_UPDATE_CURRENT keeps any earlier PendingIntent with the same code and an equal
        // intent and replaces its extras, so a tap on an older notification built here still fires.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 4001, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        // On O and later, NotificationsHelper supplies the builder; older versions build a compat
        // notification here with the default sound and big-text style.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationsHelper notificationsHelper = new NotificationsHelper(context);
            Notification.Builder builder = notificationsHelper.getNotification1(contactName, message);
            builder.setContentIntent(contentIntent);
            notificationsHelper.notify(NOTIFY_MESSAGE_RECEIVED, builder);

        } else {

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "scrambleChannelId")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(contactName).setContentText(message).setAutoCancel(true)
                    .setSound(alarmSound).setContentIntent(contentIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(message));

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(NOTIFY_MESSAGE_RECEIVED, notificationBuilder.build());
        }
    }

    /**
     * Builds the tap intent for one chat's child notification. The uid is the jid up to '@', so a
     * jid without '@' makes substring throw. Group chats get only the jid; for a person, the
     * contact row is read asynchronously and the extras are filled in when it arrives.
     */
    private PendingIntent getChatIntent(boolean isGroup, String jid, Bundle extras) {
        // One-element arrays let the anonymous observer assign these captured locals.
        final String[] name = {null};
        final String[] contactNumber = {null};
        String uid = jid.substring(0, jid.indexOf('@'));

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (isGroup) {
            extras.putString("JabberIdString", jid);
        } else {
            extras.putString("JabberIdString", jid);
            LiveData<ScrambleContact> liveContact = ScrambleApplication.getInstance().getDatabase().scrambleContactDao().findByUid(uid);
            // Removing itself on the first change makes this a one-shot read of the contact.
            liveContact.observeForever(new Observer<ScrambleContact>() {
                @Override
                public void onChanged(ScrambleContact contact) {
                    liveContact.removeObserver(this);

                    // A null contact throws here; the catch leaves name and number null.
                    try {
                        name[0] = contact.getNickName();
                        contactNumber[0] = contact.getPhoneNumber();
                        // The nickname comes first; an empty one falls back to the contact's name.
                        if (TextUtils.isEmpty(name[0])) {
                            name[0] = contact.getName();
                        }
                    } catch (Exception e) {

                    }
                    extras.putString("ContactNumberString", contactNumber[0]);
                    extras.putString("ContactNameString", name[0]);
                    extras.putString("JabberIdString", jid);
                    launchIntent.putExtra("data", extras);
                    // Uses the same request code and FLAG_UPDATE_CURRENT, so this updates the
                    // extras of the PendingIntent already returned below instead of making a new
                    // one.
                    PendingIntent.getActivity(context, jid.hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                }
            });
        }
        launchIntent.putExtra("data", extras);
        // Extras take no part in PendingIntent matching, so each chat uses its own request code
        // to keep its own PendingIntent and extras.
        return PendingIntent.getActivity(context, jid.hashCode(), launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Lays out the queued messages. The caller's queue supplies the message count, and
     * NotificationsSingleton's map and id set supply the per-chat grouping. Each id in the set
     * needs a list in the map, because the per-chat loop reads it unchecked.
     */
    public void showNotifications(Queue<ChatNotification> notificationDetails, Bundle extras, String title, String summary) {

        cancelChatNotificationById(context, 119);
        // Uses the same fallback as cancelChatNotification, so the pre-O tag here matches the one
        // it cancels.
        String accountName = ScrambleApplication.getInstance().getString(R.string.account_name);
        if (TextUtils.isEmpty(accountName))
            accountName = context.getString(R.string.notification_title);

        HashMap<String, ArrayList<ChatNotification>> map = NotificationsSingleton.getInstance(context).getChatMessages();
        HashSet<String> parentSet = NotificationsSingleton.getInstance(context).getChatIds();
        // Counts queued messages, not chats; for example, 5 messages over 2 chats.
        int messageCount = notificationDetails.size();

        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.putExtra("data", extras);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 4001 is shared with showNotification's launch intent. Extras take no part
        // in matching, so the later call's extras replace the earlier ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 4001, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int childId = 0;
            NotificationsHelper notificationsHelper = new NotificationsHelper(context);
            // With one chat pending, a single inbox notification lists all of its messages.
            if (map.size() == 1) {
                Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                // For example, 3 queued messages give "3 messages", while one message shows the
                // caller's summary.
                inboxStyle.setBigContentTitle(title).setSummaryText(
                        messageCount > 1 ? messageCount + " messages" : summary);

                notificationDetails.peek().isGroup();
                for (ChatNotification chatNotification : notificationDetails) {
                    inboxStyle.addLine(chatNotification.getText());
                }

                // The helper starts with the first message's text. The content text below replaces
                // it with the last message, falling back to the first if getLastElement throws.
                Notification.Builder builder = notificationsHelper.getNotification1(title, notificationDetails.peek().getText());
                String msg;
                try {
                    ChatNotification n = (ChatNotification) getLastElement(notificationDetails);
                    msg = n.getText();
                } catch (Exception e) {
                    msg = notificationDetails.peek().getText();
                }
                builder.setContentTitle(title).setContentText(msg).setStyle(inboxStyle)
                        .setContentIntent(pendingIntent).setGroup("scrambleapp.xmpp.MESSAGES");
                notificationsHelper.notify(CHAT_NOTIFICATION_ID, builder);

            } else {

                // With several chats, the single-chat notification is removed and replaced by one
                // child per chat.
                cancelChatNotification(context);
                // HashSet order is unspecified, so for three chats the child ids 100, 101 and 102
                // follow iteration order, not any fixed chat, and they restart at 100 on each
                // call.
                for (String jid : parentSet) {

                    ArrayList<ChatNotification> notifications = map.get(jid);
                    int count = notifications.size();
                    Notification.InboxStyle inboxStyle = new Notification.InboxStyle();
                    // The last entry of a chat's list gives the title, the latest text and the
                    // group flag.
                    String name = notifications.get(count - 1).getName();
                    String msg = notifications.get(count - 1).getText();
                    boolean group = notifications.get(count - 1).isGroup();
                    inboxStyle.setBigContentTitle(name);

                    for (ChatNotification chatNotification : notifications) {
                        inboxStyle.addLine(chatNotification.getText());
                    }

                    Notification.Builder builder = notificationsHelper.getNotification2(name, summary);
                    // For example, the name Ann with 3 messages gives "Ann(3 messages)"; one
                    // message leaves just the name.
                    final String finalName = count > 1 ? name + "(" + String.valueOf(count) + " messages)" : name;
                    // GROUP_ALERT_CHILDREN makes the children, not the summary, sound the alert.
                    builder.setContentTitle(finalName).setContentText(msg)
                            .setStyle(inboxStyle).setGroupAlertBehavior(Notification.GROUP_ALERT_CHILDREN)
                            .setContentIntent(getChatIntent(group, jid, extras)).setGroup("scrambleapp.xmpp.MESSAGES").build();
                    notificationsHelper.notify(100 + childId, builder);
                    childId++;
                }
            }

            // Group summary that bundles the notifications in the same group, for example "5
            // messages from 2 chats".
            Notification.InboxStyle inboxStyle1 = new Notification.InboxStyle();
            inboxStyle1.setBigContentTitle(accountName).setSummaryText(messageCount + " messages from " + parentSet.size() + " chats");
            Notification.Builder builder1 = notificationsHelper.getNotification3(accountName, "");
            builder1.setContentText(messageCount + " messages from " + parentSet.size() + " chats")
                    .setShowWhen(true).setGroup("scrambleapp.xmpp.MESSAGES").setContentIntent(pendingIntent)
                    .setStyle(inboxStyle1).setGroupSummary(true);
            notificationsHelper.notify(SUMMARY_ID, builder1);

        } else {
            // Below O a single notification is used. With more than one message its text is the
            // singleton's summary, with exactly one it is "name: text", and an empty queue sets no
            // text.
            String summary1 = NotificationsSingleton.getInstance(context).getSummary();
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            inboxStyle.setBigContentTitle(accountName);

            for (ChatNotification chatNotification : notificationDetails) {
                inboxStyle.addLine(chatNotification.getName() + ": " + chatNotification.getText());
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "scrambleapp.ONE")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title).setAutoCancel(true)
                    .setSound(uri).setContentIntent(pendingIntent);
            if (notificationDetails.size() > 1) {
                notificationBuilder.setContentText(summary1);
                inboxStyle.setSummaryText(summary1);
            } else if (notificationDetails.size() == 1) {
                notificationBuilder.setContentText(notificationDetails.peek().getName() + ": " + notificationDetails.peek().getText());
            }
            notificationBuilder.setStyle(inboxStyle);
            long[] vibrate = new long[]{1000};
            notificationBuilder.setVibrate(vibrate);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tagged with the account name, so only a cancel with that tag, as in
            // cancelChatNotification, removes it.
            notificationManager.notify(accountName, CHAT_NOTIFICATION_ID, notificationBuilder.build());

        }
    }

    private NotificationCompat.Action getReplyAction(String name, int messageCount, String chatId) {

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getBroadcast(ScrambleApplication.getInstance(),
                NOTIFY_MESSAGE_RECEIVED, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteInput remoteInput = new RemoteInput.Builder("NotificationReply")
                .setLabel("Reply to " + name).build();

        return new NotificationCompat.Action.Builder(0, "Reply to " + name, pendingIntent)
                .addRemoteInput(remoteInput).build();
    }

    public void showNotification(Queue<ChatNotification> notificationDetails, Bundle extras, String title, String summary) {
        showNotifications(notificationDetails, extras, title, summary);
    }

    /**
     * cancelChatNotification also matches the notification tagged with the account name below O.
     * The other cancel helpers match only notifications posted without a tag.
     */
    public static void cancelChatNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(CHAT_NOTIFICATION_ID);
        String accountName = ScrambleApplication.getInstance().getString(R.string.account_name);
        if (TextUtils.isEmpty(accountName))
            accountName = context.getString(R.string.notification_title);
        nm.cancel(accountName, CHAT_NOTIFICATION_ID);
    }

    public static void cancelChatNotificationById(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(notificationId);
    }

    public static void cancelChatSummaryNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(SUMMARY_ID);
    }

    /**
     * Walks the iterator to the end to get the last element; an empty collection makes the first
     * next() throw NoSuchElementException.
     */
    public Object getLastElement(final Collection c) {
        final Iterator itr = c.iterator();
        Object lastElement = itr.next();
        while (itr.hasNext()) {
            lastElement = itr.next();
        }
        return lastElement;
    }
}
