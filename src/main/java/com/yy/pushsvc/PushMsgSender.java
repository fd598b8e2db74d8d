/*
 * Defines the push protocol's wire messages as Marshallable subclasses. Each message sets a
 * numeric type in its constructor and serialises itself by calling marshallInit, pushing its
 * fields in a fixed order and then calling the base marshall. unmarshall must read the fields back
 * in that same order. The outer class keeps the owning PushService, and login builds a PushLogin
 * from raw account and password bytes.
 */
package com.yy.pushsvc;

import android.util.Log;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class PushMsgSender {

    public PushService mContext;

    public PushMsgSender(PushService context) {
        mContext = context;
    }

    /**
     * Type 0; account bytes are pushed first and then password bytes, and unmarshall reads nothing
     * back.
     */
    public static class PushLogin extends Marshallable {
        byte[] mAccount;
        byte[] mPasswd;

        PushLogin(byte[] account, byte[] passwd) {
            super.setType(0);
            mAccount = account;
            mPasswd = passwd;
        }

        public byte[] marshall() {
            super.marshallInit();
            super.pushBytes(mAccount);
            super.pushBytes(mPasswd);
            return super.marshall();
        }

        public void unmarshall(byte[] buf) {
        }
    }

    /**
     * Type 2 with an empty body, so only what the base class writes is sent.
     */
    public static class APPing extends Marshallable {

        APPing() {
            super.setType(2);
        }

        public byte[] marshall() {
            super.marshallInit();
            return super.marshall();
        }
    }

    /**
     * Type 8; the body is a single int, the message limit, written and read in the same position.
     */
    public static class FetchPushMsg extends Marshallable {

        private int maxMsgLimit;

        public FetchPushMsg(int maxLimit) {
            super.setType(8);
            maxMsgLimit = maxLimit;
        }

        public byte[] marshall() {
            super.marshallInit();
            super.pushInt(maxMsgLimit);
            return super.marshall();
        }

        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            maxMsgLimit = super.popInt();
        }
    }

    /**
     * Type 10; the body is the id count followed by each id as a 64-bit value. The HashSet drops
     * duplicate ids and gives no order, so adding 5, 5 and 9 writes a count of 2.
     */
    public static class FetchPushMsgAck extends Marshallable {

        private Set<Long> idSet = new HashSet<Long>();

        FetchPushMsgAck() {
            super.setType(10);
        }

        public void addKey(Long id) {
            idSet.add(id);
        }

        public byte[] marshall() {
            super.marshallInit();

            int size = idSet.size();
            super.pushInt(size);

            Iterator<Long> iter = idSet.iterator();
            while (iter.hasNext()) {
                Long key = iter.next();
                super.pushInt64(key);
            }

            return super.marshall();
        }

        /**
         * Clearing first means a repeated unmarshall replaces the ids instead of merging with
         * them.
         */
        public void unmarshall(byte[] buf) {
            super.unmarshall(buf);
            idSet.clear();
            int len = super.popInt();

            for (int i = 0; i < len; i++) {
                long key = super.popInt64();
                idSet.add(key);
            }
        }

    }

    /**
     * Builds a login message and logs under the tag "Push".
     */
    public void login(byte[] account, byte[] passwd) {
        PushMsgSender.PushLogin loginMsg = new PushMsgSender.PushLogin(account,
                passwd);
        Log.i("Push", "PushMsgSender login");
    }

}
