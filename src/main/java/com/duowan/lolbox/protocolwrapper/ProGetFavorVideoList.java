/*
 * Fetches a page of the login user's favourite videos from the moment servant, starting at the id
 * given to the constructor. handle decodes "tRsp" when ret is 0, and results are keyed by Tag plus
 * the yyuid from ImClient.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.FavorVideoListReq;
import MDW.FavorVideoListRsp;

import com.duowan.imbox.ImClient;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 查询收藏的视频
 */
public class ProGetFavorVideoList extends ProtocolWrapper<FavorVideoListRsp> {

    /**
     * Public prefix of this wrapper's cache key.
     */
    public static final String Tag = "ProGetFavorVideoList_";

    private long mNextBeginId;

    public ProGetFavorVideoList(long nextBeginId) {
        this.mNextBeginId = nextBeginId;
    }

    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "getFavorVideoList";
    }

    @Override
    public void setParams(Map<String, Object> params) {
        FavorVideoListReq req = new FavorVideoListReq();
        req.lBeginId = mNextBeginId;
        req.tId = getLoginUserIdPriority();
        params.put("tReq", req);
    }

    @Override
    protected String getCacheKey() {
        // yyuid 1001 gives "ProGetFavorVideoList_1001". mNextBeginId is not part of the key, so
        // every page shares it.
        return Tag + ImClient.getYYuid();
    }

    @Override
    protected FavorVideoListRsp handle(DataFrom datafrom, Integer ret, UniPacket pkt) {
        FavorVideoListRsp rsp = null;
        if (ret != null && ret == 0) {
            FavorVideoListRsp r = new FavorVideoListRsp();
            rsp = pkt.getByClass("tRsp", r);
        }
        return rsp;
    }

}
