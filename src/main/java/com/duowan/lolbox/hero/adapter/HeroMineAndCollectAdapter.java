/*
 * Lists heroes with an icon, title, Chinese name, an optional play count and win rate with their
 * labels, and a marker for heroes the user has collected. Two lists owned by the adapter drive it:
 * the row items, set by setData, and the English names of collected heroes, set by
 * setHeroesCollectedEnName. getView shows the marker when a row's enName is in the second list.
 * Icons are reset to a loading placeholder and then loaded asynchronously into the application's
 * data cache. Every optional view gets its visibility set on each bind, so a recycled row never
 * keeps another hero's state.
 */
package com.duowan.lolbox.hero.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.LolBoxApplication;
import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.serializable.HeroExtendForFilterAndSort;
import com.duowan.lolbox.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的，收藏列表的Adapter
 * 
 */
public class HeroMineAndCollectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Passed to every image load so fetched icons share one on-disk location.
	 */
	private File cache;

	private List<HeroExtendForFilterAndSort> data = new ArrayList<HeroExtendForFilterAndSort>();
	/**
	 * Checked with List.contains, so matching uses String.equals and costs one scan of the list
	 * per row.
	 */
	private List<String> heroesCollectedEnName = new ArrayList<String>();

	public HeroMineAndCollectAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		cache = LolBoxApplication.getInstance().getDataCache();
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
		HeroExtendForFilterAndSort item = data.get(position);

		ViewHolder viewHolder = null;
		if (convertView == null) {
			// The holder is created only for a new view; recycled views already carry one as their
			// tag.
			convertView = inflater.inflate(R.layout.hero_mine_ptrlv_item_rl, null);

			viewHolder = new ViewHolder();
			viewHolder.heroIconIv = (ImageView) convertView.findViewById(R.id.hero_own_icon_iv);
			viewHolder.heroTitleTv = (TextView) convertView.findViewById(R.id.hero_own_title_tv);
			viewHolder.heroCnNameTv = (TextView) convertView.findViewById(R.id.hero_own_name_tv);
			viewHolder.heroPresentTimesTabTv = (TextView) convertView.findViewById(R.id.hero_own_num_str_tv);
			viewHolder.heroPresentTimesTv = (TextView) convertView.findViewById(R.id.hero_own_num_tv);
			viewHolder.heroOddsTabTv = (TextView) convertView.findViewById(R.id.hero_own_odds_str_tv);
			viewHolder.heroOddsTv = (TextView) convertView.findViewById(R.id.hero_own_odds_tv);
			viewHolder.heroCollectIv = (ImageView) convertView.findViewById(R.id.hero_own_collect_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 设置英雄图标
		// 重设图片
		viewHolder.heroIconIv.setImageResource(R.drawable.loading_img);
		// 设置图片
		if (!TextUtils.isEmpty(item.enName)) {
			// The load starts only when enName is non-empty; otherwise the loading placeholder set
			// just above stays on the row.
			CommonUtil.asyncImageLoad(viewHolder.heroIconIv, item.image, cache);
		}

		// 设置英雄称号
		viewHolder.heroTitleTv.setText(item.title);
		// 设置英雄中文名称
		viewHolder.heroCnNameTv.setText(item.chName);

		// 设置使用次数
		if (!TextUtils.isEmpty(item.presentTimes)) {
			// The count and its label are shown or hidden together, so the label never appears
			// without a value.
			viewHolder.heroPresentTimesTv.setText(item.presentTimes);

			viewHolder.heroPresentTimesTv.setVisibility(View.VISIBLE);
			viewHolder.heroPresentTimesTabTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.heroPresentTimesTv.setVisibility(View.GONE);
			viewHolder.heroPresentTimesTabTv.setVisibility(View.GONE);
		}

		// 设置获胜率
		if (!TextUtils.isEmpty(item.odds)) {
			// Same pairing as the play count: the rate and its label share one visibility.
			viewHolder.heroOddsTv.setText(item.odds);

			viewHolder.heroOddsTabTv.setVisibility(View.VISIBLE);
			viewHolder.heroOddsTv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.heroOddsTabTv.setVisibility(View.GONE);
			viewHolder.heroOddsTv.setVisibility(View.GONE);
		}

		// A null enName only matches if the collected list itself holds null.
		if (heroesCollectedEnName.contains(item.enName)) {
			viewHolder.heroCollectIv.setVisibility(View.VISIBLE);
		} else {
			viewHolder.heroCollectIv.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Replaces the rows, and a null argument empties the list.
	 */
	public void setData(List<HeroExtendForFilterAndSort> data) {
		this.data.clear();
		if (data != null && data.size() > 0) {
			this.data.addAll(data);
		}
	}

	/**
	 * Replaces the collected names, and null empties them, so no row then shows the marker.
	 */
	public void setHeroesCollectedEnName(List<String> heroesCollectedEnName) {
		this.heroesCollectedEnName.clear();
		if (heroesCollectedEnName != null && heroesCollectedEnName.size() != 0) {
			this.heroesCollectedEnName.addAll(heroesCollectedEnName);
		}
	}

	private class ViewHolder {
		public ImageView heroIconIv;// 图标
		public TextView heroTitleTv;// 称号
		public TextView heroCnNameTv;// 中文名称
		public TextView heroPresentTimesTabTv;// 场次标签
		public TextView heroPresentTimesTv;// 场次
		public TextView heroOddsTabTv;// 胜率标签
		public TextView heroOddsTv;// 胜率
		public ImageView heroCollectIv;// 收藏标志图片
	}
}
