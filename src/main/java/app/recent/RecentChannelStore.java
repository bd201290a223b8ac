/*
 * Implements RecentChannelSource by passing each call unchanged to a RecentDao created from the
 * given context. The grouped view comes from getRecentChannelsByTime and the flat list from
 * queryRecentChannels.
 */
package app.recent;

import android.content.Context;

import com.android.business.entity.RecentChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import recent.RecentDao;

public class RecentChannelStore implements RecentChannelSource {
    private RecentDao database;

    public RecentChannelStore(Context ctx) {
        database = new RecentDao(ctx);
    }

    @Override
    public Map<Long, List<RecentChannel>> getGroupedChannels() {
        return database.getRecentChannelsByTime();
    }

    @Override
    public void saveChannels(ArrayList<RecentChannel> channels) {
        database.saveChannels(channels);
    }

    @Override
    public List<RecentChannel> getChannels() {
        return database.queryRecentChannels();
    }

    @Override
    public RecentChannel saveChannel(RecentChannel ch) {
        // Returns whatever RecentDao.saveChannel returns, unchanged.
        return database.saveChannel(ch);
    }
}
