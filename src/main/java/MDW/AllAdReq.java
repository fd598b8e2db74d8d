/*
 * Carries a request made of a user identity and a list of ad slot entries, stored as a tagged JCE
 * struct. writeTo emits tId under tag 0 and vAds under tag 1, and skips either one when it is
 * null. readFrom reads the same two tags back as optional fields, using static prototype objects
 * to tell the stream which types to decode. equals compares both fields through JceUtil, and
 * display prints them at the given indent level.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

//请求的广告位信息
public final class AllAdReq extends JceStruct implements Cloneable {

    public UserId tId = null;
    public ArrayList<AdInfo> vAds = null;

    public String className() {
        return "MDW.AllAdReq";
    }

    public String fullClassName() {
        return "MDW.AllAdReq";
    }

    public AllAdReq() {
    }

    public AllAdReq(UserId tId, ArrayList<AdInfo> vAds) {
        this.tId = tId;
        this.vAds = vAds;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AllAdReq t = (AllAdReq) o;
        return (JceUtil.equals(tId, t.tId)) && (JceUtil.equals(vAds, t.vAds));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    /**
     * Tags 0 and 1 here must match the tags in readFrom and on the peer; swapping them would make
     * the reader decode a list where it expects a UserId.
     */
    public void writeTo(JceOutputStream _os) {
        if (tId != null) {
            _os.write(tId, 0);
        }
        if (vAds != null) {
            _os.write(vAds, 1);
        }
    }

    /**
     * Static type prototypes, shared by every instance and built lazily on the first readFrom
     * call.
     */
    static UserId cache_tId;
    static ArrayList<AdInfo> cache_vAds;

    public void readFrom(JceInputStream _is) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        tId = (UserId) _is.read(cache_tId, 0, false);
        if (cache_vAds == null) {
            cache_vAds = new ArrayList<AdInfo>();
            // The prototype list holds one AdInfo so the stream knows which element type to build
            // for tag 1; an empty list would carry no element type at runtime.
            AdInfo tmp_1 = new AdInfo();
            cache_vAds.add(tmp_1);
        }
        vAds = (ArrayList<AdInfo>) _is.read(cache_vAds, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tId, "tId");
        _ds.display(vAds, "vAds");
    }

}
