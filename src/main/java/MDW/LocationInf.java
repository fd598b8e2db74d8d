/*
 * Holds two doubles, dLng and dLat, and serializes them as JCE tags 0 and 1. Both are primitives,
 * so writeTo writes each one unconditionally, and readFrom reads them back with the required flag
 * off, in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LocationInf extends JceStruct implements Cloneable {

    public LocationInf() {
    }

    public String className() {
        return "MDW.LocationInf";
    }

    public String fullClassName() {
        return "MDW.LocationInf";
    }

    public LocationInf(double dLng, double dLat) {
        this.dLng = dLng;
        this.dLat = dLat;
    }

    /**
     * Both fields default to 0, so a fresh instance writes two zero doubles.
     */
    public double dLng = 0;

    public double dLat = 0;

    /**
     * After an exact class check, JceUtil.equals compares the two doubles field by field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LocationInf t = (LocationInf) o;
        return (JceUtil.equals(dLng, t.dLng)
                && JceUtil.equals(dLat, t.dLat));
    }

    /**
     * Every call prints a stack trace and returns 0.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(dLng, 0);
        _os.write(dLat, 1);
    }

    /**
     * Passing the current double selects the double overload; the tags must stay 0 and 1 to match
     * writeTo.
     */
    @Override
    public void readFrom(JceInputStream _is) {
        this.dLng = _is.read(dLng, 0, false);

        this.dLat = _is.read(dLat, 1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(dLng, "dLng");
        _ds.display(dLat, "dLat");
    }
}
