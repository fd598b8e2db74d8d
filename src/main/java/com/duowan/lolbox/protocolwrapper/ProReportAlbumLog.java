/*
 * Reports one album view to reportAlbumLog on the moment servant, tagged with the entry point it
 * was opened from. The constructor fixes the album id and the source code. setParams copies both,
 * with the logged-in user id, into an AlbumLogReq, and handle returns the result code only.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.AlbumLogReq;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProReportAlbumLog extends ProtocolWrapper<Integer> {

    /**
     * 来源：0-活动主入口，1-活动快拍页，2-快拍上传页
     */
    public static final int FROM_MAIN_INDEX = 0;
    public static final int FROM_QUICKCAM_INDEX = 1;
    public static final int FROM_QUICKCAM_ALBUM_INDEX = 2;

    private long lAlbumId = 0;
    /**
     * Meant to hold one of the FROM_ constants, but the constructor checks no range, so any int is
     * copied into iFrom unchanged.
     */
    private int iFrom = 0;
    
    public ProReportAlbumLog(long albumId, int from)
    {
        lAlbumId = albumId;
        iFrom = from;
    }
    @Override
    public String getServantName() {
        return "moment";
    }

    @Override
    public String getFuncName() {
        return "reportAlbumLog";
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setParams(Map<String, Object> mParams) {
        AlbumLogReq req = new AlbumLogReq();
        req.tId = getLoginUserIdPriority();
        req.lAlbumId = lAlbumId;
        req.iFrom = iFrom;
        mParams.put("tReq", req);

    }
   
    @Override
    protected Integer handle(DataFrom dataFrom, Integer iRet,UniPacket resPack) {
        // The response packet is ignored and only the result code is returned.
        return iRet;
    }
}
