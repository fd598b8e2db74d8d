/*
 * Runs an ffmpeg command through the native layer, passes native callbacks on to an
 * IMediaListener, and records timing and media details in a statistics object. The constructor
 * registers a callback that sends every native bundle to handleMessage. handleMessage turns error
 * events into onError and frame counts into a fractional progress. setMaterialVideoInfo supplies
 * the total frame count that progress divides by, so it should run before execution.
 * setHiidoStatistics must be called before any method that records statistics, and the listener
 * must be set before events arrive. executeAsyn runs the synchronous path on a background thread
 * and reports onEnd unless cancel was called.
 */
package com.zalsaza.mediaprocess;

import android.os.Bundle;
import android.util.Log;

import com.zalsaza.api.process.IMediaListener;
import com.zalsaza.api.process.MediaInfo;
import com.zalsaza.api.process.MediaProbe;
import com.zalsaza.mediarecord.IFfmpegCallback;
import com.zalsaza.mediarecord.MediaNative;
import com.zalsaza.statistics.videoeffect.HiidoStatistics;
import com.zalsaza.utils.ExecutorUtils;

public class VideoEffect extends MediaNative {
    private static final String TAG = MediaNative.class.getSimpleName();

	private IMediaListener mEfeectListener;
	private String mVideoOutputPath;
    /**
     * Frame count of the material video, set by setMaterialVideoInfo; zero means unknown and keeps
     * progress at 0.
     */
    private int mTotalFrame = 0;
    private HiidoStatistics mHiidoStatistics =null ;
    private long mCostTime = 0;
    /**
     * Set by cancel and read after the native call returns, so a run that still succeeds after
     * cancellation skips onEnd.
     */
    private boolean mIsCancel = false;

	public VideoEffect() {
		IFfmpegCallback ffmpegCallback = new IFfmpegCallback() {

            @Override
            public void onCallback(Bundle bundle) {
                handleMessage(bundle);
            }            
        };
        setFfmpegCallback(ffmpegCallback);
	}

	private void handleMessage(Bundle bundle) {
		// Event codes come from the native side: -1 carries an error string and 6000 carries the
		// number of frames processed; other codes are ignored.
		int event_type = bundle.getInt("event_type");
		switch (event_type) {
		// error event
		case -1: {
			String error = bundle.getString("error");
			mEfeectListener.onError(error);
			break;
		}
		// progress event
		case 6000: {
            int frame_num = bundle.getInt("frame_num",-1);
            float process = 0;
            // Avoids dividing by zero when no material info was loaded; e.g. frame 150 of 300
            // frames gives 0.5.
            if (mTotalFrame != 0) {
            	process = (float)frame_num/(float)mTotalFrame;
            }
            // The computed fraction is also written back into the same bundle under the key
            // progress.
            bundle.putFloat("progress", process);
            // A fraction of exactly 1.0 is not forwarded; completion is reported through onEnd in
            // executeAsyn instead.
            if(process != 1.0)
            {
            	mEfeectListener.onProgress(process);
            }
			break;
		}
		}
	}

	public void setEffectListener(IMediaListener mProgressListener) {
		mEfeectListener = mProgressListener;
	}

	public void execute(String ffmpegCmd) {
		_execute(ffmpegCmd);
	}

	public void executeAsyn(final String ffmpegCmd) {
		ExecutorUtils.getBackgroundExecutor("effectffmepg").execute(new Runnable() {
			@Override
			public void run() {
				mCostTime = System.currentTimeMillis();
				// Reset before each run so that a cancel from an earlier run does not suppress
				// this run's onEnd.
				mIsCancel = false;
				boolean resultSuccess = _execute(ffmpegCmd);
				if (resultSuccess) {
					if (!mIsCancel)
						{
							mEfeectListener.onEnd();
						}
						mIsCancel = false;
                }

				mCostTime = System.currentTimeMillis() - mCostTime;            
                mHiidoStatistics.saveCostTimes(mCostTime,-1,-1,-1);

			}
		});
	}

	/**
	 * Runs command id 8 in the native layer and blocks until it returns a result string; "0" means
	 * success and any other number means failure. Elapsed time is recorded. The output file is
	 * probed and reported only when the result parses as an integer, so a non-numeric result
	 * returns false with no output report.
	 */
	private boolean _execute(String ffmpegCmd) {
		boolean ret = false;
		Log.i(TAG, "ffmpeg command start:");
		mCostTime = System.currentTimeMillis();
		String result = mediaProcessNative(8, ffmpegCmd);
		Log.i(TAG, "ffmpeg command result:" + result);

		mCostTime = System.currentTimeMillis() - mCostTime;            
        mHiidoStatistics.saveCostTimes(mCostTime,-1,-1,-1);
		try {
			int retValue = Integer.parseInt(result);
			if (retValue == 0) {
				ret = true;
			} else {
				ret = false;
			}
			saveOutputInfo(ret,mVideoOutputPath);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public void cancel()
    {
        // Asks the native process to stop first, then sets the flag that the background runnable
        // checks.
        super.cancelMediaProcessNative();
		mIsCancel = true;
        Log.i(TAG, "ffmpeg mIsCancel:"+mIsCancel);
    }
	
	/**
	 * Probes the source material and records its duration, frame count, frame rate, bit rate and
	 * resolution. If the probe fails, numbers stay at -1 and the resolution stays empty; the
	 * resolution is written as width*height, e.g. 720*1280.
	 */
	public void setMaterialVideoInfo(String effectName, String material_video_path)
	{
        MediaProbe probe = new MediaProbe();
        MediaInfo mMediaInfo = probe.getMediaInfo(material_video_path);
        long duration = -1;
        float frame_rate = -1;
        int bit_rate = -1;
        String resolution = "";
        if (mMediaInfo != null) {
            duration = (long)(mMediaInfo.duration);
            // Feeds the progress calculation in handleMessage.
            mTotalFrame = mMediaInfo.total_frame;
            frame_rate = mMediaInfo.frame_rate;
        	bit_rate = mMediaInfo.bit_rate;
            resolution = mMediaInfo.width + "*" + mMediaInfo.height;
        	
        } 
	        
        mHiidoStatistics.saveMaterial(effectName, duration, mTotalFrame, frame_rate, bit_rate, resolution);		
	}
	
	public void saveOutputInfo(boolean isSuccess, String outputpath)
	{		
		MediaProbe probe = new MediaProbe();
        MediaInfo outputMediaInfo = probe.getMediaInfo(outputpath);
        long duration = -1;
        long size = -1;
        int frame_number = -1;
        float frame_rate = -1;
        int bit_rate = -1;
        String resolution = "";
        
        if (outputMediaInfo != null) {
            duration = (long)(outputMediaInfo.duration);
            size = outputMediaInfo.size;
            frame_number = outputMediaInfo.total_frame;  
            frame_rate = outputMediaInfo.frame_rate;
        	bit_rate = outputMediaInfo.bit_rate;
            resolution = outputMediaInfo.width + "*" + outputMediaInfo.height;
        }
		// Maps success or failure to the statistics result code, but a result already stored as 2
		// in the statistics object overrides both.
		int ret = isSuccess ? HiidoStatistics.ExcuteResult.Success.value() : HiidoStatistics.ExcuteResult.Failed.value();
		
		if (2 == mHiidoStatistics.excute_result){
			ret = 2;
		}
		mHiidoStatistics.saveOutputResult(ret,duration ,size,frame_rate,bit_rate,frame_number,resolution);
        // Sends the gathered material, cost-time and output fields once the output result is
        // saved.
        mHiidoStatistics.reportStatisticContent();
	}
	
	public void setOutputPath(String path)
	{
		mVideoOutputPath = path;
	}
		
	public void setHiidoStatistics(HiidoStatistics mHiidoStatistic)
	{
		mHiidoStatistics = mHiidoStatistic;
	}
    
}
