/*
 * Shows the user's yuanbao balance with buttons to recharge and to open the finance detail list.
 * The balance passed in the intent is shown first. If that value is zero or less,
 * getYuanbaoBalance asks the server for it. A successful response updates the text and posts
 * EBUpdateYuanbaoEvent so subscribers elsewhere get the new balance. Recharge starts
 * YbRechargeActivity for a result, and a RESULT_OK return fetches the balance again.
 */
package com.duowan.lolbox.ybstore;

import MDW.GetAccountBalanceRsp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.event.EBUpdateYuanbaoEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetAccountBalance;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.LoadingView;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 元宝账户Activity
 */
public class YbStoreYuanbaoActivity extends BoxBaseActivity implements View.OnClickListener {
    
	/**
	 * Intent extra key for a balance the caller already knows. A missing extra reads as 0, which
	 * triggers a server fetch.
	 */
	public static final String EXTRA_YUANBAO_BALANCE = "yuanbao_balance";
	
    /**
     * Request code that onActivityResult matches to recognise the return from recharge.
     */
    public static final int REQUEST_YUANBAO_RECHARGE = 0x01;
    
	private BoxActionBar actionBar;
	private TextView yuanbaoCountTv;
	

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_ybstore_yuanbao_activity);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes, so a cancelled recharge leaves the displayed balance
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case REQUEST_YUANBAO_RECHARGE:  //充值返回，重新获取元宝数
                getYuanbaoBalance();
                getYuanbaoBalance();
                break;
            }
        }
    }

    @Override
    protected void initView() {
        actionBar = (BoxActionBar) findView(R.id.top_actionbar);
        yuanbaoCountTv = (TextView) findView(R.id.ybstore_yuanbao_balance_tv);
        // The loading view starts hidden. getYuanbaoBalance shows it, and every response, success
        // or not, hides it again.
        loadingView = new LoadingView(this, null);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
    	
        int ybBalance = getIntent().getIntExtra(EXTRA_YUANBAO_BALANCE, 0);
        setYuanbaoBalance(ybBalance);
        
        if (ybBalance <= 0) { //如果当前元宝为0，再获取一次
            getYuanbaoBalance();            
        }
        
    }

	private void getYuanbaoBalance() {
		//请求接口封装类
		final ProGetAccountBalance proGetAccountBalance = new ProGetAccountBalance();
		loadingView.setVisibility(View.VISIBLE);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				loadingView.setVisibility(View.GONE);
				DWLogPrint.debug("code: " +code+"; dataFrom: " + dataFrom);
				if(code == ResponseCode.SUCCESS)
				{
					//回调处理
					GetAccountBalanceRsp getAccountBalanceRsp = proGetAccountBalance.getHandleResult(dataFrom);
					if(getAccountBalanceRsp!=null)
					{						
						// Subscribers get the raw server value. The clamp in setYuanbaoBalance
						// applies only to this screen's text.
						EventBus.getDefault().post(new EBUpdateYuanbaoEvent(getAccountBalanceRsp.iAccountBalance));
						setYuanbaoBalance(getAccountBalanceRsp.iAccountBalance);
					}
				}else if (code == ResponseCode.NETWORK_ERROR){
                	// Non-success codes other than NETWORK_ERROR are silently ignored.
                	BoxToast.error(R.string.box_net_error);
                }
			}
		}, true, CachePolicy.ONLY_NET, proGetAccountBalance);	
	}

    @Override
    protected void initListener() {
        findView(R.id.ybstore_btn_recharge).setOnClickListener(this);
        actionBar.setOnTitleClickListener(this);
    }
    
    /**
     * 设置元宝数，元宝显示数据统一格式
     */
    private void setYuanbaoBalance(int ybBalance) {
    	// Negative balances display as 0, e.g. -5 → 0. Formatting is shared with
    	// YbStorePersonalAssetsActivity through getBalanceString.
    	ybBalance = ybBalance <= 0 ? 0 : ybBalance;
    	yuanbaoCountTv.setText(YbStorePersonalAssetsActivity.getBalanceString(ybBalance));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Action bar views are matched by reference first, and the recharge button by id after
        // that.
        if(v==actionBar.getLeftView())
        {
        	finish();
        }else if (v == actionBar.getRightView()) {
        	Intent intent=new Intent(getApplicationContext(), YbStoreFinanceDetailListActivity.class);
        	// Opens the finance detail list with detail_type 0.
        	intent.putExtra("detail_type", 0);
        	startActivity(intent);
        }
        else if (id == R.id.ybstore_btn_recharge) { //充值
            startActivityForResult(new Intent(this, YbRechargeActivity.class), REQUEST_YUANBAO_RECHARGE);
        }
    }

    
}
