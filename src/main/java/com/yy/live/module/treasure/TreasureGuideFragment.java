/*
 * Picks either the introduction or the profile child fragment for treasure_container. The profile
 * is chosen when the user is the anchor on top mic or has true-love level for the top-mic id, and
 * the introduction otherwise. init makes the first choice once the activity is created, and
 * updateContent checks the choice again whenever the fragment becomes visible or a treasure group
 * info event arrives. mTag records the child currently shown, so updateContent knows which swap,
 * if any, to make. A tap on the full-screen view hides this component.
 */
package com.yy.live.module.treasure;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.truelove.ITrueLoveClient;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.yylive.R;

public class TreasureGuideFragment extends Component {
    /**
     * These tags name the children in the child fragment manager and are also the only values mTag
     * takes.
     */
    static final String TAG_INTRODUCE = "tag_introduce";
    static final String TAG_PROFILE = "tag_profile";
    /**
     * Tag of the child last shown; it is null until init runs.
     */
    String mTag;
    View mRootView;
    /**
     * The ViewGroup passed to instance() for this instance, which is then handed on to
     * TreasureProfileFragment.
     */
    private ViewGroup parent;
    private IChannelLinkCore channelLinkCore;

    public static TreasureGuideFragment instance(ViewGroup viewGroup) {
        final TreasureGuideFragment treasureGuideFragment = new TreasureGuideFragment();
        // Kept so every profile child created later receives the same ViewGroup.
        treasureGuideFragment.parent = viewGroup;
        return treasureGuideFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        channelLinkCore = ICoreManager.getChannelLinkCore();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here and not in onCreate because showContent reads the container id from
        // getView(), which exists only after onCreateView.
        init();
    }

    private void init() {
        // The order is: anchor on top mic gets the profile, a true-love user of the top-mic id
        // gets the profile, and everyone else gets the introduction.
        if (TrueLoveInfo.isMyselfTopMicAndAnchor()) {
            showContent(TAG_PROFILE);
        } else if (TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserLv(new Uint32(channelLinkCore.getCurrentTopMicId()))) {
            showContent(TAG_PROFILE);
        } else {
            showContent(TAG_INTRODUCE);
        }
    }

    private void showContent(String tag) {
        mTag = tag;
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // An existing child with this tag is shown again; otherwise a new one is built for the
        // tag.
        Fragment fragment =  fm.findFragmentByTag(tag);
        if (fragment != null) {
            ft.show(fragment);
        } else {
            if (TAG_INTRODUCE.equals(tag)) {
                fragment = TreasureIntroduceFragment.instance();
            } else if (TAG_PROFILE.equals(tag)) {
                MLog.debug(this,"[showContent],parent---"+parent);
                fragment = TreasureProfileFragment.instance(parent);
            }
        }
        if (fragment != null) {
            // A detached child is attached again, a child not yet added is placed in the container
            // under its tag, and a child already added is only shown.
            if (fragment.isDetached()) {
                ft.attach(fragment);
            } else if(!fragment.isAdded()) {
                ft.add(getView().findViewById(R.id.treasure_container).getId(), fragment, tag);
            }
            ft.commitAllowingStateLoss();
            if (TAG_INTRODUCE.equals(tag)) {

            } else if (TAG_PROFILE.equals(tag)) {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.treasure_fragment_guide, container, false);
        // A tap anywhere on this full-screen view hides the whole component.
        mRootView.findViewById(R.id.screen_all_truelove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MLog.debug(this,"all screen click @@@");
                hideSelf();
            }
        });
        return mRootView;
    }

    @CoreEvent(coreClientClass = ITrueLoveClient.class)
    public void onQueryTreasureGroupInfo(TrueLoveInfo.TreasureGroupData treasureGroupData) {
        MLog.debug(this, "onQueryTreasureGroupInfo");
        updateContent();
    }

    @Override
    public void hideSelf() {
        super.hideSelf();
    }

    private void updateContent() {
        // Nothing is swapped while there is no view, because the container id comes from it.
        if (getView() != null) {
            boolean isTrueLove = TrueLoveInfo.MyTrueLoveInfo.isTrueLoveUserLv(new Uint32(channelLinkCore.getCurrentTopMicId()));
            boolean isMyselfAncorAndTopMic = TrueLoveInfo.isMyselfTopMicAndAnchor();
            MLog.debug(this,"updateContent tag=%s,topMicId=%d,isTrueLove=%b,isMyselfTopMicAndAnchor=%b",
                     mTag, channelLinkCore.getCurrentTopMicId(), isTrueLove,isMyselfAncorAndTopMic);
            // Swaps follow the current role. If the user is the anchor on top mic, the
            // introduction is replaced by the profile. Otherwise the introduction becomes the
            // profile once the user has true-love level, and the profile goes back to the
            // introduction when that level is gone. For example, a viewer who gains the level
            // while the introduction is showing gets the profile on the next event.
            if (isMyselfAncorAndTopMic) {
                if (TAG_INTRODUCE.equals(mTag)) {
                    getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureProfileFragment.instance(parent), TAG_PROFILE).
                            commitAllowingStateLoss();
                    mTag = TAG_PROFILE;
                }
            } else {
                if (TAG_INTRODUCE.equals(mTag)) {
                    if (isTrueLove) {
                        getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureProfileFragment.instance(parent), TAG_PROFILE).
                                commitAllowingStateLoss();
                        mTag = TAG_PROFILE;
                    }
                } else if (TAG_PROFILE.equals(mTag)) {
                    if (!isTrueLove) {
                        getChildFragmentManager().beginTransaction().replace(getView().findViewById(R.id.treasure_container).getId(), TreasureIntroduceFragment.instance(), TAG_INTRODUCE).
                                commitAllowingStateLoss();
                        mTag = TAG_INTRODUCE;
                    }
                }
            }
        }
        if (TAG_INTRODUCE.equals(mTag)) {

        } else if (TAG_PROFILE.equals(mTag)) {

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The role may change while the fragment is hidden, so the choice is checked again when it
        // becomes visible.
        if(!hidden) {
            updateContent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
