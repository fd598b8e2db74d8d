/*
 * Holds one tool tab entry as private fields, each read or written through its own accessor with
 * no checks or conversion, and nothing is derived from other fields. Unset values keep the Java
 * defaults: null text, 0 numbers and false flags.
 */
package com.duowan.lolbox.entity;

import java.io.Serializable;

/**
 * An item of the tool tab, from the server's tab list: what it opens and the mark (new, count) on it.
 */
public class ToolItem implements Serializable {

	/**
	 * Every field is a String, int or boolean, so Java serialization writes the item as it is.
	 * With no serialVersionUID declared, adding, removing or retyping a field changes the computed
	 * one, and items serialized before that no longer read back.
	 */
	private String itemName;
	private String title;
	private String desc;
	private String url;
	private String action;
	private String iconUrl;
	private int iconRid;
	private int markType;
	private String markValue;
	private int markVer;
	private String requirement;
	/**
	 * Both flags start false until their setters are called.
	 */
	private boolean showInTab;
	private boolean moreTab;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public int getIconRid() {
		return iconRid;
	}

	public void setIconRid(int iconRid) {
		this.iconRid = iconRid;
	}

	public int getMarkType() {
		return markType;
	}

	public void setMarkType(int markType) {
		this.markType = markType;
	}

	public String getMarkValue() {
		return markValue;
	}

	public void setMarkValue(String markValue) {
		this.markValue = markValue;
	}

	public int getMarkVer() {
		return markVer;
	}

	public void setMarkVer(int markVer) {
		this.markVer = markVer;
	}

	public String getRequirement() {
		return requirement;
	}

	public void setRequirement(String requirement) {
		this.requirement = requirement;
	}

	public boolean isShowInTab() {
		return showInTab;
	}

	public void setShowInTab(boolean showInTab) {
		this.showInTab = showInTab;
	}

	public boolean isMoreTab() {
		return moreTab;
	}

	public void setMoreTab(boolean moreTab) {
		this.moreTab = moreTab;
	}
}
