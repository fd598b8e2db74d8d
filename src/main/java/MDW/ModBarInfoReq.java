/*
 * Asks to change a bar's details and carries the caller's UserId, a bar id, a new remark, an int
 * type, an image string and an int bar type. These are encoded as a JCE struct under tags 0 to 5.
 * writeTo and readFrom must keep the same tag numbers for each field. A static UserId template,
 * shared by all requests, lets readFrom decode tag 0. equals compares all six fields.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;

public final class ModBarInfoReq extends com.duowan.taf.jce.JceStruct
    implements Cloneable
{

    public String className()
    {
        return "MDW.ModBarInfoReq";
    }

    public String fullClassName()
    {
        return "MDW.ModBarInfoReq";
    }

    public ModBarInfoReq()
    {
        tId = null;
        lBarId = 0L;
        sNewRemark = "";
        iType = 0;
        sImage = "";
        iBarType = 0;
    }

    /**
     * Keeps the given references; the strings may be null, and writeTo then leaves their tags out.
     */
    public ModBarInfoReq(UserId userId, long barId, String newRemark, int type, String image, int barType)
    {
        tId = null;
        lBarId = 0L;
        sNewRemark = "";
        iType = 0;
        sImage = "";
        iBarType = 0;
        tId = userId;
        lBarId = barId;
        sNewRemark = newRemark;
        iType = type;
        sImage = image;
        iBarType = barType;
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
            ModBarInfoReq modbarinforeq = (ModBarInfoReq)obj;
            // Equal only when the id, bar id, both strings and both int codes all match.
            return com.duowan.taf.jce.JceUtil.equals(tId, modbarinforeq.tId) && com.duowan.taf.jce.JceUtil.equals(lBarId, modbarinforeq.lBarId) && com.duowan.taf.jce.JceUtil.equals(sNewRemark, modbarinforeq.sNewRemark) && com.duowan.taf.jce.JceUtil.equals(iType, modbarinforeq.iType) && com.duowan.taf.jce.JceUtil.equals(sImage, modbarinforeq.sImage) && com.duowan.taf.jce.JceUtil.equals(iBarType, modbarinforeq.iBarType);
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
        // The id, remark and image are each sent only when they are not null. lBarId, iType and
        // iBarType are always written.
        if(null != tId)
            jceoutputstream.write(tId, 0);
        jceoutputstream.write(lBarId, 1);
        if(null != sNewRemark)
            jceoutputstream.write(sNewRemark, 2);
        jceoutputstream.write(iType, 3);
        if(null != sImage)
            jceoutputstream.write(sImage, 4);
        jceoutputstream.write(iBarType, 5);
    }

    public void readFrom(com.duowan.taf.jce.JceInputStream jceinputstream)
    {
        // The shared template is created on the first decode and only names the struct type for
        // tag 0.
        if(cache_tId == null)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        lBarId = jceinputstream.read(lBarId, 1, false);
        // readString returns null for a missing tag, so an absent remark or image becomes null
        // rather than the constructor's empty string.
        sNewRemark = jceinputstream.readString(2, false);
        iType = jceinputstream.read(iType, 3, false);
        sImage = jceinputstream.readString(4, false);
        // When tag 5 is absent, iBarType keeps its current value.
        iBarType = jceinputstream.read(iBarType, 5, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        // Prints the six fields in tag order.
        com.duowan.taf.jce.JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(lBarId, "lBarId");
        jcedisplayer.display(sNewRemark, "sNewRemark");
        jcedisplayer.display(iType, "iType");
        jcedisplayer.display(sImage, "sImage");
        jcedisplayer.display(iBarType, "iBarType");
    }

    public UserId tId;
    public long lBarId;
    public String sNewRemark;
    public int iType;
    public String sImage;
    public int iBarType;
    static UserId cache_tId;
}
