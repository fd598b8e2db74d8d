/*
 * Carries a list of UserProfile entries as a JCE struct, stored under tag 0. writeTo emits the
 * list only when it is non-null, and readFrom decodes it back as an optional field. equals
 * compares the lists through JceUtil.equals, and display prints them under the name vProfile.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class RecomFollowRsp extends JceStruct implements Cloneable {
    /**
     * Shared decode template for every instance. readFrom fills it with one sample element the
     * first time it runs.
     */
    static ArrayList<UserProfile> cache_vProfile;
    public ArrayList<UserProfile> vProfile = null;

    public String className() {
        return "MDW.RecomFollowRsp";
    }

    public String fullClassName() {
        return "MDW.RecomFollowRsp";
    }

    public RecomFollowRsp() {
    }

    public RecomFollowRsp(ArrayList<UserProfile> vProfile) {
        this.vProfile = vProfile;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        return JceUtil.equals(this.vProfile, ((RecomFollowRsp) o).vProfile);
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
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
        // A null list writes nothing for tag 0. An empty list is still written, with zero entries.
        if (this.vProfile != null) {
            _os.write(this.vProfile, 0);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_vProfile == null) {
            cache_vProfile = new ArrayList<>();
            // The single element tells the stream to decode each entry as a UserProfile. The
            // number of entries comes from the input, not from this template.
            cache_vProfile.add(new UserProfile());
        }
        // The raw ArrayList cast relies on the template's element type, so the list holds
        // UserProfile entries.
        this.vProfile = (ArrayList) _is.read(cache_vProfile, 0, false);
    }

    public void display(StringBuilder _os, int _level) {
        new JceDisplayer(_os, _level).display(this.vProfile, "vProfile");
    }
}
