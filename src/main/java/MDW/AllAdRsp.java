/*
 * Holds a response listing ad slot entries as a JCE struct with one optional field. writeTo emits
 * vAds under tag 0 only when it is non-null. readFrom reads tag 0 back as optional, using a static
 * one-element prototype list to tell the stream that the elements are AdInfo structs. The tag must
 * match the one the peer uses, or the list is not found on read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

// 广告位应答
public final class AllAdRsp extends JceStruct implements Cloneable{

    public ArrayList<AdInfo> vAds = null;

    public String className() {
        return "MDW.AllAdRsp";
    }

    public String fullClassName() {
        return "MDW.AllAdRsp";
    }

    public AllAdRsp() {
    }

    public AllAdRsp(ArrayList<AdInfo> vAds) {
        this.vAds = vAds;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AllAdRsp t = (AllAdRsp) o;
        return (JceUtil.equals(vAds, t.vAds));
    }

    /**
     * Every instance hashes to 0, which stays consistent with equals; each call also prints a
     * stack trace to standard error.
     */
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

    public void writeTo(JceOutputStream _os) {
        if (vAds != null) {
            _os.write(vAds, 0);
        }
    }

    /**
     * Shared by all instances and created only on the first readFrom; it serves as a type
     * template, not as storage.
     */
    static ArrayList<AdInfo> cache_vAds;

    public void readFrom(JceInputStream _is) {
        if (cache_vAds == null) {
            cache_vAds = new ArrayList<AdInfo>();
            AdInfo tmp_1 = new AdInfo();
            cache_vAds.add(tmp_1);
        }
        vAds = (ArrayList<AdInfo>) _is.read(cache_vAds, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vAds, "vAds");
    }

}
