/*
 * Holds one page of album list items together with the id at which the next page begins, encoded
 * as a JCE struct. writeTo puts the list under tag 0 and the id under tag 1. readFrom reads the
 * same tags back, so the two methods must keep matching tag numbers. Decoding the list depends on
 * a class-wide prototype list that readFrom builds on its first call.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class VideoAlbumListRsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoAlbumListRsp";
    }
    public String fullClassName()
    {
        return "MDW.VideoAlbumListRsp";
    }
    /**
     * Null until assigned or decoded. writeTo leaves tag 0 out when this is null, so an unset list
     * does not appear in the encoded output.
     */
    public ArrayList<VideoAlbumListItem> vItems = null;
    public long lNextBeginId = 0L;
    public VideoAlbumListRsp()
    {
    }

    public VideoAlbumListRsp(ArrayList<VideoAlbumListItem> vItems, long lNextBeginId)
    {
        this.vItems = vItems;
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
        VideoAlbumListRsp t = (VideoAlbumListRsp) o;
        return (JceUtil.equals(vItems, t.vItems)) && (JceUtil.equals(lNextBeginId, t.lNextBeginId));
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
     * Object.clone makes a shallow copy, so the clone shares this list with the original. The
     * catch cannot fire because the class implements Cloneable.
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
        if(null != vItems)
        {
            _os.write(vItems, 0);
        }
        // Written on every call, so tag 1 is present in the output even when the id is 0.
        _os.write(lNextBeginId, 1);
    }
    /**
     * Shared by every instance. Its single empty item only tells the stream which element type to
     * decode for tag 0.
     */
    static ArrayList<VideoAlbumListItem> cache_vItems;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_vItems)
        {
            cache_vItems = new ArrayList<VideoAlbumListItem>();
            VideoAlbumListItem tmp_stAlbumItem = new VideoAlbumListItem();
            cache_vItems.add(tmp_stAlbumItem);
        }
        // The false argument marks tag 0 as optional.
        vItems = (ArrayList<VideoAlbumListItem>) _is.read(cache_vItems, 0, false);
        lNextBeginId = (long) _is.read(lNextBeginId, 1, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vItems, "vItems");
        _ds.display(lNextBeginId, "lNextBeginId");
    }

}
