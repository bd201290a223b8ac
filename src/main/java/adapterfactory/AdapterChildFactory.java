/*
 * Keeps, for each tree type, the AdapterChild class to build, and creates an initialised child for
 * a type on request. A type with no registered class gets a plain AdapterChild. DefaultDispatcher
 * then stores tree data in a child's parameters and shows it by redrawing a CheckableTreeAdapter.
 */
package adapterfactory;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import grouptree.ui.CheckableTreeAdapter;
import tree.TreeDataDispatcher;
import treeadapter.AdapterChild;

/**
 * The adapter children that modules register for their tree types; a type with none gets the
 * base child.
 */
public class AdapterChildFactory {
    private static final Map<String, Class<? extends AdapterChild>> children = new HashMap<>();

    /**
     * A later registration for the same tree type replaces the earlier class.
     */
    public static synchronized void register(String treeType, Class<? extends AdapterChild> clz) {
        children.put(treeType, clz);
    }

    public static synchronized AdapterChild create(Context context, String treeType, Bundle args) {
        Class<? extends AdapterChild> clz = children.get(treeType);
        AdapterChild child;
        try {
            // A registered class needs a public constructor that takes a Bundle. Any failure to
            // build it is rethrown as IllegalStateException, and init runs only on a child that
            // was built.
            child = clz == null ? new AdapterChild(args) : clz.getConstructor(Bundle.class).newInstance(args);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the adapter child of " + treeType, e);
        }
        child.init(context, treeType);
        return child;
    }

    /**
     * Puts values into the child's parameters and redraws the adapter's rows.
     */
    public static class DefaultDispatcher implements TreeDataDispatcher {
        private final CheckableTreeAdapter adapter;
        private final AdapterChild child;

        public DefaultDispatcher(CheckableTreeAdapter adapter, AdapterChild child) {
            this.adapter = adapter;
            this.child = child;
        }

        @Override
        public void putData(String key, Object value) {
            child.putParam(key, value);
        }

        @Override
        public void dispatch() {
            adapter.notifyDataSetChanged();
        }
    }
}
