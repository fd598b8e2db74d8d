/*
 * Singleton that asks CamcorderProfile for the device's high- and low-quality camcorder profiles
 * once, on first use. It copies the fields of the high profile, or of the low one if the high one
 * could not be read, into public int fields. It then maps the device's capability to a frame
 * height in one of two ways. checkMediaHighProfiles matches the stored videoFrameHeight.
 * checkMediaHighProfilesForHighSDK queries CamcorderProfile.hasProfile directly and ignores the
 * stored fields.
 */
package com.duowan.lolbox.download.system;

import android.media.CamcorderProfile;

public class MediaProfiles
{
  /**
   * Created lazily by getInstance and kept for the life of the process; profiles are never re-read
   * afterwards.
   */
  private static MediaProfiles mMediaProfiles;

  /**
   * These fields mirror CamcorderProfile's fields. They stay 0 if neither profile could be read.
   */
  public int quality;
  public int fileFormat;
  public int videoCodec;
  public int audioCodec;
  public int duration;
  public int videoBitRate;
  public int videoFrameRate;
  public int videoFrameWidth;
  public int videoFrameHeight;
  public int audioBitRate;
  public int audioSampleRate;
  public int audioChannels;
  
  /**
   * Stay null when CamcorderProfile.get throws for that quality.
   */
  public CamcorderProfile hightProfile = null;
  public CamcorderProfile lowProfile = null;
  
  //CamcorderProfile 的质量级别常量
  public final static int QUALITY_480P = CamcorderProfile.QUALITY_480P;
  public final static int QUALITY_720P = CamcorderProfile.QUALITY_720P;
  public final static int QUALITY_1080P = CamcorderProfile.QUALITY_1080P;
  
  public final static int QUALITY_480P_H = 480;
  public final static int QUALITY_720P_H = 720;
  public final static int QUALITY_1080P_H = 1080;
  /**
   * Fallback height returned when no known height matches.
   */
  public final static int QUALITY_LOW_H = 360;
  
  public final static int QUALITY_HIGH = CamcorderProfile.QUALITY_HIGH;
  public final static int QUALITY_LOW = CamcorderProfile.QUALITY_LOW;

  public final static int QUALITY_QCIF = CamcorderProfile.QUALITY_QCIF;
  public final static int QUALITY_CIF = CamcorderProfile.QUALITY_CIF;
  public final static int QUALITY_TIME_LAPSE_LOW = CamcorderProfile.QUALITY_TIME_LAPSE_LOW;
  public final static int QUALITY_TIME_LAPSE_HIGH = CamcorderProfile.QUALITY_TIME_LAPSE_HIGH;
  public final static int QUALITY_TIME_LAPSE_QCIF = CamcorderProfile.QUALITY_TIME_LAPSE_QCIF;
  public final static int QUALITY_TIME_LAPSE_CIF = CamcorderProfile.QUALITY_TIME_LAPSE_CIF;
  public final static int QUALITY_TIME_LAPSE_480P = CamcorderProfile.QUALITY_TIME_LAPSE_480P;
  public final static int QUALITY_TIME_LAPSE_720P = CamcorderProfile.QUALITY_TIME_LAPSE_720P;
  public final static int QUALITY_TIME_LAPSE_1080P = CamcorderProfile.QUALITY_TIME_LAPSE_1080P;

  /**
   * 是否包含指定质量设置，需要API的支持
   * @param quality
   */
  public static boolean hasProfile(int quality) {
      throw new RuntimeException("Stub!");
  }
  
  /**
   * 是否包含指定质量设置，需要API的支持
   * @param quality
   */
  public static boolean hasProfile(int cameraId,int quality) {
      throw new RuntimeException("Stub!");
  }
  
  /**
   * 获取指定质量配置
   * @param quality
   */
  public static CamcorderProfile get(int quality) {
      throw new RuntimeException("Stub!");
  }
  
  public static CamcorderProfile get(int cameraId, int quality) {
      throw new RuntimeException("Stub!");
  }
  
  private MediaProfiles() {
      // Each lookup has its own try, so a failure reading the high profile still lets the low
      // profile be tried. Catching Throwable also absorbs errors, not just exceptions.
      try {
          hightProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
      } catch (Throwable t) {
          t.printStackTrace();
      }

      try {
          lowProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_LOW);
      } catch (Throwable t) {
          t.printStackTrace();
      }
      
      // Must run after both lookups, because it chooses between the two results.
      checkMediaProfiles();
  }

  /**
   * Synchronized, so two threads calling it for the first time still create a single instance.
   */
  public synchronized static MediaProfiles getInstance() {
      if (mMediaProfiles == null)
          mMediaProfiles = new MediaProfiles();
      return mMediaProfiles;
  }
  
  private void checkMediaProfiles() {
      // The high profile takes precedence; the low profile is used only when the high one is null.
      if (hightProfile != null) { // found high profile
          duration = hightProfile.duration;
          quality = hightProfile.quality;
          fileFormat = hightProfile.fileFormat;

          videoCodec = hightProfile.videoCodec;
          videoBitRate = hightProfile.videoBitRate;
          videoFrameRate = hightProfile.videoFrameRate;
          videoFrameWidth = hightProfile.videoFrameWidth;
          videoFrameHeight = hightProfile.videoFrameHeight;

          audioCodec = hightProfile.audioCodec;
          audioBitRate = hightProfile.audioBitRate;
          audioSampleRate = hightProfile.audioSampleRate;
          audioChannels = hightProfile.audioChannels;
      } else if (lowProfile != null) { // found low profile
          duration = lowProfile.duration;
          quality = lowProfile.quality;
          fileFormat = lowProfile.fileFormat;

          videoCodec = lowProfile.videoCodec;
          videoBitRate = lowProfile.videoBitRate;
          videoFrameRate = lowProfile.videoFrameRate;
          videoFrameWidth = lowProfile.videoFrameWidth;
          videoFrameHeight = lowProfile.videoFrameHeight;

          audioCodec = lowProfile.audioCodec;
          audioBitRate = lowProfile.audioBitRate;
          audioSampleRate = lowProfile.audioSampleRate;
          audioChannels = lowProfile.audioChannels;
      }
  }
  
  /**
   * 获取最高视频质量的分辨率 <BR/>
   * 没找到合适的分辨率，返回360
   * @return
   */
  public int checkMediaHighProfiles() {
      // Only exact heights match. A stored height of 720 returns 720, but 1088 or 0 (no profile
      // read) falls through and returns 360.
      if (videoFrameHeight == QUALITY_1080P_H ){
          return QUALITY_1080P_H;
      }else if(videoFrameHeight == QUALITY_720P_H){
          return QUALITY_720P_H;
      }else if(videoFrameHeight ==  QUALITY_480P_H){
          return QUALITY_480P_H;
      }else{
          return QUALITY_LOW_H;
      }
  }
  
  /**
   * 获取最高video质量配置<BR/>
   * 需要支持 CamcorderProfile.hasProfile 的SDK版本
   * @return
   */
  public int checkMediaHighProfilesForHighSDK(){
      // Tries 1080p, then 720p, then 480p, and returns the first supported height. This needs a
      // platform level where CamcorderProfile.hasProfile exists; with none supported, it returns
      // 360.
      if(CamcorderProfile.hasProfile(MediaProfiles.QUALITY_1080P)){
          return MediaProfiles.QUALITY_1080P_H;
      }else if(CamcorderProfile.hasProfile(MediaProfiles.QUALITY_720P)){
          return MediaProfiles.QUALITY_720P_H;
      }else if(CamcorderProfile.hasProfile(MediaProfiles.QUALITY_480P)){
          return MediaProfiles.QUALITY_480P_H;
      }else{
          return QUALITY_LOW_H;
      }
  }
}
