/*
 * Login screen. It checks the account and password fields, starts a login through the user model,
 * and shows a loading view. finishLogin closes the screen by opening the main tab, returning a
 * result to the caller, or reporting an aborted login. Intent flags steer it: from_start shows the
 * skip button and sends success to the main tab; from_webview forces a new login even when already
 * logged in. Registration runs as a child activity with request code 4, and its result starts a
 * login. Dialogs 1 to 5 are built in onCreateDialog, and their shown ids are tracked in dialogIds
 * so one dialog can replace the others.
 */
package com.duowan.lolbox.user;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.DialogClickListener;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.model.LoginListener;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.LoginRouter;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.mobile.im.UserInfoService;
import com.duowan.mobile.model.LoginInfo;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.ServiceListener;
import com.duowan.mobile.service.ServiceRegistry;

import java.util.ArrayList;

public class BoxLoginGlobalActivity extends Activity implements View.OnClickListener, DialogClickListener {

    /**
     * Static, so other code can read it. It is true from onCreate until onDestroy.
     */
    public static boolean isForeground = false;

    private ImageView logoView;
    private EditText accountInput;
    EditText passwordInput;
    private Button loginButton;
    private TextView registButton;
    private TextView skipButton;
    LoadingView loadingView;

    private UserInfoService userInfoService;

    /**
     * Ids of dialogs shown through showDialog, each recorded once by onPrepareDialog and cleared
     * by dismissOtherDialogs.
     */
    private ArrayList dialogIds = new ArrayList();

    /**
     * While true, finishLogin takes the aborted branch even when loginSuccess is true. It is set
     * by the registration paths and cleared by the login button.
     */
    boolean loginPending = false;

    private boolean fromStart = false;

    boolean fromWebview = false;

    String redirectUrl;
    long redirectActivityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isForeground = true;
        fromStart = getIntent().getBooleanExtra("from_start", false);
        redirectUrl = getIntent().getStringExtra("redirectUrl");
        fromWebview = getIntent().getBooleanExtra("from_webview", false);
        redirectActivityId = getIntent().getLongExtra("redirect_activity_id", 0);

        setContentView(R.layout.login_activity_global);
        findViewById(R.id.father_login_ll);
        logoView = (ImageView) findViewById(R.id.login_logo);
        accountInput = (EditText) findViewById(R.id.login_account);
        passwordInput = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login);
        skipButton = (TextView) findViewById(R.id.skipRegedit);
        registButton = (TextView) findViewById(R.id.register);

        loginButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        // The skip button is offered only when launched with from_start.
        if (!fromStart) {
            skipButton.setVisibility(View.GONE);    //隐藏忽略
        }
        registButton.setOnClickListener(this);

        userInfoService =
            (UserInfoService) ServiceRegistry.getInstance().getService(UserInfoService.class);

        // Registered here and unregistered in onDestroy.
        loginListener.register();
        accountInput.setText("13800000000yy");
        passwordInput.setText("PASSWORD_1");
        accountInput.setText("demo_user");
        passwordInput.setText("PASSWORD_2");

      accountInput.setText("13800000000yy");
      passwordInput.setText("PASSWORD_1");
      accountInput.setText("demo_user");
      passwordInput.setText("PASSWORD_2");
      
        // The account field ends with the stored account. The password field gets the stored
        // password when remembering is on, and is emptied otherwise.
        accountInput.setText(LoginInfo.getInstance().getAccount());
        if (PreferenceService.getInstance().isRememberPassport()) {
            String password = LoginInfo.getInstance().getPassword();
            // A stored password longer than 10 characters is cut to its first 10 for display, e.g.
            // a 16-character value shows only 10.
            if (password != null && password.trim().length() > 10) {
               password = password.substring(0, 10);
            }
            passwordInput.setText(password);
        } else {
            passwordInput.setText("");
        }
        // Watchers are attached after the fields are prefilled, so setting the initial text does
        // not fire them.
        accountInput.addTextChangedListener(new AccountTextWatcher(this));
        passwordInput.addTextChangedListener(passwordWatcher);

    }

    /**
     * A field initializer runs before onCreate, so this watcher is already set when attached
     * there.
     */
    private TextWatcher passwordWatcher = new PasswordTextWatcher(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isForeground = false;
        loginListener.unregister();
        // registEndListener is registered only after a which==1 dialog click, but is unregistered
        // here on every destroy.
        EventBus.unregister(registEndListener);
    }

    @Deprecated
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1 offers a bind-phone button, id 2 is a non-closable loading dialog, and ids 3 to 5
        // report registration errors with an OK button. Other ids fall back to the default. The
        // builder object itself is returned as the dialog.
        Dialog dialog;
        AlertDialogBuilder adb_login;
        if (id == 1) {
            adb_login = new AlertDialogBuilder(this, id);
            dialog = adb_login;
            adb_login.setTitle(R.string.dialog_title);
            adb_login.setMessage(R.string.WrongPassport);
            adb_login.setPositiveButton(getString(R.string.BindPhone), this);
        } else if (id == 2) {
            adb_login = new AlertDialogBuilder(this, id);
            dialog = adb_login;
            adb_login.setCanceledOnTouchOutside(false);
            adb_login.setTitle(R.string.dialog_title);
            adb_login.setMessage(R.string.LoginingPleaseWait);
            adb_login.setCloseable(false);
            adb_login.showLoading();
        } else if (id == 3) {
            adb_login = new AlertDialogBuilder(this, id);
            dialog = adb_login;
            adb_login.setCanceledOnTouchOutside(false);
            adb_login.setTitle(R.string.dialog_title);
            adb_login.setMessage(R.string.RegistTimeOut);
            adb_login.setPositiveButton(getString(R.string.dialog_ok), this);
        } else if (id == 4) {
            adb_login = new AlertDialogBuilder(this, id);
            dialog = adb_login;
            adb_login.setCanceledOnTouchOutside(false);
            adb_login.setTitle(R.string.dialog_title);
            adb_login.setMessage(R.string.RegistServerException);
            adb_login.setPositiveButton(getString(R.string.dialog_ok), this);
        } else if (id == 5) {
            adb_login = new AlertDialogBuilder(this, id);
            dialog = adb_login;
            adb_login.setCanceledOnTouchOutside(false);
            adb_login.setTitle(R.string.dialog_title);
            adb_login.setMessage(R.string.RegistServerDataException);
            adb_login.setPositiveButton(getString(R.string.dialog_ok), this);
        } else {
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Deprecated
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Records each shown id once, so dismissOtherDialogs can later dismiss it.
        if (!dialogIds.contains(id)) {
            dialogIds.add(id);
        }
        super.onPrepareDialog(id, dialog);
    }

    EditText firstInput = null;
    EditText secondInput = null;
    EditText thirdInput = null;
    boolean inputState = false;
    String firstText = "";
    String secondText = "";
    String thirdText = "";

    @Override
    public void onClick(View view) {
        // Hides the soft keyboard before handling any click.
        InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive() && getCurrentFocus() != null) {
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        if (view == loginButton) {
            boolean parameterEnough = true;

            // The account is checked before the password, so at most one empty-field message is
            // shown per click.
            if (accountInput.getText() == null || accountInput.getText().length() == 0) {
                AlertDialogBuilder.build(this, 0, R.string.account_empty).show();
                parameterEnough = false;
            } else if (passwordInput.getText() == null || passwordInput.getText().length() == 0) {
                AlertDialogBuilder.build(this, 0, R.string.password_empty).show();
                parameterEnough = false;
            }

            if (parameterEnough) {
                com.umeng.analytics.MobclickAgent.onEvent(this, "box_login_btn_click");
                // Cleared so that a login started from this button can reach the success branch of
                // finishLogin.
                loginPending = false;
                // When already logged in and not launched from a web view, no new login is made
                // and the screen finishes as a success.
                if (AccountManager.getInstance().getUserModel().isLogin() && (!fromWebview)) {
                    finishLogin(true);
                } else {
                    String psd = LoginInfo.getInstance().getPassword();
                    // With remembering on and a stored password present, the stored value is sent
                    // instead of the field text. The field may show only the first 10 characters
                    // of it.
                    if (PreferenceService.getInstance().isRememberPassport()
                        && (!TextUtils.isEmpty(psd))) {
                        login(accountInput.getText().toString(), psd);
                    } else {
                        login(accountInput.getText().toString(), passwordInput.getText().toString());
                    }
                    if (null == loadingView) {
                        loadingView = new LoadingView(this, null);
                        loadingView.setMessage(R.string.logining);
                        loadingView.attachToRoot(this);
                    } else {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
                // Remembering is switched on after any login click that passed the empty-field
                // checks.
                PreferenceService.getInstance().setRememberPassport(true);
            }
        } else if (view == registButton) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "box_regist_btn_click");
            // Request code 4 is matched in onActivityResult to read the new account.
            startActivityForResult(new Intent(this,
                BoxSmsRegistActivity.class), 4);
        } else if (view == skipButton) {
            com.umeng.analytics.MobclickAgent.onEvent(this, "box_skip_login_btn_click");
            // Marks login as skipped, opens the main tab on the tool tab, and closes this screen.
            AccountManager.getInstance().getUserModel().setSkipLogin(true);
            LoginRouter.startMainTab(this, "tab_tool");
            finish();
        }

    }

    /**
     * Asks the user model to log in, then shows the loading view. The view is created and attached
     * on first use, and made visible again on later calls.
     */
    private void login(String account, String password) {
        AccountManager.getInstance().getUserModel().login(account, password);
        if (null == loadingView) {
            loadingView = new LoadingView(this, null);
            loadingView.setMessage(R.string.logining);
            loadingView.attachToRoot(this);
        } else {
            loadingView.setVisibility(View.VISIBLE);
        }

    }

    private LoginListener loginListener = new BoxLoginListener(this);

    protected final void finishLogin(boolean loginSuccess) {
        // Success only counts when no registration-driven login is pending. fromStart then opens
        // the main tab; otherwise a logged-in user gets an OK result.
        if (!loginPending && loginSuccess) {
            if (fromStart) {
                LoginRouter.startMainTab(this, "tab_tool");
            } else {
                if (AccountManager.getInstance().getUserModel().isLogin()) {
                    String token = LoginInfo.getInstance().getPassword();
                    String account = LoginInfo.getInstance().getToken();
                    Intent intent = new Intent();
                    // The result carries LoginInfo's token under "username" and its password under
                    // "password".
                    intent.putExtra("username", account);
                    intent.putExtra("password", token);
                    setResult(RESULT_OK, intent);
                }
            }
        } else {
            // Reached on failure or whenever loginPending is set.
            LoginRouter.onLoginAborted(this);
        }
        // The screen closes in every branch.
        finish();
    }

    @Override
    public void onClick(AlertDialogBuilder adb, int which) {
        // which 1 marks a login pending, shows dialog 2 alone, and starts listening for
        // registration end on UserModel events. Values 3, 4 and 5 go to the registration error
        // handler.
        if (which == 1) {
            loginPending = true;
            showDialogAndRecord(2);
            EventBus.register(UserModel.class, registEndListener);
        } else if (which == 3 || which == 5 || which == 4) {
            LoginRouter.handleRegistError(this);
        }
    }

    protected final void showDialogAndRecord(int dialogId) {
        // Other dialogs are dismissed before the new one is shown, so only one stays on screen.
        dismissOtherDialogs(dialogId);
        showDialog(dialogId);
    }

    protected final void dismissOtherDialogs(int exceptId) {
        // Each pass removes the last entry, so i always indexes the last element and the list ends
        // empty. For [2,3] with exceptId 3: 3 is kept on screen and removed, then 2 is dismissed
        // and removed. The shown id is recorded again by onPrepareDialog.
        for (int i = dialogIds.size() - 1; i >= 0; i--) {
            if (((Integer)dialogIds.get(i)).intValue() != exceptId) {
                dismissDialog((Integer) dialogIds.get(i));
            }
            dialogIds.remove(dialogIds.size() - 1);
        }
    }

    /**
     * Bound to the main looper because its callbacks show dialogs.
     */
    private ServiceListener registEndListener = new RegistEndListener(this, Looper.getMainLooper());

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful registration returns phone and psw extras, which are logged in with
        // loginPending set. For any other request code, an OK result is passed through before
        // finishing.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                String username = data.getStringExtra("phone");
                String password = data.getStringExtra("psw");
                loginPending = true;
                login(username, password);
            }
        } else {
            if (resultCode == RESULT_OK) {
                setResult(resultCode);
            }
            finish();
        }

    }
}
