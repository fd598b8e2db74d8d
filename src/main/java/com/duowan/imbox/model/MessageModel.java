/*
 * Stores, sends and receives the chat traffic of the IM client: one-to-one, group, chat-room,
 * public-account, system and live-barrage messages. Outgoing messages are first written to their
 * DAO table and announced on the EventBus. They are then wrapped in a PushCmdC2S_Request and
 * dispatched through TaskDispatcher, keyed by a millisecond request id, and the response callback
 * writes the final state back to the row and posts a state event. Incoming push packs arrive in
 * onReceive and are sorted by app id and message type into per-kind lists; each kind is stored in
 * a transaction with duplicates filtered, enriched with user or group info, posted as receive
 * events, and the pack's ids are acknowledged afterwards. System messages fan out to listeners
 * registered per type, including the one init registers for public, gift, bar and comment notices,
 * while the query helpers page stored history, move received rows to the read state and resend
 * rows still in state 0.
 */
package com.duowan.imbox.model;

import MDW.BarMsg;
import MDW.MomentCommentMsg;
import MDW.PublicMsg;
import MDW.PublicMsgIDList;
import MDW.RSGiftRecord;
import MDW.SysMsg;

import android.content.ContentValues;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.duowan.imbox.HostApi;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BarNotifyMessage;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.db.GroupMessageDao;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.LiveBarrageMessage;
import com.duowan.imbox.db.PublicMessage;
import com.duowan.imbox.db.PublicMessageDao;
import com.duowan.imbox.db.RoomMessage;
import com.duowan.imbox.db.RoomMessageDao;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.db.SingleMessageDao;
import com.duowan.imbox.db.SystemMessage;
import com.duowan.imbox.db.SystemMessageDao;
import com.duowan.imbox.event.ConnectStateEvent;
import com.duowan.imbox.event.DeleteChatMessageEvent;
import com.duowan.imbox.event.GroupMessageStateEvent;
import com.duowan.imbox.event.ReceiveBarNotifyMessageEvent;
import com.duowan.imbox.event.ReceiveGroupMessageEvent;
import com.duowan.imbox.event.ReceiveLiveBarrageMessageEvent;
import com.duowan.imbox.event.ReceiveMomentCommentMsgEvent;
import com.duowan.imbox.event.ReceivePublicMessageEvent;
import com.duowan.imbox.event.ReceiveRoomMessageEvent;
import com.duowan.imbox.event.ReceiveSingleMessageEvent;
import com.duowan.imbox.event.RedEnvelopObtainEnvent;
import com.duowan.imbox.event.RoomMessageStateEvent;
import com.duowan.imbox.event.SendGroupMessageEvent;
import com.duowan.imbox.event.SendRoomMessageEvent;
import com.duowan.imbox.event.SendSingleMessageEvent;
import com.duowan.imbox.event.SingleMessageStateEvent;
import com.duowan.imbox.gen.Comm.AckRsp;
import com.duowan.imbox.gen.Comm.LocationInfo;
import com.duowan.imbox.gen.Comm.MsgChat;
import com.duowan.imbox.gen.Comm.MsgChatRoom;
import com.duowan.imbox.gen.Comm.MsgContent;
import com.duowan.imbox.gen.Comm.MsgGroup;
import com.duowan.imbox.gen.Comm.MsgLiveBarrage;
import com.duowan.imbox.gen.Comm.MsgLiveInfoType;
import com.duowan.imbox.gen.Comm.MsgObtainRedEnvelopeType;
import com.duowan.imbox.gen.Comm.MsgRsp;
import com.duowan.imbox.gen.Comm.PushCmdC2S_Request;
import com.duowan.imbox.gen.Comm.PushCmdCOM_AckPack;
import com.duowan.imbox.gen.Comm.PushCmdCOM_MessagePack;
import com.duowan.imbox.gen.Comm.PushCmdS2C_Response;
import com.duowan.imbox.gen.Comm.PushCommonMessage;
import com.duowan.imbox.gen.Comm.SysNotify;
import com.duowan.imbox.message.MediaMessageContent;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageUtils;
import com.duowan.imbox.task.RequestCallback;
import com.duowan.imbox.task.RequestTask;
import com.duowan.imbox.task.TaskDispatcher;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.task.TaskState;
import com.duowan.imbox.task.TaskType;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.wup.WupCallback;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProGetPublicMsg;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.taf.jce.JceInputStream;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Extends BaseModel, which supplies getModel, send and the init, onLogin and onLogout hooks
 * overridden below; getReceiveType lists the two packet types, 7 and 13, that onReceive handles.
 */
public class MessageModel extends BaseModel {

	/**
	 * Log tag used by the receive paths; other log calls in this class pass this or the class
	 * object instead.
	 */
	private final String TAB = "MessageModel";
	
	/**
	 * Collaborator models are resolved lazily through getModel by the getters below and cached
	 * here; code should go through the getters, because these fields stay null until first use.
	 */
	private SimpleLoginModel loginModel = null;
	private UserModel userModel = null;
	private GroupModel groupModel = null;
	private ImClient.LocationProvider locationProvider = null;
	/**
	 * Single slot: adding a notify listener replaces the previous one, and
	 * receiveSystemNotifyMessage delivers only if a listener is set at the moment of delivery.
	 */
	private SystemNotifyMessageListener systemNotifyListener;
	/**
	 * Maps a system message type to the set of listeners for it; because the value is a HashSet,
	 * registering the same listener twice for one type still gives one call per message.
	 */
	private SparseArray<HashSet<SystemMessageListener>> systemMessageListeners = new SparseArray<HashSet<SystemMessageListener>>();
	private SimpleLoginModel getLoginModel() {
		if (null == loginModel) {
			loginModel = getModel(SimpleLoginModel.class);
		}
		return loginModel;
	}
	
	private UserModel getUserModel() {
		if (null == userModel) {
			userModel = getModel(UserModel.class);
		}
		return userModel;
	}
	
	private GroupModel getGroupModel() {
		if (null == groupModel) {
			groupModel = getModel(GroupModel.class);
		}
		return groupModel;
	}

	/**
	 * Registers the listener under each given type, creating the set for a type on first use. A
	 * null listener or a null or empty type list is ignored; one listener may sit under many types
	 * and is then called once for each matching message, with the type passed in.
	 */
	public void addSystemMessageListener(SystemMessageListener listener, int ... types) {
		if(listener != null && types != null && types.length != 0){
			for(int type : types){
				HashSet<SystemMessageListener> listeners = systemMessageListeners.get(type);
				if(listeners == null){
					listeners = new HashSet<SystemMessageListener>();
					systemMessageListeners.put(type, listeners);
				}
				listeners.add(listener);
			}
		}
	}

	/**
	 * Removes the listener from every type's set; sets that become empty stay in the array, which
	 * is harmless because receiveSystemMessage only iterates whatever set it finds.
	 */
	public void removeSystemMessageListener(SystemMessageListener listener){
		int size = systemMessageListeners.size();
		for(int i = 0; i < size; ++i){
			HashSet<SystemMessageListener> listeners = systemMessageListeners.valueAt(i);
			if(listeners != null && listeners.size() > 0){
				listeners.remove(listener);
			}
		}
	}
	
	public void addSystemNotifyMessageListener(SystemNotifyMessageListener listener) {
		this.systemNotifyListener = listener;
	}
	
	public void removeSystemNotifyMessageListener() {
		this.systemNotifyListener = null;
	}
	
	/**
	 * Inserts an outgoing one-to-one message as if it had been sent, without any network call, and
	 * returns its row id or -1. Media content is refused because it would need an upload. The
	 * first login check only logs; the combined check that follows is what stops a call made with
	 * no logged-in user.
	 */
	public long simulateSendSingleMessage(long receiverId, MessageContent content) {
        long time = System.currentTimeMillis();
        // The request id is the creation time in milliseconds, so the same value identifies the
        // message locally and serves as its time.
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		}
		
		long id = -1;
		if (senderId <= 0|| receiverId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送单聊消息，相关输入数据异常");
		} else if (content instanceof MediaMessageContent) {
			BoxLog.e(this, "本地模拟发送消息不支持富文本类型");
			id = -1;
		} else {
			SingleMessage message = new SingleMessage();
			message.setRequestId(requestId);
			message.setRemoteId(receiverId);
			message.setDirection(1);
			message.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			message.setContent(data.first);
			message.setExtra(data.second);
			message.setAttachment(content.getAttachment());
			message.setTime(time);
			// The row is written with state 2; the object is then switched to 0 only for the
			// SendSingleMessageEvent, and the state event that follows moves listeners to 2,
			// matching what was stored.
			message.setState(2);
			//补全对方信息
			BaseInfo baseInfo = getUserModel().getUserBaseInfo(receiverId, false);
			if (baseInfo != null) {
				message.setRemoteName(baseInfo.name);
				message.setRemoteIcon(baseInfo.icon);
			}
			// insertOrReplace returns the row id; a negative value is treated as failure and
			// reported to the caller as -1.
			id = ImDBManager.getInstance().singleMessageDao().insertOrReplace(message);
			if (id < 0) {
				BoxLog.e(this, "数据库插入单聊消息异常" + id);
				id = -1;
			} else {
				message.setId(Long.valueOf(id));
				message.setState(0);
				SendSingleMessageEvent sendEvent = new SendSingleMessageEvent(message);
				EventBus.getDefault().post(sendEvent);
				EventBus.getDefault().post(new SingleMessageStateEvent(message.getId().longValue(), 2));
			}
		}
		return id;
	}
	
	/**
	 * Feeds a hand-built MsgChat through the normal receive path, so it is stored, enriched and
	 * posted exactly like a pushed message. The receiver is the current user, which passes the
	 * receiver check in receiveSingleMessage; lMsgId is not set here.
	 */
	public void simulateReceiveSingleMessage(long senderId, String senderName, MessageContent content) {
		long receiveId = getLoginModel().getYYuid();
		if (receiveId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		}

		MsgChat msgChat = new MsgChat();
		msgChat.lRcvrYyuid = receiveId;
		msgChat.lSndrYyuid = senderId;
		msgChat.sSndrName = senderName;
		msgChat.lTime = System.currentTimeMillis();
		MsgContent msgContent = new MsgContent();
		msgContent.iMsgContentType = content.getMessageType();
		msgContent.sMsg = content.getContent().first;
		msgContent.vData = content.getContent().second;
		msgChat.tMsgContent = msgContent;
		// The sender's relation and, when the caller gave no name, the stored name come from the
		// locally cached user record if one exists.
		BoxUserInfo boxUserInfo = ImDBManager.getInstance().boxUserInfoDao().loadUnique(senderId);
		if (null != boxUserInfo) {
			msgChat.iFollowType = boxUserInfo.getRelation();
			if (TextUtils.isEmpty(msgChat.sSndrName)) {
				msgChat.sSndrName = boxUserInfo.getName();
			}
		}
		List<MsgChat> msgChats = new ArrayList<MsgChat>();
		msgChats.add(msgChat);
		receiveSingleMessage(msgChats);
	}
	
	/**
	 * Room counterpart of simulateSendSingleMessage: same validation and media refusal, the same
	 * state 2 row with a 0-then-2 event sequence, and the row id or -1 as the result.
	 */
	public long simulateSendRoomMessage(long roomdId, MessageContent content) {
        long time = System.currentTimeMillis();
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送聊天室消息");
		}
		
		long id = -1;
		if (senderId <= 0 || roomdId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送聊天室消息，相关输入数据异常");
		} else if (content instanceof MediaMessageContent) {
			BoxLog.e(this, "本地模拟发送消息不支持富文本类型");
			id = -1;
		} else {
			RoomMessage message = new RoomMessage();
			message.requestId = requestId;
			message.roomId = roomdId;
			message.senderId = senderId;
			message.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			message.setContent(data.first);
			message.setExtra(data.second);
			message.setAttachment(content.getAttachment());
			message.time = time;
			message.state = 2;
			id = ImDBManager.getInstance().roomMessageDao().insertOrReplace(message);
			if (id < 0) {
				BoxLog.e(this, "数据库插入聊天室消息异常" + id);
				id = -1;
			} else {
				message.id = Long.valueOf(id);
				message.state = 0;
				SendRoomMessageEvent sendEvent = new SendRoomMessageEvent(message);
				EventBus.getDefault().post(sendEvent);
				EventBus.getDefault().post(new RoomMessageStateEvent(message.id.longValue(), 2));
			}
		}
		return id;
		
	}
	
    /**
     * Entry for a first send attempt; the retry counter starts at 0.
     */
    private void sendSingleMessage(long senderId, SingleMessage message, MessageContent content) {
    	sendSingleMessage(senderId, message, content, 0);
    }
    
	/**
	 * Core send path for one-to-one messages, shared by new sends and resends. The row is written
	 * or replaced with state 0 and announced before any upload or network work. Media without a
	 * URL is uploaded synchronously first; then the MsgChat goes out through sendImMessage with
	 * type 0, and the callback stores the outcome.
	 */
	private void sendSingleMessage(final long senderId, final SingleMessage message, final MessageContent content, final int trycount) {
    	// Resetting to 0 also covers resends of rows that ended in another state;
    	// getSingleMessages resends exactly the rows it finds in state 0.
    	message.setState(0);
		//补全对方信息
		BaseInfo baseInfo = getUserModel().getUserBaseInfo(message.getRemoteId(), false);
		if (baseInfo != null) {
			message.setRemoteName(baseInfo.name);
			message.setRemoteIcon(baseInfo.icon);
            message.setAuthIconUrl(baseInfo.authIconUrl);
            message.setAuthType(baseInfo.authType);
            message.setLevel(baseInfo.level);
            message.setFrameIconUrl(baseInfo.frameIconUrl);
            message.setVipLevel(baseInfo.vipLevel);
		}		
		// The relation comes from the cached user record and is left unchanged when none is
		// stored.
		Integer relation = ImDBManager.getInstance().boxUserInfoDao().getRelation(message.getRemoteId());
        if (relation != null) {
            message.setRelation(relation);
        }
		// The returned id is written back onto the message and is the key of every later
		// SingleMessageStateEvent for it, including the one posted from the response callback.
		long id = ImDBManager.getInstance().singleMessageDao().insertOrReplace(message);
		if (id < 0) {
			BoxLog.e(this, "数据库插入单聊消息异常" + id);
		} else {
			message.setId(Long.valueOf(id));
			SendSingleMessageEvent sendEvent = new SendSingleMessageEvent(message);
			EventBus.getDefault().post(sendEvent);
			
	        // Only media with no URL yet is uploaded; content that already has a URL goes straight
	        // to the network step.
	        if (content instanceof MediaMessageContent) {
	            MediaMessageContent mediaContent = (MediaMessageContent)content;
	            if (TextUtils.isEmpty(mediaContent.getUrl())) {
	            	// On upload failure the row is set to state 3 and the send stops after a state
	            	// event, so nothing reaches the server.
	            	if (!MessageUtils.uploadMediaFile(mediaContent)) {
	            		BoxLog.e(this, "上传多媒体文件失败");
	            		message.setState(3);
						ImDBManager.getInstance().singleMessageDao().update(message);
						EventBus.getDefault().post(new SingleMessageStateEvent(id, 3));
						return;
	            	} else {
	            		// After a successful upload the content is read again and saved, so both
	            		// the row and the outgoing MsgContent carry what getContent returns after
	            		// the upload.
	            		Pair<String, byte[]> newData = mediaContent.getContent();
	            		message.setContent(newData.first);
						message.setExtra(newData.second);
						message.setAttachment(mediaContent.getAttachment());
						ImDBManager.getInstance().singleMessageDao().update(message);
	            	}
	            }
	        }
			//真正开始发送消息
			final long requestId = message.getRequestId();
	        MsgChat msgToServer = new MsgChat();
	        msgToServer.lMsgId = requestId;
	        msgToServer.lRcvrYyuid = message.getRemoteId();
	        msgToServer.lSndrYyuid = senderId;
	        MsgContent msgContent = new MsgContent();
	        msgContent.iMsgContentType = message.getType();
	        msgContent.vData = message.getExtra();
	        msgContent.sMsg = message.getContent();
	        msgToServer.tMsgContent = msgContent;
	        msgToServer.lTime = message.getTime();
	        // Location is attached only to one-to-one messages and is null when no provider is
	        // set.
	        msgToServer.tLocationInfo = getLocationInfo();
	        sendImMessage(requestId, 0,
	                      msgToServer.toByteArray(), new RequestCallback<PushCmdS2C_Response>() {

	                          @Override
	                          public void onRespnse(TaskState code,
	                                                PushCmdS2C_Response response) {
	                              // State starts at 3 and becomes 1 only when a successful
	                              // response of type 2 with a non-negative return code parses as
	                              // MsgRsp; the server time and server message id from MsgRsp are
	                              // then set on the message, and that server id is what
	                              // receiveAckRsp later looks up.
	                              int state = 3;
	                              // Any TaskState other than RESPONSE_SUCCESS skips both parsing
	                              // and retry and stores state 3; a parse exception also leaves
	                              // state 3.
	                              if (code == TaskState.RESPONSE_SUCCESS) {
	                                  if (response.iType == 2 && response.iRetCode >= 0) {
	                                      try {
	                                          MsgRsp msgRsp = new MsgRsp();
	                                          msgRsp.readFrom(new JceInputStream(response.vData));
	                                          message.setTime(msgRsp.lTime);
	                                          message.setServerMsgId(msgRsp.lMsgId);
	                                          state = 1;
	                                          BoxLog.i(this, "单聊收到消息ACK：" + msgRsp.lMsgId);
	                                      } catch (Exception e) {
	                                          BoxLog.e(this, "发送单聊消息，接收到响应数据，解析MsgRsp失败");
	                                      }
	                                  } else {
	                                      BoxLog.e(this, "发送单聊消息，接收到响应数据的类型是" + response.iType + " 不是E_MSG_TYPE_MSG_RSP");
	                                      // A successful transport with the wrong type or a
	                                      // negative code is retried while logged in: calls with
	                                      // trycount 0, 1 and 2 each schedule a resend, the one
	                                      // with trycount 1 also posts a relogin event, and the
	                                      // call that arrives with trycount 3 falls through and
	                                      // stores state 3. The early return leaves the row in
	                                      // state 0 while a retry is pending.
	                                      if(ImClient.isLogin() && trycount < 3){
                                              if(trycount == 1) {
                                                  EventBus.getDefault().post(new ConnectStateEvent(ConnectStateEvent.STATE_RELOGIN));
                                              }
                                              // The retry runs on the UI handler 2000 ms later and
                                              // goes through resendSingleMessage, which reloads
                                              // the row and calls this method again with the next
                                              // try count.
                                              TaskExecutor.uiHandler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {
                                                      resendSingleMessage(requestId, trycount + 1);
                                                  }
                                              }, 2000);
	                                          return;
	                                      }
	                                  }
	                              }
	                              // The final state, 1 or 3, is saved to the row and posted under
	                              // the local row id.
	                              message.setState(state);
	                              int res = ImDBManager.getInstance().singleMessageDao().update(message);
	                              if (res < 0) {
	                                  BoxLog.e(this, "发送单聊消息执行响应更新数据异常");
	                              }
	                              EventBus.getDefault().post(new SingleMessageStateEvent(id, state));
	                          }
	            });
		}
	}
	
	/**
	 * Public entry for a new one-to-one message; it stops with a log if no user is logged in or if
	 * the receiver id, the content or its payload is missing. Every message starts with the
	 * current time as both request id and time.
	 */
	public void sendSingleMessage(long receiverId, MessageContent content) {
        long time = System.currentTimeMillis();
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		} else if (receiverId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送单聊消息，相关输入数据异常");
		} else {
			SingleMessage message = new SingleMessage();
			message.setRequestId(requestId);
			message.setRemoteId(receiverId);
			message.setDirection(1);
			message.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			message.setContent(data.first);
			message.setExtra(data.second);
			message.setAttachment(content.getAttachment());
			message.setTime(time);
			sendSingleMessage(senderId, message, content);
		}
	}
	
	public void resendSingleMessage(long requestId) {
		resendSingleMessage(requestId, 0);
	}
	
	/**
	 * Reloads the stored row by request id and sends it again with the given try count; a missing
	 * row or unreadable content only logs. The retry path in the send callback calls this form
	 * with the incremented count.
	 */
	public void resendSingleMessage(long requestId, int tryCount) {
		SingleMessage message = ImDBManager.getInstance().singleMessageDao().loadByRequestId(requestId);
		MessageContent content = message == null? null : message.getMessage();
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		} else if (message == null || content == null || content.getContent() == null) {
			BoxLog.e(this, "重发单聊消息时，相关输入数据异常");
		} else {
			sendSingleMessage(senderId, message, content,tryCount);
		}
	}
	
	/**
	 * Group counterpart of the simulated send; unlike the single and room versions it returns
	 * nothing, so a failed insert is only logged.
	 */
	public void simulateSendGroupMessage(long groupId, MessageContent content) {
        long time = System.currentTimeMillis();
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		}
		if (senderId <= 0 || groupId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送群聊消息时，相关输入数据异常");
		} else if (content instanceof MediaMessageContent) {
			BoxLog.e(this, "本地模拟发送消息不支持富文本类型");
		} else {
			GroupMessage message = new GroupMessage();
			message.setRequestId(requestId);
			message.setGroupId(groupId);
			message.setSenderId(senderId);
			message.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			message.setContent(data.first);
			message.setExtra(data.second);
			message.setAttachment(content.getAttachment());
			message.setTime(time);
			message.setState(2);
			// Group name and icon come from GroupModel with its second argument false, while the
			// receive paths pass true; nothing is set when no info is returned.
			BaseInfo baseInfo = getGroupModel().getGroupBaseInfo(message.getGroupId(), false);
			if (baseInfo != null) {
				message.setGroupIcon(baseInfo.icon);
				message.setGroupName(baseInfo.name);
			}
			long id = ImDBManager.getInstance().groupMessageDao().insertOrReplace(message);
			if (id < 0) {
				BoxLog.e(this, "数据库插入群聊消息异常" + id);
			} else {
				message.setId(Long.valueOf(id));
				message.setState(0);
				SendGroupMessageEvent sendEvent = new SendGroupMessageEvent(message);
				EventBus.getDefault().post(sendEvent);
				EventBus.getDefault().post(new GroupMessageStateEvent(message.getId().longValue(), 2));
			}
		}
	}
	
	/**
	 * Public entry for group messages; same validation as the one-to-one entry, with the group id
	 * as target.
	 */
	public void sendGroupMessage(long groupId, MessageContent content) {
        long time = System.currentTimeMillis();
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		} else if (groupId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送群聊消息时，相关输入数据异常");
		} else {
			GroupMessage message = new GroupMessage();
			message.setRequestId(requestId);
			message.setGroupId(groupId);
			message.setSenderId(senderId);
			message.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			message.setContent(data.first);
			message.setExtra(data.second);
			message.setAttachment(content.getAttachment());
			message.setTime(time);
			sendGroupMessage(senderId, message, content);
		}
	}
	
	/**
	 * Resends a stored group message by request id; the group path has no retry counter.
	 */
	public void resendGroupMessage(long requestId) {
		GroupMessage message = ImDBManager.getInstance().groupMessageDao().loadByRequestId(requestId);
		MessageContent content = message == null? null : message.getMessage();
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		} else if (message == null || content == null || content.getContent() == null) {
			BoxLog.e(this, "重发群聊消息时，相关输入数据异常");
		} else {
			sendGroupMessage(senderId, message, content);
		}
	}
	
	/**
	 * Same sequence as the one-to-one path: state 0, insert or replace, SendGroupMessageEvent,
	 * optional media upload, then a MsgGroup through sendImMessage with type 1. The response
	 * callback has no automatic retry, so anything other than a parsed type 2 response with a
	 * non-negative code ends in state 3.
	 */
	private void sendGroupMessage(final long senderId, final GroupMessage message, final MessageContent content) {
		message.setState(0);
		BaseInfo baseInfo = getGroupModel().getGroupBaseInfo(message.getGroupId(), false);
		if (baseInfo != null) {
			message.setGroupIcon(baseInfo.icon);
			message.setGroupName(baseInfo.name);
		}
		long id = ImDBManager.getInstance().groupMessageDao().insertOrReplace(message);
		if (id < 0) {
			BoxLog.e(this, "数据库插入群聊消息异常" + id);
		} else {
			message.setId(id);
			SendGroupMessageEvent sendEvent = new SendGroupMessageEvent(message);
			EventBus.getDefault().post(sendEvent);
			if (content instanceof MediaMessageContent) {
	            MediaMessageContent mediaContent = (MediaMessageContent)content;
	            if (TextUtils.isEmpty(mediaContent.getUrl())) {
	            	if (!MessageUtils.uploadMediaFile(mediaContent)) {
	            		BoxLog.e(this, "上传多媒体文件失败");
	            		message.setState(3);
						ImDBManager.getInstance().groupMessageDao().update(message);
						EventBus.getDefault().post(new GroupMessageStateEvent(id, 3));
						return;
	            	} else {
	            		Pair<String, byte[]> newData = mediaContent.getContent();
	            		message.setContent(newData.first);
						message.setExtra(newData.second);
						message.setAttachment(mediaContent.getAttachment());
						ImDBManager.getInstance().groupMessageDao().update(message);
	            	}
	            }
	        }
	
			//真正开始发送消息
			final long requestId = message.getRequestId();
			// lSndrYyuid is taken from the stored row, so a resend sends the sender id saved with
			// the message.
			MsgGroup msgToServer = new MsgGroup();
			msgToServer.lMsgId = requestId;
			msgToServer.lSndrYyuid = message.getSenderId();
			msgToServer.lGroupId = message.getGroupId();
			MsgContent msgContent = new MsgContent();
			msgContent.iMsgContentType = message.getType();
			msgContent.vData = message.getExtra();
			msgContent.sMsg = message.getContent();
			msgToServer.tMsgContent = msgContent;	
			msgToServer.lTime = message.getTime();
			sendImMessage(requestId, 
					  1, 
					  msgToServer.toByteArray(), 
					  new RequestCallback<PushCmdS2C_Response>() {

				@Override
				public void onRespnse(TaskState code, 
									  PushCmdS2C_Response response) {
					int state = 3;
					if (code == TaskState.RESPONSE_SUCCESS) {
						if (response.iType == 2 && response.iRetCode >= 0) {
							try {
								MsgRsp msgRsp = new MsgRsp();
								msgRsp.readFrom(new JceInputStream(response.vData));
								message.setTime(msgRsp.lTime);
								message.setServerMsgId(msgRsp.lMsgId);
								state = 1;
								BoxLog.i(this, "群聊收到消息ACK：" + msgRsp.lMsgId);
							} catch (Exception e) {
								BoxLog.e(this, "发送群聊消息，接收到响应数据，解析MsgRsp失败");
							}
						} else {
							BoxLog.e(this, "发送群聊消息，接收到响应数据的类型不是E_MSG_TYPE_MSG_RSP");
						}
					}
					message.setState(state);
					int res = ImDBManager.getInstance().groupMessageDao().update(message);
					if (res < 0) {
						BoxLog.e(this, "发送群聊消息执行响应更新数据异常");
					}
					EventBus.getDefault().post(new GroupMessageStateEvent(id, state));
				}
		});
		}
	}
	
	/**
	 * Public entry for chat-room messages; it uses the same login and input checks as the other
	 * send methods.
	 */
	public void sendRoomMessage(long roomId, MessageContent content) {
        long time = System.currentTimeMillis();
        long requestId = time;
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送单聊消息");
		} else if (roomId <= 0 || content == null || content.getContent() == null) {
			BoxLog.e(this, "发送群聊消息时，相关输入数据异常");
		} else {
			RoomMessage msg = new RoomMessage();
			msg.requestId = requestId;
			msg.roomId = roomId;
			msg.senderId = senderId;
			msg.setType(content.getMessageType());
			Pair<String, byte[]> data = content.getContent();
			msg.setContent(data.first);
			msg.setExtra(data.second);
			msg.setAttachment(content.getAttachment());
			msg.time = time;
			sendRoomMessage(senderId, msg, content);
		}
	}
	
	/**
	 * Room send path: unlike single and group it builds the PushCmdC2S_Request itself with app id
	 * "chatroom" and type 0 instead of calling sendImMessage. Its response is not parsed as
	 * MsgRsp, so no server id or server time is stored. Success means a type 1 response with a
	 * non-negative code, and there is no retry.
	 */
	private void sendRoomMessage(final long senderId, final RoomMessage message, final MessageContent content) {
		message.state = 0;
		long id = ImDBManager.getInstance().roomMessageDao().insertOrReplace(message);
		if (id < 0) {
			BoxLog.e(this, "数据库插入聊天室消息异常" + id);
		} else {
			message.id = id;
			SendRoomMessageEvent sendEvent = new SendRoomMessageEvent(message);
			EventBus.getDefault().post(sendEvent);
			if (content instanceof MediaMessageContent) {
	            MediaMessageContent mediaContent = (MediaMessageContent)content;
	            if (TextUtils.isEmpty(mediaContent.getUrl())) {
	            	if (!MessageUtils.uploadMediaFile(mediaContent)) {
	            		BoxLog.e(this, "上传多媒体文件失败");
	            		message.state = 3;
						ImDBManager.getInstance().roomMessageDao().update(message);
						EventBus.getDefault().post(new RoomMessageStateEvent(id, 3));
						return;
	            	} else {
	            		Pair<String, byte[]> newData = mediaContent.getContent();
	            		message.setContent(newData.first);
						message.setExtra(newData.second);
						message.setAttachment(mediaContent.getAttachment());
						ImDBManager.getInstance().roomMessageDao().update(message);
	            	}
	            }
	        }
			//真正开始发送消息
			long requestId = message.requestId;
			MsgChatRoom msgToServer = new MsgChatRoom();
			msgToServer.lMsgId = requestId;
			msgToServer.lSndrYyuid = message.senderId;
			msgToServer.lChatRoomId = message.roomId;
			
			MsgContent msgContent = new MsgContent();
			msgContent.iMsgContentType = message.getType();
			msgContent.sMsg = message.getContent();
			msgContent.vData = message.getExtra();
			msgToServer.tMsgContent = msgContent;
			msgToServer.lTime = message.time;
			
			PushCmdC2S_Request request = new PushCmdC2S_Request();
			request.lRequestId = requestId;
			request.sAppId = "chatroom";
			request.iType = 0;
			request.vData = msgToServer.toByteArray();
			
			// The task is keyed by the request id so that the response routed through onReceive
			// case 13 reaches this callback.
			RequestTask<PushCmdS2C_Response> task = new RequestTask<PushCmdS2C_Response>(TaskType.MESSAGE, requestId, request.toByteArray(), new RequestCallback<PushCmdS2C_Response>(){

				@Override
				public void onRespnse(TaskState code, PushCmdS2C_Response response) {
					int state = 3;
					if (code == TaskState.RESPONSE_SUCCESS) {
						if (response.iType == 1 && response.iRetCode >= 0) {
							state = 1;
							BoxLog.i(this, "聊天室收到消息ACK");
						} else {
							BoxLog.e(this, "发送聊天室消息，接收到响应数据的类型不是E_MSG_TYPE_CHATROOM_MSG_RSP");
						}
					}
					message.state = state;
					int res = ImDBManager.getInstance().roomMessageDao().update(message);
					if (res < 0) {
						BoxLog.e(this, "发送聊天室消息执行响应更新数据异常");
					}
					EventBus.getDefault().post(new RoomMessageStateEvent(id, state));
				}});
			TaskDispatcher.getInstance().dispatch(task);
		}
	}
	
	/**
	 * Resends a stored room row by request id; it goes back through the same state 0 path and
	 * keeps its row id.
	 */
	public void resendRoomMessage(long requestId) {
		RoomMessage message = ImDBManager.getInstance().roomMessageDao().loadByRequestId(requestId);
		MessageContent content = message == null? null : message.getMessage();
		long senderId = getLoginModel().getYYuid();
		if (senderId <= 0) {
			BoxLog.e(this, "未登录，不可发送聊天室消息");
		} else if (message == null || content == null || content.getContent() == null) {
			BoxLog.e(this, "重发聊天室消息时，相关输入数据异常");
		} else {
			sendRoomMessage(senderId, message, content);
		}
	}
	
	/**
	 * Wraps a serialized payload in a PushCmdC2S_Request with app id "im" and the given message
	 * type (0 for one-to-one, 1 for group in this class) and hands it to TaskDispatcher as a
	 * MESSAGE task keyed by the request id. Null data leaves vData at its default.
	 */
	private void sendImMessage(long requestId, 
			                   int type, 
			                   byte[] data, 
			                   RequestCallback<PushCmdS2C_Response> callback) {
		PushCmdC2S_Request message = new PushCmdC2S_Request();
		message.lRequestId = requestId;
        message.sAppId = "im";
        message.iType = type;
		if (data != null) {
			message.vData = data;
		}
		RequestTask<PushCmdS2C_Response> task = new RequestTask<PushCmdS2C_Response>(
			TaskType.MESSAGE, 
			message.lRequestId,
			message.toByteArray(), 
	        callback
		);
		TaskDispatcher.getInstance().dispatch(task);
	}
	
	/**
	 * Sends a live barrage without storing it; the outcome is only logged. The request id and the
	 * barrage time are the same millisecond timestamp. Success here requires a type 1 response
	 * with a return code above zero.
	 */
	public void sendLiveMessage(int channelId, LiveBarrageMessage.BarrageType barrageType, final String text) {
		PushCmdC2S_Request message = new PushCmdC2S_Request();
		long currTime = System.currentTimeMillis();
		message.lRequestId = currTime;
        message.sAppId = "live";
        message.iType = 0;
        MsgLiveBarrage barrage = new MsgLiveBarrage();
        barrage.iChannelId = channelId;
        barrage.lSndrYyuid = getLoginModel().getYYuid();
        barrage.lTime = currTime;
        barrage.tMsgContent = new MsgContent();
        barrage.tMsgContent.iMsgContentType = barrageType.value;
        barrage.tMsgContent.sMsg = text;
        message.vData = barrage.toByteArray();
        // A final copy is needed so the anonymous callback can log the barrage type.
        final LiveBarrageMessage.BarrageType tmpType = barrageType;
		RequestTask<PushCmdS2C_Response> task = new RequestTask<PushCmdS2C_Response>(
			TaskType.MESSAGE, 
			message.lRequestId,
			message.toByteArray(), 
	        new RequestCallback<PushCmdS2C_Response>(){

				@Override
				public void onRespnse(TaskState code, PushCmdS2C_Response response) {
					if (code == TaskState.RESPONSE_SUCCESS
							&& response.iType == 1
							&& response.iRetCode > 0) {
						BoxLog.i("core", "发送" + String.valueOf(tmpType) + "弹幕成功：" + text);
					} else {
						BoxLog.i("core", "发送" + String.valueOf(tmpType) + "弹幕失败：" + text);
					}
				}
		});
		TaskDispatcher.getInstance().dispatch(task);
	}
	
	/**
	 * Handles two packet types: 7 carries a pack of pushed messages and 13 a response to a request
	 * sent earlier; any other type is ignored.
	 */
	@Override
	public void onReceive(int type, byte[] data) {
		switch (type) {
		case 7: {
			PushCmdCOM_MessagePack pack = new PushCmdCOM_MessagePack();
			pack.readFrom(new JceInputStream(data));
			ArrayList<PushCommonMessage> messages = pack.vMessage;
			// ids gets the id of every message flagged bNeedAck before that message is parsed, so
			// a message whose parsing throws is still acknowledged.
			ArrayList<Long> ids = new ArrayList<Long>();
			List<AckRsp> ackRsps = null;
			List<MsgChat> singleMessages = null;
			List<MsgGroup> groupMessages = null;
			List<SysMsg> systemMessages = null;
			List<SysNotify> systemNotifyMessages = null;
			List<MsgLiveBarrage> liveBarrageMessages = null;
			List<MsgChatRoom> chatRoomMessages = null;
			// Each message is sorted by app id and message type into a per-kind list created on
			// first need, so a null list later means no message of that kind arrived. Unknown
			// combinations are logged and skipped, and an exception while reading one message is
			// logged without stopping the loop.
			for (PushCommonMessage message : messages) {
				if (message.bNeedAck) {
					ids.add(message.lMsgId);
				}
				try {
					if ("im".equals(message.sAppId)) {
						switch (message.iMsgType) {
						case 0: {
							MsgChat singleMessage = new MsgChat();
							singleMessage.readFrom(new JceInputStream(message.vData));
							if (null == singleMessages) {
								singleMessages = new ArrayList<MsgChat>();
							}
							singleMessages.add(singleMessage);
							break;
						}
						case 1: {
							MsgGroup groupMessage = new MsgGroup();
							groupMessage.readFrom(new JceInputStream(message.vData));
							if (null == groupMessages) {
								groupMessages = new ArrayList<MsgGroup>();
							}
							groupMessages.add(groupMessage);
							break;
						}
						case 3: {
							AckRsp ackRsp = new AckRsp();
							ackRsp.readFrom(new JceInputStream(message.vData));
							if (null == ackRsps) {
								ackRsps = new ArrayList<AckRsp>();
							}
							ackRsps.add(ackRsp);
							break;
						}
						default: {
							BoxLog.e(this, "appId=im 接收的消息类型不支持");
						}
						}					
					} else if ("sysmsg".equals(message.sAppId)) {
						switch (message.iMsgType) {
						case 0: {
							SysMsg systemMessage = new SysMsg();
							systemMessage.readFrom(new JceInputStream(message.vData));
							if (null == systemMessages) {
								systemMessages = new ArrayList<SysMsg>();
							}
							systemMessages.add(systemMessage);
							break;
						}
						default: {
							BoxLog.e(this, "appId=sysmsg 接收的消息类型不支持");
						}}
					} else if ("sysnotify".equals(message.sAppId)) {
						switch (message.iMsgType) {
						case 0: {
							SysNotify systemMessage = new SysNotify();
							systemMessage.readFrom(new JceInputStream(message.vData));
							if (null == systemNotifyMessages) {
								systemNotifyMessages = new ArrayList<SysNotify>();
							}
							systemNotifyMessages.add(systemMessage);
							break;
						}
						default: {
							BoxLog.e(this, "appId=sysnotify 接收的消息类型不支持");
						}}
					} else if ("live".equals(message.sAppId)) {
						switch (message.iMsgType) {
						case 0: {
							MsgLiveBarrage liveBarrage = new MsgLiveBarrage();
							liveBarrage.readFrom(new JceInputStream(message.vData));
							if (null == liveBarrageMessages) {
								liveBarrageMessages = new ArrayList<MsgLiveBarrage>();
							}
							liveBarrageMessages.add(liveBarrage);
							break;
						}
						default: {
							BoxLog.e(this, "appId=live 接收的消息类型不支持");
						}}
					} else if ("chatroom".equals(message.sAppId)) {
						switch (message.iMsgType) {
						case 0: {
							MsgChatRoom chatRoomMessage = new MsgChatRoom();
							chatRoomMessage.readFrom(new JceInputStream(message.vData));
							if (null == chatRoomMessages) {
								chatRoomMessages = new ArrayList<MsgChatRoom>();
							}
							chatRoomMessages.add(chatRoomMessage);
							break;
						}
						default: {
							BoxLog.e(this, "appId=chatroom 接收的消息类型不支持");
						}}
					} else {
						BoxLog.e(this, "接收的消息类型不支持");
					}
				} catch (Exception e) {
					BoxLog.e(this, "处理下发消息异常", e);
				}
			}
			
			// Kinds are handled in a fixed order: system messages, then ACKs for sent one-to-one
			// messages, then single, group, system notify, live barrage and room messages, each
			// called here in turn.
			if (systemMessages != null) {
				receiveSystemMessage(systemMessages);
			}
			if (ackRsps != null) {
				receiveAckRsp(ackRsps);
			}
			if (singleMessages != null) {
				receiveSingleMessage(singleMessages);
			}
			if (groupMessages != null) {
				receiveGroupMessage(groupMessages);
			}
			if (systemNotifyMessages != null) {
				receiveSystemNotifyMessage(systemNotifyMessages);
			}
			if (liveBarrageMessages != null) {
				receiveLiveBarrageMessage(liveBarrageMessages);
			}
			if (chatRoomMessages != null) {
				receiveRoomMessage(chatRoomMessages);
			}
			// The ack pack is sent for every type 7 packet, even when ids is empty, and only after
			// all handlers have returned.
			PushCmdCOM_AckPack ackPack = new PushCmdCOM_AckPack();
			ackPack.vMsgId = ids;
			send(8, ackPack, null);
			break;
		}
        // A response is matched to its pending RequestTask by lRequestId; the callbacks given in
        // the send methods run from there.
        case 13: {
            PushCmdS2C_Response response = new PushCmdS2C_Response();
            response.readFrom(new JceInputStream(data));
            TaskDispatcher.getInstance().response(TaskType.MESSAGE, response.lRequestId, response);
            break;
        }
		default:
			break;
		}
	}
	
	/**
	 * Called with the message's type, so one listener registered under several types can tell them
	 * apart.
	 */
	public interface SystemMessageListener{
		void onReceive(int type, SysMsg systemMessage);
	}
	
	/**
	 * Receives the whole batch of newly stored notify messages in one call.
	 */
	public interface SystemNotifyMessageListener{
		void onReceive(List<SysNotify> sysNotifies);
	}
	
	/**
	 * Listener registered by init; it routes type 7 to public messages, 8 to gifts, 10 through 13
	 * to bar notices, and 14 and 15 to comment notices with the type passed through. It runs on
	 * the pool thread chosen by receiveSystemMessage.
	 */
	private SystemMessageListener systemMessageListener = new SystemMessageListener() {
		
		@Override
		public void onReceive(int type, SysMsg systemMessage) {
			switch(type){
			case 7:
				receivePublicMessage(systemMessage);	
				break;
			case 8:
				receiveGiftMessage(systemMessage);
				break;
			case 10:
			case 11:
			case 12:	
			case 13:
				receiveBarNotifyMessage(systemMessage);	
				break;
			case 14:
				receiveCommentNotifyMessage(systemMessage, 14);	
				break;
			case 15:
				receiveCommentNotifyMessage(systemMessage, 15);	
				break;
			} 
		}
	};
	
	/**
	 * Stores each message's server id and type in the system message table inside one transaction
	 * and keeps only those whose insert returns a positive id; -2 is logged as a duplicate,
	 * anything else as a failure, and both are dropped. Messages with a non-positive id are
	 * dropped without a log. The kept ones go, on a pool thread, to the listeners registered for
	 * their iType.
	 */
	public void receiveSystemMessage(final List<SysMsg> sysMsgs) {
		final SystemMessageDao dao = ImDBManager.getInstance().systemMessageDao();
		final List<SysMsg> validSysMsgs = new ArrayList<SysMsg>();
		ImDBManager.getInstance().runInTx(new Runnable() {

			@Override
			public void run() {
				for (SysMsg sysMsg : sysMsgs) {
					if (sysMsg.lMsgId > 0) {
						SystemMessage systemMessage = new SystemMessage();
						systemMessage.serverMsgId = sysMsg.lMsgId;
						systemMessage.type = sysMsg.iType;
						long res = dao.insert(systemMessage);
						if (res > 0) {
							validSysMsgs.add(sysMsg);
						} else if(res == -2) {
							BoxLog.w(this, "重复收到系统消息" + sysMsg.lMsgId);
						}else {
							BoxLog.e(this, "插入系统消息异常");
						}
					}
				}
			}
		});

		// Listener calls run off the calling thread, so slow handlers such as
		// receivePublicMessage, which waits for a network reply, do not hold up onReceive.
		if (validSysMsgs.size() > 0) {
			TaskExecutor.runInPoolThread(new Runnable() {

				@Override
				public void run() {
					for (SysMsg msg : validSysMsgs) {
						HashSet<SystemMessageListener> listeners = systemMessageListeners.get(msg.iType);
						if(listeners != null){
							for(SystemMessageListener listener : listeners) {
								listener.onReceive(msg.iType, msg);
							}
						}
					}
				}
			});
		}
	}
	
	/**
	 * Same dedupe as receiveSystemMessage in the same table, without storing a type; the batch of
	 * new notices then goes to the single notify listener on a pool thread. With no listener set,
	 * the ids are recorded but nothing is delivered.
	 */
	public void receiveSystemNotifyMessage(final List<SysNotify> sysMsgs) {
		final SystemMessageDao dao = ImDBManager.getInstance().systemMessageDao();
		final List<SysNotify> validSysMsgs = new ArrayList<SysNotify>();
		ImDBManager.getInstance().runInTx(new Runnable() {

			@Override
			public void run() {
				for (SysNotify sysMsg : sysMsgs) {
					if (sysMsg.lMsgId > 0) {
						SystemMessage systemMessage = new SystemMessage();
						systemMessage.serverMsgId = sysMsg.lMsgId;
						long res = dao.insert(systemMessage);
						if (res > 0) {
							validSysMsgs.add(sysMsg);
						} else if(res == -2) {
							BoxLog.w(this, "重复收到系统通知消息" + sysMsg.lMsgId);
						}else {
							BoxLog.e(this, "插入系统通知消息异常");
						}
					}
				}
			}
		});

		if (validSysMsgs.size() > 0) {
			TaskExecutor.runInPoolThread(new Runnable() {

				@Override
				public void run() {
					if(systemNotifyListener != null) {
						systemNotifyListener.onReceive(validSysMsgs);
					}
				}
			});
		}
	}
	
	/**
	 * Reads the public message id list from the system message, fetches those messages with
	 * ProGetPublicMsg and stores them in one transaction. An empty or unparsable id list returns
	 * before the fetch; a failed fetch only logs.
	 */
	private void receivePublicMessage(SysMsg systemMessage) {
		ArrayList<Long> ids = getPublicMessageIds(systemMessage);
		if (ids.size() == 0) {
			return;
		}
		ProGetPublicMsg proGetPublicMsg = new ProGetPublicMsg(ids);
		WupCallback.WupCode code = WupMaster.postPacket(proGetPublicMsg);
		if (code == WupCallback.WupCode.SUCCESS) {
			// The fetched list is read from the request object after postPacket returns; each
			// entry is converted by MessageUtils.toPublicMessage, and entries it turns into null
			// are logged and skipped.
			final List<PublicMsg> publicMessages = proGetPublicMsg.getHandleResult();
			final List<PublicMessage> publicMessages2 = new ArrayList<PublicMessage>();
			final PublicMessageDao dao = ImDBManager.getInstance().publicMessageDao();
			ImDBManager.getInstance().runInTx(new Runnable() {

				@Override
				public void run() {
					for(PublicMsg publicMessage : publicMessages){
						// Type 1000 is not stored: it deletes every stored message of that public
						// account and the loop moves on.
						if(publicMessage.iPublicMsgType == 1000){
							dao.deleteByPublicId(publicMessage.lPublicAcountId);
							continue;
						}
						PublicMessage tmp = MessageUtils.toPublicMessage(publicMessage);
						if(tmp == null){
							BoxLog.w(MessageModel.class, "不支持的公共账号消息类型：" + publicMessage.iPublicMsgType + " id:" + publicMessage.lMsgId);
							continue;
						}
						// The message joins the event list whatever the insert returned; the user
						// fields set next are applied to the object after the insert call.
						long res = dao.insert(tmp);
						BaseInfo userBaseInfo = getUserModel().getUserBaseInfo(tmp.getPublicId(), true);
						if (null != userBaseInfo) {
						    tmp.setAuthType(userBaseInfo.authType);
						    tmp.setAuthIconUrl(userBaseInfo.authIconUrl);
						    tmp.setLevel(userBaseInfo.level);
	                        tmp.setFrameIconUrl(userBaseInfo.frameIconUrl);
						}
						publicMessages2.add(tmp);
						if(res <= 0) {
							BoxLog.e(MessageModel.class, "将公共账号消息插入数据失败：" + res);
						}
					}
				}});
			if(publicMessages2.size() > 0){
				// Sorted by PublicMessage's natural order, then one event carries the whole batch.
				Collections.sort(publicMessages2);
				EventBus.getDefault().post(new ReceivePublicMessageEvent(publicMessages2));
			}
		}else {
			BoxLog.e(this, "拉取公共账号消息失败");
		}
	}

	
	/**
	 * Turns a gift record into an incoming one-to-one message of content type 14 whose data is the
	 * re-serialized record, and feeds it through receiveSingleMessage, so it is stored, filtered
	 * and posted like a chat message. With no receiver brief, lRcvrYyuid keeps its default and is
	 * compared there with the current user id.
	 */
	private void receiveGiftMessage(SysMsg sysMsg) {
		JceInputStream in = new JceInputStream(sysMsg.vMsg);
		RSGiftRecord giftRecord = new RSGiftRecord();
		giftRecord.readFrom(in);
		MsgChat msgChat = new MsgChat();
		if (null != giftRecord.recverBrief) {
			msgChat.lRcvrYyuid = giftRecord.recverBrief.yyuid;
		}
		if (null != giftRecord.senderBrief) {
			msgChat.lSndrYyuid = giftRecord.senderBrief.yyuid;
			msgChat.sSndrName = giftRecord.senderBrief.sNickName;
			LocationInfo locationInfo = new LocationInfo();
			locationInfo.dLat = giftRecord.senderBrief.tLocationInf.dLat;
			locationInfo.dLng = giftRecord.senderBrief.tLocationInf.dLng;
			msgChat.tLocationInfo = locationInfo;
		}
		// Multiplying by 1000L does the arithmetic in long, so a value such as 1,500,000,000
		// becomes 1,500,000,000,000 instead of overflowing the int range.
		msgChat.lTime = sysMsg.iTime * 1000L;
		MsgContent msgContent = new MsgContent();
		msgContent.iMsgContentType = 14;
		msgContent.vData = giftRecord.toByteArray();
		msgChat.tMsgContent = msgContent;
		msgChat.iFollowType = sysMsg.iFollowType;
		List<MsgChat> msgChats = new ArrayList<MsgChat>();
		msgChats.add(msgChat);
		receiveSingleMessage(msgChats);
	}
	
	/**
	 * Stores a bar notification built from the system message and its BarMsg payload, using the
	 * system message id as the row id, and posts it when the insert returns zero or more.
	 */
	public void receiveBarNotifyMessage(SysMsg sysMsg) {
		JceInputStream in = new JceInputStream(sysMsg.vMsg);
		BarMsg msg = new BarMsg();
		msg.readFrom(in);
		BarNotifyMessage barNotifyMessage = new BarNotifyMessage();
		barNotifyMessage.id = sysMsg.lMsgId;
		barNotifyMessage.type = sysMsg.iType;
		barNotifyMessage.barId = msg.lBarId;
		barNotifyMessage.barName = msg.sBarName;
		barNotifyMessage.desc = msg.sDesc;
		// For types 10 and 12 the result is forced to -1 instead of the payload's iResult.
		if(sysMsg.iType == 12 || sysMsg.iType == 10){
		    barNotifyMessage.result = -1;
		}else{
		    barNotifyMessage.result = msg.iResult;
		}
		barNotifyMessage.userProfile = msg.tProfile;
		long res = ImDBManager.getInstance().barNotifyMessageDao().insert(barNotifyMessage);
		if (res >= 0) {
			ReceiveBarNotifyMessageEvent event = new ReceiveBarNotifyMessageEvent(barNotifyMessage);
			EventBus.getDefault().post(event);
		} else {
			BoxLog.e(this, "保存吧通知消息失败");
		}
	}
	
	/**
	 * Comment notices are not stored; the parsed MomentCommentMsg is posted with the type, 14 or
	 * 15, passed in by the router.
	 */
	public void receiveCommentNotifyMessage(SysMsg sysMsg, int msgType) {
		JceInputStream in = new JceInputStream(sysMsg.vMsg);
		MomentCommentMsg msg = new MomentCommentMsg();
		msg.readFrom(in);
		ReceiveMomentCommentMsgEvent event = new ReceiveMomentCommentMsgEvent(msg, msgType);
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Handles delivery ACKs for sent one-to-one messages: each ACK id is looked up as a server
	 * message id, the matching row is set to state 2, and successful updates are gathered by local
	 * row id into one SingleMessageStateEvent. ACKs with no matching row are only logged.
	 */
	private void receiveAckRsp(final List<AckRsp> ackRsps) {
		final LongSparseArray<Integer> states = new LongSparseArray<Integer>();
		ImDBManager.getInstance().runInTx(new Runnable() {

			@Override
			public void run() {
				SingleMessageDao dao = ImDBManager.getInstance().singleMessageDao();
				for (AckRsp ackRsp : ackRsps) {
					SingleMessage singeMessage = dao.loadByServerMsgId(ackRsp.lMsgId);
					if (singeMessage != null) {
						// updateState matches by server id, while the event is keyed by the local
						// id of the loaded row.
						if (dao.updateState(ackRsp.lMsgId, 2) > 0) {
							states.put(singeMessage.getId(), 2);
						}
					}
					BoxLog.i(this, "对方已经收到消息" + ackRsp.lMsgId);
				}
			}
		});
		if (states.size() > 0) {
			EventBus.getDefault().post(new SingleMessageStateEvent(states));
		}
	}
	
	/**
	 * Stores pushed or locally built one-to-one messages in one transaction, then fills in sender
	 * details and posts the new rows to HostApi and the EventBus. Messages addressed to anyone but
	 * the current user, messages with no text and no data, and content type 26 are not stored.
	 */
	private void receiveSingleMessage(final List<MsgChat> msgChats) {
		final List<SingleMessage> singleMessages = new ArrayList<SingleMessage>();
		final LongSparseArray<SingleMessage> singleMessageMap = new LongSparseArray<SingleMessage>();
		final long yyuid = getLoginModel().getYYuid();
		ImDBManager.getInstance().runInTx(new Runnable() {

			@Override
			public void run() {
				SingleMessageDao dao = ImDBManager.getInstance().singleMessageDao();
				for (MsgChat msg : msgChats) {
					if(msg.lRcvrYyuid != yyuid) {
						BoxLog.e(TAB, " 检测消息接受者id是否为当前用户" + msg + " 当前用户："+ yyuid);
						continue ;
					}
					MsgContent content = msg.tMsgContent;
					// A message is valid with non-empty text or non-empty data; an empty string
					// and a zero-length array both count as absent.
					if (null != content && (!TextUtils.isEmpty(content.sMsg) || (null != content.vData && content.vData.length != 0))) {
						// red envelope obtain notifications are not stored as single chat messages
						if(content.iMsgContentType == 26) continue ;
						SingleMessage singleMessage = new SingleMessage();
						if (msg.lMsgId > 0) {
							singleMessage.setServerMsgId(msg.lMsgId);
						}
						singleMessage.setRemoteId(msg.lSndrYyuid);
						singleMessage.setRemoteName(msg.sSndrName);
						singleMessage.setDirection(0);
						singleMessage.setType(content.iMsgContentType);
						singleMessage.setContent(content.sMsg);
						singleMessage.setExtra(content.vData);
						// Incoming rows start in state 4 with direction 0; getSingleMessages moves
						// them to 5 when the caller asks for them to be marked read.
						singleMessage.setState(4);
						singleMessage.setTime(msg.lTime);
						if (null != msg.tLocationInfo) {
							singleMessage.setLatitude(msg.tLocationInfo.dLat);
							singleMessage.setLongitude(msg.tLocationInfo.dLng);
						}
						singleMessage.setRelation(msg.iFollowType);
						// Only a positive insert result counts; the row is then tracked by id both
						// in the map used for enrichment and in the list that is posted.
						long res = dao.insert(singleMessage);
						if (res > 0) {
							singleMessageMap.put(res, singleMessage);
							singleMessage.setId(res);
							singleMessages.add(singleMessage);
							BoxLog.i(TAB, "接收到" + msg.lSndrYyuid + " 发送的消息：" + content.sMsg);
						} else {
							BoxLog.w(TAB, "接收单聊消息插入数据库异常" + res);
						}
					} else {
						BoxLog.e(TAB, "收到无效单聊消息：" + msg);
					}
				}
			}
		
		});
		// Enrichment runs after the transaction has finished; the fields land on the objects that
		// are posted, after their insert.
		int size = singleMessageMap.size();
		for (int i = 0; i < size; ++i) {
			SingleMessage singleMessage = singleMessageMap.valueAt(i);
			BaseInfo baseInfo = getUserModel().getUserBaseInfo(singleMessage.getRemoteId(), true);
			if (baseInfo != null) {
				singleMessage.setRemoteIcon(baseInfo.icon);
	            singleMessage.setAuthIconUrl(baseInfo.authIconUrl);
	            singleMessage.setAuthType(baseInfo.authType);
	            singleMessage.setLevel(baseInfo.level);
	            singleMessage.setFrameIconUrl(baseInfo.frameIconUrl);
	            singleMessage.setVipLevel(baseInfo.vipLevel);
				// A non-empty sender name carried by the message is written onto the returned
				// BaseInfo object, replacing its name.
				if (!TextUtils.isEmpty(singleMessage.getRemoteName())) {
					baseInfo.name = singleMessage.getRemoteName();
				}
			}
		}
		if (singleMessages.size() > 0) {
			// Sorted by SingleMessage's natural order; the host callback is called before the
			// EventBus post.
			Collections.sort(singleMessages);
			HostApi.receiveSingleMessageEvent(singleMessages);
			EventBus.getDefault().post(new ReceiveSingleMessageEvent(singleMessages));
		}
	}
	
	/**
	 * Group counterpart of receiveSingleMessage without the receiver check. Content type 26 is
	 * handed to receiveRedEnvelopeObtainNotify instead of being stored, and messages with no text
	 * or data are dropped without a log. After the transaction, group details are looked up with
	 * true and sender details with false.
	 */
	private void receiveGroupMessage(final List<MsgGroup> msgGroups) {
		final List<GroupMessage> groupMessages = new ArrayList<GroupMessage>();
		final LongSparseArray<GroupMessage> groupMessageMap = new LongSparseArray<GroupMessage>();
		ImDBManager.getInstance().runInTx(new Runnable() {

			@Override
			public void run() {
				GroupMessageDao dao = ImDBManager.getInstance().groupMessageDao();
				for (MsgGroup msg : msgGroups) {
					MsgContent content = msg.tMsgContent;
					if (null != content && (!TextUtils.isEmpty(content.sMsg) || (null != content.vData && content.vData.length != 0))) {
						if (content.iMsgContentType == 26) {
                        	receiveRedEnvelopeObtainNotify(msg);
                        	continue;
                        }
						GroupMessage groupMessage = new GroupMessage();
						if (msg.lMsgId > 0) {
							groupMessage.setServerMsgId(msg.lMsgId);
						}
						groupMessage.setGroupId(msg.lGroupId);
						groupMessage.setSenderId(msg.lSndrYyuid);
						groupMessage.setSenderName(msg.sSndrName);
						groupMessage.setType(content.iMsgContentType);
						groupMessage.setContent(content.sMsg);
						groupMessage.setExtra(content.vData);
						groupMessage.setState(4);
						groupMessage.setTime(msg.lTime);
						long res = dao.insert(groupMessage);
						if (res > 0) {
							groupMessageMap.put(res, groupMessage);
							groupMessage.setId(res);
							groupMessages.add(groupMessage);
							BoxLog.i(this, "接收群" + msg.lGroupId + "->" + msg.lSndrYyuid + " 发送的消息：" + content.sMsg);
						} else {
							BoxLog.w(MessageModel.class, "接收群聊消息插入数据库异常" + res);
						}
					}
				}
			}
		});
		
		int size = groupMessageMap.size();
		for (int i = 0; i < size; ++i) {
			GroupMessage groupMessage= groupMessageMap.valueAt(i);
			if(groupMessage != null){
				BaseInfo groupBaseInfo = getGroupModel().getGroupBaseInfo(groupMessage.getGroupId(), true);
				if (groupBaseInfo != null) {
					groupMessage.setGroupIcon(groupBaseInfo.icon);
					groupMessage.setGroupName(groupBaseInfo.name);
				}
				BaseInfo baseInfo = getUserModel().getUserBaseInfo(groupMessage.getSenderId(), false);
				if (baseInfo != null) {
					groupMessage.setSenderIcon(baseInfo.icon);
					groupMessage.setSenderName(baseInfo.name);
                    groupMessage.setAuthIconUrl(baseInfo.authIconUrl);
                    groupMessage.setAuthType(baseInfo.authType);
                    groupMessage.setLevel(baseInfo.level);
                    groupMessage.setFragmeIconUrl(baseInfo.frameIconUrl);
                    groupMessage.setVipLevel(baseInfo.vipLevel);
				}
			}
		}
		if (groupMessages.size() > 0) {
            Collections.sort(groupMessages);
            EventBus.getDefault().post(new ReceiveGroupMessageEvent(groupMessages));
		}
	}
	
	/**
	 * Accepts a MsgGroup or MsgChatRoom whose data is a MsgObtainRedEnvelopeType and posts a
	 * RedEnvelopObtainEnvent with kind 1 and the group id, or kind 3 and the room id. The work is
	 * posted to the proxy handler, so parsing and posting happen there rather than inside the
	 * caller's transaction; any other object type posts nothing.
	 */
	private void receiveRedEnvelopeObtainNotify(final Object notifyMessage) {
        TaskExecutor.proxyHandler().post(new Runnable() {
            @Override
            public void run() {
                RedEnvelopObtainEnvent event = null;
                if (notifyMessage instanceof MsgGroup) {
                    final MsgGroup msgGroup = (MsgGroup) notifyMessage;
                    MsgObtainRedEnvelopeType tmp = new MsgObtainRedEnvelopeType();
                    tmp.readFrom(new JceInputStream(msgGroup.tMsgContent.vData));
                    event = new RedEnvelopObtainEnvent(1, msgGroup.lGroupId, tmp.lRedEnvelopeId);
                } else if(notifyMessage instanceof MsgChatRoom) {
                    final MsgChatRoom msgChatRoom = (MsgChatRoom) notifyMessage;
                    MsgObtainRedEnvelopeType tmp = new MsgObtainRedEnvelopeType();
                    tmp.readFrom(new JceInputStream(msgChatRoom.tMsgContent.vData));
                    event = new RedEnvelopObtainEnvent(3, msgChatRoom.lChatRoomId, tmp.lRedEnvelopeId);
                }
                if (event != null) {
                    EventBus.getDefault().post(event);
                }
            }
        });
    }
	
	/**
	 * Converts barrages to LiveBarrageMessage without storing them. Content types 17 to 20 and 22
	 * map to a BarrageType; the continue in the default branch applies to the for loop, so any
	 * other type is left out of the event. Type 22 also parses its data into MsgLiveInfoType as
	 * extra.
	 */
	private void receiveLiveBarrageMessage(List<MsgLiveBarrage> messages) {
		List<LiveBarrageMessage> msgs = new ArrayList<LiveBarrageMessage>();
		for (MsgLiveBarrage message : messages) {
			if (message.tMsgContent != null) {
				LiveBarrageMessage msg = new LiveBarrageMessage();
				msg.msgId = message.lMsgId;
				msg.channelId = message.iChannelId;
				msg.senderUid = message.lSndrYyuid;
				msg.icon = message.vIcon;
				msg.time = message.lTime;
				msg.content = message.tMsgContent.sMsg;
				switch (message.tMsgContent.iMsgContentType) {
				case 18:
					msg.type = LiveBarrageMessage.BarrageType.ENTRY;
					break;
				case 19:
					msg.type = LiveBarrageMessage.BarrageType.GIFT;
					break;
				case 20:
					msg.type = LiveBarrageMessage.BarrageType.FOLLOW;
					break;
				case 17:
					msg.type = LiveBarrageMessage.BarrageType.NORMAL;
					break;
				case 22:
					msg.type = LiveBarrageMessage.BarrageType.LIVE_INFO;
					MsgLiveInfoType data = new MsgLiveInfoType();
					data.readFrom(new JceInputStream(message.tMsgContent.vData));
					msg.extra = data;
					break;
				default:
					continue;
				}
				msgs.add(msg);
			}
		}
		if (msgs.size() > 0) {
			EventBus.getDefault().post(new ReceiveLiveBarrageMessageEvent(msgs));
		}
	}
	
	/**
	 * Stores room messages in one transaction and posts the new rows. Empty messages and those
	 * sent by the current user are skipped; rows for sent messages are written by sendRoomMessage.
	 * Content type 26 goes to receiveRedEnvelopeObtainNotify.
	 */
	private void receiveRoomMessage(final List<MsgChatRoom> messages) {
		final List<RoomMessage> rMessages = new ArrayList<RoomMessage>();
        ImDBManager.getInstance().runInTx(new Runnable() {
            @Override
            public void run() {
                // The current user id comes from ImClient here, not from the login model used
                // elsewhere in this class.
                long yyuid = ImClient.getYYuid();
                RoomMessageDao dao = ImDBManager.getInstance().roomMessageDao();
                for(MsgChatRoom message : messages){
                    MsgContent content = message.tMsgContent;
                    if(null == content || (TextUtils.isEmpty(content.sMsg) && (null ==content.vData || content.vData.length == 0))){
                        continue ;
                    }
                    if(message.lSndrYyuid == yyuid){
                        continue ;
                    }
                    if(content.iMsgContentType == 26){
                        receiveRedEnvelopeObtainNotify(message);
                        continue;
                    }

                    RoomMessage rMessage = new RoomMessage();
                    rMessage.serverMsgId = message.lMsgId;
                    rMessage.senderId = message.lSndrYyuid;
                    rMessage.roomId = message.lChatRoomId;
                    rMessage.time = message.lTime;
                    rMessage.senderName = message.sSndrName;
                    rMessage.senderIcon = message.sIconUrl;
                    rMessage.setType(content.iMsgContentType);
                    rMessage.setContent(content.sMsg);
                    rMessage.setExtra(content.vData);
                    rMessage.state = 4;

                    long res = dao.insert(rMessage);
                    if (res > 0) {
                        rMessage.id = res;
                        rMessages.add(rMessage);
                    } else {
                        BoxLog.w(MessageModel.class, "接收聊天室消息插入数据库异常" + res);
                    }

                    // User details are looked up inside the transaction for every message that
                    // reached the insert, but only rows with a positive insert result are posted.
                    BaseInfo baseInfo = getUserModel().getUserBaseInfo(message.lSndrYyuid, true);
                    if(baseInfo != null){
                        rMessage.level = baseInfo.level;
                        rMessage.frameIconUrl = baseInfo.frameIconUrl;
                    }
                }
            }
        });

        if(rMessages.size() > 0){
            if(rMessages.size() > 1){
                Collections.sort(rMessages);
            }
            EventBus.getDefault().post(new ReceiveRoomMessageEvent(rMessages));
        }
	}
	
	/**
	 * Loads one page of a one-to-one conversation: up to count rows with time strictly below
	 * endTime, queried newest first. An endTime of 0 or less means no upper bound; for example
	 * endTime 0 and count 20 give the arguments "9223372036854775807" and the remote id with limit
	 * "20". With setReaded, received rows in state 4 that are not type 3 go to 5 in memory and in
	 * the table; rows still in state 0 with a request id are resent on a pool thread.
	 */
	public List<SingleMessage> getSingleMessages(long remoteId, long endTime, int count, boolean setReaded) {
		final String[] args = {endTime <= 0? (Long.MAX_VALUE + ""): (endTime + ""), remoteId + ""};
		final String limit = count + "";
		List<SingleMessage> messages = ImDBManager.getInstance().singleMessageDao().reverseLoad(null, "time<? and remoteId=?", args, "time DESC", limit);
		final List<Long> readedIds = new ArrayList<Long>();
		final List<Long> resendRequestIds = new ArrayList<Long>();
		for (SingleMessage message : messages) {
			if (setReaded) {
				if (message.getState() == 4 
						&& message.getDirection() == 0
						&& message.getType() != 3) {
					readedIds.add(message.getId());
					message.setState(5);
				}  
			}
			// This check runs after the read step, which only changes rows from 4 to 5, so it sees
			// each row's state 0 as loaded.
			if(message.getState() == 0 && message.getRequestId() != null){
				resendRequestIds.add(message.getRequestId());
			}
		}
		
		if(readedIds.size() > 0){
			// setSingleMessageReaded changes only rows still in state 4 in the table, so a row
			// already changed elsewhere is left as it is.
			setSingleMessageReaded(readedIds);
		}
		if(resendRequestIds.size() > 0){
			TaskExecutor.runInPoolThread(new Runnable() {
				
				@Override
				public void run() {
					for(long requestId : resendRequestIds){
						resendSingleMessage(requestId);
					}
				}
			});
		}
		
		return messages;
	}
	
	/**
	 * Group page loader with the same bounds and resend rule as getSingleMessages; the read step
	 * has no direction check, so any row in state 4 that is not type 3 is marked.
	 */
	public List<GroupMessage> getGroupMessages(final long groupId, long endTime, int count, boolean setReaded) {
		final String[] args = {endTime <= 0? (Long.MAX_VALUE + ""): (endTime + ""), groupId + ""};
		final String limit = count + "";
		List<GroupMessage> messages = ImDBManager.getInstance().groupMessageDao().reverseLoad(null, "time<? and groupId=?", args, "time DESC", limit);
		final List<Long> readedIds = new ArrayList<Long>();
		final List<Long> resendRequestIds = new ArrayList<Long>();
		for (GroupMessage message : messages) {
			if (setReaded) {
				if (message.getState() == 4 
						&& message.getType() != 3) {
					readedIds.add(message.getId());
					message.setState(5);
				} 
			}
			if(message.getState() == 0 && message.getRequestId() != null){
				resendRequestIds.add(message.getRequestId());
			}
		}
		if(readedIds.size() > 0){
			setGroupMessageReaded(readedIds);
		}
		if(resendRequestIds.size() > 0){
			TaskExecutor.runInPoolThread(new Runnable() {
				
				@Override
				public void run() {
					for(long requestId : resendRequestIds){
						resendGroupMessage(requestId);
					}
				}
			});
		}
		return messages;
	}
	
	/**
	 * Public page loader: with setReaded the rows are copied into a new list before their state is
	 * changed; there is no resend step. setPublicMessageReaded is called even when no id qualifies
	 * and then returns -1 without a query.
	 */
	public List<PublicMessage> getPublicMessages(long publicId, long endTime, int count, boolean setReaded) {
		final String[] args = {endTime <= 0? (Long.MAX_VALUE + ""): (endTime + ""), publicId + ""};
		final String limit = count + "";
		List<PublicMessage> list;
		if (setReaded) {
			list = new ArrayList<PublicMessage>();
			list.addAll(ImDBManager.getInstance().publicMessageDao().reverseLoad(null, "time<? and publicId=?", args, "time DESC", limit));
			
			final List<Long> ids = new ArrayList<Long>();
			for (PublicMessage message : list) {
				if (message.getState() == 4 
						&& message.getDirection() == 0
						&& message.getType() != 3) {
					ids.add(message.getId());
					message.setState(5);
				}  
			}		
			setPublicMessageReaded(ids);
		} else {
			list = ImDBManager.getInstance().publicMessageDao().reverseLoad(null, "time<? and publicId=?", args, "time DESC", limit);
		}
		return list;
	}
	
	/**
	 * Deletes one message by row id from the table chosen by chatType (0 single, 1 group, 2
	 * public); other types return -1. The delete event is posted only when a row was removed.
	 */
	public int deleteChatMessage(int chatType, long targetId, long id) {
		int res = -1;
		if (chatType == 0) {
			res = ImDBManager.getInstance().singleMessageDao().delete(Long.valueOf(id));
		} else if (chatType == 1) {
			res = ImDBManager.getInstance().groupMessageDao().delete(Long.valueOf(id));
		} else if (chatType == 2) {
			res = ImDBManager.getInstance().publicMessageDao().delete(Long.valueOf(id));
		}
		if (res > 0) {
			EventBus.getDefault().post(new DeleteChatMessageEvent(chatType, targetId, id));
		}
		return res;
	}

	/**
	 * Deletes a whole conversation by remote, group or public id and posts the delete event with
	 * -1 in place of a message id.
	 */
	public int deleteChat(int chatType, long targetId) {
		int res = -1;
		String[] args = {targetId + ""};
		if (chatType == 0) {
			res = ImDBManager.getInstance().singleMessageDao().delete("remoteId=?", args);
		} else if (chatType == 1) {
			res = ImDBManager.getInstance().groupMessageDao().delete("groupId=?", args);
		} else if (chatType == 2) {
			res = ImDBManager.getInstance().publicMessageDao().delete("publicId=?", args);
		}
		if (res > 0) {
			EventBus.getDefault().post(new DeleteChatMessageEvent(chatType, targetId, -1L));
		}
		return res;
	}
	
	/**
	 * Type 3 returns 0 without a query; unknown types return -1.
	 */
	public int setChatMessageReaded(int chatType, List<Long> ids) {
		return    chatType == 0? setSingleMessageReaded(ids)
				: chatType == 1? setGroupMessageReaded(ids)
				: chatType == 2? setPublicMessageReaded(ids)
				: chatType == 3? 0
				: -1;
	}
	
	/**
	 * Sets state 5 on the listed rows that are still in state 4 and returns the update count, or
	 * -1 for a null or empty list. The ids are Longs written straight into the clause; for example
	 * [7, 9] gives "state=? and _id in (7,9)" with the single argument "4".
	 */
	private int setSingleMessageReaded(List<Long> ids) {
		int update;
		if (ids == null || ids.size() == 0) {
			update = -1;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", Integer.valueOf(5));
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("state").append("=? and ").append("_id");
			whereClause.append(" in (");
			int len = ids.size();
			for (int i=0; i<len; ++i) {
				if (i != 0) {
					whereClause.append(',');
				}
				whereClause.append(ids.get(i));
			}
			whereClause.append(')');
			String[] whereArgs = {"4"};
			update = ImDBManager.getInstance().singleMessageDao().update(
					values, whereClause.toString(), whereArgs);
		}
		return update;
	}
	
	/**
	 * Same clause and rules as setSingleMessageReaded, on the group table.
	 */
	private int setGroupMessageReaded(List<Long> ids) {
		int update;
		if (ids == null || ids.size() == 0) {
			update = -1;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", Integer.valueOf(5));
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("state").append("=? and ").append("_id");
			whereClause.append(" in (");
			int len = ids.size();
			for (int i=0; i<len; ++i) {
				if (i != 0) {
					whereClause.append(',');
				}
				whereClause.append(ids.get(i));
			}
			whereClause.append(')');
			String[] whereArgs = {"4"};
			update = ImDBManager.getInstance().groupMessageDao().update(
					values, whereClause.toString(), whereArgs);
		}
		return update;
	}
	
	/**
	 * Same clause and rules as setSingleMessageReaded, on the public message table.
	 */
	private int setPublicMessageReaded(List<Long> ids) {
		int update;
		if (ids == null || ids.size() == 0) {
			update = -1;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", Integer.valueOf(5));
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("state").append("=? and ").append("_id");
			whereClause.append(" in (");
			int len = ids.size();
			for (int i=0; i<len; ++i) {
				if (i != 0) {
					whereClause.append(',');
				}
				whereClause.append(ids.get(i));
			}
			whereClause.append(')');
			String[] whereArgs = {"4"};
			update = ImDBManager.getInstance().publicMessageDao().update(
					values, whereClause.toString(), whereArgs);
		}
		return update;
	}
	
	/**
	 * Same clause and rules as setSingleMessageReaded, on the room message table.
	 */
	private int setRoomMessageReaded(List<Long> ids) {
		int update;
		if (ids == null || ids.size() == 0) {
			update = -1;
		} else {
			ContentValues values = new ContentValues();
			values.put("state", Integer.valueOf(5));
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("state").append("=? and ").append("_id");
			whereClause.append(" in (");
			int len = ids.size();
			for (int i=0; i<len; ++i) {
				if (i != 0) {
					whereClause.append(',');
				}
				whereClause.append(ids.get(i));
			}
			whereClause.append(')');
			String[] whereArgs = {"4"};
			update = ImDBManager.getInstance().roomMessageDao().update(
					values, whereClause.toString(), whereArgs);
		}
		return update;
	}
	
	/**
	 * Packet types handled by onReceive: 13 for request responses and 7 for pushed message packs.
	 */
	@Override
	public int[] getReceiveType() {
		return new int[] {13, 7};
	}
	
	/**
	 * Never returns null: a parse failure or an empty id list gives an empty list, which makes
	 * receivePublicMessage return before any network call.
	 */
	private ArrayList<Long> getPublicMessageIds(SysMsg systemMessage) {
		ArrayList<Long> publicMessageIds = new ArrayList<Long>();
		try {
			PublicMsgIDList msgIds = new PublicMsgIDList();
			msgIds.readFrom(new JceInputStream(systemMessage.vMsg));
			if (null != msgIds && msgIds.vMsgId != null && msgIds.vMsgId.size() > 0) {
				publicMessageIds.addAll(msgIds.vMsgId);
			}
		} catch (Exception e) {
			BoxLog.e(this, "解析PublicMsgIDList失败");
		}
		return publicMessageIds;
	}
	
	/**
	 * The provider is consulted on every one-to-one send; setting null stops location from being
	 * attached.
	 */
	public void setLocationProvider(ImClient.LocationProvider locationProvider) {
		this.locationProvider = locationProvider;
	}
	
	private LocationInfo getLocationInfo() {
		return locationProvider != null? locationProvider.getLocation(): null;
	}

	/**
	 * Registers the router listener for the system message types it handles; listeners added
	 * elsewhere for the same types are called as well.
	 */
	@Override
	protected void init() {
		addSystemMessageListener(systemMessageListener, 
				  7, 
				  8,
				  10,
				  11,
				  12,
				  13,
                  14,
                  15);		
	}

	@Override
	protected void onLogout() {

	}

	@Override
	protected void onLogin() {
		
	}
	

}
