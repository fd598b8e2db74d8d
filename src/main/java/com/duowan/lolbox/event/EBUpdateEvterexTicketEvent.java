/*
 * Carries one int balance value, supplied through the only constructor.
 */
package com.duowan.lolbox.event;

/**
 * 用于更新余额
 *
 */
public class EBUpdateEvterexTicketEvent {
	public int evterexTicket = 0;

	public EBUpdateEvterexTicketEvent(int evterexTicket) {
		this.evterexTicket = evterexTicket;
	}
}
