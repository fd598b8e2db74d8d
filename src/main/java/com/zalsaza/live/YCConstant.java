package com.zalsaza.live;

/**
 * Constants of the live media SDK.
 */
public class YCConstant {
    /**
     * How a video fits its view: AspectFit shows the whole picture inside the view, ClipToBounds
     * fills the view and cuts what overflows, FillParent stretches the picture to the view.
     */
    public enum ScaleMode {
        AspectFit, ClipToBounds, FillParent
    }
}
