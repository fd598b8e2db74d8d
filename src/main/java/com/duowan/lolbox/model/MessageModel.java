package com.duowan.lolbox.model;

/**
 * The sender under which the box's message events are posted on the service event bus (1: the
 * messages changed, 6: a conversation was read, 7: public messages came).
 */
public class MessageModel {
}
