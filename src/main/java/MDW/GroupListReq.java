/*
 * Request struct pairing a UserId, an int type, a LocationInf and a string, encoded under tags 0
 * to 3 in declaration order. writeTo skips the three reference fields when they are null but
 * always writes iType. readFrom decodes each tag with required set to false, passing static
 * prototype objects for the two nested structs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GroupListReq extends JceStruct implements Cloneable
{
    public UserId tId;
    public int iType;
    public LocationInf tLoc;
    public String sLastMD5;

    public String className()
    {
        return "MDW.GroupListReq";
    }

    public String fullClassName()
    {
        return "MDW.GroupListReq";
    }

    /**
     * The string starts empty rather than null, so a default-built request does write tag 3.
     */
    public GroupListReq()
    {
         tId = null;
         iType = 0;
         tLoc = null;
         sLastMD5 = "";
     }

     public GroupListReq(UserId tId, int iType, LocationInf tLoc, String sLastMD5)
     {
         this.tId = tId;
         this.iType = iType;
         this.tLoc = tLoc;
         this.sLastMD5 = sLastMD5;
    }

    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        GroupListReq t = (GroupListReq) o;
        return (JceUtil.equals(tId, t.tId) 
                && JceUtil.equals(iType, t.iType) 
                && JceUtil.equals(tLoc, t.tLoc) 
                && JceUtil.equals(sLastMD5, t.sLastMD5));
    }

    public int hashCode()
    {
        try {
            throw new Exception("Need define key first!");
        }
        catch (Exception ex)  {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the result of super.clone(); if cloning is refused, the assert fails when assertions
     * are enabled, and otherwise null is returned.
     */
    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
             assert false;
        } 
        return o;
     }

    public void writeTo(JceOutputStream _os)
    {
        if (null != tId) {
            _os.write(tId, 0);
        }
        // The int is written unconditionally, so tag 1 is present even when iType is 0.
        _os.write(iType, 1);
        if (null != tLoc) {
            _os.write(tLoc, 2);
        }
        if (null != sLastMD5) {
            _os.write(sLastMD5, 3);
        }
    }

    /**
     * Both prototypes are static and created lazily on the first readFrom of any instance; they
     * are passed to the stream as the type to decode.
     */
    static UserId cache_tId;
    static LocationInf cache_tLoc;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        iType = (int) _is.read(iType, 1, false);
        if(null == cache_tLoc) {
            cache_tLoc = new LocationInf();
        }
        tLoc = (LocationInf) _is.read(cache_tLoc, 2, false);
        sLastMD5 = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) 
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(iType, "iType");
        _ds.display(tLoc, "tLoc");
        _ds.display(sLastMD5, "sLastMD5");
    }

}
