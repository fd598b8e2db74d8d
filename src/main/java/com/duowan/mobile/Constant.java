package com.duowan.mobile;

/**
 * Constants of the media SDK's live video.
 */
public class Constant {

    /**
     * How a video fits its view: AspectFit shows the whole picture inside the view, ClipToBounds
     * fills the view and cuts what overflows, FillParent stretches the picture to the view.
     */
    public enum ScaleMode {
        AspectFit, ClipToBounds, FillParent
    }

    public enum CameraType {
        FACING_BACK, FACING_FRONT
    }

    public enum RotationAngle {
        ROTATION_0
    }

    /** The corner a watermark is placed from. */
    public enum WaterMarkOrigin {
        RightTop
    }
}
