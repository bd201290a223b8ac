package com.android.business.device;

import java.util.List;

/**
 * The uuids of the devices directly under each group, keyed by group id.
 */
public class GroupDeviceIdRelation extends GroupBaseChildIdRelation {

    public static GroupDeviceIdRelation instance() {
        return Instance.instance;
    }

    /**
     * Adds the devices to those already under the group.
     */
    public void addDevices(String groupId, List<String> deviceIds) {
        addToGroupValueList(groupId, deviceIds);
    }

    private GroupDeviceIdRelation() {
    }

    private static class Instance {
        static GroupDeviceIdRelation instance = new GroupDeviceIdRelation();
    }
}
