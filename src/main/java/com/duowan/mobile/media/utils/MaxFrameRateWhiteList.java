/*
 * Reports whether the device model is on a fixed list for forcing the maximum frame rate on the
 * back or front camera. Build.MODEL is matched by prefix, so a model string that merely starts
 * with a listed entry also counts.
 */
package com.duowan.mobile.media.utils;

import android.os.Build;

import java.util.ArrayList;
import java.util.Iterator;

public class MaxFrameRateWhiteList {
     /**
      * Cached answers: null means not yet computed, and after the first call the same result is
      * reused for the life of the process.
      */
     private static Boolean isBackSupport = null;
     private static Boolean isFrontSupport = null;
     private static ArrayList<String> wlBack = new ArrayList<String>(){
          {
               add("MI NOTE");
               add("MI 4");
               add("Lenovo K30-T");
          }
     };
     private static ArrayList<String> wlFront = new ArrayList<String>(){
          {
               add("MI NOTE");
               add("MI 4");
          }
     };
     
     public static boolean isBackCameraForceMaxFrameRateSupported(){
          if(isBackSupport == null){
               isBackSupport = false;
               for(String m : wlBack){
                    if(Build.MODEL.startsWith(m)){
                         isBackSupport = true;
                         break;
                    }
               }
          }
          return isBackSupport;
     }
     
     public static boolean isFrontCameraForceMaxFrameRateSupported(){
          if(isFrontSupport == null){
               isFrontSupport = false;
               for(String m : wlFront){
                    if(Build.MODEL.startsWith(m)){
                         isFrontSupport = true;
                         break;
                    }
               }
          }
          return isFrontSupport;
     }
}
