package com.android.business.device;

import java.util.List;

/**
 * The uuids of the channels directly under each group, keyed by group id.
 */
public class GroupChannelIdRelation extends GroupBaseChildIdRelation {

    public static GroupChannelIdRelation instance() {
        return Instance.instance;
    }

    /**
     * Adds the channels to those already under the group.
     */
    public void addChannels(String groupId, List<String> channelIds) {
        addToGroupValueList(groupId, channelIds);
    }

    private GroupChannelIdRelation() {
    }

    private static class Instance {
        static GroupChannelIdRelation instance = new GroupChannelIdRelation();
    }
}
