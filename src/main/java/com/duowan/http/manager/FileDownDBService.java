/*
 * Keeps per-thread download progress in the filedown_info table, one row per threadid with its
 * downlength, looked up either by download path or by downKey. The save methods insert the rows,
 * the update methods rewrite downlength for rows that already exist, the get methods read them
 * back as a threadid-to-length map, and the delete methods remove them. Writes are synchronized on
 * the runtime class object, which all instances share; reads are not. Each method opens the
 * database itself and closes it when done.
 */
package com.duowan.http.manager;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.duowan.lolbox.download.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class FileDownDBService {
	private static final String TAG = FileDownDBService.class.getSimpleName();
	private FileDownDBOpenHelper openHelper;  
    public FileDownDBService(Context context) {  
        openHelper = new FileDownDBOpenHelper(context);  
    }  
    
    /** 
     * 获取每条线程已经下载的文件长度 
     */  
    public Map<Integer,Long> getDataWithDownUrl(String path){  
        SQLiteDatabase db = null;
    	Cursor cursor = null;
    	Map<Integer,Long> data = new HashMap<Integer, Long>();  
    	try {
    		db = openHelper.getReadableDatabase();  
            cursor = db.rawQuery("select threadid, downlength from filedown_info where downpath=?",  
            		new String[]{path});  
            while(cursor.moveToNext()){  
            	data.put(cursor.getInt(0), cursor.getLong(1));  
            }  
            cursor.close();
            db.close();  
		} catch (Exception e) {
			e.printStackTrace();
		}
        return data;  
    }  
      
    /** 
     * 保存每条线程已经下载的文件长度 
     */  
    public void saveWithDownUrl(String path, Map<Integer,Long> map){  
    	// Locking on the class rather than this makes writes from separate instances take turns.
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = null;  
    		try {
    			db = openHelper.getWritableDatabase();  
    			db.beginTransaction();  
    			// Every entry becomes a new row, and rows already stored for the path stay in
    			// place. If any insert throws, endTransaction runs without success, so none of the
    			// rows are kept, and the exception reaches the caller.
    			for(Map.Entry<Integer, Long> entry : map.entrySet()){  
    				db.execSQL("insert into filedown_info(downpath, threadid, downlength) values(?,?,?)",  
    						new Object[]{path, entry.getKey(), entry.getValue()});  
    			}  
    			db.setTransactionSuccessful();  
    		} finally {   
    			if( db != null){
    				db.endTransaction();  
    				db.close();   
    			}
    		}  
		}
    }  
      
    /** 
     * 实时更新每条线程已经下载的文件长度 
     */  
    public void updateWithDownUrl(String path, SparseArray<Long> map){  
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = openHelper.getWritableDatabase();  
    		db.beginTransaction();  
    		try{
    			// An update changes only rows that already exist; a thread id with no saved row is
    			// left without one.
    			for(int i = 0; i < map.size(); i ++){  
    				db.execSQL("update filedown_info set downlength=? where downpath=? and threadid=?",  
    						new Object[]{map.valueAt(i), path, map.keyAt(i)});  
    			}  
    			db.setTransactionSuccessful(); 
    		}finally{
    			db.endTransaction(); 
    		}
    		db.close();  
		}
    }  

    /** 
     * 當文件下載完成后，刪除数据 
     */  
    public void deleteWithDownUrl(String path){  
    	synchronized (this.getClass()) {  
    		try {
    			SQLiteDatabase db = openHelper.getWritableDatabase();   
    			// Exceptions are printed and swallowed, so the caller cannot tell whether the rows
    			// were removed.
    			db.execSQL("delete from filedown_info where downpath=?", new Object[]{path});  
    			db.close();     
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    } 

    
    /**
     * Same as getDataWithDownUrl, but matched on the downKey column.
     */
    public Map<Integer,Long> getDataWithDownKey(String downKey){  
    	SQLiteDatabase db = null;
    	Cursor cursor = null;
    	Map<Integer,Long> data = new HashMap<Integer, Long>();  
    	try {
    		db = openHelper.getReadableDatabase();  
            cursor = db.rawQuery("select threadid, downlength from filedown_info where downkey=?",  
            		new String[]{downKey});  
            while(cursor.moveToNext()){  
            	data.put(cursor.getInt(0), cursor.getLong(1));  
            }  
            cursor.close();
            db.close();  
		} catch (Exception e) {
			e.printStackTrace();
		}
        return data;  
    }  
      
    /** 
     * 保存每条线程已经下载的文件长度 
     */  
    public void saveWithDownKey(String downKey,String path, SparseArray<Long> map){  
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = openHelper.getWritableDatabase();  
    		db.beginTransaction(); 
    		try{
    			for(int i = 0; i < map.size(); i ++){  
    				// Stores both downKey and path, so the rows can later be found by either one.
    				db.execSQL("insert into filedown_info(downKey,downpath, threadid, downlength) values(?,?,?,?)",  
    						new Object[]{downKey, path, map.keyAt(i),map.valueAt(i)});  
    			}  
    			db.setTransactionSuccessful(); 
    		}finally{
    			db.endTransaction(); 
    		}
    		db.close();  
		}
    }  
      
    /** 
     * 实时更新每条线程已经下载的文件长度 
     */  
    public void updateWithDownKey(String downKey,SparseArray<Long> map){  
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = null;
    		try {
    			db = openHelper.getWritableDatabase();   
    			db.beginTransaction();  
    			// All rows are updated in one transaction, which is rolled back if any statement
    			// throws.
    			for(int i = 0; i < map.size(); i ++){  
    				db.execSQL("update filedown_info set downlength=? where downKey=? and threadid=?",  
    						new Object[]{map.valueAt(i), downKey, map.keyAt(i)});  
    			}  
    			db.setTransactionSuccessful();
			} finally{
				if( db!=null){
	    			db.endTransaction(); 
		    		db.close();  
				}
			}
		}
    }  

    /** 
     * 當文件下載完成后，刪除数据 
     */  
    public void deleteWithDownKey(String downKey){  
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = null;
    		try {
    			db = openHelper.getWritableDatabase();  
    			DebugLog.d(TAG, "---------deleteWithDownKey-------");
    			db.beginTransaction();   
    			// If the delete throws, the exception is caught before setTransactionSuccessful,
    			// so endTransaction in finally rolls the transaction back.
    			db.delete("filedown_info","downKey=?", new String[]{downKey});  
    			db.setTransactionSuccessful();
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}finally{
    			if( db != null){
    				db.endTransaction();
        			db.close();  
    			}
    		}
    	}
    } 
    /** 
     * 当前任务全部删除
     */  
    public void deleteAllDownloadMsg(){  
    	synchronized (this.getClass()) {  
    		SQLiteDatabase db = null;
    		try {
    			db = openHelper.getWritableDatabase();  
    			DebugLog.d(TAG, "---------deleteAllDownloadMsg()-------");
    			db.beginTransaction();   
    			// A null where clause removes every row in the table, whatever its path or key.
    			db.delete("filedown_info",null, null);  
    			db.setTransactionSuccessful();
    			
    		} catch (Exception e) {
    			e.printStackTrace();
    		}finally{
    			if( db != null){
    				db.endTransaction();
        			db.close();  
    			}
    		}
    	}
    } 

}
