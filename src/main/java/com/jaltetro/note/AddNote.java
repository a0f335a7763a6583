/*
 * Lets the user write a new note with a title and subject, give it a background (one solid color
 * from a picker dialog, or a left-to-right gradient of three random colors) and save it to
 * NoteDatabase with the current date and time. A note is saved either by addNote or, if nothing
 * has been saved yet, when the user presses back. Both paths check the shared saved flag, so the
 * same note is not inserted twice. selectedColor records which background is active (0 solid, 1
 * gradient); onSaveInstanceState and onCreate carry it and the colors across recreation. A
 * separate path asks for storage permission, opens an image picker and marks the subject field
 * when an image comes back.
 */
package com.jaltetro.note;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.notes.NoteDatabase;

import lib.color.picker.dialog.ColorPickerDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AddNote extends AppCompatActivity {

    public NoteDatabase noteDb;
    public EditText titleEdit;
    public EditText subjectEdit;
    public LinearLayout noteLayout;
    /**
     * Solid background color, white until the user picks one; it is also stored with the note.
     */
    public int chosenColor;
    /**
     * Background mode: 0 shows chosenColor, 1 shows the gradient built from randomColor1 to
     * randomColor3.
     */
    public int selectedColor;
    /**
     * Becomes true once addNote has inserted successfully, and both save paths check it; onCreate
     * resets it to false, so it does not survive recreation.
     */
    public boolean saved;
    public MenuItem colorMenuItem;
    public ColorPickerDialog colorPicker;


    /**
     * The three gradient stops, regenerated together by selectGD and white until then.
     */
    public int randomColor1;
    public int randomColor2;
    public int randomColor3;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the picker launched with request code 1000 is handled; a
        // cancelled pick or any other request leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {
                Uri returnUri = data.getData();
                if (returnUri != null) {
                    // Asks the content resolver for the DATA column of the returned image URI.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    // Get the cursor
                    Cursor cursor = getContentResolver().query(returnUri,
                            filePathColumn, null, null, null);
                    // Move to first row
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
                        String imageDecode = cursor.getString(columnIndex);
                    }

                    cursor.close();
                    Toast.makeText(this, getString(R.string.ok), Toast.LENGTH_SHORT).show();
                    // The s1 drawable at the subject field's right edge is the visible sign that
                    // an image was picked; it is shown whether or not the cursor had a row.
                    subjectEdit.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.s1), null);
                }
            }
        }
    }



    @Override
    public void onBackPressed() {
        // Leaving saves a note only if it is unsaved and its title or subject is non-empty; saved
        // is not updated here, as the activity finishes right after.
        if (!saved) {
            if (noteDb != null && (!titleEdit.getText().toString().equals("") ||
                    !subjectEdit.getText().toString().equals(""))) {
                // Each currentX() call reads the clock separately, so the date, time and date-time
                // stamps can differ by a second if the clock ticks between calls.
                boolean insertNote = noteDb.insertNote(
                        titleEdit.getText().toString(),
                        subjectEdit.getText().toString(),
                        currentDate(),
                        currentTime(),
                        currentDateTime(),
                        currentDate(),
                        currentTime(),
                        currentDateTime(),
                        chosenColor
                        , randomColor1, randomColor2, randomColor3, selectedColor
                        , "", "", "");
                if (insertNote)
                    Toast.makeText(this, getString(R.string.note_added), Toast.LENGTH_SHORT).show();
            }
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add_note_color:
                // Choosing the color item switches to solid mode at once, even if the dialog is
                // then dismissed without a pick.
                selectedColor = 0;
                // The picker always opens with white preselected, whatever chosenColor currently
                // is.
                colorPicker = new ColorPickerDialog(AddNote.this, Color.WHITE);
                colorPicker.setAutoDismiss(true);
                colorPicker.setTitle(getString(R.string.color_picker));
                colorPicker.listener = new ColorPickerDialog.OnColorSelectedListener() {
                    // The parameter shadows the selectedColor field, so the picked color goes only
                    // to chosenColor and the mode field stays 0.
                    @Override
                    public void onColorSelected(int selectedColor) {
                        chosenColor = selectedColor;
                        Drawable drawable = item.getIcon();

                        if (drawable != null) {
                            // mutate() gives this icon its own drawable state, so the tint does
                            // not reach other users of the same resource; the background is
                            // repainted only when the item has an icon.
                            drawable.mutate();
                            drawable.setColorFilter(chosenColor, PorterDuff.Mode.SRC_ATOP);
                            noteLayout.setBackgroundColor(chosenColor);
                        }
                    }
                };
                colorPicker.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void addNote(View view) {
        // A note already saved from this screen is not inserted again.
        if (!saved && noteDb != null && (!titleEdit.getText().toString().equals("") ||
                !subjectEdit.getText().toString().equals(""))) {
            boolean insertNote = noteDb.insertNote(
                    titleEdit.getText().toString(),
                    subjectEdit.getText().toString(),
                    currentDate(),
                    currentTime(),
                    currentDateTime(),
                    currentDate(),
                    currentTime(),
                    currentDateTime(),
                    chosenColor
                    , randomColor1, randomColor2, randomColor3, selectedColor
                    , "", "", "");
            if (insertNote) {
                Toast.makeText(this, getString(R.string.note_added), Toast.LENGTH_SHORT).show();
                saved = true;
            }
        }
        // selectedColor returns to 0 after every call, saved or not, while the layout keeps
        // showing its current background.
        selectedColor = 0;
    }

    public void gallery(View view) {
        // From API 23 the storage permission is granted at run time. Request code 1001 routes the
        // answer to onRequestPermissionsResult, which opens the picker once the permission is
        // granted; older versions open it directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionStorage = checkSelfPermission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            );

            if (permissionStorage != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1001
                );
            } else launchGalleryPicker();
        } else launchGalleryPicker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        noteLayout = findViewById(R.id.linearAddNote);
        titleEdit = findViewById(R.id.addNoteTitle);
        subjectEdit = findViewById(R.id.addNoteSubject);

        // Defaults for a fresh screen: a white solid background.
        chosenColor = Color.WHITE;
        randomColor1 = Color.WHITE;
        randomColor2 = Color.WHITE;
        randomColor3 = Color.WHITE;
        selectedColor = 0;

        // On recreation the saved colors and mode replace the defaults; the keys must match the
        // ones written in onSaveInstanceState.
        if (savedInstanceState != null) {
            chosenColor = savedInstanceState.getInt("savedchosenColor");
            randomColor1 = savedInstanceState.getInt("savedrandomColor1");
            randomColor2 = savedInstanceState.getInt("savedrandomColor2");
            randomColor3 = savedInstanceState.getInt("savedrandomColor3");
            selectedColor = savedInstanceState.getInt("savedselectedColor");
        }

        // In mode 1 the gradient is rebuilt from the saved stops rather than from new random
        // colors, so it looks the same after a rotation.
        if (selectedColor == 0) noteLayout.setBackgroundColor(chosenColor);
        else if (selectedColor == 1) {
            int colors[] = {randomColor1, randomColor2, randomColor3};
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            noteLayout.setBackground(gradientDrawable);
        }

        noteDb = NoteDatabase.getInstance(this);
        saved = false;

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add_note, menu);
        colorMenuItem = menu.findItem(R.id.add_note_color);
        // Tints the color icon white to match the initial white background.
        Drawable drawable = colorMenuItem.getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1001:
                // An empty grantResults array counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    launchGalleryPicker();
                else
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are read back in onCreate.
        outState.putInt("savedchosenColor", chosenColor);
        outState.putInt("savedrandomColor1", randomColor1);
        outState.putInt("savedrandomColor2", randomColor2);
        outState.putInt("savedrandomColor3", randomColor3);
        outState.putInt("savedselectedColor", selectedColor);
    }

    public final String currentDate() {
        // Zero-padded day/month/year, the layout DeviceBootReceiver expects when it splits
        // reminder dates on "/".
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        return sdf.format(new Date());
    }

    public final String currentTime() {
        // 24-hour clock with hour and minute first, as DeviceBootReceiver expects when it splits
        // reminder times on ":".
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        return sdf.format(new Date());
    }

    public final String currentDateTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        return sdf.format(new Date());
    }

    public final void launchGalleryPicker() {
        // ACTION_PICK with an image MIME type lets any gallery app answer; the result comes back
        // to onActivityResult under request code 1000.
        Intent gallery = new Intent(Intent.ACTION_PICK);
        gallery.setType("image/*");
        startActivityForResult(gallery, 1000);
    }

    public void selectGD(View view) {
        // Each call switches to gradient mode and draws three fresh colors, so every tap gives a
        // new gradient.
        selectedColor = 1;

        randomColor1 = randomColor();
        randomColor2 = randomColor();
        randomColor3 = randomColor();
        int colors[] = {randomColor1, randomColor2, randomColor3};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        noteLayout.setBackground(gradientDrawable);
    }

    public final int randomColor() {
        // A new Random is created on each call. nextInt(255) gives each channel a value from 0 to
        // 254, and Color.rgb makes the result fully opaque; for example, 10, 200 and 30 give
        // 0xFF0AC81E.
        Random r = new Random();
        int red = r.nextInt(255);
        int green = r.nextInt(255);
        int blue = r.nextInt(255);
        return Color.rgb(red, green, blue);
    }

}
