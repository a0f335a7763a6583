/*
 * Stand-in for the colour picker library that AddNote and EditNote use, which no package registry
 * serves. It holds only the members the app calls: a dialog of colour swatches, the initial colour
 * first; a tap on one hands that colour to the listener and, with auto-dismiss on, closes it.
 */
package lib.color.picker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public OnColorSelectedListener listener;
    private boolean autoDismiss;

    public ColorPickerDialog(Context context, int initialColor) {
        super(context);
        int[] colors = {initialColor, Color.RED, Color.parseColor("#FF9800"), Color.YELLOW,
                Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.GRAY};
        LinearLayout row = new LinearLayout(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        for (final int color : colors) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) listener.onColorSelected(color);
                    if (autoDismiss) dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(size, size));
        }
        setContentView(row);
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }
}
