/*
 * Shows a pull-to-refresh list of nearby users for an integer lbsType, which selects the title
 * string for 0, 1 or 2, and for a login flag. onCreate takes both values from saved state or from
 * the fragment arguments. onCreateView builds the title, list and loading view and starts the
 * first query through UserService, whose results go to a NearbyUsersCallback holding this
 * fragment. The profiles list backs the adapter and is what onItemClick indexes into. The title's
 * right button carries an integer tag (1 login, 2 clear invisibility, 3 go invisible), which
 * onClick reads to pick the action and then flips.
 */
package com.duowan.lolbox.friend;

import MDW.UserProfile;
import MDW.UserSeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.duowan.lolbox.R;
import com.duowan.lolbox.friend.adapter.NearbyUserAdapter;
import com.duowan.lolbox.model.AppModels;
import com.duowan.lolbox.model.UserModel;
import com.duowan.lolbox.model.UserListCallback;
import com.duowan.lolbox.model.UserService;
import com.duowan.lolbox.utils.Navigator;
import com.duowan.lolbox.view.LoadingView;
import com.duowan.lolbox.view.TitleView;
import com.duowan.lolbox.view.ToastUtil;
import com.duowan.mobile.utils.LogUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class BoxNearbyUserFragment1 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener {
    PullToRefreshListView listView;
    TextView emptyView;
    BaseAdapter adapter;
    private TitleView titleView;
    LoadingView loadingView;
    private int lbsType = 0;
    private boolean isLogin = false;
    ArrayList<UserProfile> profiles = new ArrayList<UserProfile>();
    private UserModel userModel = AppModels.getInstance().getUserModel();
    private UserListCallback userListCallback = new NearbyUsersCallback(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is used only when both keys are present; otherwise both values come from the
        // creation arguments.
        if (savedInstanceState != null && savedInstanceState.containsKey("lbs_type") && savedInstanceState.containsKey("is_login")) {
            lbsType = savedInstanceState.getInt("lbs_type");
            isLogin = savedInstanceState.getBoolean("is_login");
        } else {
            lbsType = getArguments().getInt("lbs_type");
            isLogin = getArguments().getBoolean("is_login");
        }

        super.onCreate(savedInstanceState);
        // The retained instance keeps profiles and the callback across configuration changes, but
        // onCreateView still runs again and starts a fresh query.
        setRetainInstance(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones onCreate checks, or a restored fragment falls back to its
        // arguments.
        outState.putInt("lbs_type", lbsType);
        outState.putBoolean("is_login", isLogin);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.box_nearby_user_fragment, container, false);

        titleView = (TitleView) rootView.findViewById(R.id.nearby_users_title);
        TitleView titleView2 = titleView;
        // The title defaults to the "all" string, so any lbsType other than 1 or 2 gets that
        // title.
        int titleId = R.string.nearby_all;
        if (lbsType == 0) {
            titleId = R.string.nearby_all;
        } else if (lbsType == 2) {
            titleId = R.string.nearby_female;
        } else if (lbsType == 1) {
            titleId = R.string.nearby_male;
        }
        titleView2.setTitle(getResources().getString(titleId));

        // The back button exists only for logged-in users, and onClick finishes the activity when
        // it is tapped.
        if (isLogin) {
            titleView.addLeftView(R.drawable.box_icon_back, this);
        }

        TitleView titleView = this.titleView;
        int resLbsGroupName = 0;
        // resLbsGroupName 0 and tagResId -1 mean no right button; only lbsType 0 can set them.
        int tagResId = -1;
        if (lbsType == 0) { // 附近所有人 显示 登录或取消隐身
            if (isLogin) {
                UserSeting userSeting = userModel.getUserSetting();
                // If a logged-in user's setting is null, neither branch matches and no right
                // button is added.
                if (userSeting != null && userSeting.bLbsInvisible == false) {
                    resLbsGroupName = R.string.nearby_tab_lbs_user_group;
                    tagResId = 3;
                } else if (userSeting != null && userSeting.bLbsInvisible == true) {
                    resLbsGroupName = R.string.nearby_tab_lbs_user_group_cancel;
                    tagResId = 2;
                }
            } else {
                resLbsGroupName = R.string.nearby_tab_login;
                tagResId = 1;
            }
        }
        // Example: lbsType 1 leaves resLbsGroupName at 0, so lbsGroupName is null and the male
        // list gets no right button.
        String lbsGroupName = resLbsGroupName != 0 ? getResources().getString(resLbsGroupName) : null;
        if (lbsGroupName != null) {
            titleView.addRightView(lbsGroupName, this);
            titleView.getRightView().setTag(tagResId);
            titleView.getRightView().setOnClickListener(this);
        }

        listView = (PullToRefreshListView) rootView.findViewById(R.id.nearby_list);
        listView.setOnRefreshListener(this);
        emptyView = (TextView) rootView.findViewById(R.id.nearby_empty);
        emptyView.setOnClickListener(this);
        // The empty view is also clickable, and onClick treats a tap on it as a retry.
        listView.setEmptyView(emptyView);

        // The adapter is given the same profiles list that onItemClick reads, so list rows and
        // profile indices refer to the same data.
        adapter = new NearbyUserAdapter(getActivity(), profiles, true);
        listView.setAdapter(adapter);
        // 加载数据
        loadUsers(lbsType, isLogin);
        listView.setOnItemClickListener(this);
        this.loadingView = new LoadingView(getActivity(), null);
        this.loadingView.attachToViewGroup((RelativeLayout) rootView.findViewById(R.id.rootLayout));
        this.loadingView.setMessage(R.string.public_loading_prompt);
        // The loading prompt shows until something hides it.
        this.loadingView.setVisibility(View.VISIBLE);
        return rootView;
    }

    /**
     * 根据类型和登录状态加载数据
     */
    private void loadUsers(int lbsType, boolean isLogin) {
        // Any exception from the service lookup or query is logged and swallowed, so the list
        // keeps its current content and no error is shown.
        try {
            // 加载数据
            UserService userService = AppModels.getInstance().getUserService();
            // With no service, no query is sent and userListCallback is never called.
            if (userService != null) {
                if (isLogin) { // 登录用户
                    userService.queryNearbyUsersLoggedIn(lbsType, null, userListCallback);
                } else { // 未登录用户
                    userService.queryNearbyUsers(lbsType, null, userListCallback);
                }
            }
        } catch (Exception e) {
            LogUtil.error(this, e);
        }
    }

    @Override
    public final void onRefresh(PullToRefreshBase refreshView) {
        // Pull-to-refresh repeats the query with the stored type and login flag.
        loadUsers(lbsType, isLogin);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // Maps the list type to the profile page type: 2 gives 4, 1 gives 3, and 0 or any
            // other value gives 1.
            int navType = 1;
            if (lbsType == 2) {
                navType = 4;
            } else if (lbsType == 1) {
                navType = 3;
            }
            // List positions are one ahead of profile indices: tapping the first user reports
            // position 1, which maps to profiles[0]. An index out of range throws and is only
            // logged.
            UserProfile userProfile = profiles.get(position - 1);
            Navigator.openUserProfile(getActivity(), userProfile, navType);
        } catch (Exception e) {
            LogUtil.error(this, e);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nearby_empty) {
            // 重新加载
            loadUsers(lbsType, isLogin);
        } else  if (view == titleView.getLeftView()) {
            getActivity().finish();
        } else  if (view == titleView.getRightView()) {
            try {
                final TextView tv = (TextView) view;
                // The tag is the Integer set in onCreateView or swapped below, and it drives the
                // action chosen here.
                int action = (Integer) tv.getTag();
                if (action == 2) { //取消隐身
                    com.umeng.analytics.b.a(getActivity(), "friend_nearby_hidden_click");
                    UserSeting userSeting = userModel.getUserSetting();
                    if (userSeting != null) {
                        // After saving, the tag becomes 3 and the text changes, so the next tap
                        // hides the user again; the button toggles between 2 and 3.
                        userSeting.bLbsInvisible = false;
                        userModel.saveUserSetting(userSeting); // 提交修改
                        tv.setTag(3);
                        tv.setText(R.string.nearby_tab_lbs_user_group);
                    } else { // 获取用户设置信息失败
                        getActivity();
                        ToastUtil.makeText("获取用户设置信息失败", Toast.LENGTH_LONG).show();
                    }
                } else if (action == 3) { // 隐身
                    com.umeng.analytics.b.a(getActivity(), "friend_nearby_hidden_click");
                    UserSeting userSeting = userModel.getUserSetting();
                    if (userSeting != null) {
                        userSeting.bLbsInvisible = true;
                        userModel.saveUserSetting(userSeting); // 提交修改
                        tv.setTag(2);
                        tv.setText(R.string.nearby_tab_lbs_user_group_cancel);
                    } else { // 获取用户设置信息失败
                        getActivity();
                        ToastUtil.makeText("获取用户设置信息失败", Toast.LENGTH_LONG).show();
                    }
                } else if (action == 1) { // do login
                    // The login action appears only for users who are not logged in, and its tag
                    // is left unchanged.
                    com.umeng.analytics.b.a(getActivity(), "unlogin_nearby_login_click");
                    Navigator.openLogin(getActivity());
                }
            } catch (Exception e) {
                LogUtil.error(this, e);
            }
        }
    }
}
