/*
 * Formats an amount given in hundredths as a decimal string.
 */
package com.duowan.fanhe.wallet.alipay;

public class PriceUtils {

	public static String price(long balance){
		String unitPrice = String.valueOf(balance);
		// Values of three or more digits get a point before the last two, so 12345 gives "123.45".
		// Shorter values are divided instead: 5 gives "0.05" and 50 gives "0.5".
		if(unitPrice.length() > 2){
			unitPrice = new StringBuffer(unitPrice).insert(unitPrice.length() - 2, '.').toString();
		}else{
			try{
				long memory = Long.parseLong(unitPrice);
				unitPrice = String.valueOf(memory / 100.0d);
			}catch(NumberFormatException ignore){}
		}
		return unitPrice;
	}
	
	/**
	 * Removes decimal characters from the end when the formatted string is longer than three. For
	 * example, price(12345, 3) gives "123".
	 */
	public static String price(long balance,int decimal){
		String unitPriceEx = price(balance);
		if(unitPriceEx.length() > 3){
			unitPriceEx = unitPriceEx.substring(0, unitPriceEx.length() - decimal);
		}
		return unitPriceEx;
	}
}
