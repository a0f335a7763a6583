/*
 * Shows one existing note for editing, taking its id, text, colors and reminder fields from the
 * launching intent's extras and, after a recreation, from the state saved in onSaveInstanceState.
 * The fields chosenColor, randomColor1 to randomColor3, selectedColor and the three reminder
 * strings are shared state: onCreate and the menu handlers set them, and updateNote writes them
 * back to NoteDatabase with fresh edit stamps. selectedColor picks the background: 0 paints
 * chosenColor, and 1 paints a left-to-right gradient of the three random colors. The options menu
 * shares the note as a PNG of resultView or as plain text, starts the date-then-time reminder
 * flow, deletes the note, or opens a color picker.
 */
package com.jaltetro.note;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.notes.DeleteConfirmListener;
import app.notes.NoteDatabase;
import app.notes.ReminderTimeSetListener;

import lib.color.picker.dialog.ColorPickerDialog;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class EditNote extends AppCompatActivity {
    /**
     * Background mode, 0 for solid chosenColor and 1 for the randomColor1 to randomColor3
     * gradient; the color menu item sets it to 0 and selectGD sets it to 1.
     */
    public int selectedColor;
    public TextView resultView;
    public ColorPickerDialog colorPicker;
    public int randomColor1;
    public int randomColor2;
    public int randomColor3;
    public int chosenColor;
    public Intent noteIntent;
    public NoteDatabase noteDatabase;
    public EditText titleEdit;
    public EditText subjectEdit;
    public TextView lastEditedView;
    public MenuItem colorMenuItem;
    public SharedPreferences preferences;
    public boolean firstRunActive;
    public AlarmManager alarmManager;
    public PendingIntent reminderIntent;
    /**
     * updateNote keeps a reminder only when all three strings are non-empty, and writes all three
     * as empty otherwise.
     */
    public String reminderDate = "", reminderTime = "", reminderDateTime = "";
    public LinearLayout noteLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_note);
        // The same preferences file holds the FirstRunActive flag that the reminder menu item
        // clears, so the auto-start prompt is offered only once across launches.
        preferences = this.getSharedPreferences("note", Context.MODE_PRIVATE);
        // ensure it's run only at the first run.
        firstRunActive = preferences.getBoolean("FirstRunActive", true);
        noteDatabase = NoteDatabase.getInstance(this);
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        noteLayout = findViewById(R.id.linearEditNote);
        titleEdit = findViewById(R.id.editNoteTitle);
        subjectEdit = findViewById(R.id.editNoteSubject);
        resultView = findViewById(R.id.textViewForResult);
        lastEditedView = findViewById(R.id.editNote_lastEdited);
        noteIntent = getIntent();
        // Reading extras requires the intent to carry a Bundle; missing title and subject keys
        // fall back to empty text.
        titleEdit.setText(noteIntent.getExtras().getString("note_title", ""));
        subjectEdit.setText(noteIntent.getExtras().getString("note_subject", ""));
        lastEditedView.setText("Last edit: " + noteIntent.getExtras().getString("modifiedDateTime", ""));
        // Missing int keys read as 0, so a note without color extras gets chosenColor 0, which is
        // fully transparent, and solid mode.
        chosenColor = noteIntent.getExtras().getInt("color");
        randomColor1 = noteIntent.getExtras().getInt("randomColor1");
        randomColor2 = noteIntent.getExtras().getInt("randomColor2");
        randomColor3 = noteIntent.getExtras().getInt("randomColor3");
        selectedColor = noteIntent.getExtras().getInt("selectedColor");
        // These getString calls have no default, so an absent key leaves the field null rather
        // than empty.
        reminderDate = noteIntent.getExtras().getString("reminderDate");
        reminderTime = noteIntent.getExtras().getString("reminderTime");
        reminderDateTime = noteIntent.getExtras().getString("reminderDateTime");
        // A non-null bundle means the activity is being recreated, so the saved values replace the
        // intent's and unsaved color and reminder choices survive a rotation.
        if (savedInstanceState != null) {
            reminderDate = savedInstanceState.getString("savedfullReminderDate");
            reminderTime = savedInstanceState.getString("savedfullReminderTime");
            reminderDateTime = savedInstanceState.getString("savedfullReminderDateTime");
            chosenColor = savedInstanceState.getInt("savedchosenColor");
            randomColor1 = savedInstanceState.getInt("savedrandomColor1");
            randomColor2 = savedInstanceState.getInt("savedrandomColor2");
            randomColor3 = savedInstanceState.getInt("savedrandomColor3");
            selectedColor = savedInstanceState.getInt("savedselectedColor");
        }
        // Any selectedColor other than 0 or 1 leaves the layout's own background in place.
        if (selectedColor == 0) {
            noteLayout.setBackgroundColor(chosenColor);
            resultView.setBackgroundColor(chosenColor);
        } else if (selectedColor == 1) {
            // The gradient is rebuilt from the stored colors the same way selectGD builds it, and
            // one drawable object is set on both views.
            GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                    randomColor1,
                    randomColor2,
                    randomColor3});
            noteLayout.setBackground(gd);
            resultView.setBackground(gd);
        }
        // resultView is the view that share_as_picture renders; this class sets its text only
        // here, from the values just loaded into the fields.
        resultView.setText(titleEdit.getText().toString()
                + "\n" +
                subjectEdit.getText().toString());
    }

    /**
     * The date is formatted as a two-digit day and month followed by a four-digit year, in the
     * default locale and time zone; updateNote stores it with currentTime and currentDateTime as
     * the edit stamps.
     */
    public final String currentDate() {
        return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    }

    /**
     * Uses the 24-hour clock with seconds, so 2:05:09 pm formats as 14:05:09.
     */
    public final String currentTime() {
        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    public final String currentDateTime() {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date());
    }

    /**
     * nextInt(255) yields 0 to 254, so each channel stops one short of full intensity and pure
     * white is never produced; Color.rgb always sets alpha to 255.
     */
    public final int randomColor() {
        Random rnd = new Random();
        return Color.rgb(rnd.nextInt(255), rnd.nextInt(255), rnd.nextInt(255));
    }

    /**
     * Takes a View so it can serve as a click handler. It saves only when at least one of title
     * and subject is non-empty; with both empty, nothing is written and no toast is shown.
     */
    public void updateNote(View view) {
        if (noteDatabase != null) {
            //check if all fields aren't emptied.
            if (!titleEdit.getText().toString().equals("") || !subjectEdit.getText().toString().equals("")) {
                //check if reminder is set !
                if (!reminderDate.equals("") && !reminderTime.equals("") && !reminderDateTime.equals("")) {
                    // The row is addressed by the note_id extra. The colors come from the current
                    // fields, so a color change is stored only by this call.
                    noteDatabase.updateNote(
                            noteIntent.getExtras().getString("note_id"),
                            titleEdit.getText().toString(),
                            subjectEdit.getText().toString(),
                            currentDate(), currentTime(), currentDateTime(),
                            chosenColor, randomColor1, randomColor2, randomColor3, selectedColor,
                            reminderDate, reminderTime, reminderDateTime
                    );
                } else {
                    noteDatabase.updateNote(
                            noteIntent.getExtras().getString("note_id"),
                            titleEdit.getText().toString(),
                            subjectEdit.getText().toString(),
                            currentDate(), currentTime(), currentDateTime(),
                            chosenColor, randomColor1, randomColor2, randomColor3, selectedColor,
                            "", "", "");
                }
                Toast.makeText(this, getString(R.string.note_updated), Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Tints the color item's icon with chosenColor, so the toolbar shows the current solid color.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_note, menu);
        colorMenuItem = menu.findItem(R.id.edit_note_color);
        Drawable newIcon = colorMenuItem.getIcon();
        if (newIcon != null) {
            // set your color filter
            newIcon.mutate();
            // mutate() is called first to give this icon its own state, so the filter does not
            // tint other users of the same drawable resource.
            newIcon.setColorFilter(chosenColor, PorterDuff.Mode.SRC_ATOP);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Renders resultView into an ARGB bitmap of its current size, so the view must already
            // be laid out; a zero width or height makes createBitmap throw.
            case R.id.share_as_picture:
                //get the views bitmap
                Bitmap bitmap = Bitmap.createBitmap(resultView.getWidth(), resultView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                Drawable bgDrawable = resultView.getBackground();
                // The background is drawn first, or white when there is none, so the PNG has no
                // transparent backdrop behind the text.
                if (bgDrawable != null) bgDrawable.draw(canvas);
                else canvas.drawColor(Color.WHITE);
                resultView.draw(canvas);

                //get the image's file location
                String filename = "image";
                // The PNG always goes to images/image.png in the cache directory and replaces the
                // previous share; a write failure is only logged, and the share below still points
                // at that path.
                File file = new File(this.getCacheDir(), "images");
                FileOutputStream outputStream;
                try {
                    file.mkdirs();
                    outputStream = new FileOutputStream(file + "/" + filename + ".png");
                    // The quality value is ignored for PNG, which is lossless.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }

                //create a file to write bitmap data
                File imagePath = new File(this.getCacheDir(), "images");
                File newFile = new File(imagePath, filename + ".png");
                // The authority must match a FileProvider declared for this app that covers the
                // cache images folder; otherwise getUriForFile throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(this, "com.jaltetro.note.fileprovider", newFile);
                if (contentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    // The read grant lets the receiving app open the content URI without any
                    // storage permission.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.note_app_download)
                            + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    // setType clears the data URI set just above, so the image reaches the
                    // receiver only through EXTRA_STREAM.
                    shareIntent.setType("image/png");
                    // The chooser starts only when some activity handles image/png sends;
                    // otherwise the tap does nothing.
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_name)));
                    }
                }
                return true;
            case R.id.share_as_text:
                // Title and subject come from the launching intent, not from the edit fields, so
                // text typed since opening is not shared.
                String title = noteIntent.getExtras().getString("note_title", "");
                String subject = noteIntent.getExtras().getString("note_subject", "");
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, title + "\n" + subject
                        + "\n\n" + getString(R.string.note_app_download)
                        + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
                startActivity(Intent.createChooser(sendIntent, "My share"));
                return true;
            case R.id.edit_note_reminder: {
                // On first use only, this offers to open a device-specific auto-start settings
                // screen, chosen by Build.MANUFACTURER, before any reminder is set.
                if (firstRunActive) {
                    try {
                        Intent intent = new Intent();
                        String manufacturer = Build.MANUFACTURER;
                        if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                            //para o sistema Xiaomi
                            intent.setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
                        } else if ("oppo".equalsIgnoreCase(manufacturer)) {
                            //para o sistema Oppo
                            intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"));
                        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
                            //para o sistema Vivo
                            intent.setComponent(new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"));
                        } else if ("Letv".equalsIgnoreCase(manufacturer)) {
                            //para o sistema Letv
                            intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"));
                        } else if ("Honor".equalsIgnoreCase(manufacturer)) {
                            //para o sistema Honor
                            intent.setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
                        }

                        // The dialog appears only when the chosen component resolves on this
                        // device; otherwise the date picker opens at once. When the dialog does
                        // appear, no date picker follows on this tap, and the next tap goes
                        // straight to the picker.
                        List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        if (list.size() > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(getString(R.string.device_company, manufacturer));
                            builder.setPositiveButton(getString(R.string.enable_auto_start), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton(getString(R.string.cancel), null);
                            builder.create().show();
                        } else {
                            showDatePicker();
                        }

                    } catch (Exception e) {
                    }

                    // update firstRunActive
                    firstRunActive = false;
                    // The flag is cleared even when an exception was swallowed by the empty catch,
                    // so this branch runs once; apply() writes it asynchronously.
                    preferences.edit().putBoolean("FirstRunActive", false).apply();
                } else {
                    showDatePicker();
                }
                return true;
            }
            case R.id.edit_note_delete:
                // The positive button hands this activity to DeleteConfirmListener, and cancel
                // only closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.note_delete));
                builder.setPositiveButton("DELETE", new DeleteConfirmListener(this));
                builder.setNegativeButton(getString(R.string.cancel), null);
                //Creating dialog box
                AlertDialog dialog = builder.create();
                dialog.show();

                return true;
            case R.id.edit_note_color:
                // Solid mode is chosen as soon as the picker opens, before any color is picked;
                // the picker starts from a fixed near-white color rather than the current one.
                selectedColor = 0;
                // create color picker
                colorPicker = new ColorPickerDialog(this, Color.parseColor("#FAFAFA"));
                colorPicker.setAutoDismiss(true);
                colorPicker.setTitle(getString(R.string.color_picker));
                // Picking a color stores it in chosenColor and retints the tapped item's icon;
                // both views are repainted inside the icon null check.
                colorPicker.listener = new ColorPickerDialog.OnColorSelectedListener() {
                    @Override
                    public void onColorSelected(int color) {
                        chosenColor = color;

                        Drawable newIcon = item.getIcon();
                        if (newIcon != null) {
                            // set your color filter
                            newIcon.mutate();
                            newIcon.setColorFilter(chosenColor, PorterDuff.Mode.SRC_ATOP);
                            noteLayout.setBackgroundColor(chosenColor);
                            resultView.setBackgroundColor(chosenColor);
                        }
                    }
                };
                colorPicker.show();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The keys here must match the ones read back in onCreate; the edit fields restore their own
     * text through the framework.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("savedfullReminderDate", reminderDate);
        outState.putString("savedfullReminderTime", reminderTime);
        outState.putString("savedfullReminderDateTime", reminderDateTime);
        outState.putInt("savedchosenColor", chosenColor);
        outState.putInt("savedrandomColor1", randomColor1);
        outState.putInt("savedrandomColor2", randomColor2);
        outState.putInt("savedrandomColor3", randomColor3);
        outState.putInt("savedselectedColor", selectedColor);
    }

    /**
     * Opens a date picker at today's date. Choosing a date opens a 24-hour time picker at the
     * current time, and its ReminderTimeSetListener receives the chosen day, month and year. The
     * month is zero-based as DatePicker reports it, so March arrives as 2.
     */
    public void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(
                this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar calendar = Calendar.getInstance();
                        int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute = calendar.get(Calendar.MINUTE);
                        //Create time picker dialog
                        TimePickerDialog timePickerDialog = new TimePickerDialog(EditNote.this, new ReminderTimeSetListener(EditNote.this, dayOfMonth, month, year), hour, minute, true);
                        //Show time picker
                        timePickerDialog.show();
                    }
                },
                year, month, dayOfMonth);
        // The minimum is set to now minus one second, so today stays selectable while past days
        // are blocked.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    /**
     * Click handler that switches to gradient mode with three fresh random colors; they stay only
     * in the fields until updateNote stores them.
     */
    public void selectGD(View view) {
        selectedColor = 1;
        randomColor1 = randomColor();
        randomColor2 = randomColor();
        randomColor3 = randomColor();
        // set on <LinearLayout>
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                randomColor1,
                randomColor2,
                randomColor3});
        noteLayout.setBackground(gd);
        resultView.setBackground(gd);
    }
}
