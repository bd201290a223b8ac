package tree;

/**
 * Hands values to the rows of a tree page (the module's adapter child reads them) and redraws it.
 */
public interface TreeDataDispatcher {
    void putData(String key, Object value);

    void dispatch();
}
