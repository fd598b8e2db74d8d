/*
 * Carries a plain-text official-account message as one string field under tag 0. writeTo skips the
 * field when the string is null, and readFrom reads it back as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

//字符类型消息
public final class PublicMsgStringType extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.PublicMsgStringType";
    }

    public String fullClassName() {
        return "MDW.PublicMsgStringType";
    }

    //消息内容
    public String sContent = "";

    public PublicMsgStringType() {
    }

    public PublicMsgStringType(String sContent) {
        this.sContent = sContent;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PublicMsgStringType t = (PublicMsgStringType) o;
        return (JceUtil.equals(sContent, t.sContent));
    }

    public int hashCode() {
        // Prints a stack trace and returns 0 on every call, so all instances hash alike.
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
            // Shallow copy; since the only field is an immutable String, the clone behaves as an
            // independent value.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != sContent) _os.write(sContent, 0);
    }

    public void readFrom(JceInputStream _is) {
        sContent = _is.readString(0, false);
    }

    /**
     * Appends sContent with its field name at the given indent level through JceDisplayer.
     */
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sContent, "sContent");
    }

}
