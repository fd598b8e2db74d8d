package com.garvato.core;

/**
 * Marker of the client interfaces that cores notify through CoreManager.notifyClients; a client
 * either implements one of them or marks its handlers with {@link CoreEvent}.
 */
public interface ICoreClient {
}
