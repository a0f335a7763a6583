/*
 * Drives the add-note screen under Robolectric and checks what reaches the notes table and the
 * screen. Each test opens the activity through open, which builds it to resumed, drains the main
 * looper and fills the two text fields. The test then clicks buttons or presses back and reads the
 * stored rows back. The cases cover saving by button and by back press, solid and gradient colours
 * across a rebuild, and the permission and pick steps of the gallery.
 */
package com.jaltetro.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;

import app.notes.Note;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class AddNoteTest extends Notes {

    /**
     * Two digits, two digits and four digits split by slashes, then hh:mm:ss; the other test
     * classes reuse this pattern.
     */
    static final String STAMP = "\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d";

    /**
     * Kept so a test can rebuild the same activity, as the gradient test does.
     */
    ActivityController<AddNote> controller;

    AddNote open(String title, String subject) {
        controller = Robolectric.buildActivity(AddNote.class).setup();
        idle();
        AddNote activity = controller.get();
        // The fields are filled only after setup and the idle step, so the activity's own start-up
        // work has already run.
        activity.titleEdit.setText(title);
        activity.subjectEdit.setText(subject);
        return activity;
    }

    @Test
    public void addButtonStoresOneRowAndTheListShowsItOnReturn() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The list is paused and stopped as if the add screen covered it; resuming it later checks
        // that it reloads the new row.
        main.pause().stop();
        AddNote activity = open("Shopping", "eggs");
        click(activity, R.id.addNoteButton);
        // A second click and then a back press still leave one row, as the size check below shows.
        click(activity, R.id.addNoteButton);
        activity.onBackPressed();

        assertEquals(1, rows().size());
        Note note = rows().get(0);
        assertEquals("Shopping", note.title);
        assertEquals("eggs", note.subject);
        assertTrue(note.createdDateTime.matches(STAMP));
        // A new note starts with its modified stamp equal to its created stamp.
        assertEquals(note.createdDateTime, note.modifiedDateTime);
        assertEquals("", note.reminderDateTime);
        assertEquals("Note added", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        main.restart().start().resume();
        idle();
        assertEquals(1, main.get().recyclerView.getChildCount());
    }

    @Test
    public void backPressStoresTheNoteOnlyWhenTitleOrBodyHasText() {
        open("", "body only").onBackPressed();
        // A back press with only body text stores a row whose title is empty.
        assertEquals(Arrays.asList(""), titles(rows()));

        AddNote empty = open("", "");
        // With both fields empty, neither the button nor the back press adds to the one row stored
        // just before.
        click(empty, R.id.addNoteButton);
        empty.onBackPressed();
        assertEquals(1, rows().size());
    }

    @Test
    public void colourPickerSetsTheSolidColourAndItIsSaved() {
        AddNote activity = open("Red", "");
        click(activity, R.id.add_note_color);
        Dialog picker = pickSwatch(1);

        assertEquals(Color.RED, ((ColorDrawable) activity.noteLayout.getBackground()).getColor());
        assertFalse(picker.isShowing());
        click(activity, R.id.addNoteButton);
        Note note = rows().get(0);
        assertEquals(Color.RED, note.color);
        // selectedColor 0 marks solid mode, and the picked swatch's colour lands in color.
        assertEquals(0, note.selectedColor);
    }

    @Test
    public void gradientPaintsThreeColoursThatSurviveRotationAndAreSaved() {
        AddNote activity = open("Gradient", "");
        click(activity, R.id.gradientButton);
        int[] colors = ((GradientDrawable) activity.noteLayout.getBackground()).getColors();
        // The gradient is built from exactly three colours.
        assertEquals(3, colors.length);

        // recreate() rebuilds the activity as a rotation does; the gradient must come back with
        // equal colours, and the title is typed again on the new instance before saving.
        controller.recreate();
        idle();
        activity = controller.get();
        assertTrue(Arrays.equals(colors, ((GradientDrawable) activity.noteLayout.getBackground()).getColors()));
        activity.titleEdit.setText("Gradient");
        click(activity, R.id.addNoteButton);

        Note note = rows().get(0);
        // selectedColor 1 marks gradient mode, and the three random colour columns hold the
        // gradient's colours in order.
        assertEquals(1, note.selectedColor);
        assertTrue(Arrays.equals(colors, new int[]{note.randomColor1, note.randomColor2, note.randomColor3}));
        // Back in the list the row is painted with the same gradient.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        GradientDrawable row = (GradientDrawable) main.get().recyclerView.getChildAt(0).getBackground();
        assertTrue(Arrays.equals(colors, row.getColors()));
    }

    @Test
    public void galleryAsksForStorageThenMarksThePickedImage() {
        AddNote activity = open("", "");
        click(activity, R.id.galleryButton);
        // 1001 is the request code the screen uses when it asks for storage access; the denied
        // answer then shows the toast checked next.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(1001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the same button starts an ACTION_PICK for a result
        // instead of asking again.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(activity, R.id.galleryButton);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        // The media store's answer: one row holding the image's path.
        shadowOf(activity.getContentResolver()).setCursor(image, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndexOrThrow(String column) { return 0; }
            public String getString(int column) { return "/sdcard/DCIM/7.jpg"; }
            public void close() { }
        });
        // Delivering the result with the picked URI leads the screen to look up the path and put
        // an image at index 2 of the body field's compound drawables, the end side.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));

        assertEquals("ok", ShadowToast.getTextOfLatestToast());
        assertNotNull(activity.subjectEdit.getCompoundDrawables()[2]);
    }
}
