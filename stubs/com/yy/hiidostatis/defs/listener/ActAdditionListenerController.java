// Stand-in for the hiido statistics SDK's ActAdditionListenerController: the listeners by report kind.
package com.yy.hiidostatis.defs.listener;

import com.yy.hiidostatis.api.StatisContent;
import com.yy.hiidostatis.defs.obj.Act;

import java.util.HashMap;
import java.util.Map;

public class ActAdditionListenerController {
    private final Map<Act, ActListener> mListeners = new HashMap<Act, ActListener>();

    public synchronized void add(ActListener listener) {
        if (listener != null) {
            mListeners.put(listener.getAct(), listener);
        }
    }

    public synchronized void remove(ActListener listener) {
        if (listener != null) {
            mListeners.remove(listener.getAct());
        }
    }

    public synchronized ActListener getListerner(Act act) {
        return mListeners.get(act);
    }

    public StatisContent getActAddition(ActListener listener) {
        if (listener instanceof ActAdditionListener) {
            return ((ActAdditionListener) listener).getContent();
        }
        return null;
    }
}
