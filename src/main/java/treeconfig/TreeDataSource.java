package treeconfig;

import tree.TreeConfig;

/**
 * What a tree page is built from: the selection settings of its tree type.
 */
public class TreeDataSource {
    private final TreeConfig config;

    public TreeDataSource(TreeConfig config) {
        this.config = config;
    }

    public TreeConfig getConfig() {
        return config;
    }

    public boolean isSetNode() {
        return config.isSetNode();
    }

    /**
     * Nodes of the tree can be checked (the tree pages select channels).
     */
    public boolean isCheckable() {
        return true;
    }

    /**
     * What a search looks for, as bits: 1 channels, 2 devices, 4 departments.
     */
    public int getSearchType() {
        return 7;
    }

    public boolean canSearchChannel() {
        return (getSearchType() & 1) != 0;
    }

    public boolean canSearchDevice() {
        return (getSearchType() & 2) != 0;
    }

    public boolean canSearchDepartment() {
        return (getSearchType() & 4) != 0;
    }
}
