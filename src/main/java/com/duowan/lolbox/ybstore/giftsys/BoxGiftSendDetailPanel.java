/*
 * Shows the details of one gift in an inflated panel, lets the user pick or type a quantity,
 * checks the balance and sends the gift, then plays a frame animation and adds local chat
 * messages. The constructor runs initView, initListener and initData in that order, and initData
 * reads everything from the parameter map, including the BoxGiftDesc that the cost text, quantity
 * list and animation all depend on. Quantity changes made through the list, the edit text or
 * initNotifyDataChangeUI all pass through the TextWatcher, which rescales the totals shown.
 * Sending goes through onClick, then the balance dialogs, then sendGift, whose callback plays the
 * animation that playGiftAnim builds from a downloaded zip.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.EGiftType;
import MDW.GiftDesc;
import MDW.QTYDesc;
import MDW.SendGiftRsp;
import MDW.UserId;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.HorizontalListView;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.ybstore.YbRechargeActivity;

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
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The host gets the view from getRootView and may forward back presses to onKeyUp; clicks on the
 * quantity row and the send button come back to onClick here.
 */
public class BoxGiftSendDetailPanel implements View.OnClickListener{
    private static final String TAG = BoxGiftSendDetailPanel.class.getSimpleName();
    private Context mContext;
    private Activity mActivity;
    private int id;
    
    private LinearLayout mGiftSend_ll;
    private ScrollView mGiftSend_sv;
    private LinearLayout mGiftSendContent_ll;
    private ImageView mGiftIcon_iv; 
    private TextView mGiftName;
    private TextView mGiftCost;
    private TextView mGiftDesc;
    private TextView mGiftAddCharm;
    private TextView mGiftAddClosness;
    private TextView mGiftAddTreasure;
    
    private LinearLayout mGiftSendCount_ll;
    private TextView mGiftSendCountTips_tv;
    private EditText mGiftSendCount_et;
    private Button mGiftSend_btn;
    
    private HorizontalListView boxGiftCountHlv;    
    private BoxGiftCountAdapter boxGiftCountAdapter;
    
    /**
     * The adapter is built on this same list, so refilling it with clear and addAll and then
     * calling notifyDataSetChanged keeps the list and the adapter in step.
     */
    private ArrayList<QTYDesc> vChooseQTY = new ArrayList<QTYDesc>();
    protected InputMethodManager mInputMethodManager;
    private long mReceiveYyuid;
    private BoxGiftDesc boxGiftDesc;
    /**
     * The yuanbao balance, the ticket count and the ticket-to-yuanbao rate are read from the
     * parameter map; a missing key leaves 0, and onClick compares gift costs against them.
     */
    private int mAccountBalance;
    private int mAvailableTicket;
    private double mExchangeYbRate;
    
    private int listSelection = 0;
    /**
     * Counts gift-list network loads still running: showLoadingView and hideLoadingView only
     * change the loading view while this is 0 or less.
     */
    private AtomicInteger mAtomicInteger = new AtomicInteger();
    private WindowManager mWindowManager;
    private boolean isOrientationLandscape;
    private View mRootView;
    private BoxLoadingDialog loadingDialog;
    
    private LoadingView loadingView;
    
    private String from = "GiftList";
    public static final String EXTRA_DATA = "Extra_Data";
    public static final String EXTRA_YB = "Extra_Yb";
    public static final String EXTRA_HEZITICKE = "Extra_Hezitick";
    public static final String EXTRA_HEZITICKE_CHANGE_RATE = "Extra_Heziticke_Change_Rate";
    public static final String EXTRA_FROM = "Extra_From";
    public static final String EXTRA_RECEIVE_YYUID = "Extra_receive_yyuid";
    public static final String EXTRA_MOM_ID = "Mom_Id";
    public static enum From {
        GiftList,
        Profile,
        VideoMoment,
    }

    /**
     * Time in milliseconds of the last toast shown by showToastDelayed, used to throttle it.
     */
    private long lastTime = 0;
    /**
     * Largest number of characters the quantity field keeps, so a typed quantity is at most 99999.
     */
    protected static final int COUNT_MAXLEN = 5;
    protected static final int MSG_MAXLEN = 40;
    /**
     * Value passed as the useHeziTicket argument of sendGiftToSomeone on every send path shown
     * here.
     */
    protected static final int UseHeziTicket = 1;
    /**
     * Stays -1 when the parameter map has no EXTRA_MOM_ID entry, and is passed along with every
     * send.
     */
    private long momId=-1;
    /**
     * anim, animIv and giftId cache the last built animation and its overlay, so playGiftAnim can
     * replay it for the same gift id without reading the zip again.
     */
    private AnimationDrawable anim;
    /**
     * Filled by loadGiftAnimation; playGiftAnim uses it again to build the same scale-based zip
     * path.
     */
    private DisplayMetrics metrics;
    private ImageView animIv;
    private Long giftId;

    public void setRewardGift(boolean isRewardGift) {
        this.isRewardGift = isRewardGift;
    }

    private boolean isRewardGift = false;

    private Map mParameter=new HashMap();
    /**
     * The map must hold a non-null BoxGiftDesc under EXTRA_DATA, because initData reads its
     * quantity list without a null check. The context should be an Activity, because
     * loadGiftAnimation calls mActivity.getWindowManager() and mActivity stays null otherwise.
     */
    public BoxGiftSendDetailPanel(Context context, int id, Map<String, Object>parameter){
        mContext = context;
        mParameter=parameter;
        this.id = id;
        if(mContext instanceof Activity){
            mActivity = (Activity)mContext;
        }
        // initView binds the views before initListener attaches listeners to them, and initData
        // runs last because it writes into those views and sets the list adapter.
        initView();
        initListener();
        initData();
    }
    
    public View getRootView(){
        return mRootView;
    }
    
    public int getAccountBalance() {
		return mAccountBalance;
	}

	public void setAccountBalance(int accountBalance) {
		this.mAccountBalance = accountBalance;
	}

    private void bindViews(){
        // Inflated with no parent; the host adds mRootView to its own layout through getRootView.
        View v = LayoutInflater.from(mContext).inflate(R.layout.box_ybstore_gift_panel_detail_layout, null);
        
        mGiftSend_ll = (LinearLayout)v.findViewById(R.id.box_ybstore_gift_send_ll);
        mGiftSend_sv = (ScrollView)v.findViewById(R.id.box_ybstore_gift_send_sv);
        mGiftSendContent_ll = (LinearLayout)v.findViewById(R.id.box_ybstore_gift_send_content_ll);
        mGiftIcon_iv = (ImageView)v.findViewById(R.id.box_ybstore_gift_icon);
        mGiftName =(TextView)v.findViewById(R.id.box_ybstore_gift_name);
        mGiftCost = (TextView)v.findViewById(R.id.box_ybstore_gift_cost);
        mGiftDesc = (TextView)v.findViewById(R.id.box_ybstore_gift_desc);
        mGiftAddClosness = (TextView)v.findViewById(R.id.box_ybstore_gift_addclosness);
        mGiftAddCharm = (TextView)v.findViewById(R.id.box_ybstore_gift_addcharm);
        mGiftAddTreasure = (TextView)v.findViewById(R.id.box_ybstore_gift_addtreasure);
        mGiftSendCount_ll =(LinearLayout)v.findViewById(R.id.box_ybstore_gift_send_count_ll);
        mGiftSendCountTips_tv =(TextView)v.findViewById(R.id.box_ybstore_gift_send_count_tips);
        mGiftSendCount_et =(EditText)v.findViewById(R.id.box_ybstore_gift_send_count_et);
        mGiftSend_btn =(Button)v.findViewById(R.id.box_ybstore_gift_send_btn);
        boxGiftCountHlv =(HorizontalListView)v.findViewById(R.id.box_ybstore_gift_giftcount_hlv);
        // The sending dialog is built once here and shown or dismissed around each send by
        // showLoadingDialog and hideLoadingDialog.
        loadingDialog = new BoxLoadingDialog(mActivity);
        loadingDialog.setMessage("正在发送礼物");
        
        mRootView = v;
    }
    
    protected void initView() {
        // The input manager must exist before inputSendCount and the listeners use it to hide or
        // show the keyboard.
        mInputMethodManager = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mWindowManager=(WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        bindViews();
        inputSendCount();
    }
    
    @SuppressWarnings("unchecked")
    protected void initData() {
    	// 来自送礼物列表
    	from = (String)mParameter.get(EXTRA_FROM);
    	// 获取点播对方的的yyuid
    	Long receiveYyuid = (Long)mParameter.get(EXTRA_RECEIVE_YYUID);
    	if(receiveYyuid!=null){
    		mReceiveYyuid = receiveYyuid;
    	}
    	
        // 个人账户的元宝余额
        Integer accountBalance  = (Integer)mParameter.get(EXTRA_YB);
        if(accountBalance!=null){
            mAccountBalance = accountBalance;
        }
        
        // 获取剩余饭盒券
        Integer availableTicket = (Integer)mParameter.get(EXTRA_HEZITICKE);
        if(availableTicket!=null){
        	mAvailableTicket = availableTicket;
        }
        
        // 饭盒券兑换元宝的比率
        Double hezitickeChangeRate = (Double)mParameter.get(EXTRA_HEZITICKE_CHANGE_RATE);
        if(hezitickeChangeRate!=null){
            mExchangeYbRate = hezitickeChangeRate;
        }
        
        Long momid  = (Long)mParameter.get(EXTRA_MOM_ID);
        if(momid!=null){
            momId = momid;
        }
        
        // Required: the lines below call methods on this object.
        boxGiftDesc = (BoxGiftDesc)mParameter.get(EXTRA_DATA);
        
        //预加载礼物动画
        loadGiftAnimation(boxGiftDesc);
        
        notifyDataChangeUI();
        
        // Appends without clearing, which is right only for this first fill;
        // initNotifyDataChangeUI clears the list before refilling it.
        vChooseQTY.addAll(boxGiftDesc.getvChooseQTY());
        // 添加数量选择
        boxGiftCountAdapter = new BoxGiftCountAdapter(mContext, vChooseQTY);
        boxGiftCountHlv.setAdapter(boxGiftCountAdapter);
        boxGiftCountHlv.setOnItemClickListener(onItemClickListener);
    }

	public BoxGiftDesc getBoxGiftDesc() {
		return this.boxGiftDesc;
	}

	public void setBoxGiftDesc(BoxGiftDesc boxGiftDesc){
		this.boxGiftDesc = boxGiftDesc;
	}
	
	/**
	 * Call this after setBoxGiftDesc to redraw the panel for the new gift: it preloads the
	 * animation, resets the texts, replaces the quantity list and selects its first entry.
	 */
	public void initNotifyDataChangeUI(){
		if(boxGiftDesc!=null) {
			//预加载礼物动画
			loadGiftAnimation(boxGiftDesc);
			
			notifyDataChangeUI();
			// 添加数量选择
			vChooseQTY.clear();
			vChooseQTY.addAll(boxGiftDesc.getvChooseQTY());
			boxGiftCountAdapter.notifyDataSetChanged();
			
			if(boxGiftCountAdapter!=null && boxGiftCountAdapter.getCount()>0) {
				boxGiftCountAdapter.setCurrentClickPos(0);
	            // 默认选中第一个数量
	            QTYDesc qtyDesc = (QTYDesc)boxGiftCountAdapter.getItem(0);
	            if(mGiftSendCount_et!=null && qtyDesc!=null){
	                // setText fires mCountTV_mTextWatcher, which scales the totals; for example
	                // iQty 10 with iCost 5 shows "50元宝".
	                mGiftSendCount_et.setText(""+qtyDesc.iQty);
	            }
			}
		}
	}
	
	/**
	 * 清空数量列表的选中状态
	 */
	public void clearGiftCountHlvItemClick() {
		if(boxGiftCountAdapter != null 
				&& boxGiftCountAdapter.getCurrentClickPos() >= 0) {
			if(boxGiftCountHlv != null) {
				for(int cn = 0; cn < boxGiftCountHlv.getChildCount(); cn ++) {
		            View tempView=boxGiftCountHlv.getChildAt(cn);
		            View clickIv = tempView.findViewById(R.id.item_count_click_tv);
		            View unclickIv = tempView.findViewById(R.id.item_count_unclick_tv);
		            View descTv = tempView.findViewById(R.id.item_count_desc_tv);
		            clickIv.setVisibility(View.INVISIBLE);
		            unclickIv.setVisibility(View.VISIBLE);
		            descTv.setVisibility(View.INVISIBLE);
				}
			}
			if(boxGiftCountAdapter != null) {
				boxGiftCountAdapter.setCurrentClickPos(-1);
			}
		}
	}
	
	 /**
     * 预加载礼物动画
     */
    private void loadGiftAnimation(BoxGiftDesc giftDesc){
        // The display metrics are read again on each call because the scale they give picks which
        // zip file is fetched.
        metrics = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if(boxGiftDesc!=null && !TextUtils.isEmpty(boxGiftDesc.sFlashUrl)){
        	// The file name is the scale from getAnimScale plus ".zip", appended to sFlashUrl;
        	// loadGiftAnim is only asked to download when the matching local file is missing.
        	String postUrl = ConversationModel.getAnimScale(metrics)+".zip";
            String url = boxGiftDesc.sFlashUrl+postUrl;
            String animPath = ConversationModel.getAnimFilePath(url);
            if(!TextUtils.isEmpty(animPath)) {
	            File animFile = new File(animPath);
	            // Empty branch: the zip is already on disk and nothing needs to be done.
	            if(animFile!=null && animFile.exists()){
	            }else{
	            	ConversationModel.loadGiftAnim(boxGiftDesc.sFlashUrl, metrics);
	            }
            }
        }
    }
	
    /**
     * Fills the panel with the values for one unit of the gift; later quantity changes go through
     * notifyDataChangeUIByCountChange instead.
     */
    private void notifyDataChangeUI(){
        if(boxGiftDesc!=null){
            mGiftName.setText(boxGiftDesc.getsName());
            mGiftCost.setText(boxGiftDesc.getsCost());
            mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", boxGiftDesc.getiAddClosness())));
            mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", boxGiftDesc.getiAddCharm())));
            // sDesc: 礼物描述 iAddTreasure 礼物获得的元宝 iAddHeziTicket  iAddHeziTicket获得饭盒券
            if(!TextUtils.isEmpty(boxGiftDesc.sDesc)){
                mGiftDesc.setVisibility(View.VISIBLE);
                mGiftDesc.setText(boxGiftDesc.sDesc);
            } else {
            	mGiftDesc.setVisibility(View.GONE);
            } 
            
            // 如果后台已经配置了sAddTreasure，则显示；如果没有sAddTreasure，检测到iAddTreasure或iAddHeziTicket>0，则显示
            if(!TextUtils.isEmpty(boxGiftDesc.sAddTreasure)){
            	mGiftAddTreasure.setVisibility(View.VISIBLE);
            	// 如果sAddTreasure不为空，则根据sAddTreasure和iAddTreasure或iAddHeziTicket>0，进行显示
            	String descHtml = parseDescString(boxGiftDesc.getsAddTreasure());
            	if(!TextUtils.isEmpty(descHtml)){
            		mGiftAddTreasure.setText(Html.fromHtml(descHtml));
            	} else {
            		if(boxGiftDesc.getiAddTreasure() > 0){
            			mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
            		} else  if(boxGiftDesc.getiAddHeziTicket() > 0) {
            			mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
            		}
            	}
            	
            	// The icon follows whichever amount is above zero, yuanbao first, and the line is
            	// hidden when both are 0, even if sAddTreasure was set.
            	if(boxGiftDesc.getiAddTreasure() > 0){
        			mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
        					mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_yb), null, null, null);
            	} else if(boxGiftDesc.getiAddHeziTicket() > 0) {
            		mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
        					mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket), null, null, null);
            	} else {
					mGiftAddTreasure.setVisibility(View.GONE);
				}
            } else {
            	// With no configured text, the yuanbao amount wins over the ticket amount; for
            	// example iAddTreasure 0 and iAddHeziTicket 5 show the ticket icon with "TA的饭盒券
            	// +5".
            	if(boxGiftDesc.getiAddTreasure() > 0){
            		mGiftAddTreasure.setVisibility(View.VISIBLE);
            		mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
        					mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_yb), null, null, null);
        			mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure())));
            	} else if(boxGiftDesc.getiAddHeziTicket() > 0) {
            		mGiftAddTreasure.setVisibility(View.VISIBLE);
            		mGiftAddTreasure.setCompoundDrawablesWithIntrinsicBounds(
        					mContext.getResources().getDrawable(R.drawable.icon_ybstore_gift_ticket), null, null, null);
            		mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket())));
            	} else {
            		mGiftAddTreasure.setVisibility(View.GONE);
            	}
            } 
            DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, mGiftIcon_iv);
        }
    }

    /**
     * 拼接Html
     */
    public String formHtmlString(String desc, int addCount){
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<font color=\"#999999\">"+ desc +"</font>");
        sBuffer.append("<font color=\"#333333\"> +"+ addCount +"</font>");
        return sBuffer.toString();
    }
    
    /**
     * 拼接Html 字符串
     * @param desc   sAddTreasure = "无敌 + 99"
     */
    public String parseDescString(String desc){
    	String html=null;
    	try{
	    	if(desc !=null&&desc.indexOf("+")>0){
	    		String []sp=desc.split("\\+");
	    		if(sp.length==2){
	    			html=formHtmlString(sp[0], Integer.valueOf(sp[1].trim()));
	    		}
	    	} 
    	}catch(Exception e){
    		e.printStackTrace();
    	}
        return html;
    }
    
    /**
     * 根据数值变化决定UI变化
     * @param count
     */
    private void notifyDataChangeUIByCountChange(int count){
        mGiftCost.setText((boxGiftDesc.getiCost() * count)+"元宝");
        mGiftAddClosness.setText(Html.fromHtml(formHtmlString("你们的亲密度", (boxGiftDesc.getiAddClosness() * count))));
        mGiftAddCharm.setText(Html.fromHtml(formHtmlString("TA的魅力", (boxGiftDesc.getiAddCharm() * count))));
        if(boxGiftDesc.getiAddTreasure() > 0) {
        	mGiftAddTreasure.setVisibility(View.VISIBLE);
        	mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的元宝", boxGiftDesc.getiAddTreasure() * count)));
        } else if(boxGiftDesc.getiAddHeziTicket() > 0) {
            mGiftAddTreasure.setVisibility(View.VISIBLE);
        	mGiftAddTreasure.setText(Html.fromHtml(formHtmlString("TA的饭盒券", boxGiftDesc.getiAddHeziTicket() * count)));
        } else {
        	mGiftAddTreasure.setVisibility(View.GONE);
        }
    }
    
    /**
     * Shows at most one toast every 5000 ms: a second call 3 seconds after the first is dropped,
     * and one 6 seconds later is shown.
     */
    private void showToastDelayed(String msg){
        long current = System.currentTimeMillis();
        if(current - lastTime > 5000){
            lastTime = current;
            DuoWanToast.makeDuoWanErrorToast(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
    
    protected void initListener() {
        mGiftSendCount_ll.setOnClickListener(this);
        mGiftSend_btn.setOnClickListener(this);
        mGiftSendCount_et.setOnClickListener(this);
        mGiftSendCount_et.addTextChangedListener(mCountTV_mTextWatcher);
        mGiftSendCount_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only hides the keyboard; returning false lets the edit text still run its
                // default handling of the action.
                if (actionId == EditorInfo.IME_ACTION_GO || actionId == EditorInfo.IME_ACTION_DONE) {
                    mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
                }
                return false;
            }
        });
        // A touch anywhere on the content area takes focus from the quantity field and hides the
        // keyboard; see onTouchListener.
        mGiftSendContent_ll.setOnTouchListener(onTouchListener);
    }
    
    /**
     * On touch down the field is switched to TYPE_NULL so tapping it brings up no keyboard; typing
     * only becomes possible after the quantity row is tapped, which sets TYPE_CLASS_NUMBER in
     * onClick. Returning false still lets the edit text and its click listener handle the touch.
     */
    private void inputSendCount(){
        mGiftSendCount_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下时不弹出软键盘
                    mGiftSendCount_et.setInputType(InputType.TYPE_NULL);
                    mGiftSendCount_et.clearFocus();
                    mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
                }
                return false;
            }
        });
    }
    
    /**
     * Show is called before the counter is raised and hide after it is lowered, so both find it at
     * 0 for a single load.
     */
    private void showLoadingView(){
        if(loadingView != null && mActivity.isFinishing() == false && mAtomicInteger.get()<=0){
            loadingView.setVisibility(View.VISIBLE);
        }
    }
    
    private void hideLoadingView(){
        if(loadingView!=null && mActivity.isFinishing() == false && mAtomicInteger.get()<=0){
            loadingView.setVisibility(View.GONE);
        }
    }
    
    /**
     * The button stays disabled until the send callback calls hideLoadingDialog, which blocks a
     * second send while one is running.
     */
    private void showLoadingDialog(){
    	mGiftSend_btn.setEnabled(false); // 发送的时候，不能点击
        if(loadingDialog!=null && mActivity.isFinishing() == false){
            loadingDialog.show();
        }
    }
    
    private void hideLoadingDialog(){
    	mGiftSend_btn.setEnabled(true); // 发送结束，恢复可点击
        if(loadingDialog!=null && mActivity.isFinishing() == false){
            loadingDialog.dismiss();
        }
    }
    
    private void hideSoftInputFromWindow(){
        if(mGiftSendCount_et!=null){
            mGiftSendCount_et.clearFocus();
            mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
        }
    }
    
    @Override
    public void onClick(View v) {
        // Switches to typing mode: the listed choice is cleared, the field becomes numeric and
        // takes focus, and the keyboard opens.
        if(v == mGiftSendCount_ll){
        	// 当整个礼物数量文本框输入区域时
            clearGiftCountHlvItemClick();
            Toast.makeText(mContext, "请手动输入礼物数量", Toast.LENGTH_SHORT).show();
            if(mGiftSendCount_et!=null){
                mGiftSendCount_et.setInputType(InputType.TYPE_CLASS_NUMBER);
                mGiftSendCount_et.requestFocus();
                mInputMethodManager.showSoftInput(mGiftSendCount_et, 0);
                if(mGiftSendCount_et.getText()!=null){
                    // Puts the cursor after the existing digits so new input is added at the end.
                    mGiftSendCount_et.setSelection(mGiftSendCount_et.getText().toString().length());
                } else {
                    mGiftSendCount_et.setSelection(0);
                }
            }
        } else if(v == mGiftSend_btn){
            // 发送 
            String countString = null;
            String postscript="";
            final UserId userId = ImClient.getUserId();
            if(mGiftSendCount_et.getText() !=null) {
            	countString = mGiftSendCount_et.getText().toString();
            }
            if(!StringUtils.isEmpty(countString) && isNumeric(countString)){
                if(userId!=null && userId.yyuid>0 && boxGiftDesc !=null){
                	final int giftCount =Integer.valueOf(countString);
                	if(giftCount<=0) {
                		DuoWanToast.makeDuoWanErrorToast(mContext, "数量应该大于0", Toast.LENGTH_SHORT).show();
                	} else {
                		// When yuanbao alone cannot cover the cost, tickets are converted at
                		// mExchangeYbRate. For example cost 10 times 3 is 30, balance 20, 50
                		// tickets at rate 0.2: 50*0.2+20 is 30, which is enough, so the confirm
                		// dialog appears. Anything above that opens the recharge dialog instead.
                		if((boxGiftDesc.getiCost() * giftCount) > mAccountBalance) {
                			// 判断剩余饭盒券是否可以支付该礼物
                			double banlance = mAvailableTicket * mExchangeYbRate + mAccountBalance;
                			if((boxGiftDesc.getiCost() * giftCount) <=  banlance){
                				String msg = "你的元宝余额不足购买。你饭盒券余额为%1$s,不足部分是不是用饭盒券余额购买？";
                				// %1$s is filled with the ticket count, which is an int.
                				msg = String.format(msg, mAvailableTicket);
                				// A final copy, so the dialog's anonymous listener can read it.
                				final String script =postscript;
                				final LolBoxDialog dialog = new LolBoxAlertDialog.Builder(mContext).create();
                				dialog.setMessage(msg);
                				dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 元宝不足，用饭盒券补足
										sendGift(userId, mReceiveYyuid, boxGiftDesc.getlGiftId(), giftCount, script, 
					    							UseHeziTicket, momId);
									}
								});
				                dialog.show();
                			} else {
                				getDialog();
                			}
                        } else {
                			// The yuanbao balance covers the full cost, so the gift is sent with
                			// no confirmation.
                			sendGift(userId, mReceiveYyuid, boxGiftDesc.getlGiftId(), giftCount, postscript, 
        							UseHeziTicket, momId);
                        }
                	}
                }
            } else {
                DuoWanToast.makeDuoWanErrorToast(mContext, "数量为空或者非数字类型，请输入正确的数字", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Shown when yuanbao and tickets together cannot pay; only a click reported with which equal
     * to 0 opens YbRechargeActivity and closes the dialog.
     */
    private void getDialog(){
    	BoxAlertDialog dialog = new BoxAlertDialog(mActivity);
    	dialog.setMessage("抱歉，你的元宝和饭盒券余额都不足支付，请先充值!");
    	dialog.setOkBtnText("去充值");
    	dialog.setOnClickListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(which == 0) {
					mActivity.startActivity(new Intent(mActivity, YbRechargeActivity.class));
					dialog.dismiss();
				}
			}
		});
    	dialog.show();
    }
    
    /**
     * Asks for confirmation and then calls sendGift; the cancel button and dismissing the dialog
     * both just close it.
     */
    protected void sendGiftAlertDialog(final UserId userId, final long recvYyuid, final long giftId,
    		final int giftCount,final String postscript) {
        final LolBoxAlertDialog.Builder builder = new LolBoxAlertDialog.Builder(mContext);
        builder.setTitle(R.string.label_notice).setMessage("确定送出礼物？")
                .setPositiveButton(R.string.label_sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                       sendGift(userId, recvYyuid, giftId, giftCount, postscript, 
    							UseHeziTicket, momId);
                    }
                }).setNegativeButton(R.string.label_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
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
     * 发送礼物
     * @param userId 本人Id
     * @param recvYyuid 接收礼物者Id
     * @param giftId 礼物Id
     * @param giftCount 礼物数量
     * @param postscript 留言
     * @param momId 送礼的附属id
     */
    protected void sendGift(final UserId userId, final long recvYyuid, final long giftId, final int giftCount, 
    		final String postscript,int useHeziTicket, long momId) {
    	showLoadingDialog();
        AppModel.getInstance().getYbStoreGiftModel().sendGiftToSomeone(userId, mReceiveYyuid, boxGiftDesc.getlGiftId(), 
        		giftCount, postscript, useHeziTicket, momId, new UICallback<SendGiftRsp>() {

            @Override
            public void onResponse(final int code, final SendGiftRsp rsp) {
                // The response is handled inside a Runnable passed to CallbackInUI.post, and that
                // Runnable is what updates the views and shows the toasts.
                CallbackInUI.post(new Runnable() {
                    @Override
                    public void run() {
                    	// Runs before the result is checked, so the button is enabled again after
                    	// both success and failure.
                    	hideLoadingDialog();
                        if(code == 0){
                        	//送礼动画
                        	playGiftAnim(boxGiftDesc.lGiftId);
                        	//送礼提示
                        	LolBoxApplication.getHandler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if(animIv!=null){
										animIv.setVisibility(View.GONE);
									}
									if(rsp!=null && !StringUtils.isEmpty(rsp.sMsg)){
										BoxToast.success(rsp.sMsg);
									}else{
										if(isRewardGift){
											BoxToast.success("打赏成功");
										}else{
											BoxToast.success("礼物发送成功");
										}
									}
								}
							}, getTotalDuration(anim));
                        	
                        	// Adds the sent gift to the local chat with the receiver: charm,
                        	// ticket and closeness amounts are each multiplied by the quantity,
                        	// and the postscript is passed along.
                        	GiftMessage giftMessage = MessageFactory.createGiftMessage(boxGiftDesc.sName, 
	                    			giftCount, boxGiftDesc.iAddCharm * giftCount, 
		                    		boxGiftDesc.iAddHeziTicket * giftCount, boxGiftDesc.iAddClosness * giftCount,
		                    		boxGiftDesc.sIcon, postscript);
	                    	ImClient.simulateSendSingleMessage(recvYyuid, giftMessage);
	                    	
	                    	// 1500 ms later, a notice such as "'<name>'x3 已成功送达" is added to the
	                    	// same conversation as if it had been received.
	                    	TaskExecutor.uiHandler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									GiftNotifyMessage giftNotifyMessage = MessageFactory.createGiftNotifyMessage("'" +
	                        				boxGiftDesc.sName+"'" + "x"+ giftCount+" 已成功送达");
									ModelManager.getInstance().get(MessageModel.class).simulateReceiveSingleMessage(
			        						mReceiveYyuid,
			        						null, giftNotifyMessage);	
								}
							}, 1500);
                        } else {
                        	// Code -117 gets its own message; other failures show the server's
                        	// sMsg when there is one, and a generic failure text otherwise.
                        	if(code == -117){
                        		DuoWanToast.makeDuoWanErrorToast(mContext, "对方设置了限制，您暂时无法送礼物！", Toast.LENGTH_SHORT).show();
                        	} else if(rsp!=null && !StringUtils.isEmpty(rsp.sMsg)) {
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
   
    /**
     * Loads the gift list and shows its first entry. The callback can be called with DataFrom.NET
     * and with other sources; only the NET call lowers the counter, hides the loading view and may
     * show the error toast.
     */
    protected void initGiftData() {
        showLoadingView();
        mAtomicInteger.incrementAndGet();
        AppModel.getInstance().getYbStoreGiftModel().getGiftList(EGiftType.E_GIFT_TYPE_ACCOST, 
        		new UICallback2<ArrayList<GiftDesc>, DataFrom>() {
			@Override
			public void onResponse(final int code, final ArrayList<GiftDesc> rsp,
					final DataFrom dataFrom) {
				// The conversion runs in the callback before the result is posted, so the Runnable
				// only reads finished data.
				final ArrayList<BoxGiftDesc> boxGiftDescs = BoxGiftConvert.parese(rsp);
				CallbackInUI.post(new Runnable() {
					@Override
					public void run() {
						if(dataFrom == DataFrom.NET){
							mAtomicInteger.decrementAndGet();
							hideLoadingView();
						}
						if(code == 0 && rsp != null) {
							if(boxGiftDescs!=null && boxGiftDescs.size()>0){
								boxGiftDesc = boxGiftDescs.get(0);
								notifyDataChangeUI();
							}
						} else {
							if(dataFrom == DataFrom.NET){
								DuoWanToast.makeDuoWanErrorToast(mContext, "网络不给力，数据刷新失败", Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		});
    }
    
    /**
     * Marks the tapped quantity as chosen by switching which of the three text views in its row
     * are visible, and sets the others back to unchosen. It then writes the quantity into the
     * field, which fires the TextWatcher to rescale the totals, and hides the keyboard.
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            System.out.println("BoxGiftSendDialogActivity.initData().new OnItemClickListener() {...}.onItemClick()");
            boxGiftCountAdapter.setCurrentClickPos(position);
            TextView clickIv =(TextView) view.findViewById(R.id.item_count_click_tv);
            TextView unclickIv =(TextView) view.findViewById(R.id.item_count_unclick_tv);
            TextView descTv =(TextView) view.findViewById(R.id.item_count_desc_tv);
            clickIv.setVisibility(View.VISIBLE);
            unclickIv.setVisibility(View.INVISIBLE);
            descTv.setVisibility(View.VISIBLE);
            
            //将其它区域的控件变为未选中状态
            for(int cn = 0; cn < parent.getChildCount(); cn ++) {
                View tempView=parent.getChildAt(cn);
                if(tempView != view) {
	                tempView.findViewById(R.id.item_count_click_tv).setVisibility(View.INVISIBLE);
	                tempView.findViewById(R.id.item_count_unclick_tv).setVisibility(View.VISIBLE);
	                tempView.findViewById(R.id.item_count_desc_tv).setVisibility(View.INVISIBLE);
                }
            }
            
            QTYDesc qtyDesc = (QTYDesc)parent.getItemAtPosition(position);
            if(mGiftSendCount_et!=null && qtyDesc !=null){
                mGiftSendCount_et.setText(""+qtyDesc.iQty);
            }

            // 隐藏键盘
            hideSoftInputFromWindow();
        }

    };

    /**
     * The pattern "[0-9]*" also matches the empty string, so callers check for empty text first;
     * "-1" and "1.5" return false.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 统计字数：数字、英文字母和符号算半个，其它文字算一个
     * 
     * @param str 输入的字符串
     * @return 字数
     */
    public static float countWords(String str) {
        try {
            float result = 0;
            if (str != null && str.length() > 0) {
                for (int i = str.length() - 1; i >= 0; i--) {
                    char strOld = str.charAt(i);// 逐个取出字符来判断
                    if ((strOld >= 48 && strOld <= 57) || (strOld >= 97 && strOld <= 122)
                            || (strOld >= 65 && strOld <= 90)) {// 如果是数字或英文字母
                        result = result + (float) (0.5);
                    } else if (Character.isLetter(strOld)) {// 如果是其它文字(如中文)
                        result = result + 1;
                    } else {// 如果是符号
                        result = result + (float) (0.5);
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    
    /**
     * Returns false after clearing focus and hiding the keyboard, so the touch still reaches the
     * views under it; it consumes the touch only when the field or the input manager is null.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
        	boolean returnValue = true;
            if(mGiftSendCount_et!=null && mInputMethodManager!=null) {
            	mGiftSendCount_et.clearFocus();
                mInputMethodManager.hideSoftInputFromWindow(mGiftSendCount_et.getWindowToken(), 0);
                returnValue = false;
            }  
            return returnValue;
        }
    };
    
	/**
	 * Watches the quantity field so that every change, typed or set by code, updates the totals.
	 */
	private TextWatcher mCountTV_mTextWatcher = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			try {
				Editable editable = mGiftSendCount_et.getText();
				if(editable != null){
					int len = editable.length();
					// Text longer than 5 characters is cut to its first 5, so "123456" becomes
					// "12345". The setText call runs this watcher again, and that nested run sees
					// 5 characters and updates the totals.
					if (len > COUNT_MAXLEN) {
						int selEndIndex = Selection.getSelectionEnd(editable);
						String newStr = editable.toString().substring(0,
								COUNT_MAXLEN);
						mGiftSendCount_et.setText(newStr);
						// Read again because setText replaced the text, and the cursor position is
						// clamped to the new length, so a cursor at 6 moves to 5.
						editable = mGiftSendCount_et.getText();
						int newLen = editable.length();
						if (selEndIndex > newLen) {
							selEndIndex = editable.length();
						}
						Selection.setSelection(editable, selEndIndex);
						showToastDelayed("亲，礼物数量超过上限哦！");
					}
					// Only non-empty digit strings update the totals; an empty field leaves the
					// last totals on screen.
					String countString = editable.toString();
					if(!StringUtils.isEmpty(countString) && isNumeric(countString)) {
						int giftCount =Integer.valueOf(countString);
						notifyDataChangeUIByCountChange(giftCount);
					} else if(StringUtils.isEmpty(countString) && !isNumeric(countString)){
						DuoWanToast.makeDuoWanErrorToast(mContext, "亲，只能输入数字哦！", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

	};

	/**
	 * On back, hides a visible loading view and returns false to report that; in every other case
	 * it returns true.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent keyEvent){
		boolean returnValue = true;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(loadingView!= null && loadingView.getVisibility() == View.VISIBLE){
				loadingView.setVisibility(View.GONE);
				returnValue = false;
			}
		}
		return returnValue;
	}
	/**
	  * 播放送礼动画
	  * @param xgiftId
	  */
	void playGiftAnim(long xgiftId){
		try {
		    if(giftId!=null&&giftId == xgiftId&&anim!=null&&animIv!=null){
		        animIv.setVisibility(View.VISIBLE);
		        anim.start();
		    } else{
		    	String postUrl = ConversationModel.getAnimScale(metrics)+".zip";
		        String url = boxGiftDesc.sFlashUrl+postUrl;
		        String animPath = ConversationModel.getAnimFilePath(url);
		        
		        if(TextUtils.isEmpty(animPath)){
		        	return;
		        }
		        
		        File animFile = new File(animPath);
		        if(animFile==null||!animFile.exists()){
		            return;
		        }
		        ZipFile zipFile = null;
		        InputStream is = null;
		        BufferedReader reader = null;
		        try {
		            zipFile = new ZipFile(animFile, ZipFile.OPEN_READ);
		            ZipEntry animCfgEntry = zipFile.getEntry(ConversationModel.getAnimScale(metrics)+File.separator+"cfg.json");
		            is = zipFile.getInputStream(animCfgEntry);
		            reader = new BufferedReader(new InputStreamReader(is)); 
		            List<String> animOrders = new ArrayList<String>();
		            long duration = 0;
		            char[] buffer = new char[128];
		            int len = 0;
		            StringBuilder sb = new StringBuilder("");
		            // Reads the whole config entry into one string in 128-character chunks before
		            // it is parsed as JSON.
		            while ((len = reader.read(buffer)) != -1) {
		                sb.append(buffer, 0, len);
		            }
		            String animCfg = sb.toString();
		            JSONObject animCfgObj = new JSONObject(animCfg);
		            if(animCfgObj.has("duration")){
		                duration = animCfgObj.getLong("duration");
		            }
		            if(animCfgObj.has("order")){
		                JSONArray orderArray = animCfgObj.getJSONArray("order");
		                for(int i=0;i<orderArray.length();i++){
		                    String order = orderArray.getString(i);
		                    animOrders.add(order);
		                }
		            }
		            // A new AnimationDrawable replaces the cached one, and its frames are decoded
		            // one by one from the same open zip file.
		            anim = new AnimationDrawable();
		            int eachDuration = (int)(duration / animOrders.size());
		            for (String imgName : animOrders) {
		                ZipEntry giftImgEntry = zipFile.getEntry(""+ConversationModel.getAnimScale(metrics)+File.separator+imgName);
		                Drawable drawable = Drawable.createFromStream(zipFile.getInputStream(giftImgEntry), null);
		                anim.addFrame(drawable, eachDuration);
		            }
		
		            // The overlay view is created and attached once, then reused for every later
		            // animation.
		            if(animIv==null){
		                animIv = new ImageView(mContext);
		                attachToRoot(animIv);
		            }
		            // Recorded only after the build succeeded, so a failed build is never taken
		            // for a cached one.
		            giftId = xgiftId;
		            animIv.setVisibility(View.VISIBLE);
		            animIv.setImageDrawable(anim);
		            anim.setOneShot(true);
		            anim.start();
		        } catch (Throwable e) {
		            e.printStackTrace();
		            if(e instanceof Exception){
		                animFile.delete();
		            }
		        } finally {
		            // The reader, the stream and the zip are closed in that order, each only if it
		            // was opened, and a failure while closing is only printed.
		            try {
		                if(reader!=null){
		                    reader.close();
		                }
		                if(is!=null){
		                    is.close();
		                }
		                if(zipFile!=null){
		                    zipFile.close();
		                }
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
		        }
		    }
		}catch(Throwable e) {
			throw e;
		}
	}

	public void attachToRoot(final ImageView view) {
        // The content container is cast to FrameLayout so FrameLayout.LayoutParams can fill it and
        // center the image.
        FrameLayout rootView = (FrameLayout)mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
        // The half-transparent gray overlay covers the whole content area. A tap on it hides the
        // animation.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        // An alpha of 160 out of 255 with a dark grey, so the screen behind stays partly visible.
        view.setBackgroundColor(Color.argb(160, 0x33, 0x33, 0x33));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER); 
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.GONE);
            }
        });
        rootView.addView(view, lp);
    }

	/**
	 * Adds up the frame durations, for example 20 frames of 100 ms give 2000 ms; a null animation
	 * gives 0.
	 */
	public long getTotalDuration(AnimationDrawable anim){
        long num = 0;
        if(anim!=null){
            for (int i = 0; i < anim.getNumberOfFrames(); i++) {
                num += anim.getDuration(i);
            }
        }
        return num;
    }
    /**
     * Adds the overlay as its own full-screen translucent window through WindowManager instead of
     * to the content view. FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to the
     * windows behind, and any exception from addView is caught and printed.
     */
    public void attachToWindowRoot(final ImageView view) {
    	try{
	        view.setBackgroundColor(Color.argb(160, 0x33, 0x33, 0x33));
	        view.setScaleType(ImageView.ScaleType.FIT_CENTER); 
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
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
}
