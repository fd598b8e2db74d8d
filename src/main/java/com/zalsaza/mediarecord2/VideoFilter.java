/*
 * Builds FFmpeg filter graph strings that apply edits to a video: a preset or custom colour
 * filter, an MV layer blended by addition, image watermarks, moving barrage images, GIF overlays
 * shown in time windows, and background music mixed with the video's own audio. The setter and add
 * methods only record state. That state is the filter code, the colour string, the MV path, the
 * music settings, and the shared mEffectList and mBackgroundMusictList, whose ids all come from
 * one counter. Nothing is assembled until getFilterCmd runs. It clears three builders and appends
 * its stages in a fixed order: video stages are chained in mCmd through numbered [outN] labels, -i
 * inputs go to mCmdExport_Head, and comma-joined filters go to mCmdExport_Middle. The getFFPlay,
 * getFFMpeg and getmCmdOutput_Middle methods each run a build and trim its tail, while
 * getmCmdOutput_Head only reads what the latest build left behind.
 */
package com.zalsaza.mediarecord2;

import android.content.Context;
import android.text.TextUtils;

import com.zalsaza.common.FileUtils;
import com.zalsaza.gpufilter.LibGpuFilter;
import com.zalsaza.mrlog.MRLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

/**
 * 后期视频特效库，支持滤镜、水印和弹幕
 */
public class VideoFilter
{
    /**
     * One file of a GIF group: it is shown in a list of time windows instead of the base start and
     * end times, and every file added by one addGifWaterMark call carries the same id.
     */
    private class GifEntry extends Entry
    {
        /**
         * Filled by addGifWaterMark; _addGif turns these windows into one summed enable
         * expression.
         */
        ArrayList<Time> intervalTimeList = null;
    }

    /**
     * Music entry created by addBackgroundMusic, which sets only startTime, filePath, voiceVolume
     * and isLoop; endTime stays 0.
     */
    private class BackgroundMusicEntry extends Entry
    {
        boolean isLoop = false;
        float videoVolume = 1.0f;//视频声音大小
        /**
         * Each entry's voiceVolume is passed to mergeAudio in _addMultBackgroundMusic, not written
         * into the pan command.
         */
        float voiceVolume = 1.0f; //语音声音大小 (默认为1倍原音量)
    }

    private class BarrageEntry extends Entry
    {
        /**
         * Speeds feed the overlay expression x = (t - startTime) * speedX + originalX, and the
         * same form for y.
         */
        int speedX = 0; //每秒移动的像素
        int speedY = 0;
    }

    /**
     * getFilterCmd and the remove methods compare exact classes, so an Entry2 matches none of
     * their branches.
     */
    private class Entry2 extends Entry
    {
        int speedX = 0; //每秒移动的像素
        int speedY = 0;
    }

    /**
     * A plain Entry is a static image watermark; the times are in seconds, and the watermark is
     * shown while t lies between them.
     */
    private class Entry
    {
        int id = 0;
        /**
         * No add method here sets filter_type, so it stays -1 and only takes part in equals.
         */
        int filter_type = -1;
        String filePath = null;
        int originalX = 0; //初始位置
        int originalY = 0;
        double startTime = 0.0;  //单位秒
        double endTime = 0.0;

        /**
         * Compares the file path (null-safe), type, position, times and id; subclass fields such
         * as speeds or time windows are not compared. ArrayList.remove(Object) in the remove
         * methods relies on this.
         */
        @Override
        public boolean equals(Object other)
        {
            Entry otherEntry = (Entry)other;
            boolean ret = (((null == otherEntry.filePath ) ? null == filePath : (otherEntry.filePath.equals(filePath))) && otherEntry.filter_type == filter_type && otherEntry.originalX == originalX && otherEntry.originalY == originalY && otherEntry.startTime == startTime && otherEntry.endTime == endTime && otherEntry.id == id);
            return ret;
        }

    }
    /**
     * One visibility window of a GIF file, in seconds, rounded to three decimals by
     * addGifWaterMark.
     */
    private class Time
    {
        Double startTime;
        Double endTime;
    }

    /**
     * Label of the main video input; whether mCmd already contains it is how each video stage
     * decides between reading [in] and reading the previous [outN].
     */
    final private String STR_IN = "[in]";
    /**
     * Gain applied to the video's own audio in the mix commands built during getFilterCmd, e.g.
     * mVideoVolume 1.0 gives 1.5 on each channel.
     */
    final private float VIDEO_VOLUME_TIMES = 1.5f;
    /**
     * Prefix of the preset effects, e.g. CMD_FILTER_GOTHIC becomes "filterseffect=mode=3" because
     * VIDEO_FILTER_GOTHIC is 3.
     */
    final private String CMD_FILTER_COMMON = "filterseffect=mode=";
    /**
     * Labelled filter chain for playback, e.g. "[in]f1[out1];[out1]f2[out2];".
     */
    private StringBuilder mCmd = new StringBuilder();
    /**
     * -i input arguments in the order the stages append them; the export caller relies on this
     * order for stream indexes.
     */
    private StringBuilder mCmdExport_Head = new StringBuilder(); //for导出
    /**
     * Unlabelled filters, each followed by a comma; getmCmdOutput_Middle cuts off the last comma.
     */
    private StringBuilder  mCmdExport_Middle = new StringBuilder(); //for导出
    /**
     * Number of the newest output label in mCmd; reset to 1 at every build.
     */
    private int mCmdIndex = 1;  //第一个输出为out1

    /**
     * Holds Entry, BarrageEntry and GifEntry objects; their insertion order is the order in which
     * the overlays are stacked.
     */
    private ArrayList<Entry> mEffectList = new ArrayList<Entry>();
    private ArrayList<BackgroundMusicEntry> mBackgroundMusictList = new ArrayList<BackgroundMusicEntry>();
    /**
     * -1 means no preset; valid codes are VIDEO_FILTER_WHITENING (0) through VIDEO_FILTER_NOON_TEA
     * (17).
     */
    private int mFilterType = -1;
    /**
     * Shared id source for watermarks, barrages, GIF groups and music entries; it only ever
     * increments, so ids never repeat within one instance.
     */
    private int mEffectIndex = 0; //从0开始
    /**
     * Holds the single music file, or, after a build with music entries, the merged temporary WAV.
     */
    private String mBackgroundMusicFilePath = "";
    private  String mBackgroundMusicCmd = "";
    private String mColorFilterCmd = "";

    private float mVideoVolume = 1.0f; //视频声音大小
    private float mMusicVolume = 0.0f;
    private boolean mIsBackgroundMusicLoop = true;

    private boolean mIsOnlySetVideoVolume = false;//标识只修改视频声音大小，删除其他所有的声音设置
    private String mMVPath = "";//当前MV路径
    private String mMVCmd = "";//MV过滤命令

    final private String CMD_FILTER_WHITENING = "gpubeauty=name='SimpleBeauty'";  //美白
    final private String CMD_FILTER_BLACKWHITE = "colorbalance=rm=0:bm=0:gm=0,eq=brightness=0:saturation=0";  //黑白
    final private String CMD_FILTER_RETRO = "colorbalance=rm=0.28:bm=-0.34:gm=-0.07,eq=brightness=0:saturation=0.35";  //复古
    final private String CMD_FILTER_GOTHIC = CMD_FILTER_COMMON+(VIDEO_FILTER_GOTHIC);  //哥特
    final private String CMD_FILTER_SHARPENING = CMD_FILTER_COMMON+(VIDEO_FILTER_SHARPENING);  //锐化
    final private String CMD_FILTER_ELEGANT = CMD_FILTER_COMMON+(VIDEO_FILTER_ELEGANT);  //Elegant
    final private String CMD_FILTER_RED_WINE = CMD_FILTER_COMMON+(VIDEO_FILTER_RED_WINE);  //红酒
    final private String CMD_FILTER_NING = CMD_FILTER_COMMON+(VIDEO_FILTER_NING);  //凝
    final private String CMD_FILTER_ROMANTIC = CMD_FILTER_COMMON+(VIDEO_FILTER_ROMANTIC);  //浪漫
    final private String CMD_FILTER_HALO = CMD_FILTER_COMMON+(VIDEO_FILTER_HALO);  //光晕
    final private String CMD_FILTER_BLUE = "colorbalance=rm=0:bm=0.59:gm=-0.06,eq=brightness=0:saturation=0.37";  //蓝调
    final private String CMD_FILTER_DREAM = CMD_FILTER_COMMON+(VIDEO_FILTER_DREAM);  //梦幻
    final private String CMD_FILTER_NIGHT = CMD_FILTER_COMMON+(VIDEO_FILTER_NIGHT);  //夜会

    final public String CMD_FILTER_SKIN_RETOUCH =  "mopi";  //磨皮美肤,美颜v1
    final public String CMD_FILTER_BEAUTY = "screenfusion=w=200,mopi";  //屏幕融合＋磨皮,美颜v2
    final public String CMD_FILTER_BEAUTY2 = "screenfusion=w=150,nlm=d=150";  //屏幕融合＋去噪, 美颜v3
    final private String CMD_FILTER_JAPANESE = "colorbalance=rm=0.15:bm=0:gm=0,eq=brightness=0.24:saturation=0.24";//日系
    final private String CMD_FILTER_NOON_TEA = "colorbalance=rm=0.36:bm=0:gm=0,eq=brightness=0.2:saturation=0.58";//午后红茶

    /**
     * Created when the whitening preset is built; released in finalize.
     */
    private LibGpuFilter m_gpufilter = null;
    private String BACKGROUND_MUSIC_TEMP_PATH = null;

    private Context mContext = null;
    public VideoFilter(final Context context)
    {
        mContext = context;
        // Temp WAVs for multi-music mixing live in their own folder under the disk cache dir; this
        // folder is deleted and recreated on every build.
        BACKGROUND_MUSIC_TEMP_PATH = FileUtils.getDiskCacheDir(mContext) + File.separator + "backgroundMusicTemp" + File.separator;
    }

    /**
     * Builds a colorbalance plus eq string; note that bm is written before gm. e.g.
     * setColor(0.1f,0f,0.2f,0.05f,1f) gives
     * "colorbalance=rm=0.1:bm=0.2:gm=0.0,eq=brightness=0.05:saturation=1.0".
     */
    public void setColor(float rm, float gm, float bm, float brightness,float saturation)
    {
        mColorFilterCmd = "colorbalance=rm=" + rm + ":bm="+bm + ":gm="+gm+",eq=brightness="+brightness + ":saturation="+saturation;
    }
    /**
     * The code is stored only; it takes effect on the next getFilterCmd.
     */
    synchronized public void setVideoFilter(final int filter)
    {
        mFilterType = filter;
    }

    // videoVolume 表示视频声音大小
    public void setBackgroundMusic(final String filePath, float videoVolume, float musicVolume, boolean loop)
    {
        // A null path with zero video volume selects mute-only mode and returns before validation,
        // leaving the music path and command as they were.
        if(null == filePath && 0 == videoVolume)
        {
            mVideoVolume = 0.0f;
            mIsOnlySetVideoVolume = true;
            return;
        }
        // Otherwise the file must pass checkFile and both volumes must be non-negative; on failure
        // only an error is logged and no state changes.
        if(false == FileUtils.checkFile(filePath) || videoVolume < 0 || musicVolume < 0 )
        {
            MRLog.error(this, "invalid params");
            return;
        }

        mBackgroundMusicFilePath  = filePath;
        mVideoVolume = videoVolume;
        mMusicVolume = musicVolume;
        mIsBackgroundMusicLoop = loop;
        // Clearing the mute-only flag here lets a later real music setting override an earlier
        // mute. The command stored below is replaced with the 1.5x video-gain form by
        // _addBackgroundMusic whenever a build mixes audio.
        mIsOnlySetVideoVolume = false;

        //add background music
        mBackgroundMusicCmd = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0<c0+c1|c1<c2+c3 ,pan=stereo|c0<c0+c1|c1<c0+c1[a]", mVideoVolume, mVideoVolume, mMusicVolume, mMusicVolume);
    }

    /**
     * Stores the MV path only if the file passes checkFile; an invalid path leaves any earlier MV
     * in place.
     */
    public void setMV(String mv)
    {
        if(false == FileUtils.checkFile(mv))
        {
            MRLog.error(this, "invalid params");
            return;
        }
        mMVPath = mv;

        // This command takes video from inputs 0 and 2, but each build rewrites mMVCmd for either
        // export or playback, so this value lasts only until the next getFilterCmd.
        mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[2:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
    }
    /**
     * Clearing the path is what removes the MV from later builds, since getFilterCmd checks only
     * mMVPath.
     */
    public void removeMV()
    {
        mMVPath = "";
        mMVCmd = "";
    }

    /**
     * Resets the single-track settings to their defaults (video 1.0, music 0.0); the loop flag,
     * the mute-only flag and the entries in mBackgroundMusictList are left unchanged.
     */
    public void removeBackgroundMusic()
    {
        mBackgroundMusicFilePath  = "";
        mVideoVolume = 1.0f;
        mMusicVolume = 0.0f;
        mBackgroundMusicCmd = "";
    }

    public void removeColorFilter()
    {
        mColorFilterCmd = "";
    }

    public boolean isBackgroundMusicLoop()
    {
        return mIsBackgroundMusicLoop;
    }

    public String getmBackgroundMusicFilePath()
    {
        return mBackgroundMusicFilePath;
    }

    /**
     * No validation is done here, and the single-track branch of getFilterCmd also needs a
     * non-empty mBackgroundMusicCmd before it uses this path.
     */
    public void setmBackgroundMusicFilePath(final String filePath)
    {
        mBackgroundMusicFilePath = filePath;
    }

    public String getmBackgroundMusicCmd()
    {
        return mBackgroundMusicCmd;
    }

    public float getmVideoVolume()
    {
        return mVideoVolume;
    }

    /**
     * Read by the next build's mix command, which multiplies it by VIDEO_VOLUME_TIMES; the stored
     * mBackgroundMusicCmd is not regenerated here.
     */
    public void setmVideoVolume(float videoVolume)
    {
        this.mVideoVolume = videoVolume;
    }

    public float getmMusicVolume()
    {
        return mMusicVolume;
    }

    public void setmMusicVolume(float musicVolume)
    {
        this.mMusicVolume = musicVolume;
    }

    /**
     * 该函数用来设置gif水印，支持所有gif文件(包括gif格式是压缩后的动图和未压缩所有帧的动图)
     * @param filePathList  多个文件路径（每组gif水印可以由1个或多个相同的gif文件组合，不同gif水印交替叠加）
     * @param originalX  水印初始位置
     * @param originalY
     * @param startTime  首个水印的起始时间
     * @param timeInterval 每组gif水印的显示时间间隔【只有1个水印组件，也可以设定组件显示的持续时间】
     * @param durationTime 整段水印的持续时间（必须大于timeInterval）【持续时间大于1个组件】
     * @return 每个水印的唯一id号
     */
    synchronized public int addGifWaterMark(final ArrayList<String> filePathList,int originalX, int originalY, double startTime,double timeInterval, double durationTime)
    {
        // Gives every file the same interval and delegates, so the cycle length is size *
        // timeInterval, e.g. 3 files at 1.0 s repeat every 3 s; a null or empty list returns -1.
        if(null != filePathList && filePathList.size() > 0)
        {
            int size = filePathList.size();
            ArrayList<Double> timeIntervalList = new ArrayList<Double>();
            for(int i=0;i<size;i++)
            {
                timeIntervalList.add(timeInterval);
            }
            return addGifWaterMark(filePathList, originalX, originalY, startTime, timeIntervalList, durationTime);
        }
        return -1;
    }

    /**
     * 该函数用来设置gif水印，支持所有gif文件(包括gif格式是压缩后的动图和未压缩所有帧的动图)
     * @param filePathList  多个文件路径（每组gif水印，可以对应1个或多个相同的gif图片，不同gif水印交替叠加）
     * @param originalX  水印初始位置
     * @param originalY
     * @param startTime  首个水印的起始时间
     * @param timeIntervalList 每组gif水印的显示时间间隔
     * @param durationTime 整段水印的持续时间（必须大于timeIntervalList的总和）
     * @return 每个水印的唯一id号
     */
    synchronized public int addGifWaterMark(final ArrayList<String> filePathList,int originalX, int originalY, double startTime,ArrayList<Double> timeIntervalList, double durationTime)
    {
        // Both lists must be non-empty; otherwise -1 is returned and the counter is not consumed.
        if( filePathList != null && filePathList.size() > 0
                && timeIntervalList != null && timeIntervalList.size() > 0)
        {
            int fileSize = filePathList.size();
            int timeSize = timeIntervalList.size();
            // One full cycle is the sum of all intervals; each file reappears once per cycle.
            double sumOfTimeInterval = 0.0f;
            for(Double time : timeIntervalList)
            {
                sumOfTimeInterval += time;
            }

            // Offset of file i within the cycle, advanced by each file's own interval.
            double nextStartTime = startTime;
            // Runs over the shorter of the two lists, so extra files or extra intervals are
            // ignored; since i < timeSize, i % timeSize is simply i.
            for(int i=0;i<fileSize && i < timeSize;i++)
            {
                ArrayList<Time> intervalTimeList = new ArrayList<Time>();
                double timeInterval = timeIntervalList.get(i%timeSize);

                // Trace for files A and B, intervals 1 and 2, start 0, duration 7, cycle 3: A gets
                // [0,0.999], [3,3.999], [6,6.999]; B starts at 1 and gets [1,2.999], [4,5.999];
                // t=7 fails the test.
                for(double time=nextStartTime;time < startTime+durationTime;time+=sumOfTimeInterval)
                {
                    Time timeObj = new Time();

                    // Subtracting one millisecond keeps adjacent windows from touching, e.g. time
                    // 3 with interval 1 ends at 3.999.
                    double endTime = FileUtils.round((time+timeInterval - 0.001),3);// -0.001 避免重叠

                    // The last window is clipped to startTime + durationTime.
                    if(endTime > startTime+durationTime)
                    {
                        endTime = startTime+durationTime;
                    }
                    timeObj.startTime = FileUtils.round(time,3);
                    timeObj.endTime = endTime;
                    intervalTimeList.add(timeObj);
                }

                GifEntry gifEntry = new GifEntry();
                gifEntry.filePath = filePathList.get(i);
                gifEntry.originalX = originalX;
                gifEntry.originalY = originalY;
                gifEntry.intervalTimeList = intervalTimeList;
                // Every file of the group gets the same id, so removeGifWaterWork removes them
                // together.
                gifEntry.id = mEffectIndex;

                mEffectList.add(gifEntry);
                nextStartTime += timeInterval;
            }

            // The counter advances once per group, after all of its entries are added.
            return mEffectIndex++;
        }
        return -1;
    }

    //voiceVolume 表示voice声音大小
    synchronized public int addBackgroundMusic(final String filePath, double startTime, float voiceVolume ,boolean loop)
    {
        // The path must pass checkPath and be a type supported for audio extraction; the probe
        // below must also report an audio codec.
        if(false == FileUtils.checkPath(filePath) || false == FileUtils.isTranscodeAudioExtractSupport(filePath))
        {
            MRLog.error(this, "invalid params");
            return -1;
        }

        // The probe is released straight after reading, so it is freed on both the success and the
        // error path.
        MediaProbe mediaProbe = new MediaProbe(null);
        MediaInfo info = mediaProbe.getMediaInfo(filePath);
        mediaProbe.release();

        if(null == info || TextUtils.isEmpty(info.audio_codec_name))
        {
            MRLog.error(this,"invalid audio file");
            return -1;
        }

        BackgroundMusicEntry entry = new BackgroundMusicEntry();
        entry.startTime  = startTime;
        entry.filePath = filePath;
        entry.voiceVolume = voiceVolume;
        entry.isLoop = loop;
        // Taken from the shared counter, so music ids never collide with watermark ids.
        entry.id = mEffectIndex++;


        mBackgroundMusictList.add(entry);
        return entry.id;
    }

    /**
     * Needs 0 <= startTime <= endTime, a path accepted by checkPath and isFilterImgSupport, and a
     * probed video codec of png, mjpeg, gif or bmp; on success it returns the new id, otherwise
     * -1.
     */
    synchronized public int addWaterMark(final String filePath,int originalX, int originalY, double startTime,double endTime)
    {
        //校验，对startTime判断，避免负数,
        if(startTime < 0 || endTime < 0 || endTime < startTime || false == FileUtils.checkPath(filePath) || false == FileUtils.isFilterImgSupport(filePath))
        {
            MRLog.error(this, "invalid params");
            return -1;
        }

        MediaProbe mediaProbe = new MediaProbe(null);
        MediaInfo info = mediaProbe.getMediaInfo(filePath);
        mediaProbe.release();
        if(null == info || TextUtils.isEmpty(info.v_codec_name) || (false == info.v_codec_name.equals("png")
                && false == info.v_codec_name.equals("mjpeg")
                && false == info.v_codec_name.equals("gif")
                && false == info.v_codec_name.equals("bmp")))
        {
            MRLog.error(this,"invalid png/jpeg/jpg/bmp file");
            return -1;
        }

        // A plain Entry becomes a static overlay enabled between startTime and endTime.
        Entry entry = new Entry();
        entry.originalX = originalX;
        entry.originalY = originalY;
        entry.startTime = startTime;
        entry.endTime = endTime;
        entry.filePath = filePath;
        entry.id = mEffectIndex++;

        mEffectList.add(entry);
        return entry.id;
    }

    /**
     * Note the parameter order: originalX, speedX, originalY, speedY. The validation matches
     * addWaterMark except that bmp is not among the accepted codecs.
     */
    synchronized public int addBarrage(final String filePath, int originalX, int speedX, int originalY,int speedY,double startTime,double endTime)
    {
        //校验，对startTime判断，避免负数,
        if(startTime < 0 || endTime < 0 || endTime < startTime || false == FileUtils.checkPath(filePath) || false == FileUtils.isFilterImgSupport(filePath))
        {
            MRLog.error(this, "invalid params");
            return -1;
        }

        MediaProbe mediaProbe = new MediaProbe(null);
        MediaInfo info = mediaProbe.getMediaInfo(filePath);
        mediaProbe.release();
        if(null == info || TextUtils.isEmpty(info.v_codec_name) || (false == info.v_codec_name.equals("png") && false == info.v_codec_name.equals("mjpeg") && false == info.v_codec_name.equals("gif")))
        {
            MRLog.error(this,"invalid png/jpeg/jpg/bmp file");
            return -1;
        }

        BarrageEntry entry = new BarrageEntry();
        entry.originalX = originalX;
        entry.originalY = originalY;
        entry.startTime = startTime;
        entry.endTime = endTime;
        entry.filePath = filePath;
        entry.speedX = speedX;
        entry.speedY = speedY;

        entry.id = mEffectIndex++;

        mEffectList.add(entry);
        return entry.id;
    }

    /**
     * True only when there are no effect entries and the filter code lies outside 0..17; the
     * colour filter, MV and music are not checked.
     */
    public boolean isWaterMarkAndFilterIsNull()
    {
        if((null == mEffectList || mEffectList.size() == 0) && (mFilterType <= -1 || mFilterType > VIDEO_FILTER_NOON_TEA ))
        {
            return true;
        }
        return false;
    }

    //根据id删除水印
    synchronized public boolean removeWaterMark(int id)
    {
        // Negative ids are rejected, since the add methods return -1 on failure.
        if(null == mEffectList || mEffectList.size() <= 0 || id < 0)
        {
            return false;

        }

        Object obj;
        // Scans from the end and removes the first exact Entry with this id; barrages and GIFs
        // with the same id stay.
        for(int i = mEffectList.size()-1;i >=0; i--)
        {
            obj = mEffectList.get(i);
            if(obj.getClass().equals(Entry.class) && id == ((Entry)obj).id)
            {
                mEffectList.remove(obj);
                return true;
            }
        }

        return false;
    }

    //根据id删除弹幕
    synchronized public boolean removeBarrage(int id)
    {
        // Same scan as removeWaterMark, restricted to exact BarrageEntry objects.
        if(null == mEffectList || mEffectList.size() <= 0 || id < 0)
        {
            return false;

        }
        Object obj;
        for(int i = mEffectList.size()-1;i >=0; i--)
        {
            obj = mEffectList.get(i);
            if(obj.getClass().equals(BarrageEntry.class) && id == ((BarrageEntry)obj).id)
            {
                mEffectList.remove(obj);
                return true;
            }
        }

        return false;
    }

    //根据id删除gif
    synchronized public boolean removeGifWaterWork(int id) {
        // A GIF group has several entries with one id, so every match is removed; the method
        // returns true if at least one entry was removed.
        if (null == mEffectList || mEffectList.size() <= 0 || id < 0) {
            return false;

        } else {
            Object obj;
            int count = 0;
            // Iterating backwards keeps the lower indexes valid while entries are removed.
            for (int i = mEffectList.size() - 1; i >= 0; i--) {
                obj = mEffectList.get(i);
                if (obj.getClass().equals(GifEntry.class)) {
                    if (id == ((GifEntry) obj).id) {
                        mEffectList.remove(obj);
                        ++count;
                    }
                }
            }
            return count > 0;
        } }

    //根据id删除背景音乐
    synchronized public boolean removeBackgroundMusic(int id)
    {
        // Covers only entries from addBackgroundMusic; the single track set by setBackgroundMusic
        // is cleared by removeBackgroundMusic().
        if(null == mBackgroundMusictList || mBackgroundMusictList.size() <= 0 || id < 0)
        {
            return false;

        }
        Object obj;
        for(int i = mBackgroundMusictList.size()-1;i >=0; i--)
        {
            obj = mBackgroundMusictList.get(i);
            if(obj.getClass().equals(BackgroundMusicEntry.class) && id == ((BackgroundMusicEntry)obj).id)
            {
                mBackgroundMusictList.remove(obj);
                return true;
            }
        }

        return false;
    }

    //删除所有水印
    synchronized public void removeAllWaterMarks() {
        // Removes only exact Entry objects; barrages and GIFs stay.
        if (null != mEffectList) {
            Object obj;
            for (int i = mEffectList.size() - 1; i >= 0; i--) {
                obj = mEffectList.get(i);
                if (obj.getClass().equals(Entry.class)) {
                    mEffectList.remove(obj);
                }
            }
        }
    }
    //删除所有弹幕
    synchronized public void removeAllBarrage() {
    // Removes every exact BarrageEntry; plain watermarks and GIFs stay.
    if (null != mEffectList) {
        Object obj;
        int removeSize = 0;
        for (int i = mEffectList.size() - 1; i >= 0; i--) {
            obj = mEffectList.get(i);
            if (obj.getClass().equals(BarrageEntry.class)) {
                mEffectList.remove(obj);
                removeSize++;
            }
        }
    } }

    /**
     * Removes every GifEntry of every group.
     */
    synchronized public void removeAllGifWaterMarks() {
        if (null != mEffectList) {
            Object obj;
            for (int i = mEffectList.size() - 1; i >= 0; i--) {
                obj = mEffectList.get(i);
                if (obj.getClass().equals(GifEntry.class)) {
                    mEffectList.remove(obj);
                    }
                }
            }
    }


    /**
     * Clears the single-track settings first, then empties the added music list.
     */
    synchronized public void removeAllBackgroundMusic() {
        if(null != mBackgroundMusictList) {
            //删除内置的背景音乐
            removeBackgroundMusic();

            //删除添加的背景音乐
            Object obj;
            for (int i = mBackgroundMusictList.size() - 1; i >= 0; i--) {
                obj = mBackgroundMusictList.get(i);
                if (obj.getClass().equals(BackgroundMusicEntry.class)) {
                    mBackgroundMusictList.remove(obj);
                }
            }
        }
    }

    //获取拼接的滤镜，用于ffplay播放
    synchronized public String getFFPlayFilterCmd()
    {
        // Builds with mixing on and the playback MV; with music entries present this also
        // transcodes and merges audio files on disk.
        String filterCmd = getFilterCmd(true,false);
        if(null == filterCmd)
        {
            return null;
        }
        else
        {
            // Cuts from the last "[outN];" label, so ffplay gets the graph's final output
            // unlabelled, e.g. "[in]a[out1];[out1]b[out2];" with index 2 becomes
            // "[in]a[out1];[out1]b".
            String flagCmd="[out"+mCmdIndex+"];";
            int endIndex = filterCmd.lastIndexOf(flagCmd);
            String ret;
            if(-1 == endIndex)
            {
                ret = filterCmd;
            }
            else
            {
                ret = filterCmd.substring(0,endIndex);
            }
            return ret;
        }
    }
    synchronized public String getFFMpegFilterCmd()
    {
        // Builds with mixing and the export MV, then cuts at the last ';', which keeps the final
        // label, e.g. "[in]a[out1];" becomes "[in]a[out1]".
        String filterCmd = getFilterCmd(true,true);
        if(null == filterCmd)
        {
            return null;
        }
        else
        {
            String flagCmd=";";
            int endIndex = filterCmd.lastIndexOf(flagCmd);
            String ret;
            if(-1 == endIndex)
            {
                ret = filterCmd;
            }
            else
            {
                ret = filterCmd.substring(0,endIndex);
            }
            return ret;
        }
    }

    /**
     * 用于导出音视频过滤命令的前面部分（主要是获取所有的音频，图片输入列表）
     * @return
     */
    public String getmCmdOutput_Head()
    {
        // Does not rebuild, so it reflects the most recent getFilterCmd, getFilterHeadCmd or
        // getmCmdOutput_Middle call.
        return mCmdExport_Head.toString();
    }

    /**
     * 用于导出音视频过滤命令的Middle部分（去掉多余的逗号）
     * @return
     */
    synchronized public String getmCmdOutput_Middle(boolean mixAudio,boolean onlyFilter)
    {
        // The build refills the head and middle builders; only the text from the last comma onward
        // is cut, e.g. "eq=...,overlay=10:20:enable=...," loses its trailing comma.
        getFilterCmd(mixAudio, onlyFilter);
        String middle = mCmdExport_Middle.toString();
        if(TextUtils.isEmpty(middle))
        {
            return null;
        }
        else
        {
            String flag=",";
            int endIndex = middle.lastIndexOf(flag);
            String ret;
            if(-1 == endIndex)
            {
                ret = middle;
            }
            else
            {
                ret = middle.substring(0,endIndex);
            }
            return ret;
        }
    }


    synchronized public String getFilterCmd(boolean mixAudio,boolean onlyFilter)
    {
        // Stage order per build: single music or the merged music entries, then the MV, the
        // preset, the custom colour filter, and finally the effects in list order. Audio and
        // export-MV stages write only the export builders, never mCmd.
        mCmdIndex = 1;

        mCmd.delete(0, mCmd.length());
        mCmdExport_Head.delete(0,mCmdExport_Head.length());
        mCmdExport_Middle.delete(0,mCmdExport_Middle.length());

        // The single background music track is used only when both the path and its pan command
        // are set and no music entries were added; removeBackgroundMusic clears both.
        if(false == TextUtils.isEmpty(mBackgroundMusicFilePath)&& false == TextUtils.isEmpty(mBackgroundMusicCmd) && mBackgroundMusictList.size() == 0)
        {
            // With mixing, the input and the pan/amix command are added; without it, only the -i
            // input is listed.
            if(mixAudio)//语音与背景音混合
            {
                _addBackgroundMusic();
            }
            else
            {
                mCmdExport_Head.append("-i \"" + mBackgroundMusicFilePath + "\" ");
            }
        }

        //添加多个语音文件
        _addMultBackgroundMusic();

        //添加MV，重要，添加顶部
        if(false == TextUtils.isEmpty(mMVPath) && false == TextUtils.isEmpty(mMVPath) )
        {
            // Export builds use input-index MV blending; playback builds load the MV through a
            // movie source inside mCmd.
            if(onlyFilter)
            {
                //get mv cmd file
                if(false == TextUtils.isEmpty(mBackgroundMusicFilePath) && false == TextUtils.isEmpty(mBackgroundMusicCmd))
                {
                    // After a multi-music build the path and command are both set, so this also
                    // picks the music layout then.
                    _addExportMVCmd(true);
                }
                else
                {
                    _addExportMVCmd(false);
                }
            }
            else
            {
                _addFFPlayMVCmd();
            }
        }

        // c.将滤镜拼接到命令
        _addVideoFilter(mFilterType);

        //添加自定义的颜色处理
        _addColorFilter();

        // Plain watermarks pass speed 0 and isBarrage false, so they use the fixed-position
        // overlay.
        int size = mEffectList.size();

        for(int i=0;i<size;i++)
        {
            Object obj = mEffectList.get(i);
            if(obj.getClass().equals(Entry.class))
            {
                Entry entry = (Entry)obj;
                _addWaterMark(entry.filePath, entry.originalX,0, entry.originalY,0, entry.startTime, entry.endTime,false);
            }
            else if(obj.getClass().equals(BarrageEntry.class))
            {
                BarrageEntry entry = (BarrageEntry)obj;
                _addWaterMark(entry.filePath,entry.originalX, entry.speedX,entry.originalY,entry.speedY, entry.startTime, entry.endTime,true);
            }
            else if(obj.getClass().equals(GifEntry.class)){
                GifEntry entry = (GifEntry) obj;
                _addGif(entry.filePath, entry.originalX, entry.originalY, entry.intervalTimeList);
            }
        }
        // Only the labelled chain is returned; the head and middle parts remain in their builders
        // for the export getters.
        return mCmd.toString();
    }

    synchronized public String getFilterHeadCmd()
    {
        // Rebuilds only the input list: the music path if set, then one input per effect entry;
        // mCmd is emptied and mCmdExport_Middle is left untouched.
        mCmdIndex = 1;
        mCmd.delete(0, mCmd.length());
        mCmdExport_Head.delete(0,mCmdExport_Head.length());

        if(false == TextUtils.isEmpty(mBackgroundMusicFilePath))
        {
             mCmdExport_Head.append("-i \"" + mBackgroundMusicFilePath + "\" ");
        }

        int size = mEffectList.size();
        Entry entry;
        for(int i=0;i<size;i++)
        {
            entry = mEffectList.get(i);
            // GIF inputs get "-ignore_loop 0" ahead of their -i, chosen by file extension.
            if("gif".equalsIgnoreCase(FileUtils.getPathExtension(entry.filePath))){
                mCmdExport_Head.append("-ignore_loop 0 -i \"" + entry.filePath + "\" ");
            }
            else {
                mCmdExport_Head.append("-i \"" + entry.filePath + "\" ");
            }
        }
        return mCmdExport_Head.toString();
    }

    @Override
    protected void finalize() throws Throwable
    {
        // Releases the GPU filter when the object is collected, if the whitening preset was ever
        // built.
        super.finalize();
        if(null != m_gpufilter)
        {
            m_gpufilter.Release();
        }
    }
////////////////////////////Private  Function////////////////////////////////////////////////////////////////////////

    /**
     *  b.拼接视频命令
     */
    private void _addVideoFilter(int filterType)
    {
        // With mCmdIndex 2 these are "[out2]", "[out3];" and "[out2];"; the same three names are
        // formed in each video stage.
        String outName = "[out" + mCmdIndex +"]";
        String nextOutName = "[out" + (mCmdIndex+1) + "];";
        String outEnd = "[out" + mCmdIndex+ "];";

        String filterCmd = "";

        switch (filterType)
        {
            case VIDEO_FILTER_NONE:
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
            // A new LibGpuFilter is created on every build that uses whitening, replacing the
            // previous reference.
            case VIDEO_FILTER_WHITENING:
            {
                m_gpufilter = new LibGpuFilter(mContext);
                filterCmd = CMD_FILTER_WHITENING;
                break;
            }

        }

        // Unknown codes and VIDEO_FILTER_NONE leave filterCmd empty, so nothing is appended. While
        // mCmd has no "[in]" the stage reads [in] and writes the current label without advancing;
        // otherwise it reads [outN], writes [outN+1] and advances.
        if (false == TextUtils.isEmpty(filterCmd) == true) {
            //[in]filterCmd[out]
            if (mCmd.indexOf(STR_IN) == -1 && mCmd.equals("") == false) {
                mCmd.append(STR_IN + filterCmd + outEnd);
            } else {
                //[out]filterCmd[out]
                mCmd.append(outName + filterCmd + nextOutName);
                mCmdIndex++;
            }

            // The export middle gets the same filter, unlabelled.
            mCmdExport_Middle.append(filterCmd + ",");

        }
    }

    private void _addColorFilter()
    {
        // Uses the same chaining rule as _addVideoFilter; because it runs after the preset, the
        // colour filter applies on top of it.
        String outName = "[out" + mCmdIndex +"]";
        String nextOutName = "[out" + (mCmdIndex+1) + "];";
        String outEnd = "[out" + mCmdIndex+ "];";

        if(false == TextUtils.isEmpty(mColorFilterCmd))
        {
            //[in]filterCmd[out]
            if (mCmd.indexOf(STR_IN) == -1 && mCmd.equals("") == false)
            {
                mCmd.append(STR_IN + mColorFilterCmd + outEnd);
            } else {
                //[out]filterCmd[out]
                mCmd.append(outName + mColorFilterCmd + nextOutName);
                mCmdIndex++;
            }

            mCmdExport_Middle.append(mColorFilterCmd + ",");

        }
    }

    /**
     *  b.拼接视频命令，原则：添加图片的输出名为 watermark
     */

    private void _addWaterMark(String filePath, int originalX, int speedX, int originalY,int speedY, double startTime, double endTime,boolean isBarrage)
    {
        String outName = "[out" + mCmdIndex +"]";
        String nextOutName = "[out" + (mCmdIndex+1) + "];";
        String outEnd = "[out" + mCmdIndex+ "];";

        //分两种情况：已经创建输出名和没有创建输出名

        if(mCmd.indexOf(STR_IN) == -1 && mCmd.equals("") == false)
        {
            //mCmd[in] -> strInit
            String strInit = null;
            if(isBarrage == false)
            {
                // Commas inside between() are written as "\," so the filter graph parser does not
                // split there, e.g. "overlay=10:20:enable=between(t\,1.0\,3.0)".
                strInit = "movie=" + filePath + " [watermark];[in][watermark] overlay=" + originalX + ":" + originalY + ":enable=between(t\\,"+ startTime
                        + "\\," + endTime + ")" + outEnd;
            }
            else
            {
                // The position is NAN before startTime; with start 2, speedX -100 and originalX
                // 720, x is 620 at t=3.
                strInit = "movie=" + filePath + " [watermark];[in][watermark] overlay=x='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedX +")+"+ originalX +",NAN)':y='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedY +")+"+ originalY +",NAN)':enable=between(t\\,"+ startTime
                        + "\\," + endTime + ")" + outEnd;
            }
            mCmd.append(strInit);
        }
        else
        {
            //mCmd[outx] -> [outy];
            String strInit = null;
            if(isBarrage == false)
            {
                strInit = "movie=" + filePath + " [watermark];"+outName + "[watermark] overlay=" + originalX + ":" + originalY + ":enable=between(t\\,"+ startTime
                        + "\\," + endTime + ")" + nextOutName;
            }
            else
            {
                strInit = "movie=" + filePath + " [watermark];"+outName + "[watermark] overlay=x='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedX +")+"+ originalX +",NAN)':y='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedY +")+"+ originalY +",NAN)':enable=between(t\\,"+ startTime
                        + "\\," + endTime + ")" + nextOutName;
            }

            mCmd.append(strInit);
            mCmdIndex++;
        }

        // Each overlay adds its image as an export input, with "-ignore_loop 0" for .gif files.
        if("gif".equalsIgnoreCase(FileUtils.getPathExtension(filePath))){
            mCmdExport_Head.append("-ignore_loop 0 -i \"" + filePath + "\" ");
        }
        else{
            mCmdExport_Head.append("-i \"" + filePath + "\" ");
        }
        if(isBarrage == false)
        {
            // The export overlay carries no input labels; the caller pairs it with the inputs
            // listed in the head.
            mCmdExport_Middle.append("overlay=" + originalX + ":" + originalY + ":enable=between(t\\,"+ startTime
                    + "\\," + endTime + "),");
        }
        else
        {
            mCmdExport_Middle.append("overlay=x='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedX +")+"+ originalX +",NAN)':y='if(gte(t," + startTime + "),((t-"+ startTime+")*"+speedY +")+"+ originalY +",NAN)':enable=between(t\\,"+ startTime
                    + "\\," + endTime + "),");
        }
    }

    private void _addGif(String filePath, int originalX, int originalY, ArrayList<Time> timeList){
        // An empty window list adds no stage and no input.
        if(timeList == null || timeList.size() == 0){
            return ;
        }

        String outName = "[out" + mCmdIndex +"]";
        String nextOutName = "[out" + (mCmdIndex+1) + "];";
        String outEnd = "[out" + mCmdIndex+ "];";

        StringBuilder sb = new StringBuilder();
        // Joins the windows into one enable expression, e.g.
        // ":enable=between(t\,0.0\,0.999)+between(t\,3.0\,3.999)", which is non-zero inside either
        // window.
        for(int i =0 ;i < timeList.size() ; i++){
            if(i == 0){
                sb.append(":enable=between(t\\,"+ timeList.get(i).startTime
                        + "\\," + timeList.get(i).endTime + ")");
            }
            else{
                sb.append("+between(t\\,"+ timeList.get(i).startTime
                        + "\\," + timeList.get(i).endTime + ")");
            }
        }
        //分两种情况：已经创建输出名和没有创建输出名

        if(mCmd.indexOf(STR_IN) == -1 && mCmd.equals("") == false) {
            //mCmd[in] -> strInit
            String strInit = "movie=" + filePath + " [watermark];[in][watermark] overlay=" + originalX + ":" + originalY + sb + outEnd;
            mCmd.append(strInit);
        }
        else{
            //mCmd[outx] -> [outy];
            String strInit = "movie=" + filePath + " [watermark];"+outName + "[watermark] overlay=" + originalX + ":" + originalY + sb + nextOutName;
            mCmd.append(strInit);
            mCmdIndex++;

        }
        // Unlike _addWaterMark, the GIF input is listed without -ignore_loop.
        mCmdExport_Head.append("-i \"" + filePath + "\" ");
        mCmdExport_Middle.append("overlay=" + originalX + ":" + originalY + sb + ",");

    }

    //for 导出滤镜命令
    private void _addExportMVCmd(boolean hasBackgroundMusic)
    {
        // The MV's -i is appended after any music input that was already added in this build.
        mCmdExport_Head.append("-i \"" + mMVPath + "\" ");
        // [0:v] is used as the mv layer; the other layer is [2:v] when music is set and [1:v]
        // otherwise.
        if(hasBackgroundMusic)
        {
            mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[2:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        }
        else
        {
            mMVCmd = "[0:v]format=rgba,setsar=sar=1/1[mv];[1:v]format=rgba,setsar=sar=1/1[in];[mv][in] blend=all_mode=addition:all_opacity=1,format=rgba";
        }
        mCmdExport_Middle.append(mMVCmd + ",");
    }

    //for 播放命令
    private void _addFFPlayMVCmd()
    {
        // Playback has a single input, so the MV is loaded with a movie source and blended with
        // the current video by addition.
        if( false == TextUtils.isEmpty(mMVPath))
            {
            String outName = "[out" + mCmdIndex +"]";
            String nextOutName = "[out" + (mCmdIndex+1) + "];";
            String outEnd = "[out" + mCmdIndex+ "];";
            mMVCmd = "format=rgba,setsar=sar=1/1[video];movie=" + mMVPath+ ",format=rgba,setsar=sar=1/1 [watermark];[video][watermark] blend=all_mode=addition:all_opacity=1,format=rgba ";

            if(mCmd.indexOf(STR_IN) == -1 && mCmd.equals("") == false)
            {
                mCmd.append(STR_IN + mMVCmd + outEnd);
            }
            else
            {
                //[out]filterCmd[out]
                mCmd.append(outName + mMVCmd + nextOutName);
                mCmdIndex++;
            }

            // Appended without a trailing comma, unlike the other middle stages.
            mCmdExport_Middle.append(mMVCmd);
        }
    }

    /**
     * c.拼接权重到命令
     * videoVolume 表示视频声音大小
     */
    private void _addBackgroundMusic()
    {
        // The music becomes the next export input, and audio stream [1:a] in the command below.
        mCmdExport_Head.append("-i \"" + mBackgroundMusicFilePath + "\" ");

        // Video gain is mVideoVolume * 1.5, e.g. 0.8 becomes 1.200000; Locale.US keeps '.' as the
        // decimal separator on every device locale.
        mBackgroundMusicCmd = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]", mVideoVolume * VIDEO_VOLUME_TIMES, mVideoVolume * VIDEO_VOLUME_TIMES, mMusicVolume, mMusicVolume);
        mCmdExport_Middle.append(mBackgroundMusicCmd+ ",");
    }
    //加入多个语音文件与视频合并压制
    private void _addMultBackgroundMusic()
    {
        if(null != mBackgroundMusictList && mBackgroundMusictList.size() > 0)
        {
            // Music built from entries is never looped; the flag stays false afterwards.
            mIsBackgroundMusicLoop = false;
            //clear dir
            FileUtils.deleteDir(BACKGROUND_MUSIC_TEMP_PATH);
            FileUtils.createDir(BACKGROUND_MUSIC_TEMP_PATH);

            int size = mBackgroundMusictList.size();
            ArrayList<String>  filePathList = new ArrayList<String>();
            ArrayList<Float> volumeList = new ArrayList<Float>();

            BackgroundMusicEntry entry;
            VideoUtils utils = new VideoUtils(null,mContext);

            for(int i=0;i<size;i++)
            {
                entry = mBackgroundMusictList.get(i);

                // A positive delay is realised by prepending silent audio made from the same file
                // at volume 0.
                if(entry.startTime > 0)
                {
                    //根据延时时间和音频的时长算出能循环多少次
                     double fileDuration = getAudioDuration(entry.filePath);
                     // For startTime 25 and a 10 s file: times = 2 and unloopDuration = 5, so two
                     // silent 10 s copies plus a 5 s silent clip come before the original, and the
                     // music starts at 25 s.
                     int times = (int)(entry.startTime / fileDuration);
                     double unloopDuration = (entry.startTime % fileDuration);

                     //在开始时加上空白文件，num次
                    VideoTranscode trans = new VideoTranscode(null);
                    ArrayList<String> emptyRestlist = new ArrayList<String>();
                    for(int j=0;j<times;j++)
                    {
                        // These names are indexed by j, so later entries overwrite them, but each
                        // entry's set is concatenated before the next entry begins.
                        String emptyAudioFilePath = BACKGROUND_MUSIC_TEMP_PATH + "emptyAudioFile"+j +".wav";
                        trans.setPath(entry.filePath,emptyAudioFilePath);
                        trans.setVolume(0);
                        trans.adjustVolume();
                        emptyRestlist.add(emptyAudioFilePath);
                    }

                    //再加上不满足一个duration的时间
                    String restEmptyAudioFilePath = BACKGROUND_MUSIC_TEMP_PATH + "emptyRestAudioFile"+i +".wav";
                    trans.setPath(entry.filePath,restEmptyAudioFilePath);
                    // The remainder clip is cut to [0, unloopDuration] before it is muted.
                    trans.setMediaTime(0, unloopDuration);
                    trans.setVolume(0);
                    trans.adjustVolume();

                    emptyRestlist.add(restEmptyAudioFilePath);
                     //加上原有的音频文件
                    emptyRestlist.add(entry.filePath);
                    //拼接这些文件，得到新的文件
                    String newEntryFilePath = BACKGROUND_MUSIC_TEMP_PATH + "emptyRestAudioOutputFile"+i +".wav";
                    utils.concatAudios(emptyRestlist,newEntryFilePath);

                    filePathList.add(newEntryFilePath);
                }
                else
                {
                    // Entries with no delay are mixed from the original file as they are.
                    filePathList.add(entry.filePath);
                }
                volumeList.add(entry.voiceVolume);
            }

            //获得最终的语音文件
            String mergeAudioFile =  BACKGROUND_MUSIC_TEMP_PATH + "mergeAudioTmep.wav";
            // The per-entry volumes travel with the paths to mergeAudio, which writes one WAV.
            utils.mergeAudio(filePathList,volumeList,mergeAudioFile);
            // The merged temp file becomes the background music path, which the export reads for
            // its music input; while entries exist, getFilterCmd skips the single-music branch.
            mBackgroundMusicFilePath = mergeAudioFile;

            mCmdExport_Head.append("-i \"" + mBackgroundMusicFilePath + "\" ");
            // The music gain is fixed at 1.0 because the entry volumes were already passed to
            // mergeAudio.
            mBackgroundMusicCmd = String.format(Locale.US, "[0:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a1], [1:a] pan=stereo|c0=%f*c0|c1=%f*c1 [a2],[a1][a2]amix=duration=longest,pan=stereo|c0=c0+c1|c1=c2+c3 ,pan=stereo|c0=c0+c1|c1=c0+c1[a]", mVideoVolume * VIDEO_VOLUME_TIMES, mVideoVolume * VIDEO_VOLUME_TIMES, 1.0f,   1.0f);
            mCmdExport_Middle.append(mBackgroundMusicCmd+ ",");
        }


    }

    /**
     * Detects GIFs by file extension across all entry kinds, so a plain watermark with a .gif path
     * also counts.
     */
    public boolean hasGifWaterMark() {
        if (null == mEffectList || mEffectList.size() <= 0)
            return false;
        int size = mEffectList.size();
        for (int i = 0; i < size; i++) {
            if ("gif".equalsIgnoreCase(FileUtils.getPathExtension(mEffectList.get(i).filePath))) {
                return true;
            }
        }
        return false;
    }

    public boolean isOnlySetVideoVolume()
    {
        return mIsOnlySetVideoVolume;
    }

    /**
     * Returns 0 when the probe yields no info.
     */
    protected double getAudioDuration(String filePath)
    {
        MediaProbe mediaProbe = new MediaProbe(null);
        MediaInfo info = mediaProbe.getMediaInfo(filePath);
        mediaProbe.release();

        if(null == info)
        {
            return 0;
        }
        else
        {
            return info.audio_duration;
        }
    }

    /**
     * Preset codes used by setVideoFilter and _addVideoFilter; -1 means no preset.
     */
    public final static  int VIDEO_FILTER_NONE = -1;
    public final static  int VIDEO_FILTER_WHITENING = 0;
    public final static  int VIDEO_FILTER_BLACKWHITE = 1;
    public final static  int VIDEO_FILTER_RETRO = 2;
    public final static  int VIDEO_FILTER_GOTHIC = 3;
    public final static  int VIDEO_FILTER_SHARPENING = 4;
    public final static  int VIDEO_FILTER_ELEGANT = 5;
    public final static int VIDEO_FILTER_RED_WINE = 6;
    public final static  int VIDEO_FILTER_NING = 7;
    public final static  int VIDEO_FILTER_ROMANTIC = 8;
    public final static  int VIDEO_FILTER_HALO = 9;
    public final static  int VIDEO_FILTER_BLUE = 10;
    public final static  int VIDEO_FILTER_DREAM = 11;
    public final static  int VIDEO_FILTER_NIGHT = 12;
    public final static  int VIDEO_FILTER_SKIN_RETOUCH = 13;
    public final static  int VIDEO_FILTER_BEAUTY = 14;
    public final static  int VIDEO_FILTER_BEAUTY2 = 15;
    public final static  int VIDEO_FILTER_JAPANESE = 16;
    /**
     * Highest code; isWaterMarkAndFilterIsNull treats anything above it as no filter.
     */
    public final static  int VIDEO_FILTER_NOON_TEA = 17;


    public  enum VideoFilterType
    {
        VIDEO_FILTER_WHITE_BALANCE,


    }

}
