/*
 * Robolectric tests of the reminder path: the boot receiver re-arms or clears each note's
 * reminder, a fired alarm turns into a notification that opens the note, and two fixed
 * notifications come from Reminder and from a WorkManager worker. Rows go in through the base
 * class's add helper, and checks read them back by title with row. The shadows of the alarm and
 * notification managers are the shared state. A test inserts rows, runs DeviceBootReceiver, then
 * inspects or sends the scheduled alarms.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;

import androidx.work.Configuration;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;

public class ReceiversTest extends Notes {

    /**
     * JUnit builds a new instance for each test, so these shadows always belong to the application
     * of the test that is running.
     */
    Application app = RuntimeEnvironment.getApplication();
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Gives day/month/year without zero padding, the form the rows store and the checks compare.
     * Calendar months start at 0, hence the +1: 5 March 2026 gives "5/3/2026".
     */
    static String date(Calendar c) {
        return c.get(Calendar.DAY_OF_MONTH) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /**
     * Hours and minutes are unpadded and seconds are dropped, so 9:05 gives "9:5".
     */
    static String time(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /**
     * Matches on the PendingIntent's request code, so it finds a note's alarm only when that code
     * equals the note id. It returns null when no alarm matches, which is what the "None" check
     * expects.
     */
    ShadowAlarmManager.ScheduledAlarm alarmFor(int noteId) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == noteId) return alarm;
        }
        return null;
    }

    @Test
    public void bootClearsPastRemindersAndReArmsTheOthers() throws Exception {
        // Keeps the whole test inside one minute of the clock.
        if (Calendar.getInstance().get(Calendar.SECOND) > 55) Thread.sleep(6000);
        // The five rows cover a date a year back, the minute before, the current minute, a month
        // ahead, and no reminder at all.
        Calendar now = Calendar.getInstance();
        Calendar earlier = Calendar.getInstance();
        earlier.add(Calendar.MINUTE, -1);
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        add("Last year", "", "01/01/2026 10:00:00", -1, "1/1/" + (now.get(Calendar.YEAR) - 1), "9:0");
        add("A minute ago", "", "01/01/2026 10:00:00", -1, date(earlier), time(earlier));
        add("Now", "", "01/01/2026 10:00:00", -1, date(now), time(now));
        add("Next month", "body", "01/01/2026 10:00:00", -1, date(next), time(next));
        add("None", "");

        // A time-change intent must schedule nothing and leave the rows untouched; only the boot
        // action does the work.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_TIME_CHANGED));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(date(earlier), row("A minute ago").reminderDate);

        // After boot, past reminders are emptied, the current minute and next month are kept, and
        // the note without a reminder gets no alarm.
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("", row("Last year").reminderDateTime);
        assertEquals("", row("A minute ago").reminderDate);
        assertEquals(time(now), row("Now").reminderTime);
        assertEquals(date(next), row("Next month").reminderDate);
        assertNull(alarmFor(row("None").id));

        ShadowAlarmManager.ScheduledAlarm alarm = alarmFor(row("Next month").id);
        assertTrue(alarm.isAllowWhileIdle());
        // The stored time has no seconds, so both sides are compared as whole minutes since the
        // epoch: 10:30:42 and 10:30:00 give the same minute.
        assertEquals(next.getTimeInMillis() / 60000, alarm.getTriggerAtMs() / 60000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("body", fired.getStringExtra("note_subject"));
    }

    @Test
    public void firedReminderNotifiesOpensTheNoteAndClearsTheReminder() throws Exception {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        add("Dentist", "at ten", "01/01/2026 10:00:00", 0xFF00FF00, date(next), time(next));
        new DeviceBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        // Sending the alarm's PendingIntent delivers its saved intent, and idle lets the main
        // looper run what that posts.
        alarmFor(row("Dentist").id).operation.send();
        idle();

        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Dentist", shadowOf(notification).getContentTitle());
        assertEquals("at ten", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EditNote.class.getName(), open.getComponent().getClassName());
        // The note id travels as a string extra, not an int.
        assertEquals(String.valueOf(row("Dentist").id), open.getStringExtra("note_id"));
        assertEquals(0xFF00FF00, open.getIntExtra("color", 0));
        assertEquals("", row("Dentist").reminderDateTime);
    }

    @Test
    public void reminderPostsItsFixedNotification() {
        new Reminder().onReceive(app, new Intent());
        // Reminder posts under the fixed id 3, and the notification is not auto-cancelled.
        Notification notification = notifications.getNotification(3);
        assertEquals("Note", shadowOf(notification).getContentTitle());
        assertEquals("10001", notification.getChannelId());
        assertEquals(0, notification.flags & Notification.FLAG_AUTO_CANCEL);
        // From Oreo on the channel plays the sound: the default one.
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("10001").getSound());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(EditNote.class.getName(), open.getComponent().getClassName());
        // A null extras bundle shows the open intent names no note.
        assertNull(open.getExtras());
    }

    @Test
    public void workerPostsItsNotificationAndSucceeds() throws Exception {
        WorkManager.initialize(app, new Configuration.Builder().build());
        OneTimeWorkRequest request = OneTimeWorkRequest.from(MyWorker.class);
        WorkManager.getInstance(app).enqueue(request);
        WorkInfo.State state = null;
        // Polls at most 100 times, 50 ms apart (about five seconds), idling the main looper each
        // round; the assertion below fails if the work never reaches SUCCEEDED.
        for (int i = 0; i < 100 && state != WorkInfo.State.SUCCEEDED; i++) {
            Thread.sleep(50);
            idle();
            state = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        }
        assertEquals(WorkInfo.State.SUCCEEDED, state);
        Notification notification = notifications.getNotification(1);
        assertEquals("My Worker", shadowOf(notification).getContentTitle());
        assertEquals("simplifiedcoding", notification.getChannelId());
    }
}
