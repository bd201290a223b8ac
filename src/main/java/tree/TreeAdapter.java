package tree;

import android.os.Bundle;
import android.view.View;

import com.android.business.entity.DataInfo;

import treeadapter.AdapterChild;

/**
 * A tree-row child written as hooks (AdapterChildFactory registers it like any AdapterChild): a
 * node that does not expand shows no arrow, a row is checkable when the child has boxes and the node
 * may be selected, and each row's text and extra view are bound by the child.
 */
public abstract class TreeAdapter<T extends DataInfo> extends AdapterChild<T> {

    public TreeAdapter(Bundle params) {
        super(params);
    }

    public abstract boolean isExpandable(T info);

    public abstract int getIconRes(T info);

    public abstract boolean hasCheckBox();

    public abstract boolean isSelectable(T info);

    public abstract void onBindText(TreeViewHolder holder, int position, T info);

    public abstract void onBindExtra(TreeViewHolder holder, int position, T info);

    public abstract void onBindView(TreeViewHolder holder, int position, T info);

    @Override
    @SuppressWarnings("unchecked")
    public boolean isChannelCheckable(DataInfo info) {
        return hasCheckBox() && isSelectable((T) info);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isDeviceCheckable(DataInfo info) {
        return hasCheckBox() && isSelectable((T) info);
    }

    @Override
    public void bindGroup(TreeNodeViewHolder holder, int position, DataInfo info) {
        super.bindGroup(holder, position, info);
        bind(holder, position, info);
    }

    @Override
    public void bindDevice(TreeNodeViewHolder holder, int position, DataInfo info) {
        super.bindDevice(holder, position, info);
        bind(holder, position, info);
    }

    @Override
    public void bindChannel(TreeNodeViewHolder holder, int position, DataInfo info) {
        super.bindChannel(holder, position, info);
        bind(holder, position, info);
    }

    @SuppressWarnings("unchecked")
    private void bind(TreeNodeViewHolder row, int position, DataInfo info) {
        T node = (T) info;
        if (!isExpandable(node)) {
            row.arrowView.setVisibility(View.INVISIBLE);
        }
        if (getIconRes(node) > 0) {
            row.iconView.setImageResource(getIconRes(node));
        }
        TreeViewHolder holder = new TreeViewHolder(row);
        onBindText(holder, position, node);
        onBindExtra(holder, position, node);
        onBindView(holder, position, node);
    }
}
