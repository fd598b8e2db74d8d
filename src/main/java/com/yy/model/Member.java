/*
 * Read-only view of the login-user row in the protocol database. Because the row key is fixed at
 * 1, every instance reads the same row. Each accessor turns a LOGINUINFO constant's ordinal into a
 * column index.
 */
package com.yy.model;

import com.bratevik.base.ProtoPacket;
import com.bratevik.db.DCHelper;
import com.bratevik.db.IDatabase;
import com.bratevik.db.IRow;
import com.bratevik.db.ITable;

import java.nio.ByteBuffer;

public class Member extends ProtoPacket
{
    private static final int mTableId = com.bratevik.db.ProtoTable.TABLE_ID.E_TBL_LOGINUINFO.ordinal();
    /**
     * This is the same value, 1, as ProtoTable.ONE_DIM_KEY.
     */
    private static final int mKey     = 1;
    private IRow mRow       = null;
    public Member()
    {
        IDatabase db = DCHelper.openOrCreateDatabase(ProtoTable.PROTO_DB_ID);    // open/create db
        ITable tbl = db.getTable(mTableId);
        // The row is fetched once here and reused by every accessor afterwards.
        mRow = tbl.getRow(mKey);
    }

    public int uid()
    {
        int column = com.bratevik.db.ProtoTable.LOGINUINFO.dwUid.ordinal();
        return mRow.getInt32(column);
    }

    public byte[] cookie()
    {
        int column = com.bratevik.db.ProtoTable.LOGINUINFO.blobCookie.ordinal();
        return mRow.getBlob(column);
    }

    public String token()
    {
        int column = com.bratevik.db.ProtoTable.LOGINUINFO.strToken.ordinal();
        return mRow.getString(column);
    }


    @Override
    public void unmarshall(ByteBuffer charBuff)
    {

    }
}
