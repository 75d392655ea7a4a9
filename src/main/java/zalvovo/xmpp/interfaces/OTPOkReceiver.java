/*
 * Copies the code in the broadcast's otp extra to the clipboard as plain text and shows a
 * confirmation toast. It then dismisses the notification with id 832.
 */
package zalvovo.xmpp.interfaces;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import zalvovo.xmpp.R;

public class OTPOkReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context != null && intent != null) {
            String otp = intent.getStringExtra("otp");
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("Copied OTP", otp));
            Toast.makeText(context, R.string.otp_copied_txt, Toast.LENGTH_LONG).show();
        }
        // This cancel runs even when the copy block was skipped, and it only takes effect if the
        // id matches the one the notification was posted with.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(832);
    }
}
