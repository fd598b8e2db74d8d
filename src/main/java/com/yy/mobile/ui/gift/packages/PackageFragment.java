/*
 * Shows the viewer's free gifts as paged content in a ScrollLayout, with a row of page dots below
 * it and an empty-state view when there are no gifts. onCreateView inflates the layout, and
 * initView binds the views, builds the PackageAdapter and loads data through initFreeGiftData. The
 * free-gift event and orientation changes reload through that same method. Data comes from the
 * gift core's container and is handed to the adapter as a fresh list, after which the indicators
 * are rebuilt for the current screen. Page-select events from the package client redraw only the
 * dots.
 */
package com.yy.mobile.ui.gift.packages;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.gift.widget.ScrollLayout;
import com.yy.mobile.util.FP;
import com.yy.mobile.util.ResolutionUtils;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

public class PackageFragment extends Component {

    public static final String TAG = "PackageFragment";
    private ScrollLayout mScrollView;
    private PackageAdapter mPackageAdapter;
    private LinearLayout mIndicatorLayout;

    private ProgressBar mViewLoading;
    private View mRootView;

    private RelativeLayout package_empty_view;
    private RelativeLayout package_parent_layout;
    private TextView empty_tv;

    private TextView empty_tv_land;

    /**
     * Rebuilt from scratch on every updateIndicatorViews call, so it holds exactly the dots
     * currently shown in mIndicatorLayout.
     */
    private List<ImageView> mIndicatorViews = new ArrayList<>();

    /**
     * Landscape flag, read when the adapter is created and pushed to it through setFullScreenMode
     * on each reload; only onOrientationChanged changes it.
     */
    private boolean mIsLandscape = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        mRootView = inflater.inflate(R.layout.fragment_gift_package_layout, container, false);
        initView(mRootView);
        return mRootView;
    }

    private void initView(View view) {
        // The adapter must exist before the scroll layout receives it and before initFreeGiftData
        // runs, since that method returns early while the adapter is null.
        mPackageAdapter = new PackageAdapter(getActivity(), mIsLandscape);

        package_parent_layout = view.findViewById(R.id.package_parent_layout);
        package_empty_view = view.findViewById(R.id.package_empty_view);
        empty_tv = view.findViewById(R.id.empty_gift_bag_tv);
        empty_tv_land = view.findViewById(R.id.empty_gift_bag_tv_land);

        mViewLoading = view.findViewById(R.id.view_loading);
        mScrollView = view.findViewById(R.id.package_scroll_layout);
        mScrollView.setAdapter(mPackageAdapter);
        mIndicatorLayout = view.findViewById(R.id.ll_indicators);

        initFreeGiftData();
    }

    /**
     * Clears and recreates every dot instead of toggling the old ones, so a changed page count is
     * picked up. Example: with a count of 3 and currentPage 1, three dots are added and only the
     * middle one uses the current-page drawable. With a count of 0 or 1 the row stays empty.
     */
    public void updateIndicatorViews(final int currentPage) {
        if (mPackageAdapter == null) {
            return;
        }

        mIndicatorLayout.removeAllViews();
        mIndicatorViews.clear();

        // show indicator lots if at least 2 pages
        if (mPackageAdapter.getCount() >= 2) {
            // 4 dp of horizontal padding on each side leaves neighbouring dot images 8 dp apart.
            int pading = (int) ResolutionUtils.convertDpToPixel(4, getActivity());
            for (int i = 0; i < mPackageAdapter.getCount(); ++i) {
                // Without a context no dot can be created, so that index is skipped and the row
                // ends up shorter.
                if (getContext() != null) {
                    ImageView indicatorView = new ImageView(getContext());
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
                    indicatorView.setPadding(pading, 0, pading, 0);
                    indicatorView.setLayoutParams(p);
                    indicatorView.setScaleType(ImageView.ScaleType.CENTER);
                    if (i == currentPage) {
                        indicatorView.setImageResource(R.drawable.ic_gift_page_indicator_current);
                    } else {
                        indicatorView.setImageResource(R.drawable.ic_gift_page_indicator);
                    }
                    mIndicatorViews.add(indicatorView);
                    mIndicatorLayout.addView(indicatorView);
                }
            }
        }
    }



    private void initFreeGiftData() {

        if (mPackageAdapter == null) {
            MLog.info(this, "packageAdapter is null");
            return;
        }

        // Reads the free-gift list from the gift core on every call, so each reload reflects the
        // container's latest state.
        List<GiftConfigParser.FreeGiftConfigItem> freeGiftItem = CoreFactory.getCore(IGiftCore.class).getGiftContainer().getFreeGift();
        MLog.info(this, "initFreeGiftData freeGiftItem size=" + freeGiftItem.size());
        // The adapter was built with the flag as it stood at creation, so the current orientation
        // is pushed again on every reload.
        mPackageAdapter.setFullScreenMode(mIsLandscape);
        // The adapter receives a fresh ArrayList filled by FP.copy, not the container's own list
        // object.
        List<GiftConfigParser.FreeGiftConfigItem> freeGiftItems = new ArrayList<>();
        FP.copy(freeGiftItem, freeGiftItems);
        mPackageAdapter.setFreePropsItemList(freeGiftItems);
        if ((freeGiftItem != null) && (freeGiftItem.size() > 0)) {
            package_empty_view.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            // A non-empty reload jumps back to screen 0 before the indicators are rebuilt from
            // getCurScreen.
            mScrollView.setToScreen(0);
        } else {
            package_empty_view.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
        }

        // Also runs in the empty case, where the adapter's count decides whether any dots appear.
        updateIndicatorViews(mScrollView.getCurScreen());
    }

    /**
     * Fired by the package client when the page changes; only the dots are redrawn and the data is
     * not reloaded.
     */
    @CoreEvent(coreClientClass = IPackageClient.class)
    public void onPageSelected(int pos) {
        updateIndicatorViews(pos);
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftGet() {
        MLog.info(this, "yunfan, onFreeGiftGet()");
        updateFreeGiftItems();
    }

    /**
     * While the fragment is hidden, status updates are dropped unless the interval is 0, so a zero
     * value still reaches the adapter.
     */
    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftStatusUpdate(int availableInterval) {
        if (!isHidden() || availableInterval == 0)
            updateFreeGiftStatus(availableInterval);
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftCountChange(int count) {
        MLog.info(this, "yunfan, onFreeGiftCountChange count = " + count);
        // A count change re-runs the adapter's gift selection instead of reloading the list.
        if (mPackageAdapter != null) {
            mPackageAdapter.performOnGiftSelect();
        }
    }

    /**
     * Does nothing when the core returns null; otherwise the list is snapshotted and the fragment
     * reloads through initFreeGiftData.
     */
    public void updateFreeGiftItems() {
        List<GiftConfigParser.FreeGiftConfigItem> freePropsItemList = CoreFactory.getCore(IGiftCore.class).getGiftContainer().getFreeGift();
        if (freePropsItemList != null) {
            List<GiftConfigParser.FreeGiftConfigItem> items = new ArrayList<>();
            FP.copy(freePropsItemList, items);
            updateFreeGiftItems(items);
        }
    }

    private void updateFreeGiftItems(List<GiftConfigParser.FreeGiftConfigItem> data) {
        MLog.info(this, "yunfan, updateFreeGiftItems: " + data.toString());
        if (mPackageAdapter != null) {
            initFreeGiftData();
        }
    }

    public void updateFreeGiftStatus(int availableInterval) {
        if (mPackageAdapter != null) {
            mPackageAdapter.updateFreePropsItemStatus(availableInterval);
        }
    }

    /**
     * 当前全屏状态切换
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (package_parent_layout != null && empty_tv_land != null && empty_tv != null) {

            // The cast requires the parent layout to sit inside a FrameLayout; the height is
            // changed on this params object in place.
            FrameLayout.LayoutParams parent_lp = (FrameLayout.LayoutParams) package_parent_layout.getLayoutParams();

            if (isLandscape) {
                // Landscape limits the panel to 90 dp and shows the landscape variant of the empty
                // text.
                parent_lp.height = (int) ResolutionUtils.convertDpToPixel(90, getContext());
                empty_tv_land.setVisibility(View.VISIBLE);
                empty_tv.setVisibility(View.GONE);
            } else {
                parent_lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                empty_tv.setVisibility(View.VISIBLE);
                empty_tv_land.setVisibility(View.GONE);
            }
            // The flag is stored only once the views are bound, and the data is then reloaded so
            // the adapter receives the new mode.
            mIsLandscape = isLandscape;
            if (mPackageAdapter != null) {
                initFreeGiftData();
            }
        }

    }


}
