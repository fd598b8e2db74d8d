/*
 * Carries one optional StateInfoGroup as a JCE struct at tag 0. writeTo puts the group on the
 * stream only when it is non-null, and readFrom reads tag 0 back as optional. The read uses a
 * shared static StateInfoGroup as the type prototype for the stream. equals, display and clone all
 * act on that single field, while hashCode returns a constant.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class GetStateInfoRsp extends JceStruct implements Cloneable {

    public StateInfoGroup tStateInfoGroup = null;

    public GetStateInfoRsp() {
    }

    public GetStateInfoRsp(StateInfoGroup tStateInfoGroup) {
        this.tStateInfoGroup = tStateInfoGroup;
    }

    /**
     * 比较两个对象的内容是否相等
     */
    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }
        GetStateInfoRsp t = (GetStateInfoRsp) o;
        return (
            JceUtil.equals(this.tStateInfoGroup, t.tStateInfoGroup)
        );
    }

    @Override
    public int hashCode() {
        try {
            // Throws and catches an exception only to print a stack trace on every call, then
            // returns 0, so every instance hashes alike.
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
        if (null != tStateInfoGroup) {
            _os.write(tStateInfoGroup, 0);
        }
    }

    /**
     * A prototype shared by every instance and created lazily on the first readFrom; it is passed
     * to the stream so the stream knows which type to decode at tag 0.
     */
    static StateInfoGroup cache_tStateInfoGroup;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tStateInfoGroup) {
            cache_tStateInfoGroup = new StateInfoGroup();
        }
        this.tStateInfoGroup = (StateInfoGroup) _is.read(cache_tStateInfoGroup, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(tStateInfoGroup, "tStateInfoGroup");
    }

    public String className() {
        return "MDW.GetStateInfoRsp";
    }

    public String fullClassName() {
        return "MDW.GetStateInfoRsp";
    }
}
