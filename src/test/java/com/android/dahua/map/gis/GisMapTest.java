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

import com.android.dahua.dhplaymodule.playback.PlayBackActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.map.MapWalk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;
import com.talberel.organiztreecomponent.TreeTestSupport;
import com.talberel.ui.widget.CommonSearchView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import settings.AppSettings;
import stubs.platform.PlatformServer;

/**
 * Jobs 1 and 2 from the program's start: the frame loads the map type and the map unit's tab opens
 * the GIS map; the channels in view come as points and clusters; a point opens the channel's sheet
 * (live video), a cluster its channel list; a channel chosen in the organisation tree, or found
 * with the search bar, is located, the one confirmed last whatever the order; the location button
 * shows where the device is. A vehicle (MDVR) shows in the area, and found with the search bar at
 * its GPS fix with its name label; its sheet opens live video and playback with the user's channel
 * rights, and without them says so.
 */
@RunWith(RobolectricTestRunner.class)
public class GisMapTest {
    private PlatformServer platform;
    private Fragment gis;

    @After
    public void tearDown() {
        // the test host keeps every screen: the map page goes, or it would answer the next test's map events
        gis.getParentFragmentManager().beginTransaction().remove(gis).commitNowAllowingStateLoss();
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

    private static List<Marker> markersAt(GoogleMap map, LatLng at) {
        return map.getMarkers().stream().filter(m -> Math.abs(m.getPosition().latitude - at.latitude) < 1e-6
                && Math.abs(m.getPosition().longitude - at.longitude) < 1e-6).collect(Collectors.toList());
    }

    private static DialogFragment shown(Fragment host, String tag) {
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Logs in from the start and opens the map tab. */
    private Activity openMapTab() throws Exception {
        return openMapTab(PlatformServer.fromFile("stubs/platform/data/platform.json"));
    }

    private Activity openMapTab(PlatformServer server) throws Exception {
        platform = server;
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
        gis = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("host_fragment").getChildFragmentManager().getFragments()
                .stream().filter(f -> f instanceof GisMapFragment).findFirst().get();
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

    /** The sheet shows name and the camera stands on latitude, also once the map's queries are back. */
    private void waitForSheet(GoogleMap map, String name, double latitude) throws Exception {
        AppWalker.waitFor(() -> shown(gis, "BottomDetailFragment") != null && shown(gis, "BottomDetailFragment").getDialog() != null
                && AppWalker.texts(shown(gis, "BottomDetailFragment").getDialog().getWindow().getDecorView()).contains(name));
        Thread.sleep(500);
        AppWalker.idle();
        assertTrue(AppWalker.texts(shown(gis, "BottomDetailFragment").getDialog().getWindow().getDecorView()).contains(name));
        assertEquals(latitude, map.getCameraPosition().target.latitude, 1e-6);
    }

    /** The tree button, the gate checked in the tree and confirmed: the gate is located. */
    private void locateFromTree(Activity main, GoogleMap map) throws Exception {
        AppWalker.click(main.findViewById(R.id.img_group_tree));
        Activity tree = AppWalker.next(main, 5000);
        View treeRoot = tree.getWindow().getDecorView();
        for (String row : new String[]{"Car park", "Gate", "Gate IPC"}) {
            TreeTestSupport.waitForRow(treeRoot, row);
            TreeTestSupport.open(treeRoot, row);
        }
        TreeTestSupport.waitForRow(treeRoot, "Gate barrier");
        TreeTestSupport.check(treeRoot, "Gate barrier");
        AppWalker.click(tree.findViewById(R.id.main_tree_confirm));
        assertTrue(tree.isFinishing());
        waitForSheet(map, "Gate barrier", 39.92);
    }

    /** The search bar, "desk" searched, the lobby desk checked and confirmed: the desk is located. */
    private void locateFromSearch(Activity main, GoogleMap map) throws Exception {
        locateFromSearch(main, "desk", "Lobby desk");
        waitForSheet(map, "Lobby desk", 39.90875);
    }

    private static void locateFromSearch(Activity main, String keyword, String channel) throws Exception {
        AppWalker.click(main.findViewById(R.id.layout_group_search));
        Activity search = AppWalker.next(main, 5000);
        EditText input = ((CommonSearchView) search.findViewById(R.id.edit_search_input)).getInnerEditText();
        input.setText(keyword);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppWalker.waitFor(() -> row(search, channel) != null);
        AppWalker.click(row(search, channel).findViewById(R.id.tree_item_check));
        AppWalker.click(search.findViewById(R.id.btn_search_confirm));
        assertTrue(search.isFinishing());
    }

    @Test
    public void mapTabShowsPointsAndClustersOpensSheetsAndLocatesTheSearchThenTheTreeChoice() throws Exception {
        Activity main = openMapTab();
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

        // the desk found with the search bar is located, then the gate confirmed in the tree
        locateFromSearch(main, map);
        locateFromTree(main, map);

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
    public void treeThenSearchLocatesTheChannelJustConfirmed() throws Exception {
        Activity main = openMapTab();
        GoogleMap map = MapWalk.sdkMap(main);
        // close over the lobby: its two channels are points of their own, the gate is out of view
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.90872, 116.39725), 21f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppWalker.waitFor(() -> map.getMarkers().size() == 2);

        // the gate confirmed in the tree is located; then the desk found with the search bar is,
        // not the gate the closed tree had checked
        locateFromTree(main, map);
        locateFromSearch(main, map);
    }

    /** The channel sheet the map shows. */
    private DialogFragment vehicleSheet() throws Exception {
        AppWalker.waitFor(() -> shown(gis, "BottomDetailFragment") != null && shown(gis, "BottomDetailFragment").getDialog() != null);
        return shown(gis, "BottomDetailFragment");
    }

    @Test
    public void vehicleFoundBySearchShowsItsLabelAndOpensLiveAndPlayback() throws Exception {
        Activity main = openMapTab();
        GoogleMap map = MapWalk.sdkMap(main);

        // the vehicle's channel found with the search bar: located at the vehicle's GPS fix, the car
        // with its name label; a tap on the car opens its sheet, which names the vehicle
        locateFromSearch(main, "Patrol", "Patrol car camera");
        AppWalker.waitFor(() -> markersAt(map, map.getCameraPosition().target).size() == 2);
        assertEquals(39.985, map.getCameraPosition().target.latitude, 0.01);
        map.clickMarker(markersAt(map, map.getCameraPosition().target).get(1));
        DialogFragment sheet = vehicleSheet();
        assertTrue(AppWalker.texts(sheet.getDialog().getWindow().getDecorView()).contains("Patrol car"));

        // the user may watch and play back its channel
        AppWalker.click(sheet.getDialog().findViewById(R.id.btn_play_online));
        assertTrue(AppWalker.start(shadowOf(main).getNextStartedActivity()) instanceof PlayOnlineActivity);
        AppWalker.click(sheet.getDialog().findViewById(R.id.btn_playback));
        assertTrue(AppWalker.start(shadowOf(main).getNextStartedActivity()) instanceof PlayBackActivity);
    }

    @Test
    public void vehicleInViewWithoutChannelRightsSaysSo() throws Exception {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/platform/data/platform.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        data.getAsJsonArray("users").get(0).getAsJsonObject().getAsJsonArray("resources").remove(new JsonPrimitive("1000005$1$0$0"));
        Activity main = openMapTab(new PlatformServer(data));
        GoogleMap map = MapWalk.sdkMap(main);

        // the user pans over the vehicle: its point shows and opens its sheet
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(39.98, 116.3), 14f));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppWalker.waitFor(() -> markerAt(map, 39.98, 116.3) != null);
        map.clickMarker(markerAt(map, 39.98, 116.3));
        DialogFragment sheet = vehicleSheet();
        assertTrue(AppWalker.texts(sheet.getDialog().getWindow().getDecorView()).contains("Patrol car camera"));

        // its channel is not among the user's: neither live video nor playback opens
        AppWalker.click(sheet.getDialog().findViewById(R.id.btn_play_online));
        assertEquals("No online channel you may watch", ShadowToast.getTextOfLatestToast());
        AppWalker.click(sheet.getDialog().findViewById(R.id.btn_playback));
        assertEquals("No channel you may play back", ShadowToast.getTextOfLatestToast());
    }
}
