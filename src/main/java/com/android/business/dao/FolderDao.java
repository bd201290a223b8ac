/*
 * Keeps the favourites folders of the business database. A folder is found by its name and points
 * at its parent by name. addFolder and changeFolderName look a name up before writing. A rename
 * then carries the new name into the favourite channel rows and into the child folders'
 * parentName, so those links stay intact.
 */
package com.android.business.dao;

import android.content.Context;

import com.android.business.database.dao.BaseDao;
import com.android.business.entity.FolderDBO;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The favourites folders of the business database. Folder names are unique; a failed database
 * call answers false, null or an empty list.
 */
public class FolderDao extends BaseDao {
    private Dao<FolderDBO, Integer> folderDao;

    public FolderDao(Context context) {
        super(context);
        try {
            folderDao = helper.getDao(FolderDBO.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public boolean addFolder(String folderName) {
        // A top-level folder, with an empty parent name and type 0.
        return addFolder(folderName, "", 0);
    }

    public boolean addFolder(String folderName, String parentName, int folderType) {
        try {
            // Example: adding the same name twice gives true, then false.
            if (getFolderDBO(folderName) != null) {
                return false;
            }
            return folderDao.create(new FolderDBO(folderName, parentName, folderType)) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Renames the folder from oldName to newName, unless newName is taken; its channels and child
     * folders move with it.
     */
    public boolean changeFolderName(FolderDBO folder, String oldName, String newName) {
        try {
            FolderDBO stored = getFolderDBO(oldName);
            // Gives up before any write when oldName has no folder or newName is already taken.
            if (stored == null || getFolderDBO(newName) != null) {
                return false;
            }
            stored.setFolderName(newName);
            // The caller's object is renamed as well, even if the update below fails.
            folder.setFolderName(newName);
            // The links are moved only after the folder row has changed. A failed update leaves
            // the channels and children on the old name.
            if (folderDao.update(stored) != 1) {
                return false;
            }
            // The channel Dao comes from the same helper, so the rename reaches the same database.
            UpdateBuilder<FavoriteChannelRow, Long> channels = helper.<Dao<FavoriteChannelRow, Long>, FavoriteChannelRow>getDao(FavoriteChannelRow.class).updateBuilder();
            channels.updateColumnValue("folderName", new SelectArg(newName));
            channels.where().eq("folderName", new SelectArg(oldName));
            channels.update();
            // Only direct children hold this folder's name, so deeper levels need no change.
            UpdateBuilder<FolderDBO, Integer> children = folderDao.updateBuilder();
            children.updateColumnValue("parentName", new SelectArg(newName));
            children.where().eq("parentName", new SelectArg(oldName));
            children.update();
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean deleteFolder(FolderDBO folder) {
        try {
            // The row is found by name, so the passed object only needs its name. Its channel rows
            // and child folders are not deleted here.
            FolderDBO stored = getFolderDBO(folder.getFolderName());
            return stored != null && folderDao.delete(stored) == 1;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public List<FolderDBO> getChildFolders(String parentName) {
        try {
            // Top-level folders made by addFolder(String) have an empty parent name.
            return folderDao.queryForEq("parentName", parentName);
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public FolderDBO getFolderDBO(String folderName) {
        try {
            // Names are unique, so queryForFirst gives the single match, or null.
            return folderDao.queryBuilder().where().eq("folderName", folderName).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public List<FolderDBO> getFolders() {
        try {
            return folderDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
