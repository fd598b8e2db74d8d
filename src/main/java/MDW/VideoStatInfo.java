/*
 * Holds two int durations as a JCE struct, iVideoDuration at tag 0 and iPlayDuration at tag 1.
 * writeTo emits them in tag order and readFrom reads the same tags, each as optional, so a peer
 * that omits one leaves the current value in place. equals compares both fields, and display
 * prints them in the same order.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoStatInfo extends JceStruct implements Cloneable {

    /**
     * Wire tag 0; the code attaches no unit or range to this value.
     */
    public int iVideoDuration = 0;
    /**
     * Wire tag 1, written after tag 0.
     */
    public int iPlayDuration = 0;

    public VideoStatInfo() {
    }

    public String className() {
        return "MDW.VideoStatInfo";
    }

    public String fullClassName() {
        return "MDW.VideoStatInfo";
    }

    public VideoStatInfo(int iVideoDuration, int iPlayDuration) {
        this.iVideoDuration = iVideoDuration;
        this.iPlayDuration = iPlayDuration;
    }

    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VideoStatInfo other = (VideoStatInfo) obj;
            // Both durations must match, so (10, 5) and (10, 6) are not equal.
            b = JceUtil.equals(this.iVideoDuration, other.iVideoDuration) && JceUtil.equals(this.iPlayDuration, other.iPlayDuration);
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
        out.write(this.iVideoDuration, 0);
        out.write(this.iPlayDuration, 1);
    }

    public void readFrom(JceInputStream in) {
        // Tags are read independently, so a stream carrying only tag 1 updates iPlayDuration and
        // leaves iVideoDuration unchanged.
        this.iVideoDuration = in.read(this.iVideoDuration, 0, false);
        this.iPlayDuration = in.read(this.iPlayDuration, 1, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.iVideoDuration, "iVideoDuration");
        displayer.display(this.iPlayDuration, "iPlayDuration");
    }
}
