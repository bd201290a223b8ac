package mapmarker;

import android.os.Bundle;
import android.view.View;

import mapmodel.GeoPoint;

/**
 * A marker on the map, as addMarker returns it and a marker click hands it over.
 */
public interface MarkerEvent {
    String getId();

    GeoPoint getPosition();

    void setPosition(GeoPoint position);

    void setIcon(View view);

    Bundle getExtraInfo();

    void setExtraInfo(Bundle extraInfo);

    void remove();

    /** back to the icon it was added with */
    void reset();
}
