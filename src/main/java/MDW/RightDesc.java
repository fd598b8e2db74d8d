/*
 * Describes an entitlement as two strings, an icon URL and a description, under Jce tags 0 and 1.
 * Having no nested struct, it needs no static cache for reading. Each string is written only when
 * non-null and read back as optional.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 权益描述
 */
public final class RightDesc extends JceStruct implements Cloneable
{
    public String sIconUrl;
    public String sDesc;

    public String className() {
        return "MDW.RightDesc";
    }
    public String fullClassName() {
            return "MDW.RightDesc";
        }

    public RightDesc() {
        sIconUrl = "";
        // Empty-string defaults mean a new instance writes both tags. A null field is skipped
        // instead of written.
        sDesc = "";
    }

    public RightDesc(String sIconUrl, String sDesc) {
        this.sIconUrl = sIconUrl;
        this.sDesc = sDesc;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        RightDesc t =  (RightDesc) o;
        // Both strings must be equal through JceUtil.equals, and the runtime class must be the
        // same.
        return (JceUtil.equals(sIconUrl, t.sIconUrl))
            && (JceUtil.equals(sDesc, t.sDesc));
    }

    @Override
    public int hashCode() {
        try {
            // Like the other structs here, it prints a stack trace and returns 0 on every call.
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
            // Both fields are immutable Strings, so the shallow copy shares nothing that can
            // change.
            o = super.clone();
        } catch (CloneNotSupportedException e)  {
            assert(false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != sIconUrl) {
            _os.write(sIconUrl, 0);
        }
        if (null != sDesc) {
            _os.write(sDesc, 1);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // The reader treats both tags as optional, matching the writer's habit of leaving out null
        // fields.
        sIconUrl = _is.readString(0, false);

        sDesc = _is.readString(1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(sIconUrl, "sIconUrl");
        _ds.display(sDesc, "sDesc");
    }
}
