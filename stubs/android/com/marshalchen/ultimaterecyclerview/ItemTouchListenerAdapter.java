/* Stand-in for UltimateRecyclerView's ItemTouchListenerAdapter (no registry serves it): reports taps and long presses on rows. */
package com.marshalchen.ultimaterecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches to a gesture detector without intercepting them; taps and long presses reach the
 * listener only over a row that has an adapter position.
 */
public class ItemTouchListenerAdapter extends GestureDetector.SimpleOnGestureListener implements RecyclerView.OnItemTouchListener {

    public interface RecyclerViewOnItemClickListener {
        void onItemClick(RecyclerView parent, View clickedView, int position);

        void onItemLongClick(RecyclerView parent, View clickedView, int position);
    }

    private final RecyclerView recyclerView;
    private final RecyclerViewOnItemClickListener listener;
    private final GestureDetector gestureDetector;

    public ItemTouchListenerAdapter(RecyclerView recyclerView, RecyclerViewOnItemClickListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.gestureDetector = new GestureDetector(recyclerView.getContext(), this);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        int position = view == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemClick(recyclerView, view, position);
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        View view = recyclerView.findChildViewUnder(e.getX(), e.getY());
        int position = view == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION) {
            listener.onItemLongClick(recyclerView, view, position);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
