/*
 * The empty state of a user's replay list. The message depends on whether the viewed uid is the
 * logged-in user and on the tips flag. The start-live button shows only for that user and only
 * when they are not live now. A tap anywhere on the page asks the inherited load listener to load
 * again, but only when the network is up.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.yy.mobile.ui.common.AbsStatusFragment;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.util.NetworkUtils;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

public class NoMobileLivePersonalReplayDataFragment extends AbsStatusFragment {

    private static final String UID = "UID";
    private static final String NO_SAVE_RECORD = "NO_SAVE_RECORD";
    private static final String DRAWABLE_PARAP = "DRAWABLE_PARAP";

    private boolean isUserself;
    private long mUserId;

    private int mDrawable;
    private TextView noReplayTv;

    /**
     * 是否展示未保存回放的提示
     */
    private boolean isShowNoRecordTips;

    /**
     * The hasRecord argument is stored under NO_SAVE_RECORD and read back into isShowNoRecordTips.
     */
    public static NoMobileLivePersonalReplayDataFragment newInstance(long uid,boolean hasRecord) {
        NoMobileLivePersonalReplayDataFragment fragment = new NoMobileLivePersonalReplayDataFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(UID, uid);
        bundle.putBoolean(NO_SAVE_RECORD,hasRecord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_mobile_live_personal_replay_data, container, false);
        Bundle bundle = getArguments();
        mUserId = bundle.getLong(UID);
        isShowNoRecordTips = bundle.getBoolean(NO_SAVE_RECORD);
        view.setOnClickListener(mSelfListener);
        noReplayTv = (TextView) view.findViewById(R.id.text_mobile_live_personal_replay_no_data);
        // Comparing against the logged-in id decides both the button and the message.
        isUserself = CoreManager.getAuthCore().getUserId() == mUserId;
        String goLivingStr = "你这么有才气，快来开个直播吧";
        noReplayTv.setText(goLivingStr);
        Button createLiveBtn = (Button) view.findViewById(R.id.btn_mobile_live_personal_replay_no_data);
        int visibility = isUserself ? View.VISIBLE : View.GONE;
        createLiveBtn.setVisibility(visibility);
        // A user who is live now never sees the button, even on their own page.
        if (CoreManager.getCore(IMobileLiveCore.class).isLoginUserMobileLive()) {
            createLiveBtn.setVisibility(View.GONE);
        }
        // Order matters: the default text, then the text for other users, then the no-save tip,
        // which wins for the user's own page when the flag is set.
        if (!isUserself) {
            noReplayTv.setText("TA还没有直播回放哦");
        }
        if(true==isShowNoRecordTips && true==isUserself){
            noReplayTv.setText("直播时分享即可保存回放");
            noReplayTv.setGravity(Gravity.CENTER);
        }
        createLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends a statistic event with the logged-in user id before opening the camera
                // preview.
                CoreManager.getCore(IHiidoStatisticCore.class).sendEventStatistic(
                        CoreFactory.getCore(IAuthCore.class).getUserId(),
                        "50207",
                        "0009");
                NavigationUtils.toCameraPerviewActivity(getActivity());
            }
        });
        return view;
    }

    private View.OnClickListener mSelfListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a network it shows the inherited network toast and skips loading.
            if (!NetworkUtils.isNetworkStrictlyAvailable(getActivity())) {
                checkNetToast();
                return;
            }

            if (mLoadListener != null)
                mLoadListener.onClick(view);
        }
    };
}
