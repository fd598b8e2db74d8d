/*
 * Bundles seven numeric attributes into one JCE struct, mapping lYyuid through iDuration to tags 0
 * to 6 in declaration order. writeTo always writes all seven because primitives cannot be null.
 * readFrom reads the same tags as optional and keeps the current value for any tag the stream
 * lacks. equals requires all seven to match, and display lists them in tag order. The
 * constructor's parameter order matches the tag order; several parameters share a type, so a
 * reordering would silently swap values at call sites.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VipDetailInfo extends JceStruct implements Cloneable {
    /**
     * Tag 0, and the first field that equals compares.
     */
    public long lYyuid = 0;
    public int iVipLevel = 0;
    /**
     * Tags 2 to 4 hold three long time values; the code applies no unit, range or ordering check
     * among them.
     */
    public long lRecentTime = 0;
    public long lExpireTime = 0;
    public long lCrtTime = 0;
    public int iExpRate = 0;
    public int iDuration = 0;

    public VipDetailInfo() {
    }

    public String className() {
        return "MDW.VipDetailInfo";
    }

    public String fullClassName() {
        return "MDW.VipDetailInfo";
    }


    public VipDetailInfo(long lYyuid, int iVipLevel, long lRecentTime, long lExpireTime, long lCrtTime, int iExpRate, int iDuration) {
        this.lYyuid = lYyuid;
        this.iVipLevel = iVipLevel;
        this.lRecentTime = lRecentTime;
        this.lExpireTime = lExpireTime;
        this.lCrtTime = lCrtTime;
        this.iExpRate = iExpRate;
        this.iDuration = iDuration;
    }


    public boolean equals(Object obj) {
        boolean b = true;
        if (this == obj) {
            b = true;
        } else if (obj != null && getClass() == obj.getClass()) {
            VipDetailInfo other = (VipDetailInfo) obj;
            // The && chain stops at the first differing field, so two records that differ only in
            // iDuration, say 30 versus 31, compare unequal.
            b = JceUtil.equals(this.lYyuid, other.lYyuid) && JceUtil.equals(this.iVipLevel, other.iVipLevel) && JceUtil.equals(this.lRecentTime, other.lRecentTime) && JceUtil.equals(this.lExpireTime, other.lExpireTime) && JceUtil.equals(this.lCrtTime, other.lCrtTime) && JceUtil.equals(this.iExpRate, other.iExpRate) && JceUtil.equals(this.iDuration, other.iDuration);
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
        // These tag numbers must stay identical to those in readFrom; moving a field to another
        // tag makes a peer read it into the wrong member.
        out.write(this.lYyuid, 0);
        out.write(this.iVipLevel, 1);
        out.write(this.lRecentTime, 2);
        out.write(this.lExpireTime, 3);
        out.write(this.lCrtTime, 4);
        out.write(this.iExpRate, 5);
        out.write(this.iDuration, 6);
    }

    public void readFrom(JceInputStream in) {
        // Each read passes the field's present value as its fallback, so readFrom on a reused
        // object leaves earlier values wherever the stream omits a tag.
        this.lYyuid = in.read(this.lYyuid, 0, false);
        this.iVipLevel = in.read(this.iVipLevel, 1, false);
        this.lRecentTime = in.read(this.lRecentTime, 2, false);
        this.lExpireTime = in.read(this.lExpireTime, 3, false);
        this.lCrtTime = in.read(this.lCrtTime, 4, false);
        this.iExpRate = in.read(this.iExpRate, 5, false);
        this.iDuration = in.read(this.iDuration, 6, false);
    }

    public void display(StringBuilder sb, int level) {
        JceDisplayer displayer = new JceDisplayer(sb, level);
        displayer.display(this.lYyuid, "lYyuid");
        displayer.display(this.iVipLevel, "iVipLevel");
        displayer.display(this.lRecentTime, "lRecentTime");
        displayer.display(this.lExpireTime, "lExpireTime");
        displayer.display(this.lCrtTime, "lCrtTime");
        displayer.display(this.iExpRate, "iExpRate");
        displayer.display(this.iDuration, "iDuration");
    }
}
