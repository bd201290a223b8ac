package treecallback;

import com.android.business.entity.DataInfo;

/**
 * What the pages opened from a tree (search, single node) tell the tree behind them.
 */
public interface TreeCallback {
    /**
     * Nodes changed their marks: redraw.
     */
    void refreshData();

    /**
     * One node changed its marks.
     */
    void updateNode(DataInfo node);
}
