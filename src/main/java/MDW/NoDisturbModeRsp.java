/*
 * Response carrying a single int result code under JCE tag 0. writeTo always writes it, and
 * readFrom reads it back, passing the current value as the fallback when the tag is missing.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class NoDisturbModeRsp extends JceStruct implements Cloneable {

    /**
     * Starts at 0, which is also what a freshly built response keeps when tag 0 is absent on
     * decode.
     */
    public int iRet = 0;

    public String className() {
        return "MDW.NoDisturbModeRsp";
    }

    public String fullClassName() {
        return "MDW.NoDisturbModeRsp";
    }

    public NoDisturbModeRsp() {
    }

    public NoDisturbModeRsp(int iRet) {
        this.iRet = iRet;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        NoDisturbModeRsp t = (NoDisturbModeRsp) o;
        return (JceUtil.equals(iRet, t.iRet));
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
            // The state is only a primitive, so this shallow copy is fully independent of the
            // original.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(iRet, 0);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        iRet = _is.read(iRet, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        // Appends the field and its name to the builder at the given indent level.
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iRet, "iRet");
    }
}
