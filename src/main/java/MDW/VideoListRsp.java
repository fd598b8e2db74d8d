/*
 * Holds one page of VideoInfo records and the id at which the following page begins, as a JCE
 * struct. writeTo places the list under tag 0 and the id under tag 1, and readFrom reads the same
 * tags. List decoding relies on a class-wide prototype list that readFrom builds the first time it
 * runs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class VideoListRsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoListRsp";
    }
    public String fullClassName()
    {
        return "MDW.VideoListRsp";
    }
    /**
     * Stays null until assigned or decoded. writeTo omits tag 0 for a null list, but an empty list
     * is still written.
     */
    public ArrayList<VideoInfo> vVideos = null;
    public long lNextBeginId = 0L;
    public VideoListRsp()
    {
    }

    public VideoListRsp(ArrayList<VideoInfo> vVideos, long lNextBeginId)
    {
        this.vVideos = vVideos;
        this.lNextBeginId = lNextBeginId;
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
        VideoListRsp t = (VideoListRsp) o;
        return (JceUtil.equals(vVideos, t.vVideos)) && (JceUtil.equals(lNextBeginId, t.lNextBeginId));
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
     * Makes a shallow copy through Object.clone, so the clone and the original share the same list
     * and the same VideoInfo objects.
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
        if(null != vVideos)
        {
            _os.write(vVideos, 0);
        }
        // Written on every call, so tag 1 is present even when the id is 0.
        _os.write(lNextBeginId, 1);
    }
    /**
     * Shared by every instance. The one default VideoInfo inside only tells the stream which
     * element type to build.
     */
    static ArrayList<VideoInfo> cache_vVideos;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_vVideos)
        {
            cache_vVideos = new ArrayList<VideoInfo>();
            VideoInfo tmp_stVideoInfo = new VideoInfo();
            cache_vVideos.add(tmp_stVideoInfo);
        }
        // Tag 0 is read as optional, and the unchecked cast takes its element type from the
        // prototype list.
        vVideos = (ArrayList<VideoInfo>) _is.read(cache_vVideos, 0, false);
        lNextBeginId = (long) _is.read(lNextBeginId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vVideos, "vVideos");
        _ds.display(lNextBeginId, "lNextBeginId");
    }

}
