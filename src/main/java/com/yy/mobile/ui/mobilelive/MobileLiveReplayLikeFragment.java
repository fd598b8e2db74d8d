/*
 * Plays floating like animations over a live replay from two sources. The first is the replay's
 * ballot total, reported through updateReplayCurrentBallotInfo: each rise is split into random
 * buckets by BallotHolder, and TaskShowBallot plays one bucket at a time on the fragment's
 * handler, pushing the running total back to the core. The second is mLoaclLikeRunnable, which
 * reschedules itself while the fragment is resumed and sometimes adds one local like. The chance
 * of a local like is likeShowControlRatio, which view-count and message-count events raise, times
 * likePauseContr, which replay play and pause events set to 1 or 0.
 */
package com.yy.mobile.ui.mobilelive;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.FavorLayout;
import com.yy.mobile.util.asynctask.ScheduledTask;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.IMobileLiveReplayClient;
import com.garvato.core.mobilelive.TapeDataInfo;
import com.garvato.yylive.R;

import java.util.LinkedList;
import java.util.Random;

public class MobileLiveReplayLikeFragment extends Component {

    /**
     * Play time and ballot total from the previous update; a later update that is smaller in
     * either one is handled as a jump and resets both.
     */
    private long lastGetBallotTime;
    private long lastPlayBallotNum;
    private FavorLayout mFavorLayout;
    private View mRootView;
    /**
     * At most one ballot task exists; showBallot stops the old one before replacing it, and a jump
     * or a clear drops it.
     */
    private TaskShowBallot taskShowBallot;
    /**
     * 1 while the replay plays and 0 while paused; it is multiplied into the local-like draw, so
     * no local like appears while paused.
     */
    private volatile int likePauseContr = 0;
    /**
     * Chance per local tick of one local like; message counts add infoCount / 15 to it, so it can
     * exceed 1, and then every tick shows a like.
     */
    private volatile double likeShowControlRatio = 0;
    /**
     * Set when tape data has is_dirty 0; while it is set, each local tick forces the ratio to 0.3.
     */
    private volatile boolean serverWrongFlag = false;
    /**
     * Read and written only under the fragment's monitor, so that onPause cannot race with the
     * reschedule at the end of a local tick.
     */
    private double baseRation;
    /**
     * View-count tier (0, 0.3 or 0.5) that the message-count ratio is added on top of.
     */
    private volatile boolean mLocalLikeActive = false;

    public static MobileLiveReplayLikeFragment newInstance() {
        MobileLiveReplayLikeFragment liveLikeComponent = new MobileLiveReplayLikeFragment();
        Bundle bundle = new Bundle();
        liveLikeComponent.setArguments(bundle);
        return liveLikeComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_mobile_live_like, container, false);
        mFavorLayout = (FavorLayout) mRootView.findViewById(R.id.layout_root);
        return mRootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mFavorLayout.onPause();
        // Clearing the flag and removing the callback under the same lock as the reschedule check
        // stops a tick that is already running from posting itself again after the pause.
        synchronized (this) {
            mLocalLikeActive = false;
            ScheduledTask.getInstance().removeCallbacks(mLoaclLikeRunnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mFavorLayout.onResume();
        synchronized (this) {
            mLocalLikeActive = true;
            // The first local tick comes after one second, and each tick then picks its own delay.
            ScheduledTask.getInstance().scheduledDelayed(mLoaclLikeRunnable, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mFavorLayout.onStop();

    }

    public void show() {
        mFavorLayout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        mFavorLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Counts of zero or less draw nothing; this passes false to addFavor, where showLocalAnimation
     * passes true.
     */
    private void showAnimation(long num, boolean fromDes) {
        if (num > 0) {
            mFavorLayout.addFavor(num, false);
        }
    }

    private void showLocalAnimation(long num, boolean fromDes) {
        if (num > 0) {
            mFavorLayout.addFavor(num, true);
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onAddLocalLike() {
        MLog.debug(this, "qingbo -- onAddLocalLike");
        showLocalAnimation(1, true);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void updateReplayCurrentBallotInfo(long currentPlayTime, long currentPlayBallotNum, int dataPackageDuration) {

        MLog.debug(this, "[kaede][mobilelivereplay][like]updateReplayCurrentBallotInfo lastGetBallotTime=" + lastGetBallotTime + "," +
                "lastPlayBallotNum=" + lastPlayBallotNum + "; currentPlayTime=" + currentPlayTime + "," +
                "currentPlayBallotNum=" + currentPlayBallotNum);

        MLog.debug(this, "[kaede][mobilelivereplay][like]updateReplayCurrentBallotInfo currentPlayTime=" + currentPlayTime + "," +
                "currentPlayBallotNum=" + currentPlayBallotNum + ", dataPackageDuration=" + dataPackageDuration);

        // An equal total with a later time only moves the baseline forward, and no task is
        // started.
        if (lastGetBallotTime <= currentPlayTime && lastPlayBallotNum <= currentPlayBallotNum) {
            if (lastPlayBallotNum < currentPlayBallotNum) {
                long ballotNum = currentPlayBallotNum - lastPlayBallotNum;
                if (ballotNum > 0) {
                    MLog.debug(this, "[kaede][mobilelivereplay][like]updateReplayCurrentBallotInfo showAnimation ballotNum=" + ballotNum);
                    addBallot(ballotNum, dataPackageDuration, currentPlayBallotNum);
                }
            }
            lastGetBallotTime = currentPlayTime;
            lastPlayBallotNum = currentPlayBallotNum;
        } else {
            lastGetBallotTime = currentPlayTime;
            lastPlayBallotNum = currentPlayBallotNum;
            CoreManager.getCore(IMobileLiveCore.class).updateBallotNum(currentPlayBallotNum);
            if (taskShowBallot != null) {
                taskShowBallot.stop();
                taskShowBallot = null;
            }
        }
    }

    private void addBallot(long ballotNum, int dataPackageDuration, long currentPlayBallotNum) {
        long current_internal;
        // The package duration is in seconds; 3 becomes 3000 ms, which fixes how many buckets
        // BallotHolder makes.
        current_internal = dataPackageDuration * 1000;

        showBallot(ballotNum, current_internal, currentPlayBallotNum);

    }

    private void showBallot(long ballotNum, long current_internal, long currentPlayBallotNum) {
        MLog.debug(this, "[kaede][mobilelivereplay][like]showBallot current_internal=" + current_internal);

        // Stopping the old task drops its unplayed buckets; the new holder starts from the latest
        // total.
        if (taskShowBallot != null) {
            taskShowBallot.stop();
        }

        BallotHolder ballotHolder = new BallotHolder(ballotNum, current_internal, currentPlayBallotNum);
        taskShowBallot = new TaskShowBallot(ballotHolder, getHandler());
        taskShowBallot.start();
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetShowControlBar(boolean isShowControlBar) {
        MLog.debug(this, "[kaede][mobilelivereplay][like]onGetShowControlBar isShowControl=" + isShowControlBar);
        if (isShowControlBar) {
            show();
        } else {
            hide();
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onReplayPlayOrPause(boolean isPlay) {
        MLog.debug(this, "[kaede][mobilelivereplay][like]onReplayPlayOrPause isPlaying=" + isPlay);
        // Resume posts after a one second delay; events that arrive when no task exists are
        // ignored.
        if (taskShowBallot != null) {
            if (isPlay && !taskShowBallot.getIsWorking()) {
                taskShowBallot.resume();
            }
            if (!isPlay && taskShowBallot.getIsWorking()) {
                taskShowBallot.stop();
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onUpateBallotNum(long ballotNum) {
        MLog.debug(this, "[kaede][mobilelivereplay][like]onUpateBallotNum ballotNum=" + ballotNum);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onCleanAllReplayInfo() {
        MLog.debug(this, "[kaede][mobilelivereplay][like]onCleanAllReplayInfo");
        // Dropping the task stops any further animations and core updates from the old replay
        // data.
        if (taskShowBallot != null) {
            taskShowBallot.stop();
            taskShowBallot = null;
        }
    }


    /**
     * Splits a ballot rise into internal / 3000 + 1 buckets: 3000 ms gives 2 buckets and 0 gives
     * 1. The delay between buckets stays at 3000 ms whatever interval is passed in.
     */
    class BallotHolder {
        public static final int MILIS_INTERNAL_SHOW = 3000;

        LinkedList<Long> linkedList;
        long numBlock; //没有显示的票数
        long numAll; //第一次得到的永珍服务器票数
        int index;
        long internal;

        public BallotHolder(long ballotNum, long internal, long numAll) {
            numBlock = ballotNum;
            this.numAll = numAll;
            index = 0;
            int size = (int) (internal / MILIS_INTERNAL_SHOW + 1);
            this.internal = MILIS_INTERNAL_SHOW;

            linkedList = new LinkedList<Long>();
            for (int i = 0; i < size; i++) {
                linkedList.add(0L);
            }
            addBallot(ballotNum);
        }

        /**
         * Each pass adds step = ballotNum / 100 + 1 to a random bucket until i reaches ballotNum.
         * For 30 that is 30 passes of 1; for 250 it is step 3 over 84 passes, 252 in total, so
         * buckets can sum to slightly more than ballotNum.
         */
        private void addBallot(long ballotNum) {
            Random random = new Random();
            long step = ballotNum / 100 + 1;

            for (int i = 0; i < ballotNum; i = (int) (i + step)) {
                int indexI = random.nextInt(linkedList.size());
                linkedList.set(indexI, linkedList.get(indexI) + step);
            }
            MLog.debug(this, "[kaede][mobilelivereplay][like] BallotHolder.toString = " + toString());
        }

        public long getInternal() {
            return internal;
        }

        /**
         * Returns the next bucket and lowers the hidden count by it; it must only be called while
         * isFinished is false, or the list index runs past its end.
         */
        public long getBallot() {
            long ballotCurrent = linkedList.get(index++);
            numBlock = numBlock - ballotCurrent;
            return ballotCurrent;
        }

        /**
         * Latest total minus what is still hidden: with numAll 130 and a rise of 30, it reports
         * 100 before any bucket plays and reaches 130 once all buckets have played.
         */
        public long getBallotNow() {
            long ballotNow = numAll - numBlock;
            return ballotNow;
        }

        public Boolean isFinished() {
            return index >= linkedList.size();
        }


        @Override
        public String toString() {
            return "internal = " + getInternal() + ", Ballots  = " + linkedList.toString();
        }
    }


    /**
     * Each run plays one bucket, reports the new total to the core, and posts itself again after a
     * random 600 to 4500 ms until the buckets run out.
     */
    class TaskShowBallot implements Runnable {

        public static final float FLOAT_RATE_MIN = 0.2f;
        public static final float FLOAT_RATE_MAX = 1.5f;

        BallotHolder ballotHolder;
        Random random;
        Handler handler;
        Boolean isWorking;

        public TaskShowBallot(BallotHolder ballotHolder, Handler handler) {
            this.ballotHolder = ballotHolder;
            this.handler = handler;
            random = new Random();
        }

        /**
         * start posts at once, while resume waits one second; both mark the task as working so
         * play and pause events can switch it.
         */
        public void start() {
            handler.post(this);
            isWorking = true;
        }

        public void resume() {
            handler.postDelayed(this, 1000);
            isWorking = true;
        }

        public void stop() {
            handler.removeCallbacks(this);
            isWorking = false;
        }

        public Boolean getIsWorking() {
            return isWorking;
        }

        @Override
        public void run() {
            MLog.debug(this, "[kaede][mobilelivereplay][like]TaskShowBallot run");
            // Checking first means a resume after the last bucket posts nothing more.
            if (ballotHolder.isFinished()) {
                return;
            }
            showAnimation(ballotHolder.getBallot(), true);
            CoreManager.getCore(IMobileLiveCore.class).updateBallotNum(ballotHolder.getBallotNow());
            if (!ballotHolder.isFinished()) {
                handler.postDelayed(this, getInternal());
            }
        }


        public long getInternal() {
            // Rate is uniform in [0.2, 1.5); a rate of 0.5 on the 3000 ms base gives a 1500 ms
            // delay.
            float rate = random.nextFloat() * (FLOAT_RATE_MAX - FLOAT_RATE_MIN) + FLOAT_RATE_MIN;
            MLog.debug(this, "[kaede][mobilelivereplay][like]TaskShowBallot getInternal rate =" + rate);
            return (long) (ballotHolder.getInternal() * rate);
        }

    }


    /**
     * Delay before the next local tick: 50 to 850 ms when true, 50 to 550 ms otherwise.
     */
    long getRandomTime(boolean isPhoneGood) {
        if (isPhoneGood) {
            return (long) (Math.random() * 800 + 50);
        } else {
            return (long) (Math.random() * 500 + 50);
        }
    }

    /**
     * Runs from ScheduledTask, so the animation is passed through runOnUiThread; a detached
     * fragment gets no animation but still reschedules while active.
     */
    private Runnable mLoaclLikeRunnable = new Runnable() {

        @Override
        public void run() {
            if (serverWrongFlag){
                likeShowControlRatio = 0.3;
            }
            // 1 only when the random draw is below the ratio and playback is on; otherwise 0.
            final long currNum = 1 * ((Math.random() < likeShowControlRatio) ? 1 : 0) * likePauseContr;
            if (currNum == 1) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            showLocalAnimation(currNum, true);
                        }
                    });
                }
            }
            synchronized (MobileLiveReplayLikeFragment.this) {
                if (mLocalLikeActive) {
                    // phoneType other than 2 takes the longer delay range.
                    ScheduledTask.getInstance().scheduledDelayed(mLoaclLikeRunnable, getRandomTime(BasicConfig.getInstance().phoneType != 2));
                }
            }
        }
    };

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetTape(TapeDataInfo tapeDataInfo) {
        // is_dirty 1 clears the flag and 0 sets it; null data or other values leave it unchanged.
        if (tapeDataInfo != null) {
            if (tapeDataInfo.is_dirty == 1) {
                serverWrongFlag = false;
            } else if (tapeDataInfo.is_dirty == 0) {
                MLog.info(this,"replay is_dirty=0");
                serverWrongFlag = true;
            }
        }
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayPlaying(int percentage) {
        likePauseContr = 1;
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void onReplayPause() {
        likePauseContr = 0;
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void notifyReplayViewCount(long infoCount) {
        if (infoCount < 2000) {
            baseRation = 0.0;
        } else if (infoCount < 10000) {
            baseRation = 0.3;
        } else {
            baseRation = 0.5;
        }
        likeShowControlRatio = baseRation;
    }

    @CoreEvent(coreClientClass = IMobileLiveReplayClient.class)
    public void notifyReplayMessageCount(int infoCount) {
        // For example, 3 messages on a 0.3 base gives 0.5.
        likeShowControlRatio = infoCount / 15.0 + baseRation;
        MLog.debug(this,"notifyReplayMessageCount="+infoCount + "likeShowControlRatio=" + likeShowControlRatio);
    }
}
