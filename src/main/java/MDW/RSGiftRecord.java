/*
 * Holds one gift record as a flat set of public fields and converts it to and from the JCE tagged
 * binary format. writeTo emits each field under a fixed tag from 0 to 23 in ascending order, and
 * readFrom reads the same tags back, so a field's tag must stay identical in both methods. Two
 * nested GiftUserBrief values travel as sub-structs at tags 3 and 4, decoded through static
 * templates that are created on first use. display renders the fields as labelled text, equals
 * compares every field, and hashCode gives one constant value.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RSGiftRecord extends JceStruct implements Cloneable
{
    /**
     * Both name methods return the same package-qualified string, so callers that key on either
     * one see the same identifier.
     */
    public String className()
    {
        return "MDW.RSGiftRecord";
    }

    public String fullClassName()
    {
        return "MDW.RSGiftRecord";
    }

    /**
     * Leaves every field at its declared default, which matters for readFrom because numeric
     * fields pass their current value into each read.
     */
    public RSGiftRecord()
    {
    }

    /**
     * Assigns each argument to the field of the same name with no checks; null strings or briefs
     * are accepted and are then skipped by writeTo.
     */
    public RSGiftRecord(
        long lRSRecordId,
        String sGiftName,
        int iGiftCount,
        GiftUserBrief senderBrief,
        GiftUserBrief recverBrief,
        int iSendTime,
        int iRecvTime,
        String sPostscript,
        String sSysWord,
        int iAddCloseness,
        int iAddCharm,
        int iAddTreasure,
        String sPrice,
        String sGiftIcon,
        String sGiftDesc,
        long lGiftId,
        int iStatus,
        int iAddHeziTicket,
        int iCostHeziTicket,
        int iCostYb,
        String sAddTreasure,
        int iIsOpened,
        String sFlashUrl,
        String sProcMsg
    )
    {
        this.lRSRecordId = lRSRecordId;
        this.sGiftName = sGiftName;
        this.iGiftCount = iGiftCount;
        this.senderBrief = senderBrief;
        this.recverBrief = recverBrief;
        this.iSendTime = iSendTime;
        this.iRecvTime = iRecvTime;
        this.sPostscript = sPostscript;
        this.sSysWord = sSysWord;
        this.iAddCloseness = iAddCloseness;
        this.iAddCharm = iAddCharm;
        this.iAddTreasure = iAddTreasure;
        this.sPrice = sPrice;
        this.sGiftIcon = sGiftIcon;
        this.sGiftDesc = sGiftDesc;
        this.lGiftId = lGiftId;
        this.iStatus = iStatus;
        this.iAddHeziTicket = iAddHeziTicket;
        this.iCostHeziTicket = iCostHeziTicket;
        this.iCostYb = iCostYb;
        this.sAddTreasure = sAddTreasure;
        this.iIsOpened = iIsOpened;
        this.sFlashUrl = sFlashUrl;
        this.sProcMsg = sProcMsg;
    }

    /**
     * Two records are equal only when they have the same runtime class and all 24 fields match
     * pairwise through JceUtil.equals, the nested briefs included; the trailing true only lets
     * every field line end with &&.
     */
    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RSGiftRecord t = (RSGiftRecord) o;

        return (
            JceUtil.equals(lRSRecordId, t.lRSRecordId) &&
            JceUtil.equals(sGiftName, t.sGiftName) &&
            JceUtil.equals(iGiftCount, t.iGiftCount) &&
            JceUtil.equals(senderBrief, t.senderBrief) &&
            JceUtil.equals(recverBrief, t.recverBrief) &&
            JceUtil.equals(iSendTime, t.iSendTime) &&
            JceUtil.equals(iRecvTime, t.iRecvTime) &&
            JceUtil.equals(sPostscript, t.sPostscript) &&
            JceUtil.equals(sSysWord, t.sSysWord) &&
            JceUtil.equals(iAddCloseness, t.iAddCloseness) &&
            JceUtil.equals(iAddCharm, t.iAddCharm) &&
            JceUtil.equals(iAddTreasure, t.iAddTreasure) &&
            JceUtil.equals(sPrice, t.sPrice) &&
            JceUtil.equals(sGiftIcon, t.sGiftIcon) &&
            JceUtil.equals(sGiftDesc, t.sGiftDesc) &&
            JceUtil.equals(lGiftId, t.lGiftId) &&
            JceUtil.equals(iStatus, t.iStatus) &&
            JceUtil.equals(iAddHeziTicket, t.iAddHeziTicket) &&
            JceUtil.equals(iCostHeziTicket, t.iCostHeziTicket) &&
            JceUtil.equals(iCostYb, t.iCostYb) &&
            JceUtil.equals(sAddTreasure, t.sAddTreasure) &&
            JceUtil.equals(iIsOpened, t.iIsOpened) &&
            JceUtil.equals(sFlashUrl, t.sFlashUrl) &&
            JceUtil.equals(sProcMsg, t.sProcMsg) &&
            true
        );
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals; each call also throws and
     * catches an exception and prints its stack trace to standard error.
     */
    @Override
    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the same senderBrief and recverBrief
     * objects with the original, while primitives are copied by value. The catch branch cannot run
     * because the class implements Cloneable.
     */
    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            assert false; // never happen
        }
        return o;
    }

    public long lRSRecordId = 0L;
    public String sGiftName = "";
    /**
     * Defaults to 1 rather than 0; because readFrom passes the current value into the read at tag
     * 2, a message without that tag leaves a freshly built record at 1.
     */
    public int iGiftCount = 1;
    public MDW.GiftUserBrief senderBrief = null;
    public MDW.GiftUserBrief recverBrief = null;
    public int iSendTime = 0;
    public int iRecvTime = 0;
    public String sPostscript = "";
    public String sSysWord = "";
    public int iAddCloseness = 0;
    public int iAddCharm = 0;
    public int iAddTreasure = 0;
    public String sPrice = "";
    public String sGiftIcon = "";
    public String sGiftDesc = "";
    public long lGiftId = 0L;
    /**
     * Also defaults to 1 and is kept the same way by readFrom when tag 16 is missing.
     */
    public int iStatus = 1;
    public int iAddHeziTicket = 0;
    public int iCostHeziTicket = 0;
    public int iCostYb = 0;
    public String sAddTreasure = "";
    public int iIsOpened = 0;
    public String sFlashUrl = "";
    public String sProcMsg = "";

    /**
     * Primitive fields are always written, even when zero, while each string or nested brief is
     * written only when non-null, so a null field simply has no entry at its tag. Tags rise from 0
     * to 23 in the same order readFrom reads them.
     */
    public void writeTo(JceOutputStream _os)
    {
        _os.write(lRSRecordId, 0);
        if (null != sGiftName) {
            _os.write(sGiftName, 1);
        }
        _os.write(iGiftCount, 2);
        if (null != senderBrief) {
            _os.write(senderBrief, 3);
        }
        if (null != recverBrief) {
            _os.write(recverBrief, 4);
        }
        _os.write(iSendTime, 5);
        _os.write(iRecvTime, 6);
        if (null != sPostscript) {
            _os.write(sPostscript, 7);
        }
        if (null != sSysWord) {
            _os.write(sSysWord, 8);
        }
        _os.write(iAddCloseness, 9);
        _os.write(iAddCharm, 10);
        _os.write(iAddTreasure, 11);
        if (null != sPrice) {
            _os.write(sPrice, 12);
        }
        if (null != sGiftIcon) {
            _os.write(sGiftIcon, 13);
        }
        if (null != sGiftDesc) {
            _os.write(sGiftDesc, 14);
        }
        _os.write(lGiftId, 15);
        _os.write(iStatus, 16);
        _os.write(iAddHeziTicket, 17);
        _os.write(iCostHeziTicket, 18);
        _os.write(iCostYb, 19);
        if (null != sAddTreasure) {
            _os.write(sAddTreasure, 20);
        }
        _os.write(iIsOpened, 21);
        if (null != sFlashUrl) {
            _os.write(sFlashUrl, 22);
        }
        if (null != sProcMsg) {
            _os.write(sProcMsg, 23);
        }
    }

    /**
     * Shared by all instances and created lazily on the first readFrom; each serves only as the
     * template passed to the nested read at tag 3 or 4.
     */
    static GiftUserBrief cache_senderBrief;
    static GiftUserBrief cache_recverBrief;

    /**
     * Reads tags 0 to 23 in ascending order, none of them required. Numeric fields pass their
     * current value as the fallback for a missing tag, whereas strings and briefs are assigned
     * whatever the read returns and do not take the old value into account.
     */
    public void readFrom(JceInputStream _is)
    {
        lRSRecordId = _is.read(lRSRecordId, 0, false);
        sGiftName = _is.readString(1, false);
        iGiftCount = _is.read(iGiftCount, 2, false);
        // Created only on the first read; every later read of any record reuses the same template
        // object.
        if (null == cache_senderBrief) {
            cache_senderBrief = new GiftUserBrief();
        }
        // The cast is needed because the stream's read returns a more general type than
        // GiftUserBrief.
        senderBrief = (GiftUserBrief) _is.read(cache_senderBrief, 3, false);
        if (null == cache_recverBrief) {
            cache_recverBrief = new GiftUserBrief();
        }
        recverBrief = (GiftUserBrief) _is.read(cache_recverBrief, 4, false);
        iSendTime = _is.read(iSendTime, 5, false);
        iRecvTime = _is.read(iRecvTime, 6, false);
        sPostscript = _is.readString(7, false);
        sSysWord = _is.readString(8, false);
        iAddCloseness = _is.read(iAddCloseness, 9, false);
        iAddCharm = _is.read(iAddCharm, 10, false);
        iAddTreasure = _is.read(iAddTreasure, 11, false);
        sPrice = _is.readString(12, false);
        sGiftIcon = _is.readString(13, false);
        sGiftDesc = _is.readString(14, false);
        lGiftId = _is.read(lGiftId, 15, false);
        iStatus = _is.read(iStatus, 16, false);
        iAddHeziTicket = _is.read(iAddHeziTicket, 17, false);
        iCostHeziTicket = _is.read(iCostHeziTicket, 18, false);
        iCostYb = _is.read(iCostYb, 19, false);
        sAddTreasure = _is.readString(20, false);
        iIsOpened = _is.read(iIsOpened, 21, false);
        sFlashUrl = _is.readString(22, false);
        sProcMsg = _is.readString(23, false);
    }

    /**
     * Appends one labelled entry per field to _os at indentation _level, in the same order as the
     * tags, using the field names as labels.
     */
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lRSRecordId, "lRSRecordId");
        _ds.display(sGiftName, "sGiftName");
        _ds.display(iGiftCount, "iGiftCount");
        _ds.display(senderBrief, "senderBrief");
        _ds.display(recverBrief, "recverBrief");
        _ds.display(iSendTime, "iSendTime");
        _ds.display(iRecvTime, "iRecvTime");
        _ds.display(sPostscript, "sPostscript");
        _ds.display(sSysWord, "sSysWord");
        _ds.display(iAddCloseness, "iAddCloseness");
        _ds.display(iAddCharm, "iAddCharm");
        _ds.display(iAddTreasure, "iAddTreasure");
        _ds.display(sPrice, "sPrice");
        _ds.display(sGiftIcon, "sGiftIcon");
        _ds.display(sGiftDesc, "sGiftDesc");
        _ds.display(lGiftId, "lGiftId");
        _ds.display(iStatus, "iStatus");
        _ds.display(iAddHeziTicket, "iAddHeziTicket");
        _ds.display(iCostHeziTicket, "iCostHeziTicket");
        _ds.display(iCostYb, "iCostYb");
        _ds.display(sAddTreasure, "sAddTreasure");
        _ds.display(iIsOpened, "iIsOpened");
        _ds.display(sFlashUrl, "sFlashUrl");
        _ds.display(sProcMsg, "sProcMsg");
    }

}
