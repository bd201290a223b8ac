package appagreement;

/**
 * Usage statistics of the app. They may be kept only after the user has accepted the agreement:
 * init is called then (and again on the about page), and marks them as allowed.
 */
public class StatisticsManager {
    private static volatile boolean inited = false;

    public static void init() {
        inited = true;
    }
}
