/*
 * Pairs a nested UserProfile struct with an int as a JCE struct. The profile is written under tag
 * 0 only when non-null, and the int is always written under tag 1. readFrom decodes the same tags,
 * using a shared template to know the profile's type.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class CelebrityProfile extends JceStruct implements Cloneable {

    public String className() {
        return "MDW.CelebrityProfile";
    }

    public String fullClassName() {
        return "MDW.CelebrityProfile";
    }

    public UserProfile tProfile = null;
    
    public int iRelation = 0;

    public CelebrityProfile() {
    }

    public CelebrityProfile(
        UserProfile tProfile,
        int iRelation
    ) {
        this.tProfile = tProfile;
        this.iRelation = iRelation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        CelebrityProfile t = (CelebrityProfile) o;
        return (
            (JceUtil.equals(tProfile, t.tProfile)) && 
            (JceUtil.equals(iRelation, t.iRelation))
        );
    }
    @Override
    public int hashCode() {
        try {
            // Every call prints this exception and returns 0.
            throw new Exception("Need define key first!");
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
    @Override
    public Object clone() {
        Object o = null;
        try {
            // The copy refers to the same tProfile object as the original.
            o = super.clone();
        } catch(CloneNotSupportedException ex) {
            assert false; // impossible
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        if (null != tProfile) {
            _os.write(tProfile, 0);
        }
        _os.write(iRelation, 1);
    }

    /**
     * Shared type template for tag 0. It is created lazily on the first readFrom and never
     * replaced.
     */
    static UserProfile cache_tProfile;

    @Override
    public void readFrom(JceInputStream _is) {
        if (null == cache_tProfile) {
            cache_tProfile = new UserProfile();
        }
        this.tProfile = (UserProfile) _is.read(cache_tProfile, 0, false);
        // The current iRelation is the default, so a missing tag 1 leaves it unchanged.
        this.iRelation = (int) _is.read(this.iRelation, 1, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tProfile, "tProfile");
        _ds.display(this.iRelation, "iRelation");
    }
}
