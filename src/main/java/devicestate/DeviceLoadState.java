package devicestate;

/**
 * Whether the device module has loaded every device since the tree page asked last.
 */
public class DeviceLoadState {
    private static volatile boolean allLoaded;

    public static void setAllLoaded(boolean loaded) {
        allLoaded = loaded;
    }

    public static boolean isAllLoaded() {
        return allLoaded;
    }
}
