/*
 * Builds the delete-tag request as the app ID (32 bits), then the tags as a 32-bit count of
 * length-prefixed UTF-8 strings, then the ticket as length-prefixed bytes.
 */
package com.yy.pushsvc.msg;

import com.yy.pushsvc.Marshallable;

import java.util.Collection;

public class PushDelTagReq extends Marshallable
{
      public int mAppID;
      public Collection<String> mTags;
      public byte[] mTicket;

      public PushDelTagReq()
      {
            super.setType(EventType.EVENT_PUSH_DEL_TAG);
      }

      /**
       * Same order as PushSetTagReq without the append flag: app ID, tags, ticket.
       */
      public byte[] marshall()
      {
            marshallInit();
            pushInt(this.mAppID);
            // Null tags are written as a count of 0.
            pushCollection(this.mTags, String.class);
            pushBytes(this.mTicket);
            return super.marshall();
      }
}
