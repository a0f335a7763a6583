/*
 * Passes the stored item index, not the clicked button, to the owner's onOptionOne, then dismisses
 * the owner's dialog, which DialogShowThread must already have created.
 */
package app.notes;

import android.content.DialogInterface;

import androidx.annotation.NonNull;

public class FirstOptionListener implements DialogInterface.OnClickListener {

    public final OptionsDialog owner;
    public final int index;

    public FirstOptionListener(OptionsDialog owner, int index){
        this.owner =owner;
        this.index=index;
    }

    public void onClick(@NonNull DialogInterface iface, int which) {
        owner.callback.onOptionOne(index);
        owner.dialog.dismiss();
    }
}
