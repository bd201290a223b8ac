/*
 * Stacks one hidden RecyclerView per result type, in the order of TYPES, and fills each with a
 * SearchResultAdapter built the first time that type is shown. The setters supply what new
 * adapters need. Callbacks are also kept, so they reach adapters made later. showResults reveals a
 * block, refreshType and reset redraw or empty the blocks, and the changed-data methods gather
 * what was checked across all of them.
 */
package com.talberel.organiztreecomponent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.entity.DataInfo;
import com.talberel.padgrouptreecomponent.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import grouptree.ui.SearchResultAdapter;
import treeadapter.AdapterChild;
import treecallback.TreeCallback;
import treestate.TreeState;

/**
 * The results of a search on the main search page: a block per type (departments, devices,
 * channels, types 4, 2 and 1), each with its title, the first three results and, past three, how
 * many there are with "more".
 */
public class SearchResultView extends LinearLayout {
    /**
     * Blocks run top to bottom in this order because the constructor adds the lists in it; lists
     * holds keys for these types only.
     */
    private static final int[] TYPES = {4, 2, 1};
    /**
     * Holds an adapter only for the types shown so far, in the order they were first shown.
     */
    private final Map<Integer, SearchResultAdapter> adapters = new LinkedHashMap<>();
    private final Map<Integer, RecyclerView> lists = new LinkedHashMap<>();
    private final List<TreeCallback> callbacks = new ArrayList<>();
    private String treeType;
    private String treeKey;
    private AdapterChild actionHandler;
    private TreeState treeState;
    private SearchResultAdapter.SearchResultListener resultListener;
    private Runnable finishCallback;

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int type : TYPES) {
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setVisibility(GONE);
            lists.put(type, list);
            addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Read only when an adapter is first built; set this and the other values before the first
     * showResults, since existing adapters keep what they were given.
     */
    public void setTreeType(String treeType) {
        this.treeType = treeType;
    }

    public SearchResultView setTreeKey(String treeKey) {
        this.treeKey = treeKey;
        return this;
    }

    public SearchResultView setActionHandler(AdapterChild actionHandler) {
        this.actionHandler = actionHandler;
        return this;
    }

    public SearchResultView setTreeState(TreeState treeState) {
        this.treeState = treeState;
        return this;
    }

    public SearchResultView setResultListener(SearchResultAdapter.SearchResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

    public SearchResultView setFinishCallback(Runnable finishCallback) {
        this.finishCallback = finishCallback;
        return this;
    }

    /**
     * Reaches the adapters that exist now and, through callbacks, those built later; a null
     * callback is ignored.
     */
    public SearchResultView addCallback(TreeCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
            for (SearchResultAdapter adapter : adapters.values()) {
                adapter.addNodeListener(callback);
            }
        }
        return this;
    }

    /**
     * The type must be one of TYPES, since lists has a view for no other. Besides the type's
     * block, this also makes the whole view visible.
     */
    public void showResults(String keyword, int type, List<? extends DataInfo> results) {
        SearchResultAdapter adapter = getAdapter(type);
        adapter.setSearchKeyword(keyword);
        adapter.showResults(getContext().getString(titleOf(type)), results);
        lists.get(type).setVisibility(VISIBLE);
        setVisibility(VISIBLE);
    }

    /**
     * Redraws the blocks whose type bits are set (7: all).
     */
    public void refreshType(int types) {
        // For example, types 6 redraws the blocks for 4 and 2, since 1 & 6 is 0. Types never shown
        // have no adapter and are skipped.
        for (Map.Entry<Integer, SearchResultAdapter> entry : adapters.entrySet()) {
            if ((entry.getKey() & types) != 0) {
                entry.getValue().notifyDataSetChanged();
            }
        }
    }

    /**
     * Keeps the adapters and leaves this view visible; only the blocks are emptied and hidden.
     */
    public void reset() {
        for (Map.Entry<Integer, SearchResultAdapter> entry : adapters.entrySet()) {
            entry.getValue().clearItems();
            lists.get(entry.getKey()).setVisibility(GONE);
        }
    }

    /**
     * The nodes whose check changed in any block, with the state they had before.
     */
    public Map<DataInfo, Object> getChangedDataMap() {
        // A node found in more than one block keeps the entry from the adapter created last,
        // because later putAll calls overwrite earlier ones.
        Map<DataInfo, Object> changed = new LinkedHashMap<>();
        for (SearchResultAdapter adapter : adapters.values()) {
            changed.putAll(adapter.getCheckedMap());
        }
        return changed;
    }

    public void clearChangedData() {
        for (SearchResultAdapter adapter : adapters.values()) {
            adapter.getCheckedMap().clear();
        }
    }

    /**
     * Builds the adapter from the current setter values and stored callbacks, then binds it to
     * that type's list.
     */
    private SearchResultAdapter getAdapter(int type) {
        SearchResultAdapter adapter = adapters.get(type);
        if (adapter == null) {
            adapter = new SearchResultAdapter(getContext(), treeKey, treeType, actionHandler, treeState, type);
            adapter.setHasStableIds(true);
            adapter.setListener(resultListener);
            for (TreeCallback callback : callbacks) {
                adapter.addNodeListener(callback);
            }
            adapters.put(type, adapter);
            lists.get(type).setAdapter(adapter);
        }
        return adapter;
    }

    /**
     * 4 gives departments, 2 devices, and any other type channels.
     */
    private static int titleOf(int type) {
        return type == 4 ? R.string.type_department : type == 2 ? R.string.type_device : R.string.type_channel;
    }
}
