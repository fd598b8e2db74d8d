/*
 * Classifies a gid/fid pair as -1 if invalid, 1 for a distinct nonzero fid, and otherwise 0.
 */
package com.im.outlet.group;

public class GroupHelper {
	public static int isGroupOrFolder(int gid, int fid) {
		if (gid <= 0 || fid < 0) {
			return -1;
		}
		return (fid != gid && fid != 0) ? 1 : 0;
	}
}
