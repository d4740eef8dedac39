/*
 * Detects taps and long presses on RecyclerView items by feeding each intercepted touch event to a
 * gesture detector and mapping the touch point to the child under it. The detector only observes:
 * onInterceptTouchEvent returns false, so scrolling and the children's own touch handling still go
 * ahead.
 */
package app.ui.recycler;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * item OnClick Event
 */
public class ItemClickTouchListener extends RecyclerView.SimpleOnItemTouchListener {

    private GestureDetectorCompat gestureDetector;
    private OnItemTouchListener listener;

    public interface OnItemTouchListener {

        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    public ItemClickTouchListener(final RecyclerView recyclerView, OnItemTouchListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());

                // onItemClick fires when a child was hit and a listener is set.
                if (child != null && ItemClickTouchListener.this.listener != null) {
                    // The position comes from recyclerView.getChildAdapterPosition(child) at tap time.
                    ItemClickTouchListener.this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }

                // Returns true for every tap, whether or not a child was hit.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // A long press is reported only when a child lies under the press point;
                // getChildAdapterPosition can give NO_POSITION (-1) for a child whose item is
                // being removed.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && ItemClickTouchListener.this.listener != null) {
                    ItemClickTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }
}
