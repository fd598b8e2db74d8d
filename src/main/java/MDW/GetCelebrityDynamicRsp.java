/*
 * Carries a list of celebrity groups under tag 0 in the JCE tagged format. writeTo encodes the
 * list, readFrom decodes it against a one-element template list, and display prints it. Only a
 * non-null list writes tag 0; an empty list still writes the tag, with no elements.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

/**
 * Celebrity groups with their dynamics under tag 0.
 */
public final class GetCelebrityDynamicRsp extends JceStruct implements Cloneable {

    public ArrayList<CelebrityGroup> vCelebrityGroup = null;

    public String className() {
        return "MDW.GetCelebrityDynamicRsp";
    }

    public String fullClassName() {
        return "MDW.GetCelebrityDynamicRsp";
    }

    public GetCelebrityDynamicRsp() {
    }

    public GetCelebrityDynamicRsp(ArrayList<CelebrityGroup> vCelebrityGroup) {
        this.vCelebrityGroup = vCelebrityGroup;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GetCelebrityDynamicRsp t = (GetCelebrityDynamicRsp) o;
        return (JceUtil.equals(vCelebrityGroup, t.vCelebrityGroup));
    }

    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * The copy is shallow. The clone and the original hold the same ArrayList, so adding a group
     * through one is seen by the other.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false;
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        // A null list writes no tag at all, so the encoded reply is empty.
        if (null != vCelebrityGroup) {
            _os.write(vCelebrityGroup, 0);
        }
    }

    /**
     * This template list is built once, on the first readFrom, and is shared by all instances.
     */
    static ArrayList<CelebrityGroup> cache_vCelebrityGroup;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_vCelebrityGroup) {
            cache_vCelebrityGroup = new ArrayList<CelebrityGroup>();
            // The single placeholder element gives the stream the element type it decodes each
            // list entry as.
            cache_vCelebrityGroup.add(new CelebrityGroup());
        }
        // An unchecked cast: the decoded object is taken to be the list type that the template
        // describes.
        this.vCelebrityGroup = (ArrayList<CelebrityGroup>) _is.read(cache_vCelebrityGroup, 0, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vCelebrityGroup, "vCelebrityGroup");
    }
}
