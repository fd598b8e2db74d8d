/*
 * Sends an on/off push flag through "enablePush" on the "pushproxyui" servant at version 3,
 * putting the PushKey under "tKey" and the flag under "bEnable" as two separate parameters rather
 * than one request struct.
 */
package com.duowan.lolbox.protocolwrapper;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.jcegen.MDW.PushKey;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProEnablePush extends ProtocolWrapper<Integer>{
	private boolean bEnable = true;
	private PushKey pushKey = null;

	public ProEnablePush(boolean bEnable, PushKey pushKey) {
		this.bEnable = bEnable;
		this.pushKey = pushKey;
	}
	@Override
	public String getServantName() {
		return "pushproxyui";
	}

	@Override
	public String getFuncName() {
		return "enablePush";
	}
	@Override
	public int getVersion() {
		return 3;
	}

	
	@Override
	protected Integer handle(DataFrom datafrom, Integer result, UniPacket packet) {
		// Yields 0 on success and null for any other or missing code, so a non-null value means
		// success.
		return result != null && result == 0 ? result : null;
	}
	@Override
	public void setParams(Map<String, Object> params) {
		params.put("tKey", pushKey);
		params.put("bEnable", bEnable);
	}
}
