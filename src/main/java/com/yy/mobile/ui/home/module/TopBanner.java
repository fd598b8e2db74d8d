/*
 * Compound view holding an auto-flipping banner gallery, a row of radio-button page indicators and
 * an enter-live button. setData copies the banners, passes them with fromType to the gallery,
 * rebuilds one radio per banner and checks the first. When the gallery selects a position, the
 * listener wraps it onto the banner list by modulo and checks the matching radio. For fromType
 * 1001 or 1006 it also rewires the enter button to open the selected banner and send a statistics
 * event with its one-based position. setNav and setBannerId supply the statistics context.
 */
package com.yy.mobile.ui.home.module;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.ui.home.LivingStatistic;
import com.yy.mobile.ui.utils.rest.NavRestHandler;
import com.yy.mobile.ui.ylink.TemplateSelector;
import com.yy.mobile.util.FP;
import com.garvato.core.live.livedata.BannerItemInfo;
import com.garvato.core.live.livenav.LiveNavInfo;
import com.garvato.core.live.livenav.SubLiveNavItem;
import com.garvato.yylive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 顶部lunbo
 */
public class TopBanner extends RelativeLayout {
    TopBannerGallery mGallery;
    RadioGroup mRadios;
    TextView txtEnterLive;
    private List<BannerItemInfo> mData = new ArrayList<BannerItemInfo>();
    private LiveNavInfo mNavInfo;
    private SubLiveNavItem mSubNavInfo;
    /**
     * Sent as the module id in every statistics event from the enter button.
     */
    private int bannerId;

    public TopBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TopBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopBanner(Context context) {
        super(context);
        init();
    }

    /**
     * mListener is a field initializer, so it has already been assigned by the time the
     * constructor body calls init.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_living_banner, this, true);
        this.mGallery = (TopBannerGallery) this.findViewById(R.id.banner_gallery);
        this.txtEnterLive = (TextView) this.findViewById(R.id.banner_enter_live_btn);
        this.mRadios = (RadioGroup) this.findViewById(R.id.living_banner_radiogroup);
        // The gallery flips to the next banner every 3000 ms while auto scroll runs.
        mGallery.setFlipInterval(THREE_SECOND_DURATION);
        mGallery.setOnItemSelectedListener(mListener);
    }

    public void setData(List<BannerItemInfo> data, int fromType) {
        // Nothing happens if the new list has the same elements as the current one, or is null.
        // mData.equals(null) is false, so the null check is what rejects null.
        if (!this.mData.equals(data) && data != null) {
            this.mData.clear();
            this.mData.addAll(data);
            if (mRadios != null) {
                // The indicators are hidden for zero or one banner, since there is nothing to page
                // through.
                if (this.mData.size() <= 1) {
                    this.mRadios.setVisibility(View.GONE);
                } else {
                    this.mRadios.setVisibility(View.VISIBLE);
                }
            }
            // The gallery's setData stops auto scroll, so the caller has to call startAutoScroll
            // again afterwards.
            this.mGallery.setData(data, fromType);
            // Stored for the selection listener, which reads type to choose the enter-button
            // behavior.
            this.type = fromType;
            addRadios(data);
            if (this.mRadios.getChildCount() > 0) {
                // Checking the first radio fires the change listener, which widens that indicator.
                this.mRadios.check(this.mRadios.getChildAt(0).getId());
            }
            // Only 1001 shows the button here. For 1006 the selection listener shows or hides it
            // per banner.
            if (fromType != 1001) {
                txtEnterLive.setVisibility(View.GONE);

            } else {
                txtEnterLive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each radio gets the id RADIO_ID_START + i, so the change listener can map a checked id back
     * to its index. For example, checking RADIO_ID_START + 1 widens the second indicator and
     * resets all the others.
     */
    private void addRadios(List<BannerItemInfo> data) {
        mRadios.removeAllViews();
        for (int i = 0; i < data.size(); i++) {
            RadioButton _rb = new RadioButton(getContext());
            // Padding and layout sizes are in raw pixels, not dp.
            _rb.setPadding(6, 6, 6, 6);
            _rb.setId(RADIO_ID_START + i);
            _rb.setButtonDrawable(getContext().getResources().getDrawable(R.drawable.top_banner_selector));
            mRadios.addView(_rb, generateDefaultParam());
        }
        mRadios.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Loops over mData.size() and reads child i, so it relies on one radio per banner,
                // as addRadios creates.
                for (int i = 0; i < mData.size(); i++) {
                    RadioButton rb = (RadioButton) group.getChildAt(i);
                    if (checkedId == (RADIO_ID_START + i)) {
                        rb.setLayoutParams(generateCheckedParam());
                    } else {
                        rb.setLayoutParams(generateDefaultParam());
                    }
                }
            }
        });
    }

    private RadioGroup.LayoutParams generateDefaultParam() {
        return new RadioGroup.LayoutParams(BUNNER_RADIO_WIDTH, BUNNER_RADIO_HEIGH);
    }

    /**
     * The checked indicator is 37 px wide against 20 px for the others, with the same 9 px height.
     */
    private RadioGroup.LayoutParams generateCheckedParam() {
        return new RadioGroup.LayoutParams(BANNER_RADIO_CHECKED_WIDTH, BUNNER_RADIO_HEIGH);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGallery.setOnItemClickListener(listener);
    }


    private android.widget.AdapterView.OnItemSelectedListener mListener
            = new android.widget.AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(android.widget.AdapterView<?> parent,
                                   View view, final int position, long id) {

            // Gallery positions can exceed the list size, so they are wrapped by modulo. With 3
            // banners, position 7 maps to index 1 and pos 2.
            if (!FP.empty(mGallery.getData())) {
                final BannerItemInfo info = mData.get(position % mData.size());
                mRadios.check(mRadios.getChildAt(position % mGallery.getData().size()).getId());

                final int pos = position % mData.size() + 1;

                // Each selection replaces the click listener, so the button always acts on the
                // banner currently shown.
                if (type == 1001) {
                    txtEnterLive.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Type 1 opens the channel with the anchor uid and thumbnail; types 4
                            // and 8 open it with only the channel ids; any other type only sends
                            // the statistics event.
                            if (info.type == 1) {
                                TemplateSelector.getInstance().universalToChannel(getContext(),
                                        info.sid, info.ssid,
                                        info.uid, "homePage", String.valueOf(info.tpl),
                                                                                info.thumb, 0, null);
                            } else if (info.type == 4 || info.type == 8) {
                                TemplateSelector.getInstance().universalToChannel(getContext(),
                                                                       info.sid, info.ssid,
                                                                       "homePage", String.valueOf(
                                                                                         info.tpl), null);
                            }
                            LivingStatistic.sendIHiidoStatistic(mNavInfo,
                                    mSubNavInfo, 1001,
                                    bannerId, String.valueOf(info.id), pos,
                                    info.sid, info.uid, "",
                                    "");
                        }
                    });
                } else if (type == 1006) {
                    // For 1006 the button appears only for banners whose tag is 1, and a click
                    // does nothing when the url is empty.
                    if (info.tag == 1) {
                        txtEnterLive.setVisibility(View.VISIBLE);
                        txtEnterLive.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!FP.empty(info.url)) {
                                    NavRestHandler.getInstance().handleNavString(
                                                        (Activity) getContext(), info.url);
                                    LivingStatistic.sendIHiidoStatistic(mNavInfo,
                                            mSubNavInfo, 1006,
                                            bannerId, String.valueOf(info.id), pos,
                                            info.sid, info.uid, "",
                                            "");
                                }

                            }
                        });

                    } else {
                        txtEnterLive.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public void onNothingSelected(android.widget.AdapterView<?> parent) {
        }
    };

    /**
     * Base for the indicator radio ids.
     */
    private static final int RADIO_ID_START = 0x1234;
    private static final int BANNER_RADIO_CHECKED_WIDTH = 37;
    private static final int BUNNER_RADIO_WIDTH = 20;
    private static final int BUNNER_RADIO_HEIGH = 9;
    /**
     * Mirrors the fromType given to the last accepted setData.
     */
    int type;

    public void startAutoScroll() {
        // Auto scroll starts only when there is more than one banner to flip through.
        if (mData.size() > 1) {
            mGallery.startAutoScroll();
        }
    }

    public void endAutoScroll() {
        mGallery.endAutoScroll();
    }

    private static final int THREE_SECOND_DURATION = 3000;

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public void setNav(LiveNavInfo navInfo, SubLiveNavItem subNavInfo) {
        this.mNavInfo = navInfo;
        this.mSubNavInfo = subNavInfo;
    }
}
