/*
 * Empty callbacks for window selection and page changes, each with the old value.
 */
package player.control;

/**
 * 窗口选中与翻页监听.
 */
public abstract class StateInfo {

    public void onWindowSelected(int winIndex, int oldWinIndex) {
    }

    public void onPageChanged(int page, int oldPage) {
    }
}
