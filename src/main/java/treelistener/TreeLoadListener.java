package treelistener;

import com.android.business.entity.DataInfo;

import java.util.List;

/**
 * Told when nodes have loaded.
 */
public interface TreeLoadListener {
    void onDataLoaded(List<? extends DataInfo> list);
}
