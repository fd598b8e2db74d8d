package com.duowan.lolbox.view;

import android.content.Context;
import android.util.AttributeSet;

import com.duowan.lolbox.user.view.BoxUserProfileAlbum;

import java.util.List;

/** The album strip of a user's page, to look at only; a tapped photo's index goes to the album listener. */
public class BoxProfilePhotoAlbumViewNew extends BoxUserProfileAlbum {

	public BoxProfilePhotoAlbumViewNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init() {
		setCanEdit(false);
	}

	public void setPhotos(List<String> photos) {
		init(photos);
	}
}
