package treelistener;

import com.android.business.entity.DataInfo;

import java.util.List;

import grouptree.ui.CheckableTreeAdapter;

/**
 * The listener of a checkable tree adapter: checks, the selection limit and clicks on channels.
 */
public interface TreeCheckListener extends TreeLoadListener {
    /**
     * A node was checked or unchecked; count is the size of the selection after the change.
     */
    void onInfoChanged(DataInfo info, int count);

    /**
     * A check was refused because the selection is full.
     */
    void showBatchTip();

    void onInfoChecked(DataInfo info, boolean checked);

    void onItemsUnchecked(List<DataInfo> list);

    void onDataClicked(DataInfo info, CheckableTreeAdapter treeAdapter);
}
