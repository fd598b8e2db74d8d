/*
 * Parses a JSON response into a HeroGameInfo with one HeroExtendForFilterAndSort per entry, a hero
 * count and a summed gold value. The parser handles several response shapes by taking the first
 * array found under myHeroes, all or free. Each hero's comma-separated strings are split into
 * arrays or numeric stats. Any parse error stops the loop and returns what was built so far.
 */
package com.duowan.lolbox.entity;

import com.duowan.lolbox.entity.serializable.HeroExtendForFilterAndSort;
import com.duowan.lolbox.utils.DWLogPrint;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * FileName: HeroGameInfo.java
 * Description：英雄管理，封装了所有或一部分免费或我的英雄
 */
public class HeroGameInfo {
	/**
	 * Set from heroes.size() only when parsing finishes without an exception.
	 */
	public int heroNum = 0; 	// 总英雄数量
	public int heroValue = 0; 	// 英雄总价值 金币
	public List<HeroExtendForFilterAndSort> heroes; // 所有英雄列表
	public String serverName = null; // 免费服务器名或我的英雄显示标题
	public String heroFreeDesc = null ; // 免费英雄详细信息

	/**
	 * 将接口返回的数据解析到对象中<br>
	 * 包括免费英雄和我的英雄(通用)
	 */
	public static HeroGameInfo parseStrToHeroGameInfo(String heroObject) {
		// Null or empty input yields null, unlike a parse error, which yields a non-null object.
		if(heroObject == null || "".equals(heroObject)) {
			return null;
		}
		HeroGameInfo hero = new HeroGameInfo();
		(hero.heroes = new ArrayList<HeroExtendForFilterAndSort>())
				.clear();
		try {
			JSONObject jsonData = new JSONObject(heroObject);
			JSONArray heroArray = null;
			// Keys are tried in the order myHeroes, then all, then free. If none is present,
			// getJSONArray throws and the result has an empty heroes list.
			if(jsonData.has("myHeroes")) {
				heroArray = jsonData.getJSONArray("myHeroes");
			} else if(jsonData.has("all")) {
				heroArray = jsonData.getJSONArray("all");
			} else {
				heroArray = jsonData.getJSONArray("free");
			}

			if (jsonData.has("serverName")) {
				hero.serverName = jsonData
						.getString("serverName");
			}
			if (jsonData.has("desc")) {
				hero.heroFreeDesc = jsonData
						.getString("desc");
			}
			HeroExtendForFilterAndSort tempHero;

			for (int i = 0; i < heroArray.length(); i++) {
				JSONObject singleHero = heroArray.getJSONObject(i);
				tempHero = new HeroExtendForFilterAndSort();
				if (singleHero.has("enName")) {
					tempHero.enName = singleHero.getString("enName");
					// The image address is derived from enName, so a hero without enName gets no
					// image.
					tempHero.image = "http://img.lolbox.duowan.com/champions/"
							+ tempHero.enName + "_120x120.jpg";
				}
				if (singleHero.has("cnName")) {
					tempHero.chName = singleHero.getString("cnName");
				}
				if (singleHero.has("title")) {
					tempHero.title = singleHero.getString("title");
				}
				if (singleHero.has("tags")) {
					String allTypes = singleHero.getString("tags");
					if (allTypes.contains(",")) {
						tempHero.heroTypes = allTypes
								.split(",");
					} else {
						tempHero.heroTypes = new String[] { allTypes };
					}
				}
				// Stats are set only when rating has exactly four comma-separated parts. For
				// example, "5,3,7,2" gives attack 5, defense 3, magic 7 and difficulty 2. A
				// non-numeric part throws NumberFormatException and ends parsing.
				if (singleHero.has("rating")) {
					String ratingCount = singleHero
							.getString("rating");
					if (ratingCount.contains(",")) {
						String[] ratingArray = ratingCount
								.split(",");
						if (ratingArray != null
								&& ratingArray.length == 4) {
							tempHero.attack = Integer
									.valueOf(ratingArray[0]);
							tempHero.defense = Integer
									.valueOf(ratingArray[1]);
							tempHero.magic = Integer
									.valueOf(ratingArray[2]);
							tempHero.difficulty = Integer
									.valueOf(ratingArray[3]);
						}
					}
				}
				if (singleHero.has("location")) {
					String allLocation = singleHero
							.getString("location");
					if (allLocation.contains(",")) {
						tempHero.heroPositions = allLocation
								.split(",");
					} else {
						tempHero.heroPositions = new String[] { allLocation };
					}
				}
				// For "6300,4500", gold is 6300 and ticket is 4500. heroValue adds gold whenever a
				// price key exists, even if the string did not split into two parts.
				if (singleHero.has("price")) {
					String price = singleHero.getString("price");
					if (price.contains(",")) {
						String[] priceArray = price.split(",");
						if (priceArray != null
								&& priceArray.length == 2) {
							tempHero.gold = Integer
									.valueOf(priceArray[0]);
							tempHero.ticket = Integer
									.valueOf(priceArray[1]);
						}
					}
					hero.heroValue += tempHero.gold;
				}
				if (singleHero.has("presentTimes")) {
					tempHero.presentTimes = singleHero
							.getString("presentTimes");
				}
				if (singleHero.has("odds")) {
					tempHero.odds = singleHero.getString("odds");
				}
				hero.heroes.add(tempHero);
			}
		} catch (Exception e) {
			DWLogPrint.debug("parseStrToHeroGameInfo", e.toString());
			// On failure the heroes parsed before the bad entry are kept, but heroNum is left at
			// 0.
			return hero;
		}

		hero.heroNum = hero.heroes.size();
		return hero;
	}
}
