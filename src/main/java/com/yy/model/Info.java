/*
 * Read-only view of one session row in the protocol database, keyed by subsid. The constructor
 * opens the database, selects the session-info table and fetches the row once. Each accessor then
 * reads one column, whose index is the ordinal of a SESSINFO constant.
 */
package com.yy.model;

import com.bratevik.base.ProtoPacket;
import com.bratevik.db.DCHelper;
import com.bratevik.db.IDatabase;
import com.bratevik.db.IRow;
import com.bratevik.db.ITable;

import java.nio.ByteBuffer;

public class Info extends ProtoPacket
{
    private static final int mTableId = com.bratevik.db.ProtoTable.TABLE_ID.E_TBL_SESSINFO.ordinal();
    private int mSubsid     = 0;
    private IRow mRow       = null;

    public Info(int subsid)
    {
        mSubsid = subsid;
        // PROTO_DB_ID resolves here to the same-package ProtoTable constant, which is the same
        // database id that Member opens.
        IDatabase db = DCHelper.openOrCreateDatabase(ProtoTable.PROTO_DB_ID);    // open/create db
        ITable tbl = db.getTable(mTableId);
        mRow = tbl.getRow(mSubsid);
    }


    public String title()
    {
        // An ordinal is the constant's declaration position, so reordering that enum changes which
        // column each accessor reads.
        int column = com.bratevik.db.ProtoTable.SESSINFO.strName.ordinal();
        return mRow.getString(column);
    }

    public byte codec()
    {
        int column = com.bratevik.db.ProtoTable.SESSINFO.btCodec.ordinal();
        return mRow.getByte(column);
    }

    public byte style()
    {
        int column = com.bratevik.db.ProtoTable.SESSINFO.btStyle.ordinal();
        return mRow.getByte(column);
    }

    public int sort()
    {
        int column = com.bratevik.db.ProtoTable.SESSINFO.dwSort.ordinal();
        return mRow.getInt32(column);
    }

    public int pid()
    {
        int column = com.bratevik.db.ProtoTable.SESSINFO.dwPid.ordinal();
        return mRow.getInt32(column);
    }

    public boolean isprotected()
    {
        int column = com.bratevik.db.ProtoTable.SESSINFO.bIsProtected.ordinal();
        return mRow.getBool(column);
    }



    @Override
    public void unmarshall(ByteBuffer charBuff)
    {
        mSubsid = popInt();
    }
}
