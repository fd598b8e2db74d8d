/*
 * Carries ten fields as a JCE struct: several ints, two Integer-to-String maps, a string, a
 * boolean and a nested ServerControlFlag. writeTo and readFrom share one tag layout, 0 to 6 and
 * then 8 to 10; neither method uses tag 7, so a new field must take a tag that both sides know.
 * Primitive fields are always written, and when their tag is missing on read they keep their
 * current values. The maps, the string and the struct are written only when non-null. Map and
 * struct decoding relies on static templates built on the first read.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.HashMap;
import java.util.Map;

public final class InitializeDataRsp extends JceStruct
        implements Cloneable
{

    /**
     * iInterview and iShareVideo default to 2 and iModHeziId to 1 rather than 0; these values
     * survive readFrom when the stream omits tags 0, 2 or 3.
     */
    public InitializeDataRsp()
    {
        iInterview = 2;
        iGiftId = 0;
        iShareVideo = 2;
        iModHeziId = 1;
        mLevelIcons = null;
        iDownVideo = 0;
        sDoFavorFlashUrl = "";
        bCanLive = false;
        mMomLevelIcons = null;
        tFlag = null;
    }

    /**
     * Defaults are assigned first and then every field is replaced by its argument, so the result
     * does not depend on those defaults.
     */
    public InitializeDataRsp(int interview, int giftId, int shareVideo, int modHeziId, Map<Integer, String> levelIcons, int downVideo, String doFavorFlashUrl, boolean canLive, 
            Map<Integer, String> momLevelIcons, ServerControlFlag servercontrolflag)
    {
        iInterview = 2;
        iGiftId = 0;
        iShareVideo = 2;
        iModHeziId = 1;
        mLevelIcons = null;
        iDownVideo = 0;
        sDoFavorFlashUrl = "";
        bCanLive = false;
        mMomLevelIcons = null;
        tFlag = null;
        iInterview = interview;
        iGiftId = giftId;
        iShareVideo = shareVideo;
        iModHeziId = modHeziId;
        mLevelIcons = levelIcons;
        iDownVideo = downVideo;
        sDoFavorFlashUrl = doFavorFlashUrl;
        bCanLive = canLive;
        mMomLevelIcons = momLevelIcons;
        tFlag = servercontrolflag;
    }

    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj)
            return false;
        if(getClass() != obj.getClass())
        {
            return false;
        } else
        {
            InitializeDataRsp initializedatarsp = (InitializeDataRsp)obj;
            // Two responses are equal only when all ten fields match under JceUtil.equals.
            return JceUtil.equals(iInterview, initializedatarsp.iInterview) && JceUtil.equals(iGiftId, initializedatarsp.iGiftId) && JceUtil.equals(iShareVideo, initializedatarsp.iShareVideo) && JceUtil.equals(iModHeziId, initializedatarsp.iModHeziId) && JceUtil.equals(mLevelIcons, initializedatarsp.mLevelIcons) && JceUtil.equals(iDownVideo, initializedatarsp.iDownVideo) && JceUtil.equals(sDoFavorFlashUrl, initializedatarsp.sDoFavorFlashUrl) && JceUtil.equals(bCanLive, initializedatarsp.bCanLive) && JceUtil.equals(mMomLevelIcons, initializedatarsp.mMomLevelIcons) && JceUtil.equals(tFlag, initializedatarsp.tFlag);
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

    public void writeTo(JceOutputStream jceoutputstream)
    {
        jceoutputstream.write(iInterview, 0);
        jceoutputstream.write(iGiftId, 1);
        jceoutputstream.write(iShareVideo, 2);
        jceoutputstream.write(iModHeziId, 3);
        if(null != mLevelIcons)
            jceoutputstream.write(mLevelIcons, 4);
        jceoutputstream.write(iDownVideo, 5);
        if(null != sDoFavorFlashUrl)
            jceoutputstream.write(sDoFavorFlashUrl, 6);
        // The boolean is written under tag 8, with 7 skipped, and readFrom also reads it from tag
        // 8.
        jceoutputstream.write(bCanLive, 8);
        if(null != mMomLevelIcons)
            jceoutputstream.write(mMomLevelIcons, 9);
        if(null != tFlag)
            jceoutputstream.write(tFlag, 10);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // Each primitive read passes the field's current value as its default: on a new object
        // whose stream lacks tag 2, iShareVideo stays 2.
        iInterview = jceinputstream.read(iInterview, 0, false);
        iGiftId = jceinputstream.read(iGiftId, 1, false);
        iShareVideo = jceinputstream.read(iShareVideo, 2, false);
        iModHeziId = jceinputstream.read(iModHeziId, 3, false);
        // The sample entry 0 -> "" exists only so the reader knows the map's key and value types;
        // it is created once and shared.
        if(cache_mLevelIcons == null)
        {
            cache_mLevelIcons = new HashMap<>();
            Integer levelKey = Integer.valueOf(0);
            String levelIcon = "";
            cache_mLevelIcons.put(levelKey, levelIcon);
        }
        mLevelIcons = (Map)jceinputstream.read(cache_mLevelIcons, 4, false);
        iDownVideo = jceinputstream.read(iDownVideo, 5, false);
        // Unlike the primitives, the string is given no default here; its new value is whatever
        // readString yields for tag 6.
        sDoFavorFlashUrl = jceinputstream.readString(6, false);
        bCanLive = jceinputstream.read(bCanLive, 8, false);
        if(cache_mMomLevelIcons == null)
        {
            cache_mMomLevelIcons = new HashMap<>();
            Integer momLevelKey = Integer.valueOf(0);
            String momLevelIcon = "";
            cache_mMomLevelIcons.put(momLevelKey, momLevelIcon);
        }
        mMomLevelIcons = (Map)jceinputstream.read(cache_mMomLevelIcons, 9, false);
        // A blank ServerControlFlag is the type template for the nested struct under tag 10.
        if(cache_tFlag == null)
            cache_tFlag = new ServerControlFlag();
        tFlag = (ServerControlFlag)jceinputstream.read(cache_tFlag, 10, false);
    }

    /**
     * Output follows tag order, and each field is printed under its Java field name.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(iInterview, "iInterview");
        jcedisplayer.display(iGiftId, "iGiftId");
        jcedisplayer.display(iShareVideo, "iShareVideo");
        jcedisplayer.display(iModHeziId, "iModHeziId");
        jcedisplayer.display(mLevelIcons, "mLevelIcons");
        jcedisplayer.display(iDownVideo, "iDownVideo");
        jcedisplayer.display(sDoFavorFlashUrl, "sDoFavorFlashUrl");
        jcedisplayer.display(bCanLive, "bCanLive");
        jcedisplayer.display(mMomLevelIcons, "mMomLevelIcons");
        jcedisplayer.display(tFlag, "tFlag");
    }

    public String className()
    {
        return "MDW.InitializeDataRsp";
    }

    public String fullClassName()
    {
        return "MDW.InitializeDataRsp";
    }

    /**
     * Shared templates, used only by readFrom to decode tags 4, 9 and 10.
     */
    static Map<Integer, String> cache_mLevelIcons;
    static Map<Integer, String> cache_mMomLevelIcons;
    static ServerControlFlag cache_tFlag;
    public int iInterview;
    public int iGiftId;
    public int iShareVideo;
    public int iModHeziId;
    public Map<Integer, String> mLevelIcons;
    public int iDownVideo;
    public String sDoFavorFlashUrl;
    public boolean bCanLive;
    public Map<Integer, String> mMomLevelIcons;
    public ServerControlFlag tFlag;
}
