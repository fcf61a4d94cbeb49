/*
 * Lets a RecyclerView's ItemTouchHelper drag items in any of four directions and passes each move
 * to an ItemTouchHelperCallback that reorders the data; setEnable switches long-press dragging on
 * and off.
 */
package com.QuareTo.integrate.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press drag to reorder the items of a grid, handed on to the screen's callback; nothing moves
 * while it is not enabled.
 */
public class MyItemTouchHelperCallback<T> extends ItemTouchHelper.Callback {

    public interface ItemTouchHelperCallback {
        void onMove(int fromPosition, int toPosition);

        void onItemDelete(int postion);
    }

    private final ItemTouchHelperCallback callback;
    private boolean enable = true;

    public MyItemTouchHelperCallback(Context context, ItemTouchHelperCallback callback) {
        this.callback = callback;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag flags cover up, down, left and right, as a grid needs; the swipe flags are 0, so no
        // swipe direction is allowed.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        callback.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells the helper the move was done, so the drag goes on from the target's
        // position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        callback.onItemDelete(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // The helper reads this when a long press happens, so a setEnable change applies from the
        // next press on.
        return enable;
    }
}
