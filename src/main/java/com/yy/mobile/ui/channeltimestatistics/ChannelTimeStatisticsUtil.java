/*
 * Records elapsed milliseconds for channel-switch stages in one shared instance. Each start method
 * stores the current time, and the matching over method stores the difference. Getters return the
 * last stored duration, or 0 if none was recorded. Media arrival and first frame share one start
 * stamp, and each keeps only its first completion after that start. The total from init to stop is
 * stored only when init came first.
 */
package com.yy.mobile.ui.channeltimestatistics;

public class ChannelTimeStatisticsUtil {

    //切换耗时
    private long slipStartTime = 0;
    private long slipTimeOver = 0;

    //离开上一频道耗时
    private long leaveChannelTimeStart = 0;
    private long leaveChannelTimeOver = 0;

    //加入当前频道耗时
    private long joinChannelTimeStart = 0;
    private long joinChannelTimeOver = 0;


    //主界面初始化到首帧到达耗时
    private long arriveMediaTimeStart = 0;
    private long arriveMediaTimeOver = 0;

    //主界面初始化到首帧上屏耗时
    private long  firstFrameStart = 0;
    private long  firstFrameOver = 0;

    //从init到stop的总耗时
    private long allTimeOver = 0;
    private long initTime = 0;

    private boolean initFlag = false;
    private boolean arriveFirstMedia;
    private boolean firstFrame;

    private static ChannelTimeStatisticsUtil channelTimeStatisticsUtil;

    private ChannelTimeStatisticsUtil(){}

    /**
     * Creates the instance lazily; the second null check inside the class lock keeps two threads
     * from each building one.
     */
    public static ChannelTimeStatisticsUtil instance(){
        if(channelTimeStatisticsUtil == null){
            synchronized (ChannelTimeStatisticsUtil.class){
                if(channelTimeStatisticsUtil == null){
                    channelTimeStatisticsUtil = new ChannelTimeStatisticsUtil();
                }
            }
        }
        return channelTimeStatisticsUtil;
    }

    public void slipTimeStart(){
        slipStartTime = System.currentTimeMillis();
    }

    public void slipTimeOver(){
        slipTimeOver = System.currentTimeMillis() - slipStartTime;
    }

    public void leaveChannelTimeStart(){
        leaveChannelTimeStart = System.currentTimeMillis();
    }

    public void leaveChannelTimeOver(){
        leaveChannelTimeOver = System.currentTimeMillis() - leaveChannelTimeStart;
    }

    public void joinChannelTimeStart(){
        joinChannelTimeStart = System.currentTimeMillis();
    }

    public void joinChannelTimeOver(){
        joinChannelTimeOver = System.currentTimeMillis() - joinChannelTimeStart;
    }

    /**
     * Resetting both flags re-arms arriveMediaTimeOver and firstFrametimeOver, so each records
     * once per start.
     */
    public void arriveMediaTimeStart(){
        arriveMediaTimeStart = System.currentTimeMillis();
        firstFrameStart = arriveMediaTimeStart;
        arriveFirstMedia = false;
        firstFrame = false;

    }

    /**
     * Example: a start at 1000 and a first call at 1350 store 350; a later call at 1500 is
     * ignored.
     */
    public void arriveMediaTimeOver(){
        if(!arriveFirstMedia) {
            arriveMediaTimeOver = System.currentTimeMillis() - arriveMediaTimeStart;
            arriveFirstMedia = true;
        }
    }

    public void firstFrametimeOver(){
        if(!firstFrame){
            firstFrameOver = System.currentTimeMillis() - firstFrameStart;
            firstFrame = true;
        }
    }

    public void init(){
        initTime = System.currentTimeMillis();
        initFlag = true;
    }

    /**
     * Clearing initFlag means a second stop without a new init keeps the first total.
     */
    public void stop(){
        if(initFlag){
            allTimeOver = System.currentTimeMillis() - initTime;
            initFlag = false;
        }
    }

    /**
     * Each later over call overwrites the duration, so these getters report only the latest
     * measurement.
     */
    public long getSlipTimeOver(){
        return slipTimeOver;
    }

    public long getLeaveChannelTimeOver(){
        return leaveChannelTimeOver;
    }

    public long getJoinChannelTimeOver(){
        return joinChannelTimeOver;
    }

    public long getArriveMediaTimeOver(){
        return arriveMediaTimeOver;
    }

    public long getFirstFrameOver(){
        return firstFrameOver;
    }


    public long getAllTimeOver(){
        return allTimeOver;
    }

}
