/*
 * Binds HomePageItemInfo records to rows inflated from box_home_item, reusing each row's
 * ViewHolder when the list recycles it. setValue fills in the row: an icon through DWImageloader,
 * the title, a subtitle, a formatted time, a count text and an optional type label. getTypeName,
 * getReadStr and getType turn an item type code into display labels for callers; getView itself
 * calls none of them.
 */
package com.duowan.lolbox.adapter;

import MDW.HomePageItemInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;
import com.duowan.lolbox.utils.TimeUtil;

import java.util.List;

public class BoxHomeNewAdapter extends BaseAdapter{
    public Context context;
    LayoutInflater inflater;
    List<HomePageItemInfo> lists;
    public BoxHomeNewAdapter(Context context,List<HomePageItemInfo> lists){
        this.context = context;
        this.lists = lists;
        inflater = LayoutInflater.from(context);
    }
    
    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if(view == null){
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.box_home_item, null);
            viewHolder.photoIv = (ImageView)view.findViewById(R.id.photo_iv);
            viewHolder.titleTv = (TextView)view.findViewById(R.id.title_tv);
            viewHolder.subTitleTv = (TextView)view.findViewById(R.id.sub_title_tv);
            viewHolder.playCountTv = (TextView)view.findViewById(R.id.play_count_tv);
            viewHolder.timeTv = (TextView)view.findViewById(R.id.time_tv);
            viewHolder.typeTv = (TextView)view.findViewById(R.id.type_tv);
            view.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewHolder)view.getTag();
        }
        setValue(viewHolder, lists.get(position));
        return view;
    }
    
    /**
     * A null info leaves the holder as it was, so a recycled row keeps its previous contents.
     */
    private void setValue(ViewHolder viewHolder,HomePageItemInfo info){
        if(info != null){
            DWImageloader.getInstance().displayImage(info.sIconUrl, viewHolder.photoIv);
            String title = !TextUtils.isEmpty(info.sName) ? info.sName:"";
            viewHolder.titleTv.setText(title);
            // The subtitle falls back to the name when sContent is empty.
            String subTitle = !TextUtils.isEmpty(info.sContent)?info.sContent:info.sName;
            viewHolder.subTitleTv.setText(subTitle);
            //时间
            viewHolder.timeTv.setText(TimeUtil.format(info.iTimeStamp*1000L));
            viewHolder.playCountTv.setText(info.sCountDetail);
            if(TextUtils.isEmpty(info.sTypeDesc)){
                // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or
                // not they have a type.
                viewHolder.typeTv.setVisibility(View.INVISIBLE);
            }
            else{
                viewHolder.typeTv.setVisibility(View.VISIBLE);
                viewHolder.typeTv.setText(info.sTypeDesc);
            }
        }
    }
    
    /**
     * Codes 1, 2, 4, 6 and 8 give "视频", 5 gives "小视频", 7 gives "合辑", 9 gives "专题", and 10 and 11
     * give "直播". Any other code, such as 3, gives "".
     */
    public String getTypeName(int type){
        String typeStr = "";
        switch (type) {
        case 1:
            typeStr = "视频";
            break;
        case 2:
            typeStr = "视频";
            break;
        case 4:
            typeStr = "视频";
            break;
        case 5:
            typeStr = "小视频";
            break;
        case 6:
            typeStr = "视频";
            break;
        case 7:
            typeStr = "合辑";
            break;
        case 8:
            typeStr = "视频";
            break;
        case 9:
            typeStr = "专题";
            break;
        case 10:
            typeStr = "直播";
            break;
        case 11:
            typeStr = "直播";
            break;
        default: break;
        }
        return typeStr;
    }
    
    /**
     * 获取阅读类型和阅读数
     */
    public String getReadStr(HomePageItemInfo info){
        String typeStr = "";
        // Types 10 and 11 always give "". Other types give "" when the read count is empty or "0".
        // Otherwise the result is the getType label, a space, then the count; for example, type 1
        // with "25" gives "播放数 25".
        int type = info.iItemType;
        if(type == 10 || type == 11){
            typeStr = "";
        }
        else{
            String count = info.sReadCount;
            if(TextUtils.isEmpty(count)){
                typeStr = "";
            }//阅读数为0的时候，不显示
            else if("0".equals(count)){
                typeStr = "";
            }
            else{
                typeStr = getType(info.iItemType);
                typeStr += " " + count;
            }
        }
        return typeStr;
    }
    
    /**
     * Codes 1, 2, 5, 6, 7, 8 and 10 give "播放数", 11 gives "", and 12 gives "动态数". Any other code,
     * such as 4 or 9, keeps the default "阅读数".
     */
    public String getType(int type){
        String visitType = "阅读数";
        switch (type) {
        case 1:
            visitType = "播放数";
            break;
        case 2:
            visitType = "播放数";
            break;
        case 5:
            visitType = "播放数";
            break;
        case 6:
            visitType = "播放数";
            break;
        case 7:
            visitType = "播放数";
            break;
        case 8:
            visitType = "播放数";
            break;
        case 10:
            visitType = "播放数";
            break;
        case 11:
            visitType = "";
            break;
        case 12:
            visitType = "动态数";
            break;
        default: break;
        }
        return visitType;
    }
    class ViewHolder{
        ImageView photoIv;
        TextView titleTv;
        TextView subTitleTv;
        TextView playCountTv;
        TextView timeTv;
        TextView typeTv;
    }
}
