/*
 * Renders the bar square as modules, each row showing a module title and icon plus a fixed set of
 * BoxBarEntranceView slots filled from the module's vItems. For each new row, getView inflates the
 * layout once, gathers the entrance views under the two entrance layouts into the holder and
 * attaches the shared click listener; initBarModuleLl then binds the data and hides unused slots.
 * The theme header is tagged with its BarModuleItem and each entrance with its BarInfo, so the
 * shared listener can tell what was tapped from the view's tag.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.BarInfo;
import MDW.BarModuleItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.imbox.ImClient;
import com.duowan.lolbox.R;
import com.duowan.lolbox.bar.view.BoxBarEntranceView;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴吧广场listview 适配器
 */
public class BoxBarEntranceAdapter extends BaseAdapter {
    private Context mContext;
    private List<BarModuleItem> mData;
    private View.OnClickListener mOnClickListener;

    public BoxBarEntranceAdapter(Context context, List<BarModuleItem> data, View.OnClickListener onClickListener) {
        super();
        mData = data;
        mContext = context;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BarModuleItem item = (BarModuleItem) getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            // 加载布局
            convertView = LayoutInflater.from(mContext).inflate(R.layout.box_bar_module_ll, null);
            holder = new ViewHolder();
            holder.barThemeTv = (TextView) convertView.findViewById(R.id.bar_theme_tv);
            holder.barThemeIv = (ImageView) convertView.findViewById(R.id.bar_theme_iv);
            holder.barThemeRl = (RelativeLayout) convertView.findViewById(R.id.bar_theme_rl);
            holder.barEntrances = new ArrayList<BoxBarEntranceView>();
            // Only direct children of the root with the two entrance ids are scanned, and each of
            // their children is cast to BoxBarEntranceView, so those layouts may hold only such
            // views. Layout order sets which slot shows vItems[i].
            for (int i = 0; i < ((ViewGroup) convertView).getChildCount(); i++) {
                View view = ((ViewGroup) convertView).getChildAt(i);
                if (view.getId() == R.id.bar_entrance_layout || view.getId() == R.id.bar_entrance_layout1) {
                    for (int j = 0; j < ((LinearLayout) view).getChildCount(); j++) {
                        BoxBarEntranceView v = (BoxBarEntranceView) ((LinearLayout) view).getChildAt(j);
                        v.setOnClickListener(mOnClickListener);
                        holder.barEntrances.add(v);
                    }
                }
            }
            holder.barThemeRl.setOnClickListener(mOnClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        initBarModuleLl(item, holder);
        return convertView;
    }

    private void initBarModuleLl(BarModuleItem item, ViewHolder holder) {
        holder.barThemeRl.setTag(item);
        int i = 0;
        // vItems must not be longer than the number of slots, because holder.barEntrances.get(i)
        // is indexed directly.
        for (; i < item.vItems.size(); i++) {
            // 获取barinfo
            BarInfo barInfo = item.vItems.get(i);
            BoxBarEntranceView v = holder.barEntrances.get(i);
            v.setBarName(barInfo.sName);
            v.setUserNum("" + barInfo.iMemberNum);
            v.setBarCover(barInfo.sIconUrl);
            v.setMomentsNum("" + barInfo.iMomentNum);
            // Flags are summed: 1 when iBarState is 3, plus 4 when the current user is lAdmin, or
            // else 2 when the user is in vManagers. For example, state 3 for the owner gives 5,
            // and the else-if keeps 4 and 2 from both applying.
            int barAuthAndType = 0;
            if (barInfo.iBarState == 3) {
                barAuthAndType += 1;
            }
            if (barInfo.lAdmin == ImClient.getYYuid()) {// 吧主
                barAuthAndType += 4;
            } else if (barInfo.vManagers != null && barInfo.vManagers.contains(ImClient.getYYuid())) { // 管理员
                barAuthAndType += 2;
            }
            v.setBarAuthAndType(barAuthAndType);
            // Set explicitly because a recycled row may have hidden this slot for a shorter
            // module.
            v.setVisibility(View.VISIBLE);
            v.setTag(barInfo);
        }
        // 数据不足时隐藏多余的入口
        for (i = item.vItems.size(); i < holder.barEntrances.size(); i++) {
            holder.barEntrances.get(i).setVisibility(View.GONE);
        }
        holder.barThemeTv.setText(item.sTitle);
        DWImageloader.getInstance().displayTempImage(item.sIconUrl, holder.barThemeIv);
    }

    /**
     * ViewHolder 封装从布局到Data的数据
     */
    private class ViewHolder {
        public TextView barThemeTv;
        public ImageView barThemeIv;
        public List<BoxBarEntranceView> barEntrances;
        public RelativeLayout barThemeRl;
    }
}
