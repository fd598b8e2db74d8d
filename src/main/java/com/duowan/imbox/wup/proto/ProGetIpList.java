/*
 * Requests the server-issued address lists from the "launch" servant and, on success, stores each
 * list in AddressManager under the network type captured when the request was built. setConfig
 * must run before handle, because it records the mNetworkType that handle uses as the storage key.
 * Nothing is stored when the code is null or nonzero, when the response has no list vector, or
 * when ImClient reports debug mode.
 */
package com.duowan.imbox.wup.proto;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.address.AddressManager;
import com.duowan.imbox.address.AddressType;
import com.duowan.imbox.gen.Comm.IpListReq;
import com.duowan.imbox.gen.Comm.IpListRsp;
import com.duowan.imbox.gen.Comm.ProxyList;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.utils.CommonUtils;
import com.duowan.imbox.wup.HttpCore;
import com.duowan.imbox.wup.WupConfig;
import com.duowan.imbox.wup.WupProtocol;
import com.duowan.jce.wup.UniPacket;

/**
 * 获取下发地址
 * 
 */
public class ProGetIpList extends WupProtocol<Integer> {

	/**
	 * Network type read from HttpCore in setConfig; it stays 0 if handle runs without a prior
	 * setConfig.
	 */
	private int mNetworkType = 0;

	@Override
	public void setConfig(WupConfig config) {
		config.servantName = "launch";
		config.funcName = "getIpList";

		IpListReq req = new IpListReq();
		req.iType = 1;
		req.yyuid = getYYuid();
		req.sAPN = CommonUtils.getCurrAPN();
		req.sNetType = CommonUtils.getCurrNetTypeName();

		// Captured when the request is built, so the addresses are filed under that network even
		// if it changes before the reply arrives.
		mNetworkType = HttpCore.getInstance().getNetworkType();

		config.setParam("tReq", req);
	}

	@Override
	protected Integer handle(Integer ret, UniPacket packet) {

		// A null or nonzero code is passed straight back, and no addresses are touched.
		if (ret == null || ret != 0) {
			return ret;
		}

		IpListRsp rsp = new IpListRsp();
		rsp = packet.getByClass("tRsp", rsp);
		if (rsp.vProxyLists == null) {
			return ret;
		}

		// In debug mode the response is decoded but no address is applied.
		if (ImClient.isDebug()) {
			return ret;
		}

		AddressManager addrManger = AddressManager.getInstance();
		for (ProxyList list : rsp.vProxyLists) {
			// Type 1 feeds WUP, 4 feeds IM and 3 feeds RES, each keyed by the captured network
			// type; type 5 is only logged, and any other type is skipped.
			switch (list.iType) {
			case 1:
				addrManger.setAddress(AddressType.WUP, mNetworkType,
						list.vProxyList);
				break;
			case 4:
				addrManger.setAddress(AddressType.IM, mNetworkType,
						list.vProxyList);
				break;
			case 5:
				if (list.vProxyList != null) {
					BoxLog.i("AddressSwitcher", "UDB 设置下发地址:" + list.vProxyList);
				}
				break;
			case 3:
				addrManger.setAddress(AddressType.RES, mNetworkType
						, list.vProxyList);
				break;
			default:
				break;
			}
		}

		return ret;
	}
}
