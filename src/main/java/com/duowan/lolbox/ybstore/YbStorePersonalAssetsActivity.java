/*
 * Shows the user's asset summary. On creation it sends one request that carries both an
 * account-balance query and a ticket query. It fills the yuan-bao balance and total-benefit texts
 * from the results and loads a benefit description page into a WebView. The ticket response is
 * cached in getHeziTicketRsp, and lBindQQ and lBindPhone are copied from it; later clicks pass
 * these on to the bind, store and benefit screens. EventBus events from other screens update the
 * figures while the activity is registered, between onCreate and onDestroy, and a successful
 * recharge result re-queries the balance.
 */
package com.duowan.lolbox.ybstore;

import MDW.BenefitFields;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.wallet.model.ResultCallback;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.event.EBUpdateYuanbaoEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class YbStorePersonalAssetsActivity extends BoxBaseActivity implements View.OnClickListener, BoxActionBar.OnMenuItemClickListener, BoxActionBar.MenuFactory {

	private BoxActionBar actionBar;
	private TextView yuanbaoBalanceTv;
	private TextView totalBenifitTv;
	/**
	 * Last balance passed to setYuanbaoBalance, clamped at zero; it is what the recharge screen
	 * receives as "yuanbao_balance".
	 */
	private int iYbBalance = 0;
	/**
	 * Bind values copied from the latest ticket response; they stay 0 until a non-null response
	 * arrives.
	 */
	private long lBindQQ = 0;
	private long lBindPhone = 0;

	private WebView webView;

	/**
	 * Request code that onActivityResult matches to recognise a return from the recharge screen.
	 */
	private final int REQUEST_YUANBAO_RECHARGE = 1;

	// hezi ticket
	private GetHeziTicketRsp getHeziTicketRsp;

	/**
	 * Extra keys under which the bind values are put on the intents for the bind and store
	 * screens.
	 */
	public final static String EXTRA_BIND_QQ = "bind_qq";
	public final static String EXTRA_BIND_PHONE = "bind_phone";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Logs an analytics event each time the screen is created, before any layout work.
		MobclickAgent.onEvent(this, "me_total_earnings_click");
		setContentView(R.layout.box_ybstore_personal_assets_activity);
		initView();
		initData();
		initListener();
		// Registration comes after the views are bound, so event handlers that call setText always
		// find their TextViews.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void initView() {
		this.actionBar = (BoxActionBar) findView(R.id.top_actionbar);
		this.yuanbaoBalanceTv = (TextView) findView(R.id.personal_assets_item_yuanbao_balance);
		this.totalBenifitTv = (TextView) findView(R.id.personal_assets_item_total_benefit_tv);
		this.loadingView = new LoadingView(this, null);
		loadingView.setVisibility(View.GONE);
		webView = (WebView) this.findView(R.id.personal_assets_item_income_desc);
	}

	@Override
	protected void initData() {

		// The title is the user's name only when ImClient already has base info; otherwise the
		// layout's default title stays.
		BaseInfo baseInfo = ImClient.getBaseInfo();
		if (baseInfo != null) {
			actionBar.setTitle(baseInfo.name);
		}

		// 初始化刷新资产数量
		final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
		final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();

		// The loading view stays visible until the callback hides it, which happens for every
		// response code.
		loadingView.setVisibility(View.VISIBLE);
		// Both protocol wrappers go out in one packet, so this single callback reads both results
		// from the same dataFrom.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				DWLogPrint.debug("code: " + code + "; dataFrom: " + dataFrom);
				GetAccountBalanceRsp getAccountBalanceRsp = null;
				// Only SUCCESS updates the screen, and NETWORK_ERROR shows a toast; any other code
				// leaves the texts as they were.
				if (code == ResponseCode.SUCCESS) {
					// 元宝余额
					getAccountBalanceRsp = proGetAccountBalance.getHandleResult(dataFrom);

					// 获取盒子券数量
					GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);

					if (getAccountBalanceRsp != null) {
						setYuanbaoBalance(getAccountBalanceRsp.iAccountBalance);
					}

					// Called even when the ticket result is null, which resets the cached response
					// to null so that ticket events are ignored until a later response arrives.
					setTicketBalance(getHeziTicketRsp);
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, true, CachePolicy.ONLY_NET, proGetAccountBalance, proGetHeziTicket);

		webView.loadUrl("http://service.example/pages/benefit_desc.html");
	}

	@Override
	protected void initListener() {
		findView(R.id.personal_assets_item_yuanbao).setOnClickListener(this);
		findView(R.id.personal_assets_item_benefit_ll).setOnClickListener(this);
		findView(R.id.personal_assets_item_store).setOnClickListener(this);
		// The activity serves as its own menu factory (buildMenu) and as the menu click listener.
		actionBar.setMenu(this, this);
		actionBar.setOnTitleClickListener(this);
	}

	/**
	 * Acts only once a ticket response is cached. It patches the available count and re-runs
	 * setTicketBalance, which re-copies the bind values and redraws the total benefit.
	 */
	public void onEventMainThread(EBUpdateEvterexTicketEvent event) {
		if (getHeziTicketRsp != null) {
			getHeziTicketRsp.iAvailableTicket = event.evterexTicket;
			setTicketBalance(getHeziTicketRsp);
		}
	}

	public void onEventMainThread(EBUpdateYuanbaoEvent event) {
		setYuanbaoBalance(event.yuanbao);
	}

	/**
	 * Stores and shows the balance clamped at zero; for example, -5 shows "0" and sets iYbBalance
	 * to 0. It then queries yuanbaoQuery4app, and when data arrives it overwrites the text with
	 * that count cast to int, without clamping it or storing it in iYbBalance.
	 */
	private void setYuanbaoBalance(int yuanbao) {
		iYbBalance = yuanbao;
		iYbBalance = iYbBalance > 0 ? iYbBalance : 0;
		yuanbaoBalanceTv.setText(getBalanceString(iYbBalance));

		ApiService_ apiService_ = ApiService_.getInstance_(this);
		Api api = apiService_.getApi();
		api.yuanbaoQuery4app().subscribe(new ResponseDataSubscriber<ResultCallback>() {
			@Override
			public void onDataResponse(ResultCallback data) {
				int yuanbao = (int) data.count;
				yuanbaoBalanceTv.setText(getBalanceString(yuanbao));
			}
		});
	}

	private void setTicketBalance(GetHeziTicketRsp ticketBalance) {
		getHeziTicketRsp = ticketBalance;

		// 设置总收益
		if (getHeziTicketRsp != null) {
			lBindPhone = getHeziTicketRsp.lBindPhone;
			lBindQQ = getHeziTicketRsp.lBindQQ;

			BenefitFields tBenefitFields = getHeziTicketRsp.tBenefitFields;
			if (tBenefitFields != null) {
				// A null total shows "0 元"; otherwise the server string is shown as is, with " 元"
				// appended.
				totalBenifitTv.setText(tBenefitFields.sBenefitTotal == null ? "0 元" : tBenefitFields.sBenefitTotal + " 元");
			}

		}
	}

	@Override
	public void buildMenu(BoxActionBar actionBar, BoxActionBar.MenuBuilder builder) {
		// These ids 0 to 3 must match the cases in onMenuItemClick.
		builder.add(0, R.drawable.box_ybstore_bind_icon, "完善资料");
		builder.add(1, R.drawable.box_ybstore_my_exchange_icon, "我的兑换");
		builder.add(2, R.drawable.box_ybstore_my_recharge_icon, "我的充值");
		builder.add(3, R.drawable.box_ybstore_help_icon, "帮助中心");
	}

	@Override
	public void onMenuItemClick(BoxActionBar actionBar, MenuItem item) {
		// Ids outside 0 to 3 fall to default and do nothing.
		switch (item.id) {
			case 0: {
				// 完善资料
				Intent intent = new Intent(getApplicationContext(), YbStoreBindActivity.class);
				// 把绑定信息传递给下个界面
				intent.putExtra(EXTRA_BIND_QQ, lBindQQ);
				intent.putExtra(EXTRA_BIND_PHONE, lBindPhone);
				startActivity(intent);
				break;
			}

			case 1: {
				// 我的兑换
				ActivityNavigationUtil.toBenefitExchangeActivity(this, "我的兑换");
				break;
			}

			case 2: {
				// 我的充值
				Intent intent = new Intent(getApplicationContext(), YbStoreChargeYbRecdListActivity.class);
				startActivity(intent);
				break;
			}

			case 3: {
				// 帮助中心
				Intent intent = new Intent(getApplicationContext(), YbStoreHelperActivity.class);
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The left view is matched by identity first; the other branches compare the ids of the
		// views registered in initListener.
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (id == R.id.personal_assets_item_store) {
			Intent intent = new Intent(getApplicationContext(), YbStoreNewActivity.class);
			// 把绑定信息传递给下个界面
			intent.putExtra(EXTRA_BIND_QQ, lBindQQ);
			intent.putExtra(EXTRA_BIND_PHONE, lBindPhone);
			startActivity(intent);
		} else if (id == R.id.personal_assets_item_benefit_ll) {
			// 查看详细收益
			Intent intent = new Intent(getApplicationContext(), YbstoreTotalBenefitActivity.class);
			// Passes the cached response, which is null if no ticket result has arrived yet.
			intent.putExtra("ticket_balance", getHeziTicketRsp);
			startActivity(intent);
		} else if (id == R.id.personal_assets_item_yuanbao) {
			Intent intent = new Intent(getApplicationContext(), YbRechargeActivity.class);
			intent.putExtra("yuanbao_balance", iYbBalance);
			// Started for a result so that onActivityResult can refresh the balance when recharge
			// returns.
			startActivityForResult(intent, REQUEST_YUANBAO_RECHARGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A refresh happens only when the result is RESULT_OK and the request is the recharge one;
		// cancelled returns change nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_YUANBAO_RECHARGE) {
				getYuanbaoBalance();
				getYuanbaoBalance();
			}
		}
	}

	/**
	 * Inserts thousands separators by slicing the decimal string. For example, 1234 becomes "1" +
	 * "," + "234" = "1,234", and 1234567 becomes "1,234,567". Values below 1000, negatives
	 * included, are returned unchanged.
	 */
	public static String getBalanceString(int iYbBalance) {
		String format = String.valueOf(iYbBalance);
		if (iYbBalance >= 1000) {
			if (iYbBalance < 1000000) {
				format = format.substring(0, format.length() - 3) + "," + format.substring(format.length() - 3);
			} else {
				format = format.substring(0, format.length() - 6) + ","
						+ format.substring(format.length() - 6, format.length() - 3) + "," + format.substring(format.length() - 3);
			}
		}
		return format;
	}

	/**
	 * Sends a balance-only request. On success it posts EBUpdateYuanbaoEvent so that other
	 * registered screens update, then updates this screen through setYuanbaoBalance.
	 */
	private void getYuanbaoBalance() {
		final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
		loadingView.setVisibility(View.VISIBLE);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				DWLogPrint.debug("code: " + code + "; dataFrom: " + dataFrom);
				GetAccountBalanceRsp GetAccountBalanceRsp = null;
				if (code == ResponseCode.SUCCESS) {
					GetAccountBalanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
					if (GetAccountBalanceRsp != null) {
						EventBus.getDefault().post(new EBUpdateYuanbaoEvent(GetAccountBalanceRsp.iAccountBalance));
						setYuanbaoBalance(GetAccountBalanceRsp.iAccountBalance);
					}
				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, true, CachePolicy.ONLY_NET, proGetAccountBalance);
	}
}
