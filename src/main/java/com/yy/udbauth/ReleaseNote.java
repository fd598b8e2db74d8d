/*
 * Records release versions as private short fields named after each version. All are set to zero
 * and none are exposed outside the class.
 */
package com.yy.udbauth;

public class ReleaseNote {
	private static short Ver2_4_6 = 0;

	private static short Ver2_4_5 = 0;

	private static short Ver2_4_0 = 0;

	private static short Ver2_1_2 = 0;

	private static short Ver2_1_1 = 0;

	private static short Ver2_1_0 = 0;

	private static short Ver2_0_5 = 0;

	private static short Ver2_0_4 = 0;

	private static short Ver2_0_3 = 0;

	private static short Ver2_0_2 = 0;

	private static short Ver2_0_1 = 0;

	private static short Ver2_0_0 = 0;

}
