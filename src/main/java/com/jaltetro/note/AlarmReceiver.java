/*
 * Turns a fired reminder alarm into a notification that shows the note's title and subject, and
 * then clears that note's reminder in NoteDatabase. Tapping the notification opens EditNote with
 * the note's stored fields. It reads the extras DeviceBootReceiver puts on the alarm intent, so
 * the keys and their types here must match those.
 */
package com.jaltetro.note;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.notes.NoteDatabase;

public class AlarmReceiver extends BroadcastReceiver {

    public NoteDatabase noteDb;

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // From API 26 a notification needs a channel; registering the same channel id on every
        // alarm does not create a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("channelId", "channelName", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "channelId");
        builder.setContentTitle(intent.getExtras().getString("note_title", ""));
        builder.setContentText(intent.getExtras().getString("note_subject", ""));

        // Uses the launcher icon above API 21 and icon1 on API 21 and below.
        int smallIcon = (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) ? R.mipmap.ic_launcher : R.drawable.icon1;
        builder.setSmallIcon(smallIcon);

        // Copies every note field onto the EditNote intent; note_id is read as a String because
        // DeviceBootReceiver puts it with String.valueOf.
        Intent actualIntentExecutedOnNotificationClick = new Intent(context, EditNote.class);
        actualIntentExecutedOnNotificationClick.putExtra("note_id", intent.getExtras().getString("note_id", ""));
        actualIntentExecutedOnNotificationClick.putExtra("note_title", intent.getExtras().getString("note_title", ""));
        actualIntentExecutedOnNotificationClick.putExtra("note_subject", intent.getExtras().getString("note_subject", ""));
        actualIntentExecutedOnNotificationClick.putExtra("reminderDate", intent.getExtras().getString("reminderDate", ""));
        actualIntentExecutedOnNotificationClick.putExtra("reminderTime", intent.getExtras().getString("reminderTime", ""));
        actualIntentExecutedOnNotificationClick.putExtra("reminderDateTime", intent.getExtras().getString("reminderDateTime", ""));
        actualIntentExecutedOnNotificationClick.putExtra("color", intent.getExtras().getInt("color"));
        actualIntentExecutedOnNotificationClick.putExtra("randomColor1", intent.getExtras().getInt("randomColor1"));
        actualIntentExecutedOnNotificationClick.putExtra("randomColor2", intent.getExtras().getInt("randomColor2"));
        actualIntentExecutedOnNotificationClick.putExtra("randomColor3", intent.getExtras().getInt("randomColor3"));
        actualIntentExecutedOnNotificationClick.putExtra("selectedColor", intent.getExtras().getInt("selectedColor"));
        // Same value serves as request code and notification id
        int notificationId = (int) System.currentTimeMillis();
        // The cast keeps only the low 32 bits of the millisecond clock. Distinct values keep each
        // notification and its PendingIntent separate, so FLAG_UPDATE_CURRENT replaces extras only
        // if two alarms get the same value.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                notificationId,
                actualIntentExecutedOnNotificationClick,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        builder.setContentIntent(pendingIntent);
        notificationManager.notify(notificationId, builder.build());

        // Writing empty strings for the date, time and date-time takes the note out of
        // DeviceBootReceiver's query, so a later reboot does not schedule it again.
        noteDb = NoteDatabase.getInstance(context);
        if (noteDb != null) {
            noteDb.updateReminder(
                    intent.getExtras().getString("note_id"),
                    "",
                    "",
                    "");
        }
    }
}
