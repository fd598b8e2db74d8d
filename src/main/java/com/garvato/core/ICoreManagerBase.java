package com.garvato.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.log.MLog;
import com.garvato.core.auth.IAuthCore;
import com.garvato.core.basechannel.IChannelLinkCore;
import com.garvato.core.ent.IEntCore;
import com.garvato.core.user.IUserCore;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The static side of CoreManager: the application context, the shortcuts to the main cores, and
 * the client registry through which cores notify their clients.
 *
 * A client is any object. It listens to a client interface (a subinterface of ICoreClient) either
 * by implementing it or by marking public methods with {@link CoreEvent}. notifyClients calls, on
 * every client of the given interface, the method of that name whose parameters take the
 * arguments. Clients are called on the main thread: directly when notifyClients runs there, else
 * through a post to the main looper.
 */
public class ICoreManagerBase {

	public static final String IM_IMG_CACHE_DIR = AppConstants.IM_IMG_CACHE_DIR;
	public static final String IM_VOICE_CACHE_DIR = AppConstants.IM_VOICE_CACHE_DIR;

	protected static Context context;

	protected static IBaseCore mediaCore;
	private static IAuthCore authCore;
	private static IChannelLinkCore channelLinkCore;
	private static IUserCore userCore;
	private static IEntCore entCore;

	private static final Object lock = new Object();
	/** Client interface -> the clients registered for it, in the order they were added. */
	private static final Map<Class<?>, Set<Object>> clients = new HashMap<Class<?>, Set<Object>>();
	/** Client -> ("interface#method" -> the @CoreEvent methods of that client). */
	private static final Map<Object, Map<String, List<Method>>> coreEvents =
			new IdentityHashMap<Object, Map<String, List<Method>>>();

	private static Handler mainHandler;

	public static Context getContext() {
		return context;
	}

	public static <T extends IBaseCore> T getCore(Class<T> cls) {
		return CoreFactory.getCore(cls);
	}

	public static IAuthCore getAuthCore() {
		if (authCore == null) {
			authCore = CoreFactory.getCore(IAuthCore.class);
		}
		return authCore;
	}

	public static IChannelLinkCore getChannelLinkCore() {
		if (channelLinkCore == null) {
			channelLinkCore = CoreFactory.getCore(IChannelLinkCore.class);
		}
		return channelLinkCore;
	}

	public static IUserCore getUserCore() {
		if (userCore == null) {
			userCore = CoreFactory.getCore(IUserCore.class);
		}
		return userCore;
	}

	public static IEntCore getEntCore() {
		if (entCore == null) {
			entCore = CoreFactory.getCore(IEntCore.class);
		}
		return entCore;
	}

	/**
	 * Registers the object under every client interface it implements and under the
	 * coreClientClass of each of its {@link CoreEvent} methods. Adding an object twice has no
	 * further effect.
	 */
	public static void addClient(Object client) {
		if (client == null) {
			return;
		}
		synchronized (lock) {
			if (coreEvents.containsKey(client)) {
				return;
			}
			Map<String, List<Method>> events = new HashMap<String, List<Method>>();
			for (Class<?> c = client.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
				addInterfaces(client, c);
				for (Method method : c.getDeclaredMethods()) {
					CoreEvent event = method.getAnnotation(CoreEvent.class);
					if (event == null || event.coreClientClass() == null) {
						continue;
					}
					method.setAccessible(true);
					String key = eventKey(event.coreClientClass(), method.getName());
					List<Method> methods = events.get(key);
					if (methods == null) {
						methods = new ArrayList<Method>();
						events.put(key, methods);
					}
					methods.add(method);
					register(event.coreClientClass(), client);
				}
			}
			coreEvents.put(client, events);
		}
	}

	/**
	 * Registers the object for that one client interface; it is called through the interface's
	 * methods, which it implements.
	 */
	public static void addClient(Class<? extends ICoreClient> clientClass, Object client) {
		if (clientClass == null || client == null) {
			return;
		}
		synchronized (lock) {
			if (!coreEvents.containsKey(client)) {
				coreEvents.put(client, new HashMap<String, List<Method>>());
			}
			register(clientClass, client);
		}
	}

	public static void removeClient(Object client) {
		if (client == null) {
			return;
		}
		synchronized (lock) {
			coreEvents.remove(client);
			for (Set<Object> set : clients.values()) {
				set.remove(client);
			}
		}
	}

	/**
	 * Calls methodName with args on every client of clientClass; a client with no method of that
	 * name taking these arguments is skipped.
	 */
	public static void notifyClients(final Class<? extends ICoreClient> clientClass, final String methodName,
			final Object... args) {
		if (clientClass == null || methodName == null) {
			return;
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatch(clientClass, methodName, args);
		} else {
			synchronized (lock) {
				if (mainHandler == null) {
					mainHandler = new Handler(Looper.getMainLooper());
				}
			}
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dispatch(clientClass, methodName, args);
				}
			});
		}
	}

	private static void dispatch(Class<? extends ICoreClient> clientClass, String methodName, Object[] args) {
		Object[] params = args == null ? new Object[0] : args;
		List<Object> targets;
		List<List<Method>> targetMethods = new ArrayList<List<Method>>();
		String key = eventKey(clientClass, methodName);
		synchronized (lock) {
			Set<Object> set = clients.get(clientClass);
			if (set == null || set.isEmpty()) {
				return;
			}
			targets = new ArrayList<Object>(set);
			for (Object client : targets) {
				Map<String, List<Method>> events = coreEvents.get(client);
				List<Method> methods = events == null ? null : events.get(key);
				targetMethods.add(methods);
			}
		}
		for (int i = 0; i < targets.size(); i++) {
			Object client = targets.get(i);
			synchronized (lock) {
				// A client removed by an earlier one in this round is no longer called.
				if (!coreEvents.containsKey(client)) {
					continue;
				}
			}
			Method method = findMethod(targetMethods.get(i), params);
			if (method == null && clientClass.isInstance(client)) {
				method = findMethod(Arrays.asList(clientClass.getMethods()), methodName, params);
			}
			if (method == null) {
				continue;
			}
			try {
				method.invoke(client, params);
			} catch (InvocationTargetException e) {
				MLog.error("CoreManager", "notifyClients " + clientClass.getSimpleName() + "." + methodName
						+ " failed in " + client, e.getCause());
			} catch (Throwable e) {
				MLog.error("CoreManager", "notifyClients " + clientClass.getSimpleName() + "." + methodName
						+ " can not call " + client, e);
			}
		}
	}

	private static void addInterfaces(Object client, Class<?> c) {
		for (Class<?> itf : c.getInterfaces()) {
			if (itf != ICoreClient.class && ICoreClient.class.isAssignableFrom(itf)) {
				register(itf, client);
			}
			addInterfaces(client, itf);
		}
	}

	private static void register(Class<?> clientClass, Object client) {
		Set<Object> set = clients.get(clientClass);
		if (set == null) {
			set = new LinkedHashSet<Object>();
			clients.put(clientClass, set);
		}
		set.add(client);
	}

	private static String eventKey(Class<?> clientClass, String methodName) {
		return clientClass.getName() + "#" + methodName;
	}

	private static Method findMethod(List<Method> methods, Object[] args) {
		if (methods == null) {
			return null;
		}
		for (Method method : methods) {
			if (accepts(method.getParameterTypes(), args)) {
				return method;
			}
		}
		return null;
	}

	private static Method findMethod(List<Method> methods, String name, Object[] args) {
		for (Method method : methods) {
			if (method.getName().equals(name) && accepts(method.getParameterTypes(), args)) {
				return method;
			}
		}
		return null;
	}

	private static boolean accepts(Class<?>[] types, Object[] args) {
		if (types.length != args.length) {
			return false;
		}
		for (int i = 0; i < types.length; i++) {
			Class<?> type = types[i];
			Object arg = args[i];
			if (arg == null) {
				if (type.isPrimitive()) {
					return false;
				}
			} else if (!wrap(type).isInstance(arg) && !(type.isPrimitive() && widens(arg, type))) {
				return false;
			}
		}
		return true;
	}

	/** The widening of a boxed primitive that Method.invoke does itself (an int to a long ...). */
	private static boolean widens(Object arg, Class<?> type) {
		int from = rank(arg.getClass());
		int to = rank(wrap(type));
		return from > 0 && to > from && type != char.class;
	}

	/** byte 1, short and char 2, int 3, long 4, float 5, double 6; 0 for the rest. */
	private static int rank(Class<?> boxed) {
		if (boxed == Byte.class) return 1;
		if (boxed == Short.class || boxed == Character.class) return 2;
		if (boxed == Integer.class) return 3;
		if (boxed == Long.class) return 4;
		if (boxed == Float.class) return 5;
		if (boxed == Double.class) return 6;
		return 0;
	}

	private static Class<?> wrap(Class<?> type) {
		if (!type.isPrimitive()) {
			return type;
		}
		if (type == int.class) return Integer.class;
		if (type == long.class) return Long.class;
		if (type == boolean.class) return Boolean.class;
		if (type == short.class) return Short.class;
		if (type == byte.class) return Byte.class;
		if (type == char.class) return Character.class;
		if (type == float.class) return Float.class;
		if (type == double.class) return Double.class;
		return Void.class;
	}
}
