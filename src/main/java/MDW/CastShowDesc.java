/*
 * Holds six strings and two ints as a JCE struct. writeTo emits them under tags 0 to 7 in
 * declaration order, and readFrom decodes the same tags. A tag change must therefore be made in
 * both methods and in whatever reads the bytes. Strings are skipped when null; the ints are always
 * written. A freshly built instance writes all eight tags, because its strings default to ""
 * rather than null.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CastShowDesc extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CastShowDesc";
    }

    public String fullClassName() {
        return "MDW.CastShowDesc";
    }

    public String sName = "";
    
    public String sVideoUrl = "";
    
    public String sLyricUrl = "";
    
    public String sIconUrl = "";
    
    /**
     * Tag 4 holds a string duration and tag 7 an int duration. The two are stored independently,
     * and nothing here keeps them consistent.
     */
    public String sDuration = "";
    
    public int iCastShowId = 0;
    
    public String sContent = "";
    
    public int iDuration = 0;

    public CastShowDesc() {
    }

    public CastShowDesc(
        String sName,
        String sVideoUrl,
        String sLyricUrl,
        String sIconUrl,
        String sDuration,
        int    iCastShowId,
        String sContent,
        int    iDuration
    ) {
        this.sName = sName;
        this.sVideoUrl = sVideoUrl;
        this.sLyricUrl = sLyricUrl;
        this.sIconUrl = sIconUrl;
        this.sDuration = sDuration;
        this.iCastShowId = iCastShowId;
        this.sContent = sContent;
        this.iDuration = iDuration;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CastShowDesc t = (CastShowDesc) o;
        // Two instances are equal only when all eight fields match. String fields are compared by
        // value through JceUtil.
        return (
            (JceUtil.equals(sName, t.sName)) && 
            (JceUtil.equals(sVideoUrl, t.sVideoUrl)) && 
            (JceUtil.equals(sLyricUrl, t.sLyricUrl)) && 
            (JceUtil.equals(sIconUrl, t.sIconUrl)) && 
            (JceUtil.equals(sDuration, t.sDuration)) && 
            (JceUtil.equals(iCastShowId, t.iCastShowId)) && 
            (JceUtil.equals(sContent, t.sContent)) && 
            (JceUtil.equals(iDuration, t.iDuration))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Every call prints this exception and returns 0, so equal and unequal instances alike
            // share one hash.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            // super.clone copies the fields one level deep; the String fields are immutable, so
            // the copy and the original can share them.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sName) {
            _os.write(sName, 0);
        }
        if (null != sVideoUrl) {
            _os.write(sVideoUrl, 1);
        }
        if (null != sLyricUrl) {
            _os.write(sLyricUrl, 2);
        }
        if (null != sIconUrl) {
            _os.write(sIconUrl, 3);
        }
        if (null != sDuration) {
            _os.write(sDuration, 4);
        }
        // The int is written even when it is 0, unlike the null-guarded strings around it.
        _os.write(iCastShowId, 5);
        if (null != sContent) {
            _os.write(sContent, 6);
        }
        _os.write(iDuration, 7);
    }


    @Override
    public void readFrom(JceInputStream _is) {
        this.sName = _is.readString(0, false);
        this.sVideoUrl = _is.readString(1, false);
        this.sLyricUrl = _is.readString(2, false);
        this.sIconUrl = _is.readString(3, false);
        this.sDuration = _is.readString(4, false);
        // The current field value is passed as the default, so if tag 5 is absent the field keeps
        // the value it had before readFrom.
        this.iCastShowId = (int) _is.read(this.iCastShowId, 5, false);
        this.sContent = _is.readString(6, false);
        // Tag 7 follows the same rule: a missing tag leaves iDuration unchanged.
        this.iDuration = (int) _is.read(this.iDuration, 7, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.sName, "sName");
        _ds.display(this.sVideoUrl, "sVideoUrl");
        _ds.display(this.sLyricUrl, "sLyricUrl");
        _ds.display(this.sIconUrl, "sIconUrl");
        _ds.display(this.sDuration, "sDuration");
        _ds.display(this.iCastShowId, "iCastShowId");
        _ds.display(this.sContent, "sContent");
        _ds.display(this.iDuration, "iDuration");
    }
}
