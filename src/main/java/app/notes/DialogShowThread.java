/*
 * Shows an AlertDialog from a new thread: run prepares a Looper, builds the dialog into the
 * holder's dialog field so the option listeners can dismiss it, hides the negative button once
 * shown, as getButton only returns buttons after show, then loops to deliver events.
 */
package app.notes;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

public class DialogShowThread extends Thread {

    public final AlertDialog.Builder dialogBuilder;
    public final OptionsDialog holder;

    public DialogShowThread(
        @NonNull  OptionsDialog holder,
        @NonNull AlertDialog.Builder dialogBuilder
    ){

        this.holder = holder;
        this.dialogBuilder = dialogBuilder;
    }
    public void run(){
        Looper.prepare();
        holder.dialog=dialogBuilder.create();
        holder.dialog.show();

        holder.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        Looper.loop();

    }
}
