/*
 * Binds a list of BoxComment entries to two kinds of row: a fixed lock row, and a full comment row
 * with author, rich-text content, time, auth badge and an optional quoted parent comment. getView
 * picks the kind from each comment's mItemViewType. Comment rows reuse recycled views through a
 * ViewHolder tag, whose RichTextWrapper instances are built once per row view. setClick then
 * attaches avatar, delete and name listeners bound to the current comment. somebodyYyuid, set by
 * the caller, is compared with the comment author when the avatar is tapped.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.UserId;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.ImRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.AuthIcon;
import com.duowan.lolbox.utils.TimeUtil;
import com.calbero.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InterviewCommentAdapter extends BaseAdapter {
    /**
     * These are named values for the two row kinds. getItemViewType itself returns the ordinal of
     * BoxComment's view-type enum.
     */
    public static final int COMMENT_TYPE_LOCK = 0;
    public static final int COMMENT_TYPE_NORMAL = 1;

    /**
     * Starts empty, so an adapter made with the Activity-only constructor reports zero rows. The
     * two-argument constructor replaces it with the caller's list, which must not be null or
     * getCount will throw.
     */
    private List<BoxComment> comments = new ArrayList<BoxComment>();
    /**
     * Receives the moment id, comment id and row position when the delete icon is tapped. It may
     * stay null, and then taps do nothing.
     */
    private Method.Action3<Long, Long, Integer> commentDeleteListener;
    /**
     * Defaults to true, so quoted parent comments show unless the caller turns them off.
     */
    private boolean isShowQuoteContent = true;
    /**
     * Stays 0 until setSomebodyYyuid is called, and is compared with comment authors' yyuid
     * values.
     */
    private long somebodyYyuid;
    private Activity activity;

    public InterviewCommentAdapter(Activity activity, List<BoxComment> comments) {
        super();
        this.activity = activity;
        this.comments = comments;
    }
    
    public InterviewCommentAdapter(Activity activity) {
      super();
      this.activity = activity;
  }

    public long getSomebodyYyuid() {
        return somebodyYyuid;
    }

    /**
     * 设置MomentFeed的发送者的yyuid
     *
     * @param somebodyYyuid
     */
    public void setSomebodyYyuid(long somebodyYyuid) {
        this.somebodyYyuid = somebodyYyuid;
    }

    public void setCommentDeleteListener(
            Method.Action3<Long, Long, Integer> delListener) {
        commentDeleteListener = delListener;
    }

    /**
     * 是否显示评论楼下的评论
     */
    public boolean isShowQuoteContent() {
        return isShowQuoteContent;
    }

    /**
     * 设置是否显示楼下的评论
     *
     * @param isShowQuoteContent 是否显示楼下的评论
     */
    public void setShowQuoteContent(boolean isShowQuoteContent) {
        this.isShowQuoteContent = isShowQuoteContent;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // ListView requires each returned value to lie between 0 and getViewTypeCount() - 1, so
        // the enum's ordinals must stay below 2. With this, a recycled view only comes back to a
        // row of the same kind.
        return comments.get(position).mItemViewType.ordinal();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final BoxComment comment;

        // Lock rows inflate a fresh layout on every call and do not use convertView, so they need
        // no holder.
        if (comments.get(position).mItemViewType == BoxComment.BoxCommentViewType.LOCK) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.moment_comment_lock_item, null);
        } else {
            comment = comments.get(position);
            System.out.println("InterviewCommentAdapter.getView() getComQuoteContent : " + comment.mFatherContent);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.interview_newscomment_item, null);
                holder.imgUserIv = (ImageView) convertView.findViewById(R.id.img_user_newscomment_item_gamester);
                holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name_newscomment_item_gamester);
                holder.commentTv = (TextView) convertView.findViewById(R.id.tv_content_newscomment_item_gamester);
                // Content is set through this wrapper, with small smiley icons and the shared
                // rich-text filter factory, rather than straight on the TextView. Both wrappers
                // are created once per row view and kept in the holder.
                holder.rickWrapper = new RichTextWrapper(holder.commentTv, SmilyFilter.IconSize.Small);
                holder.rickWrapper.setRichTextFilterFactory(ImRichTextViewFactory.getInstance());
                holder.rickWrapper.setFeature(1);

                holder.timeTv = (TextView) convertView.findViewById(R.id.tv_time_newscomment_item_gamester);
                holder.imgDeleteIv = (ImageView) convertView.findViewById(R.id.img_delete_newscomment_item_gamester);
                holder.imgAuthIv = (ImageView) convertView.findViewById(R.id.img_auth_newscomment_item_gamester);
                holder.andTv = (TextView) convertView.findViewById(R.id.tv_content_newscomment_item_gamester_and);
                holder.nameToTv = (TextView) convertView.findViewById(R.id.tv_content_newscomment_item_gamester_to);
                holder.imgAuthToIv = (ImageView) convertView.findViewById(R.id.img_auth_newscomment_item_gamester_to);

                holder.commentQuoteContentTv = (TextView) convertView.findViewById(R.id.comment_quote_content_tv);
                holder.commentQuoteContentRichWrapper = new RichTextWrapper(holder.commentQuoteContentTv,
                                                                            SmilyFilter.IconSize.Small);
                holder.commentQuoteContentRichWrapper.setRichTextFilterFactory(ImRichTextViewFactory.getInstance());
                holder.commentQuoteContentRichWrapper.setFeature(1);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Set to visible on every bind because the row view may be recycled.
            holder.nameTv.setVisibility(View.VISIBLE);
            //作者
            String authorDisplayTxt = comment.mNickname;
            holder.nameTv.setText(authorDisplayTxt);
            //设置评论文本
            holder.rickWrapper.setText(comment.mContent);
            // mTime is in seconds. The 1000L literal makes the product a long, so large timestamps
            // do not overflow int.
            holder.timeTv.setText(TimeUtil.momentTimeFormat(comment.mTime * 1000L));


            // The viewer's id comes from the moment model and may be null, which the next check
            // handles before yyuid is read.
            UserId m_user_id = AppModel.getInstance().getMomentModel().getUserId();

            if( null == m_user_id ){
                holder.imgDeleteIv.setVisibility(View.GONE);
            } else {
                if( m_user_id.yyuid == comment.mYYuid || m_user_id.yyuid == somebodyYyuid){
                    holder.imgDeleteIv.setVisibility(View.GONE);
                } else {
                    holder.imgDeleteIv.setVisibility(View.GONE);
                }
            }

            // A positive mAuthType shows the badge. A server icon URL wins; otherwise a local
            // bitmap is chosen by the type, and if that bitmap is null the view keeps the image it
            // already had.
            if (comment.mAuthType > 0) {
                holder.imgAuthIv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(comment.mAuthIconUrl)) {
                    ImageLoader.getInstance().displayImage(comment.mAuthIconUrl, holder.imgAuthIv);
                } else {
                    Bitmap bitmap = AuthIcon.getLocAuthIcon(activity, comment.mAuthType);
                    if (bitmap != null) {
                        holder.imgAuthIv.setImageBitmap(bitmap);
                    }
                }
            } else {
                holder.imgAuthIv.setVisibility(View.GONE);
            }

            // When quoting is on, each part of the parent block is shown or hidden separately: the
            // quote text by mFatherContent, and the badge by mFatherAuthType, using the same
            // URL-then-local rule as the author badge.
            if (isShowQuoteContent) {
                //楼下回复其内容
                if (TextUtils.isEmpty(comment.mFatherContent)) {
                    holder.commentQuoteContentTv.setVisibility(View.GONE);
                } else {
                    holder.commentQuoteContentTv.setVisibility(View.VISIBLE);
                    holder.commentQuoteContentRichWrapper.setText(comment.mFatherContent);
                }
                //认证图标
                if (comment.mFatherAuthType <= 0) {
                    holder.imgAuthToIv.setVisibility(View.GONE);
                } else {
                    holder.imgAuthToIv.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(comment.mFatherAuthIconUrl)) {
                        ImageLoader.getInstance().displayImage(comment.mFatherAuthIconUrl, holder.imgAuthToIv);
                    } else {
                        Bitmap bitmap = AuthIcon.getLocAuthIcon(activity, comment.mFatherAuthType);
                        if (bitmap != null) {
                            holder.imgAuthToIv.setImageBitmap(bitmap);
                        }
                    }
                }
                // The connector shows if the parent nickname is non-empty or mFatherYYuid is
                // positive, and hides only when both are missing.
                if (TextUtils.isEmpty(comment.mFatherNickname) && comment.mFatherYYuid <= 0) {
                    holder.andTv.setVisibility(View.GONE);
                } else {
                    holder.andTv.setVisibility(View.VISIBLE);
                }
                //作者
                String replyToNickName = comment.mFatherNickname;
                holder.nameToTv.setText(replyToNickName);
            } else {
                // With quoting off, all four parent views are hidden, overriding whatever a
                // recycled row showed before.
                holder.commentQuoteContentTv.setVisibility(View.GONE);
                holder.andTv.setVisibility(View.GONE);
                holder.imgAuthToIv.setVisibility(View.GONE);
                holder.nameToTv.setVisibility(View.GONE);
            }

            //点击事件
            setClick(holder, comment, position);
        }

        return convertView;
    }

    /**
     * Listeners are replaced on every bind, so each recycled row acts on the comment it currently
     * shows.
     */
    private void setClick(final ViewHolder holder, final BoxComment comment, final int position) {
        /** 点击头像 */
        holder.imgUserIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the avatar of a comment whose author equals somebodyYyuid finishes the
                // current activity; any other author opens that user's moment list.
                if (comment.mYYuid == somebodyYyuid) {
                    activity.finish();
                } else {
                    ActivityNavigationUtil.toSomeoneMomentList(activity, comment.mYYuid, comment.mNickname, comment.mAvatar);
                }
            }
        });

        // 删除评论
        holder.imgDeleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentDeleteListener != null) {
                    // Passes both ids and the position captured at bind time.
                    commentDeleteListener.invoke(comment.mMomId, comment.mComId, position);
                }
            }
        });

        //点击作者
        holder.nameTv.setTag(comment);
        // The comment is stored as the view's tag and read back on tap. Because the tag is reset
        // on each bind, a tap always uses the row's current comment.
        holder.nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxComment comment = (BoxComment) v.getTag();
                if (comment != null) {
                    ActivityNavigationUtil.toFriendProfile(activity, comment.mYYuid);
                }
            }
        });

        //点击回复作者
        holder.nameToTv.setTag(comment);
        holder.nameToTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BoxComment comment = (BoxComment) v.getTag();
                if (comment != null) {
                    // This opens the profile for mFatherYYuid, the parent comment's author, not
                    // the row's own author.
                    ActivityNavigationUtil.toFriendProfile(activity, comment.mFatherYYuid);
                }
            }
        });

    }

    /**
     * Caches the child views of one comment row. It is stored as the row's tag, so findViewById
     * runs only when a row is first inflated.
     */
    class ViewHolder {
        ImageView imgUserIv;
        TextView nameTv;
        TextView commentTv;
        public TextView commentQuoteContentTv;
        RichTextWrapper rickWrapper;
        public RichTextWrapper commentQuoteContentRichWrapper;
        TextView timeTv;
        ImageView imgDeleteIv;
        ImageView imgFirstCommentIv;
        TextView firstCommentNotiTv;

        ImageView imgAuthIv;
        TextView andTv;
        TextView nameToTv;
        ImageView imgAuthToIv;
    }

    interface ChangeComCount {
        void onChangeAfterDeleter(int position);
    }

}
