/*
 * Turns a list of BarInfo records into BoxBarEntranceView rows. Recycled views are reused. Each
 * row gets the bar's name, member count, cover, moment count and a permission code built from the
 * bar state and the current user's id.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.bar.view.BoxBarEntranceView;

import java.util.List;

/**
 * 用于对贴吧中的分类实体
 * 
 *
 */
public class BoxBarsClassifiedAdapter extends BaseAdapter {

    private List<BarInfo> mBars;
    private Context mContext;
    private int mDp5;

    public BoxBarsClassifiedAdapter(Context context, List<BarInfo> bars){
        mBars = bars;
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Converts 5 dp to pixels once for the screen density, so 10 px at density 2.0. The int
        // cast drops any fraction.
        mDp5 = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, dm);
    }

    @Override
    public int getCount() {
        return mBars.size();
    }

    @Override
    public Object getItem(int position) {
        return mBars.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BarInfo barInfo = (BarInfo)getItem(position);
        View view = null;
        // Padding is set only when a view is first built, and recycled views keep it.
        if(convertView == null){
            view = new BoxBarEntranceView(mContext);
            view.setPadding(mDp5, mDp5, mDp5, mDp5);
        }else{
            view = (BoxBarEntranceView)convertView;
        }
        ((BoxBarEntranceView)view).setBarName(barInfo.sName);
        ((BoxBarEntranceView)view).setUserNum("" + barInfo.iMemberNum);
        ((BoxBarEntranceView)view).setBarCover(barInfo.sIconUrl);
        ((BoxBarEntranceView)view).setMomentsNum("" + barInfo.iMomentNum);
        // 处理权限及显示
        int userType = 0;
        // userType adds up flags: 1 when iBarState is 3, then 4 if the current user is lAdmin, or
        // else 2 if the user is listed in vManagers. An admin of a state-3 bar gets 5 and a plain
        // manager of another bar gets 2.
        if(barInfo.iBarState == 3) {
            userType++;
        }
        if (barInfo.lAdmin == ImClient.getYYuid()) {
            userType += 4;
        } else if (barInfo.vManagers != null && barInfo.vManagers.contains(ImClient.getYYuid())) {
            userType += 2;
        }
        ((BoxBarEntranceView)view).setBarAuthAndType(userType);
        ((BoxBarEntranceView)view).setCommentsAndUsersVisibility(View.VISIBLE);
        return view;
    }
}
