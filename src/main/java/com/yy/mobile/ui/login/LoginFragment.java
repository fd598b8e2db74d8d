/*
 * Runs the password login screen: it collects an account name and password, sends a login or
 * relogin to the auth core, and updates itself from the auth core's callbacks. onCreateView builds
 * and wires every view through setupContextView. onResume then asks the core for all saved
 * accounts, and the answer in onRequestAllAccounts fills the account box and rebuilds the
 * saved-account popup. The fields currentAccount, accountInfoList and mActualPass are shared by
 * the text watchers, the login button, the popup and the delete dialog. showLoadingProgressbar and
 * hideLoadingProgressBar collapse and restore the form and arm or cancel a timeout runnable, and
 * QueryUserInfo fetches the portrait URL of the chosen account.
 */
package com.yy.mobile.ui.login;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.ImageManager;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseFragment;
import com.yy.mobile.ui.home.FaceHelper;
import com.yy.mobile.ui.login.xiaomi.XiaoMiAuthModule;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.PopupView;
import com.yy.mobile.util.ImeUtil;
import com.yy.mobile.util.NetworkUtils;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.AccountInfo;
import com.garvato.core.auth.IAuthClient;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.auth.LastLoginAccountInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.UserInfo;
import com.garvato.core.utils.Logger;
import com.garvato.core.utils.StringUtils;
import com.garvato.yylive.R;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class LoginFragment extends BaseFragment {
    /**
     * Limit on the length of a stored password that may appear as typed text. showPassword puts
     * FAKE_PASSWORD in the box for any longer value: a 32-character stored value shows the marker,
     * while an 8-character one is shown as it is.
     */
    public static final int MAX_REMARK_LENGTH = 20;
    public final static String TAG = "LoginFragment";
    /**
     * Marker text for the password box. The login button compares the box against it to decide
     * whether to send the remembered mActualPass instead of the box contents.
     */
    private static final String FAKE_PASSWORD = "00011178";
    /**
     * Root view inflated in onCreateView. onRequestAllAccounts and the delete dialog pass it back
     * to initAccountList to find the popup anchor.
     */
    private View view = null;

    private ContentView contentView = null;
    /**
     * Overlay shown only while the progress state is active and hidden again by
     * hideLoadingProgressBar.
     */
    private View mZheZhao;
    /**
     * Account whose details fill the form. setupDefaultAccount, initAccountList, the account text
     * watcher and onLoginSucceed replace it, and fillAccountInfo sets it to null for a null or
     * third-party account.
     */
    private AccountInfo currentAccount = null;
    private InputMethodManager manager;

    private AccountList accountList;

    private ImageView viewShowAccounts;
    /**
     * Set when a WECHAT authorize starts. onResume reads this and the next flag to decide whether
     * to drop the progress state, then clears both.
     */
    private boolean isClickWechat;
    private boolean isWechatLoginComplete;
    /**
     * Number passed in the arguments; -1 means none was given.
     */
    private long mYYNumber;
    /**
     * Real stored password from the last showPassword call, which may be null. It is kept even
     * when the box shows only the marker.
     */
    private String mActualPass = null;
    /**
     * Becomes true once setYYNumber writes a number into the account box. From then on
     * initAccountList neither fills in the first saved account nor clears the fields.
     */
    private boolean isSetPhoneNumber = false;

    private TextView mLoadingText;
    private ProgressBar mLoadingBar;
    private CircleImageView headImg;
    /**
     * True only between sendReqQueryIcon and the first matching detail response, so a detail
     * response the fragment did not ask for cannot change the icon.
     */
    private boolean isGotoReqUserImage = false;
    /**
     * Recomputed by setOnlineState from the invisible-login preference right before each password
     * login or relogin.
     */
    private UserInfo.OnlineState onlineState = UserInfo.OnlineState.Online;
    private TextView mFindPwd;
    /**
     * Delay in ms before processProgressTimeoutTask runs. It is 30000 from onCreateView and
     * becomes 46000 after a third-party authorize attempt with network.
     */
    private long mTimeOut;
    /**
     * Makes hideLoadingProgressBar act only once per showLoadingProgressbar, so repeated hide
     * calls do not rerun the expand animation.
     */
    private boolean isShowLoadingProgressbar;

    private ImageView mBack;
    private ImageView mSetting;
    private View mLoginContainer;
    private View mBottomContainer;
    /**
     * Full height of the login container, captured the first time the progress state is shown and
     * 0 before that. The expand animation returns to this value.
     */
    private int mLoginContainerHeight;
    /**
     * Saved accounts after remove3rdAccount. The popup adapter reads this list directly, and the
     * select and remove indices point into it.
     */
    private List<AccountInfo> accountInfoList;
    /**
     * Pending portrait request listener. It is kept so onDestroy can unregister it from
     * CoreManager.
     */
    private QueryUserInfo queryUserInfo;
    private View mXiaomiLoginEntry;

    /**
     * The number is stored under "key_yy_number", the same key onCreate reads back.
     */
    public static LoginFragment newInstance(long yyNumber) {
        LoginFragment loginFragment = new LoginFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("key_yy_number", yyNumber);
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the key is missing the value is -1, which setYYNumber treats as no number.
            mYYNumber = bundle.getLong("key_yy_number", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_login, container, false);
        // The timeout goes back to 30 seconds each time the view is rebuilt, undoing any 46-second
        // value from an earlier third-party attempt.
        mTimeOut = 30000;
        setupContextView(view);
        mZheZhao = view.findViewById(R.id.login_zhezhao);

        // The listener only logs. Having a click listener makes the overlay clickable, so taps on
        // it are taken while loading instead of reaching the form underneath.
        mZheZhao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(this, "zhezhao");
            }
        });

        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // On ACTION_DOWN this hides the soft keyboard for whichever view has focus. It returns
        // false so the touch is not consumed and normal handling goes on.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (getActivity().getCurrentFocus() != null
                            && getActivity().getCurrentFocus().getWindowToken() != null) {
                        manager.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment comes back after a WECHAT attempt that has not finished, the progress
        // state is dropped so the form can be used again.
        if (isClickWechat && !isWechatLoginComplete) {
            hideLoadingProgressBar();
        }
        isClickWechat = false;
        isWechatLoginComplete = false;
        // The values are equal when both are 0 (before the first progress display) or when the
        // container is at its full captured height. A collapsed container, for example 600
        // captured against 0 current, skips the prefill.
        if (mLoginContainerHeight == mLoginContainer.getHeight()) {
            setupDefaultAccount();
        }
        // The request is answered in onRequestAllAccounts, which replaces accountInfoList and
        // rebuilds the popup.
        CoreManager.getAuthCore().requestAllAccounts();
        // The number is applied again after the account request, so a number handed in through the
        // arguments still sets the account box on every resume.
        setYYNumber(mYYNumber);
    }

    /**
     * A value of -1 is only stored. Any other value clears both fields and writes the number,
     * provided the views exist. Before onCreateView the number is only stored, and onResume
     * applies it later.
     */
    public void setYYNumber(long yyid) {
        mYYNumber = yyid;
        if (mYYNumber != -1 && contentView != null) {
            showEmptyAccount();
            if (contentView.accountInput != null) {
                // setText starts the account text watcher, which clears the password and may pick
                // a saved account whose name equals the number.
                contentView.accountInput.setText(String.valueOf(mYYNumber));
                isSetPhoneNumber = true;
            }
        }
    }

    @Override
    public IAuthCore.LoginState getLoginState() {
        return super.getLoginState();
    }

    @Override
    public void onLoginStateChange(IAuthCore.LoginState loginState) {
        super.onLoginStateChange(loginState);
        // Updates the status text to match the core's current login state.
        checkLoginState();
    }

    @Override
    public void onLoginSucceed(long uid) {
        super.onLoginSucceed(uid);
        Logger.debug(TAG, "onLoginSucceed, uid = " + uid);
        currentAccount = CoreManager.getAuthCore().getLastLoginAccount();
        // A new user from a third-party login gets a profile sync from the provider, but
        // getThirdPartyUserInfo syncs only for MI.
        if (currentAccount.loginType.equals(IAuthCore.LoginType.ThirParty) && CoreManager.getAuthCore().isNewUser()) {
            getThirdPartyUserInfo();
        }
        // If the last login account has no cached portrait URL, the user detail is requested so
        // QueryUserInfo can fill the URL in.
        if (currentAccount.iconUrl == null) {
            sendReqQueryIcon();
        }
    }

    private void getThirdPartyUserInfo() {
        IAuthCore.ThirdType thirdType = currentAccount.thirdPartyType;
        // QQ, WECHAT and SINA need no sync here. MI asks XiaoMiAuthModule to sync, and any other
        // type is logged as an error.
        if (IAuthCore.ThirdType.QQ.equals(thirdType) || IAuthCore.ThirdType.WECHAT.equals(thirdType) || IAuthCore.ThirdType.SINA.equals(thirdType)) {
            // nothing to sync for these types
        } else if (IAuthCore.ThirdType.MI.equals(thirdType)) {
            XiaoMiAuthModule.instance().syncUserInfo();
        } else {
            Logger.error(TAG, "getThirdPartyUserInfo, wrong thirdType = " + thirdType.toString());
        }
    }

    @Override
    public void onLoginFail(CoreError coreError, IAuthCore.ThirdType thirdType) {
        super.onLoginFail(coreError, thirdType);
        Logger.info(TAG, "onLoginFailed " + coreError.code);
        // Hiding the progress also removes the pending timeout, so processProgressTimeoutTask
        // cannot fire after a failure.
        hideLoadingProgressBar();
        checkLoginState();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        currentAccount.reset();
        // The saved account list is requested again so the popup is rebuilt after the logout.
        CoreManager.getAuthCore().requestAllAccounts();
    }

    @Override
    public void onKickOff(byte[] msg, int currState) {
        super.onKickOff(msg, currState);
    }

    /**
     * Sets the status text for six login states. A state not listed leaves the text as it was.
     */
    private void checkLoginState() {
        IAuthCore.LoginState loginState = CoreManager.getAuthCore().getLoginState();
        switch (loginState) {
            case NotLogin:
                contentView.statusText.setText(getText(R.string.str_not_login_yet));
                break;
            case Logining:
                contentView.statusText.setText(getText(R.string.str_login_gentle));
                break;
            case Logined:
                contentView.statusText.setText(getText(R.string.str_login_yet));
                break;
            case Connecting:
                contentView.statusText.setText(getText(R.string.str_connect_retry_gentle));
                break;
            case Failed:
                contentView.statusText.setText(getText(R.string.str_auto_login_fail_msg));
                break;
            case Disconnect:
                contentView.statusText.setText(getText(R.string.str_conn_unready));
                break;
        }
    }

    private void setupDefaultAccount() {
        // Prefills the form from the account that last logged out, if the core has one.
        currentAccount = CoreManager.getAuthCore().getLastLogoutAccount();
        if (currentAccount != null) {
            fillAccountInfo(currentAccount);
            showUserIcon();
        }
        checkLoginState();
    }

    /**
     * 显示用户头像
     */
    private void showUserIcon() {
        // The cached URL is used only when it exists and the user core does not report a portrait
        // upload. Otherwise the detail info is requested again through sendReqQueryIcon.
        if (currentAccount != null && currentAccount.iconUrl != null && !CoreManager.getUserCore().isUploadPortrait()) {
            showUserDefaultIcon(currentAccount.iconUrl);
        } else {
            sendReqQueryIcon();
        }
    }

    private void showUserDefaultIcon(String iconurl) {
    }

    @Override
    public void onDestroy() {
        // Unregisters any pending portrait listener so it gets no callbacks after the fragment is
        // gone.
        if (queryUserInfo != null) {
            queryUserInfo.destroy();
        }
        super.onDestroy();
    }

    private void initTitle(View view) {
        headImg = (CircleImageView) view.findViewById(R.id.icon_user_head);
        showUserDefaultIcon(null);

        // The back arrow is shown and wired only when the host is LoginActivity, and it finishes
        // that activity.
        if (getActivity() instanceof LoginActivity) {
            mBack = (ImageView) view.findViewById(R.id.icon_back);
            mBack.setVisibility(View.VISIBLE);
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * Binds the form views into a new ContentView and attaches every listener. Any code that reads
     * contentView fields depends on this having run from onCreateView.
     */
    private void initLoginContainer(View view) {
        mLoginContainer = view.findViewById(R.id.login_container);
        mBottomContainer = view.findViewById(R.id.login_center_box);
        mLoadingBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        mLoadingText = (TextView) view.findViewById(R.id.login_text);
        mXiaomiLoginEntry = view.findViewById(R.id.xiaomi_login_layout);
        contentView = new ContentView();
        contentView.inputContainer = view.findViewById(R.id.account_container);
        contentView.nameIcon = (RecycleImageView) view.findViewById(R.id.account_icon);
        contentView.pwdIcon = (RecycleImageView) view.findViewById(R.id.password_icon);
        contentView.accountInput = (EditText) view.findViewById(R.id.EdtAccount);
        contentView.passwordInput = (EditText) view.findViewById(R.id.EdtPassword);
        contentView.registerEntry = (TextView) view.findViewById(R.id.register_btn);
        contentView.registerEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.info(TAG, "registerEntry clicked");
                // Sends a click event to the statistic core with the current user id, then opens
                // the phone number login screen.
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0009");
                NavigationUtils.toMobilePhoneNumLoginActivity(getActivity());
            }
        });
        contentView.accountInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is made visible once the account box is tapped.
                contentView.accountInput.setCursorVisible(true);
            }
        });
        contentView.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit to the account text clears the password, so a stored password never
                // stays next to a different name. This also runs when fillAccountInfo writes the
                // name, which is why showPassword is called after that write.
                contentView.passwordInput.setText("");
                changeButtonState();
                // Resets the head image to the default portrait until a matching account's icon is
                // loaded.
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                if (accountInfoList != null) {
                    for (AccountInfo accountInfo : accountInfoList) {
                        // The trimmed text must equal a saved name exactly, and the first match
                        // wins; typing "abc " matches a saved "abc". With no match currentAccount
                        // keeps its previous value.
                        if (editable.toString().trim().equals(accountInfo.name)) {
                            currentAccount = accountInfo;
                            // Passing false keeps the name from being written back into the box,
                            // which would start this watcher again.
                            fillAccountInfo(currentAccount, false);
                            showUserIcon();
                            break;
                        }
                    }
                }

            }
        });
        contentView.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                changeButtonState();
            }
        });
        contentView.passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Swaps the two field icons so the selected variant marks whichever field has
                // focus.
                if (hasFocus) {
                    ImageManager.instance().loadImageResource(R.drawable.icon_login_account, contentView.nameIcon, ImageConfig.defaultImageConfig());
                    ImageManager.instance().loadImageResource(R.drawable.icon_login_password_select, contentView.pwdIcon, ImageConfig.defaultImageConfig());
                } else {
                    ImageManager.instance().loadImageResource(R.drawable.icon_login_account_select, contentView.nameIcon, ImageConfig.defaultImageConfig());
                    ImageManager.instance().loadImageResource(R.drawable.icon_login_password, contentView.pwdIcon, ImageConfig.defaultImageConfig());
                }
            }
        });
        contentView.loginButton = (TextView) view.findViewById(R.id.btn_login);
        contentView.statusText = (TextView) view.findViewById(R.id.login_status);
        contentView.feedBack = (TextView) view.findViewById(R.id.tv_feedback);
        contentView.feedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0003");
                if (checkNetToast()) {
                    NavigationUtils.toFeedBack(getContext(), null);
                }
            }
        });
        contentView.loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MLog.info(TAG, "loginButton clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0001");
                ImeUtil.hideIME(getActivity());
                if (checkNetToast()) {
                    IAuthCore core = CoreManager.getAuthCore();
                    // The same button logs out when the core is already logged in, instead of
                    // sending credentials.
                    if (core.isLogined()) {
                        core.logout();
                    } else {
                        String username = contentView.accountInput.getText().toString();
                        String password;
                        // If a stored password exists and the box still holds exactly the marker,
                        // the stored value is sent. For example, a 40-character stored password
                        // that the user never edited goes out unchanged, while any edit sends the
                        // typed text.
                        if (!StringUtils.isEmptyString(mActualPass) && FAKE_PASSWORD.equals(contentView.passwordInput.getText().toString())) {
                            password = mActualPass;
                        } else {
                            password = contentView.passwordInput.getText().toString();
                        }
                        setOnlineState();
                        // Relogin is used only when both the name and the resolved password equal
                        // the current saved account's stored values. Any edit to either field
                        // makes a fresh passport login with the typed name.
                        if (currentAccount != null && username.equals(currentAccount.name) && password.equals(currentAccount.encryptedPassword)) {
                            currentAccount.onlineState = onlineState;
                            core.relogin(currentAccount);
                        } else {
                            core.login(username, password, IAuthCore.LoginType.Passport, onlineState);
                        }
                        // Collapses the form and arms the timeout after the request has been
                        // issued.
                        showLoadingProgressbar();
                    }
                }
            }
        });
        viewShowAccounts = (ImageView) view.findViewById(R.id.show_list);

        mFindPwd = (TextView) view.findViewById(R.id.tv_findpwd);
        mFindPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0002");
                NavigationUtils.toSafeCenterActivity(getContext());
            }
        });

        // Each third-party button reports its event, resets the portrait, and goes through
        // thirdPartyAuthorize, which checks the network first.
        view.findViewById(R.id.sina_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "ThirdLogin sina clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0004");
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                thirdPartyAuthorize(IAuthCore.ThirdType.SINA);
            }
        });

        view.findViewById(R.id.qq_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "ThirdLogin qq clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0006");
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                thirdPartyAuthorize(IAuthCore.ThirdType.QQ);
            }
        });

        view.findViewById(R.id.xiaomi_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "ThirdLogin wechat clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0007");
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                thirdPartyAuthorize(IAuthCore.ThirdType.MI);
            }
        });

        view.findViewById(R.id.wechat_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "ThirdLogin wechat clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0005");
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                thirdPartyAuthorize(IAuthCore.ThirdType.WECHAT);
            }
        });

        view.findViewById(R.id.msg_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLog.info(TAG, "MsgLogin clicked");
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0008");
                ImageManager.instance().loadImageResource(R.drawable.bg_login_portraint, headImg, ImageConfig.bigImageConfig());
                // SMS login goes straight to the phone number screen, without a network check or
                // the progress state.
                NavigationUtils.toMobilePhoneNumLoginActivity(getActivity());
            }
        });
    }

    private void setOnlineState() {
        // The preference defaults to false, so the state is Online unless invisible login was
        // turned on.
        boolean isInvisibleLogin = CommonPref.instance().getBoolean("PRE_INVISIBLE_LOGIN_SETTING", false);
        if (isInvisibleLogin) {
            onlineState = UserInfo.OnlineState.Invisible;
        } else {
            onlineState = UserInfo.OnlineState.Online;
        }
    }

    /**
     * change login button clickable attribute
     */
    private void changeButtonState() {
        // Does nothing before initLoginContainer has created contentView. The button is enabled
        // only when both fields are non-empty; for example, account "a" with an empty password
        // gives a grey, unclickable button.
        if (contentView != null) {
            if (contentView.accountInput.getText().toString().length() > 0
                    && contentView.passwordInput.getText().toString().length() > 0) {
                contentView.loginButton.setTextColor(Color.BLACK);
                contentView.loginButton.setBackgroundResource(R.drawable.bg_preview_btn_selector);
                contentView.loginButton.setClickable(true);
            } else {
                contentView.loginButton.setTextColor(getResources().getColor(R.color.btn_grey_text_color));
                contentView.loginButton.setBackgroundResource(R.drawable.btn_dis_corner);
                contentView.loginButton.setClickable(false);
            }
        }
    }

    private void thirdPartyAuthorize(IAuthCore.ThirdType loginType) {
        ImeUtil.hideIME(getActivity());
        // Without network it only shows the toast and leaves the login type and timeout unchanged.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            checkNetToast();
        } else {
            // The chosen provider is recorded in the auth core before any flow starts. QQ, SINA
            // and WECHAT show the progress here, while MI opens its own activity without it.
            CoreManager.getAuthCore().setThirdPartyLoginType(loginType);
            if (loginType.equals(IAuthCore.ThirdType.QQ)) {
                showLoadingProgressbar();
            } else if (loginType.equals(IAuthCore.ThirdType.SINA)) {
                showLoadingProgressbar();
            } else if (loginType.equals(IAuthCore.ThirdType.WECHAT)) {
                MLog.verbose(this, "------wechat login-----");
                isClickWechat = true;
                showLoadingProgressbar();
            } else if (loginType.equals(IAuthCore.ThirdType.MI)) {
                NavigationUtils.toXiaoMiThirdPartyLoginActivity(getActivity());
            }
            // Later calls to showLoadingProgressbar post the timeout with 46 seconds, until
            // onCreateView sets it back to 30.
            mTimeOut = 46000;
        }
    }

    private void setupContextView(View view) {
        // The title is initialised first because it looks up headImg, which the login container
        // listeners load images into.
        initTitle(view);
        initLoginContainer(view);
    }

    @Override
    public void onRequestAllAccounts(List<AccountInfo> accounts, CoreError error) {
        super.onRequestAllAccounts(accounts, error);
        // On success the third-party accounts are dropped and the popup is rebuilt. On error only
        // a log line is written, inside a try so that a failure while logging cannot escape the
        // callback.
        if (error == null) {
            accountInfoList = remove3rdAccount(accounts);
            initAccountList(view);
        } else {
            try {
                MLog.error(this, "onRequestAllAccounts %s", error.message, error.throwable);
            } catch (Exception ex) {
                MLog.error(this, "onRequestAllAccounts", ex);
            }
        }
    }

    /**
     * Removes, in place and through the iterator, every entry with a non-empty thirdPartyToken,
     * then returns the same list. A null list comes back as null, and the list must allow removal.
     */
    private List<AccountInfo> remove3rdAccount(List<AccountInfo> accountInfos) {
        if (accountInfos != null) {
            Iterator<AccountInfo> iterator = accountInfos.iterator();
            while (iterator.hasNext()) {
                AccountInfo info = iterator.next();
                if (!TextUtils.isEmpty(info.thirdPartyToken)) {
                    iterator.remove();
                }
            }
        }
        return accountInfos;
    }

    /**
     * 对accounts排序并去重
     */
    private List<AccountInfo> sortAndRemoveDuplicate(List<AccountInfo> accounts) {
        if (accounts != null && accounts.size() > 1) {
            // 排序
            Collections.sort(accounts, new Comparator<AccountInfo>() {
                public int compare(AccountInfo lhs, AccountInfo rhs) {
                    long l = (lhs.loginTime) > (rhs.loginTime) ? -1 : (lhs.loginTime < rhs.loginTime) ? 1 : 0;
                    return (int) l;
                }

            });
            // 去重复
            List<AccountInfo> list = new ArrayList<>();
            for (AccountInfo a : accounts) {
                if (!containsUserId(list, a)) {
                    list.add(a);
                }
            }
            accounts = list;
        }
        return accounts;
    }

    /**
     * Linear scan comparing userId values.
     */
    private boolean containsUserId(List<AccountInfo> accounts, AccountInfo accountInfo) {
        for (AccountInfo a : accounts) {
            if (a.userId == accountInfo.userId) {
                return true;
            }
        }
        return false;
    }

    /**
     * A non-empty list fills the form from its first entry, in the order the core returned it,
     * unless a number was set. It then builds a new popup and shows the toggle arrow. An empty or
     * null list clears the form, unless a number was set, and hides the arrow.
     */
    private void initAccountList(View view) {
        if (accountInfoList != null && !accountInfoList.isEmpty()) {
            if (!isSetPhoneNumber) {
                currentAccount = accountInfoList.get(0);
                fillAccountInfo(currentAccount);
                showUserIcon();
            }

            final View anchor = view.findViewById(R.id.center_list);
            accountList = new AccountList(getActivity(), new SelectAccountListener() {
                public void onSelect(int index) {
                    // The index is checked against the current size because the list can shrink
                    // between building the rows and a click.
                    if (index < accountInfoList.size()) {
                        AccountInfo accountInfo = accountInfoList.get(index);
                        if (null != accountInfo) {
                            ImeUtil.hideIME(getActivity());
                            // Without network the network settings dialog is shown and nothing is
                            // filled in.
                            if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                                NetworkUtils.showNetworkConfigDialog(getActivity());
                            } else {
                                // Writing the name starts the text watcher, which clears the
                                // password. showPassword then puts the stored value back.
                                contentView.accountInput.setText(accountInfo.name);
                                showPassword(accountInfo.encryptedPassword);
                                showUserDefaultIcon(accountInfo.iconUrl);
                                MLog.debug(LoginFragment.this, "login with username: %s", accountInfo.name);
                                // Relogin runs only when a password is stored. Otherwise the name
                                // is just filled in for manual entry.
                                if (!StringUtils.isEmptyString(accountInfo.encryptedPassword)) {
                                    showLoadingProgressbar();
                                    CoreManager.getAuthCore().relogin(accountInfo);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRemove(int index) {
                    AccountInfo accountInfo = null;
                    if (index < accountInfoList.size()) {
                        accountInfo = accountInfoList.get(index);
                    }
                    if (accountInfo != null) {
                        String message = getActivity().getString(R.string.str_remove_account);
                        // MessageFormat inserts the account name into the confirmation string from
                        // resources.
                        String buttonMessage = MessageFormat.format(getActivity().getString(R.string.str_want_to_remove_account), accountInfo.name);
                        final AccountInfo refInfo = accountInfo;
                        // One listener handles both dialog buttons and tells them apart by the
                        // which argument.
                        DialogInterface.OnClickListener onClick = new AccountOnClickListener(refInfo);
                        AlertDialog.Builder alertConfig = new AlertDialog.Builder(getContext());
                        alertConfig.setTitle(message);
                        alertConfig.setMessage(buttonMessage);
                        alertConfig.setPositiveButton(R.string.str_delete, onClick)
                                .setNegativeButton(R.string.str_cancel, onClick);
                        alertConfig.create().show();
                    }
                }
            });
            viewShowAccounts.setVisibility(View.VISIBLE);
            viewShowAccounts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0010");
                    // 3 dp converted to pixels for the screen density, for example 6 px at density
                    // 2, and passed negated as the first offset argument of show.
                    int yoffset = (int) ResolutionUtils.convertDpToPixel(3, anchor.getContext());
                    accountList.show(anchor, -yoffset, 0);
                    // Switches the arrow to its hide state. The popup's dismiss listener switches
                    // it back.
                    viewShowAccounts.setImageDrawable(getResources().getDrawable(R.drawable.btn_hide_account_list));
                }
            });
        } else {
            if (!isSetPhoneNumber) {
                showEmptyAccount();
            }
            viewShowAccounts.setVisibility(View.GONE);
        }
    }


    /**
     * 填充用户信息
     */
    private void fillAccountInfo(AccountInfo currentAccount) {
        fillAccountInfo(currentAccount, true);
    }

    /**
     * The parameter hides the field of the same name, so this.currentAccount is named explicitly.
     * A null or third-party account clears the field and leaves the inputs unchanged.
     */
    private void fillAccountInfo(AccountInfo currentAccount, boolean setName) {
        AccountInfo accountInfo = currentAccount;
        if (accountInfo != null && !accountInfo.loginType.equals(IAuthCore.LoginType.ThirParty)) {
            if (setName) {
                contentView.accountInput.setText(accountInfo.name);
            }
            showPassword(accountInfo.encryptedPassword);
        } else {
            this.currentAccount = null;
        }
    }

    private void showPassword(String password) {
        // Values longer than MAX_REMARK_LENGTH show the marker, and shorter or null values are
        // shown directly. mActualPass always takes the real value so the login button can send it.
        if (password != null && password.length() > MAX_REMARK_LENGTH) {
            contentView.passwordInput.setText(FAKE_PASSWORD);
        } else {
            contentView.passwordInput.setText(password);
        }
        mActualPass = password;
    }

    /**
     * 显示空的account
     */
    private void showEmptyAccount() {
        // The null checks allow a call before the views exist. Clearing the account box also
        // starts the text watcher.
        if (contentView != null) {
            if (contentView.accountInput != null) {
                contentView.accountInput.setText("");
            }
            if (contentView.passwordInput != null) {
                contentView.passwordInput.setText("");
            }
        }
        showUserDefaultIcon(null);
    }

    private void sendReqQueryIcon() {
        // Only non-third-party accounts are queried. A new listener is registered before the
        // request so the response cannot be missed, and the flag marks the request as this
        // fragment's.
        if (currentAccount != null && currentAccount.loginType != IAuthCore.LoginType.ThirParty) {
            queryUserInfo = new QueryUserInfo();
            CoreManager.getUserCore().requestDetailUserInfo(currentAccount.userId, false);
            isGotoReqUserImage = true;
        }
    }

    /**
     * Listener that registers with CoreManager on construction. It unregisters after the first
     * detail response it gets, whatever its uid, or when destroy is called.
     */
    private class QueryUserInfo {
        public QueryUserInfo() {
            CoreManager.addClient(this);
        }

        @CoreEvent(coreClientClass = IUserClient.class)
        public void onRequestDetailUserInfo(long uid, UserInfo userInfo, boolean isFromLocal, CoreError error) {
            if (error == null) {
                if (userInfo == null) {
                    MLog.info(this, "onRequestDetailUserInfo with null!");
                }
                // Only acts on a response for the current account's uid while a request is
                // pending, and clears the flag so later responses change nothing.
                if (userInfo != null && currentAccount != null && uid == currentAccount.userId && isGotoReqUserImage) {
                    isGotoReqUserImage = false;
                    // An iconIndex of 0 means a custom portrait, so the 100x100 URL is used. Any
                    // other index is turned into a URL by FaceHelper, for example
                    // getFriendHeadUrl("", 3) for index 3.
                    if (userInfo.iconIndex == 0) {
                        currentAccount.iconUrl = userInfo.iconUrl_100_100;
                    } else {
                        currentAccount.iconUrl = FaceHelper.getFriendHeadUrl("", userInfo.iconIndex);
                    }
                    showUserDefaultIcon(currentAccount.iconUrl);
                    // Saves the account with its new portrait URL as the last login account in the
                    // auth core.
                    CoreManager.getAuthCore().saveLastLoginAccount(new LastLoginAccountInfo(currentAccount));
                }
            } else {
                MLog.info(this, "onRequestDetailUserInfo with code:" + error.code);
            }
            CoreManager.removeClient(this);
        }

        public void destroy() {
            CoreManager.removeClient(this);
        }

    }

    /**
     * Holds the form views. It is filled once in initLoginContainer and read by the watchers and
     * the login code.
     */
    private class ContentView {
        View inputContainer;
        RecycleImageView nameIcon;
        RecycleImageView pwdIcon;
        EditText accountInput;
        EditText passwordInput;
        TextView registerEntry;
        TextView loginButton;
        TextView feedBack;
        TextView statusText;
    }

    /**
     * Popup listing accountInfoList. initAccountList builds a new one each time, with callbacks
     * that report row positions to a SelectAccountListener.
     */
    private class AccountList extends PopupView {
        private SelectAccountListener listener;
        private View view;
        private ListView listView;
        private LayoutInflater inflater;

        public AccountList(Activity activity, SelectAccountListener listener) {
            super(activity);
            this.listener = listener;
            inflater(R.layout.account_list);
            inflater = (LayoutInflater) (LoginFragment.this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        }

        @Override
        protected void createPopup() {
            super.createPopup();

            // The popup is as wide as the account input area so it lines up under the form.
            int maxWidth = getUIAct().findViewById(R.id.account_container).getWidth();
            mPopup.setWidth(maxWidth);
            mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopup.setBackgroundDrawable(LoginFragment.this.getActivity().getResources().getDrawable(R.drawable.null_bg));
            // On dismiss, for any reason, the toggle arrow goes back to its show state.
            mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    viewShowAccounts.setImageDrawable(LoginFragment.this.getResources().getDrawable(R.drawable.btn_show_account_list));
                }
            });
            listView = (ListView) getView().findViewById(R.id.account_list);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0011");
                    // Selection runs before dismiss, so the form is filled and a relogin may start
                    // while the popup closes.
                    listener.onSelect(position);
                    dismiss();
                }
            });
            listView.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    // The count is read from accountInfoList directly, so it reflects the list at
                    // the time the adapter asks.
                    return accountInfoList.size();
                }

                @Override
                public Object getItem(int position) {
                    return null;
                }

                @Override
                public long getItemId(int position) {
                    return 0;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    // Each row loads its portrait from the account's iconUrl, with the default
                    // portrait for both the loading and failure cases.
                    View itemView = inflater.inflate(R.layout.account_item, parent, false);
                    AccountInfo accountInfo = accountInfoList.get(position);
                    CircleImageView portraitIcon = (CircleImageView) itemView.findViewById(R.id.account_item_portrait);
                    String portraitUrl = accountInfo.iconUrl;
                    ImageManager.instance().loadImage(portraitUrl, portraitIcon, ImageConfig.defaultImageConfig(), R.drawable.bg_login_portraint, R.drawable.bg_login_portraint);
                    TextView usernameTextView = (TextView) itemView.findViewById(R.id.account_item_username);
                    usernameTextView.setText(accountInfo.name);
                    ImageView removeIcon = (ImageView) itemView.findViewById(R.id.account_item_remove);

                    removeIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0012");
                            // The row's position is passed to onRemove, which asks for
                            // confirmation before deleting anything.
                            listener.onRemove(position);
                        }
                    });
                    return itemView;
                }
            });
        }
    }

    /**
     * Handles the delete-confirmation dialog for the account it was created with.
     */
    private class AccountOnClickListener implements DialogInterface.OnClickListener {

        private AccountInfo refInfo;

        public AccountOnClickListener(AccountInfo info) {
            this.refInfo = info;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0013");
                // Deletes the account in the core, and also clears the last login account if it
                // belongs to the same user.
                CoreManager.getAuthCore().deleteAccount(refInfo);
                AccountInfo lastLogin = CoreManager.getAuthCore().getLastLoginAccount();
                if (lastLogin != null && refInfo.userId == lastLogin.userId) {
                    CoreManager.getAuthCore().clearLastLoginAccount();
                }

                String curSeletedAccountName = contentView.accountInput.getText().toString();
                // Clears the form if the account box currently shows the deleted account's name.
                if (StringUtils.equal(refInfo.name, curSeletedAccountName, false)) {
                    showEmptyAccount();
                }

                if (currentAccount != null) {
                    String accountName = currentAccount.name;
                    // If the current account matches the deleted one by name, or its name equals
                    // the deleted passport, the core is logged out when logged in and the current
                    // account is reset.
                    if (StringUtils.equal(refInfo.name, accountName, false) || StringUtils.equal(refInfo.passport, accountName, false)) {
                        if (CoreManager.getAuthCore().isLogined()) {
                            CoreManager.getAuthCore().logout();
                        }
                        currentAccount.reset();
                    }
                }
                // The popup is closed, the entry removed from the local list, and the list
                // rebuilt. The rebuild may fill the form from the next remaining account.
                accountList.dismiss();
                accountInfoList.remove(refInfo);
                initAccountList(view);
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51405", "0014");
            }
        }

    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onGetBackPwdSuccess() {
        // Only logs the event.
        MLog.info(TAG, "onGetBackPwdSuccess");
    }


    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onShowLoadingProgressbar() {
        showLoadingProgressbar();
    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onHideLoadingProgressbar() {
        hideLoadingProgressBar();
    }

    /**
     * The flag is set before the null check so a later hide can still run. The form collapses over
     * 300 ms; a container 480 px tall animates from 480 to 0 while the overlay and the spinner
     * appear.
     */
    private void showLoadingProgressbar() {
        isShowLoadingProgressbar = true;
        if (mLoginContainer != null && mBottomContainer != null) {
            try {
                mLoadingBar.setVisibility(View.VISIBLE);
                mLoadingText.setVisibility(View.VISIBLE);
                mZheZhao.setVisibility(View.VISIBLE);
                mBottomContainer.setVisibility(View.INVISIBLE);

                // The height is captured only once, because after a collapse getHeight would
                // return 0 and overwrite the full height.
                if (mLoginContainerHeight == 0) {
                    mLoginContainerHeight = mLoginContainer.getHeight();
                }
                ValueAnimator valueAnimator = ValueAnimator.ofInt(mLoginContainerHeight, 0);
                valueAnimator.setDuration(300).start();
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        int value = (int) animation.getAnimatedValue();
                        mLoginContainer.getLayoutParams().height = value;
                        mLoginContainer.requestLayout();
                    }
                });
                // Arms the login timeout. removeCallbacks in hideLoadingProgressBar removes every
                // pending post of this runnable.
                getHandler().postDelayed(processProgressTimeoutTask, mTimeOut);
            } catch (Throwable t) {
                MLog.error(this, "showLoadingProgressbar error:" + t);
            }
        }

    }

    /**
     * On timeout it shows a toast, restores the form and tells the auth core to cancel the login
     * in progress.
     */
    private Runnable processProgressTimeoutTask = new Runnable() {
        @Override
        public void run() {
            MLog.info(this, "login timeout");
            Toast.makeText(getActivity(), R.string.str_network_not_capable, Toast.LENGTH_LONG).show();
            hideLoadingProgressBar();
            CoreManager.getAuthCore().cancelLogin();
        }
    };

    private void hideLoadingProgressBar() {
        // Acts only after a matching show. It removes the timeout first, then restores the views
        // and expands the container from 0 back to the captured height over 300 ms.
        if (isShowLoadingProgressbar) {
            getHandler().removeCallbacks(processProgressTimeoutTask);
            isShowLoadingProgressbar = false;
            if (mLoginContainer != null && mBottomContainer != null) {
                try {
                    mLoadingBar.setVisibility(View.GONE);
                    mLoadingText.setVisibility(View.GONE);
                    mZheZhao.setVisibility(View.GONE);
                    mLoginContainer.setVisibility(View.VISIBLE);
                    mBottomContainer.setVisibility(View.VISIBLE);

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mLoginContainerHeight);
                    valueAnimator.setDuration(300).start();
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int value = (int) animation.getAnimatedValue();
                            mLoginContainer.getLayoutParams().height = value;
                            mLoginContainer.requestLayout();
                        }
                    });
                } catch (Throwable t) {
                    MLog.error(this, "hideLoadingProgressBar error:" + t);
                }
            }
        }
    }

    /**
     * The indices are positions in accountInfoList, as passed by the popup rows.
     */
    interface SelectAccountListener {
        void onSelect(int index);

        void onRemove(int index);
    }
}
