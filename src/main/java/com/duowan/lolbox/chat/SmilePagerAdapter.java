/*
 * Splits the full smiley list from SmilesIconSet into ViewPager pages of 21 icons, each a 7-column
 * GridView backed by a SmileGridAdapter, so a full page is 3 rows. The list is fetched once at
 * construction, so the page count stays fixed. Every grid forwards item clicks to the listener
 * passed in.
 */
package com.duowan.lolbox.chat;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.chat.richtext.SmilesIconSet;
import com.duowan.lolbox.chat.richtext.SmilesIconSet.SmileItem;

import java.util.ArrayList;
import java.util.List;

public class SmilePagerAdapter extends PagerAdapter {

	private final int ICONS_PER_PAGE = 21;
	private final int GRID_COLUMNS = 7;
	private List<SmileItem> smileItems = null;
	private Context mContext = null;
	private AdapterView.OnItemClickListener onItemClickListener = null;

	public SmilePagerAdapter(Context context, AdapterView.OnItemClickListener onItemClickListener) {
		smileItems = SmilesIconSet.getInstance().getList();
		this.mContext = context;
		this.onItemClickListener = onItemClickListener;
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last page still counts: 50 items give 3 pages, 42 give exactly 2,
		// an empty list 0.
		return (int) (Math.ceil((double) smileItems.size() / ICONS_PER_PAGE));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page view itself is the key returned by instantiateItem.
		return (view == object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int index) {
		// 加载单页
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View emoticonsPage = inflater.inflate(R.layout.box_chat_smile_panel_page, null);

		// 按顺序取出本页的ICONS_PER_PAGE个item
		int start = index * ICONS_PER_PAGE;
		List<SmileItem> dataList = new ArrayList<SmileItem>();
		// Stops at the list end, so with 50 items page 2 covers items 42 to 49, eight icons.
		for (int number = start; number < start + ICONS_PER_PAGE && number < smileItems.size(); number++) {
			dataList.add(smileItems.get(number));
		}

		// 设置每页的数据
		GridView emoticonsGrid = (GridView) emoticonsPage.findViewById(R.id.emoticons_grid);
		emoticonsGrid.setNumColumns(GRID_COLUMNS);
		SmileGridAdapter emoticonsGridAdapter = new SmileGridAdapter(mContext, dataList);
		emoticonsGrid.setAdapter(emoticonsGridAdapter);
		emoticonsGrid.setOnItemClickListener(onItemClickListener);

		// 分页容器page添加到ViewPager里
		container.addView(emoticonsPage);
		return emoticonsPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int positon, Object view) {
		// Removes the page view that instantiateItem returned as the key.
		container.removeView((View) view);
	}

}
