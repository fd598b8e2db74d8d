/*
 * Holds the reply to a bar-member search as a list of BarMemberInfo entries and serializes it
 * under Jce tag 0. The list is the only field, so writeTo, readFrom, equals and display all work
 * on it alone. readFrom builds a static one-element sample list once, and every later decode by
 * any instance reuses it.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class SearchBarMemberRsp extends JceStruct implements Cloneable {
    public ArrayList<BarMemberInfo> vMembers = null;

    public SearchBarMemberRsp() {
    }

    public SearchBarMemberRsp(ArrayList<BarMemberInfo> vMembers) {
        this.vMembers = vMembers;
    }

    public String className() {
        return "MDW.SearchBarMemberRsp";
    }

    public String fullClassName() {
        return "MDW.SearchBarMemberRsp";
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SearchBarMemberRsp t = (SearchBarMemberRsp) o;
        // Two replies are equal only when their lists are equal under JceUtil.equals. Two null
        // lists count as equal there.
        return JceUtil.equals(vMembers, t.vMembers);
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
        } catch (CloneNotSupportedException ex) {
            assert (false);
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        // A null list writes nothing at all. readFrom accepts that, because it reads tag 0 as
        // optional.
        if (null != vMembers) {
            _os.write(vMembers, 0);
        }
    }

    /**
     * This is a static template list whose single element only describes the element type. Its
     * contents never become decoded data.
     */
    static ArrayList<BarMemberInfo> cache_vMembers;

    public void readFrom(JceInputStream _is) {
        if (null == cache_vMembers) {
            // sample element gives the decoder the list's element type
            cache_vMembers = new ArrayList<BarMemberInfo>();
            BarMemberInfo _tmp_cache_vMembers = new BarMemberInfo();
            cache_vMembers.add(_tmp_cache_vMembers);
        }
        // The cast is unchecked. It relies on the stream building a list whose elements match the
        // sample's type.
        this.vMembers = (ArrayList<BarMemberInfo>) _is.read(cache_vMembers, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMembers, "vMembers");
    }

}
