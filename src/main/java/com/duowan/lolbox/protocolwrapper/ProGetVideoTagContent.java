/*
 * Pulls the videos filed under one tag from the "moment" servant for a range of IDs. Both
 * constructors wrap their IDs in an IdRange. setParams sends that range with the tag and user in
 * "tReq", and handle decodes "tRsp" on a zero code. Only first pages are cached, with a key built
 * from the tag and the range start.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.IdRange;
import MDW.TagContentReq;
import MDW.TagContentRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * <p>
 * 拉取视频tag标签对应的视频列表内容
 * </p>
 *  
 */
public class ProGetVideoTagContent extends ProtocolWrapper<TagContentRsp>{
    
    
    private String tag; 
    private IdRange idRange;
    
    /**
     * A start ID a caller can pass to ask for the first page; shouldCache treats it the same as 0.
     */
    public static final long INIT_BEGIN_ID = -1;
    
    public long  lBeginId = 0; 
    public long  lEndId = 0;
    
    /**
     * Builds the range with the lEndId field, which is still 0 at this point, so the range is
     * (lBeginId, 0).
     */
    public ProGetVideoTagContent(String tag, long lBeginId ) {
        this.tag = tag; 
        this.lBeginId = lBeginId; 
        this.idRange = new IdRange(this.lBeginId, lEndId);
    }
    
    public ProGetVideoTagContent(String tag, long lBeginId , long lEndId) {
        this.tag = tag; 
        idRange = new IdRange(lBeginId, lEndId);
    }
    
    @Override
    public String getServantName() {
    	return "moment";
    }
    
    @Override
    public String getFuncName() {
        return "getVideoTagContent";
    }

    @Override
    public void setParams(Map<String, Object> map) {
    	TagContentReq req = new TagContentReq();
        req.tId = getLoginUserIdPriority(); 
        req.sTag = tag;
        req.tRange = idRange;
        map.put("tReq", req);
    }

    @Override
    protected TagContentRsp handle(DataFrom datafrom, Integer code, UniPacket packet) {
    	TagContentRsp getTagContentRsp = null;
        if(code != null && code == 0) {
        	getTagContentRsp = new TagContentRsp();
            getTagContentRsp = packet.getByClass("tRsp", getTagContentRsp);
        }
        
        return getTagContentRsp;
    }
    
    /*****************************缓存控制部分*****************************/
    /**
     * 仅缓存第一页
     */
    @Override
    protected boolean shouldCache() {
        // A range starting at 0 or at INIT_BEGIN_ID (-1) is cached. For example, a start of 120 is
        // not cached.
        return (idRange != null && idRange.lBeginId == 0) || (idRange.lBeginId == INIT_BEGIN_ID);
    }
    
    @Override
    protected String getCacheKey() {
        // Tag "abc" with start -1 gives the key "abc_-1".
        return tag + "_" + idRange.lBeginId;
    }
}
