/*
 * Plays queued messages one at a time on the main thread, waiting each message's delay before
 * playing the next. The add methods enqueue a message and call start, which posts the task unless
 * isStop shows the loop is already cycling. The task polls one message, notifies every
 * IQueueClient through ICoreManager, then reposts itself after that message's delay. On an empty
 * queue the task resets isStop so that the next add restarts it, and leaving the last channel
 * clears the pending messages.
 */
package com.garvato.core.channel.userinterfaceQueue;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.MLog;
import com.garvato.core.CoreEvent;
import com.garvato.core.ICoreManager;
import com.garvato.core.basechannel.IChannelLinkClient;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

import java.util.LinkedList;

public class QueueManager  {
    /**
     * Shared by getInstance; calling destory on any manager resets it to null.
     */
    static QueueManager instance;

    /**
     * Bound to the main looper, so the task and the client callbacks run on the UI thread
     * whichever thread calls add.
     */
    Handler handler = new SafeDispatchHandler(Looper.getMainLooper());

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            MLog.debug(this,"task run");
            // Empty queue: mark the loop as not running so the next start posts the task again.
            if (messages == null || messages.isEmpty()) {
                isStop = false;
                handler.removeCallbacks(task);

            } else {
                // isStop true here means the loop is active, so start returns without posting and
                // new messages wait their turn.
                isStop = true;
                QueueMessage queueMessage = messages.poll();
                MLog.debug(this,"task onExecute delay="+queueMessage.delay);
                ICoreManager.notifyClients(IQueueClient.class, "onExecute", queueMessage);
                // Example: a message with delay 3000 is delivered now, and the next message is
                // polled 3000 ms later.
                handler.postDelayed(task, queueMessage.delay);
            }
        }
    };

    LinkedList<QueueMessage> messages = new LinkedList<>();

    /**
     * True while the task loop is pending or running, despite the name.
     */
    boolean isStop;


    public QueueManager() {
        // Registers this manager so leaveCurrentChannel receives channel-link events.
        ICoreManager.addClient(this);
        isStop = false;
    }

    public static QueueManager getInstance() {
        if (instance == null) {
            instance = new QueueManager();
        }
        return instance;
    }


    public LinkedList<QueueMessage> getMessages() {
        return messages;
    }

    public synchronized void add(QueueMessage queueMessage){
        if (messages == null){
            return;
        }

        messages.add(queueMessage);
        start();
    }

    public synchronized void add(int index,QueueMessage queueMessage){
        // An index equal to size appends; any index outside 0..size is ignored.
        if (index < 0 || index > messages.size()){
            return;
        }
        if (messages == null){
            return;
        }

        messages.add(index,queueMessage);
        start();
    }

    public synchronized void addFirst(QueueMessage queueMessage){
        if (messages == null){
            return;
        }

        messages.addFirst(queueMessage);
        start();
    }

    public synchronized int size(){
        return messages != null ? messages.size():0;
    }

    public synchronized void start(){
        if (isStop){
            return;
        }

        // Removing before posting keeps at most one pending task.
        handler.removeCallbacks(task);
        handler.post(task);

    }

    public synchronized void clear() {
        if (messages == null){
            return;
        }

        // Cancelling the pending task and resetting isStop lets the next add start playing at
        // once.
        handler.removeCallbacks(task);
        messages.clear();
        isStop = false;

    }

    public boolean isStop() {
        return isStop;
    }

    /**
     * setStop(true) with no task posted blocks start until clear or setStop(false) is called.
     */
    public synchronized void setStop(boolean stop) {
        isStop = stop;

    }

    public void destory() {
        clear();
        ICoreManager.removeClient(this);
        instance = null;
    }

    @CoreEvent(coreClientClass = IChannelLinkClient.class)
    public void leaveCurrentChannel(final ChannelInfo channel) {

        // Clears only when no channel remains after the leave.
        if (ICoreManager.getChannelLinkCore().getChannelState() == ChannelState.No_Channel){
            clear();
        }

    }
}
