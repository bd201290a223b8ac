package com.android.dahua.map.grating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.business.emap.EMapMoudleImpl;
import com.android.business.entity.emap.GratingMap;
import com.mm.dss.app.AppWalker;
import com.mm.dss.vims.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubs.platform.PlatformServer;

/**
 * The raster map screen (nothing in the app opens it yet, see README), after a login: the root
 * map's picture comes from the platform with its child map's hot spot; the hot spot opens the child
 * map with its channel, which the channel search selects (its sheet opens); the path list goes back.
 */
@RunWith(RobolectricTestRunner.class)
public class GratingMapTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    private static GratingMapFragment shownMap(FragmentActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof GratingMapFragment && f.isVisible()) {
                return (GratingMapFragment) f;
            }
        }
        return null;
    }

    /** The container's views after the picture: the hot spots and channels placed on it. */
    private static ViewGroup container(GratingMapFragment page) {
        return page.getView().findViewById(R.id.container_map);
    }

    private static String sheetText(GratingMapFragment page) {
        DialogFragment sheet = (DialogFragment) page.getFragmentManager().findFragmentByTag("BottomDetailFragment");
        return sheet == null || sheet.getDialog() == null ? "" : String.join("|", AppWalker.texts(sheet.getDialog().getWindow().getDecorView()));
    }

    @Test
    public void rootMapOpensItsChildMapWhoseChannelTheSearchSelects() throws Exception {
        platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        Activity main = AppWalker.loginToMainPage(platform, "system", "admin123");
        List<GratingMap> roots = EMapMoudleImpl.getInstance().queryGratingMaps(true);
        assertEquals("Campus", roots.get(0).getName());
        FragmentActivity screen = (FragmentActivity) AppWalker.start(new Intent(main, GratingMapGroupActivity.class)
                .putExtra("Key_Hot_Map_Entity", roots.get(0)));

        // the campus picture, then the car park's hot spot over it
        AppWalker.waitFor(() -> shownMap(screen) != null && container(shownMap(screen)).getChildCount() == 2, 10000);
        GratingMapFragment campus = shownMap(screen);
        AppWalker.click(container(campus).getChildAt(1));
        AppWalker.waitFor(() -> shownMap(screen) != campus && shownMap(screen) != null
                && container(shownMap(screen)).getChildCount() == 2, 10000);
        GratingMapFragment carPark = shownMap(screen);
        assertEquals("Car park", carPark.getGratingMap().getName());
        RecyclerView path = carPark.getView().findViewById(R.id.recycler_grating_childs);
        assertEquals(View.VISIBLE, path.getVisibility());

        // the search lists the car park's channels; the one chosen is selected and its sheet opens
        AppWalker.click(carPark.getView().findViewById(R.id.layout_group_search));
        Activity search = AppWalker.next(screen, 5000);
        ((EditText) search.findViewById(R.id.edit_input)).setText("ramp");
        RecyclerView results = search.findViewById(R.id.search_lv_tips);
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        assertEquals(1, results.getAdapter().getItemCount());
        AppWalker.click(results.getChildAt(0));
        assertTrue(search.isFinishing());
        shadowOf(screen).receiveResult(new Intent(screen, GratingMapSearchActivity.class), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppWalker.idle();
        assertTrue(sheetText(carPark).contains("Car park ramp"));

        // the campus in the path list goes back to it
        path.measure(0, 0);
        path.layout(0, 0, 200, 400);
        AppWalker.click(path.getChildAt(0));
        AppWalker.waitFor(() -> shownMap(screen) == campus);
    }
}
