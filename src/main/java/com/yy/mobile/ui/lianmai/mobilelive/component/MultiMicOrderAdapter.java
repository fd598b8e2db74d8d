/*
 * Extends the mic queue list adapter with per-row controls for linking a queued user's video (lian
 * mai) and a more menu. Each bind reads the current user and the lian mai and mic manager flags
 * from the core. It hides every control on the current user's own row; on other rows it shows the
 * follow, link or more button depending on those flags. The link button's look and click action
 * follow the row user's link permission and state, and its clicks request or end a link and send
 * statistic events. A link state event redraws the whole list, and showMultiMoreMenu supplies the
 * follow or unfollow menu item.
 */
package com.yy.mobile.ui.lianmai.mobilelive.component;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.mic.MicOrderAdapter;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.ViewHolderAdapter;
import com.yy.mobile.ui.widget.dialog.ButtonItem;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.audience.AudienceInfo;
import com.garvato.core.channel.micinfo.MicTopInfo;
import com.garvato.core.lianmai.ILianMaiClient;
import com.garvato.core.lianmai.ILianMaiCore;
import com.garvato.core.lianmai.LianMaiInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class MultiMicOrderAdapter extends MicOrderAdapter {

    /**
     * Component used to show toasts from row clicks; only the three-argument constructor sets it.
     */
    private BasePopupComponent mComponent;

    public MultiMicOrderAdapter(FragmentManager fm, Context context) {
        super(fm, context);
    }

    public MultiMicOrderAdapter(FragmentManager fm, Context context, BasePopupComponent component) {
        super(fm, context);
        mComponent = component;
    }

    @Override
    public void onBindViewHolder(final ViewHolderAdapter.ViewHolder view, final int position) {
        // The base class binds the common row content first; the code below only adjusts controls
        // on mic queue rows.
        super.onBindViewHolder(view, position);
        final AudienceInfo item = getItem(position);
        if (view instanceof MicViewHolder && item instanceof MicTopInfo) {
            MicViewHolder viewHolder = (MicViewHolder)view;
            final MicTopInfo micTopInfo = (MicTopInfo)item;
            long uid = ICoreManager.getAuthCore().getUserId();
            boolean isLianMaiOpen = ICoreManager.getCore(ILianMaiCore.class).isLianMaiOpen();
            boolean isMicManagerOpen = ICoreManager.getCore(ILianMaiCore.class).isMicManagerOpen();
            // Every visibility is set in both branches because row views are recycled and would
            // otherwise keep the previous row's state.
            if (uid == micTopInfo.uid) {
                viewHolder.focus.setVisibility(View.GONE);
                viewHolder.multiMicLayout.setVisibility(View.GONE);
                viewHolder.more.setVisibility(View.GONE);
            } else {
                // The follow button shows only when neither feature is open; the link and more
                // buttons each follow their own flag.
                viewHolder.focus.setVisibility((isLianMaiOpen || isMicManagerOpen) ? View.GONE : View.VISIBLE);
                viewHolder.multiMicLayout.setVisibility(isLianMaiOpen ? View.VISIBLE : View.GONE);
                viewHolder.more.setVisibility(isMicManagerOpen ? View.VISIBLE : View.GONE);
                if (isMicManagerOpen) {
                    viewHolder.more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMoreMenu(position, micTopInfo);
                        }
                    });
                }
                // Channel ids are read here to check permission and state. The click handler reads
                // them again, so a click uses the channel that is current at that moment.
                if (isLianMaiOpen) {
                    ChannelInfo channelInfo = ICoreManager.getCore(IChannelLinkCore.class).getCurrentChannelInfo();
                    long topSid = channelInfo.topSid;
                    long subSid = channelInfo.subSid;
                    //判断是否有连麦权限
                    if (ICoreManager.getCore(ILianMaiCore.class).hasLianMaiAuth(micTopInfo.uid, topSid, subSid)) {
                        // Clickable is reset to true on every bind because state 1 below turns it
                        // off, and recycled rows would keep that.
                        viewHolder.multiMicLayout.setClickable(true);
                        viewHolder.multimic.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
                        viewHolder.multiMicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ChannelInfo channelInfo = ICoreManager.getCore(IChannelLinkCore.class)
                                                                      .getCurrentChannelInfo();
                                long topSid = channelInfo.topSid;
                                long subSid = channelInfo.subSid;
                                long uid = ICoreManager.getAuthCore().getUserId();
                                // Tapping a user who is already linked opens a dialog asking to
                                // end the link. Opening the dialog logs one statistic event; OK
                                // calls respondLianMai with a last argument of 2 and logs another.
                                if (ICoreManager.getCore(ILianMaiCore.class).isLianMai(micTopInfo.uid, topSid, subSid)) {
                                    final DialogLinkManager dialogManager = new DialogLinkManager(mContext);
                                    dialogManager.showOkCancelDialog(mContext.getString(R.string.lianmai_cancel_msg),
                                                                     "结束连麦", "取消",
                                                                     true, true,
                                                                     new DialogLinkManager.OkCancelDialogListener() {
                                                                         @Override
                                                                         public void onCancel() {
                                                                             dialogManager.dismissDialog();
                                                                         }

                                                                         @Override
                                                                         public void onOk() {
                                                                             ICoreManager
                                                                                     .getCore(ILianMaiCore.class)
                                                                                     .respondLianMai(uid,
                                                                                                     uid,
                                                                                                     micTopInfo.uid,
                                                                                                     topSid,
                                                                                                     subSid,
                                                                                                     2);
                                                                             CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306", "0008");
                                                                         }
                                                                     });
                                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306","0007");
                                } else {
                                    // Otherwise the current link record decides. If it belongs to
                                    // a different user, state 1 or 2 shows a toast and any other
                                    // state sends a request; if it is the same user, only state 0
                                    // sends a request. For example, with state 1 recorded for user
                                    // A, tapping B shows the str_multi_mic_state_connecting toast
                                    // and tapping A does nothing.
                                    LianMaiInfo lianMaiInfo = ICoreManager.getCore(ILianMaiCore.class)
                                                                          .getCurrentLianMaiInfo();
                                    int state = ICoreManager.getCore(ILianMaiCore.class).getCurrentLianMaiState();
                                    MLog.debug(this, "marlow state =" + state + " uid =" + lianMaiInfo.uid);
                                    if (micTopInfo.uid != lianMaiInfo.uid) {
                                        if (state == 1) {
                                            mComponent.toast(R.string.str_multi_mic_state_connecting);
                                        } else if (state == 2) {
                                            mComponent.toast(R.string.str_multi_mic_state_connected);
                                        } else {
                                            ICoreManager.getCore(ILianMaiCore.class)
                                                    .requestLianMai(uid, uid, micTopInfo.uid, topSid, subSid);
                                        }
                                    } else if (state == 0) {
                                        ICoreManager.getCore(ILianMaiCore.class)
                                                .requestLianMai(uid, uid, micTopInfo.uid, topSid, subSid);
                                    }
                                    CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51306", "0006");
                                }
                            }
                        });
                        // The label follows this row user's state. 0 shows the apply text; 1 shows
                        // an applying text on a transparent background and blocks clicks; 2 shows
                        // the cancel text in white on the finished background. Other values leave
                        // the label as set above.
                        int state = ICoreManager.getCore(ILianMaiCore.class)
                                                .getLianMaiState(micTopInfo.uid, topSid, subSid);
                        switch (state) {
                            case 0:
                                viewHolder.multimic.setText(R.string.str_multi_mic);
                                viewHolder.multimic.setTextColor(mContext.getResources().getColor(R.color.txt_color_unfollow));
                                viewHolder.multimic.setBackgroundResource(R.drawable.bg_lian_mai_apply_text);
                                break;
                            case 1:
                                viewHolder.multiMicLayout.setClickable(false);
                                viewHolder.multimic.setText("申请中");
                                viewHolder.multimic.setBackgroundColor(0x00000000);
                                viewHolder.multimic.setTextColor(mContext.getResources().getColor(R.color.txt_color_follow));
                                break;
                            case 2:
                                viewHolder.multimic.setText(R.string.str_multi_mic_cancel);
                                viewHolder.multimic.setTextColor(Color.WHITE);
                                viewHolder.multimic.setBackgroundResource(R.drawable.bg_lian_mai_apply_over);
                                break;
                        }
                    } else {
                        // Without permission the button stays clickable only to explain the
                        // refusal through a toast, and it is drawn in grey with the disabled
                        // background.
                        viewHolder.multiMicLayout.setClickable(true);
                        viewHolder.multiMicLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mComponent.toast("该用户当前无视频直播权限");
                            }
                        });
                        viewHolder.multimic.setTextColor(0xffbbbbbb);
                        viewHolder.multimic.setBackgroundResource(R.drawable.bg_lian_mai_apply_diable);
                    }
                }
            }
        }
    }

    /**
     * Any invitee state change refreshes every row, since each bind re-reads the states from the
     * core; the event arguments are only logged.
     */
    @CoreEvent(coreClientClass = ILianMaiClient.class)
    public void onInviteeLianMaiStateChanged(int state, long uid, long tcid, long scid) {
        MLog.info(this, "onInviteeLianMaiStateChanged  state =" + state + " uid =" + uid + " tcid =" + tcid + " scid =" + scid);
        notifyDataSetChanged();
    }

    @Override
    protected List<ButtonItem> showMultiMoreMenu(final int position, final MicTopInfo info) {
        List<ButtonItem> btnItems = new ArrayList<>();
        if (ICoreManager.getAuthCore().getUserId() != info.uid) {
            String s = info.isSubscribe ? "取消关注" : "关注";
            ButtonItem btnItem1 = new ButtonItem(s, new ButtonItem.OnClickListener() {
                @Override
                public void onClick() {

                    // The click re-reads the item at that position, so the action follows the
                    // subscription at click time rather than the label, and a null item does
                    // nothing. Following also records a statistic.
                    if (getItem(position) != null && !getItem(position).isSubscribe) {
                        mOnSubscribeListener.onSubscribeListener(position, "正在加载中", 2);
                        setfocusStatistic();
                    } else if (getItem(position) != null && getItem(position).isSubscribe) {
                        mOnSubscribeListener.onUnSubscribeListener(position, "正在加载中", 3);
                    }

                }

            });
            btnItems.add(btnItem1);
        }
        return btnItems;
    }


}
