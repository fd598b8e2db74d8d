/*
 * Shows the logged-in user's income summary, the available tickets and a row per benefit item,
 * with buttons to withdraw money or exchange tickets for yuanbao. Without a positive YY uid it
 * sends the user to login and closes. The data comes from a GetHeziTicketRsp passed in the intent,
 * or from reloadData when none is passed. Every response goes through setValue, which stores it in
 * getHeziTicketRsp, fills the three summary texts and rebuilds the benefit rows. The activity
 * stays registered on EventBus until onDestroy, so ticket update events can patch the stored
 * response or trigger a reload. The buttons check the stored counts before opening the exchange
 * screens.
 */
package com.duowan.lolbox.ybstore;

import MDW.BenefitFields;
import MDW.BenefitItem;
import MDW.GetHeziTicketRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.BoxWebViewActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateEvterexTicketEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.ybstore.dialog.YbStoreDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Set;

/**
 * 收益管理页面
 * 
 */
public class YbstoreTotalBenefitActivity extends BoxBaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for a serialized GetHeziTicketRsp. When it is absent, initData fetches the
     * data instead.
     */
    public static final String EXTRA_TICKET_BALANCE = "ticket_balance";

    private int iYbBalance = 0;
    private long lBindQQ = 0;
    private long lBindPhone = 0;

    private BoxActionBar actionBar;
    private TextView ticketBalanceTv; // 饭盒卷余额
    private TextView totalBenefitTv;
    private TextView rmbBalanceTv; // 可提现人民币
    private LinearLayout benefitLl; // 用户收益列表 

    /**
     * Last response passed to setValue, null until then. onClick and onEventMainThread read it,
     * and both buttons do nothing while it is null.
     */
    private GetHeziTicketRsp getHeziTicketRsp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_total_benefit_activity);
        initView();
        initData();
        initListener();
        // Paired with unregister in onDestroy, so events reach this activity only during its
        // lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.box_benefit_action_bar);
        totalBenefitTv = (TextView) findView(R.id.box_benefit_total_tv);
        ticketBalanceTv = (TextView) findView(R.id.box_benefit_evterex_ticket_tv);
        rmbBalanceTv = (TextView) findView(R.id.box_benefit_rmb_tv);
        benefitLl = (LinearLayout) findView(R.id.box_benefit_ll);
        loadingView = new LoadingView(this, null);
        loadingView.setVisibility(View.GONE);
    }
    
    /**
     * On a null or empty response the method returns before clearing benefitLl, so any rows
     * already shown stay.
     */
    private void addBenefitLayout(GetHeziTicketRsp ticketBalance) {
    	if (ticketBalance == null || ticketBalance.tBenefitFields == null 
        		|| ticketBalance.tBenefitFields.vItems == null || ticketBalance.tBenefitFields.vItems.size() <= 0) {
    		return;
    	}
    	final ArrayList<BenefitItem> vItems = ticketBalance.tBenefitFields.vItems;
    	LayoutInflater inflater = LayoutInflater.from(this);
    	BenefitItem benefitItem = null;
    	View view = null;
    	TextView benefitNameTv = null;
    	TextView benefitValueTv = null;
    	ImageView benefitArrowIv = null;
    	
    	// Clearing first lets repeated setValue calls, from events or reloads, rebuild the list
    	// without duplicating rows.
    	benefitLl.removeAllViews(); // 清除所有view
    	for (int i = 0 ; i < vItems.size(); i++) {
    		benefitItem = vItems.get(i);
    		// Null entries get no row, so the row count can be smaller than vItems.size().
    		if (benefitItem == null) {
    			continue;
    		} 
    		
    		view = inflater.inflate(R.layout.box_ybstore_benefit_item, null);
    		benefitNameTv = (TextView) view.findViewById(R.id.box_benefit_name_tv);
    		benefitValueTv = (TextView) view.findViewById(R.id.box_benefit_count_tv);
    		benefitArrowIv = (ImageView) view.findViewById(R.id.box_benefit_arrow_iv);
    		
    		benefitNameTv.setText(TextUtils.isEmpty(benefitItem.sDesc) ? "" : benefitItem.sDesc);
    		// A value "12.5" shows as "12.5 元", and an empty value shows as "0  元".
    		benefitValueTv.setText(TextUtils.isEmpty(benefitItem.sValue) ? "0  元" : benefitItem.sValue + " 元");
    		// A "-" anywhere marks the value as negative, e.g. "-3.00" turns red. Other rows keep
    		// the layout's default color because each row is freshly inflated.
    		if (benefitItem.sValue != null && benefitItem.sValue.contains("-")) { // 包含负号代表为负数，要显示红色
    			benefitValueTv.setTextColor(getResources().getColor(R.color.color_ff2121));
    		}
    		// 箭头
    		if (TextUtils.isEmpty(benefitItem.sJumpUrl)) {
    			// INVISIBLE keeps the arrow's space in the layout, so values stay aligned between
    			// rows with and without a link.
    			benefitArrowIv.setVisibility(View.INVISIBLE);
    		}
    		
    		// The item is stored as the tag and read back on click, and rows without a jump URL
    		// ignore clicks.
    		view.setTag(benefitItem);
    		view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					BenefitItem item = (BenefitItem) v.getTag();
					if (item != null && !TextUtils.isEmpty(item.sJumpUrl)) {
						ActivityNavigationUtil.toDestinationByUrl(YbstoreTotalBenefitActivity.this, item.sJumpUrl);
					}
				}
			});
    		benefitLl.addView(view);
    	}
    }

    @Override
    protected void initData() {
        // 如果没有登录，跳转到登录页面
        if (ImClient.getYYuid() <= 0) {
        	ActivityNavigationUtil.toLogin(this);
        	// Closing here keeps this screen from sitting behind the login page for a user who has
        	// not logged in.
        	finish();
        } else {
        	GetHeziTicketRsp ticketBalance = (GetHeziTicketRsp) getIntent().getSerializableExtra(EXTRA_TICKET_BALANCE);
	        if (ticketBalance != null) {
	        	setValue(ticketBalance);
	        }
	        
	        if (ticketBalance == null) { //如果当前饭盒券为null，再获取一次
	        	// The loader is shown only on this first fetch, but every reloadData callback
	        	// hides it.
	        	loadingView.setVisibility(View.VISIBLE);
	        	reloadData();
	        }
        } 

    }

    /**
     * 重新加载数据
     */
	void reloadData() {
		//请求接口封装类
		final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				DWLogPrint.debug("code: " +code+"; dataFrom: " + dataFrom);
				if(code == ResponseCode.SUCCESS)
				{
					//回调处理
					GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
					// Even a null result is passed on. It clears getHeziTicketRsp, while the texts
					// and rows keep their previous content.
					setValue(getHeziTicketRsp);
				}else if (code == ResponseCode.NETWORK_ERROR){
                	BoxToast.error(R.string.box_net_error);
                }
			}
		}, true, CachePolicy.ONLY_NET, proGetHeziTicket);	
	}
    
	/**
	 * 设置餐券、总收益、可提现人民币的值
	 */
	private void setValue(GetHeziTicketRsp ticketBalance) {
		// Stored before rendering so the button checks and the event handler use the same object
		// as the display.
		getHeziTicketRsp = ticketBalance;
		setTicketBalance(ticketBalance);
		addBenefitLayout(ticketBalance);
	}

    @Override
    protected void initListener() {
        findView(R.id.box_ybstore_recharge_yuanbao_btn).setOnClickListener(this);
        findView(R.id.box_ybstore_exchange_money_btn).setOnClickListener(this);
        actionBar.setOnTitleClickListener(this);
    }
    
    public void onEventMainThread(EBUpdateEvterexTicketEvent event) {
    	// With a stored response and a positive count, e.g. 50, only iAvailableTicket is patched
    	// and the views are redrawn. With no stored response, or a count of 0 or less, the full
    	// data is fetched again.
    	if (getHeziTicketRsp != null && event.evterexTicket > 0) {
    		getHeziTicketRsp.iAvailableTicket = event.evterexTicket;
        	setValue(getHeziTicketRsp);
    	} else {
    		reloadData();
    	}
    }
    
    /**
     * 设置饭盒券数目
     * @param ticketBalance
     */
    private void setTicketBalance(GetHeziTicketRsp ticketBalance) {
    	// With no response or no benefit fields, all three texts keep their previous values.
    	if (ticketBalance != null && ticketBalance.tBenefitFields != null) {
    		BenefitFields tBenefitFields = ticketBalance.tBenefitFields;
        	// Each empty field falls back to " 元". Otherwise a unit is appended, e.g. "120" → "120
        	// 饭盒券".
        	ticketBalanceTv.setText(TextUtils.isEmpty(tBenefitFields.sBenefitRemainTicket) ? " 元" :  tBenefitFields.sBenefitRemainTicket + " 饭盒券");
        	totalBenefitTv.setText(TextUtils.isEmpty(tBenefitFields.sBenefitTotal) ? " 元" :  tBenefitFields.sBenefitTotal + " 元");
        	rmbBalanceTv.setText(TextUtils.isEmpty(tBenefitFields.sBenefitRemainRMB) ? " 元" :  tBenefitFields.sBenefitRemainRMB + " 元");
    	}
    }

    @Override
    public void onClick(View v) {

        if (v == actionBar.getLeftView()) {
            finish();
        }else if (v == actionBar.getRightView()) {
        	// Opens an in-app web page that explains income, titled 收益说明.
        	Intent intent = new Intent(this, BoxWebViewActivity.class);
        	intent.putExtra("extra_title", "收益说明");
            intent.putExtra("extra_uri", "http://benefits.example/pages/benefit_desc.html");
            startActivity(intent);
        }else if (v.getId() == R.id.box_ybstore_exchange_money_btn)  { //提现
        	if (getHeziTicketRsp != null) {
        		// Strict comparison: with a minimum of 100, an available 99 shows the dialog and
        		// exactly 100 proceeds.
        		if (getHeziTicketRsp.iAvailableTicket < getHeziTicketRsp.iMinWithdraw) {
        			YbStoreDialog dialog = new YbStoreDialog(this);
        			dialog.setIcon(R.drawable.icon_ybstore_error);
        			dialog.setMessage("余额不足" + getHeziTicketRsp.iMinWithdraw + getResources().getString(R.string.box_evterex_ticket_name)+"，无法提现");
        			dialog.addButton("确定", 0xff478aff, new View.OnClickListener() {
        				@Override
        				public void onClick(View v) {
        					dialog.dismiss();
        				}
        			});
        			dialog.show();
        		} else {
        			Intent intent = new Intent(this, HeziTicketExchangeMoneyActivity.class);
        	        // The whole stored response goes to the withdraw screen under
        	        // "hezi_ticket_rsp".
        	        intent.putExtra("hezi_ticket_rsp", getHeziTicketRsp);
        	        startActivity(intent);
        		}
        	}
        }else if (v.getId() == R.id.box_ybstore_recharge_yuanbao_btn ) { //元宝充值
        	if (getHeziTicketRsp != null) {
	        	// Exchange needs at least one available ticket, so 0 or a negative count shows the
	        	// dialog.
	        	if (getHeziTicketRsp.iAvailableTicket <= 0) {
	        		YbStoreDialog dialog = new YbStoreDialog(this);
	    			dialog.setIcon(R.drawable.icon_ybstore_error);
	    			dialog.setMessage(getResources().getString(R.string.box_evterex_ticket_name) +"余额不足，无法兑换");
	    			dialog.addButton("确定", 0xff478aff, new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    					dialog.dismiss();
	    				}
	    			});
	    			dialog.show();
	        	} else {
	        		Intent intent = new Intent(this, HeziTicketExchangeYbActivity.class);
	        		// Unlike withdraw, the exchange screen gets only the available ticket count.
	        		intent.putExtra("hezi_ticket", getHeziTicketRsp.iAvailableTicket);
	        		startActivity(intent);
	        	}
        	}
        }
    }

   


}
