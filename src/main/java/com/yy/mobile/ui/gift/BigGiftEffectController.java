package com.yy.mobile.ui.gift;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;
import com.yy.mobile.ui.gift.BigGift.BigGiftEffectTextureView;
import com.yy.mobile.util.FileUtil;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftProtocol;
import com.garvato.core.gift.IGiftClient;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * Plays the full-screen effects of big gifts sent in the channel, one after another, on a
 * BigGiftEffectTextureView laid over the given container. A big gift is one the gift config lists
 * under bigGift; its effect is a set of PNG frames ("01.png" ... ) unpacked from the config's
 * mobile zip into the app's files dir under biggift/&lt;type&gt;/, fetched the first time the
 * gift is seen. Low-end phones (phone type 0) play none.
 */
public class BigGiftEffectController {

    private static final String TAG = "BigGiftEffectController";
    static final String RES_DIR = "biggift";

    /** What the effect view tells its controller. Called on the view's draw thread. */
    public interface AnimationListener {
        void AnimationEnd();

        /** 1: an effect starts playing. */
        void CallBackMessage(int messageId);

        int getAnimationLinkedListSize();
    }

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final LinkedList<GiftConfigParser.BigGiftInfo> mQueue = new LinkedList<>();
    private final Set<Integer> mDownloading = new HashSet<>();
    private Context mContext;
    private RelativeLayout mContainer;
    private BigGiftEffectTextureView mEffectView;
    private boolean mPlaying;
    private boolean mPaused;
    private boolean mLandscape;
    private boolean mInited;

    private final AnimationListener mAnimationListener = new AnimationListener() {
        @Override
        public void AnimationEnd() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mPlaying = false;
                    playNext();
                }
            });
        }

        @Override
        public void CallBackMessage(int messageId) {
            MLog.debug(TAG, "effect message " + messageId);
        }

        @Override
        public int getAnimationLinkedListSize() {
            synchronized (mQueue) {
                return mQueue.size();
            }
        }
    };

    /** Where to show the effects; starts listening to the channel's gifts. */
    public void setViewInfo(Context context, RelativeLayout container) {
        mContext = context;
        mContainer = container;
        if (!mInited) {
            mInited = true;
            ICoreManager.addClient(this);
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onPaidGiftSendBroadcast(GiftProtocol.PPaidGiftBroadcastSingle gift) {
        if (gift == null || gift.type == null || BasicConfig.getInstance().phoneType == 0) {
            return;
        }
        GiftConfigParser.BigGiftInfo info = GiftConfigParser.getInstance().getBigGiftInfoByType(gift.type.intValue());
        if (info == null || info.frame <= 0) {
            return;
        }
        play(info);
    }

    /** Queues the effect; its frames are fetched first when they are not on the phone yet. */
    public void play(final GiftConfigParser.BigGiftInfo info) {
        if (mContext == null) {
            return;
        }
        if (isResourceReady(info)) {
            synchronized (mQueue) {
                mQueue.add(info);
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    playNext();
                }
            });
        } else {
            download(info);
        }
    }

    /** Folder of a gift's frames, under the files dir. */
    public static String getGiftType(int type) {
        return RES_DIR + File.separator + type + File.separator;
    }

    File resourceDir(GiftConfigParser.BigGiftInfo info) {
        return new File(mContext.getFilesDir(), getGiftType(info.type));
    }

    boolean isResourceReady(GiftConfigParser.BigGiftInfo info) {
        return new File(resourceDir(info), "01.png").exists();
    }

    private void download(final GiftConfigParser.BigGiftInfo info) {
        String url = info.mobileUrl != null && info.mobileUrl.length() > 0 ? info.mobileUrl : info.zipUrl;
        if (url == null || url.length() == 0) {
            return;
        }
        synchronized (mDownloading) {
            if (!mDownloading.add(info.type)) {
                return;
            }
        }
        final File dir = resourceDir(info);
        final File zip = new File(dir.getParentFile(), info.type + ".zip");
        dir.getParentFile().mkdirs();
        RequestManager.instance().submitDownloadRequest(url, zip.getAbsolutePath(), new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    FileUtil.unzip(zip, dir.getAbsolutePath(), null);
                    MLog.info(TAG, "big gift " + info.type + " frames ready");
                    if (mInited) {
                        play(info);
                    }
                } catch (Throwable t) {
                    MLog.error(TAG, "unzip big gift " + info.type, t);
                } finally {
                    zip.delete();
                    synchronized (mDownloading) {
                        mDownloading.remove(info.type);
                    }
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                MLog.error(TAG, "download big gift " + info.type + ": " + error);
                zip.delete();
                synchronized (mDownloading) {
                    mDownloading.remove(info.type);
                }
            }
        }, null);
    }

    /** Starts the next queued effect unless one plays, the room is paused or there is none. */
    void playNext() {
        if (mPlaying || mPaused || mContainer == null) {
            return;
        }
        GiftConfigParser.BigGiftInfo info;
        synchronized (mQueue) {
            info = mQueue.poll();
        }
        if (info == null) {
            return;
        }
        if (mEffectView == null) {
            mEffectView = new BigGiftEffectTextureView(mContext);
            mEffectView.setAnimationListener(mAnimationListener);
            mContainer.addView(mEffectView, new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mEffectView.setLandscape(mLandscape);
        mEffectView.reset();
        mEffectView.setGiftType(getGiftType(info.type));
        mEffectView.setFrame(info.frame);
        mEffectView.setFrameIndex(1);
        mEffectView.setDuration(frameInterval(info));
        mPlaying = true;
        mEffectView.Play();
    }

    /**
     * Milliseconds per frame: the config's play time spread over the frames. The play time is in
     * ms; values up to 60 are taken as seconds. Without one, 30 frames a second.
     */
    static int frameInterval(GiftConfigParser.BigGiftInfo info) {
        long total = info.duration;
        if (total > 0 && total <= 60) {
            total *= 1000;
        }
        if (total <= 0 || info.frame <= 0) {
            return (int) (1000L / BigGiftEffectTextureView.framesPerSec);
        }
        return (int) Math.max(16, total / info.frame);
    }

    public void onOrientationChanges(boolean isLandscape) {
        mLandscape = isLandscape;
        if (mEffectView != null) {
            mEffectView.setLandscape(isLandscape);
        }
    }

    public void onPause() {
        mPaused = true;
        if (mEffectView != null) {
            mEffectView.PauseDraw();
        }
    }

    public void onResume() {
        mPaused = false;
        if (mEffectView != null && mPlaying) {
            mEffectView.ResumeDraw();
        } else {
            playNext();
        }
    }

    /** Stops listening and playing, and takes the effect view away. */
    public void deInit() {
        if (mInited) {
            ICoreManager.removeClient(this);
            mInited = false;
        }
        synchronized (mQueue) {
            mQueue.clear();
        }
        mMainHandler.removeCallbacksAndMessages(null);
        if (mEffectView != null) {
            mEffectView.stopDrawThread();
            mEffectView.onDisponse();
            if (mContainer != null) {
                mContainer.removeView(mEffectView);
            }
            mEffectView = null;
        }
        mPlaying = false;
    }
}
