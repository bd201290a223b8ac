package appcore;

import android.app.Application;

/**
 * First step of a start from the launcher: begins the session of this run.
 */
public class AppInitializer {

    public static void init(Application application) {
        SessionHelper.startSession();
    }
}
