/*
 * Smooths RTT samples into a score by exponential averaging, starting from 1000.
 */
package com.privonix.smartdns.score;

import com.privonix.smartdns.SDnsCommon;

public class RttScoreCalulator implements IScoreCalulator {
	
	public long mScore = 1000;
	public float delta = 0.7f;
	
	
	@Override
	public long getScore() {
		return mScore;
	}

	@Override
	public void addRtt(SDnsCommon.Rtt rtt) {
		// Keeps 70% of the old score and 30% of the sample, truncated to a long: a score of 1000
		// and an rtt of 200 give 760.
		mScore = (long) (mScore * delta + (1.0f - delta) * rtt.mRtt);
	}
	
	
	@Override
	public void setScore(long score){
		mScore = score;
	}

}
