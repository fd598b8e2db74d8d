/*
 * Static helpers for a short-video editor. They resolve sticker images from bundled assets or a
 * download cache, fetch sticker and dubbing lists from the server and download missing files,
 * render stickers, lyrics and a blurred logo watermark into image files, and manage bundled audio.
 * The static block fills the lookup maps once from parallel key and file-name arrays. The network
 * callbacks check those same maps so that bundled keys are not downloaded. Downloads are saved in
 * the chartlet cache under each item's sName, which is the file getChartletBitmap opens for keys
 * missing from the maps.
 */
package com.duowan.lolbox.videoeditor;

import MDW.ChartletRes;
import MDW.DubbingPicType;
import MDW.DubbingRes;
import MDW.DubbingResRsp;
import MDW.GetChartletSetRsp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.TypedValue;

import com.duowan.imbox.UserClient;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.LolboxFileCacheUtil;
import com.duowan.lolbox.R;
import com.duowan.lolbox.downloader.FileDownloader;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.heziui.callback.Method;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetChartletSet;
import com.duowan.lolbox.protocolwrapper.ProGetDubbingResSet;
import com.duowan.lolbox.utils.BitmapUtil;
import com.duowan.lolbox.utils.Blur;
import com.duowan.lolbox.utils.FileUtils;
import com.duowan.lolbox.videoeditor.bean.BoxQuickcamAudioBean;
import com.duowan.lolbox.videoeditor.bean.ChartletBase;
import com.duowan.lolbox.videoeditor.bean.ChartletData;
import com.duowan.lolbox.videoeditor.bean.ChartletTextSetting;
import com.duowan.lolbox.videoeditor.bean.DynamicChartletDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class QuickcamVideoEditHelper {
	public static final int VIDEO_TYPE_NORMAL = 1;
	public static final int VIDEO_TYPE_JOKE = 2;
	public static final int VIDEO_TYPE_CASTSHOW = 3;
	public static final String VIDEO_SOURCE_ORIGINAL = "EvteRex_Source=Original";
	public static final String VIDEO_SOURCE_EXTERNAL = "EvteRex_Source=External";
	
	public static final int SOUND_TOUCH_NONE = -1;
	public static final int SOUND_TOUCH_XHR = 0;
	public static final int SOUND_TOUCH_BXJG = 1;
	public static final int SOUND_TOUCH_GB = 2;
	
	public static final String EXTRA_VIDEO_FRAME_LIST = "video_frame_list";
	public static final String EXTRA_AUDIO_PEIYIN_PATH = "peiyin_path";
	public static final String EXTRA_AUDIO_YUANYIN_PATH = "yuanyin_path";
	public static final String EXTRA_VIDEO_LYRIC_PATH = "lyric_path";
	public static final String EXTRA_VIDEO_DURATION = "video_duration";
	public static final String EXTRA_VIDEO_WIDTH = "video_width";
	public static final String EXTRA_VIDEO_HEIGHT = "video_height";
	public static final String EXTRA_VIDEO_TYPE = "video_type";
	public static final String EXTRA_VIDEO_JOKE_ID = "video_joke_id";
	public static final String EXTRA_VIDEO_SOURCE = "video_source";
	public static final String EXTRA_YUANYIN_VOLUME = "yuanyin_volume";
	public static final String EXTRA_PEIYIN_VOLUME = "peiyin_volume";
	public static final String EXTRA_VIDEO_FROM = "video_from";
	
	public static final int VIDEO_MIN_DURATION = 5 * 1000;
	public static final int VIDEO_MAX_DURATION = 18 * 1000;
	public static final int VIDEO_FROM_PHOTO = 0;
	public static final int VIDEO_FROM_VIDEO = 1;
	public static final int VIDEO_FROM_RECORD = 2;
	
	/**
	 * Same value as the default chartletFrameDuration in ChartletCompositeData (100).
	 */
	public static final int VIDEO_FRAME_DURATION = 100;
	
	/**
	 * Maps a static sticker key to its file name under the chartlet_icon assets folder. It is
	 * filled by the static block and read by getChartletBitmap and both download callbacks, where
	 * a hit means the item is bundled and is not downloaded.
	 */
	public static final HashMap<String, String> chartletKeyToResMap = new HashMap<String, String>();
	/**
	 * Maps a dynamic sticker key to its ordered frame file names; getChartletBitmap picks the
	 * frame by index, e.g. key juhuaguang with index 2 gives juhuaguang02.png.
	 */
	public static final HashMap<String, String[]> dynamicChartletResMap = new HashMap<String, String[]>();
	public static final HashMap<String, Bitmap> strBitmapMap = new HashMap<String, Bitmap>();
	public static final ArrayList<ChartletBase> chartletList = new ArrayList<ChartletBase>();
	
	public static final String CHARTLET_ASSETS_DIR = "chartlet_icon";
	
	//动态贴图资源
	public static final String[] DYNAMIC_KEY_NAME = {"chenghuiwan", "juhuaguang"};
	/**
	 * Row i holds the frames for DYNAMIC_KEY_NAME[i], so both arrays must keep the same length
	 * (2); rows may differ in length, here 3 and 4 frames.
	 */
	public static final String[][] DYNAMIC_RES = {{"chenghuiwan00.png", "chenghuiwan01.png", "chenghuiwan02.png"}, 
													{"juhuaguang00.png", "juhuaguang01.png", "juhuaguang02.png", "juhuaguang03.png"}};
	
	/**
	 * Paired by index with CHARTLET_RES (6 entries each) in the static block; a key added without
	 * a matching file name would throw ArrayIndexOutOfBoundsException while the class loads.
	 */
	public static final String[] CHARTLET_KEY = {"add_local", "image_1.png", "image_2.png", "image_3.png", "image_4.png", "image_5.png"};
	public static final String[] CHARTLET_RES = {"btn_add_sticker_selector.png", "box_photo_edit_icon1.png", "box_photo_edit_icon2.png", "box_photo_edit_icon3.png",
													"box_photo_edit_icon4.png", "box_photo_edit_icon5.png"};
	
	//本地assets静态文字贴图资源
	public static final String[] TEXT_CHARTLET_KEY = {"text_edit_icon1", "text_edit_icon2", "text_edit_icon3", "text_edit_color", "text_edit_icon5", "text_edit_icon6", "text_edit_icon7", "text_edit_icon8", "text_edit_icon9", "text_edit_icon10", "text_edit_icon11"};
	/**
	 * Paired by index with TEXT_CHARTLET_KEY, 11 entries each; the fourth key is text_edit_color
	 * rather than text_edit_icon4 and maps to the color file.
	 */
	public static final String[] TEXT_CHARTLET_RES = {"box_text_edit_icon01.png", "box_text_edit_icon02.png", "box_text_edit_icon03.png", "box_text_edit_color_txt.png",
													"box_text_edit_icon05.png", "box_text_edit_icon06.png", "box_text_edit_icon07.png", "box_text_edit_icon08.png",
													"box_text_edit_icon09.png", "box_text_edit_icon10.png", "box_text_edit_icon11.png"};
	/**
	 * Holds 11 settings, the same count as TEXT_CHARTLET_KEY; entries use either the
	 * seven-argument or the eight-argument constructor.
	 */
	public static final ChartletTextSetting[] CHARTLET_TEXT_SETTINGS = 
		{new ChartletTextSetting(0.7f, 0.7f, 0, 0, Color.BLACK, 22f, 5),
		new ChartletTextSetting(0.9f, 0.9f, 0, 0, Color.WHITE, 23f, 1, 1),
		new ChartletTextSetting(0.75f, 0.75f, 0, -0.05f, Color.WHITE, 18f, 5),
		new ChartletTextSetting(0.9f, 0.9f, 0, 0, Color.WHITE, 28f, 5, 3),
		new ChartletTextSetting(0.7f, 0.9f, -0.14f, 0.0f, Color.WHITE, 20f, 5),
		new ChartletTextSetting(0.7f, 0.7f, 0.00f, -0.05f, Color.BLACK, 22f, 5),
		new ChartletTextSetting(0.7f, 0.9f, 0.13f, 0.00f, Color.BLACK, 16f, 5),
		new ChartletTextSetting(0.9f, 0.9f, 0.0f, 0.0f, Color.WHITE, 23f, 1, 1),
		new ChartletTextSetting(0.9f, 0.9f, 0.0f, 0.0f, Color.WHITE, 23f, 1, 1),
		new ChartletTextSetting(1.00f, 1.00f, 0.00f, 0.00f, Color.WHITE, 23f, 4, 2),
		new ChartletTextSetting(1.00f, 1.00f, 0.00f, 0.00f, Color.WHITE, 23f, 4, 2)};
	
	static{
		// Text keys are stored first and static sticker keys second, so a duplicate key would keep
		// the later file name; the shown keys do not overlap.
		for(int i = 0; i < TEXT_CHARTLET_KEY.length; i++){
			chartletKeyToResMap.put(TEXT_CHARTLET_KEY[i], TEXT_CHARTLET_RES[i]);
		}
		for(int i = 0; i < CHARTLET_KEY.length; i++){
			chartletKeyToResMap.put(CHARTLET_KEY[i], CHARTLET_RES[i]);
		}
		// Stores the row array itself, so frame order in the map follows DYNAMIC_RES.
		for(int i = 0; i < DYNAMIC_KEY_NAME.length; i++){
			dynamicChartletResMap.put(DYNAMIC_KEY_NAME[i], DYNAMIC_RES[i]);
		}
	}
	
	/**
	 * Carries one sticker's timing and frame settings for compositing. The chartlet constructor
	 * copies them from a ChartletBase, and chartletPathList starts empty.
	 */
	public static class ChartletCompositeData
	{
		/**
		 * The default of 100 matches VIDEO_FRAME_DURATION; dynamicSize 1 is the single-frame count
		 * that generateChartletList would render once.
		 */
		public int chartletFrameDuration = 100;
		public int dynamicSize = 1;
		public boolean isDynamic = false;
		public int startTime;
		public int endTime;
		public ArrayList<String> chartletPathList = new ArrayList<String>();
		
		public ChartletCompositeData(){
			
		}
		
		public ChartletCompositeData(ChartletBase chartlet){
			this.isDynamic = chartlet.isDynamic;
			this.dynamicSize = chartlet.dynamicSize;
			this.startTime = chartlet.getStartTime();
			this.endTime = chartlet.getEndTime();
			this.chartletFrameDuration = chartlet.chartletDuration;
		}
		
		public void addChartletPath(String path){
			
		}
	}
	
	/**
	 * Clears the shared maps and lists. The static block does not run again, so afterwards every
	 * key misses the bundled maps: getChartletBitmap reads from the chartlet cache, and the
	 * download callbacks no longer skip bundled keys.
	 */
	public static void release(){
		chartletKeyToResMap.clear();
		dynamicChartletResMap.clear();
		chartletList.clear();
		strBitmapMap.clear();
		dynamicChartletResMap.clear();
	}
	
	/**
	 * Uses frame 0, the only frame for a static sticker.
	 */
	public static Bitmap getChartletBitmap(Context context, ChartletData chartlet){
		return QuickcamVideoEditHelper.getChartletBitmap(context, chartlet, 0);
	}
	
	/**
	 * Resolves a sticker bitmap. A dynamic key picks the frame at index from the bundled frame
	 * map, a static key picks its bundled file, and a hit is decoded from assets. On a miss it
	 * decodes the cached file named sName, and for dynamic stickers it reads entry pathList[index]
	 * from that file as a zip. Returns null when nothing decodes.
	 */
	public static Bitmap getChartletBitmap(Context context, ChartletData chartlet, int index){
		String res = null;
		if(chartlet.isDynamic){
			String[] dynamicChartletArray = dynamicChartletResMap.get(chartlet.sKey);
			if(dynamicChartletArray != null){
				// An index past the bundled frame count leaves res null, so the frame is looked up
				// in the cached zip instead; juhuaguang has 4 frames, so index 4 falls through.
				if(dynamicChartletArray.length > index){
					res = dynamicChartletArray[index];
				}
			}
		}else{
			res = chartletKeyToResMap.get(chartlet.sKey);
		}
		
		Bitmap bitmap = null;
		if(res != null){
			//先从本地assets中查找
			bitmap = QuickcamVideoEditHelper.getChartletBitmapFromAsset(context, res);
		}else{
			//再从缓存中查找
			File chartletCacheDir = LolboxFileCacheUtil.getInstance().getChartletCache();
			// Cached items are named by sName, the same name the download callbacks save under.
			File chartletPic = new File(chartletCacheDir, chartlet.sName);
			if(chartletCacheDir != null){
				try {
					if(chartlet.isDynamic){
						// A cached dynamic sticker is a zip archive whose entry name comes from
						// pathList at the same index as the requested frame.
						ZipFile zipFile = new ZipFile(chartletPic, ZipFile.OPEN_READ);
						ZipEntry zipEntry  = zipFile.getEntry(chartlet.pathList[index]);
						if(zipEntry != null){
							InputStream is = zipFile.getInputStream(zipEntry);
							bitmap = BitmapFactory.decodeStream(is);
							is.close();
						}
					}else{
						bitmap = BitmapFactory.decodeFile(chartletPic.getAbsolutePath());
					}
				} catch (Throwable e)
				{
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Compares canonical paths, so a name such as ../x or a symlink that leads out of dir fails
	 * the prefix test. The appended separator stops a sibling such as cache2 from matching base
	 * cache. An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file){
		try {
			String base = dir.getCanonicalPath();
			if(!base.endsWith(File.separator)){
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Prefixes the assets folder, e.g. box_photo_edit_icon1.png becomes
	 * chartlet_icon/box_photo_edit_icon1.png.
	 */
	public static Bitmap getChartletBitmapFromAsset(Context context, String imageName){
		return getBitmapFromAsset(context, CHARTLET_ASSETS_DIR + File.separator + imageName);
	}
	
	/**
	 * Returns null after printing the IOException when the asset cannot be opened.
	 */
	public static Bitmap getBitmapFromAsset(Context context, String path){
		Bitmap bitmap = null;
		try {
			InputStream istr = context.getAssets().open(path);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Fetches the sticker set network-only and returns at once. The callback queues a download for
	 * each item whose key is not bundled and whose file is not already cached. The caller gets no
	 * result, and the downloader is given a null callback.
	 */
	public static void getTextChartletSetRspFromNet(){
		final ProGetChartletSet proGetChartletSet = new ProGetChartletSet();
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					GetChartletSetRsp chartletSetRsp = proGetChartletSet.getHandleResult(dataFrom);
					if(chartletSetRsp != null && chartletSetRsp.resSet != null && chartletSetRsp.resSet.size() > 0){
						List<ChartletRes> list = chartletSetRsp.resSet;
						File tempImgDir = LolboxFileCacheUtil.getInstance().getChartletCache();
						for(int i = 0; i < list.size(); i++){
							ChartletRes chartletRes = list.get(i);
							//判断该图片是否已保存到本地，如果本地不存在，则从网络下载
							if (!chartletKeyToResMap.containsKey(chartletRes.sKey) && tempImgDir != null) {
								File chartletPic = new File(tempImgDir, chartletRes.sName);
								// The inside-directory check keeps a server-provided sName from
								// placing the file outside the cache directory.
								if (!chartletPic.exists() && isInsideDir(tempImgDir, chartletPic)) {
									FileDownloader.getInstance().downloadFile(chartletRes.sIconUrl, chartletPic.getAbsolutePath(), null);
								}
							}
						}
					}
				}
			}
			
		}, true, CachePolicy.ONLY_NET, proGetChartletSet);
	}

	
	/**
	 * Sends the simple and dynamic picture requests in one packet. On success each result goes
	 * through downloadChartletIfNoExist on its own, so a null or empty result for one type does
	 * not stop the other.
	 */
	public static void getChartletSetRspFromNet() {
		final ProGetDubbingResSet proGetDynamicChartlet = new ProGetDubbingResSet(DubbingPicType.DubbingPicType_DynamicPic);
		final ProGetDubbingResSet proGetChartlet = new ProGetDubbingResSet(DubbingPicType.DubbingPicType_SimplePic);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if (code == ResponseCode.SUCCESS) {
					DubbingResRsp chartletRsp = proGetChartlet.getHandleResult(dataFrom);
					DubbingResRsp dynamicChartletRsp = proGetDynamicChartlet.getHandleResult(dataFrom);
					downloadChartletIfNoExist(chartletRsp);
					downloadChartletIfNoExist(dynamicChartletRsp);

				}
			}
			
			// Skips keys present in either bundled map and files already cached; a null cache
			// directory skips the whole list.
			private void downloadChartletIfNoExist(final DubbingResRsp chartletRsp) {
				if(chartletRsp != null && chartletRsp.resSet != null && chartletRsp.resSet.size() > 0){
					List<DubbingRes> list = chartletRsp.resSet;
					File tempImgDir = LolboxFileCacheUtil
							.getInstance().getChartletCache();
					if (tempImgDir != null) {
						for (int i = 0; i < list.size(); i++) {
							DubbingRes chartletRes = list.get(i);
							
							//判断该图片是否已保存到本地，如果本地不存在，则从网络下载
							if (!dynamicChartletResMap.containsKey(chartletRes.sKey)
									&& !chartletKeyToResMap.containsKey(chartletRes.sKey)) {
								File chartletPic = new File(tempImgDir,
										chartletRes.sName);
								if (!chartletPic.exists() && isInsideDir(tempImgDir, chartletPic)) {
									FileDownloader.getInstance().downloadFile(chartletRes.sIconUrl, chartletPic.getAbsolutePath(), null);
								}
							}
						}
					}
				}
			}
		}, true, CachePolicy.ONLY_NET, proGetChartlet, proGetDynamicChartlet);
	}
	
	/**
	 * 处理单个贴图，生成贴图，如果是动态贴图则生成多个文件，否则生成一个文件
	 * @param saveDir 图片保存的目录
	 * @param chartletBase 贴图
	 */
	public static ArrayList<String> generateChartletList(File saveDir, ChartletBase chartletBase, int width, int height, float scale){
		ArrayList<String> chartletList = null;
		try {
			chartletList = new ArrayList<String>();
			// A dynamic sticker is rendered once per frame after its current index is set, so
			// dynamicSize 3 gives three paths in frame order; the cast expects dynamic chartlets
			// to be DynamicChartletDrawable instances.
			if(chartletBase.isDynamic){
				for(int i = 0; i < chartletBase.dynamicSize; i++){
					((DynamicChartletDrawable)chartletBase).setCurrIndex(i);
					String picPath = generateChartletPath(saveDir, chartletBase, width, height, scale);
					chartletList.add(picPath);
				}
			}else{
				String picPath = generateChartletPath(saveDir, chartletBase, width, height, scale);
				chartletList.add(picPath);
			}
		} catch (Throwable e)
		{
			// Any Throwable, such as a failed cast or save error, returns null instead of a
			// partial list; files already written stay in saveDir.
			chartletList = null;
			e.printStackTrace();
		}
		return chartletList;
	}

	/**
	 * Draws the chartlet with editable set to false onto a transparent ARGB_8888 bitmap of the
	 * given size, scaled by scale. It saves the result as PNG at quality 100, named by the current
	 * time in milliseconds, then recycles the bitmap. A null saveDir or chartlet returns null
	 * without drawing, and the chartlet keeps editable false afterwards.
	 */
	private static String generateChartletPath(File saveDir, ChartletBase chartletBase, int width, int height, float scale) throws Throwable{
		String picPath = null;
		if(saveDir != null && chartletBase != null){
			Bitmap chartletBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas chartletCanvas = new Canvas(chartletBmp);
			chartletBase.setEditable(false);
			chartletBase.doDraw(chartletCanvas, scale);
			File picFile = new File(saveDir, System.currentTimeMillis() + ".png");
			picPath = picFile.getAbsolutePath();
			BitmapUtil.saveBitmap(chartletBmp, Bitmap.CompressFormat.PNG, picPath, 100);
			chartletBmp.recycle();
		}
		return picPath;
	}
	
	/**
	 * 处理歌词
	 * @param saveDir 歌词保存的目录
	 * @param lyric 歌词
	 */
	public static String generateLyricPath(File saveDir, String lyric, int width, int height, float previewScale){
		// Returns null when lyric or saveDir is null; otherwise returns the PNG path of a
		// transparent image with the lyric in white, centered horizontally near the bottom.
		String lyricPath = null;
		if(lyric != null && saveDir != null){
			// Sizes are 22sp and 18sp in pixels divided by previewScale, e.g. at 3 px per sp and
			// previewScale 1.5, 22sp gives 66 / 1.5 = 44 px, truncated to int.
			final int SP22 = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, 
					LolBoxApplication.getInstance().getResources().getDisplayMetrics()) / previewScale);
			final int SP18 = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, 
					LolBoxApplication.getInstance().getResources().getDisplayMetrics()) / previewScale);
			Bitmap lyricBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			Canvas lyricCanvas = new Canvas(lyricBmp);
			Paint paint = new Paint();
			paint.setColor(Color.WHITE);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setAntiAlias(true);
			paint.setTextSize(SP22);
			Rect textRect = new Rect();
			int textLen = lyric.length();
			paint.getTextBounds(lyric, 0, textLen, textRect);
			// Measured at 22sp, a line narrower than the image is drawn once with its baseline at
			// 90% of the height, e.g. 0.9 * 1280 = 1152.
			if(textRect.width() < width){
				lyricCanvas.drawText(lyric, width / 2, height * 0.9f, paint);
			}else{
				paint.setTextSize(SP18);
				// Otherwise the text splits at textLen / 2 + 1 and is drawn at 18sp, e.g. 9
				// characters give 5 then 4. The upper line sits 1.2 times the 22sp text height
				// above the lower one, and the halves are not measured again.
				String ext1 = lyric.substring(0, textLen / 2 + 1);
				String ext2 = lyric.substring(textLen / 2 + 1, textLen);
				lyricCanvas.drawText(ext1, width / 2, height * 0.9f - textRect.height() * 1.2f, paint);
				lyricCanvas.drawText(ext2, width / 2, height * 0.9f, paint);
			}
			File lyricFile = new File(saveDir, System.currentTimeMillis() + ".png");
			lyricPath = lyricFile.getAbsolutePath();
			BitmapUtil.saveBitmap(lyricBmp, Bitmap.CompressFormat.PNG, lyricPath, 100);
			lyricBmp.recycle();
		}
		return lyricPath;
	}
	
	//获取本地assets音频资源
	public static ArrayList<BoxQuickcamAudioBean> getAudioResListFromLocal(){
		// Builds a new list of 8 entries on each call. The first two, types 1 and 5, have no file
		// name; the next six, type 3, end with a file name such as high.mp4. The first argument is
		// a drawable id written as a string.
		ArrayList<BoxQuickcamAudioBean> audioSrcs = new ArrayList<BoxQuickcamAudioBean>();
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_video_edit_luyin), "录音", null, 1, false, null));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_video_edit_bendi), "本地", null, 5, false, null));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_high_icon), "high", null, 3, false, "high.mp4"));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_party_icon), "party", null, 3, false, "party.mp4"));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_gaoxiao_icon), "搞笑", null, 3, false, "gaoxiao.mp4"));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_jiezou_icon), "节奏", null, 3, false, "jiezou.mp4"));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_shehuiyao_icon), "社会摇", null, 3, false, "shehuiyao.mp4"));
		audioSrcs.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_quickcam_peiyin_shuqing_icon), "抒情", null, 3, false, "shuqing.mp4"));
		return audioSrcs;
	}
	
	//获取网络上的配音，失败时使用本地音频
	public static void getNetDubbing(final Method.Func1<ArrayList<BoxQuickcamAudioBean>, Void> callback){
		// Requests music dubbing items with NET_PRIORITY caching. The callback is invoked on
		// success with a non-empty set, or on failure; a successful response with a null or empty
		// set makes no call at all.
		final ProGetDubbingResSet proGetDubbing = new ProGetDubbingResSet(DubbingPicType.DubbingPicType_Music);
		RequestManager.postUniPacket(new ProtocolWrapperCallback() {
			
			@Override
			public void onResponse(ResponseCode code, DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrappers) {
				if(code == ResponseCode.SUCCESS){
					DubbingResRsp dubbingRsp = proGetDubbing.getHandleResult(dataFrom);
					if(dubbingRsp != null && dubbingRsp.resSet != null && dubbingRsp.resSet.size() > 0){
						ArrayList<BoxQuickcamAudioBean> audioBeans = new ArrayList<BoxQuickcamAudioBean>();
						// The network list starts with the type 5 entry, adds each item as type 4
						// with icon URL, name, resource URL and key, and ends with the type 1
						// entry, the reverse placement of those two compared with
						// getAudioResListFromLocal.
						audioBeans.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_video_edit_bendi), "本地", null, 5, false, null));
						for(int i = 0; i < dubbingRsp.resSet.size(); i++){
							DubbingRes dubbing = dubbingRsp.resSet.get(i);
							BoxQuickcamAudioBean audioBean = new BoxQuickcamAudioBean(dubbing.sIconUrl, dubbing.sName, dubbing.sResourceUrl, 4, false, dubbing.sKey);
							audioBeans.add(audioBean);
						}
						audioBeans.add(new BoxQuickcamAudioBean(String.valueOf(R.drawable.box_video_edit_luyin), "录音", null, 1, false, null));
						callback.invoke(audioBeans);
					}
				}else{
					// Any non-success code falls back to the bundled list, which always has 8
					// entries, so the size check always passes.
					ArrayList<BoxQuickcamAudioBean> audioList = getAudioResListFromLocal();
					if(audioList != null && audioList.size() > 0){
						callback.invoke(audioList);
					}
				}
			}
		}, true, CachePolicy.NET_PRIORITY, proGetDubbing);
	}
	
	/**
	 * Writes 10 JPG frames into a new subfolder of dir named by the current time in milliseconds:
	 * four blurred, darkened copies of the frame with the centered logo and names, then copies of
	 * the fourth. Returns null when framePath is empty or dir is null.
	 */
	public static File generateLogoWaterMark(File dir, String framePath){
		File watermarkDir = null;
		if(!TextUtils.isEmpty(framePath) && dir != null){
			watermarkDir = new File(dir, System.currentTimeMillis() + "");
			watermarkDir.mkdirs();
			final int startAlpha = 255;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
			Bitmap src = BitmapFactory.decodeFile(framePath);
			int drawX = src.getWidth()/2;
			int drawY = src.getHeight()/2;
			String lastPicFile = null;
			// Frame i uses blur radius 4 * (i + 1), giving 4, 8, 12 and 16. The paint alpha is 255
			// - (i + 1) * 30, giving 225, 195, 165 and 135, and the same paint then draws both
			// text lines at that alpha.
			for(int i = 0; i < 4; i++){
				Bitmap bmOverlay = Blur.fastblur(LolBoxApplication.getInstance(), src, 4*(i+1));//模糊化特效
				Canvas canvas = new Canvas(bmOverlay);
				// The color 0x50000000 lays black at alpha 0x50, which is 80 of 255, over the
				// blurred image.
				canvas.drawColor(0x50000000);

				canvas.save();
				
				// The logo's target width is 5/31 of the frame width, e.g. 640 px gives about
				// 103.2 px, and the logo is scaled uniformly to it.
				float f = src.getWidth() * 5.0f / 31.0f;//图标的目标像素长度
				Bitmap logo = getBitmapFromAsset(LolBoxApplication.getInstance(), "icon" + File.separator + "watermark.png");
				//计算缩放比例
				float logoScreenRatio = f / logo.getWidth();
				//采用矩阵缩放图标
				int bitmapWidth = logo.getWidth();
				int bitmapHeight = logo.getHeight();
				Matrix matrix = new Matrix();
				matrix.setScale(logoScreenRatio, logoScreenRatio);
				Bitmap bm = Bitmap.createBitmap(logo , 0 , 0 , bitmapWidth , bitmapHeight , matrix , true);
				// Reset to identity after building the scaled copy, so drawBitmap draws the
				// already scaled logo without scaling it again.
				matrix.setScale(1.0f, 1.0f);
				logo.recycle();
				logo = bm;
				
				Rect bounds = new Rect();
				String appName = "多玩饭盒";
				String authorName = "出品人 • " + (null == UserClient.getUserBase() ? "" : UserClient.getUserBase().sNickName);
				//计算文字尺寸
				float ratio = src.getWidth() / 640.0f;//按照标准大小2发布视频宽度 640 比较
				int APP_TXT_SIZE = (int) (28 * ratio);
				int AUTHOR_TXT_SIZE = (int) (25 * ratio);
				Paint appNamePaint = new Paint();
				appNamePaint.setAntiAlias(true);
				appNamePaint.setColor(Color.WHITE);
				appNamePaint.setTextSize(APP_TXT_SIZE);
				appNamePaint.getTextBounds(appName, 0, appName.length(), bounds);
				int lineAppNameWidth = bounds.width();
				
				appNamePaint.setTextSize(AUTHOR_TXT_SIZE);
				appNamePaint.getTextBounds(authorName, 0, authorName.length(), bounds);
				int lineAuthorWidth = bounds.width();
				// lineHeight comes from the author text bounds, the last ones measured, and places
				// the author baseline below the center.
				int lineHeight = bounds.height();
				int maxNameWidth = (lineAppNameWidth > lineAuthorWidth) ? lineAppNameWidth : lineAuthorWidth;
				float tmp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, LolBoxApplication.getInstance().getResources()
						.getDisplayMetrics())* ratio;
				
				// widthSum is the logo width plus an 8dp gap times ratio plus the wider text line.
				// Subtracting half of it from the center x centers the whole logo-and-text block,
				// and the logo is also centered vertically.
				int widthSum = (int)(f + tmp + maxNameWidth);
				canvas.translate(drawX-widthSum/2, drawY-logo.getHeight()/2);
				appNamePaint.setAlpha(startAlpha - (i+1)*30);
				canvas.drawBitmap(logo, matrix, appNamePaint);
				// restore undoes the translate, so the text positions below are in full image
				// coordinates: the app name baseline is 7 px above center, and the author baseline
				// is lineHeight + 2 below.
				canvas.restore();
				
				appNamePaint.setTextSize(APP_TXT_SIZE);
				canvas.drawText(appName, drawX-widthSum/2 + f+tmp, drawY-7, appNamePaint);
				appNamePaint.setTextSize(AUTHOR_TXT_SIZE);
				canvas.drawText(authorName, drawX-widthSum/2 + f+tmp, drawY+lineHeight+2, appNamePaint);
				
				// %05d pads the index to five digits, e.g. 3 becomes 00003.jpg, so names sort in
				// frame order.
				String saveFile = String.format("%05d.jpg", i);
				String selectedPath = new File(watermarkDir, saveFile).getAbsolutePath();
				BitmapUtil.saveBitmap(bmOverlay, selectedPath);
				lastPicFile = selectedPath;
				
				bmOverlay.recycle();
			}
			
			
			File lastPic = new File(lastPicFile);
			// Indices 4 through 9 repeat the last blurred frame, so the folder holds 00000.jpg to
			// 00009.jpg.
			for(int i = 4; i < 10; i++){
				String saveFile = String.format("%05d.jpg", i);
				File successFile = new File(watermarkDir, saveFile);
				FileUtils.copySingleFile(lastPic, successFile);
			}
		}
		return watermarkDir;
	}
	
	//获取图片和用户昵称（水印）
	public static Bitmap drawWatermark(Context ctx, Bitmap src, int index){
		// Returns a new watermarked bitmap for frame index and recycles src on success, so callers
		// must not use src afterwards. On a Throwable it returns whatever bmOverlay held at that
		// point, possibly null, and src may be left unrecycled.
		Bitmap bmOverlay = null;
		try {
			if(src != null){
				final int startAlpha = 255;
				// The copy is a mutable ARGB_8888 bitmap so it can be drawn on; here the darkening
				// is applied before the blur, the reverse of generateLogoWaterMark.
				bmOverlay = src.copy(Bitmap.Config.ARGB_8888, true);
				Canvas canvas = new Canvas(bmOverlay);
				canvas.drawColor(0x50000000);
				// Blur radius falls as index grows, 24 - index * 4: index 0 gives 24 and index 5
				// gives 4. The canvas is then rebuilt on the returned bitmap.
				bmOverlay = Blur.fastblur(ctx, bmOverlay, 24 - index*4);//模糊化特效
				canvas = new Canvas(bmOverlay);
				
				int drawX = bmOverlay.getWidth()/2;
				int drawY = bmOverlay.getHeight()/2;
				
				canvas.save();
				
				float f = src.getWidth() * 5.0f / 31.0f;//图标的目标像素长度
				Bitmap logo = getBitmapFromAsset(LolBoxApplication.getInstance(), "icon" + File.separator + "watermark.png");
				//计算缩放比例
				float logoScreenRatio = f / logo.getWidth();
				//采用矩阵缩放图标
				int bitmapWidth = logo.getWidth();
				int bitmapHeight = logo.getHeight();
				Matrix matrix = new Matrix();
				matrix.setScale(logoScreenRatio, logoScreenRatio);
				Bitmap bm = Bitmap.createBitmap(logo , 0 , 0 , bitmapWidth , bitmapHeight , matrix , true);
				matrix.setScale(1.0f, 1.0f);
				logo.recycle();
				logo = bm;
				
				Rect bounds = new Rect();
				String appName = "多玩饭盒";
				String authorName = "出品人 • " + (null == UserClient.getUserBase() ? "" : UserClient.getUserBase().sNickName);
				//计算文字尺寸
				float ratio = src.getWidth() / 640.0f;//按照标准大小2发布视频宽度 640 比较
				int APP_TXT_SIZE = (int) (28 * ratio);
				int AUTHOR_TXT_SIZE = (int) (25 * ratio);
				Paint appNamePaint = new Paint();
				appNamePaint.setAntiAlias(true);
				appNamePaint.setColor(Color.WHITE);
				appNamePaint.setTextSize(APP_TXT_SIZE);
				appNamePaint.getTextBounds(appName, 0, appName.length(), bounds);
				int lineAppNameWidth = bounds.width();
				
				appNamePaint.setTextSize(AUTHOR_TXT_SIZE);
				appNamePaint.getTextBounds(authorName, 0, authorName.length(), bounds);
				int lineAuthorWidth = bounds.width();
				int lineHeight = bounds.height();
				int maxNameWidth = (lineAppNameWidth > lineAuthorWidth) ? lineAppNameWidth : lineAuthorWidth;
				float tmp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, ctx.getResources()
						.getDisplayMetrics())* ratio;
				
				int widthSum = (int)(f + tmp + maxNameWidth);
				canvas.translate(drawX-widthSum/2, drawY-logo.getHeight()/2);
				// Alpha is 255 - index * 30, so index 0 is fully opaque and index 3 gives 165;
				// both blur and alpha fall as index rises.
				appNamePaint.setAlpha(startAlpha - (index)*30);
				canvas.drawBitmap(logo, matrix, appNamePaint);
				canvas.restore();
				
				appNamePaint.setTextSize(APP_TXT_SIZE);
				canvas.drawText(appName, drawX-widthSum/2 + f+tmp, drawY-7, appNamePaint);
				appNamePaint.setTextSize(AUTHOR_TXT_SIZE);
				canvas.drawText(authorName, drawX-widthSum/2 + f+tmp, drawY+lineHeight+2, appNamePaint);
				
				
				src.recycle();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bmOverlay;
	}
	
	/**
	 * Exact, case-sensitive match against the names in the assets audio folder. A null audioRes
	 * throws inside the loop, and the catch turns that into false.
	 */
	public static boolean findKeyInAssets(String audioRes){
		try {
			String[] audioList = LolBoxApplication.getInstance().getAssets().list("audio");
			if(audioList != null){
				for(String name : audioList){
					if(audioRes.equals(name)){
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Empties the quickcam directory on a pool thread and returns before deletion finishes; the
	 * directory itself is kept.
	 */
	public static void clearQuickCache(){
		final File quickcam = LolboxFileCacheUtil.getInstance().getBoxQuickcamDir();
		if(quickcam != null && quickcam.exists()){
			TaskExecutor.runInPoolThread(new Runnable() {
				
				@Override
				public void run() {
					deleteFile(quickcam);
				}
				// Depth-first, so each subfolder is emptied before its own delete, because
				// File.delete fails on a non-empty directory.
				private void deleteFile(File file){
					File[] files = file.listFiles();
					if(files != null && files.length > 0){
						for(File f : files){
							if(f.isDirectory()){
								deleteFile(f);
							}
							f.delete();
						}
					}
				}
			});
		}
	}
	
	/**
	 * Copies audio/audioName from assets into the box audio folder, overwriting any existing file
	 * of that name, and returns its absolute path. Returns null for an empty name or any failure
	 * during the copy.
	 */
	public static String copyAssetAudioToStorage(String audioName){
		String audioPath = null;
		if(!TextUtils.isEmpty(audioName)){
			File boxAudioDir = LolboxFileCacheUtil.getInstance().getBoxAudio();
			InputStream is = null;
			OutputStream os = null;
			try {
				is = LolBoxApplication.getInstance().getAssets().open("audio"+File.separator+audioName);
				File targetFile = new File(boxAudioDir, audioName);
				if(!targetFile.exists()){
					targetFile.createNewFile();
				}
				os = new FileOutputStream(targetFile);
				
				// Copies in 128-byte chunks, writing only len bytes each time so the last short
				// read is not padded.
				byte[] buf = new byte[128];
				int len = 0;
				while((len = is.read(buf)) != -1){
					os.write(buf, 0, len);
				}
				audioPath = targetFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				// is is assigned before os, so os can only be non-null when is is too, and both
				// get closed here on success and on failure.
				if(is != null){
					try {
						is.close();
						if(os != null){
							os.close();
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return audioPath;
	}
}
