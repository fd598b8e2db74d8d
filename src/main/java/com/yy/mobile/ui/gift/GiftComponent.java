/*
 * Builds the panel's views in initView and fills the gift pages in loadGifts, from the gift config
 * plus the free gifts the gift core holds. onGiftItemSelected keeps the amount choices in step
 * with whichever gift is picked, in the pages or in the bag. Showing and hiding run through
 * onActivityCreated and onHiddenChanged into onPanelShown and onPanelHidden. These set the gift UI
 * core's show flag, notify IGiftUIListener clients, query the balance and drop back-press
 * handling. mShowingPackage is shared by the click handler, the indicators and getSelectedItem,
 * and decides which tab's pick is sent. Core events refresh the balance, the free gift counts and
 * states, and the bag's pick.
 */
package com.yy.mobile.ui.gift;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.basicchanneltemplate.BackPressedListener;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.MobileLiveAmountListAdapter;
import com.yy.mobile.ui.channeltemplate.template.mobilelive.component.gift.MobileLiveGiftPagerAdapter;
import com.yy.mobile.ui.gift.core.IGiftUICore;
import com.yy.mobile.ui.gift.packages.IPackageClient;
import com.yy.mobile.ui.gift.packages.PackageFragment;
import com.yy.mobile.util.pref.CommonPref;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreEvent;
import com.garvato.core.CoreFactory;
import com.garvato.core.ICoreManager;
import com.garvato.core.flower.IFlowerCore;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.IGiftClient;
import com.garvato.core.gift.IGiftCore;
import com.garvato.core.mobilelive.IMobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.pay.IPayClient;
import com.garvato.core.pay.IPayCore;
import com.garvato.core.pay.MoneyBalance;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The send-gift panel of a live room: the paid and free gifts in pages (tap to pick, long press
 * and drag above the pages to send at once), the bag of gifts won, the amount to send, the Y-coin
 * balance with a way to recharge, and the send button. Gifts go to the anchor: the mobile live's
 * anchor in a mobile live, otherwise the channel's first mic. The panel hides itself on back and
 * on a tap outside it; its listeners are told when it shows and hides (IGiftUIListener).
 */
public class GiftComponent extends Component implements BackPressedListener, View.OnClickListener {

    private static final String TAG = "GiftComponent";
    /**
     * Holds the type of the last gift sent successfully; initView hands it to the pager adapter so
     * that gift starts picked, with the config's first paid gift as the fallback.
     */
    static final String PREF_LAST_SEND_GIFT_TYPE = "gift_last_send_type";
    private static final String PACKAGE_TAG = "GiftComponent_package";

    private View mRootView;
    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    private View mPackageContainer;
    private TextView mTabGift;
    private TextView mTabPackage;
    private TextView mBalanceView;
    private TextView mAmountView;
    private MobileLiveGiftPagerAdapter mPagerAdapter;
    private MobileLiveAmountListAdapter mAmountAdapter;
    private ListPopupWindow mAmountPopup;

    /** Where the panel was opened from ("" from the mobile live bar, "other" from the channel). */
    private String mFrom = "";
    private boolean mTrueLoveUserAutoFlower;
    private boolean mShowingPackage;
    private GiftConfigItemBase mPackageSelectedItem;
    /**
     * Token from the back-press dispatcher; 0 means this panel is not registered, which
     * careBackPress and cancelCareBackPress both rely on.
     */
    private int mBackPressedToken;
    private boolean mLandscape;

    public void setFrom(String from) {
        mFrom = from == null ? "" : from;
    }

    public String getFrom() {
        return mFrom;
    }

    /**
     * A true-love fan of the anchor sends flowers from the banner; the panel then starts on the
     * flower.
     */
    public void setTrueLoveUserAutoFlower(boolean autoFlower) {
        mTrueLoveUserAutoFlower = autoFlower;
        if (autoFlower && mPagerAdapter != null) {
            selectFlowerIfAny();
        }
    }

    public boolean isTrueLoveUserAutoFlower() {
        return mTrueLoveUserAutoFlower;
    }

    /** Makes back presses hide the panel while it shows. */
    public void careBackPress() {
        // Registers only once while the token is 0; a non-positive token is stored as 0, so a
        // failed registration is never cancelled and may be retried.
        if (mBackPressedToken == 0 && getTemplate() != null && getTemplate().getBackPressedDispatcher() != null) {
            int token = getTemplate().getBackPressedDispatcher().careBackPressed(this);
            mBackPressedToken = token > 0 ? token : 0;
        }
    }

    private void cancelCareBackPress() {
        if (mBackPressedToken != 0 && getTemplate() != null && getTemplate().getBackPressedDispatcher() != null) {
            // Cancels only a real registration, and the token is cleared either way, so a later
            // careBackPress can register again.
            getTemplate().getBackPressedDispatcher().cancel(mBackPressedToken);
        }
        mBackPressedToken = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.yyui_layout_gift_component, container, false);
        // Read once here and updated in onConfigurationChanged; the adapter is built with it and
        // later told of changes through setFullScreenMode.
        mLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        initView(mRootView);
        return mRootView;
    }

    private void initView(View root) {
        mViewPager = (ViewPager) root.findViewById(R.id.vp_gift_views);
        mIndicatorLayout = (LinearLayout) root.findViewById(R.id.ll_gift_indicators);
        mPackageContainer = root.findViewById(R.id.fl_gift_package);
        mTabGift = (TextView) root.findViewById(R.id.tv_gift_tab_gift);
        mTabPackage = (TextView) root.findViewById(R.id.tv_gift_tab_package);
        mBalanceView = (TextView) root.findViewById(R.id.tv_gift_balance);
        mAmountView = (TextView) root.findViewById(R.id.tv_gift_amount);

        root.findViewById(R.id.gift_component_outside).setOnClickListener(this);
        root.findViewById(R.id.tv_gift_recharge).setOnClickListener(this);
        root.findViewById(R.id.btn_gift_send).setOnClickListener(this);
        mTabGift.setOnClickListener(this);
        mTabPackage.setOnClickListener(this);
        mAmountView.setOnClickListener(this);

        mAmountAdapter = new MobileLiveAmountListAdapter(getActivity());
        mPagerAdapter = new MobileLiveGiftPagerAdapter(getActivity(), mLandscape, root.findViewById(R.id.trl_gift_panel));
        // 0 when nothing has been sent yet; the adapter then falls back to defaultGiftType().
        int lastType = CommonPref.instance().getInt(PREF_LAST_SEND_GIFT_TYPE, 0);
        mPagerAdapter.setLastSendGiftType(lastType, defaultGiftType());
        mPagerAdapter.setOnGiftSelectListener(new MobileLiveGiftPagerAdapter.OnGiftSelectListener() {
            @Override
            public void onGiftSelected(GiftConfigItemBase item) {
                onGiftItemSelected(item);
            }
        });
        mPagerAdapter.setOnGiftDragSendListener(new MobileLiveGiftPagerAdapter.OnGiftDragSendListener() {
            @Override
            public void onGiftDragSend(GiftConfigItemBase item) {
                sendGift(item, mAmountAdapter.getCurrentAmount());
            }
        });
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
        loadGifts();
        updateAmountText();
    }

    /** The first paid gift of the config, 0 when there is none. */
    private int defaultGiftType() {
        List<GiftConfigParser.PaidGiftConfigItem> paid = GiftConfigParser.getInstance().getPaidPropsList();
        // An empty or missing paid list gives 0, which leaves the adapter with no real fallback
        // type.
        return paid == null || paid.isEmpty() ? 0 : paid.get(0).type.intValue();
    }

    /** Fills the pages from the gift config and the free gifts the user holds. */
    void loadGifts() {
        if (mPagerAdapter == null) {
            return;
        }
        List<GiftConfigParser.PaidGiftConfigItem> paid = GiftConfigParser.getInstance().getPaidPropsList();
        List<GiftConfigParser.FreeGiftConfigItem> free = new ArrayList<>();
        try {
            // Any failure from the gift core is logged and leaves the free list empty, so the paid
            // gifts still load.
            List<GiftConfigParser.FreeGiftConfigItem> held = CoreFactory.getCore(IGiftCore.class).getGiftContainer().getFreeGift();
            if (held != null) {
                free.addAll(held);
            }
        } catch (Throwable t) {
            MLog.error(TAG, "free gifts", t);
        }
        // Both lists are set before a single notifyDataSetChanged, so the pages are rebuilt once
        // with paid and free gifts together.
        mPagerAdapter.setFreePropsItemList(free);
        mPagerAdapter.setItemList(paid == null ? new ArrayList<GiftConfigParser.PaidGiftConfigItem>() : new ArrayList<>(paid));
        mPagerAdapter.notifyDataSetChanged();
        // The page of the selected gift can be null or past the page count after a reload; only a
        // valid page is jumped to, without animation.
        Integer page = mPagerAdapter.getSelectedItemPageIndex();
        if (page != null && page < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(page, false);
        }
        // Re-applies the flower pick after each reload, because the reload may have reset the
        // selection.
        if (mTrueLoveUserAutoFlower) {
            selectFlowerIfAny();
        }
        updateIndicators(mViewPager.getCurrentItem());
        // Refreshes the amount choices for whatever is selected after the reload; a null selection
        // is ignored there.
        onGiftItemSelected(mPagerAdapter.getSelectedItem());
    }

    private void selectFlowerIfAny() {
        GiftConfigItemBase selected = mPagerAdapter.getSelectedItem();
        // When the flower is not already selected, the last-sent type is cleared to 0 and the
        // default becomes the flower's type, so resetting to the default picks the flower.
        if (!(selected instanceof GiftConfigParser.FolwerFreeGiftConfigItem)) {
            mPagerAdapter.setLastSendGiftType(0, new GiftConfigParser.FolwerFreeGiftConfigItem().type.intValue());
            mPagerAdapter.setSelectedGiftToDefault();
        }
    }

    private void updateIndicators(int current) {
        if (mIndicatorLayout == null || getContext() == null) {
            return;
        }
        mIndicatorLayout.removeAllViews();
        // The bag tab shows no dots, and a single page needs none either; the layout is still
        // cleared first so old dots disappear.
        int count = mShowingPackage ? 0 : mPagerAdapter.getCount();
        if (count < 2) {
            return;
        }
        // Each dot gets 4dp of padding on both sides, for example 12px at density 3.
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(padding, 0, padding, 0);
            dot.setImageResource(i == current ? R.drawable.ic_gift_page_indicator_current : R.drawable.ic_gift_page_indicator);
            mIndicatorLayout.addView(dot);
        }
    }

    /** Sets the amount choices for the gift picked. */
    void onGiftItemSelected(GiftConfigItemBase item) {
        if (item == null || mAmountAdapter == null) {
            return;
        }
        // Bowknot gifts set a grade (default 1) and a count; other free gifts set only a count.
        // Either count is at least 1, so a held count of 0 or null becomes 1. Paid gifts take
        // their grade from the config.
        if (item instanceof GiftConfigParser.FreeGiftConfigItem) {
            GiftConfigParser.FreeGiftConfigItem free = (GiftConfigParser.FreeGiftConfigItem) item;
            if (item instanceof GiftConfigParser.BowknotFreeGiftConfigItem) {
                mAmountAdapter.setCurrentBowGiftGrade(free.grade == null ? 1 : free.grade.intValue(),
                        free.num == null ? 1 : Math.max(1, free.num.intValue()));
            } else {
                mAmountAdapter.setCurrentFreeGiftGrade(free.num == null ? 1 : Math.max(1, free.num.intValue()));
            }
        } else {
            mAmountAdapter.setCurrentGiftGrade(GiftConfigParser.getInstance().getGiftGrade(item.type.intValue()));
        }
        updateAmountText();
    }

    private void updateAmountText() {
        if (mAmountView != null && mAmountAdapter != null) {
            mAmountView.setText(getString(R.string.yyui_gift_amount, mAmountAdapter.getCurrentAmount()));
        }
    }

    /** The gift picked in the tab that shows. */
    GiftConfigItemBase getSelectedItem() {
        // The bag's pick comes from IPackageClient events, so it may be null until the user taps
        // something in the bag.
        if (mShowingPackage) {
            return mPackageSelectedItem;
        }
        return mPagerAdapter == null ? null : mPagerAdapter.getSelectedItem();
    }

    /** Who the gifts go to: the mobile live's anchor, or the channel's first mic; 0 for nobody. */
    long getReceiverUid() {
        try {
            // A mobile live anchor takes priority; any failure or a non-positive uid falls through
            // to the channel's top mic.
            MobileLiveInfo info = CoreFactory.getCore(IMobileLiveCore.class).getCurrentMobileLiveInfo();
            if (info != null && info.anchorUid > 0) {
                return info.anchorUid;
            }
        } catch (Throwable t) {
            MLog.error(TAG, "mobile live anchor", t);
        }
        return ICoreManager.getChannelLinkCore().getCurrentTopMicId();
    }

    /** Sends amount of item to the anchor; true when the request went out. */
    boolean sendGift(GiftConfigItemBase item, int amount) {
        // Checks run in order: a picked item, the network, login, then a receiver. Each failure
        // returns false before the gift core is touched.
        if (item == null) {
            toast(R.string.yyui_gift_select_first);
            return false;
        }
        if (!checkNetToast()) {
            return false;
        }
        if (!isLogined()) {
            showLoginDialog();
            return false;
        }
        long toUid = getReceiverUid();
        if (toUid <= 0) {
            toast(R.string.yyui_gift_no_receiver);
            return false;
        }
        // Amounts below 1 are raised to 1, so 0 or -5 sends 1.
        amount = Math.max(1, amount);
        IGiftCore giftCore = CoreFactory.getCore(IGiftCore.class);
        // The receiver is set on the gift core before any send call in every branch.
        giftCore.setReceiveUid(toUid);
        // Flowers go through the flower core, and a refused send returns false without remembering
        // the type. Free and paid sends are not checked here; their results come back through
        // onSendPaidGift.
        if (item instanceof GiftConfigParser.FolwerFreeGiftConfigItem) {
            if (!CoreFactory.getCore(IFlowerCore.class).sendFlower(toUid, amount)) {
                return false;
            }
        } else if (item instanceof GiftConfigParser.FreeGiftConfigItem) {
            giftCore.sendFreeGift(item.type.intValue(), toUid, amount);
        } else {
            giftCore.sendGift(item.type.intValue(), toUid, amount, 1);
        }
        // Remembered so the next panel built starts on this gift; true here means the request was
        // made, not that the gift went through.
        CommonPref.instance().putInt(PREF_LAST_SEND_GIFT_TYPE, item.type.intValue());
        MLog.info(TAG, "send gift type=" + item.type + " amount=" + amount + " to=" + toUid + " from=" + mFrom);
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_gift_send) {
            // Sends the pick of the tab that shows, so the gift pages and the bag share one send
            // button and one amount.
            sendGift(getSelectedItem(), mAmountAdapter.getCurrentAmount());
        } else if (id == R.id.gift_component_outside) {
            hideSelf();
        } else if (id == R.id.tv_gift_recharge) {
            NavigationUtilApi api = CoreApiManager.getInstance().getApi(NavigationUtilApi.class);
            if (api != null) {
                api.toRechargeActivity(getActivity(), false);
            }
        } else if (id == R.id.tv_gift_tab_gift) {
            showPackage(false);
        } else if (id == R.id.tv_gift_tab_package) {
            showPackage(true);
        } else if (id == R.id.tv_gift_amount) {
            showAmountList(v);
        }
    }

    private void showPackage(boolean show) {
        mShowingPackage = show;
        mViewPager.setVisibility(show ? View.GONE : View.VISIBLE);
        mPackageContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        // 0x99 alpha dims the inactive tab; the active one is opaque white.
        mTabGift.setTextColor(show ? 0x99ffffff : 0xffffffff);
        mTabPackage.setTextColor(show ? 0xffffffff : 0x99ffffff);
        if (show) {
            FragmentManager fm = getChildFragmentManager();
            // The bag fragment is added once and found by tag afterwards; commitAllowingStateLoss
            // lets the tab switch run even after state is saved.
            Fragment f = fm.findFragmentByTag(PACKAGE_TAG);
            if (f == null) {
                PackageFragment pf = new PackageFragment();
                pf.setTemplate(getTemplate());
                fm.beginTransaction().add(R.id.fl_gift_package, pf, PACKAGE_TAG).commitAllowingStateLoss();
            }
        }
        // Rebuilt so the page dots vanish on the bag tab and come back on the gift tab.
        updateIndicators(mViewPager.getCurrentItem());
    }

    private void showAmountList(View anchor) {
        // The popup is built on first use and reused, keeping its width of 140dp and its listener.
        if (mAmountPopup == null) {
            mAmountPopup = new ListPopupWindow(getActivity());
            mAmountPopup.setAdapter(mAmountAdapter);
            mAmountPopup.setModal(true);
            mAmountPopup.setWidth((int) (140 * getResources().getDisplayMetrics().density));
            mAmountPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mAmountPopup.dismiss();
                    Integer amount = mAmountAdapter.getAmount(position);
                    // A missing or negative amount marks the entry that asks the user for a
                    // number.
                    if (amount == null || amount < 0) {
                        askAmount();
                    } else {
                        mAmountAdapter.setCurrentAmount(amount);
                        updateAmountText();
                    }
                }
            });
        }
        mAmountPopup.setAnchorView(anchor);
        mAmountPopup.show();
    }

    /** The "other" amount: asks for a number. */
    private void askAmount() {
        final EditText input = new EditText(getActivity());
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.yyui_gift_amount_input)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Only positive whole numbers are taken; 0 or a negative value is
                            // ignored, and text that is not a number is just logged.
                            int amount = Integer.parseInt(input.getText().toString().trim());
                            if (amount > 0) {
                                mAmountAdapter.setCurrentAmount(amount);
                                updateAmountText();
                            }
                        } catch (NumberFormatException e) {
                            MLog.info(TAG, "not an amount: " + input.getText());
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void queryBalance() {
        // Only logged-in users have a balance; the result arrives in onQueryMoneyBalance.
        if (isLogined()) {
            try {
                CoreFactory.getCore(IPayCore.class).queryMoneyBalance(ICoreManager.getAuthCore().getUserId());
            } catch (Throwable t) {
                MLog.error(TAG, "query balance", t);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First showing of the panel; later showings come through onHiddenChanged.
        onPanelShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On each showing the pages are reloaded first, so gifts held or counts changed while
        // hidden appear before listeners are told.
        if (hidden) {
            onPanelHidden();
        } else {
            loadGifts();
            onPanelShown();
        }
    }

    private void onPanelShown() {
        ICoreManager.getCore(IGiftUICore.class).setGiftComponentShow(true);
        ICoreManager.notifyClients(IGiftUIListener.class, "onGiftUIShow");
        // The created notice goes out only when the layout's root is a RelativeLayout.
        if (mRootView instanceof RelativeLayout) {
            ICoreManager.notifyClients(IGiftUIListener.class, "onGiftUICreated", (RelativeLayout) mRootView);
        }
        queryBalance();
    }

    private void onPanelHidden() {
        ICoreManager.getCore(IGiftUICore.class).setGiftComponentShow(false);
        // Back handling is dropped on every hide; it is registered again only by a later
        // careBackPress call.
        cancelCareBackPress();
        if (mAmountPopup != null && mAmountPopup.isShowing()) {
            mAmountPopup.dismiss();
        }
        ICoreManager.notifyClients(IGiftUIListener.class, "onGiftUIHide");
    }

    @Override
    public void hideSelf() {
        // Skipped when the panel is detached or already hidden, so a repeated tap or back press
        // commits no second transaction.
        if (isAdded() && !isHidden()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Consumes the back press only while the panel shows; otherwise it is passed on.
        if (isAdded() && !isHidden()) {
            hideSelf();
            return true;
        }
        return false;
    }

    @Override
    public boolean persist() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mPagerAdapter != null) {
            mPagerAdapter.setFullScreenMode(mLandscape);
            updateIndicators(mViewPager.getCurrentItem());
        }
    }

    @Override
    public void onDestroyView() {
        // A panel destroyed while it shows still sends the hidden notices and clears the show
        // flag.
        if (!isHidden()) {
            onPanelHidden();
        }
        super.onDestroyView();
    }

    @CoreEvent(coreClientClass = IPayClient.class)
    public void onQueryMoneyBalance(int code, MoneyBalance balance) {
        if (code == 0 && balance != null && mBalanceView != null) {
            // The balance is in hundredths: 12345 shows as "123.45".
            mBalanceView.setText(getString(R.string.yyui_gift_balance, String.format("%.2f", balance.balance / 100.0)));
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onSendPaidGift(int resultCode, int type, int number) {
        // Success refreshes the balance after the cost; failures toast only while the panel is
        // visible and resumed.
        if (resultCode == 0) {
            queryBalance();
        } else if (isResumed() && !isHidden()) {
            toast(getString(R.string.yyui_gift_send_failed, resultCode));
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftGet() {
        loadGifts();
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftCountChange(int count) {
        if (mPagerAdapter != null) {
            mPagerAdapter.updateFreePropsItemNum();
            mPagerAdapter.performOnGiftSelectListener();
        }
    }

    @CoreEvent(coreClientClass = IGiftClient.class)
    public void onFreeGiftStatusUpdate(int availableInterval) {
        // While hidden, only an interval of 0 is applied; other state updates wait for the reload
        // when the panel shows again.
        if (mPagerAdapter != null && (!isHidden() || availableInterval == 0)) {
            mPagerAdapter.updateFreePropsItemStatus(availableInterval);
        }
    }

    @CoreEvent(coreClientClass = IPackageClient.class)
    public void onPackageGiftSelect(GiftConfigItemBase giftItem) {
        // A selection in the bag also changes the amount choices; a click only records the pick.
        mPackageSelectedItem = giftItem;
        onGiftItemSelected(giftItem);
    }

    @CoreEvent(coreClientClass = IPackageClient.class)
    public void onPackageGiftClick(GiftConfigItemBase giftItem) {
        mPackageSelectedItem = giftItem;
    }
}
