/*
 * Records XEP-0184 delivery receipts by writing status 2 to the message with the receipt id and to
 * the contact's last-message entry. The two writes run on the disk IO executor but, unlike the
 * chat-marker path, with no transaction and no delivered time.
 */
package zalvovo.xmpp.stanzaListeners;

import android.util.Log;

import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jxmpp.jid.Jid;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.database.ScrambleDatabase;
import zalvovo.xmpp.utils.AppExecutors;

public class ScrambleDeliveryReceiptListener implements ReceiptReceivedListener {
    private static final String TAG = ScrambleDeliveryReceiptListener.class.getSimpleName();

    private ScrambleDatabase database = ScrambleApplication.getInstance().getDatabase();
    private AppExecutors appExecutors = AppExecutors.getInstance();

    @Override
    public void onReceiptReceived(Jid from, Jid to, String receiptId, Stanza receipt) {
        Runnable r = () -> {
            // Zero updated rows, which shows up in the log, means no stored message carries this
            // receipt id.
            int rows = database.scrambleMessageDao().updateDelivery(receiptId, 2);
            database.scrambleContactDao().updateLastMessage(receiptId, 2);
            Log.d(TAG, "Process RECEIVED ack " + receiptId + " updated rows: " + rows);
        };

        appExecutors.diskIO().execute(r);
    }
}
