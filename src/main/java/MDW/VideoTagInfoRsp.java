/*
 * Returns a brief text and a UserProfile as a JCE response struct, sBrief at tag 0 and tProfile at
 * tag 1. writeTo skips any null field. readFrom reads the string directly and reads the profile
 * through a static UserProfile prototype that is created lazily and shared across instances.
 * equals, display and the field order all follow the tag numbering.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoTagInfoRsp extends JceStruct implements Cloneable {
    /**
     * Serves as the type template when decoding tag 1, and is shared by all instances.
     */
    static UserProfile cache_tProfile = null;
    public String sBrief = "";
    public UserProfile tProfile = null;

    public VideoTagInfoRsp() {
    }

    public String className() {
        return "MDW.VideoTagInfoRsp";
    }

    public String fullClassName() {
        return "MDW.VideoTagInfoRsp";
    }

    public VideoTagInfoRsp(String sBrief, UserProfile tProfile) {
        this.sBrief = sBrief;
        this.tProfile = tProfile;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VideoTagInfoRsp other = (VideoTagInfoRsp) obj;
            b = JceUtil.equals(this.sBrief, other.sBrief) && JceUtil.equals(this.tProfile, other.tProfile);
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
        // Each field is guarded separately, so a response that has only a profile writes tag 1
        // alone.
        if (this.sBrief != null) {
            out.write(this.sBrief, 0);
        }
        if (this.tProfile != null) {
            out.write(this.tProfile, 1);
        }
    }

    public void readFrom(JceInputStream in) {
        // The string is read first so that readFrom follows the same ascending tag order as
        // writeTo.
        this.sBrief = in.readString(0, false);
        if (cache_tProfile == null) {
            cache_tProfile = new UserProfile();
        }
        // The read is optional, so an absent tag 1 does not raise an error; the prototype only
        // tells the stream which struct type to build.
        this.tProfile = (UserProfile) in.read(cache_tProfile, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.sBrief, "sBrief");
        displayer.display(this.tProfile, "tProfile");
    }
}
