/*
 * Turns incoming chat-marker acknowledgements in the urn:xmpp:chat-markers:0 namespace into
 * message status updates in the local database. processStanza works out whether the marker is
 * received or displayed, and whether the stanza is one-to-one or group. It then hands the marker's
 * id to one of four private methods. Each method queues a single database transaction on the disk
 * IO executor, so the stanza thread does no database work. Received markers write status 2 and
 * displayed markers write 3. Group messages keep a status row per sender and advance the message
 * itself only once no row lags behind.
 */
package zalvovo.xmpp.stanzaListeners;

import android.util.Log;

import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.chat_markers.element.ChatMarkersElements;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.utils.AppExecutors;

public class ChatMarkersStanzaListener implements StanzaListener {
    private static final String TAG = ChatMarkersStanzaListener.class.getSimpleName();

    private ScrambleDatabase database = ScrambleApplication.getInstance().getDatabase();
    private AppExecutors appExecutors = AppExecutors.getInstance();

    @Override
    public void processStanza(Stanza stanza) {
        // The cast relies on this listener being registered only for message stanzas; any other
        // stanza would throw a ClassCastException here.
        Message message = (Message) stanza;

        // Received is tested first, so a stanza carrying both markers is handled only as received.
        if (message.hasExtension("received", "urn:xmpp:chat-markers:0")) {
            ChatMarkersElements.ReceivedExtension chatStateExtension = (ChatMarkersElements.ReceivedExtension) message.getExtension("received", "urn:xmpp:chat-markers:0");
            String packetId = chatStateExtension.getId();
            // A marker without an id cannot be matched to a stored message and is dropped.
            if (packetId != null) {
                // A null type is handled like a one-to-one chat; any type other than chat or
                // groupchat is ignored.
                if (Message.Type.chat.equals(message.getType()) || message.getType() == null) {
                    processDelivered(packetId);
                } else if (Message.Type.groupchat.equals(message.getType()) && (message.getFrom() != null)) {
                    // The resource is stripped, so the status row is looked up by the sender's
                    // bare JID.
                    processDeliveredGroup(packetId, message.getFrom().asBareJid().toString());
                }
            }
        } else if (message.hasExtension("displayed", "urn:xmpp:chat-markers:0")) {
            ChatMarkersElements.DisplayedExtension chatStateExtension = (ChatMarkersElements.DisplayedExtension) message.getExtension("displayed", "urn:xmpp:chat-markers:0");
            String packetId = chatStateExtension.getId();
            if (packetId != null) {
                if (Message.Type.chat.equals(message.getType()) || message.getType() == null) {
                    processDisplayed(packetId);
                } else if (Message.Type.groupchat.equals(message.getType()) && (message.getFrom() != null)) {
                    processDisplayedGroup(packetId, message.getFrom().asBareJid().toString());
                }
            }
        }
    }

    private void processDelivered(String packetId) {
        // The message status, the contact's last-message status and the delivered time commit
        // together or not at all.
        Runnable discoveredItemsRunnable = () -> database.runInTransaction(() -> {
            int rows = database.scrambleMessageDao().updateDelivery(packetId, 2);
            database.scrambleContactDao().updateLastMessage(packetId, 2);
            database.scrambleMessageDao().updateDeliveredTime(packetId, System.currentTimeMillis());
            Log.d(TAG, "Process DELIVERED ack " + packetId + " updated rows: " + rows);
        });
        appExecutors.diskIO().execute(discoveredItemsRunnable);
    }

    /**
     * Same as processDelivered, but it writes status 3 and the seen time instead of the delivered
     * time.
     */
    private void processDisplayed(String packetId) {
        Runnable discoveredItemsRunnable = () -> database.runInTransaction(() -> {
            int rows = database.scrambleMessageDao().updateDelivery(packetId, 3);
            Log.d(TAG, "Process DISPLAYED ack " + packetId + " updated rows: " + rows);
            database.scrambleContactDao().updateLastMessage(packetId, 3);
            database.scrambleMessageDao().updateSeenTime(packetId, System.currentTimeMillis());
        });

        appExecutors.diskIO().execute(discoveredItemsRunnable);
    }

    private void processDeliveredGroup(String packetId, String jid) {
        Runnable r = () -> database.runInTransaction(() -> {
            int rows = database.scrambleGroupMessageStatusDao().updateDelivery(packetId, jid, 2);
            Log.d(TAG, "Process group DELIVERED ack " + packetId + " " + jid + " updated rows: " + rows);
            // The count is taken after this sender's row is updated, so that row no longer counts.
            // Example: with three rows and two already at 2, the first update leaves 1 pending;
            // the last ack brings the count to 0.
            int notReachedCount = database.scrambleGroupMessageStatusDao().countDeliveryStatusNotReachedSync(packetId, 2);
            database.scrambleGroupMessageStatusDao().updateDeliveredTime(packetId, jid, System.currentTimeMillis());

            Log.v(TAG, "found " + notReachedCount + " not yet DELIVERED");
            // Only when every row has reached status 2 are the group message and the group's
            // last-message status moved to delivered.
            if (notReachedCount == 0) {
                int rows1 = database.scrambleGroupMessageDao().updateDelivery(packetId, 2);
                database.scrambleGroupDao().updateLastMessage(packetId, 2);
                Log.v(TAG, "Process group DELIVERED ALL ack " + packetId + " updated rows: " + rows1);
                database.scrambleGroupMessageDao().updateDeliveredTime(packetId, System.currentTimeMillis());
            }
        });
        appExecutors.diskIO().execute(r);
    }

    private void processDisplayedGroup(String packetId, String jid) {
        Runnable r = () -> database.runInTransaction(() -> {
            int rows = database.scrambleGroupMessageStatusDao().updateDelivery(packetId, jid, 3);
            Log.d(TAG, "Process DISPLAYED group ack " + packetId + " " + jid + " updated rows: " + rows);
            // Rows still below 3 are counted after this sender's own row was raised, as in
            // processDeliveredGroup.
            int notReachedCount = database.scrambleGroupMessageStatusDao().countDeliveryStatusNotReachedSync(packetId, 3);
            database.scrambleGroupMessageStatusDao().updateSeenTime(packetId, jid, System.currentTimeMillis());
            Log.v(TAG, "found " + notReachedCount + " not yet DISPLAYED");
            if (notReachedCount == 0) {
                int rows1 = database.scrambleGroupMessageDao().updateDelivery(packetId, 3);
                database.scrambleGroupDao().updateLastMessage(packetId, 3);
                Log.v(TAG, "Process group DISPLAYED group ALL ack " + packetId + " updated rows: " + rows1);
                database.scrambleGroupMessageDao().updateSeenTime(packetId, System.currentTimeMillis());
                // Once all rows are displayed, this class writes no further status for the id, so
                // the per-sender rows are removed.
                database.scrambleGroupMessageStatusDao().delete(packetId);
            }
        });
        appExecutors.diskIO().execute(r);
    }
}
