package com.android.dahua.map;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.mm.dss.app.AppWalker;
import com.talberel.framecomponent.MainActivity;

import org.robolectric.RuntimeEnvironment;

import preference.PreferenceHelper;
import stubs.platform.PlatformServer;

/** The map tests' way in: the program's start up to the main page, and the map on a screen. */
public class MapWalk {

    public static Activity loginToMainPage(PlatformServer platform, String user, String password) throws Exception {
        PreferenceHelper prefs = PreferenceHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putBoolean("Key_User_Agreement_New1", true);
        prefs.putInt("Key_Guide_Load_Version", 1);
        int port = platform.start(0);
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("ip", "127.0.0.1").putExtra("port", String.valueOf(port))
                .putExtra("username", user).putExtra("password", password);
        Activity next = AppWalker.next(AppWalker.start(intent), 5000);
        while (next != null && !(next instanceof MainActivity)) {
            next = AppWalker.next(next, 5000);
        }
        return next;
    }

    /** The Google map (stand-in) under the screen's map view. */
    public static GoogleMap sdkMap(Activity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(com.mm.dss.vims.R.id.google_mapview)).getMapAsync(m -> map[0] = m);
        return map[0];
    }
}
