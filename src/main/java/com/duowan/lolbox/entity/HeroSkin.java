/*
 * Holds one hero skin's name, price, image URLs and hero name.
 */
package com.duowan.lolbox.entity;

/**
 * 英雄皮肤返回的json格式
 */
public class HeroSkin {
	public String name;
	public String price;
	public String bigImageUrl;
	public String smallImageUrl;
	public String heroName;
}
