/*
 * Base screen logic for writing and sending a moment: text, audio, micro-video or pictures,
 * optionally tagged with topics and aimed at a bar. A subclass implements postMoment(), gates it
 * with canPostMoment() and then uses one of two media paths. uploadVideoAudioAndPostMoment()
 * uploads a recorded file. compressPictureAndPostMoment() compresses pictures on a worker thread
 * and hands them through CompressHandler to uploadPictureAndPostMoment() on the main thread. Both
 * paths pass their uploaded URLs to postMoment2(), which gets a location, sends a ProPostMoment
 * request and lets handlerResult() toast the outcome and finish the activity on success.
 * initView(), initData() and initListener() must run in that order, since each dereferences fields
 * set by the one before, and initHandler() must run before any picture compression.
 */
package com.duowan.lolbox.moment.fragment;

import MDW.BarInfo;
import MDW.EFilterCond;
import MDW.ETopicListType;
import MDW.EVipType;
import MDW.LocationInf;
import MDW.PostMomentRsp;
import MDW.PostVideoInf;
import MDW.TopicInfo;
import MDW.UserProfile;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.duowan.boxbase.widget.BoxActionBar;
import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.wup.WupMaster;
import com.duowan.imbox.wup.proto.ProDoStat;
import com.duowan.lolbox.BoxBaseFragment;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.BoxBarSelectActivity;
import com.duowan.lolbox.chat.SmilePanel;
import com.duowan.lolbox.chat.richtext.MomentRichEditViewFactory;
import com.duowan.lolbox.chat.richtext.RichTextWrapper;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilyFilter;
import com.duowan.lolbox.downloader.MomentFileDownloadManager;
import com.duowan.lolbox.event.BoxBarSelectEvent;
import com.duowan.lolbox.event.BoxMomentEvent;
import com.duowan.lolbox.event.BoxTopicSelectEvent;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.moment.MomentSelectTopicActivity;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProPostMoment;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.FileUtils;
import com.duowan.lolbox.utils.LocationUtil;
import com.duowan.lolbox.utils.PhotoCompressUtils;
import com.duowan.lolbox.utils.UrlStringUtils;
import com.duowan.lolbox.utils.VideoAudioUploader;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.SwitchView;
import com.ixtebex.audioengine.AudioManager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * 发动态，访谈Fragment
 */
public abstract class BoxMomentPostBaseFragment extends BoxBaseFragment implements View.OnClickListener, TextWatcher, SmilePanel.OnSmileClickListenser{

    /**
     * Id of the target bar, -1 when there is none; changeBarPanel overwrites it, and handlerResult
     * reads it again to decide whether to record the bar as recent.
     */
    protected long barId;
    /**
     * Bar currently shown as the target, taken from the intent, the recent-bar list or a
     * BoxBarSelectEvent; handlerResult stores it as a recent bar after a successful post.
     */
    protected BarInfo selectBarInfo;
    protected LinearLayout postMomentToBarLl;
    protected ImageView isFirstUserBarFlagIv;
    /**
     * Confirm box for the bar target; when it exists and is unchecked, postMoment2 sends -1 as the
     * bar id whatever barId holds.
     */
    protected CheckBox sureSelectBarCb;
    protected TextView postHintTv;
    protected TextView selectedBarTv;
    protected TextView selectBarHintTv;
    protected TextView privateBarHintTv;

    /**
     * Id returned by uploadPictureList; it stays -1 until a picture upload starts, and
     * checkSureQuit passes it to cancelUploadTask on exit.
     */
    protected int picUploadTaskId = -1;
    /**
     * Launch extra divided by 1000 in initBaseData, later appended as a duration parameter to the
     * uploaded audio URL.
     */
    protected long audioDuration;
    protected View activityRootView;
    protected EditText contentEditText;
    protected SmilePanel smilePanel;
    /**
     * Path of the recorded media file; a non-null value makes checkSureQuit ask before discarding.
     */
    protected String localPath;
    /**
     * Read from the "video_type" extra and sent as PostVideoInf.iVideoType with micro-video posts.
     */
    protected int videoType = 0;
    // the video's length in milliseconds
    protected int videoDuration;
    protected int videoWidth;  //视频的宽
    protected int videoHeight; //视频的高
    protected int isTextOrAudio = 1;  // 文字为1，语音为0
    protected boolean canAddPic = true;
    /**
     * True while the smile panel is closed; the emoji button toggles it and the layout listener
     * checks it before hiding the bottom bar.
     */
    protected boolean emojiHide = true;
    protected String heroChNameLeft;
    protected String heroChNameRight;
    protected Dialog dialog;
    protected LoadingView loadingView;
    /**
     * Text as it was before the latest edit, saved by beforeTextChanged so afterTextChanged can
     * tell growth from deletion.
     */
    protected String beforeStr;
    protected RichTextWrapper inputTextWrapper;

    protected ImageView momentEmojiIv;
    protected Button momentRecentBtn1, momentRecentBtn2, momentRecentBtn3, momentRecentBtn4, momentRecentBtn5;    // 最近使用的话题
    /**
     * Bottom bar holding the smile panel and the topic button, added to the window content in
     * initBaseListener; onBackPressed hides it.
     */
    protected LinearLayout linearLayout;
    /**
     * Defaults to false and changes only through the push switch listener; passed as needPush with
     * every post.
     */
    protected boolean needPushToFanse = false;
    protected BoxActionBar actionBar;

    /**
     * Created by initHandler; the compression worker sends its result here, so it must exist
     * before compressPictureAndPostMoment runs.
     */
    protected CompressHandler mCompressHandler;
    protected String picName = "";
    /**
     * Local picture paths chosen for the post; a non-empty list lets a post without text pass
     * canPostMoment and makes leaving ask for confirmation.
     */
    protected ArrayList<String> picList = new ArrayList<String>();
    protected EFilterCond eFilterCond = EFilterCond.E_ALL;// 过滤条件
    /**
     * Read from the intent with default 1: 4 selects the micro-video branch, 1 the audio branch
     * when isTextOrAudio is 0, 3 hides the bar row and topic suggestions, and 4 or 5 enable the
     * 40-character toast.
     */
    protected int momTypeMDW = 1;// 动态类型
    protected String topic;    // 从话题页跳到动态发表页时，传过来的话题

    /**
     * Preferences that keep LAST_POST_TIME across launches for the posting interval check.
     */
    protected SharedPreferences preferences = LolBoxApplication.getInstance().getSharedPreferences("lolboxheziui", Context.MODE_PRIVATE);
    public static final String LAST_POST_TIME = "last_post_time";
    /**
     * Minimum gap in milliseconds between successful posts, compared by canPostMoment against
     * LAST_POST_TIME.
     */
    public static final int POST_MOMENT_DELAY = 1000;

    protected String shareUri;

    public static final String EXTRA_AUDIO_TIME = "audio_time";
    public static final String EXTRA_FILE_PATH = "file_path";
    public static final String EXTRA_GET_PHOTO = "get_photo";
    public static final String EXTRA_HAS_SELECTED_NUM = "has_selected_num";
    public static final String EXTRA_SHARE_URI = "share_uri";
    public static final String EXTRA_SHARE_MOMENT_ID = "share_moment_id";
    public static final String EXTRA_SHARE_PIC = "share_pic";
    public static final String EXTRA_SHARE_TITLE = "share_title";
    public static final String EXTRA_SHARE_CONTENT = "share_content";
    public static final String EXTRA_TOPIC = "topic";//话题
    public static final String EXTRA_MOMENT_TYPE = "moment_type";

    public static final int GET_PHOTO_REQUEST = 3;
    public static final int POST_RESULT_CODE = 200;
    protected SwitchView mSwitchPush;
    protected View mSwitchLayout;

    /**
     * The argument is not stored; the text-or-audio choice comes from the "audio_or_text_type"
     * extra in initBaseData.
     */
    public BoxMomentPostBaseFragment(int audioOrTextType) {
    }

    public BoxMomentPostBaseFragment() {
    }

    /**
     * EventBus handler for a chosen topic: appends "#topic#" to the current text, moves the cursor
     * to the end and records the topic as recent; null events or empty topic strings are ignored.
     * Example: text "hi" with topic "abc" becomes "hi#abc#".
     */
    public void onEventMainThread(BoxTopicSelectEvent topicEvent) {
        if (topicEvent != null && topicEvent.topicInfo != null && !TextUtils.isEmpty(topicEvent.topicInfo.sTopicStr)) {
            TopicInfo topic = topicEvent.topicInfo;
            String content = contentEditText.getText().toString();
            StringBuffer sb = new StringBuffer();
            sb.append(content).append("#" + topic.sTopicStr + "#");
            contentEditText.setText(sb.toString());
            contentEditText.setSelection(sb.length());
            AppModel.getInstance().getMomentModel().addRecentTopic(topic.sTopicStr);
        }
    }

    /**
     * Bar chosen in the bar picker; passing true ticks the confirm box so the explicit choice is
     * actually sent.
     */
    public void onEventMainThread(BoxBarSelectEvent barEvent) {
        if (barEvent != null && barEvent.barInfo != null) {
            BarInfo barInfo = barEvent.barInfo;
            changeBarPanel(barInfo, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; without it neither onEventMainThread handler
        // fires.
        EventBus.getDefault().register(this);
    }

    /**
     * Shows barInfo as the target and makes it the current selection. checkSure sets the confirm
     * box, so a recent bar restored at startup stays unchecked and is sent as -1 until the user
     * ticks it. A null barInfo leaves every view and field as it was.
     */
    private void changeBarPanel(BarInfo barInfo, boolean checkSure) {
        if (barInfo != null) {
            sureSelectBarCb.setVisibility(View.VISIBLE);
            sureSelectBarCb.setChecked(checkSure);
            postHintTv.setText("发布到：");
            selectedBarTv.setText(TextUtils.isEmpty(barInfo.sName) ? "" : barInfo.sName);
            selectBarHintTv.setVisibility(View.VISIBLE);
            // 私密小组时显示提示
            privateBarHintTv.setVisibility(barInfo.iBarState == 3 ? View.VISIBLE : View.GONE);
            barId = barInfo.lBarId;
            selectBarInfo = barInfo;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no profile available the switch row keeps its current visibility; otherwise only
        // the VIP type shows it.
        UserProfile userProfile = ImClient.getUserProfile();
        if (userProfile != null) {
            if (userProfile.tUserBase.iVipType == EVipType.E_VIP.value()) {
                mSwitchLayout.setVisibility(View.VISIBLE);
            } else {
                mSwitchLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView(View view) {
        initBaseView(view);
    }

    /**
     * Binds the shared views; initBaseData and initBaseListener dereference these fields, so this
     * must run first. The loading view is attached to the activity and stays hidden until
     * canPostMoment shows it.
     */
    public void initBaseView(View view) {
        activityRootView = view.findViewById(R.id.root_view);
        postMomentToBarLl = (LinearLayout) view.findViewById(R.id.post_moment_to_bar_ll);
        sureSelectBarCb = (CheckBox) view.findViewById(R.id.post_moment_to_bar_sure_select_cb);
        postHintTv = (TextView) view.findViewById(R.id.post_moment_to_bar_post_hint_tv);
        selectedBarTv = (TextView) view.findViewById(R.id.post_moment_to_bar_selected_bar_tv);
        selectBarHintTv = (TextView) view.findViewById(R.id.post_moment_to_bar_select_bar_hint_tv);
        privateBarHintTv = (TextView) view.findViewById(R.id.post_moment_to_bar_private_bar_tv);
        isFirstUserBarFlagIv = (ImageView) view.findViewById(R.id.post_moment_new_flag_iv);
        actionBar = (BoxActionBar) view.findViewById(R.id.action_bar);
        contentEditText = (EditText)view.findViewById(R.id.box_moment_post_et);
        initInputEditText();
        mSwitchPush = (SwitchView) view.findViewById(R.id.moment_push_switchview);
        mSwitchLayout = view.findViewById(R.id.moment_push_switch_layout);

        loadingView = new LoadingView(getActivity(), null);
        loadingView.attachToRoot(getActivity());
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        initBaseData();
    }

    /**
     * Reads the launch extras into fields, picks the initial bar and builds the topic suggestion
     * dialog; it needs initBaseView to have run.
     */
    public void initBaseData() {
        Intent intent = getActivity().getIntent();
        // Integer division truncates, e.g. an extra of 15500 yields 15.
        audioDuration = intent.getLongExtra(EXTRA_AUDIO_TIME, 0) / 1000;
        localPath = intent.getStringExtra(EXTRA_FILE_PATH);
        videoType = intent.getIntExtra("video_type", 0);
        videoDuration = intent.getIntExtra("video_duration", 0);
        selectBarInfo = (BarInfo) intent.getSerializableExtra("bar_info");
        shareUri = intent.getStringExtra(EXTRA_SHARE_URI);
        heroChNameLeft = intent.getStringExtra("heroChNameLeft");
        heroChNameRight = intent.getStringExtra("heroChNameRight");

        boolean isFirstSelectBar = PreferenceService.getInstance().getIsFirstSelectBar();
        momTypeMDW = getActivity().getIntent().getIntExtra(EXTRA_MOMENT_TYPE, 1);
        isTextOrAudio = getActivity().getIntent().getIntExtra("audio_or_text_type", 1);
        topic = getActivity().getIntent().getStringExtra(EXTRA_TOPIC);
        barId = getActivity().getIntent().getLongExtra("barId", -1);
        // Only a bar passed in the intent counts as chosen; the recent-bar fallback below is shown
        // with the confirm box unchecked.
        boolean fromExternal = selectBarInfo != null ? true : false;
        if (selectBarInfo == null) {
            MomentModel momentModel = AppModel.getInstance().getMomentModel();
            LinkedList<BarInfo> barList = momentModel.getRecentBarList(AppModel.getInstance().getYyuid());
            if (barList != null && !barList.isEmpty()) {
                // Takes the first entry of the current user's recent bar list.
                selectBarInfo = barList.getFirst();
            }
        }
        // When a bar is found, barId is overwritten with its lBarId, so the check below sees -1
        // only when no bar is shown and no "barId" extra was given.
        changeBarPanel(selectBarInfo, fromExternal);
        // The new-flag badge appears only while the first-select preference is set, no bar id is
        // known and the type is not 3; tapping the bar row clears the preference for good.
        if (isFirstSelectBar && barId == -1 && momTypeMDW != 3) {
            isFirstUserBarFlagIv.setVisibility(View.VISIBLE);
        } else {
            isFirstUserBarFlagIv.setVisibility(View.GONE);
        }
        if (momTypeMDW != 3) {
            postMomentToBarLl.setVisibility(View.VISIBLE);
        } else {
            postMomentToBarLl.setVisibility(View.GONE);
        }
        //初始化话题
        if (!TextUtils.isEmpty(topic)) {
            // For example, topic "abc" pre-fills "#abc#".
            contentEditText.setText("#" + topic + "#");
        }
        // Puts the cursor at the end so typing continues after any pre-filled topic.
        contentEditText.setSelection(contentEditText.getText().toString().length());

        // 初始化为不推送
        mSwitchPush.setOn(false);

        // 最近使用的话题
        recentTopics = AppModel.getInstance().getMomentModel().getRecentTopics();
        // Button texts are set from recentTopics once, when the dialog is built here.
        dialog = getRecentTopicDialog();
    }

    /**
     * Attaches a RichTextWrapper with small icons and the moment filter factory, sets the IME
     * action to Send and caps input at 4096 characters.
     */
    protected void initInputEditText() {
        inputTextWrapper = new RichTextWrapper(contentEditText, SmilyFilter.IconSize.Small);
        inputTextWrapper.setRichTextFilterFactory(MomentRichEditViewFactory.getInstance());
        inputTextWrapper.setFeature(5);
        contentEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        InputFilter[] filters = { new InputFilter.LengthFilter(4096) };
        contentEditText.setFilters(filters);
    }

    @Override
    public void initListener() {
        initBaseListener();
    }

    /**
     * Wires the action bar, bar row, text watcher and push switch, then builds the bottom emoji
     * and topic bar in the window; it reads the hero names, so initBaseData must run first.
     */
    public void initBaseListener() {

        actionBar.setOnTitleClickListener(this);
        postMomentToBarLl.setOnClickListener(this);
        // With both hero names set, the bar row ignores taps, and the posted content gets a hero
        // tag appended in uploadPictureAndPostMoment.
        if (!TextUtils.isEmpty(heroChNameLeft) && !TextUtils.isEmpty(heroChNameRight)) {
            postMomentToBarLl.setClickable(false);
        }
        contentEditText.addTextChangedListener(this);
        mSwitchPush.setOnSwitchListenser(new SwitchView.onSwitchListenser() {

            @Override
            public void onSwitch(SwitchView switchView, boolean isOn) {
                // Echoes the new state into the view and keeps it in needPushToFanse for the next
                // post.
                switchView.setOn(isOn);
                needPushToFanse = isOn;
            }
        });

        // 表情面板和话题入口，固定在窗口底部
        final LinearLayout linearEmoji = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.linear_emoji, null);
        // Kept in a field so onBackPressed can hide the bar.
        linearLayout = linearEmoji;
        smilePanel = (SmilePanel) linearEmoji.findViewById(R.id.smile_panel);
        smilePanel.setOnSmileClickListenser(this);
        momentEmojiIv = (ImageView) linearEmoji.findViewById(R.id.moment_emoji_iv);
        ImageView momentSelectTopicIv = (ImageView) linearEmoji.findViewById(R.id.moment_select_topic_iv);

        // Returning true consumes every touch, so only ACTION_UP toggles and the view's normal
        // click handling never runs.
        momentEmojiIv.setOnTouchListener(new android.view.View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    emojiHide = !emojiHide;
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Opening the panel hides the keyboard and swaps the icon to a keyboard;
                    // closing hides the whole bottom bar and toggles the keyboard back.
                    if (!emojiHide) {
                        smilePanel.setVisibility(View.VISIBLE);
                        momentEmojiIv.setImageResource(R.drawable.keyboard);
                        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
                    } else {
                        smilePanel.setVisibility(View.GONE);
                        linearEmoji.setVisibility(View.GONE);
                        momentEmojiIv.setImageResource(R.drawable.input_emoji_btn);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return true;
            }
        });
        momentSelectTopicIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "send_moment_add_topic_click");
                Intent intent = new Intent(getActivity(), MomentSelectTopicActivity.class);
                intent.putExtra("source", "选择话题");// 统计来源
                intent.putExtra("topic_type", ETopicListType.E_TOPIC_SELECT.value());
                startActivity(intent);
            }
        });
        // Added to the window's content frame with bottom gravity rather than to the fragment
        // layout, so it sits at the bottom edge of the window.
        FrameLayout rootLayout = (FrameLayout) getActivity().getWindow().getDecorView().findViewById(android.R.id.content);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        lp.gravity = Gravity.BOTTOM;
        rootLayout.addView(linearEmoji, lp);
        // Infers whether the soft keyboard is open from the height difference between the root
        // view and this layout.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int preHeight = 0;

            @Override
            public void onGlobalLayout() {
                // 根视图与内容视图的高度差超过阈值时，认为软键盘已弹出
                int softHeight = activityRootView.getRootView().getHeight() - activityRootView.getHeight();
                // Layout passes that leave the difference unchanged are ignored.
                if (preHeight == softHeight) {
                    return;
                }
                preHeight = softHeight;
                // 200 pixels is the threshold: root 1920 and content 1100 give 820, so the bar
                // appears and the smile panel closes; a difference of 0 hides the bar only while
                // the smile panel is closed.
                if (softHeight > 200) {
                    linearEmoji.setVisibility(View.VISIBLE);
                    smilePanel.setVisibility(View.GONE);
                } else {
                    if (emojiHide)
                        linearEmoji.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Leaves at once when there is no text, no picture and no media path; otherwise asks for
     * confirmation. Both exits cancel the picture upload by picUploadTaskId, which is -1 if none
     * started.
     */
    private void checkSureQuit() {
        String sContent = contentEditText.getText().toString();
        if (TextUtils.isEmpty(sContent) && picList.size() <= 0 && localPath == null) {
            getActivity().finish();
            VideoAudioUploader.getInstance().cancelUploadTask(picUploadTaskId);
        } else {

            BoxAlertDialog dialog = new BoxAlertDialog(getActivity());
            dialog.setTitle("提示");
            dialog.setMessage("放弃此动态？");
            dialog.setOkBtnText("是");
            dialog.setCancelBtnText("否");
            dialog.setOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Button index 0 is treated as the OK choice.
                    if (which == 0) {
                        VideoAudioUploader.getInstance().cancelUploadTask(picUploadTaskId);
                        dialog.dismiss();
                        getActivity().finish();
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatch matches the action bar and bar row by identity and the five recent-topic
        // buttons, created in getRecentTopicDialog, by id.
        if (v == actionBar.getLeftView()) {
            checkSureQuit();
        } else if (v.getId() == R.id.moment_post_topic_btn1) {
            setEtContentAfterClicklBtn(momentRecentBtn1);
        } else if (v.getId() == R.id.moment_post_topic_btn2) {
            setEtContentAfterClicklBtn(momentRecentBtn2);
        } else if (v.getId() == R.id.moment_post_topic_btn3) {
            setEtContentAfterClicklBtn(momentRecentBtn3);
        } else if (v.getId() == R.id.moment_post_topic_btn4) {
            setEtContentAfterClicklBtn(momentRecentBtn4);
        } else if (v.getId() == R.id.moment_post_topic_btn5) {
            setEtContentAfterClicklBtn(momentRecentBtn5);
        } else if (v == postMomentToBarLl) {
            // Opening the bar picker clears the first-select preference and its badge; the choice
            // comes back through BoxBarSelectEvent.
            PreferenceService.getInstance().setIsFirstSelectBar(false);
            isFirstUserBarFlagIv.setVisibility(View.GONE);
            startActivity(new Intent(getActivity(), BoxBarSelectActivity.class));
        }
    }

    // 点击最近话题按钮，填充到输入框
    private void setEtContentAfterClicklBtn(Button btn) {
        // Appends the button's topic and a trailing "#", e.g. "hi #" with "abc" becomes "hi
        // #abc#", then moves the cursor to the end and closes the suggestion dialog.
        contentEditText.setText(contentEditText.getText().toString() + btn.getText().toString() + "#");
        contentEditText.setSelection(contentEditText.getText().toString().length());
        dialog.dismiss();
    }

    /**
     * Uploads the recorded file, then builds the post from the JSON text returned on success; any
     * failure hides the loading view, shows a toast and re-enables the send button.
     */
    public void uploadVideoAudioAndPostMoment(final String sContent, String localPath, final EFilterCond filterCond) {
        // Micro video is the default; only type 1 switches to audio, so every other type uploads
        // as micro video.
        VideoAudioUploader.EFileType fileType = VideoAudioUploader.EFileType.ETypeMicroVideo;
        if (momTypeMDW == 4) {
            fileType = VideoAudioUploader.EFileType.ETypeMicroVideo;
        } else if (momTypeMDW == 1) {
            fileType = VideoAudioUploader.EFileType.ETypeAudio;
        }
        VideoAudioUploader.getInstance().uploadFile(localPath, fileType, new VideoAudioUploader.OnVideoLoaderListener() {

            @Override
            public void loadFailed(String localPath, String error) {
                loadingView.setVisibility(View.GONE);
                BoxToast.error("文件上传失败！");
                actionBar.getRightView().setEnabled(true);
                if (!isActivityDestroyed()) {
                    MobclickAgent.onEvent(getActivity(), "moment_video_audio_upload_result", "FAILED");
                }
            }

            @Override
            public void loadSuccess(String localPath, String url) {
                try {
                    // The uploader delivers the server's JSON text in the url argument; a non-zero
                    // ret or any parse exception is routed to loadFailed.
                    JSONObject result = new JSONObject(url);
                    int ret = result.getInt("ret");
                    if (ret == 0) {
                        MobclickAgent.onEvent(getActivity(), "moment_video_audio_upload_result", "SUCCESS");
                        // For micro video the response supplies the video URL, a small picture,
                        // the full picture, a blurred picture, a mean color and the video size.
                        if (momTypeMDW == 4) {
                            String videoUrl = result.optString("video");
                            String picture = result.optString("minpic");
                            long meanColor = result.optLong("mean_color");
                            String pic = result.optString("pic");
                            String blurPic = result.optString("blur_pic");
                            int videoWidth = result.optInt("width");
                            int videoHeight = result.optInt("height");
                            ArrayList<String> uploadPicList = new ArrayList<String>();
                            if (!TextUtils.isEmpty(picture)) {
                                // A small picture without size parameters is given a width of 300
                                // with height scaled to the aspect ratio, e.g. 720x1280 gives h =
                                // 300*1280/720 = 533 after integer division; a zero width or
                                // height skips this.
                                if (!isHaveWidthAndHeight(picture) && videoWidth > 0 && videoHeight > 0) {
                                    int h = 300 * videoHeight / videoWidth;
                                    picture += "?w=300&h=" + h;
                                }
                                uploadPicList.add(picture);
                            }
                            // The full picture gets the actual video size, e.g. "?w=720&h=1280";
                            // it is added to the list even when empty.
                            if (!isHaveWidthAndHeight(pic) && videoWidth > 0 && videoHeight > 0) {
                                pic += "?w=" + videoWidth + "&h=" + videoHeight;
                            }
                            // List order is the small picture first, when present, then the full
                            // picture.
                            uploadPicList.add(pic);
                            PostVideoInf postVideoInf = new PostVideoInf();
                            postVideoInf.iVideoType = videoType;
                            postVideoInf.iDuration = videoDuration;
                            postVideoInf.sBlurPic = blurPic;
                            // The video URL becomes the share link, and localPath goes along so
                            // handlerResult can copy the recorded file into the download cache.
                            postMoment2(sContent, videoUrl, needPushToFanse, uploadPicList, filterCond, topic, barId, momTypeMDW,
                                    meanColor, postVideoInf, localPath, null);
                        } else if (momTypeMDW == 1 && isTextOrAudio == 0) {// 语音
                            // Audio is posted only for type 1 with isTextOrAudio 0; any other
                            // combination reaches no post call.
                            String audioStr = result.getString("audio");
                            // For example, a duration of 15 appends "&duration=15" to the returned
                            // audio URL.
                            audioStr += "&duration=" + audioDuration;
                            postMoment2(sContent, audioStr, needPushToFanse, null, filterCond, topic, barId, momTypeMDW);
                        }
                    } else {
                        loadFailed(localPath, "ret=" + ret);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadFailed(localPath, e.getMessage());
                }
            }

            @Override
            public void loadStarted(String arg0) {

            }

            @Override
            public void loadProgress(String arg0, int arg1) {

            }
        });
    }

    /**
     * True only when the parsed query of the URL holds both "w" and "h"; a null or empty URL gives
     * false.
     */
    private boolean isHaveWidthAndHeight(String urlPic) {
        if (!TextUtils.isEmpty(urlPic)) {
            Map<String, String> params = UrlStringUtils.URLRequest(urlPic);
            if (params.containsKey("w") && params.containsKey("h")) {
                return true;
            }
        }
        return false;
    }

    // 同时压缩多张图片
    protected void compressPictureAndPostMoment(final ArrayList<String> picList, final String sContent, final String shareLink,
            final EFilterCond filterCond) {
        // Results collect here in the same order as picList.
        final ArrayList<String> list = new ArrayList<String>();
        // A null or empty list does nothing: no loading view and no post, so a post without
        // pictures has to go through uploadPictureAndPostMoment or postMoment2 directly.
        if (picList != null && picList.size() > 0) {
            loadingView.setVisibility(View.VISIBLE);
            // A new single-thread executor runs the compression off the main thread.
            ExecutorService singleThread = Executors.newSingleThreadExecutor();
            singleThread.execute(new Runnable() {
                @Override
                public void run() {
                    for (String pathItem : picList) {
                        // Stops once the activity is destroyed or the fragment detached; nothing
                        // is then sent to the handler and no post follows.
                        if (isActivityDestroyed() || isDetached()) {
                            return;
                        }
                        // GIFs keep their original file; other images are compressed, and the
                        // original path is kept when compression throws or yields no file.
                        if (BitmapUtil.isImgGif(pathItem)) {
                            list.add(pathItem);
                        } else {
                            try {
                                File file = PhotoCompressUtils.compress(new File(pathItem));
                                if (file != null && file.exists()) {
                                    list.add(file.getAbsolutePath());
                                } else {
                                    list.add(pathItem);
                                }
                            } catch (Exception e) {
                                list.add(pathItem);
                            }
                        }
                    }
                    Holder holder = new Holder();
                    holder.list = list;
                    holder.content = sContent;
                    holder.shareLink = shareLink;
                    holder.filterCond = filterCond;
                    // The handler moves the result back to the thread that created it, where the
                    // views may be touched.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = holder;
                    mCompressHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Must run before compressPictureAndPostMoment, on the main thread; the no-argument Handler
     * binds to the calling thread's looper, and that looper runs the upload and view updates.
     */
    protected void initHandler() {
        mCompressHandler = new CompressHandler(new WeakReference<BoxMomentPostBaseFragment>(BoxMomentPostBaseFragment.this));
    }

    /**
     * Receiver for compression results: message 0 carries a Holder, and messages are dropped once
     * the weak reference no longer holds the fragment.
     */
    class CompressHandler extends Handler {
        WeakReference<BoxMomentPostBaseFragment> w;

        public CompressHandler(WeakReference<BoxMomentPostBaseFragment> w) {
            this.w = w;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (w == null || w.get() == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Object object = msg.obj;
                    if (object != null && object instanceof Holder) {
                        Holder holder = (Holder) object;
                        uploadPictureAndPostMoment(holder.list, holder.content, holder.shareLink, holder.filterCond);
                    }
                    break;
            }
        }
    };

    /**
     * Carries the compressed paths and the original arguments from the worker to the handler in
     * one Message.obj.
     */
    public class Holder {
        ArrayList<String> list;
        String content;
        String shareLink;
        EFilterCond filterCond;
    }

    /**
     * Uploads the paths and posts with the returned URLs; an empty list posts at once without
     * pictures. The filter sent is the eFilterCond field, not the filterCond argument. Hero names
     * append "#<left>vs<right>#", e.g. "gg" with "X" and "Y" becomes "gg#XvsY#".
     */
    protected void uploadPictureAndPostMoment(final ArrayList<String> picList, final String sContent, final String shareLink, final EFilterCond filterCond) {
        if (picList.size() > 0) {
            // The task id is kept so checkSureQuit can cancel this upload.
            picUploadTaskId = VideoAudioUploader.getInstance().uploadPictureList(picList, new VideoAudioUploader.OnFileListLoaderListenerAdapter() {
                @Override
                public void loadSuccess(int uploadTaskId, ArrayList<String> picList, ArrayList<String> resultList) {
                    // Once the activity is destroyed, a successful upload is not posted.
                    if (!isActivityDestroyed()) {
                        MobclickAgent.onEvent(getActivity(), "moment_picture_upload_result", "SUCCESS");
                        if (!TextUtils.isEmpty(heroChNameLeft) && !TextUtils.isEmpty(heroChNameRight)) {
                            String newContent = sContent + "#" + heroChNameLeft + "vs" + heroChNameRight + "#";
                            postMoment2(newContent, shareLink, needPushToFanse, resultList, eFilterCond, topic, barId, momTypeMDW);
                        } else {
                            postMoment2(sContent, shareLink, needPushToFanse, resultList, eFilterCond, topic, barId, momTypeMDW);
                        }
                    }
                }

                @Override
                public void loadFailed(int uploadTaskId, ArrayList<String> picList, int errorIndex, String error) {
                    loadingView.setVisibility(View.GONE);
                    BoxToast.error("发布失败");
                    actionBar.getRightView().setEnabled(true);
                    if (!isActivityDestroyed()) {
                        MobclickAgent.onEvent(getActivity(), "moment_picture_upload_result", "FAILED");
                    }
                }
            });
        } else {
            if (!TextUtils.isEmpty(heroChNameLeft) && !TextUtils.isEmpty(heroChNameRight)) {
                String newContent = sContent + "#" + heroChNameLeft + "vs" + heroChNameRight + "#";
                postMoment2(newContent, shareLink, needPushToFanse, picList, eFilterCond, topic, barId, momTypeMDW);
            } else {
                postMoment2(sContent, shareLink, needPushToFanse, picList, eFilterCond, topic, barId, momTypeMDW);
            }
        }
    }

    /**
     * These public overloads pass -1 for videoColor and null for video info and local video path;
     * the first also passes null as share title.
     */
    public void postMoment2(final String content, final String shareLink, final boolean needPush, final ArrayList<String> pics,
            final EFilterCond filterCond, final String topicStr, final long barId, final int momType) {
        postMoment2(content, shareLink, needPush, pics, filterCond, topicStr, barId, momType, -1, null, null, null);
    }

    public void postMoment2(final String content, final String shareLink, final boolean needPush, final ArrayList<String> pics,
            final EFilterCond filterCond, final String topicStr, final long barId, final int momType, String shareTitle) {
        postMoment2(content, shareLink, needPush, pics, filterCond, topicStr, barId, momType, -1, null, null, shareTitle);
    }

    /**
     * Fully asynchronous: the location callback builds and sends the request, and the response
     * callback hands off to handlerResult, so callers return before anything is posted.
     */
    private void postMoment2(final String content, final String shareLink, final boolean needPush, final ArrayList<String> pics,
            final EFilterCond filterCond, final String topicStr, final long barId, final int momType, final long videoColor,
            final PostVideoInf postVideoInf, final String videoPath, final String shareTitle) {
        LocationUtil.getInstance().getLocation(new LocationUtil.LocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                LocationInf locInf = null;
                // A failed location fix still posts, with coordinates (0, 0).
                if (LocationUtil.isGetLocSuccess(bdLocation)) {
                    locInf = new LocationInf(bdLocation.getLongitude(), bdLocation.getLatitude());
                } else {
                    locInf = new LocationInf(0, 0);
                }

                long finalBarId = barId;
                // The confirm box overrides the bar id: unchecked sends -1, while a null checkbox
                // keeps the given id.
                if (sureSelectBarCb != null && !sureSelectBarCb.isChecked()) {
                    finalBarId = -1;
                }
                final ProPostMoment postMoment = new ProPostMoment(content, locInf, filterCond, pics, shareLink, needPush, finalBarId, topicStr, momType,
                        videoColor, postVideoInf, shareTitle);
                RequestManager.postUniPacket(new ProtocolWrapperCallback() {
                    @Override
                    public void onResponse(ResponseCode responseCode, DataFrom dataFrom, Set<ProtocolWrapper<?>> set) {
                        // Any code other than SUCCESS restores the send button and shows a network
                        // error; exceptions while reading a success response are only printed.
                        if (responseCode == ResponseCode.SUCCESS) {
                            try {
                                Integer code = postMoment.getResponsePacketCode(dataFrom);
                                PostMomentRsp momentRsp = postMoment.getHandleResult(dataFrom);
                                handlerResult(code, momentRsp, videoPath, shareLink);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            loadingView.setVisibility(View.GONE);
                            actionBar.getRightView().setEnabled(true);
                            BoxToast.error(R.string.box_net_error);
                        }
                    }
                }, CachePolicy.ONLY_NET, postMoment);
            }
        });
    }

    /**
     * Interprets the server code: 0 is success, anything else gives an error toast and a failure
     * stat packet; both cases hide the loading view and re-enable the send button.
     */
    private void handlerResult(Integer code, final PostMomentRsp momentRsp, String videoPath, String shareLink) {
        MobclickAgent.onEvent(getActivity(), "moment_post_result", code + "");
        loadingView.setVisibility(View.GONE);
        actionBar.getRightView().setEnabled(true);
        String sMessage = "";
        if (momentRsp != null && momentRsp.sMessage != null) {
            sMessage = momentRsp.sMessage;
        }
        // Success stores the post time that canPostMoment checks against.
        if (code == 0) {
            SharedPreferences.Editor edit = preferences.edit();
            edit.putLong(LAST_POST_TIME, System.currentTimeMillis());
            edit.commit();
            // Reads the barId field set by changeBarPanel rather than the id postMoment2 sent.
            if (barId != -1 && selectBarInfo != null) {
                //记录最近发动态的小组
                AppModel.getInstance().getMomentModel().addRecentBarList(selectBarInfo, AppModel.getInstance().getYyuid());
            }
            final BoxMomentEvent momentEvent = new BoxMomentEvent();
            if (momentRsp != null) {
                momentEvent.boxMoment = MomentModel.momentInf2BoxMoment(momentRsp.tMoment, null);
            }
            momentEvent.opType = BoxMomentEvent.MomentOpType.POST;
            // The event goes out only when a moment came back and its type is not 5.
            if (momentRsp != null && momentRsp.tMoment.iType != 5) {
                EventBus.getDefault().post(momentEvent);
            }
            if (!TextUtils.isEmpty(sMessage)) {
                BoxToast.success(sMessage);
            } else {
                BoxToast.success("发布成功");
            }
            // 微视频：把本地视频复制到下载缓存路径
            if (momTypeMDW == 4 && !TextUtils.isEmpty(videoPath)) {
                // The share link's query must carry lolboxAction=microVideo; its url parameter
                // picks the cache path from MomentFileDownloadManager, and the recorded file is
                // copied there.
                Map<String, String> params = UrlStringUtils.URLRequest(shareLink);
                if (params != null && params.containsKey("lolboxAction")
                        && "microVideo".equals(params.get("lolboxAction"))) {
                    String url = params.get("url");
                    String lastVideoPath = MomentFileDownloadManager.getInstance().getLocalPath(VideoAudioUploader.EFileType.ETypeMicroVideo, url);
                    File lastVideoPathFile = new File(lastVideoPath);
                    File newVideoPathFile = new File(videoPath);
                    FileUtils.copySingleFile(newVideoPathFile, lastVideoPathFile);
                }
            }
            // Only success closes the screen; failures keep it open with the text intact.
            getActivity().finish();
        } else {
            // Code -117 removes the bar from the user's recent list, so initBaseData no longer
            // restores it.
            if(code == -117){
                MomentModel momentModel = AppModel.getInstance().getMomentModel();
                momentModel.removeRecentBar(barId, AppModel.getInstance().getYyuid());
            }
            // A server message takes priority over the built-in texts for known codes.
            if (!TextUtils.isEmpty(sMessage)) {
                BoxToast.error(sMessage);
            } else {
                if (code == -112) {
                    BoxToast.error("发布失败，内容包含敏感词汇!");
                } else if (code == -115) {
                    BoxToast.error("发布失败，发布频率太快了!");
                } else if (code == -116) {
                    BoxToast.error("由于您违反了社区规则，您暂时无权发布动态。");
                } else if(code == -1000){
                    BoxToast.error(R.string.box_net_error);
                } else if(code == -101){
                    BoxToast.error("登录已失效，请重新登录！");
                } else if(code == -1001){
                    BoxToast.error("服务器出错，请稍后重试！");
                } else {
                    BoxToast.error("发布失败！");
                }
            }
            // Every failure is also reported as a PublishMomentFailed stat carrying the code.
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("event", "PublishMomentFailed");
            data.put("ret", String.valueOf(code));
            ProDoStat statPro = new ProDoStat(data);
            WupMaster.postPacket(statPro);
        }
    }

    /**
     * A back press first closes an open smile panel and the bottom bar; only when the panel is
     * closed does it start the quit check. smilePanel is created in initBaseListener, which must
     * have run.
     */
    public void onBackPressed() {
        if (smilePanel.getVisibility() == View.VISIBLE) {
            smilePanel.setVisibility(View.GONE);
            if (linearLayout != null) {
                linearLayout.setVisibility(View.GONE);
            }
            momentEmojiIv.setImageResource(R.drawable.input_emoji_btn);
        } else {
            checkSureQuit();
        }
    }

    // 当输入框有字符输入时，右上角按钮可用，否则不可用。
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The send button is enabled only when the text has a non-whitespace character, e.g. "   "
        // disables it.
        if (s != null) {
            if (s.toString().length() == 0 || s.toString().trim().equals("") || s.toString().trim().length() == 0) {
                actionBar.getRightView().setEnabled(false);
            } else {
                actionBar.getRightView().setEnabled(true);
            }
        } else {
            actionBar.getRightView().setEnabled(false);
        }
    };

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeStr = s.toString();
        // For types 4 and 5 a toast warns once the text before the edit reaches 39 characters;
        // input is not blocked.
        if (((momTypeMDW == 5) || (momTypeMDW == 4)) && s.length() >= 39) {
            BoxToast.error("限制40字之内");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed content is compared with the untrimmed text saved before the edit.
        String content = s.toString().trim();
        int selectionEnd = contentEditText.getSelectionStart();
        // Suggestions toggle only when the text did not shrink and the cursor sits at the end of
        // the trimmed text; deleting or editing mid-text leaves the dialog alone.
        if (beforeStr.length() <= content.length() && selectionEnd == content.length()) {
            if (recentTopics != null && recentTopics.size() > 0 && AppModel.getInstance().getMomentModel().shouldGetRecentTopics(content)
                    && momTypeMDW != 3) {
                // Dismisses the dialog if it is showing, otherwise shows it, so the next
                // qualifying edit closes it again.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    dialog.show();
                }
            }
        }
    }

    /**
     * Recent topics loaded once in initBaseData; they set the suggestion buttons and decide
     * whether the dialog may open.
     */
    protected LinkedList<String> recentTopics;

    // 初始化最近话题View
    private Dialog getRecentTopicDialog() {
        // Builds the suggestion dialog once: full screen width, 60% of screen height, top gravity
        // with a 200-pixel y offset; button clicks go to this fragment's onClick.
        Dialog dialog = new Dialog(getActivity(), R.style.lolbox_dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1920-pixel screen gives a height of 1152.
        lp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.6f);
        lp.y = 200;
        dialog.getWindow().setGravity(Gravity.TOP);
        dialog.getWindow().setAttributes(lp);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.moment_post_review, null);
        momentRecentBtn1 = (Button) view.findViewById(R.id.moment_post_topic_btn1);
        momentRecentBtn2 = (Button) view.findViewById(R.id.moment_post_topic_btn2);
        momentRecentBtn3 = (Button) view.findViewById(R.id.moment_post_topic_btn3);
        momentRecentBtn4 = (Button) view.findViewById(R.id.moment_post_topic_btn4);
        momentRecentBtn5 = (Button) view.findViewById(R.id.moment_post_topic_btn5);

        LinearLayout linearLayout2 = (LinearLayout) view.findViewById(R.id.moment_post_topic_layout2);
        LinearLayout linearLayout3 = (LinearLayout) view.findViewById(R.id.moment_post_topic_layout3);

        momentRecentBtn1.setOnClickListener(this);
        momentRecentBtn2.setOnClickListener(this);
        momentRecentBtn3.setOnClickListener(this);
        momentRecentBtn4.setOnClickListener(this);
        momentRecentBtn5.setOnClickListener(this);
        // Rows and buttons beyond the topic count are hidden; with five or more topics all five
        // buttons show, and only the first five topics get a button.
        if (recentTopics != null && recentTopics.size() > 0) {
            if (recentTopics.size() == 4) {
                linearLayout3.setVisibility(View.GONE);
            } else if (recentTopics.size() == 3) {
                momentRecentBtn4.setVisibility(View.INVISIBLE);
                linearLayout3.setVisibility(View.GONE);
            } else if (recentTopics.size() == 2) {
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
                momentRecentBtn3.setVisibility(View.INVISIBLE);
            } else if (recentTopics.size() == 1) {
                momentRecentBtn2.setVisibility(View.INVISIBLE);
                linearLayout2.setVisibility(View.GONE);
                linearLayout3.setVisibility(View.GONE);
            }

            for (int i = 0; i < recentTopics.size(); i++) {
                // Null or empty topics become blank labels.
                String topic = TextUtils.isEmpty(recentTopics.get(i)) ? "" : recentTopics.get(i);
                if (i == 0) {
                    momentRecentBtn1.setText(topic);
                } else if (i == 1) {
                    momentRecentBtn2.setText(topic);
                } else if (i == 2) {
                    momentRecentBtn3.setText(topic);
                } else if (i == 3) {
                    momentRecentBtn4.setText(topic);
                } else if (i == 4) {
                    momentRecentBtn5.setText(topic);
                }
            }
        }
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The "删除" item acts as backspace through a synthetic KEYCODE_DEL; any other item is inserted
     * at the cursor rather than appended.
     */
    @Override
    public void onClick(SmilesIconSet.SmileItem item) {
        // 按下的是删除按钮，实现回删效果
        KeyEvent keyEvent;
        if ("删除".equals(item.mText)) {
            keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            contentEditText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        } else {
            int index = contentEditText.getSelectionStart();
            Editable edit = contentEditText.getText();
            edit.insert(index, item.getText());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops audio playback whenever the screen is paused.
        AudioManager.getInstance().stop();

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Releases the RichTextWrapper resources tied to this activity.
        RichTextWrapper.clear(getActivity());
        super.onDestroy();
    }

    /**
     * Implemented by each subclass to send its kind of post.
     */
    public abstract void postMoment();
    
    /**
     * Checks before sending: returns false after redirecting to login when there is no user id,
     * after a toast for empty content, or when the last success was within POST_MOMENT_DELAY. On
     * true it has already disabled the send button and shown the loading view. Type 2 passes the
     * content check with no text or pictures, and type 3 uses the "访谈" wording.
     */
    public boolean canPostMoment(int eMomType) {
        boolean ret = false;
        if(AppModel.getInstance().getMomentModel().getUserId() == null){
            ActivityNavigationUtil.toLogin(getActivity());
            return ret;
        }
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);

        String sContent = contentEditText.getText().toString();

        if (!TextUtils.isEmpty(sContent) || picList.size() > 0 || eMomType == 2) {

            long lastPostTime = preferences.getLong(LAST_POST_TIME, 0);
            // A stored time in the future, e.g. after the device clock was set back, counts as no
            // previous post.
            if (lastPostTime > System.currentTimeMillis()) {
                lastPostTime = 0;
            }
            // A post 500 ms ago fails because 500 is not greater than 1000; one 1001 ms ago
            // passes.
            if (System.currentTimeMillis() - lastPostTime > POST_MOMENT_DELAY) {
                actionBar.getRightView().setEnabled(false);
                String toastContent = "正在发布动态...";
                if(eMomType == 3){
                    toastContent = "正在发布访谈...";
                }
                loadingView.setMessage(toastContent);
                loadingView.setVisibility(View.VISIBLE);
                ret = true;
            } else {
                String content = "动态发布过于频繁，请稍后再发布";
                if(eMomType == 3){
                    content = "访谈发布过于频繁，请稍后再发布";
                }
                BoxToast.error(content);
            }
        } else {
            String toastContent = "不能发布空动态!";
            if(eMomType == 3){
                toastContent = "不能发布空访谈!";
            }
            BoxToast.error(toastContent);
        }
        return ret;
    }
    
}
