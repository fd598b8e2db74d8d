/*
 * Tracks who is talking in a voice channel, driven by speaker start and stop events from the media
 * layer and by the local user opening or closing their own mic. In free mode it keeps three linked
 * lists: speakers shown on mic, capped at six; speakers who stopped and are waiting to expire; and
 * a holding list of speakers pushed out when the on-mic list was full. In mic-queue mode it keeps
 * a uid-to-state map instead and forwards each change to the channel mic core. Each change to the
 * shown list is broadcast to IMediaClient listeners as the whole list. A runnable posted on a
 * main-looper handler starts after every stop and drops speakers silent for a minute, refilling
 * free slots from the holding list.
 */
package com.garvato.core.media;

import android.os.Looper;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;

import com.norletix.video.MediaVideoMsg;
import com.yy.mobile.statistic.StatisticService;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.statistic.AudioLoadCostSampling;
import com.garvato.core.statistic.ChannelVoiceSamping;
import com.garvato.core.statistic.JoinChannelEventSampling;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;

import java.util.Iterator;
import java.util.LinkedList;

public class MediaMicFreeCoreImpl extends AbstractBaseCore implements IMediaMicFreeCore{

    public static final String TAG = "MediaMicFreeCoreImpl";

    // 上麦列表
    private LinkedList<MicSpeaker> mMicInSpeakerLinkedList = new LinkedList<MicSpeaker>();
    //下麦列表
    private LinkedList<MicSpeaker> mMicStopSpeakerLinkedList = new LinkedList<MicSpeaker>();
    // 收回列表
    private LinkedList<MicSpeaker> mSaveRemoveInSpeakerLinkedList = new LinkedList<MicSpeaker>();

    /**
     * Maps uid to speak state: state 1 is put on start and the uid is deleted on stop. It holds
     * entries only in typeless or mic-queue channels, because any other typed channel clears it.
     */
    private LongSparseArray<Integer> mChannelSpeakList = new LongSparseArray<Integer>();

    /**
     * Bound to the main looper, so mMicRunnable always runs on the UI thread, whichever thread
     * scheduled it.
     */
    private SafeDispatchHandler safeMediaMicFreeCoreDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper());
    public MediaMicFreeCoreImpl() {
        CoreManager.addClient(this);
    }

    /**
     * State 1 means speaking started and state 2 means it stopped; any other state is ignored. In
     * both cases the mic-queue map is updated before the free-mode lists, and each of those
     * helpers checks the channel mode itself.
     */
    @CoreEvent(coreClientClass = IMediaClient.class)
    public void onMediaAudioSpeakerInfoNotity(MediaVideoMsg.AudioSpeakerInfo audioSpeakerInfo) {
        switch (audioSpeakerInfo.state) {
            case 1:
                StatisticService.instance().get(AudioLoadCostSampling.class).end();
                addChannelSpeakList(audioSpeakerInfo.uid,audioSpeakerInfo.state);
                onVoiceStart(audioSpeakerInfo.uid,audioSpeakerInfo.state);
                // The join-channel sampler records that the first audio arrived and then checks
                // whether its sequence is complete.
                StatisticService.instance().get(JoinChannelEventSampling.class).addEvent("AudioSpeakerInfoStart");
                StatisticService.instance().get(JoinChannelEventSampling.class).checkEnd();
                break;
            case 2:
                delChannelSpeakList(audioSpeakerInfo.uid,audioSpeakerInfo.state);
                onVoiceStop(audioSpeakerInfo.uid,audioSpeakerInfo.state);
                break;
        }
    }

    /**
     * Completes placeholder speakers. onVoiceStart queues uncached users with an empty nick and
     * icon and requests their details. When the reply arrives here, the matching on-mic entry is
     * filled in and the list is re-sent. This only happens while in a channel in free mode.
     * Entries that are only in the stopped or holding lists are not updated.
     */
    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long uid, UserInfo info, boolean fromCache, CoreError error){

        if(CoreManager.getChannelLinkCore().getChannelState() == ChannelState.In_Channel
                &&  CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            // error and fromCache are not consulted; a non-null info is enough. An empty on-mic
            // list skips the lookup entirely.
            if (info != null && uid > 0 && mMicInSpeakerLinkedList.size() > 0) {

                MicSpeaker newSpeaker = new MicSpeaker(info.userId,info.nickName,info.iconUrl_100_100);
                // contains and indexOf use MicSpeaker.equals, so a placeholder built with empty
                // nick and icon is found only if that equality ignores those fields.
                if(mMicInSpeakerLinkedList.contains(newSpeaker)) {
                    MicSpeaker modifySpeaker = mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(newSpeaker));
                    // Empty values are skipped so a partial reply cannot blank out a name or icon
                    // that is already known.
                    if(!TextUtils.isEmpty(info.iconUrl_100_100)) {
                        modifySpeaker.setHeadUrl(info.iconUrl_100_100);
                    }

                    if(!TextUtils.isEmpty(info.nickName)) {
                        modifySpeaker.setNick(info.nickName);
                    }

                    MLog.debug(TAG,"onRequestDetailUserInfo UserInfo info.userId = " + info.userId +  " info.nickName = " + info.nickName + " mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
                    notifyClients(IMediaClient.class, "onQueneMicSpeakerList",mMicInSpeakerLinkedList);
                }
            }
        }
    }

    /**
     * The list logic runs when the channel has no type or is in free mode. The else-if condition
     * is exactly the negation of that, so in every other case the lists are wiped and exactly one
     * branch runs.
     */
    private void onVoiceStart(long uid,int state) {
        MLog.info(TAG,"[IMediaMicFreeCore Response] => [onVoiceStart] uid = " + uid + " state = " + state);
        if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE)
                ||(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode)) {
            // A cached user gives a complete entry at once. Otherwise a uid-only placeholder is
            // queued immediately so the speaker shows without delay, and a detail request is sent
            // whose answer lands in onRequestDetailUserInfo.
            UserInfo userInfo = CoreManager.getUserCore().getCacheUserInfoByUid(uid);

            if(userInfo != null) {
                MicSpeaker newSpeaker = new MicSpeaker(userInfo.userId,userInfo.nickName,userInfo.iconUrl_100_100);
                addStartQueneMicSpeaker(newSpeaker);
            } else {
                CoreManager.getUserCore().requestDetailUserInfo(uid,false);
                MLog.info(TAG,"[IMediaMicFreeCore Response] => [onVoiceStart] requestDetailUserInfo  uid = " + uid);

                MicSpeaker newSpeaker = new MicSpeaker(uid,"","");
                addStartQueneMicSpeaker(newSpeaker);
            }
            // Reports a received voice response with code 0 for each start handled in a typeless
            // or free-mode channel.
            StatisticService.instance().get(ChannelVoiceSamping.class).responseReceived(true, 0);
        } else if((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE)
                &&(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode)){
            // clear list
            clearSpeakerLinkedList();
        }
    }

    /**
     * Stop events carry only a uid, so a bare speaker is built. addStopQueneMicSpeaker matches it
     * against the stored entries rather than storing its empty nick.
     */
    private void onVoiceStop(long uid,int state) {
        MLog.info(TAG,"[IMediaMicFreeCore Response] => [onVoiceStop] uid = " + uid + " state = " + state);
        if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE)
                ||(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode)) {
            MicSpeaker newSpeaker = new MicSpeaker(uid, "", "");
            addStopQueneMicSpeaker(newSpeaker);
        }else if((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE)
                &&(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode)){
            // clear list
            clearSpeakerLinkedList();
        }
    }

    /**
     * 增加说话的人到队列中
     * 1、当不说话的队列存在，说话的队列不存在，移动到说话的队列中
     * 2、当说话的队列存在，直接改状态
     * 3、当说话的队列不存在，不在说话的队列中，直接加入说话队列中
     *
     * 说话队列最大空间 6个
     */
    private synchronized void addStartQueneMicSpeaker(MicSpeaker micSpeaker) {
        MLog.info(TAG,"addStartQueneMicSpeaker " + "micSpeaker uid = " + micSpeaker.uid() + " nickname = " +  micSpeaker.nickname());
        // 在不说话的队列存在，先移除
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)) {
            mMicStopSpeakerLinkedList.remove(micSpeaker);
        }

        // The existing entry is reused so its stored nick and icon survive; the freshly built
        // object is then discarded.
        if(mMicInSpeakerLinkedList.contains(micSpeaker)) {
            // 说话队列存在，直接改变状态
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).startSpeak();

        } else {
            // When the list is full, the entry from getFurthestNoSpeaker is dropped outright.
            // Failing that, the entry from getFurthestSpeaker is moved to the holding list so it
            // can come back when a slot frees. If both helpers return null, nothing is removed and
            // the list grows past six.
            if(mMicInSpeakerLinkedList.size() >= 6) {
                // 说话队列满，先移除最久未说话的人
                MicSpeaker furthestNoSpeaker = MicSpeaker.getFurthestNoSpeaker(mMicInSpeakerLinkedList);
                if(furthestNoSpeaker != null) {
                    MLog.info(TAG,"addStartQueneMicSpeaker " + "furthestNoSpeaker uid = " + furthestNoSpeaker.uid() + " nickname = " +  furthestNoSpeaker.nickname());
                    mMicInSpeakerLinkedList.remove(furthestNoSpeaker);
                } else {
                    // 把最远说话的移除
                    MicSpeaker furthestSpeaker = MicSpeaker.getFurthestSpeaker(mMicInSpeakerLinkedList);
                    if(furthestSpeaker != null) {
                        MLog.info(TAG,"addStartQueneMicSpeaker " + "furthestSpeaker uid = " + furthestSpeaker.uid() + " nickname = " +  furthestSpeaker.nickname());
                        mMicInSpeakerLinkedList.remove(furthestSpeaker);
                        mSaveRemoveInSpeakerLinkedList.add(furthestSpeaker);
                    }
                }
            }

            // startSpeak is called before appending so the new entry enters in speaking state.
            micSpeaker.startSpeak();
            mMicInSpeakerLinkedList.add(micSpeaker);
        }
        // Listeners are told only in free mode; in a typeless channel the list is still updated,
        // just without a broadcast.
        if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            notifyClients(IMediaClient.class, "onQueneMicSpeakerList",mMicInSpeakerLinkedList);
            MLog.info(TAG, "addStartQueneMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * Removes the speaker from all three lists, then fills at most one freed slot from the holding
     * list with the entry that getRecentlySpeaker picks. Within this class it is called only by
     * delUserSpeakerLinkedList.
     */
    private synchronized void delStartQueneMicSpeaker(MicSpeaker micSpeaker) {
        if(mMicInSpeakerLinkedList.contains(micSpeaker)) {
            mMicInSpeakerLinkedList.remove(micSpeaker);
        }
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)) {
            // 在移除列表中，移除
            mMicStopSpeakerLinkedList.remove(micSpeaker);
        }
        if(mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)) {
            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
        }

        // Example: with six on mic and one held, removing yourself leaves five. The held entry is
        // appended to bring the list back to six and is taken out of holding.
        if(mMicInSpeakerLinkedList.size() < 6) {
            // 说话队列未满，从收回的队列中取出说话的人，再把他加入说话队列中
            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(mSaveRemoveInSpeakerLinkedList);
            if(recentlySpeaker != null ) {
                // 取出最近一个上麦的，加入说话队列
                MLog.info(TAG,"recentlySpeaker  uid = " + recentlySpeaker.uid() + " nickname = " + recentlySpeaker.nickname());
                mMicInSpeakerLinkedList.add(recentlySpeaker);
                mSaveRemoveInSpeakerLinkedList.remove(recentlySpeaker);
            }
        }
        if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            notifyClients(IMediaClient.class, "onQueneMicSpeakerList", mMicInSpeakerLinkedList);

            MLog.info(TAG,"delStartQueneMicSpeaker delStartQueneMicSpeaker mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }
    /**
     * 增加不说话的人到队列中
     * 1、当说话的队列中存在，把他的状态改成不说话的状态
     * 2、当不说话的队列存在，直接改状态
     * 3、当不说话的队列不存在，改状态后加入不说话的队列
     */
    private synchronized void addStopQueneMicSpeaker(MicSpeaker micSpeaker) {
        // The on-mic entry stays listed but is marked not speaking. mMicRunnable removes it later,
        // once its stopped entry has expired.
        if(mMicInSpeakerLinkedList.contains(micSpeaker)) {
            mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).stopSpeak();
            if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                notifyClients(IMediaClient.class, "onQueneMicSpeakerList",mMicInSpeakerLinkedList);
            }
        }

        // A held speaker who stops is dropped for good and can no longer be restored into a free
        // slot.
        if(mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)) {
            // 在收回的队列中，直接移除
            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
        }

        // Only one stopped entry per speaker is kept: a repeat stop updates the stored entry
        // instead of appending another.
        if(mMicStopSpeakerLinkedList.contains(micSpeaker)){
            mMicStopSpeakerLinkedList.get(mMicStopSpeakerLinkedList.indexOf(micSpeaker)).stopSpeak();
        } else {
            micSpeaker.stopSpeak();
            mMicStopSpeakerLinkedList.add(micSpeaker);
        }
        // Every stop restarts the timer, so the first check runs one second after the most recent
        // stop.
        startMicRunnable();
    }

    /**
     * Cancelling before posting keeps at most one pass pending; a burst of stops keeps pushing the
     * first pass back.
     */
    private synchronized void startMicRunnable() {
        if(safeMediaMicFreeCoreDispatchHandler != null) {
            safeMediaMicFreeCoreDispatchHandler.removeCallbacks(mMicRunnable);
            safeMediaMicFreeCoreDispatchHandler.postDelayed(mMicRunnable,1000);
        }
    }

    private void removeMicRunnable() {
        if(safeMediaMicFreeCoreDispatchHandler != null) {
            safeMediaMicFreeCoreDispatchHandler.removeCallbacks(mMicRunnable);
        }
    }

    // 实现循环检测是否需要移除说话队列的数据
    private Runnable mMicRunnable = new Runnable() {
        // The runnable reposts itself every 5 s before doing its work while the stopped list is
        // non-empty. When the list is found empty it cancels itself, and it stays idle until the
        // next stop restarts it.
        @Override
        public void run() {
            if(mMicStopSpeakerLinkedList.size() > 0) {

                if (safeMediaMicFreeCoreDispatchHandler != null) {
                    safeMediaMicFreeCoreDispatchHandler.postDelayed(this, 5000);
                }
                // 5秒检测一次
                LinkedList<MicSpeaker> tempMicStopSpeakerLinkedList = new LinkedList<MicSpeaker>();
                Iterator<MicSpeaker> iterator = mMicStopSpeakerLinkedList.iterator();
                while (iterator.hasNext()) {
                    MicSpeaker micSpeaker = iterator.next();
                    // Expiry needs at least 60,000 ms since getLastMuteTime. Example: if that is
                    // the stop moment at t=0, passes run at 1, 6, 11 … 56 s and are still under a
                    // minute. At 61 s the entry expires.
                    if (System.currentTimeMillis() - micSpeaker.getLastMuteTime() >= 60 * 1000) {
                        // Expired entries are collected and removed after the loop, because
                        // removing them from mMicStopSpeakerLinkedList directly would break this
                        // iterator.
                        tempMicStopSpeakerLinkedList.add(micSpeaker);
                        // 最后操作时间超过一分钟
                        if (mMicInSpeakerLinkedList.contains(micSpeaker)) {
                            // The on-mic entry is dropped only if it is still not speaking. A
                            // restart also removes the speaker from the stopped list in
                            // addStartQueneMicSpeaker, so this is a second guard.
                            if (!mMicInSpeakerLinkedList.get(mMicInSpeakerLinkedList.indexOf(micSpeaker)).isSpeaking()) {
                                mMicInSpeakerLinkedList.remove(micSpeaker);
                                if (CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                                    MLog.info(TAG, " onQueneMicSpeakerList = " + mMicInSpeakerLinkedList.size());
                                    notifyClients(IMediaClient.class, "onQueneMicSpeakerList", mMicInSpeakerLinkedList);
                                }
                            }
                        }
                        if (mSaveRemoveInSpeakerLinkedList.contains(micSpeaker)) {
                            mSaveRemoveInSpeakerLinkedList.remove(micSpeaker);
                        }

                        // Each expired entry may free a slot, so the refill is checked per entry,
                        // restoring one held speaker each time.
                        if (mMicInSpeakerLinkedList.size() < 6) {
                            MicSpeaker recentlySpeaker = MicSpeaker.getRecentlySpeaker(mSaveRemoveInSpeakerLinkedList);
                            if(recentlySpeaker != null) {
                                mMicInSpeakerLinkedList.add(recentlySpeaker);
                                mSaveRemoveInSpeakerLinkedList.remove(recentlySpeaker);
                                if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                                    MLog.debug(TAG, " recentlySpeaker  uid = " + recentlySpeaker.uid() + " nickname =" + recentlySpeaker.nickname());
                                    notifyClients(IMediaClient.class, "onQueneMicSpeakerList", mMicInSpeakerLinkedList);
                                }
                            }
                        }
                    }
                }
                if(tempMicStopSpeakerLinkedList.size() > 0) {
                    // 删除队列中的数据
                    mMicStopSpeakerLinkedList.removeAll(tempMicStopSpeakerLinkedList);
                    tempMicStopSpeakerLinkedList.clear();
                }
                // A final broadcast after each non-empty pass sends the list even when nothing
                // expired.
                if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                    notifyClients(IMediaClient.class, "onQueneMicSpeakerList", mMicInSpeakerLinkedList);
                    MLog.debug(TAG, "onQueneMicSpeakerList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
                }
            } else {
                removeMicRunnable();
            }
        }
    };


    @Override
    public LinkedList<MicSpeaker> getQueneMicSpeaker() {
        // Returns the live internal list, not a copy, so callers see later changes and can modify
        // it.
        return mMicInSpeakerLinkedList != null ? mMicInSpeakerLinkedList : null;
    }

    /**
     * Returns the on-mic list, the same object getQueneMicSpeaker returns.
     */
    private LinkedList<MicSpeaker> getQueneStopMicSpeaker() {
        return mMicInSpeakerLinkedList != null ? mMicInSpeakerLinkedList : null;
    }

    private LinkedList<MicSpeaker> getRemoveQueneMicSpeaker() {
        return mSaveRemoveInSpeakerLinkedList != null ? mSaveRemoveInSpeakerLinkedList : null;
    }

    /**
     * Empties all three lists and cancels the pending check, since there is nothing left to
     * expire. In free mode, listeners then receive the empty list.
     */
    @Override
    public void clearSpeakerLinkedList() {
        mSaveRemoveInSpeakerLinkedList.clear();
        mMicInSpeakerLinkedList.clear();
        mMicStopSpeakerLinkedList.clear();
        removeMicRunnable();
        if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
            notifyClients(IMediaClient.class, "onQueneMicSpeakerList",mMicInSpeakerLinkedList);
            MLog.debug(TAG, "onQueneMicSpeakerList clearSpeakerLinkedList -> mMicInSpeakerLinkedList.size() = " + mMicInSpeakerLinkedList.size());
        }
    }

    /**
     * 把自己从说话队列里面移除，同时更新频道说话列表
     */
    @Override
    public boolean delUserSpeakerLinkedList(){
        // Returns true whenever the user is logged in, whichever branch runs below; it returns
        // false only when not logged in.
        boolean ret = false;
        if(CoreManager.getAuthCore().isLogined()) {
            long uid = CoreManager.getAuthCore().getUserId();
            String userNick = "";
            String userImageUrl = "";
            // Without a cached profile, nick and icon stay empty. Finding the stored entry then
            // depends on equality ignoring them, as in onRequestDetailUserInfo.
            UserInfo userInfo = CoreFactory.getCore(IUserCore.class).getCacheLoginUserInfo();
            if(userInfo != null) {
                userNick = userInfo.nickName;
                userImageUrl = userInfo.iconUrl_100_100;
            }
            MicSpeaker newSpeaker = new MicSpeaker(uid,userNick,userImageUrl);

            if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE
                    || CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                delStartQueneMicSpeaker(newSpeaker);
            } else if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE
                    && CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
                // clear list
                clearSpeakerLinkedList();
            }

            // State 2 is the same stop code that onMediaAudioSpeakerInfoNotity passes for a media
            // stop event.
            delChannelSpeakList(uid,2);

            ret = true;
        } else {
            MLog.info(TAG, "closeMic userInfo is NULL or userInfo is not login");
        }
        return ret;
    }

    /**
     * 添加自己到说话队列中，同时更新频道说话列表
     */
    @Override
    public boolean addUserSpeakerLinkedList(){
        boolean ret = false;
        if(CoreManager.getAuthCore().isLogined()) {
            long uid = CoreManager.getAuthCore().getUserId();
            String userNick = "";
            String userImageUrl = "";
            // The entry added on mic carries the cached profile if one exists, otherwise empty
            // strings that onRequestDetailUserInfo may later fill.
            UserInfo userInfo = CoreFactory.getCore(IUserCore.class).getCacheLoginUserInfo();
            if(userInfo != null) {
                userNick = userInfo.nickName;
                userImageUrl = userInfo.iconUrl_100_100;
            }
            MicSpeaker newSpeaker = new MicSpeaker(uid,userNick,userImageUrl);

            if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE
                    || CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.Free_Mode) {
                addStartQueneMicSpeaker(newSpeaker);
            } else if(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE
                    && CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.Free_Mode) {
                // clear list
                clearSpeakerLinkedList();
            }

            // State 1 matches the start code used for media start events, so your own mic opening
            // looks the same to mic-queue listeners.
            addChannelSpeakList(uid,1);

            ret = true;
        } else {
            MLog.info(TAG, "openMic userInfo is NULL or userInfo is not login");
        }

        return ret;
    }

    @Override
    public LongSparseArray getChannelSpeakListSpeaker(){
        return mChannelSpeakList != null?mChannelSpeakList:new LongSparseArray();
    }

    @Override
    public void clearChannelSpeakListList(){
        if(mChannelSpeakList != null) {
            mChannelSpeakList.clear();
        }
    }

    /**
     * Clears the map and lists, cancels the timer, and then announces the already-empty map. The
     * extra removeMicRunnable only repeats the cancel that clearSpeakerLinkedList already does.
     */
    @Override
    public void destroy() {
        clearChannelSpeakListList();
        clearSpeakerLinkedList();
        removeMicRunnable();
        notifyClients(IMediaClient.class, "onChannelSpeakListClear",mChannelSpeakList);
    }

    /**
     * Mirror of the free-mode logic for mic-queue channels. It records the state, pushes it to
     * IChannelMicCore, and sends the uid, the state and the whole map. In any other typed channel
     * the map is cleared and the clear is broadcast instead.
     */
    private void addChannelSpeakList(long uid,int state) {
        if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE)
                ||(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode)) {
            MLog.info(TAG,"[addChannelSpeakList] => uid = " + uid + " state = " + state);
            mChannelSpeakList.put(uid,state);
            CoreManager.getCore(IChannelMicCore.class).updateChannelMicDetailedInfoSpeakState(uid,state);
            notifyClients(IMediaClient.class, "onChannelSpeakList",uid,state,mChannelSpeakList);
        } else if((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE)
                &&(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.MicQueue_Mode)){
            // clear list
            mChannelSpeakList.clear();
            notifyClients(IMediaClient.class, "onChannelSpeakListClear",mChannelSpeakList);
        }
    }

    /**
     * A stop deletes the uid rather than storing state 2, yet the 2 is still passed on to
     * IChannelMicCore and to listeners.
     */
    private void delChannelSpeakList(long uid,int state) {
        if ((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType == ChannelInfo.ChannelType.NULL_TYPE)
                ||(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode == ChannelInfo.ChannelMode.MicQueue_Mode)) {
            MLog.info(TAG,"[delChannelSpeakList] => uid = " + uid + " state = " + state);
            mChannelSpeakList.delete(uid);
            CoreManager.getCore(IChannelMicCore.class).updateChannelMicDetailedInfoSpeakState(uid,state);
            notifyClients(IMediaClient.class, "onChannelSpeakList",uid,state,mChannelSpeakList);
        } else if((CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelType != ChannelInfo.ChannelType.NULL_TYPE)
                &&(CoreManager.getChannelLinkCore().getCurrentChannelInfo().channelMode != ChannelInfo.ChannelMode.MicQueue_Mode)){
            // clear list
            mChannelSpeakList.clear();
            notifyClients(IMediaClient.class, "onChannelSpeakListClear",mChannelSpeakList);
        }
    }
}
