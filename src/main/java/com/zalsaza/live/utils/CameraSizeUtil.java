/*
 * Works out the capture sizes a camera can deliver for a requested resolution. Each public method
 * opens the front or back camera, reads its parameters, passes them to getActualSizes and then
 * releases the camera. getActualSizes snaps the request to one entry of validResolutions in either
 * orientation, or falls back to 480x640. It then asks CameraClient.selectPreferredSize for a
 * preview size and uses calcInnerFit to crop the request so it fits inside that preview. On
 * failure the caller gets a VideoSizes with isOkToCapture false and null sizes.
 */
package com.zalsaza.live.utils;

import android.hardware.Camera;

import com.zalsaza.live.video.CameraClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraSizeUtil {

    /**
     * Supported sizes stored short side first; getActualSizes accepts a request in either order.
     */
    private static final int validResolutions[][] = {
        {1080, 1920},
        {720, 1280},
        {540, 960},
        {480, 640},
        {368, 640},
        {360, 480},
        {288, 352},
        {240, 320}
    };

    /**对某个分辨率进行居中裁剪要求的属性*/
    public static class ImageSize{
        public int	width;
        public int	height;

        public ImageSize(int width, int height){
            this.width	= width;
            this.height	= height;
        }

        public ImageSize(){
            this.width	= 0;
            this.height	= 0;
        }
    }

    /**获取前置或者后置相机对某个分辨率的实际支持分辨率*/
    public static class VideoSizes{
        /**
         * Stays false, with null sizes, when opening the camera or reading its parameters fails.
         */
        public boolean	    isOkToCapture;  // set to true when the sizes were read from the camera
        /**
         * original is the preview size picked for the camera, expected is the snapped request, and
         * output is the crop that fits inside original.
         */
        public ImageSize	original;
        public ImageSize	expected;
        public ImageSize	output;
    }

    /**
     * 获得前置Camera实际分辨率，不在支持列表中的分辨率按480x640处理
     */
    public static VideoSizes getActualSizesForFrontCamera(int width, int height) {
        VideoSizes result = new VideoSizes();
        result.isOkToCapture = false;
        if (!hasFrontCamera()) {
            YCLog.error("CameraSizeUtil", "Open front camera failed, camera is not found!");
            return result;
        }
        Camera mCamera = null;
        try {
            Class<?> cls = Class.forName("android.hardware.Camera");
            if (cls == null) {
                YCLog.error("CameraSizeUtil", "Open front camera failed, camera class is not found!");
                return result;
            }
            Class<?> infoCls = Class.forName("android.hardware.Camera$CameraInfo");
            if (infoCls == null) {
                YCLog.error("CameraSizeUtil", "Open front camera failed, camera info class is not found!");
                return result;
            }
            Method getCameraInfo = cls.getMethod("getCameraInfo", int.class, infoCls);
            if (getCameraInfo == null) {
                YCLog.error("CameraSizeUtil", "Open front camera failed, getCameraInfo method is not found!");
                return result;
            }
            Object info = infoCls.newInstance();
            Field facing = info.getClass().getField("facing");
            int id = -1;
            int count = getCameraCount();
            for (int i = 0; i < count; i++) {
                // getCameraInfo fills the same info object on each pass, so facing is read right
                // after each invoke.
                getCameraInfo.invoke(null, i, info);
                int facing0 = facing.getInt(info);
                if (facing0 == 1) { // CAMERA_FACING_FRONT = 1
                    id = i;
                    break;
                }
            }
            if (id == -1) {
                YCLog.error("CameraSizeUtil", "Front camera is not found!");
                return result;
            }
            Method open = cls.getMethod("open", int.class);
            if (open == null) {
                YCLog.error("CameraSizeUtil", "Open front camera failed, open method is not found!");
                return result;
            }
            mCamera = (Camera)open.invoke(null, id);
            Camera.Parameters params = mCamera.getParameters();
            result = getActualSizes(params, width, height);
        } catch (Throwable e) {
            YCLog.error("CameraSizeUtil", e.getMessage());
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return result;
    }

    /**
     * 获得后置Camera实际分辨率，不在支持列表中的分辨率按480x640处理
     */
    public static VideoSizes getActualSizesForBackCamera(int width, int height) {
        VideoSizes result = new VideoSizes();
        result.isOkToCapture = false;
        Camera mCamera = null;
        try {
            // Camera.open() with no argument opens the first back-facing camera and returns null
            // when there is none; the resulting NullPointerException is caught below.
            mCamera = Camera.open();
            Camera.Parameters params = mCamera.getParameters();
            result = getActualSizes(params, width, height);
        } catch (Throwable e) {
            YCLog.error("CameraSizeUtil", e.getMessage());
        }
        if (mCamera != null) {
            mCamera.release();
        }
        return result;
    }

    private static boolean hasFrontCamera() {
        // Counts cameras rather than checking which way they face; the loop in the front-camera
        // method checks facing itself.
        return getCameraCount() >= 2;
    }

    /**
     * Reads Camera.getNumberOfCameras reflectively and returns 0 when any step throws.
     */
    private static int getCameraCount() {
        int count = 0;
        try {
            Class<?> cls = Class.forName("android.hardware.Camera");
            Method getNumberOfCameras = cls.getMethod("getNumberOfCameras");
            if (getNumberOfCameras != null) {
                count = (Integer) getNumberOfCameras.invoke(null, (Object[]) null);
            }
        } catch (Exception e) {
            YCLog.error("CameraSizeUtil", e.getMessage());
        }
        return count;
    }

    /**
     * The loop leaves i at the matching row. A request of 1280x720 matches {720, 1280} and keeps
     * its own order, so expected becomes 1280x720, while 600x800 matches nothing and becomes
     * 480x640.
     */
    private static VideoSizes getActualSizes(Camera.Parameters params, int width, int height) {
        VideoSizes result = new VideoSizes();
        int i = 0;
        for (i = 0; i < validResolutions.length; i++) {
            if ((validResolutions[i][0] == width && validResolutions[i][1] == height)
                    || (validResolutions[i][1] == width && validResolutions[i][0] == height)) {
                break;
            }
        }
        if (i >= validResolutions.length) { // 未找到匹配的分辨率，则使用默认分辨率
            // 默认为640x480
            width = 480;
            height = 640;
        }
        // height and width are passed in swapped order, and the chosen size's axes are swapped
        // again when stored in original.
        Camera.Size cs = CameraClient.selectPreferredSize(params, height, width);
        result.isOkToCapture = true;
        result.expected = new ImageSize(width, height);
        result.original = new ImageSize(cs.height, cs.width);
        result.output = calcInnerFit(result.original, result.expected);
        return result;
    }

    /**
     * 把未按照标准裁剪的视频，
     * 进行裁剪
     *
     * @param original 原始输入
     * @param expected 期望的输出
     **/
    private static ImageSize calcInnerFit(ImageSize original, ImageSize expected){

        // When original is smaller on either axis, the largest crop with expected's aspect ratio
        // is cut from original. Expected 720x1280 in original 480x640 gives 0.75 > 0.5625, so the
        // crop is 720*640/1280 = 360 wide by 640 high. Original 480x1000 instead gives 480 wide by
        // 1280*480/720 = 853 high after integer division.
        if( original.height < expected.height || original.width < expected.width){
            double realRate	= original.width*1.0/original.height;
            double nRate	= expected.width*1.0/expected.height;
            if(realRate > nRate){
                return new ImageSize(expected.width*original.height/expected.height,original.height);
            }else{
                return new ImageSize(original.width,expected.height*original.width/expected.width);
            }
        }else{
            // Returns the same object as expected, so output and expected share one instance.
            return expected;
        }

    }

}
