/*
 * ORMLite open helper for the database file holding the ContentPubCache table at schema version 1.
 * Creation makes the table if it is absent. Any version change drops the table and creates it
 * again, so the cached rows are lost on upgrade.
 */
package com.duowan.fanhe.upvideo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.fanhe.upvideo.db.local.ContentPubCache;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The database of the video posts waiting to be sent.
 */
public class ContentPubCacheDbHelper extends OrmLiteSqliteOpenHelper {

    public ContentPubCacheDbHelper(Context context) {
        super(context, "fanhe_content_pub.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The overrides can't throw the checked SQLException, so it is rethrown unchecked.
            TableUtils.createTableIfNotExists(connectionSource, ContentPubCache.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // With the true argument, dropTable ignores errors such as a missing table. onCreate
            // then rebuilds the table empty.
            TableUtils.dropTable(connectionSource, ContentPubCache.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
