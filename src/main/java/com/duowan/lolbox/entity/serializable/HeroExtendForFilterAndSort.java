/*
 * Extends the hero record with filter and sort attributes and adds static helpers that narrow and
 * order hero lists. heroSearch keeps heroes whose names contain a trimmed key. herosFilter runs
 * each Champion through heroMatch against a type, a position and a gold or coupon cost.
 * sortHerosByOrderType reorders a Champion list in place.
 */
package com.duowan.lolbox.entity.serializable;

import android.text.TextUtils;

import com.duowan.fanhe.discover.provider.Champion;
import com.duowan.lolbox.hero.EnumHeroOrderType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HeroExtendForFilterAndSort extends Hero {

	private static final long serialVersionUID = 1L;
	public static final String FIGHTER = "fighter";
	public static final String TANK = "tank";
	public static final String NOVICE = "novice";
	public static final String MAGE = "mage";
	public static final String SUPPORT = "support";
	public static final String ASSASSIN = "assassin";
	public static final String MARKSMAN = "marksman";
	public static final String ADC = "ADC";
	public static final String SUPPORT_POSITION = "辅助";
	public static final String MIDDLESOLO = "中单";
	public static final String JUGGLE = "打野";
	public static final String LEFTSOLO = "上单";
	public static final String FEMALE = "female";
	public static final String DELIMITER = ",";
	public String presentTimes;
	public String odds;
	public String [] heroTypes = null;
	public int attack = -1;
	public int defense = -1;
	public int magic = -1;
	public int difficulty = -1;
	public String [] heroPositions = null;
	public int gold = -1;
	public int ticket = -1;

	public HeroExtendForFilterAndSort() {}
	
	/**
	 * Copies names and title from a plain Hero, leaving tags at its empty default; when the image
	 * is null or empty, a path is built from a fixed prefix, enName and a 120x120 suffix.
	 */
	public HeroExtendForFilterAndSort(Hero hero) {
		super();
		this.enName = hero.enName;
		this.chName = hero.chName;
		this.title = hero.title;
		if(!TextUtils.isEmpty(hero.image)) {
			this.image = hero.image;
		} else {
			this.image = "http://img.lolbox.duowan.com/champions/" + hero.enName + "_120x120.jpg";
		}
	}
	
	public HeroExtendForFilterAndSort(String enName , String chName , String image , String title) {
		super(enName , chName , image , title);
	}
	
	/**
	 * Accepts any Hero, not only this subclass, so a plain Hero with the same enName is equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Hero) {
			Hero h = (Hero)o;
			if (enName.equals(h.enName)) {
				return true;
			} 
		} 
		return false;
	}
	
	@Override
	public int hashCode() {
		return enName.hashCode();
	}
	
	/**
	 * Returns the input list itself for a null or empty key and null for a null or empty list;
	 * otherwise it returns a new list. For example, key "  Ann " is trimmed to "Ann", passes the
	 * letters check and becomes "ann", then is matched against title + lower-cased enName +
	 * chName. "Ann2" keeps its case.
	 */
	public static List<HeroExtendForFilterAndSort> heroSearch(List<HeroExtendForFilterAndSort> herosIn,String key) {
		List<HeroExtendForFilterAndSort> heros = herosIn;
		if (TextUtils.isEmpty(key)) {
			return heros;
		}
		
		if (heros == null || heros.size() == 0) {
			return heros = null;
		}
		
		// Trailing spaces go first, then leading ones; only plain spaces are removed.
		while (key.endsWith(" ")) {
			key = key.substring(0, key.length() - 1);
		}
		while (key.startsWith(" ")) {
			key = key.substring(1, key.length());
			if (1 > key.length()) {
				return heros;
			}
		}
		if (key.matches("[a-z|A-Z]*")) {
			key = key.toLowerCase(Locale.ENGLISH);
		}
		List<HeroExtendForFilterAndSort> newHeros = new ArrayList<HeroExtendForFilterAndSort>();
		for (int i = 0; i < heros.size(); i++) {
			HeroExtendForFilterAndSort item = heros.get(i);

			if (item != null) {
				 // Null or empty name parts are skipped so the text never holds "null"; null list
				 // entries are skipped entirely.
				 StringBuilder sb = new StringBuilder("");
				if (!TextUtils.isEmpty(item.title)) {
					sb.append(item.title);
				}

				if (!TextUtils.isEmpty(item.enName)) {
					sb.append(item.enName.toLowerCase(Locale.ENGLISH));
				}

				if (!TextUtils.isEmpty(item.chName)) {
					sb.append(item.chName);
				}

				if (sb.toString().contains(key)) {
					newHeros.add(item);
				}
			}
		}
		heros = newHeros;
		
		return heros;
	}
	
	/**
	 * Returns a new list in every case, empty for null or empty input, and drops null entries;
	 * isGold selects whether gold or coupon is compared with cost.
	 */
	public static List<Champion> herosFilter(List<Champion> heros,String type,String positon,boolean isGold,int cost) {
		if (heros == null || heros.size() == 0) {
			return new ArrayList<Champion>();
		}
		final int heroCount = heros.size();
		Champion heroItem;
		List<Champion> herosAfterFilter = new ArrayList<Champion>();
        ArrayList<Champion.Role> heroType;
        ArrayList<Champion.Position> heroPosition;
        int heroCost;
		for (int i = 0; i < heroCount; i++) {
			heroItem = heros.get(i);
			if (heroItem != null) {
			    heroType = heroItem.roles;
			    heroPosition = heroItem.positions;
			    if(isGold){
			        heroCost = heroItem.gold;
			    }
			    else{
			        heroCost = heroItem.coupon;
			    }
			    if(heroMatch(type,positon,cost,heroType,heroPosition,heroCost)){
			        herosAfterFilter.add(heroItem);
			    }
			}
		}
		return herosAfterFilter;
	}
	
    /**
     * Every given constraint must hold, and cost -1, a null type or a null position skips that
     * check. For example, cost 4800 against heroCost 6300 fails at once, and type "mage" passes
     * only if some Role has role equal to it. A null role or position list fails any non-null
     * constraint on it.
     */
    public static boolean heroMatch(String type, String position, int cost, ArrayList<Champion.Role> heroType,
            ArrayList<Champion.Position> heroPosition, int heroCost) {
        if (cost != -1 && cost != heroCost) {
            return false;
        }
        if (type != null) {
            if(heroType == null)
                return false;
            int heroTypeIndex = 0;
            for (heroTypeIndex = 0; heroTypeIndex < heroType.size(); heroTypeIndex++) {
                if (heroType.get(heroTypeIndex).role.equals(type)) {
                    break;
                }
            }
          if(heroTypeIndex == heroType.size()){
              return false;
          }
        }
        if (position != null) {
            if(heroPosition != null){
                int heroPositionIndex;
                for (heroPositionIndex = 0; heroPositionIndex < heroPosition.size(); heroPositionIndex++) {
                    if (heroPosition.get(heroPositionIndex).position_in_cn.equals(position)) {
                        return true;
                    }
                }
                return false;
            }
            else{
                return false;
            }
        }
        return true;
    }
	
	/**
	 * Selection sort, descending: each slot i receives the largest key among i..end, and strict >
	 * keeps the earliest of equal keys. For example, OrderGold with golds 450, 6300, 4800 gives
	 * 6300, 4800, 450. Lists under two entries are left alone.
	 */
	public static void sortHerosByOrderType(List<Champion> heroList, 
	        EnumHeroOrderType orderType) {
        if (heroList != null && heroList.size() >= 2) {
            Champion cache;
            int i, j, size = heroList.size(), cacheKey = -1, targetKey = -1;
            Champion current;
            for (i = 0; i < size - 1; i++) {
                cache = heroList.get(i);
                int cacheIndex = i;
                for (j = i + 1; j < size; j++) {
                    current = heroList.get(j);
                    targetKey = -1;
                    if (current != null) {
                        switch (orderType) {
                            case OrderDefault :

                                // Returns as soon as a non-null entry is compared, leaving the
                                // list as it was.
                                return;

                            case OrderAlpha :

                                // Uses only the code of each name's first character, so names with
                                // the same initial count as equal keys.
                                if (null != current.name && null != cache.name
                                        && current.name.length() > 0 && cache.name.length() > 0) {
                                    cacheKey = (int) cache.name.charAt(0);
                                    targetKey = (int) current.name.charAt(0);
                                }
                                break;
                            case OrderGold:
                                cacheKey = cache.gold;
                              targetKey = current.gold;
                              break;
                            case OrderTicket:
                                cacheKey = cache.coupon;
                                targetKey = current.coupon;
                                break;
                            default :

                                break;
                        }
                        if (targetKey > cacheKey) {
                            cache = current;
                            cacheIndex = j;
                        }
                    }
                }

                // Writes the slot i entry into the chosen index before storing cache in slot i, so
                // when cacheIndex equals i both writes store the same entry.
                heroList.set(cacheIndex, heroList.get(i));
                heroList.set(i, cache);
            }
        }
    }
}
