/*
 * Describes one visitor entry as a JCE struct, with a UserProfile at tag 0 and an int iVisitTime
 * at tag 1. VisitListRsp uses it as the element type of its list, so its writeTo and readFrom run
 * once per list element. writeTo skips a null profile, readFrom decodes the profile through a
 * static UserProfile prototype, and equals compares both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class Visitor extends JceStruct implements Cloneable {
    /**
     * Created on the first readFrom of any Visitor and reused for every later element read.
     */
    static UserProfile cache_tProfile = null;
    public UserProfile tProfile = null;
    /**
     * Stored as an int at tag 1; the code gives it no unit.
     */
    public int iVisitTime = 0;

    public Visitor() {
    }

    public String className() {
        return "MDW.Visitor";
    }

    public String fullClassName() {
        return "MDW.Visitor";
    }

    public Visitor(UserProfile tProfile, int iVisitTime) {
        this.tProfile = tProfile;
        this.iVisitTime = iVisitTime;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            Visitor other = (Visitor) obj;
            b = JceUtil.equals(this.tProfile, other.tProfile) && JceUtil.equals(this.iVisitTime, other.iVisitTime);
        } else {
            b = false;
        }
        return b;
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

    public void writeTo(JceOutputStream out) {
        if (this.tProfile != null) {
            out.write(this.tProfile, 0);
        }
        // Written even when the profile is skipped, so every encoded element carries tag 1.
        out.write(this.iVisitTime, 1);
    }

    public void readFrom(JceInputStream in) {
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        // The profile is read before the time so that readFrom follows the same ascending tag
        // order as writeTo.
        this.tProfile = (UserProfile) in.read(cache_tProfile, 0, false);
        this.iVisitTime = in.read(this.iVisitTime, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.tProfile, "tProfile");
        displayer.display(this.iVisitTime, "iVisitTime");
    }
}
