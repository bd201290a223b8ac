/*
 * Looks up each view of a tree row once, when the holder is created, and keeps it in a final
 * field. AdapterChild's bind methods and TreeAdapter then read arrowView and iconView from here,
 * and TreeViewHolder reuses nameView, descView and extraView.
 */
package tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talberel.base.AnimatedRecyclerAdapter;
import com.talberel.padgrouptreecomponent.R;

/**
 * The views of one tree row (layout item_grouptree).
 */
public class TreeNodeViewHolder extends AnimatedRecyclerAdapter.CachedViewHolder {
    public final View contentLayout;
    public final ImageView arrowView;
    public final ImageView iconView;
    public final TextView nameView;
    public final TextView descView;
    public final View extraView;
    public final ImageView checkView;
    public final View dividerView;

    /**
     * findViewById returns null for an id the inflated layout lacks, so a field may be null when a
     * row layout leaves that view out.
     */
    public TreeNodeViewHolder(View view) {
        super(view);
        contentLayout = view.findViewById(R.id.tree_item_content);
        arrowView = view.findViewById(R.id.tree_item_arrow);
        iconView = view.findViewById(R.id.tree_item_icon);
        nameView = view.findViewById(R.id.tree_item_name);
        descView = view.findViewById(R.id.tree_item_desc);
        extraView = view.findViewById(R.id.tree_item_extra);
        checkView = view.findViewById(R.id.tree_item_check);
        dividerView = view.findViewById(R.id.tree_item_divider);
    }
}
