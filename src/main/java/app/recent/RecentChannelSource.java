/*
 * Abstracts recent-channel storage: a grouped retrieval keyed by a long, bulk and single saves,
 * and a flat list query.
 */
package app.recent;

import com.android.business.entity.RecentChannel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public interface RecentChannelSource {
    Map<Long, List<RecentChannel>> getGroupedChannels();
    void saveChannels(ArrayList<RecentChannel> channels);
    List<RecentChannel> getChannels();
    RecentChannel saveChannel(RecentChannel ch);
}
