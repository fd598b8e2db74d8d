/*
 * Active-days screen built on a list: the header shows expert status, the login-day count and a
 * progress bar, the footer holds a make-up sign-in button, and the body lists rewards through
 * BoxUserActiveAwardAdapter. onCreate builds the views, then initData sets the title and adapter
 * and requests the active-days data. The response hides the loading view, and refreshUI fills the
 * header, the button state and the adapter. Confirming the button's dialog sends a make-up sign-in
 * request, and success runs getData again.
 */
package com.duowan.lolbox.user;

import MDW.GetActiveDaysRsp;
import MDW.RecoverLoginDaysRsp;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BaseInfo;
import com.duowan.lolbox.R;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetActiveDays;
import com.duowan.lolbox.protocolwrapper.ProRecoverLoginDays;
import com.duowan.lolbox.view.ActiveProgressBar;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;

import java.util.Set;

/**
 * 用户活跃页面
 */
public class BoxUserActiveActivity extends Activity implements View.OnClickListener {

    private TitleView titleView;//标题栏
    private ListView awardLv;//奖励列表
    private TextView talentTv;//活跃达人
    private TextView loginedDayTv;//累计登录天数
    private View loginedDayLayout;//累计登录布局
    private ActiveProgressBar activePb;//活跃天数进度条
    private Button recoverLoginBtn;//补签按钮
    private BoxUserActiveAwardAdapter adapter;//适配器
    private LoadingView loadingView;//加载界面
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_user_active_activity);
		initView();
		initData();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		titleView = (TitleView) this.findViewById(R.id.title_tv);
		awardLv = (ListView) this.findViewById(R.id.award_lv);
		// Inflated with no parent because ListView.addHeaderView attaches it below.
		View header = LayoutInflater.from(this).inflate(R.layout.box_user_active_header, null);
		talentTv = (TextView) header.findViewById(R.id.talent_tv);
		talentTv.setVisibility(View.INVISIBLE);//一开始隐藏
		loginedDayTv = (TextView) header.findViewById(R.id.logined_day_tv);
		loginedDayLayout = header.findViewById(R.id.logined_day_layout);//累计登录天数layout
		loginedDayLayout.setVisibility(View.INVISIBLE);//一开始布局隐藏
		activePb = (ActiveProgressBar) header.findViewById(R.id.active_pb);
		View footer = LayoutInflater.from(this).inflate(R.layout.box_recover_login_layout, null);
		recoverLoginBtn = (Button) footer.findViewById(R.id.recover_login_btn);
		
		activePb.setVisibility(View.INVISIBLE);//一开始隐藏
		// Header and footer are added here, before initData calls setAdapter.
		awardLv.addHeaderView(header);
		awardLv.addFooterView(footer);
		recoverLoginBtn.setOnClickListener(this);
		// Shown until the first response arrives; later fetches do not show it again.
		loadingView = new LoadingView(this, null);//初始化加载界面
		loadingView.attachToRoot(this);//加入到界面上
	}
	
	/**
	 * 数据初始化
	 */
	private void initData() {
		titleView.setTitle("活跃天数");//设置标题
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);//设置标题栏按钮事件
		adapter = new BoxUserActiveAwardAdapter(this);
		awardLv.setAdapter(adapter);//设置奖励适配器
		getData();
	}
	
	/**
	 * 从网络获取数据
	 */
	private void getData() {
		final ProGetActiveDays proGetActiveDays = new ProGetActiveDays();
		// Unlike the make-up request, this call passes no CachePolicy.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> requestConditionList) {
				// The loading view is hidden whatever the response code; only a null parsed result
				// triggers the error toast.
				loadingView.setVisibility(View.GONE);
				GetActiveDaysRsp rsp = proGetActiveDays.getHandleResult(dataFrom);
				if (rsp == null) {//如果回调没有数据
					DuoWanToast.makeDuoWanErrorToast(BoxUserActiveActivity.this, "加载数据失败").show();
				} else {
					refreshUI(rsp);
				}
			}
			
		}, proGetActiveDays);
	}
	
	/**
	 * 刷新UI
	 * @param rsp
	 */
	private void refreshUI(GetActiveDaysRsp rsp) {
		BaseInfo userBaseInfo = ImClient.getBaseInfo();//获取用户基本信息
		// Without base user info the screen closes and nothing is filled.
		if (userBaseInfo == null) {
			finish();
			return;
		}
		talentTv.setVisibility(View.VISIBLE);//活跃达人文本控件可见
		loginedDayLayout.setVisibility(View.VISIBLE);//累计登录天数可见
		activePb.setVisibility(View.VISIBLE);
		String talentContent = "";
		Drawable icon = null;
		// A value of 1 marks an expert. Otherwise iLeftDay2Expert goes into the text, so 3 gives
		// "…你还有3天成为活跃达人".
		if (rsp.iIsHeziExpert == 1) {//说明已经是达人了
			talentContent = userBaseInfo.name + "，你已成为活跃达人";
			icon = this.getResources().getDrawable(R.drawable.box_talent_icon);
		} else {//不是活跃达人
			talentContent = userBaseInfo.name + "，你还有" + rsp.iLeftDay2Expert + "天成为活跃达人";
			icon = this.getResources().getDrawable(R.drawable.box_not_talent_icon);
		}
		// setCompoundDrawables uses the drawable's own bounds, so without this the icon would have
		// zero size.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());//设置宽高
		talentTv.setCompoundDrawables(icon, null, null, null);
		talentTv.setText(talentContent);
		// Concatenating with "" passes a String; a bare int would be read by setText as a resource
		// id.
		loginedDayTv.setText("" + rsp.iContinuedDays);//设置累计登录天数
		// Enabled and clickable are switched together, so a disabled button both looks inactive
		// and ignores taps.
		if (rsp.bCanRecoLoginYest) {//能补签
			recoverLoginBtn.setEnabled(true);
			recoverLoginBtn.setClickable(true);
		} else {
			recoverLoginBtn.setEnabled(false);
			recoverLoginBtn.setClickable(false);
		}
		// The progress bar takes the day count and its milestone list; the reward list replaces
		// the adapter's data.
		activePb.setData(rsp.iContinuedDays, rsp.vDayNodes);
		adapter.setData(rsp.vActiveReward);//设置适配器数据
	}

	@Override
	public void onClick(View v) {
		// The activity listens for both the title's back view and the make-up sign-in button.
		if (v == titleView.getLeftView()) {
			finish();
		} else if (v == recoverLoginBtn) {//点击补签按钮
			BoxAlertDialog tipsDialog = new BoxAlertDialog(this);
			tipsDialog.setMessage("补签将要扣除5元宝，确认要补签吗？");
			tipsDialog.setOnClickListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Button index 0 is treated as confirm; the request is sent and the dialog
					// closes.
					if (which == 0) {//确认
						recoverLoginDay();
						dialog.dismiss();
					}
				}
			});
			tipsDialog.show();
		}
	}
	
	/**
	 * 请求补签
	 */
	private void recoverLoginDay() {
		final ProRecoverLoginDays proRecoverLoginDays = new ProRecoverLoginDays();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom dataFrom,
					Set<ProtocolWrapper<?>> requestConditionList) {
				if (responseCode == ResponseCode.SUCCESS) {//网络请求成功，注意code
					RecoverLoginDaysRsp rsp = proRecoverLoginDays.getHandleResult(dataFrom);
					Integer code = proRecoverLoginDays.getResponsePacketCode(dataFrom);
					// Code 0 is success. The server message is shown if present, and getData
					// refreshes the header and rewards.
					if (code == 0) {//成功
						if (rsp == null || TextUtils.isEmpty(rsp.sMsg)) {
							BoxToast.success("补签成功");
						} else {
							BoxToast.success(rsp.sMsg);
						}
						BoxUserActiveActivity.this.getData();//成功之后再次从网络请求数据
					} else {//不成功 
						if (rsp == null || TextUtils.isEmpty(rsp.sMsg)) {
							BoxToast.error("补签失败");
						} else {
							BoxToast.error(rsp.sMsg);
						}
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					// Response codes other than SUCCESS and NETWORK_ERROR show nothing.
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, CachePolicy.ONLY_NET, proRecoverLoginDays);
	}
}
