package permission;

import alarmgroup.AlarmGroupManager;

/**
 * Tells whether an alarm group is open to a device's alarms: a group that the local settings
 * hide is closed to every device.
 */
public class PermissionChecker {

    private static class Holder {
        static final PermissionChecker INSTANCE = new PermissionChecker();
    }

    public static PermissionChecker getInstance() {
        return Holder.INSTANCE;
    }

    private PermissionChecker() {
    }

    public boolean isEnabledFor(String groupId, String dev) {
        return !AlarmGroupManager.getInstance().getHiddenGroupIds().contains(groupId);
    }

    public boolean isAllowed(String dev, String groupId) {
        return isEnabledFor(groupId, dev);
    }
}
