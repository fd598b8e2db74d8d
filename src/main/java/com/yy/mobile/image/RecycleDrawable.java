package com.yy.mobile.image;

/**
 * Drawable that can be recycled
 */
public interface RecycleDrawable {
    /**
     * Flags the owner of the drawable sets so the drawable can tell whether it is still cached or
     * shown.
     */
    public void setIsCached(boolean isCached);

    public void setIsDisplayed(boolean isDisplayed);

}
