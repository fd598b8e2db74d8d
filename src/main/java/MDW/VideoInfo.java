/*
 * Describes one video as twelve fields mapped to JCE tags 0 through 11 in declaration order.
 * writeTo emits the long and int fields unconditionally and each string only when it is non-null.
 * readFrom reads every tag as optional, and display prints the fields in the same order. equals
 * compares all twelve fields, so a new field has to be added to the full constructor, writeTo,
 * readFrom, equals and display together, under an unused tag number.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

public final class VideoInfo extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoInfo";
    }
    public String fullClassName()
    {
        return "MDW.VideoInfo";
    }
    public long lVideoId = 0L;
    public long lLetvVideoId = 0L;
    /**
     * String fields start as empty strings, not null, so a default-constructed record still writes
     * tags 2, 3, 4, 6, 7, 8, 9 and 11.
     */
    public String sLetvVideoUniqId = "";
    public String sTitle = "";
    public String sCoverUrl = "";
    public int iVideoLen = 0;
    public String sUploadTime = "";
    public String sChannleId = "";
    public String sUdb = "";
    public String sEditor = "";
    public int iTotalPage = 0;
    public String sVid = "";
    public VideoInfo()
    {
    }

    /**
     * Stores the arguments as given. A null string argument makes writeTo leave that string's tag
     * out.
     */
    public VideoInfo(long lVideoId, long lLetvVideoId, String sLetvVideoUniqId, String sTitle, String sCoverUrl, int iVideoLen, String sUploadTime, String sChannleId, String sUdb, String sEditor, int iTotalPage, String sVid)
    {
        this.lVideoId = lVideoId;
        this.lLetvVideoId = lLetvVideoId;
        this.sLetvVideoUniqId = sLetvVideoUniqId;
        this.sTitle = sTitle;
        this.sCoverUrl = sCoverUrl;
        this.iVideoLen = iVideoLen;
        this.sUploadTime = sUploadTime;
        this.sChannleId = sChannleId;
        this.sUdb = sUdb;
        this.sEditor = sEditor;
        this.iTotalPage = iTotalPage;
        this.sVid = sVid;
    }

    public boolean equals(Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        VideoInfo t = (VideoInfo) o;
        // The comparisons are chained with &&, so checking stops at the first field pair that
        // differs.
        return (JceUtil.equals(lVideoId, t.lVideoId)) && (JceUtil.equals(lLetvVideoId, t.lLetvVideoId)) && (JceUtil.equals(sLetvVideoUniqId, t.sLetvVideoUniqId)) && (JceUtil.equals(sTitle, t.sTitle)) && (JceUtil.equals(sCoverUrl, t.sCoverUrl)) && (JceUtil.equals(iVideoLen, t.iVideoLen)) && (JceUtil.equals(sUploadTime, t.sUploadTime)) && (JceUtil.equals(sChannleId, t.sChannleId)) && (JceUtil.equals(sUdb, t.sUdb)) && (JceUtil.equals(sEditor, t.sEditor)) && (JceUtil.equals(iTotalPage, t.iTotalPage)) && (JceUtil.equals(sVid, t.sVid));
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * Makes a shallow copy through Object.clone. Every field is a primitive or an immutable
     * String, so the clone shares no mutable state with the original. The catch cannot fire
     * because the class implements Cloneable.
     */
    public Object clone()
    {
        Object o = null;
        try
        {
            o = super.clone();
        }
        catch(CloneNotSupportedException ex)
        {
            assert false;
        }
        return o;
    }

    public void writeTo(JceOutputStream _os)
    {
        _os.write(lVideoId, 0);
        _os.write(lLetvVideoId, 1);
        // A null string is skipped rather than written, so on decode that tag is simply missing.
        if(null != sLetvVideoUniqId)
        {
            _os.write(sLetvVideoUniqId, 2);
        }
        if(null != sTitle)
        {
            _os.write(sTitle, 3);
        }
        if(null != sCoverUrl)
        {
            _os.write(sCoverUrl, 4);
        }
        _os.write(iVideoLen, 5);
        if(null != sUploadTime)
        {
            _os.write(sUploadTime, 6);
        }
        if(null != sChannleId)
        {
            _os.write(sChannleId, 7);
        }
        if(null != sUdb)
        {
            _os.write(sUdb, 8);
        }
        if(null != sEditor)
        {
            _os.write(sEditor, 9);
        }
        // Written even when it is 0, like every numeric field in this method.
        _os.write(iTotalPage, 10);
        if(null != sVid)
        {
            _os.write(sVid, 11);
        }
    }

    public void readFrom(JceInputStream _is)
    {
        // Each numeric read passes the field's current value as the fallback for an absent tag. On
        // a fresh object, a missing tag 0 leaves lVideoId at 0. Tags must match writeTo one for
        // one, for example tag 7 for sChannleId on both sides.
        lVideoId = (long) _is.read(lVideoId, 0, false);
        lLetvVideoId = (long) _is.read(lLetvVideoId, 1, false);
        sLetvVideoUniqId = _is.readString(2, false);
        sTitle = _is.readString(3, false);
        sCoverUrl = _is.readString(4, false);
        iVideoLen = (int) _is.read(iVideoLen, 5, false);
        sUploadTime = _is.readString(6, false);
        sChannleId = _is.readString(7, false);
        sUdb = _is.readString(8, false);
        sEditor = _is.readString(9, false);
        iTotalPage = (int) _is.read(iTotalPage, 10, false);
        sVid = _is.readString(11, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(lVideoId, "lVideoId");
        _ds.display(lLetvVideoId, "lLetvVideoId");
        _ds.display(sLetvVideoUniqId, "sLetvVideoUniqId");
        _ds.display(sTitle, "sTitle");
        _ds.display(sCoverUrl, "sCoverUrl");
        _ds.display(iVideoLen, "iVideoLen");
        _ds.display(sUploadTime, "sUploadTime");
        _ds.display(sChannleId, "sChannleId");
        _ds.display(sUdb, "sUdb");
        _ds.display(sEditor, "sEditor");
        _ds.display(iTotalPage, "iTotalPage");
        _ds.display(sVid, "sVid");
    }

}
