package event;

import com.android.business.entity.emap.GratingMap;

/**
 * A top-level raster map was added (1), changed (2) or deleted (3) on the platform.
 */
public class MapChangedEvent {
    public final int operateType;
    public final GratingMap map;

    public MapChangedEvent(int operateType, GratingMap map) {
        this.operateType = operateType;
        this.map = map;
    }
}
