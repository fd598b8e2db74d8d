/*
 * Drives a celebrity interview screen with two comment tabs, one for the host's posts (index 0)
 * and one public (index 1). onCreate reads the moment from the intent, builds the header, pager,
 * badges and comment box, then loads profile, interview state and follow relation in one batched
 * request. While the interview is not ended, a Timer polls every updateTime ms for new comments
 * and unread counts and pushes them into the fragments. mIntervState (1 live, 2 ended) is shared
 * by polling, posting, badges and the header buttons, and setInterviewState must run after every
 * change to keep the UI in step.
 */
package com.duowan.lolbox.moment.interview;

import MDW.EFollowType;
import MDW.EPublicAccountType;
import MDW.InterviewInfoRsp;
import MDW.ModFollowRsp;
import MDW.MomentContentRsp;
import MDW.PostCommentRsp;
import MDW.RelationRsp;
import MDW.UserId;
import MDW.UserProfile;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.lolbox.BoxBaseFragmentActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.androidutil.DuowanBitmapFactory;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ImRichTextEditFactory;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.DBManager;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.db.entity.BoxUser;
import com.duowan.lolbox.dialog.LolBoxAlertDialog;
import com.duowan.lolbox.dialog.LolBoxDialog;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.UICallback2;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.FollowModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.MomentScrollTabHolder;
import com.duowan.lolbox.moment.view.MomentPagerSlidingTabStrip;
import com.duowan.lolbox.moment.view.MomentViewHelper;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetInterviewContent;
import com.duowan.lolbox.protocolwrapper.ProGetInterviewInfo;
import com.duowan.lolbox.protocolwrapper.ProGetRelation;
import com.duowan.lolbox.protocolwrapper.ProGetUserInfo;
import com.duowan.lolbox.protocolwrapper.ProPostComment;
import com.duowan.lolbox.protocolwrapper.ProSetInterviewStat;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.utils.DWStringFilter;
import com.duowan.lolbox.utils.DensityUtil;
import com.duowan.lolbox.view.BadgeView;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.wxapi.ShareUtils;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;
import com.calbero.universalimageloader.core.assist.FailReason;
import com.calbero.universalimageloader.core.assist.ImageLoadingListener;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 明星与粉丝互动页面
 * 
 */
public class BoxInterviewActivity extends BoxBaseFragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, MomentScrollTabHolder,SmilePanel.OnSmileClickListenser, TextWatcher, AdapterView.OnItemClickListener, MomentPagerSlidingTabStrip.OnTabClickListener {

	public static final String EXTRA_MOMENT_ID = "extra_moment_id";
	public static final String EXTRA_YYUID = "extra_yyuid";
	public static final String EXTRA_MOMENT_INFO = "extra_moment_info"; 
	
	/**
	 * Two type codes, matching the two tabs the pager adapter creates.
	 */
	public static final int[] MOMENT_TYPE = { 0, 1 };

	private long momId;
	private long yyuid;
	
	private StarFragmentPagerAdapter fragPagerAdapter;

	/**
	 * Interview status as the server reports it: 1 means in progress and 2 means ended. Any other
	 * value hides the status label. State 2 stops polling and blocks replies.
	 */
	private int mIntervState;

	private FragmentManager fm;
	/**
	 * Nothing in this class sets this flag to true. While it stays false, the header-translation
	 * code in onScroll and onPageSelected does not run.
	 */
	public boolean isStickyViewPager = false;
	
	/**
	 * Largest distance in pixels the header may slide up in sticky mode. It is read from a
	 * dimension resource in initData.
	 */
	public int mMinHeaderTranslation;
	public int mHeaderHeight;
	/**
	 * Header heights for the expanded and collapsed description. expandedDesc switches between
	 * them.
	 */
	public int mHeaderHeightExpand;
	public int mHeaderHeightUnExpand;
	
	private TitleView titleView;
	
	private UserProfile userProfile;
	/**
	 * BoxUser form of the interview host's profile, built in setUserProfile. It stays null until
	 * the first profile response arrives, so host checks and share text stay inactive until then.
	 */
	private BoxUser userInfo;
	
	private TextView userNameTv;
	private TextView userFansCountTv;
	private TextView userAgeGenderTv;
	private ImageView userAvatarIv;
	
	private TextView interviewStateTv;
	private TextView interviewDescTv;
	
	private TextView interviewFollowTv;
	private TextView interviewQuit;
	
	private ImageView interviewDescArrowIv;
	
	private View headerLayout;
	
	/**
	 * 瞄点信息
	 */
	private TextView mUnReadTv;
	private LinearLayout mUnReadLayout;
	/**
	 * Follow relation bit flags from ProGetRelation or from a follow or unfollow reply. They are
	 * tested with EFollowType masks in setRelation and in the follow click handler.
	 */
	private int relationShip;
	
	/**
	 * One unread badge per tab: index 0 is the host tab and index 1 is the public tab. Slots stay
	 * null until initListener fills them from the tab strip.
	 */
	private BadgeView[] mBadgeViews = new BadgeView[2];
	
	/**
	 * True when the host's auth type is above EAllOrNone. It makes a follow request push
	 * notifications and show the longer success dialog.
	 */
	private boolean isVipUser = false;
	/**
	 * Set by handleMsgNotice when new public comments arrived while the public tab was showing.
	 * onPageSelected reads it to decide whether to show the unread strip again.
	 */
	private boolean mHasUnRead = false;
	
	/**
	 * Used in milliseconds both as the polling delay and period and as the delay before a badge
	 * hides after a refresh.
	 */
	private long updateTime = 5000l;
	/**
	 * Newest comment ids seen in each tab. They are sent with polling requests so the server
	 * counts only newer comments.
	 */
	private long mLastStarComId;
	private long mLastAllComId;
	
	private LoadingView loadingView;
	private ViewPager interviewViewPager;	
	private MomentPagerSlidingTabStrip tabStrip;
	
	/** 最近的一次访谈动态 ：boxMoment */
	private BoxMoment mMoment;
	/** 最近的一次访谈动态 描述*/
	private String momentDesc;
	private int vpCurrPos;
	
	private ImageView mSendGift;
	/**
	 * evaluate post
	 */
	// 回复
	private boolean isReplyTo;
	/**
	 * Target of a reply, filled from the tapped comment in onItemClick. postComment resets them to
	 * -1 and 0 when isReplyTo is false.
	 */
	private String replayToNickName;
	private long replyToYyuid;
	private long replayToComId;
	// 是否在添加表情
	private boolean isSimilePanelVisible;

	private EditText mEditBox;
	private ImageView imgSmile;
	private SmilePanel mSmilePanel;
	private Button mBtnPostMoment;
	private View mEditLayout;
	
	/** 富文本表情包装 */
	private RichTextWrapper wrapper;
	/**
	 * Bound to the input box, so smileys inserted from the panel are drawn as icons while typing.
	 */
	private RichTextWrapper inputTextWrapper;
	
	/** 定时器 */
	private Timer mTimer;
	/**
	 * Both are recreated on every start: a cancelled Timer cannot schedule again, and a TimerTask
	 * can be scheduled only once. That is why stopTimer nulls them.
	 */
	private TimerTask mTimerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.box_interview_activity);
		// register to communication center
		EventNotifyCenter.add(BoxInterviewCommentListFragment.class, mCallbackHandler);
		fm = getSupportFragmentManager();
		// Intent data must be read before initView, because the pager adapter built there creates
		// fragments with momId and yyuid.
		initIntentData();
		initView();
		initData();
		initListener();
	}

	private void initIntentData() {
		// The separate extras are only a fallback. A serialized BoxMoment, when present, overrides
		// the id, host, state and description.
		yyuid = getIntent().getLongExtra(EXTRA_YYUID, 0l);
		momId = getIntent().getLongExtra(EXTRA_MOMENT_ID, 0l);
		mMoment = (BoxMoment) getIntent().getSerializableExtra(EXTRA_MOMENT_INFO);
		if(mMoment != null) {
			this.momId = mMoment.getMomId();
			this.yyuid = mMoment.getPeronId();
			this.mIntervState = mMoment.getInterviewStat();
			this.momentDesc = mMoment.getMomContent();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Polling restarts on every resume unless the interview is already ended. Each start
		// creates a new Timer, because onPause destroyed the old one.
		if (mIntervState != 2) {
			startTimer();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// stop audio leave this activity
		AudioManager.getInstance().stop();
		stopTimer();
	}
	
	@Override
	protected void onDestroy() {
		EventNotifyCenter.remove(mCallbackHandler);
		// Releases the rich-text resources held for this activity, including the two wrappers
		// built in initEditBox.
		RichTextWrapper.clear(this);
		super.onDestroy();
	}
	
	/**
	 * Receives message 1 from the comment fragments after they load. The tab index selects which
	 * badge to act on.
	 */
	CallbackHandler mCallbackHandler = new CallbackHandler() {

		@EventNotifyCenter.MessageHandler(message = 1)
		public void onLoadSuccess(int tab, int loadAction, BoxMoment boxMoment) {
			// Indexes outside 0..1, or badges not yet built by initListener, are ignored so the
			// array access cannot fail.
			if (tab < 0 || tab >= mBadgeViews.length || mBadgeViews[tab] == null) {
				return;
			}
			// Load action 1 carries the moment itself: its description refreshes the header, and
			// the badge hides only after updateTime (5000 ms), so the count stays visible briefly.
			// Any other action hides the badge at once.
			if(loadAction == 1){
				if (boxMoment != null) {
					momentDesc = boxMoment.getMomContent();
					if (!TextUtils.isEmpty(momentDesc)) {
						interviewDescTv.setText("简介：" + momentDesc);
						setInterviewDescArrowIv();
					}
				}
				LolBoxApplication.getHandler().postDelayed(new Runnable() {
					public void run() {
						mBadgeViews[tab].hide();
					}
				}, updateTime);
			} else {
				mBadgeViews[tab].hide();
			}
		}
	};
	
	private void startTimer() {
		if (mTimer == null) {
			// Each timer is created only when missing, so calling this twice without stopTimer
			// between would schedule the same task again.
			mTimer = new Timer();
		}
		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				@Override
				public void run() {
					DWLogPrint.debug("BoxInterviewCommentListFragment.startTimer()");
					// stop all data
					if (mIntervState == 2) {
						stopTimer();
					} else {
						getInterviewInfoAndComment(CachePolicy.ONLY_NET);
					}
				}
			};
		}

		if (mTimer != null && mTimerTask != null) {
			// The first run comes after one full period (5000 ms), then it repeats every 5000 ms.
			// The first poll therefore follows the initial load rather than racing it.
			mTimer.schedule(mTimerTask, updateTime, updateTime);
		}
	}

	private void stopTimer() {
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}
	
	@Override
	public void initView() {
		headerLayout = findViewById(R.id.box_interview_header_layout);
		titleView = (TitleView) findViewById(R.id.title_tv);
		
		interviewQuit = (TextView) findViewById(R.id.box_interview_end_tv);
		userNameTv = (TextView) findViewById(R.id.box_interview_name_tv);
		userFansCountTv = (TextView) findViewById(R.id.box_interview_fans_count_tv);
		userAvatarIv = (ImageView) findViewById(R.id.box_interview_avatar_iv);
		userAgeGenderTv = (TextView) findViewById(R.id.box_interview__age_and_gender);
		
		interviewViewPager = (ViewPager) findViewById(R.id.box_interview_viewpager);
		
		mEditLayout = findViewById(R.id.relative_edit_post);
		mSendGift = (ImageView) findViewById(R.id.send_gift_iv);
		
		// 瞄点
		mUnReadLayout = (LinearLayout) findViewById(R.id.view_unread_gamester);
		mUnReadLayout.findViewById(R.id.vw_bottom_line_gamester).setVisibility(View.GONE);
		mUnReadLayout.findViewById(R.id.vw_top_line_gamester).setVisibility(View.VISIBLE);
		mUnReadTv = (TextView) findViewById(R.id.tv_unreadnoti_gamester);
		
		interviewDescArrowIv = (ImageView) findViewById(R.id.box_interview_arrow_iv);
		interviewStateTv = (TextView) findViewById(R.id.box_interview_state_tv);
		interviewDescTv = (TextView) findViewById(R.id.box_interview_desc_info_tv);
		
		interviewFollowTv = (TextView) findViewById(R.id.box_interview_follow_tv);
		
		// Sticky mode makes the pager fill the parent so lists can scroll under the translating
		// header.
		if (isStickyViewPager) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			interviewViewPager.setLayoutParams(lp);
		}
		// The adapter builds both comment fragments at once. Later code reaches them through
		// getItem rather than through the FragmentManager.
		fragPagerAdapter = new StarFragmentPagerAdapter(getSupportFragmentManager());
		interviewViewPager.setAdapter(fragPagerAdapter);
		
		tabStrip = (MomentPagerSlidingTabStrip) findViewById(R.id.box_interview_tab_strip);
		
		// A single loading overlay is attached to the root and shown around each network call.
		loadingView = new LoadingView(this, null);
		loadingView.attachToRoot(this);
		loadingView.setVisibility(View.GONE);

		// The input box setup needs mUnReadTv, which is looked up earlier in this method.
		initEditBox();
	}

	private void initEditBox() {
		mEditBox = (EditText) findViewById(R.id.edit_post);
		initInputEditText();
		imgSmile = (ImageView) findViewById(R.id.img_smile);
		mSmilePanel = (SmilePanel) findViewById(R.id.smile_panel);
		mBtnPostMoment = (Button) findViewById(R.id.btn_post);
		
		// Feature flag 5 for the display wrapper and 1 for the input wrapper select different
		// rich-text behaviour inside RichTextWrapper.
		wrapper = new RichTextWrapper(mUnReadTv, SmilyFilter.IconSize.Small);
		wrapper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
		wrapper.setFeature(5);
		
		mSmilePanel.setOnSmileClickListenser(this);
		imgSmile.setOnClickListener(this);
		mEditBox.addTextChangedListener(this);
		mBtnPostMoment.setOnClickListener(this);
		final View activityRootView = findViewById(R.id.box_interview_mainlayout);
		// Detects the soft keyboard by the height gap between the root view and this layout,
		// because there is no direct keyboard callback.
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private int preHeight = 0;

			@Override
			public void onGlobalLayout() {
				int heightDiff = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
				// Acts only when the gap changes, so repeated layout passes with the keyboard in
				// the same state do nothing.
				if (preHeight != heightDiff) {
					preHeight = heightDiff;
					// key board shown
					if (heightDiff > 300) {
						mSmilePanel.setVisibility(View.GONE);
						isSimilePanelVisible = false;
						imgSmile.setImageResource(R.drawable.moment_smile_face);
					} else {
						// key board hidden
						if (!isSimilePanelVisible) {
							mEditBox.setHint("");
							isReplyTo = false;
						}
					}
				}
			}
		});
	}
	
	protected void initInputEditText() {
		inputTextWrapper = new RichTextWrapper(mEditBox, SmilyFilter.IconSize.Small);
		inputTextWrapper.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
		inputTextWrapper.setFeature(1);
	}
	
	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

		if (arg0 != null) {
			// The post button is enabled only when the text has non-blank content. For example, "
			// " trims to empty and keeps it disabled, while " hi " enables it.
			if ((arg0.toString().length() == 0) || arg0.toString().trim().equals("") || (arg0.toString().trim().length() == 0)) {
				mBtnPostMoment.setEnabled(false);
			} else {
				mBtnPostMoment.setEnabled(true);
			}
		} else {
			mBtnPostMoment.setEnabled(false);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first closes an open smile panel and ends reply mode, consuming the key. Only a
		// second press reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mSmilePanel.getVisibility() == View.VISIBLE) {
			mEditBox.setHint("");
			mSmilePanel.setVisibility(View.GONE);
			isSimilePanelVisible = false;
			isReplyTo = false;
			imgSmile.setImageResource(R.drawable.moment_smile_face);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * @category SmilesPanel.OnSmileClickListenser
	 */
	@Override
	public void onClick(SmilesIconSet.SmileItem item) {

		// The delete item sends a DEL key press to the box, so one character or smiley span before
		// the cursor is removed as if typed.
		if ("删除".equals(item.mText)) {

			KeyEvent keyEvent = new KeyEvent(0, KeyEvent.KEYCODE_DEL);
			mEditBox.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
		} else {
			// Other items are inserted at the cursor rather than appended, so editing mid-text
			// keeps its position.
			int index = mEditBox.getSelectionStart();
			Editable editable = mEditBox.getText();
			editable.insert(index, item.getText());
		}

	}

	@Override
	public void initData() {
		// Pixel sizes are read once here. They feed the sticky header translation, the scroll
		// estimate and the description toggle.
		mMinHeaderTranslation = (int) getResources().getDimension(R.dimen.box_interview_header_translation);
		mHeaderHeight = (int) getResources().getDimension(R.dimen.box_interview_header_height);
		mHeaderHeightExpand = (int) getResources().getDimension(R.dimen.box_interview_header_expanded_height);
		mHeaderHeightUnExpand = (int) getResources().getDimension(R.dimen.box_interview_header_unexpand_height);
		
		titleView.setTitle("明星访谈");
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
		titleView.addRightView(R.drawable.box_icon_share, this);
		
		// Shows the description from the intent at once. A later load through mCallbackHandler may
		// replace it.
		if (!TextUtils.isEmpty(momentDesc)) {
			interviewDescTv.setText("简介：" + momentDesc);
			setInterviewDescArrowIv();
		}
		
		setInterviewState();
		
		// Called with null only to hide the unread strip and clear mHasUnRead before any data
		// arrives.
		handleMsgNotice(null);
		getInitData(CachePolicy.CACHE_NET, 0l);
	}
	
	/**
	 * 定时轮询用
	 * 
	 * @param policy
	 */
	private void getInterviewInfoAndComment(CachePolicy policy) {
		// The newest comment ids from both tabs bound the poll. A tab that is missing or of
		// another type contributes 0.
		mLastStarComId = getLastComId(0);
		mLastAllComId = getLastComId(1);
		DWLogPrint.debug("lastStarComId", mLastStarComId);
		DWLogPrint.debug("lastAllComId", mLastAllComId);
		// Interview info and host-tab content go out in one packet. The callback reads each result
		// separately, so one can be present without the other.
		final ProGetInterviewInfo proGetInterviewInfo = new ProGetInterviewInfo(momId, mLastStarComId, mLastAllComId);
		final ProGetInterviewContent proGetInterviewContent = new ProGetInterviewContent(momId, mLastStarComId, yyuid, 0);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> wrapperSet) {
				if (responseCode == ResponseCode.SUCCESS) {
					if (proGetInterviewInfo != null && proGetInterviewInfo.getHandleResult(from) != null) {
						InterviewInfoRsp interviewInfoRsp = proGetInterviewInfo.getHandleResult(from);
						// setUnReadCommentNum already copies the new state, and setInterviewState
						// then redraws the header from it.
						setUnReadCommentNum(interviewInfoRsp);
						setInterviewState();
					}
					if (proGetInterviewContent != null && proGetInterviewContent.getHandleResult(from) != null) {
						MomentContentRsp momentContentRsp = proGetInterviewContent.getHandleResult(from);
						// New host-tab comments are merged with load action 2. The same response
						// also feeds the unread strip on the public tab.
						refreshFragment(momentContentRsp, 2);
						handleMsgNotice(momentContentRsp);
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, policy, proGetInterviewInfo, proGetInterviewContent);
	}
	
	/**
	 * 访谈结束
	 */
	private void setInterviewStatWithEnd(CachePolicy policy) {
		loadingView.setVisibility(View.VISIBLE);
		// Requests state 2, which ends the interview. The local state changes only after the
		// server confirms.
		final ProSetInterviewStat proSetInterviewStat = new ProSetInterviewStat(momId, 2);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> wrapperSet) {
				// The overlay hides only on a network answer, so a cached answer cannot remove it
				// before the real result arrives.
				if (from == DataFrom.NET && loadingView != null && loadingView.isShown()) {
					loadingView.setVisibility(View.GONE);
				}
				if (responseCode == ResponseCode.SUCCESS) {
					Integer pkgCode = proSetInterviewStat.getResponsePacketCode(from);
					// Success needs both a packet code of 0 and a handled result of 0. Packet code
					// -2 means the web token check failed.
					if (pkgCode != null && pkgCode == 0) {
						if (proSetInterviewStat != null && proSetInterviewStat.getHandleResult(from) != null) {
							Integer rsp = proSetInterviewStat.getHandleResult(from);
							if (rsp != null && rsp == 0) {
								// Setting state 2 also hides the input bar and disables the quit
								// button through setInterviewState. The next timer tick then stops
								// polling.
								mIntervState = 2;
								setInterviewState();
								DuoWanToast.makeDuoWanSuccessToast(BoxInterviewActivity.this, "结束访谈成功", Toast.LENGTH_SHORT).show();
							} else {
								DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "结束访谈失败", Toast.LENGTH_SHORT).show();
							}
						}
					} else if (pkgCode != null && pkgCode == -2) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "Webtoken验证失败，结束访谈失败", Toast.LENGTH_SHORT).show();
					} else {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "结束访谈失败", Toast.LENGTH_SHORT).show();
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					Toast.makeText(BoxInterviewActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				}
				if (from == DataFrom.NET) {
					
				}
			}
		}, policy, proSetInterviewStat);
	}
	
	private long getLastComId(int pageIndex) {
		// Returns 0 for an index outside the adapter count or a fragment of another type. The
		// server request then covers all comments.
		if(pageIndex >= 0 && pageIndex < fragPagerAdapter.getCount()){
			Fragment fragment = fragPagerAdapter.getItem(pageIndex);
			if(fragment != null && fragment instanceof BoxInterviewCommentListFragment){
				return ((BoxInterviewCommentListFragment)fragment).getLastComId();
			}
		}
		return 0;
	}
	
	/**
	 * Get Interview Info
	 * 
	 * @param policy
	 */
	private void getInterviewInfo(CachePolicy policy) {
		// Sends the current last-seen ids and updates only the badge counts from the reply.
		final ProGetInterviewInfo proGetInterviewInfo = new ProGetInterviewInfo(momId, mLastStarComId, mLastAllComId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> wrapperSet) {
				if (responseCode == ResponseCode.SUCCESS) {
					InterviewInfoRsp interviewInfoRsp = proGetInterviewInfo.getHandleResult(from);
					setUnReadCommentNum(interviewInfoRsp);
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
				if (from == DataFrom.NET) {
					
				}
			}
		}, policy, proGetInterviewInfo);
	}

	private void getInitData(CachePolicy policy, final long beginId) {
		loadingView.setVisibility(View.VISIBLE);
		final ProGetUserInfo proGetUserInfo = new ProGetUserInfo(yyuid);
		// At first load both last-seen ids are still 0, because polling has not yet read them from
		// the fragments.
		final ProGetInterviewInfo proGetInterviewInfo = new ProGetInterviewInfo(momId, mLastStarComId, mLastAllComId);
		final ProGetRelation proGetRelation = new ProGetRelation(yyuid);
		// The three results are checked separately, so a missing profile does not block the state
		// or relation update.
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {

			@Override
			public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> wrapperSet) {
				loadingView.setVisibility(View.GONE);
				if (responseCode == ResponseCode.SUCCESS) {
					if (proGetUserInfo != null && proGetUserInfo.getHandleResult(from) != null) {
						UserProfile profile = proGetUserInfo.getHandleResult(from);
						setUserProfile(profile);
					}
					if (proGetInterviewInfo != null && proGetInterviewInfo.getHandleResult(from) != null) {
						InterviewInfoRsp rsp = proGetInterviewInfo.getHandleResult(from);
						// The state is copied straight from the server, and setInterviewState then
						// redraws the header buttons.
						mIntervState = rsp.iIntervState;
						setInterviewState();
					}
					if (proGetRelation != null && proGetRelation.getHandleResult(from) != null) {
						RelationRsp rsp = proGetRelation.getHandleResult(from);
						// The relation bits are stored before setRelation draws the follow button,
						// and the click handler reads them later.
						relationShip = rsp.iRelation;
						setRelation(relationShip);
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, CachePolicy.CACHE_NET, proGetUserInfo, proGetInterviewInfo, proGetRelation);
	}

	/**
	 * set unRead comment number
	 * 
	 * @param rsp
	 */
	public void setUnReadCommentNum(InterviewInfoRsp rsp) {
		DWLogPrint.debug("iAllComNum : ", rsp.iAllComNum);
		DWLogPrint.debug("iStarComNum : ", rsp.iStarComNum);
		if (rsp != null) {
			// Server state is copied first, so an ended interview (2) suppresses both badges
			// below.
			mIntervState = rsp.iIntervState;
			// 设置明星消息条数
			if (mBadgeViews[0] != null) {
				if (rsp.iStarComNum > 0 && mIntervState != 2) {
					// Counts of 100 or more show as "99+". For example, 150 shows "99+", 42 shows
					// "42" and 0 goes to the hide branch.
					if (rsp.iStarComNum >= 100) {
						mBadgeViews[0].setText("99+");
					} else {
						mBadgeViews[0].setText("" + rsp.iStarComNum);
					}
					mBadgeViews[0].show();
				} else {
					// A zero count hides the badge only when its tab is showing. A badge on the
					// other tab keeps its old count until that tab is opened.
					if (vpCurrPos == 0) {
						mBadgeViews[0].hide();
					}
				}
			}
			// 设置全部消息条数
			if (mBadgeViews[1] != null) {
				if (rsp.iAllComNum > 0 && mIntervState != 2) {
					if (rsp.iAllComNum >= 100) {
						mBadgeViews[1].setText("99+");
					} else {
						mBadgeViews[1].setText("" + rsp.iAllComNum);
					}
					mBadgeViews[1].show();
				} else {
					if (vpCurrPos == 1) {
						mBadgeViews[1].hide();
					}
				}
			}
		}
	}

	/**
	 * set user profile (昵称,头像,年龄,性别,认证信息,粉丝数量)<br>
	 * 
	 * @param profile
	 */
	public void setUserProfile(UserProfile profile) {
		if (profile != null) {
			userProfile = profile;
			// Converts the server profile into the local user entity. Later follow and unfollow
			// updates change the fan count on this object.
			userInfo = DBManager.getInstance().getUserManager().toUser(profile);
			
			//设置昵称和标注名称
			String name = userInfo.getNameRemark();
			if (TextUtils.isEmpty(name)) {
				name = userInfo.getNickName();
			}
			userNameTv.setText(name);
			
			DWImageloader.getInstance().displayAvatar(userInfo.getIconUrl(), userAvatarIv);
			userFansCountTv.setText("粉丝 : " + userInfo.getFansNum());
			userAgeGenderTv.setText(userInfo.getAge());
			
			// Auth types at or below EAllOrNone count as ordinary users. Anything higher marks a
			// verified account, which changes the follow push flag.
			if (userInfo.getAuthType() <= EPublicAccountType.EAllOrNone.value()) {
				isVipUser = false;
			} else {
				isVipUser = true;
			}

			UserId userId = AppModel.getInstance().getMomentModel().getUserId();
			
			setGenderIconId(userAgeGenderTv, userInfo.getGender());
			setAuthIconId(BoxInterviewActivity.this, userNameTv, userInfo);

			if (userId != null && userId.yyuid == yyuid) {
				
			}
		}
	}
	
	/**
	 * 设置性别图标
	 * 
	 * @param tv
	 * @param gender
	 */
	private void setGenderIconId(TextView tv, int gender) {
		int genderDrawable;
		// Gender 0 is male. Every other value, including unknown, gets the female icon and color.
		if (gender == 0) {
			genderDrawable = R.drawable.male_indicate;
		} else {
			genderDrawable = R.drawable.female_indicate;
		}
		int i = gender == 0 ? R.color.moment_male_text_color : R.color.moment_female_text_color;
		tv.setTextColor(getResources().getColor(i));
		Drawable drawableLeft = null;
		// The icon keeps its bitmap's own pixel size as bounds. If decoding fails, the text view
		// loses its left drawable.
		Bitmap bmGender = DuowanBitmapFactory.decodeResource(getResources(), genderDrawable);
		if (bmGender != null) {
			drawableLeft = new BitmapDrawable(getResources(), bmGender);
			drawableLeft.setBounds(0, 0, bmGender.getWidth(), bmGender.getHeight());
		}
		tv.setCompoundDrawables(drawableLeft, null, null, null);
	}
	
	
	/**
	 * 设置认证图标
	 * @param mActivity
	 * @param tv
	 * @param userInfo
	 */
	private void setAuthIconId(Context mActivity, final TextView tv, BoxUser userInfo) {
		// Auth icons are drawn at 18 dp, converted to pixels for this screen.
		final int size = DensityUtil.dip2px(mActivity, 18.0f);
		if(!TextUtils.isEmpty(userInfo.getAuthIconUri())){
			// A remote icon is loaded into a throwaway ImageView only to obtain the bitmap, which
			// is then set as the name's right drawable once loading completes.
			DWImageloader.getInstance().displayImage(userInfo.getAuthIconUri(), new ImageView(mActivity), new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					Drawable drawableRight = null;
					if (loadedImage != null) {
						drawableRight = new BitmapDrawable(getResources(), loadedImage);
						drawableRight.setBounds(0, 0, size, size);
					}
					tv.setCompoundDrawables(null, null, drawableRight, null);
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		} else {
			int type = userInfo.getAuthType();
			int id = -1;
			// Without a remote icon the auth type picks a local badge: 5, 1 or 3, and 4 each map
			// to an icon. Other types leave the name's drawables unchanged.
			if (type == 5) {
				id = R.drawable.user_auth_girl_big_icon;
			} else if (type == 1 || type == 3) {
				id = R.drawable.user_auth_v_big_icon;
			} else if (type == 4) {
				id = R.drawable.user_auth_god_big_icon;
			}
			if (id != -1) {
				Drawable drawableRight = null;
				Bitmap bmGender = DuowanBitmapFactory.decodeResource(getResources(), id);
				if (bmGender != null) {
					drawableRight = new BitmapDrawable(getResources(), bmGender);
					drawableRight.setBounds(0, 0, size, size);
				}
				tv.setCompoundDrawables(null, null, drawableRight, null);
			}
		}
	}
	
	
	/**
	 * 设置退出访谈和关注访谈
	 */
	private void setInterviewQuitOrFollow() {
		UserId userId = AppModel.getInstance().getLoginUserId();
		interviewQuit.setVisibility(View.VISIBLE);
		// Only the logged-in host sees the quit button. Everyone else, including guests and loads
		// before the profile arrives, sees the follow button.
		if (userInfo != null && userId != null && userInfo.getYyuid() == userId.yyuid) {
			toggleQuitOrFollow(true);
			// State 1 gives an active "end interview" button. State 2 greys it out and disables
			// it. Any other state keeps whatever look it had.
			if (mIntervState == 1) {
				interviewQuit.setTextColor(getResources().getColor(R.color.text_color_478aff));
				interviewQuit.setBackgroundResource(R.drawable.btn_bar_share_selector);
				interviewQuit.setClickable(true);
				interviewQuit.setEnabled(true);
				interviewQuit.setFocusable(true);
				interviewQuit.setText("结束访谈");
			} else if (mIntervState == 2) {
				interviewQuit.setTextColor(getResources().getColor(R.color.text_color_999999));
				interviewQuit.setBackgroundResource(R.drawable.btn_bar_share_pressed);
				interviewQuit.setClickable(false);
				interviewQuit.setEnabled(false);
				interviewQuit.setFocusable(false);
				interviewQuit.setText("访谈结束");
			}
		} else {
			toggleQuitOrFollow(false);
		}
	}

	private void toggleQuitOrFollow(boolean isQorF) {
		if (isQorF) {
			interviewQuit.setVisibility(View.VISIBLE);
			interviewFollowTv.setVisibility(View.GONE);
		} else {
			interviewQuit.setVisibility(View.GONE);
			interviewFollowTv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置访谈状态
	 */
	private void setInterviewState() {
		// Ends by calling setInterviewQuitOrFollow, so every state change also refreshes the host
		// and follow buttons.
		interviewStateTv.setVisibility(View.VISIBLE);
		if (mIntervState == 1) {
			interviewStateTv.setTextColor(getResources().getColor(R.color.text_color_999999));
			interviewStateTv.setClickable(false);
			interviewStateTv.setEnabled(false);
			interviewStateTv.setBackgroundResource(0);
			interviewStateTv.setText("访谈中");
			interviewStateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_yellow_circle, 0, 0, 0);
		} else if (mIntervState == 2) {
			// An ended interview hides the comment input bar. No branch here shows it again.
			mEditLayout.setVisibility(View.GONE);
			interviewStateTv.setTextColor(getResources().getColor(R.color.text_color_999999));
			interviewStateTv.setClickable(false);
			interviewStateTv.setEnabled(false);
			interviewStateTv.setBackgroundResource(0);
			interviewStateTv.setText("访谈结束");
			interviewStateTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.box_user_list_gamestate_grey_circle, 0, 0, 0);
		} else {
			interviewStateTv.setVisibility(View.GONE);
		}
		setInterviewQuitOrFollow();
	}
	
	
	/**
	 * 设置访谈简介SHOW箭头
	 */
	private void setInterviewDescArrowIv() {
		// Relies on the text being laid out. Before layout TextView reports 0 lines, so the arrow
		// stays hidden until the next call.
		if (interviewDescTv.getLineCount() > 1) {
			interviewDescArrowIv.setVisibility(View.VISIBLE);
		} else {
			interviewDescArrowIv.setVisibility(View.GONE);
		}
	}
	
	/**
	 *  展开简介
	 */
	private boolean isExpandedDesc = false;
	private void expandedDesc() {
		// 设置箭头
		setInterviewDescArrowIv();
		int descTextLineCount = interviewDescTv.getLineCount();
		// Expands only when the text exceeds one line: 2 lines and the expanded header height. Any
		// other case collapses to 1 line and the smaller height.
		if (!isExpandedDesc && descTextLineCount > 1) {
			interviewDescTv.setMaxLines(2);
			headerLayout.getLayoutParams().height = mHeaderHeightExpand;
			interviewDescArrowIv.setImageResource(R.drawable.video_category_arrow_up);
			isExpandedDesc = true;
		} else {
			interviewDescArrowIv.setImageResource(R.drawable.video_category_arrow_down);
			interviewDescTv.setMaxLines(1);
			headerLayout.getLayoutParams().height = mHeaderHeightUnExpand;
			isExpandedDesc = false;
		}
	}
	
	/**
	 * 根据关系位设置关注按钮：<br>
	 * 拉黑、被拉黑或未关注时显示加关注；相互关注、已关注时显示为不可点击状态。
	 */
	public void setRelation(int relation) {
		// The button text set here also acts as state: the click handler follows when it reads
		// "加关注" and asks to unfollow otherwise.
		relationShip = relation;
		interviewFollowTv.setClickable(true);
		// Zero or negative relations mean no link, so plain follow is offered.
		if (relation > 0) {
			// Block bits in either direction are checked first and win over the follow bits. For
			// example, a value with both E_BLACK and E_FOLLOW shows "加关注".
			if ((relationShip & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value() || (relationShip & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) { // 未关注
				interviewFollowTv.setText("加关注");
				interviewFollowTv.setTextColor(getResources().getColor(R.color.white));
				interviewFollowTv.setBackgroundResource(R.drawable.moment_btn_add_follow);
			} else if ((relationShip & EFollowType.E_FRIENDS.value()) == EFollowType.E_FRIENDS.value()) { // 相互关注
				interviewFollowTv.setText("相互关注");
				interviewFollowTv.setTextColor(getResources().getColor(R.color.text_color_999999));
				interviewFollowTv.setBackgroundResource(R.drawable.btn_bar_share_pressed);
				interviewFollowTv.setClickable(false);
			} else if ((relationShip & EFollowType.E_FOLLOW.value()) == EFollowType.E_FOLLOW.value()) { // 已关注
				interviewFollowTv.setText("已关注");
				interviewFollowTv.setTextColor(getResources().getColor(R.color.text_color_999999));
				interviewFollowTv.setBackgroundResource(R.drawable.btn_bar_share_pressed);
				interviewFollowTv.setClickable(false);
			} else { // 未关注
				interviewFollowTv.setText("加关注");
				interviewFollowTv.setTextColor(getResources().getColor(R.color.white));
				interviewFollowTv.setBackgroundResource(R.drawable.moment_btn_add_follow);
			}
		} else {
			interviewFollowTv.setText("加关注");
			interviewFollowTv.setTextColor(getResources().getColor(R.color.white));
			interviewFollowTv.setBackgroundResource(R.drawable.moment_btn_add_follow);
		}
	}
	
	/**
	 * 拉黑相关提示对话框。
	 * 
	 * @param isNeedShow
	 *            是否显示取消按钮。
	 * @param isNeedAddFocus
	 *            假如需要加关注，那么点击确定后执行加关注动作，否则仅仅消失对话框。
	 */
	private void showDialogBlack(String title, boolean isNeedShow, final boolean isNeedAddFocus, final UserProfile myUserProfile, final FollowModel.MsgPushFlag userType) {
		LolBoxDialog dialog = new LolBoxAlertDialog.Builder(this).create();
		dialog.setMessage(title);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With isNeedAddFocus the confirm button follows at once, which also clears the
				// block. Without it the dialog only closes.
				if (isNeedAddFocus) {
					addFoucus(myUserProfile, userType);
				} else {
					dialog.dismiss();
				}
			}
		});
		// The cancel button shows only when the user has a real choice to make.
		dialog.setNegativeButtonVisiable(isNeedShow);
		dialog.show();
	}
	
	private void showDeleteDialog() {
		UserId userId = AppModel.getInstance().getMomentModel().getUserId();
		if (userId != null) {
			BoxAlertDialog dialog = new BoxAlertDialog(BoxInterviewActivity.this);
			dialog.setTitle("确定要取消关注?");
			dialog.setOnClickListener(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					loadingView.setVisibility(View.VISIBLE);
					// The overlay hides on either outcome. On success the new relation comes from
					// the server reply, not from a local guess.
					UserClient.cancelFollow(yyuid, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
						public void onCallback(Boolean value1, ModFollowRsp value2) {
							loadingView.setVisibility(View.GONE);
							if (value1) {
								relationShip = value2.iNewRelation;
								setRelation(relationShip);
								// The fan count is lowered locally and never goes below zero. For
								// example, 0 becomes -1 and is clamped back to 0.
								int count = userInfo.getFansNum();
								if (--count < 0) {
									count = 0;
								}
								userInfo.setFansNum(count);
								userFansCountTv.setText("粉丝 " + count);
								BoxToast.success("已取消关注");
							} else {
								// Prefers the server's failure hint and falls back to a fixed
								// message when the reply or hint is missing.
								BoxToast.error((value2 == null || TextUtils.isEmpty(value2.sFailHint)) ? "取消关注失败" : value2.sFailHint);
							}
						}
					});
				}
			});
			dialog.show();
		} else {
			ActivityNavigationUtil.toLogin(this);
		}
	}
	
	/**
	 * 添加关注
	 * 
	 */
	private void addFoucus(final UserProfile myUserProfile, final FollowModel.MsgPushFlag userType) {
		loadingView.setVisibility(View.VISIBLE);
		// Passes the push flag chosen from isVipUser and a fixed source code of 5 to the follow
		// call.
		UserClient.addFollow(myUserProfile, userType.getValue(), 5, new ImClient.ImCallback2<Boolean, ModFollowRsp>() {
			public void onCallback(Boolean value1, ModFollowRsp value2) {
				loadingView.setVisibility(View.GONE);
				if (value1) {
					relationShip = value2.iNewRelation;
					// Verified hosts get a dialog explaining that their updates and pushes will
					// now arrive. Others get a short toast.
					if (isVipUser) {
						showVipFollowSucessDialog();
					} else {
						BoxToast.success("关注成功");
					}
					setRelation(relationShip);
					// The fan count goes up by one locally, with no new profile fetch.
					userInfo.setFansNum(userInfo.getFansNum() + 1);
					userFansCountTv.setText("粉丝 " + userInfo.getFansNum());
				} else {
					BoxToast.error((value2 == null || TextUtils.isEmpty(value2.sFailHint)) ? "关注失败" : value2.sFailHint);
				}
			}
		});
	}
	
	private void showVipFollowSucessDialog() {
		LolBoxDialog dialog = new LolBoxAlertDialog.Builder(this).create();
		dialog.setMessage("关注成功！您将会在动态内看到TA的动态更新并且接收TA的消息推送。\n如需取消，请在TA的资料信息中进行设置。");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButtonVisiable(false);
		dialog.show();
	}
	
	private boolean isLogin() {
		UserId userId = AppModel.getInstance().getMomentModel().getUserId();
		// A user id counts as logged in only with a yyuid of 1 or more.
		if (userId != null && userId.yyuid >= 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public void initListener() {
		mUnReadLayout.setOnClickListener(this);
		interviewQuit.setOnClickListener(this);
		userAvatarIv.setOnClickListener(this);
		mSendGift.setOnClickListener(this);
		
		tabStrip.setViewPager(interviewViewPager);
		tabStrip.setOnPageChangeListener(this);
		tabStrip.setOnTabClickListener(this);
		
		interviewDescArrowIv.setOnClickListener(this);
		interviewFollowTv.setOnClickListener(this);
		
		// One badge is created for each tab in the strip. The array has two slots, matching the
		// adapter's two titles.
		if (tabStrip.getTabsContainer() != null && tabStrip.getTabCount() > 0) {
			for (int i = 0; i < tabStrip.getTabCount(); i++) {
				View tab = tabStrip.getTabsContainer().getChildAt(i);
				mBadgeViews[i] = new BadgeView(this, tab);
				mBadgeViews[i].setText("");
				mBadgeViews[i].setTextSize(12.0f);
				mBadgeViews[i].setBadgePosition(5);
				mBadgeViews[i].setBadgeBackgroundDrawable(R.drawable.box_message_unread_tips);
				// The 24 dp left margin is converted to pixels so the badge sits beside the tab
				// title on any screen density.
				mBadgeViews[i].setBadgeMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, getResources().getDisplayMetrics()), 0, 0, 0);
				mBadgeViews[i].hide();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// 1.结束访谈不可评论回复
		if (mIntervState == 2) {
			return;
		}
		// 2.游客不可评论
        if(AppModel.getInstance().getMomentModel().getUserId() != null) {
            isReplyTo = true;
            Object obj = adapterView.getItemAtPosition(position);
            // Rows that are not BoxComment, such as header items, do not start a reply.
            if (obj == null || !(obj instanceof BoxComment)) {
                return;
            }
            BoxComment comment = (BoxComment) obj;
            replayToNickName = comment.mNickname;
            replyToYyuid = comment.mYYuid;
            replayToComId = comment.mComId;

			// Focus and the keyboard are requested so the user can type the reply at once. The
			// hint names the person being answered.
			mEditBox.requestFocus();
			InputMethodManager imm = (InputMethodManager) BoxInterviewActivity.this.getSystemService(INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEditBox, 0);

            mEditBox.setHint("回复  " + replayToNickName + " :");
        } else {
            ActivityNavigationUtil.toLogin(this);
        }
	}
	
	private void resetToInitState() {
		// Only the reply flag and hint are reset. The reply ids are cleared by postComment the
		// next time isReplyTo is false.
		isReplyTo = false;
		mEditBox.setHint("");
		mEditBox.requestFocus();
	}
	
	@Override
	public void onClick(View v) {
		if (v == titleView.getRightView()) {
			try {
				MobclickAgent.onEvent(BoxInterviewActivity.this, "share");
				// Sharing needs a screenshot of the whole window. A null file stops the share with
				// an error toast.
				File file = CommonUtil.getScreenHot(getWindow().getDecorView());
				if(file == null) {
					DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "截图失败，请重试", Toast.LENGTH_SHORT).show();
				} else {
					// Nothing is shared until the host profile has loaded.
					if (userInfo != null) {
						String message = "【" + userInfo.getNickName() + "】正在星聚社区举行名人访谈，快进来参与吧！";
						if (!TextUtils.isEmpty(momentDesc)) {
							message += "访谈简介：" + momentDesc;
						}
						String shareUrl = "http://box.example/unsupport.php?lolboxAction=toInterview&yyuid=" + userInfo.getYyuid() + "&momentId=" + momId;
						// The message passes through the string filter to remove smiley and image
						// markup, so plain text reaches the share targets.
						ShareUtils.startShare(this, "", DWStringFilter.filterSmileAndImageContent(message), "", shareUrl, file.getAbsolutePath());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				DuoWanToast.makeDuoWanErrorToast(this, "分享失败！", Toast.LENGTH_SHORT).show();
			}
		} else if (v == titleView.getLeftView()) {
			finish();
		} else if (v == interviewQuit) {
			// Only logged-in users get the confirmation. Confirming sends the end request straight
			// to the network with no cache.
			if (isLogin()) {
				LolBoxDialog boxDialog = new LolBoxDialog(this, 0);
				boxDialog.setTitle("提示");
				boxDialog.setMessage("确定结束访谈吗？");
				boxDialog.setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setInterviewStatWithEnd(CachePolicy.ONLY_NET);
					}
				});
				boxDialog.show();
			} else {
				ActivityNavigationUtil.toLogin(this);
			}
		} else if (v == userAvatarIv) {
			if (userInfo != null && userInfo.getYyuid() > 0l) {
				ActivityNavigationUtil.toFriendProfile(this, userInfo.getYyuid());
			}
		} else if (v == imgSmile) {
			// Toggles between the smile panel and the keyboard: showing the panel hides the
			// keyboard, and hiding it brings the keyboard back and refocuses the box.
			isSimilePanelVisible = !isSimilePanelVisible;
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (isSimilePanelVisible) {
				mSmilePanel.setVisibility(View.VISIBLE);
				imgSmile.setImageResource(R.drawable.keyboard);
				imm.hideSoftInputFromWindow(mEditBox.getWindowToken(), 0);
			} else {
				imgSmile.setImageResource(R.drawable.moment_smile_face);
				mSmilePanel.setVisibility(View.GONE);
	            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

				mEditBox.setFocusable(true);
				mEditBox.setFocusableInTouchMode(true);
				mEditBox.requestFocus();
			}
		} else if (v == mBtnPostMoment) {
			// Making the box non-focusable lets the button take focus, which pulls focus away from
			// the text box.
			mEditBox.setFocusable(false);
			mEditBox.setFocusableInTouchMode(true);
			mBtnPostMoment.requestFocus();
			if (mEditBox.getText() != null) {
				String sContent = mEditBox.getText().toString();
				// postComment reads isReplyTo before resetToInitState clears it, so this order
				// keeps a pending reply attached to this post. The reset happens as soon as the
				// request is sent, not when the response arrives.
				postComment(momId, sContent, replyToYyuid, replayToComId, null);
				resetToInitState();
			} else {
				Toast.makeText(BoxInterviewActivity.this, "评论内容为空，请输入", Toast.LENGTH_SHORT).show();
			}
		} else if (v == mUnReadLayout) { // 瞄点
			// The unread strip jumps to the host tab.
			interviewViewPager.setCurrentItem(0);
		} else if (v == mSendGift) {
			UserId userId = AppModel.getInstance().getLoginUserId();
			// Gifts go through a chat with the host, so a valid login is checked first.
			if (AppModel.getInstance().cheackUserId(userId)) {
				ActivityNavigationUtil.toChat(this, yyuid, true);
			} else {
				ActivityNavigationUtil.toLogin(this);
			}
		} else if (v == interviewDescArrowIv) {
			expandedDesc();
		} else if (v == interviewFollowTv) {
			if (AppModel.getInstance().getMomentModel().getUserId() == null) {
				ActivityNavigationUtil.toLogin(this);
			} else {
				// add focus 
				if (interviewFollowTv.getText().toString().equals("加关注")) {
					// check if vip user
					FollowModel.MsgPushFlag userType = FollowModel.MsgPushFlag.DEFAULT;
					if (isVipUser) {
						userType = FollowModel.MsgPushFlag.ALLOW;
					}
					loadingView.setVisibility(View.VISIBLE);
					MobclickAgent.onEvent(this, "moment_add_focus_btn_click");
					// check relation first
					if (relationShip > 0) {
						if ((relationShip & EFollowType.E_BLACKED.value()) == EFollowType.E_BLACKED.value()) { // 弹出拒绝提示
							showDialogBlack("对方设置了限制，您暂时无法关注TA。", false, false, userProfile, userType);
							loadingView.setVisibility(View.GONE);
						} else if ((relationShip & EFollowType.E_BLACK.value()) == EFollowType.E_BLACK.value()) { // 提示用户已拉黑，是否解除拉黑并且关注
							showDialogBlack("您已经拉黑了TA，是否要解除拉黑并且关注TA？", true, true, userProfile, userType);
							loadingView.setVisibility(View.GONE);
						} else {
							addFoucus(userProfile, userType);
						}
					} else {
						addFoucus(userProfile, userType);
					}

				} else { // disfollow user
					MobclickAgent.onEvent(this, "moment_cancel_focus_btn_click");
					showDeleteDialog();
				}
			}
		}
	}

	@Override
	public void onClick(View v, int position) {
		// A tap on a tab reloads that tab's list from the network with load action 2. Out-of-range
		// positions are ignored.
		if (v == null || position < 0 || position >= tabStrip.getTabCount()) {
			return;
		}
		Fragment fragment = fragPagerAdapter.getItem(position);
		if (fragment != null && fragment instanceof BoxInterviewCommentListFragment) {
			((BoxInterviewCommentListFragment) fragment).getMomentContentList(CachePolicy.ONLY_NET, 2);
		}
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only on touch-down: the keyboard hides when the focused view is an EditText, the touch
		// is outside it, and it is not on the post button. Tapping post therefore keeps the
		// keyboard until posting finishes.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View view = getCurrentFocus();
			boolean TouchOnBtn = isTouchOnBtnShouldHideInput(ev);
			if (isShouldHideInput(view, ev) && (view != null)  && TouchOnBtn) {
				hideSoftInput(view.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Compares window coordinates with strict bounds, so a touch exactly on an edge counts as
		// outside. Non-EditText focus never hides the keyboard.
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Returns true when the touch is outside the post button. The caller treats that as permission
	 * to hide the keyboard.
	 */
	public boolean isTouchOnBtnShouldHideInput(MotionEvent event) {
		View v = mBtnPostMoment;
		if (v != null) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}


	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	/**
	 * handler msg num
	 * 
	 * @param num
	 */
	private void handleMsgNum(Integer num) {
		// Shows the strip only for a positive count with a valid login. A count of 0 hides it.
		// Null or negative values leave it unchanged.
		if (num != null && num > 0 && isLogin()) {
			mUnReadLayout.setVisibility(View.VISIBLE);
			mUnReadTv.setText("你有" + num + "条新提醒，去看看");
		} else if (num != null && num == 0) {
			mUnReadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * handler moment notice<br>
	 * 如果是处理瞄点，只处理第一个
	 * 
	 */
	private void handleMsgNotice(MomentContentRsp rsp) {
		// Each call resets the strip and flag first. An empty or null response leaves the strip
		// hidden.
		mUnReadLayout.setVisibility(View.GONE);
		mHasUnRead = false;
		if (rsp == null || rsp.vComments == null || rsp.vComments.size() <= 0) {
			return;
		}
		// 未读可知，即有异步获取的更多新消息
		int currItem = interviewViewPager.getCurrentItem(); // 0 是名人 1是公屏
		// New comments are previewed only while the public tab is showing, using the first comment
		// as "nick回复target:content".
		if (currItem == 1 && rsp.vComments.get(0) != null) {
			mHasUnRead = true;
			mUnReadLayout.setVisibility(View.VISIBLE);
			mUnReadTv.setText(rsp.vComments.get(0).sNickName + "回复" + rsp.vComments.get(0).sReplyToNickName + ":" + rsp.vComments.get(0).sContent);
		}
	}
	
	/**
	 * 发表评论
	 * @param iMomId 动态ID
	 * @param sCmt 发表内容
	 * @param replyToYyuid 被回复人的YYUID
	 * @param replayToComId 被回复人的评论ID
	 * @param callback 发表回调
	 */
	@SuppressWarnings("unchecked")
	public void postComment(final long iMomId, final String sCmt, long replyToYyuid, long replayToComId, final UICallback2<BoxComment,String> callback) {
		UserId userId = AppModel.getInstance().getLoginUserId();
		// Without a valid login the caller's callback gets -101 and the user is sent to login,
		// with no request sent.
		if (!AppModel.getInstance().cheackUserId(userId)) {
			if (callback != null) {
				callback.onResponse(-101, null,null);
			}
			ActivityNavigationUtil.toLogin(this);
			return;
		}

		// A plain comment has no target, so the server gets yyuid -1 and comment id 0. The fields
		// are also reset, so stale reply data is not reused.
		if (!isReplyTo) {
			this.replyToYyuid = replyToYyuid = -1;
			this.replayToComId = replayToComId = 0;
		}
		
		loadingView.setVisibility(View.VISIBLE);
		final ProPostComment proPostComment = new ProPostComment(iMomId, sCmt, replyToYyuid, replayToComId);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode responseCode, DataFrom from, Set<ProtocolWrapper<?>> wrapperSet) {
				// The overlay is hidden only by the network answer of this network-only request.
				if (from == DataFrom.NET && loadingView != null && loadingView.isShown()) {
					loadingView.setVisibility(View.GONE);
				}

				if (responseCode == ResponseCode.SUCCESS) {
					PostCommentRsp rsp = proPostComment.getHandleResult(from);
					Integer pkgCode = proPostComment.getResponsePacketCode(from);
					// Success needs both a result and packet code 0. It clears the box, closes the
					// input, and adds the returned comment with load action 0.
					if (rsp != null && pkgCode != null && pkgCode == 0) {
						// 清空输入框的内容
						mEditBox.setText("");
						hideInputView();
						// 刷新评论列表
						if (rsp.tComment != null) {
							refreshFragment(MomentModel.comment2BoxComment(rsp.tComment), 0);
						}
						if (!TextUtils.isEmpty(rsp.sMessage)) {
							DuoWanToast.makeDuoWanSuccessToast(BoxInterviewActivity.this, rsp.sMessage).show();
						} else {
							DuoWanToast.makeDuoWanSuccessToast(BoxInterviewActivity.this, "评论成功").show();
						}
					} else if (rsp != null && !TextUtils.isEmpty(rsp.sMessage)) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, rsp.sMessage).show();
					} else if (pkgCode == null) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "评论失败!" + responseCode).show();
					} else if (pkgCode == -112) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "发布失败，内容包含敏感词汇!").show();
					} else if (pkgCode == -115) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "发布失败，发布频率太快了!").show();
					} else if (pkgCode == -116) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "由于您违反了社区规则，您暂时无权发布评论!").show();
					} else if (pkgCode == -117) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "对方设置了限制，你暂时无法评论!").show();
					} else if (pkgCode == -1000) {
						BoxToast.error(R.string.box_net_error);
					} else if (pkgCode == -101) {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "登录已失效，请重新登录！").show();
					} else {
						DuoWanToast.makeDuoWanErrorToast(BoxInterviewActivity.this, "评论失败!" + responseCode).show();
					}
				} else if (responseCode == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}
		}, CachePolicy.ONLY_NET, proPostComment);
	}
	
	
	/** 评论发表后，发表输入部分返回初始状态 */
	protected void hideInputView() {
		// The keyboard is always hidden. The smile panel and hint are reset only if the panel was
		// open.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditBox.getWindowToken(), 0);
		if (mSmilePanel.getVisibility() == View.VISIBLE) {
			mEditBox.setHint("");
			mSmilePanel.setVisibility(View.GONE);
			isSimilePanelVisible = false;
			imgSmile.setImageResource(R.drawable.moment_smile_face);
		}
	}
	
	/**
	 * 发表成功    刷新评论列表
	 * @param rsp
	 * @param pkgCode
	 * @param message
	 */
	private void refreshFragment(BoxComment rsp, int pkgCode, String message) {
		UserId userId = AppModel.getInstance().getLoginUserId();
		// Acts only for the logged-in host while the interview is live, and updates just the tab
		// currently shown.
		if (userInfo == null || userId == null || userInfo.getYyuid() != userId.yyuid || mIntervState != 1) {
			return;
		}
		int currItem = interviewViewPager.getCurrentItem();
		Fragment fragment = fragPagerAdapter.getItem(currItem);
		if (fragment != null && fragment instanceof BoxInterviewCommentListFragment) {
			((BoxInterviewCommentListFragment) fragment).refreshCommentList(rsp, pkgCode, message);
		}
	}
	/**
	 * 刷新评论列表
	 * @param rsp
	 * @param loadAction 
	 */
	private void refreshFragment(BoxComment rsp, int loadAction) {
		UserId userId = AppModel.getInstance().getLoginUserId();
		// Viewers, and hosts after the interview ends, fall into this branch. A logged-in viewer
		// of an unfinished interview is switched to the public tab so their new comment shows
		// there.
		if (userInfo == null || userId == null || userInfo.getYyuid() != userId.yyuid || mIntervState != 1) {
			if (userInfo != null && userId != null && mIntervState != 2) {
				// 自动跳转到公屏页面
				interviewViewPager.setCurrentItem(1);
				int currItem = interviewViewPager.getCurrentItem();
				Fragment fragment = fragPagerAdapter.getItem(currItem);
				if (fragment != null && fragment instanceof BoxInterviewCommentListFragment) {
					((BoxInterviewCommentListFragment) fragment).refreshCommentList(rsp, loadAction);
				}
			}
			return;
		}
		// For the live host the comment goes to every tab, because a host's post belongs in both
		// the host list and the public list.
		int count = fragPagerAdapter.getCount();
		for (int i = 0; i < count; i++) {
			Fragment fragment = fragPagerAdapter.getItem(i);
			if (fragment != null && fragment instanceof BoxInterviewCommentListFragment) {
				((BoxInterviewCommentListFragment) fragment).refreshCommentList(rsp, loadAction);
			}
		}
	}
	/**
	 * 刷新评论列表
	 * @param rsp
	 * @param loadAction 
	 */
	private void refreshFragment(MomentContentRsp rsp, int loadAction) {
		// Polled batches always go to the host tab (index 0), whichever tab is showing.
		Fragment fragment = fragPagerAdapter.getItem(0);
		if (fragment != null && fragment instanceof BoxInterviewCommentListFragment) {
			((BoxInterviewCommentListFragment) fragment).refreshCommentListBatch(rsp, loadAction);
		}
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// when the page is selected, other fragments' scrollY should be adjusted
		// according to the toolbar status(shown, hidden)
		if (isStickyViewPager) {
			// In sticky mode the newly shown list is scrolled to match how far the header is
			// already translated, so both tabs line up.
			SparseArrayCompat<MomentScrollTabHolder> scrollTabHolders = fragPagerAdapter.getScrollTabHolders();
			MomentScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);
			if (currentHolder != null) {
				int currFragPosition = currentHolder.getCurrPosition();
				DWLogPrint.debug("position: " + currFragPosition);
				currentHolder.adjustScroll((int) (headerLayout.getHeight() + MomentViewHelper.getTranslationY(headerLayout)));
			}
		}
		// Stores the selected tab for setUnReadCommentNum, which hides a zero-count badge only on
		// the tab being viewed.
		vpCurrPos = position;
		// The host tab never shows the unread strip. Its badge is hidden unless unread public
		// comments are pending.
		if (position == 0) {
			mUnReadLayout.setVisibility(View.GONE);
			if (mBadgeViews[position] != null && !mHasUnRead) {
				mBadgeViews[position].setVisibility(View.GONE);
			}
		} else {
			if (mHasUnRead) {
				mUnReadLayout.setVisibility(View.VISIBLE);
			} else {
				mUnReadLayout.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void adjustScroll(int scrollHeight) {
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int pagePosition) {
		// Only the list in the visible tab moves the header, so a scroll in the hidden tab does
		// not shift it.
		if (isStickyViewPager && interviewViewPager.getCurrentItem() == pagePosition) {
			// Header translation is applied only on SDK_INT above 10. Older versions keep the
			// header fixed.
			if (Build.VERSION.SDK_INT > 10) {
				int scrollY = getScrollY(view);
				if (scrollY > 0) {
					// The header follows the scroll up to the limit. For example, scrollY 300 with
					// a 200 px limit gives -200, and scrollY 120 gives -120.
					int y = Math.max(-scrollY, -mMinHeaderTranslation);
					MomentViewHelper.setTranslationY(headerLayout, y);
				} else {
					MomentViewHelper.setTranslationY(headerLayout, 0.0f);
				}
			}
		}
	}

	
	/**
	 * 获取滚动的高度
	 * 
	 * @param view
	 * @return
	 */
	public int getScrollY(AbsListView view) {
		// Estimates scroll distance assuming rows of equal height, measured from the second child,
		// with position 0 treated as the header row.
		View c = view.getChildAt(1);
		View c0 = view.getChildAt(0);
		int scrollY = 0;
		if (c != null) {
			// For example, first visible position 3 becomes 2. With a child top of -40 and a row
			// height of 100, the result is 40 + 200 + mHeaderHeight.
			int firstVisiblePosition = view.getFirstVisiblePosition() - 1;
			int top = c0.getTop();
			scrollY = -top + firstVisiblePosition * c.getHeight() + (firstVisiblePosition >= 1 ? mHeaderHeight : 0);
			// A first visible position of 0 makes the index -1, so the header is still in view and
			// the scroll counts as 0. Lists with fewer than two children also return 0.
			if (firstVisiblePosition < 0) {
				scrollY = 0;
			}
		}
		return scrollY;
	}
	
	@Override
	public int getCurrPosition() {
		return 0;
	}
	
	/**
	 * Builds both comment fragments once in its constructor. getItem always returns those same
	 * instances, so the activity can call getItem directly to reach the live lists.
	 */
	class StarFragmentPagerAdapter extends FragmentPagerAdapter {

		/**
		 * The titles fix the tab count at two and map positions to fragments: 0 is "名人" (host) and
		 * 1 is "公屏" (public).
		 */
		private String[] TITLE = new String[] { "名人", "公屏" };

		public BoxInterviewCommentListFragment anchorMomentFragment;
		public BoxInterviewCommentListFragment publicMomentFragment;

		private SparseArrayCompat<MomentScrollTabHolder> mScrollTabHolders;
		private MomentScrollTabHolder mListener;

		public StarFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
			anchorMomentFragment = BoxInterviewCommentListFragment.newInstance(0, momId, yyuid);
			publicMomentFragment = BoxInterviewCommentListFragment.newInstance(1, momId, yyuid);
			// 设置公屏可点击
			publicMomentFragment.setCanOthersClick();
			// set fragment to observe scroll
			anchorMomentFragment.setScrollTabHolder(BoxInterviewActivity.this);
			// Both lists report scrolls and item taps to the activity, which drives the header and
			// reply mode.
			publicMomentFragment.setScrollTabHolder(BoxInterviewActivity.this);
			anchorMomentFragment.setOnItemClickListener(BoxInterviewActivity.this);
			publicMomentFragment.setOnItemClickListener(BoxInterviewActivity.this);
			// Filled lazily by getItem. onPageSelected reads it with valueAt(position), which
			// assumes both positions have been requested.
			mScrollTabHolders = new SparseArrayCompat<MomentScrollTabHolder>();
		}

		public SparseArrayCompat<MomentScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}

		public void setTabHolderScrollingContent(MomentScrollTabHolder listener) {
			mListener = listener;
		}

		@Override
		public Fragment getItem(int i) {
			BoxInterviewCommentListFragment fragment = null;
			String key = TITLE[i];
			// 名人
			if ("名人".equals(key)) {
				fragment = anchorMomentFragment;
			} else if ("公屏".equals(key)) {
				fragment = publicMomentFragment;
			} else {
				// A title that matches neither name falls back to the public fragment.
				fragment = publicMomentFragment;
			}
			// Each call records the fragment as the scroll holder for its position, overwriting
			// any earlier entry.
			mScrollTabHolders.put(i, fragment);
			
			// A listener set through setTabHolderScrollingContent replaces the activity as the
			// fragment's scroll holder.
			if (mListener != null) {
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return TITLE == null ? 0 : TITLE.length;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return TITLE[position];
		}
	}
}
