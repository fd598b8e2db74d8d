/*
 * Sends the name typed in the box, with the logged-in uid, through AppContext.requestTextAction.
 * The click listener checks the name, shows a progress dialog and runs the request on a new
 * thread. The outcome returns through runOnUiThread, which dismisses the dialog and either
 * finishes with RESULT_OK or shows the failure text.
 */
package com.duowan.bbs.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.duowan.bbs.AppContext;
import com.duowan.bbs.LayoutIds;
import com.duowan.bbs.ViewIds;
import com.duowan.bbs.common.ActivityFinishListener;
import com.umeng.analytics.a_2;

/**
 * 激活论坛用户界面
 * 
 */
public class ActiveBbsUser extends BaseActivity
{

    /**
     * Package-private, like appContext, progressDialog and pendingUser, so the nested listener can
     * reach them.
     */
    AutoCompleteTextView userNameInput;

    private Button submitButton;

    AppContext appContext;

    ProgressDialog progressDialog;

    String pendingUser;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activeBbsUser);
        appContext = (AppContext)getApplication();

        a_2.a();
        a_2.a(this, "About");

        userNameInput = (AutoCompleteTextView)findViewById(ViewIds.userNameInput);
        submitButton = (Button)findViewById(ViewIds.activeButton);

        submitButton.setOnClickListener(new ActivateUserListener(this));

        findViewById(ViewIds.backButton).setOnClickListener(ActivityFinishListener.finishListener(this));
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

	/** Activates the forum account named in the box for the user's login. */
	static class ActivateUserListener implements android.view.View.OnClickListener {
		private final ActiveBbsUser screen;

		ActivateUserListener(ActiveBbsUser screen) {
			this.screen = screen;
		}

		@Override
		public void onClick(android.view.View v) {
			// Trimming means a name of only spaces counts as empty and no request is sent.
			final String name = screen.userNameInput.getText().toString().trim();
			if (name.length() == 0) {
				ActivityFinishListener.showMessage(screen, "请输入用户名");
				return;
			}
			screen.pendingUser = name;
			screen.progressDialog = ProgressDialog.show(screen, null, "正在激活...");
			new Thread() {
				@Override
				public void run() {
					// null stands for success; a failed Result or an AppException both leave a
					// message here.
					String error = null;
					try {
						com.duowan.bbs.bean.Result result = screen.appContext.requestTextAction(screen.appContext.getLoginUid(), name);
						if (!result.isSuccess()) {
							error = result.getMessageStr();
						}
					} catch (com.duowan.bbs.AppException e) {
						error = e.getMessage();
					}
					final String message = error;
					// Dialogs and toasts must be handled on the main thread, so the outcome is
					// posted there.
					screen.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							screen.progressDialog.dismiss();
							if (message == null) {
								ActivityFinishListener.showMessage(screen, "激活成功");
								// RESULT_OK lets a caller that started this screen for a result
								// know the request succeeded.
								screen.setResult(RESULT_OK);
								screen.finish();
							} else {
								ActivityFinishListener.showMessage(screen, "激活失败 " + message);
							}
						}
					});
				}
			}.start();
		}
	}
}
