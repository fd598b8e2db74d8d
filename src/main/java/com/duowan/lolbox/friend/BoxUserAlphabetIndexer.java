/*
 * Orders users by pinyin and builds an alphabetical section index for them. setUsers drops null
 * users and null pinyin, sorts, and moves users whose pinyin does not start with an uppercase A–Z
 * letter to the end. It then records each letter's first position and each position's letter,
 * using '#' for the rest. The getters read state from the last setUsers call.
 */
package com.duowan.lolbox.friend;

import android.text.TextUtils;

import com.duowan.imbox.db.BoxUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class BoxUserAlphabetIndexer {
	private List<BoxUserInfo> mUsers = new ArrayList<BoxUserInfo>();
	private HashMap<Character, Integer> mGroupPositionMap = new HashMap<Character, Integer>();
	private HashMap<Integer, Character> mPositionGroupMap = new HashMap<Integer, Character>();

	private Comparator<BoxUserInfo> comparator = new Comparator<BoxUserInfo>() {

		@Override
		public int compare(BoxUserInfo lhs, BoxUserInfo rhs) {
			// String.compareTo compares char values, so uppercase pinyin sorts before lowercase.
			return lhs.getPinYin().compareTo(rhs.getPinYin());
		}
	};

	/**
	 * Sorts the list, retrying with the legacy merge sort when the comparator
	 * triggers "Comparison method violates its general contract".
	 */
	public static <T> void sort(List<T> list, Comparator<? super T> c) {
		// On IllegalArgumentException the process-wide property is set and the sort retried; if
		// the retry fails, the first exception is printed. Any other exception is swallowed.
		try {
			Collections.sort(list, c);
		} catch (Exception ex) {
			if (ex instanceof IllegalArgumentException) {
				try {
					System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
					Collections.sort(list, c);
				} catch (Exception e) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * @return Position of the first item in the section, or null if not found.
	 */
	public Integer getPositionForSection(char group) {
		return mGroupPositionMap.get(group);
	}

	/**
	 * Given the index of an item, returns the section it belongs to.
	 */
	public char getSectionForPosition(int position) {
		// Position must be within the list from the last setUsers; a missing key returns null,
		// which fails to unbox to char.
		return mPositionGroupMap.get(position);
	}

	public void setUsers(List<BoxUserInfo> data) {
		mUsers.clear();
		// Null data yields an empty user list.
		if (data == null && mUsers.size() == 0) {
			mUsers = new ArrayList<BoxUserInfo>();
		} else {
			for (BoxUserInfo item : data) {
				if (item != null && item.getPinYin() != null) {
					mUsers.add(item);
				}
			}
			sort(mUsers, comparator);

			List<BoxUserInfo> listA = new ArrayList<BoxUserInfo>();
			List<BoxUserInfo> listB = new ArrayList<BoxUserInfo>();

			// The count is taken after filtering, and listA plus listB holds the same users, so
			// the second loop covers each one.
			int lenght = mUsers.size();

			for (int i = 0; i < lenght; ++i) {
				BoxUserInfo item = mUsers.get(i);
				if (TextUtils.isEmpty(item.getPinYin())) {
					listB.add(item);
				} else {
					char groupChar = item.getPinYin().charAt(0);
					// Sorted order is kept within each group. Example: "LI", "ZHANG", "abc" stay
					// in that order, with "abc" grouped last.
					if (groupChar >= 'A' && groupChar <= 'Z') {
						listA.add(item);
					} else {
						listB.add(item);
					}
				}

			}
			listA.addAll(listB);
			listB.clear();
			mUsers.clear();
			mUsers = listA;
			mGroupPositionMap.clear();
			mPositionGroupMap.clear();
			for (int i = 0; i < lenght; ++i) {
				BoxUserInfo item = mUsers.get(i);
				char groupChar = '#';
				if (TextUtils.isEmpty(item.getPinYin())) {
					groupChar = '#';
				} else {
					groupChar = item.getPinYin().charAt(0);
					if(groupChar<'A'||groupChar>'Z')
						groupChar = '#';
				}
				// After grouping, each letter's users are contiguous, so the first index seen is
				// its start: L→0, Z→1, #→2 in the example above.
				Integer hasGroup = mGroupPositionMap.get(groupChar);
				if (hasGroup == null)
					mGroupPositionMap.put(groupChar, i);
				mPositionGroupMap.put(i, groupChar);
			}
		}

	}
	
	public List<BoxUserInfo> getUsers() {
		return mUsers;
	}
}
