/*
 * Base class for the models that ModelManager registers. Each model declares the command types it
 * handles, receives matching packet bytes through onReceive, and sends structures over the shared
 * ImChannel. The manager calls init, onLogin and onLogout.
 */
package com.duowan.imbox.model;

import com.duowan.imbox.core.ImChannel;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.taf.jce.JceStruct;

/**
 * 模型抽象类
 * 
 */
public abstract class BaseModel {

	/**
	 * 模型初始化
	 */
	protected abstract void init();

	/**
	 * 用户登陆
	 */
	protected abstract void onLogin();

	/**
	 * 用户登出
	 */
	protected abstract void onLogout();

	/**
	 * 注册接收数据的类型
	 * 
	 * @return
	 */
	public abstract int[] getReceiveType();

	/**
	 * 接收处理数据
	 * 
	 * @param type
	 * @param data
	 */
	public abstract void onReceive(int type, byte[] data);

	protected <T extends BaseModel> T getModel(Class<T> modelClass) {
		return ModelManager.getInstance().get(modelClass);
	}

	/**
	 * 发送数据
	 * 
	 * @param type
	 * @param data
	 */
	public final void send(int type, JceStruct data, ImChannel.SendPacketCallback callback) {
		// A null structure sends a command whose vData stays at its default, with iCompressed set
		// to 0.
		byte[] bs = (data == null) ? null : data.toByteArray();
		PushCommand command = new PushCommand();
		command.iCmdType = type;
		command.iCompressed = 0;
		if (bs != null) {
			command.vData = bs;
		}
		ImChannel.getInstance().sendPacket(command, callback);
	}

	/**
	 * 主动断开连接
	 */
	public final void disconnect() {
		ImChannel.getInstance().disconnect();
	}
}
