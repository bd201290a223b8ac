package callback;

import com.android.business.entity.DataInfo;

import java.util.List;

import treecallback.TreeCallback;

/**
 * A search page as the listener of its result rows.
 */
public interface NodeUpdateListener extends TreeCallback {
    void onConfirm(List<? extends DataInfo> dataInfos);

    void onDataRefresh();

    void onChildClick(DataInfo info, int checkedView);
}
