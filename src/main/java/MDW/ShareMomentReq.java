/*
 * Requests sharing a moment, carrying the user id, the moment id, the sender's location and a
 * share target at tags 0 to 3. The two nested structs, UserId and LocationInf, are each written
 * only when non-null. Each is read through its own static template, created lazily. The long and
 * int fields are always written. Tag order in writeTo and readFrom follows declaration order and
 * must stay aligned.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class ShareMomentReq extends JceStruct implements Cloneable {

    /**
     *用户id
     */
    public UserId tId = null;
    /**
     *需要分享的moment id
     */
    public long lMomId = 0;
    /**
     *当前用户的地址信息
     */
    public LocationInf tLocation = null;
    /**
     *分享到哪里
     */
    public int iShareTo = 0;

    public String className() {
        return "MDW.ShareMomentReq";
    }

    public String fullClassName() {
        return "MDW.ShareMomentReq";
    }

    public ShareMomentReq() {
    }

    public ShareMomentReq(UserId tId, long lMomId, LocationInf tLocation, int iShareTo) {
        this.tId = tId;
        this.lMomId = lMomId;
        this.tLocation = tLocation;
        this.iShareTo = iShareTo;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ShareMomentReq t = (ShareMomentReq) o;
        return (
                         JceUtil.equals(this.tId, t.tId) && 
                        JceUtil.equals(this.lMomId, t.lMomId) && 
                        JceUtil.equals(this.tLocation, t.tLocation) && 
                        JceUtil.equals(this.iShareTo, t.iShareTo)
                );
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public Object clone()
    {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }
    
    public void writeTo(JceOutputStream _os) {
        if(tId != null) {
            _os.write(tId, 0);
        }
        _os.write(lMomId, 1);
        if(tLocation != null) {
            _os.write(tLocation, 2);
        }
        _os.write(iShareTo, 3);
    }

    static UserId cache_tId;
    /**
     * Like cache_tId, this template is static, so a single LocationInf is created for the class on
     * the first read and reused afterwards.
     */
    static LocationInf cache_tLocation;
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        lMomId = _is.read(lMomId, 1, false);
        // The location template is created only when reading reaches tag 2, after the user id and
        // the moment id have been read.
        if (null == cache_tLocation) {
            cache_tLocation = new LocationInf();
        }
        tLocation = (LocationInf) _is.read(cache_tLocation, 2, false);
        // No values for iShareTo are defined in this class. Its current value serves as the
        // default when tag 3 is absent.
        iShareTo = _is.read(iShareTo, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(lMomId, "lMomId");
        _ds.display(tLocation, "tLocation");
        _ds.display(iShareTo, "iShareTo");
    }

}
