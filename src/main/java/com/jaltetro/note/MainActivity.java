/*
 * Shows the stored notes in a RecyclerView and handles opening, adding, selecting, deleting,
 * sorting and searching them. Notes load from NoteDatabase into the notes list. NoteListAdapter
 * holds references to that same list and to selectedNotes, so most handlers change the lists in
 * place and then call notifyDataSetChanged. A long press starts an ActionMode driven by
 * multiSelectCallback, after which taps toggle selection, and onOptionOne treats option 1 as
 * deleting the selection from the database. The sort dialog re-queries the notes table in a chosen
 * order, a search intent filters the list by title prefix, and onRestart reloads everything from
 * getAllNotes.
 */
package com.jaltetro.note;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.text.TextHelper;

import app.notes.DialogShowThread;
import app.notes.FirstOptionListener;
import app.notes.Note;
import app.notes.NoteDatabase;
import app.notes.NoteListAdapter;
import app.notes.NoteTouchListener;
import app.notes.OptionsDialog;
import app.notes.SecondOptionListener;
import app.notes.ThirdOptionListener;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Implements OptionsDialog.Listener and passes itself to the OptionsDialog constructor in
 * onCreate; the delete confirmation's button listeners are built around that OptionsDialog.
 */
public class MainActivity extends AppCompatActivity implements OptionsDialog.Listener {
    /**
     * Created in onCreate with the notes and selectedNotes lists. refreshAdapter reassigns its
     * notes and selectedNotes fields, and onOptionOne rebuilds its separate allNotes list.
     */
    public NoteListAdapter adapter;
    public RecyclerView recyclerView;
    public NoteDatabase noteDatabase;
    public OptionsDialog dialogHelper;
    /**
     * Non-null only from the long press that calls startSupportActionMode until
     * onDestroyActionMode sets it back to null. toggleNoteSelection does nothing while it is null.
     */
    public ActionMode actionMode;
    /**
     * Set to the menu inflated from menu_multi_select in onCreateActionMode.
     */
    public Menu multiSelectMenu;
    /**
     * Both managers are built once in onCreate, and the action_order item swaps between these same
     * two instances rather than creating new ones.
     */
    public RecyclerView.LayoutManager linearLayoutManager;
    public StaggeredGridLayoutManager staggeredLayoutManager;
    public FloatingActionButton addButton;
    /**
     * Used together with receiverComponent only for the enable call at the end of onCreate.
     */
    public PackageManager packageManager;

    public ComponentName receiverComponent;
    /**
     * Becomes true on the first long press and false again in onDestroyActionMode. While it is
     * true, a plain tap toggles selection instead of opening the editor.
     */
    public boolean isMultiSelecting = false;
    /**
     * This is the list the adapter displays. Code clears and refills this one object rather than
     * replacing it, because the adapter keeps the reference it was given in onCreate.
     */
    public ArrayList<Note> notes = new ArrayList<Note>();
    /**
     * Holds the notes chosen in multi-select, in the order they were tapped. onDestroyActionMode
     * swaps in a fresh empty list, which is why refreshAdapter hands the current reference back to
     * the adapter.
     */
    public ArrayList<Note> selectedNotes = new ArrayList<Note>();
    /**
     * Emptied at the start of onNewIntent.
     */
    public ArrayList<Note> searchResults = new ArrayList<Note>();
    /**
     * Maps each note id to its index in the getAllNotes order read during onCreate. For notes with
     * ids 7, 3 and 9 in that order, it holds 7 to 0, 3 to 1 and 9 to 2.
     */
    public HashMap<Integer, Integer> notePositions = new HashMap<Integer, Integer>();
    public ArrayList<Note> loadedNotes = new ArrayList<Note>();
    /**
     * Serves as the running index while notePositions is filled in onCreate, and is reset to 0
     * once the map is complete.
     */
    public int noteIndex = 0;
    /**
     * False means the linear manager is active, which matches the manager set in onCreate.
     */
    public boolean isGridLayout = false;
    /**
     * Each of these flags sets the direction of the next sort on its own field. True sorts
     * ascending, then the handler flips the flag, so repeated taps alternate ascending,
     * descending, ascending. A flag flips only when noteDatabase is non-null, and the flags are
     * independent of one another.
     */
    public boolean sortByModifiedAscending = true;
    public boolean sortByCreatedAscending = true;
    public boolean sortByTitleAscending = true;
    public boolean sortByReminderAscending = true;
    /**
     * Assigned when the sort dialog is created. The option click listeners read it to dismiss the
     * dialog; this works because a click can only arrive after builder.create() has set the field
     * and show() has run.
     */
    public AlertDialog sortDialog;

    /**
     * Option 1 is the value the delete confirmation's positive listener is built with, and here it
     * removes the selected notes. Option 2 adds a note, and any other value has no effect.
     */
    @Override
    public void onOptionOne(int option) {
        switch (option) {
            case 1:
                // With an empty selection, the notes, the adapter and the action mode are all left
                // as they are.
                if (selectedNotes.size() > 0) {
                    // The loop walks selectedNotes rather than notes, so removing from notes
                    // inside it does not shift the indexes being iterated.
                    for (int i = 0; i < selectedNotes.size(); i++) {
                        if (noteDatabase != null) {
                            // The database delete takes the id as a string. Both it and the
                            // in-memory removal run only when noteDatabase is non-null, so the two
                            // are skipped together.
                            noteDatabase.deleteNote(String.valueOf(selectedNotes.get(i).id));
                            notes.remove(selectedNotes.get(i));
                        }
                    }

                    // adapter.allNotes is a separate list from adapter.notes, and it is rebuilt
                    // here from the now shorter notes list.
                    adapter.allNotes.clear();
                    adapter.allNotes.addAll(notes);
                    adapter.notifyDataSetChanged();
                    // Finishing the mode runs onDestroyActionMode, which empties the selection and
                    // refreshes the adapter.
                    if (actionMode != null) actionMode.finish();
                }
                break;
            case 2:

                if (actionMode != null) actionMode.finish();
                // The title and subject carry the current list size as a suffix; with 4 notes
                // shown, the new note reads Name4 and Designation4. The note is added only to the
                // in-memory list with no database call, so the next loadNotes, for example in
                // onRestart, leaves it out.
                Note note = new Note(TextHelper.startBuilder("Name").append(notes.size()).toString(), TextHelper.startBuilder("Designation").append(notes.size()).toString());

                notes.add(note);
                adapter.notifyDataSetChanged();
                break;
        }

    }

    /**
     * Left empty, so a call here changes no notes, no selection and no action mode.
     */
    @Override
    public void onOptionTwo(int option) {

    }

    /**
     * Empty like onOptionTwo.
     */
    @Override
    public void onOptionThree(int option) {

    }

    /**
     * Adds the note at position to the selection, or removes it if it is already there, then shows
     * the selection count as the action mode title. Position indexes notes, which is the same list
     * object the adapter shows. When the last note is deselected, the title is cleared and the
     * mode is finished, which leads to onDestroyActionMode. Example: with notes A, B and C and A
     * already selected, tapping position 1 gives [A, B] and title 2.
     */
    public void toggleNoteSelection(int position) {
        if (actionMode != null) {
            // Selected notes are taken from notes itself, so contains and remove find the same
            // objects that are shown.
            if (selectedNotes.contains(notes.get(position)))
                selectedNotes.remove(notes.get(position));
            else
                selectedNotes.add(notes.get(position));

            if (selectedNotes.size() > 0)
                actionMode.setTitle(String.valueOf(selectedNotes.size()));
            else {
                actionMode.setTitle("");
                actionMode.finish();
            }

            refreshAdapter();
        }
    }

    /**
     * Copies the activity's current list references into the adapter before notifying it.
     * onDestroyActionMode replaces selectedNotes with a new object, so without this step the
     * adapter would still point at the old selection.
     */
    public void refreshAdapter() {
        adapter.selectedNotes = selectedNotes;
        adapter.notes = notes;
        adapter.notifyDataSetChanged();
    }

    /**
     * The order of setup matters. Notes are loaded before the adapter is built so it starts with
     * data. The adapter and layout managers must also exist before the touch listener and the menu
     * handlers use them.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The instance may be null, and every database use in this class checks for that.
        noteDatabase = NoteDatabase.getInstance(this);

        if (noteDatabase != null) {
            // This is a second read of all notes, kept in loadedNotes and separate from the notes
            // list that loadNotes fills; it only feeds the id-to-index map.
            loadedNotes = noteDatabase.getAllNotes();
            for (Note note :loadedNotes) {
                notePositions.put(note.id, noteIndex);
                noteIndex++;
            }

            // The counter has served its purpose once the map is built, so it returns to 0.
            noteIndex = 0;
        }

        // Passes this activity as the OptionsDialog listener. The delete action later reads the
        // dialog's activity field and stores the built AlertDialog in its dialog field.
        dialogHelper = new OptionsDialog(this);

        recyclerView = findViewById(R.id.recycler_view);
        // Fills notes before the adapter is constructed below, so the first layout already shows
        // the stored notes.
        loadNotes();

        // The adapter keeps these two list objects, so later in-place changes appear after
        // notifyDataSetChanged.
        adapter =new NoteListAdapter(this, notes, selectedNotes);

        // A vertical, non-reversed list is shown first; the staggered manager below is only used
        // after the first layout toggle.
        linearLayoutManager =new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        // Two spans, vertical.
        staggeredLayoutManager =new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        // The click and long-click callbacks below receive the touched row's position and route it
        // according to whether multi-select is on.
        NoteTouchListener touchListener = new NoteTouchListener(this, recyclerView, new NoteTouchListener.SelectionListener() {
            @Override
            public void onItemLongClick(RecyclerView recyclerView, View view, int position) {
                // A long press starts multi-select, then selects the pressed note.
                if (!isMultiSelecting) {
                    isMultiSelecting = true;
                    // startSupportActionMode shows the contextual bar and calls
                    // multiSelectCallback.onCreateActionMode to inflate its menu. The returned
                    // mode is kept so that toggleNoteSelection can update its title.
                    actionMode = startSupportActionMode(multiSelectCallback);
                }
                // This runs after the mode exists, because toggleNoteSelection ignores calls while
                // actionMode is null; that is what lets the pressed note be selected right away. A
                // long press during multi-select simply toggles, like a tap.
                toggleNoteSelection(position);
            }

            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                // While multi-select is on, a tap changes the selection instead of opening the
                // editor.
                if (isMultiSelecting)
                    toggleNoteSelection(position);
                else {
                    Intent intent =new Intent(MainActivity.this, EditNote.class);
                    // The note is taken from adapter.notes so the position refers to the list
                    // being shown. The keys must match those EditNote reads.
                    Note note = adapter.notes.get(position);
                    // The id is passed as a string; the other extras copy the note's stored fields
                    // one by one.
                    intent.putExtra("note_id", String.valueOf(note.id));
                    intent.putExtra("note_title", note.title);
                    intent.putExtra("note_subject", note.subject);
                    intent.putExtra("modifiedDateTime", note.modifiedDateTime);
                    intent.putExtra("color", note.color);
                    intent.putExtra("randomColor1", note.randomColor1);
                    intent.putExtra("randomColor2", note.randomColor2);
                    intent.putExtra("randomColor3", note.randomColor3);
                    intent.putExtra("selectedColor", note.selectedColor);
                    intent.putExtra("reminderDate", note.reminderDate);
                    intent.putExtra("reminderTime", note.reminderTime);
                    intent.putExtra("reminderDateTime", note.reminderDateTime);
                    // Edits made in EditNote appear when the user returns, since onRestart reloads
                    // the list.
                    startActivity(intent);
                }
            }
        });
        recyclerView.addOnItemTouchListener(touchListener);

        addButton = findViewById(R.id.fab);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // AddNote is started without extras or a result request; the new note shows up
                // after returning, through onRestart.
                Intent i =new Intent(MainActivity.this, AddNote.class);
                startActivity(i);
            }
        });

        packageManager = getPackageManager();
        receiverComponent = new ComponentName(this, DeviceBootReceiver.class);
        // Enables the DeviceBootReceiver component each time this activity is created.
        // DONT_KILL_APP keeps the app process running while the component state changes.
        packageManager.setComponentEnabledSetting(receiverComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this search intent instead of the one that
        // started the activity.
        setIntent(intent);

        searchResults.clear();
        // Intents other than ACTION_SEARCH leave the list unchanged.
        if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String searchTerm=intent.getStringExtra(SearchManager.QUERY);

            // Shows the raw query before it is lowercased.
            Toast.makeText(this, searchTerm, Toast.LENGTH_SHORT).show();
            // Lowercasing both the query and each title makes the prefix match ignore case.
            searchTerm = searchTerm.toLowerCase();

            if(searchTerm.length() > 0) {

                // Removal goes through the iterator so the list can shrink while it is walked;
                // calling notes.remove inside this loop would throw
                // ConcurrentModificationException.
                Iterator<Note> iterator = notes.iterator();

                while(iterator.hasNext()) {
                    Note note = iterator.next();
                    String title =note.title.toLowerCase();

                    // Keeps only titles that start with the query; for query gro, Groceries and
                    // grocery run stay and Big groceries is removed. Filtering acts on the current
                    // notes list, so a second search narrows the first one's result until
                    // loadNotes restores the full set.
                    if(!title.startsWith(searchTerm)){
                        iterator.remove();
                    }
                }

                adapter.notifyDataSetChanged();
            }else{
                loadNotes();
                adapter.notifyDataSetChanged();
            }

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the search menu and links its SearchView to this activity's searchable
        // configuration, so a submitted query is sent as an ACTION_SEARCH intent carrying the text
        // under SearchManager.QUERY.
        getMenuInflater().inflate(R.menu.search, menu);
        SearchView search =(SearchView) menu.findItem(R.id.action_search).getActionView();
        SearchManager searchManager = (SearchManager) getSystemService(SEARCH_SERVICE);
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // Returning false lets the SearchView apply its default submit handling, which sends
            // that search intent.
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Returning false here as well means typing does not filter the list live; only a
            // submitted query filters it.
            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * Handles the home button, the sort dialog and the layout toggle; other items go to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem option) {
        switch (option.getItemId()) {
            case android.R.id.home:
                // The home button behaves like the back key.
                onBackPressed();

                return true;
            case R.id.action_sort:
                // A new dialog, view and color animator are built each time the sort item is
                // tapped.
                AlertDialog.Builder builder =new AlertDialog.Builder(this);
                // No parent is given when inflating, because the view is attached later through
                // builder.setView.
                View dialogView = getLayoutInflater().inflate(R.layout.custom_sort, null);

                final TextView byModifiedTime = dialogView.findViewById(R.id.byModifiedTime);
                final TextView byCreatedTime = dialogView.findViewById(R.id.byCreatedTime);
                final TextView byAlphabetically = dialogView.findViewById(R.id.byAlphabetically);
                final TextView byColor = dialogView.findViewById(R.id.byColor);
                final TextView byReminderTime = dialogView.findViewById(R.id.byReminderTime);

                // Each sort handler reads all rows from the notes table with its own ORDER BY,
                // builds one Note per row, and replaces the contents of notes with them. Because
                // the read comes from the database rather than the in-memory list, notes hidden by
                // a search come back. In-memory notes that were never saved are dropped.
                byModifiedTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(noteDatabase !=null){
                            if(sortByModifiedAscending){
                                // notes is cleared and refilled rather than replaced, so the
                                // adapter's reference keeps pointing at the shown data.
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by modifiedDateTime asc", null);
                                // On an empty table, moveToFirst finds no row and isAfterLast is
                                // true at once, so the loop builds nothing and notes ends empty.
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    // Values are looked up by column name, so they depend on the
                                    // notes table using these exact names, in whatever column
                                    // order.
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    // The constructor takes the seventeen values in this order.
                                    // Swapping two arguments of the same type would still compile
                                    // but would mix up the fields.
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                // Closing the database here means the next getReadableDatabase
                                // call opens it again.
                                readableDatabase.close();
                                notes.addAll(list);


                            }else{
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                // This is the same read as the ascending branch, differing only in
                                // sort direction.
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by modifiedDateTime desc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }
                            adapter.notifyDataSetChanged();
                            // The flag flips after sorting, so the next tap on this option
                            // reverses the order.
                            sortByModifiedAscending = !sortByModifiedAscending;


                        }

                        // Dismisses the dialog even when noteDatabase is null; dismissal also
                        // cancels the color animation through the dismiss listener.
                        sortDialog.dismiss();
                    }
                });

                // Uses the same pattern ordered by createdDateTime, with its own direction flag
                // that sorting by another field does not reset.
                byCreatedTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(noteDatabase !=null){
                            if(sortByCreatedAscending){
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by createdDateTime asc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }else{
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by createdDateTime desc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }
                            adapter.notifyDataSetChanged();
                            // Flips only this option's direction; the other three flags keep their
                            // state.
                            sortByCreatedAscending = !sortByCreatedAscending;


                        }

                        sortDialog.dismiss();
                    }
                });

                // Uses the same pattern ordered by note_title. Unlike the search filter, no
                // lowercasing is applied, so the order follows SQLite's comparison for that
                // column.
                byAlphabetically.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(noteDatabase !=null){
                            if(sortByTitleAscending){
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by note_title asc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }else{
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by note_title desc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }
                            adapter.notifyDataSetChanged();
                            // The next tap on the title option sorts in the other direction.
                            sortByTitleAscending = !sortByTitleAscending;


                        }

                        sortDialog.dismiss();
                    }
                });

                // The "by color" label cycles between the two colors while the sort dialog is
                // open; dismissing the dialog cancels the animation.
                ArgbEvaluator evaluator = new ArgbEvaluator();
                final int color1 = Color.BLUE;
                final int color2 = Color.RED;

                // The fraction runs from 0 to 1 over 400 ms, repeated without end in reverse, so the
                // label goes blue to red in 400 ms, back to blue in the next 400 ms, and so on.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                valueAnimator.setDuration(400); // milliseconds

                valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
                valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {

                        // Under REVERSE repeat mode the animated fraction runs 0 to 1 and then 1
                        // back to 0, which drives the back-and-forth color change.
                        float fractionAnim = animator.getAnimatedFraction();
                        // evaluate mixes the two ARGB colors by the fraction: 0 gives pure blue, 1
                        // gives pure red, and values in between give colors between them.
                        int newColor=(Integer)evaluator.evaluate(fractionAnim, color1, color2);
                        byColor.setTextColor(newColor);


                    }

                });
                valueAnimator.start();


                // This option has no direction flag; the query has neither ASC nor DESC, so SQLite
                // sorts ascending and repeated taps give the same order. Notes with equal color
                // values have no defined order among themselves.
                byColor.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(noteDatabase !=null){
                            notes.clear();
                            ArrayList<Note> list = new ArrayList<Note>();
                            SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                            Cursor cursor = readableDatabase.rawQuery("select * from notes order by color", null);
                            cursor.moveToFirst();
                            while (!cursor.isAfterLast()) {
                                int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                        modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                cursor.moveToNext();
                            }
                            cursor.close();
                            readableDatabase.close();
                            notes.addAll(list);

                            adapter.notifyDataSetChanged();

                        }

                        sortDialog.dismiss();
                    }
                });

                // Uses the same pattern ordered by reminderDateTime, with its own direction flag.
                byReminderTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(noteDatabase !=null){
                            if(sortByReminderAscending){
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                // Rows whose reminderDateTime is NULL come first in the ascending
                                // query and last in the descending one, because SQLite orders NULL
                                // below all other values.
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by reminderDateTime asc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }else{
                                notes.clear();
                                ArrayList<Note> list = new ArrayList<Note>();
                                SQLiteDatabase readableDatabase = noteDatabase.getReadableDatabase();
                                Cursor cursor = readableDatabase.rawQuery("select * from notes order by reminderDateTime desc", null);
                                cursor.moveToFirst();
                                while (!cursor.isAfterLast()) {
                                    int id = cursor.getInt(cursor.getColumnIndex("note_id"));
                                    String title = cursor.getString(cursor.getColumnIndex("note_title"));
                                    String subject = cursor.getString(cursor.getColumnIndex("note_subject"));
                                    String createdDate = cursor.getString(cursor.getColumnIndex("createdDate"));
                                    String createdTime = cursor.getString(cursor.getColumnIndex("createdTime"));
                                    String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
                                    String modifiedDate = cursor.getString(cursor.getColumnIndex("modifiedDate"));
                                    String modifiedTime = cursor.getString(cursor.getColumnIndex("modifiedTime"));
                                    String modifiedDateTime = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
                                    int noteColor = cursor.getInt(cursor.getColumnIndex("color"));
                                    int randomColor1 = cursor.getInt(cursor.getColumnIndex("randomColor1"));
                                    int randomColor2 = cursor.getInt(cursor.getColumnIndex("randomColor2"));
                                    int randomColor3 = cursor.getInt(cursor.getColumnIndex("randomColor3"));
                                    int selectedColor = cursor.getInt(cursor.getColumnIndex("selectedColor"));
                                    String reminderDate = cursor.getString(cursor.getColumnIndex("reminderDate"));
                                    String reminderTime = cursor.getString(cursor.getColumnIndex("reminderTime"));
                                    String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
                                    list.add(new Note(id, title, subject, createdDate, createdTime, createdDateTime, modifiedDate, modifiedTime,
                                            modifiedDateTime, noteColor, randomColor1, randomColor2, randomColor3, selectedColor, reminderDate, reminderTime, reminderDateTime));
                                    cursor.moveToNext();
                                }
                                cursor.close();
                                readableDatabase.close();
                                notes.addAll(list);


                            }
                            adapter.notifyDataSetChanged();
                            // The next tap on the reminder option reverses the order.
                            sortByReminderAscending = !sortByReminderAscending;


                        }

                        sortDialog.dismiss();
                    }
                });

                // The option listeners above are attached before the dialog exists. sortDialog is
                // assigned on the next line, before any click can reach them.
                builder.setView(dialogView);
                sortDialog = builder.create();
                sortDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        // Stops the infinite repeat so the animator no longer updates the label
                        // after the dialog closes.
                        valueAnimator.cancel();
                    }
                });
                sortDialog.show();

                return true;
            // Switches between the single-column list and the two-column staggered grid. The
            // adapter and its data stay the same, so only the arrangement changes.
            case R.id.action_order:
                if(isGridLayout){
                    recyclerView.setLayoutManager(linearLayoutManager);
                }else{
                    recyclerView.setLayoutManager(staggeredLayoutManager);

                }
                isGridLayout = !isGridLayout;
                return true;
            default:
                // Items not handled here, such as the search item, are passed to the superclass.
                return super.onOptionsItemSelected(option);
        }
    }

    /**
     * Replaces the contents of notes with getAllNotes in place, so the adapter's reference stays
     * valid. When the database is null, the list is left unchanged. Callers must notify the
     * adapter themselves, as onNewIntent and onRestart do.
     */
    public void loadNotes() {
        if (noteDatabase != null) {
            notes.clear();
            notes.addAll(noteDatabase.getAllNotes());
        }
    }

    /**
     * Only delegates to the default, which starts the search UI with no extra app data.
     */
    @Override
    public boolean onSearchRequested() {
        return super.onSearchRequested();
    }

    /**
     * Android calls this when MainActivity comes back after another screen covered it, so reloading
     * here picks up notes added or edited in other screens. It also brings back the getAllNotes
     * order, which discards any sort chosen in the dialog and any search filter.
     */
    public void onRestart() {
        super.onRestart();



        // The reload comes before the notify so the adapter redraws from the refreshed list.
        loadNotes();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * A field initializer, so it exists as soon as the activity object does, before onCreate. It
     * is handed to startSupportActionMode by the long-press handler.
     */
    public ActionMode.Callback multiSelectCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Inflates the delete and select-all items; returning true lets the mode start.
            mode.getMenuInflater().inflate(R.menu.menu_multi_select, menu);
            multiSelectMenu = menu;
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu did not need updating.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                // Builds the confirmation dialog here, using the OptionsDialog's activity as
                // context. Each button listener is given that OptionsDialog and the option value
                // 1.
                case R.id.action_delete: {
                    // Ask for confirmation before deleting the selected notes
                    OptionsDialog dialog = dialogHelper;
                    // These texts come from string resources, and a button is added only when its
                    // text is non-empty.
                    String message = getString(R.string.note_delete_question);
                    String positiveText = getString(R.string.delete);
                    String negativeText = getString(R.string.cancel);
                    AlertDialog.Builder builder = new AlertDialog.Builder(dialog.activity);
                    if (!TextUtils.isEmpty("")) {
                        builder.setTitle("");
                    }
                    if (!TextUtils.isEmpty(message)) {
                        builder.setMessage(message);
                    }
                    if (!TextUtils.isEmpty(positiveText)) {
                        // The positive button listener carries option 1, the value onOptionOne
                        // handles as deleting the selection.
                        FirstOptionListener positiveListener = new FirstOptionListener(dialog, 1);
                        builder.setPositiveButton(positiveText, positiveListener);
                    }
                    if (!TextUtils.isEmpty("")) {
                        SecondOptionListener neutralListener = new SecondOptionListener(dialog, 1);
                        builder.setNeutralButton("", neutralListener);
                    }
                    if (!TextUtils.isEmpty(negativeText)) {
                        ThirdOptionListener negativeListener = new ThirdOptionListener(dialog, 1);
                        builder.setNegativeButton(negativeText, negativeListener);
                    } else {
                        try {
                            new DialogShowThread(dialog, builder).start();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // With cancel disabled, the back key and outside touches do not close the
                    // dialog, so the user must pick a button.
                    builder.setCancelable(false);
                    // Stores the created dialog on the OptionsDialog, so that object holds the
                    // dialog that is showing.
                    dialog.dialog = builder.create();
                    dialog.dialog.show();
                    return true;
                }
                // Select all works as a toggle. With fewer notes selected than shown, all are
                // selected and the count becomes the title; with all selected, the selection
                // clears and the mode ends. Example: 5 notes with 2 selected gives 5 selected and
                // title 5, and a second tap clears them and finishes. With an empty list, 0 equals
                // 0, so the tap just ends the mode.
                case R.id.action_selectAll:
                    if (actionMode != null) {
                        if (selectedNotes.size() < notes.size()) {
                            selectedNotes.clear();
                            selectedNotes.addAll(notes);
                            if (selectedNotes.size() > 0) actionMode.setTitle(String.valueOf(selectedNotes.size()));
                        } else if (selectedNotes.size() == notes.size()) {
                            selectedNotes.clear();
                            actionMode.finish();
                        }
                        // Refreshes in both branches so the highlights match the selection.
                        refreshAdapter();
                    }
                    return true;
                default:
                    // Returns false for items this callback does not handle, leaving them
                    // unconsumed.
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs however the mode ends, whether through finish from code or the bar's close
            // button. A fresh selection list replaces the old one, and refreshAdapter passes it on
            // so the highlights disappear.
            actionMode = null;
            isMultiSelecting = false;
            selectedNotes = new ArrayList<>();
            refreshAdapter();
        }
    };

}
