package loader;

import androidx.lifecycle.LifecycleOwner;

import app.tree.TreeLoader;

/**
 * A tree loader bound to the page that shows the tree: results reach the callback only while that
 * page is not destroyed.
 */
public abstract class LifecycleTreeLoader implements TreeLoader {
    protected final LifecycleOwner mLifecycle;

    public LifecycleTreeLoader(LifecycleOwner lifecycleOwner) {
        this.mLifecycle = lifecycleOwner;
    }
}
