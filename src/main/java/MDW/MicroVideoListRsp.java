/*
 * Replies with a list of MomentInf entries and a next begin id, encoded as a JCE struct under tags
 * 0 and 1. readFrom decodes the list through a static one-element template list, whose sample
 * element tells the stream what element type to build. writeTo sends the list only when it is not
 * null. equals compares both fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

import java.util.ArrayList;

public final class MicroVideoListRsp extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.MicroVideoListRsp";
    }

    public String fullClassName()
    {
        return "MDW.MicroVideoListRsp";
    }

    public MicroVideoListRsp()
    {
        vMoments = null;
        lNextBeginId = 0L;
    }

    /**
     * The list reference is stored as given, so the caller and this response share one list.
     */
    public MicroVideoListRsp(ArrayList<MomentInf> moments, long nextBeginId)
    {
        vMoments = null;
        lNextBeginId = 0L;
        vMoments = moments;
        lNextBeginId = nextBeginId;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
            return false;
        else
        {
            MicroVideoListRsp microvideolistrsp = (MicroVideoListRsp)obj;
            return com.duowan.taf.jce.JceUtil.equals(vMoments, microvideolistrsp.vMoments) && com.duowan.taf.jce.JceUtil.equals(lNextBeginId, microvideolistrsp.lNextBeginId);
        }
    }

    public int hashCode()
    {
        try
        {
            throw new Exception("Need define key first!");
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        return 0;
    }

    public Object clone()
    {
        Object obj = null;
        try
        {
            obj = super.clone();
        }
        catch(CloneNotSupportedException clonenotsupportedexception)
        {
            assert false;
        }
        return obj;
    }

    public void writeTo(com.duowan.taf.jce.JceOutputStream jceoutputstream)
    {
        // Only null is skipped here, so an empty list is still written under tag 0.
        if(null != vMoments)
            jceoutputstream.write(vMoments, 0);
        jceoutputstream.write(lNextBeginId, 1);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // The template list is built once with a single MomentInf so the decoder knows the element
        // type, and it is then shared by all responses.
        if(cache_vMoments == null)
        {
            cache_vMoments = new ArrayList<>();
            MomentInf momentinf = new MomentInf();
            cache_vMoments.add(momentinf);
        }
        // The decoded list is assigned through a raw ArrayList cast, so its element type rests on
        // the template above.
        vMoments = (ArrayList)jceinputstream.read(cache_vMoments, 0, false);
        // The current value is returned when tag 1 is missing, which is 0 on a new response.
        lNextBeginId = jceinputstream.read(lNextBeginId, 1, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Shows the moment list and the next begin id under their field names.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vMoments, "vMoments");
        jcedisplayer.display(lNextBeginId, "lNextBeginId");
    }

    public ArrayList<MomentInf> vMoments;
    public long lNextBeginId;
    static ArrayList<MomentInf> cache_vMoments;
}
