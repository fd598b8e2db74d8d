/*
 * Drives a recharge screen where the user picks a payment way and an amount, then submits an order
 * through IPayCore and reacts to the asynchronous results. The two grids share state: picking a
 * way swaps or re-checks the amount list, and the shared custom-amount entry holds whatever amount
 * the user typed. confirmRecharge checks login, the selection and the large-amount thresholds,
 * then calls the matching IPayCore method and shows a progress dialog. The @CoreEvent methods
 * receive the outcomes: the order result in onRecharge, and the balance and red-diamond replies.
 * The chosen way and amount are stored in CommonPref and restored on the next launch.
 */
package com.yy.mobile.ui.pay;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.shortcutRecharge.IShortCutPayClient;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.NoScrollGridView;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.UriProvider;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.MoneyBalance;
import com.garvato.core.pay.ProductInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity {
	private static final int MAX_RECHARGE_AMOUNT_ALIPAY_APP = 2000;
	/**
	 * Passed as the limit figure into the non-Alipay large-amount dialog message.
	 */
	private static final int MAX_RECHARGE_AMOUNT_UNION = 2000;

	/**
	 * Set by gotoAlipay when the user leaves for the external app from the large-amount dialog.
	 * checkContinueRecharge reads it on every onResume and clears it from either dialog button.
	 */
	public static final String PREF_IS_ALIAPY_LARGE_AMOUNT_RECHARGE = "pref_is_alipay_large_amount_recharge";

	/**
	 * For every way except WeiXin, a custom amount above this many CNY opens a large-amount dialog
	 * before any order is placed. For example, 2500 through UnionPay triggers it, while 2000 does
	 * not.
	 */
	private static final int LARGE_RECHARGE_AMOUNT = 2000;
	/**
	 * Upper bound enforced by checkInputAmount. It fits within the 6-digit limit of the amount
	 * input dialog.
	 */
	private static final int MAX_RECHARGE_AMOUNT = 500000;
	/**
	 * Threshold for WeiXin only. A custom 2500 passes straight through for WeiXin but is stopped
	 * for UnionPay.
	 */
	private static final int LARGE_RECHARGE_AMOUNT_WX = 3000;

	/**
	 * Same prices, in the same order, as the first five entries of getNormalRechargeAmountList. An
	 * index returned by isInDefaultMoneys is therefore directly usable as an adapter position.
	 */
	private static int defaultRechargeMoneys[] = new int[] { 1, 10, 50, 100, 500 };

	/**
	 * Holds the way grid position, saved in onPause.
	 */
	public static final String PREF_RECHARGE_WAY = "pref_recharge_way";
	/**
	 * Holds a grid position when PREF_RECHARGE_AMOUNT_CUSTOM is false, and a typed amount in CNY
	 * when it is true.
	 */
	public static final String PREF_RECHARGE_AMOUNT = "pref_recharge_amount";
	public static final String PREF_RECHARGE_AMOUNT_CUSTOM = "pref_recharge_amount_custom";

	public static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

	public static final String EXTRA_AUTO_RECHARGE = "extra_auto_recharge";
	/**
	 * Passed to every IPayCore recharge call. If the caller supplies none, onCreate registers a
	 * new one.
	 */
	public static final String EXTRA_RETURN_URI = "extra_return_uri";
	/**
	 * An int extra. The value 1 makes the activity set RESULT_OK as soon as it is created.
	 */
	public static final String EXTRA_RETURN_REFRESH = "extra_return_refresh";
	private SimpleTitleBar mTitleBar;
	private TextView mAccountTv;
	private TextView mBalanceTv;
	private TextView mActvityRedDiamodTv;
	private TextView mActvityRedDiamodTvTip;
	private View activity_redDiamod_container;

	private RechargeAdapter<RechargeWay> mRechargeWayAdapter;
	private NoScrollGridView mRechargeWayGrid;
	private RechargeAdapter<RechargeAmount> mRechargeAmountAdapter;
	private NoScrollGridView mRechargeAmountGrid;
	private Button mConfirmBtn;
	private View tv_help_button;

	private IPayCore mPayCore;
	/**
	 * Set true once an order request is in flight. It blocks further confirmRecharge calls until
	 * onRecharge, onKickOff or the progress dialog's dismiss listener clears it.
	 */
	private boolean mIsConfirming = false;
	/**
	 * mRechargingAmount and mRechargingProduct remember the last submitted order, so the success
	 * paths can toast the product name.
	 */
	private double mRechargingAmount = 0;
	private String mRechargingProduct = "";
	/**
	 * Stays 0 unless EXTRA_RETURN_REFRESH is present.
	 */
	private int isReturnRefresh;
	/**
	 * Filled only by the phone-number dialog and read only by the Sms path.
	 */
	private String mPhoneNumber = "";
	/**
	 * Its null ProductInfo is how both click handlers recognise the custom entry. It is always the
	 * last element (index 5) of the normal amount list, and its custom flag and amount are
	 * overwritten in place.
	 */
	private RechargeAmount mRechargeAmountCustom = new RechargeAmount(null);

	private List<RechargeWay> mRechargeWayList = new ArrayList<RechargeWay>();
	private List<RechargeAmount> mNormalRechargeAmountList = new ArrayList<RechargeAmount>();
	private List<RechargeAmount> mSmsRechargeAmountList = new ArrayList<RechargeAmount>();
	private IWXAPI wxPayApi = null;

	/**
	 * Starts true so the first onResume queries the balance. It is set true again after handing
	 * off to SMS or the web pay page, so the return to this screen refreshes the balance once.
	 */
	private boolean mNeedResumeQuery = true;

	private String mReturnUri;

	/**
	 * Created only in debuggable builds running against the Dev or Test service setting. It is
	 * torn down in onDestroy.
	 */
	private RechargeTest rechargeTest;

	/**
	 * Order matters here: initView restores the saved selection, and mReturnUri is set before
	 * checkAutoRecharge, because confirmRecharge reads both.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		mPayCore = CoreManager.getCore(IPayCore.class);
		// The WeiXin API is registered once, before any PayReq can be sent from onRecharge.
		wxPayApi = WXAPIFactory.createWXAPI(this.getApplicationContext(), "WX_APP_ID_PLACEHOLDER");
		wxPayApi.registerApp("WX_APP_ID_PLACEHOLDER");
		initTitleBar();
		initView();

		if (getIntent() != null && getIntent().hasExtra(EXTRA_RETURN_URI)) {
			mReturnUri = getIntent().getStringExtra(EXTRA_RETURN_URI);
		} else {
			mReturnUri = YYBridge.getInstance().registerURI("recharge_session", RechargeActivity.class);
		}

		// With EXTRA_AUTO_RECHARGE, an order for the restored selection is placed immediately,
		// skipping the large-amount dialog.
		checkAutoRecharge();
		if (BasicConfig.getInstance().isDebuggable()
				&& (Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev || Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Test)) {
			rechargeTest = new RechargeTest();
			rechargeTest.init(this, mReturnUri);
		}

		if ((getIntent() != null) && (getIntent().hasExtra(EXTRA_RETURN_REFRESH))) {
			isReturnRefresh = getIntent().getIntExtra(EXTRA_RETURN_REFRESH, 0);
		}
		// Reports RESULT_OK up front, so the caller receives it however the screen is later
		// closed.
		if (isReturnRefresh == 1) {
			setResult(RESULT_OK);
		}
	}

	private void initTitleBar() {
		mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar_recharge);
		mTitleBar.setTitlte(getString(R.string.str_recharge));
		mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The delayed balance query runs only when mNeedResumeQuery is set. The pending
	 * continue-recharge prompt is checked on every resume.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (mNeedResumeQuery) {
			queryBalanceDelay(300);
			mNeedResumeQuery = false;
		}
		checkContinueRecharge();
	}

	/**
	 * Only the way is saved here. The amount is saved only after a successful recharge.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		saveRechargeWay();
	}
	
	@Override
	protected void onDestroy() {
		if (rechargeTest != null) {
			rechargeTest.onDestroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Replies for other users, or replies with an error, are ignored. This pairs with the detail
	 * request sent by updateAccountInfo when no cached info exists.
	 */
	@CoreEvent(coreClientClass = IUserClient.class)
	public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
		if (error == null && userId == (CoreManager.getAuthCore().getUserId())) {
			updateAccountInfo(info);
		}
	}

	/**
	 * After a login, the screen refreshes the balance and the account line, which may have been
	 * empty while logged out.
	 */
	@Override
	@CoreEvent(coreClientClass = IAuthClient.class)
	public void onLoginSucceed(long userId) {
		queryBalanceDelay(300);
		updateAccountInfo(CoreManager.getUserCore().getCacheLoginUserInfo());
	}

	/**
	 * Builds both grids and their click logic, the confirm and help buttons, and then restores the
	 * saved selection. The adapters must exist before setRechargeWayAndAmountPref runs at the end.
	 */
	private void initView() {
		mAccountTv = (TextView) findViewById(R.id.tv_account);// 拼接用户昵称和用户YY号
		mBalanceTv = (TextView) findViewById(R.id.tv_balance); // 用户账户余额

		mActvityRedDiamodTv = (TextView) findViewById(R.id.tv_activity_redDiamod); // 拼接用户红钻账户余额数量
		mActvityRedDiamodTvTip = (TextView) findViewById(R.id.tv_tip_activity_redDiamod); // 拼接用户红钻账户过期提醒
		activity_redDiamod_container = findViewById(R.id.activity_redDiamod_container);

		mRechargeWayAdapter = new RechargeAdapter<RechargeWay>(this, getRechargeWayList());

		mRechargeWayGrid = (NoScrollGridView) findViewById(R.id.grid_recharge_way);
		mRechargeWayGrid.setSelector(R.drawable.selector_transparent);
		mRechargeWayGrid.setAdapter(mRechargeWayAdapter);
		mRechargeWayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The previous position is captured so the phone dialog's cancel can restore it.
				final int lastRechargePosition = mRechargeWayAdapter.getSelectedPosition();
				final RechargeWay rechargeWay = mRechargeWayAdapter.getItem(position);

				// A custom way asks for a phone number first. The grid is selected optimistically
				// and rolled back on cancel.
				if (rechargeWay != null && rechargeWay.isCustom()) {
					mRechargeWayAdapter.setSelectedPosition(position);
					mRechargeWayAdapter.notifyDataSetChanged();

					// The custom amount is dropped and the first amount selected, because the way
					// change may swap the amount list.
					mRechargeAmountCustom.setCustom(false);
					updateRechargeAmount();
					mRechargeAmountAdapter.setSelectedPosition(0);
					
					
					// The input is capped at 11 digits, matching the length check in confirm
					// below.
					getDialogManager().showSimpleNumberInputDialog(getString(R.string.str_input_phone_num_plz), true, true, 11, new DialogManager.InputDialogListener() {
						@Override
						public void cancel() {
							mRechargeWayAdapter.setSelectedPosition(lastRechargePosition);
							mRechargeWayAdapter.notifyDataSetChanged();
							updateRechargeAmount();
							getDialogManager().dismissDialog();
						}
						@Override
						public boolean confirm(String mobile) {
							// A number is accepted only if it has at least 11 characters and
							// starts with '1'. For example, "13800000000" passes, while
							// "2380000000" or a 10-digit entry shows a toast and keeps the dialog
							// state.
							if (mobile == null || mobile.length() < 11 || mobile.charAt(0) != '1') {
								toast(R.string.str_input_right_number_plz);
							} else {
								mPhoneNumber = mobile;
								mRechargeWayAdapter.setSelectedPosition(position);
								mRechargeWayAdapter.notifyDataSetChanged();

								mRechargeAmountCustom.setCustom(false);
								updateRechargeAmount();
								getDialogManager().dismissDialog();
								
								CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
										CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "Mode:" + rechargeWay.getDisplayName());
							}
							return true;
						}
					});
				} else if (mRechargeWayAdapter.getSelectedPosition() != position) {
					// Switching to a different way re-applies the amount list and re-checks a
					// typed custom amount against the new way's threshold.
					mRechargeWayAdapter.setSelectedPosition(position);
					mRechargeWayAdapter.notifyDataSetChanged();
					updateRechargeAmount();
					   
					// Example: a custom 2500 triggers the dialog when switching to UnionPay (2500
					// > 2000). It does nothing for WeiXin (2500 ≤ 3000), and nothing for
					// AliAppPay.
					RechargeAmount rechargeAmount = mRechargeAmountAdapter.getSelectedItem();
					if (rechargeWay != null && rechargeWay.payType != IPayCore.PayType.WeiXin) {
						if (rechargeWay != null && rechargeWay.payType != IPayCore.PayType.AliAppPay && rechargeAmount != null && rechargeAmount.isCustom && rechargeAmount.customAmount > LARGE_RECHARGE_AMOUNT) {
							showLargeAmountRechargeDialog(rechargeAmount.customAmount, false);
						}
					} else {
						if (rechargeWay != null && rechargeWay.payType != IPayCore.PayType.AliAppPay && rechargeAmount != null && rechargeAmount.isCustom && rechargeAmount.customAmount > LARGE_RECHARGE_AMOUNT_WX) {
								showLargeAmountRechargeDialogByWeiXin(rechargeAmount.customAmount);
						}
					}
					CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
							CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "Mode:" + (rechargeWay==null?"rechargeWay is null":rechargeWay.getDisplayName()));
				}
			}
		});

		mRechargeAmountAdapter = new RechargeAdapter<RechargeAmount>(this, getNormalRechargeAmountList());

		mRechargeAmountGrid = (NoScrollGridView) findViewById(R.id.grid_recharge_amount);
		mRechargeAmountGrid.setSelector(R.drawable.selector_transparent);
		mRechargeAmountGrid.setAdapter(mRechargeAmountAdapter);

		mRechargeAmountGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null productInfo means the custom entry, which opens the amount dialog instead
				// of selecting directly. A fixed entry clears any typed custom amount.
				RechargeAmount rechargeAmount = mRechargeAmountAdapter.getItem(position);
				if (rechargeAmount != null) {
					if (rechargeAmount.productInfo == null) {
						RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();
						if (rechargeWay == null) {
							toast(R.string.string_choose_recharge_way);
						} else {
							showAmountInputDialog();
						}
					} else if (mRechargeAmountAdapter.getSelectedPosition() != position) {
						mRechargeAmountCustom.setCustom(false);
						mRechargeAmountAdapter.setSelectedPosition(position);
						mRechargeAmountAdapter.notifyDataSetChanged();
						
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "Amount:" + rechargeAmount.productInfo.price);
					}
				}
			}
		});

		mConfirmBtn = (Button) findViewById(R.id.btn_confirm_recharge);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The order is attempted only when the network check passes. The statistic event
				// is sent on every tap regardless.
				if (checkNetToast()) {
					confirmRecharge(true);
				}
				
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
              			CoreFactory.getCore(IAuthCore.class).getUserId(), "51601", "0003");
			}
		});
		
		tv_help_button = findViewById(R.id.tv_help_button);
		tv_help_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NavigationUtils.toJSSupportedWebView(RechargeActivity.this, UriProvider.RECHARGE_HELP);
			}
		});

		// updateAccountInfo may issue an async detail request, and the reply lands in
		// onRequestDetailUserInfo.
		updateAccountInfo(CoreManager.getUserCore().getCacheLoginUserInfo());
		setRechargeWayAndAmountPref();
		
	}

	/**
	 * The Runnable checks login when it runs, not when it is posted. It asks for the money balance
	 * (type list [10]) and the red-diamond amount, whose replies arrive in the IPayClient event
	 * methods below.
	 */
	private void queryBalanceDelay(long delay) {
		MLog.info(this, "queryBalanceDelay " + delay);
		getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isLogined()) {
					MLog.info(this, "queryBalance " + CoreManager.getAuthCore().getUserId());
					ArrayList<Integer> moneyTypes = new ArrayList<Integer>();
					moneyTypes.add(10);
					mPayCore.queryMoneyBalance(ICoreManager.getAuthCore().getUserId(), moneyTypes);
					// 查询红钻
					mPayCore.isInquireActivityRedDiamod(true);
					mPayCore.queryRedDiamondAmount(CoreManager.getAuthCore().getUserId());
				} else {
					MLog.info(this, "skip queryBalance, is not login state");
				}
			}
		}, delay);
	}

	/**
	 * An Sms selection is never persisted, so the stored way is always a non-Sms position.
	 */
	private void saveRechargeWay() {
		RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();
		if (rechargeWay != null && rechargeWay.payType != IPayCore.PayType.Sms) {
			CommonPref.instance().putInt(PREF_RECHARGE_WAY, mRechargeWayAdapter.getSelectedPosition());
		}
	}

	/**
	 * Called only from the success paths. A custom pick stores its amount, and a fixed pick stores
	 * its grid position. PREF_RECHARGE_AMOUNT_CUSTOM tells setRechargeWayAndAmountPref which
	 * meaning applies.
	 */
	private void saveRechargeWayAmountPref() {
		RechargeAmount rechargeAmount = mRechargeAmountAdapter.getSelectedItem();
		if (rechargeAmount != null) {
			if (rechargeAmount.isCustom()) {
				CommonPref.instance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, true);
				CommonPref.instance().putInt(PREF_RECHARGE_AMOUNT, rechargeAmount.customAmount);
			} else {
				CommonPref.instance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, false);
				CommonPref.instance().putInt(PREF_RECHARGE_AMOUNT, mRechargeAmountAdapter.getSelectedPosition());
			}
		}
	}

	/**
	 * Performs a linear search of defaultRechargeMoneys and returns -1 when the price is absent.
	 * For example, 50 returns 2 and 75 returns -1.
	 */
	private int isInDefaultMoneys(int prices) {
		for (int i = 0; i < defaultRechargeMoneys.length; i++) {
			if (prices == defaultRechargeMoneys[i]) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The way defaults to position 2, which is the third entry built by getRechargeWayList. A
	 * shortcut-pay handoff takes priority over the saved amount.
	 */
	private void setRechargeWayAndAmountPref() {
		mRechargeWayAdapter.setSelectedPosition(CommonPref.instance().getInt(PREF_RECHARGE_WAY, 2));
		// The shortcut flag is cleared as soon as it is read, so the handoff amount applies to one
		// launch only.
		boolean JoinByShortCut = CommonPref.instance().getBoolean("to_recharge_by_shortcut_pay", false);

		if (!JoinByShortCut) {
			boolean isCustom = CommonPref.instance().getBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, false);
			// The default 1 selects the second entry (10) when nothing was saved.
			int value = CommonPref.instance().getInt(PREF_RECHARGE_AMOUNT, 1);
			if (!isCustom) {
				mRechargeAmountAdapter.setSelectedPosition(value);
			} else {
				mRechargeAmountCustom.setCustom(true);
				mRechargeAmountCustom.setCustomAmount(value);
				// size() - 1 is the custom entry's position, so a restored custom amount displays
				// as that entry.
				mRechargeAmountAdapter.setSelectedPosition(getNormalRechargeAmountList().size() - 1);
			}
		}else{
			CommonPref.instance().putBoolean("to_recharge_by_shortcut_pay", false);
			// A handed-off amount matching a preset selects that preset. For example, 100 selects
			// position 3, while 120 becomes a custom amount.
			int value = CommonPref.instance().getInt("to_recharge_by_shortcut_pay_amount");
			int isInDefault = isInDefaultMoneys(value);
			if(isInDefault >= 0){
				mRechargeAmountAdapter.setSelectedPosition(isInDefault);
			}else{
				mRechargeAmountCustom.setCustom(true);
				mRechargeAmountCustom.setCustomAmount(value);
				mRechargeAmountAdapter.setSelectedPosition(getNormalRechargeAmountList().size() - 1);
			}
		}
	}

	/**
	 * Built once and lazily. The order is relied on elsewhere: the large-amount dialogs select
	 * position 0 to switch to AliAppPay, and the saved-way default is 2.
	 */
	private List<RechargeWay> getRechargeWayList() {
		if (mRechargeWayList.size() == 0) {
			mRechargeWayList.add(new RechargeWay(IPayCore.PayType.AliAppPay, "支付宝"));
			mRechargeWayList.add(new RechargeWay(IPayCore.PayType.UnionPay, "银联"));
			mRechargeWayList.add(new RechargeWay(IPayCore.PayType.WeiXin, "微信"));
		}

		return mRechargeWayList;
	}

	/**
	 * Built once and lazily. Entries 0–4 match defaultRechargeMoneys, and entry 5 is the shared
	 * custom entry.
	 */
	private List<RechargeAmount> getNormalRechargeAmountList() {
		if (mNormalRechargeAmountList.size() == 0) {
			mNormalRechargeAmountList.add(new RechargeAmount(new ProductInfo("1 Y币", "1")));
			mNormalRechargeAmountList.add(new RechargeAmount(new ProductInfo("10 Y币", "10")));
			mNormalRechargeAmountList.add(new RechargeAmount(new ProductInfo("50 Y币", "50")));
			mNormalRechargeAmountList.add(new RechargeAmount(new ProductInfo("100 Y币", "100")));
			mNormalRechargeAmountList.add(new RechargeAmount(new ProductInfo("500 Y币", "500")));
			mNormalRechargeAmountList.add(mRechargeAmountCustom);
		}

		return mNormalRechargeAmountList;
	}

	/**
	 * Built once and lazily. The price strings are what confirmRecharge later parses into the
	 * order amount.
	 */
	private List<RechargeAmount> getSmsRechargeAmountList() {
		if (mSmsRechargeAmountList.size() == 0) {
			mSmsRechargeAmountList.add(new RechargeAmount(new ProductInfo("2.5 Y币", "5")));
			mSmsRechargeAmountList.add(new RechargeAmount(new ProductInfo("5 Y币", "10")));
			mSmsRechargeAmountList.add(new RechargeAmount(new ProductInfo("7.5 Y币", "15")));
			mSmsRechargeAmountList.add(new RechargeAmount(new ProductInfo("10 Y币", "20")));
			mSmsRechargeAmountList.add(new RechargeAmount(new ProductInfo("15 Y币", "30")));
		}

		return mSmsRechargeAmountList;
	}

	/**
	 * A null input triggers a detail request instead of a display update. Info for any user other
	 * than the logged-in one is ignored.
	 */
	private void updateAccountInfo(UserInfo userInfo) {
		if (userInfo == null) {
			CoreManager.getUserCore().requestDetailUserInfo(CoreManager.getAuthCore().getUserId(), false);
		} else if (userInfo.userId == (CoreManager.getAuthCore().getUserId())) {
			// Produces the nickname followed by the id in full-width parentheses. For example,
			// nick "abc" with id 123 shows "abc（123）".
			String yyIdStr = "（" + userInfo.yyId + "）";
			mAccountTv.setText(userInfo.nickName + yyIdStr);
		}
	}

	/**
	 * Negative values leave the previous text unchanged.
	 */
	private void updateBalance(double money) {
		if (money >= 0) {
			String format = getString(R.string.format_string_balance);
			mBalanceTv.setText(String.format(format, money));

		}
	}

	/**
	 * Nothing changes while no way is selected. The Sms way gets its own price list, and every
	 * other way gets the normal list.
	 */
	private void updateRechargeAmount() {
		RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();
		if (rechargeWay != null) {
			if (rechargeWay.payType == IPayCore.PayType.Sms) {
				mRechargeAmountAdapter.setData(getSmsRechargeAmountList());
			} else {
				mRechargeAmountAdapter.setData(getNormalRechargeAmountList());
			}
			mRechargeAmountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * With checkLargeAmount false, the large-amount dialogs are skipped. The dialogs' own continue
	 * buttons, the auto-recharge path and the continue-recharge prompt call it this way to avoid
	 * reopening the dialog they came from.
	 */
	private void confirmRecharge(boolean checkLargeAmount) {
		if (!mIsConfirming) { // 正在确认充值则不能继续充值
			if (!isLogined()) {
				showLoginDialog();
			} else {
				RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();
				if (rechargeWay == null) {
					toast(R.string.string_choose_recharge_way);
				} else {
					RechargeAmount rechargeAmount = mRechargeAmountAdapter.getSelectedItem();
					if (rechargeAmount == null) {
						toast(R.string.string_choose_recharge_amount);
					} else {
						if (rechargeWay.payType == IPayCore.PayType.WeiXin) {
							// Stops before anything is submitted or flagged when the required app
							// is missing.
							if (!wxPayApi.isWXAppInstalled()) {
								toast("手机未安装微信");
								return;
							}
						}

						String productName;
						double rechargeAmountDouble;

						long uid = CoreManager.getAuthCore().getUserId();

						// A custom entry uses the typed amount and a formatted product name. A
						// fixed entry uses its ProductInfo name and parses its price string.
						if (rechargeAmount.isCustom) {
							rechargeAmountDouble = rechargeAmount.customAmount;
							// The double is concatenated, so an amount of 2500 is passed to the
							// format as "2500.0".
							productName = getString(R.string.format_string_custom_product_name, rechargeAmountDouble + "");

							if (rechargeWay.payType == IPayCore.PayType.WeiXin) {
								// A WeiXin custom 3500 opens the WeiXin dialog and returns. A
								// UnionPay custom 2500 opens the union dialog, and AliAppPay gets
								// the Alipay variant.
								if (checkLargeAmount && rechargeAmountDouble > LARGE_RECHARGE_AMOUNT_WX) {
									showLargeAmountRechargeDialogByWeiXin((int) rechargeAmountDouble);
									return;
								}
							} else {
								if (checkLargeAmount && rechargeAmountDouble > LARGE_RECHARGE_AMOUNT) {
									showLargeAmountRechargeDialog((int) rechargeAmountDouble, rechargeWay.payType == IPayCore.PayType.AliAppPay);
									return;
								}
							}
						} else {
							productName = rechargeAmount.productInfo.name;
							rechargeAmountDouble = Double.valueOf(rechargeAmount.productInfo.price);
						}

						MLog.info(this, "confirmRecharge" + " uid:" + uid + ", payType:" + rechargeWay.payType + ", mProductName:" + productName + ", mRechargeAmount:" + rechargeAmountDouble + ", mPhoneNumber:"
								+ mPhoneNumber);

						// Every IPayCore call runs asynchronously and reports through onRecharge.
						// The default case returns before the progress dialog, so no in-flight
						// state is left behind.
						switch (rechargeWay.payType) {
						case WeiXin:
							mPayCore.rechargeByWeiXin(productName, rechargeAmountDouble, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan", this);
							break;
						case AliaPay:
							mPayCore.rechargeByAlipay(productName, rechargeAmountDouble, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan");
							break;
						case UnionPay:
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "0702", "0003");
							
							mPayCore.rechargeByUnionPay(productName, rechargeAmountDouble, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan");
							break;
						case Sms:
							// Sms requires the number collected by the phone dialog. Without it
							// the order is not sent.
							if (mPhoneNumber == null || mPhoneNumber.length() == 0) {
								toast(R.string.str_input_phone_num_plz);
								return;
							}
							mPayCore.rechargeBySms(productName, rechargeAmountDouble, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan", mPhoneNumber);
							break;
						case AliAppPay:
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "0702", "0002");
							mPayCore.rechargeByAlipayApp(productName, rechargeAmountDouble, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan", this);
							break;
						default:
							return;
						}
						// The dismiss listener clears mIsConfirming. Any dismissal, including the
						// one at the start of onRecharge, therefore re-enables confirming.
						getDialogManager().setCanceledOnClickOutside(false);
						getDialogManager().showProgressDialog(this, getString(R.string.string_request_recharge_order), false, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mIsConfirming = false;
							}
						});
						mIsConfirming = true;
						// These values are kept for the success toast in onRecharge and
						// onWXPaySuccess.
						mRechargingAmount = rechargeAmountDouble;
						mRechargingProduct = productName;

						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "PayConfirm");

					}
				}
			}
		}
	}

	/**
	 * Only code 0 with a balance object updates the display.
	 */
	@CoreEvent(coreClientClass = IPayClient.class)
	public void onQueryMoneyBalance(int code, MoneyBalance balance) {
		MLog.info(this, "wwd onBalance code: " + code);
		if (code == 0 && balance != null) {
			MLog.info(this, "wwd balance:" + balance.balance);
			// Divides the stored balance by 100. For example, 12345 shows as 123.45.
			double f = balance.balance / (float) 100.0;
			updateBalance(f);

		}
	}

	/**
	 * 红钻余额查询，同时检查是否有红钻过期
	 */
	@CoreEvent(coreClientClass = IPayClient.class)
	public void onQueryActivityRedDiamod(long balance, boolean isReminded, long expireBalance, Date expireTime) {

		// Nothing changes for a zero balance. Above 99999000 only the count is shown. Otherwise
		// the count is shown with its value divided by 1000, so 2500 reads "2500个(2.50Y币)".
		if (balance > 0) {
			activity_redDiamod_container.setVisibility(View.VISIBLE);
			if (balance > 99999000) {
				mActvityRedDiamodTv.setText(String.format("%s个", String.valueOf(balance)));
			} else {
				double DiamodBalance = balance / (float) 1000.0;
				mActvityRedDiamodTv.setText(String.format("%s个(%.2fY币)", String.valueOf(balance), DiamodBalance));
			}

			// The expiry line is shown only when both an expiring amount and a date exist.
			// isReminded chooses between the text with the amount and the shorter date-only text.
			if (expireBalance > 0 && expireTime != null) {
				String time = TimeUtils.getFormatTimeString(expireTime.getTime(), "year/mon/day");
				String infoStr = "";
				if (isReminded) {
					infoStr = String.format("%s红钻于%s过期", String.valueOf(expireBalance), time);
				} else {
					infoStr = String.format("%s过期", time);
				}
				mActvityRedDiamodTvTip.setVisibility(View.VISIBLE);
				mActvityRedDiamodTvTip.setText(infoStr);
			}
		}
	}

	/**
	 * The pay type is only logged. The branch taken in onRecharge depends on the way currently
	 * selected in the grid.
	 */
	@CoreEvent(coreClientClass = IPayClient.class)
	public void onRecharge(final IPayCore.PayType payType, int code, String orderId, String payUrl, String statusMsg) {
		MLog.info(this, "onRecharge payType:" + payType + ", code: " + code + ", orderId: " + orderId + ", payUrl: " + payUrl + ", statusMsg: " + statusMsg);
		onRecharge(code, orderId, payUrl, statusMsg);
	}

	/**
	 * A kick-off during a pending order closes the progress dialog and re-enables confirming.
	 */
	@Override
	public void onKickOff(byte[] strReason, int uReason) {
		super.onKickOff(strReason, uReason);
		if (checkActivityValid()) {
			if (mIsConfirming) {
				getDialogManager().dismissDialog();
				mIsConfirming = false;
			}
		}
	}

	/**
	 * code==1 成功; code==-1 失败; code==-2 拉起支付; code==-3 网络未连接
	 * 
	 * @param code
	 * @param orderId
	 *            充值订单
	 * @param payUrl
	 *            code==-2 时为支付数据（网页地址或 JSON）
	 * @param statusMsg
	 **/
	public void onRecharge(int code, String orderId, String payUrl, String statusMsg) {
		// Closes the progress dialog and clears the in-flight flag for every result code, before
		// branching.
		getDialogManager().dismissDialog();
		mIsConfirming = false;

		RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();

		// Code -2 means the order was created and payment must be launched. payUrl carries a web
		// address or JSON, depending on the way.
		if (code == -2) {// 拉起支付
			if (rechargeWay.payType == IPayCore.PayType.Sms) {
				if (!FP.empty(payUrl)) {
					// The content and the destination number must both parse before the SMS
					// confirmation dialog is shown.
					final String pageContent = parseSmsContent(payUrl);
					final String des = parseSmsDes(payUrl);
					if (!FP.empty(pageContent) && !FP.empty(des)) {
						// An "smsto:" URI opens a compose screen addressed to des, with the
						// content prefilled as the body.
						final String desTo = String.format("smsto:%s", des);
						String msg = String.format(getString(R.string.str_sms_pay_msg), mPhoneNumber, pageContent, des);
						getDialogManager().showOkCancelDialog(msg, getString(R.string.str_send_sms), getString(R.string.str_cancel), false, new DialogManager.OkCancelDialogListener() {
							@Override
							public void onOk() {
								Uri smsTo = Uri.parse(desTo);
								Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsTo);
								mIntent.putExtra("sms_body", pageContent);
								mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
								getContext().startActivity(mIntent);
								// mNeedResumeQuery makes the next onResume refresh the balance
								// after the user returns from SMS.
								mNeedResumeQuery = true;
							}

							@Override
							public void onCancel() {

							}
						});
					}
				}
			} else if (rechargeWay.payType == IPayCore.PayType.AliAppPay) {
				// do nothing
			} else if (rechargeWay.payType == IPayCore.PayType.WeiXin) {
				try {
					// A payload that has a "retcode" key is skipped. Any parse error or missing
					// field lands in the catch and is only logged. A successful WeiXin payment is
					// reported later through onWXPaySuccess.
					JSONObject json = new JSONObject(payUrl);
					if (null != json && !json.has("retcode")) {
						PayReq req = new PayReq();
						req.appId = json.getString("appid");
						req.partnerId = json.getString("partnerid");
						req.prepayId = json.getString("prepayid");
						req.nonceStr = json.getString("noncestr");
						req.timeStamp = json.getString("timestamp");
						req.packageValue = json.getString("package");
						req.sign = json.getString("sign");
						req.extData = "app data"; // optional
						wxPayApi.sendReq(req);
						MLog.info(this, "winxinPay start success");
					}
				} catch (Exception e) {
					MLog.info(this, "winxinPay start error");
				}

			} else {
				// Every other way opens YYPayWebviewActivity on the returned page URL, recording
				// the order id with YYPayUtils first.
				YYPayUtils.getInstance().setOrderId(orderId);
				Intent intent = new Intent(this, YYPayWebviewActivity.class);
				intent.putExtra("page_url", payUrl);
				getContext().startActivity(intent);
				mNeedResumeQuery = true;
				MLog.info(this, "union pay start success");
			}
		} else if (code == -1) {// 失败
			MLog.debug(this, "code:" + code + " statusMsg:" + statusMsg);
			// Failures show the server message in a dialog, except for AliAppPay.
			if (rechargeWay.payType != IPayCore.PayType.AliAppPay) {
				showMessageDialog(statusMsg);
			}
		} else if (code == -3) { // 网络未连接
			checkNetToast();
		} else if (code == 1) { // 成功
			MLog.info(this, "wwd Pay Success in onRecharge");
			
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "51601", "0006");
			
			// Success refreshes the balance, toasts the product when an order was recorded, and
			// only then persists the amount choice.
			queryBalanceDelay(300);
			if (mRechargingAmount > 0 && !FP.empty(mRechargingProduct)) {
				toast(getString(R.string.str_success_recharge_amount, mRechargingProduct));
			}
			saveRechargeWayAmountPref();
		}

	}

	/**
	 * Mirrors the code == 1 branch of onRecharge for WeiXin completions, including saving the
	 * amount choice and refreshing the balance.
	 */
	@CoreEvent(coreClientClass = IShortCutPayClient.class)
	public void onWXPaySuccess(int code) {
		MLog.info(this, "wwd PayCompleted Success by weixin");
		
		CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
				CoreFactory.getCore(IAuthCore.class).getUserId(), "51601", "0006");
		
		saveRechargeWayAmountPref();
		queryBalanceDelay(300);
		if (mRechargingAmount > 0 && !FP.empty(mRechargingProduct)) {
			toast(getString(R.string.str_success_recharge_amount, mRechargingProduct));
		}
	}

	private RechargeWay getCurrentRechargeWay() {
		RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();
		return rechargeWay;
	}

	@SuppressWarnings("unused")
	private int getMaxRechargeAmount() {
		RechargeWay rechargeWay = getCurrentRechargeWay();
		if (rechargeWay != null) {
			if (rechargeWay.payType == IPayCore.PayType.AliAppPay) {
				return MAX_RECHARGE_AMOUNT_ALIPAY_APP;
			} else if (rechargeWay.payType == IPayCore.PayType.UnionPay) {
				return MAX_RECHARGE_AMOUNT_UNION;
			}
		}

		return 0;
	}

	/**
	 * @param input
	 * @return 充值数目，0表示错误
	 */
	private int checkInputAmount(String input) {
		// Returns 0 for any rejected input after showing a toast. The input is trimmed and parsed
		// as an int. For example, " 2500 " gives 2500, while "0", "abc" and "600000" all give 0.
		if (input == null) {
			toast(R.string.string_pls_input_correct_recharge_amount);
			return 0;
		}

		input = input.trim();

		int amount = 0;
		try {
			amount = Integer.parseInt(input);
		} catch (Exception e) {
			toast(R.string.string_pls_input_correct_recharge_amount);
			return 0;
		}

		if (amount <= 0) {
			toast(R.string.string_pls_input_correct_recharge_amount);
			return 0;
		}

		if (amount > MAX_RECHARGE_AMOUNT) {
			toast(getString(R.string.string_pay_error_oversize, MAX_RECHARGE_AMOUNT));
			return 0;
		}

		return amount;
	}

	/** 解析短信内容 */
	private String parseSmsContent(String json) {
		// Returns null when the JSON is malformed or has no "content" key. The caller checks with
		// FP.empty before use.
		String content = null;
		try {
			JSONObject jso = new JSONObject(json);
			content = jso.getString("content");
		} catch (JSONException e) {
			MLog.error(this, "parseSmsContent error: %s", e);
		}

		return content;
	}

	/** 解析短信需要发往的号码 */
	private String parseSmsDes(String json) {
		// Same handling as parseSmsContent, reading the "des" key, which the SMS flow uses as the
		// destination number.
		String content = null;
		try {
			JSONObject jso = new JSONObject(json);
			content = jso.getString("des");
		} catch (JSONException e) {
			MLog.error(this, "parseSmsDes error: %s", e);
		}

		return content;
	}

	private void showMessageDialog(String message) {
		MLog.debug(this, "showMessageDialog:" + message);
		// This one known server message is swapped for a localized string. Any other message is
		// shown as received.
		if (message != null && message.equals("ticket verify error")) {
			message = getString(R.string.str_pay_ticket_verify_error);
		}
		getDialogManager().showOkDialog(message, true, new DialogManager.OkDialogListener() {
				@Override
				public void onOk() {
					getDialogManager().dismissDialog();
				}
			});
	}

	/**
	 * Position 5 is the custom entry in the normal list, so this selects it after storing the
	 * amount.
	 */
	private void chooseCustomAmount(int amount) {
		mRechargeAmountCustom.setCustom(true);
		mRechargeAmountCustom.setCustomAmount(amount);
		mRechargeAmountAdapter.setSelectedPosition(5);
		mRechargeAmountAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns without a dialog when no way is selected or the way is Sms. For Sms only the fixed
	 * prices apply.
	 */
	private void showAmountInputDialog() {
		final RechargeWay rechargeWay = mRechargeWayAdapter.getSelectedItem();

		if(rechargeWay == null){
			return;
		}
		if (mRechargeAmountCustom == null) {
			return;
		}

		if (rechargeWay.payType == IPayCore.PayType.Sms)
			return;

		final String maxAmountHint = getString(R.string.string_recharge_max_amount_hint);

		// The field allows 6 digits, enough for MAX_RECHARGE_AMOUNT.
		getDialogManager().showSimpleNumberInputDialog(maxAmountHint, true, true, 6, new DialogManager.InputDialogListener() {
			@Override
			public void cancel() {
				getDialogManager().dismissDialog();
			}

			@Override
			public boolean confirm(String input) {
				// Invalid input has already shown a toast in checkInputAmount. Amounts within the
				// way's threshold are applied at once, and larger ones move to the matching
				// large-amount dialog.
				int amount = checkInputAmount(input);
				if (amount > 0) {
					if (rechargeWay.payType != IPayCore.PayType.WeiXin) {
						if (amount <= LARGE_RECHARGE_AMOUNT) {
							chooseCustomAmount(amount);
							getDialogManager().dismissDialog();
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "Amount:" + amount);
						} else if (rechargeWay.payType == IPayCore.PayType.AliAppPay) {
							showLargeAmountRechargeDialog(amount,true);
						} else if (rechargeWay.payType == IPayCore.PayType.UnionPay) {
							showLargeAmountRechargeDialog(amount,false);
						}
					} else {
						if (amount <= LARGE_RECHARGE_AMOUNT_WX) {
							chooseCustomAmount(amount);
							getDialogManager().dismissDialog();
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "Pay", "Amount:" + amount);
						}else {
							showLargeAmountRechargeDialogByWeiXin(amount);
						}
					}
				}
				// Returned for every input, valid or not.
				return true;
			}
		});
	}

	/**
	 * 大额充值
	 */
	private void showLargeAmountRechargeDialog(final int amount, boolean isAlipay) {

		// The Alipay variant offers two choices. One continues in-app for the full amount. The
		// other selects the amount and hands off to the external app, and the flag set in
		// gotoAlipay then brings up the continue prompt on return.
		if (isAlipay) {
			getDialogManager().showTitleMessageOkCancelDialog(getString(R.string.str_large_amount_recharge), Html.fromHtml(getString(R.string.str_alipay_large_amount_message, amount)),
					getString(R.string.str_continue_recharge), getString(R.string.str_goto_recharge_alipay), true, true, new DialogManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						getDialogManager().dismissDialog();
						chooseCustomAmount(amount);
						// Passing false skips the threshold check that would reopen this same
						// dialog.
						confirmRecharge(false);
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","02");
					}

					@Override
					public void onCancel() {
						// The amount is selected even when the app is missing, so it stays chosen
						// after the toast.
						chooseCustomAmount(amount);
						if (isExistAlipay()) {
							getDialogManager().dismissDialog();
							gotoAlipay();
						} else {
							toast(R.string.str_no_alipay_app);
						}
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","03");
					}
				});
				CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
						CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","01");
		} else {
			// The non-Alipay variant either switches the way to position 0 (AliAppPay) and submits
			// the same amount, or reopens the amount input.
			getDialogManager().showTitleMessageOkCancelDialog(getString(R.string.str_large_amount_recharge), 
					Html.fromHtml(getString(R.string.str_union_large_amount_message, MAX_RECHARGE_AMOUNT_UNION, amount)),
					getString(R.string.str_use_alipay_recharge), 
					getString(R.string.str_modify_recharge_amount), true, true, new DialogManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						getDialogManager().dismissDialog();
						chooseCustomAmount(amount);
						mRechargeWayAdapter.setSelectedPosition(0);
						mRechargeWayAdapter.notifyDataSetChanged();
						confirmRecharge(false);
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","09");
					}

					@Override
					public void onCancel() {
						showAmountInputDialog();
						CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
								CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","08");
					}
				});
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "0701","07");
		}

	}

	/**
	 * Same choices as the non-Alipay large dialog, with the WeiXin threshold shown in the message.
	 */
	private void showLargeAmountRechargeDialogByWeiXin(final int amount) {
			getDialogManager().showTitleMessageOkCancelDialog(getString(R.string.str_large_amount_recharge), 
					Html.fromHtml(getString(R.string.str_weixin_large_amount_message, LARGE_RECHARGE_AMOUNT_WX, amount)),
					getString(R.string.str_use_alipay_recharge), 
					getString(R.string.str_modify_recharge_amount), true, true, new DialogManager.OkCancelDialogListener() {
					@Override
					public void onOk() {
						getDialogManager().dismissDialog();
						chooseCustomAmount(amount);
						mRechargeWayAdapter.setSelectedPosition(0);
						mRechargeWayAdapter.notifyDataSetChanged();
						confirmRecharge(false);
					}

					@Override
					public void onCancel() {
						showAmountInputDialog();
					}
				});
	}
	/**
	 * getPackageInfo throws NameNotFoundException when the package is not installed, which is what
	 * drives the false result.
	 */
	private boolean isExistAlipay() {
		if (!checkActivityValid()) {
			return false;
		}
		try {

			getContext().getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, PackageManager.GET_META_DATA);
		} catch (android.content.pm.PackageManager.NameNotFoundException e) {
			return false;
		}
		return true;
	}

	/** 打开支付宝 */
	private void gotoAlipay() {
		// A launch failure is only logged. The continue-recharge flag is set whether or not the
		// launch worked.
		Intent mIntent = getPackageManager().getLaunchIntentForPackage(ALIPAY_PACKAGE_NAME);
		try {
			startActivity(mIntent);
		} catch (Exception e) {
			MLog.error(this, " open alipay error");
		}
		CommonPref.instance().putBoolean(PREF_IS_ALIAPY_LARGE_AMOUNT_RECHARGE, true);
	}

	/**
	 * 自动充值，不弹出确认对话框
	 */
	private void checkAutoRecharge() {
		// Runs from onCreate after the selection is restored, so the auto order uses the saved or
		// handed-off way and amount.
		if (getIntent() != null) {
			boolean autoRecharge = getIntent().getBooleanExtra(RechargeActivity.EXTRA_AUTO_RECHARGE, false);
			if (autoRecharge) {
				confirmRecharge(false);
			}
		}

	}

	/** 检查是否继续付款 */
	private void checkContinueRecharge() {
		// Runs on every resume. Once the flag is set, the prompt appears each time until one of
		// its buttons clears the flag.
		final boolean isAlipayLargeAmountRecharge = CommonPref.instance().getBoolean(PREF_IS_ALIAPY_LARGE_AMOUNT_RECHARGE, false);

		if (isAlipayLargeAmountRecharge) {
			getDialogManager().showOkCancelColorDialog(getString(R.string.str_whether_continue_recharge), getString(R.string.str_continue_recharge_yes), 0, getString(R.string.str_continue_recharge_no), getResources().getColor(
														R.color.common_color_12), false, new DialogManager.OkCancelDialogListener() {
						@Override
						public void onOk() {
							// Submits the amount selected before the handoff, skipping the
							// threshold check, then clears the flag.
							confirmRecharge(false);
							CommonPref.instance().putBoolean(PREF_IS_ALIAPY_LARGE_AMOUNT_RECHARGE, false);
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "05");
						}

						@Override
						public void onCancel() {
							CommonPref.instance().putBoolean(PREF_IS_ALIAPY_LARGE_AMOUNT_RECHARGE, false);
							CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
									CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "06");
						}
					});
			CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
					CoreFactory.getCore(IAuthCore.class).getUserId(), "0701", "04");
		}
	}

}
