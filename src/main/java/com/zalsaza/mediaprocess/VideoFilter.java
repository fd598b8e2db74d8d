/*
 * Builds FFmpeg filter-graph strings and "-i" input lists for video editing from settings
 * collected over time: a style or colour filter, still-image watermarks, moving barrage overlays,
 * timed GIF frame sequences, an additive MV blend and background music. The set/add methods only
 * record state; add methods return ids from one shared counter, and those ids drive removal.
 * getFilterCmd rebuilds three builders from scratch in a fixed order. mCmd gets a labelled chain
 * for preview, mCmdExport_Head gets input arguments, and mCmdExport_Middle gets an unlabelled
 * comma-joined chain for export. Building can also write temporary audio files when several music
 * tracks are registered. getMixAudiosCmd separately produces an amix command from a
 * MergeAudioInfo.
 */
package com.zalsaza.mediaprocess;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;
import com.zalsaza.api.process.MergeAudioInfo;
import com.zalsaza.gpufilter.LibGpuFilter;
import com.zalsaza.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoFilter {
    public static final String TAG = VideoFilter.class.getSimpleName();

    /**
     * Preview filter graph, emptied and refilled on every getFilterCmd call; its stages are linked
     * through [in] and [outN] labels.
     */
    private StringBuilder mCmd = new StringBuilder();
    /**
     * Input arguments ("-i \"path\" ", with "-ignore_loop 0" before GIF paths) collected during
     * the same build, in the order the stages need their inputs.
     */
    private StringBuilder mCmdExport_Head = new StringBuilder();
    /**
     * Export chain without pad labels; each stage appends its filter followed by a comma, and
     * getmCmdOutput_Middle cuts the final comma.
     */
    private StringBuilder mCmdExport_Middle = new StringBuilder();

    /**
     * Number of the most recent [outN] label in mCmd; reset to 1 at the start of each build and
     * raised only by stages that chain from a previous [outN].
     */
    private int mCmdIndex = 1;

    /**
     * Label of the graph's input pad; the first stage written into mCmd reads from it, and its
     * presence in mCmd is how later stages know to chain from [outN] instead.
     */
    private final String STR_IN = "[in]";

    /**
     * Filter type ids accepted by setVideoFilter and switched on in _addVideoFilter; -1 selects no
     * filter.
     */
    public static final int VIDEO_FILTER_NONE = -1;
    public static final int VIDEO_FILTER_WHITENING = 0;
    public static final int VIDEO_FILTER_BLACKWHITE = 1;
    public static final int VIDEO_FILTER_RETRO = 2;
    public static final int VIDEO_FILTER_GOTHIC = 3;
    public static final int VIDEO_FILTER_SHARPENING = 4;
    public static final int VIDEO_FILTER_ELEGANT = 5;
    public static final int VIDEO_FILTER_RED_WINE = 6;
    public static final int VIDEO_FILTER_NING = 7;
    public static final int VIDEO_FILTER_ROMANTIC = 8;
    public static final int VIDEO_FILTER_HALO = 9;
    public static final int VIDEO_FILTER_BLUE = 10;
    public static final int VIDEO_FILTER_DREAM = 11;
    public static final int VIDEO_FILTER_NIGHT = 12;
    public static final int VIDEO_FILTER_SKIN_RETOUCH = 13;
    public static final int VIDEO_FILTER_BEAUTY = 14;
    public static final int VIDEO_FILTER_BEAUTY2 = 15;

    /**
     * Types 16 and 17 map to colorbalance/eq presets, like the black-white, retro and blue types.
     */
    public static final int VIDEO_FILTER_JAPANESE = 16;
    public static final int VIDEO_FILTER_NOON_TEA = 17;

    //gpuimage秋香
    public static final int VIDEO_GFILTER_RETRO = 18;
    //gpuimage厚涂
    public static final int VIDEO_GFILTER_OIL_PAINTING = 19;
    //gpuimage轮廓
    public static final int VIDEO_GFILTER_OUTLINE = 20;
    //gpuimage二次元
    public static final int VIDEO_GFILTER_QUADRATIC_ELEMENT = 21;
    //gpuimage回忆(acv)
    public static final int VIDEO_GFILTER_MEMORY_ACV = 22;
    //gpuimage甜美(acv)
    public static final int VIDEO_GFILTER_SWEETNESS_ACV = 23;
    //gpuimage文艺(acv)
    public static final int VIDEO_GFILTER_LITERATURE_ACV = 24;


    /**
     * Factor applied to the original track's volume inside both export mix graphs; for example a
     * video volume of 1.0 becomes 1.500000 in the pan coefficients.
     */
    private final float VIDEO_VOLUME_TIMES = 1.5f;

    /**
     * Prefix for the filterseffect presets; the mode number appended for types 3 to 12 equals the
     * type constant, except type 10, which uses a colorbalance preset instead.
     */
    private final String CMD_FILTER_COMMON = "filterseffect=mode=";
    private final String CMD_FILTER_WHITENING = "gpubeauty=name='BeautyFace'";
    private final String CMD_FILTER_BLACKWHITE = "colorbalance=rm=0:bm=0:gm=0,eq=brightness=0:saturation=0";
    private final String CMD_FILTER_RETRO = "colorbalance=rm=0.28:bm=-0.34:gm=-0.07,eq=brightness=0:saturation=0.35";
    private final String CMD_FILTER_GOTHIC = CMD_FILTER_COMMON + "3";
    private final String CMD_FILTER_SHARPENING = CMD_FILTER_COMMON + "4";
    private final String CMD_FILTER_ELEGANT = CMD_FILTER_COMMON + "5";
    private final String CMD_FILTER_RED_WINE = CMD_FILTER_COMMON + "6";
    private final String CMD_FILTER_NING = CMD_FILTER_COMMON + "7";
    private final String CMD_FILTER_ROMANTIC = CMD_FILTER_COMMON + "8";
    private final String CMD_FILTER_HALO = CMD_FILTER_COMMON + "9";
    private final String CMD_FILTER_BLUE = "colorbalance=rm=0:bm=0.59:gm=-0.06,eq=brightness=0:saturation=0.37";
    private final String CMD_FILTER_DREAM = CMD_FILTER_COMMON + "11";
    private final String CMD_FILTER_NIGHT = CMD_FILTER_COMMON + "12";
    public final String CMD_FILTER_SKIN_RETOUCH = "mopi";
    public final String CMD_FILTER_BEAUTY = "screenfusion=w=200,mopi";
    public final String CMD_FILTER_BEAUTY2 = "screenfusion=w=150,nlm=d=150";

    private final String CMD_FILTER_JAPANESE = "colorbalance=rm=0.15:bm=0:gm=0,eq=brightness=0.24:saturation=0.24";
    private final String CMD_FILTER_NOON_TEA = "colorbalance=rm=0.36:bm=0:gm=0,eq=brightness=0.2:saturation=0.58";

    //gpuimage filter
    public final String CMD_GFILTER_RETRO = "gpubeauty=name='Sepia'";
    public final String CMD_GFILTER_OIL_PAINTING = "gpubeauty=name='Smooth Toon'";
    public final String CMD_GFILTER_OUTLINE = "gpubeauty=name='Sketch'";
    public final String CMD_GFILTER_QUADRATIC_ELEMENT = "gpubeauty=name='Sobel Edge Detection'";
    /**
     * Quote left open on purpose: _addVideoFilter appends "@", the curve file path and the closing
     * quote.
     */
    public final String CMD_GFILTER_COMMON_ACV = "gpubeauty=name='ToneCurve";

    /**
     * Holds both plain Entry watermarks and BarrageEntry overlays; code that tells them apart
     * compares exact classes, so a BarrageEntry never matches an Entry.class test.
     */
    private ArrayList<Entry> mEffectList = new ArrayList<Entry>();
    private ArrayList<GifEntry> mGifEntryList = new ArrayList<GifEntry>();
    private ArrayList<BackgroundMusicEntry> mBackgroundMusictList = new ArrayList<BackgroundMusicEntry>();
    /**
     * Chosen preset; isFilterIsNull treats only 0..15 as an active filter, while _addVideoFilter
     * also emits commands for 16..24.
     */
    private int mFilterType = VIDEO_FILTER_NONE;
    /**
     * Shared id counter for watermarks, barrages, GIF sets and music entries; it only grows, so
     * ids from different kinds never collide within one instance.
     */
    private int mEffectIndex = 0;

    /**
     * Single-track music input; _addMultBackgroundMusic overwrites it with the path of the merged
     * temp file.
     */
    private String mBackgroundMusicFilePath = "";
    private String mBackgroundMusicCmd = "";
    private String mColorFilterCmd = "";
    private float mVideoVolume = 1.0f;
    private float mMusicVolume = 0;
    private boolean mIsBackgroundMusicLoop = true;
    /**
     * Set when setBackgroundMusic is called with a null path and zero video volume, meaning only
     * the original audio is muted and no music is added.
     */
    private boolean mIsOnlySetVideoVolume = false;

    private String mMVPath = "";
    private String mMVCmd = "";

    private Context mContext = null;
    /**
     * Cache subfolder for transcoded, silence-padded and merged music; deleted and recreated each
     * time several tracks are mixed.
     */
    private String BACKGROUND_MUSIC_TEMP_PATH = null;

    /**
     * -1 in either field leaves out the scale stage; both must be set for " scale=W:H," to lead
     * the chain.
     */
    private int mScaleWidth = -1, mScaleHeight = -1;
    /**
     * Half-open range [start, end) of mGifEntryList rendered by a build; only a start of 0 also
     * emits music, MV, filters and image overlays.
     */
    protected int mGifWaterMarkLoopStartIndex = 0;
    protected int mGifWaterMarkLoopEndIndex = 0;

    /**
     * Tone-curve file used only by the three ACV filter types.
     */
    private String mAcvPath = null;


    public VideoFilter(Context context) {
        mContext = context;
        // Temp folder path is fixed at construction from the disk cache dir, so every later music
        // mix writes under it.
        BACKGROUND_MUSIC_TEMP_PATH = FileUtils.getDiskCacheDir(mContext) + File.separator + "backgroundMusicTemp"
                + File.separator;
    }

    /**
     * Pass -1 for either side to disable scaling again.
     */
    public void setScaleSize(int width, int height) {
        mScaleWidth = width;
        mScaleHeight = height;
    }

    /**
     * Numbers are concatenated with Java float formatting, for example rm=0.2f, gm=0, bm=-0.1f
     * gives "colorbalance=rm=0.2:bm=-0.1:gm=0.0,eq=...". Note that bm is written before gm.
     */
    public void setColor(float rm, float gm, float bm, float brightness, float saturation) {
        mColorFilterCmd = "colorbalance=" + "rm=" + rm + ":bm=" + bm + ":gm=" + gm + "," + "eq=brightness=" + brightness
                + ":saturation=" + saturation;
    }

    /**
     * Only stores the type; the filter string and any LibGpuFilter are produced when a command is
     * built.
     */
    public synchronized void setVideoFilter(int filterType) {
        mFilterType = filterType;
    }

    /**
     * Same as the single-argument form, also storing the curve file for the ACV types.
     */
    public synchronized void setVideoFilter(int filterType, String acvPath) {
        mFilterType = filterType;
        mAcvPath = acvPath;
    }

    /**
     * Three outcomes: mute-only mode, silent rejection with a log, or storing the track. A
     * rejected call leaves all earlier music settings untouched.
     */
    public void setBackgroundMusic(String backgroundMusicFilePath, float videoVolume, float musicVolume, boolean isLoop) {
        // Null path with zero volume means "mute the video", which skips the file check below.
        if ((null == backgroundMusicFilePath) && (0 == videoVolume)) {
            mVideoVolume = 0;
            mIsOnlySetVideoVolume = true;
        } else if (!FileUtils.checkFile(backgroundMusicFilePath) || videoVolume < 0 || musicVolume < 0) {
            Log.e(TAG, "invalid params");
        } else {
            mBackgroundMusicFilePath = backgroundMusicFilePath;
            mVideoVolume = videoVolume;
            mMusicVolume = musicVolume;
            mIsBackgroundMusicLoop = isLoop;
            mIsOnlySetVideoVolume = false;
            // Graph for input 0 (video) and input 1 (music). It is prebuilt here, but
            // _addBackgroundMusic rebuilds it with Locale.US and the 1.5 factor whenever a build
            // runs with videoHasAudio.
            mBackgroundMusicCmd = String
                    .format("[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0<c0+c1|c1<c2+c3 ,pan=stereo|c0<c0+c1|c1<c0+c1[a]",
                            mVideoVolume, mVideoVolume, mMusicVolume, mMusicVolume);
        }
    }

    /**
     * Stores the MV clip only if the file exists; otherwise earlier MV settings stay.
     */
    public void setMV(String mvPath) {
        if (!FileUtils.checkFile(mvPath)) {
            Log.e(TAG, "invalid params");
        } else {
            mMVPath = mvPath;
            // Prebuilt for the case where the MV is input 2; the export path rewrites it depending
            // on whether a music input comes first.
            mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[2:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        }
    }

    /**
     * Empty path makes getFilterCmd skip every MV stage.
     */
    public void removeMV() {
        mMVPath = "";
        mMVCmd = "";
    }

    /**
     * Resets the single-track settings to defaults: volume 1.0 for the video, 0 for music, and no
     * graph. Entries added with addBackgroundMusic are left in place.
     */
    public void removeBackgroundMusic() {
        mBackgroundMusicFilePath = "";
        mVideoVolume = 1.0f;
        mMusicVolume = 0;
        mBackgroundMusicCmd = "";
    }

    public void removeColorFilter() {
        mColorFilterCmd = "";
    }

    public boolean isBackgroundMusicLoop() {
        return mIsBackgroundMusicLoop;
    }

    public String getmBackgroundMusicFilePath() {
        return mBackgroundMusicFilePath;
    }

    public void setmBackgroundMusicFilePath(String mBackgroundMusicFilePath) {
        this.mBackgroundMusicFilePath = mBackgroundMusicFilePath;
    }

    public String getmBackgroundMusicCmd() {
        return mBackgroundMusicCmd;
    }

    public float getmVideoVolume() {
        return mVideoVolume;
    }

    public void setmVideoVolume(float mVideoVolume) {
        this.mVideoVolume = mVideoVolume;
    }

    public float getmMusicVolume() {
        return mMusicVolume;
    }

    public void setmMusicVolume(float mMusicVolume) {
        this.mMusicVolume = mMusicVolume;
    }

    /**
     * Uses the same display time for every frame by building an interval list of equal length and
     * delegating. Returns -1 for a null or empty list.
     */
    public synchronized int addGifWaterMark(ArrayList<String> filePathArrayList, int originalX, int originalY,
            double startTime, double interval, double totalTime) {
        int tmpEffectIndex = -1;
        if (null == filePathArrayList || filePathArrayList.size() <= 0) {
            return tmpEffectIndex;
        }
        int _size = filePathArrayList.size();
        ArrayList<Double> _intervalArrayList = new ArrayList<Double>();
        for (int i = 0; i < _size; i++) {
            _intervalArrayList.add(interval);
        }
        return addGifWaterMark(filePathArrayList, originalX, originalY, startTime, _intervalArrayList, totalTime);
    }

    /**
     * Shows the files as an animation cycle from startTime for totalTime seconds; every frame gets
     * the same id, which is returned so removeGifWaterWork can drop the whole set. Returns -1 when
     * either list is null or empty.
     */
    public synchronized int addGifWaterMark(ArrayList<String> filePathArrayList,
            int originalX, int originalY, double startTime, ArrayList<Double> intervalArrayList, double totalTime) {
        int tmpEffectIndex = -1;
        if (null == filePathArrayList || filePathArrayList.size() <= 0 || null == intervalArrayList || intervalArrayList.size() <= 0) {
            return tmpEffectIndex;
        }
        int _filePathSize = filePathArrayList.size();
        int _intervalSize = intervalArrayList.size();

        double _intervalStartTime = startTime;
        double _intervalEndTime = startTime + totalTime;

        double _totalInterval = 0;
        // One millisecond is subtracted from each window's end because between() is inclusive at
        // both ends, so without it the next frame's window would overlap at the shared instant.
        double _timePrecision = 0.001;
        // One full cycle lasts the sum of all intervals; each frame reappears once per cycle.
        for (double time : intervalArrayList) {
            _totalInterval += time;
        }
        for (int i = 0; i < _filePathSize; i++) {
            // Files beyond the length of the interval list get no entry.
            if (i >= _intervalSize) {
                break;
            }
            ArrayList<Time> _timesArrayList = new ArrayList<Time>();
            double interval = intervalArrayList.get(i % _intervalSize);
            // Example: intervals 0.5 each for 3 files, startTime 1, totalTime 2, giving a cycle of
            // 1.5 and an end of 3. File 0 gets [1.0,1.499] and [2.5,2.999]; file 1 gets
            // [1.5,1.999]; file 2 gets [2.0,2.499].
            for (double j = _intervalStartTime; j < _intervalEndTime; j += _totalInterval) {
                double startTimeTmp = j;
                // Rounded to three decimals so the text written into the between() expressions
                // stays short and stable.
                double endTimeTmp = FileUtils.round(startTimeTmp + interval - _timePrecision, 3);
                // Clamps the last window to the overall end time.
                if (endTimeTmp > _intervalEndTime) {
                    endTimeTmp = _intervalEndTime;
                }
                Time _timePair = new Time();
                _timePair.startTime = FileUtils.round(startTimeTmp, 3);
                _timePair.endTime = endTimeTmp;
                _timesArrayList.add(_timePair);
            }
            GifEntry _entry = new GifEntry();
            _entry.filePath = filePathArrayList.get(i);
            _entry.originalX = originalX;
            _entry.originalY = originalY;
            _entry.intervalTimeList = _timesArrayList;
            // The id is read before the counter moves, so all frames added in this call share one
            // id.
            _entry.id = mEffectIndex;
            mGifEntryList.add(_entry);

            // The next frame starts where this frame's window began plus its own interval, so
            // frames play one after another within a cycle.
            _intervalStartTime += interval;
        }

        // Counter is raised once per call, after all frames, not once per frame.
        tmpEffectIndex = mEffectIndex;
        mEffectIndex++;

        return tmpEffectIndex;
    }

    /**
     * Registers one track for multi-track mixing at startTime seconds. The path and its extension
     * must pass the FileUtils checks, and the file must probe with an audio codec; otherwise -1 is
     * returned.
     */
    public synchronized int addBackgroundMusic(String filePath, double startTime, float backgroundVolume, boolean isLoop) {
        int tmpEffectIndex = -1;

        if (FileUtils.checkPath(filePath) && FileUtils.isTranscodeAudioExtractSupport(filePath)) {
            // 检查音乐文件是否合法
            MediaProbe mp = new MediaProbe();
            MediaInfo mediaInfo = mp.getMediaInfo(filePath);
            mp.release();

            // A probe that yields no info or no audio codec name rejects the file.
            if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.audio_codec_name)) {
                Log.e(TAG, "invalid audio file");
                return tmpEffectIndex;
            }

            BackgroundMusicEntry _entry = new BackgroundMusicEntry();
            _entry.startTime = startTime;
            _entry.filePath = filePath;
            _entry.voiceVolume = backgroundVolume;
            _entry.isLoop = isLoop;
            // Post-increment: the entry takes the current counter value and the counter moves on.
            _entry.id = mEffectIndex++;
            mBackgroundMusictList.add(_entry);
            tmpEffectIndex = _entry.id;
        } else {
            Log.e(TAG, "invalid params");
        }
        return tmpEffectIndex;
    }

    /**
     * Adds a still overlay shown between startTime and endTime at a fixed position. Times must be
     * non-negative and ordered, and the file must probe as png, mjpeg, gif or bmp; otherwise -1.
     */
    public synchronized int addWaterMark(String filePath, int originalX, int originalY, double startTime,
            double endTime) {
        int tmpEffectIndex = -1;

        // png/jpeg/jpg/bmp
        if (startTime < 0 || endTime < 0 || endTime < startTime || !FileUtils.checkPath(filePath)
                || !FileUtils.isFilterImgSupport(filePath)) {
            Log.e(TAG, "invalid params");
            return tmpEffectIndex;
        }

        // 检查水印文件是否合法
        MediaProbe mp = new MediaProbe();
        MediaInfo mediaInfo = mp.getMediaInfo(filePath);
        mp.release();

        // Checks the probed codec, not only the extension, so a renamed file of another type is
        // rejected.
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.v_codec_name)
                || !(mediaInfo.v_codec_name.equals("png") || mediaInfo.v_codec_name.equals("mjpeg")
                || mediaInfo.v_codec_name.equals("gif") || mediaInfo.v_codec_name.equals("bmp"))) {
            Log.e(TAG, "invalid png/jpeg/jpg/bmp file");
            return tmpEffectIndex;
        }

        Entry _entry = new Entry();
        _entry.originalX = originalX;
        _entry.originalY = originalY;
        _entry.startTime = startTime;
        _entry.endTime = endTime;
        _entry.filePath = filePath;
        // Uses the shared counter, so the id is unique across all effect kinds.
        _entry.id = mEffectIndex++;
        mEffectList.add(_entry);
        tmpEffectIndex = _entry.id;

        return tmpEffectIndex;
    }

    /**
     * Adds an overlay that moves from (originalX, originalY) at speedX/speedY pixels per second
     * once startTime is reached, visible until endTime. The same checks as addWaterMark apply,
     * except bmp is not among the accepted codecs.
     */
    public synchronized int addBarrage(String filePath, int originalX, int speedX, int originalY, int speedY,
            double startTime, double endTime) {
        int tmpEffectIndex = -1;

        // png/jpeg/gif
        if (startTime < 0 || endTime < 0 || endTime < startTime || !FileUtils.checkPath(filePath)
                || !FileUtils.isFilterImgSupport(filePath)) {
            Log.e(TAG, "invalid params");
            return tmpEffectIndex;
        }

        // 检查水印文件是否合法
        MediaProbe mp = new MediaProbe();
        MediaInfo mediaInfo = mp.getMediaInfo(filePath);
        mp.release();

        // Accepts png, mjpeg and gif only.
        if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.v_codec_name)
                || !(mediaInfo.v_codec_name.equals("png") || mediaInfo.v_codec_name.equals("mjpeg") || mediaInfo.v_codec_name
                        .equals("gif"))) {
            Log.e(TAG, "invalid png/jpeg/jpg/bmp file");
            return tmpEffectIndex;
        }

        BarrageEntry _entry = new BarrageEntry();
        _entry.originalX = originalX;
        _entry.originalY = originalY;
        _entry.startTime = startTime;
        _entry.endTime = endTime;
        _entry.filePath = filePath;
        _entry.speedX = speedX;
        _entry.speedY = speedY;
        _entry.id = mEffectIndex++;
        mEffectList.add(_entry);
        tmpEffectIndex = _entry.id;

        return tmpEffectIndex;
    }

    /**
     * True only when there are no image or barrage entries and the filter type is outside 0..15;
     * colour, MV, music and GIF settings are not considered.
     */
    public boolean isWaterMarkAndFilterIsNull() {
        return ((mEffectList == null || mEffectList.size() == 0) && (mFilterType <= VIDEO_FILTER_NONE || mFilterType > VIDEO_FILTER_BEAUTY2));
    }

    /**
     * Types 16..24 count as "no filter" here.
     */
    public boolean isFilterIsNull() {
        return (mFilterType <= VIDEO_FILTER_NONE || mFilterType > VIDEO_FILTER_BEAUTY2);
    }

    /**
     * Removes the newest plain watermark with this id and reports whether one was found; barrage
     * entries are skipped even if their id matches.
     */
    public synchronized boolean removeWaterMark(int id) {
        boolean ret = false;

        if (mEffectList == null || mEffectList.size() <= 0 || id < 0) {
            return ret;
        }

        int size = mEffectList.size();
        Object obj = null;

        for (int i = size - 1; i >= 0; i--) {
            obj = mEffectList.get(i);
            // Exact class comparison is needed because BarrageEntry extends Entry and would pass
            // an instanceof test.
            if (!obj.getClass().equals(Entry.class)) {
                continue;
            }
            Entry _entry = (Entry) obj;
            if (id == _entry.id) {
                // remove(Object) relies on Entry.equals, which compares every field including id,
                // so it removes the element just matched.
                mEffectList.remove(obj);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Mirror of removeWaterMark for BarrageEntry objects only.
     */
    public synchronized boolean removeBarrage(int id) {
        boolean ret = false;

        if (mEffectList == null || mEffectList.size() <= 0 || id < 0) {
            return ret;
        }

        int size = mEffectList.size();
        Object obj = null;

        for (int i = size - 1; i >= 0; i--) {
            obj = mEffectList.get(i);
            if (!obj.getClass().equals(BarrageEntry.class)) {
                continue;
            }
            BarrageEntry _entry = (BarrageEntry) obj;
            if (id == _entry.id) {
                mEffectList.remove(obj);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Removes every frame of a GIF set, since all frames added by one call share an id; returns
     * whether any were found.
     */
    public synchronized boolean removeGifWaterWork(int id) {
        int removeItem = 0;
        if (mGifEntryList == null || mGifEntryList.size() <= 0 || id < 0) {
            return false;
        }

        int size = mGifEntryList.size();
        // Walks backwards so that removing by index does not shift elements that are still to be
        // checked.
        for (int i = size - 1; i >= 0; i--) {
            GifEntry _entry = mGifEntryList.get(i);
            if (id == _entry.id) {
                mGifEntryList.remove(i);
                removeItem++;
            }
        }
        return removeItem > 0;
    }

    /**
     * Removes the registered music track with this id; the single-track settings are not touched.
     */
    public synchronized boolean removeBackgroundMusic(int id) {
        boolean ret = false;

        if (mBackgroundMusictList == null || mBackgroundMusictList.size() <= 0 || id < 0) {
            return ret;
        }

        int size = mBackgroundMusictList.size();
        Object obj = null;

        for (int i = size - 1; i >= 0; i--) {
            obj = mBackgroundMusictList.get(i);
            if (!obj.getClass().equals(BackgroundMusicEntry.class)) {
                continue;
            }
            Entry _entry = (Entry) obj;
            if (id == _entry.id) {
                mBackgroundMusictList.remove(obj);
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Clears plain watermarks only, leaving barrages in mEffectList.
     */
    public synchronized void removeAllWaterMarks() {
        if (mEffectList != null) {
            int size = mEffectList.size();
            Object obj = null;

            for (int i = size - 1; i >= 0; i--) {
                obj = mEffectList.get(i);

                // Exact class check keeps BarrageEntry objects.
                if (!obj.getClass().equals(Entry.class)) {
                    continue;
                }

                mEffectList.remove(obj);
            }
        }
    }

    /**
     * Clears barrage entries only, leaving plain watermarks.
     */
    public synchronized void removeAllBarrage() {
        if (mEffectList != null) {
            int size = mEffectList.size();
            Object obj = null;
            int k = 0;

            for (int i = size - 1; i >= 0; i--) {
                obj = mEffectList.get(i);

                if (!obj.getClass().equals(BarrageEntry.class)) {
                    continue;
                }

                mEffectList.remove(obj);
                k++;
            }
        }
    }

    /**
     * Drops all GIF frame entries; the loop indexes keep their values.
     */
    public synchronized void removeAllGifWaterMarks() {
        if (mGifEntryList != null) {
            mGifEntryList.clear();
        }
    }

    /**
     * Clears both the single-track settings and every registered music entry.
     */
    public synchronized void removeAllBackgroundMusic() {
        if (mBackgroundMusictList != null) {
            // Resets volumes and the single-track path and graph before emptying the list.
            removeBackgroundMusic();
            int size = mBackgroundMusictList.size();
            Object obj = null;
            for (int i = size - 1; i >= 0; i--) {
                obj = mBackgroundMusictList.get(i);

                if (!obj.getClass().equals(BackgroundMusicEntry.class)) {
                    continue;
                }

                mBackgroundMusictList.remove(obj);
            }
        }
    }

    /**
     * Preview graph: renders every GIF entry, builds with videoHasAudio=true and isExport=false,
     * then strips the trailing output label so the chain ends in its last filter.
     */
    public synchronized String getFFPlayFilterCmd() {
        String ret = null;
        // Sets the end of the GIF range to the whole list; the start index keeps whatever value it
        // holds.
        mGifWaterMarkLoopEndIndex = mGifEntryList.size();
        ret = getFilterCmd(true, false);
        if (null != ret) {
            // Example: "[in]A[out1];[out1]B[out2];" with mCmdIndex 2 is cut to
            // "[in]A[out1];[out1]B". With a single stage, "[in]A[out1];" becomes "[in]A".
            int start = ret.lastIndexOf("[out" + mCmdIndex + "];");
            if (-1 != start) {
                ret = ret.substring(0, start);
            }
        }
        return ret;
    }

    /**
     * Returns the inputs from the last build without rebuilding.
     */
    public String getmCmdOutput_Head() {
        return mCmdExport_Head.toString();
    }

    /**
     * Rebuilds everything, then returns the export chain without its trailing comma, or null when
     * no stage wrote anything.
     */
    public synchronized String getmCmdOutput_Middle(boolean videoHasAudio, boolean isExport) {
        getFilterCmd(videoHasAudio, isExport);

        String ret = mCmdExport_Middle.toString();
        if (TextUtils.isEmpty(ret)) {
            ret = null;
        } else {
            // Every stage ends its text with ",", so the last comma is the one to remove; for
            // example "scale=640:360,mopi," becomes "scale=640:360,mopi".
            int start = ret.lastIndexOf(",");
            if (-1 != start) {
                ret = ret.substring(0, start);
            }
        }

        return ret;
    }

    /**
     * Builds the graph in a fixed order: scale, single music, registered music, MV, preset filter,
     * colour filter, image and barrage overlays in insertion order, then GIF frames. All three
     * builders and the label counter are reset first, so repeated calls do not accumulate.
     */
    public synchronized String getFilterCmd(boolean videoHasAudio, boolean isExport) {
        mCmdIndex = 1;
        mCmd.delete(0, mCmd.length());
        mCmdExport_Head.delete(0, mCmdExport_Head.length());
        mCmdExport_Middle.delete(0, mCmdExport_Middle.length());
        // Scale has no pad label, so the first labelled stage is appended straight after it.
        if (-1 != mScaleHeight && -1 != mScaleWidth) {
            mCmdExport_Middle.append(" scale=" + mScaleWidth + ":" + mScaleHeight + ",");
            mCmd.append(" scale=" + mScaleWidth + ":" + mScaleHeight + ",");
        }
        // With a nonzero start index only the GIF range below is emitted.
        if (mGifWaterMarkLoopStartIndex == 0) {
            // The single track is used only when no tracks were registered through
            // addBackgroundMusic, because the multi-track path replaces the path with its own
            // merged file.
            if (!TextUtils.isEmpty(mBackgroundMusicFilePath) && !TextUtils.isEmpty(mBackgroundMusicCmd)
                    && mBackgroundMusictList.isEmpty()) {
                // With an audio stream in the video, the two are mixed. Without one, the music is
                // only added as an input, and no mix graph is written.
                if (videoHasAudio) {
                    _addBackgroundMusic();
                } else {
                    mCmdExport_Head.append("-i " + "\"" + mBackgroundMusicFilePath + "\" ");
                }
            }
            // May transcode, pad and merge audio files on disk before returning.
            _addMultBackgroundMusic();
            if (!TextUtils.isEmpty(mMVPath) && !TextUtils.isEmpty(mMVPath)) {
                // For export, the MV's input index depends on whether a music input was listed
                // before it.
                if (isExport) {
                    if (!TextUtils.isEmpty(mBackgroundMusicFilePath) && !TextUtils.isEmpty(mBackgroundMusicCmd)) {
                        _addExportMVCmd(true);
                    } else {
                        _addExportMVCmd(false);
                    }
                } else {
                    _addFFPlayMVCmd();
                }
            }
            // Unknown or negative types emit nothing.
            _addVideoFilter(mFilterType);
            _addColorFilter();
            int size = mEffectList.size();
            Object obj = null;

            // GifEntry objects never reach this list; GIF frames are emitted from mGifEntryList
            // below.
            for (int i = 0; i < size; i++) {
                obj = mEffectList.get(i);
                if (obj.getClass().equals(Entry.class)) {
                    Entry _entry = (Entry) obj;
                    _addWaterMark(_entry.filePath, _entry.originalX, 0, _entry.originalY, 0, _entry.startTime,
                            _entry.endTime, false);
                } else if (obj.getClass().equals(BarrageEntry.class)) {
                    BarrageEntry _entry = (BarrageEntry) obj;
                    _addWaterMark(_entry.filePath, _entry.originalX, _entry.speedX, _entry.originalY, _entry.speedY,
                            _entry.startTime, _entry.endTime, true);
                } else if (obj.getClass().equals(GifEntry.class)) {
                }
            }
        }
        // Indexes into mGifEntryList directly, so the end index must not exceed its size.
        for (int i = mGifWaterMarkLoopStartIndex; i < mGifWaterMarkLoopEndIndex; i++) {
            GifEntry _entry = mGifEntryList.get(i);
            _addGif(_entry.filePath, _entry.originalX, _entry.originalY, _entry.intervalTimeList);
        }

        Log.d(TAG, "FFMPEG_CMD getFilterCmd " + mCmd.toString());

        return mCmd.toString();
    }

    /**
     * Rebuilds only the input list: single-track music, each watermark or barrage file, then the
     * GIF frames in range. The preview graph and label counter are reset too, while the export
     * chain is left as it was.
     */
    public synchronized String getFilterHeadCmd() {
        mCmdIndex = 1;
        mCmd.delete(0, mCmd.length());
        mCmdExport_Head.delete(0, mCmdExport_Head.length());
        // Uses the current single-track path, which is the merged file if a multi-track build ran
        // before.
        if (!TextUtils.isEmpty(mBackgroundMusicFilePath)) {
            mCmdExport_Head.append("-i " + "\"" + mBackgroundMusicFilePath + "\" ");
        }
        Entry _entry;
        int size = mEffectList.size();
        for (int i = 0; i < size; i++) {
            _entry = mEffectList.get(i);
            // "-ignore_loop 0" makes FFmpeg keep looping an animated GIF input.
            if ("gif".equalsIgnoreCase(FileUtils.getPathExtension(_entry.filePath))) {
                mCmdExport_Head.append("-ignore_loop 0" + " -i " + "\"" + _entry.filePath + "\" ");
            } else {
                mCmdExport_Head.append("-i " + "\"" + _entry.filePath + "\" ");
            }
        }
        // GIF frames are added as plain inputs without "-ignore_loop".
        for (int i = mGifWaterMarkLoopStartIndex; i < mGifWaterMarkLoopEndIndex; i++) {
            GifEntry _gifEntry = mGifEntryList.get(i);
            mCmdExport_Head.append("-i " + "\"" + _gifEntry.filePath + "\" ");
        }
        VideoUtils.LOG_DEBUG(TAG, "FFMPEG_CMD getFilterHeadCmd " + mCmdExport_Head.toString());
        return mCmdExport_Head.toString();
    }

    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Maps the type to a filter string, appends it to both chains, and for GPU-based types
     * replaces the held LibGpuFilter with a new one.
     */
    private void _addVideoFilter(int filterType) {
        String filterCmd = "";

        // Labels are computed from the index before any increment. Example at index 2: a chaining
        // stage reads [out2] and writes [out3].
        String mOutStart = "[out" + mCmdIndex + "]";
        String mOutEnd = "[out" + (mCmdIndex + 1) + "];";
        String STR_OUT = "[out" + mCmdIndex + "];";

        switch (filterType) {
            case VIDEO_FILTER_WHITENING:
                // Any earlier instance is released before a new one is created, so only one is
                // held at a time.
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_FILTER_WHITENING;
                break;
            case VIDEO_FILTER_BLACKWHITE:
                filterCmd = CMD_FILTER_BLACKWHITE;
                break;
            case VIDEO_FILTER_RETRO:
                filterCmd = CMD_FILTER_RETRO;
                break;
            case VIDEO_FILTER_GOTHIC:
                filterCmd = CMD_FILTER_GOTHIC;
                break;
            case VIDEO_FILTER_SHARPENING:
                filterCmd = CMD_FILTER_SHARPENING;
                break;
            case VIDEO_FILTER_ELEGANT:
                filterCmd = CMD_FILTER_ELEGANT;
                break;
            case VIDEO_FILTER_RED_WINE:
                filterCmd = CMD_FILTER_RED_WINE;
                break;
            case VIDEO_FILTER_NING:
                filterCmd = CMD_FILTER_NING;
                break;
            case VIDEO_FILTER_ROMANTIC:
                filterCmd = CMD_FILTER_ROMANTIC;
                break;
            case VIDEO_FILTER_HALO:
                filterCmd = CMD_FILTER_HALO;
                break;
            case VIDEO_FILTER_BLUE:
                filterCmd = CMD_FILTER_BLUE;
                break;
            case VIDEO_FILTER_DREAM:
                filterCmd = CMD_FILTER_DREAM;
                break;
            case VIDEO_FILTER_NIGHT:
                filterCmd = CMD_FILTER_NIGHT;
                break;
            case VIDEO_FILTER_SKIN_RETOUCH:
                filterCmd = CMD_FILTER_SKIN_RETOUCH;
                break;
            case VIDEO_FILTER_BEAUTY:
                filterCmd = CMD_FILTER_BEAUTY;
                break;
            case VIDEO_FILTER_BEAUTY2:
                filterCmd = CMD_FILTER_BEAUTY2;
                break;
            case VIDEO_FILTER_JAPANESE:
                filterCmd = CMD_FILTER_JAPANESE;
                break;
            case VIDEO_FILTER_NOON_TEA:
                filterCmd = CMD_FILTER_NOON_TEA;
                break;
            case VIDEO_GFILTER_RETRO:
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_GFILTER_RETRO;
                break;
            case VIDEO_GFILTER_OIL_PAINTING:
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_GFILTER_OIL_PAINTING;
                break;
            case VIDEO_GFILTER_OUTLINE:
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_GFILTER_OUTLINE;
                break;
            case VIDEO_GFILTER_QUADRATIC_ELEMENT:
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_GFILTER_QUADRATIC_ELEMENT;
                break;
            case VIDEO_GFILTER_MEMORY_ACV:
            case VIDEO_GFILTER_SWEETNESS_ACV:
            case VIDEO_GFILTER_LITERATURE_ACV:
                if (m_gpufilter != null) {
                    m_gpufilter.Release();
                }
                m_gpufilter = new LibGpuFilter(mContext);
                // Example: acvPath "/sdcard/a.acv" yields
                // gpubeauty=name='ToneCurve@/sdcard/a.acv'. A null path is written as the text
                // "null".
                filterCmd = CMD_GFILTER_COMMON_ACV + "@" + mAcvPath + "'";
                break;
            default:
                break;
        }

        // An empty string means unknown type, and nothing is appended to either chain.
        if (!TextUtils.isEmpty(filterCmd)) {
            // Before any [in] exists, this stage reads [in] and writes [outN] without raising the
            // index, so the next stage reads that same [outN].
            if (-1 == mCmd.indexOf(STR_IN) && !mCmd.equals("")) {

                mCmd.append(STR_IN + filterCmd + STR_OUT);
            } else {
                // Chains from the previous stage's output and advances the index so the last label
                // stays in mCmdIndex.
                mCmd.append(mOutStart + filterCmd + mOutEnd);
                mCmdIndex++;
            }
            // Export chain gets the bare filter; links come from comma order instead of labels.
            mCmdExport_Middle.append(filterCmd + ",");
        }
    }

    /**
     * Appends the colorbalance/eq text from setColor, using the same labelling rules as the preset
     * filter; nothing is appended when setColor was never called or removeColorFilter cleared it.
     */
    private void _addColorFilter() {
        String mOutStart = "[out" + mCmdIndex + "]";
        String mOutEnd = "[out" + (mCmdIndex + 1) + "];";
        String STR_OUT = "[out" + mCmdIndex + "];";

        if (!TextUtils.isEmpty(mColorFilterCmd)) {
            if (-1 == mCmd.indexOf(STR_IN) && !mCmd.equals("")) {
                mCmd.append(STR_IN + mColorFilterCmd + STR_OUT);
            } else {
                mCmd.append(mOutStart + mColorFilterCmd + mOutEnd);
                mCmdIndex++;
            }
            mCmdExport_Middle.append(mColorFilterCmd + ",");
        }
    }

    /**
     * Writes an overlay fed by a movie source into mCmd, adds the file as an input, and appends a
     * bare overlay to the export chain. moving selects the fixed or time-driven position.
     */
    private void _addWaterMark(String filePath, int originalX, int speedX, int originalY, int speedY, double startTime,
            double endTime, boolean moving) {

        String mOutStart = "[out" + mCmdIndex + "]";
        String mOutEnd = "[out" + (mCmdIndex + 1) + "];";
        String STR_OUT = "[out" + mCmdIndex + "];";

        // The first labelled stage overlays onto [in] and keeps the index; later ones overlay onto
        // [outN] and advance it.
        if (-1 == mCmd.indexOf(STR_IN) && !mCmd.equals("")) {
            if (!moving) {
                // "\\," in Java source becomes "\," in the graph, escaping the commas inside
                // between() so they are not read as filter separators.
                mCmd.append("movie=" + filePath + " [watermark];[in][watermark] overlay=" + originalX + ":"
                        + originalY + ":enable=between(t\\," + startTime + "\\," + endTime + ")" + STR_OUT);
            } else {
                // Before startTime the position is NAN, which hides the overlay. Afterwards x =
                // (t-startTime)*speedX + originalX; example: start 2, speedX 50, originalX 10 at
                // t=4 gives x=110.
                mCmd.append("movie=" + filePath + " [watermark];[in][watermark] overlay=x='if(gte(t," + startTime
                        + "),((t-" + startTime + ")*" + speedX + ")+" + originalX + ",NAN)':y='if(gte(t," + startTime
                        + "),((t-" + startTime + ")*" + speedY + ")+" + originalY + ",NAN)':" + "enable=between(t\\,"
                        + startTime + "\\," + endTime + ")" + STR_OUT);
            }
        } else {
            // Same expressions as above, but reading the previous stage's output label.
            if (!moving) {
                mCmd.append("movie=" + filePath + " [watermark];" + mOutStart + "[watermark] overlay="
                        + originalX + ":" + originalY + ":enable=between(t\\," + startTime + "\\," + endTime + ")"
                        + mOutEnd);
            } else {
                mCmd.append("movie=" + filePath + " [watermark];" + mOutStart + "[watermark] overlay=x='if(gte(t,"
                        + startTime + "),((t-" + startTime + ")*" + speedX + ")+" + originalX + ",NAN)':y='if(gte(t,"
                        + startTime + "),((t-" + startTime + ")*" + speedY + ")+" + originalY + ","
                        + "NAN)':enable=between(t\\," + startTime + "\\," + endTime + ")" + mOutEnd);
            }
            mCmdIndex++;
        }

        // The input is added whatever its labelling branch, so the head lists one input per
        // overlay in stage order.
        if ("gif".equalsIgnoreCase(FileUtils.getPathExtension(filePath))) {
            mCmdExport_Head.append("-ignore_loop 0" + " -i " + "\"" + filePath + "\" ");
        } else {
            mCmdExport_Head.append("-i " + "\"" + filePath + "\" ");
        }

        // Export overlay carries the same position and enable expressions without a movie source.
        if (!moving) {
            mCmdExport_Middle.append("overlay=" + originalX + ":" + originalY + ":enable=between(t\\,"
                    + startTime + "\\," + endTime + ")" + ",");
        } else {
            mCmdExport_Middle.append("overlay=x='if(gte(t," + startTime + "),((t-" + startTime + ")*" + speedX
                    + ")+" + originalX + ",NAN)':y='if(gte(t," + startTime + "),((t-" + startTime + ")*"
                    + speedY + ")+" + originalY + ","
                    + "NAN)':enable=between(t\\," + startTime + "\\," + endTime + ")" + ",");
        }
    }

    /**
     * Overlays one GIF frame file, visible during any of its windows; a null or empty window list
     * adds nothing.
     */
    private void _addGif(String filePath, int originalX, int originalY, ArrayList<Time> intervalTimeList) {
        if (null == intervalTimeList || intervalTimeList.size() == 0) {
            return;
        }
        String mOutStart = "[out" + mCmdIndex + "]";
        String mOutEnd = "[out" + (mCmdIndex + 1) + "];";
        String STR_OUT = "[out" + mCmdIndex + "];";

        StringBuilder timeBetween = new StringBuilder();
        // Windows are joined with "+", so the enable expression is nonzero when t lies in any
        // window. Example: ":enable=between(t\,1.0\,1.499)+between(t\,2.5\,2.999)".
        for (int i = 0; i < intervalTimeList.size(); i++) {
            if (i == 0) {
                timeBetween.append(":enable=between(t\\," + intervalTimeList.get(i).startTime + "\\,"
                        + intervalTimeList.get(i).endTime + ")");
            } else {
                timeBetween.append("+between(t\\," + intervalTimeList.get(i).startTime + "\\,"
                        + intervalTimeList.get(i).endTime + ")");
            }
        }
        // Labelling follows the same rules as the other overlay stages.
        if (-1 == mCmd.indexOf(STR_IN) && !mCmd.equals("")) {
            mCmd.append("movie=" + filePath + " [watermark];[in][watermark] overlay=" + originalX + ":" + originalY
                    + timeBetween + STR_OUT);
        } else {
            mCmd.append("movie=" + filePath + " [watermark];" + mOutStart + "[watermark]"
                    + " overlay=" + originalX + ":" + originalY + timeBetween + mOutEnd);
            mCmdIndex++;
        }
        // Frame files are added without "-ignore_loop", unlike GIF watermarks.
        mCmdExport_Head.append("-i " + "\"" + filePath + "\" ");
        mCmdExport_Middle.append("overlay=" + originalX + ":" + originalY + timeBetween + ",");
    }

    /**
     * Export MV blend: adds the MV file as an input and writes a graph that blends video stream 0
     * with the MV stream using addition.
     */
    private void _addExportMVCmd(boolean haveMusic) {
        mCmdExport_Head.append("-i " + "\"" + mMVPath + "\" ");
        // A music input listed earlier makes the MV input 2, otherwise it is input 1.
        if (haveMusic) {
            mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[2:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        } else {
            mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[1:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        }
        VideoUtils.LOG_DEBUG(TAG, "FFMPEG_CMD _addExportMVCmd " + mMVCmd);
        mCmdExport_Middle.append(mMVCmd + ",");
    }

    /**
     * Preview MV blend: loads the clip through a movie source inside the graph, so no input
     * argument is added.
     */
    private void _addFFPlayMVCmd() {
        if (!TextUtils.isEmpty(mMVPath)) {

            String mOutStart = "[out" + mCmdIndex + "]";
            String mOutEnd = "[out" + (mCmdIndex + 1) + "];";
            String STR_OUT = "[out" + mCmdIndex + "];";

            // The graph converts both streams to rgba with square pixels, then adds them with full
            // opacity.
            mMVCmd = "format=rgba,setsar=sar=1/1[video];" + "movie="
                    + mMVPath
                    + ",format=rgba,setsar=sar=1/1 [watermark];[video][watermark] blend=all_mode=addition:all_opacity=1,format=rgba ";

            if (-1 == mCmd.indexOf(STR_IN) && !mCmd.equals("")) {
                mCmd.append(STR_IN + mMVCmd + STR_OUT);
            } else {
                mCmd.append(mOutStart + mMVCmd + mOutEnd);
                mCmdIndex++;
            }
            VideoUtils.LOG_DEBUG(TAG, "FFMPEG_CMD _addFFPlayMVCmd " + mMVCmd);
            // Appended without a trailing comma, unlike the other stages.
            mCmdExport_Middle.append(mMVCmd);
        }
    }

    /**
     * Adds the single-track music as input 1 and a graph that scales each input's channels, mixes
     * them for the longer duration, then folds the result to stereo.
     */
    private void _addBackgroundMusic() {

        mCmdExport_Head.append("-i " + "\"" + mBackgroundMusicFilePath + "\" ");

        // Locale.US keeps a dot as the decimal mark; a comma would split the filter. Example:
        // video 1.0, music 0.8 gives 1.500000*c0 and 0.800000*c0.
        mBackgroundMusicCmd = String
                .format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]",
                        mVideoVolume * VIDEO_VOLUME_TIMES, mVideoVolume * VIDEO_VOLUME_TIMES, mMusicVolume, mMusicVolume);
        VideoUtils.LOG_DEBUG(TAG, "FFMPEG_CMD _addBackgroundMusic " + mBackgroundMusicCmd);
        mCmdExport_Middle.append(mBackgroundMusicCmd + ",");
    }

    /**
     * Pre-mixes all registered tracks into one wav in the temp folder and feeds it as the music
     * input. Does nothing when the list is empty.
     */
    private void _addMultBackgroundMusic() {
        if ((null != mBackgroundMusictList) && (mBackgroundMusictList.size() > 0)) {
            // 合成音频混音
            mIsBackgroundMusicLoop = false;
            // The folder is wiped first, so files from an earlier build are never mixed in.
            FileUtils.deleteDir(BACKGROUND_MUSIC_TEMP_PATH);
            FileUtils.createDir(BACKGROUND_MUSIC_TEMP_PATH);
            int size = mBackgroundMusictList.size();
            ArrayList<String> audioPathArray = new ArrayList<String>();
            ArrayList<Float> audioVolumeArray = new ArrayList<Float>();
            VideoUtils _videoUtils = new VideoUtils(mContext);
            for (int i = 0; i < size; i++) {
                BackgroundMusicEntry _entry = mBackgroundMusictList.get(i);
                String backgroundMusicPath = _entry.filePath;

                //wav文件不需要转码
                if (!"wav".equalsIgnoreCase(FileUtils.getPathExtension(backgroundMusicPath))) {
                    //音频转码
                    AudioTranscode _audioTranscode = new AudioTranscode();
                    // Non-wav tracks are converted to a wav named by their list position, and that
                    // copy is used from here on.
                    _audioTranscode.setPath(backgroundMusicPath, BACKGROUND_MUSIC_TEMP_PATH + "backGroundMusicTrans" + i + ".wav");
                    _audioTranscode.audioExtract();
                    backgroundMusicPath = BACKGROUND_MUSIC_TEMP_PATH + "backGroundMusicTrans" + i + ".wav";
                }

                // A positive start time is made by putting silence of that length in front of the
                // track.
                if (_entry.startTime > 0) {
                    // 用静音片段填充开始时间之前的部分
                    double backgroundMusic_Duration = getAudioDuration(backgroundMusicPath);
                    // Number of whole silent copies of the track needed. Example: start 25 s,
                    // duration 10 s gives 2 copies plus 5 s of remainder, so the music starts at
                    // 25 s.
                    int backgroundEntryStartTime = (int) (_entry.startTime / backgroundMusic_Duration);// 循环次数

                    // Remainder covered by a silent clip cut from the track's beginning.
                    double backgroundMusicRestDuration = _entry.startTime % backgroundMusic_Duration;
                    AudioTranscode audioTranscode = new AudioTranscode();
                    ArrayList<String> concatAudioPathArray = new ArrayList<String>();
                    String emptyAudioFile;
                    // Each silent copy is the full track with volume set to 0.
                    for (int k = 0; k < backgroundEntryStartTime; k++) {
                        emptyAudioFile = BACKGROUND_MUSIC_TEMP_PATH + "emptyAudioFile" + k + ".wav";
                        audioTranscode.setPath(backgroundMusicPath, emptyAudioFile);
                        audioTranscode.setVolume(0);
                        audioTranscode.adjustVolume();
                        concatAudioPathArray.add(emptyAudioFile);
                    }
                    // Cuts the first rest seconds of the track and mutes them.
                    emptyAudioFile = BACKGROUND_MUSIC_TEMP_PATH + "emptyRestAudioFile" + i + ".wav";
                    audioTranscode.setPath(backgroundMusicPath, emptyAudioFile);

                    audioTranscode.setMediaTime(0, backgroundMusicRestDuration);
                    audioTranscode.setVolume(0);
                    audioTranscode.adjustVolume();
                    concatAudioPathArray.add(emptyAudioFile);
                    // Silence pieces come first, then the real track, so the concatenation plays
                    // the music after the delay.
                    concatAudioPathArray.add(backgroundMusicPath);
                    String emptyAudioConcatFile = BACKGROUND_MUSIC_TEMP_PATH + "emptyRestAudioConcatFile" + i
                            + ".wav";
                    // The padded file replaces the original in the list passed to the merge.
                    _videoUtils.concatAudios(concatAudioPathArray, emptyAudioConcatFile);
                    audioPathArray.add(emptyAudioConcatFile);
                } else {
                    audioPathArray.add(backgroundMusicPath);
                }
                // Per-entry volume is passed to the merge, not to the FFmpeg graph.
                audioVolumeArray.add(_entry.voiceVolume);
            }
            String merge_BackgroundMusic_File = BACKGROUND_MUSIC_TEMP_PATH + "mergeAudioTmep.wav";
            //Todo 合并生成的音频没有检测
            _videoUtils.mergeAudio(audioPathArray, audioVolumeArray, merge_BackgroundMusic_File);
            // The merged file becomes the single-track path, which getFilterHeadCmd also reads.
            mBackgroundMusicFilePath = merge_BackgroundMusic_File;
            mCmdExport_Head.append("-i " + "\"" + mBackgroundMusicFilePath + "\" ");
            // Music coefficients are 1.0 because entry volumes were applied in the merge; the
            // video side still gets the 1.5 factor.
            mBackgroundMusicCmd = String
                    .format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]",
                            VIDEO_VOLUME_TIMES * mVideoVolume, VIDEO_VOLUME_TIMES * mVideoVolume, 1.0f, 1.0f);
            mCmdExport_Middle.append(mBackgroundMusicCmd + ",");
        }
    }

    /**
     * Base record for every effect kind; id links it to the value returned by the add methods.
     */
    private class Entry {
        int id = 0;
        int filter_type = VIDEO_FILTER_NONE;

        String filePath = null;
        int originalX = 0;// 原始X坐标
        int originalY = 0;// 原始Y坐标
        double startTime = 0;
        double endTime = 0;

        /**
         * Compares every field, including id and path; ArrayList.remove(Object) uses it in the
         * removal methods.
         */
        public boolean equals(Object obj) {
            Entry _s = (Entry) obj;
            return ((_s.filter_type == filter_type) && (_s.originalX == originalX) && (_s.originalY == originalY)
                    && (_s.startTime == startTime) && (_s.endTime == endTime) && (_s.id == id)
                    && ((_s.filePath == null) ? (filePath == null) : (filePath != null ? _s.filePath
                            .equals(filePath) : false)));
        }
    }

    /**
     * voiceVolume is the value passed to the merge step; startTime is the delay in seconds.
     */
    private class BackgroundMusicEntry extends Entry {
        boolean isLoop = false;// 是否循环播放
        float videoVolume = 1.0f;// 视频声音大小
        float voiceVolume = 1.0f;// 音乐声音大小
    }

    /**
     * Frame entry whose windows come from addGifWaterMark.
     */
    private class GifEntry extends Entry {
        ArrayList<Time> intervalTimeList = null;
    }

    /**
     * Speeds in pixels per second, used in the moving overlay expressions.
     */
    private class BarrageEntry extends Entry {
        int speedX = 0;
        int speedY = 0;
    }

    /**
     * Window bounds in seconds, rounded to three decimals when created.
     */
    private class Time {
        Double startTime;
        Double endTime;
    };

    /**
     * Scans only mEffectList by file extension; GIF frame entries in mGifEntryList are not
     * counted.
     */
    public boolean hasGifWaterMark() {
        if (mEffectList != null && mEffectList.size() > 0) {
            int size = mEffectList.size();
            for (int i = 0; i < size; i++) {
                if ("gif".equalsIgnoreCase(FileUtils.getPathExtension(mEffectList.get(i).filePath))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public boolean isOnlySetVideoVolume() {
        return mIsOnlySetVideoVolume;
    }

    /**
     * GPU filter instance recreated by _addVideoFilter for the gpubeauty-based types.
     */
    private LibGpuFilter m_gpufilter = null;

    /**
     * Probes the file and returns its audio duration, or 0.0 when probing yields nothing.
     */
    protected double getAudioDuration(String path) {
        MediaProbe probe = new MediaProbe();
        MediaInfo minfo = probe.getMediaInfo(path);
        probe.release();
        double audioDuration = 0.0;

        if (null != minfo) {
            audioDuration = minfo.audio_duration;
        }
        return audioDuration;
    }

    public int getGifEntryListSize() {
        return mGifEntryList.size();
    }

    //混音传入参数
    MergeAudioInfo mAudiosInfo;

    /**
     * Stored for getMixAudiosCmd; nothing is validated here.
     */
    public void setMixAudios(MergeAudioInfo audiosInfo) {
        mAudiosInfo = audiosInfo;
    }

    /**
     * Last command produced by getMixAudiosCmd.
     */
    private String mMergeAudiosCmd;

    //isTwoMerge 区分两步混音（先合并输入音频）和一步混音
    protected String getMixAudiosCmd(double totalDuration, int filterCount, boolean isTwoMerge) {
        // Returns "" on any invalid input. filterCount is the stream index of the first added
        // input in the final command.
        if (mAudiosInfo == null || totalDuration < 0) {
            return "";
        }

        List<String> inputFiles = mAudiosInfo.inputFiles;
        List<Float> volumes = mAudiosInfo.volumes;
        List<Integer> startTimes = mAudiosInfo.startTimes;
        boolean replaceAudio = mAudiosInfo.replaceAudio;
        if (inputFiles == null || inputFiles.size() == 0) {
            Log.d(TAG, "inputfile is illegal");
            return "";
        } else {
            // Files from index 1 on must pass FileUtils.checkFile; the first is not checked here.
            for (int i = 1; i < inputFiles.size(); i++) {
                if (!FileUtils.checkFile(inputFiles.get(i))) {
                    Log.d(TAG, "inputfile " + inputFiles.get(i) + "is illegal");
                    return "";
                }
            }
        }
        // volumes and startTimes must be exactly as long as inputFiles.
        if (volumes == null || volumes.size() != inputFiles.size()) {
            Log.d(TAG, "volumes is illegal");
            return "";
        }
        if (startTimes == null || startTimes.size() != inputFiles.size()) {
            Log.d(TAG, "startTimes is illegal");
            return "";
        }

        //volume normal times
        int volumeTimes = 1 + inputFiles.size();
        // Volume of the merged track; stays 1.0 unless a single file is used directly.
        Float mergeVolume = 1.0f;
        // amix divides each input by the input count, so scaling by n+1 keeps levels. Example: 2
        // files gives a main volume of 3.0.
        Float mainAudioVolume = 1.0f * volumeTimes;
        if (replaceAudio) { //替换原音频时主音轨静音
            mainAudioVolume = 0.0f;
        }

        StringBuilder cmdIntput = new StringBuilder();
        StringBuilder cmdFilter = new StringBuilder();

        //two step mix: [0:a] with the merged audio [aout1], inputs=2
        if (isTwoMerge) {
            // The folder must already exist; the method returns "" instead of creating it.
            String workPath = FileUtils.getDiskCacheDir(mContext) + File.separator + "backgroundMusic" + File.separator;
            if (workPath == null || (new File(workPath)).exists() == false) {
                return "";
            }

            String mergePath;
            // Several files are merged into one m4a limited to totalDuration; a single file is
            // used as is, with its own volume.
            if (inputFiles.size() != 1) {
                mergePath = workPath + "audioMerge.m4a";
                MediaMerge audiosMerge = new MediaMerge();
                AudioMergeOpt opt = new AudioMergeOpt();
                opt.duration = totalDuration;
                audiosMerge.mergeAudiosLimitDura(inputFiles, volumes, startTimes,
                        mergePath, opt);
            } else {
                mergePath = inputFiles.get(0);
                mergeVolume = volumes.get(0);
            }

            cmdIntput.append(" -i \"" + mergePath + "\" ");
            // Two-input mix; apad lets duration=first follow the main audio.
            cmdFilter.append(" -filter_complex \"[0:a]volume=" + mainAudioVolume + "[aout0];[" + filterCount + ":a]"
                    + "volume=" + mergeVolume + ",apad[aout1];[aout0][aout1]amix=inputs=2:duration=first\" ");
        } else if (!isTwoMerge) {
            //                      inputs=n+1
            cmdFilter.append(" -filter_complex \"[0:a]volume=" + mainAudioVolume + "[mainaudio0];");
            // Collects the pad labels fed to amix, starting with the main audio.
            StringBuilder cmdoutputid = new StringBuilder();
            cmdoutputid.append("[mainaudio0]");

            int inputCount = 0;
            // filterCount advances with i, so file i maps to input filterCount+i.
            for (int i = 0; i < inputFiles.size(); i++, filterCount++) {
                cmdIntput.append(" -i \"" + inputFiles.get(i) + "\"" + " ");
                cmdFilter.append("[" + filterCount + ":a]");
                // adelay is in milliseconds and is applied to both channels. Example: 1500 gives
                // "adelay=1500|1500,".
                if (startTimes.get(i) > 0) {
                    cmdFilter.append("adelay=" + startTimes.get(i) + "|" + startTimes.get(i) + ",");
                }
                // Example: volume 0.5 with 2 files gives volume=1.5.
                cmdFilter.append("volume=" + volumes.get(i) * volumeTimes);
                cmdFilter.append(",apad[aout" + i + "];");

                cmdoutputid.append("[aout" + i + "]");
                inputCount++;
            }
            // One more input for the main audio; with 2 files this gives
            // "amix=inputs=3:duration=first".
            inputCount += 1;
            cmdoutputid.append("amix=inputs=" + inputCount + ":duration=first");

            cmdFilter.append(cmdoutputid.toString() + "\" ");
        }

        // Inputs come before the filter so the string can be spliced after the main input.
        mMergeAudiosCmd = cmdIntput.toString() + cmdFilter.toString();

        VideoUtils.LOG_DEBUG(TAG, "getMixAudiosCmd FFMEPG_CMD:" + mMergeAudiosCmd);

        return mMergeAudiosCmd;
    }
}
