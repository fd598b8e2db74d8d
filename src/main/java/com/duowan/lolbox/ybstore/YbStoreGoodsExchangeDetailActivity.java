/*
 * Shows one store item's details and runs its exchange. Exchanging follows a fixed chain: login,
 * then both QQ and phone bound, then a balance check, then a confirm dialog, then the SMS verify
 * screen, and only after that screen reports success does the exchange request go out. The bound
 * QQ and phone start from the launching intent and are kept current by EventBus events while the
 * activity is registered. The ticket balance is fetched once at startup; the balance check uses it
 * only after that reply has arrived.
 */
package com.duowan.lolbox.ybstore;

import MDW.ExchangeGoodsRsp;
import MDW.GetHeziTicketRsp;
import MDW.GoodsDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bind.BoxProfileBindPhoneActivity;
import com.duowan.lolbox.event.BoxBindPhoneEvent;
import com.duowan.lolbox.event.BoxYbStoreBindQqEvent;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProExchangeGoods;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;
import com.duowan.mobile.service.EventNotifyCenter;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 *
 * @ClassName: YbStoreGoodsExchangeDetailActivity
 * @Description: 攻略贝物品兑换详情
 * 
 */
public class YbStoreGoodsExchangeDetailActivity extends BoxBaseActivity implements View.OnClickListener {
	/** 验证码校验请求码 */
	private static final int REQUEST_CODE_MSG_VERIFY = 0;
	/** 已绑定游戏宝QQ */
	private long lBindQq = 0;
	/** 已绑定手机 */
	private long lBindPhone = 0;
	/** 物品详情 */
	private GoodsDetail goodsDetail = null;
	/** 可用合子券详情 */
	private GetHeziTicketRsp getHeziTicketRsp = null;

	private View btnExchange = null;
	private View btnGetHeziTicket = null;
	private TitleView titleView = null;
	
	private ImageView goodsIcon = null;
	private TextView goodsName = null;
	private TextView goodsPrice = null;
	private TextView goodsDescription = null;
	
	/**
	 * 手机的绑定消息
	 * @param event
	 */
	public void onEventMainThread(BoxBindPhoneEvent event){
		// Only op type 1 stores the new phone; any other op type clears it to 0, so the next
		// exchange tap shows the bind dialog.
		if(event.mOpType == 1){
			lBindPhone = event.mPhone;
		}else{
			lBindPhone = 0;
		}
	}

	/**
	 * QQ的绑定消息
	 * @param event
	 */
	public void onEventMainThread(BoxYbStoreBindQqEvent event){
		lBindQq = event.mQq;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ybstore_goods_exchange_detail_activity);
		initView();
		initData();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in initListener, so bind events stop reaching this instance
		// once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the verify request, carrying result "success", starts the real
		// exchange. Backing out of the verify screen leaves nothing sent.
		if(resultCode == RESULT_OK && data != null){
			if(requestCode == REQUEST_CODE_MSG_VERIFY){
				if("success".equals(data.getStringExtra("result"))){
					exchangeGoods();
				}
			}
		}
	}

	@Override
	protected void initView() {
		titleView = (TitleView)findView(R.id.title_tv);
		goodsIcon = (ImageView) findView(R.id.ybstore_goods_icon);
		goodsName = (TextView) findView(R.id.ybstore_goods_name);
		goodsPrice = (TextView) findView(R.id.ybstore_goods_price);
		btnExchange = findView(R.id.btn_exchange);
		goodsDescription = (TextView) findView(R.id.ybstore_goods_description);
		btnGetHeziTicket = findView(R.id.btn_get_heizi_ticket);

		loadingView = new LoadingView(getApplicationContext(), null);
		loadingView.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		titleView.setTitle("物品兑换");
		// Extras put by the launching screen. A missing bind_qq or bind_phone defaults to 0, which
		// counts as not bound in onClick.
		goodsDetail = (GoodsDetail) getIntent().getSerializableExtra("goods_detail");
		lBindQq = getIntent().getLongExtra("bind_qq", 0);
		lBindPhone = getIntent().getLongExtra("bind_phone", 0);
		if(goodsDetail != null){
			goodsName.setText(goodsDetail.sName);
			goodsPrice.setText(goodsDetail.iCost + "");
			goodsDescription.setText(goodsDetail.sDesc);
			DWImageloader.getInstance().displayImage(goodsDetail.sIconUrl, goodsIcon);
		}
		
		final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
		loadingView.setVisibility(View.VISIBLE);
		// The balance reply fills getHeziTicketRsp on success and leaves it null on any other
		// code; null makes onClick skip the balance check.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				DWLogPrint.debug("code: "+code+"; dataFrom: "+dataFrom);
				if(code != ResponseCode.SUCCESS){
					return;
				}
				getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
			}
		}, true, CachePolicy.ONLY_NET, proGetHeziTicket);
	}

	@Override
	protected void initListener() {
		btnExchange.setOnClickListener(this);
		btnGetHeziTicket.setOnClickListener(this);
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		// Registered here, after the views exist, so the onEventMainThread handlers above start
		// receiving bind events on the main thread.
		EventBus.getDefault().register(this);
	}
	
	private boolean isLogin(){
		// A user counts as logged in when the IM client reports a positive uid.
		return ImClient.getYYuid() > 0;
	}

	@Override
	public void onClick(View v) {
		if(v == titleView.getLeftView()){
			finish();
		}else if(v == btnExchange){
			if(isLogin()){
				// Both accounts must be bound whatever the item pays into; a 0 in either one opens
				// the bind dialog instead.
				if(lBindQq > 0 && lBindPhone > 0){
					// Blocks only when the balance is known and lower than the cost. For example,
					// 50 available against a cost of 80 shows the error, while 80 against 80
					// passes.
					if(getHeziTicketRsp != null && getHeziTicketRsp.iAvailableTicket < goodsDetail.iCost){
						BoxToast.error("余额不足，无法兑换！");
					}else{
						final YbStoreDialog dialog = new YbStoreDialog(this);
						// An iUseQQOrTel of 1 names the bound QQ in the message; any other value
						// names the bound phone.
						long account = goodsDetail.iUseQQOrTel == 1 ? lBindQq : lBindPhone;
						String message = "您兑换的" + goodsDetail.sName + "将充入帐号" + account + "，是否确认兑换？";
						dialog.setMessage(message);
						dialog.setBtnOrientation(LinearLayout.HORIZONTAL);
						dialog.addButton("取消", 0xff333333, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
						dialog.addButton("确认兑换", 0xff478aff, new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								// The SMS code goes to the bound phone, so that number is passed
								// on. The request code brings the answer back to onActivityResult.
								Intent intent = new Intent(YbStoreGoodsExchangeDetailActivity.this, YbStoreMessageVerifyActivity.class);
								intent.putExtra("verify_type", YbStoreMessageVerifyActivity.VERIFY_TYPE_EXCHANGE );//兑换
								intent.putExtra("bind_phone", lBindPhone );
								startActivityForResult(intent , REQUEST_CODE_MSG_VERIFY );
							}
						});
						dialog.show();
					}
				}else{
					showBindDialog();
				}
			}else{
				ActivityNavigationUtil.toLogin(this);
			}
		}else if(v == titleView.getLeftView()){
			finish();
		}else if(btnGetHeziTicket == v){
			Intent intent = new Intent(this, YbStoreHelperActivity.class);
			intent.putExtra("url", LolBoxApplication.HOST_WEBPD + "/hezj");
			startActivity(intent);
		}
	}

	/**
	 * 显示绑定Dialog
	 */
	private void showBindDialog(){
		// Skips the dialog when the activity is already destroyed, since a late network reply can
		// still reach this method.
		if (hasActivityDestroy || getApplicationContext() == null)
	        return;
		final YbStoreDialog dialog = new YbStoreDialog(this);
		dialog.setIcon(R.drawable.icon_ybstore_error);
		dialog.setMessage("要先绑定手机/QQ哦！");
		dialog.setBtnOrientation(LinearLayout.HORIZONTAL);
		dialog.addButton("取消", 0xff333333, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.addButton("去绑定", 0xff478aff, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The phone is handled first; the QQ bind screen opens only when the phone is
				// bound and the QQ is not. The QQ state goes to the phone screen as its last
				// argument.
				if(lBindPhone <= 0){
					boolean boundQQ = lBindQq > 0 ? true : false;
					ActivityNavigationUtil.toBoxProfileBindPhoneActivity(YbStoreGoodsExchangeDetailActivity.this, BoxProfileBindPhoneActivity.PRE_PAGE_GOODS_EXCHANGE, 0, 1, boundQQ);
				}else if(lBindQq <= 0){
					ActivityNavigationUtil.toYbStoreBindActivity(YbStoreGoodsExchangeDetailActivity.this, 0);
				}
			}
		});
		dialog.show();
	}
	
	/**
	 * 显示确认Dialog
	 */
	private void showConfirmDialog(int iconId, String message){
		if (hasActivityDestroy || getApplicationContext() == null)
	        return;
		final YbStoreDialog dialog = new YbStoreDialog(this);
		dialog.setIcon(iconId);
		dialog.setMessage(message);
		dialog.addButton("确定", 0xff333333, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 物品兑换
	 */
	private void exchangeGoods(){
		final ProExchangeGoods exchargeGoods = new ProExchangeGoods(1, goodsDetail.iGoodsId);
		loadingView.setVisibility(View.VISIBLE);
		// The button stays disabled until the reply arrives, so a second tap cannot send a
		// duplicate exchange.
		btnExchange.setEnabled(false);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				btnExchange.setEnabled(true);
				if(code == ResponseCode.SUCCESS){
					ExchangeGoodsRsp exchangeGoodsRsp = exchargeGoods.getHandleResult(dataFrom);
					if(exchangeGoodsRsp != null){
						// A return code of 0 refreshes the wallet screen through EventNotifyCenter
						// and posts the new ticket count. Any other code shows the server message
						// with an error icon.
						if(exchangeGoodsRsp.iRetCode == 0){
							EventNotifyCenter.notifyEvent(UserWalletAndYbStoreActivity.class, 2);
							EventBus.getDefault().post(new EBUpdateEvterexTicketEvent(exchangeGoodsRsp.iAvailableTicket));
							showConfirmDialog(R.drawable.icon_ybstore_success, exchangeGoodsRsp.sMsg);
						}else if(exchangeGoodsRsp.iRetCode == -101){//-101：没有绑定手机/QQ
							showBindDialog();
						}else{
							showConfirmDialog(R.drawable.icon_ybstore_error, exchangeGoodsRsp.sMsg);
						}
						// Any parsed reply ends here. The failure toast below is reached only for
						// a non-success code or a null parse result.
						return;
					}
				}
				DuoWanToast.makeDuoWanErrorToast(getApplicationContext(), "兑换失败！",
						Toast.LENGTH_LONG).show();
			}
		}, true, CachePolicy.ONLY_NET, exchargeGoods);		
	}
}
