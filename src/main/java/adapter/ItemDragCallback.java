/*
 * Connects ItemTouchHelper to SelectedMenuAdapter: while drag is enabled, a long press starts a
 * drag and each move is passed to the adapter's moveItem. Swiping is off.
 */
package adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the chosen shortcuts be reordered by dragging, while dragging is enabled (edit mode).
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {
    private final SelectedMenuAdapter adapter;
    /**
     * False until setDragEnabled(true), so rows cannot be dragged outside edit mode.
     */
    private boolean dragEnabled;

    public ItemDragCallback(SelectedMenuAdapter adapter) {
        this.adapter = adapter;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // Drags may go in all four directions, as a grid needs; the swipe flags are 0, so onSwiped
        // never acts.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the item has moved to the target's position.
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
