/*
 * Serializable message record whose fields map to database columns through ORMLite annotations,
 * with name constants matching those columns. getSenderTimeFormatString turns the
 * epoch-millisecond sendTime into display text.
 */
package com.garvato.core.im;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.yy.mobile.util.CommonUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonMineMessageInfo implements Serializable {
  public static final String ID_FIELD_NAME = "id";
  public static final String SENDERUID_FIELD_NAME = "senderUid";
  public static final String SENDERGID_FIELD_NAME = "senderGid";
  public static final String SENDERFID_FIELD_NAME = "senderFid";
  public static final String SENDTIME_FIELD_NAME = "sendTime";
  public static final String MSGTYPE_FIELD_NAME = "msgType";

  @DatabaseField(generatedId = true)
  public long id;

  @DatabaseField(columnName = SENDERUID_FIELD_NAME, defaultValue = "0")
  public long senderUid = 0;

  @DatabaseField(columnName = SENDERGID_FIELD_NAME, defaultValue = "0")
  public long senderGid = 0;

  @DatabaseField(columnName = SENDERFID_FIELD_NAME, defaultValue = "0")
  public long senderFid = 0;

  @DatabaseField(columnName = SENDTIME_FIELD_NAME)
  public long sendTime;

  @DatabaseField
  public String msgText;

  @DatabaseField
  public String senderName;

  @DatabaseField
  public String senderPhotoUrl;

  /**
   * Stored as the enum constant's name, and null is rejected.
   */
  @DatabaseField(canBeNull = false, columnName = MSGTYPE_FIELD_NAME, dataType = DataType.ENUM_STRING)
  public MineMsgType msgType;

  public String getSenderTimeFormatString() {
    Calendar calendar = Calendar.getInstance();
    // Moves the calendar to 23:59:59 today, with milliseconds left as they were, so the interval
    // is measured from the end of today.
    calendar.set(Calendar.HOUR_OF_DAY, 23);
    calendar.set(Calendar.MINUTE, 59);
    calendar.set(Calendar.SECOND, 59);
    Date nowDate = calendar.getTime();

    long interval = nowDate.getTime() - sendTime;
    // A sendTime later than the end of today would make the interval negative, so it is clamped
    // and counts as today.
    if (interval < 0) {
      interval = 0;
    }
    // Whole days before the end of today: a message sent at 09:00 today is about 15 hours back,
    // which gives 0 and HH:mm; one sent yesterday at 22:00 is about 26 hours back, which gives 1
    // and the month-day pattern.
    long isToday = interval / (1000 * 60 * 60 * 24);

    calendar.clear();
    calendar.setTimeInMillis(sendTime);
    Date sendDate = calendar.getTime();
    SimpleDateFormat format;
    if (isToday == 0) {
      format = CommonUtils.getSimpleDateFormat("HH:mm");
    } else {
      format = CommonUtils.getSimpleDateFormat("M月d日");
    }
    return format.format(sendDate);
  }
}
