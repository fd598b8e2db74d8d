/*
 * Drives a bullet-comment (danmaku) overlay for one video. It pulls comments from the server one
 * minute at a time, renders them as scrolling text with an optional emoticon image, and plays
 * separate frame-by-frame emoticon animations on a surface view. A background HandlerThread polls
 * the player position: message 0 fetches the next segment, and message 1 fires animations when a
 * keyed second is reached. Server responses fill the shared special-item map and missing-packet
 * map that the worker and UI code later read. Emoticon packets are downloaded as zips, unzipped
 * into a cache directory, and looked up by theme and flag names.
 */
package com.duowan.lolbox.danmaku;

import MDW.CommonEmoBulletScreen;
import MDW.EmoBulletScreenInfo;
import MDW.EmoticonDesc;
import MDW.EmoticonPacket;
import MDW.GetEmoBulletScreenRsp;
import MDW.GetEmoticonPacketListRsp;
import MDW.PostEmoBulletScreenRsp;
import MDW.RepeatEmoBulletScreenSet;
import MDW.SpecialEmoBulletScreen;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.SparseArray;
import android.view.View;

import com.baidu.cyberplayer.core.BVideoView;
import com.duowan.boxbase.widget.BoxToast;
import com.duowan.boxbase.widget.ViewUtils;
import com.duowan.imbox.ImClient;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.db.DBCache;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.downloader.FileDownloadingListener;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetEmoBulletScreen;
import com.duowan.lolbox.protocolwrapper.ProGetEmoticonPacketList;
import com.duowan.lolbox.protocolwrapper.ProPostEmoBulletScreen;
import com.duowan.lolbox.service.PreferenceService;
import com.duowan.lolbox.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BoxDanmakuManager {

	public static final String TAG = BoxDanmakuManager.class.getSimpleName();
	/**
	 * Built once and shared by every instance. Changing it (as changeDanmakuTextSize does) affects
	 * all danmaku views that were prepared with it.
	 */
	public static final DanmakuContext DANMAKU_CONTEXT = getDanmakuContext();
	/**
	 * One segment is 60 000 ms. It is passed as sectionTime, so each fetch covers exactly one
	 * minute of video.
	 */
	public static final int INTERVAL = 60*1000;

	BaseDanmakuParser parser;
	/**
	 * Special animation sets keyed by their start time in whole seconds. Only the first set seen
	 * for a given second is kept.
	 */
	private SparseArray<RepeatEmoBulletScreenSet> mSpecialItems = new SparseArray<RepeatEmoBulletScreenSet>();
	/**
	 * Maps a missing emoticon theme name to its zip download URL. It is cleared and refilled by
	 * each common-comment response.
	 */
	private HashMap<String, String> lostFileMap = new HashMap<String, String>();
	/**
	 * Segment start times, in seconds, that have already been requested, so each minute is fetched
	 * only once per manager.
	 */
	private List<Long> mStartTimeList = new ArrayList<Long>();
	public int counts = 2;
	/**
	 * True while a frame animation is running. showSpecialDanmaku ignores new requests until it is
	 * cleared.
	 */
	private boolean mIsAnimIng = false;

	private long mMomId;

	public IDanmakuView mDanmakuView;
	private BVideoView mBVideoView;
	private BoxSurfaceView mSurfaceView;

	private WorkHandler mWorkHandler;
	private HandlerThread mWorkThread;

	public BoxDanmakuManager(){};
	/**
	 * Starts the worker thread and at once queues both the segment fetch (0) and the
	 * special-animation check (1). Both read mBVideoView and mSpecialItems, so those must be
	 * assigned first.
	 */
	public BoxDanmakuManager(long p_momId,IDanmakuView danmakuView,BVideoView bVideoView,BoxSurfaceView boxSurfaceView){
		mMomId = p_momId;
		mDanmakuView = danmakuView;
		mBVideoView = bVideoView;
		mSurfaceView = boxSurfaceView;

		mWorkThread = new HandlerThread(TAG);
		mWorkThread.start();
		mWorkHandler = new WorkHandler(new WeakReference<BoxDanmakuManager>(this), mWorkThread.getLooper());

		sendMsgs(0, 1);

		// Prepares the danmaku view with an empty list. Comments arrive later through addDanmaku
		// as segments load.
		setPrepareCallBack();

		mSurfaceView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Drops pending messages and stops the worker thread. Nulling the handler turns later
	 * sendMsgs/removeMsgs calls into no-ops.
	 */
	public void release(){
		if(mWorkHandler!=null){
			mWorkHandler.removeMessages(0);
			mWorkHandler.removeMessages(1);
			mWorkHandler = null;
		}
		if(mWorkThread!=null){
			mWorkThread.quit();
			mWorkThread = null;
		}
	}

	public void removeMsgs(int... what){
		if(mWorkHandler!=null && what!=null && what.length>0){
			for(int i:what){
				mWorkHandler.removeMessages(i);
			}
		}
	}

	/**
	 * Removes any pending message of the same code before sending, so a fresh send replaces a
	 * scheduled one instead of stacking a second copy.
	 */
	public void sendMsgs(int... what){
		if(mWorkHandler!=null && what!=null && what.length>0){
			for(int i:what){
				mWorkHandler.removeMessages(i);
				mWorkHandler.sendEmptyMessage(i);
			}
		}
	}

	/**
	 * Runs on the worker looper. It holds the manager weakly, so a collected manager simply stops
	 * the polling chain.
	 */
	class WorkHandler extends Handler{
		WeakReference<BoxDanmakuManager> mReference;
		public WorkHandler (WeakReference<BoxDanmakuManager> p_reference,Looper looper){
			super(looper);
			mReference = p_reference;
		}
		@Override
		public void handleMessage(Message msg) {
			// When the preference is off, nothing is rescheduled, so both polling chains stop
			// until sendMsgs is called again.
			if(mReference==null || mReference.get()==null || !PreferenceService.getInstance().isDanmakuOn()) {
				return;
			}
			BoxDanmakuManager manger =  mReference.get();
			long currentTime, nextCurrentTime,intervalTime;
			long diffTime;
			int currPosition = manger.mBVideoView.getCurrentPosition();

			switch(msg.what){
			case 0:
				// Integer division floors the position (seconds) to the start of its minute. For
				// example, at 130 s currentTime is 120, nextCurrentTime is 180, and the delay is
				// (180-130-5)*1000 = 45000 ms, so the next minute is requested 5 s before it
				// starts.
				currentTime = currPosition / 60 * 60;
				nextCurrentTime = currentTime + 60;
				diffTime = nextCurrentTime - currPosition - 5;// 下一段弹幕提前5秒获取
				intervalTime = diffTime*1000;
				// Segment boundaries and duration are sent in milliseconds.
				if(!manger.mStartTimeList.contains(currentTime)){
					manger.mStartTimeList.add(currentTime);
					long duration = (manger.mBVideoView.getDuration())*1000;
					manger.getDanmakuData(manger.mMomId,currentTime*1000,nextCurrentTime*1000,INTERVAL,duration,manger.mDanmakuView,manger.mSpecialItems);
				}
				// The handler reschedules itself, so message 0 keeps polling once per minute for
				// as long as it runs.
				removeMessages(0);
				sendEmptyMessageDelayed(0, intervalTime);
				break;
			case 1:
				if(isVersionLargeThan18()) {
					// Looks up a set keyed exactly at the current second, so an animation shows
					// only if polling lands on that second.
					RepeatEmoBulletScreenSet item = manger.mSpecialItems.get(currPosition);
					if(item != null) {
						if(item!=null && manger.mDanmakuView.isShown()){
							showSpecialDanmakuList(manger.mSurfaceView,item);
						}
						int pos = 0;
						// SparseArray keys are kept in ascending order, so the first key greater
						// than the current position is the next scheduled animation. For example,
						// with keys 10 and 25 at position 10, the next message comes after 15000
						// ms.
						for(int i = 0; i< manger.mSpecialItems.size(); i++) {
							int key = manger.mSpecialItems.keyAt(i);
							if(key > currPosition) {
								pos = key;
								break;
							}
						}
						// When no later key exists, pos stays 0 and this chain stops until message
						// 1 is sent again.
						if(pos > currPosition) {
							diffTime = pos - currPosition;
							intervalTime = diffTime*1000;
							removeMessages(1);
							sendEmptyMessageDelayed(1, intervalTime);
						}
					}else if(currPosition == 0 && manger.mBVideoView.isPlaying()) {
						removeMessages(1);
						sendEmptyMessageDelayed(1, 1000);
					}
				}
				break;

			}
		}
		private boolean isVersionLargeThan18() {
        	return Build.VERSION.SDK_INT > 18;
        }
	}

	@SuppressLint("UseSparseArrays")
	private static DanmakuContext getDanmakuContext() {
		DanmakuContext danmaKuContext = DanmakuContext.create();
		HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
		maxLinesPair.put(1, 4); // 滚动弹幕最大显示4行
		HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
		overlappingEnablePair.put(1, true);
		overlappingEnablePair.put(5, true);
		danmaKuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3).setDuplicateMergingEnabled(false)
				.setScrollSpeedFactor(1.2f).setScaleTextSize(1.2f).setMaximumLines(maxLinesPair)
				.preventOverlapping(overlappingEnablePair);
		// SpannedCacheStuffer is what allows the ImageSpan built in getSpannbleSb to be drawn
		// inside a comment.
		danmaKuContext.setCacheStuffer(new SpannedCacheStuffer(), null);
		return danmaKuContext;
	}

	/**
	 * Adds each item straight to a running view as a normal-priority scrolling comment at the
	 * item's own time. Null factory results are skipped.
	 */
	public void addDanamkuList(IDanmakuView mDanmakuView, List<DanmakuItem> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BaseDanmaku danmaku = DANMAKU_CONTEXT.mDanmakuFactory.createDanmaku(1); // type，1滚动弹幕
				if (danmaku == null) {
					continue;
				}
				DanmakuItem item = list.get(i);
				// Text size scales with screen density. For example, density 3.0 gives
				// 20*(3.0-0.6) = 48.
				danmaku.textSize = 20 * (DANMAKU_CONTEXT.getDisplayer().getDensity() - 0.6f);
				danmaku.textColor = Color.WHITE;
				danmaku.isLive = false;
				danmaku.text = getSpannbleSb(item);
				danmaku.priority = 0;
				danmaku.setTime(item.time);
				danmaku.textShadowColor = 0;
				mDanmakuView.addDanmaku(danmaku);
			}
		}
	}

	/**
	 * Builds the same comments as addDanamkuList, but collects them into a Danmakus container so a
	 * parser can supply them before the view is prepared.
	 */
	public IDanmakus getIDanamkus(List<DanmakuItem> list){
		IDanmakus danmakus=new Danmakus();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				BaseDanmaku danmaku = DANMAKU_CONTEXT.mDanmakuFactory.createDanmaku(1); // type，1滚动弹幕
				if (danmaku == null) {
					continue;
				}
				DanmakuItem item = list.get(i);
				danmaku.setTime(item.time);
				danmaku.textSize = 20 * (DANMAKU_CONTEXT.getDisplayer().getDensity() - 0.6f);
				danmaku.textColor = Color.WHITE;
				danmaku.isLive = false;
				danmaku.text = getSpannbleSb(item);
				danmaku.priority = 0;
				danmaku.textShadowColor = 0;
				danmakus.addItem(danmaku);
			}
		}
		return danmakus;
	}

	/**
	 * 弹幕显示文本信息或文本+图像
	 * @param item DanmakuItem
	 */
	public void addDanmakuShowTextAndImage(DanmakuItem item, IDanmakuView danmakuView) {
		BaseDanmaku danmaku = DANMAKU_CONTEXT.mDanmakuFactory	.createDanmaku(1); // type，1滚动弹幕
		if (danmaku == null) {
			return;
		}
		danmaku.text = getSpannbleSb(item);
		danmaku.priority = 1; // 一定会显示, 一般用于本机发送的弹幕
		danmaku.isLive = false;
		// Scheduled 1200 ms after the view's current time, so a locally sent comment appears just
		// ahead of playback.
		danmaku.setTime(danmakuView.getCurrentTime() +1200);
		danmaku.textSize = 20 * (DANMAKU_CONTEXT.getDisplayer().getDensity() - 0.6f);
		danmaku.textColor = Color.WHITE;
		danmaku.textShadowColor = Color.TRANSPARENT;
		// A white border distinguishes the user's own comment from loaded ones.
		danmaku.borderColor = Color.WHITE;
		danmakuView.addDanmaku(danmaku);
	}

	/**
	 * Puts the image in front of the text only when picPath names an existing file that decodes to
	 * a Drawable. In every other case it returns the text alone.
	 */
	public SpannableStringBuilder getSpannbleSb(DanmakuItem item){

		String text = item.text;
		String picPath = item.picPath;
		// The image is drawn as a 30 dp square whatever its file size.
		int imgSize = (int) ViewUtils.dp2px(LolBoxApplication.getInstance(),30);
		if(!TextUtils.isEmpty(picPath)){
			File file = new File(picPath);
			if(file.exists()){
				Drawable d = Drawable.createFromPath(picPath);
				if(d!=null){
					d.setBounds(0, 0, imgSize, imgSize);
					return createSpannable(d,text);
				}else{
					return new SpannableStringBuilder(text);
				}
			}
		}
		return new SpannableStringBuilder(text);
	}

	/**
	 * 生成图片在前、文字在后的图文混排内容
	 * @param drawable
	 * @param content
	 * @return
	 */
	private SpannableStringBuilder createSpannable(Drawable drawable, String content) {
		// The six placeholder characters are fully covered by the ImageSpan, so they render as the
		// image rather than as text.
		String text = "bitmap";
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		ImageSpan span = new ImageSpan(drawable,ImageSpan.ALIGN_BOTTOM);
		spannableStringBuilder.setSpan(span, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append(content);
		// Colour 0 is fully transparent, so the background span spans the whole comment without
		// painting anything visible.
		spannableStringBuilder.setSpan(new BackgroundColorSpan(0), 0, spannableStringBuilder.length(),
				Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		return spannableStringBuilder;
	}

	/**
	 * Resolves base/name canonically and accepts it only if the result lies strictly under base.
	 * Names such as "../x", or one resolving to base itself, give false, and so does any
	 * IOException. The trailing separator stops a sibling like "base2" from matching "base".
	 */
	private static boolean isInsideDir(File base, String name) {
		if (base == null || TextUtils.isEmpty(name)) {
			return false;
		}
		try {
			String basePath = base.getCanonicalPath();
			String childPath = new File(base, name).getCanonicalPath();
			return childPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Returns the absolute path of an unzipped emoticon file only when both its theme directory
	 * and a non-empty file exist. Otherwise it returns null and never triggers a download.
	 */
	public String getPicPath(String sEmoFlag, String sEmoTheme) {
		if(TextUtils.isEmpty(sEmoFlag) || TextUtils.isEmpty(sEmoTheme)) {
			return null;
		}
		File unZipPacket = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
		File file = null;
		File dir = new File(unZipPacket, sEmoTheme);
		if(dir.exists()) {
			file = new File(dir, sEmoFlag);
			if(file.exists() && file.length()>0) {
				return file.getAbsolutePath();
			}
		} else {
			return null;
		}
		return null;
	}

	/**
	 * Plays every entry of a set in turn on the main handler. There is a 1200 ms gap between
	 * entries and 100 ms after the last one, and a final center-to-left slide of the last entry's
	 * picture ends the sequence.
	 */
	public void showSpecialDanmakuList(final BoxSurfaceView surfaceView, RepeatEmoBulletScreenSet tRepeatEmoBulletScreenSet) {
		if(tRepeatEmoBulletScreenSet==null){
			return;
		}
		final String sFlashTheme= tRepeatEmoBulletScreenSet.sFlashTheme;
		final ArrayList<EmoBulletScreenInfo> vEmoBulletScreen = tRepeatEmoBulletScreenSet.vEmoBulletScreen;
		if (vEmoBulletScreen == null || vEmoBulletScreen.size() <= 0) return;
		final Iterator<EmoBulletScreenInfo> iterator = vEmoBulletScreen.iterator();
		LolBoxApplication.getHandler().post(new Runnable() {
			@Override
			public void run() {
				// The preference is checked on every tick, so turning danmaku off mid-sequence
				// stops the remaining entries.
				if(PreferenceService.getInstance().isDanmakuOn()){
					if (iterator.hasNext()) {
						EmoBulletScreenInfo item =  iterator.next();
						// While a previous frame animation still runs, showSpecialDanmaku returns
						// immediately, so that entry is skipped rather than queued.
						showSpecialDanmaku(surfaceView, item, sFlashTheme);
						// indexOf tells whether this was the last entry. Only the last one gets
						// the shorter 100 ms delay before the closing slide.
						long milli = vEmoBulletScreen.indexOf(item) < vEmoBulletScreen.size() - 1 ? 1200 : 100;
						LolBoxApplication.getHandler().postDelayed(this,milli);
					} else{
						EmoBulletScreenInfo tempInfo = vEmoBulletScreen.get(vEmoBulletScreen.size() - 1);
						if(tempInfo!=null){
							EmoticonDesc tEmoDesc = tempInfo.tEmoDesc;
							if (tEmoDesc!= null && !TextUtils.isEmpty(tEmoDesc.sEmoFlag) && !TextUtils.isEmpty(tEmoDesc.sEmoTheme)) {
								String picPath = getPicPath(tEmoDesc.sEmoFlag, tEmoDesc.sEmoTheme);
								if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
									Bitmap bitmap = BitmapFactory.decodeFile(picPath);
									if (bitmap != null) {
										surfaceView.center2LeftAnim(bitmap);
									}
								}
							}
						}
					}
				}
			}
		});
	}

	/**
	 * Slides the emoticon picture in from the right, then plays the frames named in the flash
	 * theme's cfg.json "order" array over it, showing the description text and count. Every exit
	 * path resets mIsAnimIng so later animations can run.
	 */
	public void showSpecialDanmaku(final BoxSurfaceView surfaceView, EmoBulletScreenInfo item, String sFlashTheme) {
		if(mIsAnimIng) return;
		this.mIsAnimIng = true;
		final int count = item.iCount;
		EmoticonDesc tEmoDesc = item.tEmoDesc;
		String content = "";
		String picPath = "";
		if (tEmoDesc != null) {
			if(!TextUtils.isEmpty(tEmoDesc.sDescText))
				content = tEmoDesc.sDescText;
			if (!TextUtils.isEmpty(tEmoDesc.sEmoFlag) && !TextUtils.isEmpty(tEmoDesc.sEmoTheme)) {
				picPath = getPicPath(tEmoDesc.sEmoFlag, tEmoDesc.sEmoTheme);
			}
		}
		final Bitmap bitmap;
		Bitmap tempBitmap = null;
		final String tempContent;
		// tempBitmap is only decoded here. When there is no picture it stays null, and the frames
		// below are decoded but never drawn.
		if (!TextUtils.isEmpty(picPath) && new File(picPath).exists()) {
			tempBitmap = BitmapFactory.decodeFile(picPath);
			surfaceView.right2CenterAnim(tempBitmap);
		}
		bitmap = tempBitmap;
		tempContent = content;
		File unZipPacket = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
		final File flashDir = new File(unZipPacket, sFlashTheme);
		if(flashDir.exists()) {
			String jsonPath = flashDir.getAbsolutePath() + File.separator + "cfg.json";
			File jsonFile = new File(jsonPath);
			FileInputStream jsonFis = null;
			final List<String> order = new ArrayList<String>();
			if(jsonFile.exists()) {
				try {
					jsonFis = new FileInputStream(jsonFile);
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(jsonFis));
					char [] c = new char [128];
					StringBuffer sb = new StringBuffer();
					int len;
					// Reads the whole JSON file in 128-character chunks.
					while((len = bufferedReader.read(c))!=-1) {
						sb.append(c,0,len);
					}
					String jsonStr = sb.toString();
					JSONObject jsonObj = new JSONObject(jsonStr);
					if (jsonObj.has("order")){
						JSONArray jsonArray = jsonObj.getJSONArray("order");
						for (int i = 0; i < jsonArray.length(); i++) {
							order.add(jsonArray.getString(i));
						}
					}
					// Spreads the frames over about one second. For example, 4 frames give 250 ms
					// each, and an empty order list uses a divisor of 1 and ends at once.
					final long tempDuratino = 1000 / (order.size() == 0 ? 1 : order.size());
					surfaceView.resetScaleCount();
					final Iterator<String> iterator = order.iterator();
					// Each frame reposts this runnable until the iterator is exhausted. Then the
					// surface is hidden and the animation flag cleared, which is the only place a
					// successful run releases it.
					LolBoxApplication.getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (iterator.hasNext()) {
								String s =  iterator.next();
								surfaceView.setVisibility(View.VISIBLE);
								Bitmap b = BitmapFactory.decodeFile(flashDir.getAbsolutePath() + File.separator + s);
								if(bitmap != null && b != null) {
									surfaceView.draw(b, bitmap, tempContent, count);
								}
								LolBoxApplication.getHandler().postDelayed(this, tempDuratino);
							} else{
								mIsAnimIng = false;
								surfaceView.setVisibility(View.GONE);
							}
						}
					});
				} catch (Exception e) {
					// A read or parse failure must clear the flag, or no later animation could
					// start.
					e.printStackTrace();
					mIsAnimIng = false;
				}finally{
					// Closing here is fine even though frames are still pending, because the
					// posted frames decode their own files and never touch this stream.
					if(jsonFis != null) {
						try {
							jsonFis.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				mIsAnimIng = false;
			}
		} else {
			mIsAnimIng = false;
		}
	}

	/**
	 * Returns the value stored under this file's name in the conf.json beside it. A missing file,
	 * a missing key or a parse error all leave the result as "".
	 */
	public String danmukuQueryText(String path) {
		String s = "";
		FileInputStream jsonFis = null;
		BufferedReader br = null;
		if(!TextUtils.isEmpty(path)) {
			File file = new File(path);
			String fileNameStr = file.getName();
			File parentFile = file.getParentFile();
			if(parentFile != null && parentFile.exists()) {
				File jsonFile = new File(parentFile,"conf.json");
				if(jsonFile.exists()) {
					try {
						jsonFis = new FileInputStream(jsonFile);
						br = new BufferedReader(new InputStreamReader(jsonFis));
						char [] c = new char [128];
						StringBuffer sb = new StringBuffer();
						int len;
						while((len = br.read(c))!=-1) {
							sb.append(c,0,len);
						}
						String jsonStr = sb.toString();
						JSONObject jsonObj = new JSONObject(jsonStr);
						if(jsonObj != null) {
							s = jsonObj.getString(fileNameStr);
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} finally {
						try {
							if (jsonFis != null) {
								jsonFis.close();
							}
							if (br != null) {
								br.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		return s;
	}

	/**
	 * 获取弹幕表情包列表
	 */
	public void getDanmaKuPacketList() {
		// Fetches the list of emoticon packets and syncs both the picture and the flash lists into
		// the local zip and unzip caches.
		final ProGetEmoticonPacketList proGetEmoticonPacketList = new ProGetEmoticonPacketList();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					GetEmoticonPacketListRsp handleResult = proGetEmoticonPacketList.getHandleResult(dataFrom);
					if (handleResult != null) {
						if (handleResult.vPicList != null && handleResult.vPicList.size() > 0) {
							handleData(handleResult.vPicList);
						}
						if(handleResult.vFlashUrl != null && handleResult.vFlashUrl.size() > 0) {
							handleData(handleResult.vFlashUrl);
						}
					}
				}
			}

			// Seeds the cached recent-picture list from the first packet of a list, but only if no
			// list is cached yet. It takes at most three .jpg or .png files in directory listing
			// order.
			private void setDanmakuMagazineData(int index, String themeName) {
				if(index == 0){
					if(DBCache.getInstance().getObject("BoxDanmakuMagazineData") == null){
						File dir = new File(LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket(),themeName);
						if(dir.isDirectory()) {
							File[] fileArray = dir.listFiles();
							if(fileArray != null) {
								ArrayList<String> data = new ArrayList<String>();
								for(File f : fileArray) {
									if(f.isFile() && (f.getName().endsWith(".jpg") || f.getName().endsWith(".png")) ) {
										if(data.size() < 3) {
											data.add(f.getAbsolutePath());
										}
									}
								}
								DBCache.getInstance().set("BoxDanmakuMagazineData", data);
							}
						}
					}
				}
			}

			// Handles each packet in one of three ways: it uses an existing unzipped directory,
			// unzips an existing zip, or downloads and then unzips. Theme names that would resolve
			// outside either cache directory are skipped.
			private void handleData(ArrayList<EmoticonPacket> vPicList) {
				for (int i = 0; i < vPicList.size(); i++) {
					EmoticonPacket emoticonPacket = vPicList.get(i);
					if(emoticonPacket == null || TextUtils.isEmpty(emoticonPacket.sZipUrl) || TextUtils.isEmpty(emoticonPacket.sEmocFlag)){
						continue;
					}
					final String themeName = emoticonPacket.sEmocFlag;

					File danmuPacket = LolboxFileCacheUtil.getInstance().getDanmuZipPacket();
					File unZipPacket = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
					if (!isInsideDir(danmuPacket, themeName) || !isInsideDir(unZipPacket, themeName)) {
						continue;
					}
					final File zipFile = new File(danmuPacket, themeName);
					final File unZipFile = new File(unZipPacket, themeName);

					// A stored version below the server's version wipes both the zip and the
					// unzipped copy, so the branches below fetch it again. A missing version
					// counts as 0.
					int version = DBCache.getInstance().getInt(themeName, 0);
					if (version < emoticonPacket.lVer) {
						FileUtils.deleteFile(zipFile);
						FileUtils.deleteFile(new File(unZipPacket,themeName));
					}
					// The new version is recorded before any download finishes. A later failure
					// therefore does not repeat the wipe, but the deleted zip still forces a new
					// download next time.
					DBCache.getInstance().set(themeName, emoticonPacket.lVer);
					if (unZipFile.exists() && unZipFile.length() > 0) { // 文件已解压
						setDanmakuMagazineData(i, themeName);
					} else if(zipFile.exists() && zipFile.length() > 0) {
						try {
							BoxZipUtils.UnZipFolder(zipFile.getAbsolutePath(), unZipPacket.getAbsolutePath());
							setDanmakuMagazineData(i, themeName);
						} catch (Exception e) {
							FileUtils.deleteFile(new File(unZipPacket,themeName));
							e.printStackTrace();
						}
					} else {
						// Copied into a final local so the download callback can pass the packet's
						// position to setDanmakuMagazineData.
						final int index = i;
						FileDownloader.getInstance().downloadFile(emoticonPacket.sZipUrl, zipFile.getAbsolutePath(),
								new FileDownloadingListener() {
									@Override
									public void onLoadingStarted(String imageUri) {

									}

									@Override
									public void onLoadingProgressUpdate(String imageUri, int precent) {

									}

									@Override
									public void onLoadingFailed(String imageUri,String failReason) {
										// Removing a partial zip keeps the zip-exists branch from
										// trying to unzip it on the next sync.
										zipFile.delete();
									}

									@Override
									public void onLoadingComplete(String imageUri,String localUrl) {
										File unZipPacket = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
										try {
											BoxZipUtils.UnZipFolder(zipFile.getAbsolutePath(), unZipPacket.getAbsolutePath());
											setDanmakuMagazineData(index, themeName);
										} catch (Exception e) {
											FileUtils.deleteFile(new File(unZipPacket,themeName));
											e.printStackTrace();
										}
									}
								});
					}
				}
			}
		}, false, CachePolicy.ONLY_NET, proGetEmoticonPacketList);
	}

	/**
	 * Builds a type-1 description that carries the text and only the file name of the selected
	 * picture, not its directory.
	 */
	private EmoticonDesc getEmoticonDesc(String text, String selectPicPath) {
		EmoticonDesc emoticonDesc = new EmoticonDesc();
		emoticonDesc.iEEmoticonType = 1;
		if(!TextUtils.isEmpty(text)) {
			emoticonDesc.sDescText = text;
		}
		if(!TextUtils.isEmpty(selectPicPath)) {
			File file = new File(selectPicPath);
			emoticonDesc.sEmoFlag = file.getName();
		}
		return emoticonDesc;
	}

	/**
	 * Posts the user's comment and, on success, shows it locally at once. The recent-picture list
	 * is updated straight away, without waiting for the server reply.
	 */
	public void sendDanmaku(final String text, final String selectPath, long playPosition) {
		EmoBulletScreenInfo danmuInfo = new EmoBulletScreenInfo();
		long yyuid = ImClient.getYYuid();
		danmuInfo.lYyuid = yyuid;
		// 保证弹幕时间至少为1000
		danmuInfo.lStartTime = Math.max(1000, playPosition-1000);
		EmoticonDesc emoticonDesc = getEmoticonDesc(text, selectPath);
		danmuInfo.tEmoDesc= emoticonDesc;
		final ProPostEmoBulletScreen proPostEmoBulletScreen = new ProPostEmoBulletScreen(mMomId, danmuInfo, playPosition, 1,1);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom,Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					Integer responseCode = proPostEmoBulletScreen.getResponsePacketCode(dataFrom);
					PostEmoBulletScreenRsp handleResult = proPostEmoBulletScreen.getHandleResult(dataFrom);
					// Only response code 0 counts as sent. Otherwise the server's message is
					// shown, falling back to a default one.
					if (responseCode == 0) {
						if (handleResult != null) {
							handleData(handleResult, text);
						}
					}
					else if (handleResult != null && !TextUtils.isEmpty(handleResult.sMsg)) {
						BoxToast.error(handleResult.sMsg);
					} else {
						BoxToast.error("弹幕发射失败");
					}

				} else if (code == ResponseCode.NETWORK_ERROR) {
					BoxToast.error(R.string.box_net_error);
				}
			}

			// Shows the server-returned description text whenever the user typed some. The picture
			// comes from the local selection, since the response carries no local path.
			private void handleData(PostEmoBulletScreenRsp rsp, final String text) {
				DanmakuItem item = new DanmakuItem();
				item.text= text;
				item.emotionType = 1;
				EmoBulletScreenInfo info = rsp.tInfo;
				if(!TextUtils.isEmpty(selectPath)) {
					item.picPath = selectPath;
				}
				if(!TextUtils.isEmpty(text)) {
					item.text = info.tEmoDesc.sDescText;
				}
				// 弹幕立即显示
				addDanmakuShowTextAndImage(item, mDanmakuView);
			}
		}, CachePolicy.ONLY_NET, proPostEmoBulletScreen);
		// Keeps at most three recent pictures and evicts the oldest first. For example, [a,b,c]
		// plus d becomes [b,c,d]. A path already in the list is left where it is.
		if(DBCache.getInstance().getObject("BoxDanmakuMagazineData") != null && !TextUtils.isEmpty(selectPath)) {
			@SuppressWarnings("unchecked")
			ArrayList<String> data = (ArrayList<String>)DBCache.getInstance().getObject("BoxDanmakuMagazineData");
			if(!data.contains(selectPath)) {
				if(data.size() >= 3) {
					data.remove(0);
				}
				data.add(selectPath);
				DBCache.getInstance().set("BoxDanmakuMagazineData", data);
			}
		}
	}

	/**
	 * Requests one segment of comments. Common comments go straight into the view, while special
	 * animation sets go into specialItems for the worker's message 1.
	 */
	public void getDanmakuData(long momId, long startTime, long endTime, long sectionTime, long videoDuration,final IDanmakuView danmakuView, final SparseArray<RepeatEmoBulletScreenSet> specialItems) {
		final ProGetEmoBulletScreen proGetEmoBulletScreen = new ProGetEmoBulletScreen(momId, startTime, endTime, sectionTime, videoDuration);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					GetEmoBulletScreenRsp handleResult = proGetEmoBulletScreen.getHandleResult(dataFrom);
					if (handleResult != null) {
						CommonEmoBulletScreen tCommonEmoBulletScreen = handleResult.tCommonEmoBulletScreen;
						SpecialEmoBulletScreen tSpecialEmoBulletScreen = handleResult.tSpecialEmoBulletScreen;
						if (tCommonEmoBulletScreen != null) {
							handleDanmakuEmoBulletScreen(tCommonEmoBulletScreen, danmakuView);
						}
						if(tSpecialEmoBulletScreen != null) {
							handleSpecialEmoBulletScreen(tSpecialEmoBulletScreen, specialItems);
						}
					}
				}
			}

			// The order matters: building the list refills lostFileMap through getPicPath, and
			// only then are the missing packets downloaded.
			public void handleDanmakuEmoBulletScreen(CommonEmoBulletScreen tCommonEmoBulletScreen, IDanmakuView danmakuView) {
				List<DanmakuItem> list = getEmoBullScreenData(tCommonEmoBulletScreen);
				addDanamkuList(danmakuView, list);
				downLoadEmotionPacket(lostFileMap);
			}

			// Downloads each missing theme zip into the zip cache and unzips it into the unzip
			// cache. On an unzip failure both copies are removed so a later response can record it
			// as missing again.
			private void downLoadEmotionPacket(HashMap<String, String> lostFileMap) {
				if(lostFileMap == null || lostFileMap.size() <=0) {
					return;
				}
				Set<Map.Entry<String, String>> set =  lostFileMap.entrySet();
				Iterator<Map.Entry<String, String>> iterator = set.iterator();
				while(iterator.hasNext()) {
					final Map.Entry<String, String> next = iterator.next();
					final File zipFile =  new File(LolboxFileCacheUtil.getInstance().getDanmuZipPacket(), next.getKey());
					FileDownloader.getInstance().downloadFile(next.getValue(), zipFile.getAbsolutePath(),
							new FileDownloadingListener() {
								@Override
								public void onLoadingStarted(String imageUri) {
								}
								@Override
								public void onLoadingProgressUpdate(String imageUri, int precent) {
								}
								@Override
								public void onLoadingFailed(String imageUri,String failReason) {
									zipFile.delete();
								}
								@Override
								public void onLoadingComplete(String imageUri,String localUrl) {
									try {
										BoxZipUtils.UnZipFolder(localUrl,LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket().getAbsolutePath());
									} catch (Exception e) {
										e.printStackTrace();
										zipFile.delete();
										FileUtils.deleteFile(new File(LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket(),next.getKey()));
									}
								}
							});
				}
			}

			// Converts each set's millisecond start time to whole seconds for the worker's
			// per-second lookup. For example, 125400 ms becomes key 125. Empty sets are skipped.
			private void handleSpecialEmoBulletScreen(SpecialEmoBulletScreen tSpecialEmoBulletScreen, SparseArray<RepeatEmoBulletScreenSet> sparseArray) {
				ArrayList<RepeatEmoBulletScreenSet> list = tSpecialEmoBulletScreen.vSet;
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						RepeatEmoBulletScreenSet repeatEmoBulletScreenSet = list.get(i);
						if (repeatEmoBulletScreenSet != null) {
							long lStartTime = repeatEmoBulletScreenSet.lStartTime;
							ArrayList<EmoBulletScreenInfo> infoList = repeatEmoBulletScreenSet.vEmoBulletScreen;
							if(infoList == null || infoList.size() <= 0) {
								continue;
							}
							int time = (int)(lStartTime / 1000);
							if(sparseArray.get(time) == null)
								sparseArray.put(time,repeatEmoBulletScreenSet);
						}
					}
				}
			}

			// Each entry becomes an item at its start time. Entries without a description keep
			// only their time, with no text or picture.
			private List<DanmakuItem> getEmoBullScreenData(CommonEmoBulletScreen tCommonEmoBulletScreen) {
				List<DanmakuItem> list = new ArrayList<DanmakuItem>();
				String sPreUrl = tCommonEmoBulletScreen.sPreUrl;
				ArrayList<EmoBulletScreenInfo> vEmoBulletScreen = tCommonEmoBulletScreen.vEmoBulletScreen;
				lostFileMap.clear();
				if (vEmoBulletScreen != null && vEmoBulletScreen.size() > 0) {
					for (int i = 0; i < vEmoBulletScreen.size(); i++) {
						EmoBulletScreenInfo emoBulletScreenInfo = vEmoBulletScreen.get(i);
						DanmakuItem item = new DanmakuItem();
						item.time = emoBulletScreenInfo.lStartTime;
						EmoticonDesc tEmoDesc = emoBulletScreenInfo.tEmoDesc;
						if (tEmoDesc != null) {
							item.text = tEmoDesc.sDescText;
							item.emotionType = tEmoDesc.iEEmoticonType;
							item.picPath = getPicPath(tEmoDesc.sEmoFlag, tEmoDesc.sEmoTheme, sPreUrl);
						}
						list.add(item);
					}
				}
				return list;
			}

			// Like the two-argument getPicPath, but it also rejects theme names that escape either
			// cache directory. When the theme directory is absent and a URL prefix exists, it
			// records prefix + theme + ".zip" for download.
			public String getPicPath(String sEmoFlag, String sEmoTheme, String sPreUrl) {
				File unZipPacket = LolboxFileCacheUtil.getInstance().getDanmuUnZipPacket();
				File file = null;
				if(TextUtils.isEmpty(sEmoFlag) || TextUtils.isEmpty(sEmoTheme)) {
					return null;
				}
				if(!isInsideDir(unZipPacket, sEmoTheme)
						|| !isInsideDir(LolboxFileCacheUtil.getInstance().getDanmuZipPacket(), sEmoTheme)) {
					return null;
				}
				File dir = new File(unZipPacket, sEmoTheme);
				if(dir.exists()) {
					file = new File(dir, sEmoFlag);
					if(file.exists() && file.length()>0) {
						return file.getAbsolutePath();
					}
				} else {
					if(!TextUtils.isEmpty(sPreUrl)) {
						lostFileMap.put(sEmoTheme, sPreUrl+sEmoTheme+".zip");
					}
				}
				return null;
			}

		}, false, CachePolicy.ONLY_NET, proGetEmoBulletScreen);
	}

	/**
	 * Wraps prebuilt comments in the project's parser, which prepare() needs before the view can
	 * run.
	 */
	private BaseDanmakuParser createParser(List<DanmakuItem> list) {
		BaseDanmakuParser danmakuParser = new CustomeDanmakuParser(getIDanamkus(list));
		return danmakuParser;
	}

	/*
     * 设置弹幕准备回调并用空弹幕列表准备弹幕视图
    */
	public void setPrepareCallBack() {
		mDanmakuView.setCallback(new DrawHandler.Callback() {
			@Override
			public void updateTimer(DanmakuTimer timer) {
			}
			@Override
			public void drawingFinished() { }

			@Override
			public void danmakuShown(BaseDanmaku danmaku) {}
			// Starts the view's clock but keeps it hidden. Loaded comments accumulate in time
			// order until a caller shows the view.
			@Override
			public void prepared() {
				if(mDanmakuView != null) {
					mDanmakuView.start();
					mDanmakuView.hide();
				}
			}
		});
		mDanmakuView.prepare(createParser(new ArrayList<DanmakuItem>()), DANMAKU_CONTEXT);
	}

	/**
	 * Writes to the shared static context, so every view using it changes size together. Any
	 * orientation other than landscape restores the initial 1.2 scale.
	 */
	public void changeDanmakuTextSize(int screenOrientation) {
		if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			DANMAKU_CONTEXT.setScaleTextSize(1.5f);
		} else {
			DANMAKU_CONTEXT.setScaleTextSize(1.2f);
		}

	}
}
