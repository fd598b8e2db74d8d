package com.duowan.mobile.im.manager;

import com.duowan.mobile.im.UserInfoService;
import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.parser.UserProtoNative;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.service.ServiceNotifier;
import com.duowan.mobile.service.ServiceRegistry;

/**
 * The logged-in user's own data on the IM servers: asks for the user's profile when inited (over
 * the link, once a login made it) and keeps what comes back in ImManager's profile; posts the
 * outcome of a password change as event 402 under UserInfoService.
 */
public class UserDataManager {

	public static final int EVENT_CHANGE_PASSWORD = 402;

	private final UserInfoService service;

	public UserDataManager(UserInfoService service) {
		this.service = service;
	}

	public void registerHandlers(ProtoDispatcher dispatcher) {
		dispatcher.register(UserProtoParser.YYUserProto.Type.MY_INFO_ACK, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				UserProtoParser.MyInfoAck ack = (UserProtoParser.MyInfoAck) proto;
				if (ack.result == UserProtoParser.Result.SUCCESS && ack.my_detail != null) {
					setMyDetail(ack.my_detail);
				}
			}
		});
		dispatcher.register(UserProtoParser.YYUserProto.Type.CHANGE_PASSWORD_ACK, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				ServiceNotifier.sendMessage(service, EVENT_CHANGE_PASSWORD, ((UserProtoParser.ChangePasswordAck) proto).result);
			}
		});
		dispatcher.register(UserProtoParser.YYUserProto.Type.IM_USER_PORTRAIT1x1_ACK, new ProtoDispatcher.ProtoHandler() {
			@Override
			public void handle(IProto proto) {
				UserProtoParser.ImUserPortrait1x1Ack ack = (UserProtoParser.ImUserPortrait1x1Ack) proto;
				UserInfo me = ImManager.getInstance().getUserInfo();
				if (ack.portrait_list != null) {
					for (UserProtoParser.ImUserPortrait portrait : ack.portrait_list) {
						if (portrait.uid != null && portrait.uid == me.uid) {
							me.portraitUrl = portrait.portrait_url;
						}
					}
				}
			}
		});
	}

	static void setMyDetail(UserProtoParser.ImUserDetail detail) {
		UserInfo me = ImManager.getInstance().getUserInfo();
		if (detail.birthday != null) {
			me.birthday = detail.birthday;
		}
		UserProtoParser.ImUserInfo im = detail.im_user_info;
		if (im != null) {
			if (im.imid != null) {
				me.imid = im.imid;
			}
			if (im.signature != null) {
				me.signature = im.signature;
			}
			if (im.user_info != null) {
				if (im.user_info.uid != null) {
					me.uid = im.user_info.uid;
				}
				if (im.user_info.nickname != null) {
					me.nickName = im.user_info.nickname;
				}
			}
		}
	}

	public void init() {
		if (ServiceRegistry.getLoginService().isOnline()) {
			ServiceRegistry.getInstance().send(UserProtoNative.toMyInfoReq());
		}
	}

	/** Nothing of its own to free: the profile belongs to the session (see ImSessionHelper). */
	public void release() {
	}
}
