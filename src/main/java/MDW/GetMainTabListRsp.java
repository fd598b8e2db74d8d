/*
 * Holds a response carrying a list of MainTabItem entries and a checksum string, encoded as JCE
 * tag 0 for the list and tag 1 for the string. readFrom must keep the same tags and element type
 * that writeTo writes. display prints both fields for debugging output.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetMainTabListRsp extends JceStruct implements Cloneable {

    public ArrayList<MainTabItem> vMainTabItem;
    public String sMd5;

    public GetMainTabListRsp() {
        vMainTabItem = null;
        sMd5 = "";
    }

    public String className() {
        return "MDW.GetMainTabListRsp";
    }

    public String fullClassName() {
        return "MDW.GetMainTabListRsp";
    }

    public GetMainTabListRsp(ArrayList<MainTabItem> vMainTabItem, String sMd5) {
        this.vMainTabItem = null;
        this.sMd5 = "";
        this.vMainTabItem = vMainTabItem;
        this.sMd5 = sMd5;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetMainTabListRsp)) {
            return false;
        } else {
            GetMainTabListRsp t = (GetMainTabListRsp) o;
            return JceUtil.equals(vMainTabItem, t.vMainTabItem) && JceUtil.equals(sMd5, t.sMd5);
        }
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of an exception that is
     * thrown and caught locally.
     */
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
        // A null list is skipped, while an empty list is still written under tag 0, so a reader
        // can tell empty apart from absent.
        if (vMainTabItem != null) {
            _os.write(vMainTabItem, 0);
        }
        if (sMd5 != null) {
            _os.write(sMd5, 1);
        }
    }

    /**
     * Static prototype list holding one MainTabItem; that single element is the template for the
     * element type to decode, and the list is built once and shared by every instance.
     */
    static ArrayList<MainTabItem> cache_vMainTabItem;

    public void readFrom(JceInputStream _is) {
        if (cache_vMainTabItem == null) {
            cache_vMainTabItem = new ArrayList<>();
            MainTabItem item = new MainTabItem();
            cache_vMainTabItem.add(item);
        }
        // The cast to a raw ArrayList is not checked by the compiler; the element type of the
        // result is set only by the prototype's element.
        vMainTabItem = (ArrayList) _is.read(cache_vMainTabItem, 0, false);
        sMd5 = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMainTabItem, "vMainTabItem");
        _ds.display(sMd5, "sMd5");
    }
}
