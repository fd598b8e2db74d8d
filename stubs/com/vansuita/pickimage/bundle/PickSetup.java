/*
 * Stand-in for PickImage (com.vansuita.pickimage): the settings and result of picking a picture from the camera or the gallery.
 */
package com.vansuita.pickimage.bundle;

import java.io.Serializable;

public class PickSetup implements Serializable {
    private String title = "Choose";
    private String cancelText = "Cancel";
    private String cameraButtonText = "Camera";
    private String galleryButtonText = "Gallery";
    private int buttonOrientation;

    public String getTitle() {
        return title;
    }

    public PickSetup setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    public PickSetup setCancelText(String text) {
        this.cancelText = text;
        return this;
    }

    public String getCameraButtonText() {
        return cameraButtonText;
    }

    public PickSetup setCameraButtonText(String text) {
        this.cameraButtonText = text;
        return this;
    }

    public String getGalleryButtonText() {
        return galleryButtonText;
    }

    public PickSetup setGalleryButtonText(String text) {
        this.galleryButtonText = text;
        return this;
    }

    /** 0 horizontal, 1 vertical. */
    public int getButtonOrientation() {
        return buttonOrientation;
    }

    public PickSetup setButtonOrientationInt(int orientation) {
        this.buttonOrientation = orientation;
        return this;
    }
}
