/*
 * Shows notes in a RecyclerView and narrows them by title. The adapter draws from notes, the very
 * list handed to the constructor, so when the filter replaces its contents the caller's list
 * changes too. Each search reloads all notes from NoteDatabase into allNotes on the filter's
 * worker thread, keeps those whose lower-cased title starts with the typed text, and publishes
 * them back into notes. onBindViewHolder colours each row from the note's solid colour or its
 * three gradient colours, at half opacity when the note is in selectedNotes, and shows an alarm
 * icon when a reminder is set.
 */
package app.notes;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.text.TextHelper;

import com.jaltetro.note.R;

import java.util.ArrayList;
import java.util.Random;

public class NoteListAdapter extends RecyclerView.Adapter implements Filterable {

    public Context context;
    /**
     * Rows currently displayed; this empty list is replaced by the constructor's argument, which
     * publishResults later empties and refills in place.
     */
    public ArrayList<Note> notes = new ArrayList<>();
    public NoteDatabase database;
    /**
     * Shared with the caller by reference; onBindViewHolder tests membership with contains, so a
     * row is drawn as selected once its note is in this list and the row is rebound.
     */
    public ArrayList<Note> selectedNotes=new ArrayList<>();
    /**
     * Full set searched by the filter; starts as a copy of the first notes list and is reloaded
     * from the database on every search.
     */
    public ArrayList<Note> allNotes;

    public NoteListAdapter(
            Context context,
            ArrayList<Note> notes,
            ArrayList<Note> selectedNotes
    ) {
        this.context = context;
        this.notes= notes;
        this.selectedNotes = selectedNotes;
        // A separate list from notes, so clearing notes in publishResults does not empty it.
        allNotes = new ArrayList<>(notes);
        // The singleton, so this is the same helper every getInstance call returns.
        database = NoteDatabase.getInstance(context);
    }


    /**
     * Looks up the row's views once when the row is inflated, so binding only sets their contents.
     */
    public class NoteViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView subjectText;
        public TextView lastEditedText;
        public ImageView reminderIcon;
        public LinearLayout listItemLayout;

        public NoteViewHolder(@NonNull View itemView) {
            super(itemView);

            lastEditedText = itemView.findViewById(R.id.tv_lastEdited);
            subjectText = itemView.findViewById(R.id.tv_posting);
            reminderIcon = itemView.findViewById(R.id.image_reminder);
            titleText = itemView.findViewById(R.id.tv_user_name);
            listItemLayout = itemView.findViewById(R.id.ll_listitem);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent lets the layout's own size parameters apply, while false leaves attaching
        // the row to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.note_layout, parent, false);
        return new NoteViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //sets notes, and reminder icon
        NoteViewHolder noteViewHolder = (NoteViewHolder) holder;
        Note note = notes.get(position);

        noteViewHolder.titleText.setText(note.title);
        noteViewHolder.subjectText.setText(note.subject);
        noteViewHolder.lastEditedText.setText(
                TextHelper.startBuilder("Last edit: ")
                        .append(note.modifiedDateTime)
                        .toString()
        );

        // An empty reminderDateTime means no reminder; INVISIBLE rather than GONE keeps the icon's
        // space, so rows with and without a reminder lay out alike.
        if (!(note.reminderDateTime.equals(""))) {
            // White notes get the black alarm icon.
            if(note.color==Color.WHITE){//white color
               noteViewHolder.reminderIcon.setImageResource( R.drawable.ic_baseline_alarm_24_black);
            }else {
                noteViewHolder.reminderIcon.setImageResource(R.drawable.ic_baseline_alarm_24);
            }
            noteViewHolder.reminderIcon.setVisibility(View.VISIBLE);
        } else {
            noteViewHolder.reminderIcon.setVisibility(View.INVISIBLE);

        }

        // note color at half transparency
        int colorcopy = note.color & 0xFFFFFF | 0x80000000;
        // colorcopy above keeps the note's RGB and forces alpha to 0x80, 128 of 255: & binds
        // tighter than |, so red 0xFFFF0000 becomes 0x80FF0000. Selected rows use it, or the
        // list_item_selected_state colour when the note is white.
        if (selectedNotes.contains(notes.get(position))) {
            // Only selectedColor 0 (solid) and 1 (gradient) set a background; any other value
            // leaves whatever the recycled row last showed.
            switch (note.selectedColor) {
                case 0:
                    if (note.color != Color.WHITE) {
                        noteViewHolder.listItemLayout.setBackgroundColor(colorcopy);
                    } else {
                        int whiteGray= ContextCompat.getColor(context, R.color.list_item_selected_state);
                        noteViewHolder.listItemLayout.setBackgroundColor(whiteGray);
                    }
                    break;
                case 1:
                    // A fresh drawable is built per bind from the three stored colours, left to
                    // right, so the gradient is the same each time the note is shown.
                    GradientDrawable gd =
                            new GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT,
                                    new int[]{note.randomColor1, note.randomColor2, note.randomColor3});
                    // Alpha 128 matches the half opacity of colorcopy, so selected gradient rows
                    // dim like solid ones.
                    gd.setAlpha(128);//set alpha value
                    noteViewHolder.listItemLayout.setBackground(gd);

                    break;
            }
        } else {
            // Unselected rows use the same two modes at full opacity.
            switch (note.selectedColor) {
                case 0:
                    noteViewHolder.listItemLayout.setBackgroundColor(note.color);
                    break;
                case 1:
                    GradientDrawable gd = new GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT,
                            new int[]{note.randomColor1, note.randomColor2, note.randomColor3});
                    noteViewHolder.listItemLayout.setBackground(gd);

                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the filtered list, not allNotes, so a search removes rows rather than leaving
        // blanks.
        return notes.size();
    }

    /**
     * Each channel comes from nextInt(255), so it ranges 0 to 254; a new Random is made on every
     * call.
     */
    public final int randomColor() {
        Random random = new Random();// for random color

        int red = random.nextInt(255);
        int green = random.nextInt(255);
        int blue = random.nextInt(255);
        return Color.rgb(red, green, blue);
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    public Filter filter = new Filter() {

        @Override
        public FilterResults performFiltering(CharSequence constraint) {
            // Runs on the Filter's worker thread, so the database read below stays off the UI
            // thread. A null or empty query returns every note, and a query of spaces trims to an
            // empty pattern, which every title starts with, so it too returns all.
            ArrayList<Note> filteredList = new ArrayList<>();

            // The source is read again on every search, so added, deleted and edited notes
            // all show as they are now.
            allNotes.clear();
            allNotes.addAll(database.getAllNotes());

            if (constraint == null || constraint.length() == 0) {
                filteredList.addAll(allNotes);
            } else {
                String filterPattern = constraint.toString().toLowerCase().
                        trim();

                // Matches a case-insensitive prefix of the title only: "sh" finds "Shopping" but
                // not "Fresh list", and the subject is never searched.
                for (Note note : allNotes) {
                    if (note.title.toLowerCase().startsWith(filterPattern)) {
                        filteredList.add(note);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filteredList;
            return results;
        }

        @Override
        public void publishResults(CharSequence charSequence, FilterResults filterResults) {

            // Runs on the main thread; notes is emptied and refilled in place instead of
            // reassigned, so the list the caller holds stays in step, then every row is redrawn.
            notes.clear();
            notes.addAll((ArrayList<Note>) filterResults.values);
            notifyDataSetChanged();

        }
    };

    /**
     * Paints the given view with a new left-to-right gradient of three random colours; the colours
     * are neither returned nor stored, so no note's saved colour fields change here.
     */
    public void selectGD(View view) {
        int gColor1 = randomColor();
        int gColor2 = randomColor();
        int gColor3 = randomColor();


        GradientDrawable gd =
                new GradientDrawable(
                        GradientDrawable.Orientation.LEFT_RIGHT,
                        new int[]{gColor1, gColor2, gColor3});

        view.setBackground(gd);


    }



}
