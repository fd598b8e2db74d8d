/*
 * Stores and reads published-video records in a local ORMLite table through a DAO taken from
 * ContentPubCacheDbHelper at construction. add copies an UploadVideoContentPub into a
 * ContentPubCache row, getContentPubCaches lists the rows newest first by createTime, and delete
 * removes rows by id. Database errors are caught and logged or printed rather than thrown, so
 * callers get no exception.
 */
package com.duowan.fanhe.upvideo.db;

import android.content.Context;
import android.util.Log;

import com.duowan.fanhe.upvideo.db.local.ContentPubCache;
import com.duowan.fanhe.upvideo.db.local.UploadVideoContentPub;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.List;

public class ContentPubCacheDbUtils {
    String TAG=ContentPubCacheDbUtils.class.getSimpleName();
    Dao<ContentPubCache,Integer> dao=null;


    /**
     * Getting the DAO can fail; the Throwable is only logged and dao then remains null.
     */
    public ContentPubCacheDbUtils(Context context){
        if(dao==null){
            ContentPubCacheDbHelper helper =new ContentPubCacheDbHelper(context);
            try {
               dao=helper.getDao(ContentPubCache.class);
            } catch (Throwable e) {
                Log.e(TAG,"",e);
            }
        }
    }

    /**
     * Maps title to shortDesc and videoLocalPath to localVideo, and the row keeps the source
     * object's id as its primary key.
     */
    public void add(UploadVideoContentPub obj){
        ContentPubCache contentPub = new ContentPubCache();
        contentPub.id=obj.id;
        contentPub.shortDesc=obj.title;
        contentPub.localVideo=obj.videoLocalPath;
        contentPub.cover=obj.cover;
        contentPub.createTime=obj.createTime;
        contentPub.videoLink=obj.videoLink;
        contentPub.coverWidth=obj.coverWidth;
        contentPub.coverHeight=obj.coverHeight;
        try {
            dao.create(contentPub);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing false to orderBy sorts createTime descending; if the query throws, null is returned
     * rather than an empty list.
     */
    public List<ContentPubCache> getContentPubCaches(){
        List<ContentPubCache> result=null;
        try {
            result = dao.queryBuilder()
                    .orderBy("createTime",false)
                    .query();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Deletes every row whose id column equals id; with no match nothing is removed and no error
     * is raised.
     */
    public void delete(long id) {
        try {
            DeleteBuilder<ContentPubCache,Integer> builder = dao.deleteBuilder();
            builder.where().eq("id",id);
            builder.delete();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }
}
