/*
 * Shows the moment-type picker as pages of grids, where each outer list entry becomes one
 * ViewPager page holding a GridView over that entry's types. A tap on a grid cell passes the
 * cell's BoxMomentPostType code to selectMomentType. That method opens the matching screen with
 * the stored BarInfo and then dismisses the owning dialog, except for code -1, which moves the
 * pager forward instead. A tap on a page outside the cells dismisses the dialog unless the
 * dialog's isFromMainActivity flag is set.
 */
package com.duowan.lolbox.moment.adapter;

import MDW.BarInfo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.moment.BoxAudioRecordActivity;
import com.duowan.lolbox.moment.BoxMomentPostType;
import com.duowan.lolbox.moment.MomentPostActivityNew;
import com.duowan.lolbox.moment.view.BoxMomentTypeSelectNewDialog;
import com.duowan.lolbox.utils.ActivityNavigationUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BoxMomentSelectPagerAdapter extends PagerAdapter implements
        AdapterView.OnItemClickListener {

    private Activity activity;
    /**
     * One page per outer entry; getCount returns this list's size, so an empty list gives a pager
     * with no pages.
     */
    private List<ArrayList<BoxMomentPostType>> list;
    private LayoutInflater inflater;
    private BoxMomentTypeSelectNewDialog dialog;
    private BarInfo barInfo;

    public BoxMomentSelectPagerAdapter(Activity activity,
            List<ArrayList<BoxMomentPostType>> list, BoxMomentTypeSelectNewDialog dialog) {
        this.activity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
        this.dialog = dialog;
    }

    /**
     * 设置贴吧信息
     * @param mBarInfo
     */
    public void setBarInfo(BarInfo mBarInfo) {
        // The value is read when a type is picked, not when pages are built, so it can be set any
        // time before a tap; until then the intent extras carry null.
        barInfo = mBarInfo;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        // instantiateItem returns the page view itself as its key, so an identity check is all
        // ViewPager needs to match a view to its key.
        return view==obj;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.box_moment_type_select_gv_item,
                null);
        GridView gv = (GridView) view.findViewById(R.id.moment_type_select_gv);
        // Each page gets its own grid adapter over that page's inner list, but all grids share
        // this adapter as their click listener.
        gv.setAdapter(new BoxMomentTypeSelectAdapter(activity, list.get(position)));
        gv.setOnItemClickListener(this);
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!dialog.isFromMainActivity) {
                    dialog.dismiss();
                }
            }
        });
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // A null item returns early, so nothing opens and the dialog stays up.
        Object obj = parent.getItemAtPosition(position);
        if (obj == null) {
            return;
        }
        BoxMomentPostType type = (BoxMomentPostType) obj;
        selectMomentType(type.type, view);
    }

    private void selectMomentType(int type, final View view) {
        if (type == 1) {
            Intent intent = new Intent(activity,
                    MomentPostActivityNew.class);
            // Type 1 starts the post screen directly with moment_type 5, while type 3 below goes
            // through startActivityByLogin and sets no moment_type.
            intent.putExtra("bar_info", barInfo);
            intent.putExtra("moment_type", 5);
            activity.startActivity(intent);
        } else if (type == 2) {
            ActivityNavigationUtil.toBoxQuickcamRecorderActivity(activity, barInfo, null);
        } else if (type == 3) {
            Intent intentSource = new Intent(activity,
                    MomentPostActivityNew.class);
            intentSource.putExtra("bar_info", barInfo);
            ActivityNavigationUtil.startActivityByLogin(activity, intentSource);

        } else if (type == 4) {

        } else if (type == 5) {
            // The analytics event is sent before the navigation call, so it is recorded even if
            // the login step stops the navigation.
            MobclickAgent.onEvent(activity, "moment_redenvlp_send_click");
            ActivityNavigationUtil.toCreatePasswordPrivateRedEnvelopeActivityByLogin(activity, 0, barInfo);
        } else if (type == 6) {
        } else if (type == 7) {
        } else if (type == 8) {
            Intent intent = new Intent(activity, BoxAudioRecordActivity.class);
            intent.putExtra("bar_info", barInfo);
            ActivityNavigationUtil.startActivityByLogin(activity, intent);


        } else if (type == 9) {

        } else if (type == 10) {

        } else if (type == -1) {
            // -1 moves the dialog to its next page instead of posting
            dialog.viewPager.setCurrentItem(dialog.viewPager.getCurrentItem() + 1);
        }

        // This runs after every branch, so every type other than -1 closes the dialog; -1 keeps it
        // open so the newly selected page stays visible.
        if (type != -1) {
            dialog.dismiss();
        }
    }
}
