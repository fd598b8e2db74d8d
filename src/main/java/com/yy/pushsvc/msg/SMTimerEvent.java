/*
 * A plain holder that pairs a string key with a key-sorted map of extra values. It does not extend
 * Marshallable, so it has no byte form.
 */
package com.yy.pushsvc.msg;

import java.util.Map;
import java.util.TreeMap;

public class SMTimerEvent
{
      public String key;
      public Map<String, Object> extInfo = new TreeMap();
}
