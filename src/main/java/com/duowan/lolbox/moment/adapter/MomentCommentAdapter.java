/*
 * Binds one moment's comment list to rows in one of two modes, chosen by whether the screen passed
 * click listeners. Without them, getView fills box_comment_oui_item rows whose delete button this
 * adapter handles itself. With them, getCommentView fills box_moment_comment_item rows and the
 * screen gets every click. Any view type but 0 goes to getPlaceholderView. The setters only store
 * values that are read at bind time, so a change shows on rows bound after the call.
 */
package com.duowan.lolbox.moment.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.imbox.ImSession;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.MomentRichTextViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.db.entity.BoxComment;
import com.duowan.lolbox.heziui.callback.BoxCallbacks;
import com.duowan.lolbox.heziui.callback.StateCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.protocolwrapper.ProRemoveComment;
import com.duowan.lolbox.view.AvatarView;

import java.util.List;

/**
 * One moment's comments (box_comment_oui_item rows): author, time, text and the comment answered.
 * The moment's owner and a comment's author get the comment's delete button; rows other than
 * NORMAL are placeholders. Showing the last comment asks the load callback for the next page.
 * Built with the screen's click listeners, the rows (box_moment_comment_item) also show the
 * comment's likes, hand their clicks and long presses to the screen, and the placeholders tell
 * the comment and play counts or that the moment is locked.
 */
public class MomentCommentAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * Kept as passed in, so when onClick removes a deleted comment the caller's list shrinks too.
	 */
	private final Context context;
	private final List comments;
	/**
	 * Compared with the logged-in uid to show the delete button; while it is 0, only a comment's
	 * own author can delete it.
	 */
	private long ownerId;
	private StateCallback stateCallback;
	/**
	 * Asked for more comments when the last row is bound; left null, no paging request is made.
	 */
	private BoxCallbacks.ResultCallback<Long, Long, Integer> callback;
	/**
	 * Non-null selects the box_moment_comment_item mode in getView, and this listener then
	 * receives every tap in those rows.
	 */
	private View.OnClickListener clickListener;
	private View.OnLongClickListener longClickListener;
	private int commentCount;
	/**
	 * Starts at -1, so the play count stays hidden until setVideoPlayTime gives 0 or more.
	 */
	private int videoPlayTime = -1;

	/** A row's tag: its position and like view. */
	public static final class ViewHolder {
		/**
		 * Rewritten on every getCommentView call, so a listener reading a recycled row's holder
		 * gets the position the row shows now.
		 */
		public int position;
		/**
		 * Only filled in the listener mode; its tag is this holder, which lets the like tap find
		 * the row's position.
		 */
		public TextView favorView;
		AvatarView avatarView;
		TextView nameView;
		TextView replyTagView;
		TextView quoteNameView;
		TextView timeView;
		RichTextHelper contentHelper;
		RichTextHelper quoteContentHelper;
		/**
		 * Only filled in the box_comment_oui_item mode; its tag is the bound comment, which
		 * onClick reads.
		 */
		View deleteLayout;
	}

	/** The tag of a row's author and quoted author views: whose space they open. */
	public static final class UserTag {
		/**
		 * The comment author's id or, for the quoted name, the father comment's id; the quoted tag
		 * carries a null avatar.
		 */
		public final long personId;
		public final String nickName;
		public final String avatar;

		UserTag(long personId, String nickName, String avatar) {
			this.personId = personId;
			this.nickName = nickName;
			this.avatar = avatar;
		}
	}

	/**
	 * This form leaves both listeners null, so rows use box_comment_oui_item and the adapter
	 * handles deletes itself.
	 */
	public MomentCommentAdapter(Context context, List comments) {
		this.context = context;
		this.comments = comments;
	}

	public MomentCommentAdapter(Context context, View.OnClickListener clickListener,
			View.OnLongClickListener longClickListener, List comments) {
		this(context, comments);
		this.clickListener = clickListener;
		this.longClickListener = longClickListener;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	/**
	 * The video's play count shown with the comment count; -1 for a moment without video.
	 */
	public void setVideoPlayTime(int videoPlayTime) {
		this.videoPlayTime = videoPlayTime;
	}

	public void setStateCallback(StateCallback stateCallback) {
		this.stateCallback = stateCallback;
	}

	public void setOwnerId(long ownerId) {
		this.ownerId = ownerId;
	}

	public void setCallback(BoxCallbacks.ResultCallback<Long, Long, Integer> callback) {
		this.callback = callback;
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
		BoxComment comment = (BoxComment) getItem(position);
		// A null type maps to 0, the ordinary comment row.
		return comment.mItemViewType == null ? 0 : comment.mItemViewType.ordinal();
	}

	@Override
	public int getViewTypeCount() {
		// One view type per enum constant, so every ordinal returned by getItemViewType is a valid
		// recycling bucket.
		return BoxComment.BoxCommentViewType.values().length;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BoxComment comment = (BoxComment) getItem(position);
		// With listeners, placeholder rows are drawn; without them, the recycled view or a bare
		// empty View stands in and shows nothing.
		if (getItemViewType(position) != 0) {
			return clickListener != null ? getPlaceholderView(comment, convertView, parent)
					: convertView != null ? convertView : new View(context);
		}
		if (clickListener != null) {
			return getCommentView(position, comment, convertView, parent);
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.box_comment_oui_item, parent, false);
			holder = new ViewHolder();
			holder.avatarView = (AvatarView) convertView.findViewById(R.id.box_comment_oui_commentator_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.box_comment_oui_commentator_name_tv);
			holder.replyTagView = (TextView) convertView.findViewById(R.id.box_comment_oui_replay_tag_tv);
			holder.quoteNameView = (TextView) convertView.findViewById(R.id.box_comment_oui_qoute_commentator_name_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.box_comment_oui_time_tv);
			holder.contentHelper = richText((TextView) convertView.findViewById(R.id.box_comment_oui_content_tv));
			holder.quoteContentHelper = richText((TextView) convertView.findViewById(R.id.box_comment_oui_quote_content_tv));
			holder.deleteLayout = convertView.findViewById(R.id.box_comment_oui_del_comment_rl);
			holder.deleteLayout.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.avatarView.setIcon(comment.mAvatar, comment.mAuthType, comment.mAuthIconUrl);
		holder.nameView.setText(comment.mNickname);
		holder.timeView.setText(comment.mTimeStr);
		// A null text becomes an empty string before it reaches the helper.
		holder.contentHelper.setText(comment.mContent == null ? "" : comment.mContent);
		// A reply is recognised when either the quoted nickname or the quoted text is non-empty;
		// when both are empty, the reply tag, name and quoted text are hidden.
		boolean quoted = !TextUtils.isEmpty(comment.mFatherNickname) || !TextUtils.isEmpty(comment.mFatherContent);
		int quoteVisibility = quoted ? View.VISIBLE : View.GONE;
		holder.replyTagView.setVisibility(quoteVisibility);
		holder.quoteNameView.setVisibility(quoteVisibility);
		holder.quoteContentHelper.getTextView().setVisibility(quoteVisibility);
		if (quoted) {
			holder.quoteNameView.setText(comment.mFatherNickname);
			holder.quoteContentHelper.setText(comment.mFatherContent == null ? "" : comment.mFatherContent);
		}
		long uid = ImSession.getUid();
		// A uid of 0 or less never gets the button. Otherwise the owner sees it on every comment
		// and an author on their own. Example: ownerId 5 and uid 7 show it on a comment by 7 but
		// not on one by 9.
		boolean deletable = uid > 0 && (uid == ownerId || uid == comment.mYYuid);
		holder.deleteLayout.setVisibility(deletable ? View.VISIBLE : View.GONE);
		// Re-tagged on each bind, so a recycled row deletes the comment it now shows.
		holder.deleteLayout.setTag(comment);
		// Fires each time the last row is bound, passing the moment id, that comment's id and 2.
		if (position == getCount() - 1 && callback != null) {
			callback.onResult(comment.mMomId, comment.mComId, 2);
		}
		return convertView;
	}

	private View getPlaceholderView(BoxComment comment, View convertView, ViewGroup parent) {
		// A lock row has nothing to fill, so a recycled one of the same view type is returned as
		// is.
		if (comment.mItemViewType == BoxComment.BoxCommentViewType.LOCK) {
			return convertView != null ? convertView
					: LayoutInflater.from(context).inflate(R.layout.moment_comment_lock_item, parent, false);
		}
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.box_none_comment_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.comment_num_tv)).setText("评论 " + commentCount);
		TextView playView = (TextView) convertView.findViewById(R.id.moment_read_num_tv);
		// Example: -1 hides the play text; 0 shows 播放 0.
		playView.setVisibility(videoPlayTime < 0 ? View.GONE : View.VISIBLE);
		playView.setText("播放 " + videoPlayTime);
		((TextView) convertView.findViewById(R.id.none_comment_tv)).setText("暂无评论");
		return convertView;
	}

	private View getCommentView(int position, BoxComment comment, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Listeners are attached once, at inflation; the tags set on each bind let the shared
		// listener tell which row and which view was tapped.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.box_moment_comment_item, parent, false);
			holder = new ViewHolder();
			holder.avatarView = (AvatarView) convertView.findViewById(R.id.commentator_icon_iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.commentator_name_tv);
			holder.replyTagView = (TextView) convertView.findViewById(R.id.box_comment_oui_replay_tag_tv);
			holder.quoteNameView = (TextView) convertView.findViewById(R.id.qoute_commentator_name_tv);
			holder.timeView = (TextView) convertView.findViewById(R.id.comment_time_tv);
			holder.contentHelper = richText((TextView) convertView.findViewById(R.id.comment_content_tv));
			holder.quoteContentHelper = richText((TextView) convertView.findViewById(R.id.box_comment_oui_quote_content_tv));
			holder.favorView = (TextView) convertView.findViewById(R.id.favor_comment_v);
			convertView.setOnClickListener(clickListener);
			convertView.setOnLongClickListener(longClickListener);
			holder.avatarView.setOnClickListener(clickListener);
			holder.nameView.setOnClickListener(clickListener);
			holder.quoteNameView.setOnClickListener(clickListener);
			holder.favorView.setOnClickListener(clickListener);
			// The like view carries the holder so the screen can read holder.position, which is
			// updated on every bind.
			holder.favorView.setTag(holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.position = position;
		holder.avatarView.setIcon(comment.mAvatar, comment.mAuthType, comment.mAuthIconUrl);
		// The avatar and the name share one UserTag naming the comment's author.
		UserTag author = new UserTag(comment.mYYuid, comment.mNickname, comment.mAvatar);
		holder.avatarView.setTag(author);
		holder.nameView.setTag(author);
		holder.nameView.setText(comment.mNickname);
		holder.timeView.setText(comment.mTimeStr);
		holder.contentHelper.setText(comment.mContent == null ? "" : comment.mContent);
		boolean quoted = !TextUtils.isEmpty(comment.mFatherNickname) || !TextUtils.isEmpty(comment.mFatherContent);
		int quoteVisibility = quoted ? View.VISIBLE : View.GONE;
		holder.replyTagView.setVisibility(quoteVisibility);
		holder.quoteNameView.setVisibility(quoteVisibility);
		holder.quoteContentHelper.getTextView().setVisibility(quoteVisibility);
		if (quoted) {
			holder.quoteNameView.setText(comment.mFatherNickname);
			// Only replies get this tag, built from the father comment's uid and nickname.
			holder.quoteNameView.setTag(new UserTag(comment.mFatherYYuid, comment.mFatherNickname, null));
			holder.quoteContentHelper.setText(comment.mFatherContent == null ? "" : comment.mFatherContent);
		}
		// An mOpt of 1 shows the filled like icon; any other value shows the empty one.
		holder.favorView.setCompoundDrawablesWithIntrinsicBounds(
				comment.mOpt == 1 ? R.drawable.favored_comment_icon : R.drawable.favor_comment_icon, 0, 0, 0);
		// A count of 0 shows the word 赞 instead of the number; for example, 3 shows 3.
		holder.favorView.setText(comment.mFavorNum == 0 ? "赞" : String.valueOf(comment.mFavorNum));
		return convertView;
	}

	/**
	 * Each text view gets its own helper with small smileys and every moment rich-text feature
	 * turned on.
	 */
	private RichTextHelper richText(TextView view) {
		RichTextHelper helper = new RichTextHelper(view, SmilyFilter.IconSize.Small);
		helper.setRichTextFilterFactory(MomentRichTextViewFactory.getInstance());
		helper.setFlags(MomentRichTextViewFactory.ALL_FEATURES);
		return helper;
	}

	@Override
	public void onClick(View v) {
		Object tag = v.getTag();
		// Only the delete layout uses this listener, and only its tag is a BoxComment.
		if (tag instanceof BoxComment) {
			BoxComment comment = (BoxComment) tag;
			// The removal is posted with no result handler, and the row disappears at once without
			// waiting for the server.
			RequestManager.postUniPacket(null, new ProRemoveComment(comment.mMomId, comment.mComId));
			comments.remove(comment);
			notifyDataSetChanged();
		}
	}
}
