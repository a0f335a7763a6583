/*
 * Handles the chosen reminder time for the note being edited: it writes the reminder strings onto
 * the EditNote, saves the whole note when a database exists and the title or subject is non-empty,
 * then schedules a broadcast to AlarmReceiver at the picked moment. Date parts come from the
 * constructor, hour and minute from the picker, and the alarm is scheduled whether or not the note
 * was saved.
 */
package app.notes;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Build;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.jaltetro.note.AlarmReceiver;
import com.jaltetro.note.EditNote;
import com.jaltetro.note.R;

import java.util.Calendar;

public class ReminderTimeSetListener implements TimePickerDialog.OnTimeSetListener{

    /**
     * Date picked earlier, with month zero-based as both the date picker and Calendar use it.
     */
    public final int year, month, day;
    public final EditNote note;

    public ReminderTimeSetListener(
        @NonNull EditNote note, int day, int month, int year
    ){
        this.note = note;
        this.day = day;
        this.month = month;
        this.year = year;
    }

     @Override
     public void onTimeSet(TimePicker view, int hour, int minute) {

         // Parts are joined without zero padding, e.g. hour 9 and minute 5 give the time "9:5";
         // the date reads day/month/year, the picker's zero-based month shown one-based.
         note.reminderDate =day +"/"+(month+1)+"/"+year;
         note.reminderTime=hour+":"+minute;
         note.reminderDateTime=note.reminderDate +" "+note.reminderTime;

         if(note.noteDatabase!=null) {
             if (!note.titleEdit.getText().toString().equals("") ||
                 !note.subjectEdit.getText().toString().equals("")
             ) {
                 // The saved row gets the current moment as its modified time, together with the
                 // edit fields and the note's colour choices.
                 note.noteDatabase.updateNote(
                     note.noteIntent.getExtras().getString("note_id"),
                     note.titleEdit.getText().toString(),
                     note.subjectEdit.getText().toString(),
                     note.currentDate(),
                     note.currentTime(),
                     note.currentDateTime(),
                     note.chosenColor,
                     note.randomColor1,
                     note.randomColor2,
                     note.randomColor3,
                     note.selectedColor,
                     note.reminderDate,
                     note.reminderTime,
                     note.reminderDateTime
                 );
                 Toast.makeText(
                     note,
                     note.getString(R.string.note_reminder_set),
                     Toast.LENGTH_SHORT
                 ).show();
             }
         }
         //Start alarm at this time
         Calendar calendar = Calendar.getInstance();
         calendar.setTimeInMillis(System.currentTimeMillis());
         // set fills year through minute only; second and millisecond stay as they were from now,
         // so a reminder for 14:30 picked at 10:05:42 fires near 14:30:42.
         calendar.set(year, month, day, hour, minute);



         // The extras come from the intent that opened the editor, not the edit fields, so the
         // alarm carries the title and subject as they were when the note was opened.
         Intent reminderIntent = new Intent(note,AlarmReceiver.class);
         reminderIntent.setClass(note,AlarmReceiver.class);
         reminderIntent.putExtra("note_id",
                 note.noteIntent.getExtras().getString("note_id",""));
         reminderIntent.putExtra("note_title",
                 note.noteIntent.getExtras().getString("note_title",""));
         reminderIntent.putExtra("note_subject",
                 note.noteIntent.getExtras().getString("note_subject",""));
         reminderIntent.putExtra("color",
                 note.noteIntent.getExtras().getInt("color"));
         reminderIntent.putExtra("randomColor1",
                 note.noteIntent.getExtras().getInt("randomColor1"));
         reminderIntent.putExtra("randomColor2",
                 note.noteIntent.getExtras().getInt("randomColor2"));
         reminderIntent.putExtra("randomColor3",
                 note.noteIntent.getExtras().getInt("randomColor3"));
         reminderIntent.putExtra("selectedColor",
                 note.noteIntent.getExtras().getInt("selectedColor"));
         // The note id is the request code, so each note has its own pending alarm; with
         // FLAG_UPDATE_CURRENT a second reminder for the same note reuses that PendingIntent with
         // new extras, and the alarm set below replaces the earlier one. The note_id extra must be
         // a decimal integer string, or Integer.valueOf throws.
         note.reminderIntent =
             PendingIntent.getBroadcast(
             note,
             Integer.valueOf(note.noteIntent.getExtras().getString("note_id")),
             reminderIntent,
             PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
         );
         // Without an alarm manager the reminder strings are still stored on the note, but nothing
         // is scheduled.
         if(note.alarmManager!=null) {
             // RTC_WAKEUP counts wall-clock milliseconds and wakes the device;
             // setExactAndAllowWhileIdle also fires during Doze, setExact is the exact form for
             // API 19 to 22, and plain set covers older versions.
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//api 23
                 //only works for apis>=23
                 note.alarmManager.setExactAndAllowWhileIdle(
                     //exact and allow in idle mode
                     AlarmManager.RTC_WAKEUP,//alarm type
                     calendar.getTimeInMillis(),//time
                     note.reminderIntent//alarm receiver
                 );
             } else {//api>=19 exact time
                 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//api 19
                     note.alarmManager.setExact(
                         AlarmManager.RTC_WAKEUP,
                         calendar.getTimeInMillis(),
                         note.reminderIntent
                     );
                 } else {
                     note.alarmManager.set(
                         AlarmManager.RTC_WAKEUP,
                         calendar.getTimeInMillis(),
                         note.reminderIntent
                     );
                 }
             }
         }

     }
}
