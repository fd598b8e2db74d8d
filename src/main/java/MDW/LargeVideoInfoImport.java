/*
 * Holds one video record as eight fields and converts it to and from the JCE tagged binary format.
 * writeTo emits each field under a fixed tag from 0 to 7, and readFrom reads the same tags back in
 * the same order, so both methods must change together whenever a field is added, removed or
 * renumbered. equals compares all eight fields, display prints them by name, and clone and
 * hashCode follow the pattern shared by the other structs in this package.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class LargeVideoInfoImport extends JceStruct implements Cloneable {

    public LargeVideoInfoImport() {
    }

    /**
     * className and fullClassName both return the same package-qualified string.
     */
    public String className() {
        return "MDW.LargeVideoInfoImport";
    }

    public String fullClassName() {
        return "MDW.LargeVideoInfoImport";
    }

    public LargeVideoInfoImport(long lVId, String sUdb, String sCoverUrl, String sTitle, String sChannelId, int iVideoLength, String sUploadTime, String sTag) {
        this.lVId = lVId;
        this.sUdb = sUdb;
        this.sCoverUrl = sCoverUrl;
        this.sTitle = sTitle;
        this.sChannelId = sChannelId;
        this.iVideoLength = iVideoLength;
        this.sUploadTime = sUploadTime;
        this.sTag = sTag;
    }

    /**
     * These defaults are what a fresh instance writes: the string fields start as empty strings,
     * not null, so writeTo emits them unless a caller sets them to null.
     */
    public long lVId = 0L;

    public String sUdb = "";

    public String sCoverUrl = "";

    public String sTitle = "";

    public String sChannelId = "";

    public int iVideoLength = 0;

    public String sUploadTime = "";

    public String sTag = "";

    /**
     * An object of any other class is never equal because getClass must match exactly, and each
     * field pair is then compared through JceUtil.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (null == o || getClass() != o.getClass()) {
            return false;
        }

        LargeVideoInfoImport t = (LargeVideoInfoImport) o;
        return (JceUtil.equals(lVId, t.lVId)
                && JceUtil.equals(sUdb, t.sUdb)
                && JceUtil.equals(sCoverUrl, t.sCoverUrl)
                && JceUtil.equals(sTitle, t.sTitle)
                && JceUtil.equals(sChannelId, t.sChannelId)
                && JceUtil.equals(iVideoLength, t.iVideoLength)
                && JceUtil.equals(sUploadTime, t.sUploadTime)
                && JceUtil.equals(sTag, t.sTag));
    }

    /**
     * Every call throws and catches an exception locally, prints its stack trace and returns 0, so
     * any two instances, equal or not, share the same hash.
     */
    @Override
    public int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns whatever super.clone produces; if CloneNotSupportedException were thrown, the assert
     * fires only when assertions are enabled, and otherwise null is returned.
     */
    @Override
    public Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {
            assert (false);
        }
        return o;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(lVId, 0);
        // A null string is skipped rather than written, so its tag is absent from the output,
        // while the long at tag 0 and the int at tag 5 are always written.
        if (null != sUdb) {
            _os.write(sUdb, 1);
        }

        if (null != sCoverUrl) {
            _os.write(sCoverUrl, 2);
        }

        if (null != sTitle) {
            _os.write(sTitle, 3);
        }

        if (null != sChannelId) {
            _os.write(sChannelId, 4);
        }

        _os.write(iVideoLength, 5);
        if (null != sUploadTime) {
            _os.write(sUploadTime, 6);
        }

        if (null != sTag) {
            _os.write(sTag, 7);
        }

    }

    @Override
    public void readFrom(JceInputStream _is) {
        // Each read uses the same tag number as writeTo and passes false as the required flag;
        // passing the field's current value selects the overload that matches its type.
        this.lVId = _is.read(lVId, 0, false);

        this.sUdb = _is.readString(1, false);

        this.sCoverUrl = _is.readString(2, false);

        this.sTitle = _is.readString(3, false);

        this.sChannelId = _is.readString(4, false);

        this.iVideoLength = _is.read(iVideoLength, 5, false);

        this.sUploadTime = _is.readString(6, false);

        this.sTag = _is.readString(7, false);

    }

    /**
     * Appends each field with its name as a label, in tag order, at the given indent level.
     */
    @Override
    public void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lVId, "lVId");
        _ds.display(sUdb, "sUdb");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(sTitle, "sTitle");
        _ds.display(sChannelId, "sChannelId");
        _ds.display(iVideoLength, "iVideoLength");
        _ds.display(sUploadTime, "sUploadTime");
        _ds.display(sTag, "sTag");
    }
}
