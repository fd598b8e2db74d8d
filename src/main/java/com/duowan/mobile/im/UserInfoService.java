/*
 * Handles user-protocol traffic. parse turns raw bytes into an IProto, and send passes it to a
 * dispatcher whose listeners are registered in the constructor, some by the user-data and
 * VIP-channel managers. The lifecycle hooks start the client utilities, initialize both managers
 * on init, and release them along with the IM session helper on release. VIP and channel lookups
 * by uid go to the VIP-channel manager. Static helpers build native portrait and online-status
 * requests and send them through the shared service registry, under which the class registers the
 * name "yyuser" when it is loaded.
 */
package com.duowan.mobile.im;

import com.duowan.mobile.im.manager.UserDataManager;
import com.duowan.mobile.im.manager.VipChannelManager;
import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.parser.UserProtoNative;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.protocol.IProto;
import com.duowan.mobile.protocol.ProtoDispatcher;
import com.duowan.mobile.service.BaseService;
import com.duowan.mobile.service.ServiceRegistry;
import com.duowan.mobile.utils.ClientUtils;
import com.duowan.mobile.utils.TextUtils2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicReference;

public class UserInfoService extends BaseService {
	YSmsService smsService = new YSmsService(this);

	private UserProtoParser protoParser = new UserProtoParser();
	private ProtoDispatcher protoDispatcher = new ProtoDispatcher();

	CopyOnWriteArraySet listeners = new CopyOnWriteArraySet();
	final AtomicReference holder = new AtomicReference();

	private InfoHandler handler = new InfoHandler(this);	
	private ClientConfigListener configListener;
	
	private UserDataManager userDataManager = new UserDataManager(this);
	private VipChannelManager vipChannelManager = new VipChannelManager(this);

	public UserInfoService() {
		// The managers add their handlers to the same dispatcher as the listeners below, so one
		// dispatch call can reach any of them.
		userDataManager.registerHandlers(protoDispatcher);
		vipChannelManager.registerHandlers(protoDispatcher);

		protoDispatcher.register(UserProtoParser.YYUserProto.Type.IM_UPDATE_MY_PORTRAIT1x1_ACK, new PortraitUpdateListener(this));
		protoDispatcher.register(UserProtoParser.YYUserProto.Type.FOLLOW_NOTICE, new FollowNoticeListener());
		protoDispatcher.register(UserProtoParser.YYUserProto.Type.IM_LOGIN_ACK, new LoginAckListener(this));
		protoDispatcher.register(UserProtoParser.YYUserProto.Type.CLIENT_CONFIG_ACK, configListener = new ClientConfigListener(this));
		protoDispatcher.register(UserProtoParser.YYUserProto.Type.KICK_SOME_CLIENT_ACK, new KickListener(this));
		protoDispatcher.register(UserProtoParser.YYUserProto.Type.GET_ONLINE_STATUS_ACK, new OnlineStatusListener(this));
	}

	@Override
	public final void onStart() {
		ClientUtils.init();
	}

	@Override
	public final void onStop() {
	}

	@Override
	public final void onInit() {
		vipChannelManager.init();
		userDataManager.init();
	}

	@Override
	public final void onRelease() {
		// Releases in the reverse order of onInit, then resets the IM session helper.
		userDataManager.release();
		vipChannelManager.release();
		com.duowan.mobile.im.helper.ImSessionHelper.reset();
	}

	@Override
	public final void send(IProto proto) {
		// Nothing is transmitted here; the already parsed message goes to the dispatcher holding
		// the listeners registered in the constructor.
		protoDispatcher.dispatch(proto);
	}

	@Override
	public final IProto parse(byte[] data) {
		return protoParser.doDataParser(data);
	}

	public final UserProtoParser.UserVipInfo getVipInfo(int uid) {
		return vipChannelManager.getVipInfo(uid);
	}

	public final UserInfo.UserChannelInfo getChannelInfo(int uid) {
		return vipChannelManager.getChannelInfo(uid);
	}
	
    public static void requestPortraits(List uids) {
    	// An empty list returns before any native request is built.
    	if (TextUtils2.isEmpty(uids)) {
    		return;
    	}
    	
		byte request[] = UserProtoNative.toImUserPortrait1x1Req(
				TextUtils2.toArray(uids), 0);
		ServiceRegistry.getInstance().send(request);
    }

    static {
		ServiceRegistry.register("yyuser");
	}
    
    public static void requestOnlineStatus() {
    	byte[] request = UserProtoNative.toGetOnlineStatusReq();
    	ServiceRegistry.getInstance().send(request);
    }
}
