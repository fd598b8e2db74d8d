/*
 * Picks capture sizes for the front or back camera. The request is checked against an
 * accepted-resolution table, falling back to 480x640. The camera is opened only to read its
 * Camera.Parameters and is then released, while CameraClient chooses a supported preview size. The
 * requested, camera and fitted sizes come back in a VideoSizes. The front path finds its camera
 * index by reflection, and on any failure the result keeps isOkToCapture false with null sizes.
 */
package com.duowan.mobile.media.utils;

import android.hardware.Camera;

import com.duowan.mobile.mediaproxy.CameraClient;
import com.duowan.mobile.utils.YLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraSizeUtil {
	/**
	 * Each row stores the short side first, and a request matches a row in either order.
	 */
	static public final int[][] validResolutions = {
    	{1080,1920},
    	{720,1280},
    	{960,1080},
    	{540,960},
    	{480,640},
    	{368,640},
    	{360,480},
    	{288,352},
    	{240,320},
    	{320,368},
    	{480,540},
    	{640,720}
	};
	
	/**
	 * Mutable width/height pair, and the no-argument constructor leaves both at 0.
	 */
	static public class ImageSize {
		public int width;
		public int height;
		public ImageSize(int w, int h){
			width = w;
			height = h;
		}
		public ImageSize(){
		}
	}

    /**
     * Uses the first camera index whose CameraInfo.facing is CAMERA_FACING_FRONT.
     */
    static public VideoSizes getActualSizesForFrontCamera(int expectedWidth, int expectedHeight){
        VideoSizes result = new VideoSizes();
        result.isOkToCapture = false;
        // Fewer than two cameras counts as having no front camera, and that includes the 0 that
        // getCameraCount returns on failure.
        if(!hasFrontCamera()){
            YLog.error("CameraSizeUtil", "Open front camera failed, camera is not found!");
            return result;
        }

        Camera mCamera = null;
        try {
            Class<?> cc = Class.forName("android.hardware.Camera");
            if (cc == null) {
                YLog.error("CameraSizeUtil", "Open front camera failed, camera class is not found!");
                return result;
            }
            Class<?> cci = Class.forName("android.hardware.Camera$CameraInfo");
            if (cci == null) {
                YLog.error("CameraSizeUtil", "Open front camera failed, camera info class is not found!");
                return result;
            }
            Method method = cc.getMethod("getCameraInfo", new Class[]{int.class, cci});
            if (method == null) {
                YLog.error("CameraSizeUtil", "Open front camera failed, getCameraInfo method is not found!");
                return result;
            }
            // One CameraInfo instance is reused, and each getCameraInfo call overwrites its facing
            // field before it is read.
            Object obj = cci.newInstance();
            Field fld = obj.getClass().getField("facing");
            int cameraId = -1;
            int count = getCameraCount();

            for(int i = 0; i < count; i++){
                method.invoke(null, i, obj);
                int camId = fld.getInt(obj);
                if(camId == Camera.CameraInfo.CAMERA_FACING_FRONT){
                    cameraId = i;
                    break;
                }
            }

            if(cameraId == -1){
                YLog.error("CameraSizeUtil", "Front camera is not found!");
                return result;
            }
            Method openMethod = cc.getMethod("open", new Class[]{int.class});
            if(openMethod == null){
                YLog.error("CameraSizeUtil", "Open front camera failed, open method is not found!");
                return result;
            }
            mCamera = (Camera)openMethod.invoke(null, new Object[]{cameraId});
            Camera.Parameters parameters = mCamera.getParameters();
            result = getActualSizes(parameters, expectedWidth, expectedHeight);

        } catch (Throwable e) {
            YLog.error("CameraSizeUtil", e.getMessage());
        }

        // Runs after errors as well, so a camera opened before an exception is still released.
        if(mCamera != null){
            mCamera.release();
        }
        return result;
    }
    
    static public VideoSizes getActualSizesForBackCamera(int expectedWidth, int expectedHeight){
    	VideoSizes result = new VideoSizes();
        result.isOkToCapture = false;
        Camera mCamera = null;
        try{
        	// Camera.open() with no argument opens the first back-facing camera.
        	mCamera = Camera.open();
        	Camera.Parameters parameters = mCamera.getParameters();
        	result = getActualSizes(parameters, expectedWidth, expectedHeight);
        }catch(Throwable e){
            YLog.error("CameraSizeUtil", e.getMessage());
        }
        
        if(mCamera != null){
        	mCamera.release();
        }
    	return result;
    }

    private static boolean hasFrontCamera(){
        int count = getCameraCount();
        return count >= 2;
    }

    @SuppressWarnings("unchecked")
	private static int getCameraCount(){
    	int count = 0;
    	try {
    		Class cc = Class.forName("android.hardware.Camera");
    		Method method = cc.getMethod("getNumberOfCameras", new Class[]{});
	    	if(method != null){
	    		count = (Integer)method.invoke(null, (Object[])null);
	    	}
		} catch (Exception e) {
			YLog.error("CameraSizeUtil", e.getMessage());
		}
    	return count;
    }

    public static ImageSize getRealSizeAfterInnerFit(ImageSize original, ImageSize expected){
       return calcInnerFit(original, expected);
    }
    
    /**
     * Example: a request of 1280x720 matches row {720,1280} and is kept as 1280x720, while 800x600
     * matches no row and becomes 480x640.
     */
    private static VideoSizes getActualSizes(Camera.Parameters parameters, final int expectedWidth, final int expectedHeight){
    	int outputWidth = expectedWidth;
        int outputHeight = expectedHeight;
        
    	VideoSizes result = new VideoSizes();
    	int i= 0;
        for(i=0; i<validResolutions.length; i++){
        	if((validResolutions[i][0] == expectedWidth && validResolutions[i][1] == expectedHeight) || 
        			(validResolutions[i][1] == expectedWidth && validResolutions[i][0] == expectedHeight)){
        		break;
        	}
        }
        // fall back to 480x640 for resolutions that are not in the list
        if(i >= validResolutions.length){
        	outputWidth = 480;
        	outputHeight = 640;
        }
        
        // Width and height are passed swapped, and the result is swapped back when stored in
        // original, so original has the same orientation as expected.
        Camera.Size cs = CameraClient.selectPreferredSize(parameters, outputHeight, outputWidth);
        result.isOkToCapture = true;
        result.expected = new ImageSize(outputWidth, outputHeight);
        result.original = new ImageSize(cs.height, cs.width);
        result.output = calcInnerFit(result.original, result.expected);
        return result;
    }
        
    /**
     * If the camera size covers the request in both dimensions, the request object itself is
     * returned. For example, 720x1280 against 480x640 gives 480x640. Otherwise
     * CameraClient.CalcFitSize computes the size from the camera and requested dimensions.
     */
    private static ImageSize calcInnerFit(ImageSize original, ImageSize size){
    	if(original.height >= size.height && original.width >= size.width){
    		return size;
    	}
    	CameraClient.Size si = CameraClient.CalcFitSize(original.width, original.height, size.width, size.height);
        return new ImageSize(si.width, si.height);
    }
    
    /**
     * expected is the requested or fallback size, original is the camera size, and output is the
     * calcInnerFit result; getActualSizes sets all three together with isOkToCapture true.
     */
    static public class VideoSizes{
        public boolean isOkToCapture;
        public ImageSize expected;
        public ImageSize original;
        public ImageSize output;
    }
}
