package com.android.business.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favourites folder of the local business database: its name, the name of the folder it lies
 * in (empty at the top) and its type.
 */
@DatabaseTable(tableName = "favorite_folder")
public class FolderDBO {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(unique = true)
    private String folderName;
    @DatabaseField
    private String parentName;
    @DatabaseField
    private int folderType;

    public FolderDBO() {
    }

    public FolderDBO(String folderName, String parentName, int folderType) {
        this.folderName = folderName;
        this.parentName = parentName;
        this.folderType = folderType;
    }

    public int getId() {
        return id;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getParentName() {
        return parentName;
    }

    public int getFolderType() {
        return folderType;
    }
}
