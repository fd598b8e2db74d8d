/*
 * Requests a page of micro videos from the "moment" servant with the call "getMicroVideoList". The
 * list is filtered by a condition code and optionally by one user's yyuid. All constructors lead
 * into the private one. The count/cond forms start at INIT_BEGIN_ID with no user filter, and the
 * user form fixes cond to 5. For cond 2 the request also carries the cached location when one is
 * available, and the reply is decoded from "tRsp" only for result code 0 with a non-null packet.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.LocationInf;
import MDW.MicroVideoListReq;
import MDW.MicroVideoListRsp;

import com.baidu.location.BDLocation;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.utils.LocationUtil;

import java.util.Map;

public class ProGetMicroVideoList extends ProtocolWrapper<MicroVideoListRsp> {

    /**
     * The begin id that marks the first page; it is the only value shouldCache accepts.
     */
    public static final long INIT_BEGIN_ID = -1;
    public long beginId = 0;
    public long endId = 0;
    private int count;
    private int cond;
    
    /**
     * Zero means no user filter, which also leaves yyuid out of the cache key.
     */
    public long yyuid;

	private ProGetMicroVideoList(int count, int cond, long beginId, long yyuid) {
        this.count = count;
        this.cond = cond;
        this.beginId = beginId;
        this.yyuid = yyuid;
    }
    public ProGetMicroVideoList(int count, int cond) {
        this(count, cond, INIT_BEGIN_ID);
    }

    public ProGetMicroVideoList(int count, int cond, long beginId) {
        this(count, cond, beginId, 0);
    }
    
    /**
     * User-filtered form; cond is fixed to 5 here.
     */
    public ProGetMicroVideoList(int count,  long beginId, long yyuid) {
        this(count, 5, beginId, yyuid);
    }

    @Override
    public String getFuncName() {
        return "getMicroVideoList";
    }
    
    @Override
    protected boolean shouldCache() {
    	// Only the first page is cached.
    	return beginId == INIT_BEGIN_ID ; 
    }

    @Override
    protected String getCacheKey() {
    	// The key holds cond, plus yyuid when a user filter is set.
    	return yyuid == 0 ? "getMicroVideoList"+cond : "getMicroVideoList"+cond+"_"+yyuid ; 
    }

    @Override
    public void setParams(Map<String, Object> m) {
        MicroVideoListReq req = new MicroVideoListReq();
        req.tId = getLoginUserIdPriority();
        req.iCount = count;
        req.iCond = cond;
        req.lBeginId = beginId;
        req.lYyuid = yyuid; 
        
        // 条件为2时附带当前位置
        if(cond == 2){
        	// A null location leaves tLocation unset, and the request still goes out without
        	// coordinates.
        	BDLocation bduser = LocationUtil.getInstance().getLocCachePriority();
            if(bduser != null){
            	LocationInf locationInf = new LocationInf();
            	locationInf.dLat = bduser.getLatitude();
            	locationInf.dLng = bduser.getLongitude();
            	req.tLocation = locationInf;
            }
        }
        m.put("tReq", req);
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    protected MicroVideoListRsp handle(DataFrom from, Integer result, UniPacket packet) {
        MicroVideoListRsp rsp = null;
            // The null-packet check means a success code with no packet yields null instead of
            // throwing on getByClass.
            if (result != null && result == 0 && packet != null) {
                MicroVideoListRsp req = new MicroVideoListRsp();
                rsp = packet.getByClass("tRsp", req);
            }
        return rsp;
    }
}
