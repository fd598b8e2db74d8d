/*
 * Wraps a list of message IDs as a single JCE field under tag 0, so a batch of IDs can be sent or
 * received. readFrom uses a static one-element prototype list to tell the stream the element type
 * before reading.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

//消息ID列表
public final class PublicMsgIDList extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.PublicMsgIDList";
    }

    public String fullClassName() {
        return "MDW.PublicMsgIDList";
    }

    //消息ID列表
    public ArrayList<Long> vMsgId = null;

    public PublicMsgIDList() {
    }

    public PublicMsgIDList(ArrayList<Long> vMsgId) {
        this.vMsgId = vMsgId;
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass())
            return false;
        PublicMsgIDList t = (PublicMsgIDList) o;
        return (JceUtil.equals(vMsgId, t.vMsgId));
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
            // Shallow copy: the clone and the original share the same ArrayList.
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != vMsgId) _os.write(vMsgId, 0);
    }

    /**
     * Prototype list holding a single 0L, shared by all instances and built on the first readFrom.
     * Its Long element tells the stream that each entry is a long.
     */
    static ArrayList<Long> cache_vMsgId;

    public void readFrom(JceInputStream _is) {
        if (null == cache_vMsgId) {
            cache_vMsgId = new ArrayList<>();
            cache_vMsgId.add(0L);
        }
        vMsgId = (ArrayList<Long>) _is.read(cache_vMsgId, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMsgId, "vMsgId");
    }

}
