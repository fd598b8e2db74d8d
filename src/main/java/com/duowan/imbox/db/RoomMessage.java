/*
 * Holds one chat room message, with a lazily built MessageContent derived from its type, content,
 * extra and attachment. The synchronized setters for those four fields mark the cached content
 * stale, and getMessage rebuilds it through MessageFactory on its next call. Messages order by
 * time.
 */
package com.duowan.imbox.db;

import com.duowan.imbox.message.MessageContent;
import com.duowan.imbox.message.MessageFactory;

public class RoomMessage implements ChatMessage, Comparable<RoomMessage> {
  public Long id;
  public Long serverMsgId;
  public Long requestId;
  public Long roomId;
  public Long senderId;
  public String senderName;
  public String senderIcon;
  private Integer type;
  private String content;
  private byte[] extra;
  private byte[] attachment;
  public int level;
  public int vipLevel;
  public int authType;
  public String authIconUrl;
  public String frameIconUrl;

  public Integer state;
  public Long time;

  /**
   * Set by the four synchronized setters and cleared by getMessage; the public fields are not
   * tracked by it.
   */
  private boolean changed;
  private MessageContent messageContent;

  public RoomMessage() {
    changed = false;
  }

  public synchronized void setType(Integer type) {
    this.type = type;
    this.changed = true;
  }

  public synchronized void setContent(String content) {
    this.content = content;
    this.changed = true;
  }

  public synchronized void setExtra(byte[] extra) {
    this.extra = extra;
    this.changed = true;
  }

  public synchronized void setAttachment(byte[] attachment) {
    this.attachment = attachment;
    this.changed = true;
  }

  public Integer getType() {
    return type;
  }

  public String getContent() {
    return content;
  }

  public byte[] getExtra() {
    return extra;
  }

  public byte[] getAttachment() {
    return attachment;
  }

  /**
   * Rebuilds when a tracked field changed or nothing is cached yet, so the first call always
   * builds; later calls with no setter in between return the same object.
   */
  public synchronized MessageContent getMessage() {
    if (changed || messageContent == null) {
      changed = false;
      messageContent = MessageFactory.create(type, content, extra, attachment);
    }
    return messageContent;
  }

  /**
   * A message whose time is null orders before one that has a time.
   */
  @Override
  public int compareTo(RoomMessage another) {
    if (another.time == null) {
      return 1;
    } else if (time == null) {
      return -1;
    } else {
      if (time > another.time) {
        return 1;
      } else if (time.longValue() == another.time.longValue()) {
        return 0;
      } else {
        return -1;
      }
    }
  }
}
