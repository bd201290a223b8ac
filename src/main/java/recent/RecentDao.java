/*
 * Stores recently played channels and channel combinations (wrappers) in ORMLite tables, scoped by
 * the user name and server IP read once in the constructor. saveChannel keeps one row per channel
 * and caps the list at 50. saveWrapper keeps one row per comma-joined id combination and caps the
 * list at maxRecentCount. getRecentChannelsByTime copies single-channel records into wrappers
 * once, guarded by a preference flag, then returns the wrappers newest first.
 */
package recent;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.RecentChannel;
import com.android.business.entity.RecentWrapper;
import com.android.dahua.recentplaymodule.ability.RecentPlayModuleAbilityIndex;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import preference.PreferenceHelper;

public class RecentDao extends BaseDao {

    /**
     * Cap on stored wrappers, and also on how many channel records the one-time copy moves over.
     */
    private static int maxRecentCount = 18;

    private Context context;
    protected Dao<RecentChannel, Integer> channelDao;
    protected Dao<RecentWrapper, Integer> wrapperDao;
    private String ip;
    private String userName;

    public RecentDao(Context context) {
        super(context);
        this.context = context;
        try {
            channelDao = helper.getDao(RecentChannel.class);
            wrapperDao = helper.getDao(RecentWrapper.class);
        } catch (SQLException e) {
            // A DAO creation failure is only printed and leaves that DAO field null.
            e.printStackTrace();
        }
        try {
            // User name and IP are captured once; if either source is missing, that field stays
            // null and every later filter uses the null value.
            if (null != RecentPlayModuleAbilityIndex.getUserInfo()) {
                userName = RecentPlayModuleAbilityIndex.getUserInfo().getName();
            }
            if (null != RecentPlayModuleAbilityIndex.getEnvironmentInfo()) {
                ip = RecentPlayModuleAbilityIndex.getEnvironmentInfo().getServerIp();
            }
        } catch (Exception e) {
        }
    }

    public RecentChannel saveChannel(RecentChannel channel) {
        // Mutates the caller's channel so that the stored row carries the current user and server.
        channel.setIp(ip);
        channel.setUserName(userName);
        RecentChannel resultChannel = null;
        try {
            resultChannel = channelDao.queryBuilder().where().eq("channelId", channel.getChannelId())
                    .and().eq("userName", userName).and().eq("ip", ip).queryForFirst();
            if (resultChannel != null) {// 最近播放记录中已经保存过了，删除重新保存一条，仅保留一条
                // Deletes the old row and creates a new one instead of updating it, so the new row
                // holds the new channel data, including its time.
                channelDao.delete(resultChannel);
                resultChannel = channelDao.createIfNotExists(channel);
            } else {// 没保存过
                List<RecentChannel> results = channelDao.queryBuilder()
                        .orderBy("time", false).where().eq("userName", userName).and()
                        .eq("ip", channel.getIp()).query();
                long count = results.size();
                // Rows are sorted newest first, so the last one is the oldest. With 50 rows, one
                // is deleted and one is added, leaving 50; only one row is removed per save.
                if (count >= 50) {
                    channelDao.delete(results.get((int) count - 1));// 个数达到50，删除时间最早的一条
                }
                resultChannel = channelDao.createIfNotExists(channel);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null when a SQL error occurs.
        return resultChannel;
    }

    public void saveWrapper(long time, ArrayList<RecentChannel> channels) {
        // The key depends on order: channels 3, 7, 9 give "3,7,9", which is a different
        // combination from "9,7,3". An empty list gives an empty key.
        StringBuilder channelIds = new StringBuilder();
        for (int i = 0; i < channels.size(); i++) {
            channelIds.append(channels.get(i).getChannelId());
            if (i != channels.size() - 1) {
                channelIds.append(",");
            }
            // Each channel is stamped with the user and server, as saveChannel does.
            channels.get(i).setIp(ip);
            channels.get(i).setUserName(userName);
        }

        RecentWrapper wrapper = new RecentWrapper(channelIds.toString(), time, userName, ip,
                channels);
        RecentWrapper resultWrapper;

        try {
            resultWrapper = wrapperDao.queryBuilder().where().eq("channelIds", channelIds).and()
                    .eq("userName", userName).and().eq("ip", ip).queryForFirst();
            if (resultWrapper != null) {// 最近播放记录中已经保存过了，删除重新保存一条，仅保留一条
                wrapperDao.delete(resultWrapper);
                wrapperDao.createIfNotExists(wrapper);
            } else {// 没保存过
                List<RecentWrapper> wrappers = wrapperDao.queryBuilder().orderBy("time", false)
                        .where().eq("userName", userName).and().eq("ip", ip).query();
                int count = wrappers.size();
                // With 18 stored wrappers, the oldest one is removed before the new one is
                // inserted.
                if (count >= maxRecentCount) {
                    wrapperDao.delete(wrappers.get(count - 1));// 个数达到上限，删除时间最早的一条
                }
                wrapperDao.createIfNotExists(wrapper);
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存最近同时打开的窗口组合
     */
    public void saveChannels(ArrayList<RecentChannel> channels) {
        saveWrapper(System.currentTimeMillis(), channels);
    }

    /**
     * 查询最近播放记录
     */
    public List<RecentChannel> queryRecentChannels() {
        // An empty list is returned if the query fails.
        List<RecentChannel> channels = new ArrayList<RecentChannel>();
        try {
            channels = channelDao.queryBuilder().orderBy("time", false).where()
                    .eq("userName", userName).and().eq("ip", ip).query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return channels;
    }

    /**
     * 首次调用时将最近播放记录迁移为窗口组合记录，然后按时间倒序返回窗口组合记录
     */
    public Map<Long, List<RecentChannel>> getRecentChannelsByTime() {
        // The flag makes the copy into wrappers run at most once per preference store.
        boolean hasUpdate = PreferenceHelper.getInstance(context).getBoolean("Key_Has_Recent_Update", false);

        if (!hasUpdate) {//只有当没更新时才更新。
            List<RecentChannel> resultChannels = queryRecentChannels();
            if (resultChannels != null && resultChannels.size() != 0) {
                for (int i = 0; i < resultChannels.size(); i++) {
                    // Records are newest first, so only the 18 most recent records are copied.
                    if (i == maxRecentCount) {
                        break;
                    }
                    ArrayList<RecentChannel> reChannels = new ArrayList<>();
                    reChannels.add(resultChannels.get(i));
                    // Each record becomes a one-channel wrapper that keeps its original play time,
                    // not the current time.
                    saveWrapper(resultChannels.get(i).getTime(), reChannels);
                }
            }
            // Set even when no records existed or the saves failed, so the copy is never retried.
            PreferenceHelper.getInstance(context).putBoolean("Key_Has_Recent_Update", true);
        }

        // Keeps newest-first order. Two wrappers with the same time collapse into one key: the
        // later value replaces the earlier one but keeps its position.
        Map<Long, List<RecentChannel>> historyMap = new LinkedHashMap<Long, List<RecentChannel>>();
        try {
            List<RecentWrapper> histories = wrapperDao.queryBuilder().orderBy("time", false)
                    .where().eq("userName", userName).and().eq("ip", ip).query();
            for (RecentWrapper history : histories) {
                historyMap.put(history.getTime(), history.getRecentChannels());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return historyMap;
    }

}
