/*
 * Pairs a UserProfile with a score string as a JCE struct, and is the element type of the list in
 * RankTopNRspV2. writeTo puts the profile under tag 0 and the score under tag 1, skipping either
 * when null. readFrom decodes the same two tags. A static UserProfile, created on the first decode
 * and shared by every instance, serves as the decode template for tag 0.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class RankUserProfile extends JceStruct implements Cloneable {
    static UserProfile cache_tUserProfile;
    public UserProfile tUserProfile = null;
    public String sScore = "";

    public String className() {
        return "MDW.RankUserProfile";
    }

    public String fullClassName() {
        return "MDW.RankUserProfile";
    }

    public RankUserProfile() {
    }

    public RankUserProfile(UserProfile tUserProfile, String sScore) {
        this.tUserProfile = tUserProfile;
        this.sScore = sScore;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RankUserProfile t = (RankUserProfile) o;
        // Two entries are equal only when both the profile and the score match under
        // JceUtil.equals.
        if (!JceUtil.equals(this.tUserProfile, t.tUserProfile) || !JceUtil.equals(this.sScore, t.sScore)) {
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

    /**
     * A null tUserProfile or sScore writes nothing for its tag, so a decoded copy sees that tag as
     * absent.
     */
    public void writeTo(JceOutputStream _os) {
        if (this.tUserProfile != null) {
            _os.write(this.tUserProfile, 0);
        }
        if (this.sScore != null) {
            _os.write(this.sScore, 1);
        }
    }

    public void readFrom(JceInputStream _is) {
        if (cache_tUserProfile == null) {
            cache_tUserProfile = new UserProfile();
        }
        // Both tags are read as optional. The cached profile only tells the stream which struct
        // type to build.
        this.tUserProfile = (UserProfile) _is.read(cache_tUserProfile, 0, false);
        this.sScore = _is.readString(1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tUserProfile, "tUserProfile");
        _ds.display(this.sScore, "sScore");
    }
}
