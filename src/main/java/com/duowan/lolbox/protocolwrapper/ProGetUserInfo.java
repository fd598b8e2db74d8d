/*
 * Loads a UserProfile for one yyuid, either from the local BoxUserInfo table or from
 * "getUserInfo". A network result with code 0 is written back to that table, keeping the relation
 * already stored for the user. A UserInfoChangeEvent is then posted on the default EventBus when
 * the write reports rows changed.
 */
package com.duowan.lolbox.protocolwrapper;

import MDW.UserProfile;

import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class ProGetUserInfo extends ProtocolWrapper<UserProfile> {
	private long yyuid;
	
	public ProGetUserInfo(long yyuid) {
		this.yyuid = yyuid;
	}
	/**
	 * getUserInfo的接口名
	 */
	@Override
	public String getFuncName() {
		return "getUserInfo";
	}


	@Override
	public void setParams(Map<String, Object> params) {
		// The values go straight into params as "tId" and "yyuid" rather than being wrapped in a
		// request struct under "tReq".
		params.put("tId", getLoginUserIdPriority());
		params.put("yyuid", yyuid);
	}

	@Override
	protected UserProfile handle(DataFrom dataFrom, Integer requestCode, UniPacket uniPacket) {
		UserProfile rsp = null;
		if(dataFrom == DataFrom.DB){
			// The DB path reads the row for yyuid; a missing row leaves the result null.
			BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(this.yyuid);
			if(boxUserInfo != null){
			rsp = boxUserInfo.getUserProfile();
			}
		}else{
			if (requestCode != null && requestCode == 0) {
				rsp = new UserProfile();
				rsp = uniPacket.getByClass("tProfile", rsp);
				
				//更新Db
				BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().toBoxUserInfo(rsp, null);
				// The relation comes from the row currently stored for yyuid and is set on the new
				// row before the replace.
				Integer relation = ImDBManager.getInstance().boxUserInfoDao().getRelation(yyuid);
				boxUserInfo.setRelation(relation);
				
				// The event is posted only when insertOrReplace returns a count above 0.
				if (ImDBManager.getInstance().boxUserInfoDao().insertOrReplace(boxUserInfo) > 0) {
					//用户信息改变
					EventBus.getDefault().post(new UserInfoChangeEvent(boxUserInfo));
				}
			}
		}
		
		return rsp;
	}
}
