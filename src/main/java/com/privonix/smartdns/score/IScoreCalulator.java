/*
 * Keeps a running score that RTT samples update and that can be overwritten.
 */
package com.privonix.smartdns.score;

import com.privonix.smartdns.SDnsCommon;

public interface IScoreCalulator {
	long getScore();
	void addRtt(SDnsCommon.Rtt rtt);
	void setScore(long score);
}
