/*
 * Answers home-screen bridge queries by delegating to core lookups: the server host for an id, the
 * slip-channel parameters and the live core's business map.
 */
package com.yy.mobile.ui.ylink.bridge;

import com.yy.mobile.ylink.bridge.coreapi.HomeApi;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.LivingCoreConstant;
import com.garvato.core.channel.slipchannel.SlipParam;
import com.garvato.core.live.LiveCore.ILiveCore;
import com.garvato.core.slipchannel.ISlipChannelCore;

import java.util.HashMap;

public class HomeApiImp extends HomeApi {


	@Override
	public String getHostById(int serv) {
		return LivingCoreConstant.getServ(serv);
	}

	@Override
	public void setSlipParam() {
		// Each call passes a newly built default SlipParam with the value 16 as the first
		// argument.
		ICoreManager.getCore(ISlipChannelCore.class).setSlipParam(16, new SlipParam());
	}

	@Override
	public HashMap<String, String> getBizMap() {
		return CoreFactory.getCore(ILiveCore.class).getBizMap();
	}
}
