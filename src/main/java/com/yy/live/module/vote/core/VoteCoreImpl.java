/*
 * Tracks one live-room vote for the current user: onReceive routes vote-system messages to
 * handlers, and sendVote sends the user's votes. Broadcasts are handled only after
 * setFirstVoteBroadCast, and initVoteInfo and initVoteOptions merge each one into hMap, which maps
 * option ids to option maps. The first broadcast not marked first, while needQueryVoteInfo is set,
 * sends a state query, and checkVoteOptions corrects remaining tickets from the reply. sendVote
 * checks the option's per-user quota, deducts locally through voteSuccess, and sends a request;
 * failed results resend it. clearVote resets the ids, counters, hMap and two flags when the vote
 * id changes, on a first broadcast and on close.
 */
package com.yy.live.module.vote.core;

import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.MLog;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.IEntProtocol;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Desc: 投票实现类
 */
public class VoteCoreImpl extends AbstractBaseCore implements IVoteCore{

	/**
	 * 显示投票按钮的标记
	 */
	public static boolean showVoteBtn = false;

	/**
	 * Assigned only when a state query is sent, so checkVoteOptions notifies clients with the
	 * VoteInfo of the broadcast that triggered the query.
	 */
	private Vote.VoteInfo currentVoteInfo;
	private Boolean isSendAgainVote = false;//是否再次发送投票请求
	private Boolean isCheckVoteNum = false;//是否调用了票数查询接口
	/**
	 * Each failed vote result resends while this is >= 0 and then decrements it, so from 6 up to 7
	 * resends happen in a row; only a success result restores 6.
	 */
	private int triesLimit = 6;// 请求投票的限制次数
	private int vote_tickets;// 剩余总票数
	private int total_tickets;// 每人总票数
	private int vote_id;// 投票id
	private int vote_type;//1 PK投票
	private int subchid;
	private int topcid;
	private int group_id;
	/**
	 * Option id to a map with the keys "option_id", "option_info", "option_voted_tickets" (all
	 * users' tickets) and "option_user_tickets" (what this user may still give that option).
	 */
	private HashMap<Integer,HashMap<String,Object>> hMap = new HashMap<Integer,HashMap<String,Object>>();
	private Boolean isSuccessVote = false;//投票是否成功
	/**
	 * True until a state query is sent; setFirstVoteBroadCast, onCloseVote and leaveCurrentChannel
	 * set it again so the next eligible broadcast queries once more.
	 */
	private boolean needQueryVoteInfo = true;//是否需要查询一次投票结果
	private boolean canDueWithBroadCast = false;//直播间是否处理投票的BroadCast

	/**
	 * Registering as a client and registering the vote protocols lets onReceive get decoded vote
	 * messages as typed objects.
	 */
	public VoteCoreImpl(){
		ICoreManager.addClient(this);
        VoteProtocol.registerProtocols();
	}

    /**
     * Messages of other max types, and unknown min types, are ignored.
     */
    @CoreEvent(coreClientClass = IEntClient.class)
	public void onReceive(IEntProtocol entProtocol){
		//收到投票命令
		if (entProtocol.getMaxType() == VoteProtocol.MsgMaxType.MSG_MAX_TYPE_VOTE_SYSTEM) {
			if (entProtocol.getMinType() == VoteProtocol.MsgMinType.VOTE_SYSTEM_BROADCAST_VOTE) {
				onBroadcastVote(entProtocol);
			} else if (entProtocol.getMinType() == VoteProtocol.MsgMinType.VOTE_SYSTEM_USER_VOTE_RES) {
				onUserVoteReslut(entProtocol);
			} else if (entProtocol.getMinType() == VoteProtocol.MsgMinType.VOTE_SYSTEM_USER_VOTE_STATE_RES) {
				onUserVoteStateReslut(entProtocol);
			} else if (entProtocol.getMinType() == VoteProtocol.MsgMinType.VOTE_SYSTEM_CLOSE_VOTEUI_RES) {
				onCloseVote();
			}
		}
	}

	/**
	 * 设置可以接收第一次BroadCast的标识
	 */
	@Override
    public void setFirstVoteBroadCast () {
		this.canDueWithBroadCast = true;
		this.needQueryVoteInfo = true;
	}

	/**
	 * 关闭投票
	 */
	private void onCloseVote() {
		// The static flag is shared by all instances; closing hides the button and forces a fresh
		// query for the next vote.
		showVoteBtn = false;
		this.needQueryVoteInfo = true;
        clearVote();
		MLog.info("TvVendor.vote", "ClocseVote");
		notifyClients(IVoteClient.class, "closeVote");
	}

	/**
	 * 切换投票显示状态
	 * @param state 显示状态
	 */
	@Override
    public void switchVoteState(int state) {
		ICoreManager.notifyClients(IVoteClient.class, "switchVote", state);
	}
	
	/**
	 * 收到投票系统广播
	 * @param protocol
	 */
	private void onBroadcastVote(IEntProtocol protocol) {

		// Every broadcast is dropped until setFirstVoteBroadCast has been called.
		if (!canDueWithBroadCast) {
			return;
		}
		VoteProtocol.PBroadcastVote pbv = (VoteProtocol.PBroadcastVote) protocol;

		Vote.VoteInfo vi = new Vote.VoteInfo();
		initVoteInfo(vi, pbv);
        MLog.info(this, "devA onBroadcastVote vi =" + vi);
		// Status 0 or 1 shows the vote button; any other status hides it.
		if (vi.status == 0 || vi.status == 1) {
			showVoteBtn = true;
		} else {
			showVoteBtn = false;
		}

		//如果不是首次BoradCast,并且未查询过投票结果
		//才查询一次投票结果
		if (!(vi.first_broadcast == 1) && needQueryVoteInfo){
			// Cleared before querying, so the query runs once: a later broadcast of the same vote
			// takes the else branch and only updates clients.
			needQueryVoteInfo = false;
			currentVoteInfo = vi;
			notifyClients(IVoteClient.class, "BroadcastVote",vi.first_broadcast);
			queryVoteResult(vi.subchid, vi.topcid, vi.vote_id, vi.vote_type,vi.group_id);
			MLog.info("TvVendor.vote", "queryVoteResult");
		} else {
			MLog.info("TvVendor.vote", "updateVoteInfo" + vi.vote_tickets);
			notifyClients(IVoteClient.class, "updateVoteInfo", vi);
		}
	}
	
	/**
	 * 请求投票结果
	 */
    private void queryVoteResult(int subchid,int topcid, int vote_id,int vote_type,int group_id) {
		try{
			VoteProtocol.PGetUserVoteStateReq req = new VoteProtocol.PGetUserVoteStateReq();
			req.subchid = new Uint32(subchid);
			req.topcid = new Uint32(topcid);
			req.vote_id = new Uint32(vote_id);
			req.vote_type = new Uint32(vote_type);
			req.group_id = new Uint32(group_id);
			long uid = ICoreManager.getAuthCore().getUserId();
			req.uid = new Uint32(uid);// 用户id
			// Uint32 values of 0 mean no logged-in user or no vote, so nothing is sent.
			if(req.uid.intValue() == 0 || req.vote_id.intValue() == 0){
				 MLog.warn(this, "queryVoteResult uid and ticket must not 0");
			}else{
				sendEntRequest(req);
			}
		}catch (Exception e){
            MLog.info(this, "devA : " + e);
			//用于非vs下需捕捉异常
		}
	}
	
	/**
	 * 收到用户投票结果返回
	 * @param protocol
	 */
	private void onUserVoteReslut(IEntProtocol protocol) {
        VoteProtocol.PUserVoteRes uvr = (VoteProtocol.PUserVoteRes) protocol;

        // A result of 0 means the server accepted the vote.
        if (uvr.result.equals(new Uint32(0))) {
            //投票成功，重置次数
            triesLimit = 6;

        } else {
            if (triesLimit >= 0) {
                isSendAgainVote = true;//标记为重发投票
                triesLimit--;
                // Resends with the option and ticket echoed by the server; the flag makes sendVote
                // skip the local deduction already made for this vote.
                sendVote(uvr.opt_id.intValue(), uvr.ticket.intValue());
            }
        }
        MLog.info("TvVendor.vote", "投票后返回数据处理  " + uvr.toString());
	}
	
	/**
	 * 发送投票
	 * @param opt_id
	 * @param ticket
	 */
	@Override
    public Boolean sendVote(int opt_id, int ticket) {
		// Returns true whenever isExistVote passes, because the return in finally runs even when
		// the request is skipped or an exception is caught.
		MLog.info("TvVendor.vote", "opt_id = " + opt_id);
		if(isExistVote(opt_id,ticket)){
			try{
				// Only a first attempt deducts tickets locally; the flag is cleared before the
				// request is built so the next call counts as new.
				if(!isSendAgainVote){
					voteSuccess(opt_id,ticket);
				}
				isSendAgainVote = false;
				VoteProtocol.PUserVoteReq req = new VoteProtocol.PUserVoteReq();
				req.subchid = new Uint32(subchid);
				req.topcid = new Uint32(topcid);
				req.vote_id = new Uint32(vote_id);
				req.vote_type = new Uint32(vote_type);
				req.group_id = new Uint32(group_id);
				long uid = ICoreManager.getAuthCore().getUserId();
				req.uid = new Uint32(uid);// 用户id
				req.opt_id = new Uint32(opt_id);
				req.ticket = new Uint32(ticket);
				// A zero uid or ticket stops the send, but the local deduction above has already
				// been made.
				if(req.uid.intValue() == 0 || req.ticket.intValue() == 0){
					 MLog.warn(this, "sendVote uid and ticket must not 0");
				}else{
					sendEntRequest(req);
				}
			}catch (Exception e){
                MLog.info(this, "devA : " + e);
				//用于非vs下需捕捉异常
			}finally {
                return true;
            }
		}else{
            // Clears a pending resend flag, so a rejected resend cannot make the next vote skip
            // its deduction.
            isSendAgainVote = false;
            return false;
        }

	}
	
	/**
	 * 返回数据处理
	 * @param protocol
	 */
	private void onUserVoteStateReslut(IEntProtocol protocol) {
        VoteProtocol.PGetUserVoteStateRes uvsr = (VoteProtocol.PGetUserVoteStateRes) protocol;
        MLog.info("TvVendor.vote", "查询已投票数情况返回结果 " + uvsr.toString());
        checkVoteOptions(uvsr);
	}
	
	/**
	 * Fills vi from the broadcast and copies the ids into the fields sendVote and queryVoteResult
	 * use; a different vote id clears all previous option state first.
	 */
	private void initVoteInfo(Vote.VoteInfo vi, VoteProtocol.PBroadcastVote pbv) {

        //新的投票或第一次BroadCast,重置数据
        if (vote_id != pbv.vote.vote_id.intValue() || vi.first_broadcast == 1) {
            clearVote();
        }
		try {
			subchid = vi.subchid = pbv.vote.subchid.intValue();
			topcid = vi.topcid = pbv.vote.topcid.intValue();
			group_id = vi.group_id = pbv.groupId.intValue();
			vote_id = vi.vote_id = pbv.vote.vote_id.intValue();
			vote_type = vi.vote_type = pbv.vote.vote_type.intValue();
			vi.first_broadcast = pbv.first_broadcast.intValue();

			vi.title = pbv.vote.title;// 问题
			vi.status = pbv.vote_status.intValue();
			vi.timeLeft = pbv.timeLeft.intValue();

			// Rule 0 is the user's total tickets and rule 1 the per-option limit; a missing key
			// throws, is logged, and leaves vi partly filled.
			total_tickets = vi.total_tickets = pbv.vote.vote_rules.get(new Uint32(0)).intValue();
			vi.option_tickets = pbv.vote.vote_rules.get(new Uint32(1)).intValue();
			
			//PK小组名字
			if(vi.vote_type == 1 && pbv.vote.group_names != null){
				vi.group_names[0] = pbv.vote.group_names.get(new Uint32(0)).toString();
				vi.group_names[1] = pbv.vote.group_names.get(new Uint32(1)).toString();
			}

			initVoteOptions(vi, pbv);
        }catch (Exception e){
            MLog.info(this, "devA : " + e);
		}

	}

	/**
	 * Leaving a channel only re-arms the state query; option data stays until the next clear.
	 */
	@CoreEvent(coreClientClass = IChannelLinkClient.class)
	public void leaveCurrentChannel(ChannelInfo channelInfo){
		this.needQueryVoteInfo = true;
	}

	private void initVoteOptions(Vote.VoteInfo vi, VoteProtocol.PBroadcastVote pbv) {
        Boolean isFirstInit = false;
        //同一投票的后续BroadCast沿用剩余票数，否则重新初始化
		if (!hMap.isEmpty() && !needQueryVoteInfo && vi.first_broadcast != 1) {
            vi.vote_tickets = vote_tickets;
		} else {
            isFirstInit = true;
			vote_tickets = vi.vote_tickets = vi.total_tickets;
		}
        MLog.debug(this, "devB isFirstInit = " + isFirstInit + " needQueryVoteInfo=" + needQueryVoteInfo);

		//如果是第一次收到BoradCast
		//则在checkVoteOptions里面置tickets
		if(isCheckVoteNum){
			vi.vote_tickets = vote_tickets;
		}

        // For PK votes, options in group 0 add to team 1's sum and options in any other group add
        // to team 2's sum.
        for (Uint32 position : pbv.vote.vote_options.keySet()) {
			if(vi.vote_type == 1){
				if(pbv.vote.vote_groups.get(position).intValue() == 0){
					vi.total_votes_team1 += pbv.vote.option_tickets.get(position).intValue();
				}else{
					vi.total_votes_team2 += pbv.vote.option_tickets.get(position).intValue();
				}
			}
            // New options, or all options on a first init, start with the user quota from rule 1
            // and the server's voted count.
            if (isFirstInit || hMap.get(StringUtils.safeParseInt(position.toString())) == null) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("option_id", Integer.parseInt(position.toString()));
                map.put("option_info", pbv.vote.vote_options.get(position));
                map.put("option_voted_tickets", pbv.vote.option_tickets.get(position).intValue());
                map.put("option_user_tickets", vi.option_tickets); // 每个选项用户可投的票数
                hMap.put(StringUtils.safeParseInt(position.toString()), map);
                continue;
            }
            int last_option_vote_tickets = 0;
            if(hMap.get(StringUtils.safeParseInt(position.toString())) != null){
            	if(null != hMap.get(StringUtils.safeParseInt(position.toString())).get("option_voted_tickets")){
            	last_option_vote_tickets = StringUtils.safeParseInt(hMap.get(StringUtils.safeParseInt(position.toString())).get("option_voted_tickets").toString());
            	}
            }
            // Voted counts only go up, so a local +2 from voteSuccess (say 12) is not undone by a
            // lagging broadcast saying 10.
            if (pbv.vote.option_tickets.get(position).intValue() > last_option_vote_tickets) {
                hMap.get(StringUtils.safeParseInt(position.toString())).put("option_voted_tickets", pbv.vote.option_tickets.get(position).intValue());
            }

        }
        Object[] key_arr = hMap.keySet().toArray();
        // Sorting the keys adds options in ascending id order; PK options in group 1 go to
        // vote_options2, all others to vote_options.
        Arrays.sort(key_arr);
        MLog.info(this, "TvVendorVote vote_tickets = " + vote_tickets);
        for (Object key : key_arr) {
            HashMap<String, Object> map = hMap.get(key);
            MLog.info(this, "TvVendorVote option_id = " + map.get("option_id") + "  option_info = " + map.get("option_info") + "  option_voted_tickets = " + map.get("option_voted_tickets") + "  option_user_tickets = " + map.get("option_user_tickets"));
			if(vi.vote_type == 1){
				if(pbv.vote.vote_groups.get(new Uint32(map.get("option_id").toString())).intValue() == 1){
					vi.vote_options2.add(map);
				}else{
					vi.vote_options.add(map);
				}
			}else{
				vi.vote_options.add(map);
			}
		}

	}

	private void checkVoteOptions(VoteProtocol.PGetUserVoteStateRes vsr) {
        if(vsr == null){
            MLog.info("TvVendor.vote", "vsr is null");
        }else{
            //重新修正票数
            vote_tickets = total_tickets - vsr.vote_tickets.intValue();
            MLog.info("TvVendor.vote", "vote_tickets = " + vote_tickets);

            //已调用接口
			isCheckVoteNum = true;

            Object[] key_arr = hMap.keySet().toArray();
            for (Object key : key_arr) {
				if(vsr.opt_tickets != null){
					HashMap<String, Object> map = hMap.get(key);
					if(map != null){
						// Each option's remaining user quota drops by what the server says the
						// user already gave it; options absent from the reply keep their quota.
						Uint32 opt_ticket = vsr.opt_tickets.get(new Uint32("" + map.get("option_id")));
						if(opt_ticket != null){
							int option_ticket = opt_ticket.intValue();
							hMap.get(key).put("option_user_tickets", Integer.parseInt(map.get("option_user_tickets").toString()) - option_ticket);
						}
					}
				}
			}
			notifyClients(IVoteClient.class, "updateVoteInfo", currentVoteInfo);
		}
	}

	private void voteSuccess(int opt_id,int ticket){
		// Example: 5 left, voting 2 leaves 3, adds 2 to the option's voted count and takes 2 from
		// its user quota; voting 7 would go to -2, which is clamped to 0 with no option change and
		// no notification.
		vote_tickets = vote_tickets - ticket;
		MLog.info("TvVendor.vote", "vote_tickets = " + vote_tickets);
        if (vote_tickets >= 0) {
			isSuccessVote = true;
			Object[] key_arr = hMap.keySet().toArray();
            for (Object key : key_arr) {
				HashMap<String, Object> map = hMap.get(key);
				// Both sides are boxed Integers, so equals compares the option ids by value.
				if(map.get("option_id").equals(opt_id)){
					hMap.get(key).put("option_voted_tickets", Integer.parseInt(map.get("option_voted_tickets").toString()) + ticket);
					hMap.get(key).put("option_user_tickets", Integer.parseInt(map.get("option_user_tickets").toString()) - ticket);
				}
			}
			MLog.info("TvVendor.vote", "updateRemainTickets");
            ICoreManager.notifyClients(IVoteClient.class, "updateRemainTickets", vote_tickets);
		}else{
			vote_tickets = 0;
		}
	}
	
	/**
	 * 判断剩余票数是否为非负值
	 * 如果为负值，则不进行投票处理
	 * use at sendVote
	 * @param opt_id
	 * @param ticket
	 * @return Boolean
	 */
	private Boolean isExistVote (int opt_id,int ticket){
		// The int key is autoboxed to match the Integer keys in hMap; an unknown option fails.
		HashMap<String,Object> map = hMap.get(opt_id);
		if(map == null){
			return false;
		}
		int option_user_tickets = Integer.parseInt(map.get("option_user_tickets").toString());
		// Only the per-option quota is checked: quota 3 allows a vote of 3 but not 4, whatever
		// vote_tickets holds.
		if(option_user_tickets - ticket >= 0){
			return true;
		}else{
			return false;
		}

	}

	/**
	 * 获得剩余票数
	 * @return
	 */
    public int getVoteTickets() {
		return vote_tickets;
	}

	/*
	 * 清除数据
	 */
    public void clearVote(){
		// triesLimit, needQueryVoteInfo, canDueWithBroadCast and showVoteBtn are left unchanged.
		hMap.clear();
		vote_tickets = 0;
		total_tickets = 0;
		vote_id = 0;
		subchid = 0;
		topcid = 0;
		group_id = 0;
		vote_type = 0;
		isSendAgainVote = false;
		isCheckVoteNum = false;
	}

}
