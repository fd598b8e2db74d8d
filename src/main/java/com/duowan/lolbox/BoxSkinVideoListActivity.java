/*
 * Hosts the hero-skin video list fragment with a floating download button whose animation tracks
 * video download events. videoDownCallback is registered with EventNotifyCenter in initView and
 * removed in onDestroy, and events between those two points change the animation. Tapping the
 * button clears its red dot and opens the download tab screen. As the fragment's host, the
 * activity supplies getParam, giving list type 1 with no recommend info.
 */
package com.duowan.lolbox;

import android.os.Bundle;
import android.view.View;

import com.duowan.lolbox.download.entity.DownEntity;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.video.VideoDownNotifyCenter;
import com.duowan.lolbox.video.fragment.BoxHeroSkinVideoFragment;
import com.duowan.lolbox.video.fragment.BoxLargeVideoListFragment;
import com.duowan.lolbox.view.DownloadAnimView;
import com.duowan.mobile.service.CallbackHandler;
import com.duowan.mobile.service.EventNotifyCenter;

public class BoxSkinVideoListActivity extends BoxBaseFragmentActivity implements View.OnClickListener,BoxLargeVideoListFragment.IBoxLargeVideoListFragment{
   
    private DownloadAnimView downAnimView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_skin_video_list_activity);
        initView();
        initData();
        initListener();
    }
    
    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmeLayout, BoxHeroSkinVideoFragment.getInstance(true)).commitAllowingStateLoss();
        
        downAnimView = new DownloadAnimView(this); 
        downAnimView.attachToRoot(this);
        
        // The return value is unused; the call runs before the callback is registered against
        // VideoDownNotifyCenter.class.
        VideoDownNotifyCenter.getInstance();
        EventNotifyCenter.add(VideoDownNotifyCenter.class, videoDownCallback);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventNotifyCenter.remove(videoDownCallback);
    }
    
    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        downAnimView.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        if(v == downAnimView) {
            downAnimView.setDownRedDot(false);
            ActivityNavigationUtil.toDownloadMainTabActivity(this);
        }
    }
    
    /**
     * Handlers are matched by message id through the annotations. Message 1 always shows the
     * finished animation. Message 2 forwards states 2, 3, 4, 5 and 7 and ignores any other state.
     */
    private CallbackHandler videoDownCallback = new CallbackHandler() {
        @EventNotifyCenter.MessageHandler(message = 1)
        public void onVideoDownFinished(int msgId, DownEntity downEntity) {
            setNotifyDownStateView(1);
        }

        @EventNotifyCenter.MessageHandler(message = 2)
        public void onVideoDownStateChange(int newState, DownEntity downEntity) {
            if(newState == 2) {
                setNotifyDownStateView(newState);
            }
            else if(newState == 4 || newState == 3 || newState == 5) {
                setNotifyDownStateView(newState);
            }
            else if(newState == 7) {
                setNotifyDownStateView(newState);
            }
        }
    };

    /**
     * 根据下载状态设置下载动画图标
     * por:下载状态
     */
    private void setNotifyDownStateView(int por) {
        if(downAnimView != null){
            // Example: state 7 or 2 starts the animation, 1 finishes it, and 3, 4 or 5 fall
            // through to the stop, pause and error animation. The null check covers an event that
            // arrives before the view exists.
            if(por == 7 || por == 2) {
                downAnimView.setStartDownloadAnim();
            }else if(por == 1) {
                downAnimView.setFinishDownloadAnim();
            }else{
                downAnimView.setStopPauseErrorDownloadAnim();
            }
        }
    }

    @Override
    public BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam getParam() {
        BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam param=new BoxLargeVideoListFragment.BoxLargeVideoListFragmentParam();
        // Type 1 with null recommend info; a fresh param object is built on every call.
        param.mLargeVideoListType= 1;
        param.mLargeVideoRecommendInfo=null;
        return param;
    }
}
