/*
 * Posts a notification whenever this receiver gets a broadcast, with the app name as the title and
 * a fixed text, and opens EditNote in a new task when tapped. NotificationHelper serves only as a
 * holder: its context, intent, builder and notificationManager fields are filled here and read
 * back. On Android O and later, a high-importance channel is created and the builder is switched
 * to it before posting.
 */
package com.jaltetro.note;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import app.notes.NotificationHelper;

import androidx.core.app.NotificationCompat;

public class Reminder extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        String title = context.getString(R.string.app_name);
        String text = "أذكار الصباح والمساء";

        notificationHelper.intent = new Intent(notificationHelper.context, EditNote.class);
        // A new-task flag is needed to start an activity from a receiver's context.
        notificationHelper.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each broadcast.
        PendingIntent pIntent = PendingIntent.getActivity(notificationHelper.context, 0, notificationHelper.intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The builder starts with no channel; the channel id is set only on O and later, where a
        // channel is required.
        NotificationCompat.Builder nb = new NotificationCompat.Builder(notificationHelper.context, (String) null);
        notificationHelper.builder = nb;
        nb.setSmallIcon(R.mipmap.ic_launcher);
        nb.setContentTitle(title);
        nb.setContentText(text);
        // keep the notification after it is tapped and play the default sound
        nb.setAutoCancel(false);
        nb.setSound(soundUri);
        nb.setContentIntent(pIntent);
        notificationHelper.notificationManager = (NotificationManager) notificationHelper.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("10001", "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationHelper.builder.setChannelId("10001");
            notificationHelper.notificationManager.createNotificationChannel(channel);
        }
        // The fixed id 3 makes each new notification replace the one still shown.
        notificationHelper.notificationManager.notify(3, notificationHelper.builder.build());
    }
}
