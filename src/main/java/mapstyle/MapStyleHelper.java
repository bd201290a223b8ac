package mapstyle;

import android.content.Context;
import android.content.Intent;

import com.android.dahua.map.R;
import com.android.dahua.map.gis.MapSignActivity;
import com.velvara.android.mapadapter.CommonMap;

/**
 * The map module's look and navigation: the static part styles a map view before it starts;
 * the instance opens the module's map pages.
 */
public class MapStyleHelper {

    private static volatile MapStyleHelper instance;

    public static MapStyleHelper getInstance() {
        if (instance == null) {
            synchronized (MapStyleHelper.class) {
                if (instance == null) {
                    instance = new MapStyleHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Gives a Google map the module's style (points of interest hidden, so the channels stand
     * out). Call it before the map starts.
     */
    public static void apply(CommonMap map, boolean isGoogleMap) {
        if (isGoogleMap) {
            map.setMapStyle(R.raw.map_style_google);
        }
    }

    /**
     * Opens the page that shows one point on the map.
     */
    public void startSign(Context context, double lat, double lng, String address) {
        Intent intent = new Intent(context, MapSignActivity.class);
        intent.putExtra("latitude", lat);
        intent.putExtra("longtitude", lng);
        intent.putExtra("address", address);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
