/*
 * Shows one group's chat, driven by the group id in the launch intent. onCreate checks the id,
 * sets the saved background and loads the group's name on a pool thread before setting the title.
 * It then registers for EventBus events. The onEventMainThread handlers keep the message list in
 * step with received, sent, state-changed and deleted-group events. Rows reach the list through
 * two paths: addMessagesAndConversations appends live messages, and getLastPageMessagesFromDb
 * inserts older pages. Both chain preMsgTime, so every row is compared with the time of the row
 * before it.
 */
package com.duowan.lolbox.chat;

import MDW.UserProfile;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.View;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.GroupMessage;
import com.duowan.imbox.event.GroupListChangeEvent;
import com.duowan.imbox.event.GroupMessageStateEvent;
import com.duowan.imbox.event.ReceiveGroupMessageEvent;
import com.duowan.imbox.event.RedEnvelopObtainEnvent;
import com.duowan.imbox.event.SendGroupMessageEvent;
import com.duowan.imbox.event.UserInfoChangeEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.model.GroupModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class BoxImGroupChatActivity extends BoxImBaseActivity {
	
	/**
	 * Intent key for the group id, read both on first launch and in onNewIntent.
	 */
	public static final String EXTRA_GROUPID = "extra_groupid";
	
	/**
	 * Written from a pool thread in onCreate and again on the UI thread in onResume.
	 */
	private BaseInfo groupInfo;
	private long groupId;
	/**
	 * Keyed by user id; onUserProfileChange only updates entries already present in the map.
	 */
	private HashMap<Long, SimpleUserInfo> friendMap = new HashMap<Long, SimpleUserInfo>();
	/**
	 * Built once per launch and handed to the conversation model on every onResume.
	 */
	private ConversationModel.ConversationBasic conversationBasic;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing extra falls back to -1, so the check below rejects it along with any zero or
		// negative id.
		groupId = getIntent().getLongExtra(EXTRA_GROUPID, -1L);
		
		if(groupId <= 0){
			finish();
			return;
		}
		
		conversationBasic = new ConversationModel.ConversationBasic(ConversationType.GROUP_CHAT, groupId);
		
		// init() comes from the base activity; if it returns false, setup stops here and the
		// listener below is never registered.
		if(!init()){
			return;
		}
		
		//设置聊天背景
		String path = PreferenceService.getInstance().getImBackground(groupId);
		if(!TextUtils.isEmpty(path)){
			// This sentinel path clears the background instead of loading a file.
			if("im_single_reset_background".equals(path)){
				backgroundIv.setImageDrawable(null);
			}else{
				backgroundIv.setImageDrawable(Drawable.createFromPath(path));
			}
		}
		
		TaskExecutor.runInPoolThread(new Runnable() {
			@Override
			public void run() {
				GroupModel groupManager = ModelManager.getInstance().get(GroupModel.class);
				// Runs off the UI thread; if the group is unknown or has no name, the activity
				// closes from this thread without touching views.
				groupInfo = groupManager.getGroupBaseInfo(groupId,true);
				if(groupInfo == null || groupInfo.name == null){
					finish();
					return ;
				}
				
				TaskExecutor.runInUIThread(new Runnable() {
					
					@Override
					public void run() {
						// Checked again on the UI thread because the views may already be gone by
						// the time this runs.
						if(groupInfo != null && groupInfo.name != null && titleView != null){
							titleView.setTitle(groupInfo.name);
							titleView.setRightIcon(R.drawable.group_chat_setting_selector);
							titleView.getRightView().setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									showTargetProfile();
								}
							});
						}
					}
				});
			}
		});
		
		EventBus.getDefault().register(this);
		inputPanel.disableFeature(2);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(ReceiveGroupMessageEvent event){
		BoxLog.d("debug", "收到消息,event=" + event);
		List<GroupMessage> messagesReceived = event.getMessages();
		List<Long> ids = new ArrayList<Long>();
		List<GroupMessage> messagesForThisRemoteId = new ArrayList<GroupMessage>();
		for(GroupMessage item : messagesReceived){
			// Messages for other groups are dropped. Only this group's messages are marked with
			// state 5 locally and reported as read to ImClient in a single batch.
			if(item.getGroupId() == groupId){
				if(item.getType() != 3){ //类型3的消息不设置已读状态
					item.setState(5);
					ids.add(item.getId());
				}
				messagesForThisRemoteId.add(item);
			}
		}
		
		// Copied into an array because addMessagesAndConversations takes varargs.
		GroupMessage[] array = new GroupMessage[messagesForThisRemoteId.size()];
		for (int i = 0; i < messagesForThisRemoteId.size(); i++) {
			array[i] = messagesForThisRemoteId.get(i);
		}
		addMessagesAndConversations(array);
		//将消息状态设为已读
		if(ids.size()>0) {
			ImClient.setChatMessageReaded(1, ids, null);
		}
	}
	

	public void onEventMainThread(SendGroupMessageEvent event){
		BoxLog.d("debug", "发送消息,event=" + event);
		GroupMessage message = event.getMessage();
		if(message != null && message.getGroupId() == groupId){
		// A one-entry map reuses the same lookup and refresh code as the GroupMessageStateEvent
		// handler.
		LongSparseArray<Integer> gmsgId2State = new LongSparseArray<Integer>(2);
		gmsgId2State.append(message.getId(), message.getState());
			// If the message is already listed, only its state indicator is redrawn. Otherwise it
			// is appended and the list jumps to the newest row.
			if (findMessageFromMemory(gmsgId2State)) {
				partialRefreshListView(gmsgId2State);
			} else {
				addMessagesAndConversations(message);
				messageLv.setSelection(mMessageItems.size() - 1);
			}
		}
	}
	
	public void onEventMainThread(GroupMessageStateEvent event) {
		BoxLog.d(this, "event=" + event);
		
		LongSparseArray<Integer> gmsgId2State = event.getStates();
		if (null == gmsgId2State || gmsgId2State.size() == 0) {
			return;
		}
		// findMessageFromMemory both writes the new states into the list items and reports a
		// match; the redraw depends on those written states.
		if (findMessageFromMemory(gmsgId2State)) {//不理会非会话消息造成的状态更新
			partialRefreshListView(gmsgId2State);
		}
	}
	
	public void onEventMainThread(UserInfoChangeEvent event){
		 BoxUserInfo boxUserInfo = event.getUserInfo();
		 BaseInfo info = new BaseInfo();
		 info.id = boxUserInfo.getYyuid();
		 info.name = boxUserInfo.getName();
		 info.icon = boxUserInfo.getIcon();
		// info is never null here; only the id > 0 test can skip the refresh.
		if(info != null && info.id > 0){
			partialRefreshListView(info);
		}
	}
	
	public void onEventMainThread(RedEnvelopObtainEnvent event){
		BoxLog.d(this, "event=" + event);
		if (event != null){
			// The click is counted before opening the red-envelope list for the event's envelope
			// id.
			MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_redenvlp_snatch");//统计群聊点击红包的次数
			ActivityNavigationUtil.toBoxRedEnvlpList(BoxImGroupChatActivity.this, event.redEnvelopeId);
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//设置聊天背景
		String path = intent.getStringExtra("im_background_path");
		if(!TextUtils.isEmpty(path)){
			// A background chosen while the activity is open is saved per group, then applied the
			// same way as in onCreate.
			PreferenceService.getInstance().setImBackground(groupId, path);
			if("im_single_reset_background".equals(path)){
				backgroundIv.setImageDrawable(null);
			}else{
				backgroundIv.setImageDrawable(Drawable.createFromPath(path));
			}
		}
		
		// Defaults to 0, so an intent without the extra leaves the current chat alone.
		long gid = intent.getLongExtra(EXTRA_GROUPID, 0);
		if(gid > 0){
			// A different group is not opened in place. The main activity is brought forward with
			// the new group id and marked as a group conversation, and this screen closes.
			if(groupId != gid){
				Intent i = new Intent(this, LolBoxMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("extra_new_conversation", gid);
				i.putExtra("extra_is_group_conversation", true);
				startActivity(i);
				finish();
			}
		}
	}

	/**
	 * 以time为截止时间，从数据库查询一页群消息并插入到列表头部
	 * @param time 截止时间，-1表示最新一页
	 */
	@Override
	protected void getLastPageMessagesFromDb(long time) {
		// Pages hold 20 messages; the callback builds rows in the order ImClient returns them.
		ImClient.getGroupMessages(groupId, time, 20, new ImClient.ImCallback<List<GroupMessage>>() {
			
			@Override
			public void onCallback(final List<GroupMessage> value) {
				// Read before the page is inserted, so the rows the user was looking at can be
				// restored afterwards.
				final int currentSeletedPos = messageLv.getSelectedItemPosition();
				final int firstVisiblePos = messageLv.getFirstVisiblePosition();
				if(value != null && value.size() > 0){
					List<MessageItem> mis = new LinkedList<MessageItem>();
					
					for (int i = 0; i < value.size(); i++) {
						GroupMessage item = value.get(i);
						if(i == 0){
							// The first row of each page has no predecessor, so its time
							// comparison starts fresh. That row's time is also kept as prePageTime
							// for loading the next older page.
							preMsgTime = -1L;
							prePageTime = item.getTime();
						}
						MessageItem ci = new MessageItem(item, localUserInfo);
						ci.CompareTime(preMsgTime);
						preMsgTime = item.getTime();
						mis.add(ci);
					}
					
					addPage(mis);
					adapter.notifyDataSetChanged();
					if(time == -1){
						messageLv.setSelection(mMessageItems.size() - 1);
					}else{
						// Keeps the view anchored after rows are added above it. With 20 rows
						// loaded, nothing selected (getSelectedItemPosition returns -1) and the
						// first visible row at 0, the selection moves to 20 + (-1) - 0 + 1 = 20,
						// where the old top row now sits.
						messageLv.setSelection(value.size() + currentSeletedPos - firstVisiblePos + 1);
					}
				}
			}});
	}
	
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Paired with beginConversation in onResume, so the conversation model sees this group
		// only while the screen is in the foreground.
		AppModel.getInstance().getConversationModel().endConversation();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		AppModel.getInstance().getConversationModel().beginConversation(conversationBasic);
		
		// Uses false here, unlike onCreate, to refresh the title when returning to the screen, for
		// example after a rename on the settings screen.
		groupInfo = ModelManager.getInstance().get(GroupModel.class).getGroupBaseInfo(groupId,false);
		if(groupInfo != null)
			titleView.setTitle(groupInfo.name);
	}
	
	
	
	@Override
	protected void onUserProfileChange(UserProfile profile) {
		boolean needRefresh = false;
		
		if(friendMap.containsKey(profile.tUserBase.yyuid)){
			SimpleUserInfo uItem = friendMap.get(profile.tUserBase.yyuid);
			// The remark name wins over the nickname; an empty remark falls back to the nickname.
			uItem.nickname = profile.tUserBase.sNameRemark;
			if (TextUtils.isEmpty(uItem.nickname)) {
				uItem.nickname = profile.tUserBase.sNickName;
			}
			uItem.portraitUrl = profile.tUserBase.sIconUrl;
			needRefresh = true;
		}
		
		if(needRefresh){
			adapter.notifyDataSetChanged();
		}
	}

	void addMessagesAndConversations(GroupMessage... messages) {
		if (messages == null || messages.length == 0) {
			return;
		}

		List<MessageItem> itemsToAppend = new ArrayList<MessageItem>();
		for (GroupMessage item : messages) {
			// Filters by group again, so callers may pass mixed or null entries.
			if (item != null && item.getGroupId() == groupId) {
				MessageItem cItem = new MessageItem(item, localUserInfo);
				cItem.CompareTime(preMsgTime);
				preMsgTime = item.getTime();
				itemsToAppend.add(cItem);
			}
		}
		mMessageItems.addAll(itemsToAppend);
		adapter.notifyDataSetChanged();
		//接近底部时自动滚动到最新消息
		if (messageLv.getLastVisiblePosition() > mMessageItems.size() - 3) {
			messageLv.setSelection(messageLv.getAdapter().getCount() - 1);
		}
	}

	/**
	 * Updates the state of every list item whose message id is in the map, and returns true if at
	 * least one matched. LongSparseArray.get returns null for ids not in the map.
	 */
	boolean findMessageFromMemory(LongSparseArray<Integer> gmsgId2State) {
		boolean found = false;
		for (MessageItem item : mMessageItems) {
			if (gmsgId2State.get(item.msgid) != null) {
				item.state = gmsgId2State.get(item.msgid);
				found = true;
			}
		}
		return found;
	}

	/**
	 * Redraws only the sender icon on visible rows from other users, so the whole list does not
	 * rebind.
	 */
	void partialRefreshListView(BaseInfo info) {
		int top = messageLv.getFirstVisiblePosition();
		int bottom = messageLv.getLastVisiblePosition();

		for (int i = top; i <= bottom; i++) {
			MessageItem mi = mMessageItems.get(i);
			if(!mi.isSendByLocal){
				if (mi.user != null && mi.user.id == info.id) {
					// getChildAt counts from the first visible row, hence the offset by top.
					View view = messageLv.getChildAt(i - top);
					Object holder = view.getTag();

					if (holder instanceof BoxImMessageItemHolderFactory.FromRemoteHolder) {
						BoxImMessageItemHolderFactory.FromRemoteHolder frHolder = (BoxImMessageItemHolderFactory.FromRemoteHolder) holder;
						frHolder.mMsgSenderIconView.setIcon(info.icon, info.authType, info.authIconUrl, info.level, info.frameIconUrl);
					}
				}
			}
		}
	}
	
	/**
	 * Draws from mi.state, not from the map's value, so findMessageFromMemory must run first to
	 * copy the new states in.
	 */
	void partialRefreshListView(LongSparseArray<Integer> gmsgId2State) {

		if (null == gmsgId2State || gmsgId2State.size() == 0) {
			return;
		}

		int top = messageLv.getFirstVisiblePosition();
		int bottom = messageLv.getLastVisiblePosition();

		for (int i = top; i <= bottom; i++) {
			MessageItem mi = mMessageItems.get(i);
			Integer state = gmsgId2State.get(mi.msgid);
			if (null == state) {
				continue;
			}

			if (mi.isSendByLocal) {
				View view = messageLv.getChildAt(i - top);
				Object holder = view.getTag();

				if (holder instanceof BoxImMessageItemHolderFactory.FromMeHolder) {
					BoxImMessageItemHolderFactory.FromMeHolder frHolder = (BoxImMessageItemHolderFactory.FromMeHolder) holder;

					// Both indicators are hidden first; state 0 then shows the progress bar and
					// state 3 shows the resend icon.
					frHolder.stateSpb.setVisibility(View.GONE);
					frHolder.resendIv.setVisibility(View.GONE);
					switch (mi.state) {
					case 0:
						frHolder.stateSpb.setVisibility(View.VISIBLE);
						break;
					case 3:
						frHolder.resendIv.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Only sends when there is content; a null mc still reaches the base implementation.
	 */
	@Override
	public void sendGameMessage(MessageContent mc) {
		super.sendGameMessage(mc);
		if(mc != null){
			ImClient.sendGroupMessage(groupId, mc);
		}
	}
	
	@Override
	public void sendImageMessage(String url) {
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_send_btn_click");
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_picture_send_click");
		ImClient.sendGroupMessage(groupId, MessageFactory.createImage(url));
	}

	@Override
	public void sendShareLinkMessage() {

	}

	/**
	 * Each send method reports analytics and sends through ImClient without touching the list. In
	 * this class, onEventMainThread(SendGroupMessageEvent) is what adds sent messages.
	 */
	@Override
	public void sendTextMessage(String content) {
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_send_btn_click");
		ImClient.sendGroupMessage(groupId, MessageFactory.createText(content));
	}

	@Override
	public void sendVoiceMessage(String url, int len) {
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_send_btn_click");
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_voice_send_click");
		ImClient.sendGroupMessage(groupId, MessageFactory.createVoice(url, len));
	}

	@Override
	public void sendZhanjiMessage(String serverName, String playerName, int zdl){
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_send_btn_click");
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_zhanji_send_click");
		ImClient.sendGroupMessage(groupId, MessageFactory.createZhanji(serverName, playerName, zdl));
	}

	@Override
	protected void sendRedEnvlpMessage() {
		super.sendRedEnvlpMessage();
		MobclickAgent.onEvent(BoxImGroupChatActivity.this, "group_chat_redenvlp_send_click");
		// Opens red-envelope creation for this group behind a login check.
		ActivityNavigationUtil.toCreatePasswordPrivateRedEnvelopeActivityByLogin(BoxImGroupChatActivity.this, 1, 3,groupId);
	}
	
	@Override
	protected void showTargetProfile() {
		// Opens the chat settings screen for this group; the title bar's right icon also leads
		// here.
		ActivityNavigationUtil.toBoxChatSettingActivity(this, 0, groupId);
	}
	
	@Override
	long getTargetId() {
		return groupId;
	}
	
	/**
	 * Closes the chat when this group is among the deleted ids; other list changes are ignored.
	 */
	public void onEventMainThread(GroupListChangeEvent event){
		if(event.getDeleteIds() != null && event.getDeleteIds().size() > 0){
			List<Long> deleteIds = event.getDeleteIds();
			for (Long deleteId : deleteIds) {
				if(groupId == deleteId.longValue()){
					finish();
					return;
				}
			}
		}
	}
}
