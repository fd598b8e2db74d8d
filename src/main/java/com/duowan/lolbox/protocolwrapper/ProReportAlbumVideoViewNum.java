/*
 * Reports viewing counts for an album through reportAlbumVideoViewNum on the moment servant. The
 * constructor fixes the album id, the number of videos viewed and the album's video count.
 * setParams copies all three, with the logged-in user id, into an AlbumVideoViewNumReq under tReq.
 * handle returns the result code.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.AlbumVideoViewNumReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProReportAlbumVideoViewNum extends ProtocolWrapper<Integer> {

    private long lAlbumId = 0;
    private int iVideoViewNum = 0;
    private int iAlbumVideoNum = 0;
    /**
     * The order is album id, then viewed count, then album video count. Both counts are plain
     * ints, so swapping them would not be caught at compile time.
     */
    public ProReportAlbumVideoViewNum(long albumId, int videoViewNum
            ,int albumVideoNum)
    {
        lAlbumId = albumId;
        iVideoViewNum = videoViewNum;
        iAlbumVideoNum = albumVideoNum;
    }
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "reportAlbumVideoViewNum";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParams(Map<String, Object> mParams) {
        AlbumVideoViewNumReq req = new AlbumVideoViewNumReq();
        req.tId = getLoginUserIdPriority();
        req.lAlbumId = lAlbumId;
        req.iVideoViewNum = iVideoViewNum;
        req.iAlbumVideoNum = iAlbumVideoNum;
        mParams.put("tReq", req);

    }
   
    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        // The reply body is never decoded.
        return iRet;
    }
}
