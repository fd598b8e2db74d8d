/*
 * Feeds a ListView with the child comments under one father comment: a placeholder row for locked
 * or empty threads, and one rich-text line per reply. A tap on a reply hands it to the hosting
 * BoxFatherCommentDetailActivity as the reply target. A long press opens one shared BoxMenuDialog,
 * whose delete, copy and report choices come back through onSelect with the tapped holder as
 * source. The adapter registers on the default EventBus when built and handles removal and post
 * events on the main thread. It edits mItems in place and then calls notifyDataSetChanged, so the
 * list object passed to the constructor changes too.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.Comment;
import MDW.MyRedEnvlpInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxMenuDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.MenuItem;
import com.duowan.boxbase.widget.richtext.BoxRichTextView;
import com.duowan.boxbase.widget.richtext.OnRichTextClickListener;
import com.duowan.boxbase.widget.richtext.RichTextFilterFactory;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxPostCommentEvent;
import com.duowan.lolbox.event.BoxRemoveCommentEvent;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.community.BoxFatherCommentDetailActivity;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.moment.entity.BoxCommentViewItemHolder;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProRemoveComment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 子评论列表的Adapter
 */
public class BoxChildCommentAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, BoxMenuDialog.OnMenuSelectListener {

	
	/**
	 * Adds the reply text view to the inherited holder; getView rebinds the inherited mIndex on
	 * every call, so click handlers always index mItems with the row's current position.
	 */
	public class ViewHolder extends BoxCommentViewItemHolder {
		public BoxRichTextView mContentRichTextView;
	}

	public List<BoxComment> mItems;
	public Context mContext;
	public BoxMoment mBoxMoment;
	public MenuItem mDel;
	public MenuItem mCopy;
	public MenuItem mInform;
	public BoxMenuDialog mMenuDialog;
	public List<MenuItem> mMenuItems;
	public BoxComment mFatherComment;

	/**
	 * Pixel sizes for 10 and 50 dp, worked out once from display density; for example, 10 dp at
	 * density 2.0 becomes 20 px.
	 */
	public int mDp10;
	public int mDp50;
	public int mDp55;

	public BoxChildCommentAdapter(Context context, List<BoxComment> items, BoxComment fatherComment, BoxMoment boxMoment) {
		this.mContext = context;
		this.mItems = items;
		this.mBoxMoment = boxMoment;
		this.mFatherComment = fatherComment;

		this.mDp10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.mContext.getResources().getDisplayMetrics());
		this.mDp50 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, this.mContext.getResources().getDisplayMetrics());

		this.initMenuDialog();

		// From here on the onEventMainThread handlers receive events, so mItems and mFatherComment
		// are assigned before this call.
		EventBus.getDefault().register(this);
	}

	private void initMenuDialog() {
		// The ids 0, 1 and 2 are the values onSelect switches on, so they must stay in step with
		// its cases.
		mDel = new MenuItem(0, 0, "删除");
		mCopy = new MenuItem(1, 0, "复制");
		mInform = new MenuItem(2, 0, "举报");
		mMenuItems = new ArrayList<MenuItem>();
		// The context must be an Activity; any other Context makes this cast throw during
		// construction.
		mMenuDialog = new BoxMenuDialog((Activity) mContext);
		mMenuDialog.setOnMenuSelectListener(this);
	}

	@Override
	public int getViewTypeCount() {
		// There is one view type per BoxCommentViewType constant, so the list recycles a
		// convertView only into rows of the same type, which lets getView cast it without
		// checking.
		return BoxComment.BoxCommentViewType.values().length;
	}

	@Override
	public int getItemViewType(int position) {
		BoxComment item = (BoxComment) getItem(position);

		return item.mItemViewType.ordinal();
	}

	@Override
	public int getCount() {
		return this.mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoxComment item = (BoxComment) getItem(position);
		BoxComment.BoxCommentViewType t = item.mItemViewType;

		switch (t) {
		case LOCK:
		case NO_COMMENT:
			// LOCK and NO_COMMENT rows are plain centred grey TextViews built in code, padded 50
			// dp above and below.
			if (convertView == null) {
				convertView = new TextView(mContext);
				((TextView) convertView).setCompoundDrawablePadding(mDp10);
				((TextView) convertView).setGravity(Gravity.CENTER);
				((TextView) convertView).setTextColor(0xFF999999);
				convertView.setPadding(0, mDp50, 0, mDp50);

				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
				convertView.setLayoutParams(lp);
			}
			
			((TextView) convertView).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);

			// The two placeholder types share this view setup and differ only in the text set
			// here.
			if (item.mItemViewType == BoxComment.BoxCommentViewType.LOCK) {
				((TextView) convertView).setText("禁止评论");
			} else if (item.mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
				((TextView) convertView).setText("没有人评论");
			}
			break;
		case NORMAL:
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.box_child_comment_item, null);

				holder.mContentRichTextView = (BoxRichTextView) convertView.findViewById(R.id.child_comment_content_tv);
				holder.mContentRichTextView.setOnRichTextClickListener(new OnRichTextClickListener() {

					@Override
					public void onRichTextClick(TextView textView, int feature, String text, Object source) {

						// The click source is cast to a Pair whose first element is a Long and
						// second a String; both go, with the clicked text, to that user's moment
						// list.
						ActivityNavigationUtil.toSomeoneMomentList((Activity) mContext, (Long) ((Pair) source).first, text, (String) ((Pair) source).second);
					}
				});
				// Tagging the text view with its holder lets onClick and onLongClick reach the
				// row's item from the view alone.
				holder.mContentRichTextView.setTag(holder);
				holder.mContentRichTextView.setOnClickListener(this);
				holder.mContentRichTextView.setOnLongClickListener(this);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Rebinding the position on each call keeps a recycled view from pointing at the row
			// it showed before.
			holder.mIndex = position;

			// A new map is built on every bind. The timestamp note marks key 6, which is
			// item.mTimeStr's zero-based position among the strings passed to cmb2Ssb. If the
			// other keys count the same way, keys 1 to 3 grey the reply word, the father nickname
			// and the colon.
			SparseArray<CharacterStyle[]> spans = new SparseArray<CharacterStyle[]>(6);
			spans.put(1, new CharacterStyle[] { new ForegroundColorSpan(0xff999999) });
			spans.put(2, new CharacterStyle[] { new ForegroundColorSpan(0xff999999) });
			spans.put(3, new CharacterStyle[] { new ForegroundColorSpan(0xff999999) });

			// 时间戳：缩小并置灰
			spans.put(6, new CharacterStyle[] { new RelativeSizeSpan(0.7f), new ForegroundColorSpan(0xff999999) });

			// Renders "username reply father-nickname: content time" as one styled line; the
			// username is wrapped by RichTextFilterFactory so it can be clicked.
			holder.mContentRichTextView.setText(AppModel.getInstance().getMomentModel().cmb2Ssb(spans, RichTextFilterFactory.wrapUsername(item.mYYuid, item.mNickname, null), mContext.getResources().getString(R.string.box_moment_comment_reply), item.mFatherNickname,
					mContext.getResources().getString(R.string.box_moment_comment_colon), item.mContent, mContext.getResources().getString(R.string.box_moment_comment_sp), item.mTimeStr));

			break;
		default:
			// Any other view type gets a new empty View that is never recycled.
			return new View(mContext);
		}

		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.child_comment_content_tv: {
			Object o = v.getTag();
			if (o instanceof ViewHolder) {
				ViewHolder h = (ViewHolder) o;
				BoxComment item = this.mItems.get(h.mIndex);

				// Only this host activity reacts to the tap: the tapped comment becomes its reply
				// target, the input hint becomes the reply prefix plus that nickname, and the
				// keyboard opens.
				if (mContext instanceof BoxFatherCommentDetailActivity) {
					BoxFatherCommentDetailActivity ma = (BoxFatherCommentDetailActivity) mContext;

					ma.mTargetBoxComment = item;
					ma.mInputEt.setHint(mContext.getResources().getString(R.string.box_moment_comment_reply) + ma.mTargetBoxComment.mNickname);
					ma.showInputMethod();
				}
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()) {
		case R.id.child_comment_content_tv: {
			Object o = v.getTag();
			if (o instanceof ViewHolder) {
				ViewHolder h = (ViewHolder) o;
				BoxComment item = this.mItems.get(h.mIndex);

				mMenuItems.clear();

				// Delete is offered only when the current user owns the moment or wrote this
				// comment; copy and report are always offered.
				if ((mBoxMoment != null && ImClient.getYYuid() == mBoxMoment.peronId) || ImClient.getYYuid() == item.mYYuid) {
					mMenuItems.add(mDel);
				}

				mMenuItems.add(mCopy);
				mMenuItems.add(mInform);

				// The holder goes along as the dialog's source so onSelect can find the item, and
				// returning true consumes the press so onClick does not also fire.
				mMenuDialog.setItems(mMenuItems, h).show();
				return true;
			}
			return false;
		}
		default:
			return false;
		}
	}

	@Override
	public void onSelect(BoxMenuDialog dialog, MenuItem menuItem, Object source) {
		switch (menuItem.id) {
		case 0: // 删除
		{
			// A logged-out user is sent to login instead of seeing the confirmation.
			if(!ImClient.isLogin()) {
				ActivityNavigationUtil.toLogin(mContext);
				break;
			}

			if (source instanceof BoxCommentViewItemHolder) {
				final BoxCommentViewItemHolder holder = (BoxCommentViewItemHolder) source;
				BoxAlertDialog dlg = new BoxAlertDialog((Activity) mContext);
				dlg.setTitle("确定删除该评论?");
				dlg.setMessage("");
				dlg.setOkBtnText("确定");
				dlg.setCancelBtnText("取消");
				dlg.setOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						// Button index 0 is taken as confirm. The request only asks the server to
						// remove the comment; mItems changes later, when a matching
						// BoxRemoveCommentEvent arrives.
						case 0: {
							BoxComment item = mItems.get(holder.mIndex);

							if (item != null) {
								ProRemoveComment o1 = new ProRemoveComment(item.mMomId, item.mComId);

								RequestManager.postUniPacket(null, o1);
							}
							break;
						}
						default:
							break;
						}
					}
				}).show();
			}
			break;
		}
		// Only mContent is copied, never the author or time, and empty content copies nothing and
		// shows no toast. A null source copies the father comment's text instead.
		case 1: // 复制
			if (source instanceof BoxCommentViewItemHolder) {
				final BoxCommentViewItemHolder holder = (BoxCommentViewItemHolder) source;
				BoxComment item = mItems.get(holder.mIndex);
				if (item != null) {
					// 只复制内容
					android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
					if (!TextUtils.isEmpty(item.mContent)) {
						cm.setText(item.mContent);
						BoxToast.success("内容已复制");
					}
				}
			} else if (source == null) {
				android.text.ClipboardManager cm = (android.text.ClipboardManager) mContext.getSystemService(Activity.CLIPBOARD_SERVICE);
				if (null != mFatherComment && !TextUtils.isEmpty(mFatherComment.mContent)) {
					cm.setText(mFatherComment.mContent);
					BoxToast.success("内容已复制");
				}
			}
			break;
		case 2: // 举报
		{
			// Reporting, like deleting, needs a login; confirming hands the comment's moment and
			// comment ids to reportComment.
			if(!ImClient.isLogin()) {
				ActivityNavigationUtil.toLogin(mContext);
				break;
			}

			if (source instanceof BoxCommentViewItemHolder) {
				BoxCommentViewItemHolder holder = (BoxCommentViewItemHolder) source;
				final BoxComment item = mItems.get(holder.mIndex);
				BoxAlertDialog dlg = new BoxAlertDialog((Activity) mContext);
				dlg.setTitle("确定举报该评论?");
				dlg.setMessage("");
				dlg.setOkBtnText("确定");
				dlg.setCancelBtnText("取消");
				dlg.setOnClickListener(new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int which) {
						switch (which) {
						case 0: {
							AppModel.getInstance().getMomentModel().reportComment(mContext, item.mMomId, item.mComId);
							break;
						}
						default:
							break;
						}
					}
				}).show();
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns true for any host other than the two known activities, so both event handlers ignore
	 * events in such a context.
	 */
	private boolean isActivityDestroyed() {
		if (mContext instanceof BoxFatherCommentDetailActivity) {
			if (((BoxFatherCommentDetailActivity) mContext).isActivityDestroyed()) {
				return true;
			}
		} else if (mContext instanceof BoxLargeVideoMomentActivity) {
			if (((BoxLargeVideoMomentActivity) mContext).isActivityDestroyed()) {
				return true;
			}
		} else {
			return true;
		}

		return false;
	}

	/**
	 * After a post, stores the post time in shared preferences, hides the keyboard, clears the
	 * input, restores the smile-face icon and hides the smile panel; nothing happens outside
	 * BoxFatherCommentDetailActivity.
	 */
	private void afterPostComment() {
		if (mContext instanceof BoxFatherCommentDetailActivity) {
			BoxFatherCommentDetailActivity ma = (BoxFatherCommentDetailActivity) mContext;

			// 记录最近评论的时间
			ma.mSharedPref.edit().putLong("pref_key_comment_timestamp", System.currentTimeMillis()).commit();
			ma.hideInputMethod();
			ma.mInputEt.setText("");
			ma.mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
			ma.mSmilePanel.setVisibility(View.GONE);
		}
	}

	private void afterNotify() {
		if (mContext instanceof BoxFatherCommentDetailActivity) {
			((BoxFatherCommentDetailActivity) mContext).mLv.postDelayed(new Runnable() {

				@Override
				public void run() {
					((BoxFatherCommentDetailActivity) mContext).mLv.setSelection(mItems.size() + 2);
				}
			}, 200);
		}
	}

	// ///////////////////////// Event Begin //////////////////////////////

	public void onEventMainThread(final BoxRemoveCommentEvent event) {
		if (this.isActivityDestroyed()) {
			return;
		}

		if (null == mFatherComment) {
			return;
		}

		// Only events for the father comment's moment are handled; others leave the list
		// untouched.
		if (mFatherComment.mMomId != event.mMomentId) {
			return;
		}
		// Only the first child whose id matches is removed, and an unknown id removes nothing.
		for (Iterator<BoxComment> it = mItems.iterator(); it.hasNext();) {
			BoxComment item = it.next();

			if (item.mComId == event.mCommentId) {
				it.remove();
				break;
			}
		}

		// A list left empty gets a NO_COMMENT placeholder, so removing the last reply shows
		// "没有人评论" instead of a blank list.
		if (mItems.size() == 0) {
			BoxComment lockBoxComment = new BoxComment();
			lockBoxComment.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
			mItems.add(lockBoxComment);
		}

		notifyDataSetChanged();
	}

	public void onEventMainThread(final BoxPostCommentEvent event) {
		if (this.isActivityDestroyed()) {
			return;
		}

		if (null == mFatherComment) {
			return;
		}

		// A null package code fails without clearing the input. Any non-null code, error codes
		// included, runs afterPostComment first.
		if (null == event.mPackageCode) {
			BoxToast.error("评论失败");
		} else { // 有值
			this.afterPostComment();

			if (event.mPackageCode == 0) {
				if (null != event.mRsp) {
					Comment webComment = event.mRsp.tComment;

					boolean flag = false;

					// The new comment is added only if it replies to the father comment or to one
					// of the listed children; replies elsewhere in the moment are ignored here.
					if (mFatherComment.mComId == webComment.lReplyToComId) {
						flag = true;
					} else {
						for (BoxComment item : mItems) {
							if (item.mComId == webComment.lReplyToComId) {
								flag = true;
								break;
							}
						}
					}

					if (flag) {
						BoxComment boxComment = AppModel.getInstance().getMomentModel().comment2BoxComment(webComment, false);
						// A lone NO_COMMENT placeholder is dropped before the first real reply is
						// appended.
						if (mItems.size() == 1 && mItems.get(0).mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT) {
							mItems.clear();
						}
						mItems.add(boxComment);
						notifyDataSetChanged();
						this.afterNotify();
						// When the response's iSnatchRedEnvlpRst is 2, the moment's red-envelope
						// info is marked isSnatched = 1 and the envelope list opens. mBoxMoment is
						// not null-checked here.
						if(event.mRsp.iSnatchRedEnvlpRst == 2) {
							mBoxMoment.redEnvlpInfo.tMyInfo = new MyRedEnvlpInfo();
							mBoxMoment.redEnvlpInfo.tMyInfo.isSnatched = 1;
							ActivityNavigationUtil.toBoxRedEnvlpList(mContext, mBoxMoment.redEnvlpInfo.lRedEnvlpId);
						}
					}
				}
			} else {
				// A server message takes priority, then the strings for codes -101, -112, -115,
				// -116 and -117, then the generic failure text.
				if (null != event.mRsp && !TextUtils.isEmpty(event.mRsp.sMessage)) {
					BoxToast.error(event.mRsp.sMessage);
				} else if (event.mPackageCode == -101) {
					BoxToast.error(R.string.box_base_err_packagecode_101);
				} else if (event.mPackageCode == -112) {
					BoxToast.error(R.string.box_base_err_packagecode_112);
				} else if (event.mPackageCode == -115) {
					BoxToast.error(R.string.box_base_err_packagecode_115);
				} else if (event.mPackageCode == -116) {
					BoxToast.error(R.string.box_base_err_packagecode_116);
				} else if (event.mPackageCode == -117) {
					BoxToast.error(R.string.box_base_err_packagecode_117);
				}else {
					BoxToast.error("评论失败");
				}
			}
		}
	}

	// ///////////////////////// Event End //////////////////////////////
}
