/*
 * Base activity that turns results from the update core into toasts, dialogs and notification-bar
 * text, and sends the check, download, install or quit request the user picks. Each check method
 * sets ifAuto and clears ifcheckUpdate before calling the core. onUpdateResult then reads those
 * flags to decide whether an automatic check stays silent. ifcheckUpdate turns true only when the
 * user confirms a download in a dialog, which later lets a Ready result install at once. Lifecycle
 * callbacks keep ifStop current, so results that arrive while the activity is paused or stopped
 * are dropped, and UpdateNotification mirrors the download state in the notification bar.
 */
package com.yy.mobile.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.valid.BlankUtil;
import com.garvato.core.CoreFactory;
import com.garvato.core.update.IUpdateClient;
import com.garvato.core.update.IUpdateCore;
import com.garvato.core.update.NewUpdateInfo;
import com.garvato.core.update.UpdatePref;
import com.garvato.core.update.UpdateRequest;
import com.garvato.core.update.UpdateResult;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

public class UpdateActivity extends BaseActivity implements IUpdateClient {
    // 强制更新
    public static final int UPDATEQUIT = 3;
    /**
     * Set in onCreate, and fetched again after dismissing the open dialog before the forced-update
     * and install dialogs.
     */
    private DialogManager dialogManager;
    /**
     * Every check method resets this; when true, NetworkError and error results show UI even for
     * automatic checks, and Ready installs directly.
     */
    private boolean ifcheckUpdate = false;
    /**
     * True only for checkAutoUpdate; while it is true and ifcheckUpdate is false, Updating,
     * Recent, NetworkError, DownloadError, InstallError and Error produce no UI.
     */
    private boolean ifAuto = false;
    /**
     * Kept in a field because the delayed runnable in showNeedInstallDialog reads it when it runs,
     * not when it is scheduled.
     */
    private String updateNote;

    /**
     * Set in onPause and onStop, cleared in onStart and onResume; it gates both onUpdateResult and
     * checkNotifyUpdate.
     */
    private boolean ifStop = false;
	private boolean ifNotify = false;
	/**
	 * Cleared in onPause, so a notify request flagged during creation waits until the activity has
	 * paused once.
	 */
	private boolean isOnCreate = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		dialogManager = getDialogManager();
	}

	@Override
    protected void onResume() {
		super.onResume();
        ifStop = false;
    }

	@Override
	protected void onStart() {
		super.onStart();
        ifStop = false;
	}

	@Override
    protected void onPause() {
        super.onPause();
        ifStop = true;
		isOnCreate = false;
    }

	@Override
	protected void onStop() {
		super.onStop();
        ifStop = true;
	}

	/**
	 * Arms checkNotifyUpdate; passing isOnCreate true holds it back until onPause clears that
	 * flag.
	 */
	public void setIfNotify(boolean ifNotify, boolean isOnCreate) {
		this.ifNotify = ifNotify;
		this.isOnCreate = isOnCreate;
	}

	public void recordFirstStartTime() {
		if (UpdatePref.instance().getAppFirstStartTime() <= 0) { // 如果App首次启动时间没记录，记录一下。
			UpdatePref.instance().setAppFirstStartTime();
		}
	}

	public void checkNotifyUpdate() {
		// Runs the silent-install request at most once per setIfNotify call, and only while the
		// activity is visible and past the creation pass.
		if (ifNotify && !ifStop && !this.isOnCreate) {
			checkDownloadedApk();
			ifNotify = false;
		}
	}

    // 自动检查更新
	public void checkAutoUpdate() {
		MLog.info("WSHAO", "checkAutoUpdate");
		ifAuto = true;
		ifcheckUpdate = false;
		CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Check, false);
	}

    // 检查更新
	public void checkUpdate() {
		MLog.info("WSHAO", "checkUpdate");
		ifAuto = false;
		ifcheckUpdate = false;
		// Same ManualCheck request as checkForceUpdate; only the second argument and the pref
		// write differ.
		CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.ManualCheck, false);


	}

    // 强制检查更新
	public void checkForceUpdate() {
		MLog.info("WSHAO", "checkForceUpdate");
		ifAuto = false;
		ifcheckUpdate = false;
		// Written before the request, so the pref is set whatever result comes back.
		CommonPref.instance().putBoolean("MAIN_UPDATE_ID", true);
		CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.ManualCheck, true);

	}

	public void checkDownloadedApk() {
		CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.SilentInstall, false);
	}

	@Override
	public void onUpdateResult(UpdateResult updateResult, boolean isForceUpdate) {
		// Results delivered while paused or stopped are discarded, not queued, so no dialog is
		// shown on a hidden window.
		if (ifStop)
			return;
		MLog.info("WSHAO", "onUpdateResult:" + updateResult + "  isForceUpdate:" + isForceUpdate);
		switch (updateResult) {
		case Updating:
            if (!ifAuto) {
                Toast.makeText(getApplicationContext(), getString(R.string.download_updating), Toast.LENGTH_SHORT)
                        .show();
            }
            break;
		case NetworkError:
            if (!ifAuto || (ifcheckUpdate)) {
                checkNetToast();
            }
            if (ifcheckUpdate) {
                UpdateNotification.instance().setNotify(getContext().getString(R.string.network_error));
            }
            break;
        case Recent:
            if (!ifAuto) {
                showUpdateDialog(1, getString(R.string.update_recent), false);
            }
            break;
        case NeedDownload:
            NewUpdateInfo updateInfo = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
            // Without update info from the core, a placeholder with a fixed note is used, so the
            // dialog always has text.
            if (updateInfo == null) {
                updateInfo = new NewUpdateInfo();
                updateInfo.setNote("程序需要更新！");
            }
            MLog.info("WSHAO", "updateInfo.getNote():" + updateInfo.getNote());
            // Forced updates get dialog type 3, whose cancel exits the process; otherwise type 0
            // offers download or remind later.
            if (isForceUpdate) {
                MLog.info("WSHAO", "showUpdateDialog--" + isForceUpdate);
                showUpdateDialog(UPDATEQUIT, updateInfo.getNote(), isForceUpdate);
            } else {
                showUpdateDialog(0, updateInfo.getNote(), isForceUpdate);
            }
            break;
        case Ready:
            // Ready installs at once only after the user confirmed a download; otherwise it is
            // re-dispatched as a non-forced NeedDownload, which shows the type 0 download dialog.
            if (ifcheckUpdate) {
                UpdateNotification.instance().cancel();
                CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Install, false);
            } else {
                onUpdateResult(UpdateResult.NeedDownload, false);
            }
            break;
        case DownloadError:
            if (!ifAuto || (ifcheckUpdate)) {
                showUpdateDialog(2, getString(R.string.download_error), false);
            }
            break;
        case DownloadSuccess:
            // Clears the progress notification whatever ifAuto is.
            UpdateNotification.instance().cancel();
            break;
        case InstallError:
            // Same guard as the other error cases, written as an early break: automatic checks the
            // user never confirmed stay silent.
            if (ifAuto && !ifcheckUpdate) {
                break;
            }
            showUpdateDialog(2, getString(R.string.install_error), false);
            break;
        case Error:
            if (!ifAuto || (ifcheckUpdate)) {
                showUpdateDialog(1, getString(R.string.download_error), false);
            }
            break;
        case NeedInstall:
            // Shown for every kind of check, automatic ones included.
            showNeedInstallDialog();

            break;
        default:
            break;
        }
	}

	@Override
	public void onUpdateProgress(long currSize, long totalSize) {
	}

	/**
	 * type picks the dialog: 0 offers download with remind later, UPDATEQUIT (3) is the forced
	 * dialog whose cancel ends the process, 1 is a plain OK box, and any other value (callers pass
	 * 2) offers to download again. isForceUpdate is not read here.
	 */
	protected void showUpdateDialog(int type, String msg, boolean isForceUpdate) {
		switch (type) {
		// Update
		case 0:
			dialogManager.showUpdateDialog(msg, getString(R.string.download_now), getString(R.string.str_later), false,
                    new DialogManager.OkCancelDialogListener() {

                        @Override
                        public void onOk() {
                            // Marks the download as user-confirmed, so later Ready, NetworkError
                            // and error results are handled as a foreground download.
                            ifcheckUpdate = true;
                            UpdateNotification.instance().updateIntent();
                            UpdateNotification.instance().setNotify(getContext().getString(R.string.download_start), "0%");
                            // The Download request is posted 200 ms later, after the
                            // notification's tap target and starting text are in place.
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Download, false);
                                }
                            }, 200);

                        }

                        @Override
                        public void onCancel() {
                            MLog.info("WSHAO", "UpdateRequest.RemindLater");
                            CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.RemindLater, false);
                        }
                    });

            break;
            // 3为强制更新
            case UPDATEQUIT:
                // The open dialog is dismissed and the manager fetched again before the blocking
                // forced-update dialog is shown.
                if (dialogManager != null) {
                    dialogManager.dismissDialog();
                    dialogManager = getDialogManager();
                }
                if (dialogManager != null) {
                    dialogManager.showSilentUpdateDialog(true, msg, getString(R.string.download_now), getString(R.string.download_quit),
                            false, new DialogManager.OkCancelDialogListener() {

                                @Override
                                public void onOk() {
                                    ifcheckUpdate = true;
                                    // Shows a progress box that neither the back key nor an
                                    // outside touch can close, while the forced download runs.
                                    CreateUpdateTipDialog(getString(R.string.downloading_tip));
                                    UpdateNotification.instance().updateIntent();
                                    UpdateNotification.instance().setNotify(getContext().getString(R.string.download_start), "0%");
                                    getHandler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Download, false);
                                        }
                                    }, 200);

                                }

                                @Override
                                public void onCancel() {
                                    MLog.info("WSHAO", "UpdateRequest..quit");
                                    // Declining a forced update finishes the activity and then
                                    // ends the whole process.
                                    finish();
                                    System.exit(0);
                                }

                            });
                }
                break;
                // Ok
            case 1:
            // The listener is empty: OK only closes the box.
            dialogManager.showOkDialog(msg, true, new DialogManager.OkDialogListener() {

                @Override
                public void onOk() {

                }
            });

            break;
            // Download again
            default:
            dialogManager.showUpdateDialog(msg, getString(R.string.download_again), getString(R.string.str_later),
                    true, new DialogManager.OkCancelDialogListener() {

                        @Override
                        public void onOk() {
                            ifcheckUpdate = true;
                            UpdateNotification.instance().updateIntent();
                            UpdateNotification.instance().setNotify(getContext().getString(R.string.download_start), "0%");
                            getHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Download, false);
                                }
                            }, 200);
                        }

                        @Override
                        public void onCancel() {
                            MLog.info("WSHAO", "UpdateRequest.RemindLater");
                            CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.RemindLater, false);
                        }
                    });
            break;
        }

	}

	protected void showNeedInstallDialog() {
		// Falls back to the download_install string when the core's note is blank.
		updateNote = getString(R.string.download_install);
		NewUpdateInfo updateInfo = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
		if (!BlankUtil.isBlank(updateInfo.getNote())) {
			updateNote = updateInfo.getNote();
		}
		if (dialogManager != null) {
			// Runs after 100 ms on the handler; the manager is fetched again inside the runnable,
			// so the dialog goes through the current one.
			getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialogManager.dismissDialog();
					dialogManager = getDialogManager();
					dialogManager.showSilentUpdateDialog(true, updateNote, getString(R.string.str_install),
							getString(R.string.next_install), false, new DialogManager.OkCancelDialogListener() {

								@Override
								public void onOk() {
									// Both buttons set the later-install flag; only OK also
									// requests Install.
									CoreFactory.getCore(IUpdateCore.class).setLaterInstall(true);
									CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.Install, false);
								}

								@Override
								public void onCancel() {
									MLog.info("WSHAO", "showNeedInstallDialog.onCancel()");
									CoreFactory.getCore(IUpdateCore.class).setLaterInstall(true);
								}
							});
				}
			}, 100);
		}
    }

    // 强制更新下载中的提示框
    public void CreateUpdateTipDialog(String msg) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());

        Dialog dialog = mBuilder.create();

        dialog.getWindow();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);// 设置为false，则对话框不会消失！点击返回键也不会消失
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // setContentView runs after the first show(), replacing the layout the AlertDialog
        // installs when shown; tv_tip is then looked up in the custom layout.
        dialog.setContentView(R.layout.layout_progress_dialog);

        TextView tvTip;

        tvTip = (TextView) dialog.findViewById(R.id.tv_tip);
        tvTip.setText(msg);

        dialog.show();

    }

    @Override
	public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState,
			IConnectivityCore.ConnectivityState currentState) {
		super.onConnectivityChange(previousState, currentState);
		MLog.info(this, "onConnectivityChange previousState = " + previousState.name() + ", currentState = "
				+ currentState.name());
		// Only a change from no network to Wi-Fi retries, and only when the core's silent download
		// stopped with NETWORK_ERROR; a reconnect over any other connection type does not restart
		// it.
		if (previousState == IConnectivityCore.ConnectivityState.NetworkUnavailable
				&& currentState == IConnectivityCore.ConnectivityState.ConnectedViaWifi) {
			NewUpdateInfo info = CoreFactory.getCore(IUpdateCore.class).getUpdateInfo();
			if (info != null && info.downloadState == NewUpdateInfo.SilentDownloadState.NETWORK_ERROR) {
				CoreFactory.getCore(IUpdateCore.class).update(UpdateRequest.SilentDownload, false);
			}
		}
	}

}
