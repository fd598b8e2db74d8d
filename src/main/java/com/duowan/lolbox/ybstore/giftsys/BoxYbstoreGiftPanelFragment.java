/*
 * Shows up to eight gifts in two rows of four slots and, when a slot is tapped, plays view
 * animations that slide the rows apart to reveal a row of small detail icons and an embedded send
 * panel for the chosen gift. Gift data and balances arrive in the arguments either as a
 * BoxGiftPanelParam or as a keyed HashMap; initExtraData reads whichever is present and splits the
 * list into a top and a bottom row. On the first view creation, a single throwaway item is laid
 * out and measured, and its text heights decide how far to shrink the icons before the real grid
 * is built. Open state lives in isDoorOpen and lastOpenPosition, and the clickable flags of grid
 * items and detail icons are switched together on every open and close. Open and close events go
 * out on the EventBus, and a registered callback handler refreshes the balance after a gift is
 * sent.
 */
package com.duowan.lolbox.ybstore.giftsys;

import MDW.SendGiftRsp;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxRoundedImageView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxLoadingDialog;
import com.duowan.lolbox.event.BoxGiftPanelIndicaterEvent;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.YbStoreGiftModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DensityUtil;
import com.duowan.lolbox.video.StringUtils;
import com.duowan.lolbox.view.ArrowView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One listener object serves every grid item, detail icon and the charge text, plus touches on the
 * two detail strips, so onClick and onTouch tell the views apart by identity or by id.
 */
public class BoxYbstoreGiftPanelFragment extends Fragment implements
		View.OnClickListener,View.OnTouchListener {

	/**
	 * Keys for the map given to newInstance(HashMap); initExtraData casts each value to a fixed
	 * type (Long for the yyuid and mom id, Integer for balance and tickets, Double for the rate,
	 * String for the source, ArrayList for the gifts), so a differently boxed value throws
	 * ClassCastException. The same keys also build the map handed to BoxGiftSendDetailPanel.
	 */
	public static final String EXTRA_FROM = "Extra_From";
	/**
	 * Arguments key for a whole BoxGiftPanelParam; when it is present, initContentView reads it
	 * instead of the map.
	 */
	public static final String EXTRA_PARAM = "Extra_Param";
	public static final String EXTRA_PARAM_MAP = "Extra_Param_Map";
	public static final String EXTRA_RECEIVE_YYUID = "Extra_receive_yyuid";
	public static final String EXTRA_YB = "Extra_Yb";
	public static final String EXTRA_HEZITICKE = "Extra_Hezitick";
	public static final String EXTRA_HEZITICKE_CHANGE_RATE = "Extra_Heziticke_Change_Rate";
	public static final String EXTRA_DATA = "Extra_Data";
	public static final String EXTRA_MOM_ID = "Mom_Id";
	/** 最大的赠言长度 */
	protected static final int MSG_MAXLEN = 40;
	/** 最大的数量长度 */
	protected static final int COUNT_MAXLEN = 5;
	/** 1:代表使用盒子券 */
	protected static final int UseHeziTicket = 1;
	/**
	 * Detail icons, one per column; index i mirrors gift i of the top or bottom list and is bound
	 * in initContentHeadAndFootView.
	 */
	BoxRoundedImageView[] giftDetailHeaderIvs = new BoxRoundedImageView[4];
	BoxRoundedImageView[] giftDetailFooterIvs = new BoxRoundedImageView[4];
	/**
	 * Grid item views by column; each carries a ViewHolder tag whose position is that index.
	 */
	View[] giftTopItems = new View[4];
	View[] giftBottomItems = new View[4];
	
	/**
	 * Ids given to the grid items so onClick can tell top-row from bottom-row taps; each array
	 * runs parallel to its view array, and onClick checks exactly indices 0 to 3.
	 */
	int[] giftTopItemIds=new int[]{R.id.top_item0,R.id.top_item1,R.id.top_item2,R.id.top_item3};
	int[] giftBottomItemIds=new int[]{R.id.bottom_item0,R.id.bottom_item1,R.id.bottom_item2,R.id.bottom_item3};
	/**
	 * Ids of the four header icons inside giftDetailHeadRL; toggleImageViewClick compares a
	 * clicked view's id with these to find the selected one.
	 */
	int[] giftDeatailHeaderImgIvIds=new int[]{
			R.id.box_gift_detail_head_im0,R.id.box_gift_detail_head_im1,
			R.id.box_gift_detail_head_im2,R.id.box_gift_detail_head_im3
	};
	
	int[] giftDeatailFooterImgIvIds=new int[]{
			R.id.box_gift_detail_footer_im0,R.id.box_gift_detail_footer_im1,
			R.id.box_gift_detail_footer_im2,R.id.box_gift_detail_footer_im3
	};
	
	/**
	 * Milliseconds for the open and close animations: each part runs aminDuration after a delay of
	 * aminStartOff, so a slide ends 520 ms after it starts.
	 */
	int aminDuration=500;
	int aminStartOff=20;
	LinearLayout giftGridTopLL;
	LinearLayout giftGridBottomLL;
	LinearLayout giftGridLL;
	RelativeLayout giftGridHeadLL;
	LinearLayout giftDetailLL;
	RelativeLayout giftDetailHeadRL;
	RelativeLayout giftDetailFootRL;
	TextView giftDetailValueTv;
	TextView giftChargeTv;
	private int columnNum = 4;
	private ArrayList<BoxGiftDesc> mBoxGiftDescs = new ArrayList<BoxGiftDesc>();
	private ArrayList<BoxGiftDesc> mTopBoxGiftDescs = new ArrayList<BoxGiftDesc>();
	private ArrayList<BoxGiftDesc> mBottomBoxGiftDescs = new ArrayList<BoxGiftDesc>();
	/**
	 * Balance, tickets, receiver id and exchange rate come from the param object or the map; the
	 * balance is later overwritten by the gift-send callback.
	 */
	private int mAccountBalance;
	private Activity mActivity;
	private Context mContext;
	/**
	 * Built once from the first gift; later selections reuse it through setBoxGiftDesc and
	 * initNotifyDataChangeUI.
	 */
	private BoxGiftSendDetailPanel boxGiftSendDetailPanel;
	private BoxGiftDesc boxGiftDesc;
	View giftDetailContentView;
	/**
	 * Stays GiftList unless the map path runs, which assigns whatever EXTRA_FROM holds, null when
	 * the key is absent.
	 */
	private String from = From.GiftList.name();
	/**
	 * -1 means no moment id; only the map path sets it.
	 */
	private long momId = -1;
	private BoxLoadingDialog loadingDialog;
	/**
	 * Arrows under the selected detail icon; setArrow moves them by changing their leftMargin.
	 */
	ArrowView topArrowView;
	ArrowView bottomArrowView;
	private long mReceiveYyuid;
	private int mAvailableTicket;
	private double mExchangeYbRate;
	private BoxGiftPanelParam mBoxGiftPanelParam;
	private boolean isRewardGift = false;

	/**
	 * Becomes true when onCreateView returns, which can be before the real grid exists, because on
	 * first creation the grid waits for the measuring item's layout callback.
	 */
	private boolean isInitFinish = false;
	
	/** 是否只有一次执行TYPE计算代码 */
	private boolean isOnceExeCode = true;
	/** 是否需要重新计算 */
	private boolean isReCalculate = false;
	/**
	 * 计算类型<br>
	 * 1 为计算nameTV<br>
	 * 2 为计算costTV <br>
	 */
	private int calculateType = 0;

	public void setRewardGift(boolean isRewardGift) {
		this.isRewardGift = isRewardGift;
	}

	/**
	 * The raw map read from the arguments, kept after initExtraData is done with it.
	 */
	private Map mParameter = new HashMap();
	/**
	 * The map goes into the Bundle as a Serializable, so its values must be serializable when the
	 * fragment's state is saved.
	 */
	public static BoxYbstoreGiftPanelFragment newInstance(HashMap parameter) {
		BoxYbstoreGiftPanelFragment fg = new BoxYbstoreGiftPanelFragment();
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_PARAM_MAP, parameter);
		fg.setArguments(args);
		return fg;
	}

	/**
	 * Param-object variant; initContentView finds EXTRA_PARAM and reads the gift list and balances
	 * from this object.
	 */
	public static BoxYbstoreGiftPanelFragment newInstance(
			BoxGiftPanelParam boxGiftPanelParam) {
		BoxYbstoreGiftPanelFragment fg = new BoxYbstoreGiftPanelFragment();
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_PARAM, boxGiftPanelParam);
		fg.setArguments(args);
		return fg;
	}

	/**
	 * 设置礼物面板的必要参数
	 * @param panelParam
	 */
	public void setBoxGiftPanelParam(BoxGiftPanelParam panelParam) {
		// Writes into getArguments() directly, so the fragment must have been made by a
		// newInstance method; the next initExtraData then reads this param. Only the balance label
		// refreshes here, and the grid keeps its gifts until initContentView runs again.
		mBoxGiftPanelParam = panelParam;
		if (mBoxGiftPanelParam != null) {
			getArguments().putSerializable(EXTRA_PARAM, mBoxGiftPanelParam);
			mAccountBalance = mBoxGiftPanelParam.accountBalance;
			mAccountBalance = mBoxGiftPanelParam.accountBalance;
			mAvailableTicket = mBoxGiftPanelParam.availableTicket;
			mReceiveYyuid = mBoxGiftPanelParam.receiveYyuid;
			mExchangeYbRate = mBoxGiftPanelParam.exchangeYbRate;
			if (giftDetailValueTv != null) {
				//更新元宝余额
				giftDetailValueTv.setText(mAccountBalance+"元宝");
			}
		}
	}

	private int screenWidth;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept both as Context and, when possible, as Activity; initScreen needs the Activity for
		// the screen width, on which every icon size depends.
		mContext = getActivity();
		if (mContext instanceof Activity) {
			mActivity = (Activity) mContext;
		}
		initScreen(mContext);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the add in onCreateView, so balance updates stop once the view is gone.
		EventNotifyCenter.remove(giftSendCallbackHandler);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's own layout params are dropped and the
		// container supplies them.
		View view = inflater.inflate(R.layout.box_ybstore_gift_panel_layout,
				null);
		giftGridTopLL = (LinearLayout) view.findViewById(R.id.box_gift_grid_top_ll);
		giftGridBottomLL = (LinearLayout) view.findViewById(R.id.box_gift_grid_bottom_ll);
		giftDetailHeadRL = (RelativeLayout) view.findViewById(R.id.box_gift_detail_head_rl);
		giftDetailFootRL = (RelativeLayout) view.findViewById(R.id.box_gift_detail_footer_rl);
		giftGridLL = (LinearLayout) view.findViewById(R.id.box_gift_grid_ll);
		giftGridHeadLL = (RelativeLayout) view.findViewById(R.id.box_gift_grid_head_ll);
		giftDetailLL = (LinearLayout) view.findViewById(R.id.box_gift_detail_ll);
		giftDetailValueTv = (TextView) view.findViewById(R.id.box_gift_grid_head_value_tv);
		giftChargeTv = (TextView) view.findViewById(R.id.box_gift_grid_head_charge_tv);
		topArrowView = (ArrowView) view.findViewById(R.id.box_gift_detail_head_arrow);
		bottomArrowView = (ArrowView) view.findViewById(R.id.box_gift_detail_footer_arrow);
		// Only the header arrow is set to point upward; the footer arrow is left as it is.
		topArrowView.setTopArrow(true);
		
		// Touching either detail strip closes an open panel, see onTouch.
		giftDetailHeadRL.setOnTouchListener(this);
		giftDetailFootRL.setOnTouchListener(this);
		//计算临时子项类型，为了避免在每个子项计算而重复计算
		if (isOnceExeCode ) {
			preCalculateItemSize();
		}else {
			initContentView();
		}
		isInitFinish = true;
		// Registered per view and removed in onDestroyView, so each view instance holds one
		// registration.
		EventNotifyCenter.add(YbStoreGiftModel.class, giftSendCallbackHandler);
		return view;
	}

	/**
	 * 初始化礼物面板的网格、列表、赠送面板视图
	 */
	public void initContentView(){
		// Order matters: the grid and detail icon views must exist before initExtraData fills the
		// lists and initPanelData writes gifts into both sets of views.
		initGridItemView();
		initContentHeadAndFootView();
		// True selects the param-object path, false the map path.
		initExtraData(getArguments().getSerializable(EXTRA_PARAM) != null);
		// The first gift seeds the send panel; with an empty list no send panel is created.
		if (mBoxGiftDescs.size() > 0 && mBoxGiftDescs.get(0)!=null ) {
			this.boxGiftDesc = mBoxGiftDescs.get(0);
			initBoxGiftSendDetailPanel(this.boxGiftDesc);
		}
		initPanelData();
	}
	
	protected void initExtraData(boolean isExtraParam) {
		// All three lists are cleared first, so a repeat call replaces the gifts rather than
		// appending.
		mBoxGiftDescs.clear();
		mTopBoxGiftDescs.clear();
		mBottomBoxGiftDescs.clear();
		Bundle bundle = getArguments();
		if (isExtraParam) {
			// The param's list must be non-null here, since ArrayList.addAll throws on null.
			mBoxGiftPanelParam = (BoxGiftPanelParam) bundle.getSerializable(EXTRA_PARAM);
			mAccountBalance = mBoxGiftPanelParam.accountBalance;
			mAvailableTicket = mBoxGiftPanelParam.availableTicket;
			mReceiveYyuid = mBoxGiftPanelParam.receiveYyuid;
			mExchangeYbRate = mBoxGiftPanelParam.exchangeYbRate;
			ArrayList<BoxGiftDesc> boxGiftDescs = mBoxGiftPanelParam.list;
			mBoxGiftDescs.addAll(boxGiftDescs);
		}else {
			// Each value is applied only when present, so a missing entry keeps the field's
			// earlier value; EXTRA_DATA is required, since addAll rejects null.
			mParameter = (Map) bundle.getSerializable(EXTRA_PARAM_MAP);
			from = (String) mParameter.get(EXTRA_FROM);
			Long receiveYyuid = (Long) mParameter.get(EXTRA_RECEIVE_YYUID);
			if (null != receiveYyuid) {
				mReceiveYyuid = receiveYyuid;
			}
			Integer accountBalance = (Integer) mParameter.get(EXTRA_YB);
			if (null != accountBalance) {
				mAccountBalance = accountBalance;
			}
			Integer availableTicket = (Integer) mParameter.get(EXTRA_HEZITICKE);
			if (null != availableTicket) {
				mAvailableTicket = availableTicket;
			}
			Double hezitickeChangeRate = (Double) mParameter.get(EXTRA_HEZITICKE_CHANGE_RATE);
			if (null != hezitickeChangeRate) {
				mExchangeYbRate = hezitickeChangeRate;
			}
			Long momid = (Long) mParameter.get(EXTRA_MOM_ID);
			if (null != momid) {
				momId = momid;
			}
			ArrayList<BoxGiftDesc> boxGiftDescs = (ArrayList<BoxGiftDesc>) mParameter.get(EXTRA_DATA);
			mBoxGiftDescs.addAll(boxGiftDescs);
		}
		// Rows of four: up to four gifts fill only the top row; five to eight put the first four
		// on top and the rest below; from the ninth on, gifts are not shown. Six gifts, for
		// example, give top = indices 0 to 3 and bottom = 4 and 5, while mBoxGiftDescs still holds
		// all six.
		if (mBoxGiftDescs.size()>0 && mBoxGiftDescs.size()<=4) {
			mTopBoxGiftDescs.addAll(mBoxGiftDescs.subList(0, mBoxGiftDescs.size()));
		}else if (mBoxGiftDescs.size()>4 && mBoxGiftDescs.size()<=8) {
			mTopBoxGiftDescs.addAll(mBoxGiftDescs.subList(0,4));
			mBottomBoxGiftDescs.addAll(mBoxGiftDescs.subList(4,mBoxGiftDescs.size()));
		}else if( mBoxGiftDescs.size()>8 ){
			mTopBoxGiftDescs.addAll(mBoxGiftDescs.subList(0,4));
			mBottomBoxGiftDescs.addAll(mBoxGiftDescs.subList(4,8));
		}
		// Needs onCreateView to have bound giftDetailValueTv.
		giftDetailValueTv.setText(mAccountBalance+"元宝");
	}
	/**
	 * Packs the gift with the current balance, tickets, rate and receiver into a map under the
	 * same EXTRA_ keys and builds the send panel from it.
	 */
	private void initBoxGiftSendDetailPanel(BoxGiftDesc boxGiftDesc) {
		if (boxGiftDesc != null) {
			HashMap<String,Object> parameter = new HashMap<String,Object>();
			parameter.put(EXTRA_DATA,boxGiftDesc);
			parameter.put(EXTRA_RECEIVE_YYUID,mReceiveYyuid);
			parameter.put(EXTRA_YB,mAccountBalance);
			parameter.put(EXTRA_HEZITICKE, mAvailableTicket);
			parameter.put(EXTRA_HEZITICKE_CHANGE_RATE, mExchangeYbRate);
			// The send panel is always told it comes from the gift list, whatever the field from
			// holds.
			parameter.put(EXTRA_FROM,BoxGiftSendDetailPanel.From.GiftList.name());
			boxGiftSendDetailPanel = new BoxGiftSendDetailPanel(mContext,0, parameter);
			giftDetailContentView = boxGiftSendDetailPanel.getRootView();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.height=DensityUtil.dip2px(mActivity, 240);
			// Index 1 puts the panel right after the first child of giftDetailLL, with a fixed
			// height of 240 dp converted to pixels.
			giftDetailLL.addView(giftDetailContentView, 1,lp);
		}
	}

	/**
	 * 预初始化礼物面板的网格项，用来计算图标里的宽、高
	 * 
	 * <p><b>注意：这里在上层父控件没调用setVisible(true)前是获取不到View所占的面积的</b>
	 */
	private void preCalculateItemSize() {
		// Pixel heights of 10 sp and 9 sp, the limits checked against the measured name and cost
		// text.
		final int nameTvSpHeight = DensityUtil.sp2px(mContext,10);
		final int costTvSpHeight= DensityUtil.sp2px(mContext,9);
		int itemLOrRMargins = DensityUtil.dip2px(mContext, 5);
		// A throwaway item, set up like a real one, used only for measuring its text.
		final View view=inflaterGridItemView();
		ViewTreeObserver vvto = view.getViewTreeObserver();
        // Runs after a layout pass that includes the item, when its text views have real measured
        // heights.
        vvto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
            public void onGlobalLayout() {
            	// Remove the listener first so the measuring and the real grid setup run only
            	// once. Layout passes triggered by adding the real items would otherwise fire this
            	// again. Once the item is attached the listener sits on the window's observer, so it
            	// is removed from that one: a detached item would hand out a new, empty observer.
            	if(Build.VERSION.SDK_INT>=16){
            		mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            	}else{
            		mActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            	}
            	// An item whose page was replaced (a second reply before the first layout) leaves
            	// the new page to its own item.
            	if (view.getParent() != giftGridTopLL) {
            		return;
            	}
            	
            	TextView nameTv=(TextView) view.findViewById(R.id.box_ybstore_gift_name);
            	TextView costTv=(TextView) view.findViewById(R.id.box_ybstore_gift_cost);
            	// A name height from 0 to nameTvSpHeight gives calculateType 1; otherwise a cost
            	// height from 0 to costTvSpHeight gives 2; if neither holds, isReCalculate stays
            	// false and icons keep full size. With nameTvSpHeight at 30 px, a name measured at
            	// 28 px picks type 1, while one at 40 px moves on to the cost check.
            	if ((nameTv != null && (nameTv.getMeasuredHeight() >= 0 && nameTv.getMeasuredHeight() <= nameTvSpHeight))
            			|| (costTv != null && (costTv.getMeasuredHeight() >= 0 && costTv.getMeasuredHeight() <= costTvSpHeight))) {
            		isReCalculate = true;
            		if ( (nameTv != null && (nameTv.getMeasuredHeight() >= 0 && nameTv.getMeasuredHeight() <= nameTvSpHeight)) ) {
            			calculateType = 1;
            		}else if( (nameTv == null||(nameTv.getMeasuredHeight() < 0 || nameTv.getMeasuredHeight() > nameTvSpHeight))  )
            			if ( (costTv!= null && (costTv.getMeasuredHeight() >= 0 && costTv.getMeasuredHeight() <= costTvSpHeight))) {
            				calculateType = 2;
						}
				}
            	// Removed before initContentView adds the four real items to the same row.
            	giftGridTopLL.removeView(view);//计算完后，移除临时视图
            	initContentView();
            	// Cleared only after the grid is built, so a later view recreation skips the
            	// measuring step.
            	isOnceExeCode = false;
            }
        });

		// Equal weight and 5 dp side margins, as each real grid item gets, so the measurement
		// matches a real item.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.weight = 1;
		lp.setMargins(itemLOrRMargins, 0, itemLOrRMargins, 0);
		//重新计算宽高
		ImageView iconIv = (ImageView) view.findViewById(R.id.box_ybstore_gift_icon);
		RelativeLayout.LayoutParams iconIvRLP = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
		if (iconIvRLP != null) {
			// Square icon sized to a quarter of the screen after four items' side margins: at
			// screenWidth 1080 with 15 px margins, (1080 - 120) / 4 = 240 px. The cast requires
			// the icon's parent in the item layout to be a RelativeLayout.
			iconIvRLP.width = (screenWidth-itemLOrRMargins*2*4)/4;
			iconIvRLP.height = iconIvRLP.width;
		}
		// Adding the item to giftGridTopLL brings on the layout pass that fires the callback
		// above.
		giftGridTopLL.addView(view, lp);
	}
	/**
	 * 初始化礼物面板的网格项
	 */
	private void initGridItemView() {
		// Same limits as in preCalculateItemSize; the two must stay in step, since the subtraction
		// below uses them.
		final int nameTvSpHeight = DensityUtil.sp2px(mContext,10);
		final int costTvSpHeight= DensityUtil.sp2px(mContext,9);
		
		int itemLOrRMargins = DensityUtil.dip2px(mContext, 5);
		//初始化网格项定义
		for (int i=0;i<giftTopItemIds.length;i++) {
			ViewHolder holder = new ViewHolder();
			View view=inflaterGridItemView();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.setMargins(itemLOrRMargins, 0, itemLOrRMargins, 0);
			ImageView iconIv = (ImageView) view.findViewById(R.id.box_ybstore_gift_icon);
			TextView descTv = (TextView) view.findViewById(R.id.box_ybstore_gift_desc);
			TextView nameTv = (TextView) view.findViewById(R.id.box_ybstore_gift_name);
			TextView costTv= (TextView) view.findViewById(R.id.box_ybstore_gift_cost);
			holder.iconIV = iconIv;
			holder.descTV = descTv;
			holder.nameTV = nameTv;
			holder.costTV = costTv;
			holder.position=i;
			view.setTag(holder);
			
			RelativeLayout.LayoutParams iconIvRLP = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
			if (iconIvRLP != null) {
				iconIvRLP.width = (screenWidth-itemLOrRMargins*2*4)/4;
				// Shrinks the square icon by the text the measurement found short: type 1 takes
				// off both limits, type 2 only the cost one. With a 240 px base and limits of 30
				// px and 27 px, type 1 gives 183 px and type 2 gives 213 px.
				if (isReCalculate) {
					if (calculateType == 1) {
						iconIvRLP.width -= (nameTvSpHeight+costTvSpHeight);
					}else if (calculateType == 2) {
						iconIvRLP.width -= costTvSpHeight;
					}else {
						iconIvRLP.width = (int) Math.ceil((screenWidth-itemLOrRMargins*2*4)/5);
					}
				}
				iconIvRLP.height = iconIvRLP.width;
			}
			// onClick matches this id against giftTopItemIds to recognise a top-row tap.
			view.setId(giftTopItemIds[i]);
			view.setOnClickListener(this);
			giftTopItems[i]=view;
			giftGridTopLL.addView(view, lp);
			
		}
		
		// Bottom row, built the same way; holder positions restart at 0, so a position alone does
		// not tell which row it belongs to.
		for (int i=0;i<giftBottomItemIds.length;i++) {
			ViewHolder holder = new ViewHolder();
			View view=inflaterGridItemView();
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.weight = 1;
			lp.setMargins(itemLOrRMargins, 0, itemLOrRMargins, 0);
			ImageView iconIv = (ImageView) view.findViewById(R.id.box_ybstore_gift_icon);
			TextView descTv = (TextView) view.findViewById(R.id.box_ybstore_gift_desc);
			TextView nameTv = (TextView) view.findViewById(R.id.box_ybstore_gift_name);
			TextView costTv= (TextView) view.findViewById(R.id.box_ybstore_gift_cost);
			holder.iconIV = iconIv;
			holder.descTV = descTv;
			holder.nameTV = nameTv;
			holder.costTV = costTv;
			holder.position=i;
			view.setTag(holder);
			
			RelativeLayout.LayoutParams iconIvRLP = (RelativeLayout.LayoutParams) iconIv.getLayoutParams();
			if (iconIvRLP != null) {
				iconIvRLP.width = (screenWidth-itemLOrRMargins*2*4)/4;
				if (isReCalculate) {
					if (calculateType == 1) {
						iconIvRLP.width -= (nameTvSpHeight+costTvSpHeight);
					}else if (calculateType == 2) {
						iconIvRLP.width -= costTvSpHeight;
					}else {
						iconIvRLP.width = (int) Math.ceil((screenWidth-itemLOrRMargins*2*4)/5);
					}
				}
				iconIvRLP.height = iconIvRLP.width;
			}
			view.setId(giftBottomItemIds[i]);
			view.setOnClickListener(this);
			giftBottomItems[i]=view;
			giftGridBottomLL.addView(view, lp);
			
		}
	
		
	}

	/** 初始化网格项的头部和尾部 */
	private void initContentHeadAndFootView() {
		
		// Header icons get a ViewHolder with only iconIV and position, which onClick uses to pick
		// the gift from mTopBoxGiftDescs.
		for (int i=0;i<giftDeatailHeaderImgIvIds.length;i++) {
			ViewHolder holder = new ViewHolder();
			BoxRoundedImageView iconIv = (BoxRoundedImageView)giftDetailHeadRL.findViewById(giftDeatailHeaderImgIvIds[i]);
			holder.iconIV = iconIv;
			holder.position=i;
			giftDetailHeaderIvs[i]=iconIv;
			giftDetailHeaderIvs[i].setOnClickListener(this);
			giftDetailHeaderIvs[i].setTag(holder);
		}
		// Footer icons map to mBottomBoxGiftDescs the same way.
		for (int i=0;i<giftDeatailFooterImgIvIds.length;i++) {
			ViewHolder holder = new ViewHolder();
			BoxRoundedImageView iconIv = (BoxRoundedImageView)giftDetailFootRL.findViewById(giftDeatailFooterImgIvIds[i]);
			holder.iconIV = iconIv;
			holder.position=i;
			giftDetailFooterIvs[i]=iconIv;
			giftDetailFooterIvs[i].setOnClickListener(this);
			giftDetailFooterIvs[i].setTag(holder);
		}
		// The charge text shares onClick; chargeTvClickable turns it off while the panel opens.
		giftChargeTv.setOnClickListener(this);
	}

	/** 初始化礼物面板的数据 */
	private void initPanelData() {
		// Slot i shows gift i of its row, or turns INVISIBLE when the row has fewer gifts;
		// INVISIBLE keeps the slot's space, so the remaining items keep their quarter width. The
		// matching detail icon is hidden too, and the animations and toggleImageViewClick act only
		// on visible views.
		int topListSize = mTopBoxGiftDescs.size();
		for (int i = 0; i < giftTopItems.length; i++) {
			if (i < topListSize) {
				BoxGiftDesc boxGiftDesc = mTopBoxGiftDescs.get(i);
				ViewHolder holder = (ViewHolder)giftTopItems[i].getTag();
				if (!StringUtils.isEmpty(boxGiftDesc.getsDesc())) {
					holder.descTV.setVisibility(View.GONE);//设置隐藏：描述；
					holder.descTV.setText(boxGiftDesc.getsDesc());
				} else {
					holder.descTV.setVisibility(View.GONE);
				}
				holder.nameTV.setText(boxGiftDesc.getsName());
				holder.costTV.setText(boxGiftDesc.getsCost());
				// With a null icon URL, neither the grid icon nor its detail icon is handed to the
				// image loader.
				if (boxGiftDesc.sIcon != null) {
					DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, holder.iconIV);
					DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, giftDetailHeaderIvs[i]);
				}
			} else {
				giftTopItems[i].setVisibility(View.INVISIBLE);
				giftDetailHeaderIvs[i].setVisibility(View.INVISIBLE);
			}
		}
		// Same filling for the bottom row, whose detail icons are the footer ones.
		int bottomListSize = mBottomBoxGiftDescs.size();
		for (int i = 0; i < giftBottomItems.length; i++) {
			if (i < bottomListSize) {
				BoxGiftDesc boxGiftDesc = mBottomBoxGiftDescs.get(i);
				ViewHolder holder = (ViewHolder)giftBottomItems[i].getTag();
				if (!StringUtils.isEmpty(boxGiftDesc.getsDesc())) {
					holder.descTV.setVisibility(View.GONE);//设置隐藏：描述；
					holder.descTV.setText(boxGiftDesc.getsDesc());
				} else {
					holder.descTV.setVisibility(View.GONE);
				}
				holder.nameTV.setText(boxGiftDesc.getsName());
				holder.costTV.setText(boxGiftDesc.getsCost());
				if (boxGiftDesc.sIcon != null) {
					DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, holder.iconIV);
					DWImageloader.getInstance().displayImage(boxGiftDesc.sIcon, giftDetailFooterIvs[i]);
				}
			} else {
				giftBottomItems[i].setVisibility(View.INVISIBLE);
				giftDetailFooterIvs[i].setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 礼物面板的打开动画 */
	private void openDoor() {
		// Marked open when the animation starts, not when it ends, so closeGiftGridPanel can
		// reverse it midway.
		isDoorOpen=true;
		AnimationSet top_anim = new AnimationSet(true);
		// The top row slides up by 75% of its own height while fading out, and fill-after keeps
		// that end state drawn. View animations move only the drawing, not the touch area, which
		// is why grid clicks are switched off separately in onClick.
		TranslateAnimation top_translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -0.75f);
		top_translate.setDuration(aminDuration);
		// The open listener sits on the top translation only, so its start callback fires once per
		// opening.
		top_translate.setAnimationListener(onOpenAnimationListener);
		top_anim.addAnimation(top_translate);
		top_anim.setStartOffset(aminStartOff);
		top_anim.setFillAfter(true);
		AlphaAnimation topAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
		topAlphaAnim.setDuration(aminDuration);
		topAlphaAnim.setStartOffset(aminStartOff);
		topAlphaAnim.setFillAfter(true);
		top_anim.addAnimation(topAlphaAnim);
		giftGridTopLL.startAnimation(top_anim);
		
		AnimationSet bottom_anim = new AnimationSet(true);
		// Mirror of the top row: the bottom row slides down 75% and fades out.
		TranslateAnimation bottom_translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.75f);
		bottom_translate.setDuration(aminDuration);
		bottom_anim.addAnimation(bottom_translate);
		AlphaAnimation bottomAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
		bottomAlphaAnim.setDuration(aminDuration);
		bottom_anim.addAnimation(bottomAlphaAnim);
		bottom_anim.setStartOffset(aminStartOff);
		bottom_anim.setFillAfter(true);//保持动画的结束状态
		giftGridBottomLL.startAnimation(bottom_anim);
		
		
		// Each visible item shrinks to half size around its own centre; one Animation instance is
		// shared by all of them.
		ScaleAnimation imgIvScaleAnim = new ScaleAnimation(1.0f,0.5f,1.0f,0.5f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		imgIvScaleAnim.setDuration(aminDuration);
		imgIvScaleAnim.setStartOffset(aminStartOff);
		imgIvScaleAnim.setFillAfter(true);
		
		for (int i = 0; i < giftTopItems.length; i++) {
			if (giftTopItems[i].getVisibility()==View.VISIBLE) {
				giftTopItems[i].startAnimation(imgIvScaleAnim);
			}
		}
		for (int i = 0; i < giftBottomItems.length; i++) {
			if (giftBottomItems[i].getVisibility()==View.VISIBLE) {
				giftBottomItems[i].startAnimation(imgIvScaleAnim);
			}
		}
		
		// The grid header fades later and faster, a 220 ms delay and a 300 ms run, ending at 520
		// ms together with the rows.
		AlphaAnimation giftGridHeadAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
		giftGridHeadAlphaAnim.setDuration(300);
		giftGridHeadAlphaAnim.setStartOffset(220);
		giftGridHeadAlphaAnim.setFillAfter(true);
		giftGridHeadLL.startAnimation(giftGridHeadAlphaAnim);
		
		// The footer strip is VISIBLE only after a bottom-row tap; the header strip gets no fade
		// here.
		if (giftDetailFootRL.getVisibility() == View.VISIBLE) {
			//让尾部礼物面板稍后就显示
			AlphaAnimation detailTailAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
			detailTailAlphaAnim.setDuration(300);
			detailTailAlphaAnim.setStartOffset(220);
			detailTailAlphaAnim.setFillAfter(true);
			giftDetailFootRL.startAnimation(detailTailAlphaAnim);
		}
	}
	
	// 上层父控件调用setVisibleHint(boolean)才回调
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Hiding the page closes an open panel first, so it comes back closed.
		if (!isVisibleToUser) {
			closeGiftGridPanel();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	/**
	 * At the start of opening, the charge text is disabled and OPEN is posted on the EventBus.
	 */
	private Animation.AnimationListener onOpenAnimationListener = new Animation.AnimationListener (){

		@Override
		public void onAnimationStart(Animation animation) {
			chargeTvClickable(false);
			setGiftPanelIndicater(true);
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
		}
		
	};
	
	/**
	 * Fires when the bottom row's close translation ends: the charge text is enabled again and
	 * CLOSE is posted.
	 */
	private Animation.AnimationListener onCloseAnimationListener = new Animation.AnimationListener () {
		
		@Override
		public void onAnimationStart(Animation animation) {
		}
		
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
		
		@Override
		public void onAnimationEnd(Animation animation) {
			chargeTvClickable(true);
			setGiftPanelIndicater(false);
		}
	};

	/** 礼物面板关闭的动画 */
	private void closeDoor() {
		// Reverse of openDoor: the rows slide back from their 75% offsets and fade in, items grow
		// from half to full size, and the header fades in over the full duration.
		isDoorOpen=false;
		AnimationSet top_anim = new AnimationSet(true);
		TranslateAnimation top_translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, -0.75f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		top_translate.setDuration(aminDuration);
		top_anim.addAnimation(top_translate);
		top_anim.setStartOffset(aminStartOff);
		top_anim.setFillAfter(true);
		AlphaAnimation topAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
		topAlphaAnim.setDuration(aminDuration);
		topAlphaAnim.setStartOffset(aminStartOff);
		topAlphaAnim.setFillAfter(true);
		top_anim.addAnimation(topAlphaAnim);
		giftGridTopLL.startAnimation(top_anim);
		
		AnimationSet bottom_anim = new AnimationSet(true);
		TranslateAnimation bottom_translate = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 0.75f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		bottom_translate.setDuration(aminDuration);
		// Here the listener is on the bottom translation, while openDoor listens on the top one.
		bottom_translate.setAnimationListener(onCloseAnimationListener);
		bottom_anim.addAnimation(bottom_translate);
		bottom_anim.setStartOffset(aminStartOff);
		bottom_anim.setFillAfter(true);
		AlphaAnimation bottomAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
		bottomAlphaAnim.setDuration(aminDuration);
		bottom_anim.addAnimation(bottomAlphaAnim);
		giftGridBottomLL.startAnimation(bottom_anim);
		
		ScaleAnimation imgIvScaleAnim = new ScaleAnimation(0.5f,1.0f,0.5f,1.0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		imgIvScaleAnim.setDuration(aminDuration);
		imgIvScaleAnim.setStartOffset(aminStartOff);
		imgIvScaleAnim.setFillAfter(true);
		
		for (int i = 0; i < giftTopItems.length; i++) {
			if (giftTopItems[i].getVisibility()==View.VISIBLE) {
				giftTopItems[i].startAnimation(imgIvScaleAnim);
			}
		}
		for (int i = 0; i < giftBottomItems.length; i++) {
			if (giftBottomItems[i].getVisibility()==View.VISIBLE) {
				giftBottomItems[i].startAnimation(imgIvScaleAnim);
			}
		}
		
		AlphaAnimation giftGridHeadAlphaAnim = new AlphaAnimation(0.0f, 1.0f);
		giftGridHeadAlphaAnim.setDuration(aminDuration);
		giftGridHeadAlphaAnim.setStartOffset(aminStartOff);
		giftGridHeadAlphaAnim.setFillAfter(true);
		giftGridHeadLL.startAnimation(giftGridHeadAlphaAnim);
		
		// The footer strip fades out with the same 220 ms delay and 300 ms run used to fade it in.
		if (giftDetailFootRL.getVisibility() == View.VISIBLE) {
			AlphaAnimation detailTailAlphaAnim = new AlphaAnimation(1.0f, 0.0f);
			detailTailAlphaAnim.setDuration(300);
			detailTailAlphaAnim.setStartOffset(220);
			detailTailAlphaAnim.setFillAfter(true);
			giftDetailFootRL.startAnimation(detailTailAlphaAnim);
		}
		
	}

	/**
	 * Switches all eight grid items, hidden ones included.
	 */
	private void gridIvClickable(boolean enClick) {
		for (int i = 0; i < giftTopItems.length; i++) {
			giftTopItems[i].setClickable(enClick);
		}
		for (int i = 0; i < giftBottomItems.length; i++) {
			giftBottomItems[i].setClickable(enClick);
		}
	}

	private void detailTopIvClickable(boolean enClick) {
		for (int i = 0; i < giftDetailHeaderIvs.length; i++) {
			giftDetailHeaderIvs[i].setClickable(enClick);
		}
	}

	private void detailBottomIvClickable(boolean enClick) {
		for (int i = 0; i < giftDetailFooterIvs.length; i++) {
			giftDetailFooterIvs[i].setClickable(enClick);
		}
	}

	/**
	 * Uses the enabled state, and a disabled view does not fire its click listener.
	 */
	private void chargeTvClickable(boolean enClick) {
		giftChargeTv.setEnabled(enClick);
	}

	/**
	 * New item from the grid item layout, inflated without a parent; callers supply the layout
	 * params when adding it.
	 */
	private View inflaterGridItemView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.box_ybstore_gift_panel_grid_item,null);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Detail icons are matched by identity and checked first; grid items and the charge text
		// are matched by id.
		if (v == giftDetailHeaderIvs[0]
				|| v == giftDetailHeaderIvs[1]
				|| v == giftDetailHeaderIvs[2]
				|| v == giftDetailHeaderIvs[3]) {
			System.out.println("WhatsDoorTopAndBottom.onClick()");
			ViewHolder holder = (ViewHolder)v.getTag();
			if (holder != null) {
				// Tapping the icon already selected closes the panel and gives clicks back to the
				// grid; tapping another keeps the panel open and swaps the gift in the send panel.
				// After opening top item 2, header icon 2 closes the panel, while header icon 0
				// switches to gift 0.
				if(this.lastOpenPosition==holder.position){
					closeDoor();
					detailTopIvClickable(false);
					detailBottomIvClickable(false);
					gridIvClickable(true);
				}else {
					toggleImageViewClick(v.getId(),true);
					this.lastOpenPosition = holder.position;
					// position indexes mTopBoxGiftDescs, the row these icons mirror.
					BoxGiftDesc boxGiftDesc = mTopBoxGiftDescs.get(holder.position);
					if (boxGiftDesc != null) {
						boxGiftSendDetailPanel.setBoxGiftDesc(boxGiftDesc);
						boxGiftSendDetailPanel.initNotifyDataChangeUI();
					}
				}
			}
		} else if (v == giftDetailFooterIvs[0]
				|| v == giftDetailFooterIvs[1]
				|| v == giftDetailFooterIvs[2]
				|| v == giftDetailFooterIvs[3]) {
			System.out.println("WhatsDoorTopAndBottom.onClick()");
			ViewHolder holder = (ViewHolder)v.getTag();
			if (holder != null) {
				if(this.lastOpenPosition==holder.position){
					closeDoor();
					detailTopIvClickable(false);
					detailBottomIvClickable(false);
					gridIvClickable(true);
				}else{
					toggleImageViewClick(v.getId(),false);
					this.lastOpenPosition = holder.position;
					BoxGiftDesc boxGiftDesc = mBottomBoxGiftDescs.get(holder.position);
					if (boxGiftDesc != null) {
						boxGiftSendDetailPanel.setBoxGiftDesc(boxGiftDesc);
						boxGiftSendDetailPanel.initNotifyDataChangeUI();
					}
				}
			}
		} else if (v.getId() == giftTopItemIds[0]
				|| v.getId() == giftTopItemIds[1]
				|| v.getId() == giftTopItemIds[2]
				|| v.getId() == giftTopItemIds[3]) {
			System.out.println("WhatsDoorTopAndBottom.onClick()");
			// A top-row tap shows only the header strip; the footer is GONE, so openDoor does not
			// fade it in.
			giftDetailHeadRL.setVisibility(View.VISIBLE);
			giftDetailFootRL.setVisibility(View.GONE);
			openDoor();
			// Grid item clicks are turned off while the panel is open, and the shown detail icons
			// stay clickable. Only closeGiftGridPanel and the close branches turn grid clicks back on.
			detailTopIvClickable(true);
			detailBottomIvClickable(false);
			gridIvClickable(false);
			ViewHolder holder = (ViewHolder)v.getTag();
			if (holder != null) {
				// Shared by both rows; only one strip is shown at a time, so it always refers to
				// the visible row.
				this.lastOpenPosition = holder.position;
				BoxGiftDesc boxGiftDesc = mTopBoxGiftDescs.get(holder.position);
				if ( boxGiftDesc != null) {
					boxGiftSendDetailPanel.setBoxGiftDesc(boxGiftDesc);
					boxGiftSendDetailPanel.initNotifyDataChangeUI();
				}
				// Highlights the header icon in the tapped item's column and moves the arrow under
				// it.
				if (giftDetailHeaderIvs[holder.position]!= null) {
					toggleImageViewClick(giftDetailHeaderIvs[holder.position].getId(),true);
				}
			}
		} else if (v.getId() == giftBottomItemIds[0]
				|| v.getId() == giftBottomItemIds[1]
				|| v.getId() == giftBottomItemIds[2]
				|| v.getId() == giftBottomItemIds[3]) {
			// Bottom-row tap: the same steps with the footer strip, the bottom list and the footer
			// icons.
			giftDetailHeadRL.setVisibility(View.GONE);
			giftDetailFootRL.setVisibility(View.VISIBLE);
			openDoor();
			detailBottomIvClickable(true);
			detailTopIvClickable(false);
			gridIvClickable(false);
			ViewHolder holder = (ViewHolder)v.getTag();
			if (holder != null) {
				this.lastOpenPosition = holder.position;
				BoxGiftDesc boxGiftDesc = mBottomBoxGiftDescs.get(holder.position);
				if (boxGiftDesc!= null) {
					boxGiftSendDetailPanel.setBoxGiftDesc(boxGiftDesc);
					boxGiftSendDetailPanel.initNotifyDataChangeUI();
				}
				if (giftDetailFooterIvs[holder.position] != null) {
					toggleImageViewClick(giftDetailFooterIvs[holder.position].getId(),false);
				}
			}
		} else if (v.getId() == giftChargeTv.getId()) {
			// Logs an analytics event before opening the recharge screen.
			MobclickAgent.onEvent(mActivity, "me_ybstore_click");
			ActivityNavigationUtil.toYuanbaoRechargeActivity(mActivity);
		}
	}

	/**
	 * Column of the gift shown in the send panel, 0 to 3; 0 before any tap.
	 */
	private int lastOpenPosition=0;
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// A touch on either detail strip starts a close; returning false leaves the event
		// unconsumed, so normal handling continues.
		if (v == giftDetailFootRL || giftDetailHeadRL == v ) {
			closeGiftGridPanel();
		}
		return false;
	}

	/**
	 * screenWidth stays 0 when the context is not an Activity, and the icon width formula then
	 * gives a negative value.
	 */
	private void initScreen(Context context) {
		if (context instanceof Activity) {
			Activity activty = (Activity)context;
			DisplayMetrics dm = new DisplayMetrics();
			activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
			screenWidth = dm.widthPixels;
		}
	}
	
	/**
	 * Marks one visible detail icon of the chosen row as selected, with full opacity, the arrow
	 * and a border; the other visible icons get half opacity and a clear border. An id matching
	 * none of them dims every visible icon.
	 */
	private void toggleImageViewClick(int vid,boolean isHeaderIvs){
		if (isHeaderIvs) {//头部
			// From API 11 the float View.setAlpha is used (1 and 0.5); below it, ImageView's 0 to
			// 255 setAlpha, where 255 is opaque and 128 about half.
			if (Build.VERSION.SDK_INT >= 11) {
				for (int i = 0; i < giftDeatailHeaderImgIvIds.length; i++) {
					if (giftDetailHeaderIvs[i].getVisibility() == View.VISIBLE) {
						if(vid==giftDeatailHeaderImgIvIds[i]){
							giftDetailHeaderIvs[i].setAlpha(1f);
							setArrow(giftDetailHeaderIvs[i],true);
							setDetailHeadAndFootIvBorder(giftDetailHeaderIvs[i], true);
						}else{
							giftDetailHeaderIvs[i].setAlpha(0.5f);
							setDetailHeadAndFootIvBorder(giftDetailHeaderIvs[i], false);
						}
					}
				}
			}else{
				for (int i = 0; i < giftDeatailHeaderImgIvIds.length; i++) {
					if (giftDetailHeaderIvs[i].getVisibility() == View.VISIBLE) {
						if(vid==giftDeatailHeaderImgIvIds[i]){
							giftDetailHeaderIvs[i].setAlpha(255);
							setArrow(giftDetailHeaderIvs[i],true);
							setDetailHeadAndFootIvBorder(giftDetailHeaderIvs[i], true);
						}else{
							giftDetailHeaderIvs[i].setAlpha(128);
							setDetailHeadAndFootIvBorder(giftDetailHeaderIvs[i], false);
						}
					}
				}
			}
		}else {//底部
			if (Build.VERSION.SDK_INT >= 11) {
				for (int i = 0; i < giftDeatailFooterImgIvIds.length; i++) {
					if (giftDetailFooterIvs[i].getVisibility() == View.VISIBLE) {
						if(vid==giftDeatailFooterImgIvIds[i]){
							giftDetailFooterIvs[i].setAlpha(1f);
							setArrow(giftDetailFooterIvs[i],false);
							setDetailHeadAndFootIvBorder(giftDetailFooterIvs[i], true);
						}else{
							giftDetailFooterIvs[i].setAlpha(0.5f);
							setDetailHeadAndFootIvBorder(giftDetailFooterIvs[i], false);
						}
					}
				}
			}else {
				for (int i = 0; i < giftDeatailFooterImgIvIds.length; i++) {
					if (giftDetailFooterIvs[i].getVisibility() == View.VISIBLE) {
						if(vid==giftDeatailFooterImgIvIds[i]){
							giftDetailFooterIvs[i].setAlpha(255);
							setArrow(giftDetailFooterIvs[i],false);
							setDetailHeadAndFootIvBorder(giftDetailFooterIvs[i], true);
						}else{
							giftDetailFooterIvs[i].setAlpha(128);
							setDetailHeadAndFootIvBorder(giftDetailFooterIvs[i], false);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Centres the arrow on the icon: leftMargin = icon x + icon width / 2 - arrow width / 2, for
	 * example 300 + 60 - 20 = 340. The x is a screen coordinate, so it lines up when the arrow's
	 * parent starts at the screen's left edge.
	 */
	public void setArrow(View indicatePosView, boolean isTop) {
		int[] loc=new int[2];
		indicatePosView.getLocationOnScreen(loc);
		// Zero or negative coordinates mean the icon has no position yet, as right after the panel
		// opens, so the work waits for the next layout; an icon whose left edge is exactly at x 0
		// also goes that way.
		if (loc[0]>0 && loc[1]>0) {
			if (isTop) {
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topArrowView
						.getLayoutParams();
				int marginLeft=loc[0]+indicatePosView.getWidth()/2 - topArrowView.getWidth()/2;
				rlp.leftMargin = marginLeft;
				topArrowView.setLayoutParams(rlp);
			} else {
				RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottomArrowView
						.getLayoutParams();
				int marginLeft=loc[0]+indicatePosView.getWidth()/2 - bottomArrowView.getWidth()/2;
				rlp.leftMargin =marginLeft; 
				bottomArrowView.setLayoutParams(rlp);
			}
		}else {
			preInitViewSetArrow(indicatePosView,isTop);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void preInitViewSetArrow(final View indicatePosView,final boolean isTop) {
		// The listener goes on the decor view's observer, removes itself on the first layout pass,
		// then computes the same margin without checking the coordinates.
		ViewTreeObserver vto = mActivity.getWindow().getDecorView().getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT>=16){
					mActivity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}else{
					mActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				
				int[] loc=new int[2];
				indicatePosView.getLocationOnScreen(loc);
				if (isTop) {
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) topArrowView
							.getLayoutParams();
					int marginLeft=loc[0]+indicatePosView.getWidth()/2 - topArrowView.getWidth()/2;
					rlp.leftMargin = marginLeft;
					topArrowView.setLayoutParams(rlp);
				} else {
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) bottomArrowView
							.getLayoutParams();
					int marginLeft=loc[0]+indicatePosView.getWidth()/2 - bottomArrowView.getWidth()/2;
					rlp.leftMargin =marginLeft; 
					bottomArrowView.setLayoutParams(rlp);
				}
			}
		});
	}
	
	/**
	 * 设置 BoxRoundedImageView 控件的边框厚度和颜色
	 * @param imageView 圆角视图
	 * @param hasBorder 是否显示边框
	 */
	public void setDetailHeadAndFootIvBorder( BoxRoundedImageView imageView 
			,boolean hasBorder){
		// Both branches keep a 1 dp border, so selection changes only the colour and the icon's
		// size stays put; #00000000 has zero alpha, so the border disappears.
		if (hasBorder) {
			imageView.setBorderWidthDP(1);
			imageView.setBorderColor(Color.parseColor("#ffb20d"));
		}else{
			imageView.setBorderWidthDP(1);
			imageView.setBorderColor(Color.parseColor("#00000000"));
		}
	}
	
	/**
	 * true posts AnimAction.OPEN and false posts CLOSE on the default EventBus, for whoever
	 * subscribes to BoxGiftPanelIndicaterEvent.
	 */
	public void setGiftPanelIndicater(boolean isOpenOrClose) {
		BoxGiftPanelIndicaterEvent event = new BoxGiftPanelIndicaterEvent();
		if (isOpenOrClose) {
			event.setAnimAction(BoxGiftPanelIndicaterEvent.AnimAction.OPEN);
		}else {
			event.setAnimAction(BoxGiftPanelIndicaterEvent.AnimAction.CLOSE);
		}
		EventBus.getDefault().post(event);
	}
	
	/**
	 * Tag for grid items and detail icons, where detail icons fill only iconIV and position;
	 * position is the column, 0 to 3, and also the index into that row's gift list.
	 */
	private final class ViewHolder{
		public ImageView iconIV;
		public TextView descTV;
		public TextView nameTV;
		public TextView costTV;
		public int position;
	}
	
	/**
	 * Values for EXTRA_FROM; the field from defaults to GiftList.
	 */
	public enum From {
		GiftList, Profile, VideoMoment
	}
	
	/**
	 * True from openDoor until closeDoor.
	 */
	boolean isDoorOpen = false;
	/**
	 * 关闭礼物面板
	 * @return
	 * 		true：已经关闭
	 * 		false：未关闭
	 */
	public boolean closeGiftGridPanel() {
		// Closes only once the view is built and the panel is open; the result tells the caller
		// whether a close animation was started.
		if (isInitFinish && isDoorOpen ) {
			closeDoor();
			detailTopIvClickable(false);
			detailBottomIvClickable(false);
			gridIvClickable(true);
			return true;
		}
		return false;
	}
	
	/**
	 * Added to EventNotifyCenter for YbStoreGiftModel; message 2 arrives here with a SendGiftRsp.
	 */
	private CallbackHandler giftSendCallbackHandler = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 2)
		public void giftSendCallback(SendGiftRsp rsp) {//礼物成功发送通知
			if (null != rsp) {
				// The reply's balance replaces the local one and goes to the send panel and the
				// header label, each checked for null in case it has not been built.
				mAccountBalance = rsp.iAccountBalance;
				if (boxGiftSendDetailPanel != null) {
					boxGiftSendDetailPanel.setAccountBalance(mAccountBalance);
				}
				if (giftDetailValueTv != null) {
					giftDetailValueTv.setText(mAccountBalance+"元宝");
				}
			}
		}
	};
}
