/*
 * Builds the V2 unregister request in a fixed order: device ID, app ID, account, ticket, multi
 * flag, push channel, token. A null byte array or account is written as length 0.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

public class UnRegPushAppV2Req extends Marshallable
{
      public boolean mMulti;
      public int mAppID;
      public byte[] mToken;
      public byte[] mTicket;
      public byte[] mDeviceID;
      public String mAccount;
      public int mPushChannel;

      public UnRegPushAppV2Req()
      {
            setType(EventType.EVENT_UNREG_PUSH_APP_V2);
      }

      /**
       * Same order as RegPushAppV2Req, without the app and sdk versions.
       */
      public byte[] marshall() {
          marshallInit();
          pushBytes(this.mDeviceID);
          pushInt(this.mAppID);
          pushString16(this.mAccount);
          pushBytes(this.mTicket);
          // The flag takes one byte, 1 for true and 0 for false.
          pushBool(this.mMulti);
          pushInt(this.mPushChannel);
          pushBytes(this.mToken);
          return super.marshall();
      }
}
