/*
 * Holds one poll option: its text and id, its vote count, and the display values width, percent
 * and color, which are kept as the strings given.
 */
package com.duowan.bbs.bean;

import java.io.Serializable;

/** One choice of a thread's poll and its votes so far. */
public class PollOption implements Serializable {
	private String pollOption;
	private int pollOptionId;
	private int votes;
	/**
	 * Stored as a String, like percent and color, so no parsing or range check happens here.
	 */
	private String width;
	private String percent;
	private String color;

	public final String getPollOption() {
		return pollOption;
	}

	public final void setPollOption(String pollOption) {
		this.pollOption = pollOption;
	}

	public final int getPollOptionId() {
		return pollOptionId;
	}

	public final void setPollOptionId(int pollOptionId) {
		this.pollOptionId = pollOptionId;
	}

	public final int getVotes() {
		return votes;
	}

	public final void setVotes(int votes) {
		this.votes = votes;
	}

	public final String getWidth() {
		return width;
	}

	public final void setWidth(String width) {
		this.width = width;
	}

	public final String getPercent() {
		return percent;
	}

	public final void setPercent(String percent) {
		this.percent = percent;
	}

	public final String getColor() {
		return color;
	}

	public final void setColor(String color) {
		this.color = color;
	}
}
