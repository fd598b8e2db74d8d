/*
 * Keeps the push service's local state in one SQLite database through Android's SQLiteOpenHelper:
 * a token with device id and mac, account data, control flags, a log of received messages,
 * registered receivers, per-command times, string pairs, and five tables of timestamped status
 * intervals. onCreate builds the full schema, and onUpgrade calls public onUpgradeXtoY methods one
 * version at a time by reflection, dropping and recreating every table if a step fails.
 * Single-value tables are written by deleting all rows and then inserting one, so readers only
 * look at the first row. The interval tables are appended to, have their newest row's end updated,
 * are trimmed before a start time, and have a trailing run of rows shifted by a clock difference.
 * Callers get false, -1 or null when the database cannot be opened or read.
 */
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
import com.yy.pushsvc.msg.PushMessage;
import com.yy.pushsvc.util.StringUtil;
import java.util.HashMap;
import java.util.Map;
import android.content.ComponentName;
import com.yy.pushsvc.util.PushTimeCalculator;
import java.util.ArrayList;
import java.util.TreeMap;
import java.util.Collections;

/**
 * This helper keeps push-service state in SQLite. The schema is at version mDBVer. When mDBVer is
 * raised, onCreate and rebuildDB must create the same tables, and there must be a matching public
 * onUpgradeXtoY(SQLiteDatabase) method that returns boolean.
 *
 * Each public method opens the writable database itself and closes every cursor it opened before
 * returning. Database errors are logged and reported through PushInfoCollector rather than thrown.
 *
 * 描述:用于保存数据到 SQLite 数据库的 helper
 */
public class PushDBHelper extends SQLiteOpenHelper {
    /**
     * Prefix for the log lines written by the schema and early accessor methods; later methods
     * write the class name into their messages directly.
     */
    private static final String TAG = "PushDBHelper";
    /**
     * File name handed to SQLiteOpenHelper; the helper creates or opens the database under the
     * app's database directory with this name.
     */
    private static String mDBName = "com.yy.pushsvc.db";
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file and picks
     * onCreate, onUpgrade or onDowngrade on the first open.
     */
    private static int mDBVer = 8;

    /**
     * Only records the name and version; SQLiteOpenHelper does not touch the file until the first
     * getReadableDatabase or getWritableDatabase call, and that call is when onCreate or onUpgrade
     * runs.
     */
    public PushDBHelper(final Context context) {
        super(context,mDBName,null,mDBVer);
    }
    
    /**
     * Tells whether a table has a named column by reading the column names of an empty result set.
     * Returns false when the query throws, for example because the table does not exist.
     */
    private boolean checkColumnExist(final SQLiteDatabase db,
                                     final String tableName,
                                     final String columnName) {
        boolean b = true;
        Cursor cursor = null;
        try {
            // LIMIT 0 returns no rows but still carries the table's full column list, so
            // getColumnIndex works without reading data. The table name is concatenated into the
            // SQL, so it must be a literal table name.
            cursor = db.rawQuery("SELECT * FROM " + tableName +
                    " LIMIT 0", null);
            if (cursor != null && cursor.getColumnIndex(columnName) != -1)
                return true;
            else
                return false;
        } catch(Exception e) {
            // A failed query counts as "column absent", which makes onUpgrade2to3 try to add the
            // column.
            b = false;
			PushLog.inst().log(TAG+".checkColumnExists... error" + e.getMessage());
			PushInfoCollector.instance().dbErrorHappened();
        } finally {
            // Runs on both return paths of the try as well as after the catch, so the cursor is
            // closed in every case.
            if (cursor != null && (!cursor.isClosed()))
                cursor.close();
        }
        return b;
    }
    
    /**
     * Looks the name up in sqlite_master with type 'table'; a null name returns false without a
     * query. The name is trimmed and bound as a parameter, so " push_info " matches push_info.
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
                // count(*) yields exactly one row; the loop just reads it and sets the flag when
                // the count is above zero.
                while(cursor.moveToNext()) {
                    int count = cursor.getInt(0);
                    if(count > 0) {
                        b = true;
                    }
                }
            } catch (Exception e) {
            	// Any failure leaves b false, so callers such as rebuildDB treat the table as
            	// missing and skip the drop.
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
        // Result starts at the error code and is only moved to 1 or 0 once a count has been read.
        Cursor cursor = null;
        int empty = -1;
        if(table == null)
        	return empty;
        
        try {
            // Opens the writable database itself, so the public wrappers that call this need no
            // database argument.
            SQLiteDatabase db = getWritableDatabase();
            if(db == null)
                return empty;
            
            // The table name is concatenated, so only the fixed table names passed by the wrappers
            // below belong here.
            cursor = db.rawQuery("SELECT count(*) FROM "+table,null);
            if(cursor != null && cursor.moveToNext()) {
                // Without an alias SQLite names the result column after the expression text, so
                // the lookup key is the literal string count(*).
                final String columnName = "count(*)";
                int index = cursor.getColumnIndex(columnName);
                if(index != -1) {
                    int count = cursor.getInt(index);
                    // Example: a freshly rebuilt push_svc_alive_time_table gives count 0 and the
                    // result 1; one stored interval gives count 1 and the result 0.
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
                // A count query always returns one row, so this branch is reached only if the
                // cursor itself is unusable; it is reported as empty rather than as an error.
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
     * Drops each of the 15 tables this schema knows that is present and creates all 15 again
     * empty, using the same definitions as onCreate, so every stored value is lost. It has no try
     * block, so an SQL error here leaves through onUpgrade to whoever opened the database.
     */
    private void rebuildDB(final SQLiteDatabase db) {
    	PushLog.inst().log(TAG+".rebuildDB");
    	
    	// Each drop is guarded because a plain "drop table" on a missing table throws, and a
    	// database being rebuilt may come from any older schema.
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
        
        // The save methods for push_ctl_info and push_jni_watcher delete every row before
        // inserting, so these tables carry one value each.
        db.execSQL("create table push_ctl_info(test integer);");
        db.execSQL("create table push_jni_watcher(pid integer);");
        db.execSQL("create table push_account_info(appid integer primary key, "
                + "account varchar(64), "
                + "ticket varchar(64));");
        
        // The autoincrement id grows with each insert; recordMsg relies on that order to keep only
        // the newest messages.
        db.execSQL("create table push_msg(id integer primary key autoincrement, "
                + "msg_id long, "
                + "msg_body varchar(4096), " /* 4K */
                + "state long);");
        
        // A single row of the last start time and a start counter, written by setStartTimeInfo and
        // read by getStartTimes and getLastStartTime.
        db.execSQL("create table push_start_info(start_time long, times integer);");
        db.execSQL("create table push_receivers(id integer primary key autoincrement, "+
        		"pkg_name varchar(128), class_name varchar(128));");    
        
        // The three flags are stored as 0 or 1 integers; getPushCtlInfoFromServer maps only 1 back
        // to true.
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
       	
        // cmd is the primary key, so there is at most one row per command and updateCmdTimeTable
        // either updates it or inserts it.
        db.execSQL("create table push_cmd_time_table(cmd varchar(64) primary key, "+ 
        		"cmd_key long"+", time long"+");");
        
        // Rows are looked up by key_str; the column has no unique constraint.
        db.execSQL("create table str_2_str_table(id integer primary key autoincrement, "+
        			   "key_str varchar(128), val_str varchar(128));");
        
    }

    /**
     * Runs only when the database file has no schema yet. The statements must stay identical to
     * rebuildDB's, because an upgrade that fails ends in rebuildDB and both paths have to produce
     * the same tables.
     */
    @Override
    public void onCreate(final SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onCreate ver=" + mDBVer);
        // The whole list sits in one try, so an error stops at the failing table; tables created
        // before it remain, and the exception is logged instead of reaching SQLiteOpenHelper.
        try {
            db.execSQL("create table push_info(token varchar(64), "
                    + "deviceid varchar(64), "
                    + "mac varchar(64));");
            
            db.execSQL("create table push_ctl_info(test integer);");
            db.execSQL("create table push_jni_watcher(pid integer);");
            db.execSQL("create table push_account_info(appid integer primary key, "
                    + "account varchar(64), "
                    + "ticket varchar(64));");
            
            // The message log starts with msg_body and state already present, which is what
            // onUpgrade1to2 adds to older databases.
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

    /**
     * Walks from the stored version to mDBVer one step at a time, calling the matching public step
     * method by reflection. The first step that returns false or throws triggers rebuildDB and
     * ends the loop, because the rebuild already yields the current schema.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db,final int oldVersion,final int newVersion) {
        PushLog.inst().log(TAG+".onUpgrade oldVer=" + oldVersion + ", newVer=" + newVersion);
        boolean bUpgrade = true;
        String beginMethod = "onUpgrade";
        int i =0;
        // Example: stored version 5 and mDBVer 8 call onUpgrade5to6, onUpgrade6to7 and
        // onUpgrade7to8 in that order.
        for(i=oldVersion;i<newVersion;i++) {
            String methodName = beginMethod + i + "to" + (i+1);
            Method method;
            try {
                // getMethod only finds public methods, so each step method must be public and take
                // exactly one SQLiteDatabase argument; a missing step throws NoSuchMethodException
                // and lands in the catch.
                method = getClass().getMethod(methodName, SQLiteDatabase.class);
                // invoke returns the boxed result, which is cast to Boolean and unboxed here.
                bUpgrade = (Boolean)method.invoke(this, db);
                if(!bUpgrade) {
                	// Skips the remaining steps: after the rebuild every table has its newest
                	// definition.
                	rebuildDB(db);
                    break;
                }
            } catch (Exception e) {
                // Also reached when a step throws something other than SQLException, because
                // invoke wraps it in InvocationTargetException; the step methods catch
                // SQLException themselves and report it by returning false.
                PushLog.inst().log(TAG+".onUpgrade oldVer="
                                   + oldVersion
                                   + ", newVer="
                                   + newVersion +  "err=" + e.toString());
                rebuildDB(db);
                break;
            }
        }
    }

    /**
     * SQLiteOpenHelper's default onDowngrade throws, so overriding it with a log line lets an
     * older build open a newer database and keep its tables. The helper then stores the lower
     * version number, so a later upgrade runs the step methods again from there.
     */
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
    
    /**
     * Adds msg_body and state to push_msg. If either column already exists, the alter throws and
     * the false result makes onUpgrade rebuild the database.
     */
    public boolean onUpgrade1to2(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade1to2");
        try {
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
    
    /**
     * Checks before altering, so it succeeds on databases where push_info is missing or already
     * has one or both columns; only missing pieces are added.
     */
    public boolean onUpgrade2to3(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade2to3");
        try {
            // A missing push_info is created with all three columns at once instead of being
            // altered.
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
            // "if not exists" lets this step run on a database that already has these tables.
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
    
    /**
     * Uses "if not exists", so running it on a database that already has push_start_info succeeds
     * and leaves the table as it is.
     */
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
    
    /**
     * Creates the receiver registry; like the step before, it tolerates a table that already
     * exists.
     */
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
    
    /**
     * Creates the table of control flags received from the server; an existing table is kept.
     */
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
    
   
    /**
     * Adds the four interval tables used by the running-time, network, TCP and app-status methods;
     * a false return makes onUpgrade rebuild every table.
     */
    public boolean onUpgrade6to7(SQLiteDatabase db) {
        PushLog.inst().log(TAG+".onUpgrade6to7");
        try {
           	// This step uses plain "create table" with no "if not exists". If any of these tables
           	// already exists, the step fails and the database is rebuilt. It declares the
           	// columns as "start long, end long", as onCreate does.
           	db.execSQL("create table push_svc_alive_time_table(id integer primary key autoincrement, "+
        		"start long, end long);");    
           	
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
            // Creates str_2_str_table, app_net_access_table and push_cmd_time_table, matching
            // onCreate.
            db.execSQL("create table str_2_str_table(id integer primary key autoincrement, "+
            			   "key_str varchar(128), val_str varchar(128));");
            // These two use "if not exists", so copies that already exist are kept as they are and
            // do not fail the step.
            db.execSQL("create table if not exists app_net_access_table(id integer primary key autoincrement, "+
            		"status integer, time long);");
            db.execSQL("create table if not exists push_cmd_time_table(cmd varchar(64) primary key, "+
            		"cmd_key long"+", time long"+");");
        } catch (SQLException e) {
            PushLog.inst().log(TAG
                                                + ".onUpgrade7to8 can not alert db "
                                                + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return false;
        }
        return true;
    }
  
    /**
     * Reads the first row of push_ctl_info and reports true only when its test column equals 1. An
     * empty table, a missing database or an SQL error all give false.
     */
    public boolean getTestFlagFromDB() {
        Cursor cursor = null;
        boolean b = false;
        int test = -1;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return false;
            }
            cursor = db.query("push_ctl_info",
                              null,
                              null, null,
                              null, null, null);
            // test stays -1 when the table is empty, which maps to false below.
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
            // The return sits inside finally, so this value is the result on every path, including
            // after an exception other than SQLException, which does not propagate.
            if(test == 1) {
                b = true;
            }
            return b;
        }
    }
    
    /**
     * Replaces the stored flag with a single row holding 1 for true or 0 for false. Returns true
     * only when the insert succeeds.
     */
    public boolean saveTestFlagToDB(boolean testFlag) {
    	boolean b = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return false;
            }
            PushLog.inst().
            log("PushService saveTestFlagToDB save=" + testFlag);
            // Deleting first keeps one row; if the insert then fails, the table is left empty and
            // getTestFlagFromDB returns false.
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
    
    /**
     * Returns the pid from the first row of push_jni_watcher, or -1 when there is none, the
     * database cannot be opened or the query fails; the return in finally makes -1 the fallback on
     * every failure.
     */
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
            return pid;
        }
    }
    
    /**
     * Replaces the stored pid with a single row. Returns true when the table was cleared for a
     * negative pid or the new row was inserted.
     */
    public boolean saveJNIWatcherPidToDB(int pid) {
    	boolean b = false;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return b;
            }
            // Clearing comes first on both branches, so a failed insert leaves no pid and the
            // reader then returns -1.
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
     * Returns the token from the first push_info row, or null when the table is empty or cannot be
     * read.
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
                // Returning from inside try still runs finally, so the cursor is closed before the
                // token reaches the caller.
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

    /**
     * Holder for one push_account_info row. It is an inner class, so each instance belongs to a
     * PushDBHelper; getPushAccountInfoFromDB creates it.
     */
    class PushAccountInfo {
        int mAppID;
        String mAccount;
        /**
         * Read with getBlob, matching the byte array written by savePushAccountInfoToDB.
         */
        byte[] mTicket;
    }

    /**
     * Public holder for the single push_info row: the token as text plus device id and mac as byte
     * arrays stored in blob form.
     */
    public static class PushDeviceInfo {
        public String mToken = null;
        public byte[] mDeviceID = null;
        public byte[] mMac = null;

        public PushDeviceInfo() {
        }

        public PushDeviceInfo(String token, byte[] deviceid, byte[] mac) {
            mToken = token;
            mDeviceID = deviceid;
            mMac = mac;
        }

        /**
         * Requires a token that StringUtil.isNullOrEmpty rejects as neither null nor empty, plus
         * non-null device id and mac arrays; an empty array still counts as present.
         */
        public boolean isValid() {
            return !(StringUtil.isNullOrEmpty(mToken)) && mDeviceID != null && mMac != null;
        }
    }

    /**
     * Deletes every push_info row; device id and mac share that row with the token, so they are
     * removed too. Returns true once the delete has run.
     */
    public boolean removeTokenIDFromDB() {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removeTokenIDFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * do not call this method in the main thread. because this method saves data to database. 
     * @param newTokenID
     * @returns true if the token is successfully saved to db, false otherwise. 
     */
    public boolean saveTokenIDToPersistence(String newTokenID) {
        // Result stays false when the database cannot be opened or the insert fails.
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // The new row below holds only the token, so deviceid and mac become NULL;
                // getPushDeviceInfo then returns null arrays and PushDeviceInfo.isValid gives
                // false.
                db.delete("push_info", null, null);

                // A null token only clears the table and still counts as success.
                if (newTokenID == null) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("token", newTokenID);
                    if (db.insert("push_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.saveTokenIDToPersistence can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * Reads the first push_info row into a PushDeviceInfo. Returns null when the database cannot
     * be opened, the table is empty or the query fails; otherwise the object may still hold null
     * fields.
     */
    public PushDeviceInfo getPushDeviceInfo() {
        Cursor cursor = null;
        PushDeviceInfo pushInfo;
        try {
            pushInfo = new PushDeviceInfo();
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return null;
            }

            cursor = db.query("push_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                // The token column is read without an index check; every schema version defines
                // it.
                pushInfo.mToken = cursor.getString(cursor.getColumnIndex("token"));

                int indexDeviceID = cursor.getColumnIndex("deviceid");
                // getColumnIndex gives -1 when the column is absent, and the field is then left
                // null instead of failing.
                if (indexDeviceID != -1) {
                    // Read as a blob, matching the byte arrays written by savePushDeviceInfo.
                    pushInfo.mDeviceID = cursor.getBlob(indexDeviceID);
                } else {
                    pushInfo.mDeviceID = null;
                    PushLog.inst().log("PushDBHelper.getPushDeviceInfo invalid deviceid col=" + indexDeviceID);
                }

                int indexMac = cursor.getColumnIndex("mac");
                if (indexMac != -1) {
                    pushInfo.mMac = cursor.getBlob(indexMac);
                } else {
                    pushInfo.mMac = null;
                    PushLog.inst().log("PushDBHelper.getPushDeviceInfo invalid mac col=" + indexMac);
                }

            } else {
                return null;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getPushDeviceInfo can not open db for readable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return pushInfo;
    }

    /**
     * Same table clear as removeTokenIDFromDB, but without a result for the caller.
     */
    public void removePushDeviceInfo() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removePushDeviceInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }

    /**
     * Replaces push_info with one row holding token, device id and mac. Returns true when the row
     * is stored or the table was only cleared.
     */
    public boolean savePushDeviceInfo(PushDeviceInfo info) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                db.delete("push_info", null, null);

                // A null info or any null field means "clear only": the old row is gone and the
                // result is true. Example: a token with a null mac leaves push_info empty.
                if ((info == null) || (info.mToken == null) || (info.mDeviceID == null) || (info.mMac == null)) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("token", info.mToken);
                    cv.put("deviceid", info.mDeviceID);
                    cv.put("mac", info.mMac);
                    if (db.insert("push_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.savePushDeviceInfo failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.savePushDeviceInfo successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.savePushDeviceInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * Answers whether push_msg already holds a row with this msg_id. Errors return false, so a
     * message is then treated as new.
     */
    public boolean isReduplicateMsg(long msgID) {
        boolean result = false;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return false;
            }
            // msgID is a long, so the concatenation yields a plain numeric literal such as
            // msg_id=42.
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToFirst()) {
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.isReduplicateMsg " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Appends a received message with state 1 and then trims the log to the newest 500 rows. msg
     * must be non-null; the catch only handles SQLException.
     */
    public boolean recordMsg(PushMessage msg) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                ContentValues cv = new ContentValues();
                cv.put("msg_id", msg.msgID);
                cv.put("msg_body", msg.msgBody);
                // The state column is a bit set: addMsgState sets bits, clearMsgState clears them,
                // and getUnreportedMsgs returns rows whose state is non-zero.
                cv.put("state", 1L);
                if (db.insert("push_msg", null, cv) < 0) {
                    PushLog.inst().log("PushDBHelper.recordMsg failed on saving msgid to db");
                } else {
                    PushLog.inst().log("PushDBHelper.recordMsg successfully save msgid to db");

                    // keep only the newest 500 messages
                    String deleteSqlStr = "delete from push_msg where (select count(id) from push_msg) > 500"
                            + " and id in (select id from push_msg order by id desc limit (select count(id) from push_msg) offset 500)";
                    // The count test makes this a no-op up to 500 rows. Example: with ids 1 to
                    // 501, the ids sorted newest first and skipped by 500 leave only id 1, which
                    // is deleted.
                    db.execSQL(deleteSqlStr);
                    result = true;
                }
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.recordMsg can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * Writes every stored message as id - msg_id - state into one log line; used by
     * checkMsgValidity when a duplicate arrives.
     */
    public void printReceivedMsgs() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, null, null, null, null, null);
            String log = "";
            while (cursor.moveToNext()) {
                log += cursor.getString(cursor.getColumnIndex("id")) + " - " + cursor.getString(cursor.getColumnIndex("msg_id")) + " - " + cursor.getLong(cursor.getColumnIndex("state")) + "; ";
            }

            PushLog.inst().log("PushDBHelper.printReceivedMsgs tuple id - msg_id - state: " + log);
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printReceivedMsgs can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the first push_account_info row as a PushAccountInfo. An empty table gives an object
     * with appid 0 and null account and ticket; only a database that cannot be opened gives null.
     */
    public PushAccountInfo getPushAccountInfoFromDB() {
        Cursor cursor = null;
        PushAccountInfo info = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db != null) {
                // Created before the query, so an error while reading returns this object with
                // whatever fields were filled so far.
                info = new PushAccountInfo();
                cursor = db.query("push_account_info", null, null, null, null, null, null);
                if (cursor.moveToFirst()) {
                    info.mAppID = cursor.getInt(cursor.getColumnIndex("appid"));
                    info.mAccount = cursor.getString(cursor.getColumnIndex("account"));
                    info.mTicket = cursor.getBlob(cursor.getColumnIndex("ticket"));
                }
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getPushAccountInfoFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } catch (Throwable e) {
            // any other failure returns whatever has been read so far
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return info;
    }

    /**
     * Replaces the stored account with one row keyed by appid. A null account or ticket only
     * clears the table and returns true.
     */
    public boolean savePushAccountInfoToDB(int appID, String account, byte[] ticket) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                // Clearing first means the table holds at most one account, whatever appid is
                // passed.
                db.delete("push_account_info", null, null);

                if ((account == null) || (ticket == null)) {
                    result = true;
                } else {
                    ContentValues cv = new ContentValues();
                    cv.put("appid", appID);
                    cv.put("account", account);
                    cv.put("ticket", ticket);
                    if (db.insert("push_account_info", null, cv) < 0) {
                        PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB failed on saving to db");
                    } else {
                        PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB successfully save to db");
                        result = true;
                    }
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.savePushAccountInfoToDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * Deletes every account row; returns true once the delete has run and false when the database
     * cannot be opened.
     */
    public boolean removePushAccountInfoFromDB() {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB can not get db");
            } else {
                db.delete("push_account_info", null, null);
                PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB delete finished");
                result = true;
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.removePushAccountInfoFromDB can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * check whether the received pushmessage with the msgid is reduplicated. if reduplicated, the received
     * messages are logged.
     * @param msgID the id of the push message to be checked
     * @return true if the message is not reduplicated.
     */
    public boolean checkMsgValidity(long msgID) {
        // A lookup failure makes isReduplicateMsg return false, so such a message is reported as
        // valid.
        boolean result = !isReduplicateMsg(msgID);
        if (!result) {
            // The dump goes only to the log; the result is not affected by it.
            printReceivedMsgs();
        }
        return result;
    }

    /**
     * Sets the bits of stateToAdd on the stored message state; does nothing when no row has this
     * msg_id. Example: stored state 1 with stateToAdd 4 becomes 5.
     */
    public void addMsgState(long msgID, long stateToAdd) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                // The new value is computed from the first matching row, and the update below
                // writes it to every row with this msg_id.
                cv.put("state", (cursor.getLong(cursor.getColumnIndex("state")) | stateToAdd));
                PushLog.inst().log("PushDBHelper.addMsgState, msgid=" + msgID + " updating state to " + cv.getAsLong("state"));
                db.update("push_msg", cv, "msg_id=" + msgID, null);
            } else {
                return;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.addMsgState can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the bits of stateToClear on the stored state; a missing row or a state already 0
     * changes nothing.
     */
    public void clearMsgState(long msgID, long stateToClear) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return;
            }
            cursor = db.query("push_msg", null, "msg_id=" + msgID, null, null, null, null);
            if (cursor.moveToNext()) {
                PushLog.inst().log("PushDBHelper.clearMsgState found msg with msgid = " + msgID);
                long originState = cursor.getLong(cursor.getColumnIndex("state"));
                // A zero state has no bits to clear, so no write is made.
                if (originState == 0L) {
                    return;
                }
                ContentValues cv = new ContentValues();
                // Example: state 5 with stateToClear 1 becomes 5 & ~1 = 4; clearing 5 gives 0, and
                // the message then drops out of getUnreportedMsgs.
                cv.put("state", (originState & ~stateToClear));
                PushLog.inst().log("PushDBHelper.clearMsgState updating state to " + cv.getAsLong("state"));
                db.update("push_msg", cv, "msg_id=" + msgID, null);
            } else {
                return;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.clearMsgState can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * return a map, <key, value> is <msgid, state>. 
     * @return the map
     */
    public Map<Long, Long> getUnreportedMsgs() {
        // The map exists before the query, so an SQL error returns an empty or partial map; null
        // is returned only when the database cannot be opened.
        Map<Long, Long> unreportedMsgs = new HashMap<Long, Long>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db == null) {
                return null;
            }
            // Any non-zero state counts as unreported; rows whose bits were all cleared are
            // skipped.
            cursor = db.query("push_msg", null, "state<>0", null, null, null, null);
            while (cursor.moveToNext()) {
                long msgId = cursor.getLong(cursor.getColumnIndex("msg_id"));
                long state = cursor.getLong(cursor.getColumnIndex("state"));
                // Keyed by msg_id, so a repeated msg_id keeps the state of the last row read.
                unreportedMsgs.put(msgId, state);
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getUnreportedMsgs can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return unreportedMsgs;
    }

    /**
     * Saves time info to sqlite database.
     * @param startTime
     * @param times
     * @return true if the time info is saved to db, otherwise false.
     */
    public boolean setStartTimeInfo(long startTime, int times) {
        // Stays false when the database cannot be opened or the insert fails.
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            if (db != null) {
                PushLog.inst().log("PushService setStartTimeInfo startTime=" + startTime + ", times=" + times);
                // Deleting first keeps a single row, which getStartTimes and getLastStartTime read
                // with moveToFirst.
                db.delete("push_start_info", null, null);

                ContentValues cv = new ContentValues();
                cv.put("start_time", startTime);
                cv.put("times", times);
                if (db.insert("push_start_info", null, cv) < 0) {
                    PushLog.inst().log("PushDBHelper.setStartTimeInfo failed on saving to db");
                } else {
                    PushLog.inst().log("PushDBHelper.setStartTimeInfo successfully save to db");
                    result = true;
                }
            }
        } catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.setStartTimeInfo can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        return result;
    }

    /**
     * Returns the times counter of the single push_start_info row, or -1 when there is no row, no
     * database or an SQL error.
     */
    public int getStartTimes() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            if (db == null) {
                return -1;
            }

            cursor = db.query("push_start_info", null, null, null, null, null, null);
            if (cursor.moveToFirst()) {
                return cursor.getInt(cursor.getColumnIndex("times"));
            } else {
                return -1;
            }
        } catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getLastStartTime can not open db for readable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
            return -1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

	//start time related --
	public long getLastStartTime() {
		// -1 marks "no start time"; it is returned for an empty table, a missing database and an
		// SQL error.
		long startTime = -1;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getReadableDatabase();
			if (db != null) {
				cursor = db.query("push_start_info", null, null, null, null, null, null);
				if (cursor.moveToFirst()) {
					startTime = cursor.getLong(cursor.getColumnIndex("start_time"));
				}
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getStartTimes can not open db for readable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null)
				cursor.close();
		}
		return startTime;
	}

	/**
	 * Removes the start record, after which getStartTimes and getLastStartTime return -1.
	 */
	public void clearStartTimeInfo() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				PushLog.inst().log("PushService.clearStartTimeInfo");
				db.delete("push_start_info", null, null);
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.setStartTimeInfo can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}

	
	/**
	 * Registers a receiver by package and class name, skipping the insert when the same pair is
	 * already stored, so each pair appears once.
	 */
	public void addReceiver(String packageName, String className) {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query
			cursor = db.query("push_receivers", null, "pkg_name=? and class_name=?", new String[] {String.valueOf(packageName), String.valueOf(className)}, null, null, null);
			// A match means the pair is registered; the method returns here and finally still
			// closes the cursor.
			if (cursor.moveToNext()) {
				PushLog.inst().log("PushDBHelper.addReceiver found receiver named " + packageName + "/" + className);
				return;
			}
			else {
				PushLog.inst().log("PushDBHelper.addReceiver not found receiver named " + packageName + "/" + className);
			}
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("pkg_name", packageName);
			cv.put("class_name", className);
			long v = db.insert("push_receivers", null, cv);
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.addReceiver failed on saving receiver to db");
				return;
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addReceiver can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 * Removes every registered receiver; getAppReceivers then returns null.
	 */
	public void clearAllReceivers() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db != null) {
				PushLog.inst().log("PushService.clearAllReceivers");
				db.delete("push_receivers", null, null);
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.clearAllReceivers can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}

	
	/**
	 * Builds a ComponentName for each stored receiver in query order. Returns null, never an empty
	 * list, when nothing is stored or the database cannot be opened.
	 */
	public ArrayList<ComponentName> getAppReceivers() {
		ArrayList<ComponentName> receivers = new ArrayList<ComponentName>();
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return null;
			}
			
			//query
			cursor = db.query("push_receivers", null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				String packageName = cursor.getString(cursor.getColumnIndex("pkg_name"));
				String className = cursor.getString(cursor.getColumnIndex("class_name"));
				ComponentName cn = new ComponentName(packageName, className);
				PushLog.inst().log("PushDBHelper.getAppReceivers receiver: " + cn.toString());
				receivers.add(cn);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getAppReceivers can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
			
			// returning here also swallows any other error raised above
			if (receivers == null || receivers.size() <= 0) {
				return null;
			}
			else {
				return receivers;
			}
		}
	}

	
	/**
	 * Control flags received from the server, kept in push_ctl_info_from_server; the booleans are
	 * stored as 1 or 0.
	 */
	public static class PushCtlMsgFromServer {
		public int mVersion = 0;
		public boolean mStopService = false;
		public boolean mNotRestart = false;
		public boolean mNoCrashreport = false;
		
		public PushCtlMsgFromServer() {
		}
		
		public PushCtlMsgFromServer(int version, boolean stopService, boolean notRestart, boolean noCrashreport) {
			mVersion = version;
			mStopService = stopService;
			mNotRestart = notRestart;
			mNoCrashreport = noCrashreport;
		}
	}

	
	/**
	 * Reads the first stored control row. Returns null when there is no database, no row or an SQL
	 * error.
	 */
	public PushCtlMsgFromServer getPushCtlInfoFromServer() {
		Cursor cursor = null;
		PushCtlMsgFromServer pushInfo = null;
		try {
			pushInfo = new PushCtlMsgFromServer();
			SQLiteDatabase db = getReadableDatabase();
			if (db == null) {
				pushInfo = null;
				return null;
			}
			cursor = db.query("push_ctl_info_from_server", null, null, null, null, null, null);
			if (!cursor.moveToFirst()) {
				pushInfo = null;
				return pushInfo;
			}
			
			//version col
			int col = cursor.getColumnIndex("version");
			if (col != -1) {
				pushInfo.mVersion = cursor.getInt(col);
			}
			else {
				// A missing version column is reported as -1, which differs from the default 0 of
				// a fresh object.
				pushInfo.mVersion = -1;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid deviceid col=" + col);
			}
			
			//stop col
			col = cursor.getColumnIndex("stop");
			if (col != -1) {
				// Only the stored value 1 maps to true; any other number reads as false.
				pushInfo.mStopService = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mStopService = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid stop col=" + col);
			}
			
			//not restart col
			col = cursor.getColumnIndex("not_restart");
			if (col != -1) {
				pushInfo.mNotRestart = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mNotRestart = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid not-restart col=" + col);
			}
			
			//no crashreport col
			col = cursor.getColumnIndex("no_crash_report");
			if (col != -1) {
				pushInfo.mNoCrashreport = (cursor.getInt(col)==1?true:false);
			}
			else {
				pushInfo.mNoCrashreport = false;
				PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer invalid no-crashreport col=" + col);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getPushCtlInfoFromServer can not open db for readable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			pushInfo = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return pushInfo;
	}

	
	/**
	 * Removes the stored control flags; getPushCtlInfoFromServer then returns null.
	 */
	public void removePushCtlInfoFromServer() {
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			db.delete("push_ctl_info_from_server", null, null);
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.removePushCtlInfoFromServer can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}

	
	/**
	 * Replaces the stored control flags with one row. Returns true after a successful insert, or
	 * after the clear alone when pushInfo is null.
	 */
	public boolean savePushCtlInfoFromServer(PushCtlMsgFromServer pushInfo) {
		boolean bResult = false;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer db=null");
				return false;
			}
			
			//remove old
			db.delete("push_ctl_info_from_server", null, null);
			
			//null pushInfo means delete only
			if (pushInfo == null) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer successfully save to db");
				bResult = true;
				return bResult;
			}
			
			PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer ver=" + pushInfo.mVersion+
					", stop=" + pushInfo.mStopService +
					", notRestart=" + pushInfo.mNotRestart +
					", no crashreport=" + pushInfo.mNoCrashreport);
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("version", pushInfo.mVersion);
			// Booleans become 1 or 0 so the reader's "== 1" test restores them.
			cv.put("stop", pushInfo.mStopService?1:0);
			cv.put("not_restart", pushInfo.mNotRestart?1:0);
			cv.put("no_crash_report", pushInfo.mNoCrashreport?1:0);
			long v = db.insert("push_ctl_info_from_server", null, cv);
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer failed on saving to db");
			}
			else {
				PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer successfully save to db");
				bResult = true;
			}
		}
		catch (SQLiteException e) {
			PushLog.inst().log("PushDBHelper.savePushCtlInfoFromServer can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		return bResult;
	}

	
	/**
	 * Appends a service run interval in seconds. Both ends must lie in 0..Integer.MAX_VALUE;
	 * otherwise the call only logs and returns.
	 */
	public void addPushSvcRunningTime(long start, long end) {
		// 0x7FFFFFFF equals Integer.MAX_VALUE, 2147483647. Example: start 2147483648 is rejected,
		// start 0 is accepted.
		if (start > 0x7FFFFFFF || end > 0x7FFFFFFF || start < 0 || end < 0) {
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime invalid args, start=" + start + ", end=" + end);
			return;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime start=" + start + ", end=" + end);
			
			//insert
			ContentValues cv = new ContentValues();
			cv.put("start", start);
			cv.put("end", end);
			// Each insert gets a higher autoincrement id, which is how the update, clear and
			// revise methods find the newest interval.
			long v = db.insert("push_svc_alive_time_table", null, cv);
			if (v < 0) {
				PushLog.inst().log("PushDBHelper.addPushSvcRunningTime failed on saving to db");
				return;
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return;
	}

	
	/**
	 * Returns isTableEmpty's codes: 1 empty, 0 not empty, -1 error.
	 */
	public int isPushSvcRunningTimeTableEmpty() {
		return isTableEmpty("push_svc_alive_time_table");
	}

	
	/**
	 * Sets the end of the newest interval, found by the highest id, to the given second count.
	 * Values outside 0..Integer.MAX_VALUE are rejected.
	 */
	public void updatePushSvcRunningTime(long end) {
		if (end > 0x7FFFFFFF || end < 0) {
			PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime invalid args, end=" + end);
			return;
		}
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query max id
			cursor = db.rawQuery("SELECT * FROM push_svc_alive_time_table order by id desc limit 1", null);
			if (cursor != null && cursor.moveToNext()) {
				int col = cursor.getColumnIndex("id");
				if (col != -1) {
					int maxid = cursor.getInt(col);
					// Autoincrement ids start at 1, so maxid is positive for any stored row.
					if (maxid > 0) {
						// end is a range-checked long, so concatenation forms a numeric literal.
						String sql = "update push_svc_alive_time_table set end=" + end + " where id=" + maxid + ";";
						db.execSQL(sql);
					}
				}
				else {
					PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime invalid index=" + col);
				}
			}
			else {
				PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime failed to get max id");
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 * Logs each interval as id - start - end with both times also shown as dates through
	 * PushTimeCalculator.secondToDate.
	 */
	public void printPushSvcRunningTime() {
		Cursor cursor = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return;
			}
			
			//query
			cursor = db.query("push_svc_alive_time_table", null, null, null, null, null, null);
			String res = "";
			while (cursor.moveToNext()) {
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				res += id + " - " + start + "(" + PushTimeCalculator.secondToDate(start) + ")" + " - " + end + "(" + PushTimeCalculator.secondToDate(end) + "); ";
			}
			PushLog.inst().log("PushDBHelper.printPushSvcRunningTime tuple id - start - end: " + res);
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.printPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	
	/**
	 * -1 disables the start filter in getPushSvcRunningTimeBefore, so every interval is returned.
	 */
	public Map<Long, Long> getPushSvcRunningTime() {
		return getPushSvcRunningTimeBefore(-1);
	}

	
	/**
	 * Returns start-to-end pairs for intervals starting before timestamp, or all intervals when
	 * timestamp is zero or negative. Returns null when the database cannot be opened or the query
	 * fails.
	 */
	public Map<Long, Long> getPushSvcRunningTimeBefore(long timestamp) {
		Cursor cursor = null;
		Map<Long, Long> tupleMap = null;
		try {
			SQLiteDatabase db = getWritableDatabase();
			if (db == null) {
				return null;
			}
			
			// A TreeMap keeps the pairs sorted by start, ascending.
			tupleMap = new TreeMap<Long, Long>();
			
			//query
			if (timestamp > 0) {
				// Strict less-than: with timestamp 1000, an interval starting at 999 is returned
				// and one starting at 1000 is not.
				cursor = db.rawQuery("select * from push_svc_alive_time_table where start<" + timestamp + ";", null);
			}
			else {
				cursor = db.rawQuery("select * from push_svc_alive_time_table;", null);
			}
			
			//get tuples
			while (cursor.moveToNext()) {
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				// start is the key, so two intervals with the same start keep only the last one
				// read.
				tupleMap.put(start, end);
			}
		}
		catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getPushSvcRunningTime can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			tupleMap = null;
		}
		finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return tupleMap;
	}

	/**
	 * Reports whether any stored interval lies outside 0..Integer.MAX_VALUE, the range the add
	 * methods accept. Stops at the first such row; errors give false.
	 */
	private boolean dirtyDataInPushSvcRunningTime()
	{
		Cursor cursor = null;
		boolean ret = false;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return ret;
			cursor = db.rawQuery("select * from push_svc_alive_time_table;",null);
			while (cursor.moveToNext())
			{
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				if (start <= Integer.MAX_VALUE && end <= Integer.MAX_VALUE && start >= 0 && end >= 0)
				{
				}
				else
				{// find dirty data
					ret = true;
					PushLog.inst().log("PushDBHelper.dirtyDataInPushSvcRunningTime, find dirty data, start=" + start + ", end=" + end);
					break;
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.dirtyDataInPushSvcRunningTime can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return ret;
	}

	
	/**
	 * Deletes intervals whose start is earlier than the smaller of the given start and the start
	 * of the newest interval, so the newest interval is never deleted.
	 */
	public void clearPushSvcRunningTimeBeforeStart(long start)
	{
		PushLog.inst().logToFile("PushDBHelper.clearPushSvcRunningTimeBeforeStart start=" + start);
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return;
			// Stays 0 when the table is empty, which limits the delete to rows with a negative
			// start.
			long endTime = 0;
			cursor = db.rawQuery("SELECT start FROM push_svc_alive_time_table order by id desc limit 1",null);
			if (cursor != null && cursor.moveToNext())
			{
				int indexStart = cursor.getColumnIndex("start");
				if (indexStart != -1)
				{
					endTime = cursor.getLong(indexStart);
				}
				else
					PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart invalid index=" + indexStart);
			}
			else
				PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart failed");
			// Example: start 1000 with a newest interval starting at 800 deletes rows with start <
			// 800; start 500 deletes rows with start < 500.
			long deleteTime = start < endTime ? start : endTime;
			String sqlstr = "delete from push_svc_alive_time_table where start<" + deleteTime;
			db.execSQL(sqlstr);
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.clearPushSvcRunningTimeBeforeStart can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	
	/**
	 * Shifts a trailing run of intervals by timeDifference seconds after a clock correction. The
	 * anchor rows are those whose start equals svcStart; every row from the first id of the last
	 * consecutive run of those ids onward is shifted.
	 */
	public void revisePushSvcRunningTime(long svcStart, long timeDifference)
	{
		// Rejects svcStart above Integer.MAX_VALUE or below 0 and a difference above
		// Integer.MAX_VALUE; negative differences pass and shift times backwards.
		if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE || svcStart < 0)
		{
			return;
		}
		PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime svcStart=" + svcStart + ", timeDifference=" + timeDifference);
		// Zero svcStart or zero difference leaves nothing to shift.
		if (svcStart <= 0 || timeDifference == 0)
			return;
		Cursor cursor = null;
		Cursor cursorToBeRevised = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return;
			// Exact match on start; svcStart is a range-checked long, so the SQL gets a numeric
			// literal.
			cursor = db.rawQuery("select * from push_svc_alive_time_table where start=" + svcStart + ";",null);
			int rowCount = cursor.getCount();
			ArrayList<Integer> ids = new ArrayList<Integer>();
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime rowCount=" + rowCount);
			while (cursor.moveToNext())
			{
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				ids.add(id);
			}
			if (ids == null || ids.size() <= 0)
			{
				PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime no ids");
				return;
			}
			// Sorting puts the ids in insertion order, since autoincrement ids grow with each
			// insert.
			Collections.sort(ids);
			// walk back over the run of consecutive ids ending at the largest one
			int startId = ids.get(ids.size() - 1);
			// Example: ids [3, 7, 8, 9] give startId 7, because 8 and 9 follow on from 7 and 3
			// breaks the run; a single id is used as is.
			for (int i = ids.size() - 1; i > 0; --i)
			{
				if (ids.get(i-1).intValue() == (ids.get(i).intValue() - 1))
				{
					startId = ids.get(i-1).intValue();
				}
				else
					break;
			}
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime has " + ids.size() + " ids: " + ids.toString());
			PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime use id=" + startId);
			if (startId != -1)
			{
				// id>= selects the anchor rows and every row inserted after them, even rows whose
				// start differs from svcStart.
				cursorToBeRevised = db.rawQuery("select * from push_svc_alive_time_table where id>=" + startId + ";",null);
				while (cursorToBeRevised.moveToNext())
				{
					// Column positions come from the first cursor; both queries select every
					// column of the same table, so they line up.
					long start = cursorToBeRevised.getLong(cursor.getColumnIndex("start"));
					long end = cursorToBeRevised.getLong(cursor.getColumnIndex("end"));
					// Example: start 1000 and end 1100 with difference 60 become 1060 and 1160.
					long dbStart = start + timeDifference;
					long dbEnd = end + timeDifference;
					int id = cursorToBeRevised.getInt(cursor.getColumnIndex("id"));
					PushLog.inst().logToFile("PushDBHelper.revisePushSvcRunningTime id=" + id + ", start from (" + PushTimeCalculator.secondToDate(start) + ")" + " to (" + PushTimeCalculator.secondToDate(dbStart) + ")" + ", end from (" + PushTimeCalculator.secondToDate(end) + ")" + " to (" + PushTimeCalculator.secondToDate(dbEnd) + ")");
					String sqlstr = "update push_svc_alive_time_table set start=" + dbStart + ",end=" + dbEnd + " where id=" + id + ";";
					db.execSQL(sqlstr);
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.revisePushSvcRunningTime can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (cursorToBeRevised != null)
			{
				cursorToBeRevised.close();
			}
		}
	}

	/**
	 * One network-type interval from push_svc_net_time_table; mType holds the stored type code.
	 */
	public static class PushNetTime {
		public int mType;
		public long mStart; // 开始时间 s
		public long mEnd; // 结束时间 s

		public PushNetTime(int type, long start, long end) {
			mType = type;
			mStart = start;
			mEnd = end;
		}

		public PushNetTime() {
		}
	}

	/**
	 * Appends a network-type interval in seconds; out-of-range times are only logged. A failed
	 * insert is logged but not reported to PushInfoCollector.
	 */
	public void addNetworkStatusToTimeTable(int type, long start, long end) {
		// Same 0..Integer.MAX_VALUE limits as the other interval tables, so
		// dirtyDataInNetStatusTimeTable never flags rows written here.
		if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0)
		{
			PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable invalid args, type=" + type + ", start=" + start + ", end=" + end);
		}
		else{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				if (db == null)
					return;
				PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable type=" + type + ", start=" + start + ", end=" + end);
				ContentValues cv = new ContentValues();
				cv.put("type", Integer.valueOf(type));
				cv.put("start", Long.valueOf(start));
				cv.put("end", Long.valueOf(end));
				if (db.insert("push_svc_net_time_table", null, cv) < 0)
				{
					PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable failed on saving to db");
				}
			}
			catch (SQLException ex)
			{
				PushLog.inst().log("PushDBHelper.addNetworkStatusToTimeTable can not open db for writeable: " + ex.toString());
				PushInfoCollector.instance().dbErrorHappened();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	}

	/**
	 * Returns isTableEmpty's codes: 1 empty, 0 not empty, -1 error.
	 */
	public int isNetworkStatusTableEmpty() {
		int ret = isTableEmpty("push_svc_net_time_table");
		return ret;
	}

	/**
	 * Sets the end of the newest network interval, chosen by the highest id; out-of-range values
	 * are logged and ignored.
	 */
	public void updateNetworkStatusToTimeTable(long end) {
		if (end > Integer.MAX_VALUE || end < 0)
		{
			PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable invalid args, end=" + end);
		}
		else
		{
			Cursor cursor = null;
			try
			{
				SQLiteDatabase db = this.getWritableDatabase();
				if (db == null)
					return;
				cursor = db.rawQuery("SELECT * FROM push_svc_net_time_table order by id desc limit 1",null);
				if (cursor != null && cursor.moveToNext())
				{
					int indexId= cursor.getColumnIndex("id");
					if (indexId != -1)
					{
						int id = cursor.getInt(indexId);
						// A positive id confirms a real autoincrement row before the update.
						if(id > 0){
							String sqlstr = "update push_svc_net_time_table"
									+ " set end=" + end + " where id=" + id
									+ ";";
							db.execSQL(sqlstr);
						}
					}
					else
						PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable invalid index=" + indexId);
				}
				else
					PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable failed to get max id");
			}
			catch (SQLException ex)
			{
				PushLog.inst().log("PushDBHelper.updateNetworkStatusToTimeTable can not open db for writeable: " + ex.toString());
				PushInfoCollector.instance().dbErrorHappened();
			}
			finally
			{
				if (cursor != null)
				{
					cursor.close();
				}
			}
		}
	}

	/**
	 * Logs every network interval as id - type - start - end, with the times also shown as dates.
	 */
	public void printNetworkStatus(){
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return;
			// for all
			cursor = db.query("push_svc_net_time_table", null, null, null, null, null, null);
			String log="";
			while (cursor.moveToNext()){
				long start=cursor.getLong(cursor.getColumnIndex("start"));
				long end=cursor.getLong(cursor.getColumnIndex("end"));
				log += cursor.getInt(cursor.getColumnIndex("id")) + " - "
					 + cursor.getInt(cursor.getColumnIndex("type")) + " - "
					 + start + "(" + PushTimeCalculator.secondToDate(start) + ") - "
					 + end + "(" + PushTimeCalculator.secondToDate(end) + "); ";
			}
			PushLog.inst().log("PushDBHelper.printNetworkStatus tuple id - type - start - end: " + log);  
		} catch (SQLException ex) {
			PushLog.inst().log("PushDBHelper.printNetworkStatus can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * Returns all network intervals in query order; an empty table gives an empty list, while a
	 * missing database or SQL error gives null.
	 */
	public ArrayList<PushNetTime> getNetStatusTimeTable() {

		Cursor cursor = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return null;

			cursor = db.rawQuery("select * from push_svc_net_time_table;", null);

			ArrayList<PushNetTime> pushNetTimeTable = new ArrayList<PushNetTime>();
			while (cursor.moveToNext()) {
				PushNetTime tmp = new PushNetTime();
				tmp.mType = cursor.getInt(cursor.getColumnIndex("type"));
				tmp.mStart = cursor.getLong(cursor.getColumnIndex("start"));
				tmp.mEnd = cursor.getLong(cursor.getColumnIndex("end"));
				pushNetTimeTable.add(tmp);
			}

			return pushNetTimeTable;
		} catch (SQLException ex) {
			PushLog.inst().log(
					("PushDBHelper.getNetStatusTimeTable can not open db for writeable: " + ex
							.toString()));
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cursor != null)
				cursor.close();
			
		}

		return null;
	}

	
	/**
	 * Reports whether any stored network interval has a start or end outside 0..Integer.MAX_VALUE;
	 * stops at the first hit and gives false on errors.
	 */
	private boolean dirtyDataInNetStatusTimeTable()
	{
		Cursor cursor = null;
		boolean ret = false;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null) return ret;
			cursor = db.rawQuery("select * from push_svc_net_time_table;",null);
			while (cursor.moveToNext())
			{
				long start = cursor.getLong(cursor.getColumnIndex("start"));
				long end = cursor.getLong(cursor.getColumnIndex("end"));
				if (start <= Integer.MAX_VALUE && end <= Integer.MAX_VALUE && start >= 0 && end >= 0)
				{
				}
				else
				{// find dirty data
					PushLog.inst().log("PushDBHelper.dirtyDataInNetStatusTimeTable, find dirty data, start=" + start + ", end=" + end);
					ret = true;
					break;
				}
			}
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.dirtyDataInNetStatusTimeTable can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		return ret;
	}

	/**
	 * Deletes network intervals starting before the smaller of the given start and the newest
	 * interval's start, which keeps the newest interval.
	 */
	public void clearNetStatusTimeTableBeforeStart(long start)
	{
		PushLog.inst().logToFile("PushDBHelper.clearNetStatusTimeTableBeforeStart start=" + start);
		Cursor cursor = null;
		try
		{
			SQLiteDatabase db = this.getWritableDatabase();
			if (db == null)
				return;
			long endTime = 0;
			cursor = db.rawQuery("SELECT start FROM push_svc_net_time_table order by id desc limit 1",null);
			if (cursor != null && cursor.moveToNext())
			{
				int indexStart = cursor.getColumnIndex("start");
				if (indexStart != -1)
				{
					endTime = cursor.getLong(indexStart);
				}
				else
					PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart invalid index=" + indexStart);
			}
			else
				PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart failed");
			// Example: start 2000 with a newest row starting at 1500 deletes rows with start <
			// 1500.
			long deleteTime = start < endTime ? start : endTime;
			String sqlstr = "delete from push_svc_net_time_table where start<" + deleteTime;
			db.execSQL(sqlstr);
		}
		catch (SQLException ex)
		{
			PushLog.inst().log("PushDBHelper.clearNetStatusTimeTableBeforeStart can not open db for writeable: " + ex.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
	}

	/**
	 * One TCP interval from push_svc_tcp_time_table; mIsConnected is true when the stored flag is
	 * 1.
	 */
	public static class PushTcpTime {
		public boolean mIsConnected;
		public long mStart;
		public long mEnd;
		
		public PushTcpTime() {
			
		}
		
		public PushTcpTime(boolean isConnected, long start, long end) {
			mIsConnected = isConnected;
			mStart = start;
			mEnd = end;
		}
	}

	/**
	 * 修正之前记录的数据：给相关项的start和end加上时间差。
	 * @param svcStart 在老的系统时间的开始时间
	 * @param timeDifference 需要在start时间上增加的差值
	 */
	public void reviseNetStatusTimeTable(long svcStart, long timeDifference) {
		// Unlike the other revise methods there is no separate negative check here; the
		// zero-or-less test below also stops negative svcStart.
		if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE) {
			return;
		}
		
		PushLog.inst().logToFile(
				"PushDBHelper.reviseNetStatusTimeTable " + "svcStart=" + svcStart
						+ ", timeDifference=" + timeDifference);
		if (svcStart <= 0 || timeDifference == 0) {
			return;
		}

		Cursor cur = null;
		Cursor curToUpdate = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			// 先查找具有start时间点的数据库项
			String sql = "select * from push_svc_net_time_table where start=" + svcStart + ";";
			// Anchor rows are those whose start equals svcStart exactly.
			cur = sqlitedb.rawQuery(sql, null);
			int rowCount = cur.getCount();
			ArrayList<Integer> ids = new ArrayList<Integer>();

			PushLog.inst().logToFile(
					"PushDBHelper.reviseNetStatusTimeTable " + "rowCount="
							+ rowCount);
			while (cur.moveToNext()) {
				ids.add(cur.getInt(cur.getColumnIndex("id")));
			}

			// 找到末尾连续id段的最小值，作为本次update的起始点
			int idToStartUpdate = -1;
			if (ids != null && ids.size() > 0) {
				Collections.sort(ids);
				idToStartUpdate = ids.get(ids.size() - 1);
				for (int i = ids.size() - 1; i > 0; --i) {
					// The right side unboxes to int, so the comparison is numeric. Example: ids
					// [2, 5, 6] give 5.
					if (ids.get(i - 1) == ids.get(i) - 1) {
						idToStartUpdate = ids.get(i - 1);
					} else {
						break;
					}
				}

				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "has "
								+ ids.size() + " ids: " + ids.toString());
				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "use id="
								+ idToStartUpdate);
			} else {
				PushLog.inst().logToFile(
						"PushDBHelper.reviseNetStatusTimeTable " + "no ids");
			}

			// 获取从起始id开始到最后的所有数据项
			if (idToStartUpdate != -1) {
				// Every row with an id at or after the anchor is shifted, not only rows with the
				// anchor start.
				String querySql = "select * from push_svc_net_time_table where id>="
						+ idToStartUpdate + ";";
				curToUpdate = sqlitedb.rawQuery(querySql, null);

				// 遍历，同时修正该段时间内的start和end字段
				while (curToUpdate.moveToNext()) {
					// Uses the anchor cursor's column positions; both queries select every column
					// of the same table.
					long oldStart = curToUpdate.getLong(cur
							.getColumnIndex("start"));
					long oldEnd = curToUpdate.getLong(cur
							.getColumnIndex("end"));
					long revisedStart = oldStart + timeDifference;
					long revisedEnd = oldEnd + timeDifference;
					int idStr = curToUpdate.getInt(cur
							.getColumnIndex("id"));
					PushLog.inst().logToFile(
							"PushDBHelper.reviseNetStatusTimeTable "
									+ "id=" + idStr + ", start from ("
									+ PushTimeCalculator.secondToDate(oldStart)
									+ ") to (" + PushTimeCalculator.secondToDate(revisedStart)
									+ ")" + ", end from ("
									+ PushTimeCalculator.secondToDate(oldEnd) + ") to ("
									+ PushTimeCalculator.secondToDate(revisedEnd) + ")");
					String updateSql = "update push_svc_net_time_table set start="
							+ revisedStart + ",end=" + revisedEnd + " where id="
							+ idStr + ";";
					sqlitedb.execSQL(updateSql);
				}
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.reviseNetStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
			
			if (curToUpdate != null) {
				curToUpdate.close();
			}
		}
	}

	/**
	 * Returns the type of the newest network interval, or -1 when there is none or it cannot be
	 * read.
	 */
	public int getLastNetStatus() {
		int netType = -1;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return -1;
			}

			cur = sqlitedb.rawQuery("SELECT type FROM push_svc_net_time_table order by id desc limit 1", null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("type");
				if (nIndex != -1) {
					netType = cur.getInt(nIndex);

					PushLog.inst().logToFile(
							"PushDBHelper.updatePushSvcRunningTime "
									+ "got type=" + netType);
				} else {
					PushLog.inst().log(
							"PushDBHelper.updatePushSvcRunningTime "
									+ "invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log(
						"PushDBHelper.getLastNetStatus failed");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getLastNetStatus "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return netType;
	}

	/**
	 * @param tcpConnected boolean
	 * @param start seconds
	 * @param end seconds
	 */
	public void addTcpStatusToTimetable(boolean tcpConnected, long start, long end) {
		// Rejects times outside 0..Integer.MAX_VALUE before opening the database.
		if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE
				|| start < 0 || end < 0) {
			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "invalid args, tcp_connected=" + tcpConnected
					+ ", start=" + start + ", end=" + end);
			return;
		}
		
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "tcp_connected=" + tcpConnected
					+ ", start=" + start
					+ ", end=" + end);

			ContentValues cv = new ContentValues();
			// Stored as 1 or 0; the readers treat only 1 as connected.
			cv.put("tcp_connected", tcpConnected ? 1 : 0);
			cv.put("start", start);
			cv.put("end", end);
			long rId = sqlitedb.insert("push_svc_tcp_time_table", null, cv);
			if (rId < 0) {
				PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
						+ "failed on saving to db");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.addTcpStatusToTimetable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		}
	}

	/**
	 * Returns isTableEmpty's codes: 1 empty, 0 not empty, -1 error.
	 */
	public int isTcpStatusTableEmpty() {
		return isTableEmpty("push_svc_tcp_time_table");
	}

	/**
	 * Sets the end of the newest TCP interval, chosen by the highest id; out-of-range values are
	 * logged and ignored.
	 */
	public void updateTcpStatusToTimetable(long end) {
		if (end > Integer.MAX_VALUE || end < 0) {
			PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
					+ "invalid args, end=" + end);
			return;
		}
		
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			String sql = "SELECT * FROM push_svc_tcp_time_table order by id desc limit 1";
			cur = sqlitedb.rawQuery(sql, null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("id");
				if (nIndex != -1) {
					int maxId = cur.getInt(nIndex);
					if (maxId > 0) {
						String updateSql = "update push_svc_tcp_time_table set end=" + end
								+ " where id=" + maxId + ";";
						sqlitedb.execSQL(updateSql);
					}
				} else {
					PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
							+ "invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
						+ "failed to get max id");
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.updateTcpStatusToTimetable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	
	/**
	 * Logs every TCP interval as id - connected - start - end, with the times also shown as dates.
	 */
	public void printTcpStatus() {
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}

			cur = sqlitedb.query("push_svc_tcp_time_table", null, null, null, null, null, null);
			String tupleString = "";
			while (cur.moveToNext()) {
				long start = cur.getLong(cur.getColumnIndex("start"));
				long end = cur.getLong(cur.getColumnIndex("end"));
				int tupleId = cur.getInt(cur.getColumnIndex("id"));
				boolean tcpConnected = (cur.getInt(cur.getColumnIndex("tcp_connected")) == 1);
				tupleString += tupleId + " - " + tcpConnected + " - " + start + "("
						+ PushTimeCalculator.secondToDate(start) + ")" + " - " + end + "("
						+ PushTimeCalculator.secondToDate(end) + ")" + "; ";
			}
			PushLog.inst().log("PushDBHelper.printTcpStatus "
					+ "tuple id - tcp_connected - start - end: " + tupleString);
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.printTcpStatus "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

	/**
	 * Returns all TCP intervals in query order; null when the database cannot be opened or the
	 * query fails, an empty list when nothing is stored.
	 */
	public ArrayList<PushTcpTime> getTcpStatusTimeTable() {
		ArrayList<PushTcpTime> tcpTimeTable = null;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return null;
			}

			tcpTimeTable = new ArrayList<PushTcpTime>();
			String sql = "select * from push_svc_tcp_time_table;";
			cur = sqlitedb.rawQuery(sql, null);
			while (cur.moveToNext()) {
				PushTcpTime tcpTime = new PushTcpTime();
				tcpTime.mIsConnected = (cur.getInt(cur.getColumnIndex("tcp_connected")) == 1);
				tcpTime.mStart = cur.getLong(cur.getColumnIndex("start"));
				tcpTime.mEnd = cur.getLong(cur.getColumnIndex("end"));

				tcpTimeTable.add(tcpTime);
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.getTcpStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
			tcpTimeTable = null;
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return tcpTimeTable;
	}

	/**
	 * Reports whether any TCP interval lies outside 0..Integer.MAX_VALUE; false on errors or when
	 * every row is in range.
	 */
	private boolean dirtyDataInTcpStatusTimeTable() {
		boolean dirtyDataFound = false;

		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return false;
			}

			String sql = "select * from push_svc_tcp_time_table;";
			cur = sqlitedb.rawQuery(sql, null);
			while (cur.moveToNext()) {
				long start = cur.getLong(cur.getColumnIndex("start"));
				long end = cur.getLong(cur.getColumnIndex("end"));
				if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
					dirtyDataFound = true;
					PushLog.inst().log("PushDBHelper.dirtyDataInTcpStatusTimeTable, find dirty data, start="
							+ start + ", end=" + end);
					break;
				}
			}
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.dirtyDataInTcpStatusTimeTable "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return dirtyDataFound;
	}

	/**
	 * start是seconds
	 * @param start
	 */
	public void clearTcpStatusTimeTableBeforeStart(long start) {
		// Deletes TCP intervals with a start before the smaller of the given start and the newest
		// interval's start.
		PushLog.inst().logToFile("PushDBHelper.clearTcpStatusTimeTableBeforeStart start=" + start);
		
		long lastStartFromTable = 0;
		Cursor cur = null;
		try {
			SQLiteDatabase sqlitedb = this.getWritableDatabase();
			if (sqlitedb == null) {
				return;
			}
			
			cur = sqlitedb.rawQuery("SELECT start FROM push_svc_tcp_time_table order by id desc limit 1", null);
			if (cur != null && cur.moveToNext()) {
				int nIndex = cur.getColumnIndex("start");
				if (nIndex != -1) {
					lastStartFromTable = cur.getLong(nIndex);
				} else {
					PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart invalid index=" + nIndex);
				}
			} else {
				PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart failed");
			}
			
			// Example: start 300 with newest start 900 deletes rows with start < 300; start 1200
			// deletes rows with start < 900.
			if (start < lastStartFromTable) {
				lastStartFromTable = start;
			}

			sqlitedb.execSQL("delete from push_svc_tcp_time_table where start<" + lastStartFromTable);
		} catch (SQLException e) {
			PushLog.inst().log("PushDBHelper.clearTcpStatusTimeTableBeforeStart "
					+ "can not open db for writeable: " + e.toString());
			PushInfoCollector.instance().dbErrorHappened();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}
	}

    /**
     * One row of app_running_status_table; mType carries the status column.
     */
    public static class PushAppRunningState
    {
        public int mType;
        public long mStart;
        public long mEnd;

        public PushAppRunningState(int type, long start, long end)
        {
            mType = type;
            mStart = start;
            mEnd = end;
        }

        public PushAppRunningState()
        {

        }
    }

    /**
     * 重新矫正table push_svc_tcp_time_table中的数据
     * 从start等于svcStart的记录起，之后各记录的start与end都加上timeDifference
     * @param svcStart The start timestamp of the first running status in push_svc_tcp_time_table
     * @param timeDifference The correct timestamp minus the false timestamp.
     */
    public void reviseTcpStatusTimeTable(long svcStart, long timeDifference) {
        if (svcStart > Integer.MAX_VALUE || timeDifference > Integer.MAX_VALUE || svcStart < 0) {
            return;
        }
        PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable svcStart=" + svcStart
                + ", timeDifference=" + timeDifference);
        if (svcStart <= 0 || timeDifference == 0) {
            return;
        }
        Cursor cursorOriTimes = null;
        Cursor cursorRevisedTimes = null;
        try {
            // -1 marks "no anchor found", which skips the shift below.
            int id = -1;

            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "select * from push_svc_tcp_time_table"
                        + " where start=" + svcStart + ";";
                cursorOriTimes = db.rawQuery(sql, null);
                int rowCount = cursorOriTimes.getCount();
                PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable rowCount=" + rowCount);
                ArrayList<Integer> ids = new ArrayList<Integer>();
                while (cursorOriTimes.moveToNext()) {
                    ids.add(cursorOriTimes.getInt(cursorOriTimes.getColumnIndex("id")));
                }

                if (ids != null && ids.size() > 0) {
                    // Find the first id of the consecutive run of ids that ends at the largest id
                    Collections.sort(ids);
                    id = ids.get(ids.size() - 1);
                    for (int i = ids.size() - 1; i > 0; i--) {
                        // Numeric comparison, since the right side unboxes. Example: ids [4, 10,
                        // 11] give the anchor 10.
                        if (ids.get(i - 1) == ids.get(i) - 1) {
                            id = ids.get(i - 1);
                        } else {
                            break;
                        }
                    }
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable has " + ids.size()
                            + " ids: " + ids.toString());
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable use id=" + id);
                } else {
                    PushLog.inst().logToFile("PushDBHelper.reviseTcpStatusTimeTable no ids");
                }

                if (id != -1) {
                    String sqlRevisedTimes = "select * from push_svc_tcp_time_table"
                            + " where id>=" + id + ";";
                    cursorRevisedTimes = db.rawQuery(sqlRevisedTimes, null);
                    while (cursorRevisedTimes.moveToNext()) {
                        // Column positions are taken from the anchor cursor; both cursors select
                        // every column of the same table.
                        long oriStart = cursorRevisedTimes.getLong(
                                cursorOriTimes.getColumnIndex("start"));
                        long oriEnd = cursorRevisedTimes.getLong(
                                cursorOriTimes.getColumnIndex("end"));
                        long startToRevise = oriStart + timeDifference;
                        long endToRevise = oriEnd + timeDifference;
                        int idToRevise = cursorRevisedTimes.getInt(
                                cursorOriTimes.getColumnIndex("id"));
                        PushLog.inst().log("PushDBHelper.reviseTcpStatusTimeTable"
                                + " id=" + idToRevise
                                + ", start from (" + PushTimeCalculator.secondToDate(oriStart) + ")"
                                + " to (" + PushTimeCalculator.secondToDate(startToRevise) + ")"
                                + ", end from (" + PushTimeCalculator.secondToDate(oriEnd) + ")"
                                + " to (" + PushTimeCalculator.secondToDate(endToRevise) + ")");
                        String reviseTimes = "update push_svc_tcp_time_table set "
                                + "start=" + startToRevise + ","
                                + "end=" + endToRevise
                                + " where id=" + idToRevise + ";";
                        db.execSQL(reviseTimes);
                    }
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.reviseTcpStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursorOriTimes != null) {
                cursorOriTimes.close();
            }
            if (cursorRevisedTimes != null) {
                cursorRevisedTimes.close();
            }
        }
    }

    /**
     * Returns the connected flag of the newest TCP interval: 1 or 0, or -1 when there is no row,
     * no database or the value cannot be read.
     */
    public int getLastTcpStatus()
    {
        Cursor cursor = null;
        int tcpConnected = -1;

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "SELECT tcp_connected"
                        + " FROM push_svc_tcp_time_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("tcp_connected");
                    if (index != -1) {
                        tcpConnected = cursor.getInt(index);
                        PushLog.inst().logToFile("PushDBHelper.updatePushSvcRunningTime "
                                + "got tcpConnected=" + tcpConnected);
                    } else {
                        PushLog.inst().log("PushDBHelper.updatePushSvcRunningTime "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.getLastTcpStatus failed");
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getLastTcpStatus can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return tcpConnected;
    }

    /**
     * 记录app运行状态
     * @param status 当前需要记录的app状态
     * @param start 状态发生的开始时间戳
     * @param end 状态发生的结束时间戳
     */
    public void addAppRunningStatusToTimeTable(int status, long start, long end) {
        // Times outside 0..Integer.MAX_VALUE are logged and dropped before the database is opened.
        if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
            PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable invalid args"
                    + ", status=" + status
                    + ", start=" + start
                    + ", end=" + end);
            return;
        }
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable status=" + status
                    + ", start=" + start
                    + ", end=" + end);
                ContentValues cv = new ContentValues();
                cv.put("status", status);
                cv.put("start", start);
                cv.put("end", end);

                // A failed insert is logged only; nothing is returned to the caller.
                long rowId = db.insert("app_running_status_table", null, cv);
                if (rowId < 0) {
                    PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable " +
                            "failed on saving to db");
                    return;
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.addAppRunningStatusToTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns isTableEmpty's codes: 1 empty, 0 not empty, -1 error.
     */
    public int isAppRunningStatusTableEmpty() {
        return isTableEmpty("app_running_status_table");
    }

    /**
     * Sets the end of the newest app-status interval, found by the highest id; out-of-range values
     * are logged and ignored.
     */
    public void updateAppRunningStatusToTimeTable(long end) {
        if (end > Integer.MAX_VALUE || end < 0) {
            PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable invalid args"
                    + ", end=" + end);
            return;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                String sql = "SELECT *" +
                        " FROM app_running_status_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("id");
                    if (index != -1) {
                        int maxid = cursor.getInt(index);
                        if (maxid > 0) {
                            String updateSql = "update app_running_status_table set "
                                    + "end=" + end
                                    + " where id=" + maxid
                                    + ";";
                            db.execSQL(updateSql);
                        }
                    } else {
                        PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                            + "failed to get max id");
                }
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.updateAppRunningStatusToTimeTable "
                    + "can not open db " + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs every app-status interval as id - status - start - end, with times also shown as dates.
     */
    public void printAppRunningStatus() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                cursor = db.query("app_running_status_table",
                        null, null, null, null, null, null);

                String result = "";
                while (cursor.moveToNext()) {
                    long startTmp = cursor.getLong(cursor.getColumnIndex("start"));
                    long endTmp = cursor.getLong(cursor.getColumnIndex("end"));
                    result += cursor.getInt(cursor.getColumnIndex("id")) + " - "
                            + cursor.getInt(cursor.getColumnIndex("status")) + " - "
                            + startTmp + "(" + PushTimeCalculator.secondToDate(startTmp) + ")" + " - "
                            + endTmp + "(" + PushTimeCalculator.secondToDate(endTmp) + ")" + "; ";
                }

                PushLog.inst().log("PushDBHelper.printAppRunningStatus tuple id - status "
                        + "- start - end: " + result);
            }
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.printAppRunningStatus can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns all app-status intervals in query order, with status copied into mType; null when
     * the database cannot be opened or the query fails.
     */
    public ArrayList<PushAppRunningState> getAppRunningStatusTimeTable() {
        Cursor cursor = null;
        ArrayList<PushAppRunningState> result = null;
        
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                result = new ArrayList<PushAppRunningState>();
                cursor = db.rawQuery("select * from app_running_status_table;", null);
                while (cursor.moveToNext()) {
                    PushAppRunningState item = new PushAppRunningState();
                    item.mType = cursor.getInt(cursor.getColumnIndex("status"));
                    item.mStart = cursor.getLong(cursor.getColumnIndex("start"));
                    item.mEnd = cursor.getLong(cursor.getColumnIndex("end"));
                    result.add(item);
                }
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getAppRunningStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return result;
    }

    
    /**
     * Reports whether any app-status interval lies outside 0..Integer.MAX_VALUE; stops at the
     * first hit and gives false on errors.
     */
    private boolean dirtyDataInAppRunningStatusTimeTable() {
        boolean result = false;
        
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();

            if (db != null) {
                cursor = db.rawQuery("select * from app_running_status_table;", null);
                while (cursor.moveToNext()) {
                    long start = cursor.getLong(cursor.getColumnIndex("start"));
                    long end = cursor.getLong(cursor.getColumnIndex("end"));
                    if (start > Integer.MAX_VALUE || end > Integer.MAX_VALUE || start < 0 || end < 0) {
                        PushLog.inst().log("PushDBHelper.dirtyDataInAppRunningStatusTimeTable"
                                + ", find dirty data"
                                + ", start=" + start
                                + ", end=" + end);
                        result = true;
                        break;
                    }
                }
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.getAppRunningStatusTimeTable can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    
    /**
     * 删除start早于给定start与DB中最新一条记录start二者较小值的数据
     */
    public void clearAppRunningStatusBeforeStart(long start) {
        // maxStart stays 0 for an empty table, which limits the delete to negative starts.
        PushLog.inst().logToFile("PushDBHelper.clearAppRunningStatusBeforeStart start=" + start);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if (db != null) {
                long maxStart = 0;
                String sql = "SELECT start"
                        + " FROM app_running_status_table"
                        + " order by id"
                        + " desc limit 1";

                cursor = db.rawQuery(sql, null);

                if (cursor != null && cursor.moveToNext()) {
                    int index = cursor.getColumnIndex("start");
                    if (index != -1) {
                        maxStart = cursor.getLong(index);
                    } else {
                        PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart "
                                + "invalid index=" + index);
                    }
                } else {
                    PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart failed");
                }

                // Example: start 700 with newest start 650 becomes 650, so rows with start < 650
                // are deleted and the newest stays.
                start = (start<maxStart?start:maxStart);
                String clearSql = "delete from app_running_status_table"
                        + " where start<" + start;
                db.execSQL(clearSql);
            }
            
        } catch (SQLException ex) {
            PushLog.inst().log("PushDBHelper.clearAppRunningStatusBeforeStart can not open db "
                    + "for writeable: " + ex.toString());
            PushInfoCollector.instance().dbErrorHappened();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    ///// data definition for push database
    public static class PushAppNetAccess
    {
        /**
         * A status code and the second at which it was recorded, as stored in
         * app_net_access_table.
         */
        public int mStatus;
        public long mTime;

        public PushAppNetAccess() {}

        public PushAppNetAccess( int status, long time )
        {
            mStatus = status;
            mTime = time;
        }
    }

    /**
     * Shifts app-status intervals after a clock correction. Only svcStart > 0 and a non-zero
     * difference are required; unlike the TCP and running-time versions there are no upper-bound
     * checks.
     */
    public void reviseAppRunningStatus( long svcStart, long timeDifference )
    {
        PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus svcStart=" +svcStart+ ", timeDifference="
                +timeDifference );

        if( svcStart > 0 && timeDifference != 0 )
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Cursor cursorToRevise = null;
            try
            {
                db = getWritableDatabase();
                if( null == db )
                {
                    return;
                }

                String sql = "select * from app_running_status_table where start=" +svcStart+ ";";
                cursor = db.rawQuery( sql, null );
                int cnt = cursor.getCount();
                ArrayList<Integer> idList = new ArrayList<>();
                PushLog.inst().log( "PushDBHelper.reviseAppRunningStatus rowCount=" +cnt );
                while( cursor.moveToNext() )
                {
                    int id = cursor.getInt( cursor.getColumnIndex("id") );
                    idList.add( id );
                }

                if( null != idList && idList.size() > 0 )
                {
                    Collections.sort( idList );

                    // first id of the consecutive run of ids that ends at the largest one
                    int idEnd = idList.get( idList.size()- 1 );
                    // Walks back from the largest id while ids stay consecutive. Example: [2, 6,
                    // 7] gives 6.
                    for( int i=idList.size()-1; i>0; i-- )
                    {
                        if( idList.get(i-1) != idList.get(i)-1 )
                        {
                            break;
                        }
                        idEnd = idList.get( i-1 );
                    }
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus has " +idList.size()+ " ids: "
                            +idList.toString() );
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus use id=" +idEnd );

                    if( idEnd != -1 )
                    {
                        sql = "select * from app_running_status_table where id>=" +idEnd+ ";";
                        cursorToRevise = db.rawQuery( sql, null );
                        while( cursorToRevise.moveToNext() )
                        {
                            // Column positions come from the anchor cursor; both queries select
                            // every column of the same table.
                            long start = cursorToRevise.getLong(cursor.getColumnIndex("start"));
                            long end = cursorToRevise.getLong(cursor.getColumnIndex("end"));
                            long startToRevise = start + timeDifference;
                            long endToRevise = end + timeDifference;
                            int id = cursorToRevise.getInt(cursor.getColumnIndex("id"));
                            PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus id=" +id+ ", start from ("
                                    +PushTimeCalculator.secondToDate(start)+ ") to ("
                                    +PushTimeCalculator.secondToDate(startToRevise)+ "), end from ("
                                    +PushTimeCalculator.secondToDate(end)+ ") to ("
                                    +PushTimeCalculator.secondToDate(endToRevise)+ ")"  );

                            sql = "update app_running_status_table set start=" +startToRevise+
                                    ",end=" +endToRevise+ " where id=" +id+ ";";
                            db.execSQL( sql );
                        }
                    }
                }
                else
                {
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus no ids" );
                }
            }
            catch( SQLException e )
            {
                PushLog.inst().log( "PushDBHelper.reviseAppRunningStatus can not open db for writeable: "+e.toString() );
                PushInfoCollector.instance().dbErrorHappened();
            }
            finally
            {
                if( null != cursor )
                {
                    cursor.close();
                }
                if( null != cursorToRevise )
                {
                    cursorToRevise.close();
                }
            }
        }
    }

    // Returns the last recorded status; -1 if there is no database, -100 if it could not be read
    public int getLastAppRunningStatus()
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Any read path that does not reach the status value keeps this value.
        int status = -100;  // error happened
        try
        {
            db = getWritableDatabase();
            if( null == db )
            {
                return -1;
            }

            String sql = "SELECT status FROM app_running_status_table order by id desc limit 1";
            cursor = db.rawQuery( sql, null );
            if( cursor != null && cursor.moveToNext() )
            {
                int index = cursor.getColumnIndex( "status" );
                if( -1 != index )
                {
                    status = cursor.getInt( index );
                    PushLog.inst().logToFile( "PushDBHelper.getLastAppRunningStatus got status=" +status );
                }
                else
                {
                    PushLog.inst().log( "PushDBHelper.getLastAppRunningStatus invalid index=" +index );
                }
            }
            else
            {
                // An empty table also ends here and returns -100, the same as an unreadable row.
                PushLog.inst().log( "PushDBHelper.getLastAppRunningStatus failed" );
            }
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.getLastAppRunningStatus can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }
        return status;
    }

    /**
     * Records one network-access event at a second count in 0..Integer.MAX_VALUE; other values are
     * logged and dropped.
     */
    public void addAppNetworkAccess( int status, long time )
    {
        if( time > Integer.MAX_VALUE || time < 0 )
        {
            PushLog.inst().log("PushDBHelper.addAppNetworkAccess invalid args, status="+status+", time="+time);
            return;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            if( null == db )
            {
                return;
            }

            PushLog.inst().log( "PushDBHelper.addAppNetworkAccess status=" +status+ ", time=" +time );

            ContentValues cv = new ContentValues();
            cv.put( "status", status );
            cv.put( "time", time );
            long id = db.insert( "app_net_access_table", null, cv );
            if( id < 0 )
            {
                PushLog.inst().log( "PushDBHelper.addAppNetworkAccess failed on saving to db" );
            }
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.addAppNetworkAccess can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }
    }

    /**
     * Logs every access event as id - status - time, with the time also shown as a date.
     */
    public void printAppNetworkAccess()
    {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            if( null == db )
            {
                return;
            }

            cursor = db.query( "app_net_access_table", null, null, null, null, null, null );
            String str = "";
            while( cursor.moveToNext() )
            {
                long time = cursor.getLong( cursor.getColumnIndex("time") );
                str += cursor.getInt( cursor.getColumnIndex("id") )+
                        " - " +cursor.getInt(cursor.getColumnIndex("status"))+
                        " - " +time+ "("
                        +PushTimeCalculator.secondToDate(time)+ "); ";
            }
            PushLog.inst().log( "PushDBHelper.printAppNetworkAccess tuple id - status - time: " +str );
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.printAppNetworkAccess can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }
    }

    /**
     * Returns all access events in query order; null when the database cannot be opened or the
     * query fails.
     */
    public ArrayList<PushAppNetAccess> getAppNetworkAccess()
    {
        ArrayList<PushAppNetAccess> list = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = getWritableDatabase();
            if( null != db )
            {
                list = new ArrayList<>();
                String sql = "select * from app_net_access_table;";
                cursor = db.rawQuery( sql, null );
                while( cursor.moveToNext() )
                {
                    PushAppNetAccess access = new PushAppNetAccess();
                    access.mStatus = cursor.getInt( cursor.getColumnIndex("status") );
                    access.mTime = cursor.getLong( cursor.getColumnIndex("time") );
                    list.add( access );
                }
            }
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.getAppNetworkAccess can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
            list = null;
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * Reports whether any access event time lies outside 0..Integer.MAX_VALUE; stops at the first
     * hit and gives false on errors.
     */
    private boolean dirtyDataInAppNetworkAccess()
    {
        boolean find = false;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try
        {
            db = getWritableDatabase();
            if( null != db )
            {
                String sql = "select * from app_net_access_table;";
                cursor = db.rawQuery( sql, null );
                while( cursor.moveToNext() )
                {
                    long time = cursor.getLong( cursor.getColumnIndex("time") );
                    if( time > Integer.MAX_VALUE || time < 0 )
                    {
                        PushLog.inst().log( "PushDBHelper.getAppNetworkAccess, find dirty data, time=" + time );
                        find = true;
                        break;
                    }
                }
            }
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.getAppNetworkAccess can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }

        return find;
    }

    /**
     * Deletes access events with time strictly before the given value. Unlike the interval clear
     * methods it does not cap the cutoff at the newest row, so a large value can empty the table.
     */
    public void clearAppNetAccessBeforeStart( long time )
    {
        PushLog.inst().logToFile( "PushDBHelper.clearAppNetAccessBeforeStart time=" +time );
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try
        {
            db = getWritableDatabase();
            if( null == db )
            {
                return;
            }

            // Example: time 1000 deletes events at 999 and earlier and keeps one at 1000.
            String sql = "delete from app_net_access_table where time<" +time;
            db.execSQL( sql );
        }
        catch( SQLException e )
        {
            PushLog.inst().log( "PushDBHelper.clearAppNetAccessBeforeStart can not open db for writeable: "+e.toString() );
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally
        {
            if( null != cursor )
            {
                cursor.close();
            }
        }
    }

    /**
     * Shifts access events after a clock correction, anchoring on rows whose time equals svcStart
     * and moving that run and every later row by timeDifference.
     */
    public void reviseAppNetAccess( long svcStart, long timeDifference )
    {
        PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess svcStart=" +svcStart+ ", timeDifference="
                +timeDifference );

        if( svcStart > 0 && timeDifference != 0 )
        {
            SQLiteDatabase db = null;
            Cursor cursor = null;
            Cursor cursorToRevise = null;
            try
            {
                db = getWritableDatabase();
                if( null == db )
                {
                    return;
                }

                String sql = "select * from app_net_access_table where time=" +svcStart+ ";";
                cursor = db.rawQuery( sql, null );
                int cnt = cursor.getCount();
                ArrayList<Integer> idList = new ArrayList<>();
                PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess rowCount=" +cnt );
                while( cursor.moveToNext() )
                {
                    int id = cursor.getInt( cursor.getColumnIndex("id") );
                    idList.add( id );
                }

                if( null != idList && idList.size() > 0 )
                {
                    Collections.sort( idList );

                    // first id of the consecutive run of ids that ends at the largest one
                    int idEnd = idList.get( idList.size()- 1 );
                    // Example: anchor ids [1, 8, 9, 10] give 8, so rows with id 8 and above are
                    // shifted.
                    for( int i=idList.size()-1; i>0; i-- )
                    {
                        if( idList.get(i-1) != idList.get(i)-1 )
                        {
                            break;
                        }
                        idEnd = idList.get( i-1 );
                    }
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess has " +idList.size()+ " ids: "
                            +idList.toString() );
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess use id=" +idEnd );

                    if( idEnd != -1 )
                    {
                        sql = "select * from app_net_access_table where id>=" +idEnd+ ";";
                        cursorToRevise = db.rawQuery( sql, null );
                        while( cursorToRevise.moveToNext() )
                        {
                            // Column positions come from the anchor cursor; both queries select
                            // every column of app_net_access_table.
                            long time = cursorToRevise.getLong(cursor.getColumnIndex("time"));
                            // Example: time 5000 with difference -30 becomes 4970.
                            long timeToRevise = time + timeDifference;

                            int id = cursorToRevise.getInt(cursor.getColumnIndex("id"));
                            PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus id=" +id+ ", time from ("
                                    +PushTimeCalculator.secondToDate(time)+ ") to ("
                                    +PushTimeCalculator.secondToDate(timeToRevise)+ ")"  );

                            sql = "update app_net_access_table set time=" +timeToRevise+ " where id=" +id+ ";" ;
                            db.execSQL( sql );
                        }
                    }
                }
                else
                {
                    PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess no ids" );
                }
            }
            catch( SQLException e )
            {
                PushLog.inst().log( "PushDBHelper.reviseAppNetAccess can not open db for writeable: "+e.toString() );
                PushInfoCollector.instance().dbErrorHappened();
            }
            finally
            {
                if( null != cursor )
                {
                    cursor.close();
                }
                if( null != cursorToRevise )
                {
                    cursorToRevise.close();
                }
            }
        }
    }

    /**
     * Drops the five interval and event tables and creates them again empty; the token, message,
     * receiver, command and string tables are left alone. It has no try block, so errors go to the
     * caller of clearDirtyData.
     */
    private void rebuildStateCollectionData() {
        SQLiteDatabase db = getWritableDatabase();
        if(db == null) {
            PushLog.inst().log("PushDBHelper.rebuildStateCollectionData, open db failed");
            return;
        }

        // Each drop is guarded because a plain drop of a missing table throws.
        if(isTableExist(db, "push_svc_alive_time_table")) {
            String sql = "drop table push_svc_alive_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "push_svc_net_time_table")) {
            String sql = "drop table push_svc_net_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "push_svc_tcp_time_table")) {
            String sql = "drop table push_svc_tcp_time_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "app_running_status_table")) {
            String sql = "drop table app_running_status_table;";
            db.execSQL(sql);
        }
        if(isTableExist(db, "app_net_access_table")) {
            String sql = "drop table app_net_access_table;";
            db.execSQL(sql);
        }

        //push alive collection: time
        String sql = "create table push_svc_alive_time_table(id integer primary key autoincrement, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //net type
        sql = "create table push_svc_net_time_table(id integer primary key autoincrement, "
                + "type integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //tcp connected and alive
        sql = "create table push_svc_tcp_time_table(id integer primary key autoincrement, "
                + "tcp_connected integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //app status table
        sql = "create table app_running_status_table(id integer primary key autoincrement, "
                + "status integer, "
                + "start long, "
                + "end long);";
        db.execSQL(sql);

        //app net access status
        sql = "create table app_net_access_table(id integer primary key autoincrement, "
                + "status integer, "
                + "time long);";
        db.execSQL(sql);
    }

    /**
     * Rebuilds all five interval and event tables when any of them holds a time outside
     * 0..Integer.MAX_VALUE. The checks short-circuit left to right, so later tables are not
     * scanned once one dirty table is found.
     */
    public void clearDirtyData() {
        if((dirtyDataInAppNetworkAccess() || dirtyDataInAppRunningStatusTimeTable()
            || dirtyDataInNetStatusTimeTable() || dirtyDataInPushSvcRunningTime()
            || dirtyDataInTcpStatusTimeTable())) {

            // Rebuilding discards every row in all five tables, including the in-range rows of
            // tables that were clean.
            rebuildStateCollectionData();
            return;
        }
    }

    //--------------------------------------------------------------------------------------------------
    //public functions for the table push_cmd_time_table
    //--------------------------------------------------------------------------------------------------
    public static class PushCmdTime {
        /**
         * Command name, matching the primary key of push_cmd_time_table.
         */
        public String mCmd;
        public long mCmdKey;
        public long mTime;

        public PushCmdTime() {
        }

        public PushCmdTime(String cmd, long cmdKey, long time) {
            mCmd = cmd;
            mCmdKey = cmdKey;
            mTime = time;
        }
    }

    /**
     * Stores the key and time for a command: updates the existing row for cmd or inserts a new
     * one, so one row per command is kept.
     */
    public void updateCmdTimeTable(String cmd, long cmdKey, long time) {
        PushLog.inst().log("PushDBHelper.updateCmdTimeTable cmd=" + cmd + ", cmdKey=" + cmdKey + ", time=" + time);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            String sql = "SELECT * FROM push_cmd_time_table where cmd=?";
            // String.valueOf is applied to cmd before binding it as a parameter.
            cursor = db.rawQuery(sql, new String[] { String.valueOf(cmd) });
            if(cursor != null && cursor.moveToNext()) {
                int indexCmd = cursor.getColumnIndex("cmd");

                if(indexCmd != -1) {
                    PushLog.inst().log("PushDBHelper.updateCmdTimeTable update");

                    // cmdKey and time are longs, so they are concatenated as numeric literals
                    // while cmd stays bound.
                    sql = "update push_cmd_time_table set cmd_key=" + cmdKey + ", time=" + time +
                            " where cmd=?;";
                    db.execSQL(sql, new Object[] { String.valueOf(cmd) });
                }
                else {
                    PushLog.inst().log("PushDBHelper.updateCmdTimeTable invalid index=" + indexCmd);
                }

                // Returns after an existing row was found, whether or not the update ran, so no
                // second row is inserted for this cmd.
                return;
            }

            PushLog.inst().log("PushDBHelper.updateCmdTimeTable add new line");

            ContentValues cv = new ContentValues();
            cv.put("cmd", cmd);
            cv.put("cmd_key", cmdKey);
            cv.put("time", time);
            long rowId = db.insert("push_cmd_time_table", null, cv);

            if(rowId < 0) {
                PushLog.inst().log("PushDBHelper.updateCmdTimeTable failed on saving to db");
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.updateCmdTimeTable can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs every command row as cmd - cmd_key - time; the column positions are read once before
     * the loop.
     */
    public void printCmdTimeTable() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }
            cursor = db.query("push_cmd_time_table", null, null, null, null, null, null);

            int indexCmd = cursor.getColumnIndex("cmd");
            int indexCmdKey = cursor.getColumnIndex("cmd_key");
            int indexTime = cursor.getColumnIndex("time");

            String tuple = "";
            while(cursor.moveToNext()) {
                String cmd = cursor.getString(indexCmd);
                long cmdKey = cursor.getLong(indexCmdKey);
                long time = cursor.getLong(indexTime);

                tuple += cmd + " - " + cmdKey + " - " + time + "; ";
            }

            PushLog.inst().log("PushDBHelper.printCmdTimeTable tuple cmd - cmd_key - time: " + tuple);
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printCmdTimeTable can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the stored key and time for one command, or null when cmd is null, nothing is
     * stored, the columns are missing or the query fails.
     */
    public PushCmdTime getCmdTime(String cmd) {
        if(cmd == null) {
            return null;
        }

        PushCmdTime t = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return null;
            }
            String sql = "SELECT * FROM push_cmd_time_table where cmd=?";
            cursor = db.rawQuery(sql, new String[] { cmd });
            if(cursor == null || !cursor.moveToNext()) {
                PushLog.inst().log("PushDBHelper.getCmdTime failed");
                return null;
            }

            int indexCmdKey = cursor.getColumnIndex("cmd_key");
            int indexTime = cursor.getColumnIndex("time");

            PushLog.inst().log("PushDBHelper.getCmdTime indexCmdKey=" + indexCmdKey + ", indexTime=" + indexTime);

            // Both columns must be present before the object is built.
            if(indexCmdKey == -1 || indexTime == -1){
                PushLog.inst().log("PushDBHelper.getCmdTime invalid indexCmdKey=" + indexCmdKey + ", indexTime=" + indexTime);
                return null;
            }

            t = new PushCmdTime();
            t.mCmd = cmd;
            t.mCmdKey = cursor.getLong(indexCmdKey);
            t.mTime = cursor.getLong(indexTime);

            PushLog.inst().log("PushDBHelper.getCmdTime got cmd_key=" + t.mCmdKey + ", time=" + t.mTime);
            return t;
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.getCmdTime can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return t;
    }

    //--------------------------------------------------------------------------------------------------
    //public functions for the table str_2_str_table
    //--------------------------------------------------------------------------------------------------
    public boolean hasStrKey(String key) {
        // True when str_2_str_table holds at least one row with this key; false when it holds none
        // or the lookup fails.
        boolean result = false;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return false;
            }
            cursor = db.query("str_2_str_table", null, "key_str=?", new String[] { String.valueOf(key) }, null, null, null);
            if(cursor.moveToFirst()) {
                result = true;
            }
        }
        catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.hasStrKey " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Inserts a key and value pair; a null key or value is logged and skipped.
     */
    public void addStrKey2StrVal(final String key, final String value) {
        if(key == null || value == null) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal invalid args, key=" + key + ", value=" + value);
            return;
        }

        // A key that already exists is only logged; the insert below runs either way.
        // addOrUpdateStrKey2StrVal picks between update and insert.
        if(hasStrKey(key)) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal already have key=" + key);
        }

        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            PushLog.inst().log("PushDBHelper.addStrKey2StrVal key=" + key + ", value=" + value);

            ContentValues cv = new ContentValues();
            cv.put("key_str", key);
            cv.put("val_str", value);
            long rowId = db.insert("str_2_str_table", null, cv);

            if(rowId < 0) {
                PushLog.inst().log("PushDBHelper.addStrKey2StrVal failed on saving to db");
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.addStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
    }

    /**
     * Overwrites the value of an existing key; a null key or value is logged and skipped.
     */
    public void updateStrKey2StrVal(final String key, final String value) {
        if(key == null || value == null) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal invalid args, key=" + key + ", value=" + value);
            return;
        }

        // A missing key is only logged here; the query below then finds no row, so nothing is
        // written.
        if(!hasStrKey(key)) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal don't have key=" + key);
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }

            cursor = db.query("str_2_str_table", null, "key_str=?", new String[] { key }, null, null, null);
            if(cursor.moveToNext()) {
                ContentValues cv = new ContentValues();
                cv.put("key_str", key);
                cv.put("val_str", value);

                PushLog.inst().log("PushDBHelper.updateStrKey2StrVal, key=" + key + ", value=" + value);

                // The update matches on key_str, so every row with this key receives the new
                // value.
                db.update("str_2_str_table", cv, "key_str=?", new String[] { key });
            }
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.updateStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Logs every string row with its id, key and value.
     */
    public void printStrKey2StrVal() {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getWritableDatabase();
            if(db == null) {
                return;
            }
            cursor = db.query("str_2_str_table", null, null, null, null, null, null);

            int indexId = cursor.getColumnIndex("id");
            int indexKey = cursor.getColumnIndex("key_str");
            int indexVlaue = cursor.getColumnIndex("val_str");
            String tuple = "";
            while(cursor.moveToNext()) {
                int id = cursor.getInt(indexId);
                String key = cursor.getString(indexKey);
                String value = cursor.getString(indexVlaue);

                tuple += id + " - " + key + "(" + key + ") - " + value + "(" + value + "); ";
            }
            PushLog.inst().log("PushDBHelper.printStrKey2StrVal tuple id - start - end: " + tuple);
        }
        catch (SQLException e) {
            PushLog.inst().log("PushDBHelper.printStrKey2StrVal can not open db for writeable: " + e.toString());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the value of the first row with this key, or null when the key is null, absent or
     * the lookup fails.
     */
    public String getStrVal(String key) {
        if(key == null){
            return null;
        }

        String result = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase();
            if(db == null) {
                return null;
            }
            String sql = "select * from str_2_str_table where "
                    + "key_str=?;";
            cursor = db.rawQuery(sql, new String[] { key });
            if(cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("val_str"));
            }
        }
        catch (SQLiteException e) {
            PushLog.inst().log("PushDBHelper.getStrVal " + e.getMessage());
            PushInfoCollector.instance().dbErrorHappened();
        }
        finally {
            if(cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Uses hasStrKey to choose: an existing key is updated and a new key is inserted. A null key
     * or value does nothing.
     */
    public void addOrUpdateStrKey2StrVal(String key, String value) {
        if(key == null || value == null) {
            return;
        }

        if(hasStrKey(key)) {
            updateStrKey2StrVal(key, value);
        }
        else {
            addStrKey2StrVal(key, value);
        }
    }

    /**
     * Holder for a start and end pair of seconds.
     */
    public static class PushRunningTime {
        public long mStart;
        public long mEnd;

        public PushRunningTime() {
        }

        public PushRunningTime(long start, long end) {
            mStart = start;
            mEnd = end;
        }
    }
}//end of PushDBHelper
