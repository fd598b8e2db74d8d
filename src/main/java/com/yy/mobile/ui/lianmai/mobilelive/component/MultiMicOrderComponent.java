/*
 * Mic-order list fragment for the lian mai feature: it plugs the lian mai core's state, anchor
 * auth and cancel call into AbstractMicOrderComponent and supplies its own adapter. When the view
 * is created or a new mic queue arrives, it asks the lian mai core to check auth for the queued
 * users, but only while lian mai is open. Invitee responses refresh the list and may show a toast.
 */
package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.mic.AbstractMicOrderComponent;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.ui.mic.uicore.IMicBehavior;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.micinfo.IChannelMicCore;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.yylive.R;

import java.util.List;

/**
 * 连麦组件
 */
public class MultiMicOrderComponent extends AbstractMicOrderComponent implements IMicBehavior {
    /**
     * Returns this fragment itself, so a holder of the IMicBehavior can attach it directly.
     */
    @Override
    public Fragment getComponent() {
        return this;
    }

    @Override
    public void onRefreshListener() {

    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        return null;
    }

    @Override
    public void onConnectivityChange(IConnectivityCore.ConnectivityState previousState, IConnectivityCore.ConnectivityState currentState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLianMaiState() {
        // Read from ILianMaiCore on each call and not cached here, so the base class gets the
        // core's current value every time.
        return ICoreManager.getCore(ILianMaiCore.class).getCurrentLianMaiState();
    }

    @Override
    protected boolean hasLianMaiAuth() {
        return ICoreManager.getCore(ILianMaiCore.class).hasLianMaiAuthByAnchor();
    }

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An auth check is sent only when lian mai is open and the queue is non-null and
        // non-empty, so an empty queue sends nothing.
        List<MicTopInfo> list = ICoreManager.getCore(IChannelMicCore.class).getMicQueueListInfo();
        if (ICoreManager.getCore(ILianMaiCore.class).isLianMaiOpen() && list != null && list.size() > 0) {
            ICoreManager.getCore(ILianMaiCore.class).checkLianMaiAuthList(list);
        }
    }

    @Override
    protected void cancelLianMai() {
        MLog.info(this, "cancelLianMaiByInviter");
        ICoreManager.getCore(ILianMaiCore.class).cancelLianMaiByInviter();
    }

    @Override
    public MicOrderAdapter getAdapter() {
        // Each call builds a new adapter bound to the child fragment manager, with this component
        // passed in.
        return new MultiMicOrderAdapter(getChildFragmentManager(), getActivity(), this);
    }

    @Override
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelMicQueue(List<Long> micQueue, long seq, long totalPage, boolean isTop) {
        // The base class handles the new queue first; auth is then checked by uid only if lian mai
        // is open, the user is logged in and micQueue is non-null and non-empty.
        super.updateCurrentChannelMicQueue(micQueue, seq, totalPage, isTop);
        ICoreManager.getAuthCore().getUserId();
        if (ICoreManager.getCore(ILianMaiCore.class).isLianMaiOpen()
                && ICoreManager.getAuthCore().isLogined() && micQueue != null && micQueue.size() > 0) {
            ICoreManager.getCore(ILianMaiCore.class).checkLianMaiAuthByUid(micQueue);
        }
    }

    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeRespondLianMai(long inviter, long invitee, long topCid, long subCid, long code, String msg) {
        // The list is refreshed for every response, whatever the code.
        this.mAdapter.notifyDataSetChanged();
        // Only code 1 shows a toast; msg "1" selects the lianmai_phone_low text, and any other msg
        // selects lianmai_invite_refuse.
        if (1 == code) {
            String error;
            if (msg.equals("1")) {
                error = getString(R.string.lianmai_phone_low);
            } else {
                error = getString(R.string.lianmai_invite_refuse);
            }
            toast(error);
        }
    }

    public static MultiMicOrderComponent newInstance() {
        MultiMicOrderComponent f = new MultiMicOrderComponent();
        return f;
    }
}
