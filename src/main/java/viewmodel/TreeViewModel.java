package viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.Map;

import treestate.TreeState;

/**
 * Holds the selection of every tree page of one activity, one live state per tree key, so that a
 * tree and the pages opened from it (search, single node) share one selection.
 */
public class TreeViewModel extends ViewModel {
    private final Map<String, MutableLiveData<TreeState>> states = new HashMap<>();

    /**
     * A key seen before keeps its state.
     */
    public void initState(String treeKey) {
        if (!states.containsKey(treeKey)) {
            states.put(treeKey, new MutableLiveData<>(new TreeState()));
        }
    }

    public MutableLiveData<TreeState> getStateLiveData(String treeKey) {
        initState(treeKey);
        return states.get(treeKey);
    }
}
