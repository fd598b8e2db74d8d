/*
 * Defines four fixed quality values, each with an int code and a text label, in an enum-like
 * class. Each constructor call records its instance in allValues, and both convert methods search
 * that array. name() returns the label, not the constant's name.
 */
package com.duowan.box.videosdk.api;

public final class EVideoQuality {
	public static final int _EV_350 = 1;
	public static final int _EV_1000 = 2;
	public static final int _EV_1300 = 3;
	public static final int _EV_YUANHUA = 4;
	
	/**
	 * Must be declared before the constants: static fields initialize in order, and the
	 * constructors would otherwise write into a null array.
	 */
	private static EVideoQuality[] allValues = new EVideoQuality[4];
	
	public static final EVideoQuality EV_350 = new EVideoQuality(0, _EV_350 , "350");
	public static final EVideoQuality EV_1000 = new EVideoQuality(1, _EV_1000 , "1000");
	public static final EVideoQuality EV_1300 = new EVideoQuality(2, _EV_1300 , "1300");
	public static final EVideoQuality EV_YUANHUA = new EVideoQuality(3, _EV_YUANHUA , "yuanhua");
	
	private int intValue;
	private String label = new String();
	
	private EVideoQuality(int index, int value, String label) {
		this.label = label;
		this.intValue = value;
		allValues[index] = this;
	}
	
	/**
	 * An unknown code returns null; the assert only fires when assertions are enabled.
	 */
	public static EVideoQuality convert(int value){
		for (int i = 0; i < allValues.length; i++) {
			if (allValues[i].value() == value)
				return allValues[i];
		}
		
		assert false;
		return null;
	}
	
	public static EVideoQuality convert(String name) {
		for (int i = 0; i < allValues.length; i++) {
			if (allValues[i].toString().equals(name))
				return allValues[i];
		}
		
		assert false;
		return null;
	}
	
	public int value() {
		return (this.intValue);
	}
	
	public String toString() {
		return this.label;
	}
	
	public String name() {
		return this.label;
	}
};
