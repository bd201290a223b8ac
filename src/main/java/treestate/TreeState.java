/*
 * Keeps the selection of one tree as a map from uuid to node, so two node objects with the same
 * uuid count as one selected node.
 */
package treestate;

import com.android.business.entity.DataInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The nodes selected in one tree, keyed by uuid, in the order they were selected.
 */
public class TreeState {
    /**
     * The LinkedHashMap gives toList and entrySet the order in which each uuid was first added.
     */
    private final LinkedHashMap<String, DataInfo> selected = new LinkedHashMap<>();

    /**
     * Adding a uuid that is already present replaces the stored node but keeps its first place in
     * the order, so size does not grow.
     */
    public void add(DataInfo info) {
        selected.put(info.getUuid(), info);
    }

    public void remove(DataInfo info) {
        selected.remove(info.getUuid());
    }

    /**
     * A node whose uuid is not selected is skipped without effect.
     */
    public void removeAll(Collection<? extends DataInfo> infos) {
        for (DataInfo info : infos) {
            remove(info);
        }
    }

    public boolean contains(DataInfo info) {
        return selected.containsKey(info.getUuid());
    }

    public boolean isEmpty() {
        return selected.isEmpty();
    }

    public void clear() {
        selected.clear();
    }

    public int size() {
        return selected.size();
    }

    public Set<Map.Entry<String, DataInfo>> entrySet() {
        return selected.entrySet();
    }

    /**
     * toList returns a new list, whereas entrySet returns the live view of the map, through which
     * removals change the selection.
     */
    public List<DataInfo> toList() {
        return new ArrayList<>(selected.values());
    }
}
