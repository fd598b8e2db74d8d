/*
 * Shows server-side message history with one remote user in a pull-to-refresh list. Pulling down
 * loads older pages, and a long press on a text message offers copy. initData builds the local
 * user's BaseInfo, reads the remote id and profile from the intent, wires the adapter and then
 * requests the first page. getData sends ProGetHistoryIMMsg, and onResponse turns each
 * HistoryIMMsg into a SingleMessage wrapped in a MessageItem that is prepended to mData.
 * mLastMsgId is the paging cursor shared between requests: 0 for the first page, the server's
 * lLastMsgId after each success, and -2 is treated as the end. onDestroy hides the loading view,
 * unregisters the adapter's voice callback and stops audio playback.
 */
package com.duowan.lolbox.chat.v350;

import MDW.HistoryIMMsg;
import MDW.HistoryIMMsgRsp;
import MDW.UserProfile;

import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxProgressView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.db.SingleMessage;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.BoxImBaseAdapter;
import com.duowan.lolbox.chat.MessageItem;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHistoryIMMsg;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.ixtebex.audioengine.AudioManager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 消息记录界面
 */
public class BoxImRecordActivity extends BoxBaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>, BoxMenuDialog.OnMenuSelectListener {
	private PullToRefreshListView mLv;
	private BoxMenuDialog messageItemCm;
	private UserProfile mRemoteUp;
	private long mRemoteId;
	/**
	 * The list the adapter reads; new items are inserted at index 0, so older pages appear above
	 * what is already shown.
	 */
	private List<MessageItem> mData = new ArrayList<MessageItem>();
	private BoxImBaseAdapter mAdapter;
	/**
	 * Paging cursor sent with each pull-down request; only a response with code 0 replaces it.
	 */
	private long mLastMsgId = 0;
	private BoxProgressView mLoadingView;
	private BaseInfo mLocalBi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_im_record_activity);
		initView();
		initListener();
		initData();
	}

	@Override
	protected void initView() {
		mLoadingView = new BoxProgressView(this);
		mLv = (PullToRefreshListView) findView(R.id.box_im_msg_record_ptrlv);
	}

	@Override
	protected void initListener() {
		mLv.setOnRefreshListener(this);
	}

	@Override
	protected void initData() {
		UserProfile up = ImClient.getUserProfile();
		mLocalBi = new BaseInfo(up.tUserBase.yyuid, up.tUserBase.sNickName, up.tUserBase.sIconUrl, up.tUserBase.iAuthType, up.tUserBase.sAuthIconUrl, up.tUserBase.iLevel, up.tUserBase.sFrameIconUrl, up.tUserBase.iVipLevel);
		mRemoteId = getIntent().getLongExtra("im_single_remote_yyuid", 0);
		// Each message built in onResponse reads names and icons from this profile, so it must be
		// present with its tUserBase set.
		mRemoteUp = (UserProfile) getIntent().getSerializableExtra(
				"im_single_remote_user_profile");
		mAdapter = new BoxImBaseAdapter(this, mData, mLv.getRefreshableView());
		// Items carry their MessageItem as the view tag; returning true only for such views
		// consumes the long press, and other views fall through.
		mAdapter.itemLongClickListener = new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				boolean isLongClick = false;
				if (v.getTag() instanceof MessageItem) {
					isLongClick = true;
					MessageItem info = (MessageItem) v.getTag();
					showCoversationOperateDialog(info);
				}

				return isLongClick;
			}
		};
		// Paired with unregisteVoiceCallback in onDestroy.
		mAdapter.registeVoiceCallback();
		mLv.setAdapter(mAdapter);
		// Type 1 is the first load; pull-down uses type 2.
		getData(1);
	}

	/**
	 * Type 1 shows the loading view and asks from cursor 0; any other type pages from mLastMsgId,
	 * or stops at once when the cursor is -2.
	 */
	private void getData(final int type) {
		final ProGetHistoryIMMsg proGetHistoryIMMsg = new ProGetHistoryIMMsg();
		proGetHistoryIMMsg.mRemoteId = mRemoteId;
		proGetHistoryIMMsg.mMsgType = 0;
		if (type == 1) {
			mLoadingView.show();
			proGetHistoryIMMsg.mLastMsgId = 0;
		} else {
			// No more pages: show a hint and finish the refresh header in a later handler pass,
			// skipped if the activity is already destroyed by then.
			if (mLastMsgId == -2) {
				BoxToast.text(R.string.box_base_no_more_page_hint);
				LolBoxApplication.getHandler().post(new Runnable() {

					@Override
					public void run() {
						if(isActivityDestroyed()){
							return;
						}
						mLv.onRefreshComplete();
					}
				});
				return;
			} else {
				proGetHistoryIMMsg.mLastMsgId = mLastMsgId;
			}
		}
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> protocolWrappers) {
				// The reply can arrive after the activity is gone; touching the views then is
				// avoided.
				if(isActivityDestroyed()){
					return;
				}
				// Only the first load showed the loading view, so only it hides it here.
				if (type == 1) {
					mLoadingView.hide();
				}
				Integer pkgCode = proGetHistoryIMMsg
						.getResponsePacketCode(dataFrom);
				HistoryIMMsgRsp rsp = proGetHistoryIMMsg
						.getHandleResult(dataFrom);
				if (pkgCode != null && pkgCode == 0) {
					// The cursor advances only on a zero response code. On failure or a null code
					// it stays the same, and the refresh header is completed all the same.
					mLastMsgId = rsp.lLastMsgId;
					// Each message is inserted at the front, so a page is reversed on screen: with
					// vMsg [m1, m2] and mData [x], the result is [m2, m1, x].
					for (HistoryIMMsg i : rsp.vMsg) {
						SingleMessage singleMessage = new SingleMessage();
						// A server id is set only when the id is positive.
						if (i.lMsgId > 0) {
							singleMessage.setServerMsgId(i.lMsgId);
						}
						singleMessage.setRemoteId(mRemoteId);
						// The user's remark name takes precedence over the nickname when one is
						// set.
						if(!TextUtils.isEmpty(mRemoteUp.tUserBase.sNameRemark)){
							singleMessage.setRemoteName(mRemoteUp.tUserBase.sNameRemark);
						}else{
							singleMessage.setRemoteName(mRemoteUp.tUserBase.sNickName);
						}
						singleMessage.setRemoteIcon(mRemoteUp.tUserBase.sIconUrl);
						singleMessage.setAuthIconUrl(mRemoteUp.tUserBase.sAuthIconUrl);
						singleMessage.setAuthType(mRemoteUp.tUserBase.iAuthType);
						singleMessage.setLevel(mRemoteUp.tUserBase.iLevel);
						singleMessage.setFrameIconUrl(mRemoteUp.tUserBase.sFrameIconUrl);
						// Direction 0 when the local user received the message, 1 when the local
						// user sent it.
						if (i.lRcvrYyuid == ImClient.getYYuid()) {
							singleMessage.setDirection(0);
						} else {
							singleMessage.setDirection(1);
						}
						singleMessage.setType(i.tMsgContent.iMsgContentType);
						singleMessage.setContent(i.tMsgContent.sMsg);
						singleMessage.setExtra(i.tMsgContent.vData);
						singleMessage.setState(4);
						singleMessage.setTime(i.lTime);
						// 通过包装类生成包装类出来用来显示
						MessageItem mi = new MessageItem(singleMessage, mLocalBi);
						mi.state = 5;
						// The new item is compared with the current head, which becomes the item
						// right after it once inserted; the comparison is skipped when the list is
						// empty or the head has no time.
						if (mData != null && mData.size() > 0
								&& mData.get(0) != null
								&& mData.get(0).time != null) {
							mi.CompareTime(mData.get(0).time);
						}
						mData.add(0, mi);
					}
					mLv.onRefreshComplete();
					mAdapter.notifyDataSetChanged();
				} else {
					mLv.onRefreshComplete();
				}
			}

		}, true, CachePolicy.CACHE_NET, proGetHistoryIMMsg);
	}

	/**
	 * The menu dialog is created lazily and reused. Only content type 1 gets a copy entry, and
	 * when no entry applies the dialog is not shown at all.
	 */
	public void showCoversationOperateDialog(MessageItem item) {
		if (messageItemCm == null) {
			messageItemCm = new BoxMenuDialog(BoxImRecordActivity.this);
		}

		boolean canCopy = false;

		switch (item.msgContentType) {
		// 文本消息可复制
		case 1:
			canCopy = true;
			break;
		default:
			break;
		}

		List<MenuItem> menuItems = new ArrayList<MenuItem>();
		MenuItem menuItem;
		if (canCopy) {
			menuItem = new MenuItem(1, 0,
					getString(R.string.boxchat_context_menu_copy));
			menuItems.add(menuItem);
		}

		if (menuItems.size() > 0) {
			messageItemCm.setTitle(item.user.name)
					.setItems(menuItems, item)
					.setOnMenuSelectListener(this);
			messageItemCm.show();
		}
	}

	@Override
	protected void onDestroy() {
		// The loading view is dismissed before super.onDestroy, so it does not outlive the
		// activity.
		mLoadingView.dismiss();
		mAdapter.unregisteVoiceCallback();
		AudioManager.getInstance().stop();
		super.onDestroy();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getData(2);
	}

	/**
	 * Pull-up is not used; older history loads only on pull-down.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	@Override
	public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {

		// The tag is the MessageItem given to setItems in showCoversationOperateDialog.
		MessageItem data = (MessageItem) tag;

		if (data != null) {
			switch (item.id) {

			// 复制
			case 1:
				ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				// Only the first element of the content pair is copied, and only when it is
				// non-empty, so nothing reaches the clipboard for empty text.
				if (data.msgContent != null
						&& data.msgContent.getContent() != null
						&& !TextUtils.isEmpty(data.msgContent
								.getContent().first)) {
					clipboard.setText(data.msgContent
							.getContent().first);
					BoxToast.text("已复制");
				}
				break;
			default:
				break;
			}
		}
	}

}
