/*
 * Gives callers one shared entry point for recent channels. getInstance lazily creates the
 * manager, whose constructor takes the application context from the module environment and builds
 * a RecentChannelStore. Each data method delegates straight to that store.
 */
package app.recent;

import android.content.Context;

import com.android.business.entity.RecentChannel;
import com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityIndex;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecentChannelManager {
    private static RecentChannelManager instance;
    private RecentChannelSource repository;
    private Context context;

    public RecentChannelManager() {
        try {
            // If this call or the store construction throws, the stack trace is printed and both
            // fields keep their null value.
            context = RecentPlayModuleAbilityIndex.getEnvironmentInfo().getApplication();
            repository = new RecentChannelStore(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecentChannelManager getInstance() {
        if (instance == null) {
            instance = new RecentChannelManager();
        }
        return instance;
    }

    public RecentChannel saveChannel(RecentChannel ch) {
        return repository.saveChannel(ch);
    }

    public void saveChannels(ArrayList<RecentChannel> channels) {
        repository.saveChannels(channels);
    }

    public Context getContext() {
        return context;
    }

    public List<RecentChannel> getChannels() {
        return repository.getChannels();
    }

    public Map<Long, List<RecentChannel>> getGroupedChannels() {
        return repository.getGroupedChannels();
    }
}
