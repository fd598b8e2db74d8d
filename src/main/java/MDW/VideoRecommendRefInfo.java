/*
 * Carries a single long identifier as a JCE struct. writeTo puts it under tag 0 and readFrom reads
 * it back from tag 0, so both sides must keep that tag. display renders the value into a
 * StringBuilder, and equals compares only that value.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoRecommendRefInfo extends JceStruct implements Cloneable {

    /**
     * Encoded as tag 0; it stays 0 on a fresh instance until it is set or read.
     */
    public long lVId = 0L;

    public VideoRecommendRefInfo() {
    }

    public String className() {
        return "MDW.VideoRecommendRefInfo";
    }

    public String fullClassName() {
        return "MDW.VideoRecommendRefInfo";
    }

    public VideoRecommendRefInfo(long lVId) {
        this.lVId = lVId;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VideoRecommendRefInfo other = (VideoRecommendRefInfo) obj;
            // Two instances are equal exactly when their lVId values match, for example 42 and 42.
            b = JceUtil.equals(this.lVId, other.lVId);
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
        out.write(this.lVId, 0);
    }

    public void readFrom(JceInputStream in) {
        // The current value is passed as the fallback, so when tag 0 is absent from the stream the
        // field keeps what it held (0 on a new object).
        this.lVId = in.read(this.lVId, 0, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.lVId, "lVId");
    }
}
