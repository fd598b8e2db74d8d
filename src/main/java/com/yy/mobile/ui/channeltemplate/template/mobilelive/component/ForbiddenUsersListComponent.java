/*
 * Shows a popup dialog listing the users barred from sending text in the current sub-channel, with
 * a button on each row to lift or reimpose the ban. On every resume it sizes the window and asks
 * the channel link core for the sub-channel's ban list. The reply arrives in
 * onReqForbidUsersListRsp, which splits the uids into users whose info is already cached and users
 * whose details must be requested. Each detail reply in onRequestDetailUserInfo moves a uid from
 * the pending list to the info list, and once nothing is pending, updateListView refreshes the
 * count, the empty view and the adapter. An unban event for the current channel removes that user
 * on the handler and refreshes the list.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.component;

import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.config.BasicConfig;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.home.BasicFaceHelper;
import com.yy.mobile.ui.home.FaceHelperFactory;
import com.yy.mobile.ui.profile.PersonalInfoPopupComponent;
import com.yy.mobile.ui.utils.SingleToastUtil;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreError;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.CoreManager;
import com.garvato.core.ICoreManager;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.statistic.IHiidoStatisticCore;
import com.garvato.core.user.IUserClient;
import com.garvato.core.user.IUserCore;
import com.garvato.core.user.UserInfo;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ForbiddenUsersListComponent extends BasePopupComponent {

    /**
     * Target dialog size in pixels, computed in onCreate from the screen size and orientation and
     * applied by initWindowSize on each resume.
     */
    private int mWidth;
    private int mHeight;
    public static final String TAG = "ForbiddenUsersListComponent";

    private TextView mForbiddenListNum = null;
    private ListView mForbiddenListView = null;
    private View mListLayout = null;
    private View mNoneView = null;
    private ForbiddenListAdapter mForbiddenAdapter = null;

    //禁言用户列表
    private ArrayList<Long> uncachedForbidUserUids = new ArrayList<Long>();
    /**
     * Users ready to display, read by position in the adapter. Cached users are added first and
     * fetched users as their replies arrive, so the order can differ from the server's uid order.
     * The uid list above holds users still awaiting a detail reply, and the list is shown only
     * once that is empty.
     */
    private List<UserInfo> cacheForbidUserInfos = Collections.synchronizedList(new ArrayList<UserInfo>());


    /**
     * Creates the component with an empty arguments bundle; no values are passed in.
     */
    public static ForbiddenUsersListComponent newInstance() {
        ForbiddenUsersListComponent component = new ForbiddenUsersListComponent();
        Bundle mBundle = new Bundle();
        component.setArguments(mBundle);
        return component;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Landscape uses the full-screen style at 95% of screen height and 47.5% of width, e.g.
        // 1026 by 912 on a 1920x1080 landscape screen; portrait uses 60% of height and 84% of
        // width. The int casts truncate.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setStyle(STYLE_NO_TITLE, R.style.fullscreen_dialog);
            mHeight = (int) (ResolutionUtils.getScreenHeight(BasicConfig.getInstance().getAppContext()) * 0.95F);
            mWidth = (int) (ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext()) * 0.475F);
        } else {
            mHeight = (int) (ResolutionUtils.getScreenHeight(BasicConfig.getInstance().getAppContext()) * 0.6F);
            mWidth = (int) (ResolutionUtils.getScreenWidth(BasicConfig.getInstance().getAppContext()) * 0.84F);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizing happens here because the dialog window exists by now. The request repeats on
        // every resume, so the list is rebuilt each time the popup returns to the front.
        initWindowSize();
        requestForbiddenUsersListData();
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog mDialog = super.onCreateDialog(savedInstanceState);
        // Touching outside dismisses the dialog, and the window background is made transparent so
        // only the inflated content draws.
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return mDialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup mRootView = null;
        // If inflation fails or runs out of memory, the error is logged and null is returned
        // before any view field is assigned.
        try {
            mRootView = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_forbidden_users_list, null);
        } catch (InflateException e) {
            MLog.error(this, "onCreateView ", e);
            return mRootView;
        } catch (OutOfMemoryError e) {
            MLog.error(this, "onCreateView ", e);
            return mRootView;
        }
        // Landscape size adjustments are applied before the views are looked up and stored.
        setLandscapeLayout(mRootView);
        mForbiddenListNum = (TextView) mRootView.findViewById(R.id.fragment_forbidden_users_num);
        mForbiddenListView = (ListView) mRootView.findViewById(R.id.fragment_forbidden_users_list_view);
        mNoneView = mRootView.findViewById(R.id.fragment_forbidden_users_list_none_layout);
        mListLayout = mRootView.findViewById(R.id.fragment_forbidden_users_list_view_layout);

        View closeBtn = mRootView.findViewById(R.id.fragment_forbidden_users_list_close);
        closeBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                onHide();
            }
        });

        return mRootView;
    }

    /**
     * In landscape only, takes the title bar height and the empty-state image's top margin from
     * dimension resources. The casts require the title bar's parent to be a LinearLayout and the
     * image's parent to be a RelativeLayout.
     */
    public void setLandscapeLayout(View mRootView) {
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout titleBarLayout = (RelativeLayout)mRootView.findViewById(R.id.forbidden_title_bar);
            LinearLayout.LayoutParams barPar = (LinearLayout.LayoutParams)titleBarLayout.getLayoutParams();
            barPar.height = getResources().getDimensionPixelSize(R.dimen.bg_start_live_forbidden_title_landscape_height);
            titleBarLayout.setLayoutParams(barPar);

            RecycleImageView noneImg = (RecycleImageView)mRootView.findViewById(R.id.fragment_forbidden_users_list_none_img);
            RelativeLayout.LayoutParams imgPar = (RelativeLayout.LayoutParams)noneImg.getLayoutParams();
            imgPar.topMargin = getResources().getDimensionPixelSize(R.dimen.bg_start_live_forbidden_tips_top_height);
            noneImg.setLayoutParams(imgPar);
        }
    }

    @Override
    public void show(FragmentManager fm, String tag) {
        // Adds the fragment only when none with this tag exists, so repeated calls don't stack
        // copies. commitAllowingStateLoss allows the commit after state is saved, and any
        // exception is logged rather than thrown.
        if (fm.findFragmentByTag(tag) == null) {
            try{
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.add(this, tag);
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                MLog.error(this, "checkFragmentManager IllegalStateException " + e);
            } catch (Exception e) {
                MLog.error(this, "checkFragmentManager Exception " + e);
            }
        }
    }

    public void onHide() {
        // Dismisses even if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    private void initWindowSize() {
        try {
            Window window = getDialog().getWindow();
            // Calls setLayout only when the current attributes differ, and centres the window. A
            // failure, such as having no dialog yet, is only logged.
            if (window.getAttributes().width != mWidth || window.getAttributes().height != mHeight) {
                window.setLayout(mWidth, mHeight);
                window.setGravity(Gravity.CENTER);
            }
        } catch (Throwable throwable) {
            MLog.error(this, "initWindowSize error! " + throwable);
        }
    }

    private void requestForbiddenUsersListData() {
        // Requests the disabled-user info for the current top and sub channel; the answer comes
        // back through onReqForbidUsersListRsp.
        ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        ICoreManager.getChannelLinkCore().getSubChannelDisableInfo(channelInfo.topSid, channelInfo.subSid);
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onReqForbidUsersListRsp(long subSid, long[] uids) {
        // A null or empty reply shows the empty view at once and leaves the lists and the count
        // text untouched.
        if(uids == null || uids.length == 0){
            mNoneView.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
        }else{
            MLog.info(this, "onReqForbidUsersListRsp subSid = " + subSid);
            ChannelInfo current = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
            // Replies for other sub-channels are ignored. Both lists are cleared so a repeated
            // request starts afresh. Example: uids {5, 7, 9} with only 7 uncached gives infos [5,
            // 9] and pending [7], and a detail request is sent for 7.
            if (subSid == current.subSid) {
                uncachedForbidUserUids.clear();
                cacheForbidUserInfos.clear();
                for (long uid : uids) {
                    UserInfo info = ICoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(uid);
                    if (info != null) {
                        cacheForbidUserInfos.add(info);
                    } else {
                        uncachedForbidUserUids.add(uid);
                        CoreManager.getUserCore().requestDetailUserInfo(uid, true);
                    }
                }

                // When every uid was cached, the list is refreshed now; otherwise it waits for the
                // last detail reply.
                if (uncachedForbidUserUids.size() == 0) {
                    updateListView();
                }
            }
        }
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestDetailUserInfo(long userId, UserInfo info, boolean isLocalData, CoreError error) {
        MLog.info(this, "onRequestDetailUserInfo userId=%d,info.uid=%d", userId, info.userId);
        // Only replies for pending uids are added, so detail replies triggered elsewhere add no
        // rows. remove(userId) boxes the long to a Long, so it removes by value, not by index.
        if (uncachedForbidUserUids.contains(userId)) {
            cacheForbidUserInfos.add(info);
            uncachedForbidUserUids.remove(userId);
        }

        // Also runs for unrelated detail replies whenever nothing is pending, which simply
        // re-renders the current list.
        if (uncachedForbidUserUids.size() == 0) {
            MLog.info(this, "onRequestDetailUserInfo all uid checked ");
            updateListView();
        }
    }

    /**
     * Synchronized on the component. Sets the count text to the list size, toggles the empty view
     * against the list, creates the adapter on first use and otherwise notifies it.
     */
    private synchronized void updateListView() {
        if (cacheForbidUserInfos.size() == 0) {
            mNoneView.setVisibility(View.VISIBLE);
            mListLayout.setVisibility(View.GONE);
            mForbiddenListNum.setText("共0人");
        }else{
            mForbiddenListNum.setText("共" + cacheForbidUserInfos.size() + "人");
            mNoneView.setVisibility(View.GONE);
            mListLayout.setVisibility(View.VISIBLE);
            if (mForbiddenAdapter == null) {
                mForbiddenAdapter = new ForbiddenListAdapter();
                mForbiddenListView.setAdapter(mForbiddenAdapter);
            } else {
                mForbiddenAdapter.notifyDataSetChanged();
            }
        }
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void onForbiddenUserText(final long topSid, final long subSid, final long uid, final boolean disable, final int type, final long admin) {
        MLog.verbose(this, "onDisableText topSid = " + topSid + "; subSid = " + subSid + "; uid = " + uid + "; disable = " + disable + "; type = " + type);
        ChannelInfo channelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();
        // Only type 1 events for the current top and sub channel are handled. A ban only shows a
        // toast and leaves the list alone. An unban removes the user on the handler, shows a toast
        // and refreshes.
        if (type == 1 && topSid == channelInfo.topSid && subSid == channelInfo.subSid) {
            if (disable) {
                SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被禁止文字发言", 1500L);
            } else {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Iterator<UserInfo> iterator = cacheForbidUserInfos.iterator();

                        // Removes only the first entry with this uid, then stops.
                        while (iterator.hasNext()) {
                            UserInfo info = iterator.next();
                            if (info.userId == uid) {
                                iterator.remove();
                                break;
                            }
                        }
                        SingleToastUtil.showToast(getActivity().getBaseContext(), "Ta已被允许文字发言", 1500L);
                        updateListView();
                    }
                });
            }
        }
    }

    /**
     * Adapter backed directly by cacheForbidUserInfos; the item id is simply the position.
     */
    private class ForbiddenListAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public ForbiddenListAdapter() {
            inflater = LayoutInflater.from(getContext());
        }

        @Override
        public int getCount() {
            return cacheForbidUserInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return cacheForbidUserInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its views in a ViewHolder tag the first time; recycled
            // rows reuse the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.forbidden_users_list_item, null);
                holder.portrait = (CircleImageView) convertView.findViewById(R.id.forbidden_users_list_portrait);
                holder.portraitCover = convertView.findViewById(R.id.forbidden_users_list_portrait_cover);
                holder.name = (TextView) convertView.findViewById(R.id.forbidden_users_list_name);
                holder.forbid = (Button) convertView.findViewById(R.id.forbidden_users_list_forbid_btn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final UserInfo userInfo = cacheForbidUserInfos.get(position);
            // The channel is read at bind time, and the click handlers below act on this snapshot.
            final ChannelInfo currentChannelInfo = ICoreManager.getChannelLinkCore().getCurrentChannelInfo();

            holder.name.setText(userInfo.nickName);
            BasicFaceHelper.loadFace(userInfo.iconUrl_100_100, userInfo.iconIndex, FaceHelperFactory.FaceType.FriendFace, holder.portrait, ImageConfig.defaultImageConfig(),
                    R.drawable.default_portrait);
            // The button state follows the channel core's current ban list, not membership here. A
            // banned user gets the cover and the lift button, which sends a statistics event and
            // then calls forbidUserComment with false. The row leaves the list only when the
            // resulting event reaches onForbiddenUserText.
            if (ICoreManager.getChannelLinkCore().getForbiddenTextUserIdList().contains(new Long(userInfo.userId))) {
                holder.portraitCover.setVisibility(View.VISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.txt_color_four));
                holder.forbid.setText("解除");
                holder.forbid.setBackgroundResource(R.drawable.bg_cancel_forbid_btn_selector);
                holder.forbid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Property property = new Property();
                        property.putString("key1", String.valueOf(currentChannelInfo.topSid));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0008",property);
                        ICoreManager.getChannelLinkCore().forbidUserComment(currentChannelInfo.topSid, currentChannelInfo.subSid, false, userInfo.userId, null);
                    }
                });
            } else {
                holder.portraitCover.setVisibility(View.INVISIBLE);
                holder.name.setTextColor(getResources().getColor(R.color.yylive_black));
                holder.forbid.setText("禁言");
                holder.forbid.setBackgroundResource(R.drawable.bg_forbid_btn_selector);
                // A user no longer banned shows the ban button, which sends its own statistics
                // event and calls forbidUserComment with true to reimpose the ban.
                holder.forbid.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Property property = new Property();
                        property.putString("key1", String.valueOf(currentChannelInfo.topSid));
                        CoreFactory.getCore(IHiidoStatisticCore.class).sendEventStatistic(CoreFactory.getCore(IAuthCore.class).getUserId(), "51305", "0009",property);
                        ICoreManager.getChannelLinkCore().forbidUserComment(currentChannelInfo.topSid, currentChannelInfo.subSid, true, userInfo.userId, null);
                    }
                });
            }
            // Tapping anywhere else on the row opens the personal info popup for that user.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PersonalInfoPopupComponent fragment = PersonalInfoPopupComponent.newInstance(userInfo.userId, true);
                    if (fragment != null) {
                        fragment.show(getFragmentManager(), "Personal_Info_Popup_Fragment");
                    }
                }
            });
            return convertView;
        }

        /**
         * Per-row view references stored as the row's tag so lookups happen once per inflated row.
         */
        class ViewHolder {
            public CircleImageView portrait;
            public TextView name;
            public Button forbid;
            public View portraitCover;
        }
    }
}
