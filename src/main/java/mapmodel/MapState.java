package mapmodel;

/**
 * The life of a map view, following its page.
 */
public interface MapState {
    void onResume();

    void onPause();
}
