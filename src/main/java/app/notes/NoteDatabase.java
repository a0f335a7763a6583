/*
 * Stores notes in one SQLite table, notes, through a shared helper that getInstance builds once
 * from the application context. Rows are written by insertNote, changed by updateNote or
 * updateReminder, read back as Note objects by getAllNotes and removed by deleteNote, the last
 * three matching on note_id passed as a string. Every method opens the database, runs one
 * statement and closes it again, so no connection is held between calls. The column names used
 * here must match those onCreate declares, since all reads and writes address columns by name.
 */
package app.notes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Note Database onUpgrade onCreate methods
 */
public class NoteDatabase extends SQLiteOpenHelper {
    /**
     * Shared helper returned by getInstance; it stays null until the first call and is then reused
     * for as long as the class stays loaded.
     */
    public static NoteDatabase instance;//instance of the database


    /**
     * Opens the file notes.db at schema version 1; the table itself is built in onCreate the first
     * time the file is opened, not here.
     */
    public NoteDatabase(@Nullable Context context) {
        //name database
        super(context, "notes.db", null, 1);

    }

    /**
     * Synchronized so two threads calling at once cannot each build a helper; the application
     * context is stored rather than the caller's, so an Activity passed in is not kept alive by
     * the static field.
     */
    public synchronized static NoteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new NoteDatabase(context.getApplicationContext());
        }
        return instance;
    }

    //get all notes
    public ArrayList<Note> getAllNotes() {
        // Reads every row with no ordering clause, so the list follows whatever order SQLite
        // returns; on an empty table moveToFirst finds no row, isAfterLast is true at once, and an
        // empty list comes back.
        ArrayList<Note> notes = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = this.getReadableDatabase();

        Cursor cursor = sqLiteDatabase.rawQuery(
                "select * from notes",
                null
        );

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // Each column is looked up by name on every row; the values go to the Note constructor
            // in the same order the table defines them, and reordering either side would silently
            // swap fields of the same type.
            int note_id          = cursor.getInt(cursor.getColumnIndex("note_id"));
            String noteTitle     = cursor.getString(cursor.getColumnIndex("note_title"));
            String subject       = cursor.getString(cursor.getColumnIndex("note_subject"));
            //created
            String createdDate     = cursor.getString(cursor.getColumnIndex("createdDate"));
            String createdTime     = cursor.getString(cursor.getColumnIndex("createdTime"));
            String createdDateTime = cursor.getString(cursor.getColumnIndex("createdDateTime"));
            //modified
            String modifiedDate      = cursor.getString(cursor.getColumnIndex("modifiedDate"));
            String modifiedTime      = cursor.getString(cursor.getColumnIndex("modifiedTime"));
            String modifiedDateTime  = cursor.getString(cursor.getColumnIndex("modifiedDateTime"));
            //colors
            int color            = cursor.getInt(cursor.getColumnIndex("color"));
            int randomColor1     = cursor.getInt(cursor.getColumnIndex("randomColor1"));
            int randomColor2     = cursor.getInt(cursor.getColumnIndex("randomColor2"));
            int randomColor3     = cursor.getInt(cursor.getColumnIndex("randomColor3"));
            int selectedColor    = cursor.getInt(cursor.getColumnIndex("selectedColor"));
            //reminder
            String reminderDate     = cursor.getString(cursor.getColumnIndex("reminderDate"));
            String reminderTime     = cursor.getString(cursor.getColumnIndex("reminderTime"));
            String reminderDateTime = cursor.getString(cursor.getColumnIndex("reminderDateTime"));
            notes.add(
                new Note(
                    note_id,
                    noteTitle,
                    subject,
                    //created
                    createdDate,
                    createdTime,
                    createdDateTime,
                    //modified
                    modifiedDate,
                    modifiedTime,
                    modifiedDateTime,
                    //colors
                    color,
                    randomColor1,
                    randomColor2,
                    randomColor3,
                    selectedColor,
                    //reminder
                    reminderDate,
                    reminderTime,
                    reminderDateTime
                )

            );

            // Advancing is what ends the loop; without it the first row would be added forever.
            cursor.moveToNext();

        }
        // The cursor is closed before the database, and the database is closed after every read,
        // so each call reopens it.
        cursor.close();
        sqLiteDatabase.close();

        return notes;
    }
    /**
     * Replaces only the three reminder columns of the row whose note_id equals noteId; an id with
     * no row changes nothing, and since the count from update is dropped the caller is not told.
     */
    public void updateReminder(
            String noteId,
            String reminderDate,
            String reminderTime,
            String reminderDateTime) {

        SQLiteDatabase sqLiteDatabase=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("reminderDate",reminderDate);
        values.put("reminderTime",reminderTime);
        values.put("reminderDateTime",reminderDateTime);
        sqLiteDatabase.update(
                "notes",
                values,
                "note_id= ?",
                new String[]{noteId}
        );
        sqLiteDatabase.close();
        
    }

    public void updateNote(
        String noteId,
        String title,
        String subject,
        String modifiedDate,
        String modifiedTime,
        String modifiedDateTime,

        int color,
        int randomColor1,
        int randomColor2,
        int randomColor3,
        int selectedColor,
        String reminderDate,
        String reminderTime,
        String reminderDateTime
    ) {
        // Rewrites title, subject, modified stamps, colours and reminder for one row but leaves
        // the created columns untouched, so a note keeps its creation time across edits.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("note_title", title);
        values.put("note_subject", subject);
        values.put("modifiedDate", modifiedDate);
        values.put("modifiedTime", modifiedTime);
        values.put("modifiedDateTime", modifiedDateTime);



        values.put("color", color);
        values.put("randomColor1", randomColor1);
        values.put("randomColor2", randomColor2);
        values.put("randomColor3", randomColor3);
        values.put("selectedColor", selectedColor);

        values.put("reminderDate", reminderDate);
        values.put("reminderTime", reminderTime);
        values.put("reminderDateTime", reminderDateTime);

        // The id is bound as a parameter to note_id= ?, so its text is matched as a value rather
        // than spliced into the SQL.
        sqLiteDatabase.update(
                "notes",
                values,
                "note_id= ?",
                new String[]{noteId});
        sqLiteDatabase.close();
    }

    //delete row based on note id
    public boolean deleteNote(String noteId) {
        // Deletes by note_id and reports true when at least one row went; an unknown id gives a
        // count of 0 and so false, which makes DeleteConfirmListener stay on the editor.
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();

        int result = sqLiteDatabase.delete(
                "notes",
                "note_id = ?",
                new String[]{noteId}
        );
        sqLiteDatabase.close();

        return result > 0;
    }

    //create note
    public boolean insertNote(

        String title,
        String subject,
        //created
        String createdDate,
        String createdTime,
        String createdDateTime,

        //modified
        String modifiedDate,
        String modifiedTime,
        String modifiedDateTime,
        //color
        int color,
        int randomColor1,
        int randomColor2,
        int randomColor3,
        int selectedColor,
        //reminder
        String reminderDate,
        String reminderTime,
        String reminderDateTime

    ) {
        //create connection
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();


        // note_id is not put here, so SQLite assigns the next AUTOINCREMENT key; every other
        // column takes the value as given, nulls included.
        ContentValues values = new ContentValues();

        values.put("note_title", title);
        values.put("note_subject", subject);
        //created
        values.put("createdDate", createdDate);
        values.put("createdTime", createdTime);
        values.put("createdDateTime", createdDateTime);

        values.put("modifiedDate", modifiedDate);
        values.put("modifiedTime", modifiedTime);
        values.put("modifiedDateTime", modifiedDateTime);



        values.put("color", color);
        values.put("randomColor1", randomColor1);
        values.put("randomColor2", randomColor2);
        values.put("randomColor3", randomColor3);
        values.put("selectedColor", selectedColor);

        values.put("reminderDate", reminderDate);
        values.put("reminderTime", reminderTime);
        values.put("reminderDateTime", reminderDateTime);


        //create new row in the database
        long result = sqLiteDatabase.insert(
                "notes", //table name
                null,// any other null column
                values
        );
        // Closing before the check is fine because the new row id is already held in result.
        sqLiteDatabase.close();//close the connection
        /**-1 means the insert failed, success otherwise.*/
        if (result == -1) {
            //return to show error
            return false;
        } else {
            // Any row id other than -1 counts as success; the id itself is not returned, so
            // callers must reload with getAllNotes to learn it.
            return true;
        }
    }


    //create the table named notes
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when notes.db does not yet exist; editing this statement does not change a
        // file already on the device unless the constructor's version rises and onUpgrade acts on
        // it. AUTOINCREMENT keeps ids of deleted rows from being reused.
        db.execSQL("" +
                "create table notes " +
                "(note_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                " note_title TEXT," +
                " note_subject TEXT," +
                //created
                " createdDate TEXT," +
                " createdTime TEXT," +
                " createdDateTime TEXT,"+

                //modified
                "modifiedDate TEXT," +
                " modifiedTime TEXT," +
                " modifiedDateTime TEXT,"+

                //colors
                " color INTEGER," +
                " randomColor1 INTEGER," +
                " randomColor2 INTEGER," +
                " randomColor3 INTEGER," +
                " selectedColor INTEGER," +
                //reminder
                "reminderDate TEXT,"+
                " reminderTime TEXT," +
                " reminderDateTime TEXT"+
                ")");

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
