package latlng;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

import mapmodel.GeoPoint;

/**
 * Between the app's GeoPoint and Google's LatLng, and views drawn as marker icons.
 */
public class LatLngUtils {

    public static LatLng toLatLng(GeoPoint point) {
        return new LatLng(point.latitude, point.longitude);
    }

    public static GeoPoint toGeoPoint(LatLng latLng) {
        return new GeoPoint(latLng.latitude, latLng.longitude);
    }

    /** the view measured at its own size and drawn into a bitmap */
    public static BitmapDescriptor toBitmapDescriptor(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int width = Math.max(1, view.getMeasuredWidth());
        int height = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /** puts the view centred above the screen point, offsetY pixels up or down, and shows it */
    public static void placeView(View view, Point point, int offsetY) {
        if (point == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) params;
            margins.leftMargin = point.x - view.getWidth() / 2;
            margins.topMargin = point.y - view.getHeight() + offsetY;
            view.setLayoutParams(margins);
        }
        view.setVisibility(View.VISIBLE);
    }
}
