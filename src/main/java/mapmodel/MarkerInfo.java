package mapmodel;

import android.os.Bundle;
import android.view.View;

import mapengine.MapController;
import mapmarker.MarkerEvent;

/**
 * A marker that an engine placed: its id there, its position and icon, and the extra data the
 * page keeps with it. Changes go to the engine that holds it.
 */
public class MarkerInfo implements MarkerEvent {
    private final String id;
    private final MapController owner;
    private GeoPoint position;
    private final View iconView;
    private final int iconResId;
    private Bundle extraInfo = new Bundle();

    public MarkerInfo(String id, MapController owner, GeoPoint position, View iconView, int iconResId) {
        this.id = id;
        this.owner = owner;
        this.position = position;
        this.iconView = iconView;
        this.iconResId = iconResId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public GeoPoint getPosition() {
        return position;
    }

    @Override
    public void setPosition(GeoPoint position) {
        this.position = position;
        owner.updateMarkerPosition(id, position);
    }

    @Override
    public void setIcon(View view) {
        owner.setMarkerIcon(id, view);
    }

    public int getIconResId() {
        return iconResId;
    }

    @Override
    public Bundle getExtraInfo() {
        return extraInfo;
    }

    @Override
    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }

    @Override
    public void remove() {
        owner.removeMarker(id);
    }

    @Override
    public void reset() {
        owner.setMarkerIcon(id, iconView);
    }
}
