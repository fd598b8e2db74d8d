/*
 * Shows the channel's top-level groups and their sub-channels in an expandable list and switches
 * the user to whichever one is tapped, returning the new sids and template to the caller through
 * the activity result. The list comes from the channel-link core, either cached or requested with
 * a 10 s reload timeout. A tap stores the target in prepareJoinInfo and asks the dispense core for
 * the channel type, while a 5 s fallback is posted. Either onRequestChannelType or that fallback
 * then calls changeSubChannel, using mTemplate_id when set. The join's outcome arrives in
 * onJoinChannelSuccess or onChangeChannelError, and a delayed progress dialog with its own 15 s
 * timeout covers the wait.
 */
package com.yy.mobile.ui.channellinklist;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.utils.NavigationUtils;
import com.yy.mobile.ui.widget.dialog.DialogManager;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.pluginmanager.LinkChannelConstants;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.basechannel.SessMultiKick;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.dispensechannel.IDispenseChannelClient;
import com.garvato.core.dispensechannel.IDispenseChannelCore;
import com.garvato.yylive.R;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ChannelLinkSubListActivity extends BaseActivity {

    public static final String TAG = "ChannelLinkSubListActivity";

    /**
     * 请求结果
     */
    public static final int REQUEST_CODE_FROM_CHANNEL = 10001;

    /**
     * 子频道改变请求结果
     */
    public static final String CHANNEL_TYPE = "channel_type";
    /**
     * Together with CHANNEL_TYPE, these are the extra keys setResultToChannel writes: top sid, sub
     * sid, template id, and the link channel type as an ordinal.
     */
    public static final String CHANNEL_TEMPLATEID = "channel_templateId";
    public static final String CHANNEL_SID = "channel_sid";
    public static final String CHANNEL_SSID = "channel_ssid";
    /**
     * 子频道列表请求多少ms没响应则显示重新加载UI
     */
    private static final long REQUEST_TIME_OUT_MILLIS = 10000L;
    /**
     * 子频道在多少秒后才显示正在加入单页面
     */
    private static final long SHOW_JOINING_DIALOG_DELAY_MILLIS = 3500L;
    /**
     * 加入频道成功则隐藏加入单页面，如果超过这个时间没有收到任何通知则显示提示
     */
    private static final long JOIN_CHANNEL_TIME_OUT_MILLIS = 15000L;

    /**
     * 上次更新在线人数的时间，超过4s才更新
     */
    private static final long UPDATE_ONLINE_COUNT_MILLIS = 4000L;

    /** 子频道适配器 */
    private ChannelLinkSubListAdapter mAdapter;
    /** 子频道列表 */
    private ExpandableListView mListView;
    /** 频道相关 */
    private IChannelLinkCore mChannelCore;
    /**
     * Template id for the pending join; empty means changeSubChannel falls back to
     * prepareJoinInfo.templateid. It is set by onRequestChannelType and cleared by resetTemplate
     * on each new tap, on failure, on password cancel and on destroy.
     */
    private String mTemplate_id;

    /** 准备切子频道 */
    private ChannelInfo prepareJoinInfo;

    /** 是否正在输入密码确认中 */
    private boolean isCheckingPwd = false;
    /** 是否正在显示加入频道单页面*/
    private boolean isJoiningShowing = false;
    /** 上次更新人数显示的时间 */
    private long mLastUpdateOnlineCountTime = 0L;

    /**
     * 延时发送子频道切换请求Runnable
     */
    private Runnable mRequestChannelTypeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs only if onRequestChannelType has not answered within the 5000 ms posted by
            // findChannelType. Because findChannelType cleared mTemplate_id, this join uses
            // prepareJoinInfo.templateid.
            MLog.info(TAG, "mRequestChannelTypeRunnable topSid : " + prepareJoinInfo.topSid + " topSid = " + prepareJoinInfo.subSid);
            changeSubChannel();
        }
    };

    /**
     * Bundle key for prepareJoinInfo, so the pending target survives activity recreation and later
     * callbacks still find it.
     */
    private static final String PRE_JOIN_INFO = "pre_join_info";
    /**
     * 请求数据Runnable 发送数据多少s没返回则认为无网络
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Clears the loading state; the reload UI appears only when no group has arrived,
            // since a successful list callback removes this task first.
            hideStatus();
            if (mAdapter.getGroupCount() == 0) {
                showReload();
            }
        }
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_channel_list);
        if (savedInstanceState != null) {
            prepareJoinInfo = (ChannelInfo) savedInstanceState.getSerializable(PRE_JOIN_INFO);
        }
        // The adapter must exist before requestData, because a cached list is delivered
        // synchronously to onRequestCurrentChannelInfoList, which fills mAdapter. mChannelCore is
        // assigned just before that call for the same reason.
        initTitleBar();
        initListView();
        mChannelCore = CoreManager.getChannelLinkCore();
        requestData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists the chosen target next to the framework state restored in onCreate.
        outState.putSerializable(PRE_JOIN_INFO, prepareJoinInfo);
    }

    private void initTitleBar () {
        View mBackBtn = findViewById(R.id.iv_back);
        mBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initListView () {
        mListView = (ExpandableListView) findViewById(R.id.list_sub_channel);
        mAdapter = new ChannelLinkSubListAdapter(getContext(), mListView);
        mListView.setAdapter(mAdapter);
        mListView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // A null indicator hides the default expand arrow on group rows.
        mListView.setGroupIndicator(null);
        /**子频道点击*/
        mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Returning true consumes the click; the tapped child becomes the join target.
                findChannelType(mAdapter.getChild(groupPosition, childPosition));
                return true;
            }
        });

        /**大频道点击*/
        mListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true stops the default expand/collapse, so tapping a group joins that
                // top-level channel instead of toggling it.
                findChannelType(mAdapter.getGroup(groupPosition));
                return true;
            }
        });
    }

    private void requestData () {
        // With a cached list the view is filled at once. Otherwise it requests the list and
        // (re)arms the 10 s timeout; removing first keeps repeated reloads from stacking timeouts.
        if (FP.empty(mChannelCore.getChannelInfoList())) {
            showLoading();
            mChannelCore.requestChannelInfoList();
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            getHandler().postDelayed(checkRequestTimeoutTask, REQUEST_TIME_OUT_MILLIS);
        } else {
            onRequestCurrentChannelInfoList(mChannelCore.getChannelInfoList(), null);
        }
    }

    /**
     * 判断频道类型
     * @param info 需要切换到的频道
     */
    private void findChannelType(ChannelInfo info) {
        // Does nothing when the network check fails or no channel was passed.
        if (!checkNetToast() || info == null) {
            return;
        }

        // Tapping the channel the user is already in just closes the page, with no result set.
        if (mChannelCore.getCurrentChannelInfo().topSid == info.topSid &&
                mChannelCore.getCurrentChannelInfo().subSid == info.subSid) {
            finish();
            return;
        }

        // Asynchronous lookup; the reply arrives in onRequestChannelType.
        CoreManager.getCore(IDispenseChannelCore.class).requestChannelType(String.valueOf(info.topSid), String.valueOf(info.subSid),  null);
        MLog.debug(TAG, "findChannelType current topSid = " + mChannelCore.getCurrentChannelInfo().topSid
                + ", subSid = " + mChannelCore.getCurrentChannelInfo().subSid
                + ", goto topSid = " + info.topSid + ", subSid = " + info.subSid + " info.hasPassWord = " + info.hasPassWord + " info.templateid = " + info.templateid);
        // The target must be stored before either path runs, since both the callback and the
        // fallback runnable read prepareJoinInfo. Clearing the template keeps an earlier tap's
        // server template from leaking into this join.
        prepareJoinInfo = info;
        resetTemplate();
        getHandler().removeCallbacks(mRequestChannelTypeRunnable);
        // Re-posting after removal means only the latest tap's fallback can fire, 5000 ms after
        // that tap.
        getHandler().postDelayed(mRequestChannelTypeRunnable, 5000L);
    }

    @CoreEvent(coreClientClass = IDispenseChannelClient.class)
    public void onRequestChannelType(String topCid, String subCid, String reTopCid, String reSubCid, int vType, long uid, Map<String, String> extendInfo) {
        MLog.info(TAG, "receive requestChannelType topCid:" + topCid + ",subCid:" + subCid + ",reTopCid:" + reTopCid
                + ",reSubCid:" + reSubCid + ",type:" + vType
                + ",uid:" + uid + ",cid: " + prepareJoinInfo.topSid + ",scid: " + prepareJoinInfo.subSid);
        if (!checkActivityValid()) {
            MLog.info(TAG, "checkActivityValid");
            return;
        } else {
            // vType 1 with a non-zero uid joins with the MOBILE_LIVE template. vType 1 with uid 0
            // means the channel does not exist, so the delayed runnable is removed. vType 2
            // hands off to the game voice page. Any other value joins with the server's
            // template_id, if one is given.
            switch (vType) {
                case 1:
                    if (uid != 0) {
                        getHandler().removeCallbacks(mRequestChannelTypeRunnable);
                        mTemplate_id = LinkChannelConstants.getTemplataIdFromLChannelType(LinkChannelConstants.LinkChannelType.MOBILE_LIVE);
                        changeSubChannel();
                    } else {
                        // 频道不存在，不会发生跳转
                        getHandler().removeCallbacks(mRequestChannelTypeRunnable);
                        resetTemplate();
                        toast(getResources().getString(R.string.str_channel_not_exist));
                    }
                    break;
                case 2:
                    getHandler().removeCallbacks(mRequestChannelTypeRunnable);
                    // The game voice ids come from the returned re* cid strings, not from
                    // prepareJoinInfo.
                    long gsid = StringUtils.safeParseLong(reTopCid);
                    long gssid = StringUtils.safeParseLong(reSubCid);
                    String gChannelId = "";
                    if (extendInfo != null) {
                        // The hand-off needs a non-empty "shoupinId" value; without one the user
                        // only sees the not-exist toast and stays on the list.
                        gChannelId = extendInfo.get("shoupinId");
                    }
                    if (!TextUtils.isEmpty(gChannelId)) {
                        NavigationUtils.toGameVoiceChannel(this, gsid, gssid, gChannelId, "", "");
                        finish();
                    } else {
                        toast(getResources().getString(R.string.str_channel_not_exist));
                    }
                    break;
                default:
                    getHandler().removeCallbacks(mRequestChannelTypeRunnable);
                    if (extendInfo != null) {
                        // The server template replaces the empty one only when the key is present;
                        // otherwise changeSubChannel uses prepareJoinInfo.templateid.
                        if (extendInfo.containsKey("template_id"))  {
                            mTemplate_id = extendInfo.get("template_id");
                            MLog.info(TAG, "receive requestChannelType template_id =" + mTemplate_id);
                        }
                    }
                    changeSubChannel();
                    break;
            }

        }
    }

    /**
     * 进行切换子频道操作
     */
    private void changeSubChannel() {
        MLog.info(TAG, "changeSubChannel mTemplate_id = " + mTemplate_id + " prepareJoinInfo.topSid =  " + prepareJoinInfo.topSid + " prepareJoinInfo.subSid = " + prepareJoinInfo.subSid  + " prepareJoinInfo.hasPassWord = "
                + prepareJoinInfo.hasPassWord + " prepareJoinInfo.templateid = " + prepareJoinInfo.templateid);
        // A non-empty server-derived template wins over the template carried by the list entry;
        // the password is empty on this first attempt.
        if (!TextUtils.isEmpty(mTemplate_id)) {
            mChannelCore.changeSubChannel(prepareJoinInfo.topSid, prepareJoinInfo.subSid, prepareJoinInfo.hasPassWord, "", mTemplate_id, "", null);
        } else {
            mChannelCore.changeSubChannel(prepareJoinInfo.topSid, prepareJoinInfo.subSid, prepareJoinInfo.hasPassWord, "", prepareJoinInfo.templateid, "", null);
        }
        // 开启延时显示加入正在加入的单页面。如果这里收到回调则不再显示，在回调中应该停止掉延时任务
        startShowJoining();
    }

    /**
     * 开始显示加入进度条提示
     */
    private void startShowJoining() {
        // Removing both tasks restarts the 3500 ms delay for a retried join and drops any 15 s
        // timeout still pending from an earlier attempt.
        getHandler().removeCallbacks(showJoiningTask);
        getHandler().removeCallbacks(checkJoinTimeoutTask);
        getHandler().postDelayed(showJoiningTask, SHOW_JOINING_DIALOG_DELAY_MILLIS);
    }

    /**
     * 停止显示加入进度条
     */
    private void stopShowJoining() {
        getHandler().removeCallbacks(showJoiningTask);
        getHandler().removeCallbacks(checkJoinTimeoutTask);
        // The dialog is hidden only if it actually appeared; before the 3500 ms delay passes, only
        // the pending tasks are cancelled.
        if (isJoiningShowing) {
            getDialogManager().hideProgressDialog();
            isJoiningShowing = false;
        }
    }

    /**
     * 显示正在加入子频道
     */
    private Runnable showJoiningTask = new Runnable() {

        @Override
        public void run() {
            if (getDialogManager() != null) {
                // Timeline: join sent at t=0, dialog shown at 3500 ms, timeout check at 3500 +
                // 15000 = 18500 ms, unless success or error stops it earlier.
                getDialogManager().showProgressDialog(getContext(), getString(R.string.str_change_sub_channel_ing), false);
            }
            isJoiningShowing = true;
            getHandler().removeCallbacks(checkJoinTimeoutTask);
            getHandler().postDelayed(checkJoinTimeoutTask, JOIN_CHANNEL_TIME_OUT_MILLIS);
        }
    };

    /**
     * 计时检查是否超时，这里是应该没有收到后台推送回调，或者发送失败，一定时间后隐藏加入进度条
     */
    private Runnable checkJoinTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // The timeout toasts only if the dialog is still up, so a callback that already closed
            // it wins.
            if (isJoiningShowing) {
                getDialogManager().hideProgressDialog();
                isJoiningShowing = false;
                toast(R.string.str_change_sub_channel_error);
            }
        }
    };

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reload listener clears the status view and repeats the cached-or-request
                // path.
                hideStatus();
                requestData();
            }
        };
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onRequestCurrentChannelInfoList (List<ChannelInfo> infoList, CoreError error) {
        // An error or null list is ignored; the request timeout stays armed, so the reload UI can
        // still appear after 10 s.
        if (error == null && infoList != null) {
            MLog.debug(TAG, "onRequestChannelInfoList infoList.size = " + FP.size(infoList) +  ", error = " + error);
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            hideStatus();
            mAdapter.setData(infoList);
            // Seeds the per-sub-channel online counts from the core's current map, before the
            // throttled updates arrive.
            mAdapter.setOnlineCountMap(mChannelCore.getSubChannelOnline());
            mAdapter.notifyDataSetChanged();
            // Selection runs after notifyDataSetChanged, so the group and child positions it finds
            // match the new data.
            selectCurrentChannel();
        }
    }

    /**
     * 每隔标准时间更新当前频道组人数显示
     * @see {@link IChannelLinkClient#updateCurrentChannelOnlineCount(int, TreeMap)}
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void updateCurrentChannelOnlineCount (int onlineCount, TreeMap<Long, Integer> subOnlineCountMap) {
        long now = SystemClock.elapsedRealtime();
        // The check is strictly greater, so updates less than or equal to 4000 ms after the last
        // applied one are dropped, not deferred. Example: applied at T, skipped at T+3000, applied
        // at T+4500.
        if (now - mLastUpdateOnlineCountTime > UPDATE_ONLINE_COUNT_MILLIS) {
            mLastUpdateOnlineCountTime = now;
            mAdapter.setOnlineCountMap(subOnlineCountMap);
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onJoinChannelSuccess(ChannelInfo info) {
        MLog.info(TAG, "onJoinChannelSuccess info = " + info);
        // A success delivered while the page is already closing is ignored.
        if (isFinishing()) {
            return;
        }
        stopShowJoining();
        // The result must be set before finish for the caller to receive it.
        setResultToChannel();
        finish();
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onChangeChannelError(long topSid, long subSid, ChannelInfo beforeChannelInfo, CoreError error) {
        MLog.info(TAG, "parseJoinError SUB_Channel_Join_NoChannel = " + error.code);
        // Pending dialog tasks are stopped before the finishing check, so no timeout toast
        // survives a closing page.
        stopShowJoining();
        if (isFinishing()) {
            return;
        }

        // 需要密码的错误码
        if (error.code == 6 || error.code == 401
                        || error.code == 405) {
            // The retry toast appears only if a password was already submitted; the first prompt
            // shows just the input dialog.
            showPasswordErrorToast();
            getDialogManager().showInputDialog(getString(R.string.str_user_need_passwd), false, true, true, new DialogManager.InputDialogListener() {
                @Override
                public void cancel() {
                    resetTemplate();
                    isCheckingPwd = false;
                }

                @Override
                public boolean confirm(String text) {

                    if (prepareJoinInfo != null) {

                        // A null entry is sent as an empty password.
                        if(text== null)
                            text = "";

                        // Same template choice as changeSubChannel, but now with the typed
                        // password.
                        if (!TextUtils.isEmpty(mTemplate_id)) {
                            mChannelCore.changeSubChannel(prepareJoinInfo.topSid, prepareJoinInfo.subSid, prepareJoinInfo.hasPassWord, text, mTemplate_id, "", null);
                        } else {
                            mChannelCore.changeSubChannel(prepareJoinInfo.topSid, prepareJoinInfo.subSid, prepareJoinInfo.hasPassWord, text, prepareJoinInfo.templateid, "", null);
                        }
                        // Marks a password attempt, so a further password error shows the re-enter
                        // toast.
                        isCheckingPwd = true;
                        // 发送请求之后，开启延时展示加入正在加入对话框，如果收到结果则停止
                        startShowJoining();
                    }

                    return true;
                }
            });
        } else if (error.code == 403) {
            resetTemplate();
            toast(R.string.str_join_channel_error_forbid_guest);
        } else if (error.code >= 400) {
            resetTemplate();
            toast(R.string.str_change_sub_channel_error);
        } else {
            resetTemplate();
            toast(R.string.str_change_sub_channel_error);
        }
    }

    private void resetTemplate() {
        mTemplate_id = "";
    }

    private void setResultToChannel() {

        // With no tapped target, the result describes the current channel instead.
        if(prepareJoinInfo == null){
            prepareJoinInfo = mChannelCore.getCurrentChannelInfo();
        }

        Intent intent = new Intent();
        intent.putExtra(CHANNEL_SID, prepareJoinInfo.topSid);
        intent.putExtra(CHANNEL_SSID, prepareJoinInfo.subSid);
        if (!TextUtils.isEmpty(mTemplate_id)) {
            // The channel type is sent as the ordinal of the type derived from the same template
            // id that is placed in CHANNEL_TEMPLATEID.
            intent.putExtra(CHANNEL_TYPE, LinkChannelConstants.getLinkChannelTypeFromTemplateId(mTemplate_id).ordinal());
            intent.putExtra(CHANNEL_TEMPLATEID, mTemplate_id);
        } else {
            intent.putExtra(CHANNEL_TYPE, LinkChannelConstants.getLinkChannelTypeFromTemplateId(prepareJoinInfo.templateid).ordinal());
            intent.putExtra(CHANNEL_TEMPLATEID, prepareJoinInfo.templateid);
        }
        setResult(RESULT_OK, intent);
    }

    /**
     * 被踢也会收到广播，直接关闭页面
     */
    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onCurrentMultiKick (SessMultiKick kick) {
        // Any multi-kick event closes the page without a result.
        finish();
    }

    private void showPasswordErrorToast() {
        // The flag is cleared once the toast is shown, so each submitted password produces at most
        // one retry toast.
        if (isCheckingPwd) {
            toast(R.string.str_channel_password_error_please_re_input);
            isCheckingPwd = false;
        }
    }

    /**
     * 切换到当前的子频道
     */
    private void selectCurrentChannel() {
        long topSid = mChannelCore.getCurrentChannelInfo().topSid;
        long subSid = mChannelCore.getCurrentChannelInfo().subSid;
        MLog.debug(TAG, "selectCurrentChannel current topSid = " + topSid +", subSid = " + subSid);
        // Groups are checked before their children. A matching group is selected and ends the
        // loop; a matching child expands its group and is selected. Example: if child 1 of group 2
        // is current, group 2 is expanded and (2, 1) is selected.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            if (mAdapter.isCurrentChannel(mAdapter.getGroup(i))) {
                mListView.setSelectedGroup(i);
                MLog.debug(TAG, "selectCurrentChannel " + i);
                break;
            }
            for (int j = 0; j < mAdapter.getChildrenCount(i); j++) {
                if (mAdapter.isCurrentChannel(mAdapter.getChild(i, j))) {
                    mListView.expandGroup(i);
                    mListView.setSelectedChild(i, j, true);
                    MLog.debug(TAG, "selectCurrentChannel " + i + ":" + j);
                    return;
                }
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAdapter = null;
        resetTemplate();
        // After cancelling each known task, removeCallbacksAndMessages(null) drops everything else
        // still queued on the handler, so no delayed task runs after destroy.
        if (getHandler() != null) {
            getHandler().removeCallbacks(checkRequestTimeoutTask);
            getHandler().removeCallbacks(showJoiningTask);
            getHandler().removeCallbacks(checkJoinTimeoutTask);
            getHandler().removeCallbacks(mRequestChannelTypeRunnable);
            getHandler().removeCallbacksAndMessages(null);
        }
    }
}
