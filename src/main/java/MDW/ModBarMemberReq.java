/*
 * Asks to apply an int op code to a list of yyuids in one bar, on behalf of the caller's UserId.
 * It is encoded as a JCE struct under tags 0 to 3. readFrom decodes tag 0 through a static UserId
 * template and tag 2 through a static one-element Long list. All instances share both templates.
 * writeTo emits the same tags, and equals compares all four fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

import java.util.ArrayList;

public final class ModBarMemberReq extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.ModBarMemberReq";
    }

    public String fullClassName()
    {
        return "MDW.ModBarMemberReq";
    }

    public ModBarMemberReq()
    {
        tId = null;
        lBarId = 0L;
        vYyuids = null;
        iOp = 0;
    }

    /**
     * The yyuid list reference is kept as given, so changes the caller makes to it later are seen
     * here.
     */
    public ModBarMemberReq(UserId userId, long barId, ArrayList<Long> yyuids, int op)
    {
        tId = null;
        lBarId = 0L;
        vYyuids = null;
        iOp = 0;
        tId = userId;
        lBarId = barId;
        vYyuids = yyuids;
        iOp = op;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            ModBarMemberReq modbarmemberreq = (ModBarMemberReq)obj;
            // Equal only when the id, bar id, yyuid list and op code all match.
            return com.duowan.taf.jce.JceUtil.equals(tId, modbarmemberreq.tId) && com.duowan.taf.jce.JceUtil.equals(lBarId, modbarmemberreq.lBarId) && com.duowan.taf.jce.JceUtil.equals(vYyuids, modbarmemberreq.vYyuids) && com.duowan.taf.jce.JceUtil.equals(iOp, modbarmemberreq.iOp);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // A null id or list is omitted from the output, while an empty list is still written. The
        // bar id and op are always sent.
        if(null != tId)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lBarId, 1);
        if(null != vYyuids)
            jceoutputstream.write(vYyuids, 2);
        jceoutputstream.write(iOp, 3);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // The shared template for the UserId at tag 0 is created on the first decode.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        lBarId = jceinputstream.read(lBarId, 1, false);
        // The template holds one Long 0 only as a type sample, so the decoder reads tag 2 as a
        // list of Long; that zero is never part of the decoded data.
        if(cache_vYyuids == null)
        {
            cache_vYyuids = new ArrayList<>();
            Long long1 = Long.valueOf(0L);
            cache_vYyuids.add(long1);
        }
        // The decoded list is stored through a raw ArrayList cast that relies on the template's
        // element type.
        vYyuids = (ArrayList)jceinputstream.read(cache_vYyuids, 2, false);
        iOp = jceinputstream.read(iOp, 3, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Prints the id, bar id, yyuid list and op under their field names.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lBarId, "lBarId");
        jcedisplayer.display(vYyuids, "vYyuids");
        jcedisplayer.display(iOp, "iOp");
    }

    public UserId tId;
    public long lBarId;
    public ArrayList<Long> vYyuids;
    public int iOp;
    static UserId cache_tId;
    static ArrayList<Long> cache_vYyuids;
}
