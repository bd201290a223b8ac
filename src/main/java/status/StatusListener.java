/*
 * Maps a camera type number to its English name through a lazily made singleton, created once
 * under double-checked locking on a volatile field.
 */
package status;

/**
 * 摄像机类型名称, by the ordinal of ChannelInfo.CameraType.
 */
public class StatusListener {
    private static final String[] CAMERA_TYPE_NAMES = {"Unknown", "Fixed camera", "PTZ camera", "Half speed dome"};
    private static volatile StatusListener instance;

    public static StatusListener getInstance() {
        if (instance == null) {
            synchronized (StatusListener.class) {
                if (instance == null) {
                    instance = new StatusListener();
                }
            }
        }
        return instance;
    }

    public String getCameraTypeName(int cameraType) {
        // Any number outside 0..3 falls back to "Unknown", e.g. -1 or 4.
        if (cameraType < 0 || cameraType >= CAMERA_TYPE_NAMES.length) {
            return CAMERA_TYPE_NAMES[0];
        }
        return CAMERA_TYPE_NAMES[cameraType];
    }
}
