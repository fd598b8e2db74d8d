/*
 * Base popup dialog for in-channel private chat: it shows the stored one-to-one message list,
 * tracks the current reply target in toUid and toNickname, and sends text through IPrivateChatCore
 * after local checks. initData sets the target fields before the view exists, and onCreateView
 * turns them into the input hint, so a target picked after view creation gets no hint. Core events
 * refresh the list and turn send-failure reasons into toasts. Switching between keyboard and
 * emoticon panel is tracked through button visibility. A global layout listener, attached 600 ms
 * after the input is touched, detects that the keyboard has closed and restores the window.
 */
package com.yy.mobile.ui.privatechat;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatClient;
import com.yy.mobile.ui.privatechat.uicore.IPrivateChatCore;
import com.yy.mobile.ui.widget.emoticons.EmoticonsView;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelOneChat0neMessage;
import com.garvato.core.channel.MsgValidator;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道私聊，view 的实现层 避免代码重复的抽象类
 */

public abstract class AbstractPrivateChatComponent extends BasePopupComponent {

    /**
     * Static, so it is shared by every instance; this class only ever clears it, in onDismiss.
     */
    public static boolean AbstractPrivateIsShowTag = false;
    public static final String TAG = AbstractPrivateChatComponent.class.getSimpleName();
    /**
     * Set by initData when the uid passed in is the logged-in user's own. onCreateView then takes
     * the target from the stored single message instead of from toUid and toNickname.
     */
    private boolean OpenBySelf = false;
    public boolean isShow = false;
    /**
     * Set true by setFullScreen and false by setOldWindow and setViewHide(false).
     */
    public boolean isFullScreen = false;

    /**
     * UI
     */
    private View RootView;
    private LinearLayout parent_bg;
    private FrameLayout input_container_listview;
    private LinearLayout bg_profile_white_btn_slector;
    private View dive;
    private Button btnSend;
    private EditText et_input;
    private Button btnEmoticon;
    private Button btnKeyboard;
    private ListView lv_chat;

    private EmoticonsView emoticonsView;
    private PrivateChatAdapter privateChatAdapter;
    //单独的私信对话框数据对象，用于点击单独对话框带出来的对象数据，
    private ChannelOneChat0neMessage singlechannelOneChat0neMessage;
    private List<ChannelOneChat0neMessage> messageList;
    public static final String TOUID = "to_uid";
    public static final String NICKNAMEMESSAGE = "nick_message";
    public static final String CHANNELONEMESSAGE = "channel_one_message";
    /**
     * Current private-chat target. sendMessage treats a zero uid together with a blank nickname as
     * no target chosen.
     */
    private long toUid;
    private String toNickname;
    /**
     * Maximum trimmed length of a message. Typing past it only shows a warning, while sendMessage
     * refuses to send. For example, 503 characters gives "超出限制3个字符".
     */
    public static final int LIMIT_LENGTH = 500;

    /**
     * Main-looper handler created in onCreate; it runs the delayed listener attach and the delayed
     * restore.
     */
    private Handler handler;

    private IChannelLinkCore channelCore;

    /**
     * Called by the adapter with the tapped message. If the user sent it, the reply goes to its
     * receiver; if the user received it, the reply goes to its sender. A message between two other
     * users, or a tap while logged out, leaves the target unchanged.
     */
    private PrivateChatAdapter.SendUid mSendUid = new PrivateChatAdapter.SendUid() {
        @Override
        public void backData(View v, int postion, ChannelOneChat0neMessage channelOneChat0neMessage) {
            if (channelOneChat0neMessage.formUid != 0
                    && ICoreManager.getAuthCore().isLogined()
                    && channelOneChat0neMessage.formUid == ICoreManager.getAuthCore().getUserId()) {
                toUid = channelOneChat0neMessage.toUid;
                toNickname = channelOneChat0neMessage.toNickname;
                et_input.setHint("私聊 " + toNickname);
            } else if (channelOneChat0neMessage.toUid != 0
                    && ICoreManager.getAuthCore().isLogined()
                    && channelOneChat0neMessage.toUid == ICoreManager.getAuthCore().getUserId()) {
                toUid = channelOneChat0neMessage.formUid;
                toNickname = channelOneChat0neMessage.formNickname;
                et_input.setHint("私聊 " + toNickname);
            }
        }
    };

    /**
     * Rich-text features matched while typing; only emoticons are listed.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * Static toast reused by makeText, so each new length warning replaces the text on screen
     * instead of queuing another toast.
     */
    public static Toast toast;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        setCancelable(true);
        // Bound to the main looper so the delayed tasks can touch views.
        handler = new Handler(Looper.getMainLooper());
        channelCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside the dialog cancels it, on top of setCancelable(true).
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置屏幕入场和退场的动画
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setBackgroundDrawableResource(R.color.half_transparant_gray);
        // The window pans rather than resizes when the keyboard opens; keyboard-closed detection
        // compares the window height with RootView's height.
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        new DisplayMetrics();
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //清空消息数量
        ICoreManager.getCore(IPrivateChatCore.class).resetUnReadMessageCount();
        ICoreManager.getCore(IPrivateChatCore.class).UnReadMessageCountState(false);
        RootView = inflater.inflate(R.layout.fragment_whisper_main, container);
        //根布局
        parent_bg = (LinearLayout) RootView.findViewById(R.id.parent_bg);
        //输入及列表布局
        input_container_listview = (FrameLayout) RootView.findViewById(R.id.input_container_listview);
        //最外层布局
        bg_profile_white_btn_slector = (LinearLayout) RootView.findViewById(R.id.layout_fragment_lineat);
        //分割线
        dive = RootView.findViewById(R.id.divider1);
        //发送按钮
        btnSend = (Button) RootView.findViewById(R.id.btn_send);
        //输入框
        et_input = (EditText) RootView.findViewById(R.id.et_input);
        et_input.setText("");
        //表情按钮
        btnEmoticon = (Button) RootView.findViewById(R.id.btn_emoticon);
        //键盘按钮
        btnKeyboard = (Button) RootView.findViewById(R.id.btn_keyboard);
        //聊天框
        lv_chat = (ListView) RootView.findViewById(R.id.lv_chat);

        // The list starts empty, so the scrollToBottom call below does nothing until history is
        // loaded further down.
        privateChatAdapter = new PrivateChatAdapter(getActivity());
        lv_chat.setAdapter(privateChatAdapter);
        // Row taps report back through mSendUid, which retargets the reply.
        privateChatAdapter.setSendUid(mSendUid);
        /** 设置监听 **/
        initViewListener();
        /** 初始化表情面板 **/
        initEmoticonsView(RootView);
        // 滚动到底部
        scrollToBottom();

        /** 接收数据初始化 **/
        if (OpenBySelf) {//确定自己发送给别人只能是单独用户回复，不存在关系
            //确定右侧用户为自己的
            if (singlechannelOneChat0neMessage != null) {
                // Both uids must be nonzero and the user logged in. If the user sent the stored
                // message, the reply goes to its receiver; if the user received it, the reply goes
                // to its sender. Otherwise the target and the hint stay unchanged.
                if (singlechannelOneChat0neMessage.formUid != 0
                        && singlechannelOneChat0neMessage.toUid != 0 && ICoreManager.getAuthCore().isLogined()
                        && singlechannelOneChat0neMessage.formUid == ICoreManager.getAuthCore().getUserId()) {
                	/*自己发出的消息，回复对方*/
                    toUid = singlechannelOneChat0neMessage.toUid;
                    toNickname = singlechannelOneChat0neMessage.toNickname;
                    //设置文本框提示文字
                    et_input.setHint("私聊 " + toNickname);
                } else if (singlechannelOneChat0neMessage.toUid != 0
                        && singlechannelOneChat0neMessage.formUid != 0 && ICoreManager.getAuthCore().isLogined()
                        && singlechannelOneChat0neMessage.toUid == ICoreManager.getAuthCore().getUserId()) {
                    toUid = singlechannelOneChat0neMessage.formUid;
                    toNickname = singlechannelOneChat0neMessage.formNickname;
                    //设置文本框提示文字
                    et_input.setHint("私聊 " + toNickname);
                }
            }
        } else if ((toUid != 0) && (!StringUtils.isEmpty(toNickname))) {
            //设置文本框提示文字
            et_input.setHint("私聊 " + toNickname);
        }

        /** GET存储数据展示出来 **/
        if (privateChatAdapter != null && ICoreManager.getCore(IPrivateChatCore.class)
                .getChannelOneChat0neMessageList() != null
                && ICoreManager.getCore(IPrivateChatCore.class)
                .getChannelOneChat0neMessageList().size() != 0) {
            // Stored history is shown only when the core returns a non-empty list; the list is
            // then scrolled again now that it has rows.
            privateChatAdapter.setChatData(ICoreManager
                    .getCore(IPrivateChatCore.class)
                    .getChannelOneChat0neMessageList());
            // 滚动到底部
            scrollToBottom();
        }

        return RootView;
    }

    //ListView滚动到底部
    public void scrollToBottom() {
        // Selects the last row, so 5 messages select index 4. An empty adapter is skipped, because
        // index -1 is not a valid row.
        if (privateChatAdapter.getCount() > 0)
            lv_chat.setSelection(privateChatAdapter.getCount() - 1);
    }

    /**
     * 初始化表情面板
     *
     * @param view
     */
    private void initEmoticonsView(View view) {
        // The panel's send callback ignores its msg argument and calls sendMessage(), which reads
        // the text from et_input.
        emoticonsView = new EmoticonsView(getContext(),
                view.findViewById(R.id.emoticon_layout),
                new EmoticonsView.IEmoticonsMessageListener() {
                    @Override
                    public void sendMessageFromEmoticon(String msg) {
                        sendMessage();
                    }
                }, et_input);
    }

    /**
     * 发送消息的内容
     */
    private void sendMessage() {
        // Checks run in this order: target, empty text, length, network, login, sensitive words,
        // URL and ticket rules, then the statistic event and the send.
        String text = et_input.getText().toString().trim();
        // Only a zero uid together with a blank nickname counts as no target; a nonzero uid with
        // an empty nickname still passes.
        if (toUid == 0 && BlankUtil.isBlank(toNickname)) {
            /* 选择私聊对象 */
            Toast.makeText(getContext(), "请选择私聊对象", Toast.LENGTH_SHORT).show();
            et_input.setText("");
        } else {
            if (!TextUtils.isEmpty(text)) {
                // Length is taken after trim; 520 characters reports 20 over. The early return
                // keeps the text so it can be edited.
                long textLength = text.length();

                if (textLength > LIMIT_LENGTH) {
                    String str = String.format("超出限制%s个字符", textLength - LIMIT_LENGTH);
                    makeText(str);
                    return;
                }

                // Like the checks after it, this returns before the input is cleared, so the typed
                // text survives.
                if(!isNetworkAvailable()){
                    checkNetToast();
                    return;
                }
                if (!ICoreManager.getAuthCore().isLogined()) {
                    MLog.warn(this, "sendmsg but im not login");
                    Toast.makeText(getContext(), getActivity().getString(R.string.str_send_im_message_failed), Toast.LENGTH_SHORT).show();
                    return;
                }

                //检测敏感词
                if (ICoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(text)) {
                    MLog.info("containHighSensitiveWord", text);
                    toast(R.string.str_forbid_send_with_sensitive_word);
                    return;
                }

                //检测到url的消息，进行频道的风控检测
                if (MsgValidator.matchUrl(text) || ChannelTicketFilter.isChannelTicketMessage(text) || YGroupTicketFilter.isYGroupTicketMessage(text)) {
                    // Blocked with the member message only when guest limiting, the guest URL ban
                    // and the member URL ban are all on and the user is a guest or a member. Every
                    // other case falls into the branch below.
                    if (!channelCore.getCurrentChannelInfo().isGuestLimited || !channelCore.getCurrentChannelInfo().forbidGuestSendUrl || !channelCore.getCurrentChannelInfo().forbidMemberSendUrl || (!isChannelGuest() && !isChannelMember())) {
                        // Inside the allowed branch, guests are still refused when guest limiting
                        // and the guest URL ban are on but the member ban is off; everyone else
                        // sends.
                        if (channelCore.getCurrentChannelInfo().isGuestLimited && channelCore.getCurrentChannelInfo().forbidGuestSendUrl && !channelCore.getCurrentChannelInfo().forbidMemberSendUrl && isChannelGuest()) {
                            Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_guest_send_url), Toast.LENGTH_SHORT).show();
                        } else {
                            // The same statistic event, tagged with the top channel id, is
                            // recorded before sending in both the URL path and the plain path.
                            Property property = new Property();
                            property.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));

                            ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0014", property);

                            sendMessage(text);
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.str_channel_forbid_member_send_url), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Property property = new Property();
                    property.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));

                    ICoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51001", "0014", property);
                    sendMessage(text);
                }
            } else {
                // Empty text shows a tip, then still falls through to clearing the input and
                // hiding the keyboard.
                Toast.makeText(getContext(), getActivity().getString(R.string.str_chat_input_tip), Toast.LENGTH_SHORT).show();
            }
            // Reached after a send, a URL refusal or empty text, but not after the early returns
            // above.
            et_input.setText("");
            hideSofKeyboard();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Makes the dialog full width, 300 dp tall and pinned to the bottom. On a density of 3.0
        // that is 900 px.
        Window dialogWindow = getDialog().getWindow();
        WindowManager m;
        if (dialogWindow != null) {
            m = dialogWindow.getWindowManager();
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度设置为全屏
            Display d = m.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            d.getMetrics(dm);
            dialogWindow.setLayout(p.width, (int) (300 * dm.density));
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A user holding the police role in the current top and sub channel cannot send. Otherwise the
     * text goes to the core with the current target. This class handles outcomes in
     * updateChannelOneChat0neMessage and onChatSendChannelOneChat0neMessageFeedbackTips.
     */
    protected void sendMessage(String text) {
        if (ICoreManager.getChannelLinkCore().getCurrentChannelLoginUserPowerInfo().isChannelPOLICE(
                ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid, ICoreManager.getChannelLinkCore()
                        .getCurrentChannelInfo().subSid)) {
            toast(R.string.str_forbid_chat_with_userInfo_channelPolice);
            return;
        }

        ICoreManager.getCore(IPrivateChatCore.class).sendChannelOneChat0ne(toUid, toNickname, text);
    }


    private void initViewListener() {
        // Tapping the outer layout closes the chat. The keyboard listener and its pending task are
        // removed first so no restore runs on a dismissed view, and dismissAllowingStateLoss does
        // not throw after the state has been saved.
        bg_profile_white_btn_slector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkActivityValid()) {
                    ImeUtil.hideIME(getActivity(), et_input);
                    stopSoftKeyboardStateListener();
                    dismissAllowingStateLoss();
                }
            }
        });

        // 键盘 click
        btnKeyboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyBoardView();
            }
        });

        // 表情 click
        btnEmoticon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEmoticonsView();
            }
        });

        //输入框
        et_input.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the EditText still handle the touch (focus, cursor, keyboard)
            // after switching to keyboard mode.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setFullScreen();
                return false;
            }
        });

        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The send button shows its inactive style while the box is empty and its active
                // style once any text is present.
                boolean isEmpty = TextUtils.isEmpty(s);
                if (isEmpty) {
                    btnSend.setTextColor(getActivity().getResources().getColor(R.color.common_color_9));
                    btnSend.setBackgroundResource(R.drawable.bg_chat_input);
                } else {
                    btnSend.setBackgroundResource(R.drawable.btn_yellow_selector_corner_90);
                    btnSend.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));

                    /** 匹配表情 **/
                    RichTextManager.getInstance().getSpannableString(
                            getActivity(), s, features);
                    // While typing this only warns; the hard limit is enforced in sendMessage.
                    long length = et_input.getText().toString().trim().length();
                    if (length > LIMIT_LENGTH) {
                        String str = String.format("超出限制%s个字符", length - LIMIT_LENGTH);
                        makeText(str);
                    }
                }
            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
    }

    /**
     * Reuses the shared toast when one exists, so its text and duration are replaced; otherwise it
     * creates and keeps one.
     */
    private void makeText(String str){
        if(toast!=null){
            toast.setText(str);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else{
            toast = Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * 显示表情布局
     */
    private void showEmoticonsView() {
        // Swaps the buttons so the keyboard button appears, then opens the panel and hides the
        // keyboard only if the panel was not already visible.
        btnKeyboard.setVisibility(View.VISIBLE);
        btnEmoticon.setVisibility(View.GONE);

        if (emoticonsView != null && emoticonsView.getVisibility() != View.VISIBLE) {
            emoticonsView.setVisibility(View.VISIBLE);
            ImeUtil.hideIME(getActivity(), et_input);
        }
        initSoftInputSetting();
    }

    /**
     * 列表始终滚动到最新消息
     */
    private void initSoftInputSetting() {
        // The list keeps scrolling to the newest row whenever its data changes.
        lv_chat.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    /**
     * 初始化私聊对象
     */
    public void initData(ChannelOneChat0neMessage chatMsgdata, long mUid) {
        // A null message keeps the previously stored one, which onCreateView may still use when
        // OpenBySelf is set.
        MLog.debug(getActivity(), "zs---zs initData " + chatMsgdata);
        if (chatMsgdata != null)
            singlechannelOneChat0neMessage = chatMsgdata;
        // A zero uid returns at once, leaving the target and OpenBySelf as they were.
        if (mUid == 0)
            return;
        else if (ICoreManager.getAuthCore().getUserId() != mUid) {
            // 存在当前用户不是自己的情况?这样根据对方uid查询对方信息
            UserInfo userInfo = ICoreManager.getUserCore().getCacheUserInfoByUid(mUid);
            // The cached user profile has priority for the nickname. Without it, the stored
            // message supplies the nickname. If mUid sent that message the target stays mUid,
            // otherwise the message's toUid replaces mUid, so the target may differ from the uid
            // that was passed in.
            toUid = mUid;
            if (userInfo != null) {
                toNickname = userInfo.nickName;
            } else if (chatMsgdata != null && chatMsgdata.formUid == mUid) {
                toNickname = chatMsgdata.formNickname;
            } else if (chatMsgdata != null) {
                toUid = chatMsgdata.toUid;
                toNickname = chatMsgdata.toNickname;
            } else {
                toNickname = "";
            }
            OpenBySelf = false;
            // 当前用户刚好是自己,为后期针对自己发送私聊给别人设置名字做准备
        } else {
            OpenBySelf = true;
        }
    }

    /**
     * Maps a send-failure reason to a toast. Reason 4 reads the limit from prop key 1 as text, and
     * any reason not listed is ignored.
     */
    @CoreEvent(coreClientClass = IPrivateChatClient.class)
    public void onChatSendChannelOneChat0neMessageFeedbackTips(int reason, SparseArray<byte[]> props
            , ChannelOneChat0neMessage oneChat0neMessage
            , List<ChannelOneChat0neMessage> oneChat0neMessagesList) {
        MLog.debug(this, "[pcdev-chatdev] onChatSendChannelOneChat0neMessageFeedbackTips reason=" + reason);
        if (props == null)
            MLog.debug(this, "[chatdev] props==null");
        else
            MLog.debug(this, "[chatdev] props != null");

        switch (reason) {

            case 1://频道私聊发失败
                toast("频道私聊发失败");
                break;
            case 2://私聊对象已经离开频道
                toast("私聊对象已经离开频道");
                break;
            case 3://禁止向管理员以下的人发起私聊
                toast("禁止向管理员以下的人发起私聊");
                break;
            case 4://管理员限制游客字数，只可以发送{0}个字符
                if (props != null) {
                    String show = new String(props.get(1));
                    if (show != null) {
                        toast(String.format("管理员限制游客字数，只可以发送%s个字符", show));
                    }
                }
                break;
            case 7://你被管理员禁止打字
                toast("你被管理员禁止打字");
                break;
            case 8://发言间隔超过该频道的限制
                toast("发言间隔超过该频道的限制");
                break;
            default:
                break;
        }
    }

    /**
     * Root size captured on the first setFullScreen. A nonzero value marks a pending restore;
     * setOldWindow resets only the width, which is enough for the next setFullScreen to capture
     * both again.
     */
    private int oldWidth = 0;
    private int oldHeight = 0;

    /**
     * 输入框获取焦点，切换到键盘输入状态
     */
    public void setFullScreen() {
        // The size is captured only once per cycle, so repeated touches keep the first
        // measurement.
        if (oldHeight <= 0 || oldWidth <= 0) {
            oldHeight = RootView.getHeight();
            oldWidth = RootView.getWidth();
        }
        if (emoticonsView != null && emoticonsView.getVisibility() == View.VISIBLE) {
            emoticonsView.setVisibility(View.GONE);
        }
        btnKeyboard.setVisibility(View.GONE);
        btnEmoticon.setVisibility(View.VISIBLE);
        MLog.debug(this, "setFullScreen zs --- oldWidth " + oldWidth + " oldHeight" + oldHeight);
        isFullScreen = true;
        // Each touch of the input restarts the 600 ms wait before keyboard-closed detection
        // begins.
        startSoftKeyboardStateListener();
    }

    //相应的 还原函数
    public void setOldWindow() {
        // Without a size captured by setFullScreen there is nothing to restore, so layout passes
        // before the first touch do nothing.
        if (oldWidth == 0 || oldHeight == 0) return;

        if (emoticonsView != null && emoticonsView.getVisibility() == View.VISIBLE) {
            emoticonsView.setVisibility(View.GONE);
        }
        MLog.debug(this, "zs --- oldWidth " + oldWidth + " oldHeight" + oldHeight);

        // The visible restore, setViewHide(false), runs 120 ms later on the handler, while the
        // flags reset right away.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setViewHide(false);
            }
        }, 120);

        isFullScreen = false;
        oldWidth = 0;
    }

    /**
     * The keyboard counts as closed when the window's root view is under 100 px taller than
     * RootView; for example, 1920 against 1850 gives 70. A restore runs only in keyboard mode: the
     * emoticon panel is gone and the emoticon button is visible.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mRootViewGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        //这个方法在布局变化时会被调用
        @Override
        public void onGlobalLayout() {
            if (RootView != null) {
                // 软键盘已收起
                if (RootView.getRootView().getHeight() - RootView.getHeight() < 100) {
                    if ((emoticonsView == null || emoticonsView.getVisibility() == View.GONE)
                            && btnEmoticon != null && btnEmoticon.getVisibility() == View.VISIBLE) {//执行还原方法
                        setOldWindow();
                    }
                }
            }
        }
    };

    private void startSoftKeyboardStateListener() {
        // Removing first avoids a second registration. The 600 ms delay means layout passes while
        // the keyboard is still opening go unobserved.
        stopSoftKeyboardStateListener();
        handler.postDelayed(mCheckSoftKeyboardTask, 600);
    }

    private void stopSoftKeyboardStateListener() {
        if (RootView != null) {
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < 16) {
                RootView.getViewTreeObserver().removeGlobalOnLayoutListener(mRootViewGlobalLayoutListener);
            } else {
                RootView.getViewTreeObserver().removeOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
            }
            // Also cancels a pending attach, so a stop within 600 ms of a start leaves no
            // listener; this happens only when RootView exists.
            handler.removeCallbacks(mCheckSoftKeyboardTask);
        }
    }

    private Runnable mCheckSoftKeyboardTask = new Runnable() {
        @Override
        public void run() {
            if (RootView != null) {
                // Registered here and removed in stopSoftKeyboardStateListener; every start goes
                // through a stop first.
                RootView.getViewTreeObserver().addOnGlobalLayoutListener(mRootViewGlobalLayoutListener);
            }
        }
    };

    /**
     * True hides the list area and divider and makes the background transparent; false shows them
     * again on white and clears isFullScreen. Only false is passed within this class.
     */
    public void setViewHide(boolean bo) {
        MLog.debug(this, "zs--- bo " + bo);
        if (bo) {
            input_container_listview.setVisibility(View.INVISIBLE);
            dive.setVisibility(View.INVISIBLE);
            parent_bg.setBackgroundResource(R.color.yylive_transparent);
        } else {
            input_container_listview.setVisibility(View.VISIBLE);
            dive.setVisibility(View.VISIBLE);
            parent_bg.setBackgroundResource(R.color.yylive_white);
            isFullScreen = false;
        }
    }

    /**
     * 隐藏键盘
     */
    public void hideSofKeyboard() {
        // Closes the emoticon panel as well as the keyboard, but leaves the buttons as they are.
        if (emoticonsView != null
                && emoticonsView.getVisibility() == View.VISIBLE) {
            emoticonsView.setVisibility(View.GONE);
        }
        ImeUtil.hideIME(getActivity(), et_input);
    }

    /**
     * 显示键盘
     */
    private void showKeyBoardView() {
        // The buttons always swap to keyboard mode. The focus and keyboard steps run only when the
        // emoticon panel was open; the second listener start cancels and reschedules the one
        // started by setFullScreen.
        btnKeyboard.setVisibility(View.GONE);
        btnEmoticon.setVisibility(View.VISIBLE);
        if (emoticonsView != null && emoticonsView.getVisibility() == View.VISIBLE) {
            emoticonsView.setVisibility(View.GONE);
            btnEmoticon.setVisibility(View.VISIBLE);

            setFullScreen();
            et_input.setFocusableInTouchMode(true);
            et_input.requestFocus();
            ImeUtil.showIME(getActivity(), et_input);

            startSoftKeyboardStateListener();
        }
    }


    @CoreEvent(coreClientClass = IPrivateChatClient.class)
    public void updateChannelOneChat0neMessage(ChannelOneChat0neMessage oneChat0neMessage, List<ChannelOneChat0neMessage> oneChat0neMessagesList) {
        if (oneChat0neMessage != null && ICoreManager.getAuthCore().isLogined()
                && oneChat0neMessage.formUid == ICoreManager.getAuthCore().getUserId()) {
            // Clears the input only when the echoed message is the user's own and its text equals
            // the trimmed input, so text typed meanwhile is kept.
            if (et_input.getText().toString().trim() != null && oneChat0neMessage.text.equals(et_input.getText().toString().trim())) {
                //若自己发送成功则，清空输入框
                et_input.setText("");
            }

        }
        // Replaces the adapter's data with the full list from the event; a null or empty list
        // leaves the display unchanged.
        if (privateChatAdapter != null && oneChat0neMessagesList != null
                && oneChat0neMessagesList.size() != 0) {
            privateChatAdapter.setChatData(oneChat0neMessagesList);
            // 滚动到底部
            scrollToBottom();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Turns unread counting back on, which onCreateView switched off.
        ICoreManager.getCore(IPrivateChatCore.class).UnReadMessageCountState(true);
        AbstractPrivateIsShowTag = false;
    }

    /*************private********************/

    private boolean isChannelGuest() {
        // Role checks against the current top and sub channel ids, used by the URL rules in
        // sendMessage.
        return ICoreManager.getChannelLinkCore().getCurrentChannelLoginUserPowerInfo().isChannelGuest(
                channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
    }

    private boolean isChannelMember() {
        return ICoreManager.getChannelLinkCore().getCurrentChannelLoginUserPowerInfo().isChannelMember(
                channelCore.getCurrentChannelInfo().topSid, channelCore.getCurrentChannelInfo().subSid);
    }

}
