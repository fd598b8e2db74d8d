/*
 * Shows a bottom-anchored recharge dialog in which the user picks an amount and a pay method
 * (Alipay, UnionPay or WeChat Pay) and then starts a coin top-up. The factories fill the arguments
 * bundle. onCreate reads those arguments, or the saved state, and onCreateView builds the views,
 * restores the last pay method from preferences and schedules a balance query whose answer arrives
 * in onQueryMoneyBalance. The two selector buttons open a ShortCutRechargeItem, which reports back
 * through ShortCutRechargeBehavior. confirmRecharge asks the pay core for an order, and then
 * onRecharge or onWXPaySuccess launches the payment or finishes with a toast, saves the amount and
 * dismisses. All statistics events share one static channel property.
 */
package com.yy.mobile.ui.shortcutRecharge;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.PopupComponent;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.BaseEnv;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.Env;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.MoneyBalance;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShortCutRechargeController extends PopupComponent implements View.OnClickListener {
    public final static String TO_RECHARGE_BY_SHORTCUT_PAY = "to_recharge_by_shortcut_pay";   //是否是从充值界面快鹭小额充值
    public final static String TO_RECHARGE_BY_SHORTCUT_PAY_AMOUNT = "to_recharge_by_shortcut_pay_amount";  //快鹭小额充值充值金额
    /**
     * PREF_RECHARGE_AMOUNT holds either a preset index or a raw amount, and
     * PREF_RECHARGE_AMOUNT_CUSTOM says which one, as written by saveRechargeMoney.
     */
    public final static String PREF_RECHARGE_AMOUNT = "pref_recharge_amount";
    public final static String PREF_RECHARGE_AMOUNT_CUSTOM = "pref_recharge_amount_custom";
    /**
     * Stores the chosen method as an index into PayTypes; when read, any value outside 0..2 is
     * reset to WEIXIN_TYPE and written back.
     */
    public final static String PREF_RECHARGE_WAY = "pref_recharge_way";
    public final static String WEIXING_APPID_REGITSTER = "weixing_appid_register";

    /**
     * Passed both to createWXAPI and to registerApp in onCreateView.
     */
    public static final String WEIXIN_APP_ID = "WEIXIN_APP_ID_PLACEHOLDER";
    /**
     * Both %d slots receive the same integer, so 50 renders as 50Y币（50元）: the coin count and the
     * yuan price shown side by side.
     */
    public static final String rechargePriceFormat = "%dY币（%d元）";
    /**
     * The three *_TYPE values double as indexes into PayTypes (0 Alipay, 1 UnionPay, 2 WeChat) and
     * are the values kept under PREF_RECHARGE_WAY.
     */
    public static final int UNION_TYPE = 1;
    public static final int WEIXIN_TYPE = 2;
    public static final int ALIPAY_TYPE = 0;
    /**
     * Static, so it is shared by every instance; it is cleared in both onDismiss and onDestroy.
     */
    public static boolean ShortCutRechargeUIShow = false;      //该类是否被实例化标志位

    //H5页面快鹭小额充值的来源
    public static final int WEB_NOBLE_SHORTCUT_PAY = 0x01;       //购买贵族
    public static final int WEB_TRUELOVE_SHORTCUT_PAY = 0x02;
    public static final int WEB_ATOMP_SHORTCUT_PAY = 0x03;
    public static final int WEB_BIGWHEEL_SHORTCUT_PAY = 0x04;    //大转盘兑换红钻
    /**
     * Passed to ShortCutRechargeItem: Geranal_type when the amount selector was tapped,
     * Unusual_type for the pay-method selector.
     */
    public static final int Unusual_type = 2;
    public static final int Geranal_type = 1;
    /**
     * setPriceInfo clamps autoPrice to this value when rounding up to a hundred pushes it higher.
     */
    public static final int MaxRechargeMoney = 2000; //最大充值额
    /**
     * Starts true so the first onResume queries the balance. It is set true again after the
     * UnionPay web page opens, so that returning to the dialog refreshes the balance.
     */
    private boolean mNeedResumeQuery = true;
    private TextView money_tips_tv;
    private TextView balance_tv; // 余额
    private TextView balance_rechargeActivity_tip;
    private TextView recharge_type_tv; // 选择充值类型
    private TextView recharge_number_tv; // 选择充值金额
    private View recharge_moeny_btn; // 选择充值金额
    private Button btn_confirm_recharge; // 确认充值
    private View recharge_type_btn; // 选择充值类型
    /**
     * Static and shared by all instances. Each factory overwrites key1 with the current channel's
     * topSid, and it is sent with every statistics event except 0006.
     */
    public final static Property HIIDO_CHANNEL_PROPERTY = new Property();      //频道的property
    /**
     * The labels also act as identifiers: getTypeIndex turns the text shown in recharge_type_tv
     * back into an index, so changing a label changes that lookup.
     */
    private static String[] PayTypes = {"支付宝支付", "银联支付", "微信支付"};
    private IPayCore mPayCore;
    /**
     * Replaced in onCreateView by the value stored in preferences.
     */
    public int current_buy_type = WEIXIN_TYPE;
    private final String balanceFormat = "余额：%sY币";
    private WebView webView;

    /**
     * Callback handed to each ShortCutRechargeItem; set to null in onDestroy.
     */
    ShortCutRechargeBehavior shortCutRechargeBehavior = new ShortCutRechargeBehavior();
    /**
     * Runs the delayed balance queries; its pending callbacks are dropped in onDestroy.
     */
    private Handler mHandler = new SafeDispatchHandler();
    /**
     * Written only as a side effect of isInDefaultMoneys and then stored by saveRechargeMoney.
     */
    private int selecteItem = 0; //默认充值额度的下标

    /**
     * Preset amounts; a paid amount found in this list is persisted by its index rather than by
     * its value.
     */
    private static int[] defaultRechargeMoneys = {1, 10, 50, 100, 500};

    private Toast mToast;

    /**
     * Amount that confirmRecharge sends in place of autoPrice when its environment check passes.
     */
    public static float debugMoney = 0.01f;
    /**
     * 礼物总价
     */
    private int giftCountPrice = 0;
    /**
     * 自动填充的值
     */
    private int autoPrice = 0;
    /**
     * Two additional suggested amounts, filled by setPriceInfo and getAutoPrice. Because the array
     * is static, a new instance sees whatever the last call left in it.
     */
    public static int autoPrices[] = new int[2];

    /**
     * Return address passed to every recharge call; it stays empty when NavigationUtilApi is
     * unavailable.
     */
    private String mReturnUri = "";

    /**
     * 充值按钮点击了，正在生成订单。
     */
    private boolean mIsConfirming = false;

    private boolean isFinishStarTask;

    private DialogLinkManager mDialogManager;
    private IWXAPI wxPayApi = null;
    /**
     * True only when the dialog was built by newInstanceFromWeb or restored that way;
     * onCreateDialog uses it to decide whether to dim the background.
     */
    private boolean hasDimBehind = false;

    private boolean showByWeb = false;        //是否从HTML页面调出快鹭充值界面
    /**
     * Read only while showByWeb is true. WEB_BIGWHEEL_SHORTCUT_PAY changes the tip text and
     * triggers the web refresh notification after payment.
     */
    private int current_web_source = -1;      //H5页面开启‘快鹭小额充值页面’的触发源

    private boolean isOpenDebugLog = true;
    private boolean isOpenInfoLog = true;

    /**
     * An empty public constructor lets the framework recreate the fragment; the state then comes
     * back through onSaveInstanceState and onCreate.
     */
    public ShortCutRechargeController() {

    }

    /**
     * The channel statistic is recorded here, when the instance is created, not when the dialog is
     * shown.
     */
    public static ShortCutRechargeController newInstance(boolean isLandscape) {
        ShortCutRechargeController shortCutRechargeController = new ShortCutRechargeController();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLandscape", isLandscape);
        shortCutRechargeController.setArguments(bundle);
//  统计频道
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        return shortCutRechargeController;
    }

    /**
     * Unlike newInstance, this always asks for a dimmed background and records which web entry
     * opened the dialog.
     */
    public static ShortCutRechargeController newInstanceFromWeb(boolean isFromWeb, int contentType) {
        ShortCutRechargeController shortCutRechargeController = new ShortCutRechargeController();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showByWeb", isFromWeb);
        bundle.putInt("current_web_type", contentType);
        bundle.putBoolean("hasDimBehind", true);
        shortCutRechargeController.setArguments(bundle);
//  统计频道
        HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
        return shortCutRechargeController;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the arguments, so a recreated dialog keeps its computed
        // autoPrice; the arguments carry no autoPrice, so a fresh dialog starts from the field's
        // current value.
        if (savedInstanceState != null) {
            autoPrice = savedInstanceState.getInt("autoPrice");
            showByWeb = savedInstanceState.getBoolean("showByWeb", false);      //是否从WEB端调起快鹭充值界面
            if (showByWeb) {
                current_web_source = savedInstanceState.getInt("current_web_type", -1);      //从那个类型弹出快鹭充值弹窗
            }
            hasDimBehind = savedInstanceState.getBoolean("hasDimBehind");
        } else {
            Bundle args = getArguments();
            if (args != null) {
                showByWeb = args.getBoolean("showByWeb", false);          //是否从WEB端调起快鹭充值界面
                if (showByWeb) {
                    current_web_source = args.getInt("current_web_type", -1);              //从那个类型弹出快鹭充值弹窗
                }
                hasDimBehind = args.getBoolean("hasDimBehind");
            }
        }
        LogDPrint(this, "wwd onCreate");
        // Full-screen theme; onCreateDialog then pins the window to the bottom edge at
        // wrap-content height.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogDPrint(this, "wwd onSaveInstanceState");
        if (null != outState) {
            outState.putInt("autoPrice", autoPrice);
            outState.putBoolean("showByWeb", showByWeb);
            outState.putInt("current_web_type", current_web_source);
            outState.putBoolean("hasDimBehind", hasDimBehind);
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setWindowAnimations(R.style.slide_dialog_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.yylive_transparent);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
        // Full width with wrapped height, combined with Gravity.BOTTOM, makes the panel slide up
        // from the bottom edge.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (hasDimBehind) {                                                    //需要背景变暗时
            LogDPrint(this, "[wwd hasDimBehind=true]");
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();      //设置时FLAG_DIM_BEHIND标志，设置dimAmount
            // dimAmount runs from 0, no dimming, to 1, fully black; 0.55 darkens the content
            // behind the panel by a little over half.
            params.dimAmount = 0.55f;                                                    //设置淡化程度
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);     //dialog背景变暗，其它区域正常
        } else {
            LogDPrint(this, "[wwd hasDimBehind=false]");
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);   //清除变暗
        }
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view;
        LogDPrint(this, "wwd shortCutRechargeController onCreateView!");
        try {
            view = inflater.inflate(R.layout.dialog_shortcut_recharge, container);
        } catch (Throwable t) {
            MLog.error(this, t.getMessage());
            // Returning null leaves every view field below unset.
            return null;
        }

        // 页面展示统计
        ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                "51602", "0001", HIIDO_CHANNEL_PROPERTY);

        // The stored method indexes PayTypes directly, so an out-of-range value would throw; it is
        // reset to WeChat and written back instead.
        current_buy_type = CommonPref.instance().getInt(PREF_RECHARGE_WAY, WEIXIN_TYPE);    //取出充值方式
        if (current_buy_type >= PayTypes.length || current_buy_type < 0) {
            current_buy_type = WEIXIN_TYPE;
            CommonPref.instance().putInt(PREF_RECHARGE_WAY, WEIXIN_TYPE);
        }

        mPayCore = ICoreManager.getCore(IPayCore.class);

        // Created per view and registered at once, so that isWXAppInstalled in confirmRecharge and
        // sendReq in onRecharge can use it.
        wxPayApi = WXAPIFactory.createWXAPI(getContext().getApplicationContext(), WEIXIN_APP_ID, false);
        wxPayApi.registerApp(WEIXIN_APP_ID);//将应用的appId注册到微信

        balance_tv = (TextView) view.findViewById(R.id.balance_tv);
        balance_rechargeActivity_tip = (TextView) view.findViewById(R.id.balance_rechargeActivity_tip);
        money_tips_tv = (TextView) view.findViewById(R.id.money_tips_tv);
        // Only the big-wheel web entry replaces the layout's default tip text.
        if (current_web_source == WEB_BIGWHEEL_SHORTCUT_PAY) {
            setBalanceTips("兑换红钻余额不足，请先充值");
        }

        recharge_moeny_btn = view.findViewById(R.id.recharge_moeny_btn);
        recharge_type_btn = view.findViewById(R.id.recharge_type_btn);
        btn_confirm_recharge = (Button) view.findViewById(R.id.btn_confirm_recharge);
        btn_confirm_recharge.setOnClickListener(this);
        recharge_type_btn.setOnClickListener(this);
        recharge_moeny_btn.setOnClickListener(this);

        recharge_number_tv = (TextView) view.findViewById(R.id.recharge_number_tv);
        recharge_type_tv = (TextView) view.findViewById(R.id.recharge_type_tv);
        recharge_type_tv.setText(PayTypes[current_buy_type]);

        //设置充值类型和充值金额右边的小箭头
        Drawable drawable = getContent().getResources().getDrawable(R.drawable.up_arrow_shortcut);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first; without this step the arrow would have empty bounds.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            // 10dp gap between the text and the arrow, converted to pixels for the current screen
            // density.
            int distance = (int) ResolutionUtils.convertDpToPixel(10.f, getActivity());
            recharge_number_tv.setCompoundDrawablePadding(distance);
            recharge_type_tv.setCompoundDrawablePadding(distance);
            recharge_type_tv.setCompoundDrawables(null, null, drawable, null);
            recharge_number_tv.setCompoundDrawables(null, null, drawable, null);
        }
        // Shows whatever autoPrice holds at this point: the restored value, a value set earlier
        // through setGiftInfo or setPrices, or 0.
        recharge_number_tv.setText(String.format(rechargePriceFormat, autoPrice, autoPrice));

        //设置充值的回调地址
        if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
            mReturnUri = CoreApiManager.getInstance().getApi(NavigationUtilApi.class).shortcutRechargeReturnUri(ShortCutRechargeController.class);
        }

        // Schedules a balance query 300 ms from now; onResume schedules another one while
        // mNeedResumeQuery is still true.
        queryData();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogDPrint(this, "wwd onResume");


        if (mNeedResumeQuery) {
            queryBalanceDelay(300);
            // Cleared after one query so that ordinary resumes do not query again.
            mNeedResumeQuery = false;
        }

        // recharge_type_tv is null when the view was not built.
        if (recharge_type_tv != null) {
            int rechargeWay = CommonPref.instance().getInt(PREF_RECHARGE_WAY, WEIXIN_TYPE);
            if (rechargeWay >= PayTypes.length || rechargeWay < 0) {
                rechargeWay = WEIXIN_TYPE;
                CommonPref.instance().putInt(PREF_RECHARGE_WAY, WEIXIN_TYPE);
            }
            // Only the label changes here. confirmRecharge and onRecharge read the method from the
            // label text, so the label is what takes effect.
            if (rechargeWay != current_buy_type) {
                recharge_type_tv.setText(PayTypes[rechargeWay]);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogDPrint(this, "wwd onPause");

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogDPrint(this, "wwd onDismiss!");
        // The flag is cleared on both dismiss and destroy, so it is reset by whichever of the two
        // comes first.
        ShortCutRechargeUIShow = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogDPrint(this, "wwd onDestroy!");
        if (null != mHandler) {
            // Drops any balance query still queued, so it cannot run against a destroyed dialog.
            mHandler.removeCallbacksAndMessages(null);
        }
        ShortCutRechargeUIShow = false;
        if (null != shortCutRechargeBehavior) {
            shortCutRechargeBehavior = null;
        }
        // Destroy sends statistics event 0004 once per instance.
        HiidoStatisticType("0004");
        if (webView != null) {
            webView = null;
        }
        showByWeb = false;

    }

    /**
     * 查询余额
     */
    private void queryData() {
        // The same 300 ms delay is used after a successful recharge.
        queryBalanceDelay(300);
    }

    /**
     * delayMillis毫秒后查询余额
     */
    private void queryBalanceDelay(long delayMillis) {
        LogDPrint(this, "wwd queryBalanceDelay " + delayMillis);
        // The runnable checks the login state when it runs, not when it is posted, so a logout
        // during the delay skips the query.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLogined()) {
                    ShortCutRechargeController.this.LogIPrint(this, "wwd queryBalance " + ICoreManager.getAuthCore().getUserId());
                    if (null != mPayCore) {
                        // The list holds a single balance type, so only that balance is requested;
                        // the answer arrives in onQueryMoneyBalance.
                        ArrayList<Integer> balanceType = new ArrayList<Integer>();
                        balanceType.add(10);
                        mPayCore.queryMoneyBalance(ICoreManager.getAuthCore().getUserId(), balanceType);
                    }
                } else {
                    ShortCutRechargeController.this.LogIPrint(this, "wwd skip queryBalance, is not login state");
                }
            }
        }, delayMillis);
    }

    /**
     * 查询余额返回
     */
    @CoreEvent(coreClientClass = IPayClient.class)
    public void onQueryMoneyBalance(int code, MoneyBalance money) {
        LogIPrint(this, "wwd onQueryMoneyBalance onBalance code: " + code);
        // Only code 0 with a balance object updates the text; any other result leaves the earlier
        // balance on screen.
        if (code == 0 && null != money) {
            // The balance arrives in hundredths: 1234 becomes 12.34 and displays as 余额：12.34Y币.
            float balance = money.balance / 100.0f;
            String result = String.format("%.02f", balance);
            LogIPrint(this, "wwd onQueryMoneyBalance balance:" + money.balance);
            balance_tv.setText(String.format(balanceFormat, result));
        }
    }

    public void setWebView(WebView webView) {
        // Within this class the reference is only stored here and cleared in onDestroy.
        this.webView = webView;
    }


    @Override
    public void onClick(View v) {

        // Both selectors open the same picker; the type argument tells it which selector was
        // tapped, and current_buy_type tells it the current method.
        if (v == recharge_moeny_btn || v == recharge_type_btn) {
            int type = Geranal_type;
            if (recharge_moeny_btn == v) {
                type = Geranal_type;
            } else {
                type = Unusual_type;
            }
            // A picker is created on every tap but only shown while the static
            // isShowShortCutRechargeItem flag is false, so a second tap shows nothing while the
            // flag stays set.
            ShortCutRechargeItem shortCutRechargeItem = ShortCutRechargeItem.newInstance(false, type, current_buy_type);
            if (!ShortCutRechargeItem.isShowShortCutRechargeItem) {
                ShortCutRechargeItem.isShowShortCutRechargeItem = true;
                shortCutRechargeItem.setShortCutRechargeBehavior(shortCutRechargeBehavior);
                shortCutRechargeItem.show(getFragmentManager(), "ShortCuntRechargeItem");
            }

        } else if (v == btn_confirm_recharge) {
            confirmRecharge();
        }
    }

    /**
     * Returns the two labels other than the current one; for example, WEIXIN_TYPE gives {支付宝支付,
     * 银联支付}. Any other input leaves both entries null.
     */
    public static String[] getPayTypes(int mCurrent_buy_type) {
        String TempPayTypes[] = new String[2];

        if (mCurrent_buy_type == ALIPAY_TYPE) {
            TempPayTypes[0] = PayTypes[UNION_TYPE];
            TempPayTypes[1] = PayTypes[WEIXIN_TYPE];
        } else if (mCurrent_buy_type == UNION_TYPE) {
            TempPayTypes[0] = PayTypes[ALIPAY_TYPE];
            TempPayTypes[1] = PayTypes[WEIXIN_TYPE];
        } else if (mCurrent_buy_type == WEIXIN_TYPE) {
            TempPayTypes[0] = PayTypes[ALIPAY_TYPE];
            TempPayTypes[1] = PayTypes[UNION_TYPE];
        }
        return TempPayTypes;
    }

    /**
     * Reverse lookup from a label to its index. An unknown label falls back to WEIXIN_TYPE; type
     * must not be null because equals is called on it.
     */
    public int getTypeIndex(String type) {
        if (type.equals(PayTypes[ALIPAY_TYPE])) {
            return ALIPAY_TYPE;
        }
        if (type.equals(PayTypes[UNION_TYPE])) {
            return UNION_TYPE;
        }
        if (type.equals(PayTypes[WEIXIN_TYPE])) {
            return WEIXIN_TYPE;
        }
        return WEIXIN_TYPE;
    }

    public void setGiftInfo(int type, int giftCount) {
        // The price is multiplied by the count and divided by 100 to get yuan.
        int price = GiftConfigParser.getInstance().getGiftPrice(type);
        int priceRMB = price * giftCount;
        LogDPrint(this, "wwd price=" + price + "| countPrice=" + priceRMB + "|type=" + type + "|giftNumber=" + giftCount);
        float priceTemp = priceRMB / 100f;
        // Adding 0.4 before rint rounds most fractions upward: 50 × 3 = 150 gives 1.5, then 1.9,
        // then 2; 100 gives 1.0, then 1.4, then 1.
        giftCountPrice = (int) (Math.rint((float) (priceTemp + 0.4)));
        setPriceInfo(giftCountPrice);
    }

    public void setPrices(double prices) {
        // Same rounding applied to a yuan value: 12.3 gives 12.7 and then 13, while 12.0 gives
        // 12.4 and then 12.
        giftCountPrice = (int) (Math.rint(prices + 0.4));
        setPriceInfo(giftCountPrice);
    }

    public void setBalanceTips(String tips) {
        if (null != money_tips_tv) {
            money_tips_tv.setText(tips);
        }
    }

    private boolean isInDefaultMoneys(int prices) {       //是否是默认额度，是则记录其下标
        for (int i = 0; i < defaultRechargeMoneys.length; i++) {
            // Side effect: a match also records its index in selecteItem, so 50 sets it to 2.
            if (prices == defaultRechargeMoneys[i]) {
                selecteItem = i;
                return true;
            }
        }
        return false;
    }

    /**
     * Turns a required price into autoPrice, the amount actually charged, and fills the two static
     * suggestions.
     */
    private void setPriceInfo(int countPrice) {
        if (countPrice <= 100) {
            // Up to 100 the fixed tiers of getAutoPrice apply: 30 becomes 50, with suggestions 100
            // and 200.
            autoPrice = getAutoPrice(countPrice);                 //自动推荐
        } else {
            // Above 100 the price rounds up to the next hundred: 250 gives index 2 with remainder
            // 50, so autoPrice becomes 300.
            int index = countPrice / 100;
            int yu = countPrice % 100;
            if (yu > 0) {
                autoPrice = (index + 1) * 100;                //自动推荐
            } else {
                autoPrice = countPrice;
            }

            // While room remains below 2000, the suggestions are the next two hundreds: 300 gives
            // 400 and 500.
            if (autoPrice <= 1800) {
                autoPrices[0] = (autoPrice + 100);
                autoPrices[1] = (autoPrice + 200);
            } else if (autoPrice <= 1900) {
                // Between 1801 and 1900 there is room for only one step up, so the second
                // suggestion goes one hundred lower: 1900 gives 2000 and 1800.
                autoPrices[0] = (autoPrice + 100);
                autoPrices[1] = (autoPrice - 100);
            } else {
                // Above 1900 both suggestions are fixed at 1800 and 1900.
                autoPrices[0] = 1800;
                autoPrices[1] = 1900;

            }
            // The cap applies only in this branch: 2050 rounds to 2100 and is then cut back to
            // 2000.
            if (autoPrice > MaxRechargeMoney) {
                autoPrice = MaxRechargeMoney;
            }
        }
    }

    private int getAutoPrice(int countPrice) { //内置默认的金额推荐
        // Starts at 1, so any count of 1 or less, including 0 and negatives, maps to 1 with
        // suggestions 5 and 10.
        int mTempCountPrice = 1;

        if (countPrice <= 1) {      //5--->10
            autoPrices[0] = (5);
            autoPrices[1] = (10);
        } else if (countPrice <= 5) {    //10--->50
            mTempCountPrice = 5;
            autoPrices[0] = (10);
            autoPrices[1] = (50);
        } else if (countPrice <= 10) {    //50--->100
            mTempCountPrice = 10;
            autoPrices[0] = (50);
            autoPrices[1] = (100);
        } else if (countPrice <= 50) {    //100--->200
            mTempCountPrice = 50;
            autoPrices[0] = (100);
            autoPrices[1] = (200);
        } else if (countPrice <= 100) {    //200--->300
            mTempCountPrice = 100;
            autoPrices[0] = (200);
            autoPrices[1] = (300);

        }
        // Returns the ceiling of the tier that matched: 7 gives 10, with suggestions 50 and 100.
        return mTempCountPrice;
    }

    private void confirmRecharge() {
        // Blocks repeated taps while an order is being created.
        if (mIsConfirming) {
            return;
        }
        // The confirm statistic is sent before any checks, so a tap refused for a missing WeChat
        // app is still counted.
        HiidoStatisticType("0005");

        // The method is read back from the label rather than from current_buy_type.
        int payType = getTypeIndex(recharge_type_tv.getText().toString());

        // Checked before any order is requested; without WeChat installed the tap ends here with a
        // toast.
        if (payType == WEIXIN_TYPE && !wxPayApi.isWXAppInstalled()) {
            toast("手机未安装微信");
            return;
        }

        long uid = ICoreManager.getAuthCore().getUserId();
        // autoPrice is in yuan and is sent as a CNY amount.
        double mRechargeAmount = autoPrice;

        if (BasicConfig.getInstance().isDebuggable() && Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Dev || Env.instance().getSvcSetting() == BaseEnv.SvcSetting.Test) {
            mRechargeAmount = debugMoney;
        }

        // Always two decimals: 50 gives 50.00 Y币, and the debug amount gives 0.01 Y币.
        String mProductName = String.format("%.2f Y币", mRechargeAmount);

        LogIPrint(this, "wwd confirmRecharge uid:" + uid + ", payType:" + payType + ", mProductName:" + mProductName + ", mRechargeAmount:" + mRechargeAmount);

        // Each branch only requests an order; the result arrives later in onRecharge. The Alipay
        // and WeChat calls also receive the activity.
        switch (payType) {
            case ALIPAY_TYPE:
                mPayCore.rechargeByAlipayApp(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan", getActivity());
                break;
            case UNION_TYPE:
                mPayCore.rechargeByUnionPay(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan");
                break;
            case WEIXIN_TYPE:
                mPayCore.rechargeByWeiXin(mProductName, mRechargeAmount, IPayCore.PayUnit.CNY, mReturnUri, uid, "kuainan", getActivity());
                break;
            default:
                return;
        }

        // The dismiss listener of the progress dialog clears mIsConfirming, so closing the dialog
        // re-enables confirming.
        getDialogManager().showProgressDialog("正在生成支付订单，请稍候", false, false, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIsConfirming = false;
            }
        });
        // Stays true until the progress dialog closes or onRecharge runs.
        mIsConfirming = true;
    }

    /**
     * Pay-core event for every method. The payType argument is only logged here, and the private
     * overload decides by the label instead.
     */
    @CoreEvent(coreClientClass = IPayClient.class)
    public void onRecharge(IPayCore.PayType payType, int event, String orderId, String payUrl, String errMessage) {
        LogIPrint(this, "wwd onRecharge payType:" + payType + ", code: " + event + ", orderId: " + orderId + ", payUrl: " + payUrl + ", statusMsg: " + errMessage);
        onRecharge(event, orderId, payUrl, errMessage);
    }

    private void onRecharge(int event, String orderId, String payUrl, String errMessage) {
        // The progress dialog is closed for every event code, including unrecognised ones.
        getDialogManager().dismissDialog();

        mIsConfirming = false;

        // The method is taken from the label, so the branch follows whatever the label shows at
        // this moment.
        int ranchargeWay = getTypeIndex(recharge_type_tv.getText().toString());
        if (event == 1) { // 充值成功的回调
            LogIPrint(this, "wwd 充值成功!" + ranchargeWay);
            // Records the amount just paid, sends the success statistic and schedules a balance
            // refresh before the dialog closes.
            saveRechargeMoney();
            HiidoStatisticType("0002");
            queryBalanceDelay(300);
            if (!isFinishStarTask) {
                // Only the big-wheel web entry tells web listeners to refresh after a recharge.
                if (showByWeb && current_web_source == WEB_BIGWHEEL_SHORTCUT_PAY) {
                    ICoreManager.notifyClients(IShortCutPayClient.class, "refreshWebByShortCutPay");
                }
                toast("充值成功");
                // The AllowingStateLoss variant lets the dismissal go through even when the
                // callback arrives after the activity has saved its state.
                dismissAllowingStateLoss();
            }
        } else if (event == -2) { // 订单创建成功，拉起支付
            if (ranchargeWay == WEIXIN_TYPE) {
                try {
                    // For WeChat, payUrl carries the order as JSON; a response containing retcode
                    // is skipped and nothing is sent.
                    JSONObject json = new JSONObject(payUrl);
                    if (json != null && !json.has("retcode")) {
                        PayReq req = new PayReq();
                        // Any missing field makes getString throw JSONException, which the catch
                        // below only logs.
                        req.appId = json.getString("appid");
                        req.partnerId = json.getString("partnerid");
                        req.prepayId = json.getString("prepayid");
                        req.nonceStr = json.getString("noncestr");
                        req.timeStamp = json.getString("timestamp");
                        req.packageValue = json.getString("package");
                        req.sign = json.getString("sign");
                        req.extData = "app data"; // optional
                        // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
                        wxPayApi.sendReq(req);
                        LogIPrint(this, "wwd winxinPay start success");
                    }
                } catch (Exception e) {
                    LogIPrint(this, "wwd winxinPay start error");
                }
            } else if (ranchargeWay == ALIPAY_TYPE) {
                // Alipay only logs at this point.
                LogIPrint(this, "wwd aliappPay start success");
            } else {
                // UnionPay, and any other label, opens a web page for the order; mNeedResumeQuery
                // makes the next onResume reload the balance when the user comes back.
                if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).shortcutRechargeYYPayWebviewActivity(getActivity(), orderId, payUrl);
                }
                mNeedResumeQuery = true;
                LogIPrint(this, "wwd union pay start success");
            }
        } else if (event == -1) { // 充值失败
            // Failures are only logged and the dialog stays open, with mIsConfirming already
            // cleared for another try.
            LogIPrint(this, "wwd code:" + event + " statusMsg:" + errMessage);
        } else if (event == -3) { // 检查网络并提示
            // Shows a network toast only when the network is unavailable.
            checkNetToast();
        }
    }

    private DialogLinkManager getDialogManager() {
        // Created lazily with the current activity and reused after that.
        if (mDialogManager == null) {
            mDialogManager = new DialogLinkManager(getActivity());
        }
        return mDialogManager;
    }

    @CoreEvent(coreClientClass = IShortCutPayClient.class)
    public void onWXPaySuccess(int code) {
        // Mirrors the success branch of onRecharge, except that it schedules no balance query; the
        // format string takes code as its %d argument.
        LogDPrint(this, "wwd onWXPaySuccess code=%d", code);
        HiidoStatisticType("0002");
        saveRechargeMoney();
        if (!isFinishStarTask) {
            if (showByWeb && current_web_source == WEB_BIGWHEEL_SHORTCUT_PAY) {
                ICoreManager.notifyClients(IShortCutPayClient.class, "refreshWebByShortCutPay");
            }
            toast("充值成功");
            dismissAllowingStateLoss();
        }
    }

    public boolean isLogined() {
        return ICoreManager.getCore(IAuthCore.class).isLogined();
    }

    public boolean isNetworkAvailable() {
        // Strict availability check; checkNetToast depends on it.
        return NetworkUtils.isNetworkStrictlyAvailable(getContext());
    }

    public boolean checkNetToast() {
        boolean networkAvailable = isNetworkAvailable();
        // The toast also needs a context, so a detached dialog returns the result without showing
        // anything.
        if (!networkAvailable && getContext() != null) {
            toast(R.string.str_network_not_capable, Toast.LENGTH_SHORT);
        }
        return networkAvailable;
    }

    public void toast(int strRes) {
        toast(strRes, Toast.LENGTH_SHORT);
    }

    public void toast(int strRes, int duration) {
        // One Toast is reused, and later calls only replace its text so that messages do not queue
        // up; duration matters only when the Toast is first created.
        if (mToast == null) {
            if (getContext() != null) {
                mToast = Toast.makeText(getContext(), strRes, duration);
            }
        } else {
            mToast.setText(strRes);
        }
        // With no context and no earlier toast, nothing is shown.
        if (mToast != null) {
            mToast.show();
        }
    }

    public void toast(String strRes) {
        toast(strRes, Toast.LENGTH_SHORT);
    }

    public void toast(String strRes, int duration) {
        // Same reuse rule as the resource-id variant above.
        if (mToast == null) {
            if (getContext() != null) {
                mToast = Toast.makeText(getContext(), strRes, duration);
            }
        } else {
            mToast.setText(strRes);
        }
        if (mToast != null) {
            mToast.show();
        }
    }

    /**
     * Receives the picker's choices and writes them back into this dialog's views, fields and
     * preferences.
     */
    class ShortCutRechargeBehavior implements IShortCutRechargeBehavior {
        @Override
        public void payTypeCallBack(String type) {
            recharge_type_tv.setText(type);
            // Label, index and preference are kept in step here; an unknown label is stored as
            // WEIXIN_TYPE.
            current_buy_type = getTypeIndex(type);
            CommonPref.instance().putInt(ShortCutRechargeController.PREF_RECHARGE_WAY, current_buy_type);
        }

        @Override
        public void toRechargeCenter() {
            HiidoStatisticType("0003");
            if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                // The handoff flag and the current autoPrice are written to preferences before
                // navigating away.
                CommonPref.instance().putBoolean(ShortCutRechargeController.TO_RECHARGE_BY_SHORTCUT_PAY, true);
                CommonPref.instance().putInt(ShortCutRechargeController.TO_RECHARGE_BY_SHORTCUT_PAY_AMOUNT, autoPrice);
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toRechargeActivity(getActivity(), false);
            }
            // Dismisses even when navigation is unavailable.
            dismissAllowingStateLoss();
        }

        @Override
        public void priceCallBack(double price) {
            // setPriceInfo runs only for its suggestions, and its rounded autoPrice is then
            // overwritten: a pick of 250 keeps 250 while the suggestions become 400 and 500. The
            // cast truncates, so 12.9 becomes 12.
            setPriceInfo((int) price);
            recharge_number_tv.setText(String.format(rechargePriceFormat, (int) price, (int) price));
            autoPrice = (int) price;
        }
    }


    /**
     * Contract between this dialog and the picker, implemented by ShortCutRechargeBehavior.
     */
    interface IShortCutRechargeBehavior {
        void payTypeCallBack(String type);
        void toRechargeCenter();
        void priceCallBack(double price);
    }

    /**
     * Maps an event id to a statistics call: 0002 to 0005 are sent with the channel property, 0006
     * goes through CoreFactory to another event group without it, and any other id is ignored.
     */
    public static void HiidoStatisticType(String mEventId) {
        if (mEventId.equals("0002")) { //充值成功
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                    "51602", "0002", HIIDO_CHANNEL_PROPERTY);

        } else if (mEventId.equals("0003")) { //去充值中心按钮
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                    "51602", "0003", HIIDO_CHANNEL_PROPERTY);

        } else if (mEventId.equals("0004")) { //退出该页
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                    "51602", "0004", HIIDO_CHANNEL_PROPERTY);

        } else if (mEventId.equals("0005")) { //充值确认
            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(ICoreManager.getCore(IAuthCore.class).getUserId(),
                    "51602", "0005", HIIDO_CHANNEL_PROPERTY);

        } else if (mEventId.equals("0006")) {
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51601", "0006");

        }
    }

    private void saveRechargeMoney() {             //保存充值后充值的额度
        // Example: 50 is a preset, so index 2 is stored with the custom flag false; 300 is stored
        // as 300 with the flag true.
        boolean isPayDefaultMoney = isInDefaultMoneys(autoPrice);     //是否是默认额度
        if (!isPayDefaultMoney) {
            CommonPref.instance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, true);
            CommonPref.instance().putInt(PREF_RECHARGE_AMOUNT, autoPrice);
        } else {
            CommonPref.instance().putBoolean(PREF_RECHARGE_AMOUNT_CUSTOM, false);
            CommonPref.instance().putInt(PREF_RECHARGE_AMOUNT, selecteItem);
        }
    }

    /**
     * Both log helpers forward to MLog only while their flag is set; both flags start true and
     * nothing in this class changes them.
     */
    private void LogDPrint(Object owner, String format, Object... args) {
        if (isOpenDebugLog) {
            MLog.debug(owner, format, args);
        }

    }

    private void LogIPrint(Object owner, String format, Object... args) {
        if (isOpenInfoLog) {
            MLog.info(owner, format, args);
        }
    }
}
