/*
 * Hosts a tab bar over a pager of two child fragments, and swaps two header buttons, the
 * notification button and the game button, with scale animations when tabs change or a game-status
 * event arrives. The notification button opens a popup. That popup either asks the user to log in
 * or lists subscribed anchors fetched by getNotifications. Fetch results reach the popup through
 * showNotifications and showNodata, which act only while the popup is showing. Load-more callbacks
 * from the live pages call getNotifications in badge mode, which also toggles the header badge. A
 * foreground event asks the server for the game red-point time and compares it with the time saved
 * on the last game click.
 */
package com.duowan.fanhe.video.fragment;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.duowan.fanhe.DuoboApplication;
import com.duowan.fanhe.R;
import com.duowan.fanhe.ad.GameStatus;
import com.duowan.fanhe.ad.event.GameStatusEvent;
import com.duowan.fanhe.apiservice.Api;
import com.duowan.fanhe.apiservice.ResponseDataSubscriber;
import com.duowan.fanhe.apiservice.ResponseSubscriber;
import com.duowan.fanhe.base.BaseApplication;
import com.duowan.fanhe.base.BaseFragment;
import com.duowan.fanhe.bean.ApiService_;
import com.duowan.fanhe.bean.HostApi;
import com.duowan.fanhe.bean.YYLiveNotificationService;
import com.duowan.fanhe.event.OnForegroundEvent;
import com.duowan.fanhe.util.SharedPrefUtils;
import com.duowan.fanhe.util.UIUtils;
import com.duowan.fanhe.video.db.remote.YYLiveNotificationResponse;
import com.duowan.fanhe.video.support.provider.LiveNotification;
import com.duowan.fanhe.video.support.provider.LiveNotificationViewProvider;
import com.duowan.imbox.lorlator.UdbClient;
import com.umeng.analytics.MobclickAgent;
import com.yy.udbauth.AuthSDK;

import java.util.ArrayList;

import me.drakeet.multitype.MultiTypeAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

import rx.Subscription;

@EFragment(R.layout.video_fragment_parent_index)
public class IndexParentFragment extends BaseFragment {

    @ViewById
    TabLayout tab;
    @ViewById
    ViewPager viewpager;
    @ViewById
    View subscibe;
    @ViewById
    View notification;
    @ViewById
    View playgame;
    @ViewById
    View badge;
    @ViewById
    TextView playgamename;
    @ViewById
    View playgamebadge;

    /**
     * Saved and restored through the instance-state bundle. While it is zero the game button is
     * never scaled in or out on tab switches; any other value lets the button follow the selected
     * tab.
     */
    @InstanceState
    int gameStatus;

    /**
     * Runs once the views are bound. The adapter is set before setupWithViewPager so the tabs are
     * built from the adapter's two page titles.
     */
    @AfterViews
    void doAfterViews() {
        TitleFragmentAdapter adapter = new TitleFragmentAdapter(getChildFragmentManager());
        viewpager.setAdapter(adapter);
        tab.setupWithViewPager(viewpager);

        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabSelected) {
                // On the first tab the notification button hides and, for a non-zero gameStatus,
                // the game button shows. On any other tab the reverse happens and an analytics
                // event is logged. onEventMainThread(GameStatusEvent) repeats this same choice.
                if (tabSelected.getPosition() == 0) {
                    ZoomOutAnim(notification);
                    if (gameStatus != 0) {
                        ZoomInAnim(playgame);
                    }
                } else {
                    ZoomInAnim(notification);
                    if (gameStatus != 0) {
                        ZoomOutAnim(playgame);
                    }
                    MobclickAgent.onEvent(BaseApplication.app, "lorlator_click_hometab");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tabSelected) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tabSelected) {

            }
        });
    }

    /**
     * Falls back to 0 while tab is null, which is the case before views are bound and after
     * onDestroyView clears it.
     */
    public int getTabIndex() {
        return tab != null ? tab.getSelectedTabPosition() : 0;
    }

    /**
     * Scales the view from nothing to full size about its centre over 150 ms, making it visible
     * once the animation is started.
     */
    public void ZoomInAnim(View v) {
        ScaleAnimation scaleUp = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleUp.setDuration(150);
        v.startAnimation(scaleUp);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of ZoomInAnim: scales the view from full size to nothing about its centre over 150
     * ms, then sets it GONE.
     */
    public void ZoomOutAnim(View v) {
        ScaleAnimation scaleUp = new ScaleAnimation(1f, 0f, 1f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        scaleUp.setDuration(150);
        v.startAnimation(scaleUp);
        v.setVisibility(View.GONE);
    }

    @Click
    void playgame() {
        // Stores the click time under "adGameRedPoint". onEventMainThread(OnForegroundEvent) shows
        // the badge again only when the server time is later than this value.
        SharedPrefUtils.put("adGameRedPoint", System.currentTimeMillis());
        playgamebadge.setVisibility(View.GONE);
        HostApi.toWebView(getActivity(), DuoboApplication.H5_GAME, playgamename.getText().toString());
    }

    /**
     * The popup views below are rebound from a fresh inflation on every notification click.
     * showNotifications and showNodata reach them only through these fields.
     */
    private RecyclerView recyclerView;
    private PopupWindow popupWindow;
    private TextView numberTextView;
    private View notificationLayout;
    private View noNotificationLayout;
    LinearLayout loginLayout;
    private ProgressBar progressBar;
    /**
     * Shared list behind the popup adapter. getNotifications refills it in place, so the adapter
     * shows the new contents after notifyDataSetChanged.
     */
    private ArrayList<Object> items = new ArrayList<>();
    Button loginButton;
    @Bean
    YYLiveNotificationService apiService;

    @Click
    void notification(View anchor) {
        MobclickAgent.onEvent(BaseApplication.app, "lorlator_click_premiere_notice");
        this.badge.setVisibility(View.GONE);
        // Each click builds a new content view and a new popup, replacing whatever the previous
        // click stored in the fields.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.yylive_layout_live_notification, null);
        noNotificationLayout = contentView.findViewById(R.id.noNotificationLayout);
        notificationLayout = contentView.findViewById(R.id.notificationLayout);
        loginLayout = (LinearLayout) contentView.findViewById(R.id.loginLayout);
        progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
        loginButton = (Button) contentView.findViewById(R.id.loginButton);
        numberTextView = (TextView) contentView.findViewById(R.id.numberTextView);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        final Paint paint = new Paint();
        paint.setColor(0xFFF5F5F5);
        // Reserves 1 px below each item and paints a light grey line there under every visible
        // child except the last. With 5 children on screen, 4 lines are drawn.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 1;//在每一项Item底部都留出1像素的空白供绘制
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDraw(c, parent, state);
                final int childCount = parent.getChildCount();//Item的总数
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                for (int i = 0; i < childCount - 1; i++) {
                    final View child = parent.getChildAt(i);
                    int top = child.getBottom();//分隔线顶边的Y坐标，即Item底边的Y坐标
                    int bottom = child.getBottom() + 1;//分隔线底边的Y坐标，即Item底边Y坐标+1
                    c.drawRect(left, top, right, bottom, paint);//通过Canvas来绘制一个矩形
                }
            }
        });
        // Taps on the content view or on the list area close the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Starts login and closes the popup. The list is fetched the next time the popup is opened
        // while logged in.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UdbClient.getInstance().toLogin(getActivity());
                popupWindow.dismiss();
            }
        });
        numberTextView.setOnClickListener(null);
        // Fills the screen below the anchor row. For a 1920 px screen, 48 dp converting to 144 px
        // and a 72 px status bar, the popup is 1920 - 144 - 72 = 1704 px tall.
        int height = UIUtils.getScreenHeight(getContext()) - UIUtils.dip2px(48) - UIUtils.getStatusBarHeight(getContext());
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, height);
        // Focusable plus outside-touchable, together with a background drawable, let outside
        // touches and the back key dismiss the popup. The drawable itself is fully transparent.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(anchor);
        // Logged-out users see only the login prompt, and no request is made.
        if (!UdbClient.getInstance().getLianyunApi().isLogined()) {
            loginLayout.setVisibility(View.VISIBLE);
            noNotificationLayout.setVisibility(View.GONE);
            notificationLayout.setVisibility(View.GONE);
        } else {
            loginLayout.setVisibility(View.GONE);
            // The empty/non-empty check below reads items once the request has been started.
            // Results that arrive while the popup is showing are applied by showNotifications or
            // showNodata.
            getNotifications(false);

            if (items.size() == 0) {
                notificationLayout.setVisibility(View.GONE);
                noNotificationLayout.setVisibility(View.VISIBLE);
            } else {
                notificationLayout.setVisibility(View.VISIBLE);
                noNotificationLayout.setVisibility(View.GONE);
            }
            // The label's count is items.size(), so 3 entries put (3) in the text.
            numberTextView.setText(String.format("正在直播(%d)", items.size()));
            // The adapter is built on the shared items list, so the clear and addAll calls in
            // getNotifications change what it shows. Tapping a row closes the popup.
            MultiTypeAdapter adapter = new MultiTypeAdapter(items);
            adapter.register(LiveNotification.class, new LiveNotificationViewProvider(new LiveNotificationViewProvider.OnClickListener() {
                @Override
                public void onClick() {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            }));
            adapter.applyGlobalMultiTypePool();
            recyclerView.setAdapter(adapter);
        }
    }

    private void getNotifications(final boolean isBadgeMode) {
        // Returns without a request when the user is logged out, so neither the badge nor the list
        // changes.
        if (!UdbClient.getInstance().getLianyunApi().isLogined()) {
            return;
        }
        // Asks for the first page of up to 20 entries, passing the web token from the auth SDK.
        String json = "{pageNum:1,pageSize:20,extendInfo:{NotLimit:1}}";
        String ticket = AuthSDK.getWebToken();
        Subscription subscription = apiService.getApi().getYYLiveNotifications(json, ticket)
                .subscribe(new ResponseSubscriber<YYLiveNotificationResponse>() {
                    @Override
                    public void onCompleted() {
                        // progressBar stays null until the popup has been opened once, hence the
                        // null checks here and in onError.
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        showNodata();
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(YYLiveNotificationResponse response) {
                        // The list is replaced when result is 0 or the user is logged in; any
                        // other response is ignored.
                        if (response.result == 0 || UdbClient.getInstance().getLianyunApi().isLogined()) {
                            // compare against the previous list before it is replaced
                            boolean listChanged = !items.equals(response.subscribeanchorlist);
                            items.clear();
                            if (response.subscribeanchorlist != null && response.subscribeanchorlist.size() > 0) {
                                // In badge mode the badge shows only when the new non-empty list
                                // differs, element by element, from the previous one. Repeating
                                // the same response therefore keeps the badge hidden.
                                if (isBadgeMode) {
                                    if (listChanged) {
                                        badge.setVisibility(View.VISIBLE);
                                    } else {
                                        badge.setVisibility(View.GONE);
                                    }
                                }
                                items.addAll(response.subscribeanchorlist);
                                showNotifications();
                            } else {
                                // A null or empty list hides the badge in badge mode and switches
                                // the popup, if it is showing, to the empty view.
                                if (isBadgeMode) {
                                    badge.setVisibility(View.GONE);
                                }
                                showNodata();
                            }
                        }
                    }
                });
        addSubscription(subscription);
    }


    public void showNotifications() {
        // Acts only while the popup is showing and its views are bound. Otherwise the data stays
        // in items until the next popup is built.
        if (popupWindow != null && popupWindow.isShowing() && notificationLayout != null && noNotificationLayout != null && recyclerView != null && numberTextView != null) {
            // fadeOutAnim brings the list layout in, but only if it was hidden, and fadeAnim takes
            // the empty view out.
            fadeOutAnim(notificationLayout);
            fadeAnim(noNotificationLayout);
            recyclerView.getAdapter().notifyDataSetChanged();
            numberTextView.setText(String.format("正在直播(%d)", items.size()));
        }
    }

    /**
     * Reverse of showNotifications: shows the empty view and hides the list. numberTextView keeps
     * its previous count.
     */
    public void showNodata() {
        if (popupWindow != null && popupWindow.isShowing() && notificationLayout != null && noNotificationLayout != null && recyclerView != null) {
            fadeOutAnim(noNotificationLayout);
            fadeAnim(notificationLayout);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Animates alpha from 0 to 1 over 350 ms and makes the view visible. A view that is already
     * visible is left alone, so it does not flash.
     */
    private void fadeOutAnim(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(350);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Animates alpha from 1 to 0 over 350 ms and sets the view GONE, whatever its current
     * visibility.
     */
    private void fadeAnim(View view) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(350);
        view.startAnimation(animation);
        view.setVisibility(View.GONE);
    }

    /**
     * Supplies both pages and their titles. As load-more listener for the live pages, it turns
     * each load-more into a badge-mode notification fetch.
     */
    class TitleFragmentAdapter extends FragmentStatePagerAdapter implements YYLiveFragment.OnLoadMoreListener {
        public TitleFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The pager calls this whenever a page has to be created, including after its state was
         * dropped, so each new live fragment gets the listener attached again.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = IndexFragment_.builder().build();
                    break;
                case 1:
                    fragment = YYLiveFragment_.builder().build();
                    ((YYLiveFragment) fragment).setOnLoadMoreListener(this);
                    break;
                default:
                    fragment = YYLiveFragment_.builder().build();
                    ((YYLiveFragment) fragment).setOnLoadMoreListener(this);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "视频";
                case 1:
                    return "直播";
                default:
                    return "直播";
            }
        }

        @Override
        public int getCount() {
            // Fixed at two pages, matching positions 0 and 1 in getItem and getPageTitle.
            return 2;
        }

        @Override
        public void onLoadMore() {
            getNotifications(true);
        }
    }

    /**
     * Runs on each foreground event, but only while the fragment is attached to an activity.
     */
    @Override
    public void onEventMainThread(OnForegroundEvent event) {
        if (getActivity() != null) {
            Api api = ApiService_.getInstance_(getActivity())
                    .getApi();
            api.adGameRedPoint()
                    .subscribe(new ResponseDataSubscriber<GameStatus>() {
                        @Override
                        public void onDataResponse(GameStatus response) {
                            // A null response gives 0, which is never greater than a stored time
                            // of 0 or more. Example: a stored click time of 1000 and a server time
                            // of 1500 show the badge; a server time of 900 leaves it unchanged.
                            long serviceTime = response != null ? response.time : 0;
                            long preTime = SharedPrefUtils.get("adGameRedPoint", 0L);
                            if (serviceTime > preTime && playgamebadge != null) {
                                // Runs on the subscriber's callback;
                                // playgamebadge is null after onDestroyView.
                                playgamebadge.setVisibility(View.VISIBLE);
                            }
                        }
                    });
        }
    }

    /**
     * The status is stored first so later tab switches use it. The buttons are updated only while
     * views are bound, using the same tab-based choice as doAfterViews.
     */
    public void onEventMainThread(GameStatusEvent event) {
        gameStatus = event.status;
        if (playgamename != null) {
            playgamename.setText(event.name);
            if (tab.getSelectedTabPosition() == 0) {
                ZoomOutAnim(notification);
                if (gameStatus != 0) {
                    ZoomInAnim(playgame);
                }
            } else {
                ZoomInAnim(notification);
                if (gameStatus != 0) {
                    ZoomOutAnim(playgame);
                }
            }
        }
    }

}
