/*
 * Binds MenuNavBean items to ModuleViewHolder rows and reports add-mark and row taps by menu id.
 * The screen drives it through setData, setSelectedIds and setEditMode, and each of them rebinds
 * every row. onBindViewHolder combines the edit flag with the chosen ids to decide the add mark.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hoc.entity.MenuNavBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules of one category. In edit mode a module not yet chosen shows an add mark.
 */
public class CategoryMenuAdapter extends RecyclerView.Adapter<ModuleViewHolder> {

    public interface OnItemActionListener {
        void onAddClick(String menuId);

        void onItemClick(String menuId);
    }

    private final Context context;
    /**
     * The adapter keeps its own copies of the items and chosen ids, so later changes to the
     * caller's lists do not show until they are passed in again.
     */
    private final List<MenuNavBean> data = new ArrayList<>();
    private final List<String> selectedIds = new ArrayList<>();
    private final OnItemActionListener listener;
    private boolean editMode;

    public CategoryMenuAdapter(Context context, List<MenuNavBean> data, OnItemActionListener listener) {
        this.context = context;
        this.data.addAll(data);
        this.listener = listener;
    }

    public void setData(List<MenuNavBean> list) {
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void setSelectedIds(List<String> ids) {
        selectedIds.clear();
        selectedIds.addAll(ids);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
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
        holder.action.setText("+");
        // In edit mode a module whose id is not chosen shows +, a chosen one shows nothing;
        // outside edit mode no row shows it.
        holder.action.setVisibility(editMode && !selectedIds.contains(bean.getMenuId()) ? View.VISIBLE : View.GONE);
        // The listener is called without a null check, so the constructor must get a non-null one.
        holder.action.setOnClickListener(v -> listener.onAddClick(bean.getMenuId()));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(bean.getMenuId()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
