package grouptree.ui;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.business.entity.DataInfo;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import treeadapter.AdapterChild;
import treecallback.TreeCallback;
import treestate.TreeState;
import treeutil.TreeNodeUtils;

/**
 * Records each node with its check state before its first toggle and notifies observers, then
 * lets the toggle change the shared selection.
 */
public class CheckedGroupTreeAdapter extends CheckableTreeAdapter {

    private final Map<DataInfo, Object> selectedItems = new HashMap<>();

    private Set<TreeCallback> listeners = new LinkedHashSet<>();

    public CheckedGroupTreeAdapter(Context context, String treeId, String rootCode, AdapterChild config, TreeState selectionStore) {
        super(context, treeId, rootCode, config, selectionStore);
    }

    public void addListener(TreeCallback listener) {
        listeners.add(listener);
    }

    @NonNull
    public Map<DataInfo, Object> getSelectedItems() {
        // The live map is returned, so callers see later additions and can change it.
        return this.selectedItems;
    }


    @Override
    protected boolean interceptToggle(DataInfo dataInfo, boolean z) {
        // Only toggles with z false are recorded, and only the first one per node, so the stored
        // state is the node's check state at its first recorded toggle.
        if (!z) {
            if (!selectedItems.containsKey(dataInfo)) {
                selectedItems.put(dataInfo, TreeNodeUtils.isChecked(this.treeId, dataInfo));
            }
        }

        // Observers are called in the order they were added; a set ignores adding the same
        // observer twice.
        for (TreeCallback listener : listeners) {
            if (listener != null) {
                listener.updateNode(dataInfo);
            }
        }

        notifyDataSetChanged();

        // The parent then toggles the node in the shared selection, with its limit check.
        return false;
    }

}
