/*
 * Lets the user bind a QQ number to the account. The bound number comes from the "bind_qq" extra
 * or, when that is not positive, from a ticket-info request. A positive number shows the bound
 * layout with that number and hides the title's right view, which serves as the submit button.
 * Otherwise the unbound layout holds the input box. bindQq sends the typed number and, when the
 * server returns iRet 0, stores the bound number and posts MSG_UPDATE_BINDED_QQ_PHONE to handlers
 * registered under UserWalletAndYbStoreActivity.
 */
package com.duowan.lolbox.ybstore;

import MDW.BindQQPhoneRsp;
import MDW.GetHeziTicketRsp;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProBindQQPhone;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.service.EventNotifyCenter;

import java.util.Set;

public class YbStoreBindActivity extends BoxBaseActivity implements View.OnClickListener {
    private long lBindQQ;//已绑定的QQ号
    private BoxActionBar titleView;
    private View qqUnboundLayout, qqBoundLayout;
    private TextView modifyQqTv, showQqTv;
    private EditText editTextQQ;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ybstore_bind);
        initView();
        initData();
        initListener();
	}
	
	@Override
	protected void initView() {
		titleView = (BoxActionBar) findView(R.id.title_view);
		qqUnboundLayout = findView(R.id.ybstore_qq_unbound_layout);
		editTextQQ = (EditText) findView(R.id.edittext_qq);
		qqBoundLayout = findView(R.id.ybstore_qq_bound_layout);
		showQqTv = (TextView) findView(R.id.ybstore_show_qq_bound_tv);
		modifyQqTv = (TextView) findView(R.id.ybstore_modify_bound_qq_tv);
		// Starts hidden; bindQq shows it while a bind request is in flight.
		loadingView = new LoadingView(getApplicationContext(), null);
        loadingView.setVisibility(View.GONE);
        loadingView.attachToRoot(this);
	}

	@Override
	protected void initData() {
		lBindQQ = getIntent().getLongExtra("bind_qq", 0);
		// A positive extra is trusted and no request is sent; 0, the default, or a negative value
		// triggers the lookup.
		if (lBindQQ > 0) {
		    titleView.getRightView().setVisibility(View.GONE);
		    showQqTv.setText("绑定的QQ号:" + lBindQQ);
		    qqBoundLayout.setVisibility(View.VISIBLE);
		    qqUnboundLayout.setVisibility(View.GONE);
		}
		else {
		    final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
		    RequestManager.postUniPacket(new ProtocolWrapperCallback() {

                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // Responses other than SUCCESS and NETWORK_ERROR leave both layouts as the
                    // layout file set them.
                    if(code == ResponseCode.SUCCESS) {
                        //更新绑定的QQ号
                        GetHeziTicketRsp getHeziTicketRsp = proGetHeziTicket.getHandleResult(dataFrom);
                        if(getHeziTicketRsp != null) {
                            // Applies the same bound and unbound toggling that bindQq uses after a
                            // bind reply.
                            lBindQQ = getHeziTicketRsp.lBindQQ;
                            if (lBindQQ > 0) {
                                titleView.getRightView().setVisibility(View.GONE);
                                showQqTv.setText("绑定的QQ号:" + lBindQQ);
                                qqBoundLayout.setVisibility(View.VISIBLE);
                                qqUnboundLayout.setVisibility(View.GONE);
                            }
                            else {
                                titleView.getRightView().setVisibility(View.VISIBLE);
                                qqBoundLayout.setVisibility(View.GONE);
                                qqUnboundLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }else if(code == ResponseCode.NETWORK_ERROR){
                        BoxToast.error(R.string.box_net_error);
                    }
                }
            }, true, CachePolicy.ONLY_NET, proGetHeziTicket);
		}
	}

	@Override
	protected void initListener() {
		titleView.getRightView().setOnClickListener(this);
		modifyQqTv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v == titleView.getLeftView()) {
			finish();
		}
		else if (v == titleView.getRightView()) {
			// Checks login through ImClient.isLogin(), not the uid test used in the wallet
			// classes.
			if(!ImClient.isLogin()) {
			    ActivityNavigationUtil.toLogin(this);
			}
			else {
				bindQq();
			}
		}
		else if (v == modifyQqTv) {
			startActivity(new Intent(getApplicationContext(), YbStoreHelperActivity.class));
		}
	}

	private void bindQq() {
		String strQq = editTextQQ.getText().toString();
		// Only an empty string is rejected here.
		if (TextUtils.isEmpty(strQq)) {
			BoxToast.text("QQ号不能为空");
		}
		else {
			// The box takes digits only, at most 11, so the text parses as a long.
			long lQQ = Long.parseLong(strQq);
			final ProBindQQPhone bindQQPhone = new ProBindQQPhone(0, lQQ);
			loadingView.setVisibility(View.VISIBLE);
            // Blocks repeat submits until a reply; any reply that arrives while the activity is
            // alive makes it clickable again.
            titleView.getRightView().setClickable(false);
			RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                @Override
                public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
                    // After the activity is destroyed the reply is dropped entirely, toasts
                    // included.
                    if(!isActivityDestroyed()){
                    	loadingView.setVisibility(View.GONE);
                        titleView.getRightView().setClickable(true);
                        if(code == ResponseCode.SUCCESS) {
                        	BindQQPhoneRsp bindQQPhoneRsp = bindQQPhone.getHandleResult(dataFrom);
                            if(bindQQPhoneRsp != null) {
                            	// Only iRet 0 replaces lBindQQ; on any other value the previous
                            	// number stays and decides the layout below, while sMsg is still
                            	// toasted.
                            	if (bindQQPhoneRsp.iRet == 0) {
                                	lBindQQ = bindQQPhoneRsp.lBindQQ;
                                	titleView.getRightView().setVisibility(View.GONE);
                                	// Reaches the wallet host's bindedQqAndPhone if it is
                                	// registered, which stores both arguments, with 0 passed as
                                	// the phone.
                                	EventNotifyCenter.notifyEvent(UserWalletAndYbStoreActivity.class, UserWalletAndYbStoreActivity.MSG_UPDATE_BINDED_QQ_PHONE, lBindQQ, 0);
                                }
                                if(!TextUtils.isEmpty(bindQQPhoneRsp.sMsg)) {
                                    BoxToast.success(bindQQPhoneRsp.sMsg);
                                }
                                // For example, a successful bind returning 12345 shows the bound
                                // layout, while a failed first bind leaves lBindQQ at 0 and keeps
                                // the input visible.
                                if (lBindQQ > 0) {
                                    titleView.getRightView().setVisibility(View.GONE);
                                    showQqTv.setText("绑定的QQ号:" + lBindQQ);
                                    qqBoundLayout.setVisibility(View.VISIBLE);
                                    qqUnboundLayout.setVisibility(View.GONE);
                                }
                                else {
                                    titleView.getRightView().setVisibility(View.VISIBLE);
                                    qqBoundLayout.setVisibility(View.GONE);
                                    qqUnboundLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }else if(code == ResponseCode.NETWORK_ERROR){
                            BoxToast.error(R.string.box_net_error);
                        }
                    }
                }
            }, true, CachePolicy.ONLY_NET, bindQQPhone);
		}
	}
}
