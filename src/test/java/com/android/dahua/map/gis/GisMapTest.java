package com.android.dahua.map.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.map.MapWalk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;
import com.talberel.organiztreecomponent.TreeTestSupport;
import com.talberel.ui.widget.CommonSearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import settings.AppSettings;
import stubs.platform.PlatformServer;

/**
 * Jobs 1 and 2 from the program's start: the frame loads the map type and the map unit's tab opens
 * the GIS map; the channels in view come as points and clusters; a point opens the channel's sheet
 * (live video), a cluster its channel list; a channel chosen in the organisation tree, or found
 * with the search bar, is located; the location button shows where the device is.
 */
@RunWith(RobolectricTestRunner.class)
public class GisMapTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    private static Marker markerAt(GoogleMap map, double lat, double lng) {
        for (Marker marker : map.getMarkers()) {
            if (Math.abs(marker.getPosition().latitude - lat) < 1e-6 && Math.abs(marker.getPosition().longitude - lng) < 1e-6) {
                return marker;
            }
        }
        return null;
    }

    private static DialogFragment shown(Fragment host, String tag) {
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Logs in from the start and opens the map tab. */
    private Activity openMapTab() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        AppWalker.waitFor(() -> "google".equals(AppSettings.getInstance().getCoordinateType()));
        TabLayout tabs = main.findViewById(R.id.tablayout);
        int mapTab = -1;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (AppWalker.findText(tabs.getTabAt(i).getCustomView(), "Map") != null) {
                mapTab = i;
            }
        }
        tabs.getTabAt(mapTab).select();
        AppWalker.idle();
        return main;
    }

    /** The result row that shows name, once the screen has laid it out; null until then. */
    private static View row(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2000);
        View text = AppWalker.findText(root, name);
        while (text != null && !(text.getParent() instanceof RecyclerView)) {
            text = (View) text.getParent();
        }
        return text;
    }

    @Test
    public void mapTabShowsPointsAndClustersOpensSheetsAndLocatesTheTreeChoice() throws Exception {
        Activity main = openMapTab();
        Fragment gis = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("host_fragment").getChildFragmentManager().getFragments()) {
            if (f instanceof GisMapFragment) {
                gis = f;
            }
        }
        GoogleMap map = MapWalk.sdkMap(main);

        // the user pans over the lobby and the gate: the lobby's two close channels make one cluster
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.914, 116.404), 14f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppWalker.waitFor(() -> map.getMarkers().size() == 2);
        Marker gate = markerAt(map, 39.92, 116.41);
        Marker cluster = markerAt(map, (39.9087 + 39.90875) / 2, (116.3972 + 116.3973) / 2);

        map.clickMarker(gate);
        AppWalker.idle();
        DialogFragment sheet = shown(gis, "BottomDetailFragment");
        assertTrue(AppWalker.texts(sheet.getDialog().getWindow().getDecorView()).contains("Gate barrier"));
        AppWalker.click(sheet.getDialog().findViewById(R.id.btn_play_online));
        assertTrue(AppWalker.start(shadowOf(main).getNextStartedActivity()) instanceof PlayOnlineActivity);

        map.clickMarker(cluster);
        AppWalker.idle();
        final Fragment page = gis;
        AppWalker.waitFor(() -> {
            DialogFragment list = shown(page, CommonMapFragment.class.getName());
            return list != null && ((ListView) list.getDialog().findViewById(R.id.lv_drag_dialog_bottom)).getCount() == 2;
        });
        ListView channels = shown(gis, CommonMapFragment.class.getName()).getDialog().findViewById(R.id.lv_drag_dialog_bottom);
        String second = ((com.android.business.entity.emap.EMapChannelPoint) channels.getAdapter().getItem(1)).getName();
        channels.performItemClick(null, 1, 1);
        AppWalker.idle();
        assertTrue(AppWalker.texts(shown(gis, "BottomDetailFragment").getDialog().getWindow().getDecorView()).contains(second));

        // the tree button opens the organisation tree; the gate checked there and confirmed is selected
        AppWalker.click(main.findViewById(R.id.img_group_tree));
        Activity tree = AppWalker.next(main, 5000);
        View treeRoot = tree.getWindow().getDecorView();
        TreeTestSupport.waitForRow(treeRoot, "Car park");
        TreeTestSupport.open(treeRoot, "Car park");
        TreeTestSupport.waitForRow(treeRoot, "Gate");
        TreeTestSupport.open(treeRoot, "Gate");
        TreeTestSupport.waitForRow(treeRoot, "Gate IPC");
        TreeTestSupport.open(treeRoot, "Gate IPC");
        TreeTestSupport.waitForRow(treeRoot, "Gate barrier");
        TreeTestSupport.check(treeRoot, "Gate barrier");
        AppWalker.click(tree.findViewById(R.id.main_tree_confirm));
        assertTrue(tree.isFinishing());
        AppWalker.waitFor(() -> shown(page, "BottomDetailFragment") != null && shown(page, "BottomDetailFragment").getDialog() != null
                && AppWalker.texts(shown(page, "BottomDetailFragment").getDialog().getWindow().getDecorView()).contains("Gate barrier"));
        assertEquals(39.92, map.getCameraPosition().target.latitude, 1e-6);

        // my location: the location button moves the camera to the device's fix
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).simulateLocation(here);
        AppWalker.click(main.findViewById(R.id.btn_location));
        assertEquals(31.2304, map.getCameraPosition().target.latitude, 1e-9);
    }

    @Test
    public void searchLocatesTheChosenChannel() throws Exception {
        Activity main = openMapTab();
        GoogleMap map = MapWalk.sdkMap(main);
        Fragment gis = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("host_fragment").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof GisMapFragment).findFirst().get();

        // the search bar opens the tree search; a channel found there, checked and confirmed, is located on the map
        AppWalker.click(main.findViewById(R.id.layout_group_search));
        Activity search = AppWalker.next(main, 5000);
        EditText input = ((CommonSearchView) search.findViewById(R.id.edit_search_input)).getInnerEditText();
        input.setText("desk");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWalker.waitFor(() -> row(search, "Lobby desk") != null);
        AppWalker.click(row(search, "Lobby desk").findViewById(R.id.tree_item_check));
        AppWalker.click(search.findViewById(R.id.btn_search_confirm));
        assertTrue(search.isFinishing());
        AppWalker.waitFor(() -> shown(gis, "BottomDetailFragment") != null && shown(gis, "BottomDetailFragment").getDialog() != null
                && AppWalker.texts(shown(gis, "BottomDetailFragment").getDialog().getWindow().getDecorView()).contains("Lobby desk"));
        assertEquals(39.90875, map.getCameraPosition().target.latitude, 1e-6);
    }
}
