/*
 * Shows a dialog-styled screen for sending one gift to one receiver, with the gift, balances and
 * ticket exchange rate passed in through the launching Intent. The user picks a quantity from a
 * horizontal list or types one of at most five digits, and the cost and bonus lines are
 * re-rendered for that count. Sending checks the 元宝 balance, may ask to cover a shortfall with
 * 饭盒券, then calls the gift model and waits for its callback. On success it plays a frame animation
 * read from a cached zip in an overlay window and injects simulated chat messages. It finishes
 * after the animation's total duration; meanwhile a handler registered in initView and removed in
 * onDestroy keeps mAccountBalance current.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GetAccountBalanceRsp;
import MDW.GetHeziTicketRsp;
import MDW.GiftDesc;
import MDW.QTYDesc;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.message.GiftMessage;
import com.duowan.imbox.message.GiftNotifyMessage;
import com.duowan.imbox.message.MessageFactory;
import com.duowan.imbox.model.MessageModel;
import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.BoxBaseActivity;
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
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: BoxGiftSendDialogActivity
 * @Description: 送礼物浮层
 * 
 */
public class BoxGiftSendDialogActivity extends BoxBaseActivity implements OnClickListener {

	protected GetAccountBalanceRsp accountBalanceResult;// 账户余额结果
	protected GetHeziTicketRsp heziTicketResult;// 饭盒券结果
	/**
	 * Read with getLongExtra defaulting to 0, so a missing extra leaves receiveYyuid at 0.
	 */
	public static final String EXTRA_RECEIVE_YYUID = "extra_receive_yyuid";// 接收方的YY号
	/**
	 * Carries a Serializable BoxGiftDesc; initData requires it because it dereferences the gift
	 * without a null check when filling the quantity list.
	 */
	public static final String EXTRA_DATA = "Extra_Data";
	/**
	 * Int extra with the sender's 元宝 balance; it seeds mAccountBalance, defaulting to 0.
	 */
	public static final String EXTRA_YB = "Extra_Yb";
	public static final String EXTRA_FROM = "Extra_From";

	private LinearLayout mGiftSend_ll;
	private ScrollView mGiftSend_sv;
	private LinearLayout mGiftSendContent_ll;// 所有子视图内容
	
	private ImageView mGiftIcon_iv;
	private TextView mGiftName;
	private TextView mGiftCost;
	private TextView mGiftAddClosness;
	private TextView mGiftAddCharm;
	private TextView mGiftAddTreasure;// 赠送的元宝数
	private TextView mGiftSendCountTips_tv;
	private LinearLayout mGiftSendCount_ll;
	private EditText mGiftSendCount_et;
	private Button mGiftSend_btn;
	private DisplayMetrics metrics;
	private BoxLoadingDialog loadingDialog;
	protected InputMethodManager mInputMethodManager;
	/**
	 * The text watcher truncates input to this many characters, so a typed count is at most 99999
	 * and always fits in an int.
	 */
	protected static final int COUNT_MAXLEN = 5;// 礼物数量的最大输入位数
	protected static final int MSG_MAXLEN = 40;// 留言的最大输入位数
	/**
	 * Passed as the useHeziTicket argument by every sendGift call in this file, including the path
	 * where 元宝 alone covers the cost.
	 */
	protected static final int UseHeziTicket = 1;// 是否用饭盒券

	private BoxGiftDesc boxGiftDesc;
	/**
	 * Starts from EXTRA_YB and is overwritten by giftSendCallbackHandler with the balance from
	 * each SendGiftRsp event; onClick compares it with iCost times count.
	 */
	private int mAccountBalance;
	private int mAvailableTicket;
	private HorizontalListView boxGiftCountHlv;
	private ImageView animIv;
	private AnimationDrawable anim;
	private BoxGiftCountAdapter boxGiftCountAdapter;
	/**
	 * Id of the gift whose frames are currently held in anim; playGiftAnim reuses anim and animIv
	 * when asked for the same id again.
	 */
	private Long giftId;

	private LoadingView loadingView;//加载画面
	WindowManager mWindowManager;
	/**
	 * Counts gift-list requests still waiting for a network answer; the loading view is only shown
	 * or hidden while this is zero or less.
	 */
	private AtomicInteger mAtomicInteger = new AtomicInteger();
	
	/**
	 * Defaults to 0 when the extra is missing, in which case tickets add nothing to the combined
	 * balance checked in onClick.
	 */
	private double dExchangeYbRate; // 饭盒券兑换元宝的比率

	public enum From{
		GiftList,
		Profile
	}
	/**
	 * The default is replaced in initData by the EXTRA_FROM string, which is null if the extra was
	 * not supplied.
	 */
	private String from = From.GiftList.name();
	private long receiveYyuid; //被赠送的人的yy号

	/**
	 * Filled from the gift's quantity presets in initData and handed to the count adapter, which
	 * reads from this same list.
	 */
	private ArrayList<QTYDesc> vChooseQTY = new ArrayList<QTYDesc>();
	private int listSelection = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: initView binds views and registers the event handler, initListener needs
		// the bound views, and initData then fills them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_ybstore_gift_send_dialog_layout);
		initView();
		initListener();
		initData();
	}

	private void bindViews() {
		// 一、礼物选择浮层
		mGiftSend_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_ll);
		mGiftSend_sv = (ScrollView) findViewById(R.id.box_ybstore_gift_send_sv);
		// 所有子视图内容
		mGiftSendContent_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_content_ll);
		// 礼物图标、名称、花销、增加亲密、增加魅力
		mGiftIcon_iv = (ImageView) findViewById(R.id.box_ybstore_gift_icon);
		mGiftName = (TextView) findViewById(R.id.box_ybstore_gift_name);
		mGiftCost = (TextView) findViewById(R.id.box_ybstore_gift_cost);
		mGiftAddClosness = (TextView) findViewById(R.id.box_ybstore_gift_addclosness);
		mGiftAddCharm = (TextView) findViewById(R.id.box_ybstore_gift_addcharm);
		mGiftAddTreasure = (TextView) findViewById(R.id.box_ybstore_gift_addtreasure);
		// 赠送数量的选择
		mGiftSendCount_ll = (LinearLayout) findViewById(R.id.box_ybstore_gift_send_count_ll);
		mGiftSendCountTips_tv = (TextView) findViewById(R.id.box_ybstore_gift_send_count_tips);
		mGiftSendCount_et = (EditText) findViewById(R.id.box_ybstore_gift_send_count_et);
		// 礼物发送确认
		mGiftSend_btn = (Button) findViewById(R.id.box_ybstore_gift_send_btn);
		boxGiftCountHlv = (HorizontalListView) findViewById(R.id.box_ybstore_gift_giftcount_hlv);//获取礼物数量的列表
	}
  //初始化View
	@Override
	protected void initView() {
		// Both managers must exist before any touch, click or overlay code runs, since those paths
		// use them without their own null checks.
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Registers the balance-update handler; onDestroy removes it again so the event center
		// stops calling a finished activity.
		EventNotifyCenter.add(YbStoreGiftModel.class, giftSendCallbackHandler);
		bindViews();
		// Must follow bindViews because it attaches a listener to the count EditText.
		inputSendCount();
	}
   //获取从礼物列表传送过来的接受礼物对象
	@Override
	protected void initData() {
	    from = getIntent().getStringExtra(EXTRA_FROM);
		receiveYyuid = getIntent().getLongExtra(EXTRA_RECEIVE_YYUID, 0);
		// A missing balance extra becomes 0, so any positive cost then goes to the ticket check in
		// onClick.
		mAccountBalance = getIntent().getIntExtra(EXTRA_YB, 0);
		mAvailableTicket = getIntent().getIntExtra(BoxGiftSendDialog.EXTRA_HEZITICKE, 0);
		dExchangeYbRate = getIntent().getDoubleExtra(BoxGiftSendDialog.EXTRA_HEZITICKE_CHANGE_RATE, 0);
		boxGiftDesc = (BoxGiftDesc) getIntent().getSerializableExtra(EXTRA_DATA);
		// Starts the animation download early so the zip is likely cached by the time a send
		// succeeds and playGiftAnim looks for it.
		loadGiftAnimation(boxGiftDesc);
		notifyDataChangeUI();
       //设置数量列表数据
		vChooseQTY.addAll(boxGiftDesc.getvChooseQTY());
		boxGiftCountAdapter = new BoxGiftCountAdapter(this, vChooseQTY);
		boxGiftCountHlv.setAdapter(boxGiftCountAdapter);
		boxGiftCountHlv.setOnItemClickListener(onItemClickListener);
	}
   //清除列表数量选择的回显状态
	public void clearGiftCountHlvItemClick(){
		// Runs only when a preset is selected; it resets the highlight of each child currently
		// laid out in the list and marks the adapter with -1 for no selection.
		if(boxGiftCountAdapter!=null&&boxGiftCountAdapter.getCurrentClickPos()>=0){
			if(boxGiftCountHlv!=null){
				for(int i=0; i<boxGiftCountHlv.getChildCount(); i++){
					View child = boxGiftCountHlv.getChildAt(i);
					child.findViewById(R.id.item_count_click_tv).setVisibility(View.INVISIBLE);
					child.findViewById(R.id.item_count_unclick_tv).setVisibility(View.VISIBLE);
					child.findViewById(R.id.item_count_desc_tv).setVisibility(View.INVISIBLE);
				}
			}
			if(boxGiftCountAdapter!=null)
			boxGiftCountAdapter.setCurrentClickPos(-1);
		}
	}
   //加载礼物动画
	private void loadGiftAnimation(BoxGiftDesc giftDesc) {
		// metrics is stored here and reused by playGiftAnim to compute the same scale-specific zip
		// path and entry names.
		metrics = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (boxGiftDesc != null && !TextUtils.isEmpty(boxGiftDesc.sFlashUrl)) {
			// The local file path is derived from sFlashUrl plus the scale string plus ".zip", and
			// the download is requested only when that file does not exist yet.
			String postUrl = ConversationModel.getAnimScale(metrics) + ".zip";
			String url = boxGiftDesc.sFlashUrl + postUrl;
			String animPath = ConversationModel.getAnimFilePath(url);
			File animFile = new File(animPath);
			if (animFile == null || !animFile.exists()) {
				ConversationModel.loadGiftAnim(boxGiftDesc.sFlashUrl, metrics);
			}
		}
	}
	//Ui变化处理
	private void notifyDataChangeUI() {
		// Shows the gift at count one; the third line of text depends on which of sAddTreasure,
		// iAddTreasure and iAddHeziTicket is set.
		if (boxGiftDesc != null) {
			// 礼物图标、名称、花销、增加亲密、增加魅力
			mGiftName.setText(boxGiftDesc.getsName());
			mGiftCost.setText(boxGiftDesc.getsCost());
			mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", boxGiftDesc.getiAddClosness())));
			mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", boxGiftDesc.getiAddCharm())));
			//加第三个字段
			if(!TextUtils.isEmpty(boxGiftDesc.sAddTreasure)){
				mGiftAddTreasure.setVisibility(View.VISIBLE);
				String descHtml = parseDescString(boxGiftDesc.getsAddTreasure());
				if(!TextUtils.isEmpty(descHtml)) mGiftAddTreasure.setText(Html.fromHtml(descHtml));
				else if(boxGiftDesc.getiAddTreasure()>0) mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
				else if(boxGiftDesc.getiAddHeziTicket()>0) mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
				if(boxGiftDesc.getiAddTreasure()>0)
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ybstore_gift_yb),
							null,
							null,
							null);
				else if(boxGiftDesc.getiAddHeziTicket()>0)
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket),
							null,
							null,
							null);
				else
					mGiftAddTreasure.setVisibility(View.GONE);
			}else{
				if(boxGiftDesc.getiAddTreasure()>0){
					mGiftAddTreasure.setVisibility(View.VISIBLE);
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
							getResources().getDrawable(R.drawable.icon_ybstore_gift_yb),
							null,
							null,
							null);
					mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
				}else if(boxGiftDesc.getiAddHeziTicket()>0){
					mGiftAddTreasure.setVisibility(View.VISIBLE);
					mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
						       getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket),
						       null,
						       null, 
						       null);
				    mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
				}else{
					mGiftAddTreasure.setVisibility(View.GONE);
				}
			}

			// The icon is loaded from sIcon; the other fields above were filled synchronously.
			DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, mGiftIcon_iv);
		}
	}
     //拼接字符串显示
	public String formHtmlString(String desc,int addCount) {
		// Builds a grey label followed by a dark " +N"; for example ("TA的魅力", 3) gives the label
		// in #999999 and " +3" in #333333, which Html.fromHtml then renders.
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("<font " + "color=\"#999999\">" + desc + "</font>");
		sBuffer.append("<font " + "color=\"#333333\"> +" + addCount + "</font>");
		return sBuffer.toString();
	}
   //解析描述字段
	public String parseDescString(String desc){
		String html = null;
		if(desc!=null){
			try{
			// Requires a "+" after the first character and exactly two parts. "TA的元宝+20" becomes
			// formHtmlString("TA的元宝", 20), while "+5", "a+b+c" and a non-numeric tail all leave
			// html null; a non-numeric tail is handled by the catch below.
			if(desc.indexOf("+")>0){
				String[] sp = desc.split("\\+");
				if(sp.length==2){
					html = formHtmlString(sp[0],Integer.valueOf(sp[1].trim()));
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return html;
	}
  //通过设置的数量改变依赖数量的值的变化和UI联动变化
	private void notifyDataChangeUIByCountChange(int count) {
		// 花销、增加亲密、增加魅力
		mGiftCost.setText((boxGiftDesc.getiCost() * count) + "元宝");
		mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", boxGiftDesc.getiAddClosness() * count)));
		mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", boxGiftDesc.getiAddCharm() * count)));
		if(boxGiftDesc.getiAddTreasure()>0){
			mGiftAddTreasure.setVisibility(View.VISIBLE);
		    mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure() * count)));
		}else if(boxGiftDesc.getiAddHeziTicket()>0){
			mGiftAddTreasure.setVisibility(View.VISIBLE);
		    mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket() * count)));
		}else{
			mGiftAddTreasure.setVisibility(View.GONE);
		}
	}

	private TextWatcher mCountTV_mTextWatcher = new TextWatcher() {
		// Work is done in onTextChanged, reading the EditText's own text rather than the callback
		// arguments.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				Editable editable = mGiftSendCount_et.getText();
				if (editable != null) {
					int len = editable.length();
					// Truncation calls setText, which re-enters this watcher with the shortened
					// text. For example "123456" becomes "12345", and a cursor that was at 6 is
					// clamped to 5.
					if (len > COUNT_MAXLEN) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String newStr = editable.toString().substring(0, COUNT_MAXLEN);
						mGiftSendCount_et.setText(newStr);
						editable = mGiftSendCount_et.getText();
						// 新字符串的长度
						int newLen = editable.length();
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						Selection.setSelection(editable, selEndIndex);
						// 提示超过长度，5秒内只提示一次
						showToastDelayed("亲，礼物数量超过上限哦！");
					}
					String countString = editable.toString();
					// Only digit strings reach the recalculation; text with other characters is
					// ignored here and rejected again when sending.
					if(!StringUtils.isEmpty(countString)&&isNumeric(countString)){//数字和其他数字类型的都在isNummeric方法里面过滤
						notifyDataChangeUIByCountChange(Integer.valueOf(countString));
					}else if(StringUtils.isEmpty(countString)&&!isNumeric(countString)){
						DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "亲，只能输入数字哦！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		};

		public void afterTextChanged(Editable s) {
		};
	};
   //通过记录上一次提示的时间来设置是否可以在设计的时间内再次提示
	private long lastTime = 0;
	/**
	 * lastTime starts at 0, so the first call always shows the toast. A second call within 5000 ms
	 * of the last shown toast is dropped; one at 5001 ms is shown.
	 */
	private void showToastDelayed(String msg){
		if (System.currentTimeMillis() - lastTime > 5 * 1000) {
			lastTime = System.currentTimeMillis();
			// 提示超过长度
			DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, msg, Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	protected void initListener() {
		// The count row opens manual input, the button sends, and touching the content area hides
		// the keyboard.
		mGiftSendCount_ll.setOnClickListener(this);
		mGiftSend_btn.setOnClickListener(this);
		mGiftSendCount_et.setOnClickListener(this);
		mGiftSendCount_et.addTextChangedListener(mCountTV_mTextWatcher);
		mGiftSendContent_ll.setOnTouchListener(onTouchListener);
	}
 //隐藏软键盘触摸事件
	private OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning false lets the touch continue to child views; it only consumes the event
			// when the EditText or input manager is missing.
			boolean result = false;
			if (null != mGiftSendCount_et && null != mInputMethodManager) {
				mGiftSendCount_et.clearFocus();
				mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
			} else {
				result = true;
			}
			return result;
		}
	};
  //按下输入框时收起软键盘
	private void inputSendCount() {
		mGiftSendCount_et.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On ACTION_DOWN the input type becomes TYPE_NULL so tapping the field does not
				// raise the keyboard. Typing is enabled only through the count-row click, which
				// restores TYPE_CLASS_NUMBER. Returning false keeps normal touch handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mGiftSendCount_et.setInputType(InputType.TYPE_NULL);
					mGiftSendCount_et.clearFocus();
					mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
				}
				return false;
			}
		});
	}

	private void showLoadingView() {
		// Both loading-view helpers act only when no gift-list request is pending by the counter,
		// and not while finishing.
		if (loadingView != null && !isFinishing() && mAtomicInteger.get() <= 0) {
			loadingView.setVisibility(View.VISIBLE);
		}
	}
	private void hideLoadingView() {
		if (loadingView != null && !isFinishing() && mAtomicInteger.get() <= 0) {
			loadingView.setVisibility(View.GONE);
		}
	}
	private void showLoadingDialog() {
		// Disabling the send button blocks a second send until hideLoadingDialog re-enables it in
		// the response callback.
		mGiftSend_btn.setEnabled(false);
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.show();
		}
	}
	private void hideLoadingDialog() {
		mGiftSend_btn.setEnabled(true);
		if (loadingDialog != null && !isFinishing()) {
			loadingDialog.dismiss();
		}
	}
	private void hideSoftInputFromWindow() {
		if (null != mGiftSendCount_et) {
			mGiftSendCount_et.clearFocus();
			mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		// The overlay was added straight to the WindowManager rather than to the content view, so
		// it is removed explicitly here.
		if(animIv!= null) mWindowManager.removeView(animIv);
		EventNotifyCenter.remove(giftSendCallbackHandler);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == mGiftSendCount_ll) {
			// Manual entry replaces any preset choice: the list highlight is cleared, numeric
			// input is enabled, the keyboard is shown and the cursor moves to the end of the text.
			clearGiftCountHlvItemClick();
			Toast.makeText(this, "请手动输入礼物数量", Toast.LENGTH_SHORT).show();
			if (null != mGiftSendCount_et) {
				mGiftSendCount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
				mGiftSendCount_et.requestFocus();
				mInputMethodManager.showSoftInput(mGiftSendCount_et, 0);
				if (mGiftSendCount_et.getText() != null) {
					mGiftSendCount_et.setSelection(mGiftSendCount_et.getText().toString().length());
				} else {
					mGiftSendCount_et.setSelection(0);
				}
			}
		} else if (v == mGiftSend_btn) {
			// postscript stays empty; there is no message input on this screen.
			String countString = null;
			String postscript = "";
			UserId userId = ImClient.getUserId();
			if (mGiftSendCount_et.getText() != null) {
				countString = mGiftSendCount_et.getText().toString();
			}
			// isNumeric accepts "", so the emptiness test is what rejects a blank field. When the
			// user id is missing or yyuid is not positive, nothing happens and no message is
			// shown.
			if(!StringUtils.isEmpty(countString)&&isNumeric(countString)){
			if (userId != null && userId.yyuid > 0 && null != boxGiftDesc) {
				int giftCount = Integer.valueOf(countString);
				if(giftCount<=0){
					DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "数量应该大于0", Toast.LENGTH_SHORT).show();
				}else{
					//判断资金是否够用
					if ((boxGiftDesc.getiCost() * giftCount) > mAccountBalance) {
						//计算元宝和饭盒券的总余额
						double banlance = mAccountBalance + mAvailableTicket * dExchangeYbRate;
						if(boxGiftDesc.getiCost()*giftCount<=banlance){
							String msg = "你的元宝余额不足购买。你饭盒券余额为%1$s,不足部分是不是用饭盒券余额购买？";
							// The %1$s placeholder receives the ticket count as an int, which
							// String.format renders as its decimal text.
							msg = String.format(msg, mAvailableTicket);
							final String script = postscript;
							LolBoxDialog dialog = new LolBoxAlertDialog.Builder(this).create();
							dialog.setMessage(msg);
							dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									sendGift(userId, receiveYyuid, boxGiftDesc.getlGiftId(), giftCount, script, UseHeziTicket);
								}
							});
							dialog.show();
						}else{
							DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "元宝和饭盒券数量不足，请充值", Toast.LENGTH_SHORT).show();
						}
					} else {
						sendGift(userId, receiveYyuid, boxGiftDesc.getlGiftId(), giftCount, postscript, UseHeziTicket);
					}
				}
			}
			}else{
				DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "数量为空或者非数字类型，请输入正确的数字", Toast.LENGTH_SHORT).show();
			}
		}
	}
   
	/**
	 * Shows a confirm dialog that sends on the positive button; the negative button and
	 * back-cancel both just dismiss it.
	 */
	protected void sendGiftAlertDialog(final UserId userId, final long recvYyuid, final long giftId, final int giftCount, final String postscript) {
		LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(this);
		builder.setTitle(R.string.label_notice).setMessage("确定送出礼物？").setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendGift(userId, recvYyuid, giftId, giftCount, postscript, UseHeziTicket);
			}
		}).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				builder.dismiss();
			}
		});
		builder.setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				builder.dismiss();
			}
		});
		builder.show();
	}
	// 调用接口送出礼物
	protected void sendGift(UserId userId, final long recvYyuid, long giftId, final int giftCount, final String postscript, int useHeziTicket) {
		// The request takes the receiver from the receiveYyuid field and the gift id from the
		// current boxGiftDesc. The recvYyuid parameter is used only for the simulated chat
		// message.
		showLoadingDialog();
		AppModel.getInstance().getYbStoreGiftModel().sendGiftToSomeone(userId, receiveYyuid, boxGiftDesc.getlGiftId(), giftCount, postscript, useHeziTicket, -1, new UICallback<SendGiftRsp>() {
			@Override
			public void onResponse(final int code, final SendGiftRsp rsp) {
				// The callback may arrive off the UI thread, so all view work is posted to the UI
				// thread.
				CallbackInUI.post(new Runnable() {
					@Override
					public void run() {
						hideLoadingDialog();
						if (code == 0) {
							// 播放礼物动画
							playGiftAnim(boxGiftDesc.lGiftId);
							//动画播放完毕后执行关闭操作
							LolBoxApplication.getHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(animIv!=null)animIv.setVisibility(View.GONE);
									if(rsp!=null&&!StringUtils.isEmpty(rsp.sMsg)){
										DuoWanToast.makeDuoWanSuccessToast(BoxGiftSendDialogActivity.this, rsp.sMsg, Toast.LENGTH_SHORT).show();
									}else{
										DuoWanToast.makeDuoWanSuccessToast(BoxGiftSendDialogActivity.this, "礼物发送成功", Toast.LENGTH_SHORT).show();
									}
									finish();
								}
							}, getTotalDuration(anim));
							//发送完礼物后,生成礼物消息，模拟发送到聊天列表中，展示
							GiftMessage giftMessage = MessageFactory.createGiftMessage(boxGiftDesc.sName, giftCount, boxGiftDesc.iAddCharm * giftCount, boxGiftDesc.iAddHeziTicket * giftCount, boxGiftDesc.iAddClosness * giftCount, boxGiftDesc.sIcon, postscript);
							// The simulated gift message carries each bonus already multiplied by
							// giftCount.
							ImClient.simulateSendSingleMessage(recvYyuid, giftMessage);
						    //发送完礼物消息1500毫秒后，生成送礼文字消息，模拟接收送成功消息，显示到聊天列表中
							TaskExecutor.uiHandler().postDelayed(new Runnable() {
								@Override
								public void run() {
									GiftNotifyMessage giftNotifyMessage = MessageFactory.createGiftNotifyMessage("'" + boxGiftDesc.sName + "'x" + giftCount + " 已成功送达");
									ModelManager.getInstance().get(MessageModel.class).simulateReceiveSingleMessage(receiveYyuid, null, giftNotifyMessage);
								}
							}, 1500);
						} else {
							// Error code -117 gets a fixed message; other failures prefer the
							// server's sMsg and fall back to a generic text.
							if (code == -117){
								DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "对方设置了限制，您暂时无法送礼物！", Toast.LENGTH_SHORT).show();
							}else if(rsp!=null&&!StringUtils.isEmpty(rsp.sMsg)){
								DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, rsp.sMsg, Toast.LENGTH_SHORT).show();
							}else{
								DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "礼物发送失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
	}
	// 请求礼物列表，用第一个礼物刷新界面
	protected void initGiftData() {
		// showLoadingView runs before the increment so it sees the counter at 0. Only network
		// answers decrement it, so an earlier cached answer does not hide the view.
		showLoadingView();
		mAtomicInteger.incrementAndGet();
		AppModel.getInstance().getYbStoreGiftModel().getGiftList(EGiftType.E_GIFT_TYPE_ACCOST, new UICallback2<ArrayList<GiftDesc>, DataFrom>() {
			@Override
			public void onResponse(final int code, final ArrayList<GiftDesc> rsp, final DataFrom dataFrom) {
				final ArrayList<BoxGiftDesc> boxGiftDescs = BoxGiftConvert.parese(rsp);
				CallbackInUI.post(new Runnable() {
					@Override
					public void run() {
						if (dataFrom == DataFrom.NET) {
							mAtomicInteger.decrementAndGet();
							hideLoadingView();
						}
						// A successful answer from cache or network replaces boxGiftDesc with the
						// first gift in the list. Only a failed network answer shows the error
						// toast.
						if (code == 0 && rsp != null) {
							if (boxGiftDescs != null && boxGiftDescs.size() > 0) {
								boxGiftDesc = boxGiftDescs.get(0);
								notifyDataChangeUI();
							}
						} else if (dataFrom == DataFrom.NET) {
							DuoWanToast.makeDuoWanErrorToast(BoxGiftSendDialogActivity.this, "网络不给力，数据刷新失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}
	//静态方法判断是否是数字
	public static boolean isNumeric(String str) {
		// "[0-9]*" matches the empty string, so isNumeric("") is true; signs, spaces and decimals
		// make it false.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}
	// 中文等字母算一个字，英文、数字和其他字符算半个
	public static float countWords(String s) {
		try {
			float larg = 0;
			if (s != null && s.length() > 0) {
				larg = 0;
				// ASCII digits and letters count 0.5, other letters such as CJK count 1, and
				// everything else counts 0.5; for example "ab中" gives 0.5 + 0.5 + 1 = 2.0.
				for (int i = s.length() - 1; i >= 0; i--) {
					char c = s.charAt(i);
					if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
						larg += 0.5;
					} else if (Character.isLetter(c)) {
						larg += 1;
					} else {
						larg += 0.5;
					}
				}
			}
			return larg;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	private CallbackHandler giftSendCallbackHandler = new CallbackHandler() {
		// Invoked by the event center for message 2 of YbStoreGiftModel; a null response leaves
		// the balance unchanged.
		@EventNotifyCenter.MessageHandler(message = 2)
		public void giftSendCallback(SendGiftRsp rsp) {
			if (rsp != null) {
				mAccountBalance = rsp.iAccountBalance;
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back on a visible loading view only hides that view; it does not close the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && loadingView != null && loadingView.getVisibility() == View.VISIBLE) {
			loadingView.setVisibility(View.GONE);
			return false;
		} else
			return super.onKeyUp(keyCode, event);
	}
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			System.out.println("BoxGiftSendDialogActivity.initData().new OnItemClickListener() {...}.onItemClick()");
			// The adapter records the position so it can keep the highlight, and the visible
			// children are restyled directly so the change shows at once.
			boxGiftCountAdapter.setCurrentClickPos(position);
			TextView clickTv = (TextView)view.findViewById(R.id.item_count_click_tv);
			TextView unClickTv = (TextView)view.findViewById(R.id.item_count_unclick_tv);
			TextView descTv = (TextView)view.findViewById(R.id.item_count_desc_tv);
			clickTv.setVisibility(View.VISIBLE);
			unClickTv.setVisibility(View.INVISIBLE);
			descTv.setVisibility(View.VISIBLE);
			for(int i=0; i< parent.getChildCount(); i++){
				View child = parent.getChildAt(i);
				if(child != view){
					child.findViewById(R.id.item_count_click_tv).setVisibility(View.INVISIBLE);
					child.findViewById(R.id.item_count_unclick_tv).setVisibility(View.VISIBLE);
					child.findViewById(R.id.item_count_desc_tv).setVisibility(View.INVISIBLE);
				}
 			}
			QTYDesc qtyDesc = (QTYDesc)parent.getItemAtPosition(position);
			if(mGiftSendCount_et!=null&&qtyDesc!=null){
				// Setting the text fires the text watcher, which recalculates cost and bonuses for
				// the chosen iQty.
				mGiftSendCount_et.setText(qtyDesc.iQty+"");
			}
			hideSoftInputFromWindow();
		}
	};

	 void playGiftAnim(long giftId){
		// Reuse is only possible after a previous successful build for the same gift id, since
		// this.giftId is assigned only at the end of the try block.
		if(null != this.giftId && this.giftId == giftId){
			if(anim != null && animIv != null){
				animIv.setVisibility(View.VISIBLE);
				anim.start(); 
				return;
			}
		}
		 String postUrl = ConversationModel.getAnimScale(metrics) + ".zip";
			String url = boxGiftDesc.sFlashUrl + postUrl;
			String animPath = ConversationModel.getAnimFilePath(url);
			File animFile = new File(animPath);
			// Without the cached zip, no animation plays and anim is left as it was.
			if (animFile == null || !animFile.exists()) {
				return;
			}
			ZipFile zipFile = null;
			InputStream json = null;
			BufferedReader reader = null;
			try {
				zipFile = new ZipFile(animFile, ZipFile.OPEN_READ);
				// The zip keeps a folder per scale, holding cfg.json with a total "duration" in
				// milliseconds and an "order" array of frame file names in that folder.
				ZipEntry configEntry = zipFile.getEntry(ConversationModel.getAnimScale(metrics) + File.separator + "cfg.json");
				json = zipFile.getInputStream(configEntry);
				reader = new BufferedReader(new InputStreamReader(json));

				List<String> order = new ArrayList<String>();
				long duration = 0;

				char[] cacheBuf = new char[128];
				int len = 0;
				StringBuilder sb = new StringBuilder("");
				while ((len = reader.read(cacheBuf)) != -1) {
					sb.append(cacheBuf, 0, len);
				}
				String configContent = sb.toString();
				JSONObject config = new JSONObject(configContent);
				if (config.has("duration")) {
					duration = config.getLong("duration");
				}
				if (config.has("order")) {
					JSONArray orderConfig = config.getJSONArray("order");
					for (int i = 0; i < orderConfig.length(); i++) {
						order.add(orderConfig.getString(i));
					}
				}
				anim = new AnimationDrawable();

				// Each frame gets an equal share, truncated to an int; for example duration 1200
				// over 12 frames gives 100 ms each. An empty order makes the long division throw
				// ArithmeticException, which the catch treats like a corrupt file.
				int durationForEach = (int) (duration / order.size());
				for (String orderEntry : order) {
					ZipEntry entry = zipFile.getEntry("" + ConversationModel.getAnimScale(metrics) + File.separator + orderEntry);
					InputStream open = zipFile.getInputStream(entry);
					Drawable d = Drawable.createFromStream(open, null);
					anim.addFrame(d, durationForEach);
				}
				// The overlay view is created and attached only once; later plays reuse it with
				// new frames.
				if (animIv == null) {
					animIv = new ImageView(BoxGiftSendDialogActivity.this);
				    this.attachToWindowRoot(animIv);
				}
				this.giftId = giftId;
				 animIv.setVisibility(View.VISIBLE);
				animIv.setImageDrawable(anim);
				// One-shot playback stops on the last frame, and sendGift finishes the screen
				// after getTotalDuration of these frames.
				anim.setOneShot(true);
				anim.start(); 
	
			} catch (Throwable e) {
				e.printStackTrace();
				// Exceptions delete the zip so the next loadGiftAnimation downloads it again,
				// while Errors leave the file in place.
				if (e instanceof Exception) {
					animFile.delete();// 删除坏动画
				}
			} finally {
				// Streams close in reverse order of opening; a failure while closing is only
				// printed.
				try {
					if (reader != null)
						reader.close();
					if (json != null)
						json.close();
					if (zipFile != null)
						zipFile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
	}
	 public void attachToRoot(final ImageView gifView){
		 // Adds the view over the activity's content FrameLayout, filling it and centered, with a
		 // translucent grey background; clicking it hides it.
		 FrameLayout frameLayout = (FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content);
		 FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT,Gravity.CENTER);
		 gifView.setBackgroundColor(Color.argb(0xa0, 0x33, 0x33, 0x33));
		 gifView.setScaleType(ScaleType.FIT_CENTER);
		 gifView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				gifView.setVisibility(View.GONE);
			}
		});
		 frameLayout.addView(gifView,lp);
	 }
	 public long getTotalDuration(AnimationDrawable anim){
		 // Sums per-frame durations; a null anim gives 0, and 12 frames of 100 ms give 1200.
		 long duration = 0;
		 if(anim!=null){
		 for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			 duration = duration + anim.getDuration(i);
		 }	 
		 }
		 return duration;
	 }
		public void attachToWindowRoot(final ImageView gifView){
		  try {
			  gifView.setBackgroundColor(Color.argb(0xa0, 0x33, 0x33, 0x33));
			  gifView.setScaleType(ScaleType.FIT_CENTER);
			  gifView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					gifView.setVisibility(View.GONE);
				}
			  });
			  // The overlay is a separate window of type TYPE_APPLICATION_ATTACHED_DIALOG filling
			  // the screen. TRANSLUCENT keeps the alpha of the grey background, and
			  // FLAG_NOT_TOUCH_MODAL lets touches outside the window go to windows behind it.
			  WindowManager.LayoutParams wl = new WindowManager.LayoutParams();  
		       //置于window界面中心
		       wl.gravity = Gravity.CENTER;  
		        //设置窗口位置大小  
		       wl.width = LayoutParams.FILL_PARENT;  
		       wl.height = LayoutParams.FILL_PARENT;  
		         
		       //设置背景图片透明  
		       wl.format = PixelFormat.TRANSLUCENT;  
		       wl.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;  
		       wl.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;  
               mWindowManager.addView(gifView, wl);  
		         
		  }catch (Exception e) {
				e.printStackTrace();
		  }
		 }
}
