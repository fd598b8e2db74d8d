/*
 * Splits a flat array of face codes into pages of 21, each shown as a 7-column GridView, and
 * recycles grids that scroll off. destroyItem parks a removed grid in pool. The next
 * instantiateItem takes it back and refills it through BoxImFaceManager instead of inflating a new
 * one.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BoxImFacePagerAdapter extends PagerAdapter{

	private Context context;
	private int pages;
	private String[] data;
	private List<GridView> pool = new ArrayList<GridView>();

	public BoxImFacePagerAdapter(Context context , String[] data){
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// Page count is integer division plus one; for the 50 entries of DESCS that gives 50 / 21
		// + 1 = 3 pages.
		if(data.length< 21){
			pages = 1;
		}else{
			//计算分数要+1,否则最后一页显示不完全
			pages = data.length /21 + 1;
		}
		return pages;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the grid view itself as the page key, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		//生成子数组,即后台只传数组进来，由前端来做分页处理
		int from = position * 21;
		//如果是最后一页的情况
		int to = 0;
		// Example with 50 entries: page 2 starts at 42 and its end is clamped to 50, giving 8
		// faces.
		if (position * 21 + 21 > data.length) {
			to = data.length;
		} else {
			to = position * 21 + 21;
		}
		String[] subData = new String[to - from + 1];
		for (int i = from; i < to; i++) {
			subData[i - from] = data[i];
		}
		GridView gridView;
		Iterator<GridView> itr = pool.iterator();
		// A pooled grid is reused with labels turned off. Otherwise a new grid is made with 7
		// columns, so 21 faces fill 3 rows.
		if(itr.hasNext()){
			gridView = itr.next();
			itr.remove();
			BoxImFaceManager.reuseFacePager(gridView, subData  , false);
		}else{
			gridView = BoxImFaceManager.createRichInputPager(context, subData, 7);
		}
		container.addView(gridView);
		return gridView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		Log.d("destroy", position+"");
		container.removeView((GridView) object);
		// The removed grid is kept for the next instantiateItem rather than dropped.
		pool.add((GridView)object);
	}

    @Override
    public void finishUpdate(ViewGroup container) {
        super.finishUpdate(container);
    }
}
