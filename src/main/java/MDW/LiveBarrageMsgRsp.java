/*
 * Wraps a list of LiveBarrageMsg entries as the single JCE tag 0. writeTo omits the tag when the
 * list is null. readFrom builds a static one-element template list once and decodes tag 0 against
 * it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LiveBarrageMsgRsp extends JceStruct implements Cloneable {

    public LiveBarrageMsgRsp() {
    }

    public String className() {
        return "MDW.LiveBarrageMsgRsp";
    }

    public String fullClassName() {
        return "MDW.LiveBarrageMsgRsp";
    }

    public LiveBarrageMsgRsp(java.util.ArrayList<LiveBarrageMsg> vMsg) {
        this.vMsg = vMsg;
    }

    /**
     * Null by default, so a fresh instance serializes to no tags at all.
     */
    public java.util.ArrayList<LiveBarrageMsg> vMsg = null;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LiveBarrageMsgRsp t = (LiveBarrageMsgRsp) o;
        return (JceUtil.equals(vMsg, t.vMsg));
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
        if (null != vMsg) {
            _os.write(vMsg, 0);
        }

    }
    /**
     * Shared by all instances; its single LiveBarrageMsg element tells the stream which element
     * type to decode.
     */
    static java.util.ArrayList<LiveBarrageMsg> cache_vMsg;

    @Override
    public void readFrom(JceInputStream _is) {
        if (cache_vMsg == null) {
            cache_vMsg = new java.util.ArrayList<LiveBarrageMsg>();
            LiveBarrageMsg temp = new LiveBarrageMsg();
            cache_vMsg.add(temp);
        }
        // An unchecked cast to the template's element type; the decoded list replaces vMsg.
        this.vMsg = (java.util.ArrayList<LiveBarrageMsg>) _is.read(cache_vMsg, 0, false);

    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMsg, "vMsg");
    }
}
