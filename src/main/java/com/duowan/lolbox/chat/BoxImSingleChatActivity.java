/*
 * Runs a one-to-one chat screen on top of BoxImBaseActivity. onCreate checks the remote user id
 * from the intent, builds the conversation key, and sets up the guide page, background, title
 * actions and relation bar before registering on EventBus. Received, sent and state-change message
 * events are filtered by that conversation id. They are then either appended through
 * addMessagesAndConversations or patched in place through findMessageFromMemory and
 * partialRefreshListView. Gifts from the other side play a full-screen frame animation unpacked
 * from a zip, with the last played gift time stored per user pair in DBCache. One fixed remote id
 * switches to a support mode that tags outgoing text, and onResume/onPause mark the conversation
 * active or inactive in ConversationModel.
 */
package com.duowan.lolbox.chat;

import MDW.ModFollowRsp;
import MDW.UserProfile;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.db.BoxUserInfo;
import com.duowan.imbox.db.ImDBManager;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.event.FriendListChangeEvent;
import com.duowan.imbox.event.ReceiveSingleMessageEvent;
import com.duowan.imbox.event.RelationChangeEvent;
import com.duowan.imbox.event.SendSingleMessageEvent;
import com.duowan.imbox.event.SingleMessageStateEvent;
import com.duowan.imbox.message.ConversationType;
import com.duowan.imbox.message.GiftMessage;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.evterex.LolBoxMainActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.db.DBCacheCategory;
import com.duowan.lolbox.event.BoxImClearMessageEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProSnatchChatRedEnvelope;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 私信会话窗口，既可以是普通私信会话，也可以是人工客服
 * 
 *
 */
public class BoxImSingleChatActivity extends BoxImBaseActivity implements OnClickListener {
	
	/**
	 * Read in onCreate and onNewIntent; a missing extra defaults to -1, and any value <= 0 ends
	 * onCreate or is ignored by onNewIntent.
	 */
	public final static String EXTRA_USERID = "extra_userid";
	//extra_is_send_gift 为true的时候，会显示一个商店界面，让用户选择礼物
	public final static String EXTRA_IS_SEND_GIFT = "extra_is_send_gift";
	/*
	目标id，这个ID可以是以下几种情况：
	1. 他人yyuid
	2. 人工客服
	*/
	private long remoteId = -1;
	//当前的关系
	private int relation = 0;
	/**
	 * Created only when onCreate passes the id checks, before EventBus registration, so every
	 * event handler can compare message remote ids against its id.
	 */
	private ConversationModel.ConversationBasic conversationBasic;
	
	/**
	 * Id of the gift whose frames are currently held in anim; a repeat of the same id restarts
	 * those frames instead of unzipping again.
	 */
	private Long giftId = null;
	private AnimationDrawable anim;
	private ImageView animIv;
	/**
	 * Mirrors window focus; new gifts only animate while focused, and regaining focus rescans the
	 * whole loaded list.
	 */
	private boolean hasFocus = false;
	//标记这个会话是否为人工客服专用会话
	private boolean isSecretaryChat = false;
	//客服会话是否处于自动模式
	private boolean isAutoResponse = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		remoteId = getIntent().getLongExtra(EXTRA_USERID, -1);
		if(remoteId <= 0) {
			finish();
		} else if(remoteId == ImClient.getYYuid()) {
			Toast.makeText(this, "不支持与自己聊天", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			conversationBasic = new ConversationModel.ConversationBasic(ConversationType.SINGLE_CHAT, remoteId);
			// init() comes from the base class; when it returns false, the rest of the setup is
			// skipped, including EventBus registration.
			boolean isContinue = init();
			if(isContinue) {
				// This one hard-coded remote id turns on support mode; every other id is a normal
				// chat.
				if(remoteId == 1138039722L) {
					isSecretaryChat = true;
				}
				
				//加载引导页
				final RelativeLayout guideLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.box_im_single_guide_page, null);
				guideLayout.findViewById(R.id.im_single_guide_icon).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						guideLayout.setVisibility(View.GONE);
						PreferenceService.getInstance().setShowImSingleGuide(false);
					}
				});
				guideLayout.findViewById(R.id.im_single_guide_tips).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						guideLayout.setVisibility(View.GONE);
						PreferenceService.getInstance().setShowImSingleGuide(false);
					}
				});
				if(PreferenceService.getInstance().isShowImSingleGuide()) {
					topFl.addView(guideLayout);
				}
				
				//加载背景
				String path = PreferenceService.getInstance().getImBackground(remoteId);
				if(!TextUtils.isEmpty(path)) {
					if("im_single_reset_background".equals(path)) {
						backgroundIv.setImageDrawable(null);
					} else {
						backgroundIv.setImageDrawable(Drawable.createFromPath(path));
					}
				}
				// Support mode turns automatic response off, inserts a local-only notice with
				// simulateSendSingleMessage, and persists the flag; sendTextMessage reads
				// isAutoResponse afterwards. This branch also leaves out the settings icon.
				if(isSecretaryChat) {
					PreferenceService prService = PreferenceService.getInstance();
					isAutoResponse = false;
					ImClient.simulateSendSingleMessage(conversationBasic.id, MessageFactory.createNotify("已转入人工客服，可能回复较慢，请留言后耐心等候"));
					prService.setIsResponseAuto(remoteId, false);
				} else {
					titleView.setRightIcon(R.drawable.single_chat_setting_selector);
					titleView.getRightView().setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							ActivityNavigationUtil.toBoxChatSettingActivity(BoxImSingleChatActivity.this, remoteId, 0);
						}
					});
					
				}
				topRightBtn.setOnClickListener(this);
				initRemoteUserInfo();
				EventBus.getDefault().register(this);
				inputPanel.disableFeature(6);
				
				boolean isSendGift = getIntent().getBooleanExtra(EXTRA_IS_SEND_GIFT, false);
				if(isSendGift) {
					
					// The gift store dialog opens 500 ms later instead of during onCreate.
					TaskExecutor.uiHandler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(BoxImSingleChatActivity.this, remoteId);
						}
					}, 500);
					
				}
			}
		}
	}
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		this.hasFocus = hasFocus;
		BoxLog.d(this, "单聊界面焦点,hasFocus = " + hasFocus);
		if(hasFocus) {
			
			// After a 200 ms delay, every loaded item is scanned, so a gift that arrived while
			// unfocused can still play.
			handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					playGiftAnim(mMessageItems);
				}
			}, 200);
		}
	}
	

	/**
	 * 接收新消息，更新列表，并且必要时候更新消息状态
	 */
	void addMessagesAndConversations(SingleMessage... messages) {
		// Null or empty input returns without notifying the adapter.
		if (messages == null || messages.length == 0)
			return;
		List<MessageItem> itemsToAppend = new ArrayList<MessageItem>();
		for (SingleMessage item : messages) {
			// Messages for other conversations are dropped, so callers may pass mixed batches.
			if (item == null || item.getRemoteId() != conversationBasic.id) {
				continue;
			}
			MessageItem cItem = new MessageItem(item, localUserInfo);
			// Each item is compared with the time of the message before it, then preMsgTime
			// advances; getLastPageMessagesFromDb shares and resets this field.
			cItem.CompareTime(preMsgTime);
			preMsgTime = item.getTime();
			itemsToAppend.add(cItem);
		}
		mMessageItems.addAll(itemsToAppend);
		adapter.notifyDataSetChanged();
		// 滚动定位在底部
		if (messageLv.getLastVisiblePosition() >= mMessageItems.size() - 3) {
			messageLv.setSelection(messageLv.getAdapter().getCount() - 1);
		}
		if(hasFocus) {
			// Only the newly appended items are checked for gifts, not the whole list.
			playGiftAnim(itemsToAppend);
		}
	}
	
	
	/**
	 * 观察会话列表，找到含有礼物信息的话就播放它
	 */
	void playGiftAnim(List<MessageItem> mis) {
		// The key is localUserInfo.id + "_" + remoteId and holds the time of the last gift
		// animated for this pair; -999 is used when it is absent, so any gift counts as new.
		Long time2Played = DBCache.getInstance(DBCacheCategory.BOX_IM_GIFT_MESSAGE).getLong(localUserInfo.id + "_" + remoteId);
		if(time2Played == null) {
			time2Played = -999L;
		}
		MessageItem nextAnim = null;
		//1. 找到需要播放的礼物
		for (MessageItem next : mis) {
			if(next.isSendByLocal) {
				continue;
			}
			if(next.msgContentType == 14 && next.time > time2Played) {
				nextAnim = next;
			}
		}
		//2. 播放满足要求的一条礼物，默认是最后一条刚收到的礼物，也可以是未播放的礼物
		if(nextAnim != null) {
			GiftMessage gmc = (GiftMessage) nextAnim.msgContent;
			playGiftAnim(gmc);
			// The time is saved after playGiftAnim(GiftMessage) returns, whether or not it found
			// the animation file.
			DBCache.getInstance(DBCacheCategory.BOX_IM_GIFT_MESSAGE).set(localUserInfo.id + "_" + remoteId, nextAnim.time);
		}
	}


	/**
	 * 播放gmc礼物
	 * @param gmc
	 */
	void playGiftAnim(GiftMessage gmc) {
		try {
			long giftId = gmc.getGiftId();
			// A repeat of the same gift with frames still held restarts the existing drawable and
			// hides the view after the sum of its frame durations.
			if(this.giftId != null && giftId == this.giftId && anim != null && animIv != null) {
				//相同礼物重播礼物动画
				animIv.setVisibility(View.VISIBLE);
				anim.start();
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						animIv.setVisibility(View.GONE);
					}
				}, getTotalDuration(anim));
			} else {
				//播放礼物动画
				String postUrl = ConversationModel.getAnimScale(metrics) + ".zip";
				String animPath = ConversationModel.getAnimFilePath(gmc.getAnim() + postUrl);
				if(TextUtils.isEmpty(animPath)) return;
				
				File animFile = new File(animPath);
				// Nothing is downloaded here; a missing file makes the gift silently not play.
				if(animFile == null || !animFile.exists()) return;
				
				ZipFile zipFile = null;
				BufferedReader reader = null;
				InputStream json = null;
				try {
					zipFile = new ZipFile(animFile, ZipFile.OPEN_READ);
					// cfg.json in the scale folder supplies "duration" (total, passed to
					// postDelayed as milliseconds) and "order" (frame entry names in play order).
					ZipEntry cfg = zipFile.getEntry(ConversationModel.getAnimScale(metrics) + File.separator + "cfg.json");
					json = zipFile.getInputStream(cfg);
					reader = new BufferedReader(new InputStreamReader(json));
					List<String> order = new ArrayList<String>();
					
					long duration = 0;
					char[] buffer = new char[128];
					StringBuilder sb = new StringBuilder("");
					int len = 0;
					// The config stream is read fully in 128-char chunks before parsing.
					while (-1 != (len = reader.read(buffer)))
						sb.append(buffer, 0, len);
					String jsonStr = sb.toString();
					JSONObject jsonObj = new JSONObject(jsonStr);
					if(jsonObj.has("duration")) {
						duration = jsonObj.getLong("duration");
					}
					if(jsonObj.has("order")) {
						JSONArray jsonArray = jsonObj.getJSONArray("order");
						for(int i = 0; i < jsonArray.length(); i++) {
							order.add(jsonArray.getString(i));
						}
					}
					anim = new AnimationDrawable();
					// The total is split evenly with integer division: duration 2000 with 8 frames
					// gives 250 each, and with 3 frames gives 666 each.
					int durationForEach = (int) (duration / order.size());
					for(String s : order) {
						ZipEntry entry = zipFile.getEntry("" + ConversationModel.getAnimScale(metrics) + File.separator + s);
						InputStream in = zipFile.getInputStream(entry);
						Drawable d = Drawable.createFromStream(in, null);
						anim.addFrame(d, durationForEach);
					}
					// The overlay ImageView is created once and reused for every later gift.
					if(animIv == null) {
						animIv = new ImageView(this);
						attachToRoot(animIv);
					}
					this.giftId = giftId;
					animIv.setVisibility(View.VISIBLE);
					animIv.setImageDrawable(anim);
					// One-shot playback stops on the last frame; the view is hidden after the
					// config's duration, not the truncated per-frame sum.
					anim.setOneShot(true);
					anim.start();
					handler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							animIv.setVisibility(View.GONE);
						}
					}, duration);
				} catch (Throwable e) {
					//处理json等异常的情况，删除这个压缩文件，只有Exception才删除
					e.printStackTrace();
					// Any Exception, such as bad JSON or a missing entry, deletes the zip so it is
					// not read again; Errors such as OutOfMemoryError keep the file.
					if(e instanceof Exception) {
						animFile.delete();
					}
				} finally {
					// Streams are closed in reverse order of opening; a close failure is only
					// printed.
					try {
						if(reader != null) {
							reader.close();
						}
						if(json != null) {
							json.close();
						}
						if(zipFile != null) {
							zipFile.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			throw e;
		}
		
	}
	
	
	/**
	 * 将imageview加载到主窗口上
	 */
	public void attachToRoot(final ImageView iv) {
		// Adds the view full screen over the content FrameLayout with a translucent grey backing;
		// tapping it hides it early.
		FrameLayout rootView = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        iv.setBackgroundColor(Color.argb(160, 51, 51, 51));
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        iv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iv.setVisibility(View.GONE);
			}
		});
        rootView.addView(iv, lp);
	}
	
	/**
	 * 获取AnimationDrawable的总播放时间
	 * @param ad
	 * @return
	 */
	public long getTotalDuration(AnimationDrawable ad) {
		long duration = 0;
		// Sums each frame's duration; this total times the hide delay when a gift is replayed.
		for(int i = 0; i < ad.getNumberOfFrames(); i++) {
			duration += ad.getDuration(i);
		}
		return duration;
	}
	
	/**
	 * 如果在内存中有相应的消息，则修改它的发送状态，不再去查询数据库
	 * @param msgid2State {消息id: 消息状态} 的集合
	 * @return 是否在内存中找到了这个消息
	 */
	boolean findMessageFromMemory(LongSparseArray<Integer> msgId2State) {
		boolean findMessageFromMemory = false;
		// Every item is checked against the map; the result is true if at least one id matched,
		// and matched states are written into the items.
		for (MessageItem item : mMessageItems) {
			// The search covers every item, so when the map holds several ids, each matching item
			// is updated in memory.
			if(msgId2State.get(item.msgid) != null) {
				findMessageFromMemory = true;
				item.state = msgId2State.get(item.msgid);
			}
		}
		return findMessageFromMemory;
	}
	

	/**
	 * 每次从后往前选20条聊天记录，若时间参数为-1,说明需要加载最近的20条，若不为-1说明需要加载该时间点之前的20条
	 * @param time
	 */
	@Override
	protected void getLastPageMessagesFromDb(final long time) {
		// Asks ImClient for up to 20 messages of this conversation around the given time; all list
		// updates happen in the callback.
		ImClient.getSingleMessages(remoteId, time, 20, new ImClient.ImCallback<List<SingleMessage>>() {

			@Override
			public void onCallback(List<SingleMessage> value) {
				int currentSeletedPos = messageLv.getSelectedItemPosition();
				int firstVisiblePos = messageLv.getFirstVisiblePosition();
				if(value != null && value.size() > 0) {
					List<MessageItem> mis = new LinkedList<MessageItem>();
					for(int i = 0; i < value.size(); i++) {
						SingleMessage item = value.get(i);
						if(i == 0) {
							// At the first message, preMsgTime resets to -1 so the page's first
							// item compares against nothing, and prePageTime takes that message's
							// time.
							preMsgTime = -1;
							prePageTime = item.getTime();
						}
						MessageItem ci = new MessageItem(item, localUserInfo);
						ci.CompareTime(preMsgTime);
						preMsgTime = item.getTime();
						mis.add(ci);
					}
					addPage(mis);
					adapter.notifyDataSetChanged();
					if(time == -1) {
						messageLv.setSelection(mMessageItems.size() - 1);//定位到最后一个
					} else {
						// This keeps the old top row in view: with 20 new rows, no selection (-1)
						// and first visible 0, it selects 20 + (-1) - 0 + 1 = 20.
						messageLv.setSelection(value.size() + currentSeletedPos - firstVisiblePos + 1);//定位到当前显示的第一条消息
					}
				}
			}
			
		});
	}
	
	/**
	 * 局部刷新可见项的发送状态：0-发送中 3-发送失败
	 */
	void partialRefreshListView(LongSparseArray<Integer> msgId2State) {
		if(msgId2State == null) return;
		// Only visible rows are touched; i - top converts a list position into a child index of
		// the ListView.
		int top = messageLv.getFirstVisiblePosition();
		int bottom = messageLv.getLastVisiblePosition();
		for (int i = top; i <= bottom; i++) {
			MessageItem mi = mMessageItems.get(i);
			Integer state = msgId2State.get(mi.msgid);
			// Received messages and messages absent from the map are skipped.
			if(state == null || !mi.isSendByLocal) {
				//跳过消息状态没有更改的项
				continue;
			}
			// Both indicators are hidden first, then state 0 shows the spinner and state 3 the
			// resend icon; any other state shows neither.
			Object holder = messageLv.getChildAt(i-top).getTag();
			if(holder instanceof BoxImMessageItemHolderFactory.FromMeHolder) {
				BoxImMessageItemHolderFactory.FromMeHolder holder1 = (BoxImMessageItemHolderFactory.FromMeHolder) holder;
				holder1.stateSpb.setVisibility(View.GONE);
				holder1.resendIv.setVisibility(View.GONE);
				switch (mi.state) {
					case 0:
						//发送中，显示spb
						holder1.stateSpb.setVisibility(View.VISIBLE);
						break;
					case 3:
						//发送失败，显示感叹
						holder1.resendIv.setVisibility(View.VISIBLE);
						break;
				}
			}
		}
	}
	
	/**
	 * 发送消息处理
	 */
	/**
	 * 发送图片消息
	 */
	@Override
	public void sendImageMessage(final String url) {
		MobclickAgent.onEvent(this, "chat_send_btn_click");
		MobclickAgent.onEvent(this, "chat_picture_send_click");
		ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createImage(url));
	}
	@Override
	public void sendShareLinkMessage() {
		//单聊不允许发送超链接 
	}


	/**
	 * 文字消息直接发送
	 */
	@Override
	public void sendTextMessage(String content) {
		MobclickAgent.onEvent(this, "chat_send_btn_click");
		// In this class support mode always has isAutoResponse false (set in onCreate), so support
		// text always gets the fixed prefix; normal chats send the text unchanged.
		if(isSecretaryChat) {
			if(isAutoResponse) {
				ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createText(content));
			} else {
				ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createText("*rengong*" + content));
			}
		} else {
			ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createText(content));
		}
	}
	
	/**
	 * 发送语音消息
	 */
	@Override
	public void sendVoiceMessage(final String url, final int len) {
		MobclickAgent.onEvent(this, "chat_send_btn_click");
		MobclickAgent.onEvent(this, "chat_voice_send_click");
		ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createVoice(url, len));
	}

	/**
	 * 分享战绩
	 */
	@Override
	public void sendZhanjiMessage(final String serverName, final String playerName, final int zdl) {
		MobclickAgent.onEvent(this, "chat_send_btn_click");
		MobclickAgent.onEvent(this, "chat_zhanji_send_click");
		ImClient.sendSingleMessage(conversationBasic.id, MessageFactory.createZhanji(serverName, playerName, zdl));
	}

	@Override
	/**
	 * 发送红包
	 */
	protected void sendRedEnvlpMessage() {
		// The base handling runs first, then the send screen opens for remoteId with type 1.
		super.sendRedEnvlpMessage();
		MobclickAgent.onEvent(this, "chat_redenvlp_send_click");
		ActivityNavigationUtil.toSendBoxRedEnvlopNormal(this, remoteId, 1);
	}
	

	/**
	 * 收到私信
	 */
	public void onEventMainThread(ReceiveSingleMessageEvent event) {
		List<SingleMessage> messagesReceived = event.getMessages();
		//收到的非通知消息都自动标记成已读
		List<Long> ids = new ArrayList<Long>();
		
		// Only messages for this conversation are kept; each may carry a new relation, which is
		// saved to the database on a pool thread while the bar and input panel update at once.
		List<SingleMessage> messagesForThisRemoteId = new ArrayList<SingleMessage>();
		for(SingleMessage item : messagesReceived) {
			if(item.getRemoteId() == conversationBasic.id) {
				if(item.getRelation() != null) {
					int tmp = item.getRelation();
					if(tmp != relation) {
						//如果是新的relation，更新标题栏
						relation = tmp;
						TaskExecutor.runInPoolThread(new Runnable() {
							@Override
							public void run() {
								ImDBManager.getInstance().boxUserInfoDao().setRelation(remoteId, relation);
							}
						});
						refreshMessageTopUI(relation);
						inputPanel.setSingleChatRelation(relation);
					}
				}
				// Every message except type 3 gets state 5 locally, and its id is queued for one
				// setChatMessageReaded call.
				if(item.getType() != 3) {
					item.setState(5);
					ids.add(item.getId());
				}
				messagesForThisRemoteId.add(item);
			}
		}
		// The list is copied into an array to feed the varargs method.
		SingleMessage[] array = new SingleMessage[messagesForThisRemoteId.size()];
		for (int i = 0; i < messagesForThisRemoteId.size(); i++) {
			array[i] = messagesForThisRemoteId.get(i);
		}
		addMessagesAndConversations(array);
		if(ids.size() > 0) {
			ImClient.setChatMessageReaded(0, ids, null);//标记新消息为已读
		}
	}
	
	/**
	 * 抢红包
	 */
	@Override
	protected void snatchChatRedEnvelope(final long redEnvelopeId) {
		MobclickAgent.onEvent(this, "chat_redenvlp_snatch");
		// The progress view stays up until the response; a finishing activity ignores the
		// response.
		progressView.show();
		final ProSnatchChatRedEnvelope proSnatchChatRedEnvelope = new ProSnatchChatRedEnvelope(redEnvelopeId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if(!isFinishing()) {
					progressView.hide();
					if(code == ResponseCode.SUCCESS) {
						// A null or false result counts as failure; a network error gets its own
						// message.
						Boolean snatchRedEnvlp = proSnatchChatRedEnvelope.getHandleResult(dataFrom);
						if(snatchRedEnvlp != null && snatchRedEnvlp){
							ActivityNavigationUtil.toBoxRedEnvlpList(BoxImSingleChatActivity.this, redEnvelopeId);
							BoxToast.success("抢红包成功");
						}else{
							BoxToast.error("抢红包失败");
						}
					}else if(code == ResponseCode.NETWORK_ERROR){
						BoxToast.error(R.string.box_net_error);
					}else{
						BoxToast.error("抢红包失败");
					}
				}				
			}
		}, true, CachePolicy.ONLY_NET, proSnatchChatRedEnvelope);
	}

	/**
	 * 发送单聊后获得消息状态（发送中、送达、失败）
	 */
	public void onEventMainThread(SendSingleMessageEvent event) {
		SingleMessage message = event.getMessage();
		BoxLog.d(this, "" + message.getState());
		if(message == null || message.getRemoteId() != conversationBasic.id) return;
		// A one-entry map lets the same lookup serve single sends. A message already in the list
		// only gets its state patched; a new one is appended, and the list jumps to the end
		// regardless of scroll position.
		LongSparseArray<Integer> msgId2State = new LongSparseArray<Integer>(2);
		msgId2State.append(message.getId(), message.getState());
		if(findMessageFromMemory(msgId2State)) {
			partialRefreshListView(msgId2State);
		} else {
			addMessagesAndConversations(message);
			messageLv.setSelection(mMessageItems.size() - 1);
		}
	}
	
	/**
	 * 收到私信消息的状态更新，一般是屏蔽之类的处理
	 */
	public void onEventMainThread(SingleMessageStateEvent event) {
		LongSparseArray<Integer> msgId2State = event.getStates();
		// States for messages not loaded in memory are ignored.
		if(msgId2State == null || msgId2State.size() == 0) return;
		if(findMessageFromMemory(msgId2State)) {
			partialRefreshListView(msgId2State);
		}
	}

	@Override
	protected void onUserProfileChange(UserProfile profile) {
		if(profile == null || conversationBasic == null) return;
		if(conversationBasic.id == profile.tUserBase.yyuid) {
		}
	}

	@Override
	protected void showTargetProfile() {
		if(conversationBasic != null) {
			ActivityNavigationUtil.toFriendProfile(this, conversationBasic.id);
		}
	}

	/**
	 * 获取对方的user信息
	 */
	private void initRemoteUserInfo() {
		// Late callbacks after destruction are dropped through isDestroy; a null relation still
		// refreshes the bar, which then shows the follow button.
		UserClient.getUserInfo(remoteId, new ImClient.ImCallback2<Boolean, BoxUserInfo>() {

			@Override
			public void onCallback(Boolean isCache, BoxUserInfo userInfo) {
				if(!isDestroy && userInfo != null) {
					if(!TextUtils.isEmpty(userInfo.getName())) {
						titleView.setTitle(userInfo.getName());
					}
					if(userInfo.getRelation() != null) {
						relation = userInfo.getRelation();
					}
					refreshMessageTopUI(userInfo.getRelation());
					if(userInfo.getRelation() != null) {
						inputPanel.setSingleChatRelation(userInfo.getRelation());
					}
				}
			}
		});
	}
	
	/**
	 * 修改关系
	 * @param event
	 */
	public void onEventMainThread(RelationChangeEvent event) {
		// Events for other users are ignored.
		if(event.getYyuid() == remoteId) {
			//修改标题栏和聊天内容栏的信息
			relation = event.getNewRelation();
			refreshMessageTopUI(relation);
			inputPanel.setSingleChatRelation(relation);
		}
	}
	
	/**
	 * 修改列表
	 * @param event
	 */
	public void onEventMainThread(FriendListChangeEvent event) {
		// User info is reloaded only when remoteId appears in the add or delete list; the reload
		// recomputes the relation.
		boolean flag = false;
		List<Long> addIds = event.getAddIds();
		if(addIds != null) {
			for (long addId : addIds) {
				if(addId == remoteId) {
					flag = true;
					break;
				}
			}
		}
		List<Long> deleteIds = event.getDeleteIds();
		if(deleteIds != null && !flag) {
			for (long deleteId : deleteIds) {
				if(deleteId == remoteId) {
					flag = true;
					break;
				}
			}
		}
		if(flag) {
			initRemoteUserInfo();
		}
	}
	
	public void onEventMainThread(BoxImClearMessageEvent event) {
		// Clears only the in-memory list and view.
		if(event != null && event.mId == remoteId) {
			if(remoteId > 0) {
				mMessageItems.clear();
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 聊天界面顶部试图的绑定
	 */
	private void refreshMessageTopUI(Integer relation){
		
		// A null relation is shown like a stranger who is not followed.
		if(relation != null){
			// Friends see no bar; followed non-friends see a disabled, non-clickable button.
			if(UserModel.isFriend(relation)) {
				//只有非好友才有加关注的按钮
				messageTopRl.setVisibility(View.GONE);
			} else {
				messageTopRl.setVisibility(View.VISIBLE);
				if(UserModel.isFollow(relation)) {
					topRightTextTv.setEnabled(false);
					topRightTextTv.setText("已关注");
					topRightBtn.setClickable(false);
				} else {
					topRightTextTv.setEnabled(true);
					topRightTextTv.setText("加关注");
					topRightBtn.setClickable(true);
				}
			}
		}else{
			messageTopRl.setVisibility(View.VISIBLE);
			topRightTextTv.setEnabled(true);
			topRightTextTv.setText("加关注");
			topRightBtn.setClickable(true);
		}
		
	}
	
	@Override
	long getTargetId() {
		return remoteId;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters so no event handler runs on a destroyed screen.
		EventBus.getDefault().unregister(this);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		//加载背景
		String path = intent.getStringExtra("im_background_path");
		if(!TextUtils.isEmpty(path)) {
			PreferenceService.getInstance().setImBackground(remoteId, path);
			if("im_single_reset_background".equals(path)) {
				backgroundIv.setImageDrawable(null);
			} else {
				backgroundIv.setImageDrawable(Drawable.createFromPath(path));
			}
		}
		
		long yyuid = intent.getLongExtra(EXTRA_USERID, -1);
		if(yyuid > 0) {
			//如果当前在用户界面，又要打开别人的会话：返回主页，做新会话
			if(conversationBasic != null && conversationBasic.id != yyuid) {
				Intent i = new Intent(this, LolBoxMainActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				i.putExtra("extra_new_conversation", yyuid);
				startActivity(i);
				finish();
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume: the conversation counts as active only while this screen is in the
		// foreground.
		AppModel.getInstance().getConversationModel().endConversation();
	}


	@Override
	protected void onResume() {
		super.onResume();
		AppModel.getInstance().getConversationModel().beginConversation(conversationBasic);
	}


	@Override
	public void onClick(View v) {
		// The left button opens the gift letter screen for remoteId; the right one sends a follow
		// request.
		switch(v.getId()) {
			case R.id.message_top_left_btn:
				MobclickAgent.onEvent(this, "chat_window_send_letter_click");
				Intent intent = new Intent(this, BoxImGiftLetterActivity.class);
				intent.putExtra("receive_yyuid", remoteId);
				startActivity(intent);
				break;
			case R.id.message_top_right_btn:
				MobclickAgent.onEvent(this, "chat_window_add_focus_click");
				UserClient.addFollow(remoteId, 0, 1, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
					
					@Override
					public void onCallback(Boolean isSuccess, ModFollowRsp rsp) {
						if(isSuccess) {
							BoxToast.success("关注成功");
						} else {
							// The server's failure hint is shown when present, otherwise a generic
							// message.
							BoxToast.error((rsp != null && !TextUtils.isEmpty(rsp.sFailHint)) ? rsp.sFailHint : "关注失败");
						}
					}
				});
				break;
		}
	}
}
