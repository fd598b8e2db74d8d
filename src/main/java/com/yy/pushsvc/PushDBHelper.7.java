package com.yy.pushsvc;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Each public method opens the writable database itself and closes every cursor it opened before
 * returning. Database errors are logged and reported through PushInfoCollector rather than thrown.
 */
public class PushDBHelper extends SQLiteOpenHelper
{
    ///// data definition for push database
    public static class PushAppNetAccess
    {
        public int mStatus;
        public long mTime;

        public PushAppNetAccess() {}

        public PushAppNetAccess( int status, long time )
        {
            mStatus = status;
            mTime = time;
        }
    }

    public void reviseAppRunningStatus( long svcStart, long timeDifference )
    {
        PushLog.inst().logToFile( "PushDBHelper.reviseAppRunningStatus svcStart=" +svcStart+ ", timeDifference="
                +timeDifference );

        // Nothing is read or written unless svcStart is positive and there is a non-zero offset. A
        // negative timeDifference moves stored times earlier.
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

                // Only rows whose start exactly equals svcStart seed the id search. A start
                // recorded with any other value does not match.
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
                    // The query gives no ORDER BY, so the ids are sorted here before the backward
                    // walk that relies on ascending order.
                    Collections.sort( idList );

                    // first id of the consecutive run of ids that ends at the largest one
                    int idEnd = idList.get( idList.size()- 1 );
                    // Walks down from the largest id while each lower id is exactly one less. For
                    // sorted ids [3, 7, 8, 9] the run is 7, 8, 9, so idEnd becomes 7 and the loop
                    // stops at the gap between 3 and 7.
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
                        // Every row with id at or above the run's first id is shifted, including
                        // rows added after that run, whatever their start value. With start=1000,
                        // end=1600 and timeDifference=3600, the row becomes start=4600, end=5200.
                        sql = "select * from app_running_status_table where id>=" +idEnd+ ";";
                        cursorToRevise = db.rawQuery( sql, null );
                        while( cursorToRevise.moveToNext() )
                        {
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
        // Stays -100 when there are no rows, when the status column is missing, or when a
        // SQLException is caught. Only a null database yields -1.
        int status = -100;  // error happened
        try
        {
            db = getWritableDatabase();
            if( null == db )
            {
                return -1;
            }

            // Newest row by id, not by time, decides the result. Rows revised in time keep their
            // ids, so the order is unaffected.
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

    public void addAppNetworkAccess( int status, long time )
    {
        // Only times from 0 to Integer.MAX_VALUE are stored. dirtyDataInAppNetworkAccess treats
        // any stored value outside this range as dirty.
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
            // insert returns a negative id on failure instead of throwing, so a failed save is
            // only logged and the caller is not told.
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
            // Every row is appended to one string and logged in a single line, so its length grows
            // with the table size.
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

    public ArrayList<PushAppNetAccess> getAppNetworkAccess()
    {
        // The result is null when the database is null or a SQLException occurs, and an empty list
        // when the table has no rows. Callers must tell these apart.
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
            // A partly filled list is discarded so a read error is never returned as a short
            // result.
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
     * Returns true only when some row has a time below 0 or above Integer.MAX_VALUE. A read error
     * returns false.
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
                    // Uses the same range rule as addAppNetworkAccess. The scan stops at the first
                    // row outside it.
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

            // The comparison is strict, so a row whose time equals the given time is kept. Rows
            // are removed whatever their status.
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

    public void reviseAppNetAccess( long svcStart, long timeDifference )
    {
        PushLog.inst().logToFile( "PushDBHelper.reviseAppNetAccess svcStart=" +svcStart+ ", timeDifference="
                +timeDifference );

        // Same guard as the running-status revision: svcStart must be positive and timeDifference
        // non-zero.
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

                // Rows are matched by exact equality of time with svcStart. If none match, nothing
                // is revised.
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
                    // Sorting is required because the walk below compares each id with its
                    // predecessor in ascending order.
                    Collections.sort( idList );

                    // first id of the consecutive run of ids that ends at the largest one
                    int idEnd = idList.get( idList.size()- 1 );
                    // Same walk as in reviseAppRunningStatus. For ids [12, 20, 21], idEnd becomes
                    // 20, and only rows from id 20 upward are shifted.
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
                        // Rows from idEnd upward are shifted by timeDifference. With time=1000 and
                        // timeDifference=-300, the stored time becomes 700.
                        sql = "select * from app_net_access_table where id>=" +idEnd+ ";";
                        cursorToRevise = db.rawQuery( sql, null );
                        while( cursorToRevise.moveToNext() )
                        {
                            long time = cursorToRevise.getLong(cursor.getColumnIndex("time"));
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

}
