/*
 * Describes an icon as a URL string, an int iLighten, a description and a level string, serialized
 * with JCE tags 0 to 3. writeTo skips any null string but always writes iLighten, and readFrom
 * reads the same tags with the required flag off. Keep the tag numbers in writeTo and readFrom
 * identical when editing either method.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LightenIcon extends JceStruct implements Cloneable {

    public LightenIcon() {
    }

    public String className() {
        return "MDW.LightenIcon";
    }

    public String fullClassName() {
        return "MDW.LightenIcon";
    }

    public LightenIcon(String sIconUrl, int iLighten, String sDesc, String sLevel) {
        this.sIconUrl = sIconUrl;
        this.iLighten = iLighten;
        this.sDesc = sDesc;
        this.sLevel = sLevel;
    }

    /**
     * The strings default to empty rather than null, so a fresh instance writes all four tags.
     */
    public String sIconUrl = "";

    public int iLighten = 0;

    public String sDesc = "";

    public String sLevel = "";

    /**
     * Requires an exact class match, then compares each field in tag order through JceUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LightenIcon t = (LightenIcon) o;
        return (JceUtil.equals(sIconUrl, t.sIconUrl)
                && JceUtil.equals(iLighten, t.iLighten)
                && JceUtil.equals(sDesc, t.sDesc)
                && JceUtil.equals(sLevel, t.sLevel));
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
        // Skipped when null, which leaves tag 0 absent; this matches the false required flag that
        // readFrom passes for tag 0.
        if (null != sIconUrl) {
            _os.write(sIconUrl, 0);
        }

        _os.write(iLighten, 1);
        if (null != sDesc) {
            _os.write(sDesc, 2);
        }

        if (null != sLevel) {
            _os.write(sLevel, 3);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        // readString is used for the string tags, while the int read passes its current value to
        // pick its type.
        this.sIconUrl = _is.readString(0, false);

        this.iLighten = _is.read(iLighten, 1, false);

        this.sDesc = _is.readString(2, false);

        this.sLevel = _is.readString(3, false);

    }

    /**
     * Prints the four fields by name, in tag order.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(iLighten, "iLighten");
        _ds.display(sDesc, "sDesc");
        _ds.display(sLevel, "sLevel");
    }
}
