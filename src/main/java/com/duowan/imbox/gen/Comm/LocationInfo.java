/*
 * Pairs two doubles, dLng and dLat, and serialises them under JCE tags 0 and 1. Both values are
 * always written because primitives cannot be null, and readFrom reads them back in the same
 * order, passing each field's current value as the default. equals compares the pair field by
 * field, and display prints both under their field names.
 */
package com.duowan.imbox.gen.Comm;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LocationInfo extends JceStruct implements Cloneable {

    public double dLng = 0.0;
    public double dLat = 0.0;

    public String className() {
        return "Comm.LocationInfo";
    }

    public String fullClassName() {
        return "com.duowan.imbox.gen.Comm.LocationInfo";
    }

    public LocationInfo() {
    }

    /**
     * Values are stored as given with no range check, so any double, NaN included, is accepted.
     */
    public LocationInfo(double dLng, double dLat) {
        this.dLng = dLng;
        this.dLat = dLat;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || this.getClass() != o.getClass()) {
            return false;
        }
        LocationInfo t = (LocationInfo) o;
        return (JceUtil.equals(this.dLng, t.dLng))
                && (JceUtil.equals(this.dLat, t.dLat))
                ;
    }

    /**
     * Every instance hashes to 0, with a stack trace printed on each call.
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
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    /**
     * Tag 0 carries dLng and tag 1 dLat; swapping the tags on one side only would exchange
     * longitude and latitude on decode, for example 120.1 arriving as dLat.
     */
    public void writeTo(JceOutputStream _os) {
        _os.write(dLng, 0);
        _os.write(dLat, 1);
    }

    public void readFrom(JceInputStream _is) {
        // A fresh object passes 0.0 as the default for each tag.
        this.dLng = _is.read(this.dLng, 0, false);

        this.dLat = _is.read(this.dLat, 1, false);

    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.dLng, "dLng");
        _ds.display(this.dLat, "dLat");

    }


}
