/*
 * Stores and reads favourite channels per folder in the business database. Rows are
 * FavoriteChannelRow records keyed by a generated id and tied to a folder only by the folder's
 * name. Reads turn them into ChannelDBO objects whose index is that id, and deleteChannel deletes
 * by that index. The Dao is taken from the shared helper in the constructor.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The channels of the favourites folders in the business database, by folder name; a failed
 * database call answers false, null or an empty list.
 */
public class ChannelDao extends BaseDao {
    private Dao<FavoriteChannelRow, Long> channelDao;

    public ChannelDao(Context context) {
        super(context);
        try {
            channelDao = helper.getDao(FavoriteChannelRow.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public ChannelDBO addChannel(FolderDBO folder, String channelId, String channelName, String channelType, String parentName) {
        // The capability defaults to 0.
        return addChannel(folder, channelId, channelName, channelType, parentName, 0);
    }

    public ChannelDBO addChannel(FolderDBO folder, String channelId, String channelName, String channelType, String parentName, long capability) {
        // The folder's name is stored, not an id, so renaming a folder means rewriting these rows,
        // as FolderDao.changeFolderName does.
        FavoriteChannelRow row = new FavoriteChannelRow();
        row.folderName = folder.getFolderName();
        row.channelId = channelId;
        row.channelName = channelName;
        row.channelType = channelType;
        row.parentName = parentName;
        row.capability = capability;
        try {
            channelDao.create(row);
            // After create, ORMLite has written the generated id into the row, so the returned
            // ChannelDBO carries the new index.
            return toChannel(row);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Gives the folder's channels a new parent path (the path shown with them).
     */
    public boolean changeFolderName(FolderDBO folder, String parentPath) {
        try {
            UpdateBuilder<FavoriteChannelRow, Long> update = channelDao.updateBuilder();
            // Only parentName changes; folderName, the link to the folder, stays as it is.
            // SelectArg binds values as query arguments, so names holding quotes need no escaping.
            update.updateColumnValue("parentName", new SelectArg(parentPath));
            update.where().eq("folderName", new SelectArg(folder.getFolderName()));
            update.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean checkChannelIsExists(FolderDBO folder, String channelId) {
        try {
            // True when at least one row of this folder has the channel id. addChannel does not
            // run this check itself, so callers test before adding.
            return channelDao.queryBuilder().where().eq("folderName", folder.getFolderName()).and().eq("channelId", channelId).countOf() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteChannel(ChannelDBO channel) {
        try {
            // The channel index is the row id. The result is true only when exactly one row was
            // deleted.
            return channelDao.deleteById(channel.getChannelIndex()) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<ChannelDBO> getAllChannels() {
        try {
            return toChannels(channelDao.queryForAll());
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<ChannelDBO> getChannels(FolderDBO folder) {
        try {
            // Returns the folder's channels in the order the query gives them.
            return toChannels(channelDao.queryForEq("folderName", folder.getFolderName()));
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    private static List<ChannelDBO> toChannels(List<FavoriteChannelRow> rows) {
        List<ChannelDBO> channels = new ArrayList<>();
        for (FavoriteChannelRow row : rows) {
            channels.add(toChannel(row));
        }
        return channels;
    }

    private static ChannelDBO toChannel(FavoriteChannelRow row) {
        // The row id becomes the channel index.
        return new ChannelDBO(row.id, row.channelId, row.channelName, row.channelType, row.parentName, row.capability);
    }
}
