/*
 * Holds a page of video details plus a next-id value and serializes them as JCE tags 0 and 1. The
 * list is written only when non-null. On read, a static one-element list acts as the template that
 * tells the stream the element type. equals, display and clone cover both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LargeVideoListRsp extends JceStruct implements Cloneable {

    public LargeVideoListRsp() {
    }

    public String className() {
        return "MDW.LargeVideoListRsp";
    }

    public String fullClassName() {
        return "MDW.LargeVideoListRsp";
    }

    public LargeVideoListRsp(java.util.ArrayList<LargeVideoDetail> vVideos, long lNextId) {
        this.vVideos = vVideos;
        this.lNextId = lNextId;
    }

    /**
     * Null by default, so a fresh instance writes only lNextId.
     */
    public java.util.ArrayList<LargeVideoDetail> vVideos = null;

    public long lNextId = 0L;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LargeVideoListRsp t = (LargeVideoListRsp) o;
        return (JceUtil.equals(vVideos, t.vVideos)
                && JceUtil.equals(lNextId, t.lNextId));
    }

    /**
     * Every call prints a stack trace and returns 0 for any instance.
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
        if (null != vVideos) {
            _os.write(vVideos, 0);
        }

        _os.write(lNextId, 1);
    }
    /**
     * Shared by all instances and built only once; its single LargeVideoDetail element is what
     * lets readFrom decode a list of that type.
     */
    static java.util.ArrayList<LargeVideoDetail> cache_vVideos;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vVideos == null) {
            cache_vVideos = new java.util.ArrayList<LargeVideoDetail>();
            LargeVideoDetail temp = new LargeVideoDetail();
            cache_vVideos.add(temp);
        }
        // The unchecked cast depends on the stream returning a list shaped like the template.
        this.vVideos = (java.util.ArrayList<LargeVideoDetail>) _is.read(cache_vVideos, 0, false);

        // Read at tag 1 to match writeTo; passing the current value selects the long overload.
        this.lNextId = _is.read(lNextId, 1, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vVideos, "vVideos");
        _ds.display(lNextId, "lNextId");
    }
}
