/*
 * Shows a list of entries taken from one array of a JSON object, chosen by type. Each entry is
 * drawn with an icon, a name, a per-level value with units and a per-level price. loadData
 * flattens the array under the current type key into string maps, and getView reads the fields for
 * the current level. The constructor runs loadData before type is set, so callers set type and
 * call loadData again to fill the list, and set level before rows are drawn.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RunesAdapter extends BaseAdapter {

    /**
     * level selects which of the lev1..lev3 and iplev1..iplev3 fields are displayed, so the
     * meaningful values are 1 to 3.
     */
    private int level;
    private String type;
    private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
    private JSONObject jsonObj;
    private LayoutInflater layoutInflater;

    private File cache;
    private String apiImage;
    private int screenWidth;

    public RunesAdapter(Context context, JSONObject obj) {
        this.jsonObj = obj;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        Activity activty = (Activity) context;
        activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        apiImage = context.getResources().getString(R.string.host_image);
        cache = CommonUtil.getCacheFile(context);
        loadData();
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void loadData() {
        // Rows are cleared first, so a type missing from the object, or mapped to JSON null,
        // leaves the list empty.
        data.clear();
        if (jsonObj != null && !jsonObj.isNull(type)) {
            try {
                JSONArray jsonArr = jsonObj.getJSONArray(type);
                int length = jsonArr.length();
                // Each element must have every key read below, because getString throws on a
                // missing one. The catch sits outside the loop, so rows built before the failure
                // stay and later elements are skipped.
                for (int i = 0; i < length; i++) {
                    JSONObject obj = jsonArr.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    // JSON keys are copied under lower-case names such as "name", "prop", "units"
                    // and "img", which getView reads.
                    hashMap.put("name", obj.getString("Name"));
                    hashMap.put("prop", obj.getString("Prop"));
                    hashMap.put("lev1", obj.getString("lev1"));
                    hashMap.put("iplev1", obj.getString("iplev1"));
                    hashMap.put("lev2", obj.getString("lev2"));
                    hashMap.put("iplev2", obj.getString("iplev2"));
                    hashMap.put("lev3", obj.getString("lev3"));
                    hashMap.put("iplev3", obj.getString("iplev3"));
                    hashMap.put("prop", obj.getString("Prop"));
                    hashMap.put("units", obj.getString("Units"));
                    hashMap.put("img", obj.getString("Img"));
                    data.add(hashMap);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView textView;
        TextView desc;
        TextView other;
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.runes_item, null);
            imageView = (ImageView) convertView.findViewById(R.id.imageView);

            // The icon is a square one fifth of the screen width, e.g. 216 px on a 1080 px wide
            // screen.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 5, screenWidth / 5);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            textView = (TextView) convertView.findViewById(R.id.textView);
            desc = (TextView) convertView.findViewById(R.id.desc);
            other = (TextView) convertView.findViewById(R.id.other);

            convertView.setTag(new DataWrapper(imageView, textView, desc, other));
        } else {
            DataWrapper dataWrapper = (DataWrapper) convertView.getTag();
            imageView = dataWrapper.imageView;
            textView = dataWrapper.textView;
            desc = dataWrapper.desc;
            other = dataWrapper.other;
        }

        HashMap<String, String> hashMap = (HashMap<String, String>) data.get(position);
        if (hashMap != null) {
            textView.setText(hashMap.get("name"));
            // Field names are built from level: with level 2 this reads "iplev2" for the price and
            // "lev2" for the value. A level outside 1 to 3 finds no key, so the text shows "null".
            other.setText(level + "级 " + "游戏币" + hashMap.get("iplev" + level));
            // Value, units and prop are joined and parsed as HTML, so any markup in these fields
            // is rendered.
            desc.setText(Html.fromHtml(hashMap.get("lev" + level) + hashMap.get("units") + hashMap.get("prop")));
        }

        // The icon loads only when the level's value exists. With img "x" and level 2, the URL
        // ends in "/runes/x_2.png".
        if (hashMap.get("lev" + level) != null) {
            CommonUtil.asyncImageLoad(imageView, apiImage + "/runes/" + hashMap.get("img") + "_" + level + ".png", cache);
        }

        return convertView;
    }

    private final class DataWrapper {
        public ImageView imageView;
        public TextView textView;
        public TextView desc;
        public TextView other;

        public DataWrapper(ImageView imageView, TextView textView, TextView desc, TextView other) {
            this.imageView = imageView;
            this.textView = textView;
            this.desc = desc;
            this.other = other;
        }
    }

}
