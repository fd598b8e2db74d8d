/*
 * Pairs a payload with a delay, which QueueManager passes to postDelayed as milliseconds before
 * playing the next message.
 */
package com.garvato.core.channel.userinterfaceQueue;

public class QueueMessage {
    public long delay;
    public Object object;




    public QueueMessage(long delay, Object object) {
        this.delay = delay;
        this.object = object;
    }


    public QueueMessage() {
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        QueueMessage that = (QueueMessage) o;

        // Equality and hashing use only the payload and ignore delay, so messages with the same
        // object but different delays compare equal, for example in LinkedList.remove.
        return object != null ? object.equals(that.object) : that.object == null;

    }

    @Override
    public int hashCode() {
        return object != null ? object.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "QueueMessage{" +
                "delay=" + delay +
                ", object=" + object +
                '}';
    }
}
