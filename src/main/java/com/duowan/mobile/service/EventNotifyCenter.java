package com.duowan.mobile.service;

import android.os.Handler;
import android.util.Log;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Events by sender: a receiver is added under a sender class, and each event that sender posts
 * runs the receiver's methods marked with the event's message number, with the event's
 * arguments. A receiver that is a Handler (a CallbackHandler, a ServiceListener) gets them on its
 * thread, any other on the posting thread. A method is marked by MessageHandler or by any of the
 * SDK's other marks (ReceiveMessage, EventMethod, EventBus2.Subscribe ...): the one member of the
 * mark that is set (not -1) holds the message number.
 */
public class EventNotifyCenter {

	private static final String TAG = "EventNotifyCenter";

	/** Marks a receiver's method run for the given message. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface MessageHandler {
		int message();
	}

	private static final Map<Class<?>, List<Object>> sReceivers = new ConcurrentHashMap<Class<?>, List<Object>>();

	public static void add(Class<?> sender, Object receiver) {
		if (sender == null || receiver == null) {
			return;
		}
		List<Object> list = sReceivers.get(sender);
		if (list == null) {
			synchronized (sReceivers) {
				list = sReceivers.get(sender);
				if (list == null) {
					list = new CopyOnWriteArrayList<Object>();
					sReceivers.put(sender, list);
				}
			}
		}
		if (!list.contains(receiver)) {
			list.add(receiver);
		}
	}

	/** Takes the receiver away from every sender it was added under. */
	public static void remove(Object receiver) {
		for (List<Object> list : sReceivers.values()) {
			list.remove(receiver);
		}
	}

	/**
	 * Posts an event of the sender (a class, or an object standing for its class) to the
	 * receivers added under it.
	 */
	public static void notifyEvent(Object sender, int message, Object... args) {
		if (sender == null) {
			return;
		}
		Class<?> key = sender instanceof Class ? (Class<?>) sender : sender.getClass();
		List<Object> list = sReceivers.get(key);
		if (list == null) {
			return;
		}
		final Object[] params = args == null ? new Object[0] : args;
		for (final Object receiver : list) {
			for (final Method method : handlersOf(receiver, message)) {
				if (receiver instanceof Handler) {
					((Handler) receiver).post(new Runnable() {
						@Override
						public void run() {
							invoke(receiver, method, params);
						}
					});
				} else {
					invoke(receiver, method, params);
				}
			}
		}
	}

	private static List<Method> handlersOf(Object receiver, int message) {
		List<Method> out = new ArrayList<Method>();
		for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (isMarked(m, message)) {
					m.setAccessible(true);
					out.add(m);
				}
			}
		}
		return out;
	}

	private static boolean isMarked(Method m, int message) {
		for (Annotation mark : m.getAnnotations()) {
			Class<? extends Annotation> type = mark.annotationType();
			if (type == MessageHandler.class) {
				return ((MessageHandler) mark).message() == message;
			}
			if (!type.getName().startsWith("com.duowan.mobile.")) {
				continue;
			}
			for (Method member : type.getDeclaredMethods()) {
				if (member.getReturnType() != int.class) {
					continue;
				}
				try {
					int value = (Integer) member.invoke(mark);
					if (value != -1) {
						return value == message;
					}
				} catch (Exception e) {
					Log.e(TAG, "cannot read " + member, e);
				}
			}
		}
		return false;
	}

	private static void invoke(Object receiver, Method method, Object[] args) {
		try {
			if (method.getParameterTypes().length == args.length) {
				method.invoke(receiver, args);
			} else {
				Log.w(TAG, "message handler " + method + " takes " + method.getParameterTypes().length
						+ " arguments, the event has " + args.length);
			}
		} catch (IllegalAccessException e) {
			Log.e(TAG, "cannot call " + method, e);
		} catch (IllegalArgumentException e) {
			Log.e(TAG, "cannot call " + method, e);
		} catch (InvocationTargetException e) {
			Log.e(TAG, "message handler " + method + " failed", e.getCause());
		}
	}
}
