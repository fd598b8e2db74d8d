/*
 * Renders a moment's comment list for an Android list: each BoxComment's mItemViewType picks one
 * of three row kinds, a full comment row for NORMAL or a one-line notice row for NO_COMMENT and
 * LOCK. Rows are recycled through view holders kept in each view's tag. The Context passed in also
 * acts as the click listener for rows, avatars, names, quoted names and delete areas. The adapter
 * hands that listener what it needs through tags: UserTag on avatar and name views, DeleteTag on
 * the delete area and the NormalViewHolder on the row itself. setDeleteMode changes what the next
 * bind shows.
 */
package com.duowan.lolbox.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.imbox.ImSession;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

public final class BoxCommentOuiAdapter extends BaseAdapter {
    /**
     * Holder for the notice layout shared by NO_COMMENT and LOCK rows; it keeps only the single
     * text view.
     */
    private final class SpecialViewHolder {
        public TextView textView;

        private SpecialViewHolder() {
        }

        /* synthetic */ SpecialViewHolder(byte marker) {
            this();
        }
    }

    /**
     * 评论数据的视图类型
     */
    public enum BoxCommentViewType {
        /**
         * 正常的评论
         */
        NORMAL,
        /**
         * 无评论
         */
        NO_COMMENT,
        /**
         * 已被锁
         */
        LOCK
    }

    /**
     * Set as the tag of a row's delete area so the click listener learns which comment to delete
     * (commentId) and which list row holds it (position).
     */
    public static final class DeleteTag {
        public long commentId;
        public int position;
    }

    /**
     * Stored as the tag of each NORMAL row so recycled rows skip findViewById; position is
     * rewritten on every bind, so after recycling it names the row currently shown.
     */
    public static final class NormalViewHolder {
        public int position;
        public AvatarView avatarView;
        public TextView nameView;
        public TextView replyTagView;
        public TextView quoteNameView;
        public TextView timeView;
        public TextView contentView;
        public TextView quoteContentView;
        public RichTextHelper contentHelper;
        public RichTextHelper quoteContentHelper;
        public RelativeLayout deleteLayout;
    }

    /**
     * 用来记录点击对象的
     * 
     */
    public static final class UserTag {
        public long userId;
        public String nickName;
        public String avatarUrl;
    }

    /**
     * Must implement View.OnClickListener: getView casts it to one for every NORMAL row it
     * inflates, and any other Context throws ClassCastException there.
     */
    private Context context;

    /**
     * 评论数据
     */
    private List<BoxComment> comments;

    /**
     * When true, every NORMAL row shows its delete area; when false, only the viewer's own
     * comments do. It is read during getView, so rows already on screen keep their old state until
     * they are bound again, for example after notifyDataSetChanged.
     */
    private boolean deleteMode = false;

    private LayoutInflater inflater;

    /**
     * Keeps the caller's list by reference, so later changes to it show up once the adapter is
     * told the data changed.
     */
    public BoxCommentOuiAdapter(Context context, List<BoxComment> comments) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.comments = comments;
    }

    public final void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    /**
     * 获得条目数目
     */
    @Override
    public final int getCount() {
        return this.comments.size();
    }

    /**
     * 获得条目内容
     */
    @Override
    public final Object getItem(int i) {
        return this.comments.get(i);
    }

    /**
     * 获得条目id
     */
    @Override
    public final long getItemId(int i) {
        // The row position doubles as the id, so ids do not stay stable across insertions or
        // removals.
        return i;
    }

    @Override
    public final int getItemViewType(int position) {
        // Returns the enum ordinal, so NORMAL, NO_COMMENT and LOCK map to 0, 1 and 2. The list
        // only hands getView a convertView built for the same type, which keeps the holder casts
        // there valid.
        return ((BoxComment) getItem(position)).mItemViewType.ordinal();
    }

    @Override
    public final int getViewTypeCount() {
        // Three, one per enum constant, so every ordinal from getItemViewType stays below the
        // count, as BaseAdapter requires.
        return BoxCommentViewType.values().length;
    }

    /**
     * 获得条目视图
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NormalViewHolder normalViewHolder;
        SpecialViewHolder specialViewHolder;
        // Only passed to the SpecialViewHolder constructor, which ignores it and delegates to the
        // no-argument one.
        byte marker = 0;
        BoxComment boxComment = this.comments.get(position);
        switch (boxComment.mItemViewType) {
            case NORMAL:
                if (convertView == null) {
                    // Inflated with a null parent, so the root's layout parameters from the XML
                    // are not resolved against the list.
                    view = inflater.inflate(R.layout.box_comment_oui_item, null);
                    normalViewHolder = new NormalViewHolder();
                    normalViewHolder.avatarView = (AvatarView) view.findViewById(R.id.box_comment_oui_commentator_icon_iv);
                    normalViewHolder.nameView = (TextView) view.findViewById(R.id.box_comment_oui_commentator_name_tv);
                    normalViewHolder.replyTagView = (TextView) view.findViewById(R.id.box_comment_oui_replay_tag_tv);
                    normalViewHolder.quoteNameView = (TextView) view.findViewById(R.id.box_comment_oui_qoute_commentator_name_tv);
                    normalViewHolder.timeView = (TextView) view.findViewById(R.id.box_comment_oui_time_tv);
                    normalViewHolder.contentView = (TextView) view.findViewById(R.id.box_comment_oui_content_tv);
                    normalViewHolder.contentHelper = new RichTextHelper(normalViewHolder.contentView,
                            SmilyFilter.IconSize.Small);
                    // The content and quote views get the same setup: small smiley icons, the
                    // moment filter factory and the same flags.
                    normalViewHolder.contentHelper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
                    normalViewHolder.contentHelper.setFlags(5);
                    normalViewHolder.quoteContentView = (TextView) view.findViewById(R.id.box_comment_oui_quote_content_tv);
                    normalViewHolder.quoteContentHelper = new RichTextHelper(normalViewHolder.quoteContentView, SmilyFilter.IconSize.Small);
                    normalViewHolder.quoteContentHelper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
                    normalViewHolder.quoteContentHelper.setFlags(5);
                    normalViewHolder.deleteLayout = (RelativeLayout) view.findViewById(R.id.box_comment_oui_del_comment_rl);
                    // Every clickable part reports to the Context; the listener tells them apart
                    // by view and reads the tags set below.
                    view.setOnClickListener((View.OnClickListener) this.context);
                    normalViewHolder.avatarView.setOnClickListener((View.OnClickListener) this.context);
                    normalViewHolder.nameView.setOnClickListener((View.OnClickListener) this.context);
                    normalViewHolder.quoteNameView.setOnClickListener((View.OnClickListener) this.context);
                    normalViewHolder.deleteLayout.setOnClickListener((View.OnClickListener) this.context);
                    view.setTag(normalViewHolder);
                } else {
                    normalViewHolder = (NormalViewHolder) convertView.getTag();
                    view = convertView;
                }
                normalViewHolder.position = position;
                normalViewHolder.avatarView.setIcon(boxComment.mAvatar, boxComment.mAuthType, boxComment.mAuthIconUrl);
                // A fresh UserTag is built on each bind so a recycled row never carries the
                // previous comment's user.
                UserTag userTag = new UserTag();
                userTag.userId = boxComment.mYYuid;
                userTag.nickName = boxComment.mNickname;
                userTag.avatarUrl = boxComment.mAvatar;
                normalViewHolder.avatarView.setTag(userTag);
                normalViewHolder.nameView.setTag(userTag);
                normalViewHolder.nameView.setText(boxComment.mNickname);
                normalViewHolder.timeView.setText(boxComment.mTimeStr);
                normalViewHolder.contentHelper.setText(boxComment.mContent);
                // The reply block is hidden only when both the reply-to name and the quoted
                // content are empty; if either is present, all three views are shown.
                if (TextUtils.isEmpty(boxComment.mFatherNickname) && TextUtils.isEmpty(boxComment.mFatherContent)) {
                    normalViewHolder.replyTagView.setVisibility(View.GONE);
                    normalViewHolder.quoteNameView.setVisibility(View.GONE);
                    normalViewHolder.quoteContentView.setVisibility(View.GONE);
                } else {
                    normalViewHolder.replyTagView.setVisibility(View.VISIBLE);
                    normalViewHolder.quoteNameView.setVisibility(View.VISIBLE);
                    normalViewHolder.quoteNameView.setText(boxComment.mFatherNickname);
                    normalViewHolder.quoteContentView.setVisibility(View.VISIBLE);
                    normalViewHolder.quoteContentHelper.setText(boxComment.mFatherContent);
                    // The quoted name's tag carries the replied-to user's id and nickname; no
                    // avatar URL is known for that user here, so it is null.
                    UserTag userTag2 = new UserTag();
                    userTag2.userId = boxComment.mFatherYYuid;
                    userTag2.nickName = boxComment.mFatherNickname;
                    userTag2.avatarUrl = null;
                    normalViewHolder.quoteNameView.setTag(userTag2);
                }
                // Example: with the viewer's uid 100 and delete mode off, a comment by 100 shows
                // the delete area and one by 200 hides it; with delete mode on, both show it.
                if (deleteMode) {
                    normalViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                    DeleteTag deleteTag = new DeleteTag();
                    deleteTag.commentId = boxComment.mComId;
                    deleteTag.position = position;// 用来记录监听位置
                    normalViewHolder.deleteLayout.setTag(deleteTag);
                    break;
                } else {
                    // Ownership is decided by comparing the comment author's id with the current
                    // session uid.
                    if (boxComment.mYYuid == ImSession.getUid()) {
                        normalViewHolder.deleteLayout.setVisibility(View.VISIBLE);
                        DeleteTag deleteTag2 = new DeleteTag();
                        deleteTag2.commentId = boxComment.mComId;
                        deleteTag2.position = position;// 用来记录监听位置
                        normalViewHolder.deleteLayout.setTag(deleteTag2);
                    } else {
                        normalViewHolder.deleteLayout.setVisibility(View.GONE);
                    }
                    break;
                }
            case NO_COMMENT:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.box_comment_oui_special_item, null);
                    specialViewHolder = new SpecialViewHolder(marker);
                    specialViewHolder.textView = (TextView) view.findViewById(R.id.box_comment_oui_special_tv);
                    view.setTag(specialViewHolder);
                } else {
                    specialViewHolder = (SpecialViewHolder) convertView.getTag();
                    view = convertView;
                }
                // NO_COMMENT and LOCK share the layout and icon and differ only in text. Both
                // values are set on every bind because a recycled notice row may have shown the
                // other type.
                specialViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);
                specialViewHolder.textView.setText("没有人评论");
                break;
            case LOCK:
                if (convertView == null) {
                    view = inflater.inflate(R.layout.box_comment_oui_special_item, null);
                    specialViewHolder = new SpecialViewHolder(marker);
                    specialViewHolder.textView = (TextView) view.findViewById(R.id.box_comment_oui_special_tv);
                    view.setTag(specialViewHolder);
                } else {
                    specialViewHolder = (SpecialViewHolder) convertView.getTag();
                    view = convertView;
                }
                specialViewHolder.textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.box_comment_oui_no_comments_icon, 0, 0);
                specialViewHolder.textView.setText("该动态禁止评论");
                break;
            default:
                // No enum constant reaches here; the recycled view, possibly null, is returned
                // unchanged.
                view = convertView;
                break;
        }
        return view;
    }

}
