/*
 * Wraps a single int iMode, which writeTo stores under JCE tag 0 and readFrom reads back from that
 * same tag.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetNoDisturbModeRsp extends JceStruct implements Cloneable {

    public int iMode;

    public GetNoDisturbModeRsp() {
        iMode = 0;
    }

    public String className() {
        return "MDW.GetNoDisturbModeRsp";
    }

    public String fullClassName() {
        return "MDW.GetNoDisturbModeRsp";
    }

    public GetNoDisturbModeRsp(int iMode) {
        this.iMode = 0;
        this.iMode = iMode;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetNoDisturbModeRsp))
            return false;
        GetNoDisturbModeRsp t = (GetNoDisturbModeRsp) o;
        return JceUtil.equals(iMode, t.iMode);
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of a locally thrown and
     * caught exception.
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
        // Always written, because an int has no null state; an unset mode goes out as 0.
        _os.write(iMode, 0);
    }

    public void readFrom(JceInputStream _is) {
        // Passing the current iMode as the default leaves it unchanged when tag 0 is absent from
        // the stream.
        iMode = _is.read(iMode, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(iMode, "iMode");
    }
}
