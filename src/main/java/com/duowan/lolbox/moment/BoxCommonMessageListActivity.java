/*
 * Shows one of three message lists, chosen by the MessageType extra: notifications, the user's own
 * comments, or likes received. onCreate reads the type and the unread count passed in. It then
 * runs initView to build the header and adapter, initData to load the first page, and initListener
 * to wire pull-to-refresh and header clicks. getData picks the requests and cache policy for each
 * load mode, and its callback stores the server's paging cursor in mNextBeginId. The callback
 * hands each page to handleMsgList, which replaces or extends mMsgs, the list given to the
 * adapter. onClick routes taps on header entries and list rows to other screens.
 */
package com.duowan.lolbox.moment;

import MDW.CommentListRsp;
import MDW.Message;
import MDW.MomentContentRsp;
import MDW.MsgListRsp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.ConversationType;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxCommentClickEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxCommonMessageAdapter;
import com.duowan.lolbox.moment.entity.BoxFatherCommentDetailNavigationParam;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetCommentList;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProGetMsgList;
import com.duowan.lolbox.protocolwrapper.ProGetMsgNum;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 通用的消息列表
 */
public class BoxCommonMessageListActivity extends BoxBaseActivity
		implements PullToRefreshBase.OnRefreshListener2<ListView>, View.OnClickListener {
	public static final String EXTRA_MSGTYPE = "BoxCommonMessageListActivity_Extra_MsgType";

	public static void toThis(Context mContext, MessageType msgType) {
		toThis(mContext, msgType, 0);
	}

	/**
	 * The unread count travels as an int extra and goes to the adapter; in the notification type
	 * it is later reduced by the liked-me count.
	 */
	public static void toThis(Context mContext, MessageType msgType, int unReaderNum) {
		Intent intent = new Intent(mContext, BoxCommonMessageListActivity.class);
		intent.putExtra(EXTRA_MSGTYPE, msgType);
		intent.putExtra(EXTRA_UNRADE_NUM, unReaderNum);
		mContext.startActivity(intent);
	}
	
	public static final String EXTRA_UNRADE_NUM = "extra_unread_num";

	/**
	 * Picks the title, which header entries show, which request is sent and the starting cursor;
	 * it is passed as a Serializable extra.
	 */
	public enum MessageType {
		/** 我评论的 */
		My_Comment_Msg,
		/** 我收到的通知 */
		My_Notif_Msg,
		/** 赞过我的 */
		Other_Notif_Me,
	}
			
	private PullToRefreshListView ptrlv;

	private MessageType mMsgType;
	/**
	 * Handed to the adapter when the adapter is built; handleMsgList changes this instance in
	 * place and then notifies the adapter.
	 */
	private List<Message> mMsgs = new ArrayList<Message>();
	/**
	 * Paging cursor: a fresh load resets it to 1 for the two notification types and to 0 for
	 * comments, and each response replaces it with iTime or lNextBeginId; the value -2 makes a
	 * pull-up stop with a last-page toast.
	 */
	private long mNextBeginId;
	private BoxCommonMessageAdapter adapter;

	private BoxActionBar bab;
	private TextView favoredMomTv;  //赞过的爆料
	private TextView commentMsgTv;  //评论消息
	
	private LinearLayout favoreMemomLl;  //赞过我的
	private TextView unReadTv;  //未读消息数
	
	private View dvdView, dvdView1, dvdView2;  
	private TextView noMsgTv;
	/**未读评论条数*/
	private int mUnreaderCommentCount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().post(new BoxCommentClickEvent());
		// The type must be read before initView, which branches on it; a missing extra leaves it
		// null, which takes the non-notification branches, showing the liked-me title and
		// requesting the comment list.
		mMsgType = (MessageType) getIntent().getSerializableExtra(EXTRA_MSGTYPE);
		mUnreaderCommentCount = getIntent().getIntExtra(EXTRA_UNRADE_NUM, 0);
		
		setContentView(R.layout.box_common_message_list_activity);
		initView();
		initData();
		initListener();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Marks the comment-notification conversation as active while the screen is visible;
		// onPause ends it, so the two calls stay paired.
		AppModel.getInstance().getConversationModel().beginConversation(new ConversationModel.ConversationBasic(ConversationType.COMMENT_NOTIFY, 7L));
	}
	@Override
	protected void onPause() {
		super.onPause();
		AppModel.getInstance().getConversationModel().endConversation();
	}
	@Override
	public void initView() {		
		bab = (BoxActionBar) findView(R.id.bab);
		ptrlv = (PullToRefreshListView) findView(R.id.box_comm_msg_ptrlv);

		// Inflated without a parent and added as a list header, so it scrolls with the rows and
		// holds the entry links, dividers and the empty-list text.
		View headerV = getLayoutInflater().inflate(R.layout.box_common_message_list_header, null);

		dvdView = headerV.findViewById(R.id.dvd_View);
		dvdView1 = headerV.findViewById(R.id.dvd_View1);
		dvdView2 = headerV.findViewById(R.id.dvd_View2);
		noMsgTv = (TextView) headerV.findViewById(R.id.none_msg_tv);
		favoredMomTv = (TextView) headerV.findViewById(R.id.box_goto_favored_mom_tv);
		commentMsgTv = (TextView) headerV.findViewById(R.id.box_goto_mine_comment_tv);

		favoreMemomLl = (LinearLayout) headerV.findViewById(R.id.box_favored_me_ll);
		unReadTv = (TextView) headerV.findViewById(R.id.box_favored_me_unread_tv);

		ptrlv.getRefreshableView().addHeaderView(headerV);

		// Only the notification type shows the links to liked videos, own comments and liked-me,
		// together with their dividers; the other two types hide them and differ only in title.
		if (mMsgType == MessageType.My_Notif_Msg) {
			bab.setTitle("提醒");

			dvdView.setVisibility(View.VISIBLE);
			dvdView1.setVisibility(View.VISIBLE);
			dvdView2.setVisibility(View.VISIBLE);

			favoreMemomLl.setVisibility(View.VISIBLE);
			favoredMomTv.setVisibility(View.VISIBLE);
			commentMsgTv.setVisibility(View.VISIBLE);
		} else {
			if (mMsgType == MessageType.My_Comment_Msg) {
				bab.setTitle("我评论的");
			} else {
				bab.setTitle("赞过我的");
			}
			dvdView.setVisibility(View.GONE);
			dvdView1.setVisibility(View.GONE);
			dvdView2.setVisibility(View.GONE);

			favoredMomTv.setVisibility(View.GONE);
			commentMsgTv.setVisibility(View.GONE);

			favoreMemomLl.setVisibility(View.GONE);
		}

		// The adapter also receives this activity, whose onClick handles item view ids such as
		// avatar, nickname and whole row.
		adapter = new BoxCommonMessageAdapter(this, mMsgs, this);
		adapter.setUnreaderCount(mUnreaderCommentCount);
		ptrlv.setAdapter(adapter);
	}

	@Override
	public void initData() {
		getData(0);
	}

	/**
	 * getDataType 0 is the first load (cache then network), 1 a pull-down refresh and 2 a pull-up
	 * for the next page; modes 0 and 1 reset the cursor, while mode 2 keeps the cursor from the
	 * last response.
	 */
	private void getData(int getDataType) {
		CachePolicy policy;
		if (getDataType == 0) {
			policy = CachePolicy.CACHE_NET;
			if (mMsgType == MessageType.My_Notif_Msg || mMsgType == MessageType.Other_Notif_Me) {
				mNextBeginId = 1;
			} else {
				mNextBeginId = 0;
			}
		} else if (getDataType == 1) {
			policy = CachePolicy.ONLY_NET;
			if (mMsgType == MessageType.My_Notif_Msg || mMsgType == MessageType.Other_Notif_Me) {
				mNextBeginId = 1;
			} else {
				mNextBeginId = 0;
			}
		} else {
			policy = CachePolicy.ONLY_NET;
			// The cursor only becomes -2 from a response, which marks the last page; the refresh
			// indicator is closed through the main-thread handler and no request is sent.
			if (mNextBeginId == -2) {
				LolBoxApplication.getHandler().post(new Runnable() {
					@Override
					public void run() {
						ptrlv.onRefreshComplete(); //主线程操作控件
					}
				});
				BoxToast.error("最后一页...");
				return;
			}
		}

		ProGetMsgList tempProGetMsgList = null;
		ProGetCommentList tempProGetCommentList = null;
		ProGetMsgNum tempProGetMsgNum = null;

		// One list request is built per type, and only the notification type also asks for the
		// liked-me unread count; requests that are not built stay null.
		if (mMsgType == MessageType.My_Notif_Msg) { // 我收到的通知
			tempProGetMsgList = new ProGetMsgList((int) mNextBeginId, ProGetMsgList.MsgSource.MSG_MESSAGE_NOTICE);
			//获取被赞未读消息
			tempProGetMsgNum = new ProGetMsgNum(ProGetMsgNum.MsgNumSrc.FAVOREME);
		} else if (mMsgType == MessageType.Other_Notif_Me) { //赞过我的消息
			tempProGetMsgList = new ProGetMsgList((int) mNextBeginId, ProGetMsgList.MsgSource.MSG_FAVORED_ME);
		} else { // 我评论过的，评论消息
			tempProGetCommentList = new ProGetCommentList(mNextBeginId);
		}
		
		// Final copies let the anonymous callback read the chosen requests, and the null ones tell
		// it which results to skip.
		final ProGetMsgList proGetMsgList = tempProGetMsgList; //主要目的使用代码块外变量赋值，需要final修饰
		final ProGetCommentList proGetCommentList = tempProGetCommentList;
		final ProGetMsgNum proGetMsgNum = tempProGetMsgNum;

		RequestManager.postUniPacket(
				new ProtocolWrapperCallback() {
					@Override
					public void onResponse(ResponseCode code, DataFrom dataFrom,
							Set<ProtocolWrapper<?>> protocolWrappers) {
						// The response can arrive after the activity is destroyed, so views are
						// left untouched then.
						if(isActivityDestroyed()){
							return;
						}
						ptrlv.onRefreshComplete();
						if (code == ResponseCode.SUCCESS) {
							if (proGetMsgNum != null) {
								Integer rsp = proGetMsgNum.getHandleResult(dataFrom);
								if (rsp != null) {
									// A positive liked-me count is shown on the badge and taken
									// off the unread total passed in, floored at zero: 5 passed in
									// with 2 liked-me leaves 3, while 2 with 5 leaves 0.
									if (rsp > 0) {
										unReadTv.setVisibility(View.VISIBLE);
										unReadTv.setText(String.valueOf(rsp));
										mUnreaderCommentCount = mUnreaderCommentCount - rsp >= 0 ? mUnreaderCommentCount-rsp : 0;
										adapter.setUnreaderCount(mUnreaderCommentCount);
									} else {
										unReadTv.setVisibility(View.INVISIBLE);
									}
								}
							}
							if (proGetMsgList != null) {
								MsgListRsp rsp = proGetMsgList.getHandleResult(dataFrom);
								if (rsp != null) {
									// The response cursor replaces the local one before the page
									// is merged, so the next pull-up continues from it.
									mNextBeginId = rsp.iTime;
									handleMsgList(getDataType, rsp.vMsgs);
								}
							}
							if (proGetCommentList != null) {
								CommentListRsp rsp = proGetCommentList.getHandleResult(dataFrom);
								if (rsp != null) {
									mNextBeginId = rsp.lNextBeginId;
									handleMsgList(getDataType, rsp.vMsgs);
								}
							}
						} else if (code == ResponseCode.NETWORK_ERROR) {
							BoxToast.error(R.string.box_net_error);
						}
						// Runs for every response code, so a failed first load with no held
						// messages still shows the empty text.
						if (mMsgs.size() == 0) {
							noMsgTv.setVisibility(View.VISIBLE);
						} else {
							noMsgTv.setVisibility(View.GONE);
						}
					}
				}, policy, proGetMsgList, proGetCommentList, proGetMsgNum);
	}

	/**
	 * A null or empty page changes nothing, so a pull-down that returns no messages keeps the old
	 * rows; modes 0 and 1 replace the list and mode 2 appends to it.
	 */
	private void handleMsgList(int getDataType, List<Message> msgs) {
		if (msgs == null || msgs.size() == 0) {
			return;
		}

		if (getDataType != 2) { // 下拉和首次需要清空
			mMsgs.clear();
		}
		mMsgs.addAll(msgs);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
		ptrlv.setOnRefreshListener(this);
		// The header entries are visible only in the notification type, so their click handlers
		// are attached only there.
		if (mMsgType == MessageType.My_Notif_Msg) {
			favoredMomTv.setOnClickListener(this);
			commentMsgTv.setOnClickListener(this);
			favoreMemomLl.setOnClickListener(this);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(1); // 取最新
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(2);
	}

	/**
	 * Header views are matched by reference and item views by id; item views carry either the
	 * Message or the adapter's ViewHolder as tag, and any exception from a tap is caught and
	 * printed.
	 */
	@Override
	public void onClick(View v) {
		try {
			if (v == commentMsgTv) { //我的评论消息
				BoxCommonMessageListActivity.toThis(this, MessageType.My_Comment_Msg);
			} else if (v == favoredMomTv) { //赞过的爆料
				BoxFavoredVideoMomentActivity.toThis(this);
			} else if (v.getId() == R.id.box_favored_me_ll) { //赞过我的消息
				BoxCommonMessageListActivity.toThis(this, MessageType.Other_Notif_Me);
				// The badge is hidden as soon as the liked-me list is opened, without waiting for
				// a new count.
				unReadTv.setVisibility(View.INVISIBLE);
			} else if (v.getId() == R.id.user_av) {  //头像
				if(v.getTag() instanceof Message){
					Message msg = (Message) v.getTag();
					ActivityNavigationUtil.toSomeoneMomentList(BoxCommonMessageListActivity.this, msg.tComment.lYyuid,msg.tComment.sNickName,msg.tComment.sIconUrl);
				}
			} else if (v.getId() == R.id.user_name_tv) {  //用户昵称
				if(v.getTag() instanceof Message){
					Message msg = (Message) v.getTag();
					// When the current user wrote the comment and it replies to someone, tapping
					// the nickname opens the replied-to user's list instead, passing no icon URL.
					if(msg.tComment.lYyuid == ImClient.getYYuid() && msg.tComment.lReplyToYyuid > 0){
						ActivityNavigationUtil.toSomeoneMomentList(BoxCommonMessageListActivity.this, msg.tComment.lReplyToYyuid,msg.tComment.sReplyToNickName,null);
					}else{
						ActivityNavigationUtil.toSomeoneMomentList(BoxCommonMessageListActivity.this, msg.tComment.lYyuid,msg.tComment.sNickName,msg.tComment.sIconUrl);
					}
				}
			} else if (v.getId() == R.id.box_comm_msg_item_ll) { //整个条目，跳到到爆料页面
				if (!(v.getTag() instanceof BoxCommonMessageAdapter.ViewHolder)) {
					return;
				}
				BoxCommonMessageAdapter.ViewHolder holder = (BoxCommonMessageAdapter.ViewHolder) v.getTag();
				// holder.position indexes mMsgs directly, so adapter rows must keep the same order
				// as the list.
				Message msg = mMsgs.get(holder.position);
				// Moment type 12 is tested first, so those items open the video player even when
				// they are replies; floor replies come next, ahead of types 10 and 9.
				if(msg.iMomentType == 12){    // 粉盒小视频
					toNewEvterexVideo(msg.tComment.lMomId);
				} else if(msg.tComment.lReplyToComId > 0){ // 楼层回复
					BoxFatherCommentDetailNavigationParam fatherCommentDetailParam = new BoxFatherCommentDetailNavigationParam(msg.tComment.lMomId, msg.tComment.lComId, msg.tComment.lReplyToComId);
					ActivityNavigationUtil.toBoxFatherCommentDetailActivity(this, fatherCommentDetailParam);
				} else if (msg.iMomentType == 10) { // 小视频
					BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(msg.tComment.lMomId, msg.tComment.lComId, msg.tComment.lReplyToComId);
					ActivityNavigationUtil.toLargeVideoMoment(this, param);
				} else if (msg.iMomentType == 9) { // 新闻
					ActivityNavigationUtil.toNewsMoment(this, msg.tComment.lMomId, msg.tComment.lComId, 0L, null);
				} else {
					BoxMomentNavigationParam param = new BoxMomentNavigationParam(msg.tComment.lMomId, msg.tComment.lComId, true, null, null, 0);
					ActivityNavigationUtil.toBoxMomentActivity(this, param); //基本所有的爆料详情页
				}
				// The row's highlight is cleared by position once navigation has been started.
				adapter.clearBg(holder.position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches the moment so that its sExtend can be parsed as a numeric video id for the video
	 * list. A missing or removed moment, or one of another type, opens nothing. A blank sExtend
	 * shows an error toast, and a non-numeric one is printed and ignored.
	 */
	private void toNewEvterexVideo(long mMomId){
		final ProGetMomentContent proGetMomentContent = new ProGetMomentContent(mMomId, 0L);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				if(isActivityDestroyed()){
					return;
				}
				
				if(code == ResponseCode.SUCCESS){
					MomentContentRsp momentContentRsp = proGetMomentContent.getHandleResult(dataFrom);
					if(momentContentRsp != null && momentContentRsp.tMoment != null && !momentContentRsp.tMoment.isRemoved){//爆料全的情况
						BoxMoment mBoxMoment = MomentModel.momentInf2BoxMoment(momentContentRsp.tMoment, null);
						if(mBoxMoment.iType == 12){//小视频
							if(!TextUtils.isEmpty(mBoxMoment.sExtend)){
								try {
									long videoId = Long.parseLong(mBoxMoment.sExtend);
									VideoListActivity_.intent(BoxCommonMessageListActivity.this).videoId(videoId).start();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}else{
								BoxToast.error("数据错误");
							}
						}
					}else if(dataFrom == DataFrom.NET){
					}
				}
			}
		}, true, CachePolicy.CACHE_NET, proGetMomentContent);
	}
}
