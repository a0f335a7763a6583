package app.notes;

import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertController;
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
        // A dialog created on this thread needs a Looper prepared here first.
        Looper.prepare();
        holder.dialog=dialogBuilder.create();
        holder.dialog.show();

        AlertController controller=holder.dialog.d;
        controller.s.setVisibility(View.GONE);
        // Blocks until the looper quits, keeping this thread alive to handle the dialog's events.
        Looper.loop();

    }
}
