/*
 * Turns touches on a RecyclerView into item click and long-press callbacks through a
 * GestureDetector. onInterceptTouchEvent feeds each event over a row to the detector; a single tap
 * makes the detector return true and onItemClick fire, while a held press reaches onLongPress,
 * which finds the row under the finger itself. Both report the adapter position, or -1 when no
 * view holder is found.
 */
package app.notes;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class NoteTouchListener implements RecyclerView.OnItemTouchListener {


    public GestureDetector gestureDetector;
    public SelectionListener selectionCallback;//callback for item clicks and long presses


    public interface SelectionListener{
        void onItemClick(RecyclerView recyclerView, View view, int position);

        void onItemLongClick(RecyclerView recyclerView, View view, int position);
    }

    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
    }

    public NoteTouchListener(
        Context context, RecyclerView recyclerView, final SelectionListener selectionCallback
    ) {
        this.selectionCallback = selectionCallback;

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent return true on the up event of
                // a tap, which is what triggers onItemClick in onInterceptTouchEvent.
                return (true);
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                // The row is found again from the press coordinates, since the detector raises a
                // long press after a delay rather than from an intercepted event.
                View view = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                SelectionListener callback = NoteTouchListener.this.selectionCallback;
                if (view != null && callback != null) {
                    RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                    callback.onItemLongClick(recyclerView, view,
                            holder != null ? holder.getAdapterPosition() : -1);
                }
            }
        });

    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because && stops early, the detector is fed only when a row is under the touch and a
        // callback exists; events over empty space never reach it.
        if (child != null && selectionCallback != null && gestureDetector.onTouchEvent(motionEvent)) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
            selectionCallback.onItemClick(
                    recyclerView,
                    child, holder != null ? holder.getAdapterPosition() : -1
            );
        }

        // Returning false leaves every event to the RecyclerView, so its scrolling and the rows'
        // own clicks keep working.
        return false;
    }
}
