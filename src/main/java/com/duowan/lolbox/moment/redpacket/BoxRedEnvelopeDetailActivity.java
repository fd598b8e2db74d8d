/*
 * Shows the detail screen of one red envelope. onCreate inflates a header and footer into a
 * pull-to-refresh list, reads the envelope id from the launching intent, and requests the user
 * list one page at a time. Each response fills the header (title, message, description, avatar,
 * optional background) and the footer from the envelope info and sender, then replaces or extends
 * the users the adapter shows. nextBeginId carries the paging cursor between calls: -1 asks for
 * the first page and replaces the list, and -2 sends no request. Pull down resets the cursor to
 * -1, and pull up continues from the cursor the last response returned.
 */
package com.duowan.lolbox.moment.redpacket;

import MDW.GetRedEnvlpUserListRsp;
import MDW.RedEnvlpInfo;
import MDW.RedEnvlpUser;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.gen.Comm.ServerCustomResource;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.moment.adapter.BoxRedEnvelopeAdapter;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetRedEnvelopeUserList;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.StringUtils;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 红包详情界面
 */
public class BoxRedEnvelopeDetailActivity extends BoxBaseActivity
		implements
			View.OnClickListener,
			PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Intent extra key for the envelope id as a long; a missing extra reads as -1, and initData
	 * then closes the screen.
	 */
	public static final String RED_ENVELOPE_ID = "red_envelope_id";
	// 返回 顶部栏
	private BoxActionBar actionBar;
	// 下拉列表
	private PullToRefreshListView ptrLv;
	// 红包用户数据
	private List<RedEnvlpUser> list = new ArrayList<RedEnvlpUser>();
	/**
	 * Built over the same list instance, so the list is changed in place and notifyDataSetChanged
	 * is enough to redraw it.
	 */
	private BoxRedEnvelopeAdapter adapter;
	// 下一次拉取红包数据的id
	private long nextBeginId = -1;
	// 红包id
	private long redEnvpId;
	/**
	 * Inflated with a null parent and added as a list header; most header widgets are looked up
	 * from it rather than from the activity layout.
	 */
	private View headerView;
	// 顶部
	private ImageView topBgIv;
	// 头像
	private AvatarView avatarView;
	// 消息
	private TextView messageTv;
	// 标题
	private TextView titleTv;
	// 只显示 普通红包 有 iYbCnt 的值需要显示
	private View normalRedEnvlpLL;
	/**
	 * Filled with iYbCnt only for a fully snatched normal envelope viewed by someone other than
	 * lYyuid.
	 */
	private TextView normalRedEnvlpTotalTv;
	// 描述
	private TextView desTv;
	//已过期
	private TextView expiredTv;
	/**
	 * Shown only when tMyInfo reports isSnatched == 1, otherwise hidden.
	 */
	private View footerView;
	// 查看我的资产
	private TextView assetTv;
	/**
	 * Turned opaque white in the same case that shows the normal envelope count.
	 */
	private View root;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_red_envelope_activity);
		// initView must run before initData, because getData uses loadingView, ptrLv and the
		// adapter it creates.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(this);

		root = findView(R.id.box_red_envelope_root);
		ptrLv = (PullToRefreshListView) findView(R.id.box_red_envelope_lv);

		headerView = inflater.inflate(
				R.layout.box_red_envelope_header_layout, null);
		actionBar = (BoxActionBar) headerView
				.findViewById(R.id.header_view_action_bar);
		topBgIv = (ImageView) headerView.findViewById(R.id.header_view_iv);
		avatarView = (AvatarView) headerView
				.findViewById(R.id.header_view_avatar_view);
		titleTv = (TextView) headerView.findViewById(R.id.header_view_title_tv);
		messageTv = (TextView) headerView
				.findViewById(R.id.header_view_message_tv);
		normalRedEnvlpLL = headerView
				.findViewById(R.id.header_view_normal_red_envelop_yb_ll);
		normalRedEnvlpTotalTv = (TextView) headerView
				.findViewById(R.id.header_view_normal_red_envelop_yb_count_tv);
		desTv = (TextView) headerView.findViewById(R.id.header_view_des_tv);
		expiredTv = (TextView) headerView.findViewById(R.id.header_view_expired_tv);
		

		footerView = inflater.inflate(
				R.layout.box_red_envelope_footer_layout, null);
		assetTv = (TextView) footerView.findViewById(R.id.footer_view_sset_tv);

		// Shown while a request is in flight and hidden again in onResponse.
		loadingView = new LoadingView(this);
		loadingView.attachToRoot(this);
		loadingView.setMessage("处理中");
		loadingView.setVisibility(View.GONE);

		// Header and footer are added before setAdapter, which older ListView versions require.
		ptrLv.getRefreshableView().addHeaderView(headerView);
		ptrLv.getRefreshableView().addFooterView(footerView);
		adapter = new BoxRedEnvelopeAdapter(this, list);
		ptrLv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		redEnvpId = getIntent().getLongExtra(RED_ENVELOPE_ID, -1);
		if (redEnvpId == -1) {
			BoxToast.error("红包信息有误");
			finish();
		} else {
			getData(redEnvpId, nextBeginId);
		}
	}

	/**
	 * 设置头部和底部的值
	 */
	private void setHeaderAndFooterViewValue(RedEnvlpInfo envlpInfo,
			RedEnvlpUser tSender) {
		// A null info leaves the header and footer as they are.
		if (envlpInfo != null) {
			ServerCustomResource customResource = ImClient
					.getServerCustomResource();
			if (customResource != null
					&& !TextUtils.isEmpty(customResource.sRedEnvDetailsUrl)) {
				// The background image loads only when the server resource URL is non-empty and
				// the sender's iVipLevel is above 0, and the URL is passed through changeVipUrl
				// first.
				if (tSender != null && tSender.iVipLevel > 0) {
					DWImageloader.getInstance().displayImage(
							StringUtils
									.changeVipUrl(customResource.sRedEnvDetailsUrl),
							topBgIv);
				}
			}

			// Only iType 1 takes the normal branch; every other value is handled as the
			// random-amount kind. All snatched is checked before expired, so an envelope that is
			// both shows the snatched state.
			if (envlpInfo.iType == 1) {
				// 普通

				if (envlpInfo.isAllSnatched == 1) {
					// When the current uid equals lYyuid the description text stays; for anyone
					// else it is swapped for the count block and a white background.
					if (ImClient.getYYuid() == envlpInfo.lYyuid) {
						// 已领完
						desTv.setText("已领取 ,共" + envlpInfo.iYbCnt + "元宝");
					} else {
						desTv.setVisibility(View.GONE);
						normalRedEnvlpLL.setVisibility(View.VISIBLE);
						normalRedEnvlpTotalTv.setText("" + envlpInfo.iYbCnt);
						root.setBackgroundColor(0xffffffff);
					}
				} else if( envlpInfo.isExpired == 1 ){
					desTv.setVisibility(View.GONE);
					expiredTv.setVisibility(View.VISIBLE);
				} else {
					// 等待对方领取
					desTv.setText("共" + envlpInfo.iYbCnt + "元宝，等待对方领取");
				}
				if (tSender != null) {
					titleTv.setText("来自" + tSender.sNickName + "的红包");
				}
				messageTv.setText(envlpInfo.sPassword);
			} else {
				// 拼手气红包
				if (envlpInfo.tMyInfo != null
						&& envlpInfo.tMyInfo.isSnatched == 1) {
					// The current user's own snatched amount outranks the all-snatched, expired
					// and total titles.
					titleTv.setText(envlpInfo.tMyInfo.iSnatchYbCnt + "元宝");
				} else if (envlpInfo.isAllSnatched == 1) {
					titleTv.setText("红包已领完");
				} else if( envlpInfo.isExpired == 1){
					titleTv.setText("红包已过期");
				}else{
					titleTv.setText(envlpInfo.iYbCnt + "元宝");
				}
				if (tSender != null) {
					messageTv.setText("来自" + tSender.sNickName + "的红包");
				}
				// With iNum 10 and iNumLeft 3 this reads 7/10 before the total.
				desTv.setText("已领取 " + (envlpInfo.iNum - envlpInfo.iNumLeft)
						+ "/" + envlpInfo.iNum + " ,共" + envlpInfo.iYbCnt
						+ "元宝");
			}
			//是否领取红包过了
			if(envlpInfo.tMyInfo != null && envlpInfo.tMyInfo.isSnatched == 1){
				footerView.setVisibility(View.VISIBLE);
			}else{
				footerView.setVisibility(View.GONE);
			}
			// 头像
			if (tSender != null) {
				avatarView.setIcon(tSender.sIconUrl, tSender.iAuthType,
						tSender.sAuthIconUrl, tSender.iLevel,
						tSender.sFrameIconUrl);
			}
		}
	}

	// 获取数据
	private void getData(final long redPageId, final long beginId) {
		// The cursor -2 sends no request, but the refresh indicator still has to be stopped.
		if (beginId == -2) { // 已经是最后一页
			BoxToast.text("已经是最后一页");
			TaskExecutor.runInUIThread(new Runnable() {
				@Override
				public void run() {
					ptrLv.onRefreshComplete();
				}

			});
		} else {
			loadingView.setVisibility(View.VISIBLE);
			final ProGetRedEnvelopeUserList req = new ProGetRedEnvelopeUserList(
					redPageId, beginId);
			// ONLY_NET is passed, so each page is fetched from the network.
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {

				@Override
				public void onResponse(ResponseCode responseCode,
						DataFrom dataFrom, Set<ProtocolWrapper<?>> wrappers) {
					// Runs for every response code, so failures also end the loading view and the
					// pull.
					loadingView.setVisibility(View.GONE);
					ptrLv.onRefreshComplete();
					if (responseCode == ResponseCode.SUCCESS) {
						GetRedEnvlpUserListRsp rsp = req
								.getHandleResult(dataFrom);
						if (rsp != null) {
							ArrayList<RedEnvlpUser> listTemp = rsp.vUsers;
							// The cursor is saved before the filter below, so paging moves on even
							// when this page is not shown.
							nextBeginId = rsp.lNextBeginId;
							RedEnvlpInfo envlpInfo = rsp.tRedEnvlpInfo;
							// 设置头部和底部的值
							setHeaderAndFooterViewValue(envlpInfo, rsp.tSender);

							// Users are listed unless the info is a normal envelope the current
							// user snatched without being lYyuid. In that case only the header
							// changes. A null info always lists.
							if (envlpInfo == null
									|| (envlpInfo.iType != 1
											|| envlpInfo.tMyInfo == null || envlpInfo.tMyInfo.isSnatched != 1 || ImClient
											.getYYuid() == envlpInfo.lYyuid)) {
								// A first-page request replaces the list, so pulling down does not
								// duplicate entries.
								if (beginId == -1) {
									list.clear();
								}
								if (listTemp != null && listTemp.size() > 0) {
									list.addAll(listTemp);
								}
								adapter.notifyDataSetChanged();
							}

						}

					} else if (responseCode == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					} else {
						BoxToast.error("获取红包详情失败");
					}
				}
			}, CachePolicy.ONLY_NET, req);
		}
	}

	@Override
	protected void initListener() {
		actionBar.setOnTitleClickListener(this);
		assetTv.setOnClickListener(this);
		ptrLv.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		// The left view closes the screen, the right view opens the rules page, and the asset text
		// opens the wallet or, when not logged in, the login screen.
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			ActivityNavigationUtil
					.toWebView(
							this,
							"http://service.redbox.example/pages/red.html",
							"红包规则");
		}else if( v == assetTv ){
			if( ImClient.isLogin() ){
				ActivityNavigationUtil.toEvterexWalletActivity(this);
			}else{
				ActivityNavigationUtil.toLogin(this);
			}
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to -1 makes getData clear the list when the first page arrives.
		nextBeginId = -1;
		getData(redEnvpId, nextBeginId);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// If the last cursor was -2, getData only shows a notice and stops the refresh.
		getData(redEnvpId, nextBeginId);
	}

}
