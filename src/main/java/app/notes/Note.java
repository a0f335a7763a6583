/*
 * Holds one note as a plain record of public, mutable fields for its text, creation and
 * modification stamps, colour settings and reminder, filled through one of two constructors.
 */
package app.notes;

/**
 * One row of the notes table, with the fields named after its columns.
 */
public class Note {
    /**
     * id is the row key: EditNoteTest expects it as the alarm's request code, and MainActivityTest
     * expects it as the note_id extra in string form.
     */
    public int id;
    public String title, subject;
    /**
     * Stamps are kept as text, not times; the tests match them as two digits, two digits and four
     * digits split by slashes, then hh:mm:ss.
     */
    public String createdDate, createdTime, createdDateTime;
    public String modifiedDate, modifiedTime, modifiedDateTime;
    /**
     * color is the solid background used when selectedColor is 0. The three random colours hold a
     * gradient, which the tests see saved with selectedColor 1.
     */
    public int color, randomColor1, randomColor2, randomColor3, selectedColor;
    /**
     * The reminder fields are empty strings when no reminder is set; the tests expect
     * reminderDateTime to be the date and the time joined by one space.
     */
    public String reminderDate, reminderTime, reminderDateTime;

    public Note(int id, String title, String subject,
                String createdDate, String createdTime, String createdDateTime,
                String modifiedDate, String modifiedTime, String modifiedDateTime,
                int color, int randomColor1, int randomColor2, int randomColor3, int selectedColor,
                String reminderDate, String reminderTime, String reminderDateTime) {
        this.id = id;
        this.title = title;
        this.subject = subject;
        this.createdDate = createdDate;
        this.createdTime = createdTime;
        this.createdDateTime = createdDateTime;
        this.modifiedDate = modifiedDate;
        this.modifiedTime = modifiedTime;
        this.modifiedDateTime = modifiedDateTime;
        this.color = color;
        this.randomColor1 = randomColor1;
        this.randomColor2 = randomColor2;
        this.randomColor3 = randomColor3;
        this.selectedColor = selectedColor;
        this.reminderDate = reminderDate;
        this.reminderTime = reminderTime;
        this.reminderDateTime = reminderDateTime;
    }

    /**
     * A note that is not stored yet: no id, no stamps, no reminder, colour 0 in solid mode.
     */
    public Note(String title, String subject) {
        this(0, title, subject, "", "", "", "", "", "", 0, 0, 0, 0, 0, "", "", "");
    }
}
