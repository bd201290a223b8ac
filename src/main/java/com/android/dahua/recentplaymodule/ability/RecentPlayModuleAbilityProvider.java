/*
 * Exposes recent-channel operations as registered ability methods. Each one is a thin call on the
 * shared RecentChannelManager instance: saving one or many channels, reading them as a list or
 * grouped under Long keys, and building a cover image path from the manager's context.
 */
package com.android.dahua.recentplaymodule.ability;

import com.android.business.entity.RecentChannel;
import com.velvara.ability.annotation.RegMethod;

import app.recent.RecentChannelManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentPlayModuleAbilityProvider {
    @RegMethod
    public void addRecentChannel(RecentChannel mrc) {
        RecentChannelManager recentChannelManager = RecentChannelManager.getInstance();
        // This hands the channel to saveChannel on the shared manager; the saved record is dropped.
        recentChannelManager.saveChannel(mrc);
    }

    @RegMethod
    public void addRecentChannels(ArrayList<RecentChannel> mrc) {
        RecentChannelManager.getInstance().saveChannels(mrc);
    }

    @RegMethod
    public List<RecentChannel> queryAll() {
        return RecentChannelManager.getInstance().getChannels();
    }

    @RegMethod
    public Map<Long, List<RecentChannel>> queryAllChannelMaps() {
        return RecentChannelManager.getInstance().getGroupedChannels();
    }

    @RegMethod
    public String getCameraCoverPath(String id) {
        if (RecentChannelManager.getInstance().getContext() != null) {
            // getDir with mode 0 (private) creates the app's "Cover" directory if needed. For
            // example, id "42" gives that directory's path followed by /42.jpg.
            return RecentChannelManager.getInstance().getContext().getDir("Cover", 0).getAbsolutePath() + File.separator + id + ".jpg";
        }
        // With no context there is no directory to resolve, so an empty string is returned.
        return "";
    }
}
