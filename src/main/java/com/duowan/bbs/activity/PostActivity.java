/*
 * Composes a new thread for the forum given in the "fid" extra, with an optional picture and
 * thread type. onCreate requires login, restores the title, content and picture drafts kept in
 * settings, and starts PostLoadTask to fetch the forum's PostThread form; PostLoadCallback keeps
 * it and fills the type spinner. Picking a picture runs through ImagePickHelper and
 * onActivityResult to PostUploadTask and PostUploadCallback, which sets imageFile.
 * PostSubmitListener fills the loaded form from the fields and sends it, clearing the drafts and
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
import android.widget.Spinner;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.StringIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.bean.PostThread;
import com.duowan.bbs.bean.ThreadType;
import com.duowan.bbs.common.ActivityFinishListener;
import com.duowan.bbs.common.BitmapUtils;
import com.duowan.bbs.common.StringUtils;
import com.umeng.analytics.a_2;

import java.io.File;

public class PostActivity extends BaseActivity {
    /**
     * Static, so shared by every instance; onCreate sets both and onDestroy clears only
     * activeContext.
     */
    public static LinearLayout progressLayout;
    public static Context activeContext;
    int fid;
    Spinner typeSpinner;
    AppContext appContext;
    EditText titleEdit;
    EditText contentEdit;
    Button submitButton;
    ImageView imagePreview;
    private ImageView addImageButton;
    private ImageView attachButton;
    FrameLayout contentFrame;
    private View.OnClickListener addImageListener = new PostImageClickListener(this);
    private View.OnClickListener submitListener = new PostSubmitListener(this);
    private View.OnLongClickListener imageLongClickListener = new PostImageLongClickListener(this);
    /**
     * Fixed keys give one title and content draft for all forums; "temp_image" is also the key
     * PostReplyActivity uses, so a picture kept on either screen shows up on the other.
     */
    String titleDraftKey = "temp_post_title";
    String contentDraftKey = "temp_post_content";
    String imageDraftKey = "temp_image";
    /**
     * From the "typeid" extra; the spinner starts on the type with this id.
     */
    private int typeId;
    /**
     * The picture to attach; null means none.
     */
    File imageFile;
    /**
     * Null until the forum's form loads; submit refuses until then.
     */
    PostThread postThread;
    String pendingImage, pendingTitle, pendingContent;
    InputMethodManager inputMethodManager;
    ThreadType threadType;
    /**
     * Spinner index of the preselected type; stays 0 when no type matches typeId.
     */
    int selectedType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.appContext = AppContext.getInstance();
        a_2.a();
        a_2.a(this, "PostNewThread");
        // Without login, prompt and return before setContentView, so no layout or load is set up.
        if (!this.appContext.isLogin()) {
            ActivityFinishListener.promptLogin(this);
            return;
        }
        setContentView(LayoutIds.post);
        this.inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        Intent intent = getIntent();
        this.fid = intent.getIntExtra("fid", 0);
        this.typeId = intent.getIntExtra("typeid", 0);
        // Set only after the login check, so a screen that prompted for login leaves it unchanged.
        activeContext = this;
        contentFrame = (FrameLayout) findViewById(ViewIds.container);
        attachButton = (ImageView) findViewById(ViewIds.post_back);
        progressLayout = (LinearLayout) findViewById(ViewIds.post_progress);

        titleEdit = (EditText) findViewById(ViewIds.post_title);
        typeSpinner = (Spinner) findViewById(ViewIds.post_type);
        submitButton = (Button) findViewById(ViewIds.post_submit);
        contentEdit = (EditText) findViewById(ViewIds.post_content);

        addImageButton = (ImageView) findViewById(ViewIds.post_add_image);
        imagePreview = (ImageView) findViewById(ViewIds.post_image);

        attachButton.setOnClickListener(ActivityFinishListener.createBackListener(this));

        imagePreview.setOnLongClickListener(imageLongClickListener);
        this.addImageButton.setOnClickListener(this.addImageListener);

        this.submitButton.setOnClickListener(this.submitListener);
        // Each field gets a watcher tied to its own draft key.
        contentEdit.addTextChangedListener(ActivityFinishListener.createDraftWatcher(this, contentDraftKey));
        this.titleEdit.addTextChangedListener(ActivityFinishListener.createDraftWatcher(this, titleDraftKey));
        // Both keys are non-empty constants, so both drafts are always restored.
        if (!StringUtils.isEmpty(contentDraftKey)) {
            ActivityFinishListener.restoreDraft(this, contentEdit, contentDraftKey);

        }
        if (!StringUtils.isEmpty(this.titleDraftKey)) {
            ActivityFinishListener.restoreDraft(this, this.titleEdit, this.titleDraftKey);

        }
        // The stored picture is decoded small for the preview; imageFile is set only when decoding
        // gives a bitmap, so an unreadable path leaves no attachment.
        String imagePath = ((AppContext) getApplication()).getSetting(imageDraftKey);
        if (!StringUtils.isEmpty(imagePath)) {
            Bitmap bitmap = BitmapUtils.decodeSampledBitmap(imagePath, 100, 100);
            if (bitmap != null) {
                imageFile = new File(imagePath);
                imagePreview.setImageBitmap(bitmap);
                imagePreview.setVisibility(View.VISIBLE);
            }
        }
        final int forumId = fid;
        PostLoadCallback callback = new PostLoadCallback(this);
        // The form request runs off the UI thread; its result arrives at PostLoadCallback.
        new PostLoadTask(this, forumId, callback).start();

    }

    @Override
    protected void onDestroy() {
        // Cleared so the static field does not keep a destroyed activity.
        activeContext = null;
        super.onDestroy();
    }

    public final void showOptionsDialog(final CharSequence[] itens) {
        new AlertDialog.Builder(this).setTitle(StringIds.options_title)
                .setIcon(android.R.drawable.ic_dialog_info).setItems(itens, new PostOptionsListener(this)).create()
                .show();
    }

    /**
     * resultId is the request code from the picker and goes on to the task; any result other than
     * RESULT_OK is ignored.
     */
    protected void onActivityResult(final int resultId, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            PostUploadCallback callback = new PostUploadCallback(this);
            new PostUploadTask(this, resultId, data, callback).start();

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

    static class PostImageClickListener implements View.OnClickListener {
        private final PostActivity activity;

        PostImageClickListener(PostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The dialog lists ImagePickHelper's sources; the index chosen goes back to
            // ImagePickHelper.pick.
            activity.showOptionsDialog(ImagePickHelper.SOURCES);
        }
    }

    static class PostOptionsListener implements android.content.DialogInterface.OnClickListener {
        private final PostActivity activity;

        PostOptionsListener(PostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            ImagePickHelper.pick(activity, which);
        }
    }

    /** A long press on the picture takes it off the thread. */
    static class PostImageLongClickListener implements View.OnLongClickListener {
        private final PostActivity activity;

        PostImageLongClickListener(PostActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onLongClick(View v) {
            // Clearing the stored path as well keeps the picture from being restored next time;
            // returning true consumes the press.
            activity.imageFile = null;
            activity.imagePreview.setVisibility(View.GONE);
            activity.appContext.removeSettings(activity.imageDraftKey);
            return true;
        }
    }

    static class PostUploadTask extends ImagePickTask {
        PostUploadTask(PostActivity activity, int requestCode, Intent data, android.os.Handler callback) {
            super(activity, requestCode, data, callback);
        }
    }

    static class PostUploadCallback extends ImageAttachCallback {
        private final PostActivity activity;

        PostUploadCallback(PostActivity activity) {
            // The base callback gets the preview view and the picture draft key.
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

    /** Asks for the forum's new-thread form (its thread types). */
    static class PostLoadTask extends Thread {
        private final PostActivity activity;
        private final int forumId;
        private final android.os.Handler callback;

        PostLoadTask(PostActivity activity, int forumId, android.os.Handler callback) {
            this.activity = activity;
            this.forumId = forumId;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                // An AppException is sent with what -1; any other exception is not caught here.
                callback.obtainMessage(1, activity.appContext.getPostThread(forumId)).sendToTarget();
            } catch (com.duowan.bbs.AppException e) {
                callback.obtainMessage(-1, e).sendToTarget();
            }
        }
    }

    /** Offers the forum's thread types, the one the screen was opened with chosen. */
    static class PostLoadCallback extends android.os.Handler {
        private final PostActivity activity;

        PostLoadCallback(PostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // Any what other than 1 carries the AppException, which shows its own error.
            if (msg.what != 1) {
                ((com.duowan.bbs.AppException) msg.obj).showError(activity);
                return;
            }
            activity.postThread = (PostThread) msg.obj;
            java.util.List types = activity.postThread.getThreadTypes();
            // With no thread types the spinner is hidden and submit sets no type.
            if (types.isEmpty()) {
                activity.typeSpinner.setVisibility(View.GONE);
                return;
            }
            String[] names = new String[types.size()];
            for (int i = 0; i < names.length; i++) {
                ThreadType type = (ThreadType) types.get(i);
                names[i] = type.getName();
                // The last type whose id matches wins; with no match selectedType keeps its old
                // value.
                if (type.getTypeId() == activity.typeId) {
                    activity.selectedType = i;
                }
            }
            android.widget.ArrayAdapter adapter = new android.widget.ArrayAdapter(activity,
                    android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            activity.typeSpinner.setAdapter(adapter);
            activity.typeSpinner.setSelection(activity.selectedType);
            activity.typeSpinner.setVisibility(View.VISIBLE);
        }
    }

    /** Posts the thread; once the forum took it the drafts are dropped and the screen closes. */
    static class PostSubmitListener implements View.OnClickListener {
        private final PostActivity activity;

        PostSubmitListener(PostActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            String title = activity.titleEdit.getText().toString().trim();
            String content = activity.contentEdit.getText().toString().trim();
            // Text is trimmed first, so whitespace alone counts as empty.
            if (title.length() == 0 || content.length() == 0) {
                ActivityFinishListener.showToast(activity, "标题和内容不能为空");
                return;
            }
            if (activity.postThread == null) {
                ActivityFinishListener.showToast(activity, "版块信息尚未读取，请稍候");
                return;
            }
            // The loaded form object itself is filled and sent, so a later submit reuses it with
            // the new values.
            final PostThread thread = activity.postThread;
            thread.setFid(activity.fid);
            thread.setSubject(title);
            thread.setMessage(content);
            thread.setAttachmentFile(activity.imageFile);
            java.util.List types = thread.getThreadTypes();
            int position = activity.typeSpinner.getSelectedItemPosition();
            // Out-of-range positions, such as -1 when the spinner is empty, leave the form's type
            // as loaded.
            if (position >= 0 && position < types.size()) {
                activity.threadType = (ThreadType) types.get(position);
                thread.setThreadType(activity.threadType.getTypeId());
            }
            activity.inputMethodManager.hideSoftInputFromWindow(activity.contentEdit.getWindowToken(), 0);
            new SendingThread(activity, "正在发表...") {
                @Override
                com.duowan.bbs.bean.Result send() throws com.duowan.bbs.AppException {
                    return activity.appContext.submitThread(thread);
                }

                @Override
                void done(com.duowan.bbs.bean.Result result) {
                    // Drafts are dropped only after a successful send, so a failure keeps them.
                    activity.appContext.removeSettings(activity.titleDraftKey, activity.contentDraftKey, activity.imageDraftKey);
                    ActivityFinishListener.showToast(activity, "发表成功");
                    // RESULT_OK tells the opening screen that a thread was posted.
                    activity.setResult(RESULT_OK);
                    activity.finish();
                }
            }.start();
        }
    }
}
