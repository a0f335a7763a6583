/*
 * After the device finishes booting, reads every note that has a reminder from NoteDatabase and
 * sets up its alarm again, since the system drops alarms on reboot. A first pass compares each
 * reminder with the current minute and clears those already past. A second pass schedules an exact
 * AlarmManager broadcast to AlarmReceiver for each loaded note. The receiver's fields hold the
 * current time and the reminder being parsed; both passes share them, and each note overwrites
 * them.
 */
package com.jaltetro.note;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import app.notes.Note;
import app.notes.NoteDatabase;

import java.util.ArrayList;
import java.util.Calendar;

public class DeviceBootReceiver extends BroadcastReceiver {

    public NoteDatabase noteDb;
    public Intent alarmIntent;
    public PendingIntent pendingIntent;
    public AlarmManager alarmManager;

    public ArrayList<Note> notes;

    /**
     * Calendar field values; months are zero-based here (0 is January), like Calendar.MONTH.
     */
    public int
            currentYear = 0,
            currentMonth = 0,
            currentDay = 0,
            currentHour = 0,
            currentMinute = 0,
            reminderYear = 0,
            reminderMonth = 0,
            reminderDay = 0,
            reminderHour = 0,
            reminderMinute = 0;

    public String reminderDate;
    public String reminderTime;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
            // The current time is read once, to the minute, and used for every note.
            Calendar calendar = Calendar.getInstance();
            currentYear = calendar.get(Calendar.YEAR);
            currentMonth = calendar.get(Calendar.MONTH);
            currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            currentMinute = calendar.get(Calendar.MINUTE);

            noteDb = NoteDatabase.getInstance(context);

            if (noteDb != null) {
                // Load every note that has a reminder set
                ArrayList<Note> noteList = new ArrayList<>();
                // The query returns only rows whose reminder date and time are both non-empty. On
                // an empty result moveToFirst is false and isAfterLast is true, so the loop is
                // skipped.
                SQLiteDatabase db = noteDb.getReadableDatabase();
                Cursor cursor = db.rawQuery("select * from notes where reminderDate<>'' and reminderTime<>''",
                        null);
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int noteId = cursor.getInt(cursor.getColumnIndex("note_id"));
                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                    int color = cursor.getInt(cursor.getColumnIndex("color"));
                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                    String noteReminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                    String noteReminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                    String noteReminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                    noteList.add(new Note(noteId, title, subject, createdDate, createdTime, createdDateTime,
                            modifiedDate, modifiedTime, modifiedDateTime, color, randomColor1, randomColor2,
                            randomColor3, selectedColor, noteReminderDate, noteReminderTime, noteReminderDateTime));
                    cursor.moveToNext();
                }
                cursor.close();
                db.close();
                notes = noteList;

                for (Note note : notes) {
                    reminderDate = note.reminderDate;
                    reminderTime = note.reminderTime;
                    // Expects reminderDate as day/month/year and reminderTime as hour:minute. The
                    // stored month is one-based; reminderMonth is zero-based, as Calendar counts. A
                    // malformed string throws NumberFormatException and aborts the rest of the
                    // receiver.
                    reminderDay = Integer.valueOf(reminderDate.split("/")[0]);
                    reminderMonth = Integer.valueOf(reminderDate.split("/")[1]) - 1;
                    reminderYear = Integer.valueOf(reminderDate.split("/")[2]);
                    reminderHour = Integer.valueOf(reminderTime.split(":")[0]);
                    reminderMinute = Integer.valueOf(reminderTime.split(":")[1]);
                    // Compares the year, then the month, day, hour and minute, and clears the
                    // reminder at the first field where now is later; an equal minute counts as
                    // not yet passed. Example on the reminder's own day: now 14:30 and a reminder
                    // at 14:25 reach the minute test, 30 > 25, and it is cleared, while a reminder
                    // at 14:30 or 15:00 is kept.
                    if (currentYear > reminderYear) noteDb.updateReminder(String.valueOf(note.id),
                            "", "", "");
                    else if (currentYear == reminderYear) {
                        if (currentMonth > reminderMonth) noteDb.updateReminder(String.valueOf(note.id),
                                "", "", "");
                        else if (currentMonth == reminderMonth) {
                            if (currentDay > reminderDay) noteDb.updateReminder(String.valueOf(note.id),
                                    "", "", "");
                            else if (currentDay == reminderDay) {
                                if (currentHour > reminderHour) noteDb.updateReminder(String.valueOf(note.id),
                                        "", "", "");
                                else if (currentHour == reminderHour) {
                                    if (currentMinute > reminderMinute) noteDb.updateReminder(String.valueOf(note.id),
                                            "", "", "");
                                }
                            }
                        }
                    }
                }


                // Walks the same list loaded before the first pass, so notes whose reminder was
                // just cleared in the database are scheduled here too.
                for (Note note : notes) {
                    reminderDate = note.reminderDate;
                    reminderTime = note.reminderTime;
                    reminderDay = Integer.valueOf(reminderDate.split("/")[0]);
                    reminderMonth = Integer.valueOf(reminderDate.split("/")[1]) - 1;
                    reminderYear = Integer.valueOf(reminderDate.split("/")[2]);
                    reminderHour = Integer.valueOf(reminderTime.split(":")[0]);
                    reminderMinute = Integer.valueOf(reminderTime.split(":")[1]);

                    // Starting from now and setting only year through minute keeps the current
                    // second and millisecond; after a boot at 14:20:37.500, a 14:25 reminder is
                    // set for 14:25:37.500.
                    Calendar calendar2 = Calendar.getInstance();
                    calendar2.setTimeInMillis(System.currentTimeMillis());
                    calendar2.set(reminderYear, reminderMonth, reminderDay, reminderHour, reminderMinute);

                    alarmIntent = new Intent(context, AlarmReceiver.class);
                    alarmIntent.setClass(context, AlarmReceiver.class);

                    // note_id is sent as a String and the other fields with the Note's own types;
                    // AlarmReceiver reads them with matching getters.
                    alarmIntent.putExtra("note_id", String.valueOf(note.id));
                    alarmIntent.putExtra("note_title", note.title);
                    alarmIntent.putExtra("note_subject", note.subject);
                    alarmIntent.putExtra("color", note.color);
                    alarmIntent.putExtra("randomColor1", note.randomColor1);
                    alarmIntent.putExtra("randomColor2", note.randomColor2);
                    alarmIntent.putExtra("randomColor3", note.randomColor3);
                    alarmIntent.putExtra("selectedColor", note.selectedColor);
                    alarmIntent.putExtra("reminderDate", note.reminderDate);
                    alarmIntent.putExtra("reminderTime", note.reminderTime);
                    alarmIntent.putExtra("reminderDateTime", note.reminderDateTime);

                    // Using the note id as the request code gives each note its own PendingIntent.
                    // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id,
                    // and setting an alarm with it replaces that note's earlier alarm.
                    pendingIntent = PendingIntent.getBroadcast(context,
                            note.id,
                            alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

                    alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        // setExactAndAllowWhileIdle lets the alarm fire during Doze on API 23 and
                        // later; setExact avoids the inexact batching set() uses from API 19;
                        // below API 19, set() is already exact.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), pendingIntent);
                        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), pendingIntent);
                        else alarmManager.set(AlarmManager.RTC_WAKEUP, calendar2.getTimeInMillis(), pendingIntent);
                    }

                }

            }


        }
    }
}
