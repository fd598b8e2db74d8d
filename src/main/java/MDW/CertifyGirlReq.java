/*
 * Carries a user id struct and three strings as a JCE request. The strings are read by readFrom as
 * an id and two URLs. writeTo emits the four fields under tags 0 to 3, skipping any that are null,
 * and readFrom decodes the same tags. The nested user id is decoded with a static template that
 * all instances share.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CertifyGirlReq extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CertifyGirlReq";
    }

    public String fullClassName() {
        return "MDW.CertifyGirlReq";
    }

    /**
     * Starts as null, so a default-built request writes only tags 1 to 3, the three empty strings.
     */
    public UserId tId = null;
    
    public String sID = "";
    
    public String sIdImgUrl = "";
    
    public String sVideoUrl = "";

    public CertifyGirlReq() {
    }

    public CertifyGirlReq(
        UserId tId,
        String sID,
        String sIdImgUrl,
        String sVideoUrl
    ) {
        this.tId = tId;
        this.sID = sID;
        this.sIdImgUrl = sIdImgUrl;
        this.sVideoUrl = sVideoUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CertifyGirlReq t = (CertifyGirlReq) o;
        return (
            (JceUtil.equals(tId, t.tId)) && 
            (JceUtil.equals(sID, t.sID)) && 
            (JceUtil.equals(sIdImgUrl, t.sIdImgUrl)) && 
            (JceUtil.equals(sVideoUrl, t.sVideoUrl))
        );
    }
    @Override
    public int hashCode() {
        try {
            // hashCode prints this exception each time it is called and always returns 0.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy shares the tId object with the original.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tId) {
            _os.write(tId, 0);
        }
        if (null != sID) {
            _os.write(sID, 1);
        }
        if (null != sIdImgUrl) {
            _os.write(sIdImgUrl, 2);
        }
        if (null != sVideoUrl) {
            _os.write(sVideoUrl, 3);
        }
    }

    /**
     * Built on the first readFrom and then reused by every instance to tell the stream what struct
     * sits at tag 0.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        this.tId = (UserId) _is.read(cache_tId, 0, false);
        // Tags 1 to 3 are read as optional strings in the same order writeTo used.
        this.sID = _is.readString(1, false);
        this.sIdImgUrl = _is.readString(2, false);
        this.sVideoUrl = _is.readString(3, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tId, "tId");
        _ds.display(this.sID, "sID");
        _ds.display(this.sIdImgUrl, "sIdImgUrl");
        _ds.display(this.sVideoUrl, "sVideoUrl");
    }
}
