/*
 * Carries a list of VideoMenu entries as JCE tag 0. writeTo writes the list only when it is
 * non-null. readFrom decodes it as optional against a class-wide prototype list holding one
 * default VideoMenu, built the first time readFrom runs.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class VideoMenuListRsp extends JceStruct implements Cloneable
{

    public String className()
    {
        return "MDW.VideoMenuListRsp";
    }
    public String fullClassName()
    {
        return "MDW.VideoMenuListRsp";
    }
    /**
     * An empty list is still written. Only null drops tag 0 from the output.
     */
    public ArrayList<VideoMenu> vMenus = null;
    public VideoMenuListRsp()
    {
    }

    public VideoMenuListRsp(ArrayList<VideoMenu> vMenus)
    {
        this.vMenus = vMenus;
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
        VideoMenuListRsp t = (VideoMenuListRsp) o;
        return (JceUtil.equals(vMenus, t.vMenus));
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
     * Object.clone is shallow, so the clone and the original share one list. A change to an entry
     * through one is seen through the other.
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
        if(null != vMenus)
        {
            _os.write(vMenus, 0);
        }
    }
    /**
     * Shared by every instance. The single default VideoMenu inside only marks the element type to
     * decode.
     */
    static ArrayList<VideoMenu> cache_vMenus;

    public void readFrom(JceInputStream _is)
    {
        if(null == cache_vMenus)
        {
            cache_vMenus = new ArrayList<VideoMenu>();
            VideoMenu tmp_stMenu = new VideoMenu();
            cache_vMenus.add(tmp_stMenu);
        }
        // The cast is unchecked. The element type comes from the prototype list passed in.
        vMenus = (ArrayList<VideoMenu>) _is.read(cache_vMenus, 0, false);
    }

    public void display(StringBuilder _os, int _level)
    {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(vMenus, "vMenus");
    }

}
