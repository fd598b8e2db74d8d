package com.duowan.lolbox.dialog;

/**
 * Hears the picture source chosen: the camera or the gallery. The screens listen in one of two
 * forms, so each is a default method and a listener overrides the pair it uses; a dialog calls
 * both forms.
 */
public interface PhotoSourceListener {

	default void onTakePhoto() {
	}

	default void onPickPhoto() {
	}

	default void onCameraRequested() {
	}

	default void onGalleryRequested() {
	}
}
