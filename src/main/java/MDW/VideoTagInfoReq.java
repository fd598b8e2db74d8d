/*
 * Pairs a UserId with a tag string as a JCE request struct. writeTo writes each field only when it
 * is non-null, tId at tag 0 and sTag at tag 1. readFrom decodes tag 0 through a shared UserId
 * prototype and tag 1 as a string. equals compares both fields through JceUtil.equals, and display
 * prints them in tag order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoTagInfoReq extends JceStruct implements Cloneable {
    /**
     * Prototype handed to the stream reader so that it decodes tag 0 as a UserId; it is shared by
     * every instance and created on the first readFrom.
     */
    static UserId cache_tId = null;
    public UserId tId = null;
    public String sTag = "";

    public VideoTagInfoReq() {
    }

    public String className() {
        return "MDW.VideoTagInfoReq";
    }

    public String fullClassName() {
        return "MDW.VideoTagInfoReq";
    }

    public VideoTagInfoReq(UserId tId, String sTag) {
        this.tId = tId;
        this.sTag = sTag;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VideoTagInfoReq other = (VideoTagInfoReq) obj;
            b = JceUtil.equals(this.tId, other.tId) && JceUtil.equals(this.sTag, other.sTag);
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
        // A null field is left out of the stream entirely rather than written as an empty value,
        // so the reader sees that tag as absent.
        if (this.tId != null) {
            out.write(this.tId, 0);
        }
        if (this.sTag != null) {
            out.write(this.sTag, 1);
        }
    }

    public void readFrom(JceInputStream in) {
        if (cache_tId == null) {
            cache_tId = new UserId();
        }
        // The result is cast back to UserId because the stream returns a general struct built from
        // the prototype's type.
        this.tId = (UserId) in.read(cache_tId, 0, false);
        this.sTag = in.readString(1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.tId, "tId");
        displayer.display(this.sTag, "sTag");
    }
}
