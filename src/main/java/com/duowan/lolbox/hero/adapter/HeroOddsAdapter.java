/*
 * Binds HeroOddsItem entries to rows showing a champion icon, appearance rate, win rate and total
 * appearances. The icon URL is the host_image string resource + "/champions/" + nameUs + ".jpg",
 * loaded through the DWImageloader singleton. The adapter owns its list, and setHeroOddsItems
 * replaces its contents. Each row's views are looked up once and reused through a ViewHolder tag.
 */
package com.duowan.lolbox.hero.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.entity.HeroOddsItem;
import com.duowan.lolbox.hero.LolboxHeroOddsActivity;
import com.duowan.lolbox.imageloader.DWImageloader;

import java.util.ArrayList;
import java.util.List;

public class HeroOddsAdapter extends BaseAdapter {
	private LolboxHeroOddsActivity context;

	private List<HeroOddsItem> heroOddsItems = new ArrayList<HeroOddsItem>();

	private String imageUrl;

	public HeroOddsAdapter(LolboxHeroOddsActivity context) {
		this.context = context;
		// Built once from the string resource so that each row only appends a name and the
		// extension.
		imageUrl = context.getResources().getString(R.string.host_image) + "/champions/";
	}

	@Override
	public int getCount() {
		return heroOddsItems.size();
	}

	@Override
	public Object getItem(int position) {
		return heroOddsItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeroOddsItem heroOddsItem = heroOddsItems.get(position);
		ViewHolder viewHolder = null;

		if (convertView == null) {
			// Inflated with the activity's inflater; the holder is only created for new rows.
			convertView = LayoutInflater.from(context).inflate(R.layout.hero_odds_ptrlv_ll_item, null);

			viewHolder = new ViewHolder();
			viewHolder.heroOddsHeroIconIv = (ImageView) convertView.findViewById(R.id.hero_odds_hero_icon_iv);
			viewHolder.heroOddsHeroPresentRateTv = (TextView) convertView.findViewById(R.id.hero_odds_hero_present_rate_tv);
			viewHolder.heroOddsHeroWinRateTv = (TextView) convertView.findViewById(R.id.hero_odds_hero_win_rate_tv);
			viewHolder.heroOddsHeroTotalPresentTv = (TextView) convertView.findViewById(R.id.hero_odds_hero_total_present_tv);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// When nameUs is null no image is requested, and the view is left with whatever it showed
		// before.
		if (heroOddsItem.nameUs != null) {
			DWImageloader.getInstance().displayImage(imageUrl + heroOddsItem.nameUs + ".jpg", viewHolder.heroOddsHeroIconIv);
		}

		// Appending an empty string turns each field into its string form for setText.
		viewHolder.heroOddsHeroPresentRateTv.setText(heroOddsItem.presentRate + "");
		viewHolder.heroOddsHeroWinRateTv.setText(heroOddsItem.winRate + "");
		viewHolder.heroOddsHeroTotalPresentTv.setText(heroOddsItem.totalPresent + "");

		return convertView;
	}

	/**
	 * Clears first so null or empty input leaves no rows.
	 */
	public void setHeroOddsItems(List<HeroOddsItem> heroOddsItems) {
		this.heroOddsItems.clear();
		if (heroOddsItems != null && heroOddsItems.size() != 0) {
			this.heroOddsItems.addAll(heroOddsItems);
		}
	}

	private class ViewHolder {
		/** 英雄图标 */
		public ImageView heroOddsHeroIconIv;
		/** 出场率 */
		public TextView heroOddsHeroPresentRateTv;
		/** 胜率 */
		public TextView heroOddsHeroWinRateTv;
		/** 总出场次数 */
		public TextView heroOddsHeroTotalPresentTv;
	}
}
