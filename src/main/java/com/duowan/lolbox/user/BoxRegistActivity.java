/*
 * Drives a two-step profile registration screen. Step one collects nickname, gender, birthday
 * (which also derives the zodiac sign) and a bound game player. Step two lets the user take, pick
 * and crop an avatar, uploads it, then submits the assembled profile. The `step` field selects
 * which layout is visible and what the title bar buttons and back key do. Profile and player list
 * loading start the first time step one is entered. Most chosen values are kept as EditText hints
 * rather than typed text, and submission reads them back from those hints.
 */
package com.duowan.lolbox.user;

import MDW.EGender;
import MDW.PlayerInfo;
import MDW.UserBase;
import MDW.UserId;
import MDW.UserProfile;
import MDW.UserSeting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.dialog.AlertDialogBuilder;
import com.duowan.lolbox.dialog.ListDialog;
import com.duowan.lolbox.dialog.LoadingDialog;
import com.duowan.lolbox.dialog.OnAlertClickListener;
import com.duowan.lolbox.dialog.OnListItemSelectedListener;
import com.duowan.lolbox.model.AccountManager;
import com.duowan.lolbox.utils.DateUtils;
import com.duowan.lolbox.utils.MaxLengthFilter;
import com.duowan.lolbox.utils.PhotoUtils;
import com.duowan.lolbox.utils.StorageUtils;
import com.duowan.lolbox.view.BoxToast;
import com.duowan.lolbox.view.TitleView;
import com.duowan.mobile.im.UserInfoService;
import com.duowan.mobile.im.manager.ImManager;
import com.duowan.mobile.im.model.UserInfo;
import com.duowan.mobile.model.LoginInfo;
import com.duowan.mobile.model.accountdb.AccountDatabase;
import com.duowan.mobile.parser.UserProtoParser;
import com.duowan.mobile.service.EventBus;
import com.duowan.mobile.service.EventHandler;
import com.duowan.mobile.service.EventReceiver;
import com.duowan.mobile.utils.StringCodec;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for the date picker, view clicks, alert buttons and list dialogs, so
 * each callback tells its source apart by view identity or by a dialog type number.
 */
public class BoxRegistActivity extends Activity implements DatePickerDialog.OnDateSetListener, View.OnClickListener,
		OnAlertClickListener, OnListItemSelectedListener {
	/**
	 * Initial step value; it differs from STEP_BASIC so the first updateStepView call always runs
	 * its setup branch.
	 */
	private static final int STEP_INVALID = -1;
	private static final int STEP_BASIC = 1;
	private static final int DIALOG_DATE = 2;
	private static final int LOAD_STEP_QUERY_USER = 2;

	private TitleView titleView;

	private LinearLayout stepOneLayout;

	private EditText nickNameEdit;
	private EditText genderEdit;
	private EditText birthdayEdit;
	private EditText constellationEdit;
	private EditText playerEdit;
	LoadingDialog loadingDialog;

	private LinearLayout stepTwoLayout;
	ImageView avatarView;
	private Button takePhotoButton;
	private Button pickPhotoButton;

	/**
	 * Raw list of PlayerInfo objects for the account; it stays null until the player list is
	 * supplied, and every reader checks for null or empty.
	 */
	java.util.ArrayList players;
	private String photoPath;

	private Calendar birthday;
	private SimpleDateFormat dateFormat;

	private int step;
	/**
	 * Index into players of the player to submit; it is reset to 0 whenever the hint is refreshed
	 * from a new list.
	 */
	private int selectedPlayer;
	String avatarUrl;
	UserProfile dbProfile;
	RelativeLayout uploadMaskLayout;
	private Button uploadConfirmButton;
	private Button uploadCancelButton;
	String uploadUrl;
	/**
	 * Starts true, and the gender click handler sets it true again, so with the shown code a
	 * gender click always shows the notice.
	 */
	boolean genderChosen;
	int loadStep;
	/**
	 * Filled by parseUploadResponse with the "fileName" and "baseUrl" keys from a successful
	 * upload reply.
	 */
	HashMap uploadResult;
	String[] thumbnailPrefixes;
	private boolean exitPending;

	/**
	 * Sets defaults only; the birthday Calendar and the views are created later in onCreate.
	 */
	public BoxRegistActivity() {
		exitPending = false;
		photoPath = "";
		step = STEP_INVALID;
		selectedPlayer = 0;
		avatarUrl = "";
		birthday = null;
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dbProfile = null;
		loadingDialog = null;
		players = null;
		genderChosen = true;
		loadStep = 0;
		uploadResult = new HashMap();
		thumbnailPrefixes = (new String[] { "", "64_64_", "120_120_" });
	}

	/**
	 * Views must be bound before updateStepView runs, because it toggles the step layouts and
	 * title. The IM user info is applied after that call, so a later fillProfile replaces the
	 * nickname, birthday and avatar with the stored profile.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_regist);
		ImManager.getInstance().getUserInfo();
		uploadUrl = "http://fileupload.box.example/thumbimg/index.php";
		titleView = (TitleView) findViewById(R.id.titleView);
		stepOneLayout = (LinearLayout) findViewById(R.id.step1);
		stepTwoLayout = (LinearLayout) findViewById(R.id.step2);
		nickNameEdit = (EditText) findViewById(R.id.nickname_edittext);
		InputFilter afilter[] = new InputFilter[1];
		// Limits the nickname field to 16 through the project's MaxLengthFilter.
		afilter[0] = new MaxLengthFilter(16, this);
		nickNameEdit.setFilters(afilter);
		genderEdit = (EditText) findViewById(R.id.gender_edittext);
		birthdayEdit = (EditText) findViewById(R.id.birthday_edittext);
		constellationEdit = (EditText) findViewById(R.id.constellation_edittext);
		playerEdit = (EditText) findViewById(R.id.players_edittext);
		genderEdit.setOnClickListener(this);
		birthdayEdit.setOnClickListener(this);
		constellationEdit.setOnClickListener(this);
		playerEdit.setOnClickListener(this);
		birthday = Calendar.getInstance();
		// Default birthday of 1 January 1990, kept whenever the IM birthday string fails to parse
		// as yyyyMMdd.
		birthday.set(1990, 0, 1);
		avatarView = (ImageView) findViewById(R.id.user_avatar_iv);
		takePhotoButton = (Button) findViewById(R.id.take_photo_btn);
		pickPhotoButton = (Button) findViewById(R.id.pick_photo_btn);
		takePhotoButton.setOnClickListener(this);
		pickPhotoButton.setOnClickListener(this);
		updateStepView();
		UserInfo userinfo = ImManager.getInstance().getUserInfo();
		nickNameEdit.setText(userinfo.getNickName());
		avatarUrl = userinfo.portraitUrl;
		try {
			java.util.Date d = (new SimpleDateFormat("yyyyMMdd")).parse(userinfo.getBirthday());
			birthday.setTime(d);
			updateBirthdayHints();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Registration is paired with the unregister in onDestroy, so password results stop
		// arriving after the activity is destroyed.
		EventBus.register(UserInfoService.class, userServiceCallback);
		uploadMaskLayout = (RelativeLayout) findViewById(R.id.photo_upload_layout);
		uploadConfirmButton = (Button) uploadMaskLayout.findViewById(R.id.confirm_upload_button);
		uploadCancelButton = (Button) uploadMaskLayout.findViewById(R.id.cancel_upload_button);
		uploadConfirmButton.setOnClickListener(this);
		uploadCancelButton.setOnClickListener(this);
	}

	/**
	 * Runs on a successful password-change event. It encodes the account and new password with
	 * StringCodec, then writes the password both to the account database and to LoginInfo so the
	 * two stay the same. Nothing is stored when newPassword is null, and the step view is
	 * refreshed in either case.
	 */
	protected final void savePassword() {
		if (newPassword != null) {
			String account = StringCodec.decode(LoginInfo.getInstance().getAccount());
			String password = StringCodec.encode(newPassword);
			AccountDatabase.getInstance().updatePassword(account, password);
			LoginInfo.getInstance().setPassword(password);
		}
		updateStepView();
	}

	protected final void showError() {
		AlertDialogBuilder dialog = AlertDialogBuilder.createTip(this, 0, R.string.tip_change_password_failed);
		dialog.show();
	}

	private String newPassword;

	/**
	 * The exit task is posted to the application handler, not run here, so it runs after this
	 * destroy finishes. It only runs when the exit dialog's confirm button set exitPending before
	 * finish().
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.unregister(userServiceCallback);
		if (loadingDialog != null)
			loadingDialog.dismiss();
		if (exitPending)
			LolBoxApplication.getHandler().post(new RegistExitTask(this));
	}

	/**
	 * Only acts when leaving another step. Coming from step 2 it returns to step one, and on first
	 * entry (step -1) it also starts the profile and player loads if no profile is cached. Calling
	 * it while already in step one only hides the keyboard.
	 */
	private void updateStepView() {
		hideKeyboard();
		if (step != STEP_BASIC) {
			step = STEP_BASIC;
			if (dbProfile == null) {
				showLoadingRes(R.string.load_user_info);
				loadStep = LOAD_STEP_QUERY_USER;
				AccountManager.getInstance().getUserManager().loadProfile(new UserProfileCallback(this));
				AccountManager.getInstance().getUserManager().loadPlayers(new PlayerListCallback(this));
			}
			stepOneLayout.setVisibility(View.VISIBLE);
			stepTwoLayout.setVisibility(View.GONE);
			titleView.setTitle(getString(R.string.regist));
			titleView.removeLeftView();
			titleView.addRightView(getString(R.string.next), this);
		}
	}

	private void showLoadingRes(int resId) {
		showLoading(getString(resId));
	}

	/**
	 * Reuses one LoadingDialog per activity, so repeated calls update its message instead of
	 * stacking dialogs.
	 */
	protected final void showLoading(String msg) {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this);
		loadingDialog.showMessage(msg);
	}

	/**
	 * Back from step two returns to step one. Back in step one asks to confirm leaving the app,
	 * using dialog type 5, which the alert onClick handles. Any other key goes to the default
	 * handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handled = true;
			if (step == 2)
				updateStepView();
			else if (step == 1) {
				AlertDialogBuilder exitDialog = new AlertDialogBuilder(this, 5);
				exitDialog.setMessage(R.string.exitbox);
				exitDialog.setButton(getString(R.string.cancel), this);
				exitDialog.show();
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	/**
	 * The birthday arrives as an int in yyyyMMdd form. For example, 19950312 parses to 12 March
	 * 1995, and the zodiac hint then shows the sign at index 2. An unparsable value leaves the
	 * previous birthday and hints unchanged.
	 */
	protected final void fillProfile(UserProfile profile) {
		nickNameEdit.setText(profile.getTUserBase().getSNickName());
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
			Date birth = format.parse(String.valueOf(profile.getTUserBase().getIBirthday()));
			birthday.setTime(birth);
			updateBirthdayHints();
		} catch (ParseException e) {
			// keep the current birthday
		}
		avatarUrl = profile.getTUserBase().sIconUrl;
	}

	/**
	 * The first player becomes both the shown hint and the selection; with no players the hint
	 * tells the user none are bound.
	 */
	protected final void updatePlayerHint() {
		if (players != null && players.size() > 0) {
			selectedPlayer = 0;
			PlayerInfo player = (PlayerInfo) players.get(0);
			playerEdit.setHint(formatPlayerInfo(player));
		} else {
			playerEdit.setHint(R.string.tip_no_player);
		}
	}

	/**
	 * Formats a player as server display name and player name joined by a dash separator; the same
	 * text fills the hint and the picker list.
	 */
	private static String formatPlayerInfo(PlayerInfo player) {
		return (new StringBuilder()).append(player.sServerDisplayName).append("——").append(player.sPlayerName).toString();
	}

	private void hideKeyboard() {
		InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (mInputMethodManager.isActive() && getCurrentFocus() != null) {
			mInputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
		}
	}

	/**
	 * Builds the dialogs requested by showDialog: 1 is the gender list, 2 the birthday picker and
	 * 4 the tip to bind a player.
	 */
	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			ArrayList list = new ArrayList();
			list.add("男");
			list.add("女");
			int index = 0;
			// Preselects the list entry equal to the current gender hint, or the first entry when
			// none matches.
			for (int i = 0; i < list.size(); i++) {
				if (!genderEdit.getHint().toString().equals(list.get(i)))
					continue;
			
				index = i;
				break;
			}

			ListDialog listDialog = new ListDialog(this, 1);
			listDialog.setSingleChoiceItems(list, index);
			listDialog.setOnItemSelectedListener(this);
			return listDialog.getDialog();
		} else if (id == DIALOG_DATE) {
			if (birthday == null) {
				birthday = Calendar.getInstance();
				birthday.set(1990, 0, 1);
			}
			
			// Calendar field 2 is MONTH (0-based); it is capped at 11 before being passed to
			// DatePickerDialog.
			int month = birthday.get(2);
			if (month > 11)
				month = 11;
			Dialog dialog = null;
			try {
				dialog = new DatePickerDialog(this, this, birthday.get(1), month, birthday.get(5));
			} catch (IllegalArgumentException iae) {
				iae.printStackTrace();
				dialog = new DatePickerDialog(this, this, 1990, 0, 1);
			}
			return dialog;
		} else if (id == 4) {
			AlertDialogBuilder dialog = AlertDialogBuilder.createTip(this, 4, R.string.tip_bind_player);
			return dialog;
		}
		return super.onCreateDialog(id);

	}

	@Override
	public void onClick(View v) {
		boolean flag = true;
		if (v == titleView.getLeftView()) {
			if (step == 2)
				updateStepView();
		} else if (v == titleView.getRightView()) {
			// Step one may only advance when the nickname is not blank after trimming and the
			// gender hint equals the male or female string. Each failure shows its own tip and
			// keeps the user on step one.
			if (step == 1) {
				if (nickNameEdit.getText() == null
						|| nickNameEdit.getText().toString().trim().length() == 0) {
					flag = false;
					AlertDialogBuilder emptyNameDialog = AlertDialogBuilder.createTip(this, 0, R.string.empty_nickname);
					emptyNameDialog.show();
				} else if (!genderEdit.getHint().toString().equals(getString(R.string.male)) && !genderEdit.getHint().toString().equals(getString(R.string.female))) {
					flag = false;
					AlertDialogBuilder emptyGenderDialog = AlertDialogBuilder.createTip(this, 0, R.string.empty_gender);
					emptyGenderDialog.show();
				}
				if (flag) {
					hideKeyboard();
					// Shows the current avatar URL, from the IM info or the loaded profile, in the
					// step two preview through the image loader with a default placeholder.
					if (!StringCodec.isEmpty(avatarUrl)) {
						com.calbero.universalimageloader.core.d options = (new com.calbero.universalimageloader.core.e())
								.a(R.drawable.pic_default).b(R.drawable.pic_default).c(R.drawable.pic_default)
								.a(true)
								.a()
								.a(new com.calbero.universalimageloader.core.b.c())
								.a("head").b();
						com.calbero.universalimageloader.core.f.a().a(avatarUrl, avatarView, options);
					}
					step = 2;
					stepOneLayout.setVisibility(View.GONE);
					stepTwoLayout.setVisibility(View.VISIBLE);
					titleView.setTitle(getString(R.string.add_avatar));
					titleView.addLeftView(getString(R.string.skip), this);
					titleView.addRightView(getString(R.string.submit), this);
				}
			} else if (step == 2) {
				// Builds the profile from the account's ids, the nickname text and the gender,
				// constellation and birthday hints. It is saved only when a user id is available.
				// The player is attached only if selectedPlayer is within the list, and
				// ProfileSubmitCallback receives the save result.
				showLoadingRes(R.string.submit_user_info);
				UserId uid = AccountManager.getInstance().getUserManager().getUserId();
				if (uid != null) {
					UserBase userBase = new UserBase();
					userBase.yyuid = uid.yyuid;
					userBase.yyNumber = uid.yyNumber;
					userBase.sDWUserName = uid.sDWUserName;
					userBase.sNickName = nickNameEdit.getText().toString();
					userBase.sConstellation = constellationEdit.getHint().toString();
					userBase.iBirthday = DateUtils.toIntDate(birthday);
					userBase.eGender = genderEdit.getHint().toString().equals(getString(R.string.male)) ? EGender.MALE.value()
							: EGender.FEMALE.value();
					userBase.sIconUrl = avatarUrl;
					PlayerInfo info = null;
					if (players != null && players.size() > selectedPlayer)
						info = (PlayerInfo) players.get(selectedPlayer);
					UserSeting setting = new UserSeting();
					UserProfile profile = new UserProfile();
					profile.tUserBase = userBase;
					if (info != null)
						profile.tPlayerInfo = info;
					profile.tUserSeting = setting;
					AccountManager.getInstance().getUserManager().saveProfile(profile, new ProfileSubmitCallback(this));
				}
			}
		} else if (v == genderEdit) {
			if (genderChosen) {
				AlertDialogBuilder.createNotice(this, new GenderNoticeListener(this)).show();
				genderChosen = true;
			} else {
				showDialog(1);
			}
		} else if (v == birthdayEdit || v == constellationEdit) {
			showDialog(2);
		} else if (v == playerEdit) {
			if (players != null && players.size() > 0) {
				// Each list item is the formatted player text, so a list position maps straight
				// back to the same index in players.
				if (players != null && players.size() > 0) {
					ArrayList data = new ArrayList();
					for (int i = 0; i < players.size(); i++)
						data.add(formatPlayerInfo((PlayerInfo) players.get(i)));

					ListDialog listDialog = new ListDialog(this, 3);
					listDialog.setItems(data);
					listDialog.setOnItemSelectedListener(this);
					listDialog.show();
				}
			} else {
				showDialog(4);
			}
		} else if (v == takePhotoButton) {
			try {
				// The generated name is kept in photoPath because the camera result handler later
				// rebuilds the same file from it.
				photoPath = PhotoUtils.createPhotoName();
				PhotoUtils.takePhoto(StorageUtils.getPhotoFile(this, photoPath), this);
			} catch (Exception ex) {
				BoxToast.fromResource(R.string.tip_camera_error, Toast.LENGTH_LONG).show();
			}
		} else if (v == pickPhotoButton) {
			PhotoUtils.pickPhoto(this);
		} else if (v == uploadConfirmButton) {
			Uri output = PhotoUtils.getCropUri();
			uploadAvatar(new File(output.getPath()));
			hideUploadLayout();
		} else if (v == uploadCancelButton) {
			hideUploadLayout();
		}
	}

	/**
	 * Receives the 0-based month from the picker, which matches Calendar, so no offset is applied.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		birthday.set(year, monthOfYear, dayOfMonth);
		updateBirthdayHints();
	}

	/**
	 * Shows the birthday as yyyy-MM-dd and picks the zodiac sign. from[m] is the first day of
	 * month m that belongs to the sign at index m; earlier days belong to index m-1, and index -1
	 * wraps to 11. Example: 1 January gives m=0, day 1 < 20, so the index goes to -1 and wraps to
	 * 11. Another: 25 March gives m=2, 25 >= 21, so the index stays 2.
	 */
	private void updateBirthdayHints() {
		birthdayEdit.setHint(dateFormat.format(birthday.getTime()));
		EditText edittext = constellationEdit;
		int i = birthday.get(2);
		int day = birthday.get(5);
		String constellation[] = { "水瓶座", "双鱼座", "牡羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
				"天秤座", "天蝎座", "射手座", "魔羯座" };
		int from[] = { 20, 19, 21, 21, 21, 22, 23, 23, 23, 23,
				22, 22 };
		if (day < from[i])
			i--;
		if (i == -1)
			i = 11;
		edittext.setHint(constellation[i]);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK is handled; any other result, or an unmatched request code, goes straight
		// to the superclass call.
		switch (resultCode) {
			case RESULT_OK:
				// A picked image is cropped into the shared crop Uri. From API 19 the returned Uri
				// is first resolved to a file path through PhotoUtils.getPath, and the crop gets a
				// file Uri; older versions pass the returned Uri unchanged.
				if (requestCode == 2 && data != null) {
					PhotoUtils.resetCrop();
					Uri mCropUri = data.getData();
					if (Build.VERSION.SDK_INT >= 19) {
						String filePath = PhotoUtils.getPath(this, mCropUri);
						Uri pictureUri = Uri.fromFile(new File(filePath));
						Uri photoUri = PhotoUtils.getCropUri();
						PhotoUtils.cropPhoto(this, pictureUri, photoUri);
						break;
					}
					Uri photoUri = PhotoUtils.getCropUri();
					PhotoUtils.cropPhoto(this, mCropUri, photoUri);
					break;
				}
	
				// A camera result is read from the file named by photoPath. If processPhoto
				// throws, the unprocessed file is still sent to crop.
				if (requestCode == 1) {
					File photo = StorageUtils.getPhotoFile(this, photoPath);
					Uri pictureUri;
					PhotoUtils.resetCrop();
					try {
						PhotoUtils.processPhoto(this, photo);
						pictureUri = Uri.fromFile(photo);

					} catch (Exception e) {
						e.printStackTrace();
						pictureUri = Uri.fromFile(photo);
					}
					Uri photoUri = PhotoUtils.getCropUri();
					PhotoUtils.cropPhoto(this, pictureUri, photoUri);
					break;
				}
	
				// A crop result may carry a bitmap in "data" and a target Uri in "output"; the
				// crop Uri is used when "output" is absent. The bitmap is written out only if the
				// file does not exist yet, and the upload starts only once the file exists.
				if (requestCode == 3 && data != null) {
					Bitmap bmp = null;
					File f = null;
					Bundle b = data.getExtras();
					if (b != null) {
						bmp = (Bitmap) b.getParcelable("data");
						if (bmp != null)
							avatarView.setImageBitmap(bmp);
	
						Uri saveUri = (Uri) b.getParcelable("output");
						if (saveUri == null)
							saveUri = PhotoUtils.getCropUri();
						f = new File(saveUri.getPath());
	
						if (!f.exists() && bmp != null)
							PhotoUtils.saveBitmap(bmp, f);
						if (f.exists())
							uploadAvatar(f);
						else
							BoxToast.fromText("图片剪切保存失败", Toast.LENGTH_SHORT).show();
	
					} else if (data.getData() != null) {
						if (data.getData().getPath() != null) {
							String path = data.getData().getPath();
							Bitmap bitmap = BitmapFactory.decodeFile(path);
							if (bitmap != null)
								avatarView.setImageBitmap(bitmap);
							File file = new File(path);
							if (file.exists())
								uploadAvatar(file);
						}
					}
					break;
				}
	
		}
		super.onActivityResult(requestCode, resultCode, data);
		return;
	}

	@Override
	public final void onListItemSelected(int dialogType, int position, java.util.List data) {
		if (dialogType == 1)
			genderEdit.setHint((CharSequence) data.get(position));
		else if (dialogType == 3) {
			if (players != null)
				playerEdit.setHint(formatPlayerInfo((PlayerInfo) players.get(position)));
			selectedPlayer = position;
		}
	}

	/**
	 * Handles event id 402 from UserInfoService, the password-change reply: success stores the new
	 * password, and any other result shows the failure tip.
	 */
	private EventReceiver userServiceCallback = new EventReceiver() {
		@EventHandler(id = 402)
		public void onChangePassword(UserProtoParser.ChangePasswordAck.Result result) {
			if (result == UserProtoParser.ChangePasswordAck.Result.SUCCESS) {
				savePassword();
			} else {
				showError();
			}
		}
		
	};

	/**
	 * Sends the file and the yyuid as a decimal string to AvatarUploadTask; with no user id the
	 * string is empty.
	 */
	private void uploadAvatar(File imageFile) {
		UserId userId = AccountManager.getInstance().getUserManager().getUserId();
		String userIdStr = "";
		if (userId != null)
			userIdStr = (new StringBuilder()).append(userId.yyuid).append("").toString();
		AvatarUploadTask task = new AvatarUploadTask(this);
		task.execute(new Object[] { imageFile, userIdStr });
	}

	/**
	 * Expects a JSON object with a "result" field. When the result is "success", its "filename"
	 * and "baseurl" go into uploadResult and true is returned. An "error" result, other values and
	 * malformed JSON all return false and leave uploadResult unchanged.
	 */
	final boolean parseUploadResponse(String response) {
		boolean result = false;
		try {
			JSONObject filenameJson = new JSONObject(response);
			String code = filenameJson.getString("result");
			if ("success".endsWith(code)) {
				String filename = filenameJson.getString("filename");
				String baseUrl = filenameJson.getString("baseurl");
				uploadResult.put("fileName", filename);
				uploadResult.put("baseUrl", baseUrl);
				result = true;
			} else if ("error".endsWith(code)) {
				filenameJson.getString("msg");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the exit confirmation (type 5) is handled here. exitPending is set before finish() so
	 * that onDestroy posts the exit task.
	 */
	@Override
	public void onClick(AlertDialogBuilder dialog, int dialogType) {
		if (dialogType == 5) {
			exitPending = true;
			finish();
		}
	}

	final void hideUploadLayout() {
		uploadMaskLayout.setVisibility(View.GONE);
	}

	/**
	 * Static and given the activity explicitly, so code holding only an activity reference can
	 * show the upload confirm overlay.
	 */
	static void showUploadLayout(BoxRegistActivity activity) {
		activity.uploadMaskLayout.setVisibility(View.VISIBLE);
	}

	
}
