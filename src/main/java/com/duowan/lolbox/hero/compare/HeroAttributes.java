/*
 * Holds one hero's four ratings, eight per-level growth values and ten base values as floats, and
 * createAttributelist copies them into two lists for display. The attribute list has 14 entries in
 * the same order as attributeNames, so index i of one pairs with index i of the other. The level
 * list follows the same order as the last eight attribute entries (attack through magic resist).
 */
package com.duowan.lolbox.hero.compare;

import java.util.ArrayList;

public class HeroAttributes {
//	攻、防、法、难
	float ratingAttack;
	float ratingDefense;
	float ratingMagic;
	float ratingDifficulty;
	
//	等级属性
//	攻、防、蓝、血、暴、蓝回、血回、魔抗
	float attackLevel;
	float armorLevel;
	float manaLevel;
	float healthLevel;
	float criticalChanceLevel;
	float manaRegenLevel;
	float healthRegenLevel;
	float magicResistLevel;
	
//	基础属性
	float moveSpeed;
	float range;
	float attackBase;
	float armorBase;
	float healthBase;
	float healthRegenBase;
	float magicResistBase;
	float manaBase;
	float manaRegenBase;
	float criticalChanceBase;
	
	
	

	/**
	 * Both stay null until createAttributelist runs, and they hold copies of the field values
	 * taken at that moment, so later field changes need another call.
	 */
	ArrayList<Float> levelArrayList, attrArrayList;
	
	/**
	 * Display labels, one per attrArrayList entry; changing the order or count here breaks the
	 * index pairing with that list.
	 */
	String attributeNames[] = {"攻:", "防:", "法:", "难度:", "攻击距离:", "移动速度:", 
			"基础攻击:", "基础防御:", "基础魔法值:", "基础生命值:", "暴击概率:", "魔法回复:", "生命回复:", "魔法抗性:"};
	public HeroAttributes(){
		
	}
	
	/**
	 * Builds fresh lists on every call, so calling it twice does not duplicate entries.
	 */
	public void createAttributelist(){
		levelArrayList = new ArrayList<Float>();
		levelArrayList.add(attackLevel);
		levelArrayList.add(armorLevel);
		levelArrayList.add(manaLevel);
		levelArrayList.add(healthLevel);
		levelArrayList.add(criticalChanceLevel);
		levelArrayList.add(manaRegenLevel);
		levelArrayList.add(healthRegenLevel);
		levelArrayList.add(magicResistLevel);
		
		attrArrayList = new ArrayList<Float>();
		attrArrayList.add(ratingAttack);
		attrArrayList.add(ratingDefense);
		attrArrayList.add(ratingMagic);
		attrArrayList.add(ratingDifficulty);
		attrArrayList.add(range);
		attrArrayList.add(moveSpeed);
		attrArrayList.add(attackBase);
		attrArrayList.add(armorBase);
		attrArrayList.add(manaBase);
		attrArrayList.add(healthBase);
		attrArrayList.add(criticalChanceBase);
		attrArrayList.add(manaRegenBase);
		attrArrayList.add(healthRegenBase);
		attrArrayList.add(magicResistBase);
		
	}
	
	/**
	 * Returns 14 - 8 = 6 once the lists are built, the offset at which level entries line up with
	 * attribute entries, and 0 before createAttributelist has run.
	 */
	public int getLevelAndAttrListSizeDiff(){
		if(levelArrayList != null && attrArrayList != null){
			return attrArrayList.size() - levelArrayList.size();
		}
		return 0;
	}
	
}
