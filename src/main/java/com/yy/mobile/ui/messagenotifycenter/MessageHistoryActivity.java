/*
 * Shows a paged list of message-center entries for one classify id, which comes from the launching
 * intent or from saved state. requestData asks the core for PAGE_SIZE messages starting at an
 * offset. The reply arrives later through onQueryMessageNotifyCenterByClassifyId, which keeps only
 * replies tagged with TAG, sorts the page and appends it, or replaces the list when mShouldClear
 * is set. A 10-second checkRequestTimeoutTask on the handler stops the loading indicators if no
 * reply comes, and the query and create/update callbacks cancel it. Pull-to-refresh requests the
 * user's full message list, and the resulting completion event reloads from offset 0 with
 * clearing.
 */
package com.yy.mobile.ui.messagenotifycenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.PauseOnScrollListener;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.shenqu.videocommunity.DnpMsgHelper;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint64;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterClient;
import com.garvato.core.messagenotifycenter.IMessageNotifyCenterCore;
import com.garvato.core.messagenotifycenter.MobMsgCenterProtocol;
import com.garvato.core.messagenotifycenter.templetmessage.BaseTemplateMessage;
import com.garvato.yylive.R;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 消息中心的列表的展示
 *
 * Paging is driven by EndlessListScrollListener.
 */
public class MessageHistoryActivity extends BaseActivity {

	private static final String TAG = MessageHistoryActivity.class
			.getSimpleName();

	private MessageHistoryAdapter mAdapter;
	private PullToRefreshListView mListView;
	private EndlessListScrollListener mEndlessListScrollListener;
	private SimpleTitleBar mTitleBar;
	private String titleName;
	private int classifyId;
	/**
	 * Set true when a page comes back shorter than PAGE_SIZE or null. shouldLoadData then refuses
	 * further paging until a full page arrives again.
	 */
	private boolean mIsLastPage = false;
	/**
	 * Set true only by the create/update completion event, so the next query result replaces the
	 * rows. onLoadData resets it so endless-scroll pages append.
	 */
	private boolean mShouldClear = false;
	/**
	 * Serves as both the page length sent with each query and the last-page threshold. For
	 * example, 30 returned rows means more may exist, while 12 ends paging.
	 */
	private static int PAGE_SIZE = 30;

	/**
	 * Closes the pull-to-refresh header when a refresh is abandoned for lack of network. It is
	 * posted with a delay rather than called inside onRefresh.
	 */
	private Runnable fixCompleteRefreshMsg = new Runnable() {
		@Override
		public void run() {
			mListView.onRefreshComplete();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_history);
		// These restored values are overwritten in initTitleBar whenever the intent carries
		// extras, so the extras take precedence.
		if (savedInstanceState != null) {
			titleName = savedInstanceState.getString("title");
			classifyId = savedInstanceState.getInt("classifyId");
		}
		initTitleBar();
		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initTitleBar() {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			titleName = args.getString("title");
			classifyId = args.getInt("classifyId");
		}

		mTitleBar = (SimpleTitleBar) findViewById(R.id.message_history_title_bar);
		mTitleBar.setTitlte(titleName);
		mTitleBar.setLeftBtn(R.drawable.icon_nav_back,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Leaving marks this classify id's messages through the core. For the
						// short-video classify id it also notifies DnpMsgHelper, the same as the
						// hardware back key in onKeyDown.
						CoreFactory.getCore(IMessageNotifyCenterCore.class)
								.updateMessageNotifyCenterStatusByClassifyId(classifyId);
						if (classifyId == MobMsgCenterProtocol.SHORT_VIDEO.intValue()) {
							DnpMsgHelper.getInstance().notifyWhenMsgClick();
						}
						finish();
					}
				});

		View rootRightView = getLayoutInflater().inflate(
				R.layout.layout_simple_text_title_right, null);
		TextView clearNotify = (TextView) rootRightView
				.findViewById(R.id.simple_text_title_right);
		clearNotify.setText(getString(R.string.str_msg_clear));
		clearNotify.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete runs only after the user confirms in the dialog. The visible list is
				// emptied later, in onDeleteMessageNotifyCenterByClassifyId, and only when no
				// error is reported.
				getDialogManager().showOkCancelDialog(
						getString(R.string.str_msg_clear_content), true,
						new DialogManager.OkCancelDialogListener() {

							@Override
							public void onOk() {
								MLog.info(this,"[MessageCenter].[deleteMessageNotifyCenterByClassifyId]");
								CoreFactory.getCore(IMessageNotifyCenterCore.class)
							        .deleteMessageNotifyCenterByClassifyId(classifyId);
							}

							@Override
							public void onCancel() {

							}
						});
							
					}
		});
		mTitleBar.setRightView(rootRightView);
	}

	private void initListView() {
		mListView = (PullToRefreshListView) findViewById(R.id.lv_message_history);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageManager
				.instance(), true, true));

		mEndlessListScrollListener = new EndlessListScrollListener(
				(StatusLayout) findViewById(R.id.message_status_layout));
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// With no network, no request is sent and the header is closed 300 ms
						// later. Any earlier pending close is removed first so only one runs.
						if (!checkNetToast()) {
							getHandler().removeCallbacks(
									fixCompleteRefreshMsg);
							getHandler().postDelayed(
									fixCompleteRefreshMsg, 300);
							return;
						}
						// Arms the 10-second timeout, then requests the user's whole message list.
						// The completion event, onCreateOrUpdateMessageNotifyCenterComplete,
						// triggers the actual reload.
						if (CoreManager.getAuthCore().isLogined()) {
							getHandler().removeCallbacks(
									checkRequestTimeoutTask);
							getHandler().postDelayed(
									checkRequestTimeoutTask,
									TimeUtils.SECONDS.toMillis(10));
							CoreFactory
									.getCore(IMessageNotifyCenterCore.class)
									.requestMessageList(
											CoreManager
													.getAuthCore()
													.getUserId());
						} else {
							Toast.makeText(getContext(),
									getString(R.string.str_not_login_yet),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
			@Override
			public boolean shouldLoadData() {
				// On the last page, no request is made. onLoadComplete is still called after 500
				// ms so the endless listener leaves its loading state.
				if (mIsLastPage) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							mEndlessListScrollListener.onLoadComplete();
						}
					}, 500);
					return false;
				}
				return true;
			}

			@Override
			public void onLoadData() {
				mShouldClear = false;
				// The offset is the number of rows already held. For example, after two full pages
				// the count is 60, so the next query starts at 60.
				if(mAdapter == null) {
					requestData(0);	
				} else {
					requestData(mAdapter.getCount());
				}
				
			}

		});
		mListView.setOnScrollListener(mEndlessListScrollListener);

		mAdapter = new MessageHistoryAdapter(this);
		mListView.setAdapter(mAdapter);

		// The first load shows the loading status, fetches from offset 0 and arms the timeout that
		// ends it if no reply comes.
		showLoading();
		requestData(0);
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		getHandler().postDelayed(checkRequestTimeoutTask,
				TimeUtils.SECONDS.toMillis(10));
	}

	/**
	 * Runs 10 seconds after a request if no reply cancelled it. It hides the status and closes the
	 * header, and shows the reload view only when the list is still empty.
	 */
	private Runnable checkRequestTimeoutTask = new Runnable() {
		@Override
		public void run() {
			hideStatus();
			mListView.onRefreshComplete();
			if (mAdapter.getCount() == 0)
				showReload();
		}
	};

	@CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
	public void onCreateOrUpdateMessageNotifyCenterComplete(
			List<Uint64> messageIdList, CoreError error) {
		// Cancels the timeout, then reloads the first page with mShouldClear set so the new result
		// replaces the current rows instead of appending to them.
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		MLog.info(this, "[MessageCenter].[onCreateOrUpdateMessageNotifyCenterComplete]");
		mShouldClear = true;
	    requestData(0);
	}
			
	@CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
	public void onDeleteMessageNotifyCenterByClassifyId(
				long classifyId, int result, CoreError error) {
		MLog.info(this, "[MessageCenter].[onDeleteMessageNotifyCenterByClassifyId] classifyId=" + classifyId + ",result=" + result);
		if(error != null){
			MLog.info(this, "[MessageCenter].[Error] error=" + error.code);
		} else {
			// On success, the rows are cleared locally rather than re-queried.
			if(mAdapter != null){
				mAdapter.getData().clear();
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@CoreEvent(coreClientClass = IMessageNotifyCenterClient.class)
	public void onQueryMessageNotifyCenterByClassifyId(
			List<BaseTemplateMessage> baseTemplateMessagesList, CoreError error, String from) { 
		// The core event is shared, so any reply not requested with this class's TAG is ignored.
		if (!from.equals(TAG)) {
			return;
		}
		MLog.info("MessageHistoryActivity", "baseTemplateMessagesList.size() = "
				+ (baseTemplateMessagesList == null ? 0 : baseTemplateMessagesList.size()));
		getHandler().removeCallbacks(checkRequestTimeoutTask);
		hideStatus();
		// Load completion is signalled before the error check, so the endless listener leaves its
		// loading state on both success and failure.
		if (mEndlessListScrollListener != null)
			mEndlessListScrollListener.onLoadComplete();
		if(error != null){
			MLog.info(this, "[MessageCenter].[Error] error=" + error.code);
			if(mListView != null){
				mListView.onRefreshComplete();
			}
		} else {
			if(baseTemplateMessagesList != null){
				// Orders rows by ascending messageStatus, then newest messageTime first. For
				// example, status 0 comes before status 1, and with equal status, time 200 comes
				// before 100. Each page is sorted on its own, so appended pages are not merged
				// into one global order.
				Collections.sort(baseTemplateMessagesList, new Comparator<BaseTemplateMessage>() {
					@Override
					public int compare(BaseTemplateMessage lhs, BaseTemplateMessage rhs) {
						if (lhs.messageStatus != rhs.messageStatus) {
							return lhs.messageStatus - rhs.messageStatus;
						} else {
							// Times are compared directly, so large gaps keep their order.
							return rhs.messageTime > lhs.messageTime ? 1
									: (rhs.messageTime < lhs.messageTime ? -1 : 0);
						}
					}
				});
				if (baseTemplateMessagesList.size() < PAGE_SIZE) {
					mIsLastPage = true;
				} else {
					mIsLastPage = false;
				}
				if (mListView == null || mAdapter == null)
					return;
				mListView.onRefreshComplete();
				MLog.info("MessageHistoryActivity", "mShouldClear = " + mShouldClear);
				if(mShouldClear){
					mAdapter.getData().clear();
				}
				mAdapter.getData().addAll(baseTemplateMessagesList);
				mAdapter.notifyDataSetChanged();
				
				// An empty page also sets mIsLastPage, since 0 is less than PAGE_SIZE.
				if(baseTemplateMessagesList.size() == 0){
					Toast.makeText(this, getString(R.string.str_msg_no), Toast.LENGTH_SHORT).show();
				}
			} else {
				// A null list is treated as the end of the data.
				mIsLastPage = true;
				if(mListView != null){
					mListView.onRefreshComplete();
				}
				MLog.info(this, "[MessageCenter]  null!");
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These keys match the ones read back in onCreate.
		outState.putInt("classifyId", classifyId);
		outState.putString("title", titleName);
	}

	/**
	 * The request is tagged with TAG so onQueryMessageNotifyCenterByClassifyId can recognise its
	 * own reply.
	 */
	private void requestData(int startNum) {
		MLog.info("MessageHistoryActivity", "classifyId = " + classifyId);
		CoreFactory.getCore(IMessageNotifyCenterCore.class)
				.queryMessageNotifyCenterByClassifyIdStartNum(classifyId, startNum,
						PAGE_SIZE, TAG);
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // The back key marks messages the same way the title-bar back button does. The super call
		 // still receives the key, so default back handling continues.
		 if (keyCode == KeyEvent.KEYCODE_BACK) { 
			        CoreFactory.getCore(IMessageNotifyCenterCore.class)
					.updateMessageNotifyCenterStatusByClassifyId(classifyId);
					if (classifyId == MobMsgCenterProtocol.SHORT_VIDEO.intValue()) {
						DnpMsgHelper.getInstance().notifyWhenMsgClick();
					}
			   }
		 return super.onKeyDown(keyCode, event);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the adapter release its resources and drops its activity reference before the
		// adapter is discarded.
		if (mAdapter != null) {
			mAdapter.onDestroy();
			mAdapter.mContext = null;
			mAdapter = null;
		}
	}
}
