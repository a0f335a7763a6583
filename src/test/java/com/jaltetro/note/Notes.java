package com.jaltetro.note;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.notes.Note;
import app.notes.NoteDatabase;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Base of the tests: a fresh notes.db per test, rows written and read through NoteDatabase, row touches. */
@RunWith(RobolectricTestRunner.class)
abstract class Notes {

    @Before
    public void freshDatabase() {
        // The shared helper would outlive the test's application and its notes.db.
        NoteDatabase.instance = null;
    }

    static NoteDatabase db() {
        return NoteDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    static void add(String title, String subject, String modified, int color, String reminderDate, String reminderTime) {
        db().insertNote(title, subject, "01/01/2026", "10:00:00", modified, "01/01/2026", "10:00:00", modified,
                color, 1, 2, 3, 0, reminderDate, reminderTime,
                reminderDate.isEmpty() ? "" : reminderDate + " " + reminderTime);
    }

    static void add(String title, String subject) {
        add(title, subject, "01/01/2026 10:00:00", -1, "", "");
    }

    static ArrayList<Note> rows() {
        return db().getAllNotes();
    }

    static ArrayList<String> titles(ArrayList<Note> notes) {
        ArrayList<String> titles = new ArrayList<>();
        for (Note note : notes) titles.add(note.title);
        return titles;
    }

    static Note row(String title) {
        for (Note note : rows()) if (note.title.equals(title)) return note;
        return null;
    }

    /** The intent that a tap on the main list's row at index starts. */
    static Intent rowTap(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        touch(main.recyclerView, index, false);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Clicks a view of the activity's window: a layout's button or an action bar item. */
    static void click(Activity activity, int id) {
        activity.getWindow().getDecorView().findViewById(id).performClick();
        idle();
    }

    /** Taps the swatch at index in the colour picker just shown; returns the picker. */
    static Dialog pickSwatch(int index) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(index).performClick();
        return picker;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap, or a press held past the long-press timeout, on the list's row at index. */
    static void touch(RecyclerView list, int index, boolean longPress) {
        // Time for the next frame to lay the list out, as between two touches by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(index);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }
}
