/*
 * Turns two heroes' JSON data into rows for a side-by-side comparison screen: one path builds
 * numeric attribute rows, the other builds ability text rows. compareHeroAttrDatas parses each
 * present side into HeroAttributes, builds its lists, then hands off to either the two-sided
 * builder or the one-sided builder. compareHeroAbililtyDatas walks the passive key and the four
 * skill keys and formats each ability into an HTML-style string. The two attribute builders share
 * levelAndAttrSizeDiff, which each call overwrites before its loop.
 */
package com.duowan.lolbox.hero.compare;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONObject;

public class HeroCompareManager {
	private static final String TAG = HeroCompareManager.class.getSimpleName();
	
	private JSONObject heroDataJsonObject1;
	
	private JSONObject heroDataJsonObject2;
	

	/**
	 * Offset between the attribute list and the per-level growth list, taken from the most recent
	 * attribute build: row i has growth only when i >= this value, and then reads levelArrayList[i
	 * - levelAndAttrSizeDiff].
	 */
	public int levelAndAttrSizeDiff = 0;
	/**
	 * B,Q,W,E,R 面板上显示的英雄技能对应的键帽， B代表被动，Q,W,E,R 分别代表对应的四个技能键
	 */
	public String [] abilityNames = {"B", "Q", "W", "E", "R"};
	
	public JSONObject getHeroDataJsonObject1() {
		return heroDataJsonObject1;
	}

	public void setHeroDataJsonObject1(JSONObject heroDataJsonObject1) {
		this.heroDataJsonObject1 = heroDataJsonObject1;
	}

	public JSONObject getHeroDataJsonObject2() {
		return heroDataJsonObject2;
	}

	public void setHeroDataJsonObject2(JSONObject heroDataJsonObject2) {
		this.heroDataJsonObject2 = heroDataJsonObject2;
	}
	
	
	/**
	 * All-or-nothing parse of 22 numeric fields, each stored as a string and converted with new
	 * Float. A missing key or a non-numeric value throws, is caught and printed, and the method
	 * returns null rather than a partly filled object.
	 */
	public HeroAttributes paraseHeroAttributes(JSONObject jsonObj) {
		HeroAttributes attributes = null;
		try {
			attributes = new HeroAttributes();
			
			float ratingAttack = new Float(jsonObj.getString("ratingAttack"));
			float ratingDefense = new Float(jsonObj.getString("ratingDefense"));
			float ratingMagic = new Float(jsonObj.getString("ratingMagic"));
			float ratingDifficulty = new Float(jsonObj.getString("ratingDifficulty"));
			float manaLevel = new Float(jsonObj.getString("manaLevel"));
			float armorLevel = new Float(jsonObj.getString("armorLevel"));
			float criticalChanceLevel = new Float(jsonObj.getString("criticalChanceLevel"));
			float manaRegenLevel = new Float(jsonObj.getString("manaRegenLevel"));
			float healthRegenLevel = new Float(jsonObj.getString("healthRegenLevel"));
			float magicResistLevel = new Float(jsonObj.getString("magicResistLevel"));
			float healthLevel = new Float(jsonObj.getString("healthLevel"));
			float attackLevel = new Float(jsonObj.getString("attackLevel"));
			float range = new Float(jsonObj.getString("range"));
			float moveSpeed = new Float(jsonObj.getString("moveSpeed"));
			float attackBase = new Float(jsonObj.getString("attackBase"));
			float armorBase = new Float(jsonObj.getString("armorBase"));
			float manaBase = new Float(jsonObj.getString("manaBase"));
			float healthBase = new Float(jsonObj.getString("healthBase"));
			float criticalChanceBase = new Float(jsonObj.getString("criticalChanceBase"));
			float manaRegenBase = new Float(jsonObj.getString("manaRegenBase"));
			float healthRegenBase = new Float(jsonObj.getString("healthRegenBase"));
			float magicResistBase = new Float(jsonObj.getString("magicResistBase"));
			
			attributes.ratingAttack = ratingAttack;
			attributes.ratingDefense = ratingDefense;
			attributes.ratingMagic = ratingMagic;
			attributes.ratingDifficulty = ratingDifficulty;
			attributes.manaLevel = manaLevel;
			attributes.armorLevel = armorLevel;
			attributes.criticalChanceLevel = criticalChanceLevel;
			attributes.manaRegenLevel = manaRegenLevel;
			attributes.healthRegenLevel = healthRegenLevel;
			attributes.magicResistLevel = magicResistLevel;
			attributes.healthLevel = healthLevel;
			attributes.attackLevel = attackLevel;
			attributes.range = range;
			attributes.moveSpeed = moveSpeed;
			attributes.attackBase = attackBase;
			attributes.armorBase = armorBase;
			attributes.manaBase = manaBase;
			attributes.healthBase = healthBase;
			attributes.criticalChanceBase = criticalChanceBase;
			attributes.manaRegenBase = manaRegenBase;
			attributes.healthRegenBase = healthRegenBase;
			attributes.magicResistBase = magicResistBase;
		} catch (Exception e) {
			e.printStackTrace();
			attributes = null;
		}
		return attributes;
	}
	
	
	/**
	 * Any exception is caught, so the caller always gets a list, possibly empty. If a present side
	 * fails to parse, createAttributelist is called on null and throws before any row is added, so
	 * the result is empty. When neither flag is set, no branch runs and the empty list is
	 * returned.
	 */
	public ArrayList<HeroCompareItem> compareHeroAttrDatas(JSONObject jsonObj, JSONObject jsonObj2, boolean isHasLeft, boolean isHasRight, int level) {
		ArrayList<HeroCompareItem> compareItems = new ArrayList<HeroCompareItem>();
		try {
			HeroAttributes leftAttributes = null;
			HeroAttributes rightAttributes = null;
			
		    if (isHasLeft) {
		    	leftAttributes = paraseHeroAttributes(jsonObj);
		    	leftAttributes.createAttributelist();
		    }
		    if (isHasRight) {
		    	rightAttributes = paraseHeroAttributes(jsonObj2);
		    	rightAttributes.createAttributelist();
		    }
		    
		    // 1、两边都有数据，两个英雄数据比较显示
		    if (leftAttributes!=null && rightAttributes!=null) {
		    	// The two-sided builder adds rows to the same list object it returns. If it throws
		    	// partway through, the rows already added are still in compareItems when the catch
		    	// returns it.
		    	compareItems = createHeroCompareAttrItem(leftAttributes, rightAttributes, compareItems, level);
		    }
		    
		    // 2、只有左边有数据，只有一边需要比较的情况， 左英雄数据比较显示
		    else if (leftAttributes!=null && rightAttributes==null) {
		    	compareItems = createOneSideHeroCompareAttrItem(leftAttributes, compareItems, true, level);
		    }
		    
		    // 3、只有右边有数据，只有一边需要比较的情况 右英雄数据比较显示
		    else if (leftAttributes==null && rightAttributes!=null) {
		    	compareItems = createOneSideHeroCompareAttrItem(rightAttributes, compareItems, false, level);
		    }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return compareItems;
	}
	
	
	
	/**
	 * Logs each row as name, left value, symbol, right value. LT is shown as ">" and ST as "<".
	 * One-sided rows never set an operator, so no symbol is appended for them.
	 */
	private void outPrintlnItem(ArrayList<HeroCompareItem> items) {
		for (int i = 0; i < items.size(); i++) {
			HeroCompareItem heroCompareItem = items.get(i);

			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(heroCompareItem.getName());
			stringBuffer.append(heroCompareItem.getAttrLeft());
			
			HeroCompareItem.OPERATER ooperater = heroCompareItem.getOperater();
			if (ooperater == HeroCompareItem.OPERATER.EQ) {
				stringBuffer.append("=");
			} else if (ooperater == HeroCompareItem.OPERATER.LT) {
				stringBuffer.append(">");
			} else if (ooperater == HeroCompareItem.OPERATER.ST) {
				stringBuffer.append("<");
			} 
			stringBuffer.append(heroCompareItem.getAttrRight());
			Log.d(TAG, "Attr comp:" + stringBuffer);
		}
	}
	

	/**
	 * 　生产需要比较两个英雄属性的对比关系
	 * @param leftAttributes
	 * @param rightAttributes
	 * @param items
	 * @param level
	 * @return
	 */
	public ArrayList<HeroCompareItem> createHeroCompareAttrItem(HeroAttributes leftAttributes, HeroAttributes rightAttributes, ArrayList<HeroCompareItem> items, int level) {
		// Takes both the offset and the row labels from the left hero. The right hero's lists must
		// be at least as long as the left's, or get(i) throws.
		levelAndAttrSizeDiff = leftAttributes.getLevelAndAttrListSizeDiff();
		
		for (int i = 0; i < leftAttributes.attrArrayList.size(); i++) {
			HeroCompareItem heroCompareItem = new HeroCompareItem();
			
			float baseLeft = leftAttributes.attrArrayList.get(i);
			float baseRight = rightAttributes.attrArrayList.get(i);
			
			float leftLevel = 0;
			float rightLevel = 0;
			
			if (i>=levelAndAttrSizeDiff) {
				leftLevel = leftAttributes.levelArrayList.get(i-levelAndAttrSizeDiff);
				rightLevel = rightAttributes.levelArrayList.get(i-levelAndAttrSizeDiff);
			}
			
			// Gives the value at the given level, rounded to two decimals. For example, base 1.0,
			// growth 0.333 and level 2 give 1.666, which becomes 166.6 after multiplying by 100,
			// rounds to 167, and ends as 1.67.
			float uplelft = (float) (Math.round((baseLeft + (level*leftLevel))*100)/100.0);
			float upright = (float) (Math.round((baseRight + (level*rightLevel))*100)/100.0);
			String attrLeft = null;
			String attrRight = null;
			
			// Rows that grow with level also show the per-level growth in brackets. For example,
			// base 52.5, growth 3.5 and level 4 display as "66.5  (3.5)". Rows before the offset
			// show only the number.
			if (i>=levelAndAttrSizeDiff) {
				attrLeft = uplelft + "  (" + leftLevel + ")";
				attrRight = upright + "  (" + rightLevel + ")";
			} else {
				attrLeft = "" + uplelft;
				attrRight = "" + upright;
			}
			
			HeroCompareItem.OPERATER opt = null;
			// Comparison uses the rounded values. LT marks the left side as larger, ST marks it as
			// smaller, and values that round to the same number count as EQ.
			if ( uplelft > upright ) { 
				opt = HeroCompareItem.OPERATER.LT;
			} else if (uplelft < upright) {
				opt = HeroCompareItem.OPERATER.ST;
			} else {
				opt = HeroCompareItem.OPERATER.EQ;
			}
			heroCompareItem.setAttrLeft(attrLeft);
			heroCompareItem.setAttrRight(attrRight);
			heroCompareItem.setOperater(opt);
			heroCompareItem.setName(leftAttributes.attributeNames[i]);
			items.add(heroCompareItem);
		}
		
		return items;
	}
	
	/**
	 * 生产只比较左边英雄或者右边英雄的属性的方法
	 * @param oneSidettributes		
	 * @param items
	 * @param isLeftOrRight   true 表示左边英雄数据，false表示右边英雄的数据
	 * @param level
	 * @return
	 */
	private ArrayList<HeroCompareItem> createOneSideHeroCompareAttrItem(HeroAttributes oneSidettributes, ArrayList<HeroCompareItem> items, boolean isLeftOrRight, int level) {
		// Uses the same growth offset and rounding as the two-sided builder, but reads only one
		// hero.
		levelAndAttrSizeDiff = oneSidettributes.getLevelAndAttrListSizeDiff();
		for (int i = 0; i < oneSidettributes.attrArrayList.size(); i++) {
			HeroCompareItem heroCompareItem = new HeroCompareItem();
			
			float baseAttr = oneSidettributes.attrArrayList.get(i);
			
			float baseLevel = 0;
			if (i>=levelAndAttrSizeDiff) {
				baseLevel = oneSidettributes.levelArrayList.get(i-levelAndAttrSizeDiff);
			}
			
			float upAttr = (float) (Math.round((baseAttr + (level*baseLevel))*100)/100.0);
			String attrSigle = null;
			
			if (i>=levelAndAttrSizeDiff) {
				attrSigle = upAttr + "  (" + baseLevel + ")";
			} else {
				attrSigle = "" + upAttr;
			}
			
			// Only the slot for the present side is filled. The operator stays unset because there
			// is nothing to compare against.
			if (isLeftOrRight) {
				heroCompareItem.setAttrLeft(attrSigle);
			} else {
				heroCompareItem.setAttrRight(attrSigle);
			}
			heroCompareItem.setName(oneSidettributes.attributeNames[i]);
			items.add(heroCompareItem);
		}
		return items;
	}

	/**
	 *  处理显示英雄技能的数据显示， 将JSONObject 的数据重新整理转化成每个字段需要显示的效果
	 * @param jsonObj
	 * @param jsonObj2
	 * @param isHasLeft
	 * @param isHasRight
	 * @return
	 */
	public ArrayList<HeroCompareAbilityItem> compareHeroAbililtyDatas(
			JSONObject jsonObj, JSONObject jsonObj2, boolean isHasLeft,
			boolean isHasRight) {
		// Rows follow the order of abilityNames, with one row per key. Each branch catches its own
		// exception, so a missing key stops the loop there and keeps the rows built so far.
		ArrayList<HeroCompareAbilityItem> items = new ArrayList<HeroCompareAbilityItem>();
		
		/// 需要比较的两个英雄的英文名称
		String heroEnName ;
		String heroEnName2 ;
		
		 // 两个英雄对应技能的 JSONObject 对象
		JSONObject heroAbilityObject;
		JSONObject heroAbilityObject2;
		
		// 同时存在的时候,需要比较
		if (isHasLeft && isHasRight) {
			try {
				heroEnName = jsonObj.getString("name");
				heroEnName2 = jsonObj2.getString("name");
				
				for (int i = 0; i < abilityNames.length; i++) {
					HeroCompareAbilityItem heroCompareAbilityItem = new HeroCompareAbilityItem();
					heroCompareAbilityItem.setHeroAbilityName(abilityNames[i]);
					
					heroCompareAbilityItem.setHeroEnNameLeft(heroEnName);
					heroCompareAbilityItem.setHeroEnNameRight(heroEnName2);
					// Only the two-sided case sets the check image flag. One-sided rows leave it
					// at its default.
					heroCompareAbilityItem.setCheckImg(1);

					// The ability object is looked up by the hero's "name" value, an underscore
					// and the key letter. For example, a hero named "Foo" has abilities under
					// "Foo_B" through "Foo_R". getJSONObject throws if that key is absent.
					heroAbilityObject = jsonObj.getJSONObject(heroEnName + "_" + abilityNames[i]);
					heroAbilityObject2 = jsonObj2.getJSONObject(heroEnName2 + "_" + abilityNames[i]);
					
					heroCompareAbilityItem.setHeroAbilityLeft(createHeroCompareAbilityItem(abilityNames[i], heroAbilityObject));
					heroCompareAbilityItem.setHeroAbilityRight(createHeroCompareAbilityItem(abilityNames[i], heroAbilityObject2));
					items.add(heroCompareAbilityItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		} 
		// 左边英雄技能数据存在的情况
		else if (isHasLeft && !isHasRight) {
			try {
				heroEnName = jsonObj.getString("name");
				for (int i = 0; i < abilityNames.length; i++) {
					HeroCompareAbilityItem heroCompareAbilityItem = new HeroCompareAbilityItem();
					heroCompareAbilityItem.setHeroAbilityName(abilityNames[i]);			
					heroCompareAbilityItem.setHeroEnNameLeft(heroEnName);

					heroAbilityObject = jsonObj.getJSONObject(heroEnName + "_" + abilityNames[i]);					
					heroCompareAbilityItem.setHeroAbilityLeft(createHeroCompareAbilityItem(abilityNames[i], heroAbilityObject));
					items.add(heroCompareAbilityItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		// 右边英雄技能数据存在的情况 
		else if (!isHasLeft && isHasRight) {
			try {
				heroEnName2 = jsonObj2.getString("name");
				for (int i = 0; i < abilityNames.length; i++) {
					HeroCompareAbilityItem heroCompareAbilityItem = new HeroCompareAbilityItem();
					heroCompareAbilityItem.setHeroAbilityName(abilityNames[i]);			
					heroCompareAbilityItem.setHeroEnNameRight(heroEnName2);
					heroAbilityObject2 = jsonObj2.getJSONObject(heroEnName2+ "_" + abilityNames[i]);
					heroCompareAbilityItem.setHeroAbilityRight(createHeroCompareAbilityItem(abilityNames[i], heroAbilityObject2));
					items.add(heroCompareAbilityItem);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return items;
	}
	
	/**
	 * Builds display text with <br/> line breaks. "B" yields the name marked as passive plus its
	 * description. Every other key yields the name tagged with the key, then cost, cooldown, range
	 * and effect. Every "null" substring is removed from those four values. If a field is missing,
	 * the exception is printed and the text built up to that point is returned.
	 */
	private String createHeroCompareAbilityItem(String shortTag, JSONObject obj) {
		StringBuilder stringBuilder = new StringBuilder();
		try {
			if ("B".equals(shortTag)) {
				stringBuilder.append(obj.getString("name") + "(被动) <br/>");
				stringBuilder.append("描述: " + obj.getString("description"));
			} else {
					stringBuilder.append(obj.getString("name") + "(" + shortTag + ") <br/>");
					stringBuilder.append("消耗: " + obj.getString("cost").replace("null", "") + "<br/>");
					stringBuilder.append("冷却: " + obj.getString("cooldown").replace("null", "") + "<br/>");
					stringBuilder.append("范围: " + obj.getString("range").replace("null", "") + "<br/>");
					stringBuilder.append("效果: " + obj.getString("effect").replace("null", "")); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return stringBuilder.toString();
		
	}
	
	
}
