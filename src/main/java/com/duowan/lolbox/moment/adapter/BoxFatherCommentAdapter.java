/*
 * Backs a list of top-level comments under one moment, drawing each BoxComment either as a full
 * comment row or as a placeholder row for a locked or empty comment section. A full row shows a
 * hot or normal section header, a favor button and up to two inline replies. Every row sends its
 * clicks and long clicks back to this adapter. The adapter finds the comment through the row's
 * ViewHolder tag and its mIndex, then opens the detail screen, opens the host activity's reply
 * input, sends a favor, or shows a delete/copy/report menu. The constructor registers the adapter
 * on the default EventBus, and the favor, remove and post-comment handlers then edit mItems in
 * place or call back into the host activity. Those handlers first check that the context is one of
 * three moment activities and is still alive. destory() dismisses the menu and clears the context,
 * after which isActivityDestroyed reports true and the event handlers return early.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.MyRedEnvlpInfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.event.BoxFavorCommentEvent;
import com.duowan.lolbox.event.BoxPostCommentEvent;
import com.duowan.lolbox.event.BoxRemoveCommentEvent;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.moment.BoxMomentActivity;
import com.duowan.lolbox.moment.community.BoxLargeVideoMomentActivity;
import com.duowan.lolbox.moment.community.BoxNewsMomentActivity;
import com.duowan.lolbox.moment.entity.BoxCommentViewItemHolder;
import com.duowan.lolbox.moment.entity.BoxFatherCommentDetailNavigationParam;
import com.duowan.lolbox.moment.v350.BoxLargeVideoCommentFragment;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProRemoveComment;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One instance is the click, long-click and menu-select listener for every row it inflates, so
 * each handler tells the source apart by view id and finds the data through the view's tag rather
 * than through any captured position.
 */
public class BoxFatherCommentAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener, BoxMenuDialog.OnMenuSelectListener {

    /**
     * Must be an Activity: the menu dialog, alert dialogs and navigation calls cast it, and the
     * reply and post-comment code checks it against BoxMomentActivity, BoxNewsMomentActivity and
     * BoxLargeVideoMomentActivity.
     */
    public Context mContext;
    /**
     * Held by reference, not copied; the remove-event handler deletes entries in place and appends
     * a NO_COMMENT placeholder when the list becomes empty.
     */
    public List<BoxComment> mItems;
    public BoxMoment mBoxMoment;
    /**
     * Assigned from outside the adapter; getView shows it as the header of the first non-hot
     * comment row.
     */
    public String mCommentNumStr;
    /**
     * Read-count text for the header of position 0 and of the placeholder row; null or empty hides
     * it.
     */
    public String mMomentNumStr;

    /**
     * The ids 0, 1 and 2 given to these entries in initMenuDialog pick the delete, copy and report
     * branches in onSelect.
     */
    public MenuItem mDel;
    public MenuItem mCopy;
    public MenuItem mInform;
    public BoxMenuDialog mMenuDialog;
    /**
     * Reused list that each long click clears and refills, so it holds only the entries of the
     * menu currently shown.
     */
    public List<MenuItem> mMenuItems;

    /**
     * mContext must be assigned before initMenuDialog, because that method casts it to build the
     * menu dialog.
     */
    public BoxFatherCommentAdapter(Activity act, List<BoxComment> items, BoxMoment boxMoment) {
        mContext = act;
        mItems = items;
        mBoxMoment = boxMoment;

        initMenuDialog();

        // From here on, the three onEventMainThread methods receive favor, remove and post-comment
        // events on the main thread.
        EventBus.getDefault().register(this);
    }

    /** 避免Activity&Item holder中存在对Activity引用 **/
    public void destory(){
        // Dismissing a dialog that is still showing keeps it from staying attached to the
        // activity's window. After mContext is cleared, only the event handlers guard against
        // null, so the list must no longer render or take input.
        if(mMenuDialog != null && mMenuDialog.isShowing()){
            mMenuDialog.dismiss();
        }
        mMenuDialog = null;

        mContext = null;
    }

    /**
     * Builds the three menu entries and the dialog once. onLongClick then decides which entries to
     * show for the pressed comment.
     */
    private void initMenuDialog() {
        mDel = new MenuItem(0, 0, "删除");
        mCopy = new MenuItem(1, 0, "复制");
        mInform = new MenuItem(2, 0, "举报");

        mMenuItems = new ArrayList<MenuItem>();
        // The cast fails unless the adapter was constructed with an Activity, which the
        // constructor's parameter type enforces.
        mMenuDialog = new BoxMenuDialog((Activity) mContext);
        mMenuDialog.setOnMenuSelectListener(this);
    }

    @Override
    public int getCount() {
        // Counts the placeholder item too, so a locked or empty section still yields one row.
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row id is the position itself, so ids shift when comments are removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per BoxCommentViewType constant, so the ListView only hands getView a
        // recycled view made for the same type and the holder casts below stay valid.
        return BoxComment.BoxCommentViewType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with the switch in getView, which picks the layout from the same field.
        return ((BoxComment) getItem(position)).mItemViewType.ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BoxComment comment = (BoxComment) getItem(position);


        // A NORMAL row gets the full comment layout. LOCK and NO_COMMENT share the placeholder
        // layout but stay separate view types.
        switch (comment.mItemViewType) {
            case NORMAL:
                ViewHolder holder = null;
                if (convertView == null) {
                    // Passing null as the parent means the inflated root's layout attributes are
                    // not applied against the list.
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.box_comment_item, null);
                    holder = new ViewHolder();
                    holder.mTimeTv = (TextView) convertView.findViewById(R.id.comment_time_tv);
                    holder.mFavorTv = (TextView) convertView.findViewById(R.id.favor_comment_tv);
                    holder.mContentTv = (TextView) convertView.findViewById(R.id.comment_content_tv);
                    holder.mCommentNumTv = (TextView) convertView.findViewById(R.id.comment_num_tv);
                    holder.mMomentReadNumTv = (TextView) convertView.findViewById(R.id.moment_read_num_tv);
                    holder.commentatorIconIv = (AvatarView) convertView.findViewById(R.id.commentator_icon_iv);
                    holder.mCommentatorNameTv = (TextView) convertView.findViewById(R.id.commentator_name_tv);
                    holder.mLevelStartView = (LevelStartView) convertView.findViewById(R.id.level_start_view);

                    // The wrapper renders comment text through the moment rich-text filters with
                    // small smiley icons. It is created once per inflated row and reused on
                    // recycling.
                    holder.mContentRichTextTv = new RichTextWrapper(holder.mContentTv, SmilyFilter.IconSize.Small);
                    holder.mContentRichTextTv.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
                    holder.mContentRichTextTv.setFeature(5);

                    holder.mCommentItemTopLayout = (LinearLayout) convertView.findViewById(R.id.comment_item_top_layout);

                    holder.mLineView = convertView.findViewById(R.id.line_view);
                    holder.mMoreCommentsTv = (TextView) convertView.findViewById(R.id.more_child_comment_tv);
                    holder.mChildCommentTv0 = (BoxRichTextView) convertView.findViewById(R.id.child_comment_content_tv_0);
                    holder.mChildCommentTv1 = (BoxRichTextView) convertView.findViewById(R.id.child_comment_content_tv_1);
                    holder.mChildCommentLayout = (LinearLayout) convertView.findViewById(R.id.child_comment_layout);

                    // Listeners are attached only at inflation; recycled rows keep them, and the
                    // binding below only refreshes tags, visibility and text.
                    holder.mFavorTv.setOnClickListener(this);
                    holder.mMoreCommentsTv.setOnClickListener(this);
                    holder.mChildCommentTv0.setOnClickListener(this);
                    holder.mChildCommentTv0.setOnLongClickListener(this);
                    holder.mChildCommentTv1.setOnClickListener(this);
                    holder.mChildCommentTv1.setOnLongClickListener(this);
                    holder.commentatorIconIv.setOnClickListener(this);
                    holder.mCommentatorNameTv.setOnClickListener(this);
                    // A tap on the row itself reaches onClick and onLongClick with the root view's
                    // id. Those handlers act only on the id box_comment_item and read the holder
                    // set as this view's tag just below.
                    convertView.setOnClickListener(this);
                    convertView.setOnLongClickListener(this);

                    // A clicked span's tag is read as a Pair. Its first element goes in as the
                    // Long user id and its second in the same slot where onClick passes an avatar.
                    // Any other tag type throws a ClassCastException.
                    holder.mChildCommentTv0.setOnRichTextClickListener(new OnRichTextClickListener() {

                        @Override
                        public void onRichTextClick(TextView v, int type, String content, Object tag) {
                            ActivityNavigationUtil.toSomeoneMomentList((Activity) mContext, (Long) ((Pair<?, ?>) tag).first, content, (String) ((Pair<?, ?>) tag).second);
                        }
                    });

                    holder.mChildCommentTv1.setOnRichTextClickListener(new OnRichTextClickListener() {

                        @Override
                        public void onRichTextClick(TextView v, int type, String content, Object tag) {
                            ActivityNavigationUtil.toSomeoneMomentList((Activity) mContext, (Long) ((Pair<?, ?>) tag).first, content, (String) ((Pair<?, ?>) tag).second);
                        }
                    });

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // Stars appear only above level 6; for example, level 7 shows them and level 6
                // does not. INVISIBLE keeps the view's space, so rows with and without stars line
                // up.
                if (comment.mLevel > 6) {
                    holder.mLevelStartView.setVisibility(View.VISIBLE);
                    holder.mLevelStartView.setLevel(comment.mLevel);
                } else {
                    holder.mLevelStartView.setVisibility(View.INVISIBLE);
                }

                // Labels the start of the hot group and the start of the normal group, assuming
                // hot comments come first. For [hot, hot, normal, normal], position 0 gets "神评论"
                // with its icon, position 1 gets nothing, position 2 gets mCommentNumStr, and
                // position 3 gets nothing. A list with no hot comment shows mCommentNumStr at
                // position 0.
                if (position == 0 && comment.mFlagHot) {
                    holder.mCommentNumTv.setText("神评论");
                    holder.mCommentNumTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wonderful_comment_icon, 0, 0, 0);
                    holder.mCommentNumTv.setVisibility(View.VISIBLE);
                } else if (position == 0 || mItems.get(position - 1).mFlagHot) {
                    if (comment.mFlagHot) {
                        holder.mCommentNumTv.setVisibility(View.GONE);
                    } else {
                        holder.mCommentNumTv.setText(mCommentNumStr);
                        // The icon is cleared explicitly because a recycled view may still carry
                        // the hot-comment icon.
                        holder.mCommentNumTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        holder.mCommentNumTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.mCommentNumTv.setVisibility(View.GONE);
                }

                // The read count appears only on the first row.
                if (position == 0) {
                    if (TextUtils.isEmpty(mMomentNumStr)) {
                        holder.mMomentReadNumTv.setVisibility(View.GONE);
                    } else {
                        holder.mMomentReadNumTv.setText(mMomentNumStr);
                        holder.mMomentReadNumTv.setVisibility(View.VISIBLE);
                    }
                }else {
                    holder.mMomentReadNumTv.setVisibility(View.GONE);
                }

                // Must run after both header texts are decided; if both are GONE, the whole header
                // strip is removed so it takes no space.
                if (holder.mCommentNumTv.getVisibility() == View.VISIBLE || holder.mMomentReadNumTv.getVisibility() == View.VISIBLE) {
                    holder.mCommentItemTopLayout.setVisibility(View.VISIBLE);
                } else {
                    holder.mCommentItemTopLayout.setVisibility(View.GONE);
                }

                holder.mTimeTv.setText(comment.mTimeStr);
                holder.commentatorIconIv.setIcon(comment.mAvatar, comment.mAuthType, comment.mAuthIconUrl, comment.mLevel, comment.mFrameIconUrl);
                holder.mCommentatorNameTv.setText(comment.mNickname);

                // Only mOpt values 0 (not favored, grey icon) and 1 (favored, red icon) restyle
                // the favor button.
                if (comment.mOpt == 0) {
                    holder.mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favor_comment_icon, 0, 0, 0);
                    holder.mFavorTv.setTextColor(0xFF999999);
                } else if (comment.mOpt == 1) {
                    holder.mFavorTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favored_comment_icon, 0, 0, 0);
                    holder.mFavorTv.setTextColor(0xFFFF7B7B);
                }

                // A count of zero or less shows no number, only the icon.
                if (comment.mFavorNum > 0) {
                    holder.mFavorTv.setText("" + comment.mFavorNum);
                } else {
                    holder.mFavorTv.setText("");
                }

                if (comment.mVipLevel > 0) {
                    holder.mCommentatorNameTv.setTextColor(mContext.getResources().getColor(R.color.red));
                } else {
                    holder.mCommentatorNameTv.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                }

                // The wrapper applies the rich-text filters, so smiley codes in the content become
                // icons.
                holder.mContentRichTextTv.setText(comment.mContent);

                // Hot comments never show inline replies. Other comments show zero, one or two of
                // them, plus a "more" link when there are over two.
                if (comment.mFlagHot) {
                    holder.mChildCommentLayout.setVisibility(View.GONE);
                } else if (comment.mChildComments == null || comment.mChildComments.size() <= 0) {
                    holder.mChildCommentLayout.setVisibility(View.GONE);
                } else if (comment.mChildComments.size() == 1) {
                    // Counted from zero among the seven parts passed to cmb2Ssb below, keys 1, 2,
                    // 3 and 6 are the reply word, the replied-to nickname, the colon and the time.
                    // All four are greyed, and the time is also shrunk to 70%.
                    SparseArray<CharacterStyle[]> ssbRuleParams = new SparseArray<CharacterStyle[]>();
                    ssbRuleParams.put(1, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(2, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(3, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(6, new CharacterStyle[] { new RelativeSizeSpan(0.7f), new ForegroundColorSpan(0xFF999999) });

                    holder.mChildCommentTv0.setText(AppModel.getInstance().getMomentModel().cmb2Ssb(
                            ssbRuleParams,
                            RichTextFilterFactory.wrapUsername(comment.mChildComments.get(0).mYYuid, comment.mChildComments.get(0).mNickname, null),
                            mContext.getResources().getString(R.string.box_moment_comment_reply),
                            comment.mChildComments.get(0).mFatherNickname,
                            mContext.getResources().getString(R.string.box_moment_comment_colon), 
                            comment.mChildComments.get(0).mContent,
                            mContext.getResources().getString(R.string.box_moment_comment_sp),
                            comment.mChildComments.get(0).mTimeStr));

                    // tv1, the divider line and the "more" link must be hidden here, because a
                    // recycled row may have shown them for a comment with more replies.
                    holder.mChildCommentTv0.setVisibility(View.VISIBLE);
                    holder.mChildCommentTv1.setVisibility(View.GONE);
                    holder.mChildCommentLayout.setVisibility(View.VISIBLE);
                    holder.mLineView.setVisibility(View.GONE);
                    holder.mMoreCommentsTv.setVisibility(View.GONE);
                    holder.mChildCommentTv0.setTag(holder);
                } else if (comment.mChildComments.size() >= 2) {
                    SparseArray<CharacterStyle[]> ssbRuleParams = new SparseArray<CharacterStyle[]>();
                    ssbRuleParams.put(1, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(2, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(3, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(6, new CharacterStyle[] { new RelativeSizeSpan(0.7f), new ForegroundColorSpan(0xFF999999) });

                    holder.mChildCommentTv0.setText(AppModel.getInstance().getMomentModel().cmb2Ssb( ssbRuleParams,
                            RichTextFilterFactory.wrapUsername(comment.mChildComments.get(0).mYYuid, comment.mChildComments.get(0).mNickname, null),
                            mContext.getResources().getString(R.string.box_moment_comment_reply),
                            comment.mChildComments.get(0).mFatherNickname,
                            mContext.getResources().getString(R.string.box_moment_comment_colon),
                            comment.mChildComments.get(0).mContent,
                            mContext.getResources().getString(R.string.box_moment_comment_sp),
                            comment.mChildComments.get(0).mTimeStr));

                    holder.mChildCommentTv0.setVisibility(View.VISIBLE);

                    // New span objects are built for the second reply rather than reusing the ones
                    // already attached to the first reply's text.
                    ssbRuleParams.clear();
                    ssbRuleParams.put(1, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(2, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(3, new CharacterStyle[] { new ForegroundColorSpan(0xFF999999) });
                    ssbRuleParams.put(6, new CharacterStyle[] { new RelativeSizeSpan(0.7f), new ForegroundColorSpan(0xFF999999) });

                    holder.mChildCommentTv1.setText(AppModel.getInstance().getMomentModel().cmb2Ssb(ssbRuleParams,
                            RichTextFilterFactory.wrapUsername(comment.mChildComments.get(1).mYYuid, comment.mChildComments.get(1).mNickname, null),
                            mContext.getResources().getString(R.string.box_moment_comment_reply),
                            comment.mChildComments.get(1).mFatherNickname,
                            mContext.getResources().getString(R.string.box_moment_comment_colon),
                            comment.mChildComments.get(1).mContent,
                            mContext.getResources().getString(R.string.box_moment_comment_sp),
                            comment.mChildComments.get(1).mTimeStr));

                    holder.mChildCommentTv1.setVisibility(View.VISIBLE);
                    holder.mChildCommentLayout.setVisibility(View.VISIBLE);
                    // With exactly two replies no link is needed. With five, for example, the link
                    // reads "更多3条回复", counting the replies beyond the two shown.
                    if (comment.mChildComments.size() == 2) {
                        holder.mLineView.setVisibility(View.GONE);
                        holder.mMoreCommentsTv.setVisibility(View.GONE);
                    } else {
                        holder.mLineView.setVisibility(View.VISIBLE);
                        holder.mMoreCommentsTv.setVisibility(View.VISIBLE);
                        holder.mMoreCommentsTv.setText("更多" + (comment.mChildComments.size() - 2) + "条回复");
                        // onClick reads this tag to find the parent comment whose full reply list
                        // should open.
                        holder.mMoreCommentsTv.setTag(holder);
                    }
                }

                // Every click handler finds its comment through mItems.get(mIndex), so mIndex has
                // to be refreshed on each bind or a recycled row would act on the comment it
                // showed before.
                holder.mIndex = position;
                holder.commentatorIconIv.setTag(holder);
                holder.mCommentatorNameTv.setTag(holder);
                holder.mFavorTv.setTag(holder);
                holder.mChildCommentTv0.setTag(holder);
                holder.mChildCommentTv1.setTag(holder);

                break;
            // The placeholder rows carry no click listeners, so taps on them do nothing here.
            case LOCK:
            case NO_COMMENT:
                ViewHolder1 holder1 = null;

                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.box_none_comment_item, null);
                    holder1 = new ViewHolder1();
                    holder1.commentNumTv = (TextView) convertView.findViewById(R.id.comment_num_tv);
                    holder1.momentNumTv = (TextView) convertView.findViewById(R.id.moment_read_num_tv);
                    holder1.noneCommentTv = (TextView) convertView.findViewById(R.id.none_comment_tv);

                    convertView.setTag(holder1);
                } else {
                    holder1 = (ViewHolder1) convertView.getTag();
                }

                // The count is a fixed "评论 0" because these rows stand for sections with no
                // visible comments. The icon is cleared in case the same view type shared a
                // compound drawable.
                holder1.commentNumTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                holder1.commentNumTv.setText("评论 0");

                if (TextUtils.isEmpty(mMomentNumStr)) {
                    holder1.momentNumTv.setVisibility(View.GONE);
                } else {
                    holder1.momentNumTv.setText(mMomentNumStr);
                    holder1.momentNumTv.setVisibility(View.VISIBLE);
                }

                holder1.noneCommentTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);
                // Only the label differs between a locked section and one with no comments yet.
                if(comment.mItemViewType == BoxComment.BoxCommentViewType.LOCK){
                    holder1.noneCommentTv.setText("禁止评论");
                }else if(comment.mItemViewType == BoxComment.BoxCommentViewType.NO_COMMENT){
                    holder1.noneCommentTv.setText("没有人评论");
                }

                break;
            default:
                break;
        }

        // Any other view type returns convertView exactly as received.
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Row taps and taps on either inline reply share gotoFatherCommentDetail, which decides
        // between the detail screen and an inline reply.
        if (v.getId() == R.id.box_comment_item) {
            gotoFatherCommentDetail(v);
        } else if (v.getId() == R.id.commentator_icon_iv || v.getId() == R.id.commentator_name_tv) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                // The avatar and the name both open the commenter's moment list, using the comment
                // the row was last bound to.
                BoxComment item = mItems.get(holder.mIndex);
                ActivityNavigationUtil.toSomeoneMomentList((Activity) mContext, item.mYYuid, item.mNickname, item.mAvatar);
            }
        } else if (v.getId() == R.id.favor_comment_tv) {
            // Favoring requires login; without it the user goes to the login screen and nothing is
            // sent.
            if (!ImClient.isLogin()) {
                ActivityNavigationUtil.toLogin(mContext);
            } else {
                Object tag = v.getTag();
                if (tag instanceof ViewHolder) {
                    ViewHolder holder = (ViewHolder) tag;
                    BoxComment item = mItems.get(holder.mIndex);
                    if (item != null) {
                        // A favored comment (mOpt not 0) sends 1, meaning undo; otherwise it sends
                        // 0. These match the op values the BoxFavorCommentEvent handler applies: 0
                        // adds one and marks favored, 1 subtracts one and clears the mark.
                        int opt = item.mOpt == 0 ? 0 : 1;

                        // The list is not changed here; count and icon update only when the favor
                        // event for this moment arrives.
                        AppModel.getInstance().getMomentModel().favorComment(mContext, v, item.mMomId, item.mComId, opt);
                    }
                }
            }
        } else if (v.getId() == R.id.child_comment_content_tv_0 || v.getId() == R.id.child_comment_content_tv_1) {
            gotoFatherCommentDetail(v);
        } else if (v.getId() == R.id.more_child_comment_tv) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                // Opens the parent's detail screen with locate id 0 and mNeedShowIm false, where
                // reply taps in gotoFatherCommentDetail pass a reply id and true.
                BoxFatherCommentDetailNavigationParam param = new BoxFatherCommentDetailNavigationParam(mBoxMoment, mItems.get(holder.mIndex), 0L);
                param.mNeedShowIm = false;

                ActivityNavigationUtil.toBoxFatherCommentDetailActivity(mContext, param);
            }
        }
    }

    /**
     * Turns a tap on a row or an inline reply into either the detail screen or an inline reply.
     * The target is the parent for a row tap and the tapped reply for a reply tap, and the reply's
     * mComId becomes the locate id.
     */
    private void gotoFatherCommentDetail(View v) {
        Object tag = v.getTag();
        if (tag instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) tag;

            long locateComId = 0;
            BoxComment targetBoxComm = null;

            switch (v.getId()) {
                case R.id.box_comment_item:
                    targetBoxComm = mItems.get(holder.mIndex);
                    locateComId = 0;
                    break;
                case R.id.child_comment_content_tv_0:
                    targetBoxComm = mItems.get(holder.mIndex).mChildComments.get(0);
                    locateComId = mItems.get(holder.mIndex).mChildComments.get(0).mComId;
                    break;
                case R.id.child_comment_content_tv_1:
                    targetBoxComm = mItems.get(holder.mIndex).mChildComments.get(1);
                    locateComId = mItems.get(holder.mIndex).mChildComments.get(1).mComId;
                    break;
            }

            // A hot comment, or a parent with two or more replies, opens the detail screen focused
            // on locateComId. For example, tapping the second of three replies passes that reply's
            // mComId.
            if (mItems.get(holder.mIndex).mFlagHot || (mItems.get(holder.mIndex).mChildComments != null && mItems.get(holder.mIndex).mChildComments.size() >= 2)) {
                BoxFatherCommentDetailNavigationParam param = new BoxFatherCommentDetailNavigationParam(mBoxMoment, mItems.get(holder.mIndex), locateComId);
                param.mNeedShowIm = true;

                ActivityNavigationUtil.toBoxFatherCommentDetailActivity(mContext, param);
            } else if (mItems.get(holder.mIndex).mChildComments == null || mItems.get(holder.mIndex).mChildComments.size() < 2) {                
                if (!ImClient.isLogin()) {
                    ActivityNavigationUtil.toLogin(mContext);
                } else {                    
                    // The comment being answered is stored on the input field's tag. If the
                    // context is none of the three activity types, the tap does nothing.
                    if (mContext instanceof BoxMomentActivity) {
                        ((BoxMomentActivity) mContext).inputEt.setTag(targetBoxComm);
                        ((BoxMomentActivity) mContext).inputEt.setHint("回复 " + targetBoxComm.mNickname);
                        ((BoxMomentActivity) mContext).showInputMethod();
                    } else if (mContext instanceof BoxNewsMomentActivity) {
                        ((BoxNewsMomentActivity) mContext).mInputEt.setTag(targetBoxComm);
                        ((BoxNewsMomentActivity) mContext).mInputEt.setHint("回复 " + targetBoxComm.mNickname);
                        ((BoxNewsMomentActivity) mContext).showInputMethod();
                    } else if (mContext instanceof BoxLargeVideoMomentActivity) {
                        ((BoxLargeVideoMomentActivity) mContext).mInputEt.setTag(targetBoxComm);
                        ((BoxLargeVideoMomentActivity) mContext).mInputEt.setHint("回复 " + targetBoxComm.mNickname);
                        ((BoxLargeVideoMomentActivity) mContext).showInputMethodComment();
                    }
                }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.box_comment_item) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                BoxComment item = mItems.get(holder.mIndex);

                mMenuItems.clear();
                if ((mBoxMoment != null && ImClient.getYYuid() == mBoxMoment.peronId) || (ImClient.getYYuid() == item.mYYuid)) {
                    mMenuItems.add(mDel);
                }
                mMenuItems.add(mCopy);
                if(ImClient.getYYuid() != item.mYYuid){
                    mMenuItems.add(mInform);    
                }
                // The targeted comment is passed as the dialog's tag, and onSelect receives it
                // back to act on.
                mMenuDialog.setItems(mMenuItems, item).show();

                return true;
            }
        } else if (v.getId() == R.id.child_comment_content_tv_0) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                BoxComment item = mItems.get(holder.mIndex).mChildComments.get(0);

                mMenuItems.clear();
                if ((mBoxMoment != null && ImClient.getYYuid() == mBoxMoment.peronId) || (ImClient.getYYuid() == item.mYYuid)) {
                    mMenuItems.add(mDel);
                }
                mMenuItems.add(mCopy);
                if(ImClient.getYYuid() != item.mYYuid){
                    mMenuItems.add(mInform);    
                }
                mMenuDialog.setItems(mMenuItems, item).show();

                return true;
            }
        } else if (v.getId() == R.id.child_comment_content_tv_1) {
            Object tag = v.getTag();
            if (tag instanceof ViewHolder) {
                ViewHolder holder = (ViewHolder) tag;
                BoxComment item = mItems.get(holder.mIndex).mChildComments.get(1);

                mMenuItems.clear();
                if ((mBoxMoment != null && ImClient.getYYuid() == mBoxMoment.peronId) || (ImClient.getYYuid() == item.mYYuid)) {
                    mMenuItems.add(mDel);
                }
                mMenuItems.add(mCopy);
                if(ImClient.getYYuid() != item.mYYuid){
                    mMenuItems.add(mInform);    
                }
                mMenuDialog.setItems(mMenuItems, item).show();

                return true;
            }
        }
        // Returning false leaves the long press unconsumed for views whose id or tag did not
        // match.
        return false;
    }

    @Override
    public void onSelect(BoxMenuDialog dialog, MenuItem item, Object tag) {
        switch (item.id) {
            case 0: // delete comment
                if (!ImClient.isLogin()) {
                    ActivityNavigationUtil.toLogin(mContext);
                } else {
                    if (tag instanceof BoxComment) {
                        final BoxComment boxComment = (BoxComment) tag;
                        BoxAlertDialog alertDialog = new BoxAlertDialog((Activity) mContext);
                        alertDialog.setTitle("确定删除该评论?");
                        alertDialog.setMessage("");
                        alertDialog.setOkBtnText("确定");
                        alertDialog.setCancelBtnText("取消");
                        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only button index 0 sends the request; any other index closes
                                // the dialog without action.
                                if (which == 0) {
                                    // 删除
                                    ProRemoveComment pro = new ProRemoveComment(boxComment.mMomId, boxComment.mComId);
                                    // The list is not edited here; it changes only when the
                                    // BoxRemoveCommentEvent handler runs.
                                    RequestManager.postUniPacket(null, pro);
                                }
                            }
                        }).show();
                    }
                }
                break;
            case 1:
                // Copies only non-empty content, and the success toast appears only when something
                // was copied.
                if (tag instanceof BoxComment) {
                    BoxComment comment = (BoxComment) tag;
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                    if (!TextUtils.isEmpty(comment.mContent)) {
                        clipboard.setText(comment.mContent);
                        BoxToast.success("内容已复制");                       
                    }
                } else if (tag == null) {
                    ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);

                    if (mBoxMoment != null && !TextUtils.isEmpty(mBoxMoment.momContent)) {
                        clipboard.setText(mBoxMoment.momContent);
                        BoxToast.success("内容已复制");                       
                    }
                }
                break;
            case 2:
                // Reporting, like deleting, requires login first and then a confirmation before
                // reportComment is called.
                if (!ImClient.isLogin()) {
                    ActivityNavigationUtil.toLogin(mContext);
                } else {
                    if (tag instanceof BoxComment) {
                        final BoxComment boxComment = (BoxComment) tag;
                        BoxAlertDialog alertDialog = new BoxAlertDialog((Activity) mContext);
                        alertDialog.setTitle("确定举报该评论?");
                        alertDialog.setMessage("");
                        alertDialog.setOkBtnText("确定");
                        alertDialog.setCancelBtnText("取消");
                        alertDialog.setOnClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    AppModel.getInstance().getMomentModel().reportComment(mContext, boxComment.mMomId, boxComment.mComId);
                                }
                            }
                        }).show();
                    }
                }
                break;
        }
    }

    /**
     * Any context that is not one of the three moment activities counts as destroyed. That
     * includes null after destory(), so the event handlers stop touching the UI.
     */
    private boolean isActivityDestroyed() {
        if (mContext instanceof BoxMomentActivity) {
            if (((BoxMomentActivity) mContext).isActivityDestroyed()) {
                return true;
            }
        } else if (mContext instanceof BoxNewsMomentActivity) {
            if (((BoxNewsMomentActivity) mContext).isActivityDestroyed()) {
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
     * Resets the host's comment input after a post attempt. It stores the current time under
     * pref_key_comment_timestamp, hides the keyboard, clears the text, restores the smiley icon
     * and hides the smiley panel and input bar. The news activity also re-shows its bottom bar,
     * and the large-video activity does the same on its comment fragment when one exists.
     */
    private void afterPostComment() {
        if (mContext instanceof BoxMomentActivity) {
            BoxMomentActivity act = (BoxMomentActivity) mContext;
            act.mSharedPref.edit().putLong("pref_key_comment_timestamp", System.currentTimeMillis()).commit();
            act.hideInputMethod();
            act.inputEt.setText("");
            act.inputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
            act.smilePanel.setVisibility(View.GONE);
            act.inputLayout.setVisibility(View.GONE);
        } else if (mContext instanceof BoxNewsMomentActivity) {
            BoxNewsMomentActivity act = (BoxNewsMomentActivity) mContext;
            act.mSharedPref.edit().putLong("pref_key_comment_timestamp", System.currentTimeMillis()).commit();
            act.hideInputMethod();
            act.mInputEt.setText("");
            act.mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
            act.mSmilePanel.setVisibility(View.GONE);
            act.mInputLayout.setVisibility(View.GONE);
            act.mBottomInclude.setVisibility(View.VISIBLE);
        } else if (mContext instanceof BoxLargeVideoMomentActivity) {
            BoxLargeVideoMomentActivity act = (BoxLargeVideoMomentActivity) mContext;
            act.mSharedPref.edit().putLong("pref_key_comment_timestamp", System.currentTimeMillis()).commit();
            act.hideInputMethodComment();
            act.mInputEt.setText("");
            act.mInputEt.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.moment_smile_face, 0);
            act.mSmilePanel.setVisibility(View.GONE);
            act.mInputLayout.setVisibility(View.GONE);
            BoxLargeVideoCommentFragment fgmt = act.getCommentFragment();
            if(fgmt != null){
                fgmt.mBottomInclude.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Ignores events for other moments. Only top-level comments are checked, so a favor on an
     * inline reply changes nothing here. Example: mFavorNum 3 with mOpt 0 and op 0 becomes 4 and
     * favored.
     */
    public void onEventMainThread(BoxFavorCommentEvent event) {
        if (isActivityDestroyed() || mBoxMoment == null || mBoxMoment.momId != event.momentId) {
            return;
        }

        for (int j = 0; j < mItems.size(); j++) {
            BoxComment boxComment = mItems.get(j);
            if (boxComment.mComId == event.commentId) {
                if (event.op == 0) {
                    boxComment.mFavorNum++;
                    boxComment.mOpt = 1;
                } else if (event.op == 1) {
                    boxComment.mFavorNum--;
                    boxComment.mOpt = 0;
                }
            }
        }
        // The list is refreshed even when no comment matched the id.
        notifyDataSetChanged();
    }

    /**
     * Ignores events for other moments. It removes the first comment whose id matches, checking
     * each parent before that parent's replies. Removing a parent drops its replies with it.
     */
    public void onEventMainThread(BoxRemoveCommentEvent event) {
        if (isActivityDestroyed() || mBoxMoment == null || event.mMomentId != mBoxMoment.momId) {
            return;
        }

        boolean flagDataSetChanged = false;
        Iterator<BoxComment> it = mItems.iterator();
        while (it.hasNext()) {
            BoxComment boxComment = it.next();
            if (boxComment.mComId == event.mCommentId) {
                it.remove();
                flagDataSetChanged = true;
                break;
            }

            // A parent's replies are searched only while no match has been found, so at most one
            // entry is removed in total.
            if (flagDataSetChanged == false && boxComment.mChildComments != null) {
                Iterator<BoxComment> childIt = boxComment.mChildComments.iterator();
                while (childIt.hasNext()) {
                    BoxComment boxCom = childIt.next();
                    if (boxCom.mComId == event.mCommentId) {
                        childIt.remove();
                        flagDataSetChanged = true;
                        break;
                    }
                }
            }

            if (flagDataSetChanged) {
                break;
            }
        }

        // An emptied list gets a NO_COMMENT placeholder, so the section shows "没有人评论" instead of
        // disappearing.
        if (mItems.size()==0) {
            BoxComment item = new BoxComment();
            item.mItemViewType = BoxComment.BoxCommentViewType.NO_COMMENT;
            mItems.add(item);
        }

        // When nothing matched, no refresh is sent.
        if (flagDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    /**
     * Handles the result of posting a comment. A null code shows a generic error and leaves the
     * input as it is. A null moment or a success for another moment returns quietly. Every other
     * case resets the input through afterPostComment.
     */
    public void onEventMainThread(BoxPostCommentEvent event) {
        if (isActivityDestroyed()) {
            return;
        }

        if (event.mPackageCode == null) {
            BoxToast.error("评论失败");                         
        } else if (mBoxMoment == null) {
            return;
        } else {
            if (event.mPackageCode == 0) {
                if (event.mRsp == null || event.mRsp.tComment.lMomId != mBoxMoment.momId) {
                    return;
                }

                // The adapter does not add the new comment to mItems itself; the host activity or
                // fragment inserts it.
                BoxComment boxComment = AppModel.getInstance().getMomentModel().comment2BoxComment(event.mRsp.tComment, false);

                if (mContext instanceof BoxMomentActivity) {
                    BoxMomentActivity act = (BoxMomentActivity) mContext;
                    act.insertCommentView(boxComment);
                } else if (mContext instanceof BoxNewsMomentActivity) {
                    BoxNewsMomentActivity act = (BoxNewsMomentActivity) mContext;
                    act.insertCommentView(boxComment);
                } else if (mContext instanceof BoxLargeVideoMomentActivity) {
                    BoxLargeVideoMomentActivity act = (BoxLargeVideoMomentActivity) mContext;
                    BoxLargeVideoCommentFragment fgmt = act.getCommentFragment();
                    if(fgmt != null){
                        fgmt.insertCommentView(boxComment);
                    }
                }

                // When the response's snatch result equals 2, the moment's red-envelope info is
                // marked as snatched and the red-envelope list opens.
                if (event.mRsp.iSnatchRedEnvlpRst == 2) {
                    mBoxMoment.redEnvlpInfo.tMyInfo = new MyRedEnvlpInfo();
                    mBoxMoment.redEnvlpInfo.tMyInfo.isSnatched = 1;
                    ActivityNavigationUtil.toBoxRedEnvlpList(mContext, mBoxMoment.redEnvlpInfo.lRedEnvlpId);
                }
            } else {
                // A server message is preferred. Failing that, known negative codes map to their
                // string resources, and anything else shows the generic failure text.
                if (event.mRsp != null && !TextUtils.isEmpty(event.mRsp.sMessage)) {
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
                } else {
                    BoxToast.error("评论失败");                         
                }
            }

            // Runs after both success and error codes, so the input is cleared even when posting
            // failed.
            afterPostComment();
        }
    }

    /**
     * Holds the views of a full comment row. mIndex, which every click handler relies on, comes
     * from the base type and is set on each bind.
     */
    public static class ViewHolder extends BoxCommentViewItemHolder {
        public TextView mTimeTv;
        public TextView mFavorTv;
        public TextView mContentTv;
        public RichTextWrapper mContentRichTextTv;

        public TextView mCommentNumTv;
        public TextView mMomentReadNumTv;
        public AvatarView commentatorIconIv;
        public TextView mCommentatorNameTv;
        public LevelStartView mLevelStartView;
        public LinearLayout mCommentItemTopLayout;

        public View mLineView;
        public TextView mMoreCommentsTv;
        public BoxRichTextView mChildCommentTv0;
        public BoxRichTextView mChildCommentTv1;
        public LinearLayout mChildCommentLayout;
    }
    
    
    /**
     * Holds the three text views of the placeholder row used for locked and empty sections.
     */
    private class ViewHolder1{
        public TextView commentNumTv;
        public TextView momentNumTv;
        public TextView noneCommentTv;
    }
}
