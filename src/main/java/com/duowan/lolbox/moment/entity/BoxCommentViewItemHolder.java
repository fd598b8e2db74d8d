/*
 * Carries one mutable index that records where a comment view is drawn.
 */
package com.duowan.lolbox.moment.entity;

public class BoxCommentViewItemHolder {
	public int mIndex;				//视图绘制的index
}
