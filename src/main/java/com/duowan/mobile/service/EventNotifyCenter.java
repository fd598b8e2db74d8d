package com.duowan.mobile.service;

import android.os.Handler;
import android.util.Log;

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
 * arguments. A receiver that is a Handler (a CallbackHandler) gets them on its thread, any other
 * on the posting thread.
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
				MessageHandler mh = m.getAnnotation(MessageHandler.class);
				if (mh != null && mh.message() == message) {
					m.setAccessible(true);
					out.add(m);
				}
			}
		}
		return out;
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
