/*
 * Describes one recommended user as a JCE struct: a UserProfile plus two int codes, iRecomSource
 * and iRecomType. writeTo encodes the profile under tag 0 and the ints under tags 2 and 3, and
 * readFrom decodes exactly those tags. Tag 1 is never written or read here. Instances are the
 * elements of RecomFriendsRsp.vUser. A static UserProfile, shared by every instance and created on
 * the first decode, is the template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RecomFriend extends JceStruct implements Cloneable {
    static UserProfile cache_tProfile;
    public UserProfile tProfile = null;
    /**
     * Both int fields default to 0. A fresh object also keeps 0 for either one when its tag is
     * absent from the input.
     */
    public int iRecomSource = 0;
    public int iRecomType = 0;

    public String className() {
        return "MDW.RecomFriend";
    }

    public String fullClassName() {
        return "MDW.RecomFriend";
    }

    public RecomFriend() {
    }

    public RecomFriend(UserProfile tProfile, int iRecomSource, int iRecomType) {
        this.tProfile = tProfile;
        this.iRecomSource = iRecomSource;
        this.iRecomType = iRecomType;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RecomFriend t = (RecomFriend) o;
        if (!JceUtil.equals(this.tProfile, t.tProfile) || !JceUtil.equals(this.iRecomSource, t.iRecomSource) || !JceUtil.equals(this.iRecomType, t.iRecomType)) {
            return false;
        }
        return true;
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
        // Only the profile may be skipped. The two ints are always written, so decoding this
        // encoding always finds tags 2 and 3.
        if (this.tProfile != null) {
            _os.write(this.tProfile, 0);
        }
        _os.write(this.iRecomSource, 2);
        _os.write(this.iRecomType, 3);
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 0, false);
        // These tags must match writeTo. Reading tag 1 instead of 2 would find nothing and leave
        // iRecomSource at its prior value.
        this.iRecomSource = _is.read(this.iRecomSource, 2, false);
        this.iRecomType = _is.read(this.iRecomType, 3, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tProfile, "tProfile");
        _ds.display(this.iRecomSource, "iRecomSource");
        _ds.display(this.iRecomType, "iRecomType");
    }
}
