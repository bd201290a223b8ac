package mapstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.android.dahua.map.R;
import com.android.dahua.map.gis.MapSignActivity;
import com.android.dahua.map.gis.GisMapFragment;
import com.velvara.android.mapadapter.CommonMap;

import java.util.Stack;

import settings.AppSettings;

/**
 * The map module's look and navigation: the static part styles a map view before it starts;
 * the instance opens the module's map pages.
 */
public class MapStyleHelper {

    private static volatile MapStyleHelper instance;

    /** The raster map pages open on the map tab, the shown one on top. */
    private final Stack<Fragment> fragmentStack = new Stack<>();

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

    /**
     * The map page of the map tab: the GIS map, in the layout of the platform's map engine (1
     * Baidu, 2 Google; MapModuleAbilityProvider.getMapTypeAsync reads it at start).
     */
    public Fragment getFragment(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("Key_Gis_Map_Type", TextUtils.equals(AppSettings.getInstance().getCoordinateType(), "baidu") ? 1 : 2);
        GisMapFragment fragment = new GisMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public Stack getFragmentStack(Context context) {
        return fragmentStack;
    }

    public Stack getStackEntity(Context context) {
        return fragmentStack;
    }

    public void push(Fragment fragment) {
        fragmentStack.push(fragment);
    }

    public void pop() {
        if (!fragmentStack.empty()) {
            fragmentStack.pop();
        }
    }
}
