/*
 * Provides the chat input row as a fragment: a text field with a send button plus a strip of
 * feature buttons, and forwards what the user produces to one OnContentSentListener. Voice, face
 * and game buttons expand a panel that is appended to root as its third child, and removePanel,
 * the back-key listener and taps on the text field collapse it by removing that child. Gift and
 * red packet hand off at once, while photo and camera start other screens whose results return
 * through onActivityResult, pass through BoxImPickPictureActivity and end in onImage. onClick
 * reads the relation and gift receiver at tap time, so their setters affect later taps.
 */
package com.duowan.lolbox.chat;

import MDW.PlayerInfo;
import MDW.UserProfile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.duowan.boxbase.widget.BoxAlertDialog;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.model.UserModel;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.TakePictureUitl;
import com.duowan.lolbox.utils.YYFileUtils;
import com.duowan.lolbox.view.DuoWanToast;

import java.io.File;

/**
 * 聊天界面的输入框部分
 *
 */
public class BoxImInputPanel extends Fragment implements
		android.view.View.OnClickListener {

	/**
	 * Request code for BoxImPickPictureActivity; its result is percent-decoded and passed to
	 * onImage.
	 */
	public static final int PICK_CONVERSATION_PICTURE = 11;
	/**
	 * Feature indexes are child positions inside the features layout: onCreateView and
	 * disableFeature hide features.getChildAt(index), so the button order in the layout must match
	 * these values.
	 */
	public static final int FEATURE_VOICE = 0;
	public static final int FEATURE_FACE = 1;
	public static final int FEATURE_GIFT = 2;
	public static final int FEATURE_PHOTO = 3;
	public static final int FEATURE_CAPTURE = 4;
	public static final int FEATURE_RED_PACKET = 5;
	public static final int FEATURE_GAME = 6;
	public static final int FEATURE_ZHANJI = 7;
	/**
	 * Size of the feature range; the loop in onCreateView checks indexes 0 to 7.
	 */
	public static final int FEATURES_COUNT = 8;

	private LinearLayout root;
	private LinearLayout features;
	private EditText editText;
	private View sendBtn;
	private View voiceBtn;
	private View faceBtn;
	private View giftBtn;
	private View photoBtn;
	private View cameraBtn;
	private View packetBtn;
	private View gameBtn;
	private View zhanjiBtn;
	private BoxImVoicePanel voicePanel;
	/**
	 * The voice, face or game button whose panel is shown; null when none is open, and tapping it
	 * again closes its panel.
	 */
	private View currentActiveFeature;
	private BoxImGamePanel gamePanel;
	/**
	 * User id handed to the gift dialog; -1 until setReceiveGiftYyuid is called.
	 */
	private long receiveGiftYyuid = -1;
	private BoxImFacePanel facePanel;
	private OnContentSentListener onContentSentListener;
	private BoxImFaceData faceData = BoxImFaceData.getInstance();

	/**
	 * 暂时禁用的功能
	 */
	private SparseBooleanArray disabledFeatures = new SparseBooleanArray(
			FEATURES_COUNT);
	/**
	 * Relation with the chat partner, checked with UserModel.isFriend before voice, photo and
	 * camera; -1 until setSingleChatRelation runs.
	 */
	private int singleChatRelation = -1;

	public void setOnContentSentListener(OnContentSentListener listener) {
		this.onContentSentListener = listener;
	}

	public void setReceiveGiftYyuid(long yyuid) {
		this.receiveGiftYyuid = yyuid;
	}

	public void setSingleChatRelation(int relation) {
		this.singleChatRelation = relation;
	}

	/**
	 * isText true replaces the field's content, false only changes its hint; calls made before
	 * onCreateView do nothing because editText is still null.
	 */
	public void setSendTextOrHint(String text, boolean isText) {
		if (editText != null) {
			if (isText) {
				editText.setText(text);
			} else {
				editText.setHint(text);
			}
		}
	}

	/** 收起功能区域并隐藏键盘 */
	public void collpase() {
		// Reuses the back-key handler with a null view and event, which hides the keyboard and
		// removes any open panel.
		onBackListener.onKey(null, KeyEvent.KEYCODE_BACK, null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// removePanel treats a third child of root as the open feature panel, so this layout is
		// expected to supply two children itself.
		root = (LinearLayout) inflater.inflate(R.layout.box_im_input_panel,
				null);
		features = (LinearLayout) root
				.findViewById(R.id.box_im_input_panel_features);
		editText = (EditText) root.findViewById(R.id.box_im_input_panel_edit);
		sendBtn = root.findViewById(R.id.box_im_input_panel_send);
		voiceBtn = root.findViewById(R.id.box_im_input_panel_voice);
		faceBtn = root.findViewById(R.id.box_im_input_panel_face);
		giftBtn = root.findViewById(R.id.box_im_input_panel_gift);
		photoBtn = root.findViewById(R.id.box_im_input_panel_photo);
		cameraBtn = root.findViewById(R.id.box_im_input_panel_camera);
		packetBtn = root.findViewById(R.id.box_im_input_panel_packet);
		gameBtn = root.findViewById(R.id.box_im_input_panel_game);
		zhanjiBtn = root.findViewById(R.id.box_im_input_panel_zhanji);

		sendBtn.setOnClickListener(this);
		voiceBtn.setOnClickListener(this);
		faceBtn.setOnClickListener(this);
		giftBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		cameraBtn.setOnClickListener(this);
		packetBtn.setOnClickListener(this);
		gameBtn.setOnClickListener(this);
		zhanjiBtn.setOnClickListener(this);

		// Touching the field closes any open panel; returning false lets the EditText still take
		// focus and bring up the keyboard.
		editText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				removePanel();
				return false;
			}
		});
		// Back pressed while typing runs the same collapse logic as on the fragment's root view.
		editText.setOnKeyListener(onBackListener);

		// 隐藏掉暂时不支持的功能
		for (int i = 0; i < FEATURES_COUNT; i++) {
			// Applies disables recorded before the view existed; later ones are hidden directly by
			// disableFeature.
			if (disabledFeatures.get(i)) {
				features.getChildAt(i).setVisibility(View.GONE);
			}
		}
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Making the root focusable in touch mode lets it receive the back key when the text field
		// has no focus.
		getView().setFocusableInTouchMode(true);
		getView().setOnKeyListener(onBackListener);
	}

	/**
	 * feature should be one of the FEATURE_ constants; it is stored so the hide is reapplied when
	 * the view is recreated, and applied at once if the view already exists.
	 */
	public void disableFeature(int feature) {
		disabledFeatures.put(feature, true);
		if (features != null) {
			features.getChildAt(feature).setVisibility(View.GONE);
		}
	}

	private void toast(String text) {
		if (!TextUtils.isEmpty(text)) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Sending leaves the keyboard and any open panel as they are.
		if (id == R.id.box_im_input_panel_send) {
			sendText();
			return;
		}
		hideInputMethod();
		// A second tap on the active button toggles its panel closed.
		if (currentActiveFeature == v) {
			removePanel();
			return;
		}
		// Only one panel is shown at a time, so the old one is removed before the new button is
		// handled.
		if (currentActiveFeature != null) {
			removePanel();
		}
		// Only these three add a panel below the input row; the other buttons open screens or
		// dialogs and are never marked active.
		if (id == R.id.box_im_input_panel_voice
				|| id == R.id.box_im_input_panel_face
				|| id == R.id.box_im_input_panel_game) {
			currentActiveFeature = v;
			currentActiveFeature.setSelected(true);
		}
		switch (id) {
		case R.id.box_im_input_panel_voice:
			if (UserModel.isFriend(singleChatRelation)) {
				showVoice();
			} else {
				toast("相互关注成为好友才可以使用语音聊天");
			}
			break;
		case R.id.box_im_input_panel_face:
			showFaces();
			break;
		case R.id.box_im_input_panel_gift:
			toSendGifts();
			break;
		case R.id.box_im_input_panel_photo:
			if (UserModel.isFriend(singleChatRelation)) {
				toSelectPhoto();
			} else {
				toast("相互关注成为好友才可以发送图片");
			}
			break;
		case R.id.box_im_input_panel_camera:
			if (UserModel.isFriend(singleChatRelation)) {
				toCapturePhoto();
			} else {
				toast("相互关注成为好友才可以拍照分享");
			}
			break;
		case R.id.box_im_input_panel_packet:
			toPreparePacket();
			break;
		case R.id.box_im_input_panel_game:
			showGames();
			break;
		case R.id.box_im_input_panel_zhanji:
			BoxAlertDialog dlg = new BoxAlertDialog(getActivity());
			dlg.setMessage("是否发送战绩");
			dlg.setOnClickListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// which 0 is taken as the confirm button; for any other value nothing is sent.
					if (which == 0) {
						sendZhanji();
						dialog.dismiss();
					}
				}
			});
			dlg.show();
			break;
		default:
			break;
		}

	}

	/** 删掉当前batch的功能展示区域，return 是否删掉成功 */
	private boolean removePanel() {
		// Returns true only when a panel view was actually removed, which the back-key listener
		// reports as handled.
		boolean removed = false;
		if (currentActiveFeature != null) {
			currentActiveFeature.setSelected(false);
			currentActiveFeature = null;
		}
		if (root.getChildCount() == 3) {
			root.removeViewAt(2);
			removed = true;
		}
		return removed;
	}

	private void hideInputMethod() {
		// A detached fragment returns without touching the keyboard.
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
	}

	public void showInputMethod() {
		if (getActivity() != null) {
			removePanel();
			editText.requestFocus();
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Focus moves to the text field first, then SHOW_FORCED toggles the keyboard open.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

		}
	}

	private void sendText() {
		// Empty text is passed to the listener too; no trimming or length check happens here.
		String content = editText.getText().toString();
		if (onContentSentListener != null) {
			onContentSentListener.onText(content);
		}
		editText.setText("");
		// Also clears any hint set earlier through setSendTextOrHint.
		setSendTextOrHint("", false);
	}

	private void sendZhanji() {
		UserProfile info = ImClient.getUserProfile();
		// Both the profile and its player info must exist and the player needs a name and a
		// server; otherwise an error toast asks to bind a game account and nothing is sent.
		if (info == null || info.tPlayerInfo == null) {
			DuoWanToast.makeDuoWanErrorToast(getActivity(), "请在电脑盒子上绑定游戏帐号", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		PlayerInfo player = info.tPlayerInfo;
		if (player == null || TextUtils.isEmpty(player.sPlayerName)
				|| TextUtils.isEmpty(player.sServerName)) {
			DuoWanToast.makeDuoWanErrorToast(getActivity(), "请在电脑盒子上绑定游戏帐号", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (onContentSentListener != null) {
			// uZDL is cast to int before it reaches onZhanji.
			onContentSentListener.onZhanji(player.sServerName,
					player.sPlayerName, (int) player.uZDL);
		}
	}

	/** 显示声音输入的界面 */
	private void showVoice() {
		// The panel and its listener are built once and reused; later calls only attach it again
		// as root's third child.
		if (voicePanel == null) {
			voicePanel = new BoxImVoicePanel(getActivity());
			voicePanel
					.setOnVoiceListener(new BoxImVoicePanel.OnVoiceListener() {
						@Override
						public void onVoice(String path, int length) {
							if (onContentSentListener != null) {
								onContentSentListener.onVoice(path, length);
							}
						}
					});
		}
		root.addView(voicePanel);
	}

	/** 显示表情的界面 */
	private void showFaces() {
		// The face panel has a fixed height of 130 dp, converted to pixels for the screen density.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) ViewUtils.dp2px(
						getActivity(), 130));
		if (facePanel == null) {
			facePanel = new BoxImFacePanel(getActivity());
			facePanel.setBackgroundColor(0xFFFFFFFF);
			// The listener is stored in a static field of the adapter and set only when the panel
			// is first created, and it writes into this fragment's editText.
			BoxImFaceGridAdapter.listener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (v.getTag() != null
							&& v.getTag() instanceof BoxImFaceGridAdapter.Holder) {
						BoxImFaceGridAdapter.Holder holder = (BoxImFaceGridAdapter.Holder) v
								.getTag();
						int sstart = editText.getSelectionStart();
						int send = editText.getSelectionEnd();
						BoxLog.d(this, "sstart=" + sstart + ",send=" + send);
						// Selection start can exceed end after a backward drag; swapping gives
						// replace an ordered range.
						if (sstart > send) {
							int ibuffer = sstart;
							sstart = send;
							send = ibuffer;
						}
						Editable e = editText.getText();
						if (e == null || holder == null
								|| TextUtils.isEmpty(holder.desc)) {
							return;
						} else {
							// Puts the face's text in place of the selection, e.g. a selection of
							// 2..5 becomes holder.desc, then reads the selection the replacement
							// leaves behind.
							e.replace(sstart, send, holder.desc);
							sstart = editText.getSelectionStart();
							send = editText.getSelectionEnd();
							BoxLog.d(this, "sstart=" + sstart + ",send=" + send);
							// Re-setting the text runs it through filterOnDisplayMessages with 30,
							// and the saved selection is put back so typing continues at the same
							// place.
							editText.setText(faceData.filterOnDisplayMessages(e
									.toString(), 30));
							editText.setSelection(sstart, send);
						}
					}
				}
			};
		}
		root.addView(facePanel, lp);
	}

	/** 显示送礼物的界面 */
	private void toSendGifts() {
		ActivityNavigationUtil.toBoxYbStoreSendGiftDialog(getActivity(),
				receiveGiftYyuid);
	}

	/** 显示图片选择的界面 */
	private void toSelectPhoto() {
		TakePictureUitl.pickAPicture(getActivity());
	}

	/** 显示拍照的界面 */
	private void toCapturePhoto() {
		// Without mounted external storage no capture is started.
		if (!android.os.Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			DuoWanToast.makeDuoWanErrorToast(getActivity(), "检测不到sd卡",
					Toast.LENGTH_SHORT).show();
		} else {
			File tmp = YYFileUtils.getTempFile(getActivity(),
					"picture_taker_temp.jpg");
			// Deletes any earlier capture so the camera writes a fresh file; onActivityResult
			// reads the same temp file name for request code 1.
			tmp.delete();
			TakePictureUitl.takeAPicture(tmp, getActivity());
		}
	}

	/** 显示准备红包的界面 */
	protected void toPreparePacket() {
		if (onContentSentListener != null) {
			onContentSentListener.onRedPacket();
		}
	}

	/** 显示小游戏的界面 */
	private void showGames() {
		// Unlike the face panel, the game panel takes only the height it needs.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		if (gamePanel == null) {
			gamePanel = new BoxImGamePanel(getActivity());
			gamePanel.setOnSelectGameListener(new BoxImGamePanel.OnGameListener() {
				@Override
				public void onGameSelect(int game, int gift) {
					if (onContentSentListener != null) {
						onContentSentListener.onGame(game, gift);
					}
				}
			});
		}
		root.addView(gamePanel, lp);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (getActivity() == null) {
			return;
		}
		// Only RESULT_OK is handled; cancelled or failed results are ignored.
		switch (resultCode) {
		case Activity.RESULT_OK:
			// Request code 2 is the picked picture; API 19 and later resolve its URI through
			// TakePictureUitl.getPath, older ones through getFilePathFromUri.
			if (requestCode == 2 && data != null) {
				Uri uri = data.getData();
				if (null != uri) {
					String path = null;
					if (Build.VERSION.SDK_INT >= 19) {
						path = TakePictureUitl.getPath(getActivity(), uri);
					} else {
						path = getFilePathFromUri(getActivity(), uri);
					}
					toPickPictureActivity(path);
				}

			} else if (requestCode == 1) {
				// 拍照完成后进入图片编辑界面
				File file = YYFileUtils.getTempFile(getActivity(),
						"picture_taker_temp.jpg");
				// Request code 1 reads back the temp file chosen in toCapturePhoto and announces
				// it to the media scanner before it is edited.
				TakePictureUitl.sendBroadcastScanner(getActivity(), file);
				String path = file.getPath();
				toPickPictureActivity(path);
			} else if (requestCode == PICK_CONVERSATION_PICTURE && data != null) {
				// The edit screen's result URI string is percent-decoded, e.g. "a%20b.jpg" becomes
				// "a b.jpg".
				String path = decodeUri(data.getData().toString());
				if (onContentSentListener != null) {
					onContentSentListener.onImage(path);
				}
			}
		default:
			break;
		}
	}

	public static String decodeUri(String uri) {
		// Null, empty or '%'-free strings are returned as given, so only percent-encoded input
		// goes through Uri.decode.
		if (TextUtils.isEmpty(uri) || uri.indexOf('%') == -1) {
			return uri;
		} else {
			return Uri.decode(uri);
		}
	}

	public static String getFilePathFromUri(Context context, Uri uri) {
		String path = null;
		File result = new File(uri.getPath());
		if (result.isFile()) {
			path = result.getPath();
		} else if (uri.toString().indexOf("file://") == 0) {
			path = uri.toString().substring(7);
			path = decodeUri(path);
		} else {
			ContentResolver cr = context.getContentResolver();
			// Only the first row's DATA value is used, and the cursor is closed whether or not a
			// row exists.
			Cursor cursor = cr.query(uri, new String[] { MediaStore.Files.FileColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
					path = decodeUri(path);
				}
				cursor.close();
			}
		}
		return path;
	}

	/** 跳转到图片编辑界面 */
	protected void toPickPictureActivity(String path) {
		// The path goes to the edit screen, whose result returns here under
		// PICK_CONVERSATION_PICTURE.
		Intent i = new Intent(getActivity(), BoxImPickPictureActivity.class);
		i.putExtra("extra_pic_path", path);
		startActivityForResult(i, PICK_CONVERSATION_PICTURE);
	}

	/**
	 * Shared by the text field, the root view and collpase; it consumes back only when it removed
	 * a panel, so with no panel open the key is left for other handlers.
	 */
	private View.OnKeyListener onBackListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			boolean handled = false;
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				hideInputMethod();
				handled = removePanel();
			}
			return handled;
		}
	};

	/**
	 * Receives each kind of content the panel produces; the fragment only checks the listener for
	 * null before calling it.
	 */
	public static interface OnContentSentListener {
		void onText(String text);

		void onVoice(String path, int length);

		void onImage(String path);

		void onZhanji(String server, String role, int zhandouli);

		void onGame(int gameId, int giftId);

		void onRedPacket();
	}
}
