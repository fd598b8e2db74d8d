/*
 * Data for one ability comparison row: the ability name, each hero's English name for building
 * icon URLs, each side's HTML description, and which side the user last picked.
 */
package com.duowan.lolbox.hero.compare;

public class HeroCompareAbilityItem {

	/**
	 * Shown as the row label and also inserted into both icon URLs.
	 */
	String heroAbilityName;
	String heroEnNameLeft; //给图片URL拼接用
	String heroEnNameRight;
	String heroAbilityLeft;//技能第一个
	String heroAbilityRight;//技能第二个
	int checkImg = 0; //0代表默认情况，1代表点击左边图标，2代表点击右边图标
	
	public String getHeroAbilityName() {
		return heroAbilityName;
	}
	public void setHeroAbilityName(String heroAbilityName) {
		this.heroAbilityName = heroAbilityName;
	}
	public String getHeroAbilityLeft() {
		return heroAbilityLeft;
	}
	public void setHeroAbilityLeft(String heroAbilityLeft) {
		this.heroAbilityLeft = heroAbilityLeft;
	}
	public String getHeroAbilityRight() {
		return heroAbilityRight;
	}
	public void setHeroAbilityRight(String heroAbilityRight) {
		this.heroAbilityRight = heroAbilityRight;
	}
	public String getHeroEnNameLeft() {
		return heroEnNameLeft;
	}
	public void setHeroEnNameLeft(String heroEnNameLeft) {
		this.heroEnNameLeft = heroEnNameLeft;
	}
	public String getHeroEnNameRight() {
		return heroEnNameRight;
	}
	public void setHeroEnNameRight(String heroEnNameRight) {
		this.heroEnNameRight = heroEnNameRight;
	}
	public int getCheckImg() {
		return checkImg;
	}
	/**
	 * Set by the adapter's click listeners to 1 or 2 and read back when a row is bound again.
	 */
	public void setCheckImg(int checkImg) {
		this.checkImg = checkImg;
	}
	
	
}
