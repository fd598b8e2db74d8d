package com.yy.pushsvc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;

import java.lang.reflect.Method;

/**
 * This helper keeps push-service state in SQLite. The schema is at version mDBVer. When mDBVer is
 * raised, onCreate and rebuildDB must create the same tables, and there must be a matching public
 * onUpgradeXtoY(SQLiteDatabase) method that returns boolean.
 */
public class PushDBHelper extends SQLiteOpenHelper {
    private static final String TAG = "PushDBHelper";
    private static String mDBName = "com.yy.pushsvc.db";
    private static int mDBVer = 8;

    public PushDBHelper(final Context context) {
        super(context,mDBName,null,mDBVer);
    }
    
    /**
     * Reads only the column names of the table, since LIMIT 0 returns no rows. Returns false if
     * the column is absent, and also false if the query throws, for example when the table is
     * missing.
     */
    private boolean checkColumnExist(final SQLiteDatabase db,
                                     final String tableName,
                                     final String columnName) {
        boolean b = true;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT * FROM " + tableName +
                    " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1)
                return true;
            else
                return false;
        } catch(Exception e) {
            b = false;
			PushLog.inst().log(TAG+".checkColumnExists... error" + e.getMessage());
			PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null && (!cursor.isClosed()))
                cursor.close();
        }
        return b;
    }
    
    /**
     * The name is trimmed before the lookup in sqlite_master. A null name, or any error during the
     * query, yields false.
     */
    public boolean isTableExist(final SQLiteDatabase db,
                                final String tabName) {
        boolean b = false;
        if(tabName != null) {
            Cursor cursor = null;
            try {
                String sql =
                "select count(*) as c from sqlite_master where type ='table' and name =?";
                cursor = db.rawQuery(sql, new String[] { tabName.trim() });
                while(cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if(count > 0) {
                        b = true;
                    }
                }
            } catch (Exception e) {
            	PushLog.inst().log(TAG+".isTableExist... error" + e.getMessage());
            	PushInfoCollector.instance().dbErrorHappened();
            } finally {
                if (cursor != null && (!cursor.isClosed()))
                    cursor.close();
            }
        }
        return b;
    }
    
    /* return -1 means error
     *         1 means table empty
     *         0 means table is not empty */
    private int isTableEmpty(final String table) {
        Cursor cursor = null;
        int empty = -1;
        if(table == null)
        	return empty;
        
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null)
                return empty;
            
            cursor = db.rawQuery("SELECT count(*) FROM "+table,null);
            if(cursor != null && cursor.moveToNext()) {
                final String columnName = "count(*)";
                int index = cursor.getColumnIndex(columnName);
                if(index != -1) {
                    int count = cursor.getInt(index);
                    if(count == 0) {
                        empty = 1;
                    } else if (count > 0){
                        empty = 0;
                    }
                } else {
                    PushLog.inst().
                    log(TAG+".isTableEmpty invalid index=" + index);
                }
            } else {
                // The count(*) query always returns one row. Reaching this branch means the cursor
                // was null or had no row, and that case is reported as empty rather than as an
                // error.
                empty = 1;
                PushLog.inst().log(TAG+".isTableEmpty is empty");
            }

        } catch (SQLException e) {
            PushLog.inst().
            log(TAG+".isTableEmpty can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        
        return empty;
    }
    
    /**
     * Drops each known table only if it is present, then creates the full current schema. The
     * create statements mirror onCreate and must be kept in step with it. Nothing here catches
     * SQLException, so a failed statement propagates out of onUpgrade.
     */
    private void rebuildDB(final SQLiteDatabase db) {
    	PushLog.inst().log(TAG+".rebuildDB");
    	
    	if(isTableExist(db, "push_info")) {
    		db.execSQL("drop table push_info;");
    	}
    	
    	if(isTableExist(db, "push_ctl_info")) {
    		db.execSQL("drop table push_ctl_info;");
    	}
    
    	if(isTableExist(db, "push_jni_watcher")) {
    		db.execSQL("drop table push_jni_watcher;");
    	}
    	
    	if(isTableExist(db, "push_account_info")) {
    		db.execSQL("drop table push_account_info;");
    	}
    
    	if(isTableExist(db, "push_msg")) {
    		db.execSQL("drop table push_msg;");
    	}
    
    	if(isTableExist(db, "push_start_info")) {
    		db.execSQL("drop table push_start_info;");
    	}
    	
    	if(isTableExist(db, "push_receivers")) {
    		db.execSQL("drop table push_receivers;");
    	}
    	
    	if(isTableExist(db, "push_ctl_info_from_server")) {
    		db.execSQL("drop table push_ctl_info_from_server;");
    	}
    	
    	if(isTableExist(db, "push_svc_alive_time_table")) {
    		db.execSQL("drop table push_svc_alive_time_table;");
    	}
    	
    	if(isTableExist(db, "push_svc_net_time_table")) {
    		db.execSQL("drop table push_svc_net_time_table;");
    	}
    	
    	if(isTableExist(db, "push_svc_tcp_time_table")) {
    		db.execSQL("drop table push_svc_tcp_time_table;");
    	}
    	
    	if(isTableExist(db, "app_running_status_table")) {
    		db.execSQL("drop table app_running_status_table;");
    	}
    	
    	if(isTableExist(db, "app_net_access_table")) {
    		db.execSQL("drop table app_net_access_table;");
    	}
    	
    	if(isTableExist(db, "push_cmd_time_table")) {
    		db.execSQL("drop table push_cmd_time_table;");
    	}
    	
    	if(isTableExist(db, "str_2_str_table")) {
    		db.execSQL("drop table str_2_str_table;");
    	}
    	
    	/* rebuild now */
    	db.execSQL("create table push_info(token varchar(64), "
                + "deviceid varchar(64), "
                + "mac varchar(64));");
        
        db.execSQL("create table push_ctl_info(test integer);");
        db.execSQL("create table push_jni_watcher(pid integer);");
        db.execSQL("create table push_account_info(appid integer primary key, "
                + "account varchar(64), "
                + "ticket varchar(64));");
        
        db.execSQL("create table push_msg(id integer primary key autoincrement, "
                + "msg_id long, "
                + "msg_body varchar(4096), " /* 4K */
                + "state long);");
        
        db.execSQL("create table push_start_info(start_time long, times integer);");
        db.execSQL("create table push_receivers(id integer primary key autoincrement, "+
        		"pkg_name varchar(128), class_name varchar(128));");    
        
        db.execSQL("create table push_ctl_info_from_server(version integer, stop integer, not_restart integer, no_crash_report integer);");    
        
        /* include long time as follows */
        db.execSQL("create table push_svc_alive_time_table(id integer primary key autoincrement, "+
        		"start long"+", end long"+");");    
        
       	db.execSQL("create table push_svc_net_time_table(id integer primary key autoincrement, "+
    		"type integer, start long, end long);");    
        
       	db.execSQL("create table push_svc_tcp_time_table(id integer primary key autoincrement, "+
    		"tcp_connected integer, start long, end long);");    
        
       	db.execSQL("create table app_running_status_table(id integer primary key autoincrement, "+
    		"status integer, start long, end long);");  
       	
       	db.execSQL("create table app_net_access_table(id integer primary key autoincrement, "+
    		"status integer, time long);");  
       	
        db.execSQL("create table push_cmd_time_table(cmd varchar(64) primary key, "+ 
        		"cmd_key long"+", time long"+");");
        
        db.execSQL("create table str_2_str_table(id integer primary key autoincrement, "+
        			   "key_str varchar(128), val_str varchar(128));");
        
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onCreate ver=" + mDBVer);
        try {
            db.execSQL("create table push_info(token varchar(64), "
                    + "deviceid varchar(64), "
                    + "mac varchar(64));");
            
            db.execSQL("create table push_ctl_info(test integer);");
            db.execSQL("create table push_jni_watcher(pid integer);");
            db.execSQL("create table push_account_info(appid integer primary key, "
                    + "account varchar(64), "
                    + "ticket varchar(64));");
            
            db.execSQL("create table push_msg(id integer primary key autoincrement, "
                    + "msg_id long, "
                    + "msg_body varchar(4096), " /* 4K */
                    + "state long);");
            
            db.execSQL("create table push_start_info(start_time long, times integer);");
            db.execSQL("create table push_receivers(id integer primary key autoincrement, "+
            		"pkg_name varchar(128), class_name varchar(128));");    
            
            db.execSQL("create table push_ctl_info_from_server(version integer, stop integer, not_restart integer, no_crash_report integer);");    
            
            /* include long time as follows */
            db.execSQL("create table push_svc_alive_time_table(id integer primary key autoincrement, "+
            		"start long"+", end long"+");");    
            
           	db.execSQL("create table push_svc_net_time_table(id integer primary key autoincrement, "+
        		"type integer, start long, end long);");    
            
           	db.execSQL("create table push_svc_tcp_time_table(id integer primary key autoincrement, "+
        		"tcp_connected integer, start long, end long);");    
            
           	db.execSQL("create table app_running_status_table(id integer primary key autoincrement, "+
        		"status integer, start long, end long);");  
           	
           	db.execSQL("create table app_net_access_table(id integer primary key autoincrement, "+
        		"status integer, time long);");  
           	
            db.execSQL("create table push_cmd_time_table(cmd varchar(64) primary key, "+ 
            		"cmd_key long"+", time long"+");");
            
            db.execSQL("create table str_2_str_table(id integer primary key autoincrement, "+
            			   "key_str varchar(128), val_str varchar(128));");
            
        } catch (SQLException e) {
            PushLog.inst().
            log(TAG+".onCreate can not create db error: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db,final int oldVersion,final int newVersion) {
        PushLog.inst().log(TAG+".onUpgrade oldVer=" + oldVersion + ", newVer=" + newVersion);
        boolean bUpgrade = true;
        String beginMethod = "onUpgrade";
        int i =0;
        // Each step from version i calls the public method named "onUpgrade" + i + "to" + (i+1),
        // found by reflection. For example, going from 5 to 8 runs onUpgrade5to6, onUpgrade6to7
        // and onUpgrade7to8 in that order. Renaming one of those methods, or making it non-public,
        // means getMethod throws and the whole database is rebuilt.
        for(i=oldVersion;i<newVersion;i++) {
            String methodName = beginMethod + i + "to" + (i+1);
            Method method;
            try {
                method = getClass().getMethod(methodName, SQLiteDatabase.class);
                // The step runs on the database handle passed to onUpgrade. It must not call
                // getWritableDatabase or getReadableDatabase itself, because the helper is still
                // opening.
                bUpgrade = (Boolean)method.invoke(this, db);
                // A step that returns false stops the chain. rebuildDB then drops and recreates
                // every table at the current schema, so all stored rows are lost, and no later
                // step runs.
                if(!bUpgrade) {
                	rebuildDB(db);
                    break;
                }
            } catch (Exception e) {
                PushLog.inst().log(TAG+".onUpgrade oldVer="
                                   + oldVersion
                                   + ", newVer="
                                   + newVersion +  "err=" + e.toString());
                rebuildDB(db);
                break;
            }
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	/* do nothing here but log */
        try {
            PushLog.inst().log(TAG+".onDowngrade oldVer=" + oldVersion + ", newVer=" + newVersion);
        } catch (SQLException e) {
            PushLog.inst().log("can not drop db, error=" + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }
    
    public boolean onUpgrade1to2(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade1to2");
        try {
            // Step 1 to 2 uses plain ALTER TABLE with no existence check. If a column is already
            // there, the step fails and the database is rebuilt.
            db.execSQL("alter table push_msg add msg_body varchar(4096);");
            db.execSQL("alter table push_msg add state long;");
              
        } catch (SQLException e) {
            PushLog.inst().log(TAG+".onUpgrade1to2 can not alert db "
                               + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
    
    public boolean onUpgrade2to3(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade2to3");
        try {
            // Step 2 to 3 checks for each column before adding it, so it can run on a push_info
            // table that already has some of the columns.
            if(isTableExist(db,"push_info")) {
            /* check column */    
                if(!checkColumnExist(db, "push_info",
                   		"deviceid")) {
                    db.execSQL("alter table push_info add "
                    + "deviceid varchar(64);");
                } else {
                    PushLog.inst().log(TAG
                      +".onUpgrade2to3 deviceid has deviceid");
                }
            
                if(!checkColumnExist(db, "push_info",
                   		"mac")) {
                    db.execSQL("alter table push_info add "+
                    		"mac varchar(64);");
                } else {
                    PushLog.inst().log(TAG
                      +".onUpgrade2to3 deviceid has mac");
                }
            } else {
            /* create table */
                db.execSQL("create table if not exists push_info"+
                		"(token varchar(64), "
                + "deviceid varchar(64), "
                + "mac varchar(64));");
            }
            db.execSQL("create table if not exists push_ctl_info(test integer);");
            db.execSQL("create table if not exists push_jni_watcher(pid integer);");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade2to3 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
    
    public boolean onUpgrade3to4(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade3to4");
        try {
            db.execSQL("create table if not exists push_start_info"+
            		"(start_time long, times integer);");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade3to4 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
    
    public boolean onUpgrade4to5(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade4to5");
        try {
            db.execSQL("create table if not exists push_receivers(id integer primary key autoincrement, "+
            		"pkg_name varchar(128), class_name varchar(128));");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade4to5 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
    
    public boolean onUpgrade5to6(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade5to6");
        try {
            db.execSQL("create table if not exists push_ctl_info_from_server"+
            		"(version integer, stop integer, not_restart integer, no_crash_report integer);");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade5to6 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
    
   
    public boolean onUpgrade6to7(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade6to7");
        try {
           	// This step uses plain "create table" with no "if not exists". If any of these tables
           	// already exists, the step fails and the database is rebuilt. It also declares the
           	// columns as "long start, long end", while onCreate declares them as "start long, end
           	// long".
           	db.execSQL("create table push_svc_alive_time_table(id integer primary key autoincrement, "+
        		"long start, long end);");    
           	
           	db.execSQL("create table push_svc_net_time_table(id integer primary key autoincrement, "+
        		"type integer, start long, end long);");    
            
           	db.execSQL("create table push_svc_tcp_time_table(id integer primary key autoincrement, "+
        		"tcp_connected integer, start long, end long);");    
            
           	db.execSQL("create table app_running_status_table(id integer primary key autoincrement, "+
        		"status integer, start long, end long);");  
           	
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade6to7 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
  
    
    public boolean onUpgrade7to8(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade7to8");
        try {
            // Creates only str_2_str_table. In onCreate, app_net_access_table and
            // push_cmd_time_table are also created, but no upgrade step adds them.
            db.execSQL("create table str_2_str_table(id integer primary key autoincrement, "+
            			   "key_str varchar(128), val_str varchar(128));");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade7to8 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
  
    public boolean getTestFlagFromDB() {
        Cursor cursor = null;
        boolean b = false;
        int test = -1;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return false;
            }
            // Only the first row is read. saveTestFlagToDB keeps at most one row by deleting all
            // rows before inserting.
            cursor = db.query("push_ctl_info",
                              null,
                              null, null,
                              null, null, null);
            if(cursor.moveToFirst()) {
                test = cursor.getInt(
                               cursor.getColumnIndex("test"));
            }
            
        } catch (SQLException e) {
            PushLog.inst().
            log(TAG+".getTestFlagFromDB can not open db for readable: "
                              + e.toString());
            PushInfoCollector.instance().dbErrorHappened(); 
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            // Any value other than 1 counts as false. That includes a missing row, a read error,
            // and a stored 0.
            if(test == 1) {
                b = true;
            }
            // Because the return sits in finally, it also swallows any exception other than
            // SQLException and reports false.
            return b;
        }
    }
    
    public boolean saveTestFlagToDB(boolean testFlag) {
    	boolean b = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return false;
            }
            PushLog.inst().
            log("PushService saveTestFlagToDB save=" + testFlag);
            // The delete and the insert are not in one transaction. A failed insert leaves
            // push_ctl_info empty, and the flag then reads as false.
            db.delete("push_ctl_info", null, null);
            ContentValues cv = new ContentValues();
            cv.put("test", testFlag ? 1: 0);
            long rowID = db.insert("push_ctl_info",
                                   null,
                                   cv);
            if(rowID < 0) {
                PushLog.inst().
                log(TAG
                 +".saveTestFlagToDB failed on saving to db");
            } else {
                PushLog.inst().
                log(TAG
                 +".saveTestFlagToDB successfully save to db");
                b = true;
            }
            
        } catch (SQLiteException e) {
            PushLog.inst().
            log(TAG+".saveTestFlagToDB can not open db for writeable: "
                              + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            
        }
        return b;
    }
    
    public int getJNIWatcherPidFromDB() {
        int pid = -1;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return pid;
            }
            cursor = db.query("push_jni_watcher", null, null, null,
                              null, null, null);
            if(cursor.moveToFirst()) {
                pid = cursor.getInt(
                               cursor.getColumnIndex("pid"));
            }
            
        } catch (SQLException e) {
            PushLog.inst().
            log(TAG
               +".getJNIWatcherPidFromDB can not open db for readable: " 
                              + e.toString());
            PushInfoCollector.instance().dbErrorHappened(); 
        } finally {
            if(cursor != null) {
                cursor.close();
            }
            // The return inside finally means any error yields -1, which is the same value as "no
            // pid stored".
            return pid;
        }
    }
    
    public boolean saveJNIWatcherPidToDB(int pid) {
    	boolean b = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return b;
            }
            // The table holds at most one pid, because every save first clears it.
            db.delete("push_jni_watcher", null, null);
            if(pid < 0) { /* a negative pid only clears the table */
                b = true;
            } else {
                ContentValues cv = new ContentValues();
                cv.put("pid", pid);
                long rowID = db.insert("push_jni_watcher",
                                       null,
                                       cv);
                if(rowID < 0) {
                    PushLog.inst().
                    log(TAG
                 +".saveJNIWatcherPidToDB failed on saving to db");
                } else {
                    PushLog.inst().
                    log(TAG
                 +".saveJNIWatcherPidToDB successfully save to db");
                    b = true;
                }
            }
            
        } catch (SQLiteException e) {
            PushLog.inst().
            log(TAG+".saveJNIWatcherPidToDB can not open db for writeable: "
                              + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            
        }
        return b;
    }
    
    /**
     * Returns the token from the first row of push_info, or null when there is no row or on a
     * SQLException. Only SQLException is caught, so other exceptions propagate to the caller.
     */
    public String getTokenIDFromPersistence() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return null;
            }
            cursor = db.query("push_info", null, null, null,
                              null, null, null);
            if(cursor.moveToFirst()) {
                return cursor.getString(
                               cursor.getColumnIndex("token"));
            }
        } catch (SQLException e) {
            PushLog.inst().
            log(TAG+".can not open db for readable: "
                              + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return null;
    }
    
}
