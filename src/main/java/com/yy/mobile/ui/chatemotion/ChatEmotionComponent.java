/*
 * Runs the chat input bar of a channel screen as a fragment component. It hosts the public chat
 * fragment and switches between the soft keyboard, a built-in emoticon grid, a custom emoticon
 * fragment and a hot-words panel. It also sends typed or quick-speech text. Text goes from onClick
 * or a panel callback to onPreSendMessege, which applies channel mute and rate rules; sendMessage
 * then filters and measures it and hands a ChatMsgInfo to IChatEmotionCore. The core also keeps
 * state that this class reads back: cached input text, the send state code, and the listeners and
 * fragments for the custom panels. Methods marked @CoreEvent receive broadcasts that show or hide
 * the input, report send results and mute notices, and reconfigure panels.
 */
package com.yy.mobile.ui.chatemotion;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.richtext.AirTicketFilter;
import com.yy.mobile.richtext.ChannelTicketFilter;
import com.yy.mobile.richtext.EmoticonFilter;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.richtext.XmlFilter;
import com.yy.mobile.richtext.YCommonTicketFilter;
import com.yy.mobile.richtext.YGroupTicketFilter;
import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.chatemotion.data.ForbbiddenTextInfo;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionClient;
import com.yy.mobile.ui.chatemotion.uicore.IChatEmotionCore;
import com.yy.mobile.ui.chatemotion.uicore.IFairChatBehavior;
import com.yy.mobile.ui.commontip.core.CommonTipInfo;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.utils.DateUtils;
import com.yy.mobile.ui.widget.emoticons.EmoticonsView;
import com.yy.mobile.ui.widget.listenkeyboard.KeyboardStateListener;
import com.yy.mobile.ui.widget.listenkeyboard.ListenIntoKeyboardShowOrHideRelativeLayout;
import com.yy.mobile.util.DimenConverter;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.LinkUriProvider;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.SessOnText;
import com.garvato.core.basechannel.TextChatSvcResult;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.MsgValidator;
import com.garvato.core.channel.NoticeMessage;
import com.garvato.core.media.IMediaClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.sensitivewords.ISensitiveWordsCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.IHandlerCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Panel mode comes from isEmotionForceKeyBoardClose and isHotWordsForceKeyBoardClose together with
 * keyBoardState. When both flags are false the input is in keyboard mode, and a keyboard-hidden
 * event then dismisses the whole input. The component is registered with the template's back-press
 * dispatcher only while the input is shown.
 */
public class ChatEmotionComponent extends Component implements IFairChatBehavior, BackPressedListener, View.OnClickListener {
    /**
     * Tag under which the public chat fragment is added to basic_live_chat; showFair looks the
     * fragment up by this tag so it can reuse the instance.
     */
    public static final String TAG_CHAT = "tag_chat";
    private static final String CHAT_EMOTION_CONTENT_CACHE = "chat_emotion_content_cache";
    /**
     * Tag of the custom emoticon fragment inside emotion_frame; updateNobleIconFragment finds and
     * replaces the fragment by this tag.
     */
    private String NOBLE_ICON_COMPONENT_TAG = "noble_icon_component_tag";
    // 聊天组件布局
    private View rootView;
    private Context mContext;
    private IChatEmotionCore chatEmotionCore;
    private IChannelLinkCore linkChannelCore;
    /**
     * Last keyboard visibility reported by the root layout's KeyboardStateListener;
     * changeEmoticonAndKeyboardState runs only when this value flips.
     */
    private boolean keyBoardState;
    /**
     * Set by onOrientationChanged and reset to false in onDestroy.
     */
    private boolean misLandscape;
    /**
     * True from showChatInput(true) until showChatInput(false) or onBackPressed.
     */
    private boolean inputState;
    private FragmentManager fragmentManager;
    private ListenIntoKeyboardShowOrHideRelativeLayout mListenIntoKeyboardShowOrHideRelativeLayout;
    private LinearLayout intputOneTwo;

    /**
     * 快捷发言
     * */
    private Button btnClickOne;

    /**
     * 快捷发言
     * */
    private Button btnClickTwo;

    /**切换表情键盘*/
    private Button btnEmotion;
    private Button btnKeyBorad;
    //呐喊
    private CheckBox chkHanHua;
    private Button btnSend;
    private EditText editInputContent;
    private EmoticonsView emoticonsView;
    /**
     * Handler for posted UI work; onDestroy removes all its callbacks, so a pending focus request
     * or panel switch does not run on a destroyed view.
     */
    private Handler mHandler = new SafeDispatchHandler();
    /**
     * True when the keyboard was hidden on purpose to show the emoticon panel; a keyboard-hidden
     * event then switches panels instead of dismissing the input.
     */
    private boolean isEmotionForceKeyBoardClose = false;
    /**
     * Plays the same role as isEmotionForceKeyBoardClose for the hot-words panel;
     * onHotWordsBtnClick derives it from the button's selected state.
     */
    private boolean isHotWordsForceKeyBoardClose = false;
    private Button btnHotWords;
    private ChatHotWordsView hotWordsView;

    /**
     * Set by onSetNormalEmotionIconChecked just before it changes chkNormalIcon, so that
     * updateChkNormalEmoIconChecked honors an external uncheck. It is cleared after each handled
     * change.
     */
    private boolean isCustomChangeState = false;
    /**
     * Chooses which emoticon panel hideImeInfo shows: true for the built-in EmoticonsView, false
     * for the custom fragment frame.
     */
    private boolean isNormalEmotionIconChecked = true;
    /**
     * Only sends made with this flag set clear the input box after a successful hand-off, so
     * quick-speech sends leave typed text in place.
     */
    private boolean isSendFromBtn = false; //区分发送是快捷发言还是点击发送按钮发送的

    public static ChatEmotionComponent newInstance() {
        ChatEmotionComponent fragment = new ChatEmotionComponent();
        return fragment;
    }

    /**
     * Rebuilds rich text on every edit and mirrors the trimmed text into the core. Any throwable
     * is logged, so a formatting failure does not interrupt typing.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Air ticket spans from the previous pass are removed first; the rich text pass
                // below then applies spans again across the whole text.
                AirTicketFilter.AirTicketSpan spans[] = s.getSpans(0, s.length(), AirTicketFilter.AirTicketSpan.class);
                for(final AirTicketFilter.AirTicketSpan span : spans) {
                    s.removeSpan(span);
                }

                // The core's filter feature list is used when present; without one, only the
                // EMOTICON feature from features is applied.
                if (chatEmotionCore.getRichTextFilterFeature() != null) {
                    RichTextManager.getInstance().getSpannableString(getActivity(), s, chatEmotionCore.getRichTextFilterFeature());
                } else {
                    RichTextManager.getInstance().getSpannableString(getActivity(), s, features);
                }

                // The trimmed text drives the send button: whitespace-only input such as "   "
                // counts as empty and disables it.
                String msg = s.toString().trim();
                if (null != btnSend) {
                    if (StringUtils.isNullOrEmpty(msg)) {
                        btnSend.setEnabled(false);
                        btnSend.setBackgroundResource(R.drawable.bg_chat_input);
                        btnSend.setTextColor(mContext.getResources().getColor(R.color.common_color_9));
                    } else {
                        btnSend.setEnabled(true);
                        btnSend.setBackgroundResource(R.drawable.btn_yellow_selector_corner_90);
                        btnSend.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));
                    }
                }
                if (chatEmotionCore != null) {
                    chatEmotionCore.setCurrentInputMsg(msg);
                    // Every edit resets the send state to -1. That is one of the two states (with
                    // 0) in which onResume, showChatInput and onOrientationChanged restore cached
                    // text.
                    chatEmotionCore.setMsgSendState(-1);
                }
            } catch (Throwable throwable) {
                MLog.info(this, "[mTextWatcher] [afterTextChanged] throwable=" + throwable);
            }
        }
    };
    /**
     * Fallback feature list for the TextWatcher when the core supplies none; an anonymous subclass
     * initializer fills it with only EMOTICON.
     */
    private List<RichTextManager.Feature> features = new ArrayList<RichTextManager.Feature>() {
        {
            add(RichTextManager.Feature.EMOTICON);
        }
    };

    /**
     * 用户禁言的缓存 map
     */
    private TreeMap<Long, ForbbiddenTextInfo> mForbiddenTextUserCacheMap = new TreeMap<>();

    /**
     * Resolves the cores and the child fragment manager before any view exists, because
     * onCreateView reads chatEmotionCore straight away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MLog.info(this, "ChatEmotionComponent onCreate");
        fragmentManager = getChildFragmentManager();
        mContext = getActivity();
        linkChannelCore = ICoreManager.getChannelLinkCore();
        chatEmotionCore = ICoreManager.getCore(IChatEmotionCore.class);
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int screenOrientation = getResources().getConfiguration().orientation;
        Configuration config = getResources().getConfiguration();
        // In landscape the display height is the short side, so screenWidth holds the portrait
        // width in both orientations.
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = wm.getDefaultDisplay().getHeight();
        } else {
            screenWidth = wm.getDefaultDisplay().getWidth();
        }
    }

    /**
     * Binds every view, wires the listeners and the character value tip controller, then installs
     * the custom emoticon entry and the tip fragment. Order matters in places: chkHanHua is
     * enabled and checked from the core while its first listener is attached, and
     * onSetHanHuaChkStateChangeListener replaces that listener at the end.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MLog.info(this, "ChatEmotionComponent onCreateView");
        rootView = inflater.inflate(R.layout.fragment_chat_emotion_component, container, false);
        mListenIntoKeyboardShowOrHideRelativeLayout = rootView.findViewById(R.id.ime_root_container);
        fairView = rootView.findViewById(R.id.basic_live_chat);

        characterValuesLayout = rootView.findViewById(R.id.rl_character_values_layout);
        // The tip controller asks for the whole input to close through dismissComponent.
        mCharacterValuesTipController = new CharacterValuesTipController(getActivity(), characterValuesLayout);
        mCharacterValuesTipController.attach(getActivity());
        mCharacterValuesTipController.create(null, characterValuesLayout);
        mCharacterValuesTipController.setOnMakeChatComponentDismissListener(new CharacterValuesTipController.OnMakeChatComponentDismissListener() {

            @Override
            public void onMakeChatComponentDismiss() {
                dismissComponent();
            }
        });

        imEmotionContainer = rootView.findViewById(R.id.ll_im_emotion_container);
        // While the input container is visible, a touch that reaches the root layout itself is
        // consumed: the current text is pushed to the core and the input is dismissed. When the
        // container is hidden, the touch passes on (false).
        mListenIntoKeyboardShowOrHideRelativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imEmotionContainer != null && imEmotionContainer.getVisibility() == View.VISIBLE) {
                    if (editInputContent != null) {
                         try {
                            if (checkActivityValid()) {
                                if (editInputContent != null && chatEmotionCore != null) {
                                    chatEmotionCore.setTextToInput(editInputContent.getText().toString());
                                }

                                btnHotWords.setSelected(false);
                                dismissComponent();
                            }
                        } catch (Exception e) {
                             MLog.error("ChatEmotionComponent", e);
                         }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        /**
         * 快捷发言按钮布局
         */
        intputOneTwo = rootView.findViewById(R.id.input_one_two);
        // 快捷发言1
        btnClickOne = rootView.findViewById(R.id.input_one);
        btnClickOne.setBackgroundResource(R.drawable.icon_kou1_selector);

        // 快捷发言2
        btnClickTwo = rootView.findViewById(R.id.input_two);
        btnClickTwo.setBackgroundResource(R.drawable.icon_kou2_selector);

        btnEmotion = rootView.findViewById(R.id.btn_emoticon);
        //切换文字键盘的按钮
        btnKeyBorad = rootView.findViewById(R.id.btn_keyboard);

        chkHanHua = rootView.findViewById(R.id.chk_hanhua);
        btnSend = rootView.findViewById(R.id.btn_send);
        editInputContent = rootView.findViewById(R.id.input_box);

        // Returning false keeps the default long-press behavior of the box.
        editInputContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        editInputContent.addTextChangedListener(mTextWatcher);

        // Touching the box always returns to keyboard mode: both force flags are cleared, every
        // panel is hidden and the emoticon button is shown. Returning false lets EditText still
        // handle the touch for focus and cursor placement.
        editInputContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isEmotionForceKeyBoardClose = false;
                isHotWordsForceKeyBoardClose = false;
                btnHotWords.setSelected(isHotWordsForceKeyBoardClose);
                if (emoticonsView != null) {
                    emoticonsView.setVisibility(View.GONE);
                }

                if(hotWordsView != null){
                    if(btnHotWords != null)
                        btnHotWords.setSelected(false);
                    hotWordsView.setVisibility(View.GONE);
                }

                if (btnEmotion != null) {
                    btnEmotion.setVisibility(View.VISIBLE);
                }

                if (btnKeyBorad != null) {
                    btnKeyBorad.setVisibility(View.GONE);
                }

                if (emotionSelectLayout != null) {
                    emotionSelectLayout.setVisibility(View.GONE);
                }

                if (frameEmotionLayout != null) {
                    frameEmotionLayout.setVisibility(View.GONE);
                }

                if (frameHotWordsLayout != null) {
                    frameHotWordsLayout.setVisibility(View.GONE);
                }

                if (imEmotionContainer != null) {
                    imEmotionContainer.setVisibility(View.VISIBLE);
                }

                if (checkActivityValid()) {
                    if (editInputContent != null) {
                        // The IME is shown only if the listener has not already reported it open.
                        if (!keyBoardState) {
                            ImeUtil.showIME(getActivity(), editInputContent);
                        }
                    }
                }
                return false;
            }
        });

        frameEmotionLayout = rootView.findViewById(R.id.emotion_frame);
        frameHotWordsLayout = rootView.findViewById(R.id.hot_words_frame);

        emotionIconLayout = rootView.findViewById(R.id.emoticon_layout);

        rlInputContainer = rootView.findViewById(R.id.rl_input_container);
        emotionSelectLayout = rootView.findViewById(R.id.emotion_layout);
        customEmotionSelectLayout = rootView.findViewById(R.id.rl_emotion_select_layout);
        // An empty click listener makes this area consume clicks so they do not reach views behind
        // it.
        customEmotionSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        chkNormalIcon = rootView.findViewById(R.id.normal_emoticon);

        btnClickOne.setOnClickListener(this);
        btnClickTwo.setOnClickListener(this);
        btnEmotion.setOnClickListener(this);
        btnKeyBorad.setOnClickListener(this);
        imEmotionContainer.setOnClickListener(this);

        // Both the enabled state and the checked state come from the core rather than from the
        // layout.
        chkHanHua.setEnabled(chatEmotionCore.getHanHuaBtnEnable());
        if (chatEmotionCore.getHanHuaChkStateChangeListener() != null) {
            chkHanHua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The core's listener runs before the core state and the label are updated.
                    // The send button reads 喊话 when checked and 发送 otherwise, and keeps its label
                    // while the checkbox is disabled.
                    chatEmotionCore.getHanHuaChkStateChangeListener().onCheckedChanged(buttonView, isChecked);

                    chatEmotionCore.setHanHuaChkState(isChecked);
                    if (btnSend != null && chkHanHua.isEnabled()) {
                        if (isChecked) {
                            btnSend.setText("喊话");
                        } else {
                            btnSend.setText("发送");
                        }
                    }
                }
            });
        }
        chkHanHua.setChecked(chatEmotionCore.getHanHuaChkState());
        btnSend.setOnClickListener(this);

        // Every change first goes through updateChkNormalEmoIconChecked, which may revert an
        // uncheck, before the core's optional listener is told.
        chkNormalIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateChkNormalEmoIconChecked(isChecked);

                if (chatEmotionCore.getNormalEmoIconCheckedChangeListener() != null) {
                    MLog.info(this, "ChatEmotionComponent: init set custom listener for normal icon check box");
                    chatEmotionCore.getNormalEmoIconCheckedChangeListener().onCheckedChanged(buttonView, isChecked);
                }
            }
        });

        // Only real transitions are forwarded; repeated reports of the same state are dropped.
        mListenIntoKeyboardShowOrHideRelativeLayout.setKeyboardStateListener(new KeyboardStateListener() {
            @Override
            public void stateChange(boolean isKeyboardShowing) {
                if (keyBoardState != isKeyboardShowing) {
                    keyBoardState = isKeyboardShowing;
                    changeEmoticonAndKeyboardState(keyBoardState);
                }
            }
        });

        btnHotWords = rootView.findViewById(R.id.btn_hot_words);
        btnHotWords.setBackgroundResource(R.drawable.icon_hot_words_selector);
        // Besides toggling the panel, each click sends a statistic event carrying the current top
        // channel id and top mic id.
        btnHotWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHotWordsBtnClick();
                Property property = new Property();
                property.putString("key1", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid));
                property.putString("key3", String.valueOf(ICoreManager.getChannelLinkCore().getCurrentTopMicId()));

                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51012",
                        "0001",
                        property);

            }
        });
        // The custom emoticon entry and the noble tip fragment are installed only after all views
        // are bound, because both add into layouts found above.
        initCustomEmotionEntrace();
        initNobleIconTipInfo();

        onSetHanHuaChkStateChangeListener(chatEmotionCore.getHanHuaChkStateChangeListener());
        return rootView;
    }

    /**
     * Only a keyboard-hidden transition matters. If neither panel asked for the keyboard to close,
     * the user closed it, and the whole input is dismissed. Otherwise the requested panel is shown
     * through a post, so the switch happens on a later loop turn rather than inside the keyboard
     * callback. Example: tapping the emoticon button sets isEmotionForceKeyBoardClose and hides
     * the IME, and this method then shows the emoticon panel.
     */
    public void changeEmoticonAndKeyboardState(final boolean isKeyboardShowing) {
        if (!isKeyboardShowing) {
            if (!isEmotionForceKeyBoardClose && !isHotWordsForceKeyBoardClose) {
                dismissComponent();
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideImeInfo();
                    }
                });
            }
        }
    }

    /**
     * On a fresh start the public chat fragment is created here. On restore, the child fragment
     * manager brings back the fragment already added under TAG_CHAT. The chat is then placed in
     * its no-input position.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            createFair();
        }

        setFairLocation(false);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * showInput true places the public chat just above the input container, with a -15dp bottom
     * margin over the container's free 15dp top, so it ends where 扣1 and 扣2 begin. False pins it
     * to the parent bottom with 49dp left free below it.
     */
    private void setFairLocation(boolean showInput) {
        if (showInput) {
            if (null != fairView) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.ll_im_emotion_container);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 0, -DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 15));
                fairView.setLayoutParams(layoutParams);
            }
        } else {
            if (null != fairView) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                layoutParams.setMargins(0, 0, 0, DimenConverter.dip2px(BasicConfig.getInstance().getAppContext(), 49));
                fairView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * The basic_live_chat container that holds the public chat fragment; setFairLocation moves it.
     */
    private RelativeLayout fairView;

    /**
     * Only true does anything: it reuses the fragment found by TAG_CHAT or creates one, then adds
     * or shows it. False leaves the fragment as it is. commitAllowingStateLoss lets this run even
     * after the host has saved its state.
     */
    private void showFair(boolean showChatFairSatte) {
        MLog.debug(this, " showChatFairSatte = " + showChatFairSatte);
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }

        Fragment chatConponent = fragmentManager.findFragmentByTag(TAG_CHAT);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (showChatFairSatte) {
            if (chatConponent == null) {
                chatConponent = BasicChatPluginComponent.newInstance(PublicChatBaseModel.ModelType.LIVE.ordinal());
                ((BasicChatPluginComponent) chatConponent).setTemplate(getTemplate());
            }
            if (!chatConponent.isAdded()) {
                transaction.add(R.id.basic_live_chat, chatConponent, TAG_CHAT);
            } else {
                transaction.show(chatConponent);
            }
            transaction.commitAllowingStateLoss();

        }
    }

    /**
     * Builds a new live-model chat fragment bound to this component's template and commits it
     * under TAG_CHAT.
     */
    private void createFair() {
        MLog.debug(this, " createFair ");
        if (fragmentManager == null) {
            fragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment chatConponent = BasicChatPluginComponent.newInstance(PublicChatBaseModel.ModelType.LIVE.ordinal());
        ((BasicChatPluginComponent) chatConponent).setTemplate(getTemplate());
        if (!chatConponent.isAdded()) {
            transaction.add(R.id.basic_live_chat, chatConponent, TAG_CHAT);
        } else {
            transaction.show(chatConponent);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 横竖屏切换时更新软键盘模式、公屏显示和输入框内容
     *
     * @param isLandscape
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {

        MLog.debug(this, "isLandscape = " + isLandscape);

        // Only portrait applies SOFT_INPUT_STATE_HIDDEN with ADJUST_RESIZE;
        // setSoftInputMode(false) changes nothing, so landscape keeps the previous mode.
        if (isLandscape) {
            setSoftInputMode(false);
        } else {
            setSoftInputMode(true);
        }

        misLandscape = isLandscape;

        // In landscape, showFair(false) leaves the chat fragment untouched; in portrait it is
        // added or shown.
        showFair(misLandscape ? false : true);

        // Back in portrait, cached text returns to the box only when the send state is 0 or -1.
        // Any other state, such as 3 after a successful hand-off, clears the box and drops the
        // cache.
        if ((!isLandscape) && (editInputContent != null) && (null != chatEmotionCore)) {
            if (!StringUtils.isEmpty(chatEmotionCore.getTextFromInput()) &&
                    (chatEmotionCore.getMsgSendState() == 0 || chatEmotionCore.getMsgSendState() == -1)) {
                editInputContent.setText(chatEmotionCore.getTextFromInput());
            } else {
                editInputContent.setText("");
                chatEmotionCore.setInputMsgCache(null);
            }
        }
    }

    @Override
    public IFairChatBehavior getComponent() {
        return this;
    }

    /**
     * Portrait screen width in pixels, computed once in onCreate.
     */
    private int screenWidth = 0;
    /**
     * Stream count last seen by onVideoChanged. It starts at 0, so the first in-channel event that
     * reports any streams dismisses the input.
     */
    private int streamSize;

    @Override
    public void onResume() {
        super.onResume();
        MLog.debug(this, "[ouyangyj] init set msg send state = " + chatEmotionCore.getMsgSendState());
        // Uses the same restore rule as onOrientationChanged: cached text returns only in send
        // state 0 or -1.
        if (null != chatEmotionCore && !StringUtils.isEmpty(chatEmotionCore.getTextFromInput())
                && (chatEmotionCore.getMsgSendState() == 0 || chatEmotionCore.getMsgSendState() == -1)
                && editInputContent != null) {
            editInputContent.setText(chatEmotionCore.getTextFromInput());
        }
        MLog.debug(this, "ChatEmotionComponent onResume");
    }

    @Override
    public void showChatFair(boolean showChatFairState) {
        showFair(showChatFairState);
    }

    /**
     * A change in the number of media streams while in a channel closes the input. For example,
     * going from 1 to 2 streams dismisses it, while a repeated event reporting 2 does nothing.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onVideoChanged() {
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel) {
            MLog.info(this, "onVideoChanged streamSize = " + streamSize + " currentStreamSize = " + ICoreManager.getMediaCore().getStreamListSize());
            int currentStreamSize = ICoreManager.getMediaCore().getStreamListSize();
            if (currentStreamSize != streamSize) {
                streamSize = currentStreamSize;
                dismissComponent();
            }
        }
    }

    /**
     * 显示或者隐藏输入框
     *
     * @param value
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onShowChatInputBroadcast(boolean value) {
        // The character value controller gets a chance to show its notice before the input opens
        // or closes.
        if(null != mCharacterValuesTipController) {
            mCharacterValuesTipController.onToastMoralQualityStateNotice();
        }

        showChatInput(value);
    }

    /**
     * Opening resets the emoticon checkbox to normal and focuses the box, raising the IME from a
     * posted runnable. It restores cached text only into an empty box, registers for back presses,
     * resets the panels, moves the chat above the input and broadcasts the switch. Closing undoes
     * the registration, hides every panel and the container, pins the chat back to the bottom and
     * broadcasts false.
     */
    private void showChatInput(boolean value) {
        MLog.info(this, "showChatInput value = " + value);
        if (value) {
            if (null == rootView) {
                MLog.debug(this, "ChatEmotionComponent showChatInput rootView==null");
            }

            //显示聊天布局
            updateChkNormalEmoIconChecked(true);
            if (editInputContent != null) {
                if (mTextWatcher != null) {
                    editInputContent.addTextChangedListener(mTextWatcher);
                }
            }

            // Posted so that focus and the IME request run after the current event finishes. The
            // force flags are cleared there, so the next keyboard-hidden event dismisses the input
            // rather than switching panels.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    isEmotionForceKeyBoardClose = false;
                    isHotWordsForceKeyBoardClose = false;
                    if (editInputContent != null) {
                        editInputContent.setFocusableInTouchMode(true);
                        editInputContent.requestFocus();
                        editInputContent.setFocusable(true);
                        ImeUtil.showIME(getActivity(), editInputContent);
                    }
                }
            });

            // The empty-box check keeps text the user already typed from being overwritten by the
            // cache.
            if (null != chatEmotionCore && !StringUtils.isEmpty(chatEmotionCore.getTextFromInput())
                    && (chatEmotionCore.getMsgSendState() == 0 || chatEmotionCore.getMsgSendState() == -1)
                    && editInputContent != null && editInputContent.getText() != null
                    && StringUtils.equal("", editInputContent.getText().toString())) {
                editInputContent.setText(chatEmotionCore.getTextFromInput());
            }

            inputState = true;
            careBackPress();
            deafaultInput();
            setFairLocation(true);
            notifyChatInputSwitch(true);
        } else {
            // 隐藏
            inputState = false;
            cancleCareBackPress();
            hideInput();
            setFairLocation(false);
            notifyChatInputSwitch(false);
        }
    }

    /**
     * Records the state in the core and broadcasts onChatInputSwitch to IChatEmotionClient
     * listeners on the main thread.
     */
    private void notifyChatInputSwitch(boolean value) {
        if (chatEmotionCore != null) {
            chatEmotionCore.setChatInputState(value);
        }
        ICoreManager.getCore(IHandlerCore.class).notifyClientsInMainThread(IChatEmotionClient.class,
                "onChatInputSwitch", value);
    }

    /**
     * Sets the keyboard-mode layout with the container visible: keyboard button hidden, emoticon
     * button shown, all panels hidden and the hot-words button unselected.
     */
    private void deafaultInput() {
        if (null != imEmotionContainer)
            imEmotionContainer.setVisibility(View.VISIBLE);
        if (null != btnKeyBorad) {
            btnKeyBorad.setVisibility(View.GONE);
        }
        if (null != btnEmotion) {
            btnEmotion.setVisibility(View.VISIBLE);
        }
        if (emoticonsView != null) {
            emoticonsView.setVisibility(View.GONE);
        }
        if(hotWordsView != null){
            if(btnHotWords != null)
                btnHotWords.setSelected(false);
            hotWordsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Applies the same panel reset as deafaultInput, but also hides the container and pins the
     * chat back to the bottom.
     */
    private void hideInput() {
        if (null != btnKeyBorad) {
            btnKeyBorad.setVisibility(View.GONE);
        }
        if (null != btnEmotion) {
            btnEmotion.setVisibility(View.VISIBLE);
        }
        if (emoticonsView != null) {
            emoticonsView.setVisibility(View.GONE);
        }
        if(hotWordsView != null){
            if(btnHotWords != null)
                btnHotWords.setSelected(false);
            hotWordsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }

        if (null != imEmotionContainer)
            imEmotionContainer.setVisibility(View.GONE);
        setFairLocation(false);
    }

    /**
     * Dispatcher token, where 0 means not registered; careBackPress and cancleCareBackPress use it
     * to keep at most one registration.
     */
    private int onEmoticonBackPressedToken;

    /**
     * Registers once per open; a second call while the token is non-zero does nothing.
     */
    private void careBackPress() {
        if (getTemplate() != null && getTemplate().getBackPressedDispatcher() != null) {
            if (onEmoticonBackPressedToken == 0) {
                onEmoticonBackPressedToken = getTemplate().getBackPressedDispatcher().careBackPressed(this);
            }
        }
    }

    /**
     * Cancels the registration and resets the token, so the next open can register again.
     */
    private void cancleCareBackPress() {
        if (getTemplate() != null && getTemplate().getBackPressedDispatcher() != null) {
            if (onEmoticonBackPressedToken != 0) {
                getTemplate().getBackPressedDispatcher().cancel(onEmoticonBackPressedToken);
                onEmoticonBackPressedToken = 0;
            }
        }
    }

    /**
     * 如果需要持久化返回true, 那么不会销毁自己
     *
     * @return
     */
    @Override
    public boolean persist() {
        MLog.debug(this, "persist component");
        return true;
    }

    /**
     * back press的上级处理，可能被下级拦截,返回true就不会执行上层onBackPressed
     *
     * @return
     */
    @Override
    public boolean onBackPressed() {
        MLog.debug(this, "onBackPressed component");
        // Hides the input without hiding the IME or broadcasting onChatEmotionComponentDismiss,
        // unlike dismissComponent. Returning false lets the back press continue to outer handlers.
        inputState = false;
        cancleCareBackPress();
        hideInput();
        notifyChatInputSwitch(false);
        return false;
    }

    /**
     * 监听用户点击聊天发送按钮
     *
     * @param strMessage
     */
    @Override
    public void sendMessageFair(String strMessage) {
        // Sends from the public chat go through the same checks as the send button.
        onPreSendMessege(strMessage);
    }

    /**
     * Places the core's entry view into customEmotionSelectLayout, filling it, then refreshes the
     * custom emoticon fragment. The view is first removed from any previous parent, because
     * Android gives a view only one parent and adding it again would throw. Without a core
     * callback or view, only the fragment refresh runs.
     */
    public void initCustomEmotionEntrace() {
        MLog.debug(this, "[initCustomEmotionEntrace]");
        if (chatEmotionCore != null) {
            IChatEmotionCore.NobleIconEntraceCallBack callBack = chatEmotionCore.getNobleIconEntraceCallBack();
            if (callBack != null) {
                MLog.info(this, "[initCustomEmotionEntrace] callBack = " + callBack);
                View view = callBack.getNobleIconEntraceCallBack();
                if (view != null) {
                    if (null != customEmotionSelectLayout) {
                        if(view.getParent() != null)
                            ((ViewGroup) view.getParent()).removeView(view);
                        customEmotionSelectLayout.removeAllViews();
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT);
                        customEmotionSelectLayout.addView(view, layoutParams);
                    }
                }
            }
        }
        updateNobleIconFragment();
    }

    /**
     * Fired when the core receives a new panel callback; the fragment in emotion_frame is swapped
     * to match.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetNobleIconPanelCallBack() {
        updateNobleIconFragment();
    }

    /**
     * Any existing noble-icon fragment other than the one from the core callback is removed, then
     * the one from the core callback is attached, added or shown. When the core returns the same
     * fragment, it is kept and only attached or shown as needed.
     */
    private void updateNobleIconFragment() {
        FragmentManager fm = getChildFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment;

        fragment = fm.findFragmentByTag(NOBLE_ICON_COMPONENT_TAG);
        Fragment existing = fragment;


        // If the core has no callback, fragment still holds the instance found by tag, so that
        // same instance is kept.
        if (chatEmotionCore.getNobleEmotionFragmentCallBack() != null) {
            fragment = chatEmotionCore.getNobleEmotionFragmentCallBack().getNobleEmotionFragment();
        }
        if (existing != null && existing != fragment) {
            ft.remove(existing);
        }
        try {
            if (fragment != null) {
                MLog.info(this, "[ouyangyj] custom emoicon fragment is not null");
                // Exactly one branch applies: a detached fragment is reattached, a new one is
                // added into emotion_frame under the tag, and a hidden one is shown. A fragment
                // that is already visible is left as it is.
                if (fragment.isDetached()) {
                    ft.attach(fragment);
                } else if (!fragment.isAdded()) {
                    ft.add(R.id.emotion_frame, fragment, NOBLE_ICON_COMPONENT_TAG);
                } else if (fragment.isHidden()) {
                    ft.show(fragment);
                }
            } else {
                MLog.info(this, "[ouyangyj] custom emoicon fragment is null");
            }
        } catch (Throwable throwable) {
            MLog.debug(this, "onChooseCustomEmoIcon error! " + throwable);
        }
        // The transaction is committed even when the block above threw, so a queued removal of the
        // old fragment still applies.
        ft.commitAllowingStateLoss();
    }

    /**
     * Using replace keeps at most one tip fragment in fl_noble_tip when this runs again.
     */
    public void initNobleIconTipInfo() {
        if (chatEmotionCore.getNobleIconTipCallBack() != null) {
            Fragment tipFragment = chatEmotionCore.getNobleIconTipCallBack().getNobleIconTipFragment();
            if (tipFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .replace(R.id.fl_noble_tip, tipFragment, "emotion_frame_noble_icon_tip_fragment").
                        commitAllowingStateLoss();
            }
        }
    }

    /**
     * The quick buttons send the literal texts "1" and "2" with isSendFromBtn false, so typed text
     * stays in the box. The send button sends the box text, sets isSendFromBtn and posts a
     * statistic event.
     */
    @Override
    public void onClick(View v) {
        if (v == btnClickOne) {
            isSendFromBtn = false;
            onPreSendMessege("1");
        } else if (v == btnClickTwo) {
            isSendFromBtn = false;
            onPreSendMessege("2");
        } else if (v == btnEmotion) {
            onEmotionBtnClick();
        } else if (v == btnKeyBorad) {
            onKeyBoardBtnClick();
        } else if (v == btnSend) {
            isSendFromBtn = true;
            String strMessage = editInputContent.getText().toString();
            onPreSendMessege(strMessage);
            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                    CoreFactory.getCore(IAuthCore.class).getUserId(),
                    "51001",
                    "0015");
        }
    }

    /**
     * 处理聊天消息的发送结果
     *
     * @param et
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentChatSendMessageFeedbackTips(TextChatSvcResult et) {
        // Handles a send result. realText is read from the core cache before any branch can clear
        // it. Reason 12 and reason 23 clear the cache and end there, as do reasons 24 and 34 when
        // they carry usable data. Every other case keeps the cache, sets state 0, puts realText
        // back into the box and toasts the message from chatSendMessageFeedbackTips.
        if ((null == et) || !checkActivityValid()) {
            return;
        }
        if (null != chatSendMessageFeedbackTips(et.reason)) {
            // 发送失败
            MLog.info(this, "[ouyangyj] ChatEmotionComponent onCurrentChatSendMessageFeedbackTips send message failed! [reason=" + et.reason + "]");
            if (chatEmotionCore != null) {
                String realText = chatEmotionCore.getTextFromInput();
                // Reason 12 clears the cache and sets state 1, so later restores skip the text and
                // no tip is shown.
                if (et.reason == 12) {
                    chatEmotionCore.setInputMsgCache(null);
                    chatEmotionCore.setMsgSendState(1);
                } else if (et.reason == 23) {
                    if (mCharacterValuesTipController != null) {
                        CommonTipInfo commonTipInfo = new CommonTipInfo();
                        commonTipInfo.isFullScreenWeb = true;
                        commonTipInfo.txt = chatSendMessageFeedbackTips(et.reason);
                        commonTipInfo.url = LinkUriProvider.LINK_CHARACTER_VALUE_URL;
                        commonTipInfo.level = 3;
                        mCharacterValuesTipController.onUpateCharacterValuesTip(commonTipInfo);
                    }
                    chatEmotionCore.setInputMsgCache(null);
                    chatEmotionCore.setMsgSendState(0);
                } else {
                    // Reason 24 toasts the text stored under props key 4. If the key is missing or
                    // empty, handling falls through to the generic path below.
                    if (et.reason == 24) {

                        String leftTime = null;
                        if (null != et.props && null != et.props.get(4)) {
                            leftTime = new String(et.props.get(4));
                        }
                        if (null != leftTime && !leftTime.isEmpty()) {
                            toast(leftTime);
                            chatEmotionCore.setInputMsgCache(null);
                            chatEmotionCore.setMsgSendState(0);
                            return;
                        }
                    } else if (et.reason == 34) {
                        try {
                            String response = null;
                            if (null != et.props) {
                                response = new String(et.props.get(4));
                            }
                            if (!StringUtils.isEmpty(response)) {
                                JSONObject json = new JSONObject(response);
                                String disableSeconds = json.optString("disableSeconds");
                                String resCode = json.optString("resCode");
                                String msg = chatResCodeTips(resCode, disableSeconds);
                                if (!StringUtils.isEmpty(msg)) {
                                    if ("0".equals(resCode) && mCharacterValuesTipController != null) {

                                        CommonTipInfo commonTipInfo = new CommonTipInfo();
                                        commonTipInfo.isFullScreenWeb = true;
                                        commonTipInfo.txt = msg;
                                        commonTipInfo.url = LinkUriProvider.LINK_CHARACTER_VALUE_URL;
                                        commonTipInfo.level = 3;
                                        mCharacterValuesTipController.onUpateCharacterValuesTip(commonTipInfo);

                                    } else {
                                        toast(msg);
                                    }
                                    chatEmotionCore.setInputMsgCache(null);
                                    chatEmotionCore.setMsgSendState(0);
                                    return;
                                }
                            }

                        } catch (Exception e) {
                        }
                    }
                    //其他失败情况：不清空缓存，恢复输入框内容，只是给本地提示

                    String info = chatSendMessageFeedbackTips(et.reason);
                    // A generic failure keeps the cache, so onResume and showChatInput can still
                    // restore the text.
                    chatEmotionCore.setMsgSendState(0);

                    if (!StringUtils.isNullOrEmpty(realText) && editInputContent != null) {
                        editInputContent.setText(realText);
                    }
                    toast(info);
                }
            }
        }
    }

    /**
     * 品格值相关的码表
     */
    private String chatResCodeTips(String key, String time) {
        // Maps resCode to a tip: "0" gives the character value text, "1" the two-value text with
        // the time, "2" and "3" share one text, and "4" has its own. Any other code returns null.
        String codeString = null;
        switch (key) {
            case "0":
                codeString = getString(R.string.str_chat_character_value);
                break;
            case "1":
                try {
                    // time is in seconds and is multiplied by 1000 as a long before formatting, so
                    // "90" gives 90000 ms. A non-numeric time throws, including the empty string
                    // that optString returns for a missing key, and the tip is then built with an
                    // empty time.
                    codeString = getString(R.string.str_chat_character_two_value,
                            DateUtils.formatTime(Long.valueOf(Integer.valueOf(time) * 1000l)));
                } catch (Exception e) {
                    codeString = getString(R.string.str_chat_character_two_value, "");
                }
                break;
            case "2":
            case "3":
                codeString = getString(R.string.str_chat_character_three_value);
                break;
            case "4":
                codeString = getString(R.string.str_chat_character_four_value);
                break;
        }
        return codeString;
    }

    /**
     * 根据返回码得到错误提示
     *
     * @param reason
     * @return
     */
    private String chatSendMessageFeedbackTips(int reason) {
        // Never returns null: unmapped reasons use str_chat_failed_common, and an empty resource
        // string falls back to the same text.
        String msg = null;
        switch (reason) {
            case 2:
                msg = getString(R.string.str_chat_tid_not_found_tip);
                break;
            case 3:
                msg = getString(R.string.str_chat_sid_not_found_tip);
                break;
            case 5:
                msg = getString(R.string.str_chat_chan_disable_text_tip);
                break;
            case 6:
                msg = getString(R.string.str_chat_usr_disable_text_tip);
                break;
            case 7:
                msg = getString(R.string.str_chat_visitor_disalbe_text_tip);
                break;
            case 8:
                // Remaining guest wait in seconds; guestWaitingTime counts minutes and
                // enterChannelTime counts seconds. Example: a 5-minute wait entered 100 s ago
                // gives 300 - 100 = 200 s.
                long leftTime = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().guestWaitingTime * 60 -
                        (TimeUtils.MILLIS.toSeconds(System.currentTimeMillis()) -
                                ICoreManager.getChannelLinkCore().getCurrentChannelInfo().enterChannelTime);
                // An unknown entry time (0) or a wait already served gives the no-time text; under
                // 60 s, the seconds are shown.
                if ((ICoreManager.getChannelLinkCore().getCurrentChannelInfo().enterChannelTime == 0) || (leftTime <= 0)) {
                    msg = getString(R.string.str_chat_access_time_limit_notime_tip);
                } else if (leftTime < 60) {
                    msg = getString(R.string.str_chat_access_time_limit_second_tip, leftTime);
                } else {
                    // Minutes are rounded up: 200 s gives 3 + 1 = 4 minutes, while 120 s gives
                    // exactly 2.
                    long leftMinuteTime = (leftTime / 60) + (leftTime % 60 > 0 ? 1 : 0);
                    msg = getString(R.string.str_chat_access_time_limit_tip, leftMinuteTime);
                }
                break;
            case 9:
                msg = getString(R.string.str_chat_interval_time_limit_tip);
                break;
            case 11:
                msg = getString(R.string.str_chat_text_counter_limited_tip);
                break;
            case 13:
            case 14:
            case 15:
            case 16:
                msg = getString(R.string.str_caht_timeout_tip_common);
                break;
            case 19:
                msg = getString(R.string.str_chat_text_max_long_limited_tip);
                break;
            case 20:
                // Inserts the channel's guest max length into the text.
                msg = getString(R.string.str_chat_text_length_limited_tip, ICoreManager.getChannelLinkCore().getCurrentChannelInfo().guestMaxLength);
                break;
            case 21:
                msg = getString(R.string.str_chat_chan_forbid_ticket_url);
                break;
            case 23:
                msg = getString(R.string.str_chat_character_value);
                break;
            case 25:
                msg = getString(R.string.str_police_limited);
                break;
            case 26:
                msg = getString(R.string.str_vip_expression_too_much_limit);
                break;
            case 27:
                msg = getString(R.string.str_ticket_too_much);
                break;
            case 28:
                msg = getString(R.string.str_specific_ticket_too_much);
                break;
            case 29:
                msg = getString(R.string.str_chat_chan_forbid_ticket);
                break;
            case 30:
                msg = getString(R.string.str_chat_chan_forbid_url);
                break;
            case 31:
                msg = getString(R.string.str_chat_normal_text_interval_limited_tip);
                break;
            case 32:
                msg = getString(R.string.str_chat_manager_text_interval_limited_tip);
                break;
            default:
                msg = getString(R.string.str_chat_failed_common);
                break;
        }
        if (TextUtils.isEmpty(msg))
            msg = getString(R.string.str_chat_failed_common);
        return msg;
    }

    /**
     * Only echoes of this user's own messages matter. When one is exactly "1" or "2", the texts
     * the quick buttons send, a statistic event is recorded.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMessage(SessOnText etSessOnText) {
        if (!checkActivityValid()) {
            MLog.info(this, "[ouyangyj] ChatEmotionComponent updateCurrentChannelMessage !checkActivityValid");
            return;
        }

        if (null == etSessOnText || etSessOnText.text == null) {
            return;
        }

        if (!ICoreManager.getAuthCore().isLogined() ||
                etSessOnText.uid != ICoreManager.getAuthCore().getUserId()) {
            return;
        }
        MLog.info(this, "[ouyangyj] ChatEmotionComponent updateCurrentChannelMessage received self msg");

        try {
            if (etSessOnText.text.equals("1") || etSessOnText.text.equals("2")) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic_Channel(
                        CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "51001",
                        "0016");
            }
        } catch (Throwable throwable) {
            MLog.info(this, "[ouyangyj] cache chatMsgInfo failed ! " + throwable);
        }

    }

    /**
     * Applies only when the event names the current channel (both ids non-zero) and this user. It
     * toasts and posts a notice line to the public chat.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onDisableText(final long topSid, final long subSid, final long uid, final boolean disable) {
        final long tSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        final long sSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        final long mUid = ICoreManager.getAuthCore().getUserId();

        if (0L == tSid || 0 == sSid || tSid != topSid || sSid != subSid || uid != mUid) {
            return;
        }
        if (disable) {
            toast(getString(R.string.str_tip_channel_disable_toast_text));
            chatEmotionCore.sendNoticeToFair("通知：" + getString(R.string.str_tip_channel_disable_text));
        } else {
            toast(getString(R.string.str_tip_channel_able_toast_text));
            chatEmotionCore.sendNoticeToFair("通知：" + getString(R.string.str_tip_channel_able_text));
        }
    }

    /**
     * Channel-wide version of onDisableText: the same channel check applies, but any uid matches.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onDisableAllText(final long topSid, final long subSid, final long uid, final boolean disable) {
        final long tSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        final long sSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;

        if (0L == tSid || 0 == sSid || tSid != topSid || sSid != subSid) {
            return;
        }

        if (disable) {
            toast(getString(R.string.str_tip_channel_disable_all_text));
            chatEmotionCore.sendNoticeToFair("通知：" + getString(R.string.str_tip_channel_disable_all_text));
        } else {
            toast(getString(R.string.str_tip_channel_able_all_text));
            chatEmotionCore.sendNoticeToFair("通知：" + getString(R.string.str_tip_channel_able_all_text));
        }
    }

    /**
     * Posts a public chat notice when another user in the current channel is muted; unmute events
     * post nothing. If the nickname is not cached, the event is queued by uid and a user info
     * request is made, and onRequestDetailUserInfo finishes the notice.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onForbiddenUserText(final long mTopSid, final long mSubSid, final long mUid,
                                    final boolean mDisable, final int mType, final long admin) {
        MLog.info(this, "[onForbiddenUserText]  mTopSid=" + mTopSid + ", mSubSid=" + mSubSid + ", mUid=" + mUid +
                ", mDisable=" + mDisable + ", mType=" + mType + ", admin=" + admin);

        //if is self to return
        if (ICoreManager.getAuthCore().isLogined() && mUid == ICoreManager.getAuthCore().getUserId()) {
            return;
        }

        long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().topSid;
        long sSid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
        // Rejects a zero channel id or uid, any other channel, and every mType other than 1 (0 !=
        // mType - 1).
        if (0L == sid || 0 == sSid || sid != mTopSid || sSid != mSubSid || 0 != mType - 1 || 0L == mUid) {
            return;
        }

        if (mDisable) {
            UserInfo userInfo = ICoreManager.getUserCore().getCacheUserInfoByUid(mUid);
            if (null != userInfo) {
                String userName = userInfo.nickName;
                ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员禁言");
            } else {
                // After leaveCurrentChannel or onDestroy the map is null, so nothing is queued.
                if (null != mForbiddenTextUserCacheMap) {
                    ForbbiddenTextInfo forbbiddenTextInfo = new ForbbiddenTextInfo(mTopSid, mSubSid, mUid, mDisable, mType);
                    mForbiddenTextUserCacheMap.put(mUid, forbbiddenTextInfo);
                    ICoreManager.getUserCore().requestDetailUserInfo(mUid, false);
                }
            }
        }
    }

    /**
     * Completes a queued mute notice when the requested user's info arrives; replies for users
     * with no queued entry are ignored. The entry is removed whether or not the notice is posted.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo userInfo, boolean isLoginUserInfo, CoreError coreError) {
        if (coreError != null || userInfo == null) return;
        if (userId <= 0 || mForbiddenTextUserCacheMap == null || mForbiddenTextUserCacheMap.size() <= 0)
            return;
        ForbbiddenTextInfo forbbiddenTextInfo = mForbiddenTextUserCacheMap.get(userId);
        if (null != forbbiddenTextInfo) {
            if (null != userInfo) {
                long sid = ICoreManager.getChannelLinkCore().getCurrentChannelInfo().subSid;
                // The cached subchannel id is compared with the current subchannel id, so the
                // notice is posted only for the channel the user is still in.
                if (0 != sid && forbbiddenTextInfo.mSubSid == sid) {
                    String userName = userInfo.nickName;
                    ICoreManager.getCore(IChatEmotionCore.class).sendNoticeToFair("通知：" + userName + " 被管理员禁言");
                }
            }
            mForbiddenTextUserCacheMap.remove(userId);
        }
    }

    /**
     * Drops queued notices by setting the map to null, so the null checks in onForbiddenUserText
     * and onRequestDetailUserInfo skip it. It also clears a pending external checkbox change.
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(ChannelInfo channel) {
        if (mForbiddenTextUserCacheMap != null) {
            mForbiddenTextUserCacheMap.clear();
            mForbiddenTextUserCacheMap = null;
        }
        isCustomChangeState = false;
    }

    /**
     * Only true, with a valid activity, applies a mode: the keyboard starts hidden and the window
     * resizes for the IME.
     */
    private void setSoftInputMode(boolean is) {
        if (checkActivityValid() && is) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

    }

    /**
     * Checks run in order: whole-channel mute, guest mute for guests, then personal mute. Each
     * blocked case still shows the message locally through sendMessageShow and toasts the reason.
     * Otherwise a two-second gap since the core's last send time is required.
     */
    public void onPreSendMessege(String msg) {
        if (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().disableAllText) {
            MLog.info(this, "[sendMessage] channel is disableAllText");
            sendMessageShow(msg);
            toast(getString(R.string.str_chat_chan_disable_text_tip));
        } else if (linkChannelCore.getCurrentChannelLoginUserPowerInfo().isChannelGuest(linkChannelCore.getCurrentChannelInfo().topSid, linkChannelCore.getCurrentChannelInfo().subSid) &&
                (ICoreManager.getChannelLinkCore().getCurrentChannelInfo().disableVisitorText)) {
            MLog.info(this, "[sendMessage] channel is disableVisitorText");
            sendMessageShow(msg);
            toast(getString(R.string.str_chat_visitor_disalbe_text_tip));
        } else if (linkChannelCore.getCurrentChannelLoginUserPowerInfo().disableText) {/** 禁言*/
            MLog.info(this, "[sendMessage] user is disableText");
            sendMessageShow(msg);
            toast(R.string.str_chat_usr_disable_text_tip);
        } else {
            long currentTime = System.currentTimeMillis();
            // Uses integer seconds: 1999 ms since the last send gives 1 and is rejected, while
            // 2000 ms gives 2 and passes.
            if ((currentTime - chatEmotionCore.getLastSendTime()) / 1000L < 2L) {
                MLog.info(this, "[sendMessage] send chat msg too fast");
                toast(R.string.str_chat_text_counter_limited_tip);
            } else {
                sendMessage(msg);
            }
        }
    }

    /**
     * 显示自己发送的消息
     */
    private void sendMessageShow(String msg) {
        // Hands the text to the core as this user's own message; blocked sends call this too.
        if (null != chatEmotionCore)
            chatEmotionCore.sendOwnMessage(msg);
    }

    /**
     * Runs only when a network is available, and empty text does nothing. The sensitive-word and
     * URL/ticket checks can stop the send, each showing the text locally. Otherwise it builds a
     * ChatMsgInfo, lets the core check it, and sends only if the result keeps shouldSend,
     * non-empty text and a positive length. Throwables are logged, not rethrown.
     */
    public void sendMessage(String message) {
        try {
            if (isNetworkAvailable()) {
                if (!StringUtils.isNullOrEmpty(message)) {
                    if (isContainSensitiveWords(message)) // 凡是包含敏感字,直接返回
                        return;
                    if (!isForbidUrlAndTicket(message)) {
                        IChatEmotionCore.ChatMsgInfo chatMsgInfo = new IChatEmotionCore.ChatMsgInfo();
                        chatMsgInfo.originMsg = message;
                        chatMsgInfo.msgToSend = message;

                        int msgLength = 0;
                        // For channel or group ticket messages, channel tickets are replaced with
                        // "1" before counting, so each such ticket counts as one character in the
                        // emoticon-aware length.
                        if(ChannelTicketFilter.isChannelTicketMessage(message) || YGroupTicketFilter.isYGroupTicketMessage(message)) {
                            String withTicketMsg = ChannelTicketFilter.replaceChannelTicketWithGivenStr(message, "1");
                            msgLength = EmoticonFilter.parseSpannableLength(withTicketMsg);
                        } else {
                            msgLength = EmoticonFilter.parseSpannableLength(message);
                        }

                        chatMsgInfo.msgLength = msgLength;
                        chatMsgInfo.shouldSend = true;
                        MLog.info(this, "[ouyangyj] ChatEmotionComponent: send message out for check");
                        chatEmotionCore.setSendCurrentTime(System.currentTimeMillis());
                        // The info returned by the core replaces the local one; it is checked for
                        // null, text, length and shouldSend before anything is sent.
                        chatMsgInfo = chatEmotionCore.checkChatMsg(chatMsgInfo);
                        if (null != chatMsgInfo && !StringUtils.isNullOrEmpty(chatMsgInfo.msgToSend)
                                && chatMsgInfo.msgLength > 0 && chatMsgInfo.shouldSend) {
                            /**显示消息*/
                            sendMessageShow(chatMsgInfo.msgToSend);
                            chatEmotionCore.sendMessage(chatMsgInfo);
                            // When the template id is "3", the original text also goes out as a
                            // mobile live message.
                            if ("3".equals(ICoreManager.getChannelLinkCore().getTemplateId())
                                    && !StringUtils.isNullOrEmpty(chatMsgInfo.originMsg)) {
                                sendMobilelLiveVideoMsg(chatMsgInfo.originMsg);
                            }
                            // Caching originMsg lets onCurrentChatSendMessageFeedbackTips restore
                            // it into the box after a failed send.
                            chatEmotionCore.setInputMsgCache(chatMsgInfo.originMsg);
                            MLog.info(this, "[ouyangyj] ChatEmotionComponent: component send to sdk by self");
                            if (editInputContent != null && isSendFromBtn) {
                                editInputContent.setText(null);
                                isSendFromBtn =false;
                            }
                            // State 3 is neither 0 nor -1, so onResume and showChatInput do not
                            // restore the cached text after a successful hand-off.
                            chatEmotionCore.setMsgSendState(3);
                        } else {
                            // When the core held the message back, the box is cleared for button
                            // sends unless the core set shouldKeepMsg.
                            MLog.info(this, "[ouyangyj] ChatEmotionComponent: msg send by other holder");
                            if (editInputContent != null && chatMsgInfo != null && !chatMsgInfo.shouldKeepMsg && isSendFromBtn) {
                                editInputContent.setText(null);
                                isSendFromBtn = false;
                            }
                        }
                    }
                }
            } else {
                toast(getString(R.string.str_net_error_common));
            }
        } catch (Throwable throwable) {
            MLog.error(this, "[sendMessage] error! throwable=" + throwable);
        }
    }

    /**
     * Builds the mobile live XML message with an avatar URL and sends it to the anchor. Avatar
     * priority: iconIndex > 0 uses the indexed URL format resource (or the 100x100 URL when there
     * is no app context), then the 100, 144 and 640 pixel URLs. With none of these the URL stays
     * empty. A missing cached login user triggers a detail request, and the cache is read again
     * right after it.
     */
    public void sendMobilelLiveVideoMsg(String chatContent) {
        String headUrl = "";
        UserInfo userInfo = ICoreManager.getUserCore().getCacheLoginUserInfo();
        if (userInfo == null) {
            ICoreManager.getUserCore().requestDetailUserInfo(ICoreManager.getAuthCore().getUserId(), false);
            userInfo = ICoreManager.getUserCore().getCacheLoginUserInfo();
        }

        if (userInfo != null) {

            if(userInfo.iconIndex > 0) {
                if(BasicConfig.getInstance().getAppContext() != null) {
                    headUrl = BasicConfig.getInstance().getAppContext().getString(R.string.str_friend_head_index_url_format, userInfo.iconIndex);
                } else {
                    headUrl = userInfo.iconUrl_100_100;
                }
            } else if (!StringUtils.isNullOrEmpty(userInfo.iconUrl_100_100)) {
                headUrl = userInfo.iconUrl_100_100;
            } else if (!StringUtils.isNullOrEmpty(userInfo.iconUrl_144_144)) {
                headUrl = userInfo.iconUrl_144_144;
            } else if (!StringUtils.isNullOrEmpty(userInfo.iconUrl_640_640)) {
                headUrl = userInfo.iconUrl_640_640;
            }
        } else {
            ICoreManager.getUserCore().requestDetailUserInfo(ICoreManager.getAuthCore().getUserId(), false);
        }


        String msg;
        if (StringUtils.isNullOrEmpty(headUrl)) {
            msg = XmlFilter.creatXmlMobileLiveChannelMessage(chatContent,"");
        }else{
            msg = XmlFilter.creatXmlMobileLiveChannelMessage(chatContent,headUrl);
        }

        // The anchor uid comes from the mobile live info; a value of 0 or less falls back to the
        // current top mic id.
        long anchorUid = ICoreManager.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo().anchorUid;
        if (anchorUid <= 0) {
            anchorUid = ICoreManager.getChannelLinkCore().getCurrentTopMicId();
        }
        MLog.debug(this, "[sendMobilelLiveVideoMsg] ent taplate mobilelive video message send to private server, msg=" + msg);
        ICoreManager.getCore(IMobileLiveCore.class).sendMobileLiveFansSendMessage(anchorUid, msg);
    }

    /**
     * 用于判断能否在房间内发送房间的票!
     *
     * @return
     */
    private boolean isForbidUrlAndTicket(String message) {
        // 设置了URL,ChannelTicket,YGroupTicket,CommonTicket都会被过滤
        if (!TextUtils.isEmpty(message) &&
                (MsgValidator.matchUrl(message) || ChannelTicketFilter.isChannelTicketMessage(message)
                        || YGroupTicketFilter.isYGroupTicketMessage(message)
                        || YCommonTicketFilter.isCommonTicketMessage(message))) {
            // The outcome depends on the channel settings. Guest and member URL bans together
            // block guests and members, and a guest-only ban blocks guests. Every other case
            // returns false, and the message continues. Blocked text is still shown locally and
            // toasted.
            if (linkChannelCore.getCurrentChannelInfo().forbidGuestSendUrl && linkChannelCore.getCurrentChannelInfo().forbidMemberSendUrl) {
                // 当游客和普通用户都禁止发送，游客普通用户都发不了
                if (this.isChannelGuest() || this.isChannelMember()) {
                    MLog.info(this, "sendMessage  guest and member -> forbidGuestSendUrl");
                    sendMessageShow(message);
                    toast(getString(R.string.str_channel_forbid_member_send_url));
                    return true;
                }
            } else if (linkChannelCore.getCurrentChannelInfo().forbidGuestSendUrl && !linkChannelCore.getCurrentChannelInfo().forbidMemberSendUrl) {
                if (this.isChannelGuest()) { // 只是游客没法发
                    MLog.info(this, "sendMessage  guest -> forbidGuestSendUrl");
                    sendMessageShow(message);
                    toast(getString(R.string.str_channel_forbid_guest_send_url));
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isChannelGuest() {
        return linkChannelCore.getCurrentChannelLoginUserPowerInfo().
                isChannelGuest(linkChannelCore.getCurrentChannelInfo().topSid, linkChannelCore.getCurrentChannelInfo().subSid);
    }

    private boolean isChannelMember() {
        return linkChannelCore.getCurrentChannelLoginUserPowerInfo().
                isChannelMember(linkChannelCore.getCurrentChannelInfo().topSid, linkChannelCore.getCurrentChannelInfo().subSid);
    }

    /**
     * Returns true to stop the send. High-sensitive text is shown locally and the box is cleared,
     * without a toast. In a channel where isChannelPOLICE holds, every message is stopped with a
     * toast, whatever its words. An exception in the check is logged and the message is allowed.
     */
    private boolean isContainSensitiveWords(String message) {
        try {
            boolean isCensorForAll = ICoreManager.getCore(ISensitiveWordsCore.class).containHighSensitiveWord(message);
            if (isCensorForAll) { //强系统敏感词库
                MLog.info("containHighSensitiveWord", message);
                sendMessageShow(message);

                if (editInputContent != null) {
                    editInputContent.setText(null);
                }

                return true;
            } else if (linkChannelCore.isChannelPOLICE()) {
                MLog.info("containHighSensitiveWord", message);
                sendMessageShow(message);
                if (checkActivityValid())
                    toast(R.string.str_forbid_send_with_userInfo_channelPolice);
                return true;
            }
        } catch (Throwable e) {
            MLog.error(this, "[isContainSensitiveWords] check isContainSensitiveWords error!");
        }
        return false;
    }

    @Override
    protected Handler getHandler() {
        return mHandler;
    }

    /**
     * In portrait, the box text is cached in the core before the box is cleared, so onResume can
     * put it back; in landscape nothing is cached. The input is then dismissed. Clearing the box
     * runs mTextWatcher, which resets the send state to -1.
     */
    @Override
    public void onPause() {
        if (isPortrait()) {
            if (null != editInputContent && (chatEmotionCore != null)
                    && editInputContent.getText() != null && !StringUtils.isNullOrEmpty(editInputContent.getText().toString())) {
                chatEmotionCore.setInputMsgCache(editInputContent.getText().toString());
            }
        }

        if (editInputContent != null) {
            if (!StringUtils.isEmpty(editInputContent.getText().toString())) {
                editInputContent.setText("");
            }
            dismissComponent();
        }

        MLog.info(this, "[ouyangyj] onPause send msg state = " + chatEmotionCore.getMsgSendState());
        super.onPause();
    }

    /**
     * Tears down in this order: hot-words view, tip controller, a dismiss broadcast, pending
     * posts, then the core input state (IME height 0, send cache cleared, state -1, initData), the
     * back-press registration and finally the field references. The forbidden-user map is set to
     * null as in leaveCurrentChannel.
     */
    @Override
    public void onDestroy() {
        MLog.info(this, "onDestroy ## onChatEmotionComponentDismiss");
        if(hotWordsView != null){
            hotWordsView.destoryView();
        }
        if (mCharacterValuesTipController != null) {
            mCharacterValuesTipController.dismiss();
            mCharacterValuesTipController = null;
        }
        ICoreManager.notifyClients(IChatEmotionClient.class, "onChatEmotionComponentDismiss");
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (null != chatEmotionCore) {
            chatEmotionCore.setIMEHeight(0);
            chatEmotionCore.clearSengMsgInfoCacheList();
            chatEmotionCore.setInputMsgCache(null);
            chatEmotionCore.setMsgSendState(-1);
            chatEmotionCore.initData();
        }

        cancleCareBackPress();
        super.onDestroy();
        misLandscape = false;
        fragmentManager = null;
        if (chkNormalIcon != null) {
            chkNormalIcon.setOnCheckedChangeListener(null);
        }
        mContext = null;
        if (mForbiddenTextUserCacheMap != null) {
            mForbiddenTextUserCacheMap.clear();
            mForbiddenTextUserCacheMap = null;
        }
    }

    /**
     * 当前聊天组件的销毁行为：收起键盘和输入框，并通知外部
     */
    public void dismissComponent() {
        MLog.infoWithoutLineNumber(this, "dismissComponent send broadcast onChatEmotionComponentDismiss, msg send state = " +
                chatEmotionCore.getMsgSendState() + " | cache input msg = " + chatEmotionCore.getTextFromInput());
        // Unlike onBackPressed, this also hides the IME and broadcasts
        // onChatEmotionComponentDismiss after closing the input.
        ImeUtil.hideIME(getActivity(), editInputContent);
        showChatInput(false);
        ICoreManager.notifyClients(IChatEmotionClient.class, "onChatEmotionComponentDismiss");
    }

    /**
     * Only the enabled state changes; the checked state and the send button label stay as they
     * are.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetHanHuaBtnEnable(boolean enable) {
        if (chkHanHua != null) {
            chkHanHua.setEnabled(enable);
        }
    }

    /**
     * Installs the HanHua listener used from now on. The core's listener is looked up at each
     * change, so it can be null or be replaced later. The core state and the 喊话/发送 label update
     * even when it is null.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetHanHuaChkStateChangeListener(final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener) {
        if (chkHanHua != null) {
            chkHanHua.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (chatEmotionCore.getHanHuaChkStateChangeListener() != null) {
                        chatEmotionCore.getHanHuaChkStateChangeListener().onCheckedChanged(buttonView, isChecked);
                    }

                    chatEmotionCore.setHanHuaChkState(isChecked);
                    if (btnSend != null && chkHanHua.isEnabled()) {
                        if (isChecked) {
                            btnSend.setText("喊话");
                        } else {
                            btnSend.setText("发送");
                        }
                    }
                }
            });
        }
    }

    /**
     * A null listener leaves the current one in place. Otherwise the new wrapper still routes
     * through updateChkNormalEmoIconChecked before calling the given listener.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetNormalEmoIconCheckedChangeListener(final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener) {
        MLog.info(this, "ChatEmotionComponent: onSetNormalEmoIconCheckedChangeListener");
        if (mOnCheckedChangeListener != null) {
            if (chkNormalIcon != null) {
                chkNormalIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        updateChkNormalEmoIconChecked(isChecked);
                        mOnCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    }
                });
            }
        }
    }

    /**
     * Only an external change marked by isCustomChangeState can switch to the custom emoticon
     * panel. Otherwise an uncheck is reverted by setChecked(true), which fires the listener again
     * with true and shows the normal panel, so the normal grid stays selected. The flag is cleared
     * after every call.
     */
    private void updateChkNormalEmoIconChecked(boolean isChecked) {
        MLog.info(this, "ChatEmotionComponent: updateChkNormalEmoIconChecked");
        if (isCustomChangeState) {
            if (isChecked) {
                isNormalEmotionIconChecked = isChecked;
                MLog.info(this, "choose normal icon");
                onChooseNormalEmoIcon();
            } else {
                isNormalEmotionIconChecked = isChecked;
                onChooseCustomEmoIcon();
            }
        } else {
            // 非外部设置时始终保持普通表情选中
            if (isChecked) {
                onChooseNormalEmoIcon();
            } else {
                chkNormalIcon.setChecked(true);
            }
            isNormalEmotionIconChecked = true;
        }
        isCustomChangeState = false;
    }

    /**
     * Shows the built-in emoticon grid, hides both frames and refocuses the box.
     */
    public void onChooseNormalEmoIcon() {
        if (emoticonsView != null && emoticonsView.getVisibility() != View.VISIBLE) {
            emoticonsView.setVisibility(View.VISIBLE);
        }

        if (frameEmotionLayout != null && frameEmotionLayout.getVisibility() != View.GONE) {
            frameEmotionLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Hides the grid, shows emotion_frame and refreshes its fragment from the core.
     */
    public void onChooseCustomEmoIcon() {
        if (emoticonsView != null && emoticonsView.getVisibility() != View.GONE) {
            emoticonsView.setVisibility(View.GONE);
        }

        if (frameEmotionLayout != null) {
            frameEmotionLayout.setVisibility(View.VISIBLE);
            updateNobleIconFragment();
        }

        if (frameHotWordsLayout != null && frameHotWordsLayout.getVisibility() != View.GONE) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Marks the next checkbox change as external. CompoundButton notifies only on an actual
     * change, so when isChecked equals the current state, the flag stays set until the next
     * change.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetNormalEmotionIconChecked(boolean isChecked) {
        MLog.info(this, "onSetNormalEmotionIconChecked " + isChecked);
        isCustomChangeState = true;
        if (chkNormalIcon != null) {
            chkNormalIcon.setChecked(isChecked);
        }
    }

    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetNobleIconEntranceCallBack() {
        MLog.info(this, "[onSetNobleIconEntranceCallBack]");
        initCustomEmotionEntrace();
    }

    /**
     * Refreshes emotion_frame from the core's fragment callback.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void setEmotionShownLayoutFragment(Fragment fragment) {
        updateNobleIconFragment();
    }

    /**
     * Appends at the end and moves the cursor there; setText runs mTextWatcher, which applies rich
     * text again to the whole box. Null or empty text is ignored.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onAppendTextToInput(String msg) {
        MLog.info(this, "ChatEmotionComponent: 业务方添加内容");
        if (editInputContent != null && !StringUtils.isEmpty(msg)) {
            String textInput = editInputContent.getText().toString() + msg;
            editInputContent.setText(textInput);
            editInputContent.setSelection(editInputContent.length());
        }
    }

    /**
     * Applies only in portrait with a valid activity; in landscape the text is dropped.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onSetTextToInput(String text) {
        if (!checkActivityValid()) {
            return;
        }

        int screenOrientation = getResources().getConfiguration().orientation;
        Configuration config = getResources().getConfiguration();
        if (screenOrientation != Configuration.ORIENTATION_PORTRAIT) {
            return;
        }

        if (editInputContent != null)
            editInputContent.setText(text);

    }

    /**
     * Builds a notice for the channel in powerInfo and appends it to the channel messages. The
     * last seven characters hold the link: the first four of them (手机绑定) are underlined, colored
     * and open the phone binding screen. The final three and the text before the link use the body
     * color.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onRealNameCertificate(ChannelLoginUserPowerInfo powerInfo) {
        NoticeMessage noticeMessage = new NoticeMessage();
        noticeMessage.channel_message_type = ChannelMessage.ChannelMsgType.NOTICE_MESSAGE_TYPE;
        noticeMessage.uid = 0;
        noticeMessage.sid = powerInfo.topSid;
        noticeMessage.text = "YY安全提示：管理员用户需要绑定手机号，请访问YY安全中心进行手机绑定操作！";

        final int textLength = noticeMessage.text.length();
        SpannableStringBuilder span = new SpannableStringBuilder(noticeMessage.text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), 0, textLength - 7,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new UnderlineSpan(), textLength - 7, textLength - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toBindPhoneNumberActivity(getActivity(), false);
            }
        }, textLength - 7, textLength - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#7bf0d6")), textLength - 7, textLength - 3,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(Color.parseColor("#bae05d")), textLength - 3, textLength,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        noticeMessage.spannable = span;
        ICoreManager.getChannelLinkCore().appendChannelMsg(noticeMessage);
    }

    /**
     * Simulates one DEL key press on the box, so it deletes as the keyboard would: the character
     * before the cursor, or the selection.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onDeleteInputMsg() {
        if (editInputContent != null) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            editInputContent.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
        }

    }

    /**
     * Shown only in portrait, with a valid activity, and when the core allows a moral quality
     * toast at this time.
     */
    @CoreEvent(coreClientClass = IChatEmotionClient.class)
    public void onTypeCViolationNotice(String noticeInfo) {
        MLog.debug(this, "[onMoralQualityNotice] noticeInfo=" + noticeInfo);
        if (checkActivityValid()) {
            int defaultScreenOrientation = getResources().getConfiguration().orientation;
            Configuration defaultConfig = getResources().getConfiguration();
            if (defaultScreenOrientation == Configuration.ORIENTATION_PORTRAIT && mCharacterValuesTipController != null) {
                if (ICoreManager.getCore(IChatEmotionCore.class).shouldShowMoralQualityToastTime())
                    mCharacterValuesTipController.onTypeCViolationNotice(noticeInfo);
            }
        }
    }

    /**
     * Toggles the hot-words panel. Opening (button not selected) clears the emoticon flag and
     * hides the IME; the panel appears at once if the keyboard is already hidden, otherwise when
     * the keyboard-hidden event arrives. Closing returns to what the button row shows: the
     * emoticon panel if the keyboard button is visible, otherwise the keyboard.
     */
    public void onHotWordsBtnClick() {
        if (checkActivityValid()) {
            try {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlInputContainer.getLayoutParams();
                lp.bottomMargin = DimenConverter.dip2px(mContext, 0);
                rlInputContainer.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        isHotWordsForceKeyBoardClose = !btnHotWords.isSelected();
        if(isHotWordsForceKeyBoardClose) {
            isEmotionForceKeyBoardClose = false;
            ImeUtil.hideIME(getActivity(), editInputContent);
        } else {
            if (btnKeyBorad != null && (btnKeyBorad.getVisibility() == View.VISIBLE)) {
                onEmotionBtnClick();

                return ;
            } else if (btnEmotion != null && btnEmotion.getVisibility() == View.VISIBLE) {
                onKeyBoardBtnClick();

                return ;
            }
        }

        // After an opening click this leaves btnHotWords selected, because hideHotWordsInfo ends
        // by copying isHotWordsForceKeyBoardClose into it.
        hideHotWordsInfo();
        if (!keyBoardState)
            hideImeInfo();
    }

    /**
     * Hides the IME and asks for the emoticon panel. If the keyboard was showing, the
     * keyboard-hidden event reaches changeEmoticonAndKeyboardState, which posts hideImeInfo. If it
     * was already hidden, hideImeInfo runs here.
     */
    public void onEmotionBtnClick() {
        MLog.info(this, "onEmotionBtnClick");
        if (rlInputContainer != null) {
            if (checkActivityValid()) {
                try {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rlInputContainer.getLayoutParams();
                    lp.bottomMargin = DimenConverter.dip2px(mContext, 0);
                    rlInputContainer.setLayoutParams(lp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        ImeUtil.hideIME(getActivity(), editInputContent);
        isEmotionForceKeyBoardClose = true;
        isHotWordsForceKeyBoardClose = false;
        // hideEmotionInputInfo first resets the button row to keyboard mode, and hideImeInfo then
        // switches it to show the keyboard button.
        hideEmotionInputInfo();
        if (!keyBoardState) {
            hideImeInfo();
        }
    }

    /**
     * Shows panels according to the flags, creating views lazily. The grid is visible when the
     * emoticon flag is set and the normal icon is checked, and emotion_frame when the flag is set
     * and the icon is unchecked. The select row shows whenever the emoticon flag is set, and the
     * hot-words views when their flag is set; every other panel is hidden. Example: emoticon flag
     * true with the normal icon unchecked shows emotion_frame only.
     */
    private void hideImeInfo() {
        if(isEmotionForceKeyBoardClose) {
            if (null != btnKeyBorad && (btnKeyBorad.getVisibility() != View.VISIBLE)) {
                btnKeyBorad.setVisibility(View.VISIBLE);
            }

            if (null != btnEmotion && (btnEmotion.getVisibility() != View.GONE)) {
                btnEmotion.setVisibility(View.GONE);
            }

            if (emoticonsView == null) {
                initEmoticonsView();
            }

            if (chkNormalIcon != null) {
                // Applying the saved choice again runs the checkbox listener only if it differs
                // from the current state.
                chkNormalIcon.setChecked(isNormalEmotionIconChecked);
            }
        }

        if(isHotWordsForceKeyBoardClose) {
            if (hotWordsView == null){
                initHotWordsView();
            }
        }

        if(emoticonsView != null){
            emoticonsView.setVisibility((isEmotionForceKeyBoardClose && isNormalEmotionIconChecked) ? View.VISIBLE : View.GONE);
        }

        if(frameEmotionLayout != null){

            frameEmotionLayout.setVisibility((isEmotionForceKeyBoardClose && !isNormalEmotionIconChecked) ? View.VISIBLE : View.GONE);
        }

        if(emotionSelectLayout != null){
            emotionSelectLayout.setVisibility(isEmotionForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if(hotWordsView != null){
            hotWordsView.setVisibility(isHotWordsForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if(frameHotWordsLayout != null){
            frameHotWordsLayout.setVisibility(isHotWordsForceKeyBoardClose ? View.VISIBLE : View.GONE);
        }

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Returns to keyboard mode: the IME is shown, both flags are cleared, then the button row and
     * all panels are reset.
     */
    public void onKeyBoardBtnClick() {
        MLog.info(this, "onKeyBoardBtnClick");
        ImeUtil.showIME(getActivity(), editInputContent);
        isEmotionForceKeyBoardClose = false;
        isHotWordsForceKeyBoardClose = false;
        hideEmotionInputInfo();
        hideHotWordsInfo();
    }

    /**
     * The grid writes into the box. Its send callback sends the box text through onPreSendMessege
     * instead of the callback argument.
     */
    private void initEmoticonsView() {
        if (checkActivityValid()) {
            emoticonsView = new EmoticonsView(getActivity(), rootView.findViewById(R.id.emoticon_layout), new EmoticonsView.IEmoticonsMessageListener() {
                @Override
                public void sendMessageFromEmoticon(String msg) {
                    if (editInputContent != null) {
                        String strMessage = editInputContent.getText().toString();
                        onPreSendMessege(strMessage);
                    }
                }
            }, editInputContent);
        }
    }

    /**
     * A tapped hot word is sent directly and keeps the hot-words button selected. Quick speech
     * data is requested from the core when the view is created.
     */
    private void initHotWordsView() {
        if (checkActivityValid()) {
            hotWordsView = new ChatHotWordsView(getActivity(), frameHotWordsLayout, new ChatHotWordsView.IHotWordsMessageListener() {
                @Override
                public void sendMessageFromHotWords(String msg) {
                    if(msg != null && !msg.isEmpty()) {
                        if(btnHotWords != null)
                            btnHotWords.setSelected(true);
                        onPreSendMessege(msg);
                    }
                }
            }, editInputContent);
            //获取下数据
            if(ICoreManager.getCore(IChatEmotionCore.class) != null) {
                ICoreManager.getCore(IChatEmotionCore.class).getQuickSpeech();
            }
        }
    }

    /**
     * Resets the button row to keyboard mode and hides the grid, the select row and the hot-words
     * frame; emotion_frame is left as it is. The hot-words button then reflects
     * isHotWordsForceKeyBoardClose.
     */
    private void hideEmotionInputInfo() {
        if (null != btnKeyBorad && (btnKeyBorad.getVisibility() != View.GONE)) {
            btnKeyBorad.setVisibility(View.GONE);
        }

        if (null != btnEmotion && (btnEmotion.getVisibility() != View.VISIBLE)) {
            btnEmotion.setVisibility(View.VISIBLE);
        }

        if (emoticonsView != null && (emoticonsView.getVisibility() != View.GONE)) {
            emoticonsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null && (emotionSelectLayout.getVisibility() != View.GONE)) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameHotWordsLayout != null && (frameHotWordsLayout.getVisibility() != View.GONE)) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }


        btnHotWords.setSelected(isHotWordsForceKeyBoardClose);

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    /**
     * Hides every panel but leaves the button row; the final setSelected overrides the earlier
     * unselect with the flag value.
     */
    private void hideHotWordsInfo(){
        if (emoticonsView != null && (emoticonsView.getVisibility() != View.GONE)) {
            emoticonsView.setVisibility(View.GONE);
        }

        if (emotionSelectLayout != null && (emotionSelectLayout.getVisibility() != View.GONE)) {
            emotionSelectLayout.setVisibility(View.GONE);
        }

        if (frameEmotionLayout != null && (frameEmotionLayout.getVisibility() != View.GONE)) {
            frameEmotionLayout.setVisibility(View.GONE);
        }

        if (hotWordsView != null && (hotWordsView.getVisibility() != View.GONE)) {
            if(btnHotWords != null)
                btnHotWords.setSelected(false);
            hotWordsView.setVisibility(View.GONE);
        }


        if (frameHotWordsLayout != null && (frameHotWordsLayout.getVisibility() != View.GONE)) {
            frameHotWordsLayout.setVisibility(View.GONE);
        }


        btnHotWords.setSelected(isHotWordsForceKeyBoardClose);

        if (editInputContent != null) {
            editInputContent.setFocusableInTouchMode(true);
            editInputContent.requestFocus();
        }
    }

    // 横竖屏的布局信息
    private RelativeLayout rlInputContainer;
    private View emotionIconLayout;
    private RelativeLayout emotionSelectLayout;
    /**
     * Hosts the custom emoticon fragment tagged NOBLE_ICON_COMPONENT_TAG.
     */
    private FrameLayout frameEmotionLayout;
    private FrameLayout frameHotWordsLayout;
    /**
     * Holds the core's custom emoticon entry view.
     */
    private RelativeLayout customEmotionSelectLayout;
    /**
     * Checked selects the built-in grid and unchecked the custom fragment; see
     * updateChkNormalEmoIconChecked.
     */
    private CheckBox chkNormalIcon;
    /**
     * Created in onCreateView and set to null in onDestroy; callers check it for null.
     */
    private CharacterValuesTipController mCharacterValuesTipController;
    // 品格值提示布局
    private RelativeLayout characterValuesLayout;
    /**
     * Container of the whole input bar; its visibility tells the root touch listener whether the
     * input is open.
     */
    private LinearLayout imEmotionContainer;

    /**
     * Returns false when the activity is invalid, whatever the orientation.
     */
    private boolean isPortrait() {
        if (checkActivityValid()) {
            int defaultScreenOrientation = getResources().getConfiguration().orientation;
            Configuration defaultConfig = getResources().getConfiguration();
            if (defaultScreenOrientation == Configuration.ORIENTATION_PORTRAIT)
                return true;
        }
        return false;
    }
}
