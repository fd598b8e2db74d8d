/*
 * Shows the available ticket balance and controls the two actions that spend it. initData uses a
 * GetHeziTicketRsp passed in the intent and requests one from the server only when none is passed;
 * either way, setTicketBalance caches it and shows the count. EventBus ticket events patch the
 * cached count while the activity is registered. Withdrawing opens the money exchange screen only
 * when the available count reaches iMinWithdraw, and exchanging to yuan-bao only when the count is
 * positive; otherwise a one-button error dialog appears.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetHeziTicketRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 盒子券余额界面
 *
 */
public class YbStoreTicketActivity extends BoxBaseActivity implements View.OnClickListener {

	/**
	 * Intent key for a serialized GetHeziTicketRsp that initData reads.
	 */
	public final static String EXTRA_TICKET_BALANCE = "ticket_balance";

	private BoxActionBar actionBar;
	private TextView ticketBalanceTv;
	private int iYbBalance = 0;
	private long lBindQQ = 0;
	private long lBindPhone = 0;

	// hezi ticket
	private GetHeziTicketRsp getHeziTicketRsp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_ybstore_ticket_activity);
		initView();
		initData();
		initListener();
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
		this.ticketBalanceTv = (TextView) findView(R.id.ybstore_ticket_balance_tv);
		this.loadingView = new LoadingView(this, null);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// Yields null when the extra is absent, which triggers the server request below.
		getHeziTicketRsp = (GetHeziTicketRsp)getIntent().getSerializableExtra(EXTRA_TICKET_BALANCE);
		
		// Runs before any request so that a passed response shows without waiting; with null it
		// changes no text.
		setTicketBalance(getHeziTicketRsp);
		
		if(getHeziTicketRsp == null) {
			// 未传入余额时从服务器获取
			final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();

			loadingView.setVisibility(View.VISIBLE);
			// The loading view is hidden for every response code, and only SUCCESS updates the
			// balance.
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {

				@Override
				public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
					loadingView.setVisibility(View.GONE);
					DWLogPrint.debug("code: " + code + "; dataFrom: " + dataFrom);
					if (code == ResponseCode.SUCCESS) {
						// This local shadows the field, and setTicketBalance stores it into the
						// field, even when it is null.
						GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
						setTicketBalance(getHeziTicketRsp);
					} else if (code == ResponseCode.NETWORK_ERROR) {
						BoxToast.error(R.string.box_net_error);
					}
				}
			}, true, CachePolicy.ONLY_NET, proGetHeziTicket);
		}
	}

	@Override
	protected void initListener() {
		findView(R.id.ybstore_btn_recharge_yuanbao).setOnClickListener(this);
		findView(R.id.ybstore_btn_exchange_money).setOnClickListener(this);
		actionBar.setOnTitleClickListener(this);
	}

	/**
	 * Ignored until a response is cached; otherwise it overwrites the available count and redraws
	 * it.
	 */
	public void onEventMainThread(EBUpdateEvterexTicketEvent event) {
		if (getHeziTicketRsp != null) {
			getHeziTicketRsp.iAvailableTicket = event.evterexTicket;
			setTicketBalance(getHeziTicketRsp);
		}
	}

	private void setTicketBalance(GetHeziTicketRsp ticketBalance) {
		getHeziTicketRsp = ticketBalance;

		// 显示可用券数量
		if (getHeziTicketRsp != null) {
			// Negative counts show as 0 and are then formatted with separators, for example 25000
			// becomes "25,000".
			int tickets = getHeziTicketRsp.iAvailableTicket > 0 ? getHeziTicketRsp.iAvailableTicket : 0;
			ticketBalanceTv.setText(YbStorePersonalAssetsActivity.getBalanceString(tickets));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == actionBar.getLeftView()) {
			finish();
		} else if (v == actionBar.getRightView()) {
			// 右侧按钮无操作
		} else if (v.getId() == R.id.ybstore_btn_exchange_money) {
			// Both action buttons do nothing while no ticket response is cached.
			if (getHeziTicketRsp != null) {
				// For example, with 300 available and a minimum of 500 the dialog appears; with
				// 500 the exchange screen opens and receives the whole response.
				if (getHeziTicketRsp.iAvailableTicket < getHeziTicketRsp.iMinWithdraw) {
					final YbStoreDialog dialog = new YbStoreDialog(this);
					dialog.setIcon(R.drawable.icon_ybstore_error);
					dialog.setMessage("余额不足" + getHeziTicketRsp.iMinWithdraw + getResources().getString(R.string.box_evterex_ticket_name) + "（500元），无法提现");
					// The colour is an opaque ARGB value, and the button only dismisses the
					// dialog.
					dialog.addButton("确定", 0xFF478AFF, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Intent intent = new Intent(this, HeziTicketExchangeMoneyActivity.class);
					intent.putExtra("hezi_ticket_rsp", getHeziTicketRsp);
					startActivity(intent);
				}
			}
		} else if (v.getId() == R.id.ybstore_btn_recharge_yuanbao) {
			if (getHeziTicketRsp != null) {
				// Zero or negative counts show the dialog; otherwise only the count is passed on,
				// under "hezi_ticket".
				if (getHeziTicketRsp.iAvailableTicket <= 0) {
					final YbStoreDialog dialog = new YbStoreDialog(this);
					dialog.setIcon(R.drawable.icon_ybstore_error);
					dialog.setMessage(getResources().getString(R.string.box_evterex_ticket_name) + "余额不足，无法兑换");
					dialog.addButton("确定", 0xFF478AFF, new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
					dialog.show();
				} else {
					Intent intent = new Intent(this, HeziTicketExchangeYbActivity.class);
					intent.putExtra("hezi_ticket", getHeziTicketRsp.iAvailableTicket);
					startActivity(intent);
				}
			}
		}
	}
}
