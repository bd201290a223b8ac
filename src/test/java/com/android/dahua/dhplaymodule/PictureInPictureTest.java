/*
 * Drives the live play page through picture in picture after a login. The floating window service
 * is created and bound by hand, the first channel of group "001001" in the organisation tree opens
 * in PlayOnlineActivity, and the activity's lifecycle is then stepped. The service's root view is
 * read by reflection throughout. Stopping the page shows the floating window playing. A drag and
 * release moves it to a corner, its button starts the page again, and restarting the activity
 * hides the window and stops its playback.
 */
package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.group.GroupModuleProxy;
import com.android.dahua.dhplaycomponent.windowcomponent.window.PlayWindow;
import com.android.dahua.dhplaymodule.floating.PlayFloatingWindowService;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineActivity;
import com.android.dahua.dhplaymodule.playonline.PlayOnlineFragment;
import com.mm.dss.app.AppWalker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import stubs.platform.PlatformServer;

/**
 * Picture in picture after a login: leaving the live page keeps the selected channel playing in
 * the floating window, which snaps to the nearest corner when let go and whose button brings the
 * page back; back on the page, the floating window closes.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureInPictureTest {
    private PlatformServer platform;

    @After
    public void tearDown() {
        platform.stop();
    }

    @Test
    public void leavingTheLivePageKeepsTheChannelPlayingInTheFloatingWindow() throws Exception {
        platform = PlayTestSupport.startAndLogin();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does not start a service on bind, so this service's binder is registered for
        // its component name, and a bind from the page reaches this instance.
        PlayFloatingWindowService service = Robolectric.buildService(PlayFloatingWindowService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayFloatingWindowService.class),
                service.onBind(new Intent(app, PlayFloatingWindowService.class)));
        // Lobby's first channel, as the organisation tree shows it
        CommonModuleProxy.getInstance().setGroupTreeShowDeviceNode(false, true);
        List<ChannelInfo> channels = new ArrayList<>();
        for (DataInfo node : GroupModuleProxy.getInstance().getBusiness().getGroupTreePageData("1", "001001", null, 20)) {
            // Only the first channel node is kept; other nodes and later channels are skipped.
            if (node instanceof ChannelInfo && channels.isEmpty()) {
                channels.add((ChannelInfo) node);
            }
        }
        ActivityController<PlayOnlineActivity> live = Robolectric.buildActivity(PlayOnlineActivity.class,
                PlayTestSupport.request("startPlayOnlineActivity", new Class<?>[]{List.class}, channels)).setup();
        AppWalker.idle();
        // rootView is a private field, so it is read by reflection.
        java.lang.reflect.Field root = PlayFloatingWindowService.class.getDeclaredField("rootView");
        root.setAccessible(true);
        View floating = (View) root.get(service);
        PlayWindow window = floating.findViewById(R.id.play_floating_window_player);
        // The floating window stays hidden while the page is in front.
        assertEquals(View.GONE, floating.getVisibility());

        // Pausing and stopping the activity stands for leaving the page.
        live.pause().stop();
        AppWalker.idle();
        assertEquals(View.VISIBLE, floating.getVisibility());
        // Slot 0 is playing and shows the channel name above the word "playing".
        assertEquals(PlayWindow.STATE_PLAYING, window.getState(0));
        assertEquals("Lobby entrance\nplaying", String.join("\n", AppWalker.texts(window)));

        // dragged towards the top left, it snaps to that corner (x counts from the right edge)
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floating.getLayoutParams();
        int width = app.getResources().getDisplayMetrics().widthPixels;
        // The drag starts 50 px from the right edge at y 900 and ends at (100, 150). Because x
        // counts from the right edge, a window in the top left corner has x equal to width minus
        // its own width, and y 0.
        touch(floating, MotionEvent.ACTION_DOWN, width - 50, 900);
        touch(floating, MotionEvent.ACTION_MOVE, 100, 150);
        touch(floating, MotionEvent.ACTION_UP, 100, 150);
        // Idling the looper for one second lets the snap finish before the layout params are read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(width - params.width, params.x);
        assertEquals(0, params.y);

        // its button asks for the page; back on the page, the floating window closes
        AppWalker.click(floating.findViewById(R.id.iv_play_floating_min));
        // The button starts PlayOnlineActivity again.
        assertEquals(PlayOnlineActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Restarting stands for returning to the page.
        live.restart();
        AppWalker.idle();
        assertEquals(View.GONE, floating.getVisibility());
        assertEquals(PlayWindow.STATE_STOPPED, window.getState(0));
        PlayOnlineFragment fragment = (PlayOnlineFragment) live.get().getSupportFragmentManager()
                .findFragmentByTag(PlayOnlineFragment.class.getCanonicalName());
        // The fragment no longer holds a floating window, and the page itself stays open.
        assertNull(fragment.getFloatingWindow());
        assertFalse(live.get().isFinishing());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The event is built at the current uptime with meta state 0. Each touch idles the app, so
        // the view's handling runs before the next event.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        event.setLocation(x, y);
        view.dispatchTouchEvent(event);
        AppWalker.idle();
    }
}
