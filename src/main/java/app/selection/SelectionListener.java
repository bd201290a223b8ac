/*
 * Listener for selection resets, changes (new versus current id arrays) and removals.
 */
package app.selection;

/**
 * describe:选择监听器
 */
public interface SelectionListener {
    void onReset();

    void onChanged(String[] newSelected, String[] currentSelected);

    void onRemoved(String[] removed);
}
