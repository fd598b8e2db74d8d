/*
 * Binds a list of string maps to three kinds of rows: news items, ads whose "ad" value is "1", and
 * other ads. getItemViewType picks the kind from the "ad" key. Only news rows reuse a recycled
 * view and its ViewHolder; the two ad kinds inflate a fresh layout on every getView call. News
 * rows show a title, content, a time in seconds, and a read or play count. getTypeName supplies
 * the type label, and setShowVideoTypeName controls whether video items get one.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.TimeUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BoxNewsAdapter extends BaseAdapter{
    /**
     * This flag only affects getTypeName's result for "video", and with it whether the news row's
     * type label is shown.
     */
    public boolean showVideoTypeName = true;//占位视频是否显示“视频”，默认显示
    public Context context;
    ArrayList<HashMap<String, String>> list;
    LayoutInflater inflater;
    
    public void setShowVideoTypeName(boolean show){
        showVideoTypeName = show;
    }

    public BoxNewsAdapter(ArrayList<HashMap<String, String>> list,Context context){
        this.list = list;
        this.context = context;
        
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Returns the number of types of Views that will be created by {@link #getView(int, View, ViewGroup)}.
     *
     * @return The number of types Views that will be created by this adapter
     */
    @Override
    public int getViewTypeCount(){
        // getItemViewType must only return 0, 1 or 2; the list keeps a separate pool of recycled
        // views for each of these types.
        return 3;
    }
    
    /**
     * Get the type of View that will be created by {@link #getView(int, View, ViewGroup)}
     * for the specified item: 0 for news, 1 for an ad with "ad" = "1", 2 for other ads.
     *
     * @param position The position of the item within the adapter's data set
     * @return An integer representing the type of View
     * @see #getViewTypeCount()
     */
    @Override
    public int getItemViewType(int position){
        int viewType = 0;
        // A map with the "ad" key but a null or any non-"1" value becomes type 2. Only a map
        // without the key is a news row.
        if(list.get(position).containsKey("ad")){
            String isAd = list.get(position).get("ad");
            if("1".equals(isAd)){
                viewType = 1;
            }
            else{
                viewType = 2;
            }
        }
        return viewType;
    }
    
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int viewType = getItemViewType(position);
        if(viewType == 0){
            ViewHolder viewHolder;
            if(view == null){
                viewHolder = new ViewHolder();
                // Inflating with the parent and false applies the parent's layout params without
                // attaching the view, which the list does itself.
                view = inflater.inflate(R.layout.box_home_item, parent,false);
                viewHolder.photoIv = (SimpleDraweeView)view.findViewById(R.id.photo_iv);
                viewHolder.titleTv = (TextView)view.findViewById(R.id.title_tv);
                viewHolder.subTitleTv = (TextView)view.findViewById(R.id.sub_title_tv);
                viewHolder.playCountTv = (TextView)view.findViewById(R.id.play_count_tv);
                viewHolder.timeTv = (TextView)view.findViewById(R.id.time_tv);
                viewHolder.typeTv = (TextView)view.findViewById(R.id.type_tv);
                view.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)view.getTag();
            }
            setValue(viewHolder, list.get(position));
        }
        else if(viewType == 1){
            // The view passed in is ignored here, and every call inflates and fills a new ad
            // layout.
            view = inflater.inflate(R.layout.evterex_ad_item, parent,false);
            TextView title_tv = (TextView)view.findViewById(R.id.title_tv);
            TextView sub_title_tv = (TextView)view.findViewById(R.id.sub_title_tv);
            ViewGroup photo_container = (ViewGroup)view.findViewById(R.id.photo_container);
            // Any exception while filling the ad is caught and printed, which can leave the view
            // partly filled.
            try {
                HashMap<String, String> entity = list.get(position);
                String title = !TextUtils.isEmpty(entity.get("title")) ? entity.get("title") : "";
                String subTitle = !TextUtils.isEmpty(entity.get("content")) ? entity.get("content") : "";
                String time = !TextUtils.isEmpty(entity.get("time")) ? entity.get("time") : "";
                String readCount = !TextUtils.isEmpty(entity.get("readCount")) ? entity.get("readCount") : "";
                String icon = !TextUtils.isEmpty(entity.get("photo")) ? entity.get("photo") : "";
                String type = !TextUtils.isEmpty(entity.get("type")) ? entity.get("type") : "";
                String img = !TextUtils.isEmpty(entity.get("img")) ? entity.get("img") : "";
                
                title_tv.setText(title);
                
                if(!TextUtils.isEmpty(subTitle)){
                    sub_title_tv.setVisibility(View.VISIBLE);
                    sub_title_tv.setText(subTitle);
                }
                else{
                    sub_title_tv.setVisibility(View.GONE);
                }
                // "img" is split on commas, and each URL goes to the container child at the same
                // index. For example, "u1,u2" fills and shows children 0 and 1. The container must
                // have at least that many SimpleDraweeView children; a missing child returns null
                // and throws into the catch above, leaving later images unset.
                if(!TextUtils.isEmpty(img)){
                    String[] imgs = img.split(",");
                    
                    int length = imgs.length;
                    for(int i=0;i<length;i++){
                        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) photo_container.getChildAt(i);
                        simpleDraweeView.setImageURI(imgs[i]);
                        simpleDraweeView.setVisibility(View.VISIBLE);
                    }
                }
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(viewType == 2){
            view = inflater.inflate(R.layout.evterex_ad_1_item, parent, false);
            Map<String, String> entity = list.get(position);
            // This ad kind shows only the title and the "photo" image.
            if(entity != null){
                SimpleDraweeView photoIv = (SimpleDraweeView) view.findViewById(R.id.photo_iv);
                TextView titleTv = (TextView) view.findViewById(R.id.title_tv);
                String title = !TextUtils.isEmpty(entity.get("title")) ? entity.get("title") : "";
                String icon = !TextUtils.isEmpty(entity.get("photo")) ? entity.get("photo") : "";

                titleTv.setText(title);
                photoIv.setImageURI(icon);
            }
        }
        return view;
    }
    
    /**
     * Each missing or empty field becomes "", so every value passed on below is non-null.
     */
    private void setValue(ViewHolder viewHolder,HashMap<String, String> entity){
        if(entity != null){
            String title = !TextUtils.isEmpty(entity.get("title")) ? entity.get("title") : "";
            String subTitle = !TextUtils.isEmpty(entity.get("content")) ? entity.get("content") : "";
            String time = !TextUtils.isEmpty(entity.get("time")) ? entity.get("time") : "";
            String readCount = !TextUtils.isEmpty(entity.get("readCount")) ? entity.get("readCount") : "";
            String icon = !TextUtils.isEmpty(entity.get("photo")) ? entity.get("photo") : "";
            String type = !TextUtils.isEmpty(entity.get("type")) ? entity.get("type") : "";
            
            viewHolder.titleTv.setText(title);
            viewHolder.subTitleTv.setText(subTitle);
            //时间
            if(!TextUtils.isEmpty(time)){
                // "time" is in seconds and is turned into milliseconds for TimeUtil.format; an
                // empty time hides the view but keeps its space.
                viewHolder.timeTv.setText(TimeUtil.format(Long.parseLong(time) * 1000L));
                viewHolder.timeTv.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.timeTv.setVisibility(View.INVISIBLE);
            }
            if(!TextUtils.isEmpty(type)){
                // The count line is the getType label, two spaces, then the count: type "video"
                // with "120" gives "播放  120", and any other non-empty type gives "阅读  120".
                viewHolder.playCountTv.setText(getType(type) + "  " + readCount);
                viewHolder.playCountTv.setVisibility(View.VISIBLE);
            }
            else{
                viewHolder.playCountTv.setVisibility(View.INVISIBLE);
            }
            //没有类型名时隐藏类型标签
            if("".equals(getTypeName(type))){
                viewHolder.typeTv.setVisibility(View.INVISIBLE);
            }
            else{
                viewHolder.typeTv.setVisibility(View.VISIBLE);
                viewHolder.typeTv.setText(getTypeName(type));
            }
            viewHolder.photoIv.setImageURI(icon);
        }
    }
    
    /**
     * Matching ignores case, so "VIDEO" and "video" give the same label; type must not be null.
     */
    public String getTypeName(String type){
        String typeStr = "";
        if(type.equalsIgnoreCase("video")){
            if(showVideoTypeName){
                typeStr = "视频";
            }
        }
        else if(type.equalsIgnoreCase("topic")){
            typeStr = "专题";
        }else if(type.equalsIgnoreCase("live")){
            typeStr = "直播";
        }
        return typeStr;
    }
    
    /**
     * Only "video", in any case, gives "播放"; every other type keeps "阅读".
     */
    public String getType(String type){
        String visitType = "阅读";
        if(type.equalsIgnoreCase("video")){
            visitType = "播放";
        }
        return visitType;
    }
    class ViewHolder{
        SimpleDraweeView photoIv;
        TextView titleTv;
        TextView subTitleTv;
        TextView playCountTv;
        TextView timeTv;
        TextView typeTv;
    }
}
