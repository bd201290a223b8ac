/*
 * Shows a list of menu entries, each titled by the string resource of its menu name, and opens an
 * entry's menu through MainPageComponentFacade when its row is tapped. setData and clear replace
 * or empty the adapter's own list and redraw all rows.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hoc.entity.MenuNavBean;

import component.MainPageComponentFacade;
import baseuiproxy.BaseUiProxy;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules a search found; a tap opens the module.
 */
public class SearchResultAdapter extends RecyclerView.Adapter<ModuleViewHolder> {
    private final Context context;
    private final List<MenuNavBean> data = new ArrayList<>();
    private char[] keyword = new char[0];

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * show here.
     */
    public void setData(char[] keyword, List<MenuNavBean> list) {
        this.keyword = keyword;
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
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
        // The tap listener is set again on each bind, so a recycled row opens the entry it now
        // shows; the context must be an Activity, or the cast fails when the row is tapped.
        holder.bind(bean, context.getString(bean.getMenuName()));
        holder.action.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(v -> MainPageComponentFacade.openMenu((Activity) context,
                bean.getMenuNavActionBean().getIntent(), bean.getMenuId(), new BaseUiProxy(context)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
