/*
 * Holds the icon, name and action views of one item_main_module row; adapters in this package make
 * it with create, fill it with bind and set the action view themselves.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hoc.entity.MenuNavBean;
import com.talberel.mainpagemodule.R;

/**
 * One module of a grid or list: its icon, its name and, in edit mode, its add or remove mark.
 */
public class ModuleViewHolder extends RecyclerView.ViewHolder {
    /**
     * Package-private so the adapters can set the action mark directly.
     */
    final ImageView icon;
    final TextView name;
    final TextView action;

    ModuleViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.module_icon);
        name = itemView.findViewById(R.id.module_name);
        action = itemView.findViewById(R.id.module_action);
    }

    static ModuleViewHolder create(ViewGroup parent) {
        return new ModuleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_module, parent, false));
    }

    void bind(MenuNavBean bean, CharSequence text) {
        // The icon image is set only when the bean has icon data.
        if (bean.getMenuNavIconBean() != null) {
            icon.setImageResource(bean.getMenuNavIconBean().getNavRes());
        }
        // The name text doubles as the icon's content description.
        icon.setContentDescription(text);
        name.setText(text);
    }
}
