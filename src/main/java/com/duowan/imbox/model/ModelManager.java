/*
 * A singleton registry that owns every model, routes incoming packets by command type, and
 * forwards channel and login events. init builds the fixed set of models once, indexes each by
 * class and by its declared command types, and calls their init. It then hooks the ImChannel
 * listeners and subscribes to EventBus. Received packets go to a pool thread and reach each model
 * registered for their type. Login state changes fan out to onLogin or onLogout.
 */
package com.duowan.imbox.model;

import android.util.SparseArray;

import com.duowan.imbox.core.ConnectManager;
import com.duowan.imbox.core.ImChannel;
import com.duowan.imbox.event.LoginStateEvent;
import com.duowan.imbox.gen.Comm.PushCommand;
import com.duowan.imbox.task.TaskExecutor;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.lorlator.SimpleLoginModel;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 模型处理类
 * 
 */
public final class ModelManager {

	/**
	 * 类型索引到模型的映射
	 */
	private SparseArray<List<BaseModel>>		type2ModelrMap	= new SparseArray<List<BaseModel>>();

	/**
	 * 模型类到模型的映射
	 */
	private Map<Class<? extends BaseModel>, BaseModel>	class2ModelMap	= Collections
																		.synchronizedMap(new HashMap<Class<? extends BaseModel>, BaseModel>());

	private static ModelManager					instance;

	private ModelManager() {

	}

	/**
	 * 创建并初始化各模型，注册通道监听
	 */
	public void init() {
		// An empty map means init has not run yet, so later calls change nothing.
		if (class2ModelMap.isEmpty()) {
			add(new HeartbeatModel());
			add(new MessageModel());
			add(new SimpleLoginModel());
			add(new UserModel());
			add(new GroupModel());

			Set<Class<? extends BaseModel>> keys = class2ModelMap.keySet();
			for (Class<? extends BaseModel> key : keys) {
				class2ModelMap.get(key).init();
			}

			// 设置通道的活跃状态监听
			ImChannel.getInstance().setChannelActiveListener(new ImChannel.ChannelActiveListener() {
				@Override
				public void onActiveChange(boolean isActive) {
					get(HeartbeatModel.class).onChannelStateChange(isActive);
					get(SimpleLoginModel.class).onChannelStateChange(isActive);
					// Closing the channel also schedules a reconnect after 5000 ms, while opening
					// it only notifies the two models.
					if (!isActive) {
						BoxLog.w("core", " 通道关闭安排5秒后重连");
						ConnectManager.getInstance().connect(5000);
					}
				}
			});
			
			// 设置接收包通道监听
			ImChannel.getInstance().setReceivePacketListener(new ImChannel.ReceivePacketListener() {
				@Override
				public void onReceivePacket(PushCommand packet) {
					handleReceivePacket(packet);
				}
			});
			EventBus.getDefault().register(this);
		}
	}

	/**
	 * 处理登陆状态变化
	 */
	public void onEventAsync(LoginStateEvent event) {
		// Only NONE and ONLINE trigger callbacks; other states are ignored.
		if (event.getState() == LoginModel.LoginState.NONE) {
			Set<Class<? extends BaseModel>> keys = class2ModelMap.keySet();
			for (Class<? extends BaseModel> key : keys) {
				class2ModelMap.get(key).onLogout();
			}
		} else if (event.getState() == LoginModel.LoginState.ONLINE) {
			Set<Class<? extends BaseModel>> keys = class2ModelMap.keySet();
			for (Class<? extends BaseModel> key : keys) {
				class2ModelMap.get(key).onLogin();
			}
		}
	}

	public static ModelManager getInstance() {
		if (instance == null) {
			synchronized (ModelManager.class) {
				if (instance == null) {
					instance = new ModelManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 添加模型
	 * 
	 * @param model
	 * @return
	 */
	private ModelManager add(BaseModel model) {
		synchronized (class2ModelMap) {
			// The map is keyed by runtime class, so get works only with the exact model class. A
			// second instance of the same class replaces the first here, but both stay in the type
			// lists.
			class2ModelMap.put(model.getClass(), model);
			int[] types = model.getReceiveType();
			if (types == null || types.length == 0) {
				return this;
			}
			for (int type : types) {
				// The lists keep registration order; for example, HeartbeatModel puts itself under
				// type 14.
				List<BaseModel> models = type2ModelrMap.get(type);
				if (models == null) {
					models = new ArrayList<BaseModel>();
					type2ModelrMap.put(type, models);
				}
				models.add(model);
			}
		}
		return this;
	}

	public <T extends BaseModel> T get(Class<T> modelClass) {
		BaseModel model = class2ModelMap.get(modelClass);
		// Returns null for a class that was never added.
		return (model == null) ? null : (T) model;
	}

	/**
	 * 处理接收到包
	 * 
	 * @param packet
	 */
	public void handleReceivePacket(final PushCommand packet) {
		if (packet != null) {

			TaskExecutor.runInPoolThread(new Runnable() {
				@Override
				public void run() {
					// The lookup runs on the pool thread, and a type with no registered model is
					// dropped silently.
					List<BaseModel> models = type2ModelrMap.get(packet.iCmdType);
					if (models != null) {
						for (BaseModel model : models) {
							// Each model is guarded separately, so one model that throws does not
							// stop delivery to the others.
							try {
								model.onReceive(packet.iCmdType, packet.vData);
							} catch (Throwable tr) {
								BoxLog.e("HandlerManager", model.toString() + "接收处理数据包异常 ", tr);
							}
						}
					}
				}
			});
		}
	}

}
