/*
 * Holds one request as seven tagged fields and converts it to and from the JCE binary stream.
 * writeTo emits tags 0 to 6 in field order, readFrom reads the same tags back as optional, and
 * display prints each field by name. Only the two string fields can be left off the wire, because
 * writeTo skips them when null. A new field needs a fresh tag and matching changes to the
 * constructor, equals, writeTo, readFrom and display, since peers decode purely by tag number.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class OptYuanBaoReq extends JceStruct implements Cloneable{

    public String className()
    {
        return "MDW.OptYuanBaoReq";
    }

    public String fullClassName()
    {
        return "MDW.OptYuanBaoReq";
    }

    public OptYuanBaoReq()
    {
    }

    /**
     * Assigns every field as given; null strings are accepted and are then simply not written by
     * writeTo.
     */
    public OptYuanBaoReq(long yyuid, long optYyuid, int iOptType, String sMsg, int iAmount, String sDwName, long lThirdId)
    {
        this.yyuid = yyuid;
        this.optYyuid = optYyuid;
        this.iOptType = iOptType;
        this.sMsg = sMsg;
        this.iAmount = iAmount;
        this.sDwName = sDwName;
        this.lThirdId = lThirdId;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(null == o || getClass() != o.getClass()) {
            return false;
        }
        OptYuanBaoReq t = (OptYuanBaoReq) o;
        // Compares all seven fields through JceUtil.equals, so two requests match only when every
        // value, strings included, matches.
        return  (JceUtil.equals(yyuid, t.yyuid)) && (JceUtil.equals(optYyuid, t.optYyuid)) && (JceUtil.equals(iOptType, t.iOptType)) && (JceUtil.equals(sMsg, t.sMsg)) && (JceUtil.equals(iAmount, t.iAmount)) && (JceUtil.equals(sDwName, t.sDwName)) && (JceUtil.equals(lThirdId, t.lThirdId));
    }

    @Override
    public int hashCode()
    {
        try
        {
            // Every call prints the trace of this locally thrown exception and returns 0, so equal
            // requests hash alike but all instances share one hash value.
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException e)
        {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os)
    {
        _os.write(yyuid, 0);
        _os.write(optYyuid, 1);
        _os.write(iOptType, 2);
        if(null != sMsg) {
            _os.write(sMsg, 3);
        }
        _os.write(iAmount, 4);
        if(null != sDwName) {
            _os.write(sDwName, 5);
        }
        _os.write(lThirdId, 6);
    }

    @Override
    public void readFrom(JceInputStream _is)
    {
        // Numeric reads pass the current value as the fallback for a missing tag; a sender that
        // omits tag 0 leaves yyuid at its previous value, which is 0L on a fresh object.
        this.yyuid = _is.read(yyuid, 0, false);
        this.optYyuid = _is.read(optYyuid, 1, false);
        this.iOptType = _is.read(iOptType, 2, false);
        this.sMsg = _is.readString(3, false);
        this.iAmount = _is.read(iAmount, 4, false);
        this.sDwName = _is.readString(5, false);
        this.lThirdId = _is.read(lThirdId, 6, false);
    }

    @Override
    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(yyuid, "yyuid");
        _ds.display(optYyuid, "optYyuid");
        _ds.display(iOptType, "iOptType");
        _ds.display(sMsg, "sMsg");
        _ds.display(iAmount, "iAmount");
        _ds.display(sDwName, "sDwName");
        _ds.display(lThirdId, "lThirdId");
    }

    public long yyuid = 0L;

    public long optYyuid = 0L;

    public int iOptType = 0;

    public String sMsg = "";

    public int iAmount = 0;

    public String sDwName = "";

    public long lThirdId = 0;

}
