package com.duowan.lolbox.protocolwrapper;

import MDW.MsgNumReq;
import MDW.MsgNumRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

/**
 * 获取消息个数
 * 
 */
public class ProGetMsgNum extends ProtocolWrapper<Integer> {

	/**
	 * Cache keys under which the last time returned by the server is kept for each counter source.
	 */
	public static final String MOMENT_MAIN_MSG_NUM_LAST_TIME="moment_main_msg_num_last_time";
	public static final String MOMENT_TAB_MSG_NUM_LAST_TIME="moment_tab_msg_num_last_time";
	public static final String MOMENT_FAVORE_ME_NUM_LAST_TIME="moment_favore_me_num_last_time";

	/**
	 * Counter sources; the int in brackets is sent as iSrc.
	 */
	public enum MsgNumSrc {
		MAIN(1), // 1：我的——消息通知
		TAB(2), // 2：圈子Tab——我关注的人发消息通知
		FAVOREME(3);// 3：被赞新增用户

		int value;

		MsgNumSrc(int value) {
			this.value = value;
		}
	}

	private int src;

	private int lastTime;

	/**
	 * Reads the stored last time for this source; a missing entry defaults to "0", and anything
	 * that fails to parse also gives 0.
	 */
	public ProGetMsgNum(MsgNumSrc src) {
		this.src = src.value;
		try {
			if(src==MsgNumSrc.MAIN){
				lastTime = Integer.valueOf(getParamFromCache(false, MOMENT_MAIN_MSG_NUM_LAST_TIME, "0"));
			}else if(src==MsgNumSrc.TAB){
				lastTime = Integer.valueOf(getParamFromCache(false, MOMENT_TAB_MSG_NUM_LAST_TIME, "0"));
			}else{
				lastTime = Integer.valueOf(getParamFromCache(false, MOMENT_FAVORE_ME_NUM_LAST_TIME, "0"));

			}

		} catch (Exception e) {
			lastTime = 0;
		}
	}

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "getMsgNum";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		MsgNumReq req = new MsgNumReq();
		req.tId = getLoginUserIdPriority();
		// The last time read in the constructor, so the server can count only messages after it.
		req.iLastTime = lastTime;
		req.iSrc = src;
		params.put("tReq", req);
	}

	@Override
	protected Integer handle(DataFrom from, Integer onlineStatus, UniPacket jceStruct) {
		Integer ret = null;
		if (onlineStatus != null && onlineStatus == 0) {
			MsgNumRsp rsp = new MsgNumRsp();
			rsp = jceStruct.getByClass("tRsp", rsp);
			// Stores the server time under the MAIN key.
			setParamToCache(false, MOMENT_MAIN_MSG_NUM_LAST_TIME, rsp.iTime + "");
			ret = rsp.iCount;
		}
		return ret;
	}

	@Override
	protected boolean shouldCache() {
		// Only the TAB counter is cached; src holds the int value, so it is compared with
		// TAB.value.
		return src == MsgNumSrc.TAB.value;
	}

}
