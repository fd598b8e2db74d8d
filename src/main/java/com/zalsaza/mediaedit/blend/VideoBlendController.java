/*
 * Renders a blended video by decoding a background video and an alpha video in step, drawing each
 * frame pair through a filter group onto the encoder's input surface, and sending the encoded
 * output to a shared muxer. Overlay settings for each frame come from parsed param files. Each
 * file has a cursor, made of its current line and that line's position, and the cursor moves on
 * when the running frame counter reaches the line's index. start does all the work on a background
 * executor: init builds the encoder, surface, filters and decoders, the loop draws and drains,
 * then the muxer's video track is stopped and release frees everything. stop only clears a flag
 * that the loop checks after each decoded pair.
 */
package com.zalsaza.mediaedit.blend;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Log;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;
import com.zalsaza.common.FileUtils;
import com.zalsaza.mediaedit.IController;
import com.zalsaza.mediaedit.algorithm.BackgroundColor;
import com.zalsaza.mediaedit.algorithm.FilterGroup;
import com.zalsaza.mediaedit.algorithm.FilterInitParam;
import com.zalsaza.mediaedit.config.AVFrameParamFileInfo;
import com.zalsaza.mediaedit.config.AVFrameParamInfo;
import com.zalsaza.mediaedit.config.ConfigParse;
import com.zalsaza.mediaedit.config.EffectParam;
import com.zalsaza.mediaedit.config.ParamFile;
import com.zalsaza.mediaedit.config.ParamFileType;
import com.zalsaza.mediaedit.config.VideoParam;
import com.zalsaza.mediaedit.mediacodec.MediacodecVideoDecoder;
import com.zalsaza.mediaedit.mediacodec.MediacodecVideoEncoder;
import com.zalsaza.mediaedit.mediacodec.QueuedMuxer;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;
import com.zalsaza.utils.ExecutorUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoBlendController implements IController {
    public static final String TAG = VideoBlendController.class.getSimpleName();
    private EffectParam mEffectParam = null;

    public static final int DEAFULT_BIT_RATE = 600000;
    public static final float DEAFULT_FRAME_RATE = 15;

    /**
     * Counts drawn frames and is raised before each draw, so the first drawn frame is 1; it is
     * compared with each line's getIndex().
     */
    private int mAVFrameIndex = 0;
    /**
     * Pending line for each parsed param file slot; draw refills an empty entry from the slot's
     * line position.
     */
    private AVFrameParamInfo[] mCurrentAVFrameParamInfoArray;
    /**
     * Next line position for each slot; once it reaches the file's line count, the slot draws
     * nothing more.
     */
    private int[] mCurrentAVFrameParamLineIndexArray;
    private ArrayList<AVFrameParamFileInfo> mAVFrameParamFileInfoArrayList = new ArrayList<AVFrameParamFileInfo>();
    /**
     * Parameters handed to the filter group for the current frame; an entry is null when its slot
     * draws nothing that frame.
     */
    private AVFrameParamInfo[] mRenderParamArray;
    /**
     * Cleared by stop() from another thread; the render loop reads it after both decoders produce
     * a frame.
     */
    private boolean mIsRunning = true;
    private IMediaListener mMediaListener = null;
    private HiidoStatistics mHiidoStatistics = null;

    public static final String BACK_VIDEO_DECODER_THREAD_NAME = "back_video_decoder";
    public static final String ALPHA_VIDEO_DECODER_THREAD_NAME = "alpha_video_decoder";
    MediacodecVideoDecoder mBackVideoDecoder;
    MediacodecVideoDecoder mAlphaVideoDecoder;
    /**
     * Last overlay decoder draw used; it persists across frames, and draw marks its frame
     * unavailable after each swap.
     */
    MediacodecVideoDecoder mTempVideoDecoder;

    MediacodecVideoEncoder mEncoder;
    QueuedMuxer mMuxer;
    InputSurface mInputSurface;
    /**
     * One entry per videoParamList item, null where the path check failed, so positions match
     * getImgIndex(); stays null when there are no video params.
     */
    private List<MediacodecVideoDecoder> mVideoDecodersList;
    FilterGroup mFilterGroup;
    /**
     * The constructor's format is replaced in init by one built from the background video.
     */
    private MediaFormat mOutputFormat = null;


    public VideoBlendController(EffectParam effectParam, QueuedMuxer muxer, MediaFormat format) {
        // No statistics object is passed, so every statistics step is skipped.
        initVideoBlendController(effectParam, muxer, format, null);
    }

    public VideoBlendController(EffectParam effectParam, QueuedMuxer muxer, MediaFormat format, HiidoStatistics hiidoStatistics) {
        initVideoBlendController(effectParam, muxer, format, hiidoStatistics);
    }

    /**
     * Builds one slot per param file that parses, indexed like mAVFrameParamFileInfoArrayList, and
     * seeds each slot with that file's first line.
     */
    private void initVideoBlendController(EffectParam effectParam, QueuedMuxer muxer, MediaFormat format, HiidoStatistics hiidoStatistics) {
        mMuxer = muxer;
        mEffectParam = effectParam;
        mHiidoStatistics = hiidoStatistics;
        mOutputFormat = format;

        mAVFrameIndex = 0;
        AVFrameParamFileInfo avFrameParamFileInfo;
        ArrayList<ParamFile> paramFilesArray = effectParam.paramFilesArrayList;
        int paramFilesSize = paramFilesArray.size();
        // Both arrays are sized to every param file, so when some files fail to parse, trailing
        // entries stay null or 0; draw only walks mRenderParamArray.length slots.
        mCurrentAVFrameParamInfoArray = new AVFrameParamInfo[paramFilesSize];
        mCurrentAVFrameParamLineIndexArray = new int[paramFilesSize];
        for (int i = 0; i < paramFilesSize; i++) {
            avFrameParamFileInfo = ConfigParse.getAVFrameParamFileInfo(paramFilesArray.get(i));
            // A file that fails to parse gets no slot and adds nothing to
            // mAVFrameParamFileInfoArrayList, so slot positions follow list positions.
            if (avFrameParamFileInfo != null) {
                mAVFrameParamFileInfoArrayList.add(avFrameParamFileInfo);
                int slot = mAVFrameParamFileInfoArrayList.size() - 1;
                // A parsed file must hold at least one line, or get(0) throws here.
                mCurrentAVFrameParamInfoArray[slot] = avFrameParamFileInfo.getAVFrameParamInfoList().get(0);
                mCurrentAVFrameParamLineIndexArray[slot] = 0;
            }
        }
        // Sized to the parsed file count, which bounds draw's slot loop and initFilterGroup's
        // list.
        mRenderParamArray = new AVFrameParamInfo[mAVFrameParamFileInfoArrayList.size()];
        Log.i(TAG, "videoblend create:");
    }

    /**
     * get the format of output
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private MediaFormat createOputputFormat(String backVideoPath) {
        MediaProbe mediaProbe = new MediaProbe();
        MediaInfo mediaInfo = mediaProbe.getMediaInfo(backVideoPath);

        if (mHiidoStatistics != null) {
            // Material details are recorded only when a statistics object was given; the probed
            // duration is cast to long.
            mHiidoStatistics.saveMaterial(mEffectParam.name, (long) mediaInfo.duration,
                    mediaInfo.total_frame, mediaInfo.frame_rate,
                    mediaInfo.bit_rate, mediaInfo.width + "*" + mediaInfo.height);
        }

        // AVC at the background video's size, so the output keeps the background's dimensions.
        MediaFormat format = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC, mediaInfo.width, mediaInfo.height);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mediaInfo.bit_rate);
        // The probed frame rate is truncated, so 29.97 becomes 29.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) mediaInfo.frame_rate);
        // MediaFormat reads this key in seconds, so a sync frame is asked for every 15 seconds.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 15);
        // Surface color format, since frames reach the encoder through its input surface, not byte
        // buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        //make sure rotation is zero
        if (format.containsKey(MediaFormat.KEY_ROTATION)) {
            format.setInteger(MediaFormat.KEY_ROTATION, 0);
        }
        return format;
    }

    /**
     * Start processing
     */
    @Override
    public void start() {
        // Work runs on a background executor and start returns at once; failures surface only
        // through the listener.
        ExecutorUtils.getBackgroundExecutor(TAG).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long algorithm_total_time = 0;
                    // init runs inside the try, so a failure while building codecs still reaches
                    // the finally release.
                    init();
                    int backTxtId = mBackVideoDecoder.getTextureId();
                    int alphaTxtId = mAlphaVideoDecoder.getTextureId();
                    // The loop ends when either decoder finishes, so the shorter video sets the
                    // output length.
                    while (!mBackVideoDecoder.isFinished()
                            && !mAlphaVideoDecoder.isFinished()) {
                        // A frame is drawn only when both calls return true; because of
                        // short-circuiting, the alpha decoder is not stepped when the background
                        // one returns false.
                        if (mBackVideoDecoder.stepPipeline()
                                && mAlphaVideoDecoder.stepPipeline()) {
                            // Checked again after stepping: on end of either stream, or after
                            // stop(), the encoder gets end of input and the loop exits without
                            // drawing.
                            if (mBackVideoDecoder.isFinished()
                                    || mAlphaVideoDecoder.isFinished()
                                    || !mIsRunning) {
                                mEncoder.signalEndOfInputStream();
                                break;
                            }

                            mAVFrameIndex++;
                            long algorithm_start_time = System.currentTimeMillis();
                            draw(backTxtId, alphaTxtId);
                            algorithm_total_time += (System.currentTimeMillis() - algorithm_start_time);
                            // Both frames are marked consumed so the next stepPipeline pulls new
                            // ones.
                            mAlphaVideoDecoder.setFrameUnAvailable();
                            mBackVideoDecoder.setFrameUnAvailable();
                        }

                        while (mEncoder.drainEncoder(0) != 0) ;
                    }
                    if (mHiidoStatistics != null) {
                        mHiidoStatistics.algorithm_cost_time = algorithm_total_time;
                    }
                    // A final drain collects output still queued after end of input, unless the
                    // encoder has already finished.
                    if (!mEncoder.isFinished()) {
                        while (mEncoder.drainEncoder(0) != 0) ;
                    }
                    // Only the video track is stopped on the shared muxer.
                    mMuxer.stop(QueuedMuxer.SampleType.VIDEO);
                } catch (final Exception e) {
                    // The error and the failure statistics go out only when a listener is set;
                    // without one, only the stack trace is printed.
                    if (mMediaListener != null) {
                        mMediaListener.onError(e.toString());
                        reportFailedStatisticContent();
                    }
                    e.printStackTrace();
                } finally {
                    // Every codec and surface is freed on success, failure or stop.
                    release();
                }
            }
        });
    }

    /**
     * Order matters: the encoder must be started before its surface is wrapped, and the input
     * surface must exist before initFilterGroup reads its width and height.
     */
    private void init() {
        mOutputFormat = createOputputFormat(mEffectParam.backVideoPath);
        mEncoder = new MediacodecVideoEncoder(mMuxer, mOutputFormat);
        mEncoder.init();
        mEncoder.start();
        mInputSurface = new InputSurface();
        mInputSurface.init(mEncoder.getSurface());
        mFilterGroup = new FilterGroup();
        initFilterGroup();
        mBackVideoDecoder = new MediacodecVideoDecoder(mEffectParam.backVideoPath);
        // Only the background decoder gets the statistics object.
        mBackVideoDecoder.setHiidoStatistics(mHiidoStatistics);
        mAlphaVideoDecoder = new MediacodecVideoDecoder(mEffectParam.alphaVideoPath);

        mBackVideoDecoder.init();
        mAlphaVideoDecoder.init();

        MediacodecVideoDecoder videoDecoder;
        // Overlay decoders exist only when video params are given; otherwise the list stays null
        // and draw decodes no overlay video.
        if (mEffectParam.videoParamList != null && mEffectParam.videoParamList.size() > 0) {
            mVideoDecodersList = new ArrayList<MediacodecVideoDecoder>();
            for (Object obj : mEffectParam.videoParamList) {
                VideoParam videoParam = (VideoParam) obj;
                // Paths that fail the check get a null entry, so later list positions still match
                // getImgIndex().
                if (FileUtils.checkFile(videoParam.path)) {
                    videoDecoder = new MediacodecVideoDecoder(videoParam.path);
                    videoDecoder.init();
                    mVideoDecodersList.add(videoDecoder);
                } else {
                    mVideoDecodersList.add(null);
                }
            }
        }
    }

    /**
     * For each slot, picks that slot's parameters for the current frame or null. For example, with
     * lines at indexes 3 and 7: frames 1 and 2 give null, frame 3 draws the first line and the
     * cursor moves to the line for 7, frames 4 to 6 give null, frame 7 draws, and the cursor
     * reaches the line count, so later frames give null.
     */
    private void draw(int backTxTId, int alphaTxtId) {
        for (int i = 0; i < mRenderParamArray.length; i++) {
            AVFrameParamFileInfo avFrameBlendMainInfo = mAVFrameParamFileInfoArrayList.get(i);
            // release params if the frames for this param file are all blended
            if (mCurrentAVFrameParamLineIndexArray[i] < avFrameBlendMainInfo.getAVFrameParamInfoList().size()) {
                if (mCurrentAVFrameParamInfoArray[i] == null) {
                    mCurrentAVFrameParamInfoArray[i] = avFrameBlendMainInfo.getAVFrameParamInfoList().get(mCurrentAVFrameParamLineIndexArray[i]);
                }
                AVFrameParamInfo avFrameBlendInfo = mCurrentAVFrameParamInfoArray[i];
                //see if current frame is the frame to be node, if not do release
                if (mAVFrameIndex == avFrameBlendInfo.getIndex()) {
                    mRenderParamArray[i] = avFrameBlendInfo;
                    if (ParamFileType.VIDEO == avFrameBlendMainInfo.getParamFileType()) {
                        if (mVideoDecodersList != null) {
                            // getImgIndex() picks the overlay decoder and must be a valid position
                            // in the list.
                            mTempVideoDecoder = mVideoDecodersList.get(avFrameBlendInfo.getImgIndex());
                            if (mTempVideoDecoder != null) {
                                mRenderParamArray[i].videoTexture = mTempVideoDecoder.getTextureId();
                                if (!mTempVideoDecoder.isFinished()) {
                                    while (!mTempVideoDecoder.stepPipeline()) ;
                                    mTempVideoDecoder.setFrameUnAvailable();
                                }
                            } else {
                                // A slot whose overlay path failed the check draws nothing.
                                mRenderParamArray[i] = null;
                            }
                        }
                    } else {
                        // Non-video slots get -1 in place of an overlay texture.
                        mRenderParamArray[i].videoTexture = -1;
                    }

                    mCurrentAVFrameParamLineIndexArray[i]++;
                    // After the last line the current entry is not refilled, and the size check
                    // above stops the slot from being used again.
                    if (mCurrentAVFrameParamLineIndexArray[i] < avFrameBlendMainInfo.getAVFrameParamInfoList().size()) {
                        mCurrentAVFrameParamInfoArray[i] = avFrameBlendMainInfo.getAVFrameParamInfoList().get(mCurrentAVFrameParamLineIndexArray[i]);
                    }
                } else {
                    mRenderParamArray[i] = null;
                }
            } else {
                mRenderParamArray[i] = null;
            }
        }
        // Render filters
        mFilterGroup.draw(mRenderParamArray, backTxTId, alphaTxtId);

        // Swap the buffers
        mInputSurface.setPresentationTime(mAlphaVideoDecoder.getPts() * 1000L);
        mInputSurface.swapBuffers();

        if (mTempVideoDecoder != null) {
            //for video refresh frame
            mTempVideoDecoder.setFrameUnAvailable();
        }
    }

    /**
     * Builds one init entry per parsed param file, in slot order, mapping each file's image
     * indexes to the effect's image or text-image paths.
     */
    public void initFilterGroup() {
        ArrayList<FilterInitParam> filterGroupInitList = new ArrayList<>();
        AVFrameParamFileInfo avFrameParamFileInfo;
        for (int i = 0; i < mAVFrameParamFileInfoArrayList.size(); i++) {
            FilterInitParam algorithmFilter = new FilterInitParam();
            avFrameParamFileInfo = mAVFrameParamFileInfoArrayList.get(i);
            HashMap<Integer, String> BitmapPathHashMap = new HashMap<>();

            if (ParamFileType.IMAGE == avFrameParamFileInfo.getParamFileType()) {
                ArrayList<Integer> imageIndexList = avFrameParamFileInfo.getImageIndexList();
                int index;
                for (int j = 0; j < imageIndexList.size(); j++) {
                    index = imageIndexList.get(j);
                    // Indexes outside the path array are skipped, so a bad index leaves no map
                    // entry and does not throw.
                    if (index >= 0 && index < mEffectParam.imagesPath.length) {
                        BitmapPathHashMap.put(index, mEffectParam.imagesPath[index]);
                    }
                }
            } else if (ParamFileType.TXT == avFrameParamFileInfo.getParamFileType()) {
                ArrayList<Integer> imageIndexList = avFrameParamFileInfo.getImageIndexList();
                int index;
                for (int j = 0; j < imageIndexList.size(); j++) {
                    index = imageIndexList.get(j);
                    if (index >= 0 && index < mEffectParam.textImagesPath.length) {
                        BitmapPathHashMap.put(index, mEffectParam.textImagesPath[index]);
                    }
                }
            }

            try {
                algorithmFilter.setBitmapPathHashMap(BitmapPathHashMap);
                algorithmFilter.setAlgorithmType(avFrameParamFileInfo.getAlgorithmType());
                algorithmFilter.setParamFileType(avFrameParamFileInfo.getParamFileType());
                // Image files get a default BackgroundColor; every other type uses the effect's
                // configured color.
                if(algorithmFilter.getParamFileType() == ParamFileType.IMAGE) {
                    algorithmFilter.setBackgroundColor(new BackgroundColor());
                }else {
                    algorithmFilter.setBackgroundColor(mEffectParam.backgoundColor);
                }
                algorithmFilter.setWidth(mInputSurface.getWidth());
                algorithmFilter.setHeight(mInputSurface.getHeight());
                filterGroupInitList.add(algorithmFilter);
            } catch (Exception e) {
                // A failure leaves this file's entry out of the list and the loop goes on to the
                // next file.
                if (mMediaListener != null) {
                    mMediaListener.onError(e.toString());
                    reportFailedStatisticContent();
                }
                e.printStackTrace();
            }
        }
        mFilterGroup.init(filterGroupInitList);
        // releaseBitmap only requests garbage collection.
        releaseBitmap();
    }

    @Override
    public long getWrittenPresentationTimeUs() {
        // mEncoder is assigned in init, so this is usable only after start has run init.
        return mEncoder.getWrittenPresentationTimeUs();
    }

    @Override
    public void stop() {
        // The loop sees this after the next pair of decoded frames, then signals end of input.
        mIsRunning = false;
    }

    public void setMediaListener(IMediaListener mediaListener) {
        mMediaListener = mediaListener;
    }

    @Override
    public void release() {
        // Each resource is null-checked, so release also works after init failed partway.
        if (mBackVideoDecoder != null) {
            mBackVideoDecoder.release();
        }
        if (mAlphaVideoDecoder != null) {
            mAlphaVideoDecoder.release();
        }
        if (mVideoDecodersList != null) {
            for (MediacodecVideoDecoder decoder : mVideoDecodersList) {
                if (decoder != null) {
                    decoder.release();
                }
            }
        }
        if (mEncoder != null) {
            mEncoder.release();
        }
        if (mInputSurface != null) {
            mInputSurface.release();
        }
        if (mFilterGroup != null) {
            mFilterGroup.release();
        }
        releaseBitmap();
    }


    public void releaseBitmap() {
        // Only asks the JVM for a collection; nothing is freed directly here.
        System.gc();
    }

    public MediaFormat getDeterminedFormat() {
        // Needs the encoder that init created.
        return mEncoder.getDeterminedFormat();
    }

    /**
     * Marks the run as failed and reports it, only when a statistics object was given.
     */
    private void reportFailedStatisticContent() {
        if (mHiidoStatistics != null) {
            mHiidoStatistics.excute_result = HiidoStatistics.ExcuteResult.Failed.value();
            mHiidoStatistics.reportStatisticContent();
        }
    }
}
