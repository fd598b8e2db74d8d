/*
 * Carries no data, so an instance conveys meaning only through its type.
 */
package com.duowan.fanhe.user.event;

public class RefreshEvent {
}
