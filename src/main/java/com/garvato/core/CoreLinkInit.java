package com.garvato.core;

import com.yy.mobile.ui.CoreLinkUiCoreInit;

/**
 * Registration of the link (live room) cores.
 */
public class CoreLinkInit {

	/**
	 * Binds the link UI cores, each only where its interface has no class yet.
	 */
	public static void registerCoreClass() {
		CoreLinkUiCoreInit.registerCoreClass();
	}

	/**
	 * Binds one core interface to a class: always when override is true, else only when the
	 * interface has no class yet.
	 */
	public static <T extends IBaseCore> void registerCoreClass(Class<T> coreInterface, Class<? extends T> coreClass,
			boolean override) {
		if (override || !CoreFactory.hasRegisteredCoreClass(coreInterface)) {
			CoreFactory.registerCoreClass(coreInterface, coreClass);
		}
	}
}
