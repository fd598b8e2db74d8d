/*
 * Asks the "moment" servant's checkCreateBar function whether the logged-in user may create a bar,
 * and returns the sDesc text from the reply.
 */
package com.duowan.lolbox.protocolwrapper;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.ProtocolWrapper;

import java.util.Map;

public class ProCheckCreateBar extends ProtocolWrapper<String>{

	@Override
	public String getServantName() {
		return "moment";
	}

	@Override
	public String getFuncName() {
		return "checkCreateBar";
	}

	@Override
	public void setParams(Map<String, Object> params) {
		// The user ID is sent as a bare "tId" parameter, not wrapped in a request object.
		params.put("tId", getLoginUserIdPriority());
	}

	@Override
	protected String handle(DataFrom datafrom, Integer code, UniPacket packet) {
		String result = null;
		// Any non-null code leads to reading sDesc, so a description comes back for failures as
		// well as successes.
		if(code != null){
			String sDesc = "";
			result  = packet.getByClass("sDesc", sDesc);
		}
		return result;
	}

	@Override
	protected boolean shouldCache() {
		return false;
	}
	
}
