/*
 * Event object that wraps a single OrderRequest for the payment flow.
 */
package com.duowan.fanhe.wallet.model;

public class OpenChannelEvent {

    public OrderRequest orderRequest;

}
