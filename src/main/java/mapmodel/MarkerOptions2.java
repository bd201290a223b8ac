package mapmodel;

import android.view.View;

/**
 * What a marker is to look like and where it stands: its position and its icon, a drawable
 * resource or a view drawn as the icon.
 */
public class MarkerOptions2 {
    private GeoPoint position;
    private int iconResId;
    private View iconView;

    public MarkerOptions2 position(GeoPoint position) {
        this.position = position;
        return this;
    }

    public MarkerOptions2 icon(int iconResId) {
        this.iconResId = iconResId;
        return this;
    }

    public MarkerOptions2 icon(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public MarkerOptions2 iconView(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public MarkerOptions2 view(View iconView) {
        this.iconView = iconView;
        return this;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public int getIconResId() {
        return iconResId;
    }

    public View getIconView() {
        return iconView;
    }
}
