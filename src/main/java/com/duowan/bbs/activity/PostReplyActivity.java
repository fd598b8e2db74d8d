/*
 * Composes a reply to the thread in the "tid" extra, with an optional quoted post ("pid") and
 * picture. onCreate keys the content draft per thread, restores it and any stored picture, and
 * starts ReplyLoadTask to fetch the PostReply form, which ReplyLoadCallback keeps and whose quote
 * it shows. Picture picking and removal follow the same helper, task and callback path as
 * PostActivity. ReplySubmitListener fills the loaded form and sends it, dropping the drafts and
 * closing on success.
 */
package com.duowan.bbs.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.PostReply;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.BitmapUtils;
import com.duowan.bbs.common.StringUtils;
import com.umeng.analytics.a_2;

import java.io.File;

public class PostReplyActivity extends BaseActivity {
    /**
     * Static and shared by every instance; onDestroy clears only activeContext.
     */
    public static LinearLayout progressLayout;
    public static Context activeContext;
    int threadId;
    public EditText contentEdit;
    Button submitButton;
    ImageView imagePreview;
    private ImageView addImageButton;
    private ImageView attachButton;
    FrameLayout contentFrame;
    private View.OnClickListener addImageListener = new ReplyImageClickListener(this);
    private View.OnClickListener submitListener = new ReplySubmitListener(this);
    private View.OnLongClickListener imageLongClickListener = new ReplyImageLongClickListener(this);
    /**
     * Per-thread draft key, e.g. tid 42 gives "temp_post_content_42"; null when tid is not
     * positive.
     */
    String draftKey;
    /**
     * Same key as PostActivity's picture draft, so a kept picture is shared between the two
     * screens.
     */
    String imageDraftKey = "temp_image";
    File imageFile;
    /**
     * Null until the reply form loads; submit refuses until then.
     */
    PostReply postReply;
    InputMethodManager inputMethodManager;
    String subject;
    String authorName;
    String quoteText;
    AppContext appContext;
    private int pid;
    int authorId;
    /**
     * Receives the quoted text of the loaded form.
     */
    TextView counterView;
    LinearLayout emojiLayout;

    String quoteAuthor, quoteBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.post_reply);

        this.appContext = (AppContext) getApplication();
        activeContext = this;
        a_2.a();
        a_2.a(activeContext, "PostReply");
        if (!this.appContext.isLogin()) {
            ActivityFinishListener.promptLogin(this);
            finish();
        }

        Intent intent = getIntent();
        authorId = intent.getIntExtra("authorid", 0);
        this.threadId = intent.getIntExtra("tid", 0);
        this.pid = intent.getIntExtra("pid", 0);
        // Only a positive thread id gets a draft key.
        if (threadId > 0)
            draftKey = "temp_post_content_" + threadId;
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        contentFrame = (FrameLayout) findViewById(ViewIds.container);
        attachButton = (ImageView) findViewById(ViewIds.reply_back);
        progressLayout = (LinearLayout) findViewById(ViewIds.reply_progress);
        submitButton = (Button) findViewById(ViewIds.reply_submit);
        addImageButton = (ImageView) findViewById(ViewIds.reply_add_image);
        imagePreview = (ImageView) findViewById(ViewIds.reply_image);
        contentEdit = (EditText) findViewById(ViewIds.reply_content);
        counterView = (TextView) findViewById(ViewIds.reply_counter);
        emojiLayout = (LinearLayout) findViewById(ViewIds.reply_emoji);

        // The watcher gets draftKey even when it is null.
        contentEdit.addTextChangedListener(ActivityFinishListener.createDraftWatcher(this, draftKey));

        // A thread without a key has no draft to restore.
        if (!StringUtils.isEmpty(draftKey)) {
            ActivityFinishListener.restoreDraft(this, contentEdit, draftKey);
        }

        attachButton.setOnClickListener(ActivityFinishListener.createBackListener(this));

        imagePreview.setOnLongClickListener(imageLongClickListener);
        this.addImageButton.setOnClickListener(addImageListener);

        this.submitButton.setOnClickListener(submitListener);

        String imagePath = ((AppContext) getApplication()).getSetting(imageDraftKey);
        // Here the stored path must also exist on disk before it is decoded.
        if (!StringUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, 100, 100);
            if (bitmap != null) {
                imageFile = new File(imagePath);
                imagePreview.setImageBitmap(bitmap);
                imagePreview.setVisibility(View.VISIBLE);
            }
        }

        int tid = this.threadId;
        int postId = this.pid;
        ReplyLoadCallback callback = new ReplyLoadCallback(this);
        new ReplyLoadTask(this, tid, postId, callback).start();
    }

    @Override
    protected void onDestroy() {
        activeContext = null;
        super.onDestroy();
    }

    public final void showOptionsDialog(final CharSequence[] itens) {
        new AlertDialog.Builder(this).setTitle(StringIds.options_title)
                .setIcon(android.R.drawable.ic_dialog_info).setItems(itens, new ReplyOptionsListener(this)).create()
                .show();
    }

    /**
     * resultId is the request code from the picker; any result other than RESULT_OK is ignored.
     */
    protected void onActivityResult(final int resultId, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ReplyUploadCallback callback = new ReplyUploadCallback(this);
            new ReplyUploadTask(this, resultId, data, callback).start();

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        a_2.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        a_2.a(this);
    }

    static class ReplyImageClickListener implements View.OnClickListener {
        private final PostReplyActivity activity;

        ReplyImageClickListener(PostReplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showOptionsDialog(ImagePickHelper.SOURCES);
        }
    }

    static class ReplyOptionsListener implements android.content.DialogInterface.OnClickListener {
        private final PostReplyActivity activity;

        ReplyOptionsListener(PostReplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            ImagePickHelper.pick(activity, which);
        }
    }

    /** A long press on the picture takes it off the reply. */
    static class ReplyImageLongClickListener implements View.OnLongClickListener {
        private final PostReplyActivity activity;

        ReplyImageLongClickListener(PostReplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            // Clearing the stored path keeps the picture from being restored on either screen;
            // returning true consumes the press.
            activity.imageFile = null;
            activity.imagePreview.setVisibility(View.GONE);
            activity.appContext.removeSettings(activity.imageDraftKey);
            return true;
        }
    }

    static class ReplyUploadTask extends ImagePickTask {
        ReplyUploadTask(PostReplyActivity activity, int requestCode, Intent data, android.os.Handler callback) {
            super(activity, requestCode, data, callback);
        }
    }

    static class ReplyUploadCallback extends ImageAttachCallback {
        private final PostReplyActivity activity;

        ReplyUploadCallback(PostReplyActivity activity) {
            super(activity, activity.imagePreview, activity.imageDraftKey);
            this.activity = activity;
        }

        @Override
        void attach(File file) {
            // Only the file reference is kept here; preview and draft are left to the base
            // callback.
            activity.imageFile = file;
        }
    }

    /** Asks for the reply form of the thread, quoting the post when there is one. */
    static class ReplyLoadTask extends Thread {
        private final PostReplyActivity activity;
        private final int tid;
        private final int postId;
        private final android.os.Handler callback;

        ReplyLoadTask(PostReplyActivity activity, int tid, int postId, android.os.Handler callback) {
            this.activity = activity;
            this.tid = tid;
            this.postId = postId;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // postId is 0 when no "pid" extra was given; an AppException is sent with what -1.
                callback.obtainMessage(1, activity.appContext.getPostReply(tid, postId)).sendToTarget();
            } catch (com.duowan.bbs.AppException e) {
                callback.obtainMessage(-1, e).sendToTarget();
            }
        }
    }

    /** Keeps the form and shows the quoted text. */
    static class ReplyLoadCallback extends android.os.Handler {
        private final PostReplyActivity activity;

        ReplyLoadCallback(PostReplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Any what other than 1 carries the AppException, which shows its own error.
            if (msg.what != 1) {
                ((com.duowan.bbs.AppException) msg.obj).showError(activity);
                return;
            }
            activity.postReply = (PostReply) msg.obj;
            activity.quoteText = activity.postReply.getQuoteMessage();
            // A null quote shows as empty; otherwise it is parsed as HTML.
            activity.counterView.setText(activity.quoteText == null ? "" : android.text.Html.fromHtml(activity.quoteText));
        }
    }

    /** Sends the reply; once the forum took it the draft is dropped and the screen closes. */
    static class ReplySubmitListener implements View.OnClickListener {
        private final PostReplyActivity activity;

        ReplySubmitListener(PostReplyActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Trimmed first, so whitespace alone counts as empty.
            String content = activity.contentEdit.getText().toString().trim();
            if (content.length() == 0) {
                ActivityFinishListener.showToast(activity, "回复内容不能为空");
                return;
            }
            if (activity.postReply == null) {
                ActivityFinishListener.showToast(activity, "主题信息尚未读取，请稍候");
                return;
            }
            // The loaded form object itself is filled and sent, so a later submit reuses it.
            final PostReply reply = activity.postReply;
            // The thread id is what goes in as the reply id.
            reply.setReplyId(activity.threadId);
            reply.setMessage(content);
            reply.setAttachmentFile(activity.imageFile);
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            new SendingThread(activity, "正在回复...") {
                @Override
                com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
                    return activity.appContext.submitReply(reply);
                }

                @Override
                void done(com.duowan.bbs.bean.Result result) {
                    // Without a draft key there is no content draft to remove; the picture draft
                    // is removed in every case.
                    if (activity.draftKey != null) {
                        activity.appContext.removeSettings(activity.draftKey);
                    }
                    activity.appContext.removeSettings(activity.imageDraftKey);
                    ActivityFinishListener.showToast(activity, "回复成功");
                    // RESULT_OK tells the opening screen that a reply was posted.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            }.start();
        }
    }
}
