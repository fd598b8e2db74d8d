/*
 * Dispatches messages by reflection. The constructor scans the subclass chain for @MessageHandler
 * methods and maps each message code to one method. handleMessage looks up msg.what and invokes
 * that method with msg.obj unpacked as its arguments. canHandleMessage lets a dispatcher skip a
 * handler that has no method for a code.
 */
package com.yy.mobile;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.yy.mobile.util.log.MLog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A Handler that routes each message code to the method of the subclass annotated with
 * {@code @MessageHandler(message = code)}; the message's obj (an Object[]) becomes the method's
 * arguments. YYHandlerMgr sends a handler only the codes its canHandleMessage accepts.
 */
public class YYHandler extends Handler {

    /**
     * RUNTIME retention is needed because the constructor reads the annotation through reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    private final Map<Integer, Method> mHandlers = new HashMap<Integer, Method>();

    public YYHandler(Looper looper) {
        super(looper);
        // Scans from the concrete class up to, but not including, YYHandler. containsKey keeps the
        // first method found, so a subclass method wins over a superclass one for the same code.
        for (Class<?> c = getClass(); c != null && c != YYHandler.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                MessageHandler mh = m.getAnnotation(MessageHandler.class);
                if (mh != null && !mHandlers.containsKey(mh.message())) {
                    // Lets private handler methods be invoked.
                    m.setAccessible(true);
                    mHandlers.put(mh.message(), m);
                }
            }
        }
    }

    public YYHandler() {
        this(Looper.getMainLooper());
    }

    public boolean canHandleMessage(int message) {
        return mHandlers.containsKey(message);
    }

    @Override
    public void handleMessage(Message msg) {
        Method m = mHandlers.get(msg.what);
        if (m == null) {
            return;
        }
        // obj Object[]{1, "a"} gives two arguments, obj "a" gives one, and null gives none.
        Object[] args = msg.obj instanceof Object[] ? (Object[]) msg.obj : (msg.obj == null ? new Object[0] : new Object[]{msg.obj});
        try {
            // A method with no parameters is called without arguments whatever obj holds. A
            // mismatch in argument count or type, or an exception inside the method, is caught and
            // logged.
            if (m.getParameterTypes().length == 0) {
                m.invoke(this);
            } else {
                m.invoke(this, args);
            }
        } catch (Throwable t) {
            MLog.error(this, "handle message " + msg.what + " error", t);
        }
    }
}
