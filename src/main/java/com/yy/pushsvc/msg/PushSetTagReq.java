/*
 * Builds a type-27 request that carries an app id, a collection of tag strings, a ticket and an
 * append flag.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.Collection;

public class PushSetTagReq extends Marshallable
{
      public int mAppID;
      public boolean mAppend;
      public Collection<String> mTags;
      public byte[] mTicket;

      public PushSetTagReq()
      {
            super.setType(27);
      }

      public byte[] marshall()
      {
            marshallInit();
            // The bytes follow the order of these calls, not the field declarations: app id, tags,
            // ticket, and the flag last.
            pushInt(this.mAppID);
            pushCollection(this.mTags, String.class);
            pushBytes(this.mTicket);
            pushBool(this.mAppend);
            return super.marshall();
      }
}
