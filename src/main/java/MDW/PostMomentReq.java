/*
 * Describes a post to create as eighteen JCE fields tagged 0 to 17. These include a UserId,
 * several strings, a LocationInf, a string list, and PostVideoInf, PostLiveInfo and
 * PostRedEnvlpInfo sub-structs, plus int, long and boolean values. writeTo emits the fields in
 * ascending tag order, skipping null references but always writing primitives. readFrom reads the
 * same tags in the same order, all optional, and uses static template objects for the nested
 * structs and the list. equals and display cover all eighteen fields. A new field needs its own
 * unused tag in writeTo, readFrom, equals and display.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;

public final class PostMomentReq extends JceStruct implements Cloneable
{

    /**
     * Strings start empty, numbers start at 0, the flag starts false and references start null.
     * Only the null references are later skipped by writeTo.
     */
    public PostMomentReq()
    {
        tId = null;
        sContent = "";
        tLocation = null;
        iCond = 0;
        vPics = null;
        iType = 0;
        sShareUrl = "";
        bPublicAccountPush = false;
        sTopicStr = "";
        lBarId = 0L;
        lVideoColor = 0L;
        tVideoInf = null;
        sShareTitle = "";
        tLiveInfo = null;
        lMomId = 0L;
        tRedEnvlpInfo = null;
        sExtend = "";
        iPicNum = 0;
    }

    /**
     * Each argument is stored as given, with no validation. The list is kept by reference, so
     * later changes to the caller's list also change this request.
     */
    public PostMomentReq(UserId userId, String content, LocationInf location, int cond, ArrayList<String> pics, int type, String shareUrl, boolean publicAccountPush, 
            String topicStr, long barId, long videoColor, PostVideoInf videoInf, 
            String shareTitle, PostLiveInfo liveInfo, long momId, PostRedEnvlpInfo redEnvlpInfo, String extend, 
            int picNum)
    {
        tId = null;
        sContent = "";
        tLocation = null;
        iCond = 0;
        vPics = null;
        iType = 0;
        sShareUrl = "";
        bPublicAccountPush = false;
        sTopicStr = "";
        lBarId = 0L;
        lVideoColor = 0L;
        tVideoInf = null;
        sShareTitle = "";
        tLiveInfo = null;
        lMomId = 0L;
        tRedEnvlpInfo = null;
        sExtend = "";
        iPicNum = 0;
        tId = userId;
        sContent = content;
        tLocation = location;
        iCond = cond;
        vPics = pics;
        iType = type;
        sShareUrl = shareUrl;
        bPublicAccountPush = publicAccountPush;
        sTopicStr = topicStr;
        lBarId = barId;
        lVideoColor = videoColor;
        tVideoInf = videoInf;
        sShareTitle = shareTitle;
        tLiveInfo = liveInfo;
        lMomId = momId;
        tRedEnvlpInfo = redEnvlpInfo;
        sExtend = extend;
        iPicNum = picNum;
    }

    public String className()
    {
        return "MDW.PostMomentReq";
    }

    public String fullClassName()
    {
        return "MDW.PostMomentReq";
    }

    /**
     * Compares every field in tag order and stops at the first mismatch. The exact runtime class
     * must match.
     */
    public boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(null == obj || getClass() != obj.getClass())
        {
            return false;
        } else
        {
            PostMomentReq postmomentreq = (PostMomentReq)obj;
            return JceUtil.equals(tId, postmomentreq.tId) && JceUtil.equals(sContent, postmomentreq.sContent) && JceUtil.equals(tLocation, postmomentreq.tLocation) && JceUtil.equals(iCond, postmomentreq.iCond) && JceUtil.equals(vPics, postmomentreq.vPics) && JceUtil.equals(iType, postmomentreq.iType) && JceUtil.equals(sShareUrl, postmomentreq.sShareUrl) && JceUtil.equals(bPublicAccountPush, postmomentreq.bPublicAccountPush) && JceUtil.equals(sTopicStr, postmomentreq.sTopicStr) && JceUtil.equals(lBarId, postmomentreq.lBarId) && JceUtil.equals(lVideoColor, postmomentreq.lVideoColor) && JceUtil.equals(tVideoInf, postmomentreq.tVideoInf) && JceUtil.equals(sShareTitle, postmomentreq.sShareTitle) && JceUtil.equals(tLiveInfo, postmomentreq.tLiveInfo) && JceUtil.equals(lMomId, postmomentreq.lMomId) && JceUtil.equals(tRedEnvlpInfo, postmomentreq.tRedEnvlpInfo) && JceUtil.equals(sExtend, postmomentreq.sExtend) && JceUtil.equals(iPicNum, postmomentreq.iPicNum);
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

    /**
     * The copy is shallow, so vPics and the nested structs are shared with the original. Give the
     * copy a new list before changing its pictures on their own.
     */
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

    /**
     * With the no-arg constructor, the five empty strings (tags 1, 6, 8, 12 and 16) and all seven
     * primitives are written. Tags 0, 2, 4, 11, 13 and 15 are left out because those references
     * are null.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(null != tId)
            jceoutputstream.write(tId, 0);
        if(null != sContent)
            jceoutputstream.write(sContent, 1);
        if(null != tLocation)
            jceoutputstream.write(tLocation, 2);
        jceoutputstream.write(iCond, 3);
        if(null != vPics)
            jceoutputstream.write(vPics, 4);
        jceoutputstream.write(iType, 5);
        if(null != sShareUrl)
            jceoutputstream.write(sShareUrl, 6);
        jceoutputstream.write(bPublicAccountPush, 7);
        if(null != sTopicStr)
            jceoutputstream.write(sTopicStr, 8);
        jceoutputstream.write(lBarId, 9);
        jceoutputstream.write(lVideoColor, 10);
        if(null != tVideoInf)
            jceoutputstream.write(tVideoInf, 11);
        if(null != sShareTitle)
            jceoutputstream.write(sShareTitle, 12);
        if(null != tLiveInfo)
            jceoutputstream.write(tLiveInfo, 13);
        jceoutputstream.write(lMomId, 14);
        if(null != tRedEnvlpInfo)
            jceoutputstream.write(tRedEnvlpInfo, 15);
        if(null != sExtend)
            jceoutputstream.write(sExtend, 16);
        // iPicNum is written as its own value. Nothing here keeps it equal to the size of vPics.
        jceoutputstream.write(iPicNum, 17);
    }

    /**
     * Tags are read in the same ascending order writeTo uses, each with isRequire false. For
     * primitives, the current value is passed in and is kept when the tag is missing.
     */
    public void readFrom(JceInputStream jceinputstream)
    {
        if(null == cache_tId)
            cache_tId = new UserId();
        tId = (UserId)jceinputstream.read(cache_tId, 0, false);
        sContent = jceinputstream.readString(1, false);
        if(null == cache_tLocation)
            cache_tLocation = new LocationInf();
        tLocation = (LocationInf)jceinputstream.read(cache_tLocation, 2, false);
        iCond = jceinputstream.read(iCond, 3, false);
        if(null == cache_vPics)
        {
            cache_vPics = new ArrayList<>();
            // sample element telling the reader the list's element type
            String samplePic = "";
            cache_vPics.add(samplePic);
        }
        // The raw ArrayList cast means the element type is not checked here at compile time.
        vPics = (ArrayList)jceinputstream.read(cache_vPics, 4, false);
        iType = jceinputstream.read(iType, 5, false);
        sShareUrl = jceinputstream.readString(6, false);
        bPublicAccountPush = jceinputstream.read(bPublicAccountPush, 7, false);
        sTopicStr = jceinputstream.readString(8, false);
        lBarId = jceinputstream.read(lBarId, 9, false);
        lVideoColor = jceinputstream.read(lVideoColor, 10, false);
        // The same lazy static-template pattern is used for every nested struct: create once, then
        // pass to read for that field's tag.
        if(null == cache_tVideoInf)
            cache_tVideoInf = new PostVideoInf();
        tVideoInf = (PostVideoInf)jceinputstream.read(cache_tVideoInf, 11, false);
        sShareTitle = jceinputstream.readString(12, false);
        if(null == cache_tLiveInfo)
            cache_tLiveInfo = new PostLiveInfo();
        tLiveInfo = (PostLiveInfo)jceinputstream.read(cache_tLiveInfo, 13, false);
        lMomId = jceinputstream.read(lMomId, 14, false);
        if(null == cache_tRedEnvlpInfo)
            cache_tRedEnvlpInfo = new PostRedEnvlpInfo();
        tRedEnvlpInfo = (PostRedEnvlpInfo)jceinputstream.read(cache_tRedEnvlpInfo, 15, false);
        sExtend = jceinputstream.readString(16, false);
        iPicNum = jceinputstream.read(iPicNum, 17, false);
    }

    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(tId, "tId");
        jcedisplayer.display(sContent, "sContent");
        jcedisplayer.display(tLocation, "tLocation");
        jcedisplayer.display(iCond, "iCond");
        jcedisplayer.display(vPics, "vPics");
        jcedisplayer.display(iType, "iType");
        jcedisplayer.display(sShareUrl, "sShareUrl");
        jcedisplayer.display(bPublicAccountPush, "bPublicAccountPush");
        jcedisplayer.display(sTopicStr, "sTopicStr");
        jcedisplayer.display(lBarId, "lBarId");
        jcedisplayer.display(lVideoColor, "lVideoColor");
        jcedisplayer.display(tVideoInf, "tVideoInf");
        jcedisplayer.display(sShareTitle, "sShareTitle");
        jcedisplayer.display(tLiveInfo, "tLiveInfo");
        jcedisplayer.display(lMomId, "lMomId");
        jcedisplayer.display(tRedEnvlpInfo, "tRedEnvlpInfo");
        jcedisplayer.display(sExtend, "sExtend");
        jcedisplayer.display(iPicNum, "iPicNum");
    }

    public UserId tId;
    public String sContent;
    public LocationInf tLocation;
    public int iCond;
    public ArrayList<String> vPics;
    public int iType;
    public String sShareUrl;
    public boolean bPublicAccountPush;
    public String sTopicStr;
    public long lBarId;
    public long lVideoColor;
    public PostVideoInf tVideoInf;
    public String sShareTitle;
    public PostLiveInfo tLiveInfo;
    public long lMomId;
    public PostRedEnvlpInfo tRedEnvlpInfo;
    public String sExtend;
    public int iPicNum;
    /**
     * These static templates are shared by all instances. readFrom creates them on demand and uses
     * them only to tell read what type to decode.
     */
    static UserId cache_tId;
    static LocationInf cache_tLocation;
    static ArrayList<String> cache_vPics;
    static PostVideoInf cache_tVideoInf;
    static PostLiveInfo cache_tLiveInfo;
    static PostRedEnvlpInfo cache_tRedEnvlpInfo;
}
