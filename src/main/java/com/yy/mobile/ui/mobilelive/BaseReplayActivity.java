/*
 * Activity for replay playback: logs its creation, then sets the replay component layout as its
 * content view.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.util.log.MLog;
import com.garvato.yylive.R;

/**
 * 直播回放视频录播
 *
 */
public class BaseReplayActivity extends BaseActivity {
    private String TAG = "BaseReplayActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MLog.info(TAG, "zy BaseReplayActivity onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_replay_component_structure);
    }

}
