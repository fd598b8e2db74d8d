/*
 * Shows a list of hero voice clips or common voice clips, built from files already in a cache
 * folder plus names fetched from a server, and lets the user play, stop, re-download or set a clip
 * as a ringtone. onCreate reads the list type and finds the cache folders; onCreateView picks the
 * branch by type, fills the list from disk, then starts a background load whose main-thread
 * Handler merges the server names in. Tapping a row either plays the cached file and opens a popup
 * menu, or downloads the file on a worker thread first. One MediaPlayer serves all playback and is
 * released in onDestroy.
 */
package com.duowan.lolbox.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.duowan.lolbox.CornerListView;
import com.duowan.lolbox.R;
import com.duowan.lolbox.adapter.SoundAdapter;
import com.duowan.lolbox.entity.Sound;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.CommonUtil;
import com.duowan.lolbox.utils.DataInterfaceUtil;
import com.duowan.lolbox.view.DuoWanToast;
import com.duowan.lolbox.view.TitleView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查看语音列表 
 * 进入播放窗口
 */
@SuppressLint("HandlerLeak")
public class LolBoxSoundFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * soundAdapter backs the hero list and commSoundAdapter the common list; only the one matching
	 * type is created, so the other stays null.
	 */
	private SoundAdapter soundAdapter, commSoundAdapter;
	private List<Sound> data = new ArrayList<Sound>();
	/**
	 * soundCache is the root folder for clips, heroSoundCache and commSoundCache are subfolders of
	 * it, and cache is handed to CommonUtil.loadURL for caching the name list.
	 */
	private File soundCache, cache, heroSoundCache, commSoundCache;
	private String staticHost, heroSoundApi;
	private CornerListView soundListView, commSoundListView;
	private Activity mActivity;
	/**
	 * type is "heroSound" or "commSound" and selects every branch below; sk is passed as the
	 * second URL parameter in loadSoundData.
	 */
	private String type, sk;
	private static final String TYPE_KEY = "type";
	private TextView titleDisplay;
	private TitleView titleTv;
	/**
	 * Shared by every play action; playSound resets it before each new file, so starting a clip
	 * stops the previous one.
	 */
	private MediaPlayer mp = new MediaPlayer();
	private PopupWindow popupWindow;
	/**
	 * Filled by setSubMenu; each map holds a display "text" and an action "tag" that the popup
	 * listener matches on.
	 */
	private List<Map<String, String>> subMenu = null;
	private List<Button> btnTabBtns = new ArrayList<Button>();
	private ViewFlipper vidoNavFlipper;
	private int mCurrentLayoutState = 0;
	private List<Sound> commSoundData = new ArrayList<Sound>();
	/**
	 * commSoundNames is the name of the common clips subfolder under soundCache.
	 */
	private String commSoundNames = "commSoundNames", heroEnName, heroCnName;
	
	/**
	 * 当系统自动调用Fragment显示时需要无参构造函数，
	 * 否则报无法实例化的错误
	 */
	public LolBoxSoundFragment(){
		
	}
	
	/**
	 * Only the type is stored here; onCreateView also reads heroEnName and heroCnName from the
	 * same arguments bundle, so a caller needing them adds them to it.
	 */
	public static LolBoxSoundFragment newInstance(String type) {
		LolBoxSoundFragment f = new LolBoxSoundFragment();
		Bundle args = new Bundle();
		args.putString(TYPE_KEY, type);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this.getActivity();
		soundCache = CommonUtil.getSoundCacheFile(mActivity);
		cache = CommonUtil.getCacheFile(mActivity);
		heroSoundApi = DataInterfaceUtil.getDataInterfaceUtil().getSound();
		PreferenceService ps = new PreferenceService(mActivity);
		sk = ps.getSk();

		// A saved state that carries the type takes precedence over the creation arguments.
		if (savedInstanceState != null && savedInstanceState.containsKey(TYPE_KEY)) {
			type = savedInstanceState.getString(TYPE_KEY);
		} else {
			type = getArguments().getString(TYPE_KEY);
		}
		super.onCreate(savedInstanceState);
		// A retained instance keeps the player and both lists across configuration changes, and
		// onCreate is not run again for it.
		setRetainInstance(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.sound_fragment, null);
		Bundle bundle = getArguments();
		// Without an API template the name list request in loadSoundData goes to the bare static
		// host, so the user is warned here.
		if (heroSoundApi == null) {
			DuoWanToast.makeDuoWanErrorToast(mActivity,
					R.string.label_phone_compatible_error, Toast.LENGTH_LONG).show();
		}
		soundListView = (CornerListView) view.findViewById(R.id.soundListView);
		heroEnName = bundle.getString("heroEnName");
		heroCnName = bundle.getString("heroCnName");
		setSubMenu();
		soundListView.setOnItemClickListener(onItemClickListener);
		staticHost = mActivity.getResources().getString(R.string.host_static);
		if (type.equals("heroSound")) {
			heroSoundCache = new File(soundCache, heroEnName);
			if (!heroSoundCache.exists()) {
				heroSoundCache.mkdirs();
			}
			// Must run after heroSoundCache is set, since it lists that folder, and before the
			// adapter is built so the cached names appear at once.
			initHeroSound();
			soundAdapter = new SoundAdapter(data, R.layout.sound_item,
					mActivity, heroSoundCache);
			soundListView.setAdapter(soundAdapter);
			// 连网获取数据
			loadSoundData(heroEnName, true);
		} else if (type.equals("commSound")) {
			commSoundCache = new File(soundCache, commSoundNames);
			if (!commSoundCache.exists()) {
				commSoundCache.mkdirs();
			}
			initCommSound();
			commSoundAdapter = new SoundAdapter(commSoundData,
					R.layout.sound_item, mActivity, commSoundCache);
			soundListView.setAdapter(commSoundAdapter);
			loadSoundData("Common", false);
		}
		return view;
	}

	/**
	 * Resolves the tapped Sound to a file in the current cache folder, refuses names that resolve
	 * outside it, then plays an existing file or downloads a missing one.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			Sound sound = (Sound) arg0.getItemAtPosition(arg2);
			if (sound == null) {
				return;
			}
			String name = sound.name;
			if (name == null) {
				return;
			}
			File soundFile = null;
			switch (arg0.getId()) {
			case R.id.soundListView:
				if ("heroSound".equals(type)) {
					soundFile = new File(heroSoundCache, name);
					// A name such as "../x.mp3" would point outside the cache folder, so such rows
					// do nothing.
					if (!isInsideDir(heroSoundCache, soundFile)) {
						return;
					}
					if (soundFile.exists()) {
						showPlayOption(soundFile, true);
						playSound(soundFile);
					} else {
						showDownLoadOption(heroEnName, soundFile);
					}
				} else if ("commSound".equals(type)) {
					soundFile = new File(commSoundCache, name);
					if (!isInsideDir(commSoundCache, soundFile)) {
						return;
					}
					if (soundFile.exists()) {
						showPlayOption(soundFile, false);
						playSound(soundFile);
					} else {
						showDownLoadOption("Common", soundFile);
					}
				}
				break;
			}
		}
	};

	/**
	 * Compares canonical paths so ".." and links are resolved first; for example dir /c/Ahri and
	 * file /c/Ahri/../Ashe/a.mp3 gives /c/Ashe/a.mp3, which fails. Adding the separator keeps a
	 * sibling like /c/Ahri2 from matching, and the folder itself also fails; an IOException counts
	 * as outside.
	 */
	private static boolean isInsideDir(File dir, File file) {
		try {
			String dirPath = dir.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.startsWith(dirPath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * heroName is both the server folder in the download URL and the marker ("Common") that picks
	 * which adapter to refresh afterwards.
	 */
	protected void showDownLoadOption(final String heroName,
			final File soundFile) {
		final ProgressDialog progressDialog = new ProgressDialog(mActivity);
		progressDialog.setMessage(mActivity.getResources().getString(
				R.string.label_sound_download));
		// The dialog is only shown while the activity is not finishing; in that case no download
		// starts either.
		if (mActivity.isFinishing()) {
			return;
		}
		progressDialog.show();

		// Created on the calling UI thread, so the result of the worker thread below is handled
		// there: what 1 carries the downloaded File, anything else shows an error.
		final Handler mHandler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					File file = (File) msg.obj;
					if (!mActivity.isFinishing()) {
						progressDialog.dismiss();
					}
					boolean isHeroSound = true;
					if ("Common".equals(heroName)) {
						isHeroSound = false;
					}
					if (isHeroSound) {
						// Refreshing the adapter lets rows redraw now that the file exists in the
						// cache folder.
						soundAdapter.notifyDataSetChanged();
					} else {
						commSoundAdapter.notifyDataSetChanged();
					}
					if (file != null && file.exists()) {
						showPlayOption(file, isHeroSound);
						playSound(file);
					}

				} else {
					DuoWanToast.makeDuoWanErrorToast(mActivity,
							R.string.label_download_faild, Toast.LENGTH_LONG).show();
					if (!mActivity.isFinishing()) {
						progressDialog.dismiss();
					}
				}
			};
		};
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				// The file is saved into the folder of soundFile; URLEncoder turns spaces into
				// "+", which is replaced by "%20" for a path, so "Ahri Joke.mp3" becomes
				// "Ahri%20Joke.mp3".
				File file = CommonUtil.downloadFile(
						soundFile.getParentFile(),
						staticHost
								+ "/sounds/"
								+ heroName
								+ "/"
								+ URLEncoder.encode(soundFile.getName()).replace(
										"+", "%20"));
				if (file != null && file.exists()) {
					msg.what = 1;
					msg.obj = file;
				} else {
					msg.what = 0;
				}
				mHandler.sendMessage(msg);
			}
		};
		new Thread(runnable).start();

	}

	/**
	 * Adds one Sound per file in the hero folder (the filter accepts every name), skipping ones
	 * the list already contains, then adds heroEnName + ".mp3" so that entry is listed even before
	 * anything is downloaded.
	 */
	private void initHeroSound() {
		if (heroSoundCache.exists()) {
			String[] fileNames = heroSoundCache.list(new FilenameFilter() {
				public boolean accept(File file, String value) {
					return true;
				}
			});
			int length = fileNames.length;
			if (length > 0) {
				for (int i = 0; i < length; i++) {
					Sound sound = new Sound(fileNames[i]);
					if (!data.contains(sound)) {
						data.add(sound);
					}
				}
			}

			Sound sound = new Sound(heroEnName + ".mp3");
			if (!data.contains(sound)) {
				data.add(sound);
			}

		}
	}

	/**
	 * Same as the hero case but with no extra default entry, so an empty folder gives an empty
	 * list until the server names arrive.
	 */
	private void initCommSound() {
		if (commSoundCache.exists()) {
			String[] commSoundfileNames = commSoundCache
					.list(new FilenameFilter() {
						public boolean accept(File file, String value) {
							return true;
						}
					});
			int commSoundLength = commSoundfileNames.length;
			if (commSoundLength > 0) {
				for (int i = 0; i < commSoundLength; i++) {
					Sound sound = new Sound(commSoundfileNames[i]);
					if (!commSoundData.contains(sound)) {
						commSoundData.add(sound);
					}
				}
			}
		}
	}

	/**
	 * The order here is the row order in the popup, and the tags are the keys the popup listener
	 * compares against.
	 */
	private void setSubMenu() {
		subMenu = new ArrayList<Map<String, String>>();

		Map<String, String> map = new HashMap<String, String>();
		map.put("text", "播    放");
		map.put("tag", "play");
		subMenu.add(map);

		map = new HashMap<String, String>();
		map.put("text", "停  止");
		map.put("tag", "stop");
		subMenu.add(map);

		map = new HashMap<String, String>();
		map.put("text", "设为短信铃声");
		map.put("tag", "setNotificationRing");
		subMenu.add(map);

		map = new HashMap<String, String>();
		map.put("text", "设为来电铃声");
		map.put("tag", "setCallRing");
		subMenu.add(map);

		map = new HashMap<String, String>();
		map.put("text", "设为闹钟铃声");
		map.put("tag", "setAlarmRing");
		subMenu.add(map);

		map = new HashMap<String, String>();
		map.put("text", "重新下载");
		map.put("tag", "download");
		subMenu.add(map);
	}

	/**
	 * Returns early if the activity is finishing or the file is missing; otherwise replaces any
	 * open popup, so at most one is shown, and builds the action menu for this one file.
	 */
	private void showPlayOption(final File soundFile, final boolean isHeroSound) {
		if (mActivity.isFinishing() || soundFile == null
				|| !soundFile.exists()) {
			return;
		}
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
		MobclickAgent.onEvent(mActivity, "playHeroSound");
		final ListView listView = new CornerListView(mActivity);

		listView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		SimpleAdapter adapter = new SimpleAdapter(mActivity, subMenu,
				R.layout.sub_menu_item, new String[] { "text" },
				new int[] { R.id.setting_list_item_text });
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		listView.setFocusable(true);
		listView.setBackgroundResource(R.drawable.round_color_shade);
		listView.setFadingEdgeLength(0);
		listView.setDivider(new ColorDrawable(0));
		listView.setCacheColorHint(0);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tag is read back from the map behind the clicked row, not from the displayed
				// text.
				String text = (String) ((HashMap) listView.getAdapter().getItem(
						arg2)).get("tag");
				// "play" is checked on its own, then the remaining tags form one chain, so a
				// single click triggers one action.
				if ("play".endsWith(text)) {
					playSound(soundFile);
				}
				if ("stop".endsWith(text)) {
					if (mp != null && mp.isPlaying()) {
						mp.stop();
					}
				} else if ("close".endsWith(text)) {
					popupWindow.dismiss();
					if (mp != null && mp.isPlaying()) {
						mp.stop();
					}
				} else if ("download".endsWith(text)) {
					// Re-download reuses the same server folder choice as the first download.
					if (isHeroSound) {
						showDownLoadOption(heroEnName, soundFile);
					} else {
						showDownLoadOption("Common", soundFile);
					}
				} else if ("setNotificationRing".endsWith(text)) {
					setRing(soundFile, RingtoneManager.TYPE_NOTIFICATION);
				} else if ("setCallRing".endsWith(text)) {
					setRing(soundFile, RingtoneManager.TYPE_RINGTONE);
				} else if ("setAlarmRing".endsWith(text)) {
					setRing(soundFile, RingtoneManager.TYPE_ALARM);
				}
			}

		});
		// Popup size comes from dimension resources, and it is shown centred over the sound list.
		int x = (int) mActivity.getResources().getDimension(
				R.dimen.popupwindow_sound_submenu_width);
		int y = (int) mActivity.getResources().getDimension(
				R.dimen.popupwindow_sound_submenu_height);
		popupWindow = new PopupWindow(soundListView, x, y);
		popupWindow.setContentView(listView);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(soundListView, Gravity.CENTER, 0, 0);

		AudioManager audio = (AudioManager) mActivity
				.getSystemService(Context.AUDIO_SERVICE);
		// Warns when the music stream volume is below 8, since clips play on that stream.
		if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) < 8) {
			DuoWanToast.makeText(mActivity, R.string.label_open_volum,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Registers the file in MediaStore as a ringtone, notification, alarm and music entry, then
	 * makes it the default sound for the given RingtoneManager type. Any exception, such as one
	 * from writing the system setting, is only printed, so the user gets no message.
	 */
	private void setRing(File soundFile, int type) {
		try {
			MobclickAgent.onEvent(mActivity, "setMessageSound");
			if (soundFile != null && soundFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.MediaColumns.DATA,
						soundFile.getAbsolutePath());
				values.put(MediaStore.MediaColumns.TITLE, soundFile.getName());
				values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
				values.put(MediaStore.Audio.Media.ARTIST, "lol");
				values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
				values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
				values.put(MediaStore.Audio.Media.IS_ALARM, true);
				values.put(MediaStore.Audio.Media.IS_MUSIC, true);
				// Deleting the row with the same path before inserting keeps repeated use on one
				// file from creating duplicate entries.
				Uri uri = MediaStore.Audio.Media.getContentUriForPath(soundFile
						.getAbsolutePath());
				if (uri == null) {
					DuoWanToast.makeDuoWanErrorToast(mActivity, "获取铃声Uri为空",
							Toast.LENGTH_SHORT).show();
				} else {
					// 删除该文件已有的媒体记录，避免重复插入
					mActivity.getContentResolver().delete(uri,
							MediaStore.MediaColumns.DATA + "=?",
							new String[] { soundFile.getAbsolutePath() });
					Uri newUri = mActivity.getContentResolver().insert(uri,
							values);
					if (newUri != null) {
						RingtoneManager.setActualDefaultRingtoneUri(mActivity,
								type, newUri);
						DuoWanToast.makeDuoWanSuccessToast(mActivity, R.string.label_set_finished,
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				DuoWanToast.makeDuoWanErrorToast(mActivity, "铃声文件不存在",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * reset returns the player to idle so setDataSource is allowed even while another clip plays;
	 * prepare is synchronous on the UI thread, and any failure is only printed.
	 */
	private void playSound(File soundFile) {
		try {
			mp.reset();
			mp.setDataSource(soundFile.getAbsolutePath());
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void titleBack(View v) {
		mActivity.finish();

	}
	
	@Override
	public void onResume() {
		soundListView.setSelector(R.drawable.transparent);
		super.onResume();
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}

	@Override
	public void onDestroy() {
		// After release the player cannot be used again; because the instance is retained, this
		// runs only when the fragment is truly destroyed.
		mp.release();
		super.onDestroy();
	}

	/**
	 * 语音数据载入
	 */
	private void loadSoundData(final String heroName, final boolean isHeroSound) {
		// what 0 means the request or parsing failed or gave an empty array and is ignored,
		// leaving the list built from disk. Otherwise the isHeroSound flag in the message data
		// picks the list, and new names are merged without duplicates before the adapter is
		// notified.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what != 0) {
					boolean isHeroSound = msg.getData()
							.getBoolean("isHeroSound");
					if (isHeroSound) {
						JSONArray jsonArray = (JSONArray) msg.obj;
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								try {
									Sound sound = new Sound(jsonArray
											.getString(i));
									if (!data.contains(sound)) {
										data.add(sound);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						soundAdapter.notifyDataSetChanged();
					} else {
						JSONArray jsonArray = (JSONArray) msg.obj;
						int length = jsonArray.length();
						if (length > 0) {
							for (int i = 0; i < length; i++) {
								try {
									Sound sound = new Sound(jsonArray
											.getString(i));
									if (!commSoundData.contains(sound)) {
										commSoundData.add(sound);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
						commSoundAdapter.notifyDataSetChanged();
					}
				}
			}
		};
		// The cache mode is read here, before the worker thread starts.
		final int useCache = CommonUtil.getCacheModel(mActivity);
		new Thread() {
			@Override
			public void run() {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				// The encoded hero name and sk fill the heroSoundApi template through
				// CommonUtil.getUrl.
				String[] params = new String[] { URLEncoder.encode(heroName), sk };
				String url = "";
				if (heroSoundApi != null) {
					url = CommonUtil.getUrl(params, heroSoundApi);
				}
				String returns = CommonUtil.loadURL(staticHost + url, useCache,
						cache);
				try {
					// Only a non-empty JSON array is sent as success; a parse error falls through
					// to the what 0 message below.
					JSONArray jsonArray = new JSONArray(returns);
					if (jsonArray.length() > 0) {
						msg.what = 1;
						msg.obj = jsonArray;
						msg.getData().putBoolean("isHeroSound", isHeroSound);
						handler.sendMessage(msg);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				msg.getData().putBoolean("isHeroSound", isHeroSound);
				handler.sendMessage(msg);
			}
		}.start();
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
