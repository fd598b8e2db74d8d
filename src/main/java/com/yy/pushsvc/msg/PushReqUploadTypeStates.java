/*
 * Holds state records, each a state code with start and end times, grouped by a numeric type for
 * upload as a type-35 request, and tagged with a key and a set of app ids. Each type's records sit
 * in a PushReqTypeStateList whose elements are PushReqState objects, and marshalling writes the
 * key, then the app ids, then the type map, with each nested object writing its own fields. Before
 * upload, one request can be cut into several, either by time bucket with splitByStartInterval or
 * by record count with splitBySize. Every piece gets a copy of the app ids and its own key, but
 * the pieces reuse the original PushReqState objects.
 */
package com.yy.pushsvc.msg;

import android.util.Pair;

import com.yy.pushsvc.Marshallable;
import com.yy.pushsvc.util.PushLog;
import com.yy.pushsvc.util.PushTimeCalculator;
import com.yy.pushsvc.util.StringUtil;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class PushReqUploadTypeStates extends Marshallable
{
      public static final int PUSH_SVC_RUNNING_TIME_TABLE = 1;
      public static final int PUSH_NET_TIME_TABLE = 2;
      public static final int PUSH_TCP_TIME_TABLE = 3;
      public static final int PUSH_APP_RUNNING_TIME_TABLE = 4;
      public static final int PUSH_NET_ACCESS_TIME_TABLE = 5;
      public static final int PUSH_PING_RTT = 6;
      public static final int MAX_STATE_LIMIT = 50;
      /**
       * In splitByStartInterval results this is the bucket's last second, capped at maxStart. In
       * splitBySize results it is the latest start time placed in that piece.
       */
      public long mKey;
      /**
       * A sorted set, so app ids are marshalled in ascending order and without duplicates.
       */
      public Set<Integer> mAppID = new TreeSet();
      /**
       * Keyed by type. The TreeMap gives ascending type order both when marshalling and when
       * splitting.
       */
      public Map<Integer, PushReqTypeStateList> mTypeStateMap = new TreeMap();

      public PushReqUploadTypeStates()
      {
            super.setType(35);
      }

      public String toString()
      {
            // The summary shows the key, the total record count, the app ids and then each type's
            // list, printing "null" where a list is missing.
            String log = "{key=" + this.mKey + ", size=" + containStateSize() + "; appid=(";
            if (this.mAppID != null) {
                  for (Integer id : this.mAppID) {
                        log = log + " " + id;
                  }
            }
            log = log + " ); ";
            if (this.mTypeStateMap != null) {
                  for (Iterator iterator = this.mTypeStateMap.entrySet().iterator(); iterator.hasNext(); ) { Map.Entry<Integer, PushReqTypeStateList> entry = (Map.Entry)iterator.next();
                      log = log + (entry.getValue() == null ? "null" :
                                    entry.getValue().toString()) + "; ";
                  }

            }

            log = log + "}";
            return log;
      }

      public byte[] marshall()
      {
            marshallInit();
            pushInt64(this.mKey);
            pushCollection(this.mAppID, Integer.class);
            pushMap(this.mTypeStateMap, PushReqTypeStateList.class);
            return super.marshall();
      }

      public int containTypeSize() {
            // Gives 0 for a null map. splitBySize compares its size argument against this count.
            return this.mTypeStateMap != null ? this.mTypeStateMap.size() : 0;
      }

      public int containStateSize() {
            // Adds up the records over all types and skips entries whose list is missing. For two
            // types with 3 and 2 records the result is 5.
            int size = 0;
            for (Map.Entry<Integer, PushReqTypeStateList> entry : this.mTypeStateMap.entrySet()) {
                  if ((entry != null) && (entry.getValue() != null) && (entry.getValue().mStateList != null)) {
                        size += entry.getValue().mStateList.size();
                  }
            }
            return size;
      }

      public boolean hasElems() {
            if (this.mTypeStateMap != null) {
                  // Returns true as soon as any type's list holds at least one record.
                  for (Map.Entry entry : this.mTypeStateMap.entrySet()) {
                        if (((PushReqTypeStateList)entry.getValue()).hasElems()) {
                              return true;
                        }
                  }
            }
            return false;
      }

      /**
       * Places each record in bucket (start - minStart) / interval using integer division and
       * builds one request per non-empty bucket, ordered by bucket index.
       */
      public ArrayList<PushReqUploadTypeStates> splitByStartInterval(long minStart, long maxStart, long interval)
      {
            try {
                  PushLog.inst().log("PushReqUploadTypeStates.splitByStartInterval minStart=" + minStart + "(" +
                              PushTimeCalculator.secondToDate(minStart) + "), maxStart=" + maxStart + "(" +
                              PushTimeCalculator.secondToDate(maxStart) + "), interval=" + interval);

                  // Returns null for a negative maxStart, a maxStart below minStart, or a negative
                  // interval. An interval of 0 passes this check, but the division below then
                  // throws, and the catch turns that into null.
                  if ((maxStart < 0L) || (maxStart < minStart) || (interval < 0L)) {
                        return null;
                  }
                  // Keyed by bucket index; the TreeMap makes the result list come out in ascending
                  // time order.
                  Map<Integer, PushReqUploadTypeStates> reqList = new TreeMap<>();

                  for (Map.Entry<Integer, PushReqTypeStateList> entry : this.mTypeStateMap.entrySet()) {
                        int insertIndex = 0;
                        for (PushReqState state : entry.getValue().mStateList) {
                              // With minStart 1000 and interval 60, a record that starts at 1130
                              // gets (130 / 60) = bucket 2. A start at least one interval before
                              // minStart gives a negative index, and that record is skipped.
                              insertIndex = (int)((state.mStartTime - minStart) / interval);
                              if (insertIndex >= 0)
                              {
                                    PushReqUploadTypeStates uploadTypeStatesToInsert = reqList.get(Integer.valueOf(insertIndex));

                                    PushReqTypeStateList typeStateList = null;

                                    if (uploadTypeStatesToInsert == null) {
                                          uploadTypeStatesToInsert = new PushReqUploadTypeStates();
                                          // The key is the bucket's last second. With minStart
                                          // 1000, interval 60 and index 2 it is 1000 + 3*60 - 1 =
                                          // 1179, and it is lowered to maxStart when that is
                                          // smaller.
                                          uploadTypeStatesToInsert.mKey = (minStart + (long)(insertIndex + 1) * interval - 1L);
                                          if (uploadTypeStatesToInsert.mKey > maxStart) {
                                                uploadTypeStatesToInsert.mKey = maxStart;
                                          }
                                          reqList.put(Integer.valueOf(insertIndex), uploadTypeStatesToInsert);
                                          PushLog.inst().log("PushReqUploadTypeStates.splitByStartInterval new index=" + insertIndex + ", key=" + uploadTypeStatesToInsert.mKey + " (" + PushTimeCalculator.secondToDate(uploadTypeStatesToInsert.mKey) + ")");
                                    }
                                    // Looks up this type's list inside the bucket and creates it
                                    // when it is absent. The put below is what stores a newly
                                    // created list in the bucket.
                                    typeStateList = (reqList.get(Integer.valueOf(insertIndex))).mTypeStateMap.get(entry.getKey());

                                    if (typeStateList == null) {
                                          typeStateList = new PushReqTypeStateList();
                                          typeStateList.mType = entry.getKey().intValue();
                                    }
                                    // The same PushReqState object is added, not a copy, so later
                                    // changes to a record show up in both the original and the
                                    // piece.
                                    typeStateList.mStateList.add(state);
                                    reqList.get(Integer.valueOf(insertIndex)).mTypeStateMap.put(entry.getKey(), typeStateList);
                              }
                        }
                  }
                  ArrayList<PushReqUploadTypeStates> res = new ArrayList<>();
                  for (Map.Entry<Integer, PushReqUploadTypeStates> entry : reqList.entrySet()) {
                        if (entry.getValue() != null) {
                              // Every piece carries all of the original app ids.
                              entry.getValue().mAppID.addAll(this.mAppID);
                              res.add(entry.getValue());
                        }
                  }
                  // When no record landed in any bucket, the method returns null rather than an
                  // empty list.
                  if ((res != null) && (res.size() > 0)) {
                        return res;
                  }
                  return null;
            }
            catch (Exception e) {
                  // Any exception, including division by zero, is logged and the method returns
                  // null.
                  PushLog.inst().log("PushReqUploadTypeStates.splitByStartInterval error: " + StringUtil.exception2String(e));
            }
            return null;
      }

      /**
       * Regroups all records by start time and packs the groups, in ascending start order, into
       * requests. A new request starts whenever adding the next group would push the record count
       * past size. Records that share a start time are never split across requests, so a group
       * larger than size ends up alone in its own request.
       */
      public ArrayList<PushReqUploadTypeStates> splitBySize(int size) {
            // Returns null when size is smaller than the number of types.
            if (size < containTypeSize()) {
                  PushLog.inst().log("PushReqUploadTypeStates.splitBySize, invalid size=" + size + ", while type size=" + containTypeSize());

                  return null;
            }
            ArrayList splitRes = new ArrayList();
            // Maps each start time to (type, record) pairs, so records of different types that
            // share a start time form one group. The TreeMap orders the groups by ascending start
            // time.
            TreeMap<Long, ArrayList<Pair<Integer, PushReqState>>> startTime2State = new TreeMap<>();
            PushReqTypeStateList tmpTypeStateList = null;
            PushReqState state = null;

            for (Map.Entry<Integer, PushReqTypeStateList> entry : this.mTypeStateMap.entrySet()) {
                  tmpTypeStateList = entry.getValue();
                  // Types with a missing list or a missing record list are skipped.
                  if ((entry == null) || (tmpTypeStateList == null) || (tmpTypeStateList.mStateList == null))
                        continue;
                  int type = tmpTypeStateList.mType;
                  for (Iterator iterator = tmpTypeStateList.mStateList.iterator(); iterator.hasNext(); ) { state = (PushReqState)iterator.next();
                        ArrayList type2State = startTime2State.get(Long.valueOf(state.mStartTime));
                        if (type2State == null) {
                              type2State = new ArrayList();
                        }
                        type2State.add(new Pair(Integer.valueOf(type), state));
                        // The put is what stores a newly created group. For an existing group it
                        // stores the same list again.
                        startTime2State.put(Long.valueOf(state.mStartTime), type2State);
                  }
            }

            // Only writes each group to the log file and does not affect the result.
            for (Map.Entry entry : startTime2State.entrySet()) {
                  String log = "start=" + entry.getKey() + "; ";
                  for (Pair pair : (ArrayList<Pair<Integer, PushReqState>>)entry.getValue()) {
                        log = log + "(type=" + pair.first + ", start=" + ((PushReqState)pair.second).mStartTime + ") ";
                  }

                  PushLog.inst().logToFile("PushReqUploadTypeStates.splitBySize " + log);
            }

            PushReqUploadTypeStates uploadTypeStates = new PushReqUploadTypeStates();
            // The first piece. Like every later piece, it gets a copy of the app ids.
            uploadTypeStates.mAppID.addAll(this.mAppID);
            for (Map.Entry entry : startTime2State.entrySet()) {
                  Long startTime = (Long)entry.getKey();
                  ArrayList<Pair<Integer, PushReqState>> type2StateList = (ArrayList)entry.getValue();
                  if ((startTime == null) || (type2StateList == null)) continue;
                  // With size 4 and groups of 3, 2 and 1 records: the first piece takes the group
                  // of 3. Adding the group of 2 would make 5, so a new piece starts and takes 2
                  // and then 1. The result is two pieces of 3 records each.
                  if (uploadTypeStates.containStateSize() + type2StateList.size() > size) {
                        splitRes.add(uploadTypeStates);
                        uploadTypeStates = new PushReqUploadTypeStates();
                        uploadTypeStates.mAppID.addAll(this.mAppID);
                  }
                  // This is overwritten for each group, so a piece ends up keyed by the start time
                  // of its last, and latest, group.
                  uploadTypeStates.mKey = startTime.longValue();
                  PushReqTypeStateList typeStateList = null;
                  for (Pair type2state : type2StateList) {
                        Integer type = (Integer)type2state.first;
                        PushReqState reqState = (PushReqState)type2state.second;
                        if ((type == null) || (reqState == null))
                              continue;
                        typeStateList = uploadTypeStates.mTypeStateMap.get(type);
                        if (typeStateList == null) {
                              typeStateList = new PushReqTypeStateList();
                              typeStateList.mType = type.intValue();
                              uploadTypeStates.mTypeStateMap.put(type, typeStateList);
                        }
                        typeStateList.mStateList.add(reqState);
                  }
            }
            // The piece still being filled is always added. So the result is never empty, and it
            // holds one empty request when there were no records.
            splitRes.add(uploadTypeStates);
            return splitRes;
      }

      /**
       * All records of one type. It marshals as the type followed by the record collection.
       */
      public static class PushReqTypeStateList extends Marshallable
      {
            public int mType;
            public ArrayList<PushReqUploadTypeStates.PushReqState> mStateList = new ArrayList();

            public boolean hasElems() {
                  // Returns false both for a null list and for an empty one.
                  return (this.mStateList != null) && (this.mStateList.size() > 0);
            }

            public String toString() {
                  String log = "[type=" + this.mType + " :";
                  if (this.mStateList != null) {
                        for (PushReqUploadTypeStates.PushReqState s : this.mStateList) {
                              if (s != null) {
                                  log = log + " " + s.toString();
                              }
                        }
                  }
                  log = log + "]";
                  return log;
            }

            public byte[] marshall() {
                  marshallInit();
                  pushInt(this.mType);
                  pushCollection(this.mStateList, PushReqUploadTypeStates.PushReqState.class);
                  return super.marshall();
            }

            /**
             * Writes the same fields as marshall() into a supplied buffer, after
             * super.marshall(byteBuff) has run. The two methods must keep the same field order.
             */
            public void marshall(ByteBuffer byteBuff) {
                  super.marshall(byteBuff);
                  pushInt(this.mType);
                  pushCollection(this.mStateList, PushReqUploadTypeStates.PushReqState.class);
            }
      }

      /**
       * One state record. Both split methods sort and bucket records on mStartTime only; mEndTime
       * is just carried along.
       */
      public static class PushReqState extends Marshallable
      {
            public int mState;
            public long mStartTime;
            public long mEndTime;

            public byte[] marshall()
            {
                  marshallInit();
                  pushInt(this.mState);
                  pushInt64(this.mStartTime);
                  pushInt64(this.mEndTime);
                  return super.marshall();
            }

            public String toString() {
                  return "(state: " + this.mState + ", start=" + this.mStartTime + ", end=" + this.mEndTime + ")";
            }

            /**
             * Writes the same fields as marshall() into a supplied buffer. Keep the two methods'
             * field order in step.
             */
            public void marshall(ByteBuffer byteBuff) {
                  super.marshall(byteBuff);
                  pushInt(this.mState);
                  pushInt64(this.mStartTime);
                  pushInt64(this.mEndTime);
            }
      }
}
