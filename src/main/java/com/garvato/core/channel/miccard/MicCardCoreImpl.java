/*
 * Sends mic card queries, receives their responses as core events, keeps the last URL read and
 * reports results to IMicCardClient listeners. The constructor registers this object as a client
 * and registers the request/response pair, and both must happen before a response can reach
 * onReceive. Each response is reduced to at most one URL. A zero uid triggers an immediate
 * callback with an empty list.
 */
package com.garvato.core.channel.miccard;

import android.text.TextUtils;

import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 麦卡管理中心
 * */
public class MicCardCoreImpl extends AbstractBaseCore implements IMicCardCore{

	/**
	 * Reset to empty by clear and by a zero-uid request; it keeps its previous value when no map
	 * in a response has a matching key.
	 */
	private String micCardUrl = "";

	public MicCardCoreImpl(){
		CoreManager.addClient(this);
		MicCardProtocol.registerProtocols();
	}

	@CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol packet){
		// Only the mic card response matches both types; any other packet is ignored here.
		if (packet.getMaxType().equals(MicCardProtocol.MsgMaxType.MSG_MAX_MOBILE_USERINFO)
				&& packet.getMinType().equals(MicCardProtocol.queryMicCardRsp.sMinType)) {
			MicCardProtocol.queryMicCardRsp queryMicCardRsp = (MicCardProtocol.queryMicCardRsp)packet;
			List<Map<Uint32, String>> micCarInfo = queryMicCardRsp.maiCardInfo;
			List<String> micCardList = new ArrayList<>();
			int i = 1;
			Iterator<Map<Uint32, String>> iterator = micCarInfo.iterator();
			// 依次查找第 i 个映射中键为 i 的地址，取第一个非空值
			while (iterator.hasNext()){
				Map<Uint32, String> mp = iterator.next();
				// For [{1:""}, {2:"b"}] the first map has key 1 but an empty value, so i becomes
				// 2, the second map yields "b", and the loop stops with a one-element list.
				if(mp.containsKey(new Uint32(i))){
					micCardUrl = mp.get(new Uint32(i));
					if(!TextUtils.isEmpty(micCardUrl)){
						micCardList.add(micCardUrl);
						break;
					}
				}
				i++;
			}
			MLog.info("MicCardCoreImpl", "micCardUrl = " + micCardUrl);
			// The third argument is the anchor id taken from the response, not the uid the caller
			// passed in.
			notifyClients(IMicCardClient.class, "onQueryMicCard", new Object[]{
					queryMicCardRsp.topCid.longValue(),
					queryMicCardRsp.subCid.longValue(),
					queryMicCardRsp.anchorId.longValue(),micCardList});
		}
	}

	@Override
	public void reqQueryMicCard(long topCid, long subCid,long selfUid) {
		MLog.info("MicCardCoreImpl", "topCid = " + topCid + " subCid = " + subCid + " anchorId = " + selfUid);
		// There is no return here, so the request below is still sent and a reply can produce a
		// second callback.
		if (selfUid == 0) {
			micCardUrl = "";
			notifyClients(IMicCardClient.class, "onQueryMicCard",new Object[]{
					topCid,
					subCid,
					selfUid, new ArrayList<String>()});
		}
		MicCardProtocol.queryMicCardReq queryMicCardReq = new MicCardProtocol.queryMicCardReq();
		queryMicCardReq.topCid = Uint32.toUInt(topCid);
		queryMicCardReq.subCid = Uint32.toUInt(subCid);
		queryMicCardReq.anchorId = Uint32.toUInt(selfUid);
		sendEntRequest(queryMicCardReq);
	}

	@Override
	public String getMicCardUrl() {
		return micCardUrl;
	}

	@Override
	public void clear() {
		micCardUrl = "";
	}
}
