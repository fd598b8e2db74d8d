/*
 * Feeds a ViewPager of home news pages from a NewsRsp: an optional text-list page of up to three
 * headlines comes first, then one page per headline with a small image. setNews rebuilds the item
 * list and calls notifyDataSetChanged, which arms a counter so that the following getItemPosition
 * calls report POSITION_NONE and the pager rebuilds its pages instead of reusing stale views. Each
 * clickable view carries its article URL as its tag, and the shared onClick opens that URL through
 * IntentRouter.
 */
package com.duowan.lolbox.adapter;

import MDW.NewsData;
import MDW.NewsRsp;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.imbox.utils.BoxLog;
import com.duowan.lolbox.R;
import com.duowan.lolbox.image.ImageLoader;
import com.duowan.lolbox.utils.IntentRouter;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsItemPagerAdapter extends PagerAdapter implements View.OnClickListener{

    /**
     * Mixed page list: at most one ArrayList of NewsData (the text-list page, always first),
     * followed by single NewsData pages. instantiateItem picks a layout by checking each entry's
     * runtime type.
     */
    private List<Object>      items = new ArrayList<Object>();
    private LayoutInflater    inflater;
    /**
     * Number of upcoming getItemPosition calls that must answer POSITION_NONE; it is reset to the
     * page count on every notifyDataSetChanged.
     */
    private int pendingRefresh = 0;
    private Activity activity;
    
    public HomeNewsItemPagerAdapter(Activity activity) {
    	this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }
    
    @Override
    public int getItemPosition(Object object) {
        if (pendingRefresh > 0) {
            pendingRefresh--;
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    /**
     * Returns the new page count. It returns 0, leaving the current pages untouched, when the
     * response is null or both lists are null or empty. Example: 5 text items and 2 picture items
     * give 3 pages, because the whole text list becomes one page. A non-null but empty text list
     * still adds a page when picture items exist.
     */
    public final int setNews(NewsRsp newsRsp) {
        if (null == newsRsp || !((newsRsp.vWordType != null && newsRsp.vWordType.size() > 0) || (newsRsp.vWordPicType != null && newsRsp.vWordPicType.size() > 0))) {
            return 0;
        }
        items.clear();
        if (newsRsp.vWordType != null) {
            this.items.add(newsRsp.vWordType);
        }
        if (newsRsp.vWordPicType != null) {
            this.items.addAll(newsRsp.vWordPicType);
        }
        notifyDataSetChanged();
        return this.items.size();
    }

    @Override
    public void notifyDataSetChanged() {
        // Read after items has changed, so the counter covers every page of the new data.
        pendingRefresh = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int[] newsId = { R.id.tool_news_item1_row1_tv, R.id.tool_news_item1_row2_tv, R.id.tool_news_item1_row3_tv };
        View view = null;
        if (this.items.get(position) instanceof NewsData) {
            NewsData data = (NewsData) this.items.get(position);
            view = inflater.inflate(R.layout.tool_main_pager_item2, null);
            view.setOnClickListener(this);
            view.setTag(data.sNewsUrl);
            TextView tv = (TextView) view.findViewById(R.id.textView1);
            tv.setText(data.sTitle);
            ImageView iv = (ImageView) view.findViewById(R.id.imageView1);
            ImageLoader.getInstance().displayImage(data.sSmallIconUrl, iv);
        } else if (this.items.get(position) instanceof ArrayList) {
            @SuppressWarnings("unchecked")
            ArrayList<NewsData> data = (ArrayList<NewsData>) this.items.get(position);
            view = inflater.inflate(R.layout.tool_main_pager_item1, null);
            int len = data.size();
            // Always walks all three row ids. Rows without a matching non-null entry are hidden,
            // and entries past the third are not shown.
            for (int j = 0; j < newsId.length; j++) {
                TextView tv = (TextView) view.findViewById(newsId[j]);
                tv.setOnClickListener(this);
                if (j < len && data.get(j) != null) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(data.get(j).sTitle);
                    tv.setTag(data.get(j).sNewsUrl);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        } else {
            BoxLog.warn(this, "这种情况应用不会出现的");
            // impossible
            view = new TextView(activity);
        }
        view.setVisibility(View.VISIBLE);
        // The view was inflated with no parent, so its size in the pager comes from the explicit
        // MATCH_PARENT params given here.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough;
        // destroyItem relies on the same thing by casting the key to View.
        return view == object;
    }

   
    @Override
    public void onClick(View v) {
        // Only views whose tag is a String react to clicks; a null URL in the data leaves the
        // click ignored.
        if (v.getTag() instanceof String) {
            String url = (String) v.getTag();
            IntentRouter.openUrl(activity, url);
            com.umeng.analytics.b_2.a(activity, "home_news_carousel_click");
        }
    }
}
