package com.android.business.groupsource;

import com.android.business.common.CommonModuleProxy;
import com.android.business.group.GroupModuleImpl;

import broadcast.BroadcastSender;

/**
 * Reloads the organisation from the platform in the background and tells the tree pages, by the
 * local broadcast "GROUP_ACTION_PUSH_MODIFY_GROUP", that the groups changed.
 */
public class GroupLoadDriver {
    public static final String ACTION_MODIFY_GROUP = "GROUP_ACTION_PUSH_MODIFY_GROUP";

    private static class Instance {
        private static final GroupLoadDriver instance = new GroupLoadDriver();
    }

    public static GroupLoadDriver getInstance() {
        return Instance.instance;
    }

    public void startLoad() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupModuleImpl.getInstance().reloadAllGroup(false);
                    BroadcastSender.send(ACTION_MODIFY_GROUP, null, CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "group-load").start();
    }
}
