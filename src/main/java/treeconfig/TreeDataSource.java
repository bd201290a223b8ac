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
}
