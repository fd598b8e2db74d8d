package com.duowan.lolbox.entity;

/**
 * A hero's or a common sound, named by its file (for example "Annie.mp3").
 */
public class Sound {

	public String name;

	public Sound(String name) {
		this.name = name;
	}
}
