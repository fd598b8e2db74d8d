/*
 * Builds a type-23 request describing the device and client. It carries the platform, token,
 * device id and model, client version, MAC, a locally kept broadcast id, app keys, brand, model,
 * SDK and system strings, and the push channel type with an optional third-party token.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.TreeSet;

public class PushSvcInfo extends Marshallable
{
      public byte mPlatformID;
      public byte[] mTokenID;
      public byte[] mDeviceID;
      public byte[] mDeviceModel;
      public int mCliVer;
      public byte[] mMac;
      public long mLocalmaxbroadid;
      public TreeSet<Integer> mAppKeys = new TreeSet();
      public String mBrand;
      public String mModel;
      public String mAndroidSDKVersion;
      public String mSystemVersion;

      public int mPushChannelType;
      /**
       * This stays null unless it is set before marshall is called.
       */
      public byte[] mThirdPartyToken = null;

      public PushSvcInfo()
      {
            super.setType(23);
      }

      public byte[] marshall()
      {
            marshallInit();
            pushByte(this.mPlatformID);
            pushBytes(this.mTokenID);
            pushBytes(this.mDeviceID);
            pushBytes(this.mDeviceModel);
            pushInt(this.mCliVer);
            pushBytes(this.mMac);
            pushInt64(this.mLocalmaxbroadid);
            // A TreeSet, so app keys are written sorted and without duplicates.
            pushCollection(this.mAppKeys, Integer.class);
            // These four text fields are written with pushString16, while the other
            // variable-length fields are written with pushBytes.
            pushString16(this.mBrand);
            pushString16(this.mModel);
            pushString16(this.mAndroidSDKVersion);
            pushString16(this.mSystemVersion);
            // The channel type and third-party token come last, after all the strings. A reader
            // expects them in that position.
            pushInt(this.mPushChannelType);
            pushBytes(this.mThirdPartyToken);
            return super.marshall();
      }
}
