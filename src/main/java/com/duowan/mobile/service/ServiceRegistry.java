package com.duowan.mobile.service;

import com.duowan.mobile.connection.Connection;
import com.duowan.mobile.utils.YLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's services: each service class has one instance, made (and, for a protocol service,
 * started and inited) on its first use; tasks run on
 * the SDK's threads (post: one after another on the service thread; execute and the run methods:
 * on the pool); protocol packets go to the servers through the SDK's link.
 */
public class ServiceRegistry {

	private static final ServiceRegistry sInstance = new ServiceRegistry();
	private static final Set<String> sProtocols = new CopyOnWriteArraySet<String>();

	private final Map<Class<?>, Object> mServices = new ConcurrentHashMap<Class<?>, Object>();
	private final Connection mConnection = new Connection();

	public static ServiceRegistry getInstance() {
		return sInstance;
	}

	public static LoginService getLoginService() {
		return LoginService.getInstance();
	}

	/** Names a protocol service whose packets the link carries. */
	public static void register(String protocol) {
		sProtocols.add(protocol);
	}

	public static void post(Runnable task) {
		YService.runInServiceThread(task);
	}

	public static void execute(Runnable task) {
		YService.asyncRun(task);
	}

	public static void runTask(Runnable task) {
		YService.asyncRun(task);
	}

	public static void runNetworkTask(Runnable task) {
		YService.asyncRun(task);
	}

	public Object getService(Class<?> serviceClass) {
		Object service = mServices.get(serviceClass);
		if (service == null) {
			synchronized (mServices) {
				service = mServices.get(serviceClass);
				if (service == null) {
					try {
						service = serviceClass.newInstance();
					} catch (Exception e) {
						YLog.error("ServiceRegistry", "cannot make service %s: %s", serviceClass, e);
						return null;
					}
					mServices.put(serviceClass, service);
					if (service instanceof BaseService) {
						((BaseService) service).onStart();
						((BaseService) service).onInit();
					}
				}
			}
		}
		return service;
	}

	public boolean isAnonymous() {
		return getLoginService().isAnonymous();
	}

	boolean connect() {
		return mConnection.isConnected() || mConnection.connect();
	}

	/** Sends a protocol packet to the servers; false when it could not go. */
	public boolean send(byte[] request) {
		return request != null && mConnection.send(request);
	}
}
