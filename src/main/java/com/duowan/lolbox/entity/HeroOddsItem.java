/*
 * Holds per-hero win and pick statistics, parses them from a JSON array, and sorts a list of them
 * in place by one of two rates.
 */
package com.duowan.lolbox.entity;

import com.duowan.lolbox.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeroOddsItem {
	public String nameUs;
	public String nameCn;
	public String titleCn;
	public double winRate = 0;
	public double presentRate = 0;
	public int totalPresent = 0;

	/**
	 * In-place selection sort: for each position i it scans the rest for the smallest value (isUp)
	 * or the largest, then swaps it into i. A type equal to the win-rate header id sorts by
	 * winRate; any other value sorts by presentRate. Lists that are null or have fewer than two
	 * items are left untouched. Strict comparisons keep the first of equal values as the
	 * candidate, but swaps can still reorder equal items.
	 */
	public static void sortHeroOddsItem(List<HeroOddsItem> items, int type,
			boolean isUp) {
		if (items == null || items.size() <= 1)
			return;
		double lcacheValue;
		double rcacheValue;
		HeroOddsItem cacheObject;
		int index;
		int length = items.size();
		for (int i = 0; i < length - 1; i++) {
			index = i;
			cacheObject = items.get(i);
			for (int j = i + 1; j < length; j++) {
				switch (type) {
				case R.id.hero_odds_ptrlv_header_win_rate_rl:
					lcacheValue = cacheObject.winRate;
					rcacheValue = items.get(j).winRate;
					break;
				default:
					lcacheValue = cacheObject.presentRate;
					rcacheValue = items.get(j).presentRate;
					break;
				}
				if (isUp) {
					if (rcacheValue < lcacheValue) {
						index = j;
						cacheObject = items.get(j);
					}
				} else {
					if (rcacheValue > lcacheValue) {
						index = j;
						cacheObject = items.get(j);
					}
				}
			}
			if (index != i) {
				items.set(index, items.get(i));
				items.set(i, cacheObject);
			}
		}
	}

	/**
	 * Returns null for null or empty input and also for any parse failure, including a non-object
	 * array element, so callers never get a partial list. Missing keys leave the field defaults.
	 */
	public static List<HeroOddsItem> parseHeroOdds(String heroOddResult) {
		if(heroOddResult == null || "".equals(heroOddResult)) {
			return null;
		}
		List<HeroOddsItem> oddsItems = new ArrayList<HeroOddsItem>();
		try {
			JSONArray allHeroOdds = new JSONArray(heroOddResult);
			JSONObject singleHroeOdd;
			HeroOddsItem item;
			for (int i = 0; i < allHeroOdds.length(); ++i) {
				singleHroeOdd = (JSONObject) allHeroOdds.get(i);
				item = new HeroOddsItem();
				if (singleHroeOdd.has("titleCN")) {
					item.titleCn = singleHroeOdd.getString("titleCN");
				}
				if (singleHroeOdd.has("nameUS")) {
					item.nameUs = singleHroeOdd.getString("nameUS");
				}
				if (singleHroeOdd.has("nameCN")) {
					item.nameCn = singleHroeOdd.getString("nameCN");
				}
				if (singleHroeOdd.has("winRate")) {
					item.winRate = singleHroeOdd.getDouble("winRate");
				}
				if (singleHroeOdd.has("presentRate")) {
					item.presentRate = singleHroeOdd.getDouble("presentRate");
				}
				if (singleHroeOdd.has("totalPresent")) {
					item.totalPresent = singleHroeOdd.getInt("totalPresent");
				}
				oddsItems.add(item);
			}
		} catch (Exception e) {
			oddsItems = null;
		}
		return oddsItems;
	}
}
