/*
 * Asks before dialing. callPhone shows a SimpleTextDialog with the number and the message. Its
 * confirm click closes the dialog and opens the dialer with the number filled in.
 */
package com.quavozo.brokers.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 拨打电话：先询问，确定后打开拨号界面
 */
public class CallPhoneUtil {

    public static void callPhone(final Context context, String message, final String phoneNumber) {
        // A one-element array lets the click listener reach the dialog, which does not exist yet
        // when the listener is created.
        final SimpleTextDialog[] dialog = new SimpleTextDialog[1];
        dialog[0] = new SimpleTextDialog(context, phoneNumber, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].cancel();
                // ACTION_DIAL only fills in the dialer; the user still has to place the call.
                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
            }
        });
        dialog[0].show();
    }
}
