/*
 * Turns each received broadcast into an in-process LocalBroadcastManager message on
 * "teletango_local_broadcast", with responseCode 200 and the incoming intent's action as
 * "message".
 */
package com.bralalia.android.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

// Receives the player notification's buttons (prev/play/next/close) and hands the action on to TTPlayerService.
public class PlayerNotificationEventReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent("teletango_local_broadcast");
        message.putExtra("responseCode", 200);
        // Only the action is forwarded; any extras on the incoming intent are not copied.
        message.putExtra("message", intent.getAction());
        LocalBroadcastManager.getInstance(context).sendBroadcast(message);
    }
}
