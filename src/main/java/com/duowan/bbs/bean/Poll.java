/*
 * Holds a thread poll's settings and its options. The option list is created with the object and
 * is final, so callers fill it through getPollOptions instead of replacing it.
 */
package com.duowan.bbs.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A thread's poll: its options, how many may be chosen, and whether the user may vote. */
public class Poll implements Serializable {
	private int expirations;
	private int multiple;
	private int maxChoices;
	private int votersCount;
	private boolean allowVote;
	/**
	 * Never null; the getter returns this same list, so any change made through it changes the
	 * poll.
	 */
	private final List pollOptions = new ArrayList();

	public final int getExpirations() {
		return expirations;
	}

	public final void setExpirations(int expirations) {
		this.expirations = expirations;
	}

	public final int getMultiple() {
		return multiple;
	}

	public final void setMultiple(int multiple) {
		this.multiple = multiple;
	}

	public final int getMaxChoices() {
		return maxChoices;
	}

	public final void setMaxChoices(int maxChoices) {
		this.maxChoices = maxChoices;
	}

	public final int getVotersCount() {
		return votersCount;
	}

	public final void setVotersCount(int votersCount) {
		this.votersCount = votersCount;
	}

	public final boolean isAllowVote() {
		return allowVote;
	}

	public final void setAllowVote(boolean allowVote) {
		this.allowVote = allowVote;
	}

	public final List getPollOptions() {
		return pollOptions;
	}
}
