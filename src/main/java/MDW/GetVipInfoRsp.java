/*
 * A JCE struct with no fields. Encoding writes nothing, decoding reads nothing, and display prints
 * nothing.
 */
package MDW;

import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;

/**
 * Reply to getVipInfo; its callers read no field of it.
 */
public final class GetVipInfoRsp extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.GetVipInfoRsp";
    }

    public String fullClassName() {
        return "MDW.GetVipInfoRsp";
    }

    public GetVipInfoRsp() {
    }

    /**
     * With no fields to compare, any two instances of this class are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return true;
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

    /**
     * No tags are written, so the encoded form is empty.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
    }

    /**
     * Nothing is read, and the instance is left as it was.
     */
    @Override
    public void readFrom(JceInputStream _is) {
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }
}
