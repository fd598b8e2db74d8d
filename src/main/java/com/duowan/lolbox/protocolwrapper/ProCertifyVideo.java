/*
 * Sends a video certification request for the logged-in user through the "hezi2" servant's
 * certifyVideo function. The constructor takes nicknames, ID, contact accounts and two video
 * values, and setParams copies them into the request under "tReq". handle decodes the reply from
 * "tRsp".
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CertifyVideoReq;
import MDW.CertifyVideoRsp;

import android.text.TextUtils;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCertifyVideo extends ProtocolWrapper<CertifyVideoRsp>{

	private String nickName;
	private String authorName;
	private String id;
	private String mobile;
	private String qq;
	private String weixin;
	private String otherAccount;
	private String localVideo;
	private String seftVideo;
	
	public ProCertifyVideo(String nickName, String authorName, String id, String mobile, 
				String qq, String weixin, String otherAccount, String localVideo, String seftVideo){
		this.nickName = nickName;
		this.authorName = authorName;
		this.id = id;
		this.mobile = mobile;
		this.qq = qq;
		this.weixin = weixin;
		this.otherAccount = otherAccount;
		this.localVideo = localVideo;
		this.seftVideo = seftVideo;
	}
	
	@Override
	public String getFuncName() {
		return "certifyVideo";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		CertifyVideoReq req = new CertifyVideoReq();
		req.tId = getLoginUserIdPriority();
		req.sNickName = nickName;
		req.sName = authorName;
		req.sID = id;
		req.sMobile = mobile;
		req.sQQ = qq;
		req.sWeChat = weixin;
		req.sLocalVideo = localVideo;
		req.sSelfVideo = seftVideo;
		// The other-account field is set only when a non-empty value was given; otherwise the
		// request keeps the value the request class starts with.
		if (!TextUtils.isEmpty(otherAccount)) {
            req.sOtherAccount = otherAccount;
        }
		
		params.put("tReq", req);
	}
	
	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	protected CertifyVideoRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		CertifyVideoRsp result = null;
		// Any non-null code, including a failure, gives a decoded reply; only a null code gives
		// null.
		if(code != null){
			result = new CertifyVideoRsp();
			result = packet.getByClass("tRsp", result);
		}
		return result;
	}

}
