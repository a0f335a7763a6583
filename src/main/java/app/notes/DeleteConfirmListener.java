/*
 * Deletes the note being edited when the delete dialog is clicked, whichever button is pressed,
 * since i is ignored. On a successful delete it opens MainActivity and finishes the editor; a null
 * database or a failed delete leaves the editor open.
 */
package app.notes;

import android.content.DialogInterface;
import android.content.Intent;

import com.jaltetro.note.EditNote;
import com.jaltetro.note.MainActivity;

public class DeleteConfirmListener implements DialogInterface.OnClickListener{

    public final EditNote note;

    public DeleteConfirmListener(EditNote note){
         this.note=note;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
         if(note.noteDatabase!=null) {
             if (note.noteDatabase.deleteNote(
               note.noteIntent.getExtras().getString("note_id"))
             ) {
                 Intent intent = new Intent(note, MainActivity.class);
                 note.startActivity(intent);
                 note.finish();
             }

         }
    }
}
