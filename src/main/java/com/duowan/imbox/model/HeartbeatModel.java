/*
 * Keeps the connection, and optionally a chat room, alive from one shared background handler
 * thread. While the channel is active, heartbeatTask sends a heartbeat synchronously through
 * TaskDispatcher. It waits for the ACK that onReceive answers under the same task type and id,
 * then either reschedules itself after 170 seconds or disconnects. A separate room task sends a
 * chat-room heartbeat every minute between startRoomHearbeat and stopRoomHearbeat. Both tasks
 * share one looper, so a blocking send delays the other.
 */
package com.duowan.imbox.model;

import android.os.Handler;
import android.os.HandlerThread;

import com.duowan.imbox.ImClient;
import com.duowan.imbox.gen.Comm.MsgChatRoomHeartbeat;
import com.duowan.imbox.gen.Comm.PushCmdC2S_Heartbeat;
import com.duowan.imbox.gen.Comm.PushCmdC2S_Request;
import com.duowan.imbox.gen.Comm.PushCmdS2C_Response;
import com.duowan.imbox.task.RequestTask;
import com.duowan.imbox.task.TaskDispatcher;
import com.duowan.imbox.task.TaskType;
import com.duowan.imbox.utils.BoxLog;

public class HeartbeatModel extends BaseModel {

	/**
	 * 2 × 60000 + 50000 = 170000 ms.
	 */
	private static final int	HEART_BEAT_INTERVAL	= 1000 * 60 * 2 + 1000 * 50;	// 每隔2:50秒发送心跳包

	/**
	 * This handler is created once in the static block and shared by every instance. Its single
	 * thread runs both heartbeat tasks one after another.
	 */
	private static Handler		heartBeatHandler	= null;

	static {
		HandlerThread heartBeatThread = new HandlerThread("heartBeatThread");
		heartBeatThread.start();
		heartBeatHandler = new Handler(heartBeatThread.getLooper());
	}

	@Override
	protected void init() {

	}

	@Override
	protected void onLogin() {

	}

	@Override
	protected void onLogout() {

	}

	public synchronized void onChannelStateChange(boolean isActive) {
		// Removing the pending task first keeps at most one heartbeat queued, so repeated active
		// notifications do not stack. An inactive channel only cancels it.
		heartBeatHandler.removeCallbacks(heartbeatTask);
		if (isActive) {
			heartBeatHandler.postDelayed(heartbeatTask, 0);
		}
	}

	private long	lastHeartbeatTime		= 0;
	/**
	 * 心跳包发送逻辑
	 */
	private Runnable	heartbeatTask			= new Runnable() {

													@Override
													public void run() {

														long currTime = System.currentTimeMillis();
														long internal = lastHeartbeatTime == 0 ? 0 : currTime
																- lastHeartbeatTime;
														lastHeartbeatTime = currTime;
														BoxLog.i("core",
																"发送心跳包 " + currTime + " " + internal);
														// This handler thread blocks until dispatchNow
														// returns, and a null result is handled as an ACK
														// timeout.
														Boolean res = TaskDispatcher
																.getInstance()
																.dispatchNow(
																		new RequestTask<Boolean>(TaskType.HEARTBEAT,
																				1, getHeartbeatPacket(), null));
														if (res == null) {
															BoxLog.w("core", "心跳包ACK响应超时，主动关闭连接");
															// The reset makes the next logged interval 0. No
															// reschedule happens here; a later active
															// notification restarts the loop.
															lastHeartbeatTime = 0;
															disconnect();
														} else {
															BoxLog.i("core", "发送心跳包成功");
															heartBeatHandler.postDelayed(heartbeatTask,
																	HEART_BEAT_INTERVAL);
														}

													}
												};

	@Override
	public int[] getReceiveType() {
		return new int[] { 14 };
	}

	@Override
	public void onReceive(int type, byte[] data) {
		switch (type) {
		case 14: // 服务端心跳包ACK
			BoxLog.i("core", "收到服务端心跳包ACK");
			// Answers under the same task type and id 1 that heartbeatTask dispatches with.
			TaskDispatcher.getInstance().response(TaskType.HEARTBEAT, 1, true);
			break;
		}
	}

	private byte[] heartBeatPacket;
	/**
	 * The payload never changes, so it is serialized once and reused.
	 */
	private byte[] getHeartbeatPacket() {
		if (heartBeatPacket!=null){
			return heartBeatPacket;
		}
		PushCmdC2S_Heartbeat hearBeat = new PushCmdC2S_Heartbeat();
		hearBeat.iState = 1;
		heartBeatPacket = hearBeat.toByteArray();
		return heartBeatPacket;
	}
	
	private long	currRoomId		= -1;													// 当前房间ID
	private int		roomRailCount	= 0;													// 失败次数
	/**
	 * 聊天房间心跳包
	 */
	private Runnable	roomHearbeatTask	= new Runnable() {

												@Override
												public void run() {
													// Clears any queued copy, so only one room heartbeat
													// is pending after this run reschedules.
													heartBeatHandler.removeCallbacks(roomHearbeatTask);
													if (currRoomId <= 0) {
														return;
													}

													// The counter grows on each failure and resets on
													// success. After 31 consecutive failures the task
													// returns without rescheduling, and it stays stopped
													// until startRoomHearbeat is called.
													if (roomRailCount > 30) { // 失败次数超过一定次数则放弃发送
														return;
													}

													PushCmdC2S_Request request = new PushCmdC2S_Request();
													// The current time serves as both the request id and
													// the task id, which ties the response to this task.
													request.lRequestId = System.currentTimeMillis();
													request.sAppId = "chatroom";
													request.iType = 2;
													MsgChatRoomHeartbeat hearbeat = new MsgChatRoomHeartbeat();
													hearbeat.lSndrYyuid = ImClient.getYYuid();
													hearbeat.lChatRoomId = currRoomId;
													request.vData = hearbeat.toByteArray();
													RequestTask<PushCmdS2C_Response> task = new RequestTask<PushCmdS2C_Response>(
															TaskType.MESSAGE, request.lRequestId, request.toByteArray(),
															null);
													boolean res = TaskDispatcher.getInstance().dispatchNow(task) != null;
													if (res) {
														roomRailCount = 0;
													} else {
														roomRailCount++;
													}
													heartBeatHandler.postDelayed(roomHearbeatTask, 1000 * 60);
												}
											};

	/**
	 * 启动聊天房间心跳包
	 * 
	 * @param roomId
	 *            房间ID
	 */
	public void startRoomHearbeat(long roomId) {
		heartBeatHandler.removeCallbacks(roomHearbeatTask);
		currRoomId = roomId;
		roomRailCount = 0;
		heartBeatHandler.post(roomHearbeatTask);
	}

	/**
	 * 停止聊天房心跳包
	 */
	public void stopRoomHearbeat() {
		currRoomId = -1;
		heartBeatHandler.removeCallbacks(roomHearbeatTask);
	}

}
