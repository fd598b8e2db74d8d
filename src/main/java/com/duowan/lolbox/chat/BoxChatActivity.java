/*
 * One-to-one chat with the user named by the extra_userid extra. pendingMessages holds the raw
 * MessageInfo list and is the source of truth. Sends, incoming messages from MessageListener,
 * history loads and deletes all change it, and refreshMessageList then rebuilds messageItems from
 * it and restores the list position. onResume marks this user as the active chat and loads history
 * on the first resume only, and onPause clears the mark. Read-state updates from the IM service
 * are applied in place through updateReadStatus, and each send hook records an analytics event
 * before delegating to the base class.
 */
package com.duowan.lolbox.chat;

import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.ImModel;
import com.duowan.lolbox.model.UserProfileModel;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.im.im.ImService;
import com.duowan.mobile.im.model.MessageInfo;
import com.duowan.mobile.im.storage.MessageStore;
import com.duowan.mobile.parser.ImProtoBaseParser;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BoxChatActivity extends BaseChatActivity{

	private ImModel chatManager = null;
	private UserProfileModel profileManager = null;

	ChatMember chatUser = null;
	/**
	 * Raw messages in display order; their order also drives the time labels built in
	 * refreshMessageList.
	 */
	List pendingMessages = new ArrayList();
	
	/**
	 * Set before a history task is queued, so a request made while it is set is dropped.
	 */
	AtomicBoolean historyLoading = new AtomicBoolean(false);
	/**
	 * loadMoreHistory derives pageIndex from historyOffset: offset 2 gives page 3.
	 */
	int historyOffset = 0, pageIndex = 1;
    Handler uiHandler = new ChatHandler(this, Looper.getMainLooper());
    private ServiceListener messageListener = new MessageListener(this);
    boolean firstResume = true;
	
	/**
	 * 更新状态
	 */
	public final boolean updateReadStatus(Collection collection, int status) {
		boolean update = false;
		
		List chatItems = messageItems;
		if (chatItems != null) {
			for (ChatMessageItem item : (List<ChatMessageItem>)chatItems) {
				MessageInfo info = (MessageInfo)item.getData();
				if (info != null && collection.contains(info.getMsgId()) && status > info.getState()) {
					item.setState(status);
					update = true;
				}
			}
		}
		
		return update;
	}
	
	/**
	 * Keeps only messages from the chat partner, skips any whose msgId is already pending, and
	 * appends the rest with state 1. Every partner message, duplicates included, is marked read
	 * with the service before the list is rebuilt.
	 */
	protected final void addNewMessages(List list) {
		List collections = new ArrayList();
		for (MessageInfo info : (List<MessageInfo>)list) {
			if (info.getFromUid() == chatUser.getUid()) {
				collections.add(info);
			}
		}

		for (MessageInfo info : (List<MessageInfo>)collections) {
			boolean add = true;
			for (MessageInfo r : (List<MessageInfo>)pendingMessages) {
				if (info.msgId == r.msgId) {
					add = false;
					break;
				}
			}
			if (add) {
				info.setState(1);
				pendingMessages.add(info);
			}
		}
		imService.markAsRead(collections);
		refreshMessageList();
	}

	/**
	 * 根据消息数据刷新列表
	 */
	protected final void refreshMessageList() {
		boolean isScroll = false;
		// Twenty or more rows from the first visible one down means the user is reading far above
		// the bottom, so the position is kept rather than jumping to the end.
		if (chatAdapter.getCount() - listView.getFirstVisiblePosition() >= 20 && chatAdapter.getCount() != 0) {
			isScroll = true;
		}
		
		List dataItems = new ArrayList();
		Calendar calendar = Calendar.getInstance();
		calendar.setFirstDayOfWeek(Calendar.MONDAY);
		MessageInfo previousItem = null;

		for (MessageInfo info : (List<MessageInfo>)pendingMessages) {
			ChatMessageItem item = new ChatMessageItem(info.isOutgoing() ? selfUser : chatUser, info);
			item.parse();
			// Each time label is computed against the previous message's timestamp; the first
			// message gets 0. The calendar treats Monday as the first day of the week.
			item.updateTimeLabel(previousItem == null ? 0 : previousItem.timeStamp, calendar);
			previousItem = info;
			dataItems.add(item);
		}
		
		int startIndex = 0;
		if (isScroll) {
			// Lands on the first old row. With 30 old rows and 40 new ones, the start is 10, which
			// is where earlier content now begins.
			startIndex = (dataItems.size() - chatAdapter.getCount());
		}
		
		// A negative start (fewer rows than before, as after a delete) or a non-scrolled view
		// falls back to the last row.
		if (startIndex < 0 || !isScroll) {
			startIndex = dataItems.size() - 1;
		}
		
		messageItems.clear();
		messageItems.addAll(dataItems);
		chatAdapter.notifyDataSetChanged();
		listView.setSelection(startIndex);
		// The same selection is posted again so it applies after the list has handled the data
		// change.
		uiHandler.post(new SelectionTask(this, startIndex));
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// A different positive user id restarts the main activity with clear-top, carrying the new
		// id as extra_new_conversation, and closes this chat. The same id or a missing extra
		// leaves the chat open.
		long newUserId = intent.getLongExtra("extra_userid", -1);
		if (newUserId > 0 && chatUser != null && chatUser.getUid() != newUserId) {
			Intent chat = new Intent(this, LolBoxMainActivity.class);
			chat.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			chat.putExtra("extra_new_conversation", newUserId);
			startActivity(chat);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		chatManager = AccountManager.getInstance().getImModel();
		profileManager = AccountManager.getInstance().getProfileModel();
		
		// The profile model must return a profile for the id; otherwise chatUser stays null and
		// the screen toasts and closes.
		long userId = getIntent().getLongExtra("extra_userid", -1);
		if (userId > 0) {
			UserProfile profile = profileManager.getProfile(userId);
			if (profile != null) {
				chatUser = new ChatMember(userId, profile.tUserBase.sNickName, profile.tUserBase.sIconUrl);
			}
		}
		
		if (chatUser == null) {
			ToastHelper.makeText(getString(R.string.message_user_offline), Toast.LENGTH_LONG).show();
			finish();
		} else {
			initChatViews();
			titleView.setTitle(chatUser.getName());
			chatAdapter.setShowName(false);
			EventBus.register(ImService.class, messageListener);
		}
    }

	@Override
	protected void onDestroy() {
		EventBus.unregister(messageListener);
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// 设置正在与之聊天的好友
		chatManager.setChattingUser((int)chatUser.getUid());
		
		// 取消该聊天的通知
        AccountManager.getInstance().getNotificationManager().cancel(-1, chatUser.getUid());
		
		// Only the first resume loads history; later resumes refresh the partner's name and icon
		// from the profile model.
		if (firstResume) {
			firstResume = false;
			loadHistory();
		} else {
			long userId = getIntent().getLongExtra("extra_userid", -1);
			if (userId > 0) {
				UserProfile profile = AccountManager.getInstance().getProfileModel().getProfile(userId);
				if(profile != null){
					if (chatUser != null) {
						chatUser.setName(profile.tUserBase.sNickName);
						chatUser.setIconUrl(profile.tUserBase.sIconUrl);
						chatAdapter.notifyDataSetChanged();
					}
				}
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 结束与之聊天的好友
		AccountManager.getInstance().getImModel().clearChattingUser();
	}

	private void loadHistory() {
		if(!historyLoading.get()){
			historyLoading.set(true);
			ServiceRegistry.execute(new LoadHistoryTask(this));//全局后台线程池加载历史数据
		}
	}

	@Override
	public final void sendMessage(String text) {
		// Only friends can be messaged. The message is created with a timestamp in seconds,
		// appended and shown at once. For a non-friend, a tip is added through chatManager
		// instead.
		int userid = (int)chatUser.getUid();
		if (profileManager.isFriend(userid)) {
			int timestamp = (int)(System.currentTimeMillis() / 1000);
			MessageInfo message  = chatManager.sendText(selfUser.getName(), text, userid, timestamp);
			pendingMessages.add(message);
			refreshMessageList();
		} else {
			chatManager.addTip("你们还不是好友，暂时无法聊天", userid);
		}
	}
	
	@Override
	public final void onMessageAction(ChatMessageItem messageItem) {
		// Sends the message's data again as a temporary message of type LOL.
		imService.sendTempMessage((MessageInfo)messageItem.getData(), selfUser.getName(), ImProtoBaseParser.ImTempMsgType.LOL);
	}
	
	@Override
	protected final void loadMoreHistory() {
		pageIndex = historyOffset + 1;
		loadHistory();
	}

	@Override
	protected final void openUserProfile() {
		if (chatUser != null) {
			LoginRouter.openUserProfile(BoxChatActivity.this, chatUser.getUid());
		}
	}
	
	@Override
	public final void deleteMessage(ChatMessageItem item) {
		// The message is removed from memory and the list rebuilt before it is deleted from the
		// store by from, to and msg id.
		MessageInfo info = (MessageInfo)item.getData();
		pendingMessages.remove(info);
		refreshMessageList();
		MessageStore.getInstance().deleteMessage(info.getFromUid(), info.getToUid(), info.getMsgId());
	}

	@Override
	public final void onCalendarPicked(Calendar calendar, String todo) {
	}

	@Override
	protected final void onUserProfileChanged(UserProfile userProfile) {
		if(userProfile != null) {
			// Profile events may concern any user; only the partner's id updates the name and
			// icon.
			if (chatUser != null && chatUser.getUid() == userProfile.getTUserBase().getYyuid()) {
				chatUser.setName(userProfile.tUserBase.sNickName);
				chatUser.setIconUrl(userProfile.tUserBase.sIconUrl);
				chatAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@Override
	protected final void sendText(String message) {
		// Each send hook records its analytics event and then calls the base method.
		MobclickAgent.onEvent(BoxChatActivity.this, "chat_send_btn_click");
		super.sendText(message);
	}
	
	@Override
	protected final void sendPicture(String filePath) {
		MobclickAgent.onEvent(BoxChatActivity.this, "chat_picture_send_click");
		super.sendPicture(filePath);
	}
	
	@Override
	protected final void sendVoice(String fileName) {
		MobclickAgent.onEvent(BoxChatActivity.this, "chat_voice_send_click");
		super.sendVoice(fileName);
	}
	
	@Override
	protected final void sendMatchInfo() {
		MobclickAgent.onEvent(BoxChatActivity.this, "chat_zhanji_send_click");
		super.sendMatchInfo();
	}
}
