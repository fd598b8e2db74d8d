/*
 * Hosts a fragment that lists one user's live replays, with the user id read from the intent. When
 * that user is the signed-in user, the title bar gets a right-hand control that switches the
 * fragment between delete mode and cancel mode, and the fragment reports its state back through
 * updateState. For the signed-in user, it also sends a core query whose response decides whether
 * clients of IReplayShowTipsClient are told to show replay tips.
 */
package com.yy.mobile.ui.mobilelive;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.IMobileLiveClient;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.yylive.R;

import java.util.Map;

/**
 * 个人回放界面，以及编辑界面
 */
public class MobileLivePersonalReplayActivity extends BaseActivity
        implements MobileLivePersonalReplayFragment.DeleteStateListener {
    /**
     * Intent extra that holds the viewed user's id as a long; if it is missing, the id is 0.
     */
    public static final String MOBILE_LIVE_PERSONAL_REPLAY_UID = "mobile_live_personal_replay_uid";
    public static final String TO_MOBILE_LIVE_REPLAY_PATH = "to_mobile_live_replay_path";

    private SimpleTitleBar mTitleBar;
    private RecycleImageView mDelImage;
    private TextView mDelText;

    private MobileLivePersonalReplayFragment mFragment;
    /**
     * Updated only when viewing oneself; for any other user it stays null.
     */
    private State mEditingState;
    private long mUserId;
    private boolean mIsMyself;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_live_personal_replay);
        mUserId = getIntent().getLongExtra(MOBILE_LIVE_PERSONAL_REPLAY_UID, 0);
        // Decides the title text, whether the edit controls exist, and whether the core query is
        // sent.
        mIsMyself = CoreManager.getAuthCore().getUserId() == mUserId;
        mFragment = MobileLivePersonalReplayFragment.newInstance(mUserId);
        mFragment.setmDeleteStateListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.mobile_live_personal_replay_list, mFragment).commit();
        // Must run before setmEditingState, because it is the step that looks up mDelText and
        // mDelImage.
        configTitleBar();
        // Starts with both edit controls hidden; the fragment later moves the state through
        // updateState.
        setmEditingState(State.HideState);
        if (mIsMyself) {
            MLog.debug("yangnanqing", "activity query");
            // The answer comes back through onGetFindLiveRecordWhiteResp4MobileRsp.
            CoreManager.getCore(IMobileLiveCore.class).quereFindLiveRecordWhite(mUserId, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置右上角的编辑状态
     */
    private void setmEditingState(State editingState) {
        if (mIsMyself) {
            // Both controls are hidden first, so at most one is visible: the cancel text or the
            // delete image.
            mDelText.setVisibility(View.GONE);
            mDelImage.setVisibility(View.GONE);

            switch (editingState) {
                case HideState:
                    break;
                case ShowCancelState:
                    mDelText.setVisibility(View.VISIBLE);
                    break;
                case ShowDeleteState:
                    mDelImage.setVisibility(View.VISIBLE);
                    break;
            }
            this.mEditingState = editingState;
        }

    }

    private void configTitleBar() {
        mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitlte(mIsMyself ? getString(R.string.my_live_replay) : getString(R.string.ta_live_replay));
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (mIsMyself) {
            View rightV = getLayoutInflater().inflate(R.layout.xianchang_title_rightview, null);
            mTitleBar.setRightView(rightV);

            rightV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In HideState the tap does nothing; in the other two states the fragment's
                    // mode and the visible control are flipped together.
                    if (mEditingState == State.ShowCancelState) {
                        mFragment.cancelDelete();
                        setmEditingState(State.ShowDeleteState);
                    } else if (mEditingState == State.ShowDeleteState) {
                        mFragment.startDelete();
                        setmEditingState(State.ShowCancelState);
                    }
                }
            });

            // Looked up only for oneself; for other users they stay null, and the mIsMyself guard
            // in setmEditingState keeps them from being touched.
            mDelImage = (RecycleImageView) rightV.findViewById(R.id.title_rightView_imgdel);
            mDelText = (TextView) rightV.findViewById(R.id.title_rightView_textdel);

        }


    }

    @Override
    public void updateState(State state) {
        setmEditingState(state);
    }

    @CoreEvent(coreClientClass = IMobileLiveClient.class)
    public void onGetFindLiveRecordWhiteResp4MobileRsp(long resultCode, long status, Map<String, String> ext) {
        MLog.debug("yangnanqing", "activity received");
        MLog.debug("yangnanqing", "" + mUserId);

        long userUid;
        // The UID in ext is trimmed and parsed, so " 42 " gives 42; without it, the viewed user's
        // id is used.
        if (ext != null && ext.containsKey("UID")) {
            String uid = ext.get("UID").trim();
            userUid = Long.parseLong(uid);
        } else {
            userUid = mUserId;
        }

        // Notifies only when the id matches the signed-in user, passing true when status is 1.
        if (userUid == CoreManager.getAuthCore().getUserId()) {
            MLog.debug("yangnanqing", " notifyClients  userUid = " + userUid);
            CoreManager.notifyClients(IReplayShowTipsClient.class, "showReplayShowTips", status == 1);
        }
    }
}
