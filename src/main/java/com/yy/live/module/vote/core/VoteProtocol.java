/*
 * Defines the vote-system messages exchanged over the protocol layer. Each message class reports a
 * fixed type pair and converts its public fields to and from bytes. Every message shares major
 * type 2500 and differs by a minor type from MsgMinType, so the pair (2500, 13) picks out
 * PUserVoteReq. toString(ByteString) pushes fields into a Pack in a fixed order, and
 * unString(ByteString) pops them from an Unpack in that same order; if the two lists drift apart,
 * every later field reads the wrong bytes. Vote and Judge are nested records written inline by the
 * messages that hold them. registerProtocols hands the six message classes to ProtosMapper.
 */
package com.yy.live.module.vote.core;

import com.yy.mobile.yyprotocol.core.ByteString;
import com.yy.mobile.yyprotocol.core.MarshalContainer;
import com.yy.mobile.yyprotocol.core.Marshallable;
import com.yy.mobile.yyprotocol.core.Pack;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;
import com.garvato.core.ent.ProtosMapper;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * 各协议的实现！
 *
 */
public class VoteProtocol {

    /**
     * Passes all six message classes to ProtosMapper in one call. Vote and Judge are not passed,
     * since in this code they are written only inside messages. A new message class needs adding
     * to this list too.
     */
    public static void registerProtocols() {
        ProtosMapper.add(PGetUserVoteStateReq.class, PGetUserVoteStateRes.class, PBroadcastVote.class,PUserVoteReq.class, PUserVoteRes.class,PVotClose.class);
    }

    /**
     * Holds the major type shared by every message below; each class copies it into its own
     * sMaxType.
     */
    public static final class MsgMaxType {

        public static final Uint32 MSG_MAX_TYPE_VOTE_SYSTEM = new Uint32(2500);
    }

    /**
     * Minor types that tell vote messages apart under major type 2500. Request and response pairs
     * use consecutive numbers: 13/14 for casting a vote and 15/16 for the state query.
     */
    public static class MsgMinType {

        public static final Uint32 VOTE_SYSTEM_BROADCAST_VOTE = new Uint32(27);

        public static final Uint32 VOTE_SYSTEM_USER_VOTE_REQ = new Uint32(13);

        public static final Uint32 VOTE_SYSTEM_USER_VOTE_RES = new Uint32(14);

        /**
         * Minor type 34 belongs to PVotClose, which carries no body.
         */
        public static final Uint32 VOTE_SYSTEM_CLOSE_VOTEUI_RES  = new Uint32(34);


        public static final Uint32 VOTE_SYSTEM_USER_VOTE_STATE_REQ = new Uint32(15);

        public static final Uint32 VOTE_SYSTEM_USER_VOTE_STATE_RES = new Uint32(16);

    }

    /**
     * Server broadcast describing a vote for a channel and subchannel. Its wire layout is six
     * Uint32 values, an embedded Vote, then a string-to-string map.
     */
    public static class PBroadcastVote implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** 投票相关 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_BROADCAST_VOTE;

        /**
         * Returns the shared static constant, so every instance reports the same pair without
         * per-object state.
         */
        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
            /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 此广播是否投票刚开始 */
        public Uint32 first_broadcast = new Uint32(0);

        /** 投票状态 */
        public Uint32 vote_status = new Uint32(0);

        /** 投票剩余时间 */
        public Uint32 timeLeft = new Uint32(0);

        /** 投票组ID */
        public Uint32 groupId = new Uint32(0);

        /** 投票信息 */
        public Vote vote = new Vote();

        /** 附加信息 */
        public Map<String, String> mData = new HashMap<String, String>();

        /**
         * Writes the six Uint32 fields, then the Vote body inline with no length prefix added
         * here, then mData. unString must read them back in exactly this order.
         */
        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(subchid);
            p.push(topcid);
            p.push(first_broadcast);
            p.push(vote_status);
            p.push(timeLeft);
            p.push(groupId);
            // Vote writes into the same Pack, so its first field follows groupId directly.
            vote.marshall(p);
            MarshalContainer.marshalMapStringString(p, mData);
            // The caller's ByteString receives the built bytes; the Pack is local to this call.
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            // Reads from the start of the given bytes. A payload written in another order shifts
            // every later field.
            Unpack up = new Unpack(bs.getBytes());
            subchid = up.popUint32();
            topcid = up.popUint32();
            first_broadcast = up.popUint32();
            vote_status = up.popUint32();
            timeLeft = up.popUint32();
            groupId = up.popUint32();
            // Fills the existing Vote object in place rather than replacing the field, so the Vote
            // created at construction is reused.
            vote.unmarshall(up);
            // The map is passed in to be filled, so the field keeps the same HashMap instance.
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }

        /**
         * Debug text that prints every field through its own toString, including the nested Vote.
         */
        @Override
        public String toString() {
            return String.format("PBroadcastVote [subchid=%s, topcid=%s, first_broadcast=%s, vote_status=%s, timeLeft=%s, groupId=%s, vote=%s, mData=%s]", subchid, topcid,
                                 first_broadcast, vote_status, timeLeft, groupId, vote, mData);
        }
    }

    /**
     * Client request for a user's vote state. The wire layout is six Uint32 values, two strings, a
     * map keyed by Uint32, and the extra string map.
     */
    public static class PGetUserVoteStateReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** 投票相关 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_USER_VOTE_STATE_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 投票ID */
        public Uint32 vote_id = new Uint32(0);

        /** 投票类型 */
        public Uint32 vote_type = new Uint32(0);

        /** 组ID */
        public Uint32 group_id = new Uint32(0);

        /** 用户ID */
        public Uint32 uid = new Uint32(0);

        public String fromName = "";

        public String toName = "";

        /**
         * Maps option ID to option text; it is written after the two names.
         */
        public Map<Uint32, String> vote_options = new HashMap<Uint32, String>();

        /** 附加信息 */
        public Map<String, String> mData = new HashMap<String, String>();

        /**
         * Writes subchid, topcid, vote_id, vote_type, group_id and uid in that order. The response
         * class orders the same names differently, so neither pack sequence can be copied from the
         * other.
         */
        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(subchid);
            p.push(topcid);
            p.push(vote_id);
            p.push(vote_type);
            p.push(group_id);
            p.push(uid);
            p.push(fromName);
            p.push(toName);
            // Options come before mData, and unString pops them in this order.
            MarshalContainer.marshalMapUint32String(p, vote_options);
            MarshalContainer.marshalMapStringString(p, mData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            subchid = up.popUint32();
            topcid = up.popUint32();
            vote_id = up.popUint32();
            vote_type = up.popUint32();
            group_id = up.popUint32();
            uid = up.popUint32();
            fromName = up.popString();
            toName = up.popString();
            // Must stay between toName and mData to match the write side.
            UnmarshalContainer.unmarshalMapUint32String(up, vote_options);
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }

        @Override
        public String toString() {
            return String.format(
                "PGetUserVoteStateReq [subchid=%s, topcid=%s, vote_id=%s, vote_type=%s, group_id=%s, uid=%s, fromName=%s, toName=%s, vote_options=%s, mData=%s]", subchid,
                topcid, vote_id, vote_type, group_id, uid, fromName, toName, vote_options, mData);
        }
    }

    /**
     * Reply to PGetUserVoteStateReq, with minor type 16 against the request's 15. It adds a result
     * value, ticket limits and counts, and embeds a full Vote.
     */
    public static class PGetUserVoteStateRes implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** 投票相关 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_USER_VOTE_STATE_RES;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        /** 返回结果 */
        public Uint32 result = new Uint32(0);

        /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 投票ID */
        public Uint32 vote_id = new Uint32(0);

        /** 组ID */
        public Uint32 group_id = new Uint32(0);

        /** 用户ID */
        public Uint32 uid = new Uint32(0);

        /** 投票类型 */
        public Uint32 vote_type = new Uint32(0);

        /** 最大票数 */
        public Uint32 max_tickets = new Uint32(0);

        /** 单个选项最大票数 */
        public Uint32 max_option_tickets = new Uint32(0);

        /** 用户已投票数 */
        public Uint32 vote_tickets = new Uint32(0);

        /** 投票信息 */
        public Vote vote = new Vote();

        /** <考官ID,Ice投票数> */
        public Map<Uint32, Uint32> opt_tickets = new HashMap<Uint32, Uint32>();

        /** 附加信息 */
        public Map<String, String> mData = new HashMap<String, String>();

        /**
         * Puts group_id and uid before vote_type, unlike the request. Then come the three ticket
         * counts, the Vote, opt_tickets and mData, and unString mirrors this exactly.
         */
        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            // result goes first, so every other field sits one Uint32 later than it would without
            // it.
            p.push(result);
            p.push(subchid);
            p.push(topcid);
            p.push(vote_id);
            p.push(group_id);
            p.push(uid);
            p.push(vote_type);
            p.push(max_tickets);
            p.push(max_option_tickets);
            p.push(vote_tickets);
            vote.marshall(p);
            MarshalContainer.marshalMapUint32Uint32(p, opt_tickets);
            MarshalContainer.marshalMapStringString(p, mData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            // Pops result first to match the write side; the remaining pops follow the same
            // sequence.
            result = up.popUint32();
            subchid = up.popUint32();
            topcid = up.popUint32();
            vote_id = up.popUint32();
            group_id = up.popUint32();
            uid = up.popUint32();
            vote_type = up.popUint32();
            max_tickets = up.popUint32();
            max_option_tickets = up.popUint32();
            vote_tickets = up.popUint32();
            // Reads the embedded Vote from the same Unpack, so it consumes exactly the bytes
            // Vote.marshall wrote after vote_tickets.
            vote.unmarshall(up);
            UnmarshalContainer.unmarshalMapUint32Uint32(up, opt_tickets);
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }

        @Override
        public String toString() {
            return String.format(
                "PGetUserVoteStateRes [result=%s,subchid=%s, topcid=%s, vote_id=%s, group_id=%s, uid=%s, vote_type=%s, max_tickets=%s, max_option_tickets=%s, vote_tickets=%s, vote=%s, opt_tickets=%s, mData=%s]", result, subchid,
                topcid, vote_id, group_id, uid, vote_type, max_tickets, max_option_tickets, vote_tickets, vote,
                opt_tickets, mData);
        }
    }

    /**
     * Client request casting tickets for one option of a vote. It carries eight Uint32 values
     * followed by the extra string map.
     */
    public static class PUserVoteReq implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** 投票相关 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_USER_VOTE_REQ;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 投票ID */
        public Uint32 vote_id = new Uint32(0);

        /** 投票类型 */
        public Uint32 vote_type = new Uint32(0);

        /** 组ID */
        public Uint32 group_id = new Uint32(0);

        /** 用户ID */
        public Uint32 uid = new Uint32(0);

        /** 投票选项ID */
        public Uint32 opt_id = new Uint32(0);

        /** 用户投标票数 */
        public Uint32 ticket = new Uint32(0);

        /** 附加信息 */
        public Map<String, String> mData = new HashMap<String, String>();

        /**
         * vote_type precedes group_id here, the same as in the state request. opt_id and ticket
         * are pushed last, before mData.
         */
        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(subchid);
            p.push(topcid);
            p.push(vote_id);
            p.push(vote_type);
            p.push(group_id);
            p.push(uid);
            p.push(opt_id);
            p.push(ticket);
            MarshalContainer.marshalMapStringString(p, mData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            // Pops the eight Uint32 values in push order; mData is filled last.
            Unpack up = new Unpack(bs.getBytes());
            subchid = up.popUint32();
            topcid = up.popUint32();
            vote_id = up.popUint32();
            vote_type = up.popUint32();
            group_id = up.popUint32();
            uid = up.popUint32();
            opt_id = up.popUint32();
            ticket = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }

        @Override
        public String toString() {
            return String.format(
                "PUserVoteReq [subchid=%s, topcid=%s, vote_id=%s, vote_type=%s, group_id=%s, uid=%s, opt_id=%s, ticket=%s, mData=%s]", subchid,
                topcid, vote_id, vote_type, group_id, uid, opt_id, ticket, mData);
        }
    }

    /**
     * Reply to PUserVoteReq, with minor type 14 for request 13. Its layout matches the request
     * with a leading result value.
     */
    public static class PUserVoteRes implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** 投票相关 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_USER_VOTE_RES;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        /** 返回结果 */
        public Uint32 result = new Uint32(0);

        /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 投票ID */
        public Uint32 vote_id = new Uint32(0);

        /** 投票类型 */
        public Uint32 vote_type = new Uint32(0);

        /** 投票组ID */
        public Uint32 group_id = new Uint32(0);

        /** 用户ID */
        public Uint32 uid = new Uint32(0);

        /** 投标选项ID */
        public Uint32 opt_id = new Uint32(0);

        /** 用户投标票数 */
        public Uint32 ticket = new Uint32(0);

        /** 附加信息 */
        public Map<String, String> mData = new HashMap<String, String>();

        /**
         * result is pushed first. A reader expecting the request layout would therefore be off by
         * one Uint32 for every later field.
         */
        @Override
        public void toString(ByteString bs) {
            Pack p = new Pack();
            p.push(result);
            p.push(subchid);
            p.push(topcid);
            p.push(vote_id);
            p.push(vote_type);
            p.push(group_id);
            p.push(uid);
            p.push(opt_id);
            p.push(ticket);
            MarshalContainer.marshalMapStringString(p, mData);
            bs.setBytes(p.toBytes());
        }

        @Override
        public void unString(ByteString bs) {
            Unpack up = new Unpack(bs.getBytes());
            // result must be popped before subchid to line up with the write side.
            result = up.popUint32();
            subchid = up.popUint32();
            topcid = up.popUint32();
            vote_id = up.popUint32();
            vote_type = up.popUint32();
            group_id = up.popUint32();
            uid = up.popUint32();
            opt_id = up.popUint32();
            ticket = up.popUint32();
            UnmarshalContainer.unmarshalMapStringString(up, mData);
        }

        @Override
        public String toString() {
            return String.format(
                "PUserVoteRes [result=%s,subchid=%s, topcid=%s, vote_id=%s, vote_type=%s, group_id=%s, uid=%s, opt_id=%s, ticket=%s, mData=%s]", result,
                subchid, topcid, vote_id, vote_type, group_id, uid, opt_id, ticket, mData);
        }
    }

    /**
     * Message with no body: both conversion methods do nothing, so it is known only by its type
     * pair (2500, 34).
     */
    public static class PVotClose implements IEntProtocol {

        public static final Uint32 sMaxType = MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM;

        /** yym服务器下发消息，关闭投票面板 */
        public static final Uint32 sMinType = MsgMinType.VOTE_SYSTEM_CLOSE_VOTEUI_RES;

        @Override
        public Uint32 getMaxType() {
            return sMaxType;
        }

        @Override
        public Uint32 getMinType() {
            return sMinType;
        }
        /**
         * Writes nothing, leaving the ByteString as it was handed in.
         */
        @Override
        public void toString(ByteString bs) {
        }

        /**
         * Ignores any bytes received, since there are no fields to fill.
         */
        @Override
        public void unString(ByteString bs) {
        }

    }

    /**
     * Vote record embedded in PBroadcastVote and PGetUserVoteStateRes. It has no type pair of its
     * own and is written straight into the parent's Pack, so its layout is part of both parents'
     * layouts.
     */
    public static class Vote implements Marshallable {

        /** 子频道ID */
        public Uint32 subchid = new Uint32(0);

        /** 频道ID */
        public Uint32 topcid = new Uint32(0);

        /** 投票ID */
        public Uint32 vote_id = new Uint32(0);

        /** 标题 */
        public String title = "";

        /** 创建时间 */
        public String create_time = "";

        /** 持续时间 */
        public Uint32 duration = new Uint32(0);

        /** 投票类型 */
        public Uint32 vote_type = new Uint32(0);

        /** 投票发起人用户ID */
        public Uint32 vote_creator_uid = new Uint32(0);

        /** 投票状态 */
        public Uint32 status = new Uint32(0);

        /** 开始时间 */
        public String start_time = "";

        /** 结束时间 */
        public String end_time = "";

        /** 发起者名字 */
        public String vote_creator_name = "";

        /** 开始者用户ID */
        public Uint32 start_uid = new Uint32(0);

        /** <规则ID,规则票数> */
        public Map<Uint32, Uint32> vote_rules = new HashMap<Uint32, Uint32>();

        /** <选项ID,选项> */
        public Map<Uint32, String> vote_options = new HashMap<Uint32, String>();

        /** <选项ID, 投标数> */
        public Map<Uint32, Uint32> option_tickets = new HashMap<Uint32, Uint32>();

        /** 组 */
        public Map<Uint32, Uint32> vote_groups = new HashMap<Uint32, Uint32>();

        /**
         * Maps a Uint32 to a name string; on the wire it comes right after vote_groups.
         */
        public Map<Uint32, String> group_names = new HashMap<Uint32, String>();

        /**
         * Maps Uint32 to Uint32; on the wire it comes after group_names and before uid_judge.
         */
        public Map<Uint32, Uint32> vote_roles = new HashMap<Uint32, Uint32>();

        /**
         * Judge records keyed by Uint32, each written and read through Judge's own marshall and
         * unmarshall.
         */
        public Map<Uint32, Judge> uid_judge = new HashMap<Uint32, Judge>();

        /** 附加信息 */
        public Map<Uint32, String> mData = new HashMap<Uint32, String>();

        /**
         * Reads thirteen single values, then eight maps, matching marshall field for field. The
         * three time fields travel as strings, not numbers.
         */
        @Override
        public void unmarshall(Unpack p) {
            subchid = p.popUint32();
            topcid = p.popUint32();
            vote_id = p.popUint32();
            title = p.popString();
            create_time = p.popString();
            duration = p.popUint32();
            vote_type = p.popUint32();
            vote_creator_uid = p.popUint32();
            status = p.popUint32();
            start_time = p.popString();
            end_time = p.popString();
            vote_creator_name = p.popString();
            start_uid = p.popUint32();
            UnmarshalContainer.unmarshalMapUint32Uint32(p, vote_rules);
            UnmarshalContainer.unmarshalMapUint32String(p, vote_options);
            UnmarshalContainer.unmarshalMapUint32Uint32(p, option_tickets);
            UnmarshalContainer.unmarshalMapUint32Uint32(p, vote_groups);
            UnmarshalContainer.unmarshalMapUint32String(p, group_names);
            UnmarshalContainer.unmarshalMapUint32Uint32(p, vote_roles);
            // The read side needs the value class Judge.class because the target map carries no
            // element type at run time.
            UnmarshalContainer.unmarshalMapUint32Marshallable(p, uid_judge, Judge.class);
            UnmarshalContainer.unmarshalMapUint32String(p, mData);
        }

        @Override
        public void marshall(Pack p) {
            // Chained pushes write the same thirteen single values in the order unmarshall pops
            // them.
            p.push(subchid).push(topcid).push(vote_id).push(title).push(create_time);
            p.push(duration).push(vote_type).push(vote_creator_uid).push(status).push(start_time);
            p.push(end_time).push(vote_creator_name).push(start_uid);
            // The eight maps follow in the same order unmarshall reads them; a map inserted or
            // moved here must move there too.
            MarshalContainer.marshalMapUint32Uint32(p, vote_rules);
            MarshalContainer.marshalMapUint32String(p, vote_options);
            MarshalContainer.marshalMapUint32Uint32(p, option_tickets);
            MarshalContainer.marshalMapUint32Uint32(p, vote_groups);
            MarshalContainer.marshalMapUint32String(p, group_names);
            MarshalContainer.marshalMapUint32Uint32(p, vote_roles);
            MarshalContainer.marshalMapUint32Marshallable(p, uid_judge);
            MarshalContainer.marshalMapUint32String(p, mData);
        }

        @Override
        public String toString() {
            return String.format(
                "PBroadcastVote [subchid=%s, topcid=%s, vote_id=%s, title=%s, create_time=%s, duration=%s, vote_type=%s, vote_creator_uid=%s, status=%s, start_time=%s, end_time=%s, vote_creator_name=%s, start_uid=%s, vote_rules=%s, vote_options=%s, option_tickets=%s, vote_groups=%s, group_names=%s, vote_roles=%s, uid_judge=%s, mData=%s]",
                subchid, topcid, vote_id, title, create_time, duration, vote_type, vote_creator_uid, status, start_time, end_time, vote_creator_name, start_uid,
                vote_rules, vote_options, option_tickets, vote_groups, group_names, vote_roles, uid_judge, mData);
        }
    }

    /**
     * Judge entry stored as a value in Vote.uid_judge. It holds two Uint32 values, a name string
     * and a lights count.
     */
    public static class Judge implements Marshallable {

        /** 考官ID */
        public Uint32 uid = new Uint32(0);

        /** 考官唯一ID */
        public Uint32 yy = new Uint32(0);

        /** 考官名字 */
        public String name = "";

        /** 获记名灯 */
        public Uint32 lights = new Uint32(0);

        /**
         * Pops uid, yy, name and lights, the order in which marshall pushes them.
         */
        @Override
        public void unmarshall(Unpack p) {
            uid = p.popUint32();
            yy = p.popUint32();
            name = p.popString();
            lights = p.popUint32();
        }

        @Override
        public void marshall(Pack p) {
            p.push(uid).push(yy).push(name).push(lights);
        }

        @Override
        public String toString() {
            return String.format("Judge [uid=%s, yy=%s, name=%s, lights=%s]", uid, yy, name, lights);
        }
    }
}
