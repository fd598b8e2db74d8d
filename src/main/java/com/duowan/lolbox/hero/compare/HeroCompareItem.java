/*
 * Plain holder for one attribute comparison row: a label, the left and right values as text, and
 * an optional operator that says how they compare.
 */
package com.duowan.lolbox.hero.compare;

public class HeroCompareItem {

	private String Name;
	private String attrLeft;
	private String attrRight;
	/**
	 * May be null, in which case the attribute adapter hides the sign.
	 */
	private OPERATER operater;
	
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getAttrLeft() {
		return attrLeft;
	}
	public void setAttrLeft(String attrLeft) {
		this.attrLeft = attrLeft;
	}
	public String getAttrRight() {
		return attrRight;
	}
	public void setAttrRight(String attrRight) {
		this.attrRight = attrRight;
	}
	public OPERATER getOperater() {
		return operater;
	}
	public void setOperater(OPERATER operater) {
		this.operater = operater;
	}
	
	
	
	/**
	 * The attribute adapter shows LT as ">", EQ as "=" and ST as "<".
	 */
	public enum OPERATER {
		
		LT,//>
		EQ,//=
		ST,//<
	}
	
	
}
