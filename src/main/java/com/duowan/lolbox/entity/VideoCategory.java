package com.duowan.lolbox.entity;

import java.util.ArrayList;

/**
 * A group of the video categories, with its sub categories.
 */
public class VideoCategory {

	private String group;
	private String name;
	private ArrayList<VideoSubCategory> subCategories = new ArrayList<VideoSubCategory>();

	public void setGroup(String group) {
		this.group = group;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<VideoSubCategory> getSubCategories() {
		return subCategories;
	}
}
