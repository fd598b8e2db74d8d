/*
 * Keeps one QueueManager per string tag in a shared static map, creating a manager on the first
 * request for a tag and reusing it afterwards. destory() shuts down every manager and empties the
 * map, and destory(tag) removes and shuts down one.
 */
package com.garvato.core.channel.userinterfaceQueue;

import android.support.v4.util.ArrayMap;

/**
 * 队列管理工厂
 */
public class QueueFactory {

    public static ArrayMap<String,QueueManager> queueManagers = new ArrayMap<>();

    public static final String NOBLE_GROWUP_QUEUE    = "noble_growup";
    public static final String BALLON_BIGGIFT_QUEUE  = "ballon_biggift";
    public static final String NOBLE_MALL_WARN_QUEUE = "noble_mall_warn";


    public static QueueManager createQueueManager(String tag){
        QueueManager queueManager = null;
        // The same tag returns the same manager, so callers sharing a tag share one message queue.
        if (queueManagers.containsKey(tag)){
            queueManager = queueManagers.get(tag);
        }else {
            queueManager = new QueueManager();
            queueManagers.put(tag,queueManager);
        }

        return queueManager;
    }


    public static void destory (){
        for (QueueManager q : queueManagers.values()) {
            if (q != null){
                q.destory();
            }
        }

        queueManagers.clear();

    }


    public static void destory(String tag){
        QueueManager qm = queueManagers.get(tag);
        if (qm != null){
            // Removing the entry before shutting it down means a later createQueueManager(tag)
            // builds a fresh manager.
            queueManagers.remove(tag);
            qm.destory();
        }

    }

}
