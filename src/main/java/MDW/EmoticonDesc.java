/*
 * Describes one emoticon as a JCE struct with a flag string, description text, an integer type and
 * a theme string. It is the nested value that EmoBulletScreenInfo writes under its tag 3. writeTo
 * and readFrom pair each field with tags 0 to 3, and display prints the fields with their names.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class EmoticonDesc extends JceStruct implements Cloneable {

    public String sEmoFlag = "";
    public String sDescText = "";
    public int iEEmoticonType = 0;
    public String sEmoTheme = "";

    public String className() {
        return "MDW.EmoticonDesc";
    }
   
    public String fullClassName() {
        return "MDW.EmoticonDesc";
    }
    

    public EmoticonDesc() {
    }

    public EmoticonDesc(
        String sEmoFlag,
        String sDescText,
        int iEEmoticonType,
        String sEmoTheme) {
        this.sEmoFlag = sEmoFlag;
        this.sDescText = sDescText;
        this.iEEmoticonType = iEEmoticonType;
        this.sEmoTheme = sEmoTheme;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmoticonDesc t = (EmoticonDesc) o;
        // Equality holds only for another EmoticonDesc whose four fields all match.
        return (JceUtil.equals(sEmoFlag, t.sEmoFlag)
        && JceUtil.equals(sDescText, t.sDescText)
        && JceUtil.equals(iEEmoticonType, t.iEEmoticonType)
        && JceUtil.equals(sEmoTheme, t.sEmoTheme));
    }
    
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
        // Null strings are skipped rather than written, so their tag is missing from the output.
        // The int type at tag 2 is always written, even when it is 0.
        if (null != sEmoFlag) {
            _os.write(sEmoFlag, 0);
        }
        if (null != sDescText) {
            _os.write(sDescText, 1);
        }
        _os.write(iEEmoticonType, 2);
        if (null != sEmoTheme) {
            _os.write(sEmoTheme, 3);
        }
    }
    
    public void readFrom(JceInputStream _is) {
        // Each tag is read as optional. For the int, the current value is passed as the fallback
        // when tag 2 is absent, so a fresh object keeps 0.
        this.sEmoFlag = _is.readString(0, false);
        this.sDescText = _is.readString(1, false);
        this.iEEmoticonType = _is.read(iEEmoticonType, 2, false);
        this.sEmoTheme = _is.readString(3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sEmoFlag, "sEmoFlag");
        _ds.display(sDescText, "sDescText");
        _ds.display(iEEmoticonType, "iEEmoticonType");
        _ds.display(sEmoTheme, "sEmoTheme");
    }

}
