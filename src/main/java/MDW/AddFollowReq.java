/*
 * Carries a UserId, a long and an int as a JCE struct under tags 0, 1 and 2. writeTo skips the
 * UserId when it is null. readFrom decodes the UserId using a static prototype shared by all
 * instances, then reads the two numbers into their fields. equals compares all three fields, and
 * display prints them by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class AddFollowReq extends JceStruct implements Cloneable
{

    /**
     * tId starts null, so a default-constructed request writes only tags 1 and 2.
     */
    public AddFollowReq()
    {
        tId = null;
        lYyuid = 0L;
        iAcceptMsgPush = 0;
    }

    /**
     * The defaults are overwritten by the arguments, so a null tId passed here stays null.
     */
    public AddFollowReq(UserId tId, long lYyuid, int iAcceptMsgPush)
    {
        this.tId = null;
        this.lYyuid = 0L;
        this.iAcceptMsgPush = 0;
        this.tId = tId;
        this.lYyuid = lYyuid;
        this.iAcceptMsgPush = iAcceptMsgPush;
    }

    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o == null || getClass() != o.getClass())
            return false;
        else
        {
            AddFollowReq t = (AddFollowReq)o;
            // All three fields must match, including iAcceptMsgPush, for two requests to be equal.
            return JceUtil.equals(tId, t.tId) && JceUtil.equals(lYyuid, t.lYyuid) && JceUtil.equals(iAcceptMsgPush, t.iAcceptMsgPush);
        }
    }

    public int hashCode()
    {
        try
        {
            // Every call prints this exception's stack trace and then returns 0, so all instances
            // hash alike.
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        // Tag 0 is written only when tId is not null; the two numbers are always written.
        if(tId != null)
            _os.write(tId, 0);
        _os.write(lYyuid, 1);
        _os.write(iAcceptMsgPush, 2);
    }

    public void readFrom(JceInputStream _is)
    {
        // The UserId prototype is created on first use and then reused by every later read in any
        // instance.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)_is.read(cache_tId, 0, false);
        lYyuid = _is.read(lYyuid, 1, false);
        iAcceptMsgPush = _is.read(iAcceptMsgPush, 2, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lYyuid, "lYyuid");
        _ds.display(iAcceptMsgPush, "iAcceptMsgPush");
    }

    public String className()
    {
        return "MDW.AddFollowReq";
    }

    public String fullClassName()
    {
        return "MDW.AddFollowReq";
    }

    /**
     * A class-wide prototype used only by readFrom when tag 0 is decoded.
     */
    static UserId cache_tId;
    public UserId tId;
    public long lYyuid;
    public int iAcceptMsgPush;
}
