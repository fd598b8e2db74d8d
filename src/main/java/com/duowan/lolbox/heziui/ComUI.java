/*
 * Static client calls for rankings, state info, online notifications and videos. Each call builds
 * a request struct, stores it under "tReq" in a packet whose function name selects the remote
 * call, and posts it through BaseUI.postData with an anonymous listener. On SUCCESS the listener
 * decodes "tRsp" and passes it, or a field of it, to the callback. A missing body becomes
 * UNKNOWN_ERROR, and other codes go to the listener base class's handlData. Every handler does
 * nothing when the callback is null, and some methods check the user id first and answer ERR_AUTH
 * synchronously without posting.
 */
package com.duowan.lolbox.heziui;

import MDW.ERankTimeFrame;
import MDW.ERankType;
import MDW.ERegionType;
import MDW.EVideoFrom;
import MDW.GameOnlineItem;
import MDW.GameOnlineListReq;
import MDW.GameOnlineListRsp;
import MDW.GetGameOnlineSettingReq;
import MDW.GetGameOnlineSettingRsp;
import MDW.GetStateInfoReq;
import MDW.GetStateInfoRsp;
import MDW.IdRange;
import MDW.LocationInf;
import MDW.RankTopNReq;
import MDW.RankTopNRsp;
import MDW.RankTopNRspV2;
import MDW.SetGameOnlineSettingReq;
import MDW.UpdateScoreRankLiteReq;
import MDW.UserId;
import MDW.VideoInfo;
import MDW.VideoListReq;
import MDW.VideoListRsp;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.heziui.callback.UISimpleCallback;
import com.duowan.lolbox.net.MdwRequest;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;
import java.util.List;

public class ComUI extends BaseUI {

	/**
	 * 获取分数排行榜
	 * @param userId 标识用户
	 * @param locationInf 位置信息
	 * @param beginId 开始id
	 * @param endId 结束id
	 * @param rankType 排行类型
	 * @param regionType 区域类型
	 * @param isAutoRegion 是否自动区域
	 * @param serverName 服务器名
	 * @param callback 回调方法
	 */
	public static void getScoreTopN(UserId userId,LocationInf locationInf,long beginId, long endId, 
			ERankType rankType, ERegionType regionType, boolean isAutoRegion, String serverName,UICallback<RankTopNRsp> callback){
		// Posts with the two-argument postData, so the callback runs on the UI thread, unlike most
		// methods below, which pass false. rankType and regionType must be non-null because
		// value() is called on both.
		UniPacket data=MdwRequest.obtainPacket();
		data.setFuncName("getScoreTopN");
		
		RankTopNReq req=new RankTopNReq();
		req.tUserId=userId;
		req.tLocationInf=locationInf;
		IdRange idRange=new IdRange();
		idRange.lBeginId=beginId;
		idRange.lEndId=endId;
		req.tRange=idRange;
		req.iRankType=rankType.value();
		req.iRegionType=regionType.value();
		// The flag is sent as an int: true becomes 1 and false becomes 0.
		req.iIsAutoRegion=isAutoRegion?1:0;
		// A null server name leaves the struct's own default in place.
		if(serverName!=null){
			req.sServerName=serverName;
		}
		
		data.put("tReq", req);
		postData(data, new UIRequstListenser(callback){

			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						RankTopNRsp rep=new RankTopNRsp();
						RankTopNRsp rsp =packet.getByClass("tRsp", rep);
						if (rsp != null) {
							callback.onResponse(code, rsp);
						} else {
							callback.onResponse(UNKNOWN_ERROR, null);
						}
					}else{
						super.handlData(code, packet);
					}
				}
			}
			
		});
	}

	/**
	 * Uses the same request struct and range as getScoreTopN plus iTimeFrame, but sends no server
	 * name and decodes the reply as RankTopNRspV2; iTimeFrame must be non-null.
	 */
	public static void getScoreTopNV2(UserId userId,LocationInf locationInf,long beginId, long endId, 
			ERankType rankType, ERegionType regionType, boolean isAutoRegion , ERankTimeFrame iTimeFrame, UICallback<RankTopNRspV2> callback){
		UniPacket data=MdwRequest.obtainPacket();
		data.setFuncName("getScoreTopNV2");
		
		RankTopNReq req=new RankTopNReq();
		req.tUserId=userId;
		req.tLocationInf=locationInf;
		IdRange idRange=new IdRange();
		idRange.lBeginId=beginId;
		idRange.lEndId=endId;
		req.tRange=idRange;
		req.iRankType=rankType.value();
		req.iRegionType=regionType.value();
		req.iIsAutoRegion=isAutoRegion?1:0;
		req.iTimeFrame = iTimeFrame.value();
		
		data.put("tReq", req);
		postData(data, new UIRequstListenser(callback){
			
			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						RankTopNRspV2 rep=new RankTopNRspV2();
						RankTopNRspV2 rsp =packet.getByClass("tRsp", rep);
						if (rsp != null) {
							callback.onResponse(code, rsp);
						} else {
							callback.onResponse(UNKNOWN_ERROR, null);
						}
					}else{
						super.handlData(code, packet);
					}
				}
			}
			
		});
	}
	
	/**
	 * Calls the remote "getStateInfo" function; its callback is not forced onto the UI thread, and
	 * each result code is written to the debug log.
	 */
	public static void getMomentAndGameGroupDescription(UserId userId, LocationInf locationInf, final UICallback<GetStateInfoRsp> callback) {
		UniPacket packet = MdwRequest.obtainPacket();
		packet.setFuncName("getStateInfo");
		GetStateInfoReq req = new GetStateInfoReq();
		req.tId = userId;
		req.tLocationInf = locationInf;
		packet.put("tReq", req);
		postData(packet, false, new UIRequstListenser(callback) {

			@Override
			public void handlData(int resultCode, UniPacket packet) {
				if (callback != null) {
					DWLogPrint.debug("code: " + resultCode);
					if (resultCode == SUCCESS) {
						GetStateInfoRsp rep = new GetStateInfoRsp();
						rep = packet.getByClass("tRsp", rep);
						if (rep != null) {
							callback.onResponse(resultCode, rep);
						} else {
							callback.onResponse(UNKNOWN_ERROR, null);
						}
					} else {
						super.handlData(resultCode, packet);
					}
				}
			}
		});
		
	}
	

	/**
	 * 更新分数排行榜（轻量级)
	 * @param userId 标识用户
	 * @param sId 排行项id
	 * @param score 按给前端的分数排一次序
	 * @param rankType 排行类型
	 * @param callback 回调方法
	 */
	public static void updateScoreRankLite(UserId userId,String sId,int score,ERankType rankType,final UISimpleCallback callback){
		// Sends the score without checking the user id and reports the raw result code for success
		// and failure alike, with no response body decoded.
		UniPacket data=MdwRequest.obtainPacket();
		data.setFuncName("updateScoreRankLite");
		UpdateScoreRankLiteReq updateScoreRankLiteReq=new UpdateScoreRankLiteReq();
		updateScoreRankLiteReq.tId=userId;
		updateScoreRankLiteReq.sId=sId;
		updateScoreRankLiteReq.uScore=score;
		updateScoreRankLiteReq.iRankType=rankType.value();
		data.put("tReq", updateScoreRankLiteReq);
		postData(data, false, new UISimpleRequstListenser(callback){

			@Override
			public void handlData(int resultCode, UniPacket packet) {
				if(callback!=null){
					callback.onResponse(resultCode);
				}
			}

		});
	}
	/**
	 * Variant that also records the video source; a null videoFrom leaves iFrom at the struct's
	 * default.
	 */
	public static void updateScoreRankLite(UserId userId,String sId,int score,ERankType rankType,EVideoFrom videoFrom,final UISimpleCallback callback){
		UniPacket data=MdwRequest.obtainPacket();
		data.setFuncName("updateScoreRankLite");
		UpdateScoreRankLiteReq updateScoreRankLiteReq=new UpdateScoreRankLiteReq();
		updateScoreRankLiteReq.tId=userId;
		updateScoreRankLiteReq.sId=sId;
		updateScoreRankLiteReq.uScore=score;
		updateScoreRankLiteReq.iRankType=rankType.value();
		if(videoFrom!=null){
			updateScoreRankLiteReq.iFrom = videoFrom.value();
		}
		data.put("tReq", updateScoreRankLiteReq);
		postData(data, false, new UISimpleRequstListenser(callback){

			@Override
			public void handlData(int resultCode, UniPacket packet) {
				if(callback!=null){
					callback.onResponse(resultCode);
				}
			}

		});
	}
	/**
	 * Variant that takes the source as a raw int, copied into iFrom without a range check.
	 */
	public static void updateScoreRankLite(UserId userId,String sId,int score,ERankType rankType,int videoFrom,final UISimpleCallback callback){
		UniPacket data=MdwRequest.obtainPacket();
		data.setFuncName("updateScoreRankLite");
		UpdateScoreRankLiteReq updateScoreRankLiteReq=new UpdateScoreRankLiteReq();
		updateScoreRankLiteReq.tId=userId;
		updateScoreRankLiteReq.sId=sId;
		updateScoreRankLiteReq.uScore=score;
		updateScoreRankLiteReq.iRankType=rankType.value();
		updateScoreRankLiteReq.iFrom = videoFrom;
		data.put("tReq", updateScoreRankLiteReq);
		postData(data, false, new UISimpleRequstListenser(callback){

			@Override
			public void handlData(int resultCode, UniPacket packet) {
				if(callback!=null){
					callback.onResponse(resultCode);
				}
			}

		});
	}
	
	/**
	 * 获取上线通知列表
	 * @param userId 标识用户
	 * @param callback 回调方法
	 */
	public static void getGameOnlineNotifyList(UserId userId,final UICallback<List<GameOnlineItem>> callback){
		// An id that fails cheackUserId, such as one with yyuid 0, yields ERR_AUTH with a null
		// list, and no request is sent.
		if(!cheackUserId(userId)){
			if(callback!=null) callback.onResponse(ERR_AUTH, null);
			return;
		}
		// The notification and video calls build their packet with obtainPacket("hezi") instead of
		// the no-argument form used by the ranking and state calls.
		UniPacket data=MdwRequest.obtainPacket("hezi");
		data.setFuncName("getGameOnlineNotifyList");
		GameOnlineListReq req=new GameOnlineListReq();
		req.tId=userId;
		data.put("tReq", req);
		postData(data, false, new UIRequstListenser(callback){

			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						GameOnlineListRsp rep=new GameOnlineListRsp();
						rep=packet.getByClass("tRsp", rep);
						if (rep != null) {
							// Only the item list reaches the callback; other response fields are
							// dropped.
							callback.onResponse(code, rep.vItems);
						} else {
							callback.onResponse(UNKNOWN_ERROR, null);
						}
					}else{
						super.handlData(code, packet);
					}
				}
			}
			
		});
	}
	
	
	/**
	 * 获取上线通知设置
	 * @param userId 标识用户
	 * @param callback 回调方法
	 */
	public static void getGameOnlineNotifySetting(UserId userId,final UICallback<Integer> callback){
		// The failure paths handled here report -1 as the setting: a failed id check and a missing
		// response body.
		if(!cheackUserId(userId)){
			if(callback!=null) callback.onResponse(ERR_AUTH, -1);
			return;
		}
		UniPacket data=MdwRequest.obtainPacket("hezi");
		GetGameOnlineSettingReq req=new GetGameOnlineSettingReq();
		req.tId=userId;
		data.setFuncName("getGameOnlineNotifySetting");
		data.put("tReq", req);
		postData(data, false, new UIRequstListenser(callback){

			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						GetGameOnlineSettingRsp rep=new GetGameOnlineSettingRsp();
						rep=packet.getByClass("tRsp",rep);
						if (rep != null) {
							callback.onResponse(code, rep.iSetting);
						} else {
							callback.onResponse(UNKNOWN_ERROR, -1);
						}
					}else{
						super.handlData(code, packet);
					}
				}
			}
		});
	}

	/**
	 * 修改上线通知设置
	 * @param userId 标识用户
	 * @param setting 设置值
	 * @param callback 回调方法
	 */
	public static void setGameOnlineNotifySetting(UserId userId,final int setting,final UICallback<Integer> callback){
		// The callback receives the requested setting, not a value from the response: on success
		// it echoes setting, and on a failed id check it returns setting with ERR_AUTH.
		if(!cheackUserId(userId)){
			if(callback!=null) callback.onResponse(ERR_AUTH, setting);
			return;
		}
		UniPacket data=MdwRequest.obtainPacket("hezi");
		data.setFuncName("setGameOnlineNotifySetting");
		SetGameOnlineSettingReq req=new SetGameOnlineSettingReq();
		req.tId=userId;
		req.iSetting=setting;
		data.put("tReq", req);
		postData(data, false, new UIRequstListenser(callback){

			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						// The response body is not decoded on success; only the result code is
						// checked.
						callback.onResponse(SUCCESS, setting);
					}else{
						super.handlData(code, packet);
					}
				}
			}
		});
	}
	
	/**
	 * Unlike the notification calls, this rejects only a null userId and does not require a
	 * positive yyuid. The separate yyuid argument is sent as lYyuid and names whose videos are
	 * requested, independent of the caller's id.
	 */
	public static void getVideoList(UserId userId, long yyuid, long beginId, final UICallback2<ArrayList<VideoInfo>, Long> callback){
		if(userId==null){
			if(callback!=null) callback.onResponse(ERR_AUTH, null, null);
			return;
		}
		UniPacket data=MdwRequest.obtainPacket("hezi");
		VideoListReq req=new VideoListReq();
		req.tId = userId;
		req.lYyuid = yyuid;
		req.lBeginId = beginId;
		data.setFuncName("getVideoList");
		data.put("tReq", req);
		postData(data, false, new UIRequstListenser2(callback){

			@Override
			public void handlData(int code,UniPacket packet) {
				if(callback!=null){
					if(code==SUCCESS){
						VideoListRsp rep=new VideoListRsp();
						rep=packet.getByClass("tRsp", rep);
						if (rep != null) {
							// The second callback value is lNextBeginId from the response, passed
							// alongside the video list; both are null when the body is missing.
							callback.onResponse(code, rep.vVideos, rep.lNextBeginId);
						} else {
							callback.onResponse(UNKNOWN_ERROR, null, null);
						}
					}else{
						super.handlData(code, packet);
					}
				}
			}
		});
	}
}
