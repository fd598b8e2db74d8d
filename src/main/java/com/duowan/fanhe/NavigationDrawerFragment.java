/*
 * Drives a side drawer that shows either the current user's avatar, name, level, fan count and VIP
 * badge, or a logged-out state, with a message list hosted below. On each resume and each
 * LoginStateEvent, the user is read again and initUserInfo switches the views between the two
 * states. The online state also sends a network request whose result is written into the profit
 * label. The yyuid field remembers which account the embedded message list was built for, so the
 * list is replaced only when that changes.
 */
package com.duowan.fanhe;

import MDW.GetHeziTicketRsp;
import MDW.UserBase;
import MDW.UserProfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.fanhe.base.BaseFragment;
import com.duowan.imbox.ImClient;
import com.duowan.imbox.UserClient;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.event.OpenFillUserInfoEvent;
import com.duowan.imbox.model.LoginModel;
import com.duowan.lolbox.LolBoxSettingActivity;
import com.duowan.lolbox.friend.BoxMessageFragment;
import com.duowan.lolbox.heziui.callback.DataFrom;
import com.duowan.lolbox.net.CachePolicy;
import com.duowan.lolbox.net.ProtocolWrapper;
import com.duowan.lolbox.net.ProtocolWrapperCallback;
import com.duowan.lolbox.net.RequestManager;
import com.duowan.lolbox.net.ResponseCode;
import com.duowan.lolbox.protocolwrapper.ProGetHeziTicket;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.duowan.lolbox.utils.DWLogPrint;
import com.duowan.lolbox.view.AvatarView;
import com.duowan.lolbox.view.LevelStartView;

import de.greenrobot.event.EventBus;

import java.util.Set;

public class NavigationDrawerFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Account id the message list was last built for. The value -2 marks none; it is set again on
     * detach and on logout, so the next onViewCreated rebuilds the list.
     */
    private long yyuid = -2;
    private AvatarView portraitAv;
    private TextView nameTv;
    private LevelStartView levelLsv;
    private TextView fansNumTv;
    private TextView unloginTv;
    private TextView nearbyUserHintTv;
    private ImageView vipIv;
    private View infoLayout;
    private ImageView arrowIv;
    private ImageView settingIv;
    private TextView profitTv;
    /**
     * Last user shown, or null when logged out; onClick uses it to choose between login, the
     * moment list and the fill-info page.
     */
    private UserBase userBase;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.duowan.lolbox.R.layout.fragment_lol_box_main, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        infoLayout = findView(com.duowan.lolbox.R.id.i_info_layout);
        portraitAv = (AvatarView) findView(com.duowan.lolbox.R.id.i_portrait_av);
        nameTv = (TextView) findView(com.duowan.lolbox.R.id.i_name_tv);
        levelLsv = (LevelStartView) findView(com.duowan.lolbox.R.id.i_level_lsv);
        vipIv = (ImageView) findView(com.duowan.lolbox.R.id.i_vip_iv);
        fansNumTv = (TextView) findView(com.duowan.lolbox.R.id.i_fans_num_tv);
        unloginTv = (TextView) findView(com.duowan.lolbox.R.id.unlogin_tv);
        nearbyUserHintTv = (TextView) findView(com.duowan.lolbox.R.id.nearby_user_hint_tv);
        arrowIv = (ImageView) findView(com.duowan.lolbox.R.id.i_goto_personal_moment_page_iv);
        settingIv = (ImageView) findView(com.duowan.lolbox.R.id.i_goto_setting_iv);
        profitTv = (TextView) findView(com.duowan.lolbox.R.id.i_profit_tv);

        infoLayout.setOnClickListener(this);
        arrowIv.setOnClickListener(this);
        settingIv.setOnClickListener(this);
        profitTv.setOnClickListener(this);
        // Example: if the list was built for account 123 and the view is recreated while 123 is
        // still logged in, nothing is replaced. After a switch to 456, or after yyuid was reset to
        // -2, a new BoxMessageFragment replaces the old one. commitAllowingStateLoss lets the
        // commit go through even after state was saved.
        if (yyuid != ImClient.getYYuid()) {
            getFragmentManager().beginTransaction().replace(com.duowan.lolbox.R.id.message_list_fl, new BoxMessageFragment())
                    .commitAllowingStateLoss();
            yyuid = ImClient.getYYuid();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Forces the message list to be rebuilt when the fragment is attached again.
        yyuid = -2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read again on every resume because login can change while another screen is on top.
        userBase = UserClient.getUserBase();
        initUserInfo(userBase == null ? LoginModel.LoginState.NONE : LoginModel.LoginState.ONLINE);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive after the fragment has left its activity are ignored.
        if (getActivity() == null || isDetached()) {
            return;
        }

        if (v == infoLayout) {
            if(userBase == null) {
                // Ends the current session before sending the user to login.
                ImClient.logout(null);
                ActivityNavigationUtil.toLogin(getActivity());
            } else if (userBase.yyuid != 0 && !TextUtils.isEmpty(userBase.sNickName)) {
                ActivityNavigationUtil.toSomeoneMomentList(getActivity(), userBase.yyuid,
                        userBase.sNickName, userBase.sIconUrl);
            } else {
                fillUserInfoPage();
            }
        } else if (v == settingIv) {
            // 设置
            Intent intent = new Intent(getActivity(), LolBoxSettingActivity.class);
            startActivity(intent);
        } else if (v == profitTv) {
            // Checks login through ImClient at click time rather than through userBase.
            if (ImClient.isLogin()) {
                ActivityNavigationUtil.toEvterexWalletActivity(getActivity());
            } else {
                ActivityNavigationUtil.toLogin(getActivity());
            }
        }
    }

    private void initUserInfo(LoginModel.LoginState state) {
        if (state == LoginModel.LoginState.NONE) {
            // Also resets yyuid so the message list is rebuilt for whoever logs in next.
            userBase = null;
            portraitAv.setIcon(null, 0, null);
            nameTv.setVisibility(View.GONE);
            levelLsv.setVisibility(View.GONE);
            fansNumTv.setVisibility(View.GONE);
            vipIv.setVisibility(View.GONE);
            unloginTv.setVisibility(View.VISIBLE);
            nearbyUserHintTv.setVisibility(View.VISIBLE);
            profitTv.setText("装扮商城");
            yyuid = -2;
        } else if (state == LoginModel.LoginState.ONLINE) {
            // The online view uses ImClient's profile, not the UserClient value that chose the
            // state. If the profile or its user is missing, the views and userBase stay as they
            // were.
            UserProfile profile = ImClient.getUserProfile();
            if (profile != null && profile.tUserBase != null) {
                userBase = profile.tUserBase;
                portraitAv.setIcon(userBase.sIconUrl, userBase.iAuthType, userBase.sAuthIconUrl,userBase.iLevel,userBase.sFrameIconUrl );
                nameTv.setText(userBase.sNickName);
                levelLsv.setLevel(userBase.iLevel, userBase.iIsHeziExpert);
                fansNumTv.setText("粉丝:" + userBase.iFansNum);

                portraitAv.setVisibility(View.VISIBLE);
                nameTv.setVisibility(View.VISIBLE);
                levelLsv.setVisibility(View.VISIBLE);
                fansNumTv.setVisibility(View.VISIBLE);

                unloginTv.setVisibility(View.GONE);
                nearbyUserHintTv.setVisibility(View.GONE);
                // Sends a fresh request on each online refresh, meaning every resume and every
                // login event.
                getTotalBenefitValue();
                if (userBase.iVipLevel > 0) {
                    vipIv.setVisibility(View.VISIBLE);
                } else {
                    vipIv.setVisibility(View.GONE);
                }
            }
        }
    }

    private void fillUserInfoPage() {
        EventBus.getDefault().post(new OpenFillUserInfoEvent());
    }

    private void getTotalBenefitValue() {
        final ProGetHeziTicket proGetHeziTicket = new ProGetHeziTicket();
        // ONLY_NET skips cached data. The label keeps its current text unless the request succeeds
        // and returns a non-null total.
        RequestManager.postUniPacket(new ProtocolWrapperCallback() {

            @Override
            public void onResponse(ResponseCode responseCode,
                    DataFrom dataFrom, Set<ProtocolWrapper<?>> protocolWrapperSet) {
                DWLogPrint.debug("code: " + responseCode + "; dataFrom: " + dataFrom);
                if (responseCode == ResponseCode.SUCCESS) {
                    GetHeziTicketRsp result = proGetHeziTicket.getHandleResult(dataFrom);
                    if (result != null && result.tBenefitFields != null
                            && result.tBenefitFields.sBenefitTotal != null) {
                        profitTv.setText("装扮商城   " + result.tBenefitFields.sBenefitTotal
                                + " 元");
                    }
                }
            }
        }, true, CachePolicy.ONLY_NET, proGetHeziTicket);
    }

    /**
     * EventBus calls this on the main thread for each LoginStateEvent posted while the fragment is
     * registered. The event's state only gates on null; the shown state is derived again from
     * UserClient.
     */
    public void onEventMainThread(LoginStateEvent event) {
        if (event == null || event.getState() == null) {
            return;
        }

        userBase = UserClient.getUserBase();
        initUserInfo(userBase == null ? LoginModel.LoginState.NONE : LoginModel.LoginState.ONLINE);
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T findView(int id) {
        // getView() is non-null only after onCreateView has returned, so this works from
        // onViewCreated onward; the cast to T is unchecked.
        return (T) getView().findViewById(id);
    }
}
