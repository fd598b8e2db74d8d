/*
 * Base class for one WUP call. A subclass fills the config in setConfig, and build turns it into a
 * version-3 UTF-8 UniPacket carrying the given request id and params. After the post,
 * setResponsePacket reads the return code, runs handle and keeps its result for getHandleResult.
 * Extras form an optional per-instance map, and the user id helpers read the SimpleLoginModel.
 */
package com.duowan.imbox.wup;

import MDW.UserId;

import com.duowan.imbox.model.ModelManager;
import com.duowan.imbox.utils.BoxLog;
import com.duowan.imbox.lorlator.SimpleLoginModel;
import com.duowan.jce.wup.UniPacket;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * @param <T>
 *            handle方法处理结果返回类型自定义，想要获取结果时使用，外部使用getHandleResult方法获得
 */
public abstract class WupProtocol<T> {

	protected WupConfig			config	= new WupConfig();

	private Map<String, Object>	extras;

	private UniPacket			responsePacket;

	private T					handleResult;

	public T getHandleResult() {
		return handleResult;
	}

	public Object getExtra(String key) {
		return extras == null ? null : extras.get(key);
	}

	public void setExtra(String key, Object extra) {
		// A null key or value is ignored; the map is created on first use, so getExtra returns
		// null until then.
		if (key != null && extra != null) {
			if (extras == null) {
				extras = new HashMap<String, Object>();
			}
			extras.put(key, extra);
		}
	}

	public UniPacket getResponsePacket() {
		return responsePacket;
	}

	/**
	 * If the code cannot be read, including when packet is null, the packet is dropped and handle
	 * receives null for both arguments.
	 */
	final void setResponsePacket(UniPacket packet) {
		this.responsePacket = packet;
		Integer code = getResponsePacketCode();
		if (code == null) {
			responsePacket = null;
		}
		handleResult = handleInside(code, responsePacket);
	}

	public Integer getResponsePacketCode() {
		Integer code = null;
		try {
			code = responsePacket.getByClass("", 0);
		} catch (Exception e) {
			// Any failure, including a null packet, leaves the code null.
			e.printStackTrace();
		}
		return code;
	}

	/**
	 * 构建该wup请求包
	 * 
	 * @param defaultRequestId
	 *            int 请求id
	 * @return 构建好的uniPacket对象
	 */
	final UniPacket build(int defaultRequestId) {
		// The id is kept so WupMaster can find this protocol's reply by getRequestId.
		this.requestId = defaultRequestId;
		UniPacket uniPacket = new UniPacket();
		uniPacket.useVersion3();
		uniPacket.setRequestId(defaultRequestId);
		uniPacket.setEncodeName("UTF-8");
		// Called on every build, so the servant name, function name and params reflect the
		// subclass's current state.
		setConfig(config);
		uniPacket.setServantName(config.servantName);
		uniPacket.setFuncName(config.funcName);
		if (!config.params.isEmpty()) {
			Set<String> keys = config.params.keySet();
			for (String key : keys) {
				uniPacket.put(key, config.params.get(key));
			}
		}
		return uniPacket;
	}

	/**
	 * 设置配置信息
	 */
	public abstract void setConfig(WupConfig config);

	/**
	 * 
	 * @param code
	 *            返回码，getByClass异常时为null
	 * @param responsePacket
	 *            返回的包对象
	 */
	final T handleInside(Integer code, UniPacket responsePacket) {
		T t;
		try {
			t = handle(code, responsePacket);
		} catch (Throwable e) {
			BoxLog.e("Wup", "处理响应wup包异常", e);
			t = null;
		}
		return t;
	}

	/**
	 * 处理请求得到的响应包
	 * 
	 * @param code
	 *            返回码
	 * @param responsePacket
	 *            返回的包对象
	 * @return 返回处理结果，外部可通过getHandleResult方法获取到handle的返回值
	 */
	protected abstract T handle(Integer code, UniPacket responsePacket);

	/**
	 * Set only by setUsed and never cleared.
	 */
	private boolean	used	= false;

	public boolean isUsed() {
		return used;
	}

	public void setUsed() {
		this.used = true;
	}

	private int	requestId;

	public int getRequestId() {
		return requestId;
	}

	protected UserId getUserId() {
		return ModelManager.getInstance().get(SimpleLoginModel.class).getUserId();
	}

	protected UserId getUserId(long yyuid) {
		return ModelManager.getInstance().get(SimpleLoginModel.class).getUserId(yyuid);
	}

	protected long getYYuid() {
		return ModelManager.getInstance().get(SimpleLoginModel.class).getYYuid();
	}

	/**
	 * The YY uid is read fresh on each call, so the same key maps to a different entry after an
	 * account switch.
	 */
	String getUniqueKey(String srcStr) {
		StringBuilder sb = new StringBuilder();
		sb.append(config.servantName).append('_').append(config.funcName).append('_').append(getYYuid()).append('_')
				.append(srcStr);
		return sb.toString();
	}
}
