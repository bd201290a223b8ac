package appcore;

import java.util.UUID;

/**
 * The run of the app that the launcher started: begun by AppInitializer, gone when the process
 * dies. A screen restored in a new process finds no session.
 */
public class SessionHelper {
    private static volatile String session;

    public static String getSession() {
        return session;
    }

    static synchronized void startSession() {
        if (session == null) {
            session = UUID.randomUUID().toString();
        }
    }
}
