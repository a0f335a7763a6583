/*
 * Checks the edit screen against rows already in the notes table. Each test first adds rows, then
 * opens the editor with the intent that a tap on a list row sends. It drives buttons, menu items
 * and dialogs, and reads back the table, toasts, started activities and scheduled alarms. Dialogs
 * are reached as Robolectric's latest dialog, so each one must be handled before the next opens.
 * The cases cover update, colour and gradient, delete, sharing as text and as a picture, and the
 * reminder with its alarm.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import app.notes.Note;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

public class EditNoteTest extends Notes {

    /**
     * Held so a test can rebuild the open editor with recreate().
     */
    ActivityController<EditNote> controller;

    /** Opens the list's first row as a tap on it does. */
    EditNote open() {
        // The editor reads the tapped row's values from this intent, so the row must be added
        // before open is called.
        controller = Robolectric.buildActivity(EditNote.class, rowTap(0)).setup();
        idle();
        return controller.get();
    }

    @Test
    public void opensTheTappedNoteAndUpdateRewritesIt() {
        add("Old", "body", "01/01/2026 10:00:00", 0xFF00FF00, "", "");
        EditNote activity = open();
        assertEquals("Old", activity.titleEdit.getText().toString());
        assertEquals("body", activity.subjectEdit.getText().toString());
        // The last-edit line is the stored modified stamp behind the "Last edit: " prefix.
        assertEquals("Last edit: 01/01/2026 10:00:00", activity.lastEditedView.getText().toString());
        assertEquals(0xFF00FF00, ((ColorDrawable) activity.noteLayout.getBackground()).getColor());

        activity.titleEdit.setText("New");
        click(activity, R.id.updateNoteButton);
        Note note = rows().get(0);
        assertEquals("New", note.title);
        assertEquals("body", note.subject);
        // An update replaces the modified stamp with the current time but leaves the created stamp
        // as it was.
        assertNotEquals("01/01/2026 10:00:00", note.modifiedDateTime);
        assertTrue(note.modifiedDateTime.matches(AddNoteTest.STAMP));
        assertEquals("01/01/2026 10:00:00", note.createdDateTime);
        assertEquals("Note updated", ShadowToast.getTextOfLatestToast());

        // Emptied title and body update nothing.
        activity.titleEdit.setText("");
        activity.subjectEdit.setText("");
        // With both fields emptied the click leaves the row as it was, so the title from the first
        // update stays.
        click(activity, R.id.updateNoteButton);
        assertEquals("New", rows().get(0).title);
    }

    @Test
    public void colourAndGradientModesReachTheRow() {
        add("Note", "");
        EditNote activity = open();
        click(activity, R.id.edit_note_color);
        // Swatch 6 gives blue here, and the row saves it with selectedColor 0.
        pickSwatch(6);
        assertEquals(Color.BLUE, ((ColorDrawable) activity.noteLayout.getBackground()).getColor());
        click(activity, R.id.updateNoteButton);
        assertEquals(Color.BLUE, rows().get(0).color);
        assertEquals(0, rows().get(0).selectedColor);

        // Switching to gradient on the same screen replaces the solid colour; the saved row then
        // holds selectedColor 1 and the three colours.
        click(activity, R.id.gradientButton);
        int[] colors = ((GradientDrawable) activity.noteLayout.getBackground()).getColors();
        // The view that a shared picture draws takes the gradient too.
        assertTrue(Arrays.equals(colors, ((GradientDrawable) activity.resultView.getBackground()).getColors()));
        click(activity, R.id.updateNoteButton);
        Note note = rows().get(0);
        assertEquals(1, note.selectedColor);
        assertTrue(Arrays.equals(colors, new int[]{note.randomColor1, note.randomColor2, note.randomColor3}));

        // The gradient opens again with the row, and a rotation keeps it.
        activity = open();
        controller.recreate();
        idle();
        assertTrue(Arrays.equals(colors, ((GradientDrawable) controller.get().noteLayout.getBackground()).getColors()));
    }

    /**
     * Clicks the delete item, confirms with the AlertDialog's positive button and drains the
     * looper, so the deletion and any screen it starts happen before the checks.
     */
    static void delete(EditNote activity) {
        shadowOf(activity).clickMenuItem(R.id.edit_note_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void deleteAsksThenRemovesTheRowAndReturnsToTheList() {
        add("Keep", "");
        add("Gone", "");
        // rowTap(1) targets the second row, "Gone".
        controller = Robolectric.buildActivity(EditNote.class, rowTap(1)).setup();
        EditNote activity = controller.get();
        delete(activity);

        assertEquals(Arrays.asList("Keep"), titles(rows()));
        // After the deletion the editor starts the list screen and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A note already gone deletes nothing and the editor stays open.
        EditNote again = Robolectric.buildActivity(EditNote.class, activity.getIntent()).setup().get();
        delete(again);
        assertEquals(1, rows().size());
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());
    }

    @Test
    public void sharesAsText() {
        add("Title", "Body");
        EditNote activity = open();
        shadowOf(activity).clickMenuItem(R.id.share_as_text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text is the title, a newline, the body, a blank line, and then a fixed line
        // inviting the reader to download the app.
        assertEquals("Title\nBody\n\nDownload the Note app:\nhttps://play.google.com/store/apps/details?id=com.jaltetro.note",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesAsPictureThroughTheFileProvider() throws Exception {
        add("Title", "Body");
        EditNote activity = open();
        // An app on the device that takes a shared picture.
        ComponentName viewer = new ComponentName("com.example.viewer", "com.example.viewer.Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/png");
        // An activity that accepts image/png sends is registered before the menu click.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);

        shadowOf(activity).clickMenuItem(R.id.share_as_picture);
        File image = new File(activity.getCacheDir(), "images/image.png");
        // The picture is written to images/image.png in the cache directory and must not be empty.
        assertTrue(image.length() > 0);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the FileProvider authority, not a file path; opening
        // it through the content resolver must report the same size as the file.
        assertEquals("com.jaltetro.note.fileprovider", uri.getAuthority());
        assertEquals(image.length(), activity.getContentResolver().openFileDescriptor(uri, "r").getStatSize());
    }

    /** Picks the date then the time in the reminder's two dialogs. */
    static void pickDateAndTime(int year, int month, int day, int hour, int minute) {
        // The date dialog comes first; its positive button opens the time dialog, which then
        // becomes the latest dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(year, month, day);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Each idle lets the work posted by a click run, such as showing the next dialog or
        // storing the reminder.
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void reminderStoresDateAndTimeAndSetsAnExactAlarm() {
        add("Call", "mum");
        EditNote activity = open();
        shadowOf(activity).clickMenuItem(R.id.edit_note_reminder);
        // The row keeps the day first, then the zero-based month plus one, then the year, with no
        // zero padding; the time is hour:minute, unpadded, so hour 7 and minute 5 become "7:5".
        pickDateAndTime(2099, 4, 9, 7, 5);

        Note note = rows().get(0);
        assertEquals("9/5/2099", note.reminderDate);
        assertEquals("7:5", note.reminderTime);
        assertEquals("9/5/2099 7:5", note.reminderDateTime);
        assertEquals("Reminder set", ShadowToast.getTextOfLatestToast());

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        Calendar when = Calendar.getInstance();
        // The trigger time is split back into calendar fields; MONTH is zero-based, so it equals
        // the picker's 4, not the stored 5.
        when.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(Arrays.asList(2099, 4, 9, 7, 5), Arrays.asList(when.get(Calendar.YEAR), when.get(Calendar.MONTH),
                when.get(Calendar.DAY_OF_MONTH), when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE)));
        // The alarm is an exact RTC_WAKEUP alarm allowed while idle, and its PendingIntent's
        // request code is the note's id.
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.isAllowWhileIdle());
        assertEquals(note.id, shadowOf(alarm.operation).getRequestCode());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        // The alarm fires AlarmReceiver with the note's title under note_title.
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("Call", fired.getStringExtra("note_title"));

        // The second time it goes straight to the date picker; emptied fields store nothing,
        // but the alarm is still set.
        activity.titleEdit.setText("");
        activity.subjectEdit.setText("");
        shadowOf(activity).clickMenuItem(R.id.edit_note_reminder);
        pickDateAndTime(2099, 5, 1, 8, 0);
        assertEquals("9/5/2099 7:5", rows().get(0).reminderDateTime);
        when.setTimeInMillis(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs());
        // MONTH 5 is the zero-based month of the second pick, so the alarm read back comes from
        // the new choice.
        assertEquals(5, when.get(Calendar.MONTH));
    }

    @Test
    public void firstReminderOffersTheMakersAutoStartScreen() {
        // This manufacturer plus its registered auto-start activity makes the first reminder show
        // an offer dialog before the date picker.
        ShadowBuild.setManufacturer("xiaomi");
        ComponentName autoStart = new ComponentName("com.miui.securitycenter",
                "com.miui.permcenter.autostart.AutoStartManagementActivity");
        add("Call", "");
        EditNote activity = open();
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(autoStart);

        shadowOf(activity).clickMenuItem(R.id.edit_note_reminder);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(autoStart, shadowOf(activity).getNextStartedActivity().getComponent());
        // Accepting the offer starts that activity and clears FirstRunActive in the "note"
        // preferences, where a missing key counts as true.
        assertFalse(activity.getSharedPreferences("note", Context.MODE_PRIVATE).getBoolean("FirstRunActive", true));

        // With the flag now false, the reminder item goes straight to the date picker.
        shadowOf(activity).clickMenuItem(R.id.edit_note_reminder);
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
    }
}
