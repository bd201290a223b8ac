package grouptree.ui;

import android.content.Context;
import android.view.View;

import com.android.business.entity.DataInfo;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import treeadapter.AdapterChild;
import treecallback.TreeCallback;
import treestate.TreeState;
import treeutil.TreeNodeUtils;

/**
 * The rows of a search page: departments, devices and channels that match the search, checked
 * into the same selection as the tree. The nodes whose check changed here are kept with the state
 * they had before, until they are back to it.
 */
public class SearchTreeAdapter extends CheckableTreeAdapter {
    private final Map<DataInfo, Object> checkedMap = new LinkedHashMap<>();
    private final Set<TreeCallback> nodeListeners = new LinkedHashSet<>();
    private String searchKeyword;

    public SearchTreeAdapter(Context context, String treeId, String rootCode, AdapterChild config, TreeState selectionStore) {
        super(context, treeId, rootCode, config, selectionStore);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        setOnItemClickListener(position, listener);
    }

    /**
     * The id handed back with each row click (the list's id).
     */
    public void bindClickListener(int id, View.OnClickListener listener) {
        this.position = id;
    }

    /**
     * Told of each node whose check changed here.
     */
    public void addNodeListener(TreeCallback listener) {
        if (listener != null) {
            nodeListeners.add(listener);
        }
    }

    @Override
    public void toggle(DataInfo info, boolean notify, boolean skipListener) {
        boolean before = TreeNodeUtils.isChecked(treeId, info);
        super.toggle(info, notify, skipListener);
        boolean after = TreeNodeUtils.isChecked(treeId, info);
        // refused: the selection is full or holds the same channel
        if (before == after) {
            return;
        }
        if (!checkedMap.containsKey(info)) {
            checkedMap.put(info, before);
        } else if (Boolean.valueOf(after).equals(checkedMap.get(info))) {
            checkedMap.remove(info);
        }
        for (TreeCallback listener : nodeListeners) {
            listener.updateNode(info);
        }
        if (!after) {
            handleClear();
        }
    }

    /**
     * A node was unchecked here (a device unchecks its channels too); true when the page redraws.
     */
    protected boolean handleClear() {
        return false;
    }

    public Map<DataInfo, Object> getCheckedMap() {
        return checkedMap;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public List<DataInfo> getData() {
        return items;
    }

    public void setData(List<? extends DataInfo> data) {
        setItems(data);
    }

    public void addData(List<? extends DataInfo> data) {
        appendItems(data);
    }
}
