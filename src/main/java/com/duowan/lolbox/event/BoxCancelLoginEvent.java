/*
 * An empty marker event: an instance carries no fields, so its type alone is the message.
 */
package com.duowan.lolbox.event;

public class BoxCancelLoginEvent {

}
