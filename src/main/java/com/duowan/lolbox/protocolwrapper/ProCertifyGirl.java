/*
 * Sends a certification request for the logged-in user through the "hezi2" servant's certifyGirl
 * function. The request carries the ID string, an image URL and a video URL, all given to the
 * constructor. handle returns the decoded reply.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.CertifyGirlReq;
import MDW.CertifyGirlRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCertifyGirl extends ProtocolWrapper<CertifyGirlRsp>{

	private String identification;
	private String picUri;
	private String videoUri;
	
	public ProCertifyGirl(String identification, String picUri, String videoUri){
		this.identification = identification;
		this.picUri = picUri;
		this.videoUri = videoUri;
	}
	
	@Override
	public String getFuncName() {
		return "certifyGirl";
	}

	@Override
	public String getServantName() {
		return "hezi2";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		CertifyGirlReq req = new CertifyGirlReq();
		req.sID = identification;
		req.sIdImgUrl = picUri;
		req.sVideoUrl = videoUri;
		req.tId = getLoginUserIdPriority();
		
		params.put("tReq", req);
	}

	@Override
	protected CertifyGirlRsp handle(DataFrom datafrom, Integer code,
			UniPacket packet) {
		CertifyGirlRsp result = null;
		// The reply is decoded whenever a code is present, so both failures and successes come
		// back as a reply; only a null code gives null.
		if(code != null){
			result = new CertifyGirlRsp();
			result = packet.getByClass("tRsp", result);
		}
		return result;
	}
	
}
