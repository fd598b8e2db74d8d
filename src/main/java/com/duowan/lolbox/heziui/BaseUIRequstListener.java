/*
 * Adapts network callbacks for these request classes: handleData passes a UniPacket's result code
 * to the subclass's handlData and routes everything else to error.
 */
package com.duowan.lolbox.heziui;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.net.IRequstListenser;
import com.duowan.lolbox.net.Request;
import com.duowan.mobile.utils.YLog;

abstract class BaseUIRequstListener implements IRequstListenser{
	

	@Override
	public boolean isRecycle() {
		return false;
	}


	@Override
	public void finish(Request request) {
	}

	/**
	 * A null or non-UniPacket result, a missing code, or an exception thrown here, including
	 * inside handlData, ends in error(request); isCache is not consulted.
	 */
	@Override
	public void handleData(Request request, Object result, boolean isCache) {
		try{
			if(result!=null&&result instanceof UniPacket){
				UniPacket packet=(UniPacket)result;
				Integer resultCode = packet.getByClass("", -1);
				if(resultCode==null) error(request);
				else handlData(resultCode,packet);
			}else{
				error(request);
			}
		}catch(Exception e){
			error(request);
			YLog.error(this, e);
		}
		
	}

	
	public abstract void handlData(int resultCode,UniPacket packet);

}
