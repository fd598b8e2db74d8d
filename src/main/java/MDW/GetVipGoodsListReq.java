/*
 * Carries one user identifier under tag 0 in the JCE tagged format. writeTo encodes it, readFrom
 * decodes it against a shared, lazily built template, and display prints it. The tag number must
 * stay in step with the peer's on both the writing and the reading side.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * Request for the VIP goods: the user under tag 0.
 */
public final class GetVipGoodsListReq extends JceStruct implements Cloneable {

    public UserId tId = null;

    public String className() {
        return "MDW.GetVipGoodsListReq";
    }

    public String fullClassName() {
        return "MDW.GetVipGoodsListReq";
    }

    public GetVipGoodsListReq() {
    }

    public GetVipGoodsListReq(UserId tId) {
        this.tId = tId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetVipGoodsListReq t = (GetVipGoodsListReq) o;
        return (JceUtil.equals(tId, t.tId));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Object.clone copies shallowly, so the clone and the original hold the same UserId.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null tId writes nothing, so the request is then encoded with no tags.
        if (null != tId) {
            _os.write(tId, 0);
        }
    }

    /**
     * This is the tag 0 decoding template. It is created on the first readFrom and shared by every
     * instance.
     */
    static UserId cache_tId;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tId) {
            cache_tId = new UserId();
        }
        // Tag 0 is optional on input, so a message without it still decodes.
        this.tId = (UserId) _is.read(cache_tId, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
    }
}
