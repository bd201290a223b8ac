/*
 * Stores the group tree in a local SQLite table with columns id (primary key), name and parent_id.
 * writeAllGroupToDB replaces the whole table with a list, and updateDBGroupInfo writes one row.
 * Both open the database through helper(), which builds the SQLiteOpenHelper once, on first use,
 * from the application context of CommonModuleProxy's environment info.
 */
package com.android.business.groupsource.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.business.common.CommonModuleProxy;
import com.android.business.entity.GroupInfo;

import java.util.List;

import exception.BusinessException;

/**
 * Keeps the last loaded group tree in a local database (group.db, table group_info: id, name,
 * parent id).
 */
public class GroupDBWriter {
    private static final String DB_NAME = "group.db";
    private static final String TABLE = "group_info";

    private SQLiteOpenHelper mHelper;

    public static GroupDBWriter getInstance() {
        return Instance.instance;
    }

    private GroupDBWriter() {
    }

    /**
     * Replaces every stored group with the list.
     */
    public void writeAllGroupToDB(List<GroupInfo> groups) throws BusinessException {
        // Delete and inserts run in one transaction: if anything throws before
        // setTransactionSuccessful, endTransaction rolls back and the previous rows remain.
        SQLiteDatabase db = helper().getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (GroupInfo group : groups) {
                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so such a row is skipped and the transaction still commits.
                db.insert(TABLE, null, toValues(group));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateDBGroupInfo(GroupInfo group) throws BusinessException {
        // With CONFLICT_REPLACE a row with the same id is replaced, and a new id is added as a new
        // row.
        helper().getWritableDatabase().insertWithOnConflict(TABLE, null, toValues(group), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ContentValues toValues(GroupInfo group) {
        ContentValues values = new ContentValues();
        values.put("id", group.getGroupId());
        values.put("name", group.getGroupName());
        values.put("parent_id", group.getGroupParentId());
        return values;
    }

    /**
     * Synchronized, so concurrent first calls create only one helper; later calls reuse it.
     */
    private synchronized SQLiteOpenHelper helper() throws BusinessException {
        if (mHelper == null) {
            Context context = CommonModuleProxy.getInstance().getEnvironmentInfo().getApplication();
            // Version 1 makes onCreate build the table the first time the database file is opened.
            mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, name TEXT, parent_id TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return mHelper;
    }

    private static class Instance {
        static GroupDBWriter instance = new GroupDBWriter();
    }
}
