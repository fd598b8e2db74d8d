/*
 * Static wrappers for the gift-store remote calls: reading gift transaction records, the gift
 * list, the account balance, charm and the top-contributor ranking, and sending a gift. Each
 * method takes a packet from MdwRequest, names the remote function, fills a request object stored
 * under key tReq and posts it. The anonymous listener later reads the reply stored under tRsp and
 * hands it to the caller's callback. With a null callback the reply is dropped. In every method
 * but sendGift, a reply that cannot be read as the expected type is reported as code -1001 with
 * null data.
 */
package com.duowan.lolbox.heziui;

import MDW.DonateSenderDesc;
import MDW.EGetTopNConType;
import MDW.EGiftRecordType;
import MDW.EGiftType;
import MDW.GetAccountBalanceReq;
import MDW.GetAccountBalanceRsp;
import MDW.GetCharmReq;
import MDW.GetCharmRsp;
import MDW.GetGiftListReq;
import MDW.GetGiftListRsp;
import MDW.GetGiftTranRecordReq;
import MDW.GetGiftTranRecordRsp;
import MDW.GetTopNConReq;
import MDW.GetTopNConRsp;
import MDW.GiftDesc;
import MDW.RSGiftRecord;
import MDW.SendGiftReq;
import MDW.SendGiftRsp;
import MDW.UserId;

import com.duowan.jce.wup.UniPacket;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.net.MdwRequest;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;

/**
 * 赠送礼物
 */
public class YbStoreGiftUI extends BaseUI {

	/**
	 * 查询赠送礼物流水明细
	 * @param tId
	 * @param beginId
	 * @param giftRecordType
	 * @param callback
	 */
	public static void getGiftTranRecord(UserId tId, long beginId, EGiftRecordType giftRecordType, final UICallback2<ArrayList<RSGiftRecord>, Long> callback) {
		// There is no null check on tId here, unlike the other calls. giftRecordType must be
		// non-null, since value() is read from it to build the request.
		UniPacket packet = MdwRequest.obtainPacket();
		packet.setFuncName("getGiftTranRecord");
		GetGiftTranRecordReq req = new GetGiftTranRecordReq();
		req.tId = tId;
		req.lBeginId = beginId;
		req.iGiftRecordType = giftRecordType.value();
		packet.put("tReq", req);
		postData(packet, false, new UIRequstListenser2<ArrayList<RSGiftRecord>, Long>(callback) {

			@Override
			public void handlData(int code, UniPacket packet) {
				if (callback != null) {
					DWLogPrint.debug("code: " + code);
					if (code == 0) {
						GetGiftTranRecordRsp req = new GetGiftTranRecordRsp();
						req = packet.getByClass("tRsp", req);
						if (req == null) {
							// The -1L fills the next-id slot, so even an unreadable reply delivers
							// a non-null Long alongside the null records.
							callback.onResponse(-1001, null, -1L);
						} else {
							// lNextId is passed back together with the records, both taken
							// straight from the parsed reply.
							callback.onResponse(code, req.vRSGiftRecord, req.lNextId);
						}	
					} else {
						// Non-zero codes are not reported here but left to the UIRequstListenser2
						// base handling.
						super.handlData(code, packet);
					}
				}
			}
		});
	}

	/**
	 * 查询礼物清单
	 * @param tId
	 * @param giftType
	 * @param callback
	 */
	public static void getGiftList(UserId tId, EGiftType giftType, final UICallback<ArrayList<GiftDesc>> callback) {
		// When tId is null nothing is posted and the callback is never called, so a caller waiting
		// on it gets no reply. Each later method in this class uses the same guard.
		if (tId != null) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("getGiftList");
			GetGiftListReq req = new GetGiftListReq();
			req.tId = tId;
			req.iGiftType = giftType.value();
			packet.put("tReq", req);
			postData(packet, false, new UIRequstListenser<ArrayList<GiftDesc>>(callback) {

				@Override
				public void handlData(int code, UniPacket packet) {
					if (callback != null) {
						DWLogPrint.debug("code: " + code);
						if (code == 0) {
							GetGiftListRsp rsp = new GetGiftListRsp();
							rsp = packet.getByClass("tRsp", rsp);
							if (rsp == null) {
								callback.onResponse(-1001, null);
							} else {
								callback.onResponse(code, rsp.vGiftDesc);
							}
						} else {
							super.handlData(code, packet);
						}
					}
				}
			});
		}
	}

	/**
	 * 赠送礼物
	 * @param tId
	 * @param recvYyuid 接收礼物玩家
	 * @param giftId 礼物ID
	 * @param giftCount 礼物数量
	 * @param postscript 留言
	 * @param useHeziTicket 是否使用充值券
	 * @param momId 动态Id
	 * @param callback
	 */
	public static void sendGift(UserId tId, long recvYyuid, long giftId, int giftCount, String postscript, int useHeziTicket, long momId, final UICallback<SendGiftRsp> callback) {
		if (tId != null) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("sendGift");
			SendGiftReq req = new SendGiftReq();
			req.tId = tId;
			req.recvYyuid = recvYyuid;
			req.lGiftId = giftId;
			req.iGiftCount = giftCount;
			req.sPostscript = postscript;
			req.iUseHeziTicket = useHeziTicket;
			req.lMomId = momId;
			packet.put("tReq", req);
			postData(packet, false, new UIRequstListenser<SendGiftRsp>(callback) {

				@Override
				public void handlData(int code, UniPacket packet) {
					if (callback != null) {
						DWLogPrint.debug("code: " + code);
						// Unlike the other replies, the code is not checked here. Any non-null
						// packet is parsed and passed on with the raw code, so a failed send may
						// still deliver a parsed SendGiftRsp, and an unreadable reply delivers
						// null with that code.
						if (packet != null) {
							SendGiftRsp rsp = new SendGiftRsp();
							rsp = packet.getByClass("tRsp", rsp);
							callback.onResponse(code, rsp);
						} else {
							// A null packet still reaches the callback, carrying the original code
							// and no response object.
							callback.onResponse(code, null);
						}
					}
				}
			});
		}

	}

	/**
	 * 拉取账户余额
	 * @param tId
	 * @param callback
	 */
	public static void getAccountBalance(UserId tId, final UICallback<GetAccountBalanceRsp> callback) {
		if (tId != null) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("getAccountBalance");
			GetAccountBalanceReq req = new GetAccountBalanceReq();
			req.tId = tId;
			packet.put("tReq", req);
			postData(packet, false, new UIRequstListenser<GetAccountBalanceRsp>(callback) {

				@Override
				public void handlData(int code, UniPacket packet) {
					if (callback != null) {
						DWLogPrint.debug("code: " + code);
						if (code == 0) {
							GetAccountBalanceRsp req = new GetAccountBalanceRsp();
							req = packet.getByClass("tRsp", req);
							// Besides being reported as -1001, an empty reply is also logged as an
							// error. getCharm does the same.
							if (req == null) {
								callback.onResponse(-1001, null);
								DWLogPrint.error("rsp为空！");
							} else {
								callback.onResponse(code, req);
							}
						} else {
							super.handlData(code, packet);
						}
					}
				}
			});
		}
	}

	/**
	 * 查询用户魅力值
	 * @param tId
	 * @param yyuid
	 * @param callback
	 */
	public static void getCharm(UserId tId, long yyuid, final UICallback<GetCharmRsp> callback) {
		if (tId != null) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("getCharm");
			GetCharmReq req = new GetCharmReq();
			req.tId = tId;
			req.lYyuid = yyuid;
			packet.put("tReq", req);
			postData(packet, false, new UIRequstListenser<GetCharmRsp>(callback) {

				@Override
				public void handlData(int code, UniPacket packet) {
					if (callback != null) {
						DWLogPrint.debug("code: " + code);
						if (code == 0) {
							GetCharmRsp req = new GetCharmRsp();
							req = packet.getByClass("tRsp", req);
							if (req == null) {
								callback.onResponse(-1001, null);
								DWLogPrint.error("rsp为空！");
							} else {
								callback.onResponse(code, req);
							}
						} else {
							super.handlData(code, packet);
						}
					}
				}
			});
		}
	}

	/**
	 * 查询送礼排行
	 * @param tId
	 * @param yyuid
	 * @param iWhere
	 * @param callBack
	 */
	public static void getTopNContributor(UserId tId, long yyuid, EGetTopNConType iWhere, final UICallback<ArrayList<DonateSenderDesc>> callBack) {
		if (tId != null) {
			UniPacket packet = MdwRequest.obtainPacket();
			packet.setFuncName("getTopNContributor");
			GetTopNConReq req = new GetTopNConReq();
			req.tId = tId;
			// iWhere must be non-null, since its value() is read.
			req.iWhere = iWhere.value();
			req.lYyuid = yyuid;
			packet.put("tReq", req);
			postData(packet, false, new UIRequstListenser<ArrayList<DonateSenderDesc>>(callBack) {

				@Override
				public void handlData(int code, UniPacket packet) {
					// A non-zero code or a null packet goes to the base handler, which was built
					// with the same callback.
					if (callBack != null) {
						// Only this method also checks the packet for null before parsing; the
						// other reads parse on code 0 alone.
						if (code == 0 && packet != null) {
							GetTopNConRsp rsp = new GetTopNConRsp();
							rsp = packet.getByClass("tRsp", rsp);
							if (rsp == null) {
								callBack.onResponse(-1001, null);
							} else {
								callBack.onResponse(code, rsp.vSenderDesc);
							}
						} else {
							super.handlData(code, packet);
						}
					}
				}
			});
		}
	}

}
