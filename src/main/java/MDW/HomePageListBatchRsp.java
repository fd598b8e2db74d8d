/*
 * Carries a batched home-page response as a JCE struct: six HomePageItemInfo lists, a nested
 * NewsRsp and an Integer-to-Long map, each under its own numeric tag. writeTo emits each non-null
 * field under tags 0 to 6 in declaration order, and readFrom reads the same tags back, so the two
 * methods must keep the same tag-to-field mapping. readFrom relies on static cache_ prototypes to
 * tell the stream which element and struct types to decode. Those prototypes are built lazily on
 * first use and shared by every instance.
 */
package MDW;

import com.duowan.taf.jce.JceDisplayer;
import com.duowan.taf.jce.JceInputStream;
import com.duowan.taf.jce.JceOutputStream;
import com.duowan.taf.jce.JceStruct;
import com.duowan.taf.jce.JceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class HomePageListBatchRsp extends JceStruct
        implements Cloneable
{

    /**
     * Every field starts null, so a freshly built object writes no tags until fields are assigned
     * or read.
     */
    public HomePageListBatchRsp()
    {
        vFunctionSet = null;
        vVideoRecodSet = null;
        vMoreRecodSet = null;
        vBrilliantSet = null;
        tRsp = null;
        mReqTypeSet = null;
        vWonderfulSet = null;
    }

    /**
     * Stores the given references as they are, so the caller's lists and map are shared with this
     * object and later changes on either side show in both.
     */
    public HomePageListBatchRsp(ArrayList<HomePageItemInfo> functionSet, ArrayList<HomePageItemInfo> videoRecodSet, ArrayList<HomePageItemInfo> moreRecodSet, ArrayList<HomePageItemInfo> brilliantSet, NewsRsp newsrsp, Map<Integer, Long> reqTypeSet, ArrayList<HomePageItemInfo> wonderfulSet)
    {
        vFunctionSet = null;
        vVideoRecodSet = null;
        vMoreRecodSet = null;
        vBrilliantSet = null;
        tRsp = null;
        mReqTypeSet = null;
        vWonderfulSet = null;
        vFunctionSet = functionSet;
        vVideoRecodSet = videoRecodSet;
        vMoreRecodSet = moreRecodSet;
        vBrilliantSet = brilliantSet;
        tRsp = newsrsp;
        mReqTypeSet = reqTypeSet;
        vWonderfulSet = wonderfulSet;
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
            HomePageListBatchRsp homepagelistbatchrsp = (HomePageListBatchRsp)obj;
            // Two responses are equal only when all seven fields match under JceUtil.equals; the
            // checks run in declaration order and stop at the first mismatch.
            return JceUtil.equals(vFunctionSet, homepagelistbatchrsp.vFunctionSet) && JceUtil.equals(vVideoRecodSet, homepagelistbatchrsp.vVideoRecodSet) && JceUtil.equals(vMoreRecodSet, homepagelistbatchrsp.vMoreRecodSet) && JceUtil.equals(vBrilliantSet, homepagelistbatchrsp.vBrilliantSet) && JceUtil.equals(tRsp, homepagelistbatchrsp.tRsp) && JceUtil.equals(mReqTypeSet, homepagelistbatchrsp.mReqTypeSet) && JceUtil.equals(vWonderfulSet, homepagelistbatchrsp.vWonderfulSet);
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

    /**
     * Null fields are skipped rather than written, so the receiver finds those tags absent; tags 0
     * to 6 follow field order and must stay in step with readFrom.
     */
    public void writeTo(JceOutputStream jceoutputstream)
    {
        if(null != vFunctionSet)
            jceoutputstream.write(vFunctionSet, 0);
        if(null != vVideoRecodSet)
            jceoutputstream.write(vVideoRecodSet, 1);
        if(null != vMoreRecodSet)
            jceoutputstream.write(vMoreRecodSet, 2);
        if(null != vBrilliantSet)
            jceoutputstream.write(vBrilliantSet, 3);
        if(null != tRsp)
            jceoutputstream.write(tRsp, 4);
        if(null != mReqTypeSet)
            jceoutputstream.write(mReqTypeSet, 5);
        if(null != vWonderfulSet)
            jceoutputstream.write(vWonderfulSet, 6);
    }

    public void readFrom(JceInputStream jceinputstream)
    {
        // The reader needs a non-empty sample list to learn the element type, so the cache holds
        // one blank HomePageItemInfo; it is built only on the first call and reused afterwards.
        if(cache_vFunctionSet == null)
        {
            cache_vFunctionSet = new ArrayList<>();
            HomePageItemInfo functionItem = new HomePageItemInfo();
            cache_vFunctionSet.add(functionItem);
        }
        // The false argument marks tag 0 as optional, so a stream without it raises no error here.
        vFunctionSet = (ArrayList)jceinputstream.read(cache_vFunctionSet, 0, false);
        if(cache_vVideoRecodSet == null)
        {
            cache_vVideoRecodSet = new ArrayList<>();
            HomePageItemInfo videoRecodItem = new HomePageItemInfo();
            cache_vVideoRecodSet.add(videoRecodItem);
        }
        vVideoRecodSet = (ArrayList)jceinputstream.read(cache_vVideoRecodSet, 1, false);
        if(cache_vMoreRecodSet == null)
        {
            cache_vMoreRecodSet = new ArrayList<>();
            HomePageItemInfo moreRecodItem = new HomePageItemInfo();
            cache_vMoreRecodSet.add(moreRecodItem);
        }
        vMoreRecodSet = (ArrayList)jceinputstream.read(cache_vMoreRecodSet, 2, false);
        if(cache_vBrilliantSet == null)
        {
            cache_vBrilliantSet = new ArrayList<>();
            HomePageItemInfo brilliantItem = new HomePageItemInfo();
            cache_vBrilliantSet.add(brilliantItem);
        }
        vBrilliantSet = (ArrayList)jceinputstream.read(cache_vBrilliantSet, 3, false);
        // A blank NewsRsp serves as the type template for the nested struct under tag 4.
        if(cache_tRsp == null)
            cache_tRsp = new NewsRsp();
        tRsp = (NewsRsp)jceinputstream.read(cache_tRsp, 4, false);
        // For a map the reader takes the key and value types from a sample entry, so the cache
        // holds the single pair 0 -> 0L as a type template.
        if(cache_mReqTypeSet == null)
        {
            cache_mReqTypeSet = new HashMap<>();
            Integer reqTypeKey = Integer.valueOf(0);
            Long reqTypeValue = Long.valueOf(0L);
            cache_mReqTypeSet.put(reqTypeKey, reqTypeValue);
        }
        mReqTypeSet = (Map)jceinputstream.read(cache_mReqTypeSet, 5, false);
        // Same one-element template as the other lists, here for tag 6, the last field read.
        if(cache_vWonderfulSet == null)
        {
            cache_vWonderfulSet = new ArrayList<>();
            HomePageItemInfo wonderfulItem = new HomePageItemInfo();
            cache_vWonderfulSet.add(wonderfulItem);
        }
        vWonderfulSet = (ArrayList)jceinputstream.read(cache_vWonderfulSet, 6, false);
    }

    /**
     * Appends each field with its name at the given indent level, in tag order, so the output
     * lines up with the wire layout.
     */
    public void display(StringBuilder stringbuilder, int level)
    {
        JceDisplayer jcedisplayer = new JceDisplayer(stringbuilder, level);
        jcedisplayer.display(vFunctionSet, "vFunctionSet");
        jcedisplayer.display(vVideoRecodSet, "vVideoRecodSet");
        jcedisplayer.display(vMoreRecodSet, "vMoreRecodSet");
        jcedisplayer.display(vBrilliantSet, "vBrilliantSet");
        jcedisplayer.display(tRsp, "tRsp");
        jcedisplayer.display(mReqTypeSet, "mReqTypeSet");
        jcedisplayer.display(vWonderfulSet, "vWonderfulSet");
    }

    /**
     * Both name methods return the same package-qualified string.
     */
    public String className()
    {
        return "MDW.HomePageListBatchRsp";
    }

    public String fullClassName()
    {
        return "MDW.HomePageListBatchRsp";
    }

    /**
     * Static templates shared by all instances and filled only by readFrom; their contents
     * describe types, not decoded data.
     */
    static ArrayList<HomePageItemInfo> cache_vFunctionSet;
    static ArrayList<HomePageItemInfo> cache_vVideoRecodSet;
    static ArrayList<HomePageItemInfo> cache_vMoreRecodSet;
    static ArrayList<HomePageItemInfo> cache_vBrilliantSet;
    static NewsRsp cache_tRsp;
    static Map<Integer, Long> cache_mReqTypeSet;
    static ArrayList<HomePageItemInfo> cache_vWonderfulSet;
    /**
     * Public decoded fields; each readFrom call assigns every one of them again.
     */
    public ArrayList<HomePageItemInfo> vFunctionSet;
    public ArrayList<HomePageItemInfo> vVideoRecodSet;
    public ArrayList<HomePageItemInfo> vMoreRecodSet;
    public ArrayList<HomePageItemInfo> vBrilliantSet;
    public NewsRsp tRsp;
    public Map<Integer, Long> mReqTypeSet;
    public ArrayList<HomePageItemInfo> vWonderfulSet;
}
