/*
 * Lays out grid cells from a JSON array of items, each showing an icon and a "count:name" label.
 * The constructor reorders the input into a sparse JSONArray whose slot comes from two digits in
 * each item's id. getView reads that array by position and draws empty cells for unfilled slots.
 * Icons load asynchronously from the image host into the given cache directory, and their size
 * comes from the screen width measured once at construction.
 */
package com.duowan.lolbox.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftsAdapter extends BaseAdapter {

    private JSONArray data2Display = new JSONArray();

    private LayoutInflater layoutInflater;
    private Context context;
    private File cache;
    private int viewItem;
    private String imageHost;
    private int screenWidth;

    /**
     * Constructor
     * 
     * @param data json data; each entry is placed by the two digits after the first character of its id
     * @param viewItem The resource identifier of a layout file that defines the views for this list item.
     * @param ctx The context, expected to be an Activity
     * @param cache The image cache location
     */
    public GiftsAdapter(JSONArray data, int viewItem, Context ctx, File cache) {
        this.cache = cache;
        this.context = ctx;
        this.imageHost = ctx.getResources().getString(R.string.host_image);
        this.viewItem = viewItem;
        layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        Activity activty = (Activity) ctx;
        activty.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        try {
            int length = data.length();
            for (int i = 0; i < length; i++) {
                JSONObject o = data.getJSONObject(i);
                String id = o.getString("id");
                // The second and third characters of the id are read as single digits. A non-digit
                // throws, and because the catch sits outside the loop, the entries after it are
                // not placed.
                int m = new Integer(id.charAt(1) + "");
                int n = new Integer(id.charAt(2) + "");
                // A zero in either digit drops the item. Slot = (m-1)*4+(n-1), four per row: an id
                // whose second and third characters are 2 and 3 lands at 1*4+2 = 6. JSONArray.put
                // at an index pads the skipped slots with null, so getCount is the highest slot
                // plus one. A later item with the same slot replaces an earlier one.
                if (m > 0 && n > 0) {
                    data2Display.put(new Integer((m - 1) * 4 + (n - 1)), o);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return data2Display.length();
    }

    @Override
    public Object getItem(int position) {
        Object o = null;
        try {
            o = data2Display.get(position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return o;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        TextView textView;
        if (null == convertView) {
            convertView = layoutInflater.inflate(viewItem, null);
            imageView = (ImageView) convertView.findViewById(R.id.imageView);

            // The icon is a square one seventh of the screen width, e.g. 154 px on a 1080 px wide
            // screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth / 7, screenWidth / 7);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            textView = (TextView) convertView.findViewById(R.id.textView);

            convertView.setTag(new DataWrapper(imageView, textView));
        } else {
            DataWrapper dataWrapper = (DataWrapper) convertView.getTag();
            imageView = dataWrapper.imageView;
            textView = dataWrapper.textView;
        }

        // Padding slots hold null, so a recycled cell is cleared here rather than keeping another
        // item's icon and text.
        if (!data2Display.isNull(position)) {
            JSONObject oo;
            try {
                oo = data2Display.getJSONObject(position);
                String name = oo.getString("name");
                String id = oo.getString("id");
                // The label shows the number of entries in the item's "level" array, then a colon
                // and the name.
                int level = oo.getJSONArray("level").length();
                CommonUtil.asyncImageLoad(imageView, imageHost + "/gifts/" + id + ".png", cache);
                textView.setText(level + ":" + name);
                textView.setSingleLine(false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            imageView.setImageDrawable(null);
            textView.setText("");
        }

        return convertView;
    }

    private final class DataWrapper {
        public ImageView imageView;
        public TextView textView;

        public DataWrapper(ImageView imageView, TextView textView) {
            this.imageView = imageView;
            this.textView = textView;
        }
    }

}
