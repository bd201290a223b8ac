package uiproxy;

/**
 * What a view helper needs of a screen's UI proxy: a toast of a string resource.
 */
public interface UiProxy {
    void showToast(int resId);
}
