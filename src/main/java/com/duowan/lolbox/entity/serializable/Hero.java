/*
 * Serializable hero record whose names, image, title and tags start as empty strings, so they stay
 * non-null unless a constructor is passed null.
 */
package com.duowan.lolbox.entity.serializable;

import java.io.Serializable;

public class Hero implements Serializable {

	private static final long serialVersionUID = 2L;
	public String chName = "";
	public String enName = "";
	public String image = "";
	public String title = "";
	public String tags = "";
	
	public Hero() {}
	
	public Hero(String enName, String chName, String path) {
		this.chName = chName;
		this.enName = enName;
		this.image = path;
	}
	
	public Hero(String enName , String chName , String image , String title) {
		this.chName = chName;
		this.enName = enName;
		this.image = image;
		this.title = title;
	}
	
	/**
	 * Identity is enName alone: heroes with the same enName are equal whatever their other fields,
	 * and hashCode uses the same key.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof Hero) {
			Hero h = (Hero)o;
			if (enName.equals(h.enName)) {
				return true;
			} 
		} 
		return false;
	}
	
	@Override
	public int hashCode() {
		return enName.hashCode();
	}
}
