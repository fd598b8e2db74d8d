/*
 * Holds a response with a list of MomGiftDesc entries and a URL string, encoded as JCE tag 0 and
 * tag 1. writeTo skips null fields. readFrom decodes the list using a shared one-element prototype
 * that fixes the element type. Both methods must keep the same tag numbers and types. display
 * prints both fields for debugging.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class GetMomGiftRsp extends JceStruct implements Cloneable {

    public ArrayList<MomGiftDesc> vMomGiftDesc;
    public String sFavorFlashUrl;

    public GetMomGiftRsp() {
        vMomGiftDesc = null;
        sFavorFlashUrl = "";
    }

    public String className() {
        return "MDW.GetMomGiftRsp";
    }

    public String fullClassName() {
        return "MDW.GetMomGiftRsp";
    }

    public GetMomGiftRsp(ArrayList<MomGiftDesc> vMomGiftDesc, String sFavorFlashUrl) {
        this.vMomGiftDesc = null;
        this.sFavorFlashUrl = "";
        this.vMomGiftDesc = vMomGiftDesc;
        this.sFavorFlashUrl = sFavorFlashUrl;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || !(o instanceof GetMomGiftRsp)) {
            return false;
        } else {
            GetMomGiftRsp t = (GetMomGiftRsp) o;
            return JceUtil.equals(vMomGiftDesc, t.vMomGiftDesc) && JceUtil.equals(sFavorFlashUrl, t.sFavorFlashUrl);
        }
    }

    /**
     * Every instance hashes to 0, and each call prints the stack trace of a locally thrown and
     * caught exception.
     */
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the result of super.clone(); if that throws CloneNotSupportedException while
     * assertions are disabled, the method returns null.
     */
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
        if (vMomGiftDesc != null) {
            _os.write(vMomGiftDesc, 0);
        }
        // A null URL is omitted, whereas an empty string is still written under tag 1.
        if (sFavorFlashUrl != null) {
            _os.write(sFavorFlashUrl, 1);
        }
    }

    /**
     * Static one-element prototype list; its MomGiftDesc element tells the stream what type each
     * decoded element has, and the list is built once and shared by all instances.
     */
    static ArrayList<MomGiftDesc> cache_vMomGiftDesc;

    public void readFrom(JceInputStream _is) {
        if (cache_vMomGiftDesc == null) {
            cache_vMomGiftDesc = new ArrayList<>();
            MomGiftDesc item = new MomGiftDesc();
            cache_vMomGiftDesc.add(item);
        }
        // The raw ArrayList cast is unchecked; element types in the result follow the prototype's
        // element.
        vMomGiftDesc = (ArrayList) _is.read(cache_vMomGiftDesc, 0, false);
        sFavorFlashUrl = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMomGiftDesc, "vMomGiftDesc");
        _ds.display(sFavorFlashUrl, "sFavorFlashUrl");
    }
}
