/*
 * Registers four dispatcher handlers: a VIP list and a VIP change notice store grades, while a
 * channel change notice and a successful channel query ack store channel entries. Both maps are
 * concurrent and keyed by uid, so a later entry replaces an earlier one and getters may run on any
 * thread, returning null for an unknown uid. init does nothing, and release empties both maps.
 */
package com.duowan.mobile.im.manager;

import com.duowan.mobile.im.UserInfoService;
import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Users' VIP grades and the channels they are in, as the IM servers tell them, by uid; forgotten
 * on release.
 */
public class VipChannelManager {

	private final Map<Integer, UserProtoParser.UserVipInfo> vipInfos = new ConcurrentHashMap<Integer, UserProtoParser.UserVipInfo>();
	private final Map<Integer, UserInfo.UserChannelInfo> channelInfos = new ConcurrentHashMap<Integer, UserInfo.UserChannelInfo>();

	public VipChannelManager(UserInfoService service) {
	}

	public void registerHandlers(ProtoDispatcher dispatcher) {
		dispatcher.register(UserProtoParser.YYUserProto.Type.IM_VIP_LIST, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				UserProtoParser.ImVipList list = (UserProtoParser.ImVipList) proto;
				if (list.user_vip_infos != null) {
					for (UserProtoParser.UserVipInfo info : list.user_vip_infos) {
						putVipInfo(info);
					}
				}
			}
		});
		dispatcher.register(UserProtoParser.YYUserProto.Type.IM_USER_VIP_CHANGE_NOTIFY, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				putVipInfo(((UserProtoParser.ImUserVipChangeNotify) proto).user_vip_info);
			}
		});
		dispatcher.register(UserProtoParser.YYUserProto.Type.IM_USER_CHANNEL_CHANGED, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				UserProtoParser.ImUserChannelChanged changed = (UserProtoParser.ImUserChannelChanged) proto;
				putChannelInfo(changed.uid, changed.sid, changed.description);
			}
		});
		dispatcher.register(UserProtoParser.YYUserProto.Type.IM_QUERY_USER_CHANNEL_ACK, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				UserProtoParser.ImQueryUserChannelAck ack = (UserProtoParser.ImQueryUserChannelAck) proto;
				// A failed or empty query ack changes nothing; entries already stored stay.
				if (ack.result == UserProtoParser.ImQueryUserChannelAck.Result.SUCCESS && ack.channel_data != null) {
					for (UserProtoParser.ImQueryUserChannelAck.ChannelData data : ack.channel_data) {
						putChannelInfo(data.uid, data.sid, data.description);
					}
				}
			}
		});
	}

	/**
	 * Entries without a uid are dropped, since ConcurrentHashMap rejects null keys; a clone is
	 * stored rather than the parsed object.
	 */
	void putVipInfo(UserProtoParser.UserVipInfo info) {
		if (info != null && info.uid != null) {
			vipInfos.put(info.uid, info.clone());
		}
	}

	void putChannelInfo(Integer uid, Integer sid, String description) {
		if (uid != null) {
			UserInfo.UserChannelInfo info = new UserInfo.UserChannelInfo();
			info.uid = uid;
			// A missing sid becomes 0 and a missing description stays null; each call builds a
			// fresh entry, so nothing of the previous one for the uid is kept.
			info.sid = sid == null ? 0 : sid;
			info.description = description;
			channelInfos.put(uid, info);
		}
	}

	public void init() {
	}

	/**
	 * Clears both maps, so lookups after release return null until the servers send data again.
	 */
	public void release() {
		vipInfos.clear();
		channelInfos.clear();
	}

	public UserProtoParser.UserVipInfo getVipInfo(int uid) {
		return vipInfos.get(uid);
	}

	public UserInfo.UserChannelInfo getChannelInfo(int uid) {
		return channelInfos.get(uid);
	}
}
