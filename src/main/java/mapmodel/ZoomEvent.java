package mapmodel;

/**
 * The camera of the map moved; the zoom it has now.
 */
public class ZoomEvent {
    private final float zoom;

    public ZoomEvent(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
