package treefactory;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import tree.TreeConfig;
import treeconfig.TreeDataSource;

/**
 * The selection settings that modules register for their tree types; a type with none gets the
 * default settings. A page's "KEY_LIMITMAXSIZE" argument sets the maximum count.
 */
public class TreeConfigFactory {
    private static final Map<String, Class<? extends TreeConfig>> configs = new HashMap<>();

    public static synchronized void register(String treeType, Class<? extends TreeConfig> clz) {
        configs.put(treeType, clz);
    }

    public static synchronized TreeDataSource createDataSource(String treeType, Bundle args) {
        Class<? extends TreeConfig> clz = configs.get(treeType);
        TreeConfig config;
        try {
            config = clz == null ? new TreeConfig() : clz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create the tree config of " + treeType, e);
        }
        if (args != null && args.containsKey("KEY_LIMITMAXSIZE")) {
            config.setMaxCount(args.getInt("KEY_LIMITMAXSIZE"));
        }
        return new TreeDataSource(config);
    }
}
