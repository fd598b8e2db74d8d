/*
 * Binds news entries, each a map of string fields, to recycled rows that show a thumbnail, title,
 * shortened content, read count, relative time and an optional type badge. Missing fields fall
 * back to empty text or "0". getDateDisplay turns a timestamp into a relative label measured
 * against the current clock.
 */
package com.duowan.lolbox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calbero.universalimageloader.core.ImageLoader;
import com.duowan.lolbox.R;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class NewsListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<HashMap<String, String>> entitys;
    private SimpleDateFormat dataFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for entries that fall outside the today, yesterday and day-before cases; it gives month
     * and day with hour and minute.
     */
    private SimpleDateFormat outPutFormater = new SimpleDateFormat("MM月dd日 HH:mm");
    private SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm");

    public NewsListAdapter(Context context, ArrayList<HashMap<String, String>> entitys) {
        this.entitys = entitys;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return entitys.size();
    }

    @Override
    public Object getItem(int position) {
        return entitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder holder;
        // A new row caches its child views in a ViewHolder tag, so recycled rows skip the
        // findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.lolbox_news_list_entiy, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.news_list_photo);
            holder.titleView = (TextView) view.findViewById(R.id.news_list_title);
            holder.contentView = (TextView) view.findViewById(R.id.news_list_content);
            holder.readCountView = (TextView) view.findViewById(R.id.news_list_readcount);
            holder.timeView = (TextView) view.findViewById(R.id.news_list_time);
            holder.newsVideoMark = (TextView) view.findViewById(R.id.news_video_mark);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        HashMap<String, String> entity = entitys.get(position);
        String title;
        if (entity.get("title") == null) {
            title = "";
        } else {
            title = entity.get("title");
        }
        holder.titleView.setText(title);
        String content;
        if (entity.get("content") == null) {
            content = "";
        } else {
            content = entity.get("content");
        }
        // Content is cut to its first 30 characters.
        if (content.length() > 30) {
            content = content.substring(0, 30);
        }
        holder.contentView.setText(content);
        String readCount;
        if (entity.get("readCount") == null) {
            readCount = "0";
        } else {
            readCount = entity.get("readCount");
        }
        String type = entity.get("type");
        // Only "video", "topic" and "live" get a labelled badge with its own background. Any other
        // type, including a missing one, hides the badge with GONE.
        int typeShow = View.VISIBLE;
        if ("video".equals(type)) {
            holder.newsVideoMark.setText("视频");
            holder.newsVideoMark.setBackgroundResource(R.drawable.deep_blue);
        } else if ("topic".equals(type)) {
            holder.newsVideoMark.setText("专题");
            holder.newsVideoMark.setBackgroundResource(R.drawable.red);
        } else if ("live".equals(type)) {
            holder.newsVideoMark.setText("直播");
            holder.newsVideoMark.setBackgroundResource(R.drawable.red);
        } else {
            typeShow = View.GONE;
        }
        holder.newsVideoMark.setVisibility(typeShow);
        // A missing count defaults to "0". A zero count hides the view with INVISIBLE, so the row
        // layout still keeps its space.
        if (!"0".equals(readCount)) {
            holder.readCountView.setText(readCount + " 阅读");
            holder.readCountView.setVisibility(View.VISIBLE);
        } else {
            holder.readCountView.setVisibility(View.INVISIBLE);
        }

        // The "time" value is in seconds, hence the multiplication by 1000. A missing, unparsable
        // or zero value leaves timeView as it was.
        if (entity.get("time") != null) {
            long time = 0;
            try {
                time = Long.valueOf(entity.get("time"));
            } catch (Exception e) {

            }
            if (time != 0) {
                holder.timeView.setText(getDateDisplay(time * 1000));
            }
        }
        String s;
        if (entity.get("photo") == null) {
            s = "";
        } else {
            s = entity.get("photo");
        }
        // Without a photo the image is cleared, so a reused row does not keep the previous item's image.
        if (!"".equals(s)) {
            DWImageloader.getInstance().displayTempImage(s, holder.imageView);
        } else {
            // The pending load for this view is cancelled first, so a late result cannot fill the
            // image after it is cleared.
            ImageLoader.getInstance().cancelDisplayTask(holder.imageView);
            holder.imageView.setImageDrawable(null);
        }
        return view;
    }

    private String getDateDisplay(long time) {
        Date createdDate = new Date(time);
        Date currentDate = new Date();
        String toDisplay = null;
        String dayTime = timeFormater.format(createdDate);
        long createdTime = createdDate.getTime() / 1000;
        long currentTime = currentDate.getTime() / 1000;
        // timespan is in whole seconds. daySpan counts full 24-hour periods, and daysSub is the
        // weekday difference modulo 7, so Sunday (0) to Tuesday (2) gives 2.
        long timespan = currentTime - createdTime;
        int daySpan = (int) Math.floor(timespan / (86400));
        int daysSub = (currentDate.getDay() - createdDate.getDay() + 7) % 7;
        // "Today" needs both less than 24 hours and the same day of month. From 23:00 to 01:00 the
        // next day is 7200 s, so daySpan is 0, but the dates differ. That case falls through to
        // the weekday test and shows the yesterday label.
        if (daySpan == 0 && createdDate.getDate() == (currentDate.getDate())) {
            int mod = (int) Math.floor(timespan % (86400));
            // Within today, 5400 s gives hour 1 and "今天" plus the time. 1500 s gives hour 0 and 25
            // minutes, shown as "25分钟前". Under 60 s shows "刚刚".
            int hour = (int) Math.floor(mod / (3600));
            if (hour > 0) {
                toDisplay = "今天" + dayTime;
            } else if (hour == 0) {
                int mi = (int) (Math.floor(mod % 3600) / 60d);
                if (mi > 0) {
                    toDisplay = mi + "分钟前";
                } else {
                    toDisplay = "刚刚";
                }
            }
        } else if (daySpan < 7 && daysSub == 1) {
            toDisplay = "昨天" + dayTime;
        } else if (daySpan < 7 && daysSub == 2) {
            toDisplay = "前天" + dayTime;
        } else {
            toDisplay = outPutFormater.format(createdDate);
        }
        return toDisplay;
    }

    class ViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView contentView;
        TextView readCountView;
        TextView timeView;
        TextView newsVideoMark;
    }
    
}
