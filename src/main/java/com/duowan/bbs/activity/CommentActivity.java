/*
 * Shows one forum reply at the top of a pull-to-refresh list of its comments and lets the user add
 * a comment to it. onCreate reads the Reply and the reply's text from the Intent, fills the
 * header, strips BB code into simple HTML for display, and starts loading page 1. Every load and
 * send runs on its own thread and reports back through a CommentHandler message: what 1 carries a
 * CommentList, 2 a send Result, -1 an AppException. The comments list and pageNumber are changed
 * only inside the handler, so paging follows the order in which messages reach the main thread.
 */
package com.duowan.bbs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.ColorIds;
import com.duowan.bbs.DrawableIds;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.adapter.CommentAdapter;
import com.duowan.bbs.bean.Comment;
import com.duowan.bbs.bean.Reply;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.a_2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommentActivity extends BaseActivity
{

    CommentAdapter commentAdapter;

    PullToRefreshListView refreshListView;

    ListView commentListView;

    View headerView;

    private ImageView userAvatar;

    private TextView userNameView;

    private TextView floorView;

    private TextView dateView;

    private TextView quoteView;

    private TextView contentView;

    private ImageView levelIcon;

    AppContext appContext;

    /**
     * topicId, postId and userId are copied from the Intent's Reply and reused by every load and
     * send.
     */
    int topicId;

    int postId;

    private String avatarUrl;

    int userId;

    EditText replyInput;

    View submitView;

    int currentUserId;

    InputMethodManager inputMethodManager;

    /**
     * Shared with CommentAdapter; only CommentHandler clears or appends to it, on the main thread,
     * and then notifies the adapter.
     */
    ArrayList comments = new ArrayList();

    /**
     * Last page counted as loaded: a pull-up asks for pageNumber + 1, and the handler advances it
     * only when that page came back with comments, so an empty page 3 leaves it at 2 and the next
     * pull-up asks for 3 again.
     */
    int pageNumber = 1;

    private final int viewTypeComment = 0x1;

    private final int viewTypeReply = 0x2;
	private Reply reply;

	private ImageView emoticonButton;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.comment);

        a_2.a();
        a_2.a(this, "comment");

        appContext = AppContext.getInstance();
        currentUserId = appContext.getLoginUid();
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        // headerView
        headerView = getLayoutInflater().inflate(LayoutIds.commentHeader, null);
        userAvatar = (ImageView)headerView.findViewById(ViewIds.userAvatar);
        userNameView = (TextView)headerView.findViewById(ViewIds.userName);
        floorView = (TextView)headerView.findViewById(ViewIds.floor);
        dateView = (TextView)headerView.findViewById(ViewIds.date);
        contentView = (TextView)headerView.findViewById(ViewIds.content);
        quoteView = (TextView)headerView.findViewById(ViewIds.quote);
        levelIcon = (ImageView)headerView.findViewById(ViewIds.level);

        refreshListView = (PullToRefreshListView)findViewById(ViewIds.commentList);
        commentListView = refreshListView.getRefreshableView();
        // Added before setAdapter, which older ListView versions require for header views.
        commentListView.addHeaderView(headerView);
        replyInput = (EditText)findViewById(ViewIds.replyInput);
        submitView = findViewById(ViewIds.replySubmit);
        emoticonButton = (ImageView) findViewById(ViewIds.emoticonButton);
        emoticonButton.setOnClickListener(ActivityFinishListener.emoticonListener(this, inputMethodManager, replyInput));

        Intent intent = getIntent();
        String from = intent.getStringExtra("from");
        // Only the literal "button_click" opens the keyboard; a missing or other value hides it.
        if (from != null && from.equals("button_click"))
        {
            // 如果是通过点击 评论按钮引导过来，需要自动显示出输入法
            Handler handler = new Handler();
            Runnable runnable = new ShowKeyboardRunnable(this);

            // Delayed 100 ms so focus and showSoftInput run after onCreate has returned.
            handler.postDelayed(runnable, 100);
        }
        else
        {
            // 否则不显示输入法
            inputMethodManager.hideSoftInputFromWindow(replyInput.getWindowToken(), 0);
        }

		// A Reply under "reply" is required; without it the next line throws a
		// NullPointerException.
		reply = (Reply)intent.getSerializableExtra("reply");
        topicId = reply.getTid();
        postId = reply.getPid();
        userId = reply.getAuthorId();

        // Avatars load only when the setting allows; bindAvatar is then attached to the same image
        // view.
        if (appContext.isAvatarLoadEnabled())
        {
            avatarUrl = StringUtils.getAvatarUrl(userId, "small");
            ImageLoader.getInstance().displayImage(avatarUrl, userAvatar);
            ActivityFinishListener.bindAvatar(this, userAvatar, userId);
        }

        userNameView.setText(reply.getAuthor());
        dateView.setText(reply.getDateline());
        floorView.setText(reply.getFloor());

        // Overrides the floor number set just above with a fixed label, background and text color.
        if (reply.isMine())
        {
            floorView.setBackgroundResource(DrawableIds.floorOwnerBackground);
            floorView.setTextColor(getResources().getColor(ColorIds.floorOwnerText));
            floorView.setText("楼主");
        }
        if (reply.getLevel() != null)
        {
            // getLevel must hold a decimal number; only 1 to 15 selects an icon, so 0, negatives
            // or larger values leave the icon as laid out.
            int level = Integer.parseInt(reply.getLevel());
            if (level > 0 && level <= 15)
            {
                String levelVar = "p" + level;
                // 利用反射机制获取资源文件ID
                try
                {
                    // Reads the static int field p<level> of class com.duowan.bbs.i by reflection
                    // and uses it as the image resource id, e.g. level 3 reads p3; getInt ignores
                    // its argument for a static field, and any failure only prints a trace.
                    Class drawable = Class.forName("com.duowan.bbs." + "i");
                    Field field = drawable.getField(levelVar);
                    levelIcon.setImageResource(field.getInt(field));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        String replyQuoteContent = intent.getStringExtra("replyQuoteContent");
        // A missing or empty quote leaves quoteView's visibility as the layout sets it.
        if (replyQuoteContent != null && !replyQuoteContent.equals(""))
        {
            // 显示引用
            quoteView.setText(intent.getStringExtra("replyQuoteContent"));
            quoteView.setVisibility(View.VISIBLE);
        }

        String content = intent.getStringExtra("replyContent");
        // content must be non-null, since stripBbCode starts by trimming it; the result is the
        // small HTML subset that fromHtml renders.
        contentView.setText(android.text.Html.fromHtml(CommentActivity.stripBbCode(content)));

        commentAdapter = new CommentAdapter(
            this,
            comments,
            LayoutIds.commentItem);
        commentListView.setAdapter(commentAdapter);

        // This handler serves the first load and every pull refresh; each send creates its own.
        Handler commentHandler = new CommentHandler(this);
        int currentPage = 1;
        loadComments(postId, topicId, currentPage, commentHandler, 1);

        refreshListView.a(new CommentRefreshListener(this, commentHandler));
        SubmitClickListener listener = new SubmitClickListener(this);
        submitView.setOnClickListener(listener);

        commentListView.setOnItemClickListener(new CommentItemClickListener(this));
    }

    /**
     * Returns at once; the outcome reaches handler as a message.
     */
    static void startCommentTask(CommentActivity activity, Comment comment, Handler handler, int type)
    {
        new CommentTaskThread(activity, comment, type, handler).start();
    }

    /**
     * Takes post before topic, as LoadCommentsThread does; the thread swaps them for
     * AppContext.getCommentList, which takes topic first.
     */
    final void loadComments(int currentPostId, int currentTopicId, int page, Handler commentHandler, int actionType)
    {
        new LoadCommentsThread(this, currentPostId, currentTopicId, page, actionType, commentHandler).start();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        a_2.a(this);
    }

    /**
     * Cleans in three passes. The first removes layout tags without regard to case, turning [td]
     * into a space and [u] and [b] into HTML, and drops newlines. The second turns media, flash
     * and audio blocks into links. The third runs removeEditNotice and converts the remaining
     * inline tags. E.g. "[b]Hi[/b][color=red]x[/color]" becomes "<b>Hi</b>x".
     */
    private static String stripBbCode(String bbCode)
    {
        bbCode = bbCode.trim()
            .replaceAll("(?i)\\[color[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/color\\]", "")
            .replaceAll("(?i)\\[backcolor[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/backcolor\\]", "")
            .replaceAll("(?i)\\[align[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/align\\]", "")
            .replaceAll("(?i)\\[table[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/table\\]", "")
            .replaceAll("(?i)\\[tr[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/tr\\]", "")
            .replaceAll("(?i)\\[td[^\\]]*\\]", " ")
            .replaceAll("(?i)\\[/td\\]", "")
            .replaceAll("(?i)\\[font[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/font\\]", "")
            .replaceAll("(?i)\\[p[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/p\\]", "")
            .replaceAll("(?i)\\[u\\]", "<u>")
            .replaceAll("(?i)\\[/u\\]", "</u>")
            .replaceAll("(?i)\\[size[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/size\\]", "")
            .replaceAll("(?i)\\[size[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/size\\]", "")
            .replaceAll("(?i)\\[b\\]", "<b>")
            .replaceAll("(?i)\\[/b\\]", "</b>")
            .replaceAll("(?i)\\[hr\\]", "")
            .replaceAll("(?i)\\[lol[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/lol\\]", "")
            .replaceAll("(?i)\\[list[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/list\\]*\\]", "")
            .replaceAll("(?i)\\[intent[^\\]]*\\]", "")
            .replaceAll("(?i)\\[/intent\\]*\\]", "")
            .replaceAll("(?i)\\[hr\\]", "")
            .replaceAll("(?i)\\n", "");

        // Each pattern captures the text between its tags as the link target; DOTALL lets that
        // span lines, and any run of ']' right after the closing tag is taken too.
        Pattern mediaPattern = Pattern.compile("\\[media[^\\]]*\\](.*?)\\[/media\\]\\]*", Pattern.DOTALL);
        Pattern flashPattern = Pattern.compile("\\[flash[^\\]]*\\](.*?)\\[/flash\\]\\]*", Pattern.DOTALL);
        Pattern audioPattern = Pattern.compile("\\[audio[^\\]]*\\](.*?)\\[/audio\\]\\]*", Pattern.DOTALL);
        Matcher mediaMatcher = mediaPattern.matcher(bbCode);
        Matcher flashMatcher = flashPattern.matcher(bbCode);
        Matcher audioMatcher = audioPattern.matcher(bbCode);

        String url;
        String replaceWith;
        // The matchers scan the text as it was before these loops, while bbCode is rewritten with
        // String.replace, so every identical copy of a matched block is replaced on the first hit.
        while (mediaMatcher.find())
        {
            url = mediaMatcher.group(1);
            if (url != null)
            {
                replaceWith = "<br/><a href=\"" + url + "\">查看视频</a><br/>";
                // E.g. "[media]U[/media]" becomes "<br/><a href="U">" followed by the link text
                // and "</a><br/>".
                bbCode = bbCode.replace(mediaMatcher.group(), replaceWith);
            }
        }

        while (flashMatcher.find())
        {
            url = flashMatcher.group(1);
            if (url != null)
            {
                replaceWith = "<br/><a href=\"" + url + "\">查看视频</a><br/>";
                bbCode = bbCode.replace(flashMatcher.group(), replaceWith);
            }
        }

        while (audioMatcher.find())
        {
            url = audioMatcher.group(1);
            if (url != null)
            {
                replaceWith = "<br/><a href=\"" + url + "\">查看音频</a><br/>";
                bbCode = bbCode.replace(audioMatcher.group(), replaceWith);
            }
        }

        // removeEditNotice must run before the [i] rule, because the notice is wrapped in [i] tags
        // and would no longer match once they became <i>. Smiley, image, attachment and quote
        // blocks are deleted with their contents; [url=A]T[/url] becomes a link to A labeled T,
        // and [url]A[/url] links A to itself.
        return CommentActivity.removeEditNotice(bbCode)
            .replaceAll("\\[i]", "<i>")
            .replaceAll("\\[/i\\]", "</i>")
            .replaceAll("\\[smile*\\].*?\\[/smile\\]", "")
            .replaceAll("\\[img*\\].*?\\[/img\\]", "")
            .replaceAll("\\[attach*\\].*?\\[/attach\\]", "")
            .replaceAll("\\[quote*\\].*?\\[/quote\\]", "")
            .replaceAll("\\[url=(.*?)\\](.*?)\\[/url\\]", "<a href=\"$1\">$2</a>")
            .replaceAll("\\[url\\](.*?)\\[/url\\]", "<a href=\"$1\">$1</a>")
            .trim();
    }

    private static String removeEditNotice(String source)
    {
        // Matches the edit notice between [i] or [i=s] and [/i], allowing 1 to 80 characters for
        // the name part and 8 to 20 for the time part, plus any brackets around it.
        Pattern pattern = Pattern.compile(
            "\\[*\\[i(=s)*\\] 本帖最后由 .{1,80} 于 .{8,20} 编辑 \\[/i\\]\\]*",
            Pattern.DOTALL);
        Matcher matcher = pattern.matcher(source);
        while (matcher.find())
        {
            source = source.replace(matcher.group(), "");
        }
        // Line-break conversion happens only after the notices are gone, inside this helper rather
        // than in stripBbCode.
        source = StringUtils.replaceLineBreaks(source, "<br/>");
        return source;
    }

    static class ShowKeyboardRunnable implements Runnable {
        private final CommentActivity activity;

        ShowKeyboardRunnable(CommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Focus comes first because showSoftInput works on the view that has input focus.
            activity.replyInput.requestFocus();
            activity.inputMethodManager.showSoftInput(activity.replyInput, 0);
        }
    }

    /**
     * Shows loaded comments (what 1: arg1 the action, 1 and 2 replace the list, 3 adds a page), or
     * a sent comment (what 2: the list loads again), or an error.
     */
    static class CommentHandler extends Handler {
        private final CommentActivity activity;

        CommentHandler(CommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Runs for every message, errors included, so the pull indicator stops whatever the
            // outcome.
            activity.refreshListView.onRefreshComplete();
            if (msg.what == 1) {
                com.duowan.bbs.bean.CommentList list = (com.duowan.bbs.bean.CommentList) msg.obj;
                // E.g. after pages 1 and 2, a pull-down (action 2) clears the list and sets
                // pageNumber to 1 before adding page 1; a pull-up (action 3) for page 3 appends it
                // and sets pageNumber to 3 only if it held comments.
                if (msg.arg1 != 3) {
                    activity.comments.clear();
                    activity.pageNumber = 1;
                } else if (!list.getComments().isEmpty()) {
                    activity.pageNumber++;
                }
                activity.comments.addAll(list.getComments());
                activity.commentAdapter.notifyDataSetChanged();
            } else if (msg.what == 2) {
                com.duowan.bbs.bean.Result result = (com.duowan.bbs.bean.Result) msg.obj;
                if (result.isSuccess()) {
                    activity.replyInput.setText("");
                    activity.inputMethodManager.hideSoftInputFromWindow(activity.replyInput.getWindowToken(), 0);
                    // The list reloads from page 1 so the new comment appears; the input is
                    // cleared and the keyboard hidden first.
                    activity.loadComments(activity.postId, activity.topicId, 1, this, 2);
                } else {
                    ActivityFinishListener.showMessage(activity, result.getMessageStr());
                }
            } else {
                ((com.duowan.bbs.AppException) msg.obj).showError(activity);
            }
        }
    }

    /** Pulling down loads the comments again; pulling up loads their next page. */
    static class CommentRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {
        private final CommentActivity activity;
        private final Handler handler;

        CommentRefreshListener(CommentActivity activity, Handler handler) {
            this.activity = activity;
            this.handler = handler;
        }

        @Override
        public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
            activity.loadComments(activity.postId, activity.topicId, 1, handler, 2);
        }

        @Override
        public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> view) {
            activity.loadComments(activity.postId, activity.topicId, activity.pageNumber + 1, handler, 3);
        }
    }

    /** Sends the comment typed on the post; a guest is asked to log in. */
    static class SubmitClickListener implements View.OnClickListener {
        private final CommentActivity activity;

        SubmitClickListener(CommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // A guest gets the login dialog and nothing is sent.
            if (!activity.appContext.isLogin()) {
                ActivityFinishListener.showLoginDialog(activity);
                return;
            }
            String text = activity.replyInput.getText().toString().trim();
            // Whitespace-only text is rejected before any thread starts.
            if (text.length() == 0) {
                ActivityFinishListener.showMessage(activity, "请输入评论内容");
                return;
            }
            Comment comment = new Comment();
            comment.setTid(activity.topicId);
            comment.setPid(activity.postId);
            comment.setMessage(text);
            // A new CommentHandler per tap; after a successful send, its reload also reports to
            // it.
            startCommentTask(activity, comment, new CommentHandler(activity), 1);
        }
    }

    /** Tapping a comment starts an answer to its author. */
    static class CommentItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        private final CommentActivity activity;

        CommentItemClickListener(CommentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(android.widget.AdapterView parent, View view, int position, long id) {
            Object item = parent.getItemAtPosition(position);
            // getItemAtPosition returns null for the header row, so only comment rows fill in the
            // input.
            if (item instanceof Comment) {
                String text = "回复 " + ((Comment) item).getAuthor() + "：";
                activity.replyInput.setText(text);
                // The cursor goes after the prefix so typing continues behind it.
                activity.replyInput.setSelection(text.length());
                activity.replyInput.requestFocus();
            }
        }
    }

    /** Sends a comment (what 2 with the forum's answer). */
    static class CommentTaskThread extends Thread {
        private final CommentActivity activity;
        private final Comment comment;
        private final Handler handler;

        CommentTaskThread(CommentActivity activity, Comment comment, int type, Handler handler) {
            this.activity = activity;
            this.comment = comment;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // submitComment runs on this worker thread; its Result goes out as what 2, an
                // AppException as what -1.
                handler.obtainMessage(2, activity.appContext.submitComment(comment)).sendToTarget();
            } catch (com.duowan.bbs.AppException e) {
                handler.obtainMessage(-1, e).sendToTarget();
            }
        }
    }

    /** Loads a page of the post's comments (what 1, arg1 the action). */
    static class LoadCommentsThread extends Thread {
        private final CommentActivity activity;
        private final int postId;
        private final int topicId;
        private final int page;
        private final int action;
        private final Handler handler;

        LoadCommentsThread(CommentActivity activity, int postId, int topicId, int page, int action, Handler handler) {
            this.activity = activity;
            this.postId = postId;
            this.topicId = topicId;
            this.page = page;
            this.action = action;
            this.handler = handler;
        }

        @Override
        public void run() {
            try {
                // arg1 carries the action and arg2 the page requested; the handler reads only
                // arg1.
                handler.obtainMessage(1, action, page, AppContext.getCommentList(activity.appContext, topicId, postId, page))
                        .sendToTarget();
            } catch (com.duowan.bbs.AppException e) {
                handler.obtainMessage(-1, e).sendToTarget();
            }
        }
    }
}
