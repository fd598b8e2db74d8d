/*
 * Shows a dialog for sending a chosen number of one gift to another user, with a live preview of
 * the total cost and the bonuses it adds. The constructor sizes the window, binds views, wires
 * listeners and reads the parameter map (gift, receiver, balances, ticket rate, moment id). Typing
 * a count, or picking a preset from the horizontal quantity list, re-renders the preview by
 * multiplying the per-gift values. Sending checks the cost against the yuanbao balance: it asks
 * for confirmation when tickets can cover the shortfall and offers a recharge when they cannot. On
 * success it dismisses itself, plays a frame animation unpacked from a cached zip over the
 * activity, shows a toast once the animation has run, and injects simulated chat messages, while
 * an event handler active between onStart and onStop keeps the balance current.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GiftDesc;
import MDW.QTYDesc;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.GiftMessage;
import com.duowan.imbox.message.GiftNotifyMessage;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.model.MessageModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.callback.CallbackInUI;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.ConversationModel;
import com.duowan.lolbox.model.YbStoreGiftModel;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.ybstore.YbRechargeActivity;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The dialog is its own OnClickListener, so the count row and the send button share one onClick
 * that branches on which view was clicked.
 */
public class BoxGiftSendDialog extends Dialog implements OnClickListener {
	/**
	 * Keys into the parameter map that initData reads; each value must have the exact boxed type
	 * cast there (Long, Integer, Double, String or BoxGiftDesc), or the cast throws
	 * ClassCastException.
	 */
	public static final String EXTRA_MOM_ID = "Mom_Id";
	protected static final int MSG_MAXLEN = 40;// 留言的最大限制
	/**
	 * The text watcher truncates input to this many characters, so a typed count is at most 99999
	 * and Integer.valueOf cannot overflow on it.
	 */
	protected static final int COUNT_MAXLEN = 5;// 礼物数量的最大位数
	public static final String EXTRA_FROM = "Extra_From";
	private static final String TAG = BoxGiftSendDialog.class.getSimpleName();
	public static final String EXTRA_DATA = "Extra_Data";
	public static final String EXTRA_RECEIVE_YYUID = "extra_receive_yyuid";
	public static final String EXTRA_YB = "Extra_Yb";
	public static final String EXTRA_HEZITICKE = "Extra_Hezitick";
	public static final String EXTRA_HEZITICKE_CHANGE_RATE = "Extra_Heziticke_Change_Rate";

	/**
	 * initData stores the value under EXTRA_FROM as a String and replaces the default with it,
	 * which leaves null when the map has no entry.
	 */
	public enum From {
		GiftList, Profile, VideoMoment
	};

	private LinearLayout mGiftSend_ll;
	private ScrollView mGiftSend_sv;
	private LinearLayout mGiftSendContent_ll;
	private ImageView mGiftIcon_iv;
	private Button mGiftSend_btn;
	private TextView mGiftName, mGiftCost, mGiftSendCountTips_tv;
	private EditText mGiftSendCount_et;
	private TextView mGiftAddClosness; // 亲密度
	private TextView mGiftAddCharm; // 魅力
	private TextView mGiftAddTreasure; // 财富
	private LinearLayout mGiftSendCount_ll;
	// 用于显示和隐藏软键盘
	protected InputMethodManager mInputMethodManager;
	private Context mContext;
	/**
	 * Filled once in initData from the gift's preset quantities and used as the backing list of
	 * boxGiftCountAdapter.
	 */
	private ArrayList<QTYDesc> vChooseQTY = new ArrayList<QTYDesc>();
	private HorizontalListView boxGiftCountHlv;
	private BoxGiftCountAdapter boxGiftCountAdapter;
	private int listSelection = 0;// 默认没有选择
	private WindowManager mWindowManager;
	/**
	 * Counts gift-list loads that have not yet had a network answer; showLoadingView and
	 * hideLoadingView act only while it is zero or below.
	 */
	private AtomicInteger mAtomicInteger = new AtomicInteger();
	private LoadingView loadingView;
	private Activity mActivity;
	private String from = From.GiftList.name();
	/**
	 * Time of the last throttled toast, compared against a 5000 ms window in showToastDelayed.
	 */
	private long lastTime = 0;
	/**
	 * Stays -1 when the caller passes no EXTRA_MOM_ID, and is forwarded unchanged to
	 * sendGiftToSomeone.
	 */
	private long momId = -1;
	private BoxLoadingDialog loadingDialog;
	private long mReceiveYyuid; // 收礼物的人
	/**
	 * Starts from EXTRA_YB and is later overwritten by giftSendCallback whenever a send response
	 * arrives.
	 */
	private int mAccountBalance;// 元宝余额
	private int mAvailableTicket;// 可用的饭盒卷
	/**
	 * Multiplied by the ticket count in onClick to turn tickets into yuanbao when deciding whether
	 * the combined balance covers a purchase.
	 */
	private double mExchangeYbRate;// 饭盒券换算元宝的比例
	private boolean isOrientationLandscape; // 是否是横屏幕
	private int id;
	private BoxGiftDesc boxGiftDesc;
	private DisplayMetrics metrics;
	/**
	 * Picks the success toast text in sendGift when the server response carries no message.
	 */
	private boolean isRewardGift = false;

	public void setRewardGift(boolean isRewardGift) {
		this.isRewardGift = isRewardGift;
	}
	/**
	 * Replaced by the constructor argument, so the map passed in is the one initData reads.
	 */
	private Map mParameter = new HashMap();

	/**
	 * The order of steps matters: setContentView must run before initView so findViewById
	 * succeeds, initView must run before initListener so the fields it wires are set, and initData
	 * runs last because it writes into those views. mActivity is set only when the context is an
	 * Activity, yet bindViews and loadGiftAnimation use it.
	 */
	public BoxGiftSendDialog(Context context, int id,
			Map<String, Object> parameter) {
		super(context, R.style.lolbox_dialog);
		this.mContext = context;
		this.mParameter = parameter;
		this.id = id;
		setContentView(R.layout.box_ybstore_gift_send_dialog_layout);
		if (context instanceof Activity) {
			this.mActivity = (Activity) mContext;
			// An orientation that is neither landscape nor portrait leaves isOrientationLandscape
			// at its default false.
			if (((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isOrientationLandscape = true;
			} else if (((Activity) context).getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				isOrientationLandscape = false;
			}
		}
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow()
				.getAttributes(); // 获取对话框当前的参数值
		p.width = (int) (d.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		if (isOrientationLandscape) {
			p.width = (int) (d.getWidth() * 0.5); // 宽度设置为屏幕的0.5
		}
		getWindow().setAttributes(p); // 设置生效
		initView();
		initListener();
		initData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Registered only while the dialog is started, so giftSendCallback updates mAccountBalance
		// just while the dialog is visible; onStop removes the same handler.
		EventNotifyCenter.add(YbStoreGiftModel.class, giftSendCallbackHandler);
	}

	@Override
	protected void onStop() {
		EventNotifyCenter.remove(giftSendCallbackHandler);
		super.onStop();
	}

	// 绑定View
	private void bindViews() {
		mGiftSend_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_ll);
		mGiftSend_sv = (ScrollView) findViewById(R.id.box_ybstore_gift_send_sv);
		mGiftSendContent_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_content_ll);
		mGiftIcon_iv = (ImageView) findViewById(R.id.box_ybstore_gift_icon);
		mGiftName = (TextView) findViewById(R.id.box_ybstore_gift_name);
		mGiftCost = (TextView) findViewById(R.id.box_ybstore_gift_cost);
		mGiftAddClosness = (TextView) findViewById(R.id.box_ybstore_gift_addclosness);
		mGiftAddCharm = (TextView) findViewById(R.id.box_ybstore_gift_addcharm);
		mGiftAddTreasure = (TextView) findViewById(R.id.box_ybstore_gift_addtreasure);
		mGiftSendCount_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_count_ll);
		mGiftSendCountTips_tv = (TextView) findViewById(R.id.box_ybstore_gift_send_count_tips);
		mGiftSendCount_et = (EditText) findViewById(R.id.box_ybstore_gift_send_count_et);
		mGiftSend_btn = (Button) findViewById(R.id.box_ybstore_gift_send_btn);
		boxGiftCountHlv = (HorizontalListView) findViewById(R.id.box_ybstore_gift_giftcount_hlv);
		// Built on mActivity, so this loading dialog shares the activity's window rather than this
		// dialog's.
		loadingDialog = new BoxLoadingDialog(mActivity);
		loadingDialog.setMessage("正在发送礼物");
	}

	// 初始化View
	protected void initView() {
		mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowManager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		// The balance handler is registered in onStart and removed in onStop.
		bindViews();
		// Installs the touch listener that keeps the system keyboard from opening when the count
		// field is tapped.
		inputSendCount();
	}

	// 初始化数据
	protected void initData() {
		// Missing keys leave their fields at the defaults except for from, which is assigned
		// directly; the other values are copied only when non-null.
		this.from = (String) mParameter.get(EXTRA_FROM);
		
		Long receiveYyuid = (Long) mParameter.get(EXTRA_RECEIVE_YYUID);
		if (receiveYyuid != null) {
			mReceiveYyuid = receiveYyuid;
		}
		
		Integer accountBalance = (Integer) mParameter.get(EXTRA_YB);
		if (accountBalance != null) {
			mAccountBalance = accountBalance;
		}
		Integer availableTicket = (Integer) mParameter.get(EXTRA_HEZITICKE);
		if (availableTicket != null) {
			mAvailableTicket = availableTicket;
		}
		Double hezitickeChangeRate = (Double) mParameter.get(EXTRA_HEZITICKE_CHANGE_RATE);
		if (hezitickeChangeRate != null) {
			mExchangeYbRate = hezitickeChangeRate;
		}
		Long momid = (Long) mParameter.get(EXTRA_MOM_ID);
		if (momid != null) {
			this.momId = momid;
		}
		
		boxGiftDesc = (BoxGiftDesc) mParameter.get(EXTRA_DATA);
		// Prefetches the animation zip so playGiftAnim can find it locally after a successful
		// send.
		loadGiftAnimation(boxGiftDesc);
		
		// Shows the single-unit cost and bonuses before any count has been entered.
		notifyDataChangeUI();
		vChooseQTY.addAll(boxGiftDesc.getvChooseQTY());
		boxGiftCountAdapter = new BoxGiftCountAdapter(mContext, vChooseQTY);
		boxGiftCountHlv.setAdapter(boxGiftCountAdapter);
		boxGiftCountHlv.setOnItemClickListener(onItemClickListener);
	}
	
	/**
	 * 清理礼物数量HorizontalListView的item的Click显示,显示成UnClick状态
	 */
	public void clearGiftCountHlvItemClick() {
		// Acts only when a preset is currently selected (position 0 or more). It resets each child
		// view the list currently holds to the unselected look and then sets the adapter's
		// position back to -1, so the next manual entry is not shown as a preset.
		if (boxGiftCountAdapter!=null && boxGiftCountAdapter.getCurrentClickPos()>=0) {
			// 清掉点击效果
			if (boxGiftCountHlv != null) {
				for(int i=0; i<boxGiftCountHlv.getChildCount(); i++) {
					View child = boxGiftCountHlv.getChildAt(i);
					child.findViewById(R.id.item_count_click_tv).setVisibility(View.INVISIBLE);
					child.findViewById(R.id.item_count_unclick_tv).setVisibility(View.VISIBLE);
					child.findViewById(R.id.item_count_desc_tv).setVisibility(View.INVISIBLE);
				}
			}
			if (boxGiftCountAdapter != null) {
				boxGiftCountAdapter.setCurrentClickPos(-1);
			}
		}
	}
	
	/**
	 * Reads the field boxGiftDesc rather than its parameter. It builds the zip URL from sFlashUrl
	 * plus the scale name for the screen density plus ".zip", maps that URL to a local path, and
	 * starts a download only if no file exists there. It also stores metrics, which playGiftAnim
	 * needs later to build the same path.
	 */
	private void loadGiftAnimation(BoxGiftDesc giftDesc) {
		metrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (this.boxGiftDesc != null && !TextUtils.isEmpty(this.boxGiftDesc.sFlashUrl)) {
			String postUrl = ConversationModel.getAnimScale(metrics)+".zip";
			String url = this.boxGiftDesc.sFlashUrl+postUrl;
			String animPath = ConversationModel.getAnimFilePath(url);
			File animFile = new File(animPath);
			if (animFile==null||!animFile.exists()) {
				ConversationModel.loadGiftAnim(this.boxGiftDesc.sFlashUrl, metrics);
			}
		}
	}

	/**
	 * Fills the name, cost, closeness and charm lines from the current gift. The treasure line
	 * prefers the server text sAddTreasure when parseDescString can split it, and otherwise falls
	 * back to iAddTreasure and then iAddHeziTicket. The icon follows the same numeric order, and
	 * the line is hidden when both numbers are zero, even if text was set.
	 */
	private void notifyDataChangeUI() {
		if (boxGiftDesc != null) {
			mGiftName.setText(boxGiftDesc.getsName());
			mGiftCost.setText(boxGiftDesc.getsCost());
			mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", boxGiftDesc.getiAddClosness())));
			mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", boxGiftDesc.getiAddCharm())));
			//如果获取到了数据
			if (!TextUtils.isEmpty(boxGiftDesc.sAddTreasure)) {
				mGiftAddTreasure.setVisibility(View.VISIBLE);
				String descHtml = parseDescString(boxGiftDesc.getsAddTreasure());
				if(!TextUtils.isEmpty(descHtml)) {
					mGiftAddTreasure.setText(Html.fromHtml(descHtml));
				}else if (boxGiftDesc.getiAddTreasure() > 0) {
					mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
				}else if (boxGiftDesc.getiAddHeziTicket() > 0) {
					mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
				}
				
				if (boxGiftDesc.getiAddTreasure()>0) {
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_yb), null, null, null);
				}else if (boxGiftDesc.getiAddHeziTicket()>0) {
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
							mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket), null, null, null);
				}else {
					mGiftAddTreasure.setVisibility(View.GONE);
				}
			}else if (boxGiftDesc.getiAddTreasure() > 0) { //获取不到就通过GiftDesc对象的值去判断
				mGiftAddTreasure.setVisibility(View.VISIBLE);
				mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_yb), null, null, null);
				mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
			}else if (boxGiftDesc.getiAddHeziTicket() > 0) {
				mGiftAddTreasure.setVisibility(View.VISIBLE);
				mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
						mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket), null, null, null);
				mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
			}else{
				mGiftAddTreasure.setVisibility(View.GONE);
			}
			DWImageloader.getInstance().displayImage( boxGiftDesc.sIcon, mGiftIcon_iv);
		}
	}
	
	/**
	 * Builds a grey label followed by a dark bonus, for example ("TA的魅力", 3) becomes a grey
	 * "TA的魅力" then a dark " +3", which Html.fromHtml later turns into styled text.
	 */
	public  String formHtmlString(String desc,int addCount){
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<font color=\"#999999\">"+desc+"</font>");
		sBuffer.append("<font color=\"#333333\"> +"+addCount+"</font>");
		return sBuffer.toString();
	}
	
	/**
	 * Returns null unless the text has a '+' after its first character and splits into exactly two
	 * parts, e.g. "X+5" gives formHtmlString("X", 5) while "X+1+2" gives null. A non-integer tail
	 * throws NumberFormatException, which is caught, so null tells the caller to fall back.
	 */
	public  String parseDescString(String desc){
		String html = null;
		try {
			if(desc != null && desc.indexOf("+")>0){
				String[] sp = desc.split("\\+");
				if(sp.length ==2 ){
					html = formHtmlString(sp[0], Integer.valueOf(sp[1].trim()));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * 
	 * @Title: notifyDataChangeUIByCountChange
	 * @Description: 根据传递过来的礼物数量，UI显示数据实时变化
	 * @param giftCountAdded
	 * @return: void
	 */
	private void notifyDataChangeUIByCountChange(int giftCountAdded) {
		mGiftCost.setText((boxGiftDesc.getiCost() * giftCountAdded) + "元宝"); //动态变化值
		mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", boxGiftDesc.getiAddClosness()*giftCountAdded)));
		mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", boxGiftDesc.getiAddCharm()*giftCountAdded)));
		if (boxGiftDesc.getiAddTreasure() > 0) {
			mGiftAddTreasure.setVisibility(View.VISIBLE);
			mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure()*giftCountAdded)));
		}else if (boxGiftDesc.getiAddHeziTicket() > 0) {
			mGiftAddTreasure.setVisibility(View.VISIBLE);
			mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket()*giftCountAdded)));
		}else {
			mGiftAddTreasure.setVisibility(View.GONE);
		}
	}

	/**
	 * 延迟显示提示
	 * 
	 * @param msg
	 */
	private void showToastDelayed(String msg) {
		/**
		 * 设计的每个5秒才可以显示一次，以防止多次点击显示多次Toast
		 */
		if ((System.currentTimeMillis() - lastTime) > 5000) {
			lastTime = System.currentTimeMillis();
			DuoWanToast.makeDuoWanErrorToast(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	// 初始化事件监听
	protected void initListener() {
		// Clicks on the count row reach onClick, which switches the field to manual keyboard
		// entry.
		mGiftSendCount_ll.setOnClickListener(this);
		mGiftSend_btn.setOnClickListener(this);
		mGiftSendCount_et.setOnClickListener(this);
		mGiftSendCount_et.addTextChangedListener(mCountTV_mTextWatcher); // 送礼物数量监听器
		// Touching the content area clears the count field's focus and hides the keyboard through
		// onTouchListener.
		mGiftSendContent_ll.setOnTouchListener(onTouchListener);
	}

	/**
	 * 
	 * @Title: inputSendCount
	 * @Description: 触摸数量输入框时禁止弹出软键盘
	 * @return: void
	 */
	private void inputSendCount() {
		// On ACTION_DOWN the input type becomes TYPE_NULL so a tap does not raise the system
		// keyboard. Returning false lets the EditText still handle the touch; only the count-row
		// click in onClick restores numeric input.
		mGiftSendCount_et.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mGiftSendCount_et.setInputType(EditorInfo.TYPE_NULL); // 禁止系统自动弹出软键盘，即：不使用系统软键盘
					mGiftSendCount_et.clearFocus(); // 清除焦点
					mInputMethodManager.hideSoftInputFromWindow(
							mGiftSendCount_et.getWindowToken(), 0); // 隐藏软键盘
				}
				return false;
			}
		});
	}

	/**
	 * The counter check keeps the loader from being toggled while a gift-list load started by
	 * initGiftData is still waiting for its network answer.
	 */
	private void showLoadingView() {
		if (loadingView != null && !mActivity.isFinishing() && mAtomicInteger.get() <= 0) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}

	private void hideLoadingView() {
		if (loadingView != null && !mActivity.isFinishing() && mAtomicInteger.get() <= 0) {
			loadingView.setVisibility(View.GONE);
		}
	}

	/**
	 * Disabling the send button blocks a second send while a request is in flight;
	 * hideLoadingDialog enables it again when the response arrives.
	 */
	private void showLoadingDialog() {
		mGiftSend_btn.setEnabled(false);
		if (loadingDialog != null && !mActivity.isFinishing()) {
			loadingDialog.show();
		}
	}

	private void hideLoadingDialog() {
		mGiftSend_btn.setEnabled(true);
		if (loadingDialog != null && !mActivity.isFinishing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 
	 * @Title: hideSoftInputFromWindow
	 * @Description: 隐藏软键盘
	 * @return: void
	 */
	private void hideSoftInputFromWindow() {
		if (mGiftSendCount_et != null) {
			mGiftSendCount_et.clearFocus();
			mInputMethodManager.hideSoftInputFromWindow(
					mGiftSendCount_et.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Entering manual mode clears any preset selection and restores TYPE_CLASS_NUMBER, undoing
		// the TYPE_NULL set by the touch listener, before it focuses the field, opens the keyboard
		// and moves the cursor to the end.
		if (v == mGiftSendCount_ll) {
			clearGiftCountHlvItemClick();
			Toast.makeText(mContext, "请手动输入礼物数量", Toast.LENGTH_SHORT).show();
			if (mGiftSendCount_et != null) {
				mGiftSendCount_et.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
				mGiftSendCount_et.requestFocus();
				mInputMethodManager.showSoftInput(mGiftSendCount_et, 0);	
				//把光标移动到最后一个
				if (mGiftSendCount_et.getText()!=null) {
					mGiftSendCount_et.setSelection(mGiftSendCount_et.getText().toString().length());
				}else {
					mGiftSendCount_et.setSelection(0);
				}
			}
		} else if (v == mGiftSend_btn) { // 送礼物按钮
			// Nothing in onClick changes postscript, so every send started here carries an empty
			// note.
			String countString = null;
			String postscript = "";
			final UserId userId = ImClient.getUserId();
			if (mGiftSendCount_et.getText() != null) {
				countString = mGiftSendCount_et.getText().toString();
			}
			// isNumeric accepts only digits, so "-3" or "1.5" reach the error toast; the empty
			// string, which the pattern also matches, is rejected by the isEmpty check first.
			if (!StringUtils.isEmpty(countString) && isNumeric(countString)) {
				// Without a logged-in user id above 0 or a gift, the click does nothing and shows
				// no message.
				if (userId != null && userId.yyuid > 0 && boxGiftDesc != null) {
					final int giftCount = Integer.valueOf(countString);
					// Counts such as "0" or "000" parse to 0 and are rejected here.
					if (giftCount <= 0) {
						DuoWanToast.makeDuoWanErrorToast(mContext, "数量应该大于0", Toast.LENGTH_SHORT).show();
						return;
					} else if (boxGiftDesc.getiCost()*giftCount > mAccountBalance) {
						double banlance = mAvailableTicket*mExchangeYbRate+mAccountBalance;
						if (boxGiftDesc.getiCost()*giftCount<=banlance) {
							String msg = "你的元宝余额不足购买。你饭盒券余额为%1$s,不足部分是不是用饭盒券余额购买？";
							msg = String.format(msg, mAvailableTicket);
							final int useHeziTicket = 1;
							final String script = postscript;
							LolBoxDialog dialog = new LolBoxAlertDialog.Builder(mContext).create();
							dialog.setMessage(msg);
							dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Sending happens only on the positive button; dismissing the
									// prompt sends nothing.
									sendGift(userId, mReceiveYyuid, boxGiftDesc.getlGiftId(), giftCount, script, useHeziTicket, momId);	
								}
							});
							dialog.show();
						}else {
							getDialog();
						}
					} else {
						// When the yuanbao balance alone covers the cost, the gift is sent with no
						// confirmation step.
						sendGift(userId, mReceiveYyuid, boxGiftDesc.getlGiftId(), giftCount, postscript, UseHeziTicket, momId);
					}
				}
			} else {
				DuoWanToast.makeDuoWanErrorToast(mContext, "数量为空或者非数字类型，请输入正确的数字", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	protected static final int UseHeziTicket = 1;
	/**
	 * Starts the recharge activity and dismisses this dialog only when the listener reports which
	 * == 0; any other value just closes the alert.
	 */
	private void getDialog() {
		BoxAlertDialog dialog = new BoxAlertDialog(mActivity);
		dialog.setMessage("抱歉，你的元宝和饭盒券余额都不足支付，请先充值!");
		dialog.setOkBtnText("去充值");
		dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which==0) {
					mActivity.startActivity(new Intent(mActivity, YbRechargeActivity.class));
					dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Asks "确定送出礼物？" and sends only on the positive button; the negative button and the
	 * back-cancel both dismiss the builder without sending.
	 */
	protected void sendGiftAlertDialog(final UserId userId, final long recvYyuid, 
			final long giftId, final int giftCount, final String postscript) {
		final LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(mContext);
		builder.setTitle(R.string.label_notice)
				.setMessage("确定送出礼物？")
				.setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sendGift(userId, recvYyuid, giftId, giftCount, postscript, UseHeziTicket, momId);
							}
						})
				.setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								builder.dismiss();
							}
						});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				builder.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * Shows the loading dialog, which also disables the send button, then issues the request
	 * through the gift model. The response arrives through UICallback and is handled in a Runnable
	 * posted by CallbackInUI, because the handling touches views.
	 */
	protected void sendGift(final UserId userId, final long recvYyuid, 
			final long giftId, final int giftCount, final String postscript, 
			final int useHeziTicket, final long momId) {
		showLoadingDialog();
		AppModel.getInstance().getYbStoreGiftModel().sendGiftToSomeone(userId, mReceiveYyuid, 
				boxGiftDesc.getlGiftId(), giftCount, postscript, useHeziTicket, momId, 
				new UICallback<SendGiftRsp>() {
					@Override
					public void onResponse(final int code, final SendGiftRsp rsp) {
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								hideLoadingDialog();
								// On success the dialog is dismissed first, so the animation
								// overlay added to the activity is not covered by it, and the
								// result toast waits for the animation's total frame time.
								if (code == 0) {
									BoxGiftSendDialog.this.dismiss();
									
									playGiftAnim(boxGiftDesc.lGiftId);
									//开始播放礼物动画，播放结束后隐藏动画并提示结果
									LolBoxApplication.getHandler().postDelayed(new Runnable() {
										@Override
										public void run() {
											// Once the animation time has passed, this hides the
											// overlay and toasts the server's sMsg if there is
											// one, otherwise a reward or a plain success text
											// chosen by isRewardGift.
											if (animIv!=null) {
												animIv.setVisibility(View.GONE);
											}
											if (rsp != null && !StringUtils.isEmpty(rsp.sMsg)) {
												BoxToast.success(rsp.sMsg);
											} else if(isRewardGift) {
												BoxToast.success( "打赏成功");
											} else {
												BoxToast.success( "礼物发送成功");
											}
										}
									}, getTotalDuration(anim));
									
									//单聊模拟消息
									GiftMessage giftMessage = MessageFactory.createGiftMessage(
											BoxGiftSendDialog.this.boxGiftDesc.sName, giftCount, 
											giftCount*BoxGiftSendDialog.this.boxGiftDesc.iAddCharm, 
											giftCount*BoxGiftSendDialog.this.boxGiftDesc.iAddHeziTicket, 
											giftCount*BoxGiftSendDialog.this.boxGiftDesc.iAddClosness, 
											BoxGiftSendDialog.this.boxGiftDesc.sIcon, postscript);
									// Injects a local outgoing gift message whose totals are
									// scaled by the count, e.g. count 3 with iAddCharm 2 records
									// 6.
									ImClient.simulateSendSingleMessage(recvYyuid, giftMessage);
									//单聊模拟消息，显示“'%s'x%d 已成功送达”
									TaskExecutor.uiHandler().postDelayed(new Runnable() {
										@Override
										public void run() {
											// 1500 ms later it injects a received notice into the
											// same conversation; a gift named X sent 3 times gives
											// "'X'x3 已成功送达".
											GiftNotifyMessage giftNotifyMessage = MessageFactory.createGiftNotifyMessage(
													"'"+BoxGiftSendDialog.this.boxGiftDesc.sName+"'x"+giftCount+" 已成功送达");
											ModelManager.getInstance().get(MessageModel.class).simulateReceiveSingleMessage(mReceiveYyuid, null, giftNotifyMessage);
										}
									}, 1500L);
								} else if (code == -117) {
									// Code -117 gets its own fixed message; any other failure
									// shows the server's sMsg when present and a generic failure
									// text otherwise.
									DuoWanToast.makeDuoWanErrorToast(mContext, "对方设置了限制，您暂时无法送礼物！", Toast.LENGTH_SHORT).show();
								} else {
									if (rsp != null && !StringUtils.isEmpty(rsp.sMsg)) {
										DuoWanToast.makeDuoWanErrorToast(mContext, rsp.sMsg, Toast.LENGTH_SHORT).show();
									} else {
										DuoWanToast.makeDuoWanErrorToast(mContext, "礼物发送失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				});
	}

	// 加载礼物数据
	protected void initGiftData() {
		// Called before the increment so that showLoadingView's check against zero still passes
		// for the first load.
		showLoadingView();
		mAtomicInteger.incrementAndGet();
		AppModel.getInstance().getYbStoreGiftModel().getGiftList(EGiftType.E_GIFT_TYPE_ACCOST,
				new UICallback2<ArrayList<GiftDesc>, DataFrom>() {
					@Override
					public void onResponse(final int code, final ArrayList<GiftDesc> rsp, final DataFrom dataFrom) {
						// Converts the raw list inside the callback, before posting to the UI
						// thread, so the Runnable only applies the result.
						final ArrayList<BoxGiftDesc> boxGiftDescs = BoxGiftConvert.parese(rsp);
						CallbackInUI.post(new Runnable() {
							@Override
							public void run() {
								// Only a network answer decrements the counter, so an earlier
								// cache answer leaves the loader showing until the network one
								// arrives.
								if (dataFrom == DataFrom.NET) {
									mAtomicInteger.decrementAndGet();
									hideLoadingView();
								}
								if (code == 0 && rsp != null) {
									if (boxGiftDescs!=null && boxGiftDescs.size()>0) {
										// Replaces the dialog's gift with the first gift of the
										// accost type and redraws the single-unit preview.
										boxGiftDesc = boxGiftDescs.get(0);
										notifyDataChangeUI();
									}
								} else {
									// Failures from the cache are silent; only a failed network
									// answer shows a toast.
									if (dataFrom == DataFrom.NET) {
										DuoWanToast.makeDuoWanErrorToast(mContext, "网络不给力，数据刷新失败",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
				});
	}

	/**
	 * The pattern "[0-9]*" also matches the empty string, so callers check for emptiness
	 * separately; "12" matches and "1a" does not.
	 */
	public static boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	/**
	 * 计算分享内容的字数，一个汉字=两个英文字母，一个英文字母=1个非英文字母
	 * 
	 * @param str
	 * @return 返回浮点型
	 */
	public static float countWords(String str) {
		try {
			float result = 0;
			if (str != null && str.length() > 0) {
				for (int i = str.length() - 1; i >= 0; i--) {
					char c = str.charAt(i);
					if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						result += 0.5;
					} else if (Character.isLetter(c)) { // 中文
						result += 1;
					} else {
						result += 0.5;
					}
				}
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back pressed while the loader is visible only hides the loader and returns false,
		// without passing the key to the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (loadingView!=null && loadingView.getVisibility()==View.VISIBLE) {
				loadingView.setVisibility(View.GONE);
				return false;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returns false after hiding the keyboard so the touch still reaches other views; it
			// consumes the touch only when the field or the input manager is not set up.
			if (mGiftSendCount_et != null && mInputMethodManager != null) {
				mGiftSendCount_et.clearFocus(); // 清除焦点
				mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
				return false;
			}
			return true;
		}
	};
	private TextWatcher mCountTV_mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Input longer than five characters is cut to its first five, and the cursor is
			// clamped, e.g. cursor 6 in "123456" ends at 5 in "12345". The setText call re-enters
			// this method with at most five characters, so the truncation runs only once; a
			// numeric result then redraws the preview for that count.
			try {
				Editable editable = mGiftSendCount_et.getText();
				if (editable != null) {
					int len = editable.length();
					if (len > COUNT_MAXLEN) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String newStr = editable.toString().substring(0, COUNT_MAXLEN);
						mGiftSendCount_et.setText(newStr);
						editable = mGiftSendCount_et.getText();
						// 新字符串的长度
						int newLen = editable.length();
						// 旧光标位置超过字符串长度
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						// 设置新光标所在的位置
						Selection.setSelection(editable, selEndIndex);
						showToastDelayed("亲，礼物数量超过上限哦！");
					}
					String countString = editable.toString();
					if (!StringUtils.isEmpty(countString) && isNumeric(countString)) {
						notifyDataChangeUIByCountChange(Integer.valueOf(countString));
					} else if (StringUtils.isEmpty(countString) && !isNumeric(countString)) {
						DuoWanToast.makeDuoWanErrorToast(mContext, "亲，只能输入数字哦！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,	int after) { }

		@Override
		public void afterTextChanged(Editable s) { }
	};
	/**
	 * Marks the tapped preset in the adapter, gives it the selected look and resets every other
	 * child the list holds. It then writes the preset quantity into the count field, which fires
	 * the text watcher to redraw the preview, and hides the keyboard.
	 */
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,	long id) {
			System.out.println("BoxGiftSendDialogActivity.initData().new OnItemClickListener() {...}.onItemClick()");
			boxGiftCountAdapter.setCurrentClickPos(position);
			
			// 设置点击效果
			TextView clickTv = (TextView) view.findViewById(R.id.item_count_click_tv);
			TextView unClickTv =  (TextView) view.findViewById(R.id.item_count_unclick_tv);
			TextView descTv =  (TextView) view.findViewById(R.id.item_count_desc_tv);
			clickTv.setVisibility(View.VISIBLE);
			unClickTv.setVisibility(View.INVISIBLE);
			descTv.setVisibility(View.VISIBLE);
			
			// 取消其他View的点击
			ViewGroup parentView = parent;
			for(int i=0;i<parent.getChildCount();i++){
			    View child = parentView.getChildAt(i);
			    if(child == view){
			        continue;
			    }
			    child.findViewById(R.id.item_count_click_tv).setVisibility(View.INVISIBLE);
				child.findViewById(R.id.item_count_unclick_tv).setVisibility(View.VISIBLE);
				child.findViewById(R.id.item_count_desc_tv).setVisibility(View.INVISIBLE);
			}
			
			// 设置数量值
			QTYDesc qtyDesc = (QTYDesc) parent.getItemAtPosition(position);
			if (mGiftSendCount_et != null && qtyDesc != null) {
				mGiftSendCount_et.setText(""+qtyDesc.iQty);
			}
			hideSoftInputFromWindow();
		}
	};
	/**
	 * Created once on the first play and added to the activity content; later plays reuse it.
	 */
	private ImageView animIv;
	private AnimationDrawable anim;
	/**
	 * Id of the gift whose frames are currently held in anim, so replaying the same gift skips
	 * reading the zip again.
	 */
	private Long giftId;

	/**
	 * On a cache hit it only shows the overlay and restarts anim. Otherwise it opens the local
	 * zip, reads "<scale>/cfg.json" for a total duration and an ordered list of frame names, and
	 * splits the duration evenly across the frames (2000 ms over 20 frames gives 100 ms each).
	 * Each frame is loaded from "<scale>/<name>", and the animation plays once. If the zip is
	 * absent nothing is shown.
	 */
	void playGiftAnim(long giftId) {
		if (this.giftId!=null && this.giftId==giftId && anim!=null && animIv!=null) {
			animIv.setVisibility(View.VISIBLE);
			anim.start();
		}else {
			String postUrl = ConversationModel.getAnimScale(metrics)+".zip";
			String url = this.boxGiftDesc.sFlashUrl+postUrl;
			String animPath = ConversationModel.getAnimFilePath(url);
			final File animFile = new File(animPath);
			if (animFile!=null && animFile.exists()) {
				InputStream json = null;
				InputStream bitmapS = null;
				ZipFile zipFile = null;
				BufferedReader jsonReader = null;
				try {
					zipFile = new ZipFile(animFile, ZipFile.OPEN_READ);
					json = zipFile.getInputStream(zipFile.getEntry(ConversationModel.getAnimScale(metrics)+File.separator+"cfg.json"));
					jsonReader = new BufferedReader(new InputStreamReader(json));
					List<String> order = new ArrayList<String>();
					long duration = 0;
					char[] cbuf = new char[128];
					StringBuilder sb = new StringBuilder("");
					int count = 0;
					while ((count = jsonReader.read(cbuf)) != -1) {
						sb.append(cbuf, 0, count);
					}
					String jsonStr = sb.toString();
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj.has("duration")) {
						duration = jsonObj.getLong("duration");
					}
					if (jsonObj.has("order")) {
						JSONArray jsonArray = jsonObj.getJSONArray("order");
						for (int i = 0; i < jsonArray.length(); i++) {
							order.add(jsonArray.getString(i));
						}
					}
					anim = new AnimationDrawable();
					int durationForEach = (int) (duration / order.size());
					for (String path : order) {
						bitmapS = zipFile.getInputStream(zipFile.getEntry(""+ConversationModel.getAnimScale(metrics)+ File.separator + path));
						Drawable drawable = Drawable.createFromStream(bitmapS, null);
						anim.addFrame(drawable, durationForEach);
					}
					if (animIv==null) {
						animIv = new ImageView(this.mContext);
						attachToRoot(animIv);
					}
					this.giftId = giftId;
					animIv.setVisibility(View.VISIBLE);
					animIv.setImageDrawable(anim);
					anim.setOneShot(true);
					anim.start();
					return;
				} catch (Throwable e) {
					e.printStackTrace();
					// Only an Exception deletes the zip, so a later loadGiftAnimation finds it
					// missing and downloads it again; an Error leaves the file in place.
					if (e instanceof Exception) {
						animFile.delete();
					}
				}finally{
					try {
						if(jsonReader!=null)jsonReader.close();
						if(json!=null)json.close();
						if(zipFile!=null)zipFile.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Adds a full-size, translucent grey, centred overlay to the activity's content FrameLayout,
	 * so it stays visible after this dialog is dismissed. Tapping it hides it.
	 */
	public void attachToRoot(final ImageView view) {
		FrameLayout rootView = (FrameLayout)this.mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
		LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
		view.setBackgroundColor(Color.argb(160, 51, 51, 51));
		view.setScaleType(ScaleType.FIT_CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				view.setVisibility(View.GONE);
			}
		});
		rootView.addView(view, lp);
	}

	/**
	 * Sums the durations of all frames; a null animation gives 0, so the success toast posted in
	 * sendGift runs immediately.
	 */
	public long getTotalDuration(AnimationDrawable anim) {
		long total = 0;
		if (anim != null) {
			for (int i = 0; i < anim.getNumberOfFrames(); i++) {
				total += anim.getDuration(i);
			}
		}
		return total;
	}

	/**
	 * Adds the overlay as its own window of type TYPE_APPLICATION_ATTACHED_DIALOG with
	 * FLAG_NOT_TOUCH_MODAL, so touches outside it pass through to windows behind it. A failure in
	 * addView is caught and printed.
	 */
	public void attachToWindowRoot(final ImageView view) {
		try {
			view.setBackgroundColor(Color.argb(160, 51, 51, 51));
			view.setScaleType(ScaleType.FIT_CENTER);
		
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					view.setVisibility(View.GONE);
				}
			});
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.MATCH_PARENT;
			params.format = PixelFormat.TRANSLUCENT;
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
			params.gravity = Gravity.CENTER;
			mWindowManager.addView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles message 2 from the YbStoreGiftModel notifications by copying iAccountBalance into
	 * mAccountBalance, so the next balance check in onClick uses the server's figure.
	 */
	private CallbackHandler giftSendCallbackHandler = new CallbackHandler() {
		@EventNotifyCenter.MessageHandler(message = 2)
		public void giftSendCallback(SendGiftRsp response) {
			if (response != null) {
				mAccountBalance = response.iAccountBalance;
			}
		}
	};
	
	@Override
	public void show() {
		// Skips showing when the owning activity is finishing, since adding a window for a
		// finishing activity can throw; dismiss and cancel use the same check.
		if (mContext != null && (mContext instanceof Activity)) {
			if (!((Activity) mContext).isFinishing()) {
				super.show();
			}
		} else {
			super.show();
		}
	}
	
	@Override
	public void dismiss() {
		if (mContext != null && (mContext instanceof Activity)) {
			if (!((Activity) mContext).isFinishing()) {
				super.dismiss();
			}
		} else {
			super.dismiss();
		}
	}
	
	@Override
	public void cancel() {
		if (mContext != null && (mContext instanceof Activity)) {
			if (!((Activity) mContext).isFinishing()) {
				super.cancel();
			}
		} else {
			super.cancel();
		}
	};
}
