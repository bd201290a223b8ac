package com.android.business.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A channel kept in a favourites folder, as the business database stores it; ChannelDao hands it
 * out as a ChannelDBO whose index is the row id.
 */
@DatabaseTable(tableName = "favorite_channel")
public class FavoriteChannelRow {
    @DatabaseField(generatedId = true)
    long id;
    @DatabaseField(index = true)
    String folderName;
    @DatabaseField
    String channelId;
    @DatabaseField
    String channelName;
    @DatabaseField
    String channelType;
    @DatabaseField
    String parentName;
    @DatabaseField
    long capability;

    public FavoriteChannelRow() {
    }
}
