/*
 * Serializable location holder whose coordinates default to 0 and whose address and district
 * default to null; toString joins latitude, longitude and address with semicolons.
 */
package com.duowan.lolbox.moment;

import java.io.Serializable;

public class MomentWanderLatlng implements Serializable {

	public double latitude = 0;
	public double longitude = 0;
	public String address = null;
	public String district = null;

	@Override
	public String toString() {
		return latitude + "; " + longitude + "; " + address;
	}
}
