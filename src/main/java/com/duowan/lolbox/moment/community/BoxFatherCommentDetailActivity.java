/*
 * Shows one parent comment as a list header with its child comments below it, and lets the user
 * reply to the parent or to any child. onCreate inflates the header and then calls initView,
 * initData and initListener in that order. initData follows one of two paths. With a moment id it
 * fetches the moment's comments and searches them for the parent comment that holds the comment to
 * locate; otherwise it uses the parent comment passed in the navigation parameter.
 * mTargetBoxComment is the shared reply target: initData, a header click or a child-content click
 * sets it, and comment() posts to it. Favor changes arrive on the EventBus and update the header's
 * counter.
 */
package com.duowan.lolbox.moment.community;

import MDW.MomentContentRsp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.fanhe.videolist.VideoListActivity_;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.ImRichTextEditFactory;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.event.BoxFavorCommentEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.adapter.BoxChildCommentAdapter;
import com.duowan.lolbox.moment.entity.BoxFatherCommentDetailNavigationParam;
import com.duowan.lolbox.moment.entity.BoxLargeVideoMomentNavigationParam;
import com.duowan.lolbox.moment.entity.BoxMomentNavigationParam;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetMomentContent;
import com.duowan.lolbox.protocolwrapper.ProPostComment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 子评论列表界面
 */
public class BoxFatherCommentDetailActivity extends BoxBaseActivity implements View.OnClickListener, SmilePanel.OnSmileClickListenser {
	
	/**
	 * The trailing underscore separates the class name from the suffix when EXTRA_PARAM is built
	 * from this tag.
	 */
	public static final String TAG = BoxFatherCommentDetailActivity.class.getSimpleName() + "_";
	
	/**
	 * Intent extra key under which callers put the serialized
	 * BoxFatherCommentDetailNavigationParam.
	 */
	public static final String EXTRA_PARAM = TAG + "Extra_Param";
	
	BoxFatherCommentDetailNavigationParam mParam;
	
	RelativeLayout mHeaderLayout;
	
	TextView mTimeTv;
	
	TextView mFavorTv;
	
	TextView mContentTv;
	
	//评论者头像
	AvatarView mCommentatorIconIv;

	//评论者昵称
	TextView mCommentatorNameTv;

	//评论内容图文混排
	RichTextWrapper mContentRichTextTv;

	BoxActionBar mBab;
	
	public EditText mInputEt;
	
	TextView mCommentTv;
	
	BoxChildCommentAdapter mAdapter;
	
	List<BoxComment> mChildComments = new ArrayList<BoxComment>();
	
	/**
	 * True while the smile panel is shown in place of the soft keyboard; the input's touch handler
	 * sets it and showInputMethod clears it.
	 */
	boolean mFlagInputType = false;
	
	public SmilePanel mSmilePanel;
	
	//目标评论，评论对象
	public BoxComment mTargetBoxComment;
	
	RichTextWrapper mInputRtw;

	public ListView mLv;
	
	public SharedPreferences mSharedPref;
	
	/**
	 * Relies on mHeaderLayout already being inflated, which onCreate does first. The header is
	 * added here, before initData calls setAdapter.
	 */
	@Override
	protected void initView() {
		mLv = (ListView) findView(R.id.list_view);
		
		mBab = (BoxActionBar) findView(R.id.box_action_bar);
		
		mInputEt = (EditText) findView(R.id.input_et);
		// The input gets the IM edit filter factory, while the header content uses the moment view
		// factory, each with small smiley icons.
		mInputRtw = new RichTextWrapper(mInputEt, SmilyFilter.IconSize.Small);
		mInputRtw.setRichTextFilterFactory(ImRichTextEditFactory.getInstance());
		mInputRtw.setFeature(1);
		
		mCommentTv = (TextView) findView(R.id.send_tv);
		
		mSmilePanel = (SmilePanel) findView(R.id.smile_panel);
		
		mTimeTv = (TextView) mHeaderLayout.findViewById(R.id.comment_time_tv);
		mFavorTv = (TextView) mHeaderLayout.findViewById(R.id.favor_comment_tv);
		mContentTv = (TextView) mHeaderLayout.findViewById(R.id.comment_content_tv);
		mCommentatorIconIv = (AvatarView) mHeaderLayout.findViewById(R.id.commentator_icon_iv);
		mCommentatorNameTv = (TextView) mHeaderLayout.findViewById(R.id.commentator_name_tv);
		mContentRichTextTv = new RichTextWrapper(mContentTv, SmilyFilter.IconSize.Small);
		mContentRichTextTv.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
		mContentRichTextTv.setFeature(5);
		
		mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
		
		mLv.addHeaderView(mHeaderLayout);
	}

	@Override
	protected void initData() {
		
		// A missing parameter closes the screen at once, so no later code has to handle a null
		// mParam.
		mParam = (BoxFatherCommentDetailNavigationParam) getIntent().getSerializableExtra(EXTRA_PARAM);
		
		if (mParam == null) {
			finish();
		} else {
			mSharedPref = LolBoxApplication.getInstance().getSharedPreferences("pref_key_fun_box_moment", Context.MODE_PRIVATE);
			
			// A nonzero moment id selects the network path, and the action bar then offers a jump
			// to the moment itself.
			if(mParam.mMomId != 0) {
				mBab.setRightBtn("查看动态");
				mBab.getRightView().setOnClickListener(this);
				
				// Locate type is 0 for a plain fetch and 2 when a comment id to locate is given.
				int locateType = 0;
				if (mParam.mLocateComId > 0) {
					locateType = 2;
				}
				//请求动态数据
				final ProGetMomentContent proGetMomentContent = new ProGetMomentContent(mParam.mMomId, 0, 0, locateType, mParam.mLocateComId);
				RequestManager.postUniPacket(new ProtocolWrapperCallback() {
					
					@Override
					public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> pws) {
						// The response can arrive after the screen is gone, so the callback
						// returns before it touches any view.
						if (isActivityDestroyed()) {
							return;
						}
						if (responseCode == ResponseCode.SUCCESS) {
							MomentContentRsp momentContentRsp = proGetMomentContent.getHandleResult(dataFrom);
							if (momentContentRsp != null && momentContentRsp.tMoment != null && !momentContentRsp.tMoment.isRemoved) {
								mParam.mBoxMoment = MomentModel.momentInf2BoxMoment(momentContentRsp.tMoment, null);
								
								mChildComments.clear();
								List<BoxComment> boxComments = AppModel.getInstance().getMomentModel().comments2BoxComments(momentContentRsp.vHotComments, momentContentRsp.vComments);
								// Takes the first top-level comment whose child list contains
								// mLocateComId as the parent, and sets it on both the parameter
								// and the adapter. Once flagFinded is set, the outer loop stops
								// too.
								boolean flagFinded = false;
								for (int i = 0; i < boxComments.size(); i++) {
									BoxComment boxComment = boxComments.get(i);
									if (!flagFinded && boxComment.mChildComments != null) {
										Iterator<BoxComment> iterator = boxComment.mChildComments.iterator();
										while(iterator.hasNext()) {
											BoxComment bc = iterator.next();
											if (bc.mComId == mParam.mLocateComId) {
												flagFinded = true;
												mParam.mFatherComment = boxComment;
												mAdapter.mFatherComment = boxComment;
												break;
											}
										}
									}
									if (flagFinded) {
										break;
									}
								}
								// If the located child is not found, i ends equal to the list size
								// and mTargetBoxComment keeps its earlier value.
								if (mParam.mFatherComment != null && mParam.mFatherComment.mChildComments != null) {
									int i = 0;
									for (; i < mParam.mFatherComment.mChildComments.size(); i++) {
										BoxComment boxComment = mParam.mFatherComment.mChildComments.get(i);
										if (boxComment.mComId == mParam.mLocateComId) {
											mTargetBoxComment = boxComment;
											break;
										}
									}
									
									// Example: a located child at index 0 gives selection 2. The
									// 200 ms delay lets the list take the new rows before it
									// scrolls.
									final int index = i + 2;
									mLv.postDelayed(new Runnable() {
										
										@Override
										public void run() {
											mLv.setSelection(index);
										}
									}, 200);
									mChildComments.addAll(mParam.mFatherComment.mChildComments);
									mAdapter.notifyDataSetChanged();
									
									setContentData();
								}
							} else {
								// Only a network answer closes the screen as deleted; a cached
								// miss leaves it open while the network result is still to come.
								if (dataFrom == DataFrom.NET) {
									BoxToast.error("动态已删除");
									finish();
								}
							}
						}
					}
				}, true, CachePolicy.CACHE_NET, proGetMomentContent);
			} else {
				// The local path needs a parent comment, because setContentData and comment() both
				// dereference it.
				if (mParam.mFatherComment == null) {
					finish();
					return;
				}
				int i = 0;
				// The parent is the default reply target; a child whose id matches mLocateComId
				// replaces it below.
				mTargetBoxComment = mParam.mFatherComment;
				if (mParam.mFatherComment.mChildComments != null && mParam.mFatherComment.mChildComments.size() > 0) {
					mChildComments.addAll(mParam.mFatherComment.mChildComments);
					if (mParam.mLocateComId > 0) {
						//定位到目标位置
						for (; i < mChildComments.size(); i++) {
							if (mChildComments.get(i).mComId == mParam.mLocateComId) {
								mTargetBoxComment = mChildComments.get(i);
								break;
							}
						}
					}
				} else {
					// With no children, a single placeholder row of type NO_COMMENT is shown, and
					// i stays 0, so the selection index is 2.
					BoxComment boxComment = new BoxComment();
					boxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
					mChildComments.add(boxComment);
				}
				
				final int index = i + 2;
				mLv.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mLv.setSelection(index);
						
						// Opening the keyboard is queued after the scroll, so the list settles
						// before the input takes focus.
						if (mParam.mNeedShowIm) {
							showInputMethod();
						}
					}
				}, 200);
				setContentData();
			}
			
			// On the network path, mFatherComment and mBoxMoment may still be null at this point;
			// the callback fills them in later.
			mAdapter = new BoxChildCommentAdapter(this, mChildComments, mParam.mFatherComment, mParam.mBoxMoment);
			mLv.setAdapter(mAdapter);
		}
		
	}

	@Override
	protected void initListener() {
		mFavorTv.setOnClickListener(this);
		mCommentTv.setOnClickListener(this);
		mHeaderLayout.setOnClickListener(this);
		mCommentatorIconIv.setOnClickListener(this);
		mSmilePanel.setOnSmileClickListenser(this);
		
		// Converts 50 dp to pixels for the touch zone at the input's right end, where the smiley
		// or keyboard drawable sits. Example: at density 3.0 that is 150 px, so on a 1080 px
		// field, touches past x = 930 hit the zone.
		final int dp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		
		mInputEt.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP inside the zone toggles between the keyboard and the smile panel;
				// returning true consumes the touch, so the cursor does not move.
				if (event.getX() > (v.getWidth() - dp50) && event.getAction() == MotionEvent.ACTION_UP) {
					if (mFlagInputType) {
						showInputMethod();
						mSmilePanel.setVisibility(View.GONE);
					} else {
						mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.keyboard, 0);
						hideInputMethod();
						mSmilePanel.setVisibility(View.VISIBLE);
						mFlagInputType = true;
					}
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == mCommentTv) {
			comment();
		} else if(v == mHeaderLayout) {
			if (mParam.mFatherComment != null) {
				mTargetBoxComment = mParam.mFatherComment;
				mInputEt.setHint(getResources().getString(R.string.box_moment_comment_reply) + mTargetBoxComment.mNickname);
				showInputMethod();
			}
		} else if (v == mCommentatorIconIv) {
			//跳转到个人中心
			if (mParam.mFatherComment != null) {
				ActivityNavigationUtil.toSomeoneMomentList(this, mParam.mFatherComment.mYYuid, mParam.mFatherComment.mNickname, mParam.mFatherComment.mAvatar);
			}
		} else if(v.getId() == R.id.child_comment_content_tv) {
			Object tag = v.getTag();
			BoxChildCommentAdapter.ViewHolder viewHolder = (BoxChildCommentAdapter.ViewHolder) tag;
			BoxComment boxComment = mChildComments.get(viewHolder.mIndex);
			mTargetBoxComment = boxComment;
			mInputEt.setHint(getResources().getString(R.string.box_moment_comment_reply) + mTargetBoxComment.mNickname);
			showInputMethod();
		} else if(v.getId() == R.id.favor_comment_tv) {
			if (mParam != null && mParam.mFatherComment != null) {
				if (!ImClient.isLogin()) {
					ActivityNavigationUtil.toLogin(BoxFatherCommentDetailActivity.this);
				}
				AppModel.getInstance().getMomentModel().favorComment(this, v, mParam.mFatherComment.mMomId, mParam.mFatherComment.mComId, mParam.mFatherComment.mOpt);
			}
		} else if (v == mBab.getRightView()) {
			if (mParam != null && mParam.mBoxMoment != null) {
				// Type 12 treats sExtend as a numeric video id, type 10 opens the large-video
				// screen, type 9 opens the news screen, and any other type opens the moment page
				// located at the parent comment.
				if (mParam.mBoxMoment.iType == 12) {
					if (!TextUtils.isEmpty(mParam.mBoxMoment.sExtend)) {
						try {
							// A non-numeric sExtend is only logged, and no screen opens.
							long videoId = Long.parseLong(mParam.mBoxMoment.sExtend);
							VideoListActivity_.intent(BoxFatherCommentDetailActivity.this).videoId(videoId).start();
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					} else {
						BoxToast.error("数据错误");
					}
				} else if(mParam.mBoxMoment.iType == 10) {
					//大视频
					BoxLargeVideoMomentNavigationParam param = new BoxLargeVideoMomentNavigationParam(mParam.mBoxMoment.momId, mParam.mLocateComId, mParam.mLocateFatherComId);
					ActivityNavigationUtil.toLargeVideoMoment(this, param);
				} else if(mParam.mBoxMoment.iType == 9) {
					ActivityNavigationUtil.toNewsMoment(this, mParam.mBoxMoment.momId, mParam.mLocateComId, 0L, null);
				} else {
					if (mParam.mFatherComment != null) {
						//将动态，以及要定位的评论信息传入
						BoxMomentNavigationParam param = new BoxMomentNavigationParam(
								mParam.mMomId, mParam.mFatherComment.mComId, true, mParam.mBoxMoment, null, 0L);
						ActivityNavigationUtil.toBoxMomentActivity(this, param);
					}
				}
			}
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for BoxFavorCommentEvent; onDestroy unregisters both this activity and the
		// adapter.
		EventBus.getDefault().register(this);
		setContentView(R.layout.box_moment_father_comment_detail_activity);
		// Inflated before initView because initView looks up the header's child views.
		mHeaderLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.box_moment_child_comment_list_header, null);
		initView();
		initData();
		initListener();
	}
	
	/**
	 * Resets the drawable to the smiley and clears mFlagInputType. showSoftInput is posted to the
	 * handler so it runs after the focus request has been handled.
	 */
	public void showInputMethod() {
		if (!isActivityDestroyed()) {
			mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
			mInputEt.requestFocus();
			final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			LolBoxApplication.getHandler().post(new Runnable() {

				@Override
				public void run() {
					imm.showSoftInput(mInputEt, 0);
				}
			});
			mFlagInputType = false;
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Drops focus and hides the keyboard so it does not stay open over the next screen.
		mInputEt.clearFocus();
		hideInputMethod();
	}
	
	/**
	 * Matches events by the parent comment's moment id, not its comment id. Op 0 adds a favor and
	 * op 1 removes one. Example: a count of 1 that is unfavored becomes 0, and the text is cleared
	 * rather than showing "0".
	 */
	public void onEventMainThread(BoxFavorCommentEvent event) {
		if (!isActivityDestroyed() && mParam.mFatherComment.mMomId == event.momentId) {
			if (event.op == 0) {
				//加喜欢
				mParam.mFatherComment.mFavorNum++;
				mParam.mFatherComment.mOpt = 1;
				mFavorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favored_comment_icon, 0);
				mFavorTv.setText(String.valueOf(mParam.mFatherComment.mFavorNum));
			} else if(event.op == 1) {
				//取消喜欢
				mParam.mFatherComment.mFavorNum--;
				mParam.mFatherComment.mOpt = 0;
				mFavorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favor_comment_icon, 0);
				if (mParam.mFatherComment.mFavorNum == 0) {
					mFavorTv.setText("");
				}else{
					mFavorTv.setText(String.valueOf(mParam.mFatherComment.mFavorNum));
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mAdapter != null) {
			EventBus.getDefault().unregister(mAdapter);
		}
		super.onDestroy();
	}
	
	/**
	 * Callers must make sure mParam.mFatherComment is non-null. A count of zero or less shows
	 * empty text, and an mOpt other than 0 or 1 leaves the drawable unchanged.
	 */
	private void setContentData() {
		mTimeTv.setText(mParam.mFatherComment.mTimeStr);
		mContentTv.setText(mParam.mFatherComment.mContent);
		mCommentatorNameTv.setText(mParam.mFatherComment.mNickname);
		mCommentatorIconIv.setIcon(mParam.mFatherComment.mAvatar, mParam.mFatherComment.mAuthType, mParam.mFatherComment.mAuthIconUrl, mParam.mFatherComment.mLevel, mParam.mFatherComment.mFrameIconUrl);
		
		if (mParam.mFatherComment.mFavorNum > 0) {
			mFavorTv.setText(""+mParam.mFatherComment.mFavorNum);
		} else {
			mFavorTv.setText("");
		}
		if (mParam.mFatherComment.mOpt == 1) {
			mFavorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favored_comment_icon, 0);
		} else if (mParam.mFatherComment.mOpt == 0) {
			mFavorTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.favor_comment_icon, 0);
		}
		
		if (mTargetBoxComment != null) {
			mInputEt.setHint(getResources().getString(R.string.box_moment_comment_reply) + mTargetBoxComment.mNickname);
		}
	}
	
	
	/**
	 * Logged-out users are sent to login and nothing is posted. Checks run in order: the rate
	 * limit, then empty input, then the target.
	 */
	private void comment() {
		if (!ImClient.isLogin()) {
			ActivityNavigationUtil.toLogin(BoxFatherCommentDetailActivity.this);
		} else {
			
			//五秒钟一条评论
			long lastCommentTime = mSharedPref.getLong("pref_key_comment_timestamp", 0);
			if (Math.abs(System.currentTimeMillis() - lastCommentTime) <= 5000) {
				BoxToast.text("评论频率不能太快", Toast.LENGTH_SHORT);
				return;
			}
			
			Editable e = mInputEt.getText();
			if(TextUtils.isEmpty(e)) {
				BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
				return;
			}else{
				String commStr = e.toString().trim();
				if (TextUtils.isEmpty(commStr) || "".equals(commStr)) {
					BoxToast.text("评论内容不能为空", Toast.LENGTH_SHORT);
					return;
				}else {
					// A reply needs a target with a positive comment id; the post carries the
					// parent's moment id together with the target's user id and comment id.
					if (mTargetBoxComment != null && mTargetBoxComment.mComId > 0) {
						final ProPostComment proPostComment = new ProPostComment(mParam.mFatherComment.mMomId, commStr, mTargetBoxComment.mYYuid, mTargetBoxComment.mComId);
						BoxLog.d(TAG, "yyuid = " + mTargetBoxComment.mYYuid + " comid = " + mTargetBoxComment.mComId + " name = " + mTargetBoxComment.mNickname + " content = " + mTargetBoxComment.mContent);
						// Sending is disabled until a response arrives, which prevents duplicate
						// posts. Any response code re-enables it, and only a network error shows a
						// message.
						mCommentTv.setClickable(false);
						RequestManager.postUniPacket(new ProtocolWrapperCallback() {
							
							@Override
							public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> pws) {
								if (isActivityDestroyed()) {
									return;
								}
								mCommentTv.setClickable(true);
								if (responseCode == ResponseCode.NETWORK_ERROR) {
									BoxToast.error(R.string.box_net_error);
								}
							}
						}, proPostComment);
					} else {
						BoxToast.text("目标评论不存在");
					}
				}
			}
		}
	}
	
	/**
	 * imm.isActive() gates the call. The focused view's window token is used when there is one,
	 * otherwise the input's token, and exceptions are only logged.
	 */
	public void hideInputMethod(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isOpen = imm.isActive();
		if (isOpen) {
			try {
				View currentFocus = getCurrentFocus();
				if (currentFocus != null) {
					imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				} else {
					imm.hideSoftInputFromWindow(mInputEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(SmilesIconSet.SmileItem item) {
		// The "删除" item acts as a backspace through a synthesized DEL key-down on the input.
		if ("删除".equals(item.mText)) {
			KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
			mInputEt.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
		}
		else {
			// Inserts the item text at the cursor and passes it back through the wrapper so the
			// icons render. Example: cursor 3 with a 4-character item moves the cursor to 7.
			int index = mInputEt.getSelectionStart();
			Editable mEditable = mInputEt.getText();
			mEditable.insert(index, item.getText());
			mInputRtw.setText(mEditable);
			mInputEt.setSelection(index + item.getText().length());
		}
		
	}

}
