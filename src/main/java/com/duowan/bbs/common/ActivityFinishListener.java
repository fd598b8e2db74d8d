/*
 * Works as a click listener that finishes the activity it was built with, reached through create
 * and several aliases. It also gathers static helpers used across the app's screens. The login
 * path runs promptLogin, then showLoginDialog, then login, which calls AppContext on a background
 * thread and posts the outcome back to the main thread. The draft watcher saves typed text to an
 * AppContext setting on each change, and restoreDraft puts it back. emoticonListener inserts the
 * chosen code at the cursor.
 */
package com.duowan.bbs.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.duowan.bbs.ActivityStack;
import com.duowan.bbs.AppContext;
import com.duowan.bbs.AppException;
import com.duowan.bbs.activity.ThreadView;
import com.duowan.bbs.activity.UserInfoActivity;
import com.duowan.bbs.bean.User;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Closes its activity when clicked; and the BBS app's screen helpers: messages, the login dialog,
 * drafts, opening threads and users.
 */
public class ActivityFinishListener implements View.OnClickListener {

	/** Emoticons the reply boxes offer, as the forum writes them. */
	private static final String[] EMOTICONS = { ":)", ":(", ":D", ";)", ":P", ":o", ":L", ":Q" };

	/**
	 * The activity that is finished on click; it is held for the listener's lifetime.
	 */
	private final Activity activity;

	public ActivityFinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

	public static View.OnClickListener create(Activity activity) {
		return new ActivityFinishListener(activity);
	}

	/**
	 * createBackListener, forActivity, finishListener and finishOnClick each return what create
	 * returns: a listener that finishes the given activity.
	 */
	public static View.OnClickListener createBackListener(Activity activity) {
		return create(activity);
	}

	public static View.OnClickListener forActivity(Activity activity) {
		return create(activity);
	}

	public static View.OnClickListener finishListener(Activity activity) {
		return create(activity);
	}

	public static View.OnClickListener finishOnClick(Activity activity) {
		return create(activity);
	}

	/**
	 * A short toast; showToast calls this, and showError uses the long duration instead.
	 */
	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		showMessage(context, message);
	}

	public static void showError(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/** Closes every screen of the BBS app. */
	public static void exitApp(Context context) {
		ActivityStack.finishAll();
	}

	public static void openThread(Context context, int tid) {
		Intent intent = new Intent(context, ThreadView.class);
		intent.putExtra("tid", tid);
		context.startActivity(intent);
	}

	/**
	 * Same as openThread, with the post id added under "pid".
	 */
	public static void openPost(Context context, int tid, int pid) {
		Intent intent = new Intent(context, ThreadView.class);
		intent.putExtra("tid", tid);
		intent.putExtra("pid", pid);
		context.startActivity(intent);
	}

	public static void openUserSpace(Context context, int uid) {
		Intent intent = new Intent(context, UserInfoActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	public static void bindAvatar(Context context, ImageView view, int uid) {
		// Loads the small avatar for uid into view through the shared ImageLoader.
		ImageLoader.getInstance().displayImage(StringUtils.getAvatarUrl(uid, "small"), view);
	}

	/** Tells the user a login is needed and offers the login dialog; the activity closes otherwise. */
	public static void promptLogin(final Activity activity) {
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("请先登录")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						showLoginDialog(activity);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling finishes the activity, so the user leaves the screen that
						// asked for a login.
						activity.finish();
					}
				}).show();
	}

	/**
	 * Asks for the forum user name and password and logs in; a login that works is kept as the
	 * current user (AppContext.saveUser) and the screen's result is RESULT_OK.
	 */
	public static void showLoginDialog(final Context context) {
		LinearLayout form = new LinearLayout(context);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(context);
		name.setHint("用户名");
		final EditText password = new EditText(context);
		password.setHint("密码");
		// The text class combined with the password variation masks the typed characters; both
		// flags are needed.
		password.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(name);
		form.addView(password);
		new AlertDialog.Builder(context).setTitle("登录").setView(form)
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The name is trimmed, but the password is passed exactly as typed.
						login(context, name.getText().toString().trim(), password.getText().toString());
					}
				})
				.setNegativeButton("取消", null).show();
	}

	private static void login(final Context context, final String name, final String password) {
		// Shown before the thread starts and dismissed only in the posted runnable, so it covers
		// the whole request.
		final ProgressDialog progress = ProgressDialog.show(context, null, "正在登录...");
		// Bound to the main looper, so the outcome reaches the UI thread even though the login
		// runs on another thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		// The request runs off the main thread because the login call waits on the network.
		new Thread() {
			@Override
			public void run() {
				String error = null;
				try {
					AppContext app = AppContext.getInstance();
					User user = app.loginUser(name, password);
					// A uid above 0 counts as success; 0 or less counts as a refusal, and the
					// result's message becomes the error.
					if (user.getUid() > 0) {
						// The typed name is stored on the user before saveUser, so the kept
						// account carries the name the user entered.
						user.setUsername(name);
						app.saveUser(user);
					} else {
						error = user.getResult().getMessageStr();
					}
				} catch (AppException e) {
					error = e.getMessage();
				}
				// Copied into a final local so the runnable can read it; null means the login
				// worked.
				final String message = error;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.dismiss();
						if (message == null) {
							showMessage(context, "登录成功");
							// Only an Activity has a result to set; with any other context the
							// toast is the only feedback.
							if (context instanceof Activity) {
								((Activity) context).setResult(Activity.RESULT_OK);
							}
						} else {
							showMessage(context, "登录失败 " + message);
						}
					}
				});
			}
		}.start();
	}

	/** Keeps what is typed in the setting key (a "temp" one, so clearing the cache drops it). */
	public static TextWatcher createDraftWatcher(final Context context, final String key) {
		return new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			// Saves after every edit, so the setting always holds the latest text, including an
			// empty string once the box is cleared.
			@Override
			public void afterTextChanged(Editable s) {
				// A null key turns the watcher into a no-op.
				if (key != null) {
					((AppContext) context.getApplicationContext()).saveSetting(key, s.toString());
				}
			}
		};
	}

	public static TextWatcher tempContentWatcher(Context context, String key) {
		return createDraftWatcher(context, key);
	}

	/** Puts back the text kept under key, if any. */
	public static void restoreDraft(Context context, EditText edit, String key) {
		String draft = ((AppContext) context.getApplicationContext()).getSetting(key);
		// An empty or missing draft leaves the box as it is.
		if (!StringUtils.isEmpty(draft)) {
			edit.setText(draft);
			// Puts the cursor at the end of the restored text so typing continues after it.
			edit.setSelection(draft.length());
		}
	}

	/** Hides the keyboard and offers the emoticons; the one chosen is put in at the cursor. */
	public static View.OnClickListener emoticonListener(final Activity activity, final InputMethodManager imm,
			final EditText edit) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The keyboard is hidden first so it does not cover the emoticon list.
				imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
				new AlertDialog.Builder(activity).setItems(EMOTICONS, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getSelectionStart returns -1 when the box has no selection; max clamps
						// that to 0, so the code is inserted at the start.
						edit.getText().insert(Math.max(0, edit.getSelectionStart()), EMOTICONS[which]);
					}
				}).show();
			}
		};
	}
}
