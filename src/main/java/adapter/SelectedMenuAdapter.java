/*
 * Shows the chosen menu entries in order and passes taps, removals and drags to an
 * OnItemActionListener. The adapter keeps its own copy of the entries. The listener decides
 * whether a move happens and is told of each tap on a remove mark. addItem and removeItem change
 * the copy and notify only the affected row. Edit mode shows the "-" action on every row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hoc.entity.MenuNavBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chosen shortcuts, in their order. In edit mode each shows a remove mark and can be dragged.
 */
public class SelectedMenuAdapter extends RecyclerView.Adapter<ModuleViewHolder> {

    public interface OnItemActionListener {
        void onItemClick(String menuId);

        /**
         * Returns whether the move may be applied; on false, moveItem leaves the list as it is.
         */
        boolean onMove(int fromPosition, int toPosition);

        boolean onRemove(String menuId);
    }

    private final Context context;
    private final List<MenuNavBean> data = new ArrayList<>();
    private final OnItemActionListener listener;
    private boolean editMode;

    public SelectedMenuAdapter(Context context, List<MenuNavBean> data, OnItemActionListener listener) {
        this.context = context;
        this.data.addAll(data);
        this.listener = listener;
    }

    public void setData(List<MenuNavBean> list) {
        data.clear();
        data.addAll(list);
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public void addItem(MenuNavBean bean) {
        data.add(bean);
        notifyItemInserted(data.size() - 1);
    }

    /**
     * Removes the first entry equal to bean; an entry not in the list changes nothing.
     */
    public void removeItem(MenuNavBean bean) {
        int index = data.indexOf(bean);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    /**
     * Moves an item as it is dragged; the listener keeps the id list in the same order.
     */
    public void moveItem(int fromPosition, int toPosition) {
        // The listener is asked first so its id list and this list keep the same order; for
        // example, moving 0 to 2 in [A, B, C] removes A and inserts it at index 2, giving [B, C,
        // A].
        if (listener.onMove(fromPosition, toPosition)) {
            MenuNavBean bean = data.remove(fromPosition);
            data.add(toPosition, bean);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @NonNull
    @Override
    public ModuleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ModuleViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ModuleViewHolder holder, int position) {
        final MenuNavBean bean = data.get(position);
        holder.bind(bean, context.getString(bean.getMenuName()));
        holder.action.setText("-");
        holder.action.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.action.setOnClickListener(v -> listener.onRemove(bean.getMenuId()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean.getMenuId()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * A read-only view of the adapter's list, so callers see later moves but cannot change the
     * list.
     */
    List<MenuNavBean> getData() {
        return Collections.unmodifiableList(data);
    }
}
