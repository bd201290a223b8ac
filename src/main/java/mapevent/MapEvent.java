package mapevent;

/**
 * A camera state of the map, as map pages receive it: the zoom level.
 */
public class MapEvent {
    private final float zoom;

    public MapEvent(float zoom) {
        this.zoom = zoom;
    }

    public float getZoom() {
        return zoom;
    }
}
