/*
 * Exercises the list screen against seeded notes: row contents, opening the add and edit screens,
 * search, sorting, layout switching, multi-select delete, the generated-note option and the boot
 * receiver. Most tests seed rows, then call launch. launch builds the activity from a launcher
 * intent to resumed and drains the main looper, so the RecyclerView has laid out its rows. Rows
 * are then read by view id, and menu items and dialogs are driven through Robolectric shadows. The
 * controller is kept so that search and a return from another screen go through the real lifecycle
 * calls.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class MainActivityTest extends Notes {

    ActivityController<MainActivity> controller;

    MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        idle();
        return controller.get();
    }

    static String text(View row, int id) {
        // Reads a row's view by id as text and throws if that id is not a TextView in the row.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryRowWithItsTextReminderAndColour() {
        // This row has a reminder, so its reminder image is VISIBLE; the second row has none and
        // its image is INVISIBLE, not GONE.
        add("Groceries", "milk", "02/01/2026 09:30:00", 0xFF00FF00, "5/1/2099", "8:15");
        add("Plain", "white note");
        MainActivity activity = launch();

        RecyclerView list = activity.recyclerView;
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        assertEquals("Groceries", text(first, R.id.tv_user_name));
        assertEquals("milk", text(first, R.id.tv_posting));
        assertEquals("Last edit: 02/01/2026 09:30:00", text(first, R.id.tv_lastEdited));
        assertEquals(View.VISIBLE, first.findViewById(R.id.image_reminder).getVisibility());
        // A solid colour paints the row's inner layout with a ColorDrawable of the stored int.
        assertEquals(0xFF00FF00, ((ColorDrawable) first.findViewById(R.id.ll_listitem).getBackground()).getColor());
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.image_reminder).getVisibility());
    }

    @Test
    public void fabOpensAddNote() {
        MainActivity activity = launch();
        activity.findViewById(R.id.fab).performClick();
        assertEquals(AddNote.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapOnRowOpensThatNoteInEditNote() {
        add("First", "a");
        add("Second", "b", "03/01/2026 11:00:00", 0xFF0000FF, "5/1/2099", "8:15");
        MainActivity activity = launch();
        // touch with false is a plain tap on the second child; the true used later is a long
        // press.
        touch(activity.recyclerView, 1, false);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditNote.class.getName(), intent.getComponent().getClassName());
        // The id travels as a String extra while the colour is an int; reminderDateTime joins the
        // stored date and time with one space.
        assertEquals(String.valueOf(row("Second").id), intent.getStringExtra("note_id"));
        assertEquals("Second", intent.getStringExtra("note_title"));
        assertEquals("b", intent.getStringExtra("note_subject"));
        assertEquals("03/01/2026 11:00:00", intent.getStringExtra("modifiedDateTime"));
        assertEquals(0xFF0000FF, intent.getIntExtra("color", 0));
        assertEquals("5/1/2099 8:15", intent.getStringExtra("reminderDateTime"));
    }

    /** A search as Android delivers it to the resumed activity: pause, new intent, resume. */
    void search(String query) {
        // newIntent delivers the search to the existing activity, so the same list and adapter get
        // filtered.
        controller.pause().newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).resume();
        idle();
    }

    static java.util.List<String> shown(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        // Only laid-out children are read, so this is what the screen shows rather than the
        // adapter's whole list.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(text(list.getChildAt(i), R.id.tv_user_name));
        return titles;
    }

    @Test
    public void searchKeepsTitlesStartingWithQueryAndEmptyQueryShowsAllRows() {
        add("Garden", "");
        add("gas bill", "");
        add("Big garage", "");
        MainActivity activity = launch();

        // Matching ignores case and keeps only titles that start with the query, so "Big garage"
        // is dropped.
        search("GA");
        assertEquals(Arrays.asList("Garden", "gas bill"), shown(activity.recyclerView));

        search("");
        assertEquals(Arrays.asList("Garden", "gas bill", "Big garage"), shown(activity.recyclerView));

        // Coming back from another screen reloads every note, and the filter is gone.
        search("big");
        assertEquals(Arrays.asList("Big garage"), shown(activity.recyclerView));
        controller.pause().stop();
        add("Gate code", "");
        controller.restart().start().resume();
        idle();
        assertEquals(Arrays.asList("Garden", "gas bill", "Big garage"), shown(activity.recyclerView));
        // After the restart the adapter counts all four rows, including the one added while the
        // screen was stopped.
        assertEquals(4, activity.recyclerView.getAdapter().getItemCount());
    }

    static java.util.List<String> sortBy(MainActivity activity, int id) {
        // Each call opens the sort dialog again; clicking a key sorts the adapter and closes the
        // dialog.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        assertFalse(dialog.isShowing());
        return titles(activity.adapter.notes);
    }

    @Test
    public void sortsByEachKeyTogglingAscendingAndDescending() {
        add("b", "", "03/01/2026 10:00:00", 0xFF0000FF, "9/1/2099", "8:00");
        add("C", "", "01/01/2026 10:00:00", 0xFFFF0000, "", "");
        add("a", "", "02/01/2026 10:00:00", 0xFF00FF00, "7/1/2099", "8:00");
        MainActivity activity = launch();

        // Each key sorts ascending on its first pick and descending on the next. Names compare
        // case-sensitively, so uppercase "C" sorts before "a" and "b", and the empty reminder
        // sorts before the others.
        assertEquals(Arrays.asList("C", "a", "b"), sortBy(activity, R.id.byModifiedTime));
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byModifiedTime));
        assertEquals(Arrays.asList("C", "a", "b"), sortBy(activity, R.id.byCreatedTime));
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byCreatedTime));
        assertEquals(Arrays.asList("C", "a", "b"), sortBy(activity, R.id.byAlphabetically));
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byAlphabetically));
        assertEquals(Arrays.asList("C", "a", "b"), sortBy(activity, R.id.byReminderTime));
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byReminderTime));
        // By colour has no direction: the stored ints ascend every time.
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byColor));
        assertEquals(Arrays.asList("b", "a", "C"), sortBy(activity, R.id.byColor));

        // The "by color" label's animation starts at blue.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        TextView byColor = ShadowDialog.getLatestDialog().findViewById(R.id.byColor);
        assertEquals(0xFF0000FF, byColor.getCurrentTextColor());
    }

    @Test
    public void orderSwapsListAndTwoSpanGrid() {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.action_order);
        // The first pick switches to a two-span staggered grid, and the second switches back to a
        // linear list.
        assertEquals(2, ((StaggeredGridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
        shadowOf(activity).clickMenuItem(R.id.action_order);
        assertTrue(activity.recyclerView.getLayoutManager() instanceof LinearLayoutManager);
    }

    @Test
    public void longPressSelectsAndDeleteRemovesTheSelectedRows() {
        add("One", "", "01/01/2026 10:00:00", 0xFF0000FF, "", "");
        add("Two", "");
        add("Three", "");
        MainActivity activity = launch();

        touch(activity.recyclerView, 0, true);
        // A long press starts the action mode titled with the count, and tints the row with its
        // own colour at half alpha, so 0xFF0000FF becomes 0x800000FF.
        assertEquals("1", activity.actionMode.getTitle());
        assertEquals(0x800000FF, ((ColorDrawable) activity.recyclerView.getChildAt(0).getBackground()).getColor());
        // While the mode is active, a tap adds the row to the selection instead of opening the
        // note.
        touch(activity.recyclerView, 1, false);
        assertEquals("2", activity.actionMode.getTitle());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Select all picks every row when some are unpicked; run again with all picked, it clears
        // the selection.
        activity.multiSelectMenu.performIdentifierAction(R.id.action_selectAll, 0);
        assertEquals("3", activity.actionMode.getTitle());
        activity.multiSelectMenu.performIdentifierAction(R.id.action_selectAll, 0);
        // Clearing the selection leaves the mode; a tap opens a note again.
        assertNull(activity.actionMode);
        assertTrue(activity.adapter.selectedNotes.isEmpty());
        touch(activity.recyclerView, 0, false);
        assertNotNull(shadowOf(activity).getNextStartedActivity());

        touch(activity.recyclerView, 0, true);
        touch(activity.recyclerView, 2, false);
        // Delete asks first; after the positive button the chosen rows leave both the table and
        // the adapter, and the mode ends.
        activity.multiSelectMenu.performIdentifierAction(R.id.action_delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Two"), titles(rows()));
        assertEquals(Arrays.asList("Two"), titles(activity.adapter.notes));
        assertEquals(1, activity.recyclerView.getChildCount());
        assertNull(activity.actionMode);
    }

    @Test
    public void optionTwoAppendsAGeneratedNoteWithoutSavingIt() {
        add("One", "");
        MainActivity activity = launch();
        // Option 2 adds a note built from a counter, "Name1" with "Designation1", to the adapter
        // only, so the table keeps its single row.
        activity.onOptionOne(2);
        idle();
        assertEquals(Arrays.asList("One", "Name1"), titles(activity.adapter.notes));
        assertEquals("Designation1", activity.adapter.notes.get(1).subject);
        assertEquals(2, activity.recyclerView.getChildCount());
        assertEquals(1, rows().size());
    }

    @Test
    public void launchEnablesTheBootReceiver() {
        MainActivity activity = launch();
        // The launch sets the boot receiver's state to explicitly enabled, which differs from the
        // default state.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, DeviceBootReceiver.class)));
    }
}
