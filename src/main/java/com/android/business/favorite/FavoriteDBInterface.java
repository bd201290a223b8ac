/*
 * Declares the storage operations for favourite folders and the channels kept in them. Folders are
 * addressed by name or by FolderDBO, while channels are added, checked and listed per folder.
 */
package com.android.business.favorite;

import com.android.business.entity.ChannelDBO;
import com.android.business.entity.FolderDBO;

import java.util.List;

/**
 * Favourites storage: folders and the channels kept in them.
 */
public interface FavoriteDBInterface {
    ChannelDBO addChannel(FolderDBO folder, String channelId, String channelName, String channelType, String parentName);

    /**
     * Same as the shorter overload but also stores a capability value; the shorter form leaves
     * that value to the implementation.
     */
    ChannelDBO addChannel(FolderDBO folder, String channelId, String channelName, String channelType, String parentName, long capability);

    boolean addFolder(String folderName);

    /**
     * parentName places the new folder under another folder, and getChildFolders with that same
     * parentName lists it back.
     */
    boolean addFolder(String folderName, String parentName, int folderType);

    boolean changeChannelFolderPath(FolderDBO folder, String parentPath);

    boolean changeFolderName(FolderDBO folder, String oldName, String newName);

    boolean checkChannelIsExists(FolderDBO folder, String channelId);

    boolean deleteChannel(ChannelDBO channel);

    boolean deleteFolder(FolderDBO folder);

    List<ChannelDBO> getAllChannels();

    List<ChannelDBO> getChannels(FolderDBO folder);

    List<FolderDBO> getChildFolders(String parentName);

    FolderDBO getFolderDBO(String folderName);

    List<FolderDBO> getFolders();
}
