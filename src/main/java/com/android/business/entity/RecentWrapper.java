/*
 * Stores one recent play as an ORMLite row. The played channels are turned into a Gson JSON string
 * when the object is built, and they are parsed back into a fresh list on each read.
 */
package com.android.business.entity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

/**
 * One recent play: the channels played together at a time, per platform ip and user name. The
 * channels are kept as JSON beside their ids.
 */
@DatabaseTable(tableName = "tb_recentwrapper")
public class RecentWrapper {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String channelIds;
    @DatabaseField
    private long time;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String ip;
    /**
     * Holds the JSON text of the RecentChannel list, and only the full constructor writes it.
     */
    @DatabaseField
    private String channels;

    /**
     * ORMLite builds an object through this no-argument constructor when it reads a row.
     */
    public RecentWrapper() {
    }

    public RecentWrapper(String channelIds, long time, String userName, String ip, List<RecentChannel> recentChannels) {
        this.channelIds = channelIds;
        this.time = time;
        this.userName = userName;
        this.ip = ip;
        // This is serialized once, so later changes to the recentChannels list never reach the
        // stored text.
        this.channels = new Gson().toJson(recentChannels);
    }

    public long getTime() {
        return time;
    }

    public String getChannelIds() {
        return channelIds;
    }

    public List<RecentChannel> getRecentChannels() {
        // The anonymous TypeToken subclass keeps the element type List<RecentChannel>, which
        // erasure would otherwise lose; the null check below turns absent JSON into an empty list.
        List<RecentChannel> list = new Gson().fromJson(channels, new TypeToken<List<RecentChannel>>() {
        }.getType());
        return list == null ? new ArrayList<RecentChannel>() : list;
    }
}
