/*
 * Callback that QueueManager's task invokes through ICoreManager for each message it dequeues.
 */
package com.garvato.core.channel.userinterfaceQueue;

import com.garvato.core.ICoreClient;

public interface IQueueClient extends ICoreClient {

    void onExecute(QueueMessage queueMessage);
}
