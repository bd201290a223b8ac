/*
 * Gives each DAO subclass the same ORMLite helper over the business database. The constructor
 * builds a new helper when the application context differs from the one the current helper holds.
 * It does this under a class lock, so constructors running at the same time share one helper. The
 * helper creates the recent play and favourites tables on first open, and runs the same creation
 * again on upgrade.
 */
package com.android.business.database.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.android.business.entity.RecentChannel;
import com.android.business.entity.RecentWrapper;
import com.android.business.dao.FavoriteChannelRow;
import com.android.business.entity.FolderDBO;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Base of the local business DAOs: they share one ORMLite helper over the business database
 * (dss_business.db), which holds the recent play and favourites tables.
 */
public class BaseDao {
    private static final String DB_NAME = "dss_business.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on the next open.
     */
    private static final int DB_VERSION = 2;
    private static Helper sHelper;

    protected OrmLiteSqliteOpenHelper helper;

    public BaseDao(Context context) {
        synchronized (BaseDao.class) {
            // Comparing application contexts keeps one helper per application. A different context
            // replaces the static helper, but DAOs built earlier keep the old one.
            if (sHelper == null || sHelper.context != context.getApplicationContext()) {
                sHelper = new Helper(context.getApplicationContext());
            }
            helper = sHelper;
        }
    }

    private static class Helper extends OrmLiteSqliteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, RecentChannel.class);
                TableUtils.createTableIfNotExists(connectionSource, RecentWrapper.class);
                TableUtils.createTableIfNotExists(connectionSource, FolderDBO.class);
                TableUtils.createTableIfNotExists(connectionSource, FavoriteChannelRow.class);
            } catch (SQLException e) {
                // onCreate cannot throw SQLException, so a failed table creation is rethrown
                // unchecked and the open fails.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
            // createTableIfNotExists skips existing tables and leaves their rows alone. An upgrade
            // adds new tables but does not change the columns of existing ones.
            onCreate(database, connectionSource);
        }
    }
}
