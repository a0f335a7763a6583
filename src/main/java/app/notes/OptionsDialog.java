/*
 * Holds the options dialog once DialogShowThread creates it, plus the Activity that receives
 * choices; the constructor casts the context twice, so it must be an Activity implementing
 * Listener or a ClassCastException is thrown.
 */
package app.notes;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

public class OptionsDialog {

    @Nullable
    public AlertDialog dialog = null;
    public Activity activity;
    public Listener callback;

    public OptionsDialog(Context context) {
        this.activity = (Activity) context;
        this.callback = (Listener) context;
    }

    public interface Listener {
        public void onOptionOne(int position);

        public void onOptionTwo(int position);

        public void onOptionThree(int position);
    }


}
