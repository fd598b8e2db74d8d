package com.garvato.core;

import com.yy.mobile.util.log.MLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each core interface to the implementation class registered for it, and creates one
 * instance per interface on first use.
 */
public class CoreFactory {

	private static final Map<Class<? extends IBaseCore>, Class<? extends IBaseCore>> coreClasses =
			new HashMap<Class<? extends IBaseCore>, Class<? extends IBaseCore>>();
	private static final Map<Class<? extends IBaseCore>, IBaseCore> cores =
			new HashMap<Class<? extends IBaseCore>, IBaseCore>();

	/**
	 * Returns the single instance for the interface, creating it from the registered class on the
	 * first call. Null when no class is registered for it or its creation fails.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized <T extends IBaseCore> T getCore(Class<T> cls) {
		if (cls == null) {
			return null;
		}
		IBaseCore core = cores.get(cls);
		if (core == null) {
			Class<? extends IBaseCore> implClass = coreClasses.get(cls);
			if (implClass == null) {
				MLog.error("CoreFactory", "No registered core class for: " + cls.getName());
				return null;
			}
			try {
				core = implClass.newInstance();
			} catch (Throwable e) {
				MLog.error("CoreFactory", "newInstance() failed for: " + implClass.getName(), e);
				return null;
			}
			cores.put(cls, core);
			MLog.debug("CoreFactory", cls.getName() + " created: " + implClass.getName());
		}
		return (T) core;
	}

	public static synchronized <T extends IBaseCore> void registerCoreClass(Class<T> coreInterface,
			Class<? extends T> coreClass) {
		if (coreInterface == null || coreClass == null) {
			return;
		}
		coreClasses.put(coreInterface, coreClass);
		MLog.debug("CoreFactory", "registered core class " + coreClass.getName() + " for " + coreInterface.getName());
	}

	public static synchronized boolean hasRegisteredCoreClass(Class<? extends IBaseCore> coreInterface) {
		return coreInterface != null && coreClasses.containsKey(coreInterface);
	}
}
