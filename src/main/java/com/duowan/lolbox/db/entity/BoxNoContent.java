/*
 * Holds a single text value in a public field, with no behaviour.
 */
package com.duowan.lolbox.db.entity;

public class BoxNoContent {

	public String content;
}
