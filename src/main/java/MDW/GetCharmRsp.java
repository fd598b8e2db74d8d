/*
 * Carries one int, the month's charm, under tag 0 in the JCE tagged format. writeTo always encodes
 * it, readFrom decodes it, and display prints it by name.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * A user's charm for the month under tag 0.
 */
public final class GetCharmRsp extends JceStruct implements Cloneable {

    public int iMonthCharm = 0;

    public String className() {
        return "MDW.GetCharmRsp";
    }

    public String fullClassName() {
        return "MDW.GetCharmRsp";
    }

    public GetCharmRsp() {
    }

    public GetCharmRsp(int iMonthCharm) {
        this.iMonthCharm = iMonthCharm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetCharmRsp t = (GetCharmRsp) o;
        return (JceUtil.equals(iMonthCharm, t.iMonthCharm));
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
     * A shallow copy is enough here, because the only field is a primitive.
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
        // The value is written unconditionally, so even a charm of 0 produces tag 0.
        _os.write(iMonthCharm, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The current value serves as the fallback for a missing tag 0, so a fresh instance reads
        // 0 when the tag is absent.
        this.iMonthCharm = _is.read(iMonthCharm, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iMonthCharm, "iMonthCharm");
    }
}
