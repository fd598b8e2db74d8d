/*
 * Lists the user's moment notices, or in comment mode the user's comments, in a pull-to-refresh
 * list with a header row. onCreate reads the mode extras, builds the header and loading view, and
 * calls loadNotices; a_ and b set requestType and load again. loadNotices builds either a
 * ProGetMsgList or a MsgCommentRequest and sends it through RequestSender.sendBatch with a
 * MyNoticeLoadCallback. messages is the list the adapter shows, and tapping a notice opens the
 * moment page at its comment.
 */
package com.duowan.lolbox.moment;

import MDW.Message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.RichTextCleaner;
import com.duowan.lolbox.model.AccountModel;
import com.duowan.lolbox.model.VideoLayoutUtils;
import com.duowan.lolbox.moment.adapter.BoxMomentOuiAdapter;
import com.duowan.lolbox.moment.adapter.MomentNoticeAdapter;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.RequestSender;
import com.duowan.lolbox.protocolwrapper.MsgCommentRequest;
import com.duowan.lolbox.protocolwrapper.ProGetMsgList;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MomentMyNoticeActivity extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshBase.d<ListView> {

	private TitleView titleView;// 标题栏
	private LinearLayout commentNoticeLayout;// 评论通知
	private View cuttingLine;// 分割虚线
	PullToRefreshListView pullListView;// 通知列表
	MomentNoticeAdapter adapter;// 通知适配器
	/**
	 * Paging cursor for comment mode: it is reset to 0 on every load except type 2, which sends
	 * the current value.
	 */
	long lastMsgId;
	LoadingView loadingView = null;// 加载视图
	TextView noneNoticeText;// 无消息的提示框

	private boolean commentMode = false;//是否为我评论的模式
	/**
	 * 0 is the first load, which shows the loading view; 1 is set by a_ and 2 by b. Once changed,
	 * it is never set back to 0.
	 */
	int requestType = 0;// 默认第一次加载

	List<Message> messages = new ArrayList<Message>();// 消息列表
	/**
	 * Set from the "fromsomebody" extra; in notice mode it switches the list type from LASTEST to
	 * ALL.
	 */
	private boolean fromOther = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		// With "IComment" true the screen lists the user's comments, and the notice-mode header
		// parts are hidden below.
		commentMode = bundle.getBoolean("IComment", false);

		setContentView(R.layout.moment_mynotice_activity);
		fromOther = getIntent().getBooleanExtra("fromsomebody", false);
		titleView = (TitleView) findViewById(R.id.titleview_mynotice_gamester);
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_mynotice_gamester);

		View root = null;
		// Inflating the header is guarded against any Throwable, including OutOfMemoryError. On
		// failure the screen shows a low-memory toast and finishes before any listener or loader
		// is set up.
		try {
			root = getLayoutInflater().inflate(
					R.layout.moment_notification_header, null);
		} catch (Throwable e1) {
			e1.printStackTrace();
			BoxToast.showMessage("运行内存不足");
			finish();
			return;
		}

		commentNoticeLayout = (LinearLayout) root
				.findViewById(R.id.my_comment_notification_ll);
		commentNoticeLayout.setOnClickListener(this);
		cuttingLine = root.findViewById(R.id.notification_header_cutting_line);
		noneNoticeText = (TextView) root.findViewById(R.id.none_notification_tv);
		// The header is itself a list row and shifts list positions, so onItemClick reads the
		// holder's stored position instead.
		pullListView.getRefreshableView().addHeaderView(root);

		pullListView.a((PullToRefreshBase.d) this);

		// Comment mode hides the comment entry and the divider, so a comment-mode screen cannot
		// open another one; noneNoticeText starts hidden in both modes.
		if (commentMode) {
			titleView.setTitle("我评论的");
			commentNoticeLayout.setVisibility(View.GONE);
			cuttingLine.setVisibility(View.GONE);
			noneNoticeText.setVisibility(View.GONE);
		} else {
			titleView.setTitle(getString(R.string.gamester_notice));
			commentNoticeLayout.setVisibility(View.VISIBLE);
			cuttingLine.setVisibility(View.VISIBLE);
			noneNoticeText.setVisibility(View.GONE);
		}
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		// loadingView starts null, so this runs once per instance: the view is attached at root
		// level and hidden until loadNotices shows it.
		if(loadingView==null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		pullListView.a((AdapterView.OnItemClickListener) this);
		// The adapter shares messages, the same list that onItemClick indexes.
		adapter = new MomentNoticeAdapter(MomentMyNoticeActivity.this, messages);
		pullListView.a(adapter);

		loadNotices();
	}

	
	@Override
	protected void onDestroy() {
		RichTextCleaner.clean(this);
		super.onDestroy();
	}

	@Override
	public final void a_() {
		requestType = 1;
		loadNotices();
	}

	@Override
	public final void b() {
		requestType = 2;
		loadNotices();
	}


	private void loadNotices() {
		// Only the first load shows the loading view; loads of types 1 and 2 do not.
		if (requestType == 0) {//第1次默认加载
			loadingView.setMessage("正在加载数据...");
			loadingView.setVisibility(View.VISIBLE);
		}
		ProGetMsgList req = null;
		MsgCommentRequest commentRequest = null;
		CachePolicy cachePolicy = CachePolicy.CACHE_NET;
		AccountModel.getInstance().getUserProfile();
		// Nothing is sent while VideoLayoutUtils.getCurrent() is null; this check comes after the
		// loading view has been shown for a first load.
		if (VideoLayoutUtils.getCurrent() == null) {
			return;
		}

		if (commentMode) {
			// Types 0 and 1 restart from message id 0 and may use the cache; type 2 continues from
			// lastMsgId and uses the network only. For example, with lastMsgId 500, b() sends
			// MsgCommentRequest(500) with ONLY_NET, while a_() sends MsgCommentRequest(0) with
			// CACHE_NET.
			if (requestType != 2) {
				lastMsgId = 0;
				cachePolicy = CachePolicy.CACHE_NET;
			} else {
				cachePolicy = CachePolicy.ONLY_NET;
			}
			commentRequest = new MsgCommentRequest(lastMsgId);

		} else {
			// Notice mode ignores requestType and lastMsgId: every load uses CACHE_NET and the
			// same list type.
			ProGetMsgList.MsgListType type = ProGetMsgList.MsgListType.LASTEST;
			if(fromOther){
				type = ProGetMsgList.MsgListType.ALL;
			}
			req = new ProGetMsgList(type);
		}

		// Exactly one of req and commentRequest is non-null; both go to sendBatch and to the
		// callback.
		RequestSender.sendBatch(new MyNoticeLoadCallback(this, req, commentRequest), cachePolicy, req, commentRequest);
	}


	@Override
	public void onClick(View v) {
		if(v == titleView.getLeftView()){
			finish();
		}else if(v == commentNoticeLayout){
			Intent intent = new Intent(MomentMyNoticeActivity.this,
					MomentMyNoticeActivity.class);
			// Opens a second instance of this screen in comment mode; "fromsomebody" is not set,
			// so it is read as false.
			intent.putExtra("IComment", true);
			startActivity(intent);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = view.getTag();
		// Rows without a NoticeViewHolder tag are ignored.
		if (tag instanceof MomentNoticeAdapter.NoticeViewHolder) {
			MomentNoticeAdapter.NoticeViewHolder viewHolder = (MomentNoticeAdapter.NoticeViewHolder) tag;
			Message message = messages.get(viewHolder.position);
			if (message != null) {
				// Opens the moment page on the notice's moment id and comment id, with the
				// main-list page type.
				ActivityNavigationUtil.toBoxMomentActivity(MomentMyNoticeActivity.this, new BoxMomentNavigationParam(
						message.tComment.lMomId, message.tComment.lComId, true, null, BoxMomentOuiAdapter.BoxMomentPageType.MAIN_LIST, 0));
			}
		}
	}
}
