/*
 * Builds a type-19 request that registers one app for push. It carries the device id, app id,
 * account, ticket, a multi flag, channel, token, and app and SDK version strings.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class RegPushAppV2Req extends Marshallable
{
      public boolean mMulti;
      public int mAppID;
      public byte[] mToken;
      public byte[] mTicket;
      public byte[] mDeviceID;
      public String mAccount;
      public int mPushChannel;
      public String mAppVer;
      public String mSdkVer;

      public RegPushAppV2Req()
      {
            setType(19);
      }

      public byte[] marshall() {
          marshallInit();
          // The bytes follow this call order, which differs from the field declarations: device id
          // first and the two version strings last.
          pushBytes(this.mDeviceID);
          pushInt(this.mAppID);
          pushString16(this.mAccount);
          pushBytes(this.mTicket);
          pushBool(this.mMulti);
          pushInt(this.mPushChannel);
          pushBytes(this.mToken);
          pushString16(this.mAppVer);
          pushString16(this.mSdkVer);
          return super.marshall();
      }
}
