/*
 * An enum-like class with one constant, PLAT_ADR (value 1, index 0), whose constructor stores it
 * into the static values array; both convert methods search that array by value or by name and
 * return null when nothing matches.
 */
package com.duowan.imbox.gen.Comm;

/**
 * Android is 1, as E_PLAT_ADR in MDW's EPushPlatform.
 */
public final class EPlatform {
	public static final int _PLAT_ADR = 1;

	private EPlatform(int index, int value, String name) {
		this.name = name;
		this.value = value;
		values[index] = this;
	}

	public int value() {
		return value;
	}

	public String toString() {
		return name;
	}

	public static EPlatform convert(int value) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].value() == value) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	public static EPlatform convert(String name) {
		for (int i = 0; i < values.length; i++) {
			if (values[i].toString().equals(name)) {
				return values[i];
			}
		}
		assert (false);
		return null;
	}

	private String name = new String();

	private int value;

	/**
	 * Declared above PLAT_ADR, so the array already exists when that constant's constructor stores
	 * into it; moving this line below PLAT_ADR would make that store throw.
	 */
	private static EPlatform[] values = new EPlatform[1];

	public final static EPlatform PLAT_ADR = new EPlatform(0, 1, "PLAT_ADR");

}
