/*
 * Accepts each incoming XMPP file transfer, saves the file in the public DCIM directory and
 * records it as a received media message. fileTransferRequest runs on the calling thread. It
 * selects a stream negotiator, accepts the request, starts the download, then polls the status
 * until the transfer is done. A refused, errored or cancelled transfer ends in a logged exception
 * and stores no message. A completed transfer queues an insert on the disk IO executor.
 */
package zalvovo.xmpp.stanzaListeners;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smackx.filetransfer.FileTransfer;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferNegotiator;
import org.jivesoftware.smackx.filetransfer.FileTransferRequest;
import org.jivesoftware.smackx.filetransfer.IncomingFileTransfer;
import org.jxmpp.jid.Jid;

import zalvovo.xmpp.application.ScrambleApplication;
import zalvovo.xmpp.core.Globals;
import zalvovo.xmpp.database.entities.ScrambleMessage;
import zalvovo.xmpp.utils.AppExecutors;

public class ScrambleFileTransferListener implements FileTransferListener {

    private static final String TAG = ScrambleFileTransferListener.class.getSimpleName();

    private FileTransferNegotiator fileTransferNegotiator;
    private AppExecutors appExecutors = AppExecutors.getInstance();

    public ScrambleFileTransferListener(FileTransferNegotiator fileTransferNegotiator) {
        this.fileTransferNegotiator = fileTransferNegotiator;
    }

    @Override
    public void fileTransferRequest(FileTransferRequest request) {
        // The recipient is the current user's uid followed by the domain; a missing current user
        // would throw a NullPointerException before the try block.
        String sentTo = ScrambleApplication.getInstance().getCurrentUser().getUid() + Globals.getDomain();

        try {
            fileTransferNegotiator.selectStreamNegotiator(request);
            Jid sentFrom = request.getRequestor();
            Log.d(TAG, "Incoming file sent from : " + sentFrom.toString());
            Log.d(TAG, "Incoming file sent to : " + sentTo);
            IncomingFileTransfer transfer = request.accept();
            String fileName = transfer.getFileName();
            Log.d(TAG, "Incoming filename : " + fileName);
            // The result only affects logging; the file is written whatever the storage state is.
            if (isExternalStorageWritable()) {
                Log.d(TAG, "External Storage is Writeable ");
            }
            // keep only the last path segment so the file stays inside DCIM
            File myFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), new File(fileName).getName());
            // a file already there under that name is kept: the new one gets a time prefix
            if (myFile.exists()) {
                myFile = new File(myFile.getParentFile(), System.currentTimeMillis() + "_" + myFile.getName());
            }
            // The download runs in the background and this call returns at once, which is why the
            // loop below waits on isDone().
            transfer.recieveFile(myFile);
            // The loop spins without sleeping, logging on each pass, and leaves early by throwing
            // as soon as a failure status appears.
            while (!transfer.isDone()) {
                Log.d(TAG, "File Transfer status is : " + transfer.getStatus());
                if (transfer.getStatus().equals(FileTransfer.Status.refused) || transfer.getStatus().equals(FileTransfer.Status.error)
                        || transfer.getStatus().equals(FileTransfer.Status.cancelled)) {
                    throw new SmackException("receive file error, " + transfer.getError());
                }
            }
            Log.d(TAG, "File Transfer status is : " + transfer.getStatus());
            // isDone() is also true for refused, error and cancelled, so a failure reached between
            // loop checks is caught here.
            if (transfer.getStatus().equals(FileTransfer.Status.refused) || transfer.getStatus().equals(FileTransfer.Status.error)
                    || transfer.getStatus().equals(FileTransfer.Status.cancelled)) {
                throw new SmackException("receive file error, " + transfer.getError());
            } else {
                Log.d(TAG, "File Transfer COMPLETE ");
                String path = myFile.getPath();
                Log.d(TAG, "Incoming file path : " + path);

                // The message is stamped as incoming media with the saved path and the current
                // time.
                ScrambleMessage message = new ScrambleMessage();
                message.setMessageFrom(sentFrom.toString());
                message.setMessageTo(sentTo);
                message.setIsDelivered(1);
                message.setMine(false);
                message.setMedia(true);
                message.setMediaPath(path);
                Date now = Calendar.getInstance().getTime();
                message.setMessageDate(now);
                message.setScrambleMessageType(0);

                // The insert runs on the disk IO executor rather than the transfer thread.
                Runnable insertRunnable = () -> ScrambleApplication.getInstance().getDatabase().scrambleMessageDao().insert(message);

                appExecutors.diskIO().execute(insertRunnable);
            }
        } catch (SmackException e) {
            // Every failure ends here and is only logged; no message row is created.
            Log.e(TAG, "SmackException", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
        } catch (InterruptedException e) {
            Log.e(TAG, "InterruptedException", e);
        }
    }

    /**
     * Helper method to determine if external storage is writable
     *
     * @return true if external storage is mounted
     */
    private boolean isExternalStorageWritable() {
        // Only MEDIA_MOUNTED counts as writable; read-only or missing storage returns false.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }
}
