/*
 * Screen offering three ways to add a friend: by nickname search, by game role, or by scanning a
 * code. The first two open their own activities. The scan option asks for confirmation first, and
 * the scan comes back through onActivityResult. A scanned map whose action is addFriend opens the
 * profile for its id; other text of the form server###player starts a game-role search with the
 * loading view shown.
 */
package com.duowan.lolbox.friend;

import MDW.PlayerInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.BoxAlertDialog;
import com.duowan.lolbox.dialog.BoxDialog;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.utils.IntentRouter;
import com.duowan.lolbox.utils.MapParser;
import com.duowan.lolbox.utils.ScreenshotUtil;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BoxAddFriendActivity extends Activity implements View.OnClickListener{
	private TitleView titleView;
	private TextView addByNickNameView;
	private TextView addByPlayerNameView;
	private TextView addByQrCodeView;
	LoadingView loadingView;

	/**
	 * Asks whether to invite a player who does not use the app yet.
	 */
	static void showInviteDialog(BoxAddFriendActivity activity, String serverName, String playerName) {
		// The dialog and both listeners are built even when it is not shown. It is shown only for
		// a non-null activity that is not finishing.
		BoxAlertDialog dialog = new BoxDialog.ConfirmDialogBuilder(activity).create();
		dialog.setNegativeButton("取消", new InviteCancelListener(activity));
		dialog.setPositiveButton("发起邀请", new InviteConfirmListener(activity, serverName, playerName));
		dialog.setMessage("该用户没有使用示例应用，是否发起邀请？");
		if (activity != null && !activity.isFinishing()) {
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.box_add_friend_activity);
		titleView = (TitleView)findViewById(R.id.title_tv);
		titleView.setTitle(getString(R.string.boxfriend_add_friend_title));
		titleView.addLeftView(R.drawable.lolbox_titleview_return_selector, this);

		// Always null in onCreate of a new instance. The view is attached to the root once and
		// stays hidden until a scanned player search starts.
		if(loadingView == null){
			loadingView = new LoadingView(this, null);
			loadingView.attachToRoot(this);
			loadingView.setVisibility(View.GONE);
		}
		
		addByNickNameView = (TextView)findViewById(R.id.add_friend_by_nick_name);
		addByNickNameView.setOnClickListener(this);
		addByPlayerNameView = (TextView)findViewById(R.id.add_friend_by_player_name);
		addByPlayerNameView.setOnClickListener(this);
		addByQrCodeView = (TextView)findViewById(R.id.add_friend_by_qrcode);
		addByQrCodeView.setOnClickListener(this);
	}

	/**
	 * 点击事件.
	 */
	@Override
	public void onClick(final View v) {
		// Dispatches on view identity; clicks from any other view do nothing.
		if (v == titleView.getLeftView()) {
			finish();
		}else if(v == addByNickNameView){
			MobclickAgent.onEvent(this, "friend_add_friend_by_dwid_click");
			Intent intent = new Intent(BoxAddFriendActivity.this, BoxAddFriendByYYActivity.class);
			startActivity(intent);
		}else if(v == addByPlayerNameView){
			MobclickAgent.onEvent(this, "friend_add_friend_by_gamerole_click");
			Intent intent = new Intent(BoxAddFriendActivity.this, BoxAddFriendByLOLActivity.class);
			startActivity(intent);
		}else if(v == addByQrCodeView){
			openCamera(v);
		}

	}

    public void openCamera(View view) {
        MobclickAgent.onEvent(this, "captureBarcode_start");

        BoxDialog.ConfirmDialogBuilder builder = new BoxDialog.ConfirmDialogBuilder(this);
        builder.setTitle(R.string.label_notice).setMessage(R.string.label_capture_addfriend_notice)
                .setPositiveButton(R.string.label_start_capture, new StartCaptureListener(this));
        // Avoids showing the notice on a finishing activity.
        if (!isFinishing()) {
            builder.show();
        }
    }


	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the exit code on to this screen's caller and finishes.
		if (ScreenshotUtil.resultCodeExit == resultCode) {
			setResult(ScreenshotUtil.resultCodeExit);
			finish();
		}
		if (ScreenshotUtil.resultCodeScanned == resultCode) {
			String result = data.getStringExtra("data");
			if (!TextUtils.isEmpty(result)) {
				// parse may give null. A null result, a map without "action" or any other action
				// all fall through to the server###player form.
				HashMap<String, String> rData = (HashMap<String, String>) MapParser.parse(result);
				if (rData == null
						|| !rData.containsKey("action")
						|| !"addFriend".equals(rData.get("action"))) {
					// Needs "###" after at least one character, so the server part is not empty.
					// "S1###Ann" splits into server "S1" and player "Ann". "S1###" splits into one
					// part and does nothing, with no toast.
					if(result.indexOf("###")>0){
						String[] playerInfos = result.split("###");
						if(playerInfos.length>1){
							String serversName = playerInfos[0];
							String playername = playerInfos[1];
							PlayerInfo playerinfo = new PlayerInfo();
							playerinfo.sPlayerName = playername;
							playerinfo.sServerName = serversName;
							// Shown before the search starts; this class does not hide it itself.
							loadingView.setVisibility(View.VISIBLE);
							AppModel.getInstance().getFriendModel().searchUserByGame(playerinfo, new QrPlayerSearchCallback(this, playerinfo));
						}
					}else {
						// Text with no "###", or text starting with it, gets the capture error
						// toast.
						ToastUtil.textToast(getResources().getString(R.string.boxfriend_add_friend_by_barcode_capture_error)).show();
					}
				} else {
					// An addFriend map must carry a numeric "id". A missing or non-numeric id
					// makes new Long throw NumberFormatException, and the error toast is shown.
					String uid = rData.get("id");
					Long friendId;
					try {
						friendId = new Long(uid);
					} catch (NumberFormatException e) {
						ToastUtil.textToast(getResources().getString(R.string.boxfriend_add_friend_by_barcode_capture_error)).show();
						return;
					}
					IntentRouter.openFriendProfile(BoxAddFriendActivity.this, friendId);
				}

			}

		}
    }
    
	@Override
	protected void onResume() {
		super.onResume();
		// Page statistics: each onResume call here is paired with the onPause call below.
		MobclickAgent.onResume(this); /*Umeng AutoPage*/
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); /*Umeng AutoPage*/
	}
}
