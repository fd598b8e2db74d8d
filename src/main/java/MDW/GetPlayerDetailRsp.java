/*
 * Wraps one PlayerDetail structure under JCE tag 0. writeTo writes it only when it is non-null.
 * readFrom decodes it through a static PlayerDetail prototype that is created once and shared by
 * all instances. display prints the nested structure.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetPlayerDetailRsp extends JceStruct implements Cloneable {

    public PlayerDetail tPlayerDetail;

    public GetPlayerDetailRsp() {
        tPlayerDetail = null;
    }

    public String className() {
        return "MDW.GetPlayerDetailRsp";
    }

    public String fullClassName() {
        return "MDW.GetPlayerDetailRsp";
    }

    public GetPlayerDetailRsp(PlayerDetail tPlayerDetail) {
        this.tPlayerDetail = null;
        this.tPlayerDetail = tPlayerDetail;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetPlayerDetailRsp))
            return false;
        GetPlayerDetailRsp t = (GetPlayerDetailRsp) o;
        return JceUtil.equals(tPlayerDetail, t.tPlayerDetail);
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of an exception that is
     * thrown and caught locally.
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
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // When tPlayerDetail is null nothing is written, so the encoded response has no fields at
        // all.
        if (tPlayerDetail != null) {
            _os.write(tPlayerDetail, 0);
        }
    }

    /**
     * Static template instance used only to tell the stream what type to decode at tag 0; it is
     * never returned to callers as a field value.
     */
    static PlayerDetail cache_tPlayerDetail;

    public void readFrom(JceInputStream _is) {
        if (cache_tPlayerDetail == null) {
            cache_tPlayerDetail = new PlayerDetail();
        }
        // Tag 0 is optional here (false), so a missing detail does not make the read throw.
        tPlayerDetail = (PlayerDetail) _is.read(cache_tPlayerDetail, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tPlayerDetail, "tPlayerDetail");
    }
}
