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

/**
 * Screen for replying to thread "tid", optionally quoting post "pid". Content drafts are saved per
 * thread.
 */
public class PostReplyActivity extends BaseActivity {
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
    String draftKey;
    String imageDraftKey = "temp_image";
    File imageFile;
    PostReply postReply;
    InputMethodManager inputMethodManager;
    String subject;
    String authorName;
    String quoteText;
    AppContext appContext;
    private int pid;
    int authorId;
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
        // Unlike PostActivity, setup continues after finish(), so views and loads still run even
        // for a signed-out user.
        if (!this.appContext.isLogin()) {
            ActivityFinishListener.promptLogin(this);
            finish();
        }

        Intent intent = getIntent();
        authorId = intent.getIntExtra("authorid", 0);
        this.threadId = intent.getIntExtra("tid", 0);
        this.pid = intent.getIntExtra("pid", 0);
        // If tid is not positive, draftKey stays null. The draft is then not restored, and the
        // watcher gets a null key.
        if (threadId > 0)
            draftKey = "temp_post_content_" + threadId;
        this.inputMethodManager = (InputMethodManager) getSystemService("input_method");

        contentFrame = (FrameLayout) findViewById(ViewIds.container);
        attachButton = (ImageView) findViewById(ViewIds.reply_back);
        progressLayout = (LinearLayout) findViewById(ViewIds.reply_progress);
        submitButton = (Button) findViewById(ViewIds.reply_submit);
        addImageButton = (ImageView) findViewById(ViewIds.reply_add_image);
        imagePreview = (ImageView) findViewById(ViewIds.reply_image);
        contentEdit = (EditText) findViewById(ViewIds.reply_content);
        counterView = (TextView) findViewById(ViewIds.reply_counter);
        emojiLayout = (LinearLayout) findViewById(ViewIds.reply_emoji);

        // The watcher is added before the draft is restored, so restoring the text also goes
        // through the watcher.
        contentEdit.addTextChangedListener(ActivityFinishListener.createDraftWatcher(this, draftKey));

        if (!StringUtils.isEmpty(draftKey)) {
            ActivityFinishListener.restoreDraft(this, contentEdit, draftKey);
        }

        attachButton.setOnClickListener(ActivityFinishListener.createBackListener(this));

        imagePreview.setOnLongClickListener(imageLongClickListener);
        this.addImageButton.setOnClickListener(addImageListener);

        this.submitButton.setOnClickListener(submitListener);

        String imagePath = ((AppContext) getApplication()).getDraft(imageDraftKey);
        // The file is also checked for existence before decoding, so a stale path does not show a
        // preview.
        if (!StringUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
            // The preview is decoded near 100x100. A failed decode leaves imageFile null, so
            // nothing is attached.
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
        // The thread and quoted post are loaded in the background, and ReplyLoadCallback fills in
        // the quote fields.
        new ReplyLoadTask(this, tid, postId, callback).start();
    }

    @Override
    protected void onDestroy() {
        // Clear the static reference first so other code cannot reach a destroyed activity.
        activeContext = null;
        super.onDestroy();
    }

    public final void showOptionsDialog(final CharSequence[] itens) {
        new AlertDialog.Builder(this).setTitle(StringIds.options_title)
                .setIcon(android.R.drawable.ic_dialog_info).setItems(itens, new ReplyOptionsListener(this)).create()
                .show();
    }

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
}
