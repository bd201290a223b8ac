/*
 * Opens the local SQLite user database through ORMLite and creates the UserDBInfo table on first
 * open.
 */
package com.android.business.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.business.entity.UserDBInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The local user database (dss_user.db): one table of UserDBInfo rows.
 */
public class UserDBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "dss_user.db";
    /**
     * Raising this makes the platform call onUpgrade with the old and new numbers.
     */
    private static final int DB_VERSION = 1;

    public UserDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The "if not exists" form lets onUpgrade reuse this method on a database whose table
            // is already there.
            TableUtils.createTableIfNotExists(connectionSource, UserDBInfo.class);
        } catch (SQLException e) {
            // onCreate cannot throw the checked SQLException, so it is rethrown unchecked and
            // opening the database fails.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // The upgrade only creates a missing table. It does not drop or alter an existing one, so
        // rows and columns already stored are kept.
        onCreate(database, connectionSource);
    }
}
