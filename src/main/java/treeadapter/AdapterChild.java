package treeadapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.DataInfo;

import java.io.Serializable;
import java.util.List;

import tree.TreeNodeViewHolder;
import treeutil.TreeNodeUtils;

/**
 * How the rows of one kind of tree look and react: which nodes may be checked, what a row shows
 * beside its name, what a click on a channel does. A module registers its own subclass for its
 * tree type (AdapterChildFactory); this base serves every other tree. params are the page's
 * arguments plus what the page dispatches later (TreeDataDispatcher).
 */
public class AdapterChild<T extends DataInfo> {

    /**
     * What the adapter offers its child: check a node, hear of loaded nodes.
     */
    public interface NodeCallback<T> {
        void onNodeCheck(T info);

        void onNodesLoaded(List<? extends DataInfo> list);
    }

    protected Bundle params;
    protected Context context;
    protected String treeType;
    protected NodeCallback<T> callback;

    public AdapterChild(Bundle params) {
        this.params = params == null ? new Bundle() : params;
    }

    public void init(Context context, String treeType) {
        this.context = context;
        this.treeType = treeType;
    }

    public void setCallback(NodeCallback<T> callback) {
        this.callback = callback;
    }

    public void putParam(String key, Object value) {
        params.putSerializable(key, (Serializable) value);
    }

    /**
     * Select mode 1 keeps the selection within one device.
     */
    public int getSelectMode() {
        return 0;
    }

    /**
     * In device mode the devices are checked, not their channels.
     */
    public boolean isDeviceMode() {
        return false;
    }

    public boolean isChannelCheckable(DataInfo info) {
        return true;
    }

    public boolean isDeviceCheckable(DataInfo info) {
        return true;
    }

    public boolean isIconTintEnabled() {
        return false;
    }

    public boolean isStatusStyleEnabled() {
        return true;
    }

    public boolean isIndentDisabled(DataInfo info) {
        return false;
    }

    public boolean hasIndentOffset() {
        return false;
    }

    /**
     * Returns true when the child bound the region row itself.
     */
    public boolean bindRegion(TreeNodeViewHolder holder, int position, DataInfo info) {
        return false;
    }

    public void bindGroup(TreeNodeViewHolder holder, int position, DataInfo info) {
        holder.arrowView.setVisibility(View.VISIBLE);
        holder.arrowView.setSelected(TreeNodeUtils.isExpanded(getTreeKey(), info));
    }

    public void bindDevice(TreeNodeViewHolder holder, int position, DataInfo info) {
        boolean expandable = CommonModuleProxy.getInstance().getGroupTreeShowDeviceNode();
        holder.arrowView.setVisibility(expandable ? View.VISIBLE : View.INVISIBLE);
        holder.arrowView.setSelected(TreeNodeUtils.isExpanded(getTreeKey(), info));
    }

    public void bindChannel(TreeNodeViewHolder holder, int position, DataInfo info) {
        holder.arrowView.setVisibility(View.INVISIBLE);
    }

    /**
     * The row of a node that this child places itself, or -1 to let the tree expand it.
     */
    public int findPosition(DataInfo info) {
        return -1;
    }

    /**
     * A click on a channel row checks or unchecks it.
     */
    @SuppressWarnings("unchecked")
    public void onDataClick(DataInfo info) {
        if (callback != null) {
            callback.onNodeCheck((T) info);
        }
    }

    /**
     * What a click on a department found by a search does: 2 opens its subtree.
     */
    public int onDepartmentClick(DataInfo info) {
        return 2;
    }

    /**
     * What a click on a channel found by a search does: it is checked or unchecked here (-1);
     * 1 would confirm the selection, 2 open the channel's node.
     */
    public int onChannelClick(DataInfo info) {
        onDataClick(info);
        return -1;
    }

    /**
     * A click on a device found by a search checks or unchecks it with its channels.
     */
    public void onDeviceClick(DataInfo info) {
        if (callback != null) {
            callback.onNodeCheck((T) info);
        }
    }

    private String getTreeKey() {
        return params.getString("key_tree_key");
    }
}
