/*
 * Holds a large video's info as a nested LargeVideoInfoImport struct at tag 0 plus an ad time
 * length at tag 1. writeTo emits the nested struct only when it is set, readFrom decodes it
 * through a shared template, and display prints both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

/**
 * 大视频信息
 */
public final class LargeVideoInfo extends JceStruct implements Cloneable {

    /**
     * Nested struct; when null it is left out of the stream.
     */
    public LargeVideoInfoImport tImport = null;

    public int iAdsTimeLen = 0;

    public LargeVideoInfo() {
    }

    public LargeVideoInfo(LargeVideoInfoImport tImport, int iAdsTimeLen) {
        this.tImport = tImport;
        this.iAdsTimeLen = iAdsTimeLen;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }
        LargeVideoInfo t = (LargeVideoInfo) o;
        // Equal only when the nested struct and the ad time length both match.
        return (JceUtil.equals(this.tImport, t.tImport) && JceUtil.equals(
                this.iAdsTimeLen, t.iAdsTimeLen));
    }

    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert false; // 不可能走到这里
        }
        return o;
    }

    public void writeTo(JceOutputStream _os) {
        if (null != this.tImport) {
            _os.write(this.tImport, 0);
        }
        _os.write(this.iAdsTimeLen, 1);
    }

    /**
     * Created once on the first readFrom and shared by every instance; it only tells the stream
     * which struct to build for tag 0.
     */
    static LargeVideoInfoImport cache_tImport;

    public void readFrom(JceInputStream _is) {
        if (null == cache_tImport) {
            cache_tImport = new LargeVideoInfoImport();
        }
        this.tImport = (LargeVideoInfoImport) _is.read(cache_tImport, 0, false);
        // The current ad time length is the fallback for a missing tag 1.
        this.iAdsTimeLen = _is.read(this.iAdsTimeLen, 1, false);
    }

    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.tImport, "tImport");
        _ds.display(this.iAdsTimeLen, "iAdsTimeLen");
    }

    public String className() {
        return "MDW.LargeVideoInfo";
    }

    public String fullClassName() {
        return "MDW.LargeVideoInfo";
    }

}
