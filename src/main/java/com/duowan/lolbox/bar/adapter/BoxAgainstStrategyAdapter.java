/*
 * Lists hero strategy items, each showing the uZDL value, the poster's nickname, a trimmed moment
 * text with a "more" marker past five lines, and comment and favour counts. getView converts each
 * item's tMoment into a BoxMoment and binds it through a recycled ViewHolder. Taps on the favour
 * area or the favour icon go to toggleFavour, which sends a user without a UserId to login and
 * otherwise passes the moment to MomentModel.favor.
 */
package com.duowan.lolbox.bar.adapter;

import MDW.HeroStrategyItem;
import MDW.UserId;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.lolbox.R;
import com.duowan.lolbox.db.entity.BoxMoment;
import com.duowan.lolbox.model.AppModel;
import com.duowan.lolbox.model.MomentModel;
import com.duowan.lolbox.utils.ActivityNavigationUtil;

import java.util.ArrayList;

/**
 * 英雄攻略列表
 */
public class BoxAgainstStrategyAdapter extends BaseAdapter {
	private ArrayList<HeroStrategyItem> heroStrategyItems;
	private LayoutInflater inflater;
	private Context context;

	public BoxAgainstStrategyAdapter(ArrayList<HeroStrategyItem> heroStrategyItems, Context context) {
		this.heroStrategyItems = heroStrategyItems;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return heroStrategyItems.size();
	}

	@Override
	public Object getItem(int position) {
		return heroStrategyItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HeroStrategyItem item = heroStrategyItems.get(position);
		// Converted on every bind; both favour listeners capture this same BoxMoment.
		final BoxMoment tMoment = MomentModel.momentInf2BoxMoment(item.tMoment, null);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.box_against_strategy_item, null);
			holder.contentTv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.nameTv = (TextView) convertView.findViewById(R.id.nickname_tv);
			holder.zdlTv = (TextView) convertView.findViewById(R.id.zdl_tv);
			holder.moreTv = (TextView) convertView.findViewById(R.id.more_tv);
			holder.commNumTv = (TextView) convertView.findViewById(R.id.comment_num_tv);
			holder.fansNumTv = (TextView) convertView.findViewById(R.id.favour_num_tv);
			holder.favoursLayout = (LinearLayout) convertView.findViewById(R.id.favour_layout);
			holder.favousIv = (ImageView) convertView.findViewById(R.id.favour_icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (item != null) {
			holder.zdlTv.setText("" + item.uZDL);
			if (tMoment != null) {
				String content = getSubText(tMoment.getMomContent());
				holder.contentTv.setText(content);
				// Posted so the line count is read after the TextView has laid out the new text,
				// since getLineCount does not reflect text that has not yet been laid out.
				holder.contentTv.post(new Runnable() {
					@Override
					public void run() {
						if (holder.contentTv.getLineCount() > 5) {
							holder.moreTv.setVisibility(View.VISIBLE);
						} else {
							holder.moreTv.setVisibility(View.GONE);
						}
					}
				});
				holder.nameTv.setText(TextUtils.isEmpty(tMoment.getNickName()) ? "" : tMoment.getNickName());
				holder.commNumTv.setText("" + tMoment.getComCount());
				holder.fansNumTv.setText("" + tMoment.getFavorCount());
				holder.favousIv.setImageResource(tMoment.isFavored() ? R.drawable.moment_favoured : R.drawable.moment_unfavour);
			}
		}
		// Listeners are set again on every bind so that a recycled row acts on its current moment
		// and not on the one it showed before.
		holder.favoursLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavour(holder, v, tMoment);
			}
		});
		holder.favousIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavour(holder, v, tMoment);
			}
		});
		return convertView;
	}

	/**
	 * Returns the text before the second-to-last '#'. For example, "abc#tag#" gives lastCount1 =
	 * 7, then "abc#tag" gives lastCount2 = 3, so the result is "abc". Text with fewer than two
	 * '#', or whose first '#' is at index 0, gives "".
	 */
	private String getSubText(String content) {
		String result = "";
		if (TextUtils.isEmpty(content)) {
			return result;
		}
		int lastCount1 = content.lastIndexOf("#");
		if (lastCount1 > 0) {
			String content1 = content.substring(0, lastCount1);
			if (TextUtils.isEmpty(content1)) {
				return result;
			}
			int lastCount2 = content1.lastIndexOf("#");
			if (lastCount2 > 0) {
				String content2 = content1.substring(0, lastCount2);
				return content2;
			} else {
				return result;
			}
		} else {
			return result;
		}
	}

	/**
	 * 添加/取消点赞
	 */
	public void toggleFavour(ViewHolder holder, View v, BoxMoment m) {
		// Whether a UserId exists decides between the login screen and the favour call.
		UserId userId = AppModel.getInstance().getMomentModel().getUserId();
		if (userId == null) {
			ActivityNavigationUtil.toLogin(context);
		} else {
			AppModel.getInstance().getMomentModel().favor(context, v, m);
		}
	}

	/**
	 * Caches one row's views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView contentTv;
		TextView nameTv;
		TextView zdlTv;
		LinearLayout favoursLayout;
		ImageView favousIv;
		TextView moreTv;
		TextView commNumTv;
		TextView fansNumTv;
	}
}
