/*
 * Runs one video transcode for a caller-supplied handler. The setters record paths, output size,
 * time window and frame rate before videoTranscode is called. videoTranscode checks both paths and
 * probes the source, fills unset values from the probed media info, and starts MediaTranscoder on
 * a read-only descriptor of the source. Progress, completion and failure return through the
 * listener field and are posted as messages by the base class. cancel interrupts the Future that
 * the start call stored.
 */
package com.zalsaza.mediacodec;

import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;

import com.zalsaza.common.FileUtils;
import com.zalsaza.mediacodec.format.MediaFormatStrategyPresets;
import com.zalsaza.mediarecord2.MediaBase;
import com.zalsaza.mediarecord2.MediaInfo;
import com.zalsaza.mrlog.MRLog;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.util.concurrent.Future;

public class MediaCodecTranscode extends MediaBase
{
    /**
     * Set when a setter rejects its argument or the source probe fails. videoTranscode resets it
     * after reporting, so the next call starts clean.
     */
    private boolean isParamsError = false;
    private int mTotalFrame = 0;
    private String mMediaPath = "";
    private String mOutputPath = "";
    private int mOutputWidth = 0;
    private int mOutputHeight = 0;
    private int mCropWidth = 0;
    private int mCropHeight = 0;
    private int mLeftTopX = 0;
    private int mLeftTopY = 0;
    private double mStartTime = 0.0;
    private double mTotalTime = 0.0;
    private double mFrameRate = 0.0;
    private int mCRF = 18;
    private int mMaxrate = 0;
    private StringBuilder mParamersErrorInfo=new StringBuilder();
    private String mComment = null;
    MediaInfo mMediaInfo=null;
    private Future mFuture;
    MediaTranscoder.Listener listener = new MediaTranscoder.Listener() {
        // Last progress value sent, after rounding. A message goes out only when the rounded value
        // changes, which limits how often the handler is posted during a long transcode.
        double pre_progress=0.0;

        @Override
        public void onTranscodeProgress(double progress) {
            MRLog.debug(this, "videoTranscode progress:" + progress);
            progress=FileUtils.round(progress,1);
            if(pre_progress!=progress) {
                pre_progress=progress;
                Bundle msgData = new Bundle();
                msgData.putInt("event_name", EventName.TRANSCODE_VIDEO.ordinal());
                msgData.putInt("event_type", 5000);
                msgData.putFloat("progress", (float)progress);
                // Estimates frames done from the fraction. For example, 0.5 of 300 frames gives
                // 150. mTotalFrame is set in videoTranscode before the transcode starts.
                msgData.putInt("frame_num",(int)(progress*mTotalFrame));
                sendUserMessage(msgData);
            }
        }

        @Override
        public void onTranscodeCompleted() {
            sendMyHandlerSucccessMessage(EventName.TRANSCODE_VIDEO);
        }

        // Cancelling through cancel() posts no message to the handler.
        @Override
        public void onTranscodeCanceled() {
        }

        @Override
        public void onTranscodeFailed(Exception exception) {
            // A null exception is passed as a null detail string instead of being dereferenced.
            sendMyHandlerErrorMessage(40110, EventName.TRANSCODE_VIDEO, exception == null ? null : exception.toString());
        }
    };

    public MediaCodecTranscode(Handler handler)
    {
        super(handler);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    protected void MediahandleMessage(Bundle data)
    {
        // No event type has a case, so every message is only logged.
        int eventType = data.getInt("event_type");
        MRLog.debug(this, "video transcode event_type:" + eventType);
        switch (eventType)
        {
            default:
                break;
        }
    }
    
    public void setPath(String mediaPath, String outputPath)
    {
        mMediaPath = mediaPath;
        mOutputPath = outputPath;
    }
    public void setVideoSize(int outputWidth, int outputHeight)
    {
        mOutputWidth = outputWidth;
        mOutputHeight = outputHeight;
    }
    public void setMediaTime(double startTime, double totalTime)
    {
        // A rejected pair leaves the previous start and length in place. A total of zero later
        // means the whole video duration.
        if(startTime<0 || totalTime<0) {
            isParamsError=true;
            mParamersErrorInfo.append("setMediaTime error ");
        }
        else {
            mStartTime = startTime;
            mTotalTime = totalTime;
        }
    }
    
    public void setVideoFrameRate(double frameRate)
    {
        if(frameRate<=0){
            isParamsError=true;
            mParamersErrorInfo.append("setVideoFrameRate error ");
        }
        else
            mFrameRate = frameRate;
    }
    
    public void setCRFandMaxrate(int crf, int maxrate)
    {
        // crf must lie in 0..51 and maxrate must be positive, otherwise neither value is stored.
        if (crf < 0 || crf > 51 || maxrate <= 0) {
            MRLog.error(this, "invalid parameters");
            isParamsError=true;
            mParamersErrorInfo.append("setCRFandMaxrate error ");
        }
        else {
            mCRF = crf;
            mMaxrate = maxrate;
        }
    }

    public void setVideoComment(String comment)
    {
        mComment = comment;
    }
    
    public void videoTranscode()
    {
        FileUtils.createFile(mOutputPath);
        // The output file is created before this check so that checkFile can find it; a failure
        // here clears isParamsError so a later call starts clean.
        if (!checkParams(FileUtils.checkPath(mMediaPath), 40106, EventName.TRANSCODE_VIDEO,"mMediaPath:"  + mMediaPath)
                ||!checkParams(FileUtils.checkFile(mOutputPath), 40108, EventName.TRANSCODE_VIDEO,"outputPath:" + mOutputPath)) {
            isParamsError = false;
            return;
        }
        //check input
        boolean rotate=false;
        mMediaInfo = getMediaInfo(mMediaPath);
        // The source is accepted only with non-zero dimensions and a rotation of 0, 90, 180, 270
        // or 360. Only 90 and 270 swap the axes.
        if(mMediaInfo!=null && mMediaInfo.width !=0 && mMediaInfo.height !=0 && (mMediaInfo.v_rotate==0 || mMediaInfo.v_rotate==90
                || mMediaInfo.v_rotate==180 || mMediaInfo.v_rotate==270 || mMediaInfo.v_rotate==360) ){
            if(mMediaInfo.v_rotate==90 || mMediaInfo.v_rotate==270)
                rotate=true;
        }
        else{
            isParamsError=true;
        }
        // This also catches bad values from earlier setter calls, which are reported with code
        // 40108 here.
        if(isParamsError){
            isParamsError=false;
            sendMyHandlerErrorMessage(40108, EventName.TRANSCODE_VIDEO, "mMediaPath:" + mMediaPath);
            return;
        }
        // A non-positive width or height makes both come from the source, swapped when rotated.
        // For example, a 1920x1080 source with v_rotate 90 gives 1080x1920.
        if (mOutputWidth <=0 || mOutputHeight <=0){
            if(rotate) {
                mOutputWidth=mMediaInfo.height;
                mOutputHeight=mMediaInfo.width;
            }else{
                mOutputWidth=mMediaInfo.width;
                mOutputHeight=mMediaInfo.height;
            }
        }

        // Odd dimensions are rounded up, so 721 becomes 722.
        if (mOutputWidth % 2 == 1)
            mOutputWidth ++;
        
        if (mOutputHeight % 2 == 1)
            mOutputHeight ++;

        // Example: with a 10 s video, start 4 and length 8, start plus length is 12, which exceeds
        // 10, so totalTime becomes 6. A start beyond the duration falls back to 0.
        double totalTime = mTotalTime<=0 ? mMediaInfo.video_duration : mTotalTime;
        if(mStartTime>mMediaInfo.video_duration) mStartTime=0;
        if(mStartTime+mTotalTime>mMediaInfo.video_duration) totalTime=mMediaInfo.video_duration-mStartTime;
        if(mFrameRate<=0)  mFrameRate=mMediaInfo.frame_rate;
        // Frame count for progress messages, rounded up. For example, 6 s at 29.97 fps gives
        // ceil(179.82) = 180.
        mTotalFrame=(int) Math.ceil(totalTime *mFrameRate);

        ParcelFileDescriptor srcFileDescriptor = null;
            try {
                // If the file cannot be opened, error 40106 is sent, the same code as a bad input
                // path.
                srcFileDescriptor = ParcelFileDescriptor.open( new File(mMediaPath), ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
                MRLog.debug(this, "Could not open '" + mMediaPath + "'", e);
                sendMyHandlerErrorMessage(40106,EventName.TRANSCODE_VIDEO,"mMediaPath:"+mMediaPath);
                return ;
            }
            final FileDescriptor fileDescriptor = srcFileDescriptor.getFileDescriptor();
            // The returned Future is kept for cancel. The format strategy receives the resolved
            // frame rate and the even output size.
            mFuture = MediaTranscoder.getInstance().transcodeVideo(fileDescriptor, mOutputPath,
                    MediaFormatStrategyPresets.createAndroidCustomFormatStrategy(mFrameRate, mOutputWidth, mOutputHeight), listener);

    }



    @Override
    public void cancel()
    {
        // Calling this before videoTranscode does nothing. The true argument lets a running task
        // be interrupted.
        if (mFuture != null) {
            mFuture.cancel(true);
        }
    }
    

}
