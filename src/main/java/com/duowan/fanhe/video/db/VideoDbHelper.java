/*
 * ORMLite open helper for the database file holding the RecommendVideo table at schema version 1.
 * Creation makes the table if it is absent. Any version change drops the table and creates it
 * again, so the cached videos are cleared.
 */
package com.duowan.fanhe.video.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.duowan.fanhe.video.db.local.RecommendVideo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The database of the cached recommended videos.
 */
public class VideoDbHelper extends OrmLiteSqliteOpenHelper {

    public VideoDbHelper(Context context) {
        super(context, "fanhe_video.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, RecommendVideo.class);
        } catch (SQLException e) {
            // The overrides can't throw the checked SQLException, so it is wrapped unchecked.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // With the true argument, errors such as a missing table are ignored before the table
            // is recreated empty.
            TableUtils.dropTable(connectionSource, RecommendVideo.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
