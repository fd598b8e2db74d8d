package com.duowan.lolbox.entity;

/**
 * A video category: its tag, name and icon, the day's update count, the uploader it stands for
 * (yyuid, "-1" for none), a page url and its group's name.
 */
public class VideoSubCategory {

	private String tag;
	private String name;
	private String icon;
	private String dailyUpdate;
	private String yyuid;
	public String url;
	public String fatherName;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDailyUpdate() {
		return dailyUpdate;
	}

	public void setDailyUpdate(String dailyUpdate) {
		this.dailyUpdate = dailyUpdate;
	}

	public void setYyuid(String yyuid) {
		this.yyuid = yyuid;
	}
}
