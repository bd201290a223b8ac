/*
 * Starts the app from its launch intent with server and login extras, waits for the splash to
 * finish, and returns the running server. The other helpers call methods of the play module's
 * ability unit by name and return the activity the call asked to start. request builds the
 * parameters with the application context first, then one typed value per argument. It drains the
 * activities already queued, so the one read after the call is the call's own, and invoke then
 * starts it.
 */
package com.android.dahua.dhplaymodule;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.android.business.entity.ChannelInfo;
import com.mm.dss.app.AppWalker;
import com.velvara.ability.AbilityRouter;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import abilitymodel.ParamValue;
import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/**
 * The program's start up to a login to the platform stand-in, and calls of the play module's
 * unit as the other modules' indexes make them.
 */
public final class PlayTestSupport {
    /**
     * Passed to AbilityRouter.getAbilityUnit to reach the play unit.
     */
    static final String KEY = "com.android.dahua.dhplaymodule.ability.DHPlayModuleAbility";

    private PlayTestSupport() {
    }

    public static PlatformServer startAndLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceHelper prefs = PreferenceHelper.getInstance(app);
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        PlatformServer platform = PlatformServer.fromFile("stubs/platform/data/platform.json");
        // Port 0 lets the server pick a free port; the returned port goes to the app as a string
        // extra.
        int port = platform.start(0);
        Activity splash = AppWalker.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", "system").putExtra("password", "admin123"));
        long end = System.currentTimeMillis() + 5000;
        // Runs the main looper every 10 ms for up to 5000 ms until the splash is finishing; the
        // assertion after it fails if it never does.
        while (!splash.isFinishing() && System.currentTimeMillis() < end) {
            AppWalker.idle();
            Thread.sleep(10);
        }
        assertTrue(splash.isFinishing());
        return platform;
    }

    /** Calls a method of the play unit and starts the activity it asked for. */
    static Activity invoke(String method, Class<?>[] types, Object... values) throws Exception {
        Intent intent = request(method, types, values);
        // A call that starts no activity gives null instead of an exception.
        return intent == null ? null : AppWalker.start(intent);
    }

    /** Calls a method of the play unit; the activity it asked for. */
    static Intent request(String method, Class<?>[] types, Object... values) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ParamValue> params = new ArrayList<>();
        // The context always comes first. Values are paired with types by index, so types must
        // hold at least as many entries as values.
        params.add(ParamValue.of(Context.class, app));
        for (int i = 0; i < values.length; i++) {
            params.add(ParamValue.of(types[i], values[i]));
        }
        Intent intent;
        // Draining every earlier request means the intent read after the call is the one this call
        // started, or null if it started none.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            // what the start left queued
        }
        AbilityRouter.getAbilityUnit(KEY).onInvokeMethod(method, params);
        return shadowOf(app).getNextStartedActivity();
    }

    static ChannelInfo channel(String uuid, String name) {
        ChannelInfo channel = new ChannelInfo();
        channel.setUuid(uuid);
        channel.setName(name);
        return channel;
    }
}
