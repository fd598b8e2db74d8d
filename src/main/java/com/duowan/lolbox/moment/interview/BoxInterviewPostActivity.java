/*
 * Screen for composing and publishing a text interview post. onCreate builds a title bar with back
 * and post buttons, a rich-text input capped at 30 characters, and an emoji panel pinned to the
 * bottom of the window, with helper listeners coordinating it with the soft keyboard. Text changes
 * enable or disable the post button. Pressing post checks login, non-empty content and a
 * one-second throttle kept in shared preferences, shows the loading view, and hands the trimmed
 * text to the moment model with a PostMomentCallback. Back and the title's left button go through
 * confirmDiscard unless the loading view or emoji panel is open.
 */
package com.duowan.lolbox.moment.interview;

import MDW.EFilterCond;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.imbox.ImSession;
import com.duowan.lolbox.BoxBaseActivity;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.EditFilterSet;
import com.duowan.lolbox.chat.richtext.RichTextHelper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.dialog.ConfirmDialog;
import com.duowan.lolbox.model.LoginUserModel;
import com.duowan.lolbox.model.ModelManager;
import com.duowan.lolbox.utils.PageNavigator;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastHelper;
import com.duowan.mobile.media.MediaPlayerManager;

import java.util.ArrayList;

/**
 * 发表动态界面
 * 
 */
public class BoxInterviewPostActivity extends BoxBaseActivity implements
        TextWatcher, android.view.View.OnClickListener,
        SmilePanel.OnSmileClickListenser {

    private EFilterCond filterCond = EFilterCond.E_ALL;
    private final int postType = 1;
    private String draftKey = "";
    /**
     * 加载条
     */
    LoadingView loadingView = null;
    /**
     * 输入框
     */
    EditText inputEdit;
    /**
     * 顶部标签
     */
    private TitleView titleView;
    private String lastText;
    /**
     * 发送中标志
     */
    private boolean sending = false;
    private TextView publicToView;
    private SwitchView pushSwitch;
    private View pushSwitchLayout;
    private ImageView emojiButton;
    private LinearLayout emojiLayout;
    private RichTextHelper textHelper;
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private String pendingMedia;
    SmilePanel smilePanel;
    /**
     * 动态类型，默认为 0
     */
    private int momentType = 0;
    /**
     * The "last_post_time" entry is read as epoch milliseconds to throttle posts.
     */
    protected static SharedPreferences prefs = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);

    /**
     * 发布类型：1 是普通动态，3 是访谈
     */
    private int publishType = 1;

    // The screen builds itself in onCreate.
    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_interview_postnews_activity);
        titleView = (TitleView) findViewById(R.id.titleview_postnews_gamester);
        titleView.setTitle(getString(R.string.post_news));
        titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);
        titleView.addRightView(getString(R.string.post), this);

        inputEdit = (EditText) findViewById(R.id.edt_postnews_gamester);
        textHelper = new RichTextHelper(
                inputEdit, SmilyFilter.IconSize.Small);
        textHelper.setFilter(EditFilterSet.getInstance());
        textHelper.setFlags(5);
        inputEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // Caps the input at 30 characters; typed or pasted text beyond that is cut off by the
        // length filter.
        inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                30) });
        publicToView = (TextView) findViewById(R.id.tv_postnew_public_to);
        pushSwitch = (SwitchView) findViewById(R.id.moment_push_switchview);
        pushSwitchLayout = findViewById(R.id.moment_push_switch_layout);

        // Attached to the activity root and hidden at first; its visibility is what onBackPressed
        // uses to tell that a post is under way.
        loadingView = new LoadingView(this, null);
        loadingView.attachToRoot(this);
        loadingView.setVisibility(View.GONE);
        // finish() does not return from onCreate, so the listener and emoji setup below still runs
        // for a user who is not logged in.
        if (ImSession.getUid() <= 0) {
            ToastHelper.makeText("请先登录盒子", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Intent intent = getIntent();
            momentType = intent.getIntExtra("moment_type", 0);// 获取动态类型
            // Moment type 4 switches publishType to 3 and retitles the screen; any other value
            // keeps the defaults.
            if (momentType == 4) {
                publishType = 3;
                titleView.getTitleTextView().setText("发起访谈");
            }
        }
        inputEdit.addTextChangedListener(this);
        findViewById(R.id.ll_postnews_public).setOnClickListener(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        emojiLayout = (LinearLayout) inflater.inflate(R.layout.linear_emoji,
                null);
        smilePanel = (SmilePanel) emojiLayout
                .findViewById(R.id.smile_panel);
        smilePanel.setOnSmileClickListenser(this);
        emojiButton = (ImageView) emojiLayout.findViewById(R.id.moment_emoji_iv);
        emojiButton.setOnTouchListener(new EmojiButtonTouchListener(this, emojiLayout));
        View contentView = getWindow().getDecorView().findViewById(
                android.R.id.content);

        // The emoji layout is added to the window's content FrameLayout, pinned to the bottom
        // above the screen layout; the cast needs android.R.id.content to be a FrameLayout.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.gravity = Gravity.BOTTOM;
        ((FrameLayout) contentView).addView(emojiLayout,
                params);

        // 键盘监听
        View rootView = findViewById(R.id.root_view);
        // The keyboard listener gets the root view and the emoji layout and is called on every
        // global layout pass of the root's view tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new KeyboardLayoutListener(this, rootView, emojiLayout));
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Leaves at once only when there is no text, no image path and no pending media, cancelling
     * upload uploadId on the way out (it holds -1 until something sets it). Otherwise it asks
     * first, and the two dialog listeners handle the answer.
     */
    private void confirmDiscard() {
        if (TextUtils.isEmpty(inputEdit.getText().toString())
                && imagePaths.size() <= 0 && pendingMedia == null) {
            finish();
            VideoAudioUploader.getInstance().cancelUploadTask(uploadId);
        } else {

            ConfirmDialog mDialog = new ConfirmDialog(
                    this, 0);
            mDialog.setTitle("提示");
            mDialog.setMessage("放弃此动态？");
            mDialog.setPositiveButton("是", new DiscardConfirmListener(this));
            mDialog.setNegativeButton("否", new DiscardCancelListener(this));
            mDialog.show();
        }
    }

    boolean allowPost = true;
    int uploadId = -1;

    @Override
    public void onClick(View v) {
        if (v == titleView.getLeftView()) {
            confirmDiscard();
        } else if (v == titleView.getRightView()) {
            ModelManager.getInstance().getMomentModel();
            // With no logged-in user, the login screen opens and none of the later checks run.
            if (LoginUserModel.getUser() == null) {
                PageNavigator.openLogin(this);
                return;
            }
            String newsContent = inputEdit.getText().toString();
            // Empty here means no text and no image paths; this check sees the untrimmed text, and
            // trimming happens only just before posting.
            if (TextUtils.isEmpty(newsContent) && imagePaths.size() <= 0) {
                ToastHelper.makeText("不能发表空访谈!", Toast.LENGTH_SHORT).show();
            } else {
                // A missing key reads as 0, so the first post always passes. Example: a stored
                // time of 10,000 ms and a current time of 10,800 ms give 800 ≤ 1000, so the post
                // is refused; at 11,001 ms it goes ahead.
                long lastTime = prefs.getLong("last_post_time", 0);
                if (System.currentTimeMillis() - lastTime <= 1000) {
                    ToastHelper.makeText("访谈发表过于频繁，请稍后再发表", Toast.LENGTH_SHORT)
                            .show();
                } else {

                    // For type 3 moments, any media playback is stopped before posting.
                    if (momentType == 3) {
                        MediaPlayerManager.getInstance().stop();
                    }
                    loadingView.setMessage("正在发表访谈...");
                    loadingView.setVisibility(View.VISIBLE);
                    final EFilterCond momentVisible = EFilterCond.E_ALL;
                    loadingView.setVisibility(View.VISIBLE);
                    if (newsContent != null) {
                        newsContent = newsContent.trim();
                    }

                    // Only the text varies between calls: visibility is always E_ALL, the other
                    // arguments are fixed, and PostMomentCallback receives the result.
                    ModelManager
                            .getInstance()
                            .getMomentModel()
                            .postMoment(
                                    newsContent,
                                    "",
                                    null,
                                    momentVisible,
                                    true,
                                    "",
                                    0,
                                    3,
                                    0,
                                    null,
                                    new PostMomentCallback(this));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts in priority order: an active loading view cancels the upload and hides first,
        // then an open emoji panel closes, and only after that does confirmDiscard run.
        if (loadingView.getVisibility() == View.VISIBLE) {
            VideoAudioUploader.getInstance().cancelUploadTask(uploadId);
            loadingView.setVisibility(View.GONE);
        } else if (smilePanel.getVisibility() == View.VISIBLE) {
            smilePanel.setVisibility(View.GONE);
            if (emojiLayout != null) {
                emojiLayout.setVisibility(View.GONE);
            }
            emojiButton.setImageResource(R.drawable.input_emoji_btn);
        } else {
            confirmDiscard();
        }
    }

    /**
     * 检测输入状态，来改变按钮是否可用
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The post button is enabled only when the text holds a non-whitespace character; for
        // example, "  " trims to empty and disables it, while " a " enables it.
        if (s == null) {
            titleView.getRightView().setEnabled(false);
        } else if (s.toString().length() == 0
                || s.toString().trim().equals("")
                || s.toString().trim().length() == 0) {
            titleView.getRightView().setEnabled(false);
        } else {
            titleView.getRightView().setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        // Records the text as it was before each edit.
        lastText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String newText = s.toString().trim();
        int selection = inputEdit.getSelectionStart();
        int length = newText.length();
    }

    @Override
    public void onClick(SmileItem emoji) {
        // Inserts the emoji's text at the selection start, so any selected range is kept and the
        // emoji lands just before it.
        int index = inputEdit.getSelectionStart();
        Editable editable = inputEdit.getText();
        editable.insert(index, emoji.mText);
    }

    @Override
    protected void onPause() {
        // Playback stops whenever the screen leaves the foreground, not only when posting.
        MediaPlayerManager.getInstance().stop();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases the rich-text resources tied to this activity before teardown.
        RichTextHelper.release(this);
        super.onDestroy();
    }
}
